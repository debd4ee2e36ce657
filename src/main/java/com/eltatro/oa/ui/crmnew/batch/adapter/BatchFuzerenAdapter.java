/*
 * Lists users with a checkbox. A letter header appears on the first row of each group that shares
 * a first sort letter. Tapping a row flips the user's check flag in the model, then redraws the
 * list. getPositionForSection finds the first row for a letter, which the activity's side bar uses
 * to scroll. getUserList hands back the same list object, so the caller reads the flags the taps
 * have set.
 */
package com.eltatro.oa.ui.crmnew.batch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

/***
 * 批量增加负责人的VIEW适配器
 */
public class BatchFuzerenAdapter extends BaseAdapter{
	
	/**
	 * Held by reference once notifyDataSetChanged(mlist) runs; a null mlist makes getCount throw.
	 */
	private List<UserModel> list = new ArrayList<UserModel>();
	private Context context;
	
	public BatchFuzerenAdapter(Context context) {
		super();
		this.context = context;
		
	}
		
	public void notifyDataSetChanged(List<UserModel> mlist) {
		// No copy is made, so the adapter and the caller share the same list and the same check
		// flags.
		this.list = mlist;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.crmnew_layout_batch_fuzeren_listitem, parent,false);
			hodler = new ViewHodler();
			hodler.tv_name=(TextView) convertView.findViewById(R.id.tv_screen2_name);
			hodler.check_lianxiren=(CheckBox) convertView.findViewById(R.id.check_lianxiren);
			hodler.layout_item_saixuan_xuanxiang=(LinearLayout) convertView.findViewById(R.id.layout_item_saixuan_xuanxiang);
			
			hodler.contact_list_tv_letter=(TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		UserModel user = this.list.get(position);
		hodler.tv_name.setText(user.getName());
		// The checked state lives on the model, not on the view, so it survives when rows are
		// recycled.
		hodler.check_lianxiren.setChecked(user.isCheck());
		
		//字母索引
		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			hodler.contact_list_tv_letter.setVisibility(View.VISIBLE);
			hodler.contact_list_tv_letter.setText(list.get(position).getSortLetters());
		}else {
			hodler.contact_list_tv_letter.setVisibility(View.GONE);
		}
		
		//组件点击事件
		hodler.layout_item_saixuan_xuanxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).isCheck()) {
					list.get(position).setCheck(false);
				}else {
					list.get(position).setCheck(true);
				}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	private class ViewHodler {
		LinearLayout layout_item_saixuan_xuanxiang;
		
		TextView tv_name;
		CheckBox check_lianxiren;
		
		//字母索引
		TextView contact_list_tv_letter;
	}
	
	/***
	 * 提供字母索引的关键的2个方法，根据ListView位置索引位置获取分类的首字母的Char ascii值 
	 * @param position
	 */
	public int getSectionForPosition(int position) {
		// Throws if a user's sort letters are empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Linear scan that returns the first match, or -1 when no letter matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	public List<UserModel> getUserList() {
		return this.list;
	}
}
