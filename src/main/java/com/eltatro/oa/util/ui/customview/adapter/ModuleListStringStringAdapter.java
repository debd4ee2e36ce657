/*
 * Backs a single-choice list whose rows each show the getValue() text of a StringStringPairModel
 * next to a checkbox. A row is checked only when its position equals ChoosePosition. Taps go to
 * the ModuleBack listener, which must update the choice with setChoosePosition and refresh the
 * list itself before the check moves.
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
import com.eltatro.oa.util.doman.today.StringStringPairModel;

import java.util.ArrayList;
import java.util.List;

public class ModuleListStringStringAdapter extends BaseAdapter {

	List<StringStringPairModel> values = new ArrayList<StringStringPairModel>();
	
	ModuleBack back;
	
	/**
	 * Chosen index; with -1 or any index past the end of the list, no row is checked.
	 */
	int ChoosePosition = 0;
	int checkDrawable = R.drawable.checkbox_tasklist_choose;
	Context mContext;
	
	public ModuleListStringStringAdapter(Context context, List<StringStringPairModel> list,int ChoosePosition) {
		values = list;
		this.ChoosePosition = ChoosePosition;
		mContext = context;
	}
	
	public ModuleListStringStringAdapter(Context context, List<StringStringPairModel> list,int ChoosePosition,int rDrawable) {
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
    	
    	// Rows are inflated anew on each call rather than reusing contentView, so nothing from an
    	// earlier row carries over.
    	View mCommonView = LayoutInflater.from(mContext).inflate(R.layout.public_layout_custom_view_chooselist_item, null);
    	
    	TextView t = (TextView) mCommonView.findViewById(R.id.textView1);
    	// Only getValue() of the pair is displayed; the element at this position must be non-null,
    	// or the call throws.
    	t.setText(values.get(position).getValue());
    	
    	CheckBox cb = (CheckBox) mCommonView.findViewById(R.id.checkBox1);
    	cb.setBackgroundResource(checkDrawable);
    	cb.setChecked(position == ChoosePosition);
    	
    	LinearLayout linear  = (LinearLayout) mCommonView.findViewById(R.id.layout1);
    	linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the position captured when this row was built; if no callback was set
				// with setBack, the tap does nothing.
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
