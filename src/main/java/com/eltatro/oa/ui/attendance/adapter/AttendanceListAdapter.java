/*
 * Feeds a plain ListView with attendance rows, one per element of a private copy of the caller's
 * list. notifyDataSetChanged(List) replaces that copy and redraws. Each row is inflated from
 * attendance_main_list_item once. The AttendanceViewHolder built for it is stored in the view's
 * tag, so a recycled row skips the findViewById lookups.
 */
package com.eltatro.oa.ui.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.attendance.adapter.viewholder.AttendanceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AttendanceListAdapter extends BaseAdapter
{
	
	private Context mContext;
	private List mList = new ArrayList();
	
	public AttendanceListAdapter(Context context, List list )
	{
		this.mContext = context;
		mList.clear();
		// Throws NullPointerException on a null list. The raw List type accepts elements of any
		// type.
		mList.addAll( list );
	}
	
	//更新ListView数据时使用
	public void notifyDataSetChanged(List<Object> list)
	{
		if( mList == null )
		{
			mList = new ArrayList();
		}
		
		// A null list keeps the old rows and does not redraw. An empty list clears them all.
		if( list != null )
		{
			mList.clear();
			mList.addAll( list );
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get( position );
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or the list is
		// replaced.
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
		AttendanceViewHolder viewholder;  
        // Lookups run only when there is no row to recycle. Otherwise the holder comes from
        // getTag.
        if(convertView == null){  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_main_list_item, null);  
            viewholder = new AttendanceViewHolder();
            
            
            viewholder.layout_shangban = (LinearLayout)convertView.findViewById( R.id.layout_shangban );
        	viewholder.tv_shangban_time = (TextView)convertView.findViewById( R.id.tv_shangban_time );
        	viewholder.tv_shangban_state = (TextView)convertView.findViewById( R.id.tv_shangban_state );
        	viewholder.layout_xiaban = (LinearLayout)convertView.findViewById( R.id.layout_xiaban );
        	viewholder.tv_xiaban_time = (TextView)convertView.findViewById( R.id.tv_xiaban_time );
        	viewholder.tv_xiaban_state = (TextView)convertView.findViewById( R.id.tv_xiaban_state );
        	viewholder.layout_warn = (LinearLayout)convertView.findViewById( R.id.layout_warn );
        	viewholder.tv_warn_content = (TextView)convertView.findViewById( R.id.tv_warn_content );
        	viewholder.tv_item_time = (TextView)convertView.findViewById( R.id.tv_item_time );
            
            convertView.setTag(viewholder);  
        }else{  
            viewholder = (AttendanceViewHolder)convertView.getTag();  
  
        }  
        
        
		return convertView;

	}

}
