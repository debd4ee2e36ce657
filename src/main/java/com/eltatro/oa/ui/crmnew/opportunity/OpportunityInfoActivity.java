/*
 * Shows one sales opportunity as a header above a pull-to-refresh comment list, and lets the user
 * post text, voice, picture or file comments, edit the opportunity or delete it. onCreate calls
 * findViewById, setListener and init in that order, and init reads the ID extra before initData
 * sends the detail and comment requests, because every request reads id. Each request goes through
 * AsyncHttpTask with a request code that comes back in arg1 to httpHandler, which picks a branch
 * by that code. Attachments from the send bar collect in fileMode_list; FileUpLoadUtil uploads
 * them, and its success callback sends the comment request.
 */
package com.eltatro.oa.ui.crmnew.opportunity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.publicclass.commentpub.CommentSendBarManager;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.adapter.CommentWorkReportAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityDetailModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预测机会信息
 */
public class OpportunityInfoActivity extends BaseCRMNewActivity implements
		View.OnTouchListener, FileUpLoadUtil.UpLoadListener {

	/**
	 * Attachments waiting for the next comment. The send-bar callbacks and the restored photo add
	 * to it, and it is cleared only when the add-comment response succeeds.
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
	CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
	private PullToRefreshListView comment_pullListView;
	private TalkVoice talkVoice;
	private HttpBroadCast httpBroadCast;// 接收广播
	private CommentWorkReportAdapter commentAdapter;
	/**
	 * Stops a second pull-to-refresh from starting another comment request while one is running.
	 * Both the success and error branches for the comment-list response reset it.
	 */
	private boolean isRunGetComment = false;
	private FileUpLoadUtil fileUpLoadUtil;
	private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>();
	private TextView tv_commentcount;
	private View layout_comment_count0;
	private View layout_customername;
	private TextView tv_customername;
	private TextView ed_opportunityname;
	private TextView ed_opportunitymoney;
	private TextView tv_dealtime;
	private View layout_belonguser;

	private TextView tv_belonguser;
	/**
	 * Read from the launching intent in init, then replaced by the server's ID in initDetail.
	 * Every request method reads it, so it must be set before initData runs.
	 */
	private ID id;
	private TextView tv_salestate;
	View rly_menu;
	protected PopupWindow popup_oper_more;
	protected View viewChatPop;
	/**
	 * Null until the detail response arrives, so the header clicks, clickBar and the popup all
	 * check it first.
	 */
	private NCrmOpportunityDetailModel detailModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_commentinfo);
		findViewById();
		setListener();
		init();

		// After recreation, this restores the unsent text and a captured photo. The photo is added
		// again only if its file still exists, and then the comment is resubmitted one second
		// later.
		if (savedInstanceState != null) {
			String pic = savedInstanceState.getString("pic");
			String ediString = savedInstanceState.getString("editcontent");
			if (!TextUtils.isEmpty(ediString)) {
				editContent = ediString;
			}
			if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)) {
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(pic);
				file.setThumbnailfilepath(pic);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				// mHandler's 9232 branch runs after 1000 ms and calls AddComment with the restored
				// editContent.
				mHandler.sendEmptyMessageDelayed(9232, 1000);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "editcontent" and "pic" keys that onCreate reads back.
		outState.putString("editcontent",
				commentSendBarManager.getEditContent());
		outState.putString("pic", commentSendBarManager.getPHOTO());
	}

	@Override
	protected void findViewById() {
		layout_data = findViewById(R.id.layout_data);
		// Stays hidden until the detail response arrives; the 1460 branch makes it visible.
		layout_data.setVisibility(View.GONE);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("预测机会详情");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The more button starts hidden; initDetail shows it only when the opportunity allows
		// operation 1 or 2.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		id = (ID) getIntent().getSerializableExtra("id");

		fileUpLoadUtil = new FileUpLoadUtil(this);
		talkVoice = new TalkVoice();
		initData();
		// Hidden when a detail response arrives or when any request fails.
		showNoBgLoadingDlg();
		// Unregistered in onDestroy.
		initBroadCast();
	}

	protected void initBroadCast() {
		httpBroadCast = new HttpBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.eltatro.oa.ui.workreport.infoComment");
		LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast,
				intentFilter);
	}

	private void initData() {
		View view = getLayoutInflater().inflate(
				R.layout.crmnew_layout_opportunityinfo, null);

		initOneView(view);
		initTwoView();

		// The header is added to the comment list so it scrolls with the comments. initTwoView
		// must run first because it assigns comment_pullListView.
		comment_pullListView.addHeaderView(view);
		http_getDetail();
		http_get_comments_list();
	}

	private void initTwoView() {
		initTwoViewShowData();
		rly_menu = findViewById(R.id.rly_menu);
		// Each callback adds its attachments to fileMode_list and then calls AddComment, which
		// uploads everything collected together with the text.
		commentSendBarManager.initBar(this, null, new ScheduleTalkVoice(),
				new CommentSendBarManager.SendBarManagerLisnter() {

					@Override
					public void onVoice(String fileName, long time,
							String content) {
						FileModels fileModeage = new FileModels();
						// "2" is the same type code that onFile gives to paths passing
						// FileUtility.isAudioType.
						fileModeage.setFiletype("2");
						fileModeage.setFilepath(fileName);
						fileModeage.setExtensionname(".amr");
						fileModeage.setDescription("");
						fileModeage.setVoiceTime(time + "");
						fileMode_list.add(fileModeage);

						AddComment(content);

					}

					@Override
					public void onText(String content) {
						AddComment(content);

					}

					@Override
					public void onPic(String pathImage, String content) {
						// 图片
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setFilepath(pathImage);
						file.setThumbnailfilepath(pathImage);
						file.setExtensionname(".jpg");
						file.setDescription("");
						fileMode_list.add(file);

						AddComment(content);

					}

					@Override
					public void onMorePic(List<String> mSelectPath,
							String editString) {
						// Each selected path becomes its own attachment, and one AddComment then
						// sends them all with the text. With an empty selection this becomes a
						// text-only comment, which is refused if the text is empty.
						for (int i = 0; i < mSelectPath.size(); i++) {
							String picturePath = mSelectPath.get(i);
							FileModels file = new FileModels();
							file.setFiletype("1");
							file.setFilepath(picturePath);
							file.setThumbnailfilepath(picturePath);
							file.setExtensionname(".jpg");
							file.setDescription("");
							fileMode_list.add(file);
						}
						AddComment(editString);
					}

					@Override
					public void onGroupText(String content) {

					}

					@Override
					public void onFile(String filetempath, String editString) {

						FileModels file = new FileModels();

						String aliasfilename = FileUtils
								.getFileName(filetempath);
						int filelength = FileManager.getFileByte(filetempath);
						// Stays "4" when the path matches none of the picture, audio or video
						// checks. Only the picture branch records a size, taken from the first two
						// entries of getImageParam.
						String filetype = "4";
						if (FileUtility.isPicType(filetempath)) {
							// 图片
							filetype = "1";
							int[] imageParam = StorageUtils
									.getImageParam(filetempath);
							file.setImagewidth(imageParam[0] + "");
							file.setImageheight(imageParam[1] + "");
						} else if (FileUtility.isAudioType(filetempath)) {
							// 语音
							filetype = "2";
							// Voice and video lengths get the same byte count that filelength
							// receives.
							file.setVoicelength(filelength + "");
						} else if (FileUtility.isVideoType(filetempath)) {
							// 视频
							filetype = "5";
							file.setVideolength(filelength + "");
						}
						file.setFiletype(filetype);
						file.setFilelength(filelength + "");
						file.setFilepath(filetempath);
						file.setThumbnailfilepath(filetempath);

						file.setExtensionname(FileUtility
								.getExtensionName(filetempath));
						file.setAliasfilename(aliasfilename);
						file.setDescription(aliasfilename);
						fileMode_list.add(file);

						AddComment(editString);
					}
				}, comment_pullListView);
	}

	protected void AddComment(String content) {
		// Kept in the field because http_Add_Comments reads it later, possibly only after the
		// upload finishes. When attachments exist, empty text is allowed; without attachments,
		// empty text gets a toast and no request is sent.
		editContent = content;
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
	 * An upload failure only hides the dialog; fileMode_list is left intact, so the
	 * same files go up again on the next AddComment. When every file is uploaded the comment
	 * request can be sent.
	 */
	@Override
	public void onUpload(int what, String msg) {
		switch (what) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;

		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			// Sends the comment only after the upload reports success, so buildFileParams can
			// include the uploaded files.
			http_Add_Comments();
			break;
		}
	}

	private void initOneView(View view) {
		layout_customername = view.findViewById(R.id.layout_customername);
		tv_customername = (TextView) view.findViewById(R.id.tv_customername);
		ed_opportunityname = (TextView) view
				.findViewById(R.id.ed_opportunityname);
		ed_opportunitymoney = (TextView) view
				.findViewById(R.id.ed_opportunitymoney);
		tv_dealtime = (TextView) view.findViewById(R.id.tv_dealtime);

		layout_belonguser = view.findViewById(R.id.layout_belonguser);
		tv_belonguser = (TextView) view.findViewById(R.id.tv_belonguser);
		tv_salestate = (TextView) view.findViewById(R.id.tv_salestate);
		tv_commentcount = (TextView) view.findViewById(R.id.tv_commentcount);
		layout_comment_count0 = view.findViewById(R.id.layout_comment_count0);

		layout_belonguser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored until the detail has loaded and names a belonging user.
				if (detailModel != null
						&& detailModel.getBelongToUser() != null)
					startFriendInfoActivity(detailModel.getBelongToUser());

			}
		});
		layout_customername.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailModel != null) {
					Bundle bundle = new Bundle();
					// Appending to "" turns the client id into the string that
					// CustomerInfoActivity receives as "clientId".
					bundle.putString("clientId", detailModel.getClientId() + "");
					startActivity(CustomerInfoActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Voice playback is stopped first so it does not keep playing after the screen closes.
			stopPlay();
			finish();
			AnimationUtil.LeftIn(this);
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
		boolean falg = false;
		// Back returns true to consume the event and closes the screen the same way as the back
		// button. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			falg = true;
			stopPlay();
			finish();
			AnimationUtil.LeftIn(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return falg;
	}

	private void initTwoViewShowData() {
		comment_pullListView = (PullToRefreshListView) findViewById(R.id.comment_pullListView);
		// The adapter shares commentList and talkVoice with this activity and also gets the send
		// bar, so list items can use them.
		commentAdapter = new CommentWorkReportAdapter(this, commentList,
				talkVoice);
		comment_pullListView.setAdapter(commentAdapter);
		commentAdapter.setSendBarManager(commentSendBarManager);
		comment_pullListView
				.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

					@Override
					public void onRefresh() {
						// Starts a reload only when none is running.
						if (!isRunGetComment) {
							isRunGetComment = true;
							http_get_comments_list();
						}
					}
				});
		commentAdapter
				.setOnItemClickLsitener(new CommentWorkReportAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(UserCommentModel model) {
						// Tapping a comment opens its author's profile; the three-argument variant
						// does nothing.
						startFriendInfoActivity(model.getUser());
					}

					@Override
					public void onItemClick(UserCommentModel model,
							int itemPosition, View view) {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result goes first to the send bar, which handles picked media, and then to the info
		// handler.
		onActivityResultComment(requestCode, resultCode, data);
		onActivityResultInfo(requestCode, resultCode, data);
	}

	private void onActivityResultInfo(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 1457 is the request code click uses to start the edit screen. The detail is reloaded
		// only on RESULT_OK.
		case 1457:
			if(resultCode==RESULT_OK){
				http_getDetail();
			}
			
			break;

		default:
			break;
		}
	}

	private void onActivityResultComment(int requestCode, int resultCode,
			Intent data) {
		commentSendBarManager.onActivityResult(requestCode, resultCode, data);
	}

	public void http_get_comments_list() {
		// Assigns the inherited params field, while the other request methods build a local map.
		params = new HashMap<String, String>();
		params.put("opportunityId", id.getId());

		// The response comes back with 1464 in arg1, where the list is parsed.
		AsyncHttpTask.execute(httpHandler, params, 1464);
	}

	public void http_Add_Comments() {
		Map<String, String> params = new HashMap<String, String>();
		// When offline, only the dialog is hidden. fileMode_list and editContent stay as they are,
		// so a later AddComment sends them again.
		if (!NetUtil.isNetConnected(this)) {
			hideLoadingDlg();
		} else {
			params.put("Id", id.getId() + "");
			params.put("Content", editContent);

			// Adds the uploaded files' parameters to the same map as the id and text.
			fileUpLoadUtil.buildFileParams(params);
			AsyncHttpTask.execute(httpHandler, params, 1463);
		}
	}
	public void http_getDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("opportunityId", id.getId());
		AsyncHttpTask.execute(httpHandler, params, 1460);
	}
	public void http_Del() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("opportunityId", id.getId());
		// The version is sent with the id; both come from the latest detail because initDetail
		// replaces id.
		params.put("opportunityVersion", id.getVersion());
		params.put("deleteOpportunity", "");
		AsyncHttpTask.execute(httpHandler, params, 1459);
	}

	private String editContent;

	/**
	 * Acts only on message 9232, which resubmits the comment restored in onCreate.
	 */
	Handler mHandler = new HttpHandler(this) {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 9232) {
				AddComment(editContent);
			}

		};
	};
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String json = getResult(msg);
				String error = getError(msg);
				// Success needs an empty error and a non-null result. Anything else goes to the
				// error branch, which hides both dialogs and resets refresh state only for the
				// comment list.
				if ("".equals(error) && json != null) {
					switch (msg.arg1) {
					case 1463:
						hideLoadingDlg();
						// Attachments are cleared only after the server accepts the comment, so a
						// failed post keeps them for the next try.
						fileMode_list.clear();

						BroadcastActionUtil.refreshworkreportcomment(OpportunityInfoActivity.this);
						break;

					case 1464:
						hideLoadingDlg();
						comment_pullListView.onRefreshComplete();

						List<UserCommentModel> readCommentList = GsonUtil
								.getUserCommentModelList(json);
						if (readCommentList != null) {
							// With three parsed comments, the label shows a count of 3, the footer
							// shows the all-loaded text and the empty placeholder is hidden. With
							// a null or empty list, the placeholder is shown and the count is set
							// to 0.
							tv_commentcount.setText("评论("
									+ readCommentList.size() + ")");
							commentAdapter.notifyDataSetChanged(readCommentList);
						}

						if (readCommentList != null
								&& readCommentList.size() >= 1) {
							comment_pullListView.onLoadAll("已全部加载");
							layout_comment_count0.setVisibility(View.GONE);
						} else {
							comment_pullListView.onLoadAll("暂无评论");
							layout_comment_count0.setVisibility(View.VISIBLE);
							tv_commentcount.setText("评论(0)");
						}

						isRunGetComment = false;
						break;
					
					case 1460:
						hideLoadingDlg();
						hideNoBgLoadingDlg();

						// This local variable shadows the field; initDetail is what stores it in
						// the field.
						NCrmOpportunityDetailModel detailModel = GsonUtil
								.getGson().fromJson(json,
										NCrmOpportunityDetailModel.class);
						initDetail(detailModel);
						layout_data.setVisibility(View.VISIBLE);
						break;
					case 1459:
						// 关闭相关页面更新数据
						BroadcastActionUtil.sendBroadcast(OpportunityInfoActivity.this,
								"com.eltatro.oa.crmnew.opportunitylist");
						BroadcastActionUtil.sendBroadcast(OpportunityInfoActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
						finishAndAnimation();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {

					case 1464:
						comment_pullListView.onRefreshComplete();
						comment_pullListView.onLoadAll("暂无评论");
						isRunGetComment = false;
						break;

					default:

						break;
					}
				}
			} catch (Exception e) {
				// Any exception from parsing or updating the UI is printed and not rethrown.
				e.printStackTrace();
			}
		}

	};

	class HttpBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The isFinishing check skips reloading the comments when the screen is closing.
			if (!isFinishing() && intent.getAction()
					.equals("com.eltatro.oa.ui.workreport.infoComment")) {
				http_get_comments_list();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in initBroadCast.
		if (httpBroadCast != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					httpBroadCast);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		// Returning false lets the touch continue to the view after the keyboard is hidden.
		return false;
	}

	private void initDetail(NCrmOpportunityDetailModel detailModel) {
		if (detailModel == null) {
			return;
		}
		// The opportunity's belonging user is handed to the send bar.
		commentSendBarManager.adddUser(detailModel.getBelongToUser());
		// Later deletes and reloads use the server's ID, including its version, not the intent's.
		id = detailModel.getID();
		this.detailModel = detailModel;

		// Operation 1 controls the first popup button, which opens the edit screen, and operation
		// 2 the second, which deletes. The more button appears if either is allowed.
		if (detailModel.isCanOps(1) || detailModel.isCanOps(2)) {
			layout_right2.setVisibility(View.VISIBLE);
		}

		tv_dealtime.setText(TimeUtil.formatTime2(detailModel.getDealDate()));// 成交时间
		tv_customername.setText(detailModel.getClientName());// 客户名称
		tv_salestate.setText(detailModel.getSellStatusName());

		// The money value goes through StringHelper.getDouble and is appended to "" to make the
		// text.
		ed_opportunitymoney.setText(""
				+ StringHelper.getDouble(detailModel.getMoney()));
		ed_opportunityname.setText(detailModel.getName());
		// The detail may have no belonging user; the name is set only when one is present.
		if (detailModel.getBelongToUser() != null)
			tv_belonguser.setText(detailModel.getBelongToUser().getName());
	}
	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			// Opening the menu does nothing until the detail has loaded, because showPopupMore
			// reads detailModel.
			if (detailModel!=null) {
			showPopupMore();				
			}
			break;
		default:
			break;
		}
	}
	private void showPopupMore() {
		// The popup is inflated once and reused. Each call sets the button texts and visibility
		// again from the current detail.
		if (null == popup_oper_more) {
			viewChatPop = getLayoutInflater().inflate(
					R.layout.public_layout_popwindows, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		Button btn = (Button) viewChatPop.findViewById(R.id.popwindow_btn_1);
		btn.setText("编辑");
		btn.setVisibility(detailModel.isCanOps(1)?View.VISIBLE:View.GONE);
		btn = (Button) viewChatPop.findViewById(R.id.popwindow_btn_2);
		btn.setText("删除");
		btn.setVisibility(detailModel.isCanOps(2)?View.VISIBLE:View.GONE);
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		// The focusable popup is given a background so that touching outside it or pressing back
		// dismisses it.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		// A popup that is already showing is dismissed before showAsDropDown is called again.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}

		popup_oper_more.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0f, 1f, 250, false, null,
				null);
	}

	public void click(View v) {
		// The popup is closed first, whichever button was pressed.
		if (popup_oper_more != null && popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		switch (v.getId()) {
		case R.id.popwindow_btn_1:
			Intent intent = new Intent(this, OpportunityCreateActivity.class);
			// The edit screen gets type 1352 and the current detail. Its result comes back through
			// onActivityResultInfo under 1457.
			intent.putExtra("type", 1352);
			intent.putExtra("model", detailModel);

			startActivityForResult(intent, 1457);
			AnimationUtil.rightIn(this);
			break;
		case R.id.popwindow_btn_2:
			// On success the 1459 branch broadcasts to the list screens and closes this screen.
			showLoadingDlg("正在删除...");
			http_Del();
			break;

		default:
			break;
		}
	}

}
