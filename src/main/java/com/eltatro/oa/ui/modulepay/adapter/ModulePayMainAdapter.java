/*
 * Binds a list of SaModuleListModel entries to list rows, and reuses inflated rows through a
 * ViewHolder kept in each row's tag. getView fills in the name and description and colours the
 * description by status. It also adds a top divider and top padding for the entry whose id is 3,
 * and hides the bottom divider on the final row. A tap on a row is passed, with that row's model,
 * to the listener given to setListener; if none is set, taps do nothing.
 */
package com.eltatro.oa.ui.modulepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.modulepay.SaModuleListModel;

import java.util.List;

public class ModulePayMainAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SaModuleListModel> list;
	/**
	 * This is null until setListener is called. The click handler reads it only when a tap
	 * happens, so a listener set after the rows are drawn still works.
	 */
	PublicClickByTypeListener listener;

	public ModulePayMainAdapter(Context context, List<SaModuleListModel> list) {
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
			convertView = inflater.inflate(R.layout.modulepay_layout_main_listitem, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.tv_module_name = (TextView) convertView.findViewById(R.id.tv_module_name);
			viewHolder.tv_module_content = (TextView) convertView.findViewById(R.id.tv_module_content);
			viewHolder.layout_bottom_line = convertView.findViewById(R.id.layout_bottom_line);
			viewHolder.layout_top_line = convertView.findViewById(R.id.layout_top_line);
			// The holder is kept in the tag so that a recycled row, which arrives as convertView,
			// skips inflation and the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SaModuleListModel model = list.get(position);

		viewHolder.tv_module_name.setText(model.getName());

		viewHolder.tv_module_content.setText(model.getDescription());

		// Status 3 picks c_de3e19, status 2 picks c_e89300, and any other value picks c_666666.
		// Every branch sets a colour, because a recycled row would otherwise keep the colour of
		// the row it last showed.
		viewHolder.tv_module_content.setTextColor(model.getStatus() == 3 ? context.getResources().getColor(
				R.color.c_de3e19) : model.getStatus() == 2 ? context.getResources().getColor(R.color.c_e89300)
				: context.getResources().getColor(R.color.c_666666));

		// Both branches reset the visibility and the padding, since a recycled row may still carry
		// the other state.
		if (model.getId() == 3) {
			viewHolder.layout_top_line.setVisibility(View.VISIBLE);
			convertView.setPadding(0, (int) context.getResources().getDimension(R.dimen.dp15), 0, 0);
		} else {
			viewHolder.layout_top_line.setVisibility(View.GONE);
			convertView.setPadding(0, 0, 0, 0);
		}

		// With four entries, only position 3 hides its bottom line.
		if (position == list.size() - 1) {
			viewHolder.layout_bottom_line.setVisibility(View.GONE);
		} else {
			viewHolder.layout_bottom_line.setVisibility(View.VISIBLE);

		}

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView tv_module_name, tv_module_content;
		View layout_bottom_line;
		View layout_top_line;
		View layout_item;
	}

	public void setListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}

}
