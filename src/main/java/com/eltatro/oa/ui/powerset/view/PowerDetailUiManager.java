/*
 * Drives the screen that lists all right groups with their items and user counts. onCreate sets
 * the layout, then calls findViewById, setListener and init in that order. findViewById binds a
 * PowerDetailListAdapter over an empty list. Every onStart requests the full listing with code
 * 800. The handler built in initHttpHandler turns a successful JSON reply into a
 * RightForListListModel and refills the adapter with its groups. getInstance returns a single
 * shared manager until onDestroy resets it. The manager also receives item taps and opens
 * PowerDetailInfoActivity.
 */
package com.eltatro.oa.ui.powerset.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.BaseUiTodayManager;
import com.eltatro.oa.ui.powerset.PowerDetailInfoActivity;
import com.eltatro.oa.ui.powerset.adapter.PowerDetailListAdapter;
import com.eltatro.oa.ui.powerset.adapter.PowerListClickBack;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.powerset.RightForListListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 权限设置  主界面  详细权限 
 * 
 */
public class PowerDetailUiManager extends BaseUiTodayManager implements View.OnClickListener, PowerListClickBack {

	/**
	 * Built on first use by getInstance and set back to null by onDestroy, so a later call creates
	 * a new manager.
	 */
	private static PowerDetailUiManager instance = null;
	private HttpHandler httpHandler; // 异步请求类
	private LoginComModel model;

	ListView listView_powerdetail;
	PowerDetailListAdapter powerDetailListAdapter;
	
	private PowerDetailUiManager() {

	}

	/**
	 * Double-checked creation: after the first instance exists, callers skip the lock. The inner
	 * null check keeps two racing threads from each building one.
	 */
	public static PowerDetailUiManager getInstance() {
		if (instance == null) {
			synchronized (PowerDetailUiManager.class) {
				if (instance == null) {

					instance = new PowerDetailUiManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		setContentView(R.layout.powerset_layout_main_powerdetail);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		model = getContext().getUserModel();
		listView_powerdetail = (ListView) findViewById(R.id.listView_powerdetail);
		// The empty starting list means the screen shows no rows until code 800's reply is
		// handled.
		powerDetailListAdapter = new PowerDetailListAdapter(getContext(), this, new ArrayList<>());
		listView_powerdetail.setAdapter(powerDetailListAdapter);
	}

	@Override
	protected void setListener() {

	}

	
	@Override
	protected void init() {
		
	}

	/**
	 * Request code 800 is what the handler's switch on msg.arg1 matches to recognise this listing.
	 */
	private void http_get_powerdetail(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("getRightList", "");
		AsyncHttpTask.execute(httpHandler, params, 800);
	}
	
	@Override
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(mNormalActivity) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);

					String result = getResult(msg);
					String error = getError(msg);
					// 如果 错误消息为空
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 800:
							RightForListListModel rightModel = GsonUtil.getGson().fromJson(result, RightForListListModel.class);
							// If the parsed model or its group list is null, nothing is refreshed
							// and the old rows stay.
							if(rightModel!=null){
								if(rightModel.getRightForListModelList()!=null){
									powerDetailListAdapter.notifyDataSetChanged(rightModel.getRightForListModelList());
								}
							}
							break;
						default:
							break;
						}

					}
				} catch (Exception e) {
					// Exceptions from parsing or binding are printed and then swallowed, so a bad
					// reply does not reach the caller.
					e.printStackTrace();
				}
			}
		};

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onShow() {
		super.onShow();

	}

	@Override
	public void onStart() {
		super.onStart();
		// The full listing is requested again on every start, so counts shown after returning from
		// a detail screen come from a fresh reply.
		http_get_powerdetail();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared reference so a destroyed manager is not reused by getInstance.
		instance = null;
	}

	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}

	@Override
	public void onPowerClickBack(String id, int position,String type,String typename) {
		// Launches the detail activity with the item id under "id", the group type under
		// "rightType" and the name under "typename". The row position is not used.
		Intent intent = new Intent(mNormalActivity, PowerDetailInfoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("rightType", type);
		intent.putExtra("typename", typename);
		mNormalActivity.startActivity(intent);
	}

	
}
