/*
 * An Android screen that edits the link between an approval-form type and a calendar tag, namely
 * the tag name plus which of the form's time fields give its start and end. onCreate reads the
 * intent extras and requests the form's time fields (request 1209). The handler stores them in
 * list and calls initData. If a bind id was passed, initData also fetches the existing binding
 * (1208), which fills the fields and records ID_Id and ID_Version. The right bar button checks the
 * input through doQuedingClick and submits it (1205), and the unbind button sends 1210. Either
 * success closes the screen with RESULT_OK.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.dialog.CalenderSettingListDialog;
import com.eltatro.oa.ui.publicclass.activity.PublicEditOneTextActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.checkin.CheckInApproveTypeBindDetailModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.customview.adapter.ModuleListAdapter;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInBindApproveDetailActivity extends BaseCheckInActivity implements View.OnClickListener{
	/**
	 * Created in initHttpHandler, which onCreate calls before any request is sent, so every
	 * AsyncHttpTask call has a live handler.
	 */
	public HttpHandler httpHandler;
	private Button schedulenew_btn_unbind;
	private View dialog_calender_starttime_lay;
	private View dialog_calender_endtime_lay;
	private View ad_other_dongtai_layout;
	private TextView dialog_calender_starttime_text;
	private TextView dialog_calender_endtime_text;
	private TextView dialog_calender_edittext;
	private String edittext;
	private TextView ad_other_name_text;
	/**
	 * Comes from the intent and is sent with both the field-list request and the bind request.
	 */
	private String approveTypeId;
	/**
	 * Empty or null means a new binding is being created. A 1208 response overwrites it with the
	 * id returned by the server.
	 */
	private String ID_Id;
	/**
	 * Only assigned from a 1208 response, so it stays null when creating a new binding.
	 */
	private String ID_Version;
	private CalenderSettingListDialog cListDialog;
	public Context context;
	/**
	 * Time fields as key/value pairs. Values are shown to the user and keys are sent to the
	 * server. Each 1209 response replaces the whole contents.
	 */
	private List<StringStringPairModel> list = new ArrayList<StringStringPairModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_bindapprove_detail);
		initHttpHandler();
		init();
		// Also sets context, and must run before setListener, which registers listeners on the
		// views bound here.
		findViewById();
		setListener();

		// The tag name read here only reaches the screen later, when initData runs after the field
		// list arrives.
		edittext=getIntent().getStringExtra("edittext");
		ID_Id=getIntent().getStringExtra("bindId");
		approveTypeId=getIntent().getStringExtra("approveTypeId");
		String name=getIntent().getStringExtra("approveName");
		if(!TextUtils.isEmpty(name)){
			ad_other_name_text.setText(name);
		}
		http_get_calender_typefields(approveTypeId);
		// Shown after the request is queued; the handler hides it on both success and error.
		showNoBgLoadingDlg();
	}

	@Override
	protected void findViewById() {
		context=this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("设置");
		layout_right2=(ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		schedulenew_btn_unbind=(Button) findViewById(R.id.schedulenew_btn_unbind);
		dialog_calender_starttime_lay=findViewById(R.id.dialog_calender_starttime_lay);
		dialog_calender_endtime_lay=findViewById(R.id.dialog_calender_endtime_lay);
		ad_other_dongtai_layout=findViewById(R.id.ad_other_dongtai_layout);
		dialog_calender_starttime_text=(TextView) findViewById(R.id.dialog_calender_starttime_text);
		dialog_calender_endtime_text=(TextView) findViewById(R.id.dialog_calender_endtime_text);
		dialog_calender_edittext=(TextView) findViewById(R.id.dialog_calender_edittext);
		ad_other_name_text=(TextView) findViewById(R.id.ad_other_name_text);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		ad_other_dongtai_layout.setOnClickListener(this);
		schedulenew_btn_unbind.setOnClickListener(this);
		dialog_calender_starttime_lay.setOnClickListener(this);
		dialog_calender_endtime_lay.setOnClickListener(this);
		
	}

	@Override
	protected void init() {}

	/**
	 * Called only from the 1209 response, so list is already filled here.
	 */
	void initData(){
		dialog_calender_edittext.setText(edittext);
		// With no time fields there is nothing to bind: the pickers, unbind button, confirm button
		// and name editor are all turned off.
		if(list.size()==0){
			dialog_calender_starttime_text.setText("没有时间字段");
			dialog_calender_endtime_text.setText("没有时间字段");
			dialog_calender_starttime_lay.setClickable(false);
			dialog_calender_endtime_lay.setClickable(false);
			schedulenew_btn_unbind.setVisibility(View.GONE);
			layout_right2.setVisibility(View.GONE);
			ad_other_dongtai_layout.setOnClickListener(null);
		}else{
			// No bind id means a new binding, so both pickers show the placeholder and there is
			// nothing to unbind.
			if(TextUtils.isEmpty(ID_Id)){
				dialog_calender_starttime_text.setText("请选择关联字段");
				dialog_calender_endtime_text.setText("请选择关联字段");
				schedulenew_btn_unbind.setVisibility(View.GONE);
			}else{
				schedulenew_btn_unbind.setVisibility(View.VISIBLE);
				// The detail is fetched only after list is loaded, because its response is matched
				// against list keys.
				http_type_bine_detail(ID_Id);
			}
			dialog_calender_starttime_lay.setClickable(true);
			dialog_calender_endtime_lay.setClickable(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_calender_starttime_lay:
			timeDialog(dialog_calender_starttime_text, 1,dialog_calender_starttime_text.getText().toString());
			break;
		case R.id.dialog_calender_endtime_lay:
			timeDialog(dialog_calender_endtime_text, 2,dialog_calender_endtime_text.getText().toString());
			break;
		case R.id.ad_other_dongtai_layout:
			// Request code 123 is handled in onActivityResult, which writes the edited name back
			// into the tag-name view.
			PublicEditOneTextActivity.StartPubEditOneTextActivity(this,
					123,"编辑动态名称",
					PublicEditOneTextActivity.TypeEnum.Normal, "输入动态名称", dialog_calender_edittext.getText().toString(), "", 4, null);
			break;
		case R.id.schedulenew_btn_unbind:
			http_set_calender_unbine();
			break;
		case R.id.dialog_calender_queding:
			doQuedingClick(dialog_calender_edittext.getText().toString(),
					getKey(dialog_calender_starttime_text.getText().toString()),
					getKey(dialog_calender_endtime_text.getText().toString()),
					ID_Id,ID_Version);
			break;

		case R.id.btn_back:
			// The activity finishes first, then the keyboard is hidden and the left-in transition
			// is applied.
			finish();
			hideKeyboard();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	/**
	 * Converts a displayed field value back to its key. Example: with list [("start","开始时间")],
	 * "开始时间" returns "start". Placeholder text, and any value not found in list, returns a
	 * placeholder, which doQuedingClick then checks for. If two entries share a value, the last
	 * one wins. The argument must be non-null, which holds for the TextView text passed in.
	 */
	public String getKey(String string){
		String key="请选择关联字段";
		if(string.equals("请选择关联字段")){
			key="请选择关联字段";
		}else if(string.equals("没有时间字段")){
			key="没有时间字段";
		}
		if (!TextUtils.isEmpty(string)) {
			for (int i = 0; i < list.size(); i++) {
				if(string.equals(list.get(i).getValue())){
					key=list.get(i).getKey();
				}
			}
		}
		return key;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}	
	
	public void timeDialog(TextView view,int index,String timeString){
		showPopList1(view,index,timeString);
	}
	PopupWindow popup1;
	View viewpop1;
	ListView listview1;
	ModuleListAdapter adapter1;
	/**
	 * The popup and its list view are built once and reused. The adapter is rebuilt on each call
	 * so the check mark follows the current text, using position -1 when nothing matches.
	 */
	void showPopList1(final TextView textView,int index,String timeString){
		if(popup1==null){
			viewpop1 = LayoutInflater.from(this).inflate(
					R.layout.public_layout_custom_sort_list_view_chooselist, null);
			popup1 = new PopupWindow(viewpop1,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if(listview1==null){
			listview1 = (ListView) viewpop1.findViewById(R.id.listView1);
		}
		int choosePosition=-1;
		List<String> strinlist=new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			strinlist.add(list.get(i).getValue());
			if (list.get(i).getValue().equals(timeString)) {
				choosePosition=i;
			}
		}
		adapter1 = new ModuleListAdapter(context, strinlist,choosePosition);
		adapter1.setCheckImage(R.drawable.checkbox_choose_danxuan);
		listview1.setAdapter(adapter1);
		adapter1.setBack(new ModuleListAdapter.ModuleBack() {

			@Override
			public void clickItem(int mode) {
				adapter1.setChoosePosition(mode);
				adapter1.notifyDataSetChanged();
				// Picking the "取消关联" entry resets the field to the placeholder. For an existing
				// binding with both fields reset, doQuedingClick sends empty field names.
				if (list.get(mode).getValue().equals("取消关联")) {
					textView.setText("请选择关联字段");
				}else {
					textView.setText(list.get(mode).getValue());
				}
				
				popup1.dismiss();
			}
		});
		popup1.setFocusable(true);
		popup1.setTouchable(true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it.
		popup1.setBackgroundDrawable(new BitmapDrawable());
		// Dismissing first lets the popup be anchored again below the view that was just tapped.
		if (popup1.isShowing()) {
			popup1.dismiss();
		}
		popup1.showAsDropDown(textView, 0, 0);

		AnimationUtil.scaleYAnimation(viewpop1, 0.0f, 1.0f, 250, false, null,
				null);
	}
	/**
	 * Takes field keys, not display text, as produced by getKey. Names longer than 4 characters or
	 * empty are rejected before any request is sent.
	 */
	public void doQuedingClick(String dialog_calender_edittext,String dialog_calender_starttime_text,
			String dialog_calender_endtime_text,String ID_Id,String ID_Version){

		// A new binding needs both time fields chosen before it can be submitted.
		if(TextUtils.isEmpty(ID_Id)){
			if (dialog_calender_edittext.length()>4) {
				Toast.makeText(context, "动态名称不能超过4个字", Toast.LENGTH_SHORT).show();
			}else if (dialog_calender_edittext.length()==0) {
				Toast.makeText(context, "动态名称不能为空，请输入", Toast.LENGTH_SHORT).show();
			}else if(dialog_calender_starttime_text.equals("请选择关联字段")){
				Toast.makeText(context, "开始时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			}else if(dialog_calender_endtime_text.equals("请选择关联字段")){
				Toast.makeText(context, "结束时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			}else if(dialog_calender_starttime_text.equals("没有时间字段")||dialog_calender_endtime_text.equals("请选择关联字段")){
				Toast.makeText(context, "当前申请单没有时间字段，不能进行绑定，请选择别的申请单", Toast.LENGTH_SHORT).show();
			}else{
				http_set_calender_bine(dialog_calender_edittext, dialog_calender_starttime_text, dialog_calender_endtime_text,
						ID_Id, ID_Version);
			}
		}else{
			
			if (dialog_calender_edittext.length()>4) {
				Toast.makeText(context, "动态名称不能超过4个字", Toast.LENGTH_SHORT).show();
			}else if (dialog_calender_edittext.length()==0) {
				Toast.makeText(context, "动态名称不能为空，请输入", Toast.LENGTH_SHORT).show();
			}else if(dialog_calender_starttime_text.equals("请选择关联字段") && dialog_calender_endtime_text.equals("请选择关联字段")){
				http_set_calender_bine(dialog_calender_edittext,"","",ID_Id, ID_Version);
			}else if(dialog_calender_starttime_text.equals("请选择关联字段")){
				Toast.makeText(context, "开始时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			}else if(dialog_calender_endtime_text.equals("请选择关联字段")){
				Toast.makeText(context, "结束时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			}else{
				http_set_calender_bine(dialog_calender_edittext, dialog_calender_starttime_text, dialog_calender_endtime_text,ID_Id,
						ID_Version);
			}
		}
	}

	//获取时间字段
	private void http_get_calender_typefields(String TypeId){
		// The response arrives in the handler under the same request code, 1209.
		Map<String, String> param = new HashMap<String, String>();
		param.put("approveTypeId", TypeId);
		AsyncHttpTask.execute(httpHandler, param, 1209);
	}
	//取得申请单绑定关系
	private void http_type_bine_detail(String TypeBineId){
		Map<String, String> param = new HashMap<String, String>();
		param.put("bindId", TypeBineId);
		// The request is marked only by the presence of this key; its value is empty.
		param.put("getBindDetail", "");
		AsyncHttpTask.execute(httpHandler, param, 1208);
	}
	//申请单取消绑定
	private void http_set_calender_unbine(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("bindId", ID_Id);
		param.put("unBind", "");
		AsyncHttpTask.execute(httpHandler, param, 1210);
	}
	//申请单绑定日程表
	private void http_set_calender_bine(String edittext,String starttimeCode,String endtimeCode,
			String ID_Id,String ID_Version){
		// Hidden by the handler when the 1205 response or an error comes back.
		showLoadingDlg("正在提交数据...");
		Map<String, String> param = new HashMap<String, String>();
		// For a new binding the id and version are null or empty and are still put into the map.
		param.put("BindID.Id", ID_Id);
		param.put("BindID.Version", ID_Version);
		param.put("ApproveTypeId", approveTypeId);
		param.put("StartDateFieldName", starttimeCode);
		param.put("EndDateFieldName", endtimeCode);
		param.put("BindTagName", edittext);
		AsyncHttpTask.execute(httpHandler, param, 1205);
	}
	
	
	
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				// Any exception, including one from JSON parsing, is caught and printed. The
				// loading dialogs are already hidden at that point, so they do not stay on screen.
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only an empty error string with a non-null result counts as success. Any
					// other case just hides the dialogs.
					if ("".equals(error) && result != null) {
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						switch (msg.arg1) {
						//申请单时间字段列表
						case 1209:
							List<StringStringPairModel> mlist = GsonUtil
									.getCalenderTypeFields(result);
							// Clearing first means a repeated response replaces the fields instead
							// of appending duplicates.
							list.clear();
							list.addAll(mlist);
							initData();
							break;
						//申请单绑定关系
						case 1208:
							CheckInApproveTypeBindDetailModel aDetailModel = GsonUtil
									.getGson().fromJson(result,
											CheckInApproveTypeBindDetailModel.class);
							// Translates stored field keys into display values. If a key matches
							// nothing in list, that text keeps its placeholder.
							for (int i = 0; i < list.size(); i++) {
								if(aDetailModel.getStartDateFieldName().equals(list.get(i).getKey())){
									dialog_calender_starttime_text.setText(list.get(i).getValue());
								}
								if(aDetailModel.getEndDateFieldName().equals(list.get(i).getKey())){
									dialog_calender_endtime_text.setText(list.get(i).getValue());
								}
							}
							ad_other_name_text.setText(aDetailModel.getApproveTypeName());
							dialog_calender_edittext.setText(aDetailModel.getBindTagName());
							// Keeping the returned id and version makes the next submit update
							// this binding instead of creating a new one.
							ID_Id=aDetailModel.getBindID().getId();
							ID_Version=aDetailModel.getBindID().getVersion();
							break;
						//绑定申请单
						case 1205:
							Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
							// The result is set before finish so the calling screen sees
							// RESULT_OK.
							setResult(RESULT_OK);
							finish();
							hideKeyboard();
							break;
						//取消绑定申请单
						case 1210:
							Toast.makeText(context, "取消关联成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
							hideKeyboard();
							break;
						default:
							break;
						}

					} else {
						hideLoadingDlg();
						hideNoBgLoadingDlg();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	}

	@Override
	protected void clickBar(View view) {
		// Only the right bar button submits; other bar clicks are ignored here.
		if(view.getId()==R.id.layout_right2){
			doQuedingClick(dialog_calender_edittext.getText().toString(),
					getKey(dialog_calender_starttime_text.getText().toString()),
					getKey(dialog_calender_endtime_text.getText().toString()),
					ID_Id,ID_Version);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 123:
			// A cancelled edit usually returns no data, and then the name is left unchanged.
			if (data != null) {
				String backStr = data.getStringExtra("result");
				if (backStr == null) {
					showShortMessage("发生未知错误");
				} else {
					dialog_calender_edittext.setText(backStr);
				}
			}
			break;
		default:
			break;
		}
	}
	
}
