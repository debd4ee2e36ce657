/*
 * Shows one document's detail screen as two swipeable pages: an info page filled from a detail
 * request sent during init, and a comment page whose list is requested each time that page is
 * selected. The comment page holds a composer with a text field, an emoji panel and a "more"
 * panel; a finished voice recording is appended to fileMode_list and shown in a horizontal strip.
 * Sending with pending files first runs FileUpLoadUtil, whose success callback onUpload posts the
 * comment; otherwise the text is posted directly. Every reply arrives at one HttpHandler and is
 * routed by the request code in msg.arg1. Tapping the info block opens the locally cached file, or
 * hands the document to DocClickShowActivity when no cached path was found.
 */
package com.eltatro.oa.ui.doc;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.DocCmnModel;
import com.eltatro.base.util.doman.doc.DocDetailModel;
import com.eltatro.base.util.doman.doc.DocUserCommentModel;
import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.base.util.doman.doc.define.DocComment;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.define.FilekeyFileModel;
import com.eltatro.base.util.doman.doc.other.UserCommentModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.adapter.DocCommentAdapter;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.SDCardUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;
import com.eltatro.oa.util.ui.listview.PinnedHeaderListView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档信息中心
 */
public class DocInfoActivity extends BaseDocActivity implements
		View.OnClickListener,FileUpLoadUtil.UpLoadListener{

	/**
	 * Index of the page selected at start, read from the "tag" extra; 0 when the extra is absent.
	 */
	int defaultPage =0;
	/**
	 * Titles pair by index with mTask_view_id, so both arrays must keep the same order and length;
	 * index 1 is the comment page whose selection triggers the comment request.
	 */
	private String[] mTitle = {"基本信息","变更记录"};
	private int[] mTask_view_id = {
			R.layout.doc_info,
			R.layout.doc_progress
	};
	private MainNavigTopView navigView;
	private ViewPager mViewPager;
	private BaseViewPagerAdapter mViewPagerAdapter;
	private List<View> mViewList = new ArrayList<View>();

	/**
	 * The order matters: views are looked up first, then listeners attached, then init, which uses
	 * both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_doc_edit_info);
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
		initNavigView(navigView);
	}

	/**
	 * Animations and talkVoice are created before the pages are built, because initTwoViewShowData
	 * passes talkVoice into the comment adapter and the panel toggles use menushow and menuhide.
	 */
	@Override
	protected void init() {
		initAnimation();
		talkVoice = new TalkVoice();
		fileUpLoadUtil = new FileUpLoadUtil(this);
		Intent intent = getIntent();
		Serializable serDirModel = intent.getSerializableExtra("DirModel");
		defaultPage = intent.getIntExtra("tag", 0);
		// Without a DirModel extra a placeholder directory with id "0" is used, so buildDirPath
		// and startDocCLickShowActivity always have a dirModel to read.
		if (serDirModel == null) {
			dirModel = new DirModel("详情", "0", false);
		} else {
			dirModel = (DirModel) serDirModel;
		}
		// docId is sent unchanged in every request, so a missing extra reaches the server as a
		// null parameter.
		docId = intent.getStringExtra("docId");
		for (int i = 0; i < mTask_view_id.length; i++) {
			mViewList.add(getLayoutInflater().inflate(mTask_view_id[i], null));
		}
		mViewPagerAdapter = new BaseViewPagerAdapter(mViewList);
		mViewPagerAdapter.setTitleList(mTitle);
		mViewPager.setAdapter(mViewPagerAdapter);
		navigView.setViewPager(mViewPager);
		navigView.setOnPageChangeListener(new MyOnPageChangeListener());
		// initOneView sends the detail request right away, while initTwoView only wires the
		// comment page; the comment list waits until that page is selected.
		initOneView(mViewList.get(0));
		initTwoView(mViewList.get(1));
		// Runs last so the pager, adapter and page listener are all in place when the start page
		// is selected.
		navigView.setChecked(defaultPage);
	}

	private void initTwoView(View view) {
		initTwoViewShowData(view);
		comm_sv_file_list=(HorizontalScrollView) view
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
		comm_et_info_edit = (EditText) view.findViewById(R.id.comm_et_info_edit);
		faceViewPager = (JazzyViewPager) view.findViewById(R.id.face_pager);
		linear_chat_face = (LinearLayout) view
				.findViewById(R.id.linear_chat_face);
		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		// FaceUtil links the emoji pager and its indicator to the edit field so a picked face
		// lands in the comment text.
		FaceUtil faceUtil = new FaceUtil(this, linear_chat_face,
				comm_et_info_edit, faceViewPager, indicator);
		faceUtil.initFacePage();
		
		// Touching the text field closes both panels; returning false lets the EditText still take
		// focus and place the cursor.
		comm_et_info_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hideBQ();
					hideMoreControl();
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_CANCEL:
				default:
					break;
				}
				return false;
			}
		});
		
		comm_iv_btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored in a field because on the upload path the comment is posted later from
				// onUpload, which reads editContent then.
				editContent = comm_et_info_edit.getText().toString().trim();
				// Pending files take precedence over the text check: one recording with blank text
				// still uploads and then posts an empty Content, while blank text and no files
				// only shows the prompt.
				if (fileMode_list != null && fileMode_list.size() > 0) {
					showLoadingDlg("正在提交评论...", false);
					fileUpLoadUtil.startFileUpLoad(fileMode_list,DocInfoActivity.this);
				} else if (TextUtils.isEmpty(editContent)) {
					T.showLong(DocInfoActivity.this, "请先填写评论");
				} else {
					showLoadingDlg("正在提交评论...", false);
					http_Add_Comments();
				}
				
			}
		});
		// Opening one input panel closes the keyboard and the emoji panel, so at most one panel is
		// shown at a time.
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
				PHOTO = DialogUtils.showGetPicDialog(DocInfoActivity.this);
			}
		});
		task_comm_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				talkVoice.record_view(DocInfoActivity.this,new TalkVoice.RecordCallback() {
					
					@Override
					public void stopCallback(int recordId) {
						String path=talkVoice.stopRecording(recordId);
						if (path!=null) {
							hideMoreControl();
							FileModels fileModeage = new FileModels();
							fileModeage.setFiletype("2");
							fileModeage.setFilepath(path);
							fileModeage.setExtensionname(".amr");
							fileModeage.setDescription("");
							fileModeage.setVoiceTime(talkVoice.getRecordTime()+"");
							fileMode_list.add(fileModeage);
							initSVShowView(fileMode_list);
						}
					}
				});
			}
		});
		task_comm_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				video_file = DialogUtils.showGetVideoDialog(DocInfoActivity.this);
			}
		});
		task_comm_file.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DialogUtils.showGetAttachmentDialog(DocInfoActivity.this);	
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.btn_back:
			DocInfoActivity.this.finish();
			AnimationUtil.lowerIn(this);
			break;
		default:
			break;
		}
	}
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {}

		/**
		 * Selecting page 1 requests the comment list again every time; page 0 needs nothing
		 * because its detail request was sent during init.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				break;
			case 1:
				http_get_comments_list();
				break;
			default:
				break;
			}
		}
	}

	private Button comm_iv_btn_send;
	private EditText comm_et_info_edit;
	private JazzyViewPager faceViewPager;
	private LinearLayout linear_chat_face;
	private LinearLayout comm_lly_file_list;
	private HorizontalScrollView comm_sv_file_list;
	private LinearLayout task_lly_more;
	private LinearLayout task_lly_add_more_contrl;
	private Animation menuhide;
	private Animation menushow;
	private DocCommentAdapter commentAdapter;
	private PinnedHeaderListView comment_pullListView;
	private boolean isRunGetComment = false;
	/**
	 * Handed to the adapter at construction; later replies pass a new list through
	 * notifyDataSetChanged(list) instead of changing this one.
	 */
	private ArrayList<DocComment> commentList = new ArrayList<DocComment>();


	private void initAnimation() {
		menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);//把之前创建的menushow的xml赋值
		menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);//把之前创建的hide的xml赋值
	}

	/**
	 * Toggles the "more" panel, animating only when it is shown here and leaving the hide
	 * animation to hideMoreControl.
	 */
	private void showOrHideView() {
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
			hideMoreControl();
		}else {
			task_lly_add_more_contrl.startAnimation(menushow);//开始动画效果
			task_lly_add_more_contrl.setVisibility(View.VISIBLE);//设置显示
		}
	}

	/** 显示或隐藏评论的图片、音频、视频、附件列表 */
	private void initSVShowView(ArrayList<FileModels> file_list) {
		// Strip visibility follows the list before rebuilding, so an empty list hides it.
		hideOrShowFileList(file_list);
		// The strip is rebuilt from scratch so each child's index equals its position in
		// file_list.
		comm_lly_file_list.removeAllViews();
		for (int i = 0; i < file_list.size(); i++) {
			FileModels filemodel= file_list.get(i);
			String filetype = filemodel.getFiletype();
			View view = getLayoutInflater().inflate(
					R.layout.oa_scrollview_image, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.item_scrollview_image);
			TextView time = (TextView) view.findViewById(R.id.item_time);
			time.setVisibility(View.GONE);
			// The tag is the list position that removeClickListener uses to delete both the file
			// entry and this child.
			image.setTag(i);
			image.setOnLongClickListener(new removeClickListener(file_list));
			// Type "1" loads the image from its file path, "2" shows a voice item with a duration
			// label, "3" and "4" show an icon chosen from the path, "5" a video item; any other
			// type gets a view with neither image nor click handler.
			if ("1".equals(filetype)) {
				image.setImageResource(R.drawable.oa_task_create_bg_top);
				String filePath = filemodel.getFilepath();
				imageLoader.displayImage("file:///" + filePath, image,
						options);
				image.setOnClickListener(new ImageClickListener(this, filemodel
						.getFilepath()));
			} else if ("2".equals(filetype)) {
				time.setVisibility(View.VISIBLE);
				// A voice time of "5" is shown as "5'".
				time.setText(new StringBuilder(String.valueOf(filemodel.getVoiceTime())).append("'").toString());
				image.setImageResource(R.drawable.oa_selecter_media_record_item);
				image.setOnClickListener(new VoiceClickListener(this,
						talkVoice, filemodel.getFilepath(),
						image, time, filemodel.getVoiceTime(),
						"1"));
			} else if ("4".equals(filetype) || "3".equals(filetype)) {
				String thumbnailfilepath = filemodel.getFilepath();
				image.setImageResource(FileTypeIcon
						.getIconId(thumbnailfilepath));
				image.setOnClickListener(new FileClickListener(this,
						thumbnailfilepath));
			} else if ("5".equals(filetype)) {
				image.setImageResource(R.drawable.oa_selecter_media_video_item);
				// 设置点击事件
				image.setOnClickListener(new VideoPlayListener(this, filemodel
						.getFilepath()));
			}
			comm_lly_file_list.addView(view);
		}
	}
	/**
	 * Builds the comment list with a pinned header view; the adapter also receives the list's
	 * scroll events.
	 */
	private void initTwoViewShowData(View view) {
		comment_pullListView = (PinnedHeaderListView) view
				.findViewById(R.id.comment_pullListView);
		View HeaderView = getLayoutInflater().inflate(R.layout.doc_comment_header, comment_pullListView, false);
		comment_pullListView.setPinnedHeader(HeaderView);
		commentAdapter = new DocCommentAdapter(this, commentList, talkVoice);
		comment_pullListView.setAdapter(commentAdapter);
		comment_pullListView.setOnScrollListener(commentAdapter);
		commentAdapter.setOnItemClickLsitener(new DocCommentAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(DocComment model) {
				// Tapping a comment opens the profile of that comment's user by id, then closes
				// the panels.
				startFriendInfoActivity(model.getUser().getId());
				hideBQ();
				hideMoreControl();
			}
		});
		// Panels close on ACTION_UP rather than DOWN; returning false keeps scrolling and item
		// clicks working.
		comment_pullListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					hideBQ();
					hideMoreControl();
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_CANCEL:
				default:
					break;
				}
				return false;
			}
		});
	}

	/** 长按删除 */
	private class removeClickListener implements View.OnLongClickListener {
		/**
		 * Holds the same list object given to initSVShowView, so a removal here changes
		 * fileMode_list itself when the strip was built from it.
		 */
		private ArrayList<FileModels> comm_file_list;
		public removeClickListener(ArrayList<FileModels> fileMode_list) {
			this.comm_file_list = fileMode_list;
		}
		@Override
		public boolean onLongClick(final View v) {
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
					DocInfoActivity.this, R.style.oa_MyDialogStyleTop,
					"请确认", "确定要删除？", "确定", "取消") {

				@Override
				public void doBtn2Click() {
					dismiss();
				}

				@Override
				public void doBtn1Click() {
					dismiss();
					// The tag gives the position; list and strip lose the item at the same index
					// so they stay aligned.
					int position = Integer.parseInt(v.getTag()+"");
					comm_file_list.remove(position);
					comm_lly_file_list.removeViewAt(position);
					// Once the last file is gone the strip is hidden.
					if (comm_file_list.size()==0) {
						comm_sv_file_list.setVisibility(View.GONE);
					}
					// Tags are renumbered after the removal so later long clicks point to the
					// right entry: removing index 1 of three items turns the old index 2 into tag
					// 1.
					for (int j = 0; j < comm_lly_file_list.getChildCount(); j++) {
						ImageView item_scrollview_image=(ImageView) comm_lly_file_list.getChildAt(j).findViewById(R.id.item_scrollview_image);
						item_scrollview_image.setTag(j);
					}
				}
			};
			rmdDlg.show();
			// Returning true consumes the long click, so the item's short click (preview or play)
			// does not also fire.
			return true;
		}
	}

	/** 隐藏更多选项 */
	private void hideMoreControl() {
		// Acts only while visible, so callers may call it freely without replaying the hide
		// animation.
		if (task_lly_add_more_contrl.getVisibility() == View.VISIBLE) {
			task_lly_add_more_contrl.startAnimation(menuhide);//开始动画效果
			task_lly_add_more_contrl.setVisibility(View.GONE);//设置隐藏
			
		}
	}

	/** 显示或隐藏表情列表 */
	private void showOrHideBQ() {
		if (linear_chat_face.getVisibility() == View.VISIBLE) {
			hideBQ();
		} else {
			// The show animation runs on the parent task_lly_more while only the emoji panel is
			// made visible; the file strip is hidden to make room.
			task_lly_more.startAnimation(menushow);//开始动画效果
			linear_chat_face.setVisibility(View.VISIBLE);//设置显示
			hideFileList();
		}
	}
	private void hideFileList() {
		if (comm_sv_file_list.getVisibility()==View.VISIBLE) {
			comm_sv_file_list.setVisibility(View.GONE);
		}
	}
	private void hideBQ() {
		// The emoji panel goes GONE only when the 300 ms slide ends, while the file strip is
		// restored at once from fileMode_list.
		if (linear_chat_face.getVisibility() == View.VISIBLE) {
			AnimationUtil.TransUpInOfLower(task_lly_more, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					linear_chat_face.setVisibility(View.GONE);
				}
			}, 300);
			hideOrShowFileList(fileMode_list);
		}
	}
	/**
	 * An empty list hides the strip and any other size shows it; a null list would throw on
	 * size().
	 */
	private void hideOrShowFileList(ArrayList<FileModels> file_list) {
		if (file_list.size()==0) {
			comm_sv_file_list.setVisibility(View.GONE);
		}else {
			comm_sv_file_list.setVisibility(View.VISIBLE);
		}
	}
	private String editContent;
	private TalkVoice talkVoice;
	
	private DocDetailModel docDetailModel;
	private DirModel dirModel;
	private String docId;
	
	private FileUpLoadUtil fileUpLoadUtil;
	private String PHOTO="";
	private String video_file="";
	/**
	 * Files waiting to be sent with the next comment; cleared only after a comment post succeeds.
	 */
	protected ArrayList<FileModels> fileMode_list =new ArrayList<FileModels>();// 存放图片、音频、视频

	@Override
	public void onUpload(int status, String msg) {
		// TYPE_UPLOAD_FAILED ends the attempt with a message; on TYPE_UPLOAD_SUCCEED the comment
		// itself is sent now. Other statuses are ignored.
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			// http_Add_Comments reads the editContent captured at send time and lets
			// fileUpLoadUtil add its entries to the same request map.
			http_Add_Comments();
			break;
		default:
			break;
		}
	}
	private ImageView iv_icon;
	private TextView tv_file_name;
	private TextView tv_file_size;
	private TextView tv_file_fold;
	private TextView tv_file_create_time;
	private TextView tv_file_edit_time;
	private TextView tv_file_check;
	private LinearLayout lly_info;
	/**
	 * Finds the info views first, because the detail request sent at the end fills them when its
	 * reply arrives.
	 */
	private void initOneView(View view) {
		lly_info = (LinearLayout) view.findViewById(R.id.lly_info);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
		tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
		tv_file_fold = (TextView) view.findViewById(R.id.tv_file_fold);
		tv_file_create_time = (TextView) view.findViewById(R.id.tv_file_create_time);
		tv_file_edit_time = (TextView) view.findViewById(R.id.tv_file_edit_time);
		tv_file_check = (TextView) view.findViewById(R.id.tv_file_check);
		lly_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing to open until the detail request has answered.
				if (docDetailModel != null) {
					onFileClick(docDetailModel);
				}
			}
		});
		http_doc_info();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/** 获取评论列表 */
	public void http_get_comments_list() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("docId", docId);
		AsyncHttpTask.execute(httpHandler, params, 264);
	}
	public void http_doc_info() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("detailDocId", docId);
		// Sent with code 322; the reply is parsed into docDetailModel and shown by
		// initDocDetailData.
		AsyncHttpTask.execute(httpHandler, params, 322);
	}
	
	public void http_Add_Comments() {
		// Without a network the loading dialog opened by the send button is closed and nothing is
		// sent; this covers both the direct and the after-upload path.
		if (!NetUtil.isNetConnected(this)) {
			showShortMessage(getResources().getString(R.string.oa_net_error_tip));
			hideLoadingDlg();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Id", docId);
			params.put("Content", editContent);
			fileUpLoadUtil.buildFileParams(params);
			// Code 265 on success clears the composer and reloads the comment list.
			AsyncHttpTask.execute(httpHandler, params, 265);
		}
	}
	
	/**
	 * Sends the document's id and name with code 293; httpHandler has no branch for that code, so
	 * a successful reply is not read.
	 */
	public void Http_doc_read(DocDetailModel docFileModel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("viewDocId", docFileModel.getDocInfo().getId().getId());
		params.put("viewDocName", docFileModel.getDocInfo().getFileName());
		AsyncHttpTask.execute(httpHandler, params,293);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		checkCachePath();
	}
	/**
	 * Does nothing until the detail has loaded; a found record sets cachePahth and shows its path
	 * after "sdcard", and a miss sets it to "", which onFileClick takes to mean not downloaded.
	 */
	private void checkCachePath() {
		if (docDetailModel != null) {
    		FilekeyFileModel fileKeyFile = AppStore.getFileKeyFile("正式", docDetailModel.getDocInfo().getFileKey(), docDetailModel.getDocInfo().getId().getId(), "0");
    		if (fileKeyFile != null) {
    			cachePahth = fileKeyFile.getLocalPath();
    			tv_file_fold.setText("sdcard"+fileKeyFile.getLocalPath());
    		}else {
    			cachePahth = "";
    			tv_file_fold.setText("该文件未下载");
    		}
		}
	}
	/**
	 * File type 1 shows the remote thumbnail; other types get a local icon picked by extension.
	 */
	protected void initDocDetailData(DocDetailModel doc) {
		if ("1".equals(doc.getDocInfo().getFileType()+"")) {
			imageLoader.displayImage(doc.getDocInfo().getThumbImgUrl(), iv_icon, OptionsUtil.PicNormal());
		}else {
			iv_icon.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), FileTypeIcon.getIconId(doc.getDocInfo().getExtensionName()))));
		}
		tv_file_name.setText(doc.getDocInfo().getFileName());
		tv_file_size.setText(FileUtils.formatFileSize(doc.getDocInfo().getFileLength()));
		tv_file_create_time.setText(TimeUtil.getTime(doc.getDocInfo().getCreatedTime()));
		tv_file_edit_time.setText(TimeUtil.getTime(doc.getDocInfo().getUpdatedTime()));
		// The check-out label is only set when a user name is present; otherwise the layout's text
		// stays.
		if (!TextUtils.isEmpty(doc.getDocInfo().getCheckOutUserName())) {
			tv_file_check.setText("当前由"+doc.getDocInfo().getCheckOutUserName()+"签出修改");
		}
		title_name.setText(doc.getDocInfo().getFileName());
		// Called here as well as in onStart, because the detail usually arrives after onStart ran
		// while docDetailModel was still null.
		checkCachePath();
	}	
	
	private String cachePahth="";
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * The read request goes out first, before the SD card check, so it is sent even when the card
	 * is unavailable.
	 */
	private void onFileClick(DocDetailModel model) {
		Http_doc_read(model);
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		}else {
			// An empty cache path sends the user to the download screen; a cached type 1 file
			// opens in the image viewer and any other type is opened from storage.
			if (TextUtils.isEmpty(cachePahth)) {
				startDocCLickShowActivity(model);
			}else {
				if ("1".equals(model.getDocInfo().getFileType()+"")) {
					showPicture(model);
				}else {
					startFileActivity(cachePahth, model.getDocInfo().getFileKey(), model.getDocInfo().getFileType(), model.getDocInfo().getId().getId());
				}
			}
		}
	}
	/**
	 * filePath is relative to HttpConstants.SDCARD; the file must exist there before anything is
	 * opened.
	 */
	public void startFileActivity(String filePath,String filekey,int filetype,String fileId) {
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else {
			// 本地文件路径
			File tempfile = new File(HttpConstants.SDCARD + filePath);
			if (tempfile.exists()) {
				try {
					// Type 1 uses the picture overload; every other type is offered to other apps
					// by ACTION_VIEW with a MIME type taken from the file.
					switch (filetype) {
						case 1:
							showPicture(filePath);
							break;
						case 2:
						case 3:
						case 4:
						default:
							Intent intent = new Intent();
							// NEW_TASK lets the viewer start in its own task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(tempfile),FileUtils.getMIMEType(tempfile));
							LUtil.d("FileClickListener",FileUtils.getMIMEType(tempfile));
							startActivity(intent);
							break;
					}
				} catch (Exception e) {
					showShortMessage("没有找到匹配的 打开方式");
				}
			}else {
				showShortMessage("该文件不存在");
			}
		}
	}

	/**
	 * Passes the file metadata, the target directory and a DocFileModel wrapping the DocCmnModel
	 * to the download and preview screen.
	 */
	private void startDocCLickShowActivity(DocDetailModel model) {
		DocCmnModel docInfo = model.getDocInfo();
		Intent intent = new Intent(this, DocClickShowActivity.class);
		intent.putExtra("ExtensionName", docInfo.getExtensionName());
		intent.putExtra("filename", docInfo.getFileName());
		intent.putExtra("filekey", docInfo.getFileKey());
		intent.putExtra("fileSize", docInfo.getFileLength()+"");
		intent.putExtra("dirId", dirModel.getDirId());
		intent.putExtra("dirpath", buildDirPath());
		intent.putExtra("dirName",dirModel.getDirName());
		Bundle bundle = new Bundle();
		DocFileModel docFileModel = new DocFileModel();
		docFileModel.setDocCmnModel(docInfo);
		bundle.putSerializable("DocFileModel", docFileModel);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * With entId "7", entUserId "12", dirId "3" and "/" as separator this gives "/7_12/3/".
	 */
	private String buildDirPath() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(File.separator).append(userModel.getEntId()+"_"+userModel.getEntUserId()).append(File.separator);
		stringBuilder.append(dirModel.getDirId()).append(File.separator);
		return stringBuilder.toString();
	}
	/**
	 * fileDir joins HttpConstants.SDCARD with the cached path; both remote URLs are passed as
	 * well.
	 */
	public void showPicture(DocDetailModel model) {
		Intent imgIntent = new Intent();
		imgIntent.setClass(this, ChatImageShow.class);
		imgIntent.putExtra("fileDir", HttpConstants.SDCARD+ cachePahth);
		imgIntent.putExtra("fileKey", model.getDocInfo().getFileKey());
		imgIntent.putExtra("imgUrl", model.getDocInfo().getFileUrl());
		imgIntent.putExtra("smallUrl", model.getDocInfo().getThumbImgUrl());
		startActivity(imgIntent);
	}

	/**
	 * A reply counts as failed when the error is non-empty or the result is null; failures only
	 * close the loading dialog, and for the comment list also reset isRunGetComment.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if ("".equals(error) == false || result == null) {
				hideLoadingDlg();
				switch (msg.arg1) {
					case 264://获取评论列表
						isRunGetComment = false;
						break;
					default:
						break;
				}
			} else {
				switch (msg.arg1) {
				
					case 264://获取评论列表
						hideLoadingDlg();
						// Parses the reply into one entry per user, each with its own list of
						// comments.
						List<DocUserCommentModel> readCommentList = GsonUtil.getDocUserCommentModelList(result);
						List<DocComment> tempList=new ArrayList<DocComment>();
						// Each user's comments are flattened into one row per comment, numbered
						// from 1 within that user; a user with no comments still gets a single row
						// with hasComment false so the header entry is shown.
						// An empty reply parses to null, and then there is nothing to flatten.
						for (DocUserCommentModel item : readCommentList == null ? new ArrayList<DocUserCommentModel>() : readCommentList) {
							List<UserCommentModel> comments = item.getComments();
							if (comments!=null && comments.size()!=0) {
								for (int i = 0; i < comments.size(); i++) {
									DocComment docComment=new DocComment();
									docComment.hasComment=true;
									docComment.position=i+1;
									docComment.setDocUserCommentModel(item);
									docComment.setUserCommentModel(comments.get(i));
									tempList.add(docComment);
								}
							}else {
								DocComment docComment=new DocComment();
								docComment.hasComment=false;
								docComment.setDocUserCommentModel(item);
								tempList.add(docComment);
							}
						}
						// The list is only replaced when parsing gave a list; an empty reply parses
						// to null and leaves the shown comments as they were.
						if (readCommentList!=null) {
							commentAdapter.notifyDataSetChanged(tempList);
						}
						int abnum = readCommentList==null?0:readCommentList.size();
						
						isRunGetComment = false;
						break;
					case 265://添加评论
						hideLoadingDlg();
						showShortMessage("评论成功");
						// Clearing the list and rebuilding the strip hides it; the text is
						// cleared, the panels closed, and the list reloaded so the new comment
						// appears.
						fileMode_list.clear();
						initSVShowView(fileMode_list);
						comm_et_info_edit.setText("");
						hideMoreControl();
						hideBQ();
						http_get_comments_list();
						break;

					case 322://获取文档详情
						// The parsed model is kept for later taps on the info block and for
						// checkCachePath, then shown.
						docDetailModel = GsonUtil.getDocDetailModel(result);
						initDocDetailData(docDetailModel);
						break;
					default:
						break;
				}
				
			}
		}

	};
}
