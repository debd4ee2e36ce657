/*
 * Draws a yearly target row: a title with an optional arrow, the target and achieved figures, a
 * percentage, and a two-part bar whose segment weights show achieved against remaining or
 * exceeded. setTitle and setData are independent and may be called in any order after
 * construction.
 */
package com.eltatro.oa.ui.crmnew.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.StringHelper;

//crm 新 年度目标自定义控件view 使用这个控件 是传固定数据参数

public class CRMYearTargetView extends LinearLayout {
    private View contentView;
    private View layout_right_jiantou;
    private Context context;

    private TextView tv_item_title;
    private TextView tv_target_number;
    private TextView tv_target_complete;
    private TextView tv_number_left;
    private TextView tv_number_right;
    private TextView tv_progress;
    /**
     * Bar thickness in pixels; initView replaces it with the dp2 dimension.
     */
    private int lineHeight = 2;


    public CRMYearTargetView(Context context) {
        super(context);
        initView(context);
    }

    public CRMYearTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRMYearTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CRMYearTargetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        lineHeight = (int) getResources().getDimension(R.dimen.dp2);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.crmnew_layout_yeartarget_view, this);
        //findViewById
        contentView = view.findViewById(R.id.layout_item);

        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        layout_right_jiantou = view.findViewById(R.id.layout_right_jiantou);

        tv_target_number = (TextView) view.findViewById(R.id.tv_target_number);
        tv_target_complete = (TextView) view.findViewById(R.id.tv_target_complete);
        tv_number_left = (TextView) view.findViewById(R.id.tv_number_left);
        tv_number_right = (TextView) view.findViewById(R.id.tv_number_right);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);


    }

    //外界 数据数据
    public void setData(double year_target, double market_target) {
        // The gap between target and achieved, used as the weight of the second bar segment.
        double reduceNum = Math.abs(year_target - market_target);
        // Below target, both weights are divided by the target and sum to 1. Example: target 100
        // and achieved 60 give left 0.6 and right 0.4 in the shortfall colour.
        if (year_target > market_target) {//未达到目标
            tv_number_left.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight, (float) (market_target / year_target)));
            tv_number_right.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight, (float) (reduceNum / year_target)));
            tv_number_left.setBackgroundColor(getResources().getColor(R.color.c_crmnew_yeartarget_process));
            tv_number_right.setBackgroundColor(getResources().getColor(R.color.c_crmnew_yeartarget_process_weidadao));
        } else if (year_target < market_target) {
            tv_number_left.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight, (float) (year_target / market_target)));
            tv_number_right.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight, (float) (reduceNum / market_target)));
            tv_number_left.setBackgroundColor(getResources().getColor(R.color.c_crmnew_yeartarget_process));
            tv_number_right.setBackgroundColor(getResources().getColor(R.color.c_crmnew_yeartarget_process_caoguo));
        } else {
            // Equal values, including both zero, fill the bar with the first segment; the second
            // gets zero width and no weight, and keeps whatever background an earlier call gave
            // it.
            tv_number_left.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight, 1));
            tv_number_right.setLayoutParams(new LinearLayout.LayoutParams(0, lineHeight));
            tv_number_left.setBackgroundColor(getResources().getColor(R.color.c_crmnew_yeartarget_process));
        }

        tv_target_number.setText(StringHelper.getDouble(year_target) + "");
        // The achieved value is coloured inside the HTML string and followed by "/" and the
        // target, as in 60/100.
        String completeHtml = "<font color='#68A1FE'>" + StringHelper.getDouble(market_target) + "</font>" + "/" + StringHelper.getDouble(year_target);
        tv_target_complete.setText(Html.fromHtml(completeHtml));
        // The percentage is shown only for a positive target, which keeps the division away from
        // zero; otherwise the text is cleared. Example: 60 of 100 gives 60, passed through
        // StringHelper.getDouble and followed by "%".
        if (year_target > 0) {
            String process = StringHelper.getDouble(market_target / year_target * 100);
            tv_progress.setText(process + "%");
        } else {
            tv_progress.setText("");
        }

    }

    public void setTitle(String title, boolean isShowRight) {
        // A null or empty title falls back to the built-in label.
        if (!TextUtils.isEmpty(title)) {
            tv_item_title.setText(title);
        } else {
            tv_item_title.setText("年度目标");
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift.
        layout_right_jiantou.setVisibility(isShowRight ? VISIBLE : View.INVISIBLE);
    }

}
