/*
 * Shows one project as four swipeable tabs (tasks, documents, discussion, details) and keeps each
 * tab in step with the server through numbered requests to AsyncHttpTask. The single httpHandler
 * switches on the request number in msg.arg1 to fill adapters, update tab titles and clear loading
 * dialogs. On start the activity requests the summary (229), which brings the task list, tab
 * counts, the project Id and the ops list; the permission flags and toolbar buttons are all
 * derived from ops. Later changes arrive as push messages through onMessage or as local broadcasts
 * through InfoReceiver, and both lead back to the same reload requests. Comments with attachments
 * are uploaded first and posted from the onUpload callback.
 */
package com.eltatro.oa.ui.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.project.adapter.PrjDocumentsAdapter;
import com.eltatro.oa.ui.project.adapter.PrjTaskAdapter;
import com.eltatro.oa.ui.project.type.DocSortModel;
import com.eltatro.oa.ui.taskinfo.TaskCreateActivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.adapter.CommentAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.project.PrjDetailIndexModel;
import com.eltatro.oa.util.doman.project.PrjDetailModel2;
import com.eltatro.oa.util.doman.project.PrjParticipantModel;
import com.eltatro.oa.util.doman.project.Task4PrjListModel;
import com.eltatro.oa.util.doman.project.Task4PrjModel;
import com.eltatro.oa.util.doman.project.UserCommentWithCountListModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.DateDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.listview.drag.DragSortListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目详情类
 * 
 */
public class ProjectInfoActivity extends BaseProjectActivity implements OnClickListener, OnTouchListener, FileUpLoadUtil.UpLoadListener
{
	/**
	 * Tab titles in the same order as mTask_view_id and mViewList; the 229, 228, 232 and 251
	 * responses rewrite the first three with a count in brackets.
	 */
	private String[] mTitle = { "任务", "文档", "讨论", "详情" };
	// 四种状态布局
	private int[] mTask_view_id =
	{ R.layout.oa_project_info_task, R.layout.oa_project_info_documents, R.layout.oa_project_info_dynamic, R.layout.oa_project_info_project };
	/**
	 * Holds the inflated pages in a fixed order: index 0 tasks, 1 documents, 2 discussion, 3
	 * details. initData and onPageSelected both depend on this order.
	 */
	private List<View> mViewList = new ArrayList<View>();// viewPage list
	private ViewPager mViewPager;
	private BaseViewPagerAdapter mViewPagerAdapter;
	private ImageButton bar_search_down, bar_add_btn;// 弹出项目状态和添加信息
	private MainNavigTopView navigView;// 导航
	private Button btn_right;
	/**
	 * Index of the selected tab, set only in onPageSelected; addMoreInfo, initNavitBtnShow,
	 * onMessage and onTouch all branch on it.
	 */
	private int page = 0;
	/**
	 * Tab selected after setup; init sets it to 3 when the "tag" extra is 0 and to 2 when it is 1,
	 * and leaves it at 0 otherwise.
	 */
	private int defaultPage = 0;// 0表示第一项 1表示第二项 2表示第三项 3表示第四项
	private String projectId;// 项目id
	private String projectName;// 项目名称
	private UpOrDownRefreshListView doc_pullListView, comment_pullListView;
	private DragSortListView project_info_task_listview;// 任务页面
	private SwipeRefreshLayout task_list_refresh;// 任务页面的下拉加载
	private LinearLayout task_lly_more, task_lly_add_more_contrl, comm_lly_file_list;// 网格布局、更多(图片、录音、视频、添加'表情')
	private HorizontalScrollView comm_sv_file_list;// 附件横向列表
	private EditText comm_et_info_edit;// 评论编辑框
	private Button comm_iv_btn_send;// 评论发送
	private EditText project_et_begindate, project_et_enddate;
	private TextView project_et_part, project_et_manager, project_et_name, project_et_content;
	private ImageView project_iv_end_time, project_iv_start_time, project_iv_part, project_iv_name, project_iv_content;
	private Button project_btn_finish, project_btn_reset, project_btn_gezhi, project_btn_zhuanjiao;
	private JazzyViewPager faceViewPager;// 表情viewpage
	private LinearLayout linear_chat_face, app_lly_projectname_control, app_lly_projectcontent_control, project_lly_start_time, project_lly_end_time,
			project_lly_part, project_lly_main;
	private CommentAdapter commentAdapter;// 评论适配器
	private List<UserCommentModel> commentList = new ArrayList<UserCommentModel>();// 评论数据
	private UserModel mainUserModel = null;
	private List<PrjParticipantModel> commonList = new ArrayList<PrjParticipantModel>();// 项目参与人
	/**
	 * Comment total shown in the discussion tab title; set by the 229 and 228 responses and
	 * increased by the size of each 251 batch.
	 */
	private int commentCount = 0;// 评论数
	/**
	 * Page size shared by the document and comment lists; a page shorter than this ends paging for
	 * that list.
	 */
	private int pageSize = 10;
	/**
	 * Suffix _two belongs to the document list and _three to the comment list; false means the
	 * last page has been received and load-more only shows the footer.
	 */
	private boolean hasMoreDate_three = true, hasMoreDate_two = true;
	/**
	 * Next page index to request. It is increased as soon as the request is sent, so a response
	 * that sees 1 is the first page.
	 */
	private int pageIdx_three = 0, pageIdx_two = 0;
	/**
	 * Keeps each paged list to one request at a time; cleared by the matching response on both the
	 * success and failure paths.
	 */
	private boolean isOnRuning_two = false, isOnRuning_three = false;
	/**
	 * Start and latest x positions of a swipe over the face panel, used by onTouch to choose a
	 * face page.
	 */
	private int x = 0, moveX = 0;
	private boolean isMove = false;
	/**
	 * Each flag is recomputed from ops by its check method whenever a 229 response arrives.
	 */
	private boolean hasDownPermiss = false, hasCreatePermiss = false, hasEditPermiss = false, hasTaskLongClickPermiss = false,
			hasEditMainPermiss = false;
	private boolean hasDocDelPermiss = false;// 文档删除权限
	private boolean isUp = false;
	// adapter 数据
	private PrjTaskAdapter taskAdapter;// 任务页面
	private List<Task4PrjModel> taskList;// 任务数据
	private List<FileModel> docList = new ArrayList<FileModel>();// 文档数据
	private PrjDocumentsAdapter docAdapter;// 文档适配器
	/**
	 * Operation numbers the server allows for this project, taken from the 229 response; the
	 * buttons and flags are derived from it.
	 */
	private List<Integer> ops;// 支持的操作
	/**
	 * Project id and version, set from the 229 and 253 responses and sent with state, date, member
	 * and text edits.
	 */
	private ID Id;
	private InfoReceiver receiver;
	private IntentFilter filter;
	private View viewChatPop, viewChatPop_task, viewChatPop_three;
	private Animation menushow, menuhide;
	private TalkVoice talkVoice;
	/**
	 * Adapter position of the last long-pressed task, read by the move actions in click.
	 */
	private int longClickPosition = 0;
	// 拖动任务的起止位置
	private int to = 0, from = 0;
	private PopupWindow popup_oper_more, popup_oper_more_task, popup_oper_more_three;// 第一种状态、第二种状态的长按对象
	private String PHOTO = "", video_file = "";
	private String editContent;
	private FileUpLoadUtil fileUpLoadUtil;
	private PopupUtil popupUtil;
	/**
	 * isTaskOp blocks a second task operation until the 24 or 252 response, or its failure, clears
	 * it.
	 */
	private boolean isFourViewEdit, isTaskOp;// 第四页状态(是否编辑) 任务是否处于操作中
	private Task4PrjModel optaskModel;// 正在操作的任务

	// 时间控件
	private DateDialog startDateDialog, endDateDialog;
	/**
	 * Attachments waiting to be sent with the next comment; initSVShowView mirrors it as
	 * thumbnails, and it is emptied after a 227 success.
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();// 提交评论时的附件列表
	private FileModel longClickDocModel;// 文档长按
	/**
	 * Counts visits to the details tab so that the 253 request runs only on the first visit; later
	 * reloads come from the info broadcast.
	 */
	private int pageFourRunCount = 1;

	/**
	 * Views are looked up before listeners are attached, and init runs last because it fills the
	 * pages and starts the first request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_project_info);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		navigView = (MainNavigTopView) findViewById(R.id.task_info_navig);
		mViewPager = (ViewPager) findViewById(R.id.main_viewpage_task_info);
		bar_search_down = (ImageButton) findViewById(R.id.bar_search_down);
		bar_add_btn = (ImageButton) findViewById(R.id.bar_add_btn);
		btn_right = (Button) findViewById(R.id.btn_right);
		// Starts as the edit label; initFourViewEdit swaps it between edit and confirm.
		btn_right.setText("编辑");
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		// The navigation bar gets set up here, while its pager and page listener are attached
		// later in initData.
		initNavigView(navigView);
		bar_search_down.setOnClickListener(this);
		bar_add_btn.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	/**
	 * The back button stops any voice playback before finishing, as onKeyDown does for the
	 * hardware back key.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			if (talkVoice.isPlay())
				talkVoice.stopPlaying();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			// btn_right toggles details edit mode; leaving edit mode only resets the views, since
			// each field is saved by its own request or screen.
			if (isFourViewEdit)
			{
				initFourViewEdit(false);
			}
			else
			{
				initFourViewEdit(true);
			}
			break;
		case R.id.bar_search_down:// 弹出项目操作气泡
			showPopup();
			break;
		case R.id.bar_add_btn:
			addMoreInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 公开方法
	 * 
	 * @param v
	 *            弹出操作气泡 长按事件监听
	 */
	public void click(View v)
	{
		// Handles the buttons inside the three popups, and each case dismisses its popup first.
		// The op numbers 4, 2 and 3 match the ops values that initPopupBtnShowOrHide uses to show
		// those same buttons.
		switch (v.getId())
		{
		case R.id.project_doc_btn_del:
			popup_oper_more_three.dismiss();
			showNoBgLoadingDlg();
			// Deletes the document saved by the long-press handler in initTwoView, using its id
			// and version; the 239 response refreshes the list.
			http_doc_del(longClickDocModel.getId().getId(), longClickDocModel.getId().getVersion());// 文档删除
			break;
		case R.id.project_doc_btn_cancel:
			popup_oper_more_three.dismiss();
			break;
		case R.id.project_btn_finish:
			popup_oper_more.dismiss();
			showNoBgLoadingDlg();
			http_Op(4);// 完成项目
			break;
		case R.id.project_btn_gezhi:
			popup_oper_more.dismiss();
			showNoBgLoadingDlg();
			http_Op(2);// 搁置项目
			break;
		case R.id.project_btn_reset:
			popup_oper_more.dismiss();
			showNoBgLoadingDlg();
			http_Op(3);// 重开项目
			break;
		case R.id.project_btn_move_other:// 转移到项目列表
			popup_oper_more_task.dismiss();
			// longClickPosition was saved by the task long-press callback just before this popup
			// opened.
			Task4PrjModel taskItem = taskAdapter.getItem(longClickPosition);
			startProjectListActivity(taskItem.getTaskId(), taskItem.getTaskVersion());
			break;
		case R.id.project_btn_move_task:// 转移出项目
			popup_oper_more_task.dismiss();
			showNoBgLoadingDlg();
			Task4PrjModel taskModel = taskAdapter.getItem(longClickPosition);
			http_task_move_out(taskModel.getTaskId(), taskModel.getTaskVersion());
			break;
		case R.id.project_btn_cancel:// 取消
			popup_oper_more_task.dismiss();
			break;
		}
	}

	/**
	 * Passes the project and the task's id and version so that the list screen can move this task
	 * into another project.
	 */
	private void startProjectListActivity(String taskId, String taskVersion)
	{
		Intent intent = new Intent(this, ProjectListActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("taskId", taskId);
		intent.putExtra("taskVersion", taskVersion);
		startActivity(intent);
	}

	/**
	 * 弹出操作气泡
	 */
	@SuppressWarnings("deprecation")
	private void showPopup()
	{
		// The popup is inflated once and reused; its three state buttons are looked up only here,
		// so initPopupBtnShowOrHide must run after this block.
		if (popup_oper_more == null)
		{
			viewChatPop = getLayoutInflater().inflate(R.layout.oa_main_project_info_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			project_btn_finish = (Button) viewChatPop.findViewById(R.id.project_btn_finish);
			project_btn_reset = (Button) viewChatPop.findViewById(R.id.project_btn_reset);
			project_btn_gezhi = (Button) viewChatPop.findViewById(R.id.project_btn_gezhi);
		}
		popup_oper_more.setFocusable(true);// 为了下拉框可以点击，必须设置FocusAble为true
		popup_oper_more.setTouchable(true);
		// A background drawable is set so that the focusable popup closes on an outside touch.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		initPopupBtnShowOrHide();
		// A popup that is already open is dismissed before being shown again at the anchor.
		if (popup_oper_more.isShowing())
		{
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(bar_search_down, 0, 0);
		// The bubble grows vertically from 0 to full height over 250 ms.
		AnimationUtil.scaleYAnimation(viewChatPop, 0f, 1f, 250, false, null, null);
	}

	/**
	 * 弹出操作气泡 任务长按
	 */
	@SuppressWarnings("deprecation")
	private void showTaskLongClickPopup()
	{
		// Same pattern as showPopup, but full width and centred over the task list.
		if (popup_oper_more_task == null)
		{
			viewChatPop_task = getLayoutInflater().inflate(R.layout.oa_main_project_info_task_popup, null);
			popup_oper_more_task = new PopupWindow(viewChatPop_task, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		popup_oper_more_task.setFocusable(true);// 为了下拉框可以点击，必须设置FocusAble为true
		popup_oper_more_task.setTouchable(true);
		popup_oper_more_task.setBackgroundDrawable(new BitmapDrawable());
		if (popup_oper_more_task.isShowing())
		{
			popup_oper_more_task.dismiss();
		}
		popup_oper_more_task.showAtLocation(project_info_task_listview, Gravity.CENTER, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop_task, 0f, 1f, 250, false, null, null);
	}

	/**
	 * 弹出文档操作气泡 删除
	 */
	@SuppressWarnings("deprecation")
	private void showDocLongClickPopup()
	{
		// Delete popup for documents, centred over the document list; the target document is
		// already stored in longClickDocModel.
		if (popup_oper_more_three == null)
		{
			viewChatPop_three = getLayoutInflater().inflate(R.layout.oa_main_project_info_doc_popup, null);
			popup_oper_more_three = new PopupWindow(viewChatPop_three, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		popup_oper_more_three.setFocusable(true);// 为了下拉框可以点击，必须设置FocusAble为true
		popup_oper_more_three.setTouchable(true);
		popup_oper_more_three.setBackgroundDrawable(new BitmapDrawable());
		if (popup_oper_more_three.isShowing())
		{
			popup_oper_more_three.dismiss();
		}
		popup_oper_more_three.showAtLocation(doc_pullListView, Gravity.CENTER, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop_three, 0f, 1f, 250, false, null, null);
	}

	/**
	 * All three buttons are hidden first, then each op present re-shows its button. For example,
	 * ops [2, 6] leaves only the shelve button visible.
	 */
	private void initPopupBtnShowOrHide()
	{
		project_btn_finish.setVisibility(View.GONE);
		project_btn_reset.setVisibility(View.GONE);
		project_btn_gezhi.setVisibility(View.GONE);
		// 判断控件显示与否
		for (Integer i : ops)
		{
			switch (i)
			{
			case 4:
				project_btn_finish.setVisibility(View.VISIBLE);
				break;
			case 3:
				project_btn_reset.setVisibility(View.VISIBLE);
				break;
			case 2:
				project_btn_gezhi.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * 提交增加项目
	 */
	private void addMoreInfo()
	{
		// Only the task and document tabs create anything; initNavitBtnShow hides bar_add_btn on
		// the other two.
		switch (page)
		{
		case 0:
			startTaskCreateActivity();
			break;
		case 1:// 新建文档
			startDocCreateActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * The new document screen gets the project id; the document list refresh arrives later through
	 * the docList broadcast.
	 */
	private void startDocCreateActivity()
	{
		Intent intent = new Intent(this, ProjectDocCreateActivity.class);
		intent.putExtra("projectId", projectId);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}

	/**
	 * Task creation is tied to this project through the projectId extra.
	 */
	private void startTaskCreateActivity()
	{
		Intent intent = new Intent(this, TaskCreateActivity.class);
		intent.putExtra("projectId", projectId);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}

	/**
	 * Sets up the upload helper, voice player and popup helper first, because the page setup in
	 * initData passes them to adapters and listeners.
	 */
	@Override
	protected void init()
	{
		// 上传
		fileUpLoadUtil = new FileUpLoadUtil(this);
		talkVoice = new TalkVoice();
		popupUtil = new PopupUtil(this);
		// 获取数据

		Intent intent = getIntent();
		projectId = intent.getStringExtra("projectId");
		projectName = intent.getStringExtra("projectName");
		// A tag of -1 (missing) or any unmatched value keeps the task tab as the starting page.
		int tag = intent.getIntExtra("tag", -1);
		switch (tag)// 默认打开的页面
		{
		case 0:
			defaultPage = 3;
			break;
		case 1:
			defaultPage = 2;
			break;
		}
		// Falls back to a generic title when no project name is passed; the 253 response later
		// replaces it with the real title.
		title_name.setText(TextUtils.isEmpty(projectName) ? "项目详情" : projectName);
		initAnimation();
		// Pages and adapters must exist before the 229 request, since its response writes into
		// taskAdapter and navigView.
		initData();
		// 第一项任务
		showNoBgLoadingDlg();
		http_project_first_page_data();
		// Registered after the first request; onDestroy unregisters it.
		initBroadCast();
	}

	private void initData()
	{
		// 四种状态
		for (int i = 0; i < mTask_view_id.length; i++)
		{
			// Inflates the four layouts in array order, so the titles and view indices line up.
			mViewList.add(getLayoutInflater().inflate(mTask_view_id[i], null));
		}
		mViewPagerAdapter = new BaseViewPagerAdapter(mViewList);
		mViewPagerAdapter.setTitleList(mTitle);
		mViewPager.setAdapter(mViewPagerAdapter);
		navigView.setViewPager(mViewPager);
		// Routes pager touches to onTouch, which can take over swipes while the face panel is
		// open.
		mViewPager.setOnTouchListener(this);
		navigView.setOnPageChangeListener(new MyOnPageChangeListener());
		// 填充数据
		initOneView(mViewList.get(0));
		initTwoView(mViewList.get(1));
		initThreeView(mViewList.get(2));
		initFourView(mViewList.get(3));
		// Selects the starting tab only after all four pages have been wired.
		navigView.setChecked(defaultPage);
	}

	/************************************ 讨论 ***************************************/
	/**
	 * 初始化三页面
	 * 
	 * @param view
	 */
	public void initThreeView(View view)
	{
		// Creates the comment list and adapter before the input controls below are bound.
		initThreeViewShowData(view);
		comm_sv_file_list = (HorizontalScrollView) view.findViewById(R.id.comm_sv_file_list);
		comm_lly_file_list = (LinearLayout) view.findViewById(R.id.comm_lly_file_list);
		task_lly_more = (LinearLayout) view.findViewById(R.id.task_lly_more);
		task_lly_add_more_contrl = (LinearLayout) view.findViewById(R.id.task_lly_add_more_contrl);
		ImageView task_comm_add = (ImageView) view.findViewById(R.id.comm_iv_add_more);
		ImageView task_comm_expression = (ImageView) view.findViewById(R.id.comm_iv_biaoqing);

		ImageView task_comm_pic = (ImageView) view.findViewById(R.id.task_comm_pic);

		ImageView task_comm_record = (ImageView) view.findViewById(R.id.task_comm_record);

		ImageView task_comm_video = (ImageView) view.findViewById(R.id.task_comm_video);

		ImageView task_comm_file = (ImageView) view.findViewById(R.id.task_comm_file);

		comm_iv_btn_send = (Button) view.findViewById(R.id.comm_iv_btn_send);
		comm_et_info_edit = (EditText) view.findViewById(R.id.comm_et_info_edit);

		faceViewPager = (JazzyViewPager) view.findViewById(R.id.face_pager);
		linear_chat_face = (LinearLayout) view.findViewById(R.id.linear_chat_face);
		CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		// FaceUtil connects the face grid, its page indicator and the comment box, so chosen faces
		// go into comm_et_info_edit.
		FaceUtil faceUtil = new FaceUtil(this, linear_chat_face, comm_et_info_edit, faceViewPager, indicator);
		faceUtil.initFacePage();
		// 点击输入框时隐藏表情和更多
		comm_et_info_edit.setOnTouchListener(new OnTouchListener()
		{
			// Returning false lets the edit box still take focus and show the keyboard after the
			// panels are hidden.
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					hideBQ();
					hideMoreControl();
					break;
				}
				return false;
			}
		});
		// 评论提交
		comm_iv_btn_send.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				// Saved in a field because http_Add_Comments reads it later, possibly after an
				// upload has finished.
				editContent = comm_et_info_edit.getText().toString().trim();

				// When attachments exist the upload starts first and the comment is posted from
				// onUpload, so empty text is accepted in this case.
				if (fileMode_list != null && fileMode_list.size() > 0)
				{

					showLoadingDlg("正在提交评论...", false);
					fileUpLoadUtil.startFileUpLoad(fileMode_list, ProjectInfoActivity.this);
				}
				else
				{
					// Without attachments, a comment needs text.
					if (TextUtils.isEmpty(editContent))
					{
						T.showLong(ProjectInfoActivity.this, "请先填写评论");
					}
					else
					{
						showLoadingDlg("正在提交评论...", false);
						http_Add_Comments();
					}
				}
			}
		});
		task_comm_add.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				showOrHideView();// 显示或隐藏添加更多布局
				// 隐藏软键盘
				hideKeyboard();
				// 隐藏表情布局
				hideBQ();
			}
		});
		task_comm_expression.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				showOrHideBQ();
				// 隐藏软键盘
				hideKeyboard();
				// 隐藏更多
				hideMoreControl();
			}
		});

		// 选择图片
		task_comm_pic.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The returned path is kept so that the 10001 result can check that the photo file
				// exists.
				PHOTO = DialogUtils.showGetPicDialog(ProjectInfoActivity.this);
			}
		});
		// 录音
		task_comm_record.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				talkVoice.record_view(ProjectInfoActivity.this, new TalkVoice.RecordCallback()
				{
					public void stopCallback(int seconds)
					{
						// A null path means nothing usable was recorded, so no attachment is
						// added.
						String path = talkVoice.stopRecording(seconds);
						if (path != null)
						{
							hideMoreControl();
							FileModels fileModeage = new FileModels();
							// Type "2" selects the voice branch in initSVShowView, which shows the
							// duration and a player.
							fileModeage.setFiletype("2");// 录音
							fileModeage.setFilepath(path);
							fileModeage.setExtensionname(".amr");
							fileModeage.setDescription("");
							fileModeage.setVoiceTime(talkVoice.getRecordTime() + "");
							fileMode_list.add(fileModeage);
							initSVShowView(fileMode_list);
						}
					}
				});
			}
		});
		// 选择视屏
		task_comm_video.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The path is kept for the 10003 result, which adds it as a video attachment.
				video_file = DialogUtils.showGetVideoDialog(ProjectInfoActivity.this);
			}
		});
		// 选择附件
		task_comm_file.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				DialogUtils.showGetAttachmentDialog(ProjectInfoActivity.this);
			}
		});

	}

	/**
	 * Rebuilds the whole thumbnail strip from the list; each image is tagged with its list index
	 * so that a long-press can remove the matching entry.
	 */
	private void initSVShowView(ArrayList<FileModels> file_list)
	{
		hideOrShowFileList(file_list);
		comm_lly_file_list.removeAllViews();
		for (int i = 0; i < file_list.size(); i++)
		{
			FileModels filemodel = file_list.get(i);
			String filetype = filemodel.getFiletype();

			View view = getLayoutInflater().inflate(R.layout.oa_scrollview_image, null);
			ImageView image = (ImageView) view.findViewById(R.id.item_scrollview_image);
			TextView time = (TextView) view.findViewById(R.id.item_time);
			time.setVisibility(View.GONE);
			// 设置TAG 用来标明是哪个位置
			image.setTag(i);

			// 长按删除
			image.setOnLongClickListener(new removeClickListener(file_list));

			// Type "1" is an image with a thumbnail, "2" a voice clip, "3" or "4" a file with a
			// type icon, and "5" a video; other types get a plain tile with no click action.
			if ("1".equals(filetype))
			{
				// 图片
				image.setImageResource(R.drawable.oa_task_create_bg_top);
				String thumbnailfilepath = filemodel.getThumbnailfilepath();
				imageLoader.displayImage("file:///" + thumbnailfilepath, image, options);
				image.setOnClickListener(new ImageClickListener(this, filemodel.getFilepath()));
			}
			else if ("2".equals(filetype))
			{
				// 录音
				time.setVisibility(View.VISIBLE);
				time.setText(filemodel.getVoiceTime() + "'");
				image.setImageResource(R.drawable.oa_selecter_media_record_item);
				image.setOnClickListener(new VoiceClickListener(ProjectInfoActivity.this, talkVoice, filemodel.getFilepath(), image, time,
						filemodel.getVoiceTime(), "1"));
			}
			else if ("4".equals(filetype) || "3".equals(filetype))
			{
				// 附件
				String thumbnailfilepath = filemodel.getFilepath();
				image.setImageResource(FileTypeIcon.getIconId(thumbnailfilepath));
				image.setOnClickListener(new FileClickListener(ProjectInfoActivity.this, thumbnailfilepath));
			}
			else if ("5".equals(filetype))
			{
				// 视频播放
				image.setImageResource(R.drawable.oa_selecter_media_video_item);
				image.setOnClickListener(new VideoPlayListener(this, filemodel.getFilepath()));
			}
			comm_lly_file_list.addView(view);
		}
	}

	/**
	 * Long-press handler for attachment thumbnails; it holds the same list object that
	 * initSVShowView drew, so removals reach fileMode_list.
	 */
	private class removeClickListener implements OnLongClickListener
	{
		private ArrayList<FileModels> comm_file_list;

		public removeClickListener(ArrayList<FileModels> fileMode_list)
		{
			this.comm_file_list = fileMode_list;
		}

		@Override
		public boolean onLongClick(final View v)
		{
			final ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ProjectInfoActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "确定要删除？", "确定",
					"取消")
			{
				@Override
				public void doBtn1Click()
				{
					dismiss();
					// The tag gives the index into both the list and the strip, so both are cut at
					// the same index to stay aligned.
					int s = (Integer) v.getTag();
					comm_file_list.remove(s);
					comm_lly_file_list.removeViewAt(s);
					// The strip is hidden once the last attachment is gone.
					if (comm_file_list.size() == 0)
					{
						comm_sv_file_list.setVisibility(View.GONE);
					}

					// Tags are renumbered after a removal. For example, with tags 0, 1 and 2,
					// deleting 1 leaves two tiles tagged 0 and 1.
					for (int j = 0; j < comm_lly_file_list.getChildCount(); j++)
					{
						View view = comm_lly_file_list.getChildAt(j);
						ImageView item_scrollview_image = (ImageView) view.findViewById(R.id.item_scrollview_image);
						item_scrollview_image.setTag(j);
					}
				}

				@Override
				public void doBtn2Click()
				{
					dismiss();
				}
			};
			rmdDlg.show();
			// Returning true consumes the long-press so the thumbnail's click does not also fire.
			return true;
		}

	}

	/**
	 * Toggles the attachment menu, sliding it in with menushow or out through hideMoreControl.
	 */
	private void showOrHideView()
	{
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE)
		{
			hideMoreControl();
		}
		else
		{
			task_lly_add_more_contrl.startAnimation(menushow);
			task_lly_add_more_contrl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing unless the menu is visible, so callers can invoke it freely.
	 */
	private void hideMoreControl()
	{
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE)
		{
			task_lly_add_more_contrl.startAnimation(menuhide);
			task_lly_add_more_contrl.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充评论数据
	 * 
	 * @param view
	 */
	private void initThreeViewShowData(View view)
	{
		// Sets up the comment list with pull-to-refresh and load-more; both callbacks use the
		// _three paging fields.
		comment_pullListView = (UpOrDownRefreshListView) view.findViewById(R.id.comment_pullListView);
		// 适配器
		commentAdapter = new CommentAdapter(this, commentList, talkVoice);
		// 设置是否加载更多
		comment_pullListView.setPullLoadEnable(true);
		// 适配数据
		comment_pullListView.setAdapter(commentAdapter);
		// 是否刷新
		comment_pullListView.setPullRefreshEnable(true);

		comment_pullListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener()
		{
			public void onRefresh()
			{
				// A refresh always restarts from page 0. It first resets the footer when no more
				// data was expected, and then resets hasMoreDate_three to true.
				if (!hasMoreDate_three)
				{
					comment_pullListView.setPullLoadEnable(true);
				}

				// A refresh while a request is running only shows a toast; otherwise paging
				// restarts at page 0.
				if (isOnRuning_three == false)
				{
					isOnRuning_three = true;
					pageIdx_three = 0;
					hasMoreDate_three = true;
					http_get_project_comments_list();
				}
				else
				{
					T.showShort(ProjectInfoActivity.this, R.string.oa_data_loading);
				}
			}

			public void onLoadMore()
			{
				// Load-more asks for pageIdx_three only while more data is expected and no request
				// is running.
				if (hasMoreDate_three)
				{
					if (isOnRuning_three == false)
					{
						isOnRuning_three = true;
						http_get_project_comments_list();
					}
					else
					{
						T.showShort(ProjectInfoActivity.this, R.string.oa_data_loading);
					}
				}
				else
				{
					// With nothing left, the spinner is stopped and the all-loaded footer is
					// shown.
					stopLoad_three();
					comment_pullListView.loadAll();
				}
			}
		});
		// 连接好友详情
		commentAdapter.setOnItemClickLsitener(new CommentAdapter.OnItemClickListener()
		{
			public void onItemClick(UserCommentModel model)
			{
				// Tapping a comment opens the author's profile and closes the face and attachment
				// panels.
				startFriendInfoActivity(model.getUser().getId());
				hideBQ();
				hideMoreControl();

			}
		});
		// Releasing a touch on the list closes both panels; returning false keeps normal
		// scrolling.
		comment_pullListView.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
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
	 * Handles push messages for this project only; others go to the base class.
	 */
	public boolean onMessage(PushMsgModel msg)
	{
		// A match needs both the same project id and the project source type.
		if (projectId.equals(String.valueOf(msg.getSourceId())) && "Prj_Project".equals(String.valueOf(msg.getSourceType())))
		{
			switch (msg.getTag())
			{
			// 详情有变化
			case 0:
				// Tag 0 marks the details tab unread unless it is open, then reloads the summary
				// and counts.
				if (page != 3)
				{
					navigView.setUnreadShowOrHide(3, View.VISIBLE);
				}
				http_project_first_page_data();
				break;
			// 有新评论
			case 1:
				// Tag 1 marks the discussion tab unread unless it is open, then fetches only the
				// unread comments (251).
				if (page != 2)
				{
					navigView.setUnreadShowOrHide(2, View.VISIBLE);
				}
				http_get_unread_comments_list();
				break;
			}
		}
		else
		{
			super.onMessage(msg);
		}
		// Returns true on every path, including after handing the message to the base class.
		return true;
	}

	/**
	 * Shared by the attachment menu and the face panel for their slide in and out.
	 */
	private void initAnimation()
	{
		menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);
		menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);
	}

	/**
	 * 表情显示与否
	 */
	private void showOrHideBQ()
	{
		// Opening the face panel hides the attachment strip; hideBQ shows it again when
		// attachments remain.
		if (linear_chat_face.getVisibility() == View.VISIBLE)
		{
			hideBQ();
		}
		else
		{
			task_lly_more.startAnimation(menushow);
			// 显示表情
			linear_chat_face.setVisibility(View.VISIBLE);
			hideFileList();

		}
	}

	/**
	 * The strip is visible exactly when the list has at least one attachment.
	 */
	private void hideOrShowFileList(ArrayList<FileModels> file_list)
	{
		if (file_list.size() == 0)
		{
			comm_sv_file_list.setVisibility(View.GONE);
		}
		else
		{
			comm_sv_file_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏文件显示列表
	 * 
	 */
	private void hideFileList()
	{
		if (comm_sv_file_list.getVisibility() == View.VISIBLE)
		{
			comm_sv_file_list.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏表情
	 */
	private void hideBQ()
	{
		// The face panel is hidden only when the 300 ms slide ends, but the attachment strip is
		// restored at once.
		if (linear_chat_face.getVisibility() == View.VISIBLE)
		{
			// 向下隐藏添加评论框
			AnimationUtil.TransUpInOfLower(task_lly_more, new Animation.AnimationListener()
			{
				public void onAnimationStart(Animation animation)
				{
				}

				public void onAnimationRepeat(Animation animation)
				{
				}

				public void onAnimationEnd(Animation animation)
				{
					// 隐藏表情布局
					linear_chat_face.setVisibility(View.GONE);
				}
			}, 300);
			hideOrShowFileList(fileMode_list);
		}
	}

	/**************************************** 任务 ************************************************/
	/**
	 * 初始化一页面
	 * 
	 * @param view
	 */
	public void initOneView(View view)
	{
		// Pull-to-refresh on the task list reloads every task with request 232; this list has no
		// paging.
		task_list_refresh = (SwipeRefreshLayout) view.findViewById(R.id.task_list_refresh);
		task_list_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			public void onRefresh()
			{
				http_get_all_project_task();
			}
		});
		// Colours of the refresh spinner.
		task_list_refresh.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		// 不存在分页，只有要刷新
		project_info_task_listview = (DragSortListView) view.findViewById(R.id.project_info_task_listview);
		// Starts empty; the 229 and 232 responses replace this reference with the server's list.
		taskList = new ArrayList<Task4PrjModel>();
		taskAdapter = new PrjTaskAdapter(this, taskList);
		project_info_task_listview.setAdapter(taskAdapter);
		// 设置拖动监听
		project_info_task_listview.setDropListener(onDrop);
		project_info_task_listview.setRemoveListener(onRemove);
		project_info_task_listview.getAdapter();
		// Pull-to-refresh is turned off while a task is dragged, so a downward drag is not taken
		// as a refresh.
		project_info_task_listview.setStartOrStopDragListener(new DragSortListView.StartOrStopDragListener()
		{

			@Override
			public void stop()
			{
				task_list_refresh.setEnabled(true);
			}

			@Override
			public void start()
			{
				task_list_refresh.setEnabled(false);
			}
		});
		// 任务查看、长按、操作
		taskAdapter.setItOnClickListenerByType(new PrjTaskAdapter.ItOnClickListenerByType()
		{
			// Type 4 is the inline operation button, 1 a tap and 2 a long-press; the return value
			// is true only when the long-press popup opens.
			public boolean onClick(int type, Task4PrjModel taskModel, int position)
			{
				boolean isLongClick = false;
				switch (type)
				{
				case 4:// 操作,传递正在编辑的任务

					// Only task ops "3" and "2" act here: "3" sends request 24 with id and
					// version, and "2" sends request 252 with the task and project ids.
					if (taskModel.getTaskOp().equals("3") || taskModel.getTaskOp().equals("2"))
					{
						// While one operation is pending, another tap only shows a wait message.
						if (isTaskOp)
						{
							showShortMessage("请稍等");
						}
						else
						{
							optaskModel = taskModel;// 设置编辑任务
							showNoBgLoadingDlg();
							isTaskOp = true;
							if ("3".equals(taskModel.getTaskOp()))
							{
								http_Task_Op_Close(taskModel.getTaskId(), taskModel.getTaskVersion());
							}
							else
							{
								http_Task_Op_Finish(taskModel.getTaskId());
							}
						}
					}
					break;
				case 1:// 查看任务
					// Opens the task at the tapped position in the task detail screen.
					startTaskInfoActivity(taskAdapter.getItem(position).getTaskId());
					break;
				case 2:// 长按
					// Without op 6 in ops, a long-press is not consumed and no popup appears.
					if (hasTaskLongClickPermiss)
					{
						isLongClick = true;
						longClickPosition = position;
						showTaskLongClickPopup();
					}
					break;
				}
				return isLongClick;

			}
		});
	}

	protected void startTaskInfoActivity(String taskId)
	{
		Intent intent = new Intent(this, TaskInfoActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("isFromProjectList", true);
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

	/**
	 * overTaskId names the task that the dropped one should sit before, and it stays empty when
	 * the drop lands on the last position. For example, with 5 tasks, 3 to 1 sends the task at
	 * index 1, 1 to 3 sends the task at index 4, and 1 to 4 sends empty.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		public void drop(int from1, int to1)
		{
			from = from1;
			to = to1;
			Task4PrjModel item = taskAdapter.getItem(from);
			int count = taskAdapter.getCount();
			String overTaskId = "";
			if (from != to)
			{
				// 上移
				if (from > to)
				{
					// When moving up, to is smaller than from, so it is always below count - 1 and
					// the target is the item now at to.
					if (to < count - 1)
					{
						overTaskId = taskAdapter.getItem(to).getTaskId();
					}
				}
				// 下移
				else if (to > from)
				{
					// When moving down, the item after the target slot is used, since the dropped
					// task ends up above it.
					if (to < count - 1)
					{
						overTaskId = taskAdapter.getItem(to + 1).getTaskId();
					}
				}
				// A drop onto its own position (from == to) sends nothing.
				showNoBgLoadingDlg();
				http_move_project_task(item.getTaskId(), overTaskId);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener()
	{
		public void remove(int which)
		{
		}
	};

	// 重置数据
	private void move(List<ID> list)
	{
		// Runs on the 233 success path: it repeats the drag on the local list using the saved from
		// and to, then refreshes the adapter.
		Task4PrjModel item = taskAdapter.getItem(from);
		taskList.remove(from);
		taskList.add(to, item);
		for (ID id : list)
		{
			for (Task4PrjModel model : taskList)
			{
				if (id.getId().equals(model.getTaskId()))
				{
					model.setTaskId(id.getId());
				}
			}
		}
		taskAdapter.notifyDataSetChanged();
	}

	/**
	 * 注册下推广播
	 */
	private void initBroadCast()
	{
		// Listens for task list, document list and details changes, plus task operation updates
		// broadcast by this screen and others in the app.
		receiver = new InfoReceiver();
		filter = new IntentFilter();
		filter.addAction("com.eltatro.oa.projectinfoactivity.taskList");
		filter.addAction("com.eltatro.oa.projectinfoactivity.docList");
		filter.addAction("com.eltatro.oa.projectinfoactivity.info");
		filter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.info");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	/************************************** 文档 ********************************************/
	/**
	 * 初始化二页面
	 * 
	 * @param view
	 */
	public void initTwoView(View view)
	{
		// Creates the document list first, because the long-press handler below is attached to its
		// adapter.
		initTwoViewShowData(view);
		// 长按选择是否删除一键
		docAdapter.setOnLongItemClickLisener(new PrjDocumentsAdapter.ItemLongClickLisener()
		{
			public void onLongClick(FileModel model)
			{
				// The pressed document is always stored, but the delete popup opens only with
				// delete permission.
				longClickDocModel = model;
				if (hasDocDelPermiss)
				{
					showDocLongClickPopup();
				}
			}
		});
	}

	private void initTwoViewShowData(View view)
	{
		// Document list with refresh and load-more, following the same paging rules as the comment
		// list but with the _two fields.
		doc_pullListView = (UpOrDownRefreshListView) view.findViewById(R.id.project_info_documents_listview);
		docAdapter = new PrjDocumentsAdapter(this, docList, talkVoice);
		doc_pullListView.setPullLoadEnable(true);
		doc_pullListView.setAdapter(docAdapter);
		doc_pullListView.setPullRefreshEnable(true);
		doc_pullListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener()
		{
			public void onRefresh()
			{
				if (!hasMoreDate_two)
				{
					doc_pullListView.setPullLoadEnable(true);
				}

				// A refresh restarts at page 0 unless a document request is already running.
				if (isOnRuning_two == false)
				{
					isOnRuning_two = true;
					pageIdx_two = 0;
					hasMoreDate_two = true;
					http_get_doc_list();
				}
				else
				{
					T.showShort(ProjectInfoActivity.this, R.string.oa_data_loading);
				}
			}

			public void onLoadMore()
			{
				// Load-more asks for the next page only while hasMoreDate_two is true; otherwise
				// it shows the all-loaded footer.
				if (hasMoreDate_two)
				{
					if (isOnRuning_two == false)
					{
						isOnRuning_two = true;
						http_get_doc_list();
					}
					else
					{
						T.showShort(ProjectInfoActivity.this, R.string.oa_data_loading);
					}
				}
				else
				{
					stopLoad_two();
					doc_pullListView.loadAll();
				}
			}
		});
	}

	/************************************ 详情 **************************************/
	public void initFourView(View view)
	{
		// Binds the details page views; the data arrives later from the 253 response through
		// initFourViewData.
		app_lly_projectname_control = (LinearLayout) view.findViewById(R.id.app_lly_projectname_control);
		app_lly_projectcontent_control = (LinearLayout) view.findViewById(R.id.app_lly_projectcontent_control);
		project_lly_part = (LinearLayout) view.findViewById(R.id.project_lly_part);
		project_lly_start_time = (LinearLayout) view.findViewById(R.id.project_lly_start_time);
		project_lly_end_time = (LinearLayout) view.findViewById(R.id.project_lly_end_time);
		project_lly_main = (LinearLayout) view.findViewById(R.id.project_lly_main);
		project_et_name = (TextView) view.findViewById(R.id.project_et_name);
		project_et_content = (TextView) view.findViewById(R.id.project_et_content);
		project_et_begindate = (EditText) view.findViewById(R.id.project_et_begindate);
		project_et_enddate = (EditText) view.findViewById(R.id.project_et_enddate);
		project_et_part = (TextView) view.findViewById(R.id.project_et_part);
		project_et_manager = (TextView) view.findViewById(R.id.project_et_manager);
		project_btn_zhuanjiao = (Button) view.findViewById(R.id.project_btn_zhuanjiao);
		project_iv_end_time = (ImageView) view.findViewById(R.id.project_iv_end_time);
		project_iv_start_time = (ImageView) view.findViewById(R.id.project_iv_start_time);
		project_iv_part = (ImageView) view.findViewById(R.id.project_iv_part);
		project_iv_content = (ImageView) view.findViewById(R.id.project_iv_content);
		project_iv_name = (ImageView) view.findViewById(R.id.project_iv_name);
		// The page starts read-only, with the edit icons and hand-over button hidden.
		initFourViewEdit(false);
		// 附件点击
		initFourViewSetClickListener();

	}

	private void initFourViewSetClickListener()
	{
		app_lly_projectname_control.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				// The name and content rows open the text editor with a type number and the
				// current text; startProjectInfoEditActivity ignores the tap outside edit mode.
				startProjectInfoEditActivity(100, project_et_name.getText().toString().trim());
			}
		});
		app_lly_projectcontent_control.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				startProjectInfoEditActivity(512, project_et_content.getText().toString().trim());
			}
		});
		// 项目转交
		project_btn_zhuanjiao.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// This button is visible only in edit mode with op 7, as set by initFourViewEdit.
				startChooseMeberActivity();
			}
		});
		// 项目成员
		project_lly_part.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// Members can be changed only in edit mode.
				if (isFourViewEdit)
				{
					startPartActivity();

				}
			}
		});

		// 时间编辑
		project_lly_start_time.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{

				if (isFourViewEdit)
				{
					showStartTimeDialog();
				}
			}
		});
		// 项目结束时间
		project_lly_end_time.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				if (isFourViewEdit)
				{
					showEndTimeDialog();
				}
			}
		});
		// 项目开始时间
		project_et_begindate.setOnTouchListener(new OnTouchListener()
		{
			// A release on the date field opens the dialog and consumes the event, so no text
			// cursor is placed and the keyboard is closed.
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					showStartTimeDialog();
					hideKeyboard();
					return true;
				}
				return false;
			}
		});
		// 项目结束时间
		project_et_enddate.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					showEndTimeDialog();
					hideKeyboard();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * The dialog is kept in a field so that the 244 response can dismiss it after a successful
	 * save.
	 */
	private void showStartTimeDialog()
	{
		startDateDialog = new DateDialog(ProjectInfoActivity.this, "修改开始时间", "修改", "取消", project_et_begindate)
		{
			public void doBtn1Click()
			{
				showNoBgLoadingDlg();
				// Builds year/month/day from the dialog fields, adding one to the month value
				// before sending request 244.
				String time = year + "/" + (month + 1) + "/" + day;
				http_edit_start_time(time);
			}
		};
		startDateDialog.show();
	}

	private void showEndTimeDialog()
	{
		// Same as the start date, but saves through request 245.
		endDateDialog = new DateDialog(ProjectInfoActivity.this, "修改结束时间", "修改", "取消", project_et_enddate)
		{
			public void doBtn1Click()
			{
				showNoBgLoadingDlg();
				String time = year + "/" + (month + 1) + "/" + day;
				http_edit_end_time(time);
			}
		};
		endDateDialog.show();
	}

	/**
	 * Stores the mode in isFourViewEdit, which the row click handlers and page changes read.
	 */
	private void initFourViewEdit(boolean isEdit)
	{
		isFourViewEdit = isEdit;
		if (isEdit)
		{
			btn_right.setText("确定");
			project_et_begindate.setEnabled(true);
			project_et_enddate.setEnabled(true);
			project_iv_end_time.setVisibility(View.VISIBLE);
			project_iv_start_time.setVisibility(View.VISIBLE);
			project_iv_part.setVisibility(View.VISIBLE);
			project_iv_content.setVisibility(View.VISIBLE);
			project_iv_name.setVisibility(View.VISIBLE);
			// Even in edit mode, the hand-over button appears only when hasEditMainPermiss was set
			// from op 7.
			if (hasEditMainPermiss)
			{
				project_btn_zhuanjiao.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			btn_right.setText("编辑");
			project_et_begindate.setEnabled(false);
			project_et_enddate.setEnabled(false);
			project_iv_end_time.setVisibility(View.GONE);
			project_iv_start_time.setVisibility(View.GONE);
			project_iv_part.setVisibility(View.GONE);
			project_btn_zhuanjiao.setVisibility(View.GONE);
			project_iv_content.setVisibility(View.GONE);
			project_iv_name.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the details page from the 253 response and also refreshes Id, the acceptor and the
	 * participant list that the edit screens are given.
	 */
	private void initFourViewData(PrjDetailModel2 basicInfo)
	{
		Id = basicInfo.getPrjID();
		project_et_name.setText(basicInfo.getTitle());
		project_et_content.setText(basicInfo.getContent());
		project_et_manager.setText(basicInfo.getAcceptor().getName());
		project_et_begindate.setText(TimeUtil.formatTime5(basicInfo.getFrom()));
		project_et_enddate.setText(TimeUtil.formatTime5(basicInfo.getTo()));
		mainUserModel = basicInfo.getAcceptor();
		commonList = basicInfo.getParticipants();
		initPartName(commonList);
		title_name.setText(basicInfo.getTitle());
	}

	/**
	 * 检查权限
	 */
	private void checkPermiss()
	{

		// Each check resets its flag to false, then scans ops. Op 6 grants edit, create, document
		// delete and task long-press, op 7 grants hand-over, and any of 2, 3 or 4 enables the
		// state menu.
		checkHasEditPermiss();
		checkHasDownPermiss();
		checkHasCreatePermiss();
		checkHasDocDelPermiss();
		checkHasTaskLongClickPermiss();
		checkHasEditMain();
	}

	/**
	 * Sets the flag that shows the hand-over button in edit mode.
	 */
	private void checkHasEditMain()
	{
		hasEditMainPermiss = false;
		for (Integer i : ops)
		{
			if (i.equals(7))
			{
				hasEditMainPermiss = true;
				break;
			}
		}

	}

	/**
	 * Lets a task long-press open the move popup.
	 */
	private void checkHasTaskLongClickPermiss()
	{
		hasTaskLongClickPermiss = false;
		for (Integer i : ops)
		{
			if (i.equals(6))
			{
				hasTaskLongClickPermiss = true;
				break;
			}
		}
	}

	/**
	 * Enables the document delete popup.
	 */
	private void checkHasDocDelPermiss()
	{
		hasDocDelPermiss = false;
		for (Integer i : ops)
		{
			if (i.equals(6))
			{
				hasDocDelPermiss = true;
				break;
			}
		}

	}

	/**
	 * Enables the details edit button on tab 3.
	 */
	private void checkHasEditPermiss()
	{
		hasEditPermiss = false;
		for (Integer i : ops)
		{
			if (i.equals(6))
			{
				hasEditPermiss = true;
				break;
			}
		}

	}

	/**
	 * Any of ops 2, 3 or 4 shows the state menu. For example, ops [3] sets the flag because reopen
	 * is offered; the toolbar is then refreshed.
	 */
	private void checkHasDownPermiss()
	{
		hasDownPermiss = false;
		for (Integer i : ops)
		{
			switch (i)
			{
			case 4:
			case 3:
			case 2:
				hasDownPermiss = true;
				break;
			}
		}
		initNavitBtnShow();
	}

	/**
	 * Set from op 6 like the other flags; nothing in this class reads it.
	 */
	private void checkHasCreatePermiss()
	{
		hasCreatePermiss = false;
		for (Integer i : ops)
		{
			if (i.equals(6))
			{
				hasCreatePermiss = true;
				break;
			}
		}

	}

	/**
	 * Joins participant names with two spaces; a null list clears the field.
	 */
	private void initPartName(List<PrjParticipantModel> partList)
	{
		if (partList != null)
		{
			StringBuilder strBuilder = new StringBuilder();
			for (int i = 0; i < partList.size(); i++)
			{
				UserModel model = partList.get(i);
				strBuilder.append(model.getName() + "  ");
			}
			project_et_part.setText(strBuilder);
		}
		else
		{
			project_et_part.setText("");
		}
	}

	/**
	 * The state menu depends on hasDownPermiss; the add and edit buttons depend on the current
	 * tab, and edit also needs hasEditPermiss.
	 */
	private void initNavitBtnShow()
	{
		// 控制是否显示菜单
		if (hasDownPermiss)
		{
			bar_search_down.setVisibility(View.VISIBLE);
		}
		else
		{
			bar_search_down.setVisibility(View.GONE);
		}

		switch (page)
		{
		case 0:// 如果任务创建
		case 1:// 文档创建
			bar_add_btn.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			break;
		case 2:// 讨论
			bar_add_btn.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
			break;
		case 3:// 详情显示编辑按钮
			bar_add_btn.setVisibility(View.GONE);
			if (hasEditPermiss)
			{
				btn_right.setVisibility(View.VISIBLE);
			}
			else
			{
				btn_right.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Reacts to local broadcasts by reloading; the action list matches what initBroadCast
	 * registered.
	 */
	class InfoReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("com.eltatro.oa.projectinfoactivity.taskList".equals(action))
			{
				http_get_all_project_task();
				return;
			}

			if ("com.eltatro.oa.projectinfoactivity.docList".equals(action))
			{
				// Starting the pull-to-refresh runs the list's own onRefresh, so paging restarts
				// at page 0.
				doc_pullListView.startRefresh();
				return;
			}

			if ("com.eltatro.oa.ui.main.task.TaskUiManager.info".equals(action))
			{
				// Without a return, the next check still runs but cannot match a different action.
				http_get_all_project_task();
			}
			if ("com.eltatro.oa.projectinfoactivity.info".equals(action))
			{
				// After a main-person change the page leaves edit mode; both details and counts
				// are then reloaded.
				boolean isEditMain = intent.getBooleanExtra("isEditMain", false);
				if (isEditMain)
				{
					initFourViewEdit(false);
				}
				http_project_detail_info();
				http_project_first_page_data();
			}

		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		public void onPageScrollStateChanged(int arg0)
		{

		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		/**
		 * Each tab loads its data on first view when its list is empty; switching away from
		 * details also leaves edit mode.
		 */
		public void onPageSelected(int arg0)
		{
			switch (arg0)
			{
			case 0:
				page = 0;
				// The task list is fetched here only if the 229 response brought no tasks.
				if (taskList == null || taskList.size() == 0)
				{
					http_get_all_project_task();
				}
				if (isFourViewEdit)
				{
					initFourViewEdit(false);
				}
				break;
			case 1:
				page = 1;
				if (docList == null || docList.size() == 0)
				{
					doc_pullListView.startRefresh();
				}
				if (isFourViewEdit)
				{
					initFourViewEdit(false);
				}
				break;
			case 2:
				page = 2;
				if (commentList == null || commentList.size() == 0)
				{
					// Opening the discussion tab clears its unread marker.
					comment_pullListView.startRefresh();
				}
				navigView.setUnreadShowOrHide(2, View.GONE);
				if (isFourViewEdit)
				{
					initFourViewEdit(false);
				}
				break;
			case 3:
				page = 3;
				// Details are requested only on the first visit; pushes and broadcasts keep them
				// current afterwards.
				if (pageFourRunCount == 1)
				{
					pageFourRunCount++;
					http_project_detail_info();
				}
				navigView.setUnreadShowOrHide(3, View.GONE);
				break;
			}
			// The toolbar buttons are refreshed for the new tab on every change.
			initNavitBtnShow();
		}

	}

	/********************************* http *****************************************/
	/**
	 * 初始化讨论
	 */
	private void http_get_project_comments_list()
	{
		// Sends the current page index and then advances it, which is why responses test for
		// pageIdx_three == 1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("prjId", projectId);
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIdx_three + "");
		pageIdx_three++;
		AsyncHttpTask.execute(httpHandler, params, 228);
	}

	/**
	 * 仅获取未读评论
	 */
	private void http_get_unread_comments_list()
	{
		// Fetches only unread comments; the 251 response appends them and raises the count.
		Map<String, String> params = new HashMap<String, String>();
		params.put("prjId", projectId);
		AsyncHttpTask.execute(httpHandler, params, 251);
	}

	/**
	 * 获取第一页面项目数据及各页数目
	 */
	private void http_project_first_page_data()
	{
		// Summary request whose response sets counts, tasks, Id and ops.
		Map<String, String> params = new HashMap<String, String>();
		params.put("comDetailPrjId", projectId);
		AsyncHttpTask.execute(httpHandler, params, 229);

	}

	/**
	 * 详情
	 */
	private void http_project_detail_info()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("detailPrjId", projectId);
		AsyncHttpTask.execute(httpHandler, params, 253);
	}

	/**
	 * 提交评论
	 */
	public void http_Add_Comments()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("Id", projectId);
		params.put("Content", editContent);
		// buildFileParams adds the parameters of uploaded files to the request; with no
		// attachments this is just the text.
		fileUpLoadUtil.buildFileParams(params);
		AsyncHttpTask.execute(httpHandler, params, 227);
	}

	/**
	 * 项目操作(完成、搁置、重开)
	 */
	public void http_Op(int op)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("prjId", projectId);
		// An empty version is sent when Id has not arrived yet.
		params.put("prjVersion", Id == null ? "" : Id.getVersion());
		params.put("op", op + "");
		AsyncHttpTask.execute(httpHandler, params, 230);
	}

	/**
	 * 获取项目全部任务
	 */
	public void http_get_all_project_task()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskPrjId", projectId);
		AsyncHttpTask.execute(httpHandler, params, 232);
	}

	/**
	 * 拖拽任务排序
	 */
	public void http_move_project_task(String curMoveTaskId, String overTaskId)
	{
		// The server reorders tasks; the 233 response applies the move locally.
		Map<String, String> params = new HashMap<String, String>();
		params.put("curMoveTaskId", curMoveTaskId);
		params.put("overTaskId", overTaskId);
		AsyncHttpTask.execute(httpHandler, params, 233);
	}

	/**
	 * 转移任务
	 */
	public void http_task_move_out(String taskId, String taskVersion)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("taskVersion", taskVersion);
		AsyncHttpTask.execute(httpHandler, params, 234);
	}

	/**
	 * 任务操作
	 */
	private void http_Task_Op_Close(String id, String version)
	{
		// Uses request 24, whose response clears isTaskOp and broadcasts a task update.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id.Id", id);
		params.put("id.Version", version);
		params.put("op", "3");
		AsyncHttpTask.execute(httpHandler, params, 24);
	}

	private void http_Task_Op_Finish(String taskId)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("prjId", projectId);
		AsyncHttpTask.execute(httpHandler, params, 252);
	}

	/**
	 * 获取文档列表
	 */
	public void http_get_doc_list()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("prjId", projectId);
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIdx_two + "");
		// Documents are sorted by creation time, newest first.
		params.put("sortMode", DocSortModel.CreatedTime + "");
		params.put("sortByAsc", "False");
		pageIdx_two++;
		AsyncHttpTask.execute(httpHandler, params, 238);
	}

	/**
	 * 删除文档
	 */
	public void http_doc_del(String fileId, String fileVersion)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("prjId", projectId);
		params.put("fileId", fileId);
		params.put("fileVersion", fileVersion);
		AsyncHttpTask.execute(httpHandler, params, 239);
	}

	public void http_edit_start_time(String time)
	{
		Map<String, String> params = new HashMap<String, String>();
		// Relies on Id from an earlier 229 or 253 response.
		params.put("prjIdForNewFromTime", Id.getId());
		params.put("prjVersion", Id.getVersion());
		params.put("newFromTime", time);
		AsyncHttpTask.execute(httpHandler, params, 244);

	}

	public void http_edit_end_time(String time)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("prjIdForNewToTime", Id.getId());
		params.put("prjVersion", Id.getVersion());
		params.put("newToTime", time);
		AsyncHttpTask.execute(httpHandler, params, 245);

	}

	/**
	 * Every request in this class posts its result here, keyed by the request number in msg.arg1.
	 */
	public HttpHandler httpHandler = new HttpHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A call counts as successful only with an empty error and a non-null result; anything
			// else goes to the failure branch below.
			if ("".equals(error) && result != null)
			{
				switch (msg.arg1)
				{
				case 229:// 获取项目讨论的数量
					PrjDetailIndexModel prjModel = GsonUtil.getPrjDetailIndexModel(result);
					navigView.setItemTitle(0, "任务[" + prjModel.getTaskQty() + "]");
					navigView.setItemTitle(1, "文档[" + prjModel.getDocumentQty() + "]");
					navigView.setItemTitle(2, "讨论[" + prjModel.getCommentQty() + "]");
					commentCount = prjModel.getCommentQty();
					Id = prjModel.getPrjId();
					// The field is pointed at the server's list, so later emptiness checks and
					// move() see the same data as the adapter.
					taskList = prjModel.getTaskListModel().getTasks();
					taskAdapter.setCanDrag(prjModel.getTaskListModel().getIsDrag());
					taskAdapter.notifyDataSetChanged(prjModel.getTaskListModel().getTasks());
					ops = prjModel.getSupportOps();
					// ops must be set before checkPermiss, which reads it.
					checkPermiss();
					initNavitBtnShow();
					hideNoBgLoadingDlg();
					break;
				case 230:

					// After a state change, other screens are told to refresh, and the summary is
					// reloaded so that ops and buttons follow the new state.
					LocalBroadcastManager.getInstance(ProjectInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectuimanager.refresh"));
					http_project_first_page_data();
					break;
				case 232:
					hideNoBgLoadingDlg();
					Task4PrjListModel taskForList = GsonUtil.getTaskForList(result);
					// The task title count comes from the returned list size.
					taskList = taskForList.getTasks();
					taskAdapter.setCanDrag(taskForList.getIsDrag());
					navigView.setItemTitle(0, "任务[" + taskList.size() + "]");
					taskAdapter.notifyDataSetChanged(taskList);
					task_list_refresh.setRefreshing(false);
					break;
				case 233:
					List<ID> idList = GsonUtil.getIDList(result);
					// The loading dialog is hidden only after the local reorder.
					move(idList);
					hideNoBgLoadingDlg();
					break;
				case 234:// 转移出项目
					// The moved-out task disappears by reloading the whole task list.
					http_get_all_project_task();
					showShortMessage("已转移");
					break;
				case 228:// 评论列表

					UserCommentWithCountListModel tempModel = GsonUtil.getUserCommentWithCountListModel(result);

					commentCount = tempModel.getCommentQty();
					navigView.setItemTitle(2, "讨论[" + commentCount + "]");
					List<UserCommentModel> tempList = tempModel.getCommentList();
					// A null list ends paging; on the first page it also clears the old comments.
					if (tempList == null)
					{
						hasMoreDate_three = false;
						comment_pullListView.loadAll();
						if (pageIdx_three == 1)
						{
							commentAdapter.notifyDataSetChanged(new ArrayList<UserCommentModel>());
						}
					}
					else
					{
						// On the first page the list is replaced, and later pages are appended.
						// For example, 7 comments with pageSize 10 replace the list and stop
						// load-more.
						if (pageIdx_three == 1)
						{
							if (tempList.size() < pageSize)
							{
								hasMoreDate_three = false;
								comment_pullListView.loadAll();
							}
							commentAdapter.notifyDataSetChanged(tempList);
						}
						else
						{
							if (tempList.size() < pageSize)
							{
								hasMoreDate_three = false;
								comment_pullListView.loadAll();
							}
							commentAdapter.notifyAppendDataSetChanged(tempList);
						}

					}
					// Success always stops both spinners and allows the next request.
					stopLoad_three();
					isOnRuning_three = false;
					navigView.setUnreadShowOrHide(2, View.GONE);
					break;
				case 227:
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					showShortMessage("评论成功");
					// 清空附件列表
					fileMode_list.clear();
					initSVShowView(fileMode_list);
					comm_et_info_edit.setText("");
					hideMoreControl();
					hideBQ();
					comment_pullListView.startRefresh();
					break;
				case 251:
					// Unread comments are added to the count and the list, which scrolls to its
					// top.
					List<UserCommentModel> tempUnReadCommentList = GsonUtil.getUserCommentModelList(result);
					if (tempUnReadCommentList != null && tempUnReadCommentList.size() > 0)
					{
						commentCount = commentCount + tempUnReadCommentList.size();
						navigView.setItemTitle(2, "讨论[" + commentCount + "]");
						commentAdapter.notifyAppendUnReadDataSetChanged(tempUnReadCommentList);
						comment_pullListView.smoothScrollToPosition(0);
					}
					break;
				case 244:
					showShortMessage("修改成功");
					if (startDateDialog != null && startDateDialog.isShowing())
					{
						startDateDialog.dismiss();
					}
					hideNoBgLoadingDlg();
					// This broadcast reaches InfoReceiver in this activity, which reloads the
					// details and the summary.
					LocalBroadcastManager.getInstance(ProjectInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.info"));
					break;
				case 245:
					showShortMessage("修改成功");
					if (endDateDialog != null && endDateDialog.isShowing())
					{
						endDateDialog.dismiss();
					}
					hideNoBgLoadingDlg();
					LocalBroadcastManager.getInstance(ProjectInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.info"));
					break;
				case 253:// 项目详情

					PrjDetailModel2 model = GsonUtil.getPrjDetailModel2(result);
					initFourViewData(model);
					// Hidden without delay after filling the details page.
					hideNoBgLoadingDlgNoDelay();
					break;
				case 252:
					// Clears the pending flag before the broadcast that makes InfoReceiver reload
					// the tasks.
					isTaskOp = false;
					LocalBroadcastManager.getInstance(ProjectInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
					hideNoBgLoadingDlg();
					break;
				case 24:// 任务操作
					hideNoBgLoadingDlg();
					isTaskOp = false;
					LocalBroadcastManager.getInstance(ProjectInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
					break;
				case 238:
					// Same paging logic as the comment case 228, using the _two fields.
					List<FileModel> tempList_doc = GsonUtil.getFileModelList(result);
					if (tempList_doc == null)
					{
						hasMoreDate_two = false;
						doc_pullListView.loadAll();
						if (pageIdx_two == 1)
						{
							docAdapter.notifyDataSetChanged(new ArrayList<FileModel>());
						}
					}
					else
					{
						if (pageIdx_two == 1)
						{
							if (tempList_doc.size() < pageSize)
							{
								hasMoreDate_two = false;
								doc_pullListView.loadAll();
							}
							docAdapter.notifyDataSetChanged(tempList_doc);
						}
						else
						{
							if (tempList_doc.size() < pageSize)
							{
								hasMoreDate_two = false;
								doc_pullListView.loadAll();
							}
							docAdapter.notifyAppendDataSetChanged(tempList_doc);
						}
					}
					stopLoad_two();
					isOnRuning_two = false;
					// docList is pointed at the adapter's list so that onPageSelected sees loaded
					// documents and skips an automatic refresh.
					docList = docAdapter.getShowList();
					break;
				case 239:// 删除文档
					hideNoBgLoadingDlg();
					// The list reloads from page 0 after a delete.
					doc_pullListView.startRefresh();
					break;
				}
			}
			else
			{
				// On failure, the comment and document lists show a failure footer and free their
				// guard, the task list stops its spinner, and task ops clear isTaskOp.
				hideLoadingDlg();
				switch (msg.arg1)
				{
				case 228:
					comment_pullListView.loadFail();
					stopLoad_three();
					isOnRuning_three = false;
					break;
				case 227:
				case 229:
				case 230:
				case 233:
				case 234:
				case 239:
				case 244:
				case 245:
				case 251:
				case 253:
					hideNoBgLoadingDlg();
					break;
				case 232:
					task_list_refresh.setRefreshing(false);
					hideNoBgLoadingDlg();
					break;
				case 238:
					doc_pullListView.loadFail();
					stopLoad_two();
					isOnRuning_two = false;
					hideNoBgLoadingDlg();
					isTaskOp = false;
					break;
				case 24:
				case 252:
					hideNoBgLoadingDlg();
					isTaskOp = false;
					break;
				}
			}
		}
	};

	/**
	 * Ends both load-more and refresh spinners on the comment list.
	 */
	public void stopLoad_three()
	{
		comment_pullListView.stopLoadMore();
		comment_pullListView.stopRefresh();
	}

	/**
	 * Same for the document list.
	 */
	public void stopLoad_two()
	{
		doc_pullListView.stopLoadMore();
		doc_pullListView.stopRefresh();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Unregisters the receiver that init registered; it is null when init never reached that
	 * point.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (receiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	/**
	 * The back key stops voice playback and finishes with the same animation as the back button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (talkVoice.isPlay())
				talkVoice.stopPlaying();
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only on the discussion tab with the face panel open, so the pager does not also
	 * switch tabs; the keyboard is hidden on every touch.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		hideKeyboard();
		boolean isFaceViewTouch = false;
		if (page == 2 && linear_chat_face.getVisibility() == View.VISIBLE)
		{
			isFaceViewTouch = true;
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// A move event arriving without a down event starts the tracking itself.
				x = (int) event.getX();
				moveX = (int) event.getX();
				isMove = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isMove == false)
				{
					x = (int) event.getX();
					moveX = (int) event.getX();
					isMove = true;
				}
				else
				{
					moveX = (int) event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isMove)
				{
					// A horizontal travel of more than 20 px changes face page. For example, down
					// at 100 and up at 150 gives 50, a rightward swipe, which goes to the previous
					// page.
					if (moveX - x > 20)
					{
						moveFaceViewPager(true);

					}
					else if (moveX - x < -20)
					{
						moveFaceViewPager(false);
					}
					isMove = false;
				}

				break;
			}
		}
		return isFaceViewTouch;
	}

	/**
	 * Moves the face pager one page and wraps across a fixed count of six pages. For example, a
	 * rightward swipe from page 0 goes to page 5, and a leftward swipe from page 5 goes to page 0.
	 */
	public void moveFaceViewPager(boolean isLeftMove)
	{
		int n = 6;
		int currentItem = faceViewPager.getCurrentItem();
		if (isLeftMove)
		{
			int nextCount = currentItem - 1;
			if (nextCount > -1)
			{
				faceViewPager.setCurrentItem(nextCount);
			}
			else
			{
				faceViewPager.setCurrentItem(n - 1);
			}
		}
		else
		// 右移
		{
			int nextCount = currentItem + 1;
			if (nextCount < n)
			{
				faceViewPager.setCurrentItem(nextCount);
			}
			else
			{
				faceViewPager.setCurrentItem(0);
			}
		}
	}

	/**
	 * Opens member selection for the hand-over, pre-selecting the current acceptor when it is
	 * known.
	 */
	protected void startChooseMeberActivity()
	{
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("type", 10);
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", Id);
		if (mainUserModel != null)
		{
			intent.putExtra("defaultEntUserId", mainUserModel.getId());
		}
		intent.putExtras(bundle);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}

	/**
	 * Hands the current participants to the member editor as JSON, along with the project Id.
	 */
	protected void startPartActivity()
	{

		Intent intent = new Intent(this, PorjectEditMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", Id);
		intent.putExtra("userList", GsonUtil.getGson().toJson(commonList));
		intent.putExtras(bundle);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}

	/**
	 * Does nothing outside edit mode; otherwise passes the field type, current text and Id to the
	 * text editor.
	 */
	private void startProjectInfoEditActivity(int type, String content)
	{
		if (isFourViewEdit)
		{
			Intent intent = new Intent(this, ProjectInfoEditTxtActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("type", type);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Id", Id);
			intent.putExtras(bundle);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}

	public void onUpload(int status, String msg)
	{
		switch (status)
		{
		// Once the upload finished the comment can be posted with the uploaded file parameters.
		// A failure only closes the dialog and shows the message.
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:// 上传成功
			http_Add_Comments();
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 上传失败
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		}

	}

	/**
	 * All results are routed to the comment attachment handling below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResultComment(requestCode, resultCode, data);

	}

	private void onActivityResultComment(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// 拍照
		case 10001:
			// The camera result is accepted when the photo file exists at the path saved earlier,
			// whatever the result code.
			if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO))
			{
				hideMoreControl();
				FileModels file = new FileModels();
				file.setFiletype("1");// 图片
				file.setFilepath(PHOTO);
				file.setThumbnailfilepath(PHOTO);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;
		// 相册
		case 10002:
			if (resultCode == RESULT_OK && data != null)
			{
				hideMoreControl();
				Uri selectedImage = data.getData();
				String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
				// A gallery item whose path cannot be resolved adds nothing.
				if (picturePath == null) {
					break;
				}
				FileModels file = new FileModels();
				file.setFiletype("1");// 图片
				file.setFilepath(picturePath);
				file.setThumbnailfilepath(picturePath);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;

		// 视频
		case 10003:
			// The video path comes from video_file, saved when the capture dialog opened.
			if (resultCode == RESULT_OK)
			{
				hideMoreControl();
				FileModels file = new FileModels();
				file.setFiletype("5");// 视屏
				file.setFilepath(video_file);
				file.setExtensionname(".3gp");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);

			}
			break;
		// 附件
		case 10004:
			if (resultCode == RESULT_OK && data != null)
			{
				hideMoreControl();
				// The picked file's path, extension and name become a type "4" attachment, and the
				// name is used as its description and alias.
				SdFileModel sdfilemodel = (SdFileModel) data.getSerializableExtra("sdfilemodel");
				FileModels file = new FileModels();
				file.setFiletype("4");// 附件
				file.setFilepath(sdfilemodel.getFilepath());
				file.setExtensionname(sdfilemodel.getExtensionname());
				file.setDescription(sdfilemodel.getFilename());
				file.setAliasfilename(sdfilemodel.getFilename());
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;
		}
	}

}
