/*
 * Drives the screen that lists the rights the current user holds. onCreate sets the layout, then
 * runs findViewById, setListener and init in that order. findViewById attaches a
 * MyPowerListAdapter over an empty list, so the list starts blank. Each onStart sends a request
 * with code 801. The handler built in initHttpHandler parses a successful reply with Gson and
 * pushes the group list into the adapter. One instance is shared through getInstance until
 * onDestroy clears it. The same instance is also the click callback that opens the detail screen.
 */
package com.eltatro.oa.ui.powerset.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.main.BaseUiTodayManager;
import com.eltatro.oa.ui.powerset.PowerDetailInfoActivity;
import com.eltatro.oa.ui.powerset.adapter.MyPowerListAdapter;
import com.eltatro.oa.ui.powerset.adapter.PowerListClickBack;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.powerset.MyRightForListListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 权限设置  主界面  已有的权限 
 * 
 */
public class MyPowerUiManager extends BaseUiTodayManager implements View.OnClickListener, PowerListClickBack {

	/**
	 * Created lazily by getInstance and reset to null in onDestroy, so the next getInstance call
	 * builds a fresh manager.
	 */
	private static MyPowerUiManager instance = null;
	private HttpHandler httpHandler; // 异步请求类
	private LoginComModel model;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();//获取ImageLoader对象

	ListView listView_mypower;
	MyPowerListAdapter powerDetailListAdapter;
	
	private MyPowerUiManager() {

	}

	/**
	 * The first check avoids the lock once an instance exists. The second check, inside the lock,
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static MyPowerUiManager getInstance() {
		if (instance == null) {
			synchronized (MyPowerUiManager.class) {
				if (instance == null) {

					instance = new MyPowerUiManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		setContentView(R.layout.powerset_layout_main_mypower);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		model = getContext().getUserModel();
		listView_mypower = (ListView) findViewById(R.id.listView_mypower);
		// Starts from an empty list, so getCount returns 0 until the first reply fills it.
		powerDetailListAdapter = new MyPowerListAdapter(getContext(), this, new ArrayList<>());
		listView_mypower.setAdapter(powerDetailListAdapter);
	}

	@Override
	protected void setListener() {
		
	}
	
	
	@Override
	protected void init() {
		
	}

	/**
	 * The handler below picks out this reply by msg.arg1 equal to 801, the same code passed here.
	 */
	private void http_get_powerdetail(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("getMyRightList", "");
		AsyncHttpTask.execute(httpHandler, params, 801);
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
						case 801:
							// A null model, or a null group list inside it, keeps the current rows
							// instead of clearing them.
							MyRightForListListModel rightModel = GsonUtil.getGson().fromJson(result, MyRightForListListModel.class);
							if(rightModel!=null){
								if(rightModel.getMyRightForListModelList()!=null){
									powerDetailListAdapter.notifyDataSetChanged(rightModel.getMyRightForListModelList());
								}
							}
							break;
						default:
							break;
						}

					}
				} catch (Exception e) {
					// Any exception during parsing or binding is printed and swallowed, so a
					// malformed reply leaves the screen as it was.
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
		// Fetches again on every start, so coming back to the screen reloads the held rights.
		http_get_powerdetail();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the shared reference so getInstance will not hand out a destroyed manager.
		instance = null;
	}

	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}

	@Override
	public void onPowerClickBack(String id, int position,String type,String typename) {
		// Opens the detail activity with the id under "id", the type under "rightType" and the
		// name under "typename". The position argument is ignored.
		Intent intent = new Intent(mNormalActivity, PowerDetailInfoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("rightType", type);
		intent.putExtra("typename", typename);
		mNormalActivity.startActivity(intent);
	}

	
}
