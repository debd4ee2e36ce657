/*
 * Backs a list of members grouped under sort-letter headers, where tapping a row picks members
 * according to the selection mode passed in as typeList. getView fills each member's sort key on
 * first display and shows a header only on the first row of its letter group, using
 * getSectionForPosition and getPositionForSection. It sets the checkbox from the shared selection
 * state. Modes 2, 4 and 6 keep one member in chooseFriend, and modes 3 and 5 keep many in
 * chooseList. Any other mode leaves the box as the recycled row had it and ignores taps, and
 * callers read the result back through getChooseFriend or getChooseList.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberAdapter extends BaseAdapter {
	
	/**
	 * The list is held by reference and not copied, so setItemList appends into this same list
	 * object and the caller's list grows too.
	 */
	private List<UserBasicModel> list = null;
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    /**
     * Live selection for the multiple-choice modes. getChooseList hands out this same instance,
     * and setChooseList can swap in a preselected list before rows are drawn.
     */
    private ArrayList<UserBasicModel> chooseList = new ArrayList<UserBasicModel>();
    
    /**
     * Selection mode; the constructor always overwrites this default.
     */
    private int type = 3;
    /**
     * The single-choice pick is compared by reference in getView and in the click handler, so a
     * model shows as checked only if it is the very object held in the list.
     */
    private UserBasicModel chooseFriend = null;
    
    private CharacterParser charParser = new CharacterParser();
    
	public ChooseMemberAdapter(Context context,List<UserBasicModel> friendList,int typeList) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.list = friendList;
		this.type = typeList;
	}

	public UserBasicModel getChooseFriend() {
		return chooseFriend;
	}

	public void setChooseFriend(UserBasicModel chooseFriend) {
		this.chooseFriend = chooseFriend;
	}
	public ArrayList<UserBasicModel> getChooseList() {
		return chooseList;
	}

	public void setChooseList(ArrayList<UserBasicModel> chooseList) {
		this.chooseList = chooseList;
	}

	public void updateListView(List<UserBasicModel> list) {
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
    /**
     * Unlike updateListView, this adds to the current list rather than replacing it.
     */
    public void setItemList(List<UserBasicModel> dList) {
    	list.addAll(dList);
        notifyDataSetChanged();
    }
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBasicModel mContent = list.get(position);
		// A missing sort key is derived from the name on first display and stored on the model, so
		// later binds and the header lookup reuse it.
		if (TextUtils.isEmpty(mContent.getSortLetters())) {
			mContent.setSortLetters(charParser.getSortKey(mContent.getName()));
		}
		if (mContent == null) {
			mContent = new UserBasicModel();
		}
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_department_choose_member_item, null);
			viewHolder.depart_lly_item = (LinearLayout) convertView.findViewById(R.id.sort_key_layout);
			viewHolder.depart_choose = (CheckBox) convertView.findViewById(R.id.depart_cb_choose);
			viewHolder.contact_list_tv_letter =  (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			viewHolder.depart_icon = (ImageView) convertView.findViewById(R.id.contact_list_item_headimg);
            viewHolder.depart_name = (TextView) convertView.findViewById(R.id.contact_list_tv_name);
            viewHolder.depart_Signature =  (TextView) convertView.findViewById(R.id.contact_list_item_tv_signature);
			convertView.setTag(viewHolder);
			L.d("创建新通讯录布局文件>>" + mContent.getName());
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        imageLoader.displayImage(mContent.getImgUrl(),viewHolder.depart_icon,OptionsUtil.initDeptOptions());
		// The section is the character code of the sort key's first letter. The header shows only
		// when this row is the first row in the list with that letter; for example, rows keyed
		// "A", "A", "B" show headers at positions 0 and 2.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		viewHolder.depart_name.setText(mContent.getName());
        // The signature is cleared on every bind so a recycled row never keeps earlier text.
        viewHolder.depart_Signature.setText("");
        switch (type) {
    		// single selection
    		case 2:
    		case 4:
    		case 6:
    			// Reference comparison, so only the exact chosen object is checked.
    			if(mContent == chooseFriend ){	
    				viewHolder.depart_choose.setChecked(true);
    			}else{
    				viewHolder.depart_choose.setChecked(false);
    			}
    			break;
    		// multiple selection
    		case 3:
    		case 5:
    			if(chooseList.contains(mContent)){
    	            viewHolder.depart_choose.setChecked(true);
    	        }else{
    	            viewHolder.depart_choose.setChecked(false);
    	        }
    			break;
    		default:
    			break;
        }
		final CheckBox mCheckBox = viewHolder.depart_choose;
		final UserBasicModel finalContent = mContent;
		viewHolder.depart_lly_item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				L.d("点击--》", "点击条目");
				switch (type) {
					case 2:
					case 4:
					case 6:
						// Tapping the chosen member again clears the pick, and tapping another
						// member moves it. The full refresh is needed so the previously checked
						// row is redrawn unchecked.
						if(chooseFriend == finalContent){	
							chooseFriend = null;
						}else{
							chooseFriend = finalContent;
						}
						notifyDataSetChanged();
						break;
					case 3:
					case 5:
						// Multiple choice toggles membership and sets this row's box directly, so
						// the whole list is not refreshed.
						if(!chooseList.contains(finalContent)){
							chooseList.add(finalContent);
							mCheckBox.setChecked(true);
						}else{
							chooseList.remove(finalContent);
							mCheckBox.setChecked(false);
					    }
				    	break;
					default:
						break;
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout depart_lly_item;
		CheckBox depart_choose;
		TextView depart_name;
		TextView depart_Signature;
		ImageView depart_icon;
		TextView contact_list_tv_letter;
	}

	/**
	 * Returns the first character of the row's sort key as an int, which getView compares against
	 * the match from getPositionForSection.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans linearly for the first row whose upper-cased first sort letter equals section, filling
	 * any missing sort keys on the way. It returns -1 when no row matches, and it runs once for
	 * every bound row.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			UserBasicModel item = list.get(i);
			if (TextUtils.isEmpty(item.getSortLetters())) {
				item.setSortLetters(charParser.getSortKey(item.getName()));
			}
			String sortStr = item.getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

}
