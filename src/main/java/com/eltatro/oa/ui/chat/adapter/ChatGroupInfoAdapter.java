/*
 * A grid adapter for group members. In edit mode it appends an add tile, a reduce tile, or both
 * after the members. Tapping reduce turns on delete mode (isMemberClickReduce), in which a member
 * tap reports a deletion instead of opening the member. Tapping add turns delete mode off.
 * getCount decides how many trailing tiles exist and stores size, and getItem uses count minus
 * size to choose which tile string each trailing position gets. Clicks go both to the older
 * per-action listeners and to the typed listener with TYPE_ADD, TYPE_DEL or TYPE_INFO.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.view.View;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.chat.GroupUserModel;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupInfoAdapter extends HarmoniousGridAdapter {
	public static final int TYPE_ADD = 1;
	public static final int TYPE_DEL = 2;
	public static final int TYPE_INFO = 3;
	private List<GroupUserModel> commonList;
	private delMemberOnClickListener delListener;
	private AddMemberOnClickListener addListener;
	private OnClickByTypeListener typeListener;
	private ItemOnClickListener itemListener;

	private boolean isMemberClickReduce = false;// 是否点击了减号,默认没有点击过
	/**
	 * When true, the reduce tile disappears once delete mode is on and reduce can only switch the
	 * mode on. When false, the tile stays and toggles the mode.
	 */
	private boolean isReduceGone = true;// 减号按钮是否自动消失
	private boolean hasReduce = true;
	/** 编辑时是否有加号（没有加人权限时只有减号） */
	private boolean canAdd = true;
	public void setCanAdd(boolean canAdd) {
		this.canAdd = canAdd;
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

	public  void notifyDataSetChanged(List<GroupUserModel> showList){
		this.commonList = showList;
		this.notifyDataSetChanged();
	}
	public boolean isMemberClickReduce() {
		return isMemberClickReduce;
	}

	public void setMemberClickReduce(boolean isMemberClickReduce) {
		this.isMemberClickReduce = isMemberClickReduce;
	}

	public ChatGroupInfoAdapter(Context context,
			ArrayList<GroupUserModel> commonList) {
		super(context);
		this.commonList = commonList;
	}

	public ChatGroupInfoAdapter(Context context,
			ArrayList<GroupUserModel> commonList, int logoId) {
		super(context);
		this.commonList = commonList;
		this.LogoId = logoId;
	}

	public void updateData(ArrayList<GroupUserModel> GroupUserList) {
		this.commonList = GroupUserList;
		notifyDataSetChanged();
	}

	public List<GroupUserModel> getCommonList() {
		return commonList;
	}

	/**
	 * Example with 5 members in edit mode and hasReduce: 7 when not deleting (add plus reduce), 6
	 * when deleting with isReduceGone (add only). Without canAdd, one is subtracted, giving 6 or
	 * 5. An empty group shows just the add tile, or nothing without canAdd. This method also sets
	 * size, which getItem reads.
	 */
	public int getCount() {
		size = commonList.size();
		int count = size;
		if (isEdit) {
			if (size > 0) {
				if(hasReduce){
				if(isMemberClickReduce&&isReduceGone){
					count = size + 1;
				}else{
					count = size + 2;
				}
				}else{
					count = size + 1;
				}
			} else {
				count = size + 1;
			}
			if (!canAdd) {
				count--;
			}
		}
		return count;
	}

	/**
	 * Extra tiles come after the members. With one extra it is "add", or "reduce" when adding is
	 * not allowed. With two extras, counting from the end, the last is "reduce" and the one before
	 * it is "add". Example: size 5, count 7: position 5 gives pos 2, "add"; position 6 gives pos
	 * 1, "reduce".
	 */
	public Object getItem(int position) {
		Object object = null;
		if (position > size - 1) {
			int type = getCount() - size;
			switch (type) {
			case TYPE_ADD:
				object = canAdd ? "add" : "reduce";
				break;
			case TYPE_DEL:
				int pos = getCount() - position;
				switch (pos) {
				case 1:
					object = "reduce";
					break;
				case 2:
					object = "add";
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			object = commonList.get(position);
		}
		return object;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void setViewItemInfo(BaseViewHolder wrapper, int position) {
		final Object item = getItem(position);
		// String items are the add and reduce tiles, drawn in imageViewAdd, which the base class
		// hid before binding.
		if (item instanceof String) {
			wrapper.imageViewAdd.setVisibility(View.VISIBLE);
			String str = (String) item;
			if ("add".equals(str)) {
				wrapper.imageViewAdd
						.setImageResource(R.drawable.oa_selecter_chat_add);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						L.d("点击-->", "add");
						if (addListener != null)
							addListener.onAddClick();
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_ADD, null);
						// Leaving delete mode and refreshing lets getCount bring back the reduce
						// tile.
						if (isMemberClickReduce) {
							isMemberClickReduce = false;
							notifyDataSetChanged();
						}
					}
				});
			} else {
				wrapper.imageViewAdd
						.setImageResource(R.drawable.oa_selecter_chat_reduce);
				wrapper.imageViewAdd
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								L.d("点击-->", "reduce");
								if(isReduceGone){
									isMemberClickReduce = true;
								}else{
									if (isMemberClickReduce) {
										isMemberClickReduce = false;
									}else{
										isMemberClickReduce = true;
									}
								}
								notifyDataSetChanged();
							}
						});
			}
		} else {
			final GroupUserModel model = (GroupUserModel) item;
			wrapper.imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(model.getLogoUrl(), wrapper.imageView,
					OptionsUtil.TaskMember());
			// No else branch is needed because the base getView hides the delete icon before every
			// bind.
			if (isMemberClickReduce) {
				wrapper.imageDelIcon.setVisibility(View.VISIBLE);
			}
			wrapper.textView.setText(model.getName());
			wrapper.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same tap means delete in delete mode and open-member otherwise. Both the
					// deprecated listener and the typed listener fire if both are set.
					if (isMemberClickReduce) {
						if (delListener != null)
							delListener.onDelClick(model);
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_DEL, model);
					} else {
						if (itemListener != null)
							itemListener.onItemClick(model);
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_INFO, model);
					}
				}
			});
		}
	}

	@Deprecated
	public void setdelMemberOnClickListener(
			delMemberOnClickListener delListener) {
		this.delListener = delListener;
	}
	@Deprecated
	public void setItemOnClickListener(ItemOnClickListener itemListener) {
		this.itemListener = itemListener;
	}
	@Deprecated
	public void setAddMemberOnClickListener(
			AddMemberOnClickListener addListener) {
		this.addListener = addListener;
	}
	public void setOnClickByTypeListener(OnClickByTypeListener typeListener){
		this.typeListener = typeListener;
	}
	public interface OnClickByTypeListener {
		public void  OnClickByType(int type, GroupUserModel model);
	}

	public interface delMemberOnClickListener {
		public void onDelClick(GroupUserModel model);
	}

	public interface ItemOnClickListener {
		public void onItemClick(GroupUserModel model);
	}
	public interface AddMemberOnClickListener {
		public void onAddClick();
	}

}
