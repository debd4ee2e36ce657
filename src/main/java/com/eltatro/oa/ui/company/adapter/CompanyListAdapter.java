/*
 * Shows a list of EntCmnModel companies in rows of oa_ent_list_item, with each row's name, admin
 * name and head count, plus a join button whose text, color and click action follow the item's
 * join status. Rows are recycled through a ViewHolder kept in each view's tag. Join requests reach
 * the caller through the ItemOnClickListener given to setItemOnClickListener.
 */
package com.eltatro.oa.ui.company.adapter;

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
 * 加入公司列表
 */

public class CompanyListAdapter extends BaseAdapter {

    /**
     * Receives the company when its 申请加入 button is tapped; while it is null, taps do nothing.
     */
    private ItemOnClickListener itemOnClickListener;
    private List<EntCmnModel> showList;
    private Context context;
    private LayoutInflater layoutInflater;

    public CompanyListAdapter(Context context, List<EntCmnModel> showList) {
        this.showList = showList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.showList.size();
    }

    @Override
    public EntCmnModel getItem(int i) {
        return this.showList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Stores the given list reference as is, with no copy, and then redraws, so the adapter reads
     * whatever that list holds at each refresh.
     */
    public void notifyDataSetChanged(List<EntCmnModel> showList) {

        this.showList = showList;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder saved in its tag, so every bind must reset each property that varies per item.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.oa_ent_list_item, null);
            holder.tv_compname = (TextView) convertView.findViewById(R.id.tv_compname);
            holder.tv_compinfo = (TextView) convertView.findViewById(R.id.tv_compinfo);
            holder.tv_compinfo_userNumber = (TextView) convertView.findViewById(R.id.tv_compinfo_userNumber);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EntCmnModel item = this.getItem(i);
        holder.tv_compname.setText(item.getEntName());
        // A null or empty admin name is replaced on the model itself with the 暂无 placeholder, so
        // the item keeps that value afterwards.
        if (TextUtils.isEmpty(item.getEntAdminName())) {
            item.setEntAdminName("暂无");
        }
        holder.tv_compinfo.setText("负责人:" + item.getEntAdminName());
        holder.tv_compinfo_userNumber.setText("人数:" + item.getTotalCount() + "人");
        holder.btn_add.setVisibility(View.VISIBLE);
        // Status 0 makes the button an active apply action, 1 shows waiting for approval in
        // orange, and any other value, e.g. 2, shows joined in grey.
        if (item.getJoinStatus() == 0) {
            holder.btn_add.setText("申请加入");
            holder.btn_add.setTextColor(context.getResources().getColor(R.color.c_00a6e4));
            // The listener captures this row's item, so it is set on every bind rather than once
            // at inflation.
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemOnClickListener != null) {
                        itemOnClickListener.onClick(item);
                    }
                }
            });
        } else {
            if (item.getJoinStatus() == 1) {
                holder.btn_add.setTextColor(context.getResources().getColor(R.color.c_E69C2E));
                holder.btn_add.setText("等待审批");
            } else {
                holder.btn_add.setTextColor(context.getResources().getColor(R.color.c_ababab));
                holder.btn_add.setText("已加入");
            }

            // Clears an apply listener left on a recycled row that last showed a status 0 company.
            holder.btn_add.setOnClickListener(null);
        }
        return convertView;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    class ViewHolder {
        public TextView tv_compname;
        public TextView tv_compinfo;
        public TextView tv_compinfo_userNumber;
        public Button btn_add;
    }

    public interface ItemOnClickListener {
        public void onClick(EntCmnModel entCmnModel);
    }
}
