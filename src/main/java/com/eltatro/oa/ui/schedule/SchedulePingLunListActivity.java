/*
 * Shows the comments left on one user's schedule for one date and lets the current user post a new
 * comment made of text plus optional attachments (photos, gallery images, voice clips, videos and
 * files). onCreate binds the views, wires the listeners and then calls init, which reads the date
 * and user id from the intent extras and starts the first list fetch. Picked attachments collect
 * in fileMode_list, which is mirrored by a horizontal strip of thumbnails whose image tags hold
 * each item's list index. Sending either uploads the attachments first and posts the comment from
 * the onUpload callback, or posts text alone at once. Both the list fetch (394) and the post (393)
 * reply through httpHandler, keyed by msg.arg1, and a successful post makes leaving the screen
 * return RESULT_OK.
 */
package com.eltatro.oa.ui.schedule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.taskinfo.adapter.CommentAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能: 评论
 */
public class SchedulePingLunListActivity extends BaseScheduleActivity implements
        FileUpLoadUtil.UpLoadListener, View.OnTouchListener {

    /**
     * Filled in init from the "commentDate" and "entUserId" extras and sent with every list fetch
     * and every post; if an extra is absent the field stays null and null goes into the request
     * map.
     */
    String date, userId;
    private PullToRefreshListView comment_pullListView;// 评论列表
    private LinearLayout task_lly_more, task_lly_add_more_contrl,
            linear_chat_face;
    private HorizontalScrollView comm_sv_file_list;
    private LinearLayout comm_lly_file_list;
    private ImageView task_comm_add, task_comm_expression, task_comm_pic,
            task_comm_record, task_comm_video, task_comm_file;
    private Animation menushow, menuhide;
    private Button comm_iv_btn_send;
    private EditText comm_et_info_edit;
    /**
     * Set only after a successful post; the back button and the back key then call
     * setResult(RESULT_OK) before finishing, so the caller can tell that a comment was added.
     */
    boolean isUpdate = false;
    /**
     * Captured, trimmed, when send is tapped and read later by http_Add_Comments, which may run
     * only after the attachment upload has finished.
     */
    private String editContent;
    private TalkVoice talkVoice;
    /**
     * Pending attachments; entry i matches child view i of comm_lly_file_list and the tag i on
     * that child's image, which long-press removal relies on. Cleared after a successful post.
     */
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
    private FileUpLoadUtil fileUpLoadUtil;
    private FileListShowUtil fileListShowUtil;
    private JazzyViewPager faceViewPager;
    private CommentAdapter commentAdapter;
    /**
     * Stops pull-to-refresh from starting a second fetch while one is running; it is reset
     * whenever a 394 reply arrives, whether it succeeded or failed.
     */
    private boolean isRunGetComment=false;
    private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findViewById creates the views, the helpers and commentAdapter that
        // setListener attaches to, and init runs last because it starts the network request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_schedule_pinglun);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);

        comment_pullListView = (PullToRefreshListView) findViewById(R.id.comment_pullListView);
        comm_sv_file_list = (HorizontalScrollView) findViewById(R.id.comm_sv_file_list);
        comm_lly_file_list = (LinearLayout) findViewById(R.id.comm_lly_file_list);

        task_lly_more = (LinearLayout) findViewById(R.id.task_lly_more);
        task_lly_add_more_contrl = (LinearLayout) findViewById(R.id.task_lly_add_more_contrl);

        task_comm_add = (ImageView) findViewById(R.id.comm_iv_add_more);
        task_comm_expression = (ImageView) findViewById(R.id.comm_iv_biaoqing);
        task_comm_pic = (ImageView) findViewById(R.id.task_comm_pic);
        task_comm_record = (ImageView) findViewById(R.id.task_comm_record);
        task_comm_video = (ImageView) findViewById(R.id.task_comm_video);
        task_comm_file = (ImageView) findViewById(R.id.task_comm_file);

        comm_iv_btn_send = (Button) findViewById(R.id.comm_iv_btn_send);
        comm_et_info_edit = (EditText) findViewById(R.id.comm_et_info_edit);

        faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
        linear_chat_face = (LinearLayout) findViewById(R.id.linear_chat_face);
        // Touches on the face panel go to this activity's onTouch, which turns horizontal drags
        // into page changes of the face pager.
        linear_chat_face.setOnTouchListener(this);

        findViewById(R.id.indicator);
        talkVoice = new TalkVoice();
        fileUpLoadUtil = new FileUpLoadUtil(this);
        // talkVoice is shared with the list helper, the comment adapter and the voice thumbnails,
        // so stopPlay can stop whatever clip is playing when the screen closes.
        fileListShowUtil = new FileListShowUtil(this, talkVoice);

        title_name.setText("评论");
        CirclePageIndicator tiIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        FaceUtil faceUtil = new FaceUtil(this, linear_chat_face,
                comm_et_info_edit, faceViewPager, tiIndicator);
        faceUtil.initFacePage();
        // The adapter starts on the empty commentList and is given each freshly parsed list
        // through notifyDataSetChanged(list) in the 394 reply.
        commentAdapter=new CommentAdapter(this, commentList, talkVoice);
        comment_pullListView.setAdapter(commentAdapter);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Only keys that are present overwrite date and userId.
        if (bundle.containsKey("commentDate")) {
            date = bundle.getString("commentDate");
        }
        if (bundle.containsKey("entUserId")) {
            userId = bundle.getString("entUserId");
        }

        menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);
        menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);

        // This no-background dialog is closed in httpHandler on both the success and the error
        // branch of the 394 reply.
        showNoBgLoadingDlg();
        http_get_comments_list();
    }

    /** 是否显示表情 **/
    private void showOrHideBQ() {
        // Toggles the face panel; when opening it, the attachment strip is hidden so the panel
        // takes its place, and hideBQ later brings the strip back if attachments remain.
        if (linear_chat_face.getVisibility() == View.VISIBLE) {
            hideBQ();
        }else {
            task_lly_more.startAnimation(menushow);
            linear_chat_face.setVisibility(View.VISIBLE);
            hideFileList();
        }
    }

    /** 隐藏表情 **/
    private void hideBQ() {
        if (linear_chat_face.getVisibility() == View.VISIBLE) {
            // The panel is set GONE only when the 300 ms slide-out animation of task_lly_more
            // ends, while the strip is restored at once depending on whether fileMode_list is
            // empty.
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
            }, 300);
            hideOrShowFileList(fileMode_list);
        }
    }

    /**
     * 功能：显示或者隐藏功能
     * */
    private void showOrHideView() {
        // Toggles the row of attachment actions (photo, record, video, file) with the show or hide
        // animation.
        if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
            hideMoreControl();// 隐藏功能列表
        } else {// 显示功能列表
            task_lly_add_more_contrl.startAnimation(menushow);
            task_lly_add_more_contrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏文件条条
     */
    private void hideFileList() {
        if (comm_sv_file_list.getVisibility() == View.VISIBLE) {
            comm_sv_file_list.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：语音任何状态都先停止播放
     */
    private void stopPlay() {
        if (talkVoice.isPlay()) {//正在播放录音
            talkVoice.stopPlaying();
        }
    }

    private int x = 0;
    private int moveX = 0;
    // 是否能移动
    private boolean isMove = false;

    /**
     * 表情移动
     * 
     * @param isLeft 向左or向右
     */
    public void moveFaceViewPager(boolean isLeft) {
        // Wraps around the six face pages 0 to 5: at page 0 moving left jumps to page 5, and at
        // page 5 moving right jumps to page 0.
        int position = faceViewPager.getCurrentItem();
        if (isLeft) {
            int max = position - 1;
            if (max > -1)
                faceViewPager.setCurrentItem(max);// 向左
            else
                faceViewPager.setCurrentItem(5);// 最后一页
        } else {
            int max = position + 1;
            if (max < 6)
                faceViewPager.setCurrentItem(max);// 向右
            else
                faceViewPager.setCurrentItem(0);// 第一页
        }
    }

    /**
     * 功能：列出添加的附件
     * 
     * @param file_list
     */
    private void initSVShowView(ArrayList<FileModels> file_list) {
        // Rebuilds the whole strip from the list on every call, so callers just change the list
        // and call this again; each image gets its index as tag and a long-press remover.
        hideOrShowFileList(file_list);
        comm_lly_file_list.removeAllViews();
        for (int i = 0; i < file_list.size(); i++) {
            FileModels filemodel = file_list.get(i);
            String filetype = filemodel.getFiletype();
            View view = getLayoutInflater().inflate(
                    R.layout.oa_scrollview_image, null);
            ImageView image = (ImageView) view
                    .findViewById(R.id.item_scrollview_image);
            TextView time = (TextView) view.findViewById(R.id.item_time);
            time.setVisibility(View.GONE);
            image.setTag(i);
            image.setOnLongClickListener(new removeClickListener(file_list));
            if ("1".equals(filetype)) {
                image.setImageResource(R.drawable.oa_task_create_bg_top);
                String filePath = filemodel.getFilepath();
                imageLoader.displayImage("file:///" + filePath, image, options);
                image.setOnClickListener(new ImageClickListener(this, filemodel
                        .getFilepath()));
            } else if ("2".equals(filetype)) {
                time.setVisibility(View.VISIBLE);
                // The clip length is shown with a trailing apostrophe, e.g. a voiceTime of "12"
                // displays as 12'.
                time.setText(filemodel.getVoiceTime() + "'");
                image.setImageResource(R.drawable.oa_selecter_media_record_item);
                image.setOnClickListener(new VoiceClickListener(this, talkVoice,
                        filemodel.getFilepath(), image, time, filemodel
                                .getVoiceTime(), "1"));
            } else if ("4".equals(filetype) || "3".equals(filetype)) {
                // Types "3" and "4" get an icon chosen from the file path and open through
                // FileClickListener.
                String thumbnailfilepath = filemodel.getFilepath();

                image.setImageResource(FileTypeIcon
                        .getIconId(thumbnailfilepath));
                image.setOnClickListener(new FileClickListener(this,
                        thumbnailfilepath));
            } else if ("5".equals(filetype)) {
                image.setImageResource(R.drawable.oa_selecter_media_video_item);
                image.setOnClickListener(new VideoPlayListener(this, filemodel
                        .getFilepath()));
            }
            comm_lly_file_list.addView(view);
        }
    }

    /**
     * 
     * 功能：是否显示或隐藏文件列表
     * 
     * @param file_list
     */
    private void hideOrShowFileList(ArrayList<FileModels> file_list) {
        // An empty list hides the strip and any other size shows it, so initSVShowView with the
        // list cleared after a post also hides it.
        if (file_list.size() == 0) {
            comm_sv_file_list.setVisibility(View.GONE);
        } else {
            comm_sv_file_list.setVisibility(View.VISIBLE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The comment attachments are handled before the base class sees the result.
        onActivityResultComment(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paths returned by the photo and video dialogs when capture starts; they are read back when
     * the matching result arrives in onActivityResultComment.
     */
    private String PHOTO = "", video_file = "";

    private void onActivityResultComment(int requestCode, int resultCode,
            Intent data) {
        // Each handled request closes the action row, appends one FileModels to fileMode_list and
        // rebuilds the strip; any other request code is ignored here.
        switch (requestCode) {
        case 10001:// 拍照
            // The camera case ignores resultCode and adds the photo only if a file exists at
            // PHOTO, so a capture that wrote no file adds nothing.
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
                String picturePath = FileUtils.getPickedFilePath(this, selectedImage);// 文件在sd卡中的地址
                // A picked item whose path cannot be resolved is dropped without adding anything.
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
        case 10003:// 录像
            // The video entry uses video_file as stored when the capture dialog was opened and has
            // no thumbnail path.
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
        case 10004:// 附件
            if (resultCode == Activity.RESULT_OK && null != data) {
                hideMoreControl();

                // The file picker returns an SdFileModel; its file name becomes both the
                // description and the alias name.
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

    // 获取评论
    public void http_get_comments_list() {
        // The list reply comes back to httpHandler with arg1 394.
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentDate", date);
        params.put("entUserId", userId);
        AsyncHttpTask.execute(httpHandler, params, 394);
    }
    
    // 添加评论
    public void http_Add_Comments() {
        // Without a network the loading dialog opened by the send button is closed here.
        if (!NetUtil.isNetConnected(this)) {
            hideLoadingDlg();
            showShortMessage(getResources().getString(R.string.oa_net_error_tip));
        } else {
            // Builds a new map in params and hands it to fileUpLoadUtil.buildFileParams before
            // sending it with reply code 393.
            params = new HashMap<String, String>();
            params.put("EntUserId", userId);
            params.put("ScheduleDate",date);
            params.put("Content", editContent);
            fileUpLoadUtil.buildFileParams(params);
            AsyncHttpTask.execute(httpHandler, params, 393);
        }
    }

    /**
     * 功能：隐藏功能项目列表
     */
    private void hideMoreControl() {
        // Only animates when the row is showing, so callers may call this freely.
        if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
            task_lly_add_more_contrl.startAnimation(menuhide);
            task_lly_add_more_contrl.setVisibility(View.GONE);
        }
    }
    
    /**
     * A reply counts as success only when the error string is empty and the result is non-null;
     * msg.arg1 tells which request it answers.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            if ("".equals(error) && result != null) {
                switch (msg.arg1) {
                case 394:// 获取评论列表
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    comment_pullListView.onRefreshComplete();
                    // The adapter's list is replaced only when parsing gives a non-null list; a
                    // null or empty result shows the "暂无评论" footer instead.
                    List<UserCommentModel> readCommentList=GsonUtil.getUserCommentModelList(result);
                    if (readCommentList!=null) {
                        commentAdapter.notifyDataSetChanged(readCommentList);
                    }
                    if (readCommentList==null||readCommentList.size()<1) {
                        comment_pullListView.onLoadAll("暂无评论");
                    }
                    isRunGetComment=false;
                    break;
                case 393:// 添加评论
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    // After a successful post the attachments and strip are cleared, the text box
                    // is emptied, both panels close and the list is fetched again to show the new
                    // comment.
                    isUpdate = true;
                    showShortMessage("评论成功");
                    fileMode_list.clear();
                    initSVShowView(fileMode_list);
                    comm_et_info_edit.setText("");
                    hideMoreControl();
                    hideBQ();
                    //重新获取评论列表
                    http_get_comments_list();
                    break;

                default:
                    break;
                }
            } else {
                // On failure both loading dialogs close for any request; for a failed post the
                // typed text and attachments are kept, so the user can send again.
                hideLoadingDlg();
                hideNoBgLoadingDlg();
                switch (msg.arg1) {
                case 394:// 获取评论列表
                    comment_pullListView.onRefreshComplete();
                    comment_pullListView.onLoadAll("暂无评论");
                    isRunGetComment=false;
                    break;

                default:
                    break;
                }
            }
        }
    };

    @Override
    public void onUpload(int index, String tips) {
        switch (index) {
        // On failure the dialog closes and no comment is posted. Only when all files uploaded is
        // the comment sent.
        case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 上传失败
            hideLoadingDlg();
            showShortMessage(tips);
            break;
        case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:// 上传成功
            http_Add_Comments();
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back press is handled on key down and is consumed there; every other
        // key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                setResult(Activity.RESULT_OK);
            }
            stopPlay();
            finish();
            AnimationUtil.LeftIn(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on every touch; when the face panel is showing the events are
        // consumed and a drag is tracked, otherwise false is returned so the touch passes on.
        boolean flag = true;
        hideKeyboard();
        if (linear_chat_face.getVisibility() == View.VISIBLE) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getX();
                moveX = (int) event.getX();
                isMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move seen without a prior down starts tracking from this point.
                if (!isMove) {
                    x = (int) event.getX();
                    moveX = (int) event.getX();
                    isMove = true;
                } else {
                    moveX = (int) event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMove) {
                    // A net drag of more than 20 px moves one page; e.g. down at x=100 and up
                    // after reaching 130 gives 30, which calls moveFaceViewPager(true) and shows
                    // the previous page, while a drag of 20 px or less changes nothing.
                    if ((moveX - x) > 20) {
                        moveFaceViewPager(true);
                    } else if ((moveX - x) < -20) {
                        moveFaceViewPager(false);
                    }
                    isMove = false;
                }
                break;
            default:
                break;
            }

        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        // Mirrors the back-key path in onKeyDown: result, stop playback, finish, then the exit
        // animation.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isUpdate) {
                    setResult(Activity.RESULT_OK);
                }
                stopPlay();
                finish();
                AnimationUtil.LeftIn(SchedulePingLunListActivity.this);
            }
        });

        comm_et_info_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the edit box closes the face panel and the action row; returning false
                // lets the EditText still take focus and place the cursor.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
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
                // With attachments the upload starts even if the text is empty; without
                // attachments the text must be non-empty or nothing is sent.
                editContent = comm_et_info_edit.getText().toString().trim();
                if (fileMode_list != null && fileMode_list.size() > 0) {
                    showLoadingDlg("正在提交评论...", false);
                    fileUpLoadUtil.startFileUpLoad(fileMode_list,SchedulePingLunListActivity.this);
                } else {
                    if (TextUtils.isEmpty(editContent)) {
                        T.showLong(SchedulePingLunListActivity.this, "请先填写评论");
                    } else {
                        showLoadingDlg("正在提交评论...", false);
                        http_Add_Comments();
                    }
                }
            }
        });
        // 增加
        task_comm_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideView();
                hideKeyboard();
                hideBQ();
            }
        });
        // 表情
        task_comm_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideBQ();
                hideKeyboard();
                hideMoreControl();
            }
        });
        // 拍照
        task_comm_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the capture target path so the 10001 result can find the photo.
                PHOTO = DialogUtils.showGetPicDialog(SchedulePingLunListActivity.this);
            }
        });
        // 录音
        task_comm_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkVoice.record_view(SchedulePingLunListActivity.this,
                        new TalkVoice.RecordCallback() {
                            @Override
                            public void stopCallback(int type) {
                                // stopRecording returns null when no clip was kept, and then
                                // nothing is added; otherwise the clip becomes a type "2" entry
                                // with its recorded length.
                                String path = talkVoice.stopRecording(type);
                                if (path != null) {
                                    hideMoreControl();
                                    FileModels fileModeage = new FileModels();
                                    fileModeage.setFiletype("2");
                                    fileModeage.setFilepath(path);
                                    fileModeage
                                            .setExtensionname(".amr");
                                    fileModeage.setDescription("");
                                    fileModeage.setVoiceTime(talkVoice.getRecordTime()+"");
                                    fileMode_list.add(fileModeage);
                                    initSVShowView(fileMode_list);
                                }
                            }
                        });
            }
        });
        // 录像
        task_comm_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_file = DialogUtils
                        .showGetVideoDialog(SchedulePingLunListActivity.this);
            }
        });
        // 附件
        task_comm_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils
                        .showGetAttachmentDialog(SchedulePingLunListActivity.this);
            }
        });
        
        comment_pullListView
                .setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Ignores pulls while a fetch started by a refresh is still running.
                        if (!isRunGetComment) {
                            isRunGetComment=true;
                            http_get_comments_list();
                        }
                    }
                });
        
        commentAdapter.setOnItemClickLsitener(new CommentAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(UserCommentModel model) {
            	// Opens the profile of the comment's author and closes both panels.
            	startFriendInfoActivity(model.getUser().getId());
            	hideBQ();
                hideMoreControl();
            }
        });
        comment_pullListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger on the list closes both panels; returning false keeps scrolling
                // and item clicks working.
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
     
    /**
     * Holds the same list it was given, which is fileMode_list, so removing here changes the
     * pending attachments directly.
     */
    private class removeClickListener implements View.OnLongClickListener {
        private ArrayList<FileModels> comm_file_list;

        public removeClickListener(ArrayList<FileModels> fileMode_list) {
            this.comm_file_list = fileMode_list;
        }

        @Override
        public boolean onLongClick(final View v) {
            ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
                    SchedulePingLunListActivity.this,
                    R.style.oa_MyDialogStyleTop, "请确认", "确定要删除？", "确定", "取消") {
                @Override
                public void doBtn1Click() {
                    dismiss();
                    // The tag gives the item's current index in both the list and the strip; after
                    // removal the remaining images are renumbered so tags match the shifted
                    // indices, e.g. deleting the middle one of tags 0, 1, 2 leaves tags 0 and 2,
                    // renumbered to 0 and 1.
                    int s = (Integer) v.getTag();
                    comm_file_list.remove(s);
                    comm_lly_file_list.removeViewAt(s);
                    if (comm_file_list.size() == 0) {
                        comm_sv_file_list.setVisibility(View.GONE);
                    }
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
            // Returning true consumes the long click, so the image's click does not also fire.
            return true;
        }
    }

}
