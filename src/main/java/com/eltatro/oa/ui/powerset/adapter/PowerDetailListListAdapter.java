/*
 * Binds the items of one group in the full right listing. Each row shows the item name with a
 * user-count suffix, plus the item text. Taps are not handled here. They are forwarded through
 * PowerListClickBack with the item id, the row position, and the group type received at
 * construction. The type string also decides whether an item with no users shows a zero suffix.
 */
package com.eltatro.oa.ui.powerset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.powerset.RightItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 权限设置  详细权限 中的 listview 的 listview 适配器
 * 
 */
public class PowerDetailListListAdapter extends BaseAdapter {

	List<RightItemModel> list = new ArrayList<RightItemModel>();
	LayoutInflater inflater;
	Context mContext;
	PowerListClickBack clickBack;
	/**
	 * Holds the owning group's id as a string. It is compared with "3" in getView and passed back
	 * on every click.
	 */
	String type = "";
	String typename = "";
	
	public PowerDetailListListAdapter(Context context,PowerListClickBack clickBack,List<RightItemModel> list,String type,String typename)
	{
		this.mContext = context;
		this.clickBack = clickBack;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.typename = typename;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.powerset_layout_main_listitem_listitem, null);
			holder = new ViewHolder();
			holder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_itemname);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final RightItemModel model = list.get(position);
		// How the suffix is chosen. A count above zero is appended, so a count of 5 gives the name
		// followed by "(5人)". A count of zero or less appends "(0人)", except when type is "3", in
		// which case nothing is appended.
		holder.tv_itemname.setText(model.getName()+((model.getUserCount()>0)?"("+model.getUserCount()+"人)":type.equals("3")?"":"(0人)"));
		holder.tv_username.setText(model.getText());
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, taps do nothing. The position passed is the one captured
				// at bind time, which is the row's current position because the listener is
				// replaced on every bind.
				if(clickBack!=null){
					clickBack.onPowerClickBack(model.getId()+"",position,type,model.getName()); 
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Refills the held list in place and then triggers the standard BaseAdapter refresh.
	 */
	public void notifyDataSetChanged(List<RightItemModel> list){
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView tv_itemname;
		TextView tv_username;
		LinearLayout layout_item;
	}
}
