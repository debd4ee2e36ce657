/*
 * Shows the server's shift list so the user can pick one shift, and returns the pick to the caller
 * as JSON under "model". On start it reads the current shift id, the edit flag and the assignment
 * ID from the intent, then requests the list (code 995) and binds it with the current shift
 * marked. A tap in create mode returns the shift directly. In edit mode a different shift is first
 * confirmed and saved on the server (code 986), and only that reply returns the result. Backing
 * out sets no result.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceChooseBCAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.dbattendance.MAttendanceShiftListModel;
import com.eltatro.oa.util.doman.dbattendance.MAttendanceShiftModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**排班中 选择具体班次*/
public class DBAttendanceSetRYChooseBCActivity extends BaseDBAttendanceActivity implements View.OnClickListener,PublicClickByTypeListener {
	private ListView listView1;
	
	private List<MAttendanceShiftModel> showList = new ArrayList<MAttendanceShiftModel>();
	private AttendanceChooseBCAdapter adapter;
	/**
	 * Id of the currently assigned shift. It is never null after init, so the comparison in
	 * onClick cannot fail on it.
	 */
	private String chooseId;
	private boolean isEdit = false;
	/**
	 * ID of the assignment being edited, from the caller's "ryId" extra; it is only read when a
	 * shift change is saved.
	 */
	private ID bcpbId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_set_ry_choosebc);
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("班次设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView1 = (ListView) findViewById(R.id.listView1);
	}
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		chooseId = getIntent().getStringExtra("id");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		bcpbId = (ID)getIntent().getSerializableExtra("ryId");
		
		// A missing id becomes an empty string, so both the adapter and the comparison in onClick
		// always get a string.
		if(TextUtils.isEmpty(chooseId)){
			chooseId = "";
		}
		
		adapter = new AttendanceChooseBCAdapter(this, showList,chooseId);
		adapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(adapter);
		
		Http_getList();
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
	
	/**	获取班次列表，返回 MAttendanceShiftListModel*/
	private void Http_getList(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("getShiftList", "");
		
        AsyncHttpTask.execute(httpHandler, params, 995);
	}
	
	/**
	 * Holds the shift being saved until the 986 reply arrives; that reply is not parsed, so the
	 * returned result is built from this field.
	 */
	private MAttendanceShiftModel chooseModel;
	//修改班次请求
	private void Http_update_bc(MAttendanceShiftModel model){
		this.chooseModel = model;
		Map<String,String> params = new HashMap<String,String>();
		//班次表ID，	班次表版本，	新的班次表ID
        params.put("shiftInfoId", bcpbId==null?"":bcpbId.getId()); 
        params.put("shiftInfoVersion", bcpbId==null?"":bcpbId.getVersion()); 
        params.put("newShiftId", model.getShiftID().getId());
        AsyncHttpTask.execute(httpHandler, params, 986);
	}
	
	
	//986修改班次请求 995请求班次列表
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
	 
				// An error only hides the dialogs, so in edit mode the screen stays open for
				// another pick.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				
				switch (msg.arg1) {
				case 995://请求班次列表详情数据
					MAttendanceShiftListModel listModel = GsonUtil.getGson().fromJson(result, MAttendanceShiftListModel.class);
					initDetail(listModel);
					break;
				case 986:
					Intent intent = new Intent();
					intent.putExtra("model", GsonUtil.getGson().toJson(chooseModel));
					setResult(RESULT_OK,intent);
					finishAndAnimation();
					break;
				default:
					
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public <T> void onClick(int type, T t, View v) {
		if(type==TYPE_CLICK){//选中班次跳回上个界面
			if(isEdit){
				// Tapping the shift that is already assigned does nothing in edit mode.
				if(!chooseId.equals(((MAttendanceShiftModel)t).getShiftID().getId())){
					new ChooseRemindDialog(this, "提示", "确定将班次改为"+((MAttendanceShiftModel)t).getShiftName()+"?", "确定", "取消") {
						@Override
						public void doBtn1Click() {
							super.doBtn1Click();
							Http_update_bc(((MAttendanceShiftModel)t));
							dismiss();
						}
					}.show();
				}
			}else{
				final MAttendanceShiftModel shiftModel = (MAttendanceShiftModel)t;
				// Create mode saves nothing; it returns the tapped shift after a 150 ms delay
				// posted on the handler.
				httpHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("model", GsonUtil.getGson().toJson(shiftModel));
						setResult(RESULT_OK,intent);
						finishAndAnimation();
					}
				}, 150);
			}
		}
	}
	
	/**
	 * Replaces the whole list with the server's, so repeated loads never duplicate rows; a null
	 * model leaves the list as it is.
	 */
	protected void initDetail(MAttendanceShiftListModel model){
		if(model!=null){
			showList.clear();
			showList.addAll(model.getShiftModelList());
			adapter.notifyDataSetChanged();
		}
		
	}
}
