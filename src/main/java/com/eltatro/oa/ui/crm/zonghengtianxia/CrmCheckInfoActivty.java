/*
 * Shows one check-in record with its comment thread and lets the user reply by text, voice,
 * picture or file. onCreate sets up the views and listeners. init then reads SourceId and
 * ClientName from the launching intent, builds the send bar, the message sender and the comment
 * adapter, and fires requests 664 (record detail) and 666 (comment list) through the single
 * HttpHandler. The handler switches on msg.arg1 to fill either the header or the list. A text
 * reply goes out as request 665; on success it saves the scroll offset into Top, reloads the
 * comments and broadcasts refresh intents to two other screens, and a local REFRESH broadcast also
 * reloads the comments.
 */
package com.eltatro.oa.ui.crm.zonghengtianxia;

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
import android.view.WindowManager.LayoutParams;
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
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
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
import com.eltatro.oa.util.doman.checkin.CheckInDetailModel;
import com.eltatro.oa.util.doman.crm.CrmContactSimpleModel;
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
 * Of the listener callbacks implemented here, only onText, onVoice, onPic, onMorePic and onFile
 * act; onGroupText, clickBack, onBackNotify and onCallBack have empty bodies, so those events
 * change nothing on this screen.
 */
public class CrmCheckInfoActivty extends BaseCRMActivity implements View.OnClickListener, CrmSendBarManager1.SendBarManagerLisnter, CrmSaleInfoListAdapter.CrmCustomerInfoListBack, CrmVoiceUtil.BackNotifyCallBack,
        CrmSendMsgManager1.SendMsgManagerLisnter {
    /**
     * Local broadcast action handled by CheckInListReceiver; any component in the app that posts
     * it makes an open instance reload its comment list and record the header's current top as the
     * scroll target.
     */
    public static final String REFRESH = "com.eltatro.oa.ui.crm.zonghengtianxia.CrmCheckInfoActivty.refresh";
    /**
     * Check-in id taken from the launch intent; sent as checkInId by both loads and as Id when
     * posting a comment, and also handed to the send bar and the message manager.
     */
    private String SourceId;
    public HttpHandler httpHandler;
    /**
     * Read once in init and shown in zh_compare_name; it is not refreshed by the detail response.
     */
    public String ClientName;
    /**
     * Application-wide loader, used here only to draw the author's avatar from the detail
     * response.
     */
    public ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    private CheckInListReceiver checkInListReceiver;
    /**
     * 发送栏
     **/
    private CrmSendBarManager1 sendBarManager;
    /**
     * 发送消息的管理对象
     **/
    private CrmSendMsgManager1 sendMsgManager;

    // 以下头部
    private TextView tv_label, tv_type;
    /**
     * Filled by the 664 branch of the handler: tv_time from the formatted check-in time,
     * tv_content from the description, and tv_name from the author's name.
     */
    private TextView tv_time, tv_content, tv_name,
            tv_voice;
    public TextView zh_compare_name, zh_local_name;
    private ImageView user_img, img_voice;
    private LinearLayout top_xuanfu_layout,
            tv_label_layout, layout_rizhi_voice;
    /**
     * Hidden when the detail has no place name; otherwise it gets a click listener that opens the
     * location screen with that record's coordinates.
     */
    public LinearLayout zh_local_layout;
    private LinearLayout tag_layout;
    private TextView tv_contact, tv_lianxiren;
    /**
     * pinlun_num shows the comment count and guanlianren_num the contact count, both written in
     * the form "(n)".
     */
    public TextView pinlun_num, guanlianren_num;
    private ImageView fujian_sale_icon;
    private GridView gridview_sale_pic;
    private DeatilGridAdapter dGridAdapter;
    /**
     * Used as the voice attachment button: its text shows the clip length and a click hands the
     * checkbox to voiceUtil for playback.
     */
    public CheckBox check_voice;

    /**
     * A touch on it hides the soft keyboard, and it is scrolled to Top each time a non-empty
     * comment list arrives.
     */
    private StickScrollView stickScrollView;
    /**
     * 刷新评论后滚动到的位置
     **/
    private int Top;
    /**
     * 语音的工具
     **/
    private ScheduleTalkVoice voice;
    // 以上头部
    private CustomListView mListView;

    /**
     * 评论列表adapter
     **/
    CrmSaleInfoListAdapter adapter;
    //语音工具类
    private CrmVoiceUtil voiceUtil;
    private TextView tv_comment_number;
    private LinearLayout layout_comment;
    /**
     * Placeholder shown instead of mListView when the comment response has zero items.
     */
    public  LinearLayout wupinglun_layout;
    /**
     * 是否发送了语音回复的标识
     **/
    private boolean isSendVoice = false;

    public List<String> lianxirens = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and the window resizes when the keyboard opens so the layout
        // is reflowed above it rather than covered.
        getWindow()
                .setSoftInputMode(
                        LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.crm_activity_contact_sale_info);
        // The order matters: the handler must exist before init issues requests through it, and
        // the views must be bound before setListener and init dereference them.
        initHttpHandler();
        findViewById();
        setListener();
        init();

    }


    @Override
    protected void findViewById() {
        // The title bar fields are inherited from the base activity. The right button is made
        // invisible but still receives this activity as click listener, and its id falls to the
        // default case in onClick.
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("签到记录详情");
        title_name.setTextColor(Color.parseColor("#FFCBBE"));
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.INVISIBLE);//隐藏右标题

        user_img = (ImageView) findViewById(R.id.user_img);
        stickScrollView = (StickScrollView) findViewById(R.id.stickScrollView);
        top_xuanfu_layout = (LinearLayout) findViewById(R.id.top_xuanfu_layout);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setText("签到记录");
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

        //评论数
        tv_comment_number = (TextView) findViewById(R.id.tv_comment_number);

        // This list is passed both to the comment adapter and to the send bar in init.
        mListView = (CustomListView) findViewById(R.id.mess_list);
        check_voice = (CheckBox) findViewById(R.id.check_voice);// 语音文件

        pinlun_num = (TextView) findViewById(R.id.pinlun_num);
        tag_layout = (LinearLayout) findViewById(R.id.tag_layout);
        fujian_sale_icon = (ImageView) findViewById(R.id.fujian_sale_icon);
        gridview_sale_pic = (GridView) findViewById(R.id.gridview_sale_pic);
        guanlianren_num = (TextView) findViewById(R.id.guanlianren_num);
        wupinglun_layout = (LinearLayout) findViewById(R.id.wupinglun_layout);

        zh_compare_name = (TextView) findViewById(R.id.zh_compare_name);
        zh_local_layout = (LinearLayout) findViewById(R.id.zh_local_layout);
        zh_local_name = (TextView) findViewById(R.id.zh_local_name);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        rly_back.setOnClickListener(this);//返回按钮
        btn_right.setOnClickListener(this);
        img_voice.setOnClickListener(this);
        // Returning false leaves the touch to the scroll view's own handling; only ACTION_DOWN is
        // used, to close the keyboard.
        stickScrollView.setOnTouchListener(new View.OnTouchListener() {  //消息列表
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {// 点下对话框
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * 初始化页面
     */
    @Override
    protected void init() {
        // SourceId belongs to this instance, so a second screen opened for another check-in keeps
        // its own id for its requests and send bar.
        SourceId = getIntent().getStringExtra("SourceId");
        ClientName = getIntent().getStringExtra("ClientName");

        zh_compare_name.setText(ClientName);

        voice = new ScheduleTalkVoice();//初始化语音工具
        sendBarManager = new CrmSendBarManager1();
        // The send bar gets the shared voice tool, this activity as its listener, the comment
        // list, the check-in id and two fixed tag strings.
        sendBarManager.initBar(this, voice, this, mListView,
                SourceId, "crmtag", "customer_sale");

        // Sends the voice, picture and file messages built by onVoice, onPic, onMorePic and
        // onFile; its result callback onCallBack does nothing here.
        sendMsgManager = new CrmSendMsgManager1(this, userModel, SourceId, 6);
        sendMsgManager.setSendMsgManagerLisnter(this);

        adapter = new CrmSaleInfoListAdapter(this);
        // The adapter and the send bar receive the same ScheduleTalkVoice instance, which
        // onDestroy stops if it is still playing.
        adapter.setTalkVoice(voice);
        adapter.setBack(this);
        mListView.setAdapter(adapter);

        // The dialog is hidden only on the 666 path, on both success and failure, so it stays up
        // until the comment list answers, even if the detail arrives first.
        showLoadingDlg("正在加载中...");
        // Both requests go out back to back, and each response is handled by its own arg1 branch,
        // so neither depends on the other's result.
        http_get_sale();

        http_get_sale_pinglun();

        // The receiver is registered last; onDestroy unregisters it only if this step ran.
        initBroadCast();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_voice:
            // Whichever path creates voiceUtil first fixes its callback. Here the callback is
            // empty, and the 664 branch only builds one, with this activity as callback, when the
            // field is still null.
            if (voiceUtil == null) {
                voiceUtil = new CrmVoiceUtil(this, voice, new CrmVoiceUtil.BackNotifyCallBack() {
                    @Override
                    public void onBackNotify() {
                    }
                });
            }
            break;

        case R.id.rly_back: //返回按钮
            // The keyboard is closed before finish, and LeftIn is applied right after finish for
            // the exit transition, the same pair used by onKeyDown.
            hideKeyboard();
            this.finish();
            AnimationUtil.LeftIn(this);
            break;
        default:
            break;
        }
    }

    /**
     * 获取签到记录详情
     */
    public void http_get_sale() {
        params = new HashMap<String, String>();
        // The response comes back to handleMessage with arg1 664 and fills the header.
        params.put("checkInId", SourceId);
        AsyncHttpTask.execute(httpHandler, params,
                664);
    }

    /**
     * 获取签到记录的评论
     *
     */
    public void http_get_sale_pinglun() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The response comes back with arg1 666 and replaces the whole comment list; init, the 665
        // branch and the REFRESH receiver all call this.
        params.put("checkInId", SourceId);
        AsyncHttpTask.execute(httpHandler, params,
                666);
    }

    /**
     * 提交评论
     */
    public void http_create_sale_pinglun(String Content) {
        params = new HashMap<String, String>();
        params.put("model", "");
        // Called from onText with the typed text. The record id goes as Id, the text as Content,
        // and a successful answer arrives as 665.
        params.put("Id", SourceId);
        params.put("Content", Content);
        AsyncHttpTask.execute(httpHandler, params,
                665);
    }

    protected void initHttpHandler() {
        httpHandler = new HttpHandler(this) {
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    // Every branch below runs only when the handler reports an empty error string
                    // and a non-null result; a failed comment list call hides the loading dialog
                    // (the base handler has shown its error), and other failures are dropped.
                    if ("".equals(error) && result != null) {
                        // Each case matches the request code passed to AsyncHttpTask.execute by
                        // the three http_* methods; any other code falls through the switch
                        // untouched.
                        switch (msg.arg1) {
                            case 666:

                                hideLoadingDlg();
                                // The parsed list replaces the adapter's data wholesale, and its
                                // size drives both the count label and which of list or
                                // placeholder is visible.
                                List<CrmUserCommentModel> lModels = GsonUtil.getCrmSaleTaglists(result);
                                pinlun_num.setText("(" + lModels.size() + ")");

                                // With zero comments, the count shows "(0)", the placeholder is
                                // shown and the list is hidden; the adapter keeps its previous
                                // data.
                                if (lModels.size() == 0) {
                                    wupinglun_layout.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                } else {
                                    wupinglun_layout.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged(lModels);

                                    // Top is 0 until a reply or a REFRESH broadcast sets it, so
                                    // the first load leaves the page at its top.
                                    stickScrollView.scrollTo(0, Top);//刷新，跳到上次地方
                                    // isSendVoice is set by onVoice and is not cleared anywhere in
                                    // this class, so after one voice reply every later non-empty
                                    // comment load repeats these two broadcasts.
                                    if (isSendVoice) {

                                        LocalBroadcastManager.getInstance(CrmCheckInfoActivty.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh"));
                                        LocalBroadcastManager.getInstance(CrmCheckInfoActivty.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.zonghengtianxia.CrmZongHengMainActivity.refresh"));

                                    }
                                }
                                break;

                            case 664:
                                CheckInDetailModel cModel = GsonUtil.getCheckInDetailModel(result);

                                tv_name.setText(cModel.EntUserName);
                                // The avatar is drawn with the rounded display options from
                                // OptionsUtil.
                                imageLoader.displayImage(cModel.getLogoUrl(), user_img, OptionsUtil.TaskMemberRounded());

                                // An empty or null description hides the text view; otherwise the
                                // text is converted to a spannable by FaceUtil before display.
                                if (!TextUtils.isEmpty(cModel.getDescription())) {
                                    tv_content.setVisibility(View.VISIBLE);
                                    tv_content.setText(FaceUtil.convertNormalStringToSpannableString(
                                            CrmCheckInfoActivty.this, cModel.getDescription()));
                                } else {
                                    tv_content.setVisibility(View.GONE);
                                }

                                if (!TextUtils.isEmpty(cModel.getPlaceName())) {
                                    zh_local_layout.setVisibility(View.VISIBLE);
                                    zh_local_name.setText(cModel.getPlaceName());

                                    // The listener captures this response's model, so a later
                                    // detail load replaces it with the new record's coordinates.
                                    zh_local_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent3 = new Intent(CrmCheckInfoActivty.this, CheckInShowLocationAcitvity.class);
                                            intent3.putExtra("longitude", cModel.getLongitude());//经度
                                            intent3.putExtra("latitude", cModel.getLatitude());  //纬度
                                            CrmCheckInfoActivty.this.startActivity(intent3);
                                        }
                                    });
                                } else {
                                    zh_local_layout.setVisibility(View.GONE);//隐藏
                                }
                                tv_time.setText(TimeUtil.formatCrmTime(cModel.getCheckInTime()));
                                // A null or empty contact list hides the contacts row; otherwise
                                // the names are joined and the count is shown as "(n)".
                                if (cModel.getContactList() != null) {
                                    if (cModel.getContactList().size() != 0) {
                                        tv_label_layout.setVisibility(View.VISIBLE);
                                        String lianxiren = listToString(cModel.getContactList());//拼接联系人，获取姓名
                                        tv_lianxiren.setText(lianxiren);
                                        guanlianren_num.setText("(" + cModel.getContactList().size() + ")");
                                    } else {
                                        tv_label_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    tv_label_layout.setVisibility(View.GONE);
                                }
                                // The tag row is hidden for every record on this screen.
                                tag_layout.setVisibility(View.GONE);
                                // Null and empty attachment lists are treated the same way: the
                                // voice row, the file icon and the picture grid are all hidden.
                                if (cModel.getAttachFiles() == null) {
                                    layout_rizhi_voice.setVisibility(View.GONE);
                                    fujian_sale_icon.setVisibility(View.GONE);
                                    gridview_sale_pic.setVisibility(View.GONE);
                                } else {
                                    if (cModel.getAttachFiles().size() == 0) {
                                        layout_rizhi_voice.setVisibility(View.GONE);
                                        fujian_sale_icon.setVisibility(View.GONE);
                                        gridview_sale_pic.setVisibility(View.GONE);
                                    } else {
                                        if (cModel.getAttachFiles().size() > 0) {
                                            // Only the first attachment's type picks the view. For
                                            // example, a list of [image, voice] shows the grid,
                                            // and the grid adapter is given the whole list, not
                                            // only the images.
                                            final FileModel fileModeage = cModel.getAttachFiles().get(0);//多个文件取第一个进行判断，若为图片，则遍历图片
                                            // Type "1" shows only the grid; any type other than
                                            // "1" to "4" leaves all three views as the layout set
                                            // them.
                                            if ("1".equals(fileModeage.getFileType())) {
                                                layout_rizhi_voice.setVisibility(View.GONE);
                                                fujian_sale_icon.setVisibility(View.GONE);
                                                gridview_sale_pic.setVisibility(View.VISIBLE);

                                                // GridView图片的显示
                                                dGridAdapter = new DeatilGridAdapter(
                                                        CrmCheckInfoActivty.this,
                                                        cModel.getAttachFiles());
                                                gridview_sale_pic.setAdapter(dGridAdapter);
                                            } else if ("2".equals(fileModeage.getFileType())) {
                                                // Type "2" shows the voice row with the clip length
                                                // as its label; for example, a VVLength of 12
                                                // displays 12s".
                                                layout_rizhi_voice.setVisibility(View.VISIBLE);
                                                fujian_sale_icon.setVisibility(View.GONE);
                                                gridview_sale_pic.setVisibility(View.GONE);
                                                check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
                                                check_voice.setText(fileModeage == null ? "0s\"" : fileModeage
                                                        .getVVLength() + "s\"");//显示语音长度

                                                // 语音播放类实例化
                                                if (voiceUtil == null) {
                                                    voiceUtil = new CrmVoiceUtil(
                                                            CrmCheckInfoActivty.this, voice,
                                                            CrmCheckInfoActivty.this);
                                                }
                                                check_voice.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The click passes the captured first attachment and
                                                        // the tapped checkbox to voiceUtil, which handles
                                                        // playback.
                                                        voiceUtil.onclickRecordVoice(fileModeage, (CheckBox) v);
                                                    }
                                                });

                                            } else if ("4".equals(fileModeage.getFileType())
                                                    || "3".equals(fileModeage.getFileType())) {
                                                layout_rizhi_voice.setVisibility(View.GONE);
                                                fujian_sale_icon.setVisibility(View.VISIBLE);
                                                gridview_sale_pic.setVisibility(View.GONE);
                                                fujian_sale_icon.setImageResource(FileTypeIcon
                                                        .getIconId(fileModeage.getFilePath()));
                                                fujian_sale_icon.setOnClickListener(new FileClickListener(
                                                        CrmCheckInfoActivty.this,
                                                        fileModeage.getFilePath(), fileModeage
                                                        .getFileKey()).setFileMD5(
                                                        fileModeage.getMd5()));
                                            }
                                        }
                                    }
                                }
                                break;

                            case 665:
                                // The header's position is saved before the reload so that the 666
                                // branch scrolls back to it once the new comment arrives.
                                Top = top_xuanfu_layout.getTop();
                                http_get_sale_pinglun();
                                // These two action strings are posted so that two other CRM
                                // screens can refresh themselves after the new comment.
                                LocalBroadcastManager.getInstance(CrmCheckInfoActivty.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh"));
                                LocalBroadcastManager.getInstance(CrmCheckInfoActivty.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.zonghengtianxia.CrmZongHengMainActivity.refresh"));
                                break;
                        }
                    } else if (msg.arg1 == 666) {
                        hideLoadingDlg();
                    }
                } catch (Exception e) {
                }
            }
        };
    }


    @Override
    public void onText(String msg) {
        // A text typed in the send bar is posted as comment request 665; failures are dropped by
        // the handler.
        http_create_sale_pinglun(msg);
    }

    @Override
    public void onVoice(String filePath, long length) {
        // The clip is wrapped in a single message with a fresh random uuid, and its length is cast
        // to int before being stored.
        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
        ImMsgLogModel voiceMsg = new ImMsgLogModel();
        voiceMsg.setVoiceMsg(new Date(), 3, filePath, (int) length);
        String uuid = UUID.randomUUID().toString();
        voiceMsg.uuid = uuid;
        imageMsgList.add(voiceMsg);
        sendMsgManager.sendMessage(imageMsgList);
        // This flag makes later non-empty comment loads broadcast the two refresh intents in the
        // 666 branch.
        isSendVoice = true;
    }

    @Override
    public void onGroupText(String group) {
    }

    @Override
    public void onMorePic(List<String> filePaths) {
        // Each path becomes its own message with its own uuid, and all are sent in one batch; an
        // empty list sends an empty batch.
        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
        for (int i = 0; i < filePaths.size(); i++) {
            ImMsgLogModel imageMsg = new ImMsgLogModel();
            imageMsg.setImageMsg(new Date(), 3, filePaths.get(i));

            String uuid = UUID.randomUUID().toString();
            imageMsg.uuid = uuid;

            imageMsgList.add(imageMsg);
        }
        sendMsgManager.sendMessage(imageMsgList);
    }

    @Override
    public void onPic(String filePath) {
        // Same shape as onVoice, but it builds an image message for the single picked path.
        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
        ImMsgLogModel imageMsg = new ImMsgLogModel();
        imageMsg.setImageMsg(new Date(), 3, filePath);
        String uuid = UUID.randomUUID().toString();
        imageMsg.uuid = uuid;
        imageMsgList.add(imageMsg);
        sendMsgManager.sendMessage(imageMsgList);

    }

    @Override
    public void onFile(String filePath) {
        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
        ImMsgLogModel fileMsg = new ImMsgLogModel();
        // Same single-message batch, built as a file message from the path.
        fileMsg.setFileMsg(new Date(), 3, filePath);
        String uuid = UUID.randomUUID().toString();
        fileMsg.uuid = uuid;
        imageMsgList.add(fileMsg);
        sendMsgManager.sendMessage(imageMsgList);
    }
    @Override
    public void clickBack(String value) {

    }

    /**
     * Names are joined with "、" and no trailing separator. For example, contacts A and B give
     * "A、B", one contact gives just its name, and an empty list gives "".
     */
    public String listToString(List<CrmContactSimpleModel> contactList) {//拼接联系人姓名
        String tags = "";
        for (int i = 0; i < contactList.size(); i++) {
            if ((i + 1) == contactList.size()) {
                tags += contactList.get(i).getName().toString();
            } else {
                tags += contactList.get(i).getName().toString() + "、";
            }
        }
        return tags;
    }

    /**
     * 结束语音放功能
     */
    @Override
    public void onBackNotify() {
    }

    /**
     * 触发事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that reach the activity go to the send bar, and its return value decides
        // whether they count as consumed.
        return sendBarManager.onTouchEvent(event);
    }



    @Override
    public void onCallBack(ImMsgLogModel item, String error, boolean notifySuccess) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回退出
        // The hardware back key does the same as the back button but skips hiding the keyboard;
        // returning true stops the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimationUtil.LeftIn(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown stops any playing clip, lets the send bar release its resources, and removes
        // the local receiver so that REFRESH no longer reaches a destroyed screen.
        super.onDestroy();
        if (voice != null && voice.isPlay()) {
            voice.stopPlaying();
        }
        if (sendBarManager != null) {
            sendBarManager.onDestroy();
        }

        // The null check covers the case where init never ran, so the receiver was never
        // registered.
        if (checkInListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sendBarManager != null) {
            // Results go to the send bar first, so it can finish actions it started from this
            // activity, and then to the base class.
            sendBarManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    protected void initBroadCast() {
        checkInListReceiver = new CheckInListReceiver();//动态注册广播接收者
        IntentFilter intentFilter = new IntentFilter();//  动态注册广播
        intentFilter.addAction(REFRESH);
        // LocalBroadcastManager delivers only within this app's process, so only in-app senders of
        // REFRESH reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
    }


    class CheckInListReceiver extends BroadcastReceiver {//接收广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored, so no request is
            // started for a closing screen.
            if (!isFinishing()) {
                String action = intent.getAction();
                if (REFRESH.equals(action)) {
                    //刷新评论列表
                    http_get_sale_pinglun();
                    // Top records where the header sits now, so the reloaded list scrolls back to
                    // it when the 666 response arrives.
                    Top = top_xuanfu_layout.getTop();
                }
            }
        }
    }


}
