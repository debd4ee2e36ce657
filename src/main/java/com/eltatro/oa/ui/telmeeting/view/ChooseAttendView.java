/*
 * Shows a full-screen popup offering three ways to pick meeting attendees: the enterprise
 * directory, phone contacts or a typed number. Each choice starts an activity for a result with
 * request code 1, 2 or 3. The host activity must forward its onActivityResult here. Results are
 * converted to MeetingAttendForAddModel lists and handed to ChooseUserListener. In multi-choice
 * mode, once setMeetingId has set a positive id, the selection is also posted to the server, and
 * the reply arrives through onAddAttendSuccess.
 */
package com.eltatro.oa.ui.telmeeting.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.ChatGroupCreateActivity;
import com.eltatro.oa.ui.telmeeting.BaseMeetingActivity;
import com.eltatro.oa.ui.telmeeting.MeetingAddUserActivity;
import com.eltatro.oa.ui.telmeeting.MeetingContactActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAttendView {

	private View mPopContactView;

	private BaseMeetingActivity mActivity;
	private ChooseUserListener mChooseUserListener;
	/**
	 * Read at click time for the intent extras and at result time for attendee type and the server
	 * call, but the button labels follow its value only at the first initMeetingContactWindow
	 * call.
	 */
	private boolean singleChoice;

	private PopupWindow popContactWindow;

	// 选择类型 1,企业；2,手机；3,手动输入
	final int REQUEST_CODE_COMPANY_USER = 1;
	final int REQUEST_CODE_PHONE_USER = 2;
	final int REQUEST_CODE_INPUT_USER = 3;
	/**
	 * Stays 0 until setMeetingId is called, and any value of 0 or below suppresses the server
	 * call.
	 */
	private int meetingId;

	public ChooseAttendView(BaseMeetingActivity activity,
			ChooseUserListener chooseUserListener) {
		this.mActivity = activity;
		this.mChooseUserListener = chooseUserListener;
	}

	public void setSingleChoice(boolean singleChoice) {
		this.singleChoice = singleChoice;
	}

	public void initMeetingContactWindow(View view) {
		// The popup and its click listeners are built once, on the first call, and reused after
		// that.
		if (mPopContactView == null) {
			mPopContactView = LayoutInflater.from(mActivity).inflate(
					R.layout.oa_pop_meeting_select_user, null);
			// The final true makes the popup focusable, so it takes touches and the back key while
			// it is shown.
			popContactWindow = new PopupWindow(mPopContactView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popContactWindow
					.setBackgroundDrawable(new ColorDrawable(R.color.transparent));
			popContactWindow.setOutsideTouchable(true);

			LinearLayout layoutBlank = (LinearLayout) mPopContactView
					.findViewById(R.id.layout_blank);
			Button btnCompany = (Button) mPopContactView
					.findViewById(R.id.btn_meeting_from_company_contact);
			Button btnPhone = (Button) mPopContactView
					.findViewById(R.id.btn_meeting_from_phone_contact);
			Button btnInput = (Button) mPopContactView
					.findViewById(R.id.btn_meeting_from_input);
			Button btnCancel = (Button) mPopContactView
					.findViewById(R.id.btn_meeting_from_cancel);

			// Labels are replaced only in single-choice mode; otherwise the layout's own text
			// stays.
			if (singleChoice) {
				btnCompany.setText("企业通讯录");
				btnPhone.setText("手机通讯录");
				btnInput.setText("输入电话号码");
			}

			// 点击空白区域
			layoutBlank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popContactWindow.dismiss();
				}
			});

			// 从企业通讯录选择
			btnCompany.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent addIntent = new Intent(mActivity,
							ChatGroupCreateActivity.class);
					addIntent.putExtra("fromSelectUser", true);
					addIntent.putExtra("titleName", "选择参会人");
					addIntent.putExtra("singleChoice", singleChoice);
					// Started from the host activity, so the result comes back to the host's
					// onActivityResult with request code 1 and must be passed to this object's
					// onActivityResult.
					mActivity.startActivityForResult(addIntent,
							REQUEST_CODE_COMPANY_USER); // getData回调
					popContactWindow.dismiss();
				}
			});

			// 从手机通讯录选择
			btnPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent addIntent = new Intent(mActivity,
							MeetingContactActivity.class);
					addIntent.putExtra("singleChoice", singleChoice);
					mActivity.startActivityForResult(addIntent,
							REQUEST_CODE_PHONE_USER); // getData回调
					popContactWindow.dismiss();
				}
			});

			// 手动输入电话号码
			btnInput.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,MeetingAddUserActivity.class);
					intent.putExtra("singleChoice", singleChoice);
					mActivity.startActivityForResult(intent,
							REQUEST_CODE_INPUT_USER); // getData回调
					popContactWindow.dismiss();
				}
			});

			// 取消
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popContactWindow.dismiss();
				}
			});
		}
		// Each call toggles the popup: calling again while it is showing dismisses it instead of
		// showing it a second time.
		if (popContactWindow.isShowing()) {
			popContactWindow.dismiss();
		} else {
			popContactWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Request codes other than 1 to 3 are ignored, as are results that are not RESULT_OK or carry
	 * no Intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_COMPANY_USER: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<UserBasicModel> selectedList = (ArrayList<UserBasicModel>) data
							.getSerializableExtra("chooseList");
					// Directory users are converted field by field. The meeting phone becomes
					// phone, and entId and id are parsed to int. Type is 1 in single-choice mode
					// and 2 in multi-choice, so picking two users in multi-choice yields two
					// models of type 2.
					if (selectedList != null && selectedList.size() > 0) {
						ArrayList<MeetingAttendForAddModel> chooseList = new ArrayList<MeetingAttendForAddModel>();
						for (UserBasicModel model : selectedList) {
							MeetingAttendForAddModel userModel = new MeetingAttendForAddModel();
							userModel.setName(model.getName());
							userModel.setPhone(model.getMeettingPh());
							userModel.setLogoUrl(model.getImgUrl());
							userModel.setEntId(StringUtils.toInt(model.getEntId()));
							userModel.setId(StringUtils.toInt(model.getId()));
							if (singleChoice) {
								userModel.setType(1);
							} else {
								userModel.setType(2);
							}
							chooseList.add(userModel);
						}
						onChooseUserFinished(chooseList);
					}
				}
			}
		}
			break;
		// Phone-contact results arrive under "chooseList" as MeetingAttendForAddModel objects,
		// while typed numbers arrive under "users"; neither case is converted.
		case REQUEST_CODE_PHONE_USER: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<MeetingAttendForAddModel> chooseList = (ArrayList<MeetingAttendForAddModel>) data
							.getSerializableExtra("chooseList");
					onChooseUserFinished(chooseList);
				}
			}
		}
			break;
		case REQUEST_CODE_INPUT_USER: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<MeetingAttendForAddModel> inputList = (ArrayList<MeetingAttendForAddModel>) data
							.getSerializableExtra("users");
					onChooseUserFinished(inputList);
				}
			}
		}
			break;
		}
	}

	// 用户选择完成.
	private void onChooseUserFinished(ArrayList<MeetingAttendForAddModel> chooseList){
		if (chooseList != null && chooseList.size() > 0) {
			mChooseUserListener.onChooseUserFinished(chooseList,singleChoice);
			// 多选并且会议已创建时, 调用添加参会人接口;
			if (!singleChoice && meetingId > 0) {
				addAttend(chooseList);
			}
		}
	}

	/**
	 * 添加参会人
	 * 
	 * @param MeetingAttendList
	 */
	private void addAttend(final List<MeetingAttendForAddModel> MeetingAttendList) {
		if (meetingId <= 0) {
			mActivity.showShortMessage("会议未创建或不存在!");
		} else if(MeetingAttendList ==null || MeetingAttendList.size()==0){
			mActivity.showShortMessage("参会人列表为空!");
		} else {
			// Maps each sent attendee's phone to its logo URL; a repeated phone keeps the later
			// URL. The map goes to onAddAttendSuccess along with the server's reply.
			final HashMap<String, String> headMap = new HashMap<String, String>();
			HashMap<String, String> params = new HashMap<String, String>();
			// Builds form-style indexed keys: for three attendees where the second has no phone,
			// keys are written for [0] and [1], the third attendee taking index 1.
			params.put("MeetingId", meetingId + "");
			// Indices count only the attendees that are sent, so they stay contiguous.
			int index = 0;
			for (int i = 0; i < MeetingAttendList.size(); i++) {
				MeetingAttendForAddModel model = MeetingAttendList.get(i);
				if (!StringUtils.isEmpty(model.getPhone())) {
					// 跳过没有手机号的参会人
					params.put("MeetingAttendList[" + index + "].Id",
							"" + model.getId());
					params.put("MeetingAttendList[" + index + "].EntId",
							"" + model.getEntId());
					params.put("MeetingAttendList[" + index + "].Name",
							model.getName());
					params.put("MeetingAttendList[" + index + "].Phone",
							model.getPhone());
					params.put("MeetingAttendList[" + index + "].LogoUrl",
							model.getLogoUrl());
					params.put("MeetingAttendList[" + index + "].Type", ""
							+ model.getType());
					index++;

					headMap.put(model.getPhone(), model.getLogoUrl());
				}
			}

			// The request is tagged 358, and the handler matches that tag through msg.arg1.
			AsyncHttpTask.execute(new HttpHandler() {
				public void handleMessage(Message msg) {
					String result = getResult(msg);
					String error = getError(msg);
					// A null error is turned into an empty string, so any non-empty error, or a
					// missing result, hides the dialog and shows the error text, which is blank
					// when only the result was missing.
					if (error == null) {
						error = "";
					}
					if (!StringUtils.isEmpty(error) || result == null) {
						mActivity.hideLoadingDlg();
						mActivity.showShortMessage(error);
						return;
					}
					switch (msg.arg1) {
					case 358: {
						// 添加会议参会人
						List<MeetingAttendForAddModel> meetingUserList = GsonUtil
								.addAttendList(result);
						// A reply that parses to null or an empty list gives no callback and no
						// message.
						if (meetingUserList != null && meetingUserList.size() > 0) {
							mChooseUserListener.onAddAttendSuccess(
									meetingUserList,headMap);
						}
					}
						break;
					}
				}
			}, params, 358);
		}
	}

	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

}
