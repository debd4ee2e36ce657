package com.eltatro.oa.ui.friendlyent;

import android.os.Message;
import android.view.View;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.Map;

/**
 * 友好企业通讯录
 * 
 */
public abstract class BaseFriendlyEntActivity extends BaseActivity  implements View.OnClickListener{

	/**
	 * Counts the list requests sent by executeLatest; only the response to the latest one is handled.
	 */
	private int listRequestSeq = 0;

	/**
	 * Sends a list request whose response reaches handler only if no later list request was sent
	 * meanwhile, so an older response can't land on top of a newer one.
	 */
	protected void executeLatest(final HttpHandler handler, Map<String, String> params, int action) {
		final int seq = ++listRequestSeq;
		AsyncHttpTask.execute(new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				if (seq == listRequestSeq) {
					handler.handleMessage(msg);
				}
			}
		}, params, action);
	}
}
