/*
 * Renders one row per work shift on the user's own attendance page, each row with an on-duty half
 * and an off-duty half. For each half it shows the scheduled time or an overtime label, and a
 * punch button whose look and clickability come from the hour's button type. Once a punch exists,
 * it also shows the punch method icon, the punch time in a normal or abnormal colour, and any
 * description. Taps on an active button or on a punched half reach the listener with
 * TYPE_CLICK_ONEVIEW and the whole shift model. Because rows are recycled, each branch resets the
 * views it touches so values from an earlier shift do not linger.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdCheckDataModel;
import com.eltatro.oa.util.doman.attendance.UtdWorkShiftHourModel;
import com.eltatro.oa.util.doman.attendance.UtdWorkShiftModel;

import java.util.List;

/**
 * 考勤主页面 我的
 */
public class AttendanceMainMeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UtdWorkShiftModel> list;
	private Context context;
	/**
	 * Assigned through setPublicClickByTypeListener; every handler checks it for null, so taps
	 * before that call do nothing.
	 */
	PublicClickByTypeListener publicClickByTypeListener;
	
	public AttendanceMainMeAdapter(Context context,List<UtdWorkShiftModel> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dbattendance_layout_main_my_listitem, null);
			viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.tv_time_shangban = (TextView) convertView.findViewById(R.id.tv_time_shangban);
			viewHolder.tv_title_shangban = (TextView) convertView.findViewById(R.id.tv_title_shangban);
			viewHolder.img_shangban_state = (ImageView) convertView.findViewById(R.id.img_shangban_state);
			viewHolder.tv_check_description_shangban = (TextView) convertView.findViewById(R.id.tv_check_description_shangban);
			viewHolder.tv_check_time_shangban = (TextView) convertView.findViewById(R.id.tv_check_time_shangban);
			viewHolder.btn_check_shangban = (Button) convertView.findViewById(R.id.btn_check_shangban);
			viewHolder.img_check_icon_shangban = (ImageView) convertView.findViewById(R.id.img_check_icon_shangban);
			
			viewHolder.tv_time_xiaban = (TextView) convertView.findViewById(R.id.tv_time_xiaban);
			viewHolder.tv_title_xiaban = (TextView) convertView.findViewById(R.id.tv_title_xiaban);
			viewHolder.img_xiaban_state = (ImageView) convertView.findViewById(R.id.img_xiaban_state);
			viewHolder.tv_check_description_xiaban = (TextView) convertView.findViewById(R.id.tv_check_description_xiaban);
			viewHolder.tv_check_time_xiaban = (TextView) convertView.findViewById(R.id.tv_check_time_xiaban);
			viewHolder.btn_check_xiaban = (Button) convertView.findViewById(R.id.btn_check_xiaban);
			viewHolder.img_check_icon_xiaban = (ImageView) convertView.findViewById(R.id.img_check_icon_xiaban);
			viewHolder.layout_xiaban = convertView.findViewById(R.id.layout_xiaban);
			viewHolder.layout_shangban = convertView.findViewById(R.id.layout_shangban);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UtdWorkShiftModel model = list.get(position);
		
		// A shift whose shift id is null or empty counts as overtime. Overtime swaps the 上班/下班
		// titles for 开始/结束 and shows 加班 in place of a scheduled time.
		boolean isJiaban = TextUtils.isEmpty(model.getShiftId());//是否加班
		
		viewHolder.tv_item_title.setText("");
		viewHolder.tv_item_title.setVisibility(View.GONE);
		
		//班次上面图标
		viewHolder.img_shangban_state.setImageResource(R.drawable.kqpb_signal_weidk);
		// Together with the line above, both state icons start as the not-punched signal and
		// switch to good or bad below only when a punch exists, which also clears icons left by a
		// recycled row.
		viewHolder.img_xiaban_state.setImageResource(R.drawable.kqpb_signal_weidk);

		//上班信息
		final UtdWorkShiftHourModel sbmodel = model.getOnWorkShiftHour();
		if(sbmodel!=null){//有上班信号
			if(!isJiaban){//非加班
				//上班时间
				if(!TextUtils.isEmpty(sbmodel.getWorkTime())){
					viewHolder.tv_time_shangban.setText(TimeUtil.formatTime9(sbmodel.getWorkTime()));
					viewHolder.tv_time_shangban.setVisibility(View.VISIBLE);
				}else{
					// An empty scheduled time hides the label and clears its text, so a recycled
					// row cannot show the previous shift's time.
					viewHolder.tv_time_shangban.setVisibility(View.GONE);
					viewHolder.tv_time_shangban.setText("");
				}
				viewHolder.tv_title_shangban.setText("上班");
			}else{//加班
				viewHolder.tv_title_shangban.setText("开始");
				viewHolder.tv_time_shangban.setText("加班");
			}
			
			//上班打卡 按钮
			final int sbButton = sbmodel.getButtonType();
			if(sbButton==0){//无按钮
				viewHolder.btn_check_shangban.setVisibility(View.GONE);
				viewHolder.btn_check_shangban.setClickable(false);
				viewHolder.btn_check_shangban.setOnClickListener(null);
			}else{//有按钮
				viewHolder.btn_check_shangban.setVisibility(View.VISIBLE);	
				//上班打卡 按钮 点击状态
				if(sbButton==1){
					viewHolder.btn_check_shangban.setBackgroundResource(R.drawable.bg_c_999999_round_10);
					viewHolder.btn_check_shangban.setClickable(false);
					viewHolder.btn_check_shangban.setOnClickListener(null);
				}else{
					//打卡
					viewHolder.btn_check_shangban.setBackgroundResource(R.drawable.bg_c_00a6e4_round_10);
					viewHolder.btn_check_shangban.setClickable(true);
					
					viewHolder.btn_check_shangban.setOnClickListener(new View.OnClickListener() {		
									@Override
									public void onClick(View v) {
										if(publicClickByTypeListener!=null){
											// The receiver gets the whole shift model, not
											// sbmodel, with TYPE_CLICK_ONEVIEW.
											publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
										}
									}
								});
				}
			}
			
			//上班 打卡信息
			UtdCheckDataModel sbData = sbmodel.getCheckData();
			
			// A punch counts only when check data exists and its check time is non-empty; check
			// data with an empty time is drawn as not punched.
			boolean isCheck = (sbData!=null && !TextUtils.isEmpty(sbData.getCheckTime()))?true:false;//是否打卡
			
			//是否打卡
			if(isCheck){//打卡了
				viewHolder.img_check_icon_shangban.setVisibility(View.VISIBLE);
				// Check method 1 maps to the Wi-Fi icon, 2 to the location icon and 3 to the photo
				// icon; any other value passes resource 0, which clears the image.
				viewHolder.img_check_icon_shangban.setImageResource(
							  sbData.getCheckMethod()==1?R.drawable.kqpb_icon_dkfs_wifi
							  :sbData.getCheckMethod()==2?R.drawable.kqpb_icon_dkfs_weizhi
							  :sbData.getCheckMethod()==3?R.drawable.kqpb_icon_dkfs_paizhao:0);
                // When the punch time falls on a different day from the shift's attendance date,
                // it is shown with formatCrmTime; on the same day it is shown with formatTime9.
                // For example, a punch on the day after the attendance date takes the
                // formatCrmTime form.
                viewHolder.tv_check_time_shangban.setText(!TimeUtil.isSameDay(model.getAttendanceDate(),sbData.getCheckTime())?TimeUtil.formatCrmTime(sbData.getCheckTime()) :TimeUtil.formatTime9(sbData.getCheckTime()));
							
                //是否异常
				if(sbData.isAbnormal()){//异常
					// Abnormal punches turn the time red and show the description only when it is
					// non-empty. Normal punches turn the time green, hide the description and set
					// the good signal icon.
					viewHolder.tv_check_time_shangban.setTextColor(context.getResources().getColor(R.color.c_de3e19));
					viewHolder.tv_check_description_shangban.setText(sbData.getDescription());
					if(TextUtils.isEmpty(sbData.getDescription())){
						viewHolder.tv_check_description_shangban.setVisibility(View.GONE);
					}else{
						viewHolder.tv_check_description_shangban.setVisibility(View.VISIBLE);
					}
					viewHolder.img_shangban_state.setImageResource(R.drawable.kqpb_signal_huai);
				}else{//正常
					viewHolder.tv_check_time_shangban.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
					viewHolder.tv_check_description_shangban.setVisibility(View.GONE);
					viewHolder.img_shangban_state.setImageResource(R.drawable.kqpb_signal_hao);
				}
				
				// A punched half becomes tappable as a whole and reports the shift model just as
				// the button does.
				viewHolder.layout_shangban.setOnClickListener(new View.OnClickListener() {				
							@Override
							public void onClick(View v) {
								if(publicClickByTypeListener!=null){
									publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
								}
								
							}
				});
			}else{
				// With no punch, the half's listener, method icon, description and time text are
				// cleared, since a recycled row may still hold a previous shift's punch.
				viewHolder.layout_shangban.setOnClickListener(null);
				viewHolder.img_check_icon_shangban.setVisibility(View.GONE);
				viewHolder.tv_check_description_shangban.setVisibility(View.GONE);
				viewHolder.tv_check_time_shangban.setText("");
			}
			
			// Restores visibility for a recycled view that the branch below may have hidden.
			convertView.setVisibility(View.VISIBLE);
		}else{//没有上班信号
			// Listeners are dropped so the hidden recycled view keeps no handler bound to an old
			// model.
			viewHolder.btn_check_shangban.setOnClickListener(null);
			viewHolder.layout_shangban.setOnClickListener(null);
			convertView.setVisibility(View.GONE);
		}
		
		//下班信息
		final UtdWorkShiftHourModel xbmodel = model.getOffWorkShiftHour();
		// The off-duty half repeats the on-duty logic, but a missing off-duty hour hides only
		// layout_xiaban, and this branch makes layout_xiaban visible again.
		if(xbmodel!=null){
			if(!isJiaban){//非加班
				if(!TextUtils.isEmpty(xbmodel.getWorkTime())){
					viewHolder.tv_time_xiaban.setText(TimeUtil.formatTime9(xbmodel.getWorkTime()));
					viewHolder.tv_time_xiaban.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tv_time_xiaban.setVisibility(View.GONE);
					viewHolder.tv_time_xiaban.setText("");
				}
				viewHolder.tv_title_xiaban.setText("下班");
			}else{//加班
				viewHolder.tv_title_xiaban.setText("结束");
				viewHolder.tv_time_xiaban.setText("加班");
			}
			
			//按钮
			final int sbButton = xbmodel.getButtonType();
			if(sbButton==0){//无按钮
				viewHolder.btn_check_xiaban.setVisibility(View.GONE);
				viewHolder.btn_check_xiaban.setClickable(false);
				viewHolder.btn_check_xiaban.setOnClickListener(null);
			}else{//有按钮
				viewHolder.btn_check_xiaban.setVisibility(View.VISIBLE);				
				//按钮 状态
				if(sbButton==1){
					viewHolder.btn_check_xiaban.setBackgroundResource(R.drawable.bg_c_999999_round_10);
					viewHolder.btn_check_xiaban.setClickable(false);
					viewHolder.btn_check_xiaban.setOnClickListener(null);
				}else{
					//打卡
					viewHolder.btn_check_xiaban.setBackgroundResource(R.drawable.bg_c_00a6e4_round_10);
					viewHolder.btn_check_xiaban.setClickable(true);
					
					viewHolder.btn_check_xiaban.setOnClickListener(new View.OnClickListener() {				
									@Override
									public void onClick(View v) {
										if(publicClickByTypeListener!=null){
											publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
										}
									}
								});
				}
			}
			
			//打卡信息
			UtdCheckDataModel xbData = xbmodel.getCheckData();
			
			// Same punch test as the on-duty half: check data must exist with a non-empty check
			// time.
			boolean isCheck = (xbData!=null && !TextUtils.isEmpty(xbData.getCheckTime()))?true:false;//是否打卡
			
			//是否打卡
			if(isCheck){//打卡了
				viewHolder.img_check_icon_xiaban.setVisibility(View.VISIBLE);
				viewHolder.img_check_icon_xiaban.setImageResource(
							  xbData.getCheckMethod()==1?R.drawable.kqpb_icon_dkfs_wifi
							  :xbData.getCheckMethod()==2?R.drawable.kqpb_icon_dkfs_weizhi
							  :xbData.getCheckMethod()==3?R.drawable.kqpb_icon_dkfs_paizhao:0);
                // Same cross-day rule as the on-duty time: a punch on another day uses
                // formatCrmTime, a punch on the same day uses formatTime9.
                viewHolder.tv_check_time_xiaban.setText(!TimeUtil.isSameDay(model.getAttendanceDate(),xbData.getCheckTime())?TimeUtil.formatCrmTime(xbData.getCheckTime()) :TimeUtil.formatTime9(xbData.getCheckTime()));
							
                //是否异常
				if(xbData.isAbnormal()){//异常
					viewHolder.tv_check_time_xiaban.setTextColor(context.getResources().getColor(R.color.c_de3e19));
					viewHolder.tv_check_description_xiaban.setText(xbData.getDescription());
					if(TextUtils.isEmpty(xbData.getDescription())){
						viewHolder.tv_check_description_xiaban.setVisibility(View.GONE);
					}else{
						viewHolder.tv_check_description_xiaban.setVisibility(View.VISIBLE);
					}
					viewHolder.img_xiaban_state.setImageResource(R.drawable.kqpb_signal_huai);
				}else{//正常
					viewHolder.tv_check_time_xiaban.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
					viewHolder.tv_check_description_xiaban.setVisibility(View.GONE);
					viewHolder.img_xiaban_state.setImageResource(R.drawable.kqpb_signal_hao);
				}

				viewHolder.layout_xiaban.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						if(publicClickByTypeListener!=null){
							publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
						}
					}
		       });
				
			}else{
				// Clears punch details left over from whatever shift this recycled view showed
				// before.
				viewHolder.layout_xiaban.setOnClickListener(null);
				viewHolder.img_check_icon_xiaban.setVisibility(View.GONE);
				viewHolder.tv_check_description_xiaban.setVisibility(View.GONE);
				viewHolder.tv_check_time_xiaban.setText("");
			}
			
			viewHolder.layout_xiaban.setVisibility(View.VISIBLE);
		}else{//没有下班信息
			// Both off-duty listeners are removed along with hiding the half, so no stale model
			// can be reported.
			viewHolder.btn_check_xiaban.setOnClickListener(null);
			viewHolder.layout_xiaban.setVisibility(View.GONE);
			viewHolder.layout_xiaban.setOnClickListener(null);
		}
		
		//最后一项底部留10dp
		if(position==list.size()-1){
			// Only the last row gets 10dp of bottom padding. Every other row is reset to zero,
			// because a recycled view may have been the last row earlier.
			convertView.setPadding(0, 0, 0, (int)context.getResources().getDimension(R.dimen.dp10));
		}else{
			convertView.setPadding(0, 0, 0, 0);
		}
		
		return convertView;
	}
	
	public void setPublicClickByTypeListener(PublicClickByTypeListener listener){
		this.publicClickByTypeListener = listener;
	}
	
	/**
	 * Holds each row's looked-up child views in the view's tag so that recycling skips
	 * findViewById. Fields ending in shangban are filled from the on-duty hour, and those ending
	 * in xiaban from the off-duty hour.
	 */
	private class ViewHolder{
		View layout_shangban;
		TextView tv_time_shangban,tv_title_shangban,tv_item_title,tv_check_description_shangban,tv_check_time_shangban;
		Button btn_check_shangban;
		ImageView img_shangban_state,img_check_icon_shangban;
		
		View layout_xiaban;
		TextView tv_time_xiaban,tv_title_xiaban,tv_check_description_xiaban,tv_check_time_xiaban;
		Button btn_check_xiaban;
		ImageView img_xiaban_state,img_check_icon_xiaban;
	}

}
