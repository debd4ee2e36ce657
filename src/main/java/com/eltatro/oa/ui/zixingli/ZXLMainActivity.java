/*
 * Lists execution reports and lets the user open, add or delete them. onCreate sets up the HTTP
 * handler, binds views, requests the full list (code 2002) and registers a local receiver for
 * REFRESH. Each listed report becomes one row: a tap opens its detail screen, and a long press
 * confirms and then sends a delete (code 2001). A successful delete, or a REFRESH broadcast,
 * requests the list again, and the container is emptied before rows are rebuilt.
 */
package com.eltatro.oa.ui.zixingli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionForListListModel;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.HashMap;
import java.util.List;

public class ZXLMainActivity extends BaseZxlActivity implements View.OnClickListener{
	
	/**
	 * Action a local broadcast must carry to make this screen reload its list while it is not
	 * finishing.
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.zixingli.ZXLMainActivity.refresh";
	
	/** http请求-handler **/
	public HttpHandler httpHandler;					
	
	public LinearLayout zxl_add_layout;
	public LinearLayout zxl_layout_addall;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxl_activity_main);
		
		// The handler must exist before init sends the first list request.
		initHttpHandler();
		
		findViewById();
		setListener();
		init();
		initBroadCast();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView)findViewById(R.id.btn_back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("执行力");
		
		zxl_add_layout = (LinearLayout)findViewById(R.id.zxl_add_layout);
		zxl_layout_addall= (LinearLayout)findViewById(R.id.zxl_layout_addall);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this); 
		zxl_add_layout.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The loading dialog is hidden only when a list response succeeds.
		showLoadingDlg();
		http_get_execution_list();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				AnimationUtil.LeftIn(this);
				finish();
				break;
			case R.id.zxl_add_layout:
				Intent i = new Intent(ZXLMainActivity.this, ZXLSettingActivity.class);
				startActivity(i);
				break;
		}
	}
	
	/**
	 * Inflates one row, adds it to the list container and binds listeners that capture eModel for
	 * open and delete.
	 */
	public void addViewed(final ExeExecutionForListModel eModel){
		View view = getLayoutInflater().inflate(R.layout.zxl_layout_mainadd, null);
		ViewHolder vHolder = new ViewHolder();
		vHolder.zxl_layout_addtable = (LinearLayout)view.findViewById(R.id.zxl_layout_addtable);
		vHolder.add_table_name = (TextView)view.findViewById(R.id.add_table_name);
		
		zxl_layout_addall.addView(view);
		view.setTag(vHolder);
		
		vHolder.add_table_name.setText(eModel.getName());
		vHolder.zxl_layout_addtable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ZXLMainActivity.this,  ZXLTaskTableMoreActivity.class);
				// The detail screen gets the report id under "exeId".
				i.putExtra("exeId", eModel.getExeID().getId());
				startActivity(i);
			}
		});
		vHolder.zxl_layout_addtable.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// 删除确认弹框
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ZXLMainActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要删除此报表", "删除", "取消")
				{
					@Override
					public void doBtn1Click() {
						dismiss();
						// Delete sends both id and version taken from the row's model.
						http_delete_execution(eModel.getExeID().getId(), eModel.getExeID().getVersion());
					}
					
					@Override
					public void doBtn2Click() {
						dismiss();
					}
				};
				rmdDlg.show();                                                                
				
				// Returning true consumes the long press, so the regular click does not follow
				// once the dialog opens.
				return true;
			}
		});
	}
	
	/**
	 * 获取所有表格
	 */
	private void http_get_execution_list() {
		// The shared params map is replaced on every request, so each call sends only its own
		// keys.
		params = new HashMap<String, String>();
		params.put("getAllExecutionList", "");
		// Code 2002 is the value handleMessage matches on msg.arg1 to pick the list branch.
		AsyncHttpTask.execute(httpHandler, params, 2002);
	}

	/**
	 * 删除报表
	 */
	private void http_delete_execution(String exeId, String exeVersion) {
		params = new HashMap<String, String>();
		params.put("exeId", exeId);
		params.put("exeVersion", exeVersion);
		params.put("deleteExecution", "");
		AsyncHttpTask.execute(httpHandler, params, 2001);
	}
	
	/**
	 * 初始化HTTP
	 */
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only an empty error string with a non-null result is handled; anything else,
					// or any exception in the branches, leaves the screen unchanged.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 2001:
							showShortMessage("删除成功");
							http_get_execution_list();
							break;
						case 2002:
							hideLoadingDlg();
							ExeExecutionForListListModel model = GsonUtil.getExecutionForList(result);
							List<ExeExecutionForListModel> executionList = model.getExeExecutionForListModelList();
							// Rows are cleared before being re-added, so a reload after a delete
							// or a broadcast replaces the list instead of appending to it.
							zxl_layout_addall.removeAllViews();
							for(int i = 0; i < executionList.size(); i ++){
								addViewed(executionList.get(i));
							}
							break;
						default:
							break;
						}
					}
					
				} catch (Exception e) {}
			}
		};
	}
	
	/**
	 * Holds the two views of one row; it is stored as the row's tag.
	 */
	class ViewHolder{
		LinearLayout zxl_layout_addtable;
		TextView add_table_name;
	}
	
	/** 广播接收类对象 **/
	private CheckInListReceiver checkInListReceiver;
	
	class CheckInListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored.
			if (!ZXLMainActivity.this.isFinishing()) {
				String action = intent.getAction();
				if (REFRESH.equals(action)) {
					// 刷新数据
					zxl_layout_addall.removeAllViews();
					http_get_execution_list();
				} 
			}
		}
	}
	
	/**
	 * 注册接收广播
	 */
	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		// Registered through LocalBroadcastManager, so only broadcasts sent in this app reach the
		// receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when initBroadCast ran and created the receiver.
		if (checkInListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
		}
	}



}
