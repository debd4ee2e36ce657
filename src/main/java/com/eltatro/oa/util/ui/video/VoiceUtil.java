/*
 * Plays voice attachments one FileModel at a time through a ScheduleTalkVoice, downloading the
 * file first when it is not on disk. onclickRecordVoice toggles: tapping the playing item stops
 * it, and tapping another stops the current one and plays or downloads the new one. voiceItem
 * holds the item being played or fetched, and the callback is told when it changes. Once playback
 * starts, voiceCheckHanlder polls every second and clears voiceItem after playback has stopped.
 */
package com.eltatro.oa.util.ui.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;

/**
 * 播放Voice通用处理
 */
public class VoiceUtil {
	
	ScheduleTalkVoice talkVoice;

	/**
	 * Null when nothing is playing or downloading; compared with equals to detect a tap on the
	 * item already playing.
	 */
	private FileModel voiceItem = null;

	public interface BackNotifyCallBack{
		public void onBackNotify();
	}
	
	BackNotifyCallBack callback;
	
	public VoiceUtil(Context _mContext, ScheduleTalkVoice _talkVoice,BackNotifyCallBack _callback){
		this.mContext = _mContext;
		this.talkVoice = _talkVoice;
		this.callback = _callback;
	}
	
	private Context mContext;

	public void onclickRecordVoice(final FileModel voiceModel, CheckBox _check_voice) {
		String downToPath = "";
		// String concatenation lets the check work whatever type getFileType returns; only type
		// "2" is handled and anything else is ignored.
		if (voiceModel != null && ("" + voiceModel.getFileType()).equals("2")) {// 文件类型
			if (!SDCardUtil.checkSDCardState()) {
				SDCardUtil.showSDCardError(mContext);
			} else {
				if (this.talkVoice.isPlay() && voiceModel.equals(this.voiceItem)) {// 播放和item相同
					// The pending poll message is not removed here, so within a second it finds
					// playback stopped, clears voiceItem and notifies the callback.
					this.talkVoice.stopPlaying();
				} else {
					if (this.talkVoice.isPlay()) {// 播放其他需要停
						this.talkVoice.stopPlaying();
						// Removing the old poll keeps a single check chain running once the new
						// item starts.
						this.voiceCheckHanlder.removeMessages(1);
					}
					if (TextUtils.isEmpty(voiceModel.locaPath)) {
						String downFromPath = voiceModel.getFilePath();
						// The cache file is named by the file key, so a voice downloaded once is
						// played from disk on later taps.
						downToPath = HttpConstants.CHAT_VOICE_PATH_NOSDCARD + voiceModel.getFileKey();
						File saveFile = new File(downToPath);
						if (saveFile.exists()) {
							if (_check_voice != null) {
								this.talkVoice.startPlaying(HttpConstants.SDCARD + downToPath,
										_check_voice, vvLength(voiceModel));
							} else {
								this.talkVoice.startPalying(mContext, HttpConstants.SDCARD
										+ downToPath, vvLength(voiceModel));
							}

							this.voiceItem = voiceModel;
							
							if(this.callback!=null){
								this.callback.onBackNotify();
							}

							this.voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);// 播放完毕通知
						} else {
							downLoadFile(downFromPath, downToPath, voiceModel, _check_voice);

						}
					} else {
						if (_check_voice != null) {
							this.talkVoice.startPlaying(HttpConstants.SDCARD + downToPath,
									_check_voice, vvLength(voiceModel));
						} else {
							this.talkVoice.startPalying(mContext, HttpConstants.SDCARD + downToPath,
									vvLength(voiceModel));
						}

						this.voiceItem = voiceModel;
						
						if(this.callback!=null){
							this.callback.onBackNotify();
						}

						this.voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);// 播放完毕通知
					}
				}

			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * constructing VoiceUtil, which must have one.
	 */
	Handler voiceCheckHanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:// 音频
				if (VoiceUtil.this.talkVoice.isPlay()) {
					// Re-posts itself every 1000 ms while playback continues.
					VoiceUtil.this.voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
				} else {
					VoiceUtil.this.voiceItem = null;
					
					if(VoiceUtil.this.callback!=null){
						VoiceUtil.this.callback.onBackNotify();
					}
					
				}
				
				break;
				
			}
		};
	};
	
	public void downLoadFile(String fromUrl, final String savePath, final FileModel item,
			final CheckBox _check_voice) {
		if (this.talkVoice != null && this.talkVoice.isPlay()) { // 停止播放
			this.talkVoice.stopPlaying();
		}
		// Set before the download starts, so listeners see this item as current while it is
		// fetched.
		this.voiceItem = item;
		
		if(this.callback!=null){
			this.callback.onBackNotify();
		}
		
		DownloadThread downHelper = new DownloadThread(mContext,SysApp.getApp().getUpdModel());
		downHelper.download("1035", fromUrl, savePath, new DownLoadThreadCallBack() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				
				// Success does not call the callback directly; the poll started below notifies it
				// once playback ends.
				if (_check_voice != null) {
					VoiceUtil.this.talkVoice.startPlaying(HttpConstants.SDCARD + savePath, _check_voice, vvLength(item));
				} else {
					VoiceUtil.this.talkVoice.startPalying(VoiceUtil.this.mContext, HttpConstants.SDCARD + savePath, vvLength(item));
				}

				VoiceUtil.this.voiceItem = item;
				VoiceUtil.this.voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000); // 播放完毕通知

			}

			@Override
			public void onFail(String msg) {
				super.onFail(msg);

				// Concatenation turns a null message into the text null.
				Toast.makeText(SysApp.getApp(), "" + msg, Toast.LENGTH_SHORT).show();
				
				VoiceUtil.this.voiceItem = null;
				if(VoiceUtil.this.callback!=null){
					VoiceUtil.this.callback.onBackNotify();
				}

			}

		});

	}

	/** 语音时长（秒）；FileModel 中是字符串，取不到时为 0 */
	private static int vvLength(FileModel model) {
		try {
			// For example " 15 " trims to 15; a null or non-numeric length throws and is caught.
			return Integer.parseInt(model.getVVLength().trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
