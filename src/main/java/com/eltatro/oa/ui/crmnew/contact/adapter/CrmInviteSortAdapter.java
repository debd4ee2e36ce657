/*
 * Lists phone contacts for a multi-select picker, grouping rows under letter headers and tracking
 * which contacts are ticked. Each bind recomputes the row's sort letters from its name, takes its
 * section as the character code of the first sort letter, and shows the header only if this row is
 * the first in the list with that section. Tapping the row or its checkbox toggles the contact in
 * chooseList and redraws, so every checkbox is set from chooseList; callers read the selection
 * through getChooseList.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.doman.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class CrmInviteSortAdapter extends BaseAdapter{

	private List<ContactModel> list = null;
	private Context mContext;
	/**
	 * Selected contacts; neither updateListView nor setList clears it, and getChooseList returns
	 * this same list object.
	 */
	private List<ContactModel> chooseList = new ArrayList<ContactModel>();
	
	/**
	 * 用来处理中文名
	 */
	private  CharacterParser charParser = new CharacterParser();
	
	public CrmInviteSortAdapter(Context mContext, List<ContactModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<ContactModel> list){
		// Replaces the data and redraws; setList below only swaps the reference without redrawing.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public ContactModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Uses the position itself as the id.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		ContactModel mContent = list.get(position);
		// A null entry is replaced by an empty model for display only; the list still holds null.
		if (mContent == null) {
			mContent = new ContactModel();
		}
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.crmnew_layout_contactimport_item, null);
			viewHolder.contact_list_item_headimg = (ImageView) view.findViewById(R.id.contact_list_item_headimg);
			viewHolder.contact_list_tv_name = (TextView) view.findViewById(R.id.contact_list_tv_name);
			viewHolder.contact_list_item_tv_mobile = (TextView) view.findViewById(R.id.contact_list_item_tv_mobile);
			viewHolder.contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
			viewHolder.contact_list_item_ck_cho = (CheckBox) view.findViewById(R.id.contact_list_item_ck_cho);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Sort letters are stored on the model each time its row is drawn, and
		// getPositionForSection reads them back from other rows.
		mContent.setSortLetters(charParser.getSortKey(mContent.getContactName()));
		int section = getSectionForPosition(position);

		// Example: if rows 0 and 1 both have sort letters starting with 'A', both get section 65,
		// getPositionForSection(65) returns 0, so row 0 shows the letter header and row 1 hides
		// it.
		if (position == getPositionForSection(section)) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}

		viewHolder.contact_list_tv_name.setText(mContent.getContactName());
		viewHolder.contact_list_item_tv_mobile.setText(mContent.getPhoneNumber());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggle: a second tap removes what the first added; notifyDataSetChanged redraws
				// so the setChecked call below shows the new membership.
				if(chooseList.contains(getItem(position))){
					chooseList.remove(getItem(position));
				}else{
					chooseList.add(getItem(position));
				}
				notifyDataSetChanged();
			}
		});
		viewHolder.contact_list_item_ck_cho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chooseList.contains(getItem(position))){
					chooseList.remove(getItem(position));
				}else{
					chooseList.add(getItem(position));
				}
				notifyDataSetChanged();
			}
		});
		// A tapped checkbox flips itself; resetting it from chooseList here keeps a recycled row
		// from showing another contact's tick.
		viewHolder.contact_list_item_ck_cho.setChecked(chooseList.contains(getItem(position)));
		return view;
	}


	public class ViewHolder {
		ImageView contact_list_item_headimg;
		TextView contact_list_tv_name;
		TextView contact_list_item_tv_mobile;
		TextView contact_list_tv_letter;
		CheckBox contact_list_item_ck_cho;
	}

	/**
	 * Returns the character code of the first sort letter, or -1 for a null entry.
	 */
	public int getSectionForPosition(int position) {
		ContactModel model = list.get(position);
		if (model == null) {
			return -1;
		}
		return model.getSortLetters().charAt(0);
	}

	/**
	 * Linear scan returning the first index whose uppercased first sort letter equals section,
	 * skipping null entries; -1 when nothing matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i) == null) {
				continue;
			}
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Takes the first character of the trimmed string, uppercased, and returns it if it is A to Z,
	 * otherwise "#", e.g. " bob" gives "B" and "3x" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	
	public void setList(List<ContactModel> list) {
		this.list = list;
	}
	
	public List<ContactModel> getList() {
		return list;
	}
	
	public List<ContactModel> getChooseList(){
		return chooseList;
	}
}
