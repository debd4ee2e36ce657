/*
 * Lists customer level names as rows with a check box and keeps a single selection by position.
 * Tapping a row stores its position in choosePosition, redraws so only that row is checked, and
 * reports the level string to publicClickByTypeListener with TYPE_CLICK.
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

import java.util.List;

//选择客户级别的列表
public class CustomerLevelChooseAdapter extends BaseAdapter {

	private Context context; // 上下文

	private List<String> list;

	private LayoutInflater inflater;

	public CustomerLevelChooseAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// The inflater is created once and reused for each new row.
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
		ViewHolder holder;
		// Rows are recycled through the tag, so the check state must be set on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.crmnew_layout_choosetype_listitem, null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.checkBox_choose_state = (CheckBox) convertView
					.findViewById(R.id.checkBox_choose_state);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item text is shown as the title below and is passed to the listener.
		final String model = list.get(position);

		// 当前选中的条目打勾
		if (position == choosePosition) {
			// Both branches set the state, because a recycled view may still carry the previous
			// row's check.
			holder.checkBox_choose_state.setChecked(true);
		} else
			holder.checkBox_choose_state.setChecked(false);

		holder.tv_title.setText(model);

		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is stored as an index, so if the list is reordered, the check
				// stays with the position and not with the level string.
				choosePosition = position;
				notifyDataSetChanged();
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		return convertView;
	}

	// --------------------------------------------------------------
	private PublicClickByTypeListener publicClickByTypeListener;
	/**
	 * -1 means no row is chosen. No setter exists, so only a row tap changes it.
	 */
	private int choosePosition = -1;

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	// --------------------------------------------------------------

	private class ViewHolder {
		View layout_item;
		CheckBox checkBox_choose_state;
		TextView tv_title;
	}

}
