/*
 * Runs the bottom input bar of a message list. It switches between typed text and hold-to-record
 * voice, passes the text or the recorded file name and duration to a listener, and toggles an "add
 * my work" line. Call initBar first: it stores the activity, player and listener, looks up the
 * views, registers listeners and builds the sound meter and pop-in animation. The caller passes
 * touch events to onTouchEvent, where flag pairs each press (1 to 2, start) with a release (2 to
 * 1, cancel or report). onDestroy cancels posted tasks and drops view references.
 */
package com.eltatro.oa.ui.schedule.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.util.SoundMeter;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/****
 * 
 *   消息编辑条（消息列表底部）
 *
 */
public class SendBarManager implements View.OnClickListener, TextWatcher ,View.OnTouchListener{
	/**
	 * Every view lookup, system service and toast goes through this activity, so it must be set by
	 * initBar before any other method runs.
	 */
	private Activity mActivity;
	private ImageButton chat_voice_btn;
	private ImageButton chat_keyborad_btn;
	private TextView chat_tv_record;
	private EditText chat_msg_et;
	private TextView tv_schedule_addmywork;
	private ImageButton chat_more_btn;

	private Button chat_send_btn;
	private ScaleAnimation animation;
	private ImageView chat_record_volume;
	// 语音录制
	protected LinearLayout chat_record_del_re;
	protected ImageView chat_record_img_cancel;
	protected ImageView chat_record_img_sc;
	
	protected LinearLayout voice_rcd_hint_loading;
	protected LinearLayout voice_rcd_hint_rcding;
	protected LinearLayout voice_rcd_hint_tooshort;
	/**
	 * Created in init; start() records into a named file through it and mPollTask reads its
	 * amplitude.
	 */
	protected SoundMeter mSensor;
	/**
	 * The press and release times; their difference gives the duration reported to onVoice.
	 */
	protected Date startVoiceT;
	protected Date endVoiceT;
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * True while the "too short" hint from the last release is still pending; the next press
	 * cancels it, and it stops the 100 ms hint switch.
	 */
	protected boolean isShosrt=false;
	/**
	 * True only in voice mode; onTouchEvent does nothing unless it is set and returns it as its
	 * result.
	 */
	protected boolean btn_vocie=false;
	protected LinearLayout linear_chat_voice;
	private LinearLayout schedule_bottom_layout;
	protected Handler mHandler = new Handler();
	protected String voiceName;
	/**
	 * 1 when idle, 2 after a press started recording; a release is handled only in state 2, so an
	 * unpaired release is ignored.
	 */
	protected int flag=1;
	private SendBarManagerLisnter sendBarManagerLisnter;
	private InputMethodManager inputManger;
	private ScheduleTalkVoice voice;
	private int startX=0;
	private int startY=0;
	
	/**
	 * Delay in milliseconds between amplitude polls while recording.
	 */
	protected int POLL_INTERVAL=200;
	/**
	 * Reposts itself every POLL_INTERVAL ms, so it keeps updating the volume image until stop()
	 * removes it.
	 */
	protected Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};
	/**
	 * Stops recording when run; stop() also removes any pending post of it.
	 */
	protected Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	

	/**
	 * onText gets the trimmed text, onVoice gets the bare file name (no directory) and the
	 * duration in whole seconds, and addMyObj fires on a tap of the add line.
	 */
	public interface SendBarManagerLisnter{
		public void onText(String text);
		public void onVoice(String voice_filename,long playtime);
		/**
		 * 添加我的工作
		 */
		public void addMyObj();
	}
	/**
	 * 初始化控件
	 * @param activity
	 * @param sTalkVoice
	 * @param listener
	 */
	public void initBar(Activity activity,ScheduleTalkVoice sTalkVoice,SendBarManagerLisnter listener){
		
		// Fields are set first because findViewById goes through mActivity; views must exist
		// before listeners are attached, and init writes into one of them.
		mActivity=activity;
		voice=sTalkVoice;
		sendBarManagerLisnter=listener;
        findViewById();
        setListener();
        init();
	}
	
	private void init() {
		mSensor = new SoundMeter();
		initAnimation();
		String s="添加我的工作为日程";
		SpannableStringBuilder style=new SpannableStringBuilder(s);   
		// Colours the characters at indices 2 to 5 (end index 6 is exclusive) green.
		style.setSpan(new ForegroundColorSpan(Color.GREEN), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tv_schedule_addmywork.setText(style);
		
	}

	/**
	 * Stops a recording in progress and the posted tasks, then drops the view references.
	 */
	public void onDestroy() {
		// Removes every posted runnable, including pending hint tasks, so none runs against the
		// views cleared below.
		mHandler.removeCallbacksAndMessages(null);
		stop();
		this.chat_voice_btn = null;
		this.chat_keyborad_btn = null;
		this.chat_tv_record = null;
		this.chat_msg_et = null;
		this.chat_more_btn = null;
		this.chat_send_btn = null;
		
		this.chat_record_volume=null;
		this.linear_chat_voice=null;
		this.chat_record_del_re=null;
		this.voice_rcd_hint_loading=null;
		this.voice_rcd_hint_rcding=null;
		this.voice_rcd_hint_tooshort=null;
		this.chat_record_img_cancel=null;
		this.chat_record_img_sc=null;
	}

	private void initAnimation() {
		// Scales from nothing to full size about the view's centre in 100 ms with overshoot;
		// checkEdit and onClick use it to pop the send and more buttons in.
		animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
		0.5f);
		animation.setDuration(100);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setRepeatMode(Animation.REVERSE);
	
	}

	/**
	 * A missing id gives null here, and setListener then fails on that view, so every id must be
	 * in the activity's current layout.
	 */
	private void findViewById() {
		schedule_bottom_layout=(LinearLayout) findViewById(R.id.schedule_bottom_layout);
		chat_voice_btn = (ImageButton) findViewById(R.id.chat_voice_btn);
		chat_keyborad_btn = (ImageButton) findViewById(R.id.chat_keyborad_btn);
		chat_tv_record = (TextView) findViewById(R.id.chat_tv_record);
		chat_msg_et = (EditText) findViewById(R.id.chat_msg_et);
		tv_schedule_addmywork = (TextView) findViewById(R.id.tv_schedule_addmywork);
		chat_more_btn = (ImageButton) findViewById(R.id.chat_more_btn);
		chat_send_btn = (Button) findViewById(R.id.chat_send_btn);
		chat_record_volume=(ImageView) findViewById(R.id.chat_record_volume);
		linear_chat_voice=(LinearLayout) findViewById(R.id.linear_chat_voice);
		chat_record_del_re=(LinearLayout) findViewById(R.id.chat_record_del_re);
		voice_rcd_hint_loading=(LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_rcding=(LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_tooshort=(LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		chat_record_img_cancel=(ImageView) findViewById(R.id.chat_record_img_cancel);
		chat_record_img_sc=(ImageView) findViewById(R.id.chat_record_img_sc);
		
	}
   
	
	
	private void setListener() {
		chat_voice_btn.setOnClickListener(this);
		chat_keyborad_btn.setOnClickListener(this);
		chat_msg_et.addTextChangedListener(this);
		chat_msg_et.setOnTouchListener(this);
		chat_send_btn.setOnClickListener(this);
		chat_more_btn.setOnClickListener(this);
		chat_send_btn.setOnClickListener(this);
		tv_schedule_addmywork.setOnClickListener(this);
	}

	private View findViewById(int resid){
		return mActivity.findViewById(resid);
	}

	/**
	 * Each case sets which of the paired views shows; voice and keyboard buttons, text box and
	 * record area are always swapped together.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_voice_btn:
			hideKeyboard();
			hindAddLayout();
			chat_voice_btn.setVisibility(View.GONE);
			chat_keyborad_btn.setVisibility(View.VISIBLE);
			chat_msg_et.setVisibility(View.GONE);
			chat_tv_record.setVisibility(View.VISIBLE);
			chat_send_btn.setVisibility(View.GONE);
			if (chat_more_btn.getVisibility() == View.GONE) {
				chat_more_btn.setVisibility(View.VISIBLE);
				chat_more_btn.startAnimation(animation);
			}
			// Turns on the press-and-hold handling in onTouchEvent.
			btn_vocie=true;
			break;
		case R.id.chat_keyborad_btn:
			btn_vocie=false;
			hindAddLayout();
			chat_voice_btn.setVisibility(View.VISIBLE);
			chat_keyborad_btn.setVisibility(View.GONE);
			chat_msg_et.setVisibility(View.VISIBLE);
			showKeyboard(chat_msg_et);
			chat_tv_record.setVisibility(View.GONE);
			// Restores the send or more button to match the text left in the box.
			checkEdit(chat_msg_et.getText().toString().trim());
		
			break;
		case R.id.chat_send_btn:
			sendBarManagerLisnter.onText(chat_msg_et.getText().toString().trim());
			// Clearing fires onTextChanged, which hides send and brings back the more button.
			chat_msg_et.setText("");
			break;
		case R.id.chat_more_btn:
			// Tapping more while the add line shows closes it (reopening the keyboard in text
			// mode); otherwise it hides the keyboard and opens the line.
			if (tv_schedule_addmywork.getVisibility() == View.VISIBLE) {
				if(chat_msg_et.getVisibility()==View.VISIBLE){
					showKeyboard(chat_msg_et);
				}
				hindAddLayout();
			} else {
				hideKeyboard();
				tv_schedule_addmywork.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_schedule_addmywork:
			// 添加我的工作
			sendBarManagerLisnter.addMyObj();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when the SD card check passes and the network is connected; otherwise it
	 * shows the matching error first.
	 */
	private boolean checkSdCardAndNetWork() {
		boolean res = false;
		if (!SDCardUtil.checkSDCardState()) {
		    SDCardUtil.showSDCardError(mActivity);
		} else if (!NetUtil.isNetConnected(mActivity)) {
		    Toast.makeText(mActivity,"网络连接不可用，请检查后重试！", Toast.LENGTH_SHORT).show();
		} else {
		    res = true;
		}
		return res;
	}
	
	/**
	 * Handles a press, a release and the cancel-zone feedback for voice recording in one method;
	 * positions are read anew on every event because the views can move.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if(btn_vocie){
			int[] location = new int[2];
			chat_tv_record.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标，获取到button的坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			int[] del_location = new int[2];
			chat_record_img_cancel.getLocationInWindow(del_location); //获取删除录音图片位置
			int del_Y = del_location[1];
			int del_x = del_location[0];
			
			if (event.getAction() == MotionEvent.ACTION_DOWN&&flag==1) {
				// 检测sd卡和网络是否可用
				if (!checkSdCardAndNetWork()) {
					// Nothing starts and flag stays 1, so the following release is ignored too.
					return false;
				}
				 //在底滚上不截获点击事件
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
					//点击语音取消录音评论
					if (voice != null && voice.isPlay()) {
						voice.stopPlaying();
					}
					// A new press during the 500 ms too-short hint cancels that hint and ends the
					// previous recording at once.
					if (isShosrt) {
						mHandler.removeCallbacksAndMessages(null);
						isShosrt = false;
						stop();
					}
					
					chat_tv_record.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
					linear_chat_voice.setVisibility(View.VISIBLE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// The loading hint shows for 100 ms, then the recording hint, unless the
					// recording was already judged too short.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isShosrt) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
							}
						}
					 }, 100);
					chat_record_img_cancel.setVisibility(View.VISIBLE);
					chat_record_del_re.setVisibility(View.GONE);
					startVoiceT =new Date();
					L.d("开始时间：",startVoiceT+"");
					String voiceDate= ""+ Long.parseLong(DateHelper.getDateString(new Date(), "yyyyMMddHHmmss"));
					// The name carries the current time to the second; it is relative, and the
					// cancel path prefixes HttpConstants.chat_Voice_PATH to find the file.
					voiceName="_"+voiceDate+".amr";
					start(voiceName);
					flag = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP&&flag==2) { // 松开手势时执行录制完成
				chat_tv_record.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
				//判断是否在取消范围内
				if(event.getY()>=del_Y-chat_record_del_re.getHeight()&&event.getY()<=del_Y&&event.getX()>=del_x&&event.getX()<=del_x+chat_record_del_re.getWidth()){
					linear_chat_voice.setVisibility(View.GONE);
					chat_record_img_cancel.setVisibility(View.VISIBLE);
					chat_record_del_re.setVisibility(View.GONE);
					//录音取消，不发送
					stop();
					flag=1;
					File file = new File(HttpConstants.chat_Voice_PATH + voiceName);
		            if(file.exists()){
		                file.delete();
		                L.d("Record", "删除文件，取消录用");
		            }
				
				}else{
				//正常录制
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					endVoiceT = new Date();
					L.d("结束时间：", sdf.format(new Date())+"");
					flag=1;
					// Integer division truncates to whole seconds: 1900 ms gives 1, 800 ms gives
					// 0.
					long time=(endVoiceT.getTime()-startVoiceT.getTime())/1000;
					L.d("累计录音时间：", time+"");
					// Under one second the hint shows for 500 ms while recording goes on, then the
					// posted task stops it; onVoice is not called.
					if (time < 1) {
						isShosrt = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								linear_chat_voice.setVisibility(View.GONE);
								isShosrt = false;
								stop();
							}
						}, 500);
						return false;
					}
					// Recording is stopped before the listener gets the file name.
					stop();
					if(sendBarManagerLisnter!=null){
						sendBarManagerLisnter.onVoice(voiceName, time);
					}
				}
			}
		
			//滑动到取消录音范围内
			if(event.getY()<btn_rc_Y){
				Animation mLitteAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.cancel_rc); 
				Animation mBigAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.cancel_rc2); 
				chat_record_img_cancel.setVisibility(View.GONE);
				chat_record_del_re.setVisibility(View.VISIBLE);
				chat_record_del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				// Uses the same zone as the release check, so the highlight shows exactly where
				// letting go will cancel.
				if(event.getY()>=del_Y-chat_record_del_re.getHeight()&&event.getY()<=del_Y&&event.getX()>=del_x&&event.getX()<=del_x+chat_record_del_re.getWidth()){	
					//更改背景
					chat_record_del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					chat_record_img_sc.startAnimation(mLitteAnimation);
					chat_record_img_sc.startAnimation(mBigAnimation);
				}
			}else{
				chat_record_img_cancel.setVisibility(View.VISIBLE);
				chat_record_del_re.setVisibility(View.GONE);
				chat_record_del_re.setBackgroundResource(0);
			}
		}
		
		
		// The result is the voice-mode flag, not whether this event was acted on.
		return btn_vocie;

	}
	/**
	 * Removes both tasks, stops the meter and resets the volume image; any exception from these
	 * steps is caught and ignored.
	 */
	protected void stop(){
		 try {
			 mHandler.removeCallbacks(mSleepTask);
			 mHandler.removeCallbacks(mPollTask);
	         mSensor.stop();
	         chat_record_volume.setImageResource(R.drawable.amp1);
	     } catch (Exception e) {
	     }
		
	}
	protected void start(String name){
		 mSensor.start(name);
         // The first poll is delayed, so the volume image changes only after POLL_INTERVAL ms.
         mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		
	}
	/**
	 * The amplitude is truncated and paired into seven images: 0–1 amp1 through 10–11 amp6, and
	 * anything else, including 12 and up or negatives, amp7; 5.7 becomes 5 and shows amp3.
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
	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = s.toString().trim();
		// Every edit re-evaluates which of send and more is shown.
		checkEdit(content);

	}

	/**
	 * Non-empty text shows send and hides more; empty text does the reverse, so exactly one shows.
	 * A button pops in only when it was hidden before.
	 */
	private void checkEdit(String content) {
		if (content.length() > 0) {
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

	public void afterTextChanged(Editable s) {

	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// The service is fetched once and kept for later calls.
		if (inputManger == null) {
			inputManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (inputManger != null) {
			// Hiding happens only when some view has focus and a window token; the window is also
			// set to keep the keyboard hidden.
			if (mActivity.getCurrentFocus() != null) {
				IBinder binder = mActivity.getCurrentFocus().getWindowToken();
				if (binder != null) {
					inputManger.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
					mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					WindowManager.LayoutParams defaultParams = mActivity.getWindow().getAttributes();
					defaultParams.softInputMode = 3;
				}

			}
		}
	}

	private void showKeyboard(View view) {
		// Shares the lazily fetched service with hideKeyboard.
		if (inputManger == null) {
			inputManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputManger.showSoftInput(view, 1);
	}

	/**
	 * Returns false in each case, so the touched view still handles the touch itself, such as
	 * focusing the text box.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.listView1:
			hideKeyboard();
			hindAddLayout();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) event.getX();
				startY = (int) event.getY();
				return false;
			default:
				return false;
			}
		case R.id.chat_msg_et:
			// Touching the text box closes the add line so the keyboard and the line are not shown
			// together.
			hindAddLayout();
			return false;
		default:
			break;
		}
		return false;
	}
	
	public void hindAddLayout(){
		tv_schedule_addmywork.setVisibility(View.GONE);
	}
	/**
	 * True hides the whole bottom bar, false shows it again.
	 */
	public void layoutHind(boolean flag){
		if(flag){
			schedule_bottom_layout.setVisibility(View.GONE);	
		}else{
			schedule_bottom_layout.setVisibility(View.VISIBLE);
		}
	}

}
