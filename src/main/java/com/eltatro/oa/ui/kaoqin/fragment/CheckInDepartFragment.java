/*
 * Shows a department's attendance table and lets the user switch departments from a popup list.
 * onCreate builds the HTTP handler. onActivityCreated finds the views and then requests the
 * department list (request 559). That reply fills the popup, takes the first department as current
 * and calls updateViews, which clears the table, shows the loading view and requests attendance
 * data (request 556) for departId and selectTime. Choosing a popup item runs updateViews again
 * with that department and the last selectTime. Views must exist before any request is sent, since
 * the handler touches dialog2 and the table on every reply.
 */
package com.eltatro.oa.ui.kaoqin.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.BaseKaoqinFragment;
import com.eltatro.oa.ui.kaoqin.TableFixHeaders.TableFixHeaders;
import com.eltatro.oa.ui.kaoqin.adapter.CheckInTableAdapter;
import com.eltatro.oa.ui.kaoqin.zidingyi.LoadingView;
import com.eltatro.oa.ui.kaoqin.zidingyi.PopupListWindow;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceDeptModel;
import com.eltatro.oa.util.doman.kaoqin.PopupDepartBean;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckInDepartFragment extends BaseKaoqinFragment {
	public HttpHandler httpHandler;
	public TableFixHeaders tableFixHeaders;
	public CheckInTableAdapter checkInTableAdapter;

	private PopupListWindow popupListWindow;

	/**
	 * Starts as "0" and stays so if the department list comes back empty; otherwise the first
	 * department or the popup choice replaces it.
	 */
	public String departId = "0";
	public String departName;

	private List<DeptModel> DeptList;

	/**
	 * Last date passed to updateViews; it stays empty until a caller supplies one, so the first
	 * attendance request sends an empty attendanceDate.
	 */
	private String selectTime = "";

	private List<PopupDepartBean> mListData = new ArrayList<PopupDepartBean>();// 部门弹出框内容源

	LoadingView dialog2;
	public RelativeLayout my_check_tishi_text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		initHttphandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		View v = inflater.inflate(R.layout.fragment_attendance_depart_layout,
				null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		
		http_get_dept_list();
	}

	public void initView() {
		dialog2 = (LoadingView) getView().findViewById(R.id.dialog2);
		dialog2.setVisibility(View.VISIBLE);
		
		tableFixHeaders = (TableFixHeaders) getView().findViewById(
				R.id.check_in_organization_table);
		// The popup receives mListData while it is still empty. The 559 reply later replaces the
		// field with a new list and passes it through setmListData.
		popupListWindow = new PopupListWindow(getActivity(),
				new PopupListWindow.PopupListWindowListener() {

					@Override
					public void onListItemClick(String departId,
							String departName) {
						CheckInDepartFragment.this.departName = departName;
						CheckInDepartFragment.this.departId = departId;
						updateViews(departId, selectTime);
					}

					@Override
					public void onDismiss() {
					}
				}, mListData);

		my_check_tishi_text = (RelativeLayout)getView().findViewById(R.id.my_check_tishi_text);
	}

	/** 获取考勤部门数据 */
	private void http_get_chechin_depart(String departId, String selctData) {
		// The request id 556 comes back as msg.arg1, which is how handleMessage tells this reply
		// apart from the department list.
		params = new HashMap<String, String>();
		params.put("deptId", departId);
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 556);
	}

	public void http_get_dept_list() {
		params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params,
				559);
	}
	// 请求返回结果处理类
	private void initHttphandler() {
		
		httpHandler = new HttpHandler(mContext) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);

					String result = getResult(msg);
					String error = getError(msg);
					// A non-empty error or a null result only hides the loading dialog and view;
					// the table stays as it was.
					if (!"".equals(error) || result == null) {
						hideLoadingDlg();
						dialog2.setVisibility(View.GONE);
					} else {
						dialog2.setVisibility(View.GONE);
						
						switch (msg.arg1) {
						case 556:// 获取考勤表详细信息

							AttendanceDeptModel aDeptModel = GsonUtil.getCheckInDepartinfo(result);
							// An empty workHours list shows the hint view in place of the table;
							// otherwise a new adapter is built from the parsed model and set on
							// the table.
							if(aDeptModel.getWorkHours().size()==0){
								my_check_tishi_text.setVisibility(View.VISIBLE);
								tableFixHeaders.setVisibility(View.GONE);
							}else{
								my_check_tishi_text.setVisibility(View.GONE);
								tableFixHeaders.setVisibility(View.VISIBLE);
								checkInTableAdapter = new CheckInTableAdapter(
										mContext, aDeptModel, popupListWindow,
										departName);
								tableFixHeaders.setAdapter(checkInTableAdapter);
							}
							break;

						case 559:// 获取部门信息
							DeptList = GsonUtil.getGson().fromJson(
									result,
									new TypeToken<List<DeptModel>>() {
									}.getType());
							mListData = new ArrayList<PopupDepartBean>();
							// DeptList is checked in the loop condition, so a null parse result
							// leaves mListData empty. Example: for departments A, B and C, A's id
							// and name become current, and the table loads for A.
							for (int i = 0; DeptList != null
									&& i < DeptList.size(); i++) {
								PopupDepartBean departBean = new PopupDepartBean();
								departBean.setDepartId(DeptList.get(i)
										.getDeptId());
								departBean.setDepartName(DeptList.get(i)
										.getDeptName());
								mListData.add(departBean);
								if (i == 0) {
									departId = departBean.getDepartId();
									departName = departBean.getDepartName();
								}
							}
							popupListWindow.setmListData(mListData);
							updateViews(departId, selectTime);
							
							break;

						default:
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Stores the date so later popup choices reuse it, and empties the table before the request so
	 * old rows are not shown while loading. The null checks let it run before initView has found
	 * the views.
	 */
	public void updateViews(String departId, String selctData) {
		selectTime = selctData;
		if (tableFixHeaders != null) {
			tableFixHeaders.removeAllViews();
		}
		
		if (dialog2 != null ) {
			dialog2.setVisibility(View.VISIBLE);
		}
		http_get_chechin_depart(departId, selctData);
	}
}
