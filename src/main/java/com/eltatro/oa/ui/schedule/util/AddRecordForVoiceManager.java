/*
 * Uploads a voice record's local file to file storage, then posts it as a type-2 schedule record
 * and reports the outcome through one listener. sendMessage checks that the file exists and
 * uploads it with YunFileHelper. It copies the returned FileModel into a FileModels and hands that
 * to http_send_msg, which calls HttpAllRequst.http_send_voice_msg with request code 391. The
 * HttpHandler built in the constructor receives that 391 reply and calls the listener with success
 * or the server error. Set the listener before sendMessage, or results are not reported.
 */
package com.eltatro.oa.ui.schedule.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.schedule.RecordAddModel;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.File;

public class AddRecordForVoiceManager {
    private Context mContext;
    public HttpHandler httpHandler;
    private LoginComModel userModel;
    private AddRecordManagerLisnter lis;

	public AddRecordForVoiceManager(Context mContext, LoginComModel userModel) {
		this.userModel = userModel;
		this.mContext = mContext;
		initHattphandler();
	}

	
	/**
	 * dataDay is sent as the ScheduleDate. For a type-2 item whose locaPath file is missing, the
	 * listener gets false at once and no upload starts.
	 */
	public void sendMessage(final RecordAddModel item, final String dataDay) {
		String filePath = null;
		// String.valueOf turns the type into text so it can be compared with "2", the voice case
		// sent by http_send_voice_msg.
		if (new StringBuilder(String.valueOf(item.getFile().getFileType()))
				.toString().equals("2")) {
			filePath = item.getFile().locaPath;
			File uploadFile = new File(filePath);
			if(!uploadFile.exists()){
				if(lis!=null){
					lis.onCallBack(item, "发送失败，未找到语音文件", false);
				}
				return;
			}
		}
		// Copied into a final local so the anonymous upload callback can read it when it builds
		// the extension.
		final String path = filePath;
		YunFileHelper updHelper = new YunFileHelper(mContext,
				SysApp.getApp().getUpdModel());
		updHelper.upload("true", "1035", filePath,
				new YunFileCallBack() {
					@Override
					public void onStart(long totalSize) {
					}

					@Override
					public void onSuccess(FileModel fileInfo) {
						super.onSuccess(fileInfo);
						FileModels fModel = new FileModels();
						fModel.setFilekey(fileInfo.getFileKey());
						fModel.setFilelength(fileInfo.getSize() + "");
						fModel.setFiletype(fileInfo.getType());
						fModel.setMd5(fileInfo.getMd5());
						// Type "1" expects fileExInfo in the form width*height; "640*480" gives
						// width "640" and height "480".
						if ("1".equals(fModel.getFiletype())) {
							String imgRule = fileInfo.getFileExInfo();
							Log.d("imgRule》》》》:", imgRule + "");
							String width = imgRule.substring(0,
									imgRule.indexOf("*"));
							String height = imgRule.substring(
									imgRule.indexOf("*") + 1, imgRule.length());
							fModel.setImagewidth(width);
							fModel.setImageheight(height);
							fModel.setThumbnailfilepath(fileInfo
									.getThumbImgUrl());
							Log.d("width》》》》:", width + "");
							Log.d("height》》》》:", height + "");
							fModel.setAliasfilename(System.currentTimeMillis() + ".jpg");
							fModel.setExtensionname(".jpg");
						} else if ("3".equals(fModel.getFiletype())
								|| "4".equals(fModel.getFiletype())) {
							// The extension is normalised to exactly one leading dot, so both
							// "mp4" and ".mp4" become ".mp4". The alias is the current millis
							// followed by that extension.
							String extension = FileUtility
									.getExtensionName(path);
							extension = "."
									+ extension.replace(".", "");
							fModel.setAliasfilename(System.currentTimeMillis()
									+ extension);
							fModel.setExtensionname(extension);
						} else if ("2".equals(fModel.getFiletype())) {
							// For voice, fileExInfo is stored as the voice length, and the alias
							// gets the ".amr" extension.
							fModel.setVoicelength(fileInfo.getFileExInfo());
							fModel.setAliasfilename(System.currentTimeMillis()
									+ ".amr");
							fModel.setExtensionname(".amr");
						}
						
						// Runs only after a successful upload, so the record is never posted
						// without a file key.
						http_send_msg(fModel, item, dataDay);
					}

					@Override
					public void onFail(String msg) {
						super.onFail(msg);
						// The toast shows the upload's own message, but the listener always gets
						// the fixed "voice file not found" text, whatever the cause.
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
						if(lis!=null){
							lis.onCallBack(item, "发送失败，未找到语音文件", false);
						}
						L.d("文件上传失败~");
					}
				});
	}
	
	
	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setAddRecordManagerLisnter(AddRecordManagerLisnter lisnter){
		lis = lisnter;
	}

	/**
	 * Re-checks the type, so only type-2 items produce a request; for any other type nothing is
	 * posted.
	 */
	private void http_send_msg(FileModels fileModel, RecordAddModel item, String dataDay) {

		if (new StringBuilder(String.valueOf(item.getFile().getFileType()))
				.toString().equals("2")) {
			HttpAllRequst.http_send_voice_msg(fileModel, item, dataDay, httpHandler);
		}
	}
	
	private void initHattphandler() {
		httpHandler = new HttpHandler(mContext) {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);

				// A reply counts as success only when the error is empty and the result is
				// non-null. msg.obj is cast back to the RecordAddModel so the listener knows which
				// item finished.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					// --------------点击发送现场----------
					case 391:
						RecordAddModel item = (RecordAddModel) msg.obj;
						if(lis!=null){
							lis.onCallBack(item,"", true);
						}
						break;
					}
				} else {
					// Failed replies for other request codes are ignored.
					switch (msg.arg1) {
					// -------------点击发送现场----------
					case 391:
						RecordAddModel item = (RecordAddModel) msg.obj;
						if(lis!=null){
							lis.onCallBack(item,error, false);
						}
						break;

					default:
						break;
					}
				}
			}

		};

	}
	/**
	 * error is empty on success; on failure it holds the server or upload message.
	 */
	public interface AddRecordManagerLisnter{
		public void onCallBack(RecordAddModel item, String error, boolean isSuccess);
	}
}
