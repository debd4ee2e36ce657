/*
 * Exports approval forms to an Excel file. On start it loads the approval types. The user picks a
 * type and a date range, the server is asked for an export, and the returned file is downloaded to
 * the SD card and opened. Requests and responses meet in httpHandler, which tells them apart by
 * the code sent as msg.arg1 (47 for the type list, 118 for the export path). The dialogs set
 * typeId, fromDate and toDate, and exportApproveListByType reads them. After a download starts,
 * toPath holds the local path so the file-path label can open that file again.
 */
package com.eltatro.oa.ui.approveinfo.search;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.BaseApproveActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTypeLstModel;
import com.eltatro.oa.util.doman.common.ChoDate;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.DateRangeDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ApproveExportActivity<br>
 * 功能：导出审批单<br>
 */
public class ApproveExportActivity extends BaseApproveActivity implements View.OnClickListener {
	private Button export_tv_type;
	private Button export_tv_date;
	private Button export_btn_sure;
	private TextView export_tv_filepath;
	private DateRangeDialog dateDlg;
	/**
	 * Last dates confirmed in the range dialog, handed back to the next dialog; both are null
	 * until the first confirm.
	 */
	private ChoDate fromChoDate, toChoDate;
	private List<ApprovalTypeLstModel> showList;
	private String typeId;
	/**
	 * Sent as the from and to request parameters. findViewById seeds them with the current month,
	 * and the date dialog replaces them in year-month-day form.
	 */
	private String fromDate="", toDate="";
	private List<String> choModelItems = new ArrayList<String>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_app_export);
		// The order matters: setListener uses the buttons that findViewById assigns, so the views
		// must be bound first.
		findViewById();
		setListener();
		init();
	}

	// 初始化ui
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("导出审批");
		export_tv_type = (Button) findViewById(R.id.export_tv_type);
		export_tv_date = (Button) findViewById(R.id.export_tv_date);
		export_btn_sure = (Button) findViewById(R.id.export_btn_sure);
		export_tv_filepath = (TextView) findViewById(R.id.export_tv_filepath);
		
		// TimeUtil returns a map whose "first" and "last" entries bound the current month; the
		// same values fill the button label and the default range.
		Map lastDate = TimeUtil.getFirstday_Lastday_Month(new Date());
		export_tv_date.setText(lastDate.get("first")+"~"+lastDate.get("last"));
		fromDate = ""+lastDate.get("first");
		toDate = ""+lastDate.get("last");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		export_tv_type.setOnClickListener(this);
		export_tv_date.setOnClickListener(this);
		export_btn_sure.setOnClickListener(this);
		export_tv_filepath.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 取消
			finish();
			AnimationUtil.LeftIn(ApproveExportActivity.this);
			break;
		case R.id.export_tv_date:// 时间段
			showDatePopup();
			break;
		case R.id.export_tv_type:// 类型
			showTypePopup();
			break;
		case R.id.export_tv_filepath:// 查看
			// toPath is set in downExcelFromServer just before the download starts, and onSuccess
			// makes this label visible.
			startFileActivity(Constants.sdCard+toPath);
			break;
		case R.id.export_btn_sure:// 导出
			exportApproveListByType();
			break;
		default:
			break;
		}
	}

	protected void init() {
		http_get_model_list();
	}
	
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);// 外层封装
			String error = getError(msg);
			// Any error text or a null result ends the message here with both loading dialogs
			// hidden. A failed type load leaves showList null, so showTypePopup returns without
			// opening.
			if (!"".equals(error) || result == null) {
				hideNoBgLoadingDlg();
				hideLoadingDlg();
				return;
			}

			hideNoBgLoadingDlg();
			switch (msg.arg1) {
			case 47:// 下拉请求审批类型
				showList = GsonUtil.getApprovalTypeLstModelList(result);
				// A leading entry with an empty typeId stands for all types; choosing it sends an
				// empty typeId instead of "null".
				ApprovalTypeLstModel topModel = new ApprovalTypeLstModel();
				topModel.setTypeId("");
				topModel.setTypeName("全部申请类型");
				showList.add(0, topModel);
				break;
			case 118:// 获取导出Excel文件路径
				// The body arrives as a quoted string, and removing every double quote leaves the
				// bare path, e.g. "a/b/x.xls" becomes a/b/x.xls.
				String fileUrl = result.replace("\"", "");
				downExcelFromServer(fileUrl);
				break;
			default:
				break;
			}
		}
	};
	
	public void exportApproveListByType(){
		showNoBgLoadingDlg();
		params = new HashMap<String, String>();
		// typeId is null until a type is chosen, so "null" is sent; the date range is the
		// current month shown on the button from findViewById until the dialog is confirmed.
		params.put("typeId", ""+typeId);
		params.put("from", ""+fromDate);
		params.put("to", ""+toDate);
		AsyncHttpTask.execute(httpHandler, params, 118);
	}
	
	private void http_get_model_list() {
		params = new HashMap<String, String>();
		params.put("noUseForGetAll", "true");
		AsyncHttpTask.execute(httpHandler, params, 47);// 加载审批类型(全部)
	}
	
	private void showTypePopup() {
		// 类型列表尚未加载成功
		if (showList == null) {
			return;
		}
		// The names are rebuilt on each open so dialog positions match indexes into showList,
		// which itemClick relies on.
		choModelItems = new ArrayList<String>();
		for (int i = 0; i < showList.size(); i++) {
			choModelItems.add(showList.get(i).getTypeName());
		}
		ListChooseDialog listDialog = new ListChooseDialog(ApproveExportActivity.this,
				R.style.oa_MyDialogStyleTop, "选择申请类型", choModelItems);
		listDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {

			@Override
			public void itemClick(ListChooseDialog dialog, int position) {
				export_tv_type.setText(showList.get(position).getTypeName());
				typeId = showList.get(position).getTypeId();
				dialog.dismiss();
			}
		});
		listDialog.show();
	}
	
	public void showDatePopup() {
		
		dateDlg = new DateRangeDialog(ApproveExportActivity.this, "选择时间", "确定","取消",fromChoDate,toChoDate) {
			
			@Override
			public void doBtn2Click() {//取消
				dismiss();
			}
			
			@Override
			public void doBtn1Click(ChoDate fChoDate, ChoDate tChoDate) {//确定
				fromChoDate = fChoDate;
				toChoDate = tChoDate;
				
				// The label uses slashes for display while fromDate and toDate use dashes for the
				// request. Both take the ChoDate getters as they are, with no zero padding.
				export_tv_date.setText(fromChoDate.getYear() + "/"
						+ fromChoDate.getMonth() + "/" + fromChoDate.getDate()+"~"
						+ toChoDate.getYear() + "/"
						+ toChoDate.getMonth() + "/" + toChoDate.getDate());
				fromDate =  fromChoDate.getYear() + "-"+ fromChoDate.getMonth() + "-" + fromChoDate.getDate();
				toDate = toChoDate.getYear() + "-" + toChoDate.getMonth() + "-" + toChoDate.getDate();
				dismiss();
			}
		};
		dateDlg.show();
	}
	
	/**
	 * downExcelFromServer
	 * <p>
	 * 从服务器下载Excel并打开<br>
	 */
	private String toPath = "";
	public void downExcelFromServer(String fileUrl){
		// 取文件名
		String fileName = fileUrl.substring(fileUrl
				.lastIndexOf("/") + 1, fileUrl.length());
		
		toPath = "/oa/export/"+fileName;
		showLoadingDlg("正在连接...");
		YunFileHelper yun = new YunFileHelper(getApplicationContext(), SysApp.getApp().getUpdModel());
		yun.download("S001", fileUrl, toPath, new YunFileCallBack() {
			public void onSuccess() {
				super.onSuccess();
				hideLoadingDlg();
				export_tv_filepath.setVisibility(View.VISIBLE);
				export_tv_filepath.setText(Html.fromHtml("导出成功！文件路径：SDCard"+toPath+"<font color=blue>点击打开</font>"));
				// Opens the file at once; the visible label lets the user open it again later.
				startFileActivity(Constants.sdCard+toPath);
			}
			
			/**
			 * 下载失败
			 */
			public void onFail(String msg) {
				super.onFail(msg);
				hideLoadingDlg();
				showShortMessage(msg);
			}
			
			/**
			 * 下载中，显示进度
			 */
			public void onLoading(long count, long current) {
				// Progress as a percentage: current 512 of count 2048 gives 25.0, shown as 25.00.
				// The ".00" pattern has no integer digit, so 0.5 prints as .50; a zero count makes
				// the double non-finite.
				double percent = current * 1.0 / count * 100;
				DecimalFormat df = new DecimalFormat(".00");
				setLoadingText("导出中" + df.format(percent) + "%");
			}
		});
	}

}
