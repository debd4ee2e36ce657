/*
 * Collects approval search criteria: an approval id, a keyword, a date range that defaults to the
 * last month, an application type and a creator. The right action-bar button starts
 * ApproveSearchResultActivity with these in a Bundle. onCreate runs findViewById, setListener and
 * init in order, then requests the type list. Its HTTP callback fills showList, which the type
 * dialog reads, with an "all types" entry that has an empty id at the front. The creator comes
 * back through onActivityResult. A local broadcast receiver, registered in init and unregistered
 * in onDestroy, closes the screen during the module-link flow.
 */
package com.eltatro.oa.ui.approveinfo.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.UserShowUtils;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.approve.ApprovalTypeLstModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***  审批搜索
 */
public class ApproveSearchNewActivity extends BaseTaskActivity implements View.OnClickListener{

	private View layout_createuser;
	private View layout_starttime,layout_endtime;
	private TextView tv_starttime,tv_endtime;
	private TextView tv_createuser;
	private EditText edit_search,edit_search_strkey;

	private LinearLayout relative_sch_type;
	private TextView tv_search_type;
	private int type=0;
	private UserModel createUser;
	/**
	 * Request code that onActivityResult matches to recognise the result from the member chooser.
	 */
	private static final int REQUEST_EMEMBER_Create=1;
	/**
	 * Stays null until a type is picked, so the bundle carries null for typeId when no type was
	 * chosen.
	 */
	private String typeId;
	
	/**
	 * The default range is one month before today through today. Both values are strings in
	 * TimeUtil.getTime2 format, shown by findViewById and sent unchanged in the search bundle.
	 */
	private String startTime = TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()), -1);
	private String endTime = TimeUtil.getTime2(new Date());
	private List<ApprovalTypeLstModel> showList=new ArrayList<ApprovalTypeLstModel>();
	/**
	 * Rebuilt on each opening of the type dialog, so it always mirrors the current showList.
	 */
	private List<String> choModelItems=new ArrayList<String>();
	
	private View view_unedit;
	/**
	 * 关联新增，返回广播接收器
	 */
	private ModuleLinkReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_searchnew);
		findViewById();
		setListener();
		init();
		http_get_model_list();
	}
	
	@Override
	protected void findViewById() {
		btn_back=(ImageView)findViewById(R.id.btn_back);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("审批搜索");
		
		layout_right2=(ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "确认搜索",0);
		
		edit_search=(EditText) findViewById(R.id.edit_search);
		edit_search_strkey=(EditText) findViewById(R.id.edit_search_strkey);
		layout_starttime=findViewById(R.id.layout_starttime);
		tv_starttime=(TextView) findViewById(R.id.tv_starttime);
		layout_endtime=findViewById(R.id.layout_endtime);
		tv_endtime=(TextView) findViewById(R.id.tv_endtime);
		layout_createuser=findViewById(R.id.layout_createuser);
		tv_createuser=(TextView) findViewById(R.id.tv_createuser);
		view_unedit=findViewById(R.id.view_unedit);
		
		relative_sch_type=(LinearLayout) findViewById(R.id.relative_sch_type);
		tv_search_type=(TextView) findViewById(R.id.tv_search_type);
		
		// The fields show the defaults until a dialog replaces them.
		tv_starttime.setText(startTime);
		tv_endtime.setText(endTime);
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_starttime.setOnClickListener(this);
		layout_endtime.setOnClickListener(this);
		layout_createuser.setOnClickListener(this);
		relative_sch_type.setOnClickListener(this);
		// 遮罩层吞掉点击
		view_unedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text in the approval-id field shows the overlay, whose listener swallows
				// taps on what it covers. Clearing the field hides it again.
				if (TextUtils.isEmpty(s))
					view_unedit.setVisibility(View.GONE);
				else
					view_unedit.setVisibility(View.VISIBLE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
			}
			@Override 
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	protected void init() {
		// The module-link flags come from the launching intent. They default to off and
		// multi-select on, and are passed unchanged to the result screen.
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
		isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
		// The receiver registered here is released in onDestroy.
		initBroadCast();
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			Bundle bundle=new Bundle();
			// Empty fields are sent as empty strings, and an empty creatorUserId stands for all
			// creators.
			bundle.putString("approvalId", edit_search.getText().toString());
			bundle.putString("from", startTime);
			bundle.putString("to", endTime);
			bundle.putString("typeId", typeId);
			bundle.putString("creatorUserId", createUser==null?"":createUser.getId());
			bundle.putString("searchText", edit_search_strkey.getText().toString());
			bundle.putBoolean("isMLChoose", isShowModuleLink);
			bundle.putBoolean("isChooseMore", isShowModuleLinkChooseMore);
			startActivity(ApproveSearchResultActivity.class, bundle);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_sch_type:
			showTypePopup();
			break;
		case R.id.layout_createuser:
			UserShowUtils.startChooseMeberActivityOne(this, createUser, 40, REQUEST_EMEMBER_Create);
			break;
		case R.id.layout_starttime:
			 new TimeDialog(this, startTime, 1,"开始时间") {
                 @Override
                 public void doBtn1Click(String time) {
                     super.doBtn1Click(time);

                     // A start time is accepted only when TimeUtil.isBigDay(endTime, time)
                     // approves it against the current end. Otherwise a message is shown and the
                     // dialog stays open for another pick.
                     if (TimeUtil.isBigDay(endTime, time)) {
                         tv_starttime.setText(time);
                         startTime = time;
                         dismiss();
                     } else {
                         showShortMessage("开始时间必须在结束时间之前，请重新选择时间");
                     }
                 }
             }.show();
			break;
		case R.id.layout_endtime:
			 new TimeDialog(this, endTime, 1, "结束时间") {
                 @Override
                 public void doBtn1Click(String time) {
                     super.doBtn1Click(time);
                     // Mirrors the start check: the end is kept only when TimeUtil.isBigDay(time,
                     // startTime) approves it against the current start.
                     if (TimeUtil.isBigDay(time, startTime)) {
                         tv_endtime.setText(time);
                         endTime = time;
                         dismiss();
                     } else {
                         showShortMessage("结束时间必须在开始时间之后，请重新选择时间");
                     }
                 }
             }.show();
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}


	/**
	 * 显示类型选择列表
	 */
	private void showTypePopup() {
		// Labels are built from showList in order, so a dialog position indexes showList directly.
		// Position 0 is the "all types" entry, and its empty id clears the type filter. Before the
		// response arrives, the list is empty.
		choModelItems=new ArrayList<String>();
		for (int i = 0; i < showList.size(); i++) {
			choModelItems.add(showList.get(i).getTypeName());
		}
		ListChooseDialog listDialog=new ListChooseDialog(this, R.style.oa_MyDialogStyleTop, "选择申请类型", choModelItems);
		listDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
			@Override
			public void itemClick(ListChooseDialog dialog, int position) {
				tv_search_type.setText(showList.get(position).getTypeName());
				typeId=showList.get(position).getTypeId();
				dialog.dismiss();
			}
		});
		listDialog.show();
	}

	/**
	 * 初始化广播接收器
	 */
	protected void initBroadCast() {
		receiver = new ModuleLinkReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 关联新增，返回广播接收器 **/
		if (receiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 switch  (requestCode)   { 
         case  REQUEST_EMEMBER_Create: 
	        	// A null Intent, such as from a cancelled chooser, leaves the current creator
	        	// unchanged. A null friendModel resets the creator to all.
	        	if (data != null) {
	        		UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel"); 
					if (friendModel==null) {
						tv_createuser.setText("全部");
						createUser=null;
					}else {
						tv_createuser.setText(friendModel.getName());
						createUser=friendModel;
					}
				}
               break; 
	   } 
	}
	
	/**
	 * 获取申请类型列表
	 */
	private void http_get_model_list() {
		params = new HashMap<String, String>();
		// The number 47 tags this request, and the handler matches it through msg.arg1.
		params.put("noUseForGetAll", "true");

		AsyncHttpTask.execute(httpHandler, params, 47);
	}
	
	/** 用于接受网络请求后结果的回调 */
	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On an error or a null result, both loading dialogs are hidden and showList keeps
				// its earlier contents, which are empty at first.
				if (!"".equals(error) || result == null) {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
					return;
				} else {
					hideNoBgLoadingDlg();
				}
				switch (msg.arg1) {
				case 47:
					// 所有的申请类型
					showList= GsonUtil.getApprovalTypeLstModelList(result);
					// A failed parse gives an empty list, so the "all types" entry can still be
					// inserted.
					if (showList == null)
						showList = new ArrayList<ApprovalTypeLstModel>();
					
					ApprovalTypeLstModel topModel=new ApprovalTypeLstModel();
					topModel.setTypeId("");
					topModel.setTypeName("全部申请类型");
					// Inserted at index 0 so it heads the type dialog.
					showList.add(0, topModel);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};
	
	class ModuleLinkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored once the activity is already finishing.
			if (!ApproveSearchNewActivity.this.isFinishing()) {
				String action = intent.getAction();
				if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {// 关联页面跳转
					ApproveSearchNewActivity.this.finish();
				} else if ("com.eltatro.oa.ui.modulecorrel.back".equals(action)) {// 返回
					// Going back closes this screen only in module-link choose mode, after a 50 ms
					// delay.
					if (isShowModuleLink) {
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
}
