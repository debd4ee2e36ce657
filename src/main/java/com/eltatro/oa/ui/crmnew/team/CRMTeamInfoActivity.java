/*
 * Shows one CRM team: init reads the group id from the intent, Http_getData requests the detail
 * (code 1592), and initDetail fills the team name and two user grids: header users in gridView1
 * and ordinary users in gridView2. initDetail also shows the edit bar and the delete button
 * according to the group's permissions. Confirming a delete sends request 1591. On success, the
 * activity broadcasts the team-list action and closes once the success dialog calls back. A local
 * receiver for that action reloads the detail unless the screen is finishing or a delete has
 * already succeeded. Every response goes through the shared httpHandler, which branches on
 * msg.arg1.
 */
package com.eltatro.oa.ui.crmnew.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChargeUserAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmGroupDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CRM团队详情
 */
public class CRMTeamInfoActivity extends BaseCRMNewActivity implements OnClickListener
{
	private GridView gridView1, gridView2;
	private CustomerChargeUserAdapter commomUserAdapter,commomUserAdapter2;
	/**
	 * Backing list for gridView1's adapter; initDetail clears and refills it in place, so the
	 * adapter keeps the same list instance.
	 */
	private List<UserModel> mainList = new ArrayList<UserModel>();
	/**
	 * Backing list for gridView2's adapter, refilled in place with the group's ordinary user list.
	 */
	private List<UserModel> mainList2 = new ArrayList<UserModel>();
	private TextView tv_team_name;
	private Button btn_crmteam_del;

	private String id;

	private HttpBroadCast httpBroadCast;

	private View layout_data; //团队数据布局
	/**
	 * Set once the delete request succeeds; from then on the receiver ignores team-list
	 * broadcasts, so the deleted group is not requested again.
	 */
	private boolean isNowDeal=false;//当前操作
	/**
	 * Last parsed detail; null until the first 1592 response succeeds, and read by clickBar and
	 * Http_del.
	 */
	private NCrmGroupDetailModel detailModel;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_crmteam_info);
		findViewById();
		setListener();
		// Views and adapters must exist before init starts the request, because the response
		// handler writes into them.
		init();
	}

	@Override
	protected void findViewById()
	{
		layout_data = findViewById(R.id.depart_scroll);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);

		title_name.setText("团队详情");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "编辑", 0);

		gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView2 = (GridView) findViewById(R.id.gridView2);

		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		btn_crmteam_del = (Button) findViewById(R.id.btn_crmteam_del);
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		btn_crmteam_del.setOnClickListener(this);

		commomUserAdapter = new CustomerChargeUserAdapter(this, mainList);
		commomUserAdapter.setIsEdit(false);
		gridView1.setAdapter(commomUserAdapter);
		commomUserAdapter.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener()
		{

			@Override
			public void OnClickByType(int type, int position, UserModel model)
			{
				L.d("CustomerChargeUserAdapter.type:" + type);
				switch(type)
				{
					// Other types are only logged.
					case CustomerChargeUserAdapter.TYPE_INFO:
						startFriendInfoActivity(model);
						break;

					default:
						break;
				}
			}
		});

		commomUserAdapter2 = new CustomerChargeUserAdapter(this, mainList2);
		commomUserAdapter2.setIsEdit(false);
		gridView2.setAdapter(commomUserAdapter2);
		commomUserAdapter2.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener()
		{
			@Override
			public void OnClickByType(int type, int position, UserModel model)
			{
				L.d("CustomerChargeUserAdapter.type:" + type);
				switch(type)
				{
					case CustomerChargeUserAdapter.TYPE_INFO:
						startFriendInfoActivity(model);
						break;

					default:
						break;
				}
			}
		});

	}

	@Override
	protected void init()
	{
		id=getIntent().getStringExtra("id");
		// Without an id there is nothing to fetch, so the screen closes; the receiver is then
		// never registered, which is why onDestroy checks httpBroadCast for null.
		if(TextUtils.isEmpty(id))
		{
			this.finish();
		}else
		{
			showNoBgLoadingDlg();
			Http_getData();
			initBroadCast();
		}
	}

	@Override
	protected void clickBar(View v)
	{
		if (v.getId() == R.id.layout_right2)
		{
			Bundle bundle=new Bundle();
			// Passes the loaded model to the create screen with isCreate false; if no detail has
			// loaded yet, the model entry is null.
			bundle.putSerializable("model", detailModel);
			bundle.putBoolean("isCreate", false);
			this.startActivity(CRMTeamCreateActivity.class,bundle);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_crmteam_del:
				new ChooseRemindDialog(CRMTeamInfoActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要将该团队删除", "确定", "取消")
				{
					@Override
					public void doBtn1Click()
					{
						dismiss();
						showLoadingDlg("团队删除中...");
						// Http_del takes the id and version from detailModel, so this path needs a
						// detail response to have been parsed first.
						Http_del();
					}

					@Override
					public void doBtn2Click()
					{
						dismiss();
					}
				}.show();

				break;
			case R.id.btn_back:
				this.finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}

	}

	private void initDetail(NCrmGroupDetailModel model)
	{
		tv_team_name.setText(model.getName());
		mainList.clear();
		// The header and user lists must be non-null, since ArrayList.addAll throws on null; any
		// such exception is caught by the handler that called initDetail.
		mainList.addAll(model.getHeaderUserList());
		mainList2.clear();
		mainList2.addAll(model.getUserList());
		commomUserAdapter.notifyDataSetChanged();
		commomUserAdapter2.notifyDataSetChanged();

		// Permission 1 controls the edit bar and permission 2 the delete button; INVISIBLE hides
		// them but keeps their space in the layout.
		layout_right2.setVisibility(model.isCanOps(1)?View.VISIBLE:View.INVISIBLE);
		btn_crmteam_del.setVisibility(model.isCanOps(2)?View.VISIBLE:View.INVISIBLE);
	}

	private void Http_getData()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId", id);
		// The empty-valued key names the action and groupId selects the group; the handler matches
		// msg.arg1 against the code 1592.
		params.put("getGroupDetail", "");

		AsyncHttpTask.execute(httpHandler, params, 1592);
	}
	private void Http_del()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Id and version both come from the last loaded detail; the handler matches msg.arg1
		// against 1591.
		params.put("groupId", detailModel.getID().getId());
		params.put("groupVersion", detailModel.getID().getVersion());
		params.put("deleteGroup", "");

		AsyncHttpTask.execute(httpHandler, params, 1591);
	}

	HttpHandler httpHandler = new HttpHandler(this)
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				super.handleMessage(msg);
				String result = getResult(msg);
				String err = getError(msg);

				// Success needs an empty error string and a non-null result; otherwise both
				// loading dialogs are hidden and the screen content is left as it was.
				if(!"".equals(err)||result==null)
				{
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1)
					{
						default:
							break;
					}
				}
				else
				{
					switch (msg.arg1)
					{
						case 1592:
							// The spinner is hidden before parsing, so if fromJson throws, the
							// catch below leaves the screen with no spinner and no warning.
							hideNoBgLoadingDlg();
							// The local name shadows the field, hence the qualified assignment
							// below; a null parse result hides the data layout and shows a retry
							// warning instead.
							NCrmGroupDetailModel detailModel = GsonUtil.getGson().fromJson(result, NCrmGroupDetailModel.class);
							if(detailModel!=null)
							{
								CRMTeamInfoActivity.this.detailModel=detailModel;
								initDetail(CRMTeamInfoActivity.this.detailModel);
								hideWarn();
								layout_data.setVisibility(View.VISIBLE);
							}else{
								layout_data.setVisibility(View.GONE);
								showWarn(0, "加载失败，返回重试");
							}

							break;
						case 1591:
							// Set before broadcasting, so that if the broadcast reaches this
							// activity's own receiver, it does not request the deleted group.
							isNowDeal=true;
							BroadcastActionUtil.sendBroadcast(CRMTeamInfoActivity.this, "com.eltatro.oa.crmnew.teamlist");
							showSuccessDlg("删除成功", new CompletedBackListener() {

								@Override
								public void OnCompletedBack(Object object) {
									// The screen closes only after the success dialog reports
									// completion.
									finishAndAnimation();
								}
							});
							break;
						default:
							break;
					}

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	};

	protected void initBroadCast()
	{
		httpBroadCast = new HttpBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltatro.oa.crmnew.teamlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
	}

	class HttpBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Skips the reload while finishing or after a successful delete; otherwise any
			// team-list broadcast reloads the detail.
			if (CRMTeamInfoActivity.this.isFinishing() || isNowDeal)
				return;

			if (intent.getAction().equals("com.eltatro.oa.crmnew.teamlist"))
			{
				Http_getData();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (httpBroadCast != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(httpBroadCast);
	}
}
