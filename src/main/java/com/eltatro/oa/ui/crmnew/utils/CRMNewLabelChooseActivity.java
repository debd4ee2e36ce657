/*
 * Shows the values of one label group passed in the launching Intent and returns the user's
 * choice, in single or multiple mode as the isChooseMore extra says. The extras labels,
 * defalutModel and defalutList supply the group and the preselected value or values. In single
 * mode the adapter calls clickBack when a value is chosen, and the activity returns it at once
 * under chooseModel. In multiple mode the right bar button becomes visible and clickBar returns
 * the whole selection under chooseList. Leaving with the back button sets no result.
 */
package com.eltatro.oa.ui.crmnew.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.utils.adapter.CRMNewLabelListAdapter;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueModel;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 选择标签，支持单选和多选
 */
public class CRMNewLabelChooseActivity extends BaseCRMNewActivity implements View.OnClickListener,CRMNewLabelListAdapter.LabelListBack{

	ListView mListView;
	CRMNewLabelListAdapter adapter;
	NCrmTagWithValueModel model;
	private boolean isChooseMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_chooselabel);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		// Stays blank until init sets the group's name, and stays blank when no labels extra was
		// passed.
		title_name.setText("");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
		mListView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		isChooseMore = getIntent().getBooleanExtra("isChooseMore", false);
		model = (NCrmTagWithValueModel) getIntent().getSerializableExtra("labels");
		// Without a labels extra no adapter is created, so the list stays empty and both result
		// handlers must check adapter for null.
		if(model != null){
			adapter = new CRMNewLabelListAdapter(this, model.getValueList());
			adapter.setBack(this);
			adapter.setIsChooseMore(isChooseMore);
			if (!isChooseMore) {
				NCrmTagValueModel defalutModel = (NCrmTagValueModel) getIntent().getSerializableExtra("defalutModel");
				adapter.setChooseModel(defalutModel);
				
			} else {
				List<NCrmTagValueModel> list = (List<NCrmTagValueModel>) getIntent().getSerializableExtra("defalutList");
				adapter.setChooseList(list);
				
				// The confirm button is shown only in multiple mode; single mode returns from
				// clickBack instead.
				layout_right2.setVisibility(View.VISIBLE);
				
			}
			
			mListView.setAdapter(adapter);
			
			title_name.setText(model.getName());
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

	@Override
	protected void clickBar(View view) {
		super.clickBar(view);

		if (view.getId() == R.id.layout_right2) {
			Intent intent = new Intent();
			if (adapter != null && adapter.getChooseList() != null) {
				// The cast needs the adapter's list to be Serializable at runtime; when that list
				// is null the result carries no chooseList extra.
				intent.putExtra("chooseList", (Serializable) adapter.getChooseList());
			}
			setResult(RESULT_OK, intent);
			finishAndAnimation();
		}
	}

	@Override
	public void clickBack() {
		// In multiple mode this callback does nothing, so choosing a value only updates the
		// adapter and the user confirms with the right bar button.
		if (!isChooseMore) {
			Intent intent = new Intent();
			if (adapter !=null && adapter.getChooseModel() !=null) {
				intent.putExtra("chooseModel", adapter.getChooseModel());
			}
			setResult(RESULT_OK, intent);
			finishAndAnimation();
		}
	}

}
