/*
 * Lets JavaScript read and write string settings through BaseAppStore using the application
 * context. getSession returns the "userInfo" setting, while setData, getData and removeData act on
 * the key in args[0]. removeData stores an empty string rather than deleting the key. Every call,
 * including an unrecognised action, answers OK with dataResult, which is filled only by the reads.
 */
package com.eltatro.oa.phonegap;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.SysApp;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class Global extends CordovaPlugin{
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result=true;
        PluginResult.Status status = PluginResult.Status.OK;
		try {
			// Reads default to "", so a missing key and a removed one look the same to JavaScript.
			String dataResult = "";
			if (action.equals("getSession")) {
				dataResult=BaseAppStore.getSettingValue(SysApp.getApp(), "userInfo", "");
               
			} else if (action.equals("setData")) {
				String key=args.getString(0);
				String value=args.getString(1);
				BaseAppStore.putSettingValue(SysApp.getApp(), key, value);
			} else if (action.equals("getData")) {
				String key=args.getString(0);
				dataResult=BaseAppStore.getSettingValue(SysApp.getApp(), key, "");
			}else if (action.equals("removeData")) {
				String key=args.getString(0);
				BaseAppStore.putSettingValue(SysApp.getApp(), key, "");
			} 

			callbackContext.sendPluginResult(new PluginResult(status, dataResult));
		} catch (JSONException e) {
			// A missing argument makes getString throw; the caller gets JSON_EXCEPTION and execute
			// returns false.
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
			result=false;
		}
		return result;
		
	}

}
