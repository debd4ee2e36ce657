/*
 * Feeds a member grid in which real UserModel cells come first, followed in edit mode by optional
 * "add" and "reduce" cells that getItem() returns as marker strings. getCount() sets how many
 * marker cells exist from isEdit, hasReduce, isCanAdd and the delete-mode flags. getItem() maps
 * the extra positions to markers, and setViewItemInfo() draws each cell and wires its click.
 * Delete mode changes a member tap from a TYPE_INFO report to a TYPE_DEL report. Every click goes
 * both to the deprecated single-purpose listeners and to the typed listener.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.view.View;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.gridview.BaseViewHolder;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridAdapter;

import java.util.List;

/**
 * 人员GridView的Adapter，编辑状态下末尾可显示添加/减少按钮
 */
public class AttendanceUsersAdapter extends HarmoniousGridAdapter {

	public static final int TYPE_ADD = 1;
	public static final int TYPE_DEL = 2;
	public static final int TYPE_INFO = 3;
	
	private ItemOnClickListener itemListener;
	private delMemberOnClickListener delListener;
	private AddMemberOnClickListener addListener;//回调接口
	
	private OnClickByTypeListener typeListener;

	private List<UserModel> commonList ;//要展示的用户数据
	/**
	 * True while the grid is in delete mode: members show a delete icon and member taps report
	 * deletions.
	 */
	private boolean isMemberClickReduce = false;
	/**
	 * When true, entering delete mode hides the reduce cell, so tapping add is what leaves delete
	 * mode.
	 */
	private boolean isReduceGone = true;
	private boolean hasReduce = true;
	private boolean isCanAdd = false;//是否可以添加人员
	
	public AttendanceUsersAdapter(Context context, List<UserModel> userModelList) {
		super(context);
		commonList = userModelList;
	}
	
	public AttendanceUsersAdapter(Context context, List<UserModel> UserModelList,int logoId) {
		super(context);
		commonList = UserModelList;
		LogoId = logoId;
	}
	
	public void setHasReduce(boolean hasReduce) {
		this.hasReduce = hasReduce;
	}
	public boolean isReduceGone() {
		return isReduceGone;
	}
	public void setReduceGone(boolean isReduceGone) {
		this.isReduceGone = isReduceGone;
	}
	
	public void notifyDataSetChanged(List<UserModel> showList) {
		commonList = showList;
		super.notifyDataSetChanged();
	}
	public boolean isMemberClickReduce() {
		return isMemberClickReduce;
	}
	
	public void setMemberClickReduce(boolean isMemberClickReduce) {
		this.isMemberClickReduce = isMemberClickReduce;
	}
	
	/** 更新数据 **/
	public void updateData(List<UserModel> GroupUserList) {
		commonList = GroupUserList;
		notifyDataSetChanged();
	}
	
	public List<UserModel> getCommonList() {
		return commonList;
	}
	@Override
	public int getCount() {
		// Also refreshes the inherited size field. getItem() compares positions against size
		// before it calls getCount(), so it depends on getCount() having run for the current list.
		size = commonList.size();
		// 在添加／编辑状态下，最后会展示添加按钮和减少按钮
		int count = 0;
		if (isEdit) {// 添加状态下
			if (size > 0) {
				// With 3 members in edit mode, hasReduce and isCanAdd true and delete mode off,
				// there are 3 + 2 = 5 cells. Once delete mode is on while isReduceGone is true,
				// the reduce cell drops and the count is 4.
				if (hasReduce && !(isMemberClickReduce && isReduceGone)) {// 显示减人按钮
					if (isCanAdd) {//可以添加人员
						count
						= size + 2;
					}else {
						count
						= size + 1;
					}
				} else {// 不显示减人
					if (isCanAdd) {//可以添加人员
						count
						= size + 1;
					}else {
						count
						= size;
					}
				}
			} else {
				// With no members the reduce cell is never offered, only the add cell when adding
				// is allowed.
				if (isCanAdd) {//可以添加人员
					count
					= size + 1;
				}else {
					count
					= size;
				}
			}
		}else {
			count
			= size;
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Positions past the members are marker cells. With one extra cell it is add when adding
		// is allowed and reduce otherwise. With two extra cells add comes first and reduce last,
		// so size 3 and count 5 put add at 3 and reduce at 4.
		if (position > size - 1) {
			int level = getCount() - size;
			switch (level) {
			case 1:
				if (isCanAdd) {
					obj = "add"; 
				}else {
					if (hasReduce) {
						obj = "reduce";
					}
				}
				break;
			case 2:
				int addLevel = getCount() - position;
				switch (addLevel) {
				case 1:
					obj = "reduce";
					break;

				case 2:
					obj = "add";
					break;
				}

				break;
			}

		} else {
			obj = commonList.get(position);
		}
		return obj;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	protected void setViewItemInfo(BaseViewHolder wrapper, final int position) {
		final Object obj = getItem(position);
		// Marker strings draw the plus or minus icon, and any other item is cast to UserModel.
		if (obj instanceof String) {
			wrapper.imageViewAdd.setVisibility(View.VISIBLE);// 添加和减号图标
			String stringObj = (String) obj;
			if ("add".equals(stringObj)) {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_chat_add);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						L.d("点击-->", "add");
						if (addListener != null) {
							addListener.onAddClick();
						}
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_ADD, null);
						}
						if (isMemberClickReduce) {// 如果当前状态为删除状态点击添加号则取消删除状态
							isMemberClickReduce = false;
							notifyDataSetChanged();
						}
					}
				});
			} else {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_chat_reduce);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						L.d("点击-->", "reduce");
						// With isReduceGone the tap only enters delete mode, after which
						// getCount() drops this cell. Otherwise each tap flips the mode.
						if (isReduceGone) {
							// 下次进来直接就是删除状态
							isMemberClickReduce = true;
						} else {

							if (isMemberClickReduce) {
								// 点此次是取消删除转态
								isMemberClickReduce = false;
							} else {
								isMemberClickReduce = true;
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		} else {
			final UserModel model = (UserModel) obj;
			wrapper.imageView.setVisibility(View.VISIBLE);
			
			imageLoader.displayImage(model.getLogoUrl(), wrapper.imageView, OptionsUtil.TaskMember());
			// In delete mode each member cell shows the delete icon.
			if (isMemberClickReduce) {
				wrapper.imageDelIcon.setVisibility(View.VISIBLE);
			}
			wrapper.textView.setText(model.getName());
			wrapper.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete mode decides which event a member tap sends: TYPE_DEL with the model
					// while deleting, and TYPE_INFO otherwise. The deprecated listener for the
					// same event also fires if it is set.
					if (isMemberClickReduce) {
						if (delListener != null) {
							delListener.onDelClick(model);
						}
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_DEL, model);
						}
					}else {
						if (itemListener != null) {
							itemListener.onItemClick(model);
						}
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_INFO, model);
						}
					}
				}
			});

		}
	}

	@Deprecated//统一使用一个回调接口不再多次调用
	public void setdelMemberOnClickListener(delMemberOnClickListener listener) {
		this.delListener = listener;
	}
	
	@Deprecated//统一使用一个回调接口不再多次调用
	public void setItemOnClickListener(ItemOnClickListener listener) {
		this.itemListener = listener;
	}
	
	@Deprecated//统一使用一个回调接口不再多次调用
	public void setAddMemberOnClickListener(AddMemberOnClickListener listener) {
		this.addListener = listener;
	}
	
	/**
	 * Single typed callback that receives TYPE_ADD with a null model, or TYPE_DEL or TYPE_INFO
	 * with the tapped member.
	 */
	public void setOnClickByTypeListener(OnClickByTypeListener listener) {
		this.typeListener = listener;
	}
	
	public boolean isCanAdd() {
		return isCanAdd;
	}
	
	public void setCanAdd(boolean isCanAdd) {
		this.isCanAdd = isCanAdd;
	}
	
	public interface AddMemberOnClickListener{
		void onAddClick();
	}
	public interface delMemberOnClickListener{
		void onDelClick(UserModel model);
	}
	public interface ItemOnClickListener{
		void onItemClick(UserModel model);
	}
	/**
	 * type：1-添加，2-删除，3-点击item;
	 * @param type，model(删除或点击item时返回的值)
	 */
	public interface OnClickByTypeListener {
		void OnClickByType(int type, UserModel model);
	}
}
