/*
 * An activity that receives callbacks from the WeChat SDK. On create it builds an IWXAPI and hands
 * the launching intent to handleIntent with itself as the handler. The SDK then calls onReq or
 * onResp, and each of them finishes the activity.
 */
package com.eltatro.oa.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.share.ShareType;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler
{
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void findViewById()
    {
        
    }

    @Override
    protected void setListener()
    {
        
    }

    @Override
    protected void init()
    {
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Dispatches the result to onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void clickBar(View v)
    {
        
    }

    @Override
    public void onReq(BaseReq arg0)
    {
        // Logs the request's transaction and closes without replying.
        L.d("onResp:code--" + arg0.transaction);
        finish();
    }

    @Override
    public void onResp(BaseResp resp)
    {
        L.d("onResp:code--" + resp.errCode + "errStr:\n" + resp.errStr + "transaction:\n" + resp.transaction);
        // ERR_OK broadcasts a WeChat share-state change and shows a long toast. The three failure
        // codes show a different toast. Any other code, such as a user cancel, shows nothing.
        switch (resp.errCode)
        {
        // 正常返回
        case BaseResp.ErrCode.ERR_OK:
            BroadcastActionUtil.changeShareState(SysApp.getApp(), ShareType.TYPE_WECHAT);
            Toast.makeText(SysApp.getApp(), "分享成功", Toast.LENGTH_LONG).show();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        case BaseResp.ErrCode.ERR_SENT_FAILED:
        case BaseResp.ErrCode.ERR_COMM:
            Toast.makeText(SysApp.getApp(), "分享失败", Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
        // Finishes after every response so the activity never stays open.
        finish();
    }
}
