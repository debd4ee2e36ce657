/*
 * Lists colleague-circle messages in one of two modes chosen by the "Type" intent extra. Type 1
 * fetches the new messages once, then shows a footer button that switches to paged history. Any
 * other value loads history pages straight away on pull-up. All requests answer through
 * httpHandler, which branches on msg.arg1: 707 for new messages, 708 for a history page, 709 for
 * one deletion and 710 for clearing everything. The branches share lastId, pageIndex, oneHasMore
 * and oneIsRun, which anchor, count and gate the history requests.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.colleaguecircle.adapter.CCMsgListAdapter;
import com.eltatro.oa.ui.colleaguecircle.utils.CCHttpRequest;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.colleaguecircle.CircleMessageForListListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleMessageForListModel;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

public class ColleagueCircleMsgListActivity extends BaseCCActivity implements UpOrDownRefreshListView.IXListViewListener,CCMsgListAdapter.MsgListClickBack {

	UpOrDownRefreshListView listView_colleauecircle;;
	
	CCMsgListAdapter ccMainAdapter;

	/** 传值：1：增量消息，其他：历史消息  */
	private int Type = 0;
	
	/**
	 * 描述：由增量消息结果赋值，用于继续获取历史消息
	 */
	String lastId = "0";
	/**
	 * Footer with the "load older messages" button; it starts hidden and only a successful 707
	 * response makes it visible.
	 */
	View viewBottom;
	Button btnBottom;


	/**
	 * Runs on the main thread for every request sent by this screen, so it can update the adapter
	 * and list view directly.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A request counts as successful only when the error text is exactly empty and a
				// result is present; anything else goes to the error branch.
				if ("".equals(error) && result != null) {// 如果没有错误信息,
					switch (msg.arg1) {
					//增量消息
					case 707:
						// 通过Gson包获取数据列表
						CircleMessageForListListModel listmode1 = GsonUtil
								.getGson().fromJson(result,
										CircleMessageForListListModel.class);

						if (listmode1 != null) {
							List<CircleMessageForListModel> list1 = listmode1
									.getCircleMessageForListModelList();

							if (list1 != null && !list1.isEmpty()) {
								// The id of the last item anchors later history requests; for a
								// 3-item list it is taken from index 2.
								lastId = list1.get(list1.size()-1).getMessageID().getId();
								ccMainAdapter.notifyDataSetChanged(list1);
								
							} else {
								// With no new messages, history starts from "0" and the list is
								// emptied.
								lastId = "0";
								ccMainAdapter.notifyDataSetChanged(new ArrayList<CircleMessageForListModel>());
							}
							
						} 
						// The footer appears even when the new list is empty, so older messages
						// can still be requested.
						viewBottom.setVisibility(View.VISIBLE);
						break;
					//加载历史消息
					case 708:
						// 通过Gson包获取数据列表
						CircleMessageForListListModel listmode = GsonUtil
								.getGson().fromJson(result,
										CircleMessageForListListModel.class);

						if (listmode != null) {
							List<CircleMessageForListModel> list = listmode
									.getCircleMessageForListModelList();

							// A missing list is treated as the end of history; on the first page
							// the adapter is also given an empty list so stale rows are not kept.
							if (list == null) {
								oneHasMore = false;
								listView_colleauecircle.loadAll();
								// pageIndex was incremented when the request was sent, so 1 here
								// means the first page (sent as 0).
								if (pageIndex == 1) {
									ccMainAdapter.notifyAppendDataSetChanged(new ArrayList<CircleMessageForListModel>());
								}

							}else{
								if (pageIndex == 1) {
									// A short page means no more history: with pageSize 10, 7
									// items stop paging and 10 items leave it open.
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
										ccMainAdapter.notifyAppendDataSetChanged(list);
									} else {
										ccMainAdapter.notifyAppendDataSetChanged(list);
									}
								}
							}
							
							
							
							
							

						} else {
							oneHasMore = false;
							listView_colleauecircle.loadAll();
							if (pageIndex == 1) {
								ccMainAdapter.notifyAppendDataSetChanged(new ArrayList<CircleMessageForListModel>());
							}
						}
						
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						// Clearing the guard lets onLoadMore send the next page request.
						oneIsRun = false;
						
						break;
					//删除一条消息
					case 709:							
						T.showShort(ColleagueCircleMsgListActivity.this, "删除成功");
						// The stored position is checked against the current size so a stale index
						// cannot throw.
						if (DeletePosition < ccMainAdapter.getList().size()) {
							ccMainAdapter.getList().remove(DeletePosition);
							ccMainAdapter.notifyDataSetChanged();
						}
						
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						oneIsRun = false;
						break;
					//删除所有消息
					case 710:
						T.showShort(ColleagueCircleMsgListActivity.this, "删除成功");
						ccMainAdapter.notifyDataSetChanged(new ArrayList<CircleMessageForListModel>());
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						oneIsRun = false;
						break;
					default:
						break;
					}
				}

				else {// 如果出错信息不为空

					hideNoBgLoadingDlg();
					hideLoadingDlg();
					switch (msg.arg1) {
					case 708:
						listView_colleauecircle.loadFail();
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						oneIsRun = false;
						// This undoes the increment made when the request was sent, so a retry
						// asks for the same page: 2 becomes 1, and the value never drops below 0.
						--pageIndex;
						if (pageIndex < 0) {
							pageIndex = 0;
						}
						break;
					default:
						break;
					}
					
				}

				

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	
	private int pageSize = 10;
	/**
	 * Index sent with the next history request; every send increments it right away.
	 */
	private int pageIndex = 0;
	/**
	 * oneHasMore stops paging once a page comes back short or empty; oneIsRun stops a second
	 * pull-up request while one is in flight.
	 */
	private boolean oneHasMore = true;
	private boolean oneIsRun = false;

	/**
	 * 描述：记录要删除的消息位置
	 */
	private int DeletePosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_msglist);
		// findViewById must run first because setListener and init use the views and footer it
		// creates.
		findViewById();
		setListener();
        init();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("消息");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE,"清空", 0);
		listView_colleauecircle = (UpOrDownRefreshListView) findViewById(R.id.listView_colleauecircle_msglist);
        listView_colleauecircle.setPullLoadEnable(true);
        // Pull-down refresh is disabled, which matches the empty onRefresh.
        listView_colleauecircle.setPullRefreshEnable(false);
        listView_colleauecircle.setXListViewListener(this);
		
        List<CircleMessageForListModel> sl = new ArrayList<CircleMessageForListModel>();
		
		ccMainAdapter = new CCMsgListAdapter(this, sl);	
		listView_colleauecircle.setAdapter(ccMainAdapter);
		ccMainAdapter.setBack(this);
		
		viewBottom = LayoutInflater.from(this).inflate(R.layout.colleaguecircle_layout_msglist_bottom_unread, null);
		btnBottom = (Button) viewBottom.findViewById(R.id.btn_getMoremsg);
		viewBottom.setVisibility(View.GONE);
		// The footer is always attached here; init detaches it again in history mode.
		listView_colleauecircle.addFooterView(viewBottom);

	}

	
	
	@Override
	protected void setListener() {
		btnBottom.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Type = getIntent().getIntExtra("Type", 0);
		// Type 1 disables pull-up until the footer button is pressed, so history paging starts
		// only on request.
		if (Type == 1) {
			listView_colleauecircle.setPullLoadEnable(false);
			viewBottom.setVisibility(View.GONE);
			CCHttpRequest.CCAllnewMessageList(httpHandler);
		} else {
			// History mode never uses the footer button, so the footer is removed from the list.
			listView_colleauecircle.removeFooterView(viewBottom);
			listView_colleauecircle.setPullLoadEnable(true);
			viewBottom.setVisibility(View.GONE);
			CCHttpRequest.CCAllOldMessageLis(httpHandler, lastId + "",
					pageIndex + "", pageSize + "");
			pageIndex++;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches from new messages to history, starting from lastId and the current pageIndex.
		case R.id.btn_getMoremsg://显示原有的消息
			viewBottom.setVisibility(View.GONE);
			listView_colleauecircle.setPullLoadEnable(true);
			CCHttpRequest.CCAllOldMessageLis(httpHandler, lastId + "",
					pageIndex + "", pageSize + "");
			pageIndex++;
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}
	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			ChooseRemindDialog dialog = new ChooseRemindDialog(
					ColleagueCircleMsgListActivity.this, "", "清空所有消息", "确认",
					"取消") {

				@Override
				public void doBtn1Click() {
					// The answer arrives as 710, which empties the adapter.
					CCHttpRequest.CCDeleteAllMsg(httpHandler);
					dismiss();
				}
			};
			dialog.show();
			break;
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Once history is exhausted, each pull-up only resets the list's loading state and marks
		// it as fully loaded.
		if (oneHasMore) {
			if (!oneIsRun){
				oneIsRun = true;
				CCHttpRequest.CCAllOldMessageLis(httpHandler, lastId + "",
						pageIndex + "", pageSize + "");
				pageIndex++;
			}
		}else{
			listView_colleauecircle.stopRefresh();
			listView_colleauecircle.stopLoadMore();
			listView_colleauecircle.loadAll();
		}
		
	
		
	}
	
	
	@Override
	public void onMsgClickBack(CircleMessageForListModel object,  int position) {
		if (object.isHasCircleDeleted()) {
			T.showShort(this, "该内容已删除");
		} else {
			Intent intent = new Intent(this,
					ColleagueCircleInfoActivity.class);
			intent.putExtra("id", object.getCircleId() + "");
			// For comment messages, the commented user is passed on, and the comment id is passed
			// only while that comment still exists.
			if (object.getFromSourceType().equals("CircleComment")) {
				intent.putExtra("CommentToUser", object.getUser());
			}
			if (object.getFromSourceType().equals("CircleComment")
					&& !object.isHasCommentDeleted()) {
				intent.putExtra("CommentId", object.getFromSourceId());
			}
			startActivity(intent);
			
		}
	}
	@Override
	public void onMsgClickBackDelete(CircleMessageForListModel object,
			int position) {
		// The position is kept for the 709 response; a second delete before that response replaces
		// it.
		DeletePosition = position;
		CCHttpRequest.CCDeleteOneMsg(httpHandler,object.getMessageID()
				.getId());
	}
	
}
