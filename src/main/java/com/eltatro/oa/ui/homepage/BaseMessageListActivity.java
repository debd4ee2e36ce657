/*
 * Empty abstract base for the approval and document to-do list screens.
 */
package com.eltatro.oa.ui.homepage;

import com.eltatro.oa.BaseActivity;

public abstract  class BaseMessageListActivity extends BaseActivity {
}
