/*
 * Runs a chat input bar built on views that live in a host Activity. It covers text entry with a
 * send button that swaps with a more button, an emoji panel, a label panel, a paged attachment
 * menu and press-and-hold voice recording. initBar must run first, and onDestroy must run last
 * because it nulls the view references. Results leave only through the SendBarManagerLisnter
 * callbacks: text on send, a voice file name after a recording, pictures and files from
 * onActivityResult, and "@" typing through onGroupText. Recording state is carried between touch
 * events in flag, isShosrt, startVoiceT and voiceName, and mHandler runs the amplitude polling and
 * the delayed hint changes.
 */
package com.eltatro.oa.ui.crm.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.eltatro.oa.ui.crm.view.label.Tag;
import com.eltatro.oa.ui.crm.view.label.TagListView;
import com.eltatro.oa.ui.crm.view.label.TagView;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueListModel;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, text-change, menu-item-click and touch listener, so each callback
 * branches on the view id or menu type it receives.
 */
public class SendBarManager implements View.OnClickListener, TextWatcher, MenuItemAdapter.ItemOnClickListener,
		View.OnTouchListener {

	/**
	 * Attachment menu panel holding menu_viewpage; the emoji and label buttons hide it when they
	 * open their own panels.
	 */
	private LinearLayout	lly_menu;
	private LinearLayout	linear_chat_face;
	private LinearLayout	linear_chat_label;

	/**
	 * chat_voice_btn and chat_keyborad_btn take turns in one slot; chat_tv_record is the
	 * hold-to-record strip that replaces the text field in voice mode.
	 */
	private ImageButton		chat_voice_btn;

	private ImageButton		chat_label_btn;
	private ImageButton		chat_keyborad_btn;
	private TextView		chat_tv_record		= null;

	/**
	 * Filled by initLabelData; may be null, which setListener and initLabelData both allow for.
	 */
	private TagListView		tagview;

	/**
	 * After checkEdit runs, only one of send and more is left visible: send when the field has
	 * text, more when it is empty.
	 */
	private ImageButton		chat_biaoqing_btn, chat_more_btn;
	private Button			chat_send_btn;						// 发送

	private EditText		chat_msg_et;// 消息输入框

	private JazzyViewPager	face_pager;
	private CirclePageIndicator		indicator, indicator_menu;
	private FaceUtil		faceUtil;
	private ViewPager		menu_viewpage;

	/**
	 * Shared pop-in animation played when the send or more button reappears.
	 */
	private ScaleAnimation	animation;

	/**
	 * Fetched on first use by hideKeyboard or showKeyboard.
	 */
	private InputMethodManager	inputManger;
	/**
	 * Touches on this list close the menu and emoji panels and may hide the keyboard; onDestroy
	 * clears its adapter.
	 */
	private UpOrDownRefreshListView			mListView;

	private Activity		mActivity;

	/**
	 * Request code whose result makes onActivityResult insert a chosen member's name into the
	 * field.
	 */
	public static final int	REQUEST_CODE_GROUP	= 9232;
	/**
	 * With 8 items per page and 4 columns, each menu page shows at most two rows.
	 */
	private int				pageNum				= 8;								// 每页的数量
	private int				lineNum				= 4;								// 每行的图标数；
	/**
	 * Menu items rebuilt by init; their menu ids 1 to 3 are the ones handled in onClick(int,
	 * MenuItemModel).
	 */
	private List<MenuItemModel>		mList				= new ArrayList<MenuItemModel>();
	/**
	 * One adapter per menu page, added by createGridView and cleared when initViewData rebuilds
	 * the pages.
	 */
	private List<MenuItemAdapter>	adapterList			= new ArrayList<MenuItemAdapter>();
	private ArrayList<View>			viewList			= null;

	/** 语音对象 */
	// 语音
	private ImageView				chat_record_volume;
	/**
	 * Recording overlay; onTouchEvent shows one of the loading, recording or too-short hint
	 * layouts below at a time.
	 */
	protected LinearLayout	linear_chat_voice;
	protected LinearLayout	chat_record_del_re;
	protected LinearLayout	voice_rcd_hint_loading;
	protected LinearLayout	voice_rcd_hint_rcding;
	protected LinearLayout	voice_rcd_hint_tooshort;

	/**
	 * The cancel image shows while the finger stays level with the record strip; once the finger
	 * moves above the strip, chat_record_del_re takes its place as the cancel drop area.
	 */
	protected ImageView		chat_record_img_cancel;
	protected ImageView		chat_record_img_sc;

	/** 语音辅助变量 */
    protected SimpleDateFormat	sdf				= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The gap between these two times, in whole seconds, decides whether a recording is too short.
     */
    protected Date				startVoiceT, endVoiceT;					// 开始录音时间，结束录音时间

    /**
     * True while the 500 ms too-short hint is showing; a new press during that time drops the
     * pending hide and stops the sensor first.
     */
    protected boolean 			isShosrt			= false;
    /**
     * True in voice mode; onTouchEvent ignores events and returns false otherwise.
     */
    protected boolean 			btn_vocie			= false;

    /**
     * Reset to true on every list down and up; a caller can clear it through setHide between those
     * events to keep the keyboard open on release.
     */
    boolean 		isHide				= true;
    /**
     * Carries the poll task and the delayed hint runnables; removeCallbacksAndMessages(null) drops
     * all of them at once.
     */
    protected Handler 			mHandler			= new Handler();
    /**
     * Deletes a text range a little after beforeTextChanged asks for it.
     */
    protected Handler 			mHandler_edit		= new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// In this message, arg1 holds the start and arg2 the end of the range, as posted by
			// beforeTextChanged.
			if (msg.what == 0x14D) {
				int del_start = msg.arg1;
				int del_end = msg.arg2;
				// Skips negative or empty ranges.
				if (del_start >= 0 && del_end >= 0 && del_start < del_end) {
					// Skips the deletion if the text has since shrunk below the end index, because
					// Editable.delete would throw on an out-of-range end.
					if (chat_msg_et.getText().length() >= del_end) {
						chat_msg_et.getText().delete(del_start, del_end);
					}
				}
			}
		}

	};

	private SendBarManagerLisnter	sendBarManagerLisnter;
	/**
	 * Playback helper; any playing clip is stopped when a new recording starts.
	 */
	private TalkVoice				voice;
	/**
	 * Recording phase: 1 means idle and 2 means recording; ACTION_DOWN acts only at 1 and
	 * ACTION_UP only at 2.
	 */
	protected int 				flag				= 1;
	/**
	 * Path returned when the camera menu item is chosen; request code 10001 sends it if the file
	 * exists.
	 */
	private String					PHOTO;
	private int 				startX				= 0;
	private int 				startY				= 0;
	/**
	 * Milliseconds between amplitude reads while recording.
	 */
	protected 	int 				POLL_INTERVAL		= 200;
	protected 	SoundMeter 				mSensor;
	/**
	 * Reads the amplitude, updates the volume image and reposts itself, so it repeats every
	 * POLL_INTERVAL until stop removes it.
	 */
	protected 	Runnable 				mPollTask			= new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * File name of the current recording, "_" followed by the digits of the current time and
	 * ".amr". It is passed to mSensor.start and deleted under HttpConstants.chat_Voice_PATH when a
	 * recording is cancelled.
	 */
	protected String 			voiceName;

	/**
	 * Output side of the bar; every finished input goes out through one of these methods.
	 */
	public interface SendBarManagerLisnter {
		public void onText(String sendContent);

		public void onPic(String picPath);

		public void onVoice(String voiceName, long paramLong);

		public void onFile(String picPath);

		public void onGroupText(String text);
	}

	/**
	 * 创建初始化sendbar
	 * @param activity
	 * @param voice
	 * @param sendLisnter
	 */
	public void initBar(Activity activity, TalkVoice voice, SendBarManagerLisnter sendLisnter) {
		// mActivity must be set before findViewById, which looks up views through it, and the
		// views must exist before setListener and init use them.
		mActivity = activity;
		this.voice = voice;
		this.sendBarManagerLisnter = sendLisnter;
		findViewById();
		setListener();
		init();
	}

	private void init() {
		// The sensor has to exist before any press in voice mode, because start and stop call it.
		mSensor = new SoundMeter();
		faceUtil = new FaceUtil(mActivity, linear_chat_face, chat_msg_et,
				face_pager, indicator);
		faceUtil.initFacePage();
		mList.clear();
		// Menu ids given here (1, 2, 3) are the values matched in onClick(int, MenuItemModel).
		mList.add(new MenuItemModel("拍照", R.drawable.oa_selecter_crm_chat_camera, 1));
		mList.add(new MenuItemModel("照片", R.drawable.oa_selecter_crm_chat_pic, 2));
		mList.add(new MenuItemModel("文件", R.drawable.oa_selecter_crm_chat_file, 3));

		// Three items with pageNum 8 give a single page, so the menu indicator is left invisible.
		initViewData(0);
		initAnimation();
	}

	/**
	 * 填充标签
	 * @param models
	 */
	public void initLabelData(CrmTagValueListModel models){
		// Does nothing if the tag view, the model or its list is missing, so the label button
		// keeps the visibility the layout gave it.
		if(tagview!=null && models!=null && models.getCrmTagValueModelList()!=null){
			List<Tag> dataList = new ArrayList<Tag>();
			Tag tag;
			for(int i=0;i<models.getCrmTagValueModelList().size();i++){
				tag = new Tag();
				tag.setId(models.getCrmTagValueModelList().get(i).getID().getId());
				// Every tag starts checked.
				tag.setChecked(true);
				tag.setTitle(models.getCrmTagValueModelList().get(i).getName());
				dataList.add(tag);
			}
			// The label button is revealed only once tags have been supplied.
			chat_label_btn.setVisibility(View.VISIBLE);
			tagview.setTags(dataList);
		}
	}

	public void onDestroy() {
		// stop runs first, while chat_record_volume still exists, because it resets that image.
		stop();
		mHandler.removeCallbacksAndMessages(null);
		faceUtil.onDestroy();
		lly_menu = null;
		// The adapter is detached before the list reference is dropped.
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

	private void initAnimation() {
		// Scales from 0 to full size around the view centre in 100 ms, and the overshoot makes the
		// button pop slightly past its final size.
		animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setRepeatMode(Animation.REVERSE);
	}

	/**
	 * Looks up every view from the host activity's content through the helper below, so the
	 * activity's layout must contain these ids.
	 */
	@SuppressWarnings("deprecation")
	private void findViewById() {
		lly_menu = (LinearLayout) findViewById(R.id.lly_menu);
		linear_chat_face = (LinearLayout) findViewById(R.id.linear_chat_face);
		linear_chat_label = (LinearLayout) findViewById(R.id.linear_chat_label);
		tagview = (TagListView)findViewById(R.id.tagview);
		chat_voice_btn = (ImageButton) findViewById(R.id.chat_voice_btn);
		chat_label_btn = (ImageButton)findViewById(R.id.chat_label_btn);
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

		// Voice
		chat_record_volume = (ImageView) findViewById(R.id.chat_record_volume);
		linear_chat_voice = (LinearLayout) findViewById(R.id.linear_chat_voice);
		chat_record_del_re = (LinearLayout) findViewById(R.id.chat_record_del_re);
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		chat_record_img_cancel = (ImageView)findViewById(R.id.chat_record_img_cancel);
		chat_record_img_sc = (ImageView)findViewById(R.id.chat_record_img_sc);

	}

	private void setListener() {
		// The manager handles all of these events itself; touches on the text field and the
		// message list are used to close panels.
		chat_voice_btn.setOnClickListener(this);
		chat_keyborad_btn.setOnClickListener(this);
		chat_biaoqing_btn.setOnClickListener(this);
		chat_msg_et.addTextChangedListener(this);
		chat_msg_et.setOnTouchListener(this);
		chat_send_btn.setOnClickListener(this);
		chat_more_btn.setOnClickListener(this);
		mListView.setOnTouchListener(this);
		chat_send_btn.setOnClickListener(this);
		chat_label_btn.setOnClickListener(this);
		
		// The tag view is optional, so the tag listener is attached only when it is present.
		if(tagview!=null){
			tagview.setOnTagClickListener(new TagListView.OnTagClickListener(){
				@Override
				public void onTagClick(TagView view, Tag tag) {
					// A tag click passes the tag's title and id, joined by a colon, to
					// T.showShort.
					T.showShort(mActivity, tag.getTitle()+":"+tag.getId());
				}});
		}
	}

	private View findViewById(int resId) {
		// Resolves ids against the host activity, not against a view of its own.
		return mActivity.findViewById(resId);
	}

	@Override
	public void onClick(View v) {
		// The label, emoji and more buttons toggle their panels. When a panel is closed, the
		// keyboard comes back only if the text field is visible, which means the bar is not in
		// voice mode.
		switch (v.getId()) {
		case R.id.chat_label_btn:
			// The emoji panel is always closed before the label panel is toggled, so the two never
			// show together.
			linear_chat_face.setVisibility(View.GONE);
			if (linear_chat_label.getVisibility() == View.VISIBLE) {
				if (chat_msg_et.getVisibility() == View.VISIBLE) {
					showKeyboard(chat_msg_et);
				}
				linear_chat_label.setVisibility(View.GONE);
			} else {
				hideKeyboard();
				lly_menu.setVisibility(View.GONE);
				linear_chat_label.setVisibility(View.VISIBLE);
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
		case R.id.chat_send_btn:
			linear_chat_face.setVisibility(View.GONE);
			lly_menu.setVisibility(View.GONE);
			// Trims the text and turns tabs into spaces, because a tab marks the end of an
			// inserted member name; for example "@Ann\thi" is sent as "@Ann hi".
			sendBarManagerLisnter.onText(chat_msg_et.getText().toString()
						.trim().replace("\t", " "));
			// Clearing the field fires onTextChanged, and checkEdit then swaps the send button
			// back to the more button.
			chat_msg_et.setText("");
			break;
		case R.id.chat_more_btn:
			// Opening the menu closes the emoji panel but leaves the label panel as it is.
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
	 * 点击语音
	 */
	public void clickVoiceBtn() {
		// Switches to voice mode: the text field, emoji and send controls are hidden and the
		// record strip is shown. The more button is shown with the pop animation only if it was
		// hidden.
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
		// Arms onTouchEvent for recording.
		btn_vocie = true;
	}

	/**
	 * 点击键盘
	 */
	public void clickKeyboradBtn() {
		// Leaves voice mode first so later touches are ignored, then restores the text controls;
		// checkEdit decides from the current text whether send or more is shown.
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
	 * Returns true only when the SD card check and the network check both pass; otherwise it shows
	 * the first failure and returns false.
	 */
	private boolean checkSdCardAndNetWork(){
		boolean boo = false;
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(mActivity);
		}else if(!NetUtil.isNetConnected(mActivity)){
			Toast.makeText(mActivity, "网络连接不可用，请检查后重试！", Toast.LENGTH_SHORT).show();
		}else {
			boo = true;
		}
		return boo;
	}
	/**
	 * Handles press-and-hold recording. It is not registered as a listener here, so it runs only
	 * when a caller passes events to it. DOWN on the strip starts recording, UP either cancels,
	 * reports a too-short recording or sends the recording, and every event also updates the
	 * cancel area.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (btn_vocie) {
			int[] location = new int[2];
			// Takes window positions of the record strip and the cancel image and compares event
			// coordinates directly against them.
			chat_tv_record.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			int[] del_location = new int[2];
			chat_record_img_cancel.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				// A press does nothing if storage or the network is unavailable.
				if (!checkSdCardAndNetWork()) {
					return false;
				}
				// The press counts only below and to the right of the record strip's top-left
				// corner.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
					if (null != voice && voice.isPlay()) {
						voice.stopPlaying();
					}
					// A press during the too-short hint drops that hint's pending hide and stops
					// the sensor before the new recording starts.
					if (isShosrt) {
						mHandler.removeCallbacksAndMessages(null);
						stop();
						isShosrt = false;
					}
					chat_tv_record
							.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
					linear_chat_voice.setVisibility(View.VISIBLE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// After 100 ms the loading hint is swapped for the recording hint, unless the
					// too-short state was entered in the meantime.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (!isShosrt) {
								voice_rcd_hint_loading
										.setVisibility(View.GONE);
								voice_rcd_hint_rcding
										.setVisibility(View.VISIBLE);
							}
						}
					}, 100);
					chat_record_img_cancel.setVisibility(View.VISIBLE);
					chat_record_del_re.setVisibility(View.GONE);
					startVoiceT = new Date();
					L.d("开始时间：", "" + startVoiceT);
					String voiceDate = Long.parseLong(DateHelper.getDateString(new Date(),"yyyyMMddHHmmss")) + "";
					voiceName = "_" +  voiceDate + ".amr";
					start(voiceName);
					// Moves to the recording phase so that only the next ACTION_UP finishes this
					// recording.
					flag = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
				chat_tv_record
						.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
				// Release inside the cancel box (from del_Y minus the box height up to del_Y, and
				// from del_x across the box width) cancels the recording and deletes its file.
				if (event.getY() >= del_Y - chat_record_del_re.getHeight()
						&& event.getY() <= del_Y && event.getX() >= del_x && event.getX() <= del_x + chat_record_del_re.getWidth()) {
					linear_chat_voice.setVisibility(View.GONE);
					chat_record_img_cancel.setVisibility(View.VISIBLE);
					chat_record_del_re.setVisibility(View.GONE);
					stop();
					flag = 1;
					File file = new File(HttpConstants.chat_Voice_PATH + voiceName);
					if (file.exists()) {
						file.delete(); 
						L.d("Record", "删除文件，取消录用");
					}
				} else {
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					endVoiceT = new Date();
					L.d("结束时间：", "" + sdf.format(new Date()));
					flag = 1;
					// Whole seconds by integer division: 900 ms gives 0 and counts as too short,
					// while 1500 ms gives 1 and is sent with length 1.
					long time = (endVoiceT.getTime() - startVoiceT.getTime()) / 1000;
					L.d("累计录音时间：", "" + time);
					if (time < 1) {
						isShosrt = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						// Shows the too-short hint for 500 ms, then hides the overlay, clears
						// isShosrt and stops.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								voice_rcd_hint_tooshort
										.setVisibility(View.GONE);
								linear_chat_voice.setVisibility(View.GONE);
								isShosrt = false;
								stop();
			                }
			            }, 500);
						// On the too-short path the method returns false instead of btn_vocie.
						return false;
					} else {// 正常录制结束
						// Polling and the sensor are stopped before the listener receives the file
						// name and the length in seconds.
						stop();
						if (sendBarManagerLisnter != null) {
							sendBarManagerLisnter.onVoice(voiceName, time);
						}
					}
				}
			}
			// Runs for every action, including moves. When the finger is above the strip, the
			// cancel area is shown, and it is highlighted and animated while the finger is inside
			// the cancel box.
			if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
				Animation mLitteAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
						R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
						R.anim.cancel_rc2);
				chat_record_img_cancel.setVisibility(View.GONE);
				chat_record_del_re.setVisibility(View.VISIBLE);
				chat_record_del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y - chat_record_del_re.getHeight() && event.getY() <= del_Y && event.getX() >= del_x && event.getX() <= del_x + chat_record_del_re.getWidth()) {
					chat_record_del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					chat_record_img_sc.startAnimation(mLitteAnimation);
					chat_record_img_sc.startAnimation(mBigAnimation);
				}
			} else {
				// Back over the strip, the plain cancel image returns and the cancel area loses
				// its background.
				chat_record_img_cancel.setVisibility(View.VISIBLE);
				chat_record_del_re.setVisibility(View.GONE);
				chat_record_del_re.setBackgroundResource(0);
			}
		}
		return btn_vocie;
	}
	/* 停止录音 */
	protected void stop() {
		try {
			// Removes both repeating tasks, stops the sensor and resets the volume image; any
			// exception from these steps is ignored.
			mHandler.removeCallbacks(mSleepTask);
			mHandler.removeCallbacks(mPollTask);
			mSensor.stop();
			chat_record_volume.setImageResource(R.drawable.amp1);
		} catch (Exception e) {
		}
	}
	/* 开始录音 */
	protected void start(String name) {
		// The first amplitude read happens POLL_INTERVAL ms after recording starts.
		mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}
	/* 停止录音任务 */
	protected Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	protected void updateDisplay(double signalEMA) {
		// Truncates the amplitude to an int and gives two levels to each image: 4.7 becomes 4 and
		// shows amp3, while 12 or more, or any negative int, falls to amp7.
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

	public void setEditContent(String content) {
		// setText fires the text watcher, so the send and more buttons update to match the new
		// content.
		chat_msg_et.setText(content);
	}

	public String getEditContent() {
		return chat_msg_et.getText().toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Catches the deletion of a tab, where after is 0 and start is the first removed
		// character. It finds the last '@' before that tab and posts the deletion of the range
		// from the '@' up to the tab. For example, deleting the tab at index 7 of "hi @Ann\t"
		// gives index 3, and removing 3 to 7 leaves "hi ". The deletion is posted because the
		// pending change has not yet been applied here.
		String editContent = s.toString();
		if (editContent.length() > 0) {
			if(after == 0 && editContent.charAt(start) == '\t'){//表示@成员后按了delete键
				int index = editContent.substring(0,start).lastIndexOf("@");
				L.d("onTextChanged", "#onTextChanged--index:"+index);
				if(index>=0 && index<start){
					Message msg = mHandler_edit.obtainMessage();
					msg.what = 0x14D;
					msg.arg1 = index;
					msg.arg2 = start;
					mHandler_edit.sendMessageDelayed(msg, 50);
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Refreshes send and more on every change. When exactly one '@' is inserted, either at the
		// start of the text or after a character that StringHelper.isEmailStr accepts, "@" is
		// reported through onGroupText.
		String editContent = s.toString();
		checkEdit(editContent);
		L.d("onTextChanged", "#onTextChanged--CharSequence:"+s);
		if (count == 1 && editContent.length() > 0) {
			if(editContent.charAt(start) == '@'){
				if(start == 0 || (start > 0 && StringHelper.isEmailStr(String.valueOf(editContent.charAt(start-1))))){
					if(sendBarManagerLisnter != null){
						sendBarManagerLisnter.onGroupText(String.valueOf(editContent.charAt(start)));
					}
				}
			}
		}

		chat_msg_et.getSelectionStart();
		// For changes that are not a single character, such as a paste or a deletion with count 0,
		// the cursor moves to start plus count, the end of the inserted range.
		if (count != 1 && count != -1) {
			chat_msg_et.setSelection(start+count);
		}
	}
	
	/**
	 * 检测编辑框
	 * @param editContent
	 */
	private void checkEdit(String editContent) {
		// Non-empty text shows send with the pop animation (only if it was hidden) and hides more;
		// empty text does the reverse.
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

	private void initViewData(int pageId) {
		int size = mList == null ? 0 : mList.size();
		// Page count rounds up: 3 items give 1 page and 9 give 2. With 0 items, (-1)/8 truncates
		// to 0, so one empty page is still built.
		int page = (size - 1) / pageNum + 1;
		viewList = new ArrayList<View>();
		adapterList.clear();
		for (int i = 0; i < page; i++) {
			ArrayList<MenuItemModel> tempList = new ArrayList<MenuItemModel>();
			// Takes positions pageNum*i to pageNum*i+7 and skips any past the end of the list.
			for (int j = 0; j < 8; j++) {
				int position = pageNum * i + j;
				if (position < size) {
					tempList.add(mList.get(position));
				}
			}
			GridView createGridView = createGridView(tempList);
			viewList.add(createGridView);
		}

		MenuViewPagerAdapter mViewPageAdapter = new MenuViewPagerAdapter(viewList);// viewpager 适配器
		menu_viewpage.setAdapter(mViewPageAdapter);
		indicator_menu.setViewPager(menu_viewpage);
		// The indicator shows only when there is more than one page; INVISIBLE keeps its space in
		// the layout.
		if (viewList.size() > 1) {
			indicator_menu.setVisibility(View.VISIBLE);
		} else {
			indicator_menu.setVisibility(View.INVISIBLE);
		}
		menu_viewpage.setCurrentItem(pageId);
	}

	private GridView createGridView(List<MenuItemModel> mList) {
		// Each page gets its own adapter, recorded in adapterList, with this manager as the item
		// click listener and lineNum columns.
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
		// Acts only on TYPE_INFO items. Menu id 1 keeps the path returned by
		// DialogUtils.showChooseTakePic in PHOTO for later, while ids 2 and 3 open the picture and
		// attachment dialogs.
		switch (type) {
		case MenuBaseAdapter.TYPE_INFO:
			if (model.getMenuId() == 2) {
				DialogUtils.showChoosePic_Custom(mActivity);
			} else if (model.getMenuId() == 3) {
				DialogUtils.showGetAttachmentDialog(mActivity);
			} else if (model.getMenuId() == 1) {
				PHOTO = DialogUtils.showChooseTakePic(mActivity);
			} 
			break;
		default:
			break;
		}
	}

	private void hideKeyboard() {
		// Does nothing without a focused view, because the window token is taken from the current
		// focus.
		if (null == inputManger) {
			inputManger = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (null != inputManger && mActivity.getCurrentFocus() != null) {
			IBinder binder = mActivity.getCurrentFocus().getWindowToken();
			if (null != binder) {

				inputManger.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Also switches the window to keep the soft keyboard hidden after the explicit
				// hide.
				mActivity
						.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				WindowManager.LayoutParams params = mActivity.getWindow()
						.getAttributes();
				params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
			}
		}
	}

	private void showKeyboard(View v) {
		if (null == inputManger) {
			inputManger = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// SHOW_IMPLICIT asks for the keyboard without forcing it.
		inputManger.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the list or the text field closes the menu and emoji panels. It always
		// returns false, so the views still receive and handle the event.
		switch (v.getId()) {
		case R.id.mess_list:
			lly_menu.setVisibility(View.GONE);
			linear_chat_face.setVisibility(View.GONE);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 按下
				startX = (int) event.getX();
				startY = (int) event.getY();

				isHide = true;

				break;
			case MotionEvent.ACTION_UP:// 放开
				if (isHide) {
					// The keyboard is hidden on release unless setHide(false) was called after the
					// press.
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

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		switch (requestCode) {
		// Inserts the chosen name plus a tab at the cursor and moves the cursor past it. For
		// example, with the cursor at 4 in "hi @", the text becomes "hi @Ann\t" with the cursor at
		// 8.
		case REQUEST_CODE_GROUP:
			if(resultCode == Activity.RESULT_OK){
				if(null != intent){
					GroupUserModel user = (GroupUserModel)intent.getSerializableExtra("chooseUser");
					int cursorPost = chat_msg_et.getSelectionStart();
					String addText = user.getName()+"\t";
					chat_msg_et.getText().insert(cursorPost,addText);
					chat_msg_et.setSelection(cursorPost+addText.length());
					if(mActivity instanceof BaseActivity){
						((BaseActivity)mActivity).showKeyboard();
					}
				}
			}
			break;
		case 10001:
			// resultCode is not checked here; the existence of the file at PHOTO decides whether
			// it is sent.
			if (null != PHOTO && FileUtils.checkFilePathExists(PHOTO) && this.sendBarManagerLisnter != null ) {
				sendBarManagerLisnter.onPic(PHOTO);
				linear_chat_face.setVisibility(View.GONE);
				lly_menu.setVisibility(View.GONE);
				chat_msg_et.setText("");
			}
			break;
		case 10006:
			if (resultCode == Activity.RESULT_OK && intent != null) {
				ArrayList<String> picList = intent.getStringArrayListExtra("picList");
				if (null != picList) {
					// Each path in picList is sent as its own picture, in list order.
					for (int i = 0; i < picList.size(); i++) {
						if (this.sendBarManagerLisnter != null) {
							sendBarManagerLisnter.onPic(picList.get(i));
						}
					}
					linear_chat_face.setVisibility(View.GONE);
					lly_menu.setVisibility(View.GONE);
					chat_msg_et.setText("");
				}
			}
			break;
		case 10002:
			if (resultCode == Activity.RESULT_OK && intent != null) {
				Uri selectedImage = intent.getData();
				// Resolves the returned Uri to a file path. Panels are closed and the text cleared
				// even when no path is found.
				String picturePath = FileUtils.getPickedFilePath(mActivity, selectedImage);
				if (sendBarManagerLisnter != null && picturePath != null) {
					sendBarManagerLisnter.onPic(picturePath);
				}
				linear_chat_face.setVisibility(View.GONE);
				lly_menu.setVisibility(View.GONE);
				chat_msg_et.setText("");
			}
			break;
		case 10004:
			if (resultCode == Activity.RESULT_OK && null != intent && null != this.sendBarManagerLisnter) {
				SdFileModel sdfilemodel = (SdFileModel) intent.getSerializableExtra("sdfilemodel");
				// Files of a picture type go to onPic and all others go to onFile.
				if (FileUtility.isPicType(sdfilemodel.getFilepath())) {
					this.sendBarManagerLisnter.onPic(sdfilemodel.getFilepath());
				} else {
					this.sendBarManagerLisnter.onFile(sdfilemodel.getFilepath());
				}

				linear_chat_face.setVisibility(View.GONE);
				lly_menu.setVisibility(View.GONE);
				chat_msg_et.setText("");
			}
			break;
		}
	}

}
