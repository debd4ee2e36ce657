/*
 * Shows and edits three user lists for one customer (charge users, service users and help users),
 * each in its own GridView backed by a CustomerChargeUserAdapter over mainList, mainList2 or
 * mainList3. init reads the customer ID, the edit flags and the starting lists from the launching
 * Intent. Adds and replacements go through ChooseMemberNewMainActivity and return in
 * onActivityResult, while deletions only change the local list and set that list's isUpdate flag.
 * On back, each flagged list is sent to the server, and the shared httpHandler clears each flag on
 * reply and closes the screen once all three are clear.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChargeUserAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.RtnModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户人员：负责人、客服、求助客服
 */
public class CustomerChargeActivity extends BaseCRMNewActivity
{
	/** 负责人GridView **/
	private GridView gridView1;
	/** 取消负责人 **/
	private View layout_cancel;
	/** 客服 GridView **/
	private GridView gridView2;
	// 求助客服 gridview
	private GridView gridView3;

	/**
	 * Customer ID and version from the Intent. Every request sends both, and each chooser result
	 * overwrites the version, so later requests carry the version returned last.
	 */
	private ID clientId;
	/**
	 * Backing list of commomUserAdapter. It is cleared and refilled in place, never reassigned,
	 * because the adapter was built over this same list object.
	 */
	private List<UserModel> mainList = new ArrayList<UserModel>();
	private CustomerChargeUserAdapter commomUserAdapter;

	/**
	 * Holds the touch start X after ACTION_DOWN, then the horizontal distance after ACTION_UP. All
	 * three grid touch listeners write this one field.
	 */
	private int x = 0;
	/**
	 * Whether the charge grid allows editing. It starts from the Intent and can be replaced by the
	 * permission flags in a chooser result.
	 */
	private boolean isEdit = false;
	/**
	 * Decides whether layout_cancel is visible.
	 */
	private boolean isCanRemove = false;
	/**
	 * True while a local charge-user deletion is unsent. Cleared when a chooser result replaces
	 * the list or when request 1489 replies.
	 */
	private boolean isUpdate = false;

	/** 客服 **/
	private List<UserModel> mainList2 = new ArrayList<UserModel>();
	private CustomerChargeUserAdapter commomUserAdapter2;
	/**
	 * Service grid edit flag, set from isEdit_kefu and later from chooser results.
	 */
	private boolean isEdit2 = false;
	/**
	 * Pending-send flag for the service list, cleared by chooser result 1485 or by reply 1570.
	 */
	private boolean isUpdate2 = false;

	/** 求助客服 **/
	private List<UserModel> mainList3 = new ArrayList<UserModel>();
	private CustomerChargeUserAdapter commomUserAdapter3;
	/**
	 * Help grid edit flag, set from isEdit_help and later from chooser results.
	 */
	private boolean isEdit3 = false;
	/**
	 * Pending-send flag for the help list, cleared by chooser result 1487 or by reply 1600.
	 */
	private boolean isUpdate3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: views are found before setListener builds the adapters on them, and
		// adapters exist before init fills the lists through reSetAdapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customercharge);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("客户人员");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right action bar button is created hidden on this screen.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

		gridView1 = (GridView) findViewById(R.id.gridView1);
		layout_cancel = findViewById(R.id.layout_cancel);

		gridView2 = (GridView) findViewById(R.id.gridView2);

		gridView3 = (GridView) findViewById(R.id.gridView3);
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		layout_cancel.setOnClickListener(this);
		commomUserAdapter = new CustomerChargeUserAdapter(this, mainList);
		gridView1.setAdapter(commomUserAdapter);
		// A tap on the charge grid while the adapter is in delete mode ends delete mode. v is the
		// GridView itself, so the first non-null child already differs from it and triggers the
		// reset. Example: down at 100 and up at 105 gives x = 5, which is under 10, so the delete
		// state is reset. Returning false lets the grid still handle the touch.
		gridView1.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						x = (int) event.getX();
						break;
					case MotionEvent.ACTION_UP:
						x = (int) event.getX() - x;
						if (Math.abs(x) < 10 && commomUserAdapter.isInDeleteing()
								&& gridView1.getChildCount() > 0)
						{
							for (int i = 0; i < gridView1.getChildCount(); i++)
							{
								View childAt = gridView1.getChildAt(i);
								if (childAt != null && !childAt.equals(v))
								{
									commomAdapterChangeDelStatus(1);
									break;
								}
							}
						}
						break;
				}
				return false;
			}

		});
		commomUserAdapter
				.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener()
				{
					@Override
					public void OnClickByType(int type, int position,
							UserModel model)
					{
						L.d("CustomerChargeUserAdapter.type:" + type);
						// TYPE_ADD and TYPE_REPLACE both open the chooser. TYPE_DEL removes the user only
						// locally and marks the list as pending, and the server is updated only
						// when the user leaves. TYPE_INFO opens the user's profile.
						switch (type)
						{
							case CustomerChargeUserAdapter.TYPE_ADD:
								// 客户负责人，添加
								startChooseMeberActivity(54);
								break;
							case CustomerChargeUserAdapter.TYPE_DEL:
								// 客户负责人，删除
								mainList.remove(model);
								commomUserAdapter.notifyDataSetChanged();
								isUpdate = true;
								break;
							case CustomerChargeUserAdapter.TYPE_INFO:
								startFriendInfoActivity(model);
								break;
							case CustomerChargeUserAdapter.TYPE_REPLACE:
								// 客户负责人，替换
								startChooseMeberActivity(54);
								break;
						}
					}
				});

		commomUserAdapter2 = new CustomerChargeUserAdapter(this, mainList2);
		gridView2.setAdapter(commomUserAdapter2);
		// Same tap check as the charge grid, using the same shared x field, but it resets the
		// service adapter's delete state.
		gridView2.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						x = (int) event.getX();
						break;
					case MotionEvent.ACTION_UP:
						x = (int) event.getX() - x;
						if (Math.abs(x) < 10 && commomUserAdapter2.isInDeleteing()
								&& gridView2.getChildCount() > 0)
						{
							for (int i = 0; i < gridView2.getChildCount(); i++)
							{
								View childAt = gridView2.getChildAt(i);
								if (childAt != null && !childAt.equals(v))
								{
									commomAdapterChangeDelStatus2(1);
									break;
								}
							}
						}
						break;
				}
				return false;
			}

		});
		commomUserAdapter2
				.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener()
				{
					@Override
					public void OnClickByType(int type, int position,
							UserModel model)
					{
						L.d("CustomerChargeUserAdapter.type:" + type);
						switch (type)
						{
							case CustomerChargeUserAdapter.TYPE_ADD:
								// 客服，添加
								startChooseMeberActivity2(60);
								break;
							case CustomerChargeUserAdapter.TYPE_DEL:
								// 客服，删除
								mainList2.remove(model);
								commomUserAdapter2.notifyDataSetChanged();
								isUpdate2 = true;
								break;
							case CustomerChargeUserAdapter.TYPE_INFO:
								startFriendInfoActivity(model);
								break;
							case CustomerChargeUserAdapter.TYPE_REPLACE:
								// 客服，替换
								startChooseMeberActivity2(60);
								break;
						}
					}
				});
		// 求助客服
		commomUserAdapter3 = new CustomerChargeUserAdapter(this, mainList3);
		gridView3.setAdapter(commomUserAdapter3);
		// Same tap check again, this time resetting the help adapter's delete state.
		gridView3.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						x = (int) event.getX();
						break;
					case MotionEvent.ACTION_UP:
						x = (int) event.getX() - x;
						if (Math.abs(x) < 10 && commomUserAdapter3.isInDeleteing()
								&& gridView3.getChildCount() > 0)
						{
							for (int i = 0; i < gridView3.getChildCount(); i++)
							{
								View childAt = gridView3.getChildAt(i);
								if (childAt != null && !childAt.equals(v))
								{
									commomAdapterChangeDelStatus3(1);
									break;
								}
							}
						}
						break;
				}
				return false;
			}

		});
		commomUserAdapter3
				.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener()
				{
					@Override
					public void OnClickByType(int type, int position,
							UserModel model)
					{
						L.d("CustomerChargeUserAdapter.type:" + type);
						// The help grid has no TYPE_REPLACE because its adapter is set up for add and
						// delete, not for replacing a single user.
						switch (type)
						{
							case CustomerChargeUserAdapter.TYPE_ADD:
								// 求助客服，添加
								startChooseMeberActivity3(67);
								break;
							case CustomerChargeUserAdapter.TYPE_DEL:
								// 求助客服，删除
								mainList3.remove(model);
								commomUserAdapter3.notifyDataSetChanged();
								isUpdate3 = true;
								break;
							case CustomerChargeUserAdapter.TYPE_INFO:
								startFriendInfoActivity(model);
								break;
						}
					}
				});
	}

	@Override
	protected void init()
	{
		// Each grid's edit permission comes from its own extra, and each defaults to false when
		// the extra is absent.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		isEdit2 = getIntent().getBooleanExtra("isEdit_kefu", false);
		isEdit3 = getIntent().getBooleanExtra("isEdit_help", false);
		L.d("isEdit_help:" + isEdit3);
		isCanRemove = getIntent().getBooleanExtra("isCanRemove", false);
		clientId = (ID) getIntent().getSerializableExtra("clientId");
		// Without a clientId no request can be built, so the screen closes before any list is
		// loaded.
		if (clientId == null)
			finish();
		else
		{
			// 客户负责人
			@SuppressWarnings("unchecked")
			List<UserModel> list = (List<UserModel>) getIntent().getSerializableExtra("userList");
			// A missing list falls back to an empty one, so the grid starts blank instead of
			// failing on null.
			if (list == null)
			{
				list = new ArrayList<UserModel>();
			}
			if (isCanRemove)
			{
				layout_cancel.setVisibility(View.VISIBLE);
			}
			else
			{
				layout_cancel.setVisibility(View.GONE);
			}
			initData(list);

			// 客服数据
			@SuppressWarnings("unchecked")
			List<UserModel> list2 = (List<UserModel>) getIntent().getSerializableExtra("userList_kefu");
			if (list2 == null)
			{
				list2 = new ArrayList<UserModel>();
			}
			initData2(list2);
			@SuppressWarnings("unchecked")
			List<UserModel> list3 = (List<UserModel>) getIntent().getSerializableExtra("userList_help");
			if (list3 == null)
			{
				list3 = new ArrayList<UserModel>();
			}
			initData3(list3);
		}
	}

	@Override
	protected void clickBar(View view)
	{
		if (view.getId() == R.id.layout_right2)
		{

		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.layout_cancel:
				Http_remove_customerchargeself();
				break;
			case R.id.btn_back:
				// With no pending deletions the screen closes at once. Otherwise one update
				// request goes out for each flagged list, and httpHandler closes the screen after
				// the last of them replies.
				if (!isUpdate2 && !isUpdate && !isUpdate3)
				{
					finish();
					AnimationUtil.LeftIn(this);
				}
				else
				{
					// The requests are not chained. For example, with isUpdate and isUpdate3 set,
					// both 1489 and 1600 go out, and the screen closes on whichever reply clears
					// the final flag.
					if (isUpdate)
						Http_update_customercharge_users();
					if (isUpdate2)
						Http_update_customercharge_users2();
					if (isUpdate3)
						Http_update_customercharge_users3();
				}
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean onKeyDown = false;
		// Hardware back takes the same path as btn_back and always consumes the key, so the
		// default back handling never runs. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!isUpdate2 && !isUpdate && !isUpdate3)
			{
				finish();
				AnimationUtil.LeftIn(this);
			}
			else
			{
				if (isUpdate)
					Http_update_customercharge_users();
				if (isUpdate2)
					Http_update_customercharge_users2();
				if (isUpdate3)
					Http_update_customercharge_users3();
			}
			onKeyDown = true;
		}
		else
			onKeyDown = super.onKeyDown(keyCode, event);
		return onKeyDown;
	}

	/**
	 * 客户负责人 人员选择器，默认选择人员处理
	 * 
	 * @param type
	 */
	protected void startChooseMeberActivity(int type)
	{
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);

		Bundle bundle = new Bundle();
		// Only type 54 fills the bundle. Any other type launches the chooser with just the type
		// extra. The first current charge user, if any, is passed as defaultEntUserId, and the
		// result returns under request code 1462.
		switch (type)
		{
			case 54:
				bundle.putSerializable("id", clientId);
				if (mainList != null && mainList.size() > 0)
				{
					bundle.putString("defaultEntUserId", mainList.get(0)
							.getId());
				}
				intent.putExtras(bundle);
				break;
		}
		startActivityForResult(intent, 1462);
		AnimationUtil.rightIn(CustomerChargeActivity.this);
	}

	private void commomAdapterChangeDelStatus(int type)
	{
		// Only type 1 is handled: it leaves delete mode if the adapter is in it. Any other type
		// does nothing.
		if (type == 1)
		{
			if (commomUserAdapter.isInDeleteing())
			{
				commomUserAdapter.resetDelState();
			}
		}
	}

	/**
	 * 客户负责人数据
	 * 
	 * @param list
	 */
	protected void initData(List<UserModel> list)
	{
		// Copies the list into mainList instead of assigning it, so the adapter keeps displaying
		// the list it holds.
		mainList.clear();
		mainList.addAll(list);
		reSetAdapter();
	}

	/**
	 * 客户负责人重新设置adapter
	 */
	protected void reSetAdapter()
	{
		commomUserAdapter.setIsEdit(isEdit);
		// Puts the charge adapter in replace and only-one mode, then redraws with the current
		// isEdit.
		commomUserAdapter.setIsCanRelaceAndOnlyOne(true, true);
		commomUserAdapter.notifyDataSetChanged();
	}

	/**
	 * 客服 人员选择器，默认选择人员处理
	 * 
	 * @param type
	 */
	protected void startChooseMeberActivity2(int type)
	{
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		Bundle bundle = new Bundle();
		// Mirrors startChooseMeberActivity for the service list. Only type 60 fills the bundle,
		// the default is mainList2's first user, and the result returns under 1485.
		switch (type)
		{
			case 60:
				bundle.putSerializable("id", clientId);
				if (mainList2 != null && mainList2.size() > 0)
				{
					bundle.putString("defaultEntUserId", mainList2.get(0)
							.getId());
				}
				intent.putExtras(bundle);
				break;
		}
		startActivityForResult(intent, 1485);
		AnimationUtil.rightIn(CustomerChargeActivity.this);
	}

	private void commomAdapterChangeDelStatus2(int type)
	{
		if (type == 1)
		{
			if (commomUserAdapter2.isInDeleteing())
			{
				commomUserAdapter2.resetDelState();
			}
		}
	}

	/**
	 * 客服数据
	 * 
	 * @param list
	 */
	protected void initData2(List<UserModel> list)
	{
		// Refills mainList2 in place for the same reason as initData.
		mainList2.clear();
		mainList2.addAll(list);
		reSetAdapter2();
	}

	/**
	 * 客服重新设置adapter
	 */
	protected void reSetAdapter2()
	{
		commomUserAdapter2.setIsEdit(isEdit2);
		// The service grid uses the same replace and only-one mode as the charge grid.
		commomUserAdapter2.setIsCanRelaceAndOnlyOne(true, true);
		commomUserAdapter2.notifyDataSetChanged();
	}

	/**
	 * 求助客服 人员选择器，带入已选人员
	 * 
	 * @param type
	 */
	protected void startChooseMeberActivity3(int type)
	{
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		Bundle bundle = new Bundle();
		// Unlike the other two choosers, this one passes the whole help list inside a
		// FriendChooseModel instead of one default user ID. The result returns under 1487.
		switch (type)
		{
			case 67:
				bundle.putSerializable("id", clientId);
				FriendChooseModel friendChooseModel = new FriendChooseModel();
				friendChooseModel.setChooseList(mainList3);
				bundle.putSerializable("friendChooseModel", friendChooseModel);
				intent.putExtras(bundle);
				break;
		}
		startActivityForResult(intent, 1487);
		AnimationUtil.rightIn(CustomerChargeActivity.this);
	}

	private void commomAdapterChangeDelStatus3(int type)
	{
		if (type == 1)
		{
			if (commomUserAdapter3.isInDeleteing())
			{
				commomUserAdapter3.resetDelState();
			}
		}
	}

	/**
	 * 求助客服数据
	 * 
	 * @param list
	 */
	protected void initData3(List<UserModel> list)
	{
		// Refills mainList3 in place for the same reason as initData.
		mainList3.clear();
		mainList3.addAll(list);
		reSetAdapter3();
	}

	/**
	 * 求助客服重新设置adapter
	 */
	protected void reSetAdapter3()
	{
		commomUserAdapter3.setIsEdit(isEdit3);
		// The help adapter is set to add-or-delete mode instead of replace mode, so it can hold
		// several users.
		commomUserAdapter3.setIsCanAddOrDel(true, true);
		commomUserAdapter3.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser changes nothing. Within each request code, the JSON result and the
		// userList extra are handled independently, so either one can be absent.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1462)
			{
				// 客户负责人
				if (data != null)
				{
					String result = data.getStringExtra("result");
					if (!TextUtils.isEmpty(result))
					{
						RtnModel rtnModel = GsonUtil.getGson().fromJson(
								result, RtnModel.class);
						if (rtnModel != null)
						{
							// Stores the version returned by the chooser, so the next update
							// request sends it.
							clientId.setVersion(Integer.valueOf(rtnModel
									.getVersion()));
							// After 1462, flag 32 sets charge editing, 512 service editing, 1024
							// help editing and 16 the cancel button. After 1485, only the service
							// and help flags are refreshed, and after 1487 only the help flag.
							isEdit = rtnModel.isCanSupport(32);
							commomUserAdapter.setIsEdit(isEdit);
							commomUserAdapter.notifyDataSetChanged();
							isEdit2 = rtnModel.isCanSupport(512);
							commomUserAdapter2.setIsEdit(isEdit2);
							commomUserAdapter2.notifyDataSetChanged();
							isEdit3 = rtnModel.isCanSupport(1024);
							commomUserAdapter3.setIsEdit(isEdit3);
							commomUserAdapter3.notifyDataSetChanged();

							isCanRemove = rtnModel.isCanSupport(16);
							if (isCanRemove)
							{
								layout_cancel.setVisibility(View.VISIBLE);
							}
							else
							{
								layout_cancel.setVisibility(View.GONE);
							}
						}
					}

					String userList = data.getStringExtra("userList");
					if (!TextUtils.isEmpty(userList))
					{
						List<UserModel> chooseList = GsonUtil
								.getUserModelList(userList);
						// Builds the new list in chooser order but reuses the existing UserModel
						// for any chosen user equal to one already shown. Example: current [A] and
						// chosen [A', B], where A' equals A, gives [A, B].
						List<UserModel> list = new ArrayList<UserModel>();
						for (int i = 0; chooseList != null
								&& i < chooseList.size(); i++)
						{
							UserModel userItem = chooseList.get(i);
							for (int j = 0; j < mainList.size(); j++)
							{
								if (chooseList.get(i).equals(mainList.get(j)))
								{
									userItem = mainList.get(j);
									break;
								}
							}
							list.add(userItem);
						}
						// The chooser's list becomes the current state and the flag is cleared, so
						// going back no longer sends this list.
						isUpdate = false;
						mainList.clear();
						mainList.addAll(list);
						commomUserAdapter.notifyDataSetChanged();
					}
				}
			}
			else if (requestCode == 1485)
			{ // 客服

				if (data != null)
				{
					String result = data.getStringExtra("result");
					if (!TextUtils.isEmpty(result))
					{
						RtnModel rtnModel = GsonUtil.getGson().fromJson(
								result, RtnModel.class);
						if (rtnModel != null)
						{
							clientId.setVersion(Integer.valueOf(rtnModel
									.getVersion()));
							isEdit2 = rtnModel.isCanSupport(512);
							commomUserAdapter2.setIsEdit(isEdit2);
							commomUserAdapter2.notifyDataSetChanged();
							isEdit3 = rtnModel.isCanSupport(1024);
							commomUserAdapter3.setIsEdit(isEdit3);
							commomUserAdapter3.notifyDataSetChanged();
						}
					}

					String userList = data.getStringExtra("userList");
					if (!TextUtils.isEmpty(userList))
					{
						List<UserModel> chooseList = GsonUtil
								.getUserModelList(userList);
						List<UserModel> list = new ArrayList<UserModel>();
						for (int i = 0; chooseList != null
								&& i < chooseList.size(); i++)
						{
							UserModel userItem = chooseList.get(i);
							for (int j = 0; j < mainList2.size(); j++)
							{
								if (chooseList.get(i).equals(mainList2.get(j)))
								{
									userItem = mainList2.get(j);
									break;
								}
							}
							list.add(userItem);
						}
						// Same rebuild as for the charge list, applied to mainList2.
						isUpdate2 = false;
						mainList2.clear();
						mainList2.addAll(list);
						commomUserAdapter2.notifyDataSetChanged();
					}
				}
			}
			else if (requestCode == 1487)
			{ // 求助客服
				if (data != null)
				{
					String result = data.getStringExtra("result");
					if (!TextUtils.isEmpty(result))
					{
						RtnModel rtnModel = GsonUtil.getGson().fromJson(
								result, RtnModel.class);
						if (rtnModel != null)
						{
							clientId.setVersion(Integer.valueOf(rtnModel
									.getVersion()));
							isEdit3 = rtnModel.isCanSupport(1024);
							commomUserAdapter3.setIsEdit(isEdit3);
							commomUserAdapter3.notifyDataSetChanged();

						}
					}

					String userList = data.getStringExtra("userList");
					if (!TextUtils.isEmpty(userList))
					{
						List<UserModel> chooseList = GsonUtil
								.getUserModelList(userList);
						List<UserModel> list = new ArrayList<UserModel>();
						for (int i = 0; chooseList != null
								&& i < chooseList.size(); i++)
						{
							UserModel userItem = chooseList.get(i);
							for (int j = 0; j < mainList3.size(); j++)
							{
								if (chooseList.get(i).equals(mainList3.get(j)))
								{
									userItem = mainList3.get(j);
									break;
								}
							}
							list.add(userItem);
						}
						// Same rebuild as for the charge list, applied to mainList3.
						isUpdate3 = false;
						mainList3.clear();
						mainList3.addAll(list);
						commomUserAdapter3.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Replies are told apart by msg.arg1, the code passed to AsyncHttpTask.execute. A reply counts
	 * as a success only when the error string is empty and the result is not null. Exceptions
	 * thrown while handling a reply are printed and otherwise ignored.
	 */
	HttpHandler httpHandler = new HttpHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = getError(msg);
				// A failed update still clears its flag and closes the screen once no flag
				// remains, without setResult. A failed 1495 has no case here, so it only hides the
				// dialogs and the screen stays open.
				if (!"".equals(error) || result == null)
				{
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1)
					{
						case 1489:
							isUpdate = false;
							if (!isUpdate && !isUpdate2 && !isUpdate3)
								finishAndAnimation();
							break;
						case 1570:
							isUpdate2 = false;
							if (!isUpdate && !isUpdate2 && !isUpdate3)
								finishAndAnimation();
							break;
						case 1600:
							isUpdate3 = false;
							if (!isUpdate && !isUpdate2 && !isUpdate3)
								finishAndAnimation();
							break;
					}
					return;
				}

				switch (msg.arg1)
				{
					case 1489:
						// On success each update broadcasts the customer-list refresh action and
						// clears its flag. It returns RESULT_OK and closes only when all three
						// flags are clear, since other update requests may still be waiting for
						// replies.
						BroadcastActionUtil.sendBroadcast(
								CustomerChargeActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
						isUpdate = false;
						Intent intent = new Intent();
						if (!isUpdate && !isUpdate2 && !isUpdate3)
						{
							setResult(RESULT_OK, intent);
							finish();
							AnimationUtil.LeftIn(CustomerChargeActivity.this);
						}
						break;
					case 1570:
						BroadcastActionUtil.sendBroadcast(
								CustomerChargeActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
						isUpdate2 = false;
						Intent intent2 = new Intent();
						if (!isUpdate && !isUpdate2 && !isUpdate3)
						{
							setResult(RESULT_OK, intent2);
							finish();
							AnimationUtil.LeftIn(CustomerChargeActivity.this);
						}
						break;
					case 1600:
						BroadcastActionUtil.sendBroadcast(
								CustomerChargeActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
						isUpdate3 = false;
						Intent intent3 = new Intent();
						if (!isUpdate && !isUpdate2 && !isUpdate3)
						{
							setResult(RESULT_OK, intent3);
							finish();
							AnimationUtil.LeftIn(CustomerChargeActivity.this);
						}
						break;

					// The self-removal reply closes the screen regardless of the isUpdate flags,
					// returning a finish extra set to true.
					case 1495:
						hideLoadingDlg();
						BroadcastActionUtil.sendBroadcast(
								CustomerChargeActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
						Intent intent4 = new Intent();
						intent4.putExtra("finish", true);
						setResult(RESULT_OK, intent4);
						finish();
						AnimationUtil.LeftIn(CustomerChargeActivity.this);
						break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * 更新负责人
	 */
	public void Http_update_customercharge_users()
	{
		// Sends the whole current charge list, not just the change, as UserIdList[i] counting from
		// 0. For example, two users give UserIdList[0] and UserIdList[1]. An empty list sends no
		// UserIdList entries. The charge, service and help lists use UserType 1, 2 and 4
		// respectively.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ClientID.Id", clientId.getId());
		params.put("ClientID.Version", clientId.getVersion());
		params.put("UserType", "1");
		for (int i = 0; i < mainList.size(); i++)
		{
			UserModel user = mainList.get(i);
			params.put("UserIdList[" + i + "]", user.getId());
		}

		AsyncHttpTask.execute(httpHandler, params, 1489);
	}

	/**
	 * 更新客服
	 */
	public void Http_update_customercharge_users2()
	{
		// Same request shape as the charge update, using UserType 2 and reply code 1570.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ClientID.Id", clientId.getId());
		params.put("ClientID.Version", clientId.getVersion());
		params.put("UserType", "2");
		for (int i = 0; i < mainList2.size(); i++)
		{
			UserModel user = mainList2.get(i);
			params.put("UserIdList[" + i + "]", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 1570);
	}

	/**
	 * 更新求助客服
	 */
	public void Http_update_customercharge_users3()
	{
		// Same request shape as the charge update, using UserType 4 and reply code 1600.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ClientID.Id", clientId.getId());
		params.put("ClientID.Version", clientId.getVersion());
		params.put("UserType", "4");
		for (int i = 0; i < mainList3.size(); i++)
		{
			UserModel user = mainList3.get(i);
			params.put("UserIdList[" + i + "]", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 1600);
	}

	/**
	 * 取消客户负责人（仅限负责人自己）
	 */
	public void Http_remove_customerchargeself()
	{
		// The loading dialog is hidden by httpHandler whether the reply succeeds or fails. This
		// request uses different parameter names from the list updates and sends
		// removeFromInChargeMan with an empty value.
		showLoadingDlg("正在取消...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId.getId());
		params.put("clientVersion", clientId.getVersion());
		params.put("removeFromInChargeMan", "");
		AsyncHttpTask.execute(httpHandler, params, 1495);
	}
}
