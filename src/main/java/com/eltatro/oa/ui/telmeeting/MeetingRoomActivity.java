/*
 * Runs the phone-meeting room screen. After init checks the intent's meetingId, it loads the
 * meeting detail once, fills the attendee and comment lists, then polls attendee status every two
 * seconds while the activity is started. Each server call goes through AsyncHttpTask with a
 * request code, and its HttpHandler updates the shared lists (dataList, commentList, userLogos)
 * and calls notifyDataSetChanged on the matching adapter. Sponsor-only actions are gated by
 * hasSponsor, which compares the logged-in user id with the sponsor id from the detail response:
 * adding attendees, ending the meeting and per-attendee operations from the status list. Push
 * messages for this meeting fetch unread comments, and uploaded images are posted as new comments.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingRoomChatAdapter;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingRoomStatusAdapter;
import com.eltatro.oa.ui.telmeeting.listener.OnAdapterViewClickListener;
import com.eltatro.oa.ui.telmeeting.view.ChooseAttendView;
import com.eltatro.oa.ui.telmeeting.view.ChoosePublishImageView;
import com.eltatro.oa.ui.telmeeting.view.ChooseUserListener;
import com.eltatro.oa.ui.telmeeting.view.ImagePublishListener;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.telmeeting.FileModel;
import com.eltatro.oa.util.doman.telmeeting.ID;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForProcessingModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendStatusModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingDetailForProcessingModel;
import com.eltatro.oa.util.doman.telmeeting.UserCommentModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.panel.BounceInterpolator;
import com.eltatro.oa.util.ui.panel.EasingType;
import com.eltatro.oa.util.ui.panel.Panel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MeetingRoomActivity extends BaseMeetingActivity {

	private LinearLayout btnSelectPhoto;
	private LinearLayout btnTakePhoto;
	private LinearLayout btnJoin;
	private LinearLayout btnPuase;
	private LinearLayout ll;
	private ImageView ivArrow;
	private Panel panel;
	private ListView lvUser;
	private ListView lvChat;

	private FileUpLoadUtil fileUpLoadUtil;
	private ChooseAttendView chooseAttendView;
	private ChoosePublishImageView choosePublishImageView;

	private MeetingRoomStatusAdapter statusAdapter;
	private MeetingRoomChatAdapter commentAdapter;
	/**
	 * Latest attendee-status response. It is null until the first status call succeeds, and the
	 * end-meeting paths read its meeting status.
	 */
	private MeetingAttendStatusModel meetingAttendStatusModel;
	private String loginUserId;
	private int meetingId;
	private int sponsorEntUserId;
	/**
	 * Display height in pixels, read once in findViewById. calcListViewHeight caps the panel at
	 * three fifths of it.
	 */
	private int height;
	/**
	 * Value returned by DialogUtils.showChooseTakePic, kept and handed to choosePublishImageView
	 * before the camera result arrives in onActivityResult.
	 */
	private String PHOTO;
	/**
	 * True while a status request is in flight. The polling task skips a new request until the
	 * handler clears it.
	 */
	private boolean execGetAttendStatus;
	/**
	 * Poll interval in milliseconds: 2 * 1000 = 2000, so a status request is scheduled at most
	 * every two seconds.
	 */
	final int MEETING_REFRESH_PEROID = 2 * 1000;
	private List<MeetingAttendForProcessingModel> dataList = new ArrayList<MeetingAttendForProcessingModel>();
	private List<UserCommentModel> commentList = new ArrayList<UserCommentModel>();

	/**
	 * Head-image URLs keyed by phone number. They come from the first detail response and from
	 * newly added attendees, and fill blank logo URLs in later status lists.
	 */
	private HashMap<String, String> userLogos = new HashMap<String, String>();
	/**
	 * Makes onSyncSuccess copy the attendee list and open the panel only on the first non-empty
	 * response.
	 */
	private boolean isFirst = true;
	/**
	 * Stays true until the panel height has been capped once. After that, calcListViewHeight does
	 * nothing.
	 */
	private boolean needCalc = true;
	private View mPopDialogView;
	private PopupWindow popDialogWin;

	@Override
	protected void setContentView() {
		// Keeps the screen on for as long as this window is shown during the meeting.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.oa_meeting_room);
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		ll = (LinearLayout) findViewById(R.id.layout_room_panel);
		panel = (Panel) findViewById(R.id.panel);
		ivArrow = (ImageView) findViewById(R.id.iv_room_arrow);
		lvUser = (ListView) findViewById(R.id.lv_user);
		lvChat = (ListView) findViewById(R.id.lv_chat);
		btnSelectPhoto = (LinearLayout) findViewById(R.id.btn_select_photo);
		btnTakePhoto = (LinearLayout) findViewById(R.id.btn_take_photo);
		btnJoin = (LinearLayout) findViewById(R.id.btn_join_meeting);
		btnPuase = (LinearLayout) findViewById(R.id.btn_pause_meeting);
		// Sponsor buttons stay hidden until onSyncSuccess knows whether the current user is the
		// sponsor.
		btnJoin.setVisibility(View.INVISIBLE);
		btnPuase.setVisibility(View.INVISIBLE);

		LoginComModel userModel = getUserModel();
		statusAdapter = new MeetingRoomStatusAdapter(this, dataList,
				mListener);
		commentAdapter = new MeetingRoomChatAdapter(this, commentList,
				userModel);
		lvUser.setAdapter(statusAdapter);
		lvChat.setAdapter(commentAdapter);
		fileUpLoadUtil = new FileUpLoadUtil(this);
		chooseAttendView = new ChooseAttendView(this, mChooseUserListener);
		choosePublishImageView = new ChoosePublishImageView(this,
				mPushlishListener, fileUpLoadUtil);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Screen height is stored here for calcListViewHeight.
		height = wm.getDefaultDisplay().getHeight();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** * 更新会议列表 */
				SysApp.getApp().setPreference(
						"meeting.needRefreshIndexList", "true");
				// Before closing, the preference flags the meeting list for a refresh.
				MeetingRoomActivity.this.finish();
			}
		});

		btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showChoosePic(MeetingRoomActivity.this);
			}
		});

		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The returned value is kept in PHOTO and passed on before the camera result
				// reaches onActivityResult.
				PHOTO = DialogUtils.showChooseTakePic(MeetingRoomActivity.this);
				choosePublishImageView.setPHOTO(PHOTO);
			}
		});

		btnJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the sponsor can open the attendee picker. Added attendees come back through
				// mChooseUserListener.
				if (hasSponsor(sponsorEntUserId)) {
					// 加人
					chooseAttendView.initMeetingContactWindow(findViewById(R.id.layout_meeting_room));
				}
			}
		});

		btnPuase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ending is offered only to the sponsor, once a status is known and its meeting
				// status is not 3. The popup checks this again on confirm.
				if (hasSponsor(sponsorEntUserId)) {
					// 结束会议
					if (meetingAttendStatusModel != null
							&& meetingAttendStatusModel.getMeetingStatus() != 3) {
						popMeetingMsgDialog(findViewById(R.id.layout_meeting_room),null, 2);
					}
				}
			}
		});
		
		panel.setOnPanelListener(new Panel.OnPanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
				// Opening the panel re-measures the attendee rows so the panel can be capped
				// before it grows past three fifths of the screen.
				calcListViewHeight();
				ivArrow.setImageResource(R.drawable.telmeeting_arrow_up);
			}

			@Override
			public void onPanelClosed(Panel panel) {
				ivArrow.setImageResource(R.drawable.telmeeting_arrow_down);
			}
		});
		panel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		// The handle stays unclickable until the first detail response opens the panel in
		// onSyncSuccess.
		panel.getHandle().setClickable(false);
	}

	@Override
	protected void init() {
		title_name.setText("电话会议");
		// A missing extra yields 0, which existMeeting treats as no meeting, so the room closes at
		// once.
		meetingId = getIntent().getIntExtra("meetingId", 0);
		if (!existMeeting()) {
			showShortMessage("会议未创建或不存在!");
			finish();
		} else {
			// hasSponsor compares against this string, so it must be set before any handler or
			// click listener calls hasSponsor.
			loginUserId = userModel.getEntUserId();
			chooseAttendView.setMeetingId(meetingId);
			showLoadingDlg();
			// The loading dialog is hidden by the response handler. The detail result, handled in
			// onSyncSuccess, starts the first status request.
			getProcessingMeetingDetail(meetingId, "");
			// 标记当前处于会议室中
			SysApp.getApp().setPreference("meeting.room",
					"true");
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to both views, image publishing first, then attendee
		// selection.
		choosePublishImageView.onActivityResult(requestCode, resultCode, data);
		chooseAttendView.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Polling is scheduled on each onStart and removed in onStop, so no new polls are queued
		// while the activity is stopped.
		refreshHandler.postDelayed(refreshMeetingTask, MEETING_REFRESH_PEROID);
	}

	@Override
	protected void onStop() {
		refreshHandler.removeCallbacks(refreshMeetingTask);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the in-room flag set in init.
		SysApp.getApp().setPreference("meeting.room",
				"false");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// KEYCODE_T toggles the panel without animation and consumes the key. Every other key goes
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_T) {
			panel.setOpen(!panel.isOpen(), false);// 打开或者关闭组件
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private boolean existMeeting() {
		return meetingId > 0;
	}

	/**
	 * 
	 * @param parent
	 * @param model
	 * @param operType 1.挂断 2.结束会议
	 */
	private void popMeetingMsgDialog(View parent, final MeetingAttendForProcessingModel model, final int operType) {
		// Any earlier popup is dismissed and dropped, so the null check below always builds a
		// fresh window for the current model and operType.
		if (popDialogWin != null) {
			popDialogWin.dismiss();
			popDialogWin = null;
		}

		if (popDialogWin == null) {
			mPopDialogView = LayoutInflater.from(MeetingRoomActivity.this)
					.inflate(R.layout.oa_pop_meeting_dialog, null);
			popDialogWin = new PopupWindow(mPopDialogView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

			ColorDrawable dw = new ColorDrawable(0xb0000000);
			popDialogWin.setBackgroundDrawable(dw);
			popDialogWin.setOutsideTouchable(true);

			TextView tvDialogContent = (TextView) mPopDialogView
					.findViewById(R.id.tv_dialog_content);
			// Type 1 reads model.getName(), so a null model works only with type 2.
			if (operType == 1) {// 挂断
				tvDialogContent.setText("确定要挂断" + model.getName() + "的通话？");
			} else if (operType == 2) {// 结束会议
				tvDialogContent.setText("确定要结束会议？");
			}

			Button btnSure = (Button) mPopDialogView
					.findViewById(R.id.btn_dialog_sure);
			Button btnCancel = (Button) mPopDialogView
					.findViewById(R.id.btn_dialog_cancel);

			// 确定操作
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked again at confirm time, because polling can replace the status model
					// while the popup is open. The popup closes whether or not an action was sent.
					if (meetingAttendStatusModel != null
							&& meetingAttendStatusModel.getMeetingStatus() != 3
							&& hasSponsor(sponsorEntUserId)) {
						if (operType == 1) {// 挂断
							meetingAttendOpt(model);
						} else if (operType == 2) {// 结束会议
							endMeeting(meetingId, "");
						}
					}
					popDialogWin.dismiss();
				}
			});

			// 取消操作
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popDialogWin.dismiss();
				}
			});
		}
		// 显示弹出框
		if (popDialogWin.isShowing()) {
			popDialogWin.dismiss();
		} else {
			popDialogWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 获取所有会议信息
	 * 
	 * @param meetingId
	 *            : 会议Id
	 * @param processingMeetingDetail
	 */
	private void getProcessingMeetingDetail(int meetingId,
											String processingMeetingDetail) {
		// Sends meetingId plus the second argument as processingMeetingDetail; init passes an
		// empty string. The handler acts on a result only when msg.arg1 equals the request code
		// 365 given to execute.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId + "");
		params.put("processingMeetingDetail", processingMeetingDetail);
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				if (error == null) {
					// A null error becomes empty so the isEmpty check and the toast text both
					// work.
					error = "";
				}
				hideLoadingDlg();
				// An error text or a null result shows the error as a toast. With a null result
				// and no error, the toast text is empty.
				if (!StringUtils.isEmpty(error) || result == null) {
					showShortMessage(error + "");
				} else if (msg.arg1 == 365) {
					MeetingDetailForProcessingModel meetingModel = GsonUtil
							.getProcessingMeetingDetail(result);
					onSyncSuccess(meetingModel);
				}
			}
		}, params, 365);
	}

	private void onSyncSuccess(MeetingDetailForProcessingModel meetingModel) {
		if (meetingModel != null) {
			// The sponsor id decides sponsor-button visibility here and is read by every
			// hasSponsor check afterwards.
			sponsorEntUserId = meetingModel.getSponsorEntUserId();
			if (hasSponsor(sponsorEntUserId)) {
				btnJoin.setVisibility(View.VISIBLE);
				btnPuase.setVisibility(View.VISIBLE);
			}else {
				btnJoin.setVisibility(View.INVISIBLE);
				btnPuase.setVisibility(View.INVISIBLE);
			}
			List<MeetingAttendForProcessingModel> tempList = meetingModel
					.getMeetingAttendList();
			// If the first response has no attendees, isFirst stays true and the panel stays
			// closed. Otherwise this block runs once, and later attendee updates come only from
			// getAttendStatus.
			if (tempList != null && tempList.size() > 0) {
				if (isFirst) {
					isFirst = false;
					for (MeetingAttendForProcessingModel temp : tempList) {
						String userHead = temp.getLogoUrl();
						if (!StringUtils.isEmpty(userHead)) {
							userLogos.put(temp.getPhone(), userHead);
						}
					}
					dataList.clear();
					dataList.addAll(tempList);
					statusAdapter.notifyDataSetChanged();
					panel.getHandle().setClickable(true);
					panel.setOpen(true, true);
					// Fetches status right after the list is shown, rather than waiting for the
					// next poll of refreshMeetingTask.
					getAttendStatus(meetingId, "");
				}
			}

			// Comments are replaced only when the response has some, so an empty or missing list
			// keeps the current comments.
			if (meetingModel.getUserCommentList() != null
					&& meetingModel.getUserCommentList().size() > 0) {
				commentList.clear();
				commentList.addAll(meetingModel.getUserCommentList());
				commentAdapter.notifyDataSetChanged();
			}
		}
	}

	private boolean hasSponsor(int sponsorEntUserId) {
		// The int sponsor id is compared as text. For example, sponsor 42 matches a loginUserId of
		// "42".
		return loginUserId.equals(sponsorEntUserId + "");
	}

	private void meetingAttendOpt(MeetingAttendForProcessingModel model) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MeetingId", meetingId + "");
		params.put("Phone", model.getPhone());
		// Op carries the single bit that the caller stored in canOps with setCanOps just before
		// this call.
		params.put("Op", model.getCanOps() + "");
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				if (error == null) {
					error = "";
				}
				hideLoadingDlg();
				if (!StringUtils.isEmpty(error)) {
					showShortMessage(error);
				} else if (msg.arg1 == 374) {
					// The result is parsed as the attendee's next canOps. A non-numeric result
					// gives -1 and leaves the list unchanged; otherwise every entry with the same
					// phone gets the new value.
					int willOps = StringUtils.toInt(result, -1);
					if (willOps > -1) {
						for (MeetingAttendForProcessingModel attendModel : dataList) {
							if (attendModel.getPhone().equals(model.getPhone())) {
								attendModel.setCanOps(willOps);
							}
						}
						statusAdapter.notifyDataSetChanged();
					}
				}
			}
		}, params, 374);
	}

	/**
	 * 结束会议
	 * 
	 * @param meetingId
	 * @param endMeeting
	 */
	private void endMeeting(int meetingId, String endMeeting) {
		// The request is sent only if no status has been received yet or its meeting status is
		// exactly 2. In any other case the call does nothing.
		if (meetingAttendStatusModel == null
				|| meetingAttendStatusModel.getMeetingStatus() == 2) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("meetingId", meetingId + "");
			params.put("endMeeting", endMeeting);
			AsyncHttpTask.execute(new HttpHandler() {
				@Override
				public void handleMessage(Message msg) {
					String result = getResult(msg);
					String error = getError(msg);
					if (error == null) {
						error = "";
					}
					hideLoadingDlg();
					if (!StringUtils.isEmpty(error) || result == null) {
						showShortMessage(error + "");
					} else if (msg.arg1 == 368) {
						// On success, the detail screen opens for the same meetingId, the list is
						// flagged for refresh, and the room closes.
						showShortMessage("会议已结束");

						Intent intent = new Intent(mAppContext,
								MeetingDetailActivity.class);
						intent.putExtra("meetingId", meetingId);
						intent.putExtra("meetingTitle", "");
						startActivity(intent);
						//更新会议
						SysApp.getApp().setPreference(
								"meeting.needRefreshIndexList", "true");
						MeetingRoomActivity.this.finish();
					}
				}
			}, params, 368);
		}
	}

	private Runnable refreshMeetingTask = new Runnable() {

		@Override
		public void run() {
			// Locks dataList while deciding whether to request status. The task reschedules itself
			// every 2000 ms while meetingId is positive, until onStop removes it.
			synchronized (dataList) {
				Log.d(TAG, "--RefreshMeetingTask--");
				if (existMeeting()) {
					// Skipped while a request is in flight, so slow responses do not pile up
					// requests.
					if (!execGetAttendStatus) {
						getAttendStatus(meetingId, "");
					}
					refreshHandler.postDelayed(this, MEETING_REFRESH_PEROID);
				}
			}
		}
	};

	/**
	 * 获取会议成员状态, meetingStatus 大于等于 3 表示会议已结束
	 * 
	 * @param meetingId
	 * @param getAttendStatus
	 */
	private void getAttendStatus(int meetingId, String getAttendStatus) {
		// Set before sending and cleared in the handler on both success and failure.
		execGetAttendStatus = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId + "");
		params.put("getAttendStatus", getAttendStatus);
		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				if (error == null) {
					error = "";
				}
				hideLoadingDlg();
				execGetAttendStatus = false;
				if (!StringUtils.isEmpty(error) || result == null) {
					showShortMessage(error + "");
				} else if (msg.arg1 == 359) {
					meetingAttendStatusModel = GsonUtil
							.getMeetingAttendStatusModel(result);
					// A failed parse leaves both the model and its list null, and then nothing
					// below runs.
					List<MeetingAttendForProcessingModel> attendModelList = meetingAttendStatusModel != null
							? meetingAttendStatusModel.getAttendModelList() : null;
					if (meetingAttendStatusModel != null) {
						// Any status of 3 or more closes the room here, even if this user did not
						// end the meeting, and flags the meeting list for refresh.
						if (meetingAttendStatusModel.getMeetingStatus() >= 3) {
							showShortMessage("会议已结束");
							
							SysApp.getApp().setPreference("meeting.needRefreshIndexList", "true");
							MeetingRoomActivity.this.finish();
						} else if (attendModelList != null
								&& attendModelList.size() > 0) {
							// Entries without a logo borrow one by phone. For example, an entry
							// with a blank logo and phone P takes userLogos.get(P) when that value
							// is non-empty.
							for (MeetingAttendForProcessingModel attendModel : attendModelList) {
								String logoUrl = attendModel.getLogoUrl();
								if (StringUtils.isEmpty(logoUrl)) {
									String attendLogo = userLogos
											.get(attendModel.getPhone());
									if (!StringUtils.isEmpty(attendLogo)) {
										attendModel.setLogoUrl(attendLogo);
									}
								}
							}
							// dataList is cleared and refilled, not reassigned, so the list object
							// given to statusAdapter stays the same. The height check runs before
							// the adapter is notified.
							dataList.clear();
							dataList.addAll(attendModelList);
							calcListViewHeight();
							statusAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}, params, 359);
	}

	private void calcListViewHeight() {
		// Sums the measured heights of all attendee rows. If the sum exceeds three fifths of the
		// screen, the panel's layout height is fixed at that value and needCalc turns off.
		// Example: a 1920 px screen gives a cap of 1152; ten rows of 130 px sum to 1300, so the
		// panel becomes 1152.
		if (needCalc) {
			if (ll == null) {
				ll = (LinearLayout) findViewById(R.id.layout_room_panel);
			}
			ListAdapter listAdapter = lvUser.getAdapter();
			int totalHeight = 0;
			if (listAdapter != null) {
				for (int i = 0; i < dataList.size(); i++) {
					View listItem = listAdapter.getView(i, null, lvUser);
					// measure(0, 0) passes unspecified specs, so each row reports its natural
					// height.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			} else {
				// Without an adapter, the panel's current layout height is used as the total.
				ViewGroup.LayoutParams lp = ll
						.getLayoutParams();
				totalHeight = lp.height;
			}
			ViewGroup.LayoutParams lp = ll.getLayoutParams();
			int targetHeight = height * 3 / 5;
			if (totalHeight > targetHeight) {
				needCalc = false;
				lp.height = targetHeight;
				ll.setLayoutParams(lp);
			}

		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// CallBack
	// ////////////////////////////////////////////////////////////////////////
	OnAdapterViewClickListener mListener = new OnAdapterViewClickListener() {
		@Override
		public void onViewClick(View v, int clickType, Object data, Object extra) {
			switch (clickType) {
			// Hang-up (bit 4) takes priority and asks for confirmation; otherwise bit 8 is sent
			// straight away. canOps is narrowed to the chosen bit, which meetingAttendOpt sends as
			// Op. For example, canOps 12 has both bits, becomes 4 and opens the popup.
			case -1:
				final MeetingAttendForProcessingModel model = (MeetingAttendForProcessingModel) data;
				if (hasSponsor(sponsorEntUserId)) {
					int canOps = model.getCanOps();
					if ((canOps & 4) == 4) {// 挂断
						model.setCanOps(4);
						popMeetingMsgDialog(findViewById(R.id.layout_meeting_room),model, 1);
					}else if (((canOps & 8) == 8)) {
						model.setCanOps(8);
						meetingAttendOpt(model);
					}
				}
				break;
			// Bit 1 is checked before bit 2, and the chosen one is sent without confirmation. For
			// example, canOps 3 becomes 1.
			case 1:
				final MeetingAttendForProcessingModel addminModel = (MeetingAttendForProcessingModel) data;
				if (hasSponsor(sponsorEntUserId)) {
					int canOps = addminModel.getCanOps();
					if ((canOps & 1) == 1) {
						addminModel.setCanOps(1);
						meetingAttendOpt(addminModel);
					} else if (((canOps & 2) == 2)) {
						addminModel.setCanOps(2);
						meetingAttendOpt(addminModel);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	ImagePublishListener mPushlishListener = new ImagePublishListener() {
		@Override
		public void onUploadFail() {

		}

		@Override
		public void onUploadSuccess(List<FileModel> files) {
			// Each successful upload posts one comment with empty text that carries the uploaded
			// files.
			addOneComment(meetingId, "", files);
		}
	};

	ChooseUserListener mChooseUserListener = new ChooseUserListener() {
		@Override
		public void onChooseUserFinished(
				ArrayList<MeetingAttendForAddModel> chooseList,
				boolean singleChoice) {

		}

		@Override
		public void onAddAttendSuccess(
				List<MeetingAttendForAddModel> meetingUserList,
				HashMap<String, String> headMap) {
			// Head images of newly added attendees are merged into userLogos before the status
			// refresh, so the next status list can show them.
			if (headMap != null && headMap.size() > 0) {
				userLogos.putAll(headMap);
			}

			getAttendStatus(meetingId, "");
		}
	};

	/**
	 * 新增评论
	 * 
	 * @param meetingId
	 * @param content
	 * @param files
	 */
	private void addOneComment(int meetingId, String content,
			final List<FileModel> files) {
		// Each file becomes a group of AttachFiles[i].Field parameters, with i counting from 0.
		// For example, the second file's path goes under AttachFiles[1].FilePath.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MeetingId", meetingId + "");

		int index = 0;
		for (FileModel model : files) {
			params.put("AttachFiles[" + index + "].AliasFileName",
					model.getAliasFileName());
			params.put("AttachFiles[" + index + "].ExtensionName",
					model.getExtensionName());
			params.put("AttachFiles[" + index + "].FileLength",
					model.getFileLength() + "");
			params.put("AttachFiles[" + index + "].Description",
					model.getDescription());
			params.put("AttachFiles[" + index + "].FilePath",
					model.getFilePath());
			params.put("AttachFiles[" + index + "].FileType",
					model.getFileType() + "");
			params.put("AttachFiles[" + index + "].FileLength",
					model.getFileLength() + "");
			params.put("AttachFiles[" + index + "].FileKey",
					model.getFileKey());
			params.put("AttachFiles[" + index + "].Md5", model.getMd5());
			// File type 1 adds image width and height. Types 2 and 5 add VVLength, and any other
			// type adds neither.
			if (model.getFileType() == Integer.valueOf("1")) {
				params.put("AttachFiles[" + index + "].ImageWidth",
						model.getImageWidth() + "");
				params.put("AttachFiles[" + index + "].ImageHeight",
						model.getImageHeight() + "");
			} else if (model.getFileType() == Integer.valueOf("2")
					|| model.getFileType() == Integer.valueOf("5")) {
				params.put("AttachFiles[" + index + "].VVLength",
						model.getVVLength() + "");
			}
			index++;
		}
		AsyncHttpTask.execute(new HttpHandler() {
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if (!StringUtils.isEmpty(error) || result == null) {
					showShortMessage(error);
				} else {
					if (msg.arg1 == 356) {
						// A positive id from the server leads to a local comment built from the
						// logged-in user's data, inserted at the front so it shows without
						// refetching.
						int commentId = StringUtils.toInt(result);
						if (commentId > 0) {
							UserCommentModel commentModel = new UserCommentModel();
							ID id = new ID();
							id.setId(commentId);
							commentModel.setId(id);
							commentModel.setAdditionalFiles(files);
							commentModel.setContent(content);
							commentModel.setCreateTime(new Date());
							UserModel user = new UserModel();
							user.setId(StringUtils.toInt(userModel.getEntUserId()));
							user.setLogoUrl(userModel.getUserImg());
							user.setName(userModel.getUserName());
							commentModel.setUser(user);
							commentModel.setAdditionalFiles(files);
							commentList.add(0, commentModel);// 放在集合第一个
						}
						commentAdapter.notifyDataSetChanged();
						// The chat list scrolls to position 0, where new comments are inserted.
						lvChat.setSelection(0);
					}
				}
			}
		}, params, 356);
	}

	/**
	 * 获取最新评论
	 * 
	 * @param meetingId
	 * @param unRead
	 */
	private void getUnReadComments(int meetingId, String unRead) {
		// Unread comments returned under request code 357 are inserted at the front of
		// commentList, keeping their response order. An empty or missing list changes nothing.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId + "");
		params.put("unRead", unRead);
		AsyncHttpTask.execute(new HttpHandler() {
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if (!StringUtils.isEmpty(error) || result == null) {
					showShortMessage(error);
				} else {
					if (msg.arg1 == 357) {
						List<UserCommentModel> userCommentList = GsonUtil
								.GetUnReadComments(result);
						if (userCommentList != null && userCommentList.size() > 0) {
							commentList.addAll(0, userCommentList);// 放在集合第一个
							commentAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}, params, 357);
	}

	/**
	 * Created on the thread that constructs the activity. refreshMeetingTask runs and reschedules
	 * itself on this handler.
	 */
	Handler refreshHandler = new Handler();

	@Override
	public boolean onMessage(PushMsgModel msg) {
		// Only pushes whose source id equals this meetingId as text are handled here: tags 1 and 3
		// fetch unread comments, and other tags do nothing. Pushes for other meetings go to the
		// base class, and the method returns true in every case.
		if (String.valueOf(meetingId).equals(msg.getSourceId())) {
			Log.d(TAG, msg.toString());
			int tag = msg.getTag();
			if (tag == 0) {

			} else if (tag == 1 || tag == 3) {// 有新评论消息
				getUnReadComments(meetingId, "");
			}
		}else {
			super.onMessage(msg);
		}
		return true;
	}
}
