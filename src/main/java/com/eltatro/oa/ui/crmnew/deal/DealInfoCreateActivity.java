/*
 * Edits one product line of a deal and returns it to the caller. init reads an optional serialized
 * product model and an ERP flag from the launching intent, creating an empty model when none is
 * passed. Picking a product from ProductChooseListActivity fills the product id, name and default
 * price. Every change to the price or quantity field recomputes the amount through initMoney. The
 * confirm bar button checks the required fields, copies the field values into the model, and
 * returns it as the "model" extra with RESULT_OK.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.product.ProductChooseListActivity;
import com.eltatro.oa.ui.crmnew.utils.LengthFilter;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.crmnew.NCrmDealProductModel;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForSelectModel;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

//添加产品
public class DealInfoCreateActivity extends BaseCRMNewActivity implements View.OnClickListener, TextWatcher {

	// ===================初始化控件===============================//

	private View layout_product, layout_showERP;

	/**
	 * tv_money is only written by init and initMoney, and at save time it is read back as the
	 * amount.
	 */
	private TextView tv_productname, tv_money, tv_title_number;

	private EditText tv_remark, tv_productprice, tv_number, tv_piece;

	// =========================初始化数据========================//

	private NCrmDealProductModel productModel;

	/**
	 * Read from the "isPalERP" intent extra. When true, the piece row is shown and the quantity
	 * label is changed to 面积.
	 */
	private boolean isPALERP = false;// 是不是ERP版本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_dealinfocreate);

		findViewById();
		setListener();
		// init runs after setListener, so any text it puts into the price or quantity fields fires
		// the watchers and recomputes the amount.
		init();
	}

	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("添加产品");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		layout_product = findViewById(R.id.layout_product);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_productprice = (EditText) findViewById(R.id.tv_productprice);
		tv_number = (EditText) findViewById(R.id.tv_number);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_remark = (EditText) findViewById(R.id.tv_remark);
		layout_showERP = findViewById(R.id.layout_showERP);// ERP版本
		tv_piece = (EditText) findViewById(R.id.tv_piece);// ERP版本
		tv_title_number = (TextView) findViewById(R.id.tv_title_number);

	}

	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_product.setOnClickListener(this);
		tv_productprice.addTextChangedListener(this);
		tv_number.addTextChangedListener(this);
		tv_number.setFilters(new InputFilter[] { new LengthFilter() });// 过滤器
		tv_productprice.setFilters(new InputFilter[] { new LengthFilter() });
		tv_piece.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	protected void init() {
		productModel = (NCrmDealProductModel) getIntent().getSerializableExtra("model");
		isPALERP = getIntent().getBooleanExtra("isPalERP", false);// 获取是否是ERP版本判定
		if (productModel == null) {
			productModel = new NCrmDealProductModel();
			if (isPALERP) {
				layout_showERP.setVisibility(View.VISIBLE);// ERP版本看得见
				tv_title_number.setText("面积");
			}// ERP版本

		} else {
			// Trace for an existing model: the stored money is shown first. Setting tv_number then
			// fires initMoney while the price field is still empty, which clears the amount.
			// Setting the price fires it again and shows price × num, so the stored money is
			// replaced by the recomputed value.
			tv_money.setText("" + productModel.getMoney());
			tv_number.setText("" + productModel.getNum());
			tv_productprice.setText("" + productModel.getPrice());
			tv_productname.setText(productModel.getProductName());
			tv_remark.setText(productModel.getRemarks());
			if (isPALERP) {
				layout_showERP.setVisibility(View.VISIBLE);// ERP版本看得见
				tv_piece.setText("" + productModel.getPiece());
				tv_title_number.setText("面积");
			}// ERP版本
		}
	}

	@Override
	protected void clickBar(View v) {
		// The checks run in order, and the first failure shows its message and leaves the screen
		// open.
		if (v.getId() == R.id.layout_right2) {
			//1. 选择产品检测
			if (TextUtils.isEmpty(tv_productname.getText().toString())) {
				showShortMessage("请先选择产品");
				return;
			}
			//2. 单价检测
			String price = tv_productprice.getText().toString();
			if (TextUtils.isEmpty(price)) {
				showShortMessage("请先输入单价");
				return;
			}
			//3. 数量检测
			String num = tv_number.getText().toString();
			if (TextUtils.isEmpty(num)) {
				showShortMessage("请先填写数量");
				return;
			}
			
			
			
			// The amount comes from the display, so it is whatever initMoney last computed; an
			// empty display is saved as 0.
			String moeny = tv_money.getText().toString();
			String tv_Piece = tv_piece.getText().toString();
			// The earlier checks guarantee that num and price are non-empty here. An empty piece
			// field is saved as 0.
			productModel.setNum(TextUtils.isEmpty(num) ? 0 : Double.valueOf(num));
			productModel.setPrice(TextUtils.isEmpty(price) ? 0 : Double.valueOf(price));
			productModel.setMoney(TextUtils.isEmpty(moeny) ? 0 : Double.valueOf(moeny));
			productModel.setPiece(TextUtils.isEmpty(tv_Piece) ? 0 : Integer.valueOf(tv_Piece));
			productModel.setRemarks(tv_remark.getText().toString());

			Intent intent = new Intent();
			// The model that came in through the intent is returned with the edits applied, so its
			// id and product name are kept unless a new product was picked.
			intent.putExtra("model", productModel);
			setResult(RESULT_OK, intent);
			finishAndAnimation();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_product:
			Intent intent = new Intent(this, ProductChooseListActivity.class);
			// The request code 1470 is matched in onActivityResult.
			startActivityForResult(intent, 1470);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked product replaces the id, name and price. Writing the price text fires
		// initMoney, which recomputes the amount with the quantity already entered.
		if (resultCode == RESULT_OK && requestCode == 1470
				&& data != null) {
			NCrmProductForSelectModel productModel = (NCrmProductForSelectModel) data
					.getSerializableExtra("chooseModel");
			if (productModel != null) {
				this.productModel.setId(productModel.getID().getId());
				this.productModel.setProductName(productModel.getName());
				this.productModel.setPrice(productModel.getDefaultPrice());
				tv_productprice.setText("" + this.productModel.getPrice());
				tv_productname.setText(productModel.getName());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both the price and quantity watchers end up here.
		initMoney();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Example: price "12.5" and number "4" give 50.0, which is passed through
	 * StringHelper.getDouble for display. If either field is empty or cannot be parsed, the amount
	 * is cleared.
	 */
	private void initMoney() {
		String price = tv_productprice.getText().toString();
		String number = tv_number.getText().toString();
		if (TextUtils.isEmpty(price) || TextUtils.isEmpty(number)) {
			tv_money.setText("");
			return;
		}
		try {
			double d_price = Double.valueOf(price);
			double d_number = Double.valueOf(number);
			double moeny = d_price * d_number;
			tv_money.setText("" + StringHelper.getDouble(moeny));
		} catch (Exception e) {
			tv_money.setText("");
		}
	}
}
