/*
 * Shows the settings home screen, a pull-to-refresh list whose only content is an inflated header
 * holding the setting rows and the exit button. onCreate calls findViewById, setListener and init
 * in that order, because the listeners and the hotline text use views that findViewById looks up
 * first. Row taps go through onClick by view id to other screens, a call-confirm dialog or a
 * version check. The hotline comes from the stored user model, with a fixed fallback number, and
 * the call dialog reads that displayed text back. A reply with action 125 replaces the user model
 * and re-runs init to redraw the hotline.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.login.ExitFromSettings;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.HashMap;

/**
 * 设置主页
 *
 */
public class SetMainActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Inflated header holding the setting rows and the exit button; the row fields below are found
     * inside it rather than in the activity's content view.
     */
    private View setChildView;


    /**
     * Serves only as a scrolling container for the header; its adapter is set to null.
     */
    private PullToRefreshListView set_list_view;


    private LinearLayout setting_layout_account;


    private LinearLayout setting_layout_usesetting;


    private LinearLayout setting_layout_remindsetting;


    private LinearLayout setting_layout_customerphone;


    /**
     * Its text is also what callPhone dials, so it must always hold the number to call.
     */
    private TextView setting_tv_phonenumber;


    private LinearLayout setting_layout_about;


    private LinearLayout setting_layout_checkversion;


    private LinearLayout setting_layout_cleandata;


    private TextView setting_tv_cleandata_size;


    private Button setting_btn_exit;

    /**
     * Built in findViewById with this activity and asked to check for a new version when that row
     * is tapped.
     */
    private AutoUpdate autoUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApp.getApp().addActivity(this);
        setContentView(R.layout.oa_main_view_set);
        // setListener and init dereference fields that findViewById assigns, so changing this
        // order would throw NullPointerException.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById()
    {
        autoUpdate = new AutoUpdate(this);
        set_list_view = (PullToRefreshListView) findViewById(R.id.set_list_view);
        // Inflated with a null parent so it can be handed to addHeaderView; the root's XML layout
        // params are therefore not resolved against a parent here.
        setChildView = getLayoutInflater().inflate(R.layout.oa_main_view_set_new_layout, null);


        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("设置");
        btn_back = (ImageView) findViewById(R.id.btn_back);

        // Added before setAdapter below; with a null adapter this header is the list's only row.
        set_list_view.addHeaderView(setChildView);


        set_list_view.setAdapter(null);


        setting_layout_account = (LinearLayout) setChildView.findViewById(R.id.setting_layout_account);
        setting_layout_usesetting = (LinearLayout) setChildView.findViewById(R.id.setting_layout_usesetting);
        setting_layout_remindsetting = (LinearLayout) setChildView.findViewById(R.id.setting_layout_remindsetting);
        setting_layout_customerphone = (LinearLayout) setChildView.findViewById(R.id.setting_layout_customerphone);
        setting_tv_phonenumber = (TextView) setChildView.findViewById(R.id.setting_tv_phonenumber);
        setting_layout_about = (LinearLayout) setChildView.findViewById(R.id.setting_layout_about);
        setting_layout_checkversion = (LinearLayout) setChildView.findViewById(R.id.setting_layout_checkversion);
        setting_layout_cleandata = (LinearLayout) setChildView.findViewById(R.id.setting_layout_cleandata);
        setting_tv_cleandata_size = (TextView) setChildView.findViewById(R.id.setting_tv_cleandata_size);
        setting_btn_exit = (Button) setChildView.findViewById(R.id.setting_btn_exit);
    }

    @Override
    protected void setListener()
    {

        // A pull gesture calls getMoreInfo, which closes the refresh state right away.
        set_list_view.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getMoreInfo();
            }
        });
        btn_back.setOnClickListener(this);

        // All rows share this activity as their click listener, and onClick tells them apart by
        // view id.
        setting_layout_account.setOnClickListener(this);

        setting_layout_usesetting.setOnClickListener(this);

        setting_layout_remindsetting.setOnClickListener(this);


        setting_layout_customerphone.setOnClickListener(this);


        setting_layout_about.setOnClickListener(this);


        setting_layout_checkversion.setOnClickListener(this);


        setting_layout_cleandata.setOnClickListener(this);


        setting_btn_exit.setOnClickListener(this);

    }

    @Override
    protected void init()
    {
        //获取基本信息
        userModel = getUserModel();

        // Falls back to the fixed number when there is no user model or its hotline is null or
        // empty; for example, a hotline of "" shows 4000000000.
        setting_tv_phonenumber.setText((userModel != null && !TextUtils.isEmpty(userModel.getHotLine())) ? userModel.getHotLine() : "4000000000");
    }

    @Override
    public void onClick(View view)
    {
        // A single Intent is built per click, and only the cases that start an activity give it a
        // target class.
        Intent intent = new Intent();
        switch (view.getId())
        {
            case R.id.btn_back:
                // Closes this screen with the LeftIn transition; the forward cases below use
                // rightIn instead.
                finish();
                AnimationUtil.LeftIn(SetMainActivity.this);
                break;

            //进入帐号安全页面
            case R.id.setting_layout_account:
                intent.setClass(getApplicationContext(), SetAccountSafeActivity.class);

                startActivity(intent);
                AnimationUtil.rightIn(SetMainActivity.this);
                break;

            //进入使用设置页面
            case R.id.setting_layout_usesetting:
                intent.setClass(getApplicationContext(), SetUseSetActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(SetMainActivity.this);
                break;

            //进入提醒设置页面
            case R.id.setting_layout_remindsetting:
                intent.setClass(getApplicationContext(), SetRemindSetActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(SetMainActivity.this);
                break;

            //拨打客服电话
            case R.id.setting_layout_customerphone:
                // Uses the number shown on screen, which already includes the fallback number.
                callPhone(setting_tv_phonenumber.getText().toString());
                break;


            //进入关于我们
            case R.id.setting_layout_about:
                intent.setClass(getApplicationContext(), AboutOurActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(SetMainActivity.this);
                break;


            //版本更新
            case R.id.setting_layout_checkversion:
                // The whole check happens inside AutoUpdate; this click does not wait for any
                // result.
                autoUpdate.checkVersionToUpdate();
                break;

            //安全退出
            case R.id.setting_btn_exit:
                // Opens the exit screen with no extras; this screen itself is not finished here.
                intent.setClass(getApplicationContext(), ExitFromSettings.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 拨打电话（先弹出确认框）
     *
     * @param mobilePh
     */
    private void callPhone(String mobilePh)
    {
        // A null or empty number does nothing at all: no dialog and no message.
        if (!TextUtils.isEmpty(mobilePh))
        {
            try
            {
                // The prompt embeds the number, so 4000000000 gives 确定要拨打热线4000000000么？; the first
                // button confirms and the second only closes the dialog.
                ChooseRemindDialog dlg = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", "确定要拨打热线" + mobilePh + "么？", "确认", "取消")
                {

                    @Override
                    public void doBtn1Click()
                    {
                        dismiss();
                        // ACTION_CALL dials at once and needs the CALL_PHONE permission and a phone
                        // app; without either a toast is shown instead of placing the call.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobilePh));
                        try
                        {
                            startActivity(intent);
                        } catch (Exception e)
                        {
                            T.show(SetMainActivity.this, "您的设备无法使用通话功能", 0);
                        }
                    }

                    @Override
                    public void doBtn2Click()
                    {
                        dismiss();
                    }
                };
                dlg.show();
            } catch (Exception e)
            {
                // The outer catch covers failures while building or showing the dialog, and shows
                // the same message as a failed call.
                T.show(this, "您的设备无法使用通话功能", 0);

            }
        }
    }

    /**
     * ListView 刷新 的回调函数
     */
    public void getMoreInfo()
    {
        // Ends the pull-refresh immediately and replaces the shared params map with an empty one.
        set_list_view.onRefreshComplete();
        params = new HashMap<String, String>();
    }


    public HttpHandler httpHandler = new HttpHandler(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                String json = getResult(msg);
                String error = getError(msg);
                int whichAction = msg.arg1;
                // The error must be exactly ""; a null error counts as failure and goes to the
                // else branch, which closes both loading dialogs and the refresh.
                if ("".equals(error) && json != null)
                {
                    hideNoBgLoadingDlg();

                    switch (whichAction)
                    {
                        // An action-125 reply holds a serialized user model; a parsed model
                        // replaces userModel, is saved, and init redraws the hotline from it.
                        case 125:
                            set_list_view.onRefreshComplete();
                            LoginComModel model = new Gson().fromJson(json, LoginComModel.class);
                            // Gson returns null for empty JSON input, so a blank body leaves the
                            // current model untouched.
                            if (model != null)
                            {
                                userModel = model;
                                saveUserModel(model);
                                init();
                            }
                            break;
                        default:
                            break;
                    }
                } else
                {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    set_list_view.onRefreshComplete();
                }
            } catch (Exception e)
            {
                // Any exception, such as a JsonSyntaxException from Gson on malformed JSON, is
                // only printed.
                e.printStackTrace();
            }
        }
    };

    /**
     * Title-bar handler; only layout_right2 is handled, and it opens the same exit screen as
     * setting_btn_exit.
     */
    @Override
    protected void clickBar(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_right2:
                Intent exitIntent = new Intent();
                exitIntent.setClass(getApplicationContext(), ExitFromSettings.class);
                startActivity(exitIntent);
                break;
        }
    }
}
