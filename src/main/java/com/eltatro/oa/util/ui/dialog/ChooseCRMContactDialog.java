/*
 * Shows up to three image options in a dialog with a top-positioned style and routes a tap on each
 * to doBtn1Click, doBtn2Click or doBtn3Click, which do nothing unless a subclass overrides them.
 * Drawables passed to the constructor are applied in onCreate: each null drawable hides its image
 * view, so the one-argument constructor shows no options at all.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.eltatro.oa.R;

/**
 * 选择CRM客户对话框
 *
 */

public class ChooseCRMContactDialog extends Dialog implements View.OnClickListener{
	private LayoutInflater factory;
	
	private ImageView img_op1;
	private ImageView img_op2;
	private ImageView img_op3;
	
	private Drawable bitmap1;
	private Drawable bitmap2;
	private Drawable bitmap3;
	
	public ChooseCRMContactDialog(Context context) {
		super(context, R.style.MyDialogStyleTop);
		factory = LayoutInflater.from(context);
	}
	
	/**
	 * Any of the three drawables may be null to leave that option out; each non-null one is shown
	 * in its own image view.
	 */
	public ChooseCRMContactDialog(Context context, Drawable bitmap1, Drawable bitmap2, Drawable bitmap3) {
		super(context, R.style.MyDialogStyleTop);
		factory = LayoutInflater.from(context);
		this.bitmap1 = bitmap1;
		this.bitmap2 = bitmap2;
		this.bitmap3 = bitmap3;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.oa_choose_dialog_crmcontact, null));

		img_op1 = (ImageView)findViewById(R.id.img_op1);
		img_op2 = (ImageView)findViewById(R.id.img_op2);
		img_op3 = (ImageView)findViewById(R.id.img_op3);
		// Listeners are set on all three views even when hidden; a GONE view receives no taps, so
		// only shown options can fire their hooks.
		img_op1.setOnClickListener(this);
		img_op2.setOnClickListener(this);
		img_op3.setOnClickListener(this);
		
		if(null == bitmap1){
			img_op1.setVisibility(View.GONE);
		} else {
			img_op1.setVisibility(View.VISIBLE);
			img_op1.setImageDrawable(bitmap1);
		}
		
		if(null == bitmap2){
			img_op2.setVisibility(View.GONE);
		} else {
			img_op2.setVisibility(View.VISIBLE);
			img_op2.setImageDrawable(bitmap2);
		}
		
		if(null == bitmap3){
			img_op3.setVisibility(View.GONE);
		} else{
			img_op3.setVisibility(View.VISIBLE);
			img_op3.setImageDrawable(bitmap3);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_op1:
				doBtn1Click();
				break;
	
			case R.id.img_op2:
				doBtn2Click();
				break;
	
			case R.id.img_op3:
				doBtn3Click();
				break;
	
			default:
				break;
		}
	}
	
	public void doBtn1Click(){
	}

	public void doBtn2Click(){
	}

	public void doBtn3Click(){
	}
}
