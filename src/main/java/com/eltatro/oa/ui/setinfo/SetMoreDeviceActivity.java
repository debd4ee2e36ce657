/*
 * Lists the account's login devices and lets each one be removed. init builds the adapter over the
 * deviceName list and then requests the list with action 461. The handler parses that reply into a
 * LoginDeviceRecordModel, and initData fills the current-device header and refills the list. The
 * adapter reports item taps through clickItem, which sends a delete (action 462) with that
 * record's id. A successful delete triggers a fresh 461 request rather than removing the row
 * locally.
 */
package com.eltatro.oa.ui.setinfo;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.setinfo.adapter.SetMoreDeviceAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.set.LoginDeviceRecordItemModel;
import com.eltatro.oa.util.doman.set.LoginDeviceRecordModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多设备登录界面
 *
 */
public class SetMoreDeviceActivity extends BaseActivity implements View.OnClickListener, SetMoreDeviceAdapter.onClickItemView
{

    //多设备登录列表
    private ListView listview;


    //列表适配器
    private SetMoreDeviceAdapter adapter;

    //当前登录设备所在布局
    private LinearLayout set_layout_moredevice_nowdevice;

    //当前登录设备
    private TextView set_tv_moredevice_nowdevice_name;

    //设备名称
    private List<LoginDeviceRecordItemModel> deviceName = new ArrayList<LoginDeviceRecordItemModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity_moredevice_main);
        // init uses listview and the header views that findViewById assigns, so these calls keep
        // this order.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById()
    {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("多设备登录");

        listview = (ListView) findViewById(R.id.set_listview_moredevice);

        set_layout_moredevice_nowdevice = (LinearLayout) findViewById(R.id.set_layout_moredevice_nowdevice);

        set_tv_moredevice_nowdevice_name = (TextView) findViewById(R.id.set_tv_moredevice_nowdevice_name);

        // Stays hidden until initData receives a current device with a non-empty name.
        set_layout_moredevice_nowdevice.setVisibility(View.GONE);
    }

    @Override
    protected void setListener()
    {
        btn_back.setOnClickListener(this);

    }

    @Override
    protected void init()
    {
        // The adapter is given the deviceName list itself; initData keeps that same list object
        // and refills it in place before notifying, instead of replacing the reference.
        adapter = new SetMoreDeviceAdapter(SetMoreDeviceActivity.this, deviceName);

        //设置列表item点击响应
        adapter.setClickItemView(this);

        //设置适配器
        listview.setAdapter(adapter);

        // The first fetch starts only after the adapter is set, so the reply has an adapter to
        // notify.
        getMoreDevices();
    }

    @Override
    protected void clickBar(View v)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //返回按钮
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(SetMoreDeviceActivity.this);
                break;
        }
    }

    /**
     * Deletes by record id turned into a string; for example, id 17 is sent as "17".
     */
    @Override
    public void clickItem(int whichItem, View view, LoginDeviceRecordItemModel model)
    {
        //删除当前item所代表的设备登录记录
        delOneDevices(model.getId() + "");
    }

    /**
     * 获取设备列表
     */
    public void getMoreDevices()
    {
        // Starts from an empty params map; 461 is the code the handler's switch on msg.arg1 treats
        // as the device-list reply.
        params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 461);
    }

    /**
     * 删除当前item所代表的设备登录记录
     *
     * @param deviceid
     */
    public void delOneDevices(String deviceid)
    {
        params = new HashMap<String, String>();
        // deleteId is the only parameter sent; the 462 reply is answered by reloading the whole
        // list.
        params.put("deleteId", deviceid);
        AsyncHttpTask.execute(httpHandler, params, 462);

    }

    /**
     * 初始化多设备登录列表数据
     */
    protected void initData(LoginDeviceRecordModel model)
    {
        LoginDeviceRecordItemModel topModel = model.getCurrentDevice();

        // A null current device and one with an empty name both hide the header.
        if (topModel != null && !TextUtils.isEmpty(topModel.getDeviceName()))
        {
            //设置显示顶部布局
            set_layout_moredevice_nowdevice.setVisibility(View.VISIBLE);

            //显示当前设备登录名称
            set_tv_moredevice_nowdevice_name.setText(topModel.getDeviceName());
        } else
        {
            //设置隐藏顶部布局
            set_layout_moredevice_nowdevice.setVisibility(View.GONE);
        }

        List<LoginDeviceRecordItemModel> listItem = model.getDeviceList();

        // The old rows are cleared before the server list is copied in, so an empty server list
        // leaves the list empty.
        deviceName.clear();

        deviceName.addAll(listItem);

        //刷新适配器
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回网络请求结果主要包括获取设备列表,删除设备登录记录
     */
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
                // Success needs an error of exactly "" and a non-null json; otherwise only the
                // loading dialogs are hidden and the list stays as it was.
                if ("".equals(error) && json != null)
                {
                    hideNoBgLoadingDlg();

                    switch (whichAction)
                    {
                        //获取多设备登录列表
                        case 461:
                            LoginDeviceRecordModel model = GsonUtil.getGson().fromJson(json, LoginDeviceRecordModel.class);
                            initData(model);
                            break;
                        //删除当前item所代表的设备登录记录
                        case 462:
                            // The list is fetched again rather than edited locally, so the rows
                            // shown after a delete come from the server.
                            getMoreDevices();
                            break;

                        default:
                            break;
                    }
                } else
                {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                }
            } catch (Exception e)
            {
                // Parse and display errors are printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    };
}
