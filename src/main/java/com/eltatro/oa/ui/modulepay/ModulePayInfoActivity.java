/*
 * Shows details of one paid module. It reads the module id from the intent and requests the detail
 * with request code 1101. The handler parses the reply and passes it to initData, which fills the
 * title, buyer count, validity text coloured by status and the function grid, and sets whether the
 * users row opens. Tapping the users row opens the users screen with the id and current title, and
 * the price row opens a web page.
 */
package com.eltatro.oa.ui.modulepay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulepay.adapter.ModulePayInfoAdapter;
import com.eltatro.oa.ui.publicclass.activity.PublicWebViewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.modulepay.SaModuleDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModulePayInfoActivity extends BaseModulePayActivity implements
		View.OnClickListener {
	private GridView gridView1;
	private ModulePayInfoAdapter adapter;
	private List<String> showList = new ArrayList<String>();
	private TextView tv_time;
	private View layout_item_module;
	private View layout_jiantou_module;
	private TextView tv_module_users;
	private String moduleId;
	private View layout_price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulepay_activity_info);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right-hand action button is hidden on this screen.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		layout_price = findViewById(R.id.layout_price);
		tv_time = (TextView) findViewById(R.id.tv_time);
		layout_item_module = findViewById(R.id.layout_item_module);
		tv_module_users = (TextView) findViewById(R.id.tv_module_users);
		layout_jiantou_module = findViewById(R.id.layout_jiantou_module);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_item_module.setOnClickListener(this);
		layout_price.setOnClickListener(this);
	}

	@Override
	protected void init() {
		moduleId = getIntent().getStringExtra("id");
		// A missing or empty id is replaced with "" so the request map never holds null.
		if (TextUtils.isEmpty(moduleId)) {
			moduleId = "";
		}
		// The adapter wraps showList itself, so initData refreshes the grid by refilling that same
		// list and notifying the adapter.
		adapter = new ModulePayInfoAdapter(this, showList);
		gridView1.setAdapter(adapter);
		Http_getDeatil();

	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		// The right bar is hidden, so this case has no action.
		case R.id.layout_right2:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_item_module:
			Bundle bundle = new Bundle();
			bundle.putString("id", moduleId);
			// Sends the title as currently shown, which is the module name after initData and ""
			// before the reply arrives.
			bundle.putString("title", title_name.getText().toString());
			startActivity(ModulePayInfoUsersActivity.class, bundle);
			break;
		case R.id.layout_price:
			Bundle bundle2 = new Bundle();
			bundle2.putString("title", "价格详情");
			bundle2.putString("url","http://oa-service.example/home/wapprice");
			startActivity(PublicWebViewActivity.class, bundle2);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}

	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String backData = getResult(msg);
				String strError = getError(msg);
				// On an error or empty reply, both loading dialogs are closed so no spinner stays
				// up, and the screen keeps its empty state.
				if (!"".equals(strError) || backData == null) {
					// 防止暂无网络 还提示loading Dialog
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				// Only request code 1101 is parsed. Any exception, such as bad JSON, is caught and
				// printed, which leaves the screen unchanged.
				switch (msg.arg1) {
				case 1101:
					SaModuleDetailModel detailModel = GsonUtil.getGson()
							.fromJson(backData, SaModuleDetailModel.class);
					initData(detailModel);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	private void Http_getDeatil() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("moduleId", moduleId);
		// The code 1101 passed here comes back as msg.arg1 and selects the parsing branch in
		// httpHandler.
		AsyncHttpTask.execute(httpHandler, map, 1101);
	}

	protected void initData(SaModuleDetailModel detailModel) {
		if (detailModel == null)
			return;
		title_name.setText(detailModel.getName());
		// Replaces the intent id with the id from the server, so the users screen receives that
		// value as a string.
		moduleId = detailModel.getId() + "";
		tv_module_users.setText(detailModel.getBuyNum());
		tv_time.setText(detailModel.getValidDate());
		int color = R.color.c_666666;
		// Status 2 and status 3 each pick their own colour for the validity text, and any other
		// status keeps the default c_666666.
		switch (detailModel.getStatus()) {
		case 2:
			color = R.color.c_e89300;
			break;
		case 3:
			color = R.color.c_de3e19;
			break;

		default:
			break;
		}
		tv_time.setTextColor(getResources().getColor(color));
		// Clearing before adding keeps a second reply from duplicating the function grid items.
		showList.clear();
		showList.addAll(detailModel.getFunctions());
		adapter.notifyDataSetChanged();
		// When users may not be shown, the arrow is hidden and the row is made non-clickable so
		// its onClick no longer fires. Otherwise both are restored.
		if (!detailModel.isCanShowModuleUser()) {
			layout_jiantou_module.setVisibility(View.GONE);
			layout_item_module.setClickable(false);
		} else {
			layout_jiantou_module.setVisibility(View.VISIBLE);
			layout_item_module.setClickable(true);
		}
	}
}
