/*
 * Shows a monthly transaction card of six rows, each pairing an amount with a count. initView
 * inflates the layout into this view and caches the header and row views. setData then formats
 * each amount with a styled "元" suffix and each count as decimal text, and setTitle fills the
 * header. The caller passes all twelve values directly as primitives, so there is no model and no
 * null case.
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

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.StringHelper;

/**
 * 描述: crm 月交易
 */
public class CRMMonthTransactionView extends LinearLayout {

    private Context context;
    private View contentView;
    private TextView tv_item_title;
    private TextView tv_item_title_downtxt;
    private View layout_right_jiantou;

    private TextView tv_deal_number;
    private TextView tv_deal_count;

    private TextView tv_dealcomplete_number;
    private TextView tv_dealcomplete_count;

    private TextView tv_dealcompleteing_number;
    private TextView tv_dealcompleteing_count;

    private TextView tv_remittance_number;
    private TextView tv_remittance_count;

    private TextView tv_remittancecomplete_number;
    private TextView tv_remittancecomplete_count;

    private TextView tv_remittancecompleteing_number;
    private TextView tv_remittancecompleteing_count;

    /**
     * The four-argument superclass constructor exists only from API 21, hence the annotation; all
     * constructors end in initView, so the row fields are set before setData or setTitle can use
     * them.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CRMMonthTransactionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public CRMMonthTransactionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRMMonthTransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRMMonthTransactionView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Inflating with this as root attaches the layout's children to this card and returns the card
     * itself, so the lookups below search only its own views.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.crmnew_layout_monthtransaction_view, this);
        contentView = view.findViewById(R.id.layout_item);
        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        tv_item_title_downtxt = (TextView) view.findViewById(R.id.tv_item_title_downtxt);
        layout_right_jiantou = view.findViewById(R.id.layout_right_jiantou);
        tv_deal_number = (TextView) view.findViewById(R.id.tv_deal_number);
        tv_deal_count = (TextView) view.findViewById(R.id.tv_deal_count);
        tv_dealcomplete_number = (TextView) view.findViewById(R.id.tv_dealcomplete_number);
        tv_dealcomplete_count = (TextView) view.findViewById(R.id.tv_dealcomplete_count);
        tv_dealcompleteing_number = (TextView) view.findViewById(R.id.tv_dealcompleteing_number);
        tv_dealcompleteing_count = (TextView) view.findViewById(R.id.tv_dealcompleteing_count);
        tv_remittance_number = (TextView) view.findViewById(R.id.tv_remittance_number);
        tv_remittance_count = (TextView) view.findViewById(R.id.tv_remittance_count);
        tv_remittancecomplete_number = (TextView) view.findViewById(R.id.tv_remittancecomplete_number);
        tv_remittancecomplete_count = (TextView) view.findViewById(R.id.tv_remittancecomplete_count);
        tv_remittancecompleteing_number = (TextView) view.findViewById(R.id.tv_remittancecompleteing_number);
        tv_remittancecompleteing_count = (TextView) view.findViewById(R.id.tv_remittancecompleteing_count);
    }


    /**
     * The twelve arguments come in amount-and-count pairs in a fixed order: deal, dealcomplete,
     * dealcompleteing, remittance, remittancecomplete, remittancecompleteing. Many arguments share
     * a type, so swapped ones still compile but land in the wrong row. For example, dealnum 1200.5
     * with dealcount 3 fills the first row with the formatted 1200.5 followed by "元", and with
     * "3".
     */
    public void setData(double dealnum, int dealcount, double dealcompletenum, int dealcompletecount, double dealcompleteingnum, int dealcompleteingcount,
    double remittancenum, int remittancecount, double remittancecompletenum, int remittancecompletecount,double remittancecompleteingnum,int remittancecompleteingcount) {
        String strMoney = StringHelper.getDouble(dealnum);
        SpannableString yuanStr = new SpannableString(strMoney+"元");
        // The span runs from the end of the formatted amount for one character, so only the "元"
        // suffix takes style_text_12. Each later row rebuilds the string and the span, so every
        // row's suffix is styled the same way.
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_deal_number.setText(yuanStr);
        // Counts are shown as plain decimal text with no grouping; a negative count keeps its
        // minus sign.
        tv_deal_count.setText(""+dealcount);

        strMoney = StringHelper.getDouble(dealcompletenum);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_dealcomplete_number.setText(yuanStr);
        tv_dealcomplete_count.setText(""+dealcompletecount);

        strMoney = StringHelper.getDouble(dealcompleteingnum);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_dealcompleteing_number.setText(yuanStr);
        tv_dealcompleteing_count.setText(""+dealcompleteingcount);

        strMoney = StringHelper.getDouble(remittancenum);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remittance_number.setText(yuanStr);
        tv_remittance_count.setText(""+remittancecount);

        strMoney = StringHelper.getDouble(remittancecompletenum);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remittancecomplete_number.setText(yuanStr);
        tv_remittancecomplete_count.setText(""+remittancecompletecount);

        strMoney = StringHelper.getDouble(remittancecompleteingnum);
        yuanStr = new SpannableString(strMoney+"元");
        yuanStr.setSpan(new TextAppearanceSpan(context,R.style.style_text_12), strMoney.length(), strMoney.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remittancecompleteing_number.setText(yuanStr);
        tv_remittancecompleteing_count.setText(""+remittancecompleteingcount);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either gives the default heading or a blank
     * subtitle. The arrow uses INVISIBLE rather than GONE, so it keeps its space and the header
     * does not shift.
     */
    public void setTitle(String title, String title_downtxt, boolean isShowRight) {
        if(!TextUtils.isEmpty(title)){
            tv_item_title.setText(title);
        }else{
            tv_item_title.setText("月交易");
        }
        if(!TextUtils.isEmpty(title_downtxt)){
            tv_item_title_downtxt.setText(title_downtxt);
        }else{
            tv_item_title_downtxt.setText("");
        }
        layout_right_jiantou.setVisibility(isShowRight?VISIBLE:INVISIBLE);
    }
}
