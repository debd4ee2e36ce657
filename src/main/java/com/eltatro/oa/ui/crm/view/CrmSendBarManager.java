/*
 * Runs a chat-style input bar inside a host Activity for CRM contact and customer follow-ups. It
 * toggles between typing and hold-to-record voice, opens an emoji panel through FaceUtil, a paged
 * action menu (photo, camera, attachment, task, approval, check-in) and a sale-tag popup whose
 * data is fetched over HTTP, and hands results to a SendBarManagerLisnter. initBar must run first
 * because every view is looked up in the Activity's current layout. onTouchEvent and
 * onActivityResult are plain public methods, so they act only when the host passes its events and
 * results to them. Recording state is kept in flag, btn_vocie and isShosrt, and every recording
 * timer shares mHandler.
 */
package com.eltatro.oa.ui.crm.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveCreateChooseActivity;
import com.eltatro.oa.ui.chat.adapter.MenuBaseAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuItemAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuViewPagerAdapter;
import com.eltatro.oa.ui.chat.menu.MenuItemModel;
import com.eltatro.oa.ui.chat.util.SoundMeter;
import com.eltatro.oa.ui.crm.contact.CrmContactWriteSaleActivity;
import com.eltatro.oa.ui.crm.customer.CrmCustomerWriteSaleActivity;
import com.eltatro.oa.ui.crm.publicclass.adapter.SaleTagAdapter;
import com.eltatro.oa.ui.crm.view.label.Tag;
import com.eltatro.oa.ui.crm.view.label.TagListView;
import com.eltatro.oa.ui.crm.view.label.TagView;
import com.eltatro.oa.ui.checkin.CheckInCreateAcitvity;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.TaskCreateNewActivity;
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
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click, text, menu-item and touch listener in setListener and
 * createGridView, so the onClick, onTextChanged and onTouch methods below receive events from the
 * bar's views and menu grids.
 */
public class CrmSendBarManager implements View.OnClickListener, TextWatcher, MenuItemAdapter.ItemOnClickListener,
        View.OnTouchListener {

    private Activity mActivity;
    /**
     * Maximum number of menu items on one pager page; with the six items added in init, everything
     * fits on one page.
     */
    private int pageNum = 8;

    /**
     * Column count for each menu GridView, so a full page of 8 items is laid out as 2 rows of 4.
     */
    private int lineNum = 4;

    /**
     * Menu entries, rebuilt in init; the third constructor argument is the menu id that
     * onClick(int, MenuItemModel) switches on.
     */
    private List<MenuItemModel> mList = new ArrayList<MenuItemModel>();

    /**
     * One adapter per menu page, cleared and refilled each time initViewData rebuilds the pages.
     */
    private List<MenuItemAdapter> adapterList = new ArrayList<MenuItemAdapter>();
    private ArrayList<View> viewList = null;
    /**
     * onActivityResult treats this request code as a returning member chooser and inserts the
     * chosen name at the cursor.
     */
    public static final int REQUEST_CODE_GROUP = 9232;

    private LinearLayout linear_chat_face, linear_chat_label;
    private ImageButton chat_voice_btn, chat_biaoqing_btn;
    private ImageButton chat_keyborad_btn, chat_label_btn;
    private EditText chat_msg_et;
    private Button chat_send_btn;
    private ImageButton chat_more_btn;
    private JazzyViewPager face_pager;
    private CirclePageIndicator indicator, indicator_menu;
    private LinearLayout lly_menu;
    private ViewPager menu_viewpage;
    private UpOrDownRefreshListView mListView;
    private TagListView tagview;
    private ScaleAnimation animation;
    // 录音所需
    private ScheduleTalkVoice voice;
    private TextView chat_tv_record;
    /**
     * Used only to format the release time in the recording log.
     */
    protected SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    // 发送语音布局
    protected LinearLayout linear_chat_voice, chat_record_del_re,
            voice_rcd_hint_loading, voice_rcd_hint_rcding,
            voice_rcd_hint_tooshort;
    protected SoundMeter mSensor;
    protected View viewChatPop;
    // 录音指示图
    private ImageView chat_record_volume;
    /**
     * True from a too-short release until its 500 ms cleanup runs; a new press in that window
     * cancels the pending cleanup and calls stop itself.
     */
    protected boolean isShosrt = false;
    /**
     * True while the bar is in voice mode; it gates all of onTouchEvent and is that method's
     * return value.
     */
    protected boolean btn_vocie = false;
    /**
     * Name of the clip being recorded; it is deleted from HttpConstants.chat_Voice_PATH on cancel,
     * or passed to onVoice on a normal release.
     */
    protected String voiceName;
    protected Date startVoiceT, endVoiceT;

    /**
     * Reset to true on each DOWN and UP on the message list; a caller can clear it through setHide
     * between those events so the next UP leaves the keyboard open.
     */
    boolean isHide = true;

    /**
     * 发送栏回调
     */
    private SendBarManagerLisnter sendBarManagerLisnter;
    private UpOrDownRefreshListView listviews;
    /**
     * Sent as the "contactId" extra to the write-sale screens opened from the tag popup and tag
     * items.
     */
    private String contactId;
    private String contact_name;
    private InputMethodManager inputManger;

    public HttpHandler httpHandler;
    public CrmTagValueListModel cListModel;
    public SaleTagAdapter saleTagAdapter;
    protected ImageView chat_record_img_cancel;
    protected ImageView chat_record_img_sc;
    /**
     * Compared with "crmtag" in findViewById, so it must be non-null before initBar reaches that
     * call.
     */
    private String type;
    /**
     * Compared with "contact" and "customer" to choose which write-sale, task, approval and
     * check-in extras are sent.
     */
    private String crmType;
    /**
     * Passed to the check-in screen, under "contactId" or "clientId" depending on crmType.
     */
    private String clientID_id;
    /**
     * Passed to the task and approval screens as the related contact or client ids.
     */
    private String clientID_model;

    /**
     * Request codes for the screens launched from the menu and the tag popup; the first three are
     * matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHECKIN = 0X000b;
    private static final int REQUEST_CODE_TASK = 0X000c;
    private static final int REQUEST_CODE_APPROVE = 0X000d;
    private static final int SALE_TAGS_WRITE = 0X0000000a;


    /**
     * 初始化发送栏
     *
     * @param activity
     * @param mListView
     * @param sendBarManagerLisnter
     */
    public void initBar(Activity activity, ScheduleTalkVoice voice, SendBarManagerLisnter sendBarManagerLisnter,
                        UpOrDownRefreshListView mListView, String contactId, String type, String crmType) {
        // Order matters: the HTTP handler must exist before the tag request at the end, type must
        // be stored before findViewById reads it, and views must be looked up before setListener
        // and init use them.
        this.mActivity = activity;
        this.voice = voice;
        this.sendBarManagerLisnter = sendBarManagerLisnter;
        this.listviews = mListView;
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
     * This setter and the two below only store values, which are read later when a menu item or
     * tag is clicked, so they must be called before the user can reach those actions.
     */
    public void initSumId(String clientID_id) {
        this.clientID_id = clientID_id;
    }

    public void initclientID_model(String clientID_model) {
        this.clientID_model = clientID_model;
    }

    public void initContactName(String contact_name) {
        this.contact_name = contact_name;
    }

    /**
     * 初始化
     */
    private void init() {
        // Creates the recorder used by start and stop, then the emoji pager bound to the edit box,
        // before the menu pages are built.
        mSensor = new SoundMeter();
        faceUtil = new FaceUtil(mActivity, linear_chat_face, chat_msg_et,
                face_pager, indicator);
        faceUtil.initFacePage();
        // Clearing first keeps a second call from adding a second set of menu entries.
        mList.clear();
        mList.add(new MenuItemModel("照片", R.drawable.oa_selecter_crm_chat_pic, 2));
        mList.add(new MenuItemModel("拍照", R.drawable.oa_selecter_crm_chat_camera, 1));
        mList.add(new MenuItemModel("附件", R.drawable.oa_selecter_crm_chat_file, 3));
        mList.add(new MenuItemModel("建任务", R.drawable.oa_selecter_crm_chat_task, 4));
        mList.add(new MenuItemModel("建审批", R.drawable.oa_selecter_crm_chat_approve, 5));
        mList.add(new MenuItemModel("签到", R.drawable.oa_selecter_crm_chat_checkin, 6));
        // Builds the menu pages and shows page 0; the pop-in animation used by checkEdit and
        // clickVoiceBtn is created right after.
        initViewData(0);
        initAnimation();
    }

    /**
     * 初始化跟进记录标签数据
     *
     * @param cTag
     */
    public void initLabelData(CrmTagValueListModel cTag) {
        // Does nothing unless the tag view exists in the layout and the model carries a list; each
        // entry becomes a checked Tag holding its id and name.
        if (tagview != null && cTag != null && cTag.getCrmTagValueModelList() != null) {
            List<Tag> tags = new ArrayList<Tag>();
            for (int i = 0; i < cTag.getCrmTagValueModelList().size(); i++) {
                Tag tag = new Tag();
                tag.setId(cTag.getCrmTagValueModelList().get(i).getID().getId());
                tag.setChecked(true);
                tag.setTitle(cTag.getCrmTagValueModelList().get(i).getName());
                tags.add(tag);
            }
            // Shows the label button whenever tags are set, even when findViewById hid it because
            // type was "crmtag".
            chat_label_btn.setVisibility(View.VISIBLE);
            tagview.setTags(tags);
        }
    }

    /**
     * Call this last: it removes every pending poll and hint callback on mHandler before the views
     * those callbacks touch are set to null, and stop is called while chat_record_volume still
     * exists.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        stop();
        faceUtil.onDestroy();
        lly_menu = null;
        // Detaches the list adapter while mListView is still set, just before the reference is
        // cleared.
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

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Scales from 0 to full size around the view's center in 100 ms with an overshoot, giving
        // the send and more buttons a pop-in when they appear.
        animation = new ScaleAnimation(0, 1f, 0, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Created lazily on the first showPopup call and reused afterwards, so its size is fixed by
     * the list passed the first time.
     */
    private PopupWindow tagPopupWindow;

    /**
     * Holder kept as the popup view's tag so later showPopup calls reuse the ListView without
     * looking it up again.
     */
    public class PopupViewHolder {
        public ListView tag_layout;
    }

    /**
     * 显示popup
     */
    private void showPopup(final List<CrmTagValueModel> CrmTagValueModelList) {
        // On the first call, fewer than 6 tags give a popup that wraps its content, while 6 or
        // more give a fixed 200 dp height so the list scrolls; for example, 8 tags get 200 dp.
        PopupViewHolder viewHolder;
        if (tagPopupWindow == null) {
            viewChatPop = mActivity.getLayoutInflater().inflate(R.layout.crm_tag_layout, null);
            if (CrmTagValueModelList.size() < 6) {
                tagPopupWindow = new PopupWindow(viewChatPop,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                tagPopupWindow = new PopupWindow(viewChatPop,
                        ViewGroup.LayoutParams.WRAP_CONTENT, GlobalFuction.dip2px(mActivity, 200.0));
            }
            viewHolder = new PopupViewHolder();
            viewHolder.tag_layout = (ListView) viewChatPop.findViewById(R.id.tag_layout);
            viewChatPop.setTag(viewHolder);
        } else {
            // Reuses the holder stored on the first call; viewChatPop is still the inflated popup
            // view at this point.
            viewHolder = (PopupViewHolder) viewChatPop.getTag();
        }
        if (tagPopupWindow.isShowing()) {
            tagPopupWindow.dismiss();
        }
        tagPopupWindow.setFocusable(true);
        tagPopupWindow.setTouchable(true);
        // A background drawable is set so the focusable popup can be dismissed by a touch outside
        // it or by the back key.
        tagPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        tagPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The label button only supplies the window to attach to; the popup sits at the window's
        // bottom-left corner, raised by 50 dp.
        tagPopupWindow.showAtLocation(
                findViewById(R.id.chat_label_btn), Gravity.LEFT | Gravity.BOTTOM, 0,
                GlobalFuction.dip2px(mActivity, 50.0));

        // A new adapter is built on every call, so the list always shows the tags passed in this
        // time.
        saleTagAdapter = new SaleTagAdapter(mActivity, CrmTagValueModelList);
        viewHolder.tag_layout.setAdapter(saleTagAdapter);
        // A tapped row closes the popup and opens the contact or customer write-sale screen with
        // that tag's name and contactId; only the contact screen also gets contact_name.
        viewHolder.tag_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (tagPopupWindow.isShowing()) {
                    tagPopupWindow.dismiss();
                }
                Intent i = new Intent();
                if (crmType.equals("contact")) {
                    i.setClass(mActivity, CrmContactWriteSaleActivity.class);
                    i.putExtra("contact_name", contact_name);
                } else if (crmType.equals("customer")) {
                    i.setClass(mActivity, CrmCustomerWriteSaleActivity.class);
                }
                i.putExtra("TagName", CrmTagValueModelList.get(arg2).getName());
                i.putExtra("contactId", contactId);
                mActivity.startActivityForResult(i, SALE_TAGS_WRITE);
            }
        });
    }

    /**
     * Holder for one inflated tag item, attached to the view as its tag.
     */
    class ViewHolder {
        public LinearLayout crm_item_layout;
        public TextView crm_tag_text;
    }

    /**
     * 添加跟进记录的标签分类
     */
    private void addTagsField(LinearLayout group, final CrmTagValueModel cValueModel) {
        // Inflates one tag item, appends it to group and labels it; a tap closes the tag popup and
        // opens the write-sale screen with this tag's name and contactId, but without
        // contact_name.
        ViewHolder tagHolder;
        View view = mActivity.getLayoutInflater().inflate(R.layout.crm_tag_item, null);
        tagHolder = new ViewHolder();

        tagHolder.crm_tag_text = (TextView) view.findViewById(R.id.crm_tag_text);
        tagHolder.crm_item_layout = (LinearLayout) view.findViewById(R.id.crm_item_layout);
        group.addView(view);
        view.setTag(tagHolder);
        tagHolder.crm_tag_text.setText(cValueModel.getName());

        tagHolder.crm_item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (tagPopupWindow.isShowing()) {
                    tagPopupWindow.dismiss();
                }
                Intent i = new Intent();
                if (crmType.equals("contact")) {
                    i.setClass(mActivity, CrmContactWriteSaleActivity.class);
                } else if (crmType.equals("customer")) {
                    i.setClass(mActivity, CrmCustomerWriteSaleActivity.class);
                }
                i.putExtra("TagName", cValueModel.getName());
                i.putExtra("contactId", contactId);
                mActivity.startActivityForResult(i, SALE_TAGS_WRITE);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        // Every view comes from the host Activity's current layout, so that layout must contain
        // all these ids before initBar is called.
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

        mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_list);

        chat_record_volume = (ImageView) findViewById(R.id.chat_record_volume);
        linear_chat_voice = (LinearLayout) findViewById(R.id.linear_chat_voice);
        // 发送语音布局
        chat_record_del_re = (LinearLayout) findViewById(R.id.chat_record_del_re);
        voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        chat_record_img_cancel = (ImageView) findViewById(R.id.chat_record_img_cancel);
        chat_record_img_sc = (ImageView) findViewById(R.id.chat_record_img_sc);
        // "crmtag" hides the label button from the start; any other value shows it.
        if (type.equals("crmtag")) {
            chat_label_btn.setVisibility(View.GONE);
        } else {
            chat_label_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes clicks on the bar's buttons, text changes and touches on the edit box, and touches on
     * the message list to this object.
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
        // The tag view is optional; when present, tapping a tag only shows a short toast with its
        // title and id.
        if (tagview != null) {
            tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {

                @Override
                public void onTagClick(TagView view, Tag tag) {
                    T.showShort(mActivity, tag.getTitle() + ":" + tag.getId());
                }
            });
        }
    }

    /**
     * Looks ids up in the Activity's content, not in a view owned by this class.
     */
    private View findViewById(int resId) {
        return mActivity.findViewById(resId);
    }

    /**
     * Camera output path returned by the take-picture dialog; result code 10001 sends it only if
     * the file exists.
     */
    private String PHOTO = null;
    private FaceUtil faceUtil;

    @Override
    public void onClick(View v) {
        // The emoji, tag and action-menu panels are toggled so that opening one hides the keyboard
        // and the menu, and closing one brings the keyboard back when the edit box is showing.
        switch (v.getId()) {
            // 点击标签按钮
            case R.id.chat_label_btn:
                // The tag popup can only open after the tag request has filled cListModel; before
                // that, this branch only adjusts panels and the keyboard.
                if (cListModel != null) {
                    showPopup(cListModel.getCrmTagValueModelList());
                }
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
            // 点击语音或者键盘按钮 切换输入状态
            case R.id.chat_voice_btn:
                clickVoiceBtn();
                break;
            // 点击语音或者键盘按钮 切换输入状态
            case R.id.chat_keyborad_btn:
                clickKeyboradBtn();
                break;
            // 点击表情按钮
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
            // 点击发送消息按钮
            case R.id.chat_send_btn:
                // Send closes the keyboard and panels first, so the bar is left in plain typing
                // state once the text is handed off.
                hideKeyboard();
                linear_chat_face.setVisibility(View.GONE);
                lly_menu.setVisibility(View.GONE);
                // Tabs, which end inserted @member names, become spaces; for example " @Ann\thi "
                // is trimmed and sent as "@Ann hi". The listener is called without a null check,
                // so initBar must be given one.
                sendBarManagerLisnter.onText(chat_msg_et.getText().toString()
                        .trim().replace("\t", " "));
                chat_msg_et.setText("");

                break;
            case R.id.chat_more_btn:
                // Toggles the action menu: closing it returns to the keyboard when the edit box is
                // visible, and opening it hides the keyboard and the emoji panel.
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
            default:
                break;
        }
    }

    /**
     * 录音
     */
    public void clickVoiceBtn() {
        // Switches to voice mode: the edit box, emoji and send buttons give way to the
        // hold-to-record label, and the more button pops in if it was hidden.
        hideKeyboard();
        chat_voice_btn.setVisibility(View.GONE);
        chat_keyborad_btn.setVisibility(View.VISIBLE);
        chat_msg_et.setVisibility(View.GONE);
        chat_tv_record.setVisibility(View.VISIBLE);
        chat_biaoqing_btn.setVisibility(View.GONE);
        chat_send_btn.setVisibility(View.GONE);
        // The send button is hidden in voice mode, so the more button is shown here to keep one
        // action button beside the input.
        if (chat_more_btn.getVisibility() == View.GONE) {
            chat_more_btn.setVisibility(View.VISIBLE);
            chat_more_btn.startAnimation(animation);
        }
        lly_menu.setVisibility(View.GONE);
        linear_chat_face.setVisibility(View.GONE);
        btn_vocie = true;
    }

    /**
     * 切换到键盘输入
     */
    public void clickKeyboradBtn() {
        // Leaving voice mode stops onTouchEvent from reacting before the typing views are shown
        // again.
        btn_vocie = false;
        chat_voice_btn.setVisibility(View.VISIBLE);
        chat_keyborad_btn.setVisibility(View.GONE);
        chat_msg_et.setVisibility(View.VISIBLE);
        showKeyboard(chat_msg_et);
        chat_tv_record.setVisibility(View.GONE);
        chat_biaoqing_btn.setVisibility(View.VISIBLE);
        lly_menu.setVisibility(View.GONE);
        linear_chat_face.setVisibility(View.GONE);
        // Brings back the send or more button to match any text still in the box, since voice mode
        // hid the send button.
        checkEdit(chat_msg_et.getText().toString().trim());
    }

    /**
     * 检查SD卡和网络
     *
     * @return
     */
    private boolean checkSdCardAndNetWork() {
        // 检测SD卡是否安插
        boolean isSuccess = true;
        // The SD card is checked first, and the network only when the card is ready, so at most
        // one error message is shown.
        if (!SDCardUtil.checkSDCardState()) {
            SDCardUtil.showSDCardError(mActivity);
            isSuccess = false;
        } else {
            // 检测网络状态
            if (!NetUtil.isNetConnected(mActivity)) {
                Toast.makeText(mActivity, "网络连接不可用，请检查后重试！",
                        Toast.LENGTH_SHORT).show();
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * A press below and to the right of the record label's top-left corner starts recording, and a
     * release ends it; throughout, moving above the label shows the cancel area. For example,
     * holding for 2.4 s and releasing outside the cancel area sends the clip with a duration of 2
     * s.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // 当按下语音按钮时。
        if (btn_vocie) {
            // 定位语音按钮的坐标
            int[] location = new int[2];
            // Window positions of the record label and the cancel icon are read on every event, so
            // the hit tests follow the current layout.
            chat_tv_record.getLocationInWindow(location);
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            int[] del_location = new int[2];
            chat_record_img_cancel.getLocationInWindow(del_location);
            int del_Y = del_location[1];
            int del_x = del_location[0];
            // flag makes DOWN and UP pair up: only a DOWN with flag 1 starts recording, and only
            // an UP with flag 2 ends it.
            if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                // With no SD card or network, nothing starts and flag stays 1, so the following UP
                // is ignored.
                if (!checkSdCardAndNetWork()) {
                    return false;
                }
                // 判断是否在范围内
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
                    // 播放暂停播放
                    if (voice != null) {
                        if (voice.isPlay()) {
                            voice.stopPlaying();// 关闭动画
                        }
                    }
                    // A press during the too-short cleanup window cancels that cleanup and stops
                    // the previous recording before a new one starts.
                    if (isShosrt) {
                        mHandler.removeCallbacksAndMessages(null);
                        isShosrt = false;
                        stop();
                    }
                    // 改变按钮背景
                    chat_tv_record
                            .setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                    linear_chat_voice.setVisibility(View.VISIBLE);
                    // 显示加载图片
                    voice_rcd_hint_loading.setVisibility(View.VISIBLE);
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // 开始录制定时器100毫秒后改变图标
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            // The loading hint becomes the recording hint after 100 ms, unless a
                            // too-short release has already replaced the hints.
                            if (!isShosrt) {
                                voice_rcd_hint_loading.setVisibility(View.GONE);
                                voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100);

                    chat_record_img_cancel.setVisibility(View.VISIBLE);
                    chat_record_del_re.setVisibility(View.GONE);
                    // 开始录制
                    startVoiceT = new Date();
                    L.d("开始时间：", "" + startVoiceT);
                    // The clip name is "_" followed by the 14-digit date stamp and ".amr", so each
                    // second gives a distinct name.
                    String voiceDate = "" + Long.parseLong(DateHelper.getDateString(new Date(), "yyyyMMddHHmmss"));
                    voiceName = "_" + voiceDate + ".amr";
                    start(voiceName);
                    // Marks the recording as started so the next UP ends it.
                    flag = 2;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行
                // 还原按钮背景
                chat_tv_record
                        .setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                // The cancel area spans del_x to del_x plus its width horizontally, and the height
                // of chat_record_del_re just above del_Y vertically.
                if (event.getY() >= (del_Y - chat_record_del_re.getHeight())
                        && event.getY() <= del_Y && event.getX() >= del_x
                        && event.getX() <= (chat_record_del_re.getWidth() + del_x)) {

                    // 在取消区域内松开，取消录音并删除文件
                    linear_chat_voice.setVisibility(View.GONE);
                    chat_record_img_cancel.setVisibility(View.VISIBLE);
                    chat_record_del_re.setVisibility(View.GONE);
                    stop();
                    flag = 1;
                    // A cancelled clip is stopped before its file is deleted, so nothing is passed
                    // to onVoice.
                    File file = new File(
                            HttpConstants.chat_Voice_PATH + voiceName);
                    if (file.exists()) {
                        file.delete();
                        L.d("Record", "删除文件，取消录用");
                    }
                } else {
                    voice_rcd_hint_rcding.setVisibility(View.GONE);

                    endVoiceT = new Date();
                    L.d("结束时间：", "" + sdf.format(new Date()));
                    flag = 1;
                    // Duration in whole seconds, truncated: 1.8 s gives 1 and is sent, while 0.9 s
                    // gives 0 and takes the too-short branch.
                    long time = (endVoiceT.getTime() - startVoiceT.getTime())
                            / 1000;
                    L.d("累计录音时间：", "" + time);

                    // A too-short recording shows its hint for 500 ms and then hides the panel.
                    // stop() runs after that delay, or earlier if a new press starts recording,
                    // and the clip is never passed to onVoice.
                    if (time < 1) {
                        isShosrt = true;
                        voice_rcd_hint_loading.setVisibility(View.GONE);
                        voice_rcd_hint_rcding.setVisibility(View.GONE);
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                voice_rcd_hint_tooshort
                                        .setVisibility(View.GONE);
                                linear_chat_voice.setVisibility(View.GONE);
                                isShosrt = false;
                                stop();
                            }
                        }, 500);
                        return false;
                    }

                    stop();
                    if (sendBarManagerLisnter != null) {
                        sendBarManagerLisnter.onVoice(voiceName, time);
                    }
                }
            }
            // 手指移到录音按钮上方时显示取消区域
            if (event.getY() < btn_rc_Y) {
                // Only reached in voice mode, for every event type; above the label the cancel
                // area replaces the cancel icon and is highlighted when the finger is inside it.
                Animation mLitteAnimation = AnimationUtils.loadAnimation(
                        mActivity.getApplicationContext(), R.anim.cancel_rc);
                Animation mBigAnimation = AnimationUtils.loadAnimation(
                        mActivity.getApplicationContext(), R.anim.cancel_rc2);
                chat_record_img_cancel.setVisibility(View.GONE);
                chat_record_del_re.setVisibility(View.VISIBLE);
                chat_record_del_re
                        .setBackgroundResource(R.drawable.voice_rcd_cancel_bg);

                // The first branch is left empty, so outside the cancel rectangle the plain
                // background set above is kept.
                if (event.getY() < (del_Y - chat_record_del_re.getHeight())
                        || event.getY() > del_Y || event.getX() < del_x
                        || event.getX() > (chat_record_del_re.getWidth() + del_x)) {

                } else {

                    chat_record_del_re
                            .setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
                    chat_record_img_sc.startAnimation(mLitteAnimation);
                    chat_record_img_sc.startAnimation(mBigAnimation);

                }
            } else {
                // Below the label's top edge, the cancel icon is restored and the cancel area
                // hidden with its background cleared.
                chat_record_img_cancel.setVisibility(View.VISIBLE);
                chat_record_del_re.setVisibility(View.GONE);
                chat_record_del_re.setBackgroundResource(0);
            }
        }
        // Returns true in voice mode so the caller can treat the event as consumed; the early
        // returns above give false.
        return btn_vocie;
    }

    /**
     * 1 when idle and 2 while recording.
     */
    protected int flag = 1;
    /**
     * Shared by the amplitude poll and the recording-hint runnables, so
     * removeCallbacksAndMessages(null) on it cancels all of them at once.
     */
    protected Handler mHandler = new Handler();
    /**
     * Milliseconds between amplitude reads while recording.
     */
    protected int POLL_INTERVAL = 200;
    /**
     * Reposts itself after every update, so the volume icon refreshes every 200 ms until stop
     * removes it.
     */
    protected Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };
    protected Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    private int startX = 0;
    private int startY = 0;

    /**
     * 停止录音
     */
    protected void stop() {
        // Exceptions are swallowed, so stop can run again, for example from the delayed too-short
        // cleanup after a new press has already stopped the recorder.
        try {
            mHandler.removeCallbacks(mSleepTask);
            mHandler.removeCallbacks(mPollTask);
            mSensor.stop();
            chat_record_volume.setImageResource(R.drawable.amp1);
        } catch (Exception e) {
        }
    }

    /**
     * 开始录音
     *
     * @param name
     */
    protected void start(String name) {
        // The recorder gets only the file name; the first volume update comes one poll interval
        // later.
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * The amplitude is truncated to an int and mapped in pairs onto seven icons; for example, 5.7
     * becomes 5 and shows amp3, and 12 or more, or any negative value, falls to amp7.
     */
    protected void updateDisplay(double signalEMA) {
        switch ((int) signalEMA) {// 将录音大小分成7类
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
     * Message 333 removes the range [arg1, arg2) from the edit box, and only when that range is
     * valid and still lies within the current text.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler_edit = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            if (msg.what == 333) {// 切割字符串
                int del_start = msg.arg1;
                int del_end = msg.arg2;
                // The length check guards against text that has shrunk during the 50 ms delay, for
                // example after a later deletion.
                if (del_start >= 0 && del_end >= 0 && del_start < del_end) {
                    if (chat_msg_et.getText().length() >= del_end)
                        chat_msg_et.getText().delete(del_start, del_end);
                }
            }
        }
    };

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence editable, int start, int count,
                                  int after) {
        // The deletion is queued on mHandler_edit instead of being done here, so it runs after the
        // current edit has been applied to the text.
        String msg2 = editable.toString();
        if (msg2.length() > 0) {
            // 删除@成员结尾的制表符时，整段删除该成员名
            if (after == 0 && msg2.charAt(start) == '\t') {
                // Only the text before the tab is searched, so the nearest "@" to its left marks
                // where the name starts.
                int index = msg2.substring(0, start).lastIndexOf("@");
                L.d("onTextChanged", "#onTextChanged--index:" + index);
                if (index >= 0 && index < start) {
                    Message msg = mHandler_edit.obtainMessage();
                    msg.what = 333;
                    msg.arg1 = index;
                    msg.arg2 = start;
                    mHandler_edit.sendMessageDelayed(msg, 50);
                }
            }
        }
    }

    /**
     * 输入框文字改变监听
     */
    @Override
    public void onTextChanged(CharSequence editable, int s, int start, int lengs) {
        // Per TextWatcher, s is the start offset, start the count of replaced characters and lengs
        // the count of inserted ones; the send and more buttons follow the new text first.
        String msg = editable.toString();
        checkEdit(msg);
        L.d("onTextChanged", "#onTextChanged--CharSequence:" + editable);

        // A single typed "@" at the start, or after a character that StringHelper.isEmailStr
        // accepts, is reported through onGroupText.
        if (lengs == 1 && msg.length() > 0
                && msg.charAt(s) == '@'
                && (s == 0 || (s > 0 && StringHelper.isEmailStr(String
                .valueOf(msg.charAt(s - 1)))))) {
            if (sendBarManagerLisnter != null)
                sendBarManagerLisnter.onGroupText(String
                        .valueOf(msg.charAt(s)));
        }

        chat_msg_et.getSelectionStart();

        // When the number of inserted characters is not 1, the cursor moves to the end of the
        // change; for example, pasting 5 characters at offset 2 puts it at 7, and a pure deletion
        // leaves it at s.
        if (lengs == 1 || lengs == -1) {

        } else {
            chat_msg_et.setSelection(s + lengs);
        }
    }

    /**
     * 检查编辑框文字改变按钮切换
     *
     * @param msg
     */
    private void checkEdit(String msg) {
        // Non-empty text shows the send button, popping it in only if it was hidden, and hides the
        // more button; empty text does the reverse.
        if (msg.length() > 0) {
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

    /**
     * 设置编辑框的内容
     *
     * @param str
     */
    public void setEditContent(String str) {
        // Goes through the TextWatcher, so the send and more buttons update to match the new text.
        chat_msg_et.setText(str);
    }

    /**
     * Returns the raw text, unlike send, which trims it and replaces tabs.
     */
    public String getEditContent() {
        return chat_msg_et.getText().toString();
    }

    /**
     * Splits mList into pages of pageNum grids and shows page p; the page indicator is visible
     * only when there is more than one page.
     */
    private void initViewData(int p) {
        int count, page;

        if (mList == null) {
            count = 0;
        } else {
            count = mList.size();
        }
        // Page count rounds up: 6 items give 5/8+1 = 1 page, and 9 give 2. With 0 items, Java's
        // truncation toward zero still gives 1 page, which is empty.
        page = (count - 1) / pageNum + 1;

        viewList = new ArrayList<View>();
        adapterList.clear();
        for (int i = 0; i < page; i++) {
            List<MenuItemModel> tempList = new ArrayList<MenuItemModel>();
            for (int j = 0; j < pageNum; j++) {
                if ((pageNum * i + j) < count)
                    tempList.add(mList.get(pageNum * i + j));
            }
            GridView mGridView = createGridView(tempList);
            viewList.add(mGridView);
        }

        MenuViewPagerAdapter mViewPageAdapter = new MenuViewPagerAdapter(viewList);
        menu_viewpage.setAdapter(mViewPageAdapter);

        indicator_menu.setViewPager(menu_viewpage);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout when it is hidden.
        if (viewList.size() > 1)
            indicator_menu.setVisibility(View.VISIBLE);
        else
            indicator_menu.setVisibility(View.INVISIBLE);
        menu_viewpage.setCurrentItem(p);
    }

    /**
     * Each page's adapter is recorded and routes item clicks to onClick(int, MenuItemModel); the
     * transparent selector hides the grid's own press highlight.
     */
    private GridView createGridView(List<MenuItemModel> mList) {
        MenuItemAdapter mAdapter;
        mAdapter = new MenuItemAdapter(this.mActivity, mList, false);
        adapterList.add(mAdapter);
        mAdapter.setItemOnClickListener(this);
        GridView mGriaView = new GridView(this.mActivity);
        mGriaView.setSelector(android.R.color.transparent);
        mGriaView.setNumColumns(lineNum);
        mGriaView.setAdapter(mAdapter);
        return mGriaView;
    }

    @Override
    public void onClick(int type, MenuItemModel model) {
        // Only clicks reported as TYPE_INFO are acted on. The menu id then selects the action,
        // and ids match those given to the items in init().
        switch (type) {
            case MenuBaseAdapter.TYPE_INFO:
                if (model.getMenuId() == 2) {
                    DialogUtils.showChoosePic_Custom(mActivity);
                } else if (model.getMenuId() == 3) {
                    DialogUtils.showGetAttachmentDialog(mActivity);
                } else if (model.getMenuId() == 1) {
                    // Keeps the path the camera dialog returns so the result for request code
                    // 10001 can find the photo.
                    PHOTO = DialogUtils.showChooseTakePic(mActivity);
                } else if (model.getMenuId() == 4) {
                    // Task and approval screens receive the CRM kind as "lianxiren" or "kehu"
                    // together with clientID_model under the matching related-ids key.
                    Intent intent = new Intent(mActivity, TaskCreateNewActivity.class);
                    if (crmType.equals("contact")) {
                        intent.putExtra("crmType", "lianxiren");
                        intent.putExtra("RelatedContactIds", clientID_model);
                    } else if (crmType.equals("customer")) {
                        intent.putExtra("crmType", "kehu");
                        intent.putExtra("RelatedClientIds", clientID_model);
                    }
                    mActivity.startActivityForResult(intent, REQUEST_CODE_TASK);
                } else if (model.getMenuId() == 5) {
                    Intent intent = new Intent(mActivity, ApproveCreateChooseActivity.class);
                    if (crmType.equals("contact")) {
                        intent.putExtra("crmType", "lianxiren");
                        intent.putExtra("RelatedContactIds", clientID_model);
                    } else if (crmType.equals("customer")) {
                        intent.putExtra("crmType", "kehu");
                        intent.putExtra("RelatedClientIds", clientID_model);
                    }
                    mActivity.startActivityForResult(intent, REQUEST_CODE_APPROVE);
                } else if (model.getMenuId() == 6) {
                    // The check-in screen receives the kind under "type" and clientID_id under
                    // "contactId" or "clientId".
                    Intent intent = new Intent(mActivity, CheckInCreateAcitvity.class);
                    if (crmType.equals("contact")) {
                        intent.putExtra("type", "lianxiren");
                        intent.putExtra("contactId", clientID_id);
                    } else if (crmType.equals("customer")) {
                        intent.putExtra("type", "kehu");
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
     * The input manager is fetched once and cached; the keyboard is hidden only when some view has
     * focus and a window token.
     */
    private void hideKeyboard() {
        if (inputManger == null) {
            inputManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputManger != null && mActivity.getCurrentFocus() != null) {
            IBinder iBinder = mActivity.getCurrentFocus().getWindowToken();
            if (iBinder != null) {
                inputManger.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                // Setting the soft-input mode to always hidden keeps the keyboard closed when the
                // window regains focus.
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            }

        }
    }

    /**
     * SHOW_IMPLICIT asks the system to show the keyboard for view without forcing it.
     */
    private void showKeyboard(View view) {
        if (inputManger == null) {
            inputManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputManger.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Clearing this between a DOWN and an UP on the message list keeps that UP from closing the
     * keyboard.
     */
    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }


    /**
     * Always returns false, so the list still scrolls and the edit box still places its cursor
     * after the panels are closed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mess_list:
                // Any touch on the message list closes the menu and emoji panels; the keyboard is
                // closed only when the finger lifts.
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
                // Touching the edit box closes the panels so they do not stay open beside the
                // keyboard.
                lly_menu.setVisibility(View.GONE);
                linear_chat_face.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Each successful branch ends by closing the panels and clearing the edit box. The task,
     * approval and check-in branches do this without checking resultCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri selectedImage;
        switch (requestCode) {
            // Returning from check-in, approval or task creation resets the bar the same way
            // regardless of the outcome.
            case REQUEST_CODE_CHECKIN:
                linear_chat_face.setVisibility(View.GONE);
                lly_menu.setVisibility(View.GONE);
                chat_msg_et.setText("");
                break;
            case REQUEST_CODE_APPROVE:
                linear_chat_face.setVisibility(View.GONE);
                lly_menu.setVisibility(View.GONE);
                chat_msg_et.setText("");
                break;
            case REQUEST_CODE_TASK:
                linear_chat_face.setVisibility(View.GONE);
                lly_menu.setVisibility(View.GONE);
                chat_msg_et.setText("");
                break;
            case REQUEST_CODE_GROUP:
                // @联系人返回
                if (Activity.RESULT_OK == resultCode && data != null) {
                    // The member name is inserted at the cursor followed by a tab, which
                    // beforeTextChanged later uses to delete the whole name in one step.
                    GroupUserModel model = (GroupUserModel) data
                            .getSerializableExtra("chooseUser");
                    int selection = chat_msg_et.getSelectionStart();
                    String text = model.getName() + "\t";
                    Editable edit = chat_msg_et.getText();
                    edit.insert(selection, text);
                    chat_msg_et.setSelection(selection + text.length());
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).showKeyboard();
                    }
                }
                break;
            case 10001:// 拍照
                // The camera result is accepted when a file exists at PHOTO, whatever resultCode
                // says.
                if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)
                        && sendBarManagerLisnter != null) {
                    sendBarManagerLisnter.onPic(PHOTO);
                    linear_chat_face.setVisibility(View.GONE);
                    lly_menu.setVisibility(View.GONE);
                    chat_msg_et.setText("");
                }
                break;
            case 10002:// 相册
                // The gallery result is turned into a file path; the panels are reset even when no
                // path can be resolved.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    selectedImage = data.getData();
                    String picturePath = FileUtils.getPickedFilePath(mActivity, selectedImage);
                    if (picturePath != null && sendBarManagerLisnter != null) {
                        sendBarManagerLisnter.onPic(picturePath);
                    }
                    linear_chat_face.setVisibility(View.GONE);
                    lly_menu.setVisibility(View.GONE);
                    chat_msg_et.setText("");
                }
                break;
            case 10004:// 文件选择完后返回
                if (Activity.RESULT_OK == resultCode && data != null && sendBarManagerLisnter != null) {
                    SdFileModel sdfilemodel = (SdFileModel) data.getSerializableExtra("sdfilemodel");
                    // Picked files that FileUtility treats as pictures go to onPic; any other file
                    // goes to onFile.
                    if (FileUtility.isPicType(sdfilemodel.getFilepath())) {
                        sendBarManagerLisnter.onPic(sdfilemodel.getFilepath());
                    } else {
                        // 添加文件
                        sendBarManagerLisnter.onFile(sdfilemodel.getFilepath());
                    }
                    linear_chat_face.setVisibility(View.GONE);
                    lly_menu.setVisibility(View.GONE);
                    chat_msg_et.setText("");
                }
                break;
            case 10006:// 相册多选
                // A multi-select result sends its whole list through onMorePic and resets the bar
                // only when the list is present.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    ArrayList<String> selectedImageArray = data.getStringArrayListExtra("picList");
                    if (selectedImageArray != null) {
                        if (sendBarManagerLisnter != null) {
                            sendBarManagerLisnter.onMorePic(selectedImageArray);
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
     * 接口回调方法
     */
    public interface SendBarManagerLisnter {
        /**
         * onText gets trimmed text with tabs turned into spaces; onPic and onFile get file paths;
         * onVoice gets the clip name and its whole seconds, always at least 1; onGroupText gets
         * the typed "@".
         */
        void onText(String str);

        void onPic(String str);

        void onFile(String str);

        void onMorePic(List<String> strList);

        void onVoice(String name, long time);

        void onGroupText(String str);
    }

    /* -----------------------------调取标签的网络请求------------------------------ */

    private void http_get_sale_tag_list() {
        // Asks for the follow-up tag list as request 611; the reply is stored in cListModel by the
        // handler below, and until it arrives the label button opens no popup.
        Map<String, String> params = new HashMap<String, String>();
        params.put("saleActivitytagValueList", "");
        AsyncHttpTask.execute(httpHandler, params, 611);
    }

    /**
     * 初始化HttpHandler
     */
    protected void initHttpHandler() {

        // Replies are handled only when the error string is empty and a result exists; request 611
        // is parsed into cListModel.
        httpHandler = new HttpHandler(mActivity) {
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);

                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            // 取跟进记录的标签
                            case 611:
                                // Any exception while parsing is swallowed below, so a bad reply
                                // leaves cListModel as it was.
                                cListModel = GsonUtil.getCrmTagValueListModel(result);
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

    /* -----------------------------调取标签的网络请求------------------------------ */
}
