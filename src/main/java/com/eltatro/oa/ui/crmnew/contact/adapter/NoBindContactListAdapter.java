/*
 * Shows contacts under letter headers, with a checkbox on each row, so the user can pick several.
 * Selected models live in chooseList. A tap on a row toggles the contact in that list and redraws,
 * and each bind sets the checkbox from the list, so the checkbox holds no state of its own. A row
 * gets a header when its index matches the first row with the same section code, which is found by
 * scanning the list from the start.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.ArrayList;
import java.util.List;

public class NoBindContactListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NCrmContactForListModel> list;
	/**
	 * Selection uses contains and remove, so it follows the model's equals. setChooseList replaces
	 * this list and getChooseList returns it directly, so changes made outside show on the next
	 * redraw.
	 */
	private List<NCrmContactForListModel> chooseList = new ArrayList<NCrmContactForListModel>();
	private PublicClickByTypeListener publicClickByTypeListener;

	public NoBindContactListAdapter(Context context,
			List<NCrmContactForListModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder = null;

		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(
					R.layout.crmnew_layout_nobindcontact_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.contact_list_tv_letter = (TextView) contentView
					.findViewById(R.id.contact_list_tv_letter);
			viewHolder.tv_username = (TextView) contentView
					.findViewById(R.id.tv_username);
			viewHolder.tv_jobname = (TextView) contentView
					.findViewById(R.id.tv_jobname);
			viewHolder.tv_companyname = (TextView) contentView
					.findViewById(R.id.tv_companyname);
			viewHolder.img_callphone = (ImageView) contentView
					.findViewById(R.id.img_callphone);
			viewHolder.img_check_state = (CheckBox) contentView
					.findViewById(R.id.img_check_state);
			viewHolder.tv_jobname_line = contentView
					.findViewById(R.id.tv_jobname_line);
			// Each row is set up once, at inflation, to show the checkbox and hide the call icon.
			// Rebinding never changes this.
			viewHolder.img_check_state.setVisibility(View.VISIBLE);
			viewHolder.img_callphone.setVisibility(View.GONE);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (NoBindContactListAdapter.ViewHolder) contentView
					.getTag();
		}
		final NCrmContactForListModel model = list.get(position);

		// Example with sort letters A, A, B. Row 0 has section 65, and getPositionForSection(65)
		// returns 0, so row 0 shows header A. Row 1 also maps to 0 and hides its header. Row 2 has
		// section 66, the scan returns 2, and it shows B. Only the first row with a letter gets a
		// header, so rows that share a letter must be adjacent to sit under it.
		int section = getSectionForPosition(position);

		// 联系人按字母分组
		if (position == getPositionForSection(section)) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(model.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		viewHolder.tv_username.setText(model.getName());
		viewHolder.tv_companyname.setText(model.getCompany());
		if (TextUtils.isEmpty(model.getPosition())) {
			viewHolder.tv_jobname.setText("");
			viewHolder.tv_jobname_line.setVisibility(View.GONE);
		} else {
			viewHolder.tv_jobname.setText("职务:" + model.getPosition());
			viewHolder.tv_jobname_line.setVisibility(View.VISIBLE);
		}

		// Set in both branches because a recycled checkbox keeps the previous contact's checked
		// state.
		if (chooseList.contains(model)) {
			viewHolder.img_check_state.setChecked(true);
		} else {
			viewHolder.img_check_state.setChecked(false);
		}

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseList.contains(model)) {
					chooseList.remove(model);
				} else {
					chooseList.add(model);
				}
				// Redraws the visible rows so each checkbox shows the new selection.
				notifyDataSetChanged();
			}
		});
		return contentView;
	}

	private class ViewHolder {
		View layout_item;
		TextView tv_username, tv_jobname, tv_companyname, contact_list_tv_letter;
		ImageView img_callphone;
		CheckBox img_check_state;
		View tv_jobname_line;
	}

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	public void setChooseList(List<NCrmContactForListModel> chooseList) {
		this.chooseList = chooseList;
	}

	public List<NCrmContactForListModel> getChooseList() {
		return chooseList;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the code of the first character without changing its case. Sort letters must not
		// be empty, or charAt throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Each call scans from the start, so binding one row takes time linear in the list size.
		// The first character is upper-cased before the comparison, and -1 is returned when no row
		// matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

}
