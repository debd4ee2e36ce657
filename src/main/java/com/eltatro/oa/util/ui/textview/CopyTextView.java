/*
 * A TextView that, on long press, opens a copy popup through CopyUtils when its text has
 * non-whitespace content; each constructor keeps the context for the popup and installs the
 * listener.
 */
package com.eltatro.oa.util.ui.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.util.app.CopyUtils;

public class CopyTextView  extends TextView {
     Context mContext;
	
	public CopyTextView(Context context) {
		super(context);
		mContext = context;
		initListener();
		
	}
	
	public CopyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListener();
	}


	public CopyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initListener();
	}
	private void initListener(){ 
		 setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Trimming means text made only of spaces shows no popup.
				if(!TextUtils.isEmpty(((TextView)v).getText().toString().trim())){
					CopyUtils.showPopup_top((TextView)v, true, mContext);
				}
				// Returning false leaves the long click unconsumed, so other long-click handling
				// may still run.
				return false;
			}
		});
	}
	
}
