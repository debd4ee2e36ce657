/*
 * Shows the results of a customer search, using the criteria map passed in the "searchMap" extra,
 * in a pull-to-refresh list. If the map holds "clientId", one request (code 1512) loads the whole
 * result and paging is off. Otherwise requests (code 1511) fetch pages of pageSize rows. The
 * fields isRun, pageIndex and hasMore are shared by the list callbacks, Http_getList and
 * httpHandler, so only one request runs at a time and a reply can tell a first page from a later
 * one. A local broadcast triggers a reload, tapping a row opens its detail screen, and a popup
 * offers two contact-creation screens.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactByContactImportActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactCreateActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerMainListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForDetailListNewListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForDetailListNewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSearchNewResultActivity extends BaseCRMNewActivity
		implements PublicClickByTypeListener
{
	private UpOrDownRefreshListView listView;
	private CustomerMainListAdapter adapter;
	/**
	 * Backing list of the adapter; the handler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<NCrmClientForDetailListNewModel> showList = new ArrayList<NCrmClientForDetailListNewModel>();
	/**
	 * True while a request is in flight. It is set before Http_getList and cleared by the
	 * handler's success and failure branches for 1511 and 1512, so refresh and load-more never
	 * start a second request.
	 */
	private boolean isRun = false;
	/**
	 * Index of the next page to request. Http_getList sends it and then increments it, so a value
	 * of 1 in the reply means page 0 was just loaded: refresh sets 0, pageIdx=0 is sent, the field
	 * becomes 1, and the reply clears the old rows.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;// 每页数据数量
	/**
	 * Becomes false when a page has fewer than pageSize rows, when the reply has no model, or
	 * after any 1512 reply. Load-more then only closes the footer.
	 */
	private boolean hasMore = true;
	/**
	 * Search criteria copied into every request's parameters; the key "clientId" selects
	 * single-client mode.
	 */
	private HashMap<String, String> screendata;
	private RefreshListReceiver refreshListReceiver;
	/**
	 * Created on first use in showPopChoose and reused afterwards.
	 */
	private PopupWindow topPop;
	private View view_pop;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("客户");
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		adapter = new CustomerMainListAdapter(CustomerSearchNewResultActivity.this,
				showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				onRefersh();
			}

			@Override
			public void onLoadMore()
			{
				// If pages remain but a request is already running, nothing is started; that
				// request's reply closes the footer.
				if (hasMore)
				{
					if (!isRun)
					{
						isRun = true;
						Http_getList();
					}
				}
				else
				{
					stopRefresh();
					listView.loadAll();
				}

			}
		});
	}

	/**
	 * Restarts from the first page. It is skipped while a request runs, so pageIndex is not reset
	 * under a pending reply, which would break the first-page check.
	 */
	private void onRefersh()
	{
		// loadAll runs here only when paging had ended, before the reset. The footer state
		// is then set again by the reply.
		if (!hasMore)
		{
			listView.loadAll();
		}
		if (!isRun)
		{
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getList();
		}
	}

	/**
	 * Both indicators are closed because a reply may answer either a pull-down or a pull-up.
	 */
	private void stopRefresh()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init()
	{
		// If the extra is missing, an empty map is used, which runs a paged search with no
		// criteria.
		screendata = (HashMap<String, String>) getIntent().getSerializableExtra(
				"searchMap");
		if (screendata == null)
		{
			screendata = new HashMap<String, String>();
		}

		// The receiver is registered before the first search, so a reload request can arrive while
		// it loads.
		initBroadCast();

		startSearch();

	}

	private void startSearch()
	{
		// A 1512 reply holds the full result at once, so pull-up loading is disabled in that mode.
		if (screendata.containsKey("clientId"))
		{
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		}
		else
		{
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
		}
		onRefersh();
	}

	/**
	 * Listens on the local broadcast "com.eltatro.oa.crmnew.cutsomerlist", so other screens can ask
	 * this list to reload. The receiver is unregistered in onDestroy.
	 */
	protected void initBroadCast()
	{
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (refreshListReceiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshListReceiver);
		}
	}

	@Override
	protected void clickBar(View view)
	{

		// Only this bar view opens the popup.
		if (view.getId() == R.id.layout_right2)
		{
			showPopChoose();
		}
	}

	@Override
	public void onClick(View view)
	{

		switch (view.getId())
		{
		// 返回
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(CustomerSearchNewResultActivity.this);
				break;

			default:
				break;
		}
	}

	/**
	 * Builds the parameters from the criteria plus an empty-valued key naming the server call. The
	 * request code comes back as msg.arg1 in httpHandler.
	 */
	private void Http_getList()
	{
		Map<String, String> params = new HashMap<String, String>();
		if (screendata.containsKey("clientId"))
		{
			params.putAll(screendata);
			params.put("getClientListWithDetailByIdNew", "");
			AsyncHttpTask.execute(httpHandler, params, 1512);
		}
		else
		{
			params.putAll(screendata);
			params.put("pageSize", "" + pageSize);
			params.put("pageIdx", "" + pageIndex);
			params.put("getClientListWithDetailNewWithTagSearch", "");
			// Incremented before sending. The failure branch decrements it, so the next load-more
			// asks for the same page again: page 2 is sent, the field becomes 3, the request
			// fails, and it returns to 2.
			pageIndex++;
			AsyncHttpTask.execute(httpHandler, params, 1511);
		}

	}

	HttpHandler httpHandler = new HttpHandler(
			CustomerSearchNewResultActivity.this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{

				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as successful only when error is the empty string and result is
				// not null.
				if ("".equals(error) && result != null)
				{
					switch (msg.arg1)
					{
					// 获取数据
						case 1511:
							hideNoBgLoadingDlg();
							NCrmClientForDetailListNewListModel model = GsonUtil.getGson()
									.fromJson(result,
											NCrmClientForDetailListNewListModel.class);
							if (model != null)
							{
								// The first page replaces the old rows. The title count is updated
								// only when it is nonzero.
								if (pageIndex == 1)
								{
									showList.clear();
									if (model.getTotalCount() != 0)
									{
										title_name.setText("客户(" + model.getTotalCount()
												+ ")");
									}
								}
								if (model.getClientForDetailListModelList() != null)
								{
									showList.addAll(model.getClientForDetailListModelList());
								}
								adapter.notifyDataSetChanged();
								// A short page ends paging; for example, 7 rows against a pageSize
								// of 10 marks the list as fully loaded.
								if (model.getClientForDetailListModelList() == null
										|| model.getClientForDetailListModelList().size() < pageSize)
								{
									hasMore = false;
									listView.loadAll();
								}
							}
							else
							{
								hasMore = false;
								listView.loadAll();
							}

							// An empty list shows the no-data warning; otherwise the warning is
							// hidden.
							if (showList == null || showList.size() == 0)
							{
								showWarn(0, getString(R.string.http_nodata));
							}
							else
							{
								hideWarn();
							}
							isRun = false;
							stopRefresh();
							break;
							
							// 获取数据
						case 1512:
							hideNoBgLoadingDlg();
							NCrmClientForDetailListNewListModel model2 = GsonUtil.getGson()
									.fromJson(result,
											NCrmClientForDetailListNewListModel.class);
							if (model2 != null)
							{
								if (model2.getTotalCount() != 0)
								{
									title_name.setText("客户(" + model2.getTotalCount()
											+ ")");
								}
								// A single-client reply always replaces the whole list and ends
								// paging, whatever its size.
								showList.clear();
								if (model2.getClientForDetailListModelList() != null)
								{
									showList.addAll(model2.getClientForDetailListModelList());
								}
								adapter.notifyDataSetChanged();
								hasMore = false;
								listView.loadAll();
							}
							else
							{
								hasMore = false;
								listView.loadAll();
							}

							if (showList == null || showList.size() == 0)
							{
								showWarn(0, getString(R.string.http_nodata));
							}
							else
							{
								hideWarn();
							}
							isRun = false;
							stopRefresh();
							break;
						default:
							break;
					}
				}
				else
				{
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1)
					{
						case 1511:
							// Undoes the increment made in Http_getList for the failed page.
							pageIndex--;
							stopRefresh();
							listView.loadFail();
							isRun = false;
							break;
							
						case 1512:
							stopRefresh();
							listView.loadFail();
							isRun = false;
							break;

						default:
							break;
					}

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * The adapter's model is cast to NCrmClientForDetailListNewModel, and its id is passed as the
	 * "clientId" string to the detail screen.
	 */
	@Override
	public <T> void onClick(int type, T model, View view)
	{
		if (model != null)
		{
			NCrmClientForDetailListNewModel newmodel = (NCrmClientForDetailListNewModel) model;
			Bundle data = new Bundle();
			data.putString("clientId", "" + newmodel.getClientId());
			startActivity(CustomerInfoActivity.class, data);
		}
	}

	/**
	 * Closes the popup first, then opens the screen that matches the button id; other ids only
	 * close the popup.
	 */
	public void click(View v)
	{
		if (topPop != null)
		{
			topPop.dismiss();
		}
		switch (v.getId())
		{
		// 手动创建
			case R.id.popwindow_btn_1:
				Intent intent1 = new Intent(CustomerSearchNewResultActivity.this,
						ContactCreateActivity.class);
				startActivity(intent1);
				AnimationUtil.rightIn(CustomerSearchNewResultActivity.this);
				break;
			// 通讯录导入
			case R.id.popwindow_btn_2:
				Intent intent2 = new Intent(CustomerSearchNewResultActivity.this,
						ContactByContactImportActivity.class);
				startActivity(intent2);
				AnimationUtil.rightIn(CustomerSearchNewResultActivity.this);
				break;
			default:
				break;
		}
	}

	private void showPopChoose()
	{

		if (topPop == null)
		{
			view_pop = LayoutInflater.from(CustomerSearchNewResultActivity.this).inflate(
					R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Button texts and visibility are set again on every show, although the view is inflated
		// only once.
		Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn1.setVisibility(View.VISIBLE);
		btn1.setText("手动创建");
		Button btn2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
		btn2.setVisibility(View.VISIBLE);
		btn2.setText("通讯录导入");

		// An open popup is dismissed before it is shown again below layout_right2.
		if (topPop.isShowing())
			topPop.dismiss();
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop, 0, 1, 250, false, null, null);
	}

	class RefreshListReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			// Broadcasts that arrive while the activity is finishing are ignored, so no request
			// starts then.
			if (CustomerSearchNewResultActivity.this.isFinishing())
			{
				return;
			}
			String action = intent.getAction();
			if (action.equals("com.eltatro.oa.crmnew.cutsomerlist"))
			{
				onRefersh();
			}
		}
	}
}
