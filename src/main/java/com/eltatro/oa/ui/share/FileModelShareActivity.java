/*
 * Shows a share and quote menu for a document or attachment passed in through Intent extras, then
 * sends the user's choice to another screen or to a QQ or WeChat share. init reads the extras
 * according to fromType into chooseList and/or fileModels. The quote and inside-share handlers
 * turn those models into JSON for the next activity. The QQ and WeChat handlers either share at
 * once or start an HTTP request whose reply, delivered to httpHandler under the same request code,
 * performs the share. A local broadcast receiver registered in onCreate and removed in onDestroy
 * posts a share record for the STA origin, and that record's reply opens the lottery screen.
 */
package com.eltatro.oa.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.op.BaseDocOpActivity;
import com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.share.ShareAddReturnModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.share.ShareType;
import com.eltatro.oa.util.share.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方分享
 * 
 */
public class FileModelShareActivity extends BaseDocOpActivity {

	/**
	 * The item shared to third parties. For the DOC origin it is built from the first chosen
	 * document; otherwise it is the first entry of the filemodels JSON list. It stays null when
	 * that list is null or empty.
	 */
	private FileModels fileModels = null;
	/**
	 * Filled only by the reply to requests 429, 430 or 431. Once it is non-null, the share buttons
	 * reuse it and send no further request.
	 */
	private FileModels fileModels_sta = null;
	/**
	 * Fallback local path from the caller, used only when the first chosen document has an empty
	 * cache path.
	 */
	private String downpath = "";
	private List<DocFileModel> chooseList;

	/**
	 * Module number from the "Module" extra; sent as the module parameter of both the model
	 * request and the share record request.
	 */
	private int sta_mudel = 0;
	/**
	 * Chooses how init parses the extras and what each button does. It is 0 when the extra is
	 * absent, which takes the generic branch in init.
	 */
	private int fromType = 0;
	public static final String FROM_TYPE_KEY = "fromType";
	public static final int FROM_TYPE_DOC = 1;
	public static final int FROM_TYPE_STA = 2;
	/**
	 * Values other than 1 and 2, such as this one, read the filemodels list in init, and
	 * share_inside and the three third-party buttons then do nothing.
	 */
	public static final int FROM_TYPE_CRMNewContact = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept so a tap on its background can dismiss the menu.
		View mView = getLayoutInflater().inflate(R.layout.doc_activity_quote,
				null);
		setContentView(mView);
		hasMess = false;

		findViewById();
		setListener();
		// The receiver reads fromType and shareType only when a broadcast arrives, so it acts on
		// the values set later by init and by the share buttons.
		initBroadCastOne();
		init();

		// Dismisses without sending the refresh broadcast, like cancel, but finishes before
		// running the animation.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileModelShareActivity.this.finish();
				AnimationUtil.LeftIn(FileModelShareActivity.this);
			}
		});
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		fromType = intent.getIntExtra(FROM_TYPE_KEY, 0);
		if (fromType == FROM_TYPE_DOC) {
			String chooselist = intent.getStringExtra("chooselist");
			downpath = intent.getStringExtra("downpath");

			// Holds every chosen document for the quote and inside-share paths, while getFileMode
			// takes only the first one for third-party sharing.
			chooseList = GsonUtil.getDocFileModelList(chooselist);
			fileModels = getFileMode();
			// Example: if the first document's cache path is empty and downpath is "/x/a.doc", the
			// model's local path becomes "/x/a.doc".
			if (TextUtils.isEmpty(fileModels.getLocalpath())) {
				fileModels.setLocalpath(downpath);
			}
		} else if (fromType == FROM_TYPE_STA) {
			String str_models = intent.getStringExtra("filemodels");
			sta_mudel = intent.getIntExtra("Module", 0);
			List<FileModels> list = GsonUtil.getFileModelsList(str_models);
			// Only the first element is used; any further models in the JSON are ignored.
			if(list != null && list.size() > 0) fileModels = list.get(0);
		} else {
			String str_models = intent.getStringExtra("filemodels");
			List<FileModels> list = GsonUtil.getFileModelsList(str_models);
			if(list != null && list.size() > 0) fileModels = list.get(0);
		}
		// Created last; onActivityResult forwards to it only after this point.
		oneKeyShareUtil = new ShareUtil(this);
	}

	/** 引用到笔记 **/

	public void quote_notice(View v) {
		Intent intent = new Intent(this, NoticeCreateActivity.class);
		// initFileList walks chooseList, which init fills only for the DOC origin.
		intent.putExtra("fileMode_list", GsonUtil.getGson().toJson(initFileList()));
		startActivity(intent);
		AnimationUtil.rightIn(this);
		// Passing true sends the list-refresh broadcast before finishing.
		close(true);
	}

	/** 内部分享 **/

	public void share_inside(View v) {
		// DOC passes every chosen document, STA passes only the single model, and other origins
		// start nothing.
		if(fromType == FROM_TYPE_DOC){
			Intent intent = new Intent(this, ShareInsideActivity.class);
			intent.putExtra("fileMode_list", GsonUtil.getGson().toJson(initFileList()));
			startActivity(intent);
			AnimationUtil.rightIn(this);
			close(true);
		}else if(fromType == FROM_TYPE_STA){
			Intent intent = new Intent(this, ShareInsideActivity.class);
			List<FileModels> list = new ArrayList<FileModels>();
			list.add(fileModels);
			intent.putExtra("fileMode_list", GsonUtil.getGson().toJson(list));
			startActivity(intent);
			AnimationUtil.rightIn(this);
			close(true);
		}
	}

	/** 分享到微信 **/
	private ShareUtil oneKeyShareUtil;
	/**
	 * Starts as QQ, and each share button overwrites it before any request, so the receiver
	 * records the platform most recently picked.
	 */
	private String shareType = ShareType.TYPE_QQ;

	public void share_wechat(View v) {

		shareType = ShareType.TYPE_WECHAT;

		// STA: the first tap fetches the shared model under a platform-specific code and the reply
		// shares it; later taps share the cached model directly. DOC: every tap requests a fresh
		// share URL.
		if (fromType == FROM_TYPE_STA) {
			if (fileModels_sta == null) {
				http_share_getSharemodel(430);
			} else {
				if (fileModels_sta.getFiletype().equals("1")) {
					oneKeyShareUtil.shareWechat(fileModels_sta,
							fileModels_sta.getFilepath());
				} else {
					oneKeyShareUtil.shareWechatFile(fileModels_sta,
							false, fileModels_sta.getFilepath());
				}

			}
		} else if (fromType == FROM_TYPE_DOC) {
			// Request 417 with ShareTo 1; the reply reaches the 417 branch of httpHandler.
			http_get_share_url(fileModels, 417, 1);
		}
	}

	/** 分享到朋友圈 **/

	public void share_wechatmoments(View v) {

		shareType = ShareType.TYPE_WECHAT_MOMENT;

		if (fromType == FROM_TYPE_STA) {
			if (fileModels_sta == null) {
				http_share_getSharemodel(431);
			} else {

				if (fileModels_sta.getFiletype().equals("1")) {
					oneKeyShareUtil.shareWechat_Momentpic(fileModels_sta,
							fileModels_sta.getFilepath());
				} else {
					oneKeyShareUtil.shareWechatFile(fileModels_sta,
							true, fileModels_sta.getFilepath());
				}

			}
		} else if (fromType == FROM_TYPE_DOC) {
			http_get_share_url(fileModels, 418, 2);
		}
	}

	/** 分享到QQ **/

	public void share_qq(View v) {

		shareType = ShareType.TYPE_QQ;

		if (fromType == FROM_TYPE_STA) {
			if (fileModels_sta == null) {
				http_share_getSharemodel(429);
			} else {
				if (fileModels_sta.getFiletype().equals("1")) {

					oneKeyShareUtil.shareQQPic(fileModels_sta,
							fileModels_sta.getFilepath());
				} else {
					oneKeyShareUtil.shareQQFile(fileModels_sta,
							fileModels_sta.getFilepath());
				}
			}
		} else if (fromType == FROM_TYPE_DOC) {
			http_get_share_url(fileModels, 416, 3);
		}
	}

	/**
	 * shareTo 分享到 1 微信 2 朋友圈 3 qq
	 * */

	private void http_get_share_url(FileModels fileModels, int httpType,
			int shareto) {
		// ShareType carries the file's type string, not the platform; the platform goes in ShareTo
		// as 1, 2 or 3.
		Map<String, String> pra = new HashMap<String, String>();
		pra.put("ShareType", fileModels.getFiletype());
		pra.put("ShareTo", shareto + "");// 分享到 1 微信 2 朋友圈 3 qq
		pra.put("SourceType", "DOC_Document");
		pra.put("SourceId",fileModels.getFileid());
		// httpType comes back as msg.arg1, and httpHandler uses it to tell which share produced
		// the reply.
		AsyncHttpTask.execute(httpHandler, pra, httpType);
	}

	/*** 请求SharedModel */
	private void http_share_getSharemodel(int httptype) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("module", sta_mudel + "");
		AsyncHttpTask.execute(httpHandler, params, httptype);
	}

	/**
	 * Handles every reply from this screen's requests, choosing the branch from msg.arg1, the
	 * request code given to AsyncHttpTask.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {

			try {
				super.handleMessage(msg);

				String result = getResult(msg);
				String error = getError(msg);

				// A null result or a non-empty error counts as failure. The loading dialog is
				// hidden only here, and only the six share codes show a toast, so a failed 420
				// record request stays silent.
				if (result == null || !"".equals(error)) {
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 429:
					case 430:
					case 431:
					case 416:
					case 417:
					case 418:

						T.showShort(FileModelShareActivity.this,
								"分享内容获取失败");

						break;
					default:
						break;
					}

				} else {

					switch (msg.arg1) {
					case 429:
					case 430:
					case 431:
						// Copies the server model into a FileModels and stores it in
						// fileModels_sta, so later button taps skip this request.
						FileModel filemodel = GsonUtil.getGson().fromJson(
								result, FileModel.class);
						if (filemodel != null) {
							fileModels_sta = new FileModels();
							fileModels_sta.setFileid(filemodel.getId()
									.getId());
							fileModels_sta.setAliasfilename(filemodel
									.getAliasFileName());
							fileModels_sta.setDescription(filemodel
									.getDescription());
							fileModels_sta.setExtensionname(filemodel
									.getExtensionName());
							fileModels_sta.setFilekey(filemodel
									.getFileKey());
							fileModels_sta.setFilelength(filemodel
									.getFileLength() + "");
							fileModels_sta.setFilepath(filemodel
									.getFilePath());
							fileModels_sta.setFiletype(filemodel
									.getFileType() + "");
							fileModels_sta.setFromHttp(true);
							fileModels_sta.setImageheight(filemodel
									.getImageHeight() + "");
							fileModels_sta.setImagewidth(filemodel
									.getImageWidth() + "");
							// Local path is the no-SD-card image cache directory followed by the
							// file key.
							fileModels_sta
									.setLocalpath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD
											+ filemodel.getFileKey());
							fileModels_sta.setMd5(filemodel
									.getMd5());
							fileModels_sta.setThumbnailfilepath(filemodel
									.getThumbnailFilePath());
							fileModels_sta.setVersion(filemodel
									.getId().getVersion());

							// Video and voice lengths both come from the same VV length field, and
							// voice time is fixed at "0".
							fileModels_sta.setVideolength(filemodel
									.getVVLength() + "");
							fileModels_sta.setVoicelength(filemodel
									.getVVLength() + "");
							fileModels_sta.setVoiceTime("0");

							// Filetype "1" picks the picture share and any other value the file
							// share. In shareWechatFile, false targets a chat and true targets
							// moments.
							switch (msg.arg1) {
							case 429://qq
								if (fileModels_sta.getFiletype().equals("1")) {

									oneKeyShareUtil.shareQQPic(
											fileModels_sta,
											fileModels_sta.getFilepath());
								} else {
									oneKeyShareUtil.shareQQFile(
											fileModels_sta,
											fileModels_sta.getFilepath());
								}
								break;
							case 430://微信
								if (fileModels_sta.getFiletype().equals("1")) {
									oneKeyShareUtil.shareWechat(
											fileModels_sta,
											fileModels_sta
													.getFilepath());
								} else {
									oneKeyShareUtil.shareWechatFile(fileModels_sta,
											false, fileModels_sta
													.getFilepath());
								}
								break;
							case 431://朋友圈
								if (fileModels_sta.getFiletype().equals("1")) {
									oneKeyShareUtil
											.shareWechat_Momentpic(
													fileModels_sta,
													fileModels_sta
															.getFilepath());
								} else {
									oneKeyShareUtil.shareWechatFile(fileModels_sta,
											true, fileModels_sta.getFilepath());
								}

								break;

							default:
								break;
							}

						}

						break;

					case 416://qq
					case 417://微信
					case 418://朋友圈

						// The share-URL reply is parsed, and the returned URL is passed to
						// ShareUtil as the shared link.
						ShareAddReturnModel mode = GsonUtil.getGson()
								.fromJson(result, ShareAddReturnModel.class);

						if (mode != null) {
							switch (msg.arg1) {
							case 416:

								if (fileModels.getFiletype().equals("1")) {
									oneKeyShareUtil.shareQQPic(fileModels,
											mode.getUrl());
								} else {
									oneKeyShareUtil.shareQQFile(fileModels,
											mode.getUrl());
								}

								break;
							case 417:

								if (fileModels.getFiletype().equals("1")) {
									oneKeyShareUtil.shareWechat(fileModels,
											mode.getUrl());
								} else {
									oneKeyShareUtil.shareWechatFile(fileModels,
											false, mode.getUrl());
								}

								break;
							case 418:
								if (fileModels.getFiletype().equals("1")) {
									oneKeyShareUtil
											.shareWechat_Momentpic(
													fileModels,
													fileModels
															.getFilepath());
								} else {
									oneKeyShareUtil.shareWechatFile(fileModels,
											true, mode.getUrl());
								}

								break;

							default:
								break;
							}

						} else {
							T.showShort(FileModelShareActivity.this,
									"分享内容获取失败");
						}

						break;

					case 420:
						// 跳转到分享有奖界面。
						Intent intent = new Intent(FileModelShareActivity.this,
								ShareLottryActivity.class);
						// Quote characters are stripped from the JSON string reply; for example
						// "\"abc\"" becomes abc.
						intent.putExtra("code", result.replace("\"", ""));
						startActivity(intent);
						FileModelShareActivity.this.finish();

						break;
					default:
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};

	};

	/** 引用到任务 **/

	public void quote_task(View v) {
		Intent intent = new Intent(this, TaskChooseModelListActivity.class);
		intent.putExtra("fileMode_list",
				GsonUtil.getGson().toJson(initFileList()));
		// type 2 is sent with the file list to the task chooser.
		intent.putExtra("type", 2);
		startActivity(intent);

		AnimationUtil.rightIn(this);
		close(true);
	}

	/** 取消 **/
	public void cancel(View v) {
		close(false);
		AnimationUtil.LeftIn(this);
	}

	/**
	 * true broadcasts the list-refresh action locally before finishing; cancel passes false.
	 */
	private void close(boolean isToNotify) {
		
		if(isToNotify) LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
		finish();
	}

	private ChangeShareStateReceiver changeShareStateReceiver;

	/**
	 * Records a share on the given platform for the current document id; the 420 reply opens the
	 * lottery screen and finishes this one.
	 */
	private void http_share_addRecord(String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Module", sta_mudel + "");
		params.put("ShareTo", type + "");
		params.put("SourceType", "DOC_Document");
		params.put("SourceId", fileModels.getFileid());
		AsyncHttpTask.execute(httpHandler, params, 420);
	}

	/**
	 * Acts only for the STA origin and only for the share-done action. It records the share for
	 * the three known platform values and ignores any other shareType.
	 */
	class ChangeShareStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			L.d("share", "ChangeShareStateReceiver:" + action);
			if (fromType == FROM_TYPE_STA
					&& action.equals("com.eltatro.oa.share.to.shome.platform")) {

				if(shareType != null){
					if (shareType.equals(ShareType.TYPE_QQ)) {
						http_share_addRecord(ShareType.TYPE_QQ);
					} else if (shareType.equals(ShareType.TYPE_WECHAT)) {
						http_share_addRecord(ShareType.TYPE_WECHAT);
					} else if (shareType.equals(ShareType.TYPE_WECHAT_MOMENT)) {
						http_share_addRecord(ShareType.TYPE_WECHAT_MOMENT);
					}	
				}
			}
		}
	};

	/**
	 * LocalBroadcastManager delivers only broadcasts sent within this app's process.
	 */
	protected void initBroadCastOne() {
		L.d("initBroadCast");
		changeShareStateReceiver = new ChangeShareStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.share.to.shome.platform");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				changeShareStateReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when registration has happened, since onCreate may not have reached
		// initBroadCastOne.
		if (changeShareStateReceiver != null) {
			L.d("unregisterBroadCast");
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					changeShareStateReceiver);
		}

	}

	/**
	 * Builds one FileModels per chosen document, so an empty chooseList gives an empty list. Image
	 * sizes are set to "0", and the file length fills the video, voice and voice-time fields.
	 */
	public List<FileModels> initFileList() {
		List<FileModels> fileMode_list = new ArrayList<FileModels>();
		for (DocFileModel docfilemode : chooseList) {
			FileModels fileModels = new FileModels();
			fileModels.setAliasfilename(docfilemode.getName());
			fileModels.setDescription(docfilemode.getName());
			fileModels.setExtensionname(docfilemode.getExtensionName());
			fileModels.setFilekey(docfilemode.getFileKey());
			fileModels.setFilelength(docfilemode.getFileLength());
			fileModels.setFilepath(docfilemode.getFileUrl());
			fileModels.setFiletype(docfilemode.getFileType() + "");
			fileModels.setImageheight("0");
			fileModels.setImagewidth("0");
			fileModels.setThumbnailfilepath(docfilemode.getThumbImgUrl());
			fileModels.setVideolength(docfilemode.getFileLength());
			fileModels.setVoicelength(docfilemode.getFileLength());
			fileModels.setVoiceTime(docfilemode.getFileLength());
			fileModels.setFromHttp(true);
			fileMode_list.add(fileModels);
		}
		return fileMode_list;
	}

	/**
	 * Joins file URLs with no separator. true keeps documents whose type is not "1", and false
	 * keeps only type "1". Example: type 1 URL a and type 2 URL b give "b" for true and "a" for
	 * false.
	 */
	public String initString(boolean isFileUrl) {
		StringBuffer share_str = new StringBuffer("");
		for (DocFileModel docfilemode : chooseList) {
			FileModels fileModels = new FileModels();
			fileModels.setAliasfilename(docfilemode.getName());
			fileModels.setDescription(docfilemode.getName());
			fileModels.setExtensionname(docfilemode.getExtensionName());
			fileModels.setFilekey(docfilemode.getFileKey());
			fileModels.setFilelength(docfilemode.getFileLength());
			fileModels.setFilepath(docfilemode.getFileUrl());
			fileModels.setFiletype(docfilemode.getFileType() + "");
			fileModels.setImageheight("0");
			fileModels.setImagewidth("0");
			fileModels.setThumbnailfilepath(docfilemode.getThumbImgUrl());
			fileModels.setVideolength(docfilemode.getFileLength());
			fileModels.setVoicelength(docfilemode.getFileLength());
			fileModels.setVoiceTime(docfilemode.getFileLength());
			fileModels.setFromHttp(true);
			if (isFileUrl) {
				if (!fileModels.getFiletype().equals("1")) {
					share_str.append(docfilemode.getFileUrl());

				}
			} else {
				if (fileModels.getFiletype().equals("1")) {
					share_str.append(docfilemode.getFileUrl());
				}
			}

			L.d("docfilemode.isFileUrl:" + isFileUrl + "--filetype:"
					+ fileModels.getFiletype() + "==" + docfilemode.getFileType() +"--fileName:"+docfilemode.getName()
					+ "--share_str:" + share_str.toString());
		}
		return share_str.toString();
	}

	/**
	 * Returns null when chooseList is null or empty. Unlike initFileList, it also sets the file id
	 * and the local cache path, which http_get_share_url and the share calls rely on.
	 */
	public FileModels getFileMode() {

		FileModels fileModels = null;
		if (chooseList != null && chooseList.size() > 0) {
			DocFileModel docfilemode = chooseList.get(0);
			fileModels = new FileModels();
			fileModels.setFileid(docfilemode.getId().getId());
			fileModels.setAliasfilename(docfilemode.getName());
			fileModels.setDescription(docfilemode.getName());
			fileModels.setExtensionname(docfilemode.getExtensionName());
			fileModels.setFilekey(docfilemode.getFileKey());
			fileModels.setFilelength(docfilemode.getFileLength());
			fileModels.setFilepath(docfilemode.getFileUrl());
			fileModels.setFiletype(docfilemode.getFileType() + "");
			fileModels.setImageheight("0");
			fileModels.setImagewidth("0");
			fileModels.setThumbnailfilepath(docfilemode.getThumbImgUrl());
			fileModels.setVideolength(docfilemode.getFileLength());
			fileModels.setVoicelength(docfilemode.getFileLength());
			fileModels.setVoiceTime(docfilemode.getFileLength());
			fileModels.setLocalpath(docfilemode.getCacheFilePath());
			fileModels.setFromHttp(true);

			L.d("fileModels--FileType:" + fileModels.getFiletype()
					+ "\nFileUrl:" + fileModels.getFilepath() + "\nThumbnail:"
					+ fileModels.getThumbnailfilepath() + "\nName:"
					+ fileModels.getAliasfilename());
		}

		return fileModels;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands activity results to ShareUtil so its platform callbacks can finish; before init
		// has run there is no ShareUtil, so nothing is forwarded.
		if (oneKeyShareUtil != null) {
			oneKeyShareUtil.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void clickBar(View view) {
	}

}
