/*
 * Lists the people who may use one paid module. init sends request 1102 with the module id from
 * the "id" extra, and the handler fills the buy count and the names of authorised users. The names
 * list is the ArrayAdapter's backing list, so the handler changes it in place and then notifies
 * the adapter.
 */
package com.eltatro.oa.ui.modulepay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.modulepay.SaModuleUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付费模块的使用人员（"id"模块，"title"模块名称）：购买人数和授权使用的成员（1102）
 */
public class ModulePayInfoUsersActivity extends BaseModulePayActivity implements View.OnClickListener {

	private TextView tv_buy_num;
	private ListView mListView;
	/**
	 * Shared with the ArrayAdapter made in init; the list itself must be kept, because the adapter
	 * reads this same instance.
	 */
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulepay_activity_users);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_buy_num = (TextView) findViewById(R.id.tv_buy_num);
		mListView = (ListView) findViewById(R.id.lv_listview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		String title = getIntent().getStringExtra("title");
		// The screen title falls back to a fixed label when no "title" extra is passed.
		title_name.setText(title == null ? "使用人员" : title);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		mListView.setAdapter(adapter);
		Map<String, String> p = new HashMap<String, String>();
		p.put("moduleUsersId", getIntent().getStringExtra("id") + "");
		AsyncHttpTask.execute(httpHandler, p, 1102);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			// The exit animation runs right after finish so it applies to this screen's closing
			// transition.
			AnimationUtil.LeftIn(this);
		}
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			// Any message that has an error, no result, or an arg1 other than 1102 is ignored,
			// leaving the screen as it was; no loading dialog is shown here, so nothing needs
			// hiding.
			if (result == null || !"".equals(getError(msg)) || msg.arg1 != 1102) {
				return;
			}
			SaModuleUserModel model = GsonUtil.getGson().fromJson(result, SaModuleUserModel.class);
			if (model == null) {
				return;
			}
			tv_buy_num.setText("购买人数：" + model.getBuyNum());
			// Cleared before refilling, so a repeated response replaces the names instead of
			// adding duplicates.
			names.clear();
			// A null authUsers list just leaves the list empty while the buy count is still shown.
			if (model.getAuthUsers() != null) {
				for (UserModel u : model.getAuthUsers()) {
					names.add(u.getName());
				}
			}
			adapter.notifyDataSetChanged();
		}
	};
}
