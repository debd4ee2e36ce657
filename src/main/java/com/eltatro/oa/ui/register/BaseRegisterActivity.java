/*
 * Common base for the registration pages; it adds nothing to BaseActivity.
 */
package com.eltatro.oa.ui.register;

import com.eltatro.oa.BaseActivity;

public abstract class BaseRegisterActivity extends BaseActivity {
}
