/*
 * Displays the items already chosen for one link type and lets the user remove them, toggle them
 * or open them. The sourceType extra picks one of eight adapters, each fed a list held by
 * ModuleLinkChooseUtils, with delete controls switched on and this activity as the MLClick
 * callback. A removal or state change redraws the adapter, refreshes ModuleLinkChooseBottomView1
 * and sends a change broadcast, while a row tap opens that item's detail screen. A local receiver
 * registered in onCreate and released in onDestroy closes the screen when the back broadcast
 * arrives.
 */
package com.eltatro.oa.ui.modulelink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveAdapter;
import com.eltatro.oa.ui.checkin.CheckInInfoActivity;
import com.eltatro.oa.ui.checkin.adapter.CheckInListAdapter;
import com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity;
import com.eltatro.oa.ui.crm.contact.adapter.ContactMainListAdapter;
import com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity;
import com.eltatro.oa.ui.crm.customer.adapter.CustomerMainListAdapter;
import com.eltatro.oa.ui.crmnew.contact.ContactInfoActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactListAdapter;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChooseListAdapter;
import com.eltatro.oa.ui.doc.view.adapter.DocAdpater;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkAddView;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.adapter.TaskAdapter;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.Collections;
import java.util.Comparator;

public class ModuleLinkShowActivity extends BaseActivity implements View.OnClickListener,ModuleLinkBaseAdapter.MLClick {

	//controls
	private ModuleLinkBaseAdapter mAdapter;
	private ListView listView1;
	private ModuleLinkChooseBottomView ModuleLinkChooseBottomView1;

	//数据
	private String sourceType = "CI_CheckIn";

	//receiver
	private ModuleLinkReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulelink_activity_showdata);
        findViewById();
        setListener();
        init();
        
        // Registration comes after init, so the receiver is registered even when init has already
        // called finish; onDestroy removes it in that case too.
        initBroadCast();
	}
	
    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("");
        
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right bar button is hidden on this screen.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        
        ModuleLinkChooseBottomView1 = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
        listView1 = (ListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
    	
    	// Overwrites the field's default; a missing extra yields null, which TextUtils.isEmpty
    	// treats as empty, so the screen finishes.
    	sourceType = getIntent().getStringExtra("sourceType");
		if(TextUtils.isEmpty(sourceType)){
			finish();
		}else {
    	
			String title = getIntent().getStringExtra("title");
			if(!TextUtils.isEmpty(title)){
				title_name.setText(title);
			}

			// The bottom view is set up for the same type before any adapter exists; it is
			// refreshed here once and again after every change in onMLClick.
			ModuleLinkChooseBottomView1.init(sourceType, this, null, false);
			ModuleLinkChooseBottomView1.changeData();
			if(sourceType.equals("CI_CheckIn")){//checkin
				// Check-ins are sorted with CheckInComparator before being handed to the adapter.
				Collections.sort(ModuleLinkChooseUtils.getCheckInList(), new CheckInComparator());
				mAdapter = new CheckInListAdapter(this, ModuleLinkChooseUtils.getCheckInList());
				// Every branch enables the delete control and routes taps to onMLClick; a
				// sourceType matching no branch leaves the list with no adapter.
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);
				listView1.setAdapter(mAdapter);
			}else if(sourceType.equals("AM_ApproveInfo")){//审批
				mAdapter = new ApproveAdapter(this, ModuleLinkChooseUtils.getApproveList(), true);
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);;
				listView1.setAdapter(mAdapter);
			}else if(sourceType.equals("TM_Task")){//任务
				mAdapter = new TaskAdapter(this, ModuleLinkChooseUtils.getTaskList());
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);
				listView1.setAdapter(mAdapter);
			}else if(sourceType.equals("DOC_Flow")){//文件
				mAdapter = new DocAdpater(this, ModuleLinkChooseUtils.getDocList());
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);
				listView1.setAdapter(mAdapter);
			} else if (sourceType.equals("Crm_Customer")) {//客户
				mAdapter = new CustomerMainListAdapter(ModuleLinkShowActivity.this, "nonal", "1", "", ModuleLinkChooseUtils.getCrmCustomerlist());
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);
				listView1.setAdapter(mAdapter);
			} else if (sourceType.equals("Crm_Contact")) {//联系人
				mAdapter = new ContactMainListAdapter(ModuleLinkShowActivity.this, ModuleLinkChooseUtils.getCrmContactlist(), "1");
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);
				listView1.setAdapter(mAdapter);
			}else if (sourceType.equals("CrmNew_Customer")) {//客户
				mAdapter = new CustomerChooseListAdapter(ModuleLinkShowActivity.this, ModuleLinkChooseUtils.getCrmNewCustomerlist());
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);
				listView1.setAdapter(mAdapter);
			} else if (sourceType.equals("CrmNew_Contact")) {//联系人
				mAdapter = new ContactListAdapter(ModuleLinkShowActivity.this, ModuleLinkChooseUtils.getCrmNewContactlist());
				mAdapter.setModuleLinkShowDelete(true);
				mAdapter.setClick(this);
				listView1.setAdapter(mAdapter);
			}
		}
    }
    
    protected void initBroadCast(){
    	
    	receiver = new ModuleLinkReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Only the back action is handled in onReceive; change broadcasts are delivered as well
		// but match no branch.
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }
    
	/** 广播接收器 */
	class ModuleLinkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcasts that arrive after the screen has begun finishing are ignored.
			if(isFinishing()){
				return;
			}
			
			String action = intent.getAction();
			if("com.eltatro.oa.ui.modulecorrel.back".equals(action)){
				//返回
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finishAndAnimation();
					}
				}, 50);
			}
		}
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        
    	// Unregistering pairs with the registration in initBroadCast; the null check covers a
    	// receiver that was never created.
    	if(receiver != null){
    		//解除广播接收器
    		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    	}
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
        	finish();
			AnimationUtil.LeftIn(this);
            break;
        default:
            break;
        }
    }

	@Override
	public void onMLClick(Object object, int Type) {

		// Choose and Delete share the same follow-up. Only when ModuleLinkChooseUtils reports a
		// change does the list redraw, the bottom view refresh and a change broadcast go out.
		switch (Type){
			case MLClickType_Choose:{
				// changeState receives the tapped model and isShowModuleLinkChooseMore and returns
				// whether anything changed.
				if(ModuleLinkChooseUtils.changeState(object,isShowModuleLinkChooseMore)){
					mAdapter.notifyDataSetChanged();
					//修改底部按钮
					ModuleLinkChooseBottomView1.changeData();

					//刷新关联控件
					BroadcastActionUtil.sendmodulecorrelChange(this);
				}
			}break;
			case MLClickType_Delete:{
				if(ModuleLinkChooseUtils.removeModel(object)){
					mAdapter.notifyDataSetChanged();
					//修改底部按钮
					ModuleLinkChooseBottomView1.changeData();
					//刷新关联控件
					BroadcastActionUtil.sendmodulecorrelChange(this);
				}
			}break;
			case MLClickType_Item:{
				// A row tap opens the item's detail screen and leaves the selection unchanged.
				startActivitySoruce(object);
			}break;
		}
	}

	/**
	 * Builds a detail intent only when the model is non-null and is the class expected for
	 * sourceType; a mismatch leaves intent null and nothing opens. For example, a TaskForList
	 * under TM_Task opens TaskInfoActivity with its taskId, its converted status and an empty
	 * fromType.
	 */
	protected void startActivitySoruce(Object model){

		Intent intent = null;
		if(model != null){
			if ("CI_CheckIn".equals(sourceType)) { // 考勤
				if(model instanceof CheckInModel){
					CheckInModel item = (CheckInModel)model;
					intent = new Intent(this, CheckInInfoActivity.class);
					// Check-ins open by id; approvals below pass approvalId and status, and the
					// older CRM screens get both id and version.
					intent.putExtra("id", item.getID().getId());
				}
			}
			else if ("AM_ApproveInfo".equals(sourceType)) { // 审批
				if(model instanceof ApprovalForListModel){
					ApprovalForListModel item = (ApprovalForListModel)model;
					intent = new Intent(this, ApproveInfoActivity.class);
					intent.putExtra("approvalId", item.getApprovalId());
					intent.putExtra("status", item.getStatus());
				}
			}
			else if ("TM_Task".equals(sourceType)) { // 任务
				if(model instanceof TaskForList){
					TaskForList item = (TaskForList)model;
					intent = new Intent(this, TaskInfoActivity.class);
					intent.putExtra("status", TaskStatus.getStatus(item.getStatus()));
					intent.putExtra("fromType", "");
					intent.putExtra("taskId", item.getTaskId());
				}
			}
			else if ("DOC_Flow".equals(sourceType)) { // 文档
				if(model instanceof DocFileModel){
					DocFileModel item = (DocFileModel)model ;
					// Documents open through ModuleLinkAddView.onFileClick with the whole chosen
					// document list, so intent stays null and the transition below is skipped.
					ModuleLinkAddView.onFileClick(item,ModuleLinkShowActivity.this, ModuleLinkChooseUtils.getDocList());
				}
			} else if ("Crm_Customer".equals(sourceType)) { // 客户
				if(model instanceof CrmClientForListModel){
					CrmClientForListModel item = (CrmClientForListModel)model;
					intent = new Intent(ModuleLinkShowActivity.this, CrmCustomerInfoActivtity.class);
					intent.putExtra("modelId", item.getClientID().getId());
					intent.putExtra("fenlei", "customer");
					intent.putExtra("modelVersion", item.getClientID().getVersion());
				}
			} else if ("Crm_Contact".equals(sourceType)) { // 联系人
				if(model instanceof CrmContactForListModel){
					CrmContactForListModel item = (CrmContactForListModel)model;
					intent = new Intent(ModuleLinkShowActivity.this, CrmContactInfoActivtity.class);
					intent.putExtra("modelId", item.getContactID().getId());
					intent.putExtra("modelVersion", item.getContactID().getVersion());
				}
			}else if ("CrmNew_Customer".equals(sourceType)) { // 客户
				if(model instanceof NCrmClientForSelectNewModel){
					NCrmClientForSelectNewModel item = (NCrmClientForSelectNewModel)model;
					intent = new Intent(ModuleLinkShowActivity.this, CustomerInfoActivity.class);
					intent.putExtra("clientId", item.getClientID().getId());
				}
			} else if ("CrmNew_Contact".equals(sourceType)) { // 联系人
				if(model instanceof NCrmContactForListModel){
					NCrmContactForListModel item = (NCrmContactForListModel)model;
					intent = new Intent(ModuleLinkShowActivity.this, ContactInfoActivity.class);
					intent.putExtra("id", item.getContactID().getId());
				}
			}

			// The slide-in transition runs only for screens this method started itself.
			if (intent != null) {
				startActivity(intent);
				AnimationUtil.rightIn(ModuleLinkShowActivity.this);
			}
		}
	}

    //倒序
    private class CheckInComparator implements Comparator<CheckInModel>{
		/**
		 * Compares the string forms of the two times, second against first, so the result is the
		 * reverse of plain string order of those decimal texts.
		 */
		@Override
		public int compare(CheckInModel arg0, CheckInModel arg1) {
			String time1 = ""+TimeUtil.getTimeLong(arg0.getCheckInTime());
			String time2 = ""+TimeUtil.getTimeLong(arg1.getCheckInTime());
			return (time2.compareTo(time1));
		}

    }
}
