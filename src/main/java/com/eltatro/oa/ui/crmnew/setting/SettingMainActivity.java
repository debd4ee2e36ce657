/*
 * Shows CRM tag settings in two modes chosen by the TypeId extra: without it the screen lists tag
 * catalogs, and with it the same activity lists the tags of one catalog. Tapping a catalog opens
 * another instance of this activity for that catalog. Tapping a tag, or the add button when the
 * catalog's ops allow it, opens SettingTagActivity. Http_getData picks the request by mode, and
 * httpHandler fills either the catalog list or the tag lists. When a child screen returns, the
 * data is fetched again.
 */
package com.eltatro.oa.ui.crmnew.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.setting.adapter.CrmAlltagAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmTagCatalogListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagCatalogModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签设置：不带 TypeId 时列出标签目录（客户标签、联系人标签……），
 * 带 TypeId 时列出该目录下的标签，点击进入 SettingTagActivity 修改，右上角添加
 */
public class SettingMainActivity extends BaseCRMNewActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private String TypeId;// 目录类型，为空表示目录列表
	/**
	 * Read from the "ops" extra and 0 when the extra is absent. isSupportOps is asked about it
	 * before the add button is shown.
	 */
	private int catalogOps = 0;// 目录权限，添加标签时传给 SettingTagActivity

	private List<NCrmTagCatalogModel> catalogList = new ArrayList<NCrmTagCatalogModel>();
	private CrmAlltagAdapter catalogAdapter;

	/**
	 * tagList and tagNameList are filled together in the same order, so a list position indexes
	 * tagList directly in onItemClick.
	 */
	private List<NCrmTagModel> tagList = new ArrayList<NCrmTagModel>();
	private List<String> tagNameList = new ArrayList<String>();
	private ArrayAdapter<String> tagAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_settingmain);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_add);
		listView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// Read as a String extra, so the caller must put a String. A missing extra means catalog
		// mode.
		TypeId = getIntent().getStringExtra("TypeId");
		catalogOps = getIntent().getIntExtra("ops", 0);
		if (TypeId == null) {
			title_name.setText("标签设置");
			// Only the adapter for the current mode is created. This matches the handler, because
			// Http_getData sends 1410 only in catalog mode and 1412 only in tag mode.
			catalogAdapter = new CrmAlltagAdapter(this, catalogList);
			listView.setAdapter(catalogAdapter);
		} else {
			title_name.setText(getIntent().getStringExtra("typeName"));
			// 1：可添加标签
			if (isSupportOps(1, catalogOps)) {
				layout_right2.setVisibility(View.VISIBLE);
			}
			tagAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tagNameList);
			listView.setAdapter(tagAdapter);
		}
		showNoBgLoadingDlg();
		Http_getData();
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
		if (view.getId() == R.id.layout_right2) {// 添加标签
			Intent intent = new Intent(this, SettingTagActivity.class);
			// Adding passes only the catalog TypeId and the catalog's ops. Editing in onItemClick
			// also passes tagId, tagVersion and tagName.
			intent.putExtra("TypeId", TypeId);
			intent.putExtra("ops", catalogOps);
			startActivityForResult(intent, 1412);
			AnimationUtil.rightIn(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (TypeId == null) {
			NCrmTagCatalogModel catalog = catalogList.get(position);
			Intent intent = new Intent(this, SettingMainActivity.class);
			// Concatenation makes the id a String, which init reads back with getStringExtra.
			intent.putExtra("TypeId", "" + catalog.getTypeId());
			intent.putExtra("typeName", catalog.getName());
			intent.putExtra("ops", catalog.getSupportOps());
			startActivityForResult(intent, 1410);
		} else {
			NCrmTagModel tag = tagList.get(position);
			Intent intent = new Intent(this, SettingTagActivity.class);
			intent.putExtra("tagId", tag.getID().getId());
			intent.putExtra("tagVersion", tag.getID().getVersion());
			intent.putExtra("tagName", tag.getName());
			intent.putExtra("TypeId", TypeId);
			intent.putExtra("ops", tag.getSupportOps());
			startActivityForResult(intent, 1412);
		}
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful edit is passed up with setResult, so the screen that opened this one also
		// gets RESULT_OK, and the tags here are reloaded.
		if (requestCode == 1412 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			Http_getData();
		} else if (requestCode == 1410) {// 目录下标签数量可能变化
			Http_getData();
		}
	}

	/**
	 * 1410 目录列表，1412 某目录下的标签
	 */
	private void Http_getData() {
		// Called from init and after child screens return. Only init shows the loading dialog, so
		// reloads run without it.
		Map<String, String> params = new HashMap<String, String>();
		if (TypeId == null) {
			params.put("tagCatalogList", "");
			AsyncHttpTask.execute(httpHandler, params, 1410);
		} else {
			params.put("typeId", TypeId);
			params.put("tagList", "");
			AsyncHttpTask.execute(httpHandler, params, 1412);
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				hideNoBgLoadingDlg();
				// Any reply, even an error, hides the loading dialog. On error the lists keep
				// their old contents.
				if (!"".equals(error) || result == null) {
					return;
				}
				switch (msg.arg1) {
					case 1410:
						NCrmTagCatalogListModel catalogListModel = GsonUtil.getGson().fromJson(result, NCrmTagCatalogListModel.class);
						// Cleared before filling, so a reload replaces the list rather than
						// appending to it. A null model or null list leaves the catalog list
						// empty.
						catalogList.clear();
						if (catalogListModel != null && catalogListModel.getCrmTagCatalogModelList() != null)
							catalogList.addAll(catalogListModel.getCrmTagCatalogModelList());
						catalogAdapter.notifyDataSetChanged();
						break;
					case 1412:
						NCrmTagListModel tagListModel = GsonUtil.getGson().fromJson(result, NCrmTagListModel.class);
						tagList.clear();
						tagNameList.clear();
						if (tagListModel != null && tagListModel.getCrmTagModelList() != null) {
							for (NCrmTagModel tag : tagListModel.getCrmTagModelList()) {
								tagList.add(tag);
								// The row text is the name plus the count in full-width
								// parentheses, e.g. a tag named VIP with count 3 shows as VIP（3）.
								tagNameList.add(tag.getName() + "（" + tag.getValueCount() + "）");
							}
						}
						tagAdapter.notifyDataSetChanged();
						// An empty tag list shows a warning view instead, and any later non-empty
						// load hides it again.
						if (tagList.size() == 0)
							showWarn(0, "暂无标签");
						else
							hideWarn();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
