/*
 * Shows the attendance records of one department for one chosen date. On start it asks for the
 * department list (request 559), and the handler turns each DeptModel into a PopupDepartBean for
 * the popup picker. It then makes the first department the current one and calls updateViews,
 * which sets the department title and asks for that department's attendance (request 556). Picking
 * another department in the popup, or another date in the TimeDialog, sends request 556 again
 * using the shared departId and selectTime fields. Both requests go through the one httpHandler,
 * which tells the answers apart by msg.arg1.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceMainDeptShowAdapter;
import com.eltatro.oa.ui.kaoqin.zidingyi.PopupListWindow;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyTypeModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceDeptModel;
import com.eltatro.oa.util.doman.kaoqin.PopupDepartBean;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考勤机按部门查看--主的
 */
public class DBAttendanceMainShowDeptActivity extends BaseDBAttendanceActivity implements View.OnClickListener, PublicClickByTypeListener {
    
    private PopupListWindow popupListWindow;    //弹窗选择器
    
    /**
     * Starts empty, so attendance requests send an empty attendanceDate until the user picks a
     * date in the TimeDialog.
     */
    private String selectTime = "";    //选择的时间
    private List<DeptModel> DeptList;   //部门列表
    private AttendanceMainDeptShowAdapter adapter;    //部门列表
    private List<PopupDepartBean> mListData = new ArrayList<PopupDepartBean>();   //部门列表
    /**
     * Starts as "0". It is replaced by the first department in the list response, or by the
     * department the user picks in the popup.
     */
    public String departId = "0", departName;    //部门ID
    private TextView tv_attendance_time;    // 时间
    private TextView tv_title_shangban;    // 上班时间
    private TextView tv_title_xiaban;    // 下班时间
    private TextView tv_title_dept;    // 部门名称
    
    private View layout_choose_attendance_time;    //选择时间
    private View layout_data;    //数据布局
    private View layout_title_choosedept;    //标题部分
    
    private ListView listView1;
    private List<String> showList = new ArrayList<String>();
    
    private String bcId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_dept_showdata);
        findViewById();
        setListener();
        init();
    }
    
    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right bar action is hidden, so clickBar never gets a tap from it on this screen.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        
        layout_choose_attendance_time = findViewById(R.id.layout_choose_attendance_time);
        tv_attendance_time = (TextView) findViewById(R.id.tv_attendance_time);
        layout_data = findViewById(R.id.layout_data);
        listView1 = (ListView) findViewById(R.id.listView1);
        tv_title_xiaban = (TextView) findViewById(R.id.tv_title_xiaban);
        tv_title_shangban = (TextView) findViewById(R.id.tv_title_shangban);
        tv_title_dept = (TextView) findViewById(R.id.tv_title_dept);
        
        layout_title_choosedept = findViewById(R.id.layout_title_choosedept);
    }
    
    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_title_choosedept.setOnClickListener(this);
        layout_choose_attendance_time.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        // A missing or empty "title" extra makes the title fall back to the built-in default text.
        bcId = getIntent().getStringExtra("id");
        String title=getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title_name.setText("\u67e5\u770b\u8003\u52e4");
        }else{
            title_name.setText(title);
        }        
        // The response to this request fills mListData and starts the first attendance request for
        // the first department.
        http_get_dept_list();
        // 部门弹窗
        popupListWindow = new PopupListWindow(this, new PopupListWindow.PopupListWindowListener() {
            @Override
            public void onListItemClick(String id, String name) {
                departName = name;
                departId = id;
                updateViews(id, selectTime);
            }
            
            public void onDismiss() {
            };
        }, mListData);
                
        // The adapter starts with an empty list, so the screen shows no rows until data is set.
        adapter = new AttendanceMainDeptShowAdapter(this, new ArrayList<UtdUserDailyTypeModel>());
        listView1.setAdapter(adapter);
        adapter.setPublicClickByTypeListener(this);
    }
    
    /**
     * 右侧导航栏点击事件
     * @param view
     */
    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {}
    }
    
    /**
     * 各个控件的点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_choose_attendance_time:// 选择考勤时间
                // The dialog opens on the current selectTime. Confirming stores the time, shows
                // the formatted day and weekday, and asks for the current departId again. This
                // path does not call updateViews, so the department title stays as it is.
                new TimeDialog(this, selectTime, 1, "\u65f6\u95f4\u9009\u62e9") {
                    public void doBtn1Click(String time) {
                        selectTime = time;
                        tv_attendance_time.setText(TimeUtil.formatTimeDay(time, true) + " " + TimeUtil.getWeek(time));
                        http_get_chechin_depart(departId, selectTime);
                        dismiss();
                    }
                }.show();
                break;
            case R.id.layout_title_choosedept:// 选择部门
            	if (popupListWindow != null) {
                    popupListWindow.showPopupWindow(layout_title_choosedept);
                }
                break;
            case R.id.btn_back:// 返回键
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }
    
    
    private void http_get_chechin_depart(String deptId, String selctData) 
    {
        // params is an inherited field that is replaced on each request. The number passed to
        // execute comes back in msg.arg1 and picks the handler branch.
        params = new HashMap<String, String>();
        params.put("deptId", deptId);
        params.put("attendanceDate", selctData);
        AsyncHttpTask.execute(httpHandler, params, 556);
    }
    
    public void http_get_dept_list() 
    {
        params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 559);
    }

    HttpHandler httpHandler = new HttpHandler(this) 
    {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);//根据httphandler类里Bundle的结果赋值进行解析
                String error = getError(msg);
                // A non-empty error or a null result hides both loading dialogs and stops all
                // further handling of this message.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    return;
                }
                switch (msg.arg1) 
                {
                case 556: // 按部门获取考勤信息
                    AttendanceDeptModel aDeptModel = GsonUtil.getCheckInDepartinfo(result);
                    if(aDeptModel.getWorkHours().size()==0)
                    {
                        
                    }
                    break;
                case 559: // 获取部门列表
                    // The TypeToken gives Gson the generic List<DeptModel> type, which a plain
                    // class literal cannot carry.
                    DeptList = GsonUtil.getGson().fromJson(result, new TypeToken<List<DeptModel>>(){}.getType());
                    // A fresh list on each response keeps a repeated load from adding the same
                    // departments twice.
                    mListData = new ArrayList<PopupDepartBean>();
                    // A null DeptList ends the loop at once. An empty list then goes to the popup,
                    // and departId keeps its earlier value.
                    for (int i = 0; DeptList!=null&&i < DeptList.size(); i++) {
                        PopupDepartBean departBean = new PopupDepartBean();
                        departBean.setDepartId(DeptList.get(i).getDeptId());
                        departBean.setDepartName(DeptList.get(i).getDeptName());
                        mListData.add(departBean);
                        // The first entry becomes the default. For example, with departments [A,
                        // B], departId gets A's id and departName gets A's name.
                        if (i == 0) {
                            departId = departBean.getDepartId();
                            departName = departBean.getDepartName();
                        }
                    }
                    popupListWindow.setmListData(mListData);
                    updateViews(departId, selectTime);
                	break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * 更新数据
     * @param deptId
     * @param selctData
     */
    public void updateViews(String deptId, String selctData) 
    {
        // Storing the date here lets a later department pick reuse it.
        this.selectTime = selctData;
        tv_title_dept.setText(departName);
        http_get_chechin_depart(deptId, selctData);
    }
    
    @Override
    public <T> void onClick(int type, T model, View view) {
        //暂时无用
        switch (type) {
            case TYPE_CLICK_ONEVIEW:
                switch (view.getId()) {
                }
                break;
        }
    }
}
