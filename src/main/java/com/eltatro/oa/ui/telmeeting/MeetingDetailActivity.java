/*
 * Shows one telephone meeting's details, using one of two layouts: a booked meeting that has not
 * started, or a meeting that has already been held. init reads the meeting id and the kind of
 * meeting from the launching Intent, then getMeetingDetail sends the matching HTTP request. The
 * reply handler fills the shared attachment, audio and attendee lists, and the adapters draw those
 * lists. Only the meeting's sponsor may start, continue or cancel the meeting or change its time;
 * the subject can also be changed on a held meeting. Each change goes through a confirmation popup
 * or a picker screen and then a server call, and adding or deleting attachments reloads the
 * details or edits the local list.
 */
package com.eltatro.oa.ui.telmeeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.define.FilekeyFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.common.MoneyNotEnoughActivity;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingAttachFilesAdapter;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingUserDetailAdapter;
import com.eltatro.oa.ui.telmeeting.view.ChoosePublishImageView;
import com.eltatro.oa.ui.telmeeting.view.ImagePublishListener;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.OnGetEntMemberInfoListener;
import com.eltatro.oa.util.common.SDCardUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.more.EntMemberInfoModel;
import com.eltatro.oa.util.doman.telmeeting.FileModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAppointmentModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForFinishedModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingDetailForAppointmentModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingDetailForFinishedModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.gridview.CustomGridView;
import com.eltatro.oa.util.ui.listview.CustomListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 会议详情
 *
 */
public class MeetingDetailActivity extends BaseMeetingActivity {
	/**
	 * Parent view that the confirmation popups are anchored to when shown at the screen centre.
	 */
	private View rootView;
	
	/**
	 * Taken from the launching Intent; it picks which detail request is sent, which rows are
	 * shown, and what the start/continue action does.
	 */
	private boolean isAppointmentMeeting;
	private TextView tvSubject,tvInitiator,tvTime,tvStartTime,tvResume;
	private View mPopDialogView,mPopDialogView2;
	private View mPopTypeView;
	private PopupWindow popDialogWin,popDialogWin2,popTypeWindow;
	
	private LinearLayout lySubject,lyTime,lyFiles,lyResume,lyCancel,lyAudios,lyStartTime;
	private View lineTime,lineResume,lineCancel,lineAudio,lineStartTime;
	private CustomListView lvMeetingFiles;
	private CustomListView lvMeetingAudios;
	private CustomGridView gvMeetingUsers;
	/**
	 * Two instances of the same adapter class, one bound to attachFiles and one to attachAudios,
	 * so each list must be changed in place and then notified.
	 */
	private MeetingAttachFilesAdapter mFileAdapter,mAudioAdapter;
	private MeetingUserDetailAdapter mUserAdapter;
	private int meetingId;
	private String meetingAppointmentTime;
	private String meetingTitle;	
	/**
	 * Filled from the detail reply; until then it is 0, so hasSponsor returns false unless the
	 * login id is "0".
	 */
	private int sponsorEntUserId;
	/**
	 * Set in init only when the meeting id is valid; hasSponsor calls equals on it, so it must be
	 * set before any sponsor check runs.
	 */
	private String loginUserId;
	/**
	 * Request codes for the subject editor and the time picker; onActivityResult branches on them
	 * after first passing every result to the image chooser.
	 */
	final int REQUEST_CODE_SUBJECT = 0;
	final int REQUEST_CODE_SELECT_TIME = 1;
	private List<FileModel> attachFiles = new ArrayList<FileModel>();
	private List<FileModel> attachAudios = new ArrayList<FileModel>();
	/**
	 * Holds attendees of both meeting kinds; booked-meeting attendees are copied into this type so
	 * a single adapter can show either kind.
	 */
	private List<MeetingAttendForFinishedModel> attendUsers = new ArrayList<MeetingAttendForFinishedModel>();
	/**
	 * Local path of the last attachment looked up in the file-key store; an empty value means no
	 * local copy, and onFileClick then opens the download screen.
	 */
	private String cachePahth = "";
	private ChoosePublishImageView choosePublishImageView;
	private FileUpLoadUtil fileUpLoadUtil;
	/**
	 * Path returned when the camera is started; it is passed to choosePublishImageView so the
	 * captured image can be found when the result comes back.
	 */
	private String PHOTO;
	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_detail);
	}

	@Override
	protected void findViewById() {
		// title_name and btn_back are assigned here but not declared in this class, so they are
		// inherited fields that other code may expect to be set.
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		rootView = findViewById(R.id.layout_meeting_detail);
		tvSubject = (TextView) findViewById(R.id.tv_meeting_subject);
		tvInitiator = (TextView) findViewById(R.id.tv_meeting_invitor);
		tvTime = (TextView) findViewById(R.id.tv_meeting_time);
		tvStartTime = (TextView) findViewById(R.id.tv_meeting_start_time);
		tvResume = (TextView) findViewById(R.id.tv_meeting_resume);
		lineTime = findViewById(R.id.line_meeting_time);
		lineStartTime = findViewById(R.id.line_meeting_start_time);
		lineResume = findViewById(R.id.line_meeting_resume);
		lineCancel = findViewById(R.id.line_meeting_cancel);
		lineAudio = findViewById(R.id.line_meeting_audio);
		lySubject = (LinearLayout) findViewById(R.id.ly_meeting_subject);
		lyTime = (LinearLayout) findViewById(R.id.ly_meeting_time);
		lyStartTime = (LinearLayout) findViewById(R.id.ly_meeting_start_time);
		lyFiles = (LinearLayout) findViewById(R.id.ly_meeting_files);
		lyAudios = (LinearLayout) findViewById(R.id.ly_meeting_audios);
		lyResume = (LinearLayout) findViewById(R.id.ly_meeting_resume);
		lyCancel = (LinearLayout) findViewById(R.id.ly_meeting_cancel_appointment);
		lvMeetingFiles = (CustomListView) findViewById(R.id.lv_meeting_files);
		lvMeetingAudios = (CustomListView) findViewById(R.id.lv_meeting_audios);
		gvMeetingUsers = (CustomGridView) findViewById(R.id.gv_meeting_users);
		// The adapters wrap the field lists themselves, so later clear/addAll calls followed by
		// notifyDataSetChanged are enough to refresh the views.
		mFileAdapter = new MeetingAttachFilesAdapter(this, attachFiles);
		mAudioAdapter = new MeetingAttachFilesAdapter(this, attachAudios);

		mUserAdapter = new MeetingUserDetailAdapter(this, attendUsers);
		
		lvMeetingFiles.setAdapter(mFileAdapter);
		lvMeetingAudios.setAdapter(mAudioAdapter);
		gvMeetingUsers.setAdapter(mUserAdapter);
		// All rows tied to one meeting kind start hidden; the detail handlers show the right set
		// once the reply arrives. This avoids showing sponsor actions before ownership is known.
		lyTime.setVisibility(View.GONE);
		lyStartTime.setVisibility(View.GONE);
		lyResume.setVisibility(View.GONE);
		lyCancel.setVisibility(View.GONE);
		lineTime.setVisibility(View.GONE);
		lineStartTime.setVisibility(View.GONE);
		lineResume.setVisibility(View.GONE);
		lineCancel.setVisibility(View.GONE);
		// The start-time row stays inert until onLoadMeetingAppointmentDetail confirms the viewer
		// is the sponsor of a booked meeting.
		lyStartTime.setClickable(false);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lySubject.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On a booked meeting only the sponsor may rename; on a held meeting any viewer
				// can open the subject editor.
				if (isAppointmentMeeting) {
					if (hasSponsor(sponsorEntUserId)) {
						toUpdateMeetingTitle();
					}
				}
				else {
					toUpdateMeetingTitle();
				}
			}
		});
		
		lyStartTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isAppointmentMeeting) {
					if (hasSponsor(sponsorEntUserId)) {
						if (isAppointmentMeeting) {	//是否是已预约召开的
							// The picker opens one hour from now; for example, a tap at 14:20
							// offers 15:20. The choice is checked against the current time in
							// onActivityResult.
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(new Date());
							calendar.add(Calendar.HOUR_OF_DAY, 1);
							
							Intent intent = new Intent(MeetingDetailActivity.this, TimePickerActivity.class);
							intent.putExtra("initDate", calendar.getTime());
							startActivityForResult(intent, REQUEST_CODE_SELECT_TIME);
						}
					}
				}
			}
		});
		
		lyFiles.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initMeetingMediaWindow(lyFiles);
			}
		});
		
		lyResume.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The start/continue action is allowed when the balance is enough or when the
				// check itself fails; only a reported shortfall sends the user to the recharge
				// screen. onGetInfoSuccess does nothing here.
				getMemberInfo("", new OnGetEntMemberInfoListener() {
					
					@Override
					public void onMoneyNotEnough() {
						Intent intent = new Intent(MeetingDetailActivity.this,
								MoneyNotEnoughActivity.class);
						startActivity(intent);
					}
					
					@Override
					public void onMoneyEnough() {
						if (hasSponsor(sponsorEntUserId)) {
							// Disabling the row blocks repeat taps while the popup is open; the
							// popup's dismiss listener makes it clickable again for operType 1.
							lyResume.setClickable(false);
							confirmDoNext(rootView, isAppointmentMeeting, 1, meetingId);
						}
					}
					
					@Override
					public void onGetInfoSuccess(EntMemberInfoModel memberInfoModel) {
						
					}
					
					@Override
					public void onGetInfoError() {
						if (hasSponsor(sponsorEntUserId)) {
							lyResume.setClickable(false);
							confirmDoNext(rootView, isAppointmentMeeting, 1, meetingId);
						}
					}
				});
				
			}
		});
		
		lyCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (hasSponsor(sponsorEntUserId)) {
					// Same guard as the resume row; operType 2 tells confirmDoNext to cancel the
					// booking, and its dismiss listener makes this row clickable again.
					lyCancel.setClickable(false);
					confirmDoNext(rootView,isAppointmentMeeting, 2, meetingId);
				}
			}
		});
		
		lvMeetingFiles.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FileModel fileModel = attachFiles.get(position);
				// Images (type 1) open in the image viewer by file path. Other files with a server
				// id go through the local cache lookup. Entries without an id are opened through
				// startFileActivity, using whatever cachePahth currently holds.
				if (fileModel.getFileType() == Integer.valueOf("1")) {
					showPicture(fileModel);
				}
				else {
					if (fileModel.getId()!=null) {
						showAttachmentFile(fileModel);
					}
					else {
						startFileActivity(cachePahth, fileModel.getFileKey(), fileModel.getFileType());
					}
					
				}
			}
		});
		
		lvMeetingFiles.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				FileModel fileModel = attachFiles.get(position);
				// Returning true consumes the long press, so the item click listener does not also
				// fire for the same gesture.
				confirmDelete(rootView, fileModel,position);
				return true;
			}
		});

		lvMeetingAudios.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FileModel fileModel = attachAudios.get(position);
				// Audio rows without a server id ignore taps; rows with one go through the same
				// cache lookup as showAttachmentFile, inlined here.
				if (fileModel.getId()!=null) {
					String fileKey = "";
					if (fileModel.getFileKey() == null) {
						fileKey = "";
					} else {
						fileKey = fileModel.getFileKey();
					}
					FilekeyFileModel file = AppStore.getFileKeyFile("正式", fileKey,
							fileModel.getId().getId() + "", "0");

					if (file != null) {
						cachePahth = file.getLocalPath();
					} else {
						cachePahth = "";
					}
					fileModel.setFileKey(fileKey);
					onFileClick(fileModel);
				}
				
			}
		});
		
	}

	@Override
	protected void init() {
		title_name.setText("会议详情");
		// A missing meetingId extra defaults to 0, which is treated as "no such meeting" and
		// closes the screen before any request is sent.
		meetingId = getIntent().getIntExtra("meetingId", 0);
		meetingAppointmentTime = getIntent().getStringExtra("meetingAppointmentTime");
		meetingTitle = getIntent().getStringExtra("meetingTitle");
		isAppointmentMeeting = getIntent().getBooleanExtra("isAppointmentMeeting", false);
		if (meetingId == 0) {
			showShortMessage("会议未创建或不存在!");
			finish();
		}
		else {
			loginUserId = userModel.getEntUserId();
			fileUpLoadUtil = new FileUpLoadUtil(this);
			// The image chooser gets the upload helper and the listener, so a successful upload
			// ends in addOneComment for this meeting.
			choosePublishImageView = new ChoosePublishImageView(this, mPushlishListener,fileUpLoadUtil);
			
			getMeetingDetail();
		}
	}
	
	/**
	 * Also called after attachments are added, to reload the whole detail so new files appear with
	 * their server ids.
	 */
	private void getMeetingDetail() {
		if (isAppointmentMeeting) {	//是否是已预约召开的
			getAppointmentMeetingDetail(meetingId, "");
		}
		else {	//已开过的会议
			getFinishedMeetingDetail(meetingId, "");
		}
	}

	
	/**
	 * Upload results arrive here from ChoosePublishImageView; success registers the uploaded files
	 * with the meeting, and failure is ignored.
	 */
	ImagePublishListener mPushlishListener = new ImagePublishListener() {
		
		@Override
		public void onUploadSuccess(List<FileModel> fileModels) {
			addOneComment(meetingId, fileModels);
		}
		
		@Override
		public void onUploadFail() {
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded first, including the subject and time codes, so photo pick and
		// capture results reach the chooser whatever the request code.
		choosePublishImageView.onActivityResult(requestCode,resultCode,data);
		switch (requestCode) {
		case REQUEST_CODE_SUBJECT:
			if (resultCode==Activity.RESULT_OK && data!=null) {
				meetingTitle = data.getStringExtra("subject");
				tvSubject.setText(meetingTitle);
				
				// Sets a shared flag so another screen can tell its meeting list needs reloading;
				// cancelling or rescheduling sets the same flag.
				SysApp.getApp().setPreference("meeting.needRefreshIndexList", "true");
			}
			break;
		case REQUEST_CODE_SELECT_TIME:
			if (resultCode == Activity.RESULT_OK && data!=null) {
				String selectDateStr = data.getStringExtra("selectDate");
				String selectDateStr1 = data.getStringExtra("selectDate1");
				// "selectDate" carries seconds and is used only for the future check;
				// "selectDate1" is what is displayed and sent to the server. For example, at 10:00
				// a choice of 09:30 on the same day shows the error and nothing is saved.
				Date selectDate = DateHelper.toDate(selectDateStr, "yyyy-MM-dd HH:mm:ss");
				if (selectDate.getTime()>new Date().getTime()) {
					tvStartTime.setText(selectDateStr1);
					meetingEdit(meetingId, selectDateStr1);
					
				}
				else {
					showShortMessage("预约时间必须大于当前时间");
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void toUpdateMeetingTitle() {
		Intent intent = new Intent(mAppContext, MeetingSubjectEditActvity.class);
		intent.putExtra("meetingId", meetingId);
		intent.putExtra("subject", meetingTitle);
		startActivityForResult(intent, REQUEST_CODE_SUBJECT);
	}
	
	
	/**
	 * Compares the login user id string with the sponsor id in text form; for example, login
	 * "1024" and sponsor 1024 give true.
	 */
	private boolean hasSponsor(int sponsorEntUserId) {
		if (loginUserId.equals(sponsorEntUserId+"")) {
			return true;
		} 
		else {
			
			return false;
		}
	}

	
	/**
	 * 弹出 确定操作
	 * @param parent
	 * @param isAppointmentMeeting
	 * @param operType
	 * @param meetingId
	 */
	private void confirmDoNext(View parent,final boolean isAppointmentMeeting,final int operType, final int meetingId) {
		// Any earlier popup is dropped, so a fresh window is built every time. The null check
		// below therefore always passes, and each popup captures the current operType and
		// meetingId.
		if (popDialogWin != null) {
			popDialogWin.dismiss();
			popDialogWin = null;
		}
		
		String message = "";
		if (popDialogWin == null) {
			mPopDialogView = LayoutInflater.from(this).inflate(
					R.layout.oa_pop_meeting_dialog, null);
			popDialogWin = new PopupWindow(mPopDialogView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popDialogWin.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			popDialogWin.setOutsideTouchable(true);
			TextView tvDialogContent = (TextView) mPopDialogView
					.findViewById(R.id.tv_dialog_content);
			// operType 1 means start (booked) or continue (held); 2 means cancel the booking. Any
			// other value returns before the popup is shown.
			if (operType == 1) {
				if (isAppointmentMeeting) {
					message = "确定要马上开会？";
				} else {
					message = "确定要继续开会？";
				}
			}
			else if(operType == 2) {
				message = "确定要取消预约？";
			}
			else {
				return;
			}
			
			tvDialogContent.setText(message);;
			Button btnSure = (Button) mPopDialogView
					.findViewById(R.id.btn_dialog_sure);
			Button btnCancel = (Button) mPopDialogView
					.findViewById(R.id.btn_dialog_cancel);
			btnSure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The action runs before dismiss, so the dismiss listener re-enables the row
					// while the request is still in flight.
					if (operType == 1) {
						if (isAppointmentMeeting) {
							startAppointMentMeeting(meetingId, "");
						} else {
							reStartMeeting(meetingId, "");
						}
					}
					else if(operType == 2) {
						cancelAppointedMeeting(meetingId, "");
					}
					popDialogWin.dismiss();
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popDialogWin.dismiss();
				}
			});
			popDialogWin.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					if (operType == 1) {
						lyResume.setClickable(true);
					}
					else if(operType == 2) {
						lyCancel.setClickable(true);
					}
					
				}
			});
		}
		
		// A newly built window is never showing, so in practice this branch shows it at the screen
		// centre.
		if (popDialogWin.isShowing()) {
			popDialogWin.dismiss();
		} else {
			popDialogWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Built the same way as confirmDoNext, but its message is fixed and it captures the file and
	 * its list position for the confirm button.
	 */
	private void confirmDelete(View parent, final FileModel fileModel, final int position) {
		if (popDialogWin2 != null) {
			popDialogWin2.dismiss();
			popDialogWin2 = null;
		}
		
		String message =  "确定要删除附件？";
		if (popDialogWin2 == null) {
			mPopDialogView2 = LayoutInflater.from(this).inflate(
					R.layout.oa_pop_meeting_dialog, null);
			popDialogWin2 = new PopupWindow(mPopDialogView2,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popDialogWin2.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			popDialogWin2.setOutsideTouchable(true);
			TextView tvDialogContent = (TextView) mPopDialogView2
					.findViewById(R.id.tv_dialog_content);
			
			tvDialogContent.setText(message);;
			Button btnSure = (Button) mPopDialogView2
					.findViewById(R.id.btn_dialog_sure);
			Button btnCancel = (Button) mPopDialogView2
					.findViewById(R.id.btn_dialog_cancel);
			btnSure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An entry with no server id exists only on the device, so it is removed by
					// position without a request. Server entries are deleted by file id, and the
					// reply handler finds the row again.
					if (fileModel.getId() == null) {
						attachFiles.remove(position);
						mFileAdapter.notifyDataSetChanged();
					}
					else {
						deleteMeetingDocument(meetingId, fileModel.getId().getId(),position);
					}
					popDialogWin2.dismiss();
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popDialogWin2.dismiss();
				}
			});
			popDialogWin2.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					
				}
			});
		}
		
		if (popDialogWin2.isShowing()) {
			popDialogWin2.dismiss();
		} else {
			popDialogWin2.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	
	private void initMeetingMediaWindow(View parent) {
		// Unlike the confirmation popups, this media chooser is built once and reused, so each
		// later call toggles it between shown and dismissed.
		if (popTypeWindow == null) {
			mPopTypeView = LayoutInflater.from(this).inflate(
					R.layout.oa_pop_meeting_select_media, null);
			popTypeWindow = new PopupWindow(mPopTypeView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popTypeWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			popTypeWindow.setOutsideTouchable(true);
			LinearLayout layoutBlank = (LinearLayout) mPopTypeView
					.findViewById(R.id.layout_blank);
			LinearLayout btnSelectPhoto = (LinearLayout) mPopTypeView
					.findViewById(R.id.btn_select_photo);
			LinearLayout btnTakePhoto = (LinearLayout) mPopTypeView
					.findViewById(R.id.btn_take_photo);
			LinearLayout btnUploadFile = (LinearLayout) mPopTypeView
					.findViewById(R.id.btn_upload_file);
			
			layoutBlank.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popTypeWindow.dismiss();
				}
			});

			btnSelectPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtils.showChoosePic(MeetingDetailActivity.this);
					popTypeWindow.dismiss();
				}
			});
			
			btnTakePhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The capture path must be handed to choosePublishImageView before the camera
					// returns, because onActivityResult reads it to locate the photo.
					PHOTO = DialogUtils.showChooseTakePic(MeetingDetailActivity.this);
					choosePublishImageView.setPHOTO(PHOTO);
					popTypeWindow.dismiss();
				}
			});
			
			btnUploadFile.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtils.showGetAttachmentDialog(MeetingDetailActivity.this);
					popTypeWindow.dismiss();
				}
			});
		}
		
		if (popTypeWindow.isShowing()) {
			popTypeWindow.dismiss();
		} else {
			popTypeWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 获取已预约会议详情
	 * @param meetingId
	 * @param appointmentMeetingDetail
	 */
	private void getAppointmentMeetingDetail(int meetingId, String appointmentMeetingDetail) {
		// The request code 364 is given to AsyncHttpTask and comes back in msg.arg1. Only that
		// code is parsed, and any other code is silently ignored.
		showLoadingDlg();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId+"");
		params.put("appointmentMeetingDetail", appointmentMeetingDetail);
		
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				// A non-empty error or a null result counts as failure, and the error text is
				// shown as it is. The loading dialog is hidden first in both cases.
				if ((error == null || "".equals(error)) && result != null) {
					switch (msg.arg1) {
					case 364:
						MeetingDetailForAppointmentModel meetingAppointmentModel = GsonUtil.getAppointmentMeetingDetail(result);	
						onLoadMeetingAppointmentDetail(meetingAppointmentModel);
						
						break;

					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 364);
	}
	
	
	/**
	 * 获取已开过的会议详情
	 * @param meetingId
	 * @param finishedMeetingDetail
	 */
	private void getFinishedMeetingDetail(int meetingId, String finishedMeetingDetail) {
		// Same pattern as the booked-meeting request, with request code 366 and a parser for a
		// held meeting's reply.
		showLoadingDlg();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId+"");
		params.put("finishedMeetingDetail", finishedMeetingDetail);
		
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if ((error == null || "".equals(error)) && result != null) {
					switch (msg.arg1) {
					case 366:
						MeetingDetailForFinishedModel meetingFinishedModel = GsonUtil.getFinishedMeetingDetail(result);	
						onLoadMeetingFinishedDetail(meetingFinishedModel);
						break;

					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 366);
	}
	
	private void onLoadMeetingFinishedDetail(MeetingDetailForFinishedModel meetingFinishedModel) {
		// A reply that cannot be parsed closes the screen, because none of the sections can be
		// filled.
		if (meetingFinishedModel == null) {
			showShortMessage("会议详情获取失败");
			finish();
		}
		else {
			sponsorEntUserId = meetingFinishedModel.getSponsorEntUserId();
			
			// On a held meeting only the sponsor sees the continue row; the cancel row is always
			// hidden, because only booked meetings can be cancelled.
			if (hasSponsor(sponsorEntUserId)) {
				tvResume.setText("点击继续开会");
				lyResume.setVisibility(View.VISIBLE);
				lineResume.setVisibility(View.VISIBLE);
				
			}
			else {
				lyResume.setVisibility(View.GONE);
				lineResume.setVisibility(View.GONE);
			}
			lyCancel.setVisibility(View.GONE);
			lineCancel.setVisibility(View.GONE);
			// A held meeting shows its duration and audio recordings and hides the start-time row,
			// which is the reverse of the booked layout.
			lyTime.setVisibility(View.VISIBLE);
			lyStartTime.setVisibility(View.GONE);
			lyAudios.setVisibility(View.VISIBLE);
			lineTime.setVisibility(View.VISIBLE);
			lineStartTime.setVisibility(View.GONE);
			lineAudio.setVisibility(View.VISIBLE);

			tvSubject.setText(meetingFinishedModel.getTitle());
			tvInitiator.setText(meetingFinishedModel.getSponsorEntUserName());
			tvTime.setText(meetingFinishedModel.getDuration());
			
			List<FileModel> meetingAttachFiles = meetingFinishedModel.getAttachFiles();
			List<FileModel> meetingAudioFiles = meetingFinishedModel.getVoiceRecordFiles();
			
			List<MeetingAttendForFinishedModel> meetingAttendUsers = meetingFinishedModel.getMeetingAttendList();
			
			// Each list is replaced only when the reply has entries; a null or empty list leaves
			// the previous contents on screen.
			if (meetingAttachFiles != null && meetingAttachFiles.size() > 0) {
				attachFiles.clear();
				attachFiles.addAll(meetingAttachFiles);
				mFileAdapter.notifyDataSetChanged();
			}
			
			if (meetingAudioFiles != null && meetingAudioFiles.size() > 0) {
				attachAudios.clear();
				attachAudios.addAll(meetingAudioFiles);
				mAudioAdapter.notifyDataSetChanged();
			}
			
			
			if (meetingAttendUsers != null && meetingAttendUsers.size() > 0) {
				attendUsers.clear();
				attendUsers.addAll(meetingAttendUsers);
				mUserAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void onLoadMeetingAppointmentDetail(MeetingDetailForAppointmentModel meetingAppointmentModel) {
		if (meetingAppointmentModel == null) {
			showShortMessage("会议详情获取失败");
			finish();
		}
		else {
			Date appointDateTime = meetingAppointmentModel.getAppointmentTime();
			// A missing appointment time keeps the value from the launching Intent, which is shown
			// as it is.
			if(appointDateTime != null) {
				meetingAppointmentTime = DateHelper.getDateFormat(appointDateTime, "yyyy-MM-dd HH:mm");
			}
			sponsorEntUserId = meetingAppointmentModel.getSponsorEntUserId();
			// The sponsor gets the start-now row, the cancel row and a clickable start time. Other
			// viewers get a read-only view of the same booked layout.
			if (hasSponsor(sponsorEntUserId)) {
				tvResume.setText("点击马上开会");
				lyResume.setVisibility(View.VISIBLE);
				lineResume.setVisibility(View.VISIBLE);
				lyCancel.setVisibility(View.VISIBLE);
				lineCancel.setVisibility(View.VISIBLE);	
				lyStartTime.setClickable(true);
			}
			else {
				lyResume.setVisibility(View.GONE);
				lineResume.setVisibility(View.GONE);
				lyCancel.setVisibility(View.GONE);
				lineCancel.setVisibility(View.GONE);
				lyStartTime.setClickable(false);
			}
			lyTime.setVisibility(View.GONE);
			lyStartTime.setVisibility(View.VISIBLE);
			lyAudios.setVisibility(View.GONE);
			lineTime.setVisibility(View.GONE);
			lineStartTime.setVisibility(View.VISIBLE);
			lineAudio.setVisibility(View.GONE);
			
			tvSubject.setText(meetingAppointmentModel.getTitle());
			tvInitiator.setText(meetingAppointmentModel.getSponsorEntUserName());
			tvStartTime.setText(meetingAppointmentTime);
			
			List<FileModel> meetingAttachFiles = meetingAppointmentModel.getAttachFiles();
			
			List<MeetingAttendForAppointmentModel> meetingAttendUsers = meetingAppointmentModel.getMeetingAttendList();
			
			if (meetingAttachFiles != null && meetingAttachFiles.size() > 0) {
				attachFiles.clear();
				attachFiles.addAll(meetingAttachFiles);
				mFileAdapter.notifyDataSetChanged();
			}
			
			// Booked-meeting attendees are copied field by field (id, entId, logo, name) into the
			// held-meeting type, because the user adapter is bound to that list type.
			if (meetingAttendUsers != null && meetingAttendUsers.size() > 0) {
				List<MeetingAttendForFinishedModel> meetingAttends = new ArrayList<MeetingAttendForFinishedModel>();
				for (MeetingAttendForAppointmentModel attendModel : meetingAttendUsers) {
					MeetingAttendForFinishedModel meetingAttend = new MeetingAttendForFinishedModel();
					meetingAttend.setId(attendModel.getId());
					meetingAttend.setEntId(attendModel.getEntId());
					meetingAttend.setLogoUrl(attendModel.getLogoUrl());
					meetingAttend.setName(attendModel.getName());
					meetingAttends.add(meetingAttend);
				}
				attendUsers.clear();
				attendUsers.addAll(meetingAttends);
				mUserAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 重新开始会议
	 * @param meetingId
	 * @param reStartMeeting
	 */
	private void reStartMeeting(final int meetingId,String reStartMeeting) {
		// The reply code 369 opens the meeting loading screen for this meeting and closes this
		// one, so the detail screen is not left on the back stack.
		showLoadingDlg("处理中");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId+"");
		params.put("reStartMeeting",reStartMeeting);
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if ((error == null || "".equals(error)) && result != null) {
					switch (msg.arg1) {
					case 369:
						Intent intent = new Intent(mAppContext, MeetingLoadingActivity.class);
						intent.putExtra("meetingId", meetingId);
						startActivity(intent);
						finish();
						break;
					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 369);
	}
	
	
	/**
	 * 开始已预约的会议, （点击马上开会）
	 * @param meetingId
	 * @param startAppointmentMeeting
	 */
	private void startAppointMentMeeting(final int meetingId, String startAppointmentMeeting) {
		showLoadingDlg("处理中");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId+"");
		params.put("startAppointmentMeeting", startAppointmentMeeting);
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				// A null error is turned into "" before the StringUtils.isEmpty test, so only a
				// real message or a null result counts as failure.
				error = error == null?"":error;
				hideLoadingDlg();
				if (StringUtils.isEmpty(error) && result != null) {
					switch (msg.arg1) {
					case 362:
						Intent intent = new Intent(mAppContext, MeetingLoadingActivity.class);
						intent.putExtra("meetingId", meetingId);
						startActivity(intent);
						finish();
						break;
					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 362);
	}
	
	
	/**
	 * 取消已预约会议
	 * @param meetingId
	 * @param cancelAppointedMeeting
	 */
	private void cancelAppointedMeeting(int meetingId, String cancelAppointedMeeting) {
		// On reply code 373 the list-refresh flag is set and the screen closes, because a
		// cancelled booking has nothing left to show here.
		showLoadingDlg("正在取消预约");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("meetingId", meetingId+"");
		params.put("cancelAppointedMeeting", cancelAppointedMeeting);
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if ((error == null || "".equals(error)) && result != null) {
					switch (msg.arg1) {
					case 373:
						SysApp.getApp().setPreference("meeting.needRefreshIndexList", "true");
						showShortMessage("已取消预约");
						finish();
						break;

					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 373);
	}
	
	/**
	 * 添加会议纪要 附件
	 * @param meetingId
	 */
	private void addMeetingDocument(int meetingId, List<FileModel> files) {
		// Each file becomes indexed form fields, for example AttachFiles[0].AliasFileName and
		// AttachFiles[1].FileKey. Images (type 1) also carry width and height, and types 2 and 5
		// carry VVLength.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MeetingId", meetingId+"");
		int index = 0;
		for (FileModel model : files) {
			params.put("AttachFiles["+index+"].AliasFileName", model.getAliasFileName());
			params.put("AttachFiles["+index+"].ExtensionName", model.getExtensionName());
			params.put("AttachFiles["+index+"].FileLength", model.getFileLength()+"");
			params.put("AttachFiles["+index+"].Description", model.getDescription());
			params.put("AttachFiles["+index+"].FilePath",model.getFilePath());
			params.put("AttachFiles["+index+"].FileType", model.getFileType()+"");
			params.put("AttachFiles["+index+"].FileLength", model.getFileLength()+"");
			params.put("AttachFiles["+index+"].FileKey", model.getFileKey());
			params.put("AttachFiles["+index+"].Md5", model.getMd5());
			if (model.getFileType() == Integer.valueOf("1")) {
				params.put("AttachFiles["+index+"].ImageWidth", model.getImageWidth()+"");
				params.put("AttachFiles["+index+"].ImageHeight", model.getImageHeight()+"");
			}
			else if(model.getFileType() == Integer.valueOf("2") || model.getFileType() == Integer.valueOf("5")){
				params.put("AttachFiles["+index+"].VVLength", model.getVVLength()+"");
			}
			++index;
		}
		
		// Reply code 354 reloads the meeting detail so the added files come back with server ids.
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if ((error == null || "".equals(error)) && result != null) {
					switch (msg.arg1) {
					case 354:
						showShortMessage("添加成功");
						getMeetingDetail();
						break;
						
					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 354);
	}
	
	/**
	 * 发纪要加图片附件添加
	 * @param meetingId
	 */
	private void addOneComment(int meetingId, List<FileModel> files) {
		// Builds the same indexed fields as addMeetingDocument, but is sent with request code 356;
		// this is the path used by mPushlishListener after an upload.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MeetingId", meetingId+"");
		int index = 0;
		for (FileModel model : files) {
			params.put("AttachFiles["+index+"].AliasFileName", model.getAliasFileName());
			params.put("AttachFiles["+index+"].ExtensionName", model.getExtensionName());
			params.put("AttachFiles["+index+"].FileLength", model.getFileLength()+"");
			params.put("AttachFiles["+index+"].Description", model.getDescription());
			params.put("AttachFiles["+index+"].FilePath",model.getFilePath());
			params.put("AttachFiles["+index+"].FileType", model.getFileType()+"");
			params.put("AttachFiles["+index+"].FileLength", model.getFileLength()+"");
			params.put("AttachFiles["+index+"].FileKey", model.getFileKey());
			params.put("AttachFiles["+index+"].Md5", model.getMd5());
			if (model.getFileType() == Integer.valueOf("1")) {
				params.put("AttachFiles["+index+"].ImageWidth", model.getImageWidth()+"");
				params.put("AttachFiles["+index+"].ImageHeight", model.getImageHeight()+"");
			}
			else if(model.getFileType() == Integer.valueOf("2") || model.getFileType() == Integer.valueOf("5")){
				params.put("AttachFiles["+index+"].VVLength", model.getVVLength()+"");
			}
			++index;
		}
		
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if ((error == null || "".equals(error)) && result != null) {
					switch (msg.arg1) {
					case 356:
						showShortMessage("添加成功");
						getMeetingDetail();
						break;
						
					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 356);
	}
	
	
	/**
	 * 删除会议纪要 附件
	 * @param meetingId
	 * @param fileId
	 */
	private void deleteMeetingDocument(final int meetingId, final int fileId, final int index) {
		// Both ids must be positive; otherwise no request is sent and an invalid-parameter message
		// is shown.
		if (meetingId > 0 && fileId > 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("meetingId", meetingId+"");
			params.put("fileId", fileId+"");
			AsyncHttpTask.execute(new HttpHandler() {
				
				@Override
				public void handleMessage(Message msg) {
					String result = getResult(msg);
					String error = getError(msg);
					hideLoadingDlg();
					if ((error == null || "".equals(error)) && result != null) {
						switch (msg.arg1) {
						case 355:
							showShortMessage("删除成功");
							
							// The row is looked up by its file id when the reply arrives, since
							// the list may have changed after the dialog was opened.
							for (int i = 0; i < attachFiles.size(); i++) {
								FileModel model = attachFiles.get(i);
								if (model.getId() != null && model.getId().getId() == fileId) {
									attachFiles.remove(i);
									break;
								}
							}
							mFileAdapter.notifyDataSetChanged();
							break;
							
						default:
							break;
						}
					}
					else {
						showShortMessage(error);
					}
				}
			}, params, 355);
		}
		else {
			showShortMessage("参数不合法");
		}
		
	}
	
	/**
	 * 编辑会议
	 * @param meetingId
	 * @param appointmentTime
	 */
	private void meetingEdit(int meetingId ,String appointmentTime) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the appointment time is changed, as a single key/value pair:
		// ParamList[0].Key=AppointmentTime with the picked time as its Value.
		params.put("Id", meetingId+"");
		
		params.put("ParamList[0].Key","AppointmentTime");
		params.put("ParamList[0].Value", appointmentTime);
		AsyncHttpTask.execute(new HttpHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if ((error == null || "".equals(error)) && result != null) {
					switch (msg.arg1) {
					case 353:
						// On success only the shared refresh flag is set; the start-time text was
						// already updated before the request was sent.
						SysApp.getApp().setPreference("meeting.needRefreshIndexList", "true");
						break;
					default:
						break;
					}
				}
				else {
					showShortMessage(error);
				}
			}
		}, params, 353);
		
	}
	
	
	private void onFileClick(FileModel fileModel) {
		// Both branches need external storage, so the card state is checked before choosing
		// between download and local open.
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else {
			// 判断本地文件是否存在
			if (TextUtils.isEmpty(cachePahth)) {
				startFileShowActivity("会议纪要附件", fileModel);
			} else {
				
				startFileActivity(cachePahth, fileModel.getFileKey(), fileModel.getFileType());
				
			}
		
		}
		
	}
	
	public void startFileActivity(String filePath, String filekey, int filetype) {
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else {
			// filePath is relative and is appended to HttpConstants.SDCARD; the file must exist
			// there before any viewer is started.
			File tempfile = new File(HttpConstants.SDCARD + filePath);
			if (tempfile.exists()) {
				try {
					// Type 1 goes to the picture viewer by path; every other type is offered to
					// any installed app through ACTION_VIEW, with a MIME type derived from the
					// file.
					switch (filetype) {
					case 1:
						showPicture(filePath);
						break;
					default:
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(tempfile),
								FileUtils.getMIMEType(tempfile));
						LUtil.d("FileClickListener",
								FileUtils.getMIMEType(tempfile));
						startActivity(intent);
						break;
					}
				} catch (Exception e) {
					// Catching here turns a missing handler app, or any other start failure, into
					// a short message instead of a crash.
					showShortMessage("没有找到匹配的 打开方式");
				}
			} else {
				showShortMessage("该文件不存在");
			}
		}
	}

	/**
	 * 查看图片
	 * 
	 * @param model
	 */
	public void showPicture(FileModel model) {
		Intent imgIntent = new Intent();
		imgIntent.setClass(this, MeetingImageShowActvity.class);
		// The viewer gets only the model's file path, not its key or id, so the path must be one
		// the viewer can open.
		imgIntent.putExtra("imagePath", model.getFilePath());
		startActivity(imgIntent);
	}
	
	private void showAttachmentFile(FileModel fileModel) {
		// A null key becomes "" both for the store lookup and on the model, so later screens
		// always receive a non-null file key.
		String fileKey = "";
		if (fileModel.getFileKey() == null) {
			fileKey = "";
		} else {
			fileKey = fileModel.getFileKey();
		}
		// Looks up a local copy by key and server id; the result decides whether onFileClick opens
		// the file directly or starts the download screen.
		FilekeyFileModel file = AppStore.getFileKeyFile("正式", fileKey,
				fileModel.getId().getId() + "", "0");

		if (file != null) {
			cachePahth = file.getLocalPath();
		} else {
			cachePahth = "";
		}
		fileModel.setFileKey(fileKey);
		onFileClick(fileModel);
	}
	
	private void startFileShowActivity(String titleName, FileModel fileModel) {
		Intent intent;
		// The download screen receives the key, size, name and extension as separate extras and
		// also the whole model as a Serializable; the directory extras are left empty.
		intent = new Intent(this, MeetingFileDownloadActvity.class);
		intent.putExtra("title", titleName);
		intent.putExtra("ExtensionName", fileModel.getExtensionName());
		intent.putExtra("filename",
				FileUtils.getFileName(fileModel.getFilePath()));
		intent.putExtra("filekey", fileModel.getFileKey());
		intent.putExtra("fileSize", fileModel.getFileLength());
		intent.putExtra("dirId", "");
		intent.putExtra("dirpath", "");
		intent.putExtra("dirName", "");
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileModel", fileModel);
		intent.putExtras(bundle);
		startActivity(intent);

	
	}
	
}
