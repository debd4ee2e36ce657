/*
 * Manages a home-screen shortcut for this app whose icon comes from a downloaded image. setModel
 * stores an EntCustomInfoModel and enables creation only when the launcher has no shortcut with
 * that name. downLoad then fetches up to three images (desktop, index, left corner) to the SD card
 * when MemberType is 3 or 4. Each successful download tries to build the shortcut from the desktop
 * image and turns creation off once it has done so. Shortcuts are added and removed through
 * launcher INSTALL/UNINSTALL broadcasts, and their existence is checked by querying the launcher's
 * favorites provider, so setModel must come before downLoad.
 */
package com.eltatro.oa.util.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.util.doman.register.EntCustomInfoModel;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.util.List;

/**
 * 功能描述：修改ICON
 */
@SuppressWarnings("deprecation")
public class ChangeICONUtil {

	/**
	 * Starts true, so a shortcut is attempted unless setModel finds one already on the launcher or
	 * a caller turns it off.
	 */
	private boolean isCreatICON = true;
	/**
	 * getBitmap's type 0, 1 and 2 select picHelper, smallPicHelper and deskHelper; the shortcut
	 * icon always uses deskHelper.
	 */
	PictureCompressHelper picHelper = new PictureCompressHelper(1080, 1920);
	PictureCompressHelper smallPicHelper = new PictureCompressHelper(160, 160);

	PictureCompressHelper deskHelper = new PictureCompressHelper(150, 150);

	/**
	 * Shared instance that getInstance builds lazily on first use; the public constructor can
	 * still make separate instances.
	 */
	private static ChangeICONUtil instance;

	Context context;
	EntCustomInfoModel model;

	public ChangeICONUtil(Context mContext) {
		this.context = mContext;
	}

	public static ChangeICONUtil getInstance() {
		if (instance == null) {
			instance = new ChangeICONUtil(SysApp.getApp());
		}
		return instance;
	}

	public void setIsCreatICON(boolean isCreatICON) {
		this.isCreatICON = isCreatICON;
	}

	public boolean isCreatICON() {
		return isCreatICON;
	}

	public void setModel(EntCustomInfoModel model) {
		// model.Name is read before the null-free assignment, so model must not be null. A failed
		// lookup yields false, which leaves creation enabled.
		isCreatICON = !hasShortcut(model.Name);
		this.model = model;
	}

	/**
	 * 功能描述:创建桌面快捷方式
	 * @param shortcutName
	 *            :ICON 名称
	 * @param shortcutIcon
	 *            图片：（R.drawable.*）
	 */
	public void createShortCut(String shortcutName, int shortcutIcon) {
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 是否允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 快捷方式的标题
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		// 快捷方式的图标
		ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
				context, shortcutIcon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 快捷方式的动作
		Intent intent = new Intent(context, StartActivity.class);
		// deleteShortCut builds the same StartActivity MAIN/LAUNCHER intent, so the two must stay
		// in step for removal to match.
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				intent.setAction(Intent.ACTION_MAIN).addCategory(
						Intent.CATEGORY_LAUNCHER));
		context.sendBroadcast(shortcutintent);
	}

	public void createShortCut(String shortcutName, Bitmap shortcutIcon) {
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 是否允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 快捷方式的标题
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		// 快捷方式的图标
		if (shortcutIcon != null) {
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
			// 快捷方式的动作
			Intent intent = new Intent(context, StartActivity.class);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
					intent.setAction(Intent.ACTION_MAIN).addCategory(
							Intent.CATEGORY_LAUNCHER));
			context.sendBroadcast(shortcutintent);
		}
	}

	/**
	 * 方法描述：获取桌面启动器的进程名（包名）
	 */
	private String getLauncherPkgName() {
		String pkgName = null;
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> pids = mActivityManager
				.getRunningAppProcesses();
		// The first running process whose name contains both "launcher" and "android" wins; for
		// example, "com.android.launcher3" is returned as is. If none matches, the result is null.
		for (RunningAppProcessInfo runInfo : pids) {

			pkgName = runInfo.processName;
			L.d("getLauncherPkgName", pkgName);
			if (pkgName.contains("launcher") && pkgName.contains("android")) {
				L.d("getLauncherPkgName", pkgName);
				return pkgName;
			}
		}

		return null;
	}

	/**
	 * 功能描述:检测是否已有该快捷方式
	 * @param shortcutName
	 * @return
	 */
	public boolean hasShortcut_old(String shortcutName) {

		String AUTHORITY;
		// Build.VERSION.SDK is a string, so it is parsed. API levels under 8 query the launcher2
		// authority; later levels query the launcher authority. The result is true when at least
		// one row has this title.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
		} else {
			AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";
		}
		final ContentResolver cr = context.getContentResolver();
		final Cursor c = cr.query(Uri.parse(AUTHORITY), null, "title=?",
				new String[] { shortcutName }, null);
		boolean result = false;
		if (c != null && c.moveToFirst()) {
			c.close();
			result = true;
		}
		return result;
	}

	public boolean hasShortcut(String lableName) {
		boolean isInstallShortcut = false;
		try {
			String AUTHORITY = "content://" + getLauncherPkgName()
					+ ".settings/favorites?notify=true";
			final ContentResolver cr = context.getContentResolver();
			Cursor c = cr
					.query(Uri.parse(AUTHORITY), new String[] { "title",
							"iconResource" }, "title=?",
							new String[] { lableName }, null);
			// A null cursor or zero rows means no shortcut; any row with a matching title counts
			// as installed.
			if (c == null) {
				isInstallShortcut = false;
			} else if (c.getCount() > 0) {
				isInstallShortcut = true;
				c.close();
			} else {
				isInstallShortcut = false;
				c.close();
			}
		} catch (Exception e) {
			L.d("changeUtil", "hasShortcut" + "\t" + e.getMessage());
			isInstallShortcut = false;
		}
		return isInstallShortcut;
	}

	// 删除桌面快捷方式
	public void deleteShortCut(String shortcutName) {
		// The launcher matches the shortcut by its name and the same StartActivity intent used
		// when it was created.
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

		Intent intent = new Intent(context, StartActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				intent.setAction(Intent.ACTION_MAIN).addCategory(
						Intent.CATEGORY_LAUNCHER));
		context.sendBroadcast(shortcut);
	}

	public void downLoad() {
		// A null model or any other member type starts no download, so onSuccess never runs and no
		// shortcut is made.
		if (model != null
				&& (model.MemberType == 3 || model.MemberType == 4)) {
			// 判断 MEMBERTYPE==3 ||MEMBERTYPE==4才需要下载

			// 0是桌面
			startLoad(0);
			// 1 是首页
			startLoad(1);
			// 2是左上角
			startLoad(2);
		}
	}

	/**
	 * @param step
	 *            0：桌面，1：首页，2：左上角
	 */
	private void startLoad(final int step) {
		String imgurl = "";
		String toPath = "";
		// toPath is relative; downLoadImgByUrl and the callbacks prefix it with
		// HttpConstants.SDCARD. Any step other than 0 to 2 returns without downloading.
		if (step == 0) {
			imgurl = model.getDesktopImgUrl();
			toPath = HttpConstants.SAVE_PHOTO_FILE_DOWN
					+ model.getDesktopImgKey();

		} else if (step == 1) {
			imgurl = model.getIndexImgUrl();
			toPath = HttpConstants.SAVE_PHOTO_FILE_DOWN
					+ model.getIndexImgKey();

		} else if (step == 2) {
			imgurl = model.getLeftCornerImgUrl();
			toPath = HttpConstants.SAVE_PHOTO_FILE_DOWN
					+ model.getLeftCornerImgKey();

		} else
			return;
		L.d("changeUtil",
				"toPath:" + toPath + "\nstep:" + step + "\nimageurl" + imgurl);
		downLoadImgByUrl(imgurl, toPath, new DownLoadThreadCallBack() {

			@Override
			public void onSuccess() {
				super.onSuccess();
				// Any step's success can trigger shortcut creation, but it always uses the desktop
				// image (step 0). If that file is not downloaded yet, getBitmap yields null and
				// isCreatICON stays true so a later success can create the shortcut.
				if (isCreatICON && !TextUtils.isEmpty(model.getDesktopImgUrl())) {
					L.d("changeUtil", "onsuccess.dest:"
							+ model.getDesktopImgUrl());
					// Type 2 selects deskHelper. The path equals step 0's toPath with
					// HttpConstants.SDCARD in front, so it only finds a file once the desktop
					// image is on disk.
					Bitmap deskIcon = getBitmap(
									2,
									HttpConstants.SDCARD
											+ HttpConstants.SAVE_PHOTO_FILE_DOWN
											+ model.getDesktopImgKey());
					if (deskIcon != null) {
						createShortCut(model.getName(), deskIcon);
						// Cleared only after the broadcast is sent, so later successes do not add
						// a second shortcut.
						isCreatICON = false;
					}
				}
				L.d("changeUtil", "onsuccess:" + step);
			}

			@Override
			public void onFail(String msg) {
				super.onFail(msg);
				// A failed download's file is removed because downLoadImgByUrl treats any existing
				// file as already downloaded and would report success for it next time.
				if (step == 0) {
					File file = new File(HttpConstants.SDCARD
							+ HttpConstants.SAVE_PHOTO_FILE_DOWN
							+ model.getDesktopImgKey());
					if (file.exists()) {
						file.delete();
					}
				} else if (step == 1) {
					File file = new File(HttpConstants.SDCARD
							+ HttpConstants.SAVE_PHOTO_FILE_DOWN
							+ model.getIndexImgKey());
					if (file.exists()) {
						file.delete();
					}
				} else if (step == 2) {
					File file = new File(HttpConstants.SDCARD
							+ HttpConstants.SAVE_PHOTO_FILE_DOWN
							+ model.getLeftCornerImgKey());
					if (file.exists()) {
						file.delete();
					}
				}
				L.d("changeUtil", "onfail:" + step + "\tmsg:" + msg);
			};

		});

	}

	/**
	 * 
	 * @param imgUrl
	 * @param savePath
	 * @param downloadcallback
	 */
	public void downLoadImgByUrl(String imgUrl, String savePath,
			DownLoadThreadCallBack downloadcallback) {
		if (!SDCardUtil.checkSDCardState()) {

		} else if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(savePath)) {

		} else if (imgUrl != null && !imgUrl.contains("http://") && !imgUrl.contains("https://")) {

		} else {
			File file = new File(HttpConstants.SDCARD + savePath);
			// An existing file calls onSuccess directly on the caller's thread, without any
			// network request.
			if (file.exists()) {
				downloadcallback.onSuccess();
			} else {
				// 使用自定义的下载线程
				DownloadThread downLoad = new DownloadThread(context, SysApp
						.getApp().getUpdModel());
				downLoad.download("1035", imgUrl, savePath,
						downloadcallback);
			}
		}
	}

	/**
	 * Any type other than 0, 1 or 2 returns null, and an OutOfMemoryError while decoding also
	 * yields null; callers treat null as "no icon yet".
	 */
	public Bitmap getBitmap(int type, String picPath) {
		Bitmap imgMap = null;
		try {
			if (type == 0) {
				// 获取原图
				imgMap = picHelper.compressPic(picPath);
			} else if (type == 1) {
				imgMap = smallPicHelper.compressPic(picPath);
			} else if (type == 2) {
				imgMap = deskHelper.compressPic(picPath);
			}
		} catch (OutOfMemoryError oom) {
		}
		return imgMap;
	}
}
