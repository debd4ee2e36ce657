/*
 * Feeds a list where each row is one group of customers found to share contacts, showing up to
 * three of the group's customers and a summary line about the shared contacts. getView reuses row
 * views through a ViewHolder stored in the view's tag and fills them from the
 * NCrmClientRepeatNotProcessedForListModel at that position. It also wires a row click that hands
 * the whole group model to the listener from setPublicClickByTypeListener. The constructor keeps
 * the list by reference, so callers' changes to it show after notifyDataSetChanged.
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
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedContactModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedForListModel;

import java.util.List;

public class CustomerCheckAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing data read directly by getCount, getItem and getView, so it must not be null when the
	 * list is drawn.
	 */
	private List<NCrmClientRepeatNotProcessedForListModel> list;
	/**
	 * Optional; while it is null, row clicks do nothing.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;

	public CustomerCheckAdapter(Context context, List<NCrmClientRepeatNotProcessedForListModel> list) {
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
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only when a new row is inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_customercheck_listitem, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.layout_customer1 = convertView.findViewById(R.id.layout_customer1);
			viewHolder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
			viewHolder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
			viewHolder.layout_customer2 = convertView.findViewById(R.id.layout_customer2);
			viewHolder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
			viewHolder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
			viewHolder.layout_customer3 = convertView.findViewById(R.id.layout_customer3);
			viewHolder.tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
			viewHolder.tv_content3 = (TextView) convertView.findViewById(R.id.tv_content3);
			viewHolder.tv_contact_content = (TextView) convertView.findViewById(R.id.tv_contact_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NCrmClientRepeatNotProcessedForListModel model = list.get(position);
		List<NCrmClientRepeatNotProcessedClientModel> customerList = model.getCrmClientRepeatNotProcessedClientModelList();
		// The group's customer count decides how many of the three slots appear and supplies the
		// number in the summary text; a null customer list would throw here.
		int customerList_size = customerList.size();
		{// 客户信息
			// All three slots are hidden first because a recycled row may still show slots from a
			// larger group. The nested checks then reveal slots 1, 2 and 3 in order, so a group of
			// 2 shows slots 1 and 2, and a group of 5 shows only the first three.
			viewHolder.layout_customer1.setVisibility(View.GONE);
			viewHolder.layout_customer2.setVisibility(View.GONE);
			viewHolder.layout_customer3.setVisibility(View.GONE);
			if (customerList_size > 0) {
				viewHolder.layout_customer1.setVisibility(View.VISIBLE);
				viewHolder.tv_title1.setText(customerList.get(0).getName());
				// Content is the prefix 业务员： (salesperson) followed by whatever getInChargeMans
				// returns.
				viewHolder.tv_content1.setText("业务员：" + customerList.get(0).getInChargeMans());
				if (customerList_size > 1) {
					viewHolder.layout_customer2.setVisibility(View.VISIBLE);
					viewHolder.tv_title2.setText(customerList.get(1).getName());
					viewHolder.tv_content2.setText("业务员：" + customerList.get(1).getInChargeMans());
					if (customerList_size > 2) {
						viewHolder.layout_customer3.setVisibility(View.VISIBLE);
						viewHolder.tv_title3.setText(customerList.get(2).getName());
						viewHolder.tv_content3.setText("业务员：" + customerList.get(2).getInChargeMans());
					}
				}
			}
		}
		{// 联系人信息
			// The summary is built as the customer count with a shared-contact phrase, then the
			// contacts in parentheses, then 可能重复 (may be duplicates).
			StringBuffer contact_content = new StringBuffer("");
			// Beyond three customers only three slots are visible, so 等 (etc.) goes in front; for
			// example, 5 customers give 等5个客户有相同的联系人.
			if (customerList_size > 3) {
				contact_content.append("等");
			}
			contact_content.append(customerList_size + "个客户有相同的联系人");
			contact_content.append("(");
			List<NCrmClientRepeatNotProcessedContactModel> contactList = model.getCrmClientRepeatNotProcessedContactModelList();
			// The first contact is written as name, a space and mobile phone, and each later
			// contact follows a slash, so two contacts give the first entry, a slash, then the
			// second.
			for (int i = 0; i < contactList.size(); i++) {
				if (i == 0) {
					contact_content.append(contactList.get(i).getName() + " " + contactList.get(i).getMobilePhone());
				} else {
					contact_content.append("/" + contactList.get(i).getName() + contactList.get(i).getMobilePhone());
				}
			}
			contact_content.append(")");
			contact_content.append("可能重复");
			viewHolder.tv_contact_content.setText(contact_content.toString());
		}
		// The click handler is attached on every bind so it captures this position's model. The
		// listener field is read at click time, so a listener set after binding still takes
		// effect.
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

	/**
	 * Caches each row's child views so repeated binds skip the lookups.
	 */
	private class ViewHolder {
		View layout_item;
		View layout_customer1, layout_customer2, layout_customer3;
		TextView tv_title1, tv_content1;
		TextView tv_title2, tv_content2;
		TextView tv_title3, tv_content3;
		TextView tv_contact_content;
	}

}
