/*
 * Lists the monthly targets of team members for one month, fetched with request code 1414 and the
 * month as the date parameter. The month defaults to TimeUtil.getTime10 of now. init replaces it
 * with a non-empty "time" intent extra, and the month dialog on the first right bar button can
 * change it later. Each change relabels that button and reloads; the handler hands the month to
 * the adapter and refills the shared showList. The second right button opens a one-button popup
 * that starts member selection, and a member returned under request 1462 opens that member's month
 * detail. Tapping a row opens UserMonthTargetActivity with the month and user.
 */
package com.eltatro.oa.ui.crmnew.target;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.target.adapter.MonthTargetListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlyTargetForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlyTargetForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队月目标 s
 */
public class TeamMonthTargetActivity extends BaseCRMNewActivity implements
		View.OnClickListener, PublicClickByTypeListener {

	private MonthTargetListAdapter adapter;

	/**
	 * Shared with the adapter; refilled in place by the handler, never reassigned.
	 */
	private List<NCrmBoardMonthlyTargetForListModel> showList = new ArrayList<NCrmBoardMonthlyTargetForListModel>();
	private UpOrDownRefreshListView listView;
	/**
	 * Created once on first use in showPopChoose and reused afterwards; view_pop is its content
	 * view.
	 */
	private PopupWindow topPop;
	private View view_pop;
	/**
	 * The single source for the bar label, the request date, the adapter's time and the extras
	 * passed to member screens.
	 */
	private String timeMonth=TimeUtil.getTime10(new Date());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("团队月目标");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Right button 2 shows only an icon; right button 1 carries the month text.
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_more);
		layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
		initRightLayout_1(0, ""+timeMonth, 0);
		setLayout_right1Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new MonthTargetListAdapter(TeamMonthTargetActivity.this,
				showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
	}

	private void onRefersh() {
		Http_getMonthTargetList();
	}

	/**
	 * 停止刷新
	 */
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		// A missing or empty "time" extra keeps the default month; the label is set again here
		// because the extra may have changed it after findViewById.
		String time = getIntent().getStringExtra("time");
		if (!TextUtils.isEmpty(time)) {
			timeMonth = time;
		}
		initRightLayout_1(0, ""+timeMonth, 0);
		Http_getMonthTargetList();
	}

	@Override
	protected void clickBar(View v) {
		int vid = v.getId();
		if (vid == R.id.layout_right1) {
            // 4: month picker
            new TimeDialog(this, timeMonth, 4, "选择时间") {
                @Override
                public void doBtn1Click(String str) {
                    timeMonth = str;
                    initRightLayout_1(0, ""+timeMonth, 0);
                    Http_getMonthTargetList();
                    dismiss();
                }
            }.show();
		} else if (vid == R.id.layout_right2) {
			showPopChoose();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 月目标列表
	 */
	private void Http_getMonthTargetList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("getMyTeamBoards", "");
		// The current timeMonth at send time, so a dialog change sends the new month.
		params.put("date", timeMonth+"");
		AsyncHttpTask.execute(httpHandler, params,
				1414);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String err = getError(msg);
				
				// A null err also counts as failure, since "".equals(null) is false; on failure
				// only the refresh spinner is stopped.
				if (!"".equals(err) || null == result) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1414:
						stopRefresh();
						break;
					}
					return;
				}
				
				switch (msg.arg1) {
				case 1414:{
					hideNoBgLoadingDlg();
					NCrmBoardMonthlyTargetForListListModel listModel=GsonUtil.getGson().fromJson(result,
							NCrmBoardMonthlyTargetForListListModel.class);
					showList.clear();
					// The adapter gets the month that was requested before its rows are replaced,
					// so new rows are drawn with it.
					adapter.setTime(timeMonth);
					if (listModel!=null) {
						showList.addAll(listModel.getCrmBoardMonthlyTargetForListModelList());
					}
					// The warning is chosen before notifying the adapter; an empty list shows the
					// no-data text.
					if(showList != null&&showList.size()!=0){
						hideWarn();
					}else{
						showWarn(0, getString(R.string.http_nodata));
					}
					adapter.notifyDataSetChanged();
					stopRefresh();
					break;
				}
				}
			} catch (Exception e) {
				// Exceptions, such as a parse failure, are only printed, and the refresh spinner
				// is left running.
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public <T> void onClick(int clickType, T model, View view) {
		if (model!=null) {
			// The cast expects the adapter to hand over NCrmBoardMonthlyTargetForListModel rows;
			// the row's user and the current month go to the member screen.
			NCrmBoardMonthlyTargetForListModel userTarget=(NCrmBoardMonthlyTargetForListModel) model;
			Bundle bundle=new Bundle();
			bundle.putString("time", timeMonth);
			bundle.putSerializable("usermodel", userTarget.getUser());
			startActivity(UserMonthTargetActivity.class, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			
			// 查看成员月目标
			case 1462:{
				if (data!=null) {
					// A missing type gives -1 and falls to the default branch, doing nothing.
					int type = data.getIntExtra("type", -1);
					switch (type) {
					case 29:
					case 51:
					case 54: {
						UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
						// A result without a member shows a toast and stops here instead of
						// opening an empty detail screen.
						if (friendModel == null) {
							T.showLong(TeamMonthTargetActivity.this, "选择的成员时发生未知错误");
							return;
						}
						Intent intent = new Intent(TeamMonthTargetActivity.this,UserMonthTargetDetailActivity.class);
						intent.putExtra("usermodel", friendModel);
						intent.putExtra("time", timeMonth);
						startActivity(intent);
						AnimationUtil.rightIn(this);
						break;
					}
				
						
					default:
						break;
					}
				}
				break;
			}
				
	
			default:
				break;
			}
		}
	}
	
	public void click(View v){
		// Any popup button closes the popup first; a null check covers calls before the popup was
		// ever created.
		if (topPop!=null) {
			topPop.dismiss();
		}
		switch (v.getId()) {
		case R.id.popwindow_btn_1:{
			// Starts member selection with type 51 and null as the last argument.
			CRMNewPublicMethod.startChooseMeberActivity(51, TeamMonthTargetActivity.this, null);
			break;
		}
		default:
			break;
		}
	}
	
	private void showPopChoose() {
		// Inflated with a null parent, so the WRAP_CONTENT size given to the PopupWindow sets the
		// popup's dimensions.
		if (topPop == null) {
			view_pop = LayoutInflater.from(TeamMonthTargetActivity.this)
					.inflate(R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// The button is made visible and relabelled on every show because the popup layout is
		// shared.
		Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn1.setVisibility(View.VISIBLE);
		btn1.setText("查看成员");
		
		
		// Dismisses a popup that is already showing, so showAsDropDown is not called on a visible
		// window.
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// The background, together with focusable and touchable, lets a touch outside the popup or
		// the back key close it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop, 0, 1, 250, false, null, null);
	}
}
