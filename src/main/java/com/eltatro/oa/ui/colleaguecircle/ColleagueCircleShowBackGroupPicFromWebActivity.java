/*
 * Shows a list of background pictures fetched from the server so the user can pick a new album
 * background. onCreate wires the views, sets the back-button listener and then starts the fetch
 * and the broadcast registration; that order matters because init uses the adapter that
 * findViewById creates. The request goes out with code 705, and the handler parses the JSON reply
 * into the adapter. A local broadcast with the setbackgroup.finish action closes the screen, and
 * the receiver is unregistered in onDestroy.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.colleaguecircle.adapter.WebPicAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.colleaguecircle.CircleBgPicShowForListListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleBgPicShowForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: ColleagueCircleShowBackGroupPicFromWebActivity
 * Description: 网络图片显示 
 */

public class ColleagueCircleShowBackGroupPicFromWebActivity extends BaseCCActivity {
	
	ListView listview;
	WebPicAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_setbackgroup_fromweb);
		findViewById();
		setListener();
		init();
		
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("更换相册背景");
		
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
		
		listview = (ListView)findViewById(R.id.listView1);
		// The adapter starts empty; only a successful 705 reply fills it.
		adapter = new WebPicAdapter(this, new ArrayList<CircleBgPicShowForListModel>());
		listview.setAdapter(adapter);
		
		
	}
	
	protected void initBroadCast(){
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The receiver's onReceive checks this same action string, so the two must stay identical.
		intentFilter.addAction("com.eltatro.oa.ui.colleague.setbackgroup.finish");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver,intentFilter);
	}
	
	RefreshListReceiver refreshListReceiver;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so that destruction always completes.
		try{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}catch(Exception e){
		}
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
	}

	@Override
	protected void init() {
		http_getdata();
		initBroadCast();
	}
	
	class RefreshListReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("broadcastReceiver", ColleagueCircleShowBackGroupPicFromWebActivity.this.toString());
			// A screen that is already finishing ignores the broadcast, so finish is not run
			// twice.
			if(isFinishing()){
				return;
			}
			if(intent.getAction().equals("com.eltatro.oa.ui.colleague.setbackgroup.finish")){
				finish();
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			// The transition animation is applied right after finish, for the screen that is
			// closing.
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
		}
	}
	
	private void http_getdata(){
		Map<String, String> _parameterMap = new HashMap<String, String>();
		// 705 is the request code; it comes back as msg.arg1 and selects the branch in
		// httpHandler.
		_parameterMap.put("bgPicList", "bgPicList");
		AsyncHttpTask.execute(httpHandler, _parameterMap, 705);
	}
	
	HttpHandler httpHandler = new HttpHandler(this){
		@Override
		public void handleMessage(Message msg) {
			try{
				super.handleMessage(msg);
				String _result = getResult(msg);
				String error = getError(msg);
				// Only an empty error string with a non-null result is parsed; any other reply
				// just hides the loading dialogs and leaves the list as it is.
				if("".equals(error) && _result != null){
					switch (msg.arg1) {
					case 705:
						// The null checks on the parsed model and on its list mean an empty or
						// partial reply leaves the adapter unchanged.
						CircleBgPicShowForListListModel listmode = GsonUtil.getGson().fromJson(_result, CircleBgPicShowForListListModel.class);
						if(listmode != null){
							List<CircleBgPicShowForListModel> list = listmode.getCircleBgPicShowForListModelList();
							if(list != null){
								adapter.notifyDataSetChanged(list);
							}
						}
						break;
					}
				}
				else{
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
			}catch(Exception e){
				// A parse failure is printed and dropped, and the list keeps its previous content.
				e.printStackTrace();
			}
		}

	};
	
}
