/*
 * Shows every right group in the full right listing, one row per group. Each row holds an inner
 * ListView bound to a new PowerDetailListListAdapter built from that group's items. The group id,
 * turned into a string, becomes the inner adapter's type, and the group name becomes its type
 * name. The shared click callback travels with them, so taps on inner items report which group
 * they came from. Rows reuse their views through a ViewHolder in the view tag.
 */
package com.eltatro.oa.ui.powerset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.powerset.RightForListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 权限设置  详细权限 中的  listview 适配器
 * 
 */
public class PowerDetailListAdapter extends BaseAdapter {

	List<RightForListModel> list = new ArrayList<RightForListModel>();
	LayoutInflater inflater;
	Context mContext;
	PowerListClickBack clickBack;
	
	public PowerDetailListAdapter(Context context,PowerListClickBack clickBack,List<RightForListModel> list)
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
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.powerset_layout_main_listitem, null);
			holder = new ViewHolder();
			holder.listview = (ListView) convertView.findViewById(R.id.listView1);
			holder.tv_titlename = (TextView) convertView.findViewById(R.id.tv_titlename);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final RightForListModel model = list.get(position);
		// Same header rule as the held-rights list: id 1 shows no title, and any other id shows
		// the group name.
		if(model.getId()==1){
			holder.tv_titlename.setVisibility(View.GONE);
		}else{
			holder.tv_titlename.setVisibility(View.VISIBLE);
			holder.tv_titlename.setText(model.getName());
		}
		
		// There is no empty-state branch here: the group's item list goes straight to the inner
		// adapter. The expression model.getId()+"" turns, for example, id 3 into type "3".
		holder.listview.setAdapter(new PowerDetailListListAdapter(mContext, clickBack,model.getRightItemModelList(),model.getId()+"",model.getName()));
		return convertView;
	}
	
	/**
	 * Clears and refills the held list in place, then asks the list view to redraw.
	 */
	public void notifyDataSetChanged(List<RightForListModel> list){
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		ListView listview;
		TextView tv_titlename;
	}
}
