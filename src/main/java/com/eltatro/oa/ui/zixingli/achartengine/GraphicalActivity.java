/*
 * Shows one chart full screen: onCreate inflates the layout, then findViewById reads the
 * AbstractChart passed as the "chart" intent extra and hands it to the GraphicalView, and
 * setListener wires the back button. The title bar is hidden in landscape and shown otherwise,
 * decided once when the activity is created.
 */
package com.eltatro.oa.ui.zixingli.achartengine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.zixingli.BaseZxlActivity;
import com.eltatro.oa.ui.zixingli.achartengine.chart.AbstractChart;

public class GraphicalActivity extends BaseZxlActivity implements View.OnClickListener {
	private GraphicalView grip_view;
	private AbstractChart mChart;
	private RelativeLayout action_bar2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the flag is already set when the base class's
		// onCreate runs.
		super.isSetNotificationColor = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxl_xy_activity_all);
		// Must follow setContentView, since the lookups search the layout it inflated.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("图表");
		grip_view = (GraphicalView) findViewById(R.id.grip_view);
		// Precondition: the launching intent must carry extras with a serializable AbstractChart
		// under "chart".
		mChart = (AbstractChart) getIntent().getExtras().getSerializable("chart");
		grip_view.setGraphicalView(this, mChart);
		action_bar2 = (RelativeLayout) findViewById(R.id.action_bar2);
		if (isScreenChange()) {
			action_bar2.setVisibility(View.GONE);
		}else {
			action_bar2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only for landscape; portrait and any other orientation value give false.
	 */
	public boolean isScreenChange() {
		Configuration mConfiguration = getResources().getConfiguration(); // 获取设置的配置信息

		int ori = mConfiguration.orientation; //获取屏幕方向

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {

			return true;

		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {

			return false;

		}
		return false;
	}

}
