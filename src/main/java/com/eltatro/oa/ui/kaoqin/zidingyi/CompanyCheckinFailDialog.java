/*
 * Builds a centered dialog that shows a check-in failure hint with relocate, take-photo and cancel
 * buttons. The constructor does all setup through initView, and menuNum picks which action buttons
 * are visible. The relocate and photo buttons dismiss the dialog and then call the matching
 * listener method. Cancel, the back key and a touch outside only dismiss it.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

public class CompanyCheckinFailDialog extends Dialog {
	private Activity mActivity;
	private CompanyCheckinFailDialogListener mListener;
	private TextView check_in_fail_text;
	private RelativeLayout check_in_relocation_btn;
	private RelativeLayout check_in_take_a_photo_btn;
	private RelativeLayout check_in_cancel_btn;
	
	private Window mWindow = null;
	private String mHint;
	public CompanyCheckinFailDialog(Activity activity,CompanyCheckinFailDialogListener listener,String hint,int menuNum) {
		super(activity, R.style.dialog);
		mActivity = activity;
		mListener = listener;
		mHint = hint;
		initView(menuNum);
	}
	private void initView(int menuNum) {
		mWindow = getWindow();
		WindowManager.LayoutParams params = mWindow.getAttributes();
		mWindow.setGravity(Gravity.CENTER);// 设置dialog居中显示
		// 定义dialog弹出后背景的宽度和高度
		params.width = (int) (0.9F*GlobalFuction.getScreenMaxWidth(mActivity, 0));
		params.height = GlobalFuction.dip2px(mActivity, 240);
		mWindow.setAttributes(params);
		this.setCancelable(true);// 设置可以用“返回键”让其消失
		this.setCanceledOnTouchOutside(true);// 设置可以用“点击外围”让其消失
		setContentView(R.layout.dialog_company_check_in_fail);
		check_in_fail_text = (TextView)findViewById(R.id.check_in_fail_text);
		check_in_fail_text.setText(mHint);
		check_in_relocation_btn = (RelativeLayout)findViewById(R.id.check_in_relocation);
		check_in_relocation_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With a null listener this button does nothing, not even dismiss.
				if (mListener!=null) {
					CompanyCheckinFailDialog.this.dismiss();
					mListener.onRelocationButtonClick();
				}
			}
		});
		check_in_take_a_photo_btn = (RelativeLayout)findViewById(R.id.check_in_take_a_photo);
		check_in_take_a_photo_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener!=null) {
					CompanyCheckinFailDialog.this.dismiss();
					mListener.onTakeAPhotoButtonClick();
				}
			}
		});
		check_in_cancel_btn = (RelativeLayout)findViewById(R.id.check_in_cancel);
		check_in_cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CompanyCheckinFailDialog.this.dismiss();
			}
		});
		// 2 shows only the photo button and 3 shows both; any other value keeps the visibility set
		// in the layout.
		if (menuNum == 2) {
			check_in_relocation_btn.setVisibility(View.GONE);
			check_in_take_a_photo_btn.setVisibility(View.VISIBLE);
		} else if(menuNum == 3){
			check_in_relocation_btn.setVisibility(View.VISIBLE);
			check_in_take_a_photo_btn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Receives the two action choices; each call comes after the dialog has been dismissed.
	 */
	public interface CompanyCheckinFailDialogListener {
		void onRelocationButtonClick();
		void onTakeAPhotoButtonClick();
	}
}
