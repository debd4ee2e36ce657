// Stand-in for Cordova's old (2.x) org.apache.cordova.api.CordovaPlugin (not served by any
// registry): base of the app's plugins. PluginManager.addService sets cordova and webView.
package org.apache.cordova.api;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

	public CordovaInterface cordova;
	public WebView webView;

	public void initialize(CordovaInterface cordova, WebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/** 返回 false 表示不认识该 action */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
