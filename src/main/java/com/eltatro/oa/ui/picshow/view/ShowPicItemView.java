/*
 * Displays one picture described by a ShowPicModel inside an inflated layout. setData or reload
 * calls initPic, which decodes the file on the app's shared executor, scaled to the average of the
 * screen width and height, and then sends message 1 to uiHandler, which hides the progress views
 * and shows mBitmap. On a successful decode the picture becomes clickable and the model is sent in
 * a local broadcast. If the file is missing, or the decode still fails after one retry, a default
 * drawable is shown instead. recycle and onDestroy free the shared bitmap.
 */
package com.eltatro.oa.ui.picshow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.showpic.defineview.CircleProgress;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.BitmapUtils;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;

public class ShowPicItemView extends FrameLayout implements
		View.OnClickListener {

	private ImageView ivPic;
	private ShowPicModel mObject;
	private ImageLoader imageLoader;
	private DisplayImageOptions imgLoadingOptions;

	private CircleProgress progress;
	private RelativeLayout rly_progress;
	private ProgressBar progress_pb;
	private TextView tv_progress;

	private DownloadThread yun;

	private Context mContext;

	/**
	 * Both target dimensions are the mean of the screen width and height; for a 1080x1920 screen
	 * that is (1080+1920)/2 = 1500 by 1500.
	 */
	private PictureCompressHelper picHelper = new PictureCompressHelper(
			(SysApp.getApp().getScreenWith() + SysApp.getApp()
					.getScreenHeight()) / 2, (SysApp.getApp().getScreenWith() + SysApp
					.getApp().getScreenHeight()) / 2);

	private PictureCompressHelper picHelper_480 = new PictureCompressHelper(
			480, 800);

	/**
	 * Written by the background runnable and read by uiHandler on the UI thread.
	 */
	private Bitmap mBitmap;
	private boolean isLoading = false;
	
	ClickPic clickPic;
	/**
	 * Set true only after a real decode, so the default placeholder image stays disabled and
	 * unfocusable.
	 */
	private boolean canClick = false;

	public ShowPicItemView(Context context) {
		super(context);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		setupViews();
	}

	public ShowPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		setupViews();
	}

	/**
	 * When true, getFilePath is used as it stands; otherwise it is appended to
	 * HttpConstants.SDCARD.
	 */
	boolean isFileLocal = false;

	public ShowPicItemView(Context context, boolean isfile) {
		super(context);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		isFileLocal = isfile;
		setupViews();
	}

	private void setupViews() {
		// Inflated with no parent and then attached by addView, so reload can remove and rebuild
		// it.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.oa_show_pic_item, null);
		progress = (CircleProgress) view.findViewById(R.id.progress);
		rly_progress = (RelativeLayout) view.findViewById(R.id.rly_progress);
		progress_pb = (ProgressBar) view.findViewById(R.id.progress_pb);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		ivPic = (ImageView) view.findViewById(R.id.iv_pic);
		ivPic.setOnClickListener(this);
		addView(view);
	}

	public ImageView getMultiTouchImageView() {
		return this.ivPic;
	}

	public void setData(ShowPicModel model) {
		this.mObject = model;
		initPic(true);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this view, so
	 * construction must happen on the UI thread.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Click state is applied on every message, before the image changes.
			if(canClick){
				ivPic.setFocusable(true);
				ivPic.setEnabled(true);
			} else{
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
			}
		}
	};

	/**
	 * isReLoad allows one more decode attempt before falling back to the placeholder; setData and
	 * reload both pass true.
	 */
	private void initPic(final boolean isReLoad) {
		// Touches a view, so callers must be on the UI thread.
		progress_pb.setVisibility(View.VISIBLE);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				mObject.getUrl();
				String filePath = mObject.getFilePath();
				File file = null;
				if (isFileLocal) {
					file = new File(filePath);
				} else {
					file = new File(HttpConstants.SDCARD + filePath);
				}
				if (file.exists()) {
					mBitmap = picHelper.compressPic(isFileLocal ? filePath
							: HttpConstants.SDCARD + filePath);
					if (mBitmap != null) {
						canClick = true;
						// The UI update is queued before the broadcast goes out, so listeners may
						// run before the image is shown.
						uiHandler.sendEmptyMessage(1);
						// 发送showpicitemview.show
						Intent intent = new Intent("com.eltatro.oa.showpicitemview.show");
						Bundle bundle = new Bundle();
						bundle.putSerializable("ShowPicModel", mObject);
						intent.putExtras(bundle);
						L.d("sendBroadcast:com.eltatro.oa.showpicitemview.show");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(
								intent);
					} else {
						if (isReLoad) {
							// Queues a fresh runnable with retries turned off, so there are at
							// most two attempts.
							initPic(false);
						} else {
							mBitmap = BitmapUtils.getResourcesBitmap(mContext,
									R.drawable.oa_media_pic_normal);
							uiHandler.sendEmptyMessage(1);
						}
					}
				} else {
					mBitmap = BitmapUtils.getResourcesBitmap(mContext,
							R.drawable.oa_media_pic_normal);
					uiHandler.sendEmptyMessage(1);// 文件不存在，则加载默认图片
				}
			}
		};
		// Decoding runs off the UI thread on the app's shared executor.
		SysApp.getApp().getSignalThread().execute(runnable);
	}

	public void recycle() {
		try {
			// Exceptions are swallowed, and the field is nulled only when a live bitmap was
			// actually recycled.
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
		}
	}

	public void reload() {
		// removeAllViews drops the inflated layout, so setupViews must run again before initPic
		// touches progress_pb.
		removeAllViews();
		setupViews();
		initPic(true);
	}

	public void onDestroy() {
		recycle();
		if (yun != null) {
			yun.stopDownload();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			if (clickPic != null) {
				// Only the image's own clicks reach here, and clicks are ignored while no listener
				// is set.
				clickPic.onPicClick(v);
			}
			break;
		}

	}

	public void setClickPic(ClickPic click) {
		this.clickPic = click;
	}

	public static interface ClickPic {
		void onPicClick(View v);
	}
}
