/*
 * Binds UserCommentModel entries to rows of a project activity list, each showing the creation
 * time and an HTML line that joins the commenting user's name with the comment content. Rows reuse
 * a ViewHolder stored in the view's tag. Each bind attaches a click listener that passes the row's
 * model to the listener set through setOnItemClickLsitener. The backing list can be replaced or
 * appended to, and both refresh the view.
 */
package com.eltatro.oa.ui.project.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.UserCommentModel;

import java.util.List;

public class PrjDynamicAdapter extends BaseAdapter {

    /**
     * Kept by reference. notifyAppendDataSetChanged adds into this same object, so it must be
     * non-null and modifiable at that point.
     */
    private List<UserCommentModel> showList;
    private LayoutInflater layoutInflater;
    private Context context;
    private OnItemClickListener listener;

    public PrjDynamicAdapter(Context context, List<UserCommentModel> showList) {
        this.context = context;
        this.showList = showList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void notifyDataSetChanged(List<UserCommentModel> showList) {
        this.showList = showList;
        notifyDataSetChanged();
    }

    public void notifyAppendDataSetChanged(List<UserCommentModel> showList) {
        this.showList.addAll(showList);
        notifyDataSetChanged();
    }

    public List<UserCommentModel> getShowList() {
        return showList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return showList == null ? 0 : showList.size();
    }

    @Override
    public UserCommentModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across list replacement or appends that
        // reorder items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.oa_project_dynamic_item, null);
            viewHolder = new ViewHolder();
            viewHolder.project_dynamic_tv_date = convertView.findViewById(R.id.project_dynamic_tv_date);
            viewHolder.project_dynamic_tv_content = convertView.findViewById(R.id.project_dynamic_tv_content);
            viewHolder.project_dynamic_tv_manager = convertView.findViewById(R.id.project_dynamic_tv_manager);
            viewHolder.project_dynamic_tv_lastdatecnt = convertView.findViewById(R.id.project_dynamic_tv_lastdatecnt);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view reuses the holder found when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserCommentModel item = getItem(position);
        viewHolder.project_dynamic_tv_date.setText(TimeUtil.getTime(item.getCreateTime()));
        // The user name and content are concatenated before HTML parsing, so markup inside either
        // string is interpreted as well. getUser() is dereferenced directly, so each comment needs
        // a non-null user.
        viewHolder.project_dynamic_tv_content.setText(Html.fromHtml("<font color='#1F77B7'>" + item.getUser().getName() + item.getContent()));
        // Set on every bind so a recycled row reports the item now at this position, not the one
        // it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickLsitener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(UserCommentModel model);

    }

    class ViewHolder {

        public TextView project_dynamic_tv_date;
        public TextView project_dynamic_tv_content;
        public TextView project_dynamic_tv_manager;
        public TextView project_dynamic_tv_lastdatecnt;
    }

}
