/*
 * Shows the clients chosen on the previous screen as a single-choice list for the main client,
 * then sends one merge request for them. Pressing the right bar's "确定" starts the request only
 * once the adapter holds a chosen model. The request carries clientCheckRepeatId, the main client
 * id and every listed client id as indexed keys. On success httpHandler broadcasts the action that
 * closes CustomerCheckMergeMoreActivity, shows a success dialog, and only after it is dismissed
 * sets RESULT_OK and finishes. On failure it just hides the loading dialogs.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerCheckMergeListOneAdapter;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedClientModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerCheckMergeOneActivity extends BaseCRMNewActivity implements PublicClickByTypeListener{

	//控件
	private ListView listView;
	//数据
	private List<NCrmClientRepeatNotProcessedClientModel> showList = new ArrayList<NCrmClientRepeatNotProcessedClientModel>();
	//合并相关
	private String clientCheckRepeatId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customercheck_mergechooseone);
		findViewById();
		setListener();
		init();		
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择主客户");
		layout_right2 =(ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The visible confirm button on the right bar is the merge trigger handled in clickBar.
		initRightLayout_2(View.VISIBLE,"确定",0);
		
		listView = (ListView) findViewById(R.id.listView1);
	}

	private CustomerCheckMergeListOneAdapter adapter;
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		adapter = new CustomerCheckMergeListOneAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setAdapter(adapter);	
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		clientCheckRepeatId = getIntent().getStringExtra("clientCheckRepeatId");
		
		List<NCrmClientRepeatNotProcessedClientModel> clientList  = (List<NCrmClientRepeatNotProcessedClientModel>) getIntent().getSerializableExtra("list");
		// A missing "list" extra closes the screen.
		if (clientList == null) {
			finish();
		}else {
			showList.clear();
			showList.addAll(clientList);	
		}
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			// Pressing confirm before a main client is chosen does nothing.
			if (adapter.getChooseModel()!=null) {
				Http_tomerge();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	/**
	 * Selection callbacks are ignored; the main client is read from the adapter only when confirm
	 * is pressed.
	 */
	@Override
	public <T> void onClick(int which, T obj, View v) {
	}

	private void Http_tomerge(){
		showLoadingDlg("正在合并客户...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientCheckRepeatId", clientCheckRepeatId);
		// mergeClient is always sent as an empty string.
		params.put("mergeClient", "");
		params.put("mainClientId", adapter.getChooseModel().getID().getId());
		
		// Every client in showList is sent, the main one included, under indexed keys; with three
		// clients the keys are needMergeClientIdList[0], [1] and [2].
		for (int i = 0; i < showList.size(); i++) {
			params.put("needMergeClientIdList["+i+"]", showList.get(i).getID().getId());
		}
		
		// 1543: merge request type
		AsyncHttpTask.execute(httpHandler,params,1543);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String json = getResult(msg);
				String error = getError(msg);
				// The success path runs only when getError returns an empty string and a result is
				// present; anything else falls to the else branch.
				if ("".equals(error) && json != null) {
					switch (msg.arg1) {
					case 1543:
						
						// CustomerCheckMergeMoreActivity registered for this action and finishes
						// on receiving it, so the earlier selection screen does not remain on the
						// back stack.
						BroadcastActionUtil.sendBroadcast(CustomerCheckMergeOneActivity.this, "com.eltatro.oa.crmnew.cutsomerchecklist");
						
						showSuccessDlg("合并成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								// The result is set only when the success dialog calls back, not
								// when the response arrives.
								CustomerCheckMergeOneActivity.this.setResult(RESULT_OK);
								finishAndAnimation();
							}
						});
						break;
					default:
						break;
					}
				}else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					
					int httpType = msg.arg1;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	

}
