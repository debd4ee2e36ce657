/*
 * Records a download as finished for the logged-in user by copying its DownloadModel into a
 * CacheDocModel and a FilekeyFileModel and saving both through AppStore.
 */
package com.eltatro.oa.ui.doc.view.util;

import com.eltatro.base.util.doman.doc.define.CacheDocModel;
import com.eltatro.base.util.doman.doc.define.FilekeyFileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.downloads.DownloadModel;

public class DownloadSuccessUtil {
	public static boolean saveDownloadSuccess(DownloadModel down) {
		CacheDocModel cache = new CacheDocModel();
		cache.setExtensionname(down.getExtensionname());
		cache.setFilekey(down.getFilekey());
		cache.setFilename(down.getFilename());
		cache.setFilepath(down.getFilepath());
		cache.setFiletype(down.getFiletype() + "");
		cache.setSmallimageruri(down.getSmallimageruri());
		cache.setSuperDirId(down.getDirid());
		// The update time is the moment the record is written, in milliseconds, not a value taken
		// from the download.
		cache.setUpdatetime(System.currentTimeMillis() + "");
		cache.setGroup(down.getGroup());
		cache.setSubId(down.getSubId());
		cache.setFileid(down.getFileid());
		
		LoginComModel userModel = SysApp.getApp().getUserModel(SysApp.getApp());
		boolean saveCacheDoc = AppStore.saveCacheDoc(userModel.getEntId(), userModel.getEntUserId(), cache);
		
		FilekeyFileModel item = new FilekeyFileModel();
		item.setFileKey(down.getFilekey());
		item.setGroup(down.getGroup());
		item.setLocalPath(down.getFilepath());
		item.setMainId(down.getFileid());
		item.setSubId(down.getSubId());
		boolean saveFilekeyFile = AppStore.saveFilekeyFile(item);
		// Both saves always run, and the result is true if either succeeds, so true does not mean
		// both records were stored.
		return saveCacheDoc || saveFilekeyFile;
	}

}
