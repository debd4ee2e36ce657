/*
 * Uploads a batch of local voice, image or attachment files for one CRM target, then posts their
 * server file records in a single form request and handles the reply. sendMessage checks each
 * file, shrinks images into the chat image folder, and starts one upload per file. The upload
 * callbacks share two result lists and a pending counter, and the callback that settles the last
 * counted item passes both lists to http_send_msg. http_send_msg picks a request builder from the
 * manager's type and the first item's file type, and that builder flattens the records into
 * indexed form keys through buildParams. The HttpHandler made in the constructor takes each reply,
 * hides the loading dialog, and then refreshes the list, sends a local broadcast or tells the
 * optional listener about success or failure.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.task.FileTool;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.ImFileModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;
import com.eltatro.oa.util.ui.listview.CustomListView;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one target id and one mode, both fixed at construction, and owns its own
 * HttpHandler and loading dialog.
 */
public class CrmSendMsgManager {
    private LoginComModel          userModel;
    private Context                mContext;
    public UpOrDownRefreshListView mListView;
    public HttpHandler             httpHandler;
    public LoadingDialog           dlg;

    private String      contactId;
    /**
     * http_send_msg only has branches for types 2 to 5, so with any other value, type_group
     * included, no request is built after the uploads.
     */
    private int         type         = 2;
    public static final int type_group             = 1;
    public static final int type_chat              = 2;
    public static final int type_tag_pinglun       = 3;
    public static final int type_tag_customer      = 4;
    public static final int type_customer_tag_pinglun      = 5;

    public CustomListView   customListView;

    /**
     * This constructor sets only customListView and leaves mListView null.
     */
    public CrmSendMsgManager(Context context, LoginComModel userModel, String contactId,
             int type,CustomListView customListView) {
        this.userModel = userModel;
        mContext = context;
        this.contactId = contactId;
        this.type = type;
        this.customListView=customListView;
        // The handler is created last because HttpHandler is built from mContext, which must
        // already be assigned.
        initHattphandler();
    }

    /**
     * Use this form when the success branches for codes 612 and 627 should refresh and scroll a
     * pull-to-refresh list.
     */
    public CrmSendMsgManager(Context context, LoginComModel userModel, String contactId,
             int type,UpOrDownRefreshListView mListView) {
        this.userModel = userModel;
        mContext = context;
        this.contactId = contactId;
        this.type = type;
        this.mListView=mListView;
        initHattphandler();
    }
    
    public void sendMessage(final List<ImMsgLogModel> itemList) {
        // 这里先取出本地图片文件，如果是语音文件，直接上传，如果图片，先压缩。通过
        // 上传该文件到服务器。返回FileModel即可。
        showLoadingDlg("上传中...");
        // These two lists are filled in step by the upload callbacks, so index i in both refers to
        // the same upload, which the list form of buildParams relies on.
        final List<FileModels> fileModelList = new ArrayList<FileModels>();
        final List<ImMsgLogModel> itemNewList = new ArrayList<ImMsgLogModel>();
        // A one-element array lets the anonymous callbacks lower the count. It starts at the item
        // count. Example: 3 items, one with a missing file, gives 2, so the request goes out after
        // two uploads succeed.
        final int[] pending = { itemList.size() };
        for (int i = 0; i < itemList.size(); i++) {
            final ImMsgLogModel item = itemList.get(i);
            String locaPath = null;
            // getFileType() must not be null, since equals is called on it. "1" is image, "2" is
            // voice, and "3" or "4" is attachment. Any other type skips every check and goes to
            // upload with locaPath still null.
            if (item.getImFileModel().getFileType().equals("2")) {// 语音
                locaPath = item.getImFileModel().locaPath;
                File uploadFile = new File(locaPath);
                if (!uploadFile.exists()) {
                    // Every listener call here and in the handler checks for null, because no
                    // listener has to be set.
                    if (lis != null)
                        lis.onCallBack(item, "发送失败，未找到语音文件", false);
                    // A missing file skips only this item and lowers the count the batch waits for.
                    pending[0]--;
                    continue;
                }
            } else if (item.getImFileModel().getFileType().equals("3")
                    || item.getImFileModel().getFileType().equals("4")) {
                locaPath = item.getImFileModel().locaPath;
                File uploadFile = new File(locaPath);
                if (!uploadFile.exists()) {
                    if (lis != null)
                        lis.onCallBack(item, "发送失败，未找到文件", false);
                    pending[0]--;
                    continue;
                }
            } else if (item.getImFileModel().getFileType().equals("1")) {
                locaPath = item.getImFileModel().locaPath;
                File uploadFile = new File(locaPath);
                if (!uploadFile.exists()) {
                    if (lis != null)
                        lis.onCallBack(item, "发送图片失败，未找到文件", false);
                    pending[0]--;
                    continue;
                }
                // 对图片进行压缩
                File ress = new File(HttpConstants.chat_Image_PATH
                        + FileUtils.getFileName(locaPath));
                FileTool.pic_compress_small800(uploadFile, ress);
                // The compress call returns nothing that is checked, so success is judged only by
                // whether the output file exists.
                if (!ress.exists()) {
                    if (lis != null)
                        lis.onCallBack(item, "发送图片失败，未找到文件", false);
                    pending[0]--;
                    continue;
                }
                locaPath = ress.getPath();
                // The item now points at the compressed file, so the size fallback in buildParams
                // measures the compressed copy, not the original.
                item.getImFileModel().locaPath = locaPath;
            }
            // A final copy of the path is needed because the anonymous callback reads it to derive
            // the attachment extension.
            final String filePath = locaPath;
            // Each file gets its own DownloadThread built from the app-wide upload model, so
            // uploads run separately and may finish in any order.
            DownloadThread updHelper = new DownloadThread(mContext, SysApp.getApp().getUpdModel());
            updHelper.upload("true", "1035", locaPath, new DownLoadThreadCallBack() {
                @Override
                public void onStart(long fileSize) {

                }

                @Override
                public void onSuccess(FileModel yunPanModel) {
                    // The record is built from the server's answer, so its file type is the
                    // server's value, not the item's.
                    super.onSuccess(yunPanModel);
                    FileModels fModel = new FileModels();
                    FileModel fromYunPanModel = yunPanModel;
                    fModel.setFilekey(fromYunPanModel.getFileKey());
                    fModel.setFilelength(fromYunPanModel.getSize() + "");
                    fModel.setFiletype(fromYunPanModel.getType());
                    fModel.setMd5(fromYunPanModel.getMd5());
                    if ("1".equals(fModel.getFiletype())) {// 1.是图片(.jpg)
                                                           // /2.是语音(.amr)
                                                           // /3、4是附件
                        String imgRule = fromYunPanModel.getFileExInfo();// width*height
                        Log.d("imgRule》》》》:", "" + imgRule);
                        // getFileExInfo must hold "width*height". For example "640*480" splits
                        // into "640" and "480". With no "*", indexOf returns -1 and substring(0,
                        // -1) throws, so the item is never added to the lists.
                        String width = imgRule.substring(0, imgRule.indexOf("*"));
                        String height = imgRule.substring(imgRule.indexOf("*") + 1, imgRule.length());
                        fModel.setImagewidth(width);
                        fModel.setImageheight(height);
                        fModel.setThumbnailfilepath(fromYunPanModel.getThumbImgUrl());
                        Log.d("width》》》》:", "" + width);
                        Log.d("height》》》》:", "" + height);
                        // The alias is the current time in milliseconds plus ".jpg", so two images
                        // finishing in the same millisecond get the same alias.
                        fModel.setAliasfilename(System.currentTimeMillis() + ".jpg");
                        fModel.setExtensionname(".jpg");// 这个是扩展名
                    } else if ("3".equals(fModel.getFiletype())
                            || "4".equals(fModel.getFiletype())) {
                        String extensionName = FileUtility.getExtensionName(filePath);
                        // Removing every dot and then adding one gives ".pdf" whether the helper
                        // returns "pdf" or ".pdf". A multi-dot name such as "tar.gz" becomes
                        // ".targz".
                        extensionName="."+extensionName.replace(".", "");
                        fModel.setAliasfilename(System.currentTimeMillis() + extensionName);
                        fModel.setExtensionname(extensionName);// 这个是扩展名
                    } else if ("2".equals(fModel.getFiletype())) {// 2。是音频
                        // The voice length is stored on the record, but buildParams sends VVLength
                        // for type "2" from the item's own getVVLength(), not from this value.
                        fModel.setVoicelength(fromYunPanModel.getFileExInfo());
                        fModel.setAliasfilename(System.currentTimeMillis() + ".amr");
                        fModel.setExtensionname(".amr");// 这个是扩展名
                    }
                    fileModelList.add(fModel);
                    itemNewList.add(item);
                    // The batch request goes out once every item still counted has uploaded;
                    // failed or skipped uploads are dropped from the count. Uploads finish in
                    // any order, so both lists follow completion order rather than input order.
                    if (itemNewList.size() == pending[0])
                        http_send_msg(fileModelList, itemNewList);
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    // The server's failure text is shown as a toast, and then the listener gets
                    // its own fixed text.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    if (lis != null)
                        lis.onCallBack(item, "发送失败，未找到语音文件", false);
                    L.d("文件上传失败~");
                    // A failed upload leaves the count. If nothing is left, there is nothing to
                    // send, so only the dialog is hidden. If everything left has already
                    // succeeded, the batch goes out now. Example: 3 items, 2 done, third fails:
                    // pending 3 becomes 2, which equals the list size, so the request is sent.
                    pending[0]--;
                    if (pending[0] == 0) {
                        hideLoadingDlg();
                    } else if (itemNewList.size() == pending[0]) {
                        http_send_msg(fileModelList, itemNewList);
                    }
                }
            });
        }
        // When every item was skipped before upload, no callback will ever run, so the dialog is
        // hidden here. Otherwise it stays up until a reply or a final failure.
        if (pending[0] == 0) {
            hideLoadingDlg();
        }
    }

    public interface SendMsgManagerLisnter {
        /**
         * msg carries text from the file checks or a failed upload, and it is empty when the HTTP
         * handler reports the result.
         */
        void onCallBack(ImMsgLogModel item, String msg, boolean isSuccess);
    }

    private SendMsgManagerLisnter lis;

    public void setSendMsgManagerLisnter(SendMsgManagerLisnter l) {
        this.lis = l;
    }

    /**
     * Writes one file record under flat "File.*" keys. Then it writes the server key, path and
     * thumbnail back into the item's ImFileModel, so the caller's model reflects the upload.
     * FileLength falls back to the local file size when the record's length is empty or "0".
     */
    private void buildParams(Map<String, String> params, FileModels fileModel, ImMsgLogModel item) {
        // 创建文件信息对象
        params.put("File.FileType", fileModel.getFiletype());
        params.put("File.FileKey", fileModel.getFilekey() == null ? "" : fileModel.getFilekey());
        params.put("File.FilePath", fileModel.getFilepath());
        params.put("File.AliasFileName", getFileName(fileModel));
        params.put("File.ThumbnailFilePath", fileModel.getThumbnailfilepath());
        params.put("File.ExtensionName", fileModel.getExtensionname());
        params.put("File.Md5", fileModel.getMd5());
        params.put("File.FileLength", TextUtils.isEmpty(fileModel.getFilelength())
                || fileModel.getFilelength().equals("0") ? FileManager
                .getFileByte(item.getImFileModel().locaPath) + ""
                : fileModel.getFilelength());
        params.put("File.Description", fileModel.getDescription() == null ? ""
                : fileModel.getDescription());
        params.put("File.ImageWidth", fileModel.getImagewidth() == null ? "0"
                : fileModel.getImagewidth());
        params.put("File.ImageHeight", fileModel.getImageheight() == null ? "0"
                : fileModel.getImageheight());
        if ("5".equals(fileModel.getFiletype())) {
            params.put("File.VVLength", fileModel.getVideolength() == null ? "0"
                    : fileModel.getVideolength());
        } else if ("2".equals(fileModel.getFiletype())) {
            params.put("File.VVLength", item.getImFileModel().getVVLength() + "");
        } else {
            params.put("File.VVLength", "0");
        }
        ImFileModel imFileModel = item.getImFileModel();
        imFileModel.setFileKey(fileModel.getFilekey());
        imFileModel.setFilePath(fileModel.getFilepath());
        imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
    }

    /**
     * Same as the flat form, but every key is prefixed with title and index 0, for example
     * "Files[0].FileType", for a single-entry list.
     */
    private void buildParams(Map<String, String> params, FileModels fileModel, ImMsgLogModel item,
            String title) {
        // 创建文件信息对象
        params.put(title + "[0].FileType", fileModel.getFiletype());
        params.put(title + "[0].FileKey", fileModel.getFilekey() == null ? "" : fileModel.getFilekey());
        params.put(title + "[0].FilePath", fileModel.getFilepath());
        params.put(title + "[0].AliasFileName", getFileName(fileModel));
        params.put(title + "[0].ThumbnailFilePath", fileModel.getThumbnailfilepath());
        params.put(title + "[0].ExtensionName", fileModel.getExtensionname());
        params.put(title + "[0].Md5", fileModel.getMd5());
        params.put(title + "[0].FileLength", TextUtils.isEmpty(fileModel.getFilelength())
                || fileModel.getFilelength().equals("0") ? FileManager
                .getFileByte(item.getImFileModel().locaPath) + ""
                : fileModel.getFilelength());
        params.put(title + "[0].Description", fileModel.getDescription() == null ? ""
                : fileModel.getDescription());
        params.put(title + "[0].ImageWidth", fileModel.getImagewidth() == null ? "0"
                : fileModel.getImagewidth());
        params.put(title + "[0].ImageHeight", fileModel.getImageheight() == null ? "0"
                : fileModel.getImageheight());
        if ("5".equals(fileModel.getFiletype())) {
            params.put(title + "[0].VVLength", fileModel.getVideolength() == null ? "0"
                    : fileModel.getVideolength());
        } else if ("2".equals(fileModel.getFiletype())) {
            params.put(title + "[0].VVLength", item.getImFileModel().getVVLength() + "");
        } else {
            params.put(title + "[0].VVLength", "0");
        }
        ImFileModel imFileModel = item.getImFileModel();
        imFileModel.setFileKey(fileModel.getFilekey());
        imFileModel.setFilePath(fileModel.getFilepath());
        imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
    }

    /**
     * itemList must be at least as long as fileModelList, since entry i of each is read together.
     * Two records with title "Files" give keys "Files[0].FileType", "Files[1].FileType" and so on.
     */
    private void
            buildParams(Map<String, String> params, List<FileModels> fileModelList, List<ImMsgLogModel> itemList, String title) {
        for (int i = 0; i < fileModelList.size(); i++) {
            ImMsgLogModel item = itemList.get(i);
            FileModels fileModel = fileModelList.get(i);
            // 创建文件信息对象
            params.put(title + "[" + i + "].FileType", fileModel.getFiletype());
            params.put(title + "[" + i + "].FileKey",
                    fileModel.getFilekey() == null ? "" : fileModel.getFilekey());
            params.put(title + "[" + i + "].FilePath", fileModel.getFilepath());
            params.put(title + "[" + i + "].AliasFileName", getFileName(fileModel));
            params.put(title + "[" + i + "].ThumbnailFilePath", fileModel.getThumbnailfilepath());
            params.put(title + "[" + i + "].ExtensionName", fileModel.getExtensionname());
            params.put(title + "[" + i + "].Md5", fileModel.getMd5());
            // The nested condition uses the local file size when the server length is empty or
            // "0", just as the single-record forms do.
            params.put(title + "[" + i + "].FileLength", TextUtils.isEmpty(fileModel.getFilelength())
                    ? FileManager.getFileByte(item.getImFileModel().locaPath) + ""
                    : fileModel.getFilelength().equals("0")  ?
                            FileManager.getFileByte(item.getImFileModel().locaPath) + "" : fileModel.getFilelength());
            params.put(title + "[" + i + "].Description",
                    fileModel.getDescription() == null ? "" : fileModel.getDescription());
            params.put(title + "[" + i + "].ImageWidth",
                    fileModel.getImagewidth() == null ? "0" : fileModel.getImagewidth());
            params.put(title + "[" + i + "].ImageHeight",
                    fileModel.getImageheight() == null ? "0" : fileModel.getImageheight());
            // VVLength comes from the record's getVideolength for type "5", from the item's
            // getVVLength for voice "2", and is "0" for all other types.
            if ("5".equals(fileModel.getFiletype())) {
                params.put(title + "[" + i + "].VVLength",
                        fileModel.getVideolength() == null ? "0" : fileModel.getVideolength());
            } else if ("2".equals(fileModel.getFiletype())) {
                params.put(title + "[" + i + "].VVLength", item.getImFileModel().getVVLength() + "");
            } else {
                params.put(title + "[" + i + "].VVLength", "0");
            }
            // Writing back happens inside the loop, so each item in itemList is updated with the
            // server key, path and thumbnail of its matching record.
            ImFileModel imFileModel = item.getImFileModel();
            imFileModel.setFileKey(fileModel.getFilekey());
            imFileModel.setFilePath(fileModel.getFilepath());
            imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
        }
    }

    /**
     * Uses the alias first, then the description, and last the current time in milliseconds plus
     * the extension. Example: an empty alias and description "a.doc" give "a.doc". sendMessage
     * sets an alias for types 1 to 4, so the fallbacks only matter for other server types.
     */
    private String getFileName(FileModels fileModel) {
        String alisName = "";
        if (TextUtils.isEmpty(fileModel.getAliasfilename())) {
            if (TextUtils.isEmpty(fileModel.getDescription())) {// 如果它俩都为空，我直接取当前时间。
                alisName = System.currentTimeMillis() + fileModel.getExtensionname();
            } else {
                alisName = fileModel.getDescription();
            }
        } else {
            alisName = fileModel.getAliasfilename();
        }
        return alisName;
    }

    /**
     * Only the first item's file type picks the builder, so a mixed batch is sent through the
     * builder for its first item. From sendMessage the list is never empty, because this is called
     * only when its size equals a nonzero pending count.
     */
    public void http_send_msg(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        if (itemList.size() > 0) {
            ImMsgLogModel item = itemList.get(0);
            // Each mode maps to its own request code: chat 612, tag comment 614, tag customer 627
            // and customer tag comment 630. The handler's switch matches the same codes.
            if (type == type_chat) {// 如果是聊天类消息
                if (item.getImFileModel().getFileType().equals("2")) {
                    http_send_voice_msg(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("1")) {
                    http_send_pic_msg(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("3")
                        || item.getImFileModel().getFileType().equals("4")) {
                    http_send_fujian_msg(fileModelList, itemList);
                }
            } else if (type == type_tag_pinglun) {// 标签的评论
                if (item.getImFileModel().getFileType().equals("2")) {
                    http_create_sale_pinglun(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("1")) {
                    http_create_sale_pinglun_pic(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("3")
                        || item.getImFileModel().getFileType().equals("4")) {
                    http_create_sale_pinglun_fujian(fileModelList, itemList);
                }
            } else if (type == type_tag_customer) {
                if (item.getImFileModel().getFileType().equals("2")) {
                    http_create_customer_sale_msg(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("1")) {
                    http_create_customer_pic_msg(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("3")
                        || item.getImFileModel().getFileType().equals("4")) {
                    http_create_customer_fujian_msg(fileModelList, itemList);
                }
            } else if (type == type_customer_tag_pinglun) {
                if (item.getImFileModel().getFileType().equals("2")) {
                    http_create_customer_sale_pinglun(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("1")) {
                    http_create_customer_sale_pinglun_pic(fileModelList, itemList);
                } else if (item.getImFileModel().getFileType().equals("3")
                        || item.getImFileModel().getFileType().equals("4")) {
                    http_create_customer_sale_pinglun_fujian(fileModelList, itemList);
                }
            }
        }
    }

    /**
     * The voice, picture and attachment builders for each mode build identical parameters. File
     * type only decides which one is called.
     */
    private void http_send_voice_msg(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The text fields are sent empty because only file entries make up these messages.
        params.put("model", "");
        // Chat messages name their target with "ContactId" and put the files under the "Files"
        // prefix.
        params.put("ContactId", contactId);
        params.put("Detail", "");
        buildParams(params, fileModelList, itemList, "Files");
        AsyncHttpTask.execute(httpHandler, params, 612);
    }

    private void http_send_pic_msg(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("ContactId", contactId);
        params.put("Detail", "");
        buildParams(params, fileModelList, itemList, "Files");
        AsyncHttpTask.execute(httpHandler, params, 612);
    }

    private void http_send_fujian_msg(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("ContactId", contactId);
        params.put("Detail", "");
        buildParams(params, fileModelList, itemList, "Files");
        AsyncHttpTask.execute(httpHandler, params, 612);
    }

    /**
     * 创建评论,语音
     */
    public void http_create_sale_pinglun(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        // Comment requests name their target with "Id" and put the files under the "AttachFiles"
        // prefix.
        params.put("Id", contactId);
        params.put("Content", "");
        buildParams(params, fileModelList, itemList, "AttachFiles");
        AsyncHttpTask.execute(httpHandler, params, 614);
    }

    /**
     * 创建评论,图片
     */
    public void http_create_sale_pinglun_pic(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Id", contactId);
        params.put("Content", "");
        buildParams(params, fileModelList, itemList, "AttachFiles");
        AsyncHttpTask.execute(httpHandler, params, 614);
    }

    /**
     * 创建评论,附件
     */
    public void http_create_sale_pinglun_fujian(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Id", contactId);
        params.put("Content", "");
        buildParams(params, fileModelList, itemList, "AttachFiles");
        AsyncHttpTask.execute(httpHandler, params, 614);
    }

    /**
     * 发客户语音消息
     */
    public void http_create_customer_sale_msg(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        // Customer messages send the same id value under the key "ClientId".
        params.put("ClientId", contactId);
        params.put("Detail", "");
        buildParams(params, fileModelList, itemList, "Files");
        AsyncHttpTask.execute(httpHandler, params, 627);
    }

    public void http_create_customer_pic_msg(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("ClientId", contactId);
        params.put("Detail", "");
        buildParams(params, fileModelList, itemList, "Files");
        AsyncHttpTask.execute(httpHandler, params, 627);
    }

    public void http_create_customer_fujian_msg(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("ClientId", contactId);
        params.put("Detail", "");
        buildParams(params, fileModelList, itemList, "Files");
        AsyncHttpTask.execute(httpHandler, params, 627);
    }

    /**
     * 创建评论,语音
     */
    public void http_create_customer_sale_pinglun(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Id", contactId);
        params.put("Content", "");
        buildParams(params, fileModelList, itemList, "AttachFiles");
        // Customer tag comments match the tag comment parameters and differ only in request code
        // 630.
        AsyncHttpTask.execute(httpHandler, params, 630);
    }

    /**
     * 创建评论,图片
     */
    public void http_create_customer_sale_pinglun_pic(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Id", contactId);
        params.put("Content", "");
        buildParams(params, fileModelList, itemList, "AttachFiles");
        AsyncHttpTask.execute(httpHandler, params, 630);
    }

    /**
     * 创建评论,附件
     */
    public void http_create_customer_sale_pinglun_fujian(List<FileModels> fileModelList, List<ImMsgLogModel> itemList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Id", contactId);
        params.put("Content", "");
        buildParams(params, fileModelList, itemList, "AttachFiles");
        AsyncHttpTask.execute(httpHandler, params, 630);
    }

    /**
     * Every request made by this manager reports through this one handler, so its switch must
     * cover each code that the builders send.
     */
    private void initHattphandler() {
        httpHandler = new HttpHandler(mContext) {

            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = super.getResult(msg);
                    String error = super.getError(msg);
                    // A reply counts as a success only when the error text is exactly "" and a
                    // result is present. Anything else goes to the failure branch.
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            case 300:
                            case 305:
                            case 327:
                            case 328:
                                // For these codes msg.obj must be the ImMsgLogModel that was sent,
                                // because it is cast and passed to the listener.
                                ImMsgLogModel item = (ImMsgLogModel) msg.obj;
                                if (lis != null)
                                    lis.onCallBack(item, "", true);
                                break;
                            case 612:
                                // For batch sends the dialog is hidden on success, then the list
                                // reloads and scrolls to the top so the new message shows.
                                hideLoadingDlg();
                                mListView.startRefresh();
                                mListView.setSelection(0);
                                break;
                            case 614:
                                hideLoadingDlg();
                                // Comment results do not touch this manager's list. They send a
                                // local broadcast whose action string a refresh receiver elsewhere
                                // must match exactly.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.contact.CrmContactSaleInfoActivty.refresh"));
                                break;
                            case 627:
                                hideLoadingDlg();
                                mListView.startRefresh();
                                mListView.setSelection(0);
                                break;
                            case 630:
                                hideLoadingDlg();
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerSaleInfoActivty.refresh"));
                                break;
                            default:
                                break;
                        }
                    } else {
                        // On failure, the loading dialog is hidden and only the listed codes
                        // notify the listener.
                        hideLoadingDlg();
                        switch (msg.arg1) {
                            case 300:
                            case 304:
                            case 305:
                            case 327:
                            case 328:
                            case 612:
                            case 614:
                            case 627:
                            case 630:
                                // Failure reporting casts msg.obj to ImMsgLogModel for every
                                // listed code, batch codes included.
                                ImMsgLogModel item = (ImMsgLogModel) msg.obj;
                                if (lis != null)
                                    lis.onCallBack(item, "", false);
                                break;
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    // Any exception in reply handling, including a failed cast, is only logged, so
                    // the reply is otherwise ignored.
                    L.d(e.getMessage());
                }

            }
        };
    }

    /**
     * 显示加载框
     */
    public void showLoadingDlg(String remark) {
        // Any dialog already showing is dismissed first, so repeated calls leave only the newest
        // dialog on screen.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new LoadingDialog(mContext, R.style.oa_MyDialogStyleTop, "" + remark);
        dlg.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoadingDlg() {
        // The dialog reference is kept after dismissal, and calling this again just dismisses the
        // same dialog once more.
        if (dlg != null) {
            dlg.dismiss();
        }
    }

}
