/*
 * A RelativeLayout inflated from warn_util_view with two containers, one holding the page content
 * and one holding a warning view, so a warning can be shown or hidden over existing content.
 * attachTo methods splice this wrapper into the hierarchy and move the content inside it;
 * setWarnView supplies the warning, and showWarn or hideWarn toggle it.
 */
package com.eltatro.oa.util.warn;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltatro.oa.R;

public class WarnManager extends RelativeLayout {
	private Activity activity;
	private View mWarnViewHodler;
	private RelativeLayout warn_content;
	private RelativeLayout warn_view;
	private LayoutInflater layoutInflater;

	public WarnManager(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 附属到当前activity的资源布局
	 * 
	 * @param activity
	 */
	public void attachToActivity( Activity activity ) {
		// Takes the activity's first content child, detaches it, inserts this wrapper at index 0
		// in its place, then re-adds the child inside; removal must come first because a view can
		// have only one parent.
		ViewGroup contentParent = (ViewGroup) activity.findViewById( android.R.id.content );
		View content = contentParent.getChildAt( 0 );
		contentParent.removeView( content );
		contentParent.addView( this, 0, new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		setContentView( content );
	}

	/**
	 * 附属到当前view
	 * @param attachView
	 */
	public void attachToView( ViewGroup attachView,View v ) {
		// The wrapper is added at index 0 of attachView, so v must have no parent already or
		// adding it to warn_content fails.
		attachView.addView( this, 0, new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		setContentView( v );
	}
	
	/**
	 * Replaces any earlier content; only one content view is held, and it fills the wrapper (its
	 * own layout params belong to the place the wrapper took).
	 */
	public void setContentView(View v) {
		warn_content.removeAllViews();
		warn_content.addView( v, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
	}

	private void initView(Context context) {
		layoutInflater = LayoutInflater.from( context );
		mWarnViewHodler = layoutInflater.inflate( R.layout.warn_util_view, this );
		warn_content = (RelativeLayout) mWarnViewHodler.findViewById( R.id.warn_content );
		warn_view = (RelativeLayout) mWarnViewHodler.findViewById( R.id.warn_view );
	}
	
	public void setWarnView(View v){
		
		// Replacing the warning view does not change its visibility; call showWarn to display it.
		warn_view.removeAllViews();
		warn_view.addView( v,0,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT) );
	}

	public void showWarn() {
		warn_view.setVisibility( View.VISIBLE );
	}

	public void hideWarn() {
		// GONE frees the warning's space rather than only hiding it.
		warn_view.setVisibility( View.GONE );
	}
	

}
