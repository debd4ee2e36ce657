/*
 * Shared base for schedule screens: it holds the back, title and right-button views that
 * subclasses bind. The hardware back key finishes the screen with the LeftIn animation and
 * consumes the event, and other keys go to the parent.
 */
package com.eltatro.oa.ui.schedule;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;

public abstract class BaseScheduleActivity extends BaseActivity {

	protected ImageView btn_back ;
	protected TextView title_name;
	protected Button btn_right;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.LeftIn(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
}
