/*
 * Shows member activity statistics for one date. init takes the date extra, or today's date from
 * TimeUtil.getTime2 when the extra is absent, and requests the statistics for it. The response
 * fills the team count, the formatted date and the adapter's detail rows. Tapping a row calls back
 * into onItemBack, which opens the member list for that row or, when the row has no users, shows a
 * short notice.
 */
package com.eltatro.oa.ui.schedulenew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveMemberActivity;
import com.eltatro.oa.ui.schedulenew.adapter.UserAnalysAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.schedulenew.CalendarUserAnalyseDetailModel;
import com.eltatro.oa.util.doman.schedulenew.CalendarUserAnalyseModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleNewWorkStateActivity extends BaseScheduleNewActivity implements UserAnalysAdapter.StateAdapterBack {
    ListView mListView;
    UserAnalysAdapter adapter;
    private TextView tv_team_count;
    private TextView tv_date;
    String date="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedulenew_activity_useranalys);
        findViewById();
        setListener();
        // init must run after findViewById because it attaches the adapter to mListView and starts
        // the request.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
           
        }
    }

    @Override
    protected void findViewById() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("成员动态统计");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        mListView = (ListView) findViewById(R.id.listView1);
        tv_team_count=(TextView) findViewById(R.id.tv_team_count);
        tv_date = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
    	date=getIntent().getStringExtra("date");
    	// TextUtils.isEmpty covers both a missing extra (null) and an empty string.
    	if(TextUtils.isEmpty(date)){
    		date = TimeUtil.getTime2(new Date());
    	}
    	
        // The adapter starts with no rows and is filled only when the response arrives.
        adapter = new UserAnalysAdapter(this, new ArrayList<CalendarUserAnalyseDetailModel>());
        mListView.setAdapter(adapter);
        adapter.setAdapterBack(this);
        http_get_userAnalys();
    }

    /**
     * Created with the activity instance before onCreate runs. It handles a response only when
     * getError returns an empty string and the result is non-null, and it prints and swallows any
     * parsing or view exception.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) { // 处理消息
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 472://获取动态统计数据
                        	CalendarUserAnalyseModel model = GsonUtil.getGson().fromJson(result, CalendarUserAnalyseModel.class);
                        	// A null model leaves the count, date and rows as they were.
                        	if(model!=null){
                        		iniData(model);
                        	}
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void clickBar(View view) {
    }

    /*
     * 获取动态统计数据
     */
    private void http_get_userAnalys() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("date", date);
        AsyncHttpTask.execute(httpHandler, params, 472);
    }


    void iniData(CalendarUserAnalyseModel model){
    	tv_team_count.setText(model.getUserCount()+"人");
    	tv_date.setText(TimeUtil.formatTime2(model.getDate()));
    	// A missing detail list keeps the rows already shown rather than clearing them.
    	if(model.getCalendarUserAnalyseDetailList()!=null){
    		adapter.notifyDataSetChanged(model.getCalendarUserAnalyseDetailList());
    	}
    }
    
    
	@Override
	public void onItemBack(CalendarUserAnalyseDetailModel model, int position) {
		if(model.getUserList()!=null&&model.getUserList().size()>0){
			Intent intent=new Intent(this,ApproveMemberActivity.class);
			intent.putExtra("userList", GsonUtil.getGson().toJson(model.getUserList()));
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("ID", new ID());
	        intent.putExtras(bundle);
	        intent.putExtra("type", 4);
	        intent.putExtra("title", model.getBindName());
	        intent.putExtra("hasEditPermiss", false);
			startActivityForResult(intent, 837);
		}else {
			T.showShort(this, "暂时无人"+model.getBindName());
		}
	}
}
