/*
 * Starts attachment pickers and a full-screen image viewer from an Activity. Each picker is
 * launched for result through startForResult with one of the fixed request codes, so the outcome
 * arrives in the caller's onActivityResult; a launch failure only shows a toast. Photo and video
 * capture paths are built here from HttpConstants and StringUtils.getlongDate and returned,
 * because the capture app writes to that file and the caller must know where to look. The choice
 * dialogs return their path as soon as they open, before the user has chosen anything.
 */
package com.eltatro.oa.util.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.ui.picshow.PicChooseMoreActivity;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.file.ChoiceSDFileActivity;

import java.io.File;

/**
 * 选取附件：拍照、相册、录像、选视频、选文件，以及看大图。
 * 结果回到调用界面的 onActivityResult，请求码：
 * 10001 拍照（照片存到返回的路径）、10002 相册单选（data.getData()）、10003 录像（存到返回的路径）、
 * 10004 选文件（"sdfilemodel"）、10005 选视频（data.getData()）、10006 相册多选（"picList"）
 */
public class DialogUtils {

	public static final int REQUEST_TAKE_PIC = 10001;
	public static final int REQUEST_CHOOSE_PIC = 10002;
	public static final int REQUEST_TAKE_VIDEO = 10003;
	public static final int REQUEST_CHOOSE_FILE = 10004;
	public static final int REQUEST_CHOOSE_VIDEO = 10005;
	public static final int REQUEST_CHOOSE_PICS = 10006;

	/**
	 * Catches launch failures, such as ActivityNotFoundException when no app handles the intent,
	 * and reports them with a toast instead of crashing.
	 */
	private static void startForResult(Activity activity, Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "无法打开");
		}
	}

	/**
	 * 拍照，返回照片将要保存的路径
	 */
	public static String showChooseTakePic(Activity activity) {
		// The caller must keep this path. With EXTRA_OUTPUT set, the camera writes the photo to
		// that file and the result intent normally carries no image.
		String path = HttpConstants.SAVE_PHOTO_FILE_TOSD + StringUtils.getlongDate() + ".jpg";
		FileUtils.iscreatePath(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startForResult(activity, intent, REQUEST_TAKE_PIC);
		return path;
	}

	/**
	 * 从相册选一张图片
	 */
	public static void showChoosePic(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startForResult(activity, intent, REQUEST_CHOOSE_PIC);
	}

	/**
	 * 从相册选多张图片（最多9张）
	 */
	public static void showChoosePic_Custom(Activity activity) {
		showChoosePics(activity, 9);
	}

	private static void showChoosePics(Activity activity, int maxSize) {
		// Multi-pick goes to PicChooseMoreActivity rather than the system gallery, and the limit
		// travels in the "MaxSize" extra.
		Intent intent = new Intent(activity, PicChooseMoreActivity.class);
		intent.putExtra("MaxSize", maxSize);
		startForResult(activity, intent, REQUEST_CHOOSE_PICS);
	}

	/**
	 * 选择拍照或从相册选一张，返回拍照时照片的保存路径
	 */
	public static String showGetPicDialog(final Activity activity) {
		// The path is fixed when the dialog opens and captured by the click listener, so the
		// returned value is the file the camera writes if item 0 is chosen. If the album is chosen
		// or the dialog is dismissed, nothing is written to it; an album result arrives as
		// REQUEST_CHOOSE_PIC.
		final String path = HttpConstants.SAVE_PHOTO_FILE_TOSD + StringUtils.getlongDate() + ".jpg";
		new AlertDialog.Builder(activity).setTitle("添加图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							takePic(activity, path);
						} else {
							showChoosePic(activity);
						}
					}
				}).show();
		return path;
	}

	/**
	 * 选择拍照或从相册选多张（最多9张），返回拍照时照片的保存路径
	 */
	public static String showGetPicDialog_Custom(Activity activity) {
		return showGetPicDialog_Custom(activity, 9);
	}

	/**
	 * 选择拍照或从相册选多张（最多maxSize张），返回拍照时照片的保存路径
	 */
	public static String showGetPicDialog_Custom(final Activity activity, final int maxSize) {
		// Same flow as the single-pick dialog, except the album choice opens the multi-picker
		// limited to maxSize and answers with REQUEST_CHOOSE_PICS.
		final String path = HttpConstants.SAVE_PHOTO_FILE_TOSD + StringUtils.getlongDate() + ".jpg";
		new AlertDialog.Builder(activity).setTitle("添加图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							takePic(activity, path);
						} else {
							showChoosePics(activity, maxSize);
						}
					}
				}).show();
		return path;
	}

	private static void takePic(Activity activity, String path) {
		// Both dialogs go through this method, so the camera always writes to the path the dialog
		// returned.
		FileUtils.iscreatePath(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startForResult(activity, intent, REQUEST_TAKE_PIC);
	}

	/**
	 * 录像，返回视频将要保存的路径
	 */
	public static String showGetVideoDialog(Activity activity) {
		String path = HttpConstants.SAVE_VIDEO_PATH_TOSD + StringUtils.getlongDate() + ".3gp";
		FileUtils.iscreatePath(path);
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		// Quality 0 requests a low-quality recording, which keeps the file small.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startForResult(activity, intent, REQUEST_TAKE_VIDEO);
		return path;
	}

	/**
	 * 从相册选一个视频
	 */
	public static void showGetVideo(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		startForResult(activity, intent, REQUEST_CHOOSE_VIDEO);
	}

	/**
	 * 从SD卡选一个文件
	 */
	public static void showGetAttachmentDialog(Activity activity) {
		startForResult(activity, new Intent(activity, ChoiceSDFileActivity.class), REQUEST_CHOOSE_FILE);
	}

	/**
	 * 从SD卡选一个文件，parentPath为上次所选文件所在的目录
	 */
	public static void showGetAttachmentDialog(Activity activity, String parentPath) {
		Intent intent = new Intent(activity, ChoiceSDFileActivity.class);
		// Passes the caller's last directory to the picker in the "parentPath" extra.
		intent.putExtra("parentPath", parentPath);
		startForResult(activity, intent, REQUEST_CHOOSE_FILE);
	}

	/**
	 * 全屏看本地图片，点击关闭
	 */
	public static void showPicture(Activity activity, String path) {
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// Decodes the image scaled to the screen size instead of at full resolution. A null result
		// shows a toast and opens no dialog.
		Bitmap bitmap = new PictureCompressHelper(w, h).compressPic(path);
		if (bitmap == null) {
			showToast(activity, "图片不存在");
			return;
		}
		// Fullscreen black theme without a title. The dialog is final so the image's click
		// listener can dismiss it.
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();
	}

	public static void showToast(Activity activity, String msg) {
		// Unlike T, there is no null check, so activity must not be null.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
