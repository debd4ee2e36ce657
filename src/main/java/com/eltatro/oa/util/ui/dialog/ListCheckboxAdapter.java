/*
 * Lists vote options, each row showing its 1-based number and name, a checkbox and a progress bar
 * filled by that option's share of all votes. Selection lives in the flags array, one entry per
 * option: tapping a row flips its flag and calls notifyDataSetChanged so getView redraws the
 * checkbox from the array, and getflags returns that same array to the caller.
 */
package com.eltatro.oa.util.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.toupiao.VoteOptionModel;
import com.eltatro.oa.util.ui.progress.NumberProgressBar;

import java.util.List;

public class ListCheckboxAdapter extends BaseAdapter {
	public Context context;
	public List<VoteOptionModel> vLists;
	
	/**
	 * Must have at least as many entries as vLists; the caller's array is used directly, so
	 * toggles are visible to whoever passed it in.
	 */
	public boolean[] flags; // 每个选项的选中状态
	
	/**
	 * Progress colours are picked by position modulo 8, so longer lists reuse these eight in
	 * order.
	 */
	public String[] colors = new String[] { "#3498DB", "#70A800", "#FF3D7F",
			"#E74C3C", "#6DBCDB", "#FFC73B", "#FF530D", "#ECF0F1" };  // 记录设置的颜色代号
	
	public ListCheckboxAdapter(Context context, List<VoteOptionModel> vLists,boolean[] flags){
		this.context = context;
		this.flags = flags;
		this.vLists = vLists;
	}
	
	
	
	public int getCount() {
		return vLists.size();
	}

	public Object getItem(int position) {
		return vLists.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public ViewHolder holder = null;
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 取得view布局实例
		LayoutInflater inflater = LayoutInflater.from(context);
		// Rows are reused: child views are looked up once and cached in a ViewHolder tag, so every
		// per-row setting below must be set again on each call.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.toupiao_layoutitem_xuanxiang_info, null);
			holder = new ViewHolder();
			
			// 实例化对象
			holder.toupiao_item_layout = (LinearLayout) convertView.findViewById(R.id.toupiao_item_layout);
			holder.toupiao_xuanxiang_checkbox = (CheckBox) convertView.findViewById(R.id.toupiao_xuanxiang_checkbox);
			holder.xuanxiang_text= (TextView) convertView.findViewById(R.id.xuanxiang_text);
			holder.progress_bar = (NumberProgressBar) convertView.findViewById(R.id.progress_bar);
			holder.end_line = convertView.findViewById(R.id.end_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		VoteOptionModel vModel = vLists.get(position);
		
		// 设置每一项进度条的颜色，超过8项时循环使用上面定义的8种颜色
		holder.end_line.setVisibility(View.GONE);
		holder.progress_bar.setReachedBarHeight(10);
		if (position < 8) {
			holder.progress_bar.setReachedBarColor(Color.parseColor(colors[position]));// 设置颜色
			holder.progress_bar.setProgressTextColor(Color.parseColor(colors[position]));
		} else {
			// position - (position / 8) * 8 equals position % 8; position 10 gives 10 - 8 = 2, the
			// third colour.
			holder.progress_bar.setReachedBarColor(Color.parseColor(colors[position - ((position / 8) * 8)]));// 设置颜色
			holder.progress_bar.setProgressTextColor(Color.parseColor(colors[position - ((position / 8) * 8)]));
		}
		

		holder.xuanxiang_text.setText((position+1)+" "+vModel.getOptionName());
		
		// The progress maximum is the total of all options' votes.
		int totalVotes = 0;
		// With three options of 2, 3 and 5 votes the maximum is 10, and the second row's bar then
		// shows 3 of 10.
		for (VoteOptionModel option : vLists) {
			totalVotes += option.getVoteCount();
		}
		holder.progress_bar.setMax(totalVotes);
		
		// 设置item的背景层，点击触发（holder.xuanxiang_checkbox.setChecked）
		holder.toupiao_item_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the flag flips on a tap; the checkbox is left alone here and updated from
				// flags when the redraw calls getView.
				if(flags[position]){
					flags[position] = false;		// 这里主要是使每次点击checkbox 时，更改 当前记录的数据位置上bool
				}else{
					// 此逻辑主要是记录点击数据
					flags[position] = true;
				}
				// 调用适配器界面刷新（getView方法），主要是改变checkbox 的状态
				notifyDataSetChanged();
			}
		});
		
		holder.progress_bar.setProgress(vModel.getVoteCount());		  			// 进度为该选项的票数
		
		holder.toupiao_xuanxiang_checkbox.setChecked(flags[position]);				// 设置checkbox 点击后的状态
		// 返回布局对象
		return convertView;
	}
	
	public boolean[] getflags() {
		return flags;

	}
	class ViewHolder{
		public LinearLayout toupiao_item_layout;
		public CheckBox toupiao_xuanxiang_checkbox;
		public TextView xuanxiang_text;
		public NumberProgressBar progress_bar;
		public View end_line;

	}

}
