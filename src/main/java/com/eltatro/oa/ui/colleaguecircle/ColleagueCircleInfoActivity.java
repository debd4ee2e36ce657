/*
 * Shows one colleague-circle post in full: it fetches the post named by the "id" extra, renders
 * author, text, images, likers and comments, and lets the user like or unlike, comment or reply,
 * delete comments and delete the post. Every user action is routed through onItemBack by a numeric
 * code, and each server reply arrives at httpHandler or at a per-call HttpHandler, switched on
 * msg.arg1. Each reply changes the shared model and then re-shows only the affected sections.
 * model stays null until the detail reply is parsed. isUpdate records any change, so that leaving
 * the screen returns the updated model, while deleting the post returns a "delete" extra instead.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.colleaguecircle.adapter.CCInfoCommentAdapter;
import com.eltatro.oa.ui.colleaguecircle.adapter.GridViewImageAdapter;
import com.eltatro.oa.ui.colleaguecircle.adapter.GridViewImageInfoUserAdapter;
import com.eltatro.oa.ui.colleaguecircle.utils.CCHttpRequest;
import com.eltatro.oa.ui.colleaguecircle.utils.MainListCLickBack;
import com.eltatro.oa.ui.colleaguecircle.utils.SendBarCommentManager;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleCommentForListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColleagueCircleInfoActivity extends BaseCCActivity implements
		SendBarCommentManager.SendBarManagerLisnter, MainListCLickBack {

	public final static int REQUEST_INFO = 8292321;

	ImageView imageView_info_userpic;
	TextView tv_info_username;
	ImageView imageView_info_img;
	GridView customGridView_info_img;
	TextView tv_info_time;
	TextView tv_info_content;
	ImageView imageView_info_add;
	LinearLayout layout_info_zan;
	TextView textView_info_zan_username;
	LinearLayout layout_info_comment;
	TextView tv_info_delete;
	LinearLayout layout_ZanAndComment;
ListView customListView_info_comment;
GridView customGridView_zanusers_pic;
ScrollView scrollView1;

//共享信息对象
CircleForListModel model;
/**
 * The logged-in user rebuilt as a UserModel in init, so that comments and likes added locally can
 * show the current user without another fetch.
 */
UserModel userSelf;
/**
 * Post ID from the "id" extra; it is sent with the detail, like, unlike, comment and delete-post
 * requests.
 */
private String id;
/**
 * Optional "CommentId" extra; when it matches a loaded comment, the list jumps to that comment.
 */
private String commentId;

//赞与评论弹窗
PopupWindow topPop;
/**
 * The popup's inflated content and child views are looked up once and then reused on later shows.
 */
View view_pop;
TextView tv_left;
TextView tv_right;
LinearLayout layout_popleft;
LinearLayout layout_popright;
	
//图片宽高
int MaxW=0;
int MaxH=0;

//发送框管理类
SendBarCommentManager commentManager;
/**
 * Target of a reply; null means a plain comment on the post. It is cleared when the scroll view is
 * touched, after a comment is added, and when the user taps their own name.
 */
private UserModel SendUser;
//适配器
CCInfoCommentAdapter commentAdapter;
GridViewImageAdapter adapter;
GridViewImageInfoUserAdapter adapter_user;
/**
 * Set by every reply that changes likes or comments; when true, back hands the model to the
 * caller.
 */
boolean isUpdate=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must come first, because setListener attaches to the views and to
		// commentManager that it creates, and init uses the adapters set up in setListener.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_info);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {

		// actionbar 初始化
		btn_back = (ImageView) findViewById(R.id.btn_back);// 返回按钮
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("详情");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);

		imageView_info_userpic = (ImageView) findViewById(R.id.imageView_info_userpic);
		tv_info_username = (TextView) findViewById(R.id.tv_info_username);
		tv_info_content = (TextView) findViewById(R.id.tv_info_content);
		imageView_info_img = (ImageView)findViewById(R.id.imageView_info);
		customGridView_info_img = (GridView) findViewById(R.id.customGridView_info);
		tv_info_time = (TextView) findViewById(R.id.tv_info_time);
		imageView_info_add = (ImageView) findViewById(R.id.imageView_info_add);
		layout_info_zan = (LinearLayout) findViewById(R.id.layout_info_zan);
		layout_ZanAndComment = (LinearLayout) findViewById(R.id.layout_ZanAndComment);
		layout_info_comment = (LinearLayout) findViewById(R.id.layout_info_comment);
		customGridView_zanusers_pic =(GridView) findViewById(R.id.customGridView_zanusers_pic); 
		customListView_info_comment = (ListView) findViewById(R.id.customListView_info_comment);
		tv_info_delete = (TextView) findViewById(R.id.tv_info_delete);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		
		// The comment bar is created and given its listener here, then put into the same state it
		// returns to after sending or a scroll touch.
		commentManager = new SendBarCommentManager();
		commentManager.initBar(this, this);
		commentManager.setViewShowHideKey();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		imageView_info_add.setOnClickListener(this);
		tv_info_delete.setOnClickListener(this);
		
		// Both grids start with empty lists and are filled by initDataView once the detail
		// arrives.
		adapter = new GridViewImageAdapter(this,new ArrayList<FileModel>());
		customGridView_info_img.setAdapter(adapter);
		
		adapter_user= new GridViewImageInfoUserAdapter(this,new ArrayList<UserModel>());
		customGridView_zanusers_pic.setAdapter(adapter_user);
		adapter_user.setBack(new GridViewImageInfoUserAdapter.InfoUserImageItemBack() {
			
			@Override
			public void OnUserClickBack(UserModel user, int position) {
				Intent intent = new Intent(ColleagueCircleInfoActivity.this,ColleagueCircleUserDetailActivity.class);
				intent.putExtra("userId", user.getId());
				startActivity(intent); 
			}
		});
		
		//内容-复制
		tv_info_content.setOnLongClickListener(new View.OnLongClickListener() {
			
			// Returning false leaves the long click unconsumed, and the dialog copies the post
			// text to the clipboard.
			@Override
			public boolean onLongClick(View v) {
				new ChooseDialog(ColleagueCircleInfoActivity.this,R.style.MyDialogStyleTop, "", "复制") {
				
					@Override
					public void doBtn1Click() {
						StringUtils.copy(model.getContent(),ColleagueCircleInfoActivity.this);
						dismiss();
					}
				}.show();
				return false;
			}
		});
		
		//评论列表
		commentAdapter= new CCInfoCommentAdapter(this, new ArrayList<CircleCommentForListModel>());
		customListView_info_comment.setAdapter(commentAdapter);
		// The adapter calls back into onItemBack and onItemBackAdd for taps inside comment rows.
		commentAdapter.setBack(this);
		
		// A finger-down anywhere in the scroll view resets the bar and drops any reply target;
		// false lets scrolling go on normally.
		scrollView1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {

					commentManager.setViewShowHideKey();
					SendUser = null;
				}
				return false;
			}
		});
		
		
		// Runs on each layout pass of the comment box, including when the keyboard opens, and can
		// scroll a tapped comment back into view.
		commentManager.getEditText().getViewTreeObserver()
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// getYClick is nonzero only after the adapter records a tap; it is reset to 0
				// after scrolling, so one tap scrolls at most once.
				if (commentAdapter.getYClick() != 0) {
					int[] location = new int[2];
				
					commentManager.getEditText().getLocationInWindow(
							location);
					// Scrolls only when the tap lies below the edit box and the box is above y
					// 1200. Example: tap at 1500 and box at 900 gives scrollBy(0, 600).
					if (commentAdapter.getYClick() > location[1]&&location[1]<1200) {
						scrollView1.scrollBy(0,
								(int) (commentAdapter.getYClick() - location[1]));
						L.d("scoll:"+ location[1]+"---"+(commentAdapter.getYClick() - location[1]));
						commentAdapter.setYClick(0f);
					}
				}

			}
		});
	
	}

	/**
	 * Starts the detail request, then shows the loading dialog, which httpHandler hides on any
	 * reply.
	 */
	@Override
	protected void init() {
		//图片的最大宽高
		MaxW = (int) getResources().getDimension(R.dimen.dp160);
		MaxH = (int) getResources().getDimension(R.dimen.dp160);
		
		userSelf = new UserModel();
		// Fields are copied from the inherited userModel; its entUserId becomes this user's ID,
		// the same value onItemBackAdd compares against.
		userSelf.setId(userModel.getEntUserId());
		userSelf.setEntId(userModel.getEntId());
		userSelf.setLogoUrl(userModel.getUserImg());
		userSelf.setName(userModel.getUserName());

		id = getIntent().getStringExtra("id");
		commentId = getIntent().getStringExtra("CommentId");
		// Liker columns are three quarters of the screen width divided by dp40. Example: 1080 px
		// wide with dp40 = 120 px gives 1080/4*3 = 810, and 810/120 = 6 columns.
		customGridView_zanusers_pic.setNumColumns(SysApp.getApp().getScreenWith() / 4*3
				/ (int) getResources().getDimension(R.dimen.dp40));
		http_getDetail();
		showNoBgLoadingDlg();
		
		//点击回复进入，@user
		 SendUser = (UserModel) getIntent().getSerializableExtra("CommentToUser");
		 // Opened by tapping "reply" elsewhere, so the bar is preset to reply to that user, and
		 // the hint is built from their name.
		 if (SendUser!=null) {
			 commentManager.setEditHide("回复"+SendUser.getName()+":");
		}
	}

	/**
	 * 初始化详细信息
	 * @param cModel
	 */
	private void initDataView(CircleForListModel cModel){
		// Zero, one or many files choose between no image, a single sized ImageView and the grid.
		if (cModel != null) {
			
			// 初始化个人信息

			imageLoader.displayImage(cModel.getUser().getLogoUrl(),
					imageView_info_userpic, OptionsUtil.TaskRound_MsgCenter());
			tv_info_username.setText(cModel.getUser().getName());
			tv_info_time.setText(cModel.getPublishTimeString());
			
			//内容
			tv_info_content.setText(cModel.getContent());

			final List<FileModel> files = cModel.getFiles();
		    if(files==null||files.size()==0){
		    	customGridView_info_img.setVisibility(View.GONE);
				imageView_info_img.setVisibility(View.GONE);
			}else if (files.size()==1) {
				imageView_info_img.setVisibility(View.VISIBLE);
				customGridView_info_img.setVisibility(View.GONE);
				 ShowPicUtils.displayImage(files.get(0).getThumbnailFilePath(),
					     imageView_info_img, OptionsUtil.PicNormal_CCC());
				
				// A single image gets its box sized from the file's stored width and height before
				// layout.
				initImageViewWH(imageView_info_img, files.get(0));
				imageView_info_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping opens the picture viewer starting at this file, with the full
						// file list passed along.
						ShowPicUtils.FileModelToPicList(files.get(0), ColleagueCircleInfoActivity.this,files, ShowPicListActivity.Type_clickdiss_hidetitle_bottomshow);
					}
				});
			}else {
				imageView_info_img.setVisibility(View.GONE);
				customGridView_info_img.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged(files);
			}
			
			//评论list
			List<CircleCommentForListModel> list = cModel.getCommentList();
			// Stays -1 unless commentId matches a comment's ID.
			int position = -1;
			if (list!=null&&list.size()>0) {
				layout_info_comment.setVisibility(View.VISIBLE);
			}else {
				layout_info_comment.setVisibility(View.GONE);
			}
			//当跳转过来的的评论，有ID
			if (!TextUtils.isEmpty(commentId) && list != null) {
				// Linear search for the first comment whose ID equals commentId; later duplicates
				// are ignored.
				for (int i = 0; i < list.size(); i++) {
					if (commentId.equals(list.get(i).getCommentID().getId())) {
						position = i;
						break;
					}
				}
			}
			// The list is appended through the adapter even when it is null or empty; only the
			// section's visibility is decided above.
			commentAdapter.notifyDataSetAppendChanged(list);
			// Jumps only for targets past the fourth entry. Example: a match at index 6 selects
			// row 6, while a match at index 2 leaves the list at the top.
			if (position > 3) {
				customListView_info_comment.setSelection(position);
			}

			//已赞的用户
			if (cModel.getLikedUserList()!=null&&cModel.getLikedUserList().size()>0) {
				// The combined like-and-comment block stays visible if either likers or comments
				// exist, and is hidden only when both are absent.
				adapter_user.notifyDataSetAppendChanged(cModel.getLikedUserList());
				layout_info_zan.setVisibility(View.VISIBLE);
				layout_ZanAndComment.setVisibility(View.VISIBLE);
				
			}else {
				layout_info_zan.setVisibility(View.GONE);
				if (list!=null&&list.size()>0) {
					layout_ZanAndComment.setVisibility(View.VISIBLE);
				}else {
					layout_ZanAndComment.setVisibility(View.GONE);
				}
			}
			
			//决定删除按钮是否显示
			if ((cModel.getSupportOps()&1)==1) {
				// The lowest bit of supportOps alone decides whether the delete-post button is
				// shown.
				tv_info_delete.setVisibility(View.VISIBLE);
			}else {
				tv_info_delete.setVisibility(View.GONE);
			}
		}
	}
	//设置图片ImageView的宽和高
		private void initImageViewWH(ImageView imageView_manlist_img,FileModel fileModel) {
			
			// A zero width or height makes the code skip aspect fitting and falls through to a
			// fixed height.
			int w = Integer.valueOf(fileModel.getImageWidth());
			int h = Integer.valueOf(fileModel.getImageHeight());
			if (w!=0&&h!=0) {
			
			float size = (float)w/(float)h;
			 // MaxW and MaxH are both dp160, so size2 is 1 and the test is really wider than tall.
			 float size2 = MaxW/MaxH;
			// Wide images take the full MaxW and scale the height. Example: 800x400 with MaxW 480
			// px gives 480x240, while 300x600 goes to the else branch at 240x480.
			if (size>size2) {
				LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(MaxW,MaxW*h/w);
				lp.setMargins(0, (int)getResources().getDimension(R.dimen.dp10), 0, 0);
				imageView_manlist_img.setLayoutParams(lp);
			}else {
				LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(MaxH*w/h,MaxH);
				lp.setMargins(0, (int)getResources().getDimension(R.dimen.dp10), 0, 0);
				imageView_manlist_img.setLayoutParams(lp);
			}
			}else {
				// Unknown dimensions use wrap-content width at the full box height.
				imageView_manlist_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,MaxH));
			}
		}
	
	/**
	 * Handles the delete button, the like/comment trigger and the action-bar back button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_info_delete://删除
			// Delete goes through the same code 89 path as the adapter, which shows a confirm
			// dialog first.
			onItemBack(id,89,0);
			break;
		case R.id.imageView_info_add://点赞，与评论
			// The popup reads the post's like state, so it waits for the detail (a deleted post
			// never sends one).
			if (model != null) {
				showPopChoose(v, id, model);
			}
			break;
		// actionbar
		case R.id.btn_back:
			// The caller sees the changed model only when something was modified here.
			if (isUpdate) {
				Intent intent = new Intent();
				intent.putExtra("model", model);
				setResult(RESULT_OK, intent);
			}
			finish();
			hideKeyboard();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Mirrors the back button: it returns the updated model if changed and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isUpdate) {
				Intent intent = new Intent();
				intent.putExtra("model", model);
				setResult(RESULT_OK, intent);
			}
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			
			break;
		}

	}
	
	/***
	 * 获取信息详细
	 */
	private void http_getDetail(){
		// The reply arrives at httpHandler under arg1 703.
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", id);
		AsyncHttpTask.execute(httpHandler, params, 703);
	}
	

	/**
	 * Called by the comment bar with the typed text. Empty text shows a toast and sends nothing.
	 */
	@Override
	public void onText(final String text) {
		if (TextUtils.isEmpty(text)) {
			T.showShort(this, "请输入回复的内容");
			return;
		}
		// The reply target's ID is read now, when the request is built; "" means a plain comment.
		CCHttpRequest.CCAddComment(new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				
				// Only an empty error string together with a non-null result updates the list; any
				// other reply is ignored silently.
				if ("".equals(error)) {
					if (result != null) {
						switch (msg.arg1) {
						case 713:
							 // The server's reply is parsed as the new comment's ID. The local
							 // `model` here shadows the activity field, which is why the field is
							 // named in full below.
							 ID id = GsonUtil.getGson().fromJson(result, ID.class);
							// 进行添加
							 CircleCommentForListModel model = new CircleCommentForListModel();
							 model.setCommentID(id);
							 model.setContent(text);
							 model.setSupportOps(1);
							 model.setToUser(SendUser);//给谁评论的
							 SendUser = null;
							 model.setUser(userSelf);
								// The comment list may be null on a post with no comments, so it
								// is created before adding.
								if (ColleagueCircleInfoActivity.this.model.getCommentList() == null) {
									ColleagueCircleInfoActivity.this.model.setCommentList(new ArrayList<CircleCommentForListModel>());
								}
								ColleagueCircleInfoActivity.this.model.getCommentList().add(model);
								commentAdapter.notifyDataSetChanged(ColleagueCircleInfoActivity.this.model.getCommentList());
								// After the add the count is at least 1, so the section is shown
								// and the list scrolls to the new last row.
								if (commentAdapter.getCount()>0) {
									//评论显示
									layout_info_comment.setVisibility(View.VISIBLE);
									customListView_info_comment.setSelection(commentAdapter.getCount()-1);
								}
							layout_ZanAndComment.setVisibility(View.VISIBLE);
							
							isUpdate = true;
							break;
						}
					}
				}
			}
		}, id, text, SendUser == null ? "" : SendUser.getId());
		// The bar is reset right after the request starts, without waiting for the reply.
		commentManager.setViewShowHideKey();
	}

	/**
	 * Single dispatcher for actions: 89 delete post, 92 like, 93 unlike, 90 open the comment bar,
	 * and 94 delete the comment whose ID is passed as id.
	 */
	@Override
	public void onItemBack(final String id,int pos,int adapterPosition) {
		if (pos==89) {
			new ChooseRemindDialog(this, "提示", "确定删除？", "确定", "取消"){
			@Override
			public void doBtn1Click() {
				// The parameter id shadows the field here, so the post ID is taken from the
				// activity field explicitly.
				CCHttpRequest.CCDeleteInfo(httpHandler, ColleagueCircleInfoActivity.this.id);
				dismiss();
			}
			
		}.show();
		}else if (pos == 92) {//点赞
			// Like and unlike replies arrive at httpHandler, under 715 and 716.
			CCHttpRequest.CCToZan(httpHandler, this.id);
		} else if (pos == 93) {//取消点赞
			CCHttpRequest.CCToUnZan(httpHandler, this.id);
		} else if (pos == 90) {//评论
			commentManager.setViewShow();
		} else if (pos == 94) {//删除评论
			// Here the parameter id is the comment's ID, and the handler captures it to filter the
			// list.
			CCHttpRequest.CCDeleteComment(new HttpHandler(ColleagueCircleInfoActivity.this) {
				@Override
				public void handleMessage(Message msg) {
					try {
						super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error)) {
						if (result != null) {
							switch (msg.arg1) {
							case 714:
								// A new list is built without every comment whose ID matches, and
								// it replaces the model's list instead of being edited in place.
								List<CircleCommentForListModel> list = model.getCommentList();
								List<CircleCommentForListModel> list2 = new ArrayList<CircleCommentForListModel>();
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getCommentID().getId().equals(id)) {
										L.d("i");
									}else {
										list2.add(list.get(i));
									}
								}
								model.setCommentList(list2);
								commentAdapter.notifyDataSetChanged(list2);
								layout_ZanAndComment.setVisibility(View.VISIBLE);
								// Once no comments are left, the comment section hides, and the
								// whole block hides too if there are no likers either.
								if (model.getCommentList().size()<=0) {
									layout_info_comment.setVisibility(View.GONE);
									if (model.getLikedUserList()==null||model.getLikedUserList().size()<=0) {
										layout_ZanAndComment.setVisibility(View.GONE);
									}
								}
								
								isUpdate = true;
								break;
							}
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, id);

		}
	}



	/**
	 * Called when a user name in a comment is tapped; tapping your own name cancels any reply
	 * instead of replying to yourself.
	 */
	@Override
	public void onItemBackAdd(UserModel user, String tag,int adapterPosition) {
		if (user.getId().equals(userModel.getEntUserId())) {//还是自己
			commentManager.setViewShowHideKey();
			SendUser = null;
		}else {
			// Sets the reply target, opens the bar for that user, and scrolls the list to its last
			// row.
			SendUser = user;
			commentManager.setViewShow(user);
			customListView_info_comment.setSelection(commentAdapter.getCount()-1);
		}
	}
	/**
	 * Shared handler for the detail, like, unlike and delete-post replies; any exception is only
	 * printed.
	 */
	HttpHandler httpHandler = new HttpHandler(ColleagueCircleInfoActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);

			String result = getResult(msg);
			String error = getError(msg);

			// Loading dialogs are hidden on every reply, whether it succeeded or failed.
			if ("".equals(error) && result != null) {
				hideNoBgLoadingDlg();
				hideLoadingDlg();
				switch (msg.arg1) {
				case 703:
					// A null parse leaves model and the views unchanged.
					CircleForListModel listmode = GsonUtil.getGson().fromJson(result, CircleForListModel.class);
					if (listmode!=null) {
						model = listmode;
						initDataView(model);
							}
					break;
                // The current user is appended to the likers and hasLiked is set, so the next
                // popup offers unlike.
                case 715:
						//进行添加
						if (model.getLikedUserList() == null) {
							model.setLikedUserList(new ArrayList<UserModel>());
						}
						// A successful like is added locally without refetching the post.
						model.getLikedUserList().add(userSelf);
                        model.setHasLiked(true);
                        adapter_user.notifyDataSetChanged(model.getLikedUserList());
						layout_ZanAndComment.setVisibility(View.VISIBLE);
						// The list has just been given an entry, so this branch shows the likers
						// row.
						if (model.getLikedUserList()!=null&&model.getLikedUserList().size()>0) {
							layout_info_zan.setVisibility(View.VISIBLE);
						}else {
							if (model.getCommentList()!=null&&model.getCommentList().size()>0) {
								
							}else {
								layout_ZanAndComment.setVisibility(View.GONE);
							}
							layout_info_zan.setVisibility(View.GONE);
						}
						isUpdate = true;
					break;
				case 716:
					//   刷新点赞人数
					for (int i = 0; i < model.getLikedUserList().size(); i++) {
						// Entries whose ID equals the current user's are taken out of the likers.
						if (model.getLikedUserList().get(i).getId().equals(userSelf.getId())) {
							model.getLikedUserList().remove(i);
						}
					}
					// hasLiked is cleared, so the next popup shows "赞" again.
					model.setHasLiked(false);
					adapter_user.notifyDataSetChanged(model.getLikedUserList());
					layout_ZanAndComment.setVisibility(View.VISIBLE);
					//是否显示点赞人列表
					if (model.getLikedUserList()!=null&&model.getLikedUserList().size()>0) {
						layout_info_zan.setVisibility(View.VISIBLE);
					}else {
						if (model.getCommentList()!=null&&model.getCommentList().size()>0) {
							
						}else {
							layout_ZanAndComment.setVisibility(View.GONE);
						}
						layout_info_zan.setVisibility(View.GONE);
					}
					isUpdate = true;
					break;
				// The caller receives a "delete" extra instead of the model, and this screen
				// closes.
				case 717://删除
					T.showShort(ColleagueCircleInfoActivity.this, "删除成功");
					 Intent intent2 = new Intent();
					 intent2.putExtra("delete", "delete");
					 setResult(RESULT_OK, intent2);
					 finish();
					break;
					
				}
			} else {
				hideNoBgLoadingDlg();
				hideLoadingDlg();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 选择赞或评论
	 * @param view
	 * @param id
	 */
	private void showPopChoose(View view , final String id,final CircleForListModel model){
		// The popup window is inflated and created once and reused on later taps.
		if (topPop == null) {
			view_pop = LayoutInflater.from(this)
					.inflate(R.layout.colleaguecircle_layout_main_list_pop,
							null);

			topPop = new PopupWindow(view_pop,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		if (tv_left == null) {
			tv_left = (TextView) view_pop.findViewById(R.id.tv_popleft);
		}
		if (tv_right == null) {
			tv_right = (TextView) view_pop
					.findViewById(R.id.tv_popright);
		}
		if (layout_popleft == null) {
			layout_popleft = (LinearLayout) view_pop
					.findViewById(R.id.layout_popleft);
		}
		if (layout_popright == null) {
			layout_popright = (LinearLayout) view_pop
					.findViewById(R.id.layout_popright);
		}
		// The left label reflects the post's current like state each time the popup opens.
		if (model.isHasLiked()) {
			tv_left.setText("取消赞");
		} else {
			tv_left.setText("赞");
		}
		// Listeners are re-attached on every show, so they capture the id and model passed this
		// time.
		layout_popleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The like-or-unlike choice is read again at click time, not from the label shown.
				onItemBack(id,model.isHasLiked() ? 93 : 92,0);
				topPop.dismiss();

			}
		});
		layout_popright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemBack(id,90,0);
				topPop.dismiss();

			}
		});
		// A popup that is already open is closed first so it can be shown again at the new
		// position.
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// The background drawable, together with focusable, lets a touch outside the popup close
		// it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		int[] location=new int[2];
		view.getLocationOnScreen(location);
		// The popup opens dp190 to the left and dp12 above the tapped button's screen position.
		topPop.showAtLocation(view , Gravity.NO_GRAVITY, (int)(location[0]-getResources().getDimension(R.dimen.dp190)), 
				(int)(location[1]-+getResources().getDimension(R.dimen.dp12)));
		
	}
	
}
