/*
 * Fetches a card model from the server when the screen opens and renders it as a 500-pixel QR
 * code, and re-fetches whenever the local broadcast "com.eltatro.oa.mycard.info" arrives. The
 * receiver is registered in init and unregistered in onDestroy through LocalBroadcastManager. Each
 * response comes back through httpHandler, which passes a parsed MyCardModel to initDetail on
 * success, or hides the data layout and shows a no-data warning on error. Tapping the card area
 * re-fetches if no model has loaded yet, and otherwise opens MyCardInfoActivity with the loaded
 * model.
 */
package com.eltatro.oa.ui.mycard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mining.app.zxing.encoding.EncodingHandler;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.mycard.MyCardModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the current user's card as a QR code and opens the card detail screen; reloads when the
 * "com.eltatro.oa.mycard.info" local broadcast arrives.
 */
public class MyCardMainActivity extends BaseMyCardActivity implements  View.OnClickListener{

    /*-------------------------------------------------------------------- Fields
    ---------------------------------------------------------------------------*/
    private ImageView img_show_erweima;
    private View me_layout_mycard;
    /**
     * Stays null until a successful response reaches initDetail; onClick treats null as "not
     * loaded yet" and re-fetches instead of opening the detail screen.
     */
    MyCardModel cardModel;
    /**
     * Hidden on any failed response and shown again once a model arrives, so stale card content is
     * never left visible after an error.
     */
    private View layout_data;

    /*
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById runs, and views must be looked up before
        // setListener and init, because both dereference btn_back, layout_data and the other
        // fields.
        setContentView(R.layout.mycard_activity_main);
        findViewById();
        setListener();
        init();
    }

    /**
     * find widget and view
     */
    @Override
    protected void findViewById() {
        layout_data = findViewById(R.id.layout_data);
        btn_back=(ImageView)findViewById(R.id.btn_back);
        title_name=(TextView)findViewById(R.id.title_name);
        title_name.setText("我的名片");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right bar slot is configured but hidden with View.GONE on this screen.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        
        img_show_erweima = (ImageView)findViewById(R.id.img_show_erweima);
        me_layout_mycard = findViewById(R.id.me_layout_mycard);
        
    }

    /*
     * @see com.eltatro.oa.BaseActivity#setListener()
     */
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        me_layout_mycard.setOnClickListener(this);
    }

    /*
     * @see com.eltatro.oa.BaseActivity#init()
     */
    @Override
    protected void init() {
        // The first request is sent before the receiver is registered, so a refresh broadcast sent
        // before registration is not received.
        Http_getData();
        initBroadCast();
    }

    /**
     * 创建刷新广播
     */
    private RefreshListReceiver refreshListReceiver;

    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.mycard.info");
        // A broadcast sent with the system sendBroadcast does not reach this receiver; only
        // broadcasts sent through LocalBroadcastManager in this app process do.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }
    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the reload while the activity is finishing, so no request is started for a
            // screen that is closing.
            if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.mycard.info")) {
                Http_getData();
            }
        }
    }
    /*
     * 销毁当前界面
     * @see com.eltatro.oa.BaseActivity#onDestroy()
     */
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initBroadCast never ran, which would make
        // unregisterReceiver fail for an unknown receiver.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
        
    }
    /* functions
    ---------------------------------------------------------------------------*/
    protected void clickBar(View v) {
        if (v.getId() ==R.id.layout_right2)
        {
        }
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_layout_mycard:
                // A failed first load leaves cardModel null, so the tap becomes a retry; after a
                // successful load, the same tap passes the model as the Serializable extra
                // "model".
                if (cardModel == null) {
                    Http_getData();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", cardModel);
                    startActivity(MyCardInfoActivity.class, bundle);
                }
                
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }
    
    /********************************************************************/
    private void Http_getData() {
        // The params map is empty, so the request is identified only by code 1901, the same value
        // handleMessage matches in msg.arg1.
        Map<String, String> params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 1901);
    }

    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error_str = super.getError(msg);

                // Success needs both an empty error string and a non-null result; any other
                // combination takes the error branch, which hides both loading dialogs.
                if ("".equals(error_str) && result != null) {
                    switch (msg.arg1) {
                        case 1901:
                            // Gson returns null for an empty body, and that case is skipped here;
                            // malformed JSON throws and ends up in the catch below, leaving the
                            // screen unchanged.
                            MyCardModel myCardModel = GsonUtil.getGson().fromJson(result, MyCardModel.class);
                            if (myCardModel != null) {
                                initDetail(myCardModel);
                            }
                            break;
                    }
                }
                else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1901:
                            // On error the data layout is hidden and a warning takes its place,
                            // the same state initDetail sets for a null model.
                            layout_data.setVisibility(View.GONE);
                            showWarn(0, getString(R.string.http_nodata));
                            break;
                    }
                }
            } catch (Exception e) {
                // Exceptions from parsing or view updates are printed only; the screen keeps
                // whatever it showed before.
                e.printStackTrace();
            }
        }
    };

    private void initDetail(MyCardModel model) {
        if (model != null) {
            layout_data.setVisibility(View.VISIBLE);
            hideWarn();
            // The model is stored before QR generation, so even if encoding fails, a tap still
            // opens the detail screen.
            cardModel = model;
            try {
                // The QR content comes from the model's getEWMString combined with the user image
                // held in the inherited userModel, encoded at size 500.
                img_show_erweima.setImageBitmap(EncodingHandler.createQRCode(model.getEWMString(userModel.getUserImg()),500));
            } catch (WriterException e) {
                e.printStackTrace();
                // On an encoding failure the previous image stays; the user sees a retry toast and
                // the exception is reported to Bugly.
                showShortMessage("二维码生成失败，请重试！");
             // 上报错误信息
                CrashReport.postCatchedException(e);
            }
        } else {
            layout_data.setVisibility(View.GONE);
            showWarn(0, getString(R.string.http_nodata));
        }
    }
   /********************************************************************/
}
