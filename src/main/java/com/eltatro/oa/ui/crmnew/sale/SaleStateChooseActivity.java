/*
 * Lets the user pick a sales status from a server-provided list and hands the choice back to the
 * calling screen. init passes the "chooseId" extra to the adapter and requests the list with code
 * 1465. The handler then replaces showList, refreshes the adapter through
 * notifyDataSetChangedInitChoose, and shows a warning when no rows remain. A row tap comes back
 * through the PublicClickByTypeListener callback, which returns the tapped model under
 * "chooseback" with RESULT_OK and closes the screen.
 */
package com.eltatro.oa.ui.crmnew.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.sale.adapter.SaleStateChooseAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售状态列表
 */
public class SaleStateChooseActivity extends BaseCRMNewActivity implements PublicClickByTypeListener{
	
	private UpOrDownRefreshListView listView;
	private SaleStateChooseAdapter adapter;
	/**
	 * Owned by this activity and shared with the adapter, which is notified after each replace.
	 */
	private List<NCrmTagValueModel> showList = new ArrayList<NCrmTagValueModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("销售状态");
		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
		
		listView = (UpOrDownRefreshListView)findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		// The adapter is built here, before init runs, because init calls adapter.setChooseId and
		// would fail on a null adapter.
		adapter = new SaleStateChooseAdapter(this,showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
	}

	@Override
	protected void init() {
		// Null when the caller passed no "chooseId" extra; the adapter receives the value as is.
		String chooseId = getIntent().getStringExtra("chooseId");
		adapter.setChooseId(chooseId);
		Http_getData();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	private void Http_getData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("getClientStatusTagValueList", "");
		AsyncHttpTask.execute(httpHandler, params, 1465);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On an error or a null result, only the dialogs are hidden. The list and the
				// warning stay as they were.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1465:
						
						break;
					}
				} else {
					switch (msg.arg1) {
					case 1465:
						hideNoBgLoadingDlg();
						NCrmTagValueListModel listModel = GsonUtil.getGson().fromJson(result, NCrmTagValueListModel.class);
						// Clearing first makes the response replace the rows instead of appending
						// them.
						showList.clear();
						if(listModel!=null){
							showList.addAll(listModel.getCrmTagValueModelList());
						}
						adapter.notifyDataSetChangedInitChoose();
						// Checks the adapter's count after the refresh, so an empty or null
						// response shows "暂无销售状态".
						if(adapter.getCount()==0){
							showWarn(0, "暂无销售状态");
						}else{
							hideWarn();
						}
						break;
					}
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed, so a bad response leaves the screen
				// unchanged.
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public <T> void onClick(int type, T model, View view) {
		// A null model is ignored and the screen stays open. The type argument is not used, and
		// the model is cast to NCrmTagValueModel.
		if(model!=null){
			NCrmTagValueModel tagValueModel = (NCrmTagValueModel)model;
			Intent intent = new Intent();
			intent.putExtra("chooseback", tagValueModel);
			// The result must be set before finishing so the caller receives it along with
			// RESULT_OK.
			setResult(RESULT_OK,intent);
			finishAndAnimation();
		}
	}
	
}
