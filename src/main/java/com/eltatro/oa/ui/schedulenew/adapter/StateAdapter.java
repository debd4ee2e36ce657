/*
 * Single-choice list of key/value pairs. Each row shows the value and a CheckBox that is checked
 * when the row's key equals choosePosition, which holds a key and not an index. When editing is
 * allowed, a click stores that row's key, redraws every row so only rows with a matching key show
 * checked, and then tells the StateAdapterBack listener. When editing is off, a click only passes
 * a fixed message to T.showShort and changes nothing. The given lists are copied into vauleList,
 * so the caller's later changes show only after notifyDataSetChanged(List).
 */
package com.eltatro.oa.ui.schedulenew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.today.StringStringPairModel;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends BaseAdapter {

    StateAdapterBack adapterBack;
    List<StringStringPairModel> vauleList = new ArrayList<StringStringPairModel>();
    Context mContext;
    /**
     * Before any choice, the row whose key is "0" shows checked, if there is one. Rows that share
     * the chosen key all show checked.
     */
    private String choosePosition = "0";
    private boolean isCanEdit = true;

    public StateAdapter(Context context, List<StringStringPairModel> strs) {

        super();
        // This copies the items, so later changes to strs do not reach the adapter.
        vauleList.addAll(strs);
        this.mContext = context;
    }

    public interface StateAdapterBack {
        public void onItemBack(StringStringPairModel obj, int position);
    }

    @Override
    public int getCount() {
        return vauleList.size();
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    @Override
    public Object getItem(int position) {
        return vauleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedulenew_layout_setstate_listitem, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.textView1);
        tv.setText(vauleList.get(position).getValue());

        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkBox1);
        // The check state is set on every bind, so a recycled view does not keep the previous
        // row's state.
        checkbox.setChecked(choosePosition.equals(vauleList.get(position).getKey()));

        LinearLayout layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);

        // The divider is hidden only on the last row.
        if (position >= vauleList.size() - 1) {
            convertView.findViewById(R.id.lines_layout).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.lines_layout).setVisibility(View.VISIBLE);
        }
        layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCanEdit) {//可编辑
                    //若能编辑
                    setChoosePosition(position);
                    notifyDataSetChanged();
                    if (adapterBack != null) {
                        adapterBack.onItemBack(vauleList.get(position), position);
                    }
                } else {//不可编辑
                    T.showShort(mContext, "该动态已关联审批，无法手动修改");
                }
            }
        });
        return convertView;
    }

    public void notifyDataSetChanged(List<StringStringPairModel> strs) {

        this.vauleList.clear();
        this.vauleList.addAll(strs);
        super.notifyDataSetChanged();
    }

    public void setChoosePosition(int choosePosition) {
        // This turns an index into that item's key. Example: with items ("1","A") and ("2","B"),
        // setChoosePosition(1) stores "2".
        this.choosePosition = vauleList.get(choosePosition).getKey();
    }

    public void setChooseKey(String choosePosition) {
        this.choosePosition = choosePosition;
    }

    public String getChooseKey() {
        // A null or empty stored key is reported as "0".
        return TextUtils.isEmpty(choosePosition) ? "0" : choosePosition;
    }

    /**
     * This reads state only and changes nothing. It returns the given key if some item has it,
     * otherwise the first item's key, and "" for an empty list. Example: for keys "1" and "2",
     * getChoose("5") returns "1".
     */
    public String getChoose(String choosePosition) {

        if (vauleList != null && vauleList.size() > 0) {

            for (int i = 0; i < vauleList.size(); i++) {
                if (choosePosition.equals(vauleList.get(i).getKey())) {
                    return vauleList.get(i).getKey();
                }
            }

            return vauleList.get(0).getKey();
        }

        return "";

    }

    public void setAdapterBack(StateAdapterBack adapterBack) {
        this.adapterBack = adapterBack;
    }

}
