/*
 * Lists user models as contact rows with first-letter section headers and avatars, and keeps who
 * is selected in the shared lists of ChooseMemberData rather than in the adapter, so any code
 * reading that class sees the same selection. The constructor's type code decides, through
 * TypeUtils, whether a checkbox is shown and whether only one user may be chosen. Callers seed the
 * selection with setChooseList, setCannotClickAndChooseList or setChooseEntUserId; row clicks then
 * edit the shared lists, redraw the list and notify the ClickByTypeListener. getChooseList merges
 * a filtered list with the current selection.
 */
package com.eltatro.oa.ui.choose.adapter;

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
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.choose.utils.ChooseMemberData;
import com.eltatro.oa.ui.choose.utils.TypeUtils;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberNewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;// 视图容器

	private List<UserModel> list = null;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Read once by initType, so changing it later does not change the mode; it is also what the
	 * listener receives in single mode without checkboxes.
	 */
	private int type = 1;
	private boolean isShowChoose = false;// 是否展示多选
	private boolean isSingle = false;// 是否单选
	private CharacterParser charParser = new CharacterParser();
	private boolean isShowTitle = true;//是否显示首字母title

	public ChooseMemberNewAdapter(Context context, List<UserModel> listdate, int type) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.list = listdate;
		this.type = type;
		initType();
	}

	/**
	 * 初始化类型判断
	 */
	private void initType() {
		isShowChoose = TypeUtils.isShowChooseMore(type);
		isSingle = TypeUtils.isSingle(type);

	}

	/**
	 * 是否展示多选
	 *
	 * @return
	 */
	public boolean isShowChoose() {
		return isShowChoose;
	}

	/**
	 * 是否显示首字母title
	 *
	 * @param isShowTitle
	 */
	public void setShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	public boolean isSingle() {
		return isSingle;
	}

	public void notifyDataSetChanged(List<UserModel> listdate) {
		this.list = listdate;
		this.notifyDataSetChanged();
	}

	/**外界获取方法*/

	/**
	 * 设置初始化数据中已选的数据
	 *
	 * @param chList
	 */

	public void setChooseList(List<UserModel> chList) {
		//第一次赋值前 先清空记录
		ChooseMemberData.getChooseList().clear();// 清空已选择列表
		ChooseMemberData.getStartChooseList().clear();

		// Clearing happens before this check, so a null or empty argument still wipes any earlier
		// selection, but then no redraw is requested.
		if (chList == null || chList.size() == 0) {
			return;
		}

		for (UserModel item : chList) {
			if (item == null) {
				continue;
			}
			ChooseMemberData.getChooseList().add(item);
			// The same models go into the starting list, which getChooseList uses to find rows
			// that were picked at the start.
			ChooseMemberData.getStartChooseList().add(item);
		}

		this.notifyDataSetChanged();

	}

	/**
	 * 判断检索后的list，不影响已选数据的展示，返回list
	 *
	 * @param chList
	 * @return
	 */
	public List<UserModel> getChooseList(List<UserModel> chList) {
		if (chList != null && chList.size() != 0) {
			List<UserModel> tempList = new ArrayList<UserModel>();
			List<UserModel> matchList = new ArrayList<UserModel>(ChooseMemberData.getStartChooseList());
			matchList.addAll(ChooseMemberData.getChooseList());
			if (matchList.size() != 0) {
				for (UserModel model : chList) {
					for (UserModel item : matchList) {
						// Each chList entry's id is dereferenced here, so entries that reach this
						// comparison need a non-null id.
						if(model != null && item != null) {
							// Rows matching an initial or current selection by id are removed, then the whole
							// current selection is appended. For example, chList [A,B,C], start
							// [B] and chosen [B,D] give [A,C,B,D]. An initial pick that was later
							// deselected is dropped. The passed list is changed in place and
							// returned.
							if (model.getId().equals(item.getId())) {
								tempList.add(model);
							}
						}
					}

				}
			}
			chList.removeAll(tempList);
			chList.addAll(ChooseMemberData.getChooseList());
			return chList;

		} else if (ChooseMemberData.getChooseList().size() != 0) {

			// With no filtered rows but a non-empty selection, a fresh copy of the current
			// selection is returned, so editing the result leaves the shared list alone.
			List<UserModel> tempList = new ArrayList<UserModel>();
			for (UserModel model : ChooseMemberData.getChooseList()) {
				tempList.add(model);
			}
			return tempList;
		} else {
			// Reached when chList is null or empty and nothing is chosen; the argument itself
			// comes back, possibly null.
			return chList;
		}
	}

	/**
	 * 获取不能取消列表
	 *
	 * @return
	 */
	public List<UserModel> getCannotClickAndChooseList() {
		return ChooseMemberData.getCannotClickAndChooseList();
	}

	/**
	 * 设置不能取消列表
	 *
	 * @param cannotClickAndChooseList
	 */
	public void setCannotClickAndChooseList(List<UserModel> cannotClickAndChooseList) {

		ChooseMemberData.getCannotClickAndChooseList().clear();
		// The protected users are also put into the current selection, so their rows show as
		// checked.
		ChooseMemberData.addChooseList(cannotClickAndChooseList);
		ChooseMemberData.getCannotClickAndChooseList().addAll(cannotClickAndChooseList);
	}


	/**
	 * 设置选择人员 id
	 *
	 * @param entUserId
	 */
	public void setChooseEntUserId(String entUserId,String userEntId) {
		// An empty id means no preselection and no redraw. A row matches on user id, and also on
		// enterprise id when userEntId is not empty; the first match becomes the chosen model and,
		// in checkbox mode, replaces the whole current selection.
		if (TextUtils.isEmpty(entUserId)) {
			return;
		}
		for (UserModel model : list) {
			if (entUserId.equals(model.getId())) {
				if (TextUtils.isEmpty(userEntId) || model.getEntId().equals(userEntId)) {
					ChooseMemberData.setChooseModel(model);
					if (isShowChoose) {
						ChooseMemberData.getChooseList().clear();
						ChooseMemberData.getChooseList().add(model);
					}
					break;
				}
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 获取选择人员
	 *
	 * @return
	 */
	public UserModel getChooseFriend() {
		return ChooseMemberData.getChooseModel();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		UserModel mContent = list.get(position);
		// Sort letters are derived from the name the first time a row is shown and stored on the
		// model, so later section lookups can read them.
		if (TextUtils.isEmpty(mContent.getSortLetters())) {
			mContent.setSortLetters(charParser.getSortKey(mContent.getName()));
		}

		if (null == mContent) {
			mContent = new UserModel();
		}
		ViewHolder viewHolder;
		if (null == view) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.oa_choose_friend_item, null);
			viewHolder.depart_lly_item = (LinearLayout) view.findViewById(R.id.sort_key_layout);
			viewHolder.depart_choose = (CheckBox) view.findViewById(R.id.depart_cb_choose);
			viewHolder.contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
			viewHolder.depart_icon = (ImageView) view.findViewById(R.id.contact_list_item_headimg);
			viewHolder.depart_name = (TextView) view.findViewById(R.id.contact_list_tv_name);
			view.setTag(viewHolder);
			L.d("创建新通讯录布局文件>>" + mContent.getName());
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// An empty logo URL is passed on unchanged; a non-empty one gets the
		// ?imageMogr/thumbnail/80x80 suffix appended.
		if (TextUtils.isEmpty(mContent.getLogoUrl())) {
			imageLoader.displayImage(mContent.getLogoUrl(), viewHolder.depart_icon,OptionsUtil.TaskMemberRounded());
		} else {
			imageLoader.displayImage(TextUtils.isEmpty(mContent.getLogoUrl()) ? null : mContent.getLogoUrl()+"?imageMogr/thumbnail/80x80", viewHolder.depart_icon,OptionsUtil.TaskMemberRounded());
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)&&isShowTitle) {
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		viewHolder.depart_name.setText(mContent.getName());

		if (isShowChoose) {

			viewHolder.depart_choose.setVisibility(View.VISIBLE);

			// In single mode the check mirrors membership in the current selection; in multi mode
			// a protected user also shows as checked.
			if (isSingle) {
				if (ChooseMemberData.getChooseList().contains(mContent)) {
					viewHolder.depart_choose.setChecked(true);
				} else {
					viewHolder.depart_choose.setChecked(false);
				}
			} else {
				if (ChooseMemberData.getChooseList().contains(mContent) || checkHascontains(mContent)) {
					viewHolder.depart_choose.setChecked(true);
					L.d("adapte.settrue");
				} else {
					viewHolder.depart_choose.setChecked(false);
					L.d("adapte.setfalse");
				}
			}

		} else {
			// 单选选择一时的位置
			viewHolder.depart_choose.setVisibility(View.GONE);
			// Compared by identity, not equals, so only the exact chosen instance is checked.
			if (mContent == ChooseMemberData.getChooseModel())
				viewHolder.depart_choose.setChecked(true);
			else
				viewHolder.depart_choose.setChecked(false);
		}
		final UserModel finalContent = mContent;

		//是否可点击设置
		viewHolder.depart_lly_item.setClickable(!checkHascontains(mContent));
		if (!checkHascontains(mContent)) {
			viewHolder.depart_lly_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					L.d("点击--》", "点击条目");
					// Single choice with checkboxes toggles: clicking the chosen user clears the
					// selection, and clicking anyone else replaces it. Without checkboxes the
					// click just sets the chosen model. The listener receives -1000 in checkbox
					// modes and the constructor's type otherwise; multi choice without checkboxes
					// does nothing on click.
					if (isSingle) {
						if (isShowChoose) {
							if (ChooseMemberData.getChooseModel() == finalContent) {
								ChooseMemberData.getChooseList().clear();
								ChooseMemberData.setChooseModel(null);
							} else {
								ChooseMemberData.getChooseList().clear();
								ChooseMemberData.getChooseList().add(finalContent);
								ChooseMemberData.setChooseModel(finalContent);
							}
							notifyDataSetChanged();
							if (listener != null) {
								listener.onClick(-1000, finalContent);
							}
						} else {
							ChooseMemberData.setChooseModel(finalContent);
							notifyDataSetChanged();
							if (listener != null) {
								listener.onClick(type, finalContent);
							}
						}
					} else {
						if (isShowChoose) {

							// A protected user can only be added, never removed. New picks are
							// inserted at index 0, so the selection runs newest first.
							if (ChooseMemberData.getCannotClickAndChooseList().contains(finalContent)) {
								if (!ChooseMemberData.getChooseList().contains(finalContent)) {
									ChooseMemberData.getChooseList().add(0, finalContent);

									if (listener != null) {
										listener.onClick(-1000, finalContent);
									}
									notifyDataSetChanged();
								}
							} else {
								if (ChooseMemberData.getChooseList().contains(finalContent))
									ChooseMemberData.getChooseList().remove(finalContent);
								else
									ChooseMemberData.getChooseList().add(0, finalContent);

								if (listener != null) {
									listener.onClick(-1000, finalContent);
								}
								notifyDataSetChanged();
							}
						}
					}
				}
			});
		}

		return view;
	}

	/**
	 * 判断是否包含
	 *
	 * @param mContent
	 * @return
	 */
	private boolean checkHascontains(UserModel mContent) {
		if (ChooseMemberData.getCannotClickAndChooseList().size() < 1) {
			return false;
		} else {

			for (UserModel model : ChooseMemberData.getCannotClickAndChooseList()) {
				if (mContent.equals(model)) {
					return true;
				}
				break;
			}
			return false;
		}
	}

	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose uppercased first sort letter equals
		// section, or -1 if none matches; every row's sort letters must be non-empty or charAt
		// throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the row's first sort letter, for example 66 for "B".
		return list.get(position).getSortLetters().charAt(0);
	}


	class ViewHolder {
		CheckBox depart_choose;
		ImageView depart_icon;
		TextView depart_name;
		LinearLayout depart_lly_item;
		TextView contact_list_tv_letter;
	}

	/**监听处理事件*/
	public void setClickByTypeListener(ClickByTypeListener listener) {
		this.listener = listener;
	}

	/**
	 * Set through setClickByTypeListener and read only when a row is clicked, so it can be set
	 * after rows are drawn.
	 */
	private ClickByTypeListener listener;

	public interface ClickByTypeListener {
		public void onClick(int type, UserModel object);
	}

}
