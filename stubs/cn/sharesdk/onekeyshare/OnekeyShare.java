// Stand-in for ShareSDK's OnekeyShare panel (not served by any registry). show() records the
// request (platform "OnekeyShare") and closes at once, as the panel does when the user, on a
// device without any of the share apps, backs out of it.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	/**
	 * No menu is shown here, unlike OnekeyShare, which opens its share panel; this only records
	 * the parameters.
	 */
	public void show(Context context) {
		ShareSDK.record("OnekeyShare", params);
	}
}
