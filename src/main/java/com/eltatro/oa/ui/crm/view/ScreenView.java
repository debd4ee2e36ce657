/*
 * Builds a two-pane filter panel: the left list shows tag groups and the right list shows the
 * values of whichever group is selected there. Tapping a plain value toggles its check and updates
 * that group's count. An optional region group holds province and city rows that open selection
 * dialogs. The confirm button hides the panel and hands the checked group/value id pairs plus the
 * chosen province and city ids to the registered callback. The left adapter's choosePosition and
 * the proName/ciName/proId/ciId fields are shared state read by both adapters and the dialogs, and
 * nothing shows in the lists until initData supplies a model.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.ui.dialog.PCitySelectDialog;
import com.eltatro.oa.util.ui.dialog.ProviceSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class ScreenView extends LinearLayout {

	CrmTagWithValueListModel valueModel;
	private Context mContext;

	private TextView btn_saixuan_clean ;

	private TextView btn_saixuan_sure ;

	private ListView listView_biaoqian ;

	private ListView listView_xuanxiang ;

	private LayoutInflater inflater;

	private LinearLayout layout_include_saixuan;

	private LinearLayout layout_saixuan;

	/**
	 * Set true by the confirm button and false by the clear button; hiding the panel by tapping
	 * the outer container leaves it unchanged, so getIsClick reports which of those two buttons
	 * was pressed last.
	 */
	private boolean isClickQueding = false;
	/**
	 * Becomes true once a province is picked in ProviceDialog; until then the city row only shows
	 * a toast instead of opening the city dialog.
	 */
	public boolean isClickProvice=false;
	private CallBackData callBackData;
	SaixuanList1Adapter adapter_biaoqian;
	SaixuanList2Adapter adapter_xuanxiang;

	public ScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public ScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ScreenView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(mContext);
		// The layout is inflated without a parent, so its root's XML layout params are dropped;
		// addView at the end supplies MATCH_PARENT params explicitly.
		View v = inflater.inflate(R.layout.crm_layout_saixuan, null);
		layout_saixuan=(LinearLayout)v.findViewById(R.id.layout_saixuan_screen);
		listView_biaoqian=(ListView)v.findViewById(R.id.listView_biaoqian);
		listView_xuanxiang=(ListView)v.findViewById(R.id.listView_xuanxiang);
		btn_saixuan_clean=(TextView)v.findViewById(R.id.btn_saixuan_clean);
		btn_saixuan_sure=(TextView)v.findViewById(R.id.btn_saixuan_sure);

		adapter_xuanxiang=new SaixuanList2Adapter(mContext);
		adapter_biaoqian=new SaixuanList1Adapter(mContext);
		listView_biaoqian.setAdapter(adapter_biaoqian);
		listView_xuanxiang.setAdapter(adapter_xuanxiang);
		
		// Tapping this container hides the panel without calling the callback, so nothing is
		// reported back.
		layout_saixuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});

		btn_saixuan_clean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickQueding = false;
				cleanData();
			}
		});
		btn_saixuan_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickQueding = true;
				setVisibility(View.GONE);
				if(callBackData!=null)
				{
					
					// proId and ciId are "000" unless a province or city was chosen, so the
					// receiver sees "000" for no region filter.
					callBackData.onResultBack(getData(),proId,ciId);
				}
			}
		});
		addView(v,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * With isAddQuanbu true, a region group with two rows typed "sheng" and named 省 and 市 is
	 * appended directly to the model's own list, so each such call adds another copy. Those rows
	 * are never checked, so getData skips them and the region travels through proId and ciId
	 * instead.
	 */
	public void initData(CrmTagWithValueListModel model,boolean isAddQuanbu) {
		if (model != null) {
			valueModel = model;
			List<CrmTagWithValueModel> CrmTagWithValueModelList=valueModel.getCrmTagWithValueModelList();
			if(isAddQuanbu)
			{
				CrmTagWithValueModel cValueModel = new CrmTagWithValueModel();
				List<CrmTagValueModel>	valueList = new ArrayList<CrmTagValueModel>();
				CrmTagValueModel cModel = new CrmTagValueModel();
				CrmTagValueModel cModel1 = new CrmTagValueModel();
				cModel.setName("省");
				cModel.setType("sheng");
				cModel1.setName("市");
				cModel1.setType("sheng");
				valueList.add(cModel);
				valueList.add(cModel1);
				cValueModel.setValueList(valueList);
				cValueModel.setName("客户地区");
				CrmTagWithValueModelList.add(cValueModel);
			}
			// Keeps choosePosition inside the new list: for example, a previous selection of 5
			// with a new list of 3 groups resets it to 0.
			if(CrmTagWithValueModelList!=null&&CrmTagWithValueModelList.size()<=adapter_biaoqian.choosePosition)
			{
				adapter_biaoqian.choosePosition=0;
			}
			adapter_biaoqian.notifyDataSetChanged(CrmTagWithValueModelList);
			// choosePosition survives a data reload unless that index no longer exists in the new
			// list, in which case it falls back to the first group; the right pane keeps its
			// previous values only when the new list is empty.
			if(CrmTagWithValueModelList!=null&&CrmTagWithValueModelList.size()>adapter_biaoqian.choosePosition)
			{
				adapter_xuanxiang.notifyDataSetChanged(CrmTagWithValueModelList.get(adapter_biaoqian.choosePosition).getValueList());
			}
		}
	}
	public boolean getIsClick() {
		return isClickQueding;
	}
	/**
	 * Resets the region to 全部 with id "000", zeroes every group's count and unchecks every value.
	 * The adapters are refreshed only inside the inner loop, so nothing is redrawn when no group
	 * has any values.
	 */
	public void cleanData() {
		proName="全部";
		ciName="全部";
		proId="000";
		ciId="000";
		for (int i = 0; valueModel != null && i < valueModel.getCrmTagWithValueModelList().size(); i++) {
			CrmTagWithValueModel model = valueModel
					.getCrmTagWithValueModelList().get(i);
			model.setCount(0);
			for (int j = 0; j < model.getValueList().size(); j++) {
				model.getValueList().get(j).setCheck(false);
				adapter_biaoqian.notifyDataSetChanged();
				adapter_xuanxiang.notifyDataSetChanged(adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getValueList());
			}
		}
	}
	/**
	 * Unlike cleanData, clears only the group selected in the left pane and leaves the region
	 * choice untouched.
	 */
	public void cleanDataPosition()
	{
		if (valueModel != null) {
			adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).setCount(0);
			for (int i = 0; i < adapter_biaoqian.getItem(adapter_biaoqian.choosePosition)
					.getValueList().size(); i++) {
				adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getValueList().get(i).setCheck(false);
			}
			adapter_biaoqian.notifyDataSetChanged();	
			adapter_xuanxiang.notifyDataSetChanged(adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getValueList());
		}
	}

	/**
	 * Emits one pair per checked value, with the group id as key and the value id as value. Two
	 * checked values in one group therefore give two pairs sharing a key, and a null model gives
	 * an empty list.
	 */
	public List<StringStringPairModel> getData() {
		List<StringStringPairModel> list = new ArrayList<StringStringPairModel>();
		for (int i = 0; valueModel != null && i < valueModel.getCrmTagWithValueModelList().size(); i++) {
			CrmTagWithValueModel model = valueModel.getCrmTagWithValueModelList().get(i);
			for (int j = 0; j < model.getValueList().size(); j++) {
				if (model.getValueList().get(j).isCheck()) {
					StringStringPairModel p = new StringStringPairModel();
					p.setKey(model.getID().getId());
					p.setValue(model.getValueList().get(j).getID().getId());
					list.add(p);
				}
			}
		}
		return list;
	}
	public void setCallBackData(CallBackData callBackData)
	{
		this.callBackData=callBackData;
	}
	/**
	 * Left pane adapter. Its choosePosition is read by the right adapter's click handler and by
	 * the clear methods to find the group whose values are on screen.
	 */
	private class SaixuanList1Adapter extends BaseAdapter {

		private List<CrmTagWithValueModel> label = new ArrayList<CrmTagWithValueModel>();

		private Context context;
		public int choosePosition = 0;
		public SaixuanList1Adapter(Context mContext) {
			this.context = mContext;
		}

		@Override
		public int getCount() {
			return label.size();
		}

		@Override
		public CrmTagWithValueModel getItem(int position) {
			return label.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each bind
			// rebuilds the row and its listener.
			View view = inflater.inflate(R.layout.crm_layout_saixuan_list1_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_screen_name);
			TextView tv_count = (TextView) view.findViewById(R.id.tv_screen_count);
			LinearLayout layout_item_saixuan_biaoqian = (LinearLayout) view.findViewById(R.id.layout_item_saixuan_biaoqian);
			if (choosePosition == position)
				layout_item_saixuan_biaoqian.setBackgroundColor(Color.parseColor("#f5f5f5"));
			else
				layout_item_saixuan_biaoqian.setBackgroundColor(context.getResources().getColor(R.color.white));
			tv_name.setText(label.get(position).getName());
			// A count of zero or less shows as blank, so only groups with checked values display a
			// number.
			tv_count.setText(label.get(position).getCount() <= 0 ? ""
					: "" + label.get(position).getCount());
			layout_item_saixuan_biaoqian.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The selection change is posted to a handler created on the UI thread with
					// zero delay, so it runs after the current click has finished dispatching. It
					// then swaps the right pane to this group's values and redraws the highlight.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							choosePosition = position;
							adapter_xuanxiang.notifyDataSetChanged(label.get(position).getValueList());
							notifyDataSetChanged();
						}
					}, 0);
					
				}
			});

			return view;
		}

		public void notifyDataSetChanged(List<CrmTagWithValueModel> list) {
			label = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Right pane adapter. It renders either a checkbox row or a region row depending on the
	 * value's type string.
	 */
	private class SaixuanList2Adapter extends BaseAdapter {

		private List<CrmTagValueModel> label_detail = new ArrayList<CrmTagValueModel>();

		private Context context;

		public SaixuanList2Adapter(Context mContext) {
			this.context = mContext;
		}

		@Override
		public int getCount() {
			return label_detail.size();
		}

		@Override
		public CrmTagValueModel getItem(int position) {
			return label_detail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.crm_layout_saixuan_list2_item, null);
			final TextView tv_name = (TextView) view.findViewById(R.id.tv_screen2_name);
			CheckBox check_select_state = (CheckBox) view.findViewById(R.id.check_screen2_select_state);
			LinearLayout layout_item_saixuan_xuanxiang =(LinearLayout) view.findViewById(R.id.layout_item_saixuan_xuanxiang);
			
			ImageView sheng_shi_img=(ImageView)view.findViewById(R.id.sheng_shi_img);
			final	TextView sheng_shi_text=(TextView)view.findViewById(R.id.sheng_shi_text);
			// Type "nonal" gives a checkbox row. Type "sheng" hides the checkbox and shows the
			// region image and label. Any other type leaves the row's widgets at their layout
			// defaults.
			if(label_detail.get(position).getType().equals("nonal"))
			{
				check_select_state.setVisibility(View.VISIBLE);
				sheng_shi_img.setVisibility(View.GONE);
				sheng_shi_text.setVisibility(View.GONE);
				tv_name.setText(label_detail.get(position).getName());
				check_select_state.setChecked(label_detail.get(position).isCheck());
			}else if(label_detail.get(position).getType().equals("sheng"))
			{
				check_select_state.setVisibility(View.GONE);
				sheng_shi_img.setVisibility(View.VISIBLE);
				sheng_shi_text.setVisibility(View.VISIBLE);
				sheng_shi_text.setText(label_detail.get(position).getName());
				// Both region rows share the type "sheng", so the row label decides which stored
				// name to show: 省 shows proName and 市 shows ciName.
				if(sheng_shi_text.getText().toString().equals("省"))
				{
					tv_name.setText(proName);
				}else if(sheng_shi_text.getText().toString().equals("市"))
				{
					tv_name.setText(ciName);
				}
		
			}
			layout_item_saixuan_xuanxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(label_detail.get(position).getType().equals("nonal"))
					{
						// Adjusts the selected group's count by one per toggle. For example, a
						// count of 2 plus tapping an unchecked value gives checked and 3, which
						// the left pane then shows as "3".
						int count = adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getCount();
						if (label_detail.get(position).isCheck()) {
							label_detail.get(position).setCheck(false);
							count--;
						} else {
							label_detail.get(position).setCheck(true);
							count++;
						}
						adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).setCount(count);
						adapter_biaoqian.notifyDataSetChanged();
						notifyDataSetChanged();
					}else if(label_detail.get(position).getType().equals("sheng"))
					{
						if(sheng_shi_text.getText().toString().equals("省"))
						{
							ProviceDialog(tv_name);
						}else if(sheng_shi_text.getText().toString().equals("市"))
						{
							// A city list needs a province, so the city row stays inactive until
							// isClickProvice is set.
							if(isClickProvice)
							{
								CityDialog(proName,tv_name);
							}else{
								Toast.makeText(mContext, "请先选择省", Toast.LENGTH_SHORT).show();
							}
						}
					
					}
					
				}
			});
			return view;
		}

		public void notifyDataSetChanged(List<CrmTagValueModel> list) {
			label_detail = list;
			notifyDataSetChanged();
		}
	}
	/**
	 * Start as 全部 with id "000". ProviceDialog, CityDialog and cleanData overwrite them, and the
	 * confirm button reads the ids.
	 */
	public String proName="全部",ciName="全部",proId="000",ciId="000";
	/**
	 * Picking a province resets the city to 全部/"000" so a city from another province is not kept.
	 * Refreshing the right pane then redraws the city row with 全部.
	 */
	public void ProviceDialog(final TextView textView1) {
		final ProviceSelectDialog rmdDlg = new ProviceSelectDialog(mContext,
				R.style.oa_MyDialogStyleTop, "请选择") {
			@Override
			public void doBtn1Click(AreaProvinceWithCityModel proviceName) {
				super.doBtn1Click(proviceName);
				textView1.setText(""+proviceName.getName());
				proName=""+proviceName.getName();
				ciName="全部";
				ciId="000";
				proId=proviceName.getId();
				isClickProvice=true;
				adapter_xuanxiang.notifyDataSetChanged();
				this.dismiss();
			}

			@Override
			public void doBtn2Click() {
				this.dismiss();
			}
		};
		rmdDlg.show();
	}

	/**
	 * The current province name goes to the dialog to choose its cities. Picking 全部 maps the id to
	 * "000", any other city stores its own id, and only the tapped row's text is updated directly.
	 */
	public void CityDialog(String proviceName,final TextView textView1) {
		PCitySelectDialog rmdDlg = new PCitySelectDialog(mContext,
				R.style.oa_MyDialogStyleTop, "请选择",  true,  proviceName) {
			
			@Override
			public void doBtn1Click(AreaCityModel CityName) {
				super.doBtn1Click(CityName);
				textView1.setText(""+CityName.getName());
				ciName=CityName.getName();
				if(CityName.getName().equals("全部"))
				{
					ciId="000";
				}else
					{
					ciId=CityName.getId();
					}
				this.dismiss();
			}

			@Override
			public void doBtn2Click() {
				this.dismiss();

			}
		};
		rmdDlg.show();
	}
	/**
	 * Receives the checked pairs and the region ids when the confirm button is pressed.
	 */
	public interface CallBackData
	{
		void onResultBack(List<StringStringPairModel> list,String proId,String ciId); 
	}
}
