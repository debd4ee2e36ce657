/*
 * Lists approval types with a bound or unbound marker and lets the user bind a calendar tag and
 * start and end date fields to a tapped type. A row tap stores that row's bind id, default tag and
 * type id in fields and sends a request with code 571. The 571 reply builds a dialog from the
 * returned field list. Confirming the dialog validates the input and sends a request with code
 * 572, whose reply reloads the activity's list and closes the dialog. One handler serves both
 * requests, so the 571 reply must arrive before a 572 reply can close the dialog.
 */
package com.eltatro.oa.ui.main.today.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.activity.CalenderSettingActivity;
import com.eltatro.oa.ui.main.today.dialog.CalenderSettingDialog;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.ApproveTypeBindModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderSettingAdapter extends BaseAdapter {
	
	/**
	 * Built once in the constructor and shared by both requests; the codes 571 and 572 passed to
	 * AsyncHttpTask come back as msg.arg1.
	 */
	private HttpHandler httpHandler;
	int i;
	public Context context;
	public List<ApproveTypeBindModel> ApproveTypeBindModelList;
	public int index = -1;// 默认-1
	/**
	 * Keyed by list position, not by item; true marks a row whose model has a non-null bind id.
	 */
	public Map<Integer, Boolean> isCheckMap;
	
	public CalenderSettingAdapter(Context context, List<ApproveTypeBindModel> ApproveTypeBindModelList) {
		this.isCheckMap = new HashMap<Integer, Boolean>();
		this.context = context;
		// Runs after context is set, because the handler is built with it.
		initHttpHandler();
		this.ApproveTypeBindModelList = ApproveTypeBindModelList;
		// 默认都不选中
		configCheckMap(false);
		for(int i = 0; i < ApproveTypeBindModelList.size(); i++) {
			if(ApproveTypeBindModelList.get(i).getBindId() != null) {
				isCheckMap.put(i, true);
			}
		}
	}
	
	/**
	 * Overwrites keys 0 to size-1 only and never clears the map, so every current position has an
	 * entry afterwards.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < ApproveTypeBindModelList.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}	

	@Override
	public int getCount() {
		return ApproveTypeBindModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return ApproveTypeBindModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A recycled row reuses the views cached in its tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it.
			convertView = inflater.inflate(R.layout.listitem_today_calender_setting, parent, false);
			
			holder.setting_today_calender_layout = (RelativeLayout) convertView.findViewById(R.id.setting_today_calender_layout);
			
			holder.setting_today_calender_checkbox = (ImageView) convertView.findViewById(R.id.setting_today_calender_checkbox);
			holder.setting_today_calender_text = (TextView) convertView.findViewById(R.id.setting_today_calender_text);
			holder.setting_today_calender_bindtext = (TextView) convertView.findViewById(R.id.setting_today_calender_bindtext);
			convertView.setTag(holder);
        } else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every call because a recycled row still shows its previous item.
		holder.setting_today_calender_text.setText(ApproveTypeBindModelList.get(position).getApproveTypeName());
		holder.setting_today_calender_bindtext.setText(ApproveTypeBindModelList.get(position).getBindTagName());
		// A new listener is set on each bind so the click uses this call's final position, not the
		// one the recycled view was first built for.
		holder.setting_today_calender_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These fields are read later by the 571 reply, so the dialog shows the data of
				// the last tapped row.
				bindId = ApproveTypeBindModelList.get(position).getBindId();
				// Only the first two characters of the type name are kept as the default tag; a
				// name shorter than 2 characters is kept whole.
				String approveTypeName = ApproveTypeBindModelList.get(position).getApproveTypeName().toString();
				edittext = approveTypeName.substring(0, Math.min(2, approveTypeName.length()));
				
				approveTypeId = ApproveTypeBindModelList.get(position).getApproveTypeId();
				http_get_calender_typefields(approveTypeId);
			}
		});
		
		// Unboxing throws if a position has no entry, so the list must be replaced through the
		// one-argument notifyDataSetChanged.
		if (isCheckMap.get(position)) {
			holder.setting_today_calender_checkbox.setImageResource(R.drawable.toupiao_xuanze_danxuanicn);
		} else {
			holder.setting_today_calender_checkbox.setImageResource(R.drawable.toupiao_xuanze_danxuanicn_1);
		}
		return convertView;
	}
	
	public final class ViewHolder {
		RelativeLayout setting_today_calender_layout;
		ImageView setting_today_calender_checkbox;
		TextView setting_today_calender_text;
		TextView setting_today_calender_bindtext;
	}	
	
	/**
	 * 返回listview的每个item的选择情况，true：选中，false：未选中
	 * @return
	 */
	public Map<Integer, Boolean> getCheckMap() {
		// Returns the live map, so later rebuilds show through to the caller.
		return isCheckMap;
	}
	
	/**
	 * 数据更新
	 * @param ApproveTypeBindModelList
	 */
	public void notifyDataSetChanged(List<ApproveTypeBindModel> ApproveTypeBindModelList) {
		this.ApproveTypeBindModelList = ApproveTypeBindModelList;
		// 默认都不选中
		configCheckMap(false);
		for(int i = 0; i < ApproveTypeBindModelList.size(); i++) {
			if(ApproveTypeBindModelList.get(i).getBindId() != null) {
				isCheckMap.put(i, true);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Assigned when the 571 reply arrives and dismissed when the 572 reply arrives.
	 */
	private CalenderSettingDialog cDialog;
	private String approveTypeId;
	private void http_get_calender_typefields(String approveTypeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("approveTypeId", approveTypeId);
		AsyncHttpTask.execute(httpHandler, params, 571);
	}
	
	private String bID_Id;
	private String bID_Version;
	private String edittext;
	private String bindId;
	/**
	 * The type id comes from the field set by the last row tap, not from a parameter.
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
	 * 请求网络回调处理
	 */
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Lets the base handler run first; the result is used only when the error is
					// exactly the empty string and the result is non-null.
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 571:
							List<StringStringPairModel> list = GsonUtil.getCalenderTypeFields(result);
							// Opens with the default tag and bind id stored by the last row tap.
							cDialog = new CalenderSettingDialog(context, R.style.oa_MyDialogStyleTop, list,edittext,bindId)  {
								@Override
								public void doQuedingClick(String edittext, String firstText, String secondText, String ID_Id, String ID_Version) {
									super.doQuedingClick(edittext, firstText, secondText, ID_Id, ID_Version);
									// With an empty ID_Id both date fields must be chosen; the tag
									// is checked first, so a five-character tag is rejected before
									// either field is looked at.
									if(TextUtils.isEmpty(ID_Id)) {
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
										// With an existing binding, leaving both fields unselected
										// sends empty field names instead of showing an error.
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
								
								@Override
								public void doQuxiaoClick() {
									super.doQuxiaoClick();
								}
								
							};
							cDialog.show();
							break;
						case 572:
							Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
							// Reloads the list through the activity's static method, which is
							// expected to pass the new data back through
							// notifyDataSetChanged(list).
							CalenderSettingActivity.http_get_calender_setlist();
							cDialog.dismiss();
							break;
						default:
							break;
						}
					}
				} catch (Exception ex) {
				}
			}
		};
	}
	
}
