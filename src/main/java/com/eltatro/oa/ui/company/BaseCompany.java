/*
 * Abstract base for the company screens; it adds nothing to BaseActivity.
 */
package com.eltatro.oa.ui.company;

import com.eltatro.oa.BaseActivity;

public abstract class BaseCompany extends BaseActivity { 
}
