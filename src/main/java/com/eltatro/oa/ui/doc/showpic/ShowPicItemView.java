/*
 * Shows one picture, using a local copy when one exists and downloading it when not. setData
 * stores a ShowPicModel, and initPic checks HttpConstants.SDCARD plus the file path on a
 * background executor. If the file is there, it decodes a bitmap and posts message 1; if not, it
 * posts 6 to show the thumbnail and, when idle, 7 to start a DownloadThread. mBitmap is shared by
 * the background runnable, the handler, the download callback, the long-press save and recycle.
 * Owners call onDestroy to free the bitmap and stop any download.
 */
package com.eltatro.oa.ui.doc.showpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.showpic.defineview.CircleProgress;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;

import java.io.File;
import java.util.Date;

public class ShowPicItemView extends FrameLayout implements View.OnClickListener {

	private ImageView ivPic;
	private ProgressBar progress_pb;
	private ShowPicModel mObject;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions imgLoadingOptions;
	private TextView tv_progress;
	private CircleProgress progress;
	private RelativeLayout rly_progress;
	private PictureCompressHelper picHelper;
	public ShowPicItemView(Context context) {
		super(context);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		picHelper = new PictureCompressHelper(720, 1280);
		setupViews();
	}

	/**
	 * Repeats the first constructor's setup, so a view inflated from XML gets the same loader,
	 * options, helper and child views.
	 */
	public ShowPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		imageLoader = SysApp.getApp().getImageLoader();
		imgLoadingOptions = OptionsUtil.PicNormal();
		picHelper = new PictureCompressHelper(720, 1280);
		setupViews();
	}

	private void setupViews() {
		// The layout is inflated without a parent and then added with addView, so the layout
		// parameters on its root element are not used.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.oa_show_pic_item, null);

		progress = (CircleProgress) view.findViewById(R.id.progress);
		rly_progress = (RelativeLayout) view.findViewById(R.id.rly_progress);
		progress_pb = (ProgressBar) view.findViewById(R.id.progress_pb);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		ivPic = (ImageView) view.findViewById(R.id.iv_pic);
		ivPic.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Offers to save the current mBitmap, which is null until a decode succeeds.
				// Returning false leaves the long press unconsumed, so the click handler can still
				// run when the finger lifts.
				saveBitMap(mBitmap);
				return false;
			}
		});
		ivPic.setOnClickListener(this);
		addView(view);
	}

	public ImageView getMultiTouchImageView() {
		return ivPic;
	}

	/**
	 * On confirm, checks storage state and then inserts the bitmap into MediaStore. The title is
	 * the current time in milliseconds and the description is empty. A null URI or any exception
	 * gives the failure toast.
	 */
	public void saveBitMap(final Bitmap imgMap) {
		ChooseDialog cdl = new ChooseDialog(mContext, R.style.MyDialogStyleTop,
				"是否保存到相册？", "是") {

			@Override
			public void doBtn1Click() {
				dismiss();
				if (SDCardUtil.checkSDCardState()) {
					try {
						String savedUri = MediaStore.Images.Media.insertImage(
								mContext.getContentResolver(), imgMap, ""
										+ new Date().getTime(), "");
						if (savedUri != null) {
							Toast.makeText(mContext, "图片已成功保存到相册!",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "保存失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "保存失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					SDCardUtil.showSDCardError(mContext);
				}
			}
		};
		cdl.show();
	}
	/**
	 * Written by the background runnable and by onSuccess, and read by the handler, the long press
	 * and recycle.
	 */
	private Bitmap mBitmap;
	public void setData(ShowPicModel object) {
		this.mObject = object;
		initPic();
	}

	/**
	 * Stops a second download from starting. It is set before message 7 is posted and cleared only
	 * in onFail, so a reload after a failure can try again.
	 */
	private boolean isLoading = false;
	/**
	 * 1代表显示图片
	 * 6代表显示缩略图,未下载
	 * 7代表开始下载,显示进度
	 */
	private Handler uiHandler = new Handler(){
		// Created with the no-argument Handler constructor, so it runs on the thread that built
		// the view, which lets the background runnable update views through it.
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {
			case 1:
				progress_pb.setVisibility(View.GONE);
				rly_progress.setVisibility(View.GONE);
				ivPic.setImageBitmap(mBitmap);
				break;
			case 6:
				progress_pb.setVisibility(View.GONE);
				// Hides the spinner and shows the thumbnail from smallUrl while the full file is
				// missing.
				imageLoader.displayImage(mObject.getSmallUrl(), ivPic,
						imgLoadingOptions);
				break;
			case 7:
				initDownloadThread();
				break;
			}
		};
	};
	/**
	 * Becomes true only after a bitmap decodes; until then a tap without a ClickPic does nothing.
	 */
	private boolean canClick = false;
	private void initPic() {
		// The spinner shown here is hidden by message 1 or message 6.
		progress_pb.setVisibility(View.VISIBLE);
		Runnable initPicRunnable = new Runnable() {

			@Override
			public void run() {
				String fileUrl = mObject.getUrl();// 文件下载路径

				String filePath = mObject.getFilePath();// 本地保存路径

				File file = new File(HttpConstants.SDCARD
						+ filePath);
				if (file.exists()) {// 本地已有文件，直接显示
					mBitmap = picHelper.compressPic(HttpConstants.SDCARD + filePath);
					if (mBitmap != null) {
						canClick = true;
						uiHandler.sendEmptyMessage(1);
						// Sent only when an existing file decodes. It carries the model as a
						// Serializable under "ShowPicModel", and its action equals
						// ShowPicListActivity.PICSHOW.
						Intent intent = new Intent("com.eltatro.oa.showpicitemview.show");
						Bundle bundle = new Bundle();
						bundle.putSerializable("ShowPicModel", mObject);
						intent.putExtras(bundle);
						LocalBroadcastManager.getInstance(mContext)
								.sendBroadcast(intent);
					}else{
						//文件损坏
						// After deleting the unreadable file, the retry takes the download branch
						// since the file no longer exists; a file that can't be deleted isn't retried.
						if (file.delete()) {
							initPic();
						}
					}
				} else {// 本地没有文件，先显示缩略图再下载
					// Posted each time the file is missing, even while a download is running, so
					// repeated calls still show the thumbnail.
					uiHandler.sendEmptyMessage(6);
					if (!isLoading) {// 空闲状态
						isLoading = true;
						uiHandler.sendEmptyMessage(7);
					}
				}
			}
		};
		// Keeps file access and bitmap decoding off the UI thread.
		SysApp.getApp().getSignalThread().execute(initPicRunnable);
	}
	private DownloadThread yun;
	private void initDownloadThread() {
		rly_progress.setVisibility(View.VISIBLE);
		String fileUrl = mObject.getUrl();// 文件下载路径
		final String filePath = mObject.getFilePath();// 本地保存路径
		yun = new DownloadThread(mContext);
		yun.download("1035", fileUrl, filePath, new DownLoadThreadCallBack() {

			@Override
			public void onLoading(long total, long current) {
				super.onLoading(total, current);
				// Truncated percentage, so 512 of 2048 bytes gives 25. Values above 100 are held
				// at 99. A total of 0 gives Infinity, which the cast turns into Integer.MAX_VALUE
				// and so 99, or NaN when current is also 0, which gives 0.
				int b = (int) (current * 1.0 / total * 100);
				if (b>100) {
					b = 99;
				}
				progress.setSubProgress(b);
				tv_progress.setText(b+"%");
			}

			@Override
			public void onSuccess() {
				super.onSuccess();
				rly_progress.setVisibility(View.GONE);
				mBitmap = picHelper.compressPic(HttpConstants.SDCARD
						+ filePath);
				if (mBitmap != null) {
					canClick = true;
					ivPic.setImageBitmap(mBitmap);
				}
				// Sent even when the decode returned null. Its action equals
				// ShowPicListActivity.DOWNLOADSUCEESS.
				Intent intent = new Intent("com.eltatro.oa.showpicitemview.downloadsuccess");
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShowPicModel", mObject);
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
			}

			@Override
			public void onFail(String msg) {
				super.onFail(msg);
				// Clearing the flag lets the next initPic or reload start a fresh download.
				isLoading = false;
				rly_progress.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Frees the bitmap and drops the reference, and swallows any exception. Call reload to show
	 * the picture again.
	 */
	public void recycle() {
		try {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
		}
	}

	public void reload() {
		initPic();
	}
	public void onDestroy() {
		recycle();
		// yun is set only once a download has started, so the check skips views that loaded from a
		// local file.
		if (yun!=null) {
			yun.stopDownload();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// A ClickPic set from outside takes priority over the built-in preview.
			if (clickPic != null) {
				// 外部页面（如同事圈背景图、本地图片）自己处理点击
				clickPic.onPicClick(v);
			} else if (canClick) {
				// 启动图片预览Activity
				Intent imgIntent = new Intent();
				// The preview receives the absolute path under "fileDir". mContext is cast to
				// Activity for the transition, so the view must be built with an Activity context.
				imgIntent.putExtra("fileDir", HttpConstants.SDCARD
						+ mObject.getFilePath());
				imgIntent.setClass(mContext.getApplicationContext(),showPicItemActivity.class);
				mContext.startActivity(imgIntent);
				AnimationUtil.scaleLogin((Activity) mContext);
			}
			break;
		}
	}

	private ClickPic clickPic;

	public void setClickPic(ClickPic clickPic) {
		this.clickPic = clickPic;
	}

	public interface ClickPic {
		void onPicClick(View v);
	}
}
