package com.eltatro.oa.util.ui.gridview;

import android.content.Context;
import android.view.View;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

/**
 * Grid of members followed by trailing "add" and "reduce" cells while in edit mode; clicks are
 * reported through OnClickByTypeListener with TYPE_ADD, TYPE_DEL or TYPE_INFO (TYPE_REPLACE for
 * the single cell of a one-member grid, see setOnlyOne).
 */
public class CommomAdapter extends HarmoniousGridAdapter {

	/**
	 * True while members show a delete icon and a click on a member reports TYPE_DEL instead of
	 * TYPE_INFO.
	 */
	private boolean isMemberClickReduce = false;
	/**
	 * When true, the reduce cell disappears once delete mode is on, so only the add cell remains.
	 */
	private boolean isReduceGone = true;
	/**
	 * When true, the grid holds one member and edit mode adds a single "replace" cell, reported
	 * as TYPE_REPLACE.
	 */
	private boolean isOnlyOne = false;
	/** 类型  1：添加  2：减少  3:信息  4:更换 **/
	public final static int TYPE_ADD=1,TYPE_DEL=2,TYPE_INFO=3,TYPE_REPLACE=4; 
	
	private List<UserModel> commonList;
	private OnClickByTypeListener typeListener;

	public CommomAdapter(Context context, List<UserModel> commonList) {
		super(context);
		this.commonList = commonList;
	}
	
	public CommomAdapter(Context context, List<UserModel> commonList,int LogoId) {
		super(context);
		this.commonList = commonList;
		this.LogoId = LogoId;
	}
	
	
	public void setOnlyOne(boolean isOnlyOne) {
		this.isOnlyOne = isOnlyOne;
	}

	public boolean isReduceGone() {
		return isReduceGone;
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

	/**
	 * Replaces the list reference and redraws; the list passed in must not be null, since getCount
	 * reads its size.
	 */
	public void notifyDataSetChanged(List<UserModel> commonList) {
		this.commonList = commonList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// size is cached here and read by getItem, so getCount must run before getItem for the
		// cached value to be current.
		size = commonList.size();
		// Not editing: members only. Editing a one-member grid: one replace cell. Editing an
		// empty list: one add cell. Editing with members:
		// add plus reduce, except in delete mode with isReduceGone, which drops reduce. For
		// example, 3 members give 5 cells normally and 4 in that delete mode.
		return isEdit ? isOnlyOne ? size+1 : size > 0 ? (isMemberClickReduce && isReduceGone) ? size+1 : size+2 : size+1 : size;
	}
	
	@Override
	public Object getItem(int position) {
		if (position > size-1 ) {
			// Extra cells are told apart by how many follow the members: with one extra it is
			// "add" ("replace" in a one-member grid); with two, the last is "reduce" and the one
			// before it "add".
			switch (getCount() - size) {
			case 1:
				return isOnlyOne ? "replace" : "add";
			case 2:
				switch (getCount() - position) {
				case 1:
					return "reduce";
				case 2:
					return "add";
				}
			}
		}else {
			return commonList.get(position);
		}
		// Reached only when a position has no matching cell; setViewItemInfo then treats null as a
		// member and would fail on the cast.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void setViewItemInfo(BaseViewHolder wrapper, int position) {
		Object obj = getItem(position);

		if (obj instanceof String) {
			wrapper.imageViewAdd.setVisibility(View.VISIBLE);
			String type = (String) obj;
			if ("add".equals(type)) {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_add);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						L.d("点击-->", "add");
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_ADD, null);
						}
						// Pressing add leaves delete mode so the grid returns to normal.
						if (isMemberClickReduce) {
							isMemberClickReduce = false;
							notifyDataSetChanged();
						}
					}
				});
			}else if ("replace".equals(type)) {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_change_header);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_REPLACE, null);
						}
					}
				});
			}else {
				wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_reduce);
				wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						L.d("点击-->", "reduce");
						
						// With isReduceGone the reduce cell vanishes in delete mode, so a press
						// can only turn the mode on; otherwise the press toggles it.
						if (isReduceGone) {
							isMemberClickReduce = true;
						}else if (isMemberClickReduce) {
							isMemberClickReduce = false;
						}else {
							isMemberClickReduce = true;
						}
						notifyDataSetChanged();
					}
				});
			}
		} else {
			final UserModel model = (UserModel) obj;
			wrapper.imageView.setVisibility(View.VISIBLE);
			// Appends a thumbnail query asking for an 80x80 image instead of the full logo.
			imageLoader.displayImage(model.getLogoUrl() + "?imageMogr/thumbnail/80x80", wrapper.imageView, OptionsUtil.TaskMemberRounded());

			if (isMemberClickReduce) {
				wrapper.imageDelIcon.setVisibility(View.VISIBLE);
			}
			wrapper.textView.setText(model.getName());
			wrapper.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isMemberClickReduce) {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_DEL, model);
						}
					}else {
						if (typeListener != null) {
							typeListener.OnClickByType(TYPE_INFO, model);
						}
					}
				}
			});

		}
	
		
	}


	public void setOnClickByTypeListener(OnClickByTypeListener typeListener) {
		this.typeListener = typeListener;
	}

	public interface OnClickByTypeListener {
		/**
		 * 按钮点击
		 */
		void OnClickByType(int type,UserModel model);
	}

}
