/*
 * Common abstract parent for the card screens; it adds nothing to BaseActivity.
 */
package com.eltatro.oa.ui.mycard;

import com.eltatro.oa.BaseActivity;

public abstract class BaseMyCardActivity extends BaseActivity {
}
