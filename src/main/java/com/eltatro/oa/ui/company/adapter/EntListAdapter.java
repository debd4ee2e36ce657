/*
 * Shows EntCmnWithApplyModel entries in rows of oa_ent_list_ui_item, where each entry's type picks
 * one of three layouts: a company data row (0), a search row (1) or an add row (2). Company rows
 * show name, admin name and head count, plus a checkbox marking the logged-in user's current
 * company. When an application is pending, a grey waiting-for-approval label replaces the
 * checkbox. Taps on any of the three layouts go to the single ItemOnClickListener with the item,
 * so the receiver tells rows apart by the item's type.
 */
package com.eltatro.oa.ui.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.register.EntCmnWithApplyModel;

import java.util.List;

/**
 * 所有公司 列表
 */

public class EntListAdapter extends BaseAdapter {

    private ItemOnClickListener itemOnClickListener;
    private List<EntCmnWithApplyModel> showList;
    private Context context;
    /**
     * The logged-in user's model, read once in the constructor; its ent id decides which company
     * row is checked.
     */
    private LoginComModel userModel;
    private LayoutInflater layoutInflater;

    public EntListAdapter(Context context, List<EntCmnWithApplyModel> showList) {
        this.showList = showList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        userModel = SysApp.getApp().getUserModel(context);
    }

    @Override
    public int getCount() {
        return this.showList.size();
    }

    @Override
    public EntCmnWithApplyModel getItem(int i) {
        return this.showList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Keeps the given list reference without copying it, then asks the list view to redraw.
     */
    public void notifyDataSetChanged(List<EntCmnWithApplyModel> showList) {

        this.showList = showList;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row looks up its child views once and stores them in the tag; recycled rows read
        // them back from there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.oa_ent_list_ui_item, null);
            holder.tv_compname = (TextView) convertView.findViewById(R.id.tv_compname);
            holder.tv_compinfo = (TextView) convertView.findViewById(R.id.tv_compinfo);
            holder.tv_compinfo_userNumber = (TextView) convertView.findViewById(R.id.tv_compinfo_userNumber);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            holder.checkBox_state = (CheckBox) convertView.findViewById(R.id.checkBox_state);
            holder.layout_data = convertView.findViewById(R.id.layout_data);
            holder.layout_search = convertView.findViewById(R.id.layout_search);
            holder.layout_add = convertView.findViewById(R.id.layout_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The button is reset to hidden, 申请加入 and blue on every bind, because a recycled row may
        // still carry the waiting-for-approval look of a pending item. Only the pending branch
        // below shows it again.
        holder.btn_add.setVisibility(View.GONE);
        holder.btn_add.setText("申请加入");
        holder.btn_add.setTextColor(context.getResources().getColor(R.color.c_00a6e4));

        final EntCmnWithApplyModel item = getItem(i);
        // All three layouts get the same callback with this row's item. Only the layout made
        // visible by the type check can be tapped, so the receiver learns the action from
        // item.getType().
        holder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick(item);
                }
            }
        });
        holder.layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick(item);
                }
            }
        });
        holder.layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick(item);
                }
            }
        });
        if (item.getType() == 0) {
            holder.layout_data.setVisibility(View.VISIBLE);
            holder.layout_search.setVisibility(View.GONE);
            holder.layout_add.setVisibility(View.GONE);
            holder.checkBox_state.setVisibility(View.VISIBLE);
            // Checked only when the item's ent id equals the user's. For example, a user in
            // company A sees A checked and every other company unchecked.
            holder.checkBox_state.setChecked(userModel.getEntId().equals(item.getEntId()));
            holder.tv_compname.setText(item.getEntName());
            // A null or empty admin name is overwritten on the model itself with the 暂无
            // placeholder.
            if (TextUtils.isEmpty(item.getEntAdminName())) {
                item.setEntAdminName("暂无");
            }
            // A pending application hides the checkbox and shows a grey 等待审批 label in its place.
            if (item.isIsApply()) {
                holder.checkBox_state.setVisibility(View.GONE);
                holder.btn_add.setVisibility(View.VISIBLE);
                holder.btn_add.setText("等待审批");
                holder.btn_add.setTextColor(context.getResources().getColor(R.color.c_ababab));
                // Leaves the waiting label with no click listener.
                holder.btn_add.setOnClickListener(null);
            }
            holder.tv_compinfo.setText("负责人:" + item.getEntAdminName());
            holder.tv_compinfo_userNumber.setText("人数:" + item.getTotalCount() + "人");
        } else if (item.getType() == 1) {
            holder.layout_data.setVisibility(View.GONE);
            holder.layout_search.setVisibility(View.VISIBLE);
            holder.layout_add.setVisibility(View.GONE);
        } else if (item.getType() == 2) {
            holder.layout_data.setVisibility(View.GONE);
            holder.layout_search.setVisibility(View.GONE);
            holder.layout_add.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    class ViewHolder {
        public TextView tv_compname;
        public CheckBox checkBox_state;
        public TextView tv_compinfo;
        public TextView tv_compinfo_userNumber;
        public Button btn_add;

        public View layout_data;
        public View layout_search;
        public View layout_add;
    }

    /**
     * Receives the tapped entry, whatever its row type.
     */
    public interface ItemOnClickListener {
        public void onClick(EntCmnWithApplyModel entCmnModel);
    }
}
