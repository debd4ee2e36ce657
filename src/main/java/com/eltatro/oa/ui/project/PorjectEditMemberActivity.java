/*
 * Edits a project's participants. The list starts from the intent's userList JSON. Adding hands
 * the current members and project id to ChooseMemberActivity, which submits the change itself and
 * returns the new participant list as "result". Removing asks for confirmation, then posts the
 * project id with every remaining member id as request 248. Both paths end in onMembersSaved,
 * which replaces memberList, redraws and broadcasts so the project info page can refresh.
 */
package com.eltatro.oa.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.project.PrjParticipantModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目成员（参与人）编辑：列出成员，添加（选人页面）或移除成员
 * 传入 id（项目ID）、userList（参与人json）
 */
public class PorjectEditMemberActivity extends BaseProjectActivity implements View.OnClickListener {

	private static final int REQUSET_CHOOSE_MEMBER = 1;
	private ID id;
	/**
	 * The adapter's only data source: rows read it directly, so every change must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<UserModel> memberList = new ArrayList<UserModel>();
	private ListView project_member_listview;
	private MemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_project_edit_member);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		project_member_listview = (ListView) findViewById(R.id.project_member_listview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		title_name.setText("项目成员");
		btn_right.setText("添加");
		id = (ID) getIntent().getSerializableExtra("id");
		String userList = getIntent().getStringExtra("userList");
		// A missing userList or a null parse result leaves the list empty.
		if (userList != null) {
			List<PrjParticipantModel> list = GsonUtil.getPrjParticipantModelList(userList);
			if (list != null) {
				memberList.addAll(list);
			}
		}
		adapter = new MemberAdapter();
		project_member_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.lowerOut(this);
			break;
		case R.id.btn_right:// 添加成员：在选人页面勾选后由选人页面提交
			Intent intent = new Intent(this, ChooseMemberActivity.class);
			intent.putExtra("type", ChooseMemberActivity.PROJECT_EDIT_PART);
			Bundle bundle = new Bundle();
			bundle.putSerializable("id", id);
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			// A copy is passed so the chooser's list is separate from memberList.
			friendChooseModel.setChooseList(new ArrayList<UserModel>(memberList));
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUSET_CHOOSE_MEMBER);
			AnimationUtil.lowerIn(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed choice that carries data is handled; a cancelled one changes nothing.
		if (requestCode == REQUSET_CHOOSE_MEMBER && resultCode == RESULT_OK && data != null) {
			onMembersSaved(data.getStringExtra("result"));
		}
	}

	/**
	 * 参与人提交后：服务器返回新的参与人列表
	 */
	private void onMembersSaved(String result) {
		// A null result or a null parse keeps the current members, but the broadcast below is
		// still sent.
		List<PrjParticipantModel> list = result == null ? null : GsonUtil.getPrjParticipantModelList(result);
		if (list != null) {
			memberList.clear();
			memberList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.info"));
	}

	private void removeMember(final UserModel model) {
		new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "确定要移除" + model.getName() + "？", "确定", "取消") {
			@Override
			public void doBtn1Click() {
				dismiss();
				params = new HashMap<String, String>();
				params.put("PrjId", id.getId());
				// The request sends the whole remaining list, not the removed id. The comparison
				// is by reference, which matches because model is an element of memberList.
				// Indexes stay consecutive: removing B from A, B, C sends [0]=A and [1]=C.
				int i = 0;
				for (UserModel user : memberList) {
					if (user != model) {
						params.put("ParticipantsUserIds[" + i++ + "]", user.getId());
					}
				}
				showNoBgLoadingDlg();
				AsyncHttpTask.execute(httpHandler, params, 248);
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		}.show();
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideNoBgLoadingDlg();
			String result = getResult(msg);
			// Errors and null results are dropped silently once the dialog is hidden.
			if (!"".equals(getError(msg)) || result == null) {
				return;
			}
			if (msg.arg1 == 248) {
				showShortMessage("已移除");
				// The 248 response carries the new participant list, so it is handled like a
				// chooser result.
				onMembersSaved(result);
			}
		}
	};

	class MemberAdapter extends BaseAdapter {

		public int getCount() {
			return memberList.size();
		}

		public UserModel getItem(int position) {
			return memberList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused without a holder. Each bind looks the views up again and replaces the
		 * delete listener with one for the current model.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.oa_project_member_item, null);
			}
			final UserModel model = getItem(position);
			((TextView) view.findViewById(R.id.project_member_name)).setText(model.getName());
			view.findViewById(R.id.project_member_del).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeMember(model);
				}
			});
			return view;
		}
	}
}
