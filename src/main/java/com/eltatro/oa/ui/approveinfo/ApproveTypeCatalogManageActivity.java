/*
 * Shows the approval type catalogs and lets the user create, rename or delete them. init builds
 * the adapter over showList and requests the list with code 872. The shared httpHandler refills
 * showList when a response succeeds. A long press on any row except the default opens a confirm
 * dialog, and confirming sends a delete with code 873, after which the list is fetched again.
 * Tapping a row or the add row opens an edit screen with code 8989 or 8990, and a RESULT_OK from
 * either also reloads the list. isUpdate records any change, so leaving returns RESULT_OK to the
 * caller.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveTypeCatalogAdapter;
import com.eltatro.oa.ui.publicclass.activity.PublicEditOneTextActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.approve.ApprovalTypeCatalogForListListModel;
import com.eltatro.oa.util.doman.approve.ApprovalTypeCatalogForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批分类管理
 */
public class ApproveTypeCatalogManageActivity extends BaseApproveActivity implements View.OnClickListener {

	ListView listView;
	ApproveTypeCatalogAdapter adapter;

	/**
	 * The same list object is handed to the adapter, so the handler must mutate it in place rather
	 * than assign a new list, or the adapter would keep showing the old rows.
	 */
	List<ApprovalTypeCatalogForListModel> showList = new ArrayList<ApprovalTypeCatalogForListModel>();

	/**
	 * Kept as a field so the 873 response can dismiss it once the delete succeeds.
	 */
	ChooseRemindDialog deleteDialg;

	/**
	 * Set to true after a successful delete or a RESULT_OK edit result, and read only when the
	 * screen is closed.
	 */
	boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_typecatalog_list);

		// Views must be looked up first, because setListener uses btn_back and init uses listView.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("分类管理");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", 0);
		listView = (ListView) findViewById(R.id.listView1);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

	}

	@Override
	protected void init() {
		adapter = new ApproveTypeCatalogAdapter(this, showList);
		adapter.setBack(new ApproveTypeCatalogAdapter.onItemClick_ApproveTypeCatalogBack() {

			@Override
			public void onLongClick(
					final ApprovalTypeCatalogForListModel model) {
				// 默认分类 (id "0") 不可删除
				if (model.getCatalogID().getId().equals("0")) {
					return;
				}
				deleteDialg = new ChooseRemindDialog(
						ApproveTypeCatalogManageActivity.this, "提示", "确定删除该分类？",
						"确定", "取消") {
					@Override
					public void doBtn1Click() {
						// The delete request sends both the catalog id and its version taken from
						// this model.
						Http_approve_typecatalog_delete(model);
					}
				};
				deleteDialg.show();
			}

			@Override
			public void onClick(ApprovalTypeCatalogForListModel model) {
				Bundle bund = new Bundle();
				// The whole catalog id object is passed under "ID" so the edit screen can tell
				// which catalog to rename.
				bund.putSerializable("ID", model.getCatalogID());
				// Request code 8989 is matched again in onActivityResult to trigger a reload.
				PublicEditOneTextActivity.StartPubEditOneTextActivity(
						ApproveTypeCatalogManageActivity.this,
						8989, "修改分类",
						PublicEditOneTextActivity.TypeEnum.ApproveTypeCatalogEdit, "请输入分类名称",
						model.getName(), "保存", bund);
			}

			@Override
			public void onAdd() {
				Bundle bund = new Bundle();
				PublicEditOneTextActivity.StartPubEditOneTextActivity(
						ApproveTypeCatalogManageActivity.this,
						8990, "创建分类",
						PublicEditOneTextActivity.TypeEnum.ApproveTypeCatalogAdd, "请输入分类名称",
						"", "保存", bund);
			}
		});
		listView.setAdapter(adapter);
		// The list is fetched once here; every later fetch comes from a successful delete or an
		// edit result.
		Http_approve_typecatalog_getlist();

	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Only a screen that changed something reports RESULT_OK; otherwise the caller gets
			// the default result.
			if (isUpdate) { 
				setResult(RESULT_OK);
			}
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * 请求审批分类列表
	 */
	private void Http_approve_typecatalog_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		// The action is named by a key with an empty value, and 872 comes back as m.arg1 to select
		// the parsing branch.
		params.put("getAllApprovalTypeCatalogs", "");
		AsyncHttpTask.execute(httpHandler, params, 872);
	}

	/**
	 * 删除分类
	 */
	private void Http_approve_typecatalog_delete(final ApprovalTypeCatalogForListModel model) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("catalogId", model.getCatalogID().getId());
		params.put("catalogVersion", model.getCatalogID().getVersion());
		params.put("deleteArropvalTypeCatalog", "");
		AsyncHttpTask.execute(httpHandler, params, 873);

	}

	/**
	 * Handles the responses to both requests. A non-empty error or a null result hides both
	 * loading dialogs and returns, so showList and isUpdate stay unchanged on failure.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(android.os.Message m) {
			try {
				super.handleMessage(m);
				String result = getResult(m);
				String error = getError(m);
				if (!"".equals(error) || null == result) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				switch (m.arg1) {
				case 872:
					ApprovalTypeCatalogForListListModel bm = GsonUtil.getGson()
							.fromJson(result,
									ApprovalTypeCatalogForListListModel.class);
					// If the parsed body or its inner list is null, the rows already shown are
					// kept.
					if (null != bm
							&& null != bm.getApprovalTypeCatalogForListModelList()) {
						// Clearing and then adding keeps the adapter's reference to the list
						// valid.
						showList.clear();
						showList.addAll(bm
								.getApprovalTypeCatalogForListModelList());
						adapter.notifyDataSetChanged();
					}

					break;
				case 873:
					T.showShort(ApproveTypeCatalogManageActivity.this, "删除成功");

					if (null != deleteDialg && deleteDialg.isShowing()) {
						deleteDialg.dismiss();
					}
					// After a delete the list is fetched again from the server instead of removing
					// the row locally.
					Http_approve_typecatalog_getlist();
					isUpdate = true;
					break;
				}
			} catch (Exception e) {
				// Any exception thrown while parsing or updating is only printed, so the screen
				// stays as it was.
				e.printStackTrace();
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as btn_back and consumes the event by returning true.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isUpdate) { 
				setResult(RESULT_OK);
			}
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from other request codes, and any result that isn't RESULT_OK, are ignored.
		if (RESULT_OK == resultCode) {
			if (8989 == requestCode
					|| 8990 == requestCode) {
				Http_approve_typecatalog_getlist();
				isUpdate = true;
			}
		}
	}
}
