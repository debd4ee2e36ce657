/*
 * Shows the phones one user has reported and lets the user choose which are the usual ones. init
 * reads the "titleName" and "userid" extras, shows a loading dialog and sends request 1139. The
 * handler builds a new adapter over the returned device list. Tapping the right bar sends the
 * adapter's checked devices as request 1140. Success shows a message and closes the screen after
 * 100 ms. A failure with one certain code shows the server's error text as a toast.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceShebeiDetailAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.attendance.UtdUserDeviceDetailModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDeviceInfoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 考勤机--设备--详情
 * 
 */
public class DBAttendanceOtherSetShebeiDetailActivity extends BaseDBAttendanceActivity implements View.OnClickListener,AttendanceShebeiDetailAdapter.onDeviceItemClicklistener
{
    public HttpHandler httpHandler;
    
    public ListView shebei_username_list;// 列表控件
    
    public AttendanceShebeiDetailAdapter adapter;
    
    public String userid;
    
    public String titleName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_other_set_shebei_detail);
        // The handler is created before init, because init sends request 1139 through it at once.
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() 
    {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right bar is visible here, and clickBar treats a tap on it as saving the selection.
        initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_true);
        shebei_username_list = (ListView) findViewById(R.id.shebei_username_list);
    }

    @Override
    protected void setListener() 
    {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init()
    {
        titleName=getIntent().getStringExtra("titleName");
        userid=getIntent().getStringExtra("userid");
        // String joining turns a missing "titleName" extra into the text "null" before the fixed
        // suffix.
        title_name.setText(titleName+"\u7684\u624b\u673a");
        showLoadingDlg("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        http_get_dervice_list();
        
    }

    @Override
    protected void clickBar(View view) 
    {
        if (view.getId() == R.id.layout_right2) 
        {
            // Until the device list arrives the adapter is null, so null is passed and
            // http_set_dervice only shows its prompt.
            http_set_dervice(adapter != null ? adapter.getCheckList() : null);
        }
    }

    @Override
    public void onClick(View view) 
    {
        switch (view.getId()) 
        {
        case R.id.btn_back:
            finish();
            AnimationUtil.LeftIn(this);
            break;
        }
    }
    
    /**
     * 获取成员设备信息
     */
    private void http_get_dervice_list()
    {
        params = new HashMap<String, String>();
        params.put("userId",userid);
        params.put("getUserDeviceDetail", "");
        AsyncHttpTask.execute(httpHandler, params, 1139);
    }
    
    
    /**
     * 设置成员常用手机
     */
    private void http_set_dervice(List<UtdUserDeviceInfoModel> model)
    {
        // A null or empty selection shows a prompt and sends no request.
        if(model==null||model.size()==0)
        {
            showShortMessage("\u8bf7\u5148\u9009\u62e9\u5e38\u7528\u624b\u673a");
            return;
        }
        params = new HashMap<String, String>();
        params.put("userId",userid);
        for(int i=0;i<model.size();i++)
        {
            // Each device gets an indexed key. For example, ids 7 and 9 become deviceIds[0]="7"
            // and deviceIds[1]="9", so the HashMap keeps both entries separate.
            params.put("deviceIds["+i+"]",""+model.get(i).getDeviceId());
        }
        
        params.put("setUserDeviceChecked", "");
        AsyncHttpTask.execute(httpHandler, params, 1140);
    }
    
    protected void initHttpHandler() 
    {
        httpHandler = new HttpHandler(this) {
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);// 根据httphandler类里Bundle的结果赋值进行解析
                    String error = getError(msg);
                    if (!"".equals(error) || result == null) {
                        hideLoadingDlg();
                        // For request 1140, only this one response code shows the server's error
                        // text as a toast. Other failures just hide the loading dialog.
                        if(msg.arg1==1140)
                        {
                            if("UTD_Device_Already_Binded_To_Ohter_User".equals(getCode(msg)))
                            {
                                Toast.makeText(DBAttendanceOtherSetShebeiDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                            }
                        }
                        return;
                    }
                    switch (msg.arg1) {
                        case 1139://获取成员手机信息
                            hideLoadingDlg();
                            UtdUserDeviceDetailModel cModel=GsonUtil.getUtdUserDeviceDetailModel(result);
                            List<UtdUserDeviceInfoModel> list=cModel.getDeviceInfos();
                            // An empty list shows the warning text, but an adapter is still built
                            // over the empty list below.
                            if(list.size()==0)
                            {
                                // 没数据时显示无数据的View
                                showWarn(0, "\u8be5\u7528\u6237\u672a\u6253\u5361\uff0c\u65e0\u624b\u673a\u4e0a\u62a5");
                            }else
                            {
                                hideWarn();
                            }
                            // Each load puts in a new adapter, so clickBar reads the checked items
                            // from the latest list.
                            adapter = new AttendanceShebeiDetailAdapter(DBAttendanceOtherSetShebeiDetailActivity.this,list);
                            adapter.setDeviceClick(DBAttendanceOtherSetShebeiDetailActivity.this);
                            shebei_username_list.setAdapter(adapter);
                            break;
                        case 1140://设置常用手机
                            showShortMessage("\u624b\u673a\u8bbe\u7f6e\u6210\u529f");
                            // new Handler() binds to the looper of the thread running this
                            // callback, and the screen closes 100 ms after the success message is
                            // shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishAndAnimation();
                                }
                            }, 100);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void onDeviceItemClick(UtdUserDeviceInfoModel model) 
    {
    }
    
}
