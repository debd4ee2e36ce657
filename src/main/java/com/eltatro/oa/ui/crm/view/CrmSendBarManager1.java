/*
 * Runs a chat-style input bar for CRM screens that sends text, hold-to-talk voice clips, photos,
 * attachments and @-mentions. It binds to views already present in the host activity's layout.
 * Output leaves through the SendBarManagerLisnter callbacks, and sale tags fetched over HTTP fill
 * a popup that opens a write-sale screen. The host must call initBar first, because it resolves
 * every view and listener the other methods use. After that the host forwards its touch events to
 * onTouchEvent, forwards activity results to onActivityResult, and calls onDestroy at teardown.
 * The recording state (flag, btn_vocie, isShosrt) and the timed runnables on mHandler are shared
 * between the touch handling, stop/start and the hint animations.
 */
package com.eltatro.oa.ui.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.adapter.MenuBaseAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuItemAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuViewPagerAdapter;
import com.eltatro.oa.ui.chat.menu.MenuItemModel;
import com.eltatro.oa.ui.chat.util.SoundMeter;
import com.eltatro.oa.ui.crm.contact.CrmContactWriteSaleActivity;
import com.eltatro.oa.ui.crm.customer.CrmCustomerWriteSaleActivity;
import com.eltatro.oa.ui.crm.view.label.Tag;
import com.eltatro.oa.ui.crm.view.label.TagListView;
import com.eltatro.oa.ui.crm.view.label.TagView;
import com.eltatro.oa.ui.checkin.CheckInCreateAcitvity;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueListModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.listview.CustomListView;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance acts as click listener, text watcher, menu-item listener and touch listener, so
 * setListener can register `this` for every widget and all events route back into the same shared
 * state.
 */
public class CrmSendBarManager1 implements View.OnClickListener, TextWatcher,
        MenuItemAdapter.ItemOnClickListener, View.OnTouchListener {

    /**
     * Set only by the initBar overload that takes an UpOrDownRefreshListView. A SALE_TAGS_WRITE
     * result that carries data calls startRefresh on it.
     */
    private UpOrDownRefreshListView listviews;

    /**
     * Request code used when a tag row opens the write-sale activity. onActivityResult matches it
     * to refresh the list.
     */
    private static final int SALE_TAGS_WRITE = 10;
    private ImageButton chat_voice_btn, chat_keyborad_btn, chat_biaoqing_btn,
            chat_more_btn,chat_label_btn;
    private TextView chat_tv_record;
    private EditText chat_msg_et;
    private Button chat_send_btn;
    private LinearLayout linear_chat_face,linear_chat_label;
    private JazzyViewPager face_pager;
    private LinearLayout lly_menu;
    private CirclePageIndicator indicator, indicator_menu;
    private ViewPager menu_viewpage;
    private CustomListView mListView;
    private FaceUtil faceUtil;
    private InputMethodManager inputManger;
    private Activity mActivity;

    /**
     * Receives every outgoing message. The send button calls onText on it without a null check, so
     * it must be non-null before the user can press send.
     */
    private SendBarManagerLisnter sendBarManagerLisnter;// 发送Bar 输出

    /**
     * Player shared with the host. If it is playing when a new recording starts, playback is
     * stopped first.
     */
    private ScheduleTalkVoice voice;
    /**
     * Path returned by DialogUtils.showChooseTakePic when the camera item is chosen. The 10001
     * result sends it only if a file exists there.
     */
    private String PHOTO;

    private CustomListView customListView;//列表
    private String type;//类型
    private String crmType;

    /**
     * Callbacks the bar uses to hand finished input to the host. onVoice gets the recording's file
     * name and whole seconds, and onGroupText gets the typed "@" character.
     */
    public interface SendBarManagerLisnter {
        void onText(String string);//文本
        void onVoice(String voiceName, long seconds);//语音
        void onPic(String path);//图片
        void onMorePic(List<String> pathList);
        void onFile(String path);//附件
        void onGroupText(String remain);
    }

    /**
     * Passed to the write-sale activity as the "contactId" extra.
     */
    private String contactId;

    public CrmSendBarManager1() {

    }

    /**
     * Order matters: the HTTP handler must exist before http_get_sale_tag_list posts to it, views
     * must be resolved before listeners are attached, and init needs the face and menu views. This
     * is the only path that requests the tag list, so only here can the tag popup ever be built.
     */
    public void initBar(Activity mActivity, ScheduleTalkVoice voice,
                        SendBarManagerLisnter sendBarManagerLisnter,UpOrDownRefreshListView listviews,String contactId,String type,String crmType) {
        this.mActivity = mActivity;
        this.voice = voice;
        this.sendBarManagerLisnter = sendBarManagerLisnter;
        this.listviews = listviews;
        this.contactId = contactId;
        this.type = type;
        this.crmType = crmType;
        initHttpHandler();
        findViewById();
        setListener();
        init();
        http_get_sale_tag_list();
    }

    /**
     * Same setup as the other overload, but it stores a CustomListView and requests no sale tags.
     * tagPopupWindow stays null, so the label button only toggles panels, and listviews is not
     * assigned.
     */
    public void initBar(Activity mActivity, ScheduleTalkVoice voice,
                        SendBarManagerLisnter sendBarManagerLisnter,CustomListView customListView,String contactId,String type,String crmType) {
        this.mActivity = mActivity;
        this.voice = voice;
        this.sendBarManagerLisnter = sendBarManagerLisnter;
        this.customListView = customListView;
        this.contactId = contactId;
        this.type = type;
        this.crmType = crmType;
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    /**
     * Id sent to the check-in screen, as "contactId" or "clientId" depending on crmType. It stays
     * null until initSumId is called.
     */
    private String clientID_id;

    public void initSumId(String clientID_id) {
        this.clientID_id = clientID_id;
    }

    /**
     * Creates the amplitude meter, wires the emoji pager to the edit text, and fills the
     * attachment menu with three items. Their ids 2, 1 and 3 are matched in onClick(int,
     * MenuItemModel). The menu pager starts on page 0. The scale animation is built here, so it
     * exists before checkEdit or clickVoiceBtn can run it on a button.
     */
    private void init() {
        mSensor = new SoundMeter();
        faceUtil = new FaceUtil(mActivity, linear_chat_face, chat_msg_et,
                face_pager, indicator);
        faceUtil.initFacePage();

        mList.clear();
        mList.add(new MenuItemModel("照片", R.drawable.oa_selecter_crm_chat_pic, 2));
        mList.add(new MenuItemModel("拍照", R.drawable.oa_selecter_crm_chat_camera, 1));
        mList.add(new MenuItemModel("附件", R.drawable.oa_selecter_crm_chat_file, 3));
        initViewData(0);
        initAnimation();
    }

    private TagListView tagview;

    /**
     * Turns each CrmTagValueModel into a checked Tag carrying its ID's id and its name, then shows
     * the label button. It does nothing when tagview, the model or its list is null. An empty list
     * still shows the button with no tags.
     */
    public void initLabelData(CrmTagValueListModel model){
        if (tagview != null && model != null && model.getCrmTagValueModelList() != null) {

            List<Tag> list = new ArrayList<Tag>();

            for (int j = 0; j < model.getCrmTagValueModelList().size(); j++) {
                Tag tag = new Tag();
                tag.setId(model.getCrmTagValueModelList().get(j).getID().getId());
                tag.setChecked(true);
                tag.setTitle(model.getCrmTagValueModelList().get(j).getName());
                list.add(tag);
            }
            // This can reveal the label button even after findViewById hid it for type "crmtag".
            chat_label_btn.setVisibility(View.VISIBLE);
            tagview.setTags(list);
        }
    }

    /**
     * Stops a running recording and its pending runnables, then clears view references.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        stop();
        faceUtil.onDestroy();
        lly_menu = null;
        mListView.setAdapter(null);
        linear_chat_face = null;
        chat_voice_btn = null;
        chat_keyborad_btn = null;
        chat_tv_record = null;
        chat_msg_et = null;
        chat_biaoqing_btn = null;
        chat_more_btn = null;
        chat_send_btn = null;
        face_pager = null;
        indicator = null;
        indicator_menu = null;
        menu_viewpage = null;
        mListView = null;
        chat_record_volume = null;
        linear_chat_voice = null;
        chat_record_del_re = null;
        voice_rcd_hint_loading = null;
        voice_rcd_hint_rcding = null;
        voice_rcd_hint_tooshort = null;

        chat_record_img_cancel = null;
        chat_record_img_sc = null;
    }

    private ScaleAnimation animation;

    /**
     * Grows a view from zero to full size around its centre in 100 ms, overshooting slightly. The
     * send and more buttons share this instance when they reappear.
     */
    private void initAnimation() {
        animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100l);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
    }

    private PopupWindow tagPopupWindow;

    /**
     * The popup view is inflated once and its holder is stored as the view's tag, so later calls
     * reuse the same tag_layout. Each call appends one row per model and removes nothing, so
     * calling it twice with the same list shows every tag twice. The popup is not shown here; the
     * label button shows it. A null list throws, and the HTTP handler's catch absorbs the
     * exception.
     */
    private void showPopup(List<CrmTagValueModel> CrmTagValueModelList) {
        PopupViewHolder viewHolder = null;
        if (tagPopupWindow == null) {
            viewChatPop = mActivity.getLayoutInflater().inflate(R.layout.crm_tag_layout, null);
            tagPopupWindow = new PopupWindow(viewChatPop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder = new PopupViewHolder();
            viewHolder.tag_layout = (LinearLayout) viewChatPop.findViewById(R.id.tag_layout);
            viewChatPop.setTag(viewHolder);
        } else {
            viewHolder = (PopupViewHolder) viewChatPop.getTag();
        }
        // Set on every call, but it only affects the next show or dismiss.
        tagPopupWindow.setAnimationStyle(R.style.PopupAnimation);

        for (int i = 0; i < CrmTagValueModelList.size(); i++) {
            addTagsField(viewHolder.tag_layout, CrmTagValueModelList.get(i));
        }
    }

    /**
     * Root of the tag popup, holding its PopupViewHolder as the view tag.
     */
    protected View viewChatPop;

    /**
     * Views of one tag row in the popup.
     */
    class ViewHolder {
        public TextView crm_tag_text;
        public LinearLayout crm_item_layout;
    }

    public class PopupViewHolder {
        public LinearLayout tag_layout;
    }

    /**
     * Inflates a row, attaches it to the popup layout and labels it with the tag name. Clicking
     * the row closes the popup and opens the write-sale screen for the tag. The target class is
     * chosen by crmType: "contact" or "customer". The extras "TagName" and "contactId" travel with
     * it, and the result returns under SALE_TAGS_WRITE.
     */
    private void addTagsField(LinearLayout layout, final CrmTagValueModel cValueModel) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.crm_tag_item, null);
        ViewHolder holder = new ViewHolder();
        holder.crm_tag_text = (TextView) view.findViewById(R.id.crm_tag_text);
        holder.crm_item_layout = (LinearLayout) view.findViewById(R.id.crm_item_layout);
        layout.addView(view);
        view.setTag(holder);
        holder.crm_tag_text.setText(cValueModel.getName());

        holder.crm_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tagPopupWindow.isShowing()){
                    tagPopupWindow.dismiss();
                }
                Intent i = new Intent();
                if(crmType.equals("contact")){
                    i.setClass(mActivity, CrmContactWriteSaleActivity.class);
                }else if(crmType.equals("customer")){
                    i.setClass(mActivity, CrmCustomerWriteSaleActivity.class);
                }
                i.putExtra("TagName", cValueModel.getName());
                i.putExtra("contactId",contactId);
                mActivity.startActivityForResult(i, SALE_TAGS_WRITE);
            }
        });
    }

    /**
     * Every lookup goes through the activity, so its content view must already contain all these
     * ids. No result is checked for null. type must be non-null, because the "crmtag" comparison
     * runs on it, and that value hides the label button.
     */
    private void findViewById() {

        lly_menu = (LinearLayout) findViewById(R.id.lly_menu);
        linear_chat_face = (LinearLayout) findViewById(R.id.linear_chat_face);
        linear_chat_label = (LinearLayout) findViewById(R.id.linear_chat_label);
        tagview = (TagListView) findViewById(R.id.tagview);
        
        
        chat_voice_btn = (ImageButton) findViewById(R.id.chat_voice_btn);
        chat_label_btn = (ImageButton) findViewById(R.id.chat_label_btn);
        
        chat_keyborad_btn = (ImageButton) findViewById(R.id.chat_keyborad_btn);
        chat_tv_record = (TextView) findViewById(R.id.chat_tv_record);
        chat_msg_et = (EditText) findViewById(R.id.chat_msg_et);

        chat_biaoqing_btn = (ImageButton) findViewById(R.id.chat_biaoqing_btn);
        chat_more_btn = (ImageButton) findViewById(R.id.chat_more_btn);
        chat_send_btn = (Button) findViewById(R.id.chat_send_btn);

        face_pager = (JazzyViewPager) findViewById(R.id.face_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator_menu = (CirclePageIndicator) findViewById(R.id.indicator_menu);
        menu_viewpage = (ViewPager) findViewById(R.id.menu_viewpage);
        mListView = (CustomListView) findViewById(R.id.mess_list);
        chat_record_volume = (ImageView) findViewById(R.id.chat_record_volume);
        linear_chat_voice = (LinearLayout) findViewById(R.id.linear_chat_voice);
        chat_record_del_re = (LinearLayout) findViewById(R.id.chat_record_del_re);
        voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);

        chat_record_img_cancel = (ImageView) findViewById(R.id.chat_record_img_cancel);
        chat_record_img_sc = (ImageView) findViewById(R.id.chat_record_img_sc);
        
        if(type.equals("crmtag")){
            chat_label_btn.setVisibility(View.GONE);
        } else{
            chat_label_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Touch on the message list hides the panels and, on release, the keyboard. Touch on the edit
     * text only hides the panels. A tag click only shows a short message built from the tag's
     * title and id.
     */
    private void setListener() {
        chat_voice_btn.setOnClickListener(this);
        chat_keyborad_btn.setOnClickListener(this);
        chat_biaoqing_btn.setOnClickListener(this);
        chat_msg_et.addTextChangedListener(this);
        chat_msg_et.setOnTouchListener(this);
        chat_send_btn.setOnClickListener(this);
        chat_more_btn.setOnClickListener(this);
        mListView.setOnTouchListener(this);
        chat_label_btn.setOnClickListener(this);
        if(tagview!=null){
            tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
                @Override public void onTagClick(TagView tagView, Tag tag) {
                    T.showShort(mActivity,tag.getTitle()+":"+tag.getId());
                }
            });
        }
    }

    /**
     * Shadows View.findViewById by resolving ids against the whole activity window rather than a
     * single view.
     */
    private View findViewById(int resId) {
        return mActivity.findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_label_btn:
                // The popup exists only after the tag-list request has succeeded. It is anchored
                // at the bottom-left of the window, raised by 50 dp converted to pixels.
                if(tagPopupWindow!=null){
                    if (tagPopupWindow.isShowing()) {
                        tagPopupWindow.dismiss();
                    }else{
                        tagPopupWindow.showAtLocation(findViewById(R.id.chat_label_btn), Gravity.BOTTOM|Gravity.LEFT,0, GlobalFuction.dip2px(mActivity,50.0));
                        tagPopupWindow.isShowing();
                    }    
                }

                // Nothing in this class changes linear_chat_label's visibility, so which branch
                // runs depends on its layout state or on other code.
                linear_chat_face.setVisibility(View.GONE);
                if (linear_chat_label.getVisibility() == View.VISIBLE) {
                    if (chat_msg_et.getVisibility() == View.VISIBLE) {
                        showKeyboard(chat_msg_et);
                    }
                } else {
                    hideKeyboard();
                    lly_menu.setVisibility(View.GONE);
                }
                break;
            case R.id.chat_voice_btn:
                clickVoiceBtn();
                break;
            case R.id.chat_keyborad_btn:
                clickKeyboradBtn();
                break;
            case R.id.chat_biaoqing_btn:
                linear_chat_label.setVisibility(View.GONE);
                if (linear_chat_face.getVisibility() == View.VISIBLE) {
                    if (chat_msg_et.getVisibility() == View.VISIBLE) {
                        showKeyboard(chat_msg_et);
                    }
                    linear_chat_face.setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                    lly_menu.setVisibility(View.GONE);
                    linear_chat_face.setVisibility(View.VISIBLE);
                }
                break;

            // Tabs become spaces because a tab marks the end of an inserted mention name. Clearing
            // the field afterwards triggers onTextChanged, which swaps the send button back for
            // the more button. An empty field still calls onText, with an empty string.
            case R.id.chat_send_btn:// 发送text
                hideKeyboard();
                linear_chat_face.setVisibility(View.GONE);
                lly_menu.setVisibility(View.GONE);
                sendBarManagerLisnter.onText(chat_msg_et.getText().toString()
                        .trim().replace("\t", " "));
                chat_msg_et.setText("");
                break;

            // Opening the menu hides the keyboard and the emoji panel. Closing it restores the
            // keyboard only when the edit text is visible, that is, in text mode.
            case R.id.chat_more_btn:
                if (lly_menu.getVisibility() == View.VISIBLE) {
                    if (chat_msg_et.getVisibility() == View.VISIBLE) {
                        showKeyboard(chat_msg_et);
                    }
                    lly_menu.setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                    lly_menu.setVisibility(View.VISIBLE);
                    linear_chat_face.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Switches to hold-to-talk mode by swapping the edit text for the record label. btn_vocie=true
     * is what lets onTouchEvent start handling gestures. The more button animates in only if it
     * was hidden, for example because text had been typed.
     */
    public void clickVoiceBtn() {
        hideKeyboard();
        chat_voice_btn.setVisibility(View.GONE);
        chat_keyborad_btn.setVisibility(View.VISIBLE);
        chat_msg_et.setVisibility(View.GONE);
        chat_tv_record.setVisibility(View.VISIBLE);
        chat_biaoqing_btn.setVisibility(View.GONE);
        chat_send_btn.setVisibility(View.GONE);
        if (chat_more_btn.getVisibility() == View.GONE) {
            chat_more_btn.setVisibility(View.VISIBLE);
            chat_more_btn.startAnimation(animation);
        }
        lly_menu.setVisibility(View.GONE);
        linear_chat_face.setVisibility(View.GONE);
        btn_vocie = true;
    }

    /**
     * Returns to text mode and stops voice gestures. checkEdit then picks send or more from the
     * text still in the field, so a half-typed message keeps its send button.
     */
    public void clickKeyboradBtn() {
        btn_vocie = false;
        chat_voice_btn.setVisibility(View.VISIBLE);
        chat_keyborad_btn.setVisibility(View.GONE);
        chat_msg_et.setVisibility(View.VISIBLE);
        showKeyboard(chat_msg_et);
        chat_tv_record.setVisibility(View.GONE);
        chat_biaoqing_btn.setVisibility(View.VISIBLE);
        lly_menu.setVisibility(View.GONE);
        linear_chat_face.setVisibility(View.GONE);
        checkEdit(chat_msg_et.getText().toString().trim());
    }

    /**
     * 检测文件SD卡和网络
     *
     */
    private boolean checkSdCardAndNetWork() {
        if (!SDCardUtil.checkSDCardState()) {
            SDCardUtil.showSDCardError(mActivity);
        } else if (!NetUtil.isNetConnected(mActivity)) {
            Toast.makeText(mActivity, "网络连接不可用，请检查后重试！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Parts of the recording overlay: the delete zone and the three hints (loading, recording, too
     * short).
     */
    protected LinearLayout chat_record_del_re, voice_rcd_hint_loading,
            voice_rcd_hint_rcding, voice_rcd_hint_tooshort;

    protected ImageView chat_record_img_cancel, chat_record_img_sc;

    protected LinearLayout linear_chat_voice;

    /**
     * Only written when a recording ends. The duration is computed from it, and sdf formats the
     * end-time log line.
     */
    protected Date endVoiceT;
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * True during the 500 ms "too short" hint. A new press in that window cancels the pending hint
     * runnables and stops the meter at once.
     */
    protected boolean isShosrt = false;
    /**
     * Set by clickVoiceBtn, cleared by clickKeyboradBtn. onTouchEvent ignores every event while it
     * is false.
     */
    protected boolean btn_vocie = false;// if voice is press

    /**
     * 发送语音
     */
    @SuppressWarnings("static-access")
    public boolean onTouchEvent(MotionEvent event) {
        if (btn_vocie) {
            int[] location = new int[2];
            chat_tv_record.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
            int btn_rc_Y = location[1];// 获取组件当前位置的纵坐标
            int btn_rc_X = location[0];
            // 语音删除区域
            int[] del_location = new int[2];
            chat_record_img_cancel.getLocationInWindow(del_location); // 获取在当前窗口内的绝对坐标
            int del_Y = del_location[1];
            int del_x = del_location[0];
            if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                if (!checkSdCardAndNetWork()) {
                    return false;
                }
                // 判断手势按下的位置是否是语音录制按钮的范围内
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
                    if (voice != null && voice.isPlay()) {
                        voice.stopPlaying();
                    }
                    if (isShosrt) {
                        mHandler.removeCallbacksAndMessages(null);
                        isShosrt = false;
                        stop();
                    }
                    chat_tv_record
                            .setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                    linear_chat_voice.setVisibility(View.VISIBLE);
                    voice_rcd_hint_loading.setVisibility(View.VISIBLE);
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // The hint moves from "loading" to "recording" after 100 ms, unless a
                    // too-short state began in the meantime.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isShosrt) {
                                voice_rcd_hint_loading.setVisibility(View.GONE);
                                voice_rcd_hint_rcding
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100);
                    chat_record_img_cancel.setVisibility(View.VISIBLE);
                    chat_record_del_re.setVisibility(View.GONE);
                    // startVoiceT is the reference for the duration computed on release.
                    startVoiceT = new Date();
                    L.d("开始时间：", startVoiceT + "");
                    // The name is an underscore, a 14-digit local timestamp down to the second,
                    // and ".amr". Two recordings started in the same second get the same name.
                    String voiceDate = Long.parseLong(DateHelper.getDateString(new Date(), "yyyyMMddHHmmss")) + "";
                    voiceName = "_" + voiceDate + ".amr";
                    start(voiceName);
                    // Marks a recording in progress, so the next UP finishes or cancels it.
                    flag = 2;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
                chat_tv_record
                        .setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                // 删除和录音切换界面
                if (event.getY() >= del_Y
                        - chat_record_del_re.getHeight()
                        && event.getY() <= del_Y
                        && event.getX() >= del_x
                        && event.getX() <= del_x
                        + chat_record_del_re.getWidth()) {
                    linear_chat_voice.setVisibility(View.GONE);
                    chat_record_img_cancel.setVisibility(View.VISIBLE);
                    chat_record_del_re.setVisibility(View.GONE);
                    stop();
                    flag = 1;
                    // After a cancel, the file at chat_Voice_PATH plus voiceName is deleted if it
                    // exists, and no callback fires.
                    File file = new File(HttpConstants.chat_Voice_PATH
                            + voiceName);
                    if (file.exists()) {
                        file.delete();
                        L.d("Record", "删除文件，取消录用");
                    }
                } else {
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    endVoiceT = new Date();
                    L.d("结束时间：", sdf.format(new Date()));
                    flag = 1;
                    // 发送语音
                    long v = ((endVoiceT.getTime() - startVoiceT.getTime()) / 1000);
                    L.d("累计录音时间：", v + "");
                    // 判断录音的时间，时间太段给出提示，时间合适才发送
                    if (v < 1) {
                        isShosrt = true;
                        voice_rcd_hint_loading.setVisibility(View.GONE);
                        voice_rcd_hint_rcding.setVisibility(View.GONE);
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                voice_rcd_hint_tooshort
                                        .setVisibility(View.GONE);
                                linear_chat_voice.setVisibility(View.GONE);
                                isShosrt = false;
                                stop();
                            }
                        }, 500);
                        return false;
                    } else {
                        // The meter is stopped before the listener receives the name and length.
                        stop();
                        if (sendBarManagerLisnter != null) {
                            sendBarManagerLisnter.onVoice(voiceName, v);
                        }
                    }
                }
            }

            // Runs for every event, moves included, and can run after the branches above. When the
            // finger is above the record label, the delete zone replaces the cancel image. It is
            // highlighted and animated when the finger is inside the zone, using the same bounds
            // as the UP test.
            if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
                Animation mLitteAnimation = AnimationUtils.loadAnimation(
                        mActivity.getApplicationContext(), R.anim.cancel_rc);
                Animation mBigAnimation = AnimationUtils.loadAnimation(
                        mActivity.getApplicationContext(), R.anim.cancel_rc2);
                chat_record_img_cancel.setVisibility(View.GONE);
                chat_record_del_re.setVisibility(View.VISIBLE);
                chat_record_del_re
                        .setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
                // 判断手势移动到删除范围内
                if (event.getY() >= del_Y
                        - chat_record_del_re.getHeight()
                        && event.getY() <= del_Y
                        && event.getX() >= del_x
                        && event.getX() <= del_x
                        + chat_record_del_re.getWidth()) {
                    chat_record_del_re
                            .setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
                    chat_record_img_sc.startAnimation(mLitteAnimation);
                    chat_record_img_sc.startAnimation(mBigAnimation);
                }
            } else {

                // Finger back over the label: the cancel image returns and the zone loses its
                // background.
                chat_record_img_cancel.setVisibility(View.VISIBLE);
                chat_record_del_re.setVisibility(View.GONE);
                chat_record_del_re.setBackgroundResource(0);
            }
        }
        return btn_vocie;
    }

    /**
     * Volume level image. updateDisplay changes it during recording, and stop resets it to the
     * lowest level.
     */
    private ImageView chat_record_volume;

    /**
     * 录音变量
     *
     */
    protected SoundMeter mSensor;
    /**
     * Recording state read by onTouchEvent: 1 is idle, 2 is recording.
     */
    protected int flag = 1;
    /**
     * Written on each list touch-down.
     */
    private int startX = 0, startY = 0;
    protected String voiceName;
    protected Date startVoiceT;
    /**
     * Milliseconds between amplitude polls while recording.
     */
    protected int POLL_INTERVAL = 200;
    /**
     * Carries the poll, sleep and hint runnables. removeCallbacksAndMessages(null) in onDestroy
     * and on a new press clears all of them together.
     */
    protected Handler mHandler = new Handler();
    /**
     * Message 333 deletes the range [arg1, arg2) from the edit text, but only if the range is
     * non-empty, non-negative and still inside the text. beforeTextChanged posts it with a 50 ms
     * delay, so the deletion runs after the current edit has finished instead of inside the
     * watcher callback.
     */
    protected Handler mHandler_edit = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            if (msg.what == 333) {
                int del_start = msg.arg1;
                int del_end = msg.arg2;
                if (del_start >= 0 && del_end >= 0 && del_start < del_end) {
                    if (chat_msg_et.getText().length() >= del_end) {
                        chat_msg_et.getText().delete(del_start, del_end);
                    }
                }
            }
        }
    };

    /***
     * 录音controller
     */
    protected Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };
    /**
     * Whenever it runs, it ends the recording through stop. stop also removes it if it is still
     * pending.
     */
    protected Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };

    /**
     * Removes both runnables, stops the meter and resets the volume image. Any exception, such as
     * a view already nulled by onDestroy, is ignored, so stop can be called when nothing is
     * recording.
     */
    protected void stop() {
        try {
            mHandler.removeCallbacks(mSleepTask);
            mHandler.removeCallbacks(mPollTask);
            mSensor.stop();
            chat_record_volume.setImageResource(R.drawable.amp1);
        } catch (Exception e) {

        }
    }

    /**
     * The first poll runs 200 ms after the meter starts, and mPollTask then keeps the chain going.
     */
    protected void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * 更新音量展示
     *
     * @param signalEMA
     */
    protected void updateDisplay(double signalEMA) {
        switch ((int) signalEMA) {
            case 0:
            case 1:
                chat_record_volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                chat_record_volume.setImageResource(R.drawable.amp2);

                break;
            case 4:
            case 5:
                chat_record_volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                chat_record_volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                chat_record_volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                chat_record_volume.setImageResource(R.drawable.amp6);
                break;
            default:
                chat_record_volume.setImageResource(R.drawable.amp7);
                break;
        }
    }

    /**
     * Replacing the text fires the watcher, so the send or more button follows the new content.
     */
    public void setEditContent(String content) {
        chat_msg_et.setText(content);
    }

    public String getEditContent() {
        return chat_msg_et.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        String editContent = s.toString();
        if (editContent.length() > 0 && after == 0
                && editContent.charAt(start) == '\t') {
            int index = editContent.substring(0, start).lastIndexOf("@");
            L.d("onTextChanged", "#onTextChanged--index:" + index);
            if (index >= 0 && index < start) {
                android.os.Message msg = mHandler_edit.obtainMessage();
                msg.what = 333;
                msg.arg1 = index;
                msg.arg2 = start;
                mHandler_edit.sendMessageDelayed(msg, 50);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String editContent = s.toString();
        checkEdit(editContent);

        L.d("onTextChanged", "#onTextChanged--CharSequence:" + s);
        if (count == 1 && editContent.length() > 0
                && editContent.charAt(start) == '@') {
            if (start == 0
                    || (start > 0 && StringHelper.isEmailStr(String
                    .valueOf(editContent.charAt(start - 1))))) {
                if (sendBarManagerLisnter != null) {
                    sendBarManagerLisnter.onGroupText(String.valueOf(editContent
                            .charAt(start)));
                }
            }
        }

        chat_msg_et.getSelectionStart();

        // When the change is not a single character, the cursor moves to the end of it. Pasting 5
        // characters at 3 puts the cursor at 8, and a pure deletion (count 0) leaves it at start.
        if (count != 1 && count != -1) {
            chat_msg_et.setSelection(start + count);
        }
    }

    /**
     * Non-empty text shows the send button (animated only if it was hidden) and hides more. Empty
     * text does the reverse. In both cases the animation plays only on a change of visibility.
     */
    private void checkEdit(String editContent) {
        if (editContent.length() > 0) {
            if (chat_send_btn.getVisibility() == View.GONE) {
                chat_send_btn.startAnimation(animation);
                chat_send_btn.setVisibility(View.VISIBLE);
            }
            chat_more_btn.setVisibility(View.GONE);
        } else {
            chat_send_btn.setVisibility(View.GONE);
            if (chat_more_btn.getVisibility() == View.GONE) {
                chat_more_btn.startAnimation(animation);
                chat_more_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Menu items per pager page. The inner loop in initViewData also uses a literal 8, which must
     * match this value.
     */
    private int pageNum = 8;

    private List<MenuItemModel> mList = new ArrayList<MenuItemModel>();

    private List<MenuItemAdapter> adapterList = new ArrayList<MenuItemAdapter>();

    /**
     * Grid columns, so a full page of 8 items fills two rows of 4.
     */
    private int lineNum = 4;

    private ArrayList<View> viewList = null;

    /**
     * Page count is (size - 1) / 8 + 1. Three items give 1 page and nine give 2. An empty list
     * also gives 1, because -1 / 8 truncates to 0, so one empty grid is shown. The dot indicator
     * appears only when there is more than one page. pageId selects the initial page.
     */
    private void initViewData(int pageId) {
        // 底部指示点
        int size = mList == null ? 0 : mList.size();
        int page = (size - 1) / pageNum + 1;
        viewList = new ArrayList<View>();
        adapterList.clear();
        for (int i = 0; i < page; i++) {
            ArrayList<MenuItemModel> tempList = new ArrayList<MenuItemModel>();
            for (int j = 0; j < 8; j++) {
                int position = pageNum * i + j;
                if (position < size) {
                    tempList.add(mList.get(position));
                }
            }
            GridView createGridView = createGridView(tempList);
            viewList.add(createGridView);
        }

        MenuViewPagerAdapter mViewPageAdapter = new MenuViewPagerAdapter(
                viewList);
        menu_viewpage.setAdapter(mViewPageAdapter);
        indicator_menu.setViewPager(menu_viewpage);
        if (viewList.size() > 1) {
            indicator_menu.setVisibility(View.VISIBLE);
        } else {
            indicator_menu.setVisibility(View.INVISIBLE);
        }
        menu_viewpage.setCurrentItem(pageId);
    }

    /**
     * Each page gets its own adapter with this bar as its click listener, and the adapter is
     * recorded in adapterList. The parameter holds that page's slice and shadows the full mList
     * field.
     */
    private GridView createGridView(List<MenuItemModel> mList) {
        MenuItemAdapter mAdapter = new MenuItemAdapter(mActivity, mList, false);
        adapterList.add(mAdapter);
        mAdapter.setItemOnClickListener(this);
        GridView mGriaView = new GridView(mActivity);
        mGriaView.setSelector(android.R.color.transparent);
        mGriaView.setNumColumns(lineNum);
        mGriaView.setAdapter(mAdapter);
        return mGriaView;
    }

    @Override
    public void onClick(int type, MenuItemModel model) {
        // Only TYPE_INFO is handled. Menu id 6 opens check-in and needs crmType set. Its result
        // returns as REQUEST_CODE_CHECKIN.
        switch (type) {
            case MenuBaseAdapter.TYPE_INFO:
                if (model.getMenuId() == 2) {
                    DialogUtils.showChoosePic_Custom(mActivity);
                } else if (model.getMenuId() == 3) {
                    DialogUtils.showGetAttachmentDialog(mActivity);
                } else if (model.getMenuId() == 1) {
                    PHOTO = DialogUtils.showChooseTakePic(mActivity);
                }else if(model.getMenuId()==6){
                    //创建签到
                    Intent intent = new Intent(mActivity, CheckInCreateAcitvity.class);
                    if(crmType.equals("contact")){
                        intent.putExtra("type","lianxiren");
                        intent.putExtra("contactId", clientID_id);
                    }else if(crmType.equals("customer")){
                        intent.putExtra("type","kehu");
                        intent.putExtra("clientId", clientID_id);
                    }
                    mActivity.startActivityForResult(intent, REQUEST_CODE_CHECKIN);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        if (inputManger == null) {
            inputManger = (InputMethodManager) mActivity
                    .getSystemService(mActivity.INPUT_METHOD_SERVICE);
        }

        if (inputManger != null && mActivity.getCurrentFocus() != null) {
            final IBinder binder = mActivity.getCurrentFocus()
                    .getWindowToken();
            if (binder != null) {
                inputManger.hideSoftInputFromWindow(binder,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                mActivity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                WindowManager.LayoutParams attributes = mActivity.getWindow()
                        .getAttributes();
                attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            }
        }
    }

    /**
     * Asks for the keyboard implicitly on the given view. The request may be ignored if the view
     * lacks focus.
     */
    private void showKeyboard(View v) {
        if (inputManger == null) {
            inputManger = (InputMethodManager) mActivity
                    .getSystemService(mActivity.INPUT_METHOD_SERVICE);
        }
        inputManger.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Decides whether releasing a touch on the message list hides the keyboard. It is reset to
     * true on DOWN and UP, so a false set through setHide between them affects only that one
     * gesture.
     */
    boolean isHide = true;

    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mess_list:
                lly_menu.setVisibility(View.GONE);
                linear_chat_face.setVisibility(View.GONE);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        isHide = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isHide) {
                            hideKeyboard();
                        }
                        isHide = true;
                        break;
                }
                break;
            case R.id.chat_msg_et:
                lly_menu.setVisibility(View.GONE);
                linear_chat_face.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * Public so the host can start the member picker with it. The result inserts the chosen name
     * followed by a tab at the cursor.
     */
    public final static int REQUEST_CODE_GROUP = 9232;
    private static final int REQUEST_CODE_CHECKIN = 11;

    /**
     * Routes results from the screens this bar starts. Every branch that sends something also
     * closes the panels and clears the field.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The refresh depends only on data being non-null; resultCode is not checked.
            case SALE_TAGS_WRITE:
                if (data != null) {
                    listviews.startRefresh();
                }
                break;
            //创建签到消息
            case REQUEST_CODE_CHECKIN:
                linear_chat_face.setVisibility(View.GONE);
                lly_menu.setVisibility(View.GONE);
                chat_msg_et.setText("");
                break;
            case REQUEST_CODE_GROUP:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int selection = chat_msg_et.getSelectionStart();
                    GroupUserModel chooseUser = (GroupUserModel) data
                            .getSerializableExtra("chooseUser");
                    // The trailing tab lets beforeTextChanged later delete the whole "@name" as
                    // one unit. The cursor is placed right after it.
                    String string = chooseUser.getName() + "\t";
                    chat_msg_et.getText().insert(selection, string);
                    chat_msg_et
                            .setSelection(string.length() + selection);
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).showKeyboard();
                    }
                }
                break;
            // resultCode is not checked. The photo is sent only if a file exists at the path
            // captured when the camera was launched.
            case 10001:// 相机
                if (PHOTO != null) {
                    if (FileUtils.checkFilePathExists(PHOTO)) {
                        if (sendBarManagerLisnter != null) {
                            sendBarManagerLisnter.onPic(PHOTO);
                            linear_chat_face.setVisibility(View.GONE);
                            lly_menu.setVisibility(View.GONE);
                            chat_msg_et.setText("");
                        }
                    }
                }
                break;
            // The picked URI is turned into a file path. Panels and text are cleared even when no
            // path could be resolved.
            case 10002:// 相册
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    String picturePath = FileUtils.getPickedFilePath(mActivity, selectedImage);
                    if (picturePath != null && sendBarManagerLisnter != null) {
                        sendBarManagerLisnter.onPic(picturePath);
                    }
                    linear_chat_face.setVisibility(View.GONE);
                    lly_menu.setVisibility(View.GONE);
                    chat_msg_et.setText("");
                }
                break;
            // The chosen file goes to onPic when FileUtility.isPicType accepts its path, and to
            // onFile otherwise. Without a listener, nothing is sent and the panels stay as they
            // are.
            case 10004:// 附件
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (sendBarManagerLisnter != null) {
                        SdFileModel sdfilemodel = (SdFileModel) data.getSerializableExtra("sdfilemodel");
                        if(FileUtility.isPicType(sdfilemodel.getFilepath())){
                            sendBarManagerLisnter.onPic(sdfilemodel.getFilepath());
                        }else{
                            sendBarManagerLisnter.onFile(sdfilemodel.getFilepath());
                        }
                        linear_chat_face.setVisibility(View.GONE);
                        lly_menu.setVisibility(View.GONE);
                        chat_msg_et.setText("");
                    }
                }
                break;
            // Sends the whole "picList" list through onMorePic. A missing list leaves the bar
            // unchanged.
            case 10006:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> imgPaths = data.getStringArrayListExtra("picList");
                    if (imgPaths != null) {
                        if (sendBarManagerLisnter != null) {
                            sendBarManagerLisnter.onMorePic(imgPaths);
                        }
                        linear_chat_face.setVisibility(View.GONE);
                        lly_menu.setVisibility(View.GONE);
                        chat_msg_et.setText("");
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Request id 611 is the only case the handler acts on, and the reply fills the tag popup.
     */
    private void http_get_sale_tag_list() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("saleActivitytagValueList", "");
        AsyncHttpTask.execute(httpHandler, params, 611);
    }


    /**
     * The reply is processed only when the error is the empty string and the result is non-null.
     * Any exception, for example from parsing or a null tag list, is swallowed, which leaves the
     * popup unbuilt and the label button without a popup.
     */
    protected void initHttpHandler() {
        httpHandler = new HttpHandler(mActivity) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);

                    String result = getResult(msg);
                    String error = getError(msg);
                    if ("".equals(error)) {
                        if (result != null) {
                            switch (msg.arg1) {
                                case 611:
                                    CrmTagValueListModel cModel = GsonUtil.getCrmTagValueListModel(result);
                                    showPopup(cModel.getCrmTagValueModelList());
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Created by initHttpHandler during initBar and passed to AsyncHttpTask for the tag request.
     */
    public HttpHandler httpHandler;


}
