/*
 * Binds PrjModel entries to rows of a main project list. Each row shows the title, the responsible
 * user's name and avatar loaded through the app-wide ImageLoader, and a status line that PrjStatus
 * builds from getStatus() and getTo(). The current user model, fetched once in the constructor,
 * picks each row's background: a row the user is responsible for with status 1 gets
 * oa_selecter_gray_shengray, and all others get oa_selecter_white_blue. Row taps pass the model to
 * OnProjectItemClickListener. The list can be replaced or appended to.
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
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.project.PrjModel;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {

    private List<PrjModel> showList;
    private LoginComModel userModel;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private OnProjectItemClickListener listener;

    public ProjectAdapter(Context context, List<PrjModel> showList) {
        this.showList = showList;
        // Fetched once at construction. getView calls getEntUserId() on it for every row, so a
        // null model or id throws there.
        this.userModel = SysApp.getApp().getUserModel(context);
        layoutInflater = LayoutInflater.from(context);
        imageLoader = SysApp.getApp().getImageLoader();
    }

    public void notifyDataSetChanged(List<PrjModel> showList) {
        this.showList = showList;
        notifyDataSetChanged();
    }

    public void notifyAppendDataSetChanged(List<PrjModel> showList) {
        // Appends in place into the stored list, which may be the caller's own object.
        this.showList.addAll(showList);
        notifyDataSetChanged();
    }

    public List<PrjModel> getShowList() {
        return showList;
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list must be non-null whenever the adapter is asked
        // for its count.
        return showList.size();
    }

    @Override
    public PrjModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        viewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.oa_main_project_adapter_item, null);
            holder = new viewHolder();
            // Storing the holder before its fields are filled works because the tag keeps the same
            // object reference.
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
        // The logo URL is read straight from the public field and passed without any suffix.
        imageLoader.displayImage(item.AccepterLogoUrl, holder.project_icon, OptionsUtil.TaskMemberRounded());
        holder.project_tv_lastdatecnt.setText(Html.fromHtml(PrjStatus.getStatus(item.getStatus(), item.getTo())));
        // Both branches set a background, so a recycled row never keeps the previous project's
        // highlight. Example: a project whose accepter id equals the current user's and whose
        // status is 1 gets the gray selector; the same project with status 2 gets the white_blue
        // selector.
        if (userModel.getEntUserId().equals(item.getAccepterEntUserId()) && item.getStatus() == 1) {
            view.setBackgroundResource(R.drawable.oa_selecter_gray_shengray);
        } else {
            view.setBackgroundResource(R.drawable.oa_selecter_white_blue);
        }
        // Reattached on every bind so the listener receives the project now shown in this row.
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
