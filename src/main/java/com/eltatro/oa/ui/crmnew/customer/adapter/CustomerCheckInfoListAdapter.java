/*
 * Lists customer models, one row per NCrmClientRepeatNotProcessedClientModel, showing its name and
 * salesperson text. getView recycles rows through a ViewHolder kept in the view tag. A row click
 * passes that row's model with TYPE_CLICK to the listener from setPublicClickByTypeListener.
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
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedClientModel;

import java.util.List;

public class CustomerCheckInfoListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmClientRepeatNotProcessedClientModel> list;
	/**
	 * Read at click time; while it is null, clicks do nothing.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;

	public CustomerCheckInfoListAdapter(Context context, List<NCrmClientRepeatNotProcessedClientModel> list) {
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
		// New rows are inflated and their child views looked up once; after that the holder rides
		// in the tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_customercheckinfo_listitem, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.layout_top_line = convertView.findViewById(R.id.layout_top_line);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The separator line is hidden on the first row only and shown again when a recycled view
		// lands lower down, so list order decides which row has no top line.
		viewHolder.layout_top_line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		final NCrmClientRepeatNotProcessedClientModel model = list.get(position);
		viewHolder.tv_title.setText(model.getName());
		// The prefix 业务员： (salesperson) is followed by the getInChargeMans value.
		viewHolder.tv_content.setText("业务员：" + model.getInChargeMans());
		// Rebound on every getView so a recycled row reports its current model, not the one it
		// showed before.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

	private class ViewHolder {
		View layout_item;
		View layout_top_line;
		TextView tv_title, tv_content;
	}

}
