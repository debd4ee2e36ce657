/*
 * Shares text to WeChat, Moments, QQ or QZone through ShareSDK platforms. Each public method turns
 * its input into a title and a text, then calls share. share looks up the platform by name,
 * falling back to WeChat for Moments and to QQ for QZone. It then builds text-only share params
 * and reports error, completion or cancel with a toast. The Activity passed in serves the platform
 * lookup, the app-name string and every toast.
 */
package com.eltatro.oa.util.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 把文件/图片分享到微信、朋友圈、QQ、QQ空间（通过 ShareSDK 的平台）。
 * 分享内容为标题加文件名和地址；失败、取消、成功都提示。
 */
public class ShareUtil {

	/** ShareSDK 中朋友圈、QQ空间的平台名 */
	private static final String WECHAT_MOMENTS = "WechatMoments";
	private static final String QZONE = "QZone";

	private Activity mActivity;

	public ShareUtil(Activity activity) {
		this.mActivity = activity;
	}

	/** 图片分享给微信好友 */
	public void shareWechat(FileModels fileModels, String url) {
		share(Wechat.NAME, name(fileModels), url);
	}

	/** 图片分享到朋友圈 */
	public void shareWechat_Momentpic(FileModels fileModels, String url) {
		share(WECHAT_MOMENTS, name(fileModels), url);
	}

	/** 文件分享到微信：isMoment 为 true 时分享到朋友圈，否则给好友 */
	public void shareWechatFile(FileModels fileModels, boolean isMoment, String url) {
		share(isMoment ? WECHAT_MOMENTS : Wechat.NAME, name(fileModels), url);
	}

	/** 图片分享到QQ */
	public void shareQQPic(FileModels fileModels, String url) {
		share(QQ.NAME, name(fileModels), url);
	}

	/** 文件分享到QQ */
	public void shareQQFile(FileModels fileModels, String url) {
		share(QQ.NAME, name(fileModels), url);
	}

	/** 分享到QQ空间：标题、摘要、链接、图片地址 */
	public void shareToQzone(String title, String summary, String targetUrl, ArrayList<String> imageUrls) {
		// Builds the text as the summary, then the link, then each image address that differs from
		// the link, all separated by spaces; summary "Hi", link "u" and images ["u","p"] give "Hi
		// u p".
		StringBuilder text = new StringBuilder(summary == null ? "" : summary);
		if (targetUrl != null) {
			text.append(" ").append(targetUrl);
		}
		if (imageUrls != null) {
			for (String img : imageUrls) {
				if (img != null && !img.equals(targetUrl)) {
					text.append(" ").append(img);
				}
			}
		}
		share(QZONE, title, text.toString());
	}

	/** 平台界面返回的结果（ShareSDK 平台自己处理，这里不需要转交） */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Returns the alias file name or "", so a null model or null name still yields a title of just
	 * the app name.
	 */
	private static String name(FileModels fileModels) {
		if (fileModels == null) {
			return "";
		}
		String name = fileModels.getAliasfilename();
		return name == null ? "" : name;
	}

	private void share(String platformName, String title, String text) {
		Platform platform = ShareSDK.getPlatform(mActivity, platformName);
		// Moments and QZone fall back to the WeChat and QQ platforms when ShareSDK returns nothing
		// under their own names; any other missing platform ends with a toast and no share.
		if (platform == null && WECHAT_MOMENTS.equals(platformName)) {
			platform = ShareSDK.getPlatform(mActivity, Wechat.NAME);
		} else if (platform == null && QZONE.equals(platformName)) {
			platform = ShareSDK.getPlatform(mActivity, QQ.NAME);
		}
		if (platform == null) {
			toast("暂不支持该分享");
			return;
		}
		toast("正在开启，请稍等");
		Platform.ShareParams sp = new Platform.ShareParams();
		// The title is the app name alone when title is null or empty, otherwise the app name, a
		// full-width colon and the title, e.g. "<app name>：report.pdf".
		sp.setTitle(mActivity.getString(R.string.oa_app_name) + (title == null || title.length() == 0 ? "" : "：" + title));
		sp.setText(text == null ? "" : text);
		sp.setShareType(Platform.SHARE_TEXT);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform p, int action, Throwable throwable) {
				toast("分享失败");
			}

			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
				toast("分享成功");
			}

			@Override
			public void onCancel(Platform p, int action) {
				toast("取消分享");
			}
		});
		platform.share(sp);
	}

	/**
	 * Posts the toast to the UI thread, so it can be called from the listener callbacks whatever
	 * thread they arrive on.
	 */
	private void toast(final String msg) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
