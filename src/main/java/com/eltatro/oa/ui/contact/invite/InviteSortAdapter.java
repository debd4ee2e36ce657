/*
 * Backs a contact-invite list: each row shows a contact's name, phone number, a status text and a
 * checkbox, with a letter header above the first row of each initial-letter group. Selection lives
 * in a static map keyed by phone number plus row position, so it is shared by every adapter
 * instance and read by callers through getIsSelected. The constructor and updateListView fill
 * every current key with false before rows are drawn. getView then reads and writes that map, and
 * sends a local broadcast with type "1" or "-1" each time a row is selected or cleared, so a
 * listener can keep a running count.
 */
package com.eltatro.oa.ui.contact.invite;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.util.app.T;

import java.util.HashMap;
import java.util.List;

public class InviteSortAdapter extends BaseAdapter implements SectionIndexer{
	private List<ContactModel> list = null;
	private Context mContext;
	private CharacterParser characterParser = new CharacterParser();
	// 选中状态，键为手机号加列表位置
	private static HashMap<String, Boolean> isSelected = new HashMap<String, Boolean>();
	public List<ContactModel> getList() {
		return list;
	}
	public InviteSortAdapter(Context mContext, List<ContactModel> list) {
		this.mContext = mContext;
		this.list = list;
		initCheckState();
	}
	
	/**
	 * 初始化选择状态
	 */
	public void initCheckState(){
		// Resets the key of every current row to false; keys left from an earlier list stay in the
		// static map. A phone number "555" at position 12 gets the key "55512".
		for (int i = 0; i < list.size(); i++) {
			ContactModel model = list.get(i);
			isSelected.put(model.getPhoneNumber()+i, false);
		}
	}
	/**
	 * Unlike setList, this also resets the selection entries before the redraw.
	 */
	public void updateListView(List<ContactModel> list){
		this.list = list;
		initCheckState();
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

	/**
	 * Reuses the row view through its ViewHolder and recomputes the sort letters from the name.
	 * Both click listeners are bound again on every call so that they capture this row's position,
	 * phone and status.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		ContactModel mContent = list.get(position);
		// A null entry is drawn as an empty model rather than failing.
		if(mContent ==null){
			mContent = new ContactModel();
		}
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.contact_invite_bycontact_item, null);
			viewHolder.contact_list_item_headimg = (ImageView) view.findViewById(R.id.contact_list_item_headimg);
			viewHolder.contact_list_tv_name = (TextView) view.findViewById(R.id.contact_list_tv_name);
			viewHolder.contact_list_item_tv_mobile = (TextView) view.findViewById(R.id.contact_list_item_tv_mobile);
			viewHolder.contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
			viewHolder.contact_list_item_img_arrow = (TextView) view.findViewById(R.id.contact_list_item_img_arrow);
			viewHolder.contact_list_item_ck_cho = (CheckBox) view.findViewById(R.id.contact_list_item_ck_cho);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final CheckBox contact_list_item_ck_cho = viewHolder.contact_list_item_ck_cho;
		final String phoneNum = mContent.getPhoneNumber();
		String username = mContent.getContactName();
		mContent.setSortLetters(characterParser.getSortKey(username));
		// The header shows only on the first row of its section: with sort letters "b…", "B…",
		// "c…" at positions 0, 1 and 2, rows 0 and 2 show a header.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		}else{
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		if (mContent.getHasExists() != null) {
			viewHolder.contact_list_item_img_arrow.setText(mContent.getHasExists());
		}
		// The stored flag is unboxed, so initCheckState must already have put a key for this phone
		// and position.
		viewHolder.contact_list_item_ck_cho.setChecked(isSelected.get(mContent.getPhoneNumber()+position));
		
		viewHolder.contact_list_tv_name.setText(mContent.getContactName());
		viewHolder.contact_list_item_tv_mobile.setText(mContent.getPhoneNumber());
		final String hasExists = mContent.getHasExists();
		// Only rows whose status text equals "" can be selected; a null or non-empty status shows
		// a toast that the contact is already a member. A plain row click does not toggle the
		// checkbox, so the current state is inverted here by hand.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("".equals(hasExists)) {
					if (contact_list_item_ck_cho.isChecked() ) {
						isSelected.put(phoneNum+position, false);
						contact_list_item_ck_cho.setChecked(false);
						Intent intent = new Intent();
						intent.putExtra("type", "-1");
						intent.setAction("com.eltatro.PocketPal_ZHT.ckUser");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} else {
						isSelected.put(phoneNum+position, true);
						contact_list_item_ck_cho.setChecked(true);
						Intent intent = new Intent();
						intent.putExtra("type", "1");
						intent.setAction("com.eltatro.PocketPal_ZHT.ckUser");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					}
				} else {
					T.show(mContext, "该好友已经是企业成员，不能再邀请", 0);
				}
			}
		});
		
		// By the time this runs the CheckBox has already toggled itself, so isChecked gives the
		// new state. A blocked row is forced back to unchecked.
		contact_list_item_ck_cho.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (contact_list_item_ck_cho.isChecked()) {
					if ("".equals(hasExists)) {
						isSelected.put(phoneNum+position, true); 
						contact_list_item_ck_cho.setChecked(true);
						Intent intent = new Intent();
						intent.putExtra("type", "1");
						intent.setAction("com.eltatro.PocketPal_ZHT.ckUser");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} else {
						contact_list_item_ck_cho.setChecked(false);
						T.show(mContext, "该好友已经是企业成员了，不能再邀请", 0);
					}
				} else {
					if ("".equals(hasExists)) {
						isSelected.put(phoneNum+position, false);
						contact_list_item_ck_cho.setChecked(false);
						Intent intent = new Intent();
						intent.putExtra("type", "-1");
						intent.setAction("com.eltatro.PocketPal_ZHT.ckUser");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					} else {
						contact_list_item_ck_cho.setChecked(false);
						T.show(mContext, "该好友已经是企业成员了，不能再邀请", 0);
					}
				}
				
			}
		});
		return view;

	}
	
	
	public class ViewHolder {
		ImageView       contact_list_item_headimg;		//头像
		TextView        contact_list_tv_name;			//名字
		TextView     contact_list_item_tv_mobile;		//手机号
		TextView     contact_list_tv_letter;
		TextView     contact_list_item_img_arrow;
		CheckBox		contact_list_item_ck_cho;
	}

	/**
	 * Returns the upper-cased first char as an int; sort letters "abc" give 'A', which is 65.
	 */
	public int getSectionForPosition(int position) {
		// The section is the upper-cased first char of the sort letters, matching the upper-cased
		// compare in getPositionForSection.
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * Scans the rows in order for the first one whose upper-cased first sort letter equals
	 * section, and returns -1 when no row matches.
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
	
	private String getAlpha(String str) {
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Object[] getSections() {
		return null;
	}
	/**
	 * Swaps the list without resetting the selection keys or notifying the view.
	 */
	public void setList(List<ContactModel> list) {
		this.list = list;
	}
	
	
	public static HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}
	/**
	 * Replaces the shared map for every adapter instance.
	 */
	public static void setIsSelected(HashMap<String, Boolean> isSelected) {
		InviteSortAdapter.isSelected = isSelected;
	}
	
	
}
