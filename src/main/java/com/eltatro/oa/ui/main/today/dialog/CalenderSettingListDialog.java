/*
 * Popup list of key/value pairs with single-choice radio icons, sized to at most seven rows and
 * placed through window offsets. isCheckMap holds one Boolean per position: it is cleared in the
 * constructor, preset for the value equal to dateTime, and toggled by configCheckPosition, so at
 * most one row is checked. Tapping a row updates the map and redraws, then after 200 ms dismisses
 * the dialog and reports the item and its new checked state through OnTimeSelectListener. Layout
 * and window setup run in the constructor, so setTopMargin and setLeftMargin work before show.
 */
package com.eltatro.oa.ui.main.today.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.util.doman.today.StringStringPairModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderSettingListDialog extends Dialog {

	public ViewHolder localViewHolder;
	private ListView time_list;
	private TimeAdapter mAdapter = null;
	private HashMap<String, String> mScoreMap = new HashMap<String, String>();
	private Context mContext;
	private List<StringStringPairModel> list;
	/**
	 * The value currently shown by the caller's row. It picks the preselected row and decides
	 * whether the callback fires before or after dismissal.
	 */
	private String dateTime;
	private Window mWindow = null;

	/**
	 * Keys run from 0 to size-1, and every key must be present before getView runs, because the
	 * Boolean is unboxed there.
	 */
	public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	OnTimeSelectListener mLisetener;

	public interface OnTimeSelectListener {
		public void onTimeSelect(StringStringPairModel hour, boolean isCheck);
	}

	public CalenderSettingListDialog(Context context, List<StringStringPairModel> list,String dateTime, OnTimeSelectListener listener) {
		super(context, R.style.transparent_bg_dialog);
		mContext = context;
		this.list = list;
		this.dateTime=dateTime;
		mLisetener = listener;
		// The map is filled before init, because init's setCurrentSelect and the adapter both read
		// it.
		configCheckMap(false);
		init();
	}
	public void configCheckMap(boolean checked){
		  for(int i=0;i<list.size();i++){
			  isCheckMap.put(i, checked);
		  }
	}
	
	
	/**
	 * Toggles the tapped position and clears all others. Example: {0:false, 1:true, 2:false} with
	 * position 1 becomes all false, and with position 2 becomes {0:false, 1:false, 2:true}.
	 */
	public void configCheckPosition(int position){
		 for(int i=0;i<list.size();i++){
			 if (position == i) {  
				 if(isCheckMap.get(i)){
					 isCheckMap.put(i, false);
				 }else{
					 isCheckMap.put(i, true);
				 }
             } else {  
            	 isCheckMap.put(i, false);  
             }  
		 }  
	}
	
	
	private void init() {
		setContentView(R.layout.dialog_time_list);
		
		time_list = (ListView) findViewById(R.id.time_list);
		
		time_list.setVerticalScrollBarEnabled(true);
		
		mAdapter = new TimeAdapter();
		time_list.setAdapter(mAdapter);
		setCurrentSelect();

		mWindow = getWindow();
		android.view.WindowManager.LayoutParams params = mWindow.getAttributes();
		mWindow.setGravity(Gravity.CENTER);
		// Default vertical offset of 150dp, replaced when the caller uses setTopMargin.
		params.y=GlobalFuction.dip2px(mContext,150);
		// 最多显示7行
		params.height = GlobalFuction.dip2px(mContext,50)*(list!=null&&list.size()<7?list.size():7)+GlobalFuction.dip2px(mContext, 8);
		// Width is the value from GlobalFuction.getScreenMaxWidth divided by 1.8, truncated to
		// int.
		params.width=(int) (GlobalFuction.getScreenMaxWidth(mContext,0)/1.8);
		params.gravity = Gravity.CENTER;
		mWindow.setAttributes(params);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private void setCurrentSelect() {
		// With no list or no current value, nothing is preselected and every row stays unchecked.
		if(list==null||dateTime==null){
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			// The first match wins and the loop stops, so duplicate values preselect only the
			// earliest row.
			if (dateTime.equals(list.get(i).getValue())) {
				time_list.setSelection(i);
				isCheckMap.put(i, true);
				break;
			}
		}
	}
	
	public void setGravity(int gravity) {
		android.view.WindowManager.LayoutParams params = mWindow.getAttributes();
		params.gravity = gravity;
		mWindow.setAttributes(params);
	}
	
	/*
	 * 数值越大，越往下走
	 * 对于Top和center2个 
	 */
	public void setTopMargin(int topMargin) {
		// mWindow is assigned in init during construction, so this is usable at any time after the
		// constructor returns.
		android.view.WindowManager.LayoutParams params = mWindow.getAttributes();
		params.y = topMargin; // 新位置Y坐标
		mWindow.setAttributes(params);
	}
	
	public void setLeftMargin(int leftMargin) {
		android.view.WindowManager.LayoutParams params = mWindow.getAttributes();
		params.x = leftMargin; // 新位置X坐标
		mWindow.setAttributes(params);
	}
	
	public class TimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The shared holder field is reset on every bind and ends up pointing at the row bound
			// last.
			localViewHolder =null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dialog_calender_setting_01, null);
				localViewHolder = new ViewHolder();
				localViewHolder.calender_item_text_starttime = (TextView) convertView.findViewById(R.id.calender_item_text_starttime);
				localViewHolder.calender_item_layout_start = (LinearLayout) convertView.findViewById(R.id.calender_item_layout_start);
				localViewHolder.calender_item_checkbox_starttime = (ImageView) convertView.findViewById(R.id.calender_item_checkbox_starttime);
				convertView.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) convertView.getTag();
			}

			final StringStringPairModel item = (StringStringPairModel) getItem(position);
			localViewHolder.calender_item_text_starttime.setText(item.getValue());
			// The listener is reattached on every bind, so it always captures the current position
			// and item even for recycled rows.
			localViewHolder.calender_item_layout_start.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					configCheckPosition(position);
					mAdapter.notifyDataSetChanged();
					Handler handler = new Handler();
					// The 200 ms delay lets the redrawn radio icon show before the dialog closes.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// When no current value was given, the callback runs before dismissal;
							// otherwise it runs after dismiss, under the condition below.
							if(dateTime==null&&mLisetener != null){
								mLisetener.onTimeSelect(item,isCheckMap.get(position));
							}
							CalenderSettingListDialog.this.dismiss();
							if(dateTime!=null&&!dateTime.equals(item)&&mLisetener != null){
								mLisetener.onTimeSelect(item,isCheckMap.get(position));
							}
						}
					}, 200);
					
				}
			});
			// The icon follows the map entry for this position, and notifyDataSetChanged after
			// each tap refreshes every row's icon.
			if(isCheckMap.get(position)){
		        localViewHolder.calender_item_checkbox_starttime.setBackgroundResource(R.drawable.icon_danxuan_p);
			}else{
				localViewHolder.calender_item_checkbox_starttime.setBackgroundResource(R.drawable.icon_danxuan_n);
			}
			
			return convertView;
		}
		
	}
	public class ViewHolder{
		TextView		calender_item_text_starttime;
		LinearLayout   	calender_item_layout_start;
		ImageView    calender_item_checkbox_starttime;
	}
	 /**
	  * Returns the live map rather than a copy, so changes made by the caller affect the next
	  * redraw.
	  */
	 public Map<Integer, Boolean> getCheckMap() {  
         return isCheckMap;  
     }  
}
