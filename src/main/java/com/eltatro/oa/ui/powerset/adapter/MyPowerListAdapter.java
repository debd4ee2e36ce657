/*
 * Shows the rights the current user already holds, one row per right group. Each row contains its
 * own inner ListView of granted items. If a group has no items, the row shows a warning line
 * instead. Rows reuse their inflated views through a ViewHolder kept in the view tag. Every bind
 * builds a fresh MyPowerListListAdapter for the inner list and passes it the same context and
 * click callback. New data arrives through notifyDataSetChanged(List), which copies the items into
 * the held list and refreshes.
 */
package com.eltatro.oa.ui.powerset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.powerset.MyRightForListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 权限设置  已有的权限 中的  listview 适配器
 * 
 */
public class MyPowerListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with its argument, so the adapter reads the
	 * caller's list object directly for count and rows.
	 */
	List<MyRightForListModel> list = new ArrayList<MyRightForListModel>();
	LayoutInflater inflater;
	Context mContext;
	/**
	 * Not used by the rows here; it is only handed on to each inner adapter.
	 */
	PowerListClickBack clickBack;
	
	public MyPowerListAdapter(Context context,PowerListClickBack clickBack,List<MyRightForListModel> list)
	{
		this.mContext = context;
		this.clickBack = clickBack;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up child views only for a brand new row. Recycled rows reuse the holder
		// saved in their tag, which is why every branch below sets visibility explicitly.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.powerset_layout_main_listitem, null);
			holder = new ViewHolder();
			holder.listview = (ListView) convertView.findViewById(R.id.listView1);
			holder.tv_titlename = (TextView) convertView.findViewById(R.id.tv_titlename);
			holder.layout_warn = (LinearLayout) convertView.findViewById(R.id.layout_warn);
			holder.tv_warntxt = (TextView) convertView.findViewById(R.id.tv_warntxt);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final MyRightForListModel model = list.get(position);
		// A group with id 1 hides its title header; any other id shows its name there.
		if(model.getId()==1){
			holder.tv_titlename.setVisibility(View.GONE);
		}else{
			holder.tv_titlename.setVisibility(View.VISIBLE);
			holder.tv_titlename.setText(model.getName());
		}
		
		// A null item list and an empty one both take the warning branch. For example, a group
		// with zero items hides the inner list and shows a fixed prefix followed by the group
		// name.
		if(model.getMyRightItemModelList()!=null&&model.getMyRightItemModelList().size()>0){
			holder.listview.setVisibility(View.VISIBLE);
			holder.layout_warn.setVisibility(View.GONE);
			holder.listview.setAdapter(new MyPowerListListAdapter(mContext,clickBack,model.getMyRightItemModelList()));
		}else{
			holder.listview.setVisibility(View.GONE);
			holder.layout_warn.setVisibility(View.VISIBLE);
			holder.tv_warntxt.setText("您没有"+model.getName());
		}
		
		return convertView;
	}
	
	public void notifyDataSetChanged(List<MyRightForListModel> list){
		// Clears and refills the held list instead of swapping the reference, so the list object
		// held since construction stays the one the adapter reads.
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		ListView listview;
		TextView tv_titlename;
		LinearLayout layout_warn;
		TextView tv_warntxt;
	}
}
