/*
 * Lets the user assign a shift to a set of attendance members, either building a new assignment or
 * editing an existing one, chosen by the isEdit extra. In create mode the shift and members are
 * only gathered locally and posted together when the save action is tapped. In edit mode the
 * record is loaded first, and each shift change, member addition or member removal reaches the
 * server at once. Network replies arrive on httpHandler, routed by the request code in msg.arg1,
 * and ryId carries the record's ID and version between requests. isUpdate records any edit, so
 * that leaving returns RESULT_OK to the caller.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceUsersAdapter;
import com.eltatro.oa.ui.publicclass.UserShowUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.dbattendance.MAttendanceShiftInfoDetailModel;
import com.eltatro.oa.util.doman.dbattendance.MAttendanceShiftModel;
import com.eltatro.oa.util.doman.dbattendance.RtnModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBAttendanceSetRYActivity extends BaseDBAttendanceActivity implements View.OnClickListener {
	private Button btn_del;
	private View layout_attendance_setbc;
	private TextView tv_attendance_setbc_name;

	private List<UserModel> showList = new ArrayList<UserModel>();
	private HarmoniousGridView mGridView;
	private AttendanceUsersAdapter mAdapter;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	private final int requestCode_Canyuren = 231;//参与人
	private final int requestCode_Canyuren_Edit = 233;//编辑参与人
	private final int requestCode_Choosebc = 232;//班次
	/**
	 * ID and version of the assignment being edited. It is null in create mode, and it is replaced
	 * from the detail, member-edit and member-delete replies, so later requests send the version
	 * the server last returned.
	 */
	private ID ryId = null;
	private boolean isEdit = false;//true 编辑已有排班
	/**
	 * Empty until a shift is picked or loaded; saving in create mode is refused while it is empty.
	 */
	private String ShiftId="";
	private String ShiftName="";
	private boolean isUpdate = false;//是否更新修改数据 首页是否刷新
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_set_ry);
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
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_true);
		btn_del = (Button) findViewById(R.id.btn_del);
		tv_attendance_setbc_name = (TextView) findViewById(R.id.tv_attendance_setbc_name);
		layout_attendance_setbc = findViewById(R.id.layout_attendance_setbc);
		
		mGridView = (HarmoniousGridView) findViewById(R.id.hg_gridView);
		
		mAdapter = new AttendanceUsersAdapter(this,showList);
		mAdapter.setOnClickByTypeListener(new AdapterClickListener());
		mAdapter.setEdit(true);
		mAdapter.setCanAdd(true);
		mAdapter.setReduceGone(false);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnTouchListener(gridviewOnTouchListener);
	}
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		layout_attendance_setbc.setOnClickListener(this);
	};
	
	@Override
	protected void init() {
		
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		
		// Create mode shows the save action and hides delete. Edit mode swaps them and fetches the
		// existing record, and that reply fills the screen through initDetail.
		btn_del.setVisibility(View.GONE);
		if(isEdit){
			layout_right2.setVisibility(View.GONE);
			btn_del.setVisibility(View.VISIBLE);
			ryId = (ID)getIntent().getSerializableExtra("ID");
			
			showNoBgLoadingDlg();
			Http_getDetail();
		}
	}
	
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2://保存
			// Save only acts in create mode, where the action is visible; in edit mode each change
			// has already been sent.
			if(!isEdit){
				if(TextUtils.isEmpty(ShiftId)){
					showShortMessage("请先选择班次");
				}else{					
					Http_create();
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case requestCode_Canyuren://参与人
			// The member chooser returns the full selection, so the list is replaced rather than
			// appended to.
			if(data!=null){
				FriendChooseModel friendChooseModel = (FriendChooseModel)data.getSerializableExtra("friendChooseModel");
				if (friendChooseModel == null) {
					T.showLong(this, "选择的成员时发生未知错误");
					return;
				}
				
				List<UserModel> chooseList = friendChooseModel.getChooseList();
				
				showList.clear();
				showList.addAll(chooseList);
				mAdapter.notifyDataSetChanged(showList);
			}
			
			
			break;
		case requestCode_Choosebc://班次
			// A cancelled chooser leaves the current shift unchanged.
			if(data!=null && resultCode == RESULT_OK){
				String model = data.getStringExtra("model");
				if(!TextUtils.isEmpty(model)){
					MAttendanceShiftModel mm = GsonUtil.getGson().fromJson(model, MAttendanceShiftModel.class);
					ShiftId = mm.getShiftID().getId();
					ShiftName = mm.getShiftName();
					tv_attendance_setbc_name.setText(ShiftName);
					// In edit mode the chooser returns RESULT_OK only after it has saved the new
					// shift on the server, so only the refresh flag is set here.
					if(isEdit){
						isUpdate = true;
					}
				}
			}
			break;
		case requestCode_Canyuren_Edit://编辑参与人
			if(data!=null && resultCode == RESULT_OK){
				int type = data.getIntExtra("type", -1);
				switch (type) {
				// Type 44 comes from the edit-mode chooser and returns an RtnModel as JSON. An
				// empty reply, or one without a ShiftInfoID, falls back to reloading the record
				// from the server.
				case 44://	获取参加考勤人员列表，返回 RtnModel
					String result = data.getStringExtra("result");
					if(TextUtils.isEmpty(result)){
						Http_getDetail();
						return;
					}
					
					RtnModel rm = GsonUtil.getGson().fromJson(result, RtnModel.class);
					if(rm!=null && rm.getShiftInfoID()!=null){
						ryId = rm.getShiftInfoID();
						List<UserModel> list = rm.getUserList();
						showList.clear();
						showList.addAll(list);
						mAdapter.notifyDataSetChanged(showList);
					}else{
						Http_getDetail();
					}
					
					break;
				default:
					break;
				}
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del://删除
			// Deleting the whole assignment asks for confirmation first; the 988 reply closes the
			// screen with RESULT_OK.
			new ChooseRemindDialog(this, "提示", "确定删除该班次排班", "确定", "取消") {
				@Override
				public void doBtn1Click() {
					dismiss();
					Http_del();
					showLoadingDlg("正在删除...");
				}
			}.show();
			
			break;
		case R.id.layout_attendance_setbc://班次
			Intent intent = new Intent(this,DBAttendanceSetRYChooseBCActivity.class);
			// The chooser gets the current shift so it can mark it, and in edit mode it also gets
			// ryId so it can save the new shift itself.
			intent.putExtra("id", ShiftId);
			intent.putExtra("ryId", ryId);
			intent.putExtra("isEdit", isEdit);
			 
			startActivityForResult(intent, requestCode_Choosebc);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			// Back reports RESULT_OK only if something changed here, so the calling screen
			// refreshes only then.
			if(isUpdate){
				setResult(RESULT_OK);
			}
			
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isRun = true;
		// The hardware back key behaves like the back button and consumes the event; other keys
		// get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isUpdate){
				setResult(RESULT_OK);
			}
			
			finish();
			AnimationUtil.LeftIn(this);
		}else{
			isRun = super.onKeyDown(keyCode, event);
		}
		return isRun;
	}
    
	
	/**
	 * Needs a non-null ryId, so it is only called in edit mode; the 987 reply fills the screen
	 * through initDetail.
	 */
	private void Http_getDetail(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("shiftInfoId", ryId.getId());
		
		params.put("getShiftInfo", "");
        AsyncHttpTask.execute(httpHandler, params, 987);
	}
	
	private void Http_del(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("shiftInfoId", ryId.getId());
		// The record's version goes with its id, so ryId must hold the latest version from the
		// server.
		params.put("shiftInfoVersion", ryId.getVersion());
		params.put("deleteShiftInfo", "");
        AsyncHttpTask.execute(httpHandler, params, 988);
	}
	
	//创建新班次
	private void Http_create(){
		Map<String,String> params = new HashMap<String,String>();
		showLoadingDlg("正在提交数据...");
		params.put("ShiftId", ShiftId);
		// Each member becomes an indexed key: for two members with ids a and b this sends
		// UserIdList[0]=a and UserIdList[1]=b. With no members only ShiftId is sent.
		for(int i=0;i<showList.size();i++){
			params.put("UserIdList["+i+"]",showList.get(i).getId());
		}
		
        AsyncHttpTask.execute(httpHandler, params, 985);
	}
	
	
	//984删除一个user 985 创建成功 987请求详情数据 988删除总的班次
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
	 
				// On an error or a null result both loading dialogs are hidden and nothing else
				// changes, so a pending delUser stays in the list.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				switch (msg.arg1) {
				case 988://删除成功
					showShortMessage("删除成功");
					setResult(RESULT_OK);
					finishAndAnimation();
					break;
				case 984://删除一个成员
					ID id = GsonUtil.getGson().fromJson(result, ID.class);
					// The reply's ID replaces ryId only when it names the same record, so the next
					// request uses the version it carries.
					if(id!=null && ryId!=null && id.getId().equals(ryId.getId())){
						ryId = id;
					}
					
					// delUser was set just before the request went out; removing it only after a
					// successful reply keeps the list matching the server.
					showList.remove(delUser);
					mAdapter.notifyDataSetChanged();
					break;
				case 985://创建成功
					showShortMessage("创建成功");
					setResult(RESULT_OK);
					finishAndAnimation();
					break;
				case 987:
					MAttendanceShiftInfoDetailModel detailModel = GsonUtil.getGson().fromJson(result, MAttendanceShiftInfoDetailModel.class);
					initDetail(detailModel);
					break;
				default:

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	class AdapterClickListener implements AttendanceUsersAdapter.OnClickByTypeListener {
		@Override
		public void OnClickByType(int type, UserModel model) {
			switch (type) {
			case AttendanceUsersAdapter.TYPE_ADD://选择参与人
				// Edit mode passes type 44 and ryId, so the selection comes back as an RtnModel
				// under requestCode_Canyuren_Edit. Create mode passes type 41, which returns the
				// plain selection.
				if(isEdit){
					isUpdate = true;
					UserShowUtils.startChooseMeberActivity(DBAttendanceSetRYActivity.this, 44, requestCode_Canyuren_Edit, "选择考勤人员", showList,null,ryId);
				}else{
					UserShowUtils.startChooseMeberActivity(DBAttendanceSetRYActivity.this, 41, requestCode_Canyuren, "选择考勤人员", showList,null);
				}
				break;
			case AttendanceUsersAdapter.TYPE_DEL://删除该UserModel
				// Only an edit removes the member on the server, so only it shows the loading dialog
				// that the server reply hides.
				if(isEdit){
					showNoBgLoadingDlg();
					isUpdate = true;
					delUser = model;
					http_del_menber(model);
				}else{
					showList.remove(model);
					mAdapter.notifyDataSetChanged(showList);
				}
				
				break;
			case AttendanceUsersAdapter.TYPE_INFO://跳到人员详情
				startFriendInfoActivity(model);
				break;
			}
		}
	}
	/**
	 * Member whose removal request (984) is in flight; the reply handler removes exactly this
	 * object from showList.
	 */
	UserModel delUser;
	//单个删除成员
	public void http_del_menber(UserModel model){
		Map<String,String> params = new HashMap<String,String>();
		params.put("shiftInfoId", ryId.getId());//班次表Id
		params.put("shiftInfoVersion", ryId.getVersion());//版本
		params.put("deleteEntUserId", ""+model.getId());//条件：人员
		
		AsyncHttpTask.execute(httpHandler, params, 984);
	}
	
	
	/**
	 * A null model leaves the screen unchanged. Otherwise the record's ID, shift id, member list
	 * and shift name all replace the current values.
	 */
	protected void initDetail(MAttendanceShiftInfoDetailModel model){
		if(model!=null){
			ryId = model.getShiftInfoID();
			ShiftId = model.getShiftId();
			showList.clear();
			showList.addAll(model.getShiftUserList());
			mAdapter.notifyDataSetChanged(showList);
			tv_attendance_setbc_name.setText(model.getShiftName());
		}
		
	}
	
	View.OnTouchListener gridviewOnTouchListener = new View.OnTouchListener() {
				// Holds the ACTION_DOWN position so that ACTION_UP can measure the horizontal
				// movement.
				private int x;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = (int) event.getX();

						break;
					case MotionEvent.ACTION_UP:
						int up_x = (int) event.getX();
						int juli = up_x - x;
						L.d("距离", "距离" + juli);
						// Example: down at 100 and up at 106 gives 6, a tap; up at 130 gives 30, a
						// swipe, which leaves the adapter untouched.
						if (Math.abs(juli) < 10) {// 算作点击不是滑动
							if (mAdapter.isMemberClickReduce()) {
								// 需判断是否是点击GridView的空白位置
								for (int i = 0; i < mGridView.getChildCount(); i++) {
									View view = mGridView.getChildAt(i);
									if (view == null || view.equals(v)) {
										continue;
									} else {
										mAdapter.setMemberClickReduce(false);
										mAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
						}
						
						break;
					}
					// Returning false lets the grid still handle the event itself, so item clicks
					// keep working.
					return false;
				}
			};
			



		
}
