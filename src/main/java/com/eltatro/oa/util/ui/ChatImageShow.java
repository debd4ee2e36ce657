/*
 * Full-screen image viewer whose behaviour is chosen by the msgType extra. For camera or gallery
 * picks, it previews the file and offers a confirm button that compresses the image into an image
 * folder and returns RESULT_OK. For document, avatar and chat images, it shows the local file if
 * one exists. Otherwise it shows a thumbnail through imageLoader while DownloadThread fetches the
 * full file, then decodes and shows that file. imgMap holds the one decoded bitmap; it is recycled
 * before each new image and on leaving, and a long press saves it to the gallery.
 */
package com.eltatro.oa.util.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.ui.imgutil.GestureImageView;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.DownloadSuccessUtil;
import com.eltatro.oa.util.common.DarkGreenDialog;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ProgressDlg;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 聊天头像点击放大观察
 */
public class ChatImageShow extends BaseActivity implements View.OnClickListener {

	private File imgFile;// 照片拍摄文件
	private ImageView btnBack = null;
	private RelativeLayout chat_show_img_titlebar;// 标题栏
	private GestureImageView chat_img_show = null;
	private ImageView chat_img_init = null;
	private Button btnRight = null;
	private String imgUrl = "";
	private String msgType = "";
	private Bitmap imgMap;
	private DownloadThread yun;
	private ProgressDlg plg;
	private String fileKey = "";
	private DownloadModel downloadModel;
	private DarkGreenDialog gDialog;
	private String fileDir = "";
	private String toPath = "";//图片下载路径
	private String smalimgUrl = "";
	
	/**
	 * picHelper decodes images for display and shrinks a confirmed camera shot, while
	 * smallPicHelper writes the thumbnail file.
	 */
	PictureCompressHelper picHelper = new PictureCompressHelper(640, 960);
	PictureCompressHelper smallPicHelper = new PictureCompressHelper(100, 150);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Asks the app to close any activity registered under this class name before this one is
		// added.
		SysApp.getApp().closeActivity(ChatImageShow.class.getName());
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.chat_show_image);
		findViewById();
		setListener();
		// init must come after findViewById because it sets the visibility of the title bar and
		// confirm button.
		init();
	}

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		chat_show_img_titlebar = (RelativeLayout) findViewById(R.id.action_bar2);
		chat_img_show = (GestureImageView) findViewById(R.id.chat_img_show);
		chat_img_init = (ImageView) findViewById(R.id.chat_img_init);
	}

	@Override
	protected void setListener() {
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		chat_img_show.setOnClickListener(this);
		// 长按显示"保存到相册"
		chat_img_show.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showOperDialog();
				// Returning true consumes the long press so the click listener does not also fire.
				return true;
			}
		});
	}

	/** 显示操作框 */
	public void showOperDialog() {
		// Only the first button has a label; it saves the bitmap when the SD card is usable, and
		// the second button only dismisses.
		gDialog = new DarkGreenDialog(this, R.style.MyDialogStyleTop,
				"保存到相册", "", "", "") {

			@Override
			public void doBtn2Click() {
				dismiss();
			}

			@Override
			public void doBtn1Click() {
				dismiss();
				if (SDCardUtil.checkSDCardState()) {
					// Saving writes imgMap, which only the local-file branch of showImgToImgView
					// sets.
					saveBitMap();
				} else {
					SDCardUtil.showSDCardError(getApplicationContext());
				}
			}
		};
		gDialog.show();
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		msgType = intent.getStringExtra("msgType");// 获取msgType，用于区分头像和图片
		fileDir = intent.getStringExtra("fileDir");// msgType的值为userInfo时必须穿数据
		imgUrl = intent.getStringExtra("imgUrl");
		fileKey = intent.getStringExtra("fileKey");
		smalimgUrl = intent.getStringExtra("smallUrl");
		downloadModel = (DownloadModel) intent
				.getSerializableExtra("DownloadModel");
		// Only the two picker types keep the title bar and show the confirm button; every other
		// type hides the whole title bar.
		if ("cho_pic_camera".equals(msgType)
				|| "cho_pic_photo".equals(msgType)) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText("确认");
		} else {
			chat_show_img_titlebar.setVisibility(View.GONE);
		}
		// imageLoader has to be set before dealImgByMsgType, because the network branch of
		// showImgToImgView uses it.
		imageLoader = SysApp.getApp().getImageLoader();
		dealImgByMsgType(msgType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back frees the bitmap before closing, but tapping the image only closes; onDestroy
			// still stops any running download.
			recylcBitMap();
			finish();
			break;
		case R.id.btn_right:
			compressPic();
			break;
		case R.id.chat_img_show:
			finish();
			break;
		default:
			break;
		}
	}

	// 停止加载图片
	private void stopDownload() {
		// A null thread means no download was started; only a thread not yet marked stopped is
		// told to stop.
		if (yun != null && !yun.isDownStop) {
			yun.stopDownload();
		}
	}

	/**
	 * 完成之后通过不同的类型来下载或显示图片（发送图片 、发送拍照图片：直接显示本地图片；头像展示：本地没有的话则下载图片显示；
	 * 文档图片：通过文档管理里面提供的文档和地址来判断显示本地还是下载图片，下载后修改数据库数据）。
	 * 
	 * @param msgType
	 */
	public void dealImgByMsgType(String msgType) {
		if ("cho_pic_camera".equals(msgType)
				|| "cho_pic_photo".equals(msgType)) {

			imgFile = new File(fileDir);
			String smallImgDir = "file:///"+fileDir;
			showImgToImgView("0", smallImgDir);

		} else if ("doc_photo".equals(msgType)) {
			// The local copy is looked up at HttpConstants.SDCARD plus the model's file path.
			File file = new File(HttpConstants.SDCARD
					+ downloadModel.getFilepath());
			if (file.exists()) {

				showImgToImgView("1", HttpConstants.SDCARD
						+ downloadModel.getFilepath());

				// 查看之后保存文档已读数据状态,方便后期知道是否刷新，自动将未读数据减少（未读数据减少在保存数据中）
				boolean isSuccess = DownloadSuccessUtil
						.saveDownloadSuccess(downloadModel);
				if (isSuccess) {
					// 发送广播刷新文档管理列表
					LocalBroadcastManager.getInstance(this).sendBroadcast(
							new Intent("com.eltatro.oa.doclistview.refresh"));
				}
			} else {
				// With no local copy, the model's thumbnail URI is shown while the full file
				// downloads to the model's file path.
				showImgToImgView("0", downloadModel.getSmallimageruri());
				toPath = downloadModel.getFilepath();
				imgUrl = downloadModel.getUrl();
				if (!"".equals(imgUrl) && imgUrl != null) {
					downLoadImgByUrl();
				}
			}
		} else {
			// Appending "" turns a missing extra into the path "null", so File is never given
			// null.
			imgFile = new File(fileDir + "");
			L.d("图片查看》》"+imgFile.exists()+"路径》》"+fileDir);
			if (imgFile.exists()) {
				showImgToImgView("1", fileDir);
			} else if ("userInfo".equals(msgType)) {// 只有头像才前面转变地址，其他的地址都有///保存图片的时候需要取消自动转化
				if (!imgFile.exists()) {
					
					// The avatar shows a 300x300 thumbnail of the remote image while the original
					// downloads under /oa/headimg/, named by fileKey.
					showImgToImgView("0", imgUrl + "?imageMogr/thumbnail/"+"300x300");

					toPath = "/oa/headimg/" + fileKey;

					if (!"".equals(imgUrl) && imgUrl != null) {
						downLoadImgByUrl();
					}
				}
			} else if ("chat".equals(msgType)) {// 聊天图片：本地没有则下载到fileDir（原ui.chat.ChatImageShow的做法）
				// Chat images show the remote URL through imageLoader while the file downloads
				// under the chat image path, named by fileKey.
				showImgToImgView("0", imgUrl);
				toPath = HttpConstants.CHAT_IMAGE_PATH_NOSDCARD + fileKey;
				if (!"".equals(imgUrl) && imgUrl != null) {
					downLoadImgByUrl();
				}
			} else {
				// Any other type with no local file shows nothing.
				chat_img_show.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示加载本地图片的地址或者网络地址
	 * 
	 * @param localType
	 *            ：1本地，0网络
	 * @param picPath
	 *            ：地址
	 */
	public void showImgToImgView(String localType, String picPath) {
		try {
			// The old bitmap is freed first, so the network branch normally passes null to
			// setImageBitmap, blanking the placeholder before imageLoader fills it.
			recylcBitMap();
			if ("1".equals(localType)) {
				imgMap = picHelper.compressPic(picPath);
				// If decoding returns null, the views keep their previous state.
				if (imgMap != null) {
					chat_img_show.setVisibility(View.VISIBLE);
					chat_img_show.setImageBitmap(imgMap);
					chat_img_init.setVisibility(View.GONE);
				}
			} else {
				chat_img_init.setVisibility(View.VISIBLE);
				chat_img_init.setImageBitmap(imgMap);
				chat_img_show.setVisibility(View.GONE);
				// 使用imageloader加载本地和服务器的图片
				imageLoader.displayImage(picPath, chat_img_init, options);
			}
		} catch (OutOfMemoryError e) {
			showError();
		}
	}

	/**
	 * 保存图片
	 */
	public void saveBitMap() {
		try {

			// The current epoch milliseconds become the title, so repeated saves get different
			// names.
			MediaStore.Images.Media.insertImage(getContentResolver(), // 图片内容解析者
					imgMap, // 图片
					new Date().getTime() + "",// 图片名称
					""); // 图片描述
			showShortMessage("图片已成功保存到相册!");
		} catch (Exception e) {
			showShortMessage("保存失败，请稍后重试");
		}
	}

	/**
	 * 点击图片后通过添加的imgurl下载图片，并显示失败和成功之后的dialog显示
	 */
	public void downLoadImgByUrl() {
		// The loading dialog opens before the SD card check and is hidden again when there is no
		// card or the URL is not http or https.
		showLoadingDlg("正在连接...");
		if (!SDCardUtil.checkSDCardState()) {
			hideLoadingDlg();
		} else {
			// Only http and https URLs are downloaded; a null URL passes this check too, though both
			// callers skip null.
			if (imgUrl == null 
					|| (imgUrl != null && (imgUrl.contains("http://") || imgUrl.contains("https://")))) {

				yun = new DownloadThread(getApplicationContext(), SysApp
						.getApp().getUpdModel());
				yun.download("1035", imgUrl, toPath, // 集合用到了自己的model，所有使用自己的地址
						new DownLoadThreadCallBack() {

							@Override
							public void onLoading(long total, long current) {
								double speed;
								// Percent done with two decimals; for example 512 of 2048 gives
								// "25.00". Below 1% the leading zero is dropped, so 0.5 shows
								// ".50".
								speed = ((double) current / total * 1.0 * 100);
								DecimalFormat df = new DecimalFormat(".00");
								dlg.setRemarkText("下载中" + df.format(speed) + "%");
							}

							@Override
							public void onSuccess() {
								super.onSuccess();
								closeDialog();
								// The bitmap is recycled but not nulled; recylcBitMap then skips
								// it, and showImgToImgView replaces it with the newly decoded
								// file.
								if (imgMap != null && !imgMap.isRecycled()) {// 如果已经成功加载头像，则去除之前的图片头像
									imgMap.recycle();
								}
								if ("doc_photo".equals(msgType)) {
									showImgToImgView("1", HttpConstants.SDCARD
											+ downloadModel.getFilepath());
									DownloadSuccessUtil
											.saveDownloadSuccess(downloadModel);
									// 发送广播刷新文档管理列表
									LocalBroadcastManager
											.getInstance(
													ChatImageShow.this)
											.sendBroadcast(
													new Intent(
															"com.eltatro.oa.doclistview.refresh"));
								} else {
									// Avatars and chat images are shown from fileDir, not toPath,
									// so the caller's fileDir must name the downloaded file's
									// location.
									showImgToImgView("1", fileDir);
								}

								
							}

							@Override
							public void onFail(String msg) {
								super.onFail(msg);
								// On failure only the dialog closes, and the thumbnail stays
								// visible.
								closeDialog();
							}
						});
			} else {
				hideLoadingDlg();
			}
		}
	}

	/**
	 * 按下确定之后执行压缩操作
	 */
	public void compressPic() {
		try {
			plg = new ProgressDlg(this, "正在处理，请稍候...");
			plg.show();
			
			// Both outputs take the picked file's name inside /zht/image/ under Constants.sdCard,
			// the thumbnail with a _small suffix; for example IMG1.jpg gives IMG1.jpg and
			// IMG1.jpg_small.
			File outFile = new File(Constants.sdCard + "/zht/image/" + imgFile.getName());
			File smallFile = new File(Constants.sdCard + "/zht/image/" + imgFile.getName()+"_small");
			// Camera shots are moved and shrunk in place; gallery photos are left untouched and
			// the thumbnail is read from the picked file itself.
			if (!"cho_pic_photo".equals(msgType)) {
				// After the move, a camera shot no longer sits at imgFile's old path, which is why
				// its thumbnail is read from outFile.
				imgFile.renameTo(outFile);
				//还得把原图变小
				picHelper.compressPic(outFile);
			}
			//缩小图片的尺寸让加载时间少一些
			smallPicHelper.compressPic("cho_pic_photo".equals(msgType) ? imgFile : outFile,smallFile);
			
			closeDialog();
			// RESULT_OK is set without an Intent, so no file paths go back to the caller.
			setResult(RESULT_OK);
			finish();
			
		} catch (OutOfMemoryError e) {
			showError();
			L.d("处理图片失败OutOfMemoryError："+e.getMessage());
		} catch (Exception e) {
			showError();
			L.d("处理图片失败Exception："+e.getMessage());
		}
	}
	
	/**
	 * Shared failure path for decode and compress errors: it closes the download dialog, shows a
	 * message, sets RESULT_CANCELED and finishes.
	 */
	public void showError(){
		closeDialog();
		showShortMessage("图片处理失败，本次操作未完成，请稍后重试");
		setResult(RESULT_CANCELED);
		finish();
	}

	/** 释放Bitmap对象 */
	public void recylcBitMap() {
		// This runs before every image is shown as well as on leaving, and each time it also calls
		// the app's recyleImageLoader.
		L.d("关闭图片查看，释放内存");
		SysApp.getApp().recyleImageLoader();
		if (imgMap != null && !imgMap.isRecycled()) {
			imgMap.recycle();
			imgMap = null;
			L.d("关闭图片查看，调用System.gc()");
			System.gc();
		}
	}

	/** 关闭正在下载中的进度条 */
	public void closeDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Any running download is stopped before the activity is torn down.
		stopDownload();
		super.onDestroy();
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is consumed by returning true; only Back closes the screen, after freeing
        // the bitmap.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            recylcBitMap();
            finish();
        }
        return true;
    }
	
}
