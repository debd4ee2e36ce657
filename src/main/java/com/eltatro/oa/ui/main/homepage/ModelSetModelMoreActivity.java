/*
 * Shows the modules not yet added to a work tab, taken from a serialized model passed in the
 * intent, in a grid padded with placeholders to a multiple of four. Tapping an available module
 * opens it through HomePageModelType, and tapping an unavailable one opens a pay warning screen. A
 * long click toggles an item's button state, and the add action sends the module to the server.
 * moduleModel_ops remembers the item whose add is pending, so the handler can drop it from the
 * grid on success. When only placeholders are left, a dialog is shown and the activity finishes
 * once the dialog calls back.
 */
package com.eltatro.oa.ui.main.homepage;

import android.content.Intent;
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
import com.eltatro.oa.ui.main.homepage.adapter.WaitToWrokAdapter;
import com.eltatro.oa.ui.main.homepage.util.HomePageModelType;
import com.eltatro.oa.ui.modulepay.ModulePayWarnActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseTabModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseTabModuleModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabModuleListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.CoolDragAndDropGridView;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：设置模块
 */
public class ModelSetModelMoreActivity extends BaseActivity implements View.OnClickListener,
		CoolDragAndDropGridView.DragAndDropListener, AdapterView.OnItemLongClickListener {

	private GridView gridView2;

	private WaitToWrokAdapter adapter;

	/**
	 * Read from the "model" extra in init; when the extra is absent, no adapter is created and the
	 * grid stays empty.
	 */
	private WtWorkTabForUseTabModel tabForUseTabModel;
	/**
	 * Overwritten by each add tap, so the handler removes whichever item was tapped last.
	 */
	private WtWorkTabForUseTabModuleModel moduleModel_ops;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_activity_modelmore);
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
		initRightLayout_2(8, "保存", 0);

		gridView2 = (GridView) findViewById(R.id.gridView2);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		tabForUseTabModel = (WtWorkTabForUseTabModel)getIntent().getSerializableExtra("model");
		if(tabForUseTabModel!=null){
			if(!TextUtils.isEmpty(tabForUseTabModel.getDisplayName())){
				title_name.setText(tabForUseTabModel.getDisplayName());
			}else{
				title_name.setText("模块功能");
			}
			// 补齐占位项，使每行凑满4个
			int noNum=tabForUseTabModel.getNotAddedWtWorkTabForUseTabModuleModelList().size()%4;
			// Example: 6 modules give 6%4=2, so 4-2=2 placeholders are appended to make 8. A count
			// of 8 or of 0 gives 0, and nothing is appended.
			if (noNum>0) {
				for (int i=0;i<4-noNum;i++) {
					// Placeholders carry id -2, which hasRealModule uses to tell them from real
					// modules. They are appended to the model's own list, the same list handed to
					// the adapter.
					tabForUseTabModel.getNotAddedWtWorkTabForUseTabModuleModelList().add(new WtWorkTabForUseTabModuleModel(-2, "NoData", "", true, "", 0));
				}
			}
			adapter = new WaitToWrokAdapter(ModelSetModelMoreActivity.this, tabForUseTabModel,tabForUseTabModel.getNotAddedWtWorkTabForUseTabModuleModelList());
			gridView2.setAdapter(adapter);
			adapter.setClickByTypeListener(new PublicClickByTypeListener() {
				@Override
				public <T> void onClick(int type, T models, View v) {
					// A null payload is ignored, and the cast assumes the adapter always passes a
					// WtWorkTabForUseTabModuleModel.
					if(models!=null){
						WtWorkTabForUseTabModuleModel model=(WtWorkTabForUseTabModuleModel) models;
						switch (type) {
						case TYPE_CLICK:// 点击了item
							// An unavailable module opens ModulePayWarnActivity with its message,
							// and the return skips the normal navigation below.
							if(!model.isAvailableForMe()){
								Intent intent = new Intent(ModelSetModelMoreActivity.this, ModulePayWarnActivity.class);
								intent.putExtra("code", "SA_Module_You_UnAuth_Mobile");
								intent.putExtra("warn", model.getNotAvailableMsg());
								startActivity(intent);
								AnimationUtil.rightIn(ModelSetModelMoreActivity.this);
								return;
							}
							Bundle bundle = new Bundle();
							HomePageModelType.ModelToIntent(ModelSetModelMoreActivity.this,model,bundle);
							break;
							
						case TYPE_LONG_CLICK:// 点击了减
							// Flips between 2 and 0, and any other value becomes 2; e.g. 0 becomes
							// 2, 2 becomes 0 and 1 becomes 2.
							model.setShowbtn(model.getShowbtn()==2?0:2);
							adapter.notifyDataSetChanged();
							break;
							
						case TYPE_CLICK_ONEVIEW:// 点击 添加
							// Stored before the request goes out so the 2106 handler knows which
							// item to remove.
							moduleModel_ops = model;
							Http_addmodel(model);
							break;
						}
					}
				}
			});
		}
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:// 右文本
			showLoadingDlg("正在保存...");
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
			AnimationUtil.LeftIn(ModelSetModelMoreActivity.this);
			break;
		}
	}

	// 添加模块
	private void Http_addmodel(WtWorkTabForUseTabModuleModel moduleModel) {
		Map<String, String> params = new HashMap<String, String>();
		// The tab id comes from the model passed in, not from an "id" extra; the response is
		// matched on request code 2106.
		params.put("workTabId", "" + tabForUseTabModel.getId());
		params.put("workTabModuleId", moduleModel.getId()+"");
		params.put("addWorkTabModule", "");
		AsyncHttpTask.execute(httpHandler, params, 2106);
	}

	// ==================================================================================
	// 拖动ui
	@Override
	public void onDragItem(int position) {
	}

	@Override
	public void onDraggingItem(int position, int hoverPosition) {
	}

	/**
	 * A drop changes nothing here; the grid order is the order of the list passed in.
	 */
	@Override
	public void onDropItem(int dragStartPosition, int dropPosition) {
	}

	@Override
	public boolean isDragAndDropEnabled(int position) {
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		return false;
	}

	/**
	 * Returns true as soon as any shown item has an id other than -2. E.g. [5,-2,-2,-2] gives true
	 * and [-2,-2] gives false, and an empty list also gives false.
	 */
	private boolean hasRealModule() {
		for (Object o : adapter.getShowList()) {
			if (((WtWorkTabForUseTabModuleModel) o).getId() != -2) {
				return true;
			}
		}
		return false;
	}

	// ==================================================================================
	// httpaccess
	HttpHandler httpHandler = new HttpHandler(this) {
		// A response counts as a success only when the error text equals "" and the result is not
		// null; arg1 selects the request.
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String errorMsg = getError(msg);
				if ("".equals(errorMsg) && result != null) {
					switch (msg.arg1) {
					case 2101:// 获取模块列表

						WtWorkTabModuleListModel moduleListModel = GsonUtil.getGson().fromJson(result,WtWorkTabModuleListModel.class);

						break;
					case 2106:// 添加模块
						// Placeholders stay in the list, so "已全部添加" is shown once only
						// placeholders remain.
						adapter.getShowList().remove(moduleModel_ops);
						adapter.notifyDataSetChanged();
						// E.g. removing A from [A,-2,-2,-2] leaves only placeholders, so the
						// dialog appears. Removal does not re-pad, so the count can stop being a
						// multiple of four.
						if(!hasRealModule()){
							showSuccessDlg("已全部添加", new CompletedBackListener() {
								@Override
								public void OnCompletedBack(Object object) {
									finishAndAnimation();
								}
							});
						}
						break;
					case 2100:// 保存
						hideNoBgLoadingDlg();
						// The activity finishes from the dialog's callback.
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
					// When an add fails, its item stays in the grid and moduleModel_ops keeps
					// pointing at it.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					int code = msg.arg1;
				}
			} catch (Exception e) {
				// Exceptions thrown while handling a response are printed, and the screen is left
				// as it was.
				e.printStackTrace();
			}
		};
	};
}
