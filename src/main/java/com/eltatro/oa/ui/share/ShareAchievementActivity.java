/*
 * Shows an achievement image and lets the user share it inside the app, to QQ Zone or to WeChat
 * Moments, then records the share and opens a lottery screen with the code the server returns. The
 * image data arrives as a serialized StaImgModel under the "data" extra and is kept in staImgModel
 * for every later step. A platform button stores the target in Type and sends request 419, and
 * httpHandler passes the returned FileModel to ShareUtil for that platform. When a local broadcast
 * with the share action and a share_type extra arrives, the receiver sends request 420 using the
 * stored Type. httpHandler answers 420 by starting ShareLottryActivity and closing this screen.
 */
package com.eltatro.oa.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.statitic.StaImgModel;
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
 * 成就分享
 */
public class ShareAchievementActivity extends BaseShareActivity implements
		View.OnClickListener {
	private ImageView share_img;
	private Button btn_shareToInside, btn_shareToQQkj, btn_shareToWeChatMoment;
	private TextView share_title, share_content;
	private RelativeLayout share_content_view;

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Platform chosen by the last button press; it starts as TYPE_QQ, so a broadcast that arrives
	 * before any press records a QQ share.
	 */
	private String Type = ShareType.TYPE_QQ;
	private ShareUtil shareUtil;
	StaImgModel staImgModel;
	private ChangeShareStateReceiver changeShareStateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity_achievement);
		// findViewById must run before setListener, which attaches this activity to the views it
		// looks up, and before init, which draws into share_img.
		findViewById();
		setListener();
		initBroadCastOne();
		init();

	}

	@Override
	protected void findViewById() {
		img_hide_view = (ImageView) findViewById(R.id.img_hide_view);
		share_title = (TextView) findViewById(R.id.share_title);
		share_content = (TextView) findViewById(R.id.share_content);
		share_content_view = (RelativeLayout) findViewById(R.id.share_content_view);
		share_img = (ImageView) findViewById(R.id.share_img);
		btn_shareToInside = (Button) findViewById(R.id.btn_shareToInside);
		btn_shareToQQkj = (Button) findViewById(R.id.btn_shareToQQkj);
		btn_shareToWeChatMoment = (Button) findViewById(R.id.btn_shareToWeChatMoments);

		// Html.fromHtml renders the font tag, so the last sentence shows in green.
		share_title
				.setText(Html
						.fromHtml("“好团队”给您一份丰厚的奖励，分享后即可领取。<font color='#71C16F'>赶紧分享吧！</font>"));
	}

	@Override
	protected void setListener() {
		btn_shareToInside.setOnClickListener(this);
		btn_shareToQQkj.setOnClickListener(this);
		btn_shareToWeChatMoment.setOnClickListener(this);
		img_hide_view.setOnClickListener(this);
	}

	@Override
	protected void init() {
		shareUtil = new ShareUtil(this);
		// Null when the intent carries no "data" extra; onClick and http_share_getSharemodel check
		// for that before using it.
		staImgModel = (StaImgModel) getIntent().getSerializableExtra("data");
		// The image is loaded only when the model, its file model and a non-empty file path all
		// exist; otherwise share_img is left untouched.
		if (staImgModel != null && staImgModel.getFileModel() != null
				&& !TextUtils.isEmpty(staImgModel.getFileModels().getFilepath())) {
			imageLoader.displayImage(staImgModel.getFileModels().getFilepath(),
					share_img, OptionsUtil.PicNormal(),
					AnimateFirstDisplayListener.getListener());
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void clickBar(View view) {

	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_shareToInside:
			// Without image data the inside share does nothing.
			if (staImgModel == null) break;
			List<FileModels> list = new ArrayList<FileModels>();
			list.add(staImgModel.getFileModels());
			Intent intent = new Intent(this, ShareInsideActivity.class);
			// ShareInsideActivity receives a JSON array holding this one file, under the key
			// fileMode_list.
			intent.putExtra("fileMode_list", GsonUtil.getGson().toJson(list));
			startActivity(intent);
			break;
		case R.id.btn_shareToQQkj:
			// Type must be set before the request, because the 419 response handler reads it to
			// pick the platform.
			Type = ShareType.TYPE_QQ;
			http_share_getSharemodel();
			break;
		case R.id.btn_shareToWeChatMoments:
			Type = ShareType.TYPE_WECHAT_MOMENT;
			http_share_getSharemodel();
			break;
		case R.id.img_hide_view:
			finish();
			AnimationUtil.LeftIn(ShareAchievementActivity.this);
			break;
		}
	}

	/**
	 * Posts request 420 with the module, the platform name and the image's file id; SourceType is
	 * fixed to DOC_Document. Only the broadcast receiver calls it, passing the platform held in
	 * Type.
	 */
	private void http_share_addRecord(String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Module", "" + staImgModel.Module);
		params.put("ShareTo", "" + type);
		params.put("SourceType", "DOC_Document");
		params.put("SourceId", staImgModel.getFileModels().getFileid());
		AsyncHttpTask.execute(httpHandler, params, 420);
	}

	/**
	 * Requests 419 for the module of the shown image; with no image data nothing is sent, so no
	 * platform share starts.
	 */
	private void http_share_getSharemodel() {
		if (staImgModel == null) return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("module", "" + staImgModel.Module);
		AsyncHttpTask.execute(httpHandler, params, 419);
	}

	/**
	 * Handles both requests, told apart by the msg.arg1 values 419 and 420, the same numbers
	 * passed to AsyncHttpTask.execute.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A response is handled only when the error is empty and the result is non-null;
				// any other response just hides both loading dialogs. Exceptions thrown while
				// handling are caught and printed.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 419:
						// share image returned by the server, forwarded to the chosen platform
						FileModel filemodel = GsonUtil.getGson().fromJson(
								result, FileModel.class);
						if (filemodel != null) {
							// QQ gets the file path twice, as the image URL and as the only entry
							// in the URL list, with the alias name in the title.
							if (Type == ShareType.TYPE_QQ) {
								ArrayList<String> urllist = new ArrayList<String>();
								urllist.add(filemodel.getFilePath());
								shareUtil.shareToQzone(
										"分享图片:"
												+ filemodel.getAliasFileName(),
										"来自好团队的分享", filemodel.getFilePath(),
										urllist);
							} else {
								// The WeChat share takes a FileModels, so each field is copied
								// over and numeric fields become strings; for example, a file
								// length of 2048 becomes "2048".
								FileModels fileModels = new FileModels();
								fileModels.setFileid(filemodel.getId().getId());
								fileModels.setAliasfilename(filemodel
										.getAliasFileName());
								fileModels.setDescription(filemodel
										.getDescription());
								fileModels.setExtensionname(filemodel
										.getExtensionName());
								fileModels.setFilekey(filemodel.getFileKey());
								fileModels.setFilelength(filemodel
										.getFileLength() + "");
								fileModels.setFilepath(filemodel.getFilePath());
								fileModels.setFiletype(filemodel.getFileType()
										+ "");
								fileModels.setFromHttp(true);
								fileModels.setImageheight(filemodel
										.getImageHeight() + "");
								fileModels.setImagewidth(filemodel
										.getImageWidth() + "");
								// The local path is the no-SD-card image cache directory followed
								// by the file key.
								fileModels
										.setLocalpath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD
												+ filemodel.getFileKey());
								fileModels.setMd5(filemodel.getMd5());
								fileModels.setThumbnailfilepath(filemodel
										.getThumbnailFilePath());
								fileModels.setVersion(filemodel.getId()
										.getVersion());
								// VVLength fills both the video and the voice length, and voice
								// time is fixed at "0".
								fileModels.setVideolength(filemodel
										.getVVLength() + "");
								fileModels.setVoicelength(filemodel
										.getVVLength() + "");
								fileModels.setVoiceTime("0");
								// Only the two WeChat types start a share here; any other Type
								// leaves the built model unused.
								if (Type == ShareType.TYPE_WECHAT_MOMENT
										|| Type == ShareType.TYPE_WECHAT)
								{
									shareUtil.shareWechat_Momentpic(fileModels,
											fileModels.getFilepath());
								}
							}

						}
						break;
					case 420:
						// share recorded, the server returns the lottery code
						hideNoBgLoadingDlg();
						Intent intent = new Intent(ShareAchievementActivity.this,
								ShareLottryActivity.class);
						// Every double quote is stripped from the raw body, so a JSON string body
						// "A7", quotes included, is passed on as A7.
						intent.putExtra("code",
								result.replace("\"", ""));
						startActivity(intent);
						// Closing this screen means returning from the lottery screen does not
						// land here again.
						finish();
						break;
					}
				} else {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("onActivityResult");
		shareUtil.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(changeShareStateReceiver != null){
			L.d("unregisterBroadCast");
			LocalBroadcastManager.getInstance(this).unregisterReceiver(changeShareStateReceiver);
		}
	}

	/**
	 * LocalBroadcastManager delivers only broadcasts sent within this app's process.
	 */
	protected void initBroadCastOne() {
		L.d("initBroadCast");
		changeShareStateReceiver= new ChangeShareStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.share.to.shome.platform");
		LocalBroadcastManager.getInstance(this).registerReceiver(changeShareStateReceiver, intentFilter);
	}
	
	/**
	 * An inner class, so it can read Type and call http_share_addRecord on this activity.
	 */
	class ChangeShareStateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored, so no record is
			// posted for a screen being closed.
			if(isFinishing()) return;
			if(intent.getAction().equals("com.eltatro.oa.share.to.shome.platform")){
				String type = intent.getStringExtra("share_type");
				L.d("share", "ChangeShareStateReceiver:"+type);
				// share_type is only checked for null; the record uses the platform stored in
				// Type, not this value, and a Type outside the three listed platforms posts
				// nothing.
				if(type != null){
					if(Type.equals(ShareType.TYPE_QQ)){
						http_share_addRecord(ShareType.TYPE_QQ);
					}else if(Type.equals(ShareType.TYPE_WECHAT)){
						http_share_addRecord(ShareType.TYPE_WECHAT);
					}else if(Type.equals(ShareType.TYPE_WECHAT_MOMENT)){
						http_share_addRecord(ShareType.TYPE_WECHAT_MOMENT);
					}
				}
			}
		}
	}
}
