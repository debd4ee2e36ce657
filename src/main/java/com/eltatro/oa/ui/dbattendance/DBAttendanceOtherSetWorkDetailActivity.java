/*
 * Lets the user link an approval type to a named entry, by picking which of its time fields give
 * the start and end, and then save or remove that link. onCreate reads the intent extras and asks
 * the server for the type's time fields. When they arrive, the handler fills list and calls
 * initData, which may then fetch the existing link's details. The two pickers show field values
 * from list, while getKey turns them back into the keys that doQuedingClick checks and sends. Save
 * and unbind replies both return RESULT_OK and close the screen.
 */
package com.eltatro.oa.ui.dbattendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class DBAttendanceOtherSetWorkDetailActivity extends BaseDBAttendanceActivity {
	// ===========================================================
	// Fields
	// ===========================================================

	private TextView dialog_calender_edittext;
	private TextView dialog_calender_starttime_text;
	private TextView dialog_calender_endtime_text;
	private View dialog_calender_starttime_lay;
	private View dialog_calender_endtime_lay;

	public Context context;

	public HttpHandler httpHandler;

	/**
	 * Starting name taken from the "edittext" extra; initData copies it into the name view before
	 * any link details arrive.
	 */
	private String edittext;

	private Button schedulenew_btn_unbind;

	/**
	 * Field pairs loaded by request 571; each key is what the server stores and each value is what
	 * the pickers display. While it is empty, getKey can only return placeholders.
	 */
	private List<StringStringPairModel> list = new ArrayList<StringStringPairModel>();

	private CalenderSettingListDialog cListDialog;
	private View ad_other_dongtai_layout;

	private String approveTypeId;// 审批类型id
	private String ID_Id;// 绑定id
	private String ID_Version;// 绑定版本
	private TextView ad_other_name_text;

	/**
	 * Popup, list view and layout are created once in showPopList1 and reused for both pickers;
	 * only the adapter is rebuilt on each open.
	 */
	ModuleListAdapter adapter1;
	ListView listview1;
	PopupWindow popup1;
	View viewpop1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_other_set_work_detail);
		// The handler must exist before the requests below, and the views must be found before
		// setListener attaches clicks to them.
		initHttpHandler();
		init();
		findViewById();
		setListener();

		edittext = getIntent().getStringExtra("edittext");
		ID_Id = getIntent().getStringExtra("bindId");
		approveTypeId = getIntent().getStringExtra("approveTypeId");
		String n = getIntent().getStringExtra("approveName");
		if (!TextUtils.isEmpty(n)) {
			ad_other_name_text.setText(n);
		}
		// The no-background loading dialog stays up until the first handler reply, success or
		// error, hides it.
		showNoBgLoadingDlg();
		http_get_calender_typefields(approveTypeId);
		HttpAllRequst.http_get_right(httpHandler);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void findViewById() {
		context = this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		schedulenew_btn_unbind = (Button) findViewById(R.id.schedulenew_btn_unbind);
		dialog_calender_starttime_lay = findViewById(R.id.dialog_calender_starttime_lay);
		dialog_calender_endtime_lay = findViewById(R.id.dialog_calender_endtime_lay);

		ad_other_dongtai_layout = findViewById(R.id.ad_other_dongtai_layout);

		dialog_calender_starttime_text = (TextView) findViewById(R.id.dialog_calender_starttime_text);
		dialog_calender_endtime_text = (TextView) findViewById(R.id.dialog_calender_endtime_text);
		dialog_calender_edittext = (TextView) findViewById(R.id.dialog_calender_edittext);
		ad_other_name_text = (TextView) findViewById(R.id.ad_other_name_text);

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
	protected void init() {
	}

	/**
	 * Runs only from the 571 reply, so list already holds the fields that the checks below rely
	 * on.
	 */
	void initData() {
		dialog_calender_edittext.setText(edittext);

		// With no time fields there is nothing to link: the pickers, unbind button and save action
		// are disabled, and name editing is detached.
		if (list.size() == 0) {
			dialog_calender_starttime_text.setText("没有时间字段");
			dialog_calender_endtime_text.setText("没有时间字段");
			dialog_calender_starttime_lay.setClickable(false);
			dialog_calender_endtime_lay.setClickable(false);
			schedulenew_btn_unbind.setVisibility(View.GONE);
			layout_right2.setVisibility(View.GONE);
			ad_other_dongtai_layout.setOnClickListener(null);
		} else {
			// An empty bindId means a new link, so the pickers show the "please select"
			// placeholder; otherwise request 580 replaces the texts with the stored choices.
			if (TextUtils.isEmpty(ID_Id)) {
				dialog_calender_starttime_text.setText("请选择关联字段");
				dialog_calender_endtime_text.setText("请选择关联字段");
				schedulenew_btn_unbind.setVisibility(View.GONE);
			} else {
				schedulenew_btn_unbind.setVisibility(View.VISIBLE);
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
			timeDialog(dialog_calender_starttime_text, 1, dialog_calender_starttime_text.getText().toString());

			break;
		case R.id.dialog_calender_endtime_lay:
			timeDialog(dialog_calender_endtime_text, 2, dialog_calender_endtime_text.getText().toString());
			break;
		case R.id.ad_other_dongtai_layout:
			// Request code 123 is matched in onActivityResult, which puts the edited text back
			// into the name view; 4 is passed with the name-length rule that doQuedingClick also
			// enforces.
			PublicEditOneTextActivity.StartPubEditOneTextActivity(this, 123, "编辑动态名称",
					PublicEditOneTextActivity.TypeEnum.Normal, "输入动态名称",
					dialog_calender_edittext.getText().toString(), "", 4, null);
			break;
		case R.id.schedulenew_btn_unbind:
			http_set_calender_unbine();

			break;
		case R.id.dialog_calender_queding:
			doQuedingClick(dialog_calender_edittext.getText().toString(),
					getKey(dialog_calender_starttime_text.getText().toString()),
					getKey(dialog_calender_endtime_text.getText().toString()), ID_Id, ID_Version);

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
	 * Turns a displayed field value into its key, and passes the two placeholder texts through
	 * unchanged. For example, with list [("sd","开始")], the value "开始" gives "sd". Any other
	 * unmatched text falls back to the "please select" placeholder. If several entries share a
	 * value, the last one wins.
	 */
	public String getKey(String value) {
		String key = "请选择关联字段";
		if (value.equals("请选择关联字段")) {
			key = "请选择关联字段";
		} else if (value.equals("没有时间字段")) {
			key = "没有时间字段";
		}

		if (!TextUtils.isEmpty(value)) {
			for (int i = 0; i < list.size(); i++) {
				if (value.equals(list.get(i).getValue())) {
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

	public void timeDialog(TextView t, int type, String value) {
		showPopList1(t, type, value);
	}

	/**
	 * The type argument is not read here; t is both the popup's anchor and the view that receives
	 * the picked value.
	 */
	void showPopList1(final TextView t, int type, String value) {
		if (this.popup1 == null) {
			viewpop1 = LayoutInflater.from(this).inflate(R.layout.public_layout_custom_sort_list_view_chooselist, null);
			this.popup1 = new PopupWindow(this.viewpop1, -2, -2);
		}
		if (listview1 == null) {
			listview1 = (ListView) this.viewpop1.findViewById(R.id.listView1);
		}

		List<String> vs = new ArrayList<String>();
		// Stays -1 when the current text matches no value, such as the placeholder, so the adapter
		// starts with nothing ticked.
		int choosePosition = -1;
		for (int i = 0; i < list.size(); i++) {
			vs.add(list.get(i).getValue());
			if (list.get(i).getValue().equals(value)) {
				choosePosition = i;
			}
		}
		adapter1 = new ModuleListAdapter(context, vs, choosePosition);

		adapter1.setCheckImage(R.drawable.checkbox_choose_danxuan);
		listview1.setAdapter(adapter1);

		adapter1.setBack(new ModuleListAdapter.ModuleBack() {

			@Override
			public void clickItem(int position) {
				adapter1.setChoosePosition(position);
				adapter1.notifyDataSetChanged();
				// Picking the entry whose value is "取消关联" puts the placeholder back. getKey then
				// returns the placeholder, and doQuedingClick treats that field as unlinked.
				if (list.get(position).getValue().equals("取消关联")) {
					t.setText("请选择关联字段");
				} else {
					t.setText(list.get(position).getValue());
				}

				popup1.dismiss();
			}
		});
		this.popup1.setFocusable(true);
		this.popup1.setTouchable(true);
		// A background drawable lets the focusable popup close on outside touches and the back
		// key.
		this.popup1.setBackgroundDrawable(new BitmapDrawable());

		if (this.popup1.isShowing()) {
			this.popup1.dismiss();
		}

		// A popup that is still showing is dismissed first, so reopening from the other picker
		// moves it under the new anchor.
		this.popup1.showAsDropDown(t, 0, 0);
		AnimationUtil.scaleYAnimation(this.viewpop1, 0.0F, 1.0F, 250L, false, null, null);
	}

	/**
	 * Takes the field keys from getKey, not the displayed text. The name may hold at most 4
	 * characters, so a 5-character name is rejected before any field check.
	 */
	public void doQuedingClick(String edittext, String custom1Fields, String custom2Fields, String ID_Id,
							   String ID_Version) {
		// New link: both fields must be chosen, or a toast names the first missing one.
		if (TextUtils.isEmpty(ID_Id)) {
			if (edittext.length() > 4) {
				Toast.makeText(context, "动态名称不能超过4个字", Toast.LENGTH_SHORT).show();
			} else if (edittext.length() == 0) {
				Toast.makeText(context, "动态名称不能为空，请输入", Toast.LENGTH_SHORT).show();
			} else if (custom1Fields.equals("请选择关联字段")) {
				Toast.makeText(context, "开始时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else if (custom2Fields.equals("请选择关联字段")) {
				Toast.makeText(context, "结束时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else if (custom1Fields.equals("没有时间字段") || custom2Fields.equals("请选择关联字段")) {
				Toast.makeText(context, "当前申请单没有时间字段，不能进行绑定，请选择别的申请单", Toast.LENGTH_SHORT).show();
			} else {
				http_set_calender_bine(edittext, custom1Fields, custom2Fields, ID_Id, ID_Version);
			}
		} else {
			// Existing link: leaving both fields on the placeholder sends empty field names, while
			// choosing only one is rejected.
			if (edittext.length() > 4) {
				Toast.makeText(context, "动态名称不能超过4个字", Toast.LENGTH_SHORT).show();
			} else if (edittext.length() == 0) {
				Toast.makeText(context, "动态名称不能为空，请输入", Toast.LENGTH_SHORT).show();
			} else if (custom1Fields.equals("请选择关联字段") && custom2Fields.equals("请选择关联字段")) {
				http_set_calender_bine(edittext, "", "", ID_Id, ID_Version);
			} else if (custom1Fields.equals("请选择关联字段")) {
				Toast.makeText(context, "开始时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else if (custom2Fields.equals("请选择关联字段")) {
				Toast.makeText(context, "结束时间关联字段还未关联，请点击关联", Toast.LENGTH_SHORT).show();
			} else {
				http_set_calender_bine(edittext, custom1Fields, custom2Fields, ID_Id, ID_Version);
			}
		}

	}

	/**
	 * The reply lands in the handler's 571 branch, which replaces list and calls initData.
	 */
	private void http_get_calender_typefields(String approveTypeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approveTypeId", approveTypeId);
		AsyncHttpTask.execute(httpHandler, params, 571);
	}

	/**
	 * The reply lands in the 580 branch, which fills the pickers, name views and the ID_Id and
	 * ID_Version pair used when saving.
	 */
	private void http_type_bine_detail(String bindId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bindId", bindId);
		params.put("getBindDetail", "");
		AsyncHttpTask.execute(httpHandler, params, 580);
	}

	private void http_set_calender_unbine() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bindId", ID_Id);
		params.put("unBind", "");
		AsyncHttpTask.execute(httpHandler, params, 573);
	}

	/**
	 * Only the save request shows a loading dialog here; the handler hides it on any reply. For a
	 * new link, ID_Id and ID_Version are still unset when sent.
	 */
	private void http_set_calender_bine(String edittext, String custom1Fields, String custom2Fields, String ID_Id,
										String ID_Version) {
		showLoadingDlg("正在提交数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("BindID.Id", ID_Id);
		params.put("BindID.Version", ID_Version);
		params.put("ApproveTypeId", approveTypeId);
		params.put("StartDateFieldName", custom1Fields);
		params.put("EndDateFieldName", custom2Fields);
		params.put("BindTagName", edittext);

		AsyncHttpTask.execute(httpHandler, params, 572);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@SuppressLint("HandlerLeak")
	protected void initHttpHandler() {
		// Dispatches each reply on msg.arg1. Any error or null result only hides the dialogs, so
		// the screen stays as it was and no toast is shown.
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && null != result) {
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						switch (msg.arg1) {
							// Replaces rather than appends, so a repeated reply cannot duplicate
							// the picker entries.
							case 571:
								List<StringStringPairModel> mlist = GsonUtil.getCalenderTypeFields(result);
								list.clear();
								list.addAll(mlist);
								initData();
								break;
							case 572:
								Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
								hideKeyboard();
								break;
							case 573:
								Toast.makeText(context, "取消关联成功", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
								hideKeyboard();
								break;
							// The stored start and end keys are matched against list keys to find
							// the values to show. A key with no match leaves that picker's text
							// unchanged.
							case 580:// 获取绑定详情
								ApproveTypeBindDetailModel aDetailModel = GsonUtil
										.getCalenderTypeBindDetailModel(result);
								for (int i = 0; i < list.size(); i++) {
									if (aDetailModel.getStartDateFieldName().equals(list.get(i).getKey())) {
										dialog_calender_starttime_text.setText(list.get(i).getValue());
									}
									if (aDetailModel.getEndDateFieldName().equals(list.get(i).getKey())) {
										dialog_calender_endtime_text.setText(list.get(i).getValue());
									}
								}
								ad_other_name_text.setText(aDetailModel.getApproveTypeName());
								dialog_calender_edittext.setText(aDetailModel.getBindTagName());
								// These values overwrite whatever came from the intent and are
								// sent back by the next save.
								ID_Id = aDetailModel.getBindID().getId();
								ID_Version = aDetailModel.getBindID().getVersion();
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
			};
		};
	}

	/**
	 * The right-hand bar button is the save action and runs the same checks as onClick's confirm
	 * case.
	 */
	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
			case R.id.layout_right2:
				doQuedingClick(dialog_calender_edittext.getText().toString(),
						getKey(dialog_calender_starttime_text.getText().toString()),
						getKey(dialog_calender_endtime_text.getText().toString()), ID_Id, ID_Version);

				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 123:
				// A null intent, such as after backing out of the editor, leaves the name
				// unchanged; resultCode is not checked.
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
