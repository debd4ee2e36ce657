/*
 * Shows the detail of one CRM edit record above its comment thread and lets the user post text,
 * voice, picture, multi-picture or file comments. init reads the record id from the intent, builds
 * the list header and sends two requests: the detail (arg1 1530) and the comment list (arg1 1529).
 * httpHandler routes every reply by msg.arg1. Posting goes through AddComment. If attachments are
 * queued in fileMode_list, it uploads them first and onUpload then calls http_Add_Comments (1528);
 * otherwise it posts the text directly. A successful post clears the queue and calls
 * BroadcastActionUtil.refreshworkreportcomment, and a local broadcast with the infoComment action
 * makes HttpBroadCast reload the comments.
 */
package com.eltatro.oa.ui.crmnew.crmdynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactInfoActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityCreateActivity;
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
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForEditRecordModel;
import com.eltatro.oa.util.doman.crmnew.NCrmEditRecordDetailModel;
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
 * CRM_修改记录详情界面
 */
public class CRMDynamicChangeInfoActivity extends BaseCRMNewActivity implements FileUpLoadUtil.UpLoadListener,
	View.OnTouchListener {

    /**
     * Created on first use in showPopupMore and reused afterwards; viewChatPop is its inflated
     * content view, so both are null until the first tap on the more button.
     */
    protected PopupWindow popup_oper_more;
    protected View viewChatPop;
    private PullToRefreshListView comment_pullListView;
    View rly_menu;

    private View layout_comment_count0;
    private ImageView img_usericon;;
    private TextView tv_username;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_content;
    private View layout_linkcustomer;
    private TextView tv_linkcustomer_name;
    private View layout_linkcontact;
    private TextView tv_linkcontact_name;
    private TextView tv_commentcount;

    private CommentWorkReportAdapter commentAdapter;
    private TalkVoice talkVoice;
    /**
     * Attachments waiting for the next comment. The send-bar callbacks or restored state fill it,
     * AddComment uploads it, and it is cleared only when a 1528 add-comment reply succeeds.
     */
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
    CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
    /**
     * Text of the comment being submitted. AddComment or restored state sets it, and
     * http_Add_Comments reads it later, which may be after an upload has finished.
     */
    private String editContent;
    private FileUpLoadUtil fileUpLoadUtil;
    /**
     * Keeps pull-to-refresh from starting overlapping comment requests. onRefresh sets it, and the
     * 1529 reply resets it on both success and failure; the first load from init does not set it.
     */
    private boolean isRunGetComment = false;
    private HttpBroadCast httpBroadCast;
    private ArrayList<UserCommentModel> commentList = new ArrayList<>();

    /**
     * Resubmits a picture comment restored in onCreate: message 9232 is posted 1000 ms later and
     * calls AddComment with the restored editContent.
     */
    Handler mHandler = new HttpHandler(this) {
	public void dispatchMessage(android.os.Message msg) {
	    switch (msg.what) {
	    case 9232:
		AddComment(editContent);
		break;
	    }
	}
    };
    
    /**
     * Record id from the intent extra "id". It is sent as editRecordId for the detail and comment
     * requests and as Id when adding a comment.
     */
    private String id = "";
    /**
     * Set only by initDetail after a successful detail reply; the click listeners check it for
     * null, so taps before loading do nothing.
     */
    private NCrmEditRecordDetailModel detailModel = null;

    // 请求结果处理
    public HttpHandler httpHandler = new HttpHandler(this) {
	@Override
	public void handleMessage(Message msg) {
	    try {
		super.handleMessage(msg);
		String result = getResult(msg);
		String error = getError(msg);
		// A reply counts as successful only when the error string is empty and a result exists;
		// anything else goes to the failure branch below.
		if ("".equals(error) && result != null) {
		    switch (msg.arg1) {
		    case 1528:
			// The post succeeded, so the attachments that were sent are dropped; the refresh call
			// then leads to the comment list being reloaded.
			fileMode_list.clear();
			BroadcastActionUtil.refreshworkreportcomment(CRMDynamicChangeInfoActivity.this);
			break;
		    case 1529: {
			CRMDynamicChangeInfoActivity.this.hideLoadingDlg();
			comment_pullListView.onRefreshComplete();
			List<UserCommentModel> readCommentList = GsonUtil.getUserCommentModelList(result);
			if (readCommentList != null) {
			    // Example: a reply with 3 comments shows "评论(3)", hands the list to the adapter,
			    // sets the footer to "已全部加载" and hides the empty placeholder. An empty or
			    // unparsable list shows "暂无评论", shows the placeholder and resets the count to 0.
			    tv_commentcount.setText("评论(" + readCommentList.size() + ")");
			    commentAdapter.notifyDataSetChanged(readCommentList);
			}
			if (readCommentList != null && readCommentList.size() >= 1) {
			    comment_pullListView.onLoadAll("已全部加载");
			    layout_comment_count0.setVisibility(View.GONE);
			} else {
			    comment_pullListView.onLoadAll("暂无评论");
			    layout_comment_count0.setVisibility(View.VISIBLE);
			    tv_commentcount.setText("评论(0)");
			}
			isRunGetComment = false;
			break;
		    }
		    case 1530: {
			CRMDynamicChangeInfoActivity.this.hideNoBgLoadingDlg();
			// This local shadows the field; initDetail stores it into the field only when it is
			// non-null.
			NCrmEditRecordDetailModel detailModel = GsonUtil.getGson().fromJson(result,
				NCrmEditRecordDetailModel.class);
			initDetail(detailModel);
			// layout_data is hidden in findViewById and revealed only here, after the detail has
			// arrived.
			layout_data.setVisibility(View.VISIBLE);
			break;
		    }
		    default:
			break;
		    }
		} else {
		    // Both dialogs are hidden because either kind of request may have failed; only a
		    // comment-list failure also needs the list's refresh state and guard flag reset.
		    CRMDynamicChangeInfoActivity.this.hideLoadingDlg();
		    CRMDynamicChangeInfoActivity.this.hideNoBgLoadingDlg();
		    switch (msg.arg1) {
		    case 1529:
			comment_pullListView.onRefreshComplete();
			comment_pullListView.onLoadAll("暂无评论");
			isRunGetComment = false;
			break;
		    default:
			break;
		    }
		}
	    } catch (Exception e) {
		// Any exception thrown while handling a reply, such as a JSON parse error, is printed and
		// swallowed, so the screen stays in whatever state it had reached.
		e.printStackTrace();
	    }
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.public_commentinfo);
	// Order matters: views must exist before listeners are attached, and init starts requests
	// whose replies touch those views.
	findViewById();
	setListener();
	init();
	// Restores the unsent text and the pending photo path written by onSaveInstanceState. The
	// photo is queued again as a type "1" attachment only if the file still exists, and then
	// resent through message 9232.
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
		mHandler.sendEmptyMessageDelayed(9232, 1000);
	    }
	}
    }
    
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// These keys match the ones read back in onCreate; the photo path comes from the send bar's
	// current picture.
	outState.putString("editcontent", commentSendBarManager.getEditContent());
	outState.putString("pic", commentSendBarManager.getPHOTO());
    };

    @Override
    protected void findViewById() {
        (layout_data = findViewById(R.id.layout_data)).setVisibility(View.GONE);
        btn_back = (ImageView)findViewById(R.id.btn_back);
        title_name = (TextView)findViewById(R.id.title_name);
        
        title_name.setText("修改记录详情");
        layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
        // Sets up the right-hand action-bar slot with the "more" icon; clickBar opens the popup
        // when layout_right2 is tapped.
        initRightLayout_2(8, "", R.drawable.btn_bg_bar_more);
       
    }

    @Override
    protected void setListener() {
       btn_back.setOnClickListener(this);
       
    }
    
    @Override
    protected void init() {
        // If the extra is missing, id becomes null; http_Add_Comments then sends the string "null"
        // because of id + "".
        id = getIntent().getStringExtra("id");
	fileUpLoadUtil = new FileUpLoadUtil(this);
	talkVoice = new TalkVoice();
	// initData must run before the requests below, because their replies use comment_pullListView,
	// tv_commentcount and the header views it assigns.
	initData();
	// This dialog is hidden when the 1530 detail reply arrives or when any request fails.
	showNoBgLoadingDlg();
	initBroadCast();
	// 数据初始化
        http_getDetail();
        http_get_comments_list();
    }
    
    protected void initBroadCast() {
	httpBroadCast = new HttpBroadCast();
	IntentFilter filter = new IntentFilter();
	filter.addAction("com.eltatro.oa.ui.workreport.infoComment");
	// Registered with the local broadcast manager and unregistered in onDestroy.
	LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
    }
    
    private void initData() {
	// The detail layout is inflated without a parent and added as a list header, so the record
	// scrolls together with its comments.
	View view = getLayoutInflater().inflate(R.layout.crmnew_layout_crmdynamicchangeinfo, null);
	initOneView(view);
	// initTwoView assigns comment_pullListView, so it has to run before addHeaderView on the next
	// line.
	initTwoView();
	comment_pullListView.addHeaderView(view);
    }
    
    private void initTwoView() {
	initTwoViewShowData();
	rly_menu = findViewById(R.id.rly_menu);
	// Each send-bar callback below adds its attachments to fileMode_list, then calls AddComment
	// with the typed text, so attachments and text go out as one comment.
	commentSendBarManager.initBar(CRMDynamicChangeInfoActivity.this, null, new ScheduleTalkVoice(),
		new com.eltatro.oa.ui.publicclass.commentpub.CommentSendBarManager.SendBarManagerLisnter() {
		    @Override
		    public void onVoice(String voicePath, long record_last, String content) {
			FileModels fileModeage = new FileModels();
			// Voice notes are type "2" with an .amr extension; the recorded duration is stored as
			// a string.
			fileModeage.setFiletype("2");
			fileModeage.setFilepath(voicePath);
			fileModeage.setExtensionname(".amr");
			fileModeage.setDescription("");
			fileModeage.setVoiceTime("" + record_last);
			fileMode_list.add(fileModeage);
			// 发送消息
			AddComment(content);
		    }

		    @Override
		    public void onText(String content) {
			AddComment(content);
		    }

		    @Override
		    public void onPic(String picturePath, String content) {
			FileModels file = new FileModels();
			file.setFiletype("1");
			file.setFilepath(picturePath);
			file.setThumbnailfilepath(picturePath);
			file.setExtensionname(".jpg");
			file.setDescription("");
			fileMode_list.add(file);
			AddComment(content);
		    }

		    @Override
		    public void onMorePic(List<String> pathList, String content) {
			// Every selected picture is queued as its own type "1" attachment, but only one
			// comment is posted for the whole batch.
			for (int i = 0; i < pathList.size(); i++) {
			    String picturePath = pathList.get(i);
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

		    @Override
		    public void onGroupText(String content) {

		    }

		    @Override
		    public void onFile(String filePath, String content) {
			FileModels file = new FileModels();
			String fileName = FileUtils.getFileName(filePath);
			int fileLength = FileManager.getFileByte(filePath);
			String fileType = "4";
			if (FileUtility.isPicType(filePath)) {
			    fileType = "1";
			    int[] imageParams = StorageUtils.getImageParam(filePath);
			    // getImageParam is read with index 0 as width and index 1 as height.
			    file.setImagewidth("" + imageParams[0]);
			    file.setImageheight("" + imageParams[1]);
			} else if (FileUtility.isAudioType(filePath)) {
			    fileType = "2";
			    file.setVoicelength("" + fileLength);
			} else if (FileUtility.isVideoType(filePath)) {
			    fileType = "5";
			    file.setVideolength("" + fileLength);
			}

			file.setFiletype(fileType);
			file.setFilelength("" + fileLength);
			file.setFilepath(filePath);
			file.setThumbnailfilepath(filePath);
			file.setExtensionname(FileUtility.getExtensionName(filePath));
			file.setAliasfilename(fileName);
			file.setDescription(fileName);
			fileMode_list.add(file);
			AddComment(content);
		    }
		}, comment_pullListView);
	commentSendBarManager.setIsChooseUserFromAll(true);
    }

    protected void AddComment(String content) {
	editContent = content;
	// Queued attachments take priority: with at least one queued, the comment is uploaded even if
	// the text is empty. Only a text-only comment requires non-empty text.
	if (fileMode_list != null && fileMode_list.size() > 0) {
	    showLoadingDlg("正在提交评论...", false);
	    // The upload outcome comes back through onUpload, which either shows the error or posts
	    // the comment.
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

    @Override
    public void onUpload(int type, String msg) {
	switch (type) {
	// On failure the loading dialog is closed and the message shown; fileMode_list is kept, so the
	// next send retries the same attachments.
	case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
	    hideLoadingDlg();
	    showShortMessage(msg);
	    break;
	case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
	    http_Add_Comments();
	    break;
	default:
	    break;
	}
    }

    private void initOneView(View view) {
	img_usericon = (ImageView)view.findViewById(R.id.img_usericon);
	tv_username = (TextView)view.findViewById(R.id.tv_username);
	tv_time = (TextView)view.findViewById(R.id.tv_time);
	tv_type = (TextView)view.findViewById(R.id.tv_type);
	tv_content = (TextView)view.findViewById(R.id.tv_content);
	layout_linkcustomer = view.findViewById(R.id.layout_linkcustomer);
	tv_linkcustomer_name = (TextView)view.findViewById(R.id.tv_linkcustomer_name);
	layout_linkcontact = view.findViewById(R.id.layout_linkcontact);
	tv_linkcontact_name = (TextView)view.findViewById(R.id.tv_linkcontact_name);
	tv_commentcount = (TextView)view.findViewById(R.id.tv_commentcount);
	layout_comment_count0 = view.findViewById(R.id.layout_comment_count0);
	
	// This row is visible only when the record has a client name; tapping it opens the customer
	// screen with the client id from detailModel.
	layout_linkcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	if (detailModel != null) {
        	    Bundle bundle = new Bundle();
        	    bundle.putString("clientId", detailModel.getClient().getClientID().getId());
        	    startActivity(CustomerInfoActivity.class, bundle);
        	}
            }
        });
    	img_usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	if (detailModel != null && detailModel.getUser() != null) {
        	    startFriendInfoActivity(detailModel.getUser());
        	}

            }
        });
    }
    
    /**
     * The back button stops any voice clip that is playing, so audio does not continue after the
     * screen closes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            stopPlay();
            finish();
            AnimationUtil.LeftIn(this);
            break;

        default:
            break;
        }
    };
    
    private void stopPlay() {
	if (talkVoice.isPlay()) {
	    talkVoice.stopPlaying();
	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button and returns true to consume the key, so the base handling never
        // runs for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlay();
            finish();
            AnimationUtil.LeftIn(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void initTwoViewShowData() {
	comment_pullListView = (PullToRefreshListView)findViewById(R.id.comment_pullListView);
	// The adapter shares talkVoice with this activity, so stopPlay can stop clips started from a
	// comment row; new data arrives through notifyDataSetChanged(list) in the 1529 reply.
	commentAdapter = new CommentWorkReportAdapter(this, commentList, talkVoice);
	comment_pullListView.setAdapter(commentAdapter);
	commentAdapter.setSendBarManager(commentSendBarManager);
	comment_pullListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

            @Override
            public void onRefresh() {
        	// Skips the refresh while a comment request started by a pull is still pending.
        	if (!isRunGetComment) {
        	    isRunGetComment = true;
        	    http_get_comments_list();
        	}
            }
        });
	commentAdapter.setOnItemClickLsitener(new CommentWorkReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UserCommentModel userCommentModel) {
        	startFriendInfoActivity(userCommentModel.getUser());
            }

            @Override
            public void onItemClick(UserCommentModel userCommentModel, int clickType, View pop) {

            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the send bar so it can handle returns from screens it started.
        onActivityResultComment(requestCode, resultCode, data);
        onActivityResultInfo(requestCode, resultCode, data);
    }

    private void onActivityResultInfo(int requestCode, int resultCode, Intent data) {

    }

    private void onActivityResultComment(int requestCode, int resultCode, Intent data) {
        commentSendBarManager.onActivityResult(requestCode, resultCode, data);

    }
    
    /**
     * 获得评论列表
     */
    public void http_get_comments_list() {
	// Unlike the other two request methods, this one assigns the params field from the base class
	// rather than a local map.
	params = new HashMap<>();
	params.put("editRecordId", id);
	AsyncHttpTask.execute(httpHandler, params, 1529);
    }
    
    /**
     * 添加评论
     */
    public void http_Add_Comments() {
	Map<String, String> params = new HashMap<String, String>();
	// Without a network the dialog is closed and the method returns without a message; queued
	// attachments stay in fileMode_list.
	if (!NetUtil.isNetConnected(this)) {
	    hideLoadingDlg();
	    return;
	}
	params.put("Id", id + "");
	params.put("Content", editContent);
	// fileUpLoadUtil receives the same map after Id and Content are set, so its attachment fields
	// are sent in the same 1528 request.
	fileUpLoadUtil.buildFileParams(params);
	AsyncHttpTask.execute(httpHandler, params, 1528);
    }
    
    /**
     * 获得详情
     */
    public void http_getDetail() {
	Map<String, String> params = new HashMap<String, String>();
	params.put("editRecordId", id);
	AsyncHttpTask.execute(httpHandler, params, 1530);
    }
    
    private void initDetail(NCrmEditRecordDetailModel detailModel) {
	// A null model is ignored. Otherwise the author is added to the send bar's user list, the
	// model is stored for the click listeners, and the header is filled; getUser() is used here
	// without a null check.
	if (detailModel != null) {
	    commentSendBarManager.adddUser(detailModel.getUser());
	    this.detailModel = detailModel;
	    SysApp.getApp().getImageLoader().displayImage(detailModel.getUser().getLogoUrl(), img_usericon, OptionsUtil.TaskRound((int)getResources().getDimension(R.dimen.dp10)));
	    tv_username.setText(detailModel.getUser().getName());
	    tv_type.setText("修改记录");
	    tv_content.setText(detailModel.getDetail());
	    tv_time.setText(TimeUtil.formatTime(detailModel.getCreatedTime()));
	    //所属客户
	    if (TextUtils.isEmpty(detailModel.getClientName())) {
	        layout_linkcustomer.setVisibility(View.GONE);
	    } else {
	        layout_linkcustomer.setVisibility(View.VISIBLE);
	        tv_linkcustomer_name.setText(detailModel.getClientName());
	    }
	    //所属联系人
	    if (detailModel.getContactList() != null && detailModel.getContactList().size() > 0) {
	        layout_linkcontact.setVisibility(View.VISIBLE);
		for (int i = 0; i < detailModel.getContactList().size(); i++) {
		    if (i == 0) {
			tv_linkcontact_name.setText(getClickableSpan(detailModel.getContactList().get(i)));
		    } else {
			tv_linkcontact_name.append("、");
			tv_linkcontact_name.append(getClickableSpan(detailModel.getContactList().get(i)));
		    }
		}
		tv_linkcontact_name.setMovementMethod(LinkMovementMethod.getInstance());
	    } else {
	        layout_linkcontact.setVisibility(View.GONE);
	    }
	}
    }
    private SpannableString getClickableSpan(final NCrmContactForEditRecordModel user) {
	View.OnClickListener listener = new View.OnClickListener() {
	    @Override
	    public void onClick(View widget) {
		Intent intent = new Intent(CRMDynamicChangeInfoActivity.this, ContactInfoActivity.class);
		intent.putExtra("id", user.getContactID().getId());
		startActivity(intent);
		AnimationUtil.rightIn(CRMDynamicChangeInfoActivity.this);
	    }

	};
	// The span covers the whole name, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
	// appended next to it, such as the "、" separator, from becoming clickable.
	SpannableString spanableInfo = new SpannableString(user.getName());
	int start = 0;
	int end = spanableInfo.length();
	spanableInfo.setSpan(new Clickable(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	return spanableInfo;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Wraps a View.OnClickListener so it can be used as a ClickableSpan, and draws the link in
     * colour c_576b95 without an underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
      private final View.OnClickListener mListener;

      public Clickable(View.OnClickListener listener) {
        mListener = listener;
      }

      @Override
      public void onClick(View v) {
        mListener.onClick(v);
      }

      @Override
	public void updateDrawState(TextPaint ds) {
           super.updateDrawState(ds);

           ds.setColor(getResources().getColor(R.color.c_576b95));
           ds.setUnderlineText(false);
        }
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The null check covers the case where onDestroy runs before initBroadCast has registered the
	// receiver.
	if (httpBroadCast != null) {
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(httpBroadCast);
	}
    }
    
    class HttpBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Broadcasts that arrive while the activity is finishing are ignored, so no request starts
	    // for a closing screen.
	    if (CRMDynamicChangeInfoActivity.this.isFinishing()) {
		return;
	    }
	    if (intent.getAction().equals("com.eltatro.oa.ui.workreport.infoComment")) {
		http_get_comments_list();
	    }
	}
    }
    
    /**
     * Hides the keyboard on touch and returns false so the touch still reaches the view's normal
     * handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
	hideKeyboard();
	return false;
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
        case R.id.layout_right2:
            showPopupMore();
            break;
        default:
            break;
        }
    }
    
    private void showPopupMore() {
	// The popup is built only once, but the button labels and visibility are set again each time
	// it opens; it is dismissed if already showing, then shown below layout_right2 with a 250 ms
	// vertical scale-in.
	if (popup_oper_more == null) {
	    viewChatPop = getLayoutInflater().inflate(R.layout.public_layout_popwindows, null);
	    popup_oper_more = new PopupWindow(viewChatPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	Button btn1 = (Button)viewChatPop.findViewById(R.id.popwindow_btn_1);
	btn1.setText("编辑");
	btn1.setVisibility(View.VISIBLE);
	Button btn2 = (Button)viewChatPop.findViewById(R.id.popwindow_btn_2);
	btn2.setText("删除");
	btn2.setVisibility(View.VISIBLE);
	popup_oper_more.setFocusable(true);
	popup_oper_more.setTouchable(true);
	// 设置点击窗口外边窗口消失
	popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
	if (popup_oper_more.isShowing()) {
	    popup_oper_more.dismiss();
	}
	popup_oper_more.showAsDropDown(layout_right2, 0, 0);
	AnimationUtil.scaleYAnimation(viewChatPop, 0.0f, 1.0f, 250, false, null, null);
    }
    
    public void click(View v) {
	// The popup is closed first, whichever button was pressed. Edit opens
	// OpportunityCreateActivity with type 1352 under request code 1457, and Delete calls
	// finishAndAnimation.
	if (null != popup_oper_more && popup_oper_more.isShowing()) {
	    popup_oper_more.dismiss();
	}

	switch (v.getId()) {
	case R.id.popwindow_btn_1:
	    // 编辑
	    Intent intent = new Intent(this, OpportunityCreateActivity.class);
	    intent.putExtra("type", 1352);
	    startActivityForResult(intent, 1457);
	    AnimationUtil.rightIn(this);
	    break;
	case R.id.popwindow_btn_2:
	    // 删除
	    finishAndAnimation();
	    break;
	
	}
    }
    
}
