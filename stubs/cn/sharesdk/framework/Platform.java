// Stand-in for ShareSDK's Platform (not served by any registry): a share target. share() records
// the request and, as on a device without the platform's app, calls onError (on the main thread)
// with a "<Name>ClientNotExistException".
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}

	private final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public Context getContext() {
		return context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * This never carries out the share and never calls onComplete or onCancel, unlike ShareSDK,
	 * which hands the share to the platform's app when that app is installed.
	 */
	public void share(ShareParams params) {
		ShareSDK.record(getName(), params.toMap());
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onError(Platform.this, ACTION_SHARE, new Throwable(getName() + "ClientNotExistException"));
				}
			});
		}
	}
}
