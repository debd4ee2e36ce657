/*
 * Backs a grid of user avatars that, in edit mode, adds action tiles after the users: an add tile
 * and a reduce tile that switches to delete mode, or a single replace tile when only one user is
 * allowed. getCount decides how many extra tiles exist. getItem maps positions past the user list
 * to the strings "add", "reduce" or "replace", and setViewItemInfo binds either an action tile or
 * a user tile. The isMemberClickReduce flag is the shared delete-mode state: tile clicks change it
 * and call notifyDataSetChanged, which redraws delete icons and can drop or restore the reduce
 * tile.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.content.Context;
import android.view.View;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.gridview.BaseViewHolder;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridAdapter;

import java.util.List;

public class CommomUserAdapter extends HarmoniousGridAdapter {

    /**
     * Held by reference; updateData swaps it and refreshes the grid.
     */
    private List<UserModel> commonList;
    /**
     * Codes passed to OnClickByTypeListener to say which tile was clicked: TYPE_DEL and TYPE_INFO
     * come with the user, TYPE_ADD and TYPE_REPLACE with null.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DEL = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_REPLACE = 4;
    /**
     * When set, edit mode adds just one action tile: replace if users exist, otherwise add.
     */
    private boolean isOnlyOne = false;// 是否显示单一的view
    /**
     * Delete mode: while true, user tiles show their delete icon and their clicks report TYPE_DEL
     * instead of TYPE_INFO.
     */
    private boolean isMemberClickReduce = false;//是否点击了减号
    /**
     * When true, entering delete mode also removes the reduce tile, so delete mode is left again
     * through the add tile.
     */
    private boolean isReduceGone = true;//减号是否消失

    public CommomUserAdapter(Context context, List<UserModel> list) {
        super(context);
        this.commonList = list;
    }

    public CommomUserAdapter(Context context, List<UserModel> list, int LogoId) {
        super(context);
        this.commonList = list;
        // Stores the logo id in the inherited LogoId field; the two-argument constructor leaves
        // that field as it is.
        this.LogoId = LogoId;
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

    /**
     * Replaces the backing list and redraws; getCount reads the new size on the next pass.
     */
    public void updateData(List<UserModel> GroupUserList) {
        this.commonList = GroupUserList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caches the user count in the inherited size field, which getItem uses to tell user
        // positions from action tiles.
        size = commonList.size();
        // Outside edit mode only users are counted. In edit mode a one-only grid gives size+1 and
        // an empty list gives 1 (add only). Otherwise there are two extra tiles, or one when
        // delete mode is on and the reduce tile is set to vanish. With 3 users that is 5 normally
        // and 4 in delete mode with isReduceGone.
        return isEdit ? (isOnlyOne ? size + 1 : (size > 0 ? (isMemberClickReduce && isReduceGone ? size + 1 : size + 2) : size + 1)) : size;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last user are action tiles; this relies on size having been set by
        // the latest getCount call.
        if (position > size - 1) {
            // The number of extra tiles picks the mapping. With one extra tile it is replace for a
            // one-only grid that holds users, else add.
            switch (getCount() - size) {
                case 1:
                    if (isOnlyOne && commonList.size() > 0) {
                        return "replace";
                    } else {
                        return "add";
                    }
                case 2:
                    // With two extras, add comes before reduce. With 3 users and a count of 5,
                    // position 3 gives 5-3=2, which is add, and position 4 gives 1, which is
                    // reduce.
                    switch (getCount() - position) {
                        case 1:
                            return "reduce";
                        case 2:
                            return "add";
                    }
            }
            return null;
        } else {
            return commonList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 绑定每一项的数据与点击事件
    @Override
    protected void setViewItemInfo(BaseViewHolder wrapper, final int position) {

        // Strings mark action tiles and anything else is cast to UserModel, so getItem must return
        // only these two kinds here.
        Object item = getItem(position);
        if (item instanceof String) {
            wrapper.imageViewAdd.setVisibility(View.VISIBLE);
            String type = (String) item;
            if ("add".equals(type)) {
                wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_add);
                wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d("点击-->", "add");
                        if (addListener != null) {
                            addListener.onAddClick();
                        }
                        // The typed listener fires alongside the older add listener, so either way
                        // of registering receives the click.
                        if (typeListener != null) {
                            typeListener.OnClickByType(TYPE_ADD, null);
                        }
                        // Tapping add also leaves delete mode. The redraw hides the delete icons'
                        // state and, with isReduceGone, brings the reduce tile back.
                        if (isMemberClickReduce) {
                            isMemberClickReduce = false;
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if ("replace".equals(type)) {
                wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_change);
                wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d("点击-->", "replace");
                        if (typeListener != null) {
                            typeListener.OnClickByType(TYPE_REPLACE, null);
                        }
                        if (isMemberClickReduce) {
                            isMemberClickReduce = false;
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                wrapper.imageViewAdd.setImageResource(R.drawable.oa_selecter_reduce);
                wrapper.imageViewAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d("点击-->", "reduce");
                        // With isReduceGone the reduce tile disappears once pressed, so a click
                        // only ever enters delete mode; otherwise each click toggles delete mode
                        // on and off.
                        if (isReduceGone) {
                            isMemberClickReduce = true;
                        } else {
                            if (isMemberClickReduce) {
                                isMemberClickReduce = false;
                            } else {
                                isMemberClickReduce = true;
                            }
                        }
                        // Redraw so getCount and the user tiles pick up the new delete-mode state.
                        notifyDataSetChanged();
                    }

                });
            }
        } else {
            final UserModel model = (UserModel) item;
            wrapper.imageView.setVisibility(View.VISIBLE);
            // Loads the avatar asynchronously through the inherited imageLoader with the rounded
            // options from OptionsUtil.
            imageLoader.displayImage(model.getLogoUrl(), wrapper.imageView, OptionsUtil.TaskMemberRounded());
            if (isMemberClickReduce) {
                wrapper.imageDelIcon.setVisibility(View.VISIBLE);
            }
            wrapper.textView.setText(model.getName());
            wrapper.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete mode is read at click time, so a tile bound earlier still reports the
                    // current mode: TYPE_DEL with the user in delete mode, TYPE_INFO otherwise.
                    if (isMemberClickReduce) {
                        if (delListener != null) {
                            delListener.onDelClick(model);
                        }
                        if (typeListener != null) {
                            typeListener.OnClickByType(TYPE_DEL, model);
                        }
                    } else {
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

    /**
     * Each of these listeners is optional; a null one is skipped when a tile is clicked.
     */
    private delMemberOnClickListener delListener;

    public interface delMemberOnClickListener {
        public void onDelClick(UserModel info);
    }

    private ItemOnClickListener itemListener;

    public interface ItemOnClickListener {
        public void onItemClick(UserModel info);
    }

    private AddMemberOnClickListener addListener;

    public interface AddMemberOnClickListener {
        public void onAddClick();
    }
    
    /**
     * Reports every tile click with one of the TYPE_ codes; the deprecated setters register
     * narrower listeners that fire as well.
     */
    private OnClickByTypeListener typeListener;

    public interface OnClickByTypeListener {
        public void OnClickByType(int type, UserModel model);
    }


    @Deprecated
    public void setdelMemberOnClickListener(delMemberOnClickListener l) {
        delListener = l;
    }

    @Deprecated
    public void setItemOnClickListener(ItemOnClickListener l) {
        itemListener = l;
    }

    @Deprecated
    public void setAddMemberOnClickListener(AddMemberOnClickListener l) {
        addListener = l;
    }

    public void setOnClickByTypeListener(OnClickByTypeListener l) {
        typeListener = l;
    }
}
