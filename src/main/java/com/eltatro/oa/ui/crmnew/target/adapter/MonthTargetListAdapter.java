/*
 * Binds a list of monthly targets to list rows, each showing one CRMMonthTargetView titled with
 * that entry's user name. Rows are reused through a ViewHolder stored in the view tag. A shared
 * time string is passed into every row's setData and can be replaced through setTime. Row clicks
 * go to an optional PublicClickByTypeListener together with the row's model.
 */
package com.eltatro.oa.ui.crmnew.target.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.view.CRMMonthTargetView;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlyTargetForListModel;

import java.util.Date;
import java.util.List;

/**
 * 月目标列表
 */
public class MonthTargetListAdapter extends BaseAdapter {

    private Context context;
    private List<NCrmBoardMonthlyTargetForListModel> list;
    private LayoutInflater inflater;
    private PublicClickByTypeListener publicClickByTypeListener;
    /**
     * Defaults to TimeUtil.getTime10 of today. A value from setTime only reaches rows bound after
     * the call, so the list needs a refresh to show it everywhere.
     */
    private String time = TimeUtil.getTime10(new Date());

    public MonthTargetListAdapter(Context context, List<NCrmBoardMonthlyTargetForListModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);

    }
    public void setTime(String time) {
        this.time = time;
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
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied from the parent.
            convertView = inflater.inflate(R.layout.crmnew_layout_monthtarget_listitem, null);
            viewHolder.crmMonthTargetView1 = (CRMMonthTargetView) convertView.findViewById(R.id.crmmonthtargetview1);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NCrmBoardMonthlyTargetForListModel model = list.get(position);

        viewHolder.crmMonthTargetView1.setData(model,time);
        viewHolder.crmMonthTargetView1.setTitle(model.getUser().getName() + "的月目标","",true);
        // The listener is set again on each bind, so a reused row reports the model it is showing
        // now rather than an earlier one.
        viewHolder.crmMonthTargetView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });
        return convertView;

    }

    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    private class ViewHolder {
        CRMMonthTargetView crmMonthTargetView1;

    }

}
