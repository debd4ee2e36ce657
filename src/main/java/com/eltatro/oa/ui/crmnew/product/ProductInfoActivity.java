/*
 * Shows a read-only product detail loaded from the "id" extra and offers edit and delete through a
 * popup on the right bar button. init requests the detail (1456); the reply fills the fields,
 * stores detailModel, reveals the hidden content and shows the bar button only if isCanOps(1) or
 * isCanOps(2). The popup buttons call click: edit opens ProductCreateActivity in mode 1352 with
 * the model and reloads the detail when it returns RESULT_OK, while delete sends request 1422,
 * whose success broadcasts a list refresh and finishes with RESULT_OK. detailModel is always set
 * before any popup action can run, because the bar button stays hidden until a detail reply
 * arrives.
 */
package com.eltatro.oa.ui.crmnew.product;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmProductDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 产品详情界面
 */
public class ProductInfoActivity extends BaseCRMNewActivity {
	/**
	 * Identifier taken from the intent; used only to request the detail.
	 */
	private ID id;
	private EditText ed_productname;
	private EditText ed_productprice;
	private EditText ed_productcode;
	private EditText ed_producttype;
	private EditText ed_description;
	/**
	 * Last loaded product; null until the first detail reply, and read by the popup and by delete.
	 */
	private NCrmProductDetailModel detailModel;
	/**
	 * Created on first use in showPopChoose and reused after that.
	 */
	private PopupWindow topPop;
	
	private View view_pop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_productinfo);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_data = findViewById(R.id.layout_data);
		// Content stays hidden until the detail reply arrives.
		layout_data.setVisibility(View.GONE);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("产品详情");
		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The more button starts hidden; initProductDetail shows it only when at least one
		// operation is allowed.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
		
		ed_productname = (EditText) findViewById(R.id.ed_productname);
		ed_productprice = (EditText) findViewById(R.id.ed_productprice);
		ed_productcode = (EditText) findViewById(R.id.ed_productcode);
		ed_producttype = (EditText) findViewById(R.id.ed_producttype);
		ed_description = (EditText) findViewById(R.id.ed_description);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		id = (ID) getIntent().getSerializableExtra("id");
		// A missing id closes the screen without sending any request.
		if(id == null)
			finish();
		else
			Http_getDeatail();
	}

	@Override
	protected void clickBar(View v) {
		if(v.getId() == R.id.layout_right2)
			showPopChoose();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ProductInfoActivity.this);
			break;
		}
	}
	
	private void Http_getDeatail(){
		Map<String, String> param = new HashMap<String, String>();
		// Uses the id from the intent rather than detailModel, so a reload after editing fetches
		// the same product.
		param.put("productId",id.getId());
		AsyncHttpTask.execute(httpHandler, param,1456);
	}
	
	//删除
	private void Http_Del(){
		showLoadingDlg("正在删除...");
		Map<String, String> param = new HashMap<String, String>();
		// Sends the id with the current version; after an edit the detail is reloaded, so this is
		// the version from the latest reply.
		param.put("productId",detailModel.getID().getId());
		param.put("productVersion",detailModel.getID().getVersion());
		param.put("deleteProduct","");
		AsyncHttpTask.execute(httpHandler, param,1422);
	}

	private void initProductDetail(NCrmProductDetailModel model) {
		if (model != null) {
			detailModel = model;
			ed_description.setText(model.getDescription());
			ed_productname.setText(model.getName());
			ed_productprice.setText(model.getDefaultPrice()+"");
			ed_productcode.setText(model.getCode());
			ed_producttype.setText(model.getCatName());
			// isCanOps(1) controls the edit button and isCanOps(2) the delete button in
			// showPopChoose, so the bar button appears if either is allowed.
			if(model.isCanOps(1) || model.isCanOps(2))
				layout_right2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 弹出选项框的点击事件
	 */
	@SuppressWarnings("deprecation")
	public void click(View view) {
		// The popup closes before either button's action runs.
		if(topPop != null)
			topPop.dismiss();
		Intent i = null;
		switch (view.getId()) {
			case R.id.popwindow_btn_1:// 编辑
				 i = new Intent(ProductInfoActivity.this, ProductCreateActivity.class);
				 i.putExtra("type", 1352);
				 i.putExtra("model", detailModel);
				 // Request code 1457 triggers a detail reload in onActivityResult when the edit
				 // returns RESULT_OK.
				 startActivityForResult(i, 1457);
				 AnimationUtil.rightIn(this);
				break;
			case R.id.popwindow_btn_2:// 删除
				// Deletes using the id and version of the loaded detail.
				Http_Del();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 1457){
			// The reload refreshes the fields and the version that a later delete will send.
			Http_getDeatail();
		}
	}
	
	/**
	 * 弹出编辑和删除框
	 */
	private void showPopChoose() {
		// Inflated only once; later calls reuse the same view and window.
		if (topPop == null) {
			view_pop = LayoutInflater.from(ProductInfoActivity.this).inflate(R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop,  ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		}

		// Each time the popup opens, button visibility is computed again from the current
		// detailModel permissions.
		Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn1.setVisibility(detailModel.isCanOps((1))?View.VISIBLE:View.GONE);
		btn1.setText("编辑");
		Button btn2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
		btn2.setVisibility(detailModel.isCanOps((2))?View.VISIBLE:View.GONE);
		btn2.setText("删除");

		// Any popup already showing is closed first so that showAsDropDown opens it fresh.
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// A PopupWindow needs a background, together with focusable, so that back and touches
		// outside it dismiss it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop, 0f, 1f, 250L, false, null, null);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String str = getResult(msg);
				String error = getError(msg);
				// A failure only closes the loading dialogs, so a failed first load leaves the
				// content hidden.
				if (!"".equals(error) || str == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					default:
						break;
					}
					return;
				}
				switch (msg.arg1) {
					case 1456:
						NCrmProductDetailModel model = GsonUtil.getGson().fromJson(str, NCrmProductDetailModel.class);
						// initProductDetail ignores a null model, but the content below is still
						// revealed.
						initProductDetail(model);
						layout_data.setVisibility(View.VISIBLE);
						break;
					case 1422://删除
						BroadcastActionUtil.sendBroadcast(ProductInfoActivity.this, "com.eltatro.oa.crmnew.productlist");
						showSuccessDlg("删除成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								// Delete returns no data extra, unlike the create screen, which
								// returns an ID.
								setResult(RESULT_OK);
								finishAndAnimation();
							}
						});
						break;
				}
			} catch (Exception e) {
				// Any exception while parsing or handling the reply is only logged.
				e.printStackTrace();
			}
		}
	};

}
