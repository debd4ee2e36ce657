/*
 * Shows one document's icon, size and download state, and lets the user download, cancel, retry or
 * open it. init reads the file details from the launching Intent, builds the local path, registers
 * a local broadcast receiver and runs startRunnable on a background executor to look up any stored
 * download record. The handler then turns that record's status into button text and progress. The
 * button's label doubles as the state: onBtnClick picks its action by matching the label text, and
 * setDownStatus, the receiver and the cancel branch all rewrite it. Progress broadcasts for the
 * same fileKey update the same views until onDestroy unregisters the receiver.
 */
package com.eltatro.oa.ui.doc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.receiver.NetReceiver;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.DownloadUtil;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.io.File;

/**
 * @(#)[DocClickShowActivity| 点击文档弹出显示信息界面]
 */

public class DocClickShowActivity extends BaseDocActivity implements View.OnClickListener {

    // =========================控件定义 Start=======================
    private ImageView iv_icon;
    private ProgressBar pg_downprogress;
    private TextView tv_info;
    private Button btn_op;

    /**
     * The four button labels are also the state keys compared in onBtnClick, so changing one
     * string changes both the display and which branch runs.
     */
    private String btn_info_down = "下载";
    private String btn_info_downcancel = "取消下载";
    private String btn_info_downagain = "重新下载";
    private String btn_info_downopen = "打开文件";

    // =========================控件定义 End=======================

    // ==========================通用字段 Start====================
    private String fileName;
    private String extensionName;
    private String filesize;
    private String dirName;
    private String dirId;
    private String fileleng;
    private String fileKey;
    private String path;
    private String dirPath;
    private DocFileModel docModel;
    private DownloadModel downModel;
    /**
     * Set from the Intent's "type" extra in init; it selects the path rule, the lookup in
     * startRunnable and the source labels in addDownloadModel.
     */
    public int type = TYPE_LINE;
    // ==========================通用字段 End====================

    // =========================文档下载 Start======================
    /** 类型 ，0一般类型，1流程 */
    public static final int TYPE_LINE = 0;
    public static final int TYPE_FLOW = 1;


    private String flowProcessId;
    // =========================文档下载 End========================

    // ===============接受service广播等字段 Start===============
    private DocClickReceiver docReceiver; // 广播接受
    /**
     * Latest bytes done, total bytes and speed from a progress broadcast; compInfo turns them into
     * currProgress and currSpeed.
     */
    private long current;
    private long allSize;
    private long speed;

    private int currProgress;
    private String currSpeed;

    // ==============接受service广播等字段 End =================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_click_show);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = ((ImageView) this.findViewById(R.id.btn_back));
        title_name = ((TextView) this.findViewById(R.id.title_name));
        client_search_li_but = (LinearLayout) this.findViewById(R.id.client_search_li_but);
        client_search_li_but.setVisibility(View.INVISIBLE);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        pg_downprogress = (ProgressBar) findViewById(R.id.pg_downprogress);
        // Progress is shown as a whole percentage, matching the 0 to 100 value that compInfo
        // produces.
        pg_downprogress.setMax(100);
        tv_info = (TextView) findViewById(R.id.tv_info);
        btn_op = (Button) findViewById(R.id.btn_op);
    }

    @Override
    protected void setListener() {
        btn_op.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        Intent intent = this.getIntent();
        // type must be set here, before startRunnable is started below, because the runnable
        // branches on it.
        type = intent.getIntExtra("type", TYPE_LINE);
        extensionName = intent.getStringExtra("ExtensionName");
        fileName = intent.getStringExtra("filename");
        fileKey = intent.getStringExtra("filekey");
        fileleng = intent.getStringExtra("fileSize");
        dirId = intent.getStringExtra("dirId");
        dirName = intent.getStringExtra("dirName");
        dirPath = intent.getStringExtra("dirpath");
        docModel = (DocFileModel) intent.getSerializableExtra("DocFileModel");

        btn_op.setVisibility(View.GONE);
        // Long.valueOf throws on a missing or non-numeric "fileSize" extra; the raw extra is then
        // shown as it is.
        try {
            filesize = FileUtils.formatFileSize(Long.valueOf(fileleng));
        } catch (NumberFormatException e) {
            filesize = fileleng == null ? "" : fileleng;
        }

        // 流程的字段
        flowProcessId = intent.getStringExtra("flowProcessId");
        String resutPath = intent.getStringExtra("path");

        // The loading dialog stays up until the handler receives message 1, which the runnable
        // sends after its lookup even when no record is found.
        showNoBgLoadingDlg();
        SysApp.getApp().getSignalThread().execute(startRunnable);

        title_name.setText(fileName == null ? "" : fileName);
        iv_icon.setImageResource(FileTypeIcon.getIconId(extensionName));

        // 注册广播
        initBroadcast();
        // path is relative: onBtnClick prefixes it with HttpConstants.SDCARD when opening, and
        // addDownloadModel hands it to the download manager as the target.
        switch (type) {
            case TYPE_LINE:
                // 本地文件路径
                path = File.separator + "xtyunpan" + File.separator + entId + File.separator + dirId + File.separator
                        + docModel.getId().getId() + File.separator + docModel.getName();
                break;
            case TYPE_FLOW:
                // 一般是流程的
                path = resutPath;

                break;
            default:
                break;
        }
    }

    private void initBroadcast() {
        docReceiver = new DocClickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 添加广播 action
        intentFilter.addAction("com.eltatro.downloads.progress.updata.fromservice");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same
        // in-process manager arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(docReceiver, intentFilter);
    }

    // 线程
    Runnable startRunnable = new Runnable() {

        @Override
        public void run() {
            // 判断本地是否有文件存在
            switch (type) {
                case TYPE_LINE:
                    downModel = AppStore.getDownloadModel(userModel.getEntUserId(), userModel.getEntId(), fileKey);
                    break;
                case TYPE_FLOW:
                    downModel = AppStore.getDownloadModel(userModel.getEntUserId(), userModel.getEntId(), fileKey,
                            flowProcessId);
                    break;
                default:
                    break;
            }
            // Tells the handler to hide the loading dialog and render downModel, which may still
            // be null.
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideNoBgLoadingDlg();
                    // A record without a file key counts as no record: the user sees the plain
                    // download label and the formatted size.
                    if (downModel != null && !TextUtils.isEmpty(downModel.getFilekey())) {
                        int status = downModel.getStatus();
                        setDownStatus(status);
                    } else {
                        btn_op.setText(btn_info_down);
                        pg_downprogress.setVisibility(View.GONE);
                        tv_info.setText(filesize);
                    }
                    // The button was hidden in init, so it appears only once the stored state is
                    // known.
                    btn_op.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Integer percentage of current over allSize. A zero total is overwritten with 1 to avoid
     * dividing by zero, and the result is capped at 100. For example, 512 of 2048 bytes gives
     * 51200 / 2048 = 25.
     */
    public void compInfo() {
        currSpeed = DownloadUtil.formatSpeed(speed);
        if (allSize == 0) {
            allSize = 1;
        }
        // current is multiplied by 100 before dividing so that integer division keeps the
        // percentage; dividing first would give 0 until the download completes.
        currProgress = (int) (current * 100 / allSize);
        if (currProgress > 100) {
            currProgress = 100;
        }

    }

    /**
     * description：点击 设置下载按钮的显示字样
     */
    private void setDownStatus(int status) {
        // Maps a stored status code to the UI: 100 shows the bar with cancel, 200 a waiting line
        // with cancel, 300 the size with retry, 400 a failure line with retry, and 600 the
        // offline-ready line with open. Other codes leave the views unchanged.
        switch (status) {
            case 100:
                // The numbers for status 100 come from fields that only a broadcast sets, so if
                // none has arrived yet they are zero and the bar shows 0%.
                compInfo();
                pg_downprogress.setVisibility(View.VISIBLE);
                pg_downprogress.setProgress(currProgress);
                tv_info.setText(Html.fromHtml("<font color='#666666'>" + filesize + "      <font>" + "<font color='#E6A345'>"
                        + currSpeed + "--" + currProgress + "%<font>"));
                btn_op.setText(btn_info_downcancel);
                break;
            case 200:
                pg_downprogress.setVisibility(View.GONE);
                tv_info.setText(Html.fromHtml("<font color='#3D993D'>正在等待下载<font>"));// 3D993D
                btn_op.setText(btn_info_downcancel);
                break;
            case 400:
                pg_downprogress.setVisibility(View.GONE);
                tv_info.setText(Html.fromHtml("失败"));
                btn_op.setText(btn_info_downagain);
                break;
            case 300:
                btn_op.setText(btn_info_downagain);
                pg_downprogress.setVisibility(View.GONE);
                tv_info.setText(filesize);
                break;
            case 600:
                pg_downprogress.setVisibility(View.GONE);
                tv_info.setText(Html.fromHtml("<font color='#3D993D'>已下载到手机  可离线打开<font>"));// 3D993D
                btn_op.setText(btn_info_downopen);
                break;
            default:
                break;
        }

    }

    /**
     * 展开按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // 展开点击事件
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(DocClickShowActivity.this);
                break;
            case R.id.btn_op:// 下载按钮 取消下载 打开按钮
                onBtnClick();
                break;
        }
    }

    /**
     * description：按钮点击事件
     */
    private void onBtnClick() {
        // The current label selects the action; a label matching none of the four strings does
        // nothing.
        String trim = btn_op.getText().toString().trim();
        if (btn_info_down.equals(trim)) {
            // 点击下载 按钮
            // Shown as waiting once the task is added, not when the network dialog is dismissed.
            startDownLoadFile();
        } else if (btn_info_downagain.equals(trim)) {
            // 重新下载
            boolean isSuccess = DownLoadManager.getInstance().updataDownLoadModelStatus(this, fileKey, 200);
            // updataDownLoadModelStatus reports whether the existing task could be set back to
            // 200. When it could not, a fresh task is added through the network checks instead.
            if (!isSuccess) {
                startDownLoadFile();
            } else {
                setDownStatus(200);
            }
        } else if (btn_info_downcancel.equals(trim)) {
            // 取消下载的
            DownLoadManager.getInstance().deleteDownLoadModel(this, fileKey);
            // Cancel deletes the task by fileKey and resets the views to the plain download state,
            // the same as when no record exists.
            btn_op.setText(btn_info_down);
            pg_downprogress.setVisibility(View.GONE);
            tv_info.setText(filesize);
        } else if (btn_info_downopen.equals(trim)) {
            // 打开文件
            try {
                String filePath;
                // downModel is loaded only once, in startRunnable, so a file downloaded while this
                // screen is open has no record here and its location is rebuilt from path.
                if (downModel == null) {// 新的文件
                    // 文件路径 + 文件名称
                    filePath = HttpConstants.SDCARD + path;
                } else {
                    filePath = HttpConstants.SDCARD + downModel.getFilepath();
                }
                // File type 1 opens in the picture viewer and every other type goes through
                // startFileActivity; an exception from either ends in the no-matching-app message.
                switch (docModel.getFileType()) {
                    case 1: {// 图片的 可以查看的
                        showPicture(filePath);
                    }
                        break;
                    default: {
                        startFileActivity(filePath);
                    }
                        break;
                }
            } catch (Exception e) {
                showShortMessage("没有找到 匹配的打开方式");
            }
        }

    }

    /**
     * description：添加下载任务，区分流程文件和普通文件，然后显示等待下载
     */
    private void addDownloadModel(int downtype) {
        // 添加到 数据库中
        if (type == TYPE_FLOW) {
            // Flow files are filed under flowProcessId with the flow-file label, and ordinary
            // files under "0" with the formal label.
            DownLoadManager.getInstance().addDocFileModel(flowProcessId, "流程文件", path, dirId, dirName, downtype,
                    docModel);
        } else {
            DownLoadManager.getInstance().addDocFileModel("0", "正式", path, dirId, dirName, downtype, docModel);
        }
        // The UI switches to the waiting state straight away, without waiting for a broadcast.
        setDownStatus(200);
    }

    private void startDownLoadFile() {
        // 下载 wifi 直接下载，其他网络提醒
        switch (NetReceiver.CURRNETTYPE) {
            case 0:
                addDownloadModel(1);
                Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
                break;
            case 1:// 移动 或者 电信
            case 3:
                // 当前是运营商网络 是否下载？
                ChooseRemindDialog twogDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", "当前是运营商网络？",
                        "确定", "取消") {

                    // Only the confirm button adds the task; the other button just closes the
                    // dialog.
                    @Override
                    public void doBtn1Click() {
                        addDownloadModel(2);
                        Toast.makeText(DocClickShowActivity.this, "正在下载", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                twogDialog.show();
                break;
            case 2:// 无网络 是否直接添加下载
                ChooseRemindDialog noDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", "当前无网络，要添加到下载列表么？",
                        "确定", "取消") {

                    @Override
                    public void doBtn1Click() {
                        // Queued with downtype 1, the same as a direct download.
                        addDownloadModel(1);
                        Toast.makeText(DocClickShowActivity.this, "已添加，当有wifi的时候自定下载", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                noDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 广播接受service的 开始广播 停止广播
     * 点击文档显示的 广播接受者
     */
    class DocClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收广播传递的下载进度信息
            String action = intent.getAction();
            if ("com.eltatro.downloads.progress.updata.fromservice".equals(action)) {
                // 统一的过滤方法 他不是我这个文件键值 我直接过
                String resultfilekey = intent.getStringExtra("filekey");
                // Broadcasts for other files are ignored; with an empty fileKey, every broadcast
                // is ignored.
                if (!TextUtils.isEmpty(fileKey) && fileKey.equals(resultfilekey)) {
                    // This local type shadows the activity's type field. A missing "successorfail"
                    // extra is treated as 4, the connecting state.
                    int type = intent.getIntExtra("successorfail", 4);
                    switch (type) {
                        case 1:// 下载成功
                            // Success and failure show the same text and label as setDownStatus
                            // does for 600 and 400; the failure case leaves the progress bar as it
                            // was.
                            pg_downprogress.setVisibility(View.GONE);
                            tv_info.setText(Html.fromHtml("<font color='#3D993D'>已下载到手机  可离线打开<font>"));// 3D993D
                            btn_op.setText(btn_info_downopen);
                            break;
                        case 2:// 下载 失败
                            tv_info.setText(Html.fromHtml("失败"));
                            btn_op.setText(btn_info_downagain);
                            break;
                        case 3:// 正在下载 更新进度条
                            // Each progress broadcast replaces current, allSize and speed, so
                            // compInfo works from the latest values; missing extras default to 0,
                            // which gives 0%.
                            current = intent.getLongExtra("current", 0l);
                            allSize = intent.getLongExtra("count", 0l);
                            speed = intent.getLongExtra("speed", 0l);// 下载速度
                            compInfo();
                            pg_downprogress.setVisibility(View.VISIBLE);
                            pg_downprogress.setProgress(currProgress);
                            tv_info.setText(Html.fromHtml(filesize + "     <font color='#E6A345'>" + currSpeed + "--"
                                    + currProgress + "%<font>"));
                            btn_op.setText(btn_info_downcancel);
                            break;
                        case 4:// 开始下载 建立连接
                            // Reset to 0 so the bar does not show the previous run's percentage
                            // while connecting.
                            pg_downprogress.setProgress(0);
                            pg_downprogress.setVisibility(View.VISIBLE);
                            tv_info.setText(Html.fromHtml("正在建立连接"));
                            btn_op.setText(btn_info_downcancel);
                            break;

                        default:
                            break;
                    }
                }
            }

        }
    }

    // 取消广播接受者的注册

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // docReceiver is set only in initBroadcast, so it is null only if init never reached it,
        // and then there is nothing to unregister.
        if (docReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(docReceiver);
        }
    }

}
