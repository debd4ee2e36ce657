/*
 * Shows one sales activity record with its comment thread, keyed by the "SourceId" intent extra,
 * and lets the user add text, voice, image or file comments to it. init wires a send bar, a
 * message manager and the comment adapter, then starts the detail request (628) and the comment
 * request (629). Both replies arrive on the single httpHandler, which branches on msg.arg1 to fill
 * either the header views or the comment list. Posting a text comment (630) stores the sticky
 * header's top offset in Top, reloads the comments and broadcasts refresh intents to other
 * screens; the comment branch then scrolls back to Top. A local REFRESH broadcast triggers the
 * same reload, and onDestroy stops playback, tears down the send bar and unregisters the receiver.
 */
package com.eltatro.oa.ui.crm.customer;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.eltatro.oa.ui.crm.contact.adapter.CrmSaleInfoListAdapter.CrmCustomerInfoListBack;
import com.eltatro.oa.ui.crm.publicclass.adapter.DeatilGridAdapter;
import com.eltatro.oa.ui.crm.view.CrmSendBarManager1;
import com.eltatro.oa.ui.crm.view.CrmSendBarManager1.SendBarManagerLisnter;
import com.eltatro.oa.ui.crm.view.CrmSendMsgManager1;
import com.eltatro.oa.ui.crm.view.CrmSendMsgManager1.SendMsgManagerLisnter;
import com.eltatro.oa.ui.crm.view.CrmVoiceUtil;
import com.eltatro.oa.ui.crm.view.CrmVoiceUtil.BackNotifyCallBack;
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
import com.eltatro.oa.util.doman.crm.DynamicExtraDataForCheckIn;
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
 * 销售详情
 */
public class CrmCustomerSaleInfoActivty extends BaseCRMActivity implements OnClickListener,
        SendBarManagerLisnter, CrmCustomerInfoListBack, BackNotifyCallBack, SendMsgManagerLisnter {

    /**
     * One player instance, passed to the send bar, the comment adapter and CrmVoiceUtil so they
     * all share it; onDestroy stops it if it is still playing.
     */
    private ScheduleTalkVoice voice;
    public ImageLoader imageLoader = SysApp.getApp().getImageLoader();

    private LinearLayout top_xuanfu_layout;
    public LinearLayout wupinglun_layout;
    private LinearLayout tag_layout;
    private LinearLayout layout_comment;
    /**
     * Vertical scroll offset taken from top_xuanfu_layout just before a comment reload (in the 630
     * branch and the REFRESH receiver) and restored by the 629 branch through scrollTo. It starts
     * at 0, so the first comment load scrolls to the very top.
     */
    private int Top;
    private LinearLayout layout_rizhi_voice;
    private LinearLayout tv_label_layout;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_content;
    private TextView tv_voice;
    private TextView tv_time;
    private TextView tv_label;
    private TextView tv_comment_number;
    private TextView tv_lianxiren;
    private ImageView img_voice;
    private ImageView user_img;
    private ImageView fujian_sale_icon;
    private GridView gridview_sale_pic;
    public TextView guanlianren_num;
    public TextView zh_compare_name;

    /**
     * 发送操作栏
     */
    private CrmSendBarManager1 sendBarManager;
    /**
     * 发送消息管理器
     */
    private CrmSendMsgManager1 sendMsgManager;
    /**
     * SourceId belongs to this instance of the page and is used by its own requests; it is read
     * from the intent in init.
     */
    private String SourceId;
    /**
     * 增加刷新广播
     */
    public static final String REFRESH = "com.eltatro.oa.ui.crm.customer.CrmCustomerSaleInfoActivty.refresh";

    private TextView tv_contact;
    public List<String> lianxirens = new ArrayList<String>();
    private StickScrollView stickScrollView;

    /**
     * 适配器
     */
    CrmSaleInfoListAdapter adapter;
    /**
     * 接口请求处理回调
     */
    public HttpHandler httpHandler;
    private CustomListView mListView;
    /**
     * 是否发的语音， 是刷新对应的界面
     */
    private boolean isSendVoice = false;
    public CheckBox check_voice;
    public TextView pinlun_num;
    public DynamicExtraDataForCheckIn dCheckIn;
    /**
     * Created lazily, either by an img_voice click with an empty callback or by the voice branch
     * of the detail reply with this activity as callback. Both paths check for null, so whichever
     * runs first decides which callback is used.
     */
    private CrmVoiceUtil voiceUtil;
    /**
     * Registered in initBroadCast and unregistered in onDestroy only if it was created.
     */
    private CheckInListReceiver checkInListReceiver;
    private DeatilGridAdapter dGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initHttpHandler must run before init, because init starts
        // requests whose replies are posted to httpHandler. findViewById must run before
        // setListener and init, because both use the views.
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the page opens, and the window resizes when the keyboard
        // appears so the send bar stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.crm_activity_contact_sale_info);
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        title_name = ((TextView) findViewById(R.id.title_name));
        title_name.setText("销售记录详情");
        title_name.setTextColor(Color.parseColor("#FFCBBE"));
        rly_back = ((RelativeLayout) findViewById(R.id.rly_back));
        btn_right = (Button) findViewById(R.id.btn_right);
        // The right button is hidden but still gets this activity as its click listener; its id
        // falls into the default branch of onClick.
        btn_right.setVisibility(View.INVISIBLE);
        user_img = ((ImageView) this.findViewById(R.id.user_img));
        stickScrollView = (StickScrollView) findViewById(R.id.stickScrollView);
        top_xuanfu_layout = ((LinearLayout) findViewById(R.id.top_xuanfu_layout));
        tv_name = ((TextView) this.findViewById(R.id.tv_name));
        tv_type = ((TextView) this.findViewById(R.id.tv_type));
        tv_content = ((TextView) this.findViewById(R.id.tv_content));
        layout_rizhi_voice = ((LinearLayout) this.findViewById(R.id.layout_rizhi_voice));
        tv_label_layout = ((LinearLayout) this.findViewById(R.id.tv_label_layout));
        img_voice = ((ImageView) this.findViewById(R.id.img_voice));
        tv_voice = ((TextView) this.findViewById(R.id.tv_voice));
        tv_time = ((TextView) this.findViewById(R.id.tv_time));
        tv_label = ((TextView) this.findViewById(R.id.tv_label));
        tv_contact = ((TextView) this.findViewById(R.id.tv_contact));
        tv_lianxiren = ((TextView) this.findViewById(R.id.tv_lianxiren));
        layout_comment = ((LinearLayout) this.findViewById(R.id.layout_comment));
        tv_comment_number = ((TextView) this.findViewById(R.id.tv_comment_number));
        mListView = ((CustomListView) this.findViewById(R.id.mess_list));
        check_voice = ((CheckBox) this.findViewById(R.id.check_voice));
        pinlun_num = ((TextView) this.findViewById(R.id.pinlun_num));
        tag_layout = ((LinearLayout) this.findViewById(R.id.tag_layout));
        fujian_sale_icon = ((ImageView) this.findViewById(R.id.fujian_sale_icon));
        gridview_sale_pic = ((GridView) this.findViewById(R.id.gridview_sale_pic));
        guanlianren_num = ((TextView) this.findViewById(R.id.guanlianren_num));
        wupinglun_layout = ((LinearLayout) this.findViewById(R.id.wupinglun_layout));
        zh_compare_name = ((TextView) this.findViewById(R.id.zh_compare_name));
    }


    @Override
    protected void setListener() {
        rly_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        img_voice.setOnClickListener(this);
        // A finger down anywhere on the scroll view closes the keyboard. Returning false leaves
        // the event to the scroll view, so scrolling still works.
        stickScrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    @Override
    protected void init() {

        // Used as saleActivityId or Id in every request made by this page and handed to both
        // managers below; it is null if the extra is absent.
        SourceId = getIntent().getStringExtra("SourceId");
        // 初始化语音播放
        voice = new ScheduleTalkVoice();
        // 初始化发送操作栏
        sendBarManager = new CrmSendBarManager1();
        // The send bar reports typed text, recorded voice, pictures and files back through this
        // activity's SendBarManagerLisnter methods (onText, onVoice, onPic, onMorePic, onFile).
        sendBarManager.initBar(this, voice, this, mListView, SourceId, "crmtag", "customer_sale");

        // 初始化消息管理器
        sendMsgManager = new CrmSendMsgManager1(this, userModel, SourceId, 5);
        sendMsgManager.setSendMsgManagerLisnter(this);

        // 初始评论
        adapter = new CrmSaleInfoListAdapter(this);
        adapter.setTalkVoice(voice);
        adapter.setBack(this);
        mListView.setAdapter(adapter);

        // This dialog is closed only in the 629 branch of the handler, that is when the comment
        // list arrives, not when the detail arrives.
        showLoadingDlg("正在加载中...");
        // 请求详情接口
        http_get_sale();
        // 请求评论接口
        http_get_sale_pinglun();
        initBroadCast();

    }

    /**
     * 操作事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_voice:
                // On this path voiceUtil is only created, with a callback that does nothing; the
                // click itself plays nothing.
                if (voiceUtil == null) {
                    voiceUtil = new CrmVoiceUtil(CrmCustomerSaleInfoActivty.this, voice, new BackNotifyCallBack() {
                        @Override
                        public void onBackNotify() {

                        }
                    });
                }
                break;

            case R.id.rly_back:
                hideKeyboard();
                finish();
                // Same exit path as the hardware back key in onKeyDown: finish, then the slide
                // animation.
                AnimationUtil.LeftIn(this);
                break;

            default:
                break;
        }

    }


    /**
     * get 销售详情
     */
    public void http_get_sale() {
        // Replaces the inherited params map. http_get_sale_pinglun uses a local map instead, so it
        // leaves this field untouched.
        params = new HashMap<String, String>();
        params.put("saleActivityId", SourceId);
        // 628 comes back as msg.arg1 and selects the branch that fills the header views.
        AsyncHttpTask.execute(httpHandler, params, 628);
    }

    /**
     * get 销售的评论
     */
    public void http_get_sale_pinglun() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("saleActivityId", SourceId);
        // 629 selects the branch that rebuilds the comment list.
        AsyncHttpTask.execute(httpHandler, params, 629);
    }

    /**
     * 新建沟通评论
     */
    public void http_create_sale_pinglun(String content) {
        params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Id", SourceId);
        params.put("Content", content);
        // 630 selects the branch that records the scroll position, reloads comments and broadcasts
        // refreshes.
        AsyncHttpTask.execute(httpHandler, params, 630);
    }

    /**
     * 接口请求处理回调
     */
    @SuppressLint("HandlerLeak")
    protected void initHttpHandler() {
        httpHandler = new HttpHandler(this) {

            @Override
            public void handleMessage(Message msg) {

                try {
                    // A reply is used only when getError gives an empty string and getResult is
                    // non-null; otherwise no view changes. Any exception thrown while filling
                    // views is caught below, and the views updated before it keep their new
                    // values.
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);

                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            case 628:
                                // The model's user is dereferenced straight away for the name and
                                // avatar; the avatar is loaded asynchronously with rounded display
                                // options.
                                CrmSaleActivityDetailModel cModel = GsonUtil.getCrmSaleModel(result);
                                tv_name.setText(cModel.getUser().getName());
//                                添加用户的头像
                                imageLoader.displayImage(cModel.getUser().getLogoUrl(), user_img,
                                        OptionsUtil.TaskMemberRounded());

                                // An empty or null detail hides the content view; otherwise
                                // FaceUtil turns the text into a spannable string before it is
                                // shown.
                                if (!TextUtils.isEmpty(cModel.getDetail())) {
                                    tv_content.setVisibility(View.VISIBLE);
                                    tv_content.setText(FaceUtil.convertNormalStringToSpannableString(
                                            CrmCustomerSaleInfoActivty.this, cModel.getDetail()));
                                } else {
                                    tv_content.setVisibility(View.GONE);
                                }

                                tv_time.setText(TimeUtil.formatCrmTime(cModel.getCreatedTime()));
                                zh_compare_name.setText(cModel.getClientName());
//                                联系人名字的控制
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

//                                标签的控制
                                if (TextUtils.isEmpty(cModel.getTagName())) {
                                    tag_layout.setVisibility(View.GONE);
                                } else {
                                    tag_layout.setVisibility(View.VISIBLE);
                                    tv_label.setText(cModel.getTagName());
                                }
                                //fileType: 1图片, 2语音, 3和4附件
                                if (cModel.getFiles() == null) {
                                    layout_rizhi_voice.setVisibility(View.GONE);
                                    fujian_sale_icon.setVisibility(View.GONE);
                                    gridview_sale_pic.setVisibility(View.GONE);
                                }else if (cModel.getFiles().size() == 0) {
                                    layout_rizhi_voice.setVisibility(View.GONE);
                                    fujian_sale_icon.setVisibility(View.GONE);
                                    gridview_sale_pic.setVisibility(View.GONE);
                                } else if (cModel.getFiles().size() > 0) {
                                    final FileModel fileModeage = cModel.getFiles().get(0);
                                    if ("1".equals(fileModeage.getFileType())) {
                                        layout_rizhi_voice.setVisibility(View.GONE);
                                        fujian_sale_icon.setVisibility(View.GONE);
                                        gridview_sale_pic.setVisibility(View.VISIBLE);
                                        dGridAdapter = new DeatilGridAdapter(CrmCustomerSaleInfoActivty.this, cModel.getFiles());
                                        gridview_sale_pic.setAdapter(dGridAdapter);
                                    } else if ("2".equals(fileModeage.getFileType())) {
                                        layout_rizhi_voice.setVisibility(View.VISIBLE);
                                        fujian_sale_icon.setVisibility(View.GONE);
                                        gridview_sale_pic.setVisibility(View.GONE);
                                        check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
                                        // The label is the first file's voice length followed by
                                        // s", for example 12s" for a length of 12.
                                        check_voice.setText(fileModeage == null ? "0s\"" : fileModeage.getVVLength() + "s\"");
                                        if (voiceUtil == null) {
                                            voiceUtil = new CrmVoiceUtil(CrmCustomerSaleInfoActivty.this, voice, CrmCustomerSaleInfoActivty.this);
                                        }
                                        // The listener captures the first file model and hands it
                                        // and the tapped checkbox to voiceUtil, which was created
                                        // just above if it did not exist yet.
                                        check_voice.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                voiceUtil.onclickRecordVoice(fileModeage, (CheckBox)v);
                                            }
                                        });
                                    } else if ("4".equals(fileModeage.getFileType()) || "3".equals(fileModeage.getFileType())) {
                                        layout_rizhi_voice.setVisibility(View.GONE);
                                        fujian_sale_icon.setVisibility(View.VISIBLE);
                                        gridview_sale_pic.setVisibility(View.GONE);
                                        fujian_sale_icon.setImageResource(FileTypeIcon.getIconId(fileModeage.getFilePath()));
                                        // Tapping the icon opens the first file through
                                        // FileClickListener, using its path, key and MD5.
                                        fujian_sale_icon.setOnClickListener(new FileClickListener(CrmCustomerSaleInfoActivty.this, fileModeage.getFilePath(), fileModeage.getFileKey())
                                                .setFileMD5(fileModeage.getMd5()));
                                    }
                                }
                                break;
                            case 629:
                                // Closes the loading dialog opened in init; the detail reply never
                                // closes it.
                                hideLoadingDlg();
                                List<CrmUserCommentModel> lModels = GsonUtil.getCrmSaleTaglists(result);
                                // The count is set before the empty check. With no comments it
                                // reads "(0)" and the no-comment layout replaces the list.
                                pinlun_num.setText("(" + lModels.size() + ")");
                                if (lModels.size() == 0) {
                                    wupinglun_layout.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                } else {
                                    wupinglun_layout.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged(lModels);
                                    // Returns to the offset recorded before the reload. After the
                                    // first load Top is still 0.
                                    stickScrollView.scrollTo(0, Top);
                                    // isSendVoice is set in onVoice. The two refresh broadcasts go
                                    // out only when the reloaded list is non-empty.
                                    if (isSendVoice) {// 刷新联系人对应的界面
                                        LocalBroadcastManager.getInstance(CrmCustomerSaleInfoActivty.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh"));
                                        LocalBroadcastManager.getInstance(CrmCustomerSaleInfoActivty.this).sendBroadcast(
                                                new Intent("com.eltatro.oa.ui.crm.zonghengtianxia.CrmZongHengMainActivity.refresh"));
                                    }
                                }
                                break;
                            case 630:

                                // Recorded before the reload so that the 629 branch can scroll
                                // back to the sticky header's position.
                                Top = top_xuanfu_layout.getTop();

                                // 请求评论接口
                                http_get_sale_pinglun();
                                // These refresh broadcasts are sent right away, without waiting
                                // for the comment reload started above.
                                LocalBroadcastManager.getInstance(CrmCustomerSaleInfoActivty.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh"));
                                LocalBroadcastManager.getInstance(CrmCustomerSaleInfoActivty.this).sendBroadcast(
                                        new Intent("com.eltatro.oa.ui.crm.zonghengtianxia.CrmZongHengMainActivity.refresh"));
                                break;


                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }

        };
    }

    /**
     * 点击输入法发送回调
     */
    @Override
    public void onText(String text) {
        // Text typed into the send bar is posted as a comment on this sales record through request
        // 630.
        http_create_sale_pinglun(text);
    }

    /**
     * 发送语音
     */
    @Override
    public void onVoice(String fileName, long time) {
        // The recording is wrapped in one message with a fresh random uuid and sent as a one-item
        // batch. The 3 and the file name are passed as they stand, and the long duration is cast
        // to int.
        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();

        ImMsgLogModel voiceMsg = new ImMsgLogModel();
        voiceMsg.setVoiceMsg(new Date(), 3, fileName, (int) time);
        String uuid = UUID.randomUUID().toString();
        voiceMsg.uuid = uuid;
        imageMsgList.add(voiceMsg);
        sendMsgManager.sendMessage(imageMsgList);
        // Makes later non-empty comment loads also broadcast the two refresh intents.
        isSendVoice = true;
    }

    @Override
    public void onGroupText(String text) {

    }

    /**
     * 添加了多个图片
     */
    @Override
    public void onMorePic(List<String> filePathList) {

        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();

        // Builds one message per path, each with its own uuid, and sends them all as one batch. An
        // empty path list sends an empty batch.
        for (int i = 0; i < filePathList.size(); i++) {
            ImMsgLogModel imageMsg = new ImMsgLogModel();
            imageMsg.setImageMsg(new Date(), 3, filePathList.get(i));
            String uuid = UUID.randomUUID().toString();
            imageMsg.uuid = uuid;
            imageMsgList.add(imageMsg);
        }
        sendMsgManager.sendMessage(imageMsgList);
    }

    /**
     * 添加了一个图片
     */
    @Override
    public void onPic(String filePath) {

        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();

        ImMsgLogModel imageMsg = new ImMsgLogModel();
        // Same shape as onMorePic, but for a single image path.
        imageMsg.setImageMsg(new Date(), 3, filePath);
        String uuid = UUID.randomUUID().toString();
        imageMsg.uuid = uuid;
        imageMsgList.add(imageMsg);
        sendMsgManager.sendMessage(imageMsgList);
    }

    /**
     * 添加了文件
     */
    @Override
    public void onFile(String filePath) {
        List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();

        ImMsgLogModel fileMsg = new ImMsgLogModel();
        // Same shape as onPic, but the message is built with setFileMsg for a file path.
        fileMsg.setFileMsg(new Date(), 3, filePath);
        String uuid = UUID.randomUUID().toString();
        fileMsg.uuid = uuid;
        imageMsgList.add(fileMsg);
        sendMsgManager.sendMessage(imageMsgList);
    }

    @Override
    public void clickBack(String text) {

    }

    @Override
    public void onBackNotify() {

    }

    /**
     * 拦截触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event that reaches the activity goes to the send bar, and the send bar's
        // return value decides whether the event is consumed.
        return sendBarManager.onTouchEvent(event);
    }

    /**
     * List转String
     */
    public String listToString(List<CrmSaleActivityDetailContactModel> models) {
        // Joins contact names with "、" and no separator after the last one. For example, A, B, C
        // gives "A、B、C", one name gives just that name, and an empty list gives "".
        String result = "";
        for (int i = 0; i < models.size(); i++) {
            if (i + 1 == models.size()) {
                result += models.get(i).getName().toString();
            } else {
                result += models.get(i).getName().toString() + "、";
            }
        }
        return result;
    }

    @Override
    public void onCallBack(ImMsgLogModel item, String warn, boolean isOk) {

    }

    /**
     * 返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after finishing with the slide animation, the same as the title-bar
        // back button. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimationUtil.LeftIn(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁Activity
     */
    @Override
    protected void onDestroy() {
        // Stops any playing voice so audio does not continue after the page is gone.
        super.onDestroy();
        if (voice != null && voice.isPlay()) {
            voice.stopPlaying();
        }
        if (sendBarManager != null) {
            sendBarManager.onDestroy();
        }
        // The null check covers a destroy that happens before initBroadCast has run.
        if (checkInListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
        }
    }

    /**
     * 将返回结果交给发送操作栏处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The send bar sees results first, for example files or pictures picked from another
        // activity, before the base class handles them.
        if (sendBarManager != null) {
            sendBarManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers with LocalBroadcastManager, so only REFRESH intents sent inside this app reach the
     * receiver.
     */
    protected void initBroadCast() {
        checkInListReceiver = new CheckInListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
    }

    class CheckInListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the page is finishing are ignored, so no request is
            // started for a closing page.
            if (CrmCustomerSaleInfoActivty.this.isFinishing()) {
                return;
            }

            String action = intent.getAction();
            // A REFRESH reloads only the comments, not the sales detail, and records Top for the
            // 629 branch to scroll back to.
            if (REFRESH.equals(action)) {
                // 请求评论接口
                http_get_sale_pinglun();
                Top = top_xuanfu_layout.getTop();
            }
        }
    }


}
