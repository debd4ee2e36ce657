/*
 * Binds each NCrmDynamicModel in a shared list to a row that shows author, time, title and detail,
 * plus optional client, contacts, remind time, tag, state icons and attachments. getView reuses
 * rows through a ViewHolder stored as the view tag, resets the optional parts, and then fills them
 * from the model. For approval, task, check-in and sale entries it parses the JSON extra data with
 * Gson to show a status icon, a bracketed type name or a place name. Attachments go to a per-row
 * image grid sized from the screen width. A tap on a row goes to the registered listener unless
 * the entry is marked unbound.
 */
package com.eltatro.oa.ui.crmnew.crmdynamic.adapter;

import android.app.Activity;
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
import com.eltatro.oa.ui.approveinfo.type.ApprovalStatus;
import com.eltatro.oa.ui.checkin.adapter.CheckImageAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.ClientDynamicExtraDataForApprove;
import com.eltatro.oa.util.doman.crmnew.ClientDynamicExtraDataForCheckIn;
import com.eltatro.oa.util.doman.crmnew.ClientDynamicExtraDataForSaleActivity;
import com.eltatro.oa.util.doman.crmnew.ClientDynamicExtraDataForTask;
import com.eltatro.oa.util.doman.crmnew.NCrmDynamicModel;

import java.util.ArrayList;
import java.util.List;

public class CRMDynamicListAdapter extends BaseAdapter {
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    private LayoutInflater inflater;
    private Activity context;
    /**
     * The same list object the owner fills; the adapter keeps only the reference, so the owner
     * calls notifyDataSetChanged after changing it.
     */
    private List<NCrmDynamicModel> list;
    private int width;

    public CRMDynamicListAdapter(Activity context, List<NCrmDynamicModel> list) {
        this.context = context;
        this.list = list;
        float padding = context.getResources().getDimension(R.dimen.dp30);
        inflater = LayoutInflater.from(context);
        // One grid cell's width: the screen width minus dp30 of padding, divided by 4, minus 10.
        // Example: with a 1080 px screen and dp30 resolving to 90 px, (1080 − 90) / 4 − 10 =
        // 237.5, which is cast to 237.
        width = (int) ((SysApp.getApp().getScreenWith() - padding) / 4 - 10);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Rows have no stable id; every position returns 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final NCrmDynamicModel m;
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; a recycled row takes them
        // from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.crmnew_layout_crmdynamiclistitem, null);
            holder = new ViewHolder();
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.img_usericon = (ImageView) convertView.findViewById(R.id.img_usericon);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.layout_linkcustomer = convertView.findViewById(R.id.layout_linkcustomer);
            holder.tv_linkcustomer_name = (TextView) convertView.findViewById(R.id.tv_linkcustomer_name);
            holder.layout_linkcontact = convertView.findViewById(R.id.layout_linkcontact);
            holder.tv_linkcontact_name = (TextView) convertView.findViewById(R.id.tv_linkcontact_name);
            holder.layout_remindtime = convertView.findViewById(R.id.layout_remindtime);
            holder.tv_remindtime = (TextView) convertView.findViewById(R.id.tv_remindtime);
            holder.layout_label = convertView.findViewById(R.id.layout_label);
            holder.tv_label_name = (TextView) convertView.findViewById(R.id.tv_label_name);
            holder.tv_datetype = (TextView) convertView.findViewById(R.id.tv_datetype);
            holder.img_taskstate = (ImageView) convertView.findViewById(R.id.img_taskstate);
            holder.img_approvestate = (ImageView) convertView.findViewById(R.id.img_approvestate);
            holder.layout_checkin = convertView.findViewById(R.id.layout_checkin);
            holder.gridview_checkin = (GridView) convertView.findViewById(R.id.gridview_checkin);
            holder.layout_checkin_location = convertView.findViewById(R.id.layout_checkin_location);
            holder.tv_checkin_location = (TextView) convertView.findViewById(R.id.tv_checkin_location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The model is read on every bind and captured by the click listener below, so a recycled
        // row opens the entry it currently shows.
        m = list.get(position);
        //头像
        imageLoader.displayImage(m.getUser().getLogoUrl(), holder.img_usericon, OptionsUtil.TaskRound((int) context.getResources().getDimension(R.dimen.dp5)));
        //用户名
        holder.tv_username.setText(m.getUser().getName());
        //时间
        holder.tv_time.setText(TimeUtil.formatTime(m.getCreatedTime()));
        //内容
        holder.tv_content.setText(m.getDetail());
        //title-[签到]标题
        holder.tv_type.setText(m.getTitle());
        //设置关联客户
        if (TextUtils.isEmpty(m.getClientName())) {
            holder.layout_linkcustomer.setVisibility(View.GONE);
        } else {
            holder.layout_linkcustomer.setVisibility(View.VISIBLE);
            holder.tv_linkcustomer_name.setText(m.getClientName());
        }
        //设置提醒时间
        if (TextUtils.isEmpty(m.getRemindTime())) {
            holder.layout_remindtime.setVisibility(View.GONE);
        } else {
            holder.layout_remindtime.setVisibility(View.VISIBLE);
            holder.tv_remindtime.setText(TimeUtil.formatTime(m.getRemindTime()));
        }
        //设置关联联系人
        String ContactsStr = CRMNewPublicMethod.getStrFromStrings(m.getContactNameList(), "、");
        if (TextUtils.isEmpty(ContactsStr)) {
            holder.layout_linkcontact.setVisibility(View.GONE);
        } else {
            holder.layout_linkcontact.setVisibility(View.VISIBLE);
            holder.tv_linkcontact_name.setText(ContactsStr);
        }
        //设置标签
        if (TextUtils.isEmpty(m.getTagName())) {
            holder.layout_label.setVisibility(View.GONE);
        } else {
            holder.layout_label.setVisibility(View.VISIBLE);
            holder.tv_label_name.setText(m.getTagName());
        }
        // Clears the parts that only some source types fill, so a reused row does not keep the
        // location, state icons or type label of the entry it showed before.
        holder.layout_checkin_location.setVisibility(View.GONE);
        holder.img_taskstate.setVisibility(View.GONE);
        holder.img_approvestate.setVisibility(View.GONE);
        holder.layout_checkin_location.setVisibility(View.GONE);
        holder.tv_datetype.setText("");
        // Extra data is parsed only when present. Gson can still return null, and each branch then
        // leaves its part hidden.
        if (!TextUtils.isEmpty(m.getExtraData())) {
            if ("CI_CheckIn".equals(m.getSourceType())) {
                ClientDynamicExtraDataForCheckIn ClientDynamicExtraDataForCheckIn = GsonUtil.getGson().fromJson(m.getExtraData(), ClientDynamicExtraDataForCheckIn.class);
                if (null == ClientDynamicExtraDataForCheckIn || TextUtils.isEmpty(ClientDynamicExtraDataForCheckIn.getPlaceName())) {
                    holder.layout_checkin_location.setVisibility(View.GONE);
                } else {
                    holder.layout_checkin_location.setVisibility(View.VISIBLE);
                    holder.tv_checkin_location.setText(ClientDynamicExtraDataForCheckIn.getPlaceName());
                }
            } else if ("AM_ApproveInfo".equals(m.getSourceType())) {
                ClientDynamicExtraDataForApprove extraData = GsonUtil.getGson().fromJson(m.getExtraData(), ClientDynamicExtraDataForApprove.class);
                if (null != extraData) {
                    holder.img_approvestate.setVisibility(View.VISIBLE);
                    holder.img_approvestate.setImageResource(ApprovalStatus.getStatusImgId(extraData.getApproveStatus(), false));
                    if (!TextUtils.isEmpty(extraData.getTypeName())) {
                        holder.tv_datetype.setText("[" + extraData.getTypeName() + "]");
                    }
                } else {
                    holder.img_approvestate.setVisibility(View.GONE);
                }
            } else if ("TM_Task".equals(m.getSourceType())) {
                ClientDynamicExtraDataForTask extraData = GsonUtil.getGson().fromJson(m.getExtraData(), ClientDynamicExtraDataForTask.class);
                if (null != extraData) {
                    holder.img_taskstate.setVisibility(View.VISIBLE);
                    // The task status is turned into a String before the image lookup.
                    holder.img_taskstate.setImageResource(TaskStatus.getStatusForImg("" + extraData.getTaskStatus()));
                    if (!TextUtils.isEmpty(extraData.getTypeName())) {
                        holder.tv_datetype.setText("[" + extraData.getTypeName() + "]");
                    }
                } else {
                    holder.img_taskstate.setVisibility(View.GONE);
                }
            } else if ("Crm_SaleActivity".equals(m.getSourceType())) {
                // Sale records reuse the check-in location row for their place name.
                ClientDynamicExtraDataForSaleActivity extraData = GsonUtil.getGson().fromJson(m.getExtraData(), ClientDynamicExtraDataForSaleActivity.class);
                if (null == extraData || TextUtils.isEmpty(extraData.getPlaceName())) {
                    holder.layout_checkin_location.setVisibility(View.GONE);
                } else {
                    holder.layout_checkin_location.setVisibility(View.VISIBLE);
                    holder.tv_checkin_location.setText(extraData.getPlaceName());
                }
            }
        }
        holder.gridview_checkin.setClickable(false);
        holder.gridview_checkin.setEnabled(false);
        initGridView(holder.gridview_checkin, m.getFiles());

        // A new listener is set on each bind. The outer listener field is read at tap time, so one
        // set after the adapter was built still receives clicks; entries whose source type is
        // unbound ignore taps.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != publicClickByTypeListener){
                    if(m.isSourceTypeUnBind()==false) {
                        publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, m, view);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so recycled rows skip the findViewById calls.
     */
    private class ViewHolder {
        View layout_item; //item布局
        ImageView img_usericon; //头像
        TextView tv_username; //姓名
        TextView tv_time; //时间
        TextView tv_type;        // [签到][日志][审批等]
        TextView tv_content;

        View layout_linkcustomer; //关联客户布局
        TextView tv_linkcustomer_name; //关联客户

        View layout_linkcontact; //关联联系人布局
        TextView tv_linkcontact_name; //关联联系人

        View layout_remindtime; //提醒时间
        TextView tv_remindtime; //提醒时间

        View layout_label; //标签布局
        TextView tv_label_name; //标签名

        TextView tv_datetype;  //审批或任务的类型名

        ImageView img_taskstate; //任务状态
        ImageView img_approvestate; //审批状态

        View layout_checkin; //签到gridview布局
        GridView gridview_checkin; //签到gridview

        View layout_checkin_location;
        TextView tv_checkin_location;
    }

    //设置图片的Gridview
    private void initGridView(GridView gv_gridview, List<FileModel> attachFiles) {
        // The attachments are copied into a new list, and a null or empty list hides the grid.
        // Each bind builds a new CheckImageAdapter given width + 10, the quarter width before the
        // 10 was subtracted; in the example above that is 247.
        ArrayList<FileModel> imageList = new ArrayList<>();
        if(null != attachFiles) imageList.addAll(attachFiles);
        if (imageList.size() > 0) {
            CheckImageAdapter adapter = new CheckImageAdapter(context, imageList, width + 10);
            gv_gridview.setAdapter(adapter);
            gv_gridview.setVisibility(View.VISIBLE);
        } else {
            gv_gridview.setVisibility(View.GONE);
        }
    }


    /**
     * Set by the owner; while it is null, row taps do nothing.
     */
    private PublicClickByTypeListener publicClickByTypeListener;

    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }
}
