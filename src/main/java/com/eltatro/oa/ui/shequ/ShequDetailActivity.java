/*
 * Shows one forum post with its paged comment list and lets the user reply, attach files, delete
 * or pin the post and delete comments. The post id comes from the launching intent. The post body
 * is a list header, and comments come in pages of pageSize through the list's pull-to-refresh and
 * load-more callbacks. Every request goes through the single httpHandler, which switches on
 * msg.arg1 using the request code each http_ method passes. Sending a comment with attachments
 * runs in two steps: the files in fileMode_list are uploaded first, and onUpload then posts the
 * comment text saved in editContent. pageIndex, isOnRun, isHasMore and ReferCommentId are shared
 * between the UI callbacks and the handler.
 */
package com.eltatro.oa.ui.shequ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.commentpub.CommentSendBarManager;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.shequ.adapter.ShequDeatilGridAdapter;
import com.eltatro.oa.ui.shequ.adapter.ShequPinglunAdapter;
import com.eltatro.oa.util.app.CopyUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.shequ.ForumCommentDetailListModel;
import com.eltatro.oa.util.doman.shequ.ForumCommentDetailModel;
import com.eltatro.oa.util.doman.shequ.ForumPostDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.filelist.FileGridShowUtil;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's refresh/load-more listener, the file upload listener and the comment
 * adapter's click/long-click callback, so all of those events land in methods of this activity.
 */
public class ShequDetailActivity extends BaseActivity implements View.OnClickListener,
        UpOrDownRefreshListView.IXListViewListener, FileUpLoadUtil.UpLoadListener,
        ShequPinglunAdapter.ShequPinglunAdapterBack {

    // 发送bar
    View rly_menu;
    /**
     * Read from the "postId" intent extra in findViewById. Reads and deletes send it under the key
     * "postId", while adding a comment and pinning send it under "PostId".
     */
    public String postId;
    public GridView gridview_sale_pic;
    public TextView shequ_biaoti;
    public TextView shequ_neirong;
    public HttpHandler httpHandler;
    private ArrayList<ForumCommentDetailModel> commentList;
    private ShequPinglunAdapter commentAdapter;
    private UpOrDownRefreshListView mListView;
    // 页面数据
    public ImageView shequ_user_img;
    public TextView shequ_user_name;
    public TextView shequ_louzhu;
    public TextView shequ_time;

    private ForumCommentDetailModel fCommentDetailModel;
    private ShequDeatilGridAdapter dGridAdapter;
    /**
     * Index of the next comment page to request. http_get_pinglun_list sends the current value and
     * then increments it, so the 919 branch sees 1 right after a first-page request.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Cleared when a page comes back shorter than pageSize, and set again by onRefresh. onLoadMore
     * checks it before asking for another page.
     */
    private boolean isHasMore = true;
    /**
     * Guards against overlapping list loads. onRefresh and onLoadMore set it, and the 919 success,
     * error and exception paths clear it.
     */
    private boolean isOnRun = false;
    /**
     * Id of the comment being replied to, or empty to comment on the post itself. It is set just
     * before the send bar is shown and reset whenever the list is touched or scrolled.
     */
    public String ReferCommentId = "";
    private FileUpLoadUtil fileUpLoadUtil;
    CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
    protected PopupWindow popup_oper_more;
    // 语音播放
    private TalkVoice talkVoice;
    /**
     * Attachments queued for the next comment by the send bar callbacks. It is cleared only after
     * a successful add (921) or comment delete (923), so after a failed upload the files stay
     * queued for the next attempt.
     */
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
    /**
     * Text of the comment being sent, kept here because with attachments http_Add_Comments runs
     * later from onUpload.
     */
    private String editContent;
    private LinearLayout bottomView1;
    private List<ForumCommentDetailModel> allComments = new ArrayList<ForumCommentDetailModel>();
    private List<ForumCommentDetailModel> Comments;
    /**
     * Null until the 914 response arrives; showPopupMore checks for null before reading
     * permissions from it.
     */
    private ForumPostDetailModel detailModel;// 详细帖子
    protected View viewChatPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shequ_activity_detail);
        // The handler must exist before init() fires requests through it. findViewById must run
        // before setListener and init, because they use the views it creates and the postId it
        // reads.
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        postId = getIntent().getStringExtra("postId");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("文章详情");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The more button starts hidden; the 914 branch shows it only when the post allows delete
        // or pin.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
        mListView = ((UpOrDownRefreshListView) findViewById(R.id.mess_list));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressWarnings("static-access")
        LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.shequ_detaill_top_layout, null);
        shequ_user_img = (ImageView) layout1.findViewById(R.id.shequ_user_img);
        shequ_user_name = (TextView) layout1.findViewById(R.id.shequ_user_name);
        shequ_louzhu = (TextView) layout1.findViewById(R.id.shequ_louzhu);
        shequ_time = (TextView) layout1.findViewById(R.id.shequ_time);
        shequ_biaoti = (TextView) layout1.findViewById(R.id.shequ_biaoti);
        shequ_neirong = (TextView) layout1.findViewById(R.id.shequ_neirong);
        gridview_sale_pic = (GridView) layout1.findViewById(R.id.gridview_sale_pic);
        // topView楼层内容bottom
        mListView.addHeaderView(layout1);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        commentList = new ArrayList<ForumCommentDetailModel>();
        talkVoice = new TalkVoice();
        // The same TalkVoice instance is handed to the adapter and to both file-show helpers
        // below.
        commentAdapter = new ShequPinglunAdapter(this, commentList, talkVoice);
        mListView.setAdapter(commentAdapter);
        commentAdapter.setBack(this);
        // Tapping a comment row opens that commenter's profile.
        commentAdapter.setOnItemClickLsitener(new ShequPinglunAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ForumCommentDetailModel item) {
                startFriendInfoActivity(item.getUser());
            }
        });
        fileUpLoadUtil = new FileUpLoadUtil(this);
        fileListShowUtil = new FileListShowUtil(this, talkVoice);
        fileListShowUtil1 = new FileGridShowUtil(this, talkVoice);
        // Must come after mListView is assigned, since the send bar manager receives the list.
        initTwoViewShowData();
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // On touch-down the send bar is hidden and the reply target cleared. Returning
                // false lets the list still handle the touch and scroll.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    commentSendBarManager.setViewShowHideKey();
                    ReferCommentId = "";
                }
                return false;
            }
        });

        // 滚动时收起发送栏
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, false, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Fires on every scroll state change, including the return to idle, so any
                // scrolling drops a pending reply.
                commentSendBarManager.setViewShowHideKey();
                ReferCommentId = "";
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

            }
        }));
    }

    @Override
    protected void init() {
        // The post detail and the first comment page are requested back to back. Each response is
        // handled on its own, in either order.
        http_get_shequ_list();
        http_get_pinglun_list();
    }

    // 发送bar
    private void initTwoViewShowData() {
        rly_menu = findViewById(R.id.rly_menu);
        // Each callback queues its attachments as FileModels and then calls AddComment with the
        // text. The filetype values used are "1" for pictures, "2" for voice, "5" for video and
        // "4" for anything else, as the branches in onFile show.
        commentSendBarManager.initBar(this, new ScheduleTalkVoice(), new CommentSendBarManager.SendBarManagerLisnter() {

            @Override
            public void onVoice(String filePath, long time, String desc) {
                FileModels fileModeage = new FileModels();
                fileModeage.setFiletype("2");
                fileModeage.setFilepath(filePath);
                fileModeage.setExtensionname(".amr");
                fileModeage.setDescription("");
                // The recording time given by the send bar is stored as a string.
                fileModeage.setVoiceTime("" + time);
                fileMode_list.add(fileModeage);
                AddComment(desc);
            }

            @Override
            public void onText(String desc) {
                AddComment(desc);
            }

            @Override
            public void onPic(String filePath, String desc) {
                FileModels file = new FileModels();
                // 文件
                file.setFiletype("1");
                file.setFilepath(filePath);
                file.setThumbnailfilepath(filePath);
                file.setExtensionname(".jpg");
                file.setDescription("");
                fileMode_list.add(file);
                AddComment(desc);
            }

            @Override
            public void onMorePic(List<String> lstPicPath, String desc) {
                // Every picked path becomes its own FileModels entry, but AddComment runs once, so
                // all pictures go out in a single comment.
                for (int i = 0; i < lstPicPath.size(); i++) {
                    String picturePath = lstPicPath.get(i);
                    FileModels file = new FileModels();
                    // 文件
                    file.setFiletype("1");
                    file.setFilepath(picturePath);
                    file.setThumbnailfilepath(picturePath);
                    file.setExtensionname(".jpg");
                    file.setDescription("");
                    fileMode_list.add(file);
                }
                AddComment(desc);
            }

            @Override
            public void onGroupText(String memberIds) {

            }

            @Override
            public void onFile(String filePath, String otherTag) {
                FileModels file = new FileModels();
                String fileName = FileUtils.getFileName(filePath);
                // The byte length is stored as filelength and, for audio and video, also in the
                // voice or video length field.
                int fileLength = FileManager.getFileByte(filePath);
                String fileType = "4";
                if (FileUtility.isPicType(filePath)) {
                    fileType = "1";
                    // Index 0 is stored as the image width and index 1 as the height.
                    int[] imageParams = StorageUtils.getImageParam(filePath);
                    // 图片
                    file.setImagewidth(imageParams[0] + "");
                    file.setImageheight(imageParams[1] + "");
                } else if (FileUtility.isAudioType(filePath)) {
                    // 语音
                    fileType = "2";
                    file.setVoicelength(fileLength + "");
                } else if (FileUtility.isVideoType(filePath)) {
                    // 视频
                    fileType = "5";
                    file.setVideolength(fileLength + "");
                }

                file.setFiletype(fileType);
                file.setFilelength(fileLength + "");
                file.setFilepath(filePath);
                file.setThumbnailfilepath(filePath);
                file.setExtensionname(FileUtility.getExtensionName(filePath));
                file.setAliasfilename(fileName);
                // Unlike the other callbacks, the file name is used as both the alias and the
                // description.
                file.setDescription(fileName);
                fileMode_list.add(file);
                AddComment(otherTag);
            }

        }, mListView);
        // The bar starts in its hidden state.
        commentSendBarManager.setViewShowHideKey();
    }

    /**
     * With queued files the upload starts first and the comment is posted from onUpload, so empty
     * text is accepted. Without files, empty text stops the send with a toast.
     */
    protected void AddComment(String desc) {
        editContent = desc;
        if (fileMode_list != null && fileMode_list.size() > 0) {
            showLoadingDlg("正在提交评论...", true);
            // Passes this activity as the upload listener; the result comes back in onUpload.
            fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
        } else {
            if (TextUtils.isEmpty(editContent)) {
                T.showLong(this, "请先填写评论");
                return;
            }
            showLoadingDlg("正在提交评论...", true);
            http_Add_Comments();
        }
    }

    /**
     * Sends the post id, the reply target and the saved text, and lets fileUpLoadUtil add its
     * entry under the key "Files". The reply goes to httpHandler as code 921.
     */
    public void http_Add_Comments() {
        // When offline, no request is made, and the loading dialog opened by AddComment is closed.
        if (!NetUtil.isNetConnected(this)) {
            hideLoadingDlg();
            showShortMessage(getResources().getString(R.string.oa_net_error_tip));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("PostId", postId);
            params.put("ReferCommentId", ReferCommentId);
            params.put("Content", editContent);
            fileUpLoadUtil.buildFileParams(params, "Files");
            AsyncHttpTask.execute(httpHandler, params, 921);
        }
    }

    /**
     * Fetches the post detail; the response is handled under 914.
     */
    public void http_get_shequ_list() {
        params = new HashMap<String, String>();
        params.put("postId", postId);
        AsyncHttpTask.execute(httpHandler, params, 914);
    }

    /**
     * Deletes the whole post. It is called only from the confirmation dialog in click, and the
     * response is handled under 922.
     */
    public void http_del() {
        params = new HashMap<String, String>();
        params.put("postId", postId);
        AsyncHttpTask.execute(httpHandler, params, 922);
    }

    /**
     * The int id is sent as a decimal string; the response is handled under 923.
     */
    public void http_del_comment(int commentId) {
        params = new HashMap<String, String>();
        params.put("commentId", "" + commentId);
        AsyncHttpTask.execute(httpHandler, params, 923);
    }

    /**
     * Pin and unpin differ only in Op ("1" versus "2") and in the request code, which picks the
     * success message in the handler.
     */
    public void http_toTop() {
        params = new HashMap<String, String>();
        params.put("PostId", postId);
        params.put("Op", "1");
        AsyncHttpTask.execute(httpHandler, params, 924);
    }

    public void http_toUnTop() {
        params = new HashMap<String, String>();
        params.put("PostId", postId);
        params.put("Op", "2");
        AsyncHttpTask.execute(httpHandler, params, 925);
    }

    /**
     * The current pageIndex is sent and then incremented before the request goes out. For example,
     * after a refresh 0 is sent and the field becomes 1, and the next load-more sends 1 and leaves
     * 2. The 919 error branch undoes the increment.
     */
    public void http_get_pinglun_list() {
        params = new HashMap<String, String>();
        params.put("postId", postId);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 919);
    }

    protected void initHttpHandler() {
        httpHandler = new HttpHandler(this) {
            // A response counts as success only when the error string is empty and the result is
            // non-null. Anything else takes the else branch, and any exception thrown while
            // handling goes to the catch, which resets list state only for 919.
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = this.getResult(msg);
                    String error = this.getError(msg);
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                        case 914:// 详细
                            hideNoBgLoadingDlg();
                            hideLoadingDlg();
                            // Parsed before the broadcasts; a null user or model here throws into
                            // the catch below.
                            final ForumPostDetailModel listModel = GsonUtil.getForumPostDetailModel(result);
                            // These three local broadcasts are sent on every detail load, not only
                            // after a change. Only receivers in this app process get them.
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyFabiaoFragment.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyPinglunFragment.refresh"));
                            // The avatar is loaded only for a non-empty URL; otherwise the header
                            // keeps its layout default.
                            if (!TextUtils.isEmpty(listModel.getUser().getLogoUrl())) {
                                ImageLoader.getInstance().displayImage(listModel.getUser().getLogoUrl(), shequ_user_img);
                            }
                            // Permission 1 drives the delete button and 2 drives pin/unpin in
                            // showPopupMore. The bar button is shown if either applies.
                            if (listModel.isCanSupport(1) || listModel.isCanSupport(2)) {
                                layout_right2.setVisibility(View.VISIBLE);
                            } else {
                                layout_right2.setVisibility(View.GONE);
                            }
                            // Kept for showPopupMore, which decides button visibility from it.
                            detailModel = listModel;
                            shequ_user_name.setText(listModel.getUser().getName());
                            shequ_time.setText(TimeUtil.getTime(listModel.getPostTime(), false));
                            shequ_biaoti.setText(listModel.getTitle());
                            shequ_neirong.setText(listModel.getContent());
                            // A new grid adapter is built on every detail load, replacing the
                            // previous attachment grid.
                            dGridAdapter = new ShequDeatilGridAdapter(ShequDetailActivity.this, listModel.getFiles());
                            gridview_sale_pic.setAdapter(dGridAdapter);
                            break;
                        case 921:// 回复
                            hideNoBgLoadingDlg();
                            hideLoadingDlg();
                            mListView.setSelection(mListView.getBottom());
                            fCommentDetailModel = GsonUtil.getForumCommentDetailModel(result);
                            fileMode_list.clear();
                            // After a reply the list returns to the top and reloads from page 0.
                            // Clearing fileMode_list first means the next comment starts with no
                            // attachments.
                            mListView.setSelection(0);
                            pageIndex = 0;
                            http_get_pinglun_list();
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh1"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyFabiaoFragment.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyPinglunFragment.refresh"));
                            break;
                        case 919:// 评论
                            hideNoBgLoadingDlg();
                            hideLoadingDlg();
                            ForumCommentDetailListModel cModel = GsonUtil.getForumCommentDetailListModel(result);
                            Comments = cModel.getComments();
                            // pageIndex is already incremented by the request, so 1 means this was
                            // the first page, and its comments replace the list. Any later page is
                            // appended.
                            if (pageIndex == 1) {
                                commentAdapter.notifyDataSetChanged(Comments);
                            } else {
                                commentAdapter.notifyDataSetChangedAppend(Comments);
                            }
                            // A short or missing page ends paging. With pageSize 20, a page of 13
                            // stops further loads. A full page of 20 allows one more request,
                            // which comes back empty and then stops.
                            if (cModel.getComments() == null || cModel.getComments().size() < pageSize) {
                                isHasMore = false;
                            }
                            isOnRun = false;
                            StopRefresh();
                            break;
                        case 922:// 删除
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh1"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyFabiaoFragment.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyPinglunFragment.refresh"));
                            // Once the success dialog completes, the activity closes, since the
                            // post no longer exists.
                            showSuccessDlg("删除成功", new CompletedBackListener() {

                                @Override
                                public void OnCompletedBack(Object msg) {
                                    finishAndAnimation();
                                }
                            });
                            break;
                        case 923:// 删除评论
                            // After a comment delete the list reloads from the first page, so
                            // floor numbers and positions come from the server again.
                            fileMode_list.clear();
                            mListView.setSelection(0);
                            pageIndex = 0;
                            http_get_pinglun_list();

                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh1"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyFabiaoFragment.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.fragment.MyPinglunFragment.refresh"));
                            showSuccessDlg("删除成功");
                            break;
                        case 924: // 置顶
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh1"));
                            // Pin and unpin only notify the list screens; detailModel is not
                            // reloaded here, so isTop keeps its old value until the next detail
                            // load.
                            showSuccessDlg("置顶成功");
                            break;
                        case 925: // 取消置顶
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh"));
                            LocalBroadcastManager.getInstance(ShequDetailActivity.this).sendBroadcast(
                                    new Intent("com.eltatro.oa.ui.shequ.ShequMainActivity.refresh1"));
                            showSuccessDlg("取消置顶成功");
                            break;
                        }

                    } else {
                        hideNoBgLoadingDlg();
                        hideLoadingDlg();
                        // For a failed page load the increment made by http_get_pinglun_list is
                        // undone, so the next attempt asks for the same page. For example, a
                        // load-more that sent 2 leaves the field at 3, and it is set back to 2.
                        if (msg.arg1 == 919) {
                            pageIndex--;
                            isOnRun = false;
                            StopRefresh();
                        }
                    }
                } catch (Exception e) {
                    // After an exception only the list-loading flags are reset.
                    if (msg.arg1 == 919) {
                        isOnRun = false;
                        StopRefresh();
                    }
                }
            }
        };
    }

    /**
     * Builds a footer row for one comment and adds it below the list. Each call inflates and adds
     * a new footer, so calling it twice shows two rows.
     */
    public void setBottomView(final ForumCommentDetailModel model) {
        ViewHolder holder = new ViewHolder();
        bottomView1 = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.shequ_pinglun_endlayout, null);
        holder.layout_item = (LinearLayout) bottomView1.findViewById(R.id.layout_item);
        holder.shequ_user_img = (ImageView) bottomView1.findViewById(R.id.shequ_user_img);
        holder.shequ_user_name = (TextView) bottomView1.findViewById(R.id.shequ_user_name);
        holder.shequ_time = (TextView) bottomView1.findViewById(R.id.shequ_time);
        holder.shequ_louzhu = (TextView) bottomView1.findViewById(R.id.shequ_louzhu);
        holder.shequ_neirong = (TextView) bottomView1.findViewById(R.id.shequ_neirong);
        holder.create_lly_media_content = (LinearLayout) bottomView1.findViewById(R.id.create_lly_media_content);
        holder.huifu_layout = (LinearLayout) bottomView1.findViewById(R.id.huifu_layout);
        holder.zuijiadaan_layout = (LinearLayout) bottomView1.findViewById(R.id.zuijiadaan_layout);
        holder.shequ_pinglun_morelayout = (LinearLayout) bottomView1.findViewById(R.id.shequ_pinglun_morelayout);
        // topView楼层内容bottom
        mListView.addFooterView(bottomView1);
        UserModel user = model.getUser();
        if (!TextUtils.isEmpty(user.getLogoUrl())) {
            imageLoader.displayImage(user.getLogoUrl(), holder.shequ_user_img, OptionsUtil.TaskMemberRounded());
        } else {
            holder.shequ_user_img.setImageResource(R.drawable.oa_user_icon_normal);
        }
        holder.shequ_user_name.setText(user.getName());
        holder.shequ_time.setText(TimeUtil.getTime(model.getCommentTime(), true));
        // Shows the comment's floor number followed by 楼.
        holder.shequ_louzhu.setText(model.getCommentOrder() + "楼");
        String count = model.getContent();
        if (TextUtils.isEmpty(model.getContent())) {
            holder.shequ_neirong.setVisibility(View.GONE);
        } else {
            holder.shequ_neirong.setVisibility(View.VISIBLE);
            String countAll;
            if (!TextUtils.isEmpty(model.getReferContent())) {
                String count1 = model.getReferContent();
                // The reply text is appended after the separator " || ", which is 4 characters
                // long, so the grey span starts at count.length() + 4 and covers only the quoted
                // text. For example, a content of "ok" puts the span from 6 to the end.
                countAll = count + " || " + count1;
                CharSequence biaoqing = FaceUtil.convertNormalStringToSpannableString(this, countAll);
                SpannableStringBuilder style = new SpannableStringBuilder(biaoqing);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), count.length() + 4,
                        countAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.shequ_neirong.setText(style, TextView.BufferType.SPANNABLE);
            } else {
                countAll = count;
                holder.shequ_neirong.setText(FaceUtil.convertNormalStringToSpannableString(this, countAll),
                        TextView.BufferType.SPANNABLE);
            }

        }
        // Rebuilds the attachment area for this comment, or hides it when there are no files.
        setListfileModeView(model.getFiles(), holder);
        holder.shequ_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFriendInfoActivity(model.getUser());
            }
        });
        holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Copy is offered only when there is text. Returning false leaves the long click
                // unconsumed.
                if (!TextUtils.isEmpty(model.getContent())) {
                    CopyUtils.showPopup_top(model.getContent(), true, ShequDetailActivity.this);
                }
                return false;
            }
        });
        holder.huifu_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same as clickPinglun: the reply target is set before the bar opens, so the next
                // send carries this comment's id.
                ReferCommentId = "" + model.getId();
                commentSendBarManager.setViewShow(model.getUser());
            }
        });

        holder.shequ_pinglun_morelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Requests the next page directly, without the isOnRun and isHasMore checks that
                // onLoadMore applies.
                http_get_pinglun_list();
            }
        });
    }

    /**
     * Old child views are removed first so that rebinding does not duplicate attachments. A null
     * or empty list hides the container.
     */
    private void setListfileModeView(List<FileModel> lstData, ViewHolder holder) {

        holder.create_lly_media_content.removeAllViews();

        if (lstData == null || lstData.size() == 0) {
            holder.create_lly_media_content.setVisibility(View.GONE);
            return;
        }

        holder.create_lly_media_content.setVisibility(View.VISIBLE);
        fileListShowUtil1.showFileList_comment(holder.create_lly_media_content, lstData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * If a load is already running the refresh is ignored, and the running request's response ends
     * the indicator.
     */
    @Override
    public void onRefresh() {
        // When no more pages were expected, the footer is first reset from its fully-loaded
        // state. The reload below sets isHasMore again.
        if (!isHasMore) {
            mListView.setPullLoadEnable(true);
        }
        if (!isOnRun) {
            isOnRun = true;
            // Starts from page 0 and assumes more pages again until a short page comes back.
            pageIndex = 0;
            isHasMore = true;
            http_get_pinglun_list();
        }
    }

    private FileListShowUtil fileListShowUtil;
    private FileGridShowUtil fileListShowUtil1;

    /**
     * When the last page is known, the indicators are stopped right away and the list is marked
     * fully loaded. When a load is still running, the call does nothing.
     */
    @Override
    public void onLoadMore() {
        if (isHasMore) {
            if (!isOnRun) {
                isOnRun = true;
                http_get_pinglun_list();
            }
        } else {
            StopRefresh();
            mListView.loadAll();
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one is active.
     */
    private void StopRefresh() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * Result codes other than the two handled here are ignored.
     */
    @Override
    public void onUpload(int arg1, String arg2) {
        // On failure the dialog closes and the message is shown, and the files stay queued. Once
        // the upload finished, the comment itself is sent.
        switch (arg1) {
        case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
            hideLoadingDlg();
            showShortMessage(arg2);
            break;
        case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
            http_Add_Comments();
            break;
        }

    }

    /**
     * Sets the reply target before showing the bar, so the next sent comment refers to this one.
     */
    @Override
    public void clickPinglun(ForumCommentDetailModel model) {
        ReferCommentId = "" + model.getId();
        commentSendBarManager.setViewShow(model.getUser());
    }

    /**
     * The dialog appears only if the comment can be deleted or has text. An option that does not
     * apply gets an empty label. Button 1 copies, button 2 deletes after a second confirmation,
     * and button 3 only dismisses.
     */
    @Override
    public void longclickPinglun(final ForumCommentDetailModel model) {
        if (model.isCanSupport(1) || !TextUtils.isEmpty(model.getContent())) {
            ChooseDialog chooseDialog = new ChooseDialog(this, R.style.MyDialogStyleTop, "请选择你的操作",
                    !TextUtils.isEmpty(model.getContent()) ? "复制" : "", model.isCanSupport(1) ? "删除" : "", "") {
                @Override
                public void doBtn1Click() {
                    super.doBtn1Click();
                    this.dismiss();
                    StringUtils.copy(model.getContent(), ShequDetailActivity.this);
                }

                @Override
                public void doBtn2Click() {
                    super.doBtn2Click();
                    this.dismiss();
                    new ChooseRemindDialog(ShequDetailActivity.this, R.style.oa_MyDialogStyleTop, "请确认",
                            "您确定要删除该评论", "确定", "取消") {
                        @Override
                        public void doBtn1Click() {
                            this.dismiss();
                            ShequDetailActivity.this.showLoadingDlg("删除中...");
                            // The result comes back under 923, which reloads the list from page 0.
                            ShequDetailActivity.this.http_del_comment(model.getId());

                        }

                        @Override
                        public void doBtn2Click() {
                            this.dismiss();
                        }
                    }.show();
                }

                @Override
                public void doBtn3Click() {
                    super.doBtn3Click();
                    this.dismiss();
                }
            };
            chooseDialog.show();
        }

    }

    /**
     * Every result is forwarded to the send bar manager without filtering by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentSendBarManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the send bar's draft text and photo path under the keys "editcontent" and "pic".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("editcontent", commentSendBarManager.getEditContent());
        outState.putString("pic", commentSendBarManager.getPHOTO());
    }

    /**
     * Holds the views of one footer row built by setBottomView; a new holder is made for each
     * call.
     */
    class ViewHolder {

        public LinearLayout layout_item;
        public LinearLayout huifu_layout;
        public LinearLayout zuijiadaan_layout;
        public LinearLayout shequ_pinglun_morelayout;
        public ImageView shequ_user_img;
        public TextView shequ_user_name;
        public TextView shequ_louzhu;
        public TextView shequ_time;
        public TextView shequ_neirong;
        public LinearLayout create_lly_media_content;

    }

    @Override
    protected void clickBar(View v) {
        super.clickBar(v);
        switch (v.getId()) {
        case R.id.layout_right2:
            showPopupMore();
            break;
        }
    }

    /**
     * The popup is inflated once and reused, but button visibility is recomputed on every open
     * from the latest detailModel. Pin and unpin are mutually exclusive through isTop.
     */
    private void showPopupMore() {
        if (popup_oper_more == null) {
            viewChatPop = getLayoutInflater().inflate(R.layout.public_layout_popwindows, null);
            popup_oper_more = new PopupWindow(viewChatPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        Button btn1 = (Button) viewChatPop.findViewById(R.id.popwindow_btn_1);
        btn1.setText("删除");
        btn1.setVisibility((detailModel != null && detailModel.isCanSupport(1)) ? View.VISIBLE : View.GONE);
        Button btn2 = (Button) viewChatPop.findViewById(R.id.popwindow_btn_2);
        btn2.setText("置顶");
        btn2.setVisibility((detailModel != null && detailModel.isCanSupport(2) && !detailModel.isTop()) ? View.VISIBLE
                : View.GONE);

        Button btn3 = (Button) viewChatPop.findViewById(R.id.popwindow_btn_3);
        btn3.setText("取消置顶");
        btn3.setVisibility((detailModel != null && detailModel.isCanSupport(2) && detailModel.isTop()) ? View.VISIBLE
                : View.GONE);
        popup_oper_more.setFocusable(true);
        popup_oper_more.setTouchable(true);
        // A non-null background together with focusable lets the popup close on touches outside
        // it.
        popup_oper_more.setBackgroundDrawable(new BitmapDrawable());

        // Dismissing a popup that is already showing lets showAsDropDown re-anchor it under the
        // bar button.
        if (popup_oper_more.isShowing()) {
            popup_oper_more.dismiss(); // 关闭
        }
        popup_oper_more.showAsDropDown(layout_right2, 0, 0); // 显示
        // Animates the popup content's vertical scale from 0 to 1 over 250.
        AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);
    }

    /**
     * Always closes the popup first. Delete goes through a confirmation dialog, while pin and
     * unpin send their request at once without a loading dialog.
     */
    public void click(View v) {
        if (popup_oper_more != null && popup_oper_more.isShowing()) {
            popup_oper_more.dismiss();
        }
        switch (v.getId()) {
        case R.id.popwindow_btn_1:// 删除
            new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要删除该帖子", "确定", "取消") {
                @Override
                public void doBtn1Click() {
                    this.dismiss();
                    ShequDetailActivity.this.showLoadingDlg("删除中...");
                    ShequDetailActivity.this.http_del();
                }

                @Override
                public void doBtn2Click() {
                    this.dismiss();
                }
            }.show();
            break;
        case R.id.popwindow_btn_2:// 置顶
            http_toTop();
            break;
        case R.id.popwindow_btn_3:// 取消置顶
            http_toUnTop();
            break;
        }
    }
}
