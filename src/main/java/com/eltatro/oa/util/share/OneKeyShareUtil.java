/*
 * Shares a text through ShareSDK, either through the one-key share panel or straight to QQ or
 * WeChat. Each path uses the same fixed title. The constructor's context is used for string
 * resources, toasts and platform lookup. It also turns a file URL into its file key by removing
 * the host prefix.
 */
package com.eltatro.oa.util.share;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eltatro.oa.R;

import java.util.HashMap;

public class OneKeyShareUtil {
	private Context mContext;

	public OneKeyShareUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * 显示一键分享
	 * 
	 * @param sto2
	 */
	public void showOnekeyshare(String sto2) {
		// 初始化一键分享参数
		OnekeyShare oks = new OnekeyShare();
		// 初始化通知图标
		oks.setNotification(R.drawable.oa_logo,
				mContext.getString(R.string.oa_app_name));
		// Only the text changes per call; the title, links and site name are the same for every
		// share.
		oks.setText(sto2);
		oks.setTitle("慧通协同");
		oks.setTitleUrl("http://share.example");
		oks.setUrl("http://share.example");
		oks.setSite(mContext.getString(R.string.oa_app_name));
		oks.setSiteUrl("http://share.example");

		// 调用Show方法展现一键分享界面
		oks.show(mContext);

	}

	/** 根据地址得到key,这里只有头像可以分享的地址 */
	public String getFileKeyByImgUrl(String imgurl) {
		if (imgurl != null) {
			imgurl = imgurl.replace("http://files.example/", "");
		} else {
			imgurl = "";
		}
		return imgurl;
	}
	
	public void showQQ(String sto2) {
		Toast.makeText(mContext, "正在开启，请稍等", Toast.LENGTH_SHORT).show();
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("慧通协同");// 分享使用的标题
		sp.setText(sto2);
		// The listener is attached before share() is called, so its callbacks cover this share.
		Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {

			// Only errors are reported to the user; completion and cancel do nothing.
			@Override
			public void onError(Platform arg0, int arg1, Throwable throwable) {
				Toast.makeText(mContext, "qq分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
        // 执行分享
		qq.share(sp);
		
	}
	
	public void showWeChat(String sto2) {
		Toast.makeText(mContext, "正在开启，请稍等", Toast.LENGTH_SHORT).show();
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle("慧通协同");// 分享使用的标题
		sp.setText(sto2);
		// SHARE_TEXT sends only the text and title, with no link or image.
		sp.setShareType(Platform.SHARE_TEXT);
		Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable throwable) {
				Toast.makeText(mContext, "微信分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
        // 执行分享
		wechat.share(sp);

	}
}
