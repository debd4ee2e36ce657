/*
 * Loads the income-type tag values in a single request, shows them in a list, and returns the one
 * the user taps. onCreate binds the views and creates the adapter. init then gives the chooseId
 * extra to the adapter and sends the request, and httpHandler refills showList from the reply.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.DealChooseIncomeTypeAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealChooseIncomeTypeActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {

	private UpOrDownRefreshListView listView;
	private DealChooseIncomeTypeAdapter adapter;
	private List<NCrmTagValueModel> showList = new ArrayList<NCrmTagValueModel>();
	private String chooseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("收入类型");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new DealChooseIncomeTypeAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		// Pull-to-refresh and load-more are both turned off; the request has no paging parameters.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
	}

	@Override
	protected void init() {
		chooseId = getIntent().getStringExtra("chooseId");
		// chooseId is passed to the adapter even when it is null or empty.
		adapter.setChooseId(chooseId);
		Http_getData();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Back closes without setting a result, so the caller sees the default cancelled
			// result.
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	// 获取收入类型
	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		// The only parameter is the getIncomingTypeTagValueList key with an empty value. The
		// handler matches 1420 in msg.arg1.
		params.put("getIncomingTypeTagValueList", "");
		AsyncHttpTask.execute(httpHandler, params, 1420);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String returnData = getResult(msg);
				String errormes = getError(msg);
				if ("".equals(errormes) && returnData != null) {
					switch (msg.arg1) {
					case 1420:
						hideNoBgLoadingDlg();
						NCrmTagValueListModel listModel = GsonUtil.getGson().fromJson(returnData,
								NCrmTagValueListModel.class);
						// The list is cleared before it is refilled, so a repeated reply never
						// doubles the rows, and it stays empty when the reply parses to null.
						showList.clear();
						if (listModel != null) {
							showList.addAll(listModel.getCrmTagValueModelList());
						}
						adapter.notifyDataSetChangedInitChoose();
						// The warning follows the adapter's count rather than showList directly.
						if (adapter.getCount() == 0) {
							showWarn(0, "暂无收入类型");
						} else {
							hideWarn();
						}
						break;
					}
				} else {
					// On failure only the loading dialogs are hidden; the list and the warning
					// stay as they were.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1420:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public <T> void onClick(int type, T model, View view) {
		// Returns the tapped tag value under chooseback with RESULT_OK; the type argument is
		// ignored.
		if (model != null) {
			NCrmTagValueModel tagValueModel = (NCrmTagValueModel) model;
			Intent intent = new Intent();
			intent.putExtra("chooseback", tagValueModel);
			setResult(RESULT_OK, intent);
			finishAndAnimation();
		}
	}

}
