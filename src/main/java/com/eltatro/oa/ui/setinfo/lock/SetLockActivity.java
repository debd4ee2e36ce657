/*
 * Lets the user turn a gesture lock on or off, keyed by a phone number read from stored data under
 * the user's id. On start, init reads whether a pattern is saved and sets the switch and the
 * update row to match. Ticking the switch opens the pattern-creation screen with request code 1.
 * If no pattern exists when that screen returns, onActivityResult unticks the switch. Each toggle
 * of the switch sends a local broadcast with a refresh action.
 */
package com.eltatro.oa.ui.setinfo.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

public class SetLockActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout set_guster_lock;
	private LinearLayout updata_guster_lock,set_layout_lock_check,cen_line;
	private CheckBox set_checkbox_lockonoroff;
	private boolean isSavedLock = false;
	public String tennum;
	/**
	 * Holds the most recently created screen, set in findViewById, so other code can reach it
	 * statically.
	 */
	public static SetLockActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_accountsafe_lock);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		instance = this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("手势密码");
		set_guster_lock = (LinearLayout) findViewById(R.id.set_guster_lock);
        cen_line = (LinearLayout) findViewById(R.id.cen_line);
		updata_guster_lock = (LinearLayout) findViewById(R.id.updata_guster_lock);
		set_layout_lock_check = (LinearLayout) findViewById(R.id.set_layout_lock_check);
		set_checkbox_lockonoroff = (CheckBox) findViewById(R.id.set_checkbox_lockonoroff);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		updata_guster_lock.setOnClickListener(this);
		set_checkbox_lockonoroff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking the switch does not save anything itself: the pattern is created in the
				// screen started here.
				if (isChecked) {
					Intent i = new Intent(SetLockActivity.this, CreateGesturePasswordActivity.class);
					i.putExtra("type", "setting");
					startActivityForResult(i, 1);
					// startActivityForResult returns at once, so this still reads the value from
					// before the new pattern, and a first-time tick leaves the update row hidden.
					if (isSavedLock) {
						cen_line.setVisibility(View.VISIBLE);
						updata_guster_lock.setVisibility(View.VISIBLE);
					} else {
						cen_line.setVisibility(View.GONE);
						updata_guster_lock.setVisibility(View.GONE);
					}
					showShortMessage("开启手势密码");
				} else {
					cen_line.setVisibility(View.GONE);
					updata_guster_lock.setVisibility(View.GONE);
					// Unticking removes the saved pattern for the phone number read in init.
					SysApp.getApp().getLockPatternUtils().clearLock(tennum);
					showShortMessage("关闭手势密码");
				}
				Intent intent = new Intent("com.eltatro.oa.ui.setinfo.SetAccountSafeActivity.refresh");
				LocalBroadcastManager.getInstance(SetLockActivity.this).sendBroadcast(intent);
			}
		});
	}

	@Override
	protected void init() {
		// The phone-number key is the user id followed by "_phonenumber", for example
		// 42_phonenumber.
		tennum = getData(userModel.getEntUserId()+"_phonenumber");
		isSavedLock = SysApp.getApp().getLockPatternUtils().savedPatternExists(tennum);
		// The stored state is shown only when the number is non-empty and all digits. Otherwise
		// the switch is shown off. The listener is attached after init, so these setChecked calls
		// start no screen and send no broadcast.
		if ((!TextUtils.isEmpty(tennum)) && TextUtils.isDigitsOnly(tennum)) {
			
			set_checkbox_lockonoroff.setChecked(isSavedLock);
			if (isSavedLock) {
				cen_line.setVisibility(View.VISIBLE);
				updata_guster_lock.setVisibility(View.VISIBLE);
			} else {
				cen_line.setVisibility(View.GONE);
				updata_guster_lock.setVisibility(View.GONE);
			}
		} else {
			set_checkbox_lockonoroff.setChecked(false);
			cen_line.setVisibility(View.GONE);
			updata_guster_lock.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.updata_guster_lock:
			Intent i = new Intent(this, CreateGesturePasswordActivity.class);
			i.putExtra("type", "setting");
			// Started without a result, so isSavedLock is not read again after an update.
			startActivity(i);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Untick the switch again if no pattern was saved in the create screen
		if (requestCode == 1) {
			isSavedLock = SysApp.getApp().getLockPatternUtils().savedPatternExists(tennum);
			if (!isSavedLock) {
				// Calling setChecked(false) runs the listener's unticked branch. That hides the
				// update row, clears the lock, shows the closing message and sends the refresh
				// broadcast.
				set_checkbox_lockonoroff.setChecked(false);
			}
		}
	}
}
