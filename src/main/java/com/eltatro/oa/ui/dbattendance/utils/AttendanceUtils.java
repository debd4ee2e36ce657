/*
 * Opens the screen that shows how one attendance check-in was recorded, choosing it by
 * checkMethod. Method 1 opens the Wi-Fi view with the network name, 2 opens the location view with
 * coordinates, and 3 opens the location view with or without photos, or a picture viewer when no
 * coordinates exist. Null data and any other method value do nothing. Each startActivity here is
 * followed by AnimationUtil.rightIn; the picture-viewer path instead goes through ShowPicUtils.
 */
package com.eltatro.oa.ui.dbattendance.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.kaoqin.KaoqinShowLocationAcitvity;
import com.eltatro.oa.ui.kaoqin.KaoqinWithWifiActivity;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.doman.attendance.UtdCheckDataModel;

import java.io.Serializable;

public class AttendanceUtils {
	public static void startCheckData(UtdCheckDataModel checkData, Activity mActvity) {
		if (checkData != null) {
			int checkMethrd = checkData.getCheckMethod();
			if (checkMethrd == 1) {
				//wifi考勤
				Intent it = new Intent(mActvity, KaoqinWithWifiActivity.class);
				it.putExtra("kaoqin_wifi", checkData.getWifiName());
				mActvity.startActivity(it);
				AnimationUtil.rightIn(mActvity);
			} else if (checkMethrd == 3) {
				//3.打卡考勤
				//打卡 - 需要查看对方手机的地理定位、拍照  - 跳转到一个地图（带图片或者没图片）
				if (!TextUtils.isEmpty(checkData.getLongitude()) || !TextUtils.isEmpty(checkData.getLatitude())) {
					// 地理信息
					Intent it = new Intent(mActvity, KaoqinShowLocationAcitvity.class);
					it.putExtra("kaoqin_longitude", checkData.getLongitude());
					it.putExtra("kaoqin_latitude", checkData.getLatitude());
					// type is "3" when at least one file exists and "2" otherwise, the same value
					// method 2 sends. The first file's path and thumbnail are passed separately,
					// alongside the whole list.
					if (checkData.getFiles() != null && checkData.getFiles().size() > 0) {
						//照片
						it.putExtra("kaoqin_filepath", checkData.getFiles().get(0).getFilePath());
						it.putExtra("kaoqin_files", (Serializable) checkData.getFiles());
						it.putExtra("kaoqin_fileThumbnailPath", checkData.getFiles().get(0).getThumbnailFilePath());
						// On the photo path kaoqin_detail is always present and falls back to ""
						// when there is no description.
						if (!TextUtils.isEmpty(checkData.getOutRangeDescription())) {
							//打卡说明
							it.putExtra("kaoqin_detail", checkData.getOutRangeDescription());
						} else {
							it.putExtra("kaoqin_detail", "");
						}
						it.putExtra("type", "3");
					} else {
						it.putExtra("type", "2");
					}
					mActvity.startActivity(it);
					AnimationUtil.rightIn(mActvity);
				} else {
					// 纯照片
					if (checkData.getFiles() != null && checkData.getFiles().size() > 0) {
						ShowPicUtils.FileModelToPicList(checkData.getFiles().get(0), mActvity, checkData.getFiles(), ShowPicListActivity.Type_clickdiss_hidetitle_bottomshow, checkData.getOutRangeDescription());
					}
				}
			} else if (checkMethrd == 2) {
				//2.地点考勤
				// 地理信息
				Intent it = new Intent(mActvity, KaoqinShowLocationAcitvity.class);
				it.putExtra("kaoqin_longitude", checkData.getLongitude());
				it.putExtra("kaoqin_latitude", checkData.getLatitude());
				it.putExtra("type", "2");
				mActvity.startActivity(it);
				AnimationUtil.rightIn(mActvity);
			}
		}
	}
}
