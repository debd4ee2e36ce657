/*
 * Shows the check-ins of the specially followed people for one day in two tabs, checked in and not
 * checked in, and sends check-in reminders one user at a time or to all at once. checkInDate
 * starts as today and is changed through a TimeDialog; every change calls Http_getData, and the
 * 1218 reply refills left_showList and right_showList and puts their sizes in the tab labels. One
 * adapter serves both tabs, and onCheckedChanged switches it between the two lists. Reminders use
 * code 1202, and the remind-all bar is active only when checkInDate equals today's date. Row
 * clicks come back through onClick(type, t, view) and open a user's check-in screen or an
 * approval.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.adapter.CheckInGroupAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInGroupModel;
import com.eltatro.oa.util.doman.checkin.CheckInMapDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three listener interfaces: view clicks, tab changes, and typed row clicks from the
 * adapter.
 */
public class CheckInSpecialDetailActivity extends BaseCheckInActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,PublicClickByTypeListener{
	
	private CheckInGroupAdapter adapter;
	private ListView listView1;
	
	private TextView tv_uncheckin_remindall;
	private ImageView img_uncheckin_remind;	
	private View layout_uncheckin_remindall;
	private TextView tv_list_titletime; 
  
	private RadioGroup main_rg;
	private RadioButton main_navig_one,main_navig_two;
	/**
	 * Tab label stems; the reply handler appends counts, for example "未签到(3)".
	 */
	private String title_left="已签到",title_right = "未签到" ;
	
 	/**
 	 * The day being viewed, in TimeUtil.getTime2 form; reminders are enabled only while it equals
 	 * getTime2 of the current date.
 	 */
 	private String checkInDate = TimeUtil.getTime2(new Date()) ; 
 	/**
 	 * Filled only by the 1218 reply; the adapter is pointed at one of these lists depending on the
 	 * selected tab.
 	 */
 	private List<CheckInGroupModel> left_showList = new ArrayList<CheckInGroupModel>() ;
 	private List<CheckInGroupModel> right_showList = new ArrayList<CheckInGroupModel>() ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.checkin_activity_showvalue_special_list);
		findViewById(); 
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView)findViewById(R.id.btn_back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("特别关注人员") ;
		
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "选择时间",0) ;
		
		listView1 = (ListView)findViewById(R.id.listView1);
		
		tv_list_titletime = (TextView)findViewById(R.id.tv_list_titletime);
		layout_uncheckin_remindall = findViewById(R.id.layout_uncheckin_remindall);
		tv_uncheckin_remindall = (TextView)findViewById(R.id.tv_uncheckin_remindall);
		img_uncheckin_remind = (ImageView)findViewById(R.id.img_uncheckin_remind);
		
		main_rg = (RadioGroup)findViewById(R.id.main_rg);
		main_navig_one = (RadioButton)findViewById(R.id.main_navig_one);
		main_navig_two = (RadioButton)findViewById(R.id.main_navig_two);
  
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_uncheckin_remindall.setOnClickListener(this);
		main_rg.setOnCheckedChangeListener(this); 
	}

	@Override
	protected void init() { 
		// The adapter starts with an empty list and reports row clicks back to this activity.
		adapter = new CheckInGroupAdapter(this, new ArrayList<CheckInGroupModel>(), false);
		adapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(adapter); 
		// The checked-in tab is selected before the request goes out, so the first reply is shown
		// on that tab.
		main_navig_one.setChecked(true);
		Http_getData();
		// A fixed 12:00:00 is appended so the date-only string forms a full date-time for
		// formatting.
		tv_list_titletime.setText(TimeUtil.getMyFormat_NoYear(checkInDate+" 12:00:00"));
	} 
	
	@Override
	protected void clickBar(View view) { 
		if (view.getId() == R.id.layout_right2) { 
			new TimeDialog(this,checkInDate,1,"选择时间") {
				@Override
				public void doBtn1Click(String time) {
					// The date is updated before the request so that Http_getData sends the newly
					// chosen day.
					checkInDate = time ;
					Http_getData(); 
					tv_list_titletime.setText(TimeUtil.getMyFormat_NoYear(time+" 12:00:00"));
					dismiss();
				}
			}.show();
                      
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_uncheckin_remindall:
			//一键提醒
			http_checkin_remindall(); 
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {

					switch (msg.arg1) {
					// Parses the reply and refills both lists in place.
					case 1218:
						hideNoBgLoadingDlg();
						hideLoadingDlg();
						CheckInMapDetailModel model = GsonUtil.getGson().fromJson(
								result, CheckInMapDetailModel.class);

						left_showList.clear();
						left_showList.addAll(model.getHasCheckInGroupModelList());

						right_showList.clear();
						right_showList.addAll(model.getNotCheckInGroupModelList());

						main_navig_one.setText(title_left+"("+left_showList.size()+")");
						main_navig_two.setText(title_right+"("+right_showList.size()+")");
						// The remind-all bar and reminder state are refreshed only when the
						// not-checked-in tab is showing; otherwise onCheckedChanged has already
						// hidden the bar.
						if(main_navig_two.isChecked()){
							
							if(right_showList != null && right_showList.size()>0){
								layout_uncheckin_remindall.setVisibility(View.VISIBLE);
							}else{
								layout_uncheckin_remindall.setVisibility(View.GONE);
							}
							//时间是当天的才可以提醒签到
							if(TimeUtil.getTime2(new Date()).equals(checkInDate)){
								adapter.setIsCanRemind(true);
								tv_uncheckin_remindall.setTextColor(getResources().getColor(R.color.c_00a6e4));
								img_uncheckin_remind.setImageResource(R.drawable.qd_icon_tixing);
							}else{ 
								tv_uncheckin_remindall.setTextColor(getResources().getColor(R.color.c_999999));
								adapter.setIsCanRemind(false);
								img_uncheckin_remind.setImageResource(R.drawable.qd_icon_tixing_grey);
							}  
						}
						// Redraws whichever list the adapter currently shows, then warns when it
						// is empty.
						adapter.notifyDataSetChanged();  
							
						if(adapter.getList() == null || adapter.getList().size() == 0){
							showWarn(0, "暂无签到");
						}else{
							hideWarn();
						} 
						break;
					// Both the single reminder and the remind-all request end here.
					case 1202: 
						showSuccessDlg("提醒签到成功");
						break;
				default:
					break;
				}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	

	/**
	 * Shows a loading dialog that the 1218 branch hides on success and the error branch hides on
	 * failure.
	 */
	private void Http_getData(){
		showNoBgLoadingDlg();
		Map<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("checkInDate", checkInDate);
		keyMap.put("findSpecialAttentionCheckInMapDetail", "");
		AsyncHttpTask.execute(httpHandler, keyMap, 1218);
		
		
	}
	
	/**
	 * Uses the same indexed parameter as remind-all, with one entry at index 0.
	 */
	private void http_checkin_remind(String chooseUserId){
		HashMap<String, String> keyMap = new HashMap<String, String>(); 
		keyMap.put("RemindUserIdList[0]", chooseUserId);
		AsyncHttpTask.execute(httpHandler, keyMap, 1202);
		
		
	}
	/**
	 * Sends nothing unless the viewed day is today; for example, three unchecked users give
	 * RemindUserIdList[0] to [2], while an empty list still sends an empty map.
	 */
	private void http_checkin_remindall(){
		if(TimeUtil.getTime2(new Date()).equals(checkInDate)){
			HashMap<String, String> keyMap = new HashMap<String, String>();
			for(int i=0;i<right_showList.size();i++){
				keyMap.put("RemindUserIdList["+i+"]", ""+right_showList.get(i).getUser().getId());
			}
			AsyncHttpTask.execute(httpHandler, keyMap, 1202);
		}
	 
		
	}
	/**
	 * 切换已签到/未签到列表
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {  
		// Selecting the not-checked-in tab turns on the reminder column, enables it only for
		// today, and shows the bar only when someone is listed.
		if(group.getCheckedRadioButtonId() == R.id.main_navig_two){
			adapter.setIsShowRemind(true); 
			if(TimeUtil.getTime2(new Date()).equals(checkInDate)){
				adapter.setIsCanRemind(true);
				img_uncheckin_remind.setImageResource(R.drawable.qd_icon_tixing);
				tv_uncheckin_remindall.setTextColor(getResources().getColor(R.color.c_00a6e4));
			}else{
				img_uncheckin_remind.setImageResource(R.drawable.qd_icon_tixing_grey);
				tv_uncheckin_remindall.setTextColor(getResources().getColor(R.color.c_999999));
				adapter.setIsCanRemind(false);
			}
			adapter.notifyDataSetChanged(right_showList); 
			if(right_showList != null && right_showList.size()>0){
				layout_uncheckin_remindall.setVisibility(View.VISIBLE);
			}else{
				layout_uncheckin_remindall.setVisibility(View.GONE);
			} 
			
		}else{
			// On the checked-in tab, reminders and the bar are hidden.
			adapter.setIsShowRemind(false); 
			adapter.notifyDataSetChanged(left_showList); 
			layout_uncheckin_remindall.setVisibility(View.GONE);
			
		} 
		
		// Checks whichever list the adapter was just given, so the warning follows the selected
		// tab.
		if(adapter.getList() == null || adapter.getList().size() == 0){
			showWarn(0, "暂无签到");
		}else{
			hideWarn();
		}
		
	}
	@Override
	public <T> void onClick(int type, T t, View view) {
		if(t != null){
			CheckInGroupModel model = (CheckInGroupModel)t ;
			// A whole-row click also passes that row's check-in date, while a tap on the user icon
			// below opens the same screen without it.
			if(type == TYPE_CLICK){
				Intent intent = new Intent(this, CheckInUserCIActivity.class);
				intent.putExtra("chooseUserId", ""+model.getUser().getId());
				intent.putExtra("chooseUserName", ""+model.getUser().getName());
				intent.putExtra("checkInTime", ""+ model.getCheckInDate());
				startActivity(intent);
				com.eltatro.base.util.animation.AnimationUtil.rightIn(this);
			}else if(type == TYPE_CLICK_ONEVIEW){
				if(view.getId() == R.id.img_usericon ){
					Intent intent = new Intent(this, CheckInUserCIActivity.class);
					intent.putExtra("chooseUserId", ""+model.getUser().getId());
					intent.putExtra("chooseUserName", ""+model.getUser().getName());
					startActivity(intent);
					com.eltatro.base.util.animation.AnimationUtil.rightIn(this);
				}else if(view.getId() == R.id.layout_checkin_approve){
					// The approval id is parsed with Integer.valueOf, so it must be decimal text;
					// rows without one do nothing.
					if(!TextUtils.isEmpty(model.getApproveInfoId())){
						Intent intent = new Intent(this, ApproveInfoActivity.class);
						intent.putExtra("approvalId", Integer.valueOf(model.getApproveInfoId()));
						startActivity(intent);
						com.eltatro.base.util.animation.AnimationUtil.rightIn(this);
					}
				}else if(view.getId() == R.id.tv_checkin_description){ 
					// Both the description text and the auto label send a single reminder for this
					// row's user.
					http_checkin_remind(model.getUser().getId()); 
				}else if(view.getId() == R.id.tv_auto){
					  
					http_checkin_remind(model.getUser().getId()); 
				} 
			} 
		} 
        
	}
	

}
