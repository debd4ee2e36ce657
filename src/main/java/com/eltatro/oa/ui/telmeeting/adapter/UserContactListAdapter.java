/*
 * Backs a checkable list of meeting-attendee candidates, one row per entry with a name and a
 * checkbox. Tapping a row toggles its entry in chooseList. setChooseList and
 * notifyChooseDataRemoveSetChanged also change that list, and every change hands the same list
 * instance to the ChooseDataChangeListener. Section indexing is stubbed and reports no sections.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.adapter.BaseListAdapter;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;

import java.util.ArrayList;
import java.util.List;

public class UserContactListAdapter extends BaseListAdapter  implements SectionIndexer {
	
	private ArrayList<MeetingAttendForAddModel> list = null;
	/**
	 * Holds references to objects from list; getView decides each checkbox with contains, so a row
	 * shows as chosen only while an equal object is in this list.
	 */
	private ArrayList<MeetingAttendForAddModel> chooseList = new ArrayList<MeetingAttendForAddModel>();
	private EditText searchEdit;
	private ChooseDataChangeListener listener;
	
	public void setSearchEdit(EditText searchEdit) {
		this.searchEdit = searchEdit;
	}
	
	public UserContactListAdapter(Context mContext, ArrayList<MeetingAttendForAddModel> list) {
	    this.mContext = mContext;
		this.list = list;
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
		return position;
	}
	
	/**
	 * Swaps the backing list and redraws; chooseList is kept as it is, even if its entries are no
	 * longer in the new list.
	 */
	public void notifyDataSetChanged(ArrayList<MeetingAttendForAddModel> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Selects rows by phone: each row whose phone equals the phone of an entry in choose is
	 * appended, e.g. rows with phones A, B and choose holding A add the A row. Existing selections
	 * are kept and not checked for duplicates. Every row in list must have a non-null phone.
	 */
	public void setChooseList(List<MeetingAttendForAddModel> choose){
		for (MeetingAttendForAddModel m : list) {
			for (MeetingAttendForAddModel c : choose) {
				if(m.getPhone().equals(c.getPhone())){
					chooseList.add(m);
				}
			}
		}
		notifyDataSetChanged();
		if (listener != null) {
			listener.onDataChange(chooseList);
		}
	}
	
	public void SetChooseDataChangeListener(ChooseDataChangeListener listener){
		this.listener = listener;
	}
	/**
	 * Does nothing unless the item is currently chosen, so removing an unselected item triggers
	 * neither a redraw nor the callback.
	 */
	public void notifyChooseDataRemoveSetChanged(MeetingAttendForAddModel item){
		if(chooseList.contains(item)){
			chooseList.remove(item);
			notifyDataSetChanged();
			if (listener != null) {
				listener.onDataChange(chooseList);
			}
		}
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final MeetingAttendForAddModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.oa_meeting_contact_item, null);
			viewHolder.contact_list_tv_name = (TextView) view.findViewById(R.id.contact_list_tv_name);
			viewHolder.cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		//设置名称和姓名的显示
		viewHolder.contact_list_tv_name.setText(mContent.getName());
		
		// Both branches are needed because a recycled row view keeps the checked state of the row
		// it last showed.
		if(chooseList.contains(mContent)){
			viewHolder.cb_choose.setChecked(true);
		}
		else{
			viewHolder.cb_choose.setChecked(false);
		}
		
    	final CheckBox choose = viewHolder.cb_choose;
    	// The whole row is clickable, and the listener is reattached on every bind so it captures
    	// this position's model and checkbox rather than those of a recycled row.
    	view.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				boolean isChecked = choose.isChecked();
				if (searchEdit != null) {
					searchEdit.setText("");	
				}
				
				// The toggle reads the checkbox rather than chooseList, so the two must agree; the
				// binding above keeps them in step.
				if (isChecked) {
					choose.setChecked(false);
					chooseList.remove(mContent);
				} else {
					choose.setChecked(true);
					chooseList.add(mContent);
				}
				// The listener receives chooseList itself, not a copy, so it sees later changes as
				// well.
				if (listener != null) {
					listener.onDataChange(chooseList);
				}
		}
		});
		
		return view;
	}

	static class ViewHolder {
		TextView contact_list_tv_name;
		CheckBox cb_choose;
	}


	public interface ChooseDataChangeListener{
		void onDataChange(List<MeetingAttendForAddModel> chooseList);
	}
	
	/**
	 * Returns the live selection list; changes made by the caller affect what getView shows as
	 * checked.
	 */
	public ArrayList<MeetingAttendForAddModel> getChooseList(){
		return chooseList;
	}

	/**
	 * No sections: getSections gives null, getPositionForSection gives -1 and
	 * getSectionForPosition gives 0.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Unlike notifyDataSetChanged(ArrayList), this does not redraw, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(ArrayList<MeetingAttendForAddModel> list) {
		this.list = list;
	}
	
}
