/*
 * Shows one task on three swipeable pages (details, comments, progress) and sends task operations,
 * comments, deadline edits and supervise reminders to the server. Each request goes through
 * AsyncHttpTask with a numeric code, and its response comes back to the single httpHandler, whose
 * switch on msg.arg1 updates the matching page. The detail response supplies the ID (id and
 * version) that write requests carry, and comment and operation responses store a new version back
 * into it. Comment attachments wait in fileMode_list until FileUpLoadUtil uploads them and calls
 * onUpload, which then posts the comment. Push messages and a local broadcast on
 * action_task_get_model reload data while the screen is open.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.project.type.PrjStatus;
import com.eltatro.oa.ui.taskinfo.adapter.CommentAdapter;
import com.eltatro.oa.ui.taskinfo.adapter.ProgressAdapter;
import com.eltatro.oa.ui.taskmodel.TaskInfoFieldActivity;
import com.eltatro.oa.ui.taskmodel.definal.DBHelper;
import com.eltatro.oa.ui.taskmodel.definal.DBLawOperator;
import com.eltatro.oa.ui.taskmodel.definal.DateTimePickDialogUtil;
import com.eltatro.oa.ui.taskmodel.definal.TaskInfoView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.ParticipantForDisplayModel;
import com.eltatro.oa.util.doman.task.RetModel;
import com.eltatro.oa.util.doman.task.TaskAdditionsModel;
import com.eltatro.oa.util.doman.task.TaskDetailModel;
import com.eltatro.oa.util.doman.task.TaskProcessModel;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.doman.task.TaskTplTemplModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.DateDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;
import com.eltatro.oa.util.ui.textview.CopyTextView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, touch and upload listener: onClick serves the back, supervise and
 * operation buttons, onTouch is attached to the page ViewPager, and onUpload receives
 * FileUpLoadUtil results.
 */
public class TaskInfoActivity extends BaseTaskActivity implements View.OnClickListener, View.OnTouchListener, FileUpLoadUtil.UpLoadListener{
	
	/**
	 * Local broadcast action that makes an open instance re-request the task detail; the receiver
	 * is registered in initBroadCast and unregistered in onDestroy.
	 */
	public static final String action_task_get_model = "com.eltatro.oa.ui.taskinfo.gettaskmodel";

	private MainNavigTopView navigView;
	private EditText comm_et_info_edit;
	private ImageView task_iv_icon;
	private ImageButton task_supervise;
	private TextView title_status, task_tv_title_info;
	private LinearLayout task_iv_edit_more_task_info;
	private ViewPager mViewPager;
	private Button comm_iv_btn_send, task_btn_accept, task_btn_cancel,
	task_btn_closed, task_btn_zhuanjiao, task_btn_finish, task_btn_gaipai,task_btn_restart;
	private LinearLayout comm_lly_file_list, task_lly_history_file_list,
	task_fujian_Layout,task_fujian_Layout1,
	task_lly_start_file_list,task_lly_start_file_list1, task_lly_more, task_lly_add_more_contrl;
	
	public TextView task_tv_file_content,no_blcak_use_view; 
	private TextView project_end_time_title,project_tv_time,project_tv_end_time,task_tv_name,task_info_time,task_tv_create_name,task_tv_part_name;
	private PullToRefreshListView comment_pullListView,progress_ListView;
	private HorizontalScrollView comm_sv_file_list;
	private LinearLayout project_lly_end_time;
	public TextView supervise_time_text;
	//弹框
	protected PopupWindow popup_oper_more;
	protected View viewChatPop;
	
	public LinearLayout task_canyu_layout;
	public LinearLayout task_fuzeren_layout;
	public TextView  app_et_type_name;
	public TaskInfoView app_lly_add_info;
	public LinearLayout app_lly_field_data,app_rly_add_info;
	
	//"任务","评论","进度"
	private String[] mTitle = { "任务", "评论", "进度" };
	/**
	 * Inflated in this order into mViewList, so index 0 is the task page, 1 comments and 2
	 * progress; mTitle, onPageSelected, setItemTitle and setUnreadShowOrHide all rely on these
	 * positions.
	 */
	private int[] mTask_view_id = { R.layout.oa_task_info_task,	R.layout.oa_task_info_comment,	R.layout.oa_task_info_progress};

	private List<View> mViewList = new ArrayList<View>();
	/**
	 * Attachments for the next comment. The recorder callback and onActivityResultComment add to
	 * it, initSVShowView draws it, long-press removal deletes from it, and a successful comment
	 * post clears it.
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
	
	private BaseViewPagerAdapter mViewPagerAdapter;
	//评论列表
	private CommentAdapter commentAdapter;
	private ProgressAdapter progressAdapter;
	//当前显示的那一页
	private int defaultPage;
	private String taskId, status, fromType, editContent;
	private JazzyViewPager faceViewPager;
	private LinearLayout linear_chat_face;
	private FileUpLoadUtil fileUpLoadUtil;
	/**
	 * Lazy-load markers per page: 1 means the page has not been fetched yet. onPageSelected
	 * fetches and increments them; setting ProgressRunCount back to 1 after a change makes the
	 * progress page reload on its next selection.
	 */
	private int commentRunCount=1, TaskRunCount=1, ProgressRunCount=1;
	//判断operator是否正在操作
	private boolean isTaskOp = false;
	//记录所要操作的状态
	private String  opStatus = "";
	//判断对象是否需要更新
	private boolean isUpdate = false;
	//判断当前登录人是否是任务创建人
	private boolean isCreateMember = false;
	//判断当前登录人是否是任务主送人
	private boolean isMainMember = false;
	//判断是否有修改权限操作
	private boolean hasMsgeditPermiss = false;
	/**
	 * Set when the task supports reassign; with hasMsgeditPermiss and isCreateMember it decides
	 * whether the head-info editor receives hasMsgSetPeriss_main.
	 */
	private boolean hasMsgeditMain = false;
	
	/**
	 * Starting list handed to ProgressAdapter; fetched progress is given to the adapter through
	 * notifyDataSetChanged.
	 */
	private List<TaskProcessModel> progressList = new ArrayList<TaskProcessModel>();

	private HttpTaskGetBroadCast httpTaskGetBroadCast;

	/**
	 * d1 is the time init ran and d2 the stored supervise time, both parsed in init; showPopup
	 * compares them again without refreshing d1.
	 */
	public Date d1, d2; 
	/**
	 * showSqlTime is the reminder time read from the local database for this task, empty when none
	 * is stored; nowtime1 seeds the reminder picker.
	 */
	public String nowtime, nowtime1, showSqlTime;
	public SQLiteDatabase db;
	public DBLawOperator dbLawOper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up first, then listeners attached, then init fills them and starts the
		// first request; each step needs the fields set by the one before.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_task_info);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_status = (TextView) findViewById(R.id.title_status);
		navigView = (MainNavigTopView) findViewById(R.id.task_info_navig);
		mViewPager = (ViewPager) findViewById(R.id.main_viewpage_task_info);
		task_supervise =  (ImageButton) findViewById(R.id.task_supervise);
		task_tv_title_info = (TextView) findViewById(R.id.task_tv_title_info);
	}


	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		task_supervise.setOnClickListener(this);
		initNavigView(navigView);
	}

	@Override
	protected void init() {
		fileUpLoadUtil = new FileUpLoadUtil(this);
		talkVoice = new TalkVoice();
		fileListShowUtil = new FileListShowUtil(this, talkVoice);
		initAnimation();
		initIntentExtra();
		// The supervise icon reflects a reminder time kept in the local database for this task,
		// not a value from the server.
		db = DBHelper.getDBInstance(getApplicationContext());
		dbLawOper = new DBLawOperator();
		showSqlTime = dbLawOper.selectDatatime(db, taskId);
		// The current time is formatted and parsed with the same pattern, so d1 has whole-second
		// precision like the stored string. If the stored string fails to parse, the exception is
		// printed and the icon is left unset.
		SimpleDateFormat d = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		nowtime = d.format( new Date() );
		try {
			d1 = d.parse(nowtime);
			if (!TextUtils.isEmpty(showSqlTime)) {
				d2 = d.parse(showSqlTime);
				// Date.compareTo gives 1 when now is later, so a reminder already passed shows the
				// normal icon, while a pending or equal one shows the pressed icon.
				if (d1.compareTo(d2) == 1) {
					task_supervise.setBackgroundResource(R.drawable.renwu_titlebar_clockicn_normal);
				}else{
					task_supervise.setBackgroundResource(R.drawable.renwu_titlebar_clockicn_press);
				}
			}else{
				task_supervise.setBackgroundResource(R.drawable.renwu_titlebar_clockicn_normal);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		title_status.setText(status);
		// initData must come before http_Task_Get, since the response handler writes into page
		// views that initData inflates.
		initData();
		showNoBgLoadingDlg();
		http_Task_Get(); 
		// Registered after the first request is queued; any later broadcast with this action
		// simply repeats http_Task_Get.
		initBroadCast();
	}

	private void initBroadCast() {
		httpTaskGetBroadCast  = new HttpTaskGetBroadCast();
		LocalBroadcastManager.getInstance(this).registerReceiver(httpTaskGetBroadCast,new IntentFilter(action_task_get_model));
	}


	/**
	 * Receives action_task_get_model broadcasts sent through LocalBroadcastManager and reloads the
	 * task detail for the current taskId.
	 */
	class HttpTaskGetBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			http_Task_Get(); 
		}
		
	}

    private void initAnimation() {
		menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);
		menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);
	}
    
    private Animation menuhide;

	private Animation menushow;

	private int page = 0;
    
	/**
	 * taskId keys every read request and the push-message match; status is shown in the title
	 * until the detail response replaces it with a label.
	 */
	private void initIntentExtra() {
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		status = intent.getStringExtra("status");
		fromType =  intent.getStringExtra("fromType");
		defaultPage = intent.getIntExtra("tag", 0);
	}

	private void initData() {
		// One view per layout id, kept in mViewList in the same order for the adapter and the
		// three initXxxView calls.
		for (int i = 0; i < mTask_view_id.length; i++) {
			mViewList.add(getLayoutInflater().inflate(mTask_view_id[i], null));
		}
		
		mViewPagerAdapter = new BaseViewPagerAdapter(mViewList);
		mViewPagerAdapter.setTitleList(mTitle);
		mViewPager.setAdapter(mViewPagerAdapter);
		
		// The pager's touch listener is onTouch, which consumes swipes while the emoji panel is
		// open on the comment page.
		mViewPager.setOnTouchListener(this);
		
		navigView.setViewPager(mViewPager);
		navigView.setOnPageChangeListener(new MyOnPageChangeListener());

		// The three pages are wired before setChecked(defaultPage), so the comment and progress
		// list views exist before any selection reaches onPageSelected.
		initOneView(mViewList.get(0));
		
		initTwoView(mViewList.get(1));
		
		initThreeView(mViewList.get(2));
		
		navigView.setChecked(defaultPage);
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Records the visible page for onTouch and onMessage, clears that page's unread dot,
			// and loads the comment or progress data the first time the page is shown.
			switch(position){
			case 0:
				page = 0;
				navigView.setUnreadShowOrHide(0, View.GONE);
				// The task page was already requested in init, so selecting it only advances its
				// counter.
				if (TaskRunCount == 1) {
					TaskRunCount++;
				}
				break;
				
			case 1:
				page = 1;
				navigView.setUnreadShowOrHide(1, View.GONE); // 隐藏红点
				// First visit to comments: shows the top loader, raises isRunGetComment so refresh
				// and push handling don't start a second request, and asks for the full list
				// (request 19).
				if (commentRunCount==1) {
					commentRunCount++;
					comment_pullListView.showTopLoading();
					isRunGetComment = true;
					http_get_comments_list();
				}
				
				break;
				
			case 2:
				page = 2;
				// First visit to progress, or the first after ProgressRunCount was reset by an
				// edit or operation; the response is handled as request 21.
				if (ProgressRunCount==1) {
					ProgressRunCount++;
					progress_ListView.showTopLoading();
					http_Task_GetPrss();
				}
				
				break;
				
			}
		}
		
	}
	
	
    /**
     * A pull on the progress list re-requests progress; the handler calls onRefreshComplete on
     * both success and failure.
     */
    private void initThreeView(View view) {
		progress_ListView = (PullToRefreshListView) view.findViewById(R.id.task_progress_ListView);
		progressAdapter = new ProgressAdapter(this, progressList);
		progress_ListView.setAdapter(progressAdapter);
		progress_ListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			@Override
			public void onRefresh() {
				http_Task_GetPrss();
			}
		});
	}
    
    private boolean isRunGetComment = false;
	private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>();
	
    /**
     * Builds the comment page: the list first, then the input bar with its emoji pager, the
     * attachment strip and the buttons for more options, emoji, photo, voice, video and file.
     */
    private void initTwoView(View view) {
    	initTwoViewShowData(view);
    	
    	comm_sv_file_list = (HorizontalScrollView) view
				.findViewById(R.id.comm_sv_file_list);
		comm_lly_file_list = (LinearLayout) view
				.findViewById(R.id.comm_lly_file_list);
		task_lly_more = (LinearLayout) view.findViewById(R.id.task_lly_more);
		task_lly_add_more_contrl = (LinearLayout) view
				.findViewById(R.id.task_lly_add_more_contrl);
		ImageView task_comm_add = (ImageView) view
				.findViewById(R.id.comm_iv_add_more);
		ImageView task_comm_expression = (ImageView) view
				.findViewById(R.id.comm_iv_biaoqing);
		ImageView task_comm_pic = (ImageView) view
				.findViewById(R.id.task_comm_pic);
		ImageView task_comm_record = (ImageView) view
				.findViewById(R.id.task_comm_record);
		ImageView task_comm_video = (ImageView) view
				.findViewById(R.id.task_comm_video);
		ImageView task_comm_file = (ImageView) view
				.findViewById(R.id.task_comm_file);
		comm_iv_btn_send = (Button) view.findViewById(R.id.comm_iv_btn_send);
		comm_et_info_edit = (EditText) view
				.findViewById(R.id.comm_et_info_edit);
		
		faceViewPager = (JazzyViewPager) view.findViewById(R.id.face_pager);
		
		linear_chat_face = (LinearLayout) view
				.findViewById(R.id.linear_chat_face);
		
		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);

		FaceUtil faceUtil = new FaceUtil(this, linear_chat_face, comm_et_info_edit,
				faceViewPager, indicator);
		faceUtil.initFacePage();
		
		// Tapping the text box closes the emoji and more-options panels; returning false lets the
		// EditText still take focus and place the cursor.
		comm_et_info_edit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hideBQ();
					hideMoreControl();
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		
		comm_iv_btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text is kept in editContent because http_Add_Comments reads it
				// later, possibly after an upload has finished.
				editContent = comm_et_info_edit.getText()
						.toString().trim();
				
				// With attachments pending, the upload runs first and the comment is posted from
				// onUpload, so the text may be empty; without attachments an empty text is
				// refused.
				if (fileMode_list != null && fileMode_list.size()>0) {
					showLoadingDlg("正在提交评论...", false);
					fileUpLoadUtil.startFileUpLoad(fileMode_list,
							TaskInfoActivity.this);
				} else {
					// 评论内容
					if (TextUtils.isEmpty(editContent)) {
						T.showLong(TaskInfoActivity.this,
								"请先填写评论");
					}else{
						showLoadingDlg("正在提交评论...", false);
						http_Add_Comments();
					}
				}

			}
		});

		task_comm_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideView();
				hideKeyboard();
				hideBQ();
			}

		});

		task_comm_expression.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideBQ();
				hideKeyboard();
				hideMoreControl();
			}

		});

		task_comm_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PHOTO = DialogUtils.showGetPicDialog(TaskInfoActivity.this);
			}
			
		});

		task_comm_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// stopRecording returns the file path or null; a non-null path becomes a voice
				// attachment (type "2", ".amr") carrying the recorded seconds.
				talkVoice.record_view(TaskInfoActivity.this,
						new TalkVoice.RecordCallback() {

							@Override
							public void stopCallback(int recordTime) {
								//停止录音
								String path = talkVoice
										.stopRecording(recordTime);
								// 加入聊天内容列表
								if (path != null) {
									hideMoreControl();
									FileModels fileModeage = new FileModels();
									// 1：图片、2：录音、3：文档、4：未知文档，5：视频，11:文件夹
									fileModeage.setFiletype("2");
									fileModeage.setFilepath(path);
									fileModeage.setExtensionname(".amr");
									fileModeage.setDescription("");
									fileModeage
											.setVoiceTime(talkVoice
													.getRecordTime() + "");
									fileMode_list.add(fileModeage);
									//显示ScrollView文件列表
									initSVShowView(fileMode_list);
								}
							}
						});
			}
		});

		task_comm_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				video_file = DialogUtils.showGetVideoDialog(TaskInfoActivity.this);
			}

		});

		task_comm_file.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				DialogUtils.showGetAttachmentDialog(TaskInfoActivity.this);
			}
		});
    	
	}
    


    @Override
	public void onUpload(int status, String msg) {
		switch (status) {
		// On failure the dialog is closed and the message shown; fileMode_list is left as it was,
		// so pressing send again retries the same attachments.
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;

		// Once the files are ready the comment with its file parameters is sent; a failure ends
		// the attempt with a message.
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			http_Add_Comments();
			break;
		}
	}


	private RelativeLayout task_rly_member_info;

	public LinearLayout nonal_layout, new_layout;

	/**
	 * Looks up the task page views and points the buttons and the two member rows at this
	 * activity's onClick; initOneViewSetClickListener later replaces the member rows' listener
	 * with onclick once the detail has loaded.
	 */
	private void initOneView(View view) {
		task_rly_member_info = (RelativeLayout) view.findViewById(R.id.task_rly_member_info);
		task_iv_icon = (ImageView) view.findViewById(R.id.task_iv_icon);
		task_tv_name =  (TextView) view.findViewById(R.id.task_tv_name);
		task_info_time =  (TextView) view.findViewById(R.id.task_info_time);
		task_tv_create_name = (TextView) view.findViewById(R.id.task_tv_create_name);
		task_tv_part_name = (TextView) view.findViewById(R.id.task_tv_part_name);
		
		task_iv_edit_more_task_info = (LinearLayout) view.findViewById(R.id.task_iv_edit_more_task_info);
		// 附件
		task_lly_history_file_list = (LinearLayout) view
				.findViewById(R.id.task_lly_history_file_list); // 动态添加修改后的布局
		
		
		task_fujian_Layout = (LinearLayout) view.findViewById(R.id.task_fujian_Layout);
		
		
		task_lly_start_file_list = (LinearLayout) view
				.findViewById(R.id.task_lly_start_file_list); //详情附件
		
		
		task_fujian_Layout1 = (LinearLayout) view.findViewById(R.id.task_fujian_Layout1);
		
		
		task_lly_start_file_list1 = (LinearLayout) view
				.findViewById(R.id.task_lly_start_file_list1); //详情附件
		
		
		// 任务操作Btn
		task_btn_accept = (Button) view.findViewById(R.id.task_btn_accept);
		task_btn_cancel = (Button) view.findViewById(R.id.task_btn_cancel);
		task_btn_closed = (Button) view.findViewById(R.id.task_btn_closed);
		task_btn_zhuanjiao = (Button) view.findViewById(R.id.task_btn_zhuanjiao);
		task_btn_finish = (Button) view.findViewById(R.id.task_btn_finish);
		task_btn_gaipai = (Button) view.findViewById(R.id.task_btn_gaipai);
		task_btn_restart = (Button) view.findViewById(R.id.task_btn_restart);
		
		//截止时间
		project_lly_end_time = (LinearLayout) view.findViewById(R.id.project_lly_end_time);
		project_end_time_title = (TextView) view.findViewById(R.id.project_end_time_title);
		project_tv_end_time = (TextView) view.findViewById(R.id.project_tv_end_time);
		project_tv_time = (TextView) view.findViewById(R.id.project_tv_time);
		
		//内容详情
		task_tv_file_content = (TextView) view.findViewById(R.id.task_tv_file_content);
		//附件
		no_blcak_use_view = (TextView) view.findViewById(R.id.no_blcak_use_view);
		
		app_et_type_name = (TextView) view.findViewById(R.id.app_et_type_name);
		
		app_lly_field_data = (LinearLayout) view.findViewById(R.id.app_lly_field_data);
		
		app_lly_add_info = (TaskInfoView) view.findViewById(R.id.app_lly_add_info);
		app_rly_add_info = (LinearLayout) view.findViewById(R.id.app_rly_add_info);
		nonal_layout = (LinearLayout) view.findViewById(R.id.nonal_layout);
		new_layout = (LinearLayout) view.findViewById(R.id.new_layout);
		task_fuzeren_layout = (LinearLayout) view.findViewById(R.id.task_fuzeren_layout);
		
		
		task_canyu_layout = (LinearLayout) view.findViewById(R.id.task_canyu_layout);
		
		
		task_btn_accept.setOnClickListener(this);
		task_btn_cancel.setOnClickListener(this);
		task_btn_closed.setOnClickListener(this);
		task_btn_zhuanjiao.setOnClickListener(this);
		task_btn_finish.setOnClickListener(this);
		task_btn_gaipai.setOnClickListener(this);
		task_btn_restart.setOnClickListener(this);
		task_fuzeren_layout.setOnClickListener(this);
		task_canyu_layout.setOnClickListener(this);
		
		
		// Tasks opened from the closed list never show the edit entry.
		if ("closed".equals(fromType)) {
			task_iv_edit_more_task_info.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the task page from a detail response. It runs again on every reload, so each builder
	 * it calls clears its container before adding to it.
	 */
	private void initOneViewData(TaskDetailModel taskDetail) {
		initOneViewSetClickListener(taskDetail);
		
		// The avatar is requested with a query suffix asking for an 80x80 thumbnail.
		imageLoader.displayImage(
				taskDetail.getAuthor().getLogoUrl()
						+ "?imageMogr/thumbnail/80x80", task_iv_icon,
				OptionsUtil.TaskMember());
		
		// Tasks without a template type name get the plain-task title.
		title_name.setText(TextUtils.isEmpty(taskDetail.getTplTypeName())?"普通任务":taskDetail.getTplTypeName());
		
		project_end_time_title.setText("截止日期 :");
		project_tv_time.setText(TimeUtil.formatTime5(taskDetail
				.getDeadLine()));
		
		// PrjStatus returns HTML, so the remaining-time text is rendered through Html.fromHtml.
		project_tv_end_time.setText(Html.fromHtml(PrjStatus.getStatusTime(taskDetail.getDeadLine())));
		initOneViewProjectClickListener();
		
		task_tv_name.setText(taskDetail.getAuthor().getName());
		task_info_time.setText(TimeUtil.formatTime(taskDetail.getCreateTime()));
		initActivityStatus(taskDetail.getStatus());
		
		task_tv_title_info.setText("ID:"+taskDetail.getId().getId());
		
		UserModel assignTo = taskDetail.getAssignTo();
		if (assignTo != null) {
			task_tv_create_name.setText(assignTo.getName());
		}
		
		// Names are joined with "/" and the trailing slash is cut off: participants A and B give
		// "A/B/", shown as "A/B".
		List<ParticipantForDisplayModel> participants = taskDetail.getParticipants();
		if(participants !=null  && participants.size()!=0){
			StringBuilder parNames = new StringBuilder();
			for (ParticipantForDisplayModel item : participants) {
				parNames.append(item.getName() + "/");
			}
			String str = parNames.toString().trim();
			task_tv_part_name.setText(str.substring(0, str.length()-1));
		}
		
		task_tv_file_content.setText(taskDetail.getContent());
		
		// Custom fields, detail rows and attachments are built before the buttons;
		// initOneViewBtnDate also sets the permission flags that onclick reads.
		initOneViewFieldList(taskDetail); //自定义字段
		initOneViewInfoList(taskDetail);
		initOneViewOnClickLisener();
		initOneViewHistoryFileList(taskDetail);//历史附件
		initOneViewBtnDate(taskDetail);
	}
	
        //自定义字段
	private void initOneViewFieldList(TaskDetailModel viewModel) {
		// A template with at least one field switches to the custom-field layout and its own
		// attachment container; otherwise the plain layout and the other container are used.
		TaskTplTemplModel templ = viewModel.getTplTempl();
		List<FieldValueModel> fieldValues = viewModel.getTplFieldValues();

		if (templ!=null&&templ.getFields() != null && templ.getFields().size()>0) {
			new_layout.setVisibility(View.VISIBLE);
			nonal_layout.setVisibility(View.GONE);
			
			 app_lly_field_data.removeAllViews();
			 
			for (TaskTplTemlField field : templ.getFields()) {
				addField(field, fieldValues);
			}
			
			initOneViewStartFileList1(viewModel);
			
		} else {
			nonal_layout.setVisibility(View.VISIBLE);
			new_layout.setVisibility(View.GONE);
			initOneViewStartFileList(viewModel);
			
		}
	}
	
	//自定义详细字段
	private void initOneViewInfoList(TaskDetailModel viewModel) {
        // Detail rows appear only when the template defines detail fields and the task has values
        // for them; each value is added as one row group through TaskInfoView.
        app_lly_add_info.removeAllViews();
		TaskTplTemplModel templ = viewModel.getTplTempl();
		if( templ!=null && templ.getDetailFields()!=null && templ.getDetailFields().size()!= 0){
			List<DetailValueModel> detailValues = viewModel.getTplDetailValues();
			if(detailValues !=null && detailValues.size()!=0){
				app_rly_add_info.setVisibility(View.VISIBLE);
				app_lly_add_info.init(templ.getDetailFields());
				for (DetailValueModel value : detailValues) {
					app_lly_add_info.addInfo(templ, value);
				}
			}
			
		}
		
	}
	
	/**
	 * The field groups travel as a JSON extra, omitted when the list is null; position is always
	 * sent as 0.
	 */
	public void startTaskCreateInfoFieldActivity(List<List<TaskTplTemlField>> infoList){
		Intent intent = new Intent(this,TaskInfoFieldActivity.class);
		if(infoList!=null){
			intent.putExtra("infoList", GsonUtil.getGson().toJson(infoList));
		}
        intent.putExtra("position", 0);
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}
	
	private void initOneViewOnClickLisener() {
		// For TYPE_INFO, the detailFields of every row in the tapped block are collected in
		// display order and opened together in TaskInfoFieldActivity.
		app_lly_add_info.setItemOnClickByTypeLisener(new TaskInfoView.ItemOnClickByTypeLisener() {
			
			@Override
			public void onClick(LinearLayout app_lly_content, View view,
					TaskInfoView.InfoViewHolder holder, int Type) {
				
				switch (Type) {
				case TYPE_INFO:
					int childCount = app_lly_content.getChildCount();
					List<List<TaskTplTemlField>> list = new ArrayList<List<TaskTplTemlField>>();
					if (childCount > 0) {
						for (int i = 0; i < childCount; i++) {
							View childAt = app_lly_content.getChildAt(i);
							TaskInfoView.InfoViewHolder holde = (TaskInfoView.InfoViewHolder) childAt
									.getTag();
							if (holder.detailFields.equals(holde.detailFields)) {
							}
							list.add(holde.detailFields);
						}
					}
					startTaskCreateInfoFieldActivity(list); 
					break;
				}
				
			}
		});
	}
	/**
	 * Tag object for one custom-field row built by addField; it keeps the row's views and the
	 * field definition.
	 */
	class ViewHolder {
		public ImageView app_iv_del;
		public TextView app_et_model_field_name;
		public CopyTextView app_task_model_field_content;
		public TextView app_iv_must_input;
		public TaskTplTemlField field;
	}

	
	/**
	 * The row is added to app_lly_field_data before it is filled; a field with no display name
	 * still gets a row, but its texts are never set.
	 */
	private void addField(TaskTplTemlField field, List<FieldValueModel> fieldValues) {
		View view = getLayoutInflater().inflate(
				R.layout.oa_app_create_mode_iteml, null);
		ViewHolder holder = new ViewHolder();
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_et_model_field_name = (TextView) view.findViewById(R.id.app_et_model_field_name);
		holder.app_task_model_field_content = (CopyTextView) view.findViewById(R.id.app_task_model_field_content);
		
		holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);
		holder.app_et_model_field_name.setPadding(0, 0, 0, 0);
		holder.app_task_model_field_content.setPadding(0, 0, 0, 0);
		holder.field = field;
		app_lly_field_data.addView(view);
		view.setTag(holder);
		if (field != null && field.getDisplayName() != null) {
			String valueStr = null;
			if (fieldValues!=null&&fieldValues.size()!=0) {
				// The first value whose fieldName equals the field's name wins; no match, or an
				// empty value, shows an empty string.
				for(FieldValueModel value : fieldValues){
					if (value!=null && value.getFieldName().equals(field.getName())) {
						valueStr = value.getFieldValue();
						break;
					}
				}
			}
			
			if (TextUtils.isEmpty(valueStr)) {
				valueStr = "";
			}
			holder.app_task_model_field_content.setText(valueStr);
			holder.app_et_model_field_name.setText(field.getDisplayName());
			holder.app_iv_must_input.setVisibility(View.INVISIBLE);
		}
	}
	
	private DateDialog dateDialog;
	/**
	 * Tapping the deadline opens a date dialog bound to project_tv_time; the dialog is kept in
	 * dateDialog so the request 242 handler can update and close it.
	 */
	private void initOneViewProjectClickListener() {
		project_lly_end_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialog = new DateDialog(TaskInfoActivity.this,"修改截止日期", "修改","取消",project_tv_time) {
					@Override
					public void doBtn1Click() {
						showNoBgLoadingDlg();
						// The picker's month is zero-based, hence month+1: a month value of 0 is
						// sent as 1, in year/month/day form.
						String time = year+"/"+(month+1)+"/"+day;
						http_edi_project_end_time(time);
					}

					@Override
					public void doBtn3Click() {
						showNoBgLoadingDlg();
						// Sends an empty deadline, which asks the server to clear it.
						http_edi_project_end_time("");
					}
				};
				dateDialog.show();
				// The third (clear) button is shown only when a deadline is currently displayed.
				if (!TextUtils.isEmpty(project_tv_time.getText().toString().trim())) {
					dateDialog.dialog_btn_3.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	//编辑截止日期接口
	public void http_edi_project_end_time( String time) {
		// Uses id from the loaded detail, so this can run only after a successful request 20; the
		// server replies under code 242.
		params = new HashMap<String, String>();
		params.put("taskIdForDeadLine", id.getId());
		params.put("taskVersion", id.getVersion());
		params.put("deadLine", time);
		AsyncHttpTask.execute(httpHandler, params, 242);
	}
	

	/**
	 * Maps the server status codes to labels; any other code leaves the title status unchanged.
	 */
	private void initActivityStatus(String status) {
		if ("2".equals(status)) {
			title_status.setText("待受理");
		}else if ("4".equals(status)) {
			title_status.setText("已受理");
		}else if ("8".equals(status)) {
			title_status.setText("已完成");
		}else if ("16".equals(status)) {
			title_status.setText("已关闭");
		}else if ("32".equals(status)) {
			title_status.setText("已撤销");
		}
	}
	

	/**
	 * Runs on each detail load: the member rows open TaskEditHeadInfoActivity through onclick, and
	 * the edit entry opens TaskCreateActivity in type 2 for a result under
	 * REQUEST_ADD_TASK_CONTENT.
	 */
	private void initOneViewSetClickListener(TaskDetailModel taskDetail) {
	
		task_fuzeren_layout.setOnClickListener(onclick);
		task_canyu_layout.setOnClickListener(onclick);
		
		task_iv_edit_more_task_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//切换到任务创建界面
				Intent intent = new Intent(TaskInfoActivity.this, TaskCreateActivity.class);
				intent.putExtra("type", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("id", id);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_ADD_TASK_CONTENT);
				AnimationUtil.lowerIn(TaskInfoActivity.this);
			}
		});
	}
	
	/**
	 * Request code reserved for editing participants; the result handling here checks only
	 * REQUEST_ADD_TASK_CONTENT.
	 */
	private static final int REQUEST_EDIT_PART = 2;
	private static final int REQUEST_ADD_TASK_CONTENT = 3;
	
	/**
	 * Opens the head-info editor with the task id, the assignee, the author and the participants
	 * as JSON (an empty string when there are none); it reads taskDetail, so it is attached only
	 * after a detail has loaded.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(TaskInfoActivity.this,
					TaskEditHeadInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ID", id);
			
			List<ParticipantForDisplayModel> participants = taskDetail.getParticipants();
			String json ="";
			if(participants!=null && participants.size()!= 0){
				json = new Gson().toJson(participants);
			}
			intent.putExtra("participantsJson", json);
			
			bundle.putSerializable("assignTo", taskDetail.getAssignTo());
			bundle.putSerializable("author", taskDetail.getAuthor());
			// Main-assignee editing needs edit permission, creator status and reassign support;
			// general editing needs edit permission and either creator or assignee status.
			if (hasMsgeditPermiss && isCreateMember && hasMsgeditMain) {
				intent.putExtra("hasMsgSetPeriss_main", true);
			}
			if (hasMsgeditPermiss && (isCreateMember || isMainMember)) {
				intent.putExtra("hasMsgSetPeriss", true);
			}
			intent.putExtras(bundle);
			startActivity(intent);
			AnimationUtil.rightIn(TaskInfoActivity.this);
		}
	};


	@Override
	public void onClick(View v) {
		// Back and supervise are handled here; initOneViewCLick then runs for every click and
		// handles the operation buttons.
		switch (v.getId()) {
		case R.id.btn_back:
			// isUpdate is raised after a successful operation, so the task list is told to refresh
			// only when something changed.
			if (isUpdate) {
				LocalBroadcastManager.getInstance(TaskInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
			}
			stopPlay();
			finish();
			AnimationUtil.LeftIn(TaskInfoActivity.this);
			break;

		case R.id.task_supervise:
			showPopup();
			break;
		}
		
		initOneViewCLick(v);
	}
	
	private void showPopup() {
		// The popup and its view are created once and reused; the time label is looked up again on
		// each show.
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(
				    R.layout.oa_main_task_supervise_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
			 supervise_time_text = (TextView) viewChatPop.findViewById(R.id.supervise_time_text);
			
			// The stored reminder time is shown only when it was not already past at the time init
			// ran; with no stored time the label is left as it was.
			if (!TextUtils.isEmpty(showSqlTime)) {
				if (d1.compareTo(d2) != 1) {
					supervise_time_text.setVisibility(View.VISIBLE);
					supervise_time_text.setText(showSqlTime);
					}else{
						supervise_time_text.setVisibility(View.GONE);
					}
				}
			
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true); // 设置PopupWindow可触摸
		// Setting a background drawable is what lets a touch outside the focusable popup dismiss
		// it.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());

		// An open popup is dismissed first so showAsDropDown starts from a closed window and the
		// scale animation plays each time.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(task_supervise, 0,0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);
	}
	
	/**
	 * Handles the two popup entries; both require a loaded detail that allows remind operations,
	 * otherwise a no-permission message is shown.
	 */
	public void click(View v){
		switch(v.getId()){
		case R.id.task_supervise_now:
			if (taskDetail != null && taskDetail.isIsSupportRemindOp()) {
				popup_oper_more.dismiss();
				// The confirmation toast is shown before the request is sent, whatever the server
				// later answers.
				showShortMessage("系统已向相关人发起督办提醒");
				http_task_supervise_now();
			}else {
				showShortMessage("您没有督办操作权限");
			}
			
			break;
			
		case R.id.task_supervise_after:
			if (taskDetail != null && taskDetail.isIsSupportRemindOp()) {
				popup_oper_more.dismiss();
				// The picker is seeded with the current time in its own display pattern and given
				// the handler, database and operator, so it can both send the scheduled reminder
				// and store it locally.
				SimpleDateFormat d = new SimpleDateFormat( "yyyy年MM月dd日 HH:mm" );
				nowtime1 = d.format( new Date() );
				DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(TaskInfoActivity.this, nowtime1,taskId,id.getVersion(),params , httpHandler,db,dbLawOper);  
				dateTimePicKDialog.dateTimePicKDialog(supervise_time_text,task_supervise);
			}else {
				showShortMessage("您没有督办操作权限");
			}
			break;
		}
	}

	/**
	 * Keyed by taskId from the intent rather than by id, with request code 505.
	 */
	public void http_task_supervise_now() {
		params = new HashMap<String, String>();
		params.put("taskIdForSendRemind",taskId);
		AsyncHttpTask.execute(httpHandler, params, 505);
	}

	
	//关闭页面时停止播放语音
	private void stopPlay(){
		// Voice playback is stopped before finishing so audio from a comment or attachment doesn't
		// keep running.
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back mirrors the back button: refresh broadcast when isUpdate is set, stop playback,
		// finish with the exit animation; other keys fall through to the superclass.
		boolean handled = false;
		switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:
        	if (isUpdate) {
				LocalBroadcastManager.getInstance(TaskInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
			}
			stopPlay();
			finish();
			AnimationUtil.LeftIn(TaskInfoActivity.this);
			handled = true;
            break;  
     }

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
		
	}

	
	//移动view位置
	private int x = 0, moveX = 0;
	// 判断是否可以移动view
	private boolean isMove = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard on every pager touch. Only on the comment page with the emoji panel
		// open are events consumed and turned into emoji page flips; otherwise false lets the
		// pager swipe normally.
		boolean result = true;
		hideKeyboard();
		if (page == 1 && linear_chat_face.getVisibility() == View.VISIBLE) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getX();
				moveX = (int) event.getX();
				isMove = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isMove) {
					x = (int) event.getX();
					moveX = (int) event.getX();
					isMove = true;
				} else {
					moveX = (int) event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isMove) {
					// A drag of more than 20 pixels flips a page: down at 100 and up at 130 gives
					// 30, so moveFaceViewPager(true) shows the previous emoji page; 100 to 70
					// shows the next.
					if (moveX - x > 20) {
						moveFaceViewPager(true);
					} else if (moveX - x < -20) {
						moveFaceViewPager(false);
					}
					isMove = false;
				}
				break;
			default:
				break;
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * The emoji pager is assumed to have 6 pages and wraps: left from page 0 goes to 5, right from
	 * page 5 goes to 0.
	 */
	public void moveFaceViewPager(boolean isLeftMove) {
		int current = faceViewPager.getCurrentItem();
		int childCount = 6;
		if (isLeftMove) {
			int nextCount = current - 1;
			if (nextCount > -1) {
				faceViewPager.setCurrentItem(nextCount);
			} else {
				faceViewPager.setCurrentItem(childCount - 1);
			}
		} else {
			int nextCount = current + 1;
			if (nextCount < childCount) {
				faceViewPager.setCurrentItem(nextCount);
			} else {
				faceViewPager.setCurrentItem(0);
			}
		}
	}
	
	
	//进行推送消息的处理
	@Override
	public boolean onMessage(PushMsgModel msg) {
		// Only pushes whose sourceId matches this task are handled here; the rest go to the
		// superclass. The method returns true either way.
		if (taskId.equals(String.valueOf(msg.getSourceId()))) {
			switch(msg.getTag()){
			
			case 0:
				//请求到任务概览
				http_Task_Get();   
				if (page != 0) {
					navigView.setUnreadShowOrHide(0, View.VISIBLE);
				}
				
				break;
				
			case 1:
				
				//请求任务评论内容
				if (page != 1) {
					navigView.setUnreadShowOrHide(1, View.VISIBLE); //显示红点
				}
				if (commentRunCount==0) {
					commentRunCount++;
					isRunGetComment = true;
					http_get_comments_list();
				}else{
					
					// Unless a comment request is already running, only unread comments are
					// fetched (request 205) and appended by the adapter.
					if (!isRunGetComment) {
						isRunGetComment = true;
						http_get_unread_comments_list();
					}
				}
				break;
			}	
			
		}else {
			super.onMessage(msg);
		}
		
		return true;
	}
	

	
	/************************************************************************************************/

	public static final String TaskOp_Accept = "1";
	/**
	 * Operation codes sent as op in request 24 and matched against the detail's supportOps to
	 * decide which buttons are visible.
	 */
	public static final String TaskOp_Finish = "2";
	public static final String TaskOp_Check = "3";
	public static final String TaskOp_Cancel = "4";
	public static final String TaskOp_ReAssign = "5";
	public static final String TaskOp_Edit = "6";
	public static final String TaskOp_Restart = "7";
	
	
	
	//处理任务评论部分
	private TalkVoice talkVoice;
	
	//id传递
	private ID id;
	/**
	 * Filled with the camera target path when the photo dialog opens; the 10001 result branch
	 * reads it back.
	 */
	private String PHOTO = "";// 拍照的图片地址
	private String video_file = "";// 录像的视频文件

	private static final int action_pic_compress = 1;
	private static final int action_file_copy = 2;
	
	

	/**
	 * Connects the comment list to its adapter. A pull refresh reloads the full list unless a
	 * comment request is in flight, tapping a comment opens the author's profile, and lifting a
	 * finger on the list closes the input panels.
	 */
	private void initTwoViewShowData(View view) {
		comment_pullListView = (PullToRefreshListView) view
				.findViewById(R.id.comment_pullListView);
		commentAdapter = new CommentAdapter(this, commentList, talkVoice);
		comment_pullListView.setAdapter(commentAdapter);
		comment_pullListView
				.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
					@Override
					public void onRefresh() {
						if (!isRunGetComment) {
							isRunGetComment = true;
							http_get_comments_list();
						}
					}
				});
		
		commentAdapter
		.setOnItemClickLsitener(new CommentAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(UserCommentModel model) {
				startFriendInfoActivity(model.getUser().getId());
				hideBQ();
				hideMoreControl();
			}
			
		});
		
		comment_pullListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 switch(event.getAction() )
			        {
			        	case MotionEvent.ACTION_UP:
			        		hideBQ();
			        		hideMoreControl();
			            break;
			        }
				return false;
			}
		});
	}
	
	/**
	 * 显示ScrollView的文件列表
	 * 
	 * @param file_list
	 */
	private void initSVShowView(ArrayList<FileModels> file_list) {
		// Redraws the whole attachment strip from the list. Each thumbnail's tag is its list
		// index, which the long-press removal uses.
		hideOrShowFileList(file_list);
		comm_lly_file_list.removeAllViews();
		for (int i = 0; i < file_list.size(); i++) {
			FileModels filemodel = file_list.get(i);

			String filetype = filemodel.getFiletype();

			View view = getLayoutInflater().inflate(
					R.layout.oa_scrollview_image, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.item_scrollview_image);
			TextView time = (TextView) view.findViewById(R.id.item_time);
			time.setVisibility(View.GONE);

			image.setTag(i);
			image.setOnLongClickListener(new removeClickListener(file_list));

			// Type 1 images load from the local file, 2 voice notes show their seconds and play on
			// tap, 3 and 4 show an icon for the file type, 5 videos open a player.
			if ("1".equals(filetype)) {
				image.setImageResource(R.drawable.oa_task_create_bg_top);
				
				String filePath = filemodel.getFilepath();
				
				imageLoader.displayImage("file:///"+filePath,  image,
						options);
				
				image.setOnClickListener(new ImageClickListener(this, filemodel
						.getFilepath()));
			} else if ("2".equals(filetype)) {
				image.setImageResource(R.drawable.oa_selecter_media_record_item);
				time.setVisibility(View.VISIBLE);
				time.setText(filemodel.getVoiceTime() + "'");
				image.setOnClickListener(new VoiceClickListener(this,
						talkVoice, filemodel.getFilepath(), image, time, filemodel
								.getVoiceTime(),"1"));
			} else if ("4".equals(filetype)
					|| "3".equals(filetype)) {
				String thumbnailfilepath = filemodel.getFilepath();
				image.setImageResource(FileTypeIcon.getIconId(thumbnailfilepath));
				image.setOnClickListener(new FileClickListener(this, thumbnailfilepath));
			} else if ("5".equals(filetype)) {
				image.setImageResource(R.drawable.oa_selecter_media_video_item);
				image.setOnClickListener(new VideoPlayListener(this, filemodel
						.getFilepath()));
			}

			comm_lly_file_list.addView(view);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Every result goes to both handlers; their request codes don't overlap, so at most one of
		// them acts.
		super.onActivityResult(requestCode, resultCode, data);
		
		onActivityResultTask(requestCode, resultCode, data);
		onActivityResultComment(requestCode, resultCode, data);
	}
	
	private void onActivityResultTask(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ADD_TASK_CONTENT:
			
			// Any non-null result from the task editor counts as a change: the detail is reloaded
			// and progress is marked for refetch.
			if (data != null) {
				   http_Task_Get(); //更新成功请求到任务信息
				   ProgressRunCount = 1;
			}

			break;
			
		}
	}
	
    private void onActivityResultComment(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		
		case 10001:
			// The camera result is accepted only when a file exists at PHOTO, whatever the result
			// code.
			if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)) {
				hideMoreControl();
				FileModels file = new FileModels();
				// 1：图片、2：录音、3：文档、4：未知文档，5：视频，11:文件夹
				file.setFiletype("1");
				file.setFilepath(PHOTO);
				file.setThumbnailfilepath(PHOTO);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;

		case 10002:
			// 获取相册
			if (resultCode == RESULT_OK && data != null) {
				hideMoreControl();
				Uri selectedImage = data.getData();
				// A null cursor, an empty result or a missing DATA column adds no file.
				String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
				if (picturePath == null) {
					break;
				}
				FileModels file = new FileModels();
				// 1：图片、2：录音、3：文档、4：未知文档，5：视频，11:文件夹
				file.setFiletype("1");
				file.setFilepath(picturePath);
				file.setThumbnailfilepath(picturePath);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;

		case 10003:
			// 录像
			if (resultCode == RESULT_OK) {
				hideMoreControl();
				FileModels file = new FileModels();
				// 1：图片、2：录音、3：文档、4：未知文档，5：视频，11:文件夹
				file.setFiletype("5");
				// video_file was set when the video dialog opened, so the recording is taken from
				// that path rather than from the result intent.
				file.setFilepath(video_file);
				file.setExtensionname(".3gp");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;

		case 10004:
			// A picked document becomes type "4"; its file name is used as both description and
			// alias, and its extension is kept.
			if (resultCode == RESULT_OK && data != null) {
				hideMoreControl();
				SdFileModel sdfilemodel = (SdFileModel) data.getSerializableExtra("sdfilemodel");
				FileModels file = new FileModels();
				// 1：图片、2：录音、3：文档、4：未知文档，5：视频，11:文件夹
				file.setFiletype("4");
				file.setFilepath(sdfilemodel.getFilepath());
				file.setExtensionname(sdfilemodel.getExtensionname());
				file.setDescription(sdfilemodel.getFilename());
				file.setAliasfilename(sdfilemodel.getFilename());
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;

		default:
			break;
		}
	}
    
	/**
	 * No-op when the more-options panel is already hidden, so callers can invoke it freely.
	 */
	private void hideMoreControl() {
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
			task_lly_add_more_contrl.startAnimation(menuhide);
			task_lly_add_more_contrl.setVisibility(View.GONE);
		}
	}
    
    
    
    //任务操作状态
    public void http_Task_Op(String op) { 
		// isTaskOp blocks further operation taps until request 24 answers; the handler clears it
		// except when a cancel or check closes the screen.
		showLoadingDlg("请稍后...");
		isTaskOp = true;
		params = new HashMap<String,String>(); 
		params.put("id.Id", id.getId());
		params.put("id.Version", id.getVersion());
		params.put("op", op);
		AsyncHttpTask.execute(httpHandler, params, 24);
	}
    
    
    //任务进行的进度
    public void http_Task_GetPrss(){
    	// Progress records are requested by taskId, so this works before the detail has loaded.
    	params = new HashMap<String, String>();
    	params.put("taskId", taskId);
    	AsyncHttpTask.execute(httpHandler, params, 21); 
    }
	   
	// 请求任务
	public void http_Task_Get() {
		// Full task detail request (code 20); the response replaces taskDetail and id and rebuilds
		// the task page.
		params = new HashMap<String,String>();
		params.put("id", taskId);
		AsyncHttpTask.execute(httpHandler, params, 20);
	}
	
	   //获取评论详情
	/** 获取任务评论 */
	public void http_get_comments_list() {
		// Full comment list (code 19); the response replaces the adapter's data.
		params = new HashMap<String, String>();
		params.put("taskId", taskId);
		AsyncHttpTask.execute(httpHandler, params,
				19);
		
	}
	
	/**
	 * Same endpoint with noUse=true, answered under code 205, whose result is appended as unread
	 * comments.
	 */
	public void http_get_unread_comments_list() {
		params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("noUse", "true");
		AsyncHttpTask.execute(httpHandler, params,
				205);
	}
	
	
	/** 新建评论 */
	public void http_Add_Comments() {
		
		// Both callers show a loading dialog first, so it is closed here when offline.
		if (!NetUtil.isNetConnected(this)) {
			hideLoadingDlg();
			showShortMessage(getResources().getString(R.string.oa_net_error_tip));
			return;
		}
		
		// A local map is used so the shared params field, which other requests reassign, is left
		// untouched.
		Map<String,String> params = new HashMap<String,String>();
		params.put("Id.Id", id.getId());
		params.put("Id.Version", id.getVersion());
		params.put("Content", editContent);
		
		// After an upload, FileUpLoadUtil adds the uploaded file entries to the request; with no
		// attachments the comment has only id, version and text.
		fileUpLoadUtil.buildFileParams(params);
		
		AsyncHttpTask.execute(httpHandler, params, 18);
	}

	// 任务评论handler
	public HttpHandler httpHandler = new HttpHandler(this){

		// The last full comment list is kept between messages so a later unread fetch can add to
		// its size for the tab title.
		private List<UserCommentModel> readCommentList;
		private List<UserCommentModel> unreadtempList;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String result = getResult(msg);
			String error = getError(msg);
			if ("".equals(error)&&result!=null){
				
				switch(msg.arg1){
				
				//请求进度信息
				case 21:
					//隐藏加载框
					hideLoadingDlg();
					//同步ListView
					progress_ListView.onRefreshComplete();
					
					// A null parse result leaves the current progress on screen.
					List<TaskProcessModel> tempProList = GsonUtil.getProcessModelList(result);
					
					if (tempProList != null) {
						progressAdapter.notifyDataSetChanged(tempProList);
					}
					break;
					
				//请求任务详情
				case 20:
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					initOneViewDataFromTaskDetail(result);
					
					break;
					
				//请求评论内容
                 case 19:{
                	 hideLoadingDlg();
 					// 隐藏加载框
 					comment_pullListView.onRefreshComplete();
 					// 同步LIST
 					readCommentList = GsonUtil
 							.getUserCommentModelList(result);
 					// The comment tab title shows the list size; an empty or unparsable list shows
 					// the empty-list text.
 					if (readCommentList != null) {
 						navigView.setItemTitle(1, "评论("+readCommentList.size()+")");
 						commentAdapter.notifyDataSetChanged(readCommentList);
 					}
 					if (readCommentList == null || readCommentList.size() < 1) {
 						comment_pullListView.onLoadAll("暂无评论");
 					}
 					isRunGetComment = false; 
                }
				break;
				
				case 205:{
					hideLoadingDlg();
					// 隐藏加载框
					comment_pullListView.onRefreshComplete();
					// 同步LIST
					unreadtempList = GsonUtil.getUserCommentModelList(result);
					// Count in the title = unread + last full list: 5 read and 2 unread show
					// "评论(7)". The appended comments don't enlarge readCommentList, so a second
					// unread fetch counts from the same base.
					int readcount = 0;
					if (this.readCommentList!=null) {
						readcount = this.readCommentList.size();
					}
					if (this.readCommentList==null) {
						this.readCommentList = new ArrayList<UserCommentModel>();
					}
					if (this.unreadtempList != null) {
						
						navigView.setItemTitle(1, "评论("+(unreadtempList.size()+readcount)+")");
						commentAdapter.notifyAppendUnReadDataSetChanged(this.unreadtempList);
					}
					isRunGetComment = false; 
				}
				break;
				
				
				case 18:
					hideLoadingDlg();
					// The response body is the task's new version, stored so the next write uses
					// it.
					id.setVersion(result);
					showShortMessage("评论成功");
					//显示ScrollView文件列表
					fileMode_list.clear();
					initSVShowView(fileMode_list);
					comm_et_info_edit.setText("");
					hideMoreControl();
					hideBQ();
					http_get_comments_list();
					break;
					
				
				// After a deadline change the task is reloaded, project task lists are told to
				// refresh, and the dialog copies its date into project_tv_time before closing.
				case 242:
					hideLoadingDlg();
					http_Task_Get();
					LocalBroadcastManager.getInstance(TaskInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.taskList"));
					dateDialog.setTextViewDate();
					dateDialog.dismiss();
				break;
				 
				case 24:
					// Cancel and check end the screen: a toast (check shows the reviewed label), a
					// task-list refresh broadcast and finish, without updating buttons.
					if("已撤销".contains(opStatus) || "已关闭".contains(opStatus) ){
						if ("已撤销".contains(opStatus) ) {
							T.showLong(TaskInfoActivity.this, "已撤销");
						}else if ("已关闭".contains(opStatus)) {
							T.showLong(TaskInfoActivity.this, "已审核");
						}
						LocalBroadcastManager.getInstance(TaskInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
						TaskInfoActivity.this.finish();
						break;
					}
					
					// Other operations update in place: the new version and supported ops from
					// RetModel rebuild the buttons, the title shows the target status, and
					// progress is marked for reload.
					isUpdate = true;
					hideLoadingDlg();
					isTaskOp = false;
					Type RetType = new TypeToken<RetModel>(){}.getType();
					RetModel res = (RetModel) new Gson().fromJson(result, RetType);
					if (res != null) {
						String newVersion = res.getNewVersion();
						taskDetail.getId().setVersion(newVersion);
						taskDetail.setSupportOps(res.getSupportOps());
						initOneViewBtnDate(taskDetail);
						//更新任务状态
						status = opStatus;
						title_status.setText(status);
						ProgressRunCount = 1;
					}
					break;
				}
			}else{
				//隐藏加载框
				hideLoadingDlg();
				// On failure each request undoes its waiting state: refresh spinners stop, the
				// operation lock or comment guard is released, and the loading dialogs close.
				switch(msg.arg1){
				
				case 21:
					progress_ListView.onRefreshComplete();
					break;
					
				case 20:
					hideNoBgLoadingDlg();
					break;
					
				case 242:
					hideNoBgLoadingDlg();
					break;
					
				 case 19:
					 comment_pullListView.onRefreshComplete();
					 comment_pullListView.onLoadAll("暂无评论");
					 isRunGetComment = false;
					 break;
				 case 24:
					 isTaskOp = false;
					 break;
				 case 205:
					 comment_pullListView.onRefreshComplete();
					 isRunGetComment = false; 
					 break;
				}
				
			}
		
		}
		
	};
	//填充文件列表
		private FileListShowUtil fileListShowUtil;
		
        //获取任务详情model数据
		private TaskDetailModel taskDetail;
		@SuppressWarnings("serial")
		private void initOneViewDataFromTaskDetail(String result) {
			
			Type taskViewModelType = new TypeToken<TaskDetailModel>() {
			}.getType();
			// id now points at the detail's ID object, so version updates through either reference
			// are seen by both.
			taskDetail = GsonUtil.getTaskViewModel(result);
			if (taskDetail != null) {
				id = taskDetail.getId();
				
				String commentsCount = taskDetail.getCommentsCount();
				navigView.setItemTitle(1,"评论("+ commentsCount+")");
				Integer.valueOf(commentsCount);
				
			}
			// The task tab is filled only when parsing returned a task detail.
			if (taskDetail != null) {
				initOneViewData(taskDetail);
			}
		}

		private void initOneViewStartFileList(TaskDetailModel taskDetail) {
			
			task_lly_start_file_list.removeAllViews();
			
			List<FileModel> fileMode_list = taskDetail.getFileModels();
			
			// The attachment block is hidden when the task has no files; the list is then drawn
			// into the plain-layout container.
			if (fileMode_list.size() == 0) {
				task_fujian_Layout.setVisibility(View.GONE);
			}else{
				task_fujian_Layout.setVisibility(View.VISIBLE);
			}
			
			fileListShowUtil.showFileList(task_lly_start_file_list, fileMode_list);
		}
		
		private void initOneViewStartFileList1(TaskDetailModel taskDetail) {
			
			task_lly_start_file_list1.removeAllViews();
			
			List<FileModel> fileMode_list = taskDetail.getFileModels();
			
			if (fileMode_list.size() == 0) {
				task_fujian_Layout1.setVisibility(View.GONE);
			}else{
				task_fujian_Layout1.setVisibility(View.VISIBLE);
			}
			
			fileListShowUtil.showFileList(task_lly_start_file_list1, fileMode_list);
		}

		
		//任务附件及修改后内容
		private void initOneViewHistoryFileList(TaskDetailModel taskDetail) {
			// Each addition to the task becomes its own card with author, time, text and that
			// addition's files; the divider view shows only when there is at least one.
			task_lly_history_file_list.removeAllViews();
			List<TaskAdditionsModel> additions = taskDetail
					.getAdditions();
			if(additions != null &&  additions.size()!= 0){
				no_blcak_use_view.setVisibility(View.VISIBLE);
				for (TaskAdditionsModel addModel : additions) {
					LinearLayout item = new LinearLayout(this);
					LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					itemParams.topMargin = getResources().getDimensionPixelSize(R.dimen.oa_task_magrin_dip);
					item.setLayoutParams(itemParams);
					item.setBackgroundResource(R.drawable.oa_task_info_history_bg_xml);
					item.setOrientation(LinearLayout.VERTICAL);
					task_lly_history_file_list.addView(item);
					
					//添加标题
					View titleView = getLayoutInflater().inflate(R.layout.oa_task_create_file_title_item, null);
					CopyTextView task_tv_file_content = (CopyTextView) titleView.findViewById(R.id.task_tv_file_content);
					TextView task_tv_file_name = (TextView) titleView.findViewById(R.id.task_tv_file_name);
					TextView task_tv_file_time = (TextView) titleView.findViewById(R.id.task_tv_file_time);
					
					UserModel author = addModel.getAuthor();
					if (author!=null) {
						task_tv_file_name.setText(author.getName());
					}
					task_tv_file_time.setText(TimeUtil.getTime(addModel.getCreateTime(),true));
					task_tv_file_content.setText(addModel.getCotent());
					item.addView(titleView);
					List<FileModel> fileMode_list = addModel.getRepairFileList();
					//添加附件
					fileListShowUtil.showFileList(item, fileMode_list);
				}
			}else {
				no_blcak_use_view.setVisibility(View.GONE);
			}
			
		} 
		
		
		/**
		 * All operation buttons are hidden, then the ones listed in supportOps are shown again, so
		 * stale buttons from an earlier state disappear after an operation.
		 */
		private void initOneViewBtnDate(TaskDetailModel taskDetail) {
			// 任务操作
			List<String> supportOps = taskDetail.getSupportOps();
			task_btn_accept.setVisibility(View.GONE);
			task_btn_cancel.setVisibility(View.GONE);
			task_btn_closed.setVisibility(View.GONE);
			task_btn_finish.setVisibility(View.GONE);
			task_btn_gaipai.setVisibility(View.GONE);
			task_btn_zhuanjiao.setVisibility(View.GONE);
			task_btn_restart.setVisibility(View.GONE);
			UserModel author = taskDetail.getAuthor();
			UserModel assignTo = taskDetail.getAssignTo();
			hasMsgeditPermiss = false;

			// Membership is found by comparing the logged-in user's enterprise user id with the
			// author and assignee ids; it must be set before the loop because reassign depends on
			// it.
			if (author != null && userModel.getEntUserId().equals(author.getId())) {
				isCreateMember = true;
			}
			if (assignTo != null && userModel.getEntUserId().equals(assignTo.getId())) {
				isMainMember = true;
			}
			if (supportOps != null && supportOps.size() != 0) {
				for (String op : supportOps) {
					if (op.equals(TaskOp_Accept)) { // 受理
						task_btn_accept.setVisibility(View.VISIBLE);
					} else if (op.equals(TaskOp_Cancel)) { // 撤销
						task_btn_cancel.setVisibility(View.VISIBLE);
					} else if (op.equals(TaskOp_Check)) { // 审核
						task_btn_closed.setVisibility(View.VISIBLE);

					} else if (op.equals(TaskOp_Restart)){
						task_btn_restart.setVisibility(View.VISIBLE);
						
					}  else if (op.equals(TaskOp_Finish)) { // 完成
						task_btn_finish.setVisibility(View.VISIBLE);
					} else if (op.equals(TaskOp_ReAssign)) { // 改派/转交
						// Reassign shows one button: the creator gets gaipai, and the assignee
						// gets zhuanjiao only while gaipai is hidden. A user who is both sees
						// gaipai alone.
						hasMsgeditMain = true;
						if (isCreateMember) {
							task_btn_gaipai.setVisibility(View.VISIBLE);
						}
						if (isMainMember) {
							if (task_btn_gaipai.getVisibility() == View.GONE) {
								task_btn_zhuanjiao.setVisibility(View.VISIBLE);
							}
						}
					} else if (op.equals(TaskOp_Edit)) {
						hasMsgeditPermiss = true;
					}
				}
			}
		}
		
		
	/**
	 * Operation buttons share one pattern: refuse while isTaskOp is set, otherwise send the op and
	 * remember the status label that request 24 applies on success.
	 */
	private void initOneViewCLick(View v) {
		switch (v.getId()) {
		case R.id.task_btn_cancel:
			if (!isTaskOp) {
				http_Task_Op(TaskOp_Cancel);
				opStatus = "已撤销";
			} else {
				T.showLong(TaskInfoActivity.this, "请稍后,还在处理之前的操作");
			}
			break;
		case R.id.task_btn_accept:
			if (!isTaskOp) {
				http_Task_Op(TaskOp_Accept);
				opStatus = "已受理";
			} else {
				T.showLong(TaskInfoActivity.this, "请稍后,还在处理之前的操作");
			}
			break;
		case R.id.task_btn_finish:
			if (!isTaskOp) {
				http_Task_Op(TaskOp_Finish);
				opStatus = "已完成";
			} else {
				T.showLong(TaskInfoActivity.this, "请稍后,还在处理之前的操作");
			}
			break;
		// 转交 （主送人）
		case R.id.task_btn_zhuanjiao:
			// Handing over and reassigning both open the member chooser in mode 3 with the task
			// id, and neither takes the operation lock.
			startChooseMeberActivity(3);
			break;

		case R.id.task_btn_closed:
			if (!isTaskOp) {
				http_Task_Op(TaskOp_Check);
				opStatus = "已关闭";
			} else {
				T.showLong(TaskInfoActivity.this, "请稍后,还在处理之前的操作");
			}
			break;

		case R.id.task_btn_gaipai:
			startChooseMeberActivity(3);
			break;
		
		// A successful restart puts the title back to the accepted label.
		case R.id.task_btn_restart:
			if (!isTaskOp) {
				http_Task_Op(TaskOp_Restart);
				opStatus = "已受理";
			} else {
				T.showLong(TaskInfoActivity.this, "请稍后,还在处理之前的操作");
			}
		default:
			break;
		}
	}
	
	

	//开启人员选择接口
	protected void startChooseMeberActivity(int type) {
		// The chooser receives the current ID, so the detail must have loaded before either
		// reassign button can be used.
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", type);
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}

	
	/********************************************************************************/
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if initBroadCast created it.
		if (httpTaskGetBroadCast != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(httpTaskGetBroadCast);
		}
	}
	
	
	//======================方法=============================
	private void showOrHideView() {
		// Toggles the more-options panel, animating it in or out.
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
			hideMoreControl();
		} else {
			task_lly_add_more_contrl.startAnimation(menushow);
			task_lly_add_more_contrl.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Opening the emoji panel hides the attachment strip; hideBQ restores it according to the
	 * list.
	 */
	private void showOrHideBQ() {
		if (linear_chat_face.getVisibility() == View.VISIBLE) {
			hideBQ();
		} else {
			task_lly_more.startAnimation(menushow);
			linear_chat_face.setVisibility(View.VISIBLE);

			hideFileList();
		}
	}
	
	/**
	 * The face panel goes GONE only when the 300 ms slide ends; the strip visibility is restored
	 * at once.
	 */
	private void hideBQ() {
		if (linear_chat_face.getVisibility() == View.VISIBLE) {
			AnimationUtil.TransUpInOfLower(task_lly_more,
					new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							linear_chat_face.setVisibility(View.GONE);
						}

					}, 300);
			hideOrShowFileList(fileMode_list);
		}
	}
	
	/**
	 * Shows the attachment strip exactly when the list is non-empty.
	 */
	private void hideOrShowFileList(ArrayList<FileModels> file_list) {
		if (file_list.size() == 0) {
			comm_sv_file_list.setVisibility(View.GONE);
		} else {
			comm_sv_file_list.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideFileList() {
		if (comm_sv_file_list.getVisibility() == View.VISIBLE) {
			comm_sv_file_list.setVisibility(View.GONE);
		}
	}
	//删除图片
	private class removeClickListener implements View.OnLongClickListener {
		/**
		 * Holds the same list object the strip was drawn from, so removal changes the attachments
		 * the next comment sends.
		 */
		private ArrayList<FileModels> comm_file_list;

		public removeClickListener(ArrayList<FileModels> fileMode_list) {
			comm_file_list = fileMode_list;
		}

		@Override
		public boolean onLongClick(final View v) {
			// Long-press asks for confirmation and returns true, so the thumbnail's normal click
			// doesn't also fire.
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
					TaskInfoActivity.this, R.style.oa_MyDialogStyleTop, "请确认",
					"确定要删除？", "确定", "取消") {

				@Override
				public void doBtn1Click() {
					this.dismiss();
					// The tag gives the index, and list entry and view are removed at the same
					// position; the remaining thumbnails are then renumbered so tags match list
					// indexes again: removing index 1 of three makes the old index 2 become 1.
					int s = (Integer) v.getTag(); // 图片下归属于列表s的位置
					comm_file_list.remove(s);
					comm_lly_file_list.removeViewAt(s);
					if (comm_file_list.size() == 0) {
						comm_sv_file_list.setVisibility(View.GONE);
					}
					for (int j = 0; j < comm_lly_file_list.getChildCount(); j++) {
						ImageView item_scrollview_image = (ImageView) comm_lly_file_list
								.getChildAt(j).findViewById(
										R.id.item_scrollview_image);
						item_scrollview_image.setTag(j);
					}
				}

				@Override
				public void doBtn2Click() {
					this.dismiss();
				}
			};
			rmdDlg.show();

			return true;
		}

	}

	
		
}
