/*
 * Lists product categories as a flattened two-level list and lets the user add top-level
 * categories, add subcategories, rename and delete, each through a server request. Every reply
 * goes through httpHandler and is keyed by the request code in msg.arg1. Loading the list rebuilds
 * showList and nameList together. Every successful change sets RESULT_OK, broadcasts a product
 * list refresh and reloads the list. A ListView position indexes showList directly, so the two
 * lists must always be rebuilt in step.
 */
package com.eltatro.oa.ui.crmnew.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmProductCatModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品分类设置：一级分类及其子分类的添加、重命名、删除；有改动时返回 RESULT_OK
 */
public class ProductSetTypeMainActivity extends BaseCRMNewActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Backed directly by nameList, so notifyDataSetChanged must follow every rebuild.
	 */
	private ArrayAdapter<String> adapter;
	private List<String> nameList = new ArrayList<String>();
	/**
	 * 与 nameList 一一对应的分类（一级分类后紧跟它的子分类）
	 */
	private List<NCrmProductCatModel> showList = new ArrayList<NCrmProductCatModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_product_settype);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("分类设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_add);
		listView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nameList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		showNoBgLoadingDlg();
		Http_getTypes();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			AnimationUtil.LeftIn(this);
		}
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {// 添加一级分类
			// A null model and a null parent code make the dialog add a top-level category.
			showNameDialog("添加分类", "", null, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final NCrmProductCatModel model = showList.get(position);
		// Subcategories get a parent code while the list is built, so an empty code marks a
		// top-level row.
		final boolean isMain = TextUtils.isEmpty(model.getParentCode());
		// The click handler matches these labels by their text, so the arrays and the checks below
		// must use the same strings.
		final String[] items = isMain ? new String[]{"添加子分类", "重命名", "删除"} : new String[]{"重命名", "删除"};
		new AlertDialog.Builder(this).setTitle(model.getName()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String item = items[which];
				if ("添加子分类".equals(item)) {
					showNameDialog("添加子分类", "", null, model.getCode());
				} else if ("重命名".equals(item)) {
					showNameDialog("重命名", model.getName(), model, null);
				} else {
					// Deletion is refused on the device while the category holds products or
					// subcategories; e.g. a top-level category with one subcategory and zero
					// products is blocked.
					if (model.getProductQty() > 0 || model.getSubCats().size() > 0) {
						showShortMessage("该分类下还有产品或子分类，不能删除");
						return;
					}
					Map<String, String> params = new HashMap<String, String>();
					// Request 1567 carries only the category id; its reply goes through the shared
					// change handling.
					params.put("catId", model.getId().getId());
					showLoadingDlg("正在删除...");
					AsyncHttpTask.execute(httpHandler, params, 1567);
				}
			}
		}).show();
	}

	/**
	 * 输入分类名称；editModel 不为空时为重命名，否则添加（parentCode 为空时添加一级分类）
	 */
	private void showNameDialog(String title, String name, final NCrmProductCatModel editModel, final String parentCode) {
		final EditText editText = new EditText(this);
		editText.setSingleLine(true);
		editText.setText(name);
		new AlertDialog.Builder(this).setTitle(title).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed, so a name made only of spaces is rejected.
						String text = editText.getText().toString().trim();
						if (TextUtils.isEmpty(text)) {
							showShortMessage("请输入分类名称");
							return;
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("Name", text);
						showLoadingDlg("正在保存...");
						// Rename sends catId with code 1566; add sends ParentCode, empty for a
						// top-level category, with code 1565.
						if (editModel != null) {
							params.put("catId", editModel.getId().getId());
							AsyncHttpTask.execute(httpHandler, params, 1566);
						} else {
							params.put("ParentCode", parentCode == null ? "" : parentCode);
							AsyncHttpTask.execute(httpHandler, params, 1565);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private void Http_getTypes() {
		Map<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 1564);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				// Both loading dialogs are hidden before this check, so a failed request still
				// clears them but leaves the list unchanged.
				if (!"".equals(error) || result == null) {
					return;
				}
				switch (msg.arg1) {
					case 1564:
						List<NCrmProductCatModel> list = GsonUtil.getGson().fromJson(result, new TypeToken<List<NCrmProductCatModel>>() {
						}.getType());
						// Both lists are cleared and refilled in the same order, so one ListView
						// position maps to the same model in each.
						showList.clear();
						nameList.clear();
						if (list != null) {
							for (NCrmProductCatModel main : list) {
								showList.add(main);
								nameList.add(main.getName());
								// Each subcategory is given its parent's code and name, which
								// onItemClick uses to tell the levels apart, and is indented with
								// two full-width spaces.
								for (NCrmProductCatModel sub : main.getSubCats()) {
									sub.setParentCode(main.getCode());
									sub.setParentName(main.getName());
									showList.add(sub);
									nameList.add("　　" + sub.getName());
								}
							}
						}
						adapter.notifyDataSetChanged();
						// An empty reply shows the placeholder text instead of a blank list.
						if (showList.size() == 0)
							showWarn(0, "暂无分类");
						else
							hideWarn();
						break;
					case 1565:
					case 1566:
					case 1567:
						// 分类有变化：返回时产品列表重新获取分类
						setResult(RESULT_OK);
						BroadcastActionUtil.sendBroadcast(ProductSetTypeMainActivity.this, "com.eltatro.oa.crmnew.productlist");
						Http_getTypes();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
