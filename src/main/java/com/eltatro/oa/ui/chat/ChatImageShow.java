/*
 * Shows one chat image full screen and, for a photo just taken or picked, prepares it for sending.
 * init reads msgType, fileDir, imgUrl and fileKey from the Intent, and dealImgByMsgType picks the
 * source. An existing local file is decoded at reduced size into imgMap and shown in the gesture
 * view; otherwise the image loader shows the URL in the plain view and some types also download it
 * to toPath. imgMap is the one decoded bitmap shared by display, saving to the gallery and
 * recycling, and it is recycled before each new decode and before the screen closes. For camera
 * and gallery picks the confirm button runs compressPic, which writes a resized copy and a
 * thumbnail and returns RESULT_OK.
 */
package com.eltatro.oa.ui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.base.util.ui.imgutil.GestureImageView;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.DarkGreenDialog;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ProgressDlg;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 聊天图片查看
 * 
 */
public class ChatImageShow extends BaseActivity implements
		View.OnClickListener {

	private ImageView btnBack = null;
	private GestureImageView chat_img_show = null;
	private ImageView chat_img_init;
	private RelativeLayout chat_show_img_titlebar;
	private DarkGreenDialog gDialog;
	private Button btnRight = null;
	// 图片网络地址
	private String imgUrl = "";
	// 消息类型
	private String msgType = "";
	// 图片名称
	private String fileKey = "";
	// 文件地址
	private String fileDir = "";
	/**
	 * Set only when showImgToImgView decodes a local file; saveBitMap writes this bitmap, so a
	 * saved image needs a local decode first.
	 */
	private Bitmap imgMap;
	/**
	 * Wraps fileDir; compressPic uses it as the source it moves into the chat image folder.
	 */
	private File imgFile;
	//下载到本地目录
	private String toPath = "";
	//等待图片压缩完成的对话框
	private ProgressDlg plg;
	//尺寸压缩类
	PictureCompressHelper picHelper = new PictureCompressHelper(640, 960);
	/**
	 * picHelper decodes and resizes full images for display and sending, while smallPicHelper only
	 * makes the thumbnail in compressPic.
	 */
	PictureCompressHelper smallPicHelper = new PictureCompressHelper(100, 150);
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入list，可结束
		SysApp.getApp().closeActivity(ChatImageShow.class.getName());
		// The closeActivity call just above finishes an earlier viewer before this one is added to
		// the app's list.
		SysApp.getApp().addActivity(this);

		setContentView(R.layout.chat_show_image);
		findViewById();
		setListener();
		// init must run after findViewById and setListener, because it changes btnRight and fills
		// the views bound there.
		init();
	}

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		chat_img_show = (GestureImageView) findViewById(R.id.chat_img_show);
		chat_img_init = (ImageView) findViewById(R.id.chat_img_init);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		chat_img_show.setOnClickListener(this);
		chat_img_show.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				showOperDialog();
				// Returning false leaves the long press unconsumed, so a click on chat_img_show
				// can follow; onClick sends it to the default branch, which does nothing.
				return false;
			}
		});

	}

	/**
	 * 显示弹出保存到相册对话框
	 */
	public void showOperDialog() {
		// Only the first button has a label; it saves to the gallery, and the second button only
		// closes the dialog.
		gDialog = new DarkGreenDialog(ChatImageShow.this,
				R.style.MyDialogStyleTop, "保存到相册", "", "", "") {
			@Override
			public void doBtn1Click() {
				dismiss();
				// Writing to the gallery needs usable external storage, so without it only an
				// error is shown.
				if(SDCardUtil.checkSDCardState()){
					saveBitMap();
				}else{
					SDCardUtil.showSDCardError(getApplicationContext());
				}
			}

			@Override
			public void doBtn2Click() {
				dismiss();

			}
		};
		gDialog.show();
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		msgType = intent.getStringExtra("msgType");
		fileDir = intent.getStringExtra("fileDir");
		imgUrl = intent.getStringExtra("imgUrl");
		fileKey = intent.getStringExtra("fileKey");
		//从聊天入口进入，显示确定
		if("cho_pic_camera".equals(msgType)||"cho_pic_photo".equals(msgType)){
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText("确认");
		}
		//初始化图片加载器
		imageLoader = SysApp.getApp().getImageLoader();
		options = OptionsUtil.PicNormal();
		dealImgByMsgType(msgType);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back frees the decoded bitmap before closing.
		case R.id.btn_back:
			recylcBitMap();
			finish();
			break;
		case R.id.btn_right:
			compressPic();
			break;
		default:
			break;
		}
	}

	/**
	 * 对每种类型进行不同的处理
	 */
	public void dealImgByMsgType(String msgType) {
		if ("cho_pic_camera".equals(msgType)||
				"cho_pic_photo".equals(msgType)) {
			imgFile = new File(fileDir);
			String smallImgDir = "file:///"+fileDir;
			showImgToImgView("0",smallImgDir);
		} else {
			imgFile = new File(fileDir);
			L.d("图片查看》》"+imgFile.exists()+"路径》》"+fileDir);
			// Any type with a local copy is decoded directly and never downloaded.
			if (imgFile.exists()) {
				//图片已经存在sdcard,
				showImgToImgView("1",fileDir);
			} else if ("chat".equals(msgType)) {
				if (!imgFile.exists()) {
				
					// 在sdcard中找不到就去下载
					showImgToImgView("0",imgUrl);
					// The download target is the chat image folder constant followed by fileKey.
					toPath = HttpConstants.CHAT_IMAGE_PATH_NOSDCARD + fileKey;
					// A download starts only when imgUrl is non-null and non-empty; the loader
					// call above only shows a preview.
					if (!"".equals(imgUrl) && imgUrl != null) {
						downLoadImgByUrl();
					}
				}
			} else if ("friendInfo".equals(msgType)) {
					//找不到显示默认图片
					chat_img_show.setImageResource(R.drawable.me_workmateicon);
					// 在sdcard中找不到就去下载
					showImgToImgView("0",imgUrl);
					toPath = HttpConstants.CHAT_IMAGE_PATH_NOSDCARD + fileKey;
					//从网上获取到
					if (!"".equals(imgUrl) && imgUrl != null) {
						downLoadImgByUrl();
					}
			} else if ("entInfo".equals(msgType)) {
					showImgToImgView("0",imgUrl);
					toPath = HttpConstants.CHAT_IMAGE_PATH_NOSDCARD + fileKey;
					if (!"".equals(imgUrl) && imgUrl != null) {
						downLoadImgByUrl();
					}
			} else if ("worksShow".equals(msgType)) {
					showImgToImgView("0",imgUrl);
					toPath = HttpConstants.CHAT_IMAGE_PATH_NOSDCARD + fileKey;
					//从网上获取到
					if (!"".equals(imgUrl) && imgUrl != null) {
						downLoadImgByUrl();
					}
			} 
			else {				
				// A type with no local file and no branch of its own hides the image view.
				chat_img_show.setVisibility(View.GONE);
			}
		}
	}

	/***
	 * 显示图片到imageView里去 参数： type 0表示从网上图片加载，1表示本地图片加载 picPath 文件路径
	 */
	public void showImgToImgView(String type,String picPath) {
		try {
			// Frees the previous bitmap before decoding a new one, so two full images are not held
			// at once.
			recylcBitMap();
			if("1".equals(type)){
				// Type "1" decodes the file at reduced size; if that returns null, neither view is
				// changed.
				imgMap = picHelper.compressPic(picPath);
				if (imgMap != null) {
					chat_img_show.setVisibility(View.VISIBLE);
					chat_img_show.setImageBitmap(imgMap);
					chat_img_init.setVisibility(View.GONE);
				}
			}else{
				// Type "0" shows the plain view and lets the loader fill it in the background,
				// hiding the gesture view.
				chat_img_init.setVisibility(View.VISIBLE);
				chat_img_init.setImageBitmap(imgMap);
				chat_img_show.setVisibility(View.GONE);
				imageLoader.displayImage(picPath,
						chat_img_init, options);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding ends the screen with RESULT_CANCELED through
			// showError.
			showError();
		}
	}

	/***
	 * 保存图片至相册
	 */
	public void saveBitMap() {
		try {
			// The title is the current time in milliseconds and the description is empty; any
			// exception shows the failure message.
			MediaStore.Images.Media.insertImage(getContentResolver(), imgMap,
					String.valueOf(new Date().getTime()), "");
			showShortMessage("图片已成功保存到相册!");
		} catch (Exception e) {
			showShortMessage("保存失败，请稍后重试");
		}
	}

	/***
	 * 从网上下载图片
	 **/
	public void downLoadImgByUrl() {
		// The dialog opens first, so each early return below has to hide it again.
		showLoadingDlg("正在连接...");
		if(!SDCardUtil.checkSDCardState()){//sdcard无效
			hideLoadingDlg();
			return;
		}
		// Only http and https URLs are downloaded; other paths stop here without an error message.
		if (null != imgUrl && !imgUrl.contains("http://") && !imgUrl.contains("https://")) {
			hideLoadingDlg();
			return;
		}

		YunFileHelper yun = new YunFileHelper(getApplicationContext());
		yun.download("S001", imgUrl, toPath,
				new YunFileCallBack() {

					@Override
					public void onLoading(long count, long current) {

						// Progress as a percent, for example current 512 of count 2048 gives 25.0,
						// which the ".00" pattern shows as "25.00".
						double progress = (current * 1.0 / count) * 100;
						DecimalFormat df = new DecimalFormat(".00");
						//dlg文本框显示进度
						dlg.setRemarkText("下载中" + df.format(progress) + "%");

					}

					@Override
					public void onSuccess() {
						super.onSuccess();
						closeDialog();
						// The old bitmap is recycled before the local file at fileDir is decoded
						// and shown in the gesture view.
						if(imgMap!=null&&!imgMap.isRecycled()){
 							imgMap.recycle();
						}
					      showImgToImgView("1",fileDir);
					}

					@Override
					public void onFail(String msg) {
						super.onFail(msg);
	
						closeDialog();
					}
				});
	}

	/***
	 * 压缩发送图片
	 * */
	public void compressPic(){
		try {
			plg = new ProgressDlg(this, "正在处理，请稍候...");
	    	plg.show();
		// Both targets sit in the chat image folder on the card; for imgFile "a.jpg" the thumbnail
		// is "a.jpg_small".
		File outFile = new File(Constants.sdCard+HttpConstants.CHAT_IMAGE_PATH_NOSDCARD +imgFile.getName());
		File smallFile = new File(Constants.sdCard+HttpConstants.CHAT_IMAGE_PATH_NOSDCARD +imgFile.getName()+"_small");
		//从图库中直接选择的，不需要更改名字
		if(!"cho_pic_photo".equals(msgType)){
			//改名
			imgFile.renameTo(outFile);
			//压缩
			picHelper.compressPic(outFile);
		}
		//生成缩略图
		smallPicHelper.compressPic("cho_pic_photo".equals(msgType) ? imgFile : outFile,smallFile);
		closeDialog();
		// RESULT_OK tells the caller the image and thumbnail are ready.
		setResult(RESULT_OK);
		finish();
		}catch (OutOfMemoryError e) {
			showError();
			L.d("处理图片失败OutOfMemoryError："+e.getMessage());
		}catch (Exception e) {
			showError();
			L.d("处理图片失败Exception："+e.getMessage());
		}
	}
	/**显示错误提示并结束界面*/
	public void showError(){
		// Every processing failure ends here, closing the screen with RESULT_CANCELED.
		closeDialog();
		showShortMessage("图片处理失败，本次操作未完成，请稍后重试");
		setResult(RESULT_CANCELED);
		finish();
	}
	/**
	 * 关闭图片查看，释放资源
	 */
	public void recylcBitMap() {
		L.d("关闭图片查看，释放内存");
		SysApp.getApp().recyleImageLoader();
		// recycle is skipped for a bitmap that is null or already recycled; after recycling, the
		// field is nulled so it is not used again.
		if(null!=imgMap && !imgMap.isRecycled()){
			imgMap.recycle();
			imgMap = null;
			L.d("关闭图片查看，调用System.gc()");
			System.gc();
		}
	}
	
	/***
	 * 关闭dialog对话框
	 */
	public void closeDialog() {
		// dlg may never have been created, for example when no download started.
		if (null != dlg) {

			dlg.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			recylcBitMap();
			finish();
		}
		// Every key release is reported as handled, not only back.
		return true;
	}


}
