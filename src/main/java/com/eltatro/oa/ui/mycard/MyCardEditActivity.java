/*
 * Edits the user's card (name, company, phone and address), which arrives as the "model" extra,
 * and saves changes to the server. init fills the fields from that model. The right-hand title bar
 * action, handled in clickBar, checks the name, closes with no result when nothing changed, and
 * otherwise sends request 1900. On a successful reply, httpHandler copies the edited text into
 * cardModel and sends the "com.eltatro.oa.mycard.info" broadcast. After the success dialog it
 * returns the updated model with RESULT_OK.
 */
package com.eltatro.oa.ui.mycard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.mycard.MyCardModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class MyCardEditActivity extends BaseMyCardActivity implements View.OnClickListener {
    private View layout_data;
    private EditText ed_name, ed_company, ed_phone, ed_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycard_activity_edit);
        // The order matters: views must be found before listeners are attached and before init
        // writes the model into them.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        layout_data = findViewById(R.id.layout_data);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("名片资料");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Shows the confirm action labelled "确认"; its taps arrive in clickBar, not in onClick.
        initRightLayout_2(0, "确认", 0);

        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_company = (EditText) findViewById(R.id.ed_company);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_address = (EditText) findViewById(R.id.ed_address);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        cardModel = (MyCardModel) getIntent().getSerializableExtra("model");
        // finish does not stop this method. With no model, initDetail still runs with null and
        // shows the no-data warning while the screen closes.
        if (cardModel == null) finish();
        initDetail(cardModel);
    }

    @Override
    protected void clickBar(View v) {
        if (v.getId() == R.id.layout_right2) {
            // An empty name blocks saving; the other three fields may be empty.
            if (TextUtils.isEmpty(ed_name.getText().toString())) {
                showShortMessage("名字不能为空");
                return;
            }

            // All four fields are compared as exact strings. When each one matches the passed-in
            // model, the screen closes with no result, so the calling screen keeps its current
            // card.
            if (cardModel.getMobilePh().equals(ed_phone.getText().toString())
                    && cardModel.getName().equals(ed_name.getText().toString())
                    && cardModel.getEntName().equals(ed_company.getText().toString())
                    && cardModel.getAddress().equals(ed_address.getText().toString())
                    ) finishAndAnimation();
            else
                Http_saveData();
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
     * The parameter keys match the model's field names. 1900 is the request code that comes back
     * in msg.arg1 and selects the success branch in httpHandler.
     */
    private void Http_saveData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", ed_name.getText().toString());
        params.put("MobilePh", ed_phone.getText().toString());
        params.put("EntName", ed_company.getText().toString());
        params.put("Address", ed_address.getText().toString());

        AsyncHttpTask.execute(httpHandler, params, 1900);
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String strData = getResult(msg);
                String strErrType = getError(msg);
                // A non-empty error type or a null result ends handling here, after both loading
                // dialogs are closed. cardModel stays unchanged and the screen stays open for
                // another try.
                if (!"".equals(strErrType) || strData == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    return;
                }
                switch (msg.arg1) {
                    case 1900:
                        // The model is updated from the edit fields only after the server has
                        // accepted them, so a failed save never changes what is returned.
                        cardModel.setName(ed_name.getText().toString());
                        cardModel.setMobilePh(ed_phone.getText().toString());
                        cardModel.setEntName(ed_company.getText().toString());
                        cardModel.setAddress(ed_address.getText().toString());
                        BroadcastActionUtil.sendBroadcast(MyCardEditActivity.this, "com.eltatro.oa.mycard.info");

                        showSuccessDlg("修改成功", new CompletedBackListener() {
                            @Override
                            public void OnCompletedBack(Object object) {
                                // The updated model goes back under the same "model" key the
                                // caller used, which MyCardInfoActivity reads in onActivityResult.
                                Intent intent = new Intent();
                                intent.putExtra("model", cardModel);
                                setResult(Activity.RESULT_OK, intent);
                                finishAndAnimation();
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    MyCardModel cardModel;

    private void initDetail(MyCardModel data) {
        if (data != null) {
            layout_data.setVisibility(View.VISIBLE);
            hideWarn();
            ed_name.setText(data.getName());
            ed_phone.setText(data.getMobilePh());
            ed_company.setText(data.getEntName());
            ed_address.setText(data.getAddress());
        } else {
            layout_data.setVisibility(View.GONE);
            showWarn(0, getString(R.string.http_nodata));
        }
    }
}
