/*
 * Lists every work tab as a tappable row, added tabs first and tabs not yet added after them. init
 * requests the tab list with code 2102, httpHandler parses the reply, and initDeatail inflates one
 * row per tab into layout_model_add. Tapping an added tab opens ModelSetModelActivity for that
 * tab. Tapping a tab that is not added opens a ChooseRemindDialog asking whether to go to
 * HomePageModelSetActivity.
 */
package com.eltatro.oa.ui.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.homepage.util.HomePageModelType;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.doman.homepage.WtWorkTabListModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class ModelSetListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds one inflated row per tab; initDeatail rebuilds it as a whole.
	 */
	private LinearLayout layout_model_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_activity_modellist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("模块快捷显示设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
		layout_model_add = (LinearLayout) findViewById(R.id.layout_model_add);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The list is loaded once, from onCreate. Rows change only when a 2102 response arrives,
		// not when this screen is resumed.
		Http_getlist();
	}

	@Override
	protected void clickBar(View view) {
		// The right bar action has no handler here.
		if(view.getId() == R.id.layout_right2){
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
		
	}

	private void Http_getlist(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("getWorkTabList", "");
		AsyncHttpTask.execute(httpHandler, params, 2102);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);

				// A reply counts only when error is the empty string and result is non-null;
				// otherwise the loading dialogs are hidden, and any exception is logged and
				// swallowed.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 2102:
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						WtWorkTabListModel tabListModel = GsonUtil.getGson().fromJson(result, WtWorkTabListModel.class);
						initDeatail(tabListModel);
						break;
					default:
						break;
					}

				} else {
					// 请求错误
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initDeatail(WtWorkTabListModel tabListModel) {
		if(tabListModel != null){
			// Cleared first, so a repeated response replaces the rows rather than adding to them.
			layout_model_add.removeAllViews();
			// 本身已经添加
			for(int i=0;i<tabListModel.getAddedWorkTabModelList().size();i++){
				View view = getLayoutInflater().inflate(R.layout.homepage_layout_modellist_item, null);
				View layout = view.findViewById(R.id.layout_item);
				
				// Declared final in each iteration, so the click listener below captures this
				// row's tab.
				final WtWorkTabModel tabModel = tabListModel.getAddedWorkTabModelList().get(i);
				
				TextView tv_item_name = (TextView)view.findViewById(R.id.tv_item_name);
				ImageView img_item_icon = (ImageView)view.findViewById(R.id.img_item_icon);
				// The icon is looked up by the tab's name, while the label uses its display name.
				PicShowView.setImageSrc(this, img_item_icon, HomePageModelType.getModelImgFromType(tabModel.getName()));
				tv_item_name.setText(tabModel.getDisplayName());
				
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ModelSetListActivity.this, ModelSetModelActivity.class);
						// ModelSetModelActivity receives the tab's id and display name in the "id"
						// and "name" extras.
						intent.putExtra("id", tabModel.getId());
						intent.putExtra("name", tabModel.getDisplayName());
						startActivity(intent);
						AnimationUtil.rightIn(ModelSetListActivity.this);
					}
				});
				layout_model_add.addView(view);
			}
			
			// 未添加
			for(int i=0;i<tabListModel.getNotAddedWorkTabModelList().size();i++){
				
				View view = getLayoutInflater().inflate(R.layout.homepage_layout_modellist_item, null);
				View layout = view.findViewById(R.id.layout_item);

				final WtWorkTabModel tabModel = tabListModel.getNotAddedWorkTabModelList().get(i);
				
				TextView tv_item_name = (TextView)view.findViewById(R.id.tv_item_name);
				ImageView img_item_icon = (ImageView)view.findViewById(R.id.img_item_icon);
				PicShowView.setImageSrc(this, img_item_icon, HomePageModelType.getModelImgFromType(tabModel.getName()));
				tv_item_name.setText(tabModel.getDisplayName());
				
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A tab that is not added cannot be opened directly. The dialog offers to
						// open HomePageModelSetActivity, where the tab can be added, and each
						// button dismisses the dialog first.
						new ChooseRemindDialog(ModelSetListActivity.this, R.style.oa_MyDialogStyleTop, "",
								"您尚未启用"+tabModel.getDisplayName()+"\n是否去设置？",
								"去设置", "取消") {
							@Override
							public void doBtn1Click() {
								dismiss();
								Intent intent = new Intent(ModelSetListActivity.this, HomePageModelSetActivity.class);
								startActivity(intent);
								AnimationUtil.rightIn(ModelSetListActivity.this);
							}

							@Override
							public void doBtn2Click() {
								dismiss();
							}
						}.show();
					}
				});
				layout_model_add.addView(view);
			}
		}
	}

}
