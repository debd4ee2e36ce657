/*
 * Shows one transaction's detail. The logo comes straight from the intent, while name, title,
 * amount, time and extra key/value rows come from a request built from the intent's sourceType and
 * sourceId. onCreate binds views, sets the back listener, then init() starts the request and shows
 * a loading dialog. The handler hides the dialog and, for a successful 523 response, parses the
 * result and fills the views through initData. Any error or null result leaves only the logo on
 * screen.
 */
package com.eltatro.oa.ui.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.pay.EntTsDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易详情：按交易列表传来的 sourceType、sourceId 取一条交易（523）
 */
public class PayJiaoyiDetailActivity extends BasePayActivity implements View.OnClickListener {

	private ImageView pay_detail_img_logo;
	private TextView pay_detail_tv_name, pay_detail_tv_title, pay_detail_tv_money, pay_detail_tv_time;
	private LinearLayout pay_detail_layout_ext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_jiaoyi_detail);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("交易详情");
		pay_detail_img_logo = (ImageView) findViewById(R.id.pay_detail_img_logo);
		pay_detail_tv_name = (TextView) findViewById(R.id.pay_detail_tv_name);
		pay_detail_tv_title = (TextView) findViewById(R.id.pay_detail_tv_title);
		pay_detail_tv_money = (TextView) findViewById(R.id.pay_detail_tv_money);
		pay_detail_tv_time = (TextView) findViewById(R.id.pay_detail_tv_time);
		pay_detail_layout_ext = (LinearLayout) findViewById(R.id.pay_detail_layout_ext);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The logo is shown before the request starts, so it appears even if loading fails.
		imageLoader.displayImage(getIntent().getStringExtra("logoUrl"), pay_detail_img_logo, OptionsUtil.TaskMemberRounded());
		Map<String, String> params = new HashMap<String, String>();
		params.put("sourceType", getIntent().getStringExtra("sourceType"));
		params.put("sourceId", getIntent().getStringExtra("sourceId"));
		AsyncHttpTask.execute(httpHandler, params, 523);
		showNoBgLoadingDlg();
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hidden before the error check so a failed request also clears the dialog.
			hideNoBgLoadingDlg();
			String result = getResult(msg);
			if (!"".equals(getError(msg)) || result == null) {
				return;
			}
			if (msg.arg1 == 523) {
				initData(GsonUtil.getPayVipEntDetail(result));
			}
		}
	};

	private void initData(EntTsDetailModel model) {
		if (model == null) {
			return;
		}
		pay_detail_tv_name.setText(model.getName());
		pay_detail_tv_title.setText(model.getTitle());
		pay_detail_tv_time.setText(model.getOpTime());
		// 与交易列表相同：收入为绿色“+”，支出为黑色
		String money = model.getMoney() + " ";
		// The amount is turned into text with a trailing space for the sign check. For example,
		// 12.5 becomes "+ 12.5 元" in green, and -3 becomes "-3 元" in dark grey.
		if (!money.startsWith("-")) {
			pay_detail_tv_money.setTextColor(Color.rgb(0, 102, 51));
			pay_detail_tv_money.setText("+ " + money + "元");
		} else {
			pay_detail_tv_money.setTextColor(Color.rgb(51, 51, 51));
			pay_detail_tv_money.setText(money + "元");
		}
		// Cleared first so the extra rows are rebuilt rather than appended if data arrives again;
		// rows follow the map's iteration order.
		pay_detail_layout_ext.removeAllViews();
		if (model.getExtInfos() != null) {
			for (Map.Entry<String, String> e : model.getExtInfos().entrySet()) {
				// Inflated with the container as parent but not attached, so the row's layout
				// params apply before addView.
				View row = getLayoutInflater().inflate(R.layout.pay_layout_jiaoyi_detail_item, pay_detail_layout_ext, false);
				((TextView) row.findViewById(R.id.tv_key)).setText(e.getKey());
				((TextView) row.findViewById(R.id.tv_value)).setText(e.getValue());
				pay_detail_layout_ext.addView(row);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			AnimationUtil.LeftIn(this);
		}
	}
}
