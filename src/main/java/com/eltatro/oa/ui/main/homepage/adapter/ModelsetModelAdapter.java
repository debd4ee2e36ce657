/*
 * Lists WtWorkTabModuleModel modules as rows with an icon, an add or delete badge and a display
 * name. The isDel flag, fixed at construction, only chooses the badge drawable; in both modes a
 * tap anywhere on a row hands that row's item to the ItemOnClickListener set through
 * setItemOnClickListener. Rows are recycled through a ViewHolder kept as the view tag, and every
 * bind resets the icon, badge, title and click handler.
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

import java.util.List;

public class ModelsetModelAdapter extends BaseAdapter {

    private Context context;
    private List<WtWorkTabModuleModel> showList;
    private LayoutInflater layoutInflater;
    /**
     * Stays false when the two-argument constructor is used, so those rows show the add badge.
     */
    private boolean isDel = false;

    public ModelsetModelAdapter(Context context, List<WtWorkTabModuleModel> showList) {
        this.context = context;
        this.showList = showList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * @param context
     * @param showList
     * @param isDel    true ：删除模块   false  ：增加模块
     */
    public ModelsetModelAdapter(Context context, List<WtWorkTabModuleModel> showList, boolean isDel) {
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
        // The id is the row position, so it follows the item's place in the list rather than the
        // item itself.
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

        // The icon is looked up from the item's getName value, while the title below uses
        // getDisplayName.
        final WtWorkTabModuleModel item = getItem(postion);

        // 模块图标
        PicShowView.setImageSrc(context, holder.icon, HomePageModelType.getModelImgFromType(item.getName()));

        // Set on every bind because the ImageView is reused across rows; true gives the delete
        // badge, false the add badge.
        holder.img_ops.setImageResource(isDel ? R.drawable.sh_btn_gzjmsz_deletmk : R.drawable.sh_btn_gzjmsz_addmk);

        holder.title.setText(item.getDisplayName());

        // Replaced on each bind so a recycled row passes the item it now shows; with no listener
        // set the tap does nothing.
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

    private ItemOnClickListener itemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * Row-tap callback; it receives the tapped module itself, not its position.
     */
    public interface ItemOnClickListener {
        void onClick(WtWorkTabModuleModel item);
    }

}
