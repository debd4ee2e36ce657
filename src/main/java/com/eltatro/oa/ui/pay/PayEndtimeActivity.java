/*
 * Screen with two buttons: one just closes it, the other opens PayVipIntroduceActivity and then
 * finishes this screen, so going back from the introduction does not return here.
 */
package com.eltatro.oa.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eltatro.oa.R;

public class PayEndtimeActivity extends Activity{

	private Button pay_bt_kaitong_close,pay_kaitong_vip;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_activity_vip_endtime);
		// Buttons must be bound before setListener, which dereferences both.
		findViewById() ;
		setListener();
	}
	protected void findViewById()
	{
		pay_bt_kaitong_close =(Button)findViewById(R.id.pay_bt_kaitong_close);
		pay_kaitong_vip =(Button)findViewById(R.id.pay_kaitong_vip);
	}
	protected void setListener()
	{
		pay_bt_kaitong_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		pay_kaitong_vip.setOnClickListener(new  View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				Intent vipIntent = new Intent(PayEndtimeActivity.this, PayVipIntroduceActivity.class);
				startActivity(vipIntent);
				finish();
			}
		});
	}
	 
	
}
