/*
 * Binds per-user daily out-of-range check records to rows showing an avatar, a name, an optional
 * related-approval line, and on-work and off-work blocks, each with time, place, description and
 * an image grid. The constructor computes a thumbnail width once from the screen width, and
 * initGridView passes it to a new CheckImageAdapter each time a grid is bound. Clicks on the
 * approval line and on the whole row go to the registered PublicClickByTypeListener with different
 * click types. Clicks on a check block instead go straight to AttendanceUtils.startCheckData with
 * the adapter's Activity.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.adapter.CheckImageAdapter;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceUtils;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdCheckDataModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyOutRangeInfoModel;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDeptShowDataOutSideAdapter extends BaseAdapter {

    /**
     * Passed to AttendanceUtils.startCheckData and to each CheckImageAdapter.
     */
    private Activity context;
    private List<UtdUserDailyOutRangeInfoModel> list;
    private LayoutInflater inflater;
    /**
     * Thumbnail width in pixels, computed once, so a later change in screen width isn't picked up
     * until a new adapter is built.
     */
    private int width;

    public AttendanceDeptShowDataOutSideAdapter(Activity context, List<UtdUserDailyOutRangeInfoModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        float margins = context.getResources().getDimension(R.dimen.dp75);
        // Example: a 1080 px screen width and a dp75 dimension of 225 px give (1080 - 225) / 3 -
        // 10 = 275, and initGridView adds the 10 back, passing 285 to the grid adapter; the cast
        // truncates any fraction left after the division.
        width = (int) ((SysApp.getApp().getScreenWith() - margins) / 3 - 10);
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
        // Every row has ID 0.
        return 0;
    }

    /**
     * Field initializers run before the constructor body, so the shared loader is fetched once,
     * when the adapter is created.
     */
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();


    @Override
    public View getView(int arg0, View _contentView, ViewGroup arg2) {
        final ViewHolder viewHolder;
        // A new row is inflated and its views looked up once, then the holder is stored on the
        // view's tag; recycled rows reuse it, so every visibility and listener set below is also
        // reset in the opposite branch.
        if (_contentView == null) {
            viewHolder = new ViewHolder();
            _contentView = inflater.inflate(R.layout.dbattendance_layout_dept_showdata_type_outside, null);
            viewHolder.layout_item = _contentView.findViewById(R.id.layout_item);
            viewHolder.layout_item_data = _contentView.findViewById(R.id.layout_item_data);
            viewHolder.layout_approve_id = _contentView.findViewById(R.id.layout_approve_id);
            viewHolder.tv_approve_id = (TextView) _contentView.findViewById(R.id.tv_approve_id);
            viewHolder.layout_approve_jiantou = _contentView.findViewById(R.id.layout_approve_jiantou);
            viewHolder.img_usericon = (ImageView) _contentView.findViewById(R.id.img_usericon);
            viewHolder.tv_username = (TextView) _contentView.findViewById(R.id.tv_username);
            viewHolder.layout_line_sb = _contentView.findViewById(R.id.layout_line_sb);
            viewHolder.layout_data_sb = _contentView.findViewById(R.id.layout_data_sb);
            viewHolder.tv_sb_time = (TextView) _contentView.findViewById(R.id.tv_sb_time);
            viewHolder.tv_sb_address = (TextView) _contentView.findViewById(R.id.tv_sb_address);
            viewHolder.tv_sb_content = (TextView) _contentView.findViewById(R.id.tv_sb_content);
            viewHolder.gv_gridview_sb = (GridView) _contentView.findViewById(R.id.gv_gridview_sb);
            viewHolder.layout_data_xb = _contentView.findViewById(R.id.layout_data_xb);
            viewHolder.tv_xb_time = (TextView) _contentView.findViewById(R.id.tv_xb_time);
            viewHolder.tv_xb_address = (TextView) _contentView.findViewById(R.id.tv_xb_address);
            viewHolder.tv_xb_content = (TextView) _contentView.findViewById(R.id.tv_xb_content);
            viewHolder.gv_gridview_xb = (GridView) _contentView.findViewById(R.id.gv_gridview_xb);

            _contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) _contentView.getTag();
        }
        final UtdUserDailyOutRangeInfoModel model = list.get(arg0);
        viewHolder.tv_username.setText(model.getUser().getName());
        // The avatar is loaded on every bind with the TaskRound display options, so a recycled row
        // gets the new user's image request.
        imageLoader.displayImage(model.getUser().getLogoUrl(), viewHolder.img_usericon, OptionsUtil.TaskRound());
        //关联审批
        String relatedApproveInfoIds = model.getRelatedApproveInfoId();
        // Three cases: an empty ID hides the line and drops its click, "0" shows the fixed
        // no-application text without arrow or click, and any other ID shows the type name with a
        // green ID, the arrow and a click handler.
        if (TextUtils.isEmpty(relatedApproveInfoIds)) {
            viewHolder.layout_approve_id.setVisibility(View.GONE);
            viewHolder.layout_approve_id.setOnClickListener(null);
        } else {
            viewHolder.layout_approve_id.setVisibility(View.VISIBLE);
            if ("0".equals(relatedApproveInfoIds)) {
                viewHolder.tv_approve_id.setText("无相关申请");
                viewHolder.layout_approve_jiantou.setVisibility(View.GONE);
                viewHolder.layout_approve_id.setOnClickListener(null);
            } else {
                // Html.fromHtml renders the font tag, so only the ID part is colored #1cbe83; the
                // type name and ID are inserted as the model returns them.
                viewHolder.tv_approve_id.setText(Html.fromHtml(model.getRelatedApproveTypeName() + " <font color=\"#1cbe83\">ID" + model.getRelatedApproveInfoId() + "</font>"));
                viewHolder.layout_approve_jiantou.setVisibility(View.VISIBLE);
                viewHolder.layout_approve_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (publicClickByTypeListener != null) {
                            publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
                        }
                    }
                });
            }
        }
        // 上班记录
        final UtdCheckDataModel data1 = model.getOnWorkCheckData();
        if (data1 != null) {
            viewHolder.layout_data_sb.setVisibility(View.VISIBLE);
            viewHolder.tv_sb_time.setText("上班打卡" + TimeUtil.formatTime9(data1.getCheckTime()));
            // An empty or missing place name shows the fixed unknown-place text instead.
            viewHolder.tv_sb_address.setText(TextUtils.isEmpty(data1.getPlaceName()) ? "未知位置" : data1.getPlaceName());
            if (TextUtils.isEmpty(data1.getDescription())) {
                viewHolder.tv_sb_content.setVisibility(View.GONE);
            } else {
                viewHolder.tv_sb_content.setVisibility(View.VISIBLE);
                viewHolder.tv_sb_content.setText(data1.getDescription());
            }
            // A non-null empty file list hides the grid; in any other case the grid is shown and
            // given a fresh adapter.
            if (data1.getFiles() != null && data1.getFiles().size() <= 0) {
                viewHolder.gv_gridview_sb.setVisibility(View.GONE);
            } else {
                viewHolder.gv_gridview_sb.setVisibility(View.VISIBLE);
                initGridView(viewHolder.gv_gridview_sb, data1.getFiles());
            }
            // Opens the captured record through AttendanceUtils.startCheckData and does not go
            // through publicClickByTypeListener.
            viewHolder.layout_data_sb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendanceUtils.startCheckData(data1, context);
                }
            });
        } else {
            viewHolder.layout_data_sb.setVisibility(View.GONE);
        }
        // 下班记录
        final UtdCheckDataModel data2 = model.getOffWorkCheckData();
        // Reset first so a recycled row doesn't keep the separator; it shows only when both the
        // on-work and off-work records exist.
        viewHolder.layout_line_sb.setVisibility(View.GONE);
        if (data2 != null) {
            viewHolder.layout_data_xb.setVisibility(View.VISIBLE);
            if (data1 != null) {
                viewHolder.layout_line_sb.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_xb_time.setText("下班打卡" + TimeUtil.formatTime9(data2.getCheckTime()));
            viewHolder.tv_xb_address.setText(TextUtils.isEmpty(data2.getPlaceName()) ? "未知位置" : data2.getPlaceName());
            if (TextUtils.isEmpty(data2.getDescription())) {
                viewHolder.tv_xb_content.setVisibility(View.GONE);
            } else {
                viewHolder.tv_xb_content.setVisibility(View.VISIBLE);
                viewHolder.tv_xb_content.setText(data2.getDescription());
            }
            if (data2.getFiles() != null && data2.getFiles().size() <= 0) {
                viewHolder.gv_gridview_xb.setVisibility(View.GONE);
            } else {
                viewHolder.gv_gridview_xb.setVisibility(View.VISIBLE);
                initGridView(viewHolder.gv_gridview_xb, data2.getFiles());
            }

            viewHolder.layout_data_xb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendanceUtils.startCheckData(data2, context);
                }
            });
        } else {
            viewHolder.layout_data_xb.setVisibility(View.GONE);
        }

        // A whole-row click reports TYPE_CLICK, unlike the approval line's TYPE_CLICK_ONEVIEW, so
        // the listener can tell the two apart by type.
        viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, arg0);
                }
            }
        });

        return _contentView;
    }

    /**
     * Copies the files into a new list, treating null as empty, and attaches a new
     * CheckImageAdapter on every bind, so each visible grid gets a fresh adapter as rows scroll.
     */
    private void initGridView(GridView gv_gridview, List<FileModel> files) {
        // 图片
        ArrayList<FileModel> imageList = new ArrayList<>();
        if (files != null) {
            imageList.addAll(files);
        }
        CheckImageAdapter _imageAdapter = new CheckImageAdapter(context, imageList
                , width + 10);
        gv_gridview.setAdapter(_imageAdapter);
    }

    private class ViewHolder {
        View layout_item;
        View layout_item_data;
        View layout_approve_id;
        TextView tv_approve_id;
        View layout_approve_jiantou;
        ImageView img_usericon;
        TextView tv_username;
        View layout_line_sb;
        View layout_data_sb;
        TextView tv_sb_time;
        TextView tv_sb_address;
        TextView tv_sb_content;
        GridView gv_gridview_sb;
        View layout_data_xb;
        TextView tv_xb_time;
        TextView tv_xb_address;
        TextView tv_xb_content;
        GridView gv_gridview_xb;
    }

    /**
     * Read at click time, so it can be set after the list is shown; while it is null,
     * approval-line and row clicks do nothing.
     */
    PublicClickByTypeListener publicClickByTypeListener;

    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }
}
