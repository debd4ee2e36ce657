/*
 * Lets the user choose which modules belong to a work tab and in what order. It loads the added
 * and not-added module lists from the server, moves an item between the two grids when it is
 * tapped, reorders the added grid by long-press dragging, and posts the ordered added list on
 * save. The lists `added` and `unadd` are shared by the tap callbacks, the drop handler and the
 * HTTP handler, and each change to them is followed by notifyDataSetChanged on the matching
 * adapter. onCreate must run findViewById, setListener and init in that order, because listeners
 * and adapters need the views to exist first.
 */
package com.eltatro.oa.ui.main.homepage;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.homepage.adapter.ModelsetModelAdapter;
import com.eltatro.oa.ui.main.homepage.adapter.ModelsetModeladdedAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.homepage.WtWorkTabModuleListModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabModuleModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.CoolDragAndDropGridView;
import com.eltatro.oa.util.ui.gridview.SimpleScrollingStrategy;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.scrollview.DragScrollView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：设置模块
 */
public class ModelSetModelActivity extends BaseActivity implements View.OnClickListener,
		CoolDragAndDropGridView.DragAndDropListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * adapter_add drives the draggable top grid over `added`, and adapter_unadd drives the plain
	 * grid over `unadd`.
	 */
	private ModelsetModeladdedAdapter adapter_add;
	private ModelsetModelAdapter adapter_unadd;

	/**
	 * The order of `added` is the order sent to the server on save, so drops and taps that change
	 * it change the saved order.
	 */
	private List<WtWorkTabModuleModel> added = new ArrayList<WtWorkTabModuleModel>();
	private List<WtWorkTabModuleModel> unadd = new ArrayList<WtWorkTabModuleModel>();

	private CoolDragAndDropGridView gridView1;
	private GridView gridView2;

	private DragScrollView dragScrollView;

	/**
	 * Stays -1 when the intent has no "id" extra, and both requests then send "-1" as the tab id.
	 */
	private int tabId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_activity_modelset);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Taps on layout_right2 reach clickBar, which starts the save.
		initRightLayout_2(0, "保存", 0);

		gridView1 = (CoolDragAndDropGridView) findViewById(R.id.gridView1);
		gridView2 = (GridView) findViewById(R.id.gridView2);
		dragScrollView = (DragScrollView) findViewById(R.id.scrollView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		// The grid sits inside dragScrollView, and that scroll view is handed to the strategy the
		// grid uses while an item is being dragged.
		gridView1.setScrollingStrategy(new SimpleScrollingStrategy(dragScrollView));
		gridView1.setDragAndDropListener(this);
		gridView1.setOnItemLongClickListener(this);
	}

	@Override
	protected void init() {
		tabId = getIntent().getIntExtra("id", -1);
		String name = getIntent().getStringExtra("name");
		if(!TextUtils.isEmpty(name)){
			title_name.setText(name);
		}else{
			title_name.setText("模块功能");
		}
		adapter_add = new ModelsetModeladdedAdapter(ModelSetModelActivity.this, added, true);
		gridView1.setAdapter(adapter_add);
		adapter_unadd = new ModelsetModelAdapter(ModelSetModelActivity.this, unadd);
		gridView2.setAdapter(adapter_unadd);
		
		// Tapping an added item appends it to the end of `unadd`; remove(Object) drops the first
		// equal element.
		adapter_add.setItemOnClickListener(new ModelsetModeladdedAdapter.ItemOnClickListener() {
			@Override
			public void onClick(WtWorkTabModuleModel model) {
				added.remove(model);
				unadd.add(model);
				adapter_add.notifyDataSetChanged();
				adapter_unadd.notifyDataSetChanged();
			}
		});
		// A newly added item goes to the end of `added`, so it takes the last position in the
		// saved order.
		adapter_unadd.setItemOnClickListener(new com.eltatro.oa.ui.main.homepage.adapter.ModelsetModelAdapter.ItemOnClickListener() {
			@Override
			public void onClick(WtWorkTabModuleModel model) {
				added.add(model);
				unadd.remove(model);
				adapter_add.notifyDataSetChanged();
				adapter_unadd.notifyDataSetChanged();
			}
		});

		// The request is sent last because the response handler calls notifyDataSetChanged on both
		// adapters, which must already exist.
		Http_getlist();
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:// 右文本
			showLoadingDlg("正在保存...");
			// The loading dialog stays up until httpHandler handles request code 2100 or the error
			// branch.
			Http_save();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ModelSetModelActivity.this);
			break;
		}
	}
	
	/**
	 * A null model, which Gson returns for a "null" body, leaves both lists as they were. The
	 * lists are cleared and refilled instead of replaced, so the adapters keep working on the same
	 * list objects.
	 */
	private void initDetail(WtWorkTabModuleListModel moduleListModel){
		if(moduleListModel!=null){
			added.clear();
			added.addAll(moduleListModel.getAddedWorkTabModuleModelList());
			
			unadd.clear();
			unadd.addAll(moduleListModel.getNotAddedWorkTabModuleModelList());
			
			adapter_add.notifyDataSetChanged();
			adapter_unadd.notifyDataSetChanged();
		}
	}

	// 获取模块列表数据
	private void Http_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		// "" + tabId turns the int into text, e.g. 12 becomes "12"; the response comes back tagged
		// with request code 2101.
		params.put("workTabId", "" + tabId);
		params.put("getWorkTabModuleList", "");
		AsyncHttpTask.execute(httpHandler, params, 2101);
	}

	// 保存到服务器
	private void Http_save() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("WorkTabId", "" + tabId);
		// Each position becomes its own indexed key, e.g. ids 7 and 3 give
		// WorkTabModuleIdList[0]=7 and WorkTabModuleIdList[1]=3. The HashMap keeps no order, so
		// the order lives only in the index. With an empty `added`, only WorkTabId is sent.
		for (int i = 0; i < added.size(); i++) {
			params.put("WorkTabModuleIdList[" + i + "]", "" + added.get(i).getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 2100);
	}

	// ==================================================================================
	// 拖动ui
	@Override
	public void onDragItem(int position) {
	}

	@Override
	public void onDraggingItem(int position, int hoverPosition) {
	}

	@Override
	public void onDropItem(int dragStartPosition, int dropPosition) {
		if (dragStartPosition != dropPosition) {
			// The item is removed and then reinserted, so dropPosition indexes the shortened list;
			// e.g. [A,B,C,D] dragged from 0 to 2 gives [B,C,D] and then [B,C,A,D].
			added.add(dropPosition, added.remove(dragStartPosition));
			adapter_add.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isDragAndDropEnabled(int position) {
		// Every position in the added grid can be dragged.
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long click unconsumed after the drag has started.
		gridView1.startDragAndDrop();
		return false;
	}

	// ==================================================================================
	// httpaccess
	HttpHandler httpHandler = new HttpHandler(this) {
		// arg1 carries the request code. A response counts as a success only when the error text
		// equals "" and the result is not null, so a null error text also falls into the error
		// branch.
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String errorMsg = getError(msg);
				if ("".equals(errorMsg) && result != null) {
					switch (msg.arg1) {
					case 2101:// 获取模块列表
						// Parse failures are thrown here and end in the catch below, which leaves
						// both lists unchanged.
						WtWorkTabModuleListModel moduleListModel = GsonUtil.getGson().fromJson(result,WtWorkTabModuleListModel.class);
						initDetail(moduleListModel);
						break;
						
					case 2100:// 保存
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						// The activity finishes only from the success dialog's callback, not as
						// soon as the save returns.
						showSuccessDlg("保存成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								finishAndAnimation();
							}
						});
						break;
						
					default:
						break;
					}
				} else {// error
					// A failure of either request hides both loading dialogs.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					int code = msg.arg1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
