/*
 * Plays one voice attachment on click, and a second click on the same item stops it. The static
 * playing field is shared by all instances and records which listener last started the shared
 * TalkVoice, so clicking another item while one plays stops the first and starts the new one. A
 * remote path with a file key plays from a local copy when one exists and is non-empty, or else
 * after a download succeeds; any other path plays straight away.
 */
package com.eltatro.oa.util.ui.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;

/**
 * Desc  语音附件点击监听器：点击播放，image 显示播放动画，time 显示倒计时；再点正在播放的一条则停止。
 * 有 fileKey 的网络语音先看本地缓存（voiceDown/fileKey），没有就下载后播放。
 */
public class VoiceClickListener implements View.OnClickListener {

	/** 正在播放的那一条 */
	private static VoiceClickListener playing;

	private Context context;
	private TalkVoice talkVoice;
	private String filePath;// 文件路径
	private String fileKey;// 文件key
	private ImageView image;
	private TextView time;
	private String voiceTime;// 语音时长（秒）
	private String type;

	public VoiceClickListener(Context context, TalkVoice talkVoice, String filePath, ImageView image,
			TextView time, String voiceTime, String type) {
		this(context, talkVoice, filePath, null, image, time, voiceTime, type);
	}

	public VoiceClickListener(Context context, TalkVoice talkVoice, String filePath, String fileKey,
			ImageView image, TextView time, String voiceTime, String type) {
		this.context = context;
		this.talkVoice = talkVoice;
		this.filePath = filePath;
		this.fileKey = fileKey;
		this.image = image;
		this.time = time;
		this.voiceTime = voiceTime;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// Whatever is playing is stopped first. The click ends there only when the playback
		// belongs to this listener; otherwise it falls through and starts this item.
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
			if (playing == this) {
				playing = null;
				return;
			}
		}
		if (filePath != null && filePath.startsWith("http") && fileKey != null) {
			final String local = HttpConstants.SAVE_MIC_PATH_TOSD + fileKey;
			File file = new File(local);
			if (file.isFile() && file.length() > 0) {
				play(local);
			} else {
				new YunFileHelper(context, SysApp.getApp().getUpdModel()).download("1000", filePath,
						HttpConstants.SAVE_MIC_PATH_DOWN + fileKey, new YunFileCallBack() {
							@Override
							public void onSuccess() {
								play(local);
							}

							@Override
							public void onFail(String msg) {
								T.showShort(context, msg + "");
							}
						});
			}
		} else {
			play(filePath);
		}
	}

	private void play(String path) {
		int seconds = 0;
		try {
			// Any parse failure, including a null voiceTime, leaves seconds at 0; for example " 12
			// " becomes 12.
			seconds = Integer.parseInt(voiceTime.trim());
		} catch (Exception e) {
		}
		playing = this;
		talkVoice.startPlaying(path, image, time, seconds, type);
	}
}
