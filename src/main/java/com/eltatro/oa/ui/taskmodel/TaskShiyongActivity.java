/*
 * Screen offering a trial, with a button that sends the trial request, a button that closes, and a
 * link that opens the fee description in WebViewActivity. applyTrial shows a loading dialog and
 * posts the request through AsyncHttpTask. Its handler hides the dialog, then on success records
 * the trial in shared preferences and moves to TaskEditModelActivity. The logged-in user model
 * loaded in initView supplies the fee page URL.
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.webview.WebViewActivity;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;

import java.util.HashMap;

/**
 * 使用试用
 *
 */
public class TaskShiyongActivity extends Activity implements View.OnClickListener {
    private LinearLayout shiyong_zifeishuoming;
    private Button task_bt_shiyong;
    private Button task_bt_shiyong_close;
    private LoadingDialog dlg;
    /**
     * Set in initView before any click can arrive, so onClick can read the site URLs from it.
     */
    private LoginComModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_task_shiyong);
        initView();
    }

    public void initView() {
        task_bt_shiyong=(Button) findViewById(R.id.task_bt_shiyong);
        task_bt_shiyong_close=(Button) findViewById(R.id.task_bt_shiyong_close);
        shiyong_zifeishuoming=(LinearLayout) findViewById(R.id.shiyong_zifeishuoming);
        model=getUserModel();
        task_bt_shiyong.setOnClickListener(this);
        task_bt_shiyong_close.setOnClickListener(this);
        shiyong_zifeishuoming.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_bt_shiyong://使用试用
                // The request always sends an empty string as the applyTrial value.
                applyTrial("");
                break;

            case R.id.task_bt_shiyong_close://关闭
                finish();
                break;

            case R.id.shiyong_zifeishuoming://资费说明
                Intent feeIntent = new Intent();
                feeIntent.putExtra("title", " 资费说明");
                // The page address is the official site joined directly to the fee path, with no
                // separator added.
                feeIntent.putExtra("url", model.getOfficalSite()+model.getFeeSite());
                feeIntent.setClass(this, WebViewActivity.class);
                startActivity(feeIntent);
                break;

            default:
                break;
        }


    }

    /**
     * Sends deptAddList under the key applyTrial. The response is handled by the handler passed to
     * AsyncHttpTask along with request code 381.
     */
    public void applyTrial(String deptAddList) {

        showLoadingDlg("领取中");
        HashMap<String, String> objMap = new HashMap<String, String>();
        objMap.put("applyTrial", deptAddList);
        AsyncHttpTask.execute(new HttpHandler() {
            @Override
            public void handleMessage(Message msg) {
                String result = getResult(msg);
                String err = getError(msg);
                // The dialog is hidden before either branch runs, so it closes on both success and
                // failure.
                hideLoadingDlg();
                // Success needs an empty error string and a non-null result; anything else shows
                // the failure message.
                if ("".equals(err) && result != null) {
                    // Only responses whose arg1 is 381, the code this request was sent with, go
                    // further. A successful response with another arg1 does nothing visible.
                    if (msg.arg1 == 381) {
                        showShortMessage("成功领取");
                        SharedPreferences mySharedPreferences= getSharedPreferences("task.shiyong",
                                Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("taskKey", "ok");
                        // commit writes synchronously, so the flag is stored before the next
                        // screen starts.
                        editor.commit();
                        Intent intent = new Intent(TaskShiyongActivity.this, TaskEditModelActivity.class);
                        startActivity(intent);
                        finish();
                      	// The transition animation is applied after finish, on the activity being
                      	// closed.
                      	AnimationUtil.lowerIn(TaskShiyongActivity.this);

                    }

                }else{
                    showShortMessage("领取失败");
                }
            }
        }, objMap, 381);

    }

    public void showLoadingDlg(String message) {
        // Dismisses a dialog that is still showing before the reference is replaced, so the
        // earlier one is not left on screen with no way to close it.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }

        dlg = new LoadingDialog(this, R.style.oa_MyDialogStyleTop, message + "");
        dlg.show();
    }

    public void hideLoadingDlg() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }
    public void showShortMessage(String str) {
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.color.oa_popup_bg);
        tv.setPadding(30, 20, 20, 30);
        tv.setTextColor(getResources().getColor(R.color.oa_white));
        tv.setTextSize(17);
        tv.setText(Html.fromHtml(str));
        toast.setView(tv);
        toast.setDuration(10000);
        toast.show();
    }
    public LoginComModel getUserModel() {
        SysApp app = SysApp.getApp();
        return app.getUserModel(this);
    }



}
