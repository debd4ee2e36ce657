/*
 * Builds a standalone warning view (icon plus text) from warn_tv_view, of the kind
 * WarnManager.setWarnView accepts.
 */
package com.eltatro.oa.util.warn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;

public class WarnViewSytleUtil {

	public static View getViewWarn(Context context,int resDrawId,String warn){
		
		// Inflated without a parent, so the XML root's layout params are dropped and the caller
		// supplies them; setWarnView uses MATCH_PARENT.
		View mWarnViewHodler = LayoutInflater.from( context ).inflate( R.layout.warn_tv_view, null );
		ImageView iv_icon = (ImageView) mWarnViewHodler.findViewById( R.id.iv_icon );
		TextView tv_content = (TextView) mWarnViewHodler.findViewById( R.id.tv_content );
		// The drawable is set as the icon's background, not its image source.
		iv_icon.setBackgroundResource( resDrawId );
		tv_content.setText( warn );
		return mWarnViewHodler;
	}
	
	
	 
}
