/*
 * Lets the user pick where inside the app to send one or more files: a recent chat session, a new
 * group chat, or, depending on the mode, a task, notice, approval or colleague-circle post. For
 * files arriving from another app through ACTION_SEND or ACTION_SEND_MULTIPLE, init resolves each
 * stream Uri to a readable file path and builds FileModels records, serialized as JSON into
 * fileMode_docList. Every destination Intent built here carries that JSON. The recent-session list
 * is fetched by http_get_group_list on each resume and each pull-to-refresh, and httpHandler hands
 * the parsed response to GroupAdapter. All destinations except the new-group-chat button also
 * finish this screen.
 */
package com.eltatro.oa.ui.share;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveCreateChooseActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.ui.chat.util.FormtoEntId;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleCreateActivity;
import com.eltatro.oa.ui.doc.op.BaseDocOpActivity;
import com.eltatro.oa.ui.doc.op.adapter.GroupAdapter;
import com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareInsideActivity extends BaseDocOpActivity implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshListView.OnUpRefreshListener {

	/**
	 * Mode value read from the "type_share" extra; in this mode init hides all four quote buttons,
	 * leaving only chat targets.
	 */
	public final static int TYPE_ShareContact = 1;
	/**
	 * Set by init itself for external send intents, overriding whatever "type_share" held; task,
	 * notice and approval buttons are hidden in this mode.
	 */
	public final static int TYPE_Share_OutSide = 2;
	/**
	 * Empty list handed to GroupAdapter in init; session rows arrive later through httpHandler.
	 */
	private List<ChatSessionModel> showList = new ArrayList<ChatSessionModel>();
	private GroupAdapter mAdapter;
	private PullToRefreshListView mListView;
	private Button btn_createnewchat;//发起群聊按钮
	private Button btn_quote_task,btn_quote_notice,btn_quote_approve, btn_quote_colleaguecircle;
	/**
	 * Stays 0 when the extra is absent and the action is not a send action, in which case init
	 * shows every quote button.
	 */
	private int type = 0;//TYPE_ShareContact 或 TYPE_Share_OutSide
	/**
	 * The order matters: views must be bound before setListener attaches to them, and init uses
	 * mListView and the quote layouts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_activity_shareinside);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_createnewchat=(Button) findViewById(R.id.btn_creatnewchat);
		btn_quote_task = (Button) findViewById(R.id.btn_quote_task);//引用到工作任务按钮
		btn_quote_notice = (Button) findViewById(R.id.btn_quote_notice);//引用到通知公告
		btn_quote_approve = (Button) findViewById(R.id.btn_quote_approve);
		btn_quote_colleaguecircle=(Button)findViewById(R.id.btn_quote_colleaguecircle);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		// The title text is fixed here rather than taken from the launching Intent.
		title_name.setText("分享给同事");
		mListView=(PullToRefreshListView) findViewById(R.id.chatgroup_listview);
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		btn_createnewchat.setOnClickListener(this);
		btn_quote_task.setOnClickListener(this);
		btn_quote_notice.setOnClickListener(this);
		btn_quote_approve.setOnClickListener(this);
		btn_quote_colleaguecircle.setOnClickListener(this);
	}
	
	/**
	 * Left empty because every click on this screen is routed through onClick.
	 */
	@Override
	protected void clickBar(View v) {

	}
	
	@Override
	protected void init() {
		String action = getIntent().getAction();
		fileMode_docList = getIntent().getStringExtra("fileMode_list");
		// Defaults to 0 when the caller passes no "type_share" extra.
		type = getIntent().getIntExtra("type_share", 0);
		// The send branches may replace fileMode_docList and may call finish; finish does not
		// return, so init still goes on to set up the list below.
		if(Intent.ACTION_SEND.equals(action)){
			type = TYPE_Share_OutSide;
			// Hidden first so the colleague-circle entry appears only when getOutSideData or
			// getOutSideMoreData finds an image and shows it again.
			findViewById(R.id.layout_quote_colleaguecircle).setVisibility(View.GONE);
			getOutSideData();
		}else if(Intent.ACTION_SEND_MULTIPLE.equals(action)){
			type = TYPE_Share_OutSide;
			findViewById(R.id.layout_quote_colleaguecircle).setVisibility(View.GONE);
			getOutSideMoreData();
		}
		// Visibility by mode: 1 hides all four quote layouts, 2 hides task, notice and approval
		// (colleague circle depends on images), and any other value shows all four.
		if(TYPE_ShareContact == type){
			findViewById(R.id.layout_quote_task).setVisibility(View.GONE);
			findViewById(R.id.layout_quote_notice).setVisibility(View.GONE);
			findViewById(R.id.layout_quote_approve).setVisibility(View.GONE);
			findViewById(R.id.layout_quote_colleaguecircle).setVisibility(View.GONE);
		}else if(type==TYPE_Share_OutSide){
			findViewById(R.id.layout_quote_task).setVisibility(View.GONE);
			findViewById(R.id.layout_quote_notice).setVisibility(View.GONE);
			findViewById(R.id.layout_quote_approve).setVisibility(View.GONE);
		}else{
			findViewById(R.id.layout_quote_task).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_quote_notice).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_quote_approve).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_quote_colleaguecircle).setVisibility(View.VISIBLE);
		}
		mAdapter=new GroupAdapter(this, showList);
		mListView.setAdapter(mAdapter);
		// Only the loading indicator is shown here; the first fetch happens in onResume, which
		// runs after onCreate.
		mListView.showTopLoading();
		mListView.setOnRefreshListener(this);
	}
	/**
	 * Unlike the single-file path, a Uri that cannot be resolved, or that points into the app's
	 * own data directory, is skipped rather than ending the share. For example, with three Uris
	 * where one has no existing file, one resolves inside the data directory and one is an image,
	 * one model is kept and the colleague-circle button is shown. The screen finishes only when no
	 * entry is usable or no Uri list was supplied.
	 */
	private void getOutSideMoreData(){
		// This local shadows the type field and holds the Intent's MIME type; it is only logged.
		String type = getIntent().getType();
		ArrayList<Uri> uriArrayList=getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		List<FileModels> models = new ArrayList<FileModels>();
		if(uriArrayList!=null && uriArrayList.size()!=0){
			boolean isCanShare = false;
			for(int i=0;i<uriArrayList.size();i++){
				Uri uri = uriArrayList.get(i);
				L.d(type + "\n" + uri.getPath());
				// For a file Uri this is the absolute path; for a content Uri it is usually not an
				// existing file, which sends control to the MediaStore lookup below.
				String filePath = uri.getPath();
				if(!TextUtils.isEmpty(filePath)){
					if(!FileUtils.isFileExist(filePath)){
						String img_path = "";
						try {
							// Asks the content provider for the DATA column of the Uri and reads
							// the first row; any failure, including a null cursor or missing
							// column, is caught and leaves img_path empty.
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor actualimagecursor = this.managedQuery(uri,proj,null,null,null);
							int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							actualimagecursor.moveToFirst();
							img_path = actualimagecursor.getString(actual_image_column_index);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The path is replaced only if the query yielded a file that exists;
						// otherwise this Uri is dropped.
						if(!TextUtils.isEmpty(img_path) && FileUtils.isFileExist(img_path)){
							filePath = img_path;
						}else{
							continue;
						}
					}
					// Files under the app's private data directory are never added to the share
					// list.
					if(isAppDataPath(filePath)){
						continue;
					}
					isCanShare = true;
					FileModels file = new FileModels();
					file.setFilepath(filePath);
					file.setLocalpath(filePath);
					file.setThumbnailfilepath(filePath);
					// Size in bytes as an int, reused for the file, voice and video length fields.
					int fileLength = FileManager.getFileByte(filePath);
					String fileType = "4";//默认为文件
					if(FileUtility.isPicType(filePath)){//图片
						fileType = "1";
						findViewById(R.id.layout_quote_colleaguecircle).setVisibility(View.VISIBLE);
						// Index 0 is stored as width and index 1 as height.
						int[] imageParams = StorageUtils.getImageParam(filePath);
						file.setImagewidth(""+imageParams[0]);
						file.setImageheight(""+imageParams[1]);
					}else if(FileUtility.isAudioType(filePath)){//音频
						fileType = "2";
						file.setVoicelength(""+fileLength);
						int time = 0;
						try {
							MediaPlayer player = MediaPlayer.create(this, Uri.fromFile(new File(filePath)));
							// Converts milliseconds to whole seconds by integer division, e.g.
							// 125400 ms gives 125; if creating the player throws, the exception is
							// caught and the time stays 0.
							time = player.getDuration()/1000;
							L.d("voice:"+time);
							if(player != null){
								player.stop();
								player.release();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						file.setVoiceTime(""+time);
					}else if(FileUtility.isVideoType(filePath)){//视频
						fileType = "5";
						file.setVideolength(""+fileLength);
					}
					file.setLocalpath(filePath);
					file.setFiletype(fileType);
					file.setFilelength(""+fileLength);
					file.setFilepath(filePath);
					file.setThumbnailfilepath(filePath);
					// Extension and display name are both derived from the final resolved path,
					// not from the original Uri.
					file.setExtensionname(FileUtils.getFileFormat(filePath));
					file.setAliasfilename(FileUtils.getFileName(filePath));
					file.setDescription(FileUtils.getFileName(filePath));
					L.d("type:"+fileType);
					models.add(file);
				}
			}
			// The whole batch is rejected only if no Uri passed every check.
			if(!isCanShare){
				L.d("isCanShare is false ");
				showShortMessage("文件无法分享,请重试");
				finish();
			}else{
				// The JSON list replaces any "fileMode_list" value read from the Intent in init.
				fileMode_docList = GsonUtil.getGson().toJson(models);
			}
		}else{
			L.d("Uri is null ");
			showShortMessage("文件无法分享,请重试");
			finish();
		}
	}
	/**
	 * Compares canonical paths so that ".." segments and links are resolved before the prefix
	 * test. With dataDir "/d/app", the path "/d/app/files/a" returns true, while "/d/app2/a"
	 * returns false because a separator is appended to the prefix. An IOException is treated as
	 * inside the data directory, so the file is refused.
	 */
	private boolean isAppDataPath(String path){
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}
	/**
	 * Single-file variant: every failure (no Uri, empty path, unresolvable content Uri, app data
	 * path) shows a message and finishes the screen. Type detection and field filling match
	 * getOutSideMoreData.
	 */
	private void getOutSideData(){
		String type = getIntent().getType();
		Uri uri=(Uri)getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		if(uri == null){
			L.d("Uri is null ");
			showShortMessage("该文件无法分享,请重试");
			finish();
		}else{
			L.d(type + "\n" + uri.getPath());
			String filePath = uri.getPath();
			if(TextUtils.isEmpty(filePath)){
				showShortMessage("该文件无法分享,请重试");
				finish();
			}else{
				if(!FileUtils.isFileExist(filePath)){
					String img_path = "";
					try {
						String[] proj = { MediaStore.Images.Media.DATA };
						// Same MediaStore DATA fallback as in getOutSideMoreData, used when the
						// Uri path is not an existing file.
						Cursor actualimagecursor = this.managedQuery(uri, proj,null,null,null);
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						img_path = actualimagecursor.getString(actual_image_column_index);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(!TextUtils.isEmpty(img_path) && FileUtils.isFileExist(img_path)){
						filePath = img_path;
					}else{
						showShortMessage("该文件无法分享,请重试");
						finish();
						return;
					}
				}
				// Refuses the file and closes the screen if it resolves into the app's private
				// data directory.
				if(isAppDataPath(filePath)){
					showShortMessage("该文件无法分享,请重试");
					finish();
					return;
				}
				FileModels file = new FileModels();
				file.setFilepath(filePath);
				file.setLocalpath(filePath);
				file.setThumbnailfilepath(filePath);
				int fileLength = FileManager.getFileByte(filePath);
				String fileType = "4";//默认为文件
				if(FileUtility.isPicType(filePath)){//图片
					fileType = "1";
					findViewById(R.id.layout_quote_colleaguecircle).setVisibility(View.VISIBLE);
					int[] imageParams = StorageUtils.getImageParam(filePath);
					file.setImagewidth(""+imageParams[0]);
					file.setImageheight(""+imageParams[1]);
				}else if(FileUtility.isAudioType(filePath)){//音频
					fileType = "2";
					// Voice length holds the byte size, while voice time below holds the duration
					// in seconds.
					file.setVoicelength(""+fileLength);
					int time = 0;
					try {
						MediaPlayer player = MediaPlayer.create(this, Uri.fromFile(new File(filePath)));
						time = player.getDuration()/1000;
						L.d("voice:"+time);
						if(player != null){
							player.stop();
							player.release();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					file.setVoiceTime(""+time);
				}else if(FileUtility.isVideoType(filePath)){//视频
					fileType = "5";
					file.setVideolength(""+fileLength);
				}
				file.setLocalpath(filePath);
				file.setFiletype(fileType);
				file.setFilelength(""+fileLength);
				file.setFilepath(filePath);
				file.setThumbnailfilepath(filePath);
				file.setExtensionname(FileUtils.getFileFormat(filePath));
				file.setAliasfilename(FileUtils.getFileName(filePath));
				file.setDescription(FileUtils.getFileName(filePath));
				L.d("type:"+fileType);
				// Wrapped in a one-element list so the JSON has the same shape as a multi-file
				// share.
				List<FileModels> models = new ArrayList<FileModels>();
				models.add(file);
				fileMode_docList = GsonUtil.getGson().toJson(models);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_creatnewchat:
			//发起群聊
			intent = new Intent(this, ChooseMemberNewMainActivity.class);
			// Passes on the file JSON and any "shareSendMsgText" the launcher supplied; this
			// screen stays open, so backing out of member selection returns here.
			intent.putExtra("fileMode_list", fileMode_docList);
			intent.putExtra("shareSendMsgText", getIntent().getStringExtra("shareSendMsgText"));
			intent.putExtra("type_group", 2);
			intent.putExtra("type", 39);
			intent.putExtra("title", "发起群聊");
			startActivity(intent);
			break;
		case R.id.btn_quote_task:
			//工作任务
			intent = new Intent(this, TaskChooseModelListActivity.class);
			intent.putExtra("fileMode_list", fileMode_docList);
			// Task, approval and notice targets all receive the same "fileMode_list" JSON and
			// close this screen before the slide animation runs.
			intent.putExtra("type", 2);
			startActivity(intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_quote_approve:
			//审批
			intent = new Intent(this, ApproveCreateChooseActivity.class);
			intent.putExtra("fileMode_list", fileMode_docList);
			startActivity(intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_quote_notice:
			//通知公告
			intent = new Intent(this, NoticeCreateActivity.class);
			intent.putExtra("fileMode_list", fileMode_docList);
			startActivity(intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_quote_colleaguecircle:
			//同事圈
			 intent = new Intent(this,ColleagueCircleCreateActivity.class);
			// The colleague-circle screen reads the JSON under the key "files", not
			// "fileMode_list".
			intent.putExtra("files", fileMode_docList);
			startActivity(intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Lookup assumes list positions run one above adapter indexes, e.g. a tap at position 1
		// reads adapter item 0.
		final  ChatSessionModel model = mAdapter.getItem(position-1);
		// Both group message source types open the group chat screen; "ImPerMsg" opens a
		// one-to-one chat, and any other source type does nothing.
		if ("ImGroupMsg".equals(model.getSourceType())
				|| "ImWxGroupMsg".equals(model.getSourceType())) {
			//群聊
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ShareInsideActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要发送到"+model.getTitle(), "确认", "取消") {
				@Override
				public void doBtn1Click() {
					dismiss();
					Intent intent =new Intent(ShareInsideActivity.this, ChatGroupActvity.class);
					intent.putExtra("groupId", ""+model.getSourceId());
					intent.putExtra("fileMode_list", fileMode_docList);
					intent.putExtra("shareSendMsgText", getIntent().getStringExtra("shareSendMsgText"));
					intent.putExtra("tag", model.getMsgTag());
					startActivity(intent);
					// Sent through LocalBroadcastManager, so it reaches only receivers in this
					// process that registered for this action, before this screen finishes.
					LocalBroadcastManager.getInstance(ShareInsideActivity.this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
					ShareInsideActivity.this.finish();
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			rmdDlg.show();
		}else if("ImPerMsg".equals(model.getSourceType())) {
			//单聊
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ShareInsideActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要发给"+"\n"+model.getTitle(), "确定", "取消") {
				@Override
				public void doBtn1Click() {
					dismiss();
					Intent intent =new Intent(ShareInsideActivity.this, ChatActvity.class);
					// The userId and entId extras are both derived from the session's sourceId
					// together with the inherited userModel.
					intent.putExtra("userId", FormtoEntId.getEntUserId(userModel, model.getSourceId()));
					intent.putExtra("entId", FormtoEntId.getEntId(userModel, model.getSourceId()));
					intent.putExtra("fileMode_list", fileMode_docList);
					intent.putExtra("shareSendMsgText", getIntent().getStringExtra("shareSendMsgText"));
					intent.putExtra("tag", model.getMsgTag());
					startActivity(intent);
					LocalBroadcastManager.getInstance(ShareInsideActivity.this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
					ShareInsideActivity.this.finish();
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			rmdDlg.show();
		}
	}
	
	
	/**
	 * Handles responses from AsyncHttpTask on the main thread; msg.arg1 carries the request code
	 * given to execute, so 313 marks the recent-session request.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On an error or a null result only the refresh indicator is stopped, and the
				// adapter keeps whatever rows it already had.
				if (!"".equals(error) || result==null) {//接口请求出错
					mListView.onRefreshComplete();
					return;
				}
				switch (msg.arg1) {
				case 313://最近会话列表
					// The parsed sessions go straight to the adapter through its own
					// notifyDataSetChanged overload.
					List<ChatSessionModel> tempList = GsonUtil.getChatSessionModelList(result);
					mAdapter.notifyDataSetChanged(tempList);
					mListView.onRefreshComplete();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Queues the recent-session request with a single empty-valued parameter; the code 313 routes
	 * the response to the matching case in httpHandler.
	 */
	public void http_get_group_list() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("myRecentChatSession", "");
		AsyncHttpTask.execute(httpHandler, params, 313);
	}
	

	@Override
	public void onRefresh() {
		http_get_group_list();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		http_get_group_list();
	}
	
}
