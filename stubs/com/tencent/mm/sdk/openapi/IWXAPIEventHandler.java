// Stand-in for the old WeChat SDK's IWXAPIEventHandler (not served by any registry).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
