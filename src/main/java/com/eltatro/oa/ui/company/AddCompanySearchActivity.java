/*
 * Searches organizations by name and applies to join one. Both requests go through a single
 * HttpHandler that tells them apart by msg.arg1. Request 277 fills the result list. Request 276
 * opens the success page with the chosen organization's name and admin, then closes this screen.
 * The isAppr flag and apprEntCmnModel link a tap to its later join response.
 */
package com.eltatro.oa.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.company.adapter.CompanyListAdapter;
import com.eltatro.oa.ui.register.AppOrCreateSuccessActivity;
import com.eltatro.oa.ui.register.BaseRegisterActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.register.EntCmnModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名称搜索组织（277），点击一个组织申请加入（276），成功后打开申请成功页。
 */
public class AddCompanySearchActivity extends BaseRegisterActivity implements View.OnClickListener,
		CompanyListAdapter.ItemOnClickListener {

	private EditText et_ent_info;
	private Button btn_search;
	private TextView tv_warn;
	private ListView mListView;
	private CompanyListAdapter mAdapter;
	private List<EntCmnModel> showList = new ArrayList<EntCmnModel>();
	/** 防止重复申请 */
	private boolean isAppr = false;
	/**
	 * Holds the item whose join request is in flight; it is read when 276 succeeds to fill the
	 * success page.
	 */
	private EntCmnModel apprEntCmnModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasMess = false;
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.company_activity_add_search);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("搜索组织");
		et_ent_info = (EditText) findViewById(R.id.et_ent_info);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		mListView = (ListView) findViewById(R.id.lv_mlistview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		// The keyboard's search action runs the same search as the button and consumes the event.
		et_ent_info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onSearch();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void init() {
		mAdapter = new CompanyListAdapter(this, showList);
		mListView.setAdapter(mAdapter);
		mAdapter.setItemOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			onSearch();
			break;
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	private void onSearch() {
		String name = et_ent_info.getText().toString().trim();
		// Blank or whitespace-only input stops here with a hint and sends nothing.
		if (TextUtils.isEmpty(name)) {
			showShortMessage("请先填写搜索内容");
			return;
		}
		hideKeyboard();
		showNoBgLoadingDlg();
		Map<String, String> p = new HashMap<String, String>();
		p.put("aEntName", name);
		AsyncHttpTask.execute(httpHandler, p, 277);
	}

	@Override
	public void onClick(EntCmnModel item) {
		// Further taps are ignored until the pending join request fails or succeeds, and both
		// outcomes clear isAppr.
		if (!isAppr) {
			isAppr = true;
			apprEntCmnModel = item;
			showNoBgLoadingDlg();
			Map<String, String> p = new HashMap<String, String>();
			p.put("applyJoinEntId", item.getEntId());
			// Sends the tapped organization's id as applyJoinEntId under request 276.
			AsyncHttpTask.execute(httpHandler, p, 276);
		}
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			// Any failure, from either request, hides the loader and clears isAppr, so the user
			// can tap again.
			if (result == null || !"".equals(getError(msg))) {
				hideNoBgLoadingDlgNoDelay();
				isAppr = false;
				return;
			}
			switch (msg.arg1) {
			case 277:// 搜索结果
				hideNoBgLoadingDlg();
				List<EntCmnModel> list = GsonUtil.getEntCmnModelList(result);
				// A null parse result is treated as no matches, which shows the tv_warn hint.
				if (list == null) {
					list = new ArrayList<EntCmnModel>();
				}
				tv_warn.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged(list);
				break;
			case 276:// 已申请加入
				hideNoBgLoadingDlgNoDelay();
				isAppr = false;
				Intent intent = new Intent(AddCompanySearchActivity.this, AppOrCreateSuccessActivity.class);
				// Passes type 1 plus the name and admin of the organization remembered at tap
				// time.
				intent.putExtra("type", 1);
				intent.putExtra("entName", apprEntCmnModel.getEntName());
				intent.putExtra("entAdminName", apprEntCmnModel.getEntAdminName());
				startActivity(intent);
				AnimationUtil.rightIn(AddCompanySearchActivity.this);
				finish();
				break;
			}
		}
	};
}
