/*
 * Backs a list view with a list of strings. Count and item come straight from that list, and each
 * row's position serves as its id. Each row view is inflated from the item layout on first use.
 * Its child views are looked up once and cached in a holder that is stored as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.eltatro.oa.ui.crm.zonghengtianxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.List;

public class ZonghengMainAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<String> list;

    /**
     * The list must be non-null, because getCount and getItem use it directly.
     */
    public ZonghengMainAdapter(Context context, List<String> list) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show up after
        // notifyDataSetChanged.
        this.list = list;
        inflater = LayoutInflater.from(context);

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
        // The position doubles as the id, so ids do not stay fixed when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the item XML
            // are not resolved against the list view.
            convertView = inflater.inflate(R.layout.crm_layout_zongheng_main_item, null);
            hodler = new ViewHodler();

            hodler.zh_user_img = (ImageView) convertView.findViewById(R.id.zh_user_img);
            hodler.zh_compare_name = (TextView) convertView.findViewById(R.id.zh_compare_name);
            hodler.zh_user_name = (TextView) convertView.findViewById(R.id.zh_user_name);
            hodler.zh_type = (TextView) convertView.findViewById(R.id.zh_type);
            hodler.zh_time = (TextView) convertView.findViewById(R.id.zh_time);
            hodler.zh_contact = (TextView) convertView.findViewById(R.id.zh_contact);
            hodler.zh_local_name = (TextView) convertView.findViewById(R.id.zh_local_name);
            hodler.zh_message = (TextView) convertView.findViewById(R.id.zh_message);
            hodler.zh_gridview_pic = (GridView) convertView.findViewById(R.id.zh_gridview_pic);
            hodler.zh_local_layout = (LinearLayout) convertView.findViewById(R.id.zh_local_layout);
            hodler.zh_main_layout = (LinearLayout) convertView.findViewById(R.id.zh_main_layout);
            hodler.zh_tag_layout = (LinearLayout) convertView.findViewById(R.id.zh_tag_layout);
            hodler.zh_tag_text = (TextView) convertView.findViewById(R.id.zh_tag_text);
            hodler.zh_lianxiren_layout = (LinearLayout) convertView.findViewById(R.id.zh_lianxiren_layout);
            hodler.zh_lianxiren_num = (TextView) convertView.findViewById(R.id.zh_lianxiren_num);
            hodler.zh_lianxiren_name = (TextView) convertView.findViewById(R.id.zh_lianxiren_name);

            // Storing the holder as the tag lets a recycled row reuse its child views instead of
            // calling findViewById again.
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Holds one field per child view of the item layout, filled once when the row is inflated.
     */
    private class ViewHodler {

        public ImageView zh_user_img;
        public TextView zh_compare_name, zh_user_name, zh_type, zh_time, zh_contact, zh_local_name, zh_message, zh_tag_text,
                zh_lianxiren_num, zh_lianxiren_name;
        public GridView zh_gridview_pic;
        public LinearLayout zh_local_layout, zh_main_layout, zh_tag_layout, zh_lianxiren_layout;

    }
}
