/*
 * Lists analysis rows, each showing a bind name and a user count with the suffix "人", plus a
 * vertical line that is hidden on the last row. The adapter keeps its own copy of the models in
 * vauleList, and notifyDataSetChanged(List) replaces that copy and redraws. A click on a row
 * passes its model and position to the StateAdapterBack listener, if one is set.
 */
package com.eltatro.oa.ui.schedulenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.schedulenew.CalendarUserAnalyseDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <ul>
 * <li>内容描述：列表适配器</li>
 * </ul>
 * </p>
 */
public class UserAnalysAdapter extends BaseAdapter {

    /**
     * This nested StateAdapterBack interface has the same name as the one in StateAdapter but is a
     * separate type, so a listener for one adapter cannot be passed to the other.
     */
    StateAdapterBack adapterBack;
    List<CalendarUserAnalyseDetailModel> vauleList = new ArrayList<CalendarUserAnalyseDetailModel>();
    Context mContext;
    private String choosePosition = "0";

    public UserAnalysAdapter(Context context, List<CalendarUserAnalyseDetailModel> strs) {

        super();
        // This copies the items, so later changes to strs do not reach the adapter.
        vauleList.addAll(strs);
        this.mContext = context;
    }

    public interface StateAdapterBack {
        public void onItemBack(CalendarUserAnalyseDetailModel obj, int position);
    }

    @Override
    public int getCount() {
        return vauleList.size();
    }

    @Override
    public Object getItem(int position) {
        return vauleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The row is inflated only when no recycled view is given. The text, the line
            // visibility and the listener below are set again on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedulenew_layout_useranalys_listitem, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.textView1);

        String value = vauleList.get(position).getBindName();
        tv.setText(value);

        TextView tv2 = (TextView) convertView.findViewById(R.id.textView2);

        // The count is joined to the text suffix. Example: a count of 12 shows "12人".
        tv2.setText(vauleList.get(position).getUserCount() + "人");

        // 左边的竖线
        TextView tv_linea0 = (TextView) convertView.findViewById(R.id.lines_left_0);
        // Example: with 5 rows, only position 4 hides the line.
        if (position >= vauleList.size() - 1) {
            tv_linea0.setVisibility(View.GONE);
        } else {
            tv_linea0.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind, so a recycled row reports its current position.
        convertView.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (adapterBack != null) {
                    adapterBack.onItemBack(vauleList.get(position), position);
                }
            }
        });
        return convertView;
    }

    public void notifyDataSetChanged(List<CalendarUserAnalyseDetailModel> strs) {

        // The old items are cleared before the new ones are copied in, so the list is replaced and
        // not appended to.
        this.vauleList.clear();
        this.vauleList.addAll(strs);
        super.notifyDataSetChanged();
    }

    public void setAdapterBack(StateAdapterBack adapterBack) {
        this.adapterBack = adapterBack;
    }
}
