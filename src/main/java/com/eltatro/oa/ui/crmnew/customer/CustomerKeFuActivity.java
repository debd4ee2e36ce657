/*
 * Shows a customer's after-sales staff in an editable grid, lets the user add members through a
 * chooser screen or delete them in the grid, and saves the list to the server when leaving. The
 * launch intent supplies the customer id, the edit flag and the starting users, and init copies
 * them into mainList2, which the adapter displays. Adding starts the chooser with request 1462,
 * and onActivityResult replaces mainList2 with the returned picks; deleting sets isUpdate2. Back,
 * by button or key, sends the list tagged 1570 when isUpdate2 is set and otherwise just closes;
 * the HTTP reply handler finishes the screen.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChargeUserAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.RtnModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe  客户售后人员列表
 *
 */
public class CustomerKeFuActivity extends BaseCRMNewActivity {
	
	private GridView gridView2 ;
	private CustomerChargeUserAdapter commomUserAdapter2 ;
	/**
	 * Passed to the adapter at construction and after that only cleared and refilled, never
	 * reassigned.
	 */
	private List<UserModel> mainList2 = new ArrayList<UserModel>();
	/**
	 * Holds the ACTION_DOWN x position, then on ACTION_UP the horizontal distance moved.
	 */
	private int x = 0;
	/**
	 * Customer identity from the launch intent; chooser results refresh its version, and both id
	 * and version go into the update request.
	 */
	private ID clientId;
	/** 当前成员是否允许修改 */
	private boolean isEdit2 = false;
	/**
	 * Set when a member is deleted and cleared when the chooser returns a list; while true,
	 * leaving the screen sends the list to the server first.
	 */
	private boolean isUpdate2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.crmnew_activity_customercharge);
		// The views must be found before setListener builds the adapter on gridView2, and the
		// adapter must exist before init fills it.
		findViewById();
		setListener() ;
		init() ;
	}
	
	@Override
	protected void findViewById() {
		
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("售后人员");
		
		layout_right2 = (ActionBarRightLayout) this.findViewById(R.id.layout_right2) ;
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true) ;
		
		gridView2 = (GridView) this.findViewById(R.id.gridView1);  
	}
	
	@Override
	protected void setListener() {
		
		btn_back.setOnClickListener(this);
		
		commomUserAdapter2 = new CustomerChargeUserAdapter(this, mainList2);
		gridView2.setAdapter(commomUserAdapter2);
		gridView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN:  
                    x = (int) event.getX();  
                    break;  
                case MotionEvent.ACTION_UP:  
                    x = (int) event.getX() - x;  
                    // A move under 10 pixels counts as a tap: down at 100 and up at 105 gives 5,
                    // so a tap while delete mode is on leaves delete mode. Because v is the grid
                    // itself and the items are its children, the first child passes the check.
                    if (Math.abs(x) < 10 && commomUserAdapter2.isInDeleteing()  
                            && gridView2.getChildCount() > 0) {  
                        for (int i = 0; i < gridView2.getChildCount(); i++) {  
                            View item = gridView2.getChildAt(i);  
                            if (item != null && !item.equals(v)) {  
                                commomAdapterChangeDelStatus2(1);  
                                break;  
                            }  
                        }  
                    }  
                    break;  
                } 
                // Returning false lets the grid still handle the touch itself.
                return false;
            }
        });
		
		commomUserAdapter2.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener() {
			
			@Override
			public void OnClickByType(int type, int position, UserModel model) {
				L.d("CustomerChargeUserAdapter.type:" + type) ;
				switch (type)
				{
					case CustomerChargeUserAdapter.TYPE_ADD:// 选择成员
				        startChooseMeberActivity2(60) ;
						break ;
					case CustomerChargeUserAdapter.TYPE_DEL:// 删除成员
						// Removes the first entry equal to model; the change stays local until a
						// back press sends it.
						mainList2.remove(model) ;
						commomUserAdapter2.notifyDataSetChanged();
						isUpdate2 = true;
						break ;
					case CustomerChargeUserAdapter.TYPE_INFO:// 点击用户
						startFriendInfoActivity(model) ;
						break ;
				}
			}
		});
	}

	@Override
	protected void init() {
		isEdit2 = getIntent().getBooleanExtra("isEdit", false);
		
		clientId = (ID) getIntent().getSerializableExtra("clientId");
		// Without a customer id nothing can be saved, so the screen closes at once.
		if(clientId == null)
		{
			finish();
			return;
		}
		
		@SuppressWarnings("unchecked")
		List<UserModel> userList = (List<UserModel>) getIntent().getSerializableExtra("userList");
		// A missing list shows an empty grid.
		if(userList == null)
			userList = new ArrayList<UserModel>();
		
		initData2(userList) ;
	}

	@Override
	protected void clickBar(View v) {
		
		switch(v.getId())
		{
			case R.id.layout_right2:
				break ;
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
			case R.id.btn_back:
				if (isUpdate2) {
					Http_update_customercharge_users2();
				} else {
					finish();
					AnimationUtil.LeftIn(CustomerKeFuActivity.this);
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false ;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isUpdate2) {
				Http_update_customercharge_users2();
			} else {
				finish();
				AnimationUtil.LeftIn(CustomerKeFuActivity.this);
			}
			// The back key is consumed either way; when an update is sent, the screen stays open
			// until the reply arrives.
			bRet = true;
		}
		else
		{
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet ;
	}
	
	/**
	 * 去选择成员
	 */
	protected void startChooseMeberActivity2(int type) {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		Bundle b = null;
		switch(type)
		{
		  // Only type 60 attaches extras: the customer id and the current members wrapped in a
		  // FriendChooseModel.
		  case 60:
			  b = new Bundle();
			  b.putSerializable("id", clientId);
				
			  FriendChooseModel fm = new FriendChooseModel();
			  fm.setChooseList(mainList2);
			  b.putSerializable("friendChooseModel", fm);
			  intent.putExtras(b);
			break;
		}
		// onActivityResult checks for request code 1462.
		startActivityForResult(intent, 1462);
		AnimationUtil.rightIn(this);
	}

	private void commomAdapterChangeDelStatus2(int type) {
		// Only type 1 resets, and only while the adapter is in delete mode.
		if (type==1&&commomUserAdapter2.isInDeleteing()) {
			commomUserAdapter2.resetDelState();
		}
	}
	
	protected void initData2(List<UserModel> list) { 

		commomUserAdapter2.setIsEdit(isEdit2);
		commomUserAdapter2.setIsCanAddOrDel(true,true);
		mainList2.clear();
		mainList2.addAll(list);
		commomUserAdapter2.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK && requestCode == 1462 && data != null)
		{
			String rtnString = data.getStringExtra("result");
			if(!TextUtils.isEmpty(rtnString))
			{
				RtnModel rtnModel = GsonUtil.getGson().fromJson(rtnString, RtnModel.class) ;
				if(rtnModel != null)
				{
					// The result refreshes the stored version used by the later update request,
					// and the edit flag from isCanSupport(512).
					clientId.setVersion(Integer.valueOf(rtnModel.getVersion()));
					isEdit2 = rtnModel.isCanSupport(512);
					commomUserAdapter2.setIsEdit(isEdit2);
					commomUserAdapter2.notifyDataSetChanged();
				}
			}
			
			String userList = data.getStringExtra("userList");
			if(!TextUtils.isEmpty(userList))
			{
				List<UserModel> chooseList = GsonUtil.getUserModelList(userList);
				List<UserModel> userL = new ArrayList<UserModel>();
				// Keeps the chooser's order but reuses existing objects for members already shown:
				// with [A,B] shown and [B,C] chosen, the list becomes the old B followed by the
				// new C.
				for(int i=0; chooseList != null && i < chooseList.size(); i++)
				{
					UserModel userItem = chooseList.get(i);
					for(int j=0; j < mainList2.size(); j++)
					{
						if(chooseList.get(i).equals(mainList2.get(j)))
						{
							userItem = mainList2.get(j);
							break;
						}
					}
					
					userL.add(userItem);
				}
				
				// The list now matches the chooser's result, so isUpdate2 is cleared and back
				// closes without sending anything.
				isUpdate2 = false;
				mainList2.clear();
				mainList2.addAll(userL);
				commomUserAdapter2.notifyDataSetChanged();
			}
		}
	}

	HttpHandler httpHandler = new HttpHandler(this)
	{
		@Override
		public void handleMessage(Message msg) {
			
			try {
				
				super.handleMessage(msg) ;
				String result = getResult(msg) ;
				String error = getError(msg) ;
				// A reply counts as success only when the error is an empty string and a result
				// exists; arg1 tells which request it answers.
				if("".equals(error) && result != null)
				{
					switch(msg.arg1)
					{
						case 1570:
						    // After a saved update, the customer-list broadcast is sent and
						    // RESULT_OK is returned before closing.
						    BroadcastActionUtil.sendBroadcast(CustomerKeFuActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
						    Intent intent = new Intent();
						    setResult(RESULT_OK, intent);
						    finish();
						    AnimationUtil.LeftIn(CustomerKeFuActivity.this);
							break;
					}
					
				}
				else
				{
					// On failure the loading dialogs are dismissed, and for the update request the
					// screen closes through finishAndAnimation without setting a result.
					hideLoadingDlg() ;
					hideNoBgLoadingDlg() ;
				    switch(msg.arg1)
					{
						case 1570:
							finishAndAnimation();
							break;
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	public void Http_update_customercharge_users2() {
		Map<String, String> map = new HashMap<String, String>();
		
		// Two members give the keys CustomerServiceUserIdList[0] and [1]; an empty list sends only
		// the ClientID fields.
		map.put("ClientID.Id", clientId.getId());
		map.put("ClientID.Version", clientId.getVersion());
		for(int i = 0; i < mainList2.size() ; i++)
		{
			UserModel user = mainList2.get(i);
			map.put("CustomerServiceUserIdList["+i+"]", user.getId()) ;
		}
		AsyncHttpTask.execute(httpHandler,map,1570);
		
		
	}
}
