/*
 * Lets the user check salesmen and add them in one request to every customer matched by a filter
 * passed in by the previous screen. On start it loads all salesmen (request 1527), sorts them by
 * pinyin and feeds both the side index bar and the adapter. Pressing confirm gathers the checked
 * ids and sends them together with the filter (request 1506). On success it broadcasts a refresh
 * and closes itself. One HttpHandler receives both responses and tells them apart by msg.arg1.
 */
package com.eltatro.oa.ui.crmnew.batch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.batch.adapter.BatchFuzerenAdapter;
import com.eltatro.oa.ui.crmnew.batch.adapter.BatchUserPinyinComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*********************
 * 批量增加客户业务员
 */
public class BatchFuzerenActivity extends BaseCRMNewActivity implements
		View.OnClickListener {

	public ListView listView_xuanxiang;
	public HttpHandler httpHandler;
	public BatchFuzerenAdapter cAdapter;
	// 这个是右侧的索引竖条
	public SideBar sidrbar;
	public CharacterParser characterParser;
	/** 根据拼音来排列listview里面的数据类 **/
	public BatchUserPinyinComparator pinyinComparator;

	/**
	 * Filter for the customers to change; it is copied unchanged into the batch-add request so the
	 * server applies it to the same filtered set.
	 */
	private HashMap<String, String> screendata = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_batch_fuzeren);
		// Must run before init, because init sends its request through httpHandler straight away;
		// findViewById must also precede setListener, since the listeners attach to the views it
		// looks up.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	// 初始化控件对象
	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("批量增加客户业务员");
		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The first argument 0 equals View.VISIBLE, so the confirm button is shown; its taps are
		// handled in clickBar under layout_right2.
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new BatchUserPinyinComparator();
		listView_xuanxiang = (ListView) findViewById(R.id.listView_xuanxiang);
		sidrbar = (SideBar) findViewById(R.id.crm_sidrbar);
		cAdapter = new BatchFuzerenAdapter(this);
		listView_xuanxiang.setAdapter(cAdapter);

	}

	// 设置控件监听
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					// Gives the first adapter row for the touched letter; -1 means no salesman
					// starts with it, so the list stays put, and the empty catch ignores failures
					// such as an empty letter string.
					int position = cAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listView_xuanxiang.setSelection(position);
					}
				} catch (Exception e) {
				}
			}
		});

	}

	// 实现View.OnClickListener接口要重写的方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finishAndAnimation();
			break;
		case R.id.layout_btn_right:
			// Same selection check and submit as the layout_right2 case in clickBar.
			List<UserModel> userlist = cAdapter.getUserList();
			List<String> ids = new ArrayList<String>();
			boolean isCheck = false;
			// Stops at the first checked user; an empty list or no checked user leaves isCheck
			// false and ends in the warning below.
			for (int i = 0; i < userlist.size(); i++) {
				if (userlist.get(i).isCheck()) {
					isCheck = true;
					break;
				} else {
					isCheck = false;
				}
			}
			if (!isCheck) {
				showShortMessage("请选择至少一个业务员！");
				return;
			}
			// Second pass collects the ids of all checked users in list order.
			for (int i = 0; i < userlist.size(); i++) {
				if (userlist.get(i).isCheck()) {
					ids.add(userlist.get(i).getId());
				}
			}
			showLoadingDlg("正在增加中...", false);
			http_get_plcustomer_list(ids);
			break;
		default:
			break;
		}
	}

	// 处理数据
	@Override
	protected void init() {
		// With no extra, the fallback gives the four filter keys empty values, so the request
		// still carries every key.
		screendata = (HashMap<String, String>) getIntent().getSerializableExtra("screendata");
		if (screendata == null) {
			screendata = new HashMap<String, String>();
			screendata.put("inChargeManUserIds", "");
			screendata.put("filterTagList", "");
			screendata.put("areaProvinceId", "");// 省
			screendata.put("areaCityId", "");// 市
		}
		showLoadingDlg("正在加载中...", false);
		// The loading dialog is hidden in the handler on both success and error.
		http_get_allUser();
	}

	protected void clickBar(View v) {
		super.clickBar(v);
		switch (v.getId()) {
		case R.id.layout_right2:
			List<UserModel> userlist = cAdapter.getUserList();
			List<String> ids = new ArrayList<String>();
			boolean isCheck = false;
			for (int i = 0; i < userlist.size(); i++) {
				if (userlist.get(i).isCheck()) {
					isCheck = true;
					break;
				} else {
					isCheck = false;
				}
			}
			if (!isCheck) {
				showShortMessage("请选择至少一个业务员！");
				return;
			}
			for (int i = 0; i < userlist.size(); i++) {
				if (userlist.get(i).isCheck()) {
					ids.add(userlist.get(i).getId());
				}
			}
			showLoadingDlg("正在增加中...", false);
			http_get_plcustomer_list(ids);
			break;
		default:
			break;
		}
	}

	/*********************
	 * 获取所有业务员
	 */
	private void http_get_allUser() {
		params = new HashMap<String, String>();
		// The value is empty; only the presence of the key is sent.
		params.put("getAllSaleManList", "");// 是否需要业务员
		AsyncHttpTask.execute(httpHandler, params, 1527);
	}

	/*********************
	 * 为筛选出的客户批量增加选中的业务员
	 */
	private void http_get_plcustomer_list(List<String> list) {
		Map<String, String> param = new HashMap<String, String>();
		// Filter keys go in first and ids are added as indexed keys, e.g. ids ["7","9"] become
		// addInChargeManUserIdList[0]=7 and addInChargeManUserIdList[1]=9.
		param.putAll(screendata);
		for (int i = 0; i < list.size(); i++) {
			param.put("addInChargeManUserIdList[" + i + "]", list.get(i));
		}
		AsyncHttpTask.execute(httpHandler, param, 1506);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// A response counts as success only when error is empty and result is
					// non-null; otherwise the dialog is hidden with no message.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 1506:
							BatchFuzerenActivity.this.hideLoadingDlg();
							BatchFuzerenActivity.this.showShortMessage("添加成功");
							// Tells any receiver registered for this action string to reload.
							LocalBroadcastManager.getInstance(BatchFuzerenActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.piliang.CrmPiliangJieguoActivity.refresh"));
							// The screen closes 100 ms later rather than at once.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									finish();
									AnimationUtil.LeftIn(BatchFuzerenActivity.this);
								}
							}, 100);
							break;
						case 1527:
							BatchFuzerenActivity.this.hideLoadingDlg();
							List<UserModel> userlist = GsonUtil.getPLAllUserlist(result);
							// Sorting comes before the side bar and adapter get the list, so the
							// bar's letters and getPositionForSection match the row order.
							Collections.sort(userlist, pinyinComparator);
							sidrbar.initRightTxt(userlist);
							sidrbar.setVisibility(View.VISIBLE);
							cAdapter.notifyDataSetChanged(userlist);
							break;
						default:
							break;
						}
					} else {
						BatchFuzerenActivity.this.hideLoadingDlg();
					}
				} catch (Exception e) {
				}
			}
		};
	}

}
