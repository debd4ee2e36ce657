/*
 * Dialog for editing a calendar binding: a title field plus start and end rows picked from
 * key/value pairs, where the rows show values and confirm turns them back into keys through
 * getKey. With an empty list both rows are disabled. When a bindId is given, onCreate sends
 * request 580, and the handler fills in the title, both rows and the binding id and version from
 * the response. Tapping a row opens a CalenderSettingListDialog placed under that row, whose
 * callback writes the picked value or the placeholder back. Confirm hands title, both keys, id and
 * version to doQuedingClick, which is empty here; cancel dismisses.
 */
package com.eltatro.oa.ui.main.today.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.ApproveTypeBindDetailModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderSettingDialog extends Dialog implements android.view.View.OnClickListener {
	private LayoutInflater factory;
	private Context context;
	
	
	private RelativeLayout		dialog_calender_starttime_lay;//开始时间的布局
	private RelativeLayout		dialog_calender_endtime_lay;//结束时间的布局
	private TextView			dialog_calender_starttime_text;//开始时间的文本
	private TextView			dialog_calender_endtime_text;//结束时间的文本
	private TextView			dialog_calender_quxiao;//取消按钮
	private TextView			dialog_calender_queding;//确定按钮
	private EditText			dialog_calender_edittext;
	private CalenderSettingListDialog	cListDialog;//弹出选择时间的dialog
	private List<StringStringPairModel> list;//字段列表
	private String edittext;//标题
	private String bindId;//关联字段的Id
	private ImageView start_arrow,end_arrow;//开始和结束字段右边的箭头
	
	/**
	 * Created by initHttpHandler in both constructors; it receives the response to
	 * http_type_bine_detail.
	 */
	private HttpHandler httpHandler;
	/**
	 * Stays null until a 580 response is handled, and confirm passes it as is, so a dialog without
	 * a bindId or with a failed request reports null id and version.
	 */
	private String ID_Id;
	private String ID_Version;
	/**
	 * list must be non-null, because onCreate and getKey call list.size() on it.
	 */
	public CalenderSettingDialog(Context context,List<StringStringPairModel> list,String edittext,String bindId) {
		super(context);
		this.factory=LayoutInflater.from(context);
		initHttpHandler();
		this.context=context;
		this.list = list;
		this.edittext = edittext;
		this.bindId = bindId;
		
	}
	public CalenderSettingDialog(Context context,int theme,List<StringStringPairModel> list,String edittext,String bindId) {
		  super(context, theme);
		this.factory=LayoutInflater.from(context);
		initHttpHandler();
		this.context=context;
		this.list = list;
		this.edittext = edittext;
		this.bindId = bindId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.dialog_calender_setting, null));
		
		dialog_calender_starttime_lay = (RelativeLayout) findViewById(R.id.dialog_calender_starttime_lay);
		dialog_calender_endtime_lay = (RelativeLayout) findViewById(R.id.dialog_calender_endtime_lay);
		dialog_calender_starttime_text = (TextView) findViewById(R.id.dialog_calender_starttime_text);
		dialog_calender_endtime_text = (TextView) findViewById(R.id.dialog_calender_endtime_text);
		dialog_calender_quxiao = (TextView) findViewById(R.id.dialog_calender_quxiao);
		dialog_calender_queding = (TextView) findViewById(R.id.dialog_calender_queding);
		dialog_calender_edittext = (EditText) findViewById(R.id.dialog_calender_edittext);
		start_arrow = (ImageView) findViewById(R.id.start_arrow);
		end_arrow = (ImageView) findViewById(R.id.end_arrow);
		dialog_calender_edittext.setText(edittext);
		
		dialog_calender_starttime_lay.setOnClickListener(this);
		dialog_calender_endtime_lay.setOnClickListener(this);
		dialog_calender_quxiao.setOnClickListener(this);
		dialog_calender_queding.setOnClickListener(this);
		
		// An empty list leaves nothing to pick, so both rows show the no-field text, stop taking
		// clicks and hide their arrows.
		if(list.size()==0){
			dialog_calender_starttime_text.setText("没有时间字段");
			dialog_calender_endtime_text.setText("没有时间字段");
			dialog_calender_starttime_lay.setClickable(false);
			dialog_calender_endtime_lay.setClickable(false);
			start_arrow.setVisibility(View.GONE);
			end_arrow.setVisibility(View.GONE);
		}else{
			// Without a bindId the rows show the placeholder text; with one they keep their layout
			// text until the response fills them.
			if(TextUtils.isEmpty(bindId)){
				dialog_calender_starttime_text.setText("请选择关联字段");
				dialog_calender_endtime_text.setText("请选择关联字段");
			}else{
				http_type_bine_detail(bindId);
			}
			dialog_calender_starttime_lay.setClickable(true);
			dialog_calender_endtime_lay.setClickable(true);
			start_arrow.setVisibility(View.VISIBLE);
			end_arrow.setVisibility(View.VISIBLE);
		}
		
		
	}
	/**
	 * 获取关联字段详情
	 */
	private void http_type_bine_detail(String bindId) {
		// The request carries bindId and an empty getBindDetail entry; 580 is the request code
		// that the handler later reads back from msg.arg1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("bindId", bindId);
		params.put("getBindDetail", "");
		AsyncHttpTask.execute(
				httpHandler, 
				params,
				580);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_calender_starttime_lay:
			timeDialog(dialog_calender_starttime_text,1,dialog_calender_starttime_text.getText().toString());
			break;
		case R.id.dialog_calender_endtime_lay:
			timeDialog(dialog_calender_endtime_text,2,dialog_calender_endtime_text.getText().toString());
			break;
		case R.id.dialog_calender_quxiao:
			doQuxiaoClick();
			break;
		case R.id.dialog_calender_queding:
			// Both row texts are converted back to field keys before confirm is reported, so the
			// callee gets keys rather than display values.
			doQuedingClick(dialog_calender_edittext.getText().toString(), getKey(dialog_calender_starttime_text.getText().toString()),getKey(dialog_calender_endtime_text.getText().toString()),ID_Id,ID_Version);
			
			break;
		}
	}
	/**
	 * Maps a displayed value back to its key. It starts from the select-field placeholder (or the
	 * no-field text when s is that text), then any entry whose value equals s replaces it, with
	 * the last match winning. Example: list [(start_date, 开始日期)] gives start_date for 开始日期 and the
	 * placeholder for any unmatched text.
	 */
	public String getKey(String s){
		String key ="请选择关联字段";
		if(s.equals("请选择关联字段")){
			key ="请选择关联字段";
		}else if(s.equals("没有时间字段")){
			key ="没有时间字段";
		}
		if(!TextUtils.isEmpty(s)){
			for(int i=0;i<list.size();i++){
				if(s.equals(list.get(i).getValue())){
					key = list.get(i).getKey();
				}
			}
		}
		return key;
	}
	public void doQuedingClick(String edittext,String s, String string, String ID_Id, String ID_Version) {
		
	}
	public void doQuxiaoClick() {
		this.dismiss();
	}
	/**
	 * A new list dialog is built on each call, preselecting the row whose value equals s. Type 1
	 * places it 45dp down and Type 2 places it 90dp down, both 50dp from the left, so it lines up
	 * under the start or end row.
	 */
	public void timeDialog(final TextView textView,final int Type,String s){
		cListDialog = new CalenderSettingListDialog(context,list,s, new CalenderSettingListDialog.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(StringStringPairModel hour, boolean isCheck) {
				// isCheck is false when the user taps the row that was already checked, which
				// toggles it off, so the row goes back to the placeholder.
				if(isCheck){
				    textView.setText(hour.getValue());
				}else{
					textView.setText("请选择关联字段");
				}
			}
		});
		
		cListDialog.setLeftMargin(GlobalFuction.dip2px(context,50));
		if(Type==1){
			cListDialog.setTopMargin(GlobalFuction.dip2px(context, 45));
		}else if(Type==2){
			cListDialog.setTopMargin(GlobalFuction.dip2px(context, 90));
		}
		
		cListDialog.show();
	}
	
	
	
	/**
	 * 关联字段详情的返回处理
	 */
	protected void initHttpHandler()
	{
		httpHandler = new HttpHandler(context)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result drops the message, leaving the fields, id and
				// version as they were.
				if (!"".equals(error) || result == null)
				{
					return;
				}
				switch (msg.arg1)
				{
				
				  case 580:
					  
					  ApproveTypeBindDetailModel aDetailModel = GsonUtil.getCalenderTypeBindDetailModel(result); 
					  // Fields are matched by key; a field name that matches no key leaves that
					  // row's text unchanged.
					  for(int j=0;j<list.size();j++){
						  if(aDetailModel.getStartDateFieldName().equals(list.get(j).getKey())){
							  dialog_calender_starttime_text.setText(list.get(j).getValue());
						  }
						  if(aDetailModel.getEndDateFieldName().equals(list.get(j).getKey())){
							  dialog_calender_endtime_text.setText(list.get(j).getValue());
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
		};
	}

}
