/*
 * Shows one picture full-screen with pan and zoom, taken from a local file or downloaded first,
 * and for a photo just taken or picked it writes a full and a small copy before returning
 * RESULT_OK. onCreate looks up the views, wires the listeners and calls init, which reads the
 * intent extras and hands msgType to dealImgByMsgType to choose the source. showImgToImgView
 * either decodes a bounded bitmap into the gesture view or loads a thumbnail through the image
 * loader, and downLoadImgByUrl fetches the full file to toPath and calls success to show it. The
 * imgMap bitmap is shared and released before each new decode and on exit, and onDestroy stops any
 * running download.
 */
package com.eltatro.oa.ui.doc.showpic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.ui.imgutil.GestureImageView;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.DownloadSuccessUtil;
import com.eltatro.oa.util.common.DarkGreenDialog;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ProgressDlg;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

public class showPicItemActivity extends BaseActivity implements
        View.OnClickListener {
    //图片处理
    private File imgFile;
    //返回
    private ImageView btnBack = null;
    //平移缩放控件
    private GestureImageView chat_img_show = null;
    //确定按钮
    private Button btnRight = null;
    //图片路径
    private String imgUrl = "", msgType = "", fileKey = "", fileDir = "",
            toPath = "", smalimgUrl = "";

    //大图
    private Bitmap imgMap;
    //处理图片
    PictureCompressHelper picHelper = new PictureCompressHelper(720, 1280);
    /**
     * Bounds the small copy to 100x150, while picHelper bounds the displayed and saved picture to
     * 720x1280.
     */
    PictureCompressHelper smallPicHelper = new PictureCompressHelper(100, 150);

    /**
     * Null until downLoadImgByUrl starts a download; stopDownload uses it to cancel.
     */
    private DownloadThread yun;

    private DownloadModel downloadModel;

    private RelativeLayout chat_show_img_titlebar;
    private DarkGreenDialog gDialog;
    private ImageView chat_img_init;
    private ProgressDlg plg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApp.getApp().closeActivity(showPicItemActivity.class.getName());
        SysApp.getApp().addActivity(this);
        setContentView(R.layout.chat_show_image);
        // Must run before setListener and init, which use the views assigned here.
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnRight = (Button) findViewById(R.id.btn_right);
        chat_show_img_titlebar = (RelativeLayout) findViewById(R.id.action_bar2);
        chat_img_show = (GestureImageView) findViewById(R.id.chat_img_show);
        chat_img_init = (ImageView) findViewById(R.id.chat_img_init);

    }

    @Override
    protected void setListener() {
        btnRight.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        chat_img_show.setOnClickListener(this);
        chat_img_show.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOperDialog();
                // Returning false leaves the long press unconsumed, so a click follows on release;
                // onClick has no case for this view's id and does nothing with it.
                return false;
            }
        });

    }

    public void showOperDialog() {
        // Only the first button has a label; it saves when the SD card state check passes and
        // shows an SD card error otherwise, and the second button just dismisses.
        gDialog = new DarkGreenDialog(this, R.style.MyDialogStyleTop,
                "保存到相册", "", "", "") {

            @Override
            public void doBtn1Click() {
                dismiss();
                if (SDCardUtil.checkSDCardState()) {
                    saveBitMap();
                } else {
                    SDCardUtil.showSDCardError(getApplicationContext());
                }
            }

            @Override
            public void doBtn2Click() {
                dismiss();
            }
        };
        gDialog.show();
    }

    @Override
    protected void init() {
        // 获取上个页面传过来的参数
        Intent intent = getIntent();
        msgType = intent.getStringExtra("msgType");
        fileDir = intent.getStringExtra("fileDir");
        imgUrl = intent.getStringExtra("imgUrl");
        fileKey = intent.getStringExtra("fileKey");
        smalimgUrl = intent.getStringExtra("smallUrl");
        downloadModel = (DownloadModel) intent.getSerializableExtra("DownloadModel");

        // Only camera and gallery picks get the confirm button; every other source hides the title
        // bar.
        if ("cho_pic_camera".equals(msgType) || "cho_pic_photo".equals(msgType)) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText("确认");
        } else {
            chat_show_img_titlebar.setVisibility(View.GONE);
        }
        // Must be set before dealImgByMsgType, whose thumbnail path ("0") calls displayImage on
        // it.
        imageLoader = SysApp.getApp().getImageLoader();
        dealImgByMsgType(msgType);
    }

    /**
     * 按钮点击处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The bitmap is released before finishing; the back key in onKeyDown does the
                // same.
                recylcBitMap();
                finish();
                break;
            case R.id.btn_right:
                // compressPic finishes the activity itself, with RESULT_OK on success or
                // RESULT_CANCELED through showError.
                compressPic();
                break;
        }

    }

    private void stopDownload() {
        if (yun != null) {
            // A thread whose isDownStop is already true is not stopped again.
            if (!yun.isDownStop) {
                yun.stopDownload();
            }
        }
    }


    /**
     * 处理图片
     * <p/>
     * msgType 图片来源
     */
    public void dealImgByMsgType(String msgType) {
        if ("cho_pic_camera".equals(msgType) || "cho_pic_photo".equals(msgType)) {// 拍照或者相册选择的图片
            imgFile = new File(fileDir);
            String smallImgDir =  "file:///" + fileDir;
            showImgToImgView("0", smallImgDir);
        } else if("doc_photo".equals(msgType)){
            // This local variable shadows the field, so the imgFile field is not set on the
            // document path.
            File imgFile = new File(HttpConstants.SDCARD + downloadModel.getFilepath());
            if (imgFile.exists()) {
                showImgToImgView("1", HttpConstants.SDCARD + downloadModel.getFilepath());
                // The list refresh broadcast is sent only when saveDownloadSuccess returns true.
                boolean b = DownloadSuccessUtil.saveDownloadSuccess(downloadModel);
                if(b){
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
                }
            } else {
                // Not yet on the card: shows the model's small image, then downloads the model URL
                // to its file path under HttpConstants.SDCARD.
                showImgToImgView("0", downloadModel.getSmallimageruri());
                toPath = downloadModel.getFilepath();
                imgUrl = downloadModel.getUrl();
                if (!"".equals(imgUrl) && imgUrl != null) {
                    downLoadImgByUrl();
                }
            }
        }else {
            // Appending "" turns a null fileDir into the text "null", so the File constructor
            // never gets null.
            imgFile = new File(fileDir + "");
            L.d("图片查看》》" + imgFile.exists() + "路径》》" + fileDir);

            if (imgFile.exists()) {
                showImgToImgView("1", fileDir);
            } else {
                if ("userInfo".equals(msgType)) {
                    if (!imgFile.exists()) {
                        // Shows a server-side thumbnail first, e.g. imgUrl "u" becomes
                        // "u?imageMogr/thumbnail/300x300".
                        showImgToImgView(
                                "0",
                                imgUrl + "?imageMogr/thumbnail/"
                                        + "300x300");
                        // User-info pictures are saved under /oa/headimg/ by fileKey; other
                        // pictures go under SAVE_PHOTO_FILE_DOWN.
                        toPath = "/oa/headimg/" + fileKey;

                        if (!"".equals(imgUrl) && imgUrl != null) {
                            downLoadImgByUrl();
                        }
                    }
                } else {
                    if (!imgFile.exists()) {
                        showImgToImgView(
                                "0",
                                imgUrl + "?imageMogr/thumbnail/"
                                        + "300x300");
                        toPath = HttpConstants.SAVE_PHOTO_FILE_DOWN + fileKey;

                        if (!"".equals(imgUrl) && imgUrl != null) {
                            downLoadImgByUrl();
                        }
                    }
                }
            }
        }
    }

    /**
     * 把图片文件显示在图片控件上
     * <p/>
     * type 图片类型 picPath 图片路径
     */
    public void showImgToImgView(String type, String picPath) {
        try {
            // Releasing first means only one decoded bitmap is held at a time.
            recylcBitMap();
            if ("1".equals(type)) {// 直接从文件获取大图
                // When the decode returns null the views are left as they were.
                imgMap = picHelper.compressPic(picPath);
                if (imgMap != null) {
                    chat_img_show.setVisibility(View.VISIBLE);
                    chat_img_show.setImageBitmap(imgMap);
                    chat_img_init.setVisibility(View.GONE);
                }
            } else {
                //先显示小图，等大图加载后再显示
                chat_img_init.setVisibility(View.VISIBLE);
                chat_img_init.setImageBitmap(imgMap);
                chat_img_show.setVisibility(View.GONE);
                // The thumbnail loads asynchronously into chat_img_init; the gesture view stays
                // hidden until a later "1" call.
                imageLoader.displayImage(picPath, chat_img_init, options);
            }
        } catch (OutOfMemoryError e) {
            showError();
        }
    }

    /**
     * 保存图片到系统目录
     **/
    public void saveBitMap() {
        try {
            // Inserts the current imgMap into the system gallery with the current time in
            // milliseconds as its title; any exception shows the failure message instead.
            MediaStore.Images.Media.insertImage(getContentResolver(), imgMap, new Date().getTime() + "", "");
            showShortMessage("图片已成功保存到相册!");
        } catch (Exception e) {
            showShortMessage("保存失败，请稍后重试");
        }
    }

    /**
     * 通过图片路径，下载图片到sdcard
     */
    public void downLoadImgByUrl() {
        showLoadingDlg("正在连接...");
        if (!SDCardUtil.checkSDCardState()) {
            hideLoadingDlg();
        } else {
            // A download is attempted only when imgUrl is an http or https URL; any other text
            // just hides the loading dialog.
            if (imgUrl == null || imgUrl.contains("http://") || imgUrl.contains("https://")) {
                // A file already at the target path skips the download and goes straight to
                // success.
                if (new File(HttpConstants.SDCARD + toPath).exists()) {
                    hideLoadingDlg();
                    success();
                } else {
                    yun = new DownloadThread(getApplicationContext(), SysApp
                            .getApp().getUpdModel());
                    // Progress goes to the loading dialog's remark text; success closes the dialog
                    // and redisplays, failure only closes it so the thumbnail stays.
                    yun.download("1035", imgUrl, toPath, new DownLoadThreadCallBack() {

                        @Override
                        public void onLoading(long totalSize, long curSize) {
                            // Percentage of bytes received, e.g. 512 of 2048 gives 25.0, formatted
                            // as "25.00"; ".00" drops the leading zero, so 0.5 shows as ".50".
                            double download = curSize * 1.0 / totalSize * 100;// 百分比
                            DecimalFormat df = new DecimalFormat(".00");
                            dlg.setRemarkText("下载中" + df.format(download) + "%");
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            closeDialog();
                            success();
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            super.onFail(errorMsg);
                            closeDialog();
                        }
                    });
                }

            } else {
                hideLoadingDlg();
            }
        }

    }

    private void success() {
        // Recycled but not nulled; the recylcBitMap call inside showImgToImgView then skips it
        // because isRecycled is true.
        if (imgMap != null && !imgMap.isRecycled()) {
            imgMap.recycle();
        }
        if ("doc_photo".equals(msgType)) {
            showImgToImgView("1", HttpConstants.SDCARD + downloadModel.getFilepath());
            DownloadSuccessUtil.saveDownloadSuccess(downloadModel);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
        } else {
            // With no local path from the intent, the downloaded file under HttpConstants.SDCARD +
            // toPath is shown.
            if (TextUtils.isEmpty(fileDir)) {
                fileDir = HttpConstants.SDCARD + toPath;
            }

            File file = new File(toPath);
            if (file.exists()) {
                showShortMessage("存在");
            }

            // Decodes the full picture into the gesture view, replacing the thumbnail.
            showImgToImgView("1", fileDir);
        }
    }

    /**
     * 处理图片
     */
    public void compressPic() {
        File toFile, toFileSmall;
        String photoFile = "";

        try {
            plg = new ProgressDlg(this, "正在处理，请稍候...");
            plg.show();
            // imgFile is set in dealImgByMsgType for camera and gallery sources, the only ones
            // that show the confirm button.
            photoFile = imgFile.getName();

            toFile = new File(Constants.sdCard + "/zht/image/" + photoFile);
            toFileSmall = new File(Constants.sdCard + "/zht/image/"
                    + photoFile + "_small");

            // A camera photo is moved into /zht/image/ under its own name and passed to picHelper;
            // a gallery picture stays where it is.
            if (!"cho_pic_photo".equals(msgType)) {
                //拍照，先重命名
                imgFile.renameTo(toFile);
                picHelper.compressPic(toFile);
            }

            // The small copy is built from toFile (from the picked file for a gallery picture),
            // bounded to 100x150, and RESULT_OK is set only after both steps succeed.
            smallPicHelper.compressPic("cho_pic_photo".equals(msgType) ? imgFile : toFile, toFileSmall);
            closeDialog();
            setResult(RESULT_OK);
            finish();
        } catch (OutOfMemoryError e) {
            showError();
            L.d("处理图片失败OutOfMemoryError：" + e.getMessage());
        } catch (Exception e) {
            showError();
            L.d("处理图片失败Exception：" + e.getMessage());
        }
    }

    /**
     * Shared failure exit: closes the loading dialog, tells the user, and finishes with
     * RESULT_CANCELED.
     */
    public void showError() {
        closeDialog();
        showShortMessage("图片处理失败，本次操作未完成，请稍后重试");
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 释放图片
     **/
    public void recylcBitMap() {
        L.d("关闭图片查看，释放内存");
        // Releases the app's image loader along with the bitmap; gc is requested only when a
        // bitmap was actually recycled.
        SysApp.getApp().recyleImageLoader();
        if (imgMap != null && !imgMap.isRecycled()) {
            imgMap.recycle();
            imgMap = null;
            L.d("关闭图片查看，调用System.gc()");
            System.gc();
        }
    }

    /**
     * 关闭加载对话框
     **/
    public void closeDialog() {
        // Only the loading dialog is dismissed here; the ProgressDlg opened in compressPic is a
        // separate object.
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        //下载图片取消
        stopDownload();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returns true for every key code, so no key reaches the default handling; back also
            // releases the bitmap, finishes and plays the exit animation.
            case KeyEvent.KEYCODE_BACK:// 拦截返回按钮的事件
                recylcBitMap();
                this.finish();
                AnimationUtil.scaleLogin(this);
                break;
        }
        return true;
    }

}
