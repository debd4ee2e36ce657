/*
 * Shows a list of tag values, each row a name with a check box, in either single-choice or
 * multi-choice mode as set by setIsChooseMore. In single mode a tap stores the row as chooseModel,
 * redraws the list and calls the LabelListBack. In multi mode a tap adds the row to chooseList or
 * removes it, then redraws without a callback. Callers preset the choice with setChooseModel or
 * setChooseList and read it back with the getters.
 */
package com.eltatro.oa.ui.crmnew.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;

import java.util.ArrayList;
import java.util.List;

public class CRMNewLabelListAdapter  extends BaseAdapter {

    /**
     * This flag is read on every getView call, so a change takes effect only after the list is
     * redrawn.
     */
    private boolean isChooseMore = false;
    List<NCrmTagValueModel> values;
    NCrmTagValueModel chooseModel = null;
    /**
     * The adapter owns this list: setChooseList copies into it, and getChooseList hands out this
     * same instance, so changes made to the returned list show on the next redraw.
     */
    List<NCrmTagValueModel> chooseList = new ArrayList<NCrmTagValueModel>();

    Context context;
    LayoutInflater inflater;
    LabelListBack back;

    public CRMNewLabelListAdapter(Context context, List<NCrmTagValueModel> values) {
        this.context = context;
        this.values = values;
        this.inflater = LayoutInflater.from(context);
    }

    public void setIsChooseMore(boolean isChooseMore) {
        this.isChooseMore = isChooseMore;
    }

    @Override
    public int getCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public NCrmTagValueModel getItem(int position) {
        return values == null ? null : values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fresh listeners and a fresh check state.
        convertView = inflater.inflate(R.layout.crm_layout_choose_label_list_item, null);
        LinearLayout layout_choose_item = (LinearLayout) convertView.findViewById(R.id.layout_choose_item);
        CheckBox checkBox_choose_state = (CheckBox) convertView.findViewById(R.id.checkBox_choose_state);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        View item_line_1 = convertView.findViewById(R.id.item_line_1);
        // The divider is hidden only under the last row.
        if(position==values.size()-1){
            item_line_1.setVisibility(View.GONE);
        }else{
            item_line_1.setVisibility(View.VISIBLE);
        }

        final NCrmTagValueModel model = values.get(position);

        tv_name.setText(model.getName());
        if (isChooseMore) {
            checkBox_choose_state.setBackgroundResource(R.drawable.checkbox_choose_duoxuan);

            // Membership depends on contains and remove, which rely on the model's equals. Tapping
            // the same model twice leaves it unselected.
            if (chooseList.contains(model)) {
                checkBox_choose_state.setChecked(true);
            } else {
                checkBox_choose_state.setChecked(false);
            }

            layout_choose_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseList.contains(model)) {
                        chooseList.remove(model);
                    } else {
                        chooseList.add(model);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            checkBox_choose_state.setBackgroundResource(R.drawable.checkbox_choose_danxuan);
            if (model.equals(chooseModel)) {
                checkBox_choose_state.setChecked(true);
            } else {
                checkBox_choose_state.setChecked(false);
            }

            layout_choose_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is looked up again by position when the tap happens, so the chosen
                    // model is whichever row is at that index in values at that moment.
                    setChooseModel(values.get(position));
                    notifyDataSetChanged();
                    if (null != back) {
                        back.clickBack();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * This does not redraw the list; call notifyDataSetChanged afterwards if the list is already
     * on screen.
     */
    public void setChooseModel(NCrmTagValueModel defalutModel) {
        chooseModel = defalutModel;
    }

    public void setChooseList(List<NCrmTagValueModel> chooseList) {
        this.chooseList.clear();
        if (chooseList != null) {
            this.chooseList.addAll(chooseList);
        }
    }

    public List<NCrmTagValueModel> getChooseList() {
        return chooseList;
    }

    public NCrmTagValueModel getChooseModel() {
        return chooseModel;
    }

    public void setBack(LabelListBack back) {
        this.back = back;
    }

    public interface LabelListBack {
        void clickBack();
    }

}
