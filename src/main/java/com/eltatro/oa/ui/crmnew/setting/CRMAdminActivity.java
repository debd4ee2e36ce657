/*
 * Manages the three CRM member groups: admins in mainList, a single finance admin in financeList,
 * and CRM users in yewuList, each shown in its own GridView through a CommomUserAdapter.
 * Http_getData loads all three from one server reply, and initData applies it. Taps reported by
 * the adapters either open ChooseMemberNewMainActivity for a result or send a delete request
 * through the shared httpHandler, which dispatches on the request id. Every OK picker result
 * reloads all groups instead of applying the returned data. onCreate must run findViewById,
 * setListener and init in that order, because init builds the adapters that initData later uses.
 */
package com.eltatro.oa.ui.crmnew.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.contact.department.adapter.CommomUserAdapter;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmAdminUnionModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CRMAdminActivity extends BaseCRMNewActivity{


    private TextView tv_usercount;
    private TextView tv_crmmodel_count;
    private TextView tv_usercount2;
    private TextView tv_usercount3;
    private GridView gridView1;
    private CommomUserAdapter commomUserAdapter;
    /**
     * Backing list of commomUserAdapter. It is cleared and refilled in place so the adapter keeps
     * seeing the same object. It is also passed as the current selection to the type 48 picker.
     */
    private List<UserModel> mainList = new ArrayList<>();
    /**
     * Holds zero or one user: initData adds getFinancialAdmin only when it is non-null, which
     * matches setOnlyOne(true) on its adapter.
     */
    private List<UserModel> financeList = new ArrayList<>();
    /**
     * Backing list of commomUserAdapter3. When empty, startChooseMeberActivity refuses types 48
     * and 49 and shows a message instead.
     */
    private List<UserModel> yewuList = new ArrayList<>();
    private GridView gridView2;
    private GridView gridView3;
    private CommomUserAdapter commomUserAdapter2;
    private CommomUserAdapter commomUserAdapter3;
    /**
     * Shared by all three touch listeners. It holds the ACTION_DOWN x position, and on ACTION_UP
     * it holds the horizontal travel. A gesture is treated as starting and ending on the same
     * grid.
     */
    private int x = 0;
    /**
     * Staged per-grid edit and member-click-reduce flags: initData sets them, setAdapterData*
     * pushes them into the adapters, and initViewEditPerm* reads them back.
     */
    private boolean isFuzerenEdit = false;
    private boolean isFuzerenEdit2 = false;
    private boolean isFuzerenEdit3 = false;
    boolean isFuzerenClickReduce = false;
    boolean isFuzerenClickReduce2 = false;
    boolean isFuzerenClickReduce3 = false;
    /**
     * Gates initViewEditPerm*: only when true are the adapter flags copied back. initData sets all
     * three to true in both branches.
     */
    private boolean isEdit = false;
    private boolean isEdit2 = false;
    private boolean isEdit3 = false;
    private boolean editShow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_crmadmin);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("CRM人员设置");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Hides the right action-bar button, so the empty layout_right2 case in clickBar is not
        // reachable from the UI.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        tv_usercount = (TextView) findViewById(R.id.tv_usercount);
        tv_usercount2 = (TextView) findViewById(R.id.tv_usercount2);
        tv_usercount3 = (TextView) findViewById(R.id.tv_usercount3);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        gridView2 = (GridView) findViewById(R.id.gridView2);
        gridView3 = (GridView) findViewById(R.id.gridView3);
        tv_crmmodel_count = (TextView) findViewById(R.id.tv_crmmodel_count);
    }


    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Each grid gets a touch listener and a click-by-type listener; the types each grid
        // handles differ below.
        commomUserAdapter = new CommomUserAdapter(this, mainList);
        gridView1.setAdapter(commomUserAdapter);
        // Treats a gesture with under 10 px of horizontal travel as a tap, and if the adapter is
        // in member-click-reduce mode, leaves that mode. Example: down at x=100, up at x=105 gives
        // 5, so the mode ends; up at x=130 gives 30, which is ignored. Returning false lets the
        // grid still handle the event itself.
        gridView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    default:
                        break;
                    case MotionEvent.ACTION_UP:
                        x = ((int) event.getX()) - x;
                        if (Math.abs(x) < 10 && commomUserAdapter.isMemberClickReduce() && gridView1.getChildCount() > 0) {
                            // v is the grid this listener is attached to, so the first non-null
                            // child passes the check and the loop ends after one call.
                            for (int i = 0; i < gridView1.getChildCount(); i++) {
                                View localView = gridView1.getChildAt(i);
                                if (localView != null && (!localView.equals(v))) {
                                    commomAdapterChangeDelStatus(1);
                                    break;
                                }

                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Admin grid: add opens the type 48 picker; delete sends request 1559, whose reply reloads
        // everything rather than editing mainList locally.
        commomUserAdapter.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, UserModel user) {
                switch (type) {
                    case CommomUserAdapter.TYPE_ADD:
                        startChooseMeberActivity(48);
                        break;
                    case CommomUserAdapter.TYPE_DEL:
                        Http_delUser_admin(user);
                        break;
                    case CommomUserAdapter.TYPE_INFO:
                        startFriendInfoActivity(user);
                        break;
                    default:
                        break;
                }
            }
        });

        // Finance grid, backed by the zero-or-one-entry financeList.
        commomUserAdapter2 = new CommomUserAdapter(this, financeList);
        gridView2.setAdapter(commomUserAdapter2);
        gridView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    default:
                        break;
                    case MotionEvent.ACTION_UP:
                        x = ((int) event.getX()) - x;
                        if (Math.abs(x) < 10 && commomUserAdapter2.isMemberClickReduce() && gridView2.getChildCount() > 0) {
                            for (int i = 0; i < gridView2.getChildCount(); i++) {
                                View localView = gridView2.getChildAt(i);
                                if (localView != null && (!localView.equals(v))) {
                                    commomAdapterChangeDelStatus(2);
                                    break;
                                }

                            }
                        }
                        break;
                }
                return false;
            }
        });
        commomUserAdapter2.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, UserModel user) {
                switch (type) {
                    case CommomUserAdapter.TYPE_ADD:
                        // The finance group has no delete case. It is single-selection, so TYPE_ADD
                        // and TYPE_REPLACE both reopen the picker to replace the one member.
                        startChooseMeberActivity(49);
                        break;
                    case CommomUserAdapter.TYPE_INFO:
                        startFriendInfoActivity(user);
                        break;
                    case CommomUserAdapter.TYPE_REPLACE:
                        startChooseMeberActivity(49);
                        break;
                    default:
                        break;
                }
            }
        });

        // CRM user grid, backed by yewuList.
        commomUserAdapter3 = new CommomUserAdapter(this, yewuList);
        gridView3.setAdapter(commomUserAdapter3);
        gridView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    default:
                        break;
                    case MotionEvent.ACTION_UP:
                        x = ((int) event.getX()) - x;
                        if (Math.abs(x) < 10 && commomUserAdapter3.isMemberClickReduce() && gridView3.getChildCount() > 0) {
                            for (int i = 0; i < gridView3.getChildCount(); i++) {
                                View localView = gridView3.getChildAt(i);
                                if (localView != null && (!localView.equals(v))) {
                                    commomAdapterChangeDelStatus(3);
                                    break;
                                }

                            }
                        }
                        break;
                }
                return false;
            }
        });
        commomUserAdapter3.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, UserModel user) {
                switch (type) {
                    case CommomUserAdapter.TYPE_ADD:
                        // CRM users use type 58. TYPE_DEL deletes on the server and then removes the
                        // user locally once the call succeeds.
                        startChooseMeberActivity(58);
                        break;
                    case CommomUserAdapter.TYPE_DEL:
                        Http_delUser_yewu(user);
                        break;
                    case CommomUserAdapter.TYPE_INFO:
                        startFriendInfoActivity(user);
                        break;
                    case CommomUserAdapter.TYPE_REPLACE:
                        startChooseMeberActivity(58);
                        break;
                    default:
                        break;
                }
            }
        });
        // Must follow adapter creation: the 1417 reply runs initData, which dereferences all three
        // adapters.
        Http_getData();
    }

    /**
     * Starts the member picker for type 48, 49 or 58; any other type does nothing. Each request
     * code (1460, 1478, 1461) must match a branch in onActivityResult for the screen to reload
     * afterwards. Types 48 and 49 need at least one CRM user, because yewuList is sent to the
     * picker as JSON under "defalutList".
     */
    private void startChooseMeberActivity(int type) {
        if (type == 48) { // 主管
            if (yewuList != null && yewuList.size() > 0) {
                Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
                intent.putExtra("type", type);
                Bundle bundle = new Bundle();
                FriendChooseModel model = new FriendChooseModel();
                // The current admins go in as the picker's existing selection, while the candidate
                // users travel separately as JSON.
                model.setChooseList(mainList);
                intent.putExtra("defalutList", GsonUtil.getGson().toJson(yewuList));
                bundle.putSerializable("friendChooseModel", model);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1460);
                // 设置特效。
                AnimationUtil.rightIn(CRMAdminActivity.this);
            } else {
                showShortMessage("请先配置CRM使用人员");
            }
        } else if (type == 58) {
            Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
            intent.putExtra("type", type);
            Bundle bundle = new Bundle();
            FriendChooseModel model = new FriendChooseModel();
            model.setChooseList(yewuList);
            // Collects the users whose isCanDelete is false and sends them as JSON under
            // "friendChooseModelByJson", alongside the full current selection in the model.
            List<UserModel> noSelectuserlist = new ArrayList<UserModel>();
            for (int i = 0; i < yewuList.size(); i++) {
                if (!yewuList.get(i).isCanDelete()) {
                    noSelectuserlist.add(yewuList.get(i));
                }
            }
            bundle.putSerializable("friendChooseModel", model);
            bundle.putString("friendChooseModelByJson", GsonUtil.getGson().toJson(noSelectuserlist));
            intent.putExtras(bundle);
            startActivityForResult(intent, 1478);
            // 设置特效。
            AnimationUtil.rightIn(CRMAdminActivity.this);

        } else if (type == 49) {// 财务
            if (yewuList != null && yewuList.size() > 0) {
                Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
                intent.putExtra("type", type);
                UserModel default_user = null;
                // Only the first finance entry can be the default; financeList never holds more
                // than one after initData.
                if (financeList != null && financeList.size() != 0) {
                    default_user = financeList.get(0);
                }
                intent.putExtra("defalutList", GsonUtil.getGson().toJson(yewuList));
                // With no current finance admin, the default id extras are left out entirely
                // rather than sent as null.
                if (default_user != null) {
                    intent.putExtra("defaultEntUserId", default_user.getId());
                    intent.putExtra("defaultEntId", default_user.getEntId());
                }
                startActivityForResult(intent, 1461);
                // 设置特效。
                AnimationUtil.rightIn(CRMAdminActivity.this);
            } else {
                showShortMessage("请先配置CRM使用人员");

            }
        }

    }

    /**
     * Maps 1, 2 and 3 to the admin, finance and CRM user adapters. If that adapter is in
     * member-click-reduce mode, it switches the adapter to edit mode, clears the mode and redraws.
     * Otherwise, or for any other value, nothing changes.
     */
    private void commomAdapterChangeDelStatus(int type) {
        if (type == 1) {
            if (commomUserAdapter.isMemberClickReduce()) {
                commomUserAdapter.setEdit(true);
                commomUserAdapter.setMemberClickReduce(false);
                commomUserAdapter.notifyDataSetChanged();
            }
        } else if (type == 2) {
            if (commomUserAdapter2.isMemberClickReduce()) {
                commomUserAdapter2.setEdit(true);
                commomUserAdapter2.setMemberClickReduce(false);
                commomUserAdapter2.notifyDataSetChanged();
            }
        } else if (type == 3) {
            if (commomUserAdapter3.isMemberClickReduce()) {
                commomUserAdapter3.setEdit(true);
                commomUserAdapter3.setMemberClickReduce(false);
                commomUserAdapter3.notifyDataSetChanged();
            }
        }

    }


    /**
     * Copies the admin adapter's current edit and reduce flags back into the staging fields when
     * isEdit is set, and clears both otherwise. initData calls it right after setAdapterData, so
     * it reads back the values just pushed.
     */
    protected void initViewEditPerm1() {
        isFuzerenEdit = false;
        if (commomUserAdapter != null && isEdit) {
            isFuzerenEdit = commomUserAdapter.isEdit();
            isFuzerenClickReduce = commomUserAdapter.isMemberClickReduce();

        } else {
            isFuzerenEdit = false;
            isFuzerenClickReduce = false;
        }

    }

    /**
     * Same read-back as initViewEditPerm1, for the finance adapter gated by isEdit2.
     */
    protected void initViewEditPerm2() {
        isFuzerenEdit2 = false;
        if (commomUserAdapter2 != null && isEdit2) {
            isFuzerenEdit2 = commomUserAdapter2.isEdit();
            isFuzerenClickReduce2 = commomUserAdapter2.isMemberClickReduce();
        } else {
            isFuzerenEdit2 = false;
            isFuzerenClickReduce2 = false;
        }
    }

    /**
     * Same read-back, for the CRM user adapter gated by isEdit3.
     */
    protected void initViewEditPerm3() {
        isFuzerenEdit3 = false;
        if (commomUserAdapter3 != null && isEdit3) {
            isFuzerenEdit3 = commomUserAdapter3.isEdit();
            isFuzerenClickReduce3 = commomUserAdapter3.isMemberClickReduce();

        } else {
            isFuzerenEdit3 = false;
            isFuzerenClickReduce3 = false;
        }

    }

    /**
     * Pushes the staged admin flags into its adapter; onlyOne is false because the group can hold
     * many users.
     */
    private void setAdapterData() {
        commomUserAdapter.setEdit(isFuzerenEdit);
        commomUserAdapter.setOnlyOne(false);
        commomUserAdapter.setMemberClickReduce(isFuzerenClickReduce);
    }

    private void setAdapterData2() {
        commomUserAdapter2.setEdit(isFuzerenEdit2);
        // Single-selection grid, consistent with financeList holding at most one user.
        commomUserAdapter2.setOnlyOne(true);
        commomUserAdapter2.setMemberClickReduce(isFuzerenClickReduce2);
    }

    private void setAdapterData3() {
        commomUserAdapter3.setEdit(isFuzerenEdit3);
        commomUserAdapter3.setOnlyOne(false);
        commomUserAdapter3.setMemberClickReduce(isFuzerenClickReduce3);
    }

    /**
     * Applies one server reply. Permission bit 1 enables editing of admins, 4 of finance and 2 of
     * CRM users. Example: isCanOps(4) true sets isFuzerenEdit2, so
     * commomUserAdapter2.setEdit(true). Adapter flags are set before the lists are refilled and
     * notified, so the redraw uses the new flags.
     */
    protected void initData(NCrmAdminUnionModel model) {

        if (model.isCanOps(1)) {
            isFuzerenEdit = true;
            isEdit = true;
        } else {
            isFuzerenEdit = false;
            isEdit = true;
        }

        if (model.isCanOps(4)) {
            isFuzerenEdit2 = true;
            isEdit2 = true;
        } else {
            isFuzerenEdit2 = false;
            isEdit2 = true;
        }

        if (model.isCanOps(2)) {
            isFuzerenEdit3 = true;
            isEdit3 = true;
        } else {
            isFuzerenEdit3 = false;
            isEdit3 = true;
        }

        // setAdapterData* must run before initViewEditPerm*; the read-back assumes the adapters
        // already carry the freshly staged values.
        setAdapterData();
        setAdapterData2();
        setAdapterData3();
        initViewEditPerm1();
        initViewEditPerm2();
        initViewEditPerm3();
        // Cleared and refilled rather than reassigned, since each adapter holds a reference to
        // these exact lists.
        mainList.clear();
        mainList.addAll(model.getCRMAdminList());
        financeList.clear();
        if (model.getFinancialAdmin() != null) {
            financeList.add(model.getFinancialAdmin());
        }
        yewuList.clear();
        yewuList.addAll(model.getUserList());
        // Shows purchased seats against used seats. Example: getMaxUserQty 20 with 5 users in
        // getUserList shows 20 and 5.
        tv_crmmodel_count.setText("CRM模块购买人数：" + model.getMaxUserQty() + "人" + "  已使用人数：" + model.getUserList().size() + "人");
        commomUserAdapter.notifyDataSetChanged();
        commomUserAdapter2.notifyDataSetChanged();
        commomUserAdapter3.notifyDataSetChanged();
        // Per-group counts taken after the refill; financeList gives 0 or 1.
        tv_usercount.setText("" + mainList.size());
        tv_usercount2.setText("" + financeList.size());
        tv_usercount3.setText("" + yewuList.size());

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
                this.finish();
                AnimationUtil.LeftIn(this);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == 1460) { // 主管返回
                Http_getData();
            } else if (requestCode == 1461) { // 财务返回
                Http_getData();
            } else if (requestCode == 1479) {
                Http_getData();
            } else if (requestCode == 1478) { // 业务返回
                Http_getData();
            }

        }
    }

    // 获取数据
    private void Http_getData() {
        // Request id 1417 routes the reply to initData in httpHandler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("getCrmAdminUnionList", "");
        AsyncHttpTask.execute(httpHandler, map, 1417);
    }

    // 删除主管
    private void Http_delUser_admin(UserModel user) {
        // Sends userId, while the CRM-user and customer-service deletes send entUserId.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", user.getId());
        AsyncHttpTask.execute(httpHandler, map, 1559);
    }

    //删除业务
    private UserModel delUser3;

    private void Http_delUser_yewu(UserModel user) {
        delUser3 = user;
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the admin delete, success removes only this user from yewuList and redraws, with
        // no reload.
        map.put("entUserId", user.getId());
        AsyncHttpTask.execute(httpHandler, map, 1595);
    }

    //删除客服
    private void Http_delUser_kefu(UserModel user) {
        // userType "2" is sent with the id; the 1557 reply only hides the loading dialog.
        Map<String, String> map = new HashMap<String, String>();
        map.put("entUserId", user.getId());
        map.put("userType", "2");
        AsyncHttpTask.execute(httpHandler, map, 1557);
    }

    // 提交显示设置
    private void Http_change_usershow(boolean isShow) {
        editShow = isShow;
        Map<String, String> map = new HashMap<String, String>();
        // The flag is sent as the strings "True" or "False". Request 1560 has no case in
        // httpHandler, so its reply reaches the default branch.
        map.put("newValue", isShow ? "True" : "False");
        AsyncHttpTask.execute(httpHandler, map, 1560);
    }


    /**
     * A reply counts as success only when the error string is empty and the result is non-null;
     * msg.arg1 is the request id passed to AsyncHttpTask.execute. Failures only hide both loading
     * dialogs. Any exception, such as a JSON parse failure, is caught and printed, leaving the
     * lists unchanged.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                final String result = getResult(msg);
                String errorMessage = getError(msg);
                if ("".equals(errorMessage) && result != null) {
                    switch (msg.arg1) {
                        case 1417:// 主管、财务列表
                            hideNoBgLoadingDlg();
                            // The whole reply is parsed into one model that carries all three
                            // groups plus the seat counts.
                            NCrmAdminUnionModel model = GsonUtil.getGson().fromJson(result, NCrmAdminUnionModel.class);
                            initData(model);
                            break;

                        case 1559: //删除主管
                            Http_getData();
                            break;
                        case 1595: // 删除业务
                            hideNoBgLoadingDlg();
                            // Removes the remembered delUser3 and redraws only the CRM user grid.
                            yewuList.remove(delUser3);
                            commomUserAdapter3.notifyDataSetChanged();
                            break;
                        case 1557: // 删除客服
                            hideNoBgLoadingDlg();
                            break;

                        default:
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int what = msg.arg1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };
}
