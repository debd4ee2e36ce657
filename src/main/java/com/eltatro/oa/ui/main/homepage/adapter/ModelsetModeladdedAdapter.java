/*
 * Binds WtWorkTabModuleModel modules into cells of a SpanVariableGridView, each with an icon, an
 * add or delete badge and a display name. The isDel flag, set at construction, only picks the
 * badge drawable, and a tap on any cell passes its item to the ItemOnClickListener given through
 * setItemOnClickListener. Cells are recycled with a ViewHolder kept as the view tag, and every
 * bind resets icon, badge, title and click handler. The grid's position callback is implemented
 * with an empty body.
 */
package com.eltatro.oa.ui.main.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.homepage.util.HomePageModelType;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.doman.homepage.WtWorkTabModuleModel;
import com.eltatro.oa.util.ui.gridview.SpanVariableGridView;

import java.util.List;

public class ModelsetModeladdedAdapter extends BaseAdapter implements SpanVariableGridView.CalculateChildrenPosition {
    private Context context;
    private List<WtWorkTabModuleModel> showList;
    private LayoutInflater layoutInflater;
    /**
     * Left false by the two-argument constructor, so those cells show the add badge.
     */
    private boolean isDel = false;

    public ModelsetModeladdedAdapter(Context context, List<WtWorkTabModuleModel> showList) {
        this.context = context;
        this.showList = showList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * @param context
     * @param showList
     * @param isDel    true ：删除模块   false  ：增加模块
     */
    public ModelsetModeladdedAdapter(Context context, List<WtWorkTabModuleModel> showList, boolean isDel) {
        this.context = context;
        this.showList = showList;
        this.isDel = isDel;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public WtWorkTabModuleModel getItem(int postion) {
        return showList.get(postion);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(final int postion, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.homepage_layout_modelset_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.img_ops = (ImageView) view.findViewById(R.id.img_ops);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.msg_rly_unread = (RelativeLayout) view.findViewById(R.id.msg_rly_unread);
            holder.msg_tv = (TextView) view.findViewById(R.id.msg_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The icon comes from the item's getName value via HomePageModelType, and the title from
        // getDisplayName.
        final WtWorkTabModuleModel item = getItem(postion);

        // 模块图标
        PicShowView.setImageSrc(context, holder.icon, HomePageModelType.getModelImgFromType(item.getName()));

        // Reset on every bind because a recycled cell keeps its last image; true shows the delete
        // badge, false the add badge.
        holder.img_ops.setImageResource(isDel ? R.drawable.sh_btn_gzjmsz_deletmk : R.drawable.sh_btn_gzjmsz_addmk);

        holder.title.setText(item.getDisplayName());

        // Reattached each time so a reused cell reports the item it now displays; with no listener
        // set, taps are ignored.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick(item);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        public ImageView icon, img_ops;
        public TextView title;
        public TextView msg_tv;
        public RelativeLayout msg_rly_unread;
    }

    /**
     * Read when a tap happens, so a listener set after cells are drawn still receives later taps.
     */
    private ItemOnClickListener itemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * Tap callback that receives the module model of the tapped cell, not its index.
     */
    public interface ItemOnClickListener {
        void onClick(WtWorkTabModuleModel item);
    }

    /**
     * Receives a child view with its position, row and column; the body is empty, so cells stay as
     * getView bound them.
     */
    @Override
    public void onCalculatePosition(View childView, int position, int row, int column) {

    }
}
