/*
 * Shows a one-wheel picker of the cities of one named province, using the province data that
 * SharedpreferncesUtil.getProvice returns. onCreate inflates the layout, wires both buttons and
 * the outer layout, loads the data and calls updateCities. updateCities fills the wheel, then
 * calls updateAreas to store the city at the wheel's position. Each later scroll reaches
 * onChanged, which calls updateAreas again, so city and mCurrentCityName stay in step with the
 * wheel. dialog_btn_1 hands the stored city to doBtn1Click and dialog_btn_2 calls doBtn2Click;
 * both hooks are empty here.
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
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;

import java.util.ArrayList;
import java.util.List;

public class PCitySelectDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	private Context context;
	private String title;

	private WheelView mViewProvince;

	private Button dialog_btn_1 , dialog_btn_2;

	public List<AreaProvinceWithCityModel> mProvinceDatas;

	public List<AreaCityModel> AreaCityList;

	public String mCurrentCityName;

	public List<String> cityList;
	
	public AreaCityModel city;
	private boolean isAddCity;
	private String proviceName;
	
	/**
	 * Uses the MyDialogStyleTop theme. proviceName picks which province's cities are shown, and
	 * isAddCity decides whether a leading "全部" entry is added.
	 */
	public PCitySelectDialog(Context context, String title, boolean isAddCity, String proviceName) {
		super(context, R.style.MyDialogStyleTop);
		this.context = context;
		this.title = title;
		this.isAddCity = isAddCity;
		this.proviceName = proviceName;
	}

	public PCitySelectDialog(Context context, int theme, String title, boolean isAddCity, String proviceName) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.isAddCity = isAddCity;
		this.proviceName = proviceName;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater _LayoutInflater = LayoutInflater.from(context);

		View _View = _LayoutInflater.inflate(R.layout.city_p_select_dialog, null);
		this.setContentView(_View);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		LinearLayout layout_allchoose = (LinearLayout) findViewById(R.id.layout_allchoose);
		

		dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
		dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
		dialog_btn_1.setOnClickListener(this);
		dialog_btn_2.setOnClickListener(this);

		tv_title.setText("市");
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewProvince.addChangingListener(this);

		//地区数据读取
		mProvinceDatas = SharedpreferncesUtil.getProvice(context);

		mViewProvince.setVisibleItems(7);
		updateCities(proviceName);
		
		// Tapping the outer layout closes the dialog without calling either hook.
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
			// Passes the city picked on the wheel; with an empty list there is none to pass.
			if (city != null) {
				doBtn1Click(city);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empty hook called with the selected city; override it to act on the choice.
	 */
	public void doBtn1Click(AreaCityModel CityName) {
	}

	public void doBtn2Click() {
	}

	/**
	 * 根据WheelView当前位置，更新选中的市
	 */
	private void updateAreas() {
		// pCurrent can index AreaCityList directly because cityList was built from it in the same
		// order.
		int pCurrent = mViewProvince.getCurrentItem();
		// Leaves no city selected when the city list is empty, e.g. when no province name matched.
		if (AreaCityList.isEmpty()) {
			mCurrentCityName = null;
			city = null;
			return;
		}
		mCurrentCityName = AreaCityList.get(pCurrent).getName();//当前市
		city = AreaCityList.get(pCurrent);
	}
	/**
	 * The last province whose name equals proviceName supplies the list. If none matches, the list
	 * stays null and is replaced by an empty one, so the wheel shows nothing.
	 */
	private void updateCities(String proviceName) {
		
		//根据当前省份添加市
		for (int i = 0; i < mProvinceDatas.size(); i++) {      //省份
			if (mProvinceDatas.get(i).getName().equals(proviceName)) {
				AreaCityList = mProvinceDatas.get(i).getAreaCityList();//显示省份下的市
			}
		}
		
		cityList = new ArrayList<String>();
		if(AreaCityList == null){
			AreaCityList = new ArrayList<AreaCityModel>();
		} else {
			// Example: cities [A, B] with isAddCity become ["全部", A, B]. The wheel starts at index
			// 0, so city becomes the added model whose id is "all". The entry goes into the list
			// returned by getAreaCityList.
			if(isAddCity){
				AreaCityModel aModel = new AreaCityModel();
				aModel.setId("all");
				aModel.setName("全部");
				AreaCityList.add(0, aModel);
			}
		
			for (int i = 0; i < AreaCityList.size(); i++) {
				cityList.add(AreaCityList.get(i).getName());
			}
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, cityList));
		mViewProvince.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * The dialog registers itself only on mViewProvince, which here holds city names.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateAreas();
		}
	}
}
