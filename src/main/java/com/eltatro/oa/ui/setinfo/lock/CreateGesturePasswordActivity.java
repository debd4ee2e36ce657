/*
 * Sets a gesture lock through a three-step state machine held in step: check the old pattern if
 * one is stored, draw a new one, then repeat it. Each finished drawing from LockPatternView
 * arrives in onPattern. That method either advances to the next step with the grid cleared, or
 * stays and shows the drawing as wrong. The pattern is keyed by the value getData returns for the
 * user id plus "_phonenumber". Only a matching confirmation writes it through LockPatternUtils and
 * returns RESULT_OK.
 */
package com.eltatro.oa.ui.setinfo.lock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.setinfo.lock.view.LockPatternUtils;
import com.eltatro.oa.ui.setinfo.lock.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：已有密码时先校验原图案，再绘制新图案并确认一次；保存后返回 RESULT_OK。
 * 密码按当前用户绑定的手机号保存（与 SetLockActivity 相同）。
 */
public class CreateGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

	private static final int STEP_CHECK_OLD = 0;
	private static final int STEP_FIRST = 1;
	private static final int STEP_CONFIRM = 2;

	private TextView gesture_tv_tip;
	private LockPatternView gesture_lock_view;
	private Button gesture_btn_reset;

	private LockPatternUtils lockPatternUtils;
	private String tennum;
	/**
	 * Holds one of the STEP_ constants. setStep is its only writer and also sets the tip colour
	 * and the reset button's visibility.
	 */
	private int step;
	/**
	 * Copy of the first accepted drawing, compared in the confirm step; reset sets it back to
	 * null.
	 */
	private List<LockPatternView.Cell> firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_gesture_create);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("设置手势密码");
		gesture_tv_tip = (TextView) findViewById(R.id.gesture_tv_tip);
		gesture_lock_view = (LockPatternView) findViewById(R.id.gesture_lock_view);
		gesture_btn_reset = (Button) findViewById(R.id.gesture_btn_reset);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		gesture_btn_reset.setOnClickListener(this);
		gesture_lock_view.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
				// A new stroke clears the red Wrong display left by the last failed attempt.
				gesture_lock_view.setDisplayMode(LockPatternView.DisplayMode.Correct);
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				onPattern(pattern);
			}
		});
	}

	@Override
	protected void init() {
		lockPatternUtils = SysApp.getApp().getLockPatternUtils();
		tennum = getData(userModel.getEntUserId() + "_phonenumber");
		if (lockPatternUtils.savedPatternExists(tennum)) {
			setStep(STEP_CHECK_OLD, "请绘制原手势密码", false);
		} else {
			setStep(STEP_FIRST, "请绘制解锁图案，至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点", false);
		}
	}

	private void setStep(int step, String tip, boolean wrong) {
		this.step = step;
		gesture_tv_tip.setText(tip);
		// Errors show in red and other tips in the shell_text colour. The reset button is visible
		// only while confirming.
		gesture_tv_tip.setTextColor(wrong ? Color.rgb(230, 60, 40) : getResources().getColor(R.color.shell_text));
		gesture_btn_reset.setVisibility(step == STEP_CONFIRM ? View.VISIBLE : View.GONE);
	}

	private void onPattern(List<LockPatternView.Cell> pattern) {
		switch (step) {
		case STEP_CHECK_OLD:
			// A wrong old pattern leaves the step unchanged and keeps the red drawing on screen
			// until the next stroke starts.
			if (lockPatternUtils.checkPattern(pattern, tennum)) {
				gesture_lock_view.clearPattern();
				setStep(STEP_FIRST, "请绘制新的解锁图案", false);
			} else {
				gesture_lock_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				setStep(STEP_CHECK_OLD, "原手势密码错误，请重新绘制", true);
			}
			break;
		case STEP_FIRST:
			// With MIN_LOCK_PATTERN_SIZE at 4, a three-dot drawing is rejected here. Midpoints the
			// view adds on its own count toward the four.
			if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
				gesture_lock_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				setStep(STEP_FIRST, "至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重新绘制", true);
			} else {
				firstPattern = new ArrayList<LockPatternView.Cell>(pattern);
				gesture_lock_view.clearPattern();
				setStep(STEP_CONFIRM, "请再次绘制解锁图案", false);
			}
			break;
		case STEP_CONFIRM:
			// List equality compares each Cell by row and column in order, so the same dots drawn
			// in another order fail.
			if (pattern.equals(firstPattern)) {
				lockPatternUtils.saveLockPattern(pattern, tennum);
				showShortMessage("手势密码设置成功");
				setResult(RESULT_OK);
				finish();
				AnimationUtil.LeftIn(this);
			} else {
				gesture_lock_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				setStep(STEP_CONFIRM, "与上次绘制不一致，请再次绘制", true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.gesture_btn_reset:
			// Reset returns to the first drawing, not to the old-pattern check, which was already
			// passed.
			firstPattern = null;
			gesture_lock_view.clearPattern();
			setStep(STEP_FIRST, "请绘制解锁图案，至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点", false);
			break;
		default:
			break;
		}
	}
}
