// Stand-in for Cordova's old (2.x) org.apache.cordova.api.CallbackContext (not served by any
// registry): returns a plugin's result to the page by running, on the main thread,
//   cordova.callbackFromNative('<callbackId>', <success>, <status>, <message>, false);
// in the web view (success for status OK or NO_RESULT). Only the first result of a call is sent.
package org.apache.cordova.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class CallbackContext {

	private final String callbackId;
	private final WebView webView;
	private boolean finished;

	public CallbackContext(String callbackId, WebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void sendPluginResult(PluginResult pluginResult) {
		synchronized (this) {
			if (finished) {
				return;
			}
			// Set on every result because keepCallback isn't supported here; Cordova's
			// CallbackContext stays open for results that keep the callback.
			finished = true;
		}
		boolean success = pluginResult.getStatus() == PluginResult.Status.OK.ordinal()
				|| pluginResult.getStatus() == PluginResult.Status.NO_RESULT.ordinal();
		final String js = "javascript:cordova.callbackFromNative('" + callbackId + "'," + success + ","
				+ pluginResult.getStatus() + "," + pluginResult.getMessage() + ",false);";
		Runnable send = new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(js);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			send.run();
		} else {
			new Handler(Looper.getMainLooper()).post(send);
		}
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}
}
