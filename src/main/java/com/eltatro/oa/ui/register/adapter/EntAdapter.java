/*
 * Binds a list of EntCmnModel entries to rows of oa_ent_list_item. Each row shows the enterprise
 * name and a line with the admin name and total count. Taps on a row's add button go to an
 * ItemOnClickListener. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.eltatro.oa.ui.register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.register.EntCmnModel;

import java.util.List;

/**
 * 企业列表适配器
 *
 */
public class EntAdapter extends BaseAdapter {

    private List<EntCmnModel> showList;
    private LayoutInflater layoutInflater;

    public EntAdapter(Context context, List<EntCmnModel> showList) {
        this.showList = showList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public EntCmnModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the held list reference rather than copying its contents, then redraws, so getCount
     * and getItem read the new list from then on.
     */
    public void notifyDataSetChanged(List<EntCmnModel> showList) {
        this.showList = showList;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EntCmnModel item;
        ViewHolder holder;
        // A fresh row inflates the layout and caches its three views in a ViewHolder tag. A
        // recycled row reuses that holder, so both paths reach the binding below with the same
        // fields.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.oa_ent_list_item, null);
            holder.tv_compname = (TextView) convertView.findViewById(R.id.tv_compname);
            holder.tv_compinfo = (TextView) convertView.findViewById(R.id.tv_compinfo);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = getItem(position);
        holder.tv_compname.setText(item.getEntName());
        // Writes the placeholder into the model itself, so the list entry keeps it after this row
        // is drawn.
        if (TextUtils.isEmpty(item.getEntAdminName())) {
            item.setEntAdminName("暂无");
        }
        holder.tv_compinfo.setText("负责人(" + item.getEntAdminName() + ")  " + item.getTotalCount() + " 人");
        // A new listener is set on every bind, so a recycled button reports the item now at this
        // position. Taps are ignored while no listener is set.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick(item);
                }
            }
        });
        return convertView;
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    private ItemOnClickListener itemOnClickListener;

    class ViewHolder {
        public TextView tv_compname;
        public TextView tv_compinfo;
        public Button btn_add;
    }

    public interface ItemOnClickListener {
        void onClick(EntCmnModel item);
    }
}
