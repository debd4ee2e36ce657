// Stand-in for the old WeChat SDK's WXAPIFactory (not served by any registry). WeChat is not
// installed here, so nothing ever calls the app's WXEntryActivity on its own; handleIntent reads
// the extras WeChat would put in the intent (_wxapi_baseresp_errcode / _errstr / _transaction for
// an answer, _wxapi_basereq_transaction for a request) and calls onResp or onReq; any other intent
// returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored; the real SDK keeps the app id and, when
		// checkSignature is true, verifies WeChat's signature.
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null) {
					return false;
				}
				if (intent.hasExtra("_wxapi_baseresp_errcode")) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
					resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
					resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
					handler.onResp(resp);
					return true;
				}
				if (intent.hasExtra("_wxapi_basereq_transaction")) {
					BaseReq req = new BaseReq();
					req.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
					handler.onReq(req);
					return true;
				}
				return false;
			}
		};
	}
}
