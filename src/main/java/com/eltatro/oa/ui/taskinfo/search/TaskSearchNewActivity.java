/*
 * Collects task search criteria on one form and passes them to TaskSearchResultActivity as a
 * serializable string map. onCreate runs findViewById, setListener and init in that order, because
 * the later two use the views and the default status list set up by the first. Clicks open date
 * dialogs, a status multi-choice dialog, a date-kind list, or other activities for people and the
 * template type. Their answers are stored in fields that getSearchMap reads when the right bar
 * button is pressed. A local broadcast receiver, registered in init and unregistered in onDestroy,
 * closes the screen on module-link events.
 */
package com.eltatro.oa.ui.taskinfo.search;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.publicclass.UserShowUtils;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListToSearchActivity;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.dialog.ChooseObject;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseMoreObjectDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskSearchNewActivity extends BaseTaskActivity implements View.OnClickListener{
	/**
	 * edit_search holds a task id; when it is non-empty, getSearchMap sends only that id and the
	 * task type and ignores every other field below.
	 */
	private EditText edit_search,edit_search_strkey;
	//时间搜索
	private View layout_starttime,layout_endtime;
	private TextView tv_starttime,tv_endtime;
	//人员搜索
	//创建人
	private View layout_createuser;
	private TextView tv_createuser;
	//承担人
	private View layout_chargeuser;
	private TextView tv_chargeuser;
	//审核人
	private View layout_checkuser;
	private TextView tv_checkuser;
	//参与人
	private View layout_partuser;
	private TextView tv_partuser;

	//状态搜索
	private View layout_state;
	private TextView tv_state;
	
	//类型搜索
	private View layout_model;
    private TextView tv_model;
	//是否项目任务
	private View layout_isproject;
	private CheckBox checkBox_choose_state;
	//客户搜索
	private View layout_clientname;
	private EditText edit_search_clientname;

	/**
	 * Shown while edit_search has text. Its empty click listener makes it consume taps on itself,
	 * so those taps do nothing.
	 */
	private View view_unedit;
	private TextView tv_time_title;

	/**
	 * Maps each date-kind label to the code sent as dateType. The text of tv_time_title must equal
	 * one of these keys for the lookup in getSearchMap to find a code.
	 */
	private Map<String, Integer> timeTypes = new HashMap<String, Integer>();//搜索类型的列表
	/**
	 * Read from the "type" extra in init. 0 hides the client name field and sends taskType "0";
	 * any other value shows the field and sends "1".
	 */
	private int type = 0;
	//默认时间为三个月前至今天
	private String startTime = TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()), -3),endTime = TimeUtil.getTime2(new Date());
	UserModel createUser,chargeUser,checkUser,partUser;
	/**
	 * Stays "" until the template chooser returns a non-empty modelId; "" is sent as
	 * taskTplTypeId, with no template filter applied on this side.
	 */
	private String typeId = "";//模版id
	private String typeName = "全部";//模版名称

	//状态的集合
	List<ChooseObject> stateType = new ArrayList<ChooseObject>();
	/**
	 * Request codes that onActivityResult switches on; 1 to 4 equal the last argument passed to
	 * UserShowUtils for the creator, charge, check and participant rows.
	 */
	private static final int REQUEST_EMEMBER_Create = 0x01;
	private static final int REQUEST_EMEMBER_Charge = 0x02;
	private static final int REQUEST_EMEMBER_Check = 0x03;
	private static final int REQUEST_EMEMBER_Part = 0x04;
	private static final int REQUEST_MODELTYPE = 0x05;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_activity_searchnew);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("任务搜索");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "确认搜索", 0);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search_strkey = (EditText) findViewById(R.id.edit_search_strkey);
		layout_starttime = findViewById(R.id.layout_starttime);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		layout_endtime = findViewById(R.id.layout_endtime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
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
		layout_isproject = findViewById(R.id.layout_isproject);
		checkBox_choose_state = (CheckBox) findViewById(R.id.checkBox_choose_state);
		layout_clientname = findViewById(R.id.layout_clientname);
		edit_search_clientname = (EditText) findViewById(R.id.edit_search_clientname);
		view_unedit = findViewById(R.id.view_unedit);
		tv_time_title = (TextView) findViewById(R.id.tv_time_title);

		// The labels start out matching the default startTime and endTime, so the form shows the
		// range that is sent if the user never opens a date dialog.
		tv_starttime.setText(startTime);
		tv_endtime.setText(endTime);
		
		timeTypes.put("创建日期", 1);
		timeTypes.put("完成日期", 2);
		timeTypes.put("审核日期", 3);
		timeTypes.put("截止日期", 4);

		// Each id is a distinct bit (2, 4, 8, 16, 32), so getStateType can add the chosen ids into
		// one flag value. The first four start chosen and the deleted/revoked state does not.
		stateType.clear();
		stateType.add(new ChooseObject(2, "待受理", true,""));
		stateType.add(new ChooseObject(4, "已受理", true,""));
		stateType.add(new ChooseObject(8, "已完成", true,""));
		stateType.add(new ChooseObject(16, "已审核", true,""));
		stateType.add(new ChooseObject(32, "已删除或已撤销", false,""));
		// Fills tv_state now, so the label matches the default choices before any dialog is
		// opened.
		initStateType();
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_starttime.setOnClickListener(this);
		layout_endtime.setOnClickListener(this);
		layout_createuser.setOnClickListener(this);
		layout_chargeuser.setOnClickListener(this);
		layout_checkuser.setOnClickListener(this);
		layout_partuser.setOnClickListener(this);
		layout_state.setOnClickListener(this);
		layout_model.setOnClickListener(this);
		layout_isproject.setOnClickListener(this);
		tv_time_title.setOnClickListener(this);
		view_unedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {};
		});
		
		// Only onTextChanged acts: it keeps view_unedit visible exactly while a task id is typed.
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					view_unedit.setVisibility(View.GONE);
				}else{
					view_unedit.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
	}
	
	@Override
	protected void init() {
    	//强势链接部分
    	isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
    	isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
		//获取传入的type
		type = getIntent().getIntExtra("type",0);
        if(type == 0){
        	layout_clientname.setVisibility(View.GONE);
        }else{
        	layout_clientname.setVisibility(View.VISIBLE);
        }
    	//强势链接部分
    	initBroadCast();
	}
	//初始时候的状态方法
	private void initStateType(){
		// Joins the names of the chosen states with commas and no leading comma: with the defaults
		// this gives four names. If nothing is chosen the label becomes empty.
		StringBuffer s = new StringBuffer();
		int num = 0;
		for(int i = 0; i < stateType.size();i++){
			if(stateType.get(i).isChoose()){
				if(num == 0){
					s.append(stateType.get(i).getShowStr());
				}else {
					s.append("," + stateType.get(i).getShowStr());
				}
				num++;
			}
		}
		tv_state.setText(s.toString());
	}
	//得到状态的类型
	private int getStateType(){
		// Sums the ids of the chosen states. With the defaults 2+4+8+16 = 30, all five give 62,
		// and none gives 0. Because each id is a separate bit, the sum equals a bitwise OR.
		int taskStatus = 0;
		for(int i = 0; i < stateType.size();i++){
			if(stateType.get(i).isChoose()){
				taskStatus += stateType.get(i).getId();
			}
		}
		return taskStatus;
	}

	protected void clickBar(View v) {
		switch (v.getId()) {
		// The confirm button builds the map, forwards both module-link flags, and opens the result
		// screen; this screen stays open underneath.
		case R.id.layout_right2:
			Bundle b = new Bundle();
			b.putSerializable("searchData", getSearchMap());
	    	b.putBoolean("isMLChoose", isShowModuleLink);
	    	b.putBoolean("isChooseMore", isShowModuleLinkChooseMore);
			startActivity(TaskSearchResultActivity.class,b);
			break;

		default:
			break;
		}
	}
	/**
	 * 得到搜索的字段
	 */
	private HashMap<String, String> getSearchMap(){
		HashMap<String, String> map = new HashMap<String, String>();
		// Only two values are possible: "0" when type is 0, otherwise "1".
		map.put("taskType", type == 0 ? 0+"" : 1+"");
		if(TextUtils.isEmpty(edit_search.getText().toString())){//如果任务Id为空
			map.put("searchText", edit_search_strkey.getText().toString());
			// The code is looked up from the label currently shown in tv_time_title, which the
			// date-kind dialog sets to one of the four keys.
			map.put("dateType",""+timeTypes.get(tv_time_title.getText().toString()));
			map.put("startDate",startTime);
			map.put("endDate",endTime);
			// A null user means no person filter was chosen; it is sent as an empty name rather
			// than omitted.
			map.put("creatorUserName",createUser == null ? "" : createUser.getName());
			map.put("acceptUserName",chargeUser == null ? "" : chargeUser.getName());
			map.put("closeUserName",checkUser == null ? "" : checkUser.getName());
			map.put("attendUserName",partUser == null ? "" : partUser.getName());
			map.put("includePrjTask",checkBox_choose_state.isChecked() ? "True" : "False");
			map.put("taskStatus",""+getStateType());
			map.put("taskTplTypeId",TextUtils.isEmpty(typeId) ? "" : typeId);
			map.put("orderByFieldName","TaskId");
			// Sorting is fixed here and cannot be changed from the form.
			map.put("orderByAscDesc",""+2);
			map.put("clientName",edit_search_clientname.getText().toString());
		}else{
			// Only taskType and taskId are sent in this branch, so dates, people, status, template
			// and client name are dropped.
			map.put("taskId", edit_search.getText().toString());
		}
		
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回事件
			finish();
			AnimationUtil.LeftIn(TaskSearchNewActivity.this);
			break;

		case R.id.layout_starttime://开始时间
			// Stores the picked time and closes the dialog only when TimeUtil.isBigDay(endTime,
			// time) accepts it. Otherwise the dialog stays open with a message, so startTime is
			// changed only after passing that check against the current endTime.
			new TimeDialog(this,startTime,1,"开始时间"){
				public void doBtn1Click(String time) {
					super.doBtn1Click(time);
					if(TimeUtil.isBigDay(endTime, time)){
						tv_starttime.setText(time);
						startTime = time;
						dismiss();
					}else{
						showShortMessage("开始时间必须在结束时间之前，请重新选择时间");
					}
				};
			}.show();
			break;
			
		case R.id.layout_endtime://结束时间
			new TimeDialog(this,endTime,1,"结束时间"){
				public void doBtn1Click(String time) {
					super.doBtn1Click(time);
					// Mirror of the start check: the picked time goes first and startTime second,
					// and on rejection the dialog stays open and endTime is unchanged.
					if(TimeUtil.isBigDay(time, startTime)){
						tv_endtime.setText(time);
						endTime = time;
						dismiss();
					}else{
						showShortMessage("结束时间必须在开始时间之后，请重新选择时间");
					}
				};
			}.show();
			break;
			
		case R.id.layout_createuser://创建人
			// The current choice is passed along. The result is handled in onActivityResult under
			// REQUEST_EMEMBER_Create, which equals the final argument 1.
			UserShowUtils.startChooseMeberActivityOne(TaskSearchNewActivity.this, createUser, 40, 1);
			break;
			
		case R.id.layout_chargeuser://承担人
			UserShowUtils.startChooseMeberActivityOne(TaskSearchNewActivity.this, chargeUser, 40, 2);
			break;
			
		case R.id.layout_checkuser://审核人
			UserShowUtils.startChooseMeberActivityOne(TaskSearchNewActivity.this, checkUser, 40, 3);
			break;
			
		case R.id.layout_partuser://参与人
			UserShowUtils.startChooseMeberActivityOne(TaskSearchNewActivity.this, partUser, 40, 4);
			break;
			
		case R.id.layout_state:// 任务状态
			
			// The dialog gets its own list container built from stateType. stateType is replaced
			// only when the confirm button runs doBtn1Click, and the label is then rebuilt from
			// it.
			final List<ChooseObject> chooseTypes = new ArrayList<ChooseObject>();
			chooseTypes.clear();
			chooseTypes.addAll(stateType);
			ListChooseMoreObjectDialog typeDialog = new ListChooseMoreObjectDialog(this, "请选择", chooseTypes){
				public void doBtn1Click() {
					super.doBtn1Click();
					List<ChooseObject> list = getChooseList();
					stateType.clear();
					stateType.addAll(list);
					initStateType();
				};
			};
			typeDialog.show();
			
			break;
		case R.id.layout_model://任务类型
			startActivityForResult(new Intent(this,TaskChooseModelListToSearchActivity.class),REQUEST_MODELTYPE);
			break;
		case R.id.tv_time_title:
			// Must list the same four labels as the keys of timeTypes, because the chosen label is
			// later used as the lookup key.
			final List<String> timeTypeNames = new ArrayList<String>();
			timeTypeNames.add("创建日期");
			timeTypeNames.add("完成日期");
			timeTypeNames.add("审核日期");
			timeTypeNames.add("截止日期");
			
			ListChooseDialog timeListDialog = new ListChooseDialog(this, "请选择", timeTypeNames);
			timeListDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
				@Override
				public void itemClick(ListChooseDialog dialog, int position) {
					tv_time_title.setText(timeTypeNames.get(position));
					dialog.dismiss();
				}
			});
			timeListDialog.show();
			break;
		case R.id.layout_isproject:
			// Lets a tap anywhere on the row flip the checkbox. Its state becomes "True" or
			// "False" in includePrjTask.
			checkBox_choose_state.setChecked(checkBox_choose_state.isChecked() ? false : true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 强势链接部分
	 */
	//强势链接切换与返回的
	protected void initBroadCast(){
		receiver = new ModuleLinkReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where init never ran, so no receiver was registered.
		if(receiver!=null)LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	private ModuleLinkReceiver receiver;
	class ModuleLinkReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts once the activity is already finishing, so finish is not
			// triggered twice.
			if(!isFinishing()){
				String action = intent.getAction();
				if("com.eltatro.oa.ui.modulecorrel.Change".equals(action)){
					finish();
				}else if("com.eltatro.oa.ui.modulecorrel.back".equals(action)){
			    	if(isShowModuleLink){
			    		// Defers finishAndAnimation by 50 ms through a Handler on the current
			    		// thread's looper rather than calling it inside onReceive; this only
			    		// happens when the screen was opened with isMLChoose true.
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
	//开启选择人员
	protected void startTaskChooseMemberActivity(int requestCode) {
		// Opens ChooseMemberActivity with type 9; its result is delivered to onActivityResult
		// under the given requestCode.
		Intent i = new Intent(this, ChooseMemberActivity.class);
		i.putExtra("type", 9);
		startActivityForResult(i, requestCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked. A null data intent leaves the current choice
		// untouched.
		switch (requestCode) {
		case REQUEST_EMEMBER_Create:
			if(data!=null){
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				// A result without a friendModel clears the filter: the label returns to "全部" and
				// the field becomes null, which getSearchMap sends as an empty name.
				if(friendModel ==  null){
					tv_createuser.setText("全部");
					createUser = null;
				}else{
					tv_createuser.setText(friendModel.getName());
					createUser = friendModel;
				}
			}
			break;
		case REQUEST_EMEMBER_Charge:
			if(data!=null){
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if(friendModel ==  null){
					tv_chargeuser.setText("全部");
					chargeUser = null;
				}else{
					tv_chargeuser.setText(friendModel.getName());
					chargeUser = friendModel;
				}
			}
			break;
		case REQUEST_EMEMBER_Check:
			if(data!=null){
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if(friendModel ==  null){
					tv_checkuser.setText("全部");
					checkUser = null;
				}else{
					tv_checkuser.setText(friendModel.getName());
					checkUser = friendModel;
				}
			}
			break;
		case REQUEST_EMEMBER_Part:
			if(data!=null){
				UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
				if(friendModel ==  null){
					tv_partuser.setText("全部");
					partUser = null;
				}else{
					tv_partuser.setText(friendModel.getName());
					partUser = friendModel;
				}
			}
			break;
		case REQUEST_MODELTYPE:
			if(data!=null){
				String Id = data.getStringExtra("modelId");
				String name = data.getStringExtra("TypeName");
				// Normalises missing values: an empty id becomes "" (no template filter), and an
				// empty name is shown as "全部".
				Id = TextUtils.isEmpty(Id) ? "": Id;
				name = TextUtils.isEmpty(name) ? "全部" : name;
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
