/*
 * Plays voice attachments, toggling playback for the same item and downloading the file first when
 * no local copy exists. FileVoice holds the item being loaded or played, and callback.onBackNotify
 * tells the owner each time that changes. After playback starts, voiceCheckHanlder re-checks every
 * second and clears FileVoice once talkVoice stops. Because the Handler is created with its
 * no-argument constructor, the object must be built on a thread that has a Looper.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class CrmVoiceUtil {
	
	private Context mContext;
	ScheduleTalkVoice talkVoice;
	BackNotifyCallBack callback;
	private FileModel FileVoice = null;
	public CrmVoiceUtil(Context context,ScheduleTalkVoice talkVoice,BackNotifyCallBack callback){
		this.mContext=context;
		this.talkVoice=talkVoice;
		this.callback=callback;
	}
	public void onclickRecordVoice(FileModel item,final CheckBox check_voice){
		
		// Only file type 2 is handled, and any other item is ignored.
		if (item == null || !(item.getFileType() + "").equals("2")) {
			return;
		}
		if(!SDCardUtil.checkSDCardState()){
			SDCardUtil.showSDCardError(mContext);
			return;
		}
		// Tapping the playing item again stops it, and the pending poll then clears FileVoice
		// within a second.
		if(talkVoice.isPlay()&&item.equals(FileVoice)){
			talkVoice.stopPlaying();
		}else{
			if(talkVoice.isPlay()){
				talkVoice.stopPlaying();
				voiceCheckHanlder.removeMessages(1);
			}
			final String downFromPath = item.getFilePath();
			// The file's existence is checked on this relative path, while playback prefixes
			// SDCARD to it.
			final String downToPath=HttpConstants.CHAT_VOICE_PATH_NOSDCARD+item.getFileKey();
			File f=new File(downToPath);
			if(f.exists()){
				if(check_voice != null){
					// Integer.valueOf throws NumberFormatException if the voice length is not
					// numeric.
					talkVoice.startPlaying(HttpConstants.SDCARD+downToPath,check_voice,Integer.valueOf(item.getVVLength()));
				}else{
					talkVoice.startPalying(mContext, HttpConstants.SDCARD+downToPath,Integer.valueOf(item.getVVLength()));
				}
				FileVoice=item;
				callback.onBackNotify();
				voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
			}else{
				downLoadFile(downFromPath, downToPath,item , check_voice);
			}
		}
	}
	
	public void downLoadFile(String url,final String filesavepath,final FileModel item,final CheckBox check_voice) {
		if(talkVoice!=null&&talkVoice.isPlay()){
			talkVoice.stopPlaying();
		}
		// FileVoice is set and the owner notified before the download starts, so the item is
		// marked as current while it loads.
		FileVoice=item;
		callback.onBackNotify();
		DownloadThread downHelper = new DownloadThread(mContext,SysApp.getApp().getUpdModel());
		downHelper.download("1035",url, filesavepath,
				new DownLoadThreadCallBack() {
					@Override
					public void onSuccess() {
						super.onSuccess();
						if(check_voice != null){
							talkVoice.startPlaying(HttpConstants.SDCARD+filesavepath,check_voice,Integer.valueOf(item.getVVLength()));
						}else{
							talkVoice.startPalying(mContext, HttpConstants.SDCARD+filesavepath,Integer.valueOf(item.getVVLength()));
						}
						// Success does not call onBackNotify again, since the item was already
						// announced before the download.
						FileVoice=item;
						voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
					}

					@Override
					public void onFail(String errMsg) {
						super.onFail(errMsg);
						Toast.makeText(SysApp.getApp(), "" + errMsg, Toast.LENGTH_SHORT).show();
						// Clearing FileVoice and notifying lets the owner drop the loading state
						// after a failed download.
						FileVoice=null;
						callback.onBackNotify();
					}

					
				});
	}
	
	// Polls once a second until playback ends, then clears the current voice
	Handler voiceCheckHanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 1:
				// The poll reschedules itself while playback continues and stops once talkVoice
				// reports it is not playing.
				if (talkVoice.isPlay()) {
					voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
				} else {
					FileVoice=null;
					callback.onBackNotify();
				}
				break;
			default:
				break;
			}
		};
	};
	public interface BackNotifyCallBack{
		public void onBackNotify();
	}

}
