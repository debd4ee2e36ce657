/*
 * Feeds an ExpandableListView with attendance rows. A private copy of the caller's list supplies
 * one group per element, and notifyDataSetChanged(List) replaces that copy and redraws. Group rows
 * come from attendance_main_list_group_item. Child rows come from attendance_main_list_item, with
 * an AttendanceViewHolder kept in the view's tag. getChildrenCount reports zero for every group,
 * so the list only asks for group views.
 */
package com.eltatro.oa.ui.attendance.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.attendance.adapter.viewholder.AttendanceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AttendanceExpListAdapter extends BaseExpandableListAdapter
{
	
	private Context mContext;
	/**
	 * The adapter owns this copy. Later edits to the caller's list do not show here until that
	 * list is passed in again.
	 */
	private List<Object> mList = new ArrayList<Object>();
	
	public AttendanceExpListAdapter(Context context, List<Object> list )
	{
		this.mContext = context;
		mList.clear();
		// addAll throws NullPointerException on a null list, so the constructor needs a non-null
		// list. An empty list gives zero groups.
		mList.addAll( list );
		
	}
	
	//更新ListView数据时使用
	public void notifyDataSetChanged(List<Object> list)
	{
		if( mList == null )
		{
			mList = new ArrayList<Object>();
		}
		
		// A null list keeps the current data and does not redraw. An empty list clears every
		// group.
		if( list != null )
		{
			mList.clear();
			mList.addAll( list );
			// Calls the inherited no-argument notifyDataSetChanged, which this overload wraps.
			this.notifyDataSetChanged();
		}
	}

	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		AttendanceViewHolder viewholder;  
        // Only a freshly inflated row has its views looked up and its time text styled. A recycled
        // row gets its holder back from the tag set below.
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
        	
        	// getDimension 返回像素值
        	viewholder.tv_item_time.setTextSize( TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension( R.dimen.sp_12 ) );
        	viewholder.tv_item_time.setTextColor( mContext.getResources().getColor( R.color.schedule_list_time ) );
        	
        	convertView.setTag(viewholder);  
        }else{  
        	viewholder = (AttendanceViewHolder)convertView.getTag();  
  
        }  
        
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get( groupPosition );
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is just the position, which is why hasStableIds returns false. After the list is
		// replaced, an id names whatever now sits at that position.
		return groupPosition;
	}
	
	
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// Inflates a new group row on every call; convertView is not reused here.
		View view = LayoutInflater.from(mContext).inflate(R.layout.attendance_main_list_group_item, null) ;
        TextView tv_item_name = (TextView)view.findViewById( R.id.tv_item_dept_time );
        
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {  
        return false;  
    }  

}
