/*
 * Uploads the local files attached to a batch of messages to a file server, then posts one form
 * request that lists every uploaded file to the endpoint picked by the message kind fixed at
 * construction. sendMessage checks each file and compresses images first, then starts one upload
 * per item and gathers the results into two parallel lists. When the collected count reaches the
 * count still pending, http_send_msg picks a sender by kind and by the first item's file type.
 * Each sender flattens the lists into indexed "Files[i]" or "AttachFiles[i]" fields through
 * buildParams and passes them to AsyncHttpTask with a request code. The HttpHandler built in the
 * constructor reads that code back to close the shared loading dialog, broadcast a local refresh
 * or report failure to the listener, so the listener should be set before sendMessage runs.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.oa.R;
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
import com.eltatro.oa.util.ui.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送消息 消息类型: 1：群组 2：人员 3：销售说说 4：客户 5：客户说说 6：考勤点评
 *
 */
public class CrmSendMsgManager1 {

	/** 1：群组 */
	public static final int type_group = 1;
	/** 2：人员 */
	public static final int type_chat = 2;
	/** 3：销售说说 */
	public static final int type_tag_pinglun = 3;
	/** 4：客户 */
	public static final int type_tag_customer = 4;
	/** 5：客户说说 */
	public static final int type_customer_tag_pinglun = 5;
	/** 6:考勤点评 */
	public static final int type_customer_tag_checkin_pinglun = 6;

	private LoginComModel userModel;
	/**
	 * Used for uploads, toasts, the loading dialog, local broadcasts and the HttpHandler, so it
	 * must outlive any request still in flight.
	 */
	private Context mContext;

	/**
	 * Chooses the endpoint group in http_send_msg; the constructor always overwrites this default
	 * with its argument.
	 */
	private int type = type_chat;
	/**
	 * Sent as ContactId for chat, as ClientId for customer messages and as Id for the comment
	 * kinds.
	 */
	private String contactId;// 发送给谁:groupid,userid,customerid;
	/**
	 * May be null; every call site checks before calling it.
	 */
	private SendMsgManagerLisnter lis;

	/**
	 * lis用于监听，每条消息发送的情况
	 * 
	 */
	public interface SendMsgManagerLisnter {
		/**
		 * 消息发送监听事件
		 * 
		 * @param item
		 *            消息对象
		 * @param errorInfo
		 *            错误信息
		 * @param isSuccess
		 *            是否发送成功
		 */
		public void onCallBack(ImMsgLogModel item, String errorInfo,
				boolean isSuccess);
	}

	public CrmSendMsgManager1(Context context, LoginComModel userModel,
			String contactId, int type) {
		this.userModel = userModel;
		this.mContext = context;
		this.contactId = contactId;
		this.type = type;
		// The handler has to exist before any sender runs, because every AsyncHttpTask.execute
		// call passes this field.
		initHattphandler();
	}

	/**
	 * Receives the responses for all requests made here; the request code each sender passes
	 * decides the branch in handleMessage.
	 */
	public HttpHandler httpHandler;

	/**
	 * 发送消息前先把内容传到文件服务器。
	 * 
	 * @param itemList
	 *            消息列表
	 */
	public void sendMessage(final List<ImMsgLogModel> itemList) {
		// The dialog opens before any file checks and is closed once no upload is left to wait for.
		showLoadingDlg("上传中...");
		// Holds the converted upload results; index i pairs with index i of itemNewList.
		final List<FileModels> fileModelList = new ArrayList<FileModels>();
		final List<ImMsgLogModel> itemNewList = new ArrayList<ImMsgLogModel>();
		// A one-element array so the anonymous upload callbacks can change it. Example: with 3
		// items and one missing file it drops to 2, and the batch is posted once two uploads have
		// succeeded.
		final int[] pending = { itemList.size() };
		for (int i = 0; i < itemList.size(); i++) {
			final ImMsgLogModel item = itemList.get(i);
			String locaPath = null;
			// File type "2" is voice, "3" and "4" are attachment and location, "1" is image. Any
			// other type skips the local check and leaves locaPath null when it reaches upload.
			if (item.getImFileModel().getFileType().equals("2")) {
				// 声音
				locaPath = item.getImFileModel().locaPath;
				File uploadFile = new File(locaPath);
				if (!uploadFile.exists()) {
					// 语音文件不存在
					if (lis != null)
						lis.onCallBack(item, "发送失败，未找到语音文件", false);
					// A missing local file skips only this item and lowers the count the batch
					// size check waits for.
					pending[0]--;
					continue;
				}
			} else if (item.getImFileModel().getFileType().equals("3")
					|| item.getImFileModel().getFileType().equals("4")) {
				// 附件3、4，位置
				locaPath = item.getImFileModel().locaPath;
				File uploadFile = new File(locaPath);
				if (!uploadFile.exists()) {
					// 文件不存在
					if (lis != null)
						lis.onCallBack(item, "发送失败，未找到文件", false);
					pending[0]--;
					continue;
				}
			} else if (item.getImFileModel().getFileType().equals("1")) {
				// 图片1
				locaPath = item.getImFileModel().locaPath;
				File uploadFile = new File(locaPath);
				if (!uploadFile.exists()) {
					// 文件不存在
					if (lis != null)
						lis.onCallBack(item, "发送图片失败，未找到文件", false);
					pending[0]--;
					continue;
				}
				// Images are recompressed into the chat image directory under the same file name
				// before upload.
				File outPath = new File(HttpConstants.chat_Image_PATH
						+ FileUtils.getFileName(locaPath));
				FileTool.pic_compress_small800(uploadFile, outPath);
				// The compressed copy is checked separately, since compression can leave no output
				// even when the source exists.
				if (!outPath.exists()) {
					// 文件不存在
					if (lis != null)
						lis.onCallBack(item, "发送图片失败，未找到文件", false);
					pending[0]--;
					continue;
				}
				locaPath = outPath.getPath();
				// The item now points at the compressed copy, so the FileLength fallback in
				// buildParams measures that copy and not the original.
				item.getImFileModel().locaPath = locaPath;
			}
			// A final copy the callback can read when it derives an attachment's extension.
			final String filePath = locaPath;
			// Each item gets its own helper; the results for the batch meet only in the shared
			// lists and the pending counter.
			DownloadThread updHelper = new DownloadThread(mContext, SysApp
					.getApp().getUpdModel());
			updHelper.upload("true", "1035", locaPath,
					new DownLoadThreadCallBack() {

						@Override
						public void onStart(long length) {
						}

						@Override
						public void onSuccess(FileModel fileModel) {
							super.onSuccess(fileModel);
							// Converts the server's FileModel into the FileModels shape that
							// buildParams reads.
							FileModels fModel = new FileModels();
							FileModel fromYunPanModel = fileModel;
							fModel.setFilekey(fromYunPanModel.getFileKey());
							fModel.setFilelength(""
									+ fromYunPanModel.getSize());
							fModel.setFiletype(fromYunPanModel.getType());
							fModel.setMd5(fromYunPanModel.getMd5());

							if ("1".equals(fModel.getFiletype())) {
								String imgRule = fromYunPanModel
										.getFileExInfo();// "100*200";
								Log.d("imgRule》》》》:", "" + imgRule);
								// The extra info is expected as "width*height". For "100*200" the
								// width is "100" and the height is "200". Without a "*", indexOf
								// returns -1 and substring(0, -1) throws
								// StringIndexOutOfBoundsException.
								String width = imgRule.substring(0,
										imgRule.indexOf("*"));
								String height = imgRule.substring(
										imgRule.indexOf("*") + 1,
										imgRule.length());
								fModel.setImagewidth(width);
								fModel.setImageheight(height);
								fModel.setThumbnailfilepath(fromYunPanModel
										.getThumbImgUrl());

								Log.d("width》》》》:", "" + width);
								Log.d("height》》》》:", "" + height);

								// 图片（1）
								fModel.setAliasfilename(System
										.currentTimeMillis() + ".jpg");
								fModel.setExtensionname(".jpg");
							} else if ("3".equals(fModel.getFiletype())
									|| "4".equals(fModel.getFiletype())) {
								// 附件（3）
								// 位置（4）
								String extensionName = FileUtility
										.getExtensionName(filePath);
								// Removes every dot and adds one leading dot, so both "pdf" and
								// ".pdf" become ".pdf".
								extensionName = "."
										+ extensionName.replace(".", "");
								fModel.setAliasfilename(System
										.currentTimeMillis() + extensionName);
								fModel.setExtensionname(extensionName);
							} else if ("2".equals(fModel.getFiletype())) {
								// 语音（2）
								fModel.setVoicelength(fromYunPanModel
										.getFileExInfo());
								fModel.setAliasfilename(System
										.currentTimeMillis() + ".amr");
								fModel.setExtensionname(".amr");
							}
							fileModelList.add(fModel);
							itemNewList.add(item);
							// The batch is posted once every upload still counted has succeeded;
							// failed or missing files are dropped from the count; results arrive in
							// upload completion order, and fileModelList and itemNewList are
							// appended together so index i in one always matches index i in the
							// other.
							if (itemNewList.size() == pending[0]) {
								// 全部上传成功后才能发送
								http_send_msg(fileModelList, itemNewList);
							}
						}

						@Override
						public void onFail(String errorInfo) {
							// The toast shows the server's error text, while the listener receives
							// a fixed message.
							super.onFail(errorInfo);
							Toast.makeText(mContext, errorInfo,
									Toast.LENGTH_SHORT).show();
							if (lis != null)
								lis.onCallBack(item, "发送失败，未找到语音文件", false);
							L.d("文件上传失败~");
							// A failed upload leaves the batch like a missing file. Example:
							// pending 2 with one success already stored; this failure makes
							// pending 1, which equals the list size, so the successful file is
							// still sent.
							pending[0]--;
							if (pending[0] == 0) {
								// No upload is left to succeed, so no request will close the
								// dialog and it is closed here.
								CrmSendMsgManager1.this.hideLoadingDlg();
							} else if (itemNewList.size() == pending[0]) {
								http_send_msg(fileModelList, itemNewList);
							}
						}

					});
		}
		// Runs when every item was skipped for a missing file, or the list was empty. No callback
		// will close the dialog in those cases.
		if (pending[0] == 0) {
			hideLoadingDlg();
		}
	}

	/**
	 * 设置监听事件
	 * 
	 * @param lis
	 */
	public void setSendMsgManagerLisnter(SendMsgManagerLisnter lis) {
		this.lis = lis;
	}

	/**
	 * 封装公共参数列表
	 * 
	 * @param params
	 * @param fileModel
	 * @param item
	 */
	private void buildParams(Map<String, String> params, FileModels fileModel,
			ImMsgLogModel item) {
		// Writes one file's fields under the unprefixed "File." keys. A null key or description
		// becomes "", and a null width or height becomes "0".
		params.put("File.FileType", fileModel.getFiletype());
		params.put("File.FileKey", fileModel.getFilekey() == null ? "" : fileModel
				.getFilekey());
		params.put("File.FilePath", fileModel.getFilepath());
		params.put("File.AliasFileName", getFileName(fileModel));
		params.put("File.ThumbnailFilePath", fileModel.getThumbnailfilepath());
		params.put("File.ExtensionName", fileModel.getExtensionname());
		params.put("File.Md5", fileModel.getMd5());
		// When the server reports an empty or "0" length, the byte size of the local file at the
		// item's locaPath is sent. Example: filelength "0" sends that file's byte count.
		params.put("File.FileLength", !TextUtils.isEmpty(fileModel
				.getFilelength()) && !fileModel.getFilelength().equals("0") ? fileModel
				.getFilelength() : String.valueOf(FileManager.getFileByte(item
				.getImFileModel().locaPath)));

		params.put("File.Description", fileModel.getDescription() == null ? ""
				: fileModel.getDescription());
		params.put("File.ImageWidth", fileModel.getImagewidth() == null ? "0"
				: fileModel.getImagewidth());
		params.put("File.ImageHeight", fileModel.getImageheight() == null ? "0"
				: fileModel.getImageheight());
		// 非视频 长度现在使用的是时间
		if ("5".equals(fileModel.getFiletype())) {
			// 视频 长度
			params.put("File.VVLength", fileModel.getVideolength() == null ? "0"
					: fileModel.getVideolength());
		}
		// 语音 时间长度
		else if ("2".equals(fileModel.getFiletype())) {
			params.put("File.VVLength", item.getImFileModel().getVVLength()
					+ "");
		} else {
			params.put("File.VVLength", "0");
		}
		/** 其它未计算的参数 */
		ImFileModel imFileModel = item.getImFileModel();
		// Changes the caller's item so it carries the server-side key, path and thumbnail after
		// the call.
		imFileModel.setFileKey(fileModel.getFilekey());
		imFileModel.setFilePath(fileModel.getFilepath());
		imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
	}

	private void buildParams(Map<String, String> params, FileModels fileModel,
			ImMsgLogModel item, String title) {
		// Same fields as the unprefixed form, but under a single indexed entry. Example: title
		// "Files" produces "Files[0].FileType".
		params.put(title + "[" + 0 + "].FileType", fileModel.getFiletype());
		params.put(title + "[" + 0 + "].FileKey", fileModel.getFilekey() == null ? ""
				: fileModel.getFilekey());
		params.put(title + "[" + 0 + "].FilePath", fileModel.getFilepath());
		params.put(title + "[" + 0 + "].AliasFileName", getFileName(fileModel));
		params.put(title + "[" + 0 + "].ThumbnailFilePath",
				fileModel.getThumbnailfilepath());
		params.put(title + "[" + 0 + "].ExtensionName", fileModel.getExtensionname());
		params.put(title + "[" + 0 + "].Md5", fileModel.getMd5());
		params.put(title + "[" + 0 + "].FileLength",
				!TextUtils.isEmpty(fileModel.getFilelength())
						&& !fileModel.getFilelength().equals("0") ? fileModel
						.getFilelength() : String.valueOf(FileManager
						.getFileByte(item.getImFileModel().locaPath)));

		params.put(title + "[" + 0 + "].Description",
				fileModel.getDescription() == null ? "" : fileModel
						.getDescription());
		params.put(title + "[" + 0 + "].ImageWidth",
				fileModel.getImagewidth() == null ? "0" : fileModel
						.getImagewidth());
		params.put(title + "[" + 0 + "].ImageHeight",
				fileModel.getImageheight() == null ? "0" : fileModel
						.getImageheight());
		// 非视频 长度现在使用的是时间
		if ("5".equals(fileModel.getFiletype())) {
			// 视频 长度
			params.put(title + "[" + 0 + "].VVLength",
					fileModel.getVideolength() == null ? "0" : fileModel
							.getVideolength());
		}
		// 语音 时间长度
		else if ("2".equals(fileModel.getFiletype())) {
			params.put(title + "[" + 0 + "].VVLength", item.getImFileModel()
					.getVVLength() + "");
		} else {
			params.put(title + "[" + 0 + "].VVLength", "0");
		}
		/** 其它未计算的参数 */
		ImFileModel imFileModel = item.getImFileModel();
		imFileModel.setFileKey(fileModel.getFilekey());
		imFileModel.setFilePath(fileModel.getFilepath());
		imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
	}

	/**
	 * 列表转化
	 * 
	 * @param params
	 * @param fileModelList
	 * @param itemList
	 * @param title
	 */
	private void buildParams(Map<String, String> params,
			List<FileModels> fileModelList, List<ImMsgLogModel> itemList, String title) {
		// Iterates over fileModelList and indexes itemList with the same i, so itemList must be at
		// least as long. Two files give Files[0].* and Files[1].*, each matched with the item
		// whose upload produced it.
		for (int i = 0; i < fileModelList.size(); i++) {
			ImMsgLogModel item = itemList.get(i);
			FileModels fileModel = fileModelList.get(i);
			params.put(title + "[" + i + "].FileType", fileModel.getFiletype());
			params.put(title + "[" + i + "].FileKey", fileModel.getFilekey() == null ? ""
					: fileModel.getFilekey());
			params.put(title + "[" + i + "].FilePath", fileModel.getFilepath());
			params.put(title + "[" + i + "].AliasFileName", getFileName(fileModel));
			params.put(title + "[" + i + "].ThumbnailFilePath",
					fileModel.getThumbnailfilepath());
			params.put(title + "[" + i + "].ExtensionName",
					fileModel.getExtensionname());
			params.put(title + "[" + i + "].Md5", fileModel.getMd5());
			params.put(title + "[" + i + "].FileLength",
					!TextUtils.isEmpty(fileModel.getFilelength())
							&& !fileModel.getFilelength().equals("0") ? fileModel
							.getFilelength() : String.valueOf(FileManager
							.getFileByte(item.getImFileModel().locaPath)));

			params.put(title + "[" + i + "].Description",
					fileModel.getDescription() == null ? "" : fileModel
							.getDescription());
			params.put(title + "[" + i + "].ImageWidth",
					fileModel.getImagewidth() == null ? "0" : fileModel
							.getImagewidth());
			params.put(title + "[" + i + "].ImageHeight",
					fileModel.getImageheight() == null ? "0" : fileModel
							.getImageheight());
			// 非视频 长度现在使用的是时间
			if ("5".equals(fileModel.getFiletype())) {
				// 视频 长度
				params.put(title + "[" + i + "].VVLength",
						fileModel.getVideolength() == null ? "0" : fileModel
								.getVideolength());
			}
			// 语音 时间长度
			else if ("2".equals(fileModel.getFiletype())) {
				params.put(title + "[" + i + "].VVLength", item.getImFileModel()
						.getVVLength() + "");
			} else {
				params.put(title + "[" + i + "].VVLength", "0");
			}
			/** 其它未计算的参数 */
			ImFileModel imFileModel = item.getImFileModel();
			// Each paired item is updated with its server key, path and thumbnail, as in the
			// single-file form.
			imFileModel.setFileKey(fileModel.getFilekey());
			imFileModel.setFilePath(fileModel.getFilepath());
			imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
		}
	}

	/**
	 * The name falls back from alias to description to the current milliseconds plus the
	 * extension. A null extension is concatenated as the text "null".
	 */
	private String getFileName(FileModels fileModel) {
		String alisName;
		if(TextUtils.isEmpty(fileModel.getAliasfilename())) {
			if(TextUtils.isEmpty(fileModel.getDescription())) {
				alisName = System.currentTimeMillis()+fileModel.getExtensionname();
			} else {
				alisName = fileModel.getDescription();
			}
		} else {
			alisName = fileModel.getAliasfilename();
		}
		return alisName;
	}
	/**
	 * 聊天、销售说说、客户、客户说说、考勤点评发送信息,即：2,3,4,5,6
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_send_msg(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// An empty list sends nothing. Only the first item's file type picks the sender. For
		// type_group or any file type outside 1 to 4, no request is made.
		if (itemList.size() > 0) {
			ImMsgLogModel item = itemList.get(0);

			// Within each kind, all three file-type branches send the same parameter keys with the
			// same request code.
			if (type == type_chat) {
				// 聊天
				if (item.getImFileModel().getFileType().equals("2")) {
					// 语音
					http_send_voice_msg(fileModelList, itemList);
				} else if (item.getImFileModel().getFileType().equals("1")) {
					// 图片
					http_send_pic_msg(fileModelList, itemList);
				} else if (item.getImFileModel().getFileType().equals("3")
						|| item.getImFileModel().getFileType().equals("4")) {
					// 附件、位置
					http_send_fujian_msg(fileModelList, itemList);
				}
			} else if (type == type_tag_pinglun) {
				// 销售说说
				if (item.getImFileModel().getFileType().equals("2")) {
					// 语音
					http_create_sale_pinglun(fileModelList, itemList);
				} else if (item.getImFileModel().getFileType().equals("1")) {
					// 图片
					http_create_sale_pinglun_pic(fileModelList, itemList);
				} else if (item.getImFileModel().getFileType().equals("3")
						|| item.getImFileModel().getFileType().equals("4")) {
					// 附件、位置
					http_create_sale_pinglun_fujian(fileModelList, itemList);
				}
			} else if (type == type_tag_customer) {
				// 客户
				if (item.getImFileModel().getFileType().equals("2")) {
					// 语音
					http_create_customer_sale_msg(fileModelList, itemList);
				} else if (item.getImFileModel().getFileType().equals("1")) {
					// 图片
					http_create_customer_pic_msg(fileModelList, itemList);
				} else if (item.getImFileModel().getFileType().equals("3")
						|| item.getImFileModel().getFileType().equals("4")) {
					// 附件、位置
					http_create_customer_fujian_msg(fileModelList, itemList);
				}
			} else if (type == type_customer_tag_pinglun) {
				// 客户说说
				if (item.getImFileModel().getFileType().equals("2")) {
					// 语音
					http_create_customer_sale_pinglun(fileModelList, itemList);
				} else if (item.getImFileModel().getFileType().equals("1")) {
					// 图片
					http_create_customer_sale_pinglun_pic(fileModelList,
							itemList);
				} else if (item.getImFileModel().getFileType().equals("3")
						|| item.getImFileModel().getFileType().equals("4")) {
					// 附件、位置
					http_create_customer_sale_pinglun_fujian(fileModelList,
							itemList);
				}
			} else if (type == type_customer_tag_checkin_pinglun) {
				// 考勤点评
				if (item.getImFileModel().getFileType().equals("2")) {
					// 语音
					http_create_customer_checkin_pinglun(fileModelList,
							itemList);
				} else if (item.getImFileModel().getFileType().equals("1")) {
					// 图片
					http_create_customer_checkin_pinglun_pic(fileModelList,
							itemList);
				} else if (item.getImFileModel().getFileType().equals("3")
						|| item.getImFileModel().getFileType().equals("4")) {
					// 附件、位置
					http_create_customer_checkin_pinglun_fujian(
							fileModelList, itemList);
				}
			}
		}
	}

	/**
	 * 聊天语音消息（2）
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	private void http_send_voice_msg(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Chat sends use an empty model and Detail, the contact as ContactId, and the "Files"
		// prefix. Code 612 is the value the handler matches in msg.arg1.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ContactId", contactId);
		params.put("Detail", "");

		buildParams(params, fileModelList, itemList, "Files");
		AsyncHttpTask.execute(httpHandler, params, 612);
	}

	/**
	 * 聊天图片消息(1)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	private void http_send_pic_msg(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Builds the same request as the voice sender, code 612 included.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ContactId", contactId);
		params.put("Detail", "");

		buildParams(params, fileModelList, itemList, "Files");
		AsyncHttpTask.execute(httpHandler, params, 612);
	}

	/**
	 * 聊天附件消息(3),(4)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	private void http_send_fujian_msg(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Builds the same request as the other chat senders; the file types themselves travel in
		// each Files[i].FileType field.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ContactId", contactId);
		params.put("Detail", "");

		buildParams(params, fileModelList, itemList, "Files");
		AsyncHttpTask.execute(httpHandler, params, 612);
	}

	/**
	 * 销售说说点评 语音(2)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_sale_pinglun(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Sales comment sends use Id and Content with the "AttachFiles" prefix under code 614.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 614);
	}

	/**
	 * 销售说说点评 图片(1)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_sale_pinglun_pic(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Same request as the sales voice comment, code 614.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 614);
	}

	/**
	 * 销售说说点评 附件位置(3,4)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_sale_pinglun_fujian(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Same request as the other sales comment senders, code 614.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 614);
	}

	/**
	 * 客户 语音(2)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_sale_msg(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Customer sends use ClientId and Detail with the "Files" prefix under code 627.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ClientId", contactId);
		params.put("Detail", "");

		buildParams(params, fileModelList, itemList, "Files");
		AsyncHttpTask.execute(httpHandler, params, 627);
	}

	/**
	 * 客户 图片(1)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_pic_msg(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Same request as the customer voice sender, code 627.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ClientId", contactId);
		params.put("Detail", "");

		buildParams(params, fileModelList, itemList, "Files");
		AsyncHttpTask.execute(httpHandler, params, 627);
	}

	/**
	 * 客户 附件、位置(3,4)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_fujian_msg(List<FileModels> fileModelList,
			List<ImMsgLogModel> itemList) {
		// Same request as the other customer senders, code 627.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ClientId", contactId);
		params.put("Detail", "");

		buildParams(params, fileModelList, itemList, "Files");
		AsyncHttpTask.execute(httpHandler, params, 627);
	}

	/**
	 * 客户说说点评 语音(2)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_sale_pinglun(
			List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
		// Customer comment sends use Id and Content with "AttachFiles" under code 630.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 630);
	}

	/**
	 * 客户说说点评 图片(1)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_sale_pinglun_pic(
			List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
		// Same request as the customer voice comment, code 630.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 630);
	}

	/**
	 * 客户说说点评 附件、位置(3,4)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_sale_pinglun_fujian(
			List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
		// Same request as the other customer comment senders, code 630.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 630);
	}

	/**
	 * 考勤点评 语音(2)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_checkin_pinglun(
			List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
		// Check-in review sends use Id and Content with "AttachFiles" under code 665.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 665);
	}

	/**
	 * 考勤点评 图片(1)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_checkin_pinglun_pic(
			List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
		// Same request as the check-in voice review, code 665.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 665);
	}

	/**
	 * 考勤点评 附件、位置(3,4)
	 * 
	 * @param fileModelList
	 * @param itemList
	 */
	public void http_create_customer_checkin_pinglun_fujian(
			List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
		// Same request as the other check-in review senders, code 665.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Id", contactId);
		params.put("Content", "");

		buildParams(params, fileModelList, itemList, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 665);
	}

	/**
	 * 初始化hattphandler
	 */
	private void initHattphandler() {
		// msg.arg1 carries the request code, and msg.obj is cast to the message item wherever the
		// listener is called.
		httpHandler = new HttpHandler(mContext) {

			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg), error = getError(msg);
					ImMsgLogModel item;
					// Success requires an error of exactly "" and a non-null result; a null error
					// counts as failure.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						// For these codes the listener is told of success. For the upload-send
						// codes 612 to 665, success only closes the dialog and broadcasts, and the
						// listener is not called.
						case 300:
						case 305:
						case 327:
						case 328:
							item = (ImMsgLogModel) msg.obj;
							if (lis != null)
								lis.onCallBack(item, "", true);
							break;
						// 聊天
						case 612:
							// The loading dialog is closed here on success and in the failure
							// branch below.
							CrmSendMsgManager1.this.hideLoadingDlg();
							// The intent goes out through LocalBroadcastManager, so only receivers
							// in this process registered for that action string refresh.
							LocalBroadcastManager.getInstance(CrmSendMsgManager1.this.mContext)
									.sendBroadcast(
											new Intent(
													"com.eltatro.oa.ui.crm.contact.CrmContactSaleInfoActivty.refresh"));
							break;
						// 销售说说
						case 614:
							CrmSendMsgManager1.this.hideLoadingDlg();
							LocalBroadcastManager.getInstance(CrmSendMsgManager1.this.mContext)
									.sendBroadcast(
											new Intent(
													"com.eltatro.oa.ui.crm.contact.CrmContactSaleInfoActivty.refresh"));
							break;
						// 客户
						case 627:
							CrmSendMsgManager1.this.hideLoadingDlg();
							LocalBroadcastManager.getInstance(CrmSendMsgManager1.this.mContext)
									.sendBroadcast(
											new Intent(
													"com.eltatro.oa.ui.crm.customer.CrmCustomerSaleInfoActivty.refresh"));
							break;
						// 客户说说
						case 630:
							CrmSendMsgManager1.this.hideLoadingDlg();
							LocalBroadcastManager.getInstance(CrmSendMsgManager1.this.mContext)
									.sendBroadcast(
											new Intent(
													"com.eltatro.oa.ui.crm.customer.CrmCustomerSaleInfoActivty.refresh"));
							break;
						// 考勤点评
						case 665:
							// Check-in reviews broadcast a different refresh action from the chat
							// and customer codes.
							CrmSendMsgManager1.this.hideLoadingDlg();
							LocalBroadcastManager.getInstance(CrmSendMsgManager1.this.mContext)
									.sendBroadcast(
											new Intent(
													"com.eltatro.oa.ui.crm.zonghengtianxia.CrmCheckInfoActivty.refresh"));
							break;
						}
					} else {
						// Any failure closes the loading dialog before the listener is told.
						CrmSendMsgManager1.this.hideLoadingDlg();
						// Failures under any other code close the dialog but notify no one.
						switch (msg.arg1) {
						case 300:
						case 304:
						case 305:
						case 327:
						case 328:
						case 612:
						case 614:
						case 627:
						case 630:
						case 665:
							// If msg.obj is not a message item, the cast throws and the catch
							// below only logs it.
							item = (ImMsgLogModel) msg.obj;
							if (lis != null)
								lis.onCallBack(item, "", false);
							break;
						}
					}
				} catch (Exception e) {
					// Every exception in handling, including one thrown by the listener, is logged
					// and swallowed, so the handler keeps running.
					L.d(e.getMessage());
				}
			}
		};
	}

	/**
	 * Shared by sendMessage, the upload callbacks and the response handler; it holds only the most
	 * recent dialog.
	 */
	public LoadingDialog dlg;

	public void showLoadingDlg(String remark) {
		// Dismisses any dialog still showing first, so replacing the reference does not leave an
		// older dialog on screen.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		dlg = new LoadingDialog(mContext, R.style.oa_MyDialogStyleTop, ""
				+ remark);
		dlg.show();
	}

	/**
	 * Keeps the reference after dismissing, so repeated calls just dismiss the same dialog again.
	 */
	public void hideLoadingDlg() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}
}
