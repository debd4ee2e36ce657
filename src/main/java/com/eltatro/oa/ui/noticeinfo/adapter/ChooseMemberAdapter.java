/*
 * Backs a contact list where the user picks one or several members, with an alphabetic letter
 * header shown above the first row of each group. The int type given to the constructor sets each
 * row's behaviour: some values keep a multi-selection in chooseList, others keep a single pick in
 * chooseFriend, and several single-pick values also report each click to a ClickByTypeListener.
 * Callers seed the selection with setChooseList or setChooseEntUserId, which match ids against the
 * current list, so the list must be set first. They read the result back through getChooseList or
 * getChooseFriend. Users in cannotClickAndChooseList ignore taps, and in multi-select modes they
 * are drawn checked.
 */
package com.eltatro.oa.ui.noticeinfo.adapter;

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
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<UserModel> list = null;

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private LayoutInflater inflater;

	/**
	 * Current multi-selection; holds the list's own UserModel instances, because getView and the
	 * click handler test membership with contains on those rows.
	 */
	private List<UserModel> chooseList = new ArrayList<UserModel>();

	/**
	 * Snapshot of what was selected when setChooseList ran; getChooseList uses it to take the
	 * initial picks out of the caller's list before adding the current ones.
	 */
	private List<UserModel> startChooseList = new ArrayList<UserModel>();// 开始的选中列表

	private int type = 1;// 0 是未知，1 单选 ，2 是复选

	/**
	 * Single-pick selection, compared with == in getView, so it must be one of the instances in
	 * list for its row to show as checked.
	 */
	private UserModel chooseFriend = null;

	/**
	 * Users matched here by both id and name; they get no click listener.
	 */
	private List<UserModel> cannotClickAndChooseList;// 不能点击和不能选中的联系人列表

	// 汉字转换成拼音的类
	private CharacterParser charParser = new CharacterParser();

	public ChooseMemberAdapter(Context mContext, List<UserModel> list, int type) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.type = type;
	}

	public void notifyDataSetChanged(List<UserModel> mList) {
		this.list = mList;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @param 初始就选中的列表，为了和当前列表对比，显示选中
	 */
	public void setChooseList(List<UserModel> chList) {
		// Both lists are cleared first, so passing null or an empty list resets the selection.
		chooseList.clear();
		startChooseList.clear();// 初始化选中用户列表
		if (chList == null || chList.size() == 0) {
			return;
		}

		for (UserModel model : list) {
			for (UserModel friend : chList) {
				if (model != null && friend != null) {
					// Matching by id and storing list's own model means a caller's copy of a user
					// still maps to the row instance drawn here.
					if (model.getId().equals(friend.getId())) {
						chooseList.add(model);
						startChooseList.add(model); // ；之所以重新复制一份是因为可以通过改变地址来筛选原来就是选中的人
					}
				}

			}
		}

		notifyDataSetChanged();
	}

	/**
	 * 
	 * @param 最终确定加入的联系人列表
	 * @return
	 */
	public List<UserModel> getChooseList(List<UserModel> chList) {
		// With no caller list, returns a fresh copy of chooseList, or chList itself (null or
		// empty) when nothing is chosen.
		if (chList == null || chList.size() == 0) {
			if (chooseList == null || chooseList.size() == 0) {
				return chList;
			}
			List<UserModel> newList = new ArrayList<UserModel>();
			for (UserModel model : chooseList) {
				newList.add(model);
			}
			return newList;
		}
		// Example: chList [A,B,C], startChooseList [B], chooseList now [B,D]; startList becomes
		// [B], then chList becomes [A,C,B,D], so removing and re-adding B avoids a duplicate.
		List<UserModel> startList = new ArrayList<UserModel>();
		if (startChooseList == null || startChooseList.size() == 0) {

		} else {
			for (UserModel model : chList) {
				for (UserModel friend : startChooseList) {
					if (model != null && friend != null) {
						if (model.getId().equals(friend.getId())) {
							startList.add(model);
						}
					}

				}
			}
		}

		// Works on the caller's list in place and returns that same list; startList holds chList's
		// own elements, so removeAll finds them.
		chList.removeAll(startList);// 去除起始选中的联系人
		chList.addAll(chooseList);// 将现有的选中联系人加入
		return chList;
	}
 
	public List<UserModel> getCannotClickAndChooseList() {
		return cannotClickAndChooseList;
	}

	public void setCannotClickAndChooseList(
			List<UserModel> cannotClickAndChooseList) {
		this.cannotClickAndChooseList = cannotClickAndChooseList;
	}

	/**
	 * 设置确定后，会变色的人的id
	 * 
	 * @param enterpriseUserId
	 */
	public void setChooseEntUserId(String enterpriseUserId) {
		// A null or empty id leaves chooseFriend as it was.
		if (TextUtils.isEmpty(enterpriseUserId))// id为空时不做处理
		{
			return;
		}
		// Scans every row without stopping, so with duplicate ids the last match wins.
		for (UserModel user : list) {
			if (enterpriseUserId.equals(user.getId())) {
				chooseFriend = user;
			}
		}

		notifyDataSetChanged();
	}

	public UserModel getChooseFriend() {
		return chooseFriend;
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

	class ViewHolder {
		CheckBox depart_choose;
		ImageView depart_icon;
		TextView depart_name;
		TextView contact_list_tv_letter;
		LinearLayout depart_lly_item;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		UserModel mContent = list.get(position);
		// Sort letters are filled in lazily from the name, so headers and sections work even when
		// the data never set them.
		if (TextUtils.isEmpty(mContent.getSortLetters())) {
			String pinyin = charParser.getSortKey(mContent.getName());
			mContent.setSortLetters(pinyin);
		}
		if (mContent == null) {
			mContent = new UserModel();
		}
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.oa_choose_friend_item, null);// 加载复选框item布局
			viewHolder.depart_lly_item = (LinearLayout) view
					.findViewById(R.id.sort_key_layout);
			viewHolder.depart_choose = (CheckBox) view
					.findViewById(R.id.depart_cb_choose);
			viewHolder.contact_list_tv_letter = (TextView) view
					.findViewById(R.id.contact_list_tv_letter);
			viewHolder.depart_icon = (ImageView) view
					.findViewById(R.id.contact_list_item_headimg);
			viewHolder.depart_name = (TextView) view
					.findViewById(R.id.contact_list_tv_name);
			view.setTag(viewHolder);
			LUtil.d("创建新通讯录布局文件>>" + mContent.getName());
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Appends a thumbnail query to the logo URL before loading it into the rounded avatar.
		imageLoader.displayImage(
				mContent.getLogoUrl() + "?imageMogr/thumbnail/80x80",
				 viewHolder.depart_icon, OptionsUtil.TaskMemberRounded());
		// 根据position获取首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		viewHolder.depart_name.setText(mContent.getName());

		// 设置是选中还是不选中
		switch (type) {
		// Single-pick modes hide the checkbox but still set its checked state from chooseFriend.
		case 1:
			viewHolder.depart_choose.setVisibility(View.GONE);
			if (mContent == chooseFriend)// 判断是否含有集合里
			{
				viewHolder.depart_choose.setChecked(true);
			} else {
				viewHolder.depart_choose.setChecked(false);
			}
			break;
		case 2:
		case 4:
		case 7:
		case 8:
		case 11:// 接收人
		case 13:
		case 14:
		case 16:
			// Multi-select modes show a row checked when it is chosen or locked, so locked users
			// always appear selected.
			if (chooseList.contains(mContent)||checkHascontains(mContent))// 判断是否含有集合里
			{
				viewHolder.depart_choose.setChecked(true);
			} else {
				viewHolder.depart_choose.setChecked(false);
			}
			break;
		case 3:
		case 10:
		case 12:// 接收人
		case 15:
			// These single-pick modes keep the checkbox visible.
			if (mContent == chooseFriend)// 判断是否含有集合里
			{
				viewHolder.depart_choose.setChecked(true);
			} else {
				viewHolder.depart_choose.setChecked(false);
			}
			break;
		case 5:
			viewHolder.depart_choose.setVisibility(View.GONE);
			if (mContent == chooseFriend)// 判断是否含有集合里
			{
				viewHolder.depart_choose.setChecked(true);
			} else {
				viewHolder.depart_choose.setChecked(false);
			}
			break;
		case 6:
			viewHolder.depart_choose.setVisibility(View.GONE);
			if (mContent == chooseFriend)// 判断是否含有集合里
			{
				viewHolder.depart_choose.setChecked(true);
			} else {
				viewHolder.depart_choose.setChecked(false);
			}
			break;
		case 9:// 选中一个开单人**
			viewHolder.depart_choose.setVisibility(View.GONE);
			if (mContent == chooseFriend)// 判断是否含有集合里
			{
				viewHolder.depart_choose.setChecked(true);
			} else {
				viewHolder.depart_choose.setChecked(false);
			}
			break;
		case 17://选择默认抄送人，选中一个1**
		case 18:
		case 19:
			viewHolder.depart_choose.setVisibility(View.GONE);
			if (mContent == chooseFriend)// 判断是否含有集合里
			{
				viewHolder.depart_choose.setChecked(true);
			} else {
				viewHolder.depart_choose.setChecked(false);
			}
			break;
		}
		// Final copies are taken so the anonymous click listener can capture the row's checkbox
		// and model.
		final CheckBox depart_choose = viewHolder.depart_choose;
		final UserModel finalContent = mContent;
		// Rows in the locked list get their click listener cleared, so a recycled row drops the
		// listener it was given before.
		if (!checkHascontains(mContent)) {// 不能点击和选中的联系人列表中没有包含该联系人
			viewHolder.depart_lly_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 每当点击后，重新从新布局
					LUtil.d("点击--》", "点击条目");
					// After each click the whole list redraws so every row's checked state follows
					// the new selection.
					switch (type) {
					case 1:
						chooseFriend = finalContent;
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick(1, finalContent);
						break;
					case 2:
					case 4:
					case 7:
					case 8:
					case 11:// 接收人
					case 13:
					case 14:
					case 16:
						// Multi-select click toggles membership in chooseList and does not notify
						// the listener.
						if (chooseList.contains(finalContent))// 判断是否含有集合里
						{
							chooseList.remove(finalContent);
						} else {
							chooseList.add(finalContent);
						}
						notifyDataSetChanged();
						break;
					case 3:
					case 10:
					case 12:// 接收人
					case 15:
						// A second click on the current pick clears it, leaving nothing chosen;
						// these modes also skip the listener.
						if (chooseFriend == finalContent) {
							chooseFriend = null;
						} else {
							chooseFriend = finalContent;
						}
						notifyDataSetChanged();
						break;
					case 5:
						// Remaining single-pick modes always replace the pick and pass their own
						// type code to the listener.
						chooseFriend = finalContent;
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick(5, finalContent);
						break;
					case 6:
						chooseFriend = finalContent;
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick(6, finalContent);
						break;
					case 9:
						chooseFriend = finalContent;
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick(9, finalContent);
						break;
					case 17://选择默认抄送人，选中一个1**
						chooseFriend = finalContent;
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick(17, finalContent);
						break;
					case 18://选择默认抄送人
						chooseFriend = finalContent;
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick(18, finalContent);
						break;
					case 19:
						chooseFriend = finalContent;
						notifyDataSetChanged();
						if (listener != null)
							listener.onClick(19, finalContent);
						break;
					}
				}
			});
		} else {
			// A null listener also makes the row unclickable.
			viewHolder.depart_lly_item.setOnClickListener(null);
		}
		return view;
	}

	/**
	 * 检查不能点击和选中的联系人列表中是否包含某个用户，包含true，不包含false
	 * 
	 * @param mContent
	 * @return
	 */
	private boolean checkHascontains(UserModel mContent) {
		boolean u = false;
		// Null or empty locked list means no user is locked.
		if (cannotClickAndChooseList == null
				|| cannotClickAndChooseList.size() < 1)
			return u;
		for (UserModel friend : cannotClickAndChooseList) {
			if (friend != null) {
				// Both id and name must match; a null friend entry is skipped.
				if (mContent.getId().equals(friend.getId())&&mContent.getName().equals(friend.getName())) {
					u = true;
					break;
				}
			}
		}
		return u;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first sort letter as a char value, e.g. sort letters "Zhang" give 'Z', which
		// is 90.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first letter equals section; for rows
		// with letters A, A, B and section 'A' it returns 0, so only row 0 shows the A header.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 when no row starts with that letter, so no position matches and the header stays
		// hidden.
		return -1;
	}

	private ClickByTypeListener listener;

	public void setClickByTypeListener(ClickByTypeListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the mode code and the picked user after a single-pick click.
	 */
	public interface ClickByTypeListener {
		public void onClick(int type, UserModel user);
	}
}
