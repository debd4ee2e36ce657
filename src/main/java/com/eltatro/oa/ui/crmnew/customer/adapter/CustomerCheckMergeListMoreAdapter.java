/*
 * Shows customer models as rows with a checkbox and lets the user pick any number of them. The
 * picked models live in chooseList. A row click toggles its model in that list, redraws the list,
 * then notifies the listener. getChooseList exposes that same list, so a caller reading it inside
 * the callback already sees the new selection. Checkbox state is derived from chooseList on each
 * bind rather than stored in the views.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedClientModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerCheckMergeListMoreAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmClientRepeatNotProcessedClientModel> list;
	private PublicClickByTypeListener publicClickByTypeListener;
	/**
	 * Selection kept in click order; contains and remove rely on the model's equals. It is not
	 * cleared when the backing list changes.
	 */
	private List<NCrmClientRepeatNotProcessedClientModel> chooseList = new ArrayList<NCrmClientRepeatNotProcessedClientModel>();

	public CustomerCheckMergeListMoreAdapter(Context context, List<NCrmClientRepeatNotProcessedClientModel> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_customercheck_merge_item, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.layout_top_line = convertView.findViewById(R.id.layout_top_line);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.checkBox_choose_state = (CheckBox) convertView.findViewById(R.id.checkBox_choose_state);
			// The multi-select checkbox background is set once per inflated row, and recycled rows
			// keep it.
			viewHolder.checkBox_choose_state.setBackgroundResource(R.drawable.checkbox_choose_duoxuan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// No separator on the first row; every other position shows one.
		viewHolder.layout_top_line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		final NCrmClientRepeatNotProcessedClientModel model = list.get(position);
		viewHolder.tv_title.setText(model.getName());
		viewHolder.tv_content.setText("业务员：" + model.getInChargeMans());
		// Recomputed on each bind so a recycled row never keeps the previous row's check mark.
		viewHolder.checkBox_choose_state.setChecked(chooseList.contains(model));
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle: a second click on the same row removes it again, so clicking A, B, A
				// leaves [B].
				if (chooseList.contains(model)) {
					chooseList.remove(model);
				} else {
					chooseList.add(model);
				}
				// The redraw updates the clicked row's checkbox; the listener runs only after the
				// selection has changed.
				notifyDataSetChanged();
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		return convertView;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	/**
	 * Returns the live list, not a copy, so a caller who edits it changes what the rows show at
	 * the next redraw.
	 */
	public List<NCrmClientRepeatNotProcessedClientModel> getChooseList() {
		if (chooseList == null) {
			chooseList = new ArrayList<NCrmClientRepeatNotProcessedClientModel>();
		}
		return chooseList;
	}

	private class ViewHolder {
		View layout_item;
		View layout_top_line;
		TextView tv_title, tv_content;
		CheckBox checkBox_choose_state;
	}
}
