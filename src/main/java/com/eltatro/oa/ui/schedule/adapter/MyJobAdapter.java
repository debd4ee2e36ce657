/*
 * Backs a list view of job rows, each showing a title and a type name, with a checkbox that
 * mirrors the model's isCheck flag. The backing list is either replaced or appended to, and a
 * data-changed notification follows each change. Tapping a row flips isCheck and redraws, unless
 * the job is marked as already added. getCheckShowList then collects the checked jobs from the
 * same list the rows are drawn from.
 */
package com.eltatro.oa.ui.schedule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.schedule.MyJobModel;

import java.util.ArrayList;
import java.util.List;

public class MyJobAdapter extends BaseAdapter {


	/**
	 * Stays null until a list is passed in, appended to or requested, so every reader checks for
	 * null first.
	 */
	List<MyJobModel> showList;
	Context context ;
	
	public MyJobAdapter (Context context,List<MyJobModel> showListNew ) {
		this.context = context ;
		this.showList = showListNew ;
	}
	
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list also show
	 * here.
	 */
	public void notifyDataSetChanged(List<MyJobModel> showListNew){
		this.showList = showListNew ;
		notifyDataSetChanged();
	}
	
	/**
	 * Creates the backing list first if none is set, so appending works before any list has been
	 * given.
	 */
	public void notifyAppendDataSetChanged(List<MyJobModel> listMyTask){
		
		if(this.showList==null){
			this.showList = new ArrayList<MyJobModel>();
		}
		
		this.showList.addAll(listMyTask);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return showList==null?0:showList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's looked-up views and is stored as the row's tag, so a recycled row skips the
	 * findViewById calls.
	 */
	class ViewHolder {

		TextView tv_job_content;
		TextView tv_job_type;
		CheckBox check_job_select;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.schedule_list_item_myjob, null);

			viewHolder.tv_job_type = ((TextView) convertView
					.findViewById(R.id.tv_job_type));
			viewHolder.tv_job_content = ((TextView) convertView
					.findViewById(R.id.tv_job_content));

			viewHolder.check_job_select = ((CheckBox) convertView
					.findViewById(R.id.check_job_select));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// showList is non-null here because rows are only requested for positions below getCount,
		// which is zero for a null list.
		final MyJobModel model = showList.get(position);
		viewHolder.tv_job_content.setText(model.getTitle());
		viewHolder.tv_job_type.setText(model.getTypeName());
		viewHolder.check_job_select.setChecked(model.isCheck);

		// Taps pass through to the row's own listener, so isCheck changes only through the model
		// and never through the checkbox alone.
		viewHolder.check_job_select.setClickable(false);
		
		// Jobs that were already added are shown struck through
		if(model.isHasAdded()){
			viewHolder.tv_job_content.setPaintFlags(viewHolder.tv_job_content.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.tv_job_type.setPaintFlags(viewHolder.tv_job_type.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			// Recycled rows keep the previous item's paint flags, so the strike-through is cleared
			// explicitly, keeping the other paint flags.
			viewHolder.tv_job_content.setPaintFlags(viewHolder.tv_job_content.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.tv_job_type.setPaintFlags(viewHolder.tv_job_type.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// A new listener is set on each bind because a recycled row must act on the model at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!model.isHasAdded()){
					if (model.isCheck) {
						model.isCheck = false;
					} else {
						model.isCheck = true;
					}	
					notifyDataSetChanged();
				}else{
					T.showShort(context, "该工作已经添加过，不能重复添加");
				}
			}
		});

		return convertView;
	}
	

	/**
	 * Never returns null, and the list it creates becomes the adapter's own, so later appends go
	 * to that same list.
	 */
	public List<MyJobModel> getShowList() {
		if(showList==null){
			showList = new ArrayList<MyJobModel>();
		}
		return showList;
	}
	
	
	/**
	 * Returns null when no list is set, otherwise a new list of the checked jobs in display order;
	 * for three jobs with only the second checked, it holds just that one.
	 */
	public List<MyJobModel> getCheckShowList(){
		
		List<MyJobModel> listCheck = null;	
		
		if(showList==null){
			return listCheck;
		}
		 listCheck = new ArrayList<MyJobModel>();
		
		for (int i = 0; i < showList.size(); i++) {
			if(showList.get(i).isCheck){
				listCheck.add(showList.get(i));
			}
		}
		return listCheck;
	}
	
}
