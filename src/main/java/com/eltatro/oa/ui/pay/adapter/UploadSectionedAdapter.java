/*
 * Feeds a sectioned list in which each StickyListModel is one section and its transactions are the
 * rows. Each header's title is the groupNameList entry at the same index, so that list needs at
 * least as many entries as there are sections. Each row shows a logo, title, time and a signed,
 * colored amount. Tapping a row opens the transaction detail screen with that entry's source type,
 * source id and logo URL. reference swaps both lists and triggers a redraw.
 */
package com.eltatro.oa.ui.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.pay.PayJiaoyiDetailActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.pay.EntTsListModel;
import com.eltatro.oa.util.doman.pay.StickyListModel;
import com.eltatro.oa.util.ui.pay.UploadSectionedBaseAdapter;

import java.util.List;

public class UploadSectionedAdapter extends UploadSectionedBaseAdapter {

    /**
     * Used to inflate rows and to start the detail activity.
     */
    Context context;

    private List<StickyListModel> stickyListModelList;

    private LoginComModel userModel;

    /**
     * Header titles, indexed by section number.
     */
    private List<String> groupNameList;

    public UploadSectionedAdapter(Context context, List<StickyListModel> stickyListModelList, List<String> groupNameList, LoginComModel userModel) {
        this.context = context;
        this.stickyListModelList = stickyListModelList;
        this.groupNameList = groupNameList;
        this.userModel = userModel;
    }

    /**
     * 刷新数据
     *
     * @param stickyListModelList
     * @param groupNameList
     */
    public void reference(List<StickyListModel> stickyListModelList, List<String> groupNameList) {
        // Both lists are replaced together so that section indices stay aligned with the header
        // titles.
        this.stickyListModelList = stickyListModelList;
        this.groupNameList = groupNameList;
        // Makes the list query counts and views again from the new data.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        // Item lookup is not used here; rows read their data straight from stickyListModelList by
        // section and position.
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // One section per StickyListModel.
        return stickyListModelList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // The row count of a section is the size of its transaction list.
        return stickyListModelList.get(section).getEntTsListModels().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = LayoutInflater.from(context);

        final ViewHolderChild childHoler;

        // A new row caches its child views, including the clickable row layout, in a holder on its
        // tag; a recycled row reuses that holder.
        if (convertView == null) {

            childHoler = new ViewHolderChild();

            convertView = mInflater.inflate(R.layout.oa_nzl_main_view_upload_list_item, parent, false);

            childHoler.pay_user_Title_name = (TextView) convertView.findViewById(R.id.pay_user_title_name);
            childHoler.pay_user_optime = (TextView) convertView.findViewById(R.id.pay_user_optime);
            childHoler.pay_user_money = (TextView) convertView.findViewById(R.id.pay_user_money);
            childHoler.pay_user_image = (ImageView) convertView.findViewById(R.id.pay_user_image);
            childHoler.pay_relative_layout = (RelativeLayout) convertView.findViewById(R.id.pay_relative_layout);

            //HOLDER缓存
            convertView.setTag(childHoler);

        } else {
            childHoler = (ViewHolderChild) convertView.getTag();
        }

        //图片
        SysApp.getApp().getImageLoader().displayImage(
                stickyListModelList.get(section).getEntTsListModels().get(position).getLogoUrl(),
                childHoler.pay_user_image, OptionsUtil.TaskMemberRounded());

        //标题
        childHoler.pay_user_Title_name.setText(stickyListModelList.get(section).getEntTsListModels().get(position).getTitle());

        //时间
        childHoler.pay_user_optime.setText(stickyListModelList.get(section).getEntTsListModels().get(position).getOpTime());

        //余额

        String moneyStr = stickyListModelList.get(section).getEntTsListModels().get(position).getMoney() + " ";

        // The appended space keeps the string non-empty, so substring(0, 1) always has a character
        // to read. Example: an amount printing as 35 shows green as "+ 35 元", and one printing as
        // -20 shows grey as "-20 元".
        if (!moneyStr.substring(0, 1).equals("-")) {
            //不是负数的话
            childHoler.pay_user_money.setTextColor(Color.rgb(0, 102, 51));
            childHoler.pay_user_money.setText("+ " + moneyStr + "元");
        } else {
            childHoler.pay_user_money.setTextColor(Color.rgb(51, 51, 51));
            childHoler.pay_user_money.setText(moneyStr + "元");
        }

        // The listener is replaced on every bind, so a recycled row opens the entry it currently
        // shows; section and position are captured as finals for this.
        childHoler.pay_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent();

                // The detail screen receives the entry's source type, source id and logo URL as
                // extras.
                intent.putExtra("sourceType", stickyListModelList.get(section).getEntTsListModels().get(position).getSourceType());

                intent.putExtra("sourceId", stickyListModelList.get(section).getEntTsListModels().get(position).getSourceId());

                intent.putExtra("logoUrl", stickyListModelList.get(section).getEntTsListModels().get(position).getLogoUrl());

                intent.setClass(context, PayJiaoyiDetailActivity.class);

                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout headerView;

        // A new header is inflated without a parent, and a reused one is cast to LinearLayout. The
        // title is set on both paths, so a recycled header is relabeled for its section.
        if (convertView == null) {
            headerView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.oa_nzl_main_view_upload_item_header, null);
        } else {
            headerView = (LinearLayout) convertView;
        }

        ((TextView) headerView.findViewById(R.id.pay_detail_title)).setText(groupNameList.get(section));

        return headerView;
    }


    /**
     * Holds a row's views; pay_relative_layout is the area that takes the tap.
     */
    public final class ViewHolderChild {
        public TextView pay_user_Title_name, pay_user_optime, pay_user_money;
        public ImageView pay_user_image;
        public RelativeLayout pay_relative_layout;
    }

}
