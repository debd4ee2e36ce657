/*
 * Abstract common parent for the draft screens, adding nothing beyond BaseActivity.
 */
package com.eltatro.oa.ui.draft;

import com.eltatro.oa.BaseActivity;

public abstract class BaseDraftActivity extends BaseActivity {

}
