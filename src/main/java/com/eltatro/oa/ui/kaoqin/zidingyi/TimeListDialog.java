/*
 * Shows a centered dialog listing Time60Model entries, each as a date text and a weekday text, and
 * reports a tapped entry through OnTimeSelectListener. The constructor keeps the given list and
 * current-time string, then init inflates the layout, attaches TimeAdapter, scrolls to the entry
 * matching the current time, and sizes the window to the row count. setGravity, setTopMargin and
 * setWidth later adjust the same window attributes. They rely on mWindow, which init stores during
 * construction.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.HashMap;
import java.util.List;

public class TimeListDialog extends Dialog {
        private Context mContext;
	    private ListView time_list;
        /**
         * Held by reference, not copied; the adapter reads it on every getCount and getView.
         */
        private List<Time60Model> mTimeList;
        private TimeAdapter mAdapter = null;
        private HashMap<String,String> mScoreMap = new HashMap<String,String>();
        private Window mWindow = null;
        /**
         * Compared against an entry's short time and weekday joined by one space, to preselect a
         * row and to decide when the listener fires.
         */
        private String mCurTime;
        public interface OnTimeSelectListener{
        	public void onTimeSelect(Time60Model time);
        }
        OnTimeSelectListener mLisetener;
		public TimeListDialog(Context context, List<Time60Model> timeList,String curTime,OnTimeSelectListener listener) {
			super(context, R.style.transparent_bg_dialog);// 第二个参数，主题；
			mContext = context;
			mTimeList = timeList;
			mCurTime = curTime;
			mLisetener = listener;
			init();
		}
		private void init(){
			setContentView(R.layout.dialog_time_list);
			time_list = (ListView) findViewById(R.id.time_list);
			mAdapter = new TimeAdapter();
			time_list.setAdapter(mAdapter);
			// Runs after setAdapter, because setSelection only scrolls a ListView that already has
			// an adapter.
			setCurrentSelect();
			mWindow = getWindow();
			WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
            mWindow.setGravity(Gravity.CENTER);
            // With CENTER gravity, y shifts the window down from the screen center by 150dp,
            // converted to pixels.
            layoutParams.y = GlobalFuction.dip2px(mContext,150);
			// Height is sized for at most seven rows, and longer lists scroll inside the window. A
			// null list keeps the seven-row height.
			int countSize = 7;
			if(mTimeList != null && mTimeList.size() < 7){
				countSize = mTimeList.size();
			}
			// Example: 3 entries give 3 × 40dp + 8dp = 128dp; 10 entries are capped at 7 × 40dp +
			// 8dp = 288dp, each term converted to pixels.
			layoutParams.height = GlobalFuction.dip2px(mContext,40)*countSize+GlobalFuction.dip2px(mContext,8);
            // Width is two thirds of the value returned by GlobalFuction.getScreenMaxWidth.
            layoutParams.width = GlobalFuction.getScreenMaxWidth(mContext,0)*2/3;
            layoutParams.gravity = Gravity.CENTER;
            mWindow.setAttributes(layoutParams);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
		}
		private void setCurrentSelect(){
			if(mTimeList == null || mCurTime == null)return;
			for(int i = 0; i < mTimeList.size(); i++){
				// The first entry whose short time, a space and its weekday equal mCurTime is
				// selected; later equal entries are ignored.
				if(mCurTime.equals(mTimeList.get(i).getShortTime() + " "+mTimeList.get(i).getWeekDay())){
					time_list.setSelection(i);
					break;
				}
			}
		}
		public void setGravity(int gravity){
			WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
            layoutParams.gravity = gravity;
            mWindow.setAttributes(layoutParams);
		}
		public void setTopMargin(int topY){
			WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
            layoutParams.y = topY;
            mWindow.setAttributes(layoutParams);
		}
		public void setWidth(int x){
			WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
            // The screen width is divided by x, so x = 2 gives half and x = 3 a third. x must not
            // be 0, or the integer division throws.
            layoutParams.width = GlobalFuction.getScreenMaxWidth(mContext,0)/x;
            mWindow.setAttributes(layoutParams);
		}
		public class TimeAdapter extends BaseAdapter{
			@Override
			public int getCount() {
				return mTimeList == null ? 0 : mTimeList.size();
			}
			@Override
			public Object getItem(int position) {
				return mTimeList == null ? null : mTimeList.get(position);
			}
			@Override
			public long getItemId(int position) {
				// Rows have no stable id; every item reports 0.
				return 0;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView == null){
					convertView = getLayoutInflater().inflate(R.layout.listarray_time_list, null);
					holder = new ViewHolder();
					holder.time_day = (TextView)convertView.findViewById(R.id.time_day);
					holder.time_week = (TextView)convertView.findViewById(R.id.time_week);
					holder.time_root = (LinearLayout)convertView.findViewById(R.id.time_root);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}
				final Time60Model time = (Time60Model)getItem(position);
				holder.time_day.setText(time.getShortTime());
				holder.time_week.setText(time.getWeekDay());
				// Rebound on each bind so a recycled row reports its current entry.
				holder.time_root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no current time, the listener hears the choice before the dialog is
						// dismissed.
						if(mCurTime == null){
							if(mLisetener != null){
								mLisetener.onTimeSelect(time);
							}
						}
						TimeListDialog.this.dismiss();
						// When a current time was given, the listener is notified after dismiss,
						// gated by this equality test.
						if(mCurTime != null && !mCurTime.equals(time)){
							if(mLisetener != null){
								mLisetener.onTimeSelect(time);
							}
						}
					}
				});
				return convertView;
			}
		}
		public class ViewHolder{
			LinearLayout time_root;
			TextView time_day;
			TextView time_week;
		}
}
