package com.eltatro.oa.util.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.phonegap.PhonegapWebViewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CodeScanUtil {

	/**
	 * 定义BaseActivity
	 */
	private BaseActivity activity;

	/**
	 * 定义http连接
	 */
	private HttpHandler httpHandler;

	private String funcUrl;


    /**
     * The handler is built here so that it exists before any scan result can trigger a request.
     */
    public CodeScanUtil(BaseActivity activity) {
        this.activity = activity;
        initHttpHandler();
    }

    /**
     * data must not be null because getExtras is called on it directly; a null Bundle does
     * nothing, not even the toast.
     */
    public void scanCallBack(Intent data){
        Bundle bundle = data.getExtras();// 扫描回调返回的intent，可以通过这个来取值
        if (bundle != null) {
            String scanResult = bundle.getString("result");// 取到扫描返回的值
            if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("http://")) {
                if(scanResult.startsWith("http://m.oa-app.example/")){
                    activity.showNoBgLoadingDlg();
                    // The handler reads funcUrl when the reply arrives, and a second scan before
                    // that reply replaces it.
                    funcUrl = scanResult;
                    http_get_token();
                } else{
                    Intent intent = new Intent(activity, PhonegapWebViewActivity.class);
                    // Encoding the scanned link keeps its own ? and & from being read as
                    // parameters of index.html.
                    intent.putExtra("url",
                            "file:///android_asset/www/index.html?url="
                                    + URLEncoder.encode(scanResult));
                    intent.putExtra("flagname", scanResult);
                    activity.startActivity(intent);
                    AnimationUtil.rightIn(activity);
                }
            } else {
                SysApp.getApp().showShortMessage("哎，我居然不认识这是啥");
            }
        }
    }

    private void http_get_token() {
        Map<String, String> params = new HashMap<String, String>();
        // The request is sent with empty params, and 330 is also the case the handler switches on,
        // so the two values must change together.
        AsyncHttpTask.execute(httpHandler, params, 330);
    }

    private void initHttpHandler() {

        httpHandler = new HttpHandler(activity) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// An error is signalled by a non-empty error string; either an error or a null
				// result returns early.
				boolean hasError = !"".equals(error);
				if (hasError || result == null) {
					return;
				}
				switch (msg.arg1) {
				case 330:
					activity.hideNoBgLoadingDlg();
					// The reply body is parsed as a JSON string, so the quotes are removed before
					// the token is used.
					String token = GsonUtil.getGson().fromJson(result, String.class);
					Intent intent = new Intent(activity, PhonegapWebViewActivity.class);
					intent.putExtra("url",
							"file:///android_asset/www/index.html?url="
									+ URLEncoder.encode(funcUrl + "&tokenId="
											+ token));
					activity.startActivity(intent);
					AnimationUtil.rightIn(activity);
					break;
				default:
					break;
				}
			}
		};
	}
}
