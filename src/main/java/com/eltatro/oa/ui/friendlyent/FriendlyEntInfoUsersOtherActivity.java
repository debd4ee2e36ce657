/*
 * Shows one friendly-enterprise record's member list from the server in two grids: a multi-member
 * grid backed by commonList and a single-member grid backed by commonList_manager, whose container
 * is set to GONE. onCreate runs findViewById, setListener and init in that order. init reads the
 * "id" extra and requests the list, and httpHandler fills commonList when it arrives. Adapter
 * callbacks either send a delete request or open ChooseMemberNewMainActivity under request code
 * 839, and onActivityResult applies what the chooser returns. The state shared across these steps
 * is id (its version changes after edits), the remembered commomUser/commomUser_manager, and the
 * touch coordinate x.
 */
package com.eltatro.oa.ui.friendlyent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.friendlyent.FdeOtherUserInfoListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对方人数
 *
 */
public class FriendlyEntInfoUsersOtherActivity extends BaseFriendlyEntActivity implements View.OnClickListener{
	
	/**
	 * These constants tell commomAdapterChangeDelStatus which grid to act on: TYPE_THEY means
	 * gv_member and TYPE_WO means gv_member_manager.
	 */
	public static final int TYPE_THEY = 0;
	public static final int TYPE_WO   = 1;
	
	private HarmoniousGridView gv_member,gv_member_manager;
	private CommomAdapter commomAdapter,commomAdapter_manager;
	/**
	 * Both lists are handed to the adapters and are only changed in place (clear, addAll, add,
	 * remove), never reassigned.
	 */
	private List<UserModel> commonList = new ArrayList<UserModel>(),
							commonList_manager = new ArrayList<UserModel>();
	private LinearLayout layout_manager;
	private ID id;
	/**
	 * Holds the last list response that was not null; it is only written in initUserListData.
	 */
	FdeOtherUserInfoListModel OtherInfoModel;
	
	/**
	 * Nothing writes this field after it is set; the methods below each take their own type
	 * parameter.
	 */
	private int type = 0; // 0：TA的成员  1：我方成员
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_entinfo_users);
		findViewById();
		setListener();
		init();
	}
 
	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back); 
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("对方人数");
		
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(8,"", 0);
        
        layout_manager = (LinearLayout) findViewById(R.id.layout_manager);
        gv_member_manager = (HarmoniousGridView) findViewById(R.id.gv_member_manager);
        gv_member = (HarmoniousGridView) findViewById(R.id.gv_member);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		commomAdapter = new CommomAdapter(this, commonList);
		commomAdapter.setOnlyOne(false);
		commomAdapter.setEdit(false);
		gv_member.setAdapter(commomAdapter);
		// A press counts as a tap when the finger moves less than 10 px sideways between down and
		// up. For example, down at 100 and up at 105 gives 5 and counts as a tap, while up at 130
		// gives 30 and is ignored. Returning false lets the grid still handle the event.
		gv_member.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					// x holds the start X on down and is overwritten with the horizontal distance
					// on up; both grid listeners share this one field.
					x = ((int) event.getX()) - x;
					if (Math.abs(x) < 10) {
						if (commomAdapter.isMemberClickReduce()) {
							if (gv_member.getChildCount() > 0) {
								for (int i = 0; i < gv_member.getChildCount(); i++) {
									View childAt = gv_member.getChildAt(i);
									// v is the grid itself, so any child that is not null passes
									// this test, and one tap on a grid with children is enough to
									// change the adapter's mode.
									if (childAt != null && !childAt.equals(v)) {
										commomAdapterChangeDelStatus(TYPE_THEY);
										break;
									}
								} 
							}
						}
					}  
					break;
				default:
					break;
				} 
				return false;
			}
		});
		layout_manager.setVisibility(View.GONE);
		commomAdapter_manager = new CommomAdapter(this, commonList_manager);
		commomAdapter_manager.setOnlyOne(true);
		commomAdapter_manager.setEdit(false);
		gv_member_manager.setAdapter(commomAdapter_manager);
		// This is the same tap detection as above, applied to the single-member grid with TYPE_WO.
		gv_member_manager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					x = ((int) event.getX()) - x;
					if (Math.abs(x) < 10) {
						if (commomAdapter_manager.isMemberClickReduce()) {
							if (gv_member_manager.getChildCount() > 0) {
								for (int i = 0; i < gv_member_manager.getChildCount(); i++) {
									View childAt = gv_member_manager.getChildAt(i);
									if (childAt != null && !childAt.equals(v)) {
										commomAdapterChangeDelStatus(TYPE_WO);
										break;
									}
								} 
							}
						}
					}  
					break;
				default:
					break;
				} 
				return false;
			}
		});
		
		commomAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {

			@Override
			public void OnClickByType(int type, UserModel userModel) {
				if (type == CommomAdapter.TYPE_ADD) {
					// Request type 38 opens the chooser with the current members preselected.
					startChooseMeberActivity(38);
				} else if (type == CommomAdapter.TYPE_DEL) {  
					// The user is remembered here so the 957 response can remove that user from
					// the list. The list changes only after the server reports success.
					commomUser = userModel;
					Http_toDelete_user(userModel);
				} else if (type == CommomAdapter.TYPE_INFO) {
					startFriendInfoActivity(userModel);
				}
			}
		});
		commomAdapter_manager.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {

			@Override
			public void OnClickByType(int type, UserModel userModel) {
				// For the single-member grid, TYPE_REPLACE remembers the current user so the chooser can
				// start from it.
				if (type == CommomAdapter.TYPE_REPLACE) {
					commomUser_manager = userModel;
					startChooseMeberActivity(37);
				}  else if (type == CommomAdapter.TYPE_INFO) {
					startFriendInfoActivity(userModel);
				}
			}
		});
	}

	@Override
	protected void init() {
		// A missing extra is replaced with an empty ID so later id.getId() calls do not
		// dereference null.
		id = (ID) getIntent().getSerializableExtra("id");
		if (id==null) {
			id = new ID();
		}
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			title_name.setText(title);
		}
		
		Http_getOtherFdeUserInfoList();
	}
	
	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:  
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			FriendlyEntInfoUsersOtherActivity.this.finish();
			AnimationUtil.LeftIn(FriendlyEntInfoUsersOtherActivity.this);
			break; 
		}
	}
	
	/**
	 * Acts only while the adapter is in reduce mode. It switches the adapter to edit mode and
	 * clears the reduce flag, so further taps do nothing until the adapter sets that flag again.
	 */
	private void commomAdapterChangeDelStatus(int type) {
		if (type == TYPE_THEY) {
			if (commomAdapter != null) {
				if (commomAdapter.isMemberClickReduce()) {
					commomAdapter.setEdit(true);
					commomAdapter.setMemberClickReduce(false);
					commomAdapter.notifyDataSetChanged();
				}
			}
		} else if (type==TYPE_WO) {
			if (commomAdapter_manager != null) {
				if (commomAdapter_manager.isMemberClickReduce()) {
					commomAdapter_manager.setEdit(true);
					commomAdapter_manager.setMemberClickReduce(false);
					commomAdapter_manager.notifyDataSetChanged();
				}
			}
		}
		
	}
	
	private void setAdapterData(){
 
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		// msg.arg1 carries the code passed to AsyncHttpTask.execute: 959 is the list fetch and 957
		// is the delete. A response counts as success only when the error is an empty string and
		// the result is not null. Exceptions such as bad JSON are caught and printed.
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 959:
						FdeOtherUserInfoListModel dm = GsonUtil.getGson().fromJson(result, FdeOtherUserInfoListModel.class);
						initUserListData(dm);
						break;
					case 957: 
						// The delete response replaces id as a whole, so the next delete sends the
						// new version as fdeVersion.
						id = GsonUtil.getGson().fromJson(result, ID.class);
						if (commomUser != null) {
							commonList.remove(commomUser);
							commomAdapter.notifyDataSetChanged();
							commomUser = null;
						}
						break;
					}
				} else {
					// Both loading dialogs are hidden here on the failure path.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 5:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void Http_getOtherFdeUserInfoList(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("fdeId",id.getId());
        params.put("getOtherFdeUserInfoList" , "");
		AsyncHttpTask.execute(httpHandler, params, 959);
	}
	
	/**
	 * commomUser is set on TYPE_DEL and cleared after a successful delete. commomUser_manager is
	 * set on TYPE_REPLACE and is never cleared.
	 */
	UserModel commomUser,commomUser_manager;
	private int x=0;
	
	private void Http_toDelete_user(UserModel user){
		Map<String,String> params = new HashMap<String,String>();
		params.put("fdeId",id.getId());
		// The version is sent together with the record id. It is updated by the 957 response and
		// by the chooser results below.
		params.put("fdeVersion", id.getVersion());
		params.put("deleteFdeUserId", user.getId());
		AsyncHttpTask.execute(httpHandler, params, 957);
	}
	
	/**
	 * A null model is ignored. For a list of 3 users the title becomes "对方人数3人", and edit mode is
	 * turned off again.
	 */
	protected void initUserListData(FdeOtherUserInfoListModel model){
		if(model!=null){
			OtherInfoModel = model;
			commonList.clear();
			commonList.addAll(model.getUsers());
			title_name.setText("对方人数"+commonList.size()+"人");
			commomAdapter.setEdit(false);
			commomAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Type 38 passes commonList inside a FriendChooseModel and commonList_manager as JSON. Type 37
	 * passes the remembered user's id and enterprise id as defaults when one exists. Both types
	 * use request code 839. Any other value starts nothing.
	 */
	protected void startChooseMeberActivity(int type) {
		Intent intent = null;
		switch (type) {
		case 38:
			intent = new Intent(this, ChooseMemberNewMainActivity.class);
			intent.putExtra("type", type);
			Bundle bundle = new Bundle();
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(commonList);
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			String json = GsonUtil.getGson().toJson(commonList_manager);
			bundle.putString("friendChooseModelByJson", json);
			intent.putExtras(bundle);
			startActivityForResult(intent, 839);
			AnimationUtil.rightIn(this);
			break;
		case 37:
			
			if(commomUser_manager!=null){
				UserModel user_manager = commomUser_manager;
				intent = new Intent(this, ChooseMemberNewMainActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("defaultEntUserId", user_manager.getId());
				intent.putExtra("defaultEntId", user_manager.getEntId());
			}else{
				intent = new Intent(this, ChooseMemberNewMainActivity.class);
				intent.putExtra("type", type);
			}
			startActivityForResult(intent, 839);
			AnimationUtil.rightIn(this);
			break;
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the "type" extra returned by the chooser, not by the request
        // code.
        if (839 == requestCode && null != data) {
			int type = data.getIntExtra("type", -1);
			String result = data.getStringExtra("result"); 
			switch (type) { 
			case 38:
				if (!TextUtils.isEmpty(result)) {
					ID resultId = GsonUtil.getGson().fromJson(result, ID.class);
					// The returned version is applied only when the returned id matches this
					// record.
					if (resultId.getId().equals(id.getId())) {
						id.setVersion(resultId.getVersion());
					}
				}
				
				String userList = data.getStringExtra("userList"); 
				
				if (!TextUtils.isEmpty(userList)) {
					// The chooser's list replaces the grid's contents entirely instead of being
					// merged with them.
					List<UserModel> l = GsonUtil.getUserModelList(userList);
					commonList.clear();
					commonList.addAll(l);
					commomAdapter.notifyDataSetChanged();
				}
				break; 
			case 37:
				if (!TextUtils.isEmpty(result)) {
					ID resultId = GsonUtil.getGson().fromJson(result, ID.class);
					if (resultId.getId().equals(id.getId())) {
						id.setVersion(resultId.getVersion());
					}
				}

				// Only one user is kept for the single-member grid.
				UserModel commomUsers=(UserModel) data.getSerializableExtra("chooseFriendModel");
				if(commomUsers!=null){
					commonList_manager.clear();
					commonList_manager.add(commomUsers);
					commomAdapter_manager.notifyDataSetChanged();
				}
				// The member list is fetched again after a type 37 result.
				Http_getOtherFdeUserInfoList();
				break; 
			default:
				// Reached when the chooser returns no type (-1) or an unknown type.
				T.showShort(this, "选择的成员时发生未知错误");
				break;
			}
        }
		
    }
	 
}
