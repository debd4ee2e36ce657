/*
 * Shows one sales deal's details, its approval chain and a comment thread, and lets the user act
 * on the deal. At creation the deal id from the intent drives two requests, one for the detail and
 * one for the comments. Every response comes back through httpHandler, which picks its branch by
 * msg.arg1, using the same number the request passed to AsyncHttpTask.execute. The detail response
 * fills the header view and rebuilds the approver rows and the actions menu. Approve, reject,
 * delete and invalidate requests reuse the id and version from the last detail. Comments collect
 * attachments in fileMode_list, upload them through FileUpLoadUtil when there are any, then post
 * the text, and a local broadcast reloads the comment list.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.crmnew.deal.view.OrderInfoView;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceCreateActivity;
import com.eltatro.oa.ui.publicclass.commentpub.CommentSendBarManager;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.adapter.CommentWorkReportAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.PhoneUtils;
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealApproverModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealDetailNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealProductModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealInfoActivity extends BaseCRMNewActivity implements
		OnClickListener, OnTouchListener, FileUpLoadUtil.UpLoadListener {

	/**
	 * Popup for the actions menu; showPopChoose2 creates it on first open and reuses it after
	 * that.
	 */
	private PopupWindow topPop2;
	private View view_pop2;
	private LinearLayout layout_process;
	/**
	 * Last deal detail parsed from the server. It is null until the first detail response, and the
	 * menu, customer, files and product clicks do nothing while it is null.
	 */
	NCrmDealDetailNewModel detailModel;
	private TextView tv_orderstate, tv_customername, tv_customername_remark,
			tv_dealtime, ed_deliverydays, ed_remark, tv_takeeffect, tv_files,
			ed_DeliveryAddress, ed_SaleInvoice,tv_order,ed_advance,ed_retainage;
	private View layout_customername, layout_jiantou_choosecustomer,
			layout_takeeffect, layout_files,layout_user_yw,layout_user_khlxr;
	/**
	 * Deal id read from the intent extra "id". initDetail replaces it with the id in each detail
	 * response, so later requests send the version the server last returned.
	 */
	private ID id;
	// 评论相关代码------------------------------------------------------------
	private CommentWorkReportAdapter commentAdapter;

	private PullToRefreshListView comment_pullListView;
	private TextView tv_commentcount;
	/**
	 * Only message 9232 is handled. It replays AddComment after onCreate has put a restored photo
	 * back into fileMode_list.
	 */
	Handler mHandler = new HttpHandler(this) {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 9232:
				AddComment(editContent);
				break;
			}
		};
	};
	private FileUpLoadUtil fileUpLoadUtil;
	/**
	 * Attachments waiting to go with the next comment. Each send-bar callback appends here before
	 * calling AddComment. The list is cleared only after the add-comment request succeeds, so
	 * after a failed upload, a failed post or no network the same files are sent again with the
	 * next comment.
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
	private TextView tv_user_yw;
	TextView tv_id;
	CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
	/**
	 * Makes the pull-to-refresh listener start at most one comment request at a time. Both the
	 * success and the error branch for 1438 reset it.
	 */
	private boolean isRunGetComment = false;
	private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>();
	/**
	 * Text of the comment being submitted. http_Add_Comments posts this value, and onCreate may
	 * restore it for the delayed replay.
	 */
	private String editContent;
	private TalkVoice talkVoice;
	private View layout_comment_count0;
	private TextView tv_user_khlxr;
	private OrderInfoView infoView;
	private ImageView img_callphone;
	/**
	 * Passed to DealInfoShowActivity as the "isPalERP" extra when the product view is tapped.
	 */
	private boolean isPalERP = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_commentinfo);
		// Views must be bound before init runs, because initData starts requests whose responses
		// write to layout_data, tv_id and layout_right2.
		findViewById();
		setListener();
		init();

		// Restores a comment that was in progress when the activity was recreated; the keys match
		// the ones written in onSaveInstanceState.
		if (savedInstanceState != null) {
			String pic = savedInstanceState.getString("pic");
			String ediString = savedInstanceState.getString("editcontent");
			if (!TextUtils.isEmpty(ediString)) {
				editContent = ediString;
			}
			// The photo is used only if its file still exists. It is rebuilt as an image
			// attachment (type "1", ".jpg"), the same way onPic builds one.
			if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)) {
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(pic);
				file.setThumbnailfilepath(pic);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				// After 1000 ms, message 9232 calls AddComment(editContent). Because fileMode_list
				// now holds the photo, AddComment takes the upload path even when no text was
				// restored.
				mHandler.sendEmptyMessageDelayed(9232, 1000);
			}
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the draft text and the pending photo path that onCreate reads back.
		outState.putString("editcontent",
				commentSendBarManager.getEditContent());
		outState.putString("pic", commentSendBarManager.getPHOTO());
	}

	protected void findViewById() {
		layout_data = findViewById(R.id.layout_data);
		// The detail area stays hidden until the first detail response (1429) makes it visible.
		layout_data.setVisibility(View.GONE);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_id = (TextView) findViewById(R.id.tv_id);
		title_name.setText("订单详情");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The actions button starts hidden; initDetail shows it only when the deal allows at least
		// one action.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
	}

	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	protected void init() {
		// The id must be read first, because initData sends both requests with id.getId() right
		// away.
		id = (ID) getIntent().getSerializableExtra("id");
		fileUpLoadUtil = new FileUpLoadUtil(this);
		talkVoice = new TalkVoice();
		initData();

		// This full-screen loader is closed by hideNoBgLoadingDlg in the detail branch, in the
		// action branches or in the error branch of httpHandler. A comment response alone does not
		// close it.
		showNoBgLoadingDlg();
		initBroadCast();
	}

	protected void initBroadCast() {
		httpBroadCast = new HttpBroadCast();
		IntentFilter filter = new IntentFilter();
		// HttpBroadCast listens only for this comment-refresh action; onDestroy unregisters it.
		filter.addAction("com.eltatro.oa.ui.workreport.infoComment");
		LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast,
				filter);
	}

	private void initData() {
		// The deal layout is inflated without a parent and added below as the list header, so the
		// deal info scrolls above the comments.
		View view = getLayoutInflater().inflate(
				R.layout.crmnew_layout_dealinfo, null);
		initOneView(view);
		// 评论相关代码------------------------------
		initTwoView();
		// comment_pullListView is assigned only inside initTwoView, so the header can be added
		// only after that call.
		comment_pullListView.addHeaderView(view);

		// The detail and comment requests are sent without waiting for each other, and their
		// responses may arrive in either order.
		http_getDetail();
		http_get_comments_list();

	}

	View rly_menu;

	private void initTwoView() {
		// Binds the list and its adapter first, because initBar below receives
		// comment_pullListView.
		initTwoViewShowData();
		rly_menu = findViewById(R.id.rly_menu);

		// Each send-bar callback turns what the user picked into FileModels entries in
		// fileMode_list and then calls AddComment with the typed text, so one comment can carry
		// several attachments.
		commentSendBarManager.initBar(this, null, new ScheduleTalkVoice(),

		new CommentSendBarManager.SendBarManagerLisnter() {

			// A voice clip becomes an audio attachment (type "2", ".amr"), with its recorded time
			// stored as text.
			public void onVoice(String fileName, long time, String txt) {
				FileModels fileModeage = new FileModels();
				fileModeage.setFiletype("2");
				fileModeage.setFilepath(fileName);
				fileModeage.setExtensionname(".amr");
				fileModeage.setDescription("");
				fileModeage.setVoiceTime(time + "");
				fileMode_list.add(fileModeage);
				AddComment(txt);
			}

			// Text-only comment; AddComment rejects it with a toast when the text is empty and no
			// attachment is pending.
			public void onText(String txt) {
				AddComment(txt);

			}

			public void onPic(String photo, String content) {
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(photo);
				file.setThumbnailfilepath(photo);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				AddComment(content);

			}

			@Override
			public void onGroupText(String txt) {

			}

			@Override
			public void onFile(String filePath, String txt) {
				FileModels file = new FileModels();
				String fileName = FileUtils.getFileName(filePath);
				// The byte count is used as filelength and, for audio or video, also as the voice
				// or video length.
				int fileLength = FileManager.getFileByte(filePath);
				// 1：图片 2：音频 4：其它 5：视频
				String fileType = "4";
				// The type defaults to "4" (other). Image files also get width and height from
				// StorageUtils.getImageParam, taken from index 0 and index 1.
				if (FileUtility.isPicType(filePath)) {
					fileType = "1";
					int[] imageParams = StorageUtils.getImageParam(filePath);
					file.setImagewidth(imageParams[0] + "");
					file.setImageheight(imageParams[1] + "");
				} else if (FileUtility.isAudioType(filePath)) {
					fileType = "2";
					file.setVoicelength(fileLength + "");
				} else if (FileUtility.isVideoType(filePath)) {
					fileType = "5";
					file.setVideolength(fileLength + "");
				}

				file.setFiletype(fileType);
				file.setFilelength(fileLength + "");
				file.setFilepath(filePath);
				file.setThumbnailfilepath(filePath);
				file.setExtensionname(FileUtility.getExtensionName(filePath));
				// The file's own name is kept as alias and description, unlike the photo and voice
				// paths, which leave the description empty.
				file.setAliasfilename(fileName);
				file.setDescription(fileName);
				fileMode_list.add(file);
				AddComment(txt);
			}

			@Override
			public void onMorePic(List<String> photoList, String content) {
				// Every selected photo becomes its own image attachment, but only one AddComment
				// call follows, so all of them go with a single comment.
				for (int i = 0; i < photoList.size(); i++) {
					String picturePath = photoList.get(i);
					FileModels file = new FileModels();
					file.setFiletype("1");
					file.setFilepath(picturePath);
					file.setThumbnailfilepath(picturePath);
					file.setExtensionname(".jpg");
					file.setDescription("");
					fileMode_list.add(file);
				}
				AddComment(content);

			}
		}, comment_pullListView);
	}

	/**
	 * Picks one of two ways to submit. With pending attachments it uploads them first, and
	 * onUpload posts the comment. Without attachments it needs non-empty text. For example, a
	 * voice clip with empty text still uploads and posts, while empty text with no files only
	 * shows a toast.
	 */
	protected void AddComment(String txt) {
		editContent = txt;
		if (fileMode_list != null && fileMode_list.size() > 0) {
			showLoadingDlg("正在提交评论...", false);
			fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
		} else {
			if (TextUtils.isEmpty(editContent)) {
				T.showLong(this, "请先填写评论");
				return;
			}
			showLoadingDlg("正在提交评论...", false);
			http_Add_Comments();
		}
	}

	/**
	 * An upload failure closes the dialog. Only when every file finished is the comment posted
	 * with the uploaded file params.
	 */
	@Override
	public void onUpload(int type, String msg) {
		switch (type) {

		// A failed upload leaves fileMode_list unchanged.
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			// 成功后执行增加评论逻辑
			http_Add_Comments();
			break;
		}

	}

	/**
	 * Binds the header's views and wires its clicks. Every click handler checks detailModel first,
	 * so taps before the detail arrives do nothing.
	 */
	private void initOneView(View view) {
		tv_commentcount = (TextView) view.findViewById(R.id.tv_commentcount);
		layout_comment_count0 = view
				.findViewById(R.id.layout_comment_count0);
		tv_orderstate = (TextView) view.findViewById(R.id.tv_orderstate);
		layout_customername = view.findViewById(R.id.layout_customername);
		tv_customername = (TextView) view.findViewById(R.id.tv_customername);
		layout_jiantou_choosecustomer = view
				.findViewById(R.id.layout_jiantou_choosecustomer);
		tv_customername_remark = (TextView) view
				.findViewById(R.id.tv_customername_remark);
		tv_dealtime = (TextView) view.findViewById(R.id.tv_dealtime);
		ed_deliverydays = (TextView) view.findViewById(R.id.ed_deliverydays);
		ed_remark = (TextView) view.findViewById(R.id.ed_remark);
		ed_DeliveryAddress = (TextView) view
				.findViewById(R.id.ed_DeliveryAddress);
		ed_SaleInvoice = (TextView) view.findViewById(R.id.ed_SaleInvoice);

		layout_files = view.findViewById(R.id.layout_files);
		tv_files = (TextView) view.findViewById(R.id.tv_files);
		infoView = (OrderInfoView) view.findViewById(R.id.orderinfoview);
		// infoView is set to show mode before init; initDetail adds the product rows later.
		infoView.setIsShow(true);
		infoView.init();
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		ed_advance = (TextView) view.findViewById(R.id.ed_advance);
		ed_retainage = (TextView) view.findViewById(R.id.ed_retainage);

		layout_user_yw = view.findViewById(R.id.layout_user_yw);
		tv_user_yw = (TextView) view.findViewById(R.id.tv_user_yw);
		layout_user_khlxr = view.findViewById(R.id.layout_user_khlxr);
		tv_user_khlxr = (TextView) view.findViewById(R.id.tv_user_khlxr);

		img_callphone = (ImageView) view.findViewById(R.id.img_callphone);

		layout_process = (LinearLayout) view
				.findViewById(R.id.layout_process);
		tv_takeeffect = (TextView) view.findViewById(R.id.tv_takeeffect);
		layout_takeeffect = view
				.findViewById(R.id.layout_takeeffect);
		layout_files = view.findViewById(R.id.layout_files);
		tv_files = (TextView) view.findViewById(R.id.tv_files);
		layout_process = (LinearLayout) view
				.findViewById(R.id.layout_process);

		layout_customername.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailModel != null) {
					Bundle bundle = new Bundle();
					// The customer screen gets the client id as a string under "clientId".
					bundle.putString("clientId", "" + detailModel.getClientId());
					startActivity(CustomerInfoActivity.class, bundle);
				}
			}
		});

		layout_user_yw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the owner's profile only when the deal has an owner user.
				if (detailModel != null&&detailModel.getBelongToUser()!=null) {
					  startFriendInfoActivity(detailModel.getBelongToUser());
				}
			}
		});
		layout_files.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailModel != null) {
					Intent intent = new Intent(DealInfoActivity.this,
							DealInfoFilesActivity.class);
					// Request code 1459 comes back in onActivityResultInfo, which reloads the
					// detail and sets the file count from the returned "files" list.
					intent.putExtra("isCreate", 1);
					intent.putExtra("dealId", detailModel.getID().getId());
					startActivityForResult(intent,
							1459);
					AnimationUtil.rightIn(DealInfoActivity.this);
				}
			}
		});

		infoView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detailModel != null&&detailModel.getDealProductList()!=null) {
					Intent intent=new Intent(DealInfoActivity.this,DealInfoShowActivity.class);
					// The product list is serialized to JSON with GsonUtil's Gson and passed as a
					// string extra.
					intent.putExtra("infoList", GsonUtil.getGson().toJson( detailModel.getDealProductList()));
					intent.putExtra("isPalERP", isPalERP);
					startActivity(intent);
					AnimationUtil.rightIn(DealInfoActivity.this);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button and the back key both stop any playing voice before finishing, so
			// playback does not go on after the screen closes.
			stopPlay();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	private void stopPlay() {
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = true;
		// The back key returns true, so the event is consumed here; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopPlay();
			finish();
			AnimationUtil.LeftIn(this);
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	private void initTwoViewShowData() {
		comment_pullListView = (PullToRefreshListView) findViewById(R.id.comment_pullListView);
		// The adapter gets the same TalkVoice instance that stopPlay checks.
		commentAdapter = new CommentWorkReportAdapter(this, commentList,
				talkVoice);
		comment_pullListView.setAdapter(commentAdapter);
		commentAdapter.setSendBarManager(commentSendBarManager);

		comment_pullListView
				.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

					public void onRefresh() {
						// Skips the request while one started by an earlier pull is still pending.
						if (isRunGetComment == false) {
							isRunGetComment = true;
							http_get_comments_list();
						}
					}
				});

		commentAdapter
				.setOnItemClickLsitener(new CommentWorkReportAdapter.OnItemClickListener() {
					public void onItemClick(UserCommentModel model, int type,
							View view) {
					}

					@Override
					public void onItemClick(UserCommentModel model) {

						// Tapping a comment row opens that commenter's profile through
						// startFriendInfoActivity.
						startFriendInfoActivity(model.getUser());

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to both handlers. The send bar's handler runs first, and the deal
		// handler reacts only to codes 1457 and 1459 with RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		// 评论
		onActivityResultComment(requestCode, resultCode, data);
		onActivityResultInfo(requestCode, resultCode, data);
	}

	private void onActivityResultInfo(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			// 1457 comes back from DealCreateActivity, opened by the Edit action, and the edited
			// deal is reloaded.
			if (requestCode == 1457) {
				http_getDetail();
			} else if (requestCode == 1459) {
				http_getDetail();
				if (data != null) {
					// The count comes from the returned list itself; for example, three files give
					// "3个". The detail request sent just before overwrites it with the server's
					// file count when it arrives.
					List<FileModels> list = (List<FileModels>) data
							.getSerializableExtra("files");
					tv_files.setText(list.size() + "个");
				}
			}
		}
	}

	private void onActivityResultComment(int requestCode, int resultCode,
			Intent data) {
		commentSendBarManager.onActivityResult(requestCode, resultCode, data);
	}

	private HttpBroadCast httpBroadCast;

	// ----------------------httplistener-------------------------------------------------------
	/**
	 * http getCommentList
	 */
	public void http_get_comments_list() {
		// Only the deal id is sent, and the response is handled under 1438.
		params = new HashMap<String, String>();
		params.put("dealId", id.getId());
		
		AsyncHttpTask.execute(httpHandler, params,
				1438);
	}

	/**
	 * http AddComments
	 */
	public void http_Add_Comments() {

		Map<String, String> params = new HashMap<String, String>();
		// Without a network the loading dialog is closed and nothing is sent; editContent and
		// fileMode_list keep their values.
		if (!NetUtil.isNetConnected(this)) {
			hideLoadingDlg();
		} else {

			params.put("Id", id.getId() + "");
			params.put("Content", editContent);
			// fileUpLoadUtil.buildFileParams adds the uploaded-file parameters to the same map
			// that carries Id and Content.
			fileUpLoadUtil.buildFileParams(params);
			AsyncHttpTask.execute(httpHandler, params,
					1437);
		}
	}

	/**
	 * http getdetail
	 */
	public void http_getDetail() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("dealId", id.getId());
		// Each deal request names its operation with an empty-valued key next to dealId:
		// "getDealNew", "deleteDeal", "approveDeal", "rejectDeal", "invalidDeal" or "doOpText".
		params.put("getDealNew", "");
		AsyncHttpTask.execute(httpHandler, params,
				1429);

	}

	/**
	 * http del
	 */
	public void http_Del() {

		// Runs as soon as the Delete menu item is tapped. The version sent with the id is the one
		// set by the last detail response.
		showLoadingDlg("正在删除...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("dealId", id.getId());
		params.put("dealVersion", id.getVersion());
		params.put("deleteDeal", "");
		AsyncHttpTask.execute(httpHandler, params,
				1428);

	}

	/**
	 * http agree
	 */
	private void http_agree(String text) {

		showLoadingDlg("正在确认...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("dealId", id.getId());
		params.put("dealVersion", id.getVersion());
		// The approver's typed opinion is sent as "suggestion", and it may be empty.
		params.put("suggestion", text);
		params.put("approveDeal", "");
		AsyncHttpTask.execute(httpHandler, params,
				1430);

	}

	/**
	 * http refuse
	 */
	private void http_refuse(String text) {

		showLoadingDlg("正在拒绝...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("dealId", id.getId());
		params.put("dealVersion", id.getVersion());
		params.put("suggestion", text);
		params.put("rejectDeal", "");
		AsyncHttpTask.execute(httpHandler, params,
				1431);

	}

	/**
	 * http invalidate
	 */
	private void http_stop() {

		// Runs only from the first button of the confirmation dialog opened by the Invalidate menu
		// item.
		showLoadingDlg("正在作废...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("dealId", id.getId());
		params.put("dealVersion", id.getVersion());
		params.put("invalidDeal", "");
		AsyncHttpTask.execute(httpHandler, params,
				1549);

	}

	/**
	 * http text operation
	 */
	private void Http_OpsTxt(String text) {

		// Unlike the other actions, this one shows no loading dialog. A non-empty response text is
		// shown through showSuccessDlg.
		Map<String, String> params = new HashMap<String, String>();
		params.put("opText", text);
		params.put("dealId", id.getId());
		params.put("doOpText", "");
		AsyncHttpTask.execute(httpHandler, params,
				1578);

	}

	// --------------httpHandler-----------------------------------------------------------
	public HttpHandler httpHandler = new HttpHandler(this) {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try {
				// The superclass handling runs first, then getResult and getError read the
				// response from the message.
				super.handleMessage(msg);

				String result = getResult(msg);
				String error = getError(msg);

				// A non-empty error or a null result counts as failure, and both loaders close.
				// For the comment list, the refresh is ended, marked as having no comments, and
				// isRunGetComment is reset so the user can pull again.
				if (!"".equals(error) || result == null) {

					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1438:
						comment_pullListView.onRefreshComplete();
						comment_pullListView.onLoadAll("暂无评论");
						isRunGetComment = false;
						break;
					}
					return;
				}

				switch (msg.arg1) {
				// After a delete, the deal and customer lists are told to refresh and the screen
				// closes.
				case 1428:
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					// 通知列表刷新
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.deallist");
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
					finishAndAnimation();

					break;
				// After an approval, both lists refresh and the detail is reloaded, so the
				// approver rows and the menu show the new state. A rejection (1431) does the same.
				case 1430:
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.deallist");
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					http_getDetail();

					break;
				case 1431:
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.deallist");
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					http_getDetail();

					break;
				// Invalidation ends like a delete: the lists refresh and the screen closes.
				case 1549:
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.deallist");
					BroadcastActionUtil.sendBroadcast(DealInfoActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
					finishAndAnimation();

					break;
				case 1578:
					if (!TextUtils.isEmpty(result))
						showSuccessDlg(result);
					break;
				case 1429:
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					// The parsed model is a local that shadows the field; initDetail stores it
					// into this.detailModel.
					NCrmDealDetailNewModel detailModel = GsonUtil.getGson()
							.fromJson(result, NCrmDealDetailNewModel.class);
					initDetail(detailModel);

					layout_data.setVisibility(View.VISIBLE);
					break;
				case 1437:

					hideLoadingDlg();
					// This is the only place pending attachments are dropped. The comment list is
					// not reloaded here; HttpBroadCast reloads it when its action is received.
					fileMode_list.clear();
					BroadcastActionUtil
							.refreshworkreportcomment(DealInfoActivity.this);

					break;
				case 1438:
					hideLoadingDlg();
					comment_pullListView.onRefreshComplete();
					// Example: a list of 5 sets "评论(5)" and hides the zero placeholder. A null
					// list leaves the adapter unchanged, and the empty branch shows "评论(0)" and
					// the placeholder.
					List<UserCommentModel> readCommentList = GsonUtil
							.getUserCommentModelList(result);
					if (readCommentList != null) {
						tv_commentcount.setText("评论(" + readCommentList.size()
								+ ")");
						commentAdapter.notifyDataSetChanged(readCommentList);
					}
					if (readCommentList == null || readCommentList.size() < 1) {
						comment_pullListView.onLoadAll("暂无评论");
						layout_comment_count0.setVisibility(View.VISIBLE);
						tv_commentcount.setText("评论(0)");
					} else {
						comment_pullListView.onLoadAll("已全部加载");
						layout_comment_count0.setVisibility(View.GONE);
					}
					isRunGetComment = false;

					break;

				}
			} catch (Exception e) {
				// Any exception in a branch, such as a parse failure, is printed and not rethrown.
				e.printStackTrace();
			}
		}

	};

	/**
	 * Extra text actions: each entry becomes a popup button that sends its text through
	 * Http_OpsTxt.
	 */
	private List<String> opsList = new ArrayList<String>();

	@Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onStop() {
		super.onStop();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the local receiver registered in initBroadCast.
		if (httpBroadCast != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					httpBroadCast);
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so the touched view still gets the event after the keyboard is hidden.
		hideKeyboard();
		return false;
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {

		case R.id.layout_right1:

			break;

		case R.id.layout_right2:// 操作列表
			// The menu opens only after a detail has loaded, because its buttons depend on
			// detailModel.isCanOps.
			if (detailModel != null) {
				showPopChoose2();
			}
			break;
		}
	}

	private LinearLayout layout_ops;

	private void showPopChoose2() {
		// The popup and its container are built once. The button rows are removed and rebuilt on
		// every open to match the current flags.
		if (topPop2 == null) {
			view_pop2 = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custom, null);
			topPop2 = new PopupWindow(view_pop2,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout_ops = (LinearLayout) view_pop2
					.findViewById(R.id.layout_opsList);
		}
		layout_ops.removeAllViews();
		// Flag 1 shows Edit, 2 Delete, 8 New remittance and 16 Invalidate, each checked with
		// detailModel.isCanOps. The buttons appear in that order, followed by the opsList entries.
		if (detailModel.isCanOps(1)) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custombtn, null);
			Button btn_ops = (Button) view.findViewById(R.id.popwindow_btn);
			btn_ops.setText("编辑");
			btn_ops.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DealInfoActivity.this,
							DealCreateActivity.class);
					intent.putExtra("type", 1352);
					// The whole model goes as "model" with type 1352, and the result comes back
					// under 1457.
					intent.putExtra("model", detailModel);
					startActivityForResult(intent,
							1457);
					AnimationUtil.rightIn(DealInfoActivity.this);
					if (topPop2 != null)
						topPop2.dismiss();
				}
			});
			layout_ops.addView(view);
		}

		if (detailModel.isCanOps(2)) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custombtn, null);
			Button btn_ops = (Button) view.findViewById(R.id.popwindow_btn);
			btn_ops.setText("删除");
			btn_ops.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					http_Del();
					if (topPop2 != null)
						topPop2.dismiss();
				}
			});

			layout_ops.addView(view);
		}
		if (detailModel.isCanOps(8)) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custombtn, null);
			Button btn_ops = (Button) view.findViewById(R.id.popwindow_btn);
			btn_ops.setText("新增回款");
			btn_ops.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DealInfoActivity.this,
							RemittanceCreateActivity.class);
					intent.putExtra("type", 1351);
					// The remittance screen gets the deal model and type 1351 and is started
					// without a result code.
					intent.putExtra("dealModel", detailModel);
					
					startActivity(intent);
					AnimationUtil.rightIn(DealInfoActivity.this);
					if (topPop2 != null)
						topPop2.dismiss();
				}
			});
			layout_ops.addView(view);
		}

		if (detailModel.isCanOps(16)) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custombtn, null);
			Button btn_ops = (Button) view.findViewById(R.id.popwindow_btn);
			btn_ops.setText("作废");
			btn_ops.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only the dialog's first button calls http_stop; the second only closes the
					// dialog.
					ChooseRemindDialog cd = new ChooseRemindDialog(
							DealInfoActivity.this, R.style.oa_MyDialogStyleTop,
							"请确认", "您确定要将该订单作废", "确定", "取消") {

						@Override
						public void doBtn1Click() {
							dismiss();
							http_stop();
						}

						@Override
						public void doBtn2Click() {
							dismiss();
						}
					};
					cd.show();
					if (topPop2 != null)
						topPop2.dismiss();
				}
			});
			layout_ops.addView(view);

		}
		for (int i = 0; i < opsList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custombtn, null);
			Button btn_ops = (Button) view.findViewById(R.id.popwindow_btn);
			btn_ops.setText(opsList.get(i));
			// Copied into a final local, so each listener sends its own text.
			final String ops = opsList.get(i);
			btn_ops.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Http_OpsTxt(ops);
					if (topPop2 != null)
						topPop2.dismiss();
				}
			});
			layout_ops.addView(view);
		}
		// An open popup is dismissed before it is shown again under the action bar.
		if (topPop2.isShowing()) {
			topPop2.dismiss();
		}
		topPop2.setFocusable(true);
		topPop2.setTouchable(true);
		// A non-null background lets the focusable popup close on a touch outside it or on the
		// back key.
		topPop2.setBackgroundDrawable(new BitmapDrawable());
		topPop2.showAsDropDown(layout_right2, 0, 0);
		// Scales the popup view on the Y axis from 0 to 1 over 250 ms.
		AnimationUtil.scaleYAnimation(view_pop2, 0.0f, 1.0f, 250L, false, null,
				null);

	}

	private void initDetail(NCrmDealDetailNewModel detailModel) {
		if (detailModel != null) {
			// The owner and each approver are handed to commentSendBarManager. Approver ids and
			// enterprise ids are parsed with Integer.valueOf, so a non-numeric value throws, and
			// the exception ends up in httpHandler's catch.
			commentSendBarManager.adddUser(detailModel.getBelongToUser());
			List<UserModel> userapprove = new ArrayList<UserModel>();
			for (NCrmDealApproverModel approverModel : detailModel
					.getApproverUserList()) {
				UserModel userModel = new UserModel();
				userModel.setEntId(Integer.valueOf(approverModel.getEntId()));
				userModel.setName(approverModel.getName());
				userModel.setId(Integer.valueOf(approverModel.getId()));
				userModel.setLogoUrl(approverModel.getLogoUrl());
				userModel.setImgUrl(approverModel.getLogoUrl());
				userModel.setMeettingPh(approverModel.getMeettingPh());
				userapprove.add(userModel);
			}

			commentSendBarManager.adddUsers(userapprove);

			// From here on, the requests use this id and its version, and the clicks use this
			// model.
			id = detailModel.getID();
			this.detailModel = detailModel;
			if (id != null) {
				tv_id.setVisibility(View.VISIBLE);
				tv_id.setText("ID:" + id.getId());
			} else {
				tv_id.setVisibility(View.GONE);
			}
			String dealState = "";
			// Status 1, 2, 4 and 8 map to labels; any other value leaves the state text empty.
			switch (detailModel.getStatus()) {
			case 1:
				dealState = "待确认";
				break;
			case 2:
				dealState = "已确认";
				break;
			case 4:
				dealState = "已拒绝";
				break;
			case 8:
				dealState = "已作废";
				break;

			default:
				break;
			}
			tv_orderstate.setText(dealState);
			tv_customername.setText(detailModel.getClientName());
			
			tv_user_yw.setText(detailModel.getBelongToUser().getName());
			tv_dealtime.setText(TimeUtil.formatTime2(detailModel.getDealDate()));
			// Amounts pass through StringHelper.getDouble before display; retainage days are shown
			// as the raw value.
			tv_order.setText("" + StringHelper.getDouble(detailModel.getDealMoney()));
			ed_advance.setText("" + StringHelper.getDouble(detailModel.getPrePay()));
			ed_retainage.setText(""+detailModel.getFinalPayDays());
			belongUser = detailModel.getBelongToUser();
			tv_dealtime.setText(TimeUtil.formatTime2(detailModel.getDealDate()));
			tv_files.setText(detailModel.getFileCount()+"个");

			// The client info line is shown only when it is non-empty.
			if (TextUtils.isEmpty(detailModel.getClientInfo())) {
				tv_customername_remark.setVisibility(View.GONE);
			} else {
				tv_customername_remark.setVisibility(View.VISIBLE);
				tv_customername_remark.setText(detailModel.getClientInfo());
			}
			
			ed_deliverydays.setText(""+detailModel.getDeliveryDays());
			ed_remark.setText(detailModel.getRemarks());
			ed_SaleInvoice.setText(detailModel.getSaleInvoice());
			ed_DeliveryAddress.setText(detailModel.getDeliveryAddress());
			//展示商品详细信息
			infoView.clearAllView();
			for (NCrmDealProductModel productModel:detailModel.getDealProductList()) {
				infoView.addInfo(productModel);
			}
			// The call icon stays hidden unless the contact has a phone number.
			img_callphone.setVisibility(View.GONE);
			tv_user_khlxr.setText(detailModel.getContactName());
			if (!TextUtils.isEmpty(detailModel.getContactPhone())) {
				img_callphone.setVisibility(View.VISIBLE);
				img_callphone.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog's first button opens SMS to the contact phone, and the second
						// dials it.
						ChooseDialog chooseDialog = new ChooseDialog(DealInfoActivity.this, R.style.MyDialogStyleTop, "请选择你的操作", "发送短信", "拨打电话") {
							
							@Override
							public void doBtn1Click() {
								super.doBtn1Click();
								
								PhoneUtils.goSystemSMS(detailModel.getContactPhone(), DealInfoActivity.this);
								dismiss();
							}
							
							@Override
							public void doBtn2Click() {
								super.doBtn2Click();
								PhoneUtils.callPhone(detailModel.getContactPhone(), DealInfoActivity.this);
								dismiss();
							}
						};
						chooseDialog.show();
					}
				});
			}
		}

		
		// The approver rows and the menu visibility are rebuilt after the fields. The menu shows
		// when any of flags 1, 2, 8 or 16 is set or opsList is non-empty.
		initApproveUserList(detailModel.getApproverUserList());
		if (detailModel.isCanOps(1)
				|| detailModel.isCanOps(2)
				|| detailModel.isCanOps(8)
				|| detailModel.isCanOps(16)
				|| (opsList != null && opsList.size() > 0)) {
			layout_right2.setVisibility(View.VISIBLE);
		} else {
			layout_right2.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds one row per approver in list order, except that the first pending approver moves to
	 * the top with an editable opinion box and agree/refuse buttons. isCanTop starts from flag 4
	 * and is cleared by a rejection or once a row has moved up, so at most one row gets buttons.
	 * Example with flag 4 set and approvers A confirmed, B pending, C pending: A is appended; B
	 * puts a line at index 0, then itself at index 0, giving B, line, A; C is appended after a
	 * line, giving B, line, A, line, C.
	 */
	private void initApproveUserList(
			List<NCrmDealApproverModel> approverUserList) {
		layout_process.removeAllViews();
		boolean isCanTop = detailModel.isCanOps(4);
		LayoutInflater inflater = LayoutInflater.from(this);
		ImageLoader imageLoader = SysApp.getApp().getImageLoader();

		for (int i = 0; i < approverUserList.size(); i++) {
			NCrmDealApproverModel approverModel = approverUserList.get(i);
			View view = inflater.inflate(
					R.layout.crmnew_layout_process_check, null);
			ImageView img_checkuser_icon = (ImageView) view
					.findViewById(R.id.img_checkuser_icon);
			ImageView img_check_state = (ImageView) view
					.findViewById(R.id.img_check_state);
			TextView tv_checkuser_number = (TextView) view
					.findViewById(R.id.tv_checkuser_number);
			TextView tv_checkuser_name = (TextView) view
					.findViewById(R.id.tv_checkuser_name);
			TextView tv_checkuser_state = (TextView) view
					.findViewById(R.id.tv_checkuser_state);
			TextView tv_check_time = (TextView) view
					.findViewById(R.id.tv_check_time);
			final EditText ed_opinion = (EditText) view
					.findViewById(R.id.ed_opinion);
			View layout_checkuser_check = view
					.findViewById(R.id.layout_checkuser_check);
			Button btn_agree = (Button) view.findViewById(R.id.btn_agree);
			Button btn_refuse = (Button) view.findViewById(R.id.btn_refuse);
			imageLoader.displayImage(approverModel.getLogoUrl(),
					img_checkuser_icon,
					OptionsUtil.TaskRound((int) getResources().getDimension(
							R.dimen.dp45)));
			// The heading uses the 1-based position i+1, passed through StringUtils.transition.
			tv_checkuser_number.setText("第"+StringUtils.transition(""+(i+1))+"审批人");
			tv_checkuser_name.setText(approverModel.getName());
			ed_opinion.setVisibility(View.GONE);
			tv_check_time.setVisibility(View.GONE);
			// Result 0 is pending and 1 is confirmed with its time. Any other value is shown as
			// rejected, which also stops a later pending approver from moving up.
			if (approverModel.getResult() == 0) {
				tv_checkuser_state.setText("待确认");
				img_check_state.setImageResource(R.drawable.crm_icon_liucheng_wei);
				tv_checkuser_state.setTextColor(getResources().getColor(R.color.c_ebb100));
				tv_checkuser_name.setTextColor(getResources().getColor(R.color.c_ebb100));
			
			} else if (approverModel.getResult() == 1) {
				tv_checkuser_state.setText("已确认");
				img_check_state.setImageResource(R.drawable.crm_icon_liucheng_yi);
				tv_checkuser_state.setTextColor(getResources().getColor(R.color.c_1cbe83));
				tv_checkuser_name.setTextColor(getResources().getColor(R.color.c_1cbe83));
				tv_check_time.setVisibility(View.VISIBLE);
				tv_check_time.setText(TimeUtil.formatTime(approverModel.getOperateTime()));
			} else {
				tv_checkuser_state.setText("已拒绝");
				tv_checkuser_state.setTextColor(getResources().getColor(R.color.c_d73232));
				tv_checkuser_name.setTextColor(getResources().getColor(R.color.c_d73232));
				img_check_state.setImageResource(R.drawable.crm_icon_liucheng_disagree);
				isCanTop = false;
				tv_check_time.setVisibility(View.VISIBLE);
				tv_check_time.setText(TimeUtil.formatTime(approverModel.getOperateTime()));
			}
			// A saved opinion is shown read-only.
			if (!TextUtils.isEmpty(approverModel.getSuggestion())) {
				ed_opinion.setVisibility(View.VISIBLE);
				ed_opinion.setText(approverModel.getSuggestion());
				ed_opinion.setEnabled(false);
				ed_opinion.setClickable(false);
			}
			if (approverModel.getResult() == 2) {
				isCanTop = false;
			}
			// 当前待审批人置顶并显示同意/拒绝按钮
			if (isCanTop&&approverModel.getResult() == 0) {
				ed_opinion.setVisibility(View.VISIBLE);
				ed_opinion.setEnabled(true);
				ed_opinion.setClickable(true);
				// The line goes in at index 0 before the row, so it ends up below the moved row
				// and separates it from the rows added earlier; the first approver needs no line.
				if (i!=0) {
					layout_process.addView(inflater.inflate(R.layout.public_layout_line, null), 0);
				}
				layout_process.addView(view, 0);
			
				layout_checkuser_check.setVisibility(View.VISIBLE);
				btn_agree.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						http_agree(ed_opinion.getText().toString());
					}
				});
				btn_refuse.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						http_refuse(ed_opinion.getText().toString());
					}
				});
			
				isCanTop = false;
			} else {
				if (i!=0) {
					layout_process.addView(inflater.inflate(R.layout.public_layout_line, null));
				}
				// Rows that cannot act get their listeners cleared and their buttons hidden.
				btn_agree.setOnClickListener(null);
				btn_refuse.setOnClickListener(null);
				layout_process.addView(view);
				layout_checkuser_check.setVisibility(View.GONE);
			}
		}


	}

	// 广播
	class HttpBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcasts that arrive while the activity is finishing are ignored.
			if (isFinishing()) {
				return;
			}
			// Only the comment action reloads the list.
			if (intent.getAction().equals(
					"com.eltatro.oa.ui.workreport.infoComment")) {
				http_get_comments_list();
			}
		}
	}

}
