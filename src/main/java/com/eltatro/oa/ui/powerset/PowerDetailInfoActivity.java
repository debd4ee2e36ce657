/*
 * Shows one permission's details: its description, remarks and the users who hold it, plus a paged
 * list of its change records. Requests go out through AsyncHttpTask and come back to one handler,
 * which picks the branch by request code: 804 loads the detail, 805 loads change records and 803
 * confirms a user removal. The supportOps value in the detail decides whether the user grid can be
 * edited. Adding users goes through the member chooser, and its result replaces the user list in
 * place. Paging state lives in the one* fields and is shared by the list listener, the request
 * methods and the handler.
 */
package com.eltatro.oa.ui.powerset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.contact.department.adapter.CommomUserAdapter;
import com.eltatro.oa.ui.powerset.adapter.PowerDynamicListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.powerset.RightChangeRecordForListListModel;
import com.eltatro.oa.util.doman.powerset.RightChangeRecordForListModel;
import com.eltatro.oa.util.doman.powerset.RightDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerDetailInfoActivity extends BasePowerSetActivity implements View.OnClickListener {

    TextView tv_power_content;
    TextView tv_power_remark;
    TextView tv_power_usertitle;

    LinearLayout layout_addview;
    LinearLayout layout_power_user;
    LinearLayout layout_powerchange_record;
    View view;
    private CommomUserAdapter commomAdapter_fuzeren;
    GridView depart_gv_member_fuzheren;
    PowerDynamicListAdapter oneAdapter;
    UpOrDownRefreshListView one_ListView;
    View layout_data;

    private String rightId = "";
    private String rightType = "";
    public List<UserModel> mainList = new ArrayList<UserModel>();
    private int x = 0;
    private boolean isFuzerenEdit = false;
    private boolean isEdit = false;
    boolean isFuzerenClickReduce = false;
    RightDetailModel rmodel;
    UserModel deleteModel;
    /**
     * Any error, or a null result, only hides the loading dialogs, except for code 805. There it
     * also ends the list spinner, shows the load as failed and clears the running flag. If the
     * failed call was a page load and not a refresh, onePageIndex is stepped back so the next load
     * asks for the same page again.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if (!"".equals(error) || result == null) {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    if (msg.arg1 == 805) {
                        oneStopRefresh();
                        one_ListView.loadFail();
                        oneIsRun = false;
                        if (!oneIsRefersh) {
                            onePageIndex--;
                        }
                        oneIsRefersh = false;
                    }
                    return;
                }
                switch (msg.arg1) {
                    case 804:
                        RightDetailModel model = GsonUtil.getGson().fromJson(result, RightDetailModel.class);
                        if (model != null) {
                            rmodel = model;
                            initData(model);
                        }
                        break;
                    case 805:
                        RightChangeRecordForListListModel rcrmodel = GsonUtil.getGson().fromJson(result, RightChangeRecordForListListModel.class);
                        // A null list means no more records. The adapter is emptied only when this
                        // was the first page (onePageIndex is 1 after the first request).
                        List<RightChangeRecordForListModel> oneList = rcrmodel.getRightChangeRecordForListModelList();
                        if (oneList == null) {
                            oneHasMore = false;
                            one_ListView.loadAll();
                            if (onePageIndex == 1) {
                                oneAdapter.notifyDataSetChanged(new ArrayList<RightChangeRecordForListModel>());
                            }
                        } else {
                            // The page index is already incremented when this runs, so 1 means the
                            // first page was requested. Any later page is appended. A refresh, or
                            // the first page, replaces the whole list. A page shorter than
                            // pageSize (20) marks the end; for example, a reply of 7 rows shows
                            // "all loaded".
                            if ((onePageIndex != 1 && !oneIsRefersh)) {
                                if (oneList.size() < pageSize) {
                                    oneHasMore = false;
                                    one_ListView.loadAll();
                                    oneAdapter.notifyDataAppendSetChanged(oneList);
                                } else {
                                    oneAdapter.notifyDataAppendSetChanged(oneList);
                                }
                            } else {
                                if (oneList.size() < pageSize) {
                                    oneHasMore = false;
                                    one_ListView.loadAll();
                                    oneAdapter.notifyDataSetChanged(oneList);
                                } else {
                                    oneAdapter.notifyDataSetChanged(oneList);
                                }
                            }
                        }
                        oneStopRefresh();
                        oneIsRun = false;
                        oneIsRefersh = false;
                        break;
                    case 803:
                        // The reply is the new supportOps value. The removed user is taken out of
                        // mainList and copied into the model. The grid is then redrawn through
                        // initData and the change records are reloaded.
                        int press = GsonUtil.getGson().fromJson(result, Integer.class);
                        if (deleteModel != null) {
                            if (rmodel != null) {
                                rmodel.setSupportOps(press);
                            }
                            mainList.remove(deleteModel);
                            rmodel.getUsers().clear();
                            rmodel.getUsers().addAll(mainList);
                            initData(rmodel);
                            one_http_approve_List_refersh();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById must run before setListener, which attaches listeners and creates
        // oneAdapter. init runs last because it sends requests whose replies use those adapters.
        setContentView(R.layout.powerset_activity_list_dynamic);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);

        layout_addview = (LinearLayout) findViewById(R.id.layout_addview);
        // The detail view is inflated without a parent, and its children are looked up on it. init
        // later attaches it either into layout_addview or as the list header, depending on
        // rightType.
        view = LayoutInflater.from(this).inflate(R.layout.powerset_activity_powerdetail, null);

        tv_power_content = (TextView) view.findViewById(R.id.tv_power_content);
        tv_power_remark = (TextView) view.findViewById(R.id.tv_power_remark);
        tv_power_usertitle = (TextView) view.findViewById(R.id.tv_power_usertitle);

        depart_gv_member_fuzheren = (GridView) view.findViewById(R.id.depart_gv_member_fuzheren);

        one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView_powerdetail);

        layout_power_user = (LinearLayout) view.findViewById(R.id.layout_power_user);
        layout_powerchange_record = (LinearLayout) view.findViewById(R.id.layout_powerchange_record);

        // The grid adapter is built on mainList itself, so clearing or filling mainList changes
        // what the grid shows once notifyDataSetChanged is called.
        commomAdapter_fuzeren = new CommomUserAdapter(this, mainList);
        depart_gv_member_fuzheren.setAdapter(commomAdapter_fuzeren);
        commomAdapter_fuzeren.setReduceGone(false);
        layout_data = findViewById(R.id.layout_data);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        depart_gv_member_fuzheren.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // x first holds the X position where the press began; on release it is
                        // replaced by the horizontal distance moved.
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a tap (not a swipe) on the grid while in delete mode switches delete mode off
                        x = (int) event.getX() - x;
                        if (Math.abs(x) < 10) {
                            if (commomAdapter_fuzeren.isMemberClickReduce() && depart_gv_member_fuzheren.getChildCount() > 0) {
                                for (int i = 0; i < depart_gv_member_fuzheren.getChildCount(); i++) {
                                    View childAt = depart_gv_member_fuzheren.getChildAt(i);
                                    if (childAt == null)
                                        continue;
                                    if (childAt.equals(v))
                                        continue;
                                    commomAdapterChangeDelStatus(1);
                                    break;
                                }
                            }
                        }
                        break;
                }
                // Returning false lets the grid still handle the touch normally, so item clicks
                // keep working.
                return false;
            }
        });

        commomAdapter_fuzeren.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, UserModel model) {
                switch (type) {
                    // TYPE_DEL records the user in deleteModel before the request goes out,
                    // because the 803 reply needs it to know which entry to remove.
                    case CommomUserAdapter.TYPE_ADD:
                        startChooseMeberActivity(26);
                        break;
                    case CommomUserAdapter.TYPE_DEL:
                        deleteModel = model;
                        http_power_deletuser(model.getId());
                        break;
                    case CommomUserAdapter.TYPE_INFO:
                        startFriendInfoActivity(model);
                        break;
                }
            }
        });


        // The list starts empty with pull-to-refresh off, so new pages come only from the
        // load-more footer and from the refresh calls made after edits.
        oneAdapter = new PowerDynamicListAdapter(PowerDetailInfoActivity.this, new ArrayList<RightChangeRecordForListModel>());
        one_ListView.setPullLoadEnable(true);
        one_ListView.setAdapter(oneAdapter);
        one_ListView.setPullRefreshEnable(false);
        one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A footer left at "all loaded" is reset while a reload starts from page 0.
                if (!oneHasMore)
                    one_ListView.setPullLoadEnable(true);
                if (oneIsRun == false) {
                    oneIsRun = true;
                    onePageIndex = 0;
                    oneHasMore = true;
                    one_http_approve_List();
                }

            }

            @Override
            public void onLoadMore() {
                // A load is ignored while another is running, so only one 805 request is in flight
                // from the footer. When nothing is left, the spinner is stopped and the footer
                // keeps showing "all loaded".
                if (oneHasMore) {
                    if (oneIsRun == false) {
                        oneIsRun = true;
                        one_http_approve_List();
                    }
                } else {
                    oneStopRefresh();
                    one_ListView.loadAll();
                }
            }
        });
    }

    private void oneStopRefresh() {
        one_ListView.stopRefresh();
        one_ListView.stopLoadMore();
    }

    /**
     * Only type 1 does anything, and only when delete mode is on. It turns delete mode off and
     * leaves the adapter in edit mode.
     */
    private void commomAdapterChangeDelStatus(int type) {
        if (type == 1 && commomAdapter_fuzeren.isMemberClickReduce()) {
            commomAdapter_fuzeren.setEdit(true);
            commomAdapter_fuzeren.setMemberClickReduce(false);
            commomAdapter_fuzeren.notifyDataSetChanged();
        }
    }

    /**
     * When editing is allowed, the adapter's current edit and delete-mode flags are read back, so
     * a redraw keeps the user's delete mode. Without edit rights, both flags are cleared.
     */
    protected void initViewEditPerm() {
        isFuzerenEdit = false;
        if (commomAdapter_fuzeren != null && isEdit) {
            isFuzerenEdit = commomAdapter_fuzeren.isEdit();

            isFuzerenClickReduce = commomAdapter_fuzeren.isMemberClickReduce();
        } else {
            isFuzerenEdit = false;
            isFuzerenClickReduce = false;
        }
    }

    /**
     * Pushes the flags computed by initViewEditPerm and initData into the grid adapter; onlyOne is
     * always turned off here.
     */
    private void setAdapterData() {
        commomAdapter_fuzeren.setEdit(isFuzerenEdit);
        commomAdapter_fuzeren.setOnlyOne(false);
        commomAdapter_fuzeren.setMemberClickReduce(isFuzerenClickReduce);
    }

    @Override
    protected void init() {
        // Reads the extras "rightType", "typename" and "id". The detail request is sent for every
        // rightType.
        rightType = getIntent().getStringExtra("rightType");
        String typename = getIntent().getStringExtra("typename");
        if (!TextUtils.isEmpty(typename)) {
            title_name.setText(typename);
        }

        rightId = getIntent().getStringExtra("id");
        http_getdata();
        // For rightType "3", the detail view sits above the list, and the user grid, record list
        // and record section are hidden. No change records are requested. Any other type puts the
        // detail view in the list header and loads the first record page.
        if (!TextUtils.isEmpty(rightType) && rightType.equals("3")) {
            layout_addview.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout_power_user.setVisibility(View.GONE);
            one_ListView.setVisibility(View.GONE);
            layout_powerchange_record.setVisibility(View.GONE);
            if (tv_power_usertitle != null)
                tv_power_usertitle.setText("系统管理员");
        } else {
            one_ListView.addHeaderView(view);
            one_ListView.setDividerHeight(0);
            layout_power_user.setVisibility(View.VISIBLE);
            layout_powerchange_record.setVisibility(View.VISIBLE);
            if (tv_power_usertitle != null)
                tv_power_usertitle.setText("权限拥有人");
            one_http_approve_List();
        }
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;

            default:
                break;
        }
    }

    private void http_getdata() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("rightId", rightId);
        params.put("getRightDetail", "getRightDetail");


        AsyncHttpTask.execute(httpHandler, params,
                804);
    }

    private void http_power_deletuser(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("rightId", rightId);
        params.put("entUserId", userId);
        params.put("deleteUserRight", "deleteUserRight");

        AsyncHttpTask.execute(httpHandler, params,
                803);
    }

    /**
     * layout_data is made visible only once a detail has arrived.
     */
    protected void initData(RightDetailModel model) {
        layout_data.setVisibility(View.VISIBLE);
        // bit 1 of supportOps allows editing the user list
        if ((model.getSupportOps() & 1) != 1) {
            isEdit = false;
        } else {
            isEdit = true;
        }

        // initViewEditPerm must run before mainList is refilled, because it reads the adapter's
        // flags as they stand. isFuzerenEdit is then set again straight from the supportOps bit.
        initViewEditPerm();
        mainList.clear();
        mainList.addAll(model.getUsers());
        isFuzerenEdit = (model.getSupportOps() & 1) != 1 ? false : true;
        setAdapterData();
        commomAdapter_fuzeren.notifyDataSetChanged();

        tv_power_content.setText(model.getDescription());
        tv_power_remark.setText(model.getRemarks());
    }

    protected void startChooseMeberActivity(int type) {
        Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);

        intent.putExtra("type", type);

        // The chooser gets the type code, the rightId wrapped in an ID, and the current mainList
        // as the already-chosen users. Its reply comes back under request code 839.
        ID id = new ID();
        id.setId(rightId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);

        FriendChooseModel friendChooseModel = new FriendChooseModel();
        friendChooseModel.setChooseList(mainList);
        bundle.putSerializable("friendChooseModel", friendChooseModel);

        intent.putExtras(bundle);
        startActivityForResult(intent, 839);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 839:
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                // Only type 26, sent by startChooseMeberActivity, is handled. Any other type shows
                // an error toast. A missing or empty "userList" gives an empty user list rather
                // than keeping the old one.
                int type = data.getIntExtra("type", -1);
                switch (type) {
                    case 26:
                        String userlist = data.getStringExtra("userList");
                        List<UserModel> list = new ArrayList<UserModel>();
                        if (!TextUtils.isEmpty(userlist)) {
                            list = GsonUtil.getUserModelList(userlist);
                        }
                        rmodel.setUsers(list);

                        String result = data.getStringExtra("result");
                        // The "result" extra is parsed as the new supportOps value before the grid
                        // is redrawn, so edit rights follow the server's answer.
                        int i = GsonUtil.getGson().fromJson(result, Integer.class);
                        rmodel.setSupportOps(i);

                        initData(rmodel);
                        one_http_approve_List_refersh();

                        saveCommonUsers(list);
                        break;
                    default:
                        T.showLong(this, "选择的成员时发生未知错误");
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * onePageIndex is the next page to request, starting from 0. oneIsRun blocks overlapping page
     * loads. oneIsRefersh marks that the request in flight is a full reload, so the handler
     * replaces the list instead of appending.
     */
    private int pageSize = 20;
    private int onePageIndex = 0;
    private boolean oneHasMore = true;
    private boolean oneIsRun = false;
    private boolean oneIsRefersh = false;

    protected void one_http_approve_List() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", onePageIndex + "");
        params.put("rightId", rightId + "");
        params.put("pageSize", pageSize + "");
        // The index moves forward when the request is sent, not when the reply arrives. The
        // handler steps it back if a page load fails.
        onePageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 805);
    }

    // reloads every page fetched so far in a single request starting at page 0
    protected void one_http_approve_List_refersh() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", 0 + "");

        params.put("rightId", rightId + "");
        // For example, after three pages onePageIndex is 3, so this asks for 60 rows from page 0.
        // With no page fetched yet, it asks for one page of 20. onePageIndex itself is left
        // unchanged, so later loads continue after the pages already shown.
        params.put("pageSize", "" + (onePageIndex > 0 ? onePageIndex * pageSize : pageSize));
        oneIsRefersh = true;
        AsyncHttpTask.execute(httpHandler, params, 805);
    }

}
