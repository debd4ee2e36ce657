/*
 * Screen that fetches a code string from the server and shows it as a QR image for face-to-face
 * invitations. onCreate binds the views, sets the back listener and then calls init, which shows a
 * loading dialog and sends a request tagged 284. The HttpHandler receives the reply, matches the
 * tag in msg.arg1, decodes the JSON text into a string and encodes it into a 450-pixel QR bitmap
 * in iv_code. Any error reply just hides the dialog.
 */
package com.eltatro.oa.ui.contact.invite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mining.app.zxing.encoding.EncodingHandler;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 当面二维码邀请
 * 
 * 
 */
public class BuildTwoDimensionActivity extends AContactActivity {
    /**
     * Bound in findViewById and written by the handler when the 284 reply arrives, so it must be
     * bound before the request is sent.
     */
    private ImageView iv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_invite_two_dimension);
        findViewById();
        setListener();
        // init runs last because it starts the request whose reply writes into iv_code.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(BuildTwoDimensionActivity.this);
                break;

            default:
                break;
        }
    }

    /** 网络请求监听类 */
    public HttpHandler httpHandler = new HttpHandler(BuildTwoDimensionActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);

            // Both an empty error and a non-null result are needed; otherwise the dialog is hidden
            // with no message and the image stays blank.
            if ("".equals(error) && result != null) {
                switch (msg.arg1) {
                    case 284:
                        // The reply body is a JSON string literal, so Gson strips the quotes and
                        // escapes, leaving the text that gets encoded.
                        String data = GsonUtil.getGson().fromJson(result, String.class);
                        try {
                            //生成宽高为450的二维码
                            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(data, 450);
                            iv_code.setImageBitmap(qrCodeBitmap);
                        } catch (Exception e) {
                            // An encoding failure only shows a short toast; execution still
                            // reaches hideNoBgLoadingDlg below, so the dialog closes either way.
                            showShortMessage("生成二维码失败");
                        }
                        hideNoBgLoadingDlg();
                        break;
                    default:
                        break;
                }
            } else {
                hideNoBgLoadingDlg();
            }
        }
    };

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("当面二维码邀请");
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        showNoBgLoadingDlg();
        http_get_code();

    }

    public void http_get_code() {
        Map<String, String> params = new HashMap<String, String>();
        // The request carries one key with an empty value; 284 is the tag the handler switches on.
        params.put("myEntQrCode2", "");
        AsyncHttpTask.execute(httpHandler, params, 284);
    }

}
