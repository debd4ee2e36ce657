/*
 * Shows one sales-activity record, identified by the SourceId intent extra, together with its
 * comment list, and lets the user post text, voice, picture or file comments on it. onCreate
 * builds the HTTP handler, binds views and listeners, then init fires the detail request (613) and
 * the comment-list request (615). Both responses arrive in the single httpHandler, which
 * dispatches on msg.arg1. A text comment goes out as request 614, and its success reloads the
 * list. Media comments go through CrmSendMsgManager1. A local REFRESH broadcast also reloads the
 * comments, and the shared Top offset restores the scroll position after each reload.
 */
package com.eltatro.oa.ui.crm.contact;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.contact.adapter.CrmSaleInfoListAdapter;
import com.eltatro.oa.ui.crm.publicclass.adapter.DeatilGridAdapter;
import com.eltatro.oa.ui.crm.view.CrmSendBarManager1;
import com.eltatro.oa.ui.crm.view.CrmSendMsgManager1;
import com.eltatro.oa.ui.crm.view.CrmVoiceUtil;
import com.eltatro.oa.ui.crm.view.StickScrollView;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.crm.CrmSaleActivityDetailContactModel;
import com.eltatro.oa.util.doman.crm.CrmSaleActivityDetailModel;
import com.eltatro.oa.util.doman.crm.CrmUserCommentModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listview.CustomListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 跟进记录详情
 */
public class CrmContactSaleInfoActivty extends BaseCRMActivity implements
        View.OnClickListener, CrmSendBarManager1.SendBarManagerLisnter, CrmSaleInfoListAdapter.CrmCustomerInfoListBack,
        CrmVoiceUtil.BackNotifyCallBack,
        CrmSendMsgManager1.SendMsgManagerLisnter {

    /**
     * Comment-list adapter. Its rows are replaced only by the 615 response through
     * notifyDataSetChanged(lModels), and it plays audio through the same voice instance as the
     * send bar.
     */
    CrmSaleInfoListAdapter adapter;

    /**
     * Created in initHttpHandler before init runs, because every http_* method hands it to
     * AsyncHttpTask and the responses are delivered back to it.
     */
    public HttpHandler httpHandler;
    /**
     * One player shared by the send bar, the list adapter and CrmVoiceUtil, so only one clip is
     * handled at a time; onDestroy stops it if it is still playing.
     */
    private ScheduleTalkVoice voice;

    private ImageView user_img;
    public ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    private StickScrollView stickScrollView;
    private TextView tv_comment_number, tv_name, tv_label, tv_time, tv_contact,
            tv_lianxiren, tv_type, tv_content, tv_voice;
    private LinearLayout tag_layout, top_xuanfu_layout, layout_comment, tv_label_layout, layout_rizhi_voice;
    public CheckBox check_voice;
    private ImageView img_voice, fujian_sale_icon;
    /**
     * Created lazily, either by an img_voice click or by a detail response whose first file has
     * type "2". Whichever path runs first decides the callback it holds, because later paths reuse
     * the existing instance.
     */
    private CrmVoiceUtil voiceUtil;
    public TextView pinlun_num;
    private GridView gridview_sale_pic;
    private DeatilGridAdapter dGridAdapter;
    public TextView guanlianren_num;
    private CustomListView mListView;
    /**
     * Read from the intent in init and sent as saleActivityId or Id in all three requests; it also
     * scopes the send bar and the message manager.
     */
    private String SourceId;
    public String ClientName;
    public TextView zh_compare_name;
    public List<String> lianxirens = new ArrayList<String>();
    public LinearLayout wupinglun_layout;
    private CrmSendMsgManager1 sendMsgManager;
    private CrmSendBarManager1 sendBarManager;
    /**
     * Set to true by onVoice and never reset in this class. From then on, every non-empty comment
     * reload also broadcasts the CrmContactInfoActivtity refresh action.
     */
    private boolean isSendVoice = false;
    /**
     * Top offset of top_xuanfu_layout, captured just before a comment reload and applied with
     * scrollTo in the 615 branch; it stays 0 until a reload captures it, so the first load scrolls
     * to the top.
     */
    private int Top;

    /**
     * A local broadcast with this action makes the receiver reload the comment list, provided the
     * activity is not finishing.
     */
    public static final String REFRESH = "com.eltatro.oa.ui.crm.contact.CrmContactSaleInfoActivty.refresh";
    private CheckInListReceiver checkInListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and the window resizes instead of panning when it opens, so
        // the send bar at the bottom is not covered.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.crm_activity_contact_sale_info);
        // Order matters: the handler must exist before init fires requests, and both setListener
        // and init use the view fields that findViewById assigns.
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }


    @Override
    protected void findViewById() {

        // title_name, rly_back and btn_right are inherited fields from BaseCRMActivity, assigned
        // here like the local views.
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("销售记录详情");
        title_name.setTextColor(Color.parseColor("#FFCBBE"));
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        btn_right = (Button) findViewById(R.id.btn_right);
        // INVISIBLE rather than GONE keeps the title bar layout balanced; the button still
        // receives the click listener but has no case in onClick.
        btn_right.setVisibility(View.INVISIBLE);
        user_img = (ImageView) findViewById(R.id.user_img);
        stickScrollView = (StickScrollView) findViewById(R.id.stickScrollView);
        top_xuanfu_layout = (LinearLayout) findViewById(R.id.top_xuanfu_layout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_content = (TextView) findViewById(R.id.tv_content);
        layout_rizhi_voice = (LinearLayout) findViewById(R.id.layout_rizhi_voice);
        tv_label_layout = (LinearLayout) findViewById(R.id.tv_label_layout);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        tv_comment_number = (TextView) findViewById(R.id.tv_comment_number);

        mListView = (CustomListView) findViewById(R.id.mess_list);

        check_voice = (CheckBox) findViewById(R.id.check_voice);
        pinlun_num = (TextView) findViewById(R.id.pinlun_num);
        tag_layout = (LinearLayout) findViewById(R.id.tag_layout);
        fujian_sale_icon = (ImageView) findViewById(R.id.fujian_sale_icon);
        gridview_sale_pic = (GridView) findViewById(R.id.gridview_sale_pic);
        guanlianren_num = (TextView) findViewById(R.id.guanlianren_num);
        wupinglun_layout = (LinearLayout) findViewById(R.id.wupinglun_layout);
        zh_compare_name = (TextView) findViewById(R.id.zh_compare_name);

    }

    @Override
    protected void setListener() {

        rly_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        img_voice.setOnClickListener(this);

    }

    @Override
    protected void init() {

        // ClientName is shown as given; SourceId drives every request below, so it must be present
        // in the launching intent.
        SourceId = getIntent().getStringExtra("SourceId");
        ClientName = getIntent().getStringExtra("ClientName");
        zh_compare_name.setText(ClientName);

        voice = new ScheduleTalkVoice();
        sendBarManager = new CrmSendBarManager1();
        // The send bar is tied to the comment ListView and this SourceId, and this activity is
        // passed as its listener, so the onText, onVoice, onPic, onMorePic and onFile callbacks
        // below receive its output.
        sendBarManager.initBar(this, voice, this, mListView, SourceId, "crmtag", "contact_sale");
        sendMsgManager = new CrmSendMsgManager1(this, userModel, SourceId, 3);
        sendMsgManager.setSendMsgManagerLisnter(this);

        // The adapter gets the shared voice player and reports row actions back through clickBack.
        adapter = new CrmSaleInfoListAdapter(this);
        adapter.setTalkVoice(voice);
        adapter.setBack(this);
        mListView.setAdapter(adapter);

        // This dialog is closed only by the 615 branch, on success or failure, so the detail
        // response alone never dismisses it.
        showLoadingDlg("正在加载中...");

        // Both requests are started together and may complete in either order; each response
        // branch updates only its own views.
        http_get_sale();
        http_get_sale_pinglun();

        initBroadCast();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_voice:
                if (voiceUtil == null) {
                    voiceUtil = new CrmVoiceUtil(CrmContactSaleInfoActivty.this, voice, new CrmVoiceUtil.BackNotifyCallBack() {

                        @Override
                        public void onBackNotify() {


                        }
                    });

                }

                break;

            case R.id.rly_back:

                // Same exit path as the hardware back key in onKeyDown: finish, then play the
                // LeftIn transition.
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }

    }


    // 销售记录详情
    public void http_get_sale() {

        // The response is handled by case 613 of httpHandler, which fills the header, contacts,
        // tag and attachment views.
        params = new HashMap<String, String>();
        params.put("saleActivityId", SourceId);
        AsyncHttpTask.execute(httpHandler, params, 613);

    }

    // 跟进记录评论列表
    public void http_get_sale_pinglun() {

        // Called on first load, after a successful 614 post, and from the REFRESH receiver; the
        // response is handled by case 615.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("saleActivityId", SourceId);
        AsyncHttpTask.execute(httpHandler, params,
                615);

    }

    // 跟进记录评论发送
    public void http_create_sale_pinglun(String Content) {

        // Content is the raw text from onText, and Id carries SourceId; on success, case 614
        // captures the scroll offset and reloads the list.
        params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Id", SourceId);
        params.put("Content", Content);
        AsyncHttpTask
                .execute(httpHandler, params, 614);
    }

    /**
     * 初始 httpHandler
     */
    @SuppressLint("HandlerLeak")
    protected void initHttpHandler() {

        // Every response from the three requests lands here. The switch runs only when getError
        // returns an empty string and the result is not null, and any exception thrown while
        // binding ends handling for that message.
        httpHandler = new HttpHandler(this) {

            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String Error = getError(msg);

                    if ("".equals(Error) && result != null) {
                        switch (msg.arg1) {

                            case 613:

                                // Parses the detail JSON, then fills the author name and avatar,
                                // the optional text, the time, the contacts, the tag and the first
                                // attachment.
                                CrmSaleActivityDetailModel cModel = GsonUtil.getCrmSaleModel(result);

                                tv_name.setText(cModel.getUser().getName());

                                imageLoader.displayImage(cModel.getUser().getLogoUrl(),
                                        user_img, OptionsUtil.TaskMemberRounded());

                                // An empty or null detail hides the text view. Otherwise FaceUtil
                                // turns the string into a spannable before display.
                                if (!TextUtils.isEmpty(cModel.getDetail())) {
                                    tv_content.setVisibility(View.VISIBLE);
                                    tv_content.setText(FaceUtil.convertNormalStringToSpannableString(CrmContactSaleInfoActivty.this, cModel.getDetail()));
                                } else {
                                    tv_content.setVisibility(View.GONE);
                                }

                                tv_time.setText(TimeUtil.formatCrmTime(cModel.getCreatedTime()));

                                // A null or empty contact list hides the contact row. Otherwise
                                // the names are joined by listToString and the count is shown in
                                // brackets; for example, three contacts give "(3)".
                                if (cModel.getContactList() != null) {
                                    if (cModel.getContactList().size() != 0) {
                                        tv_label_layout.setVisibility(View.VISIBLE);
                                        String lianxiren = listToString(cModel.getContactList());
                                        tv_lianxiren.setText(lianxiren);
                                        guanlianren_num.setText("(" + cModel.getContactList().size() + ")");

                                    } else {
                                        tv_label_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    tv_label_layout.setVisibility(View.GONE);
                                }

                                // With no tag name the tag row is hidden; otherwise it shows the
                                // name.
                                if (TextUtils.isEmpty(cModel.getTagName())) {

                                    tag_layout.setVisibility(View.GONE);

                                } else {

                                    tag_layout.setVisibility(View.VISIBLE);
                                    tv_label.setText(cModel.getTagName());
                                }

                                // A null or empty file list hides all three attachment views.
                                // Otherwise only the first file's type picks which one of them is
                                // shown.
                                if (cModel.getFiles() == null) {
                                    layout_rizhi_voice.setVisibility(View.GONE);
                                    fujian_sale_icon.setVisibility(View.GONE);
                                    gridview_sale_pic.setVisibility(View.GONE);

                                } else {

                                    if (cModel.getFiles().size() == 0) {

                                        layout_rizhi_voice.setVisibility(View.GONE);
                                        fujian_sale_icon.setVisibility(View.GONE);
                                        gridview_sale_pic.setVisibility(View.GONE);

                                    } else if (cModel.getFiles().size() > 0) {

                                        final FileModel fileModel = cModel.getFiles().get(0);
                                        // Type "1" shows the picture grid, and the grid adapter
                                        // receives the whole file list, not just the first file.
                                        if ("1".equals(fileModel.getFileType())) {
                                            layout_rizhi_voice.setVisibility(View.GONE);
                                            fujian_sale_icon.setVisibility(View.GONE);
                                            gridview_sale_pic.setVisibility(View.VISIBLE);


                                            dGridAdapter = new DeatilGridAdapter(
                                                    CrmContactSaleInfoActivty.this, cModel.getFiles());
                                            gridview_sale_pic.setAdapter(dGridAdapter);


                                        } else if ("2".equals(fileModel.getFileType())) {
                                            // Type "2" shows the voice block. The label is the
                                            // first file's length plus s"; for example, a length
                                            // of 12 gives 12s".
                                            layout_rizhi_voice
                                                    .setVisibility(View.VISIBLE);
                                            fujian_sale_icon.setVisibility(View.GONE);
                                            gridview_sale_pic.setVisibility(View.GONE);

                                            check_voice
                                                    .setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
                                            check_voice.setText(fileModel == null ? "0s\""
                                                    : fileModel.getVVLength() + "s\"");

                                            // Reuses an existing voiceUtil, so a detail reload
                                            // does not create a second one.
                                            if (voiceUtil == null) {

                                                voiceUtil = new CrmVoiceUtil(
                                                        CrmContactSaleInfoActivty.this, voice,CrmContactSaleInfoActivty.this);
                                            }

                                            // A tap passes the first file and the tapped CheckBox
                                            // to voiceUtil.onclickRecordVoice.
                                            check_voice
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {

                                                            voiceUtil.onclickRecordVoice(
                                                                    fileModel, (CheckBox) v);
                                                        }
                                                    });

                                        } else if ("4".equals(fileModel.getFileType()) || "3".equals(fileModel.getFileType())) {
                                            // Types "3" and "4" show a single icon chosen from the
                                            // file path. A tap opens the file through
                                            // FileClickListener with its path, key and MD5. Any
                                            // other type leaves all three views as they were.
                                            layout_rizhi_voice.setVisibility(View.GONE);
                                            fujian_sale_icon.setVisibility(View.VISIBLE);
                                            gridview_sale_pic.setVisibility(View.GONE);
                                            fujian_sale_icon.setImageResource(FileTypeIcon.getIconId(fileModel
                                                    .getFilePath()));

                                            fujian_sale_icon
                                                    .setOnClickListener(new FileClickListener(
                                                            CrmContactSaleInfoActivty.this,
                                                            fileModel.getFilePath(), fileModel.getFileKey())
                                                            .setFileMD5(fileModel
                                                                    .getMd5()));
                                        }
                                    }
                                }

                                break;

                            case 615:

                                // Closes the loading dialog started in init, then replaces the
                                // list with the parsed comments.
                                hideLoadingDlg();
                                List<CrmUserCommentModel> lModels = GsonUtil.getCrmSaleTaglists(result);
                                // The count is shown in brackets, for example "(0)". An empty list
                                // shows the wupinglun_layout placeholder instead of the list.
                                pinlun_num.setText("(" + lModels.size() + ")");
                                if (lModels.size() == 0) {

                                    wupinglun_layout.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);

                                } else {
                                    wupinglun_layout.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged(lModels);

                                    // Restores the offset captured before this reload, so posting
                                    // or refreshing does not jump the page back to the top.
                                    stickScrollView.scrollTo(0, Top);
                                    // After a voice comment has been sent, the contact-info screen
                                    // is told to refresh as well.
                                    if (isSendVoice) {

                                        LocalBroadcastManager.getInstance(CrmContactSaleInfoActivty.this)
                                                .sendBroadcast(new Intent("com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity.refresh"));
                                    }
                                }

                                break;

                            case 614:

                                // Captures the offset before reloading, so case 615 can scroll
                                // back to it. The contact-info refresh is broadcast here for every
                                // successful text comment.
                                Top = top_xuanfu_layout.getTop();
                                http_get_sale_pinglun();
                                LocalBroadcastManager.getInstance(CrmContactSaleInfoActivty.this)
                                        .sendBroadcast(new Intent("com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity.refresh"));
                                break;

                        }

                    } else if (msg.arg1 == 615) {
                        // A failed 615 still closes the loading dialog; failed 613 or 614
                        // responses produce no visible change here.
                        hideLoadingDlg();
                    }
                } catch (Exception e) {
                }

            }
        };
    }


    @Override
    public void onCallBack(ImMsgLogModel item, String urlKey, boolean isVoice) {

    }

    @Override
    public void onText(String value) {
        // Text from the send bar goes out as request 614.
        http_create_sale_pinglun(value);
    }

    @Override
    public void onVoice(String filePath, long time) {

        // Wraps the recording in a one-element list with the current time, the path and the
        // duration cast to int, plus a fresh UUID.
        List<ImMsgLogModel> imageMsgList = new ArrayList<>();
        ImMsgLogModel imageMsg = new ImMsgLogModel();
        imageMsg.setVoiceMsg(new Date(), 3, filePath, (int) time);

        String uuid = UUID.randomUUID().toString();
        imageMsg.uuid = uuid;
        imageMsgList.add(imageMsg);

        sendMsgManager.sendMessage(imageMsgList);

        // Marks that a voice comment was sent, so later comment reloads also broadcast the
        // contact-info refresh.
        isSendVoice = true;

    }

    @Override
    public void onPic(String filePath) {
        // A single picture is sent as a one-element list with its own timestamp and UUID.
        List<ImMsgLogModel> imageMsgList = new ArrayList<>();
        ImMsgLogModel imageMsg = new ImMsgLogModel();
        imageMsg.setImageMsg(new Date(), 3, filePath);

        String uuid = UUID.randomUUID().toString();
        imageMsg.uuid = uuid;
        imageMsgList.add(imageMsg);

        sendMsgManager.sendMessage(imageMsgList);

    }

    @Override
    public void onMorePic(List<String> filePathList) {
        // Builds one message per path, each with its own timestamp and UUID, then sends them all
        // in one call; an empty path list sends an empty list.
        List<ImMsgLogModel> imageMsgList = new ArrayList<>();
        for (int i = 0; i < filePathList.size(); i++) {
            ImMsgLogModel imageMsg = new ImMsgLogModel();
            imageMsg.setImageMsg(new Date(), 3, filePathList.get(i));

            String uuid = UUID.randomUUID().toString();
            imageMsg.uuid = uuid;
            imageMsgList.add(imageMsg);
        }
        sendMsgManager.sendMessage(imageMsgList);
    }

    @Override
    public void onFile(String filePath) {
        // A single file is sent as a one-element list with its own timestamp and UUID.
        List<ImMsgLogModel> imageMsgList = new ArrayList<>();
        ImMsgLogModel imageMsg = new ImMsgLogModel();
        imageMsg.setFileMsg(new Date(), 3, filePath);

        String uuid = UUID.randomUUID().toString();
        imageMsg.uuid = uuid;
        imageMsgList.add(imageMsg);

        sendMsgManager.sendMessage(imageMsgList);

    }


    @Override
    public void clickBack(String value) {

    }

    @Override
    public void onGroupText(String value) {
    }


    /**
     * Joins contact names with "、" and puts none after the last name, so A, B and C give "A、B、C",
     * one contact gives just its name, and an empty list gives "".
     */
    public String listToString(List<CrmSaleActivityDetailContactModel> contactList) {

        String lianxirens = "";
        for (int i = 0; i < contactList.size(); i++) {

            if (i + 1 == contactList.size()) {

                lianxirens += contactList.get(i).getName().toString();

            } else {
                lianxirens += contactList.get(i).getName().toString() + "、";

            }

        }

        return lianxirens;
    }

    @Override
    public void onBackNotify() {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is fully delegated, so the send bar's return value decides whether the
        // event is consumed.
        return sendBarManager.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here with the same finish and transition as rly_back; every other key
        // falls through to the superclass.
        boolean retValue = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                finish();
                AnimationUtil.LeftIn(this);
                retValue = true;
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops only active playback; the player object itself is left alone.
        if (voice != null && voice.isPlay()) {
            voice.stopPlaying();
        }

        if (sendBarManager != null) {
            sendBarManager.onDestroy();
        }

        // The receiver is set only in init via initBroadCast, hence the null check before
        // unregistering.
        if (checkInListReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(checkInListReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the send bar before the superclass sees it.
        if (sendBarManager != null) {
            sendBarManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Listens for REFRESH on the local broadcast manager and reloads the comment list in place.
     */
    class CheckInListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored, so no request
            // starts for a closing screen.
            if (!isFinishing()) {

                String action = intent.getAction();

                if (REFRESH.equals(action)) {
                    http_get_sale_pinglun();

                    // The offset stored here is the one the 615 branch scrolls back to when the
                    // reloaded list arrives.
                    Top = top_xuanfu_layout.getTop();
                }
            }

        }
    }

    /**
     * Registered from init and unregistered in onDestroy; only the REFRESH action is accepted.
     */
    protected void initBroadCast() {

        checkInListReceiver = new CheckInListReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(REFRESH);

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(checkInListReceiver, intentFilter);
    }
}
