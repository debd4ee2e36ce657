/*
 * Shows a list of collection types loaded from the server and returns the tapped one to the
 * caller. init reads the caller's current choice, passes it to the adapter and sends one request.
 * The handler refills showList from the reply and shows a warning when the list is empty. Tapping
 * a row ends the activity with RESULT_OK and the chosen model under "chooseback".
 */
package com.eltatro.oa.ui.crmnew.remittance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.remittance.adapter.RemittanceChooseTypeAdapter;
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

public class RemittanceChooseTypeActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {
	
	private UpOrDownRefreshListView		listView;
	private RemittanceChooseTypeAdapter	adapter;
	/**
	 * Passed to the adapter when it is built, then only ever cleared and refilled in place, never
	 * reassigned.
	 */
	private List<NCrmTagValueModel>		showList		= new ArrayList<NCrmTagValueModel>();
	
	/**
	 * Null when the caller sends none; RemittanceCreateActivity adds it only once a type id is
	 * known.
	 */
	private String 						chooseId;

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
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("回款方式");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		adapter = new RemittanceChooseTypeAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		// Both pull directions are off because the list is loaded once in init and never reloaded.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
	}

	@Override
	protected void init() {
		chooseId = getIntent().getStringExtra("chooseId");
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

	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("getCashCollectionTypeTagValueList", "");
		// The request is named only by this key with an empty value; 1419 tags the reply so
		// handleMessage can route it.
		AsyncHttpTask.execute(httpHandler, params, 1419);
	}

	@Override
	public <T> void onClick(final int type, T model, View view) {
		if (model != null) {
			NCrmTagValueModel tagValueModel=(NCrmTagValueModel) model;
			Intent intent = new Intent();
			// RemittanceCreateActivity reads this extra under request code 1419's caller code 1465
			// and takes its id and name.
			intent.putExtra("chooseback", tagValueModel);
			setResult(RESULT_OK, intent);
			finishAndAnimation();
		}
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				
				String result = getResult(msg);
				
				String error = getError(msg);
				// A reply with an error, or with no body, only hides the loading dialogs and shows
				// no warning.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
						case 1419:
							hideNoBgLoadingDlg();
							NCrmTagValueListModel listModel = GsonUtil.getGson().fromJson(result, NCrmTagValueListModel.class);
							// The list is cleared before the null check, so a reply that parses to
							// null ends with an empty list and the warning below.
							showList.clear();
							if (listModel != null) {
								showList.addAll(listModel.getCrmTagValueModelList());
							}
							adapter.notifyDataSetChangedInitChoose();
							if (adapter.getCount() == 0) {
								showWarn(0, "暂无回款方式");
							} else {
								hideWarn();
							}
							break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				// Exceptions are only logged, so the screen keeps whatever state it had reached.
				e.printStackTrace();
			}
		}
	};

}
