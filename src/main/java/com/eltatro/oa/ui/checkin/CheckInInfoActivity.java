/*
 * Loads one check-in record, chosen by the "id" intent extra, and shows its time, place,
 * description and attached images in a list header above a pull-to-refresh comment list; it also
 * posts new comments with text, voice, pictures or files. init fires the detail request and the
 * comment-list request, and httpHandler routes each reply by msg.arg1, matching the code each
 * request method passed to AsyncHttpTask.execute. Posting keeps shared state between calls:
 * send-bar callbacks append attachments to fileMode_list and call AddComment, which uploads them
 * through FileUpLoadUtil; onUpload then posts the comment, and a successful post clears the list.
 * A local broadcast receiver reloads the comments or closes the screen.
 */
package com.eltatro.oa.ui.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.adapter.CheckImageAdapter;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkAddView;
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
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.checkin.CheckInDetailModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.gridview.CustomGridView;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check-in detail screen; it is the click listener for the back button and location row, and
 * receives upload results from FileUpLoadUtil through onUpload.
 */
public class CheckInInfoActivity extends BaseCheckInActivity implements View.OnClickListener, FileUpLoadUtil.UpLoadListener {

    /**
     * 关闭签到详情的广播
     */
    public static final String FINSIH = "com.eltatro.oa.checkinInfo.finish";
    /**
     * 定位点
     */
    private Marker maker;
    private LinearLayout lly_check_in_location;

    private TextView tv_location_name;
    public TextView tv_checkIntime;
    public TextView dianji_weitiao;
    public MapView mMapView;
    public BaiduMap mBaiduMap;


    private TextView tv_checkin_content;


    private ModuleLinkAddView moduleLinkAddView1;

    /**
     * 评论话题
     */
    private PullToRefreshListView comment_pullListView;
    private CommentWorkReportAdapter commentAdapter;

    TextView tv_commentcount;
    View layout_comment_count0;
    /**
     * 图片
     */
    private CustomGridView gv_gridview;

    /**
     * Comment text kept across the asynchronous upload, so http_Add_Comments can send it later
     * when onUpload reports success.
     */
    private String editContent;
    private ArrayList<UserCommentModel> commentList = new ArrayList();
    private TalkVoice talkVoice;
    private FileUpLoadUtil fileUpLoadUtil;

    RefreshListReceiver refreshListReceiver;
    /**
     * Attachments waiting for the next comment; it is cleared only after a successful post, so
     * after a failed post the files stay and go out again with the next comment.
     */
    protected List<FileModels> fileMode_list = new ArrayList<>();

    CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
    private String checkId;
    /**
     * Stays null until the detail reply arrives; onClick checks it before opening the location
     * screen.
     */
    private CheckInDetailModel checkInDetail;
    private View layout_checkin_content;

    View layout_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_activity_infocomment);
        // Order matters: the title views must be found before init, because init starts the
        // requests whose replies update the screen.
        findViewById();
        setListener();
        init();
        initBroadCast();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("签到详情");
        layout_data = findViewById(R.id.layout_data);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        fileUpLoadUtil = new FileUpLoadUtil(this);
        talkVoice = new TalkVoice();
        // A null or missing id is replaced by "", because "" + null would send the literal text
        // "null" as checkInId.
        checkId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(checkId)) {
            checkId = "";
        }
        initData();
        // The detail and comment requests run in parallel, so either reply may arrive first; each
        // one touches only its own views.
        http_info_Get(checkId);
    }

    private void initData() {
        // The detail layout is inflated separately and added as a list header, so it scrolls
        // together with the comments.
        View vi = getLayoutInflater().inflate(R.layout.checkin_activity_info, null);
        initOneView(vi);
        // initTwoView must run before addHeaderView, because comment_pullListView is first
        // assigned inside it; swapping the two steps would throw a NullPointerException.
        initTwoView();
        comment_pullListView.addHeaderView(vi);
        http_get_app_comments_list();
    }

    private void initOneView(View fragment_info2_View2) {
        lly_check_in_location = (LinearLayout) fragment_info2_View2.findViewById(R.id.lly_check_in_location);
        layout_checkin_content = fragment_info2_View2.findViewById(R.id.layout_checkin_content);
        tv_location_name = (TextView) fragment_info2_View2.findViewById(R.id.tv_location_name);
        tv_checkIntime = (TextView) fragment_info2_View2.findViewById(R.id.tv_checkIntime);
        dianji_weitiao = (TextView) fragment_info2_View2.findViewById(R.id.dianji_weitiao);

        mMapView = (MapView) fragment_info2_View2.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // Removes the child at index 1 of the map view, after the zoom and scale controls have
        // been hidden.
        mMapView.removeViewAt(1);
        // Fixing the minimum and maximum zoom at 17 locks the map at one scale, which matches the
        // zoomTo(17) applied when the marker is placed.
        mBaiduMap.setMaxAndMinZoomLevel(17, 17);

        moduleLinkAddView1 = (ModuleLinkAddView) fragment_info2_View2.findViewById(R.id.moduleLinkAddView1);
        moduleLinkAddView1.init(63, this, false, false, fragment_info2_View2);

        tv_commentcount = (TextView) fragment_info2_View2.findViewById(R.id.tv_commentcount);

        layout_comment_count0 = fragment_info2_View2.findViewById(R.id.layout_comment_count0);


        gv_gridview = (CustomGridView) fragment_info2_View2.findViewById(R.id.gv_gridview);
        tv_checkin_content = (TextView) fragment_info2_View2.findViewById(R.id.tv_checkin_content);
        // Only the location row gets a click handler here; the other header views are
        // display-only.
        lly_check_in_location.setOnClickListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTwoView() {
        comment_pullListView = (PullToRefreshListView) findViewById(R.id.comment_pullListView);

        commentAdapter = new CommentWorkReportAdapter(CheckInInfoActivity.this, commentList, talkVoice);
        commentAdapter.setSendBarManager(commentSendBarManager);
        comment_pullListView.setAdapter(commentAdapter);
        // A pull refresh asks again for the whole comment list of the same checkId; the reply
        // replaces the adapter contents instead of appending.
        comment_pullListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
            @Override
            public void onRefresh() {
                http_get_app_comments_list();
            }
        });
        commentAdapter.setOnItemClickLsitener(new CommentWorkReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UserCommentModel userCommentModel, int type, View v) {

            }

            @Override
            public void onItemClick(UserCommentModel userCommentModel) {
                // Tapping a comment opens the commenter's profile; the three-argument onItemClick
                // variant does nothing.
                startFriendInfoActivity(userCommentModel.getUser());
            }
        });
        // Each send-bar callback first appends its FileModels entries to fileMode_list and then
        // calls AddComment; onGroupText is ignored, so group text never produces a comment.
        commentSendBarManager.initBar(this, null, new ScheduleTalkVoice(), new CommentSendBarManager.SendBarManagerLisnter() {

            @Override
            public void onVoice(String filename, long voiceTimelong, String voiceTime) {
                FileModels fileModeage = new FileModels();
                // Voice notes are typed "2" with an .amr extension, and the recording length goes
                // into voiceTime; the voiceTime string becomes the comment text.
                fileModeage.setFiletype("2");
                fileModeage.setFilepath(filename);
                fileModeage.setExtensionname(".amr");
                fileModeage.setDescription("");
                fileModeage.setVoiceTime(voiceTimelong + "");
                fileMode_list.add(fileModeage);
                AddComment(voiceTime);
            }

            @Override
            public void onText(String msg) {
                AddComment(msg);
            }


            @Override
            public void onPic(String filePath, String text) {
                FileModels file = new FileModels();
                file.setFiletype("1");
                file.setAliasfilename(FileUtils.getFileName(filePath));
                file.setFilepath(filePath);
                file.setThumbnailfilepath(filePath);
                file.setExtensionname(".jpg");
                file.setDescription("");
                fileMode_list.add(file);
                AddComment(text);
            }

            @Override
            public void onMorePic(List<String> imgList, String text) {
                // One entry is added per selected image, all typed "1" as .jpg, and then a single
                // AddComment posts them together with the text.
                for (int i = 0; i < imgList.size(); i++) {
                    String picturePath = imgList.get(i);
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

            @Override
            public void onGroupText(String text) {

            }

            @Override
            public void onFile(String filePath2, String text) {
                FileModels file = new FileModels();
                String aliasfilename = FileUtils.getFileName(filePath2);
                // The byte count from FileManager.getFileByte is read once and reused as
                // filelength and, for audio or video, as the voice or video length.
                int voicelength = FileManager.getFileByte(filePath2);
                // The type defaults to "4" and is replaced by "1", "2" or "5" when the path is
                // recognised as a picture, audio or video; only pictures get width and height,
                // taken from imageParam[0] and imageParam[1].
                String filetype = "4";
                if (FileUtility.isPicType(filePath2)) {
                    filetype = "1";
                    int[] imageParam = StorageUtils.getImageParam(filePath2);
                    file.setImagewidth(imageParam[0] + "");
                    file.setImageheight(imageParam[1] + "");
                } else if (FileUtility.isAudioType(filePath2)) {
                    filetype = "2";
                    file.setVoicelength(voicelength + "");
                } else if (FileUtility.isVideoType(filePath2)) {
                    filetype = "5";
                    file.setVideolength(voicelength + "");
                }
                file.setFiletype(filetype);
                file.setFilelength(voicelength + "");
                file.setFilepath(filePath2);
                file.setThumbnailfilepath(filePath2);
                file.setExtensionname(FileUtility.getExtensionName(filePath2));
                file.setAliasfilename(aliasfilename);
                file.setDescription(aliasfilename);
                fileMode_list.add(file);
                AddComment(text);
            }
        }, comment_pullListView);
    }


    /**************************************************
     * 发表评论
     */
    void AddComment(String txt) {
        // Two paths: with attachments the upload runs first and the post follows from onUpload,
        // and empty text is allowed; with no attachments the text must be non-empty and is posted
        // directly. Example: one recorded voice note makes the list size 1, so the upload path is
        // taken.
        this.editContent = txt;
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

    Handler mHandler = new HttpHandler(this) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 9232:
                    AddComment(editContent);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_check_in_location:
                // Taps before the detail reply arrives, or on a record with no longitude, do
                // nothing.
                if (checkInDetail != null && !TextUtils.isEmpty(checkInDetail.getLongitude())) {
                    Intent intent = new Intent(this, CheckInShowLocationAcitvity.class);
                    intent.putExtra("longitude", checkInDetail.getLongitude());
                    intent.putExtra("latitude", checkInDetail.getLatitude());
                    startActivity(intent);
                    AnimationUtil.rightIn(this);
                }
                break;
            case R.id.btn_back:
                // The keyboard is hidden and any comment voice playback is stopped before
                // finishing, so audio does not keep playing after the screen closes.
                hideKeyboard();
                stopPlay();
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }


    private void stopPlay() {
        if (talkVoice != null && talkVoice.isPlay()) {
            talkVoice.stopPlaying();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also stops playback, then falls through to the default handling,
        // which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlay();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if initBroadCast created it.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // The map is destroyed and the field set to null, so no map call may follow onDestroy.
        mMapView = null;
    }

    @Override
    public void onUpload(int type, String fileUrl) {
        // TYPE_UPLOAD_FAILED reports a file that could not be found, with fileUrl carrying the
        // message; on TYPE_UPLOAD_SUCCEED the comment can be posted with the built file parameters.
        switch (type) {
            // 文件未找到
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                // On failure fileUrl carries the message to show; fileMode_list is kept, so the
                // same files are sent again with the next comment.
                hideLoadingDlg();
                showShortMessage(fileUrl);
                break;
            // 文件上传完成
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                // Sends the editContent saved in AddComment, together with the file parameters
                // FileUpLoadUtil built after the upload.
                http_Add_Comments();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pickers opened by the send bar go back to commentSendBarManager so it can
        // fire its onPic, onMorePic or onFile callbacks.
        commentSendBarManager.onActivityResult(requestCode, resultCode, data);
    }


    public void http_info_Get(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("checkInId", "" + id);
        AsyncHttpTask.execute(httpHandler
                , params, 10014);
    }

    /**
     * 获取评论
     */
    private void http_get_app_comments_list() {
        params = new HashMap<String, String>();
        params.put("checkInId", "" + checkId);
        AsyncHttpTask.execute(httpHandler
                , params, 10013);
    }

    /**
     * 评论
     */
    private void http_Add_Comments() {
        Map<String, String> params = new HashMap<String, String>();
        // With no network it only hides the loading dialog and returns: no request is made, no
        // message is shown, and fileMode_list is left as it was.
        if (!NetUtil.isNetConnected(this)) {
            hideLoadingDlg();
            return;
        }
        params.put("Id", "" + checkId);
        params.put("Content", editContent);

        // The same map is handed to fileUpLoadUtil.buildFileParams before sending, so the uploaded
        // files go out in the same request as Id and Content.
        fileUpLoadUtil.buildFileParams(params);

        AsyncHttpTask.execute(httpHandler
                , params, 10012);
    }

    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A reply counts as success only when the error string is exactly "" and a result
                // is present; anything else takes the failure branch for the same code.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        // 添加评论
                        case 10012:
                            hideLoadingDlg();
                            hideNoBgLoadingDlg();
                            // The comment list is not reloaded here; it refreshes through
                            // RefreshListReceiver or a pull refresh.
                            fileMode_list.clear();
                            BroadcastActionUtil.refreshworkreportcomment(CheckInInfoActivity.this);
                            break;
                        // 评论列表
                        case 10013:
                            // This local list shadows the commentList field; the adapter receives
                            // the new list through notifyDataSetChanged(list).
                            List<UserCommentModel> commentList = GsonUtil.getUserCommentModelList(result);
                            if (commentList != null) {
                                // Example: three comments give "评论(3)", hide the empty placeholder
                                // and set the footer to "已全部加载"; an empty or null list shows a
                                // count of 0, the placeholder and "暂无评论".
                                tv_commentcount.setText("评论(" + commentList.size() + ")");
                                commentAdapter.notifyDataSetChanged(commentList);
                                if (commentList.size() > 0) {
                                    layout_comment_count0.setVisibility(View.GONE);
                                } else {
                                    layout_comment_count0.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_commentcount.setText("评论(0)");
                                layout_comment_count0.setVisibility(View.VISIBLE);
                            }
                            // The refresh state is always ended before the footer text is set,
                            // whatever the list size.
                            comment_pullListView.onRefreshComplete();
                            if (commentList == null || commentList.size() < 1) {
                                comment_pullListView.onLoadAll("暂无评论");
                            } else {
                                comment_pullListView.onLoadAll("已全部加载");
                            }
                            hideLoadingDlg();
                            hideNoBgLoadingDlg();
                            break;
                        // 签到详情
                        case 10014:
                            // Parsing the detail and filling the header happen here; an exception
                            // thrown by either lands in the catch below and skips the
                            // dialog-hiding lines after it.
                            checkInDetail = GsonUtil.getGson().fromJson(result, CheckInDetailModel.class);
                            initOneViewData(checkInDetail);
                            hideLoadingDlg();
                            hideNoBgLoadingDlg();
                            break;
                    }
                } else {
                    switch (msg.arg1) {
                        case 10012:
                            hideLoadingDlg();
                            break;
                        case 10013:
                            hideLoadingDlg();
                            hideNoBgLoadingDlg();
                            comment_pullListView.onRefreshComplete();
                            // A failed list request looks the same as an empty list to the user.
                            comment_pullListView.onLoadAll("暂无评论");
                            break;

                        case 10014:
                            hideLoadingDlg();
                            hideNoBgLoadingDlg();
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a reply is only printed, so the handler keeps
                // working for later replies.
                e.printStackTrace();
            }
        }
    };

    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the comment-refresh action and for FINSIH, so other screens can make this
        // one reload comments or close.
        intentFilter.addAction("com.eltatro.oa.ui.workreport.infoComment");
        intentFilter.addAction(FINSIH);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An activity that is already finishing ignores both actions, so it neither starts a
            // new request nor calls finish a second time.
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.ui.workreport.infoComment")) {
                    http_get_app_comments_list();
                }else if (intent.getAction().equals(FINSIH)) {
                    finish();
                }
            }
        }
    }

    protected void initOneViewData(CheckInDetailModel checkInDetail) {
        // The data area becomes visible only once a detail reply has been parsed.
        layout_data.setVisibility(View.VISIBLE);
        moduleLinkAddView1.initData(checkInDetail);

        // Only the latitude is tested for emptiness, but both coordinates go through
        // Double.valueOf, which throws on text that is not a number.
        if (!TextUtils.isEmpty(checkInDetail.getLatitude())) {
            lly_check_in_location.setVisibility(View.VISIBLE);
            LatLng ll = new LatLng(Double.valueOf(checkInDetail.getLatitude()), Double.valueOf(checkInDetail.getLongitude()));
            mMapView.setVisibility(View.VISIBLE);
            // The marker is created and the map centred only on the first reply; later detail
            // replies keep the first position.
            if (maker == null) {
                mBaiduMap.clear();
                maker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red)));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
                maker.setPosition(ll);
            }

            // An empty place name is replaced by "未获取到位置".
            tv_location_name.setText(TextUtils.isEmpty(checkInDetail.getPlaceName()) ? "未获取到位置" : checkInDetail.getPlaceName());
        } else {
            lly_check_in_location.setVisibility(View.VISIBLE);
            // Without coordinates the map is not touched, and the place name is set only when it
            // is empty.
            if (TextUtils.isEmpty(checkInDetail.getPlaceName())) {
                tv_location_name.setText("未获取到位置");
            }
        }


        if (TextUtils.isEmpty(checkInDetail.getDescription())) {
            tv_checkin_content.setVisibility(View.GONE);
            tv_checkin_content.setText("");
        } else {
            tv_checkin_content.setVisibility(View.VISIBLE);
            tv_checkin_content.setText(checkInDetail.getDescription());
        }
        tv_checkIntime.setText(TimeUtil.formatTime(checkInDetail.getCheckInTime()));

        ArrayList<FileModel> fileList = new ArrayList<>();
        if (checkInDetail.getAttachFiles() != null) {
            fileList.addAll(checkInDetail.getAttachFiles());
        }
        // The content section is hidden only when there are no attachments and no description;
        // either one alone keeps it visible.
        if (fileList.size() == 0 && TextUtils.isEmpty(checkInDetail.getDescription())) {
            layout_checkin_content.setVisibility(View.GONE);
        } else {
            layout_checkin_content.setVisibility(View.VISIBLE);
        }
        // 每行显示四张图片
        CheckImageAdapter checkImageAdapter = new CheckImageAdapter(this, fileList, (int) (SysApp.getApp().getScreenWith() - getResources().getDimension(R.dimen.dp40)) / 4);
        gv_gridview.setAdapter(checkImageAdapter);
    }
}
