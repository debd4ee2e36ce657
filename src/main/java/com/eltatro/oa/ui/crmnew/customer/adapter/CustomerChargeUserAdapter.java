/*
 * Feeds a grid of user avatars followed, in edit mode, by action cells for add, delete or replace.
 * getCount decides how many action cells follow the users and caches the user count in size.
 * getItem uses that cached size to return either a UserModel or one of the strings "add", "del"
 * and "replace", and setViewItemInfo turns that value into an avatar or an action icon. Add,
 * replace and avatar taps go through OnClickByTypeListener. The delete cell only toggles
 * isInDeleteing, a mode in which avatar taps report TYPE_DEL instead of TYPE_INFO.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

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

public class CustomerChargeUserAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	protected LayoutInflater inflater;
	protected boolean isEdit = false;
	protected boolean isCanAdd = false;
	protected boolean isCanDel = false;
	protected boolean isCanReplace = false;
	private OnClickByTypeListener typeListener;
	protected boolean isInDeleteing = false;
	protected boolean isOnlyOne = false;
	/**
	 * User count as of the last getCount call; getItem reads it before recomputing.
	 */
	protected int size;
	private List<UserModel> commonList ;

	public static final int TYPE_ADD = 1;
	public static final int TYPE_DEL = 2;
	public static final int TYPE_INFO = 3;
	public static final int TYPE_REPLACE = 4;

	public CustomerChargeUserAdapter(Context context, List<UserModel> list) {
		commonList = list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Swaps in a new user list reference and redraws at once.
	 */
	public void updateData(List<UserModel> list) {
		commonList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		size = commonList.size();
		// Outside edit mode only users are shown. In edit mode, only-one plus replace adds one
		// cell; otherwise add and delete add one cell each. Example: 3 users with add and delete
		// allowed gives 5 cells.
		return isEdit ? (isOnlyOne && isCanReplace ? size + 1 : (isCanAdd ? (isCanDel ? size + 2 : size + 1) : (isCanDel ? size + 1 : size)))
				: size;
	}

	@Override
	public Object getItem(int i) {
        Object num = null;
        // Positions past the last user are action cells, and the extra count (getCount minus size)
        // says which layout applies.
        if (i > size - 1) {
            // number of action cells appended after the users
            int type = getCount() - size;
            switch (type) {
                case 1:
                    // With a single extra, replace is shown when only-one and replace are set and
                    // there is already a user; otherwise it is add, or delete if only delete is allowed.
                    if (isOnlyOne && isCanReplace) {
                        return size > 0 ? "replace" : "add";
                    }
                    return isCanAdd ? "add" : "del";
                case 2:
                    // The distance from the end picks the action: with 3 users and 5 cells,
                    // position 3 gives 2 (add) and position 4 gives 1 (del), so delete is last.
                    int pos = getCount() - i;
                    switch (pos) {
                        case 1:
                            return "del";
                        case 2:
                            return "add";
                    }
                    break;
            }
        } else {
            num = this.commonList.get(i);
        }
        return num;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	protected void setViewItemInfo(BaseViewHolder wrapper, final int position) {
		final Object obj = getItem(position);
		// String values are action cells drawn in imageViewAdd; add and replace report to the
		// listener with a null model.
		if (obj instanceof String) {
			wrapper.imageViewAdd.setVisibility(View.VISIBLE);
			String action = (String) obj;
			if ("add".equals(action)) {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_add);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_ADD, position, null);
						}

					}
				});
			} else if ("replace".equals(action)) {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_change);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_REPLACE, position, null);
						}

					}
				});
			} else if ("del".equals(action)) {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_reduce);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The delete cell reports no click: it flips delete mode and redraws so
						// each avatar shows or hides its delete badge.
						if (isInDeleteing) {
							isInDeleteing = false;
							notifyDataSetChanged();
						} else {
							isInDeleteing = true;
							notifyDataSetChanged();
						}
					}
				});
			}
		} else {
			final UserModel model = (UserModel) obj;
			wrapper.imageView.setVisibility(View.VISIBLE);
			wrapper.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					L.d("CustomerChargeUserAdapter.wrapper.imageView");
					// In delete mode an avatar tap asks the listener to delete that user;
					// otherwise it asks for the user's details.
					if (isInDeleteing) {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_DEL, position, model);
						}
					} else {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_INFO, position, model);
						}
					}
				}
			});

			imageLoader.displayImage(model.getLogoUrl(), wrapper.imageView, OptionsUtil.TaskMemberRounded());
			if (isInDeleteing) {
				wrapper.imageDelIcon.setVisibility(View.VISIBLE);
			}

			wrapper.imageDelIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the badge in delete mode leaves that mode and redraws without
					// reporting a deletion.
					if (isInDeleteing) {
						isInDeleteing = false;
						notifyDataSetChanged();
					} else {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_INFO, position, model);
						}
					}
				}
			});

			wrapper.textView.setText(model.getName());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BaseViewHolder();
			convertView = inflater.inflate(R.layout.oa_gridview_harmonious_item, null);
			convertView.setTag(viewHolder);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_Image);
			viewHolder.imageViewAdd = (ImageView) convertView.findViewById(R.id.gridview_item_add);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			viewHolder.imageDelIcon = (ImageView) convertView.findViewById(R.id.gridview_item_del);
		} else {
			viewHolder = (BaseViewHolder) convertView.getTag();
		}

		// A recycled cell may still show a previous avatar, action icon or badge, so all are
		// hidden and the text cleared before setViewItemInfo shows what this position needs.
		viewHolder.textView.setText("");
		viewHolder.imageViewAdd.setVisibility(View.GONE);
		viewHolder.imageDelIcon.setVisibility(View.GONE);
		viewHolder.imageView.setVisibility(View.GONE);
		setViewItemInfo(viewHolder, position);

		return convertView;
	}

	/**
	 * The edit and permission setters do not redraw; the new cell count applies when the grid next
	 * calls getCount, such as after notifyDataSetChanged.
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setIsCanAddOrDel(boolean isCanAdd, boolean isCanDel) {
		this.isCanAdd = isCanAdd;
		this.isCanDel = isCanDel;

	}
	
	public void setIsCanRelaceAndOnlyOne(boolean isOnlyOne, boolean isCanReplace) {
		
		this.isCanReplace = isCanReplace;
		this.isOnlyOne = isOnlyOne;

	}

	public interface OnClickByTypeListener {
		/**
		 * 
		 * @param type
		 *            TYPE_ADD添加,TYPE_DEL删除,TYPE_INFO头像详情,TYPE_REPLACE替换
		 * @param position
		 *            点击的位置
		 * @param model
		 *            头像详情和删除的时候有值，添加和替换时为null
		 */
		public void OnClickByType(int type, int position, UserModel model);
	};

	public boolean isInDeleteing() {
		return isInDeleteing;
	}

	/**
	 * Leaves delete mode and redraws, so badges disappear and avatar taps report TYPE_INFO again.
	 */
	public void resetDelState() {
		isInDeleteing = false;
		notifyDataSetChanged();
	}

	public void setOnClickByTypeListener(OnClickByTypeListener typeListener) {
		this.typeListener = typeListener;
	}

}
