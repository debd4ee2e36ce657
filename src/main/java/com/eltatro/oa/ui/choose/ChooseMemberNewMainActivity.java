/*
 * Entry screen of the member-choosing flow. It shows buttons for all users, the company's
 * departments, the user's own department and, when enabled, friendly enterprises, above a list of
 * frequently used users. onCreate runs findViewById, setListener and init; init configures the
 * DataHandle and adapter from the launch extras, then requests the selector info, whose reply
 * fills the department labels and the list. Each button opens another choose screen carrying the
 * same type and id extras. Picks go into the shared ChooseMemberData store and DataHandle; a
 * "back" local broadcast returns RESULT_OK and closes this screen, and a "Change" broadcast
 * redraws the list.
 */
package com.eltatro.oa.ui.choose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.adapter.ChooseMemberNewAdapter;
import com.eltatro.oa.ui.choose.utils.ChooseMemberData;
import com.eltatro.oa.ui.choose.utils.ChooseMoreView;
import com.eltatro.oa.ui.choose.utils.DataHandle;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.choose.UserSelectInfoModel;
import com.eltatro.oa.util.doman.friendlyent.FdeCountRtnModel;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseMemberNewMainActivity extends BaseActivity implements View.OnClickListener, ChooseMemberNewAdapter.ClickByTypeListener {
	
	private final int requestCode_listtoother = 7385;
	
	private LinearLayout layout_choose_alluser;
	private LinearLayout layout_choose_depts;
	private LinearLayout layout_choose_mydept;
	private LinearLayout layout_choose_friendlyent;
	private TextView tv_friendlyent_txt;
	private TextView tv_choose_depts_entname;
	private TextView tv_choose_mydept_deptname;
	private ListView listView1;
	private ChooseMemberNewAdapter adapter;
	
	private LinearLayout layout_choosemore_bottom;
	private ChooseMoreView chooseMoreView;
	private DataHandle dataHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseuser_activity_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择成员");
		
		layout_choose_alluser = (LinearLayout) findViewById(R.id.layout_choose_alluser);
		layout_choose_depts = (LinearLayout) findViewById(R.id.layout_choose_depts);
		tv_choose_depts_entname = (TextView) findViewById(R.id.tv_choose_depts_entname);
		layout_choose_mydept = (LinearLayout) findViewById(R.id.layout_choose_mydept);
		tv_choose_mydept_deptname = (TextView) findViewById(R.id.tv_choose_mydept_deptname);
		layout_choose_friendlyent = (LinearLayout) findViewById(R.id.layout_choose_friendlyent);
		listView1 = (ListView) findViewById(R.id.listView1);
		layout_choosemore_bottom = (LinearLayout) findViewById(R.id.layout_choosemore_bottom);
		chooseMoreView = (ChooseMoreView) findViewById(R.id.chooseMoreView);
		tv_friendlyent_txt = (TextView) findViewById(R.id.tv_friendlyent_txt);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		layout_choose_alluser.setOnClickListener(this);
		layout_choose_depts.setOnClickListener(this);
		layout_choose_mydept.setOnClickListener(this);
		layout_choose_friendlyent.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		ID id = (ID) intent.getSerializableExtra("id");
		dataHandle = new DataHandle(this, id);
		int type = intent.getIntExtra("type", 1);
		// The friendly-enterprise button is made visible only when the caller asks for it and the
		// cached count model says the feature is on. With no cache, or a cache that fails to
		// parse, getCountRtnModel returns null and the flag becomes false.
		isShowFriendChoose = intent.getBooleanExtra("isShowFriendChoose", false);
		if (isShowFriendChoose) {
			isShowFriendChoose = getCountRtnModel() != null && getCountRtnModel().isIsEnableFriendlyEnt();
		}
		dataHandle.setType(type);
		chooseMoreView.setDataHandle(dataHandle);
		
		// The adapter starts with an empty list, which the selector info reply fills.
		adapter = new ChooseMemberNewAdapter(this, new ArrayList<UserModel>(), type);
		// A FriendChooseModel passed by the caller seeds the adapter with its choose list.
		FriendChooseModel chooseModelEdit = (FriendChooseModel)intent.getSerializableExtra("friendChooseModel");
		if (chooseModelEdit != null) {
			adapter.setChooseList(chooseModelEdit.getChooseList());
		}
		// Users parsed from this JSON extra go to setCannotClickAndChooseList; the step is skipped
		// when the extra is missing or empty.
		String appaddByJson = intent.getStringExtra("friendChooseModelByJson");
		if (!TextUtils.isEmpty(appaddByJson)) {
			List<UserModel> userModelList = GsonUtil.getUserModelList(appaddByJson);
			adapter.setCannotClickAndChooseList(userModelList);
		}
        String defaultEntUserId = intent.getStringExtra("defaultEntUserId");
        String defaultEntId = intent.getStringExtra("defaultEntId");
        // Both ids are passed even when their extras are absent, in which case they are null.
        adapter.setChooseEntUserId(defaultEntUserId, defaultEntId);
		
		listView1.setAdapter(adapter);
		adapter.setClickByTypeListener(this);
		adapter.setShowTitle(false);
		if (isShowFriendChoose) {
			layout_choose_friendlyent.setVisibility(View.VISIBLE);
			// Three cases for the label. With no friendlyModel extra, the layout's text stays,
			// detailModel stays null, and the button opens the enterprise list. An extra holding
			// null sets "友好企业" and also opens the list. A real model sets its enterprise name, and
			// the button goes straight to that enterprise's members.
			if (intent.hasExtra("friendlyModel")) {
				detailModel = (FdeFriendlyEntDetailModel)intent.getSerializableExtra("friendlyModel");
				if (detailModel != null) {
					tv_friendlyent_txt.setText(detailModel.getEntName());
				} else {
					tv_friendlyent_txt.setText("友好企业");
				}
			}
		}
        // A title extra replaces the default heading only when it is non-empty.
        if (intent.hasExtra("title")) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
            	title_name.setText(title);
            }
        }
        // The launch extras stay in ChooseMemberData until cleanData runs, either in onDestroy or
        // on the back broadcast.
        ChooseMemberData.setTempObject(intent.getExtras());
        
		// The receiver is registered before the request, so close and refresh broadcasts are
		// handled while the selector info loads.
		initBroadCast();
		Http_get_selecterInfo();
	}
	
	//广播部署
	private RefreshListReceiver refreshListReceiver;
	
	private void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.choose.back");
		intentFilter.addAction("com.eltatro.oa.ui.choose.Change");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	private UserSelectInfoModel userSelect;
	boolean isShowFriendChoose = false;//是否显示"友好企业"标签
	
	/**
	 * A department missing from the reply keeps its entry's text, and its entry then opens as before
	 * the selector info loaded.
	 */
	protected void initUserSelectData(UserSelectInfoModel userSelectInfoModel) {
		// Kept so the department buttons can pass on the returned ids and names.
		userSelect = userSelectInfoModel;
		if (userSelectInfoModel.getCompanyDept() != null) {
			tv_choose_depts_entname.setText(userSelectInfoModel.getCompanyDept().getDeptName());
		}
		if (userSelectInfoModel.getMyDept() != null) {
			tv_choose_mydept_deptname.setText(userSelectInfoModel.getMyDept().getDeptName());
		}
		// The list is replaced by the common-use users from the reply.
		adapter.notifyDataSetChanged(userSelectInfoModel.getCommonUseUserList());
	}
	@Override
	protected void onDestroy() {
		// Clearing the shared selection here ends the flow's state when this entry screen goes
		// away, whichever way it closes.
		ChooseMemberData.cleanData();
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(int type, UserModel userModel) {
		// Type -1000 only refreshes the bottom bar from the shared choose list. Any other type
		// first stores the user as ChooseMemberData's choose model and then hands over to
		// dataHandle.onclickChoose.
		if(type == -1000){	
			chooseMoreView.initData(ChooseMemberData.getChooseList());
		}else{
			
			ChooseMemberData.setChooseModel(userModel);
			dataHandle.onclickChoose();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();

		// The bottom bar and list are refreshed on every start, so picks made on the child screens
		// show when the user comes back.
		boolean isShow = adapter.isShowChoose();
		if (!isShow) {
			layout_choosemore_bottom.setVisibility(View.GONE);
		} else {
			layout_choosemore_bottom.setVisibility(View.VISIBLE);
			chooseMoreView.initData(ChooseMemberData.getChooseList());
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// One intent serves every case, and the back case never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_choose_alluser:
			// 选择成员
			intent.setClass(this, ChooseMemberNewAllUsersActivity.class);
			intent.putExtra("type", getIntent().getIntExtra("type", 1));
			intent.putExtra("id", getIntent().getSerializableExtra("id"));

			startActivity(intent);
			break;
		case R.id.layout_choose_depts:
			intent.setClass(this, ChooseMemberNewDeptListActivity.class);
			intent.putExtra("type", getIntent().getIntExtra("type", 1));
			intent.putExtra("id", getIntent().getSerializableExtra("id"));
			// Before the selector info loads, userSelect is null and the department screens open
			// without an id or title; so do they when the reply lacked that department.
			if (userSelect != null && userSelect.getCompanyDept() != null) {
				intent.putExtra("entId", userSelect.getCompanyDept().getDeptId());
				intent.putExtra("title", userSelect.getCompanyDept().getDeptName());
			}
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_choose_mydept:
			intent.setClass(this, ChooseMemberNewDeptActivity.class);
			intent.putExtra("type", getIntent().getIntExtra("type", 1));
			intent.putExtra("id", getIntent().getSerializableExtra("id"));
			if (userSelect != null && userSelect.getMyDept() != null) {
				intent.putExtra("deptId", userSelect.getMyDept().getDeptId());
				intent.putExtra("title", userSelect.getMyDept().getDeptName());
			}
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_choose_friendlyent:
			if (detailModel == null) {
				intent.setClass(this, ChooseMemberNewFriendlyListActivity.class);
				intent.putExtra("title", "友好企业");
			} else {
				intent.setClass(this, ChooseMemberNewFriendlyEntUsersActivity.class);
				intent.putExtra("friendlyentId", detailModel.getID().getId());
				intent.putExtra("title", detailModel.getEntName());
			}
			intent.putExtra("type", getIntent().getIntExtra("type", 1));
			intent.putExtra("id", getIntent().getSerializableExtra("id"));
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);  //关闭再加个动画，和打开形成反差
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取选择用户的导航信息
	 */
	private void Http_get_selecterInfo() {
		// Tag 10003 is the value the handler's switch matches for this reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("getUserSelectInfo", "");
		AsyncHttpTask.execute(httpHandler, params, 10003);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String errMsg = getError(msg);
				
				// An error or a null result only hides both loading dialogs; labels and list keep
				// what init set.
				if (!"".equals(errMsg) || null == result) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				switch (msg.arg1) {
				case 10003:
					// A parse failure lands in the catch below and is only logged, and a null
					// model changes nothing.
					UserSelectInfoModel userSelectInfoModel = GsonUtil.getGson().fromJson(result, UserSelectInfoModel.class);
					if (userSelectInfoModel != null) {
						initUserSelectData(userSelectInfoModel);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private FdeFriendlyEntDetailModel detailModel;


	public FdeCountRtnModel getCountRtnModel() {
		// The cache key joins the current user's enterprise id and enterprise user id; for
		// example, entId "E1" and entUserId "U2" give "friendlyenCount_E1_U2". An empty entry and
		// a parse failure both return null.
		String catchJson = getData("friendlyenCount_" + userModel.getEntId() + "_" + userModel.getEntUserId());
		if(TextUtils.isEmpty(catchJson)) {
			return null;
		}
		try {
			return GsonUtil.getGson().fromJson(catchJson, FdeCountRtnModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The isFinishing check stops a repeated broadcast from finishing the screen twice or
			// clearing the data again.
			if (!ChooseMemberNewMainActivity.this.isFinishing()) {// 判断状态;
				if (intent.getAction().equals("com.eltatro.oa.ui.choose.back")) {
					// The broadcast intent itself becomes the result data, so extras put on it
					// reach the caller's onActivityResult when that caller started this screen for
					// a result.
					ChooseMemberNewMainActivity.this.setResult(RESULT_OK, intent);
					finish();
					ChooseMemberData.cleanData();
					AnimationUtil.LeftIn(ChooseMemberNewMainActivity.this);
				} else if (intent.getAction().equals("com.eltatro.oa.ui.choose.Change")) {
					// Change only redraws the list rows.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
}
