/*
 * Binds selectable customers to simple rows showing the name and the owner name. Inflated rows are
 * reused through a ViewHolder kept in the view tag, and texts are refilled on each getView call. A
 * tap sends the row's model to an optional PublicClickByTypeListener as TYPE_CLICK; without a
 * listener, taps do nothing.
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
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;

import java.util.List;

public class CustomerWXListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference and read on every call, so it must not be null.
     */
    private List<NCrmClientForSelectNewModel> list;
    private PublicClickByTypeListener publicClickByTypeListener;

    public CustomerWXListAdapter(Context context,
            List<NCrmClientForSelectNewModel> list) {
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
        // Every row shares id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. Otherwise the cached holder is
        // taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.crmnew_layout_customerwx_listitem,
                            null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_chargename = (TextView) convertView
                    .findViewById(R.id.tv_chargename);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NCrmClientForSelectNewModel model = list.get(position);
        holder.tv_title.setText(model.getName());
        // The owner name is shown as given, and a null name leaves the view empty.
        holder.tv_chargename.setText(model.getInChargeManName());

        // The listener is reattached per bind so the closure refers to this position's model
        // rather than a recycled row's earlier one.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

    /**
     * Cache of the two text views and the clickable area for one row.
     */
    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_chargename;
    }

}
