/*
 * Runs the input bar of a chat screen: text entry with a send button, an emoji panel, a paged menu
 * for camera, gallery and file, and hold-to-talk voice recording. Each finished message goes to a
 * SendBarManagerLisnter. initBar must be called first: it looks up every view in the given
 * activity, registers this object as the click, text and touch listener, and builds the emoji
 * pages and the menu. Button clicks swap which of keyboard, emoji panel and menu is showing, while
 * the host activity must forward its touches to onTouchEvent and its results to onActivityResult.
 * Recording state in flag, btn_vocie, voiceName and startVoiceT is shared by the touch handler,
 * start, stop and the Handler tasks, and onDestroy ends recording and drops the view references.
 */
package com.eltatro.oa.ui.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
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
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.adapter.MenuBaseAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuItemAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuViewPagerAdapter;
import com.eltatro.oa.ui.chat.menu.MenuItemModel;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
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
 * One instance serves one activity's input bar and is the listener for all four interfaces, so
 * each callback branches on the view id or menu type it receives.
 */
public class SendBarManager implements View.OnClickListener, TextWatcher,
		MenuItemAdapter.ItemOnClickListener, View.OnTouchListener {

	// 发送动画
	private ScaleAnimation animation;
	// 菜单每页加载条数
	private int pageNum = 8;
	// 菜单列数
	private int lineNum = 4;
	// 菜单数据源
	private List<MenuItemModel> mList = new ArrayList<MenuItemModel>();
	// 菜单适配器
	private List<MenuItemAdapter> adapterList = new ArrayList<MenuItemAdapter>();
	// 菜单视图
	private ArrayList<View> viewList = null;
	// 菜单选择拍照
	private String PHOTO;
	// 表情匹配
	private FaceUtil faceUtil;

	/** 弹出框 */
	// ********************声音***************************//
	protected SoundMeter mSensor;
	/**
	 * Recording hint states inside linear_chat_voice; exactly one is shown at a time: loading,
	 * recording, or too short.
	 */
	protected LinearLayout voice_rcd_hint_loading, voice_rcd_hint_rcding,
			voice_rcd_hint_tooshort;
	protected ImageView chat_record_img_cancel, chat_record_img_sc;
	/**
	 * Only the difference between these two, in whole seconds, decides whether a recording is
	 * sent.
	 */
	protected Date startVoiceT, endVoiceT;
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * True while the too-short hint is on screen, so the delayed switch from loading to recording
	 * does not override it.
	 */
	protected boolean isShosrt = false;
	protected LinearLayout linear_chat_voice, chat_record_del_re;
	private ImageView chat_record_volume;
	/**
	 * True while the bar is in voice mode; onTouchEvent ignores every event while it is false.
	 */
	protected boolean btn_vocie = false;
	/**
	 * File name of the current recording, kept so release can send it or delete it.
	 */
	protected String voiceName;
	protected Handler mHandler = new Handler();
	protected int flag = 1;// 按住说话(等于1)和松开发送(等于2)的标识符
	/**
	 * Milliseconds between volume meter reads while recording.
	 */
	protected int POLL_INTERVAL = 200;
	/**
	 * Written on each touch-down in the message list.
	 */
	private int startX = 0, startY = 0;
	// 触摸聊天列表时是否收起键盘；setHide(false) 让这一次触摸不收起
	private boolean isHide = true;
	/** 群成员选择页（"@" 时打开）的请求码 */
	public static final int REQUEST_CODE_GROUP = 9232;

	/**
	 * Reads the meter, updates the volume image, and reposts itself, so it runs every
	 * POLL_INTERVAL ms until stop removes it.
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

	/** 初始化 */
	private Activity mActivity;
	private LinearLayout lly_menu;
	private JazzyViewPager face_pager;
	private CirclePageIndicator indicator, indicator_menu;
	private LinearLayout linear_chat_face;
	private ImageButton chat_voice_btn, chat_keyborad_btn, chat_biaoqing_btn,
			chat_more_btn;
	private EditText chat_msg_et;
	private TextView chat_tv_record;
	private Button chat_send_btn;
	private ViewPager menu_viewpage;
	private UpOrDownRefreshListView mListView;
	private InputMethodManager inputManger;
	private TalkVoice voice;

	/**
	 * The listener must not be null, because several paths call it without a check. The activity's
	 * layout must already contain every id looked up below.
	 */
	public void initBar(Activity mActivity, TalkVoice voice,
			SendBarManagerLisnter sendBarManagerLisnter) {
		this.mActivity = mActivity;
		this.voice = voice;
		this.sendBarManagerLisnter = sendBarManagerLisnter;
		// Views are looked up before listeners are set and before init, because both of those
		// dereference them.
		findViewById();
		setListener();
		init();
	}

	private void init() {
		mSensor = new SoundMeter();
		faceUtil = new FaceUtil(mActivity, linear_chat_face, chat_msg_et,
				face_pager, indicator);
		faceUtil.initFacePage();
		// Clearing first keeps a repeated initBar from stacking duplicate menu items. Menu ids 1,
		// 2 and 3 are what onClick(int, MenuItemModel) branches on.
		mList.clear();
		mList.add(new MenuItemModel("拍照", R.drawable.oa_selecter_chat_camera, 1));
		mList.add(new MenuItemModel("照片", R.drawable.oa_selecter_chat_pic, 2));
		mList.add(new MenuItemModel("文件", R.drawable.oa_selecter_chat_file, 3));
		initViewData(0);
		initAnimation();
	}

	/**
	 * Once this runs the views are null and most methods here would throw, so nothing else should
	 * be called on this object afterwards.
	 */
	public void onDestroy() {
		stop();
		// Passing null removes every pending post, including the poll task and the delayed hint
		// runnables, so none of them fires on null views.
		mHandler.removeCallbacksAndMessages(null);
		faceUtil.onDestroy();
		lly_menu = null;
		// The adapter is detached while mListView is still set; it is nulled further down.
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
		// Scales from nothing to full size around the view's center; used whenever the send or
		// more button reappears.
		animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setRepeatMode(Animation.REVERSE);
	}

	private void findViewById() {
		lly_menu = (LinearLayout) findViewById(R.id.lly_menu);
		linear_chat_face = (LinearLayout) findViewById(R.id.linear_chat_face);
		chat_voice_btn = (ImageButton) findViewById(R.id.chat_voice_btn);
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
		chat_record_del_re = (LinearLayout) findViewById(R.id.chat_record_del_re);
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		chat_record_img_cancel = (ImageView) findViewById(R.id.chat_record_img_cancel);
		chat_record_img_sc = (ImageView) findViewById(R.id.chat_record_img_sc);
	}

	private void setListener() {
		chat_voice_btn.setOnClickListener(this);
		chat_keyborad_btn.setOnClickListener(this);
		chat_biaoqing_btn.setOnClickListener(this);
		chat_msg_et.addTextChangedListener(this);
		chat_msg_et.setOnTouchListener(this);
		chat_send_btn.setOnClickListener(this);
		chat_more_btn.setOnClickListener(this);
		mListView.setOnTouchListener(this);
		chat_send_btn.setOnClickListener(this);
	}

	/**
	 * Looks up views in the activity's whole window, not in a sub-layout.
	 */
	private View findViewById(int resId) {
		return mActivity.findViewById(resId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 显示声音
		case R.id.chat_voice_btn:
			// Voice mode hides the text box and its buttons and always leaves the more button
			// visible, animating it in only if it was hidden.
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
			break;
		// 显示编辑框
		case R.id.chat_keyborad_btn:
			btn_vocie = false;
			chat_voice_btn.setVisibility(View.VISIBLE);
			chat_keyborad_btn.setVisibility(View.GONE);
			chat_msg_et.setVisibility(View.VISIBLE);
			showKeyboard(chat_msg_et);
			chat_tv_record.setVisibility(View.GONE);
			chat_biaoqing_btn.setVisibility(View.VISIBLE);
			lly_menu.setVisibility(View.GONE);
			linear_chat_face.setVisibility(View.GONE);
			// Recomputes send versus more from the current text, since voice mode had hidden the
			// send button.
			checkEdit(chat_msg_et.getText().toString().trim());
			break;
		// 显示表情
		case R.id.chat_biaoqing_btn:
			// Toggles the emoji panel. Closing it brings the keyboard back only if the text box is
			// showing, and opening it hides the keyboard and the menu so just one panel is open.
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
			// Sends trimmed text. The button is shown only when the trimmed text is non-empty, and
			// clearing the box triggers onTextChanged, which swaps back to the more button.
			sendBarManagerLisnter.onText(chat_msg_et.getText().toString().trim());
			chat_msg_et.setText("");
			break;
		// 显示发送菜单
		case R.id.chat_more_btn:
			// Same toggle as the emoji button, applied to the menu panel.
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

	/** 切换到文字输入并弹出键盘 */
	public void clickKeyboradBtn() {
		// Runs the same path as tapping the keyboard button: leaves voice mode, shows the text box
		// and asks for the keyboard.
		onClick(chat_keyborad_btn);
	}

	public String getEditContent() {
		return chat_msg_et.getText().toString();
	}

	/** 设置输入框文字，光标放到末尾 */
	public void setEditContent(String content) {
		// setText fires onTextChanged; a content of exactly "@" counts as one inserted "@" at
		// index 0 and calls onGroupText. A null content throws at setSelection.
		chat_msg_et.setText(content);
		chat_msg_et.setSelection(content.length());
	}

	public void setHide(boolean isHide) {
		// onTouch resets this to true on every touch-down in the list, so false only keeps the
		// keyboard up for the rest of the current gesture.
		this.isHide = isHide;
	}

	/*
	 * 查看SD卡或者网络连接状态
	 */
	private boolean checkSdCardAndNetWork() {
		// The SD card is checked before the network; each failure shows its own message and
		// returns false, so recording never starts without both.
		boolean flag = false;
		// 检测SD卡
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(mActivity);
			return flag;
		} else if (!NetUtil.isNetConnected(mActivity)) {
			Toast.makeText(mActivity, "网络连接不可用，请检查后重试！", Toast.LENGTH_SHORT).show();
			return flag;
		}
		flag = true;
		return flag;
	}

	// 发送语音消息
	public boolean onTouchEvent(MotionEvent event) {
		// Called by the host for its touch events; returns false outside voice mode so the host
		// handles the event normally.
		if (!btn_vocie)
			return btn_vocie;
		int[] location = new int[2];
		chat_tv_record.getLocationInWindow(location); 
		int btn_rc_Y = location[1];
		int btn_rc_X = location[0];
		int[] del_location = new int[2];
		chat_record_img_cancel.getLocationInWindow(del_location);
		int del_Y = del_location[1];
		int del_x = del_location[0];
		// flag works as a two-state machine: 1 lets only a touch-down start recording, 2 lets only
		// a release finish it.
		if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
			if (!checkSdCardAndNetWork())
				return false;
			// Only the lower and left edges of the record button are checked: a touch below its
			// top and right of its left edge counts.
			if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
				// 正在播放东西就将其全部停止
				if (voice != null && voice.isPlay()) {
					voice.stopPlaying();
				}
				chat_tv_record
						.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
				linear_chat_voice.setVisibility(View.VISIBLE);
				voice_rcd_hint_loading.setVisibility(View.VISIBLE);
				voice_rcd_hint_rcding.setVisibility(View.GONE);
				voice_rcd_hint_tooshort.setVisibility(View.GONE);
				// The loading hint shows for 100 ms before the recording hint, unless the
				// too-short hint has taken over by then.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (!isShosrt) {
							voice_rcd_hint_loading.setVisibility(View.GONE);
							voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
						}
					}
				}, 100);
				chat_record_img_cancel.setVisibility(View.VISIBLE);// 显示模块1
				chat_record_del_re.setVisibility(View.GONE);// 不显示模块2
				startVoiceT = new Date();
				L.d("开始时间：", startVoiceT + "");
				// Builds the name from a 14-digit yyyyMMddHHmmss stamp, so two recordings started
				// in the same second share one name.
				String voiceDate = (Long.parseLong(DateHelper.getDateString(new Date(), "yyyyMMddHHmmss")) + "");
				// 录制语音名称
				voiceName = "_" + voiceDate + ".amr";
				start(voiceName); // 录音开始
				flag = 2;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
			chat_tv_record.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
			// Release over the cancel area: the area is the width and height of
			// chat_record_del_re, with its bottom-left corner at the cancel icon's window
			// position.
			if (event.getY() >= del_Y - chat_record_del_re.getHeight()
					&& event.getY() <= del_Y
					&& event.getX() >= del_x
					&& event.getX() <= del_x + chat_record_del_re.getWidth()) {
				// 删除录音
				linear_chat_voice.setVisibility(View.GONE);// 只有模块1，其余不显示
				chat_record_img_cancel.setVisibility(View.VISIBLE);
				chat_record_del_re.setVisibility(View.GONE);
				// 取消语音发送
				stop();
				flag = 1;
				// Cancelling also deletes the file at HttpConstants.chat_Voice_PATH plus
				// voiceName, if one exists.
				File file = new File(HttpConstants.chat_Voice_PATH + voiceName);
				if (file.exists()) {
					file.delete();
					L.d("Record", "删除文件，取消录用");
				}
			} else {// 不在范围之内
				voice_rcd_hint_rcding.setVisibility(View.GONE);
				endVoiceT = new Date();
				L.d("结束时间：", sdf.format(new Date()) + "");
				flag = 1;
				// Integer division truncates: a 1800 ms hold gives 1 and is sent as 1 second,
				// while 950 ms gives 0 and takes the too-short branch.
				long time = (endVoiceT.getTime() - startVoiceT.getTime()) / 1000;
				L.d("累计录音时间：", time + "");
				if (time < 1) {
					isShosrt = true;
					voice_rcd_hint_loading.setVisibility(View.GONE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
					// The too-short hint stays for 500 ms; the meter is stopped only then, so the
					// recording keeps polling until the hint closes.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							voice_rcd_hint_tooshort.setVisibility(View.GONE);
							linear_chat_voice.setVisibility(View.GONE);
							isShosrt = false;
							stop();
						}
					}, 500);
					// A too-short recording reports nothing to the listener.
					return false;
				}
				stop();
				if (sendBarManagerLisnter != null) {
					sendBarManagerLisnter.onVoice(voiceName, time);
				}
			}
		}
		// Runs for every event in voice mode, moves included: a finger above the record button's
		// top swaps the cancel icon for the delete area, and over the delete area highlights it
		// and plays both cancel animations.
		if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
			// 取消语音发送
			Animation mLitteAnimation = AnimationUtils.loadAnimation(
					mActivity.getApplicationContext(), R.anim.cancel_rc);
			Animation mBigAnimation = AnimationUtils.loadAnimation(
					mActivity.getApplicationContext(), R.anim.cancel_rc2);
			chat_record_img_cancel.setVisibility(View.GONE);
			chat_record_del_re.setVisibility(View.VISIBLE);
			chat_record_del_re
					.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);// 模块2显示删除按钮图片
			if (event.getY() >= del_Y - chat_record_del_re.getHeight()
					&& event.getY() <= del_Y
					&& event.getX() >= del_x
					&& event.getX() <= del_x + chat_record_del_re.getWidth()) {
				// 判断滑动手势是否在删除按钮范围
				chat_record_del_re
						.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);// 按钮获取焦点改变颜色
				chat_record_img_sc.startAnimation(mLitteAnimation); // 删除按钮闪烁效果
				chat_record_img_sc.startAnimation(mBigAnimation);
			}
		} else {// 手势按下的位置在语音录制按钮的范围内
			chat_record_img_cancel.setVisibility(View.VISIBLE);
			chat_record_del_re.setVisibility(View.GONE);
			chat_record_del_re.setBackgroundResource(0);
		}
		return btn_vocie;
	}

	protected void stop() {
		try {
			// Any failure while stopping the meter or resetting the image is ignored, so callers
			// such as onDestroy and the delayed runnables carry on.
			mHandler.removeCallbacks(mSleepTask);
			mHandler.removeCallbacks(mPollTask);
			mSensor.stop();
			chat_record_volume.setImageResource(R.drawable.amp1);
		} catch (Exception e) {
		}
	}

	protected void start(String name) {
		// The first volume read happens POLL_INTERVAL ms after recording starts, not at once.
		mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	protected void updateDisplay(double signalEMA) {
		// The amplitude is truncated and bucketed in pairs: 5.7 becomes 5 and shows amp3, 0 to
		// 1.99 shows amp1, and 12 or more shows amp7. Negative values also fall to amp7.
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String editContent = s.toString().trim();
		// Runs on every edit, so the send and more buttons follow the trimmed text as the user
		// types.
		checkEdit(editContent);
		// A typed "@" at the start or after a character that is not part of an e-mail address asks
		// for a group member (onGroupText).
		if (count == 1 && s.charAt(start) == '@'
				&& (start == 0 || StringHelper.isEmailStr(String.valueOf(s.charAt(start - 1))))) {
			sendBarManagerLisnter.onGroupText("@");
		}
	}

	private void checkEdit(String editContent) {
		// An animation plays only when a button goes from hidden to visible, so typing further
		// characters does not replay it.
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
	 * 初始化一页菜单
	 * 
	 * @param pageId
	 */
	private void initViewData(int pageId) {
		// The page count rounds up: 3 items give (3 - 1) / 8 + 1 = 1 page, and 9 items give 2. An
		// empty list gives -1 / 8 = 0 in Java, so still 1 empty page.
		int size = mList == null ? 0 : mList.size();
		int page = (size - 1) / pageNum + 1;
		viewList = new ArrayList<View>();
		adapterList.clear();
		for (int i = 0; i < page; i++) {
			ArrayList<MenuItemModel> tempList = new ArrayList<MenuItemModel>();
			// Item positions run pageNum * i through pageNum * i + 7. The check below stops the
			// last page at the end of the list.
			for (int j = 0; j < 8; j++) {
				int position = pageNum * i + j;
				if (position < size)
					tempList.add(mList.get(position));
			}
			GridView createGridView = createGridView(tempList);
			viewList.add(createGridView);
		}
		MenuViewPagerAdapter mViewPageAdapter = new MenuViewPagerAdapter(
				viewList);
		menu_viewpage.setAdapter(mViewPageAdapter);
		indicator_menu.setViewPager(menu_viewpage);
		// The page dots show only with two or more pages; with the three built-in items they stay
		// invisible but keep their space.
		if (viewList.size() > 1) {
			indicator_menu.setVisibility(View.VISIBLE);
		} else {
			indicator_menu.setVisibility(View.INVISIBLE);
		}
		menu_viewpage.setCurrentItem(pageId);
	}

	/* 创建页 */
	private GridView createGridView(List<MenuItemModel> mList) {
		// Each page's adapter is also kept in adapterList, which initViewData clears before
		// rebuilding.
		MenuItemAdapter mAdapter = new MenuItemAdapter(mActivity, mList, false);
		adapterList.add(mAdapter);
		mAdapter.setItemOnClickListener(this);
		GridView mGriaView = new GridView(mActivity);
		mGriaView.setSelector(android.R.color.transparent);
		mGriaView.setNumColumns(lineNum);
		mGriaView.setAdapter(mAdapter);
		return mGriaView;
	}

	/* 菜单项监听事件 */
	@Override
	public void onClick(int type, MenuItemModel model) {
		switch (type) {
		case MenuBaseAdapter.TYPE_INFO:
			// Menu ids come from init: 1 camera, 2 gallery, 3 file.
			if (model.getMenuId() == 2) {
				DialogUtils.showChoosePic(mActivity);
			} else if (model.getMenuId() == 3) {
				DialogUtils.showGetAttachmentDialog(mActivity);
			}else if (model.getMenuId() == 1) {
				// Keeps the path returned for the camera photo, which onActivityResult checks
				// under request 10001.
				PHOTO = DialogUtils.showChooseTakePic(mActivity);
			}
			break;
		case MenuBaseAdapter.TYPE_DEL:
			break;
		default:
			break;
		}
	}

	private void hideKeyboard() {
		// The input method manager is fetched on first use and reused.
		if (inputManger == null) {
			inputManger = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Needs a focused view's window token; with no focused view the keyboard is left as it is.
		if (inputManger != null && mActivity.getCurrentFocus() != null) {
			IBinder binder = mActivity.getCurrentFocus().getWindowToken();
			if (binder != null) {
				inputManger.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
				mActivity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
				params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
			}
		}
	}

	private void showKeyboard(View v) {
		if (inputManger == null) {
			inputManger = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Every call also reports type 1 through onDo, including after a group member is picked
		// and when a panel is closed.
		inputManger.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		sendBarManagerLisnter.onDo(1, null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.mess_list:
			// A touch-down always resets isHide, so a setHide(false) lasts only until the next
			// touch-down.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isHide = true;
			}
			if (isHide) {
				hideKeyboard();
			}
			// Any touch on the list or the text box closes both panels.
			lly_menu.setVisibility(View.GONE);
			linear_chat_face.setVisibility(View.GONE);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) event.getX();
				startY = (int) event.getY();
				break;
			}
			break;
		case R.id.chat_msg_et:
			lly_menu.setVisibility(View.GONE);
			linear_chat_face.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returning false lets the list scroll and the text box take focus as usual.
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 选了要提醒的群成员：名字加在 "@" 后面
		case REQUEST_CODE_GROUP:
			if (resultCode == Activity.RESULT_OK && data != null) {
				GroupUserModel user = (GroupUserModel) data.getSerializableExtra("chooseUser");
				// The chosen name and a tab are inserted at the cursor, right after the "@" the
				// user typed.
				int cursor = chat_msg_et.getSelectionStart();
				chat_msg_et.getText().insert(cursor, user.getName() + "\t");
				showKeyboard(chat_msg_et);
			}
			break;
		// 拍照返回
		case 10001:
			// The camera result code is not checked; the photo is sent only if the file at PHOTO
			// exists.
			if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)) {
				if (sendBarManagerLisnter != null) {
					sendBarManagerLisnter.onPic(PHOTO);
					linear_chat_face.setVisibility(View.GONE);
					lly_menu.setVisibility(View.GONE);
					chat_msg_et.setText("");
				}
			}
			break;
		// 图库返回
		case 10002:
			if (resultCode == Activity.RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				String picturePath = FileUtils.getPickedFilePath(mActivity, selectedImage);
				// The panels are closed and the text is cleared whenever a result arrives, even if
				// no path could be resolved.
				if (sendBarManagerLisnter != null && picturePath != null) {
					sendBarManagerLisnter.onPic(picturePath);
				}
				linear_chat_face.setVisibility(View.GONE);
				lly_menu.setVisibility(View.GONE);
				chat_msg_et.setText("");
			}
			break;
		// 文件选择返回
		case 10004:
			// -1 is the value of Activity.RESULT_OK.
			if (-1 == resultCode) {
				if (data != null) {
					SdFileModel sdfilemodel = (SdFileModel) data.getSerializableExtra("sdfilemodel");
					// 返回文件路径
					sendBarManagerLisnter.onFile(sdfilemodel.getFilepath());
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

	/* 事件 */
	private SendBarManagerLisnter sendBarManagerLisnter;

	/**
	 * Every callback runs on the UI thread from a click, touch, text change or activity result
	 * handled above.
	 */
	public interface SendBarManagerLisnter {
		void onText(String text);

		void onPic(String picPath);

		/**
		 * voicePath receives only the file name built in onTouchEvent, without a directory, and
		 * voiceTime is in whole seconds, at least 1.
		 */
		void onVoice(String voicePath, long voiceTime);

		void onFile(String filePath);

		/** 输入了 "@"：群聊打开成员选择页，其他聊天不处理 */
		void onGroupText(String text);

		/** type 1：键盘弹出 */
		void onDo(int type, Object object);
	}
}
