/*
 * Runs a comment input bar that sits in a host activity's layout. initBar finds the views by ID on
 * that activity, wires the click and touch listeners, and builds the emoji pager through FaceUtil.
 * The emoji panel, the more menu and the soft keyboard are shown one at a time, and mHandler posts
 * 150 ms delays when one replaces another. Sent text goes to the SendBarManagerLisnter. initBar
 * must run before any other method.
 */
package com.eltatro.oa.ui.colleaguecircle.utils;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;

public class SendBarCommentManager implements View.OnClickListener, View.OnTouchListener {
    boolean isHide = true;

    /**
     * Receives the typed text each time send is pressed.
     */
    public interface SendBarManagerLisnter {

        public void onText(String content);
    }

    private LinearLayout lly_menu;
    private LinearLayout rly_menu;
    private LinearLayout linear_chat_face;
    private EditText chat_msg_et;
    private ImageButton chat_biaoqing_btn;
    private Button chat_send_btn;

    private BaseActivity mActivity;
    private FaceUtil faceUtil;
    private JazzyViewPager face_pager;
    private CirclePageIndicator indicator;
    public final static int REQUEST_CODE_GROUP = 9232;
    private SendBarManagerLisnter sendBarManagerLisnter;
    protected Handler mHandler = new Handler();

    private ScaleAnimation animation;

    /**
     * The activity's layout must already hold the bar's views, because every lookup goes through
     * mActivity.findViewById.
     */
    public void initBar(BaseActivity mActivity, SendBarManagerLisnter sendBarManagerLisnter) {
        this.mActivity = mActivity;
        this.sendBarManagerLisnter = sendBarManagerLisnter;
        findViewById();
        setListener();
        init();
    }

    private void init() {
        // FaceUtil takes the face panel, edit box, pager and indicator, so init must follow
        // findViewById.
        faceUtil = new FaceUtil(mActivity, linear_chat_face, chat_msg_et, face_pager, indicator);
        faceUtil.initFacePage();
        initAnimation();

    }

    /**
     * Nulls the views, so any later call on this manager throws NullPointerException. Delayed
     * runnables still pending in mHandler are removed first.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        faceUtil.onDestroy();
        lly_menu = null;
        rly_menu = null;
        linear_chat_face = null;
        chat_msg_et = null;
        chat_biaoqing_btn = null;
        chat_send_btn = null;
        face_pager = null;
        indicator = null;
    }


    private void initAnimation() {
        // Scales from zero to full size about the view's centre in 100 ms, overshooting slightly
        // before it settles.
        animation = new ScaleAnimation(0.f, 1.f, 0.f, 1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
    }


    private void findViewById() {
        lly_menu = (LinearLayout) findViewById(R.id.lly_menu);
        rly_menu = (LinearLayout) findViewById(R.id.rly_menu);
        linear_chat_face = (LinearLayout) findViewById(R.id.linear_chat_face);
        chat_msg_et = (EditText) findViewById(R.id.chat_msg_et);
        chat_biaoqing_btn = (ImageButton) findViewById(R.id.chat_biaoqing_btn);
        chat_send_btn = (Button) findViewById(R.id.chat_send_btn);
        face_pager = (JazzyViewPager) findViewById(R.id.face_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

    }

    private void setListener() {
        chat_biaoqing_btn.setOnClickListener(this);
        chat_msg_et.setOnTouchListener(this);
        chat_send_btn.setOnClickListener(this);
        chat_send_btn.setOnClickListener(this);
    }


    /**
     * Searches the host activity's content, not a view of its own.
     */
    private View findViewById(int resouseID) {
        return mActivity.findViewById(resouseID);
    }

    public void setEditHide(String name) {
        chat_msg_et.setHint(name);
    }


    public void setViewShow() {
        rly_menu.setVisibility(View.VISIBLE);
        // Opens the bar for a new comment: the box takes focus, the menu and emoji panel close,
        // and the keyboard is requested both through the activity and directly through the
        // InputMethodManager.
        chat_msg_et.requestFocus();
        chat_msg_et.setHint("评论");
        chat_msg_et.setFocusableInTouchMode(true);
        mActivity.showKeyboard();

        lly_menu.setVisibility(View.GONE);
        linear_chat_face.setVisibility(View.GONE);
        showKeyboard(chat_msg_et);
    }

    public void setViewShowHideKey() {
        rly_menu.setVisibility(View.VISIBLE);
        chat_msg_et.requestFocus();
        chat_msg_et.setHint("评论");
        chat_msg_et.setFocusableInTouchMode(true);
        // Same steps as setViewShow, but the keyboard is hidden, so the box is focused with no
        // keyboard showing.
        mActivity.hideKeyboard();

        lly_menu.setVisibility(View.GONE);
        linear_chat_face.setVisibility(View.GONE);
        hideKeyboard();
    }

    public void setViewShow(UserModel model) {
        // A null user falls back to the keyboard-less open; otherwise the hint becomes the reply
        // prefix, the user's name and a colon.
        if (model == null) {
            setViewShowHideKey();
        } else {
            rly_menu.setVisibility(View.VISIBLE);
            chat_msg_et.requestFocus();
            chat_msg_et.setHint("回复" + model.getName() + ":");
            chat_msg_et.setFocusableInTouchMode(true);
            mActivity.showKeyboard();

            lly_menu.setVisibility(View.GONE);
            linear_chat_face.setVisibility(View.GONE);
            showKeyboard(chat_msg_et);
        }

    }


    public void setViewHide() {
        // Does nothing when the bar is already gone. The keyboard is hidden at once and the bar
        // 150 ms later; onDestroy removes that runnable if it is still pending.
        if (rly_menu.getVisibility() != View.GONE) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    rly_menu.setVisibility(View.GONE);
                }
            }, 150);
            hideKeyboard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_biaoqing_btn:
                // Opening the emoji panel closes the keyboard and menu first and shows the panel
                // 150 ms later; closing it brings the keyboard back when the box is visible.
                if (linear_chat_face.getVisibility() != View.VISIBLE) {
                    hideKeyboard();
                    lly_menu.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            linear_chat_face.setVisibility(View.VISIBLE);
                        }
                    }, 150);

                } else {
                    linear_chat_face.setVisibility(View.GONE);
                    if (chat_msg_et.getVisibility() == View.VISIBLE)
                        showKeyboard(chat_msg_et);
                }
                break;
            case R.id.chat_send_btn:
                linear_chat_face.setVisibility(View.GONE);
                lly_menu.setVisibility(View.GONE);
                // The text is trimmed and each tab becomes a space, so two spaces, a, tab, b,
                // space is sent as a space b; empty text is still passed on, and the box is
                // cleared afterwards.
                sendBarManagerLisnter.onText(chat_msg_et.getText().toString().trim().replace("\t", " "));
                chat_msg_et.setText("");
                break;


            case R.id.chat_more_btn:
                // The menu and the keyboard take turns: opening the menu hides the keyboard and
                // emoji panel, and closing it shows the keyboard again when the box is visible.
                if (lly_menu.getVisibility() != View.VISIBLE) {
                    hideKeyboard();
                    lly_menu.setVisibility(View.VISIBLE);
                    linear_chat_face.setVisibility(View.GONE);
                } else {
                    if (chat_msg_et.getVisibility() == View.VISIBLE) {
                        showKeyboard(chat_msg_et);
                    }
                    lly_menu.setVisibility(View.GONE);
                }
                break;


        }
    }

    /**
     * Returns true only when the SD card check passes and the network is connected; otherwise it
     * shows the matching error and returns false, and the network is not checked after a failed
     * card check.
     */
    private boolean checkSdCardAndNetWork() {
        boolean isGoodEnv = false;
        if (!SDCardUtil.checkSDCardState()) {
            SDCardUtil.showSDCardError(mActivity);
        } else {
            if (!NetUtil.isNetConnected(mActivity)) {
                Toast.makeText(mActivity, "网络连接不可用，请检查后重试！", Toast.LENGTH_SHORT).show();
            } else {
                isGoodEnv = true;
            }
        }
        return isGoodEnv;
    }

    public void setEditContent(String content) {
        chat_msg_et.setText(content);
    }

    public String getEditContent() {
        return chat_msg_et.getText().toString();
    }

    private InputMethodManager inputManger;

    private void hideKeyboard() {
        // The InputMethodManager is fetched once and cached for both keyboard helpers.
        if (inputManger == null) {
            inputManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputManger != null) {
            IBinder token = chat_msg_et.getWindowToken();
            // With no window token the box is not attached, and nothing is hidden or changed.
            if (token != null) {
                inputManger.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            }
        }
    }

    private void showKeyboard(View view) {
        if (inputManger == null) {
            inputManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        inputManger.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    public void setEditHideText(String name) {
        chat_msg_et.setHint(name);
    }


    /**
     * dispatchMessage is overridden, so every message sent to this handler lands here and
     * handleMessage is not reached; only what 333 has an effect.
     */
    protected Handler mHandler_edit = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // deletes the text range [arg1, arg2) from the input box
            if (msg.what == 333) {
                int del_start = msg.arg1;
                int del_end = msg.arg2;

                // Needs 0 <= start < end <= text length; e.g. hello with arg1 1 and arg2 3 becomes
                // hlo, and any other range is ignored.
                if (del_start >= 0 && del_end >= 0 && del_start < del_end
                        && chat_msg_et.getText().length() >= del_end) {
                    chat_msg_et.getText().delete(del_start, del_end);
                }
            }
        }

    };


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.chat_msg_et:
                // Touching the box closes the menu and emoji panel.
                lly_menu.setVisibility(View.GONE);
                linear_chat_face.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning false lets the EditText handle the touch as well, so focus and cursor
        // placement still happen.
        return false;
    }

    /**
     * Gives callers the live input box.
     */
    public EditText getEditText() {
        return chat_msg_et;
    }
}
