/*
 * Shows a one-wheel picker of province names taken from the data that
 * SharedpreferncesUtil.getProvice returns, without any network fetch. onCreate loads the list,
 * fills the wheel and stores the first province. On each scroll, onChanged calls updateCities, so
 * provice and mCurrentProviceName follow the wheel. dialog_btn_1 hands provice to the doBtn1Click
 * hook and dialog_btn_2 calls doBtn2Click; tapping the outer layout only dismisses.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.OnWheelChangedListener;
import com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.WheelView;
import com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.adapters.ArrayWheelAdapter;
import com.eltatro.oa.util.common.SharedpreferncesUtil;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;

import java.util.ArrayList;
import java.util.List;

public class ProviceSelectDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	private Context context;
	private String title;

	private WheelView mViewProvince;

	private Button dialog_btn_1 , dialog_btn_2;

	public List<AreaProvinceWithCityModel> mProvinceDatas;

	/**
	 * 当前省的名称
	 */
	public String mCurrentProviceName;
	public List<String> proviceList;
	public AreaProvinceWithCityModel provice;

	/**
	 * Uses the MyDialogStyleTop theme; the other constructor takes the theme as an argument.
	 */
	public ProviceSelectDialog(Context context, String title) {
		super(context, R.style.MyDialogStyleTop);
		this.context = context;
		this.title = title;
	}

	public ProviceSelectDialog(Context context, int theme, String title) {
		super(context, theme);
		this.context = context;
		this.title = title;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater _LayoutInflater = LayoutInflater.from(context);

		// Inflates the same layout resource as PCitySelectDialog, with its one wheel bound to
		// id_province.
		View _View = _LayoutInflater.inflate(R.layout.city_p_select_dialog, null);
		this.setContentView(_View);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		LinearLayout layout_allchoose = (LinearLayout) findViewById(R.id.layout_allchoose);
		

		dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
		dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
		dialog_btn_1.setOnClickListener(this);
		dialog_btn_2.setOnClickListener(this);

		mViewProvince = (WheelView) findViewById(R.id.id_province);

		mViewProvince.addChangingListener(this);

		//地区数据读取
		mProvinceDatas = SharedpreferncesUtil.getProvice(context);
		if (mProvinceDatas == null) {
			mProvinceDatas = new ArrayList<AreaProvinceWithCityModel>();
		}
		
		proviceList = new ArrayList<String>();
		// Uses an empty list if getProvice returns null; unlike the two-wheel dialog there is no
		// fetch here.
		for (int i = 0; i < mProvinceDatas.size(); i++) {
			// Names are added in list order, so a wheel index also indexes mProvinceDatas.
			proviceList.add(mProvinceDatas.get(i).getName());
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, proviceList));
		mViewProvince.setVisibleItems(7);
		
		// Sets provice from index 0 so dialog_btn_1 has a value before any scroll; skipped if the
		// list is empty.
		if (!mProvinceDatas.isEmpty()) {
			updateCities();
		}
		
		layout_allchoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_2:
			doBtn2Click();
			break;
		case R.id.dialog_btn_1:
			// With no provinces cached there is none to pass.
			if (provice != null) {
				doBtn1Click(provice);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empty hook called with the selected province; override it to act on the choice.
	 */
	public void doBtn1Click(AreaProvinceWithCityModel proviceName) {
	}

	public void doBtn2Click() {
	}

	/**
	 * 根据WheelView当前位置，更新选中的省
	 */
	private void updateCities() {
		// Stores the province at the wheel's position; for example, position 2 gives the third
		// cached province. No city list is refreshed here.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas.get(pCurrent).getName();//当前省
		provice = mProvinceDatas.get(pCurrent);
	}

	/**
	 * The dialog registers itself only on mViewProvince, so that wheel's changes are the ones
	 * handled here.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		}
	}
}
