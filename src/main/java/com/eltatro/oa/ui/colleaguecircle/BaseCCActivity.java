/*
 * Abstract base for colleague circle screens that also act as click listeners.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.view.View;

import com.eltatro.oa.BaseActivity;

public abstract class BaseCCActivity extends BaseActivity implements View.OnClickListener{

}
