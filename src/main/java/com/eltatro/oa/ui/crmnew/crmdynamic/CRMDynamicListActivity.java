/*
 * Shows a paged set of CRM activity lists, one tab per category, scoped to a client, a contact, a
 * chosen user and month, or everything, depending on the integer "type" extra. The steps run in a
 * fixed order: onCreate binds the views, then init reads the intent extras and builds one
 * CRMDynamicListItemView per tab, all sharing the same user, ids, type and month. Local broadcasts
 * and the month picker later push refreshes into those item views. A drop-down popup from the add
 * button launches record or check-in creation for the current client or contact.
 */
package com.eltatro.oa.ui.crmnew.crmdynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.CheckInCreateAcitvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.crmnew.sale.SaleRecordCreateActivity;
import com.eltatro.oa.ui.crmnew.view.CRMNewMainNavigTopView;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * CRM动态-列表
 */
public class CRMDynamicListActivity extends BaseCRMNewActivity{

    //布局控件
    private CRMNewMainNavigTopView mainNavigTopView1;
    private ViewPager viewPager1;

    /**
     * Index of the selected tab; seeded from the "currPage" extra and updated by
     * MyOnPageChangeListener.
     */
    private int currPage;

    //数据
    private List<CRMDynamicListItemView> viewList = new ArrayList<CRMDynamicListItemView>();
    private BaseViewPagerAdapter mAdapter;
    /**
     * Tab labels in display order; init swaps in a seven-entry array that adds "提醒" unless type is
     * 1360, so positions stay aligned with viewList.
     */
    private String[] title = {"全部", "联系记录", "外勤签到", "任务", "审批","修改记录"};

    private String clientId = "";
    private String clientName = "";
    private String contactId = "";
    private String contactName = "";
    private int type = 0;
    /**
     * Current time formatted by TimeUtil; findViewById shows this value in the right bar before
     * init reads the "time" extra.
     */
    private String timeMonth = TimeUtil.getTime10(new Date());

    //item
    private CRMDynamicListItemView itemView_all;
    private CRMDynamicListItemView itemView_approve;
    private CRMDynamicListItemView itemView_checkin;
    private CRMDynamicListItemView itemView_editrecord;
    private CRMDynamicListItemView itemView_remid;
    private CRMDynamicListItemView itemView_salerecord;
    private CRMDynamicListItemView itemView_task;
    /**
     * Only assigned when type is 1361, so it stays null in the other modes, and that null is what
     * each item view receives.
     */
    private UserModel chooseUser;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run before init, because init writes to title_name, both right layouts
		// and viewPager1.
		setContentView(R.layout.crmnew_activity_monthtarget);
        findViewById();
        setListener();
        init();
	}

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("CRM动态");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Right slot 2 becomes the add button that opens the popup in showPopChoose.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        // Right slot 1 shows the month label and, through clickBar, opens the month picker.
        initRightLayout_1(0, ""+timeMonth, 0);
        setLayout_right1Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);
        mainNavigTopView1 = (CRMNewMainNavigTopView) findViewById(R.id.mainnavigtopview1);
        initNavigView(mainNavigTopView1);
        viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        currPage = getIntent().getIntExtra("currPage", 0);
        clientId = getIntent().getStringExtra("clientId");
        clientName = getIntent().getStringExtra("clientName");
        contactId = getIntent().getStringExtra("contactId");
        contactName = getIntent().getStringExtra("contactName");
        // A missing "type" extra falls back to 1358, the branch titled "CRM动态".
        type = getIntent().getIntExtra("type", 1358);

        timeMonth = getIntent().getStringExtra("time");
        // An absent or empty "time" extra falls back to the current time, so the label and the
        // item views never get a null month.
        if (TextUtils.isEmpty(timeMonth)){
            timeMonth = TimeUtil.getTime10(new Date());
        }


        // Type 1361 is the only mode that keeps the month selector visible; the other three hide
        // it and show a fixed title.
        if (type == 1361){
            initRightLayout_1(0, ""+timeMonth, 0);
            UserModel user = (UserModel) getIntent().getSerializableExtra("usermodel");
            if (user != null){
                chooseUser = user;
                String name = chooseUser.getName();
                // The title depends on the passed user: id "0" gives "CRM动态", the logged-in user's
                // entUserId gives "我的CRM动态", and anyone else gives their name plus "的CRM动态".
                if ("0".equals(user.getId())){
                    name = "CRM动态";
                }else if (userModel.getEntUserId().equals(user.getId())){
                    name = "我的CRM动态";
                }else{
                    name += "的CRM动态";
                    layout_right2.setVisibility(View.GONE);
                }
                title_name.setText(name);
            }else{
                // Without a passed user, the list falls back to the logged-in user's own model.
                chooseUser = getSelfUserModel();
                title_name.setText("我的CRM动态");
            }
        }else if(type == 1359){
            layout_right1.setVisibility(View.GONE);
            title_name.setText("客户动态");
        }else if(type == 1360){
            layout_right1.setVisibility(View.GONE);
            title_name.setText("联系人动态");
        }else if (type == 1358){
            layout_right1.setVisibility(View.GONE);
            title_name.setText("CRM动态");
        }
        layout_right2.setVisibility(View.VISIBLE);


        itemView_all = new CRMDynamicListItemView(this);
        // Each tab view gets the same scope arguments and differs only in its last code; codes
        // 1108 to 1114 follow the tab order.
        itemView_all.initData(chooseUser, contactId, clientId, type, timeMonth, 1108);
        viewList.add(itemView_all);

        itemView_salerecord = new CRMDynamicListItemView(this);
        itemView_salerecord.initData(chooseUser, contactId, clientId, type, timeMonth, 1109);
        viewList.add(itemView_salerecord);



        // The reminder tab exists only when type is not 1360, so itemView_remid stays null for
        // contact scope, and the receiver checks for that null.
        if (type != 1360){
            title = new String[]{"全部", "联系记录", "提醒", "外勤签到", "任务", "审批","修改记录"};
            itemView_remid = new CRMDynamicListItemView(this);
            itemView_remid.initData(chooseUser, contactId,clientId, type, timeMonth, 1110);
            viewList.add(itemView_remid);
        }

        itemView_checkin = new CRMDynamicListItemView(this);
        itemView_checkin.initData(chooseUser, contactId, clientId, type, timeMonth, 1111);
        viewList.add(itemView_checkin);

        itemView_task = new CRMDynamicListItemView(this);
        itemView_task.initData(chooseUser, contactId, clientId, type, timeMonth, 1112);
        viewList.add(itemView_task);

        itemView_approve = new CRMDynamicListItemView(this);
        itemView_approve.initData(chooseUser, contactId, clientId, type, timeMonth, 1113);
        viewList.add(itemView_approve);

        itemView_editrecord = new CRMDynamicListItemView(this);
        itemView_editrecord.initData(chooseUser, contactId, clientId, type, timeMonth, 1114);
        viewList.add(itemView_editrecord);


        mAdapter = new BaseViewPagerAdapter(viewList);
        mAdapter.setTitleList(title);
        viewPager1.setAdapter(mAdapter);
        mainNavigTopView1.setViewPager(viewPager1);

        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        mainNavigTopView1.setOnPageChangeListener(listener);
        // The listener is called by hand for the starting tab, so its top flag is set and hideWarn
        // runs before any swipe happens.
        listener.onPageSelected(currPage);
        mainNavigTopView1.setChecked(currPage);

        initBroadCast();
    }

    /**
     * Adds request parameters for the current scope: clientId for 1358 and 1359, contactId for
     * 1360, and user id plus month for 1361. An empty id becomes "".
     */
    private void bindMap(Map<String, String> params){
        if (type == 1359){
            params.put("clientId", TextUtils.isEmpty(clientId)?"":clientId);
        }else if(type == 1358){
            params.put("clientId", TextUtils.isEmpty(clientId)?"":clientId);
        }else if(type == 1360){
            params.put("contactId", TextUtils.isEmpty(contactId)?"":contactId);
        }else if (type == 1361){
            // Requires chooseUser to be non-null, which init guarantees only in the 1361 branch.
            params.put("entUserId", chooseUser.getId());
            params.put("date", timeMonth);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageSelected(int arg0) {
            currPage = arg0;
            hideWarn();
            initTopView(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    private RefreshListReceiver refreshListReceiver;
    /**
     * 接收联系记录和签到的刷新广播，刷新对应列表
     */
    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored.
            if (!isFinishing()) {
                // A contact-record change reloads the all, contact-record, edit-record and
                // reminder lists. A check-in change further down reloads only the all and check-in
                // lists.
                if (intent.getAction().equals("com.eltatro.oa.crmnew.salerecordlist")) {
                    if (itemView_all != null){
                        itemView_all.OnRefersh1();
                    }
                    if (itemView_salerecord != null){
                        itemView_salerecord.OnRefersh1();
                    }
                    if (itemView_editrecord != null){
                        itemView_editrecord.OnRefersh1();
                    }
                    if (itemView_remid != null){
                        itemView_remid.OnRefersh1();
                    }
                }else if (intent.getAction().equals("com.eltatro.oa.ui.checkin.CheckInListAcitvity.refresh")){
                    if (itemView_all != null){
                        itemView_all.OnRefersh1();
                    }
                    if (itemView_checkin != null){
                        itemView_checkin.OnRefersh1();
                    }
                }
            }
        }
    }

    protected void initBroadCast(){
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.crmnew.salerecordlist");
        intentFilter.addAction("com.eltatro.oa.ui.checkin.CheckInListAcitvity.refresh");
        // Registered with the app-local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager reach it; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before init has registered the receiver.
        if (refreshListReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			showPopChoose();
		}else if (v.getId() == R.id.layout_right1) {
            // When the dialog is confirmed, the chosen time replaces timeMonth, the bar label is
            // updated and every tab reloads for the new month.
            TimeDialog td = new TimeDialog(CRMDynamicListActivity.this, timeMonth, 4,"选择时间") {
                @Override
                public void doBtn1Click(String time) {
                    timeMonth = time;

                    initRightLayout_1(0, ""+timeMonth, 0);
                    onRefersh();
                    dismiss();
                }
            };
            td.show();
        }
	}

    /**
     * Pushes the current month into every tab before reloading it; the order matters because
     * OnRefersh1 reloads with the month it already holds.
     */
    private void onRefersh(){
        for (int i = 0; i < viewList.size(); i ++){
            viewList.get(i).setTimeMonth(timeMonth);
            viewList.get(i).OnRefersh1();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_back:
			finish();
			// Plays the left-in transition as the activity closes.
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

    private void initTopView(int currPage){
        // Exactly one list, the one at currPage, has its top flag on; all the others are switched
        // off.
        for (int i = 0; i < viewList.size(); i ++){
            if (i == currPage){
                viewList.get(i).setIsShowTop(true);
            }else{
                viewList.get(i).setIsShowTop(false);
            }
        }
    }

    public void click(View view){
        // The popup is dismissed before either creation screen opens, so it isn't left showing
        // when the user returns.
        if (topPop != null){
            topPop.dismiss();
        }
        switch (view.getId()) {
            case R.id.popwindow_btn_1:
                Intent intent = new Intent(this, SaleRecordCreateActivity.class);
                // In contact scope (1360) the contact id and name are passed along with type 1363.
                // In every other scope the client id and name are passed, but only when a client
                // id exists.
                if (type == 1360) {
                    if (!TextUtils.isEmpty(contactId)) {
                        intent.putExtra("contactId", contactId);
                        intent.putExtra("contactName", contactName);
                    }
                    intent.putExtra("type", 1363);
                } else {
                    if (!TextUtils.isEmpty(clientId)) {
                        intent.putExtra("clientId", clientId);
                        intent.putExtra("clientName", clientName);
                    }
                }
                // Request code 1468 tags the contact-record result, and 1467 below tags the
                // check-in result.
                startActivityForResult(intent, 1468);
                AnimationUtil.rightIn(this);
                break;
            case R.id.popwindow_btn_2:
                Intent checkIntent = new Intent(this, CheckInCreateAcitvity.class);
                if (type == 1360) {
                    if (!TextUtils.isEmpty(contactId)) {
                        checkIntent.putExtra("contactId", contactId);
                        checkIntent.putExtra("contactName", contactName);
                    }
                } else {
                    if (!TextUtils.isEmpty(clientId)) {
                        checkIntent.putExtra("clientId", clientId);
                        checkIntent.putExtra("clientName", clientName);
                    }
                }
                startActivityForResult(checkIntent, 1467);
                AnimationUtil.rightIn(this);
                break;
            default:
                break;
        }
    }

	private PopupWindow topPop;
	private View view_pop;
	private void showPopChoose() {
		// The popup is inflated once and reused; later calls only reset the button labels and show
		// it again.
		if (topPop == null) {
			view_pop = LayoutInflater.from(this).inflate(R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		Button btn_1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn_1.setVisibility(View.VISIBLE);
		btn_1.setText("新建联系记录");
		Button btn_2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
		btn_2.setVisibility(View.VISIBLE);
		btn_2.setText("新建签到");
		// Dismissing a popup that is already showing before calling showAsDropDown avoids showing
		// the same window twice.
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// A background drawable together with focusable lets a tap outside the popup or the back
		// key close it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		// Anchored under the add button with no offset, then scaled open vertically over 250 ms.
		topPop.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop, 0.0f, 1.0f, 250, false, null, null);

	}

}
