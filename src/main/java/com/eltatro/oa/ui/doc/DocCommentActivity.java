/*
 * Shows the comments on one document and lets the user post a new comment, optionally with
 * attachments. The document arrives as JSON in the launching Intent, and its id keys both the list
 * request (code 264) and the submit request (code 265); replies to both come back through
 * httpHandler. Attachments from camera, gallery, voice recorder, video or file chooser collect in
 * fileMode_list and appear as a thumbnail strip. On send, any attachments are uploaded first
 * through FileUpLoadUtil and onUpload then submits the comment; otherwise the text is submitted
 * directly. A successful submit clears the input and attachments and reloads the list.
 */
package com.eltatro.oa.ui.doc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.DocUserCommentModel;
import com.eltatro.base.util.doman.doc.define.DocComment;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.other.UserCommentModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.adapter.DocCommentAdapter;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;
import com.eltatro.oa.util.ui.listview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档评论页面
 */
public class DocCommentActivity extends BaseDocActivity implements
        View.OnClickListener, FileUpLoadUtil.UpLoadListener {

    private Button comm_iv_btn_send;
    private EditText comm_et_info_edit;
    private HorizontalScrollView comm_sv_file_list;
    private LinearLayout comm_lly_file_list, task_lly_more, linear_chat_face,
            task_lly_add_more_contrl;
    private JazzyViewPager faceViewPager;
    private Animation menushow, menuhide;
    /**
     * Path returned by showGetPicDialog when taking a photo; onActivityResultComment reads it for
     * request 10001 as the location of the captured image.
     */
    private String PHOTO = "";
    /**
     * Path returned by showGetVideoDialog; onActivityResultComment uses it as the file path of the
     * recorded video for request 10003.
     */
    private String video_file = "";


    private TextView tv_title;// 标题
    private PinnedHeaderListView comment_pullListView;
    /**
     * Reset to false after every comment-list reply, whether it succeeded or failed.
     */
    private boolean isRunGetComment = false;
    /**
     * Initial row list handed to the adapter; later replies pass freshly built lists through
     * notifyDataSetChanged(tempList) instead of changing this one.
     */
    private ArrayList<DocComment> commentList = new ArrayList<DocComment>();
    // 评论适配器
    private DocCommentAdapter commentAdapter;


    // 评论内容
    private String editContent;
    /**
     * One recorder/player instance shared by the record button, the voice thumbnails and the
     * comment adapter.
     */
    private TalkVoice talkVoice;

    /**
     * Uploads the pending attachments and later adds their parameters to the submit request
     * through buildFileParams.
     */
    private FileUpLoadUtil fileUpLoadUtil;

    /**
     * Parsed from the Intent in init; getId().getId() is sent as docId when listing and as Id when
     * submitting.
     */
    private DocFileModel docFileModel;

    /**
     * Pending attachments in the order they were added. Position i here matches child i of
     * comm_lly_file_list and the tag on that child's image, which the long-press removal depends
     * on.
     */
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();// 保存选中的文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the three calls below, because each of them looks up
        // views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_activity_comment);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        tv_title = (TextView) findViewById(R.id.tv_title);

        title_name.setText("评论");
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    /**
     * Order matters here: talkVoice must exist before initTwoViewShowData hands it to the adapter,
     * and docFileModel must be parsed before the final http_get_comments_list reads its id.
     */
    @Override
    protected void init() {
        initAnimation();
        talkVoice = new TalkVoice();
        fileUpLoadUtil = new FileUpLoadUtil(this);

        // The caller passes the document as JSON under the key DocFileModel.
        String resultStr = getIntent().getStringExtra("DocFileModel");
        docFileModel = GsonUtil.getGson().fromJson(resultStr, DocFileModel.class);
        initTwoViewShowData();

        comm_sv_file_list = (HorizontalScrollView) findViewById(R.id.comm_sv_file_list);
        comm_lly_file_list = (LinearLayout) findViewById(R.id.comm_lly_file_list);
        task_lly_more = (LinearLayout) findViewById(R.id.task_lly_more);
        task_lly_add_more_contrl = (LinearLayout) findViewById(R.id.task_lly_add_more_contrl);

        ImageView task_comm_add = (ImageView) findViewById(R.id.comm_iv_add_more);// 添加
        ImageView task_comm_expression = (ImageView) findViewById(R.id.comm_iv_biaoqing);// 表情
        ImageView task_comm_pic = (ImageView) findViewById(R.id.task_comm_pic);// 拍照
        ImageView task_comm_record = (ImageView) findViewById(R.id.task_comm_record);// 录音
        ImageView task_comm_video = (ImageView) findViewById(R.id.task_comm_video);// 视频
        ImageView task_comm_file = (ImageView) findViewById(R.id.task_comm_file);// 文件
        comm_iv_btn_send = (Button) findViewById(R.id.comm_iv_btn_send);// 发送评论按钮
        comm_et_info_edit = (EditText) findViewById(R.id.comm_et_info_edit);// 聊天信息输入框

        faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
        linear_chat_face = (LinearLayout) findViewById(R.id.linear_chat_face);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // FaceUtil is given the emoji container, the input box, the pager and its indicator;
        // initFacePage then builds the emoji pages.
        FaceUtil faceUtil = new FaceUtil(this, linear_chat_face,
                comm_et_info_edit, faceViewPager, indicator);
        faceUtil.initFacePage();
        // 回复框的点击监听
        comm_et_info_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 显示键盘，隐藏文件添加，表情框
                        hideBQ();
                        hideMoreControl();
                        break;
                }
                return false;
            }
        });
        comm_iv_btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field because http_Add_Comments reads it later, possibly only after
                // the upload callback.
                editContent = comm_et_info_edit.getText().toString().trim();
                // With attachments the text may be empty, so a comment can be attachments only.
                // Without attachments, blank text such as "  " trims to empty and only shows a
                // toast; no request is sent.
                if (fileMode_list != null && fileMode_list.size() > 0) {
                    showLoadingDlg("正在提交评论...", false);
                    // 上传文件
                    fileUpLoadUtil.startFileUpLoad(fileMode_list, DocCommentActivity.this);
                } else {
                    if (TextUtils.isEmpty(editContent)) {
                        T.showLong(DocCommentActivity.this, "请先填写评论");
                    } else {
                        showLoadingDlg("正在提交评论...", false);
                        http_Add_Comments();
                    }
                }
            }
        });
        // The add-more button toggles its panel and closes the keyboard and emoji panel, so only
        // one input area is open at a time.
        task_comm_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideView();
                hideKeyboard();
                hideBQ();
            }
        });
        // The emoji button toggles the emoji panel and closes the keyboard and add-more panel.
        task_comm_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideBQ();
                hideKeyboard();
                hideMoreControl();
            }
        });
        task_comm_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PHOTO = DialogUtils.showGetPicDialog(DocCommentActivity.this);
            }
        });
        task_comm_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopCallback passes its int on to stopRecording. A non-null path means a
                // recording was kept: it is added as type "2" with extension .amr and the recorded
                // duration, and then the strip is rebuilt.
                talkVoice.record_view(DocCommentActivity.this, new TalkVoice.RecordCallback() {
                    @Override
                    public void stopCallback(int i) {
                        String path = talkVoice.stopRecording(i);
                        if (path != null) {
                            hideMoreControl();
                            FileModels fileModeage = new FileModels();
                            fileModeage.setFiletype("2");
                            fileModeage.setFilepath(path);
                            fileModeage.setExtensionname(".amr");
                            fileModeage.setDescription("");
                            // Stored as a string; the thumbnail shows it followed by an
                            // apostrophe, e.g. "7" becomes 7'.
                            fileModeage.setVoiceTime(talkVoice.getRecordTime() + "");
                            fileMode_list.add(fileModeage);
                            initSVShowView(fileMode_list);
                        }
                    }
                });
            }
        });
        task_comm_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_file = DialogUtils.showGetVideoDialog(DocCommentActivity.this);
            }
        });
        task_comm_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showGetAttachmentDialog(DocCommentActivity.this);
            }
        });

        // Runs last, once docFileModel and the adapter are both ready.
        http_get_comments_list();// 获取评论信息
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                // Plays the closing transition from AnimationUtil after finish().
                AnimationUtil.lowerIn(this);
                break;
            default:
                break;
        }
    }

    /**
     * 加载菜单显示/隐藏动画
     */
    private void initAnimation() {
        menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);
        menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);
    }

    /**
     * 显示或隐藏文件添加
     */
    private void showOrHideView() {
        // Toggles the add-more panel; opening plays menushow, closing goes through hideMoreControl
        // so menuhide plays.
        if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
            hideMoreControl();
        } else {
            task_lly_add_more_contrl.startAnimation(menushow);
            task_lly_add_more_contrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示文件添加缩索图
     */
    private void initSVShowView(ArrayList<FileModels> file_list) {
        // Rebuilds the whole strip on every call: it sets strip visibility from the list size,
        // clears all children, then inflates one view per entry in list order. Example: three
        // files get image tags 0, 1 and 2.
        hideOrShowFileList(file_list);
        comm_lly_file_list.removeAllViews();
        for (int i = 0; i < file_list.size(); i++) {
            FileModels filemodel = file_list.get(i);
            String filetype = filemodel.getFiletype();
            View view = getLayoutInflater()
                    .inflate(R.layout.oa_scrollview_image, null);
            ImageView image = (ImageView) view
                    .findViewById(R.id.item_scrollview_image);

            TextView time = (TextView) view.findViewById(R.id.item_time);
            time.setVisibility(View.GONE);

            // The tag is the entry's index in file_list, read back by removeClickListener when
            // deleting.
            image.setTag(i);
            // All thumbnails share the same list reference, so a removal edits fileMode_list
            // itself.
            image.setOnLongClickListener(new removeClickListener(file_list));
            if ("1".equals(filetype)) {
                image.setImageResource(R.drawable.oa_task_create_bg_top);
                String filePath = filemodel.getFilepath();
                imageLoader.displayImage("file:///" + filePath, image, options);
                image.setOnClickListener(new ImageClickListener(this, filemodel
                        .getFilepath()));
            } else if ("2".equals(filetype)) {
                // Type "2" (voice): the duration label is shown, and tapping plays the clip
                // through the shared talkVoice.
                time.setVisibility(View.VISIBLE);
                time.setText(filemodel.getVoiceTime() + "\'");
                image.setImageResource(R.drawable.oa_selecter_media_record_item);
                image.setOnClickListener(new VoiceClickListener(this,
                        talkVoice, filemodel.getFilepath(), image, time,
                        filemodel.getVoiceTime(), "1"));
            } else if ("4".equals(filetype) || "3".equals(filetype)) {
                String thumbnailfilepath = filemodel.getFilepath();
                image.setImageResource(FileTypeIcon
                        .getIconId(thumbnailfilepath));
                image.setOnClickListener(new FileClickListener(this,
                        thumbnailfilepath));// 打开文件
            } else if ("5".equals(filetype)) {
                // Type "5" (video): a fixed video icon, and tapping plays the file.
                image.setImageResource(R.drawable.oa_selecter_media_video_item);
                image.setOnClickListener(new VideoPlayListener(this, filemodel
                        .getFilepath()));
            }
            // Any other type still adds a plain view, so child indices stay aligned with list
            // indices.
            comm_lly_file_list.addView(view);
        }
    }

    /**
     * 长按删除文件
     */
    private class removeClickListener implements View.OnLongClickListener {

        /**
         * The same list object that was passed in, so removals here change the pending attachments
         * directly.
         */
        private ArrayList<FileModels> comm_file_list;

        public removeClickListener(ArrayList<FileModels> fileMode_list) {
            comm_file_list = fileMode_list;
        }

        /**
         * Asks for confirmation before deleting; nothing changes if the second button is chosen.
         */
        @Override
        public boolean onLongClick(final View v) {
            ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
                    DocCommentActivity.this, R.style.oa_MyDialogStyleTop,
                    "请确认", "确定要删除？", "确定", "取消") {

                @Override
                public void doBtn1Click() {
                    dismiss();
                    // The index is read from the tag when the deletion is confirmed, so it
                    // reflects any re-tagging done by earlier removals.
                    int s = (Integer) v.getTag();
                    // The list entry and the child view are removed at the same index to keep them
                    // aligned.
                    comm_file_list.remove(s);
                    comm_lly_file_list.removeViewAt(s);
                    // Hides the strip once the last attachment is gone.
                    if (comm_file_list.size() == 0) {
                        comm_sv_file_list.setVisibility(View.GONE);
                    }
                    // Re-tags the remaining children from 0. Example: removing tag 1 from [A,B,C]
                    // leaves [A,C], tagged 0 and 1.
                    for (int j = 0; j < comm_lly_file_list.getChildCount(); j++) {
                        ImageView item_scrollview_image = (ImageView) comm_lly_file_list
                                .getChildAt(j).findViewById(
                                        R.id.item_scrollview_image);
                        item_scrollview_image.setTag(j);
                    }
                }

                @Override
                public void doBtn2Click() {
                    dismiss();
                }
            };
            rmdDlg.show();
            // Returning true consumes the long press, so the view's click handler does not also
            // fire after the dialog is shown.
            return true;
        }
    }

    /**
     * 隐藏文件添加布局
     */
    private void hideMoreControl() {
        // Only acts when the panel is visible, so menuhide never plays on a panel that is already
        // hidden.
        if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
            task_lly_add_more_contrl.startAnimation(menuhide);
            task_lly_add_more_contrl.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏表情布局
     */
    private void showOrHideBQ() {
        // Opening the emoji panel animates task_lly_more and hides the attachment strip; closing
        // goes through hideBQ, which restores the strip.
        if (linear_chat_face.getVisibility() == View.VISIBLE) {
            hideBQ();
        } else {
            task_lly_more.startAnimation(menushow);
            linear_chat_face.setVisibility(View.VISIBLE);
            hideFileList();
        }
    }

    /**
     * 隐藏已选文件列表
     */
    private void hideFileList() {
        if (comm_sv_file_list.getVisibility() == View.VISIBLE) {
            comm_sv_file_list.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏表情布局
     */
    private void hideBQ() {
        // Does nothing when the emoji panel is already hidden, so the many touch handlers can call
        // it freely. The container is set to GONE only in onAnimationEnd, so it stays visible
        // while the transition runs.
        if (linear_chat_face.getVisibility() == View.VISIBLE) {
            AnimationUtil.TransUpInOfLower(task_lly_more, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            linear_chat_face.setVisibility(View.GONE);
                        }
                    }, 300
            );
            // Brings back the attachment strip that showOrHideBQ hid, but only if attachments
            // exist.
            hideOrShowFileList(fileMode_list);
        }
    }

    /**
     * 根据已选文件数量隐藏或显示文件列表
     */
    private void hideOrShowFileList(ArrayList<FileModels> file_list) {
        // An empty list hides the strip and a non-empty one shows it, whatever it showed before.
        if (file_list.size() == 0) {
            comm_sv_file_list.setVisibility(View.GONE);
        } else {
            comm_sv_file_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpload(int status, String msg) {

        // On failure the dialog closes and the message is shown. The comment is not submitted, and
        // the text and attachments stay so the user can send again.
        switch (status) {
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 上传失败
                hideLoadingDlg();
                showShortMessage(msg);
                break;

            // Once every file has been uploaded, http_Add_Comments adds the
            // uploaded file parameters through buildFileParams. Other statuses are ignored here.
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:// 全部上传结束，开始提交服务
                http_Add_Comments();
                break;
        }
    }

    // 网络请求回调
    public HttpHandler httpHandler = new HttpHandler(this) {
        // Last parsed list reply, flattened into adapter rows below.
        private List<DocUserCommentModel> readCommentList;

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A reply counts as success only when getError gives an empty string and getResult is
            // non-null; any other reply takes the else branch.
            String result = getResult(msg);
            String error = getError(msg);
            // 无异常
            if ("".equals(error) && null != result) {
                // arg1 holds the request code given to AsyncHttpTask.execute: 264 for the list,
                // 265 for a submit.
                switch (msg.arg1) {
                    case 264:// 获取评论列表
                        hideLoadingDlg();
                        // Flattens users into rows. Each user with comments gives one row per
                        // comment, with a 1-based position and hasComment true; a user without
                        // comments gives one row with hasComment false. Example: A with two
                        // comments and B with none give rows A#1, A#2 and B.
                        readCommentList = GsonUtil
                                .getDocUserCommentModelList(result);
                        List<DocComment> tempList = new ArrayList<DocComment>();
                        for (DocUserCommentModel model : readCommentList) {
                            List<UserCommentModel> comments = model.getComments();
                            if (comments != null && comments.size() != 0) {
                                DocComment docComment;
                                for (int i = 0; i < comments.size(); i++) {
                                    docComment = new DocComment();
                                    docComment.hasComment = true;
                                    docComment.position = i + 1;
                                    docComment.setDocUserCommentModel(model);
                                    docComment.setUserCommentModel(comments.get(i));
                                    tempList.add(docComment);
                                }
                            } else {
                                DocComment docComment = new DocComment();
                                docComment.hasComment = false;
                                docComment.setDocUserCommentModel(model);
                                tempList.add(docComment);
                            }
                        }
                        // Hands the rebuilt rows to the adapter; commentList itself is not
                        // updated.
                        if (readCommentList != null)
                            commentAdapter.notifyDataSetChanged(tempList);

                        if (readCommentList != null)
                            readCommentList.size();
                        isRunGetComment = false;
                        break;

                    case 265:// 提交评论
                        // After a successful submit the input state is reset: initSVShowView on
                        // the now-empty list removes all thumbnails and hides the strip, and both
                        // panels close.
                        hideLoadingDlg();
                        showShortMessage("评论成功");
                        // 清空评论数据
                        {
                            fileMode_list.clear();
                            initSVShowView(fileMode_list);
                            comm_et_info_edit.setText("");
                            hideMoreControl();
                            hideBQ();
                        }
                        // Reloads the list so the new comment shows up.
                        http_get_comments_list();// 获取评论信息
                        break;

                }
            } else {
                // On error only the dialog is closed and no message is shown; after a failed
                // submit the text and attachments remain.
                hideLoadingDlg();
                switch (msg.arg1) {
                    case 264:
                        isRunGetComment = false;
                        break;
                }
            }
        }
    };

    /**
     * Fetches the comments for this document's id; the reply arrives in httpHandler under code
     * 264. Unlike the submit, no network check is done first.
     */
    public void http_get_comments_list() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("docId", docFileModel.getId().getId());
        AsyncHttpTask.execute(httpHandler, params, 264);
    }

    /**
     * 提交回复
     */
    public void http_Add_Comments() {
        if (!NetUtil.isNetConnected(this)) {
            showShortMessage(getResources().getString(R.string.oa_net_error_tip));
            hideLoadingDlg();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Id", docFileModel.getId().getId());
            params.put("Content", editContent);
            fileUpLoadUtil.buildFileParams(params);

            AsyncHttpTask.execute(httpHandler, params, 265);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All picker results go to onActivityResultComment.
        onActivityResultComment(requestCode, resultCode, data);
    }

    /**
     * 处理拍照、相册、摄像、文件选择的返回结果
     */
    private void onActivityResultComment(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:// 拍照
                // The photo case checks whether a file exists at PHOTO instead of looking at
                // resultCode, then adds it as type "1" using the same path for file and thumbnail.
                if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)) {
                    hideMoreControl();
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(PHOTO);
                    file.setThumbnailfilepath(PHOTO);
                    file.setExtensionname(".jpg");
                    file.setDescription("");
                    fileMode_list.add(file);
                    initSVShowView(fileMode_list);
                }
                break;
            case 10002:// 相册
                if (resultCode == Activity.RESULT_OK && null != data) {
                    hideMoreControl();
                    Uri selectedImage = data.getData();
                    // Resolves the gallery Uri to a local path. If no path can be found, the panel
                    // is already hidden and nothing is added.
                    String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
                    if (picturePath == null) {
                        break;
                    }
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(picturePath);
                    file.setThumbnailfilepath(picturePath);
                    file.setExtensionname(".jpg");
                    file.setDescription("");
                    fileMode_list.add(file);
                    initSVShowView(fileMode_list);
                }
                break;

            case 10003:// 摄像
                // Adds the recording saved at the video_file path chosen at launch, as type "5"
                // with extension .3gp.
                if (resultCode == Activity.RESULT_OK) {
                    hideMoreControl();
                    FileModels file = new FileModels();
                    file.setFiletype("5");
                    file.setFilepath(video_file);
                    file.setExtensionname(".3gp");
                    file.setDescription("");
                    fileMode_list.add(file);
                    initSVShowView(fileMode_list);
                }
                break;

            case 10004:// 从SD卡选择
                if (resultCode == Activity.RESULT_OK && null != data) {
                    hideMoreControl();
                    // The chooser returns an SdFileModel under the extra sdfilemodel. Its name is
                    // used as both the description and the alias, and it is added as type "4".
                    SdFileModel sdfilemodel = (SdFileModel) data
                            .getSerializableExtra("sdfilemodel");
                    FileModels file = new FileModels();
                    file.setFiletype("4");
                    file.setFilepath(sdfilemodel.getFilepath());
                    file.setExtensionname(sdfilemodel.getExtensionname());
                    file.setDescription(sdfilemodel.getFilename());
                    file.setAliasfilename(sdfilemodel.getFilename());
                    fileMode_list.add(file);
                    initSVShowView(fileMode_list);
                }
                break;

        }
    }

    /**
     * Sets up the comment list. The header is inflated against the list without being attached and
     * is given to it as the pinned header. The adapter also serves as the scroll listener, and
     * tapping a row opens that user's profile and closes both panels.
     */
    private void initTwoViewShowData() {// 初始化评论列表
        comment_pullListView = (PinnedHeaderListView) findViewById(R.id.comment_pullListView);
        View HeaderView = getLayoutInflater()
                .inflate(R.layout.doc_comment_header, comment_pullListView, false);
        comment_pullListView.setPinnedHeader(HeaderView);
        commentAdapter = new DocCommentAdapter(this, commentList, talkVoice);
        comment_pullListView.setAdapter(commentAdapter);
        comment_pullListView.setOnScrollListener(commentAdapter);
        commentAdapter.setOnItemClickLsitener(new DocCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DocComment model) {
                startFriendInfoActivity(model.getUser().getId());
                hideBQ();
                hideMoreControl();
            }
        });

        // Releasing a touch on the list closes both panels. Returning false lets the list keep
        // handling scrolls and item clicks.
        comment_pullListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hideBQ();
                        hideMoreControl();
                        break;
                }
                return false;
            }
        });
    }

}
