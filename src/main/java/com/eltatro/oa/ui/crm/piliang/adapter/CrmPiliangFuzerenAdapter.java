/*
 * Backs a checkbox list of users grouped under letter headers. The caller hands in a list through
 * notifyDataSetChanged(List), and getView binds each row's name and check state. Tapping a row
 * flips that user's check flag in the same list and redraws. A header letter is shown only on the
 * first row whose sort key starts with the row's character, found by scanning from the top.
 * getUserList returns that same list, so the caller reads the toggled flags straight from it.
 */
package com.eltatro.oa.ui.crm.piliang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

public class CrmPiliangFuzerenAdapter extends BaseAdapter {

	private Context context;
	private List<UserModel> list = new ArrayList<UserModel>();

	public CrmPiliangFuzerenAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list object itself rather than copying it, so each toggle in getView
	 * changes the caller's UserModel objects.
	 */
	public void notifyDataSetChanged(List<UserModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
		ViewHodler hodler;
		// A recycled row already carries its holder in the tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.crm_layout_piliang_fuzeren_listitem, parent, false);
			hodler = new ViewHodler();
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_screen2_name);
			hodler.check_lianxiren = (CheckBox) convertView.findViewById(R.id.check_lianxiren);
			hodler.layout_item_saixuan_xuanxiang = (LinearLayout) convertView.findViewById(R.id.layout_item_saixuan_xuanxiang);
			hodler.contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		UserModel userModel = list.get(position);
		hodler.tv_name.setText(userModel.getName());
		hodler.check_lianxiren.setChecked(userModel.isCheck());

		// The section is the character code of the row's first sort letter; for keys "A","B","B"
		// at positions 0,1,2 the section of position 2 is 66, the first match for 66 is position
		// 1, so only position 1 shows the "B" header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			hodler.contact_list_tv_letter.setVisibility(View.VISIBLE);
			hodler.contact_list_tv_letter.setText(list.get(position).getSortLetters());
		} else {
			hodler.contact_list_tv_letter.setVisibility(View.GONE);
		}

		// The listener is set again on every bind so the captured position always matches the row
		// now shown, even when the view is reused.
		hodler.layout_item_saixuan_xuanxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).isCheck()) {
					list.get(position).setCheck(false);
				} else {
					list.get(position).setCheck(true);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first matching row wins; returns -1 when no key starts
		// with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int position) {
		// The char is widened to int and used as the section code compared in
		// getPositionForSection.
		return list.get(position).getSortLetters().charAt(0);
	}

	public List<UserModel> getUserList() {
		return list;
	}

	private class ViewHodler {
		TextView contact_list_tv_letter;
		TextView tv_name;
		CheckBox check_lianxiren;
		LinearLayout layout_item_saixuan_xuanxiang;
	}

}
