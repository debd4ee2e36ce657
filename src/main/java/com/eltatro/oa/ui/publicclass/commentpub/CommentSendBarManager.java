/*
 * Runs a comment input bar: it binds a text field, voice/keyboard toggle, emoji and "more" buttons
 * and a paged menu grid, found in the activity or in a given parent view, and hands whatever the
 * user composes to a SendBarManagerLisnter. initBar must run before anything else: it stores the
 * activity, recorder and listener, looks up the views, attaches this object as their listener,
 * then builds the emoji pages and the menu from a bit mask. Typing '@' can open a member picker,
 * and chosen names come back through onActivityResult, which the host is expected to forward.
 * Pictures, files and recordings reach the listener together with the current text, after which
 * the field is cleared.
 */
package com.eltatro.oa.ui.publicclass.commentpub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.adapter.MenuBaseAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuItemAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuViewPagerAdapter;
import com.eltatro.oa.ui.chat.menu.MenuItemModel;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.publicclass.activity.LocalUserChooseActivity;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天发送栏管理器
 *
 */
public class CommentSendBarManager implements View.OnClickListener,TextWatcher,MenuItemAdapter.ItemOnClickListener,View.OnTouchListener{
	/**
	 * Handled in onActivityResult, which reads a GroupUserModel from the "chooseUser" extra;
	 * nothing in this class starts a request with this code.
	 */
	public static final int REQUEST_CODE_GROUP = 9232;//群成员返回code
	/**
	 * Used by startRemindUserChoose when it opens LocalUserChooseActivity with the local
	 * remindUsers list.
	 */
	public static final int REQUEST_CODE_Remind = 9233;//本地提醒返回code
	/**
	 * Used by startRemindUserChoose for the full member chooser; the answer arrives in the
	 * "friendModel" extra.
	 */
	public static final int REQUEST_CODE_Remind_AllUser = 9234;//所有提醒成员返回code
	/**
	 * On this result the panels are closed and the text field is emptied; nothing is sent.
	 */
	public static final int REQUEST_CODE_CHECKIN = 11;
	
	public HttpHandler httpHandler;
	private BaseActivity mActivity;
	private ScheduleTalkVoice voice;
	/**
	 * When null, every view is looked up in the activity itself; otherwise the lookup is confined
	 * to this subtree.
	 */
	private View viewParent;//当前父视图根节点
	/**
	 * onTouch treats events from this view like taps on the message list: it closes both panels
	 * and hides the keyboard on release.
	 */
	private View view_touch;//当前触摸监听视图
	private PopupWindow tagPopupWindow;
	private SendBarManagerLisnter sendBarManagerLisnter;
	/**
	 * Bit mask of menu entries, read by init: 1 photo, 2 camera, 4 attachment, 8 voice. The
	 * default 15 is 1+2+4+8, so all four appear.
	 */
	private int Type = 15;
	/**
	 * Passes a null parent, so views come from the activity, and goes through the overload that
	 * applies the default mask 15.
	 */
	public void initBar(BaseActivity mActivity,ScheduleTalkVoice voice,SendBarManagerLisnter sendBarManagerLisnter,View touchView){
		initBar(mActivity, null, voice, sendBarManagerLisnter, touchView);
	}
	/**
	 * 初始化聊天状态栏
	 * @param mActivity
	 * @param voice
	 * @param sendBarManagerLisnter
	 * @param type:按位相加 1:发照片 2:拍照 4:附件 8:语音
	 */
	public void initBar(BaseActivity mActivity,ScheduleTalkVoice voice,SendBarManagerLisnter sendBarManagerLisnter,View touchView,int type){
		// Same as the full initBar with a null parent, so every view is looked up in the activity.
		initBar(mActivity, null, voice, sendBarManagerLisnter, touchView,type);
	}//按位相加 1:发照片 2:拍照 4:附件 8:语音
	/**
	 * 初始化聊天状态栏
	 * @param mActivity
	 * @param parentView:父视图根节点
	 * @param voice
	 * @param sendBarManagerLisnter
	 */
	public void initBar(BaseActivity mActivity,View parentView,ScheduleTalkVoice voice,SendBarManagerLisnter sendBarManagerLisnter,View touchView){
		// The mask 15 enables all four menu entries.
		initBar(mActivity, parentView, voice, sendBarManagerLisnter, touchView,  15);
	}//默认值15
	
	/**
	 * Puts the bar back into plain comment mode: the hint becomes "评论", both panels close and the
	 * keyboard is dismissed.
	 */
	public void setViewShowHideKey(){
		chat_msg_et.requestFocus();
		chat_msg_et.setHint("评论");
		chat_msg_et.setFocusableInTouchMode(true);
		mActivity.hideKeyboard();
		lly_menu.setVisibility(View.GONE);
		linear_chat_face.setVisibility(View.GONE);
		hideKeyboard();
	}
	
	/**
	 * A null user means a plain comment. Otherwise the hint becomes "回复" + name + ":" and the
	 * keyboard is requested, so the reply can be typed at once.
	 */
	public void setViewShow(UserModel user){
		if (user == null) {
			setViewShowHideKey();
		}else {
			chat_msg_et.requestFocus();
			chat_msg_et.setHint("回复"+user.getName()+":");
			chat_msg_et.setFocusableInTouchMode(true);
			mActivity.showKeyboard();
			lly_menu.setVisibility(View.GONE);
			linear_chat_face.setVisibility(View.GONE);
			showKeyboard(chat_msg_et);
		}
		
	}
	
	/**
	 * Only the keyboard is dismissed; the emoji and menu panels keep their current visibility.
	 */
	public void setViewHide(){
        
		hideKeyboard();
	}
	/**
	 * 初始化聊天状态栏
	 * @param mActivity
	 * @param parentView:父视图根节点
	 * @param voice
	 * @param sendBarManagerLisnter
	 * @param type:按位相加 1:发照片 2:拍照 4:附件 8:语音
	 */
	public void initBar(BaseActivity mActivity, View parentView, ScheduleTalkVoice voice, SendBarManagerLisnter sendBarManagerLisnter,View touchView,int type){
		// Order matters: the fields must be set before findViewById, which reads mActivity and
		// viewParent; setListener needs the views; init needs the views and Type.
		this.mActivity = mActivity;
		this.voice = voice;
		this.Type=type;
		viewParent = parentView;
		view_touch = touchView;
		this.sendBarManagerLisnter = sendBarManagerLisnter;
		findViewById();
		setListener();
		init();
	}
	
	protected View viewChatPop;
	/**
	 * Builds the emoji pager over the text field, then the menu. Each entry carries a menu id that
	 * onClick(int, MenuItemModel) switches on: photo 2, camera 1, attachment 3, voice 7. Example:
	 * a mask of 5 (1|4) yields only "照片" and "附件", in that order.
	 */
	private void init() {
		
		faceUtil = new FaceUtil(mActivity, linear_chat_face, chat_msg_et, face_pager, indicator);
		faceUtil.initFacePage();
		
		// Clearing first stops a second initBar call from adding the same entries twice.
		mList.clear();
		if ((Type&1)==1) {
			mList.add(new MenuItemModel("照片", R.drawable.oa_selecter_crm_chat_pic, 2));
		}
		if ((Type&2)==2) {
			mList.add(new MenuItemModel("拍照", R.drawable.oa_selecter_crm_chat_camera, 1));
		}
		if ((Type&4)==4) {
			mList.add(new MenuItemModel("附件", R.drawable.oa_selecter_crm_chat_file, 3));
		}
		if ((Type&8)==8) {
			mList.add(new MenuItemModel("语音", R.drawable.oa_selecter_crm_chat_voice, 7));
		}
		// Starts the menu on its first page.
		initViewData(0);
		initAnimation();
	}
	
	/**
	 * Pending delayed runnables and handler messages are removed first, then views are dropped
	 * after the face helper is released. Any later call that touches them will throw.
	 */
	public void onDestroy(){
		mHandler.removeCallbacksAndMessages(null);
		mHandler_edit.removeCallbacksAndMessages(null);
		faceUtil.onDestroy();
		lly_menu = null;
        linear_chat_face = null;
        chat_voice_btn = null;
        chat_keyborad_btn = null;
        chat_msg_et = null;
        chat_biaoqing_btn = null;
        chat_more_btn = null;
        chat_send_btn = null;
        face_pager = null;
        indicator = null;
        indicator_menu = null;
        menu_viewpage = null;
	}
	
	/**
	 * Fetched lazily by hideKeyboard and showKeyboard on first use, then reused.
	 */
	private InputMethodManager inputManger;
	private LinearLayout lly_menu;
    private LinearLayout linear_chat_face;
    private ImageButton chat_voice_btn;
    private ImageButton chat_keyborad_btn;
    private EditText chat_msg_et;
    private ImageButton chat_biaoqing_btn;
    private ImageButton chat_more_btn;
    private Button chat_send_btn;
    
    private JazzyViewPager face_pager;                      // 表情布局
    private CirclePageIndicator indicator;                  //表情的底部圆点
    private CirclePageIndicator indicator_menu;                  //主面板
    private ViewPager menu_viewpage;
    
    /**
     * One animation object is shared by the more button and the send button, whichever is being
     * revealed.
     */
    private ScaleAnimation animation;           // 更多按钮出现时的动画
    private FaceUtil faceUtil;
    
    
    /**
     * Scales the view from nothing to full size around its own centre over 100 ms. The overshoot
     * interpolator makes it briefly grow past full size before it settles.
     */
    private void initAnimation(){
        // 中间放大动画
        animation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);  
        animation.setInterpolator(new OvershootInterpolator());  
        animation.setRepeatMode(Animation.REVERSE);
    }
    
	/**
	 * Both branches look up the same ids, differing only in where they search. An id that is not
	 * found leaves its field null, and setListener or init will then throw.
	 */
	private void findViewById() {
		if (viewParent==null) {
			lly_menu = (LinearLayout) findViewById(R.id.lly_menu);
			linear_chat_face = (LinearLayout) findViewById(R.id.linear_chat_face);;
			chat_voice_btn = (ImageButton) findViewById(R.id.chat_voice_btn);
			chat_keyborad_btn = (ImageButton) findViewById(R.id.chat_keyborad_btn);
			chat_msg_et = (EditText) findViewById(R.id.chat_msg_et);
			chat_biaoqing_btn = (ImageButton) findViewById(R.id.chat_biaoqing_btn);
			chat_more_btn = (ImageButton) findViewById(R.id.chat_more_btn);
			chat_send_btn = (Button) findViewById(R.id.chat_send_btn);
			
			face_pager = (JazzyViewPager) findViewById(R.id.face_pager);
			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			indicator_menu = (CirclePageIndicator) findViewById(R.id.indicator_menu);
			
			menu_viewpage = (ViewPager) findViewById(R.id.menu_viewpage);
		}else{
			lly_menu = (LinearLayout) viewParent.findViewById(R.id.lly_menu);
			linear_chat_face = (LinearLayout) viewParent.findViewById(R.id.linear_chat_face);;
			chat_voice_btn = (ImageButton) viewParent.findViewById(R.id.chat_voice_btn);
			chat_keyborad_btn = (ImageButton) viewParent.findViewById(R.id.chat_keyborad_btn);
			chat_msg_et = (EditText) viewParent.findViewById(R.id.chat_msg_et);
			chat_biaoqing_btn = (ImageButton) viewParent.findViewById(R.id.chat_biaoqing_btn);
			chat_more_btn = (ImageButton) viewParent.findViewById(R.id.chat_more_btn);
			chat_send_btn = (Button) viewParent.findViewById(R.id.chat_send_btn);
			
			face_pager = (JazzyViewPager) viewParent.findViewById(R.id.face_pager);
			indicator = (CirclePageIndicator) viewParent.findViewById(R.id.indicator);
			indicator_menu = (CirclePageIndicator) viewParent.findViewById(R.id.indicator_menu);
			
			menu_viewpage = (ViewPager) viewParent.findViewById(R.id.menu_viewpage);
		}
	}
    
    /**
     * This object serves as the listener for every button, which is why onClick dispatches on the
     * view id. Only the text field gets the touch listener here.
     */
    private void setListener() {
        chat_voice_btn.setOnClickListener(this);
        chat_keyborad_btn.setOnClickListener(this);
        chat_biaoqing_btn.setOnClickListener(this);
        chat_msg_et.addTextChangedListener(this);
        chat_msg_et.setOnTouchListener(this);
        chat_send_btn.setOnClickListener(this);
        chat_more_btn.setOnClickListener(this);
    }
    
    /**
     * Searches the whole activity. It is used when no parent view is given, and also to anchor the
     * label popup.
     */
    private View findViewById(int id){
    	return mActivity.findViewById(id);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup is shown or dismissed only if one exists; the emoji panel is closed either
		// way.
		case R.id.chat_label_btn://标签栏
			if (tagPopupWindow != null) {
				if (tagPopupWindow.isShowing()) {
					tagPopupWindow.dismiss();
				} else {
					//显示在文本框的上面
					tagPopupWindow.showAtLocation(findViewById(R.id.chat_label_btn), Gravity.BOTTOM | Gravity.LEFT, 0, GlobalFuction.dip2px(mActivity, 50));
					if(tagPopupWindow.isShowing()){
					}
				}

			}
			linear_chat_face.setVisibility(View.GONE);
			break;
		case R.id.chat_voice_btn:
			clickVoiceBtn();
			break;
		case R.id.chat_keyborad_btn:
			clickKeyboradBtn();
			break;
		case R.id.chat_biaoqing_btn:
			// Toggles the emoji panel. When closing it, the keyboard is restored only if the text
			// field is showing, which is not the case in voice mode. When opening it, the keyboard
			// and menu are hidden first.
			if (linear_chat_face.getVisibility() == View.VISIBLE) { 
				if (chat_msg_et.getVisibility()==View.VISIBLE) {
					showKeyboard(chat_msg_et);
				}
				linear_chat_face.setVisibility(View.GONE);
			} else {
				hideKeyboard();
				lly_menu.setVisibility(View.GONE);
				//这里做0.15秒的延时，主要是为了让键盘能够很流程的隐藏
				mHandler.postDelayed(new Runnable() {
                    public void run() {
                    	linear_chat_face.setVisibility(View.VISIBLE);
                    }
                }, 150);
			}
			break;
		case R.id.chat_send_btn://发送文本
			// The listener is called without a null check here, so one must be supplied before
			// send is pressed.
			hideKeyboard();
			linear_chat_face.setVisibility(View.GONE);
			lly_menu.setVisibility(View.GONE);
			remindName.clear();
			// Trimming and swapping tabs for spaces turns mention terminators into ordinary
			// spaces, for example "@Name\tok " becomes "@Name ok".
			sendBarManagerLisnter.onText(chat_msg_et.getText().toString().trim().replace("\t", " "));
			// Emptying the field fires onTextChanged, whose checkEdit hides the send button and
			// brings the more button back.
			chat_msg_et.setText("");
			break;
		case R.id.chat_more_btn:
			// Mirrors the emoji toggle: closing the menu restores the keyboard in text mode, and
			// opening it hides the keyboard and the emoji panel.
			if (lly_menu.getVisibility() == View.VISIBLE) {
				if (chat_msg_et.getVisibility()==View.VISIBLE) {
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
	 * Switches to voice mode. The text field, emoji button and send button are hidden and the
	 * keyboard button appears in place of the voice button. The more button is shown, with the
	 * pop-in animation only if it was hidden.
	 */
	public void clickVoiceBtn(){
		hideKeyboard();
		// 隐藏界面
		chat_voice_btn.setVisibility(View.GONE);
		chat_keyborad_btn.setVisibility(View.VISIBLE);
		chat_msg_et.setVisibility(View.GONE);
		chat_biaoqing_btn.setVisibility(View.GONE);
		chat_send_btn.setVisibility(View.GONE);
		// 显示更多按钮隐藏发送按钮
		if (chat_more_btn.getVisibility() == View.GONE) {
			chat_more_btn.setVisibility(View.VISIBLE);
			chat_more_btn.startAnimation(animation);
		}
		lly_menu.setVisibility(View.GONE);
		linear_chat_face.setVisibility(View.GONE);
    }
	
	/**
	 * Switches back to text mode. checkEdit then chooses between the send and more buttons from
	 * the trimmed text that is already in the field.
	 */
	public void clickKeyboradBtn(){
		chat_voice_btn.setVisibility(View.VISIBLE);
		chat_keyborad_btn.setVisibility(View.GONE);
		chat_msg_et.setVisibility(View.VISIBLE);
		showKeyboard(chat_msg_et);
		chat_biaoqing_btn.setVisibility(View.VISIBLE);
		lly_menu.setVisibility(View.GONE);
		linear_chat_face.setVisibility(View.GONE);
		checkEdit(chat_msg_et.getText().toString().trim());
    }
	
	/**
	 * The SD card is checked before the network; the first failure shows its own message and
	 * returns false.
	 */
	private boolean checkSdCardAndNetWork(){
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(mActivity);
			return false;
		} else if (!NetUtil.isNetConnected(mActivity)) {
			Toast.makeText(mActivity, "网络连接不可用，请检查后重试！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
    
	/**
	 * Replaces the whole text, so the text watcher runs as for any other edit.
	 */
	public void setEditContent(String str){
		chat_msg_et.setText(str);
	}
	
	
	/**
	 * @param str 提醒的成员姓名
	*/
	public void addRemindName(String str){
		// Clears isHide so that a release event arriving before any new press does not dismiss the
		// keyboard that is about to be shown.
		setHide(false);
		showKeyboard(chat_msg_et);
		// The name is appended after "@" with a trailing tab, which beforeTextChanged treats as
		// the end of a mention. Because setText reports more than one changed character, the '@'
		// does not open the picker again.
		setEditContent(getEditContent()+"@"+str+"\t");
	}
	
	public String getEditContent(){
		return chat_msg_et.getText().toString();
	}
	
	/**
	 * 只能检测到整个序列中删除操作（不能找出删除的是什么东西）
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// A tab being deleted (after == 0, character at start is '\t') marks the end of a mention.
		// Example: for "hi @Bob\t", a backspace removes the tab at start 7, and the last '@'
		// before it is at 3. Message 333 then deletes 3..7 of the shortened text, leaving "hi ".
		String str = s.toString();
		if(str.length()>0&&after==0&&str.length()>start&&str.charAt(start)=='\t'){
			String leftStr = str.substring(0,start);
			int at_index = leftStr.lastIndexOf("@");
			L.d("onTextChanged", "#onTextChanged--index:"+at_index);
			if(at_index>=0&&at_index<start){
				Message msg = mHandler_edit.obtainMessage();
				msg.what = 333;
				msg.arg1 = at_index;
				msg.arg2 = start;
				// The 50 ms delay lets the current deletion be applied before the rest of the
				// mention is removed, instead of changing the text inside the watcher callback.
				mHandler_edit.sendMessageDelayed(msg, 50);
			}
		}
	}
	
	/**
	 * 输入@时弹出提醒成员选择
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		// Runs on every change, so the send/more swap always follows the raw text, including text
		// that is only whitespace.
		checkEdit(str);
		L.d("onTextChanged", "#onTextChanged--CharSequence:"+s);
		//@符号
		if(count==1&&str.length()>0&&str.charAt(start)=='@'){//防止直接粘贴
			// '@' counts as a mention trigger only at the start of the text or when the character
			// before it passes StringHelper.isEmailStr.
			if(start==0||(start>0&&StringHelper.isEmailStr(String.valueOf(str.charAt(start-1))))){
				if(sendBarManagerLisnter!=null){
					startRemindUserChoose();
				}
			}
		}
		chat_msg_et.getSelectionStart();		// 获取输入框当前的光标位置
		// For multi-character inserts, such as an emoji code or a setText, the cursor moves to the
		// end of the inserted text. For deletions, count is 0, so the cursor is placed at start.
		if (count!=1&&count!=-1) {//表情输入时
			chat_msg_et.setSelection(start+count);
		}
	}
	
	/**
	 * The pop-in animation plays only when a button goes from hidden to visible, so repeated
	 * keystrokes do not restart it.
	 */
	private void checkEdit(String str){
		if (str.length() > 0) {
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
	 * Eight menu items per page, laid out in 4 columns, which gives two rows per page.
	 */
	private int	 pageNum = 8;	
	private int lineNum = 4;	
	private List<MenuItemModel> mList = new ArrayList<MenuItemModel>();
	private List<MenuItemAdapter> adapterList = new ArrayList<MenuItemAdapter>();
	private ArrayList<View> viewList = null;
	
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Page count is (n - 1) / 8 + 1 with integer division: 4 items give 1 page and 9 give 2. Since
	 * -1 / 8 is 0 in Java, an empty menu still gets one empty page.
	 */
	private void initViewData(int pageId) {

		int pageCount = (mList == null ? 0 : mList.size());
		int pageNums = (pageCount - 1) / pageNum + 1;// 页数 
		viewList = new ArrayList<View>();
		adapterList.clear();
		for (int i = 0; i < pageNums; i++) {
			ArrayList<MenuItemModel> tempList = new ArrayList<MenuItemModel>();
			// The literal 8 has to match pageNum, otherwise items would be skipped or repeated
			// across pages.
			for (int j = 0; j < 8; j++) {
				int pos = pageNum * i + j;
				if (pos < pageCount) {
					tempList.add(mList.get(pos));
				}
			}
			GridView GriaView = createGridView(tempList);
			/* 每个GridView作为一个View添加到ViewPager的序列中 */
			viewList.add(GriaView);
		}
		MenuViewPagerAdapter mViewPageAdapter = new MenuViewPagerAdapter(viewList);
		/* 实例化ViewPager */
		menu_viewpage.setAdapter(mViewPageAdapter);
		/* 绑定回调 */
		indicator_menu.setViewPager(menu_viewpage);
		// Dots are shown only when there is more than one page; INVISIBLE keeps their space so the
		// layout does not shift.
		if (viewList.size()>1) {
			indicator_menu.setVisibility(View.VISIBLE);
		}else{
			indicator_menu.setVisibility(View.INVISIBLE);
		}
		menu_viewpage.setCurrentItem(pageId);
	}

	/**
	 * 创建菜单
	 */
	private GridView createGridView(List<MenuItemModel> typeList) {
		// 创建Adapter
		MenuItemAdapter mAdapter = new MenuItemAdapter(mActivity, typeList, false);
		adapterList.add(mAdapter);
		mAdapter.setItemOnClickListener(this);
		// 构造GridView
		GridView GriaView = new GridView(mActivity);
		GriaView.setSelector(android.R.color.transparent);
		// 设置GridView的参数
		GriaView.setNumColumns(lineNum);
		GriaView.setAdapter(mAdapter);

		return GriaView;
	}
	/**
	 * Set by the camera dialog and read back on result 10001, because the camera result carries no
	 * data intent.
	 */
	private String PHOTO;
	@Override
	public void onClick(int whichMenu, MenuItemModel item) {
		switch (whichMenu) {
		case MenuBaseAdapter.TYPE_INFO://菜单项点击
			if (item.getMenuId()==2) {
				DialogUtils.showChoosePic_Custom(mActivity);
			}else if (item.getMenuId()==3) {
				DialogUtils.showGetAttachmentDialog(mActivity);
			}else if (item.getMenuId()==1) {
				PHOTO = DialogUtils.showChooseTakePic(mActivity);
			}else if(item.getMenuId()==7){
				// The recorder reports back through stopCallback. An empty path sends nothing and
				// leaves the field and panels untouched. Otherwise the recording goes out with its
				// duration and the current text as caption, and the field is then cleared.
				voice.record_view(mActivity, new ScheduleTalkVoice.RecordCallback() {
					@Override
					public void stopCallback(int color) {
						String audioPath = voice.stopRecording(color);
						if (!TextUtils.isEmpty(audioPath)) {
							if (sendBarManagerLisnter!=null) {
								sendBarManagerLisnter.onVoice(audioPath, voice.getRecordTime(), chat_msg_et.getText().toString());
							}
							linear_chat_face.setVisibility(View.GONE);
							lly_menu.setVisibility(View.GONE);
							chat_msg_et.setText("");
						}
					}
				});
			}else if(item.getMenuId()==4){
			}else if(item.getMenuId()==5){
			}else if(item.getMenuId()==6){
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing if no view has focus, because hiding the keyboard needs a window token. The
	 * soft-input mode is also set to hidden so the keyboard stays closed when the window regains
	 * focus.
	 */
	private void hideKeyboard() {
		if (inputManger==null) {
			inputManger = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (inputManger != null && mActivity.getCurrentFocus()!= null) {
			IBinder windowToken = mActivity.getCurrentFocus().getWindowToken(); 
			if (windowToken!= null) { 
				inputManger.hideSoftInputFromWindow(windowToken,InputMethodManager.HIDE_NOT_ALWAYS);//失去焦点	
				mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
				attr.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
			} 
		}
	}
	
	/**
	 * SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
	 */
	private void showKeyboard(View mView){
		if (inputManger==null) {
			inputManger = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputManger.showSoftInput(mView, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * Reset to true on every press in onTouch; only setHide(false) clears it, and that suppresses
	 * one keyboard dismissal on release.
	 */
	boolean isHide=true;

	public void setHide(boolean isHide) {
        this.isHide = isHide;
    }
	/**
	 * 输入框扩展
	 */
	protected Handler mHandler_edit = new Handler(){
		public void dispatchMessage(Message msg) {
			if(msg.what==333){
				int del_start = msg.arg1;
				int del_end = msg.arg2;
				//@范围
				if(del_start>=0&&del_end>=0&&del_start<del_end){
					if(chat_msg_et.getText().length()>=del_end){
						chat_msg_et.getText().delete(del_start, del_end);
					}
				}
			}
		}
	};
	/**
	 * Carries the delayed emoji-panel runnable; onDestroy clears it.
	 */
	protected Handler mHandler = new Handler();
	private int startX=0;
	private int startY=0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(view_touch!=null&&v==view_touch){
			lly_menu.setVisibility(View.GONE);
			linear_chat_face.setVisibility(View.GONE);
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 手指按下
					startX = (int)event. getX();//获取相对按钮的坐标
					startY = (int)event. getY();
					isHide = true;
					break;
				case MotionEvent.ACTION_MOVE:// 手指移动
					break;
				case MotionEvent.ACTION_UP:// 手指松开
					if(isHide){
						hideKeyboard();
					}
					isHide=true;
					break;
			}
		}else{
			switch (v.getId()) {
			case R.id.mess_list:
				lly_menu.setVisibility(View.GONE);
				linear_chat_face.setVisibility(View.GONE);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 手指按下
						startX = (int)event. getX();//获取相对按钮的坐标
						startY = (int)event. getY();
						isHide = true;
						break;
					case MotionEvent.ACTION_MOVE:// 手指移动
						break;
					case MotionEvent.ACTION_UP:// 手指松开
						if(isHide){
							hideKeyboard();
						}
						isHide=true;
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
		}
		return false;
	}
	
	/**
	 * 功能：关键的地方 调用mActivity.startActivityForResult和执行Action的acivity.startActivityForResult
	 * 保持一致，用户就可以收到以下返回数据了
	 */
    @SuppressWarnings("unused")
	public void onActivityResult(int requestCode, int resultCode, Intent data){
    	switch (requestCode) {
    	// Only resets the bar; nothing is sent to the listener.
    	case CommentSendBarManager.REQUEST_CODE_CHECKIN:
    		linear_chat_face.setVisibility(View.GONE);
    		lly_menu.setVisibility(View.GONE);
    		chat_msg_et.setText("");
			break;
    	// Inserts the chosen name and a tab at the cursor, after the '@' the user typed. Example:
    	// "hi @" with the cursor at 4 and the name "Name" gives "hi @Name\t", with the cursor
    	// moved to 4 + 5 = 9.
    	case REQUEST_CODE_GROUP:
    		if (resultCode == Activity.RESULT_OK) {
    			if (data==null) {
    				return;
    			}
    			GroupUserModel user = (GroupUserModel) data.getSerializableExtra("chooseUser");
    			int start = chat_msg_et.getSelectionStart();
    			String remindName = user.getName()+'\t';
    			chat_msg_et.getText().insert(start, remindName);
    			chat_msg_et.setSelection(start+remindName.length());
				if (mActivity instanceof BaseActivity) {
					mActivity.showKeyboard();
				}
    		}
    		break;
    	case REQUEST_CODE_Remind:
    		if (resultCode == Activity.RESULT_OK) {
    			if (data==null) {
    				return;
    			}
    			UserModel user = (UserModel) data.getSerializableExtra("chooseUser");
    			int start = chat_msg_et.getSelectionStart();
    			String remindName = user.getName()+'\t';
    			chat_msg_et.getText().insert(start, remindName);
    			chat_msg_et.setSelection(start+remindName.length());
				if (mActivity instanceof BaseActivity) {
					mActivity.showKeyboard();
				}
    		}
    		break;
    	// Unlike the two branches above, a missing user here is ignored instead of being
    	// dereferenced.
    	case REQUEST_CODE_Remind_AllUser:
    		if (resultCode == Activity.RESULT_OK) {
    			if (data==null) {
    				return;
    			}
    			UserModel user = (UserModel) data.getSerializableExtra("friendModel");
    			if (user != null) {
    				int start = chat_msg_et.getSelectionStart();
    				String remindName = user.getName()+'\t';
    				chat_msg_et.getText().insert(start, remindName);
    				chat_msg_et.setSelection(start+remindName.length());
    				if (mActivity instanceof BaseActivity) {
    					mActivity.showKeyboard();
    				}
    			}
    		}
    		break;
		// resultCode is not checked. A photo is sent only if a file exists at PHOTO, so a
		// cancelled capture that wrote no file sends nothing and keeps the text.
		case 10001://拍照返回
			if (PHOTO != null) {//拍照传来intent为null
				if (FileUtils.checkFilePathExists(PHOTO)&&sendBarManagerLisnter!=null) {
					sendBarManagerLisnter.onPic(PHOTO, chat_msg_et.getText().toString());
					linear_chat_face.setVisibility(View.GONE);
					lly_menu.setVisibility(View.GONE);
					chat_msg_et.setText("");
				}
			}
			break;
		// The returned URI is resolved to a file path. If no path can be resolved, the bar is left
		// as it is.
		case 10002://系统相册选图返回
			// 得到图片的绝对路径
			if (resultCode == Activity.RESULT_OK){
				if(data==null){
					return;
				}
				Uri selectedImage = data.getData();
				String filePath = FileUtils.getPickedFilePath(mActivity, selectedImage);
				if (filePath == null) {
					break;
				}
				
				if (sendBarManagerLisnter!=null) {
					sendBarManagerLisnter.onPic(filePath, chat_msg_et.getText().toString());
				}
				linear_chat_face.setVisibility(View.GONE);
				lly_menu.setVisibility(View.GONE);
				chat_msg_et.setText("");
			}
			break;
		
		// Attachments whose path FileUtility.isPicType accepts go to onPic; all others go to
		// onFile.
		case 10004://选择附件返回
			if (resultCode == Activity.RESULT_OK){
				if (data != null&&sendBarManagerLisnter!=null) {
					SdFileModel sdfilemodel= (SdFileModel) data.getSerializableExtra("sdfilemodel");
					if (FileUtility.isPicType(sdfilemodel.getFilepath())) {
						sendBarManagerLisnter.onPic(sdfilemodel.getFilepath(), chat_msg_et.getText().toString());
					}else{
						sendBarManagerLisnter.onFile(sdfilemodel.getFilepath(), chat_msg_et.getText().toString());
					}
					linear_chat_face.setVisibility(View.GONE);
					lly_menu.setVisibility(View.GONE);
					chat_msg_et.setText("");
				}
			}
			break;
		// The field is cleared only when a "picList" extra is present.
		case 10006://多图选择返回
			if(resultCode == Activity.RESULT_OK && data != null){
				ArrayList<String> urls = data.getStringArrayListExtra("picList");
				if (urls != null) {
					if (sendBarManagerLisnter!=null) {
						sendBarManagerLisnter.onMorePic(urls, chat_msg_et.getText().toString());
					}
					linear_chat_face.setVisibility(View.GONE);
					lly_menu.setVisibility(View.GONE);
					chat_msg_et.setText("");
				}
			}
			break;
    	}
	}
	
	public String getPHOTO() {
		return PHOTO;
	}
	
	/**
	 * Checked in startRemindUserChoose after isChooseUserFromCustomer, which takes priority.
	 */
	private boolean isChooseUserFromAll = false;//是否生成所有成员选择列表，有些模块只能@联系人
	private boolean isChooseUserFromCustomer = false;//是否是来自客户模块的，需要弹出提醒界面选择
	
	/**
	 * Returns the live list, not a copy, so callers' changes affect the next local chooser.
	 */
	public List<UserModel> getRemindUsers() {
		return remindUsers;
	}
	/**
	 * Candidate list passed to LocalUserChooseActivity. It is filled by adddUser and adddUsers,
	 * and duplicates are judged by UserModel.equals.
	 */
	private List<UserModel> remindUsers = new ArrayList<UserModel>();//提醒的成员列表，临时数据
	/**
	 * In the shown code this map is only cleared, on each send.
	 */
	private HashMap<String, Object> remindName = new HashMap<String,Object>();//临时保存已经选的成员名字和编号
	
	/**
	 * A null list is ignored. Each user is added only if an equal one is not already present, so
	 * order of first appearance is kept.
	 */
	public void adddUsers(List<UserModel> users){
		if (users!=null) {
			for (UserModel userModel : users) {
				if (!remindUsers.contains(userModel)) {
					remindUsers.add(userModel);
				}
			}
		}
	}
	
	public void adddUser(UserModel user){
		if (user!=null) {
			if (!remindUsers.contains(user)) {
				remindUsers.add(user);
			}
		}
	}
	
	public void setIsChooseUserFromAll(boolean isChooseUserFromAll) {
		this.isChooseUserFromAll = isChooseUserFromAll;
	}
	
	public void setIsChooseUserFromCustomer(boolean isChooseUserFromCustomer) {
		this.isChooseUserFromCustomer = isChooseUserFromCustomer;
	}
	
	/**
	 * Branches in priority order: customer mode hands the '@' to the listener, all-members mode
	 * opens the full chooser, and otherwise the local list is offered. With no flag set and an
	 * empty list, the '@' stays plain text.
	 */
	public void startRemindUserChoose(){
		if(isChooseUserFromCustomer){
			if (sendBarManagerLisnter!=null) {
				sendBarManagerLisnter.onGroupText("@");
			}
		}else if(isChooseUserFromAll){
			Intent intent = new Intent(mActivity, ChooseMemberNewMainActivity.class);
			intent.putExtra("type", 40);
			mActivity.startActivityForResult(intent, CommentSendBarManager.REQUEST_CODE_Remind_AllUser);
			AnimationUtil.rightIn(mActivity);
		}else if(remindUsers!=null&&remindUsers.size()!=0){
			Intent intent = new Intent(mActivity, LocalUserChooseActivity.class);
			// The cast works because remindUsers is an ArrayList, which is Serializable.
			intent.putExtra("userlist", (Serializable)remindUsers);
			mActivity.startActivityForResult(intent, CommentSendBarManager.REQUEST_CODE_Remind);
			AnimationUtil.rightIn(mActivity);
		}
	}
	
	/**
	 * Every callback except onText and onGroupText also receives the text field's current
	 * contents, so a typed caption travels with the picture, file or recording.
	 */
	public  interface SendBarManagerLisnter{
		public void onText(String text);
		public void onPic(String pic,String text);
		public void onVoice(String pic,long recordTime,String text);
		public void onMorePic(List<String> pic,String text);
		public void onFile(String file,String text);
		public void onGroupText(String text);
	}
}
