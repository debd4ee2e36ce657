/*
 * Holds the shared choose and delete controls of a module-link list row and switches them for the
 * current mode.
 */
package com.eltatro.oa.ui.modulelink.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;

public class ModuleLinkViewHolder {
    public View layout_module_link_choose;
    public CheckBox checkBox_module_link_checkstateBox;

    public ImageView image_module_link_del;


    public TextView tv_title_module_link_top;
    public void initView(View root) {
        layout_module_link_choose = root.findViewById(R.id.layout_module_link_choose);
        checkBox_module_link_checkstateBox = (CheckBox) root.findViewById(R.id.checkBox_module_link_checkstate);
        image_module_link_del = (ImageView) root.findViewById(R.id.image_module_link_del);
        tv_title_module_link_top=(TextView) root.findViewById(R.id.tv_title_module_link_top);
    }

    /**
     * isShowChoose shows or hides the choose container, the checkbox and the top title together.
     * isDel controls the delete icon separately. Each view is null-checked, so row layouts that
     * lack some of these views can still use this holder.
     */
    public void initShowChooseAndDel(boolean isShowChoose, boolean isDel, boolean isChooseMore) {
        if (isShowChoose) {
            if (layout_module_link_choose != null)
                layout_module_link_choose.setVisibility(View.VISIBLE);
            if (checkBox_module_link_checkstateBox != null) {
                checkBox_module_link_checkstateBox.setVisibility(View.VISIBLE);
                // The checkbox background picks the multi-choice or single-choice drawable from
                // isChooseMore.
                checkBox_module_link_checkstateBox.setBackgroundResource(isChooseMore ? R.drawable.checkbox_choose_duoxuan
                        : R.drawable.checkbox_choose_danxuan);
            }
            if (tv_title_module_link_top != null)
                tv_title_module_link_top.setVisibility(View.VISIBLE);
        } else {
            if (layout_module_link_choose != null)
                layout_module_link_choose.setVisibility(View.GONE);
            if (checkBox_module_link_checkstateBox != null) {
                checkBox_module_link_checkstateBox.setVisibility(View.GONE);
            }
            if (tv_title_module_link_top != null)
                tv_title_module_link_top.setVisibility(View.GONE);
        }
        if (isDel) {
            if (image_module_link_del != null)
                image_module_link_del.setVisibility(View.VISIBLE);
        } else {
            if (image_module_link_del != null)
                image_module_link_del.setVisibility(View.GONE);
        }
    }


}
