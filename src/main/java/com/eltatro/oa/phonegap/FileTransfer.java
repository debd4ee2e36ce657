/*
 * Uploads a local file to a fixed server as a multipart POST and hands the server's JSON reply
 * back to the JavaScript caller. execute URL-decodes the source path and routes "upload" to
 * upload, which reads its arguments and runs uploadFile on the Cordova thread pool, off the
 * calling thread. uploadFile writes the form fields from params, then the file bytes, then reads
 * the reply. It sends either an OK result carrying the reply or an ERROR result, and on each
 * outcome it calls callBackJsEvent on the hosting PhonegapWebViewActivity.
 */
package com.eltatro.oa.phonegap;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.UUID;

import org.apache.cordova.FileUploadResult;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plugin to upload files on the device.
 */
public class FileTransfer extends CordovaPlugin {
	private static final String LOG_TAG = "FileTransfer";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		// Arguments 0 and 1 are read for both actions; if either is missing, getString throws
		// JSONException out of execute.
		if (action.equals("upload") || action.equals("download")) {
			String source = args.getString(0);
			String target = args.getString(1);

			if (action.equals("upload")) {
				try {
					source = URLDecoder.decode(source, "UTF-8");
					upload(source, target, args, callbackContext);
				} catch (UnsupportedEncodingException e) {
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.MALFORMED_URL_EXCEPTION,
							"UTF-8 error."));
				}
			} else {
				download(source, target, args, callbackContext);
			}
		} else if (action.equals("abort")) {
			// "abort" only reports success; nothing here touches an upload in progress.
			callbackContext.success();
		} else {
			// Returning false tells Cordova the action is not handled by this plugin.
			result = false;
		}
		return result;
	}

	private void upload(final String source, String target, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		Log.d(LOG_TAG, "upload " + source + " to " + target);

		String fileKey = getArgument(args, 2, "file");
		String fileName = getArgument(args, 3, "image.jpg");
		String mimeType = getArgument(args, 4, "image/jpeg");
		JSONObject params = args.optJSONObject(5) == null ? new JSONObject()
				: args.optJSONObject(5);
		boolean trustEveryone = args.optBoolean(6);
		// True when index 7 is true, null or absent; false only for a present value that is not
		// true.
		boolean chunkedMode = args.optBoolean(7) || args.isNull(7) ? true
				: false;
		JSONObject headers = args.optJSONObject(8) == null ? params
				.optJSONObject("headers") : args.optJSONObject(8);

		// getString needs at least ten arguments; with fewer, JSONException leaves upload before
		// anything is scheduled.
		String objectId = args.getString(9);
		String httpMethod = getArgument(args, 10, "POST");

		Log.d(LOG_TAG, "fileKey: " + fileKey);
		Log.d(LOG_TAG, "fileName: " + fileName);
		Log.d(LOG_TAG, "mimeType: " + mimeType);
		Log.d(LOG_TAG, "params: " + params);
		Log.d(LOG_TAG, "trustEveryone: " + trustEveryone);
		Log.d(LOG_TAG, "chunkedMode: " + chunkedMode);
		Log.d(LOG_TAG, "headers: " + headers);
		Log.d(LOG_TAG, "objectId: " + objectId);
		Log.d(LOG_TAG, "httpMethod: " + httpMethod);

		if (!TextUtils.isEmpty(source)) {

			final JSONObject object = params;
			this.cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					uploadFile(object, new File(source.replace("file://", "")),callbackContext);
				}
			});
		} else {
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.ERROR));
			// The empty-source path also notifies the hosting activity, just as a finished or
			// failed upload does.
			PhonegapWebViewActivity acy = (PhonegapWebViewActivity) webView
					.getContext();
			acy.callBackJsEvent();
		}

	}

	/**
	 * Counts the file bytes written in the current upload; uploadFile resets it at each start.
	 */
	private int current = 0;

	private boolean uploadFile(JSONObject params, File uploadFile,CallbackContext callbackContext) {
		
		L.d(">>>>>>>>>>>>>>>>>>>>>>"+params);
		current=0;
		boolean b = true;
		String end = "\r\n";
		String twoHyphens = "--";
		// A fresh random boundary per request separates each part below; the body ends with the
		// boundary followed by "--".
		String boundary = UUID.randomUUID().toString();

		L.d("文件上传", "开始上传");
		try {
			URL url = new URL(com.eltatro.base.util.common.Constants.server("http://cloudstorage.example/Uploader/Upload2"));
			L.d("文件上传", "请求地址:" + url.toString());
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

           // Streams the body in 128K chunks, so no content length has to be known in advance.
           con.setChunkedStreamingMode(128 * 1024);// 128K
           
           long startpos=uploadFile.length();
            
           con.setReadTimeout(5 * 60 * 1000);
			con.setConnectTimeout(5 * 60 * 1000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			System.setProperty("http.keepAlive", "false");
			// Range carries the whole file length, e.g. "bytes=5000-" for a 5000-byte file.
			con.setRequestProperty("Range", "bytes=" + startpos + "-");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);
			// 获取服务器文件流
			DataOutputStream dataOutPutStream = new DataOutputStream(
					 con.getOutputStream());
		
			
			// 写上表单字段
			StringBuffer sb = new StringBuffer();
			// Each params key becomes its own text field with its value read as a string; the file
			// part named "file1" follows them.
			Iterator<?> iter = params.keys();
			while (iter.hasNext()) {
				Object key = (Object) iter.next();
				sb.append(twoHyphens);
				sb.append(boundary);
				sb.append("\r\n");
				sb.append("Content-Disposition:form-data;name=\""
						+ key.toString() + "\"\r\n\r\n");
				String value = params.getString(key.toString());
				sb.append(value);
				sb.append(end);
			}
			sb.append(twoHyphens + boundary + end);
			sb.append("Content-Disposition: form-data;name=\"file1\""
					+ ";filename=\"")
					.append(uploadFile.getName()
							+ "\"" + end);
			sb.append("Content-Type: application/octet-stream; charset=UTF-8"
					+ end);
			sb.append(end);
			// 写入表单部分
			dataOutPutStream.write(sb.toString().getBytes());
			// 读入文件
			FileInputStream fileInputStream = new FileInputStream(uploadFile);
			byte[] buffer = new byte[2048];
			int length = -1;
			// 每次读2KB数据,并且将文件数据写入到输出流中
			while ((length = fileInputStream.read(buffer)) != -1) {
				this.current+=length;
				dataOutPutStream.write(buffer, 0, length);

			}

			// 最后添上换行
			dataOutPutStream.writeBytes(end);
			dataOutPutStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ end);
			// 写完后刷新并关闭输出流（读应答前），关闭文件流
			dataOutPutStream.flush();
			// The body must be complete and closed before the response is requested below.
			dataOutPutStream.close();
			fileInputStream.close();

		
			String responseMessage = con.getResponseMessage();
			int responseCode = con.getResponseCode();

			L.d("文件上传", "responseMessage:" + responseMessage);
			L.d("文件上传", "responseCode:" + responseCode);

			// 返回请求结果
			InputStream inputStream = con.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			int ch;

			StringBuffer sb2 = new StringBuffer();
			// Reads the reply one char at a time, decoded with the platform default charset.
			while ((ch = bufferedReader.read()) != -1) {

				sb2.append((char) ch);
			}

			

			L.d("result", "附件上传成功-->" + sb2.toString());
			
			FileUploadResult fur = new FileUploadResult();
			// The code is set to 200 whatever the server answered; the real status is only logged.
			fur.setResponseCode(200);
			// The reply is parsed into FileModel and reserialized through GsonUtil, so reply
			// fields that FileModel does not declare are dropped.
			FileModel model=new Gson().fromJson(sb2.toString(),FileModel.class);
			
			fur.setResponse(GsonUtil.getGson().toJson(model));
            try{
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, fur.toJSONObject()));
            }catch(JSONException e){	
            	callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
            	
            }
            PhonegapWebViewActivity acy=(PhonegapWebViewActivity) webView
					.getContext();
            acy.callBackJsEvent();

			bufferedReader.close();

			con.disconnect();
			b=true;

		} catch (Exception e) {
			b =false;
			
			// The toast is posted to the web view so it runs on the UI thread rather than this
			// pool thread.
			webView.post(new Runnable() {
				public void run() {
					SysApp.getApp().showShortMessage("上传失败");
				}
			});
			
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.ERROR));
			PhonegapWebViewActivity acy = (PhonegapWebViewActivity) webView
					.getContext();
			acy.callBackJsEvent();

		}
		return b;
	}

	private static String getArgument(JSONArray args, int position,
			String defaultString) {
		String arg = defaultString;
		// Falls back to the default when the position is past the end or its value reads as
		// "null"; e.g. with three args, position 3 yields "image.jpg".
		if (args.length() > position) {
			arg = args.optString(position);
			if (arg == null || "null".equals(arg)) {
				arg = defaultString;
			}
		}
		return arg;
	}

	private void download(String source, String target, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		Log.d(LOG_TAG, "download " + source + " to " + target);
	}

}
