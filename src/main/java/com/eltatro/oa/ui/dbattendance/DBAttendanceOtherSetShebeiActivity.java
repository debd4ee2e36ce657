/*
 * Lists members and their devices, sorted by a pinyin sort key, with a side letter bar to jump
 * through the list. onCreate builds the handler before init sends request 1138. The handler copies
 * the result into dealDateList and gives setListViewRunnable to the app's signal thread.
 * setListView works out sort letters and sorts the list on that thread, then goes back to the UI
 * thread to fill the side bar and the adapter.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.adapter.DeviceUserComparator;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceShebeiAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDeviceForListListModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDeviceForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 考勤机--设备
 * 
 */
public class DBAttendanceOtherSetShebeiActivity extends BaseDBAttendanceActivity implements View.OnClickListener 
{
    public HttpHandler httpHandler;
    
    public ListView shebei_username_list;// 列表控件
    
    public AttendanceShebeiAdapter adapter;
    
    private SideBar sideBar;
    
    private CharacterParser characterParser;
    
    private DeviceUserComparator pinyinComparator;
    
    /**
     * Shared between the handler, which clears and refills it on each response, and setListView,
     * which sorts it on the signal thread and then hands it to the adapter.
     */
    List<UtdUserDeviceForListModel> dealDateList = new ArrayList<UtdUserDeviceForListModel>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_other_set_shebei);
        // The handler must exist before init sends its request, because AsyncHttpTask gets the
        // httpHandler field when it is called.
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
        title_name.setText("\u6210\u5458\u624b\u673a\u8bbe\u7f6e");
        shebei_username_list = (ListView) findViewById(R.id.shebei_username_list);
        adapter = new AttendanceShebeiAdapter(this);
        shebei_username_list.setAdapter(adapter);
        
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
    }

    @Override
    protected void setListener() 
    {
        btn_back.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                try{
                    // Jumps to the first row whose section matches the touched letter. A position
                    // of -1 means no row starts with that letter, so the list is left where it is.
                    // Exceptions, such as from an empty letter string, are ignored.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1)
                    {
                        shebei_username_list.setSelection(position);
                    }
                }catch(Exception e){
                    
                }
            }
        });
    }

    @Override
    protected void init()
    {
        // The loading dialog shown here is hidden in the handler, whether the request fails or
        // request 1138 succeeds.
        showLoadingDlg("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        http_get_dervice_list();
        // characterParser and pinyinComparator are set after the request is sent. They are used
        // only in setListView, which runs from the response.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new DeviceUserComparator();
    }

    @Override
    protected void clickBar(View view) 
    {
        // A tap on the right bar layout closes the screen, without the back animation.
        if (view.getId() == R.id.layout_right2) 
        {
            finish();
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
        AsyncHttpTask.execute(httpHandler, params, 1138);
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
                        return;
                    }
                    switch (msg.arg1) {
                        case 1138:
                            hideLoadingDlg();
                            UtdUserDeviceForListListModel cModel1 = GsonUtil.getUtdUserDeviceForListListModel(result);
                            List<UtdUserDeviceForListModel> listDevices=cModel1.getUtdUserDeviceForListModelList();
                            // An empty result shows the no-data warning and a non-empty one hides
                            // it. Either way the list is then replaced and processed.
                            if (listDevices.size() == 0) {
                                // 没数据时显示无数据的View
                                showWarn(0, getString(R.string.http_nodata));
                            } else {
                                hideWarn();
                            }
                            dealDateList.clear();
                            dealDateList.addAll(listDevices);
                            // The sort key work and the sort run on the signal thread, so the UI
                            // thread is not blocked.
                            SysApp.getApp().getSignalThread().execute(setListViewRunnable);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    Runnable setListViewRunnable = new Runnable()
    {

        @Override
        public void run() 
        {
            setListView();
        }
    };

    public void setListView() 
    {
        // Each user's sort letters are set from the name. "" + getName() turns a null name into
        // the text "null" instead of throwing.
        for (int i = 0; i < dealDateList.size(); i++) {
            // 汉字转换成拼音
            UserModel uModel = dealDateList.get(i).getUser();
            String pinyin = characterParser.getSortKey("" + uModel.getName());
            uModel.setSortLetters(pinyin);
        }
        final List<UserModel> SourceDateList = new ArrayList<UserModel>();
        // With no entries nothing is posted, so the side bar and the adapter keep what they showed
        // before.
        if (dealDateList != null && dealDateList.size() >= 1) 
        {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(dealDateList, pinyinComparator);
            for (int i = 0; i < dealDateList.size(); i++) 
            {
                // SourceDateList is built after the sort, so the side bar gets users in sorted
                // order.
                SourceDateList.add(dealDateList.get(i).getUser());
            }
            // The side bar and adapter updates touch views, so they must run on the UI thread and
            // not on the signal thread.
            runOnUiThread(new Runnable(){
                @Override
                public void run() 
                {
                    sideBar.initRightTxt(SourceDateList);
                    adapter.notifyDataSetChanged(dealDateList);
                }
            });
        }
        
    }

}
