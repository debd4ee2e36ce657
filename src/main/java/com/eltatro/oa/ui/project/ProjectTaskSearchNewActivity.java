/*
 * Builds a search form for the tasks of one project and passes the collected criteria to
 * ProjectTaskSearchResultActivity as a string map. Filter values come back from member choosers
 * and a model-type chooser through onActivityResult, and from a multi-select state dialog through
 * its confirm callback. They are kept in fields until the action-bar button calls getSearchMap.
 * Typing a task number shows view_unedit, and the search then sends only that number. A local
 * broadcast receiver, registered in init and unregistered in onDestroy, closes the screen on
 * module-link change or back actions.
 */
package com.eltatro.oa.ui.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.publicclass.UserShowUtils;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListToSearchActivity;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.dialog.ChooseObject;
import com.eltatro.oa.util.ui.dialog.ListChooseMoreObjectDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectTaskSearchNewActivity extends BaseTaskActivity implements View.OnClickListener {
	
	String prjId;
	private EditText edit_search;
	private EditText edit_search_strkey;
	
	private View layout_createuser;
	private TextView tv_createuser;
	/**
	 * Null means no creator filter, and getSearchMap then sends an empty name; the same rule holds
	 * for chargeUser, checkUser and partUser.
	 */
	private UserModel createUser;
	
	private View layout_chargeuser;
	private TextView tv_chargeuser;
	private UserModel chargeUser;
	
	private View layout_checkuser;
	private TextView tv_checkuser;
	private UserModel checkUser;
	
	private View layout_partuser;
	private TextView tv_partuser;
	private UserModel partUser;
	
	private View layout_state;
	private TextView tv_state;
	
	private View layout_model;
	private TextView tv_model;
	private View view_unedit;
	
	
	/**
	 * These request codes let onActivityResult tell which chooser returned, so each result fills
	 * its own label and field.
	 */
	private static final int REQUEST_EMEMBER_Create = 1;
	private static final int REQUEST_EMEMBER_Charge = 2;
	private static final int REQUEST_EMEMBER_Check = 3;
	private static final int REQUEST_EMEMBER_Part = 4;
	private static final int REQUEST_MODELTYPE = 5;
	
	/**
	 * An empty typeId means no template-type filter; onActivityResult resets it to "" whenever the
	 * chooser returns no id.
	 */
	private String typeId = "";
	private String typeName = "全部";
	
	/**
	 * Each ChooseObject id is a distinct power of two, so getStateType can add the chosen ids into
	 * one bitmask.
	 */
	List<ChooseObject> stateType = new ArrayList<ChooseObject>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projec_activity_tasksearchnew);

		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("项目任务搜索");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "确认搜索", 0);
		
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search_strkey = (EditText) findViewById(R.id.edit_search_strkey);
		layout_createuser = findViewById(R.id.layout_createuser);
		tv_createuser = (TextView) findViewById(R.id.tv_createuser);
		layout_chargeuser = findViewById(R.id.layout_chargeuser);
		tv_chargeuser = (TextView) findViewById(R.id.tv_chargeuser);
		layout_checkuser = findViewById(R.id.layout_checkuser);
		tv_checkuser = (TextView) findViewById(R.id.tv_checkuser);
		layout_partuser = findViewById(R.id.layout_partuser);
		tv_partuser = (TextView) findViewById(R.id.tv_partuser);
		layout_state = findViewById(R.id.layout_state);
		tv_state = (TextView) findViewById(R.id.tv_state);
		layout_model = findViewById(R.id.layout_model);
		tv_model = (TextView) findViewById(R.id.tv_model);
		view_unedit = findViewById(R.id.view_unedit);
		
		// Clearing first keeps the list from gaining duplicates if this method runs again. By
		// default the first four states are chosen, which gives a mask of 2+4+8+16=30, and the
		// deleted or revoked state is left out.
		stateType.clear();
		stateType.add(new ChooseObject(2, "待受理", true, ""));
		stateType.add(new ChooseObject(4, "已受理", true, ""));
		stateType.add(new ChooseObject(8, "已完成", true, ""));
		stateType.add(new ChooseObject(16, "已审核", true, ""));
		stateType.add(new ChooseObject(32, "已删除或已撤销", false, ""));

		initStateType();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_createuser.setOnClickListener(this);
		layout_chargeuser.setOnClickListener(this);
		layout_checkuser.setOnClickListener(this);
		layout_partuser.setOnClickListener(this);
		layout_state.setOnClickListener(this);
		layout_model.setOnClickListener(this);
		// The empty listener makes view_unedit clickable, so taps on it are consumed and do not
		// reach the views beneath it.
		view_unedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This runs on every edit, so clearing the task-number field hides the overlay
				// again.
				if (TextUtils.isEmpty(s)) {
					view_unedit.setVisibility(View.GONE);
				}else {
					view_unedit.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	

	@Override
	protected void init() {
		// isShowModuleLink and isShowModuleLinkChooseMore are forwarded unchanged to the result
		// screen in clickBar, and isShowModuleLink also gates the delayed finish in the receiver.
		prjId = getIntent().getStringExtra("prjId");
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
		isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
		initBroadCast();

	}

	private void initStateType() {
		// Joins the names of the chosen states with commas, using num to decide whether a
		// separator is needed. If no state is chosen, the label is set to empty text.
		StringBuffer sb = new StringBuffer();
		int num = 0;
		for (int i = 0; i < stateType.size(); i++) {
			if (stateType.get(i).isChoose()) {
				if (num == 0) {
					sb.append(stateType.get(i).getShowStr());
				}else {
					sb.append("," + stateType.get(i).getShowStr());
				}
				num++;
			}
		}
		tv_state.setText(sb.toString());
	}
	
	private int getStateType() {
		// Because every id is a distinct power of two, the sum equals a bitwise OR. For example,
		// choosing 待受理 and 已完成 gives 2+8=10, and choosing nothing gives 0.
		int chooseState = 0;
		for (int i = 0; i < stateType.size(); i++) {
			if (stateType.get(i).isChoose()) {
				chooseState = chooseState + stateType.get(i).getId();
			}
		}
		return chooseState;
	}
	
	
	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("searchData", getSearchMap());
			bundle.putBoolean("isMLChoose", isShowModuleLink);
			bundle.putBoolean("isChooseMore", isShowModuleLinkChooseMore);
			startActivity(ProjectTaskSearchResultActivity.class, bundle);
		}
	}
	
	private HashMap<String, String> getSearchMap(){
		HashMap<String, String> searchMap = new HashMap<String, String>();
		
		
		searchMap.put("prjId", prjId);
		// When the task-number field is empty, every filter is sent and unset users become empty
		// names. Otherwise only prjId and taskId go out, and the other filters are ignored.
		if (TextUtils.isEmpty(edit_search.getText().toString())) {
			
			searchMap.put("searchText", edit_search_strkey.getText().toString());
			searchMap.put("creatorUserName", createUser == null ? "" : createUser.getName());
			searchMap.put("acceptUserName", chargeUser == null ? "" : chargeUser.getName());
			searchMap.put("closeUserName", checkUser == null ? "" : checkUser.getName());
			searchMap.put("attendUserName", partUser == null ? "" : partUser.getName());
			// The mask is sent as a decimal string, for example "30" with the default states.
			searchMap.put("taskStatus", getStateType()+"");
			searchMap.put("taskTplTypeId", TextUtils.isEmpty(typeId)? "":typeId);
		}else {
			searchMap.put("taskId", edit_search.getText().toString());
		}
		
		return searchMap;
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			// The transition animation is applied after finish so it plays as this screen closes.
			AnimationUtil.LeftIn(this);
			break;

		case R.id.layout_createuser:
			// Passes the current choice and this field's request code, so the result comes back to
			// the REQUEST_EMEMBER_Create case.
			UserShowUtils.startChooseMeberActivityOne(this, createUser, 40, REQUEST_EMEMBER_Create);
			break;
			
		case R.id.layout_chargeuser:
			UserShowUtils.startChooseMeberActivityOne(this, chargeUser, 40, REQUEST_EMEMBER_Charge);
			break;
		
		case R.id.layout_checkuser:
			UserShowUtils.startChooseMeberActivityOne(this, checkUser, 40, REQUEST_EMEMBER_Check);
			break;
		
		case R.id.layout_partuser:
			UserShowUtils.startChooseMeberActivityOne(this, partUser, 40, REQUEST_EMEMBER_Part);
			break;
		
		case R.id.layout_state:
			// The dialog gets a new list that holds the same ChooseObject references as stateType.
			// Only on confirm does the dialog's result replace the contents of stateType and
			// rebuild the label.
			List<ChooseObject> chooseTypes = new ArrayList<ChooseObject>();
			chooseTypes.clear();
			chooseTypes.addAll(stateType);
			ListChooseMoreObjectDialog list = new ListChooseMoreObjectDialog(this, "请选择",
					chooseTypes) {
				@Override
				public void doBtn1Click() {
					super.doBtn1Click();
					List<ChooseObject> chooseTypes = getChooseList();
					stateType.clear();
					stateType.addAll(chooseTypes);
					initStateType();
				}
			};
			list.show();
			break;
		
		case R.id.layout_model:
			// The chosen model id and name return through the REQUEST_MODELTYPE case.
			startActivityForResult(new Intent(this, TaskChooseModelListToSearchActivity.class), REQUEST_MODELTYPE);
			break;

		default:
			break;
		}

	}
	
	protected void initBroadCast() {
		receiver = new ModuleLinkReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				intentFilter);
	}
	
	class ModuleLinkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the screen is already finishing are ignored, so finish
			// is not triggered twice.
			if (!isFinishing()) {
				String action = intent.getAction();
				if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {
					// A module-link change closes this screen at once and without animation.
					finish();
				} else if ("com.eltatro.oa.ui.modulecorrel.back".equals(action)) {
					if (isShowModuleLink) {
						// The back action closes the screen only in module-link mode. The close is
						// posted 50 ms later on the thread's looper and uses finishAndAnimation.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finishAndAnimation();
							}
						}, 50);
					}
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null if init never ran, so the guard avoids unregistering a receiver
		// that was never registered.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}
	
	private ModuleLinkReceiver receiver;
	
	
	protected void startTaskChooseMemberActivity(int request) {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", 9);
		startActivityForResult(intent, request);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EMEMBER_Create:
			// Null data, as when the chooser is left without a result, keeps the current
			// selection. Data without friendModel clears the filter back to 全部. The early return
			// is harmless because nothing follows the switch.
			if (data != null) {
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if (friendModel == null) {
					tv_createuser.setText("全部");
					createUser = null;
					return;
				}
				tv_createuser.setText(friendModel.getName());
				createUser = friendModel;
			}
			break;
			
		case REQUEST_EMEMBER_Charge:
			if (data != null) {
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if (friendModel == null) {
					tv_chargeuser.setText("全部");
					chargeUser = null;
					return;
				}
				tv_chargeuser.setText(friendModel.getName());
				chargeUser = friendModel;
			}
			break;
			
		case REQUEST_EMEMBER_Check:
			if (data != null) {
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if (friendModel == null) {
					tv_checkuser.setText("全部");
					checkUser = null;
					return;
				}
				tv_checkuser.setText(friendModel.getName());
				checkUser = friendModel;
			}
			break;
			
		case REQUEST_EMEMBER_Part:
			if (data != null) {
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if (friendModel == null) {
					tv_partuser.setText("全部");
					partUser = null;
					return;
				}
				tv_partuser.setText(friendModel.getName());
				partUser = friendModel;
			}
			break;
			
		case REQUEST_MODELTYPE:
			if (data != null) {
				String Id = data.getStringExtra("modelId");
				String name = data.getStringExtra("TypeName");
				// An empty id or name resets the filter to its defaults, "" and 全部, so returning
				// without a type clears the model filter.
				if (TextUtils.isEmpty(Id)) Id = "";
				if (TextUtils.isEmpty(name)) name = "全部";
				typeId = Id;
				typeName = name;
				tv_model.setText(typeName);
			}
			break;
			
		default:
			break;
		}
	}
	

	
}
