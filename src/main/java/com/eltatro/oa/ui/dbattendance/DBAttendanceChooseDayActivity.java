/*
 * Lets the user mark calendar days as work or rest days and returns both lists to the activity
 * that started it. onCreate binds the views, adds the listeners and then calls init. init reads
 * the previously chosen work days, rest days and week model from JSON intent extras, then hands
 * runList to the app's signal thread. runList builds the date list there and, back on the UI
 * thread, creates the adapter from the dates, both day lists and a sum of the week beans' work
 * values. Row clicks come back through onClick(type, model, view) to relabel the set button, and
 * leaving by back or save puts the adapter's lists into the result.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceChooseDayAdapter;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceDateModel;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceDateUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.checkin.CheckInWorkDayBean;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: <选择日期><br>
 */
public class DBAttendanceChooseDayActivity extends BaseDBAttendanceActivity implements  View.OnClickListener,
        PublicClickByTypeListener {

    private ListView mListView;
    private Button btn_set;
    private TextView tv_time_year;

    private Handler handler = new HttpHandler(this);
    private AttendanceChooseDayAdapter adapter;
    private List<CheckInWorkDayBean> listWorkDays;
    private List<String> day_Check=new ArrayList<>();
    private List<String> day_UnCheck=new ArrayList<>();
    /**
     * Filled on the signal thread by runList and read on the UI thread in the part that runList
     * posts there.
     */
    private List<AttendanceDateModel> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must exist before listeners are set on them, and init runs last
        // because it starts loading into mListView.
        setContentView(R.layout.dbattendance_activity_set_bc_settime_chooseday);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("指定日期");
        // layout_right2 is the save action, which clickBar handles.
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
        tv_time_year = (TextView) findViewById(R.id.tv_time_year);
        mListView = (ListView) findViewById(R.id.listView1);
        btn_set = (Button) findViewById(R.id.btn_set);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            // onScroll can fire before the adapter is set, hence the null check. Once the adapter
            // is set, the label shows the year of the first visible entry followed by 年.
            @Override
            public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
                                 int paramInt2, int paramInt3) {
                // 更新顶部年份显示
                if(adapter != null){
                    if(adapter.getItem(firstVisibleItem).getList() != null && adapter.getItem(firstVisibleItem).getList().size() > 10){
                        tv_time_year.setText(adapter.getItem(firstVisibleItem).getTimeYear()+"年");
                    }else{
                        tv_time_year.setText(adapter.getItem(firstVisibleItem).getTimeYear()+"年");
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        // Each extra is optional. When one is absent, the day list keeps its empty initial value,
        // and a JSON value that parses to null is replaced by an empty list, so the adapter never
        // receives null day lists.
        if(getIntent().hasExtra("dayList")){
            day_Check=GsonUtil.getStringList(getIntent().getStringExtra("dayList"));//已选择时间（上班）
            if(day_Check==null){
                day_Check=new ArrayList<>();
            }
        }
        if(getIntent().hasExtra("dayUnCheckList")){
            day_UnCheck=GsonUtil.getStringList(getIntent().getStringExtra("dayUnCheckList"));//已选择时间（休息）
            if(day_UnCheck==null){
                day_UnCheck=new ArrayList<>();
            }
        }
        if(getIntent().hasExtra("weekList")){
            // The TypeToken subclass carries the full List<CheckInWorkDayBean> type, so Gson
            // builds CheckInWorkDayBean objects rather than generic maps.
            listWorkDays= GsonUtil.getGson().fromJson(getIntent().getStringExtra("weekList"), new TypeToken<List<CheckInWorkDayBean>>(){}.getType());// 星期模型
            if(listWorkDays==null){
                listWorkDays=new ArrayList<CheckInWorkDayBean>();
            }
        }
        // The button shows a grey prompt until a day is picked; onClick(type, model, view)
        // restores this same state when nothing is selected.
        btn_set.setTextColor(getResources().getColor(R.color.c_999999));
        btn_set.setText("请先选中需要设置的日期");

        // The dialog stays up until runList's UI part has set the adapter.
        showNoBgLoadingDlg();
        SysApp.getApp().getSignalThread().execute(runList);
    }
    @Override
    protected void clickBar(View view) {
        // Only the right bar slot saves, and the result is set before the activity closes.
        if (view.getId() == R.id.layout_right2) {
            //保存
            setBackData();
            finishAndAnimation();
        }
    }
    private void setBackData() {
        // Back, the back button and save can all come before runList has set the adapter. Nothing
        // can have been chosen then, so no result is set and the caller keeps its dates.
        if(adapter == null){
            return;
        }
        // The lists are read from the adapter at the moment of leaving, so they carry whatever the
        // user changed.
        List<String> choose=adapter.getDay_check();
        List<String> unchoose=adapter.getDay_uncheck();
        Intent intent=new Intent();
        // The cast selects the Serializable putExtra overload and succeeds only if the adapter's
        // list class is serializable. The caller reads the lists back under these two keys.
        intent.putExtra("daylists", (Serializable) choose);
        intent.putExtra("dayUnChecklists", (Serializable) unchoose);
        setResult(RESULT_OK,intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves the result first, then returns true to consume the key so the default back
        // handling does not run as well. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回按钮
            setBackData();
            this.finish();
            AnimationUtil.LeftIn(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    // 数据线程
    Runnable runList = new Runnable() {
        public void run() {
                // The list is built on the signal thread, while the adapter and list view are
                // touched only inside runOnUiThread.
                list = AttendanceDateUtils.getDateList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sums getWorkInt over all week beans; for example, values 1 and 4 give 5.
                        // The adapter receives only this total.
                        int weekChoose=0;
                        for(int i=0;i<listWorkDays.size();i++){
                            weekChoose +=listWorkDays.get(i).getWorkInt();
                        }
                        adapter=new AttendanceChooseDayAdapter(DBAttendanceChooseDayActivity.this,list,day_Check,day_UnCheck,weekChoose);
                        // Registers this activity so the adapter's row clicks reach onClick(type,
                        // model, view).
                        adapter.setPublicClickByTypeListener(DBAttendanceChooseDayActivity.this);
                        mListView.setAdapter(adapter);
                        hideNoBgLoadingDlg();
                    }
                });
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set:
                //设置 (no day can be chosen before runList has set the adapter)
                if(adapter != null){
                    adapter.changeState();
                }
                break;
            case R.id.btn_back:
                // 返回按钮
                setBackData();
                // Finishes and then plays the LeftIn animation, the same path the back key takes.
                this.finish();
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }

    }

    @Override
    public  <T> void onClick(int type,T model,View view) {
        // Only type 1 is handled, and adapter is already set here because only the adapter calls
        // this listener. isSetShangban picks the label: status 1 offers "set as rest", 2 offers
        // "set as work", and any other value restores the grey prompt.
        if(type==1){
            int status=adapter.isSetShangban();
            if (status==1){
                //休息
                btn_set.setTextColor(getResources().getColor(R.color.c_666666));
                btn_set.setText("设为休息");
            }else if(status==2){
                //上班
                btn_set.setTextColor(getResources().getColor(R.color.c_1cbe83));
                btn_set.setText("设为上班");
            }else {
                btn_set.setTextColor(getResources().getColor(R.color.c_999999));
                btn_set.setText("请先选中需要设置的日期");
            }
        }
    }
}
