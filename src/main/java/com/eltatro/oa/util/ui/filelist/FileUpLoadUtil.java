/*
 * Uploads a list of attachments and then turns them into indexed form parameters for a server
 * request. Starting an upload splits the list into files already on the server and local files.
 * Local files pass through an optional image compression task, an upload through FileUpLoading and
 * a copy task, and each background step's end reaches submitHandler, which starts the next step.
 * Progress and the outcome reach the UpLoadListener through statusHandler as one of the TYPE_
 * codes. The upload writes its results onto the local FileModels and into filePathMap, which
 * buildParams reads, so parameters built before TYPE_UPLOAD_SUCCEED have no FilePath for local
 * files.
 */
package com.eltatro.oa.util.ui.filelist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.eltatro.base.util.doman.FileModel;
import com.eltatro.base.util.doman.doc.other.ID;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.task.FileTool;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.FileUpLoading;
import com.eltatro.oa.util.threadtask.BackHandler;
import com.eltatro.oa.util.threadtask.BackTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传附件工具类
 */
public class FileUpLoadUtil {

    /** 图片压缩 */
    private static final int action_pic_compress = 1;
    /** 文件复制 */
    private static final int action_file_copy = 2;

    /** 上传失败 */
    public static final int TYPE_UPLOAD_FAILED = 1;
    /** 复制文件中 */
    public static final int TYPE_FILE_COPYING = 2;
    /** 开始上传文件 */
    public static final int TYPE_FILE_LOAD = 3;
    /** 压缩文件 */
    public static final int TYPE_FILE_COMPRESSING = 4;
    /** 上传文件完毕 */
    public static final int TYPE_UPLOAD_SUCCEED = 5;

    /**
     * Used for the network check, for the error string resource and by FileUpLoading.
     */
    private Context context;
    /** 本地路径 - 云盘路径 键值对 */
    private HashMap<String, String> filePathMap = new HashMap<String, String>();
    /** 网络文件路径 键值对 */
    private HashMap<String, String> httpPathMap = new HashMap<String, String>();
    /** 本地文件 */
    private List<FileModels> LocalList = new ArrayList<FileModels>();
    /** 网络云盘文件 */
    private List<FileModels> httpList = new ArrayList<FileModels>();
    /**
     * Replaced on each startFileUpLoad call; while it is null, statusHandler drops every status
     * message.
     */
    private UpLoadListener listener;
    /** 上传状态 */
    private Handler statusHandler;
    /**
     * Its end callback chains the steps: compression ends, then the upload starts; copying ends,
     * then success is reported.
     */
    private BackHandler submitHandler;

    /**
     * The list from the most recent start call, kept even when the network check fails; it is the
     * default list for buildParams and getFileModelList, and null before the first start.
     */
    private List<FileModels> fileMode_list = null;
    /** 是否需要压缩图片,默认是true */
    private boolean isToCompress = true;

    public boolean isToCompress() {
        return isToCompress;
    }

    /** 是否需要压缩图片,默认是true */
    public void setToCompress(boolean isToCompress) {
        this.isToCompress = isToCompress;
    }

    public HashMap<String, String> getFilePathMap() {
        return filePathMap;
    }

    /**
     * Replaces the map that buildParams reads for a local file's FilePath. Upload results are
     * written into whatever map is set here.
     */
    public void setFilePathMap(HashMap<String, String> filePathMap) {
        this.filePathMap = filePathMap;
    }

    /**
     * Both handlers are created here; the plain Handler constructor binds statusHandler to the
     * calling thread's Looper, so listener callbacks run on that thread.
     */
    public FileUpLoadUtil(Context c) {
        context = c;
        initHandler();
    }

    /** isToCompress：上传前是否压缩图片 */
    public FileUpLoadUtil(Context c, boolean isToCompress) {
        this(c);
        // Set after this(c) so it overrides the field's default of true.
        this.isToCompress = isToCompress;
    }

    public interface UpLoadListener {
        public void onUpload(int status, String msg);
    }

    /**
     * The listener must be stored before startUpLoad, because a network failure or an empty local
     * list sends its status message at once.
     */
    public void startFileUpLoad(List<FileModels> list, UpLoadListener listener) {
        this.listener = listener;
        startUpLoad(list);
    }

    /** 上传文件,可指定是否压缩图片 */
    public void startFileUpLoad(List<FileModels> list, UpLoadListener listener, boolean isToCompress) {
        // The compression task reads isToCompress when it runs, so the flag is set before the
        // upload starts.
        setToCompress(isToCompress);
        startFileUpLoad(list, listener);
    }

    /**
     * 上传后的文件列表(服务器文件对象),字段与 buildFileParams 提交的相同
     */
    public List<com.eltatro.base.util.doman.doc.other.FileModel> getFileModelList() {
        // With no upload started yet, fileMode_list is null and an empty list is returned.
        return getFileModelList(fileMode_list);
    }

    /**
     * 上传过的文件中的一部分(fileMode_list，如投票的一个选项的附件)对应的服务器文件对象
     */
    public List<com.eltatro.base.util.doman.doc.other.FileModel> getFileModelList(List<FileModels> fileMode_list) {
        List<com.eltatro.base.util.doman.doc.other.FileModel> list = new ArrayList<com.eltatro.base.util.doman.doc.other.FileModel>();
        Map<String, String> params = new HashMap<String, String>();
        // Fills a scratch map under the title "F" and reads it back per index, so these objects
        // carry exactly the values buildFileParams would send; for i = 0 the keys are
        // "F[0].FileType", "F[0].FileKey" and so on.
        buildParams(params, "F", fileMode_list);
        // The null check keeps a null list from failing here, since buildParams returns without
        // adding anything for null or empty input.
        for (int i = 0; fileMode_list != null && i < fileMode_list.size(); i++) {
            com.eltatro.base.util.doman.doc.other.FileModel file = new com.eltatro.base.util.doman.doc.other.FileModel();
            String p = "F[" + i + "].";
            file.setFileType(params.get(p + "FileType"));
            file.setFileKey(params.get(p + "FileKey"));
            file.setFilePath(params.get(p + "FilePath"));
            file.setAliasFileName(params.get(p + "AliasFileName"));
            file.setThumbnailFilePath(params.get(p + "ThumbnailFilePath"));
            file.setExtensionName(params.get(p + "ExtensionName"));
            file.setMd5(params.get(p + "Md5"));
            file.setFileLength(params.get(p + "FileLength"));
            file.setDescription(params.get(p + "Description"));
            file.setImageWidth(params.get(p + "ImageWidth"));
            file.setImageHeight(params.get(p + "ImageHeight"));
            file.setVVLength(params.get(p + "VVLength"));
            // the Id (empty for a file uploaded just now) that fileToFileModels reads back from a draft
            ID id = new ID();
            id.setId(fileMode_list.get(i).getFileid());
            id.setVersion(fileMode_list.get(i).getVersion());
            file.setId(id);
            list.add(file);
        }
        return list;
    }

    /**
     * 构造文件参数
     */
    public void buildFileParams(Map<String, String> params) {
        // Uses the default title, giving keys such as "AttachFiles[0].FileKey".
        buildParams(params, "AttachFiles");
    }

    public void buildFileParams(Map<String, String> params, String title) {
        buildParams(params, title);
    }

    /** 只为上传过的文件中的一部分(list)构造参数，如投票的一个选项的附件 */
    public void buildFileParams(Map<String, String> params, String title, List<FileModels> list) {
        buildParams(params, title, list);
    }

    /**
     * 考勤拍照打卡只有一张照片，参数为File.FileKey、File.FilePath……
     */
    public void buildCheckPhotoFileParams(Map params) {
        Map<String, String> temp = new HashMap<String, String>();
        // All files are built under "File", but only index 0 is copied over with the index
        // removed, so "File[0].FilePath" becomes "File.FilePath" and any further files are
        // ignored.
        buildParams(temp, "File");
        for (Map.Entry<String, String> e : temp.entrySet()) {
            if (e.getKey().startsWith("File[0]."))
                params.put("File." + e.getKey().substring("File[0].".length()), e.getValue());
        }
    }

    private void startUpLoad(List<FileModels> list) {
        // Stored before the network check, so the build methods use this list even when the upload
        // stops here.
        fileMode_list = list;
        if (!NetUtil.isNetConnected(context)) {// 如果网络不可达
            Message message = new Message();
            message.what = TYPE_UPLOAD_FAILED;
            message.obj = context.getResources().getString(R.string.oa_net_error_tip);
            // Returns without clearing the maps or lists, leaving the previous run's data in
            // place.
            statusHandler.sendMessage(message);
            return;
        }

        // filePathMap is not cleared, so local-path entries from earlier uploads stay available to
        // buildParams.
        httpPathMap.clear();
        httpList.clear();
        LocalList.clear();
        for (FileModels f : list) {
            if (f.isFromHttp()) {
                httpList.add(f);
                // An http file's path maps to itself, so buildParams' FilePath lookup returns the
                // server path unchanged.
                httpPathMap.put(f.getFilepath(), f.getFilepath());
            } else {
                LocalList.add(f);
            }
        }

        // With no local files, success is reported at once and the compress, upload and copy steps
        // are skipped.
        if (LocalList.size() > 0) {
            // When onBack returns, BackTask passes action_pic_compress to submitHandler.end, which
            // sends TYPE_FILE_LOAD and calls upLoadFileToYunServer.
            BackTask task_pic_compress = new BackTask(submitHandler, action_pic_compress) {

                @Override
                public Object onBack() {
                    // Sent whether or not compression is enabled, so the listener always sees this
                    // stage.
                    statusHandler.sendEmptyMessage(TYPE_FILE_COMPRESSING);// 发送压缩文件信息
                    if (isToCompress) {
                        FileTool.pic_compress(LocalList);
                    }
                    return null;
                }
            };
            task_pic_compress.start();
        } else {
            statusHandler.sendEmptyMessage(TYPE_UPLOAD_SUCCEED);// 发送上传附件完毕信息
        }

    }

    /** 上传文件到云盘 */
    private void upLoadFileToYunServer() {
        // Uploads LocalList as it stands after compression.
        FileUpLoading fileUploding = new FileUpLoading(context, LocalList);
        fileUploding.startUpLoad(new FileUpLoading.FileUplod() {

            @Override
            public void fileUploadCallback(Boolean isSR, List<FileModel> fileModels, String msg) {
                if (isSR) {
                    FileModels fModel;
                    FileModel fromYunPanModel;
                    // Result i is paired with LocalList entry i, and the loop runs over the number
                    // of results returned.
                    for (int i = 0; i < fileModels.size(); i++) {
                        fModel = LocalList.get(i);
                        fromYunPanModel = fileModels.get(i);
                        System.out.println("~~~附件" + i + "上传");
                        fModel.setFilekey(fromYunPanModel.getFileKey());
                        fModel.setFilelength(fromYunPanModel.getSize() + "");
                        fModel.setFiletype(fromYunPanModel.getType());
                        fModel.setMd5(fromYunPanModel.getMd5());
                        // Keyed by the local path, which buildParams later looks up to send the
                        // returned URL as FilePath.
                        filePathMap.put(fModel.getFilepath(), fromYunPanModel.getFileUrl());

                        // For images FileExInfo holds "width*height"; for "800*600", indexOf("*")
                        // is 3, giving width "800" and height "600".
                        if ("1".equals(fModel.getFiletype())) {//图片长宽
                            String imgRule = fromYunPanModel.getFileExInfo();
                            Log.d("imgRule》》》》:", imgRule + "");
                            String width = imgRule.substring(0, imgRule.indexOf("*"));
                            String height = imgRule.substring(imgRule.indexOf("*") + 1, imgRule.length());
                            fModel.setImagewidth(width);
                            fModel.setImageheight(height);
                            fModel.setThumbnailfilepath(fromYunPanModel.getThumbImgUrl());//缩略图路径
                            Log.d("width》》》》:", width + "");
                            Log.d("height》》》》:", height + "");
                        } else if ("2".equals(fModel.getFiletype())) {//语音时长
                            fModel.setVoicelength(fromYunPanModel.getFileExInfo());
                        } else if ("4".equals(fModel.getFiletype())
                                || "3".equals(fModel.getFiletype())) {
                            // Types "3" and "4" replace the reported size with FileExInfo only
                            // when it is non-empty.
                            if (!(fromYunPanModel.getFileExInfo() == null || "".equals(fromYunPanModel.getFileExInfo()))) {
                                fModel.setFilelength(fromYunPanModel.getFileExInfo());
                            }
                        } else if ("5".equals(fModel.getFiletype())) {//视频时长
                            fModel.setVideolength(fromYunPanModel.getFileExInfo());
                        }

                    }

                    //发送复制文件信息
                    BackTask task_file_copy = new BackTask(submitHandler, action_file_copy) {

                        @Override
                        public Object onBack() {
                            statusHandler.sendEmptyMessage(TYPE_FILE_COPYING);
                            FileTool.file_copy(LocalList);
                            return null;
                        }
                    };
                    task_file_copy.start();
                } else {
                    Message message = new Message();
                    message.what = TYPE_UPLOAD_FAILED;
                    // The failure text comes from FileUpLoading and reaches the listener
                    // unchanged.
                    message.obj = msg;
                    statusHandler.sendMessage(message);
                }
            }
        });
    }

    private void buildParams(Map<String, String> params, String title) {
        buildParams(params, title, fileMode_list);
    }

    /** 只为上传过的文件中的一部分(list)构造参数 */
    private void buildParams(Map<String, String> params, String title, List<FileModels> fileMode_list) {
        // Null or empty input leaves params untouched.
        if (fileMode_list == null || fileMode_list.size() == 0) {
            return;
        }

        FileModels fileModel;
        for (int i = 0; i < fileMode_list.size(); i++) {
            fileModel = fileMode_list.get(i);
            params.put(title + "[" + i + "].FileType", fileModel.getFiletype());
            // A missing key is sent as an empty string instead of null.
            params.put(title + "[" + i + "].FileKey", (fileModel.getFilekey() == null) ? "" : fileModel.getFilekey());
            // Local files map to the URL returned by the upload; http files keep their server path
            // through httpPathMap.
            params.put(title + "[" + i + "].FilePath",
                    (fileModel.isFromHttp() ? httpPathMap : filePathMap).get(fileModel.getFilepath()));
            params.put(title + "[" + i + "].AliasFileName", getFileName(fileModel));
            params.put(title + "[" + i + "].ThumbnailFilePath", fileModel.getThumbnailfilepath());
            params.put(title + "[" + i + "].ExtensionName", fileModel.getExtensionname());
            params.put(title + "[" + i + "].Md5", fileModel.getMd5());

            // Http files send their stored length; local files send the current size read from
            // disk at build time, not the length the upload callback stored on the model.
            if (fileModel.isFromHttp()) {
                params.put(title + "[" + i + "].FileLength", fileModel.getFilelength());
            } else {
                params.put(title + "[" + i + "].FileLength",
                        String.valueOf(FileManager.getFileByte(fileModel.getFilepath())));
            }
            params.put(title + "[" + i + "].Description", (fileModel.getDescription() == null) ? "" : fileModel
                    .getDescription());
            // Missing image sizes are sent as "0".
            params.put(title + "[" + i + "].ImageWidth",
                    (fileModel.getImagewidth() == null) ? "0" : fileModel.getImagewidth());
            params.put(title + "[" + i + "].ImageHeight",
                    (fileModel.getImageheight() == null) ? "0" : fileModel.getImageheight());

            // VVLength comes from the video length for type "5" and from getVoiceTime for type
            // "2"; every other type sends "0".
            if ("5".equals(fileModel.getFiletype())) {//视频时长
                params.put(title + "[" + i + "].VVLength", (fileModel.getVideolength() == null) ? "0" : fileModel
                        .getVideolength());
            } else if ("2".equals(fileModel.getFiletype())) {//语音时长
                params.put(title + "[" + i + "].VVLength", (fileModel.getVoiceTime() == null) ? "0" : fileModel
                        .getVoiceTime());
            } else {
                params.put(title + "[" + i + "].VVLength", "0");
            }

        }
    }

    /**
     * Uses the alias when present, then the description, then the current time in milliseconds
     * followed by the extension name, such as 12345 with ".jpg" giving "12345.jpg".
     */
    private String getFileName(FileModels fileModel) {
        String alisName;
        if (TextUtils.isEmpty(fileModel.getAliasfilename())) {
            if (TextUtils.isEmpty(fileModel.getDescription())) {
                alisName = System.currentTimeMillis() + fileModel.getExtensionname();
            } else {
                alisName = fileModel.getDescription();
            }
        } else {
            alisName = fileModel.getAliasfilename();
        }
        return alisName;
    }

    /** 上传状态 */
    private void initHandler() {

        submitHandler = new BackHandler() {

            // Nothing is reported when a task starts; stage messages come from the tasks
            // themselves.
            @Override
            public void start(int action) {

            }

            @Override
            public void end(int action, Object result) {
                // Unknown actions fall through to default and are ignored.
                switch (action) {
                    case action_pic_compress:
                        statusHandler.sendEmptyMessage(TYPE_FILE_LOAD);// 发送开始上传文件信息
                        upLoadFileToYunServer();
                        break;
                    case action_file_copy:
                        statusHandler.sendEmptyMessage(TYPE_UPLOAD_SUCCEED);
                        break;

                    default:
                        break;
                }

            }
        };

        // Turns each status code into a listener call; failures pass the message text from
        // msg.obj, and the other codes send fixed texts.
        statusHandler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (listener != null) {
                    switch (msg.what) {
                        case TYPE_UPLOAD_SUCCEED:
                            listener.onUpload(TYPE_UPLOAD_SUCCEED, "上传附件完毕");
                            break;
                        case TYPE_UPLOAD_FAILED:
                            listener.onUpload(TYPE_UPLOAD_FAILED, (String) msg.obj);
                            break;
                        case TYPE_FILE_COPYING:
                            listener.onUpload(TYPE_FILE_COPYING, "复制文件中");
                            break;
                        case TYPE_FILE_LOAD:
                            listener.onUpload(TYPE_FILE_LOAD, "开始上传文件");
                            break;
                        case TYPE_FILE_COMPRESSING:
                            listener.onUpload(TYPE_FILE_COMPRESSING, "压缩文件");
                            break;
                    }
                }
            }
        };
    }
}
