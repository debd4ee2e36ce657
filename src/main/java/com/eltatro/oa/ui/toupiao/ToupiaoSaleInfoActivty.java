/*
 * Shows one vote's detail screen and lets the user vote, manage the vote and comment on it. init
 * requests the vote (901), and the shared HttpHandler renders the header and one inflated row per
 * option. It then requests the comment list (908). Tapping a row submits a single-choice vote at
 * once (905), or opens a checkbox dialog for multi-choice votes. Comments come from
 * CommentSendBarManager callbacks, which queue attachments in fileMode_list. AddComment uploads
 * those through FileUpLoadUtil first, and its onUpload success posts the comment (909), after
 * which the list reloads. Every response is dispatched in one handler by msg.arg1, and the
 * overflow popup's buttons map bits of SupportOps to delete, close (906) and a record screen.
 */
package com.eltatro.oa.ui.toupiao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crm.view.StickScrollView;
import com.eltatro.oa.ui.publicclass.commentpub.CommentSendBarManager;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.toupiao.adapter.ToupiaoDeatilGridAdapter;
import com.eltatro.oa.ui.toupiao.adapter.ToupiaoWorkReportAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.doman.toupiao.VoteDetailModel;
import com.eltatro.oa.util.doman.toupiao.VoteOptionModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListCheckboxDialog;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listview.CustomListView;
import com.eltatro.oa.util.ui.progress.NumberProgressBar;
import com.eltatro.oa.util.ui.progress.OnProgressBarListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToupiaoSaleInfoActivty extends BaseActivity implements
		View.OnClickListener, OnProgressBarListener, FileUpLoadUtil.UpLoadListener {

	private ImageView user_img;
	private TextView tv_name, tv_type, tv_time, toupiao_type, toupiao_type_num,
			toupiao_biaoti;
	private CustomListView mListView;
	public PopupWindow popup_oper_more;
	public View viewChatPop;

	View layout_data, rly_menu;
	/**
	 * The handler this instance sends its requests to.
	 */
	public HttpHandler httpHandler;
	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/**
	 * The vote this instance shows, read from the intent.
	 */
	private String voteId;
	private ToupiaoDeatilGridAdapter dGridAdapter;
	private LinearLayout toupiao_xuanxiang_layout;
	private TalkVoice talkVoice;

	private CheckInListReceiver checkInListReceiver;
	/**
	 * Action this screen listens for; on it, CheckInListReceiver only stores the current top of
	 * top_xuanfu_layout in Top.
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.toupiao.CrmCustomerSaleInfoActivty.refresh";
	private StickScrollView stickScrollView;
	private LinearLayout top_xuanfu_layout, wupinglun_layout;
	/**
	 * Scroll offset that the 908 handler restores after the comment list loads; it is set before
	 * reloading comments after a post (909) or on a REFRESH broadcast, and starts at 0.
	 */
	private int Top;

	/**
	 * Option names from the latest 901 response, used to size the flag arrays of the multi-choice
	 * dialogs; assigned only when the vote has at least one option.
	 */
	private String[] toppings;

	public List<String> lianxirens = new ArrayList<String>();

	/**
	 * Progress bar colours, picked per option row by index modulo 8.
	 */
	private String[] colors = { "#D92A27", "#FE5F20", "#FE5F20", "#12BB7E", "#D92A27",
			"#FE5F20", "#FE5F20", "#12BB7E" };

	/**
	 * Options of the last loaded vote, index-aligned with the rows in toupiao_xuanxiang_layout and
	 * with the dialog flag arrays.
	 */
	private List<VoteOptionModel> voteOptionModels;
	/**
	 * SupportOps is a bitmask of allowed operations from the vote detail; 0 hides the more button,
	 * and clickBar then ignores it.
	 */
	private int toupiaoNum, status,SupportOps=0;
	private FileUpLoadUtil fileUpLoadUtil;
	// 评论发送的栏目
	CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
	ToupiaoWorkReportAdapter commentAdapter;
	/**
	 * 评论列表
	 */
	private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>();
	private String editContent;
	public TextView pinlun_num;
	private List<UserCommentModel> readCommentList;
	/**
	 * 需要上传的文件
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
	private FileListShowUtil fileListShowUtil;
	/**
	 * Set from each vote detail and passed to the comment adapter when the list is refreshed.
	 */
	private boolean IsAnonymous=false;// 是否匿名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toupiao_activity_detail_info);
		// The handler is created before init runs, because init already sends the first request
		// through httpHandler.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("投票");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		user_img = (ImageView) findViewById(R.id.user_img);
		stickScrollView = (StickScrollView) findViewById(R.id.stickScrollView);
		top_xuanfu_layout = (LinearLayout) findViewById(R.id.top_xuanfu_layout);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		toupiao_type = (TextView) findViewById(R.id.toupiao_type);
		toupiao_xuanxiang_layout = (LinearLayout) findViewById(R.id.toupiao_xuanxiang_layout);
		toupiao_type_num = (TextView) findViewById(R.id.toupiao_type_num);
		tv_time = (TextView) findViewById(R.id.tv_time);
		toupiao_biaoti = (TextView) findViewById(R.id.toupiao_biaoti);
		mListView = (CustomListView) findViewById(R.id.mess_list);
		pinlun_num = (TextView) findViewById(R.id.pinlun_num);
		wupinglun_layout = (LinearLayout) findViewById(R.id.wupinglun_layout);
		layout_data = findViewById(R.id.layout_data);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		// On ACTION_DOWN the send bar updates its visibility via setViewShowHideKey; returning
		// false lets the scroll view still handle the touch.
		stickScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					commentSendBarManager.setViewShowHideKey();
				}
				return false;
			}
		});
	}

	@Override
	protected void init() {

		// Every request this screen sends carries this id under the key "voteId" or "VoteId".
		voteId = getIntent().getStringExtra("voteId");
		talkVoice = new TalkVoice();
		// 上传文件
		fileUpLoadUtil = new FileUpLoadUtil(this);
		// This second TalkVoice replaces the first, so fileListShowUtil, the comment adapter and
		// stopPlay all share this instance.
		talkVoice = new TalkVoice();
		// 图片显示
		fileListShowUtil = new FileListShowUtil(this, talkVoice);
		// The comment adapter must exist before the 908 response arrives, so this runs before the
		// detail request.
		initTwoViewShowData();
		showLoadingDlg("正在加载中...");
		http_get_vote();
		initBroadCast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Voice playback is stopped before the screen closes; the back key path does the same.
			stopPlay();
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示评论
	 */
	private void initTwoViewShowData() {

		mListView = (CustomListView) findViewById(R.id.mess_list);
		commentAdapter = new ToupiaoWorkReportAdapter(this, commentList,
				talkVoice);
		mListView.setAdapter(commentAdapter);

		commentAdapter
				.setOnItemClickLsitener(new ToupiaoWorkReportAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(UserCommentModel item) {
						// 去用户信息页
						startFriendInfoActivity(item.getUser());
					}
				});

		rly_menu = findViewById(R.id.rly_menu);

		// Each callback below appends FileModels to fileMode_list and then calls AddComment, so
		// attachments and text go out as one comment.
		commentSendBarManager.initBar(this, new ScheduleTalkVoice(),
				new CommentSendBarManager.SendBarManagerLisnter() {

					@Override
					public void onVoice(String fileName, long time, String text) {
						// Recorded voice is queued as file type "2" with the ".amr" extension, and
						// its duration is stored as a string.
						FileModels fileModeage = new FileModels();
						fileModeage
								.setFiletype("2");
						fileModeage.setFilepath(fileName);
						fileModeage
								.setExtensionname(".amr");
						fileModeage.setDescription("");
						fileModeage.setVoiceTime(time + "");
						fileMode_list.add(fileModeage);
						AddComment(text);
					}

					@Override
					public void onText(String text) {
						AddComment(text);
					}

					@Override
					public void onPic(String filePath, String text) {
						FileModels file = new FileModels();

						file.setFiletype("1");
						file.setFilepath(filePath);
						file.setThumbnailfilepath(filePath);
						file.setExtensionname(".jpg");
						file.setDescription("");

						fileMode_list.add(file);

						AddComment(text);
					}

					@Override
					public void onMorePic(List<String> filePathList,
							String text) {
						// Every picked path becomes its own image entry, and a single comment is
						// posted for all of them.
						for (int i = 0; i < filePathList.size(); i++) {
							String picturePath = filePathList.get(i);

							FileModels file = new FileModels();

							file.setFiletype("1");
							file.setFilepath(picturePath);
							file.setThumbnailfilepath(picturePath);
							file.setExtensionname(".jpg");
							file.setDescription("");
							fileMode_list.add(file);
						}
						AddComment(text);
					}

					@Override
					public void onGroupText(String text) {
					}

					@Override
					public void onFile(String filePath, String text) {
						FileModels file = new FileModels();
						String fileName = FileUtils.getFileName(filePath);
						// The byte length fills filelength, and for audio or video it is also
						// stored as the voice or video length.
						int fileLength = FileManager.getFileByte(filePath);
						String fileType = "4";
						if (FileUtility.isPicType(filePath)) {
							fileType = "1";
							// 图片的高度宽度
							int[] imageParams = StorageUtils
									.getImageParam(filePath);
							file.setImagewidth(imageParams[0] + "");
							file.setImageheight(imageParams[1] + "");
						} else if (FileUtility.isAudioType(filePath)) {
							fileType = "2";
							file.setVoicelength(fileLength + "");
						} else if (FileUtility.isVideoType(filePath)) {
							fileType = "5";
							file.setVideolength(fileLength + "");
						}
						file.setFiletype(fileType);
						file.setFilelength(fileLength + "");
						file.setFilepath(filePath);
						file.setThumbnailfilepath(filePath);
						file.setExtensionname(FileUtility
								.getExtensionName(filePath));
						file.setAliasfilename(fileName);
						file.setDescription(fileName);
						fileMode_list.add(file);
						AddComment(text);
					}

				}, mListView);
		commentSendBarManager.setViewShowHideKey();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:// 更多操作
			if(SupportOps!=0){
			showPopup(SupportOps);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取投票详情
	 */
	public void http_get_vote() {
		// This writes the inherited params field, which each request method overwrites; the
		// comment list request uses a local map instead.
		params = new HashMap<String, String>();
		params.put("voteId", voteId);
		AsyncHttpTask.execute(httpHandler, params, 901);
	}

	/**
	 * 投票
	 */
	public void http_submit_vote(int VoteId, List<Integer> OptionIdList) {
		params = new HashMap<String, String>();
		// The request uses the voteId field, and options go as indexed keys; for example, ids 12
		// and 15 give OptionIdList[0]=12 and OptionIdList[1]=15.
		params.put("voteId", voteId + "");
		for (int i = 0; i < OptionIdList.size(); i++) {
			params.put("OptionIdList[" + i + "]",
					OptionIdList.get(i) + "");
		}
		AsyncHttpTask.execute(httpHandler, params, 905);
	}

	/**
	 * 删除，关闭
	 */
	public void http_option_vote(int Op) {
		params = new HashMap<String, String>();
		params.put("voteId",  voteId);
		// click passes 1 for delete and 2 for close.
		params.put("Op", Op + "");
		AsyncHttpTask.execute(httpHandler, params, 906);
	}

	/**
	 * 获取留言列表
	 */
	public void http_get_sale_pinglun() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("voteId", voteId);
		AsyncHttpTask.execute(httpHandler, params, 908);
	}

	/**
	 * 添加评论
	 */
	public void http_Add_Comments() {
		// When offline, the loading dialog is dismissed and a tip shown, and no request is sent.
		if (!NetUtil.isNetConnected(this)) {
			hideLoadingDlg();
			showShortMessage(getResources()
					.getString(R.string.oa_net_error_tip));
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// 投票ID
			params.put("VoteId", voteId);
			params.put("Content", editContent);
			// 添加上传附件，图片，声音的集合
			fileUpLoadUtil.buildFileParams(params);
			AsyncHttpTask.execute(httpHandler, params, 909);
		}
	}

	/**
	 * HTTP异步访问后返回的数据处理
	 * 
	 */
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// A response counts as success only with an empty error and a non-null result;
					// otherwise the else branch hides both loading dialogs.
					if (("".equals(error)) && result != null) {
						switch (msg.arg1) {

						case 901:// 投票详情
							layout_data.setVisibility(View.VISIBLE);
							VoteDetailModel cModel = GsonUtil
									.getVoteDetailModel(result);
							SupportOps=cModel.getSupportOps();
							if(SupportOps!=0){
								initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_more);
							}else if(SupportOps==0){
								initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
							}
							tv_name.setText(cModel.getCreatorName());

							if (!TextUtils
									.isEmpty(cModel.getCreatorAvatarUrl())) {
								imageLoader.displayImage(
										cModel.getCreatorAvatarUrl(), user_img,
										OptionsUtil.TaskMemberRounded());
							}

							// Status 1 is shown as running and 2 as ended; any other value leaves
							// tv_type unchanged.
							if (cModel.getStatus() == 1) {
								tv_type.setText("进行中，共计"
										+ cModel.getVotedVoteCount() + "票");
								tv_type.setBackgroundResource(R.drawable.tp_tips_zt);
							} else if (cModel.getStatus() == 2) {
								tv_type.setText("已结束，共计"
										+ cModel.getVotedVoteCount() + "票");
								tv_type.setBackgroundColor(Color
										.parseColor("#ADADAD"));
							}
							tv_time.setText(TimeUtil.formatToupiaoTime2(cModel
									.getCreatedTime()) + "至"
									+ TimeUtil.formatToupiaoTime2(cModel.getDeadLine()));
							IsAnonymous = cModel.isIsAnonymous();
							if (cModel.isIsAnonymous()) {
								toupiao_type.setText("匿名投票");
							} else {
								toupiao_type.setText("实名投票");
							}

							toupiao_type_num.setText(cModel
									.getParticipantCount() + "人");
							List<String> dialogList = new ArrayList<String>();
							// Clearing the rows lets a reload after voting (905) rebuild them
							// instead of appending duplicates.
							toupiao_xuanxiang_layout.removeAllViews();
							voteOptionModels = cModel.getOptionList();
							for (int i = 0; i < cModel.getOptionList().size(); i++) {
								dialogList.add(cModel.getOptionList().get(i)
										.getOptionName());
								// Each row gets the same vote-level data plus its own option,
								// index and the option count.
								addField(cModel.getOptionList().get(i),
										cModel.getParticipantCount(),
										cModel.isHasVoted(), cModel.isCanVote(),
										i, cModel.getOptionList().size(),
										cModel.getVoteType(),
										cModel.getVotedOptionIdList(),
										cModel.getId(), cModel.getStatus());
							}
							String title = cModel.getTitle();
							// For type 1 or 2 a suffix is appended, and only the suffix is
							// coloured green; for example, a 5-character title plus "(单选)" colours
							// characters 5 to 9.
							SpannableStringBuilder style = null;
							if (cModel.getVoteType() == 1) {
								 title += "(单选)";
								 style=new
								 SpannableStringBuilder(title);
								 style.setSpan(new
								 ForegroundColorSpan(Color.GREEN),
								 cModel.getTitle().length(),
								 title.length(),
								 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else if (cModel.getVoteType() == 2) {
								title += "(多选)";
								 style=new
								 SpannableStringBuilder(title);
								 style.setSpan(new
								 ForegroundColorSpan(Color.GREEN),
								 cModel.getTitle().length(),
								 title.length(),
								 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							toupiao_biaoti.setText(style, TextView.BufferType.SPANNABLE);
							// toppings is left as it was when the vote has no options.
							if (dialogList.size() > 0) {
								toppings = dialogList
										.toArray(new String[dialogList.size()]);
							}

							// The comment list is chained after the detail, so the loading dialog
							// shown in init is hidden by the 908 case.
							http_get_sale_pinglun();
							break;
						case 905:// 投票
							// Tells the vote list screen to refresh, then refetches the detail so
							// counts and checkboxes reflect the new vote.
							LocalBroadcastManager
									.getInstance(ToupiaoSaleInfoActivty.this)
									.sendBroadcast(
											new Intent(
													"com.eltatro.oa.ui.toupiao.ToupiaoMainActivity.refresh"));
							showShortMessage("投票成功");
							http_get_vote();
							break;
						case 906:// 删除、关闭
							LocalBroadcastManager
									.getInstance(ToupiaoSaleInfoActivty.this)
									.sendBroadcast(
											new Intent(
													"com.eltatro.oa.ui.toupiao.ToupiaoMainActivity.refresh"));
							showShortMessage("操作成功");
							// Finishing is delayed by 100 ms after the toast is shown.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									stopPlay();
									finish();
								}
							}, 100);

							break;

						case 908:// 获取评论列表
							hideLoadingDlg();
							readCommentList = GsonUtil
									.getUserCommentModelList(result);
							// A null list leaves the count and visibility unchanged, but the
							// scroll offset is still restored below.
							if (readCommentList != null) {
								pinlun_num.setText("("
										+ readCommentList.size() + ")");
								commentAdapter.notifyDataSetChanged(
										readCommentList,IsAnonymous);
								if (readCommentList.size() == 0) {
									wupinglun_layout.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
								} else {
									wupinglun_layout.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
								}
							}
							stickScrollView.scrollTo(0, Top);
							break;

						case 909:// 评论
							// Records where the header sits before reloading, so the 908 case can
							// scroll back to it.
							Top = top_xuanfu_layout.getTop();
							fileMode_list.clear();
							http_get_sale_pinglun();
							break;
						}
					} else {
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						switch (msg.arg1) {
						case 901:
							hideNoBgLoadingDlg();
							// Only a vote reported as deleted shows a warning; other failures just
							// hide the dialogs.
							if ("COM_Data_Is_Deleted".equals(getCode(msg))) {
								showWarn(0, error);
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	}

	/**
	 * Stored as the tag of each option row, so danxunORduoxuan and doubleSelect can reach a row's
	 * checkbox and layout by child index.
	 */
	class ViewHolder {
		public LinearLayout toupiao_item_layout;
		public CheckBox toupiao_xuanxiang_checkbox;
		public TextView xuanxiang_text;
		public NumberProgressBar progress_bar;
		public GridView gridview_toupiao_pic;
		public View end_line;
	}

	/**
	 * Inflates one option row, appends it to toupiao_xuanxiang_layout, and sets its colour,
	 * progress, checked state and click behaviour from the vote state.
	 */
	private void addField(final VoteOptionModel vModel, int maxPeople,
			boolean isToupiao, boolean isCanVote, final int position, int size,
			final int VoteType, List<Integer> VotedOptionIdList, final int id,
			int Status) {
		// 加载布局
		View view = getLayoutInflater().inflate(
				R.layout.toupiao_layoutitem_xuanxiang_info, null);
		// 加载控件
		final ViewHolder holder = new ViewHolder();
		holder.toupiao_item_layout = (LinearLayout) view
				.findViewById(R.id.toupiao_item_layout);
		holder.toupiao_xuanxiang_checkbox = (CheckBox) view
				.findViewById(R.id.toupiao_xuanxiang_checkbox);
		holder.xuanxiang_text = (TextView) view
				.findViewById(R.id.xuanxiang_text);
		holder.progress_bar = (NumberProgressBar) view
				.findViewById(R.id.progress_bar);
		holder.gridview_toupiao_pic = (GridView) view
				.findViewById(R.id.gridview_toupiao_pic);
		holder.end_line = view.findViewById(R.id.end_line);

		// 添加到容器中
		toupiao_xuanxiang_layout.addView(view);

		view.setTag(holder);
		holder.progress_bar.setReachedBarHeight(10);
		// 设置控件
		if (position < 8) {
			holder.progress_bar.setReachedBarColor(Color
					.parseColor(colors[position]));
			holder.progress_bar.setProgressTextColor(Color
					.parseColor(colors[position]));
		} else {
			holder.progress_bar.setReachedBarColor(Color
					.parseColor(colors[(position - (position / 8) * 8)]));
			holder.progress_bar.setProgressTextColor(Color
					.parseColor(colors[(position - (position / 8) * 8)]));
		}

		holder.xuanxiang_text.setText((position + 1) + " "
				+ vModel.getOptionName());
		// The bar shows this option's votes out of the participant count, for example 3 of 12.
		holder.progress_bar.setMax(maxPeople);
		holder.progress_bar.setProgress(vModel.getVoteCount());
		holder.progress_bar.setOnProgressBarListener(this);
		// The row is checked if its option id appears in the user's voted ids; with an empty list
		// the checkbox keeps its inflated state.
		for (int i = 0; i < VotedOptionIdList.size(); i++) {
			if (vModel.getId() == VotedOptionIdList.get(i)) {
				holder.toupiao_xuanxiang_checkbox.setChecked(true);
				break;
			} else {
				holder.toupiao_xuanxiang_checkbox.setChecked(false);
			}
		}
		holder.toupiao_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single-choice tap counts only on an unchecked row: it bumps the bar by one
				// locally, checks the row, locks all rows and submits this one option id.
				if (VoteType == 1) {// 单选
					if (!holder.toupiao_xuanxiang_checkbox.isChecked()) {
						holder.progress_bar.incrementProgressBy(1);
						holder.toupiao_xuanxiang_checkbox.setChecked(true);
						danxunORduoxuan(VoteType);
						List<Integer> opIdList = new ArrayList<Integer>();
						opIdList.add(vModel.getId());
						http_submit_vote(id, opIdList);
					}
				} else if (VoteType == 2) {// 多选
					// A multi-choice tap opens a dialog with this row preselected instead of
					// voting directly.
					DoubleDialog("可多选", position, id);
				}
			}
		});
		// 判断是否可投票
		if (Status == 1) {// 进行中
			if (isCanVote) {
				if (isToupiao) {// 投过票了
					holder.toupiao_item_layout.setClickable(false);
				} else {// 没有投过票
					danxunORduoxuan(VoteType);
				}
			} else {
				holder.toupiao_item_layout.setClickable(false);
			}
		} else {// 已结束
			holder.toupiao_item_layout.setClickable(false);
		}

		// The field is overwritten on each row, while each grid keeps its own adapter for that
		// option's files.
		dGridAdapter = new ToupiaoDeatilGridAdapter(this, vModel.getFileList());
		holder.gridview_toupiao_pic.setAdapter(dGridAdapter);
		// The divider is hidden on the last row only.
		if (position == size - 1) {
			holder.end_line.setVisibility(View.GONE);
		} else {
			holder.end_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Single choice only: if any row is checked, every row becomes unclickable, otherwise every
	 * row becomes clickable. Multi-choice votes are left as they are.
	 */
	public void danxunORduoxuan(int VoteType) {
		if (VoteType == 1) {// 单选
			boolean isClick = true;
			for (int i = 0; i < toupiao_xuanxiang_layout.getChildCount(); i++) {
				View view = toupiao_xuanxiang_layout.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				if (holder.toupiao_xuanxiang_checkbox.isChecked()) {
					isClick = false;
					break;
				} else {
					isClick = true;
				}
			}
			for (int i = 0; i < toupiao_xuanxiang_layout.getChildCount(); i++) {
				View view = toupiao_xuanxiang_layout.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.toupiao_item_layout.setClickable(isClick);
			}
		}
	}

	/**
	 * Locks every row and sets each checkbox from flags by child index; flags must be at least as
	 * long as the number of rows.
	 */
	public void doubleSelect(boolean[] flags) {
		for (int i = 0; i < toupiao_xuanxiang_layout.getChildCount(); i++) {
			View view = toupiao_xuanxiang_layout.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.toupiao_item_layout.setClickable(false);
			if (flags[i]) {
				holder.toupiao_xuanxiang_checkbox.setChecked(true);
			} else {
				holder.toupiao_xuanxiang_checkbox.setChecked(false);
			}
		}
	}

	/**
	 * Preselects the tapped row; for example, 4 options with position 2 gives [false, false, true,
	 * false]. On confirm, the rows are locked and the ids of the checked options are submitted in
	 * option order.
	 */
	public void DoubleDialog(String msg, int position, final int id) {
		final boolean[] flags = new boolean[toppings.length];
		for (int i = 0; i < toppings.length; i++) {
			if (position == i) {
				flags[i] = true;
			} else {
				flags[i] = false;
			}
		}
		ListCheckboxDialog rmdDlg = new ListCheckboxDialog(
				ToupiaoSaleInfoActivty.this, R.style.oa_MyDialogStyleTop, msg,
				voteOptionModels, flags) {

			@Override
			public void doBtn1Click(boolean[] flags) {

				dismiss();
				doubleSelect(flags);
				List<Integer> opIdList = new ArrayList<Integer>();
				if (voteOptionModels != null) {
					for (int i = 0; i < voteOptionModels.size(); i++) {
						if (flags[i]) {
							opIdList.add(voteOptionModels.get(i).getId());
						}
					}
				}
				http_submit_vote(id, opIdList);
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		};
		rmdDlg.show();// 显示对话框
	}

	/**
	 * Same flow as DoubleDialog, but with a platform multi-choice AlertDialog; flags are updated
	 * on each toggle, and cancel changes nothing.
	 */
	public void CheckDialog(int position, final int id) {
		final boolean[] flags = new boolean[toppings.length];
		for (int i = 0; i < toppings.length; i++) {
			if (position == i) {
				flags[i] = true;
			} else {
				flags[i] = false;
			}
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("多选投票");
		dialog.setMultiChoiceItems(toppings, flags,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which,
							boolean isChecked) {
						// which - 选中或未选中的项目
						// isChecked - 目前选中或未选中的状态
						flags[which] = isChecked;
					}
				});

		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				doubleSelect(flags);
				List<Integer> opIdList = new ArrayList<Integer>();
				if (voteOptionModels != null) {
					for (int i = 0; i < voteOptionModels.size(); i++) {
						if (flags[i]) {
							opIdList.add(voteOptionModels.get(i).getId());
						}
					}
				}
				http_submit_vote(id, opIdList);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});
		dialog.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the title bar's back button; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopPlay();
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initBroadCast registered.
		if (checkInListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					checkInListReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the send bar, which handles the media it requested.
		commentSendBarManager.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 注册刷新广播
	 */
	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkInListReceiver, intentFilter);
	}

	@Override
	public void onProgressChange(int current, int max) {

	}

	public class PopupViewHolder {
		public Button toupiao_del, toupiao_close, toupiao_jilu;
	}

	/**
	 * The popup is inflated once and reused, with its buttons kept in the view's tag. Bit 0x01
	 * shows delete, 0x02 close and 0x04 record; for example, 5 shows delete and record and hides
	 * close.
	 */
	public void showPopup(int SupportOps) {
		PopupViewHolder viewHolder;
		if (null == popup_oper_more) {
			viewChatPop = getLayoutInflater().inflate(
					R.layout.toupiao_contact_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			viewHolder = new PopupViewHolder();

			viewHolder.toupiao_del = (Button) viewChatPop
					.findViewById(R.id.toupiao_del);
			viewHolder.toupiao_close = (Button) viewChatPop
					.findViewById(R.id.toupiao_close);
			viewHolder.toupiao_jilu = (Button) viewChatPop
					.findViewById(R.id.toupiao_jilu);

			viewChatPop.setTag(viewHolder);
		} else {
			viewHolder = (PopupViewHolder) viewChatPop.getTag();
		}

		if ((SupportOps & 0x01) == 1) {
			viewHolder.toupiao_del.setVisibility(View.VISIBLE);
		} else {
			viewHolder.toupiao_del.setVisibility(View.GONE);
		}
		if ((SupportOps & 0x02) == 2) {
			viewHolder.toupiao_close.setVisibility(View.VISIBLE);
		} else {
			viewHolder.toupiao_close.setVisibility(View.GONE);
		}
		if ((SupportOps & 0x04) == 4) {
			viewHolder.toupiao_jilu.setVisibility(View.VISIBLE);
		} else {
			viewHolder.toupiao_jilu.setVisibility(View.GONE);
		}

		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		// An open popup is dismissed before it is shown again.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}

		popup_oper_more.showAsDropDown(layout_right2, 0, 0);

		AnimationUtil.scaleYAnimation(viewChatPop, 0.0f, 1f, 250, false, null,
				null);
	}

	/**
	 * Dispatches by view id: delete sends Op 1 and close sends Op 2, and the 906 response then
	 * closes this screen; record opens ToupiaoJiluActivity with the same voteId.
	 */
	public void click(View view) {
		Intent i;
		switch (view.getId()) {
		case R.id.toupiao_del: // 删除

			http_option_vote(1);
			break;
		case R.id.toupiao_close: // 关闭

			http_option_vote(2);
			break;
		case R.id.toupiao_jilu: // 记录

			i = new Intent(ToupiaoSaleInfoActivty.this,
					ToupiaoJiluActivity.class);
			i.putExtra("voteId", voteId);
			startActivity(i);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the send bar's draft text and photo path under "editcontent" and "pic".
		outState.putString("editcontent", commentSendBarManager.getEditContent());
		outState.putString("pic", commentSendBarManager.getPHOTO());
	}

	class CheckInListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored.
			if (!ToupiaoSaleInfoActivty.this.isFinishing()) {
				String action = intent.getAction();
				if (REFRESH.equals(action)) {
					Top = top_xuanfu_layout.getTop();
				}
			}
		}
	}

	/**
	 * 添加评论
	 * 
	 */
	protected void AddComment(String text) {
		// The text is kept in a field because http_Add_Comments may run later, from onUpload, and
		// reads it there.
		editContent = text;
		// 如果有文件的话，上传处理
		if (fileMode_list != null && fileMode_list.size() > 0) {
			showLoadingDlg("正在提交评论...", false);
			fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
		}

		else {

			if (TextUtils.isEmpty(editContent)) {
				T.showLong(ToupiaoSaleInfoActivty.this, "请先填写评论");
			} else {
				showLoadingDlg("正在提交评论...", false);
				http_Add_Comments();
			}
		}
	}

	@Override
	public void onUpload(int status, String msg) {
		// On failure, the dialog is hidden and the message shown, and attachments stay queued; on
		// success, the comment request is sent with the uploaded files.
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 失败
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:// 上传成功
			http_Add_Comments();
			break;
		}
	}

	/**
	 * Stops the shared TalkVoice only if it is playing.
	 */
	private void stopPlay() {
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
	}
}
