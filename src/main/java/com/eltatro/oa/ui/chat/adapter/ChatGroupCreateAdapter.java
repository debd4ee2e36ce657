/*
 * A list adapter for picking users. Each row shows an avatar, a name, a letter header on the first
 * row of each sort-letter group and, in multi-choice mode, a checkbox. The selection lives in
 * chooseList. Row clicks, setChooseList and notifyChooseDataRemoveSetChanged each change it and
 * then hand the whole list to the ChooseDataChangeListener. In single-choice mode the checkbox is
 * hidden, and a click replaces the selection with that one user. If a search box has been set,
 * every row click clears it.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.adapter.BaseListAdapter;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupCreateAdapter extends BaseListAdapter implements SectionIndexer {

	private List<UserBasicModel> list = null;
	private ChooseDataChangeListener listener;
	/**
	 * Holds the same model instances that are in list, because contains and remove below rely on
	 * UserBasicModel equality to find them.
	 */
	private List<UserBasicModel> chooseList = new ArrayList<UserBasicModel>();
	private EditText searchEdit;
	private boolean singleChoice;

	public ChatGroupCreateAdapter(Context mContext, List<UserBasicModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setSearchEdit(EditText searchEdit){
		this.searchEdit = searchEdit;
	}

	public void setSingleChoice(boolean singleChoice){
		this.singleChoice = singleChoice;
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

	public void notifyDataSetChanged(List<UserBasicModel> list){
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Matches each model in the current list against the given ones by both id and entId, and adds
	 * the list's own instance so getView's contains check finds it. Existing entries are kept, so
	 * calling again with the same ids adds the same model a second time.
	 */
	public void setChooseList(List<UserBasicModel> choose){
		for (UserBasicModel  model : list) {
    		for (UserBasicModel chooseModel : choose) {
    			if(model.getId().equals(chooseModel.getId()) &&  model.getEntId().equals(chooseModel.getEntId()) ){
    				chooseList.add(model);
    			}
    		}
    	}
		notifyDataSetChanged();
		if(listener!=null){
			listener.onDataChange(chooseList);
		}
	}

	/**
	 * Does nothing unless the item is selected. Otherwise it removes one occurrence, redraws the
	 * checkboxes and reports the new selection. HorizontialAdapter calls this when one of its
	 * avatars is tapped.
	 */
	public void notifyChooseDataRemoveSetChanged(UserBasicModel item){
		if (chooseList.contains(item)) {
			chooseList.remove(item);
			this.notifyDataSetChanged();

			if (listener != null) {
				listener.onDataChange(chooseList);
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final UserBasicModel mContent = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oa_chat_group_create_item, null);
			viewHolder.contact_list_tv_name = (TextView) convertView.findViewById(R.id.contact_list_tv_name);
			viewHolder.contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			viewHolder.contact_list_item_headimg = (ImageView) convertView.findViewById(R.id.contact_list_item_headimg);
			viewHolder.contact_list_tv_entUserId = (TextView) convertView.findViewById(R.id.contact_list_tv_entUserId);
			viewHolder.contact_list_tv_entId = (TextView) convertView.findViewById(R.id.contact_list_tv_entId);
			viewHolder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			convertView.setTag(viewHolder);
			L.d("创建新通讯录布局文件>>" + mContent.getName());
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mContent.setSortLetters(mContent.getSortLetters());
		// section is the char code of the first sort letter. Example: sort letters "B" give 66; if
		// rows 3 to 5 start with "B", getPositionForSection(66) returns 3, so only row 3 shows the
		// "B" header. A lowercase letter never matches the uppercased scan, which returns -1, so
		// that row shows no header.
		int section = getSectionForPosition(position);
		// Requests a 300x300 thumbnail by appending a query to the avatar URL.
		String imgUrl = mContent.getImgUrl() + "?" + "imageMogr/thumbnail/" + "300x300";
        viewHolder.contact_list_item_headimg.setTag(imgUrl);
        imageLoader.displayImage(imgUrl, viewHolder.contact_list_item_headimg, OptionsUtil.TaskMemberRounded());
		if (position == getPositionForSection(section)) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		viewHolder.contact_list_tv_name.setText(mContent.getName());
		// Checked state is set on every bind because rows are recycled; otherwise a reused row
		// would keep the previous user's tick.
		if(singleChoice){
			viewHolder.cb_choose.setVisibility(View.GONE);
		}
		else{
			viewHolder.cb_choose.setVisibility(View.VISIBLE);
			if(chooseList.contains(mContent)){
				viewHolder.cb_choose.setChecked(true);
			}else{
				viewHolder.cb_choose.setChecked(false);
			}
		}
		final CheckBox choose = viewHolder.cb_choose;
		// The listener is replaced on each bind so the closure refers to this row's current model
		// and checkbox.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(searchEdit !=null){
					searchEdit.setText("");
				}
				// A second click on the same user keeps it selected; single choice never empties
				// the selection.
				if(singleChoice){
					chooseList.clear();
					chooseList.add(mContent);
				}else{
					// The toggle follows the checkbox's visible state, then updates chooseList to
					// match.
					boolean checked = choose.isChecked();
					if(checked){
						choose.setChecked(false);
						chooseList.remove(mContent);
					}else{
						choose.setChecked(true);
						chooseList.add(mContent);
					}
				}
				// The listener receives the adapter's own list object, the same one getChooseList
				// returns.
				if(listener!=null){
					listener.onDataChange(chooseList);
				}
				
			}
		});
		return convertView;
	}

	public List<UserBasicModel> getChooseList(){
		return chooseList;
	}
	class ViewHolder {
		ImageView contact_list_item_headimg;
		TextView contact_list_tv_name;
		TextView contact_list_tv_entUserId;
		TextView contact_list_tv_entId;
		TextView contact_list_tv_letter;
		CheckBox cb_choose;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// An empty sort-letter string throws StringIndexOutOfBoundsException here.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan for the first row with that uppercased first letter; it returns -1 when
		// none matches.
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
	 * Takes the first non-blank character, uppercased: " zoe" gives "Z", while "3d" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Unlike notifyDataSetChanged(List), this does not redraw, so the caller must refresh.
	 */
	public void setList(List<UserBasicModel> list) {
		this.list = list;
	}
	
	public void SetChooseDataChangeListener(
			ChooseDataChangeListener listener) {
		this.listener = listener;
	}

	public interface ChooseDataChangeListener {
		void onDataChange(List<UserBasicModel> chooseList);
	}
	
}
