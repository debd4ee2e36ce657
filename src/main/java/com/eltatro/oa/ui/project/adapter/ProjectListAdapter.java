/*
 * Binds PrjModel entries to rows of a project list using the same row layout and holder fields as
 * ProjectAdapter. Each row shows the title, the responsible user's name and avatar, and a status
 * line from PrjStatus. It keeps no user model and sets no background, so rows keep the layout's
 * own background. The avatar URL gets a fixed query suffix before loading. Row taps pass the model
 * to OnProjectItemClickListener.
 */
package com.eltatro.oa.ui.project.adapter;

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
import com.eltatro.oa.ui.project.type.PrjStatus;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.project.PrjModel;

import java.util.List;

public class ProjectListAdapter extends BaseAdapter {

    private List<PrjModel> showList;
    private LayoutInflater layoutInflater;
    private Context context;
    private ImageLoader imageLoader;
    private OnProjectItemClickListener listener;

    public ProjectListAdapter(Context context, List<PrjModel> showList) {
        this.context = context;
        // Held by reference. getCount calls size() on it directly, and appends add into it in
        // place, so it must be non-null and modifiable.
        this.showList = showList;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = SysApp.getApp().getImageLoader();
    }

    public void notifyDataSetChanged(List<PrjModel> showList) {
        this.showList = showList;
        notifyDataSetChanged();
    }

    public void notifyAppendDataSetChanged(List<PrjModel> showList) {
        this.showList.addAll(showList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if the list is null, so set a list before the adapter is attached.
        return showList.size();
    }

    @Override
    public PrjModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when the list is replaced or appended to.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        viewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.oa_main_project_adapter_item, null);
            holder = new viewHolder();
            // The tag holds the holder reference, so filling its fields afterward still reaches
            // the same object.
            view.setTag(holder);
            holder.project_tv_title = view.findViewById(R.id.project_tv_title);
            holder.project_tv_manager = view.findViewById(R.id.project_tv_manager);
            holder.project_tv_lastdatecnt = view.findViewById(R.id.project_tv_lastdatecnt);
            holder.project_icon = view.findViewById(R.id.project_icon);
        } else {
            holder = (viewHolder) view.getTag();
        }
        final PrjModel item = getItem(position);
        holder.project_tv_title.setText(item.getTitle());
        holder.project_tv_manager.setText("负责人：" + item.getAccepterUserName());
        // The suffix is built by string concatenation. Example: a URL u becomes
        // u?imageMogr/thumbnail/80x80, with both numbers appended as text.
        imageLoader.displayImage(item.AccepterLogoUrl + "?imageMogr/thumbnail/" + 80 + "x" + 80, holder.project_icon, OptionsUtil.TaskMemberRounded());
        holder.project_tv_lastdatecnt.setText(Html.fromHtml(PrjStatus.getStatus(item.getStatus(), item.getTo())));
        // Set on every bind so a recycled row reports its current project, not the first one it
        // showed.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnProjectItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnProjectItemClickListener {
        void onItemClick(PrjModel model);
    }

    class viewHolder {
        public TextView project_tv_title;
        public TextView project_tv_manager;
        public TextView project_tv_lastdatecnt;
        public ImageView project_icon;
    }
}
