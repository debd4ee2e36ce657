/*
 * Default response handling for HttpBaseTask replies. handleMessage reads the "result" string from
 * the message data and shows a timeout toast when it is missing. Otherwise it extracts an error
 * text with getError and shows that. Subclasses override handleMessage and call super to keep this
 * behaviour.
 */
package com.eltatro.base.util.httptask;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.ErrorModel;

/**
 * @Description:UI响应处理基类
 * 
 */

public class HttpHandler extends Handler {

    private Context mContext;

    /**
     * The context is used for toasts, for settings and for starting an activity, so handleMessage
     * needs it set.
     */
    public HttpHandler(Context context) {
        this.mContext = context;
    }

    public HttpHandler() {
        super();
    }

    public void handleMessage(final Message msg) {
        if (getResult(msg) == null) {
            Toast.makeText(mContext, "服务器连接超时！请重试！", Toast.LENGTH_SHORT).show();
        } else {
            if (getError(msg) != null && !"".equals(getError(msg))) {
                // On the not-logged-in error text, the saved cookie is cleared and an explicitly
                // named start activity is launched before the toast appears.
                if ("用户未登录".equals(getError(msg))) {
                    //清空cookie
                    BaseAppStore.putSettingValue(mContext, "cookie", "");
                    Intent intent = new Intent();
                    intent.setClassName("com.eltatro.PocketPal_ZHT", "com.eltatro.PocketPal_ZHT.ui.StartActivity");
                    mContext.startActivity(intent);
                }
                Toast.makeText(mContext, getError(msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getResult(Message msg) {
        return msg.getData().getString("result");
    }

    /**
     * Parses only when the result contains "error". Example: {"error":"x"} gives "x", while
     * {"data":1} gives "" without parsing. A parse failure returns the exception message, which
     * handleMessage then shows as the error.
     */
    public String getError(Message msg) {
        String error = "";
        String result = getResult(msg);
        try {
            if (result.contains("error")) {
                Gson gson = new Gson();
                ErrorModel errorModel = gson.fromJson(result, ErrorModel.class);
                error = errorModel.getError();
                if (error == null)
                    error = "";
            }
        } catch (Exception e) {
            L.d("转换错误失败", e.getMessage() + "");
            error = e.getMessage();
        }
        return error;
    }
}
