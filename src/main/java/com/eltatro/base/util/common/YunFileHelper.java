/*
 * Uploads a local file to a file server in stages and downloads a URL into external storage,
 * reporting progress and results through YunFileCallBack via Android Handlers. An upload runs
 * uploadConfig (checks, MD5) and then getFileSign; the sign reply arrives in httpHandler, which
 * either finishes at once with the file info it carries or starts a worker thread running
 * uploadFile. UPLOAD_OK then calls onSuccess and sends the save request, whose reply sets
 * yunUploadState. A download builds mDownLoadHandler and streams on a worker thread in
 * doDownloadTheFile. Almost all state is static, so every instance shares it, and a later call
 * replaces the handlers and callbacks of an earlier one.
 */
package com.eltatro.base.util.common;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.base.util.doman.SignModel;
import com.eltatro.base.util.doman.UploadParamsModel;
import com.eltatro.base.util.httptask.HttpBaseTask;
import com.eltatro.base.util.httptask.HttpHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YunFileHelper {
	
	/**
	 * Set by every constructor that takes a context; HttpBaseTask and BaseAppStore receive it.
	 */
	public static Context mContext;
	
	/**
	 * Upload listener; each uploadConfig call replaces it, and mUploadHandler reads it when
	 * messages are handled.
	 */
	public static YunFileCallBack callBack;
	
	public static YunFileCallBack downCallBack;
	
	/**
	 * The file being uploaded; getFileSign, httpHandler and the upload thread all read it.
	 */
	public static File uploadFile;
	
	/**
	 * Values for Message.what; upload codes go to mUploadHandler and download codes to
	 * mDownLoadHandler.
	 */
	public final static int UPLOAD = 0x01;
	
	public final static int UPLOAD_OK = 0x02;
	
	public final static int UPLOAD_ERROR = 0x03;
	
	public final static int UPLOAD_YUN_STATE = 0x04;
	
	public final static int DOWNLOAD = 0x05;
	
	public final static int DOWNLOAD_OK = 0x06;
	
	public final static int DOWNLOAD_ERROR = 0x07;
	
	public final static int BEGIN_DOWNLOAD = 0x08;
	
	/**
	 * Total bytes of the transfer: the file length for uploads, and for downloads the content
	 * length, which URLConnection gives as -1 when unknown.
	 */
	public static long count = 0;
	
	/**
	 * Bytes moved so far; each transfer resets it, the worker thread writes it and the handler
	 * reads it when reporting progress.
	 */
	public static long current = 0;
	
	public static String signStr = "";
	
	public static String fileMd5 = "";
	
	/**
	 * Download target relative to Constants.sdCard; stopDownload deletes the file at this path.
	 */
	public static String filePath = "";
	
	public static String softId = "";
	//上传文件要返回存储
	public static FileModel fileModel;
	
	/**
	 * Shared by uploads and downloads; it is set before an error message is sent so the handler
	 * can pass it to onFail.
	 */
	public static String errorMsg = "";
	
	static {
		fileModel = new FileModel();
	}
	
	/**
	 * Built with the no-argument Handler constructor, which binds to the calling thread's Looper,
	 * so upload and download must be called on a thread that has one.
	 */
	public static Handler mUploadHandler;
	public static Handler mDownLoadHandler;
	
	/**
	 * Tags passed to HttpBaseTask and compared with msg.arg1 in httpHandler to tell the sign reply
	 * from the save-to-drive reply.
	 */
	private final static int BEGIN_UPLOAD = 31;
	private final static int UPLOAD_YUN_PAN = 32;
	
	public static HttpHandler httpHandler;
	
	public static boolean yunUploadState = true;// 记录文件是否保存到云盘
	
	/**
	 * Sent as a string form field; the four-argument upload overwrites it for this instance.
	 */
	private String isSecret = "true";// 上传的附件是否保密
	public static Thread uploadThread;
	public static Thread downlaodThread;
	/**
	 * Optional; supplies the cookie, the sign URL and the save-to-drive URL. Where it is null
	 * those values are left out.
	 */
	private UploadParamsModel uploadParamsModel = null;
	public YunFileHelper(){
		
	}
	/**
	 * Resets reUploadCnt so uploadFile has its one retry again. Creating httpHandler here means an
	 * instance needs a context before it can upload.
	 */
	public YunFileHelper(Context context){
		mContext = context;
		reUploadCnt = 0;
		initHandler(context);
	}
	public YunFileHelper(Context context,String softId){
		this.softId = softId;
		reUploadCnt = 0;
		mContext = context;
		initHandler(context);
	}
	
	public YunFileHelper(Context context, UploadParamsModel uploadModel) {
		uploadParamsModel = uploadModel;
		mContext = context;
		reUploadCnt = 0;
		initHandler(context);
	}
	
	public YunFileHelper(Context context,String softId,UploadParamsModel uploadModel){
		this.softId = softId;
		reUploadCnt = 0;
		mContext = context;
		this.uploadParamsModel = uploadModel;
		initHandler(context);
	}
	
	/**
	 * Stores the cookie under "cookie" only when a non-empty one was given.
	 */
	public void initAppUploadParams() {
		if(uploadParamsModel != null && !TextUtils.isEmpty(uploadParamsModel.getAppCookie())) {
			BaseAppStore.putSettingValue(mContext, "cookie", ""+uploadParamsModel.getAppCookie());
		}
	}
	
	/**
	 * Per-instance retry counter; only constructors reset it, so after one retry later uploads on
	 * the same instance do not retry.
	 */
	public int reUploadCnt = 0;
	
	public void initHandler(final Context context){
		initAppUploadParams();

		httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				// A null result counts as a timeout. It is reported through mUploadHandler, which
				// uploadConfig must already have created.
				String result = getResult(msg);
				if (result == null) {
					errorMsg = "服务器连接超时，请重试";
					mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
				} else if (msg.arg1 == BEGIN_UPLOAD) {
					// 获取附件签名串
					L.d("获取文件签名：result》》》" + result);
					// The sign reply may carry a FileModel; this decides below between finishing
					// at once and uploading the bytes.
					SignModel model = new Gson().fromJson(result, SignModel.class);
					signStr = model.getSign();
					L.d("文件上传", "获取签名：" + signStr);
					// Same fields as the sign request plus the sign, without the url entry;
					// uploadFile sends each entry as a form field.
					Map params = new HashMap();
					params.put("softId", softId);
					params.put("fileName", uploadFile.getName());
					params.put("fileLength", "" + uploadFile.length());
					params.put("fileMd5", fileMd5);// 文件标识
					params.put("isSecret", isSecret);
					params.put("width", "50");
					params.put("height", "50");
					params.put("sign", signStr);
					// 已有文件信息时直接完成，否则启动上传线程
					if (model.getFileModel() != null) {
						fileModel = model.getFileModel();
						mUploadHandler.sendEmptyMessage(UPLOAD_OK);
					} else {
						uploadFileThread(params);
					}
				} else if (msg.arg1 == UPLOAD_YUN_PAN) {
					// An empty reply counts as saved to the cloud drive (true); any other text
					// sets the state to false.
					if (!"".equals(result)) {
						yunUploadState = false;
					} else {
						yunUploadState = true;
					}
					mUploadHandler.sendEmptyMessage(UPLOAD_YUN_STATE);
				}
			}
		};
	}
	

	/**
	 * 
	 * @param appSoftId 存储标识
	 * @param filePath 本地附件
	 */
	public Handler upload(String appSoftId,String filePath,YunFileCallBack yunFileCallBack) {
		
		// Returns mUploadHandler, which uploadConfig has just replaced.
		uploadConfig(appSoftId, filePath, yunFileCallBack);
		
		return mUploadHandler;
	}
	
	/**
	 * 
	 * @param isSecret 是否保密
	 * @param appSoftId 存储标识
	 * @param filePath 本地附件
	 */
	public Handler upload(String isSecret,String appSoftId,String filePath,YunFileCallBack yunFileCallBack) {
		this.isSecret = isSecret;
		uploadConfig(appSoftId, filePath, yunFileCallBack);
		
		return mUploadHandler;
	}
	
	/**
	 * Validates first, then hashes and requests the sign. The MD5 is computed on the calling
	 * thread, so the whole file is read before this returns.
	 */
	public void uploadConfig(String appSoftId,String filePath,YunFileCallBack yunFileCallBack) {
		softId = appSoftId;
		uploadFile = new File(filePath);
		callBack = yunFileCallBack;
		count = uploadFile.length();
		mUploadHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case BEGIN_DOWNLOAD:
					callBack.onStart(count);
					break;
				case UPLOAD:
					callBack.onLoading(count,current);
					break;
				case UPLOAD_OK:
					// Both success paths end here, so the save-to-drive request is sent only after
					// onSuccess has received the file info.
					callBack.onSuccess(fileModel);
					YunFileToYunPan();
					break;
				case UPLOAD_YUN_STATE:
					callBack.onYunUploadState(yunUploadState);
					break;
				case UPLOAD_ERROR:
					callBack.onFail(errorMsg);
					break;
				default:
					
					break;
				}
			}
		};
		
		// 检查sd卡是否可用
		if (!SDCardUtil.checkSDCardState()) {
			errorMsg = "SD卡当前不可用，请检查SD卡后重试";
			// Besides the queued UPLOAD_ERROR, onFail is also called directly, so the callback
			// hears about this failure twice.
			mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			callBack.onFail(errorMsg);
			return;
		}
		
		// 检查是否有本地文件
		if (uploadFile == null || !uploadFile.exists()) {
			errorMsg = "资源文件不存在";
			mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			callBack.onFail(errorMsg);
			return;
		}
		
		// 生成文件标识
		createFileMd5();
	}

	private void createFileMd5() {
		// 计算文件MD5值
		fileMd5 = FileHelper.getFileMD5(uploadFile);
		L.d("文件上传", "生成Md5：" + fileMd5);
		getFileSign();
	}

	/**
	 * 获取文件签名
	 */
	private void getFileSign() {
		// The md5 and length let the server recognise a file it already holds; the reply comes
		// back to httpHandler tagged BEGIN_UPLOAD.
		Map params = new HashMap();
		params.put("softId", softId);
		params.put("fileName", uploadFile.getName());
		params.put("fileLength", "" + uploadFile.length());
		params.put("fileMd5", fileMd5);// 文件标识
		params.put("isSecret", isSecret);
		params.put("width", "50");
		params.put("height", "50");
		if(uploadParamsModel != null) {
			params.put("url", ""+uploadParamsModel.getAppSignUrl());
		}
		L.d("文件上传", "获取签名：参数--》" + params.toString());
		HttpBaseTask task = new HttpBaseTask(mContext, "YunFileGetFileSign", httpHandler, params, BEGIN_UPLOAD);
		task.start();
	}

	private void YunFileToYunPan() {
		Map params = new HashMap();
		params.put("softId", softId);
		// Sends an empty folderCode along with the fields of the fileModel the server returned.
		params.put("folderCode", "");
		params.put("fileKey", fileModel.getFileKey());
		params.put("fileName", fileModel.getName());
		params.put("fileLength", "" + fileModel.getSize());
		params.put("fileType", fileModel.getType());
		params.put("fileExInfo", fileModel.getFileExInfo());
		if(uploadParamsModel != null) {
			params.put("url", ""+uploadParamsModel.getAppUploadYunUrl());
		}
		L.d("文件上传", "请求云盘保存信息");
		// 请求云盘保存信息
		HttpBaseTask task = new HttpBaseTask(mContext, "YunFileToYunPan",httpHandler, params, UPLOAD_YUN_PAN);
		task.start();
	}

	/**
	 * Runs uploadFile off the caller's thread; it handles its own errors, so the catch here only
	 * logs what escapes.
	 */
	public void uploadFileThread (final Map params) {
 
		 
			Runnable r = new Runnable() {
				public void run() {
					try {
						uploadFile(params);
					} catch (Exception e) {
						L.d("上传文件",e.getMessage());
					}
				}
			};
			uploadThread = new  Thread(r);
			uploadThread.start();
	}
	
	/**
	 * Only interrupts the thread; the uploadFile loop has no check of its own for stopping.
	 */
	public static void stopUpload(){
		if(uploadThread != null)
			uploadThread.interrupt();
	}
	
	/**
	 * isDownStop is checked before every read in doDownloadTheFile; the partial file at filePath
	 * is then deleted.
	 */
	public void stopDownload(){
		isDownStop = true;
		if(downlaodThread != null)
			downlaodThread.interrupt();
		File f = new File(Constants.sdCard + filePath);
		if(f!=null && f.exists()){
			f.delete();
		}
	}
	
	/**
	 * 上传文件
	 */
	@SuppressWarnings("deprecation")
	public boolean uploadFile(Map<String, String> params) {
		L.d(">>>>>>>>>>>>>>>>>>>>>>"+params);
		current=0;
		String end = "\r\n";
		String twoHyphens = "--";
		// A random UUID makes the boundary unlikely to appear inside the file bytes.
		String boundary = UUID.randomUUID().toString();

		int bufferSize;
		byte[] buffer;

		L.d("文件上传", "开始上传");

		try {
			
			URL url = new URL(Constants.server("http://files.example/Uploader/Upload2"));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			
			// Chunked mode streams the body in 128 KiB chunks instead of buffering it all to work
			// out Content-Length.
			con.setChunkedStreamingMode(128 * 1024);
            
            // Sets the Range start to the full file length.
            long startpos = uploadFile.length();
			con.setReadTimeout(5*60*1000);
			con.setConnectTimeout(5*60*1000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			System.setProperty("http.keepAlive", "false");
            con.setRequestProperty("Range","bytes="+ startpos +"-");
			con.setRequestProperty("Charset", "GBK");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			DataOutputStream dataOutPutStream = new DataOutputStream(
					con.getOutputStream());

			StringBuffer sb = new StringBuffer();

			for (Map.Entry<String, String> entity : params.entrySet()) {
				sb.append(twoHyphens);
				sb.append(boundary);
				sb.append("\r\n");
				sb.append("Content-Disposition:form-data;name=\""
						+ entity.getKey() + "\"\r\n\r\n");
				sb.append(entity.getValue());
				sb.append(end);
			}

			sb.append(twoHyphens + boundary + end);
			sb.append("Content-Disposition: form-data;name=\"file1\";filename=\""
					+ uploadFile.getName() + "\"" + end);
			sb.append("Content-Type: application/octet-stream; charset=UTF-8"
					+ end);

			sb.append(end);

			dataOutPutStream.write(sb.toString().getBytes());

			FileInputStream fileInputStream = new FileInputStream(uploadFile);

			// Reads in 2048-byte chunks and sends one UPLOAD message per chunk. For example, a
			// 5000-byte file gives current values of 2048, 4096 and 5000.
			bufferSize = 2048;
			buffer = new byte[bufferSize];
			// 读取文件
			while (true) {
				int length = fileInputStream.read(buffer);
				if(length == -1){
					break;
				}else{
				current += length;
				dataOutPutStream.write(buffer, 0, length);
				mUploadHandler.sendEmptyMessage(UPLOAD);
				}
			}

			dataOutPutStream.writeBytes(end);
			dataOutPutStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ end);
			fileInputStream.close();
			// 读回应之前写完请求（读完回应后请求流已关闭，再flush会抛异常，导致重复上传）
			dataOutPutStream.flush();
			dataOutPutStream.close();

			// Opening the input stream sends the request and waits for the reply; it is read one
			// character at a time until the stream ends.
			InputStream inputStream = con.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));

			StringBuffer response = new StringBuffer();
			while (true) {
				int ch = bufferedReader.read();
				if (ch == -1) {
					break;
				}
				response.append((char) ch);
			}

			// The reply replaces the shared fileModel before UPLOAD_OK, so onSuccess and
			// YunFileToYunPan see the new server data.
			fileModel = new Gson().fromJson(response.toString(),
					FileModel.class);

			
			L.d("result","附件上传成功-->" + response);
			
			mUploadHandler.sendEmptyMessage(UPLOAD_OK);

			bufferedReader.close();
			con.disconnect();
			return true;

		} catch (OutOfMemoryError e) {
			errorMsg = "附件上传失败，文件过大";
			e.printStackTrace();
			saveCrashInfo2File(e);
			mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			
			// 失败后重试一次
			if (reUploadCnt < 1) {
				// The retry starts the request again from the beginning, and uploadFile resets
				// current to 0. A second failure writes a crash file and reports an error.
				reUploadCnt ++;
				uploadFile(params);
			} else {
				saveCrashInfo2File(e);
				errorMsg = "附件上传失败，请稍后重试";
				mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			}
		}
		return false;
	}
	
	
	/**
	 * Writes the message and stack trace, including causes, to error_MM_dd_HH_mm_ss.txt. The name
	 * is returned even when storage is not mounted and nothing is written; null comes back only
	 * when writing throws.
	 */
	public static String saveCrashInfo2File(Throwable ex) {
		 
		StringBuffer errorStrBuffer = new StringBuffer();
		 
		 
		 Writer writer = new StringWriter();
		 PrintWriter printWriter = new PrintWriter(writer);
		 ex.printStackTrace(printWriter);
		 Throwable cause = ex.getCause();
		 while (cause != null) {
			 cause.printStackTrace(printWriter);
			 cause = cause.getCause();
		 }
		 printWriter.close();
		 String result = writer.toString();
		 errorStrBuffer.append(ex.getMessage() +"\n");
		 errorStrBuffer.append(result);
		try { 
			SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_HH_mm_ss");
			System.currentTimeMillis();
			String time = sdf.format(new Date());
			String fileName = "error_"+time+".txt";
			String path = Constants.sdCard + "/zht/upderror/";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(errorStrBuffer.toString().getBytes());
				fos.close();
			} 
			return fileName;
		} catch (Exception e) {
			L.d("an error occured while writing file...", e.getMessage());
		}
		return null;
	}
	
	/**
	 * Appends to a file named by month-to-second time, so calls within the same second share one
	 * file; nothing is written unless SDCardUtil reports the card usable.
	 */
	public static void writeMsgToFile(String msg){ 
		SimpleDateFormat d = new SimpleDateFormat("MM_dd_HH_mm_ss"); 
		File logFile = new File(Constants.sdCard+"/zht/upderror/"+d.format(new Date())+".txt");
		if(!logFile.getParentFile().exists()){
			logFile.getParentFile().mkdirs(); 
		}
		FileWriter fw;  
		try {  
			if(SDCardUtil.checkSDCardState())
			{ 
				fw = new FileWriter(logFile, true);  
				fw.write("\n" +msg); 
				fw.close();
			}
		} catch (IOException e) { 
			e.printStackTrace();  
		}  
	}
	/**
	 * The worker thread starts only when the SD card check passes.
	 */
	public Handler download(String appSoftId,String filePath,String toPath,YunFileCallBack yunFileCallBack) {
		
		softId = appSoftId;
		
		downCallBack = yunFileCallBack;
		
		mDownLoadHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOAD:
					downCallBack.onLoading(count,current);
					break;
				case DOWNLOAD_OK:
					downCallBack.onSuccess();
					break;
				case DOWNLOAD_ERROR:
					downCallBack.onFail(errorMsg);
					break;
				default:
					
					break;
				}
			}
		};
		
		// 检查sd卡是否可用
		if (!SDCardUtil.checkSDCardState()) {
			errorMsg = "SD卡当前不可用，请检查SD卡后重试";
			mDownLoadHandler.sendEmptyMessage(UPLOAD_ERROR);
			downCallBack.onFail(errorMsg);
		}else{
			downloadFileThread(filePath,toPath);
		}
		
		return mUploadHandler;
	}
	
	/**
	 * Clears isDownStop before starting so an earlier stop does not cancel this download.
	 */
	public void downloadFileThread (final String filePath,final String toPath) {
		 
		
		Runnable r = new Runnable() {
			public void run() {
				try {
					doDownloadTheFile(filePath,toPath);
				} catch (Exception e) {
					errorMsg = e.getMessage();
					mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			}
		};
		isDownStop = false;
		downlaodThread = new  Thread(r);
		downlaodThread.start();
	}
	
	public boolean isDownStop = false;
	private void doDownloadTheFile(String strPath,String toPath) throws Exception {
		filePath = toPath;
		int downState = 0;
		// Only http and https URLs go ahead; anything else reports an error without touching the
		// network.
		if (URLUtil.isNetworkUrl(strPath)) {
			L.d("开始下载附件：" + strPath);
			URL myURL = new URL(Constants.server(strPath));
			URLConnection conn = myURL.openConnection();

			conn.connect();
			final InputStream is = conn.getInputStream();
			
			if (is == null) {
				errorMsg = "服务器数据有误";
				mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				throw new RuntimeException("stream is null");
			}
			L.d("开始下载附件：" + Constants.sdCard + toPath);
			File myTempFile = new File(Constants.sdCard + toPath);
			// Creates missing parent directories so the FileOutputStream below can create the
			// file.
			if (!myTempFile.getParentFile().exists()) {
				myTempFile.getParentFile().mkdirs();
				L.d("创建上级目录");
			}

			final FileOutputStream fos = new FileOutputStream(myTempFile);
			current = 0;
			byte buf[] = new byte[1024];
			count = conn.getContentLength();
			// Each pass first checks isDownStop. A read of -1 or 0 ends the loop, and a progress
			// message is sent before that check.
			do {
				if (!isDownStop) {
					int numread = is.read(buf);
					current += numread;
					
					mDownLoadHandler.sendEmptyMessage(DOWNLOAD);
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
					// downState makes BEGIN_DOWNLOAD go out only once, after the first chunk has
					// been written.
					if (downState == 0) {
						downState++;
						mDownLoadHandler.sendEmptyMessage(BEGIN_DOWNLOAD);
					}
				} else {
					break;
				}
			} while (true);
			
			try {
				is.close();
				fos.flush();
				fos.close();
				
				// Reaching here after a stop reports a cancel instead of success.
				if (!isDownStop) {
					mDownLoadHandler.sendEmptyMessage(DOWNLOAD_OK);
				} else {
					errorMsg = "文件下载已取消";
					mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				
				// If closing fails, stopDownload deletes the partial file before the error is
				// reported.
				stopDownload();
				errorMsg = ex.getMessage();
				mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			}
			
		}else{
			errorMsg = "错误的文件路径，下载文件失败";
			mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
		}
	}
}
