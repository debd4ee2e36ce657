/*
 * Shows a pinyin-sorted, checkable list of users and adds the checked ones to customers in one
 * request. onCreate must call initHttpHandler before init, because init at once starts request
 * 1571 through httpHandler. The handler sorts the result and hands it to cAdapter and the side
 * bar. Tapping a row flips the check flag on that user. Confirming reads those flags from
 * cAdapter.getUserList(). The checked ids go out as request 1584, merged with the screendata
 * filter map. On success the handler broadcasts a refresh action and closes the screen after 100
 * ms.
 */
package com.eltatro.oa.ui.crmnew.batch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.batch.adapter.BatchFuzerenAdapter;
import com.eltatro.oa.ui.crmnew.batch.adapter.BatchUserPinyinComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 批量增加客户售后人员
 */
public class BatchSetSaleActivity extends BaseCRMNewActivity implements View.OnClickListener{
    public ListView listView_xuanxiang;
    public SideBar sidrbar;//字母索引
    public CharacterParser characterParser;
    public BatchUserPinyinComparator pinyinComparator;

    public BatchFuzerenAdapter cAdapter;

    public HttpHandler httpHandler;

    /**
     * Replaced in init, either by the "screendata" intent extra or by a default map. It is the
     * base of every add request and is never written to afterwards.
     */
    private HashMap<String, String> screendata=new HashMap<String,String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_batch_fuzeren);
        // Must come first: init calls AsyncHttpTask.execute with httpHandler, which would still be
        // null otherwise.
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }
    @Override
    protected void findViewById()
    {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("批量增加客户售后人员");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new BatchUserPinyinComparator();
        listView_xuanxiang = (ListView)findViewById(R.id.listView_xuanxiang);
        sidrbar = (SideBar)findViewById(R.id.crm_sidrbar);
        cAdapter = new BatchFuzerenAdapter(this);
        listView_xuanxiang.setAdapter(cAdapter);
    }
    @Override
    protected void setListener()
    {
        btn_back.setOnClickListener(this);
        // 右侧字母索引栏触摸时列表滚动到对应位置
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                try
                {
                    // The letter's char is widened to int and matched against the uppercased first
                    // sort letter of each user. An empty string throws here, and the empty catch
                    // swallows it.
                    int position = cAdapter.getPositionForSection(s.charAt(0));
                    // -1 means no user has that letter, so the list keeps its current scroll
                    // position.
                    if (position != -1)
                        listView_xuanxiang.setSelection(position);
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishAndAnimation();
                break;
            case R.id.layout_btn_right:
                List<UserModel> userList=cAdapter.getUserList();
                List<String> ids = new ArrayList<String>();
                // Two passes over the list. The first stops at the first checked user, so an empty
                // selection shows the message and sends nothing. The second collects ids in list
                // order.
                boolean isChoose=false;//是否选种人员
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).isCheck()) {
                        isChoose=true;
                        break;
                    }
                }
                if(!isChoose){
                    showShortMessage("请选择至少一个售后人员！");
                    break;
                }
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).isCheck()) {
                        ids.add(userList.get(i).getId());
                    }
                }
                showLoadingDlg("正在增加中...", false);
                http_get_plcustomer_list(ids);
                break;
            default:
                break;
        }
    }
    @Override
    protected void init()
    {
        // A missing extra gives null, so a default map is built. It holds four filter keys, each
        // with an empty value, and these are copied into the add request.
        screendata=(HashMap<String, String>) getIntent().getSerializableExtra("screendata");
        if(screendata==null){
            screendata=new HashMap<String, String>();
            screendata.put("inChargeManUserIds", "");
            screendata.put("filterTagList","");
            screendata.put("areaProvinceId","");
            screendata.put("areaCityId","");
        }
        // Hidden again by the handler when an error comes back or when either 1571 or 1584 is
        // handled.
        showLoadingDlg("正在加载中...", false);
        http_get_allUser();
    }
    @Override
    protected void clickBar(View v)
    {
        super.clickBar(v);
        if (v.getId() == R.id.layout_right2){
            // Same selection check and request as the layout_btn_right case in onClick, here for
            // the layout_right2 bar button.
            List<UserModel> userList=cAdapter.getUserList();
            List<String> ids = new ArrayList<String>();
            boolean isChoose=false;//是否选种人员
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).isCheck()) {
                    isChoose=true;
                    break;
                }
            }
            if(!isChoose){
                showShortMessage("请选择至少一个售后人员！");
                return;
            }
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).isCheck()) {
                    ids.add(userList.get(i).getId());
                }
            }
            showLoadingDlg("正在增加中...", false);
            http_get_plcustomer_list(ids);
        }
    }
    /**
     * 获取所有的客服
     */
    private void http_get_allUser()
    {
        // The handler's switch picks this response out by the code 1571, matched against msg.arg1.
        params = new HashMap<String, String>();
        params.put("getAllCustomerServiceList","");
        AsyncHttpTask.execute(httpHandler, params, 1571);
    }
    /**
     * 添加为客服
     */
    private void http_get_plcustomer_list(List<String> ids)
    {
        // Builds a fresh map so the indexed keys never enter screendata. For ids ["12","34"] it
        // adds addCustomerServiceUserIdList[0]=12 and addCustomerServiceUserIdList[1]=34 next to
        // the filter keys.
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(screendata);
        for (int i = 0; i < ids.size();i++){
            map.put("addCustomerServiceUserIdList[" + i + "]", ids.get(i));
        }
        map.put("addCustomerServiceToClients","");
        AsyncHttpTask.execute(httpHandler, map, 1584);
    }

    protected void initHttpHandler() {
        httpHandler=new HttpHandler(this){
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    // A non-empty error or a null result only hides the dialog; nothing is shown
                    // to the user here.
                    if(!"".equals(error)||result==null){
                        hideLoadingDlg();
                        return;
                    }
                    switch (msg.arg1) {
                        case 1571://获取所有客服列表
                        {
                            hideLoadingDlg();
                            List<UserModel> users= GsonUtil.getPLAllUserlist(result);
                            // 根据a-z进行排序返回数据
                            Collections.sort(users,pinyinComparator);
                            sidrbar.initRightTxt(users);
                            sidrbar.setVisibility(View.VISIBLE);
                            // The adapter keeps this list object itself, so check flags set in the
                            // list show in getUserList.
                            cAdapter.notifyDataSetChanged(users);
                        }
                            break;
                        case 1584:
                            hideLoadingDlg();
                            showShortMessage("添加成功");
                            // Tells any local receiver registered for this action string to
                            // refresh.
                            LocalBroadcastManager.getInstance(BatchSetSaleActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.piliang.CrmPiliangJieguoActivity.refresh"));
                            // Waits 100 ms, then finishes and plays the LeftIn animation on this
                            // activity.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                    AnimationUtil.LeftIn(BatchSetSaleActivity.this);
                                }
                            }, 100);
                            break;
                    }
                }catch (Exception e){
                }
            }

        };
    }
}
