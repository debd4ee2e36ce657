/*
 * Shows the user's saved drafts as a paged list with pull-to-refresh and load-more, requesting
 * pages of pageSize items through AsyncHttpTask and receiving every reply in httpHandler.
 * pageIndex, hasMore, isRun and isJustRefersh are shared between the list callbacks and the
 * handler; isRun keeps a second page request from starting while one is pending. Tapping a draft
 * turns its stored JSON into the matching model and opens that type's create screen for a result;
 * a RESULT_OK return reloads every page already shown in one request. The right bar button
 * switches the adapter into and out of delete mode.
 */
package com.eltatro.oa.ui.draft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveCreateActivity;
import com.eltatro.oa.ui.draft.adapter.DraftListAdapter;
import com.eltatro.oa.ui.draft.utils.DraftHttpUtil;
import com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity;
import com.eltatro.oa.ui.project.ProjectCreateActivity;
import com.eltatro.oa.ui.taskinfo.TaskCreateNewActivity;
import com.eltatro.oa.ui.toupiao.ToupiaoCreateActivity;
import com.eltatro.oa.ui.workreport.WorkReportCreateActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.draft.DrtDraftForListListModel;
import com.eltatro.oa.util.doman.draft.DrtDraftForListModel;
import com.eltatro.oa.util.doman.notice.SingleNoticeModel;
import com.eltatro.oa.util.doman.project.PrjDetailModel2;
import com.eltatro.oa.util.doman.task.TaskDetailModel;
import com.eltatro.oa.util.doman.toupiao.VoteDetailModel;
import com.eltatro.oa.util.doman.workreport.RptReportDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftListActivity extends BaseDraftActivity implements View.OnClickListener,PublicClickByTypeListener{

	/** adapter **/
	private DraftListAdapter adapter;

	/** listview **/
	private UpOrDownRefreshListView listView;

	/** 数据源 **/
	private List<DrtDraftForListModel> showList = new ArrayList<DrtDraftForListModel>();

	/**
	 * True while a page request from refresh or load-more is pending; the handler clears it on
	 * success, error or exception.
	 */
	private boolean isRun = false;
	/** 初始页 **/
	private int pageIndex = 0;

	/** 每页数量 **/
	private int pageSize = 10;

	/** 是否有下一页数据 **/
	private boolean hasMore = true;
	
	/**
	 * Whether the adapter is showing delete controls; kept in step with the right bar label.
	 */
	private boolean isInDelete = false;
	
	/**
	 * Marks the pending request as a reload of all loaded pages, so the handler replaces the list
	 * and leaves pageIndex unchanged on failure.
	 */
	private boolean isJustRefersh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draft_activity_list);
		// Views must be found before setListener uses btn_back and listView, and init's request
		// needs the adapter that setListener builds.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back=(ImageView) findViewById(R.id.btn_back);	
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("草稿箱");
		
		
		// 构造右侧导航栏
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The label starts as "删除"; clickBar swaps it with "完成" as delete mode toggles.
		initRightLayout_2(0, "删除", 0);
		
		listView=(UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

		//构造adapter对象
		adapter=new DraftListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
			
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				onRefersh();
			}
			
			@Override
			public void onLoadMore() {
				// Once a short page has set hasMore false, load-more only stops the spinners and
				// shows the loaded-all footer.
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getData();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}

	private void onRefersh() {
		// When no more pages remained, the footer is first reset from its loaded-all state. A
		// refresh is ignored while another request is running, and otherwise restarts from page 0.
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getData();
		}
	}
	
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		// The first request goes out with pageIndex 0, so the reply arrives with pageIndex 1 and
		// clears the list.
		Http_getData();
	}
	
	@Override
	protected void clickBar(View view) {
		// 右侧选项
		if (view.getId() == R.id.layout_right2) {
			// Each tap on the right bar flips delete mode and updates both the adapter and the
			// label.
			if(isInDelete){
				isInDelete=false;
				adapter.setIsDel(false);
				initRightLayout_2(0, "删除", 0);
			}else{
				isInDelete=true;
				adapter.setIsDel(true);
				initRightLayout_2(0, "完成", 0);
			}
			return;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			DraftListActivity.this.finish();
			AnimationUtil.LeftIn(this);
			break;

		}
	}
	
	@Override
	public <T> void onClick(int type, T model, View view) {
		// The adapter reports DrtDraftForListModel items, and a null item is ignored.
		DrtDraftForListModel drtDraftForListModel = (DrtDraftForListModel) model;
		if(drtDraftForListModel==null)return;
		
		// A plain row tap opens the editor for the draft's type, passing its draftID and its
		// classText JSON parsed into that screen's model.
		if(type==TYPE_CLICK){
			switch (drtDraftForListModel.getType()) {
			case 1://任务
				TaskDetailModel taskDetailModel=GsonUtil.getGson().fromJson(drtDraftForListModel.getClassText(), TaskDetailModel.class);
				Intent intent=new Intent(this, TaskCreateNewActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", taskDetailModel);
				// The same request code is matched in onActivityResult to reload the list after
				// the editor returns.
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			case 2://审批
				intent=new Intent(this, ApproveCreateActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", GsonUtil.getApprovalViewModel(drtDraftForListModel.getClassText()));
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			case 3://公告
				intent=new Intent(this, NoticeCreateActivity.class);
				intent.putExtra("type", 143325);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", (Serializable)GsonUtil.getGson().fromJson(drtDraftForListModel.getClassText(), SingleNoticeModel.class));
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			case 4://日报
				intent=new Intent(this, WorkReportCreateActivity.class);
				// Cases 4, 5 and 6 share one screen and differ only in the "type" extra: 1, 2 or
				// 3.
				intent.putExtra("type_draft", 143325);
				
				intent.putExtra("type", 1);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", (Serializable)GsonUtil.getGson().fromJson(drtDraftForListModel.getClassText(), RptReportDetailModel.class));
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			case 5://周报
				intent=new Intent(this, WorkReportCreateActivity.class);
				intent.putExtra("type_draft", 143325);
				
				intent.putExtra("type", 2);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", (Serializable)GsonUtil.getGson().fromJson(drtDraftForListModel.getClassText(), RptReportDetailModel.class));
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			case 6://月报
				intent=new Intent(this, WorkReportCreateActivity.class);
				intent.putExtra("type_draft", 143325);
				
				intent.putExtra("type", 3);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", (Serializable)GsonUtil.getGson().fromJson(drtDraftForListModel.getClassText(), RptReportDetailModel.class));
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			case 7://投票
				intent=new Intent(this, ToupiaoCreateActivity.class);
				intent.putExtra("type", 143325);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", (Serializable)GsonUtil.getGson().fromJson(drtDraftForListModel.getClassText(), VoteDetailModel.class));
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			case 8://项目
				intent=new Intent(this, ProjectCreateActivity.class);
				intent.putExtra("type", 143325);
				intent.putExtra("draftID", drtDraftForListModel.getDraftID());
				intent.putExtra("draftModel", (Serializable)GsonUtil.getGson().fromJson(drtDraftForListModel.getClassText(), PrjDetailModel2.class));
				startActivityForResult(intent, 153715);
				AnimationUtil.rightIn(this);
				break;
			default:
				break;
			}
			
			// Opening a draft always leaves delete mode, even for a type the switch does not
			// handle.
			isInDelete=false;
			adapter.setIsDel(false);
			initRightLayout_2(0, "删除", 0);
			
		}else if(type==TYPE_CLICK_ONEVIEW){
			switch (view.getId()) {
			case R.id.img_del://删除单个草稿
				// The delete reply comes back through httpHandler, where a successful code 1331
				// reloads the loaded pages.
				DraftHttpUtil.delDraft(drtDraftForListModel.getDraftID(),httpHandler);
				break;
			default:
				break;
			}
			
		}
		
	}
	
	/**--------------------------------------- 网络请求部分开始 ---------------------------------------**/
	
	/**获取草稿箱**/
	private void Http_getData(){
		// A paged fetch is never a full reload, so this clears a flag a previous reload may have
		// left set.
		isJustRefersh=false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", pageIndex + "");
		// pageIndex is advanced before the reply arrives, so in the handler it already names the
		// next page; failures undo this.
		pageIndex++;
		
		AsyncHttpTask.execute(httpHandler, params, 1332);
	}
	
	/**刷新操作，重新获取已加载的全部草稿**/
	private void Http_getData_JustRefersh(){
		isJustRefersh=true;
		Map<String, String> params = new HashMap<String, String>();
		// Covers every page fetched so far in one request: with pageIndex 3 and pageSize 10 it
		// asks for 30 items from page 0, and with pageIndex 0 it asks for 10.
		params.put("pageSize", (pageIndex == 0 ? pageSize : pageIndex * pageSize) + "");
		params.put("pageIdx", "0");
		AsyncHttpTask.execute(httpHandler, params, 1332);
	}
	
	/**--------------------------------------- 网络请求部分结束 ---------------------------------------**/

	HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String json = getResult(msg);
				String error = getError(msg);
				// An empty error string with a non-null result counts as success; anything else is
				// handled as a failed request.
				if (!"".equals(error) || json == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1332:
						if (!isJustRefersh) {
							// Only a paged fetch advanced pageIndex, so only that case steps it
							// back, letting load-more retry the same page.
							pageIndex--;
						}
						isJustRefersh = false;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					}
				}else{
					switch (msg.arg1) {
					case 1331:
						// A successful delete reloads all loaded pages rather than removing the
						// row locally.
						Http_getData_JustRefersh();
						break;
					case 1332:
						hideNoBgLoadingDlg();
						DrtDraftForListListModel drtDraftForListListModel=GsonUtil.getGson().fromJson(json, DrtDraftForListListModel.class);
						if(drtDraftForListListModel!=null){
							// A reply with pageIndex 1 is the first page, and a reload also
							// carries every page, so both replace the list instead of appending.
							if (pageIndex == 1 || isJustRefersh) {
								showList.clear();
							}
							if (drtDraftForListListModel.getDrtDraftForListModelList() != null) {
								showList.addAll(drtDraftForListListModel.getDrtDraftForListModelList());
							}
							adapter.notifyDataSetChanged();
							// A short or missing page ends paging: with pageSize 10, a reply of 7
							// items sets hasMore false and shows the loaded-all footer.
							if (drtDraftForListListModel.getDrtDraftForListModelList() == null
									|| drtDraftForListListModel.getDrtDraftForListModelList().size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						}else {
							hasMore = false;
							listView.loadAll();
						}
						
						//更新提示
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						
						isJustRefersh = false;
						isRun = false;
						stopRefresh();
						
						break;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// After a parse or UI exception, paging state is rolled back only for a list
				// request that is still marked running.
				if (msg.arg1 == 1332 && isRun) {
					if (!isJustRefersh) {
						pageIndex--;
					}
					isJustRefersh = false;
					isRun = false;
					stopRefresh();
					listView.loadFail();
				}
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from one of the draft editors started above triggers the
		// reload.
		if(resultCode==RESULT_OK&&requestCode==153715){
			Http_getData_JustRefersh();
		}
	}
}
