/*
 * Feeds a user grid that also works as an editor. After the real members it appends marker items
 * for the add, delete-mode and replace buttons, chosen from the permission and only-one flags. The
 * markers are inserted into and removed from the caller's own list. For that reason initData runs
 * on every refresh, and getShowList strips the markers before handing the list out. getView draws
 * members (type -1) as an avatar and a name, and draws each marker as an icon button. Clicks reach
 * an OnClickByTypeListener as TYPE_ADD, TYPE_DEL, TYPE_INFO or TYPE_REPLACE.
 */
package com.eltatro.oa.ui.publicclass.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.gridview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserShowAdapter extends BaseAdapter {
	private List<UserModel> showList = null;// 展示的成员列表
	/** 不需展示删除图标的成员列表 */
	private List<UserModel> unClickList = new ArrayList<UserModel>();
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private LayoutInflater inflater;
	/**
	 * This is delete mode. The reduce marker toggles it, the add and replace markers clear it, and
	 * both binding and clicks read it.
	 */
	private boolean isDel = false;

	public static final int TYPE_ADD = 1; // 添加按钮
	public static final int TYPE_DEL = 2; // 删除按钮
	public static final int TYPE_INFO = 3; // 头像按钮
	public static final int TYPE_REPLACE = 4; // 变更责任人按钮
	// 添加点击的model
	private UserModel addModel = null;
	// 删除点击的model
	private UserModel reduceModel = null;
	// 变更责任人点击的model
	private UserModel replaceModel = null;

	// 是否有添加和删除的权限
	private boolean hasEditPermiss = true;
	// 责任人是否只有一个
	private boolean isOnlyOne = false;

	public UserShowAdapter(Context mContext, List<UserModel> showList) {
		this.showList = showList;

		this.inflater = LayoutInflater.from(mContext);

		// The three markers are single instances per adapter, so initData can find them in
		// showList and remove them before adding them again.
		addModel = new UserModel();
		addModel.type = TYPE_ADD;

		replaceModel = new UserModel();
		// The replace marker's type is icon_replace, the same constant that getView's switch
		// matches for it.
		replaceModel.type = icon_replace;

		reduceModel = new UserModel();
		reduceModel.type = TYPE_DEL;

		initData();
	}

	/**
	 * 
	 * @param mContext
	 * @param showList
	 *            显示的内容
	 * @param unClickList
	 *            不需显示删除图标的内容
	 */
	public UserShowAdapter(Context mContext, List<UserModel> showList, List<UserModel> unClickList) {
		this.showList = showList;
		// A null list becomes an empty one, so the contains checks in getView and the click
		// handler need no null test.
		this.unClickList = unClickList == null ? new ArrayList<UserModel>() : unClickList;

		this.inflater = LayoutInflater.from(mContext);

		addModel = new UserModel();
		addModel.type = TYPE_ADD;

		replaceModel = new UserModel();
		replaceModel.type = icon_replace;

		reduceModel = new UserModel();
		reduceModel.type = TYPE_DEL;

		initData();
	}

	/**
	 * This removes the markers from the shared list and returns it. getCount then leaves them out
	 * until the next notifyDataSetChanged adds them back.
	 */
	public List<UserModel> getShowList() {
		if (showList.contains(addModel))
			showList.remove(addModel);
		if (showList.contains(replaceModel))
			showList.remove(replaceModel);
		if (showList.contains(reduceModel))
			showList.remove(reduceModel);
		return showList;
	}

	/**
	 * 是否有添加和删除的权限
	 */
	public boolean isHasEditPermiss() {
		return hasEditPermiss;
	}

	public void setHasEditPermiss(boolean hasEditPermiss) {
		// Only a change to false refreshes at once; true takes effect at the next
		// notifyDataSetChanged.
		this.hasEditPermiss = hasEditPermiss;
		if (!hasEditPermiss)
			this.notifyDataSetChanged();
	}

	/**
	 * 责任人是否只有一个
	 * 
	 * @param isOnlyOne 
	 */
	public void setOnlyOne(boolean isOnlyOne) {
		// Only true refreshes at once; false waits for the next notify call.
		this.isOnlyOne = isOnlyOne;
		if (isOnlyOne)
			this.notifyDataSetChanged();
	}

	public boolean isDel() {
		return isDel;
	}

	public void setDel(boolean isDel) {
		// This does not redraw, so call notifyDataSetChanged to show or hide the delete badges.
		this.isDel = isDel;
	}

	/**
	 * initData runs before super, so the marker items are back in showList when observers are
	 * told: the grid reads the count at once.
	 */
	@Override
	public void notifyDataSetChanged() {
		initData();
		super.notifyDataSetChanged();
	}

	public void notifyDataSetChanged(List<UserModel> showList) {
		// The new list receives the markers. The previous list keeps any markers it already held.
		this.showList = showList;
		this.notifyDataSetChanged();
	}

	/**
	 * 删除成员
	 * 
	 * @param model
	 */
	public void notifyDataSetChangedOnDel(UserModel model) {
		if (showList.contains(model)) {
			showList.remove(model);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	/**
	 * First removes any markers, then adds them back after the members. With permission and
	 * isOnlyOne, no members gives [add] and one member gives [m1, replace]. With permission but
	 * without isOnlyOne, three members give [m1, m2, m3, add, reduce], so getCount is 5. Without
	 * permission, no markers are added.
	 */
	private void initData() {
		if (showList.contains(addModel))
			showList.remove(addModel);
		if (showList.contains(replaceModel))
			showList.remove(replaceModel);
		if (showList.contains(reduceModel))
			showList.remove(reduceModel);
		if (hasEditPermiss) {
			if (isOnlyOne) {
				//只有一个
				if (showList.size() == 0) {
					showList.add(addModel);
				} else if (showList.size() > 0) {
					showList.add(replaceModel);
				}
			} else {
				//可以有多个
				if (showList.size() == 0) {
					showList.add(addModel);
				} else if (showList.size() > 0) {
					showList.add(addModel);
					showList.add(reduceModel);
				}
			}
		}
	}

	@Override
	public UserModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.oa_task_edit_part_adapter_item, null);
			convertView.setTag(holder);

			holder.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_Image);
			holder.imageViewAdd = (ImageView) convertView.findViewById(R.id.gridview_item_add);
			holder.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			holder.imageDelIcon = (ImageView) convertView.findViewById(R.id.gridview_item_del);
			holder.imageMsg = (ImageView) convertView.findViewById(R.id.gridview_iv_msg_flg);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 初试化状态
		holder.textView.setText("");
		// Every child is hidden because a reused cell may still show another row's avatar, icon or
		// badge.
		holder.imageViewAdd.setVisibility(View.GONE);
		holder.imageDelIcon.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.GONE);
		holder.imageMsg.setVisibility(View.GONE);
		final UserModel model = getItem(position);

		if (model.type == -1) {
			// 用户信息

			holder.imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(TextUtils.isEmpty(model.getLogoUrl()) ? null : model.getLogoUrl() + "?imageMogr/thumbnail/80x80", holder.imageView, OptionsUtil.TaskMemberRounded());
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// In delete mode, a member click sends TYPE_DEL only when the member is
					// deletable and not in unClickList; otherwise the click does nothing. Outside
					// delete mode, the click sends TYPE_INFO.
					if (isDel) {
						// 删除状态
						if (typeListener != null && model.isCanDelete() && !unClickList.contains(model)) 
							typeListener.OnClickByType(TYPE_DEL, model);
					} else {
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_INFO, model);
					}

				}
			});
			// 添加名称
			holder.textView.setText(model.getName());

			// This is the same test as the click handler, so a badge appears exactly where a tap
			// would delete.
			if (isDel && model.isCanDelete() && !unClickList.contains(model))
				// 删除icon
				holder.imageDelIcon.setVisibility(View.VISIBLE);
		} else {
			holder.imageViewAdd.setVisibility(View.VISIBLE);

			switch (model.type) {
			case TYPE_ADD:
				// 添加icon
				holder.imageViewAdd.setImageResource(R.drawable.oa_selecter_add);
				holder.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						L.d("点击-->", "add");
						// The add marker reports a null model. Leaving delete mode afterwards
						// redraws the grid without badges.
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_ADD, null);
						if (isDel) {
							// 删除状态
							isDel = false;
							notifyDataSetChanged();
						}
					}
				});
				break;
			case TYPE_DEL:
				// 减少icon
				holder.imageViewAdd.setImageResource(R.drawable.oa_selecter_reduce);
				holder.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This toggles delete mode and redraws, so badges appear on or vanish from
						// removable members.
						isDel = !isDel;
						notifyDataSetChanged();
					}
				});
				break;
			case icon_replace:
				// 代替icon
				holder.imageViewAdd.setImageResource(R.drawable.oa_selecter_change);
				holder.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						L.d("点击-->", "replace");
						// Like add, replace reports a null model and ends delete mode.
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_REPLACE, null);
						if (isDel) {
							// 删除状态
							isDel = false;
							notifyDataSetChanged();
						}
					}
				});
				break;
			}

		}

		return convertView;
	}

	/**
	 * This is optional; while it is null, clicks only change delete mode.
	 */
	private OnClickByTypeListener typeListener;

	public void setOnClickByTypeListener(OnClickByTypeListener l) {
		this.typeListener = l;
	}

	public interface OnClickByTypeListener {
		public void OnClickByType(int type, UserModel model);
	}

	private static final int icon_add = 1;
	private static final int icon_reduce = 2;
	private static final int icon_replace = 3;

	class ViewHolder extends BaseViewHolder {
		public ImageView imageMsg;
	}

	/**
	 * 设置删除状态
	 * 
	 * @param isDel
	 */
	public void setReduceGone(boolean isDel) {
		// This sets delete mode without redrawing, the same as setDel.
		this.isDel = isDel;
	}

	public boolean getReduceGone() {
		return isDel;
	}
}
