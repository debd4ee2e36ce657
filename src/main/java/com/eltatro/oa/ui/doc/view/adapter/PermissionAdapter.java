/*
 * Backs a grid of document-permission members that ends with two control cells, "+" and "-", which
 * sit in the same list as the members. initData strips those placeholder models and appends them
 * again on every refresh, so getCount and getItem treat them as ordinary items. getShowList
 * removes them before handing the list out. getView tells members (type -1) from placeholders by
 * their type field. Members get an avatar, a name, a right flag and a selection checkbox backed by
 * chooseEntUserIdList. The placeholders either ask the listener to add people or toggle delete
 * mode.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.UserDocClassRightModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;

import java.util.ArrayList;
import java.util.List;

/** 成员Adapter 
 *
 */
public class PermissionAdapter extends BaseAdapter
{
	/**
	 * The caller's list, held and edited in place: the placeholders are added to it and removed
	 * from it directly.
	 */
	private List<UserDocClassRightModel> showList = null;
	/**
	 * Values that the getView switch matches for the placeholders; they equal TYPE_ADD and
	 * TYPE_DEL, which the constructor stores in the two placeholder models.
	 */
	private static final int icon_add = 1;
	private static final int icon_reduce = 2;
	
	public static final int TYPE_ADD = 1;
	public static final int TYPE_DEL = 2;
	public static final int TYPE_INFO = 3;

	private ImageLoader imageLoader;

	/**
	 * When true, removable members show a delete icon, and an avatar tap asks the listener to
	 * delete instead of toggling selection. setDel does not refresh, so the caller must notify for
	 * the icons to change.
	 */
	private boolean isDel;
	/**
	 * Only items whose type is -1 are drawn as members, and any other type goes to the placeholder
	 * switch.
	 */
	private UserDocClassRightModel addModel;
	private UserDocClassRightModel reduceModel;
	private boolean hasEditPermiss;
	private LoginComModel userModel;

	private OnClickByTypeListener typeListener;
	/**
	 * Selection outlives the row views, and getView re-ticks the boxes from it so recycled rows do
	 * not show stale ticks. The listener receives this same list object.
	 */
	private List<String> chooseEntUserIdList;// 记录选中的人

	public interface OnClickByTypeListener
	{
		public void OnClickByType(int type, UserDocClassRightModel model);
		/** 选中项的所有entUserId 改变了  */
		public void onChooseListChange(List<String> chooseEntUserIdList);
	}

	private LayoutInflater inflater;

	/**
	 * 构造Adapter
	 */
	public PermissionAdapter(Context context, List<UserDocClassRightModel> showList)
	{
		this.showList = showList;
		this.inflater = LayoutInflater.from(context);
		imageLoader = SysApp.getApp().getImageLoader();
		isDel = false;
		addModel = null;
		reduceModel = null;

		chooseEntUserIdList = new ArrayList<String>();
		addModel = new UserDocClassRightModel();
		addModel.type = TYPE_ADD;

		reduceModel = new UserDocClassRightModel();
		reduceModel.type = TYPE_DEL;
		hasEditPermiss = true;// 默认可编辑
		// Compared by entUserId in getView so that a manager cannot untick themselves.
		userModel = SysApp.getApp().getUserModel(context);
		initData();
	}

	public List<UserDocClassRightModel> getShowList()
	{
		// Removes the placeholders from the live list itself, so getCount drops by up to two until
		// the next refresh puts them back.
		if (showList.contains(addModel))
		{
			showList.remove(addModel);
		}
		if (showList.contains(reduceModel))
		{
			showList.remove(reduceModel);
		}
		return showList;
	}

	public boolean isHasEditPermiss()
	{
		return hasEditPermiss;
	}

	/**
	 * Only turning permission off refreshes at once; turning it on adds "+" and "-" at the next
	 * refresh.
	 */
	public void setHasEditPermiss(boolean hasEditPermiss)
	{
		this.hasEditPermiss = hasEditPermiss;
		if (!hasEditPermiss)
		{// 如果显示不可编辑 则更新下 是否显示"+", "-"号
			notifyDataSetChanged();
		}
	}

	public boolean isDel()
	{
		return isDel;
	}

	public void setDel(boolean isDel)
	{
		this.isDel = isDel;
	}

	/** 刷新数据 */
	@Override
	public void notifyDataSetChanged()
	{
		// initData runs first: the grid reads the count as soon as it is told, so the
		// placeholders must already be back in the list.
		initData();
		super.notifyDataSetChanged();
	}

	/** 刷新数据  */
	public void notifyDataSetChanged(List<UserDocClassRightModel> list)
	{
		// Chosen ids may be absent from the new list, so the selection is cleared; clearData(true)
		// refreshes, which appends the placeholders to the new list.
		showList = list;
		clearData(true);
	}

	/** 删除指定项 然后刷新数据  */
	public void notifyDataSetChangedOnDel(UserDocClassRightModel removeUdrm)
	{
		// An absent item causes no refresh at all; on removal the whole selection is cleared, not
		// only the removed id.
		if (showList.contains(removeUdrm))
		{
			showList.remove(removeUdrm);
			clearData(true);
		}
	}

	@Override
	public int getCount()
	{
		return showList.size();
	}

	/** 初始化前 先把旧的去了  */
	private void initData()
	{
		// Removing first keeps each refresh from appending another pair. Example with edit rights:
		// 3 members give [m1, m2, m3, +, -]; 0 members give only [+], since there is nothing to
		// delete.
		if (showList.contains(addModel))
		{
			showList.remove(addModel);
		}
		if (showList.contains(reduceModel))
		{
			showList.remove(reduceModel);
		}
		if (hasEditPermiss)
		{// 具有编辑权限的才能显示"+", "-"号
			if (showList.size() == 0)
			{
				showList.add(addModel);
			}
			else if (showList.size() > 0)
			{
				showList.add(addModel);
				showList.add(reduceModel);
			}
		}
	}

	@Override
	public UserDocClassRightModel getItem(int position)
	{
		return showList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doc_permission_item, null);
			convertView.setTag(holder);

			holder.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_Image);
			holder.imageViewAdd = (ImageView) convertView.findViewById(R.id.gridview_item_add);
			holder.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			holder.imageDelIcon = (ImageView) convertView.findViewById(R.id.gridview_item_del);
			holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);

		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// 重置
		holder.textView.setText("");
		holder.imageViewAdd.setVisibility(View.GONE);
		holder.imageDelIcon.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.GONE);

		final UserDocClassRightModel model = showList.get(position);

		// 判断是否显示权限标识
		holder.iv_flag.setVisibility(View.GONE);

		if (model.type == -1)
		{
			holder.cb_choose.setVisibility(View.VISIBLE);
			// Right 4 without isIsSetRight is an inherited manager, which is flagged differently
			// and has no checkbox. A directly added manager keeps the checkbox unless it is the
			// current user.
			if (4 == model.getRight())
			{// 管理权限人员
				if (model.isIsSetRight())
				{// 是否是额外添加的权限，否则是继承来的
					if (userModel.getEntUserId().equals(model.getId()))
					{// 不能把自己去掉
						holder.cb_choose.setVisibility(View.GONE);
					}
					holder.iv_flag.setVisibility(View.VISIBLE);
					holder.iv_flag.setBackgroundResource(R.drawable.doc_permission_ci);
				}
				else
				{
					holder.iv_flag.setVisibility(View.VISIBLE);
					holder.cb_choose.setVisibility(View.GONE);
					holder.iv_flag.setBackgroundResource(R.drawable.doc_permission_zhu);
				}
			}
			else if (2 == model.getRight())
			{// 编辑权限人员
				holder.iv_flag.setVisibility(View.VISIBLE);
				holder.iv_flag.setBackgroundResource(R.drawable.doc_permission_edit);
			}

			final ViewHolder fholder = holder;
			// Listeners are set again on every bind so they capture this row's model, not the one
			// the recycled view held.
			holder.cb_choose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					boolean isChoose = fholder.cb_choose.isChecked();
					if (isChoose)
					{
						chooseEntUserIdList.add(model.getId());
					}
					else
					{
						chooseEntUserIdList.remove(model.getId());
					}
					if (typeListener != null)
					{
						typeListener.onChooseListChange(chooseEntUserIdList);
					}
				}
			});

			holder.imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(model.getImgUrl(), holder.imageView, OptionsUtil.TaskMemberRounded());
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// 管理权限 并且是继承来的权限  的人员 不能被删除
					if (isDel && (model.getRight() != 4 || model.isIsSetRight()))
					{
						if (typeListener != null)
						{
							typeListener.OnClickByType(TYPE_DEL, model);
						}
					}
					else
					{
						// 选择的处理
						boolean isChoose = fholder.cb_choose.isChecked();
						if (!isChoose)
						{
							chooseEntUserIdList.add(model.getId());
							fholder.cb_choose.setChecked(true);
						}
						else
						{
							chooseEntUserIdList.remove(model.getId());
							fholder.cb_choose.setChecked(false);
						}
						if (typeListener != null)
						{
							typeListener.onChooseListChange(chooseEntUserIdList);
						}
					}

				}
			});
			holder.textView.setText(model.getName());

			if (isDel)
			{
				if (model.getRight() == 4 && !model.isIsSetRight())
				{// 管理权限 并且是继承来的权限  的人员 不能被删除
					holder.imageDelIcon.setVisibility(View.GONE);
				}
				else
				{
					holder.imageDelIcon.setVisibility(View.VISIBLE);
				}
			}

			if (chooseEntUserIdList.contains(model.getId()))
			{
				holder.cb_choose.setChecked(true);
			}
			else
			{
				holder.cb_choose.setChecked(false);
			}
		}
		else
		{// 加减按钮
			holder.cb_choose.setVisibility(View.GONE);
			holder.imageViewAdd.setVisibility(View.VISIBLE);

			switch (model.type)
			{
			// Delete mode is left after asking to add, so new members do not appear with delete
			// icons.
			case icon_add: // 添加
				holder.imageViewAdd.setImageResource(R.drawable.oa_selecter_add);
				holder.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						L.d("点击-->", "add");
						if (typeListener != null)
						{
							typeListener.OnClickByType(TYPE_ADD, null);
						}
						if (isDel)
						{ // 隐藏
							isDel = false;
							notifyDataSetChanged();
						}
					}
				});
				break;
			case icon_reduce: // 删除
				holder.imageViewAdd.setImageResource(R.drawable.oa_selecter_reduce);
				holder.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						// The selection is dropped without its own refresh so the grid redraws
						// only once; the listener hears of it only if something was selected.
						isDel = !isDel;
						clearData(false);
						notifyDataSetChanged();
					}
				});
				break;

			default:
				break;
			}
		}

		return convertView;
	}

	class ViewHolder
	{
		public ImageView imageView;
		public TextView textView;
		public ImageView imageViewAdd;
		public ImageView imageDelIcon;
		public ImageView iv_flag;
		public CheckBox cb_choose;//选中
	}

	public void setOnClickByTypeListener(OnClickByTypeListener typeListener)
	{
		this.typeListener = typeListener;
	}

	/** 清除所有选中数据  */
	public void clearData(boolean isToNotify)
	{
		// Size is read before clearing so that the listener is called only on a real change: 3
		// chosen ids give one callback with an empty list, and 0 give none. The refresh runs
		// first, so rows are already unticked when the listener runs.
		int size = chooseEntUserIdList.size();
		chooseEntUserIdList.clear();
		if (isToNotify)
		{
			notifyDataSetChanged();
		}
		if (typeListener != null && size > 0)
		{
			typeListener.onChooseListChange(chooseEntUserIdList);
		}
	}
}
