// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi; not served by any
// registry): a request WeChat sends to the app.
package com.tencent.mm.sdk.openapi;

public class BaseReq {

	public String transaction;
}
