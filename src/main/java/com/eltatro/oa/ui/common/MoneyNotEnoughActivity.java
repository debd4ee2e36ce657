/*
 * Shows a single notice built from the meeting_money_error string, with part of it in orange, and
 * closes when the close image is tapped.
 */
package com.eltatro.oa.ui.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;

public class MoneyNotEnoughActivity extends Activity {

	private ImageView ivClose;
	private TextView tvTips;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_common_money_not_enoungh);
		
		ivClose = (ImageView) findViewById(R.id.iv_leadpage_close);
		tvTips = (TextView) findViewById(R.id.meeting_money_tips);
		
		SpannableStringBuilder style=new SpannableStringBuilder(getString(R.string.meeting_money_error));
		// Colors characters 7 through 10, since end index 11 is exclusive. The string must be at
		// least 11 characters long, or setSpan throws IndexOutOfBoundsException.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#F97B27")),7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		tvTips.setText(style);
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
