/*
 * Empty abstract base for company screens, adding nothing to BaseActivity.
 */
package com.eltatro.oa.ui.company;

import com.eltatro.oa.BaseActivity;

public abstract class BaseCompanyActivity extends BaseActivity {
}
