// Stand-in for Cordova's old (2.x) plugin manager and JS bridge (org.apache.cordova.api
// PluginManager with ExposedJsApi; not served by any registry). The hosting screen makes one per
// web view, adds its plugins by service name and exposes it to the page:
//   pm = new PluginManager(webView, cordovaInterface);
//   pm.addService("Window", new Window()); ...
//   webView.addJavascriptInterface(pm, "_cordovaNative");
// The page calls _cordovaNative.exec(service, action, callbackId, JSON.stringify(args)); the
// plugin runs on the main thread and its CallbackContext sends the result back to the page. An
// unknown service answers CLASS_NOT_FOUND_EXCEPTION, an action the plugin refuses INVALID_ACTION,
// arguments that are not a JSON array JSON_EXCEPTION.
package org.apache.cordova.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

public class PluginManager {

	private final WebView webView;
	private final CordovaInterface cordova;
	private final HashMap<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	public PluginManager(WebView webView, CordovaInterface cordova) {
		this.webView = webView;
		this.cordova = cordova;
	}

	/**
	 * Takes a live plugin and initializes it at once; Cordova's addService takes a class name and
	 * creates the plugin on first exec.
	 */
	public void addService(String service, CordovaPlugin plugin) {
		plugin.initialize(cordova, webView);
		plugins.put(service, plugin);
	}

	@JavascriptInterface
	public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				CallbackContext callbackContext = new CallbackContext(callbackId, webView);
				CordovaPlugin plugin = plugins.get(service);
				if (plugin == null) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
					return;
				}
				try {
					JSONArray args = new JSONArray(rawArgs == null ? "[]" : rawArgs);
					if (!plugin.execute(action, args, callbackContext)) {
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
					}
				} catch (JSONException e) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
				}
			}
		};
		// Runs the plugin on the main thread, while Cordova calls execute on the WebCore thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run.run();
		} else {
			new Handler(Looper.getMainLooper()).post(run);
		}
	}
}
