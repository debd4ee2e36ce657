/*
 * Shows a pull-to-refresh list of product categories, lets the user tick one, and returns it to
 * the calling activity. onCreate binds the views, then builds the adapter on the shared showList,
 * then lets init apply the preselected category from the "model" extra and start the first
 * request. Http_getList sends request 1564 through AsyncHttpTask. httpHandler turns the returned
 * parent categories into showList: one row per subcategory, or one placeholder row for a parent
 * that has none. A tapped row comes back through onClick(int, T, View), which puts that model in
 * the result intent with RESULT_OK and finishes.
 */
package com.eltatro.oa.ui.crmnew.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.product.adapter.ProductTypeAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductCatModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择产品类型
 */
public class ProductTypeChooseActivity extends BaseCRMNewActivity implements
		View.OnClickListener, PublicClickByTypeListener {

	private UpOrDownRefreshListView listView;
	private ProductTypeAdapter adapter;
	/**
	 * The adapter holds this same list by reference. It is cleared and refilled in place, so
	 * assigning a new list here would leave the adapter showing the old rows.
	 */
	private List<NCrmProductCatModel> showList = new ArrayList<NCrmProductCatModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		// init calls adapter.setChooseModel, so setListener must run first to create the adapter.
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择分类");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		adapter = new ProductTypeAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		// Only pull-down refresh is enabled. The request carries no paging parameters, and each
		// response replaces the whole list.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				Http_getList();
			}
		});

	}

	private void onRefersh() {
		Http_getList();
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		// The caller passes its current choice under "model", the same key this activity returns
		// on selection. The adapter ticks the row that equals it.
		NCrmProductCatModel catModel = (NCrmProductCatModel) getIntent()
				.getSerializableExtra("model");
		if (catModel != null) {
			adapter.setChooseModel(catModel);
		}
		onRefersh();

	}

	@Override
	protected void clickBar(View view) {
		int id = view.getId();
		if (id == R.id.layout_right2) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	private void Http_getList() {
		Map<String, String> params = new HashMap<String, String>();
		// The request code 1564 comes back as msg.arg1, and the handler uses it to pick the
		// branch. No parameters are sent.
		AsyncHttpTask.execute(httpHandler, params, 1564);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
				// Failure path: a non-empty error or a null result hides both loading dialogs,
				// stops the refresh indicators and marks the list as failed. showList is not
				// touched, so the previous rows stay visible.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1564:
						stopRefresh();
						listView.loadFail();
						break;
					default:
						break;
					}
					return;
				}
				
				switch (msg.arg1) {
				case 1564:
					hideNoBgLoadingDlg();
					List<NCrmProductCatModel> CrmTagModelList = GsonUtil
							.getGson().fromJson(
									result,
									new TypeToken<List<NCrmProductCatModel>>() {
									}.getType());
					// The list is cleared only after the JSON has parsed. A parse exception goes
					// to the catch below and leaves the old rows in place.
					showList.clear();
					if (CrmTagModelList != null) {
						for (NCrmProductCatModel crmProductCatModel : CrmTagModelList) {
							// Example: parent A with subcategories a1 and a2, and parent B with
							// none, gives rows a1, a2 and then a placeholder carrying only B's
							// code and name with hasData false.
							if (crmProductCatModel.getSubCats() != null
									&& crmProductCatModel.getSubCats().size() != 0) {
								for (NCrmProductCatModel catModel : crmProductCatModel.getSubCats()) {
									// Each child gets its parent's code and name so the adapter
									// can group the rows and print the parent header above the
									// first one.
									catModel.setParentCode(crmProductCatModel.getCode());
									catModel.setParentName(crmProductCatModel.getName());
									catModel.setIsHasData(true);
									showList.add(catModel);
								}
							} else {
								NCrmProductCatModel catModel = new NCrmProductCatModel();
								catModel.setParentCode(crmProductCatModel.getCode());
								catModel.setParentName(crmProductCatModel.getName());
								catModel.setIsHasData(false);
								showList.add(catModel);
							}
						}
					}
					adapter.notifyDataSetChanged();
					listView.loadAll();
					
					// showList is never null here, so the empty-data warning shows exactly when
					// the response produced no rows.
					if (showList == null || showList.size() == 0) {
						showWarn(0, "暂无数据");
					} else {
						hideWarn();
					}
					stopRefresh();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public <T> void onClick(int type, T model, View view) {
		// The adapter only passes NCrmProductCatModel items, so the cast holds for taps that come
		// from this list.
		if (model != null) {
			NCrmProductCatModel catModel = (NCrmProductCatModel) model;
			Intent intent = new Intent();
			intent.putExtra("model", catModel);
			setResult(Activity.RESULT_OK, intent);
			finishAndAnimation();
		}
	}

}
