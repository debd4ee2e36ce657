/*
 * Shows the values of one CRM tag as a list, lets the user pick one through LabelListAdapter, and
 * hands the pick back to the calling screen. onCreate sets the layout, binds views, wires
 * listeners and then calls init, which reads the "labels" and "defalutModel" extras and builds the
 * adapter from the tag's value list and the preselected value. A pick reported through clickBack
 * ends the screen with RESULT_OK and an Intent carrying "chooseModel", the adapter's current
 * choice if any, and "backModel", the whole tag. The back area closes the screen without setting a
 * result.
 */
package com.eltatro.oa.ui.crm.publicclass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.publicclass.adapter.LabelListAdapter;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueModel;

public class LabelListChooseActivity extends BaseCRMActivity implements
		View.OnClickListener, LabelListAdapter.LabelListBack {

	
	ListView mListView;
	LabelListAdapter adapter;
	CrmTagWithValueModel model;
	private LinearLayout layout_btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_choose_biaoqian);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		mListView = (ListView) findViewById(R.id.listView1);
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);
		// Invisible views take no clicks, so the layout_btn_right case in onClick runs only if
		// this button is made visible again.
		layout_btn_right.setVisibility(View.INVISIBLE);
		title_name = (TextView) findViewById(R.id.title_name);
	}

	@Override
	protected void setListener() {
		layout_btn_right.setOnClickListener(this);
		rly_back.setOnClickListener(this);
	}

	@Override
	protected void init() {

		// Without a "labels" extra, model stays null: no adapter is set, the title stays
		// unchanged, and results carry no "backModel" or "chooseModel".
		model = (CrmTagWithValueModel) getIntent().getSerializableExtra(
				"labels");
		if (model != null) {

			CrmTagValueModel defalutModel = (CrmTagValueModel) getIntent()
					.getSerializableExtra("defalutModel");

			// When "labels" is present, "defalutModel" may still be absent; the log then shows
			// null for it.
			L.d(model.toString() + "---" + defalutModel
					+ "defalutModel:" + (defalutModel != null ? defalutModel.getName() : null));

			adapter = new LabelListAdapter(this, model.getValueList());
			adapter.setBack(this);

			adapter.setChooseModel(defalutModel);

			mListView.setAdapter(adapter);
			title_name.setText(model.getName());
			title_name.setTextColor(Color.parseColor("#FFCBBE"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_back:
			// No setResult here, so the caller gets Android's default RESULT_CANCELED with no
			// data.
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.layout_btn_right:
			Intent intent = new Intent();
			if (adapter != null && adapter.getChooseModel() != null) {
				intent.putExtra("chooseModel", adapter.getChooseModel());
			}
			if (model!=null) {
				intent.putExtra("backModel", model);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void clickBack() {
		// The Handler binds to the calling thread's looper. Because the Intent is built when the
		// Runnable runs 100 ms later, it carries the adapter's choice at that moment, not at the
		// tap.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				if (adapter != null && adapter.getChooseModel() != null) {
					intent.putExtra("chooseModel", adapter.getChooseModel());
				}
				if (model!=null) {
					intent.putExtra("backModel", model);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		}, 100);

	}

}
