/*
 * Keeps the Context given to its constructor and does nothing else.
 */
package com.eltatro.oa.util.app;

import android.content.Context;

public class LoginInitUtil {
	private Context mContext;

	public LoginInitUtil(Context context){
		mContext = context;
	}
}
