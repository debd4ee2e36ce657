/*
 * Lists customers for a batch-operation screen, showing each one's short name and tag status name.
 * The adapter owns its list: notifyDataSetChanged(List) replaces the contents and
 * notifyDataSetChangedAppend adds more, and both ignore a null argument. Tapping a row starts
 * CrmCustomerInfoActivtity for that customer with its client id and version as extras.
 */
package com.eltatro.oa.ui.crm.piliang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity;
import com.eltatro.oa.util.doman.crm.CrmClientForBatchOpListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作客户列表适配器
 */
public class CrmPlCustomerAdapter extends BaseAdapter {

	/**
	 * Public and changed only in place by clear and addAll, so a reference taken from outside
	 * keeps seeing the current rows.
	 */
	public  List<CrmClientForBatchOpListModel> list = new ArrayList<CrmClientForBatchOpListModel>();

	public  Context context;

    private LayoutInflater inflater;

	public  CrmPlCustomerAdapter(Context context) {

		this.context = context;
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHodler hodler;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.crm_layout_piliang_customer_listitem, null);
			hodler = new ViewHodler();
			hodler.pl_customer_name = (TextView) contentView.findViewById(R.id.pl_customer_name);
			hodler.pl_customer_tag = (TextView) contentView.findViewById(R.id.pl_customer_tag);
			hodler.pl_customer_user = (TextView) contentView.findViewById(R.id.pl_customer_user);
			hodler.pl_customer_layout = (LinearLayout) contentView.findViewById(R.id.pl_customer_layout);
			contentView.setTag(hodler);
		} else {
			hodler = (ViewHodler) contentView.getTag();
		}

        // Final so the click listener below captures this row's model, not whatever the position
        // points to later.
        final CrmClientForBatchOpListModel model = list.get(position);

		hodler.pl_customer_name.setText(model.getShortName());
        hodler.pl_customer_tag.setText(model.getClientTagStatusName());

        hodler.pl_customer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开客户详情
                Intent intent = new Intent(context,CrmCustomerInfoActivtity.class);
                // Besides the fixed "customer" value, the detail screen gets the id and version
                // taken from the model's client ID.
                intent.putExtra("fenlei", "customer");
                intent.putExtra("modelId", model.getClientID().getId());
                intent.putExtra("modelVersion", model.getClientID().getVersion());
                context.startActivity(intent);
            }
        });

		return contentView;
	}

	public void notifyDataSetChanged(List<CrmClientForBatchOpListModel> list1) {
		if (list1 != null) {
			// Clearing and refilling keeps the same list object; a null argument leaves the old
			// rows and skips the redraw.
			list.clear();
			list.addAll(list1);
			notifyDataSetChanged();
		}
	}

	public void notifyDataSetChangedAppend(List<CrmClientForBatchOpListModel> list1) {
		if (list1 != null) {
			// Adds rows after the existing ones, as for a further page, and redraws once.
			list.addAll(list1);
			notifyDataSetChanged();
		}
	}

	private class ViewHodler {
		// 客户名称
		TextView pl_customer_name;
		// 客户标签状态
		TextView pl_customer_tag;
        //负责人
        TextView pl_customer_user;
		LinearLayout pl_customer_layout;
	}
}
