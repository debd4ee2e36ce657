/*
 * Shows the no-prize page opened after a losing draw; its only action is the hide image, which
 * closes the page. The onCreate order is the same as on the other share pages.
 */
package com.eltatro.oa.ui.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;

public class ShareLottryFalseActivity extends BaseShareActivity implements View.OnClickListener
{
	private TextView tv_lottery_fale_title;
	private ImageView image_lottery_fale;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity_lottery_false);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void clickBar(View view) {

	}

	@Override
	protected void findViewById()
	{
		img_hide_view = (ImageView) findViewById(R.id.img_hide_view);
		image_lottery_fale = (ImageView) findViewById(R.id.image_lottery_fale);
		tv_lottery_fale_title = (TextView) findViewById(R.id.tv_lottery_fale_title);
	}

	@Override
	protected void setListener()
	{
		img_hide_view.setOnClickListener(this);
	}

	/**
	 * Nothing is loaded here; the layout alone carries the page's text.
	 */
	@Override
	protected void init()
	{

	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			// Closes the page; there is no way from here back into another draw.
			case R.id.img_hide_view:
				finish();
				AnimationUtil.LeftIn(this);
				break;
		}
	}
}
