/*
 * Shows a full-size overlay with a single-choice list of sort options, each a key/value pair whose
 * value is displayed. initData hands the list to the inner adapter, which keeps the chosen row
 * index. Tapping a row stores that index, redraws, passes the pair to the registered callback and
 * hides the view. Tapping the layout_paixu_sort container hides the view without choosing. getData
 * returns the chosen key, or "1" as a default.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;

import java.util.ArrayList;
import java.util.List;

public class SortView extends LinearLayout {
	private Context mContext;
	private ListView listView_paixue;
	/**
	 * Holds the same list reference that the adapter displays, so getData's index lines up with
	 * the rows shown.
	 */
	List<StringStringPairModel> list;
	private SortListAdapter adapter;
	private LinearLayout layout_paixu  ;
	private SortCallBackData callBackData;

	public SortView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public SortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public SortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Each constructor calls this, so every way of creating the view gets the list and its click
	 * handlers; the inflated layout is added to fill this view.
	 */
	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.crm_layout_paixu, null);
		 listView_paixue=(ListView) v.findViewById(R.id.listView_paixue);
		 layout_paixu = (LinearLayout) v.findViewById(R.id.layout_paixu_sort);
		adapter=new SortListAdapter(mContext);
		listView_paixue.setAdapter(adapter);
		
		layout_paixu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

	}
	
	public void initData(List<StringStringPairModel> title){
		if(title!=null){
			list=title;
			// Null input is ignored and the previous list stays. choosePosition is not reset, so
			// call cleanData to return to the first option.
			adapter.notifyDataSetChanged(list);
		}
	}


	public String getData () {
		if(list!=null&&adapter!=null){
			// Falls back to "1" when there is no list or the stored index is out of range, for
			// example index 3 with two options.
			if(list.size()>adapter.choosePosition){
				return list.get(adapter.choosePosition).getKey();
			}
		}
		return "1";
	}

	public void cleanData() {
		// Resets the choice to the first row without a redraw; the checks update on the list's
		// next refresh.
		adapter.choosePosition=0;
	}
	
	// 排序方式列表Adapter
		private class SortListAdapter extends BaseAdapter {
			private Context context;
			/**
			 * Defaults to 0, so the first option shows as selected before any tap.
			 */
			public int choosePosition=0;
			private List<StringStringPairModel> label = new ArrayList<StringStringPairModel>();

			public SortListAdapter(Context mContext) {
				context = mContext;
			}

			public void notifyDataSetChanged(List<StringStringPairModel> title) {
				label=title;
			    this.notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return label.size();
			}

			@Override
			public StringStringPairModel getItem(int arg0) {
				return label.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup arg2) {
				// Inflates a new row on every call and leaves convertView unused.
				View view = LayoutInflater.from(context).inflate(
						R.layout.crm_layout_paixu_list_item, null);
				TextView tv_way=(TextView) view.findViewById(R.id.tv_way);
				CheckBox check_select_state=(CheckBox) view.findViewById(R.id.check_select_state);
				LinearLayout layout_item_paixu=(LinearLayout) view.findViewById(R.id.layout_item_paixu);
				
				// The checkbox only mirrors choosePosition; taps are handled by the row layout.
				check_select_state.setClickable(false);
				if(choosePosition==position){
					layout_item_paixu.setBackgroundColor(Color.parseColor("#f5f5f5"));
					check_select_state.setChecked(true);
				}else{
					layout_item_paixu.setBackgroundColor(context.getResources().getColor(R.color.white));
					check_select_state.setChecked(false);
				}
				
				tv_way.setText(label.get(position).getValue());
				layout_item_paixu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the index and redraws the checks first, then reports the chosen
						// pair and hides the overlay.
						choosePosition=position;
						notifyDataSetChanged();
						if(callBackData!=null)
							callBackData.onSortResultBack(label.get(position));
						setVisibility(View.GONE);
					}
				});
				return view;
			}
		}
		
		public void setCallBackData(SortCallBackData callBackData) {
			this.callBackData = callBackData;
		}



		public static interface SortCallBackData {
			public void onSortResultBack(StringStringPairModel datas);
		}

}
