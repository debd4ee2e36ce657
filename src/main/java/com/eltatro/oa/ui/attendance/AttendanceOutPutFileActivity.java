/*
 * Screen for exporting an attendance sheet. downExcelFromServer downloads a file from a server URL
 * to "/oa/export/" under the SD card, showing the percentage in the loading dialog. On success it
 * shows the saved path, relabels the button and opens the file. On failure it closes the dialog
 * and shows the error message.
 */
package com.eltatro.oa.ui.attendance;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

import java.text.DecimalFormat;

/**
 * 描述：导出考勤表格
 */
public class AttendanceOutPutFileActivity extends BaseAttendanceActivity implements View.OnClickListener {

    private Button btn_output_or_open;
    private LinearLayout lly_output_info;
    private TextView tv_file_path;

    /**
     * Set before the download starts and read later in onSuccess. It holds the path relative to
     * the SD card root.
     */
    private String toPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_output_file_activity);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("导出考勤");
        lly_output_info = (LinearLayout) findViewById(R.id.lly_output_info);
        tv_file_path = (TextView) findViewById(R.id.tv_file_path);
        btn_output_or_open = (Button) findViewById(R.id.btn_output_or_open);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }

    /**
     * download file from service to local SDCARD
     *
     */
    public void downExcelFromServer(String fileUrl) {

        // Takes the text after the last "/", so ".../x/report.xls" gives "report.xls". With no
        // "/", lastIndexOf returns -1 and the whole URL is used. A null URL throws.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        toPath = "/oa/export/" + fileName;
        showLoadingDlg("正在连接...");
        YunFileHelper yun = new YunFileHelper(getApplicationContext(), SysApp.getApp().getUpdModel());
        yun.download("S001", fileUrl, toPath, new YunFileCallBack() {

            @Override
            public void onLoading(long total, long current) {
                // For example, 512 of 2048 bytes gives 25.0, which the ".00" pattern shows as
                // "25.00". Below 1 the pattern drops the leading zero, so 0.5 shows as ".50". If
                // total is 0, the double division gives a value that is not finite instead of
                // throwing.
                double percent = current * 1.0 / total * 100;
                DecimalFormat df = new DecimalFormat(".00");
                setLoadingText("导出中" + df.format(percent) + "%");
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                hideLoadingDlg();
                lly_output_info.setVisibility(View.VISIBLE);
                // The label shows the path with the prefix "SDCard", while the file is opened
                // through the real prefix Constants.sdCard.
                tv_file_path.setText(Html.fromHtml("SDCard" + toPath));
                btn_output_or_open.setText("点击打开");
                startFileActivity(Constants.sdCard + toPath);
            }

            @Override
            public void onFail(String msg) {
                // The dialog is hidden before the message so the failure text is not covered by
                // the loading dialog.
                super.onFail(msg);
                hideLoadingDlg();
                showShortMessage(msg);
            }
        });
    }
}
