/*
 * Shows a paged feed of colleague-circle posts in a pull-to-refresh list, with a header view for
 * the user's background and new-message count and a bottom bar for typing comments. Requests go
 * out through CCHttpRequest, and their replies come back to httpHandler, which switches on
 * msg.arg1: 701 for the feed page, 704 for user data, 712 for new messages, 715 and 716 for like
 * and unlike, and 717 for deleting a post. Paging state is held in pageIndex, isRefersh, oneIsRun
 * and oneHasMore, and it is shared by the list callbacks, the activity results and the broadcast
 * receiver. Item callbacks store EditPosition and EditId before they send a request, and the reply
 * handlers later read those fields to find the post to update. Any new post, whether from the
 * camera, the gallery or the create button, goes through ColleagueCircleCreateActivity with
 * request code 829381, and success triggers a full reload.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.colleaguecircle.adapter.CCMainAdapter;
import com.eltatro.oa.ui.colleaguecircle.utils.CCHttpRequest;
import com.eltatro.oa.ui.colleaguecircle.utils.MainListCLickBack;
import com.eltatro.oa.ui.colleaguecircle.utils.SendBarCommentManager;
import com.eltatro.oa.ui.colleaguecircle.view.CCTopBackGroupView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleCommentForListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForListListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleNewMessageModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleUserDataModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: ColleagueCircleMainActivity
 * @Description:同事圈
 */
public class ColleagueCircleMainActivity extends BaseCCActivity implements UpOrDownRefreshListView.IXListViewListener,
		SendBarCommentManager.SendBarManagerLisnter, MainListCLickBack {
	/**
	 * Feed list; topView is added to it as a header, so list positions include that header row.
	 */
	UpOrDownRefreshListView listView_colleauecircle;
	CCMainAdapter ccMainAdapter;
	SendBarCommentManager commentManager;
	CCTopBackGroupView topView;
	/**
	 * Path returned by the picture dialog in clickBar. It is saved in onSaveInstanceState, used
	 * when request 10001 returns, and then set to null.
	 */
	String picPath = "";
	/**
	 * Set true only when the layout listener scrolls the list itself, so that the scroll it starts
	 * does not hide the comment bar. It is cleared once the scroll state becomes idle.
	 */
	boolean isScoll = false;
	UserModel userSelf;
	/**
	 * User being replied to. Null means the comment goes to the post itself. It is cleared on
	 * touch-down, on a user scroll and after a comment is posted.
	 */
	private UserModel SendUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before setListener and init, because both use the views,
		// commentManager and topView that it creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_main);
		findViewById();
		setListener();
		init();
		// Restores a pending photo after the activity is recreated: if the saved path still points
		// to a file, the create screen opens with that single image.
		if (savedInstanceState != null) {
			String pic = savedInstanceState.getString("pic");
			L.d("picPath.get:" + pic);
			if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)) {

				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(pic);
				file.setLocalpath(pic);
				file.setThumbnailfilepath(pic);
				file.setExtensionname(".jpg");
				file.setDescription("");
				List<FileModels> showpic2 = new ArrayList<FileModels>();
				showpic2.add(file);
				Intent intent = new Intent(ColleagueCircleMainActivity.this, ColleagueCircleCreateActivity.class);
				intent.putExtra("files", GsonUtil.getGson().toJson(showpic2));
				startActivityForResult(intent, 829381);

			}
		}
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("同事圈");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_photo);
		listView_colleauecircle = (UpOrDownRefreshListView) findViewById(R.id.listView_colleauecircle);

		listView_colleauecircle.setPullLoadEnable(true);
		listView_colleauecircle.setPullRefreshEnable(true);
		listView_colleauecircle.setXListViewListener(this);
		// The adapter starts empty; the 701 handler fills or appends to it.
		ccMainAdapter = new CCMainAdapter(this, new ArrayList<CircleForListModel>());
		ccMainAdapter.setBack(this);
		listView_colleauecircle.setAdapter(ccMainAdapter);
		topView = new CCTopBackGroupView(this);
		listView_colleauecircle.addHeaderView(topView);
		commentManager = new SendBarCommentManager();
		// The bar reports submitted text to onText through this activity as its listener, and it
		// stays hidden until a reply action calls setViewShow.
		commentManager.initBar(this, this);
		commentManager.setViewHide();
	}

	@Override
	protected void setListener() {

		listView_colleauecircle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch-down hides the bar and drops the reply target. Returning false lets the
				// list still scroll and handle clicks.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					commentManager.setViewHide();
					SendUser = null;
				}
				return false;
			}

		});
		// Universal Image Loader's wrapper is given false, false, so image loading is paused
		// neither while scrolling nor while flinging. The inner listener still receives every
		// scroll state.
		listView_colleauecircle.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, false,

		new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A user-driven scroll state change hides the bar. A scroll started by the layout
				// listener only waits for idle to clear isScoll.
				if (!isScoll) {
					SendUser = null;
					commentManager.setViewHide();
				} else {
					if (scrollState == SCROLL_STATE_IDLE) {
						isScoll = false;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		}));

		layout_right2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				Intent intent = new Intent(ColleagueCircleMainActivity.this, ColleagueCircleCreateActivity.class);
				intent.putExtra("Type", 1);
				// A long press opens the create screen with Type 1 and no files; a normal tap goes
				// through clickBar instead.
				startActivityForResult(intent, 829381);
				return false;
			}
		});
		btn_back.setOnClickListener(this);

		// Runs on each layout pass of the edit text, for example when the keyboard resizes the
		// window. It scrolls the list so that the position the adapter stored lines up with the
		// edit text.
		commentManager.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (ccMainAdapter.getYClick() != 0) {
					int[] location = new int[2];
					commentManager.getEditText().getLocationInWindow(location);
					// Scrolls only when the stored Y is below the edit text's top and that top is
					// above 1200 px. With stored Y 1500 and the edit text at 900, the list scrolls
					// 600 px over 100 ms. The stored value is then reset to 0, so it scrolls once
					// per click.
					if (ccMainAdapter.getYClick() > location[1] && location[1] < 1200) {
						isScoll = true;
						listView_colleauecircle
								.smoothScrollBy((int) (ccMainAdapter.getYClick() - location[1]), 100);
						L.d("scoll:" + location[1] + "---" + (ccMainAdapter.getYClick() - location[1]));
						ccMainAdapter.setYClick(0);
					}
				}

			}
		});
	}

	@Override
	protected void init() {

		// Copy of the logged-in user, appended locally to liked lists and set as the author of new
		// comments.
		userSelf = new UserModel();
		userSelf.setId(userModel.getEntUserId());
		userSelf.setEntId(userModel.getEntId());
		userSelf.setLogoUrl(userModel.getUserImg());
		userSelf.setName(userModel.getUserName());
		topView.setUserModel(userSelf);
		topView.initBackGroup(userModel.getEntUserId());

		// The first page is requested with index 0, and pageIndex becomes 1. The 701 handler reads
		// pageIndex == 1 as the first page and replaces the list rather than appending.
		CCHttpRequest.CCGetCircleUserData(httpHandler, userModel.getEntUserId());
		CCHttpRequest.CCAllICanVisualCircle(httpHandler, pageIndex + "", pageSize + "");
		pageIndex++;
		initBroadCast();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, so the header background and new-message
		// count are refreshed after returning from other screens.
		topView.initBackGroup(userModel.getEntUserId());
		CCHttpRequest.CCNewMessage(httpHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ColleagueCircleMainActivity.this);
			break;
		}
	}

	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			// The dialog returns the path where the photo will be written; request 10001 later
			// checks that this file exists.
			picPath = DialogUtils.showGetPicDialog_Custom(ColleagueCircleMainActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 829381:
			if (resultCode == RESULT_OK) {
				HttpHandler httpHandler = this.httpHandler;
				// Reloads from index 0 with size pageSize × pageIndex, so every page loaded so far
				// comes back in one request. With pageIndex 3 that is 30 items; with pageIndex 0
				// it is 10. isRefersh makes the 701 handler replace the list and jump to the top.
				CCHttpRequest.CCAllICanVisualCircle(httpHandler, "0", pageSize * (pageIndex > 0 ? pageIndex : 1) + "");
				isRefersh = true;
			}
			break;
		case 10001:
			// Whether the file exists decides this branch; resultCode is not checked here.
			if (picPath != null && FileUtils.checkFilePathExists(picPath)) {
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(picPath);
				file.setLocalpath(picPath);
				file.setThumbnailfilepath(picPath);
				file.setExtensionname(".jpg");
				file.setDescription("");
				List<FileModels> showpic2 = new ArrayList<FileModels>();
				showpic2.add(file);
				Intent intent = new Intent(ColleagueCircleMainActivity.this, ColleagueCircleCreateActivity.class);
				intent.putExtra("files", GsonUtil.getGson().toJson(showpic2));
				startActivityForResult(intent, 829381);
				// Cleared so that a later restore in onCreate will not reopen the same photo.
				picPath = null;
			}
			break;
		case 10006:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Gallery picks arrive as a list of paths, and each becomes one FileModels
					// entry for the create screen.
					ArrayList<String> images = data.getStringArrayListExtra("picList");
					if (images != null) {
						List<FileModels> showpic = new ArrayList<FileModels>();
						for (int i = 0; i < images.size(); i++) {
							String picturePath = images.get(i);
							FileModels file = new FileModels();
							file.setFiletype("1");
							file.setAliasfilename(FileUtils.getFileName(picturePath));
							file.setFilepath(picturePath);
							file.setThumbnailfilepath(picturePath);
							file.setExtensionname(".jpg");
							file.setLocalpath(picturePath);
							file.setDescription(FileUtils.getFileName(picturePath));
							showpic.add(file);
						}
						Intent intent = new Intent(ColleagueCircleMainActivity.this, ColleagueCircleCreateActivity.class);
						intent.putExtra("files", GsonUtil.getGson().toJson(showpic));
						startActivityForResult(intent, 829381);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void http_getdata() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends an empty parameter map with request code 493.
		AsyncHttpTask.execute(httpHandler, params, 493);
	}

	/**
	 * Shared reply handler for the feed, header and post actions. Any exception thrown while
	 * handling a reply is caught and printed, so a bad reply does not crash the activity.
	 */
	HttpHandler httpHandler = new HttpHandler(ColleagueCircleMainActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String resultStr = getResult(msg);
				String error = getError(msg);
				// A reply counts as successful only when the error is empty and a result is
				// present; anything else goes to the failure branch.
				if ("".equals(error) && resultStr != null) {
					switch (msg.arg1) {
					case 701: {
						CircleForListListModel listmode = GsonUtil.getGson().fromJson(resultStr,
								CircleForListListModel.class);
						if (listmode != null) {
							List<CircleForListModel> list = listmode.getCircleForListModelList();
							if (list != null) {
								// Appends when this is a load-more page (pageIndex past 1 and not
								// a refresh), and replaces otherwise. A page shorter than pageSize
								// marks the end: with pageSize 10, a page of 7 sets oneHasMore
								// false and shows loadAll.
								if (pageIndex != 1 && !isRefersh) {
									if (list.size() < pageSize) {
										oneHasMore = false;
										listView_colleauecircle.loadAll();
										ccMainAdapter.notifyAppendDataSetChanged(list);
									} else {
										ccMainAdapter.notifyAppendDataSetChanged(list);
									}
								} else {
									if (list.size() < pageSize) {
										oneHasMore = false;
										listView_colleauecircle.loadAll();
										ccMainAdapter.notifyDataSetChanged(list);
									} else {
										ccMainAdapter.notifyDataSetChanged(list);
									}
								}
							} else {
								// A missing list is treated as the end of the feed. The adapter is
								// emptied only on the first page, so loaded posts stay when a
								// later page is empty.
								oneHasMore = false;
								listView_colleauecircle.loadAll();
								if (pageIndex == 1) {
									ccMainAdapter.notifyDataSetChanged(new ArrayList<CircleForListModel>());
								}
							}
						} else {
							// 全部加载完成
							oneHasMore = false;
							listView_colleauecircle.loadAll();
							if (pageIndex == 1) {
								ccMainAdapter.notifyDataSetChanged(new ArrayList<CircleForListModel>());
							}
						}
						// Every 701 success stops both spinners and releases oneIsRun, so the next
						// refresh or load-more can start.
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						oneIsRun = false;
						if (isRefersh) {
							listView_colleauecircle.setSelection(0);
							isRefersh = false;
						}
					}
						break;
					case 704: {
						CircleUserDataModel bgModel = GsonUtil.getGson().fromJson(resultStr,
								CircleUserDataModel.class);
						if (bgModel != null) {
							if (!TextUtils.isEmpty(bgModel.getBackgroundPicFileUrl())) {
								// Caches the background URL under a key built from the user id
								// before the header redraws.
								setTempData("colleaguecircle_top_img_" + bgModel.getUser().getId(), bgModel.getBackgroundPicFileUrl());
							}
							topView.initBackGroup(bgModel);
						}
						break;
					}
					case 712: {
						CircleNewMessageModel msgModel = GsonUtil.getGson().fromJson(resultStr, CircleNewMessageModel.class);
						if (msgModel != null) {
							topView.initData(msgModel);
						}
					}
						break;
					case 715: {
						// Like succeeded: adds the user to the liked list of the post at
						// EditPosition, creating the list if it is null. EditPosition was set in
						// onItemBack before the request was sent.
						if (ccMainAdapter.getList().get(EditPosition).getLikedUserList() == null) {
							ccMainAdapter.getList().get(EditPosition).setLikedUserList(new ArrayList<UserModel>());
						}
						ccMainAdapter.getList().get(EditPosition).getLikedUserList().add(userSelf);
						ccMainAdapter.getList().get(EditPosition).setHasLiked(true);
						ccMainAdapter.notifyDataSetChanged();
					}
						break;
					case 716: {
						// Unlike succeeded: removes entries whose id equals the user's id, then
						// clears the liked flag.
						for (int i = 0; i < ccMainAdapter.getList().get(EditPosition).getLikedUserList().size(); i++) {
							if (ccMainAdapter.getList().get(EditPosition).getLikedUserList().get(i).getId()
									.equals(userSelf.getId())) {
								ccMainAdapter.getList().get(EditPosition).getLikedUserList().remove(i);
							}
						}
						ccMainAdapter.getList().get(EditPosition).setHasLiked(false);
						ccMainAdapter.notifyDataSetChanged();
					}
						break;
					case 717: {
						// Post deletion succeeded: removes the post at EditPosition, the position
						// stored when the delete dialog was opened.
						ccMainAdapter.getList().remove(EditPosition);
						ccMainAdapter.notifyDataSetChanged();
					}
						break;
					}
				} else {
					// Any failed reply hides both loading dialogs; only the feed request 701 gets
					// further handling.
					hideNoBgLoadingDlg();
					hideLoadingDlg();
					switch (msg.arg1) {
					case 701: {
						listView_colleauecircle.loadFail();
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						oneIsRun = false;
						// A failed load-more page was counted when it was requested, so step back
						// to ask for it again next time; never below 0.
						if (!isRefersh) {
							pageIndex--;
						}
						if (pageIndex < 0) {
							pageIndex = 0;
						}
						// Cleared so that the next successful page is handled as a normal
						// load-more.
						isRefersh = false;
					}
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 分页参数
	 */
	private int pageSize = 10;
	/**
	 * Number of pages requested so far, which is also the index of the next page to ask for. A
	 * refresh reuses it to size its reload.
	 */
	private int pageIndex = 0;
	/**
	 * Becomes false after a short or empty page, after which onLoadMore only stops the spinners.
	 */
	private boolean oneHasMore = true;
	/**
	 * Keeps refresh and load-more from overlapping. Only onRefresh and onLoadMore set it, and the
	 * 701 replies clear it.
	 */
	private boolean oneIsRun = false;
	private boolean isRefersh = false;
	/**
	 * Adapter position of the post being acted on; the like, unlike, delete and comment handlers
	 * read it when their replies arrive.
	 */
	private int EditPosition = 0;
	/**
	 * Id sent with a comment: the post id for a top-level comment, or the parent comment id for a
	 * reply.
	 */
	private String EditId = "";

	@Override
	public void onRefresh() {
		if (!oneIsRun) {
			oneIsRun = true;
			// A pull-down refresh also fetches the new-message count for the header.
			CCHttpRequest.CCNewMessage(httpHandler);
			HttpHandler httpHandler = this.httpHandler;
			CCHttpRequest.CCAllICanVisualCircle(httpHandler, "0", pageSize * (pageIndex > 0 ? pageIndex : 1) + "");
			isRefersh = true;
		}
	}

	@Override
	public void onLoadMore() {
		if (oneHasMore) {
			if (!oneIsRun) {
				oneIsRun = true;
				// Asks for page pageIndex and then moves the counter on; the failure branch of 701
				// moves it back.
				CCHttpRequest.CCAllICanVisualCircle(httpHandler, pageIndex + "", pageSize + "");
				pageIndex++;
			}
		} else {
			listView_colleauecircle.stopRefresh();
			listView_colleauecircle.stopLoadMore();
			listView_colleauecircle.loadAll();
		}
	}

	@Override
	public void onText(final String text) {
		if (TextUtils.isEmpty(text)) {
			T.showShort(ColleagueCircleMainActivity.this, "请输入回复的内容");
		} else {
			HttpHandler httpHandler = new HttpHandler(ColleagueCircleMainActivity.this) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String resultStr = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && resultStr != null && msg.arg1 == 713) {
						ID id = GsonUtil.getGson().fromJson(resultStr, ID.class);

						CircleCommentForListModel model = new CircleCommentForListModel();
						model.setCommentID(id);
						model.setContent(text);
						model.setSupportOps(1);
						// toUser is null for a comment on the post itself and holds the replied
						// user for a reply.
						model.setToUser(SendUser);
						model.setUser(userSelf);
						SendUser = null;
						// The comment goes into the post at EditPosition, which was set by
						// onItemBack or onItemBackAdd when the bar was opened.
						ccMainAdapter.getList().get(EditPosition).getCommentList().add(model);
						ccMainAdapter.notifyDataSetChanged();
						commentManager.setViewHide();
					}
				}
			};
			// The third argument is the id of the replied user, or "" when commenting on the post
			// itself.
			CCHttpRequest.CCAddComment(httpHandler, EditId, text, SendUser != null ? SendUser.getId() : "");
		}
	}

	@Override
	public void onItemBack(final String id, int type, int adapterPosition) {
		EditPosition = adapterPosition;
		if (type == 89) {
			// 删除
			final ChooseRemindDialog dialog = new ChooseRemindDialog(ColleagueCircleMainActivity.this, "提示", "确定删除？", "确定",
					"取消") {
				@Override
				public void doBtn1Click() {
					// The delete goes to the shared handler, so its reply arrives there as 717.
					CCHttpRequest.CCDeleteInfo(ColleagueCircleMainActivity.this.httpHandler, id);
					dismiss();
				}
			};
			dialog.show();
		} else if (type == 92) {
			// 赞
			CCHttpRequest.CCToZan(httpHandler, id);
			EditId = id;
		} else if (type == 93) {
			// 取消赞
			CCHttpRequest.CCToUnZan(httpHandler, id);
			EditId = id;
		} else if (type == 90) {
			// 回复
			commentManager.setViewShow();
			EditId = id;
			SendUser = null;
		} else if (type == 94) {
			// 删除评论
			HttpHandler httpHandler = new HttpHandler(ColleagueCircleMainActivity.this) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String resultStr = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && resultStr != null && msg.arg1 == 714) {
						for (int i = 0; i < ccMainAdapter.getList().get(EditPosition).getCommentList().size(); i++) {
							if (ccMainAdapter.getList().get(EditPosition).getCommentList().get(i).getCommentID().getId()
									.equals(id)) {
								ccMainAdapter.getList().get(EditPosition).getCommentList().remove(i);
								break;
							}
						}
						ccMainAdapter.notifyDataSetChanged();
					}
				}
			};
			CCHttpRequest.CCDeleteComment(httpHandler, id);
		}
	}

	@Override
	public void onItemBackAdd(UserModel user, String parentCommentID, int adapterPosition) {
		// Reply to a specific comment: the parent comment id becomes EditId and the target user
		// becomes SendUser, which onText later reads.
		EditPosition = adapterPosition;
		SendUser = user;
		EditId = parentCommentID;
		commentManager.setViewShow(user);
	}

	RefreshListReceiver refreshListReceiver;

	/**
	 * Other screens can ask for a feed reload by sending this local broadcast action. The receiver
	 * is unregistered in onDestroy.
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.colleague.list.refresh");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("broadcastReceiver", ColleagueCircleMainActivity.this.toString());
			// Broadcasts are ignored while the activity is finishing. Otherwise the feed reloads
			// every page loaded so far, the same way as after a post is created.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.ui.colleague.list.refresh")) {
					HttpHandler httpHandler = ColleagueCircleMainActivity.this.httpHandler;
					CCHttpRequest.CCAllICanVisualCircle(httpHandler, "0", pageSize
							* (pageIndex > 0 ? pageIndex : 1) + "");
					isRefersh = true;
				}
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the comment bar whenever the activity leaves the screen.
		if (commentManager != null) {
			commentManager.setViewHide();
		}
	}

	@Override
	protected void onDestroy() {
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending photo path so that onCreate can still open the create screen if the
		// activity is recreated while the picture dialog's result is pending.
		outState.putString("pic", picPath);
	}

}
