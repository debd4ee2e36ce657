/*
 * Lets the user give an approval type's calendar binding a short tag and pick which of the type's
 * time fields mark its start and end, then saves or removes that binding on the server. Startup
 * requests the type's fields, and their arrival fills the shared key/value list and sets up the
 * screen. When a bind id was passed in, a second request loads the saved fields, tag and
 * id/version. Each picker writes a field's display value into its text view, and confirming maps
 * those values back to keys before validation and the save request. A successful save or unbind
 * returns RESULT_OK and closes the screen.
 */
package com.eltatro.oa.ui.schedulenew;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.ui.main.today.dialog.CalenderSettingListDialog;
import com.eltatro.oa.ui.schedule.util.HttpAllRequst;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.ApproveTypeBindDetailModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.customview.adapter.ModuleListAdapter;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleNewSettingInfoActivity extends BaseTodayActivity implements View.OnClickListener {

	private TextView dialog_calender_starttime_text;
	private TextView dialog_calender_endtime_text;
	private RelativeLayout dialog_calender_starttime_lay;
	private RelativeLayout dialog_calender_endtime_lay;
	private CalenderSettingListDialog cListDialog;
	public Context context;
	/**
	 * Key/value pairs of the approval type's time fields, replaced as a whole by each field-list
	 * response; the popups list the values, and getKey maps a displayed value back to its key.
	 */
	private List<StringStringPairModel> list = new ArrayList<StringStringPairModel>();
	private EditText dialog_calender_edittext;
	private String edittext;
	private String bindId;
	private Button schedulenew_btn_unbind;
	private String approveTypeId;
	/**
	 * ID_Id and ID_Version are set only from the bind-detail response, so while ID_Id is still
	 * empty, confirming is handled as a new binding.
	 */
	private String ID_Id;
	private String ID_Version;
	private ImageView start_arrow;
	private ImageView end_arrow;
	private String bID_Id;
	public HttpHandler httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedulenew_activity_setting_info);
		initHttpHandler();
		init();
		findViewById();
		setListener();
		// The extras are read before the requests are sent because initData, which runs from the
		// field-list response, uses edittext and bindId.
		edittext = getIntent().getStringExtra("edittext");
		bindId = getIntent().getStringExtra("bindId");
		approveTypeId = getIntent().getStringExtra("approveTypeId");
		http_get_calender_typefields(approveTypeId);
		HttpAllRequst.http_get_right(httpHandler);
	}

	@Override
	protected void findViewById() {
		context = this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		schedulenew_btn_unbind = (Button) findViewById(R.id.schedulenew_btn_unbind);
		dialog_calender_starttime_lay = (RelativeLayout) findViewById(R.id.dialog_calender_starttime_lay);
		dialog_calender_endtime_lay = (RelativeLayout) findViewById(R.id.dialog_calender_endtime_lay);
		dialog_calender_starttime_text = (TextView) findViewById(R.id.dialog_calender_starttime_text);
		dialog_calender_endtime_text = (TextView) findViewById(R.id.dialog_calender_endtime_text);
		dialog_calender_edittext = (EditText) findViewById(R.id.ad_other_name_text);
		start_arrow = (ImageView) findViewById(R.id.start_arrow);
		end_arrow = (ImageView) findViewById(R.id.end_arrow);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		schedulenew_btn_unbind.setOnClickListener(this);
		dialog_calender_starttime_lay.setOnClickListener(this);
		dialog_calender_endtime_lay.setOnClickListener(this);

	}

	@Override
	protected void init() {
		
	}
	

	/**
	 * Runs after each field-list response. With no fields, both pickers show the no-time-field
	 * placeholder, cannot be clicked, and the unbind button is hidden. Otherwise the pickers are
	 * enabled. Without a bind id they show the unselected placeholder; with one, the unbind button
	 * appears and the saved detail is requested so it can fill the texts.
	 */
	void initData() {
		dialog_calender_edittext.setText(edittext);
		if (list.size() == 0) {
			dialog_calender_starttime_text.setText("没有时间字段");
			dialog_calender_endtime_text.setText("没有时间字段");
			dialog_calender_starttime_lay.setClickable(false);
			dialog_calender_endtime_lay.setClickable(false);
			start_arrow.setVisibility(View.GONE);
			end_arrow.setVisibility(View.GONE);
			schedulenew_btn_unbind.setVisibility(View.GONE);
		} else {

			if (TextUtils.isEmpty(bindId)) {
				dialog_calender_starttime_text.setText("请选择关联字段");
				dialog_calender_endtime_text.setText("请选择关联字段");
				schedulenew_btn_unbind.setVisibility(View.GONE);
			} else {
				schedulenew_btn_unbind.setVisibility(View.VISIBLE);
				// This request is sent only after list is filled, because its response looks up
				// the saved field keys in list.
				http_type_bine_detail(bindId);
			}
			dialog_calender_starttime_lay.setClickable(true);
			dialog_calender_endtime_lay.setClickable(true);
			start_arrow.setVisibility(View.VISIBLE);
			end_arrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_calender_starttime_lay:
			timeDialog(dialog_calender_starttime_text, 1, dialog_calender_starttime_text.getText().toString());
			break;
		case R.id.dialog_calender_endtime_lay:
			timeDialog(dialog_calender_endtime_text, 2, dialog_calender_endtime_text.getText().toString());
			break;
		case R.id.schedulenew_btn_unbind:
			http_set_calender_unbine();
			break;
		case R.id.dialog_calender_queding:
			doQuedingClick(dialog_calender_edittext.getText().toString(), getKey(dialog_calender_starttime_text.getText().toString()), getKey(dialog_calender_endtime_text.getText().toString()), ID_Id, ID_Version);
			break;
		case R.id.btn_back:
			finish();
			hideKeyboard();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Scans the whole list, so when several entries share the displayed value, the last one's key
	 * wins. Text matching no entry yields the unselected placeholder, except the no-time-field
	 * placeholder, which comes back unchanged; doQuedingClick compares against these placeholders
	 * to detect missing choices. For example, with list [(k1,a),(k2,b)], getKey("b") returns k2
	 * and getKey("x") returns the unselected placeholder.
	 */
	public String getKey(String text) {
		String key = "请选择关联字段";
		if (text.equals("请选择关联字段")) {
			key = "请选择关联字段";
		} else if (text.equals("没有时间字段")) {
			key = "没有时间字段";
		}
		if (!TextUtils.isEmpty(text)) {
			for (int i = 0; i < list.size(); i++) {
				if (text.equals(list.get(i).getValue())) {
					key = list.get(i).getKey();
				}
			}
		}
		return key;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void timeDialog(final TextView textView1, final int Type, final String text) {
		showPopList1(textView1, Type, text);
	}

	View viewpop1;
	PopupWindow popup1;
	ListView listview1;
	ModuleListAdapter adapter1;

	/**
	 * The popup and its list view are created once and shared by both pickers, but the adapter is
	 * rebuilt on every call so it shows the current list. The pre-checked row is the last index
	 * whose value equals the picker's current text, or 0 when none does. A picker showing the
	 * second field's value opens with index 1 checked, and one showing a placeholder opens with
	 * the first row checked.
	 */
	void showPopList1(final TextView textView1, int Type, String text) {
		if (popup1 == null) {
			viewpop1 = LayoutInflater.from(ScheduleNewSettingInfoActivity.this).inflate(R.layout.public_layout_custom_sort_list_view_chooselist, null);
			popup1 = new PopupWindow(viewpop1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (listview1 == null) {
			listview1 = (ListView) viewpop1.findViewById(R.id.listView1);
		}
		int defalutPositon1 = 0;
		List<String> str = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			str.add(list.get(i).getValue());
			if (list.get(i).getValue().equals(text)) {
				defalutPositon1 = i;
			}
		}
		adapter1 = new ModuleListAdapter(context, str, defalutPositon1);
		adapter1.setCheckImage(R.drawable.checkbox_choose_danxuan);
		listview1.setAdapter(adapter1);
		adapter1.setBack(new ModuleListAdapter.ModuleBack() {

			@Override
			public void clickItem(int position) {
				adapter1.setChoosePosition(position);
				adapter1.notifyDataSetChanged();
				// the "取消关联" entry resets the field to unselected
				if (list.get(position).getValue().equals("取消关联")) {
					textView1.setText("请选择关联字段");
				} else {
					textView1.setText(list.get(position).getValue());
				}
				popup1.dismiss();

			}

		});

		popup1.setFocusable(true);
		popup1.setTouchable(true);
		popup1.setBackgroundDrawable(new BitmapDrawable());

		// The popup is shared, so one still open for the other picker is closed before it is
		// anchored under this picker's text view.
		if (popup1.isShowing()) {
			popup1.dismiss();
		}

		popup1.showAsDropDown(textView1, 0, 0);
		AnimationUtil.scaleYAnimation(viewpop1, 0, 1, 250L, false, null, null);

	}

	/**
	 * firstText and secondText are keys from getKey, so a placeholder here means no matching field
	 * was chosen. The tag must be 1 to 4 characters: a two-character tag passes and a
	 * five-character one is rejected. With no ID_Id, a new binding needs both fields. For an
	 * existing binding, leaving both unselected sends empty field names, while choosing only one
	 * is rejected.
	 */
	public void doQuedingClick(String edittext, String firstText, String secondText, String ID_Id, String ID_Version) {
		if (TextUtils.isEmpty(ID_Id)) {
			if (edittext.length() > 4) {
				Toast.makeText(context, "标签不能超过4个字", Toast.LENGTH_SHORT).show();
			} else if (edittext.length() == 0) {
				Toast.makeText(context, "标签文字不能为空，请输入", Toast.LENGTH_SHORT).show();
			} else if (firstText.equals("请选择关联字段")) {
				Toast.makeText(context, "开始时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else if (secondText.equals("请选择关联字段")) {
				Toast.makeText(context, "结束时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else if (firstText.equals("没有时间字段") || secondText.equals("请选择关联字段")) {
				Toast.makeText(context, "当前申请单没有时间字段，不能进行绑定，请选择别的申请单", Toast.LENGTH_SHORT).show();
			} else {
				http_set_calender_bine(edittext, firstText, secondText, ID_Id, ID_Version);
			}
		} else {
			bID_Id = ID_Id;
			if (edittext.length() > 4) {
				Toast.makeText(context, "标签不能超过4个字", Toast.LENGTH_SHORT).show();
			} else if (edittext.length() == 0) {
				Toast.makeText(context, "标签文字不能为空，请输入", Toast.LENGTH_SHORT).show();
			} else if (firstText.equals("请选择关联字段") && secondText.equals("请选择关联字段")) {
				http_set_calender_bine(edittext, "", "", ID_Id, ID_Version);
			} else if (firstText.equals("请选择关联字段")) {
				Toast.makeText(context, "开始时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else if (secondText.equals("请选择关联字段")) {
				Toast.makeText(context, "结束时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else {
				http_set_calender_bine(edittext, firstText, secondText, ID_Id, ID_Version);
			}
		}
	}
	
	
	/**
	 * Each request passes its number to AsyncHttpTask, and the same number comes back as msg.arg1
	 * so handleMessage can tell the responses apart.
	 */
	private void http_get_calender_typefields(String approveTypeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approveTypeId", approveTypeId);
		AsyncHttpTask.execute(httpHandler, params, 571);
	}

	private void http_type_bine_detail(String bindId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bindId", bindId);
		params.put("getBindDetail", "");
		AsyncHttpTask.execute(httpHandler, params, 580);
	}

	private void http_set_calender_unbine() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bindId", bindId);
		params.put("unBind", "");
		AsyncHttpTask.execute(httpHandler, params, 573);
	}

	/**
	 * Sends the id/version of the binding being edited, which stay unset for a new binding because
	 * only the detail response fills them, together with the approval type, both field keys and
	 * the tag.
	 */
	private void http_set_calender_bine(String edittext, String firstText, String secondText, String ID_Id, String ID_Version) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("BindID.Id", ID_Id);
		params.put("BindID.Version", ID_Version);
		params.put("ApproveTypeId", approveTypeId);
		params.put("StartDateFieldName", firstText);
		params.put("EndDateFieldName", secondText);
		params.put("BindTagName", edittext);
		AsyncHttpTask.execute(httpHandler, params, 572);
	}


	/**
	 * A response is handled only when getError returns an empty string and the result is non-null.
	 * Any exception while parsing or updating views is printed and otherwise ignored, so the
	 * screen stays as it was.
	 */
	protected void initHttpHandler() {
		this.httpHandler = new HttpHandler(this) {
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					if (("".equals(error)) && (result != null)) {
						switch (msg.arg1) {
						case 571:
							// Clearing before adding keeps fields from an earlier response out of
							// list.
							List<StringStringPairModel> mlist = GsonUtil.getCalenderTypeFields(result);
							list.clear();
							list.addAll(mlist);
							initData();
							break;
						case 572:
							Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
							// Save and unbind both report RESULT_OK to the calling screen before
							// closing.
							setResult(RESULT_OK);
							finish();
							ScheduleNewSettingInfoActivity.this.hideKeyboard();
							break;
						case 573:
							Toast.makeText(context, "取消关联成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
							ScheduleNewSettingInfoActivity.this.hideKeyboard();
							break;
						case 580:
							// Maps the saved start and end keys back to display values through
							// list; a key missing from list leaves that text unchanged. The
							// returned id and version are kept so the next confirm updates this
							// binding.
							ApproveTypeBindDetailModel aDetailModel = GsonUtil.getCalenderTypeBindDetailModel(result);
							for (int i = 0; i < list.size(); i++) {
								if (aDetailModel.getStartDateFieldName().equals(list.get(i).getKey())) {
									dialog_calender_starttime_text.setText(list.get(i).getValue());
								}
								if (aDetailModel.getEndDateFieldName().equals(list.get(i).getKey())) {
									dialog_calender_endtime_text.setText(list.get(i).getValue());
								}
							}
							dialog_calender_edittext.setText(aDetailModel.getBindTagName());
							ID_Id = aDetailModel.getBindID().getId();
							ID_Version = aDetailModel.getBindID().getVersion();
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
	}
	
	
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			doQuedingClick(dialog_calender_edittext.getText().toString(), getKey(dialog_calender_starttime_text.getText().toString()), getKey(dialog_calender_endtime_text.getText().toString()), ID_Id, ID_Version);
			break;
		}
	}

}
