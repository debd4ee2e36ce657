/*
 * Shows a two-wheel picker, with provinces on one wheel and that province's cities on the other,
 * backed by the data from SharedpreferncesUtil.getProvice. onCreate loads the cache; if nothing is
 * cached, it seeds a placeholder and starts a network fetch. It then calls initCityDatas, which
 * fills the province wheel and calls updateCities. updateCities reads the province at the wheel's
 * position, fills the city wheel, resets it to the first row and calls updateAreas to store that
 * city. onChanged reruns the matching step when either wheel scrolls. A successful fetch writes
 * the new list to the cache and rebuilds both wheels through initCityDatas. dialog_btn_1 passes
 * the selected province and city to the doBtn1Click hook.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.OnWheelChangedListener;
import com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.WheelView;
import com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.adapters.ArrayWheelAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.SharedpreferncesUtil;
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProviceCitySelectDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	private Context context;
	private String title;

	private WheelView mViewProvince;
	private WheelView mViewCity;

	private Button dialog_btn_1 , dialog_btn_2;

	public List<AreaProvinceWithCityModel> mProvinceDatas;

	public List<AreaCityModel> AreaCityList;

	public String mCurrentCityName;

	/**
	 * 当前省的名称
	 */
	public String mCurrentProviceName;
	public List<String> proviceList;
	public List<String> cityList;
	public AreaProvinceWithCityModel provice;
	public AreaCityModel city;
	private boolean isAddCity;
	/**
	 * When true, initCityDatas appends a "未设置" province with id "0" whose only city is "全部".
	 */
	private boolean isAddUnSet = false;//是否添加未设置的地区
	
	public ProviceCitySelectDialog(Context context, int theme, String title, boolean isAddCity) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.isAddCity = isAddCity;
	}
	
	public ProviceCitySelectDialog(Context context, int theme, String title, boolean isAddCity,boolean isAddUnSet) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.isAddCity = isAddCity;
		this.isAddUnSet = isAddUnSet;
	}

	public ProviceCitySelectDialog(Context context, String title, boolean isAddCity) {
		super(context, R.style.MyDialogStyleTop);
		this.context = context;
		this.title = title;
		this.isAddCity = isAddCity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater _LayoutInflater = LayoutInflater.from(context);

		View _View = _LayoutInflater.inflate(R.layout.city_two_select_dialog, null);
		this.setContentView(_View);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		LinearLayout layout_allchoose = (LinearLayout) findViewById(R.id.layout_allchoose);
		

		dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
		dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
		dialog_btn_1.setOnClickListener(this);
		dialog_btn_2.setOnClickListener(this);

		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);

		//地区数据读取
		mProvinceDatas = SharedpreferncesUtil.getProvice(context);
		
		proviceList = new ArrayList<String>();
		// With no cached data, the wheels get one "全部" province holding one "全部" city, both with
		// id "all", so there is something to select while http_crm_provice loads the real list.
		if(mProvinceDatas == null){
			mProvinceDatas = new ArrayList<AreaProvinceWithCityModel>();
			AreaProvinceWithCityModel model = new AreaProvinceWithCityModel();
			model.setName("全部");
			model.setId("all");
			List<AreaCityModel> list = new ArrayList<AreaCityModel>();
			AreaCityModel cmodel = new AreaCityModel();
			cmodel.setId("all");
			cmodel.setName("全部");
			list.add(cmodel);
			model.setAreaCityList(list);
			mProvinceDatas.add(model);
			
			http_crm_provice(context);
		}
		initCityDatas();
		
		layout_allchoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * Appends to proviceList, so each caller creates a fresh proviceList first, as onCreate and
	 * the fetch handler both do; reusing the old list would repeat every name on the wheel.
	 */
	private void initCityDatas(){
		//初始化城市集合
		//需要时添加“未设置”省份
		AreaProvinceWithCityModel model = new AreaProvinceWithCityModel();
		model.setName("未设置");
		model.setId("0");
		List<AreaCityModel> list = new ArrayList<AreaCityModel>();
		AreaCityModel cmodel = new AreaCityModel();
		cmodel.setId("all");
		cmodel.setName("全部");
		list.add(cmodel);
		model.setAreaCityList(list);
		
		// contains relies on AreaProvinceWithCityModel.equals to decide whether the entry is
		// already present.
		if(isAddUnSet && !mProvinceDatas.contains(model)){
			mProvinceDatas.add(model);
		}
		
		for (int i = 0; i < mProvinceDatas.size(); i++) {
			proviceList.add(mProvinceDatas.get(i).getName());
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, proviceList));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateCities();
	}
	
	/**
	 * 获取CRM省份和城市级联数据
	 * @param context
	 */
	public void http_crm_provice(final Context context) {
		// Sends one request whose parameter key getAllProvinceWithCity has an empty value, tagged
		// with request code 672. The handler acts only on replies carrying that same code in
		// msg.arg1.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("getAllProvinceWithCity", "");
		AsyncHttpTask.execute(new HttpHandler() {
			public void handleMessage(Message msg) {

				try {
					String result = getResult(msg);
					String error =getError(msg);

					// A non-empty error or a null result ends the handler, leaving the wheels and
					// the cache as they were.
					if (!"".equals(error) || result == null) {
						return;
					}
					switch (msg.arg1) {
					case 672: {
						// The reply is parsed, then the cache is cleared and rewritten before
						// being read back, so mProvinceDatas holds what the cache now stores.
						List<AreaProvinceWithCityModel> list=GsonUtil.getProviceList(result);

						//清空缓存数据
						SharedpreferncesUtil.setProvice(context, null);
						//更新缓存数据
						SharedpreferncesUtil.setProvice(context, list);
						//地区数据读取
						mProvinceDatas = SharedpreferncesUtil.getProvice(context);
						
						proviceList = new ArrayList<String>();
						if(mProvinceDatas == null){
							mProvinceDatas = new ArrayList<AreaProvinceWithCityModel>();
						}
						initCityDatas();
						break;
					}
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, params, 672);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_2:
			doBtn2Click();
			break;
		case R.id.dialog_btn_1:
			// A province without cities leaves no city to pass.
			if (city != null) {
				doBtn1Click(provice, city);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empty hook called with the selected province and city; override it to act on the choice.
	 */
	public void doBtn1Click(AreaProvinceWithCityModel proviceName, AreaCityModel CityName) {
	}

	public void doBtn2Click() {
	}

	/**
	 * 根据市WheelView当前位置，更新选中的市
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		// An empty city list clears the current city; a province with a null list falls back to
		// an empty list and ends here.
		if (pCurrent >= AreaCityList.size()) {
			mCurrentCityName = null;
			city = null;
			return;
		}
		// pCurrent indexes AreaCityList because cityList was built from it in the same order.
		mCurrentCityName = AreaCityList.get(pCurrent).getName();//当前市
		city = AreaCityList.get(pCurrent);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The province wheel's position indexes mProvinceDatas directly, since proviceList was
		// built from it in order.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas.get(pCurrent).getName();//当前省
		provice = mProvinceDatas.get(pCurrent);
		
		// Looks the province up again by name. The last entry with a matching name supplies
		// AreaCityList, so with duplicate names a later province's cities are shown.
		for (int i = 0; i < mProvinceDatas.size(); i++) {//查找当前省份下的市
			if (mProvinceDatas.get(i).getName().equals(mCurrentProviceName)) {
				AreaCityList = mProvinceDatas.get(i).getAreaCityList();
			}
		}
		
		cityList = new ArrayList<String>();
		if(AreaCityList == null){
			AreaCityList = new ArrayList<AreaCityModel>();
		} else {
			// updateCities runs on every province change, and the "全部" entry goes into the
			// province's own list. Whether contains finds an entry inserted earlier depends on
			// AreaCityModel.equals. Example: cities [A, B] become ["全部", A, B], and the city wheel
			// starts on the "all" entry.
			if(isAddCity){
				AreaCityModel aModel = new AreaCityModel();
				aModel.setId("all");
				aModel.setName("全部");
				if(!AreaCityList.contains(aModel)){
					AreaCityList.add(0, aModel);
				}
			}
		
			for (int i = 0; i < AreaCityList.size(); i++) {
				cityList.add(AreaCityList.get(i).getName());
			}
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cityList));
		// Every province change resets the city wheel to its first row; updateAreas then stores
		// that row as city.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * A province scroll refreshes both the city list and the city; a city scroll refreshes only
	 * the city.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}
}
