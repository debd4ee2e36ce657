/*
 * Screen for setting start and end of work times. It looks up its views and can build a date
 * string from the stored start or end time.
 */
package com.eltatro.oa.ui.attendance;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 描述：上下班时间设定 
 */ 
public class AttendanceSetActivity extends BaseAttendanceActivity{
	
	private String sbtime,xbtime;
	private TextView tv_shangban_time,tv_xiaban_time,tv_getting;
	private Button btn_search_wifi;
	
	private ListView listView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_wifiset_activity);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		tv_shangban_time = (TextView) findViewById(R.id.tv_shangban_time);
    	tv_xiaban_time = (TextView) findViewById(R.id.tv_xiaban_time);
		btn_search_wifi = (Button) findViewById(R.id.btn_search);
		tv_getting = (TextView) findViewById(R.id.tv_getting);
		listView1 = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void init() {
	}
	
	/** 拼接日期  step 0->上班时间设定    1->下班时间设定*/
    private void showTimeDialog(int step) {
    	// step 0 reads sbtime and step 1 reads xbtime, each turned from "yyyy-MM..." into
    	// "yyyy/MM/1". Any other step leaves time as "". The chosen field must be non-null and
    	// contain a "-", or split or the index access throws.
    	String time = "";
    	if (step == 0) {
    		String split[] = sbtime.split("-");
    		time = split[0] + "/" + split[1] + "/1";
		} else if(step == 1){
			String split[] = xbtime.split("-");
    		time = split[0] + "/" + split[1] + "/1";
		}
    }
}
