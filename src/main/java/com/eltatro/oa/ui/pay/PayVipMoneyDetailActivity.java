/*
 * Shows the balance handed over by the member home screen as the "money" extra, and links to two
 * screens: top-up and withdrawal, and the transaction list. onCreate loads the user model, then
 * binds the views and calls init, then attaches the click listeners.
 */
package com.eltatro.oa.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * @Fuction: 余额明细 充值提现
 */
public class PayVipMoneyDetailActivity extends BasePayActivity {
    private TextView pay_vip_money_money;

    private LinearLayout pay_vip_money_chongzhi, pay_vip_money_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.oa_activity_app_nzl_pay_vip_user_details_money);

        // Assigned to the inherited userModel field before findViewById, so it is already set when
        // init runs.
        userModel = getUserModel();

        findViewById();

        setListener();

    }


    @Override
    protected void findViewById() {
        pay_vip_money_money = (TextView) findViewById(R.id.pay_vip_money_money);

        pay_vip_money_chongzhi = (LinearLayout) findViewById(R.id.pay_vip_money_chongzhi);

        pay_vip_money_detail = (LinearLayout) findViewById(R.id.pay_vip_money_detail);

        // Called after the text view is found, so the balance can be written into it.
        init();
    }

    @Override
    protected void setListener() {

        //充值提现
        pay_vip_money_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PayVipMoneyDetailActivity.this, PayVipIntroduceActivity.class);
                startActivity(intent);
            }
        });

        //交易记录
        pay_vip_money_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PayVipMoneyDetailActivity.this, PayJiaoyiListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void init() {

        // The extra is null when the caller sent none; null or empty leaves the layout's default
        // balance text.
        String money = getIntent().getStringExtra("money");

        if (!TextUtils.isEmpty(money)) {
            pay_vip_money_money.setText(money);
        }
    }
}
