/*
 * Screen for joining an organisation: the user types a name and searches, scans a QR code, or
 * opens AddCompanySearchActivity. Each network call goes through AsyncHttpTask with a numeric
 * request id (277 search, 276 join request, 279 change default organisation). httpHandler switches
 * on msg.arg1 to handle each reply. Tapping a result item stores it in apprEntCmnModel and sends
 * the join request, and isAppr blocks further taps until a reply comes back. A successful join or
 * change opens AppOrCreateSuccessActivity and closes this screen. Scan results return through
 * onActivityResult to CodeScanUtil.
 */
package com.eltatro.oa.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.company.adapter.CompanyListAdapter;
import com.eltatro.oa.ui.register.AppOrCreateSuccessActivity;
import com.eltatro.oa.ui.register.BaseRegisterActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.CodeScanUtil;
import com.eltatro.oa.util.doman.ErrorModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.register.EntCmnModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加组织
 */
public class AddCompanyActivity extends BaseRegisterActivity implements View.OnClickListener, TextWatcher,
		CompanyListAdapter.ItemOnClickListener {

	private ImageView iv_del;

	private TextView tv_warn;
	private TextView tv_huo;
	private EditText et_ent_info;// 组织名称
	private Button btn_search;// 搜索
	private Button btn_erweima;// 二维码扫描
	private ErrorModel errorModel;

	View layout_shaomiaots;
	View layout_searchts;
	LinearLayout layout_search;

	/**
	 * Given to the adapter at creation and reused as the fallback list when a search returns
	 * nothing.
	 */
	private List<EntCmnModel> showList = new ArrayList<EntCmnModel>();

	private ListView mListView;
	private CompanyListAdapter mAdapter;

	/**
	 * Set when a join request is sent; cleared on any error reply and on the join reply, so list
	 * taps made in between are ignored.
	 */
	private boolean isAppr = false;// 为防止重复申请

	/**
	 * Organisation picked from the list for the pending join. It is cleared before each scan, so
	 * the 276 reply handler then puts no name or admin extras into the success intent.
	 */
	private EntCmnModel apprEntCmnModel = null;
	private CodeScanUtil codeScanUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasMess = false;
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.company_activity_add);
		// Order matters: setListener and init use the views this call looks up.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("加入组织");
		et_ent_info = (EditText) findViewById(R.id.et_ent_info);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_huo = (TextView) findViewById(R.id.tv_huo);
		btn_erweima = (Button) findViewById(R.id.btn_erweima);
		mListView = (ListView) findViewById(R.id.lv_mlistview);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		layout_shaomiaots = findViewById(R.id.layout_shaomiaots);
		layout_searchts = findViewById(R.id.layout_searchts);
		
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		// The right action-bar button shows only the scan icon; its taps arrive in clickBar, not
		// onClick.
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_shaomiao);
		layout_search = (LinearLayout)findViewById(R.id.layout_search);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		et_ent_info.addTextChangedListener(this);
		iv_del.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_erweima.setOnClickListener(this);
		layout_search.setOnClickListener(this);
		layout_searchts.setOnClickListener(this);
		layout_shaomiaots.setOnClickListener(this);
		
	}

	@Override
	protected void init() {
		codeScanUtil = new CodeScanUtil(this);
		mAdapter = new CompanyListAdapter(this, showList);
		mListView.setAdapter(mAdapter);
		mAdapter.setItemOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_del:// 删除文本框内容
			et_ent_info.setText("");
			// Resets the adapter to showList, the list it was built with; the empty-search branch
			// in httpHandler does the same.
			mAdapter.notifyDataSetChanged(showList);
			break;
		case R.id.btn_search:// 搜索
			onSearch();
			break;
		case R.id.btn_erweima:// 二维码扫描
			// All three scan entry points use request code 0 and type 1; the result comes back
			// through onActivityResult.
			apprEntCmnModel = null;
			Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
			openCameraIntent.putExtra("type", 1);
			startActivityForResult(openCameraIntent, 0);
			AnimationUtil.rightIn(this);
			break;

		case R.id.layout_searchts:
			startActivity(AddCompanySearchActivity.class);
			break;
		case R.id.layout_shaomiaots:
			apprEntCmnModel = null;
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 0);
			AnimationUtil.rightIn(this);

			break;

		case R.id.layout_search:
			startActivity(AddCompanySearchActivity.class);
			break;
		case R.id.btn_back:// 返回
			this.finish();
			AnimationUtil.LeftIn(this);
			break;

		}
	}

	@Override
	protected void clickBar(View view) {
		switch(view.getId()){
			case R.id.layout_right2:
				apprEntCmnModel = null;
				Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
				openCameraIntent.putExtra("type", 1);
				startActivityForResult(openCameraIntent, 0);
				AnimationUtil.rightIn(this);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans are ignored; only an OK result is handed to CodeScanUtil.
		if (resultCode == RESULT_OK) {
			codeScanUtil.scanCallBack(data);
		}
	}

	// -----------private------------------------

	private void onSearch() {
		// Trimmed, so input of only spaces counts as empty and no request is sent.
		String string = et_ent_info.getText().toString().trim();
		if (TextUtils.isEmpty(string)) {
			showShortMessage("请先填写搜索内容");
		} else {
			showNoBgLoadingDlg();
			Http_FindAll_entList(string);
		}
	}

	// ---------------textwatch---------------------
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The delete icon shows only while the trimmed text is non-empty.
		String string = et_ent_info.getText().toString().trim();
		if (string != null && string.length() > 0) {
			iv_del.setVisibility(View.VISIBLE);
		} else {
			iv_del.setVisibility(View.GONE);
		}
	}

	// -------------http--------------

	/**
	 * 修改默认组织
	 */
	public void http_change_entId(String entId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entId", entId);
		// Request id 279 tells httpHandler to store the returned user info and open the success
		// page with hasChangeEnt.
		AsyncHttpTask.execute(httpHandler, params, 279);
	}

	public void Http_FindAll_entList(String entName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aEntName", entName);
		// Request id 277 routes the reply to the search-list branch.
		AsyncHttpTask.execute(httpHandler, params, 277);
	}

	public void Http_appr_add_ent(String entId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("applyJoinEntId", entId);
		// Request id 276 routes the reply to the join-success branch.
		AsyncHttpTask.execute(httpHandler, params, 276);
	}

	@Override
	public void onClick(EntCmnModel item) {
		// Ignores taps while a join request is in flight; httpHandler clears the flag when the
		// reply arrives.
		if (!isAppr) {
			isAppr = true;
			apprEntCmnModel = item;
			showNoBgLoadingDlg();
			Http_appr_add_ent(item.getEntId());
		}
	}

	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 申请加入组织成功
				hideNoBgLoadingDlgNoDelay();
				Intent intent3 = new Intent(AddCompanyActivity.this, AppOrCreateSuccessActivity.class);
				intent3.putExtra("type", 1);// 加入
				intent3.putExtra("entName", apprEntCmnModel.getEntName());
				intent3.putExtra("entAdminName", apprEntCmnModel.getEntAdminName());
				startActivity(intent3);
				AnimationUtil.rightIn(AddCompanyActivity.this);
				break;
			case 2:// 申请加入组织失败
				showShortMessage(errorModel.getError());
				hideNoBgLoadingDlg();
				break;

			}
		}

	};

	/**
	 * Replies from AsyncHttpTask arrive here with the request id in msg.arg1, and each branch
	 * switches on it.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {// 异步请求消息监听器

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);

				// 有错误
				if (!"".equals(error) || result == null) {
					// Reached when the error string is non-empty or the result is null. The
					// loading dialog closes and isAppr is cleared whichever request failed, so a
					// new join tap is accepted.
					hideNoBgLoadingDlgNoDelay();
					switch (msg.arg1) {
					case 276:// 申请加入组织
						isAppr = false;
						break;
					}
					isAppr = false;
					return;
				}

				switch (msg.arg1) {
				// 搜索组织列表
				case 277:
					// A null or empty list shows the warning text and falls back to showList;
					// otherwise the adapter shows the new results.
					List<EntCmnModel> tempList = GsonUtil.getEntCmnModelList(result);
					if (tempList == null || tempList.size() == 0) {
						tv_warn.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged(showList);
					} else {
						tv_warn.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged(tempList);
					}
					hideNoBgLoadingDlg();
					break;
				// 提交申请加入组织
				case 276:
					hideNoBgLoadingDlgNoDelay();
					isAppr = false;
					Intent intent = new Intent(AddCompanyActivity.this, AppOrCreateSuccessActivity.class);
					intent.putExtra("type", 1);// 加入
					// apprEntCmnModel is null when the join came from a scan, so the success page
					// then gets only the type extra.
					if (apprEntCmnModel != null) {
						intent.putExtra("entName", apprEntCmnModel.getEntName());
						intent.putExtra("entAdminName", apprEntCmnModel.getEntAdminName());
					}
					startActivity(intent);
					AnimationUtil.rightIn(AddCompanyActivity.this);
					// Closes this screen so going back from the success page skips the join form.
					finish();
					break;
				// 换组织
				case 279:
					hideNoBgLoadingDlgNoDelay();
					// 进入组织后，给新的值
					BaseAppStore.putSettingValue(AddCompanyActivity.this, "userInfo", result);
					LoginComModel tempUserModel = GsonUtil.getGson().fromJson(result, LoginComModel.class);
					Intent changeintent = new Intent(AddCompanyActivity.this, AppOrCreateSuccessActivity.class);
					changeintent.putExtra("type", 1);
					// Only entName is taken from the parsed reply; hasChangeEnt marks the success
					// page as a change of organisation rather than a join request.
					changeintent.putExtra("entName", tempUserModel.getEntName());
					changeintent.putExtra("hasChangeEnt", true);
					startActivity(changeintent);
					AnimationUtil.rightIn(AddCompanyActivity.this);
					finish();
					break;
				}

			} catch (Exception e) {

			}
		}
	};

	/**
	 * Parses result into an ErrorModel only when it contains "error". It returns "" when it
	 * doesn't or when the model has no error, and on a parse failure it returns the exception's
	 * message.
	 */
	public String getError(String result) {
		try {
			String error;
			if (result.contains("error")) {
				ErrorModel model = new Gson().fromJson(result, ErrorModel.class);
				error = model.getError();
				return error != null ? error : "";
			}
			return "";
		} catch (Exception e) {
			L.d("转换错误失败",
					e != null ? e.getMessage() : "" + e.toString());
			return (e != null ? e.getMessage() : e.toString());
		}
	}
}
