/*
 * Shows the organisation's paid modules and opens the details of one when it is tapped. init links
 * the adapter to showList, shows a loading dialog and sends request 1100. The handler replaces
 * showList's contents with the parsed list and shows the empty text when nothing came back. A tap
 * passes the module id to ModulePayInfoActivity as the "id" string extra.
 */
package com.eltatro.oa.ui.modulepay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulepay.adapter.ModulePayMainAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.modulepay.SaModuleListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织购买的服务：付费模块列表（1100），点击打开模块详情。
 */
public class ModulePayMainActivity extends BaseModulePayActivity implements View.OnClickListener {

	private ListView mListView;
	private TextView tv_empty;
	private ModulePayMainAdapter adapter;
	/**
	 * The adapter's backing list; the handler changes this instance in place and never replaces
	 * it, so the adapter keeps seeing the data.
	 */
	private List<SaModuleListModel> showList = new ArrayList<SaModuleListModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulepay_activity_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("购买的服务");
		mListView = (ListView) findViewById(R.id.lv_listview);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		adapter = new ModulePayMainAdapter(this, showList);
		// The click type is ignored: every callback from the adapter is treated as opening the
		// tapped module.
		adapter.setListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int type, T obj, View view) {
				Bundle bundle = new Bundle();
				// obj must be the SaModuleListModel of the tapped row; the id becomes text because
				// the details screen reads "id" as a string.
				bundle.putString("id", ((SaModuleListModel) obj).getId() + "");
				startActivity(ModulePayInfoActivity.class, bundle);
			}
		});
		mListView.setAdapter(adapter);
		showNoBgLoadingDlg();
		Map<String, String> p = new HashMap<String, String>();
		// The request is chosen by the key, so an empty value is enough.
		p.put("getModuleList", "");
		AsyncHttpTask.execute(httpHandler, p, 1100);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			AnimationUtil.LeftIn(this);
		}
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is hidden before the error check, so it closes for failed responses too.
			hideNoBgLoadingDlg();
			String result = getResult(msg);
			// On error or an empty result the list and the empty-state view keep their previous
			// state.
			if (result == null || !"".equals(getError(msg))) {
				return;
			}
			if (msg.arg1 == 1100) {
				List<SaModuleListModel> list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<SaModuleListModel>>() {
						}.getType());
				showList.clear();
				// A null parse result (for example, a JSON null body) ends as an empty list and
				// shows the empty text.
				if (list != null) {
					showList.addAll(list);
				}
				adapter.notifyDataSetChanged();
				tv_empty.setVisibility(showList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	};
}
