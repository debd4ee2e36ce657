/*
 * Lists all enterprise departments (request 206) so the user can pick one. What a pick does
 * depends on the type extra. By default the choice is returned at once. With type 35, the member
 * entUserId is first moved into the chosen department (request 215), and the result is returned
 * only after that succeeds. One handler serves both requests and switches on msg.arg1.
 */
package com.eltatro.oa.ui.contact.department;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.department.adapter.DepartChooseAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.dept.Dept4List2Model;
import com.eltatro.oa.util.doman.dept.DeptBasicCountModel;
import com.eltatro.oa.util.doman.dept.DeptBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择部门。
 * type 34：选好后把部门放在 superDeptId/superDeptName 里返回；
 * type 35：把成员 entUserId 调到所选部门（请求215），成功后返回。
 */
public class DepartmentChoose extends BaseDepartmemtActivity {

	public static final int TYPE_CHOOSE = 34;// 选择部门并返回
	public static final int TYPE_USER_DEPT = 35;// 修改成员所在部门

	private ListView mListView;
	private DepartChooseAdapter mAdapter;
	private String deptId;
	private String entUserId;
	/**
	 * This default applies when the type extra is missing.
	 */
	private int type = TYPE_CHOOSE;
	private DeptBasicModel chooseDept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_department_choose);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择部门");
		mListView = (ListView) findViewById(R.id.depart_lv_choose);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a field because, for type 35, the result is sent only after the server
				// replies.
				chooseDept = mAdapter.getItem(position);
				if (type == TYPE_USER_DEPT) {
					http_edit_user_dept();
				} else {
					setChooseResult();
				}
			}
		});
	}

	@Override
	protected void init() {
		// The launching intent is kept so that setChooseResult can add the chosen department to it
		// and send it back.
		intent = getIntent();
		deptId = intent.getStringExtra("deptId");
		entUserId = intent.getStringExtra("entUserId");
		type = intent.getIntExtra("type", TYPE_CHOOSE);
		showNoBgLoadingDlg();
		http_get_dept_list();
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

	private void setChooseResult() {
		// The same extra names are returned for both types, so callers read superDeptId and
		// superDeptName either way.
		intent.putExtra("superDeptId", chooseDept.getId());
		intent.putExtra("superDeptName", chooseDept.getName());
		setResult(RESULT_OK, intent);
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * 获取部门列表
	 */
	public void http_get_dept_list() {
		// params is inherited and replaced on every request.
		params = new HashMap<String, Object>();
		params.put("allEntDepts", "");
		AsyncHttpTask.execute(httpHandler, params, 206);
	}

	/**
	 * 修改成员所在部门
	 */
	public void http_edit_user_dept() {
		showLoadingDlg("正在提交...");
		params = new HashMap<String, Object>();
		params.put("editUserDept", "");
		params.put("entUserId", entUserId);
		params.put("deptId", chooseDept.getId());
		AsyncHttpTask.execute(httpHandler, params, 215);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Both loaders are hidden, since either request may have shown one.
			hideLoadingDlg();
			hideNoBgLoadingDlg();
			// On failure the screen stays open and unchanged; for 215 the user can pick again.
			if (!"".equals(error) || result == null) {
				return;
			}
			if (msg.arg1 == 206) {
				Dept4List2Model model = GsonUtil.getDept4List2ModelList(result);
				List<DeptBasicModel> deptList = new ArrayList<DeptBasicModel>();
				if (model != null && model.getDeptList() != null) {
					for (DeptBasicCountModel dept : model.getDeptList()) {
						// "0000"是尚未分配部门的成员，不是部门
						if (!"0000".equals(dept.getCode())) {
							deptList.add(dept);
						}
					}
				}
				// The adapter is rebuilt with the incoming deptId each time the list arrives.
				mAdapter = new DepartChooseAdapter(DepartmentChoose.this, deptList, deptId);
				mListView.setAdapter(mAdapter);
			} else if (msg.arg1 == 215) {
				// A successful move returns the same result as a plain choice.
				showShortMessage("已修改");
				setChooseResult();
			}
		}
	};
}
