/*
 * Binds users' yearly targets to list rows that show the user's name, the round avatar and the
 * collected against target amount. Rows are reused through a ViewHolder kept in the view tag, and
 * avatars load through the application-wide ImageLoader. Clicks on a row's item layout go to an
 * optional PublicClickByTypeListener together with that row's model. The list is held by
 * reference, so changes to it appear once the adapter is notified.
 */
package com.eltatro.oa.ui.crmnew.target.adapter;

import android.content.Context;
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
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.crmnew.NCrmTargetByUserForListModel;

import java.util.List;

/**
 * 年度目标列表
 */
public class TargetAssignmentListAdapter extends BaseAdapter {

    private Context context;
    private List<NCrmTargetByUserForListModel> list;
    private LayoutInflater inflater;
    private PublicClickByTypeListener publicClickByTypeListener;
    /**
     * Taken from SysApp when the adapter is created and shared by every row's avatar load.
     */
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

    public TargetAssignmentListAdapter(Context context, List<NCrmTargetByUserForListModel> list) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.crmnew_layout_targetassignmentlitsitem, null);

            viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
            viewHolder.img_usericon = (ImageView) convertView.findViewById(R.id.img_usericon);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NCrmTargetByUserForListModel model = list.get(position);

        viewHolder.tv_username.setText(model.getUser().getName());
        // The avatar is loaded asynchronously into the reused ImageView, using display options
        // sized from the dp30 dimension.
        imageLoader.displayImage(model.getUser().getLogoUrl(), viewHolder.img_usericon, OptionsUtil.TaskRound((int) context.getResources().getDimension(R.dimen.dp30)));
        // The collected amount comes first and the yearly target after the slash, each formatted
        // by StringHelper.getDouble.
        viewHolder.tv_content.setText(StringHelper.getDouble(model.getYearlyCollectionMoney())+"/"+StringHelper.getDouble(model.getYearlyTargetMoney()));
        // Only the inner item layout takes clicks, not the whole row. It is rebound on every
        // getView so the callback gets the model currently shown.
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

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens;
     * while it is null, clicks do nothing.
     */
    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    private class ViewHolder {
        View layout_item;
        ImageView img_usericon;
        TextView tv_username, tv_content;

    }

}
