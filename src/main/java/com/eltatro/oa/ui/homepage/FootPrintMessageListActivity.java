/*
 * Shows the user's footprint list in a pull-to-refresh list that pages through a server query,
 * with a drop-down menu that switches the printType sent between type_all, type_read and type_op.
 * Each refresh or load-more goes through http_get_footprint, which sends printType, pageSize and
 * pageIndex under request code 292 and then advances pageIndex. httpHandler replaces the adapter's
 * rows for the first page, appends later pages, and clears hasMoreDate when a page comes back
 * short or cannot be parsed. currHttpType, pageIndex and hasMoreDate are shared by these steps, so
 * a filter change goes through startRefresh to restart paging. Tapping a row opens a detail screen
 * chosen by the row's source type.
 */
package com.eltatro.oa.ui.homepage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.doc.DocListActivity;
import com.eltatro.oa.ui.homepage.adapter.FootprintAdapter;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.homepage.FootPrintModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FootPrintMessageListActivity extends BaseMessageListActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener, FootprintAdapter.ItemOnClickListener {
	
	/**
	 * Values sent as printType; the popup buttons pick one, and showPopup uses it to highlight the
	 * current choice.
	 */
	private final static int type_all = 0;
	private final static int type_read = 1;
	private final static int type_op = 2;

	private Button btn_right;
	private UpOrDownRefreshListView mListView;
	private List<FootPrintModel> showList = new ArrayList<FootPrintModel>();
	private FootprintAdapter mAdapter;
	/**
	 * Cleared once a reply has fewer than pageSize rows or cannot be parsed; onLoadMore then only
	 * stops the footer instead of sending another request.
	 */
	private boolean hasMoreDate = false;
	private int pageSize = 20;
	/**
	 * Index of the next page to request; http_get_footprint increments it right after sending, so
	 * while a reply is handled it equals the sent index plus one.
	 */
	private int pageIndex = 0;

	private PopupWindow popup_oper_more;// 右侧按钮弹出View
	private View viewChatPop;
	private Button btn_all;
	private Button btn_read;
	private Button btn_op;
	/**
	 * Filter kept across refreshes; it starts as type_all.
	 */
	private int currHttpType = type_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_mess_list_of_footprint);
		hasMess = false;
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的足迹");
		mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_listview);

		btn_right = (Button) findViewById(R.id.btn_right);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The no-background loading dialog shown here is hidden by the first handled reply,
		// whether it succeeded or failed.
		showNoBgLoadingDlg();
		mAdapter = new FootprintAdapter(FootPrintMessageListActivity.this, showList);
		mAdapter.setItemOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setEnablePullLoad(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume reloads page 0 with the current filter, also when returning
		// from a detail screen.
		mListView.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			case R.id.btn_right:
				showPopup();
				break;
		}
	}
	
	/**
	 * Handles the popup's three filter buttons: the popup is dismissed, the new type is stored,
	 * and startRefresh drives onRefresh so paging restarts at page 0 with the new printType.
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.btn_read:
				popup_oper_more.dismiss();
				currHttpType = type_read;
				mListView.startRefresh();
				break;
			case R.id.btn_op:
				popup_oper_more.dismiss();
				currHttpType = type_op;
				mListView.startRefresh();
				break;
			case R.id.btn_all:
				popup_oper_more.dismiss();
				currHttpType = type_all;
				mListView.startRefresh();
				break;
		}
	}
	
	/** 弹出展开的选项菜单 */
	private void showPopup() {
		// The popup view is inflated once and reused; the button fields are set only here, so the
		// color switch below relies on this block having run.
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(R.layout.oa_main_footprint, null);
			popup_oper_more = new PopupWindow(viewChatPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			btn_all = (Button)viewChatPop.findViewById(R.id.btn_all);
			btn_read = (Button)viewChatPop.findViewById(R.id.btn_read);
			btn_op = (Button)viewChatPop.findViewById(R.id.btn_op);
		}
		
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		// A background drawable is set so the focusable popup can be closed by a touch outside it
		// or by the back key.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		
		// The selected filter is drawn white and the other two grey, so the menu reflects
		// currHttpType each time it opens.
		switch (currHttpType) {
			case type_all:
				btn_all.setTextColor(getResources().getColor(R.color.white));
				btn_read.setTextColor(getResources().getColor(R.color.B3B3B3));
				btn_op.setTextColor(getResources().getColor(R.color.B3B3B3));
				break;
			case type_read:
				btn_all.setTextColor(getResources().getColor(R.color.B3B3B3));
				btn_read.setTextColor(getResources().getColor(R.color.white));
				btn_op.setTextColor(getResources().getColor(R.color.B3B3B3));
				break;
			case type_op:
				btn_all.setTextColor(getResources().getColor(R.color.B3B3B3));
				btn_read.setTextColor(getResources().getColor(R.color.B3B3B3));
				btn_op.setTextColor(getResources().getColor(R.color.white));
				break;
		}
		
		// An open popup is closed first, then shown again under btn_right with a vertical scale-in
		// animation.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}

		popup_oper_more.showAsDropDown(btn_right, 0, 0);// 下拉
		AnimationUtil.scaleYAnimation(viewChatPop, 0f, 1, 250, false, null, null);
	}

	@Override
	public void onRefresh() {
		// Resetting here turns load-more back on after a short earlier page had turned it off.
		hasMoreDate = true;
		pageIndex = 0;
		http_get_footprint();
	}

	@Override
	public void onLoadMore() {
		// With no more data, the load-more footer is only stopped so it does not keep spinning.
		if (hasMoreDate) {
			http_get_footprint();
		} else {
			stopLoad();
		}
	}

	private void http_get_footprint() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("printType", currHttpType + "");
		params.put("pageSize", pageSize + "");
		params.put("pageIndex", pageIndex + "");
		// Incremented before the reply arrives: a refresh sends pageIndex 0 and leaves 1, and a
		// later load-more sends 1 and leaves 2. The handler reads 1 as the first page, and the
		// failure branch decrements it so the same index is sent again.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 292);
	}

	public HttpHandler httpHandler = new HttpHandler(FootPrintMessageListActivity.this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String result = getResult(msg);
			String error = getError(msg);
			// Only a reply with an empty error and a non-null result is parsed; every other reply
			// steps the page index back, stops the spinners and leaves the list as it was.
			if ("".equals(error) && (result != null)) {
				// msg.arg1 carries the request code passed to AsyncHttpTask.execute, so only
				// replies to this screen's 292 request are handled.
				switch (msg.arg1) {
					case 292: {
						hideNoBgLoadingDlg();
						List<FootPrintModel> tempList = GsonUtil.getFootPrintModelList(result);
						// An unparsable or empty reply ends paging; on the first page it also
						// clears the rows left from an earlier filter or load.
						if (tempList == null) {
							hasMoreDate = false;
							mListView.loadAll();
							if (pageIndex == 1)
								mAdapter.notifyDataSetChanged(new ArrayList<FootPrintModel>());
						} else {
							// pageIndex 1 means this is the reply to page 0, so the rows are
							// replaced. With pageSize 20, a reply of 20 rows keeps load-more on,
							// while 7 rows mark the end.
							if (pageIndex == 1) {
								if (tempList.size() < pageSize) {
									hasMoreDate = false;
									mListView.loadAll();
									mAdapter.notifyDataSetChanged(tempList);
								} else {
									mAdapter.notifyDataSetChanged(tempList);
								}
							} else {
								// Later pages are appended; a short page such as 5 of 20 is
								// treated as the last one.
								if (tempList.size() < pageSize) {
									hasMoreDate = false;
									mListView.loadAll();
									mAdapter.notifyAppendDataSetChanged(tempList);
								} else {
									mAdapter.notifyAppendDataSetChanged(tempList);
								}
							}
						}
						// The empty-state warning is chosen from the adapter's whole list after
						// the update, not from this page alone.
						if (mAdapter.getmList() == null || mAdapter.getmList().size() == 0) {
							showWarn(R.drawable.icon_homepage_footprint, "暂无足迹");
						} else {
							hideWarn();
						}
						// Both the footer and the header spinner are stopped, whichever of them
						// started the request.
						stopLoad();
						break;
					}
				}
			} else {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				switch (msg.arg1) {
					case 292:
						pageIndex--;
						stopLoad();
						break;
				}
			}
		}
	};

	private void stopLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onClick(FootPrintModel model) {
		startInfoActivity(model);
	}

	/**
	 * Maps the row's source type to a detail screen and its id extra; a type that matches none
	 * returns without navigating. Most ids are passed as strings, while the approval, document and
	 * flow ids are passed as getSourceId returns them, each under the key its screen reads.
	 */
	private void startInfoActivity(FootPrintModel model) {
		Intent intent = new Intent();
		if ("AM_ApproveInfo".equals(model.getSourceType())) {
			intent.setClass(FootPrintMessageListActivity.this, ApproveInfoActivity.class);
			intent.putExtra("approvalId", model.getSourceId());
		} else if ("NM_Notice".equals(model.getSourceType())) {
			intent.setClass(FootPrintMessageListActivity.this, NoticeInfoActivity.class);
			intent.putExtra("noticeId", String.valueOf(model.getSourceId()));
		} else if ("TM_Task".equals(model.getSourceType())) {
			intent.setClass(FootPrintMessageListActivity.this, TaskInfoActivity.class);
			intent.putExtra("taskId", String.valueOf(model.getSourceId()));
		} else if ("Rcd_Record".equals(model.getSourceType())) {
			intent.setClass(FootPrintMessageListActivity.this, ScheduleMainAcitivity.class);
			intent.putExtra("scheduleId", String.valueOf(model.getSourceId()));
		} else if ("Prj_Project".equals(model.getSourceType())) {
			intent.setClass(FootPrintMessageListActivity.this, ProjectInfoActivity.class);
			intent.putExtra("projectId", String.valueOf(model.getSourceId()));
		} else if ("DOC_Document".equals(model.getSourceType())) {
			// Documents and document classes open the same list screen with docType 0.
			intent.setClass(FootPrintMessageListActivity.this, DocListActivity.class);
			intent.putExtra("docId", model.getSourceId());
			intent.putExtra("docType", 0);
		} else if ("DOC_Flow".equals(model.getSourceType())) {
			intent.setClass(FootPrintMessageListActivity.this, DocEditInfoActivity.class);
			intent.putExtra("docflowid", model.getSourceId());
		} else if ("DOC_Class".equals(model.getSourceType())) {
			intent.setClass(FootPrintMessageListActivity.this, DocListActivity.class);
			intent.putExtra("docId", model.getSourceId());
			intent.putExtra("docType", 0);
		} else {
			return;
		}
		// Every matched type also gets the row's sub-type as tag.
		intent.putExtra("tag", model.getSubType());
		startActivity(intent);
		AnimationUtil.rightIn(FootPrintMessageListActivity.this);
		mAdapter.notifyDataSetChanged();
	}

}
