/*
 * Runs on a worker thread to turn a user's selection of files and folders into download tasks. run
 * loads the existing download records, then addDownLoad walks the selection, recursing into each
 * folder through httpGetDocList and skipping files already recorded with the same file key. Each
 * remaining file is either queued as a DownloadModel in tempList or, when the local copy already
 * matches, recorded as downloaded. tempList is flushed to DownLoadManager in batches and once more
 * at the end, after which a HANDLERFLAG message reports whether anything was queued.
 */
package com.eltatro.oa.ui.doc.view.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eltatro.base.util.common.FileHelper;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.DocClassModel;
import com.eltatro.base.util.doman.doc.DocCmnModel;
import com.eltatro.base.util.doman.doc.DocEntModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.type.FileGroup;
import com.eltatro.oa.ui.doc.view.type.FileSuId;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpRouter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadRunnable implements Runnable {

    /**
     * Message what code sent to uiHandler when the work ends; obj carries hasMoreDown as a
     * Boolean.
     */
    public final static int HANDLERFLAG = 5200;

    private Context context;

    private Handler uiHandler;

    private List<DocFileModel> downloadChooseList = null;
    private String downloadDirid = null;
    private String downloadDirname = null;

    /**
     * Snapshot of stored download records used for the duplicate check; it is reloaded after every
     * batch flush so that files just queued are seen.
     */
    private List<DownloadModel> allDownloads;

    private String entId;//企业id
    private String entUserId;//企业userId
    private int downtype;

    /**
     * Pending batch shared by run and the recursive addDownLoad calls.
     */
    private List<DownloadModel> tempList = new ArrayList<DownloadModel>();

    /**
     * Becomes true once any file is queued, and is reported to the UI when run finishes.
     */
    private boolean hasMoreDown = false;

    public DownloadRunnable(Context context,
                            List<DocFileModel> downloadChooseList, String downloadDirid,
                            String downloadDirname, String entId, String entUserId, Handler uiHandler, int downtype) {
        this.context = context;
        this.downloadChooseList = downloadChooseList;
        this.downloadDirid = downloadDirid;
        this.downloadDirname = downloadDirname;
        this.entId = entId;
        this.entUserId = entUserId;
        this.uiHandler = uiHandler;
        this.downtype = downtype;
    }

    @Override
    public void run() {
        try {
            tempList.clear();
            allDownloads = AppStore.getAllDownloads(entUserId, entId);

            addDownLoad(downloadChooseList, entId, downloadDirid, downloadDirname);
            // Flushes the last partial batch, since addDownLoad flushes only after a batch passes
            // 100 items.
            DownLoadManager.getInstance().addDocFileModels(context,tempList);
            tempList.clear();
        } catch (Exception e) {
            SysApp.getApp().showShortMessage("添加到下载列表未全部添加成功");
        } finally {
            // Sits in finally so the UI is notified even when an exception stopped the walk
            // partway.
            Message message = new Message();
            message.obj = hasMoreDown;
            message.what = HANDLERFLAG;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * dirId and dirName name the folder that holds itemList: top-level items use the constructor's
     * values, and nested items use their parent folder's.
     */
    private void addDownLoad(List<DocFileModel> itemList, String entId,
                             String dirId, String dirName) {
        for (DocFileModel docModel : itemList) {
            // The flush happens once the batch already holds 101 items, before the next entry is
            // handled.
            if (tempList.size() > 100) {
                DownLoadManager.getInstance().addDocFileModels(context,tempList);

                allDownloads = AppStore.getAllDownloads(entUserId, entId);
                tempList.clear();
            }

            // Recursion is depth-first; a failed listing skips only that folder, and its siblings
            // are still processed.
            if (docModel != null && docModel.isDir()) {
                String id = docModel.getId().getId();
                String name = docModel.getName();
                try {
                    List<DocFileModel> doclist = httpGetDocList(id);
                    addDownLoad(doclist, entId, id, name);
                } catch (Exception e) {
                    SysApp.getApp().showShortMessage("获取" + name + "文件夹下文件失败");
                }
            } else if (docModel != null) {
                if (allDownloads != null && allDownloads.size() > 0) {
                    boolean isContin = false;
                    for (DownloadModel model : allDownloads) {
                        // Only records with sub-id "0" and group Group_LINE count. A match needs
                        // both the same file id and the same file key, so a file whose key changed
                        // is queued again.
                        if (FileSuId.DEFAULT.equals(model.getSubId()) && FileGroup.Group_LINE.equals(model.getGroup())) {//非子文件/正式文件才能进行判断
                            if (docModel.getId().getId().equals(model.getFileid())) {
                                if (docModel.getFileKey().equals(model.getFilekey())) {
                                    isContin = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isContin) continue;
                }

                // For example, entId e1, dirId d9, file id f3 and name a.doc give
                // /xtyunpan/e1/d9/f3/a.doc, resolved under HttpConstants.SDCARD.
                String path = File.separator + "xtyunpan" + File.separator + entId + File.separator + dirId + File.separator
                        + docModel.getId().getId() + File.separator + docModel.getName();

                File localFile = new File(HttpConstants.SDCARD + path);
                // Drops any item whose canonical location falls outside the xtyunpan root, such as
                // a name containing ../ segments.
                if (!isInsideDir(new File(HttpConstants.SDCARD + File.separator + "xtyunpan"), localFile)) {
                    continue;
                }

                L.d("md5", docModel.getFileKey() + ":md5" + docModel.getMd5());

                boolean fileIsExitAndIsNotUpdate = FileHelper.fileIsExitAndIsNotUpdate(docModel.getMd5(), localFile);

                DownloadModel downloadModel = DownLoadManager.getInstance().buildDocFileModel(FileSuId.DEFAULT, FileGroup.Group_LINE, path, dirId, dirName, downtype, docModel);

                // A file is queued only when the FileHelper check on its md5 and local file
                // returns false; a true result records the existing copy as a finished download
                // instead.
                if (!fileIsExitAndIsNotUpdate) {
                    //文件不存在或已更新
                    tempList.add(downloadModel);
                } else {
                	DownloadSuccessUtil.saveDownloadSuccess(downloadModel);
                }
            }

            if (!hasMoreDown && tempList.size() > 0) {
                hasMoreDown = true;
            }

        }
    }

    /**
     * The appended separator stops a sibling such as xtyunpan2 from matching by prefix; a path
     * that cannot be resolved counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 访问HTTP获取某个文件夹下的文件和文件夹
     */
    private List<DocFileModel> httpGetDocList(String id) {
        // Fetches the listing for folder id through HttpRouter action 249 and parses it with
        // GsonUtil.
        Map<String, String> params = new HashMap<String, String>();
        params.put("clsId", id);

        String result = HttpRouter.getDataByAction(249, params);

        DocEntModel model = GsonUtil.getDocEntModel(result);

        final List<DocCmnModel> tempDocList = model.getDocList();
        final List<DocClassModel> dirTempList = model.getDirList();

        // The listing is cached in AppStore on the app's getSignalThread executor, so the walk
        // does not wait on the writes. It uses the logged-in user's ids from SysApp rather than
        // this object's fields.
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                LoginComModel userModel = SysApp.getApp().getUserModel(context);
                //更新数据库
                String entUserId = userModel.getEntUserId();
                String entId = userModel.getEntId();

                if (dirTempList != null) {
                    AppStore.saveDirList(entUserId, entId, id, dirTempList);
                }
                if (tempDocList != null) {
                    AppStore.saveDocList(entUserId, entId, id, tempDocList);
                }
            }
        };

        SysApp.getApp().getSignalThread().execute(saveRunnable);

        List<DocFileModel> doclist = new ArrayList<DocFileModel>();
        // Subfolders are wrapped before files, so each returned list has its folders first.
        if (dirTempList != null && dirTempList.size() > 0) {
            for (DocClassModel dirModel : dirTempList) {
                DocFileModel commModel = new DocFileModel();
                commModel.setDocClassModel(dirModel);
                doclist.add(commModel);
            }
        }

        if (tempDocList != null && tempDocList.size() > 0) {
            for (DocCmnModel cmnModel : tempDocList) {
                DocFileModel docFileModel = new DocFileModel();
                docFileModel.setDocCmnModel(cmnModel);
                doclist.add(docFileModel);
            }
        }

        return doclist;
    }
}
