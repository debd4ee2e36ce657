/*
 * Shows customer models with a single-choice checkbox, where clicking a row makes its model the
 * chosen one. The choice is kept in chooseModel. Each click replaces it, redraws the visible rows
 * so only the matching one stays checked, then passes the model to the listener. getChooseModel
 * returns the current choice.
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

import java.util.List;

public class CustomerCheckMergeListOneAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmClientRepeatNotProcessedClientModel> list;
	private PublicClickByTypeListener publicClickByTypeListener;
	/**
	 * Null until the first click; nothing here clears a choice once it is made, only replaces it.
	 */
	private NCrmClientRepeatNotProcessedClientModel chooseModel;

	public CustomerCheckMergeListOneAdapter(Context context, List<NCrmClientRepeatNotProcessedClientModel> list) {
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
			// The single-select checkbox background is set once per inflated row.
			viewHolder.checkBox_choose_state.setBackgroundResource(R.drawable.checkbox_choose_danxuan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.layout_top_line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		final NCrmClientRepeatNotProcessedClientModel model = list.get(position);
		viewHolder.tv_title.setText(model.getName());
		viewHolder.tv_content.setText("业务员：" + model.getInChargeMans());
		// Checked only for the row whose model equals chooseModel; while it is null no row is
		// checked, by the equals contract for null. Two equal models would both show checked.
		viewHolder.checkBox_choose_state.setChecked(model.equals(chooseModel));
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the chosen row again keeps it chosen, unlike the toggle in a
				// multi-select list.
				chooseModel = model;
				// Needed so the previously checked row is redrawn unchecked.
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
	 * Returns null if the user has not clicked any row yet.
	 */
	public NCrmClientRepeatNotProcessedClientModel getChooseModel() {
		return chooseModel;
	}

	private class ViewHolder {
		View layout_item;
		View layout_top_line;
		TextView tv_title, tv_content;
		CheckBox checkBox_choose_state;
	}

}
