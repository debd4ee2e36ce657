/*
 * Full-screen pager over the pictures of colleague-circle posts, with a bottom bar for liking,
 * commenting and opening the post. initListViews loads the list and builds a CCPicAdapter;
 * initBottom then mirrors the current page's post into the bar and sets ccMolde, which every bar
 * action, the popup menu and the HTTP replies act on. Deleting a post removes all of its pictures
 * from list and rebuilds the adapter on the same position. The flag isUpdate records any like,
 * unlike or delete, and the back button and back key then return RESULT_OK to the caller.
 */
package com.eltatro.oa.ui.colleaguecircle.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.colleaguecircle.ColleagueAddCommentActivity;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleInfoActivity;
import com.eltatro.oa.ui.doc.BaseDocActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.showpic.defineview.MultiTouchImageView;
import com.eltatro.oa.ui.share.ShareInsideActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.IntentStaticData;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForUserListModel;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CCShowPicListActivity extends BaseDocActivity implements CCShowPicItemView.ClickPic {

	public static final String PICSHOW = "com.eltatro.oa.showpicitemview.show";
	public static final String DOWNLOADSUCEESS = "com.eltatro.oa.showpicitemview.downloadsuccess";
	public static final String REFRESH_LOCALDATA = "com.eltatro.oa.doclist.refresh";

	private RelativeLayout layout_bar;
	private LayoutInflater inflater;
	private MultiTouchImageView mImageView;
	private CirclePageIndicator indicator;
	private ViewPager pager;
	private CCPicAdapter adapter;
	/**
	 * Index of the current page, kept in step by onPageSelected and used to restore the page after
	 * the adapter is rebuilt.
	 */
	private int position;
	int[] location = new int[2];
	/**
	 * Display mode read from the intent; it decides which bars start visible and what a tap on a
	 * picture does.
	 */
	private int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any use of it during base-class setup sees the black
		// color.
		color_notificationbg = R.color.black;
		super.onCreate(savedInstanceState);
		hasMess = false;
		setContentView(R.layout.photos_show_cccustom);
		inflater = getLayoutInflater();
		options = OptionsUtil.PicNormal();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		layout_bar = (RelativeLayout) findViewById(R.id.action_bar2);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		pager = (ViewPager) findViewById(R.id.viewpager);
		layout_bar.setVisibility(View.GONE);
		layout_bar.setBackgroundColor(Color.parseColor("#99000000"));
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right-hand bar button opens the popup menu through clickBar.
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_more);

		layout_cc_bottom = (LinearLayout) findViewById(R.id.layout_cc_bottom);

		tv_content = (TextView) findViewById(R.id.tv_content);

		tv_left_zan = (TextView) findViewById(R.id.tv_left_zan);
		tv_left_comment = (TextView) findViewById(R.id.tv_left_comment);
		layout_left_zan = (LinearLayout) findViewById(R.id.layout_left_zan);
		layout_left_comment = (LinearLayout) findViewById(R.id.layout_left_comment);

		tv_right_zan_count = (TextView) findViewById(R.id.tv_right_zan_count);
		tv_right_comment_count = (TextView) findViewById(R.id.tv_right_comment_count);
		layout_info_number = (LinearLayout) findViewById(R.id.layout_info_number);

	}

	/**
	 * Request codes for the comment and detail screens; onActivityResult tells the two replies
	 * apart by these values.
	 */
	public final int REQUEST_SendComment = 5632;
	public final int REQUEST_ToInfo = 5633;
	LinearLayout layout_cc_bottom, layout_info_number;
	LinearLayout layout_left_zan, layout_left_comment;
	TextView tv_left_zan, tv_left_comment, tv_content;
	TextView tv_right_zan_count, tv_right_comment_count;
	/**
	 * Post behind the page on screen; initBottom reassigns it on each page change, and the like,
	 * comment and detail actions all target it.
	 */
	CircleForUserListModel ccMolde;
	/**
	 * Becomes true once a like, unlike or delete succeeds.
	 */
	boolean isUpdate = false;

	@Override
	protected void setListener() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				if (adapter != null){
					title_name.setText((index + 1) + "/" + adapter.getCount());
				}
				position =index;
				// In the click-show types switching pages hides both bars, so the title count is
				// refreshed the next time a tap shows them again.
				initBottom(index);
				if (type == ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss
						|| type == ShowPicListActivity.Type_clickshow_hidetitle_bottomshow) {
					layout_bar.setVisibility(View.GONE);
					layout_cc_bottom.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells the opening screen to refresh only when something changed here.
				if (isUpdate)
					setResult(RESULT_OK);
				finish();
				AnimationUtil.LeftIn(CCShowPicListActivity.this);
			}
		});
		layout_left_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current liked state picks the request: a liked post sends an unlike,
				// otherwise a like; the reply arrives in httpHandler.
				if (ccMolde != null && ccMolde.getCircleID() != null)
					if (ccMolde.isHasLiked()) {// 取消
						CCHttpRequest.CCToUnZan(httpHandler, ccMolde.getCircleID().getId());
					} else {// 点赞
						CCHttpRequest.CCToZan(httpHandler, ccMolde.getCircleID().getId());
					}
			}
		});
		layout_left_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ccMolde != null && ccMolde.getCircleID() != null) {
					Intent intent = new Intent(CCShowPicListActivity.this, ColleagueAddCommentActivity.class);
					intent.putExtra("circleId", ccMolde.getCircleID().getId());
					startActivityForResult(intent, REQUEST_SendComment);
				}
			}
		});
		layout_info_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ccMolde != null && ccMolde.getCircleID() != null) {
					Intent intent = new Intent(CCShowPicListActivity.this, ColleagueCircleInfoActivity.class);
					intent.putExtra("id", ccMolde.getCircleID().getId());
					startActivityForResult(intent, REQUEST_ToInfo);
				}
			}
		});
	}

	/**
	 * Starts empty and is replaced by the shared static list in initListViews; since that is a
	 * plain assignment, the later clear and addAll calls change that same shared list object.
	 */
	List<ShowPicModel> list = new ArrayList<ShowPicModel>();

	/**
	 * Expects a valid index into list; an empty list makes list.get fail, so callers only reach
	 * this when at least one picture is present.
	 */
	protected void initBottom(int index) {
		ShowPicModel model = list.get(index);
		ccMolde = model.getTempObject();
		// The button label flips to cancel when the user has already liked the post.
		tv_left_zan.setText(ccMolde.isHasLiked() ? "取消" : "赞");
		tv_right_zan_count.setText(ccMolde.getLikeCount() + "");
		tv_right_comment_count.setText(ccMolde.getCommentCount() + "");
		// An empty or null caption hides the text row instead of showing a blank line.
		if (TextUtils.isEmpty(ccMolde.getContent())) {
			tv_content.setVisibility(View.GONE);
		} else {
			tv_content.setText(ccMolde.getContent());
			tv_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only records the result; super still handles the key, so the screen closes as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && isUpdate) {
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void init() {
		initListViews();
	}

	private void initListViews() {
		String listStr = getIntent().getStringExtra("ShowPicModelList");
		position = getIntent().getIntExtra("position", 0);
		// Without the extra, the mode falls back to the tap-to-show mode with the indicator
		// hidden.
		type = getIntent().getIntExtra("showPicListType", ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss);
		new TypeToken<List<ShowPicModel>>() {
		}.getType();
		// The list itself comes from IntentStaticData, not from the string extra; the extra only
		// has to be non-empty for the shared list to be used.
		if (!TextUtils.isEmpty(listStr) && IntentStaticData.CCUserDeatailToCCShowPicList != null) {
			list = IntentStaticData.CCUserDeatailToCCShowPicList;
		}

		adapter = new CCPicAdapter(this, list, this);
		pager.setAdapter(adapter);
		// Opens on the picture the caller chose, then fills the bar for that same index.
		pager.setCurrentItem(position);
		initBottom(position);

		// Each mode sets the indicator, title bar and bottom bar together; a mode matching none of
		// these branches keeps the visibility from the layout, apart from the title bar hidden in
		// findViewById.
		if (this.type == ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss) {// 点击显示通知栏，标题栏和下标不显示
			indicator.setVisibility(View.GONE);
			layout_bar.setVisibility(View.GONE);
			layout_cc_bottom.setVisibility(View.GONE);
		} else if (this.type == ShowPicListActivity.Type_clickshow_hidetitle_bottomshow) {// 点击显示通知栏，标题栏不显示
			indicator.setVisibility(View.VISIBLE);
			layout_bar.setVisibility(View.GONE);
			layout_cc_bottom.setVisibility(View.GONE);
		} else if (this.type == ShowPicListActivity.Type_clickdiss_showtitle_bottomdiss) {// 点击消失，标题栏显示
			indicator.setVisibility(View.GONE);
			layout_bar.setVisibility(View.VISIBLE);
			layout_cc_bottom.setVisibility(View.VISIBLE);
		} else if (this.type == ShowPicListActivity.Type_clickdiss_showtitle_bottomshow) {// 点击消失，标题栏显示
			indicator.setVisibility(View.VISIBLE);
			layout_bar.setVisibility(View.VISIBLE);
			layout_cc_bottom.setVisibility(View.VISIBLE);
		} else if (this.type == ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss) {// 点击消失，标题栏不显示
			indicator.setVisibility(View.GONE);
			layout_bar.setVisibility(View.GONE);
			layout_cc_bottom.setVisibility(View.GONE);
		}

	}

	/**
	 * 通过图片网络获取键
	 */
	public String getFileKeyByImgUrl(String imgUrl) {
		// Null input yields an empty string; a URL without the fixed host prefix comes back
		// unchanged.
		String str = "";
		if (imgUrl != null)
			str = imgUrl.replace("http://files.example/", "");
		return str;
	}

	@Override
	protected void onDestroy() {
		// Lets the adapter release its page resources before the activity is torn down.
		if (adapter != null) {
			adapter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPicClick(View view) {
		// The two tap-to-show modes toggle both bars together; the three tap-to-dismiss modes
		// close the screen, and any other mode ignores the tap.
		if (type == ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss
				|| type == ShowPicListActivity.Type_clickshow_hidetitle_bottomshow) {
			if (layout_bar.getVisibility() == View.VISIBLE) {
				layout_bar.setVisibility(View.GONE);
				layout_cc_bottom.setVisibility(View.GONE);
			} else {
				layout_bar.setVisibility(View.VISIBLE);
				layout_cc_bottom.setVisibility(View.VISIBLE);
				// The title is written here as well, so the count is correct whenever the bars
				// reappear after a page change.
				title_name.setText((pager.getCurrentItem() + 1) + "/" + adapter.getCount());
			}
		} else if (type == ShowPicListActivity.Type_clickdiss_showtitle_bottomdiss
				|| type == ShowPicListActivity.Type_clickdiss_showtitle_bottomshow
				|| type == ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss) {
			finish();
			AnimationUtil.LeftIn(this);
		}
	}

	/**
	 * Handles replies to the like and unlike requests; any exception while updating is caught and
	 * printed so it does not escape the handler.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String error = getError(msg);
				String result = getResult(msg);
				// Only an empty error with a non-null result counts as success; anything else just
				// hides the loading dialogs.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					// On reply 715 the post is marked liked and its count goes up by one, e.g. 4
					// becomes 5, then the bar is redrawn.
					case 715:
						if (ccMolde != null) {
							ccMolde.setHasLiked(true);
							isUpdate = true;
							int like = ccMolde.getLikeCount();
							like++;
							ccMolde.setLikeCount(like);
							initBottom(pager.getCurrentItem());
						}
						break;
					case 716:
						if (ccMolde != null) {
							isUpdate = true;
							ccMolde.setHasLiked(false);
							int like = ccMolde.getLikeCount();
							// The count is clamped at zero: 3 becomes 2, while 1 or 0 both give 0.
							like = like - 1 > 0 ? like - 1 : 0;
							ccMolde.setLikeCount(like);
							initBottom(pager.getCurrentItem());
						}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SendComment) {
				// A saved comment bumps the count locally instead of reloading the post, e.g. 2
				// becomes 3.
				int comment = ccMolde.getCommentCount();
				comment++;
				ccMolde.setCommentCount(comment);
				initBottom(pager.getCurrentItem());
			} else if (requestCode == REQUEST_ToInfo && data != null) {
				String delete = data.getStringExtra("delete");
				// A non-empty delete extra means the post was removed on the detail screen;
				// otherwise the reply carries the updated post.
				if (!TextUtils.isEmpty(delete)) {// 删除
					isUpdate = true;
					if (ccMolde != null) {
						String id = ccMolde.getCircleID().getId();
						List<ShowPicModel> slist = new ArrayList<ShowPicModel>();
						// Keeps only pictures of other posts, so every picture of the removed post
						// goes, not just the one on screen.
						for (int i = 0; i < list.size(); i++) {
							if (!id.equals(list.get(i).getTempObject().getCircleID().getId())) {
								slist.add(list.get(i));
							}
						}
						list.clear();
						list.addAll(slist);
						L.d("list2:" + list.size());
						if (list.size() > 0) {
							adapter = new CCPicAdapter(CCShowPicListActivity.this, list, CCShowPicListActivity.this);
							pager.setAdapter(adapter);
							// If the old index is past the end, the last page is shown: with 5
							// pictures at position 4, removing two leaves 3 and page 2 opens.
							if (position >= list.size())
								pager.setCurrentItem(list.size() - 1);
							else
								pager.setCurrentItem(position);
							title_name.setText((pager.getCurrentItem() + 1) + "/" + adapter.getCount());
							initBottom(pager.getCurrentItem());
							position = pager.getCurrentItem();
						} else {
							setResult(RESULT_OK);
							finish();
						}
					}
				} else {// 更新
					// Counts are copied from the returned post onto every picture that shares its
					// id, using the sizes of its comment and liked-user lists.
					if (data.hasExtra("model")) {
						CircleForListModel model = (CircleForListModel) data.getSerializableExtra("model");
						if (model != null) {
							String id = model.getCircleID().getId();
							for (int i = 0; i < list.size(); i++) {
								if (id.equals(list.get(i).getTempObject().getCircleID().getId())) {
									list.get(i).getTempObject().setCommentCount(model.getCommentList().size());
									list.get(i).getTempObject().setLikeCount(model.getLikedUserList().size());
									list.get(i).getTempObject().setHasLiked(model.isHasLiked());
								}
							}
							// The adapter is rebuilt so the pages reflect the new counts, and the
							// page is restored with the same clamp as for a delete.
							if (list.size() > 0) {
								adapter = new CCPicAdapter(CCShowPicListActivity.this, list, CCShowPicListActivity.this);
								pager.setAdapter(adapter);
								if (position >= list.size())
									pager.setCurrentItem(list.size() - 1);
								else
									pager.setCurrentItem(position);
								title_name.setText((pager.getCurrentItem() + 1) + "/" + adapter.getCount());
								initBottom(pager.getCurrentItem());
								position = pager.getCurrentItem();
							}
						}
					}
				}

			}
		}// end if result
	}

	@Override
	protected void clickBar(View view) {
		// Only the right-hand bar button is handled; other ids fall through.
		switch (view.getId()) {
		case R.id.layout_right2:
			showPopChoose();
			break;
		}

	}

	/**
	 * The popup and its buttons are created on first use and reused afterwards.
	 */
	PopupWindow topPop;
	Button btn_edit, btn_out, btn_editandcommit, btn_invalid, btn_delete;
	View view_pop;

	@Override
	public void onPicType(final ShowPicModel mObject, int Type) {
		// Type 4545 asks for confirmation and then deletes the whole post; type 4564 forwards the
		// picture's file.
		if (Type == 4545) {
			new ChooseRemindDialog(this, "提醒", "与这张图片同时发布的一组图片都会被删除", "确定", "取消") {

				@Override
				public void doBtn1Click() {
					dismiss();
					// The delete reply is handled by its own handler; on reply 717 it removes the
					// post's pictures and restores the page just like the detail-screen delete.
					CCHttpRequest.CCDeleteInfo(new HttpHandler(CCShowPicListActivity.this) {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String error = getError(msg);
							String result = getResult(msg);
							if ("".equals(error) && result != null) {
								switch (msg.arg1) {
								case 717:
									isUpdate = true;
									L.d("list1:" + list.size());
									// The id comes from the picture passed in, which need not be
									// the current ccMolde.
									String id = mObject.getTempObject().getCircleID().getId();
									List<ShowPicModel> slist = new ArrayList<ShowPicModel>();
									for (int i = 0; i < list.size(); i++) {
										if (!id.equals(list.get(i).getTempObject().getCircleID().getId())) {
											slist.add(list.get(i));
										}
									}
									list.clear();
									list.addAll(slist);
									L.d("list2:" + list.size());
									// When no pictures remain, the screen closes with RESULT_OK so
									// the caller refreshes.
									if (list.size() > 0) {
										adapter = new CCPicAdapter(CCShowPicListActivity.this, list,
												CCShowPicListActivity.this);
										pager.setAdapter(adapter);
										if (position >= list.size())
											pager.setCurrentItem(list.size() - 1);
										else
											pager.setCurrentItem(position);
										title_name.setText((pager.getCurrentItem() + 1) + "/" + adapter.getCount());
										initBottom(pager.getCurrentItem());
										position = pager.getCurrentItem();
									} else {
										CCShowPicListActivity.this.setResult(RESULT_OK);
										CCShowPicListActivity.this.finish();
									}

									break;
								}
							} else {
								hideNoBgLoadingDlg();
								hideLoadingDlg();
							}
						}
					}, mObject.getTempObject().getCircleID().getId());
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			}.show();
		} else if (Type == 4564) {
			// Pictures without a file object cannot be forwarded, and the call does nothing.
			if (mObject.getFileObject() != null) {
				Intent intent = new Intent(this, ShareInsideActivity.class);
				
				// The file list goes to the share screen as a JSON string built with the shared
				// Gson instance.
				intent.putExtra("fileMode_list", GsonUtil.getGson().toJson(FileUtility.initFileList(mObject.getFileObject())));
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
		}

	}

	private void showPopChoose() {
		// Inflated once; later calls only reconfigure the same view.
		if (topPop == null) {
			view_pop = LayoutInflater.from(this).inflate(R.layout.appvore_info_top_popup, null);
			topPop = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// Each button is looked up once inside the popup view and cached in its field.
		if (btn_edit == null) {
			btn_edit = (Button) view_pop.findViewById(R.id.pop_approve_edit);
		}
		if (btn_out == null) {
			btn_out = (Button) view_pop.findViewById(R.id.pop_approve_out);
		}
		if (btn_editandcommit == null) {
			btn_editandcommit = (Button) view_pop.findViewById(R.id.pop_approve_editandcommit);
		}
		if (btn_invalid == null) {
			btn_invalid = (Button) view_pop.findViewById(R.id.pop_approve_invalid);
		}
		if (btn_delete == null) {
			btn_delete = (Button) view_pop.findViewById(R.id.pop_approve_delete);
		}
		// A popup already open is closed before it is shown again.
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		btn_edit.setText("转发给朋友");
		btn_editandcommit.setText("删除");
		// Delete is offered only when the lowest bit of supportOps is set: 3 gives 1 and shows it,
		// 2 gives 0 and hides it.
		btn_editandcommit.setVisibility((ccMolde.getSupportOps() & 0x1) == 1 ? View.VISIBLE : View.GONE);
		btn_out.setVisibility(View.VISIBLE);
		btn_out.setText("保存图片");
		btn_delete.setVisibility(View.GONE);
		view_pop.findViewById(R.id.pop_approve_addlink).setVisibility(View.GONE);
		btn_invalid.setVisibility(View.GONE);
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// A background drawable together with focusable is what lets a PopupWindow close on an
		// outside touch or the back key.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		// Grows the popup vertically from 0 to full height over 250 ms.
		AnimationUtil.scaleYAnimation(view_pop, 0, 1, 250, false, null, null);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.pop_approve_edit:// 转发
			topPop.dismiss();
			// Forward and delete both act on the picture currently in the pager, through
			// onPicType.
			onPicType(list.get(pager.getCurrentItem()), 4564);
			break;
		case R.id.pop_approve_out:// 保存到相册
			topPop.dismiss();
			if (SDCardUtil.checkSDCardState()) {
				try {
					// Inserts the cached file under the SD card root into the gallery, titled with
					// the current time in milliseconds; any exception shows the failure toast
					// instead.
					MediaStore.Images.Media.insertImage(getContentResolver(),
							HttpConstants.SDCARD + list.get(pager.getCurrentItem()).getFilePath(),
							new Date().getTime() + "", "");
					Toast.makeText(this, "图片已成功保存到相册!", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			} else {
				SDCardUtil.showSDCardError(this);
			}
			break;
		// Deletion goes through the same confirmation dialog as onPicType type 4545.
		case R.id.pop_approve_editandcommit:// 删除
			topPop.dismiss();
			onPicType(list.get(pager.getCurrentItem()), 4545);
			break;
		}
	}
}
