// Stand-in for the old WeChat SDK's IWXAPI (not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
