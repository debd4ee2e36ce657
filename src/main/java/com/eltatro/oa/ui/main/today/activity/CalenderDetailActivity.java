/*
 * Shows and saves one user's calendar entry for a single day. It reads the user, day and mode from
 * the intent and requests the entry (code 576). The handler then fills the text, the approval row,
 * the record count and the approval-type grid, and stores the entry's id, version, content and
 * type list in fields. Leaving through the back button or the back key either just closes the
 * screen or, when editing is allowed, picks the checked type from the grid and posts an add (577)
 * or edit (578). The reply to that post finishes the activity.
 */
package com.eltatro.oa.ui.main.today.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.ui.main.today.adapter.CalGridDatailAdapter;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.CalendarEventModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderDetailActivity extends BaseTodayActivity implements View.OnClickListener {

	
	public HttpHandler httpHandler;
	public Context context;
	public TextView calender_detail_text;
	public EditText calender_detail_edittext;
	public TextView calender_detail_time,shenpi_name,detail_text;
	public RelativeLayout relalay_detail_shenpi;
	public RelativeLayout relalay_detail_num;
	/**
	 * id and version start as empty strings. An edit sent before the detail reply has set them
	 * carries empty values.
	 */
	public String approvalId,id = "",version = "";
	public CalGridDatailAdapter cDatailAdapter;
	public GridView calender_detail_gridview;
	public String time,date,userId,newOrEdit;
	/**
	 * Assigned in findViewById, so it holds the most recently created instance.
	 */
	public static CalenderDetailActivity instance = null;
	public boolean isCheck = false;
	public boolean canAddOrEditEvent;
	public boolean canEditApprove;
	public List<StringStringPairModel> ApproveTypeBindList;
	public String ApproveTypeBindId;//选择群组节点的ApproveTypeBindId
	public String contact;//日历内容

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_activity_calender_detail);
		// init sends the detail request through httpHandler, so the handler is built first.
		initHttpHandler();
		// init runs before findViewById, because findViewById reads time, canAddOrEditEvent and
		// newOrEdit. The intent must carry "neworedit", or the equals calls throw on null.
		init();
		findViewById();
		setListener();
	}
	@Override
	protected void findViewById() {
		instance = this;
		context = this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("日历详情");

		relalay_detail_shenpi = (RelativeLayout) findViewById(R.id.relalay_detail_shenpi);
		relalay_detail_shenpi.setOnClickListener(this);
		shenpi_name = (TextView) findViewById(R.id.shenpi_name);
		calender_detail_text = (TextView) findViewById(R.id.calender_detail_text);
		calender_detail_time = (TextView) findViewById(R.id.calender_detail_time);

		calender_detail_edittext = (EditText) findViewById(R.id.calender_detail_edittext);
		relalay_detail_num = (RelativeLayout) findViewById(R.id.relalay_detail_num);

		detail_text = (TextView) findViewById(R.id.detail_text);
		calender_detail_time.setText(time);
		calender_detail_gridview = (GridView) findViewById(R.id.calender_detail_gridview);

		// Read-only mode shows the plain text view, and editable mode shows the input field in its
		// place.
		if(canAddOrEditEvent == true){
			calender_detail_text.setVisibility(View.GONE);
			calender_detail_edittext.setVisibility(View.VISIBLE);
		}else{
			calender_detail_text.setVisibility(View.VISIBLE);
			calender_detail_edittext.setVisibility(View.GONE);
		}
		// In add mode the field gets TYPE_NULL, so it takes no soft-keyboard text. In edit mode it
		// takes plain text.
		if(newOrEdit.equals("add")){
			calender_detail_edittext.setHintTextColor(Color.parseColor("#cccccc"));
			calender_detail_edittext.setInputType(InputType.TYPE_NULL);
		}else if(newOrEdit.equals("edit")){
			calender_detail_edittext.setHintTextColor(Color.parseColor("#969797"));
			calender_detail_edittext.setInputType(InputType.TYPE_CLASS_TEXT);
		}

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		relalay_detail_num.setOnClickListener(this);
	}

	@Override
	protected void init() {
		time = getIntent().getStringExtra("time");
		userId = getIntent().getStringExtra("userId");
		date = getIntent().getStringExtra("date");
		// With the flag absent the default is false, so the screen opens read-only.
		canAddOrEditEvent = getIntent().getBooleanExtra("canAddOrEditEvent",false);
		newOrEdit = getIntent().getStringExtra("neworedit");
		http_get_calender_detail(userId,date);
	}

	/*新建日历*/
	private void http_get_calender_add(){
		// params is inherited and replaced on each request. Content comes from the input field,
		// and ApproveTypeBindId is whatever getAppId last left.
		params = new HashMap<String,String>();
		params.put("model", "");
		params.put("Date", date);
		params.put("Content",calender_detail_edittext.getText().toString());
		params.put("ApproveTypeBindId",ApproveTypeBindId);
		// The handler's switch on msg.arg1 matches this code to route the reply.
		AsyncHttpTask.execute(httpHandler, params, 577);
	}

	/*编辑日历*/
	private void http_get_calender_edit(){
		params = new HashMap<String,String>();
		params.put("model", "");
		// These come from the last detail reply that carried an EventID.
		params.put("EventID.Id", id);
		params.put("EventID.Version", version);
		params.put("Date", date);
		params.put("Content",calender_detail_edittext.getText().toString());
		params.put("ApproveTypeBindId",ApproveTypeBindId);
		AsyncHttpTask.execute(httpHandler, params, 578);
	}

	@Override
	protected void clickBar(View view) {
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			// When editing is allowed, back saves instead of closing; the activity closes only
			// when the 577 or 578 reply arrives. A mode other than "add" or "edit" makes back do
			// nothing.
			if(canAddOrEditEvent == true){
				if(newOrEdit.equals("add")){
					calender_detail_edittext.setHintTextColor(Color.parseColor("#cccccc"));
					getAppId(ApproveTypeBindList);
					http_get_calender_add();
				}else if(newOrEdit.equals("edit")){
					calender_detail_edittext.setHintTextColor(Color.parseColor("#969797"));
					getAppId(ApproveTypeBindList);
					http_get_calender_edit();
				}
			}else{
				finish();
				AnimationUtil.LeftIn(this);
			}
			break;
		case R.id.groups_titlebar_right_btn:
			Intent intent = new Intent(CalenderDetailActivity.this,CalenderEditActivity.class);
			intent.putExtra("neworedit", "edit");
			intent.putExtra("id", id);
			intent.putExtra("version", version);
			intent.putExtra("date", date);
			// The cast needs the list's runtime class to be Serializable, or it throws.
			intent.putExtra("groupList", (Serializable)ApproveTypeBindList);
			intent.putExtra("contact", contact);
			intent.putExtra("ApproveTypeBindId", ApproveTypeBindId);
			startActivity(intent);
			break;
		case R.id.relalay_detail_shenpi:
			// approvalId is set only when the reply has a related approval id, which is also the
			// only case where this row is shown. Text that is not numeric makes valueOf throw.
			startApproveInfoActivity(Integer.valueOf(approvalId),0);
			break;
		case R.id.relalay_detail_num:
			// Opens the schedule view for the same day and user.
			Intent mainIntent = new Intent(CalenderDetailActivity.this,ScheduleMainAcitivity.class);
			mainIntent.putExtra("day", date);
			mainIntent.putExtra("userid",userId);
			startActivity(mainIntent);
			break;
		default:
			break;
		}
	}
	private void startApproveInfoActivity(int approvalId, int status) {
		Intent intentApprovalInfo = new Intent(this, ApproveInfoActivity.class);
		intentApprovalInfo.putExtra("approvalId", approvalId);
		intentApprovalInfo.putExtra("status", status);
		startActivity(intentApprovalInfo);
		AnimationUtil.rightIn(this);
	}

	/*查询单个日历详情*/
	private void http_get_calender_detail( String entUserId,String date){
		params = new HashMap<String,String>();
		params.put("entUserId", entUserId);
		params.put("date", date);
		AsyncHttpTask.execute(httpHandler, params, 576);
	}


	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					// A non-empty error or a null result drops the reply. The catch below swallows
					// every exception, so a failed parse leaves the screen as it was.
					super.handleMessage(msg);

					String result = getResult(msg);
					String error = getError(msg);
					if (!"".equals(error)||null==result) {
						return;
					}
					switch (msg.arg1) {
					/*查询日历详情*/
					case 576:
						CalendarEventModel cModel = GsonUtil.getCalenderEventModel(result);
						contact = cModel.getContent();
						// A reply without an EventID keeps the earlier id and version.
						if(cModel.getEventID()!=null){
							id = cModel.getEventID().getId();
							version = cModel.getEventID().getVersion();						
						}
						// With no related approval, the row is hidden and canEditApprove is true.
						// That flag goes to the adapter below.
						if(TextUtils.isEmpty(cModel.getRelatedApproveInfoId())){
							canEditApprove = true;
							relalay_detail_shenpi.setVisibility(View.GONE);				
						}else{
							canEditApprove = false;
							relalay_detail_shenpi.setVisibility(View.VISIBLE);
							approvalId = cModel.getRelatedApproveInfoId(); //详情跳转
							shenpi_name.setText(cModel.getRelatedApproveInfoName());
						}
						

						//权限
						if(cModel.isCanViewRecordDetail()){
							// Clickability follows the reply's permissions. The listeners stay
							// set, but a non-clickable row does not fire them.
							relalay_detail_num.setClickable(true);
						}else{
							relalay_detail_num.setClickable(false);
						}
						if(cModel.isCanViewApproveInfoDetail()){
							relalay_detail_shenpi.setClickable(true);
						}else{
							relalay_detail_shenpi.setClickable(false);
						}
						ApproveTypeBindList = cModel.getApproveTypeBindList();
						ApproveTypeBindId = cModel.getApproveTypeBindId();
						detail_text.setText(cModel.getRecordCount());
						calender_detail_edittext.setText(contact);
						calender_detail_text.setText(contact);
						// The adapter gets its flags and selected id only here. Later replies hand
						// it just the new list through onReference.
						if (cDatailAdapter == null) {
							cDatailAdapter = new CalGridDatailAdapter(context,ApproveTypeBindList,"detail",ApproveTypeBindId,calender_detail_edittext,canAddOrEditEvent,canEditApprove);
							calender_detail_gridview.setAdapter(cDatailAdapter);
						} else {
							cDatailAdapter.onReference(ApproveTypeBindList);
						}
						break;
						/*新建日历返回*/
					case 577:
						// Closing here is what ends the save-on-back flow.
						finish();
						break;
						/*编辑日历返回*/
					case 578:
						finish();
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
			}
		};
	}

	public void getAppId(List<StringStringPairModel> TypeBindList){   //获得选择节点的ＩＤ值
		// The adapter exists only after the first detail response. Saving before that reply leaves
		// ApproveTypeBindId unset, so the save goes out with no type.
		if (cDatailAdapter == null) {
			return;
		}
		// The check map is keyed by grid position.
		Map<Integer, Boolean> map = cDatailAdapter.getCheckMap();
		// The first position whose entry is true sets the id and sets isCheck, and the loop stops
		// there. Until then, each unchecked position sets "0" while isCheck is false. Example:
		// with {0:false, 1:true}, position 0 writes "0" and position 1 writes item 1's key.
		// isCheck is never reset, so once a pick has been found, later calls with nothing checked
		// keep that earlier id. An empty list leaves the id unchanged.
		for (int i = 0; i < TypeBindList.size(); i++) {
			if (map.get(i) != null && map.get(i)) {
				ApproveTypeBindId = TypeBindList.get(i).getKey();
				isCheck = true;
				break;
			} else {
				if(isCheck == false){
					ApproveTypeBindId = "0";
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			hideKeyboard();
			// Same branch as the back button, minus the hint colour and the exit animation.
			if(canAddOrEditEvent == true){
				if(newOrEdit.equals("add")){
					getAppId(ApproveTypeBindList);
					http_get_calender_add();
				}else if(newOrEdit.equals("edit")){
					getAppId(ApproveTypeBindList);
					http_get_calender_edit();
				}
			}else{
				finish();
			}
			break;
		default:
			break;
		}
		// The base class's result is returned for every key, including back after a save has been
		// sent.
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 returns the day in the "setTime" extra. The sentinel text means no day
		// was chosen, and the screen stays as it is.
		if(requestCode == 3){
			date = (String) data.getSerializableExtra("setTime");
			if("没有设置".equals(date)){
				//日历没有获取到
			}else{
				// The old count and text are cleared so the previous day's values don't show while
				// the new detail loads.
				detail_text.setText("");
				calender_detail_edittext.setText("");
				http_get_calender_detail(userId,date);
			}
		}
	}

}
