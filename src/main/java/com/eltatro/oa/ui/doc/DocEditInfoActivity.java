/*
 * Shows one document-edit flow on two swipeable pages: the first page shows who checked the file
 * out, the current document and the flow-operation buttons, and the second page shows the comment
 * thread with a composer that can queue photos, recordings, videos and attachments. Every request
 * goes through AsyncHttpTask with the shared httpHandler, which branches on the request id carried
 * back in msg.arg1: 318 for details, 319 for an operation, 320 for the comment list and 321 for
 * adding a comment. Details are fetched on every resume, and comments are fetched the first time
 * the second page is shown while the list is empty, or on pull-to-refresh. Local REFRESH and
 * FINISH broadcasts reload both parts or close the screen. A comment with queued files is posted
 * only after onUpload reports that the upload succeeded.
 */
package com.eltatro.oa.ui.doc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.DocFlowDetailModel;
import com.eltatro.base.util.doman.doc.DocUserCommentModel;
import com.eltatro.base.util.doman.doc.define.CacheDocModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.define.FilekeyFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.doc.view.adapter.DocEditInfoExpandableListAdapter;
import com.eltatro.oa.ui.doc.view.adapter.DocEditInfoExpandableListAdapter.DocEditInfoExpandableListAdapterListener;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.SDCardUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TalkVoice.RecordCallback;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil.UpLoadListener;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;
import com.eltatro.oa.util.ui.listview.PullToRefreshExpendListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocEditInfoActivity extends BaseDocActivity implements
		OnClickListener, OnTouchListener, UpLoadListener {

	/**
	 * Both actions are handled by Receiver, and this activity also sends them itself from the 319
	 * response branch, so the current instance reacts to its own operations.
	 */
	public static final String FINISH = "com.eltatro.oa.doceditinfoactivity.finish";
	public static final String REFRESH = "com.eltatro.oa.doceditinfoactivity.refresh";

	private MainNavigTopView navigView;
	private ViewPager mViewPager;
	/**
	 * Overwritten in init by the "tag" intent extra and passed to navigView.setChecked to pick the
	 * tab that opens first.
	 */
	int defaultPage = 0;// 默认第一页
	/**
	 * mTitle and mTask_view_id are parallel: index i gives the tab title and the layout of page i.
	 * init inflates the layouts in this order, so initOneView receives page 0 and initTwoView
	 * receives page 1.
	 */
	private String[] mTitle = { "修改详情", "修改进度" };
	private int[] mTask_view_id = { R.layout.doc_edit_info,
			R.layout.doc_edit_progress, };

	/**
	 * Holds the inflated page views in tab order, and the pager adapter uses this same list.
	 */
	private List<View> mViewList = new ArrayList<View>();
	private BaseViewPagerAdapter mViewPagerAdapter;

	private PullToRefreshExpendListView mExpendListView;
	private DocEditInfoExpandableListAdapter mExpandableListAdapter;
	/**
	 * Handed to the adapter when it is created and replaced by each comment-list response; its
	 * size decides whether selecting page 1 triggers a fetch.
	 */
	private List<DocUserCommentModel> showList = new ArrayList<DocUserCommentModel>();
	private int lastExpend = 0;
	/**
	 * Files queued for the next comment, in display order. Entry i always matches child i of
	 * comm_lly_file_list and the tag on that child's image. The list is cleared only after a
	 * comment is posted successfully.
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();// 文件集合
	/**
	 * Set when the picture dialog is opened and checked later in the photo result branch;
	 * video_file works the same way for the video branch.
	 */
	private String PHOTO = "";// 图片路径
	private String video_file = "";
	private TalkVoice talkVoice;// 录音类
	private HorizontalScrollView comm_sv_file_list;// 文件显示框
	private LinearLayout comm_lly_file_list;
	private Animation menuhide;
	private Animation menushow;
	private LinearLayout task_lly_more;// 表情框
	private LinearLayout task_lly_add_more_contrl;// 功能控制框
	private EditText comm_et_info_edit;
	private Button comm_iv_btn_send;// 发表评论
	private JazzyViewPager faceViewPager;
	private LinearLayout linear_chat_face;
	private FileUpLoadUtil fileUpLoadUtil;
	/**
	 * Captured when send is tapped and read by http_Add_Comments, which may run only after the
	 * uploads finish, so later typing does not change the text that is posted.
	 */
	private String editContent;

	private Button btn_edit_cancel, btn_reset, btn_pass, btn_reject,
			btn_cancel;
	private ImageView iv_icon, iv_doc_icon;
	private TextView tv_name, tv_content, tv_doc_name, tv_doc_content;
	private DocFlowDetailModel docInfo;
	/**
	 * The last operation code passed to http_edit_op; the 319 response branch reads it to choose
	 * the message and the broadcast.
	 */
	private int op;
	private Receiver receiver;
	/**
	 * Taken from the "docflowid" extra and used as the id for the details request, the
	 * comment-list request and new comments.
	 */
	private String docflowid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_doc_edit_info);
		// Order matters: setListener uses btn_back and navigView, and init uses mViewPager and
		// navigView, so all of them must be looked up first.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		navigView = (MainNavigTopView) findViewById(R.id.task_info_navig);
		mViewPager = (ViewPager) findViewById(R.id.main_viewpage_task_info);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		navigView.setBackgroundResource(R.drawable.oa_selecter_navig_task_info_top);// 背景色

		navigView.setColor(getResources().getColor(
				R.color.oa_task_info_navig_normal), getResources().getColor(
				R.color.oa_task_info_navig_press));

	}

	@Override
	protected void init() {
		// fileUpLoadUtil and talkVoice are created before the pages are built, because
		// initTwoViewListView passes talkVoice to the adapter and the queued voice items reuse it.
		initAnimation();
		fileUpLoadUtil = new FileUpLoadUtil(this);
		talkVoice = new TalkVoice();
		Intent intent = getIntent();
		defaultPage = intent.getIntExtra("tag", 0);
		docflowid = intent.getStringExtra("docflowid");
		// Each layout is inflated without a parent; the adapter attaches the views when the pager
		// asks for them.
		for (int i = 0; i < mTask_view_id.length; i++) {
			View item = getLayoutInflater().inflate(mTask_view_id[i], null);
			mViewList.add(item);
		}
		mViewPagerAdapter = new BaseViewPagerAdapter(mViewList);
		mViewPagerAdapter.setTitleList(mTitle);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnTouchListener(this);
		navigView.setViewPager(mViewPager);
		navigView.setOnPageChangeListener(new MyOnPageChangeListener());

		// Both pages must be wired before any response arrives, because the httpHandler branches
		// write straight into these views.
		initOneView(mViewList.get(0));
		initTwoView(mViewList.get(1));

		// Runs after the pager and the page listener are attached, so the listener sees the
		// initial tab.
		navigView.setChecked(defaultPage);

		// Dismissed by the 318 branch or by the error branch of httpHandler; the details request
		// itself starts in onResume, which follows onCreate.
		showNoBgLoadingDlg();
		// Registered for the activity's lifetime and unregistered in onDestroy.
		initBroadcast();
	}

	private void initAnimation() {
		menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);
		menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);
	}

	private void initBroadcast() {
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		intentFilter.addAction(FINISH);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				intentFilter);
	}

	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// REFRESH reloads both the header details and the comment thread; FINISH closes the
			// screen.
			if (REFRESH.equals(action)) {
				http_get_doc_flow_info();
				http_get_comment_list();
			} else if (FINISH.equals(action)) {
				finish();
			}
		}
	}

	/**
	 * 填充修改进度
	 * 
	 * @param view
	 */
	private void initTwoView(View view) {
		// 列表初始化
		initTwoViewListView(view);

		// Composer views on page 1: the strip of queued files, the panel container, the
		// extra-controls panel, the input box and the emoji pager.
		comm_sv_file_list = (HorizontalScrollView) view
				.findViewById(R.id.comm_sv_file_list);
		comm_lly_file_list = (LinearLayout) view
				.findViewById(R.id.comm_lly_file_list);
		task_lly_more = (LinearLayout) view.findViewById(R.id.task_lly_more);
		task_lly_add_more_contrl = (LinearLayout) view
				.findViewById(R.id.task_lly_add_more_contrl);// 功能控制框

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

		// 初始化该表情价对象
		FaceUtil faceUtil = new FaceUtil(this, linear_chat_face,
				comm_et_info_edit, faceViewPager, indicator);
		// Wires the emoji pager and its indicator to the comment box so that picked faces are
		// inserted into it.
		faceUtil.initFacePage();

		// 输入框监听
		comm_et_info_edit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hideBQ();
					hideMoreControl();
					break;
				}
				// On a press the emoji and extra-control panels close; returning false lets the
				// EditText still take focus and open the keyboard.
				return false;
			}
		});

		comm_iv_btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editContent = comm_et_info_edit.getText().toString().trim();
				// Files alone are enough to post: with a non-empty queue the text is not checked,
				// and the text is required only when no files are queued.
				if (fileMode_list != null && fileMode_list.size() > 0) {
					showLoadingDlg("正在提交评论...", false);
					// The upload reports back through onUpload, and a success there calls
					// http_Add_Comments.
					fileUpLoadUtil.startFileUpLoad(fileMode_list,
							DocEditInfoActivity.this);
				} else {
					if (TextUtils.isEmpty(editContent)) {
						T.showLong(DocEditInfoActivity.this, "请先填写评论");
					} else {
						showLoadingDlg("正在提交评论...", false);
						http_Add_Comments();
					}
				}
			}
		});
		// The add and emoji buttons toggle their own panel and close the other one, so at most one
		// panel is open after either tap.
		task_comm_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideView();
				hideKeyboard();
				hideBQ();

			}
		});
		task_comm_expression.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideBQ();
				hideKeyboard();
				hideMoreControl();

			}
		});
		task_comm_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The returned path is kept in PHOTO so the photo result branch can check that the
				// file exists before queuing it.
				PHOTO = DialogUtils.showGetPicDialog(DocEditInfoActivity.this);
			}
		});
		task_comm_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				talkVoice.record_view(DocEditInfoActivity.this,
						new RecordCallback() {

							@Override
							public void stopCallback(int time) {
								// stopRecording returns the recorded file's path, or null, in
								// which case nothing is queued and the controls stay open.
								String recordFilePath = talkVoice
										.stopRecording(time);
								if (recordFilePath != null) {
									hideMoreControl();
									FileModels fileModeage = new FileModels();
									fileModeage.setFiletype("2");
									fileModeage.setFilepath(recordFilePath);
									fileModeage.setExtensionname(".amr");
									fileModeage.setDescription("");
									// The duration is stored as text, and the file strip later
									// shows it followed by an apostrophe.
									fileModeage.setVoiceTime(talkVoice
											.getRecordTime() + "");
									fileMode_list.add(fileModeage);
									initSVShowView(fileMode_list);
								}

							}
						});
			}
		});
		task_comm_video.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				video_file = DialogUtils
						.showGetVideoDialog(DocEditInfoActivity.this);
			}
		});
		task_comm_file.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showGetAttachmentDialog(DocEditInfoActivity.this);
			}
		});

	}

	private void initTwoViewListView(View view) {
		mExpendListView = (PullToRefreshExpendListView) view
				.findViewById(R.id.elv_listview);
		mExpandableListAdapter = new DocEditInfoExpandableListAdapter(this,
				showList, talkVoice);
		mExpendListView.setAdapter(mExpandableListAdapter);
		// A null group indicator removes the list's default expand arrows.
		mExpendListView.setGroupIndicator(null);

		// Pull-to-refresh refetches comments, and the 320 branch or the error branch ends the
		// refresh animation.
		mExpendListView
				.setOnRefreshListener(new PullToRefreshExpendListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						http_get_comment_list();
					}
				});

		mExpandableListAdapter
				.setDocEditInfoExpandableListAdapterListener(new DocEditInfoExpandableListAdapterListener() {
					@Override
					public void onGroupIconClick(DocUserCommentModel group) {
						// The group's version is used twice: as the number appended to the file
						// name by formatName and as the sub-id for the local file lookup in
						// onFileClick.
						onFileClick(
								getDocFileModel(group.getFileKey(),
										group.getFileUrl(), group
												.getGroupVersion()),
								group.getGroupVersion());
					}

				});
	}

	/**
	 * 隐藏功能框
	 */
	private void hideMoreControl() {
		// The animation plays only when the panel is visible, so repeated calls do nothing once it
		// is hidden.
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
			task_lly_add_more_contrl.startAnimation(menuhide);
			task_lly_add_more_contrl.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示隐藏功能框
	 */
	private void showOrHideView() {
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
			hideMoreControl();
		} else {
			task_lly_add_more_contrl.startAnimation(menushow);
			task_lly_add_more_contrl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏显示表情 框
	 */
	private void showOrHideBQ() {
		// Opening the emoji panel hides the file strip; closing it through hideBQ shows the strip
		// again if files are queued.
		if (linear_chat_face.getVisibility() == View.VISIBLE) {
			hideBQ();
		} else {
			// The slide-in animation runs on the task_lly_more container, while the visibility
			// change is made on the face panel inside it.
			task_lly_more.startAnimation(menushow);
			linear_chat_face.setVisibility(View.VISIBLE);
			hideFileList();
		}
	}

	/**
	 * 隐藏表情框
	 */
	private void hideBQ() {
		if (linear_chat_face.getVisibility() == View.VISIBLE) {
			// GONE is set only in onAnimationEnd, so the panel stays visible for the 300 ms
			// slide-out.
			AnimationUtil.TransUpInOfLower(task_lly_more,
					new AnimationListener() {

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
			// The file strip is restored at once rather than after the animation ends.
			hideOrShowFileList(fileMode_list);
		}
	}

	private void hideOrShowFileList(ArrayList<FileModels> file_list) {
		// Visibility follows the list size alone: empty means GONE, anything else means VISIBLE.
		if (file_list.size() == 0) {
			comm_sv_file_list.setVisibility(View.GONE);
		} else {
			comm_sv_file_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏文件列表
	 */
	private void hideFileList() {
		if (comm_sv_file_list.getVisibility() == View.VISIBLE) {
			comm_sv_file_list.setVisibility(View.GONE);
		}
	}

	/**
	 * 滑动FaceViewPager
	 * 
	 * @param isLeftMove
	 *            true 为切到上一页 ；false 为切到下一页
	 */
	public void moveFaceViewPager(boolean isLeftMove) {
		// Wraps around six face pages, indices 0 to 5. Example: on page 0 a left move goes to 5,
		// and on page 5 a right move goes back to 0.
		int currentItem = faceViewPager.getCurrentItem();
		if (isLeftMove) {
			if (currentItem - 1 > -1) {
				faceViewPager.setCurrentItem(currentItem - 1);
			} else {
				faceViewPager.setCurrentItem(5);// 最后一页表情
			}
		} else {
			if (currentItem + 1 < 6) {
				faceViewPager.setCurrentItem(currentItem + 1);
			} else {
				faceViewPager.setCurrentItem(0);
			}
		}
	}

	// touch事件
	private int x = 0;
	/**
	 * x is the X position where the gesture started, moveX is the latest X position, and isMove
	 * marks a gesture in progress.
	 */
	private int moveX = 0;
	private boolean isMove = false;

	/**
	 * 表情框显示时，由ViewPager的左右滑动切换表情页
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏键盘
		hideKeyboard();
		// Returns true only on page 1 with the emoji panel open; the event is then consumed, so a
		// swipe changes face pages instead of tabs. Every other touch returns false and pages
		// normally.
		boolean flaog = false;
		// 判断是否在修改进度页且表情框已显示
		if (page == 1 && linear_chat_face.getVisibility() == View.VISIBLE) {
			flaog = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getX();
				moveX = (int) event.getX();
				isMove = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// A MOVE with no recorded DOWN starts the gesture at this point, so the distance
				// is measured from here.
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
					// The threshold is 20 px. Example: a press at 100 and a release at 130 gives
					// +30, which shows the previous face page; a release at 75 gives -25, which
					// shows the next page; a release at 110 changes nothing.
					if (moveX - x > 20) {
						moveFaceViewPager(true);
					} else if (moveX - x < -20) {
						moveFaceViewPager(false);
					}
					// Reset on release so the next gesture starts fresh.
					isMove = false;
				}
				break;

			default:
				break;
			}
		}
		return flaog;
	}

	/**
	 * 显示待上传的文件列表
	 * 
	 * @param file_list
	 */
	private void initSVShowView(ArrayList<FileModels> file_list) {
		// The whole strip is rebuilt on each call, so the view indices always line up with the
		// list indices.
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
			// The index tag is what removeClickListener uses to find the entry to delete.
			image.setTag(i);
			image.setOnLongClickListener(new removeClickListener(file_list));
			// Type "1" shows a photo loaded from its file, "2" a voice note with its duration, "3"
			// and "4" an icon chosen by file path, and "5" a video icon. Any other type gets a
			// blank image that can still be long-pressed.
			if ("1".equals(filetype)) {
				image.setImageResource(R.drawable.oa_task_create_bg_top);
				String filePath = filemodel.getFilepath();

				imageLoader.displayImage("file:///" + filePath, image, options);

				image.setOnClickListener(new ImageClickListener(this, filemodel.getFilepath()));

			} else if ("2".equals(filetype)) {
				time.setVisibility(View.VISIBLE);
				time.setText(filemodel.getVoiceTime() + "'");
				image.setImageResource(R.drawable.oa_selecter_media_record_item);
				image.setOnClickListener(new VoiceClickListener(this,
						talkVoice, filemodel.getFilepath(), image, time,
						filemodel.getVoiceTime(), "1"));
			} else if ("4".equals(filetype) || "3".equals(filetype)) {
				String thumbnailfilepath = filemodel.getFilepath();
				image.setImageResource(FileTypeIcon
						.getIconId(thumbnailfilepath));
				image.setOnClickListener(new FileClickListener(this,
						thumbnailfilepath));
			} else if ("5".equals(filetype)) {
				image.setImageResource(R.drawable.oa_selecter_media_video_item);
				image.setOnClickListener(new VideoPlayListener(this,
						filemodel.getFilepath()));
			}
			comm_lly_file_list.addView(view);

		}
	}

	/**
	 * 长按删除待上传的文件
	 * 
	 */
	private class removeClickListener implements View.OnLongClickListener {
		/**
		 * The same list object as fileMode_list is passed in, so a removal here also removes the
		 * file from the send queue.
		 */
		private ArrayList<FileModels> comm_file_list;

		public removeClickListener(ArrayList<FileModels> fileMode_list) {
			this.comm_file_list = fileMode_list;
		}

		@Override
		public boolean onLongClick(final View v) {
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
					DocEditInfoActivity.this, R.style.oa_MyDialogStyleTop, "请确认",
					"确定要删除？", "确定", "取消") {
				public void doBtn1Click() {
					dismiss();
					// The item is removed at the same index from both the list and the strip so
					// the two stay aligned. The remaining images are then re-tagged 0 to n-1.
					// Example: with tags 0, 1 and 2, deleting 1 leaves two images tagged 0 and 1.
					int s = (Integer) v.getTag();
					comm_file_list.remove(s);
					comm_lly_file_list.removeViewAt(s);
					// Removing the last item hides the strip.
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

				public void doBtn2Click() {
					dismiss();
				}
			};
			rmdDlg.show();

			// Returning true consumes the long press so the item's click action does not also
			// fire.
			return true;
		}

	}

	/**
	 * 填充修改详情
	 * 
	 * @param view
	 */
	private void initOneView(View view) {
		// Page 0 views: the checker's avatar and status, the current document's icon and times,
		// and the five operation buttons.
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		iv_doc_icon = (ImageView) view.findViewById(R.id.iv_doc_icon);
		tv_doc_name = (TextView) view.findViewById(R.id.tv_doc_name);
		tv_doc_content = (TextView) view.findViewById(R.id.tv_doc_content);
		btn_edit_cancel = (Button) view.findViewById(R.id.btn_edit_cancel);
		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_pass = (Button) view.findViewById(R.id.btn_pass);
		btn_reject = (Button) view.findViewById(R.id.btn_reject);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		initOneViewListener();
	}

	private void initOneViewListener() {
		btn_edit_cancel.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		btn_pass.setOnClickListener(this);
		btn_reject.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		iv_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// docInfo is null until the first 318 response arrives, and taps on the avatar are
				// ignored until then.
				if (docInfo == null) {
					return;
				}
				Intent intent = new Intent();
				String entUserId = docInfo.getUser().getId();
				intent.putExtra("entUserId", entUserId);
				intent.setClass(DocEditInfoActivity.this,
						ContactInfoActivity.class);
				startActivity(intent);
			}
		});
		iv_doc_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current document is opened with version 0, so formatName leaves its name
				// unchanged and the local lookup uses sub-id "0".
				onFileClick(getDocFileModel(docInfo.getCurrentDoc()
						.getFileKey(), docInfo.getCurrentDoc().getFileUrl(), 0),0);
			}
		});
	}

	/**
	 * @param fikeKey
	 * @param fileurl
	 * @param flowProcessId
	 * @return
	 */
	private DocFileModel getDocFileModel(String fikeKey, String fileurl,
			int flowProcessId) {
		// Only the key and URL come from the caller; the name, length, type and id always come
		// from docInfo's current document, and the name gets a version suffix when flowProcessId
		// is not 0.
		DocFileModel docFileModel = new DocFileModel();
		docFileModel.setFileKey(fikeKey);
		docFileModel.setFileUrl(fileurl);
		docFileModel.setName(formatName(docInfo.getCurrentDoc().getFileName(),
				flowProcessId));
		docFileModel.setFileLength(docInfo.getCurrentDoc().getFileLength() + "");
		docFileModel.setFileType(docInfo.getCurrentDoc().getFileType());
		docFileModel.setId(docInfo.getId());
		return docFileModel;
	}

	@Override
	public void onClick(View v) {

		// Cancel (128), cancel-edit (4) and pass (32) are sent at once. Reject opens
		// DocEditInfoOpActivity with op 64, and reset opens the member chooser.
		switch (v.getId()) {
		case R.id.btn_cancel:
			http_edit_op(128);
			break;
		case R.id.btn_edit_cancel:
			http_edit_op(4);
			break;
		case R.id.btn_reset:
			startChooseEditMain();
			break;
		case R.id.btn_pass:
			http_edit_op(32);
			break;
		case R.id.btn_reject:
			startDocEditInfoOpActivity(64);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}

	}

	/**
	 * Passes the flow's id and version as an ID, along with the checker's user id as the default
	 * selection.
	 */
	private void startChooseEditMain() {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		Bundle bundle = new Bundle();
		ID id = new ID();
		id.setId(docInfo.getId().getId());
		id.setVersion(docInfo.getId().getVersion());
		bundle.putSerializable("id", id);
		intent.putExtra("type", 15);
		intent.putExtra("defaultEntUserId", docInfo.getUser().getId());
		intent.putExtras(bundle);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
	}

	/**
	 * Hands the loaded details and the operation code to DocEditInfoOpActivity; this screen
	 * refreshes in onResume when it comes back.
	 */
	private void startDocEditInfoOpActivity(int op) {
		Intent intent = new Intent(this, DocEditInfoOpActivity.class);
		intent.putExtra("DocFlowDetailModel", docInfo);
		intent.putExtra("op", op);
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the comment handler, which dispatches on requestCode.
		onActivityResultComment(requestCode, resultCode, data);
	}

	private void onActivityResultComment(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 10001:// 照相
			// The photo branch checks that the file exists at PHOTO rather than checking
			// resultCode, so a cancelled capture that leaves no file queues nothing.
			if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)) {
				hideMoreControl();
				FileModels file = new FileModels();
				file.setFiletype("1");// 文件类型
				file.setFilepath(PHOTO);
				file.setThumbnailfilepath(PHOTO);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}
			break;
		case 10002:// 本地相册
			if (resultCode == RESULT_OK && data != null) {
				hideMoreControl();
				Uri selectedImage = data.getData();
				String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
				// A pick whose path cannot be resolved queues nothing, but the controls panel has
				// already been closed.
				if (picturePath == null) {
					break;
				}
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(picturePath);
				file.setThumbnailfilepath(picturePath);
				file.setExtensionname(".jpg");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);
			}

			break;
		case 10003:// 录像
			// The video branch trusts resultCode alone and queues whatever path video_file holds.
			if (resultCode == RESULT_OK) {
				hideMoreControl();
				FileModels file = new FileModels();
				file.setFiletype("5");
				file.setFilepath(video_file);
				file.setExtensionname(".3gp");
				file.setDescription("");
				fileMode_list.add(file);
				initSVShowView(fileMode_list);

			}
			break;
		case 10004:// 附件
			if (resultCode == RESULT_OK && data != null) {

				hideMoreControl();
				// The attachment arrives as the serialized "sdfilemodel" extra, and its file name
				// is used as both the description and the alias.
				SdFileModel sdfilemodel = (SdFileModel) data
						.getSerializableExtra("sdfilemodel");
				FileModels file = new FileModels();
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
	 * 增加评论 http
	 */
	public void http_Add_Comments() {
		// When offline nothing is sent and the loading dialog is dismissed; the queue and the text
		// are kept so the user can tap send again.
		if (!NetUtil.isNetConnected(this)) {
			showShortMessage(getResources().getString(R.string.oa_net_error_tip));
			hideLoadingDlg();
		} else {
			// Id and Content come from the activity; buildFileParams then adds the file entries to
			// the same map.
			Map<String, String> params = new HashMap<String, String>();
			params.put("Id", docflowid);
			params.put("Content", editContent);
			fileUpLoadUtil.buildFileParams(params);
			AsyncHttpTask.execute(httpHandler, params, 321);
		}
	}

	/**
	 * 对修改流程执行操作
	 */
	private void http_edit_op(int op) {
		showNoBgLoadingDlg();
		// Stored before the request because the 319 response is told apart only by its request id,
		// not by the operation code.
		this.op = op;
		params = new HashMap<String, String>();
		// The flow is identified by its id and version, and the operation code is sent as a
		// decimal string together with an empty OpBak.
		params.put("Id.Id", docInfo.getId().getId());
		params.put("Id.Version", docInfo.getId().getVersion());
		params.put("FlowOp", "" + op);
		params.put("OpBak", "");
		AsyncHttpTask.execute(httpHandler, params,
				319);

	}

	/****
	 * 获取协作文件的详细信息(正在流转，归档等)
	 */
	private void http_get_doc_flow_info() {
		// Each request replaces the shared params map.
		params = new HashMap<String, String>();
		params.put("detailFlowId", docflowid);
		AsyncHttpTask.execute(httpHandler,
				params,
				318);
	}

	/**
	 * 获取评论列表
	 */
	private void http_get_comment_list() {
		params = new HashMap<String, String>();
		params.put("docFlowId", docflowid);
		AsyncHttpTask.execute(httpHandler,
				params,
				320);
	}

	/**
	 * Fills page 0 and the title bar from a details response, then sets the button visibility from
	 * the supported-operations mask.
	 */
	private void initData(DocFlowDetailModel docInfo) {
		title_name.setText(docInfo.getCurrentDoc().getFileName());
		// 显示图片的配置
		imageLoader.displayImage(docInfo.getUser().getImgUrl(), iv_icon,
				OptionsUtil.PicNormal());
		String name;
		// The status text uses "我" for the current user and the checker's name otherwise, and that
		// name replaces every "-" in the status description.
		if (docInfo.getUser().getId().equals(userModel.getEntUserId())) {
			name = "我";
		} else {
			name = docInfo.getUser().getName();
		}

		tv_name.setText(docInfo.getStatusDesc().replace("-", name));
		tv_content.setText("签出时间: " + TimeUtil.getTime(docInfo.getCheckOutTime()));
		iv_doc_icon.setImageResource(FileTypeIcon.getIconId(docInfo
				.getCurrentDoc().getExtensionName()));
		tv_doc_name.setText(docInfo.getCurrentDoc().getFileName());
		tv_doc_content.setText("更新时间:  "
				+ TimeUtil.getTime(docInfo.getCurrentDoc().getUpdatedTime()));

		initOp(docInfo.getSupportOp());

	}

	/**
	 * Every button is hidden first, then each one whose bit is set is shown. Example: supportOp 96
	 * (64 + 32) shows pass and reject, and the 4, 128 and 256 bits are clear, so the other three
	 * stay hidden.
	 */
	private void initOp(int supportOp) {
		btn_edit_cancel.setVisibility(View.GONE);
		btn_reset.setVisibility(View.GONE);
		btn_pass.setVisibility(View.GONE);
		btn_reject.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		if ((supportOp & 32) == 32) {// 通过
			btn_pass.setVisibility(View.VISIBLE);
		}
		if ((supportOp & 128) == 128) {// 撤销
			btn_cancel.setVisibility(View.VISIBLE);
		}
		if ((supportOp & 64) == 64) {// 驳回
			btn_reject.setVisibility(View.VISIBLE);
		}
		if ((supportOp & 256) == 256) {// 重新指定
			btn_reset.setVisibility(View.VISIBLE);
		}
		if ((supportOp & 4) == 4) {// 取消修改
			btn_edit_cancel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initBroadcast.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
		// Playback is stopped only if a voice note is still playing at teardown.
		if (talkVoice != null && talkVoice.isPlay()) {
			talkVoice.stopPlaying();
			talkVoice = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Details are reloaded each time the screen returns to the foreground, including after the
		// chooser or the operation screen started from here closes.
		http_get_doc_flow_info();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Records the page for onTouch. The first visit to page 1 with no loaded comments
			// triggers a fetch; an empty result means the fetch runs again on each later visit.
			switch (position) {
			case 0:// 第一页
				page = 0;
				break;
			case 1:
				page = 1;
				if (showList.size() == 0) {
					http_get_comment_list();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 失败
			// On failure the dialog closes and the message is shown, and the queue is kept for a
			// retry.
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		// Once all queued files are uploaded, the upload util adds their parameters
		// to the comment request in http_Add_Comments.
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:// 文件上传完成，提交评论
			http_Add_Comments();
			break;
		default:
			break;
		}
	}

	/**
	 * Either 0 or 1, set by MyOnPageChangeListener and read by onTouch.
	 */
	private int page = 0;// 哪一页
	/**
	 * Each request id passed to AsyncHttpTask.execute comes back as msg.arg1 and selects one
	 * branch below.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);// 结果
			String error = getError(msg);// 错误
			// A response counts as success only when the error is the empty string and the result
			// is non-null; everything else goes to the else branch.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 318:// 协作文件详情
					hideNoBgLoadingDlg();
					docInfo = GsonUtil.getDocFlowDetailModel(result);
					initData(docInfo);
					// When the server marks the document as new, the stored file-key record and
					// cache entry for sub-id "0" are removed, along with any file at the
					// flow-directory path built from entId, the flow id and the file name.
					if (docInfo.isIsNew()) {

						AppStore.deleteFileKeyFile(
								"流程文件", docInfo
										.getCurrentDoc().getFileKey(),
								docInfo.getId().getId(), "0");
						AppStore.deleteCacheDoc(userModel.getEntId(),
								userModel.getEntUserId(), docInfo
										.getCurrentDoc().getFileKey(),
								"流程文件",
								docInfo.getId().getId(), "0");

						String path = File.separator
								+ HttpConstants.DOC_DIR_Flow + File.separator
								+ entId + File.separator
								+ docInfo.getId().getId() + File.separator
								+ docInfo.getCurrentDoc().getFileName();
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}

					}
					break;
				case 319:// 流程操作
					hideNoBgLoadingDlg();
					// Operations 4 and 128 send FINISH, which closes this screen, and also notify
					// the edit-list refresh action. Operations 32 and 64 send REFRESH, which
					// reloads details and comments here.
					switch (op) {
					case 4:// 撤销
						showShortMessage("已撤销");
						LocalBroadcastManager.getInstance(DocEditInfoActivity.this).sendBroadcast(new Intent(FINISH));
						LocalBroadcastManager.getInstance(DocEditInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.MyEditView.refresh"));
						break;
					case 32:// 通过
						showShortMessage("已审核");
						LocalBroadcastManager.getInstance(DocEditInfoActivity.this).sendBroadcast(new Intent(REFRESH));
						break;
					case 64:// 驳回
						showShortMessage("已审核");
						LocalBroadcastManager.getInstance(DocEditInfoActivity.this).sendBroadcast(new Intent(REFRESH));
						break;
					case 128:// 撤销
						showShortMessage("撤销成功");
						LocalBroadcastManager.getInstance(DocEditInfoActivity.this).sendBroadcast(new Intent(FINISH));
						LocalBroadcastManager.getInstance(DocEditInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.MyEditView.refresh"));
						break;
					}
					break;
				case 320:// 评论列表
					mExpendListView.onRefreshComplete();
					List<DocUserCommentModel> tempList = GsonUtil
							.getDocUserCommentModelList(result);
					// The field and the adapter both switch to the new list.
					showList = tempList;
					mExpandableListAdapter.notifyDataSetChanged(tempList);
					if (tempList.size() > 0) {
						// Every group is expanded so all comment entries show without tapping.
						for (int i = 0; i < tempList.size(); i++) {
							mExpendListView.expandGroup(i);
						}
					}
					break;
				case 321:// 增加评论
					hideLoadingDlg();
					showShortMessage("评论成功");
					// After a successful post the queue is cleared and the strip rebuilt, which
					// hides it. The text is cleared, both panels close and the thread is reloaded.
					fileMode_list.clear();
					initSVShowView(fileMode_list);
					comm_et_info_edit.setText("");
					hideMoreControl();
					hideBQ();
					http_get_comment_list();
					break;

				default:
					break;
				}

			} else {
				// Both dialog kinds are dismissed because which one is showing depends on the
				// request; a failed comment-list fetch also ends the pull-to-refresh animation.
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				int code = msg.arg1;
				if (code == 320) {
					mExpendListView.onRefreshComplete();
				}
			}

		}
	};

	private String formatName(String fileName, int version) {
		// Version 0 returns the name unchanged; any other version is inserted before the
		// extension. Example: "plan.docx" with version 3 becomes "plan3.docx", and removing the
		// dot from the extension keeps only one dot.
		if (version != 0) {
			String fileNameNoEx = FileUtility.getFileNameNoEx(fileName);
			String extensionName = FileUtility.getExtensionName(fileName);
			extensionName = extensionName.replace(".", "");
			fileName = fileNameNoEx + version + "." + extensionName;
		}
		return fileName;

	}

	private void onFileClick(DocFileModel docFileModel, int flowProcessId) {
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else {
			// The path is relative to the SD card root, under the flow directory, entId and the
			// flow id, and startFileActivity adds the card prefix.
			String path = File.separator + HttpConstants.DOC_DIR_Flow
					+ File.separator + entId + File.separator
					+ docFileModel.getId().getId() + File.separator
					+ docFileModel.getName();

			// The local record is looked up by group, file key, flow id and flowProcessId as the
			// sub-id.
			FilekeyFileModel fileKeyFile = AppStore.getFileKeyFile(
					"流程文件", docFileModel.getFileKey(),
					docFileModel.getId().getId(), flowProcessId + "");
			// With no record the download or preview screen opens instead.
			if (fileKeyFile == null) {// 本地没有次文件
				startDocCLickShowActivity(docFileModel, flowProcessId,
						path);
			} else {// 有，直接打开，并且记录缓存
				// With a record, a cache entry is saved under the same group and sub-id before the
				// file is opened.
				CacheDocModel cacheDocModel = new CacheDocModel();
				cacheDocModel.setFilekey(docFileModel.getFileKey());
				cacheDocModel.setFilename(docFileModel.getName());
				cacheDocModel.setFilepath(path);
				cacheDocModel.setFiletype(docFileModel.getFileType() + "");
				cacheDocModel.setFileid(docFileModel.getId().getId());
				cacheDocModel.setGroup("流程文件");
				cacheDocModel.setSubId(flowProcessId + "");
				AppStore.saveCacheDoc(userModel.getEntId(),
						userModel.getEntUserId(), cacheDocModel);
				startFileActivity(path, docFileModel.getFileKey(),
						docFileModel.getId().getId(), flowProcessId);
			}

		}
	}

	private void startDocCLickShowActivity(DocFileModel docFileModel,
			int flowProcessId, String path) {
		Intent intent = new Intent(this, DocClickShowActivity.class);
		intent.putExtra("ExtensionName", docFileModel.getExtensionName());
		intent.putExtra("filename", docFileModel.getName());
		intent.putExtra("filekey", docFileModel.getFileKey());
		intent.putExtra("fileSize", docFileModel.getFileLength());
		intent.putExtra("dirId", "");
		intent.putExtra("dirpath", "");
		intent.putExtra("dirName", "");
		intent.putExtra("type", 1);
		intent.putExtra("flowProcessId", flowProcessId + "");
		intent.putExtra("path", path);
		// The model is passed both as separate extras and serialized under "DocFileModel".
		Bundle b = new Bundle();
		b.putSerializable("DocFileModel", docFileModel);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 文件打开
	 */
	public void startFileActivity(String filePath, String filekey, String id,
			int flowProcessId) {
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else {
			// The card prefix is added to the relative path here.
			File tempfile = new File(HttpConstants.SDCARD + filePath);
			// 是否已经下载
			if (tempfile.exists()) {
				try {
					Intent intent = new Intent();
					// NEW_TASK and ACTION_VIEW hand the file to any app that can open its MIME
					// type.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(tempfile),
							FileUtils.getMIMEType(tempfile));
					LUtil.d("FileClickListener",
							FileUtils.getMIMEType(tempfile));
					startActivity(intent);
				} catch (Exception e) {
					// Reached when the view intent or the MIME lookup throws, for example when no
					// installed app handles the type.
					showShortMessage("没有找到匹配的 打开方式");
				}
			} else {
				showShortMessage("该文件不存在");
				// A missing file has its record and cache entry deleted, so the next tap finds no
				// record and goes to DocClickShowActivity.
				AppStore.deleteFileKeyFile("流程文件", filekey,
						id, flowProcessId + "");
				AppStore.deleteCacheDoc(userModel.getEntId(),
						userModel.getEntUserId(), filekey,
						"流程文件", id, flowProcessId + "");
			}

		}
	}

}
