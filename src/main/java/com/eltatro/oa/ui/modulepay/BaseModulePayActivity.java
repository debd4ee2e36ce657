/*
 * Empty abstract base for module-pay screens that adds nothing to BaseActivity.
 */
package com.eltatro.oa.ui.modulepay;

import com.eltatro.oa.BaseActivity;

public abstract class BaseModulePayActivity extends BaseActivity {
    
}
