/*
 * Edits the list of users to notify about an approval, starting from the
 * ApprovalInformUserModelListForIntent passed as "model". Tapping the row opens the member picker
 * in mode 7, seeded with the current users, and the returned selection replaces the list. The
 * delete icon empties the list and shows only while the list has entries. The action bar confirm
 * returns the list with RESULT_OK.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.approve.ApprovalInformUserModelListForIntent;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 设置知会人
public class ApproveCreateModelSetZhrActivity extends BaseApproveActivity implements View.OnClickListener {
	
	LinearLayout layout_click;
	TextView tv_set_title;
	TextView tv_set_content;
	ImageView img_delete;
	/**
	 * Shared by the click, result and confirm paths, and non-null once init has run.
	 */
	ApprovalInformUserModelListForIntent listModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Reuses the approver screen's layout, which must also contain img_delete.
        setContentView(R.layout.approve_activity_create_model_setspr);
        
        findViewById();
        setListener();
        init();
	}

	
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("配置知会人");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        
        layout_click = (LinearLayout) findViewById(R.id.layout_click);
        tv_set_title= (TextView) findViewById(R.id.tv_set_title);
        tv_set_content= (TextView) findViewById(R.id.tv_set_content);
        img_delete = (ImageView) findViewById(R.id.img_delete);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_click.setOnClickListener(this);
		img_delete.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		listModel = (ApprovalInformUserModelListForIntent) getIntent().getSerializableExtra("model");
		if(listModel==null){
			// A missing extra gives an empty holder, so the confirm button still returns a
			// non-null model.
			listModel = new ApprovalInformUserModelListForIntent();
		}
		initData(listModel);
		tv_set_title.setText("知会人");
	}

	/**
	 * Shows the delete icon only for a non-null, non-empty list; the text comes from the holder's
	 * getString.
	 */
	private void initData(ApprovalInformUserModelListForIntent approvalListModel) {
		if(approvalListModel.getModel()!=null&&approvalListModel.getModel().size()!=0){
			img_delete.setVisibility(View.VISIBLE);
		}else{
			img_delete.setVisibility(View.GONE);
		}
		tv_set_content.setText(approvalListModel.getString());
	}
	
	@Override
	protected void clickBar(View v) {
		if(v.getId()==R.id.layout_right2){
			Intent mIntent = new Intent();
			mIntent.putExtra("model", listModel);
			setResult(RESULT_OK, mIntent);
			finish();
			AnimationUtil.LeftIn(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_click:
			startChooseMeberActivity();
			break;
		case R.id.img_delete:
			// The icon can only be clicked while initData shows it, which requires a non-null,
			// non-empty list, so clear() always has a list to work on.
			listModel.getModel().clear();;
			initData(listModel);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	
	/**启动选择人*/
	protected void startChooseMeberActivity() {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
        intent.putExtra("type", 7);
        Bundle mBundle=new Bundle();
        FriendChooseModel friendChooseModel=new FriendChooseModel();
        // The picker receives the current users as its preselected set.
        friendChooseModel.setChooseList(listModel.getUserList());
        mBundle.putSerializable("friendChooseModel", friendChooseModel);
        intent.putExtras(mBundle);
        // Same request code as the approver screen; the picker is expected to echo type 7 in its
        // result.
        startActivityForResult(intent, 839);
        AnimationUtil.rightIn(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 839:
			// Only a missing Intent is checked; resultCode is not looked at.
			if (data == null) {
				break;
			}
			int type = data.getIntExtra("type", -1);
			switch (type) {
			case 7:
				FriendChooseModel friendChooseModel=(FriendChooseModel) data.getSerializableExtra("friendChooseModel");
				if(friendChooseModel==null){
					T.showLong(this, "选择的知会人时发生未知错误");
					return;
				}
				List<UserModel> userList=friendChooseModel.getChooseList();
				if(userList==null){
					// A null selection becomes an empty list, so initData hides the delete icon
					// and a later clear has a list to act on.
					userList=new ArrayList<>();
				}
				// Replaces the earlier list instead of merging with it.
				listModel.setModel(userList);
				initData(listModel);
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
	
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				
				// A non-empty error or a null result hides both loading dialogs and returns early.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 0:
						break;
					default:
						break;
					}
					return;
				}
				
				switch (msg.arg1) {
				case 0:
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/** 获取数据 */
	private void Http_getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", "value");
		AsyncHttpTask.execute(httpHandler, map, 0x82);
	}
	
}
