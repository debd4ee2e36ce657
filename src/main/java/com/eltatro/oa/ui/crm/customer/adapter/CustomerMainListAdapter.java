/*
 * Backs a list of customer rows with a single-choice check state and optional letter headers. Rows
 * live in list and their check flags in isCheckMap, keyed by row index. The list-taking
 * constructor and both notifyDataSetChanged variants reset every flag to false, then set true for
 * each row whose short name equals the given name. getView binds one row, including the
 * module-link choose and delete controls from the base adapter. A tap on a row or its checkbox
 * moves the single check to that row before calling the CrmCustomerListBack; a row tap also calls
 * the base click listener with code 3.
 */
package com.eltatro.oa.ui.crm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerMainListAdapter extends ModuleLinkBaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private String type;
	/**
	 * Row models in display order; their indices are the keys of isCheckMap, so both are rebuilt
	 * together whenever rows change.
	 */
	private List<CrmClientForListModel> list = new ArrayList<CrmClientForListModel>();
	CrmCustomerListBack back;
	/**
	 * Check flag per row index; getView unboxes the value for its position, so every index below
	 * list.size() needs an entry, which configCheckMap supplies.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * Only "3" turns on the letter headers; getView calls equals on it, so it must be set before
	 * the first row is drawn, as the list-taking constructor and both notify methods do.
	 */
	private String sortViewType;

	public CustomerMainListAdapter(Context mContext, String type) {
		this.context = mContext;
		this.type = type;
		inflater = LayoutInflater.from(mContext);
	}

	public CustomerMainListAdapter(Context mContext, String type, String string, String modelClientName, List<CrmClientForListModel> glist) {
		this.context = mContext;
		this.type = type;
		inflater = LayoutInflater.from(mContext);
		if (glist != null) {
			this.sortViewType = string;
			// The caller's list is kept by reference, not copied, so later changes to it show up
			// in this adapter.
			this.list = glist;
			configCheckMap(false);

			if(!TextUtils.isEmpty(modelClientName)){
				for (int i = 0; i < list.size(); i++) {
					if(modelClientName.equals(list.get(i).getShortName())){
						// Every row with a matching short name is checked, so duplicate names give
						// several checked rows.
						isCheckMap.put(i, true);
					}
				}
			}
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int p = position;
		ViewHodler hodler;
		// A new row has its views looked up once and cached in the holder tag; recycled rows read
		// the holder back instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.modulelink_layout_datashow_customer_item, null);
			hodler = new ViewHodler();
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			hodler.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			hodler.title_view = (TextView) convertView.findViewById(R.id.title_view);
			hodler.crm_single_line = convertView.findViewById(R.id.crm_single_line);
			hodler.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			hodler.contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			hodler.check_box_layout = (LinearLayout) convertView.findViewById(R.id.check_box_layout);
			hodler.setting_workday_checkbox = (CheckBox) convertView.findViewById(R.id.setting_workday_checkbox);

			hodler.initView(convertView);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// The title and its divider belong only to the first row; other rows hide them because a
		// recycled view may have come from row 0.
		if(position == 0){
			hodler.title_view.setVisibility(View.VISIBLE);
			hodler.crm_single_line.setVisibility(View.VISIBLE);
		}else{
			hodler.title_view.setVisibility(View.GONE);
			hodler.crm_single_line.setVisibility(View.GONE);
		}
		
		final CrmClientForListModel cModel = list.get(position);
		
		// 初始化 下面两个控件
		hodler.initShowChooseAndDel(isModuleLinkShowChoose(), isModuleLinkShowDelete(), isModuleLinkShowChooseMore());

		// 处理选择
		if (isModuleLinkShowChoose()) {
			// The box reflects whether ModuleLinkChooseUtils already holds this model, not the
			// isCheckMap flag.
			hodler.checkBox_module_link_checkstateBox.setChecked(ModuleLinkChooseUtils.isHasModel(cModel));
			hodler.layout_module_link_choose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (click != null) {
						// 1 在框内容区域点击
						// 2 在删除按钮上点击
						click.onMLClick(cModel, 1);
					}
				}
			});
		}

		// 处理删除按钮
		if (isModuleLinkShowDelete()) {
			hodler.image_module_link_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (click != null) {
						// 1 在框内容区域点击
						// 2 在删除按钮上点击
						click.onMLClick(cModel, 2);
					}
				}
			});
		}

		// "select" shows the checkbox column, while "nonal" and an empty type hide it.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("select")) {
				hodler.check_box_layout.setVisibility(View.VISIBLE);
			} else if (type.equals("nonal")) {
				hodler.check_box_layout.setVisibility(View.GONE);
			}
		} else {
			hodler.check_box_layout.setVisibility(View.GONE);
		}
		// With sort type "3", a letter header appears only on the first row of each letter group.
		// Example: rows with sort letters A, A, B give section 65 for rows 0 and 1;
		// getPositionForSection(65) returns 0, so only row 0 shows "A", and row 2 shows "B".
		if(sortViewType.equals("3")){
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				hodler.contact_list_tv_letter.setVisibility(View.VISIBLE);
				hodler.contact_list_tv_letter.setText(list.get(position).getSortLetters());
			} else {
				hodler.contact_list_tv_letter.setVisibility(View.GONE);
			}
		}
		else
		{
			hodler.contact_list_tv_letter.setVisibility(View.GONE);
		}
		hodler.tv_name.setText(cModel.getShortName());
		hodler.tv_state.setText(cModel.getClientTagStatusName());
		// When the name is empty the text is cleared, so a recycled view does not keep the
		// previous row's name.
		if(!TextUtils.isEmpty(cModel.getInChargeManName())){
			hodler.tv_username.setText(cModel.getInChargeManName());
		} else {
			hodler.tv_username.setText("");
		}
		// A row tap moves the single check here and redraws every row so the old check clears. It
		// then reports the model to back and to the base click listener with code 3.
		hodler.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				configCheckPosition1(p);
				notifyDataSetChanged();
				if (back != null) {
					back.clickBack(list.get(p));
				}
				if (click != null) {
					click.onMLClick(cModel, 3);
				}
			}
		});
		// Behaves like a row tap but does not call the base click listener.
		hodler.check_box_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				configCheckPosition1(p);
				notifyDataSetChanged();
				if (back != null) {
					back.clickBack(list.get(p));
				}
			}
		});
		hodler.setting_workday_checkbox.setChecked(isCheckMap.get(position));

		return convertView;
	}

	private class ViewHodler extends ModuleLinkViewHolder {
		TextView tv_name;
		TextView tv_state, title_view;
		TextView tv_username;
		View crm_single_line;
		LinearLayout layout_item;
		TextView contact_list_tv_letter;
		LinearLayout check_box_layout;
		CheckBox setting_workday_checkbox;
	}

	//根据拼音来获取显示字母的起始位置
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first row whose upper-cased first sort letter equals
		// section, or -1 when none does; every row needs a non-empty sort string, or charAt(0)
		// throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;

	}

	/**
	 * Returns the char code of the row's first sort letter, for example 'B' gives 66; getView
	 * passes it to getPositionForSection.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	public void setBack(CrmCustomerListBack back) {
		this.back = back;
	}

	public void notifyDataSetChanged(List<CrmClientForListModel> glist,String string, String modelClientName) {
		if (glist != null) {
			sortViewType = string;
			// Copying before clear keeps the rows when glist is this adapter's own list, as it is
			// after the list-taking constructor; clearing first would empty both.
			List<CrmClientForListModel> copy = new ArrayList<CrmClientForListModel>(glist);
			list.clear();
			list.addAll(copy);
			configCheckMap(false);

			if(!TextUtils.isEmpty(modelClientName)){
				for (int i = 0; i < list.size(); i++) {
					if(modelClientName.equals(list.get(i).getShortName())){
						isCheckMap.put(i, true);
					}
				}
			}
			
			notifyDataSetChanged();
		}
	}
	public void notifyDataSetChangedAppend(List<CrmClientForListModel> glist,String string, String modelClientName) {
		if (glist != null) {
			sortViewType = string;
			// After appending, the flags are reset for all rows, so a check set by an earlier tap
			// is dropped and only name matches stay checked.
			list.addAll(glist);
			configCheckMap(false);

			if(!TextUtils.isEmpty(modelClientName)){
				for (int i = 0; i < list.size(); i++) {
					if(modelClientName.equals(list.get(i).getShortName())){
						isCheckMap.put(i, true);
					}
				}
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Writes bool for every current index; entries above the list size left over from a longer
	 * earlier list stay in the map.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	/**
	 * Single choice: only pos ends up true. Example: three rows and pos 1 give {0:false, 1:true,
	 * 2:false}; a pos outside the range leaves all false.
	 */
	public void configCheckPosition1(int pos) {
		for (int i = 0; i < list.size(); i++) {
			if (pos == i)
				isCheckMap.put(i, true);
			else
				isCheckMap.put(i, false);
		}
	}

	/**
	 * Callback for row or checkbox taps, set through setBack; while it is null, taps only update
	 * the check state.
	 */
	public interface CrmCustomerListBack {
		public void clickBack(CrmClientForListModel model);
	}
}
