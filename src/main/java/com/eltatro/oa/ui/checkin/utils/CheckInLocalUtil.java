/*
 * Caches and stores two lists of check-in records per user: saved check-ins and failed ones. Each
 * list is a JSON file under HttpConstants.SAVE_DEVICEID_PATH whose name includes the current
 * SysApp user key. Readers return the in-memory copy only when it is non-empty and checksavekey
 * still equals the current key; otherwise they read the file, and a key change also clears the
 * other list's cache. The add-one methods read the current list, insert the new record at the
 * front and write the whole list back. Every method is synchronized on the class, so one
 * read-modify-write finishes before another starts.
 */
package com.eltatro.oa.ui.checkin.utils;

import android.text.TextUtils;

import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.checkin.CheckInListLocalModel;
import com.eltatro.oa.util.doman.checkin.CheckInLocalModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

public class CheckInLocalUtil {
    /**
     * Cache of saved records, valid only while checksavekey equals the current user key.
     */
    private static CheckInListLocalModel localModel = null;
    private static CheckInListLocalModel localModel_Failed = null;//打卡失败数据


    /**
     * The user key both caches belong to. While it is empty no cache matches, so the first read
     * always goes to the file.
     */
    private static String checksavekey = "";

    public static void setChecksavekey(String checksavekey) {
        CheckInLocalUtil.checksavekey = checksavekey;
    }

    public static synchronized CheckInListLocalModel getCheckInLocalData() {
        CheckInListLocalModel modelT;
        // An empty cached list is never returned from here, so an empty result rereads the file on
        // every call.
        if (localModel != null && localModel.getList() != null && localModel.getList().size() > 0 && !TextUtils.isEmpty(checksavekey) && checksavekey.equals(SysApp.getApp().getKeyEntUser())) {
            return localModel;
        }
        String cihData = FileUtils.readFileSdcardFile(HttpConstants.SAVE_DEVICEID_PATH + "CheckInSave_" + SysApp.getApp().getKeyEntUser() + ".dac");
        // This comparison must happen before checksavekey is overwritten below. After a user
        // switch, the failed-data cache belongs to the old user and is dropped, so the next
        // getCheckInFailedData reads the new user's file.
        if (!TextUtils.equals(checksavekey, SysApp.getApp().getKeyEntUser())) localModel_Failed = null;
        checksavekey = SysApp.getApp().getKeyEntUser();//此处一定要在前面操作
        // A missing or empty file yields a new empty model, which is also cached.
        if (TextUtils.isEmpty(cihData)) {
            modelT = new CheckInListLocalModel();
            localModel = modelT;
            return modelT;
        } else {
            try {
                modelT = GsonUtil.getGson().fromJson(cihData, CheckInListLocalModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                modelT = new CheckInListLocalModel();
            } catch (Error e) {
                e.printStackTrace();
                modelT = new CheckInListLocalModel();
            }
            localModel = modelT;
            return modelT;
        }
    }

    public static synchronized boolean isHasCheckInLocalData() {
        CheckInListLocalModel ciList = CheckInLocalUtil.getCheckInLocalData();
        // True only when the list exists and has at least one entry. As a side effect, this may
        // read the file.
        return ciList.getList() != null && ciList.getList().size() > 0 ? true : false;
    }

    public static synchronized void saveCheckInLocalData(CheckInListLocalModel model) {
        try {
            // A null model writes an empty string, which the reader treats like a missing file, so
            // the next read gives an empty model.
            String json = "";
            if (model != null)
                json = GsonUtil.getGson().toJson(model);
            FileUtils.writeFileSdcardFile(HttpConstants.SAVE_DEVICEID_PATH + "CheckInSave_" + SysApp.getApp().getKeyEntUser() + ".dac", json, HttpConstants.SAVE_DEVICEID_PATH);
            // The cache is replaced only after the write call returns without throwing. If the
            // write throws, the old cache stays.
            localModel = model;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static synchronized void saveCheckInLocalDataOne(CheckInLocalModel checkInLocalModel) {
        try {
            if (checkInLocalModel != null) {
                CheckInListLocalModel clm = getCheckInLocalData();
                // The newest record goes to index 0, so the list stays newest-first. Any
                // exception, such as from a null list, is printed and the record isn't saved.
                clm.getList().add(0, checkInLocalModel);
                saveCheckInLocalData(clm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static synchronized CheckInListLocalModel getCheckInFailedData() {
        CheckInListLocalModel modelT;
        try {
            if (localModel_Failed != null && localModel_Failed.getList() != null && localModel_Failed.getList().size() > 0 && !TextUtils.isEmpty(checksavekey) && checksavekey.equals(SysApp.getApp().getKeyEntUser())) {
                modelT = localModel_Failed;
                return modelT;
            }
            String cihData = FileUtils.readFileSdcardFile(HttpConstants.SAVE_DEVICEID_PATH + "CheckInFailedSave_" + SysApp.getApp().getKeyEntUser() + ".dac");
            // Mirrors the saved-data reader: on a user switch the saved-records cache is dropped,
            // and checksavekey, which both caches share, is updated.
            if (!TextUtils.equals(checksavekey, SysApp.getApp().getKeyEntUser())) localModel = null;
            checksavekey = SysApp.getApp().getKeyEntUser();//此处一定要在前面操作
            if (TextUtils.isEmpty(cihData)) {
                modelT = new CheckInListLocalModel();
                localModel_Failed = modelT;
                return modelT;
            } else {
                // Unlike the saved-data reader, a parse failure here lands in the outer catch, and
                // the empty fallback from there is cached below.
                modelT = GsonUtil.getGson().fromJson(cihData, CheckInListLocalModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            modelT = new CheckInListLocalModel();
        } catch (Error e) {
            e.printStackTrace();
            modelT = new CheckInListLocalModel();
        }
        localModel_Failed = modelT;
        return modelT;
    }

    public static synchronized void saveCheckInFailedDataOne(CheckInLocalModel checkInLocalModel) {
        try {
            if (checkInLocalModel != null) {
                CheckInListLocalModel clm = getCheckInFailedData();
                // Example: the failed list [B, A] plus a new record C becomes [C, B, A], and the
                // whole list is written back.
                clm.getList().add(0, checkInLocalModel);
                saveCheckInFailedData(clm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static synchronized void saveCheckInFailedData(CheckInListLocalModel model) {
        try {
            String json = "";
            if (model != null) {
                json = GsonUtil.getGson().toJson(model);
            }
            FileUtils.writeFileSdcardFile(HttpConstants.SAVE_DEVICEID_PATH + "CheckInFailedSave_" + SysApp.getApp().getKeyEntUser() + ".dac", json, HttpConstants.SAVE_DEVICEID_PATH);
            // Same null-model and cache-update rules as saveCheckInLocalData, applied to the
            // failed-records file.
            localModel_Failed = model;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean isHasCheckInFailedData() {
        CheckInListLocalModel ciList = getCheckInFailedData();
        return ciList.getList() != null && ciList.getList().size() > 0 ? true : false;
    }


}
