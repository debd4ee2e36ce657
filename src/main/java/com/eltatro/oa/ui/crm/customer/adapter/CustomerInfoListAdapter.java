/*
 * Shows a customer's activity feed as list rows, one CrmDynamicModel per row. Records enter
 * through the two notifyDataSetChanged overloads, which replace or extend the adapter's own list
 * and redraw. getView reuses inflated rows through a holder kept in the view tag, then sets the
 * visibility of each optional section (location, label, contacts, attachments) from the record.
 * The first attached file's type picks an image grid, a voice button or a file icon. Tapping the
 * row or its comment area opens a detail screen chosen by the record's source type.
 */
package com.eltatro.oa.ui.crm.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.crm.customer.CrmCustomerSaleInfoActivty;
import com.eltatro.oa.ui.crm.publicclass.adapter.DeatilGridAdapter;
import com.eltatro.oa.ui.crm.view.CrmVoiceUtil;
import com.eltatro.oa.ui.crm.zonghengtianxia.CrmCheckInfoActivty;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crm.CrmDynamicModel;
import com.eltatro.oa.util.doman.crm.DynamicExtraDataForCheckIn;
import com.eltatro.oa.util.ui.listener.FileClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the voice helper's callback so that helper can ask the adapter to redraw its rows.
 */
public class CustomerInfoListAdapter extends BaseAdapter implements CrmVoiceUtil.BackNotifyCallBack{
    public ImageLoader imageLoader;
    CrmCustomerListInfoBack back;
    /**
     * The list object itself is kept for the adapter's lifetime. The notify methods copy entries
     * into it rather than replacing it.
     */
    public List<CrmDynamicModel> CrmDynamicModelList = new ArrayList<CrmDynamicModel>();
    public Activity context;
    public LayoutInflater inflater;
    /**
     * Created on the first voice row that is bound, then shared by every row. It is built with
     * whatever talkVoice is set at that moment.
     */
    public CrmVoiceUtil voiceUtil;
    public ScheduleTalkVoice talkVoice;
    /**
     * Overwritten on every getView call, so it only refers to the holder of the row bound most
     * recently.
     */
    public ViewHodler hodler;
    /**
     * Replaced each time an image row is bound, so it refers to the grid adapter of the last such
     * row.
     */
    public DeatilGridAdapter dGridAdapter;

    /**
     * An Activity is required because row clicks start activities from it and pass it to
     * AnimationUtil.rightIn.
     */
    public CustomerInfoListAdapter(Activity mContext) {
        this.imageLoader = SysApp.getApp().getImageLoader();
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }
    /**
     * Must be set before the first voice row is bound, because voiceUtil captures this value when
     * it is created.
     */
    public void setTalkVoice(ScheduleTalkVoice talkVoice) {
        this.talkVoice = talkVoice;
    }

    @Override
    public int getCount() {
        // Guards against the public list field being set to null from outside; in that case no
        // rows are shown.
        return (this.CrmDynamicModelList == null) ? 0 : CrmDynamicModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.CrmDynamicModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rebuilds every view on each call, because a recycled row still holds the previous record's
     * state. Each optional section therefore sets its visibility explicitly in every branch.
     */
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        hodler = null;
        // The layout is inflated without a parent. The holder is created once per new row and
        // stored with setTag, so a recycled row skips the findViewById lookups.
        if (contentView == null) {
            contentView = this.inflater
                    .inflate(R.layout.crm_layout_customer_info_list_item, null);
            hodler = new ViewHodler();

            hodler.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            hodler.imageView1 = (ImageView) contentView.findViewById(R.id.imageView1);
            hodler.tv_type = (TextView) contentView.findViewById(R.id.tv_type);
            hodler.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            hodler.layout_rizhi_voice = (LinearLayout) contentView.findViewById(R.id.layout_rizhi_voice);
            hodler.check_voice = (CheckBox) contentView.findViewById(R.id.check_voice);
            hodler.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
            hodler.tv_label = (TextView) contentView.findViewById(R.id.tv_label);
            hodler.tv_comment_number = (TextView) contentView.findViewById(R.id.tv_comment_number);
            hodler.layout_comment = (RelativeLayout) contentView.findViewById(R.id.layout_comment);
            hodler.layout_item = (LinearLayout) contentView.findViewById(R.id.layout_item);
            hodler.tv_label_layout = (LinearLayout) contentView.findViewById(R.id.tv_label_layout);
            hodler.crm_cynamic_voice_layout = (RelativeLayout) contentView.findViewById(R.id.crm_cynamic_voice_layout);
            hodler.gridview = (GridView) contentView.findViewById(R.id.gridview_pic);
            hodler.fujian_icon = (ImageView) contentView.findViewById(R.id.fujian_icon);
            hodler.zh_compare_name = (TextView)contentView.findViewById(R.id.zh_compare_name);
            hodler.zh_local_layout = (LinearLayout)contentView.findViewById(R.id.zh_local_layout);
            hodler.zh_local_name = (TextView)contentView.findViewById(R.id.zh_local_name);
            hodler.zh_lianxiren_layout = (LinearLayout)contentView.findViewById(R.id.zh_lianxiren_layout);
            hodler.zh_lianxiren_num = (TextView)contentView.findViewById(R.id.zh_lianxiren_num);
            hodler.zh_lianxiren_name = (TextView)contentView.findViewById(R.id.zh_lianxiren_name);
            contentView.setTag(hodler);

        } else {
            hodler = (ViewHodler) contentView.getTag();
        }

        final CrmDynamicModel cModel = CrmDynamicModelList.get(position);
        hodler.zh_compare_name.setText(cModel.getClientName());

        // getUser() is dereferenced without a check, so each record must carry a user.
        hodler.tv_name.setText(cModel.getUser().getName());

        imageLoader.displayImage(cModel.getUser().getLogoUrl(), hodler.imageView1, OptionsUtil.TaskMemberRounded());
        hodler.tv_time.setText(TimeUtil.formatCrmTime(cModel.getCreatedTime()));
        hodler.tv_type.setText(cModel.getTitle());
        // A null or empty detail hides the text. The else branch is needed so that a reused row
        // does not keep the previous record's text visible.
        if(!TextUtils.isEmpty(cModel.getDetail())) {
            hodler.tv_content.setVisibility(View.VISIBLE);
            hodler.tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context, cModel.getDetail()));
        }else{
            hodler.tv_content.setVisibility(View.GONE);
        }

        hodler.tv_comment_number.setText(cModel.getCommentCount());
        // Only check-in records can show a place. The extra data is parsed as check-in JSON, and
        // the section appears only when parsing succeeds and the place name is non-empty. Every
        // other case hides it.
        if(cModel.getSourceType().equals("CI_CheckIn")) {
            DynamicExtraDataForCheckIn dCheckIn = GsonUtil.getDynamicExtraDataForCheckIn(cModel.getExtraData());
            if (dCheckIn != null) {
                if (!TextUtils.isEmpty(dCheckIn.getPlaceName())) {
                    hodler.zh_local_layout.setVisibility(View.VISIBLE);
                    hodler.zh_local_name.setText(dCheckIn.getPlaceName());
                } else {
                    hodler.zh_local_layout.setVisibility(View.GONE);
                }
            } else {
                hodler.zh_local_layout.setVisibility(View.GONE);
            }
        }else{
            hodler.zh_local_layout.setVisibility(View.GONE);
        }
        // Edit records hide the comment area. All other source types show it.
        if(cModel.getSourceType().equals("EditRecord")){
            hodler.layout_comment.setVisibility(View.GONE);
        }else{
            hodler.layout_comment.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(cModel.getTagName())) {
            hodler.tv_label_layout.setVisibility(View.VISIBLE);
            hodler.tv_label.setText(cModel.getTagName());
        }else{
            hodler.tv_label_layout.setVisibility(View.GONE);
        }

        // Null and empty lists both hide the contacts section. For example, ["A", "B"] shows a
        // count of "2" and the names "A、B".
        if (cModel.getContactNameList()==null){
            hodler.zh_lianxiren_layout.setVisibility(View.GONE);
        }else if(cModel.getContactNameList().size()==0){
            hodler.zh_lianxiren_layout.setVisibility(View.GONE);
        }else {
            hodler.zh_lianxiren_layout.setVisibility(View.VISIBLE);
            hodler.zh_lianxiren_num.setText("" + cModel.getContactNameList().size());
            String lianxirenText = listToString(cModel.getContactNameList());
            hodler.zh_lianxiren_name.setText("" + lianxirenText);
        }

        // The first file's type decides the layout for the whole row. Type "1" shows every file in
        // a grid, "2" shows a voice button for that first file, and "3" or "4" shows an icon for
        // that first file.
        if(cModel.getFiles()==null){
            hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
            hodler.fujian_icon.setVisibility(View.GONE);
            hodler.gridview.setVisibility(View.GONE);
        }else if (cModel.getFiles().size()==0){
            hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
            hodler.fujian_icon.setVisibility(View.GONE);
            hodler.gridview.setVisibility(View.GONE);
        }else if(cModel.getFiles().size()>0){
            final FileModel fileModeage = cModel.getFiles().get(0);
            if("1".equals(fileModeage.getFileType())) {//图片
                hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
                hodler.fujian_icon.setVisibility(View.GONE);
                hodler.gridview.setVisibility(View.VISIBLE);
                // A new grid adapter is built over the record's file list on every bind of an
                // image row.
                dGridAdapter = new DeatilGridAdapter(context, cModel.getFiles());
                hodler.gridview.setAdapter(dGridAdapter);
            }else if ("2".equals(fileModeage.getFileType())){
                hodler.crm_cynamic_voice_layout.setVisibility(View.VISIBLE);
                hodler.fujian_icon.setVisibility(View.GONE);
                hodler.gridview.setVisibility(View.GONE);
                // The button's background is reset to the "off" drawable on every bind, so a
                // reused row starts out not playing.
                hodler.check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);

                // The label is the voice length followed by s and a double quote. For example, a
                // length of 12 shows as 12s".
                hodler.check_voice.setText(fileModeage == null ? "0s\"" : fileModeage.getVVLength() + "s\"");

                if(voiceUtil==null){
                    voiceUtil=new CrmVoiceUtil(context,talkVoice,this);
                }

                // The listener captures this row's first file and the clicked CheckBox, and it is
                // replaced on every bind. Playback goes through the one shared voiceUtil.
                hodler.check_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        voiceUtil.onclickRecordVoice(fileModeage, (CheckBox) view);
                    }
                });

            }else if("4".equals(fileModeage.getFileType())||"3".equals(fileModeage.getFileType())){//附件
                hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
                hodler.fujian_icon.setVisibility(View.VISIBLE);
                hodler.gridview.setVisibility(View.GONE);
                // The icon is chosen from the file path. Tapping it hands the path, the key and
                // the MD5 to FileClickListener.
                hodler.fujian_icon.setImageResource(FileTypeIcon.getIconId(fileModeage.getFilePath()));
                hodler.fujian_icon.setOnClickListener(new FileClickListener(context, fileModeage.getFilePath(), fileModeage.getFileKey()).setFileMD5(fileModeage.getMd5()));
            }
        }


        // Opens a detail screen according to the source type. Source types not listed here, such
        // as EditRecord, do nothing when tapped.
        hodler.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cModel.getSourceType().equals("Crm_SaleActivity")){
                    Intent i = new Intent(context, CrmCustomerSaleInfoActivty.class);
                    i.putExtra("SourceId", cModel.getSourceId());
                    i.putExtra("ClientName", cModel.getClientName());
                    context.startActivity(i);
                }else if (cModel.getSourceType().equals("AM_ApproveInfo")){
                    Intent intent = new Intent(context,ApproveInfoActivity.class);
                    // Integer.valueOf requires the source id to be numeric text, or it throws
                    // NumberFormatException. The status is always -1 from this screen.
                    intent.putExtra("approvalId", Integer.valueOf(cModel.getSourceId()));
                    intent.putExtra("status", -1);
                    context.startActivity(intent);
                    AnimationUtil.rightIn(context);
                }else if (cModel.getSourceType().equals("TM_Task")){
                    Intent intent = new Intent(context, TaskInfoActivity.class);
                    // The task status extra is chosen by searching the extra data text. Text
                    // containing the first marker gets the first status, and any other text gets
                    // the second status.
                    if(cModel.getExtraData().contains("请受理")){
                        intent.putExtra("status","待受理");
                    }else if(cModel.getExtraData().contains("请审核")){
                        intent.putExtra("status","已完成");
                    }else{
                        intent.putExtra("status","已完成");
                    }
                    intent.putExtra("fromType", "isnoClose");
                    intent.putExtra("taskId", cModel.getSourceId());
                    context.startActivity(intent);
                    AnimationUtil.rightIn(context);
                }else if (cModel.getSourceType().equals("CI_CheckIn")){
                    // The check-in JSON is parsed again at click time and passed to the detail
                    // screen along with the source id and client name.
                    DynamicExtraDataForCheckIn dCheckIn = GsonUtil.getDynamicExtraDataForCheckIn(cModel.getExtraData());
                    Intent i = new Intent(context, CrmCheckInfoActivty.class);
                    i.putExtra("SourceId", cModel.getSourceId());
                    i.putExtra("dCheckIn", dCheckIn);
                    i.putExtra("ClientName", cModel.getClientName());
                    context.startActivity(i);
                }
            }
        });

        // Repeats the row-click dispatch, so tapping the comment area opens the same screen as
        // tapping the row.
        hodler.layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cModel.getSourceType().equals("Crm_SaleActivity")){
                    Intent i = new Intent(context, CrmCustomerSaleInfoActivty.class);
                    i.putExtra("SourceId", cModel.getSourceId());
                    i.putExtra("ClientName", cModel.getClientName());
                    context.startActivity(i);
                }else if (cModel.getSourceType().equals("AM_ApproveInfo")){
                    Intent intent = new Intent(context,ApproveInfoActivity.class);
                    intent.putExtra("approvalId", Integer.valueOf(cModel.getSourceId()));
                    intent.putExtra("status", -1);
                    context.startActivity(intent);
                    AnimationUtil.rightIn(context);
                }else if (cModel.getSourceType().equals("TM_Task")){
                    Intent intent = new Intent(context, TaskInfoActivity.class);
                    if(cModel.getExtraData().contains("请受理")){
                        intent.putExtra("status", "待受理");
                    }else if(cModel.getExtraData().contains("请审核")){
                        intent.putExtra("status","已完成");
                    }else{
                        intent.putExtra("status","已完成");
                    }
                    intent.putExtra("fromType", "isnoClose");
                    intent.putExtra("taskId", cModel.getSourceId());
                    context.startActivity(intent);
                    AnimationUtil.rightIn(context);
                }else if (cModel.getSourceType().equals("CI_CheckIn")){
                    DynamicExtraDataForCheckIn dCheckIn = GsonUtil.getDynamicExtraDataForCheckIn(cModel.getExtraData());
                    Intent i = new Intent(context, CrmCheckInfoActivty.class);
                    i.putExtra("SourceId", cModel.getSourceId());
                    i.putExtra("dCheckIn", dCheckIn);
                    i.putExtra("ClientName", cModel.getClientName());
                    context.startActivity(i);
                }
            }
        });

        // Parses the check-in data again when tapped and opens the map screen with its longitude
        // and latitude. If parsing yields null, the tap does nothing.
        hodler.zh_local_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicExtraDataForCheckIn dCheckIn = GsonUtil.getDynamicExtraDataForCheckIn(cModel.getExtraData());
                if (dCheckIn != null) {
                    Intent intent = new Intent(context, CheckInShowLocationAcitvity.class);
                    intent.putExtra("longitude", dCheckIn.getLongitude());
                    intent.putExtra("latitude", dCheckIn.getLatitude());
                    context.startActivity(intent);
                }
            }
        });

        return contentView;
    }

    /**
     * Joins the names with "、" and puts no separator after the last one. For example, ["A", "B",
     * "C"] gives "A、B、C", and an empty list gives "". A null list throws.
     */
    public String listToString(List<String> lianxirenlist){
            String  lianxirenText="";
            for(int j=0;j<lianxirenlist.size();j++) {
                if (j + 1 == lianxirenlist.size()) {
                    lianxirenText = lianxirenText + lianxirenlist.get(j);
                } else {
                    lianxirenText = lianxirenText + lianxirenlist.get(j) + "、";
                }
            }
        return lianxirenText;
    }


    public void setBack(CrmCustomerListInfoBack back) {
        this.back = back;
    }

    /**
     * Replaces the contents with the given records and redraws. A null argument is ignored: the
     * list and the screen stay unchanged.
     */
    public void notifyDataSetChanged(List<CrmDynamicModel> CrmDynamicModelList) {
        if(CrmDynamicModelList!=null){
            this.CrmDynamicModelList.clear();
            this.CrmDynamicModelList.addAll(CrmDynamicModelList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends the given records after the existing ones and redraws. A null argument is ignored.
     */
    public void notifyDataSetChangedAppend(List<CrmDynamicModel> CrmDynamicModelList) {
        if(CrmDynamicModelList!=null){
            this.CrmDynamicModelList.addAll(CrmDynamicModelList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Called by voiceUtil, which received this adapter as its callback. It redraws all rows so the
     * voice buttons reflect the current state.
     */
    @Override
    public void onBackNotify() {
        notifyDataSetChanged();
    }

    /**
     * A callback that takes an id string. It is stored through setBack.
     */
    public interface CrmCustomerListInfoBack {
        void clickBack(String mId);
    }

    /**
     * Caches the looked-up child views of one row. It is stored in the row's tag so a recycled row
     * reuses them.
     */
    private class ViewHodler {
        public TextView tv_name;
        public ImageView imageView1;
        public TextView tv_type;
        public TextView tv_content;
        public LinearLayout layout_rizhi_voice;
        public CheckBox check_voice;
        public TextView tv_time;
        public TextView tv_label;
        public TextView tv_comment_number;
        public RelativeLayout layout_comment;
        public LinearLayout layout_item;
        public LinearLayout tv_label_layout;
        public RelativeLayout crm_cynamic_voice_layout;
        public ImageView fujian_icon;
        public GridView gridview;

        public TextView zh_compare_name;
        public LinearLayout zh_local_layout;
        public TextView zh_local_name;
        public LinearLayout zh_lianxiren_layout;
        public TextView zh_lianxiren_num;
        public TextView zh_lianxiren_name;
    }
}
