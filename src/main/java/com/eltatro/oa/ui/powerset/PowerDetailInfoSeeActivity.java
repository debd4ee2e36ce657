/*
 * Shows one text value under a title, both taken from the intent's "title" and "value" extras. The
 * back button closes the screen with a left-in animation. Its handler does nothing with a
 * successful 493 reply, and on an error it only hides the loading dialogs.
 */
package com.eltatro.oa.ui.powerset;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

public class PowerDetailInfoSeeActivity extends BasePowerSetActivity implements View.OnClickListener {

    TextView tv_content;
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                // An error string or a null result only closes the loading dialogs; nothing is
                // shown to the user.
                if (!"".equals(error) || result == null) {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    return;
                }

                switch (msg.arg1) {
                    case 493:

                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.powerset_activity_powerdetail_see);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Neither extra is checked for null, so the TextViews are set to whatever was passed.
        String title = getIntent().getStringExtra("title");
        String value = getIntent().getStringExtra("value");
        tv_content.setText(value);
        title_name.setText(title);
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;

            default:
                break;
        }
    }

    /**
     * Sends a request with no parameters under code 493; the 493 branch of the handler takes no
     * action on the result.
     */
    private void http_getdata() {
        Map<String, String> params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params,
                493);
    }

}
