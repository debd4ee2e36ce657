package com.eltatro.base.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.R;

/**
 * @Description:进度对话框
 * 
 */

public class LoadingDlg extends Dialog
{
	//进度对话框显示的文字信息
	private TextView tv_msg = null;
	/**
	 * Kept so that setMsg(int) can resolve string resources.
	 */
	private Context context = null;
	public LoadingDlg(Context context) {
		super(context);
		this.context=context;
	}
	/**
	 * Like the single-argument constructor, this one inflates no layout, so tv_msg stays null and
	 * setMsg has no effect.
	 */
	public LoadingDlg(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}
	
	/**
	 * Only this constructor builds the view: it inflates R.layout.loading, finds the spinner,
	 * line, close and text views, and wires the close image according to isCancel.
	 */
	public LoadingDlg(String msg, Context context, int theme,final boolean isCancel) {
		super(context, theme);
		this.context=context;
		View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
		ImageView img_loading = (ImageView) view.findViewById(R.id.loading);
		ImageView img_loadingline = (ImageView) view.findViewById(R.id.loading_line);
		ImageView img_close = (ImageView)view.findViewById(R.id.close);
		tv_msg = (TextView) view.findViewById(R.id.loadingtext);
		tv_msg.setVisibility(View.VISIBLE);
		// With isCancel false, the close image loses its bitmap and an empty listener absorbs its
		// clicks, so tapping it cannot dismiss. Back-key cancelling is not changed here.
		if (!isCancel) {
			img_close.setImageBitmap(null);
			img_loadingline.setBackgroundResource(R.color.black);
			img_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}else{
			img_close.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					LoadingDlg.this.dismiss();
				}
			});
		}
	
		// The cast expects R.anim.rotate to load as a RotateAnimation, which is then attached to
		// the spinner image.
		RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate);
		img_loading.setAnimation(rotateAnimation);
		setContentView(view);
		// Called after tv_msg is assigned, so the initial text is applied.
		setMsg(msg);
	}
	
	public void setMsg(String msg)
	{
		if (tv_msg!=null)
		{
			tv_msg.setText(msg);
		}
	}
	/**
	 * Resolves the id through the stored context, with the same null guard as the String version.
	 */
	public void setMsg(int resId){
		if (tv_msg!=null){
			tv_msg.setText(context.getString(resId));
		}
	}
}
