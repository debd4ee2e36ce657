/*
 * Shows one picture from a ShowPicModel in a zoomable PhotoView, preferring a full-size file
 * cached under HttpConstants.SDCARD and falling back to the small image while the full file
 * downloads. setData stores the model and calls initPic, which hands a Runnable to the app's
 * executor; that Runnable reports back to uiHandler with message codes 1 (show decoded bitmap), 6
 * (show small image) and 7 (start download). The fields mBitmap, isLoading and canClick carry
 * state between the Runnable, the handler and the download callbacks. A finished download rebuilds
 * the views and runs initPic again so the cached-file path is taken. A long press opens a
 * save/forward/delete dialog, and taps and dialog actions go to the ClickPic listener.
 */
package com.eltatro.oa.ui.colleaguecircle.utils;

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
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.showpic.defineview.CircleProgress;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.imageview.photoview.PhotoView;

import java.io.File;
import java.util.Date;

public class CCShowPicItemView extends FrameLayout implements View.OnClickListener {
	
	private ShowPicModel mObject;
	
	/**
	 * The one-argument constructor uses PicNormal_CCC and the AttributeSet constructor uses
	 * PicNormal; these options are used only when message 6 displays the small image.
	 */
	private DisplayImageOptions imgLoadingOptions;
	
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	
	private PhotoView ivPic;
	
	private CircleProgress progress;
	private RelativeLayout rly_progress;
	private TextView tv_progress;
	private ProgressBar progress_pb;
	
	/**
	 * Decoded full picture, set by initPic or onSuccess, shown by message 1 and handed to
	 * saveBitMap on long press; it stays null until a decode succeeds.
	 */
	private Bitmap mBitmap;
	private PictureCompressHelper picHelper;
	
	/**
	 * 是否正在加载文件到本地 避免多次调用
	 */
	private boolean isLoading = false;
	
	/**
	 * Becomes true once a full bitmap decodes; every uiHandler message enables or disables ivPic
	 * from it, so the picture stays disabled while only the small image shows.
	 */
	private boolean canClick = false;
	
	/**
	 * Kept so onDestroy can stop the download and onLoading can read its isDownStop flag.
	 */
	private DownloadThread yun;
	
	ClickPic clickPic;
	
	private Context mContext;
	
	public CCShowPicItemView(Context context) {
		super(context);
		mContext = context;
		imgLoadingOptions = OptionsUtil.PicNormal_CCC();
		// Both size limits are the average of screen width and height, e.g. a 1080x1920 screen
		// gives (1080+1920)/2 = 1500.
		picHelper = new PictureCompressHelper((SysApp.getApp().getScreenWith()+SysApp.getApp().getScreenHeight())/2, (SysApp.getApp().getScreenWith()+SysApp.getApp().getScreenHeight())/2);
		setupViews();
	}
	
	public CCShowPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		imgLoadingOptions = OptionsUtil.PicNormal();
		picHelper = new PictureCompressHelper((SysApp.getApp().getScreenWith()+SysApp.getApp().getScreenHeight())/2, (SysApp.getApp().getScreenWith()+SysApp.getApp().getScreenHeight())/2);
		setupViews();
	}

	private void setupViews() {
		// Inflated with no parent and then added; reload and onSuccess call removeAllViews first,
		// so only one copy of the layout is ever attached.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.oa_show_pic_item, null);
		progress = (CircleProgress) view.findViewById(R.id.progress);
		rly_progress = (RelativeLayout) view.findViewById(R.id.rly_progress);
		progress_pb = (ProgressBar) view.findViewById(R.id.progress_pb);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		ivPic = (PhotoView) view.findViewById(R.id.iv_pic);
		ivPic.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				saveBitMap(mBitmap);
				// Returning false leaves the long press unconsumed, so the tap handler in onClick
				// can still run when the finger lifts.
				return false;
			}
		});
		ivPic.setOnClickListener(this);
		this.addView(view);
	}
	
	public ImageView getMultiTouchImageView(){
		return ivPic;
	}
	
	/**
	 * 保存图片到相册
	 * @param imgMap 图片bitmap
	 */
	public void saveBitMap(final Bitmap imgMap){
		// Bit 1 of getSupportOps decides whether a delete button is offered, e.g. ops 3 gives 3&1
		// = 1 and shows delete, ops 2 gives 0 and hides it.
		if(mObject.getTempObject()!=null&&(mObject.getTempObject().getSupportOps()&1)==1){
			ChooseDialog cdl = new ChooseDialog(mContext, R.style.MyDialogStyleTop, "", "保存图片到相册", "转发给同事", "删除"){
				@Override
				public void doBtn1Click() {
					// 保存图片到相册
					dismiss();
					if (SDCardUtil.checkSDCardState()) {
						try {
							// The title is the current time in milliseconds; insertImage returns
							// null when the insert fails, which selects the failure toast.
							String str = MediaStore.Images.Media.insertImage(
									mContext.getContentResolver(), imgMap,
									"" + new Date().getTime(), "");
							Toast.makeText(mContext, str != null ? "图片已成功保存到相册!" : "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
							FileUtils.RemindSystem(str, mContext);
						} catch (Exception e) {
							Toast.makeText(mContext, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					} else {
						SDCardUtil.showSDCardError(mContext);
					}
				}
				
				@Override
				public void doBtn2Click() {
					// 转发给同事
					dismiss();
					if(clickPic!=null){
						clickPic.onPicType(mObject, ClickPic.Type_Send);
					}
				}
				
				@Override
				public void doBtn3Click() {
					// 删除
					dismiss();
					if(clickPic!=null){
						clickPic.onPicType(mObject, ClickPic.Type_Delete);
					}
				}
			};
			cdl.show();
		} else {
			// Same save and forward actions as above, without the delete button.
			ChooseDialog cdl = new ChooseDialog(mContext, R.style.MyDialogStyleTop, "", "保存图片到相册", "转发给同事"){
				@Override
				public void doBtn1Click() {
					// 保存图片到相册
					dismiss();
					if (SDCardUtil.checkSDCardState()) {
						try {
							String str = MediaStore.Images.Media.insertImage(
									mContext.getContentResolver(), imgMap,
									"" + new Date().getTime(), "");
							Toast.makeText(mContext, str != null ? "图片已成功保存到相册!" : "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
							FileUtils.RemindSystem(str, mContext);
						} catch (Exception e) {
							Toast.makeText(mContext, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					} else {
						SDCardUtil.showSDCardError(mContext);
					}
				}
				
				@Override
				public void doBtn2Click() {
					// 转发给同事
					dismiss();
					if(clickPic!=null){
						clickPic.onPicType(mObject, ClickPic.Type_Send);
					}
				}
			};
			cdl.show();
		}
	}
	
	public void setData(ShowPicModel object) {
		mObject = object;
		initPic();
	}

	/**
	 * 初始化图片
	 */
	private void initPic() {
		// This spinner stays until message 1 or 6 hides it.
		progress_pb.setVisibility(View.VISIBLE);
		final Runnable initPicRunnable = new Runnable(){
			public void run() {
			mObject.getUrl();
			String filePath = mObject.getFilePath();
			File file = new File(HttpConstants.SDCARD + filePath);
			L.d("file:" + file.getAbsolutePath() + "--filePath:" + filePath);
			
			// While a download is running, for example after reload, only the small image is shown
			// and no second download starts.
			if(isLoading){ // 正在下载到本地，先显示小图
				uiHandler.sendEmptyMessage(6);
				return;
			}
			if (file.exists()) {
				mBitmap = picHelper.compressPic(HttpConstants.SDCARD + filePath);
				if (mBitmap != null) {
					canClick = true;
					uiHandler.sendEmptyMessage(1);
					// Sent each time a cached file is shown, carrying the model serialized under
					// the key "ShowPicModel".
					Intent intent = new Intent("com.eltatro.oa.showpicitemview.show");
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShowPicModel", mObject);
					intent.putExtras(bundle);
					L.d("sendBroadcast:com.eltatro.oa.showpicitemview.show");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				} else {
					// The file exists but will not decode, so delete it and run initPic again. The
					// second pass finds no file and takes the download branch, so a bad cached
					// file is fetched again. A file that can't be deleted isn't retried.
					if (file.delete()) {
						initPic();
					}
				}
			}else{
				// Message 6 shows the small image first, then message 7 starts the download;
				// isLoading is set before the download begins so a repeated initPic does not start
				// another.
				uiHandler.sendEmptyMessage(6);
				if(!isLoading){
					isLoading = true;
					uiHandler.sendEmptyMessage(7);
				}
			}
			
		}};
		
		// Views are only touched through uiHandler, which is bound to the Looper of the thread
		// that built this view.
		SysApp.getApp().getSignalThread().execute(initPicRunnable);
	}
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private Handler uiHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so focus and enabled state always follow canClick.
			if(canClick){
				ivPic.setFocusable(true);
				ivPic.setEnabled(true);
			}else{
				ivPic.setFocusable(false);
				ivPic.setEnabled(false);
			}
			
			switch (msg.what) {
			// Hides both the spinner and the download ring before showing the decoded bitmap.
			case 1: // 已经从SD卡读取图片 加载大图
				progress_pb.setVisibility(View.GONE);
				rly_progress.setVisibility(View.GONE);
				ivPic.requestLayout();
				ivPic.postInvalidate();
				ivPic.setImageBitmap(mBitmap);
				break;
			case 7:
				// Runs on the handler's thread, so the download callbacks that change views are
				// registered from there.
				initDownloadThread(); //下载大图 
				break;
			case 6: // 显示小图
				progress_pb.setVisibility(View.GONE);
				imageLoader.displayImage(mObject.getSmallUrl(),
						ivPic, imgLoadingOptions, AnimateFirstDisplayListener.getListener());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化Thread
	 */
	private void initDownloadThread(){
		rly_progress.setVisibility(View.VISIBLE);
		final String url = mObject.getUrl();
		final String filePath = mObject.getFilePath();
		yun = new DownloadThread(mContext);
		// The file is written to filePath, and onSuccess decodes HttpConstants.SDCARD + filePath,
		// the same path initPic checks for a cached copy.
		yun.download("1035", url, filePath, new DownLoadThreadCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				if (rly_progress.getVisibility() == View.GONE)
					rly_progress.setVisibility(View.VISIBLE);
				// Fraction of bytes received as a percentage, e.g. 500 of 2000 gives 25; anything
				// over 100 is clamped to 99.
				int percent = (int) ((current * 1.0 / count) * 100);
				if (percent > 100)
					percent = 99;
				progress.setSubProgress(percent);// 更新进度条
				// 判断是否取消
				if (yun.isDownStop) {
					isLoading = false;
				} else {
					if (percent > 0 && percent <= 100)
						tv_progress.setText(percent + "%");
					isLoading = true;
				}
			}

			@Override
			public void onSuccess() {
				super.onSuccess();
				rly_progress.setVisibility(View.GONE);
				isLoading = false;
				// If the file decodes, the views are rebuilt and initPic runs again, finds the
				// file and shows it through message 1; if it does not decode, the small image
				// stays. The success broadcast below is sent in both cases.
				mBitmap = picHelper.compressPic(HttpConstants.SDCARD + filePath);
				if (mBitmap != null) {
					canClick = true;
					removeAllViews();
					setupViews();
					initPic();
				}
				Intent intent = new Intent("com.eltatro.oa.showpicitemview.downloadsuccess");
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShowPicModel", mObject);
				intent.putExtras(bundle);
				L.d("sendBroadcast:com.eltatro.oa.showpicitemview.downloadsuccess");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			@Override
			public void onFail(String msg) {
				super.onFail(msg);
				// Clearing isLoading lets reload retry the download; the small image remains on
				// screen.
				isLoading = false;
				rly_progress.setVisibility(View.GONE);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				isLoading = false;
				rly_progress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Frees the decoded bitmap and clears the field, so a second call does nothing.
	 */
	public void recycle() {
		try {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重新加载
	 */
	public void reload(){
		// Rebuilds the child views and reruns the lookup; if a download is still marked as
		// loading, only the small image is shown.
		removeAllViews();
		setupViews();
		initPic();
	}
	
	/**
	 * 销毁资源
	 */
	public void onDestroy(){
		// Frees the bitmap and stops any running download; a stopped download reports through
		// onCancel or the isDownStop check.
		recycle();
		if(yun != null){
			yun.stopDownload();
		}
	}
	
	public void setClickPic(ClickPic clickPic) {
		this.clickPic = clickPic;
	}
	
	public interface ClickPic{
		/**
		 * Values passed as picType to onPicType by the forward and delete dialog buttons.
		 */
		public static final int Type_Send = 0x11d4;
		public static final int Type_Delete = 0x11c1;
		public void onPicClick(View v);
		public void onPicType(ShowPicModel model, int picType);
	}

	@Override
	public void onClick(View v) {
		// Both ids forward the tap to onPicClick; in this class only ivPic registers this
		// listener.
		switch (v.getId()) {
		case R.id.iv_pic:
			if(clickPic != null){
				clickPic.onPicClick(v);
			}
			break;
		case R.id.layout_item_showpic:
			if(clickPic != null){
				clickPic.onPicClick(v);
			}
			break;
		default:
			break;
		}
	}
}
