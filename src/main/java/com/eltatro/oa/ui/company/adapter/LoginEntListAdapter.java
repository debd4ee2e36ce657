/*
 * Shows Ent4ThirdModel companies in rows of oa_ent_loginlist_ui_item, each with name, admin name
 * and head count, plus a checkbox that is checked for the logged-in user's current company. Every
 * row uses the data layout; the search and add layouts are hidden on each bind. Taps go to the
 * ItemOnClickListener with the row's item. Rows are recycled through a ViewHolder kept in the view
 * tag.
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
import com.eltatro.oa.util.doman.login.Ent4ThirdModel;
import com.eltatro.oa.util.doman.login.LoginComModel;

import java.util.List;

/**
 * 所有公司 列表
 */

public class LoginEntListAdapter extends BaseAdapter {

    private List<Ent4ThirdModel> showList;
    private LayoutInflater layoutInflater;

    public LoginEntListAdapter(Context context, List<Ent4ThirdModel> showList) {
        this.showList = showList;
        this.layoutInflater = LayoutInflater.from(context);
        // The user model is read once here. The userModel field is declared near the end of the
        // class, but as a field it is usable in the constructor.
        userModel = SysApp.getApp().getUserModel(context);
    }

    @Override
    public int getCount() {
        return this.showList.size();
    }

    @Override
    public Ent4ThirdModel getItem(int i) {
        return this.showList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Keeps the given list reference without copying it, then redraws.
     */
    public void notifyDataSetChanged(List<Ent4ThirdModel> showList) {

        this.showList = showList;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.oa_ent_loginlist_ui_item, null);
            holder.tv_compname = (TextView) convertView.findViewById(R.id.tv_compname);
            holder.tv_compinfo = (TextView) convertView.findViewById(R.id.tv_compinfo);
            holder.tv_compinfo_userNumber = (TextView) convertView.findViewById(R.id.tv_compinfo_userNumber);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            holder.checkBox_state = (CheckBox) convertView.findViewById(R.id.checkBox_state);
            holder.layout_data = convertView.findViewById(R.id.layout_data);
            holder.layout_search = convertView.findViewById(R.id.layout_search);
            holder.layout_add = convertView.findViewById(R.id.layout_add);
            // The join button is hidden only once, at inflation. No bind ever shows it, so it
            // stays hidden on recycled rows too.
            holder.btn_add.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Ent4ThirdModel item = getItem(i);
        // Listeners are set again on every bind so the captured item matches the row's current
        // position. The search and add layouts get the same callback even though they are hidden
        // below.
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
        // Forces the data layout on every bind, whatever the item holds.
        holder.layout_data.setVisibility(View.VISIBLE);
        holder.layout_search.setVisibility(View.GONE);
        holder.layout_add.setVisibility(View.GONE);
        // Checked only when the item's ent id equals the logged-in user's. For example, with
        // entries A and B and the user in B, only B's box is checked.
        holder.checkBox_state.setChecked(userModel.getEntId().equals(item.getEntId()));
        holder.tv_compname.setText(item.getEntName());
        // A null or empty admin name is written back to the model as the 暂无 placeholder before
        // display.
        if (TextUtils.isEmpty(item.getEntAdminName())) {
            item.setEntAdminName("暂无");
        }
        holder.tv_compinfo.setText("负责人:" + item.getEntAdminName());
        holder.tv_compinfo_userNumber.setText("人数:" + item.getTotalCount() + "人");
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
        public View layout_data;
        public View layout_search;
        public View layout_add;
        public Button btn_add;
    }

    /**
     * The logged-in user, set in the constructor; its ent id drives the checkbox.
     */
    private LoginComModel userModel;
    /**
     * Tap receiver; until setItemOnClickListener is called it is null and taps are ignored.
     */
    private ItemOnClickListener itemOnClickListener;

    public interface ItemOnClickListener {
        public void onClick(Ent4ThirdModel ent4ThirdModel);
    }


}
