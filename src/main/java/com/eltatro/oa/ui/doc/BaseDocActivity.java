/*
 * An empty abstract layer over BaseActivity that the document screens extend.
 */
package com.eltatro.oa.ui.doc;

import com.eltatro.oa.BaseActivity;

public abstract class BaseDocActivity extends BaseActivity {

}
