/*
 * Lists phone contacts with a checkbox each and alphabetical letter headers, for choosing several
 * of them. getView computes each row's sort letters from the contact name before deciding on its
 * header. The row and the checkbox both toggle isCheckMap, which is keyed by position. When the
 * list object is replaced, remapCheckState carries ticks over to the new positions of contacts
 * found in both lists.
 */
package com.eltatro.oa.ui.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.doman.ContactModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmInviteSortAdapter extends BaseAdapter {
	private List<ContactModel> list = null;
	private Context mContext;
	private CharacterParser charParser = new CharacterParser(); 
	int i;
	private Map<Integer,Boolean>isCheckMap =new HashMap<Integer, Boolean>();//CheckBox选中集合
	private int index = -1; 	
	public class ViewHolder {
		 ImageView contact_list_item_headimg;
		TextView contact_list_tv_name;
		TextView contact_list_item_tv_mobile;
		TextView contact_list_tv_letter;
		CheckBox contact_list_item_ck_cho;
		
	}


	/**
	 * The list must be non-null, since initCheckState reads its size straight away.
	 */
	public CrmInviteSortAdapter(Context mContext, List<ContactModel> list) {
		this.mContext = mContext;
		this.list = list;
		// The map is sized here and remapped by updateListView and setList when the list changes.
		initCheckState();
	}
	
	/**
	 * checkbox选中状态初始化
	 */
	public void initCheckState(){
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, false);
		}
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<ContactModel> list) {
		remapCheckState(list);
		this.list = list; 
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {    
 
	
		ContactModel mContent = list.get(position);
		// A null entry is drawn as an empty contact; the placeholder is not put back into the
		// list.
		if (mContent == null) {
			mContent = new ContactModel();
		}

		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();   
			view = LayoutInflater.from(mContext).inflate(R.layout.crm_layout_tongxunlu_item, null);
			viewHolder.contact_list_item_headimg = (ImageView) view.findViewById(R.id.contact_list_item_headimg);
			viewHolder.contact_list_tv_name = (TextView) view.findViewById(R.id.contact_list_tv_name);
			viewHolder.contact_list_item_tv_mobile = (TextView) view.findViewById(R.id.contact_list_item_tv_mobile);
			viewHolder.contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
			viewHolder.contact_list_item_ck_cho = (CheckBox)view.findViewById(R.id.contact_list_item_ck_cho);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}

		//查询拼音
		mContent.setSortLetters(charParser.getSortKey(mContent.getContactName()));
		
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置,则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE); 
		} 
		viewHolder.contact_list_tv_name.setText(mContent.getContactName());
		viewHolder.contact_list_item_tv_mobile.setText(mContent.getPhoneNumber());
		
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = position;
				if (isCheckMap.get(position)) { 
					
					isCheckMap.put(index,false); 
					  
				}else {
					
					isCheckMap.put(index,true);  
					
				}  
				notifyDataSetChanged();
			}
		});  
		
		// Both the row and the checkbox flip the same map entry and redraw. The checkbox uses a
		// click listener rather than a checked-change listener, so the setChecked call at the end
		// of getView never writes into the map.
		viewHolder.contact_list_item_ck_cho.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = position;
				if (isCheckMap.get(position)) { 
					
					isCheckMap.put(index,false); 
					  
				}else {
					
					isCheckMap.put(index,true);  
					
				}  
				notifyDataSetChanged();
			}
		});

		viewHolder.contact_list_item_ck_cho.setChecked(isCheckMap.get(position));
		return view;

	}



	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) { 
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Takes the first character after trimming; an empty or blank string makes substring throw
		// StringIndexOutOfBoundsException.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	
	/**
	 * Unlike updateListView, this does not redraw; the caller has to call notifyDataSetChanged.
	 */
	public void setList(List<ContactModel>newList){
		remapCheckState(newList);
		this.list = newList;
	} 

	/**
	 * Must run before this.list is replaced, because it reads the old list to find each new item's
	 * former position through indexOf, which relies on ContactModel equality. An old list [a, b]
	 * with b ticked and a new list [b, c] give position 0 ticked and 1 unticked. Items absent from
	 * the old list start unticked.
	 */
	private void remapCheckState(List<ContactModel> newList) {
		Map<Integer, Boolean> old = new HashMap<Integer, Boolean>(isCheckMap);
		List<ContactModel> oldList = this.list;
		isCheckMap.clear();
		for (int j = 0; j < newList.size(); j++) {
			int k = oldList == null ? -1 : oldList.indexOf(newList.get(j));
			Boolean checked = k >= 0 ? old.get(k) : null;
			isCheckMap.put(j, checked != null && checked);
		}
	}


	/**
	 * Returns the adapter's own map, not a copy, so callers see later toggles and can change row
	 * state directly.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}


	public List<ContactModel> getList() {
		return list;
	}

}
