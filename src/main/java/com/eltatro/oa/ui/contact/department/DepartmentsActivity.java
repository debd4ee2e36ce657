/*
 * Shows the enterprise's departments under a company header row. onResume and pull-to-refresh
 * request the list, and httpHandler passes the reply to the adapter. init also asks whether the
 * user may create departments and shows or hides client_search_li_but to match. Tapping the
 * company row or a department opens DepartmentInfoActivity, and the right button opens
 * DepartmentCreateActivity. isBackgroundGetData is shared by onResume, onRefresh and httpHandler
 * so that list requests don't overlap.
 */
package com.eltatro.oa.ui.contact.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.department.adapter.DepartmentNewAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.dept.Dept4List2Model;
import com.eltatro.oa.util.doman.dept.DeptBasicCountModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 部门列表界面
 */
public class DepartmentsActivity extends BaseDepartmemtActivity implements View.OnClickListener {

    /**
     * Request codes for the started screens; returning from either of them runs onResume, which
     * reloads the list.
     */
    private static final int REQUEST_DEPT_INFO = 20;
    private static final int REQUEST_DEPT_CREATE = 21;

    private ImageView img_depart_icon;
    private LinearLayout linear_depart;
    private TextView depart_tv_name_company;
    private UpOrDownRefreshListView mListView;
    private DepartmentNewAdapter mAdapter;
    /**
     * True while a list request is in flight. It is set in onResume and onRefresh and cleared by
     * the handler on a list reply, an error, or any unmatched code.
     */
    private boolean isBackgroundGetData=false;
    private Button btn_add;
    /**
     * Given to the adapter at construction; later replies reach the adapter through its
     * notifyDataSetChanged(list).
     */
    private List<DeptBasicCountModel> mDeptList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_department);
		findViewById();
		setListener();
		init();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.depart_rly_company:
			Intent intent=new Intent(DepartmentsActivity.this, DepartmentInfoActivity.class);
			// The company row is opened as id "0", code "0000" and DeptType 1.
			intent.putExtra("deptId", "0");
			intent.putExtra("deptCode", "0000");
			intent.putExtra("DeptType", 1);
			startActivityForResult(intent, REQUEST_DEPT_INFO);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			startActivityForResult(new Intent(DepartmentsActivity.this, DepartmentCreateActivity.class), REQUEST_DEPT_CREATE);
			AnimationUtil.lowerIn(this);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	protected void findViewById() {
		btn_add=(Button) findViewById(R.id.btn_right);
		title_name=(TextView) findViewById(R.id.title_name);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		// Inherited field whose visibility initPermission sets from the permission reply.
		client_search_li_but=(LinearLayout) findViewById(R.id.client_search_li_but);
		mListView=(UpOrDownRefreshListView) findViewById(R.id.contacts_list_view);
		
		title_name.setText("组织机构");
		btn_add.setText("新建");
		linear_depart = (LinearLayout) this
				.findViewById(R.id.depart_rly_company);
		img_depart_icon = (ImageView) this
				.findViewById(R.id.depart_iv_icon_company);
		depart_tv_name_company = (TextView) this
				.findViewById(R.id.depart_tv_name_company);
	}

	@Override
	protected void setListener() {
		btn_add.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		linear_depart.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// 获取部门列表
		depart_tv_name_company.setText(userModel.getEntName());
		mDeptList=new ArrayList<DeptBasicCountModel>();
		mAdapter=new DepartmentNewAdapter(DepartmentsActivity.this, mDeptList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Row positions count the list's top row, so tapping the first department arrives as
			// position 1 and reads adapter item 0.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//getItem偏移了一个，因为顶部长了一个部门
				DeptBasicCountModel dept=mAdapter.getItem(position-1);
				Intent intent=new Intent(DepartmentsActivity.this, DepartmentInfoActivity.class);
				intent.putExtra("deptId", dept.getId());
				intent.putExtra("deptCode", dept.getCode());
				// A code of "0000" gets DeptType 2 plus a fixed name and the total count; every
				// other code gets DeptType 0.
				intent.putExtra("DeptType", dept.getCode().equals("0000") ? 2 : 0);
				if(dept.getCode().equals("0000")){
					intent.putExtra("deptName", "尚未分配部门");
					intent.putExtra("deptCount", dept.getTotalCount());
				}
				startActivityForResult(intent, REQUEST_DEPT_INFO);
				AnimationUtil.rightIn(DepartmentsActivity.this);
			}
		});
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh during a running load only shows a toast instead of sending a second
				// request.
				if(!isBackgroundGetData){
					isBackgroundGetData=true;
					// A local broadcast asks receivers of this action to reload as well, before
					// the department list is requested.
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.eltatro.PocketPal_ZHT.reGetFriendList"));
					http_get_dept_list();
				}else{
					T.show(DepartmentsActivity.this, "数据已经在玩命加载中，过会再试", 1);
				}
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		//判断是否具有创建部门的权限
		http_has_dept_create_permiss();
	}

	/**
	 * 获取部门列表
	 */
	public void http_get_dept_list(){
		params = new HashMap<String, Object>();
		params.put("allEntDepts", "");
		// 206 tags the list request; the handler matches it against msg.arg1.
		AsyncHttpTask.execute(httpHandler, params, 206);
	}
	
	/**
	 * 是否具有创建部门的权限
	 */
	public void http_has_dept_create_permiss(){
		params = new HashMap<String, Object>();
		params.put("hasAddRight", "");
		// 207 tags the permission request; its reply is parsed as a JSON boolean.
		AsyncHttpTask.execute(httpHandler, params, 207);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Stays false if parsing throws, so a bad reply hides the button.
			Boolean hasPermiss=false;
			// Whichever request failed, the flag is cleared and both indicators are stopped so the
			// user can pull to refresh again.
			if (!"".equals(error) || result==null) {
				isBackgroundGetData=false;
				mListView.stopRefresh();
				mListView.stopLoadMore();
				return;
			}
			if (msg.arg1 == 206) {
				isBackgroundGetData=false;
				mListView.stopRefresh();
				mListView.stopLoadMore();
				// GsonUtil turns the reply into a Dept4List2Model whose department list replaces
				// the adapter's data.
				Dept4List2Model areaList = GsonUtil.getDept4List2ModelList(result);
				mAdapter.notifyDataSetChanged(areaList.getDeptList());
			}else if(msg.arg1==207){
				try {
					hasPermiss=GsonUtil.getGson().fromJson(result, Boolean.class);
				} catch (Exception e) {
					LUtil.d("Dept", "初始化是否有新建部门权限失败"+result);
					// finally still runs after this return, so initPermission receives false and
					// hides the button.
					return;
				}finally{
					initPermission(hasPermiss);
				}
			}else{
				// Replies with any other code also release the flag and the refresh indicators.
				isBackgroundGetData=false;
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}
		}
	};
	/**
	 * 控制组件
	 */
	private void initPermission(boolean hasPermiss) {
		if(hasPermiss){
			client_search_li_but.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			client_search_li_but.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
		// The flag is raised before the request so that a pull-to-refresh during this load shows
		// the toast; onResume itself does not check the flag.
		isBackgroundGetData=true;
		http_get_dept_list();
    }
}
