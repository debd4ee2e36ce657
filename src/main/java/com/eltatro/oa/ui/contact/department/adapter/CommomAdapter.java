/*
 * Feeds a member grid that, in edit mode, appends action cells after the members: an add cell, a
 * reduce cell that switches on delete mode, or a single replace cell when isOnlyOne is set.
 * getCount decides how many trailing cells exist and stores the member count in size. getItem uses
 * that size to return either a member or one of the strings "add", "reduce" or "replace", and
 * setViewItemInfo binds each kind and wires its click. Taps are reported both through the older
 * per-action listeners and through OnClickByTypeListener with a TYPE_ constant, while
 * isMemberClickReduce is the delete mode shared by all cells.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.content.Context;
import android.view.View;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.ui.gridview.BaseViewHolder;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridAdapter;

import java.util.List;

public class CommomAdapter extends HarmoniousGridAdapter {

	/**
	 * Codes passed to OnClickByTypeListener: add and replace carry a null model, while delete and
	 * info carry the tapped member.
	 */
	public static final int TYPE_ADD = 1;
    public static final int TYPE_DEL = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_REPLACE = 4;
	
	private List<UserBasicModel> commonList;
	private ItemOnClickListener itemListener;
	private AddMemberOnClickListener addListener;
	private delMemberOnClickListener delListener;
	private OnClickByTypeListener typeListener;
	
	/**
	 * When true, edit mode shows a single replace cell instead of the add and reduce cells.
	 */
	private boolean isOnlyOne = false;
	
	/**
	 * Delete mode: member taps report deletion instead of info, and member cells show the delete
	 * icon.
	 */
	private boolean isMemberClickReduce = false;
	/**
	 * When true, entering delete mode hides the reduce cell, and only an add or replace tap, or
	 * setMemberClickReduce, leaves the mode. When false, the reduce cell stays and toggles the
	 * mode.
	 */
	private boolean isReduceGone = true;
	

	public CommomAdapter(Context context, List<UserBasicModel> GroupUserList) {
		super(context);
		this.commonList = GroupUserList;
	}
	
	public CommomAdapter(Context context, List<UserBasicModel> GroupUserList,int logoId) {
		super(context);
		this.commonList = GroupUserList;
		this.LogoId = logoId;
	}

	public boolean isReduceGone() {
		return isReduceGone;
	}

	public boolean isOnlyOne() {
		return isOnlyOne;
	}

	public void setOnlyOne(boolean isOnlyOne) {
		this.isOnlyOne = isOnlyOne;
	}

	public void setReduceGone(boolean isReduceGone) {
		this.isReduceGone = isReduceGone;
	}

	public boolean isMemberClickReduce() {
		return isMemberClickReduce;
	}

	public void setMemberClickReduce(boolean isMemberClickReduce) {
		this.isMemberClickReduce = isMemberClickReduce;
	}

	public void updateData(List<UserBasicModel> GroupUserList) {
		this.commonList = GroupUserList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getItem also reads size, so getCount must have run for the current list before getItem
		// is called.
		size = commonList.size();
		int count;
		// In edit mode with 3 members, not isOnlyOne, the grid has 5 cells (3 members, add,
		// reduce). With delete mode active and isReduceGone it has 4, and an empty list gives 1,
		// the add cell alone.
		if(isEdit){
			if(isOnlyOne){
				count = size + 1;
			}else{
				if(size > 0){
					if(isMemberClickReduce && isReduceGone){
						count = size + 1;
					}else{
						count = size + 2;
					}
				}else{
					count = size + 1;
				}
			}
		}else {
			count = size;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object itemView = null;
		// Trailing cell positions are counted from the end. With two extra cells the last is
		// "reduce" and the one before is "add"; for example, size 3 and count 5 map position 3 to
		// "add" and position 4 to "reduce". With one extra cell it is "replace" or "add".
		if(position > size - 1){
			switch (getCount() - size ) {
			case 2:
				switch (getCount() - position) {
				case 1:
					itemView = "reduce";
					break;
				case 2:
					itemView = "add";
					break;
				default:
					break;
				}
				break;
			case 1:
				itemView = isOnlyOne ? "replace" : "add";
				break;
			default:
				break;
			}
		}else{
			itemView = commonList.get(position);
		}
		return itemView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	protected void setViewItemInfo(BaseViewHolder wrapper, int position) {
		Object itemModel = getItem(position);
		if (itemModel instanceof String) {
			wrapper.imageViewAdd.setVisibility(View.VISIBLE);
			String itemStr = (String) itemModel;
			if("add".equals(itemStr)){
				wrapper.imageViewAdd.setImageResource(R.drawable.depart_add);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						L.d("点击-->", "add");
						if (addListener != null) {
							addListener.onAddClick();
						}
						if(typeListener != null){
							typeListener.OnClickByType(TYPE_ADD,null);
						}
						// Starting an add leaves delete mode and redraws, so the delete icons and
						// the reduce cell match the new state.
						if(isMemberClickReduce){
							isMemberClickReduce = false;
							notifyDataSetChanged();
						}
					}
				});
			}else if("replace".equals(itemStr)){
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_change_header);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						L.d("点击-->", "replace");
						if(typeListener != null){
							typeListener.OnClickByType(TYPE_REPLACE,null);
						}
						if(isMemberClickReduce){
							isMemberClickReduce = false;
							notifyDataSetChanged();
						}
						
					}
				});
			}else {
				wrapper.imageViewAdd.setImageResource(R.drawable.depart_reduce);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						L.d("点击-->", "reduce");
						// With isReduceGone the reduce cell disappears once delete mode starts, so
						// this tap can only turn the mode on; otherwise it toggles the mode. The
						// refresh recomputes getCount and the cell layout.
						if(isReduceGone){
							isMemberClickReduce = true;
						}else {
							if(isMemberClickReduce){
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
			final UserBasicModel model = (UserBasicModel) itemModel;
			wrapper.imageView.setVisibility(View.VISIBLE);
			// A thumbnail query is appended to the member's image URL before loading.
			imageLoader.displayImage(model.getImgUrl() + "?imageMogr/thumbnail/80x80",wrapper.imageView,
    				OptionsUtil.TaskMemberRounded());
    		if(isMemberClickReduce){
				wrapper.imageDelIcon.setVisibility(View.VISIBLE);
			}
    		wrapper.textView.setText(model.getName());
			wrapper.imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The same tap means delete in delete mode and show info otherwise, and each
					// listener that is set gets called.
					if(isMemberClickReduce){
						if (delListener != null) {
							delListener.onDelClick(model);
						}
						if(typeListener != null){
							typeListener.OnClickByType(TYPE_DEL,model);
						}
					}else {
						if (itemListener != null) {
							itemListener.onItemClick(model);
						}
						if(typeListener != null){
							typeListener.OnClickByType(TYPE_INFO,model);
						}
					}
					
				}
			});
		}
	}

	public interface delMemberOnClickListener {
		public void onDelClick(UserBasicModel model);
	}
	public interface ItemOnClickListener {
		public void onItemClick(UserBasicModel model);
	}

	public interface AddMemberOnClickListener {
		public void onAddClick();
	}
	
	public interface OnClickByTypeListener {
		public void OnClickByType(int type,UserBasicModel model);
	}

	/**
	 * The older single-purpose listeners still fire alongside OnClickByTypeListener.
	 */
	@Deprecated
	public void setAddMemberOnClickListener(AddMemberOnClickListener listener) {
		this.addListener = listener;
	}

	@Deprecated
	public void setItemOnClickListener(ItemOnClickListener listener) {
		this.itemListener = listener;
	}
	
	@Deprecated
	public void setdelMemberOnClickListener(delMemberOnClickListener listener){
		this.delListener = listener;
	}
	
	public void setOnClickByTypeListener(OnClickByTypeListener listener){
		this.typeListener = listener;
	}

}
