/*
 * Lists groups of customers that have already been handled. Each row shows a heading picked from
 * the group's result and one child row per customer in the group. getView recycles the outer row
 * through a ViewHolder, and initClients rebuilds the child rows from scratch on every bind. Only
 * child rows handle clicks; each reports its single customer model with TYPE_CLICK_ONEVIEW to the
 * listener set through setPublicClickByTypeListener.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatProcessedClientModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatProcessedForListModel;

import java.util.List;

public class CustomerCheckedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmClientRepeatProcessedForListModel> list;
	private PublicClickByTypeListener publicClickByTypeListener;

	public CustomerCheckedAdapter(Context context, List<NCrmClientRepeatProcessedForListModel> list) {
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
			convertView = inflater.inflate(R.layout.crmnew_layout_customerchecked_listitem, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.tv_title_state = (TextView) convertView.findViewById(R.id.tv_title_state);
			viewHolder.layout_customer_values = (LinearLayout) convertView.findViewById(R.id.layout_customer_values);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NCrmClientRepeatProcessedForListModel model = list.get(position);
		List<NCrmClientRepeatProcessedClientModel> customerList = model.getCrmClientRepeatProcessedClientModelList();
		// Children are rebuilt before the heading is set; a null customer list would throw inside
		// initClients.
		initClients(viewHolder.layout_customer_values, customerList);
		// A result of 2 picks the heading 合并后客户 (customer after merge); any other value shows
		// 不合并客户 (customer not merged).
		if (model.getResult() == 2) {
			viewHolder.tv_title_state.setText("合并后客户");
		} else {
			viewHolder.tv_title_state.setText("不合并客户");
		}
		return convertView;
	}

	private void initClients(LinearLayout layout_customer_values, List<NCrmClientRepeatProcessedClientModel> customerList) {
		// A recycled row still holds the previous group's children, so they are removed first.
		// Without this they would pile up: a row reused from a 3-customer group for a 2-customer
		// group would show 5 entries.
		layout_customer_values.removeAllViews();
		for (int i = 0; i < customerList.size(); i++) {
			final NCrmClientRepeatProcessedClientModel clientModel = customerList.get(i);
			// Each child is inflated fresh on every bind, so no child view is reused and the cost
			// grows with group size.
			View view = LayoutInflater.from(context).inflate(R.layout.crmnew_layout_customerchecked_listitem_item, null);
			TextView title = (TextView) view.findViewById(R.id.tv_title);
			View layout_top_line = view.findViewById(R.id.layout_top_line);
			// The top separator is hidden on every child, not just the first.
			layout_top_line.setVisibility(View.GONE);
			View layout_item = view.findViewById(R.id.layout_item);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			title.setText(clientModel.getName());
			tv_content.setText("业务员：" + clientModel.getInChargeMans());
			// Each child captures its own clientModel, so the listener receives that customer
			// rather than the group model.
			layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (publicClickByTypeListener != null) {
						publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, clientModel, v);
					}
				}
			});
			// Children are appended in list order, so the first customer appears at the top.
			layout_customer_values.addView(view);
		}
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	/**
	 * Holds the heading and the container that initClients fills.
	 */
	private class ViewHolder {
		View layout_item;
		TextView tv_title_state;
		LinearLayout layout_customer_values;
	}

}
