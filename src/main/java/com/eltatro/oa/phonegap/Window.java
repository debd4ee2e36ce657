/*
 * Routes page-control calls from the web layer, by action name, to the hosting
 * PhonegapWebViewActivity (the web view's context), to DataManager, or to newly started
 * activities. Each call sends one plugin result: OK with a Gson-serialized value for getters and
 * an empty string otherwise, or ERROR when any step throws. Opening pages goes through open, which
 * picks a launch path by URL scheme and resolves relative links with WebUtil.getAbsoluteUrl.
 */
package com.eltatro.oa.phonegap;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eltatro.oa.phonegap.model.Head;
import com.eltatro.oa.phonegap.util.WebUtil;
import com.eltatro.oa.util.app.GsonUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 页面相关操作类
 */
public class Window extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Stays true unless an exception is caught, so an unknown action still gets an empty OK
		// result.
		boolean result = true;
		PluginResult.Status status = PluginResult.Status.OK;
		try {
			String arg_object = "";
			if (action.equals("getName")) {
				PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
				arg_object = GsonUtil.getGson().toJson(act.getCurrAcitivityName());// 获取窗口名称
			} else if(action.equals("getURL")){
				// Gson turns the URL into a quoted JSON string, or "null" when there is none.
				arg_object = GsonUtil.getGson().toJson(webView.getUrl());// 获取窗口地址
			} else if (action.equals("open")) {// 打开新窗口
				// A missing argument index makes getString throw, and the call reports ERROR.
				String url = args.getString(0);
				String target = args.getString(1);
				String flagname = args.getString(2);
				this.open(url, target, flagname);
			} else if (action.equals("setTitle")) {// 设置页面标题
				String title = args.getString(0);
				PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
				act.setTitle(title);
			} else if (action.equals("setHeader")) {
				String headstr = args.getString(0);
				Head head = GsonUtil.getHead(headstr);
				PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
				act.setHead(head);
			} else if (action.equals("hideIcon")) {// 隐藏图标
				String name = args.getString(0);
				PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
				act.hideIcon(name);
			} else if (action.equals("showIcon")) {
				String name = args.getString(0);
				PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
				act.showIcon(name);
			} else if (action.equals("goBack")) {
				String delta = null;
				// isNull is also true when no argument was passed. That case and the text "null"
				// finish the current activity. Any other value goes to DataManager.goBack, and
				// non-numeric text throws and becomes ERROR.
				if(!args.isNull(0))
				{
					delta = args.getString(0);
				}
				if(!TextUtils.isEmpty(delta) && !delta.equals("null"))
				{
					DataManager.goBack(Integer.valueOf(delta));
				}else
				{
					PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
					act.finish();
				}
				
			}

			else if (action.equals("refresh")) {
				String url = args.getString(0);
				PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
				act.refresh(url);
			} else if (action.equals("close")) {
				int length = args.getInt(0);
				String page = args.getString(1);
				DataManager.close(length, page);
			} else if (action.equals("getHistory")) {
				ArrayList<String> nameList = new ArrayList<String>();
				// The bound size() - 1 leaves out the last entry: a history of three names returns
				// indices 0 and 1, and an empty history returns an empty list.
				for (int i = 0; i < DataManager.getHistory().size() - 1; i++) {
					nameList.add(DataManager.getHistory().get(i));
				}
				arg_object = GsonUtil.getGson().toJson(nameList);
			}
			else if(action.equals("hideKeyboard")) //关闭键盘
			{
				this.hidekeyboard();
			}
			callbackContext.sendPluginResult(new PluginResult(status, arg_object));

		} catch (Exception e) {
			result = false;
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
		return result;
	}
	
	/**
	 * Exceptions are swallowed here, so hideKeyboard always reports OK.
	 */
	private void hidekeyboard()
	{
		try {
			PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
			act.hideKeyboard();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only an empty target or "_blank" opens inside the app, and there an empty url does nothing.
	 * Any other target hands the url to the system via ACTION_VIEW.
	 */
	private void open(String url, String target, String flagname) {
		if (TextUtils.isEmpty(target) || "_blank".equals(target)) {
			PhonegapWebViewActivity act = (PhonegapWebViewActivity) webView.getContext();
			String baseUrl;
			// The new shell URL carries api=true when the current activity reports it.
			if(act.getIsApiTrue())
			{
				baseUrl = "file:///android_asset/www/index.html?api=true&url=";
			}else
			{
				baseUrl = "file:///android_asset/www/index.html?url=";
			}
			if(!TextUtils.isEmpty(url))
			{
				if (url.startsWith("app:")) {// 如果是以app开头表示要跳入本程序的某一个activity
					startAppActivity(url);
				} else if (url.startsWith("base:")) {
					String newurl = url.replace("base://www", "file:///android_asset/www");
					Intent intent_open = new Intent(webView.getContext(), PhonegapWebViewActivity.class);
					intent_open.putExtra("url", newurl);
					intent_open.putExtra("flagname", flagname);
					webView.getContext().startActivity(intent_open);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {// 如果是以http开头的表示打开网页
					Intent intent_open = new Intent(webView.getContext(), PhonegapWebViewActivity.class);
					String newurl = baseUrl + URLEncoder.encode(url);
					intent_open.putExtra("url", newurl);
					intent_open.putExtra("flagname", flagname);
					webView.getContext().startActivity(intent_open);
				}else if (url.startsWith("file:"))
				{
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					webView.getContext().startActivity(intent);
				}else {
					Intent intent_open = new Intent(webView.getContext(), PhonegapWebViewActivity.class);
					intent_open.putExtra("flagname", flagname);
					// The link is resolved against the current page. Only results starting with
					// http: are wrapped in the shell page, and all others are passed as is.
					String oldUrl = webView.getUrl();
					String urlPaht = WebUtil.getAbsoluteUrl(oldUrl, url);
					if(urlPaht.startsWith("http:"))
					{
						urlPaht = URLEncoder.encode(urlPaht);
						urlPaht = baseUrl + urlPaht;
					}
					intent_open.putExtra("url", urlPaht);
					webView.getContext().startActivity(intent_open);
				}
			}
		} else {// 其他目标交给系统打开
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			webView.getContext().startActivity(intent);
		}
	}
	

	private void startAppActivity(String url) {
		String newUrl = url.replace("app://", "");
		int index = newUrl.indexOf("/");
		String activityname = newUrl.substring(0, index);
		String param = null;
		String[] dataparams = newUrl.split("\\?");
		if (dataparams.length > 1) {
			param = dataparams[1];
		}
		String[] paramitems = null;
		if (param != null) {
			paramitems = param.split("&");
		}
		Intent intent_open = new Intent();
		if (paramitems != null) {
			for (String item : paramitems) {
				String[] params = item.split("=");
				if (params.length > 1) {
					String value = URLDecoder.decode(params[1]);
					intent_open.putExtra(params[0], value);
				}
			}
		}
		intent_open.setClassName("com.eltatro.oa", activityname);
		webView.getContext().startActivity(intent_open);
	}

}
