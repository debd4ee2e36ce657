/*
 * Shows the VIP online-charge layout and closes itself when its close button is pressed.
 */
package com.eltatro.oa.ui.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eltatro.oa.R;

/**
 * VIP页面
 */
public class PayOnlineChargeActivity extends Activity {

    private Button pay_online_charge_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_activity_vip_online_charge);

        pay_online_charge_close = (Button) findViewById(R.id.pay_online_charge_close);

        pay_online_charge_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing is the only action; no result is set for the caller.
                finish();
            }
        });
    }
}
