/*
 * Drives a single-choice list of NCrmDynamicModel entries, one row per element, each showing the
 * element's toString() as its title. The chosen row is tracked only by its index in
 * choosePosition, and getView ticks the checkbox of the row whose position matches. Tapping a row
 * stores its position, redraws the list so only that row stays ticked, and then passes the tapped
 * model to the listener, if one has been set. Because the selection is kept by index, replacing or
 * reordering the list leaves the tick on the same position.
 */
package com.eltatro.oa.ui.crmnew.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmDynamicModel;

import java.util.List;

public class MonthNewSaleRecordListAdapter extends BaseAdapter {
	private class ViewHolder {
		View layout_item;
		CheckBox checkBox_choose_state;
		TextView tv_title, tv_content;
	}

	private Context context;
	private LayoutInflater inflater;
	private List<NCrmDynamicModel> list;
	/**
	 * A value of -1 matches no row position, so no checkbox is ticked until a row is tapped.
	 */
	private int choosePosition = -1;
	private PublicClickByTypeListener publicClickByTypeListener;

	public MonthNewSaleRecordListAdapter(Context context, List<NCrmDynamicModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// Inflation and view lookups happen only when Android supplies no recycled row; a recycled
		// row brings its holder back through its tag.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_customerchoose_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.checkBox_choose_state = (CheckBox) contentView.findViewById(R.id.checkBox_choose_state);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final NCrmDynamicModel model = list.get(position);
		// The check state is set on every bind, because a recycled row may still show the tick
		// from the position it displayed before.
		viewHolder.checkBox_choose_state.setChecked(position == choosePosition);
		String title = model.toString();
		viewHolder.tv_title.setText(title);
		// A new listener is attached on each bind so that it captures this call's position and
		// model; a recycled row then reports the item it currently shows.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				choosePosition = position;
				// This re-runs getView for the visible rows, which clears the tick on the row
				// chosen before.
				notifyDataSetChanged();
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, paramView);
				}
			}
		});
		return contentView;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
