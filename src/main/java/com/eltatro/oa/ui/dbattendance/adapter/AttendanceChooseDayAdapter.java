/*
 * Draws each AttendanceDateModel as a month grid of up to six rows of seven day cells, and marks
 * each day as a workday or not. The default comes from the weekChoose bitmask by column, and the
 * day_check and day_uncheck lists of date strings override it. getView reuses a holder and calls
 * initData, which paints the cells and also trims from the lists any entry that only repeats the
 * mask's default. Tapping a cell records chooseDay and its column bit. isSetShangban then reports
 * that day's state, and changeState flips it by editing the same lists. The lists are kept by
 * reference, so the caller's lists see every edit.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceDateDayModel;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceDateModel;
import com.eltatro.oa.util.app.PublicClickByTypeListener;

import java.util.ArrayList;
import java.util.List;

public class AttendanceChooseDayAdapter extends BaseAdapter {

	private List<String> day_check = new ArrayList<String>();// 需要上班
	private List<String> day_uncheck = new ArrayList<String>();// 不用上班
	
	private Context context;
	private List<AttendanceDateModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener publicClickByTypeListener;
	
	private TextAppearanceSpan sp_normal;
	private TextAppearanceSpan sp_normal_small;
	private TextAppearanceSpan sp_normal_white;
	private TextAppearanceSpan sp_normal_small_white;

	private int tvSize = 10;
	private int paddingTop = 40;
	
	/**
	 * Bit j, of value 2^j, set means column j of every row is a workday by default; for example 5
	 * (binary 101) selects columns 0 and 2.
	 */
	private int weekChoose = 0;
	/**
	 * Holds the timeData of the last tapped cell. Empty means nothing is chosen, which makes
	 * isSetShangban return 0 and changeState do nothing.
	 */
	private String chooseDay = "";
	
	public AttendanceChooseDayAdapter(Context context, List<AttendanceDateModel> list, 
			List<String> day_check, List<String> day_uncheck, int weekChoose) {
		this.context = context;
		this.list = list;

		this.day_check = day_check;
		this.weekChoose = weekChoose;
		this.day_uncheck = day_uncheck;
		
		inflater = LayoutInflater.from(context);
		tvSize = (int)context.getResources().getDimension(R.dimen.sp_8);
		paddingTop = (int)context.getResources().getDimension(R.dimen.dp40);
		
		// The day-number and description styles each come in a normal and a white variant;
		// initData pairs the white ones with the workday background.
		sp_normal = new TextAppearanceSpan(context, R.style.attendance_tv_noraml);
		sp_normal_small = new TextAppearanceSpan(context, R.style.attendance_tv_noraml_small);
		sp_normal_white = new TextAppearanceSpan(context, R.style.attendance_tv_noraml_white);
		sp_normal_small_white = new TextAppearanceSpan(context, R.style.attendance_tv_noraml_small_white);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AttendanceDateModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// The holder is filled only when a new row view is inflated; recycled rows get their
			// cell contents, visibility and listeners reset in initData.
			convertView = inflater.inflate(R.layout.dbattendance_layout_set_bc_settime_chooseday_listitem, null);
			
			vh.layout_line1 = (LinearLayout) convertView.findViewById(R.id.layout_line1);
			vh.layout_line2 = (LinearLayout) convertView.findViewById(R.id.layout_line2);
			vh.layout_line3 = (LinearLayout) convertView.findViewById(R.id.layout_line3);
			vh.layout_line4 = (LinearLayout) convertView.findViewById(R.id.layout_line4);
			vh.layout_line5 = (LinearLayout) convertView.findViewById(R.id.layout_line5);
			vh.layout_line6 = (LinearLayout) convertView.findViewById(R.id.layout_line6);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final AttendanceDateModel model = list.get(position);
		initData(vh, model, position == 0);
		return convertView;
	}

	private class ViewHolder{
		LinearLayout layout_line1;
		LinearLayout layout_line2;
		LinearLayout layout_line3;
		LinearLayout layout_line4;
		LinearLayout layout_line5;
		LinearLayout layout_line6;
	}
	
	/**
	 * Walks the month's day list row by row and column by column, hides padding cells, sets the
	 * month label, chooses background and text styles from the mask and override lists, and
	 * attaches a tap handler to every visible cell.
	 */
	private void initData(ViewHolder vh, final AttendanceDateModel model, boolean isTop){
		List<AttendanceDateDayModel> list_days = model.getList();
		
		int days_size = list_days.size();
		
		// The row count follows the list length: 28 entries need 4 rows, 29 to 35 need 5 and 36 or
		// more need 6; for example 31 entries show row 5 and hide row 6.
		if(days_size >= 29){
			vh.layout_line5.setVisibility(View.VISIBLE);
		}else{
			vh.layout_line5.setVisibility(View.GONE);
		}
		
		if(days_size >= 36){
			vh.layout_line6.setVisibility(View.VISIBLE);
		}else{
			vh.layout_line6.setVisibility(View.GONE);
		}
		
		int line_size = 4;
		if(days_size >= 29){
			line_size = 5;
		}
		
		if(days_size >= 36){
			line_size = 6;
		}
		for (int i = 0; i < line_size; i++) {
			LinearLayout layout_line = null;
			if(i == 0){
				layout_line = vh.layout_line1;
			}else if(i == 1){
				layout_line = vh.layout_line2;
			}else if(i == 2){
				layout_line = vh.layout_line3;
			}else if(i == 3){
				layout_line = vh.layout_line4;
			}else if(i == 4){
				layout_line = vh.layout_line5;
			}else if(i == 5){
				layout_line = vh.layout_line6;
			}
			
			if(layout_line == null){
				continue;
			}
			// The list index of this row's first cell; for example row 2, column 3 reads entry
			// 2*7+3 = 17.
			int position = i * 7;
			for (int j = 0; j < 7; j++) {
				AttendanceDateDayModel dayModel;
				if(list_days.size() > position + j){
					dayModel = list_days.get(position + j);
				}else{
					// Cells past the end of the list get a blank model, so the row can still be
					// processed as seven cells.
					dayModel = new AttendanceDateDayModel(null, "", false);
				}
				
				final AttendanceDateDayModel clickModel = dayModel;
				
				LinearLayout layout_date = (LinearLayout) layout_line.getChildAt(j);
				// A day number of 0 marks a padding cell; INVISIBLE keeps its space so the
				// following columns stay aligned.
				if(dayModel.getTimeDay() == 0){
					layout_date.setVisibility(View.INVISIBLE);
					continue;
				}
				layout_date.setVisibility(View.VISIBLE);
				
				TextView tv_month = (TextView) layout_date.getChildAt(0);
				
				// Only the first row can show the month name, and only on the cell for day 1.
				// Other first-row cells keep the label's space so all cells line up, while later
				// rows drop the label.
				if(i == 0){
					if(dayModel.getTimeDay() == 1){
						tv_month.setVisibility(View.VISIBLE);
						tv_month.setText(dayModel.getTimeMonth());
					}else{
						tv_month.setVisibility(View.INVISIBLE);
					}
				}else{
					tv_month.setVisibility(View.GONE);
				}

				CheckBox checkbox = (CheckBox) layout_date.getChildAt(2);

				// The column's weekday bit, matching the encoding of weekChoose and stored as
				// nowWeek on tap; for example column 3 gives 8.
				final int result = (int) Math.pow(2, j);
				
				TextAppearanceSpan sp_day = null;
				TextAppearanceSpan sp_desp = null;

				// If the column is in the mask, the day is a workday unless it is in day_uncheck,
				// so a day_check entry would be redundant and is removed. In the other branch the
				// roles swap. Both lists therefore only ever hold exceptions to the mask.
				if((weekChoose & result) == result){
					if(day_check.contains(dayModel.getTimeData())){
						day_check.remove(dayModel.getTimeData());
					}
					// 选择了星期之后，
					if(day_uncheck.contains(dayModel.getTimeData())){
						checkbox.setBackgroundResource(R.drawable.checkbox_round_choose_006a4e_trasparent);
						sp_day = sp_normal;
						sp_desp = sp_normal_small;
					}else{
						checkbox.setBackgroundResource(R.drawable.checkbox_round_choose_006a4e_1cbe83);
						sp_day = sp_normal_white;
						sp_desp = sp_normal_small_white;
					}
				}else{
					if(day_uncheck.contains(dayModel.getTimeData())){
						day_uncheck.remove(dayModel.getTimeData());
					}
					
					if(day_check.contains(dayModel.getTimeData())){
						checkbox.setBackgroundResource(R.drawable.checkbox_round_choose_006a4e_1cbe83);
						sp_day = sp_normal_white;
						sp_desp = sp_normal_small_white;
					}else{
						checkbox.setBackgroundResource(R.drawable.checkbox_round_choose_006a4e_trasparent);
						sp_day = sp_normal;
						sp_desp = sp_normal_small;
					}
				}
				
				// With a description the text is "day\ndesc", styled in two spans; for day 5 and a
				// one-letter description the spans cover 0 to 2 and 2 to 3.
				if(!TextUtils.isEmpty(dayModel.getTimeDescription())){
					String text_day = dayModel.getTimeDay() + "\n";
					SpannableString str = new SpannableString(text_day + dayModel.getTimeDescription());
					str.setSpan(sp_day, 0, text_day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.setSpan(sp_desp, text_day.length(), text_day.length() + dayModel.getTimeDescription().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					checkbox.setText(str, TextView.BufferType.SPANNABLE);;
				}else{
					String text_day = dayModel.getTimeDay() + "";
					SpannableString str = new SpannableString(text_day);
					str.setSpan(sp_day, 0, text_day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					checkbox.setText(str, TextView.BufferType.SPANNABLE);;
				}

				// The checked state only highlights the tapped day. Workday status is shown by the
				// background set above.
				if(chooseDay.equals(clickModel.getTimeData())){
					checkbox.setChecked(true);
				}else{
					checkbox.setChecked(false);
				}

				layout_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The stored date and bit are what isSetShangban and changeState act on.
						// The redraw moves the checked state to this cell, and the listener gets
						// the day model.
						chooseDay = clickModel.getTimeData();
						nowWeek = result;
						notifyDataSetChanged();
						if(publicClickByTypeListener != null){
							publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, clickModel, v);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Returns the live list that initData and changeState edit, not a snapshot.
	 */
	public List<String> getDay_check() {
		return day_check;
	}
	
	public List<String> getDay_uncheck() {
		return day_uncheck;
	}
	
	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
	
	/**
	 * The column bit of the last tapped cell, 0 until the first tap.
	 */
	private int nowWeek = 0;
	/**
	 * Returns 0 with no chosen day, 1 if the chosen day is now a workday and 2 if not. For
	 * example, with weekChoose 5 and nowWeek 4, 4&5 equals 4, so the day is a workday unless
	 * day_uncheck holds it.
	 */
	public int isSetShangban(){
		if(TextUtils.isEmpty(chooseDay)){
			return 0;
		}
		
		if((nowWeek & weekChoose) == nowWeek){
			if(day_uncheck.contains(chooseDay)){
				return 2;
			}else{
				return 1;
			}
		}else{
			if(day_check.contains(chooseDay)){
				return 1;
			}else{
				return 2;
			}
		}
	}
	
	/**
	 * Flips the chosen day. A workday leaves day_check and, if its column is in the mask, joins
	 * day_uncheck. A rest day leaves day_uncheck and, if its column is not in the mask, joins
	 * day_check. The state test ensures the date is not already in the list it is added to. The
	 * listener is told with type 1 and null arguments, and the grid is redrawn; with no chosen
	 * day, neither happens.
	 */
	public void changeState(){
		int state = isSetShangban();

		if(state == 1){
			day_check.remove(chooseDay);
			if((nowWeek & weekChoose) == nowWeek){
				day_uncheck.add(chooseDay);
			}
		}else if(state == 2){
			day_uncheck.remove(chooseDay);
			if((nowWeek & weekChoose) != nowWeek){
				day_check.add(chooseDay);
			}
		}else{
			return;
		}

		if(publicClickByTypeListener != null){
			publicClickByTypeListener.onClick(1, null, null);
		}
		notifyDataSetChanged();
	}
}
