/*
 * A TextView that, on long press, shows a copy popup through CopyUtils anchored above itself,
 * passing the inverse of its enabled state and the context kept from construction.
 */
package com.eltatro.oa.util.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.util.app.CopyUtils;

/**
 * 其内容可以被粘贴
 * */
public class PastEditTextView extends TextView{

	Context mContext;
	public PastEditTextView(Context context) {
		super(context);
		mContext = context;
		initListener();
	}

	public PastEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListener();
	}

	public PastEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		mContext = context;
		initListener();
	}
	
	/**
	 * Every constructor calls this, so the long-press popup is installed whichever way the view is
	 * inflated or created.
	 */
	private void initListener() {
		setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				TextView _EditText = (TextView) v;
				CopyUtils.showPopup_top(_EditText, !isEnabled(), mContext);
				// Returning false leaves the long click unconsumed, so other long-press handling
				// on the view can still run after the popup is shown.
				return false;
			}
		});
	}
}
