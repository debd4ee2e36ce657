/*
 * Uploads a local file to a server and downloads a remote file to external storage, reporting
 * progress and outcome through a DownLoadThreadCallBack. An upload runs in this order:
 * uploadConfig builds mUploadHandler and checks the SD card and the file, createFileMd5 hashes the
 * file, and getFileSign sends a sign request tagged 31. httpHandler then either takes the returned
 * FileModel at once or starts uploadFileThread for a multipart POST, and on UPLOAD_OK the save
 * request tagged 32 follows. A download builds mDownLoadHandler and runs doDownloadTheFile on
 * DownLoadManager's pool. Worker threads post what-codes to the handlers, which read the shared
 * fields count, current, errorMsg and fileModel when each message is delivered.
 */
package com.eltatro.oa.util.downloads;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.FileHelper;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.base.util.doman.SignModel;
import com.eltatro.base.util.doman.UploadParamsModel;
import com.eltatro.base.util.httptask.HttpBaseTask;
import com.eltatro.base.util.httptask.HttpHandler;
import com.eltatro.oa.ui.receiver.NetReceiver;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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

/**
 * @Description:上传和下载文件
 */
public class DownloadThread {

	/**
	 * 上传文件
	 */
	public Handler mUploadHandler;
	/**
	 * 文件下载
	 */
	public Handler mDownLoadHandler;

	/**
	 * Receives the replies of the HttpBaseTask requests; msg.arg1 tells which request answered, 31
	 * for the sign request and 32 for the save request.
	 */
	public HttpHandler httpHandler;

	/**
	 * Total size and bytes moved so far. The worker thread writes them and the handler reads them
	 * on delivery, so each progress message reports the value the field holds when it arrives.
	 */
	public long count = 0;
	public long current = 0;
	public String signStr = "";
	public String fileMd5 = "";
	public File uploadFile;
	public Thread uploadThread;

	/**
	 * What-codes posted to the two handlers; BEGIN_DOWNLOAD appears in the upload handler's
	 * switch, where it calls onStart.
	 */
	public final int UPLOAD = 1;
	public final int UPLOAD_OK = 2;
	public final int UPLOAD_ERROR = 3;
	public final int UPLOAD_YUN_STATE = 4;

	public final int DOWNLOAD = 5;
	public final int DOWNLOAD_OK = 6;
	public final int DOWNLOAD_ERROR = 7;
	public final int DOWNLOAD_GETCONECTION = 9;
	public final int BEGIN_DOWNLOAD = 8;

	public Context mContext;

	public String filePath = "";

	public String softId = "";

	public DownLoadThreadCallBack callBack;

	public DownLoadThreadCallBack downCallBack;

	/**
	 * Set from the save request's reply: false when the reply text is non-empty, true when it is
	 * empty.
	 */
	public boolean yunUploadState = true;

	public FileModel fileModel = new FileModel();

	public String errorMsg = "";

	/**
	 * Sent as a string form field; the four-argument upload replaces it before the sign request is
	 * built.
	 */
	private String isSecret = "true";

	/**
	 * Set to zero only by the constructors, so the retry budget is shared by every transfer made
	 * with one instance.
	 */
	public int reUploadCnt = 0;

	public int reDownloadCnt = 0;

	/**
	 * Checked by the download loop before each read; stopDownload sets it, the download handler
	 * sets it on DOWNLOAD_OK or DOWNLOAD_ERROR, and a retry clears it.
	 */
	public boolean isDownStop = false;

	private UploadParamsModel uploadParamsModel = null;

	/**
	 * Leaves mContext and httpHandler unset, because initHandler is not called.
	 */
	public DownloadThread() {

	}

	public DownloadThread(Context context) {
		mContext = context;
		reUploadCnt = 0;
		reDownloadCnt = 0;
		initHandler(context);
	}

	/**
	 * uploadModel is stored before initHandler so that initAppUploadParams can see it and save the
	 * app cookie.
	 */
	public DownloadThread(Context context, UploadParamsModel uploadModel) {
		this.uploadParamsModel = uploadModel;
		mContext = context;
		reUploadCnt = 0;
		reDownloadCnt = 0;
		initHandler(context);
	}

	public DownloadThread(Context context, String softId) {
		this.softId = softId;
		reUploadCnt = 0;
		reDownloadCnt = 0;
		mContext = context;
		initHandler(context);
	}
	
	public DownloadThread(Context context, String softId, UploadParamsModel uploadModel){
		this.softId = softId;
		reUploadCnt = 0;
		reDownloadCnt = 0;
		mContext = context;
		this.uploadParamsModel = uploadModel;
		initHandler(context);
	}

	/**
	 * 如果APP传入了Cookie，则保存到配置中
	 */
	public void initAppUploadParams() {
		// Without an upload model, or with an empty cookie, the stored cookie setting is left as
		// it was.
		if (uploadParamsModel != null) {

			if (!TextUtils.isEmpty(uploadParamsModel.getAppCookie())) {
				BaseAppStore.putSettingValue(mContext, "cookie", "" + uploadParamsModel.getAppCookie());
			}
		}

	}

	public void initHandler(Context context) {

		initAppUploadParams();

		httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				// A null result is treated as a timeout for either request and reported through
				// mUploadHandler, so uploadConfig must have created that handler first.
				String result = getResult(msg);
				if (result == null)
				{
					errorMsg = "服务器连接超时，请重试";
					mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
				}
				else if (msg.arg1 == 31)// 获取文件签名
				{
					L.d("获取文件签名：result》》》" + result);
					// When the sign reply carries a FileModel, that model is used as the upload
					// result and UPLOAD_OK is posted without sending the file; otherwise the file
					// is posted with these fields.
					SignModel model = new Gson().fromJson(result, SignModel.class);
					signStr = model.getSign();
					L.d("文件上传", "获取签名：" + signStr);
					// Same fields as getFileSign plus the returned sign, but without the url
					// entry.
					Map<String, String> params = new HashMap<String, String>();
					params.put("softId", softId);
					params.put("fileName", uploadFile.getName());
					params.put("fileLength", "" + uploadFile.length());
					params.put("fileMd5", fileMd5);
					params.put("isSecret", isSecret);
					params.put("width", "" + 50);
					params.put("height", "" + 50);
					params.put("sign", signStr);

					if (model.getFileModel() != null)
					{
						fileModel = model.getFileModel();
						mUploadHandler.sendEmptyMessage(UPLOAD_OK);
					}
					else
						uploadFileThread(params);

				}
				else if (msg.arg1 == 32)// 请求云盘保存
				{
					if (!"".equals(result))
						yunUploadState = false;
					else
						yunUploadState = true;
					mUploadHandler.sendEmptyMessage(UPLOAD_YUN_STATE);
				}
			}
		};
	}

	/**
	 * The MD5 is computed on the caller's thread before this returns, so a large file delays the
	 * return.
	 */
	public Handler upload(String appSoftId, String filePath, DownLoadThreadCallBack yunFileCallBack) {
		uploadConfig(appSoftId, filePath, yunFileCallBack);
		return mUploadHandler;
	}
	
	public Handler upload(String isSecret,
			String appSoftId, String filePath,
			DownLoadThreadCallBack yunFileCallBack) {
		
		this.isSecret = isSecret;
		
		uploadConfig(appSoftId, filePath, yunFileCallBack);
		return mUploadHandler;
	}

	/**
	 * Must run on a thread with a Looper, because new Handler() binds to the current thread's
	 * looper, and the callback methods then run on that thread.
	 */
	public void uploadConfig(String appSoftId, String filePath, DownLoadThreadCallBack yunFileCallBack) {
		softId = appSoftId;
		uploadFile = new File(filePath);
		callBack = yunFileCallBack;

		// Read before the existence check; for a missing file, File.length() returns 0.
		count = uploadFile.length();

		mUploadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case UPLOAD_OK:
						callBack.onSuccess(fileModel);
						YunFileToYunPan();
						break;
					case UPLOAD_ERROR:
						callBack.onFail(errorMsg);
						break;
					case UPLOAD_YUN_STATE:
						callBack.onYunUploadState(yunUploadState);
						break;
					case UPLOAD:
						callBack.onLoading(count, current);
						break;
					case BEGIN_DOWNLOAD:
						callBack.onStart(count);
						break;
				}
			}
		};
		if (!SDCardUtil.checkSDCardState())
		{
			errorMsg = "SD卡当前不可用，请检查SD卡后重试";
			mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			callBack.onFail(errorMsg);
		}
		else if (uploadFile == null || !uploadFile.exists())
		{
			errorMsg = "资源文件不存在";
			mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			callBack.onFail(errorMsg);
		}
		else
			createFileMd5();

	}
	
	/**
	 * The MD5 must be ready before getFileSign, which sends it as fileMd5.
	 */
	private void createFileMd5()
	{
		fileMd5 = FileHelper.getFileMD5(uploadFile);
		L.d("文件上传","生成Md5："+fileMd5);
		getFileSign();
	}

	// 获取文件签名，秒传
	private void getFileSign() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("softId", softId);
		params.put("fileName", uploadFile.getName());
		params.put("fileLength", "" + uploadFile.length());
		params.put("fileMd5", fileMd5);
		params.put("isSecret", isSecret);
		params.put("width", "" + 50);
		params.put("height", "" + 50);
		
		// The url entry is added only when an upload model was given; its value comes from
		// getAppSignUrl.
		if(uploadParamsModel!=null){
			params.put("url", ""+uploadParamsModel.getAppSignUrl());
		}

		L.d("文件上传", "获取签名：参数--》" + params.toString());
		// Tag 31 routes the reply to the sign branch of httpHandler.
		HttpBaseTask task = new HttpBaseTask(mContext, "YunFileGetFileSign", httpHandler, params, 31);
		task.start();
	}

	// 文件上传成功后调用云盘文件保存接口
	private void YunFileToYunPan() {
		// Runs from mUploadHandler on UPLOAD_OK, after onSuccess, using fileModel from either the
		// sign reply or the upload response; tag 32 routes the reply to the save branch.
		Map<String, String> params = new HashMap<String, String>();
		params.put("softId", softId);
		params.put("folderCode", "");
		params.put("fileKey", fileModel.getFileKey());
		params.put("fileName", fileModel.getName());
		params.put("fileLength", "" + fileModel.getSize());
		params.put("fileType", fileModel.getType());
		params.put("fileExInfo", fileModel.getFileExInfo());
		
		if(uploadParamsModel!=null){
			params.put("url", ""+uploadParamsModel.getAppUploadYunUrl());
		}

		L.d("文件上传", "请求云盘保存信息");
		HttpBaseTask task = new HttpBaseTask(mContext, "YunFileToYunPan", httpHandler, params, 32);
		task.start();
	}

	/**
	 * 上传附件
	 */
	public void uploadFileThread(final Map<String, String> params) {
		// Exceptions that escape uploadFile are only logged here; uploadFile itself catches
		// Exception and OutOfMemoryError and reports through UPLOAD_ERROR.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					uploadFile(params);
				} catch (Exception e) {
					L.d("上传文件", e.getMessage());
				}
			}
		};
		uploadThread = new Thread(r);
		uploadThread.start();
	}

	/**
	 * 停止上传
	 */
	public void stopUpload() {
		// Requires uploadFileThread to have run, since uploadThread stays null until then.
		uploadThread.interrupt();
	}

	/***
	 * 停止下载
	 */
	public void stopDownload() {
		// Only sets the flag; the download loop sees it before its next read, and the transfer
		// then ends with DOWNLOAD_ERROR and the cancel message.
		isDownStop = true;
	}

	/**
	 * 使用post 提交,上传文件
	 * 
	 * @param params
	 *           文件上传时所需要的参数
	 */
	public boolean uploadFile(Map<String, String> params) {
		L.d(">>>>>>>>>>>>>>>>>>>>>>" + params);
		boolean b = false;
		current = 0;
		String end = "\r\n";
		String twoHyphens = "--";
		// The boundary is generated again on every call, so a retry builds a fresh body.
		String boundary = UUID.randomUUID().toString(); // 边界标识 随机生成

		L.d("文件上传", "开始上传");
		try {
			URL url = new URL(Constants.server("https://cloudstorage.example/Uploader/Upload2"));
			L.d("文件上传", "请求地址:" + url.toString());
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Chunked streaming sends the body in 128 KB chunks, so the full body length need not
			// be known before sending.
			con.setChunkedStreamingMode(1024 * 128);
			long startpos = uploadFile.length(); // 起始位置
			con.setReadTimeout(5 * 60 * 1000); // 超时
			con.setConnectTimeout(5 * 60 * 1000); // 5 分钟
			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			System.setProperty("http.keepAlive", "false");
			con.setRequestProperty("Range", "bytes=" + startpos + "-"); // 设置断点续接
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream dataOutPutStream = new DataOutputStream(con.getOutputStream());
			// 上传参数
			StringBuffer sb = new StringBuffer();
			// Each parameter becomes one form-data part: a boundary line, Content-Disposition with
			// the key, a blank line, the value and CRLF; the file part header, named file1,
			// follows.
			for (Map.Entry<String, String> entity : params.entrySet()) {
				sb.append(twoHyphens);
				sb.append(boundary);
				sb.append("\r\n");
				sb.append("Content-Disposition:form-data;name=\"" + entity.getKey() + "\"" + "\r\n\r\n");
				sb.append(entity.getValue());
				sb.append(end);
			}
			sb.append(twoHyphens + boundary + end);
			sb.append("Content-Disposition: form-data;name=\"file1\";filename=\"" + uploadFile.getName() + "\"" + end);
			sb.append("Content-Type: application/octet-stream; charset=" + "UTF-8" + end);
			sb.append(end);
			// getBytes uses the platform default charset for this header text.
			dataOutPutStream.write(sb.toString().getBytes());
			// 上传文件
			InputStream inputStream = new FileInputStream(uploadFile);
			int bufferSize = 2048;
			int length = -1;
			byte[] buffer = new byte[bufferSize];

			// Each chunk adds its length to current and posts UPLOAD. For example, with full
			// 2048-byte reads a 5000-byte file gives chunks of 2048, 2048 and 904, three progress
			// messages, and current ends at 5000.
			while ((length = inputStream.read(buffer)) != -1)
			{
				current += length;
				dataOutPutStream.write(buffer, 0, length);
				mUploadHandler.sendEmptyMessage(UPLOAD);
			}
			// The CRLF ends the file data, and the boundary with two trailing hyphens closes the
			// multipart body.
			dataOutPutStream.writeBytes(end);
			dataOutPutStream.writeBytes(twoHyphens + boundary + twoHyphens + end); // 写上结尾标识

			dataOutPutStream.flush();
			inputStream.close();

			// Asking for the status completes the request; the body is then read one character at
			// a time into response.
			String responseMessage = con.getResponseMessage();
			int responseCode = con.getResponseCode();
			L.d("文件上传", "responseMessage:" + responseMessage);
			L.d("文件上传", "responseCode:" + responseCode);
			InputStream is = con.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
			StringBuffer response = new StringBuffer(); // 读取服务器返回结果
			int ch;
			while ((ch = bufferedReader.read()) != -1) {
				response.append((char) ch);
			}

			// The response must be FileModel JSON; this object is what onSuccess receives and what
			// the save request sends.
			fileModel = new Gson().fromJson(response.toString(), FileModel.class);
			L.d("result", "附件上传成功-->" + response);
			mUploadHandler.sendEmptyMessage(UPLOAD_OK);

			// The upload is done; a stream the connection has closed already must not make it
			// upload (and report) a second time.
			try {
				bufferedReader.close();
				dataOutPutStream.flush();
				dataOutPutStream.close();
			} catch (Exception closed) {
				L.d("文件上传", "" + closed);
			}
			con.disconnect();
			b = true;
			return b;
		} catch (OutOfMemoryError e) {
			errorMsg = "附件上传失败，文件过大";
			e.printStackTrace();
			saveCrashInfo2File(e);
			mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			if(reUploadCnt < 1){
				reUploadCnt++;
				uploadFile(params);
			}else{
				saveCrashInfo2File(e);
				errorMsg = "附件上传失败，请稍后重试";
				mUploadHandler.sendEmptyMessage(UPLOAD_ERROR);
			}
			return b;
		}
	}

	/**
	 * 保存异常信息
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	public static String saveCrashInfo2File(Throwable ex) {

		// The text is the exception message on one line, then the stack trace of ex and of each
		// cause in turn; the returned value is the file name from saveTheCrashInfo, or null when
		// writing threw.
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
		errorStrBuffer.append(ex.getMessage() + "\n");
		errorStrBuffer.append(result);

		return saveTheCrashInfo(errorStrBuffer.toString(), ".txt", "/zht/upderror/");

	}

	/**
	 * 保存崩溃信息到SD卡
	 * 
	 * @param errorStrBuffer
	 * @param fileEx
	 *           文件名称的后缀
	 * @param path
	 *           文件保存的位置
	 * @return 文件名称，失败时为null
	 */
	private static String saveTheCrashInfo(String errorStrBuffer, String fileEx, String path) {
		FileOutputStream fos = null;
		try {
			// Names use MM_dd_HH_mm_ss, so two reports within the same second get the same name
			// and the later one overwrites the earlier.
			SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_HH_mm_ss");
			long timestamp = System.currentTimeMillis();
			String time = sdf.format(new Date());
			String fileName = "error_" + time + fileEx;
			String upderrorPath = Constants.sdCard + path;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File(upderrorPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				fos = new FileOutputStream(upderrorPath + fileName);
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
	 * 下载附件
	 */
	public Handler download(String appSoftId, String filePath, String toPath, DownLoadThreadCallBack yunFileCallBack) {
		// The handler is built on the caller's thread, which therefore needs a Looper; the
		// transfer itself runs on DownLoadManager's pool.
		softId = appSoftId;
		downCallBack = yunFileCallBack;
		mDownLoadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case DOWNLOAD_OK:// 下载文件完毕
						isDownStop = true;
						downCallBack.onSuccess();
						break;
					case DOWNLOAD_GETCONECTION:
						downCallBack.onGetConnection();
						break;
					case DOWNLOAD_ERROR:
						isDownStop = true;
						downCallBack.onFail(errorMsg);
						break;
					case DOWNLOAD:
						downCallBack.onLoading(count, current);
						break;
				}
			}
		};
		if (!SDCardUtil.checkSDCardState())
		{
			errorMsg = "SD卡当前不可用，请检查SD卡后重试";
			mDownLoadHandler.sendEmptyMessage(UPLOAD_ERROR);
			downCallBack.onFail(errorMsg);
		}
		else
			downloadFileThread(filePath, toPath);
		return mUploadHandler;
	}

	public void downloadFileThread(final String filePath, final String toPath) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					doDownloadTheFile(filePath, toPath);
				} catch (Exception e) {
					errorMsg = e.getMessage();
					mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			}
		};
		// Every start, retries included, is a new task on the shared pool.
		DownLoadManager.getInstance().getDownloadThreadPool().execute(r);
	}

	private void doDownloadTheFile(String strPath, String toPath) throws Exception {

		// The file is written to Constants.sdCard joined with toPath, and toPath is kept in
		// filePath.
		filePath = toPath;
		int downState = 0;
		// Only URLs that pass URLUtil.isNetworkUrl go ahead; any other URL ends with
		// DOWNLOAD_ERROR and no retry.
		if (!URLUtil.isNetworkUrl(strPath))
		{
			errorMsg = "错误的文件路径，下载文件失败";
			mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			return;
		}
		try {
			L.d("开始下载附件：" + strPath);
			mDownLoadHandler.sendEmptyMessage(DOWNLOAD_GETCONECTION);
			URL myURL = new URL(Constants.server(strPath));
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();

			// A null stream is turned into an exception so that the catch below can decide on a
			// retry.
			if (is == null)
			{
				errorMsg = "服务器数据有误";
				if(reDownloadCnt >=1 )
					mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				throw new RuntimeException("stream is null");
			}
			L.d("开始下载附件：" + Constants.sdCard + toPath);
			File myTempFile = new File(Constants.sdCard + toPath);
			if (!myTempFile.getParentFile().exists())
			{
				myTempFile.getParentFile().mkdirs();
				L.d("创建上级目录");
			}
			// FileOutputStream truncates an existing file at this path, so a retry rewrites the
			// file from the start while current restarts at 0.
			FileOutputStream fos = new FileOutputStream(myTempFile);
			current = 0;
			// getContentLength returns -1 when the server sends no length, and onLoading then
			// receives -1 as the total.
			count = conn.getContentLength();
			byte buf[] = new byte[1024];
			// Ends when the stop flag is set before a read or when read returns 0 or less;
			// downState makes the first written chunk post BEGIN_DOWNLOAD only once.
			while (true && !isDownStop) {
				int numread = is.read(buf);
				current += numread;
				mDownLoadHandler.sendEmptyMessage(DOWNLOAD);
				if (numread > 0)
				{
					fos.write(buf, 0, numread);
					if (downState == 0)
					{
						downState++;
						mDownLoadHandler.sendEmptyMessage(BEGIN_DOWNLOAD);
					}

				}
				else
				{
					break;
				}
			}
			is.close();
			fos.flush();
			fos.close();

			// A loop left through the stop flag reports cancellation rather than success, and the
			// partial file stays on disk.
			if (!isDownStop)
			{
				mDownLoadHandler.sendEmptyMessage(DOWNLOAD_OK);
			}
			else
			{
				errorMsg = "文件下载已取消";
				mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// NetReceiver.CURRNETTYPE equal to 0 allows five retries and any other value one,
			// counted on the shared reDownloadCnt. Each retry clears the stop flag, submits a new
			// task and returns without reporting; with type 0, up to six attempts run before
			// DOWNLOAD_ERROR.
			if(NetReceiver.CURRNETTYPE == 0){
				if(reDownloadCnt < 5){
					reDownloadCnt++;
					isDownStop = false;
					downloadFileThread(strPath, toPath);
					return;
				}
			}else{
				if(reDownloadCnt < 1){
					reDownloadCnt++;
					isDownStop = false;
					downloadFileThread(strPath, toPath);
					return;
				}
			}
			// Once the retries are used up, the stop flag is set and the exception's message is
			// reported through DOWNLOAD_ERROR.
			stopDownload();
			errorMsg = ex.getMessage();
			mDownLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
		}
	}

}
