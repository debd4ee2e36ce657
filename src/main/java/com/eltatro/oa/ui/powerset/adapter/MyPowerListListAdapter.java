/*
 * Binds the items of one held right group into rows, each showing the item name and its text.
 * Tapping a row opens a detail screen. Rows reuse their views through a ViewHolder stored in the
 * view tag. A tap starts PowerDetailInfoSeeActivity, putting the item's description under "value"
 * and its name under "title", and launches it with the adapter's context. The items come from the
 * list passed to the constructor, which the outer group adapter supplies for each of its rows.
 */
package com.eltatro.oa.ui.powerset.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.powerset.PowerDetailInfoSeeActivity;
import com.eltatro.oa.util.doman.powerset.MyRightItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 权限设置  已有的权限 中的 listview 的 listview 适配器
 * 
 */
public class MyPowerListListAdapter extends BaseAdapter {

	List<MyRightItemModel> list = new ArrayList<MyRightItemModel>();
	LayoutInflater inflater;
	Context mContext;
	/**
	 * Stored from the constructor, but rows here start the detail activity themselves instead of
	 * calling it.
	 */
	PowerListClickBack clickBack;
	
	public MyPowerListListAdapter(Context context,PowerListClickBack clickBack,List<MyRightItemModel> list)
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
		final MyRightItemModel model = list.get(position);
		holder.tv_itemname.setText(model.getName());
		holder.tv_username.setText(model.getText());
		// A new listener is attached on every bind. Because it captures the final model, a
		// recycled row always opens the item it is currently showing.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PowerDetailInfoSeeActivity.class);
				intent.putExtra("value", model.getDescription());
				intent.putExtra("title", model.getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Refills the held list in place and then triggers the standard BaseAdapter refresh.
	 */
	public void notifyDataSetChanged(List<MyRightItemModel> list){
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
