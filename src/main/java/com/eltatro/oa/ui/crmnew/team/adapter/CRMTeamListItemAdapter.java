/*
 * Binds each team entry to a recycled row that shows the team's name, its joined header names and
 * its member count. Taps and long presses on the row go to one listener that is set from outside.
 * The first time a row view is inflated, getView builds a ViewHolder and stores it as the view's
 * tag. Later calls on a recycled view only fetch that holder, then rebind the text and the
 * listeners.
 */
package com.eltatro.oa.ui.crmnew.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmGroupForListModel;

import java.util.List;

/**
 * 团队适配器
 */
public class CRMTeamListItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is kept as passed, not copied; getCount and getView read it directly, so changes to
	 * it appear once the adapter is notified.
	 */
	private List<NCrmGroupForListModel> list;

	public CRMTeamListItemAdapter(Context context,
			List<NCrmGroupForListModel> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.crmnew_layout_crmteam_listitem, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);

			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_chargename = (TextView) convertView
					.findViewById(R.id.tv_chargename);
			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final NCrmGroupForListModel model = list.get(position);

		viewHolder.tv_name.setText(model.getName());
		// Header names are joined with a comma, e.g. a header list of A and B gives 团队负责人:A,B; a
		// null list gives just the prefix.
		viewHolder.tv_chargename.setText("团队负责人:"
				+ CRMNewPublicMethod.getStrFromStrings(model.getHeaderList(), ","));
		viewHolder.tv_number.setText("(" + model.getUserCount() + "人)");

		// Listeners are set again on every bind because the row may be recycled, so each new
		// listener captures this position's model; while no listener is set, taps are ignored.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});

		viewHolder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, model, v);
				}
				// Returning true consumes the long press, so the plain click listener does not
				// also fire for it.
				return true;
			}
		});

		return convertView;
	}

	private class ViewHolder {

		View layout_item;
		TextView tv_name;
		TextView tv_chargename;
		TextView tv_number;
	}
	
	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

}
