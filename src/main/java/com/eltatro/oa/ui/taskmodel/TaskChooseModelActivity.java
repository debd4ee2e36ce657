/*
 * Fetches the task template list with request code 500 and shows it as a pinned-header list of
 * templates grouped by department. The first returned entry becomes a separate header row that
 * opens TaskCreateActivity when tapped. onCreate must run init, initView and setListener in that
 * order, because setListener uses views that initView looks up. On a response, the handler sorts
 * the departments of entries 1 onward into the user's own, company-shared and other groups, merges
 * and de-duplicates them by name, and builds one TaskModelBean per department before attaching the
 * adapter. A single-entry response shows the no-template views instead.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskinfo.TaskCreateActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskChooseSectionedAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskModelBean;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListListModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.taskmodel.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskChooseModelActivity extends BaseTaskActivity implements OnClickListener
{
    /**
     * Static handle assigned to the activity in onCreate.
     */
    public static TaskChooseModelActivity instance = null;
    
    private Map params = new HashMap();
    private TextView Header1Text,no_model_text;
    private ImageView Header1Img;
    
    private LinearLayout task_nomal_layout;
    
    private List<DeptModel> userDeptList; //用户部门列表
    private List<DeptModel> comporyDeptList; //集团共享部门列表
    private List<DeptModel> otherDeptList; //其他共享部门列表
    
    /**
     * Concatenation of the three lists above in user, company, other order; de-duplicated in place
     * by removeDuplicate.
     */
    private List<DeptModel> deptList; //部门列表（总）
    /**
     * One bean per department group, in the same order as the de-duplicated department list handed
     * to the adapter.
     */
    private List<TaskModelBean> taskList; //任务模板列表（各个部门）
    
    private TaskModelBean modelBean; //任务模板列表
    private TaskTplTypeForListListModel showList; //任务模板列表
    private TaskTplTypeForListModel modelList; //任务模板
    /**
     * Copies of entries 1 onward; templates are removed as named department groups claim them, so
     * later groups do not repeat them.
     */
    private List<TaskTplTypeForListModel> taskModelList;
    
    PinnedHeaderListView pinnedlistView;
    TaskChooseSectionedAdapter sectionedAdapter;
    /**
     * Start at -1 and are passed to the adapter's reference call when the header row is tapped.
     */
    int sectionNow = -1;
    int positionNow = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_nzl_main_view_choose_taskmodel);
        
        instance = this;
        
        deptList = new ArrayList<DeptModel>();
        
        userDeptList = new ArrayList<DeptModel>();
        comporyDeptList = new ArrayList<DeptModel>();
        otherDeptList = new ArrayList<DeptModel>();
        
        taskList = new ArrayList<TaskModelBean>();
        taskModelList = new ArrayList<TaskTplTypeForListModel>();
        
        // initView must run before setListener, which registers clicks on the views initView finds
        // and would throw NullPointerException on null fields if run first.
        init();
        initView();
        setListener();
        
        http_get_model_list();
    }
    
    /**
     * 初始化控件
     */
    public void initView()
    {
        
        // Shown before the request is sent; the handler hides it on both the error and the success
        // path.
        showNoBgLoadingDlg();
        
        btn_back = (ImageView) findViewById(R.id.btn_back);
        
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("新建任务");
        
        no_model_text = (TextView) findViewById(R.id.no_model_text);
        task_nomal_layout = (LinearLayout) findViewById(R.id.task_nomal_layout);
        
        pinnedlistView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        pinnedlistView.setDivider(null);
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // The header row reuses the list item layout; entry 0 of the response later sets its text.
        LinearLayout Header1 = (LinearLayout) inflater.inflate(R.layout.oa_nzl_main_view_task_model_list_item_view, null);
        Header1Text = (TextView) Header1.findViewById(R.id.task_model_text);
        
        Header1Img = (ImageView) Header1.findViewById(R.id.task_model_img);
        
        Header1Img.setVisibility(View.VISIBLE);
        
        // On older Android versions addHeaderView has to precede setAdapter, and this order holds
        // because the adapter is only set in the handler.
        pinnedlistView.addHeaderView(Header1);
        
    }
    
    /**
     * Views are looked up in initView instead, so this override does nothing.
     */
    @Override
    protected void findViewById()
    
    {
        
    }
    
    @Override
    protected void setListener()
    {
        
        Header1Text.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        task_nomal_layout.setOnClickListener(this);
    }
    
    @Override
    protected void init()
    {
        
        showList = new TaskTplTypeForListListModel();
        
    }
    
    @Override
    public void onClick(View v)
    {
        
        switch (v.getId())
        {
            // Back and the no-template layout both close the screen with the same left-in
            // transition.
            case R.id.btn_back:
                finish();
                
                AnimationUtil.LeftIn(this);
                
                break;
            
            case R.id.task_nomal_layout:
                finish();
                
                AnimationUtil.LeftIn(this);
                
                break;
            
            case R.id.task_model_text:
                Header1Img.setVisibility(View.VISIBLE);
                // The adapter exists only after a multi-entry response, so a tap before that, or
                // after a single-entry response, skips the reference call.
                if (sectionedAdapter != null)
                {
                    sectionedAdapter.reference(sectionNow, positionNow);
                }
                Intent intent = new Intent(this, TaskCreateActivity.class);
                startActivity(intent);
                
                AnimationUtil.lowerIn(this);
                
                break;
            default:
                break;
        }
        
    }
    
    /**
     * 请求任务模板List
     */
    private void http_get_model_list()
    {
        
        // A fresh empty map is sent, and the handler selects its case by matching the code 500
        // against msg.arg1.
        params = new HashMap();
        
        AsyncHttpTask.execute(httpHandler, params, 500);
        
    }
    
    public HttpHandler httpHandler = new HttpHandler(this)
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // An empty error string means success. A null error also fails this test, as does a
            // missing result, and both dialogs are hidden before returning.
            if (!"".equals(error) || result == null)
            {
                hideNoBgLoadingDlg();
                hideLoadingDlg();
                return;
            }
            hideNoBgLoadingDlg();
            switch (msg.arg1)
            {
                case 500:
                    
                    showList = GsonUtil.getTaskTypeLstModelList(result);
                    
                    // Entry 0 always fills the header row, so the response must hold at least one
                    // entry for get(0) to succeed.
                    Header1Text.setText(showList.getModelList().get(0).getTypeName());
                    
                    // With only the header entry there is nothing to group, so the no-template
                    // text and layout are shown and no adapter is built.
                    if (showList.getModelList().size() == 1)
                    {
                        no_model_text.setVisibility(View.VISIBLE);
                        task_nomal_layout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        no_model_text.setVisibility(View.GONE);
                        task_nomal_layout.setVisibility(View.GONE);
                        
                        /**
                         * 第0项作为列表头显示；其余模板的部门分为：
                         * 用户部门、公司共享（部门ID为"0"）、其他部门
                         */
                        
                        int i = 1;
                        // Starts at 1 because entry 0 is already shown as the header.
                        for (i = 1; i < showList.getModelList().size(); i++)
                        
                        {
                            //--------把类型分离出来--------                             
                            modelList = new TaskTplTypeForListModel();
                            modelList.setTypeId(showList.getModelList().get(i).getTypeId());
                            modelList.setTypeName(showList.getModelList().get(i).getTypeName());
                            modelList.setDeptList(showList.getModelList().get(i).getDeptList());
                            taskModelList.add(modelList);
                            
                            //--------把type放到群组的list中--------                                                 
                            
                            for (int j = 0; j < showList.getModelList().get(i).getDeptList().size(); j++)
                            {
                                DeptModel deptModel = new DeptModel();
                                
                                String getDeptCode = showList.getModelList().get(i).getDeptList().get(j).getDeptCode();
                                String userDeptCode = showList.getUserDeptCode();
                                
                                // indexOf returning 0 means a prefix match: with a user code of
                                // 0102, the codes 0102 and 010205 go to the user group while 0201
                                // does not.
                                if (getDeptCode.indexOf(userDeptCode) == 0)
                                {
                                    deptModel.setDeptId(showList.getModelList().get(i).getDeptList().get(j).getDeptId());
                                    deptModel.setDeptCode(showList.getModelList().get(i).getDeptList().get(j).getDeptCode());
                                    deptModel.setDeptName(showList.getModelList().get(i).getDeptList().get(j).getDeptName());
                                    userDeptList.add(deptModel);
                                }
                                else
                                {
                                    // Outside the user's branch, a department id of "0" marks a
                                    // company-shared department. Every other one is renamed 其他部门,
                                    // so all of them merge into one group when de-duplicated by
                                    // name.
                                    if (showList.getModelList().get(i).getDeptList().get(j).getDeptId().equals("0"))
                                    {
                                        
                                        deptModel.setDeptId(showList.getModelList().get(i).getDeptList().get(j).getDeptId());
                                        deptModel.setDeptCode(showList.getModelList().get(i).getDeptList().get(j).getDeptCode());
                                        deptModel.setDeptName(showList.getModelList().get(i).getDeptList().get(j).getDeptName());
                                        
                                        comporyDeptList.add(deptModel);
                                    }
                                    else
                                    {
                                        deptModel.setDeptId(showList.getModelList().get(i).getDeptList().get(j).getDeptId());
                                        deptModel.setDeptCode(showList.getModelList().get(i).getDeptList().get(j).getDeptCode());
                                        deptModel.setDeptName("其他部门");
                                        
                                        otherDeptList.add(deptModel);
                                    }
                                    
                                }
                                
                            }
                            
                        }
                        
                        // Appending user, then company, then other departments fixes the group
                        // order, and because de-duplication keeps the first occurrence it also
                        // decides which copy of a repeated name survives.
                        for (int i1 = 0; i1 < userDeptList.size(); i1++)
                        {
                            deptList.add(userDeptList.get(i1));
                        }
                        for (int i1 = 0; i1 < comporyDeptList.size(); i1++)
                        {
                            deptList.add(comporyDeptList.get(i1));
                        }
                        for (int i1 = 0; i1 < otherDeptList.size(); i1++)
                        {
                            deptList.add(otherDeptList.get(i1));
                        }
                        
                        // removeDuplicate edits deptList in place and returns it, so deptList1 and
                        // deptList are the same list.
                        List<DeptModel> deptList1 = removeDuplicate(deptList);
                        
                        // Builds groups in deptList1 order. Because other departments were
                        // appended last, the 其他部门 group is normally built after the named groups
                        // and sees only the templates they did not claim.
                        for (int j = 0; j < deptList1.size(); j++)
                        {
                            modelBean = new TaskModelBean();
                            
                            List<String> itemName = new ArrayList<String>();
                            List<String> itemId = new ArrayList<String>();
                            for (int y = 0; y < taskModelList.size(); y++)
                            
                            {
                                for (DeptModel deptMode : taskModelList.get(y).getDeptList())
                                
                                {
                                    // A named group takes a template when any of its departments
                                    // has the group's name. The 其他部门 group instead takes every
                                    // template still left, once for each department it lists.
                                    if (!deptList1.get(j).getDeptName().equals("其他部门"))
                                    {
                                        // Matching is by department name, not by id or code.
                                        if (deptMode.getDeptName().equals(deptList1.get(j).getDeptName()))
                                        {
                                            itemName.add(taskModelList.get(y).getTypeName());
                                            itemId.add(String.valueOf(taskModelList.get(y).getTypeId()));
                                            // After removing index y, y is stepped back and the
                                            // inner loop ends, so the element that moves into y
                                            // is checked next.
                                            taskModelList.remove(y);
                                            y--;
                                            break;
                                        }
                                        
                                    }
                                    else
                                    {
                                        itemName.add(taskModelList.get(y).getTypeName());
                                        itemId.add(String.valueOf(taskModelList.get(y).getTypeId()));
                                    }
                                    
                                }
                            }
                            
                            // Repeats are dropped because the 其他部门 branch adds a template once for
                            // every department it lists; names and ids are de-duplicated
                            // separately.
                            modelBean.setItemName(removeTapyName(itemName));
                            modelBean.setTypeId(removeTapyName(itemId));
                            modelBean.setGroupName(deptList1.get(j).getDeptName());
                            
                            taskList.add(modelBean);
                            
                        }
                        // taskList and deptList1 are index-aligned, one bean per department; the
                        // adapter also receives the header image view.
                        sectionedAdapter = new TaskChooseSectionedAdapter(TaskChooseModelActivity.this, taskList, deptList1, Header1Img);
                        
                        pinnedlistView.setAdapter(sectionedAdapter);
                    }
                    
                    break;
                
            }
        }
    };
    
    /**
     * 根据name 去掉里面重复部门
     * @param list
     * @return
     */
    
    public List<DeptModel> removeDuplicate(List<DeptModel> list)
    {
        // Keeps the first of each department name and scans j downward, so a removal never shifts
        // an index still to be visited: names A,B,A,C,B become A,B,C. An empty list skips the loop
        // because size()-1 is -1.
        for (int i = 0; i < list.size() - 1; i++)
        {
            for (int j = list.size() - 1; j > i; j--)
            
            {
                if (list.get(j).getDeptName().equals(list.get(i).getDeptName()))
                
                {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    
    /**
     * 根据id 去掉里面重复ID
     * @param list
     * @return
     */
    
    public List<String> removeTapyName(List<String> list)
    {
        // Same first-occurrence rule as removeDuplicate, comparing the strings themselves; the
        // list passed in is modified and returned.
        for (int i = 0; i < list.size() - 1; i++)
        {
            for (int j = list.size() - 1; j > i; j--)
            
            {
                if (list.get(j).equals(list.get(i)))
                
                {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    
}
