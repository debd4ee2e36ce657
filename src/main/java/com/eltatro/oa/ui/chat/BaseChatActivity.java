package com.eltatro.oa.ui.chat;

import com.eltatro.oa.BaseActivity;

/**
 * Shared base type for chat screens; it adds nothing to BaseActivity.
 */
public abstract class BaseChatActivity extends BaseActivity
{

}
