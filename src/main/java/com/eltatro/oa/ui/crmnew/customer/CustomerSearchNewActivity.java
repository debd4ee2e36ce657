/*
 * Collects customer search criteria and hands them on, either to a result list or to a chooser
 * whose pick is passed back to the caller. The criteria are a customer ID, a name keyword, a
 * region from a province/city dialog, in-charge and service names, one of three customer types,
 * sale-state tags and other tag filters. The tag definitions arrive asynchronously from the tag
 * request answered in httpHandler, and initLabelView turns them into filter rows. On confirm,
 * getSearchData flattens everything into one string map. A local broadcast receiver is registered
 * in init and unregistered in onDestroy.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewLabelChooseActivity;
import com.eltatro.oa.ui.crmnew.view.LableValueView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ProviceCitySelectDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSearchNewActivity  extends BaseCRMNewActivity{
	private Button btn_tosearch;
	private EditText  edit_search,edit_search_strkey;
	private View layout_choose_region,layout_charge;
	private TextView tv_choosecontent_region;
	private EditText tv_charge;
	

	private View layout_kefu;
	private EditText tv_kefu;

	private View layout_customertype_1,layout_customertype_2,layout_customertype_3,layout_salestate;
 	private TextView tv_salestate;
	private CheckBox checkBox_customertype_1,checkBox_customertype_2,checkBox_customertype_3;
	
	private View layout_kehuscreen;
	private TextView tv_kehu_screenstate;
	private ImageView img_kehu_screenstate;
	private LinearLayout layout_label_values;
	/**
	 * Whether the tag filter rows are expanded; it starts collapsed, and reSetScreenView applies
	 * it to the header and the rows.
	 */
	private boolean isShowScreenView=false;
	/**
	 * Tag definitions from the last successful tag response; initLabelView rebuilds the filter
	 * rows from it.
	 */
	private List<NCrmTagWithValueModel> CrmTagWithValueModelList=new ArrayList<NCrmTagWithValueModel>();
	private View view_unedit;
	
 
    /**
     * Region last confirmed in the dialog; both stay null until then, and getSearchData then sends
     * empty region ids.
     */
    public AreaProvinceWithCityModel crmProvice;
    public AreaCityModel crmCity;
    /**
     * The tag whose type is 1, taken out of the downloaded list by initLabelView; its id is the
     * key of every sale-state filter entry.
     */
    private NCrmTagWithValueModel salestateTagModel;
    /**
     * The filter row tapped last; a result for request 1471 is written into this row.
     */
    private LableValueView chooseView=null;
    
    List<String> customerType = new ArrayList<String>();
    /**
     * Selected customer type, 1 to 3, sent as clientType; only checkType changes it.
     */
    private int customerTypeCheck=1;
    private UserModel chargeUser,kefuUser;
     
    /**
     * Read from the "fromType" extra; 1 means the search ends in a chooser whose result is
     * returned to the caller.
     */
    private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customersearchnew);
		// Views must be bound before setListener and init run, since both use the fields set here.
		findViewById(); 
		setListener();
		init();
	}
	@Override
	protected void findViewById() {

		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("客户搜索");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "确认搜索" , 0);

		edit_search=(EditText) findViewById(R.id.edit_search);
		edit_search_strkey=(EditText) findViewById(R.id.edit_search_strkey);
		layout_charge=findViewById(R.id.layout_charge);
		tv_charge=(EditText) findViewById(R.id.tv_charge);

		layout_kefu=findViewById(R.id.layout_kefu);
		tv_kefu=(EditText) findViewById(R.id.tv_kefu);

		layout_customertype_1=findViewById(R.id.layout_customertype_1);
		checkBox_customertype_1=(CheckBox) findViewById(R.id.checkBox_customertype_1);

		layout_customertype_2=findViewById(R.id.layout_customertype_2);
		checkBox_customertype_2=(CheckBox) findViewById(R.id.checkBox_customertype_2);

		layout_customertype_3=findViewById(R.id.layout_customertype_3);
		checkBox_customertype_3=(CheckBox) findViewById(R.id.checkBox_customertype_3);
		layout_salestate = findViewById(R.id.layout_salestate);
		tv_salestate = (TextView) findViewById(R.id.tv_salestate);

		layout_choose_region=findViewById(R.id.layout_address);
		tv_choosecontent_region=(TextView) findViewById(R.id.tv_address);
		
		layout_kehuscreen=findViewById(R.id.layout_kehuscreen);
		tv_kehu_screenstate=(TextView) findViewById(R.id.tv_kehu_screenstate);
		img_kehu_screenstate=(ImageView) findViewById(R.id.img_kehu_screenstate);
		layout_label_values=(LinearLayout) findViewById(R.id.layout_label_values);
		view_unedit=findViewById(R.id.view_unedit);
		btn_tosearch=(Button) findViewById(R.id.btn_tosearch);
	}

	@Override
	protected void setListener() {

		btn_back.setOnClickListener(this);
		layout_choose_region.setOnClickListener(this);
		layout_customertype_1.setOnClickListener(this);
		layout_customertype_2.setOnClickListener(this);
		layout_customertype_3.setOnClickListener(this);
		layout_salestate.setOnClickListener(this);
		layout_kehuscreen.setOnClickListener(this);
		btn_tosearch.setOnClickListener(this);
		// The empty listener makes the view clickable, so while it is visible it takes taps
		// without doing anything; it is shown whenever the ID field has text.
		view_unedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});
		edit_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					view_unedit.setVisibility(View.GONE);
				}else{
					view_unedit.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	protected void init() {
		// Sets the mode before anything else; clickBar reads it to pick between the chooser and
		// the result screen.
		type = getIntent().getIntExtra("fromType", 0) ;
		// Starts the tag request; the filter rows appear only when the response reaches
		// httpHandler.
		Http_gettag() ;
		customerType.clear();
		customerType.add("正常客户");
		customerType.add("仅下单客户");
		customerType.add("作废客户");
	    // Called with isShowScreenView still false, so the tag rows start hidden.
	    reSetScreenView();
	    isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
	    isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
	    initBroadCast();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2: {
			// Chooser mode: the search map goes to CustomerSearchChooseActivity, and a non-null
			// result under request 153310 is sent back to this screen's caller.
			if (type == 1) {
				Intent intent = new Intent(this,CustomerSearchChooseActivity.class) ;
				intent.putExtra("isMLChoose", isShowModuleLink);
				intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
				intent.putExtra("searchMap", getSearchData()) ;
				// Passes on the caller's "type" extra, using 1356 when it is missing.
				intent.putExtra("type", getIntent().getIntExtra("type", 1356)) ;
				startActivityForResult(intent, 153310);
				AnimationUtil.rightIn(this);
			} else {
				Intent intent= new Intent(this,CustomerSearchNewResultActivity.class) ;
				intent.putExtra("isMLChoose", isShowModuleLink);
				intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
				Map<String, String> map=getSearchData();
				// getSearchData already returns a HashMap, and the intent stores it as a
				// Serializable extra.
				intent.putExtra("searchMap",(HashMap<String, String>)map);
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
		}
		
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The transition animation is applied right after finish so that it covers the return
			// to the previous screen.
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.layout_address:
			DoubleDialog("选择地区");
			break;
		case R.id.layout_charge:
			startChooseMeberActivity(65, 1485);
			break;
		case R.id.layout_kefu:
			startChooseMeberActivity(65, 1485);
			break;
		case R.id.layout_salestate:

			Intent intent = new Intent(CustomerSearchNewActivity.this,CRMNewLabelChooseActivity.class) ;
			intent.putExtra("labels", salestateTagModel);
			// The current sale-state choices are sent as the defaults, so the picker opens with
			// them selected.
			intent.putExtra("defalutList", (Serializable)chooseModelList);
			intent.putExtra("isChooseMore", true);
			startActivityForResult(intent,1473);
			AnimationUtil.rightIn(this);
			break;
			
		case R.id.layout_customertype_1:
			checkType(1);
			break;
		case R.id.layout_customertype_2:
			checkType(2);
			break;
		case R.id.layout_customertype_3:
			checkType(3);
			break;
		case R.id.layout_kehuscreen:
			// Each tap flips the flag, and reSetScreenView then shows or hides the tag rows to
			// match.
			isShowScreenView=!isShowScreenView;
			reSetScreenView();
			break;
		case R.id.btn_tosearch:
			// The bottom button and the title-bar button share one path, so both build the same
			// search.
			clickBar(layout_right2);
			break;
		default:
			break;
		}
	}

	private void reSetScreenView(){
		if(isShowScreenView){
			tv_kehu_screenstate.setText("点击收起");
			img_kehu_screenstate.setImageResource(R.drawable.rw_btn_shangla);
			layout_label_values.setVisibility(View.VISIBLE);
		}else{
			tv_kehu_screenstate.setText("点击展开");
			img_kehu_screenstate.setImageResource(R.drawable.rw_btn_xiala);
			layout_label_values.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Keeps the three check boxes mutually exclusive. Any value outside 1 to 3 resets the choice
	 * to 1 and checks only the first box, leaving the other two as they were.
	 */
	private void checkType(int type){
		if(type==1||type==2||type==3){
			customerTypeCheck=type;
			checkBox_customertype_1.setChecked((type==1));
			checkBox_customertype_2.setChecked((type==2));
			checkBox_customertype_3.setChecked((type==3));
		}else{
			customerTypeCheck=1;
			checkBox_customertype_1.setChecked(true);
		}
	}

	/**
	 * Opens the province/city dialog. Its first button stores the choice and shows it, and its
	 * second button only closes the dialog.
	 */
	public void DoubleDialog(String msg) {
		ProviceCitySelectDialog rmdDlg = new ProviceCitySelectDialog(this,R.style.oa_MyDialogStyleTop, msg, true,true) {

			@Override
			public void doBtn1Click(AreaProvinceWithCityModel proviceName, AreaCityModel CityName) {
				super.doBtn1Click(proviceName, CityName);
				crmProvice = proviceName;
				crmCity = CityName;
				// A city id of "all" means the whole province, so only the province name is shown;
				// otherwise the field reads province then city, separated by a space.
				if(CityName.getId().equals("all")){
					tv_choosecontent_region.setText(""+proviceName.getName());
				}else{
					tv_choosecontent_region.setText(""+proviceName.getName()+" "+CityName.getName());
				}
				dismiss();

			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		};
		rmdDlg.show();

	}
	
	/**
	 * Opens the member picker, which returns the chosen member together with the same type value,
	 * so the result handler can tell which member kind came back.
	 */
	protected void startChooseMeberActivity(int type, int request) {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, request);
		AnimationUtil.rightIn(this);
	}
	
	/**
	 * 成员选择Activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			if (requestCode == 1485) {
				if (data != null) {
					int type = data.getIntExtra("type", -1);
					switch (type) {
					case 65:
						UserModel friendModel = (UserModel) data
								.getSerializableExtra("friendModel");
						if (friendModel == null) {
							showShortMessage("选择的成员时发生未知错误");
							break;
						}
						chargeUser = friendModel;
						tv_charge.setText(chargeUser.getName());
						break;

					default:
						break;
					}
				}
			} else if (requestCode == 1485) {
				if (data != null) {
					int type = data.getIntExtra("type", -1);
					switch (type) {
					case 65:
						UserModel friendModel = (UserModel) data
								.getSerializableExtra("friendModel");
						if (friendModel == null) {
							showShortMessage("选择的成员时发生未知错误");
							break;
						}
						kefuUser = friendModel;
						tv_kefu.setText(kefuUser.getName());
						break;
					default:
						break;
					}
				}
			}else if (requestCode == 1473) {
				if (data != null) {
					// The picker returns the full new selection, so the old list is cleared and
					// replaced rather than merged.
					List<NCrmTagValueModel> valueListModel=(List<NCrmTagValueModel>) data.getSerializableExtra("chooseList");
					if(valueListModel!=null){
						chooseModelList.clear();
						chooseModelList.addAll(valueListModel);
						// Joins the names with "、": picking A then B shows "A、B", and an empty
						// selection shows an empty field.
						StringBuffer bf=new StringBuffer("");
						for(int i=0;i<chooseModelList.size();i++){
							if(i==0){
								bf.append(chooseModelList.get(i).getName());
							}else{
								bf.append("、"+chooseModelList.get(i).getName());
							}
						}
						tv_salestate.setText(bf.toString());
					}
				}
			}else if (requestCode == 1471) {
				if (data != null) {
					List<NCrmTagValueModel> vModel=(List<NCrmTagValueModel>) data.getSerializableExtra("chooseList");
					if(vModel!=null){
						// chooseView was set by the row's click listener just before the picker
						// started, so the choice lands on the row that was tapped.
						chooseView.setChooseTagList(vModel);
					}
				}
			}else if (requestCode == 153310 ) {
				if(data != null){
					// Passes the chooser's result data unchanged to whoever started this screen,
					// then closes it, so both screens leave together.
					setResult(RESULT_OK, data) ;
					finish() ;
				}
			}
		}
	}
	private HashMap<String, String> getSearchData(){
		HashMap<String, String> params = new HashMap<String, String>();
		// A non-empty ID takes priority over everything else: only clientId is sent, and every
		// other criterion is ignored.
		if (!TextUtils.isEmpty(edit_search.getText().toString())) {
			params.put("clientId", edit_search.getText().toString());
		} else {
			params.put("clientName", edit_search_strkey.getText().toString());
			// A province id of "all" or no chosen province both send an empty province id.
			params.put("areaProvinceId", crmProvice != null&&!"all".equals(crmProvice.getId()) ?crmProvice.getId():"");
			// Rules are checked in order. Province id "0" sends city "0". Otherwise a chosen city
			// whose id is not "all" sends that id. Anything else sends "". For example, province
			// "12" with city "all" gives "".
			params.put("areaCityId", crmProvice != null&&"0".equals(crmProvice.getId()) ?"0":crmCity != null&&!"all".equals(crmCity.getId()) ?crmCity.getId():"");
			params.put("inChargeManName", tv_charge.getText().toString());
			params.put("customerServiceName", tv_kefu.getText().toString());
			params.put("clientType", customerTypeCheck+"");
			params.put("orderBy", "6");

			// One running index numbers all tag pairs. For example, two sale-state values take
			// entries 0 and 1, and a single choice in the first tag row then takes entry 2.
			int step = 0;
			if(chooseModelList!=null){
				for (int i = 0; i < chooseModelList.size(); i++) {
					// Every sale-state entry uses the id of the type-1 tag as its key, so these
					// entries need salestateTagModel to be set.
					params.put("filterTagList[" + step + "].Key", salestateTagModel.getID().getId());
					params.put("filterTagList[" + step + "].Value", chooseModelList.get(i).getID().getId());
					step++;
				}
			}
			for(int i=0;i<layout_label_values.getChildCount();i++){
				// The cast holds because initLabelView empties the layout and then adds only
				// LableValueView rows.
				LableValueView createView=(LableValueView) layout_label_values.getChildAt(i);
				List<NCrmTagValueModel> chooseList=createView.getChooseList();
				NCrmTagWithValueModel valueListModel=createView.getValueListModel();
				if(valueListModel!=null){
					for(int j = 0;j < chooseList.size();j++){
						params.put("filterTagList["+step+"].Key",valueListModel.getID().getId());
						params.put("filterTagList["+step+"].Value",chooseList.get(j).getID().getId());
						step++;
					}
				}
			}
			// With no tag chosen, one empty "filterTagList" parameter is sent in place of the
			// indexed pairs.
			if (step == 0) {
				params.put("filterTagList", "");
			}

		}
		return params;
	}

	
	/**
	 * 获取标签
	 */
	private void Http_gettag() {
		Map<String, String> params = new HashMap<String, String>();
		// Requests the tag definitions with typeId 1. The request id 1409 comes back in msg.arg1
		// and routes the response in httpHandler.
		params.put("typeId", "" + 1);
		params.put("tagWithValueList", "");
		AsyncHttpTask.execute(httpHandler, params, 1409);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result counts as a failure: the loading dialogs are
				// hidden and the filter rows stay as they were.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					default:
						break;
					}
				} else {

					switch (msg.arg1) {
					case 1409://标签

						// The response is parsed as JSON with Gson, and the list is replaced only
						// when parsing gives a non-null model.
						NCrmTagWithValueListModel tagWithValueListModel = GsonUtil.getGson().fromJson(result, NCrmTagWithValueListModel.class);
						if (tagWithValueListModel != null) {

							CrmTagWithValueModelList.clear();
							CrmTagWithValueModelList.addAll(tagWithValueListModel.getCrmTagWithValueModelList());
							initLabelView();
						}

						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Sale-state values now selected. Request 1473 replaces the contents of this list rather than
	 * the list itself.
	 */
	private List<NCrmTagValueModel> chooseModelList = new ArrayList<NCrmTagValueModel>();
	/**
	 * 初始化标签视图
	 */
	private void initLabelView() {
		// Old rows are removed first, so a second tag response cannot leave duplicate rows.
		layout_label_values.removeAllViews();
		for(int i=0;i<CrmTagWithValueModelList.size();i++){
			final NCrmTagWithValueModel valueModel=CrmTagWithValueModelList.get(i);
			// The type-1 tag becomes the sale-state filter with its own field, rather than a row;
			// if several tags have type 1, the last one wins.
			if(valueModel.getType()==1){
				salestateTagModel=valueModel;
				continue;
			}
			// Only tags with field type 8 or 16 get a row; tags of any other field type are not
			// offered as filters.
			if(valueModel.getFieldType()==8||valueModel.getFieldType()==16){
				final LableValueView lableValueView=new LableValueView(this);
				lableValueView.setData(valueModel);
				lableValueView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						chooseView=lableValueView;
						Intent intent = new Intent(CustomerSearchNewActivity.this,CRMNewLabelChooseActivity.class) ;
						intent.putExtra("labels", lableValueView.getValueListModel());
						intent.putExtra("defalutList", (Serializable)lableValueView.getChooseList());
						intent.putExtra("isChooseMore", true);
						startActivityForResult(intent,1471);
						AnimationUtil.rightIn(CustomerSearchNewActivity.this);
					}
				});
				layout_label_values.addView(lableValueView);
			}
		}
	}

	protected void initBroadCast() {
		receiver = new ModuleLinkReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Both actions are local broadcasts, so only senders in this app reach the receiver.
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}

	private ModuleLinkReceiver receiver ;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null if init never ran, and only a registered receiver is unregistered.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	class ModuleLinkReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored.
			if(isFinishing()){
				return;
			}
			String action = intent.getAction() ;
			if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {

			} else if ("com.eltatro.oa.ui.modulecorrel.back".equals(action)) {
				// The "back" action closes this screen only when it was opened with "isMLChoose"
				// set. The call is delayed by 50 ms, and the "Change" action does nothing.
				if (isShowModuleLink) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finishAndAnimation();
						}
					}, 50);
				}
			}
		}
	}
}
