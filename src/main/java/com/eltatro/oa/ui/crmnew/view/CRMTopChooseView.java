/*
 * Shows a horizontal row of equally weighted items built from key/value pairs, each with a title
 * and an optional second line, and highlights one of them. initDataListView rebuilds the row along
 * with parallel lists of title and line views. A tap records the position, reports it together
 * with the item's key to the optional TopChooseBack, and restyles the row. The selected position
 * survives rebuilds and is applied at the end of each one.
 */
package com.eltatro.oa.ui.crmnew.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;

import java.util.ArrayList;
import java.util.List;

//crm 新 自定义顶部切换显示view

public class CRMTopChooseView extends LinearLayout {

    private Context context;
    /**
     * Copy of the last list passed in; click listeners read it when they report a key.
     */
    private List<StringStringPairModel> dataList = new ArrayList<>();

    private LinearLayout layout_item;
    /**
     * One LayoutParams with weight 1 is shared by every item, so the items split the row width
     * evenly.
     */
    private LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    private int choosePosition = 0;
    /**
     * titleView and lineView run parallel to dataList: index i in each belongs to item i.
     */
    private List<TextView> titleView = new ArrayList<>();
    private List<TextView> lineView = new ArrayList<>();

    public CRMTopChooseView(Context context) {
        super(context);
        initView(context);
    }

    public CRMTopChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRMTopChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CRMTopChooseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.crmnew_layout_topchooseview, this);
        //findViewById
        layout_item = (LinearLayout) view.findViewById(R.id.layout_item);

        List<StringStringPairModel> initStr = new ArrayList<>();
        // Building from an empty list only clears the row, so the view stays empty until data is
        // passed in.
        initDataListView(initStr);
    }

    /*
       外界传入数据集合
     */
    public void initDataListView(List<StringStringPairModel> strList) {
        // The entries are copied into dataList, so later changes to the caller's list do not reach
        // this view.
        dataList.clear();
        dataList.addAll(strList);

        titleView.clear();
        lineView.clear();
        layout_item.removeAllViews();

        for (int i = 0; i < dataList.size(); i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.crmnew_layout_topchooseview_item, null);
            layout_item.addView(view, lp_item);

            TextView RadioButton1 = (TextView) view.findViewById(R.id.RadioButton1);
            TextView tv_bottom1 = (TextView) view.findViewById(R.id.tv_bottom1);
            titleView.add(RadioButton1);
            lineView.add(tv_bottom1);
            RadioButton1.setText(dataList.get(i).getValue());
            // The key is the second line's text; an empty or null key hides that line instead of
            // leaving a blank one.
            if (TextUtils.isEmpty(dataList.get(i).getKey())) {
                tv_bottom1.setVisibility(GONE);
            } else {
                tv_bottom1.setVisibility(VISIBLE);
                tv_bottom1.setText(dataList.get(i).getKey());
            }


            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePosition = position;
                    if (topChooseBack != null) {
                        // The guard passes an empty string if the position is no longer inside
                        // dataList.
                        topChooseBack.onTopChooseBack(v, position, dataList.size() > position ? dataList.get(position).getKey() : "");
                    }

                    initChooseChange(position);
                }
            });

        }

        // The stored position is reused, so if the new list is shorter no item is highlighted.
        // Example: choosePosition 3 with two items colours both as unselected.
        initChooseChange(choosePosition);
    }

    //初始化选择样式改变
    private void initChooseChange(int position) {
        int color_p = getResources().getColor(R.color.c_00a6e4);
        int color_n = getResources().getColor(R.color.c_ababab);
        int color_n_black = getResources().getColor(R.color.c_787878);
        int white = getResources().getColor(R.color.white);
        // The chosen item's title and line share one colour; every other item gets a darker grey
        // title and a lighter grey line.
        for (int i = 0; i < titleView.size(); i++) {
            if (i == position) {
                titleView.get(i).setTextColor(color_p);
                lineView.get(i).setTextColor(color_p);
            } else {
                titleView.get(i).setTextColor(color_n_black);
                lineView.get(i).setTextColor(color_n);
            }
        }


    }

    public void setChoosePosition(int choosePosition) {
        // Only stores the index; it takes effect on the next initDataListView call, not
        // immediately.
        this.choosePosition = choosePosition;
    }

    private TopChooseBack topChooseBack;

    public void setTopChooseBack(TopChooseBack topChooseBack) {
        this.topChooseBack = topChooseBack;
    }

    public interface TopChooseBack {
        /**
         * id is the key of the tapped pair, or an empty string.
         */
        public void onTopChooseBack(View view, int position, String id);
    }
}
