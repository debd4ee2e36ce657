/*
 * Backs a contact picker list that runs in one of two modes chosen by setIsChooseOne. Single
 * choice keeps one chosen contact in chooseModel, and multiple choice toggles contacts in
 * chooseList. getView binds the name and company text and sets the check state from whichever mode
 * is active. It also wires a row tap that updates that state, redraws the list with
 * notifyDataSetChanged, and then reports the tapped contact to the PublicClickByTypeListener as
 * TYPE_CLICK. The mode and listener should be set before rows are tapped, since both are read on
 * every bind and tap.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.ArrayList;
import java.util.List;

public class ContactChooseAdapter extends BaseAdapter {

	private List<NCrmContactForListModel> list;
	private LayoutInflater inflater;
	private Context context;
	private PublicClickByTypeListener publicClickByTypeListener;

	/**
	 * Holds the selection for multiple-choice mode. getChooseList returns this same list object,
	 * and setChooseList replaces it, so the caller and the adapter share one live list. Membership
	 * tests use the model's equals.
	 */
	private List<NCrmContactForListModel> chooseList = new ArrayList<NCrmContactForListModel>();

	public ContactChooseAdapter(Context context,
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered. The holder is stored as the
		// view's tag so that recycled rows skip the findViewById lookups.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.crmnew_layout_customerchoose_listitem, null);

			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);

			viewHolder.checkBox_choose_state = (CheckBox) convertView
					.findViewById(R.id.checkBox_choose_state);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final NCrmContactForListModel model = list.get(position);

		viewHolder.tv_title.setText(model.getName());
		viewHolder.tv_content.setText(model.getCompany());

		// 计算图片
		if (isChooseOne) {
			viewHolder.checkBox_choose_state
					.setBackgroundResource(R.drawable.checkbox_choose_danxuan);
			viewHolder.checkBox_choose_state.setChecked(model
					.equals(chooseModel));

			viewHolder.layout_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the already chosen contact leaves it chosen, and tapping a different
					// one moves the choice. The redraw then clears the check on the old row.
					chooseModel = model;
					notifyDataSetChanged();
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			});

		} else {
			viewHolder.checkBox_choose_state
					.setBackgroundResource(R.drawable.checkbox_choose_duoxuan);
			viewHolder.checkBox_choose_state.setChecked(chooseList
					.contains(model));

			viewHolder.layout_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This toggles the contact: tapping a chosen contact removes it and tapping
					// another adds it, so taps alone never add a duplicate entry.
					if (chooseList.contains(model)) {
						chooseList.remove(model);
					} else {
						chooseList.add(model);
					}
					notifyDataSetChanged();
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			});
		}

		return convertView;
	}

	/**
	 * 单击事件
	 * 
	 * @param publicClickByTypeListener
	 */
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	private class ViewHolder {

		View layout_item;

		CheckBox checkBox_choose_state;
		TextView tv_title, tv_content;

	}

	public List<NCrmContactForListModel> getChooseList() {
		return chooseList;
	}

	public void setChooseList(List<NCrmContactForListModel> chooseList) {
		this.chooseList = chooseList;
	}

	// 单选
	private boolean isChooseOne = false;
	private NCrmContactForListModel chooseModel;

	public void setIsChooseOne(boolean isChooseOne) {
		this.isChooseOne = isChooseOne;
	}
	public void setChooseModel(NCrmContactForListModel chooseModel) {
		this.chooseModel = chooseModel;
	}

}
