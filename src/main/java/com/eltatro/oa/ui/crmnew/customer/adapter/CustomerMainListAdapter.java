/*
 * Binds customer summaries to list rows that show the name, the ID, the sales owner and a fixed
 * label for order state. Rows are inflated once, their views are cached in a ViewHolder kept as
 * the view tag, and each getView call refills the texts for the given position. A tap passes the
 * row's model to an optional PublicClickByTypeListener.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForDetailListNewModel;

import java.util.List;

/**
 * 客户主界面
 */
public class CustomerMainListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference. The adapter reads the caller's list on each call and never changes it.
     */
    private List<NCrmClientForDetailListNewModel> list;
    private PublicClickByTypeListener publicClickByTypeListener;

    public CustomerMainListAdapter(Context context,
            List<NCrmClientForDetailListNewModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns the same id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only when there is no recycled row to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.crmnew_layout_customermainlist_tab1, null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_level = (TextView) convertView
                    .findViewById(R.id.tv_level);
            // In this layout the owner text view has the id tv_charge.
            holder.tv_chargename = (TextView) convertView
                    .findViewById(R.id.tv_charge);
            holder.tv_xdstate = (TextView) convertView
                    .findViewById(R.id.tv_xd_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NCrmClientForDetailListNewModel model = list.get(position);
        holder.tv_title.setText(model.getName());
        // A fixed label precedes the owner's user name. When getInChargeManUser() is null, a
        // placeholder is shown instead of throwing.
        holder.tv_chargename
                .setText("销售负责人:" + (model.getInChargeManUser() != null ? model
                        .getInChargeManUser().getUserName() : "无"));
        holder.tv_level.setText("ID:" + model.getClientId());
        // isCCSClient picks between two fixed order-state labels; no other value is read for this
        // field.
        holder.tv_xdstate.setText(model.isCCSClient() ? "已下单" : "未下单");

        // The listener is reattached on each bind so a tap reports the model of the row now shown,
        // not one from an earlier position.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no listener has been set, taps do nothing.
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });

        return convertView;
    }

    public void setPublicClickByTypeListener(
            PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_level;
        TextView tv_chargename;
        TextView tv_xdstate;
    }

}
