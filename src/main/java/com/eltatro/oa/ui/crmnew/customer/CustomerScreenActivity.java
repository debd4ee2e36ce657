/*
 * Builds customer filter criteria: owners, a province/city region and chosen values for each tag,
 * then hands them to a result screen. On create it reads the intent extras, then asks the server
 * for tags; the HTTP handler turns the reply into one LableValueView per eligible tag. Member and
 * tag choices come back through onActivityResult under request codes 1462 and 1471. Confirming
 * flattens all state into a string map and passes it as "screendata" to one of two result
 * activities. Reset clears everything except an owner that was fixed on entry.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.batch.BatchScreenResultActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewLabelChooseActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.crmnew.view.LableValueView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ProviceCitySelectDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerScreenActivity extends BaseCRMNewActivity {
	/**
	 * Owners picked in batch mode; when the owner is fixed it holds only the current user.
	 */
	private List<UserModel> chooseUserList = new ArrayList<UserModel>();
	/**
	 * Single owner for normal mode; null becomes entUserId "0" in getScreenData.
	 */
	private UserModel chooseUser;
	/**
	 * Region from the dialog; both fields are null until something is picked and again after a
	 * reset.
	 */
	public AreaProvinceWithCityModel crmProvice;
	public AreaCityModel crmCity;

	private View layout_screenvalue;
	private TextView tv_reset, tv_true, tv_choosecontent_region;
	private View layout_choose_region, layout_choose_belonguser,
			layout_jiantou_belonguser;
	private TextView tv_choosecontent_belonguser;
	private LinearLayout layout_label_values;

	/**
	 * Tag definitions from the server, replaced on each successful reply.
	 */
	private List<NCrmTagWithValueModel> CrmTagWithValueModelList = new ArrayList<NCrmTagWithValueModel>();
	/**
	 * Label view whose picker is open, so the 1471 result is written back to that view; it is set
	 * just before the picker starts.
	 */
	private LableValueView chooseView = null;
	/**
	 * 1 selects batch-transfer mode (owner list, batch result screen); any other value selects
	 * normal mode.
	 */
	private int type = 0;
	/**
	 * When false the owner is fixed to the current user and can be neither changed nor reset.
	 */
	private boolean isCanChooseMemeber = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customerscreen);
		// Views must be found before listeners are attached and before init writes to them.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("客户筛选");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right action button is hidden, and clickBar does nothing for it.
		this.initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		layout_screenvalue = this.findViewById(R.id.layout_screenvalue);
		tv_reset = (TextView) this.findViewById(R.id.tv_reset);
		tv_true = (TextView) this.findViewById(R.id.tv_true);
		layout_choose_region = this.findViewById(R.id.layout_choose_region);
		tv_choosecontent_region = (TextView) this
				.findViewById(R.id.tv_choosecontent_region);
		layout_choose_belonguser = this
				.findViewById(R.id.layout_choose_belonguser);
		layout_jiantou_belonguser = this
				.findViewById(R.id.layout_jiantou_belonguser);
		tv_choosecontent_belonguser = (TextView) this
				.findViewById(R.id.tv_choosecontent_belonguser);
		layout_label_values = (LinearLayout) this
				.findViewById(R.id.layout_label_values);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		tv_true.setOnClickListener(this);
		layout_choose_region.setOnClickListener(this);
		layout_choose_belonguser.setOnClickListener(this);
	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", 0);
		isCanChooseMemeber = getIntent().getBooleanExtra("isCanChooseMemeber",
				true);
		if (!isCanChooseMemeber) {
			// A fixed owner fills both the single and the list field, so either payload carries
			// the current user; hiding the arrow leaves the row with no picker.
			chooseUser = getSelfUserModel();
			chooseUserList.add(chooseUser);
			tv_choosecontent_belonguser.setText(userModel.getUserName());
			layout_jiantou_belonguser.setVisibility(View.GONE);
		}

		// Tags load asynchronously, so the label area stays empty until the handler builds it.
		Http_gettag();
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_choose_belonguser:
			// With a fixed owner, taps on this row are ignored.
			if (isCanChooseMemeber) {
				if (type == 1) { // 是批量转移
					// Batch mode opens the multi-member picker with the current list preselected;
					// replies of type 61 are read as a list in onActivityResult.
					startChooseMeberActivity(61);
				} else {
					// Normal mode uses the shared helper with type 52; a type-52 reply is read as
					// a single user in onActivityResult.
					CRMNewPublicMethod.startChooseMeberActivity(
							52, this, chooseUser);
				}
			}
			break;
		case R.id.layout_choose_region:
			DoubleDialog("选择地区");
			break;
		case R.id.tv_reset:
			reSetData();
			break;
		case R.id.tv_true:
			if (type == 1) { // 客户成员 批量转移
				Bundle bundle = new Bundle();
				bundle.putSerializable("screendata", getScreenData_List());
				// Passes the caller's opType through, or 151554 when none was given.
				bundle.putInt("opType", getIntent().getIntExtra("opType", 151554));
				startActivity(BatchScreenResultActivity.class, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("screendata", getScreenData());
				startActivity(CustomerScreenResultActivity.class, bundle);
			}
			
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(CustomerScreenActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog callback stores both province and city. A city id of "all" shows only the
	 * province name: province "X" with city "all" shows "X", and otherwise "X Y".
	 */
	public void DoubleDialog(String msg) {
		ProviceCitySelectDialog rmdDlg = new ProviceCitySelectDialog(this,
				R.style.oa_MyDialogStyleTop, msg, true, true) {
			@Override
			public void doBtn1Click(AreaProvinceWithCityModel proviceName,
					AreaCityModel CityName) {
				super.doBtn1Click(proviceName, CityName);
				crmProvice = proviceName;
				crmCity = CityName;
				if (CityName.getId().equals("all")) {
					tv_choosecontent_region.setText("" + proviceName.getName());
				} else {
					tv_choosecontent_region.setText(proviceName.getName() + " "
							+ CityName.getName());
				}
				dismiss();
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		};
		rmdDlg.show();
	}

	/**
	 * 选择成员
	 */
	protected void startChooseMeberActivity(int type) {
		// Types 55 and 61 send the current list as the preselection inside a FriendChooseModel;
		// any other type sends only the type. Every result comes back under request 1462.
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		switch (type) {
		case 55: {
			Bundle bundle = new Bundle();
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(chooseUserList);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			intent.putExtras(bundle);
		}
			break;
		case 61: {
			Bundle bundle = new Bundle();
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(chooseUserList);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			intent.putExtras(bundle);
		}
			break;
		}
		startActivityForResult(intent, 1462);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, so existing selections stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1462:
				if (data != null) {
					// The reply says which kind of choice it carries; -1 (no extra) matches no
					// case, so nothing changes.
					int type = data.getIntExtra("type", -1);
					switch (type) {
					case 52:
						UserModel friendModel = (UserModel) data
								.getSerializableExtra("friendModel");
						if (friendModel == null) {
							T.showLong(this, "选择的成员时发生未知错误");
							break;
						}
						chooseUser = friendModel;
						initchooseUser();
						break;
					case 55: {
						FriendChooseModel friendChooseModel = (FriendChooseModel) data
								.getSerializableExtra("friendChooseModel");
						if (friendChooseModel == null) {
							T.showLong(this, "选择的成员时发生未知错误");
							break;
						}
						// The old list is replaced rather than merged, because the picker was
						// seeded with it.
						chooseUserList.clear();
						chooseUserList.addAll(friendChooseModel.getChooseList());
						initchooseUser();
					}
						break;
					case 61: {
						FriendChooseModel friendChooseModel = (FriendChooseModel) data
								.getSerializableExtra("friendChooseModel");
						if (friendChooseModel == null) {
							T.showLong(this, "选择的成员时发生未知错误");
							break;
						}
						chooseUserList.clear();
						chooseUserList.addAll(friendChooseModel.getChooseList());
						initchooseUser();
						break;
					}
					}
				}
				break;
			case 1471:
				if (data != null) {
					// The picker returns the full set of chosen values for chooseView; a null list
					// leaves the view unchanged.
					List<NCrmTagValueModel> vModel = (List<NCrmTagValueModel>) data
							.getSerializableExtra("chooseList");
					if (vModel != null) {
						chooseView.setChooseTagList(vModel);
					}
				}
				break;
			}
		}
	}

	/**
	 * The label follows the mode, not the last reply: batch mode joins the list with ",", and
	 * normal mode shows chooseUser's name, or blank when it is null.
	 */
	private void initchooseUser() {
		if (type == 1) { // 客户成员 批量转移
			tv_choosecontent_belonguser.setText(CRMNewPublicMethod
					.getStrFromUsers(chooseUserList, ","));
		} else {
			if (chooseUser != null) {
				tv_choosecontent_belonguser.setText(chooseUser.getName());
			} else {
				tv_choosecontent_belonguser.setText("");
			}
		}
	}

	/**
	 * A fixed owner is kept. Every label view is cleared by passing "reset", and the label is
	 * refreshed from whatever remains.
	 */
	private void reSetData() {
		if (isCanChooseMemeber) {
			chooseUserList.clear();
			chooseUser = null;
		}
		this.initchooseUser();
		crmProvice = null;
		crmCity = null;
		tv_choosecontent_region.setText("");
		for (int i = 0; i < layout_label_values.getChildCount(); i++) {
			LableValueView createView = (LableValueView) layout_label_values
					.getChildAt(i);
			createView.setChooseTagList("reset");
		}
	}

	/**
	 * 获取筛选的参数 成员
	 */
	private HashMap<String, String> getScreenData() {
		// Flattens the state into the indexed form the server reads, with the owner as entUserId.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entUserId", chooseUser == null ? "0" : chooseUser.getId());
		// No province, or province id "all", sends an empty province id.
		params.put(
				"areaProvinceId",
				crmProvice == null
						|| "all"
								.equals(crmProvice.getId()) ? "" : crmProvice
						.getId());
		// A province id of "0" forces city "0" whatever city is chosen. Otherwise a null or "all"
		// city sends "": province "12" with city "all" gives areaCityId "".
		params.put(
				"areaCityId",
				crmProvice != null && "0".equals(crmProvice.getId()) ? "0"
						: crmCity == null
								|| "all"
										.equals(crmCity.getId()) ? "" : crmCity
								.getId());
		params.put("type", "0");
		// step numbers tag pairs across all views in a row. A view for tag K with values A and B,
		// then one for tag L with value C, yields filterTagList[0] K/A, [1] K/B and [2] L/C.
		int step = 0;
		for (int i = 0; i < layout_label_values.getChildCount(); i++) {
			LableValueView createView = (LableValueView) layout_label_values
					.getChildAt(i);
			List<NCrmTagValueModel> chooseList = createView.getChooseList();
			NCrmTagWithValueModel withValueModel = createView
					.getValueListModel();
			if (withValueModel != null) {
				for (int j = 0; j < chooseList.size(); j++) {
					params.put("filterTagList[" + step + "].Key",
							withValueModel.getID().getId());
					params.put("filterTagList[" + step + "].Value",
							chooseList.get(j).getID().getId());
					step++;
				}
			}
		}
		// With no pairs, an empty "filterTagList" key is still sent.
		if (step == 0) {
			params.put("filterTagList", "");
		}
		return params;
	}
	/**
	 * 获取筛选的参数 成员 List
	 */
	private HashMap<String, String> getScreenData_List() {
		// Same as getScreenData, but each owner goes into inChargeManUserIds[i], and there is no
		// entUserId or "type" key; an empty list adds no owner keys.
		HashMap<String, String> params = new HashMap<String, String>();
		if (chooseUserList != null && chooseUserList.size() > 0) {
			for (int i = 0; i < chooseUserList.size(); i++) {
				params.put("inChargeManUserIds[" + i + "]", chooseUserList
						.get(i).getId());
			}
		}
		params.put(
				"areaProvinceId",
				crmProvice == null
						|| "all"
								.equals(crmProvice.getId()) ? "" : crmProvice
						.getId());
		params.put(
				"areaCityId",
				crmProvice != null && "0".equals(crmProvice.getId()) ? "0"
						: crmCity == null
								|| "all"
										.equals(crmCity.getId()) ? "" : crmCity
								.getId());
		int step = 0;
		for (int i = 0; i < layout_label_values.getChildCount(); i++) {
			LableValueView createView = (LableValueView) layout_label_values
					.getChildAt(i);
			List<NCrmTagValueModel> chooseList = createView.getChooseList();
			NCrmTagWithValueModel withValueModel = createView
					.getValueListModel();
			if (withValueModel != null) {
				for (int j = 0; j < chooseList.size(); j++) {
					params.put("filterTagList[" + step + "].Key",
							withValueModel.getID().getId());
					params.put("filterTagList[" + step + "].Value",
							chooseList.get(j).getID().getId());
					step++;
				}
			}
		}
		if (step == 0) {
			params.put("filterTagList", "");
		}
		return params;
	}

	/**
	 * 获取客户负责人所有的标签
	 */
	private void Http_gettag() {
		// Requests every tag for typeId "1"; the handler picks out this reply by 1409 in msg.arg1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeId", "1");
		params.put("tagWithValueList", "");
		AsyncHttpTask.execute(httpHandler, params,
				1409);
	}

	/**
	 * 获取标签的 handler
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply is parsed only when the error is empty and a result exists; otherwise
				// the loading dialogs are hidden.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1409: {// 获取客户负责人所有的标签
						NCrmTagWithValueListModel tagWithValueListModel = GsonUtil
								.getGson().fromJson(result,
										NCrmTagWithValueListModel.class);
						if (tagWithValueListModel != null) {
							// Clearing first lets a repeated reply replace the list instead of
							// appending to it.
							CrmTagWithValueModelList.clear();
							CrmTagWithValueModelList
									.addAll(tagWithValueListModel
											.getCrmTagWithValueModelList());
							initLabelView();
						}
						break;
					}
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					int arg1 = msg.arg1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initLabelView() {
		// Old views are removed so a rebuild replaces them. Reset and both screen-data builders
		// cast every child here to LableValueView, so only those may be added.
		layout_label_values.removeAllViews();
		for (int i = 0; i < CrmTagWithValueModelList.size(); i++) {
			NCrmTagWithValueModel valueModel = CrmTagWithValueModelList.get(i);
			// Only tags with field type 8 or 16 get a view; other tags cannot be filtered on.
			if (valueModel.getFieldType() == 8
					|| valueModel.getFieldType() == 16) {
				final LableValueView lableValueView = new LableValueView(this);
				lableValueView.setData(valueModel);
				lableValueView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Recording the view before launching lets the 1471 result find it; the
						// current choices go in as "defalutList", and multiple selection is
						// allowed.
						chooseView = lableValueView;
						Intent intent = new Intent(CustomerScreenActivity.this,
								CRMNewLabelChooseActivity.class);
						intent.putExtra("labels",
								lableValueView.getValueListModel());
						intent.putExtra("defalutList",
								(Serializable) lableValueView.getChooseList());
						intent.putExtra("isChooseMore", true);
						startActivityForResult(intent,1471);
						AnimationUtil.rightIn(CustomerScreenActivity.this);
					}
				});
				layout_label_values.addView(lableValueView);
			}
		}
	}
}
