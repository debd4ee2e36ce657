/*
 * Shows one notice with its attachments and comments, and lets its author edit or delete it. init
 * starts two requests on the same handler: 33 loads the notice and 34 loads the comments; the
 * handler picks the branch by msg.arg1. Edit, delete and comment need noticeModel, which only
 * exists after 33 succeeds, so those clicks do nothing until then. Every way out goes through
 * exitActivity, which returns isUpdate so the calling list knows whether to reload.
 */
package com.eltatro.oa.ui.noticeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.noticeinfo.adapter.NoticeCommentAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.notice.CommentModel;
import com.eltatro.oa.util.doman.notice.SingleNoticeModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公告详情:内容、附件、评论;作者可修改、删除;可查看阅读记录
 * (NoticeInfoReadActivity 为阅读记录,NoticeEditActivity 为修改界面)
 */
public class NoticeInfoActivity extends BaseNoticeActivity implements View.OnClickListener {
	/**
	 * Request code for NoticeEditActivity, checked in onActivityResult.
	 */
	private static final int REQUEST_EDIT = 1;

	private TextView notice_tv_title;
	private TextView notice_tv_dept;
	private TextView notice_tv_author;
	private TextView notice_tv_time;
	private TextView notice_tv_content;
	private LinearLayout notice_lly_file_list;
	private Button notice_btn_read;
	private Button notice_btn_edit;
	private Button notice_btn_del;
	private PullToRefreshListView notice_lv_comment;
	private EditText comm_et_info_edit;
	private Button comm_iv_btn_send;

	private String noticeId;
	/**
	 * Null until response 33 is shown; showNotice replaces it whenever the notice is fetched again
	 * after an edit.
	 */
	private SingleNoticeModel noticeModel;
	private List<CommentModel> commentList = new ArrayList<CommentModel>();
	private NoticeCommentAdapter commentAdapter;
	private FileListShowUtil fileListShowUtil;
	/**
	 * Shared with FileListShowUtil so voice attachments can be played, and stopped in
	 * exitActivity.
	 */
	private TalkVoice talkVoice;
	/** 返回时通知列表刷新(原为未读、评论、修改过) */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_notice_info);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("公告详情");
		notice_tv_title = (TextView) findViewById(R.id.notice_tv_title);
		notice_tv_dept = (TextView) findViewById(R.id.notice_tv_dept);
		notice_tv_author = (TextView) findViewById(R.id.notice_tv_author);
		notice_tv_time = (TextView) findViewById(R.id.notice_tv_time);
		notice_tv_content = (TextView) findViewById(R.id.notice_tv_content);
		notice_lly_file_list = (LinearLayout) findViewById(R.id.notice_lly_file_list);
		notice_btn_read = (Button) findViewById(R.id.notice_btn_read);
		notice_btn_edit = (Button) findViewById(R.id.notice_btn_edit);
		notice_btn_del = (Button) findViewById(R.id.notice_btn_del);
		notice_lv_comment = (PullToRefreshListView) findViewById(R.id.notice_lv_comment);
		comm_et_info_edit = (EditText) findViewById(R.id.comm_et_info_edit);
		comm_iv_btn_send = (Button) findViewById(R.id.comm_iv_btn_send);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		notice_btn_read.setOnClickListener(this);
		notice_btn_edit.setOnClickListener(this);
		notice_btn_del.setOnClickListener(this);
		comm_iv_btn_send.setOnClickListener(this);
	}

	@Override
	protected void init() {
		noticeId = getIntent().getStringExtra("noticeId");
		// The caller can start with isUpdate already true, so the flag is only ever raised here,
		// never lowered.
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		talkVoice = new TalkVoice();
		fileListShowUtil = new FileListShowUtil(this, talkVoice);
		commentAdapter = new NoticeCommentAdapter(this, commentList);
		notice_lv_comment.setAdapter(commentAdapter);
		// Pull-to-refresh reloads only the comments, not the notice itself.
		notice_lv_comment.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			@Override
			public void onRefresh() {
				http_notice_comments_list();
			}
		});
		// The dialog is hidden when response 33 arrives or on any error; if the comments (34)
		// arrive first, it stays up until the notice loads.
		showNoBgLoadingDlg();
		http_notice_get();
		http_notice_comments_list();
	}

	private void showNotice(SingleNoticeModel model) {
		noticeModel = model;
		notice_tv_title.setText(model.getTitle());
		notice_tv_dept.setText(model.getDeptName());
		notice_tv_author.setText(model.getAuthor() == null ? "" : model.getAuthor().getName());
		notice_tv_time.setText(TimeUtil.getTime(model.getCreateTime(), true));
		notice_tv_content.setText(model.getContent());
		// Old attachment views are removed first, so reloading after an edit does not add the
		// files twice.
		notice_lly_file_list.removeAllViews();
		if (model.getAttachFiles() != null && model.getAttachFiles().size() > 0) {
			fileListShowUtil.showFileList(notice_lly_file_list, model.getAttachFiles());
		}
		// Edit and delete are shown only when the server reports the current user may edit this
		// notice.
		int visible = model.isCanEdit() ? View.VISIBLE : View.GONE;
		notice_btn_edit.setVisibility(visible);
		notice_btn_del.setVisibility(visible);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exitActivity();
			break;
		case R.id.notice_btn_read:
			Intent readIntent = new Intent(this, NoticeInfoReadActivity.class);
			readIntent.putExtra("noticeId", noticeId);
			startActivity(readIntent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.notice_btn_edit:
			if (noticeModel == null) {
				return;
			}
			Intent editIntent = new Intent(this, NoticeEditActivity.class);
			Bundle bundle = new Bundle();
			// The whole model is sent to the editor; "noticeId" here carries the ID object, not
			// the string that the read-record screen gets.
			bundle.putSerializable("SingleNoticeModel", noticeModel);
			bundle.putSerializable("noticeId", noticeModel.getID());
			editIntent.putExtras(bundle);
			startActivityForResult(editIntent, REQUEST_EDIT);
			AnimationUtil.rightIn(this);
			break;
		case R.id.notice_btn_del:
			if (noticeModel == null) {
				return;
			}
			showLoadingDlg("正在删除公告...");
			http_notice_del();
			break;
		case R.id.comm_iv_btn_send:
			String content = comm_et_info_edit.getText().toString().trim();
			// Trimmed text is checked, so a comment of only spaces is refused with a toast.
			if (TextUtils.isEmpty(content)) {
				T.showShort(this, "请先输入评论内容");
				return;
			}
			if (noticeModel == null) {
				return;
			}
			showLoadingDlg("正在提交评论...");
			http_notice_comment_add(content);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The notice is fetched again only when the editor reports a change, and isUpdate is set
		// so the caller reloads too.
		if (requestCode == REQUEST_EDIT && data != null && data.getBooleanExtra("isUpdate", false)) {
			isUpdate = true;
			http_notice_get();
		}
	}

	private void exitActivity() {
		// Voice attachment playback is stopped so it does not keep playing after the screen
		// closes.
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
		Intent intent = new Intent();
		intent.putExtra("isUpdate", isUpdate);
		// RESULT_OK is returned on every exit; the caller has to read the "isUpdate" extra to see
		// whether anything changed.
		setResult(RESULT_OK, intent);
		finish();
		AnimationUtil.LeftIn(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key uses the same exit path as the back button, so the result is always set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* **********************http请求***************************** */
	/** 公告详情(服务器同时记为已读) */
	public void http_notice_get() {
		// Each request puts a new map in the inherited params field, so keys from an earlier
		// request are not sent again.
		params = new HashMap<String, String>();
		params.put("noticeId", noticeId);
		AsyncHttpTask.execute(httpHandler, params, 33);
	}

	/** 评论列表 */
	public void http_notice_comments_list() {
		params = new HashMap<String, String>();
		params.put("noticeIdForComments", noticeId);
		AsyncHttpTask.execute(httpHandler, params, 34);
	}

	/** 新建评论 */
	public void http_notice_comment_add(String content) {
		params = new HashMap<String, String>();
		// The comment refers to the notice by both id and version; after each successful comment,
		// response 32 updates the version stored in noticeModel, so the next comment sends the new
		// one.
		params.put("NoticeID.Id", noticeModel.getID().getId());
		params.put("NoticeID.Version", noticeModel.getID().getVersion());
		params.put("Content", content);
		AsyncHttpTask.execute(httpHandler, params, 32);
	}

	/** 删除公告 */
	public void http_notice_del() {
		params = new HashMap<String, String>();
		params.put("noticeIdForDel", noticeId);
		AsyncHttpTask.execute(httpHandler, params, 36);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// One failure path serves every request: both dialogs are hidden because the failing
			// request is unknown, and the pull-to-refresh spinner is stopped only for 34.
			if (!"".equals(error) || result == null) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				if (msg.arg1 == 34) {
					notice_lv_comment.onRefreshComplete();
				}
				return;
			}
			switch (msg.arg1) {
			case 33:
				hideNoBgLoadingDlg();
				showNotice(GsonUtil.getGson().fromJson(result, SingleNoticeModel.class));
				break;
			case 34:
				notice_lv_comment.onRefreshComplete();
				List<CommentModel> list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<CommentModel>>() {}.getType());
				// A null parse result becomes an empty list; the new list is handed to the adapter
				// through its notifyDataSetChanged overload, since the field now points to a
				// different object.
				commentList = list == null ? new ArrayList<CommentModel>() : list;
				commentAdapter.notifyDataSetChanged(commentList);
				// An empty result shows a "no comments yet" footer instead of a blank list.
				if (commentList.size() == 0) {
					notice_lv_comment.onLoadAll("暂无评论");
				}
				break;
			case 32:
				hideLoadingDlg();
				showShortMessage("评论成功");
				// The response body is the notice's new version string, which replaces the old one
				// in the stored ID.
				noticeModel.getID().setVersion(GsonUtil.getGson().fromJson(result, String.class));
				comm_et_info_edit.setText("");
				// Posting a comment counts as a change, so the caller's list reloads on return,
				// and the comment list is fetched again here.
				isUpdate = true;
				http_notice_comments_list();
				break;
			case 36:
				hideLoadingDlg();
				showShortMessage("已删除");
				// A local broadcast tells the notice list screen to reload, on top of the isUpdate
				// result returned by exitActivity.
				LocalBroadcastManager.getInstance(NoticeInfoActivity.this).sendBroadcast(
						new Intent("com.eltatro.oa.ui.main.notice.TaskUiManager.create"));
				isUpdate = true;
				exitActivity();
				break;
			}
		}
	};
}
