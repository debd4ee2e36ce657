/*
 * Shows one department's details and lets users with the right permissions change them. init reads
 * deptId and DeptType from the intent, hides the sections that types 1 and 2 lack, and wires the
 * lower-department grid, the member grid and the head view to open child screens or send removal
 * requests. onResume calls http_get_dept_detail, and the shared httpHandler parses the reply into
 * detail and redraws the screen through showDetail. Every edit request that succeeds triggers a
 * new detail fetch rather than patching local state. Only the super-department choice is read back
 * in onActivityResult; other child screens take effect through the re-fetch in onResume.
 */
package com.eltatro.oa.ui.contact.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.department.adapter.CommomAdapter;
import com.eltatro.oa.ui.contact.department.adapter.LowerAdapter;
import com.eltatro.oa.ui.contact.department.defineview.HeadView;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.dept.DeptBasicCountModel;
import com.eltatro.oa.util.doman.dept.DeptDetailModel;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 部门详情：名称、上级部门、负责人和助理、下级部门、成员。
 * DeptType 0 普通部门，1 整个公司（deptId "0"），2 尚未分配部门的成员（deptName、deptCount 由列表带来）。
 * 有权限时可改名、改上级部门、任免负责人和助理、添加或移出成员、删除部门。
 */
public class DepartmentInfoActivity extends BaseDepartmemtActivity {

	/**
	 * Request codes for the child screens; onActivityResult inspects only REQUEST_SUPER, so
	 * results sent back under the other two codes are ignored.
	 */
	private static final int REQUEST_EDIT_NAME = 1;
	private static final int REQUEST_SUPER = 2;
	private static final int REQUEST_CHOOSE_MEMBER = 3;

	private Button btn_delete;
	private LinearLayout depart_rly_name, depart_rly_super, depart_lly_lower;
	private TextView depart_tv_name, depart_tv_super, depart_tv_member_title;
	private HeadView depart_head_view;
	private HarmoniousGridView depart_gv_lower, depart_gv_member;

	private LowerAdapter lowerAdapter;
	private CommomAdapter memberAdapter;
	/**
	 * The same list instances are handed to the adapters in init; showDetail clears and refills
	 * them rather than replacing them.
	 */
	private List<DeptBasicCountModel> lowerList = new ArrayList<DeptBasicCountModel>();
	private List<UserBasicModel> memberList = new ArrayList<UserBasicModel>();

	private String deptId;
	private int deptType;
	/**
	 * The last parsed detail reply; it stays null until the first fetch succeeds, which is why the
	 * row click handlers check it before opening edit screens.
	 */
	private DeptDetailModel detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_department_info);
		// findViewById must run before setListener and init, because both dereference the view
		// fields it assigns.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_delete = (Button) findViewById(R.id.btn_right);
		depart_rly_name = (LinearLayout) findViewById(R.id.depart_rly_name);
		depart_tv_name = (TextView) findViewById(R.id.depart_tv_name);
		depart_rly_super = (LinearLayout) findViewById(R.id.depart_rly_super);
		depart_tv_super = (TextView) findViewById(R.id.depart_tv_super);
		depart_head_view = (HeadView) findViewById(R.id.depart_head_view);
		depart_lly_lower = (LinearLayout) findViewById(R.id.depart_lly_lower);
		depart_gv_lower = (HarmoniousGridView) findViewById(R.id.depart_gv_lower);
		depart_tv_member_title = (TextView) findViewById(R.id.depart_tv_member_title);
		depart_gv_member = (HarmoniousGridView) findViewById(R.id.depart_gv_member);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		depart_rly_name.setOnClickListener(this);
		depart_rly_super.setOnClickListener(this);
	}

	@Override
	protected void init() {
		intent = getIntent();
		deptId = intent.getStringExtra("deptId");
		// A missing DeptType extra falls back to 0, the ordinary-department case.
		deptType = intent.getIntExtra("DeptType", 0);
		title_name.setText("部门详情");
		btn_delete.setText("删除");
		btn_delete.setVisibility(View.GONE);
		// For type 2, name and count come from the extras because showDetail never writes the name
		// for that type; the count in the title is replaced by the real member count once detail
		// arrives.
		if (deptType == 2) {
			depart_tv_name.setText(intent.getStringExtra("deptName"));
			depart_tv_member_title.setText("成员（" + intent.getIntExtra("deptCount", 0) + "）");
		}
		// 公司和未分配成员没有负责人和上级部门
		if (deptType != 0) {
			depart_head_view.setVisibility(View.GONE);
			depart_rly_super.setVisibility(View.GONE);
		}

		lowerAdapter = new LowerAdapter(this, lowerList);
		depart_gv_lower.setAdapter(lowerAdapter);
		// A tapped lower department opens a new instance of this activity, always as type 0, so
		// drilling down stacks one screen per level.
		lowerAdapter.setItemOnClickListener(new LowerAdapter.ItemOnClickListener() {
			@Override
			public void onItemClick(DeptBasicCountModel model) {
				Intent i = new Intent(DepartmentInfoActivity.this, DepartmentInfoActivity.class);
				i.putExtra("deptId", model.getId());
				i.putExtra("deptCode", model.getCode());
				i.putExtra("DeptType", 0);
				startActivity(i);
				AnimationUtil.rightIn(DepartmentInfoActivity.this);
			}
		});

		memberAdapter = new CommomAdapter(this, memberList);
		depart_gv_member.setAdapter(memberAdapter);
		memberAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, UserBasicModel model) {
				switch (type) {
				case CommomAdapter.TYPE_ADD:
					// Adding members opens the chooser in TYPE_COMMEN mode; the result is not read
					// here, and the onResume re-fetch shows the new members.
					Intent i = new Intent(DepartmentInfoActivity.this, DepartmentChooseMember.class);
					i.putExtra("deptId", deptId);
					i.putExtra("type", DepartmentChooseMember.TYPE_COMMEN);
					startActivityForResult(i, REQUEST_CHOOSE_MEMBER);
					AnimationUtil.lowerIn(DepartmentInfoActivity.this);
					break;
				case CommomAdapter.TYPE_DEL:
					// 210 both selects the removal key in http_del_member and tags the reply so
					// the handler re-fetches.
					http_del_member(model, 210);
					break;
				case CommomAdapter.TYPE_INFO:
					openUserInfo(model);
					break;
				default:
					break;
				}
			}
		});

		depart_head_view.setOnClickByTypeListener(new HeadView.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, UserBasicModel model) {
				switch (type) {
				case HeadView.TYPE_MAIN_ADD:
					// Role "1" picks a main header and "2" a vice header; both use the chooser's
					// TYPE_MAIN mode and the same request code.
					chooseHead("1");
					break;
				case HeadView.TYPE_VICE_ADD:
					chooseHead("2");
					break;
				case HeadView.TYPE_MAIN_DEL:
					http_del_member(model, 413);
					break;
				case HeadView.TYPE_VICE_DEL:
					http_del_member(model, 414);
					break;
				case HeadView.TYPE_INFO:
					openUserInfo(model);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on every return from a child screen, so edits made there
		// appear without any result handling.
		http_get_dept_detail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			// The delete request is sent only when the dialog's first button ("删除") is pressed.
			new ChooseRemindDialog(this, "提醒", "确认删除该部门？", "删除", "取消") {
				@Override
				public void doBtn1Click() {
					super.doBtn1Click();
					http_diss_dept();
				}
			}.show();
			break;
		case R.id.depart_rly_name:
			// Renaming needs the edit permission from the last reply and an ordinary department;
			// for types 1 and 2 tapping the row does nothing.
			if (detail != null && detail.isHasEdit() && deptType == 0) {
				Intent i = new Intent(this, DepartmentInfoEditActivity.class);
				i.putExtra("deptId", deptId);
				i.putExtra("type", DepartmentInfoEditActivity.TYPE_DEPT_SELF_NAME);
				i.putExtra("content", detail.getDeptName());
				startActivityForResult(i, REQUEST_EDIT_NAME);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.depart_rly_super:
			if (detail != null && detail.isHasEdit()) {
				Intent i = new Intent(this, DepartmentChoose.class);
				// The chooser receives the current super department's id, or an empty string when
				// there is none.
				i.putExtra("deptId", detail.getSuperDept() == null ? "" : detail.getSuperDept().getId());
				i.putExtra("type", DepartmentChoose.TYPE_CHOOSE);
				startActivityForResult(i, REQUEST_SUPER);
				AnimationUtil.rightIn(this);
			}
			break;
		default:
			break;
		}
	}

	private void chooseHead(String role) {
		Intent i = new Intent(this, DepartmentChooseMember.class);
		i.putExtra("deptId", deptId);
		i.putExtra("type", DepartmentChooseMember.TYPE_MAIN);
		i.putExtra("role", role);
		startActivityForResult(i, REQUEST_CHOOSE_MEMBER);
		AnimationUtil.lowerIn(this);
	}

	private void openUserInfo(UserBasicModel model) {
		if (model == null) {
			return;
		}
		Intent i = new Intent(this, ContactInfoActivity.class);
		i.putExtra("entUserId", model.getId());
		i.putExtra("entId", model.getEntId());
		startActivity(i);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_SUPER && data != null) {
			String superDeptId = data.getStringExtra("superDeptId");
			// Rejects the department as its own parent: if deptId is "12" and the chooser returns
			// "12", only a message is shown and no request is sent.
			if (deptId.equals(superDeptId)) {
				showShortMessage("上级部门不能是本部门");
			} else {
				http_edit_super(superDeptId);
			}
		}
		// 其余的结果在onResume里重新获取详情
	}

	private void showDetail() {
		if (deptType != 2) {
			depart_tv_name.setText(detail.getDeptName());
		}
		// "无" is shown when the reply has no super department.
		depart_tv_super.setText(detail.getSuperDept() == null ? "无" : detail.getSuperDept().getName());
		// The delete button appears only when the reply grants delete permission and the
		// department is ordinary.
		btn_delete.setVisibility(detail.isHasDelDept() && deptType == 0 ? View.VISIBLE : View.GONE);

		// Either the main or the vice permission is enough to put the head view into edit mode.
		depart_head_view.setHeadEdit(detail.isHasSetMain() || detail.isHasSetVice());
		depart_head_view.setData(detail.getMainHeaderList(), detail.getViceHeaderList());
		depart_head_view.notifyDataSetChanged();

		lowerList.clear();
		if (detail.getChildDepts() != null) {
			lowerList.addAll(detail.getChildDepts());
		}
		// The lower section is hidden when the reply lists no child departments, and always for
		// type 2.
		depart_lly_lower.setVisibility(lowerList.isEmpty() || deptType == 2 ? View.GONE : View.VISIBLE);
		lowerAdapter.notifyDataSetChanged();

		memberList.clear();
		if (detail.getMembers() != null) {
			memberList.addAll(detail.getMembers());
		}
		depart_tv_member_title.setText("成员（" + memberList.size() + "）");
		// Members can be added or removed only with edit permission on an ordinary department.
		memberAdapter.setEdit(detail.isHasEdit() && deptType == 0);
		memberAdapter.updateData(memberList);
	}

	/******************** HTTP ********************/

	/**
	 * 部门详情
	 */
	public void http_get_dept_detail() {
		// A fresh map per request, so keys from an earlier request, such as entUserId, are not
		// sent with this one.
		params = new HashMap<String, Object>();
		params.put("deptDetail", "");
		params.put("deptId", deptId);
		// 208 is the tag the handler's switch matches to parse this reply.
		AsyncHttpTask.execute(httpHandler, params, 208);
	}

	/**
	 * 删除部门
	 */
	public void http_diss_dept() {
		showLoadingDlg("正在删除...");
		params = new HashMap<String, Object>();
		params.put("dissDept", "");
		params.put("deptId", deptId);
		AsyncHttpTask.execute(httpHandler, params, 209);
	}

	/**
	 * 移出成员（210）、取消负责人（413）、取消助理（414）
	 */
	public void http_del_member(UserBasicModel model, int action) {
		// A null model sends nothing, so the tap has no effect.
		if (model == null) {
			return;
		}
		params = new HashMap<String, Object>();
		// Picks the request key from the action: 210 gives delMember, 413 gives delMainHeader, and
		// any other value gives delViceHeader.
		params.put(action == 210 ? "delMember" : action == 413 ? "delMainHeader" : "delViceHeader", "");
		params.put("deptId", deptId);
		params.put("entUserId", model.getId());
		AsyncHttpTask.execute(httpHandler, params, action);
	}

	/**
	 * 修改上级部门
	 */
	public void http_edit_super(String superDeptId) {
		params = new HashMap<String, Object>();
		params.put("editSuperDept", "");
		params.put("deptId", deptId);
		params.put("superDeptId", superDeptId);
		AsyncHttpTask.execute(httpHandler, params, 214);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// The loading dialog is hidden for every reply, including errors and replies to
			// requests that never showed it.
			hideLoadingDlg();
			// Any non-empty error or a null result ends handling silently, leaving detail and the
			// screen as they were.
			if (!"".equals(error) || result == null) {
				return;
			}
			switch (msg.arg1) {
			case 208:
				// If parsing returns null, the previous detail is replaced by null and the screen
				// keeps its old values until a later fetch succeeds.
				detail = GsonUtil.getDeptDetailModel(result);
				if (detail != null) {
					showDetail();
				}
				break;
			case 209:
				showShortMessage("已删除");
				// Reports RESULT_OK to the caller before closing, since this department no longer
				// exists.
				setResult(RESULT_OK);
				finish();
				AnimationUtil.LeftIn(DepartmentInfoActivity.this);
				break;
			case 210:
			case 413:
			case 414:
			case 214:
				// After any successful edit the whole detail is fetched again and redrawn, instead
				// of changing the local lists.
				http_get_dept_detail();
				break;
			default:
				break;
			}
		}
	};
}
