/*
 * Sends a chat message that carries a file in two stages. sendMessage checks that the local file
 * exists, compressing type "1" files into the chat image folder first, then uploads the file
 * through YunFileHelper; on upload success it builds a FileModels from the returned FileModel.
 * http_send_msg then chooses one of six request methods from the manager's chat type and the
 * item's file type. Each of these fills a parameter map through buildParams and runs AsyncHttpTask
 * with httpHandler and its own request code. Results reach the page only through the listener, and
 * upload failures also show a toast.
 */
package com.eltatro.oa.ui.chat.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.task.FileTool;
import com.eltatro.oa.util.doman.chat.ImFileModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 *消息发送管理工具类
 *先上传文件，再发送消息，结果通过回调通知页面
 */
public class SendMsgManager{
	/**
	 * The two values accepted for type; http_send_msg sends only for these, so any other value
	 * leaves a successful upload with no send request and no callback.
	 */
	public static final int type_chat = 2;
	public static final int type_group = 1;
	
	private Context mContext;
	/**
	 * May stay null: every call to it is guarded, so results are then simply not reported.
	 */
	private SendMsgManagerLisnter lis;
	/**
	 * Created once in the constructor; all six send methods hand it to AsyncHttpTask, and its
	 * handleMessage turns the replies into listener calls.
	 */
	public HttpHandler httpHandler;
	private LoginComModel userModel;
	/**
	 * For type_chat this is the peer user, sent as ToSendEntUserId; for type_group it is the
	 * group, sent as GroupId.
	 */
	private String id ;
	/** 单聊对方所在的组织 */
	private String entId;
	private int type = type_chat;


	public void setSendMsgManagerLisnter(SendMsgManagerLisnter l){
		this.lis = l;
	}

	/**
	 * Uses the logged-in model's own getEntId() as the chat organization.
	 */
	public SendMsgManager(Context mContext,LoginComModel model,String id,int type) {
		this(mContext, model, id, model.getEntId(), type);
	}

	/**
	 * entId is the organization of the chat (the peer's for type_chat).
	 */
	public SendMsgManager(Context mContext,LoginComModel model,String id,String entId,int type) {
		this.entId = entId;
		this.userModel = model;
		this.mContext = mContext;
		this.id = id;
		this.type = type;
		
		// The handler must exist before any send, since every send method passes it on.
		initHattphandler();
	}
	
	/**
	 * The upload and the request both finish later, so the outcome arrives through the listener
	 * and not as a return value. A missing local file ends the call at once with a failure
	 * callback.
	 */
	public void sendMessage(final ImMsgLogModel item) {
		String local_path = null;
		// getFileType() is called before equals, so the item needs an ImFileModel with a non-null
		// file type.
		if (item.getImFileModel().getFileType().equals("2")) {
			local_path = item.getImFileModel().locaPath;
			File uploadFile = new File(local_path);
			if (uploadFile != null && uploadFile.exists()){
			}else{
				if(lis !=null ){
					lis.onCallBack(item, "发送失败，未找到语音文件",false);
				}
				return;
			}
		}else if((item.getImFileModel().getFileType().equals("3"))
				|| item.getImFileModel().getFileType().equals("4")
				){
			local_path = item.getImFileModel().locaPath;
			File uploadFile = new File(local_path);
			if (uploadFile != null && uploadFile.exists()){
			}else{
				if(lis !=null ){
					lis.onCallBack(item, "发送失败，未找到文件",false);
				}
				return;
			}
		}else if (item.getImFileModel().getFileType().equals("1")){
			local_path = item.getImFileModel().locaPath;
			File uploadFile = new File(local_path);
			if (uploadFile != null && uploadFile.exists()){
			}else{
				if(lis !=null ){
					lis.onCallBack(item, "发送图片失败，未找到文件",false);
				}
				return;
			}
			
			
			// The compressed copy keeps the source file name under HttpConstants.chat_Image_PATH,
			// so two images with the same name share one output path.
			File outpath = new File(HttpConstants.chat_Image_PATH + FileUtils.getFileName(local_path));
			FileTool.pic_compress_small400(uploadFile, outpath);
			// Compression is judged only by whether the output file exists; if it is missing,
			// nothing is uploaded.
			if (outpath != null && outpath.exists()){
			}else{
				if(lis !=null ){
					lis.onCallBack(item, "发送图片失败，未找到文件",false);
				}
				return;
			}
			// From here on the compressed copy replaces the original, both for the upload and in
			// the item, so buildParams later measures the compressed file.
			local_path = outpath.getPath();
			item.getImFileModel().locaPath = local_path;
		}
		
		// Kept final so the anonymous callback can read it when it takes the extension for types
		// "3" and "4".
		final String filePath = local_path;
		YunFileHelper help=new YunFileHelper(mContext,SysApp.getApp().getUpdModel());
		// Returns without waiting; the send request starts only from onSuccess.
		help.upload("true","1035", local_path, new YunFileCallBack(){

			@Override
			public void onStart(long totalSize) {
			}

			@Override
			public void onSuccess(FileModel t) {
				super.onSuccess(t);
				FileModel fromYunPanModel = t;
				
				FileModels fModel=new FileModels();
				fModel.setFilekey(fromYunPanModel.getFileKey());
				fModel.setFilelength(""+fromYunPanModel.getSize());
				fModel.setFiletype(fromYunPanModel.getType());
				fModel.setMd5(fromYunPanModel.getMd5());
				
				// This branches on the type the server returned, not on the item's file type.
				if("1".equals(fModel.getFiletype())){//图片的
					String imgRule = fromYunPanModel.getFileExInfo(); //768*768
					Log.d("imgRule》》》》:", imgRule+"");
					// Splits width*height at the first "*": "640*480" gives width "640" and height
					// "480", both kept as strings.
					String width = imgRule.substring(0, imgRule.indexOf("*"));
					String height = imgRule.substring(imgRule.indexOf("*")+1,imgRule.length());
					
					fModel.setImagewidth(width);
					fModel.setImageheight(height);
					fModel.setThumbnailfilepath(fromYunPanModel.getThumbImgUrl());

                    Log.d("width》》》》:", width+"");
                    Log.d("height》》》》:", height+"");
					
					fModel.setAliasfilename(System.currentTimeMillis()+".jpg");
					fModel.setExtensionname(".jpg");
				}else if("3".equals(fModel.getFiletype()) || "4".equals(fModel.getFiletype())){
					String fileType = FileUtility.getExtensionName(filePath);
					// Strips every dot, then adds one in front: "pdf" and ".pdf" both become
					// ".pdf".
					fileType = "." + fileType.replace(".", "");
					fModel.setAliasfilename(System.currentTimeMillis()+fileType);
					fModel.setExtensionname(fileType);
				}else if("2".equals(fModel.getFiletype())){//语音的
					// For voice, the uploader's extra info is stored as the voice length.
					fModel.setVoicelength(fromYunPanModel.getFileExInfo());
					fModel.setAliasfilename(System.currentTimeMillis()+".amr");
					fModel.setExtensionname(".amr");
				}
				
				// Sending goes on only after a successful upload, carrying the server's file key,
				// size and md5 in fModel.
				http_send_msg(fModel,item);
			}

			@Override
			public void onFail(String errMsg) {
				super.onFail(errMsg);
				// The toast shows the uploader's message, while the listener gets a failure flag
				// with its own fixed text.
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				if(lis !=null ){
					lis.onCallBack(item, "发送失败，未找到语音文件",false);
				}
				L.d("文件上传失败~");
			}
			
		});
	}
	
	/**
	 * Fills the FileModel.* fields shared by all six send methods, then copies the server file
	 * key, path and thumbnail back into the item's ImFileModel, so the item handed to the listener
	 * carries them.
	 */
	private void buildParams(Map<String, String> params,FileModels fileModel,ImMsgLogModel item){
		params.put("FileModel.FileType", fileModel.getFiletype());
		// A null key or description is sent as "", and a null width or height as "0".
		params.put("FileModel.FileKey", fileModel.getFilekey()==null?"":fileModel.getFilekey());
		params.put("FileModel.FilePath", fileModel.getFilepath());
		
		params.put("FileModel.AliasFileName", getFileName(fileModel));
		
		params.put("FileModel.ThumbnailFilePath", fileModel.getThumbnailfilepath());
		params.put("FileModel.ExtensionName", fileModel.getExtensionname());
		params.put("FileModel.Md5", fileModel.getMd5());
		//取发送文件的实际长度
		long file_length2 = FileManager.getFileByte(item.getImFileModel().locaPath);
		params.put("FileModel.FileLength", String.valueOf(file_length2));
		
		params.put("FileModel.Description", fileModel.getDescription()==null?"":fileModel.getDescription());
		
		params.put("FileModel.ImageWidth", fileModel.getImagewidth()==null?"0":fileModel.getImagewidth());
		params.put("FileModel.ImageHeight", fileModel.getImageheight()==null?"0":fileModel.getImageheight());
		// VVLength is getVideolength() for type "5", the item's own recorded length for type "2"
		// (not the length the uploader reported), and "0" otherwise.
		if("5".equals(fileModel.getFiletype())){
			params.put("FileModel.VVLength", fileModel.getVideolength()==null?"0":fileModel.getVideolength());
		}else if("2".equals(fileModel.getFiletype())){
			params.put("FileModel.VVLength", String.valueOf(item.getImFileModel().getVVLength()));
		}else{
			params.put("FileModel.VVLength", "0");
		}
		
		ImFileModel imFileModel = item.getImFileModel();
		imFileModel.setFileKey(fileModel.getFilekey());
		imFileModel.setFilePath(fileModel.getFilepath());
		imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
	}
	
	/**
	 * Prefers the alias name, then the description, then the current milliseconds plus the
	 * extension; with an empty alias and description and extension ".jpg", the result is the
	 * millisecond count followed by ".jpg".
	 */
	private String getFileName(FileModels fileModel){
		String alisName = "";
		if(TextUtils.isEmpty(fileModel.getAliasfilename())){
			if (TextUtils.isEmpty(fileModel.getDescription())){
				alisName = System.currentTimeMillis()+fileModel.getExtensionname();
			}else{
				alisName = fileModel.getDescription();
			}
		}else{
			alisName = fileModel.getAliasfilename();
		}
		return alisName;
	}
	
	/**
	 * 按聊天类型和文件类型发送消息
	 * @param fileModel
	 * @param item
	 */
	public void http_send_msg(FileModels fileModel,ImMsgLogModel item){
		
		// Only matching pairs of chat type and file type are sent; any other pair returns without
		// a request or a callback.
		if(type == type_chat){//单聊
			if (item.getImFileModel().getFileType().equals("2")){//语音
				http_send_voice_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("1")){//图片
				http_send_Image_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("3")
					|| item.getImFileModel().getFileType().equals("4")){
				//其它文件
				http_send_File_msg(fileModel,item);
			}
		}else if(type == type_group){//群聊,
			if(item.getImFileModel().getFileType().equals("2")){
				http_send_group_voice_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("3")
					|| item.getImFileModel().getFileType().equals("4")){
				//其它文件
				http_send_group_File_msg(fileModel,item);
			}else if(item.getImFileModel().getFileType().equals("1")){
				http_send_group_Image_msg(fileModel,item);
			}
		}
	}
	
	/**
	 * 单聊发送语音
	 * @param fileModel
	 * @param item
	 */
	private void http_send_voice_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();

		params.put("ToSendEntId", entId); 
		params.put("ToSendEntUserId", id); 
		params.put("params_obj", item); 
		buildParams(params, fileModel, item);

		// Each of the six send methods uses its own request code, and handleMessage reacts only to
		// these six.
		AsyncHttpTask.execute(httpHandler, params, 299);
	}
	/**
	 * 群聊发送语音
	 * @param fileModel
	 * @param item
	 */
	private void http_send_group_voice_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();

		// Group sends name only the group and carry no ToSendEntId.
		params.put("GroupId", id); 
		
		params.put("params_obj", item); 
		buildParams(params, fileModel, item);

		AsyncHttpTask.execute(httpHandler, params, 304);
	}
	
	/**
	 * 单聊发送图片
	 * @param fileModel
	 * @param item
	 */
	private void http_send_Image_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();

		params.put("ToSendEntId", entId); 
		params.put("ToSendEntUserId", id); 
		params.put("params_obj", item); 
		buildParams(params,fileModel, item);

		AsyncHttpTask.execute(httpHandler, params, 300);
	}
	
	/**
	 * 其它文件
	 * @param fileModel
	 * @param item
	 */
	private void http_send_File_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();

		params.put("ToSendEntId", entId); 
		params.put("ToSendEntUserId", id); 
		params.put("params_obj", item); 
		buildParams(params, fileModel, item);

		AsyncHttpTask.execute(httpHandler, params, 327);
	}
	
	/**
	 * 群聊发送图片
	 * @param fileModel
	 * @param item
	 */
	private void http_send_group_Image_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();

		params.put("GroupId", id); 
		params.put("params_obj", item); 
		buildParams(params,fileModel, item);

		AsyncHttpTask.execute(httpHandler, params, 305);
	}
	
	/**
	 * 群聊其它文件
	 * @param fileModel
	 * @param item
	 */
	private void http_send_group_File_msg(FileModels fileModel,ImMsgLogModel item){
		HashMap params = new HashMap();

		params.put("GroupId", id); 
		params.put("params_obj", item); 
		buildParams(params, fileModel, item);

		AsyncHttpTask.execute(httpHandler, params, 328);
	}
	
	
	/**
	 * For the six send codes, a reply counts as a failure when getError is non-empty or the result
	 * is null, and as a success otherwise; other codes are ignored.
	 */
	private void initHattphandler(){
		httpHandler = new HttpHandler(mContext){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);

				// A non-null result still counts as a failure when an error string is present.
				if (!"".equals(error) || result == null ) {
					switch (msg.arg1) {
						case 299://单聊上传语音
						case 304://群聊上传语音
						case 300:
						case 305:	
						case 327:	
						case 328:
						{
							ImMsgLogModel item = (ImMsgLogModel) msg.obj;

							if(lis !=null ){
								// The error text is empty here and in the success branch, so the
								// page learns the outcome only from the boolean.
								lis.onCallBack(item, "",false);
							}
						}
							break;
	
						default:
							break;
					}
				} else {
					switch (msg.arg1) {
						case 299://单聊上传语音
						case 304://群聊上传语音
						case 300:
						case 305:
						case 327:
						case 328:
						{
							ImMsgLogModel item = (ImMsgLogModel) msg.obj;

							if(lis !=null ){
								lis.onCallBack(item, "",true);
							}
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
	 * Called from the file checks, from the upload failure callback and from the reply handler,
	 * each time with the item and a success flag.
	 */
	public interface SendMsgManagerLisnter{
		public void onCallBack(ImMsgLogModel item,String error,boolean succ);
	}
}
