/*
 * Shows the user's telephone meetings as a paged list that supports pull-to-refresh and load-more,
 * fetched through request code 363. The refresh listener sets currentPage to 0 and the load-more
 * listener keeps it, and the shared response handler either replaces or extends dataList depending
 * on that value. Tapping a row opens the meeting room or the meeting detail screen, depending on
 * the row's status. When the screen resumes, it reloads the list if the
 * "meeting.needRefreshIndexList" preference is "true". A one-time guide overlay is placed over the
 * list until the user taps it.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingIndexItemAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.doman.telmeeting.MeetingModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 电话会议-首页列表
 */
public class MeetingIndexListActivity extends BaseMeetingActivity {

	private LinearLayout layoutRight;
	private Button btnSettings, btnAdd;

	private UpOrDownRefreshListView lvHistory; // 历史记录
	private MeetingIndexItemAdapter mAdapter;

	/**
	 * Backing list shared by reference with mAdapter; only the response handler changes it, and
	 * each change is followed by notifyDataSetChanged so the list view redraws.
	 */
	private ArrayList<MeetingModel> dataList = new ArrayList<MeetingModel>();

	/**
	 * Zero-based index of the next page to request; refresh resets it to 0 and it advances only
	 * after a non-empty page arrives.
	 */
	private int currentPage = 0;

	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_history_list);
		// 引导
		initGuide(R.id.oa_meeting_history_list);
	}

	@Override
	protected void findViewById() {

		title_name = (TextView) this.findViewById(R.id.title_name);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		layoutRight = (LinearLayout) this.findViewById(R.id.layout_head_right);
		layoutRight.setVisibility(View.VISIBLE);
		btnSettings = (Button) this.findViewById(R.id.btn_right1);
		btnAdd = (Button) this.findViewById(R.id.btn_right2);

		lvHistory = (UpOrDownRefreshListView) this
				.findViewById(R.id.meeting_history_list);

		mAdapter = new MeetingIndexItemAdapter(this, dataList);
		lvHistory.setAdapter(mAdapter);
		lvHistory.setPullRefreshEnable(true);
		lvHistory.setPullLoadEnable(true);
		lvHistory.startRefresh();

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAppContext,
						MeetingSettingsActvity.class);
				startActivity(intent);
			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAppContext,
						MeetingUserActivity.class);
				startActivity(intent);
			}
		});

		lvHistory.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Going back to page 0 makes the response handler clear the old rows instead of
				// appending to them.
				currentPage = 0;
				initMeetingList();
			}

			@Override
			public void onLoadMore() {
				// Requests the page at the current currentPage, which is one past the last page
				// that loaded successfully.
				initMeetingList();
			}
		});

		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				  // 列表有下拉头，位置需减一
				  MeetingModel model = dataList.get(position-1);
				  Intent intent = null;
				  // Status 2 opens the room directly; status 1 opens the detail screen flagged as
				  // an appointment; any other status opens the detail screen with the flag false.
				  if(model.getStatus() == 2){
					  intent = new Intent(mAppContext,MeetingRoomActivity.class);
					  intent.putExtra("meetingId", model.getMeetingId());
				  }else{
					  boolean isAppointmentMeeting = false;
					  if(model.getStatus() ==1){
						  isAppointmentMeeting = true;
					  }
					  Date startTime = model.getStartTime();
					  // Stays empty when the model has no start time, so the detail screen always
					  // receives a string extra.
					  String startTimeStr = "";
					  if(startTime != null){
						  startTimeStr = DateHelper.getDateFormat(startTime, "yyyy-MM-dd HH:mm");
					  }
					  
					  intent = new Intent(mAppContext,MeetingDetailActivity.class);
					  intent.putExtra("meetingId", model.getMeetingId());
					  intent.putExtra("meetingTitle", model.getTitle());
					  intent.putExtra("meetingAppointmentTime", startTimeStr);
					  intent.putExtra("isAppointmentMeeting", isAppointmentMeeting);
				  }
				  startActivity(intent);
				

			}
		});

	}

	@Override
	protected void init() {
		title_name.setText("电话会议");
		btnSettings.setBackgroundResource(R.drawable.telmeeting_titlebar_seticn);
		btnAdd.setBackgroundResource(R.drawable.telmeeting_titlebar_add_normal);

		initMeetingList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String needRefresh = SysApp.getApp().getPreference(
				"meeting.needRefreshIndexList", "false");
		// The flag is reset to "false" right after the refresh starts, so each time it is set to
		// "true" it causes a single reload.
		if (needRefresh.equals("true")) {
			lvHistory.startRefresh();
			SysApp.getApp().setPreference("meeting.needRefreshIndexList",
					"false");
		}
	}

	private void initMeetingList() {
		showLoadingDlg();
		HashMap<String, String> params = new HashMap<String, String>();
		// Page index and size are sent as decimal strings; for example, the third page is sent as
		// pageIdx=2.
		params.put("pageIdx", currentPage + "");
		params.put("pageSize", pageSize + "");

		AsyncHttpTask.execute(new HttpHandler() {

			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);

				hideLoadingDlg();

				// Any non-empty error, or a missing result, counts as failure. The refresh and
				// load-more indicators are then stopped as well.
				if (!(error == null || "".equals(error)) || result == null) {
					showShortMessage(error);
					lvHistory.stopRefresh();
					lvHistory.stopLoadMore();
				} else {

					// Only responses tagged with 363, the code passed to execute below, are
					// handled; for any other code the refresh indicators are left running.
					if (msg.arg1 == 363) {
						// This local list hides the field of the same name, so the field is
						// reached through MeetingIndexListActivity.this.
						List<MeetingModel> dataList = GsonUtil
								.getIndexMeetingList(result);
						if (dataList != null && dataList.size() > 0) {
							// A short page means no more data follows; for example, if pageSize
							// were 20 and 7 rows came back, load-more is turned off.
							if (dataList.size() < pageSize) {
								lvHistory.setPullLoadEnable(false);
							} else {
								lvHistory.setPullLoadEnable(true);
							}

							// Page 0 replaces the whole list, so a refresh drops rows left over
							// from earlier pages.
							if (currentPage == 0) {
								MeetingIndexListActivity.this.dataList.clear();
							}

							MeetingIndexListActivity.this.dataList
									.addAll(dataList);
							mAdapter.notifyDataSetChanged();
							// Advancing only here means a failed or empty load-more asks for the
							// same page again next time.
							currentPage++;
						} else if (currentPage == 0) {
							MeetingIndexListActivity.this.dataList.clear();
							mAdapter.notifyDataSetChanged();
							lvHistory.setPullLoadEnable(false);
						}

						lvHistory.stopRefresh();
						lvHistory.stopLoadMore();
					}
				}
			}
		}, params, 363);

	}

	/** 引导 */
	private void initGuide(int resId) {
		View rootView = this.getWindow().getDecorView()
				.findViewById(resId);
		if (rootView != null) {
			// The preference defaults to "show", so the guide appears until the user taps it once,
			// which stores "hide".
			String guide = SysApp.getApp().getPreference("meetingIndexGuide",
					"show");
			if (guide.equals("show")) {
				ViewParent parent = rootView.getParent();
				// The overlay is added only when the layout's root sits directly in a FrameLayout,
				// so that it can cover the list.
				if (parent instanceof FrameLayout) {
					final FrameLayout frameLayout = (FrameLayout) parent;
					final View guideView = LayoutInflater.from(this).inflate(
							R.layout.oa_meeting_guide_index, null, false);
					guideView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SysApp app = SysApp.getApp();
							app.setPreference("meetingIndexGuide", "hide");
							frameLayout.removeView(guideView);
						}
					});
					frameLayout.addView(guideView);
				}
			}
		}
	}
	

}
