/*
 * Renders contact search results, one row per UserModel, and reuses row views through a ViewHolder
 * stored in each view's tag. Each row shows the contact's name with the search term highlighted
 * and an avatar loaded from its logo URL. The content line is hidden, and so is the divider on the
 * last row. setOldtxt must receive the search term before rows are drawn for the highlight to
 * appear. Clicking a row passes TYPE_CLICK and the UserModel to the listener, if one is set.
 */
package com.eltatro.oa.ui.main.msgcenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

/**
 * @itemTitle 搜索联系人列表
 */

public class MsgSearchContactAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UserModel> list;
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    private PublicClickByTypeListener publicClickByTypeListener;
    private String oldtxt = "", newtxt = "";

    public MsgSearchContactAdapter(Context context, List<UserModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Stores the term and its green-font form; getView replaces each occurrence of the term in a
     * name with that form.
     */
    public void setOldtxt(String oldtxt) {
        this.oldtxt = oldtxt;
        newtxt = "<font color='#1CBE83'>" + oldtxt + "</font>";
    }

    @Override
    public UserModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflates with the inflater made in the constructor and only for new rows; recycled
            // rows reuse the holder from the tag.
            convertView = inflater.inflate(
                    R.layout.oa_main_view_chat_search_resultitem, null);

            viewHolder.layout_item = convertView
                    .findViewById(R.id.layout_item);

            viewHolder.layout_bottom_line = convertView
                    .findViewById(R.id.layout_bottom_line);

            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.contact_list_item_headimg);
            viewHolder.tv_item_title = (TextView) convertView
                    .findViewById(R.id.tv_item_title);
            viewHolder.tv_item_content = (TextView) convertView
                    .findViewById(R.id.tv_item_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserModel model = list.get(position);

        // Both branches set visibility so a recycled row never keeps the divider state of the row
        // it showed before.
        if (position == list.size() - 1) {
            viewHolder.layout_bottom_line.setVisibility(View.GONE);
        } else {
            viewHolder.layout_bottom_line.setVisibility(View.VISIBLE);
        }

        // Contact rows never use the content line, so it is hidden on every bind.
        viewHolder.tv_item_content.setVisibility(View.GONE);
        // Literal, case-sensitive replacement, then HTML parsing: term "an" in "Dana" gives
        // "D<font…>an</font>a".
        viewHolder.tv_item_title.setText(Html.fromHtml(model.getName().replace(oldtxt, newtxt)));
        imageLoader.displayImage(model.getLogoUrl(), viewHolder.imageView,
                OptionsUtil.TaskRound_MsgCenter());
        // The click target is the layout_item view, and the listener captures this position's
        // UserModel.
        viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        View layout_bottom_line;
        View layout_item;
        ImageView imageView;
        TextView tv_item_title;
        TextView tv_item_content;
    }

    public void setPublicClickByTypeListener(
            PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }
}
