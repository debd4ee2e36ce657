/*
 * Builds the attendee list for a phone conference and submits it either to start now or to book
 * for later. The calling user is held apart in callingModel, starting as the logged-in user, while
 * the other attendees collect in dataList, filled by ChooseAttendView through mChooseUserListener
 * and drawn by MeetingUserItemAdapter. The start button opens a popup: immediate start first
 * checks the member's balance through getMemberInfo, and booking gets a time from
 * TimePickerActivity back through onActivityResult. Both paths end in startMeeting, which posts
 * the status, time and indexed attendee fields and, on success, stores meetingId and leaves the
 * screen. onUserItemLongClick marks items for deletion, and touches on the grid or the screen
 * clear those marks.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.common.MoneyNotEnoughActivity;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingUserItemAdapter;
import com.eltatro.oa.ui.telmeeting.view.ChooseAttendView;
import com.eltatro.oa.ui.telmeeting.view.ChooseUserListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.CollectionUtil;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.common.OnGetEntMemberInfoListener;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.more.EntMemberInfoModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 选择会议人员并发起或预约会议的 Activity
 */
public class MeetingUserActivity extends BaseMeetingActivity
{
	/**
	 * Anchor view for both popups: the meeting-type window here and the contact window opened by
	 * chooseAttendView.
	 */
	private View rootView;
	private GridView gvUsers;
	private ImageView btnStart;
	private TextView tvStart;
	private TextView tvCalling;
	private ImageView ivCalling;

	/**
	 * Stays 0 until startMeeting gets a reply, which sets it and hands it to chooseAttendView;
	 * existMeeting reads it as "exists" only when above 0.
	 */
	private int meetingId;
	private MeetingUserItemAdapter mAdapter;
	private PopupWindow popTypeWindow;
	private View mPopTypeView;

	/**
	 * onActivityResult sends this code to the booking path and every other code to
	 * chooseAttendView, so that view's own request codes must differ from 0.
	 */
	final int REQUEST_CODE_SELECT_TIME = 0;

	/**
	 * Attendees other than the calling user; the caller is only put in front on the copy built in
	 * startMeeting. The adapter is given this list in init.
	 */
	private ArrayList<MeetingAttendForAddModel> dataList = new ArrayList<>();
	/**
	 * Set only through refreshCallingUser and sent as the first attendee in startMeeting.
	 */
	private MeetingAttendForAddModel callingModel;

	private ChooseAttendView chooseAttendView;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_list_user);
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		rootView = findViewById(R.id.layout_meeting_user);
		gvUsers = (GridView) findViewById(R.id.gv_meeting_users);
		btnStart = (ImageView) findViewById(R.id.iv_meeting_start);
		tvStart = (TextView) findViewById(R.id.tv_meeting_start);
		tvCalling = (TextView) findViewById(R.id.tv_meeting_calling);
		ivCalling = (ImageView) findViewById(R.id.iv_meeting_calling);
		// mChooseUserListener is a field initializer, so it is already set when this lifecycle
		// method runs and passes it to the view.
		chooseAttendView = new ChooseAttendView(this, mChooseUserListener); 
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnStart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty list only shows a message; any attendee lets the meeting-type popup
				// open.
				if (dataList.size() < 1)
				{
					showShortMessage("参会人员不能少于2人");
				}
				else
				{
					initMeetingTypeWindow(rootView);
				}
			}
		});
		
		// 主叫人
		ivCalling.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCallingItemClick(true);
			}
		});
		
		// A press while the adapter is in delete mode leaves that mode, clears every item's flag
		// and returns true so the press does not reach an item; all other touches return false and
		// the grid handles them as usual.
		gvUsers.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (mAdapter.isDelMode()) {
						mAdapter.setDelMode(false);
						// 重置是否删除的状态位
						for (MeetingAttendForAddModel userModel : dataList) {
							userModel.setDel(false);
						}
						mAdapter.notifyDataSetChanged();
						return true;
					} 
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void init() {
		title_name.setText("会议人员");
		
		// 添加主叫人
		MeetingAttendForAddModel loginUserModel = new MeetingAttendForAddModel();
		loginUserModel.setEntId(Integer.valueOf(userModel.getEntId()));
		loginUserModel.setId(Integer.valueOf(userModel.getEntUserId()));
		loginUserModel.setInput(false);
		loginUserModel.setLogoUrl(userModel.getUserImg());
		loginUserModel.setName(userModel.getUserName());
		loginUserModel.setPhone(userModel.getHotLine());
		loginUserModel.setType(1);
		// The logged-in user is the caller until the single-choice picker supplies someone else.
		refreshCallingUser(loginUserModel);
		
		mAdapter = new MeetingUserItemAdapter(MeetingUserActivity.this, dataList);
		gvUsers.setAdapter(mAdapter);
	}

	// 手机选择联系人的监听器
	ChooseUserListener mChooseUserListener = new ChooseUserListener() {
		@Override
		public void onChooseUserFinished(ArrayList<MeetingAttendForAddModel> chooseList, boolean singleChoice) {
			// Single choice replaces the caller with the first chosen contact; multiple choice is
			// the attendee path.
			if (singleChoice) {
				// 主持人
				MeetingAttendForAddModel attendModel = chooseList.get(0);
				refreshCallingUser(attendModel);
			} else {
				// 选择会议成员
				
				if (!existMeeting())
				{
					// 会议未开始，直接进行人员选择
					dataList.addAll(chooseList);
					mAdapter.notifyDataSetChanged();
				}
				
				// The start button and its label switch to the active look as soon as there is at
				// least one attendee and back to the plain look at zero.
				if (dataList.size() >= 1) {
					btnStart.setImageResource(R.drawable.telmeeting_beginicn_press);
					tvStart.setTextColor(Color.parseColor("#00cc00"));
				} else {
					btnStart.setImageResource(R.drawable.telmeeting_beginicn_normal);
					tvStart.setTextColor(Color.parseColor("#C1C8CC"));
				}
			}
		}
		
		// 从手机通讯录中选择完联系人之后，且成功添加人员到服务器后的回调处理
		@Override
		public void onAddAttendSuccess(List<MeetingAttendForAddModel> meetingUserList, HashMap<String, String> headMap)
		{
			dataList.addAll(meetingUserList);
			
			// 通讯录重复加人则要去除重复
			dataList = (ArrayList<MeetingAttendForAddModel>) CollectionUtil.removeDuplicateWithOrder(dataList);
			
			mAdapter.notifyDataSetChanged();
		}
	};
	
	// 更新主叫人信息
	private void refreshCallingUser(MeetingAttendForAddModel attendModel) {
		// A null model is ignored, leaving the previous caller and label in place.
		if (attendModel != null) {
			callingModel = attendModel;
			
			ImageLoader.getInstance().displayImage(attendModel.getLogoUrl(), ivCalling, OptionsUtil.MeetingCallingUserRounded());
			String callingName = attendModel.getName();
			// Falls back to the phone number when the name is empty, so a contact with only a
			// number shows as "主叫人：" followed by that number.
			if (StringUtils.isEmpty(callingName))
			{
				callingName = attendModel.getPhone();
			}
			tvCalling.setText("主叫人：" + callingName);
		}
	}
	
	/**
	 * True feeds the caller branch of onChooseUserFinished and false the attendee branch.
	 */
	public void onCallingItemClick(boolean singleChoice) {
		chooseAttendView.setSingleChoice(singleChoice);
		chooseAttendView.initMeetingContactWindow(rootView);
	}
	
	/**
	 * Marks every attendee for deletion except the one whose id, as text, equals the logged-in
	 * user's getEntUserId, counting the marked ones in flag. With the user plus two others, flag
	 * is 2 and delete mode turns on; with only the user, flag is 0 and it stays off.
	 */
	public void onUserItemLongClick() {
		int flag = 0;
		for (MeetingAttendForAddModel attendForAddModel : dataList) {
			if(new StringBuilder(String.valueOf(attendForAddModel.getId())).toString().equals(userModel.getEntUserId()))
			{
				attendForAddModel.setDel(false);
				continue;
			}
			attendForAddModel.setDel(true);
			++flag;
		}
		mAdapter.notifyDataSetChanged();
		mAdapter.setDelMode(flag > 0 ? true : false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 选择预约时间结果回调
		if (requestCode == REQUEST_CODE_SELECT_TIME) {
			// A cancelled picker or missing data does nothing.
			if(resultCode == RESULT_OK && data != null)
			{
				String selectDateStr = data.getStringExtra("selectDate");
				// The picker returns "selectDate" with ":00" appended, which matches this pattern;
				// a time not later than now is rejected, otherwise the meeting is booked with
				// status 1.
				Date selectDate = DateHelper.toDate(selectDateStr, "yyyy-MM-dd HH:mm:ss");
				if(selectDate.getTime() <= new Date().getTime())
				{
					showShortMessage("预约时间必须大于当前时间");
				}
				else
				{
					startMeeting(1, selectDateStr, dataList);
				}
			}
		}
		// 选择主持人或者通讯录结果回调
		else {
			chooseAttendView.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	// 初始化会议类型选择窗口
	private void initMeetingTypeWindow(View parent) {
		// The popup and its listeners are built once and reused; the listeners read dataList when
		// clicked, not when built.
		if (popTypeWindow == null) {
			mPopTypeView = LayoutInflater.from(MeetingUserActivity.this).inflate(R.layout.oa_pop_meeting_select_type, null);
			popTypeWindow = new PopupWindow(mPopTypeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// Dims the screen behind the popup; with the window focusable and outside-touchable,
			// touching outside closes it, as the blank area and cancel button also do.
			popTypeWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			popTypeWindow.setOutsideTouchable(true);
			
			LinearLayout layoutBlank = (LinearLayout) mPopTypeView.findViewById(R.id.layout_blank);
			Button btnNow = (Button) mPopTypeView.findViewById(R.id.btn_meeting_now);
			Button btnOrder = (Button) mPopTypeView.findViewById(R.id.btn_meeting_order);
			Button btnCancel = (Button) mPopTypeView.findViewById(R.id.btn_meeting_cancel);
			
			layoutBlank.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popTypeWindow.dismiss();
				}
			});
			
			btnNow.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popTypeWindow.dismiss();
					// Checked again at click time because the list may have changed since the
					// popup was built.
					if(dataList.size() <= 0)
					{
						showShortMessage("参会人员不能少于2人");
					}
					else
					{
						// 1.检查电话币是否足够
						getMemberInfo("", new OnGetEntMemberInfoListener() {
							
							@Override
							public void onGetInfoSuccess(EntMemberInfoModel memberInfoModel) {
								
							}
							
							@Override
							public void onGetInfoError() {
								// 2.如果获取用户信息失败，仍旧按照开始会议处理
								startMeeting(2, DateHelper.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"), dataList); 
							}

							@Override
							public void onMoneyNotEnough() {
								// 3.1金额不足，跳转到金额不足界面
								Intent intent = new Intent(MeetingUserActivity.this, MoneyNotEnoughActivity.class);
								startActivity(intent);
							}

							@Override
							public void onMoneyEnough() {
								// 3.2金额充足，开始会议
								startMeeting(2, DateHelper.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"), dataList);
							}
						});
					}
				}
			});
			
			btnOrder.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popTypeWindow.dismiss();
					if(dataList.size() <= 0)
					{
						showShortMessage("参会人员不能少于2人");
					}
					else
					{
						// The picker drops seconds, so one minute ahead still passes the
						// future-time check: at 10:15:40 it starts on 10:16 and returns 10:16:00.
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						
						// 默认预约时间为当前时间后一分钟
						calendar.add(Calendar.MINUTE, 1);
						
						Intent intent = new Intent(MeetingUserActivity.this,
								TimePickerActivity.class);
						intent.putExtra("initDate", calendar.getTime());
						startActivityForResult(intent, REQUEST_CODE_SELECT_TIME);
					}
				}
			});
			
			btnCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popTypeWindow.dismiss();
				}
			});
		}
		// Opening while already shown closes the popup instead, so the button toggles it.
		if (popTypeWindow.isShowing()) {
			popTypeWindow.dismiss();
		} else {
			// 显示窗口
			popTypeWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	
	// 判断会议是否存在
	private boolean existMeeting()
	{
		return meetingId > 0 ? true: false;
	}
	
	/**
	 * status is 1 for a booking (from onActivityResult) and 2 for an immediate start; time is a
	 * "yyyy-MM-dd HH:mm:ss" string.
	 */
	private void startMeeting(int status, String time, ArrayList<MeetingAttendForAddModel> attendList)
	{
		// Sends the calling user first, from a copy, so the shown dataList stays as it is and a
		// retry after an error doesn't add it again.
		attendList = new ArrayList<MeetingAttendForAddModel>(attendList);
		attendList.add(0, callingModel);
		showNoBgLoadingDlg();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Status", new StringBuilder(String.valueOf(status)).toString());
		params.put("AppointmentTime", time);
		// index advances only for attendees with a phone, so the numbered keys stay contiguous:
		// caller with a phone, A without, B with gives entries [0] caller and [1] B.
		int index = 0;
		for (int i = 0; i < attendList.size(); i++) {
			MeetingAttendForAddModel model = attendList.get(i);
			// 只提交有电话号码的参会人员
			if (!StringUtils.isEmpty(model.getPhone())) {
				params.put("MeetingAttendList[" + index + "].Id", new StringBuilder(String.valueOf(model.getId())).toString());
				params.put("MeetingAttendList[" + index + "].EntId", new StringBuilder(String.valueOf(model.getEntId())).toString());
				params.put("MeetingAttendList[" + index + "].Name", model.getName());
				params.put("MeetingAttendList[" + index + "].Phone", model.getPhone());
				params.put("MeetingAttendList[" + index + "].LogoUrl", model.getLogoUrl());
				params.put("MeetingAttendList[" + index + "].Type", new StringBuilder(String.valueOf(model.getType())).toString());
				index++;
			}
		}
		
		// 361 is passed as the request code and the reply is acted on only when msg.arg1 matches
		// it, the error is empty and a result is present; the loading dialog is hidden before any
		// branch.
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);

				if (null == error)
					error = "";

				hideNoBgLoadingDlg();
				if (StringUtils.isEmpty(error) && result != null) {
					switch (msg.arg1) {
					case 361:
						
						meetingId = StringUtils.toInt(result, -1);
						
						// 重要：传递数据
						chooseAttendView.setMeetingId(meetingId);
						
						// Stores the flag as the text "true" before either branch finishes the
						// activity.
						SysApp.getApp().setPreference("meeting.needRefreshIndexList", "true");
						
						// A booking just closes this screen; an immediate start opens
						// MeetingLoadingActivity with the new meetingId and then closes it.
						if (status == 1) {
							// 预约成功，返回列表界面
							MeetingUserActivity.this.finish();
						} else {
							// 即时呼叫，跳转到加载界面
							Intent intent = new Intent(mAppContext, MeetingLoadingActivity.class);
							intent.putExtra("meetingId", meetingId);
							startActivity(intent);
							MeetingUserActivity.this.finish();
						}
						break;
					}
				}else{
					showShortMessage(error);
				}
			}
		}, params, 361);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Runs when no child view handles the touch: clears each item's delete flag and redraws
		// before the default handling.
		for(MeetingAttendForAddModel model : dataList)
		{
			model.setDel(false);
		}
		
		mAdapter.notifyDataSetChanged();
		
		return super.onTouchEvent(event);
	}
}
