/*
 * Builds the member-center home screen: the avatar, company name and user name come from the
 * logged-in user model, and the balance and membership tier come from an HTTP request sent with
 * code 380. onCreate starts that request before the views are looked up, so the views must be
 * bound before the reply is handled. The handler writes the returned balance into the money field.
 * Tapping the balance row forwards that value to the balance detail screen.
 */
package com.eltatro.oa.ui.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.more.EntMemberInfoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 会员中心--个人主界面
 */
public class PayVipMainActivity extends BasePayActivity {

    /**
     * pay_vip_money and pay_vip_member are filled only by the 380 reply; the avatar, user name and
     * company name are filled from userModel in init.
     */
    private TextView pay_vip_money, pay_vip_member, pay_vip_username,
            pay_vip_company_name;

    private ImageView pay_vip_usericon;

    private LinearLayout pay_vip_money_layout;

    private LoginComModel userModel = null;

    /**
     * Balance as text from the last successful 380 reply; stays null until then and is passed on
     * as the "money" extra.
     */
    private String money = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, because every lookup there searches this
        // content view.
        setContentView(R.layout.oa_activity_app_nzl_pay_vip_user_details);

        http_get_vip_info();

        findViewById();

        setListener();
    }


    @Override
    protected void findViewById() {

        pay_vip_money = (TextView) findViewById(R.id.pay_vip_money);

        pay_vip_member = (TextView) findViewById(R.id.pay_vip_member);

        pay_vip_usericon = (ImageView) findViewById(R.id.pay_vip_usericon);

        pay_vip_username = (TextView) findViewById(R.id.pay_vip_username);

        pay_vip_company_name = (TextView) findViewById(R.id.pay_vip_company_name);

        pay_vip_money_layout = (LinearLayout) findViewById(R.id.pay_vip_money_layout);

        // init runs at the end of the view lookup, so the user model is written into views that
        // already exist.
        init();
    }

    @Override
    protected void setListener() {

        //余额
        pay_vip_money_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If the reply has not arrived yet, money is null and the detail screen keeps its
                // layout's default text.
                Intent intent = new Intent();
                intent.setClass(PayVipMainActivity.this, PayVipMoneyDetailActivity.class);
                intent.putExtra("money", money);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void init() {
        // Fetched again on each init through the overridden getUserModel, so it reflects the app's
        // current login.
        userModel = getUserModel();
        //头像
        SysApp.getApp().getImageLoader().displayImage(userModel.getUserImg(), pay_vip_usericon, OptionsUtil.TaskMemberRounded());

        //公司名称
        pay_vip_company_name.setText(userModel.getEntName());

        //用户姓名
        pay_vip_username.setText(userModel.getUserName());
    }

    //获取用户信息
    private void http_get_vip_info() {
        // params is an inherited field; the request carries the single key memberInfo with an
        // empty value, and 380 comes back as msg.arg1 to pick the case below.
        params = new HashMap<String, Object>();
        params.put("memberInfo", "");
        AsyncHttpTask.execute(httpHandler, params, 380);
    }

    public HttpHandler httpHandler = new HttpHandler(PayVipMainActivity.this) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String strError = getError(msg);
            // The reply is processed only when the error string is empty and a result exists; any
            // other outcome takes the else branch, which hides both loading dialogs.
            if ("".equals(strError) && result != null) {
                hideNoBgLoadingDlg();
                switch (msg.arg1) {
                    case 380: //会员信息
                        if (!TextUtils.isEmpty(result)) {
                            EntMemberInfoModel entMemberInfoModel = GsonUtil.getEntMemberInfoModel(result);
                            if (entMemberInfoModel != null) {
                                // Appending "" turns the returned balance into the text shown here
                                // and forwarded to the detail screen.
                                money = entMemberInfoModel.getMoney() + "";
                                pay_vip_money.setText(money);
                                // Types 0 to 4 each map to a tier label, and types 1 to 4 are also
                                // shown in red; type 0 keeps the layout's color, and any other
                                // value leaves the member view unchanged.
                                if (entMemberInfoModel.getMemberType() == 0) {
                                    pay_vip_member.setText("普通会员_未试用");
                                } else if (entMemberInfoModel.getMemberType() == 1) {
                                    pay_vip_member.setText("普通会员");
                                    pay_vip_member.setTextColor(Color.RED);
                                } else if (entMemberInfoModel.getMemberType() == 2) {
                                    pay_vip_member.setText("高级会员");
                                    pay_vip_member.setTextColor(Color.RED);
                                } else if (entMemberInfoModel.getMemberType() == 3) {
                                    pay_vip_member.setText("白金会员");
                                    pay_vip_member.setTextColor(Color.RED);
                                } else if (entMemberInfoModel.getMemberType() == 4) {
                                    pay_vip_member.setText("白金会员_代理");
                                    pay_vip_member.setTextColor(Color.RED);
                                }
                            }
                        }
                        break;
                }
            } else {
                hideNoBgLoadingDlg();
                hideLoadingDlg();
            }
        }
    };

    /**
     * 获取用户信息
     */
    @Override
    public LoginComModel getUserModel() {
        // Reads the login model from the application object, with this activity as context.
        return SysApp.getApp().getUserModel(PayVipMainActivity.this);
    }

}
