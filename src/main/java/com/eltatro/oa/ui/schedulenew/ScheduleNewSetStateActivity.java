/*
 * Loads one day's calendar event and lets the user pick its linked state from a list. On start it
 * resolves the date, requests the event (code 576) and fills the shared stats list, the chosen key
 * and the edit flag from the reply. The right bar entry is shown only when the event allows
 * editing settings. When the adapter reports a pick, http_get_calender_edit compares the adapter's
 * chosen key with the saved bind id. It then either just closes, or sends an edit (578) or add
 * (577) request whose reply closes the screen.
 */
package com.eltatro.oa.ui.schedulenew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.activity.CalenderTishiActivity;
import com.eltatro.oa.ui.schedulenew.adapter.StateAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.today.CalendarEventModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 关联设置
 *
 */
public class ScheduleNewSetStateActivity extends BaseScheduleNewActivity implements StateAdapter.StateAdapterBack{
	
	ListView mListView;
	List<StringStringPairModel> stats = new ArrayList<StringStringPairModel>();
	
	StateAdapter stateAdapter;
	/**
	 * Stays "" until init runs, then goes with both the detail request and the edit request.
	 */
	String date = "";
	
	/**
	 * Null until a 576 reply is parsed; the edit method reads it.
	 */
	CalendarEventModel calendarEventModel;
	
	public SharedPreferences preferences;
	
	/**
	 * Set from the 576 reply: true only when the event has no related approve info id.
	 */
	boolean isCanEdit = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.schedulenew_activity_setstate);
		findViewById();
		setListener();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		mListView = (ListView) findViewById(R.id.listView_state);
		
		title_name  = (TextView) findViewById(R.id.title_name);
		title_name.setText("工作动态");
		
		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		
		initRightLayout_2(8, "关联设置", 0);
		
		// Opens a private preferences file holding a flag of the same name, which clickBar reads
		// and clears.
		preferences = getSharedPreferences("isFirstUseCalender", Context.MODE_PRIVATE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		
		// The adapter wraps the same stats list that the 576 handler appends to, so notifying it
		// shows the new rows.
		stateAdapter = new StateAdapter(this, stats);
		stateAdapter.setAdapterBack(this);
		mListView.setAdapter(stateAdapter);
		
		date = getIntent().getStringExtra("date");
		// A missing or empty "date" extra falls back to today's date, formatted by
		// TimeUtil.getTime2.
		if(TextUtils.isEmpty(date)){
			date = TimeUtil.getTime2(new Date());
		}
		
		http_get_calender_detail(userModel.getEntUserId());
		
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			// Defaults to true, so the first tap opens the hint screen. The flag is written false
			// before that, so every later tap opens the settings screen.
			boolean isFirstUse = preferences.getBoolean("isFirstUseCalender", true);
			if(!isFirstUse){
				Intent i = new Intent(this, ScheduleNewSettingActivity.class);
				startActivity(i);
			}else{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isFirstUseCalender", false);
				editor.commit();
				Intent i = new Intent(this, CalenderTishiActivity.class);
				startActivity(i);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Saves the state chosen in the adapter only when it differs from the loaded one. It finishes
	 * without a request when nothing changed.
	 */
	private void http_get_calender_edit(){
		L.d("http_get_calender_edit:" + stateAdapter.getChooseKey() + "--" + calendarEventModel.getApproveTypeBindId());
		
		if(calendarEventModel == null ||  calendarEventModel.getApproveTypeBindId().equals(stateAdapter.getChooseKey())){
			// 状态未改变，无需编辑
			finish();
			return;
		}
		
		if("0".equals(stateAdapter.getChooseKey()) && calendarEventModel.getEventID() == null){
			// 没有设置状态，且没有id，无需编辑
			finish();
			return;
		}
		
		L.d("http_get_calender_edit:" + stateAdapter.getChooseKey());
		
		// The inherited params map is replaced on each call, so no keys from an earlier request
		// are left in it.
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Date", date);
		params.put("Content", calendarEventModel.getContent());
		params.put("ApproveTypeBindId", stateAdapter.getChooseKey() + "");
		
		// An event that already has an id sends its Id and Version with code 578 (edit). A new
		// event sends code 577 (add) without them.
		if(calendarEventModel.getEventID() != null){
			params.put("EventID.Id", calendarEventModel.getEventID().getId());
			params.put("EventID.Version", calendarEventModel.getEventID().getVersion());
			AsyncHttpTask.execute(httpHandler, params, 578);
			L.d("http_get_calender_edit:edit");
		}else{
			AsyncHttpTask.execute(httpHandler, params, 577);
			L.d("http_get_calender_edit:add");
		}
	}

	private void http_get_calender_detail(String entUserId){
		params = new HashMap<String, String>();
		params.put("entUserId", entUserId);
		params.put("date", date);
		
		AsyncHttpTask.execute(httpHandler, params, 576);
		
	}

	/**
	 * Ignores any reply with a non-empty error or a null result, then dispatches on the request
	 * code carried in msg.arg1.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			
			try {
				super.handleMessage(msg);
				
				String result = getResult(msg);
				String error = getError(msg);
				if(!"".equals(error) || result == null){
					return;
				}
				
				switch (msg.arg1) {
				case 576:
					CalendarEventModel cModel = GsonUtil.getCalenderEventModel(result);
					if(cModel != null){
						calendarEventModel = cModel;
						stateAdapter.setChooseKey(cModel.getApproveTypeBindId());
						// The options are appended to stats rather than replacing it.
						stats.addAll(cModel.getApproveTypeBindList());
						
						// For example, a null or "" RelatedApproveInfoId gives true and leaves the
						// list editable, while any non-empty id locks it.
						isCanEdit = TextUtils.isEmpty(calendarEventModel.getRelatedApproveInfoId());
						stateAdapter.setCanEdit(isCanEdit);
						
						stateAdapter.notifyDataSetChanged(stats);
						
						if(cModel.isCanEditSetting())
							layout_right2.setVisibility(View.VISIBLE);
						else
							layout_right2.setVisibility(View.GONE);
					}
					break;
				// A successful add or edit simply closes the screen; no local state is updated.
				case 577:
					finish();
					break;
					
				case 578:
					finish();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Closes on back but still passes the key to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			hideKeyboard();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemBack(StringStringPairModel model, int position) {
		http_get_calender_edit();
	}
	
}
