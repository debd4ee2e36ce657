/*
 * Binds contacts from the detail list model into the main contact list, showing the name, "ID:"
 * plus the contact id, and the owning client name. A call icon appears only when the contact has a
 * mobile or landline number. Row taps reach PublicClickByTypeListener as TYPE_CLICK and call icon
 * taps as TYPE_CLICK_ONEVIEW, and both are dropped when no listener is set.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForDetailListModel;

import java.util.List;

public class ContactMainListAdapter extends BaseAdapter {

    private List<NCrmContactForDetailListModel> list;
    private LayoutInflater inflater;
    private Context context;
    private PublicClickByTypeListener publicClickByTypeListener;

    public ContactMainListAdapter(Context context,
            List<NCrmContactForDetailListModel> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    /**
     * Every row reports the id 0.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates only when no recycled view is given, and otherwise reuses the holder kept in
        // the tag. That is why visibility is set in both branches below.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.crmnew_layout_contactmainlist_tab1, null);

            viewHolder.layout_item = convertView.findViewById(R.id.layout_item);

            viewHolder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.tv_level = (TextView) convertView
                    .findViewById(R.id.tv_level);

            viewHolder.tv_customername = (TextView) convertView
                    .findViewById(R.id.tv_customername);
            viewHolder.img_callphone = (ImageView) convertView
                    .findViewById(R.id.img_callphone);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NCrmContactForDetailListModel model = list.get(position);

        viewHolder.tv_title.setText(model.getName());
        // The id is concatenated directly, so a null id would display as "ID:null".
        viewHolder.tv_level.setText("ID:" + model.getContactId());
        viewHolder.tv_customername.setText(model.getBelongToClientName());

        // A null phone list counts as empty here. For example, mobile null with one landline entry
        // shows the icon, and both null or empty hides it.
        if ((null != model.getMobilePhoneList() && model.getMobilePhoneList()
                .size() > 0)
                || (null != model.getTelPhoneList() && model.getTelPhoneList()
                        .size() > 0)) {
            viewHolder.img_callphone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_callphone.setVisibility(View.GONE);
        }

        // The listener is reattached on each bind so that a recycled row reports its current
        // contact, not the one it showed before.
        viewHolder.img_callphone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != publicClickByTypeListener) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
                }
            }
        });

        // The whole row reports the contact as TYPE_CLICK, which lets receivers tell it apart from
        // the call icon's TYPE_CLICK_ONEVIEW.
        viewHolder.layout_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != publicClickByTypeListener) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });

        return convertView;
    }

    /**
     * 单击事件
     *
     * @param publicClickByTypeListener
     */
    public void setPublicClickByTypeListener(
            PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    /**
     * Caches the row's child views so that recycled rows skip repeated lookups.
     */
    private class ViewHolder {

        View layout_item;

        TextView tv_title, tv_level, tv_customername;
        ImageView img_callphone;

    }

}
