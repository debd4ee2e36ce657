/*
 * Shows a paged, pull-to-refresh list of CRM activity entries filtered by client, contact, or user
 * and month, and opens a detail screen when an entry is tapped. initData and setTimeMonth set the
 * filters. A refresh or load-more builds the request in http_List1 with bindMap, and the reply
 * comes back through the HttpHandler made in initHttp. That handler fills ShowList1, the same list
 * object the adapter reads, and then updates the footer and the no-data warning. IsRun1 keeps at
 * most one request pending, while PageIndex1 and HasMore1 carry paging state between calls.
 */
package com.eltatro.oa.ui.crmnew.crmdynamic;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInInfoActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.adapter.CRMDynamicListAdapter;
import com.eltatro.oa.ui.crmnew.sale.SaleRecordInfoActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDynamicListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDynamicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户联系人&商机—>动态
 */
public class CRMDynamicListItemView extends LinearLayout {

    /**
     * Created in the constructor by initHttp; http_List1 hands it to AsyncHttpTask, so the reply
     * for code 1520 arrives in its handleMessage.
     */
    HttpHandler httpHandler;
    private UpOrDownRefreshListView ListView1;
    private CRMDynamicListAdapter Adapter1;
    BaseCRMNewActivity context;
    private int pageSize = 10;//每页数据条数
    /**
     * initView1 replaces this with a fresh list and passes that instance to the adapter. Later
     * code only clears and adds to it, so the adapter keeps seeing the current rows; reassigning
     * it after initView1 would leave the adapter on the old list.
     */
    private List<NCrmDynamicModel> ShowList1 = new ArrayList<NCrmDynamicModel>();
    /**
     * True while a list request is pending. It is set before http_List1 and cleared by the handler
     * on failure, success or exception, so refreshes and load-more calls made in between are
     * ignored.
     */
    private boolean IsRun1 = false;
    /**
     * Index of the next page to request. http_List1 sends the current value and then increments
     * it, so while a reply is handled the value is one more than the page it answers; 1 means the
     * first page.
     */
    private int PageIndex1 = 0;
    /**
     * Becomes false once a reply holds fewer than pageSize rows or no list. Load-more then only
     * shows the all-loaded footer until OnRefersh1 sets it back to true.
     */
    private boolean HasMore1 = true;

    private String clientId = "";  //客户ID
    private String contactId = ""; //联系人ID
    /**
     * Chooses the filter bindMap adds: 1358 and 1359 add clientId, 1360 adds contactId, 1361 adds
     * the chosen user and timeMonth, and any other value adds none.
     */
    private int type = 0;
    /**
     * Mapped to the request's type parameter in http_List1; the default 1108 and any unknown value
     * both send 0.
     */
    private int itemType = 1108;
    private String timeMonth = TimeUtil.getTime10(new Date());
    private UserModel chooseUser;

    private boolean isShowTop = false; //是否显示顶部无数据的提示

    public CRMDynamicListItemView(BaseCRMNewActivity context) {
        super(context);
        this.context = context;
        initHttp();
        initView();
    }

    /**
     * Only stores the filters and starts no request. Loading begins when setIsShowTop(true) finds
     * an empty list, or when the user pulls to refresh. For type 1361, chooseUser must be non-null
     * because bindMap calls getId on it.
     */
    public void initData(UserModel chooseUser,String contactId, String clientId, int type, String timeMonth, int itemType) {
        this.chooseUser = chooseUser;
        this.clientId = clientId;
        this.contactId = contactId;
        this.type = type;
        this.itemType = itemType;
        this.timeMonth = timeMonth;
    }

    /**
     * Takes effect on the next request only; rows already shown are not reloaded.
     */
    public void setTimeMonth(String timeMonth) {
        this.timeMonth = timeMonth;
    }

    public boolean isShowTop() {
        return isShowTop;
    }

    /**
     * Showing the view triggers a first load only when nothing is loaded and no request is
     * pending, so returning to a view that already has rows does not reload it.
     */
    public void setIsShowTop(boolean isShowTop) {
        this.isShowTop = isShowTop;
        if (isShowTop && !IsRun1 && ShowList1.size() == 0) {
            OnRefersh1();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = context.getLayoutInflater().inflate(R.layout.crmnew_layout_page_listview, this);
        initView1(view);
    }

    /**
     * 初始化"页面"ListView
     */
    private void initView1(View view) {
        // 获取页面数据
        ShowList1 = new ArrayList<>();
        // 初始化页面及数据
        ListView1 = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
        // 实例化适配器
        Adapter1 = new CRMDynamicListAdapter(context, ShowList1);
        // 设置"加载更多"为可用
        ListView1.setPullLoadEnable(true);
        // 设置适配器
        ListView1.setAdapter(Adapter1);
        // 设置"下拉刷新"为可用
        ListView1.setPullRefreshEnable(true);
        ListView1.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                OnRefersh1();
            }

            @Override
            public void onLoadMore() {
                // With no pages left, the spinner is stopped and the footer is switched to
                // all-loaded instead of sending a request.
                if (HasMore1) {
                    if (!IsRun1) {//如果网络线程还未结束继续往下走将出错
                        IsRun1 = true;
                        http_List1();
                    }
                } else {
                    StopRefresh1();
                    ListView1.loadAll();
                }
            }
        });
        //点击Item
        Adapter1.setPublicClickByTypeListener(new PublicClickByTypeListener() {
            @Override
            public <T> void onClick(int type, T model, View view) {
                if (null != model) {
                    startActivityInfo((NCrmDynamicModel) model);
                }
            }
        });

    }

    //请求动态列表
    private void http_List1() {
        Map<String, String> map = new HashMap<>();
        bindMap(map);  //绑定属性
        // For example, itemType 1110 sends type 6 and 1112 sends type 1.
        switch (itemType) {
            case 1108:
                map.put("type", "0");
                break;
            case 1109:
                map.put("type", "4");
                break;
            case 1110:
                map.put("type", "6");
                break;
            case 1111:
                map.put("type", "3");
                break;
            case 1112:
                map.put("type", "1");
                break;
            case 1113:
                map.put("type", "2");
                break;
            case 1114:
                map.put("type", "5");
                break;
            default:
                map.put("type", "0");
                break;
        }
        map.put("pageSize", pageSize + "");
        map.put("pageIdx", PageIndex1 + "");
        // Incremented before the reply arrives so the handler can recognise the first page by
        // PageIndex1 == 1; a failed reply steps it back. Example: a refresh sends pageIdx 0 and
        // leaves 1, and the next load-more sends 1 and leaves 2.
        PageIndex1++;
        AsyncHttpTask.execute(httpHandler, map, 1520);
    }

    private void bindMap(Map<String, String> map){
        // An empty or null id is sent as an empty string rather than being left out.
        if (type == 1359) {
            map.put("clientId", TextUtils.isEmpty(clientId) ? "" : clientId);
        } else if (type == 1358) {
            map.put("clientId", TextUtils.isEmpty(clientId) ? "" : clientId);
        } else if (type == 1360) {
            map.put("contactId", TextUtils.isEmpty(contactId) ? "" : contactId);
        } else if (type == 1361) {
            map.put("entUserId", chooseUser.getId());
            map.put("date", timeMonth);
        }
    }


    //上拉下拉刷新
    public void OnRefersh1() {
        // Resets a footer left at all-loaded. It does not depend on whether the
        // request below actually starts.
        if (!HasMore1) {
            ListView1.setPullLoadEnable(true);
        }
        // Paging is reset only when a refresh actually starts. If a load-more is pending, the pull
        // is dropped and its spinner runs until that reply stops it.
        if (!IsRun1) {
            IsRun1 = true;
            // Starting again from page 0 makes the reply replace ShowList1 instead of appending to
            // it.
            PageIndex1 = 0;
            HasMore1 = true;
            http_List1();
        }
    }

    //使上拉下拉刷新的ListItem停止转动
    private void StopRefresh1() {
        // Both are stopped because either a pull-down or a load-more may have started the request.
        ListView1.stopRefresh();
        ListView1.stopLoadMore();
    }

    /**
     * 根据SourceType去不同的Activity
     * @param model
     */
    private void startActivityInfo(NCrmDynamicModel model) {
        // Dispatches on the source type string, and types other than these five open nothing. Each
        // branch starts its screen and then plays the right-in transition on the activity.
        if(null != model){
            Intent intent= new Intent();
            if("AM_ApproveInfo".equals(model.getSourceType())){  //审批
                // The approval screen receives the id through Integer.valueOf as an int, and the
                // task screen receives it as a String.
                int approvalId = Integer.valueOf(model.getSourceId());
                intent.setClass(context, ApproveInfoActivity.class);
                intent.putExtra("approvalId", approvalId);
                context.startActivity(intent);
                AnimationUtil.rightIn(context);

            }else if("TM_Task".equals(model.getSourceType())){  //任务
                intent.setClass(context, TaskInfoActivity.class);
                intent.putExtra("taskId", String.valueOf(model.getSourceId())); //任务id(String)
                context.startActivity(intent);
                AnimationUtil.rightIn(context);

            }else if("CI_CheckIn".equals(model.getSourceType())){  //签到
                intent.setClass(context, CheckInInfoActivity.class);
                intent.putExtra("id", model.getSourceId());
                context.startActivity(intent);
                AnimationUtil.rightIn(context);

            } else if ("EditRecord".equals(model.getSourceType())) { //修改记录
                intent.setClass(context, CRMDynamicChangeInfoActivity.class);
                intent.putExtra("id", model.getSourceId());
                context.startActivity(intent);
                AnimationUtil.rightIn(context);

            } else if ("Crm_SaleActivity".equals(model.getSourceType())) { //销售记录
                intent.setClass(context, SaleRecordInfoActivity.class);
                intent.putExtra("id", model.getSourceId());
                context.startActivity(intent);
                AnimationUtil.rightIn(context);

            }
        }
    }


    private void initHttp() {
        httpHandler = new HttpHandler(context) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String err = getError(msg);
                    // A non-empty error or a null result counts as failure; anything else is
                    // parsed as an NCrmDynamicListModel.
                    if (!"".equals(err) || null == result) {
                        context.hideLoadingDlg();
                        context.hideNoBgLoadingDlg();
                        switch (msg.arg1) {
                            case 1520:
                                StopRefresh1();
                                ListView1.loadFail();
                                // Undoes the increment from http_List1, so the next load-more asks
                                // for the same page again.
                                PageIndex1--;
                                IsRun1 = false;
                                break;
                        }
                    } else {
                        switch (msg.arg1) {
                            case 1520:

                                // If the JSON parses to null, the exception is caught below. In
                                // that case the spinner is stopped and IsRun1 is released there.
                                NCrmDynamicListModel Model1 = GsonUtil.getGson().fromJson(result, NCrmDynamicListModel.class);
                                List<NCrmDynamicModel> List1 = Model1.getCrmDynamicModelList();
                                // A missing list ends paging. When it answers the first page, rows
                                // from an earlier load are also cleared.
                                if (List1 == null) {
                                    HasMore1 = false;
                                    ListView1.loadAll();
                                    if (PageIndex1 == 1) {
                                        ShowList1.clear();
                                        Adapter1.notifyDataSetChanged();
                                    }
                                } else {
                                    // Here the reply answers pageIdx 0, so it replaces the rows;
                                    // later pages are appended. With pageSize 10, a page of 10
                                    // rows keeps HasMore1 true, while a page of 7 marks everything
                                    // loaded.
                                    if (PageIndex1 == 1) {
                                        ShowList1.clear();
                                        ShowList1.addAll(List1);
                                        if (List1.size() < pageSize) {
                                            HasMore1 = false;
                                            ListView1.loadAll();
                                            Adapter1.notifyDataSetChanged();
                                        } else {
                                            Adapter1.notifyDataSetChanged();
                                        }
                                    } else {
                                        ShowList1.addAll(List1);
                                        if (List1.size() < pageSize) {
                                            HasMore1 = false;
                                            ListView1.loadAll();
                                            Adapter1.notifyDataSetChanged();
                                        } else {
                                            Adapter1.notifyDataSetChanged();
                                        }
                                    }
                                }
                                //当没有数据的时候显示文字提醒
                                if(isShowTop){
                                    if(ShowList1 != null && ShowList1.size() != 0){
                                        context.hideWarn();
                                    }else{
                                        context.showWarn(0, context.getString(R.string.http_nodata));
                                    }
                                }
                                // These run after a successful parse; the catch below does the
                                // same when handling the response throws.
                                StopRefresh1();
                                IsRun1 = false;
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Catches parse errors and null dereferences; it stops the spinner and
                    // releases the request flag so a later pull can start again.
                    e.printStackTrace();
                    StopRefresh1();
                    IsRun1 = false;
                }
            }
        };
    }
}
