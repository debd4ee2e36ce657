/*
 * Shows approval-type bind models as rows, each with a name, a bind-tag text and a check image. A
 * row counts as checked when its model has a non-null bind id. That state lives in isCheckMap,
 * keyed by position, and is rebuilt from the bind ids each time the list is set, both in the
 * constructor and in notifyDataSetChanged(List). Clicking a row only hands its model to the
 * AdapterBack listener, if one is set; nothing here changes the check state on click. getCheckMap
 * returns the live map, so a caller can edit entries and then call the plain notifyDataSetChanged
 * to redraw.
 */
package com.eltatro.oa.ui.schedulenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.today.ApproveTypeBindModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleSettingAdapter extends BaseAdapter {

    private AdapterBack adapterBack;
    int i;
    public Context context;

    public List<ApproveTypeBindModel> ApproveTypeBindModelList;
    public int index = -1;
    /**
     * Keys are list positions. Example: three items where only item 1 has a bind id give {0=false,
     * 1=true, 2=false}.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public ScheduleSettingAdapter(Context context, List<ApproveTypeBindModel> obj) {
        super();
        this.context = context;
        this.ApproveTypeBindModelList = obj;
        // The map is first filled with false so that every position has an entry before the bound
        // ones are marked true, because getView reads an entry for each row.
        configCheckMap(false);
        for (int i = 0; i < ApproveTypeBindModelList.size(); i++) {
            if (ApproveTypeBindModelList.get(i).getBindId() != null) {
                isCheckMap.put(i, true);
            }
        }
    }

    /**
     * This sets a value for each index from 0 to size-1 and removes nothing. Keys at or past the
     * size, left from a longer earlier list, stay in the map. getView never reads them, but
     * callers of getCheckMap see them.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < ApproveTypeBindModelList.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    /**
     * Receives the model of the row the user clicked.
     */
    public interface AdapterBack {
        public void onItemClickBack(ApproveTypeBindModel obj);
    }

    public void setAdapterBack(AdapterBack adapterBack) {
        this.adapterBack = adapterBack;
    }

    /**
     * Caches the row's subviews and is stored as the row view's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public final class ViewHolder {
        RelativeLayout setting_today_calender_layout;
        ImageView setting_today_calender_checkbox;
        TextView setting_today_calender_bindtext;
        TextView setting_today_calender_text;
        View line_layout;
    }

    @Override
    public int getCount() {
        return ApproveTypeBindModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return ApproveTypeBindModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // A null convertView means a new row is inflated and its holder attached. Otherwise the
        // recycled row's holder is read back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_today_calender_setting, parent, false);
            holder.setting_today_calender_layout = (RelativeLayout) convertView
                    .findViewById(R.id.setting_today_calender_layout);
            holder.setting_today_calender_checkbox = (ImageView) convertView
                    .findViewById(R.id.setting_today_calender_checkbox);
            holder.setting_today_calender_text = (TextView) convertView
                    .findViewById(R.id.setting_today_calender_text);

            holder.setting_today_calender_bindtext = (TextView) convertView
                    .findViewById(R.id.setting_today_calender_bindtext);

            holder.line_layout = convertView.findViewById(R.id.line_layout);
            // 为视图设置标签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden only on the last row. Example: with 4 items, position 3 hides it
        // and positions 0 to 2 show it.
        if (position >= ApproveTypeBindModelList.size() - 1) {
            holder.line_layout.setVisibility(View.GONE);
        } else {
            holder.line_layout.setVisibility(View.VISIBLE);
        }

        holder.setting_today_calender_text.setText(ApproveTypeBindModelList.get(position).getApproveTypeName());

        holder.setting_today_calender_bindtext.setText(ApproveTypeBindModelList.get(position).getBindTagName());

        // The listener is set again on every bind, so a recycled row reports the model at its
        // current position and not the one it first showed.
        holder.setting_today_calender_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapterBack != null) {
                    adapterBack.onItemClickBack(ApproveTypeBindModelList.get(position));
                }
            }
        });

        // Both branches set an image, because a recycled row still shows the image from its
        // previous position.
        if (isCheckMap.get(position)) {
            holder.setting_today_calender_checkbox.setImageResource(R.drawable.toupiao_xuanze_danxuanicn);
        } else {
            holder.setting_today_calender_checkbox.setImageResource(R.drawable.toupiao_xuanze_danxuanicn_1);

        }

        return convertView;
    }

    public Map<Integer, Boolean> getCheckMap() {
        return isCheckMap;
    }

    /**
     * This keeps the caller's list object itself, so later changes the caller makes to that list
     * reach the adapter. The check map is then rebuilt in the same way as in the constructor
     * before the base class is asked to redraw.
     */
    public void notifyDataSetChanged(List<ApproveTypeBindModel> baseBeans) {

        this.ApproveTypeBindModelList = baseBeans;
        configCheckMap(false);
        for (int i = 0; i < ApproveTypeBindModelList.size(); i++) {
            if (ApproveTypeBindModelList.get(i).getBindId() != null) {
                isCheckMap.put(i, true);
            }
        }
        super.notifyDataSetChanged();
    }
}
