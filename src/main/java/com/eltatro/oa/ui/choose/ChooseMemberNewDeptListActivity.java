/*
 * Shows the department list of a member chooser, fetched from the server with request code 10004,
 * and opens a department screen when a row is tapped. init builds a DataHandle from the "id" and
 * "type" extras and links it to the bottom ChooseMoreView. The chosen members live in the shared
 * ChooseMemberData, so every chooser screen sees the same selection. onStart redraws the bottom
 * bar from that shared list each time the screen comes back to the front, which picks up choices
 * made on deeper screens. A local "back" broadcast finishes this screen.
 */
package com.eltatro.oa.ui.choose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.adapter.ChooseMemberNewAdapter;
import com.eltatro.oa.ui.choose.adapter.DeptChooseOneAdapter;
import com.eltatro.oa.ui.choose.utils.ChooseMemberData;
import com.eltatro.oa.ui.choose.utils.ChooseMoreView;
import com.eltatro.oa.ui.choose.utils.DataHandle;
import com.eltatro.oa.ui.choose.utils.TypeUtils;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseMemberNewDeptListActivity extends BaseActivity implements View.OnClickListener,ChooseMemberNewAdapter.ClickByTypeListener{
	private RefreshListReceiver refreshListReceiver;


	private ListView mListView;
	private List<DeptModel> deptList = new ArrayList<DeptModel>();
	private DeptChooseOneAdapter mAdapter;
	
	private ChooseMoreView chooseMoreView;
	private DataHandle dataHandle;
	private LinearLayout layout_choosemore_bottom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseuser_activity_choose_deptlist);
		// The views must be looked up first, because setListener and init both use them.
		findViewById();
		setListener();
		init();
	}

	/**
	 * 资源初始化
	 */
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		String title = getIntent().getStringExtra("title");
		// Without a title extra, the layout's own title text stays.
		if(!TextUtils.isEmpty(title)){
			title_name.setText(title);
		}
		
		mListView = (ListView) findViewById(R.id.listView1);
		
		layout_choosemore_bottom = (LinearLayout) findViewById(R.id.layout_choosemore_bottom);
		chooseMoreView = (ChooseMoreView) findViewById(R.id.chooseMoreView);
	}

	/**
	 * 点击事件监听
	 */
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The "type" extra, default 1, decides through TypeUtils whether the bottom bar of chosen
		// members is shown at all.
		if(!TypeUtils.isShowChooseMore(getIntent().getIntExtra("type", 1))){
			layout_choosemore_bottom.setVisibility(View.GONE);
		}else{
			layout_choosemore_bottom.setVisibility(View.VISIBLE);
			chooseMoreView.initData(ChooseMemberData.getChooseList());
		}
	}
	
	/**
	 * 初始化数据源相关
	 */
	protected void init(){
		Intent intent = getIntent();
		
		ID id = (ID) getIntent().getSerializableExtra("id");
		// The "id" extra goes to DataHandle here and is forwarded unchanged to every department
		// screen opened below.
		dataHandle = new DataHandle(this, id);
		
		int type = intent.getIntExtra("type", 1);
		dataHandle.setType(type);
		chooseMoreView.setDataHandle(dataHandle);
		
		initBroadCast();
		
		// The adapter starts with the empty deptList, and rows arrive only when the request made
		// at the end of init answers.
		mAdapter = new DeptChooseOneAdapter(this, deptList);
		mListView.setAdapter(mAdapter);
		mAdapter.setClickByTypeListener(new PublicClickByTypeListener() {

			@Override
			public <T> void onClick(int type, T model, View view) {
				// Only TYPE_CLICK taps open a department; any other click type from the adapter is
				// ignored.
				if(type==TYPE_CLICK){
					DeptModel deptmodel = (DeptModel) model;
					// 查看详情
					Intent intent = new Intent(ChooseMemberNewDeptListActivity.this, ChooseMemberNewDeptActivity.class);
					// The child screen gets the same "type" and "id" extras, plus the tapped
					// department's id and its name as the title, so it runs in the same chooser
					// mode.
					intent.putExtra("type", getIntent().getIntExtra("type", 1));
					intent.putExtra("id", getIntent().getSerializableExtra("id"));
					intent.putExtra("deptId", deptmodel.getDeptId());
					intent.putExtra("title", deptmodel.getDeptName());
					startActivity(intent);
					AnimationUtil.rightIn(ChooseMemberNewDeptListActivity.this);
				}
			}
	        
        });
		
		http_get_dept_list();
	}
	
	/**
	 * A "com.eltatro.oa.ui.choose.back" broadcast closes this screen, so one broadcast can close the
	 * whole stack of chooser screens at once.
	 */
	private void initBroadCast(){
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.choose.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The check covers a destroy that happens before init got to register the receiver.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}
	
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored once the screen is already finishing.
			if (!isFinishing()) {// activity 没有结束的情况下处理广播
				if (intent.getAction().equals("com.eltatro.oa.ui.choose.back")) {
					finish();
				} 
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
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
				String result = getResult(msg);
				String error = getError(msg);// 获取错误消息
				// Success needs both an empty error string and a non-null result; anything else
				// hides both loading dialogs and returns without touching the list.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 10004:
						break;
					}
					return;
				}

				switch (msg.arg1) {
				// 获取部门列表
				case 10004:
					Type deptType = new TypeToken<List<DeptModel>>() {
					}.getType();
					// The result is parsed as a JSON array of DeptModel and handed to the
					// adapter's notifyDataSetChanged overload that takes the new list.
					List<DeptModel> tempList = new Gson().fromJson(result, deptType);
					mAdapter.notifyDataSetChanged(tempList);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onClick(int type, UserModel model) {
		// The value -1000 only redraws the bottom bar from the shared list; any other type stores
		// the model in ChooseMemberData and lets DataHandle act on it.
		if(type==-1000){
			chooseMoreView.initData(ChooseMemberData.getChooseList());
		}else{
			ChooseMemberData.setChooseModel(model);
			dataHandle.onclickChoose();
		}
	}

	/**
	 * 获取部门列表
	 */
	private void http_get_dept_list() {
		params = new HashMap<String, String>();
		// The request carries only the "getDeptsForUserSelectInfo" key with an empty value; 10004
		// comes back as msg.arg1 so httpHandler can route the answer.
		params.put("getDeptsForUserSelectInfo", "");
		AsyncHttpTask.execute(httpHandler, params, 10004);
	}
}
