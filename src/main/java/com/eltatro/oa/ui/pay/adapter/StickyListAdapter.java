/*
 * Flattens a list of sections into a single run of rows for a sticky-header list. getCount is the
 * sum of all section sizes, getItem rebuilds the flat list to index into it, and getHeaderId walks
 * the sections to find which one a flat position belongs to. Rows with the same header id share
 * one header. init must be called before any other method, because all of them read
 * stickyListModelList.
 */
package com.eltatro.oa.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.pay.EntTsListModel;
import com.eltatro.oa.util.doman.pay.StickyListModel;
import com.eltatro.oa.util.ui.pay.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * StickyListHeaders 是个带有 Section Headers 的 ListView，能够保持 Headers 时刻都在，不会被滚动了消失。
 */
public class StickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;

    private List<StickyListModel> stickyListModelList;

    /**
     * Supplies the context used to inflate rows and the section list that every count and lookup
     * walks.
     */
    public void init(Context mContext, List<StickyListModel> stickyListModelList) {
        this.stickyListModelList = stickyListModelList;
        this.mContext = mContext;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Example: sections holding 3 and 2 items give a count of 5.
        int count = 0;
        for (int i = 0; i < stickyListModelList.size(); i++) {
            count = count + stickyListModelList.get(i).getEntTsListModels().size();
        }
        return count;
    }

    //在一个模型取数组不方便的时候，这里需要重新组织成一个整体数据，再按照getItem取数据，才能方便
    @Override
    public Object getItem(int position) {
        // The combined list is rebuilt on every call, so the cost grows with the total row count.
        // Example: with sections of 3 and 2 items, position 4 is the second item of the second
        // section.
        List<EntTsListModel> entTsListModels = new ArrayList<EntTsListModel>();

        for (int i = 0; i < stickyListModelList.size(); i++) {
            entTsListModels.addAll(stickyListModelList.get(i).getEntTsListModels());
        }

        return entTsListModels.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = LayoutInflater.from(mContext);

        ViewHolderChild childHoler = null;

        // The first use inflates the row and caches its child views in a holder on the tag; a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {

            childHoler = new ViewHolderChild();

            convertView = mInflater.inflate(R.layout.oa_nzl_main_view_upload_list_item, parent, false);
            childHoler.pay_user_Title_name = (TextView) convertView.findViewById(R.id.pay_user_title_name);
            childHoler.pay_user_optime = (TextView) convertView.findViewById(R.id.pay_user_optime);
            childHoler.pay_user_money = (TextView) convertView.findViewById(R.id.pay_user_money);
            childHoler.pay_user_image = (ImageView) convertView.findViewById(R.id.pay_user_image);

            //HOLDER缓存
            convertView.setTag(childHoler);

        } else {
        	childHoler = (ViewHolderChild) convertView.getTag();
        }

        // Returns the row with its holder attached; no row data is written in this method.
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LinearLayout headerView;
        if (convertView == null) {
            // Inflated without a parent; a reused view is cast to LinearLayout, so convertView
            // must come from this header layout.
            headerView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.oa_nzl_main_view_upload_item_header, null);
        } else {
        	headerView = (LinearLayout) convertView;
        }
        return headerView;
    }


    /*
     * 只是为了让列表项跟区头关联在一起，所以返回值是什么都无所谓
     *       相同的索引值，不管是索引标签还是内容标签，都返回相同的值
     *       不同的索引值，但需要视为一组，也返回相同的值
     */
    @Override
    public long getHeaderId(int position) {
        // Rows of the same section return that section's index, so they share one header; the
        // offset only shifts the values.
        for (int i = 0; i < stickyListModelList.size(); i++) {
            // Subtracts each section's size until the position goes negative. Example: sizes 3 and
            // 2, position 4: after section 0 it is 1, after section 1 it is -1, so the id for
            // section 1 is returned.
            position -= stickyListModelList.get(i).getEntTsListModels().size();
            if (position < 0) {
                return i + 0x1234;
            }
        }
        // Positions at or past the total row count all map to one id just after the last section.
        return stickyListModelList.size() + 0x1234;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public final class ViewHolderChild {
        public TextView pay_user_Title_name, pay_user_optime, pay_user_money;
        public ImageView pay_user_image;
    }
}
