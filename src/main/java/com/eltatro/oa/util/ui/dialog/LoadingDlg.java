/*
 * Loading dialog with a rotating image and a message line. Only the four-argument constructor
 * inflates the layout and sets the content. The other two constructors leave tv_msg null, so both
 * setMsg methods then do nothing. The cancelable flag decides whether the close image dismisses
 * the dialog.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;

public class LoadingDlg extends Dialog {

	private Context context = null;
	private TextView tv_msg;

	public LoadingDlg(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDlg(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * Builds the whole view in the constructor rather than in onCreate, so tv_msg and the message
	 * are ready as soon as the constructor returns.
	 */
	public LoadingDlg(String msg, Context context, int theme,
			boolean cancelable) {
		super(context, theme);
		this.context = context;
		View view = LayoutInflater.from(context)
				.inflate(R.layout.loading, null);
		ImageView img_loading = (ImageView) view.findViewById(R.id.loading);
		ImageView img_loadingline = (ImageView) view
				.findViewById(R.id.loading_line);
		ImageView img_close = (ImageView) view.findViewById(R.id.close);
		tv_msg = (TextView) view.findViewById(R.id.loadingtext);
		tv_msg.setVisibility(View.VISIBLE);
		// When not cancelable, the close image is blanked, the line gets a black background and
		// its click does nothing. The flag is not passed to setCancelable, so it governs only this
		// image.
		if (!cancelable) {
			img_close.setImageBitmap(null);
			img_loadingline.setBackgroundResource(R.color.black);
			img_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					return;
				}
			});

		} else {
			img_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils
				.loadAnimation(context, R.anim.rotate);
		
		// setAnimation attaches the rotation so that it plays when the image is drawn.
		img_loading.setAnimation(rotateAnimation);
		this.setContentView(view);
		setMsg(msg);
	}

	public void setMsg(String msg) {
		if (tv_msg != null)
			tv_msg.setText(msg);
	}
	
	/**
	 * Resolves resId through the stored context; like setMsg(String), it is ignored while tv_msg
	 * is null.
	 */
	public void setMsg(int resId) {
		if (tv_msg != null)
			tv_msg.setText(context.getString(resId));
	}
}
