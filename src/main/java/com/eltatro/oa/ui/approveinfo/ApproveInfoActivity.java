package com.eltatro.oa.ui.approveinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.definal.InfoView;
import com.eltatro.oa.ui.approveinfo.type.ApprovalStatus;
import com.eltatro.oa.ui.approveinfo.util.AppRoveHttpRequest;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.taskinfo.adapter.CommentAdapter;
import com.eltatro.oa.ui.taskinfo.adapter.ProgressAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.doman.approve.ApprovalTemplModel;
import com.eltatro.oa.util.doman.approve.ApprovalViewModel;
import com.eltatro.oa.util.doman.approve.ArropvalInfoApproverModel;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.TaskProcessModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;
import com.eltatro.oa.util.ui.dialog.ChooseAppMainDialog;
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
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApproveInfoActivity extends BaseApproveActivity implements View.OnTouchListener,
        View.OnClickListener, EventHandler, FileUpLoadUtil.UpLoadListener {
    private ViewPager mViewPager;
    private BaseViewPagerAdapter mViewPagerAdapter;
    // Title
    private MainNavigTopView navigView;
    private TextView title_status;
    // PopWindow
    private PopupWindow topPop;
    private View viewChatPop_top; // 弹窗视图
    private Button check_by_all;
    private Button check_by_edit;
    private Button check_by_delete;
    private Button check_by_totask;

    private Dialog dialog; // 弹出框dialog

    // 删除，作废，重新开始选择弹窗布局
    private View view_pop;
    private Button btn_edit;
    private Button btn_out;
    private Button btn_editandcommit;
    private Button btn_invalid;
    private Button btn_delete;

    // 评论ui
    private Button comm_iv_btn_send;
    private EditText comm_et_info_edit;
    private LinearLayout linear_chat_face, task_lly_more;
    private LinearLayout task_lly_add_more_contrl;

    /**
     * display images
     */
    private HorizontalScrollView comm_sv_file_list; // 文件展示栏
    private LinearLayout comm_lly_file_list; // 文件容器

    private JazzyViewPager faceViewPager; // viewpager 图片

    private PullToRefreshListView progress_ListView; // 进度

    private ProgressAdapter progressAdapter;

    private PullToRefreshListView comment_pullListView; // 评论

    private CommentAdapter commentAdapter;

    private String editContent;

    // 输入框底部控件，按钮：加号内的四个按钮
    private ImageView task_comm_add, task_comm_expression, task_comm_pic,
            task_comm_record, task_comm_video, task_comm_file;

    private int approvalId;

    private ApprovalViewModel approvalViewModel;

    /////审批详情////////
    private RelativeLayout msg_rly_unread, app_part_member_name;
    private TextView msg_tv, app_tv_appid;
    private LinearLayout app_lly_field_data;  //审批内容
    private InfoView app_lly_info_holder;      //详情标签
    private LinearLayout app_lly_field_holder,app_lly_file_list,app_rly_add_info;
    private LinearLayout app_lly_reason;
    private TextView app_tv_reason_name, app_tv_reason_content; // 审批事由
    private TextView app_tv_default_content;                   //  无栏目审批内容
    private RelativeLayout app_rly_default_content;

    private TextView app_tv_shenqin_name_title; // 申请人标题
    private TextView app_tv_shenqin_name; // 申请人人名
    private TextView app_tv_shenqin_time; // 申请时间

    private LinearLayout app_lly_shenqingren;

    private TextView app_tv_part_name; // 参与部门

    private TextView tv_warn_content;

    public HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            if ("".equals(error) && result != null) {
                switch (msg.arg1) {
                    case 53:
                        approvalViewModel = GsonUtil
                                .getApprovalViewModel(result);
                        initOneViewData(approvalViewModel);
                        hideLoadingDlg();
                        hideNoBgLoadingDlg();
                        break;
                    case 54: // 评论列表
                        List<UserCommentModel> commentList = GsonUtil
                                .getUserCommentModelList(result);

                        if (commentList != null) {
                            navigView.setItemTitle(1, "评论(" + commentList.size()
                                    + ")");
                            commentAdapter.notifyDataSetChanged(commentList);
                        }
                        if (task_lly_more != null) {
                            if (approvalViewModel != null) {
                                if (!approvalViewModel.isInUse()) {
                                    task_lly_more.setVisibility(View.GONE);
                                } else {
                                    task_lly_more.setVisibility(View.VISIBLE);
                                }
                            } else {
                                task_lly_more.setVisibility(View.VISIBLE);
                            }
                        }

                        comment_pullListView.onRefreshComplete();
                        if (commentList == null || commentList.size() < 1) {
                            comment_pullListView.onLoadAll("暂无评论");
                        }
                        navigView.setUnreadShowOrHide(1, View.GONE);
                        break;
                    case 55: // 进度列表
                        List<TaskProcessModel> tempProList = GsonUtil
                                .getProcessModelList(result);
                        if (tempProList != null) {
                            progressAdapter.notifyDataSetChanged(tempProList);
                        }
                        progress_ListView.onRefreshComplete();
                        break;

                    case 56:
                        hideLoadingDlg();
                        showShortMessage("评论成功");
                        fileMode_list.clear();
                        initSVShowView(fileMode_list);
                        comm_et_info_edit.setText("");
                        hideMoreControl();
                        hideBQ();
                        http_get_app_comments_list();
                        break; // 新建评论
                    case 412:
                        hideLoadingDlg();
                        String version2 = GsonUtil.getGson().fromJson(result, String.class);
                        id.setVersion(version2);
                        switch (currOp) {
                            case op_agree:
                                showShortMessage("已审批");
                                break;
                            case op_refuse:
                                showShortMessage("已拒绝");
                                break;
                            default:
                                break;
                        }
                        isOnOp = false;
                        BroadcastActionUtil.refreshApprlist(ApproveInfoActivity.this);
                        AppRoveHttpRequest.http_app_info_Get(approvalId + "", httpHandler);
                        stopPlay();
                        AnimationUtil.LeftIn(ApproveInfoActivity.this);
                        break; // 审批同意 || 审批拒绝

                    case 407:
                        BroadcastActionUtil.refreshApprlist(ApproveInfoActivity.this);
                        Intent intent = new Intent();
                        intent.putExtra("isUpdate", true);
                        setResult(RESULT_OK, intent);
                        finish();

                        stopPlay();
                        AnimationUtil.LeftIn(ApproveInfoActivity.this);
                        break;
                    case 408:
                        BroadcastActionUtil.refreshApprlist(ApproveInfoActivity.this);
                        Intent intent2 = new Intent();
                        intent2.putExtra("isUpdate", true);
                        setResult(RESULT_OK, intent2);
                        finish();

                        stopPlay();
                        AnimationUtil.LeftIn(ApproveInfoActivity.this);
                        break;
                    case 409:
                        AppRoveHttpRequest.http_app_info_Get(approvalId + "", httpHandler);
                        break;
                    case 410:
                        BroadcastActionUtil.refreshApprlist(ApproveInfoActivity.this);
                        Intent intent3 = new Intent();
                        intent3.putExtra("isUpdate", true);
                        setResult(RESULT_OK, intent3);
                        finish();

                        stopPlay();
                        AnimationUtil.LeftIn(ApproveInfoActivity.this);
                        break;
                    case 411:
                        AppRoveHttpRequest.http_app_info_Get(approvalId + "", httpHandler);
                        break;
                    default:
                        break;
                }

            } else {
                switch (msg.arg1) {
                    case 53:
                        hideLoadingDlg();
                        hideNoBgLoadingDlg();
                        break;
                    case 54:
                        comment_pullListView.onRefreshComplete();
                        comment_pullListView.onLoadAll("暂无评论");
                        break;
                    case 55:
                        progress_ListView.onRefreshComplete();
                        break;
                    case 56:
                        hideLoadingDlg();
                        break;
                    case 412:
                        isOnOp = false;
                        hideLoadingDlg();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private String[] mTitle = new String[]{"内容", "评论", "进度"};

    private int[] mapp_view_id = new int[]{R.layout.oa_app_info,
            R.layout.oa_app_info_comment, R.layout.oa_app_info_progress};
    private List<View> mViewList = new ArrayList<View>();

    private int commentRunCount = 1;
    private int TaskRunCount = 1;
    private int ProgressRunCount = 1;
    private int defaultPage;
    private int status;
    private boolean isUpdate = false;

    private List<TaskProcessModel> progressList = new ArrayList<TaskProcessModel>(); // 进度

    private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>(); // 评论
    private FileUpLoadUtil fileUpLoadUtil;

    // ==============拍照，录音==============
    private String PHOTO = "";
    private String video_file = "";
    private TalkVoice talkVoice;
    private Animation menushow;
    private Animation menuhide;

    // 展示图片文件详细
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();// 新建附件及评论附件列表
    private FileListShowUtil fileListShowUtil;
    private ID id;

    private ChooseAppMainDialog nextDg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_app_info);
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_right = (Button) findViewById(R.id.btn_right);

        title_name = (TextView) this.findViewById(R.id.title_name);
        title_status = (TextView) this.findViewById(R.id.title_status);

        navigView = (MainNavigTopView) findViewById(R.id.task_info_navig);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpage_task_info);

        tv_warn_content = (TextView) findViewById(R.id.tv_warn_content);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        initNavigView(navigView);
    }

    @Override
    protected void init() {
        initAnimation();

        fileUpLoadUtil = new FileUpLoadUtil(this);

        talkVoice = new TalkVoice();
        fileListShowUtil = new FileListShowUtil(this, talkVoice);
        Intent intent = getIntent();
        approvalId = intent.getIntExtra("approvalId", -1);
        if (approvalId == -1) {
            String id = intent.getStringExtra("approvalId");
            approvalId = Integer.valueOf(id);
        }
        status = intent.getIntExtra("status", -1);
        title_name.setText("审批详情");
        title_status.setText(ApprovalStatus.getStatus(status));
        defaultPage = intent.getIntExtra("tag", 0);

        if (status == -1) {
            title_status.setVisibility(View.GONE);
        }
        showNoBgLoadingDlg();
        initData();
        AppRoveHttpRequest.http_app_info_Get(approvalId + "", httpHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (isUpdate) {
                    Intent intent = new Intent();
                    intent.putExtra("isUpdate", true);
                    setResult(RESULT_OK, intent);
                }
                stopPlay();
                finish();
                AnimationUtil.LeftIn(ApproveInfoActivity.this);
                break;
            case R.id.btn_right: // 顶栏 菜单
                showPopChoose();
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlay();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAnimation() {
        menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);
        menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);
    }

    private void initData() {
        for (int i = 0; i < mapp_view_id.length; i++) {
            mViewList.add(getLayoutInflater().inflate(mapp_view_id[i], null));
        }
        mViewPagerAdapter = new BaseViewPagerAdapter(mViewList);
        mViewPagerAdapter.setTitleList(mTitle);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnTouchListener(this);
        navigView.setViewPager(mViewPager);
        navigView.setOnPageChangeListener(new MyOnPageChangeListener());
        initOneView(mViewList.get(0));
        initTwoView(mViewList.get(1));
        initThreeView(mViewList.get(2));
        navigView.setChecked(defaultPage);
    }

    private void initThreeView(View view) {
        progress_ListView = (PullToRefreshListView) view
                .findViewById(R.id.task_progress_ListView);
        progressAdapter = new ProgressAdapter(this, progressList);
        progress_ListView.setAdapter(progressAdapter);
        progress_ListView
                .setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

                    @Override
                    public void onRefresh() {
                        http_get_app_GetPrss();
                    }
                });
    }

    private void initTwoView(View view) {
        initTwoViewShowData(view); // 添加评论列表

        comm_sv_file_list = (HorizontalScrollView) view
                .findViewById(R.id.comm_sv_file_list);
        comm_lly_file_list = (LinearLayout) view.findViewById(R.id.comm_lly_file_list);

        task_lly_more = (LinearLayout) view.findViewById(R.id.task_lly_more);
        task_lly_more.setVisibility(View.GONE);
        task_lly_add_more_contrl = (LinearLayout) view
                .findViewById(R.id.task_lly_add_more_contrl);

        task_comm_add = (ImageView) view.findViewById(R.id.comm_iv_add_more);
        task_comm_expression = (ImageView) view
                .findViewById(R.id.comm_iv_biaoqing);
        task_comm_pic = (ImageView) view.findViewById(R.id.task_comm_pic);
        task_comm_record = (ImageView) view.findViewById(R.id.task_comm_record);
        task_comm_video = (ImageView) view.findViewById(R.id.task_comm_video);
        task_comm_file = (ImageView) view.findViewById(R.id.task_comm_file);

        comm_iv_btn_send = (Button) view.findViewById(R.id.comm_iv_btn_send);

        comm_et_info_edit = (EditText) view
                .findViewById(R.id.comm_et_info_edit);

        faceViewPager = (JazzyViewPager) view.findViewById(R.id.face_pager);
        linear_chat_face = (LinearLayout) view
                .findViewById(R.id.linear_chat_face);

        CirclePageIndicator indicator = (CirclePageIndicator) view
                .findViewById(R.id.indicator);

        FaceUtil faceUtil = new FaceUtil(this, linear_chat_face,
                comm_et_info_edit, faceViewPager, indicator);
        faceUtil.initFacePage();

        comm_et_info_edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideBQ();
                        hideMoreControl();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        comm_iv_btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editContent = comm_et_info_edit.getText().toString().trim();

                if (fileMode_list != null && fileMode_list.size() > 0) {
                    showLoadingDlg("正在提交评论...", false);
                    fileUpLoadUtil.startFileUpLoad(fileMode_list,
                            ApproveInfoActivity.this);
                } else {
                    if (TextUtils.isEmpty(editContent)) {
                        T.showLong(ApproveInfoActivity.this,
                                "请先填写评论");
                        return;
                    }
                    showLoadingDlg("正在提交评论...", false);
                    http_Add_Comments();
                }

            }
        });
        task_comm_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrHideView();

                hideKeyboard();
                hideBQ();
            }
        });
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
                PHOTO = DialogUtils.showGetPicDialog(ApproveInfoActivity.this);
            }
        });

        task_comm_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                talkVoice.record_view(ApproveInfoActivity.this,
                        new TalkVoice.RecordCallback() {

                            @Override
                            public void stopCallback(int second) {
                                String path = talkVoice.stopRecording(second);
                                if (path != null) {
                                    hideMoreControl();
                                    FileModels fileModeage = new FileModels();
                                    fileModeage.setFiletype("2");
                                    fileModeage.setFilepath(path);
                                    fileModeage.setExtensionname(".amr");
                                    fileModeage.setDescription("");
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
                video_file = DialogUtils
                        .showGetVideoDialog(ApproveInfoActivity.this);
            }
        });

        task_comm_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showGetAttachmentDialog(ApproveInfoActivity.this);
            }
        });

    }

    @Override
    public void onUpload(int status, String msg) {
        switch (status) {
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

    private void showOrHideView() {
        if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
            hideMoreControl();
        } else {
            task_lly_add_more_contrl.startAnimation(menushow);
            task_lly_add_more_contrl.setVisibility(View.VISIBLE);
        }

    }

    private void showOrHideBQ() {
        if (linear_chat_face.getVisibility() == View.VISIBLE) {
            hideBQ();
        } else {
            task_lly_more.startAnimation(menushow);
            linear_chat_face.setVisibility(View.VISIBLE);
            hideFileList();
        }
    }

    // 隐藏文件展示框
    private void hideFileList() {
        if (comm_sv_file_list.getVisibility() == View.VISIBLE) {
            comm_sv_file_list.setVisibility(View.GONE);
        }
    }

    private void initSVShowView(final ArrayList<FileModels> comm_file_list) {
        // 是否显示横向滚动条
        hideOrShowFileList(comm_file_list);
        comm_lly_file_list.removeAllViews();

        FileModels filemodel;
        String filetype;
        for (int i = 0; i < comm_file_list.size(); i++) {
            filemodel = comm_file_list.get(i);
            filetype = filemodel.getFiletype();
            View view = getLayoutInflater().inflate(
                    R.layout.oa_scrollview_image, null);
            ImageView image = (ImageView) view
                    .findViewById(R.id.item_scrollview_image);
            TextView time = (TextView) view.findViewById(R.id.item_time);
            time.setVisibility(View.GONE);

            image.setTag(i);
            image.setOnLongClickListener(new removeClickListener(comm_file_list));
            if ("1".equals(filetype)) {
                image.setImageResource(R.drawable.oa_task_create_bg_top);
                filemodel.getFilepath();
                String thumbnailfilepath = filemodel.getThumbnailfilepath();

                imageLoader
                        .displayImage("file:///" + thumbnailfilepath, image, options);
                image.setOnClickListener(new ImageClickListener(this, filemodel
                        .getFilepath()));

            } else if ("2".equals(filetype)) {
                time.setVisibility(View.VISIBLE);
                time.setText(filemodel.getVoiceTime() + "'");
                image.setImageResource(R.drawable.oa_selecter_media_record_item);
                image.setOnClickListener(new VoiceClickListener(this, talkVoice,
                        filemodel.getFilepath(), image, time, filemodel
                        .getVoiceTime(), "1"));
            } else if ("4".equals(filetype) || "3".equals(filetype)) {
                String thumbnailfilepath = filemodel.getFilepath();
                image.setImageResource(FileTypeIcon.getIconId(thumbnailfilepath));
                image.setOnClickListener(new FileClickListener(this,
                        thumbnailfilepath));
            } else if ("5".equals(filetype)) {
                image.setImageResource(R.drawable.oa_selecter_media_video_item);
                image.setOnClickListener(new VideoPlayListener(this,
                        filemodel.getFilepath()));
            }
            comm_lly_file_list.addView(view);
        }

    }

    // 评论 （文件信息成功后 再次请求网络）
    public void http_Add_Comments() {
        Map<String, String> params = new HashMap<String, String>();
        if (NetUtil.isNetConnected(this)) {
            params.put("ApprovalId", approvalId + ""); // 审批ID
            params.put("Content", editContent); // 评论内容

            fileUpLoadUtil.buildFileParams(params);

            AsyncHttpTask.execute(httpHandler, params, 56);
        } else {
            hideLoadingDlg();
        }
    }

    private void initTwoViewShowData(View view) {
        comment_pullListView = (PullToRefreshListView) view
                .findViewById(R.id.comment_pullListView);

        commentAdapter = new CommentAdapter(this, commentList, talkVoice);
        comment_pullListView.setAdapter(commentAdapter);
        comment_pullListView
                .setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

                    @Override
                    public void onRefresh() {
                        http_get_app_comments_list();
                    }
                });
        commentAdapter
                .setOnItemClickLsitener(new CommentAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(UserCommentModel model) {
                        startFriendInfoActivity(model.getUser().getId());
                        hideBQ();
                        hideMoreControl();
                    }
                });

        comment_pullListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hideBQ();
                        hideMoreControl();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    private void hideBQ() {
        if (linear_chat_face.getVisibility() == View.VISIBLE) {
            AnimationUtil.TransUpInOfLower(task_lly_more,
                    new Animation.AnimationListener() {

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
                    }, 300L);
            hideOrShowFileList(fileMode_list);
        }
    }

    private void hideOrShowFileList(ArrayList<FileModels> comm_file_list) {
        if (comm_file_list.size() == 0) {
            comm_sv_file_list.setVisibility(View.GONE);
        } else {
            comm_sv_file_list.setVisibility(View.VISIBLE);
        }
    }

    private void hideMoreControl() {
        if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
            task_lly_add_more_contrl.startAnimation(menuhide);
            task_lly_add_more_contrl.setVisibility(View.GONE);
        }
    }

    private int x = 0, moveX = 0;
    private boolean isMove = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        if (page == 1 && linear_chat_face.getVisibility() == View.VISIBLE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getX();
                    moveX = (int) event.getX();
                    isMove = true;
                    break;
                case MotionEvent.ACTION_MOVE:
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
                        if (moveX - x > 20) {
                            moveFaceViewPager(true);
                        } else if (moveX - x < -20) {
                            moveFaceViewPager(false);
                        }
                        isMove = false;
                    }
                    break;
                default:
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    public void moveFaceViewPager(boolean isLeftMove) {
        int current = faceViewPager.getCurrentItem();
        if (isLeftMove) {
            if (current - 1 > -1) {
                faceViewPager.setCurrentItem(current - 1);
            } else {
                faceViewPager.setCurrentItem(5);
            }
        } else {
            if (current + 1 < 6) {
                faceViewPager.setCurrentItem(current + 1);
            } else {
                faceViewPager.setCurrentItem(0);
            }
        }
    }

    private void initOneView(View view) {
        app_part_member_name = (RelativeLayout) view
                .findViewById(R.id.app_part_member_name);
        app_tv_part_name = (TextView) view
                .findViewById(R.id.app_tv_part_name); // 参与部门

        app_lly_reason = (LinearLayout) view.findViewById(R.id.app_lly_reason); // 审批事由
        app_tv_reason_name = (TextView) view
                .findViewById(R.id.app_tv_reason_name); // 审批事由
        app_tv_reason_content = (TextView) view
                .findViewById(R.id.app_tv_reason_content); // 审批事由
        app_tv_default_content = (TextView)view.findViewById(R.id.app_tv_default_content);
        app_rly_default_content = (RelativeLayout)view.findViewById(R.id.app_rly_default_content);
        app_lly_field_holder = (LinearLayout) view.findViewById(R.id.app_lly_field_holder); // 审批内容
        app_lly_field_data = (LinearLayout) view.findViewById(R.id.app_lly_field_data); // 审批内容
        app_lly_info_holder = (InfoView) view.findViewById(R.id.app_lly_info_holder); // 审批内容
        app_lly_file_list = (LinearLayout) view.findViewById(R.id.app_lly_file_list);// 文件
        app_rly_add_info = (LinearLayout)view.findViewById(R.id.app_rly_add_info);

        layout_shenpi_op = (LinearLayout) view.findViewById(R.id.layout_shenpi_op); // 审批人布局

        app_lly_shenqingren = (LinearLayout) view
                .findViewById(R.id.app_lly_shenqingren); // 申请人
        app_tv_shenqin_name_title = (TextView) view
                .findViewById(R.id.app_tv_shenqin_name_title); // 申请人
        app_tv_shenqin_name = (TextView) view.findViewById(R.id.app_tv_shenqin_name); // 申请人
        app_tv_shenqin_time = (TextView) view.findViewById(R.id.app_tv_shenqin_time); // 申请时间

        app_tv_type_name = (TextView) this.findViewById(R.id.app_tv_type_name); // 审批类型
        app_tv_appid = (TextView) this.findViewById(R.id.app_tv_model_id); // id

    }

    private TextView app_tv_type_name;

    private void initOneViewData(final ApprovalViewModel ViewModel) {
        tv_warn_content.setVisibility(ViewModel.isInUse() ? View.GONE : View.VISIBLE);

        app_tv_appid.setText("ID:" + approvalId);// id

        app_tv_shenqin_name.setText(ViewModel.getApplicant().getName()); // 申请人
        app_tv_shenqin_name_title.setText("申请人");
        app_tv_shenqin_time.setText(TimeUtil.formatTime(ViewModel.getApplyTime())); // 申请时间

        id = ViewModel.getApprovalID();
        status = ViewModel.getStatus();

        boolean isshow = false;
        isshow = ViewModel.isCanOps(1)
                || ViewModel.isCanOps(2)
                || ViewModel.isCanOps(8)
                || ViewModel.isCanOps(16)
                || ViewModel.isCanOps(32);
        btn_right.setVisibility((ViewModel.isInUse() && isshow) ? View.VISIBLE : View.GONE);

        List<UserModel> informPeople = ViewModel.getInformPeople();
        String str;
        if (informPeople != null && informPeople.size() != 0) {
            StringBuilder parNames = new StringBuilder();
            for (UserModel item : informPeople) {
                parNames.append(item.getName() + ", ");
            }
            str = parNames.toString().trim();
            app_tv_part_name.setText(str.substring(0, str.length() - 1));
        }

        app_tv_type_name.setText(ViewModel.getTypeName());

        navigView.setItemTitle(1, "评论(" + ViewModel.getCommentQty() + ")");

        initOneViewShenPiList(ViewModel);
        initOneViewFileList(ViewModel);
        initOneViewFieldList(ViewModel);
        initOneViewInfoList(ViewModel);
        initOneViewOnClickLisener(ViewModel);
    }

    private String getNameAndColor(String name, String msg) {
        StringBuffer parNames = new StringBuffer("");
        String colored = null;
        if (TextUtils.isEmpty(msg)) {
            colored = "<font color='#1c1c1c'>" + name + "</font>";

        } else {
            if (msg.equals("已通过")) {
                parNames.append("<font color='#3DCC61'>" + name + "\t" + msg + "</font>");
            } else if (msg.equals("等待审批")) {
                parNames.append(name + "<font color='#eb9f45'>" + "\t" + msg + "</font>");
            } else if (msg.equals("已拒绝")) {
                parNames.append("<font color='#ff0000'>" + name + "\t" + msg + "</font>");
            }
            colored = parNames.toString();
        }
        return colored;
    }

    //审批操作类型定义
    private final int op_agree = 0, op_refuse = 1, op_to_other = 2, op_adduser = 3;
    private int currOp = -1;
    private boolean isOnOp = false;

    private void OP_Commit(final int status, final String suggestion) {
        if (isOnOp) {
            showShortMessage("请稍后，正在执行上一步操作");
            return;
        }
        switch (status) {
            case 0:
                ChooseRemindDialog passDlg = new ChooseRemindDialog(ApproveInfoActivity.this,
                        R.style.oa_MyDialogStyleTop, "请确认", "您确定要同意该审批", "确定", "取消") {
                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        showLoadingDlg("请稍后...");
                        params = new HashMap<>();
                        params.put("SayYes", "True");
                        params.put("Suggestion", suggestion);
                        http_app_op(op_agree, params);
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                passDlg.show();
                break;

            case 1:
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ApproveInfoActivity.this,
                        R.style.oa_MyDialogStyleTop, "请确认", "您确定要拒绝该审批", "确定", "取消") {
                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        showLoadingDlg("请稍后...");
                        params = new HashMap<>();
                        params.put("SayYes", "False");
                        params.put("Suggestion", suggestion);
                        http_app_op(op_refuse, params);
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                rmdDlg.show();
                break;
            default:
                break;
        }
    }

    private LinearLayout layout_shenpi_op;

    private void initOneViewShenPiList(final ApprovalViewModel viewModel) {
        layout_shenpi_op.removeAllViews();
        if (viewModel.getApproverList() != null) {
            List<ArropvalInfoApproverModel> userList = viewModel.getApproverList();
            for (int i = 0; i < userList.size(); i++) {
                final ArropvalInfoApproverModel aiaModel = userList.get(i);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.appvore_info_shenpi_layout, null);
                TextView tv_shenpiren_number = (TextView) view
                        .findViewById(R.id.tv_shenpiren_number); // 第n级
                // 审批人
                TextView tv_shenpiren_name = (TextView) view
                        .findViewById(R.id.tv_shenpiren_name); // 名字
                TextView tv_shenpiren_time = (TextView) view
                        .findViewById(R.id.tv_shenpiren_time); // 时间

                LinearLayout layout_info_op = (LinearLayout) view.findViewById(R.id.layout_info_op);
                View middle_msg_shenpiren = view.findViewById(R.id.middle_msg_shenpiren);
                final EditText edit_msg = (EditText) view.findViewById(R.id.edit_msg);

                if (userList.size() == 1) {
                    tv_shenpiren_number.setText("审批人：");
                } else {
                    tv_shenpiren_number.setText("第" + StringUtils.transition((i + 1) + "") + "审批人：");
                }
                tv_shenpiren_name.setText(Html.fromHtml(getNameAndColor(aiaModel.getName(), aiaModel.getMessage())));
                tv_shenpiren_time.setText(TimeUtil.formatTime(aiaModel.getOperateTime()));
                if (TextUtils.isEmpty(aiaModel.getSuggestion())) {
                    edit_msg.setVisibility(View.GONE);
                    middle_msg_shenpiren.setVisibility(View.GONE);
                } else {
                    middle_msg_shenpiren.setVisibility(View.GONE);
                    edit_msg.setPadding(this.getResources().getDimensionPixelSize(R.dimen.dp_10), 0,
                            this.getResources().getDimensionPixelSize(R.dimen.dp_10),
                            this.getResources().getDimensionPixelSize(R.dimen.dp_10));
                    edit_msg.setText("意见：" + aiaModel.getSuggestion());
                }

                if (TextUtils.isEmpty(aiaModel.getMessage()) || aiaModel.getMessage().equals("等待审批")) {
                    ImageView img = ((ImageView) view.findViewById(R.id.img_shenpiren_jiantou));
                    img.setVisibility(View.VISIBLE);
                    tv_shenpiren_time.setText("");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startFriendInfoActivity(aiaModel.getId());
                            AnimationUtil.rightIn(ApproveInfoActivity.this);
                        }
                    });
                }
                if (viewModel.isInUse() && aiaModel.getId().equals(userModel.getEntUserId()) && viewModel.getCanApproval() &&
                        (!TextUtils.isEmpty(aiaModel.getMessage()) && aiaModel.getMessage().equals("等待审批"))) {
                    layout_info_op.setVisibility(View.VISIBLE);
                    Button btn_agree = (Button) view.findViewById(R.id.btn_agree);
                    Button btn_refuse = (Button) view.findViewById(R.id.btn_refuse);
                    Button btn_other = (Button) view.findViewById(R.id.btn_other);
                    edit_msg.setEnabled(true);
                    edit_msg.setVisibility(View.VISIBLE);
                    middle_msg_shenpiren.setVisibility(View.VISIBLE);

                    btn_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OP_Commit(op_agree, edit_msg.getText().toString());
                        }
                    });
                    btn_refuse.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            OP_Commit(op_refuse, edit_msg.getText().toString());
                        }
                    });
                    btn_other.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showEditDialog();
                        }
                    });
                    layout_shenpi_op.addView(view, 0);
                } else {
                    layout_info_op.setVisibility(View.GONE);
                    edit_msg.setEnabled(false);
                    edit_msg.setHint("");
                    layout_shenpi_op.addView(view);
                }
            }
        }
    }

    private void initOneViewOnClickLisener(final ApprovalViewModel viewModel) {
        app_lly_shenqingren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startFriendInfoActivity(viewModel.getApplicant().getId());
            }
        });
        app_tv_shenqin_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startFriendInfoActivity(viewModel.getApplicant().getId());
            }
        });
        app_part_member_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewModel.isInUse()) {
                    Intent intent = new Intent(
                            ApproveInfoActivity.this,
                            ApproveMemberActivity.class);
                    if (viewModel.getInformPeople() != null) {
                        intent.putExtra(
                                "userList",
                                GsonUtil.getGson().toJson(
                                        viewModel.getInformPeople()));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ID", id);
                    intent.putExtras(bundle);
                    intent.putExtra("type", 2);
                    intent.putExtra("hasEditPermiss", true);
                    startActivityForResult(intent, 837);
                    AnimationUtil.rightIn(ApproveInfoActivity.this);
                }
            }
        });
        app_lly_info_holder.setItemOnClickByTypeLisener(new InfoView.ItemOnClickByTypeLisener() {

            @Override
            public void onClick(LinearLayout app_lly_content, View view, InfoView.InfoViewHolder holder, int Type) {
                switch (Type) {
                    case TYPE_INFO:
                        int childCount = app_lly_content.getChildCount();
                        int position = 0;
                        List<List<ApprovalTemlField>> list = new ArrayList<List<ApprovalTemlField>>();
                        if (childCount > 0) {
                            for (int i = 0; i < childCount; i++) {
                                View childAt = app_lly_content.getChildAt(i);
                                InfoView.InfoViewHolder childHolder = (InfoView.InfoViewHolder) childAt.getTag();
                                if (holder.detailFields.equals(childHolder.detailFields)) {
                                    position = i;
                                }
                                list.add(childHolder.detailFields);
                            }
                        }
                        startApproveCreateInfoFieldActivity(position, list);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initOneViewInfoList(ApprovalViewModel viewModel) {
        app_lly_info_holder.removeAllViews();
        ApprovalTemplModel templ = viewModel.getTempl();
        if (templ != null && templ.getDetailFields() != null && templ.getDetailFields().size() != 0) {
            List<DetailValueModel> detailValues = viewModel.getDetailValues();
            if (detailValues != null && detailValues.size() != 0) {
                app_rly_add_info.setVisibility(View.VISIBLE);
                app_lly_info_holder.init(templ.getDetailFields());
                for (DetailValueModel value : detailValues) {
                    app_lly_info_holder.addInfo(templ, value);
                }
            }
        }
    }

    public void startApproveCreateInfoFieldActivity(int position,
                                                    List<List<ApprovalTemlField>> infoList) {
        Intent intent = new Intent(this,
                ApproveInfoFieldActivity.class);
        if (infoList != null) {
            intent.putExtra("infoList", GsonUtil.getGson().toJson(infoList));
        }
        intent.putExtra("position", position);
        intent.putExtra("type", 2);
        startActivity(intent);
        AnimationUtil.rightIn(ApproveInfoActivity.this);
    }

    private void initOneViewFieldList(ApprovalViewModel viewModel) {
        ApprovalTemplModel templ = viewModel.getTempl();
        List<FieldValueModel> fieldValues = viewModel.getFieldValues();
        if (templ != null && templ.getFields() != null && templ.getFields().size() > 0) {
            app_lly_reason.setVisibility(View.VISIBLE);
            app_tv_reason_name.setText(templ.getAbstractFieldDisplayName());
            app_tv_reason_content.setText(viewModel.getAbstract());
            app_rly_default_content.setVisibility(View.GONE);
            app_lly_field_data.removeAllViews();
            for (ApprovalTemlField field : templ.getFields()) {
                addField(field, fieldValues);
            }
        } else {
            app_lly_reason.setVisibility(View.GONE);
            app_rly_default_content.setVisibility(View.VISIBLE);
            app_tv_default_content.setText(viewModel.getAbstract());
        }
    }

    private void addField(ApprovalTemlField field, List<FieldValueModel> fieldValues) {
        View view = getLayoutInflater().inflate(
                R.layout.oa_app_create_mode_iteml, null);
        final ViewHolder holder = new ViewHolder();
        holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
        holder.app_et_model_field_name = (TextView) view
                .findViewById(R.id.app_et_model_field_name);
        holder.app_et_model_field_content = (TextView) view
                .findViewById(R.id.app_task_model_field_content);
        holder.app_iv_must_input = (TextView) view
                .findViewById(R.id.app_iv_must_input);

        holder.app_et_model_field_name.setPadding(0, 0, 0, 0);
        holder.app_et_model_field_content.setPadding(0, 0, 0, 0);

        holder.field = field;
        app_lly_field_data.addView(view);
        view.setTag(holder);

        if (null != field) {
            if (field.getDisplayName() != null) {
                // ============Content============
                String valueStr = null;
                if (fieldValues != null && fieldValues.size() != 0) {
                    for (FieldValueModel value : fieldValues) {
                        if (value != null && value.getFieldName().equals(field.getName())) {
                            valueStr = value.getFieldValue();
                            break;
                        }
                    }
                }
                holder.app_et_model_field_content.setText(valueStr);
                // ============Name============
                holder.app_et_model_field_name
                        .setText(field.getDisplayName());
                holder.app_iv_must_input
                        .setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initOneViewFileList(ApprovalViewModel viewModel) {
        app_lly_file_list.removeAllViews();
        // 展示文件
        List<FileModel> fileMode_list = viewModel
                .getAdditionalFiles();
        fileListShowUtil.showFileList(app_lly_file_list, fileMode_list);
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
    }

    @Override
    public boolean onMessage(PushMsgModel msg) {
        if (msg.getSourceId().equals(approvalId + "")) {
            switch (msg.getTag()) {
                case 0:
                    if (page != 0) {
                        navigView.setUnreadShowOrHide(0, View.VISIBLE);
                    }
                    AppRoveHttpRequest.http_app_info_Get(approvalId + "", httpHandler);
                    break;
                case 1:
                    navigView.setUnreadShowOrHide(1, View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            super.onMessage(msg);
        }
        return true;
    }

    private void showPopChoose() {
        if (topPop == null) {
            view_pop = LayoutInflater.from(this).inflate(
                    R.layout.appvore_info_top_popup, null);
            topPop = new PopupWindow(view_pop, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        if (btn_edit == null) {
            btn_edit = (Button) view_pop.findViewById(R.id.pop_approve_edit);
        }

        if (btn_out == null) {
            btn_out = (Button) view_pop.findViewById(R.id.pop_approve_out);
        }
        if (btn_editandcommit == null) {
            btn_editandcommit = (Button) view_pop.findViewById(R.id.pop_approve_editandcommit);
        }

        if (btn_invalid == null) {
            btn_invalid = (Button) view_pop.findViewById(R.id.pop_approve_invalid);
        }

        if (btn_delete == null) {
            btn_delete = (Button) view_pop.findViewById(R.id.pop_approve_delete);
        }

        if (topPop.isShowing()) {
            topPop.dismiss();
        }
        btn_edit.setVisibility(approvalViewModel.isCanOps(1) ? View.VISIBLE : View.GONE);
        btn_out.setVisibility(approvalViewModel.isCanOps(2) ? View.VISIBLE : View.GONE);
        btn_editandcommit.setVisibility(approvalViewModel.isCanOps(32) ? View.VISIBLE : View.GONE);
        btn_invalid.setVisibility(approvalViewModel.isCanOps(8) ? View.VISIBLE : View.GONE);
        btn_delete.setVisibility(approvalViewModel.isCanOps(16) ? View.VISIBLE : View.GONE);

        topPop.setFocusable(true);
        topPop.setTouchable(true);
        topPop.setBackgroundDrawable(new BitmapDrawable());
        topPop.showAsDropDown(btn_right, 0, 0);
        AnimationUtil.scaleYAnimation(view_pop, 0.0F, 1.0F, 250L, false, null,
                null);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.pop_approve_edit:
                topPop.dismiss();
                // 编辑
                Intent intent = new Intent(this, ApproveCreateActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("model", approvalViewModel);

                startActivityForResult(intent, 834);
                break;
            case R.id.pop_approve_out:
                topPop.dismiss();
                AppRoveHttpRequest.http_app_delete(approvalId + "", httpHandler);
                break;

            case R.id.pop_approve_editandcommit:
                topPop.dismiss();
                topPop.dismiss();
                // 编辑
                Intent intent2 = new Intent(this, ApproveCreateActivity.class);
                intent2.putExtra("type", 4);
                intent2.putExtra("model", approvalViewModel);

                startActivityForResult(intent2, 835);
                break;
            case R.id.pop_approve_delete:
                topPop.dismiss();
                AppRoveHttpRequest.http_app_delete(approvalId + "", httpHandler);
                break;

            case R.id.pop_approve_invalid:
                topPop.dismiss();
                AppRoveHttpRequest.http_app_invalid(approvalId + "",
                        approvalViewModel.getApprovalID().getVersion(),
                        httpHandler);
                break;
            default:
                break;
        }
    }

    void showEditDialog() {
        if (viewChatPop_top == null) {
            viewChatPop_top = LayoutInflater.from(this).inflate(
                    R.layout.schedule_main_list_popup, null);
        }

        if (check_by_all == null) {
            check_by_all = (Button) viewChatPop_top
                    .findViewById(R.id.check_by_all);
        }
        if (check_by_edit == null) {
            check_by_edit = (Button) viewChatPop_top
                    .findViewById(R.id.check_by_edit);
        }
        if (check_by_delete == null) {
            check_by_delete = (Button) viewChatPop_top
                    .findViewById(R.id.check_by_delete);
        }
        if (check_by_totask == null) {
            check_by_totask = (Button) viewChatPop_top
                    .findViewById(R.id.check_by_totask);
        }
        if (dialog == null) {
            dialog = new Dialog(this, R.style.MyDialogStyleTop);
        }

        dialog.setContentView(viewChatPop_top);
        dialog.setCancelable(true);

        check_by_totask.setVisibility(View.GONE);
        check_by_edit.setTextColor(getResources().getColor(R.color.white));
        check_by_edit.setText("转交他人审批");
        check_by_delete.setTextColor(getResources().getColor(R.color.white));
        check_by_delete.setText("新增审批人");

        check_by_all.setText("请选择您的操作");
        check_by_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        check_by_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startChooseMeberActivity(6, 845);
            }
        });

        check_by_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startChooseMeberActivity(6, 844);
            }

        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        onActivityResultComment(requestCode, resultCode, data);
        onActivityResultInfo(requestCode, resultCode, data);
        onActivityResultEdit(requestCode, resultCode, data);
        if (nextDg != null && nextDg.isShowing()) {
            nextDg.onResult(requestCode, resultCode, data);
        }
    }

    private void onActivityResultInfo(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 837:
                if (data != null) {
                    String userList = data.getStringExtra("userList");
                    if (!TextUtils.isEmpty(userList)) {
                        approvalViewModel.setInformPeople(GsonUtil.getUserModelList(userList));
                        List<UserModel> informPeople = approvalViewModel.getInformPeople();
                        if (informPeople != null && informPeople.size() != 0) {
                            StringBuilder parNames = new StringBuilder();
                            for (UserModel item : informPeople) {
                                parNames.append(item.getName() + ", ");
                            }
                            String str = parNames.toString().trim();
                            app_tv_part_name.setText(str.substring(0, str.length() - 1));
                        } else {
                            app_tv_part_name.setText("");
                        }
                    }
                    id.setVersion(data.getStringExtra("version"));
                }
                break;
            case 844:
                if (data != null) {
                    UserModel addModel = (UserModel) data.getSerializableExtra("friendModel");
                    if (addModel != null) {
                        AppRoveHttpRequest.http_app_addApprover(approvalId + "", approvalViewModel.getApprovalID().getVersion(),
                                addModel.getId(), httpHandler);
                    }
                }
                break;
            case 845:
                if (data != null) {
                    UserModel toModel = (UserModel) data.getSerializableExtra("friendModel");
                    if (toModel != null) {
                        AppRoveHttpRequest.http_app_transferApprover(approvalId + "",
                                approvalViewModel.getApprovalID().getVersion(),
                                toModel.getId(), httpHandler);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onActivityResultComment(int requestCode, int resultCode,
                                         Intent data) {
        switch (requestCode) {
            case 10001:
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
            case 10002:
                if (resultCode == RESULT_OK && data != null) {
                    hideMoreControl();
                    Uri selectedImage = data.getData();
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
            case 10003:
                if (resultCode == RESULT_OK) {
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
            case 10004:
                if (resultCode == RESULT_OK && data != null) {
                    hideMoreControl();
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
            default:
                break;
        }
    }

    private void onActivityResultEdit(int requestCode, int resultCode,
                                      Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 834) {
                AppRoveHttpRequest.http_app_info_Get(approvalId + "", httpHandler);
            } else if (requestCode == 835) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    protected void startChooseMeberActivity(int type, int request) {
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, request);
        AnimationUtil.lowerIn(ApproveInfoActivity.this);
    }

    class ViewHolder {
        public ImageView app_iv_del; // 删除
        public TextView app_et_model_field_name, app_et_model_field_content; // name
        public TextView app_iv_must_input;
        public ApprovalTemlField field;
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    page = 0;
                    navigView.setUnreadShowOrHide(0, View.GONE);
                    if (TaskRunCount == 1) {
                        TaskRunCount++;
                    }
                    break;
                case 1:
                    page = 1;
                    if (commentRunCount == 1) {
                        commentRunCount++;
                        comment_pullListView.showTopLoading();
                        http_get_app_comments_list();
                    }
                    break;
                case 2:
                    page = 2;
                    if (ProgressRunCount == 1) {
                        ProgressRunCount++;
                        progress_ListView.showTopLoading();
                        http_get_app_GetPrss();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private int page = 0;

    // 长按删除附件
    private class removeClickListener implements View.OnLongClickListener {

        private ArrayList<FileModels> comm_file_list;

        public removeClickListener(ArrayList<FileModels> fileMode_list) {
            this.comm_file_list = fileMode_list;
        }

        @Override
        public boolean onLongClick(final View v) {
            ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ApproveInfoActivity.this,
                    R.style.oa_MyDialogStyleTop, "请确认", "确定要删除？", "确定", "取消") {

                @Override
                public void doBtn1Click() {
                    dismiss();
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
            return true;
        }
    }

    public void http_get_app_comments_list() {
        params = new HashMap<String, String>();
        params.put("approvalId", approvalId + "");
        AsyncHttpTask.execute(httpHandler, params, 54);
    }

    public void http_get_app_GetPrss() {
        params = new HashMap<String, String>();
        params.put("approvalId", approvalId + "");
        AsyncHttpTask.execute(httpHandler, params, 55);
    }

    public void http_app_op(int op, Map params) {
        currOp = op;
        isOnOp = true;
        params.put("ApprovalId.Id", id.getId());
        params.put("ApprovalId.Version", id.getVersion());

        AsyncHttpTask.execute(httpHandler, params, 412);
    }
}
