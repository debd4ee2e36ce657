/*
 * Toggles playback of a schedule record's voice attachment, downloading the file first when no
 * cached copy exists. onclickRecordVoice stops the clip if the same record is tapped again.
 * Otherwise it stops any other clip and plays from the cache, or calls downLoadFile to fetch the
 * file and then play it. voiceItem holds the record being played, and each change is reported
 * through BackNotifyCallBack so the list can redraw. voiceCheckHanlder then polls once a second
 * and clears voiceItem when ScheduleTalkVoice stops. The no-argument Handler binds to the thread
 * that builds this object, which therefore needs a Looper.
 */
package com.eltatro.oa.ui.schedule.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;

public class RecordVoiceUtil {
	private Context mContext;
	private RecordModel voiceItem = null;
	BackNotifyCallBack callback;
	ScheduleTalkVoice talkVoice;

	public RecordVoiceUtil(Context context, ScheduleTalkVoice voice,
			BackNotifyCallBack backNotifyCallBack) {
		mContext = context;
		this.talkVoice = voice;
		this.callback = backNotifyCallBack;
	}

	/**
	 * Acts only for records whose file type is "2"; a missing SD card shows an error and plays
	 * nothing.
	 */
	public void onclickRecordVoice(RecordModel recordModel, CheckBox check_voice) {
		String currentDir = "";
		if (recordModel.getFile() != null
				&& new StringBuilder(
						String.valueOf(recordModel.getFile().getFileType()))
						.toString().equals("2")) {
			if (!SDCardUtil.checkSDCardState()) {
				SDCardUtil.showSDCardError(mContext);
			} else {
				// Tapping the record already playing only stops it. voiceItem is cleared later by
				// the poll, which sees isPlay turn false.
				if (talkVoice.isPlay() && recordModel.equals(voiceItem)) {
					talkVoice.stopPlaying();
				} else {
					if (talkVoice.isPlay()) {
						talkVoice.stopPlaying();
						// Removing the pending poll before a new clip starts keeps only one
						// one-second loop running.
						voiceCheckHanlder.removeMessages(1);
					}
					// With no local path, the cached copy is looked up by file key under
					// CHAT_VOICE_PATH_NOSDCARD, and the file is downloaded only when that copy is
					// absent.
					if (TextUtils.isEmpty(recordModel.getFile().locaPath)) {
						String downFromPath = recordModel.getFile()
								.getFilePath();
						String downToPath = currentDir = HttpConstants.CHAT_VOICE_PATH_NOSDCARD
								+ recordModel.getFile().getFileKey();
						File saveFile = new File(downToPath);
						if (saveFile.exists()) {
							// With a CheckBox, playback can drive its state; otherwise the
							// Context-based player is used.
							if (check_voice != null) {
								talkVoice.startPlaying(
										HttpConstants.SDCARD + currentDir,
										check_voice, recordModel.getFile()
												.getVVLength());
							} else {
								talkVoice.startPalying(mContext,
										HttpConstants.SDCARD + currentDir,
										recordModel.getFile().getVVLength());
							}
							voiceItem = recordModel;
							callback.onBackNotify();
							// Starts the poll that clears voiceItem when playback ends.
							voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
						} else {
							downLoadFile(downFromPath, downToPath, recordModel,
									check_voice);
						}
					} else {
						if (check_voice != null) {
							talkVoice.startPlaying(HttpConstants.SDCARD + currentDir,
									check_voice, recordModel.getFile()
											.getVVLength());
						} else {
							talkVoice.startPalying(mContext,
									HttpConstants.SDCARD + currentDir,
									recordModel.getFile().getVVLength());
						}
						voiceItem = recordModel;
						callback.onBackNotify();
						voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
					}

				}
			}
		}
	}

	// Polls every second until playback ends, then clears the playing item
	Handler voiceCheckHanlder = new Handler() {
		// A tick re-arms itself only while audio plays. The first tick after playback stops clears
		// voiceItem and notifies once.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (talkVoice.isPlay()) {
					voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
				} else {
					voiceItem = null;
					callback.onBackNotify();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stops any playback and marks the item as current before downloading, so the row shows as
	 * active while the file is fetched.
	 */
	public void downLoadFile(final String fromUrl, final String savePath,
			final RecordModel item, final CheckBox check_voice) {
		if (talkVoice != null) {
			if (talkVoice.isPlay()) {
				talkVoice.stopPlaying();
			}
		}
		voiceItem = item;
		callback.onBackNotify();
		YunFileHelper downHelper = new YunFileHelper(mContext,
				SysApp.getApp().getUpdModel());

		downHelper.download("1035", fromUrl, savePath, new YunFileCallBack() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				// 播放
				if (check_voice != null) {
					talkVoice.startPlaying(HttpConstants.SDCARD + savePath,
							check_voice, item.getFile().getVVLength());
				} else {
					talkVoice.startPalying(mContext, HttpConstants.SDCARD
							+ savePath, item.getFile().getVVLength());
				}
				// Unlike the cached path, no notify is sent here, because voiceItem already points
				// to this item from before the download.
				voiceItem = item;
				voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
			}

			@Override
			public void onFail(String msg) {
				super.onFail(msg);
				Toast.makeText(SysApp.getApp(), msg + "", Toast.LENGTH_SHORT)
						.show();
				// On failure the item is cleared and the list is notified, so the row returns to
				// idle.
				voiceItem = null;
				callback.onBackNotify();
			}
		});
	}

	/**
	 * Called whenever the playing item changes, so the UI can refresh its play state.
	 */
	public interface BackNotifyCallBack {
		public void onBackNotify();
	}
}
