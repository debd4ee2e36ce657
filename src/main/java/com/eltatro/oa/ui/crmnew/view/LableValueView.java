/*
 * Shows a tag row with a title and the chosen value text, backed by a tag definition passed to
 * setData. Choices arrive as a single model, a single id or a list, and are kept separately in
 * chooseModel and chooseList. All of them write the same content text, so the latest call decides
 * what is shown. setShowText instead fills the row for display only and hides the arrow.
 */
package com.eltatro.oa.ui.crmnew.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueModel;

import java.util.ArrayList;
import java.util.List;

//crm新标签选择视图
public class LableValueView extends LinearLayout {
    private Context context;
    private View layout_choose;
    private View layout_jiantou_chooselabel;
    private TextView tv_choosetitle;
    private TextView tv_choosecontent;
    private View layout_bottom_line;

    /**
     * Stays null until setData gets a non-null model; while it is null, every choose method except
     * the id-based list reset does nothing.
     */
    NCrmTagWithValueModel valueListModel;//服务端传入数据信息
    /**
     * chooseModel holds a single choice and chooseList a multiple choice; setting one does not
     * clear the other.
     */
    NCrmTagValueModel chooseModel;
    List<NCrmTagValueModel> chooseList = new ArrayList<>();


    public LableValueView(Context context) {
        super(context);
        initView(context);
    }

    public LableValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LableValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LableValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.crmnew_layout_contactlabel, this);
        //findViewById
        layout_choose = view.findViewById(R.id.layout_choose);
        tv_choosetitle = (TextView) view.findViewById(R.id.tv_choosetitle);
        tv_choosecontent = (TextView) view.findViewById(R.id.tv_choosecontent);
        layout_jiantou_chooselabel = view.findViewById(R.id.layout_jiantou_chooselabel);
        layout_bottom_line = view.findViewById(R.id.layout_bottom_line);

    }

    //用给自身外界传入数据
    public void setData(NCrmTagWithValueModel valueListModel) {
        // A null argument leaves the previous model and texts in place.
        if (valueListModel != null) {
            this.valueListModel = valueListModel;
            tv_choosetitle.setText(valueListModel.getName());
            layout_jiantou_chooselabel.setVisibility(VISIBLE);//显示任然显示箭头
        }
    }

    //外界获取 传入数据
    public NCrmTagWithValueModel getValueListModel() {
        return valueListModel;
    }

    public void setChooseTag(NCrmTagValueModel valueModel) {
        // The value is accepted only if the tag's value list contains it by equals; otherwise the
        // previous choice and text stay.
        if (valueModel != null && valueListModel != null && valueListModel.getValueList().contains(valueModel)) {
            chooseModel = valueModel;
            tv_choosecontent.setText(valueModel.getName());
        }
    }

    public void setChooseTagList(List<NCrmTagValueModel> valueModelList) {
        if (valueListModel != null) {
            // Replaces the previous list rather than adding to it.
            chooseList.clear();
            chooseList.addAll(valueModelList);

            // Names are joined with "、": A, B and C give "A、B、C", and an empty list shows an empty
            // string.
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < chooseList.size(); i++) {
                if (i == 0) {
                    stringBuffer.append(chooseList.get(i).getName());
                } else {
                    stringBuffer.append("、" + chooseList.get(i).getName());
                }
            }
            tv_choosecontent.setText(stringBuffer.toString());
        }

    }

    public void setChooseTag(String valueId) {
        if (!TextUtils.isEmpty(valueId) && valueListModel != null) {
            // The id "reset" clears the single choice instead of looking up a value.
            if (valueId.equals("reset")) {
                chooseModel = null;
                tv_choosecontent.setText("");
            } else {
                // Matches on getID().getId(); the first match wins, and no match keeps the
                // previous choice.
                for (NCrmTagValueModel valueModel : valueListModel.getValueList()) {
                    if (valueId.equals(valueModel.getID().getId())) {
                        chooseModel = valueModel;
                        tv_choosecontent.setText(valueModel.getName());
                        break;
                    }
                }
            }
        }
    }

    public void setChooseTagList(String valueId) {

        // Only "reset" has an effect, clearing the list and the text; unlike the other choose
        // methods it runs even before setData.
        if (valueId.equals("reset")) {
            chooseList.clear();
            tv_choosecontent.setText("");
        }

    }


    //外界获取 选择数据 model
    public NCrmTagValueModel getChooseModel() {
        return chooseModel;
    }

    public List<NCrmTagValueModel> getChooseList() {
        // Returns the internal list itself, so changes made by the caller change this view's
        // state.
        return chooseList;
    }

    /**
     * 设置 显示文本
     *
     * @param viewModel
     */
    public void setShowText(CrmTagForViewModel viewModel) {

        // Sets neither valueListModel nor the choice fields, so the getters still return earlier
        // data.
        if (viewModel != null) {
            tv_choosetitle.setText(viewModel.getTagName());
            tv_choosecontent.setText(viewModel.getTagValueName());
            // The hint shows when the value name is empty.
            tv_choosecontent.setHint("未填写");
            layout_jiantou_chooselabel.setVisibility(GONE);//不显示箭头
        }

    }

    public void hideLine() {
        layout_bottom_line.setVisibility(GONE);
    }

    public void showLine() {
        layout_bottom_line.setVisibility(VISIBLE);
    }
}
