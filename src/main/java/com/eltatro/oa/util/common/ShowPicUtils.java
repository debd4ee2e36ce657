/*
 * Turns the app's file and message lists into one flat list of picture entries and opens a
 * picture-viewing activity on it. It also has helpers that show an image from the disk cache when
 * a copy is there. Each launcher keeps only entries whose file type is "1" and builds ShowPicModel
 * entries; the local-delete launcher keeps the FileModels themselves. The index of the chosen
 * picture within that filtered list is sent as the "position" extra. The list itself goes through
 * a static field of IntentStaticData, not the intent, and the intent carries only a "has" marker
 * and a display type.
 */
package com.eltatro.oa.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.colleaguecircle.utils.CCShowPicListActivity;
import com.eltatro.oa.ui.colleaguecircle.utils.CCShowPicListForWebPicsActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.picshow.showlocaldelete.ShowPicLoaclListActivity;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleBgPicShowForListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForUserListModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowPicUtils {
	public static final int Request_LocalCanDelete = 114644156;
	/**
	 * Taken from the application object once, when the class is first loaded, so SysApp.getApp()
	 * must already return the app by then; every displayImage overload uses this loader and its
	 * disc cache.
	 */
	static ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/**
	 * Opens the viewer on the picture messages of a chat list; item is an index into showList, not
	 * into the filtered picture list.
	 */
	public static void ChatToPicList(int item, Context context, List<ImMsgLogModel> showList) {
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		Intent intent = new Intent(context, ShowPicListActivity.class);
		for (int i = 0; i < showList.size(); i++) {
			ImMsgLogModel model = showList.get(i);
			// Messages without a file, or whose file type is not "1", are skipped and so are never
			// counted in position.
			if (model.getImFileModel() == null) {// 当前对象是否为null
				continue;
			} else {
				if (!model.getImFileModel().getFileType().equals("1")) {
					continue;
				}
			}
			ShowPicModel showModel = new ShowPicModel();
			// A file key wins over a local path: the entry gets a path under the chat image folder
			// plus thumbnail and full URLs.
			if (!TextUtils.isEmpty(model.getImFileModel().getFileKey())) {
				// 优先NONSDCARD 路径
				showModel.setFilePath(HttpConstants.CHAT_IMAGE_PATH_NOSDCARD + model.getImFileModel().getFileKey());
				showModel.setSmallUrl(model.getImFileModel().getThumbnailFilePath());
				showModel.setUrl(model.getImFileModel().getFilePath());
			} else if (!TextUtils.isEmpty(model.getImFileModel().getLocaPath())) {
				// 本地路径
				showModel.setFilePath(model.getImFileModel().getLocaPath().replace(HttpConstants.SDCARD.getAbsolutePath(), ""));// 修改FilePath兼容NOSDCARD路径
			} else {
				// A local-path entry, from the previous branch, gets only a file path with the SD
				// card root removed, e.g. "<sdcard>/pics/a.jpg" becomes "/pics/a.jpg", and no
				// URLs. A message with neither key nor path is dropped here.
				continue;
			}
			list.add(showModel);
			// position is translated to the filtered list: with four messages where 0 and 2 are
			// pictures and item = 2, the entry lands at list index 1, so position is 1. If item
			// points at a skipped message, no position extra is set.
			if (item == i) {
				intent.putExtra("position", list.size() - 1);
			}
		}
		// When nothing is left to show, no activity is started.
		if (list == null || list.size() == 0) {
			return;
		}
		// The viewer's list travels through this static field rather than the intent, so it is
		// assigned before startActivity.
		IntentStaticData.DefalutToShowPiList = list;
		intent.putExtra("ShowPicModelList", "has");// 用来传递是否是默认图片地址
		intent.putExtra("showPicListType", ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss);
		context.startActivity(intent);
	}
	/**
	 * Same flow as ChatToPicList for FileModels, with key-based paths under the image loader cache
	 * folder instead of the chat folder.
	 */
	public static void FileModelsToPicList(int item, Context context, List<FileModels> showList) {
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		Intent intent = new Intent(context, ShowPicListActivity.class);
		for (int i = 0; i < showList.size(); i++) {
			FileModels model = showList.get(i);
			if (!"1".equals(model.getFiletype())) {
				continue;
			}
			ShowPicModel showModel = new ShowPicModel();
			if (!TextUtils.isEmpty(model.getFilekey())) {
				// 优先NONSDCARD 路径
				showModel.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD + model.getFilekey());
				showModel.setSmallUrl(model.getThumbnailfilepath());
				showModel.setUrl(model.getFilepath());
			} else if (!TextUtils.isEmpty(model.getLocalpath())) {
				// 本地路径
				showModel.setFilePath(model.getLocalpath().replace(HttpConstants.SDCARD.getAbsolutePath(), ""));// 修改FilePath兼容NOSDCARD路径
			} else {
				continue;
			}
			list.add(showModel);
			if (item == i) {
				intent.putExtra("position", list.size() - 1);
			}
		}
		if (list != null && list.size() > 0) {
			IntentStaticData.DefalutToShowPiList = list;
			intent.putExtra("ShowPicModelList", "has");// 用来传递是否是默认图片地址
			intent.putExtra("showPicListType", ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss);
			context.startActivity(intent);
		}
	}
	/**
	 * Like the index version, but finds the chosen picture by comparing the file key with
	 * filemodel's, or the local path for entries without a key.
	 */
	public static void FileModelsToPicList(FileModels filemodel, Context context, List<FileModels> showList) {
		boolean isTrue = false;// 标记当前图片是否为选中的图片
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		Intent intent = new Intent(context, ShowPicListActivity.class);
		for (int i = 0; i < showList.size(); i++) {
			FileModels model = showList.get(i);
			if (!"1".equals(model.getFiletype())) {
				continue;
			}
			ShowPicModel showModel = new ShowPicModel();
			if (!TextUtils.isEmpty(model.getFilekey())) {
				// 优先NONSDCARD 路径
				showModel.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD + model.getFilekey());
				showModel.setSmallUrl(model.getThumbnailfilepath());
				showModel.setUrl(model.getFilepath());
				if (model.getFilekey().equals(filemodel.getFilekey())) {
					isTrue = true;
				}
			} else if (!TextUtils.isEmpty(model.getLocalpath())) {
				// 本地路径
				showModel.setFilePath(model.getLocalpath().replace(HttpConstants.SDCARD.getAbsolutePath(), ""));// 修改FilePath兼容NOSDCARD路径
				if (model.getLocalpath().equals(filemodel.getLocalpath())) {
					isTrue = true;
				}
			} else {
				continue;
			}
			list.add(showModel);
			// The flag is cleared after use so only the matching entry sets position; if several
			// entries match, the later putExtra overwrites and the last match wins.
			if (isTrue) {
				intent.putExtra("position", list.size() - 1);
				isTrue = false;
			}
		}
		if (list != null && list.size() > 0) {
			IntentStaticData.DefalutToShowPiList = list;
			intent.putExtra("ShowPicModelList", "has");// 用来传递是否是默认图片地址
			intent.putExtra("showPicListType", ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss);
			context.startActivity(intent);
		}
	}
	/**
	 * Only entries with a file key are kept here; files with only a local path are skipped. Type
	 * goes straight through as showPicListType, and item's file key must be non-null because
	 * equals is called on it.
	 */
	public static void FileModelToPicList(FileModel item, Activity context, List<FileModel> showList, int Type) {
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		Intent intent = new Intent(context, ShowPicListActivity.class);
		for (int i = 0; i < showList.size(); i++) {
			FileModel model = showList.get(i);
			if (!"1".equals(model.getFileType())) {
				continue;
			}
			ShowPicModel showModel = new ShowPicModel();
			if (!TextUtils.isEmpty(model.getFileKey())) {
				// 优先NONSDCARD 路径
				showModel.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD + model.getFileKey());
				showModel.setSmallUrl(model.getThumbnailFilePath());
				showModel.setUrl(model.getFilePath());
				showModel.setFileObject(model);// 保存原文件对象
				if (item.getFileKey().equals(model.getFileKey())) {
					// Read before add, so list.size() already equals the new entry's index; e.g.
					// the third kept picture gets position 2.
					intent.putExtra("position", list.size());
				}
				list.add(showModel);
			} else {
				continue;
			}
		}
		if (list != null && list.size() > 0) {
			IntentStaticData.DefalutToShowPiList = list;
			intent.putExtra("ShowPicModelList", "has");// 用来传递是否是默认图片地址
			intent.putExtra("showPicListType", Type);
			context.startActivity(intent);
			// Called right after the launch, on the calling activity.
			AnimationUtil.rightIn(context);
		}
	}
	/**
	 * Same as the previous overload, except that description is added as an extra for the viewer.
	 */
	public static void FileModelToPicList(FileModel item, Activity context, List<FileModel> showList, int Type, String description) {
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		Intent intent = new Intent(context, ShowPicListActivity.class);
		for (int i = 0; i < showList.size(); i++) {
			FileModel model = showList.get(i);
			if (!"1".equals(model.getFileType())) {
				continue;
			}
			ShowPicModel showModel = new ShowPicModel();
			if (!TextUtils.isEmpty(model.getFileKey())) {
				// 优先NONSDCARD 路径
				showModel.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD + model.getFileKey());
				showModel.setSmallUrl(model.getThumbnailFilePath());
				showModel.setUrl(model.getFilePath());
				showModel.setFileObject(model);// 保存原文件对象
				if (item.getFileKey().equals(model.getFileKey())) {
					intent.putExtra("position", list.size());
				}
				list.add(showModel);
			} else {
				continue;
			}
		}
		if (list != null && list.size() > 0) {
			IntentStaticData.DefalutToShowPiList = list;
			intent.putExtra("ShowPicModelList", "has");// 用来传递是否是默认图片地址
			intent.putExtra("description", description);// 用来传递描述
			intent.putExtra("showPicListType", Type);
			context.startActivity(intent);
			AnimationUtil.rightIn(context);
		}
	}
	/**
	 * Unlike the other launchers, this passes the original FileModels through a separate static
	 * field to the local viewer. It filters on type "1" only, with no path check. The viewer is
	 * started for a result with the caller's requestCode, so the outcome comes back in the
	 * caller's onActivityResult.
	 */
	public static void FileModelsToPicList_LocalCanDelet(int item, Activity context, List<FileModels> showList, int requestCode) {
		List<FileModels> list = new ArrayList<FileModels>();
		Intent intent = new Intent(context, ShowPicLoaclListActivity.class);
		for (int i = 0; i < showList.size(); i++) {
			FileModels model = showList.get(i);
			if (!"1".equals(model.getFiletype())) {
				continue;
			}
			list.add(model);
			if (item == i) {
				// Same index translation as in ChatToPicList.
				intent.putExtra("position", list.size() - 1);
			}
		}
		if (list != null && list.size() > 0) {
			IntentStaticData.DefalutLocalToShowPicLocalList = list;
			intent.putExtra("FileModelsList", "has");// 用来传递是否是默认图片地址
			intent.putExtra("showPicListType", ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss);
			context.startActivityForResult(intent, requestCode);
			AnimationUtil.rightIn(context);
		}
	}
	/**
	 * Flattens the picture files of all circle posts in showList into one list, in post order then
	 * file order. Each entry keeps its owning post as its temp object.
	 */
	public static void CCToPicList(FileModel item, Activity context, List<CircleForUserListModel> showList, CircleForUserListModel cmodel) {
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		Intent intent = new Intent(context, CCShowPicListActivity.class);
		// These debug logs mark the start and end of the loop and the launch.
		L.d("CCToPicList:for_start");
		for (int i = 0; i < showList.size(); i++) {
			CircleForUserListModel ccmodel = showList.get(i);
			// Posts with a null or empty file list add nothing.
			if (ccmodel.getFiles() == null || ccmodel.getFiles().size() <= 0) {
				continue;
			}
			for (int j = 0; j < ccmodel.getFiles().size(); j++) {
				FileModel model = ccmodel.getFiles().get(j);
				if (!"1".equals(model.getFileType())) {
					continue;
				}
				ShowPicModel showModel = new ShowPicModel();
				if (!TextUtils.isEmpty(model.getFileKey())) {
					// 优先NONSDCARD 路径
					showModel.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD + model.getFileKey());
					showModel.setSmallUrl(model.getThumbnailFilePath());
					showModel.setUrl(model.getFilePath());
					showModel.setTempObject(ccmodel);// 放入所属的讨论对象
				}else{
					continue;
				}
					showModel.setFileObject(model);// 保存原文件对象
					// position needs the post's circle id to match cmodel's and the file key to
					// match item's, so the same key in another post does not select it. cmodel's
					// id and item's key must be non-null.
					if (cmodel.getCircleID().getId().equals(showList.get(i).getCircleID().getId()) && item.getFileKey().equals(model.getFileKey())) {
						intent.putExtra("position", list.size());
					}
				list.add(showModel);
			}
		}
		L.d("CCToPicList:for_end");
		if (list != null && list.size() > 0) {
			IntentStaticData.CCUserDeatailToCCShowPicList = list;
			intent.putExtra("ShowPicModelList", "has");// 用来传递是否是默认图片地址
			intent.putExtra("showPicListType", ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss);
			// Started for a result with the fixed request code 326.
			context.startActivityForResult(intent, 326);
			AnimationUtil.rightIn(context);
		}
		L.d("CCToPicList:startAct");
	}
	/**
	 * Collects picture files from every background list in piclist into one list for the
	 * web-pictures viewer, matching item by file key. No animation is run, and a plain Context is
	 * enough.
	 */
	public static void FileModelToPicList_Web(FileModel item, Context context, List<CircleBgPicShowForListModel> piclist, int Type) {
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		Intent intent = new Intent(context, CCShowPicListForWebPicsActivity.class);
		for (int n = 0; n < piclist.size(); n++) {
			List<FileModel> flist = piclist.get(n).getBgPicList();
			// A null background list is passed over by the loop condition instead of throwing.
			for (int j = 0; flist != null && j < flist.size(); j++) {
				FileModel model = flist.get(j);
				if (!"1".equals(model.getFileType())) {
					continue;
				}
				ShowPicModel showModel = new ShowPicModel();
				if (!TextUtils.isEmpty(model.getFileKey())) {
					// 优先NONSDCARD 路径
					showModel.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD + model.getFileKey());
					showModel.setSmallUrl(model.getThumbnailFilePath());
					showModel.setUrl(model.getFilePath());
					showModel.setFileObject(model);// 保存原文件对象
					if (item.getFileKey().equals(model.getFileKey())) {
						intent.putExtra("position", list.size());
					}
					list.add(showModel);
				} else {
					continue;
				}
			}
		}
		if (list != null && list.size() > 0) {
			IntentStaticData.CCShowBackGroupToCCShowPicForWebList = list;
			intent.putExtra("ShowPicModelList", "has");// 用来传递是否是默认图片地址
			intent.putExtra("showPicListType", Type);
			context.startActivity(intent);
		}
	}
	/**
	 * 优先从磁盘缓存中提取图片显示
	 * 
	 * @param url
	 * @param img
	 * @param options
	 */
	public static void displayImage(String url, ImageView img, DisplayImageOptions options) {
		String pic_url = url;
		try {
			File file = DiscCacheUtil.findInCache(pic_url, imageLoader.getDiscCache());
			if (file != null && file.exists()) {
				pic_url = "file://" + file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.displayImage(pic_url, img, options);
	}
	/**
	 * 优先从磁盘缓存中提取图片显示
	 * 
	 * @param url
	 * @param img
	 */
	public static void displayImage(String url, ImageView img) {
		// Same cache lookup as the options overload, then the loader's display with its defaults.
		String pic_url = url;
		try {
			File file = DiscCacheUtil.findInCache(pic_url, imageLoader.getDiscCache());
			if (file != null && file.exists()) {
				pic_url = "file://" + file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.displayImage(pic_url, img);
	}

	/**
	 * 优先从磁盘缓存中提取图片显示
	 * 
	 * @param url
	 * @param img
	 * @param listener
	 */
	public static void displayImage(String url, ImageView img, ImageLoadingListener listener) {
		// Same cache lookup, with the listener passed on to the loader.
		String pic_url = url;
		try {
			File file = DiscCacheUtil.findInCache(pic_url, imageLoader.getDiscCache());
			if (file != null && file.exists()) {
				pic_url = "file://" + file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.displayImage(pic_url, img, listener);
	}

	/**
	 * 优先从磁盘缓存中提取图片显示
	 * 
	 * @param url
	 * @param img
	 * @param options
	 * @param listener
	 */
	public static void displayImage(String url, ImageView img, DisplayImageOptions options, ImageLoadingListener listener) {
		// Same cache lookup, passing both options and listener to the loader.
		String pic_url = url;
		try {
			File file = DiscCacheUtil.findInCache(pic_url, imageLoader.getDiscCache());
			if (file != null && file.exists()) {
				pic_url = "file://" + file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.displayImage(pic_url, img, options, listener);
	}
}
