/*
 * Backs a grid of quick-function menu entries: a MenuItemModel of type -1 is drawn as an icon with
 * a name and an optional delete badge, type 1 becomes a "+" add tile, and any other type shows
 * only the more view. Taps, long presses and delete taps are not acted on here; they are forwarded
 * to one ItemOnClickListener with a type code and the item, so the caller decides what happens.
 * The list is held by reference and swapped through notifyDataSetChanged(List), and the delete
 * flag is read on each bind.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.menu.MenuItemModel;

import java.util.List;

/**
 * 
 * <快捷功能设置列表数据Adapter>
 * 
 */
public class MenuItemAdapter extends MenuBaseAdapter
{
    /**
     * The list is held by reference, not copied, and stays null when the adapter is built with the
     * Context-only constructor.
     */
    private List<MenuItemModel> mList;
    
    /**
     * When true, type -1 items show the delete badge; setDel alone does not redraw, so rows
     * already on screen need a refresh to change.
     */
    private boolean isDel;
    
    public boolean isDel()
    {
        return isDel;
    }
    
    public void setDel(boolean isDel)
    {
        this.isDel = isDel;
    }
    
    public MenuItemAdapter(Context context, List<MenuItemModel> list, boolean isDel)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        this.isDel = isDel;
    }
    
    /**
     * Leaves mList null, so notifyDataSetChanged(List) must be called before the adapter is asked
     * for getCount or getItem.
     */
    public MenuItemAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public void getView(int position, View view, ViewHolder viewHolder)
    {
        // Listeners are set again on every bind because rows are recycled, and each closure
        // captures the item of this position.
        final MenuItemModel imi = getItem(position);
        if (imi.type == -1)
        {
            viewHolder.add_item_Image.setVisibility(View.VISIBLE);
            viewHolder.add_item_more.setVisibility(View.GONE);
            if (isDel)
            {
                viewHolder.add_item_del.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.add_item_del.setVisibility(View.GONE);
            }
            
            viewHolder.add_item_Image.setBackgroundResource(imi.getDrawId());
            viewHolder.add_item_Text.setText(imi.getName());
            viewHolder.add_item_del.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View arg0)
                {
                    if (listener != null)
                    {
                        listener.onClick(TYPE_DEL, imi);
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View arg0)
                {
                    if (listener != null)
                    {
                        listener.onClick(TYPE_INFO, imi);
                    }
                }
            });

            viewHolder.add_item_Image.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View arg0)
                {
                    if (listener != null)
                    {
                        listener.onClick(TYPE_INFO, imi);
                    }
                }
            });

            // Returning false leaves the long press unconsumed, so on release Android may also
            // deliver a click, giving TYPE_LONG and then TYPE_INFO.
            viewHolder.add_item_Image.setOnLongClickListener(new View.OnLongClickListener()
            {
                
                @Override
                public boolean onLongClick(View arg0)
                {
                    if (listener != null)
                    {
                        listener.onClick(TYPE_LONG, imi);
                    }
                    return false;
                }
            });
            
            view.setOnLongClickListener(new View.OnLongClickListener()
            {
                
                @Override
                public boolean onLongClick(View arg0)
                {
                    if (listener != null)
                    {
                        listener.onClick(TYPE_LONG, imi);
                    }
                    return false;
                }
            });
            
        }
        else
        {
            viewHolder.add_item_Image.setVisibility(View.GONE);
            viewHolder.add_item_more.setVisibility(View.VISIBLE);
            viewHolder.add_item_del.setVisibility(View.GONE);
            viewHolder.add_item_Text.setText("");
            // Recycled views may still carry the listeners of a type -1 item.
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            // Only type 1 gets the add background and a click handler; any other type that is not
            // -1 is left with no click handler.
            if (imi.type == 1)
            {
                viewHolder.add_item_more.setBackgroundResource(R.drawable.function_selecter_add);
            }
            
            if (imi.type == 1)
            {
                // "+"按钮点击事件
                view.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View arg0)
                    {
                        if (listener != null)
                        {
                            listener.onClick(TYPE_ADD, imi);
                        }
                        
                    }
                });
            }

        }
        
    }
    
    /**
     * Events are dropped while no listener is set, since each handler checks for null first.
     */
    private ItemOnClickListener listener;
    
    public void setItemOnClickListener(ItemOnClickListener listener)
    {
        this.listener = listener;
    }
    
    public interface ItemOnClickListener
    {
        /**
         * 
         * @param type 1点击事件，2.删除事件，3.自定义设置事件,4长按编辑事件
         * @param imi
         */
        void onClick(int type, MenuItemModel imi);
    }
    
    @Override
    public int getCount()
    {
        return mList.size();
    }
    
    @Override
    public MenuItemModel getItem(int index)
    {
        return mList.get(index);
    }
    
    @Override
    public long getItemId(int index)
    {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return index;
    }
    
    public void notifyDataSetChanged(List<MenuItemModel> mList)
    {
        // Stores the given list itself, so later changes the caller makes to it show up on the
        // next redraw.
        this.mList = mList;
        notifyDataSetChanged();
    }
}
