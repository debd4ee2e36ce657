/*
 * Declares an abstract BaseActivity subtype that adds no members.
 */
package com.eltatro.oa.ui.mess;

import com.eltatro.oa.BaseActivity;

public abstract class BaseMessage extends BaseActivity{
}
