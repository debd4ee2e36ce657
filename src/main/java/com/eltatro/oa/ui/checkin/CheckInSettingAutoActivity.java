/*
 * Lets the user switch automatic location fetching and automatic upload on or off and pick the
 * fetch interval, saving each change on the device and sending it to the server. init reads the
 * three settings from BaseAppStore (defaults "30", "false", "false") and redraws the checkboxes
 * and text colors from them. Each click or chooser result changes the fields, then calls saveData
 * and init again, so the screen always shows what was just stored. The interval is picked by index
 * into AutoTimes in PublicChooseOneActivity and comes back through onActivityResult. isUpdate
 * records that something changed, and when it is set onDestroy sends the current values once more.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.publicclass.activity.PublicChooseOneActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动获取位置设置
 */
public class CheckInSettingAutoActivity extends BaseCheckInActivity implements View.OnClickListener{

	/**
	 * Request code for the interval chooser; onActivityResult only acts on results carrying it.
	 */
	private final int request_totime = 150421;
	/**
	 * Interval choices in minutes; the chooser rows are built in this order and the returned
	 * position indexes this array, so reordering it changes which value a row means.
	 */
	public final static int[] AutoTimes = {10,20,30,40,50,60};
	
	private CheckBox checkBox_autogetaddress,checkBox_autopush;
	private View layout_set_autogetaddress_set,layout_set_autopush_set; 
	private View layout_set_autotime ; 
	private TextView  tv_autopush_title,tv_autotime_title,tv_autotime ;
	private int checkinsetautotime = 30 ;
	private boolean isAutoAddress = false ;
	private boolean isAutoPush = false ;
	/**
	 * Set by every handler that changes a setting; only onDestroy reads it.
	 */
	private boolean isUpdate = false ; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_setting_autocheck);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView)findViewById(R.id.btn_back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("自动获取位置设置") ;
		
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "",R.drawable.btn_bg_bar_true) ;
		
		layout_set_autogetaddress_set = findViewById(R.id.layout_set_autogetaddress_set);
		checkBox_autogetaddress = (CheckBox)findViewById(R.id.checkBox_autogetaddress);
		layout_set_autotime = findViewById(R.id.layout_set_autotime);
		tv_autotime_title = (TextView)findViewById(R.id.tv_autotime_title);
		tv_autotime = (TextView)findViewById(R.id.tv_autotime);
		layout_set_autopush_set = findViewById(R.id.layout_set_autopush_set);
		checkBox_autopush = (CheckBox)findViewById(R.id.checkBox_autopush);
		tv_autopush_title = (TextView)findViewById(R.id.tv_autopush_title);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_set_autogetaddress_set.setOnClickListener(this);
		layout_set_autotime.setOnClickListener(this);
		layout_set_autopush_set.setOnClickListener(this);
	}

	@Override
	protected void  init() {
		// Integer.valueOf throws on non-numeric text; saveData only ever stores a decimal int
		// here, and Boolean.valueOf below yields false for anything but "true".
		checkinsetautotime = Integer.valueOf(BaseAppStore.getSettingValue(this, SysApp.getApp().CheckInAutoTime, "30"));
		isAutoAddress = Boolean.valueOf(BaseAppStore.getSettingValue(this, SysApp.getApp().CheckInAutoGetAddress, "false"));
		isAutoPush = Boolean.valueOf(BaseAppStore.getSettingValue(this, SysApp.getApp().CheckInAutoPush, "false"));
		// For example, an interval of 30 shows as "每隔30分钟".
		tv_autotime.setText("每隔"+checkinsetautotime+"分钟");
		// With auto location off, the interval row is drawn grey to show it has no effect.
		if(isAutoAddress){
			checkBox_autogetaddress.setChecked(true);
			tv_autotime_title.setTextColor(getResources().getColor(R.color.c_333333));
			tv_autotime.setTextColor(getResources().getColor(R.color.c_666666));
		}else{
			checkBox_autogetaddress.setChecked(false);
			tv_autotime_title.setTextColor(getResources().getColor(R.color.c_999999));
			tv_autotime.setTextColor(getResources().getColor(R.color.c_999999));
		}
		
		if(isAutoPush){
			checkBox_autopush.setChecked(true);
			tv_autopush_title.setTextColor(getResources().getColor(R.color.c_999999));
		}else{
			checkBox_autopush.setChecked(false);
			tv_autopush_title.setTextColor(getResources().getColor(R.color.c_999999));
		}
	}
	
	/**
	 * Stores locally first, as text such as "true" or "30", then pushes the same three values to
	 * the server.
	 */
	private void saveData(){
		BaseAppStore.putSettingValue(this, SysApp.getApp().CheckInAutoTime, ""+checkinsetautotime);
		BaseAppStore.putSettingValue(this, SysApp.getApp().CheckInAutoGetAddress, ""+isAutoAddress);
		BaseAppStore.putSettingValue(this, SysApp.getApp().CheckInAutoPush, ""+isAutoPush);
		Http_saveData(); 
	}
	
	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_set_autogetaddress_set:
			// Turning location off also turns upload off, and turning upload on below forces
			// location on, so these handlers never leave upload on while location is off.
			if(isAutoAddress){
				isAutoAddress = false ;
				isAutoPush = false ;
			}else{
				isAutoAddress = true ;
			}
			isUpdate = true ;
			saveData();
			// init reads back from the store, so the checkboxes and colors follow the values just
			// saved.
			init(); 
			break;
		case R.id.layout_set_autotime:
			// Stays 0 when the stored interval is not in AutoTimes, so a stored 25 would preselect
			// the first row (10).
			int position = 0 ;
			List<String> showString = new ArrayList<String>();
			for(int i = 0 ;i < AutoTimes.length;i++){
				if(checkinsetautotime == AutoTimes[i]){
					position = i ;
				}
				showString.add("每隔"+AutoTimes[i]+"分钟");
			}
			PublicChooseOneActivity.startChooseOneActivity(this, "获取位置频率", showString, position, request_totime);	
			break;
		case R.id.layout_set_autopush_set:
			if(isAutoPush){
				isAutoPush = false ;
			}else{
				isAutoAddress = true ;
				isAutoPush = true ;
			}
			isUpdate = true ;
			saveData();
			init(); 
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser changes nothing.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case request_totime:
				if(data != null){
					// If the extra is missing, index 2 is used, which is 30 minutes; picking the
					// interval already in use changes and saves nothing.
					int time = data.getIntExtra("position", 2) ;
					if(time < AutoTimes.length && AutoTimes[time]!= checkinsetautotime){
						isUpdate = true ;
						checkinsetautotime = AutoTimes[time] ;
						saveData();
						init();
					}
				}
				break;

			default:
				break;
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isUpdate){
			Http_saveData() ;
		}
	}

	/**
	 * Replies to code 130 reach this handler; neither known code does anything yet, an error only
	 * hides the loading dialogs, and any exception is printed and swallowed.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {

					switch (msg.arg1) {
					case 130:
						
						break;
					case 1200:
						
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
	 * Sends the three settings as text under the server's field names, using code 1200.
	 */
	private void Http_saveData(){
		Map<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("IsAutoLocation", ""+isAutoAddress);
		keyMap.put("AutoLocationInterval", ""+checkinsetautotime);
		keyMap.put("IsAutoUpload", ""+isAutoPush);
		// A fresh handler per call; on success the reply is ignored, and on error only the loading
		// dialogs are hidden.
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				try { 
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						
						case 1200:
							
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

		}, keyMap, 1200);
	}

	
	/**
	 * Sends one fixed key/value pair with code 130, answered by httpHandler.
	 */
	private void Http_getData(){
		Map<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("key", "value");
		AsyncHttpTask.execute(httpHandler, keyMap, 130);
	}

}
