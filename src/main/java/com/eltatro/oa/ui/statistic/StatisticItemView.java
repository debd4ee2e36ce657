/*
 * Displays one picture from a ShowPicModel. It prefers a decodable local file and otherwise shows
 * the small remote image while downloading the full one. setData runs initPic on the executor from
 * getSignalThread, and the runnable chooses a path and posts codes to uiHandler, which does all
 * view work. Code 1 shows the decoded bitmap, 6 loads the small URL through ImageLoader, and 7
 * starts a DownloadThread. When a download succeeds, the views are rebuilt and initPic runs again,
 * now finding the file. The flags isLoading and canClick are shared between the runnable, the
 * download callbacks and the handler.
 */
package com.eltatro.oa.ui.statistic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.showpic.defineview.CircleProgress;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;

public class StatisticItemView extends FrameLayout{

	private CircleProgress progress;
	private TextView tv_progress;
	private RelativeLayout rly_progress;
	private ProgressBar progress_pb;
	/**
	 * Decodes files scaled against the screen width and height taken when the view is created.
	 */
	private PictureCompressHelper picHelper = new PictureCompressHelper(SysApp.getApp().getScreenWith(),SysApp.getApp().getScreenHeight());
	private ImageView ivPic;
	private ShowPicModel mObject;
	private Bitmap mBitmap;
	private boolean isLoading = false;
	private boolean canClick = false;
	private DownloadThread yun;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions imgLoadingOptions;
	/**
	 * When true, the model's file path is absolute; otherwise it is relative to
	 * HttpConstants.SDCARD, so "a/b.jpg" becomes SDCARD + "a/b.jpg".
	 */
	boolean isFileLocal = false;
	
	public StatisticItemView(Context context) {
		super(context);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		setupViews();
	}

	public StatisticItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		setupViews();
	}
	public StatisticItemView(Context context,boolean isFileLocal) {
		super(context);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		this.isFileLocal = isFileLocal;
		setupViews();
	}
	
	private void setupViews(){
		// The item layout is inflated without a parent and then added. reload and onSuccess call
		// removeAllViews before this, so only one inflated child exists and the fields point at
		// its views.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.statistic_main_layout_item_download, null);
		
		progress = (CircleProgress) view.findViewById(R.id.progress);
		rly_progress = (RelativeLayout) view.findViewById(R.id.rly_progress);
		progress_pb = (ProgressBar) view.findViewById(R.id.progress_pb);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		ivPic = (ImageView) view.findViewById(R.id.iv_pic);
		addView(view);
	}
	
	public ImageView getMultiTouchImageView() {
		return ivPic;
	}

	public void setData(ShowPicModel object){
		this.mObject = object;
		initPic();
	}
	
	private void initPic(){
		Runnable initPicRunnable = new Runnable(){

			@Override
			public void run() {
				mObject.getUrl();
				String filePath = mObject.getFilePath();
				File file = new File(isFileLocal?filePath:HttpConstants.SDCARD + filePath);
				// While a download is already running, only the small image is shown, so a second
				// download is not started.
				if(isLoading){
					uiHandler.sendEmptyMessage(6);
				}else if (file.exists()) {
					mBitmap = picHelper.compressPic(isFileLocal?filePath:(HttpConstants.SDCARD + filePath));
					if (mBitmap != null) {
						canClick = true;
						uiHandler.sendEmptyMessage(1);// 显示
					}else{
						// A file that exists but cannot be decoded is deleted. If the delete
						// succeeds, the retry then finds no file and goes on to download.
						boolean deleted = file.delete();
						uiHandler.sendEmptyMessage(6);
						if (deleted) {
							initPic();
						}
					}
				} else {
					uiHandler.sendEmptyMessage(6);// 加载网络图片
					if (!isLoading) {
						isLoading = true;
						uiHandler.sendEmptyMessage(7);
					}
				}
			}
			
		};
		// The file check and decoding run off the main thread. Only messages to uiHandler touch
		// views.
		SysApp.getApp().getSignalThread().execute(initPicRunnable);
	}
	
	// 1: 显示本地图片, 6: 加载网络小图, 7: 开始下载
	private Handler uiHandler = new Handler(){

		public void handleMessage(Message msg) {
			if(canClick){
				ivPic.setFocusable(true);
				ivPic.setEnabled(true);
			}else{
				ivPic.setFocusable(false);
				ivPic.setEnabled(false);
			}
			switch (msg.what) {
			case 1:
				progress_pb.setVisibility(View.GONE);
				rly_progress.setVisibility(View.GONE);
				ivPic.requestLayout();
				ivPic.postInvalidate();
				ivPic.setImageBitmap(mBitmap);
				break;
			case 7:
				initDownloadThread();
				break;
			case 6:
				progress_pb.setVisibility(View.GONE);
				imageLoader.displayImage(mObject.getSmallUrl(),
						ivPic, imgLoadingOptions,
						AnimateFirstDisplayListener.getListener());
				break;
			default:
				break;
			}
		};
		
	};
	
	private void initDownloadThread(){
		String url = mObject.getUrl();
		final String filePath = mObject.getFilePath();
		yun = new DownloadThread(mContext);
		yun.download("1035",url, filePath, new DownLoadThreadCallBack() {
			@Override
			public void onLoading(long total, long current) {
				super.onLoading(total, current);
				// The result is truncated, so 512 of 2048 bytes gives 25. With total 0, a positive
				// current gives infinity, which casts to a huge int and is clamped to 99, while
				// current 0 gives NaN, which casts to 0.
				int progress = (int) ((current * 1.0 / total * 100));
				if(progress > 100){
					progress = 99;
				}
				StatisticItemView.this.progress.setSubProgress(progress);
				// A stopped download clears isLoading so that a later initPic can start a new one.
				if (yun.isDownStop) {
					isLoading = false;
				} else {
					if (progress > 0 && progress <= 100) {
						tv_progress.setText(progress + "%");
					}
					isLoading = true;
				}
			}

			@Override
			public void onSuccess() {
				super.onSuccess();
				rly_progress.setVisibility(View.GONE);
				isLoading = false;
				// A successful decode rebuilds the views and reruns initPic, which now finds the
				// file and posts code 1 to show it.
				mBitmap = picHelper.compressPic(isFileLocal?filePath:(HttpConstants.SDCARD + filePath));
				if (mBitmap != null) {
					canClick = true;
					removeAllViews();
					setupViews();
					initPic();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				isLoading = false;
				rly_progress.setVisibility(View.GONE);
				// On failure the small remote image stays as the fallback.
				uiHandler.sendEmptyMessage(6);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				isLoading = false;
				rly_progress.setVisibility(View.GONE);
			}
		});
	}
	
	public void recycle(){
		try {
			// Recycling frees the bitmap's memory and drops the reference. Any exception is
			// ignored.
			if(null!=mBitmap&&!mBitmap.isRecycled()){
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
			
		}
	}

	public void reload(){
		removeAllViews();
		setupViews();
		initPic();
	}
	
	/**
	 * Stops a running download after freeing the bitmap, so callbacks do not keep loading into
	 * this view.
	 */
	public void onDestroy(){
		recycle();
		if(null!=yun){
			yun.stopDownload();
		}
	}
}
