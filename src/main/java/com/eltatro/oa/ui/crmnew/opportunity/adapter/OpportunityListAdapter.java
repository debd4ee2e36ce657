/*
 * Binds opportunity models to list rows, showing the title, customer name, amount, deal time and
 * sale state. It reads the list it was given without copying it, so the owner changes that list
 * and then calls notifyDataSetChanged. Rows are recycled through a ViewHolder stored in the view
 * tag. A tap on a row's item layout passes the row's model, with TYPE_CLICK, to the listener if
 * one is set.
 */
package com.eltatro.oa.ui.crmnew.opportunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListModel;

import java.util.List;

public class OpportunityListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference and shared with the caller.
	 */
	private List<NCrmOpportunityForListModel> list;
	 private PublicClickByTypeListener publicClickByTypeListener;
	public OpportunityListAdapter(Context ctx, List<NCrmOpportunityForListModel> list)
	{
		context = ctx;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A row is inflated and its views looked up only when no recycled view is passed in; a
		// recycled view reuses the holder from its tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_opportunity_listitem, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_customername = (TextView) convertView.findViewById(R.id.tv_customername);
			holder.tv_opprotunitymoney = (TextView) convertView.findViewById(R.id.tv_opprotunitymoney);
			holder.tv_dealtime = (TextView) convertView.findViewById(R.id.tv_dealtime);
			holder.tv_salestate = (TextView) convertView.findViewById(R.id.tv_salestate);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final NCrmOpportunityForListModel model = list.get(position);

		holder.tv_customername.setText(model.getClientName());
		holder.tv_dealtime.setText(TimeUtil.formatTime2(model.getDealDate()));
		holder.tv_salestate.setText(model.getSellStatusName());
		// The amount is converted with StringHelper.getDouble and made into text by concatenating
		// it with an empty string.
		holder.tv_opprotunitymoney.setText(""+ StringHelper.getDouble(model.getMoney()));
		holder.tv_title.setText(model.getName());
		// The listener is set again on every bind so that a recycled row reports its current
		// model, not the one it showed before.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener, taps on a row do nothing.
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

	private class ViewHolder
	{
		TextView tv_title;
		TextView tv_level;
		TextView tv_customername;
		TextView tv_opprotunitymoney;
		TextView tv_dealtime;
		TextView tv_salestate;
		View layout_item;
	}

}
