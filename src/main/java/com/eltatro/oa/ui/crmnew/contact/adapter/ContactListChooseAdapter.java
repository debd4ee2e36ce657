/*
 * Binds contact rows for a compact picker layout showing the name, an "ID:" line built from the
 * contact id, the owning client name, and a call icon. The choose and delete wiring follows the
 * module-link base adapter. The choose area sends code 1 and the delete icon code 2 to the
 * inherited click, and a row tap sends TYPE_CLICK to PublicClickByTypeListener and then code 3.
 * The call icon sends TYPE_CLICK_ONEVIEW and is hidden whenever choose or delete mode is on. The
 * section helpers find letter groups from each contact's sort letters.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.List;

public class ContactListChooseAdapter extends ModuleLinkBaseAdapter {

    private List<NCrmContactForListModel> list;
    private LayoutInflater inflater;
    private Context context;
    private PublicClickByTypeListener publicClickByTypeListener;

    public ContactListChooseAdapter(Context context,
            List<NCrmContactForListModel> list) {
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

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated only for new rows, and recycled views return the holder from
        // their tag, so every value below is set on each bind.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater
                    .inflate(
                            R.layout.modulelink_layout_datashow_contactnewchoose_item,
                            null);

            viewHolder.layout_item = convertView.findViewById(R.id.layout_item);

            viewHolder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.tv_level = (TextView) convertView
                    .findViewById(R.id.tv_level);

            viewHolder.tv_customername = (TextView) convertView
                    .findViewById(R.id.tv_customername);

            viewHolder.img_callphone = (ImageView) convertView
                    .findViewById(R.id.img_callphone);

            // initView runs once per inflated row before the tag is stored, so recycled holders
            // have already been through it.
            viewHolder.initView(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NCrmContactForListModel model = list.get(position);

        // The flags are reapplied on each bind because recycled rows may come from another mode.
        // The checked state is read from ModuleLinkChooseUtils, not held by this adapter.
        viewHolder.initShowChooseAndDel(isModuleLinkShowChoose(),
                isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
        if (isModuleLinkShowChoose()) {
            viewHolder.checkBox_module_link_checkstateBox
                    .setChecked(ModuleLinkChooseUtils.isHasModel(model));
            viewHolder.layout_module_link_choose
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // click is inherited and may be unset, so each callback checks for
                            // null first.
                            if (null != click) {
                                click.onMLClick(model, 1);
                            }
                        }
                    });
        }
        if (isModuleLinkShowDelete()) {
            viewHolder.image_module_link_del
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (null != click) {
                                click.onMLClick(model, 2);
                            }
                        }
                    });
        }

        // The icon is shown when either the mobile or the landline list has an entry. The block
        // below can still hide it.
        if (model.getMobilePhoneList().size() > 0
                || model.getTelPhoneList().size() > 0) {
            viewHolder.img_callphone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_callphone.setVisibility(View.GONE);
        }

        // In choose or delete mode the call action is suppressed regardless of the numbers.
        if (isModuleLinkShowChoose() || isModuleLinkShowDelete()) {
            viewHolder.img_callphone.setVisibility(View.GONE);
        }

        viewHolder.tv_title.setText(model.getName());
        // The ID line reads the id through getContactID(), so each contact bound here needs that
        // object present.
        viewHolder.tv_level.setText("ID:" + model.getContactID().getId());
        viewHolder.tv_customername.setText(model.getBelongToClientName());

        // Row taps notify the public listener first with TYPE_CLICK and then click with code 3.
        // Each is guarded against null.
        viewHolder.layout_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != publicClickByTypeListener) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
                if (null != click) {
                    click.onMLClick(model, 3);
                }
            }
        });

        // The call icon reports TYPE_CLICK_ONEVIEW with the icon as the View, which lets receivers
        // tell it apart from a row tap.
        viewHolder.img_callphone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != publicClickByTypeListener) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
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

    private class ViewHolder extends ModuleLinkViewHolder {

        View layout_item;

        TextView tv_title, tv_level, tv_customername;
        ImageView img_callphone;

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Gives the first char of the sort string as an int; for example, "C" gives 67. It needs a
        // non-empty sort string.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top for the first contact whose upper-cased first char equals section,
        // and returns -1 when none matches. For example, section 67 over A, C, C returns 1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Defaults to true and can be changed through setIsshowTitle.
     */
    private boolean isshowTitle = true;

    public void setIsshowTitle(boolean isshowTitle) {
        this.isshowTitle = isshowTitle;
    }

}
