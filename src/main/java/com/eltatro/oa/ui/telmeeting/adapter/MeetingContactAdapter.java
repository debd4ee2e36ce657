/*
 * Backs a contact picker that groups rows under letter headers and supports either ticking several
 * contacts or picking one. Selection state lives in isSelected, keyed by phone number joined with
 * row position; the constructor seeds it through initCheckState. Every tick or untick, whether
 * from the row or from its CheckBox, updates the map and sends a local broadcast with action
 * com.eltatro.PocketPal_ZHT.SelectContactAction. The broadcast's extra "type" is "1" for selected
 * and "-1" for cleared. Section headers come from the first sort letter of each row, which getView
 * recomputes from the contact name on every bind.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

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

import java.util.HashMap;
import java.util.List;

/**
 * 参会人选择列表Adapter
 */
public class MeetingContactAdapter extends BaseAdapter implements SectionIndexer
{
	private boolean singleChoice;
	private Context mContext = null;
	private List<ContactModel> list = null;
	
	/**
	 * The key is the phone number followed by the position as text. For example, phone 5551234 at
	 * position 2 gives "55512342"; the position part keeps two rows with the same number apart.
	 */
	private HashMap<String, Boolean> isSelected = new HashMap<String, Boolean>(); // 用来控制CheckBox的选中状况
	private CharacterParser charParser = new CharacterParser();
	
	public MeetingContactAdapter(Context mContext, List<ContactModel> list)
	{
		this.mContext = mContext;
		this.list = list;
		initCheckState();
	}

	public void setSingleChoice(boolean singleChoice) {
		this.singleChoice = singleChoice;
	}

	/**
	 * Marks every row of the current list as unselected. Only the constructor calls it, so lists
	 * passed later through updateListView or setList get no new entries here.
	 */
	public void initCheckState() {
		for (int i = 0; i < list.size(); i++) {
			ContactModel m = list.get(i);
			isSelected.put(m.getPhoneNumber() + i, false);
		}
	}
	
	/**
	 * Swaps in a new list and redraws. The selection map is left untouched.
	 */
	public void updateListView(List<ContactModel> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(final int position, View view, ViewGroup arg2)
	{
		ContactModel mContent = list.get(position);
		if(mContent == null)
		{
			mContent = new ContactModel();
		}
		final ViewHolder viewHolder;
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.contact_invite_bycontact_item, null);
			viewHolder.contact_list_item_headimg = (ImageView) view.findViewById(R.id.contact_list_item_headimg);
			viewHolder.contact_list_tv_name = (TextView) view.findViewById(R.id.contact_list_tv_name);
			viewHolder.contact_list_item_tv_mobile = (TextView) view.findViewById(R.id.contact_list_item_tv_mobile);
			viewHolder.contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
			viewHolder.contact_list_item_img_arrow = (TextView) view.findViewById(R.id.contact_list_item_img_arrow);
			viewHolder.contact_list_item_ck_cho = (CheckBox) view.findViewById(R.id.contact_list_item_ck_cho);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		final CheckBox contact_list_item_ck_cho = viewHolder.contact_list_item_ck_cho;
		final String phoneNum = mContent.getPhoneNumber();
		// Sort letters are set on the model during this bind, before the section lookup below
		// reads them.
		mContent.setSortLetters(charParser.getSortKey(mContent.getContactName() ) );
		int section = getSectionForPosition(position);
		// The letter header shows only on the first row whose sort letter matches this row's. For
		// rows Adam, Amy and Bob, it shows on Adam and Bob and is hidden on Amy.
		if(position == getPositionForSection(section))
		{
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		}
		else
		{
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		if(mContent.getHasExists() != null)
		{
			viewHolder.contact_list_item_img_arrow.setText(mContent.getHasExists());
		}
		
		// Single-choice mode hides the CheckBox, so selection then comes only from row clicks.
		if (singleChoice) {
			contact_list_item_ck_cho.setVisibility(View.GONE);
		} else {
			contact_list_item_ck_cho.setVisibility(View.VISIBLE);
			// The stored Boolean is unboxed here, so this row's phone-plus-position key must
			// already be in the map.
			contact_list_item_ck_cho.setChecked(isSelected.get(mContent.getPhoneNumber() + position));
		}
		
		viewHolder.contact_list_tv_name.setText(mContent.getContactName());
		viewHolder.contact_list_item_tv_mobile.setText(mContent.getPhoneNumber());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String type;
				// In single-choice mode the map is cleared first, which leaves at most one true
				// entry, and the broadcast always reports "1".
				if (singleChoice) {
					isSelected.clear();
					isSelected.put(phoneNum + position, true);
					type = "1";
				} else {
					// A row click reads the CheckBox before changing it, then flips both the box
					// and the map entry.
					if (contact_list_item_ck_cho.isChecked()) {
						isSelected.put(phoneNum + position, false);
						contact_list_item_ck_cho.setChecked(false);
						type = "-1";
					} else {
						isSelected.put(phoneNum + position, true);
						contact_list_item_ck_cho.setChecked(true);
						type = "1";
					}
				}
				
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.setAction("com.eltatro.PocketPal_ZHT.SelectContactAction");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		} );
		
		contact_list_item_ck_cho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String type;
				// A CheckBox toggles itself before its click listener runs. isChecked therefore
				// already holds the new state, and the map and broadcast simply follow it.
				if (contact_list_item_ck_cho.isChecked()) {
					isSelected.put(phoneNum + position, true);
					contact_list_item_ck_cho.setChecked(true);
					type = "1";
				} else {
					isSelected.put(phoneNum + position, false);
					contact_list_item_ck_cho.setChecked(false);
					type = "-1";
				}
				
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.setAction("com.eltatro.PocketPal_ZHT.SelectContactAction");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
		return view;
	}
	public class ViewHolder
	{
		ImageView contact_list_item_headimg;
		TextView contact_list_tv_name;
		TextView contact_list_item_tv_mobile;
		TextView contact_list_tv_letter;
		TextView contact_list_item_img_arrow;
		CheckBox contact_list_item_ck_cho;
	}
	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter; for example, 'A' gives 65.
		return list.get(position).getSortLetters().charAt(0);
	}
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top for the first row whose uppercased first sort letter equals the
		// section code, and returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}
		return -1;
	}
	
	private String getAlpha(String str)
	{
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]"))
		{
			return sortStr;
		}
		else
		{
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	public void setList(List<ContactModel> list) {
		this.list = list;
	}
	
	/**
	 * Returns the live map itself, so callers see ticks made in the list and can change them.
	 */
	public HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<String, Boolean> isSelected) {
		this.isSelected = isSelected;
	}
	
	public List<ContactModel> getList() {
		return list;
	}
}
