/*
 * Shows the logged-in company's membership status and the offers of three paid tiers, and opens a
 * fee-description web page. onCreate binds the views, attaches click listeners, then sends two
 * requests. Both replies arrive in httpHandler and are told apart by msg.arg1: code 380 fills the
 * member block and code 520 fills the three offer blocks. The user model read in findViewById
 * supplies the address of the fee page.
 */
package com.eltatro.oa.ui.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.webview.WebViewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.more.EntMemberInfoModel;
import com.eltatro.oa.util.doman.pay.VipServiceModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述： Vip介绍列表
 */
public class PayVipIntroduceActivity extends BasePayActivity
{
    /**
     * Current user, read in findViewById and used later by the fee link to build its URL.
     */
    private LoginComModel model;

    private Button pay_vip_purcher_bt_gaoji1, pay_vip_purcher_bt_gaoji2,
            pay_vip_purcher_bt_gaoji3;

    private TextView pay_vip_purcher_terms, pay_vip_company_name,
            pay_vip_member_endtime, pay_vip_member;

    /**
     * Three parallel sets of offer views follow: slots 1, 2 and 3 are filled from offers of type
     * 2, 3 and 4.
     */
    private TextView vip_service_name1, vip_service_name2, vip_service_name3;

    private TextView vip_service_price1, vip_service_price2, vip_service_price3;

    private TextView vip_service_unit1, vip_service_unit2, vip_service_unit3;

    private TextView vip_service_promotion1, vip_service_promotion2,
            vip_service_promotion3;

    private TextView vip_service_discountinfo1, vip_service_discountinfo2,
            vip_service_discountinfo3;

    /**
     * Offers from the last 520 reply; the parsed list replaces it as a whole.
     */
    private List<VipServiceModel> vipServiceModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_app_nzl_pay_vip_introduce);
        // findViewById must run before init, because init attaches listeners to views found there.
        findViewById();
        init();
        // The two requests are independent; their replies may arrive in either order, since each
        // fills only its own views.
        http_get_vip_info();
        http_get_vip_list();
    }

    @Override
    protected void findViewById()
    {
        // 当前登录用户
        pay_vip_member_endtime = (TextView) findViewById(R.id.pay_vip_member_endtime);
        pay_vip_company_name = (TextView) findViewById(R.id.pay_vip_company_name);
        pay_vip_member = (TextView) findViewById(R.id.pay_vip_member);
        // vip业务信息
        vip_service_name1 = (TextView) findViewById(R.id.vip_service_name1);
        vip_service_name2 = (TextView) findViewById(R.id.vip_service_name2);
        vip_service_name3 = (TextView) findViewById(R.id.vip_service_name3);

        vip_service_price1 = (TextView) findViewById(R.id.vip_service_price1);
        vip_service_price2 = (TextView) findViewById(R.id.vip_service_price2);
        vip_service_price3 = (TextView) findViewById(R.id.vip_service_price3);

        vip_service_unit1 = (TextView) findViewById(R.id.vip_service_unit1);
        vip_service_unit2 = (TextView) findViewById(R.id.vip_service_unit2);
        vip_service_unit3 = (TextView) findViewById(R.id.vip_service_unit3);

        vip_service_promotion1 = (TextView) findViewById(R.id.vip_service_promotion1);
        vip_service_promotion2 = (TextView) findViewById(R.id.vip_service_promotion2);
        vip_service_promotion3 = (TextView) findViewById(R.id.vip_service_promotion3);

        vip_service_discountinfo1 = (TextView) findViewById(R.id.vip_service_discountinfo1);
        vip_service_discountinfo2 = (TextView) findViewById(R.id.vip_service_discountinfo2);
        vip_service_discountinfo3 = (TextView) findViewById(R.id.vip_service_discountinfo3);

        // 点击按钮，开通高级Vip
        pay_vip_purcher_bt_gaoji1 = (Button) findViewById(R.id.pay_vip_purcher_bt_gaoji1);
        pay_vip_purcher_bt_gaoji2 = (Button) findViewById(R.id.pay_vip_purcher_bt_gaoji2);
        pay_vip_purcher_bt_gaoji3 = (Button) findViewById(R.id.pay_vip_purcher_bt_gaoji3);
        // 点击进入资费说明界面
        pay_vip_purcher_terms = (TextView) findViewById(R.id.pay_vip_purcher_terms);

        // Storing the model here makes it available to the fee link's click listener set up in
        // init.
        model = getUserModel();

    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void init()
    {
        // Starts empty so the field is non-null before the 520 reply replaces it.
        vipServiceModelList = new ArrayList<VipServiceModel>();
        // 点击升级高级Vip按钮
        pay_vip_purcher_bt_gaoji1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
        pay_vip_purcher_terms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens WebViewActivity with a title and a URL made by joining the official site
                // and the fee path from the user model, with no separator added between them.
                Intent feeIntent = new Intent();
                feeIntent.putExtra("title", " 资费说明");
                feeIntent.putExtra("url",
                        model.getOfficalSite() + model.getFeeSite());
                feeIntent.setClass(PayVipIntroduceActivity.this,
                        WebViewActivity.class);
                startActivity(feeIntent);
            }
        });

    }

    /**
     * vip业务列表
     */
    private void http_get_vip_list()
    {
        params = new HashMap<String, Object>();

        // The offer-list request sends an empty parameter map; code 520 routes its reply.
        AsyncHttpTask.execute(httpHandler, params, 520);
    }

    /**
     * 我的Vip信息
     */
    private void http_get_vip_info()
    {
        params = new HashMap<String, Object>();
        params.put("memberInfo", "");
        // Code 380 routes the reply to the member-status branch.
        AsyncHttpTask
                .execute(httpHandler, params, 380);
    }

    /**
     * 网络请求数据接口回调
     */
    public HttpHandler httpHandler = new HttpHandler(this)
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // A reply counts as a success only when error is empty and result is non-null; an
            // empty non-null result enters the switch but changes nothing.
            if ("".equals(error) && result != null)
            {
                hideNoBgLoadingDlg();
                switch (msg.arg1)
                {
                case 380:
                    if (!TextUtils.isEmpty(result))
                    {
                        EntMemberInfoModel memberInfoModel = GsonUtil
                                .getEntMemberInfoModel(result);
                        // The parser can return null, in which case the member block keeps its
                        // layout text.
                        if (memberInfoModel != null)
                        {
                            pay_vip_member_endtime.setText("到期时间："
                                    + memberInfoModel.getDeadlineTime());
                            pay_vip_company_name.setText(memberInfoModel
                                    .getEntName());
                            // Member types 0 to 4 each map to a label. Type 0 keeps the default
                            // text color and types 1 to 4 turn red. Any other value leaves the
                            // label as laid out.
                            if (memberInfoModel.getMemberType() == 0)
                            {
                                pay_vip_member.setText("普通会员_未试用");
                            }
                            else if (memberInfoModel.getMemberType() == 1)
                            {
                                pay_vip_member.setText("普通会员");
                                pay_vip_member.setTextColor(Color.RED);
                            }
                            else if (memberInfoModel.getMemberType() == 2)
                            {
                                pay_vip_member.setText("高级会员");
                                pay_vip_member.setTextColor(Color.RED);
                            }
                            else if (memberInfoModel.getMemberType() == 3)
                            {
                                pay_vip_member.setText("白金会员");
                                pay_vip_member.setTextColor(Color.RED);
                            }
                            else if (memberInfoModel.getMemberType() == 4)
                            {
                                pay_vip_member.setText("白金会员_代理");
                                pay_vip_member.setTextColor(Color.RED);
                            }
                        }
                    }
                    break;
                case 520:
                    if (!TextUtils.isEmpty(result))
                    {
                        vipServiceModelList = GsonUtil.getPayVipModelList(result);
                        // Each offer's type picks its slot. Types other than 2, 3 and 4 are
                        // skipped, and an offer of a repeated type overwrites the earlier one.
                        // Example: types [3, 2, 5] fill slot 2, then slot 1, and drop the type 5
                        // offer.
                        for (int i = 0; i < vipServiceModelList.size(); i++)
                        {
                            if (vipServiceModelList.get(i).getType() == 2)
                            {
                                vip_service_name1.setText(vipServiceModelList
                                        .get(i).getName());
                                // getPrice must be non-null here, since toString is called on it;
                                // trim removes surrounding whitespace from the shown price.
                                vip_service_price1.setText(vipServiceModelList
                                        .get(i).getPrice().toString().trim());
                                vip_service_unit1.setText(vipServiceModelList
                                        .get(i).getUnit());
                                vip_service_promotion1.setText(vipServiceModelList
                                        .get(i).getPromotion());
                                vip_service_discountinfo1
                                        .setText(vipServiceModelList.get(i)
                                                .getDisCountInfo());
                            }
                            else if (vipServiceModelList.get(i).getType() == 3)
                            {
                                vip_service_name2.setText(vipServiceModelList
                                        .get(i).getName());
                                vip_service_price2.setText(vipServiceModelList
                                        .get(i).getPrice().toString().trim());
                                vip_service_unit2.setText(vipServiceModelList
                                        .get(i).getUnit());
                                vip_service_promotion2.setText(vipServiceModelList
                                        .get(i).getPromotion());
                                vip_service_discountinfo2
                                        .setText(vipServiceModelList.get(i)
                                                .getDisCountInfo());
                            }
                            else if (vipServiceModelList.get(i).getType() == 4)
                            {
                                vip_service_name3.setText(vipServiceModelList
                                        .get(i).getName());
                                vip_service_price3.setText(vipServiceModelList
                                        .get(i).getPrice().toString().trim());
                                vip_service_unit3.setText(vipServiceModelList
                                        .get(i).getUnit());
                                vip_service_promotion3.setText(vipServiceModelList
                                        .get(i).getPromotion());
                                vip_service_discountinfo3
                                        .setText(vipServiceModelList.get(i)
                                                .getDisCountInfo());
                            }
                        }
                    }
                    break;

                default:
                    break;
                }
            }
            else
            {
                // On failure both loading dialogs are closed and every view keeps what it showed
                // before.
                hideNoBgLoadingDlg();
                hideLoadingDlg();
            }

        };
    };

}
