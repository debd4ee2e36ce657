/*
 * Binds nearby-customer models to list rows, showing each one's name, place name and distance
 * text. Row taps go to an optional PublicClickByTypeListener with TYPE_CLICK and that row's model.
 * The adapter keeps the list reference it is given, so callers change that list and then call
 * notifyDataSetChanged.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForNearbyModel;

import java.util.List;

public class AroundCustomerListAdapter extends BaseAdapter {

	private Context context;
	private List<NCrmClientForNearbyModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener publicClickByTypeListener;

	public AroundCustomerListAdapter(Context context, List<NCrmClientForNearbyModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when none is given for reuse; its views are cached in a
		// ViewHolder tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.crmnew_layout_aroundcustomer_listitem, null);
			viewHolder.layout_item = convertView
					.findViewById(R.id.layout_item);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_right = (TextView) convertView
					.findViewById(R.id.tv_right);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final NCrmClientForNearbyModel model = list.get(position);
		viewHolder.tv_title.setText(model.getName());
		viewHolder.tv_content.setText(model.getPlaceName());
		viewHolder.tv_right.setText(model.getDistanceDescription());
		// Set on every bind because a recycled row must report its current position's model, not
		// the one it showed before.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AroundCustomerListAdapter.this.notifyDataSetChanged();
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, view);
				}
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		View layout_item;
		TextView tv_title;
		TextView tv_right;
		TextView tv_content;
	}

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

}
