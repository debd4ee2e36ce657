/*
 * Collects phone numbers for meeting attendees in an editable list and returns them to the caller.
 * init seeds dataList with one blank entry, type 1 when the "singleChoice" extra is set and type 2
 * otherwise, and hands the same list to the adapter. The add button appends another blank type 2
 * entry. The title-bar button returns the whole list as "users" with RESULT_OK, and both buttons
 * first pass verifyAndSure.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingUserEditItemAdapter;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;
import com.eltatro.oa.util.ui.listview.CustomListView;

import java.util.ArrayList;

public class MeetingAddUserActivity extends BaseMeetingActivity{
	private LinearLayout layoutRight;
	private CustomListView lvUser;
	private Button btnSure;
	private MeetingUserEditItemAdapter mAdapter;
	private boolean singleChoice;
	private InputMethodManager imm;
	/**
	 * This list is shared with the adapter and returned as the result, so entries appended here
	 * show up after notifyDataSetChanged.
	 */
	private ArrayList<MeetingAttendForAddModel> dataList=new ArrayList<MeetingAttendForAddModel>();
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_add_user);
	}

	@Override
	protected void findViewById() {
		title_name=(TextView) findViewById(R.id.title_name);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		btn_right=(Button) findViewById(R.id.btn_right);
		layoutRight=(LinearLayout) findViewById(R.id.client_search_li_but);
		layoutRight.setVisibility(View.VISIBLE);
		
		lvUser=(CustomListView) findViewById(R.id.lv_user_list);
		btnSure = (Button) findViewById(R.id.btn_settings_sure);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// imm is set at the end of init, which onCreate runs before any click can arrive.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
			}
		});
		
		 btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if(verifyAndSure()){
					 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					 
					 Intent data=new Intent();
					 data.putExtra("users", dataList);
					 setResult(RESULT_OK,data);
					 finish();
				 }
			}
		});	
		 
		 btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(verifyAndSure()){
					MeetingAttendForAddModel user=new MeetingAttendForAddModel();
					// Added rows are always type 2, because this button is hidden in single-choice
					// mode.
					user.setType(2);
					dataList.add(user);
					mAdapter.notifyDataSetChanged();
				}
			}
		});	
	}
	
	

	@Override
	protected void init() {
		singleChoice=getIntent().getBooleanExtra("singleChoice", false);
		if(singleChoice){
			title_name.setText("添加/修改主叫人");
		}else{
			title_name.setText("添加会议人员");
		}
		
		dataList.clear();
		{
			MeetingAttendForAddModel user=new MeetingAttendForAddModel();
			if(singleChoice){
				user.setType(1);
				btnSure.setVisibility(View.GONE);
			}else{
				user.setType(2);
			}
			dataList.add(user);
		}
		
		mAdapter=new MeetingUserEditItemAdapter(this, dataList);
		lvUser.setAdapter(mAdapter);
		mAdapter.setSingleChoice(singleChoice);
		
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Returns true only when every entry's phone passes StringUtils.isMobile or isPhone, and it
	 * stops at the first failure. For example, an empty third entry shows "请填写第3个电话号码". An empty
	 * list returns false with no message.
	 */
	private boolean verifyAndSure(){
		if(dataList.size()>0){
			
			for(int i=0;i<dataList.size();i++){
				MeetingAttendForAddModel user=dataList.get(i);
				String content=user.getPhone();
				if(TextUtils.isEmpty(content)){
					showShortMessage("请填写第"+(i+1)+"个电话号码");
					return false;
				}
				if(StringUtils.isMobile(content) || StringUtils.isPhone(content)){
					
				}else{
					showShortMessage("请填写正确格式的电话号码");
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * This only sets the field. init overwrites it from the intent extra, and a later call does
	 * not update the adapter or the add button.
	 */
	public void setSingleChoice(boolean singleChoice) {
		this.singleChoice = singleChoice;
	}
	
	
}
