/*
 * Abstract subclass of BaseActivity that adds no members of its own.
 */
package com.eltatro.oa.ui.powerset;

import com.eltatro.oa.BaseActivity;

public abstract class BasePowerSetActivity extends BaseActivity{
}
