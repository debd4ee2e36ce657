/*
 * Shows a grid of member avatars and names and reports taps through OnClickByTypeListener. In edit
 * mode, getCount adds one trailing cell that getItem returns as the string "add". setViewItemInfo
 * draws that cell as an add button and gives every member except the first a delete icon. getView
 * reuses each cell's holder, resets it, sets the divider views for the cell's column in a
 * three-wide grid, and then binds the item. The member list is held by reference and replaced
 * through updateData.
 */
package com.eltatro.oa.ui.crmnew.deal.adapter;

import android.content.Context;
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

import java.util.List;

/**
 * 客户成员gridview适配器 >add任意个(点击新增选人)
 */
public class CrmProcessUserAdapter extends BaseAdapter {

	/**
	 * Passed as the first argument of OnClickByType: TYPE_ADD from the add cell, TYPE_DEL from a
	 * delete icon while editing, and TYPE_INFO if that icon is tapped after edit mode was turned
	 * off without a rebind.
	 */
	public static final int TYPE_ADD = 1;
	public static final int TYPE_DEL = 2;
	public static final int TYPE_INFO = 3;
	private OnClickByTypeListener typeListener;
	// 负责成员
	private List<UserModel> commonList;
	/**
	 * Member count cached by getCount and read by getItem, so it is current only after getCount
	 * has run; getView calls getCount before setViewItemInfo calls getItem.
	 */
	protected int size;
	protected ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Turns on the trailing add cell and the delete icons.
	 */
	protected boolean isEdit = false;

	protected LayoutInflater inflater;
	// 圆角位图
	protected int round;

	public CrmProcessUserAdapter(Context context, List<UserModel> commonList) {
		super();
		this.commonList = commonList;
		inflater = LayoutInflater.from(context);
		// The dp45 dimension is truncated to whole pixels and passed to OptionsUtil.TaskRound when
		// avatars are loaded.
		round = (int) context.getResources().getDimension(R.dimen.dp45);
	}

	/**
	 * 更新数据
	 * 
	 * @param GroupUserList
	 */
	public void updateData(List<UserModel> GroupUserList) {
		this.commonList = GroupUserList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		size = commonList.size();
		// Example: with 3 members and editing on there are 4 cells, and position 3 is the add
		// cell.
		return isEdit ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		// Past the last member, getCount() - size is 1 in edit mode, giving "add". Otherwise it is
		// 0, which goes to default and returns null.
		if (position > size - 1) {
			switch (getCount() - size) {
			case 1:
				return "add";
			case 2:
				switch (getCount() - position) {
				case 1:
					return "reduce";
				case 2:
					return "add";
				}
			default:
				return null;
			}
		} else {
			return commonList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected void setViewItemInfo(ViewHolder wrapper, final int position) {
		Object obj = getItem(position);
		final UserModel model;
		// A String item is the add marker; only "add" gets an image and a click handler.
		if (obj instanceof String) {
			wrapper.imageViewAdd.setVisibility(View.VISIBLE);
			String tag = (String) obj;

			if ("add".equals(tag)) {
				wrapper.imageViewAdd.setImageResource(R.drawable.crm_btn_adduser_round);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						L.d("点击-->", "add");
						if (null != typeListener) {
							typeListener.OnClickByType(TYPE_ADD, position, null);
						}

					}
				});
			}
		} else {
			model = (UserModel) obj;
			// 如果是第一条是不能删除的
			wrapper.imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(model.getLogoUrl(), wrapper.imageView,
					OptionsUtil.TaskRound(round));
			// Position 0 never gets a delete icon.
			if (isEdit && position != 0) {
				// 其余状态是显示的
				wrapper.imageDelIcon.setVisibility(View.VISIBLE);
				wrapper.imageDelIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 先判断是否为编辑状态。否则为查看模式不可以删除
						if (isEdit && position != 0) {
							if (null != typeListener) {
								typeListener.OnClickByType(TYPE_DEL, position, model);
							}
						} else {
							if (null != typeListener) {
								typeListener.OnClickByType(TYPE_INFO, position, model);
							}
						}
					}
				});
			} else {
				wrapper.imageDelIcon.setVisibility(View.GONE);
				// The listener is cleared so a reused cell does not keep a handler from an earlier
				// member.
				wrapper.imageDelIcon.setOnClickListener(null);
			}

			wrapper.textView.setText(model.getName());
			wrapper.imageView.setOnClickListener(null);

		}
	}

	/**
	 * 位置是0 因为自己必须存在
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder wrapper;

		if (convertView == null) {
			wrapper = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_processuseritem, null);
			convertView.setTag(wrapper);
			wrapper.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_Image);
			wrapper.imageViewAdd = (ImageView) convertView.findViewById(R.id.gridview_item_add);

			wrapper.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			wrapper.imageDelIcon = (ImageView) convertView.findViewById(R.id.gridview_item_del);
			wrapper.view_left1 = convertView.findViewById(R.id.view_left1);
			wrapper.view_left2 = convertView.findViewById(R.id.view_left2);
			wrapper.view_right1 = convertView.findViewById(R.id.view_right1);
			wrapper.view_right2 = convertView.findViewById(R.id.view_right2);
		} else {
			wrapper = (ViewHolder) convertView.getTag();
		}
		// A reused convertView still shows its previous item, so every part is hidden here and
		// setViewItemInfo turns back on only what it needs.
		wrapper.textView.setText("");
		wrapper.imageViewAdd.setVisibility(View.GONE);
		wrapper.imageDelIcon.setVisibility(View.GONE);
		wrapper.imageView.setVisibility(View.GONE);

		// Example: with 5 cells, position 4 is last and in column 1, so its left dividers show and
		// its right ones become INVISIBLE, keeping their space.
		boolean isLast = position == getCount() - 1;
		// Column 0 hides the left dividers and column 2 hides the right dividers.
		if (position % 3 == 0) {
			wrapper.view_left1.setVisibility(View.GONE);
			wrapper.view_left2.setVisibility(View.GONE);
			wrapper.view_right1.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
			wrapper.view_right2.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
		} else if (position % 3 == 1) {
			wrapper.view_left1.setVisibility(View.VISIBLE);
			wrapper.view_left2.setVisibility(View.VISIBLE);
			wrapper.view_right1.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
			wrapper.view_right2.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
		} else if (position % 3 == 2) {
			wrapper.view_left1.setVisibility(View.VISIBLE);
			wrapper.view_left2.setVisibility(View.VISIBLE);
			wrapper.view_right1.setVisibility(View.GONE);
			wrapper.view_right2.setVisibility(View.GONE);
		}
		setViewItemInfo(wrapper, position);
		return convertView;
	}

	private class ViewHolder extends BaseViewHolder {
		View view_left1, view_left2, view_right1, view_right2;
	}

	/**
	 * This does not refresh the grid; the caller must call notifyDataSetChanged or updateData
	 * afterwards.
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setOnClickByTypeListener(OnClickByTypeListener onClickByTypeListener) {
		this.typeListener = onClickByTypeListener;
	}

	/**
	 * crmUserModel is null for TYPE_ADD and is the tapped member for the other two types.
	 */
	public interface OnClickByTypeListener {
		/**
		 * 类型1：添加负责人2：删除负责人3:查看负责人
		 * 
		 * @param type
		 * @param position
		 */
		void OnClickByType(int type, int position, UserModel crmUserModel);
	}
}
