/*
 * Base for document-operation screens that makes the back key close the screen with the lowerOut
 * animation. Other keys go to the default handling.
 */
package com.eltatro.oa.ui.doc.op;

import android.view.KeyEvent;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.ui.doc.BaseDocActivity;

/**
 * 企业文档 业务操作
 */

public abstract class BaseDocOpActivity extends BaseDocActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimationUtil.lowerOut(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
