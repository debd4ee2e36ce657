/*
 * Shows one sale activity record, identified by the "id" intent extra, as a header view above a
 * pull-to-refresh comment list, and lets the user post comments with text, voice, pictures or
 * files. init builds the header and the comment send bar, then fires the detail and comment-list
 * requests. httpHandler routes every reply by the request code in msg.arg1: the detail reply fills
 * the header through initDetail, which stores detailModel for the click listeners. Send-bar
 * callbacks queue attachments in fileMode_list and call AddComment, which either uploads them
 * first (continuing in onUpload) or posts the text directly. A local broadcast received by
 * HttpBroadCast refetches the comment list.
 */
package com.eltatro.oa.ui.crmnew.sale;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.adapter.CheckImageAdapter;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactInfoActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityCreateActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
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
import com.eltatro.oa.util.doman.crmnew.NCrmContactForSaleActivityModel;
import com.eltatro.oa.util.doman.crmnew.NCrmSaleActivityDetailModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新：销售记录详细
 */
public class SaleRecordInfoActivity extends BaseCRMNewActivity implements
        FileUpLoadUtil.UpLoadListener, View.OnTouchListener {
    /**
     * Grid adapter for the record's attachments. It starts with an empty list and is refilled by
     * initDetail.
     */
    private CheckImageAdapter adapter;
    private GridView customGridView_img;
    private ImageView img_usericon;
    private TextView tv_username;
    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_content;
    private View layout_linkcustomer;
    private TextView tv_linkcustomer_name;
    private View layout_label;
    private TextView tv_label_name;
    private View layout_linkcontact;
    private TextView tv_linkcontact_name;
    private View layout_remind_time;
    private TextView tv_remind_time;
    private TextView tv_remind_time_edit;
    private TextView tv_location;
    private View layout_location;
    private FileUpLoadUtil fileUpLoadUtil;
    private HttpBroadCast httpBroadCast;
    /**
     * Attachments waiting to go out with the next comment. Send-bar callbacks and a restored photo
     * add to it, and it is cleared only after a successful post reply (1483). A failed or offline
     * post therefore leaves its files queued, and the next AddComment sends them again together
     * with any new ones.
     */
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
    protected PopupWindow popup_oper_more;
    protected View viewChatPop;
    View rly_menu;

    CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
    private TalkVoice talkVoice;
    /**
     * Stops pull-to-refresh from starting a second comment fetch while one is pending. Only
     * onRefresh sets it, and both the error and success branches of the 1484 reply reset it.
     * Fetches started by init or by the broadcast receiver ignore it.
     */
    private boolean isRunGetComment = false;

    private PullToRefreshListView comment_pullListView;
    private CommentWorkReportAdapter commentAdapter;
    private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>();
    private NCrmSaleActivityDetailModel detailModel;
    private TextView tv_commentcount;
    private View layout_comment_count0;

    /**
     * Text of the comment being submitted. AddComment sets it, http_Add_Comments sends it as
     * "Content", and onCreate may restore it from saved state.
     */
    private String editContent;
    /**
     * Handles only message 9232, which onCreate posts one second after restoring a pending photo,
     * so that the photo and the restored text are submitted as a comment.
     */
    Handler mHandler = new HttpHandler(this) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 9232) {
                AddComment(editContent);
            }
        };
    };
    /**
     * 当前联系记录的ID
     */
    private String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: findViewById sets up the title bar, and init builds the list header
        // and send bar, which assumes the content view already exists.
        setContentView(R.layout.public_commentinfo);
        findViewById();
        setListener();
        init();

        // Restoring only runs when the activity is recreated. The text is kept only when
        // non-empty; the photo is kept only when its file still exists on disk.
        if (savedInstanceState != null) {
            String pic = savedInstanceState.getString("pic");
            String ediString = savedInstanceState.getString("editcontent");
            if (!TextUtils.isEmpty(ediString)) {
                editContent = ediString;
            }
            if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)) {
                // Builds the same picture attachment that onPic builds, then schedules the
                // resubmission through mHandler.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the send bar's unsent text and photo path so onCreate can resubmit them after the
        // activity is recreated.
        outState.putString("editcontent",
                commentSendBarManager.getEditContent());
        outState.putString("pic", commentSendBarManager.getPHOTO());
    }

    @Override
    protected void findViewById() {
        // The content stays hidden until the detail reply (1482) arrives and makes it visible.
        layout_data = findViewById(R.id.layout_data);
        layout_data.setVisibility(View.GONE);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("联系记录详情");

        layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
        // The right bar button starts hidden. initDetail shows it, labelled for processing, only
        // when the record allows action 2.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // The id must be read before any request is sent. initData also runs before the requests
        // so that the views exist when the replies arrive.
        id = getIntent().getStringExtra("id");
        fileUpLoadUtil = new FileUpLoadUtil(this);
        talkVoice = new TalkVoice();

        initData();

        // The dialog is hidden by the detail reply, or by the error branch of any reply.
        showNoBgLoadingDlg();
        initBroadCast();
        http_getDetail();
        http_get_comments_list();
    }

    protected void initBroadCast() {
        httpBroadCast = new HttpBroadCast();

        IntentFilter filter = new IntentFilter();
        // The action string must match the one checked in HttpBroadCast.onReceive. The receiver is
        // unregistered in onDestroy.
        filter.addAction("com.eltatro.oa.ui.workreport.infoComment");
        LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast,
                filter);
    }

    /**
     * The header is inflated detached and bound by initOneView. initTwoView has to run before
     * addHeaderView because it is what assigns comment_pullListView.
     */
    private void initData() {
        View view = getLayoutInflater().inflate(
                R.layout.crmnew_layout_salerecordinfo, null);
        initOneView(view);
        initTwoView();

        comment_pullListView.addHeaderView(view);
    }

    private void initTwoView() {
        // Must run first: it assigns comment_pullListView, which initBar receives below.
        initTwoViewShowData();

        rly_menu = findViewById(R.id.rly_menu);

        // Each callback turns what the user picked into FileModels in fileMode_list and then calls
        // AddComment with the accompanying text. The code uses filetype "1" for pictures and "2"
        // for recorded voice.
        commentSendBarManager.initBar(SaleRecordInfoActivity.this, null,
                new ScheduleTalkVoice(), new CommentSendBarManager.SendBarManagerLisnter() {

            @Override
            public void onVoice(String fileName, long time, String text) {
                // The recording's duration is kept as a string in voiceTime; no thumbnail is set,
                // unlike pictures.
                FileModels fileModeage = new FileModels();
                fileModeage.setFiletype("2");
                fileModeage.setFilepath(fileName);
                fileModeage.setExtensionname(".amr");
                fileModeage.setDescription("");
                fileModeage.setVoiceTime(time + "");
                fileMode_list.add(fileModeage);
                AddComment(text);
            }

            @Override
            public void onText(String text) {
                AddComment(text);
            }

            @Override
            public void onPic(String filePath, String text) {
                FileModels file = new FileModels();
                file.setFiletype("1");
                file.setFilepath(filePath);
                file.setThumbnailfilepath(filePath);
                file.setExtensionname(".jpg");
                file.setDescription("");
                fileMode_list.add(file);
                AddComment(text);

            }

            @Override
            public void onMorePic(List<String> filePathList, String text) {
                // One picture attachment is created per path, but AddComment is called once, so
                // all pictures go out with a single comment.
                for (int i = 0; i < filePathList.size(); i++) {
                    String picturePath = filePathList.get(i);
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(picturePath);
                    file.setThumbnailfilepath(picturePath);
                    file.setExtensionname(".jpg");
                    file.setDescription("");
                    fileMode_list.add(file);
                }
                AddComment(text);
            }

            // Left empty, so this event posts nothing.
            @Override
            public void onGroupText(String text) {
            }

            @Override
            public void onFile(String filePath, String text) {
                FileModels file = new FileModels();
                String fileName = FileUtils.getFileName(filePath);

                // The byte length from FileManager is reused as the voice or video length. The
                // type stays "4" unless the path is recognised as a picture ("1", which also
                // records width and height from getImageParam indices 0 and 1), audio ("2") or
                // video ("5").
                int fileLength = FileManager.getFileByte(filePath);
                String fileType = "4";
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
                // The file's own name is used for both the alias and the description, unlike the
                // other callbacks, which leave the description empty.
                file.setAliasfilename(fileName);
                file.setDescription(fileName);
                fileMode_list.add(file);
                AddComment(text);
            }
        }, comment_pullListView);

        commentSendBarManager.setIsChooseUserFromAll(true);
    }

    /**
     * Two paths. With queued attachments, the text may be empty: the files are uploaded first and
     * onUpload continues with http_Add_Comments. Without attachments, empty text is rejected and
     * nothing is sent. Example: one picture with text "" gives an upload; text "" with no files
     * gives only the warning.
     */
    protected void AddComment(String text) {
        editContent = text;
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
     * TYPE_UPLOAD_FAILED ends the submission with the given message; on TYPE_UPLOAD_SUCCEED
     * the comment itself can be posted. Other statuses are ignored.
     */
    @Override
    public void onUpload(int status, String msg) {
        switch (status) {
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                hideLoadingDlg();
                showShortMessage(msg);
                break;
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                // http_Add_Comments passes its params through fileUpLoadUtil.buildFileParams, so
                // it runs only once this upload has completed.
                http_Add_Comments();
                break;
        }
    }

    /**
     * Binds the header views and their click listeners. Each listener reads detailModel, which
     * stays null until the detail reply, so taps before then do nothing.
     */
    private void initOneView(View view) {
        tv_commentcount = (TextView) view.findViewById(R.id.tv_commentcount);
        layout_comment_count0 = view.findViewById(R.id.layout_comment_count0);
        img_usericon = (ImageView) view.findViewById(R.id.img_usericon);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        layout_label = view.findViewById(R.id.layout_label);
        tv_label_name = (TextView) view.findViewById(R.id.tv_label_name);

        layout_linkcustomer = view.findViewById(R.id.layout_linkcustomer);
        tv_linkcustomer_name = (TextView) view
                .findViewById(R.id.tv_linkcustomer_name);
        layout_linkcontact = view.findViewById(R.id.layout_linkcontact);
        tv_linkcontact_name = (TextView) view
                .findViewById(R.id.tv_linkcontact_name);
        layout_remind_time = view.findViewById(R.id.layout_remind_time);
        tv_remind_time = (TextView) view.findViewById(R.id.tv_remind_time);
        tv_remind_time_edit = (TextView) view
                .findViewById(R.id.tv_remind_time_edit);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        layout_location = view.findViewById(R.id.layout_location);

        // Column width for four images across: screen width minus dp30, cast to int, then
        // integer-divided by 4. For example, a 1080 px screen with dp30 at 90 px gives (1080 − 90)
        // / 4 = 247.
        adapter = new CheckImageAdapter(
                this,
                new ArrayList<FileModel>(),
                (int) (SysApp.getApp().getScreenWith() - getResources()
                        .getDimension(R.dimen.dp30)) / 4);

        customGridView_img = (GridView) view
                .findViewById(R.id.customGridView_img);

        customGridView_img.setAdapter(adapter);

        layout_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailModel != null) {
                    // The map opens only when both coordinates are present. Note that longitude is
                    // passed before latitude.
                    if (!TextUtils.isEmpty(detailModel.getLatitude())
                            && !TextUtils.isEmpty(detailModel.getLongitude()))
                        CRMNewPublicMethod.ToShowLocationActivity(
                                SaleRecordInfoActivity.this,
                                detailModel.getLongitude(),
                                detailModel.getLatitude());
                }
            }
        });
        layout_linkcustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailModel != null) {
                    Bundle bundle = new Bundle();
                    // Opens the linked customer using the client id nested in the detail model.
                    bundle.putString("clientId", detailModel.getClient()
                            .getClientID().getId());
                    startActivity(CustomerInfoActivity.class, bundle);
                }
            }
        });
        layout_remind_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Editing needs an existing reminder time and permission for action 1, the same
                // flag that shows the edit hint in initDetail.
                if (detailModel != null
                        && !TextUtils.isEmpty(detailModel.getRemindTime())
                        && detailModel.isCanSupport(1)) {
                    TimeDialog dataDialog = new TimeDialog(
                            SaleRecordInfoActivity.this, tv_remind_time, 3,
                            "选择时间") {

                        @Override
                        public void doBtn1Click(String time) {
                            // Only a time that passes the check is sent. The label updates at
                            // once, without waiting for the reply. Otherwise the dialog stays open
                            // and warns that the reminder must be later than the current time.
                            if (TimeUtil.isBigDayyMdHm(time, 0L)) {
                                http_editremindtime(time);
                                tv_remind_time.setText(time);
                                this.dismiss();
                            } else
                                showShortMessage("提醒时间必须大于当前时间");

                        }
                    };
                    dataDialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. Playback is stopped first so that a comment's
        // voice clip does not keep playing after the screen closes.
        switch (v.getId()) {
            case R.id.btn_back:
                stopPlay();
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    private void stopPlay() {
        // talkVoice is shared with commentAdapter, so this also stops any comment voice clip that
        // is playing.
        if (talkVoice.isPlay()) {
            talkVoice.stopPlaying();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the back button and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlay();
            finish();
            AnimationUtil.LeftIn(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化评论
     */
    private void initTwoViewShowData() {
        comment_pullListView = (PullToRefreshListView) findViewById(R.id.comment_pullListView);
        // The adapter shares commentList and talkVoice with this activity; comment replies are
        // pushed into it through notifyDataSetChanged.
        commentAdapter = new CommentWorkReportAdapter(this, commentList,
                talkVoice);
        comment_pullListView.setAdapter(commentAdapter);
        commentAdapter.setSendBarManager(commentSendBarManager);

        comment_pullListView
                .setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // A pull while a refresh fetch is pending is ignored.
                        if (!isRunGetComment) {
                            isRunGetComment = true;
                            // 获取评论
                            http_get_comments_list();
                        }
                    }

                });

        commentAdapter
                .setOnItemClickLsitener(new CommentWorkReportAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(UserCommentModel model) {
                        // Tapping a comment opens its author's profile. The three-argument
                        // overload below does nothing.
                        startFriendInfoActivity(model.getUser());
                    }

                    @Override
                    public void onItemClick(UserCommentModel model, int type,
                                            View view) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the send bar, which handles the results of its own picker screens.
        onActivityResultComment(requestCode, resultCode, data);
        onActivityResultInfo(requestCode, resultCode, data);
    }

    private void onActivityResultInfo(int requestCode, int resultCode,
                                      Intent data) {
    }

    private void onActivityResultComment(int requestCode, int resultCode,
                                         Intent data) {
        // 发送评论的返回
        commentSendBarManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取评论列表
     */
    public void http_get_comments_list() {
        // Unlike the other request methods, this one writes to the inherited params field rather
        // than a local map. The code 1484 routes the reply to the comment-list branch of
        // httpHandler.
        params = new HashMap<String, String>();
        params.put("saleActivityId", id);
        AsyncHttpTask.execute(httpHandler, params, 1484);
    }

    /**
     * 提交评论
     */
    public void http_Add_Comments() {
        Map<String, String> params = new HashMap<String, String>();
        // When offline, the dialog is closed and nothing is sent. Queued attachments stay in
        // fileMode_list.
        if (!NetUtil.isNetConnected(this)) {
            hideLoadingDlg();
            return;
        }

        // The post uses the key "Id", while the other requests use "saleActivityId". Content may
        // be empty when attachments are present.
        params.put("Id", "" + id);
        params.put("Content", editContent);
        fileUpLoadUtil.buildFileParams(params);

        AsyncHttpTask.execute(httpHandler, params, 1483);
    }

    /**
     * 获取详情
     */
    public void http_getDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("saleActivityId", id);

        AsyncHttpTask.execute(httpHandler, params, 1482);
    }

    public void http_editremindtime(String time) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("saleActivityId", id);
        // Sends the record's current version. The 1545 reply replaces it, so a second edit uses
        // the new version. The only caller is the reminder dialog, which opens only after
        // detailModel is set.
        params.put("saleActivityVersion", detailModel.getID().getVersion());
        params.put("remindTime", time);
        AsyncHttpTask.execute(httpHandler, params, 1545);
    }

    /**
     * Routes replies by msg.arg1. A non-empty error or a null result closes both dialogs and, for
     * the comment list, ends the refresh, shows the empty footer and clears isRunGetComment. Any
     * exception thrown while handling a reply is caught and printed, leaving the screen as it was.
     */
    public HttpHandler httpHandler = new HttpHandler(
            SaleRecordInfoActivity.this) {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1484:
                            comment_pullListView.onRefreshComplete();
                            comment_pullListView.onLoadAll("暂无评论");
                            isRunGetComment = false;
                            break;
                        case 1482:
                            break;
                        default:
                            break;
                    }
                    return;
                }
                switch (msg.arg1) {
                    case 1484:
                        hideLoadingDlg();
                        comment_pullListView.onRefreshComplete();

                        List<UserCommentModel> readCommentList = GsonUtil
                                .getUserCommentModelList(result);
                        // A null parse result leaves the adapter untouched, but the block below
                        // still shows the empty state.
                        if (readCommentList != null) {
                            tv_commentcount.setText("评论("
                                    + readCommentList.size() + ")");
                            commentAdapter.notifyDataSetChanged(readCommentList);
                        }

                        // Example: three comments give "评论(3)", the "all loaded" footer and a
                        // hidden zero-comment view. An empty or null list gives "评论(0)", the "no
                        // comments" footer and a visible zero-comment view.
                        if (null == readCommentList
                                || readCommentList.size() < 1) {
                            comment_pullListView.onLoadAll("暂无评论");
                            layout_comment_count0.setVisibility(View.VISIBLE);
                            tv_commentcount.setText("评论(0)");
                        } else {
                            // 触发上提加载，一组评论结束
                            comment_pullListView.onLoadAll("已全部加载");
                            layout_comment_count0.setVisibility(View.GONE);
                        }
                        isRunGetComment = false;
                        break;
                    case 1483:
                        // Queued attachments are dropped only here, once the post succeeded. The
                        // refresh broadcast follows.
                        fileMode_list.clear();
                        BroadcastActionUtil
                                .refreshworkreportcomment(SaleRecordInfoActivity.this);

                        break;
                    case 1482:
                        hideNoBgLoadingDlg();

                        // initDetail returns early on a null model, but the content layout is
                        // still made visible below.
                        NCrmSaleActivityDetailModel model = GsonUtil.getGson()
                                .fromJson(result,
                                        NCrmSaleActivityDetailModel.class);

                        initDetail(model);

                        layout_data.setVisibility(View.VISIBLE);
                        break;
                    case 1545:
                        hideNoBgLoadingDlg();
                        // The reply body is the record's new version string. Storing it keeps
                        // later reminder edits in step with the server.
                        if (!TextUtils.isEmpty(result))
                            detailModel.getID().setVersion(result);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the model for the click listeners, clickBar and the reminder edit. Each header
     * section is shown only when its data is present. Permission flag 1 controls the reminder edit
     * hint, and flag 2 controls the right bar button.
     */
    private void initDetail(NCrmSaleActivityDetailModel detailModel) {
        if (null == detailModel)
            return;
        // Adds the record's author to the send bar's user list before the header is filled.
        commentSendBarManager.adddUser(detailModel.getUser());
        this.detailModel = detailModel;
        // logo
        SysApp.getApp()
                .getImageLoader()
                .displayImage(
                        detailModel.getUser().getLogoUrl(),
                        img_usericon,
                        OptionsUtil.TaskRound((int) getResources().getDimension(
                                R.dimen.dp10)));

        this.tv_username.setText(detailModel.getUser().getName());
        tv_type.setText("联系记录");
        this.tv_content.setText(detailModel.getDetail());

        if (TextUtils.isEmpty(detailModel.getTagName()))
            layout_label.setVisibility(View.GONE);
        else {
            layout_label.setVisibility(View.VISIBLE);
            tv_label_name.setText(detailModel.getTagName());
        }

        if (TextUtils.isEmpty(detailModel.getRemindTime()))
            layout_remind_time.setVisibility(View.GONE);
        else {
            layout_remind_time.setVisibility(View.VISIBLE);
            tv_remind_time.setText(TimeUtil.formatTime(detailModel
                    .getRemindTime()));
        }
        // The edit hint follows the permission alone, but it is only seen when a reminder time
        // exists, since the whole reminder row is hidden otherwise.
        if (detailModel.isCanSupport(1))
            tv_remind_time_edit.setVisibility(View.VISIBLE);
        else
            tv_remind_time_edit.setVisibility(View.GONE);

        if (detailModel.isCanSupport(2))
            initRightLayout_2(View.VISIBLE, "处理", 0);
        else
            initRightLayout_2(View.GONE, "处理", 0);

        // The attachment grid is hidden when the record has no files.
        List<FileModel> fileModels = detailModel.getFiles();
        if (fileModels != null && fileModels.size() > 0) {
            adapter.notifyDataSetChanged(fileModels);
            customGridView_img.setVisibility(View.VISIBLE);
        } else
            customGridView_img.setVisibility(View.GONE);

        this.tv_time.setText(TimeUtil.formatTime(detailModel.getCreatedTime()));

        if (TextUtils.isEmpty(detailModel.getClientName()))
            layout_linkcustomer.setVisibility(View.GONE);
        else {
            layout_linkcustomer.setVisibility(View.VISIBLE);
            tv_linkcustomer_name.setText(detailModel.getClientName());
        }

        // Contacts are joined with "、", and each name is its own clickable span. Example: contacts
        // A and B render as "A、B", and each opens ContactInfoActivity with its own contact id.
        if (detailModel.getContactList() != null
                && detailModel.getContactList().size() > 0) {
            layout_linkcontact.setVisibility(View.VISIBLE);

            for (int i = 0; i < detailModel.getContactList().size(); i++) {
                if (i == 0) {
                    tv_linkcontact_name.setText(getClickableSpan(detailModel
                            .getContactList().get(i)));
                } else {
                    tv_linkcontact_name.append("、");
                    tv_linkcontact_name.append(getClickableSpan(detailModel
                            .getContactList().get(i)));
                }
            }
            // 启动链接的点击时间响应事件
            tv_linkcontact_name.setMovementMethod(LinkMovementMethod
                    .getInstance());
        } else
            layout_linkcontact.setVisibility(View.GONE);

        if (TextUtils.isEmpty(detailModel.getPlaceName()))
            layout_location.setVisibility(View.GONE);
        else {
            layout_location.setVisibility(View.VISIBLE);
            tv_location.setText(detailModel.getPlaceName());
        }
    }

    /**
     * The span covers the whole contact name, and its listener captures this contact so that the
     * tap opens the right profile.
     */
    private SpannableString getClickableSpan(
            final NCrmContactForSaleActivityModel user) {
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaleRecordInfoActivity.this,
                        ContactInfoActivity.class);
                intent.putExtra("id", user.getContactID().getId());
                startActivity(intent);
                AnimationUtil.rightIn(SaleRecordInfoActivity.this);
            }
        };

        SpannableString spanableInfo = new SpannableString(user.getName());
        int start = 0;
        int end = spanableInfo.length();
        Clickable clickable = new Clickable(l);
        spanableInfo.setSpan(clickable, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * A single onClick(View) satisfies both ClickableSpan and View.OnClickListener, and it
     * forwards to the wrapped listener. Links are drawn in c_576b95 without underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;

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

    class HttpBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // No fetch is started while the activity is finishing.
            if (!isFinishing()) {
                if (intent.getAction().equals(
                        "com.eltatro.oa.ui.workreport.infoComment")) {
                    // 工作汇报
                    http_get_comments_list();
                }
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
        // Pairs with initBroadCast so that the receiver does not outlive the activity.
        if (httpBroadCast != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    httpBroadCast);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to the view after the keyboard is hidden.
        hideKeyboard();
        return false;
    }

    @Override
    protected void clickBar(View view) {
        // The button is visible only after initDetail granted action 2. It opens the create screen
        // with this record's id, its client id and name and its contact list, with contact editing
        // turned off, and then closes this screen.
        if (view.getId() == R.id.layout_right2) {
            Bundle bundle = new Bundle();
            bundle.putString("ProcessSaleActivityId", detailModel.getID()
                    .getId());
            bundle.putString("clientId", detailModel.getClient().getClientID()
                    .getId());
            bundle.putString("clientName", detailModel.getClient().getName());
            bundle.putSerializable("contactlist", (Serializable) detailModel.getContactList());
            bundle.putBoolean("editlink", false);
            startActivity(SaleRecordCreateActivity.class, bundle);
            finish();
        }
    }

    private void showPopupMore() {
        // The popup is built once and reused. Its button labels and visibility are reset on every
        // call, and a showing popup is dismissed before it is shown again below the right bar.
        if (popup_oper_more == null) {
            viewChatPop = getLayoutInflater().inflate(
                    R.layout.public_layout_popwindows, null);
            popup_oper_more = new PopupWindow(viewChatPop,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        Button btn1 = (Button) viewChatPop.findViewById(R.id.popwindow_btn_1);
        btn1.setText("编辑");
        btn1.setVisibility(View.VISIBLE);
        Button btn2 = (Button) viewChatPop.findViewById(R.id.popwindow_btn_2);
        btn2.setText("删除");
        btn2.setVisibility(View.VISIBLE);

        popup_oper_more.setFocusable(true);
        popup_oper_more.setTouchable(true);
        popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
        if (popup_oper_more.isShowing()) {
            popup_oper_more.dismiss();
        }
        popup_oper_more.showAsDropDown(layout_right2, 0, 0);
        AnimationUtil.scaleYAnimation(viewChatPop, 0, 1.0f, 250, false, null,
                null);
    }

    public void click(View v) {
        // Any open popup is dismissed first. The first button opens OpportunityCreateActivity with
        // type 1352 for result code 1457; the second closes this screen through
        // finishAndAnimation.
        if (popup_oper_more != null && popup_oper_more.isShowing())
            popup_oper_more.dismiss();
        switch (v.getId()) {
            // 编辑
            case R.id.popwindow_btn_1:
                Intent intent = new Intent(this,
                        OpportunityCreateActivity.class);
                intent.putExtra("type", 1352);
                startActivityForResult(intent, 1457);
                AnimationUtil.rightIn(this);

                break;
            case R.id.popwindow_btn_2:

                finishAndAnimation();
                break;
        }
    }
}
