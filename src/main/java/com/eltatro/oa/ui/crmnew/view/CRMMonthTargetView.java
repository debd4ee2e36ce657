/*
 * Draws a monthly target card with four amounts, each shown as text with a "元" suffix and as a bar
 * whose height is scaled against the largest of the four. initView inflates the layout into this
 * view, caches the text and bar views, and reads the maximum bar height from a dimension resource.
 * The two model-based setData overloads read the same four money values, or zeros for a null
 * model, and pass them with the time text to the five-argument setData. That method sizes the
 * bars, fills the amount texts and shows the time. setTitle fills the header separately.
 */
package com.eltatro.oa.ui.crmnew.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlyTargetForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlyTargetModel;

/**
 * 描述: crm 月目标
 */
public class CRMMonthTargetView extends LinearLayout {

    private Context context;
    private View contentView;
    private TextView tv_item_title;
    private TextView tv_item_title_downtxt;
    private TextView tv_item_content_month;
    private View layout_right_jiantou;


    private TextView tv_target_number;//目标金额
    private TextView tv_target_hide;//隐藏
    private TextView tv_target_show;//显示

    private TextView tv_forecast_number;//	预测金额
    private TextView tv_forecast_hide;
    private TextView tv_forecast_show;

    private TextView tv_deal_number;//	成交金额
    private TextView tv_deal_hide;
    private TextView tv_deal_show;

    private TextView tv_remittance_number;//		已回款金额
    private TextView tv_remittance_hide;
    private TextView tv_remittance_show;
    /**
     * Only a starting value: initView replaces it with the pixel size of R.dimen.dp140 before any
     * bar is sized, so bar heights follow that resource and not this literal.
     */
    private int MaxHeight=120;

    /**
     * The four-argument superclass constructor exists only from API 21, hence the annotation;
     * every constructor calls initView, so MaxHeight and the cached views are ready before any
     * setter runs.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CRMMonthTargetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public CRMMonthTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRMMonthTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRMMonthTargetView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        // getDimension returns pixels for the current screen density as a float; the cast drops
        // the fraction.
        MaxHeight=(int)getResources().getDimension(R.dimen.dp140);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.crmnew_layout_monthtarget_view, this);
        contentView = view.findViewById(R.id.layout_item);
        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        tv_item_title_downtxt = (TextView) view.findViewById(R.id.tv_item_title_downtxt);
        tv_item_content_month = (TextView) view.findViewById(R.id.tv_item_content_month);
        layout_right_jiantou = view.findViewById(R.id.layout_right_jiantou);

        tv_target_number = (TextView) view.findViewById(R.id.tv_target_number);//	目标金额
        tv_target_hide = (TextView) view.findViewById(R.id.tv_target_hide);//隐藏
        tv_target_show = (TextView) view.findViewById(R.id.tv_target_show);

        tv_forecast_number = (TextView) view.findViewById(R.id.tv_forecast_number);//	预测金额
        tv_forecast_hide = (TextView) view.findViewById(R.id.tv_forecast_hide);//隐藏
        tv_forecast_show = (TextView) view.findViewById(R.id.tv_forecast_show);

        tv_deal_number = (TextView) view.findViewById(R.id.tv_deal_number);//	成交金额
        tv_deal_hide = (TextView) view.findViewById(R.id.tv_deal_hide);//隐藏
        tv_deal_show = (TextView) view.findViewById(R.id.tv_deal_show);

        tv_remittance_number = (TextView) view.findViewById(R.id.tv_remittance_number);//		已回款金额
        tv_remittance_hide = (TextView) view.findViewById(R.id.tv_remittance_hide);//隐藏
        tv_remittance_show = (TextView) view.findViewById(R.id.tv_remittance_show);
    }


    /**
     * Both overloads pass the model's values in the order target, opportunity, deal, collection. A
     * null model gives 0.0 for all four, which leaves every bar at zero height.
     */
    public void setData(NCrmBoardMonthlyTargetForListModel object, String time) {
        if (object != null) {
            setData(time,object.getTargetMoney(), object.getOpportunityMoney(), object.getDealMoney(), object.getCollectionMoney());
        } else {
            setData(time,0.00, 0.00, 0.00, 0.00);
        }
    }


    public void setData(NCrmBoardMonthlyTargetModel object, String time) {
        if (object != null) {
            setData(time,object.getTargetMoney(), object.getOpportunityMoney(), object.getDealMoney(), object.getCollectionMoney());
        } else {
            setData(time,0.00, 0.00, 0.00, 0.00);
        }
    }


    /**
     * Each bar height is MaxHeight times the value's share of the largest value, rounded down,
     * then raised to at least minHeight so that a small nonzero amount still shows a sliver.
     * Example with MaxHeight 280 and minHeight 4: target 1000, forecast 10, deal 500 and
     * remittance 0 give bignumber 1000 and heights 280, max(2, 4) = 4, 140 and 0.
     */
    public void setData(String title,double targetnumber,double forecastnumber,double dealnumber,double remittancenumber) {
        double bignumber=Math.max(Math.max(targetnumber,forecastnumber), Math.max(dealnumber, remittancenumber));
        L.d("monthTarget--bignumber:"+bignumber);
        int minHeight=(int)getResources().getDimension(R.dimen.dp2);
        // When no value is positive, every bar gets height zero. This branch also keeps the
        // divisions below from running with a zero or negative maximum.
        if (bignumber<=0) {
            tv_target_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));//	目标金额
            tv_forecast_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));//	预测金额
            tv_deal_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));//	成交金额
            tv_remittance_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));//	已回款金额
        }else{
            // A value of exactly 0 gets no bar. A negative value while bignumber is positive gives
            // a negative product, which Math.max lifts to minHeight. LayoutParams resolves to
            // LinearLayout.LayoutParams through the superclass, and each call replaces the bar's
            // previous params, so calling setData again fully resizes the bars.
            tv_target_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, targetnumber==0?0:Math.max((int)(MaxHeight*(targetnumber/bignumber)), minHeight)));//	目标金额
            tv_forecast_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, forecastnumber==0?0:Math.max((int)(MaxHeight*(forecastnumber/bignumber)), minHeight)));//	预测金额
            tv_deal_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dealnumber==0?0:Math.max((int)(MaxHeight*(dealnumber/bignumber)), minHeight)));//	成交金额
            tv_remittance_show.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, remittancenumber==0?0:Math.max((int)(MaxHeight*(remittancenumber/bignumber)), minHeight)));//	已回款金额
        }

        // The span covers only the one character after the formatted amount, so just the appended
        // "元" takes style_text_12 while the digits keep the view's own style.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span. The
        // same steps repeat for each amount.
        String strMoney = StringHelper.getDouble(forecastnumber);
        SpannableString yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_forecast_number.setText(yuanStr);//	预测金额
        strMoney = StringHelper.getDouble(dealnumber);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_deal_number.setText(yuanStr);//	成交金额
        strMoney = StringHelper.getDouble(remittancenumber);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remittance_number.setText(yuanStr);//	已回款金额
        strMoney = StringHelper.getDouble(targetnumber);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_target_number.setText(yuanStr);
        // This is the time string that the model overloads pass in; the header title is set only
        // by setTitle.
        tv_item_content_month.setText(title);
    }

    /**
     * A null or empty title gives the default heading, and a null or empty subtitle clears that
     * line. The arrow uses INVISIBLE rather than GONE, so it keeps its space in the header.
     */
    public void setTitle(String title, String title_downtxt, boolean isShowRight) {
        if (!TextUtils.isEmpty(title)) {
            tv_item_title.setText(title);
        } else {
            tv_item_title.setText("月目标");
        }
        if (!TextUtils.isEmpty(title_downtxt)) {
            tv_item_title_downtxt.setText(title_downtxt);
        } else {
            tv_item_title_downtxt.setText("");
        }
        layout_right_jiantou.setVisibility(isShowRight ? VISIBLE : INVISIBLE);
    }
}
