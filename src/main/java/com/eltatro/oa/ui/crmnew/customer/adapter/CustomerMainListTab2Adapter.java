/*
 * Binds recently contacted customers to list rows that show the name, the ID, the last contact
 * time and the last activity text. The caller's list is read by reference, and rows are recycled
 * through a ViewHolder stored in the view tag. Texts are refilled on every getView call. A tap
 * hands the row's model to an optional PublicClickByTypeListener as TYPE_CLICK.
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
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForMyRecentlyContactedClientListModel;

import java.util.List;

public class CustomerMainListTab2Adapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, not copied. It must be non-null, and positions must stay valid while rows
     * are shown.
     */
    private List<NCrmClientForMyRecentlyContactedClientListModel> list;
    private PublicClickByTypeListener publicClickByTypeListener;

    public CustomerMainListTab2Adapter(Context context,
            List<NCrmClientForMyRecentlyContactedClientListModel> list) {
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
        // Every row returns id 0, so callers need position or getItem to identify a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views found only when no recycled view is passed in. A
        // recycled row brings its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.crmnew_layout_customermainlist_tab2, null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_level = (TextView) convertView
                    .findViewById(R.id.tv_level);
            holder.tv_dynamic_time = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_time);
            holder.tv_dynamic_content = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NCrmClientForMyRecentlyContactedClientListModel model = list
                .get(position);
        holder.tv_title.setText(model.getName());
        // getClientId() is joined after a fixed prefix, so a null id would appear as the text
        // null.
        holder.tv_level.setText("ID:" + model.getClientId());
        // The timestamp from getLastActivityTime is formatted by TimeUtil.formatTime and shown
        // after a fixed label.
        holder.tv_dynamic_time.setText("最后联系时间:"
                + TimeUtil.formatTime(model.getLastActivityTime()));
        // The activity content is shown as given. A null value leaves the text view empty.
        holder.tv_dynamic_content.setText(model.getLastActivityContent());

        // The listener is set again on each bind so the captured model matches the position just
        // bound, even for a recycled row.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set later still works, and none means the tap
                // is dropped.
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
     * Holds one row's looked-up views and is kept in that row's tag.
     */
    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_level;
        TextView tv_dynamic_time;
        TextView tv_dynamic_content;
    }

}
