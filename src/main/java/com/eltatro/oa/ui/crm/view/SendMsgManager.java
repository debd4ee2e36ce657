/*
 * Uploads a chat message's local attachment and then posts a send request for it, either to one
 * user or to one group, as set by the type given to the constructor. sendMessage checks by type
 * code that the local file exists, compresses images into the chat image directory first, and
 * uploads through DownloadThread. Its success callback builds a FileModels record and passes it to
 * http_send_msg, which picks one of six request codes from the chat type and the file type. Each
 * request puts the message item in its params under params_obj. The shared httpHandler casts
 * msg.obj back to an ImMsgLogModel and reports success or failure to the single registered
 * listener.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.task.FileTool;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.ImFileModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SendMsgManager {
	private Context mContext;
	/**
	 * Target of the send: sent as ToSendEntUserId in a single chat and as GroupId in a group chat.
	 */
	private String id="";
	/**
	 * Created once by the constructor and shared by all six send requests, whose results arrive in
	 * its handleMessage.
	 */
	public HttpHandler httpHandler;
	private LoginComModel userModel;

	public static final int type_chat = 2;	
	//发送类型 1为 群聊 2为 单聊
	public static final int type_group = 1;
	/**
	 * Replaced by the constructor argument; a value other than type_chat or type_group makes
	 * http_send_msg send nothing.
	 */
	private int type = type_chat;

	public SendMsgManager(Context mContext, LoginComModel userModel, String id,int type) {
		this.userModel = userModel;
		this.mContext = mContext;
		this.id = id;
		this.type=type;
		// Runs in the constructor so that httpHandler exists before any upload can finish and
		// start a send.
		initHattphandler();
	}


	/**
	 * Optional; every report path checks it for null, so with no listener the results are not
	 * reported.
	 */
	private SendMsgManagerLisnter lis;

	/**
	 * Returns as soon as the upload starts, and the outcome arrives later through the listener.
	 * Each missing-file case reports failure with a type-specific message and returns before any
	 * upload.
	 */
	public void sendMessage(final ImMsgLogModel item) {
		String filePath = null;
		if(item.getImFileModel().getFileType().equals("2")){// 语音
			filePath = item.getImFileModel().locaPath;
			File file = new File(filePath);
			if (!file.exists()) {
				if (lis != null) {
					lis.onCallBack(item,"发送失败，未找到语音文件", false);
				}
				return;
			}
		}else if(item.getImFileModel().getFileType().equals("3")||item.getImFileModel().getFileType().equals("4")){// 普通文件
			filePath = item.getImFileModel().locaPath;
			File file = new File(filePath);
			if (!file.exists()) {
				if (lis != null) {
					lis.onCallBack(item,"发送失败，未找到文件", false);
				}
				return;
			}
		}else if(item.getImFileModel().getFileType().equals("1")){// 图片
			filePath = item.getImFileModel().locaPath;
			File file = new File(filePath);
			if (!file.exists()) {
				if (lis != null) {
					lis.onCallBack(item,"发送图片失败，未找到文件", false);
				}
				return;
			}
			// The image is compressed into the chat image directory under the same file name, so
			// /x/photo.jpg becomes chat_Image_PATH + photo.jpg. The existence check that follows
			// treats a failed compression as a missing file.
			String outPath = HttpConstants.chat_Image_PATH + FileUtils.getFileName(filePath);
			File file2 = new File(outPath);
			FileTool.pic_compress_small800(file, file2);
			if(!file2.exists()){
				if (lis != null) {
					lis.onCallBack(item,"发送图片失败，未找到文件", false);
				}
				return;
			}
			filePath = file2.getPath();
			// Points the item's local path at the compressed copy, so later reads such as the
			// file-length fallback in buildParams see that copy.
			item.getImFileModel().locaPath = filePath;
		}

		// A final copy of the path, so the anonymous callback can read it when it looks up the
		// file extension.
		final String uploadPath = filePath;
		DownloadThread updHelper = new DownloadThread(mContext,
				SysApp.getApp().getUpdModel());
		updHelper.upload("true", "1035", filePath, new DownLoadThreadCallBack() {

			@Override
			public void onStart(long size) {
			}


			@Override
			public void onSuccess(FileModel fileModel) {
				super.onSuccess(fileModel);
				
				FileModels fModel = new FileModels();
				 FileModel model=fileModel;
				 fModel.setFilekey(model.getFileKey());
				 fModel.setFilelength(model.getSize()+"");
				 fModel.setFiletype(model.getType());
				 fModel.setMd5(model.getMd5());
				 
				// The branch is chosen by the type the upload returned, while http_send_msg later
				// dispatches on the item's own type.
				if("1".equals(fModel.getFiletype())){//图片
					String imgRule = model.getFileExInfo();
					Log.d("imgRule》》》》:",""+imgRule);
					// The extra info is split at the first '*', so "800*600" gives width "800" and
					// height "600".
					String width = imgRule.substring(0, imgRule.indexOf("*"));
					String height = imgRule.substring(imgRule.indexOf("*")+1, imgRule.length());
					
					fModel.setImagewidth(width);
					fModel.setImageheight(height);
					fModel.setThumbnailfilepath(model.getThumbImgUrl());
					
					Log.d("width》》》》:",""+width);
					Log.d("height》》》》:",""+height);
					// The alias is the current time in milliseconds plus a fixed ".jpg".
					fModel.setAliasfilename(System.currentTimeMillis() + ".jpg");
					fModel.setExtensionname(".jpg");
				}else if("3".equals(fModel.getFiletype())||"4".equals(fModel.getFiletype())){//文件
					String extensionName = FileUtility.getExtensionName(uploadPath);
					// Removes every dot and adds one in front, so "pdf" and ".pdf" both become
					// ".pdf".
					extensionName = "." + extensionName.replace(".", "");
					fModel.setAliasfilename(System.currentTimeMillis() + extensionName);
					fModel.setExtensionname(extensionName);
				}else if("2".equals(fModel.getFiletype())){//语音
					// For voice, the upload's extra info is stored as the voice length.
					fModel.setVoicelength(model.getFileExInfo());
					fModel.setAliasfilename(System.currentTimeMillis() + ".amr");
					fModel.setExtensionname(".amr");
				}
				// The send request starts only after the upload succeeds.
				http_send_msg(fModel,item);
			}

			@Override
			public void onFail(String errorInfo) {
				super.onFail(errorInfo);
				// Shows the raw upload error as a toast before the listener is told.
				Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
				if (lis != null) {
					lis.onCallBack(item,"发送失败，未找到语音文件", false);
				}
				L.d("文件上传失败~");
			}
		});
	}



	public static interface SendMsgManagerLisnter {
		public void onCallBack(ImMsgLogModel item,String msg, boolean success);
	}

	public void setSendMsgManagerLisnter(SendMsgManagerLisnter lis) {
		this.lis = lis;
	}

	/**
	 * Fills the FileModel.* form fields and uses "" or "0" for some missing values. It also copies
	 * the uploaded key, path and thumbnail back onto the item's ImFileModel.
	 */
	private void buildParams(Map<String, String> params, FileModels fileModel, ImMsgLogModel item) {
		params.put("FileModel.FileType", fileModel.getFiletype());
		params.put("FileModel.FileKey", fileModel.getFilekey() == null ? "" : fileModel.getFilekey());
		params.put("FileModel.FilePath", fileModel.getFilepath());
		params.put("FileModel.AliasFileName", getFileName(fileModel));
		params.put("FileModel.ThumbnailFilePath", fileModel.getThumbnailfilepath());
		params.put("FileModel.ExtensionName", fileModel.getExtensionname());
		params.put("FileModel.Md5", fileModel.getMd5());
		// When the upload reported no length, or "0", the size is measured from the item's local
		// file instead.
		params.put("FileModel.FileLength", TextUtils.isEmpty(fileModel.getFilelength()) || fileModel.getFilelength().equals("0") ? (FileManager.getFileByte(item.getImFileModel().locaPath)+"") : fileModel.getFilelength());
		params.put("FileModel.Description", fileModel.getDescription() == null ? "" : fileModel.getDescription());
		params.put("FileModel.ImageWidth", fileModel.getImagewidth() == null ? "0" : fileModel.getImagewidth());
		params.put("FileModel.ImageHeight", fileModel.getImageheight() == null ? "0" : fileModel.getImageheight());
		// VVLength is the video length for type 5, the item's own VVLength for voice type 2 (not
		// the voice length set after upload), and "0" otherwise.
		if ("5".equals(fileModel.getFiletype())) {
			params.put("FileModel.VVLength", fileModel.getVideolength() == null ? "0" : fileModel.getVideolength());
		} else if ("2".equals(fileModel.getFiletype())) {
			params.put("FileModel.VVLength", item.getImFileModel().getVVLength() + "");
		} else {
			params.put("FileModel.VVLength", "0");
		}
		
		ImFileModel imFileModel=item.getImFileModel();
		imFileModel.setFileKey(fileModel.getFilekey());
		imFileModel.setFilePath(fileModel.getFilepath());
		imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
	}

	/**
	 * Alias precedence is the alias, then the description, then the current milliseconds plus the
	 * extension. For example, an empty alias and an empty description with extension ".amr" give
	 * "<millis>.amr".
	 */
	private String getFileName(FileModels fileModel) {
		String alisName = null;
		if (TextUtils.isEmpty(fileModel.getAliasfilename())) {//alias
			if (TextUtils.isEmpty(fileModel.getDescription())) {//为空，则使用 系统时间
				alisName = System.currentTimeMillis() + fileModel.getExtensionname();
			} else {
				alisName = fileModel.getDescription();//fileName
			}
		} else {
			alisName = fileModel.getAliasfilename();
		}
		return alisName;
	}

	/**
	 * Dispatches on the item's own file type. A type outside 1 to 4, or an unknown chat type,
	 * sends no request and never calls the listener.
	 */
	public void http_send_msg(FileModels fileModel,ImMsgLogModel item) {
		if(type == type_chat){//单聊
			if(item.getImFileModel().getFileType().equals("2")){// 语音
				http_send_voice_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("1")){// 图片
				http_send_Image_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("3")||item.getImFileModel().getFileType().equals("4")){// 普通文件
				http_send_File_msg(fileModel,item);
			}
		}else if(type == type_group){//群聊
			if(item.getImFileModel().getFileType().equals("2")){// 语音
				http_send_group_voice_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("3")||item.getImFileModel().getFileType().equals("4")){// 普通文件
				http_send_group_File_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("1")){// 图片
				http_send_group_Image_msg(fileModel,item);
			}
		}
	}
	
	/**
	 * Single-chat sends address the recipient by the logged-in user's enterprise id plus id, while
	 * the group variants send only GroupId.
	 */
	private void http_send_voice_msg(FileModels fileModel,ImMsgLogModel item) {
		
		HashMap params = new HashMap();
		params.put("ToSendEntId", userModel.getEntId());
		params.put("ToSendEntUserId", id);
		params.put("params_obj", item);
		buildParams(params,fileModel,item);
		
		AsyncHttpTask.execute(httpHandler, params, 299);
	}
	
	private void http_send_group_voice_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();
		params.put("GroupId", id);
		params.put("params_obj", item);
		buildParams(params,fileModel,item);
		AsyncHttpTask.execute(httpHandler, params, 304);
	}
	
	private void http_send_Image_msg(FileModels fileModel,ImMsgLogModel item) {
		HashMap params = new HashMap();
		params.put("ToSendEntId", userModel.getEntId());
		params.put("ToSendEntUserId", id);
		params.put("params_obj", item);
		buildParams(params,fileModel,item);
		
		AsyncHttpTask.execute(httpHandler, params, 300);
	}
	
	private void http_send_File_msg(FileModels fileModel,ImMsgLogModel item) {
		HashMap params = new HashMap();
		params.put("ToSendEntId", userModel.getEntId());
		params.put("ToSendEntUserId", id);
		params.put("params_obj", item);
		buildParams(params,fileModel,item);
		
		AsyncHttpTask.execute(httpHandler, params, 327);
	}
	
	private void http_send_group_Image_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();
		params.put("GroupId", id);
		params.put("params_obj", item);
		buildParams(params,fileModel,item);
		AsyncHttpTask.execute(httpHandler, params, 305);
	}
	
	private void http_send_group_File_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();
		params.put("GroupId", id);
		params.put("params_obj", item);
		buildParams(params,fileModel,item);
		AsyncHttpTask.execute(httpHandler, params, 328);
	}
	
	
	/**
	 * Both branches handle exactly the six request codes used by the send methods; any other code
	 * is ignored.
	 */
	private void initHattphandler() {
		httpHandler = new HttpHandler(mContext) {

			@Override
			public void handleMessage(Message msg) {
				try {

					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Success needs both an empty error string and a non-null result; any other
					// outcome goes to the failure branch.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 299:
						case 300:
						case 304:
						case 305:
						case 327:
						case 328:
							// The listener gets an empty message string here, both on success and
							// on failure.
							ImMsgLogModel item = (ImMsgLogModel) msg.obj;
							if (lis != null) {
								lis.onCallBack(item,"", true);
							}
							break;
						default:
							break;
						}
					} else {
						switch (msg.arg1) {
						case 299:
						case 300:
						case 304:
						case 305:
						case 327:
						case 328:
							ImMsgLogModel item = (ImMsgLogModel) msg.obj;
							if (lis != null) {
								lis.onCallBack(item,"", false);
							}
							break;

						default:
							break;
						}
					}
				} catch (Exception e) {
					// Any exception, including a failed cast, is logged and the listener is not
					// called for that message.
					L.d(e.getMessage());
				}
			}
		};
	}
}
