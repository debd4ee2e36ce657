/*
 * Abstract common parent for the check-in screens; it adds nothing to BaseActivity.
 */
package com.eltatro.oa.ui.checkin;

import com.eltatro.oa.BaseActivity;

public abstract class BaseCheckInActivity extends BaseActivity {
}
