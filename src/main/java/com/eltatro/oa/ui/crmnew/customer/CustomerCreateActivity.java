/*
 * Shows a form that creates a new CRM customer or edits an existing one, then posts it as flat
 * key/value form parameters. onCreate binds the views and listeners, then init reads the "type"
 * extra: 1352 with a serialized "model" fills the form from that customer and caches its tag
 * values, and any other case stays in create mode. init then requests the tag definitions (1409).
 * When they arrive, the sales-status and level tags go to fixed rows and every other tag becomes a
 * dynamic row built by addField. Choice fields and contacts are picked in child activities whose
 * results return through onActivityResult by request code. Http_Save validates the form and posts
 * an update (1494) when a customer was loaded, or a create (1507) with the contact list; the
 * handler then broadcasts a list refresh and closes the screen.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.exception.CrashHandler;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactByContactImportActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactCreateActivity;
import com.eltatro.oa.ui.crmnew.contact.NoBindContactListActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewLabelChooseActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.doman.crmnew.ContactModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientDetailNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.ProviceCitySelectDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建客户
 * 
 */
public class CustomerCreateActivity extends BaseCRMNewActivity {

	private EditText ed_customername, ed_customeraddress, ed_cutomernumber,
			ed_customerwebsite, ed_customerramark;
	private TextView ed_customerregion, ed_customerlevel, ed_salestate;

	private View layout_customerlevel, layout_customerregion, layout_salestate,
			layout_contact, layout_contact_create, layout_contact_link;

	private LinearLayout layout_label_values, layout_contactlist;

	/**
	 * Defaults to 1351 and is replaced by the "type" extra in init. Only 1352 selects edit mode,
	 * and Http_Save adds IsCCSClient=True only when it is 1366.
	 */
	private int type = 1351;

	/**
	 * Created in init and used only by the date picker on type-4 dynamic fields.
	 */
	private PopupUtil popupUtil;

	/** 客户标签列表 */
	private List<NCrmTagWithValueModel> CrmTagWithValueModelList = new ArrayList<NCrmTagWithValueModel>();

	/** 当前选择的字段 */
	private ViewHolder editholder = null;

	/** 客户关联联系人 */
	private List<ContactModel> contactModels = new ArrayList<ContactModel>();

	/**
	 * 客户编辑
	 */
	private NCrmClientDetailNewModel detailModel;

	/**
	 * 编辑时客户关联的标签值
	 */
	private HashMap<String, CrmTagForViewModel> tagData = new HashMap<String, CrmTagForViewModel>();

	/**
	 * 客户等级及销售状态标签
	 */
	private NCrmTagWithValueModel levelTagModel, salestateTagModel;

	/**
	 * 选中的等级及销售状态
	 */
	private NCrmTagValueModel levelTagChooseModel, salestateTagChooseModel;

	/**
	 * Set either by the region dialog or by initEditView from the saved ids. Http_Save sends its
	 * id as AreaProvinceId unless it is null or "all".
	 */
	public AreaProvinceWithCityModel crmProvice;

	/**
	 * Sent as AreaCityId only when a province is also being sent and this id is not "all".
	 */
	public AreaCityModel crmCity;

	/**
	 * findViewById must run before setListener and init, because both read the view fields and a
	 * null view would throw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customercreate);

		findViewById();
		setListener();
		init();
	}

	/**
	 * Besides binding views, it sets the create title and a save label in the right action-bar
	 * slot. Clicks on that slot reach clickBar as layout_right2.
	 */
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("新建客户");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "保存", 0);

		ed_customername = (EditText) findViewById(R.id.ed_customername);
		ed_cutomernumber = (EditText) findViewById(R.id.ed_cutomernumber);
		layout_customerlevel = findViewById(R.id.layout_customerlevel);
		ed_customerlevel = (TextView) findViewById(R.id.ed_customerlevel);
		layout_customerregion = findViewById(R.id.layout_customerregion);
		ed_customerregion = (TextView) findViewById(R.id.ed_customerregion);
		ed_customeraddress = (EditText) findViewById(R.id.ed_customeraddress);
		layout_salestate = findViewById(R.id.layout_salestate);
		ed_salestate = (TextView) findViewById(R.id.ed_salestate);
		ed_customerwebsite = (EditText) findViewById(R.id.ed_customerwebsite);
		ed_customerramark = (EditText) findViewById(R.id.ed_customerramark);
		layout_contact = findViewById(R.id.layout_contact);
		layout_contactlist = (LinearLayout) findViewById(R.id.layout_contactlist);
		layout_contact_create = findViewById(R.id.layout_contact_create);
		layout_contact_link = findViewById(R.id.layout_contact_link);

		// 隐藏关联已有联系人入口
		layout_contact_link.setVisibility(View.GONE);

		layout_label_values = (LinearLayout) findViewById(R.id.layout_label_values);
	}

	/**
	 * Every listener is this activity, so all these clicks end up in onClick. The hidden
	 * contact-link row is still wired.
	 */
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_customerlevel.setOnClickListener(this);
		layout_customerregion.setOnClickListener(this);
		layout_salestate.setOnClickListener(this);
		layout_contact_create.setOnClickListener(this);
		layout_contact_link.setOnClickListener(this);
	}

	/**
	 * The mode has to be set up before the tag request goes out. The response handler's
	 * initLabelView and addField read detailModel and tagData to pre-select saved values.
	 */
	@Override
	protected void init() {

		popupUtil = new PopupUtil(this);

		// A missing extra gives 1351, and any value other than 1352 falls to the create view.
		type = getIntent().getIntExtra("type", 1351);
		switch (type) {
		case 1352:
			initEditView();
			break;
		default:
			initCreateView();
			break;
		}

		Http_gettag();
	}

	/**
	 * Without a serialized model it falls back to create mode, which leaves detailModel null so
	 * that Http_Save creates a new customer.
	 */
	private void initEditView() {
		detailModel = (NCrmClientDetailNewModel) getIntent()
				.getSerializableExtra("model");
		if (detailModel == null) {
			initCreateView();
		} else {

			title_name.setText("编辑客户");
			// Contacts are only sent when creating, so the whole contact section is hidden while
			// editing.
			layout_contact.setVisibility(View.GONE);
			ed_customername.setText(detailModel.getName());
			ed_cutomernumber.setText(detailModel.getCode());
			// Only the label is shown here. The matching NCrmTagValueModel, whose id is what
			// Http_Save sends, is found later in initLabelView once the tag definitions arrive.
			ed_customerlevel.setText(detailModel.getClientLevelTag()
					.getTagValueName());
			// Province and city are joined with no separator here, e.g. "A" and "B" show as "AB".
			// The region dialog instead writes "A B".
			ed_customerregion.setText(TextUtils.isEmpty(detailModel
					.getAreaProvinceName()) ? "" : detailModel
					.getAreaProvinceName());
			ed_customerregion.append(TextUtils
					.isEmpty(detailModel.getAreaCityName()) ? ""
					: detailModel.getAreaCityName());
			// The saved region's ids are kept, so saving without picking again sends the same region.
			if (!TextUtils.isEmpty(detailModel.getAreaProvinceId())) {
				crmProvice = new AreaProvinceWithCityModel();
				crmProvice.setId(detailModel.getAreaProvinceId());
				if (!TextUtils.isEmpty(detailModel.getAreaCityId())) {
					crmCity = new AreaCityModel();
					crmCity.setId(detailModel.getAreaCityId());
				}
			}
			ed_salestate.setText(detailModel.getClientStatusTag()
					.getTagValueName());
			ed_customerwebsite.setText(detailModel.getWebsite());
			ed_customeraddress.setText(detailModel.getAddress());
			ed_customerramark.setText(detailModel.getDescription());

			// 编辑时关联的标签等数据先存起来，后面给新建时的字段赋值
			tagData.clear();
			// Entries are keyed by tag id, the same key addField looks up. Custom tags are put
			// after the add-source tag, so a custom tag with the same id replaces it.
			if (detailModel.getClientAddSourceTag() != null) {
				tagData.put(detailModel.getClientAddSourceTag().getTagId(),
						detailModel.getClientAddSourceTag());
			}

			if (detailModel.getClientCustomTagList() != null) {
				for (CrmTagForViewModel viewModel : detailModel
						.getClientCustomTagList()) {
					tagData.put(viewModel.getTagId(), viewModel);
				}
			}
		}
	}

	private void initCreateView() {
		title_name.setText("新建客户");
	}

	/**
	 * Only the right-bar save is handled; other bar views do nothing.
	 */
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			onSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects a name that is empty after trimming, e.g. "   ". Http_Save itself sends the
	 * untrimmed text.
	 */
	private void onSubmit() {
		if (TextUtils.isEmpty(ed_customername.getText().toString().trim())) {
			showShortMessage("请输入名字");
			return;
		}

		Http_Save();

	}

	/**
	 * The level and sales-state rows open the same chooser, passing the tag definition and the
	 * current choice. Request codes 1472 and 1473 tell their results apart.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.layout_customerlevel:
			intent = new Intent(this, CRMNewLabelChooseActivity.class);
			// levelTagModel is still null here if the tag response has not arrived yet.
			intent.putExtra("labels", levelTagModel);
			intent.putExtra("defalutModel", levelTagChooseModel);
			startActivityForResult(intent, 1472);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_customerregion:
			DoubleDialog("选择地区");
			break;
		case R.id.layout_salestate:

			intent = new Intent(this, CRMNewLabelChooseActivity.class);
			intent.putExtra("labels", salestateTagModel);
			intent.putExtra("defalutModel", salestateTagChooseModel);
			startActivityForResult(intent, 1473);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_contact_create:
			// Position 0 opens manual entry and any other position opens the import screen. Both
			// use request 1477, so their results join the same contact list.
			List<String> stringList = new ArrayList<String>();
			stringList.add("手动添加");
			stringList.add("通讯录导入");
			ListChooseDialog list = new ListChooseDialog(this, "请选择",
					stringList);
			list.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {

				@Override
				public void itemClick(ListChooseDialog dialog, int position) {
					Intent intent = new Intent();
					if (position == 0) {
						intent.setClass(CustomerCreateActivity.this,
								ContactCreateActivity.class);
						intent.putExtra("type", 1364);
						startActivityForResult(intent, 1477);
					} else {
						intent.setClass(CustomerCreateActivity.this,
								ContactByContactImportActivity.class);
						intent.putExtra("type", 1364);
						startActivityForResult(intent, 1477);
					}

					dialog.dismiss();
				}
			});
			list.show();
			break;

		case R.id.layout_contact_link:
			intent = new Intent(this, NoBindContactListActivity.class);
			intent.putExtra("type", 1364);
			startActivityForResult(intent, 1477);
			break;
		// Leaving with back discards the form without saving.
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds every contact row from contactModels, so each delete button captures its row's
	 * current index. For example, with three contacts, deleting index 1 leaves two, and the
	 * rebuild gives them indices 0 and 1. The size check skips a stale index instead of throwing.
	 */
	private void initContactList() {
		layout_contactlist.removeAllViews();
		for (int i = 0; i < contactModels.size(); i++) {

			final int position = i;
			final ContactModel contactModel = contactModels.get(i);
			View view = getLayoutInflater().inflate(
					R.layout.crmnew_layout_customercreate_contactlist, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			View img_del = view.findViewById(R.id.img_del);

			tv_name.setText(contactModel.getName());

			img_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (contactModels.size() > position) {
						contactModels.remove(position);
					}
					initContactList();
				}
			});

			layout_contactlist.addView(view);
		}
	}

	/**
	 * Confirming stores both models and shows them as "province city" with a space. Cancelling
	 * only dismisses, so any earlier choice and its ids remain.
	 */
	public void DoubleDialog(String msg) {
		ProviceCitySelectDialog rmdDlg = new ProviceCitySelectDialog(this,
				R.style.oa_MyDialogStyleTop, msg, false) {

			@Override
			public void doBtn1Click(AreaProvinceWithCityModel proviceName,
					AreaCityModel CityName) {
				super.doBtn1Click(proviceName, CityName);

				crmProvice = proviceName;
				crmCity = CityName;

				ed_customerregion.setText(proviceName.getName() + " "
						+ CityName.getName());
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
	 * Only RESULT_OK results are used, routed by request code. 1471 belongs to whichever dynamic
	 * row set editholder in its touch listener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			if (requestCode == 1471) {
				if (data == null)
					return;
				if (editholder == null)
					return;
				// Type 8 keeps one chosen value, and type 16 keeps a list shown comma-joined. For
				// example, values A, B and C show as "A,B,C". An empty list shows empty text,
				// which later fails a must-input check.
				if (editholder.field.getFieldType() == 8) {
					NCrmTagValueModel vModel = (NCrmTagValueModel) data
							.getSerializableExtra("chooseModel");
					if (vModel != null) {
						editholder.chooseModel = vModel;
						editholder.app_et_model_field_content
								.setText(editholder.chooseModel.getName());
					}
				} else if (editholder.field.getFieldType() == 16) {
					@SuppressWarnings("unchecked")
					List<NCrmTagValueModel> vModel = (List<NCrmTagValueModel>) data
							.getSerializableExtra("chooseList");
					if (vModel != null) {
						editholder.chooseList = vModel;
						if (editholder.chooseList != null) {
							StringBuffer sf = new StringBuffer("");
							for (int i = 0; i < editholder.chooseList.size(); i++) {
								if (i == 0) {
									sf.append(""
											+ editholder.chooseList.get(i)
													.getName());
								} else {
									sf.append("," + editholder.chooseList.get(i).getName());
								}
							}
							editholder.app_et_model_field_content
									.setText(sf.toString());
						}
					}
				}
			} else if (requestCode == 1472) {
				// Result of the level chooser. Both the text and levelTagChooseModel change, and
				// Http_Save reads the text for validation and the model for the id.
				if (data != null) {
					NCrmTagValueModel vModel = (NCrmTagValueModel) data
							.getSerializableExtra("chooseModel");
					if (vModel != null) {
						levelTagChooseModel = vModel;
						ed_customerlevel.setText(vModel.getName());
					}
				}
			} else if (requestCode == 1473) {
				if (data != null) {
					NCrmTagValueModel vModel = (NCrmTagValueModel) data
							.getSerializableExtra("chooseModel");
					if (vModel != null) {
						salestateTagChooseModel = vModel;
						ed_salestate.setText(vModel.getName());
					}
				}

			} else if (requestCode == 1477) {
				// Returned contacts are appended to the existing list rather than replacing it,
				// and the rows are then rebuilt.
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<ContactModel> contactModelList = (List<ContactModel>) data
							.getSerializableExtra("contactlist");
					if (contactModelList != null) {
						contactModels.addAll(contactModelList);
						initContactList();
					}
				}
			}
		}
	}

	/**
	 * 保存数据
	 */
	private void Http_Save() {
		// Every value is a String, and list items are sent as indexed keys such as TagList[0].Key,
		// which the request builds from this map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Name", ed_customername.getText().toString());
		params.put("Code", ed_cutomernumber.getText().toString());
		params.put("Address", ed_customeraddress.getText().toString());
		params.put("Website", ed_customerwebsite.getText().toString());
		params.put("Description", ed_customerramark.getText().toString());
		if (type == 1366) {
			params.put("IsCCSClient", "True");
		}

		// "all" means no specific area, so that id is left out. The city is only considered when a
		// province is sent.
		if (crmProvice != null && !"all".equals(crmProvice.getId())) {
			params.put("AreaProvinceId", crmProvice.getId());
			if (crmCity != null && !"all".equals(crmCity.getId())) {
				params.put("AreaCityId", crmCity.getId());
			}
		}

		/**
		 * 必填项验证
		 */
		int step = 0;

		// 标签处理
		if (salestateTagModel != null) {
			// The must-input check reads the displayed text, not the chosen model. If text is
			// shown but no model matched, the Value is sent as "".
			if (salestateTagModel.isMustInput()
					&& TextUtils.isEmpty(ed_salestate.getText().toString())) {
				showShortMessage(salestateTagModel.getName() + "为必填项,不能为空");
				return;
			}
			if (!TextUtils.isEmpty(ed_salestate.getText().toString())) {
				// step is one running index shared by the status, level and custom tags, so
				// TagList entries stay contiguous. For example, status chosen, level empty and one
				// filled text field give TagList[0] for status and TagList[1] for the field.
				params.put("TagList[" + step + "].Key", salestateTagModel
						.getID().getId());
				params.put("TagList[" + step + "].Value",
						salestateTagChooseModel == null ? ""
								: salestateTagChooseModel.getID().getId());
				L.d("step:" + step + "  name:" + salestateTagModel.getName() + " type:"
						+ salestateTagModel.getFieldType() + "  key:"
						+ salestateTagModel.getID().getId() + " value:"
						+ (salestateTagChooseModel == null ? ""
								: salestateTagChooseModel.getID().getId()));
				step++;
			}
		}
		
		if (levelTagModel != null) {
			if (levelTagModel.isMustInput()
					&& TextUtils.isEmpty(ed_customerlevel.getText().toString())) {
				showShortMessage(levelTagModel.getName() + "为必填项,不能为空");
				return;
			}
			if (!TextUtils.isEmpty(ed_customerlevel.getText().toString())) {
				params.put("TagList[" + step + "].Key", levelTagModel.getID()
						.getId());
				params.put("TagList[" + step + "].Value",
						levelTagChooseModel == null ? ""
								: levelTagChooseModel.getID().getId());
				L.d("step:" + step + "  name:" + levelTagModel.getName() + " type:"
						+ levelTagModel.getFieldType() + "  key:"
						+ levelTagModel.getID().getId() + " value:"
						+ (levelTagChooseModel == null ? ""
								: levelTagChooseModel.getID().getId()));
				step++;
			}
		}

		// Each child row carries the ViewHolder set by addField as its tag. The first failed check
		// shows a message and returns, so nothing is sent.
		for (int i = 0; i < layout_label_values.getChildCount(); i++) {
			View createView = layout_label_values.getChildAt(i);
			ViewHolder viewHolder = ((ViewHolder) createView.getTag());
			final NCrmTagWithValueModel withValueModel = viewHolder.field;
			if (withValueModel == null) {
				continue;
			}
			String content = viewHolder.app_et_model_field_content.getText()
					.toString();
			/**
			 * 必填验证
			 */
			if (withValueModel.isMustInput()
					&& TextUtils.isEmpty(content)) {
				showShortMessage(withValueModel.getName() + "为必填项,请先填写");
				return;
			}

			/**
			 * 数字格式验证
			 */

			if (("" + withValueModel.getFieldType()).equals("2") && (!TextUtils.isEmpty(content))) {
				String min = withValueModel.getMinValue();
				String max = withValueModel.getMaxValue();
				try {
					if (!TextUtils.isEmpty(min)
							&& (Double.valueOf(content) < Double
									.valueOf(min))) {
						showShortMessage(withValueModel.getName()
								+ " 这一项的内容超出允许范围，请修改");
						return;
					} else if (!TextUtils.isEmpty(max)
							&& (Double.valueOf(content) > Double
									.valueOf(max))) {
						showShortMessage(withValueModel.getName()
								+ " 这一项的内容超出允许范围，请修改");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashHandler.getInstance().saveCrashInfo2File(e);
				}
			}

			// Empty optional fields are skipped without using a TagList index.
			if (TextUtils.isEmpty(content))
				continue;

			// Types 1, 2 and 4 send the typed text, while type 8 sends the chosen value's id, or
			// "" if none.
			if (withValueModel.getFieldType() == 1
					|| withValueModel.getFieldType() == 2
					|| withValueModel.getFieldType() == 4) {
				params.put("TagList[" + step + "].Key", withValueModel.getID()
						.getId());
				params.put("TagList[" + step + "].Value", content);
				L.d("step:" + step + "  name:" + withValueModel.getName() + " type:"
						+ withValueModel.getFieldType() + "  key:"
						+ withValueModel.getID().getId() + " value:" + content);
				step++;
			} else if (withValueModel.getFieldType() == 8) {
				params.put("TagList[" + step + "].Key", withValueModel.getID()
						.getId());
				params.put(
						"TagList[" + step + "].Value",
						viewHolder.chooseModel == null ? ""
								: viewHolder.chooseModel.getID().getId());
				L.d("step:" + step + "  name:" + withValueModel.getName() + " type:"
						+ withValueModel.getFieldType() + "  key:"
						+ withValueModel.getID().getId() + " value:"
						+ (viewHolder.chooseModel == null ? ""
								: viewHolder.chooseModel.getID().getId()));
				step++;
			} else if (withValueModel.getFieldType() == 16) {
				if (viewHolder.chooseList != null) {
					for (int k = 0; k < viewHolder.chooseList.size(); k++) {
						params.put("TagList[" + step + "].Key",
								withValueModel.getID().getId());
						params.put("TagList[" + step + "].Value",
								viewHolder.chooseList.get(k).getID().getId());
						L.d("step:" + step + "  name:" + withValueModel.getName() + " type:"
								+ withValueModel.getFieldType() + "  key:"
								+ withValueModel.getID().getId() + " value:"
								+ viewHolder.chooseList.get(k).getID().getId());
						step++;
					}
				}
			}
		}
		// The loading dialog appears only after validation passes; the handler's error branch
		// hides it.
		showLoadingDlg("正在提交数据...");

		// An existing customer is updated by id and version under request 1494, and contacts are
		// not sent.
		if (detailModel != null) {
			params.put("ClientID.Id", detailModel.getClientID().getId());
			params.put("ClientID.Version", detailModel.getClientID()
					.getVersion());
			AsyncHttpTask.execute(httpHandler, params, 1494);
		} else {
			// 新建客户
			if (contactModels != null) {
				for (int i = 0; i < contactModels.size(); i++) {
					ContactModel contactModel = contactModels.get(i);
					// Contacts are indexed by their position in contactModels, so ContactList
					// indices have no gaps.
					String leftStr = "ContactList[" + i + "].";

					// 已有联系人只传 ContactID.Id 和 ContactID.Version
					if (contactModel.getContactID() != null) {
						params.put(leftStr + "ContactID.Id", contactModel
								.getContactID().getId());
						params.put(leftStr + "ContactID.Version", contactModel
								.getContactID().getVersion());
					} else {
						params.put(leftStr + "Name", contactModel.getName());
						params.put(leftStr + "Company",
								contactModel.getCompany());
						params.put(leftStr + "Position",
								contactModel.getPosition());
						params.put(leftStr + "Department",
								contactModel.getDepartment());
						params.put(leftStr + "Sex", contactModel.getSex());
						params.put(leftStr + "Birthday",
								contactModel.getBirthday());
						params.put(leftStr + "Hobby", contactModel.getHobby());
						params.put(leftStr + "Address",
								contactModel.getAddress());
						params.put(leftStr + "Description",
								contactModel.getDescription());

						// Each contact list is renumbered from 0, skipping empty strings. For
						// example, ["a", "", "b"] becomes MobilePhoneList[0]=a and
						// MobilePhoneList[1]=b.
						step = 0;
						for (int j = 0; j < contactModel.getMobilePhoneList().size(); j++) {
							String content = contactModel.getMobilePhoneList()
									.get(j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "MobilePhoneList[" + step
										+ "]", content);
								step++;
							}
						}

						step = 0;
						for (int j = 0; j < contactModel.getTelPhoneList()
								.size(); j++) {
							String content = contactModel.getTelPhoneList().get(
									j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "TelPhoneList[" + step
										+ "]", content);
								step++;
							}
						}

						step = 0;
						for (int j = 0; j < contactModel.getFaxList().size(); j++) {
							String content = contactModel.getFaxList().get(j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "FaxList[" + step + "]",
										content);
								step++;
							}
						}

						step = 0;
						for (int j = 0; j < contactModel.getEmailList().size(); j++) {
							String content = contactModel.getEmailList().get(j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "EmailList[" + step + "]",
										content);

								step++;
							}
						}

						step = 0;
						for (int j = 0; j < contactModel.getWeChatList().size(); j++) {
							String content = contactModel.getWeChatList()
									.get(j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "WeChatList[" + step + "]",
										content);
								step++;
							}
						}

						step = 0;
						for (int j = 0; j < contactModel.getQQList().size(); j++) {
							String content = contactModel.getQQList().get(j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "QQList[" + step + "]",
										content);
								step++;
							}
						}

						step = 0;
						for (int j = 0; j < contactModel.getSinaWeiboList()
								.size(); j++) {
							String content = contactModel.getSinaWeiboList().get(
									j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "SinaWeiboList[" + step
										+ "]", content);
								step++;
							}
						}

						step = 0;
						for (int j = 0; j < contactModel.getTencentWeiboList()
								.size(); j++) {
							String content = contactModel
									.getTencentWeiboList().get(j);
							if (!TextUtils.isEmpty(content)) {
								params.put(leftStr + "TencentWeiboList["
										+ step + "]", content);
								step++;
							}
						}

						// Contact tags are sent only when non-null with a non-empty key,
						// renumbered the same way.
						step = 0;
						for (int j = 0; j < contactModel.getTagList().size(); j++) {
							StringStringPairModel stringPairModel = contactModel
									.getTagList().get(j);
							if (stringPairModel != null
									&& !TextUtils.isEmpty(stringPairModel
											.getKey())) {
								params.put(leftStr + "TagList[" + step
										+ "].Key", stringPairModel.getKey());
								params.put(leftStr + "TagList[" + step
										+ "].Value", stringPairModel.getValue());
								step++;
							}
						}
					}
				}
			}

			// A new customer is posted under request 1507 together with its contacts.
			AsyncHttpTask.execute(httpHandler, params, 1507);
		}

	}

	/**
	 * Asks for tag type 1 under request 1409. The response builds the status, level and dynamic
	 * rows.
	 */
	private void Http_gettag() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeId", "1");
		params.put("tagWithValueList", "");
		AsyncHttpTask.execute(httpHandler, params, 1409);
	}

	/**
	 * msg.arg1 holds the request code given to AsyncHttpTask.execute. A call counts as successful
	 * only when the error is "" and the result is non-null. Any exception inside is caught and
	 * printed.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1507:
						// Both save results broadcast the customer-list action, then return
						// RESULT_OK and close once the success dialog completes.
						BroadcastActionUtil.sendBroadcast(CustomerCreateActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
						showSuccessDlg("新建成功", new CompletedBackListener() {

							@Override
							public void OnCompletedBack(Object object) {
								setResult(RESULT_OK);
								finishAndAnimation();
							}
						});

						break;
					case 1409:
						NCrmTagWithValueListModel tagWithValueListModel = GsonUtil
								.getGson().fromJson(result,
										NCrmTagWithValueListModel.class);
						if (tagWithValueListModel != null) {
							// The list is cleared before adding, so a repeated response does not
							// duplicate rows. initLabelView also clears the layout before
							// rebuilding.
							CrmTagWithValueModelList.clear();
							CrmTagWithValueModelList
									.addAll(tagWithValueListModel.getCrmTagWithValueModelList());

							initLabelView();

						}

						break;
					case 1494:
						BroadcastActionUtil.sendBroadcast(CustomerCreateActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
						showSuccessDlg("修改成功", new CompletedBackListener() {

							@Override
							public void OnCompletedBack(Object object) {
								setResult(RESULT_OK);
								finishAndAnimation();
							}
						});
						break;
					default:
						break;
					}

				} else {
					CustomerCreateActivity.this.hideLoadingDlg();
					CustomerCreateActivity.this.hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds one row for a custom tag and stores its ViewHolder as the view tag. flag hides the
	 * divider. In edit mode the saved value from tagData is written as text, and for choice types
	 * it is matched back to the field's value models.
	 */
	private View addField(final NCrmTagWithValueModel field, boolean flag) {
		View view = getLayoutInflater().inflate(R.layout.crmnew_layout_tag_mode_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (EditText) view
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		holder.field = field;
		holder.singleLine = view.findViewById(R.id.singleLine);
		holder.singleLine.setVisibility(flag ? View.GONE : View.VISIBLE);
		view.setTag(holder);
		holder.app_et_model_field_name.setText(field.getName());

		if (detailModel != null
				&& tagData.containsKey(field.getID().getId())) {
			holder.app_et_model_field_content.setText(tagData.get(field.getID().getId()).getTagValueName());
			if (field.getFieldType() == 8) {
				for (NCrmTagValueModel valueModel : field.getValueList()) {
					if (valueModel.getID().getId().equals(tagData.get(field.getID().getId()).getTagValueId())) {
						holder.chooseModel = valueModel; 
						break;
					}
				}
			} else if (field.getFieldType() == 16) {

				// Saved multi-choice ids come comma-separated. For example, "a,c" selects the
				// values whose ids are a and c, in the field's own order.
				String[] tagsss = tagData.get(field.getID().getId()).getTagValueIds().split(",");
				List<String> taglistss = Arrays.asList(tagsss);
				holder.chooseList.clear();
				for (NCrmTagValueModel valueModel : field.getValueList()) {
					if (taglistss.contains(valueModel.getID().getId())) {
						holder.chooseList.add(valueModel);
					}
				}
			}
		}

		// 是否必填
		if (field.isMustInput()) {
			holder.app_iv_must_input.setVisibility(View.VISIBLE);
		} else {
			holder.app_iv_must_input.setVisibility(View.GONE);
		}

		// The default hint depends on the field type. Type 2 replaces it below when a bound
		// exists.
		holder.app_et_model_field_content.setHint(ApprovalFieldType
				.getDisplayString(field.getFieldType() + ""));
		// Type 4 opens the date popup on touch-up and consumes that event. Other actions return
		// false.
		if ("4".equals(field.getFieldType() + "")) {
			holder.app_et_model_field_content
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean res = false;
							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
								popupUtil.showDate(holder.app_et_model_field_content);
								hideKeyboard();
								res = true;
								break;
							default:
								res = false;
								break;
							}
							return res;
						}
					});
		} else if ("1".equals(field.getFieldType() + "")) {
			holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("2".equals(field.getFieldType() + "")) {
			holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			String min = field.getMinValue();
			String max = field.getMaxValue();
			// Number hints follow the bounds: only max gives "小于max", both give "min~max之间" (e.g.
			// "1~5之间"), and only min gives "大于min".
			if (TextUtils.isEmpty(min)) {
				if (!TextUtils.isEmpty(max)) {
					holder.app_et_model_field_content.setHint("小于" + max);
				}
			} else {
				if (!TextUtils.isEmpty(max)) {
					holder.app_et_model_field_content.setHint(min + "~" + max
							+ "之间");
				} else {
					holder.app_et_model_field_content.setHint("大于" + min);
				}
			}
		} else if ("8".equals(field.getFieldType()
				+ "")) {
			holder.app_et_model_field_content
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean res = false;
							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
								// Remembering the holder lets the 1471 result know which row to
								// fill. Single choice passes the current value as the default.
								editholder = holder;

								Intent intent = new Intent(
										CustomerCreateActivity.this,
										CRMNewLabelChooseActivity.class);
								intent.putExtra(
										"isChooseMore",
										false);
								intent.putExtra("labels", holder.field);
								intent.putExtra("defalutModel",
										holder.chooseModel);
								startActivityForResult(intent, 1471);
								AnimationUtil.rightIn(CustomerCreateActivity.this);
								hideKeyboard();
								res = true;
								break;
							default:

								break;
							}
							return res;
						}
					});
		} else if ("16".equals(field.getFieldType()
				+ "")) {
			holder.app_et_model_field_content
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean res = false;
							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
								// Multi choice passes the current list as the default selection,
								// cast to Serializable for the intent extra.
								editholder = holder;

								Intent intent = new Intent(
										CustomerCreateActivity.this,
										CRMNewLabelChooseActivity.class);
								intent.putExtra(
										"isChooseMore",
										true);
								intent.putExtra("labels", holder.field);
								intent.putExtra("defalutList",
										(Serializable) holder.chooseList);
								startActivityForResult(intent, 1471);
								AnimationUtil.rightIn(CustomerCreateActivity.this);
								hideKeyboard();
								res = true;
								break;
							default:
								break;
							}
							return res;
						}
					});
		}
		return view;
	}

	/** 初始化表单自定义字段 */
	private void initLabelView() {

		layout_label_values.removeAllViews();
		for (int i = 0; i < CrmTagWithValueModelList.size(); i++) {
			NCrmTagWithValueModel valueModel = CrmTagWithValueModelList.get(i);

			if (valueModel.getType() == 1) {
				salestateTagModel = valueModel;
				
				if (salestateTagModel.isMustInput()) {
					ed_salestate.setHint("请选择(必选)");
				}
				
				// In edit mode the saved tagValueId is matched to a value model, so that saving
				// again sends its id and not "".
				if (detailModel != null) {
					for (NCrmTagValueModel crmTagValueModel : valueModel.getValueList()) {
						if (crmTagValueModel.getID().getId().equals(detailModel.getClientStatusTag()
								.getTagValueId())) {
							salestateTagChooseModel = crmTagValueModel;
							ed_salestate.setText(crmTagValueModel.getName());
							break;
						}
					}
				}
				
			} else if (valueModel.getType() == 2) {
				levelTagModel = valueModel;
				
				if (levelTagModel.isMustInput()) {
					ed_customerlevel.setHint("请选择(必选)");
				}
				
				// Same matching for the level tag against the client's level tag value id.
				if (detailModel != null) {
					for (NCrmTagValueModel crmTagValueModel : valueModel.getValueList()) {
						if (crmTagValueModel.getID().getId().equals(detailModel.getClientLevelTag()
								.getTagValueId())) {
							levelTagChooseModel = crmTagValueModel;
							ed_customerlevel.setText(crmTagValueModel
									.getName());
							break;
						}
					}
				}
			} else {
				layout_label_values.addView(addField(valueModel, i == CrmTagWithValueModelList.size() - 1));
			}
		}

	}

	/**
	 * Per-row state for a dynamic field: its definition, the chosen value for type 8 and the
	 * chosen list for type 16. Http_Save and onActivityResult read it back from the view tag.
	 */
	class ViewHolder {
		public TextView app_et_model_field_name;
		public EditText app_et_model_field_content;
		public TextView app_iv_must_input;
		public NCrmTagWithValueModel field;
		public NCrmTagValueModel chooseModel;
		public List<NCrmTagValueModel> chooseList = new ArrayList<NCrmTagValueModel>();
		public View singleLine;
	}

}
