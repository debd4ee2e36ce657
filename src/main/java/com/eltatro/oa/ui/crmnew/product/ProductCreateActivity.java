/*
 * Lets the user create a new product or edit an existing one, with the category picked in
 * ProductTypeChooseActivity. onCreate finds views, sets listeners, then calls init, which reads
 * the intent's "type" extra: 1352 with a "model" extra fills the form from that product, and any
 * other value leaves an empty form for creation. The right bar button runs onSubmit, which checks
 * name, price and category before http_save sends the fields; a non-null detailModel selects an
 * update request (1424, with ID and version) over a create request (1421). httpHandler takes the
 * reply, broadcasts a product-list refresh and hands the product ID back to the caller with
 * RESULT_OK.
 */
package com.eltatro.oa.ui.crmnew.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.utils.LengthFilter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmProductCatModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 新建产品
 */
public class ProductCreateActivity extends BaseCRMNewActivity{
	private EditText ed_productname;
	private EditText ed_productprice;
	private EditText ed_productcode;
	private EditText ed_description;
	/**
	 * A TextView rather than an EditText: its text is set only from the chooser result or from the
	 * edited product, and tapping it opens the chooser.
	 */
	private TextView ed_producttype;
	/**
	 * Product being edited; non-null only in edit mode, and that is what makes http_save send an
	 * update instead of a create.
	 */
	private NCrmProductDetailModel detailModel;
	/**
	 * Current category; passed to the chooser so it can show the current pick, and its code is
	 * sent as CatCode.
	 */
	private NCrmProductCatModel chooseModel;
	/**
	 * Screen mode, overwritten from the intent in init; the default 1351, like any value other
	 * than 1352, means create.
	 */
	private int type = 1351;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_productcreate);
		// Must run first, because setListener and init use the views and title found here.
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
		// The right button stays hidden here; init later shows it with a label that matches the
		// mode.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		
		ed_productname = (EditText) findViewById(R.id.ed_productname);
		ed_productprice = (EditText) findViewById(R.id.ed_productprice);
		ed_description = (EditText) findViewById(R.id.ed_description);
		ed_productcode = (EditText) findViewById(R.id.ed_productcode);
		ed_producttype = (TextView) findViewById(R.id.ed_producttype);
		
		// Only the price field gets this filter; the other inputs are unfiltered.
		LengthFilter lengthFilter = new LengthFilter();
		ed_productprice.setFilters(new InputFilter[] { lengthFilter });
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		ed_producttype.setOnClickListener(this);
	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type",1351);
		switch (type) {
			case 1352:
				title_name.setText("编辑产品");
				initRightLayout_2(View.VISIBLE, "保存", 0);
				initEditView();
				break;
			default:
				title_name.setText("新建产品");
				initRightLayout_2(View.VISIBLE, "提交", 0);
				break;
		}
	}

	private void initEditView() {
		detailModel = (NCrmProductDetailModel) getIntent().getSerializableExtra("model");
		// Edit mode without a model falls back to create, so detailModel stays null and submitting
		// creates a new product.
		if (detailModel == null) {
			title_name.setText("新建产品");
			initRightLayout_2(View.VISIBLE, "提交", 0);
		} else {
			initProductDetail(detailModel);
		}
	}

	@Override
	protected void clickBar(View v) {
		if(v.getId() == R.id.layout_right2){
			onSubmit();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_producttype://选择产品类型
			Intent intent = new Intent(ProductCreateActivity.this, ProductTypeChooseActivity.class);
			intent.putExtra("model", chooseModel);
			// Request code 1342 is matched in onActivityResult to read back the chosen category.
			startActivityForResult(intent, 1342);
			AnimationUtil.rightIn(ProductCreateActivity.this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ProductCreateActivity.this);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, another request code or missing data keeps the previous category and
		// label.
		if(resultCode == RESULT_OK && requestCode == 1342 && data != null){
			NCrmProductCatModel model = (NCrmProductCatModel) data.getSerializableExtra("model");
			if(model != null){
				chooseModel = model;
				ed_producttype.setText(chooseModel.getName());
			}
		}
	}
	
	//提交数据
	private void onSubmit(){
		//1.检查输入项
		String productname = ed_productname.getText().toString().trim();
		// Checks run in order, and the first empty field shows its message and stops the submit.
		if(TextUtils.isEmpty(productname)){
			showShortMessage("请输入产品名称");
			return ;
		}
		String productprice = ed_productprice.getText().toString().trim();
		if(TextUtils.isEmpty(productprice)){
			showShortMessage("请输入产品单价");
			return ;
		}
		// Category is validated through its label, which is filled either by the chooser or by
		// initProductDetail in edit mode.
		String producttype = ed_producttype.getText().toString().trim();
		if(TextUtils.isEmpty(producttype)){
			showShortMessage("请选择产品分类");
			return ;
		}
		//2.提交数据
		http_save(productname, productprice);
	}
	
	private void http_save(String productname,String productprice) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Name", productname);
		params.put("DefaultPrice", productprice);
		// Description and code are optional and are sent untrimmed, possibly empty.
		params.put("Description",ed_description.getText().toString());
		params.put("Code", ed_productcode.getText().toString());
		if(chooseModel != null)//产品分类
			params.put("CatCode", chooseModel.getCode());
		if (detailModel != null) {// 保存
			showLoadingDlg("正在保存...");
			// Id and version identify the stored record; the version is replaced from the save
			// reply in httpHandler.
			params.put("ID.Id",detailModel.getID().getId());
			params.put("ID.Version",detailModel.getID().getVersion());
			AsyncHttpTask.execute(httpHandler, params, 1424);
		} else {// 提交
			showLoadingDlg("正在提交数据...");
			AsyncHttpTask.execute(httpHandler, params, 1421);
		}
	}
	
	private void initProductDetail(NCrmProductDetailModel model) {
		if (model != null) {
			// Builds a category that holds only the code, so saving without reopening the chooser
			// resends the original CatCode.
			chooseModel = new NCrmProductCatModel();
			chooseModel.setCode(model.getCatCode());
			ed_description.setText(model.getDescription());
			ed_productname.setText(model.getName());
			// Appending an empty string turns the price value into text for the field.
			ed_productprice.setText(model.getDefaultPrice()+"");
			ed_producttype.setText(model.getCatName());
			ed_productcode.setText(model.getCode());
		}
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String str = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a missing body only closes the loading dialogs, so the form
				// stays open for another try.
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
					case 1421://创建产品
						BroadcastActionUtil.sendBroadcast(ProductCreateActivity.this, "com.eltatro.oa.crmnew.productlist");
						// The create reply body is parsed as the new product's ID, which is
						// returned to the caller.
						ID backID = GsonUtil.getGson().fromJson(str, ID.class);
						showSuccessDlg("新建成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								Intent intent = new Intent();
								intent.putExtra("id", backID);
								setResult(RESULT_OK, intent);
								finishAndAnimation();
							}
						});
						break;
					case 1424://编辑产品
						if (!TextUtils.isEmpty(str)) {
							// A non-empty edit reply is the new version number; a non-numeric body
							// throws here and is caught below, skipping the broadcast and the
							// result.
							int version = Integer.valueOf(str);
							detailModel.getID().setVersion("" + version);
						}
						BroadcastActionUtil.sendBroadcast(ProductCreateActivity.this, "com.eltatro.oa.crmnew.productlist");
						showSuccessDlg("保存成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								Intent intent = new Intent();
								// Returns the edited product's ID carrying the version just
								// updated.
								intent.putExtra("id", detailModel.getID());
								setResult(RESULT_OK, intent);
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
