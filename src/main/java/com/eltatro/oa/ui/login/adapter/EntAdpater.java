/*
 * Fills list rows with enterprise data. Each row shows an Ent4ThirdModel's name, admin name and
 * member count. Row views are cached in a ViewHolder kept in each row's tag and reused on recycle.
 * setList swaps the data silently, while updateListView swaps it, turns null into an empty list
 * and refreshes.
 */
package com.eltatro.oa.ui.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.adapter.BaseListAdapter;
import com.eltatro.oa.util.doman.login.Ent4ThirdModel;

import java.util.ArrayList;
import java.util.List;

public class EntAdpater  extends BaseListAdapter {

	private  Context mContext ;
	private  List<Ent4ThirdModel> entList;
	
	/**
	 * A single shared field, reassigned on every getView call, so it only holds the holder of the
	 * row being built.
	 */
	private ViewHolder holder = null;
	
	
	public EntAdpater(Context context, List<Ent4ThirdModel> list){
		mContext = context;
		entList = list;
	}
	
 

	  @Override
	public int getCount() {
	  
		// A null list shows as zero rows instead of failing.
		return (entList==null)? 0: entList.size() ;
	}

	@Override
	public Object getItem(int position) {

		return entList.get(position);
	}

	@Override
	public long getItemId(int position) {
	 
		return position;
	}

	 
	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Ent4ThirdModel ent4third = entList.get(position);
		// New rows are inflated and their three TextViews cached. Recycled rows get the cached
		// views back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_ent_view, null);
		 		
			holder.ent_name = (TextView) convertView.findViewById(R.id.ent_name);
			holder.ent_res_name = (TextView) convertView.findViewById(R.id.ent_res_name);
			holder.ent_member_num = (TextView) convertView.findViewById(R.id.ent_member_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
	  

		//上面是取出对应数据列表中选中的数据
		//以下是更新对应的界面，用来显示数据
		holder.ent_name.setText(ent4third.getEntName());
		holder.ent_res_name.setText(ent4third.getEntAdminName());
 		holder.ent_member_num.setText(ent4third.getTotalCount());

		return convertView;
	}
	 
	 
	  static class ViewHolder {
		     public TextView ent_name;
		     public TextView ent_res_name;
		     public TextView ent_member_num;
		     
	  }
	  
		/**
		 * Does not call notifyDataSetChanged, so the list on screen keeps showing the old data
		 * until a refresh.
		 */
		public void setList(List<Ent4ThirdModel> list) {
			entList = list;
		}
		
		
        public void updateListView(List<Ent4ThirdModel> list){
        	
        	// Null is replaced with an empty list so getItem and getView never read a null list.
        	if(list==null){
        		entList = new ArrayList<Ent4ThirdModel>() ;
        	}
        	else  entList = list;
     		notifyDataSetChanged();
     	}
		 
		
 	 
	 
}
