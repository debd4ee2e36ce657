/*
 * Lets the user pick a task template type and a creation date range, asks the server for an export
 * file matching them, then downloads that file to external storage and opens it. onCreate runs
 * findViewById, setListener and init in that order. init seeds the type list and requests the real
 * one. Both requests go through AsyncHttpTask with the shared httpHandler, which dispatches on the
 * request code: 510 rebuilds showList, and 10010 yields a download URL for downExcelFromServer.
 * The fields typeId, fromDate, toDate and toPath carry the user's choices and the download target
 * between these steps.
 */
package com.eltatro.oa.ui.taskinfo.search;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.common.ChoDate;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListListModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.DateRangeDialog2;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导出
 */
public class TaskExportActivity extends BaseTaskActivity implements View.OnClickListener{
	private View layout_type;
	TextView tv_value_type;
	private View layout_create_starttime;
	private TextView tv_value_create_starttime;
	private ChoDate fromChoDate;
	
	private View layout_create_endtime;
	private TextView tv_value_create_endtime;
	private ChoDate toChoDate;
	
	private Button btn_output_or_open;
	
	private View lly_output_info;
	private TextView export_tv_filepath;

	/**
	 * Index 0 is always the all-types entry with id "-1". Positions line up with choModelItems,
	 * which showTypePopup builds in the same order, so a clicked position indexes this list
	 * directly.
	 */
	private List<TaskTplTypeForListModel> showList = new ArrayList<TaskTplTypeForListModel>(); //模板类型列表

	/**
	 * The default "-1" matches the all-types entry that init puts first, and it is sent unchanged
	 * as TplTypeId.
	 */
	private String typeId = "-1";
	private String fromDate="";
	private String toDate = "";

	private List<String> choModelItems = new ArrayList<String>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	private DateRangeDialog2 dateDlg;

	/**
	 * Relative to Constants.sdCard. It stays empty until a download starts, and the export button
	 * checks it to decide between exporting and opening.
	 */
	private String toPath ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_activity_export);
			
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("导出任务");
		
		layout_type = findViewById(R.id.layout_type);
		tv_value_type = (TextView) findViewById(R.id.tv_value_type);
		
		layout_create_starttime = findViewById(R.id.layout_create_starttime);
		tv_value_create_starttime = (TextView) findViewById(R.id.tv_value_create_starttime);
		layout_create_endtime = findViewById(R.id.layout_create_endtime);
		tv_value_create_endtime = (TextView) findViewById(R.id.tv_value_create_endtime);
		
		lly_output_info =  findViewById(R.id.lly_output_info);
		export_tv_filepath = (TextView) findViewById(R.id.export_tv_filepath);
		
		btn_output_or_open = (Button) findViewById(R.id.btn_output_or_open);
		
		
		// Defaults the range to the current month: the map's "first" and "last" entries are turned
		// into strings by concatenating them with "".
		Map lastdate =  TimeUtil.getFirstday_Lastday_Month(new Date());
		fromDate = lastdate.get("first") +"";
		toDate = lastdate.get("last") +"";
		
		tv_value_create_starttime.setText((fromDate==null?"":fromDate));
		tv_value_create_endtime.setText((toDate==null?"":toDate));
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		layout_create_starttime.setOnClickListener(this);
		layout_create_endtime.setOnClickListener(this);
		
		btn_output_or_open.setOnClickListener(this);
		export_tv_filepath.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_type:
			showTypePopup();
			break;
		case R.id.export_tv_filepath:
			startFileActivity(Constants.sdCard+ toPath);
			break;
		case R.id.btn_output_or_open:
			// Exports again when nothing has been downloaded yet, or when the file at toPath is
			// gone (for example after a failed download). Otherwise it opens the existing file.
			if(TextUtils.isEmpty(toPath) || !new File(Constants.sdCard+ toPath).exists()){
				exportcreateListByType();
			}else{
				
				startFileActivity(Constants.sdCard+ toPath);
			}
			break;
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;

		case R.id.layout_create_starttime:
			showDatePopup_Start();
			break;
		case R.id.layout_create_endtime:
			showDatePopup_End();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void clickBar(View v) {
		
	}

	@Override
	protected void init() {
		// Seeds defaults so the type picker works before the 510 response arrives. Both entries
		// are inserted at index 0, so the list ends as all-types (-1) followed by ordinary task
		// (0).
		showList.clear();

		TaskTplTypeForListModel model_normal = new TaskTplTypeForListModel();
		model_normal.setTypeId("0");
		model_normal.setTypeName("普通任务");
		showList.add(0, model_normal);
		
		TaskTplTypeForListModel model = new TaskTplTypeForListModel();
		model.setTypeId("-1");
		model.setTypeName("全部类型");
		showList.add(0, model);

		http_get_model_list();

	}
	
	/**
	 * 获取导出结果信息
	 */
	public void exportcreateListByType(){
		showNoBgLoadingDlg();
		// Replaces the shared params map, so a request started while another is being built would
		// overwrite its parameters.
		params = new HashMap<>();
		params.put("TplTypeId", "" + typeId);
		params.put("StartDate", "" + fromDate);
		params.put("EndDate", "" + toDate);
		params.put("Status", "30");
		
		// The server's reply is handled under case 10010 in httpHandler, which passes the returned
		// URL on to downExcelFromServer.
		AsyncHttpTask.execute(httpHandler,params,10010);
	}
	
	private void http_get_model_list() {
		
		params = new HashMap<>();
		// The key alone selects the query, with an empty value. The reply is handled under case
		// 510.
		params.put("getAllTypes2", ""  );
		
		AsyncHttpTask.execute(httpHandler,params,510);
	}
	
	private void showTypePopup() {
		// Rebuilt on every open so the labels reflect whatever showList holds after the 510
		// response.
		choModelItems = new ArrayList<String>();
		for (int i = 0; i < showList.size(); i++) {
			choModelItems.add(showList.get(i).getTypeName());
		}

		ListChooseDialog  listDialog = new ListChooseDialog (this,R.style.oa_MyDialogStyleTop, "选择申请类型",choModelItems);
		listDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
			
			@Override
			public void itemClick(ListChooseDialog dialog, int position) {
				tv_value_type.setText(showList.get(position).getTypeName() );
				typeId = showList.get(position).getTypeId()+ "" ;
				
				dialog.dismiss();

			}
		});
		
		listDialog.show();
		 
	}
	
	public void showDatePopup_Start() {
		// The anonymous subclass overrides doBtn1Click to receive the confirmed date string. It
		// stores that string only in fromDate and the label, and it is sent with the next export.
		new TimeDialog(this, fromDate, 1, "选择结束时间") {
			/**确定*/
			public void doBtn1Click(String dday){
				this.dismiss();
								
				fromDate =dday;
				tv_value_create_starttime.setText(fromDate);
			};

		}.show();
		
	}

	public void showDatePopup_End() {		
		new TimeDialog(this, toDate, 1, "选择结束时间") {
			/**确定*/
			public void doBtn1Click(String dday){
				this.dismiss();
				
				toDate =dday;
				tv_value_create_endtime.setText(toDate);
			};
		}.show();
	}

	public void downExcelFromServer(String url){
		// Takes the last path segment and drops any query. For a URL ending in /report.xls?t=1,
		// fileName is "report.xls?t=1", fName is "report.xls", and toPath becomes
		// "/oa/export/report.xls".
		final String fileName = url.substring(url.lastIndexOf("/")+1,url.length());
		String fName= fileName.split("\\?")[0];
		
		toPath = "/oa/export/"+fName;
		showLoadingDlg("正在连接...");
		
		DownloadThread yun = new DownloadThread(getApplicationContext(),SysApp.getApp().getUpdModel());
		yun.download("S001",url, toPath, new DownLoadThreadCallBack(){
			@Override
			public void onLoading(long total, long current) {
				// For total 200 and current 50 this gives 25.0, shown as "25.00". The range check
				// skips 0 and rejects the NaN or Infinity produced when total is 0.
				double cuNew = (current*1.0)/(total*1.0)*100;
				DecimalFormat df = new DecimalFormat(".00");//百分比的格式化
				if(cuNew > 0 && cuNew <= 100){
					setLoadingText("导出中"+df.format(cuNew)+"%");
				}
			}
			@Override
			public void onSuccess() {
				super.onSuccess();
				hideLoadingDlg();

				lly_output_info.setVisibility(View.VISIBLE);
				// Shows the storage path with a blue "tap to open" hint. The path label and the
				// button both open the file afterwards.
				export_tv_filepath.setText(Html.fromHtml("导出成功！文件路径：SDCard"+toPath+"<font color=blue>点击打开</font>"));
				btn_output_or_open.setText("点击打开");
				
				// Opens the file straight away, and the file path stays in toPath for later
				// clicks.
				startFileActivity(Constants.sdCard+ toPath);
				
				
			}
			@Override
			public void onFail(String msg) {
				super.onFail(msg);
				hideLoadingDlg();
				
				showShortMessage(msg); 
			}
			
		});
		
	}

	public HttpHandler httpHandler = new HttpHandler(this){

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// A reply counts as successful only when error is empty and res is non-null.
				// Otherwise both loading dialogs are hidden and nothing else changes.
				String res = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && res != null) {
					hideNoBgLoadingDlg();
					switch (msg.arg1) {

					case 510:  
						TaskTplTypeForListListModel model2 = GsonUtil.getGson().fromJson(res, TaskTplTypeForListListModel.class);
						showList.clear();
						// The list is rebuilt from scratch, so the defaults seeded in init are
						// discarded and all-types is put first again.
						TaskTplTypeForListModel model_all = new TaskTplTypeForListModel();
						model_all.setTypeId("-1");
						model_all.setTypeName("全部类型");
						showList.add(0, model_all);
						// When parsing yields null, the ordinary-task entry is restored so the
						// picker still offers two choices.
						if(null!=model2){
							showList.addAll(model2.getModelList());
						}else{
							TaskTplTypeForListModel model_model1 = new TaskTplTypeForListModel();
							model_model1.setTypeId("0");
							model_model1.setTypeName("普通任务");
							showList.add( model_model1);
						}
						
						break;
							
					case 10010:  
						// Removes double quotes from the reply, which returns the URL wrapped in
						// quotes, before it is parsed as a URL.
						res = res.replace("\"", "");
						downExcelFromServer(res);
						break;
							
					}

				} else {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}

			} catch (Exception e) {
			}
		}
		
	};
		
}
