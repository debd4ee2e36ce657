/*
 * Builds the reminder panel of the main screen as a lazily created singleton that the base manager
 * drives through onCreate, onStart, onShow and onDestroy. onCreate binds views and listeners, then
 * checkUserInfo picks a layout from the stored user model: for the "9999" entity id it either
 * shows the add/create options or requests the entity and application list; otherwise it shows the
 * invite prompt. Replies arrive through the HttpHandler built in initHttpHandler, which branches
 * on request code 280 to fill the list and on 279 to store new user info after a switch. List row
 * taps reach the item click callback, which sends the 279 request.
 */
package com.eltatro.oa.ui.main.remind;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.invite.InviteActivity;
import com.eltatro.oa.ui.login.ExitFromSettings;
import com.eltatro.oa.ui.main.BaseUiManager;
import com.eltatro.oa.ui.main.remind.adapter.EntAdapter;
import com.eltatro.oa.ui.company.AddCompanyActivity;
import com.eltatro.oa.ui.company.CreateCompanyActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.register.EntCmnWithApplyModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindUiManager extends BaseUiManager implements View.OnClickListener, EntAdapter.ItemOnClickListener {
    private TextView tv_warn;
    private ImageView iv_wait;
    private Button btn_create_comp;
    private Button btn_add_comp;
    
    private Button btn_invite_now;
    private Button btn_invite_later;
    
    private ListView mListView;
    private LinearLayout lly_add_or_create;
    private LinearLayout lly_invite;
    
    private HttpHandler httpHandler;
    private List<EntCmnWithApplyModel> apprEntList;
    
    /**
     * Shared instance handed out by getInstance; onDestroy sets it back to null so the next
     * getInstance call builds a fresh manager with unbound views.
     */
    private static RemindUiManager instance = null;
    
    private RemindUiManager() {

    }

    public static RemindUiManager getInstance() {
	if (instance == null) {
	    synchronized (RemindUiManager.class) {
		if (instance == null) {
		    instance = new RemindUiManager();
		}
	    }
	}
	return instance;
    }

    @Override
    public void onCreate() {
		super.onCreate();
		setContentView(R.layout.oa_main_view_remind);
		findViewById();
		setListener();
		// Runs last because it writes to the views and handler-driven flow that findViewById and
		// setListener have just prepared.
		checkUserInfo();
    }

    /**
     * 检查用户信息
     */
    private void checkUserInfo(){
    	// "9999" 表示用户尚未加入任何企业
    	if("9999".equals(userModel.getEntId())){
    		// With no recorded applications the static no-enterprise view is shown without any
    		// network call.
    		if(userModel.getEntApplyCount() == 0){//没有企业申请记录
    			setViewNoApprInfo();
    		}else{//有企业申请记录
				mActivity.showNoBgLoadingDlg();
				http_get_all_ent_list();
    		}
    		// The top bar name button is reused as an exit button; its click lands in the
    		// R.id.tv_name_btn case of onClick.
    		tv_name_btn.setText("退出");
    		tv_name_btn.setVisibility(View.VISIBLE);
    		tv_name_btn.setOnClickListener(this);
		}else{//用户已有所在企业，不能创建和加入企业
			tv_name_btn.setVisibility(View.GONE);
			tv_warn.setVisibility(View.VISIBLE);
			iv_wait.setVisibility(View.VISIBLE);
			lly_invite.setVisibility(View.VISIBLE);
			tv_warn.setText(Html.fromHtml("慧通协同是一款企业办公，协作应用，企业同事一起使用才能更好的体验他的功能<font color='#7AB6CC'>马上去邀请同事吧</font>"));
		}
    }

    
	/**
	 * 无审核信息
	 */
	private void setViewNoApprInfo() {
		tv_warn.setVisibility(View.VISIBLE);
		iv_wait.setVisibility(View.VISIBLE);
		lly_add_or_create.setVisibility(View.VISIBLE);
		tv_warn.setText(Html.fromHtml("慧通协同是企业办公协作应用，您还<font color='#7AB6CC'>未加入任何企业</font>无法体验他的功能"));
	}
	
    /**
	 * 获取企业及申请列表
	 */
	private void http_get_all_ent_list() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("myEntWithApply", "");
		L.d("测试", httpHandler + getClass().getName());
		// Code 280 routes the reply into the list branch of the handler.
		AsyncHttpTask.execute(httpHandler, params, 280);
	}
    
    
    @Override
    protected void initHttpHandler() {
    	httpHandler = new HttpHandler(mActivity) {

    	    @Override
    	    public void handleMessage(Message msg) {
    		String result = getResult(msg);
    		String error = getError(msg);
    		// A failed or empty reply only hides the loading dialog and leaves the current views
    		// as they are.
    		if ("".equals(error) && result != null) {
    		    if(msg.arg1 == 279){//切换企业
    		    	mActivity.hideNoBgLoadingDlgNoDelay();
    		    	// The raw reply is stored as the user info and the change flag is set before
    		    	// resetApp.
    		    	BaseAppStore.putSettingValue(mActivity, "userInfo", result);
    		    	BaseAppStore.putSettingValue(mActivity, "isChangeEnt", "true");
    		    	SysApp.getApp().resetApp();
    		    }else if(msg.arg1 == 280){//获取企业及申请列表
    			List<EntCmnWithApplyModel> tempList = GsonUtil.getEntCmnWithApplyModelList(result);
				mActivity.hideNoBgLoadingDlg();
				// Rebuilt on every reply so it holds only the items still in the applying state.
				apprEntList = new ArrayList<EntCmnWithApplyModel>();
				for (EntCmnWithApplyModel item : tempList) {
					if(item.isIsApply()){
						apprEntList.add(item);
					}
				}
				// Equal sizes mean every returned item is pending, which also covers an empty
				// reply. For example, 3 pending items show the list, 1 shows its name with a
				// waiting note, and 0 falls through to the no-application view.
				if(apprEntList.size() == tempList.size()){//全部为申请中的企业
	    			if(apprEntList.size() > 1){
						// No item click listener is set here, so rows in an all-pending list do
						// nothing when tapped.
						EntAdapter entAdapter=new EntAdapter(mActivity, apprEntList);
						mListView.setAdapter(entAdapter);
						lly_add_or_create.setVisibility(View.VISIBLE);
			    		mListView.setVisibility(View.VISIBLE);
			    		tv_warn.setVisibility(View.GONE);
			    		iv_wait.setVisibility(View.GONE);
	    			}else{
	    				if(apprEntList.size() == 1){
	    					tv_warn.setVisibility(View.VISIBLE);
		    				iv_wait.setVisibility(View.VISIBLE);
		    				lly_add_or_create.setVisibility(View.VISIBLE);
		    				tv_warn.setGravity(Gravity.CENTER);
		    				String entName = "";
		    				if(apprEntList.size() > 0){
		    					entName = apprEntList.get(0).getEntName();
		    				}
		    				tv_warn.setText(Html.fromHtml("您已申请加入 ''"+entName+"''<br><font color='#7AB6CC'>等待审核</font>"));
	    				}else{
	    					// Saving a zero count makes later checkUserInfo calls take the
	    					// no-request path for this account.
	    					userModel.setEntApplyCount(0);//让其在用该帐号登录时不再获取
	    					getContext().saveUserModel(userModel);
	        				setViewNoApprInfo();
	    				}
	    				
	    			}
				}else{
					// Mixed case: with 1 joined and 2 pending items all 3 rows are shown and taps
					// are handled by this manager's onClick(item).
					EntAdapter entAdapter=new EntAdapter(mActivity, tempList);
					entAdapter.setItemOnClickListener(RemindUiManager.this);
		    		mListView.setAdapter(entAdapter);
		    		lly_add_or_create.setVisibility(View.VISIBLE);
		    		mListView.setVisibility(View.VISIBLE);
		    		tv_warn.setVisibility(View.GONE);
		    		iv_wait.setVisibility(View.GONE);
				}
    		    }
    		}else{
    			mActivity.hideNoBgLoadingDlg();
    		}
    	    }
    	};
    }
    
    @Override
    protected void findViewById() {
		initTopBarSameView();
		
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		iv_wait= (ImageView) findViewById(R.id.iv_wait);
		btn_create_comp = (Button) findViewById(R.id.btn_create_comp);
		btn_add_comp = (Button) findViewById(R.id.btn_add_comp);
		
		lly_add_or_create = (LinearLayout) findViewById(R.id.lly_add_or_create);
		lly_invite = (LinearLayout) findViewById(R.id.lly_invite);
		btn_invite_now = (Button) findViewById(R.id.btn_invite_now);
		btn_invite_later = (Button) findViewById(R.id.btn_invite_later);
		
		mListView=(ListView) findViewById(R.id.lv_listview);
		
		RelativeLayout rly = (RelativeLayout) findViewById(R.id.rly_remind_view);
		rly.setFocusable(true);
    }
    
    /**
     * Guards against being called before the top bar title view has been bound.
     */
    public void setTitleName(String titleName){
    	if(bar_title_name != null){
    		bar_title_name.setText(titleName);
    	}
    }
    
    @Override
    protected void setListener() {
		btn_create_comp.setOnClickListener(this);
		btn_add_comp.setOnClickListener(this);
		btn_invite_now.setOnClickListener(this);
		btn_invite_later.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btn_create_comp://创建企业
			Intent intent = new Intent(mActivity, CreateCompanyActivity.class);
			startActivity(intent);
			AnimationUtil.lowerIn(mActivity);
			break;
		case R.id.btn_add_comp://加入企业
			Intent apprIntent = new Intent(mActivity, AddCompanyActivity.class);
			startActivity(apprIntent);
			AnimationUtil.lowerIn(mActivity);
			break;
		case R.id.tv_name_btn://退出
			Intent exitIntent=new Intent();
			exitIntent.setClass(mActivity, ExitFromSettings.class);
			startActivity(exitIntent);
			break;
		case R.id.btn_invite_now://马上去邀请同事
			// Both invite buttons clear the activity's open-remind flag; only this one also opens
			// the invite screen.
			mActivity.setOpenRemindUiManager(false);
			Intent inviteIntent = new Intent(mActivity, InviteActivity.class);
			startActivity(inviteIntent);
			AnimationUtil.rightIn(mActivity);
			break;
		case R.id.btn_invite_later://忙一会再说
			mActivity.setOpenRemindUiManager(false);
			break;
		}
	}
	
	
    @Override
    public void onStart() {
    	super.onStart();
    	// The null check skips the reload when no handler exists; the list is refetched only for
    	// the "9999" entity id.
    	if(httpHandler != null){
    		if("9999".equals(userModel.getEntId())){
        		
        		http_get_all_ent_list();
    		}
    	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShow() {
    	super.onShow();
    	init();
    }

    @Override
    protected void init() {

    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Drops the singleton so a destroyed manager is not reused.
    	instance = null;
    }
    
    @Override
    public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
    }

	@Override
	public void onClick(EntCmnWithApplyModel item) {
		if (item != null) {
			if(item.isIsApply()){
				showShortMessage("还未通过该企业审核，无法切换");
			}else if(item.getEntId().equals(entId)){
				showShortMessage("已经在此企业");
			}else{
				showShortMessage("正在切换到''"+item.getEntName()+"''");
				mActivity.showNoBgLoadingDlg();
				http_change_entId(item.getEntId());
			}
		}
	}
	
	/**
	 * Sends the chosen id with code 279; the handler then saves the returned user info and resets
	 * the app.
	 */
	public void http_change_entId(String entId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entId", entId);
		AsyncHttpTask.execute(httpHandler, params, 279);
	}
	
	
	public void showShortMessage(String msg){
		SysApp.getApp().showShortMessage(msg);
	}

	/**
	 * Reuses onStart, so an incoming message refreshes the list under the same handler and entity
	 * id conditions.
	 */
	public void onMessage() {
		onStart();
	}

}
