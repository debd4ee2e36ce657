/*
 * Shows a monthly sales summary card of six tiles, each holding a count, and passes tile taps to
 * one optional listener. Every constructor calls initView, which inflates the layout into this
 * view, caches the header and tile views, and attaches a click handler to each tile. setData fills
 * the counts from a summary model and setTitle fills the header. The tile handlers read the
 * listener at tap time, so setMonthSaleClick can be called at any point after construction.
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
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlySaleSummaryModel;

/**
 * 描述: crm 月销售简报
 */
public class CRMMonthSaleView extends LinearLayout {

    private Context context;
    /**
     * Read by each tile handler when the tap happens: while null, taps do nothing, and a new value
     * applies from the next tap on.
     */
    private MonthSaleClick monthSaleClick;
    private View contentView;
    private TextView tv_item_title;
    private TextView tv_item_title_downtxt;
    private View layout_right_jiantou;

    private View layout_newcustomer;//新增客户数
    private TextView tv_newcustomer_number;
    private View layout_newcontact;//新增联系人
    private TextView tv_newcontact_number;
    private View layout_newopportunity;//	新增机会
    private TextView tv_newopportunity_number;
    private View layout_statechangecustomer;//	状态变化的客户数
    private TextView tv_statechangecustomer_number;
    private View layout_newsalerecord;//	新增销售记录
    private TextView tv_newsalerecord_number;
    private View layout_newvisitrecord;//	新增拜访记录
    private TextView tv_newvisitrecord_number;
    private TextView tv_newvisitrecord_count;

    /**
     * The four-argument superclass constructor exists only from API 21, hence the annotation; like
     * the other constructors it calls initView, so the child views exist whether the card is built
     * from code or inflated from XML.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CRMMonthSaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public CRMMonthSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRMMonthSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRMMonthSaleView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Inflating with this as root attaches the layout's children to this card, and inflate returns
     * this card, so each lookup below searches only its own subtree. An id missing from that
     * layout leaves its field null, and the setOnClickListener calls below would then throw.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.crmnew_layout_monthsale_view, this);
        contentView = view.findViewById(R.id.layout_item);
        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        tv_item_title_downtxt = (TextView) view.findViewById(R.id.tv_item_title_downtxt);
        layout_right_jiantou = view.findViewById(R.id.layout_right_jiantou);
        layout_newcustomer = view.findViewById(R.id.layout_newcustomer);
        tv_newcustomer_number = (TextView) view.findViewById(R.id.tv_newcustomer_number);
        layout_newcontact = view.findViewById(R.id.layout_newcontact);
        tv_newcontact_number = (TextView) view.findViewById(R.id.tv_newcontact_number);
        layout_newopportunity = view.findViewById(R.id.layout_newopportunity);
        tv_newopportunity_number = (TextView) view.findViewById(R.id.tv_newopportunity_number);
        layout_statechangecustomer = view.findViewById(R.id.layout_statechangecustomer);
        tv_statechangecustomer_number = (TextView) view.findViewById(R.id.tv_statechangecustomer_number);
        layout_newsalerecord = view.findViewById(R.id.layout_newsalerecord);
        tv_newsalerecord_number = (TextView) view.findViewById(R.id.tv_newsalerecord_number);
        layout_newvisitrecord = view.findViewById(R.id.layout_newvisitrecord);
        tv_newvisitrecord_number = (TextView) view.findViewById(R.id.tv_newvisitrecord_number);
        tv_newvisitrecord_count = (TextView) view.findViewById(R.id.tv_newvisitrecord_count);

        // Each handler passes a fixed type constant, this whole card and the tapped tile. It
        // checks the listener on every tap instead of capturing it here, because the listener is
        // normally installed after construction.
        layout_newcustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthSaleClick != null) {
                    monthSaleClick.onMonthSaleClick(MonthSaleClick.type_customer, CRMMonthSaleView.this, v);
                }
            }
        });
        layout_newcontact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthSaleClick != null) {
                    monthSaleClick.onMonthSaleClick(MonthSaleClick.type_contact, CRMMonthSaleView.this, v);
                }
            }
        });
        layout_newopportunity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthSaleClick != null) {
                    monthSaleClick.onMonthSaleClick(MonthSaleClick.type_opportunity, CRMMonthSaleView.this, v);
                }
            }
        });
        layout_statechangecustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthSaleClick != null) {
                    monthSaleClick.onMonthSaleClick(MonthSaleClick.type_statechangecustomer, CRMMonthSaleView.this, v);
                }
            }
        });
        layout_newsalerecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthSaleClick != null) {
                    monthSaleClick.onMonthSaleClick(MonthSaleClick.type_salerecord, CRMMonthSaleView.this, v);
                }
            }
        });
        layout_newvisitrecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthSaleClick != null) {
                    monthSaleClick.onMonthSaleClick(MonthSaleClick.type_visitrecord, CRMMonthSaleView.this, v);
                }
            }
        });
    }


    /**
     * A null model shows 0 in every tile, because the locals start at 0 and are only overwritten
     * for a non-null model. The "" + int concatenation gives plain decimal text, so a count of 12
     * shows as "12".
     */
    public void setData(NCrmBoardMonthlySaleSummaryModel object) {
        int customernum = 0;//	新增客户数
        int contactnum = 0;//	新增联系人
        int opportunitynum = 0;//	新增机会
        int statechangenum = 0;//	状态变化的客户数
        int salerecordnum = 0;//	新增销售记录
        int visitcordnum = 0;//	新增拜访记录
        int visitcustomernum = 0;//	期间拜访客户数
        if (object != null) {
            customernum = object.getNewClientCount();
            contactnum = object.getNewContactCount();
            opportunitynum = object.getNewOpportunityCount();
            statechangenum = object.getClientStatusChangeCount();
            salerecordnum = object.getNewSaleActivityCount();
            visitcordnum = object.getVisitClientTimeCount();
            visitcustomernum = object.getVisitClientCount();
        }
        tv_newcustomer_number.setText("" + customernum);
        tv_newcontact_number.setText("" + contactnum);
        tv_newopportunity_number.setText("" + opportunitynum);
        tv_statechangecustomer_number.setText("" + statechangenum);
        tv_newsalerecord_number.setText("" + salerecordnum);
        // The visit tile shows two values: getVisitClientCount goes to tv_newvisitrecord_number
        // and getVisitClientTimeCount goes to tv_newvisitrecord_count.
        tv_newvisitrecord_number.setText("" + visitcustomernum);
        tv_newvisitrecord_count.setText("" + visitcordnum);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either gives the default heading or a blank
     * subtitle. The arrow uses INVISIBLE rather than GONE, so it keeps its space and the header
     * layout stays the same whether or not it shows.
     */
    public void setTitle(String title, String title_downtxt, boolean isShowRight) {
        if (!TextUtils.isEmpty(title)) {
            tv_item_title.setText(title);
        } else {
            tv_item_title.setText("月销售简报");
        }
        if (!TextUtils.isEmpty(title_downtxt)) {
            tv_item_title_downtxt.setText(title_downtxt);
        } else {
            tv_item_title_downtxt.setText("");
        }
        layout_right_jiantou.setVisibility(isShowRight ? VISIBLE : INVISIBLE);
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null turns tile taps off.
     */
    public void setMonthSaleClick(MonthSaleClick monthSaleClick) {
        this.monthSaleClick = monthSaleClick;
    }

    /**
     * Callback for tile taps. Each type constant from 0 to 5 is fixed to one tile in initView, so
     * the value tells which tile was tapped. The handler receives this card as monthSaleView and
     * the tile itself as v.
     */
    public interface MonthSaleClick {
        int type_customer = 0;
        int type_contact = 1;
        int type_opportunity = 2;
        int type_statechangecustomer = 3;
        int type_salerecord = 4;
        int type_visitrecord = 5;

        void onMonthSaleClick(int type, View monthSaleView, View v);
    }
}
