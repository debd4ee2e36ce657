/*
 * Lets the user tick departments from a list fetched with request code 339 and returns the ticked
 * names and ids to the caller. onCreate looks up the views, registers clicks and then calls init,
 * which sets the title and sends the request. The handler parses the JSON into DeptModel objects.
 * When the starting intent carries a slash-separated "departss" string, the handler passes those
 * names to the adapter as well. Saving reads the adapter's checked positions and finishes with
 * RESULT_OK, putting names under "depart1" and ids under "depart1Id".
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskCreateDepartListAdapter;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <p>
 * Description: 选择部门
 * </p>
 * 
 */

public class TaskCreateDepartMentActivity extends BaseTaskActivity implements OnClickListener {

    private ListView task_model_depart_list; //部门列表
    private TaskCreateDepartListAdapter tListAdapter;

    
    private List<DeptModel> tempList;
    private List<String> departName;
    
    /**
     * departName is created here so it is a non-null empty list when no names come in through the
     * intent.
     */
    public TaskCreateDepartMentActivity(){
        super();
        departName = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_app_nzl_task_department);
        // findViewById must come first, because setListener uses the buttons and init writes the
        // title view.
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) this.findViewById(R.id.btn_back); //返回  
        title_name = (TextView) this.findViewById(R.id.title_name); //标题
        btn_right = (Button) this.findViewById(R.id.btn_right);  //保存
        btn_right.setText("保存");
             
        task_model_depart_list = (ListView) findViewById(R.id.task_model_depart_list);
        task_model_depart_list.setDivider(null);

    }

    @Override
    protected void setListener() {
        
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);

    }

    @Override
    protected void init() {
        
        tempList = new ArrayList<DeptModel>();
        title_name.setText("选择部门");
        
        http_get_task_dept_list();

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back: //返回
                hideKeyboard();
                exitAcitivity();
                break;
            case R.id.btn_right: //保存
                submitData();
                break;
        }
    }
    
    /**
     * 获取模板部门数据
     */
    private void http_get_task_dept_list() {
        
        params = new HashMap();
        params.put("myAdminDepts2", "");

        AsyncHttpTask.execute(httpHandler, params, 339);
    }

    /**
     * 拿到数据
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // A null error fails the empty-string test and is treated as failure, as is a missing
            // result.
            if (!"".equals(error) || result == null) {
                hideLoadingDlg();
                return;
            }
            switch (msg.arg1) {
              //部门模板
                case 339:
                    hideLoadingDlg();

                    // The anonymous TypeToken subclass keeps the List<DeptModel> element type, so
                    // Gson builds DeptModel objects rather than maps.
                    Type s = new TypeToken<List<DeptModel>>() {
                    }.getType();
                    tempList = new Gson().fromJson(result, s);
                    
                    Intent intent = getIntent();
                    // getExtras is dereferenced without a check, so the caller must start this
                    // screen with extras.
                    Bundle bundle = intent.getExtras();
 
                    // TextUtils.isEmpty covers both a missing key and an empty value; either one
                    // selects the adapter without names.
                    if(!TextUtils.isEmpty(bundle.getString("departss"))){
                        departName = csvToArray(bundle.getString("departss"));
                        tListAdapter = new TaskCreateDepartListAdapter(TaskCreateDepartMentActivity.this, tempList,departName);
                    }else{
                        tListAdapter = new TaskCreateDepartListAdapter(TaskCreateDepartMentActivity.this, tempList);
                    }
                    task_model_depart_list.setAdapter(tListAdapter);

                    break;

            }
        }
    };
    
    
    /**
     * 提交部门
     */
    private void submitData() {
        hideKeyboard();
        // The adapter exists only after the department response arrives, so saving earlier just
        // shows the prompt.
        if (tListAdapter == null) {
            showShortMessage("请您选择一个部门");
            return;
        }
        Map<Integer, Boolean> map = tListAdapter.getCheckMap(); //获取checkbox状态
        List<String> departId = new ArrayList<String>();
        List<String> list = new ArrayList<String>();
        // Names and ids are added together, so the two result lists stay in the same order.
        for (int i = 0; i < tempList.size(); i++) {
            // The check map is keyed by list position and may lack untouched rows; the null test
            // avoids unboxing null.
            if (map.get(i) != null && map.get(i)) {
                list.add(tempList.get(i).getDeptName());
                departId.add(tempList.get(i).getDeptId());
            }

        }
        
        if (list != null && list.size() != 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The cast holds because both lists are ArrayLists.
            bundle.putSerializable("depart1", (Serializable) list);
            bundle.putSerializable("depart1Id", (Serializable) departId);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
            AnimationUtil.LeftIn(this);

        }else{
            showShortMessage("请您选择一个部门");
        }

    }
    
    /**
     * 退出
     */
    private void exitAcitivity() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }
    

    /**
     * Splits on "/" only; StringTokenizer skips empty tokens, so "A//B/" gives [A, B] and an empty
     * string gives an empty list.
     */
    public List<String> csvToArray(String csv) {
        List<String> strList = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(csv, "/");
        String[] buf = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            buf[i++] = st.nextToken();
        }
        for (i = 0; i < buf.length; i++) {
            strList.add(buf[i]);
        }
        return strList;
    }

}
