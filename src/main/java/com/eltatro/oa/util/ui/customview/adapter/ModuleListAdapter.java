/*
 * Backs a single-choice list of strings: each row shows one string and a checkbox that is checked
 * only when its position equals the stored chosen position. Taps on a row are not applied here;
 * they are passed to the ModuleBack callback, so the listener must call setChoosePosition and then
 * refresh the list, for example with notifyDataSetChanged, to move the check.
 */
package com.eltatro.oa.util.ui.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleListAdapter extends BaseAdapter {

	List<String> values = new ArrayList<String>();
	
	ModuleBack back;
	
	/**
	 * Index of the checked row; a value outside 0..count-1, such as -1, leaves every row
	 * unchecked.
	 */
	int ChoosePosition = 0;
	/**
	 * Drawable resource used as each checkbox's background; the four-argument constructor or
	 * setCheckImage replaces it, and the change shows on the next getView.
	 */
	int checkDrawable = R.drawable.checkbox_tasklist_choose;
	Context mContext;
	
	public ModuleListAdapter(Context context, List<String> list,int ChoosePosition) {
		// The caller's list is kept by reference, so getCount and getView see later changes to it
		// once the list is refreshed.
		values = list;
		this.ChoosePosition = ChoosePosition;
		mContext = context;
	}
	
	public ModuleListAdapter(Context context, List<String> list,int ChoosePosition,int rDrawable) {
		values = list;
		this.ChoosePosition = ChoosePosition;
		mContext = context;
		checkDrawable = rDrawable;
	}
	
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setCheckImage(int rDrawbale){
		checkDrawable = rDrawbale;
	}

	@Override
    public View getView(final int position, View contentView, ViewGroup parent) {
    	
    	// A new row is inflated on every call and contentView is not reused, so each row's text,
    	// check state and listener are set from scratch.
    	View mCommonView = LayoutInflater.from(mContext).inflate(R.layout.public_layout_custom_view_chooselist_item, null);
    	
    	TextView t = (TextView) mCommonView.findViewById(R.id.textView1);
    	t.setText(values.get(position));
    	
    	CheckBox cb = (CheckBox) mCommonView.findViewById(R.id.checkBox1);
    	cb.setBackgroundResource(checkDrawable);
    	cb.setChecked(position == ChoosePosition);
    	
    	LinearLayout linear  = (LinearLayout) mCommonView.findViewById(R.id.layout1);
    	linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(back != null)
					back.clickItem(position);
			}
		});
    	
		return mCommonView;
	}

	public int getChoosePosition() {
		return ChoosePosition;
	}

	public void setChoosePosition(int choosePosition) {
		ChoosePosition = choosePosition;
	}

	public interface ModuleBack{
		public void clickItem(int postion);
	}

	public void setBack(ModuleBack back) {
		this.back = back;
	}
	
}
