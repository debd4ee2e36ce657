/*
 * Composes and publishes a new colleague circle post made of text, up to nine pictures, the users
 * who may view it and the users to remind. The chosen users live in addmodel and the pictures in
 * the image adapter; onSaveInstanceState writes them and the pending camera path into the Bundle,
 * and onCreate restores them. Submitting first uploads any files through fileUpLoadUtil, whose
 * onUpload callback then calls http_create; with no files, http_create runs at once. The reply to
 * request 700 broadcasts a colleague list refresh and closes the screen. Member pickers return
 * through onActivityResult under request code 839.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.colleaguecircle.adapter.GridViewImageCreateAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.colleaguecircle.CCAddModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColleagueCircleCreateActivity extends BaseCCActivity implements GridViewImageCreateAdapter.ImageAdapterBack,FileUpLoadUtil.UpLoadListener {

	GridView customGridView_img;
	public static final  int  REQUEST_CRETE = 829381;
	private GridViewImageCreateAdapter adapter;
	
	EditText edit_content;
	
	LinearLayout layout_showtouser;
	LinearLayout layout_remind;
	TextView tv_showtouser;
	TextView tv_remind;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_create);
		findViewById();		
		setListener();
		init();
		// Restore runs after init, so the saved state is applied on top of whatever the "files"
		// extra loaded.
		if(savedInstanceState != null)
		{
			String pic = savedInstanceState.getString("pic");			
			String temp = savedInstanceState.getString("model");
			if(!TextUtils.isEmpty(temp))
			{
				CCAddModel ccmodel = GsonUtil.getGson().fromJson(temp, CCAddModel.class);
				if(ccmodel != null)
				{
					addmodel.setViewUserIdList(ccmodel.getViewUserIdList());
					addmodel.setRemindUserIdList(ccmodel.getRemindUserIdList());
					adapter.notifyDataSetChanged(ccmodel.getFiles());
					edit_content.setText(ccmodel.getContent());
					// initRemind also trims the remind list to users who are still in the view
					// list.
					initRemind();
					initShowsend();
				}
			}
			// The camera path saved before recreation is appended as a .jpg picture if its file
			// still exists; the picPath field itself is not restored.
			if(!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)){
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(pic);
				file.setLocalpath(pic);
				file.setThumbnailfilepath(pic);
				file.setExtensionname(".jpg");
				file.setDescription("");
				List<FileModels> list = new ArrayList<FileModels>();
				list.add(file);
				adapter.notifyDataSetAppendChanged(list);
			}
		}
	}
	
	@Override
	protected void findViewById(){
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("新建");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0,"",R.drawable.btn_bg_bar_true);
		edit_content = (EditText) findViewById(R.id.edit_content);
		customGridView_img = (GridView) findViewById(R.id.customGridView_img);
		layout_showtouser = (LinearLayout) findViewById(R.id.layout_showtouser);
		layout_remind = (LinearLayout) findViewById(R.id.layout_remind);
		tv_showtouser = (TextView) findViewById(R.id.tv_showtouser);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
	}
	
	@Override
	protected void setListener(){
		// The adapter is created here, so setListener must run before init, which appends the
		// intent's files to it.
		adapter = new GridViewImageCreateAdapter(this,new ArrayList<FileModels>());
		adapter.setCanAdd(true);
		adapter.setCandelet(false);
		adapter.setAdapterBack(this);
		adapter.setWinth((int)getResources().getDimension(R.dimen.dp75));
		customGridView_img.setAdapter(adapter);
		layout_remind.setOnClickListener(this);
		layout_showtouser.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	CCAddModel addmodel = new CCAddModel();
	/**
	 * When this is 1, the picture grid is hidden, yet files passed in the "files" extra are still
	 * loaded and uploaded.
	 */
	private int Type = 0; //为1时不显示图片
	@Override
	protected void init(){
		fileUpLoadUtil = new FileUpLoadUtil(this,true);
		String files = getIntent().getStringExtra("files");
		Type = getIntent().getIntExtra("Type", 0);
		if(!TextUtils.isEmpty(files))
		{
			List<FileModels> list = GsonUtil.getFileModelsList(files);
			if(list != null && list.size() > 0)
			{
				adapter.notifyDataSetAppendChanged(list);
			}
		}
		if(Type == 1)
		{
			customGridView_img.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
		case R.id.layout_showtouser:
			// 24 picks who may view the post and 25 picks who is reminded; the picker returns the
			// same value as "type".
			startChooseMeberActivity(24);
			break;
		case R.id.layout_remind:
			startChooseMeberActivity(25);
			break;
		case R.id.btn_back:
			// The back button only closes the screen after the user confirms in the dialog.
			new ChooseRemindDialog(ColleagueCircleCreateActivity.this,"提示", "确定放弃发送？", "确定", "取消") {
				
				@Override
				public void doBtn1Click() {
					dismiss();
					ColleagueCircleCreateActivity.this.finish();
					AnimationUtil.LeftIn(ColleagueCircleCreateActivity.this);
				}
			}.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void clickBar(View view){		
		if(view.getId() == R.id.layout_right2)
		{
			submitData();
		} 
	}
	
	private void submitData(){
		// Submitting needs either non-blank text or at least one picture; for example, empty text
		// with one picture passes.
		if(TextUtils.isEmpty(edit_content.getText().toString().trim()) && (adapter.getShowList() == null || adapter.getShowList().size() <= 0)){
			T.showShort(ColleagueCircleCreateActivity.this, "输入发表的内容");
			return;
		}		
		upLoadFile();
	}
	
	private void getTempData(){
		// Called only when saving state; the user lists already live in addmodel.
		addmodel.setContent(edit_content.getText().toString());
		addmodel.setFiles(adapter.getShowList());
	}
	
	private FileUpLoadUtil fileUpLoadUtil;

	private void upLoadFile() {
		// The loading dialog is hidden by an upload failure or an error reply; on success the
		// screen finishes instead.
		if (adapter.getShowList() != null && adapter.getShowList().size() > 0) {
			showLoadingDlg("正在提交数据...");
			// The upload runs asynchronously, and the work continues in onUpload.
			fileUpLoadUtil.startFileUpLoad(adapter.getShowList(), this, false);
		} else {
			showLoadingDlg("正在提交数据...");
			http_create();
		}
	}
	
	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:  //上传失败
			showShortMessage("上传失败");
			hideLoadingDlg();
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:  //上传完成
			// On success the post request goes out, and the loading dialog stays up until its
			// reply.
			http_create();
			break;
		default:
			break;
		}
	}	
	
	protected void startChooseMeberActivity(int type)
	{
		Intent intent = new Intent();
		intent.putExtra("type", type);

		switch (type)
		{
		case 24:  //选对象能见
			// The current viewers are passed in as the preselected list.
			intent.setClass(this, ChooseMemberNewMainActivity.class);	
			Bundle bundle = new Bundle();
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(addmodel.getViewUserIdList());
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			intent.putExtras(bundle);
			break;
		case 25:  //提醒人
			// With viewers already picked, reminders are chosen through ChooseMemberActivity with
			// the viewers as "defalutChooseModel"; otherwise the main picker is used. Both receive
			// the current reminders as the preselection.
			if(addmodel.getViewUserIdList() != null && addmodel.getViewUserIdList().size() > 0)
			{
				intent.setClass(this, ChooseMemberActivity.class);				
			}else{
				intent.setClass(this, ChooseMemberNewMainActivity.class);
			}
			Bundle bundle2 = new Bundle();
			FriendChooseModel friendChooseModel2 = new FriendChooseModel();
			friendChooseModel2.setChooseList(addmodel.getRemindUserIdList());
			bundle2.putSerializable("friendChooseModel", friendChooseModel2);
			FriendChooseModel friendChooseModel3 = new FriendChooseModel();
			friendChooseModel3.setChooseList(addmodel.getViewUserIdList());
			bundle2.putSerializable("defalutChooseModel", friendChooseModel3);
			intent.putExtras(bundle2);
			break;
		default:
			break;
		}
		// Every picker shares 839, so onActivityResult tells the results apart by the returned
		// "type" extra.
		startActivityForResult(intent,839); 
		AnimationUtil.rightIn(ColleagueCircleCreateActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The hardware back key shows the same confirm dialog and consumes the event by returning
		// true.
		if(keyCode == KeyEvent.KEYCODE_BACK){  
    		hideKeyboard();
    		new ChooseRemindDialog(ColleagueCircleCreateActivity.this,"提示", "确定放弃发送？", "确定", "取消") {
				
				@Override
				public void doBtn1Click() {
					dismiss();
					ColleagueCircleCreateActivity.this.finish();
					AnimationUtil.LeftIn(ColleagueCircleCreateActivity.this);
				}
			}.show();
    		return true;
         }else{
            result = super.onKeyDown(keyCode, event);
        }	          
		return result;
	}
	
	private void http_create()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("Type", "1");
		if(addmodel.getRemindUserIdList() != null && addmodel.getRemindUserIdList().size() > 0)
		{
			// Users are sent under indexed keys; two reminders, for example, give
			// RemindUserIdList[0] and RemindUserIdList[1] with their ids.
			for(int i = 0; i < addmodel.getRemindUserIdList().size();i++)
			{
				params.put("RemindUserIdList["+i+"]", addmodel.getRemindUserIdList().get(i).getId());
			}
		}		
		if(addmodel.getViewUserIdList() != null && addmodel.getViewUserIdList().size() > 0)
		{
			// ViewType is 2 when viewers are picked, otherwise 1.
			params.put("ViewType", "2");
			for(int i = 0; i < addmodel.getViewUserIdList().size();i++)
			{
				params.put("ViewUserIdList["+i+"]", addmodel.getViewUserIdList().get(i).getId());
			}
		}else{
			params.put("ViewType", "1");
		}
		// The content is sent untrimmed.
		params.put("Content", edit_content.getText().toString());		
		// This uses the same fileUpLoadUtil that ran the upload, which is why http_create is
		// reached through onUpload whenever files exist.
		fileUpLoadUtil.buildFileParams(params, "Files"); 	
		AsyncHttpTask.execute(httpHandler, params, 700);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		
		public void handleMessage(Message msg) 
		{
			try {
				super.handleMessage(msg);				
				String result = getResult(msg);
				String error = getError(msg);	
				// On failure the dialogs are hidden and the screen stays open; on success the
				// screen finishes without hiding them first.
				if(!"".equals(error) || result == null)
				{
					ColleagueCircleCreateActivity.this.hideNoBgLoadingDlg();
					ColleagueCircleCreateActivity.this.hideLoadingDlg();
				}					
				else
				{
					switch (msg.arg1) {
					case 700:  //创建
						BroadcastActionUtil.refreshColleagueList(ColleagueCircleCreateActivity.this);
						
						ColleagueCircleCreateActivity.this.finish();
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
	
	String picPath = "";
	@Override
	public void onItemBack(FileModels item, int position, int Type) {
		// Only callbacks of type 231 open the picture chooser; other types are ignored.
		if (Type == 231) {
			// At most nine pictures are allowed; with six shown, the chooser is offered three, and
			// with nine a toast appears instead.
			int size = 9 - adapter.getShowList().size();
			if(size > 0){
				// The returned path is kept in picPath so that the 10001 result can add that
				// single picture.
				picPath = DialogUtils.showGetPicDialog_Custom(ColleagueCircleCreateActivity.this,size);
			}else{
				T.showShort(ColleagueCircleCreateActivity.this, "最多只能选择9张照片");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 839://对象选择
			if(data != null)
			{	
				// A missing "type" gives -1, which falls to the default error toast.
				int type = data.getIntExtra("type", -1);
				switch (type) {
				case 24:  //选择谁可以看					
					FriendChooseModel chooseModel2 = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");	
					// A missing model shows a toast and returns, leaving both lists untouched.
					if(chooseModel2 == null)
					{
						T.showLong(ColleagueCircleCreateActivity.this, "选择谁可以看时发生未知错误");
						return;
					}
					List<UserModel> chooseList2 = chooseModel2.getChooseList();
					// A null list counts as empty, so the previous selection is cleared.
					if(chooseList2 == null) chooseList2 = new ArrayList<UserModel>();
					// The list is cleared and refilled in place, so addmodel keeps the same list
					// object.
					addmodel.getViewUserIdList().clear();
					addmodel.getViewUserIdList().addAll(chooseList2);
					initShowsend();
					// After the viewers change, initRemind drops any reminders who are no longer
					// viewers.
					initRemind();
					break;
				case 25:  //选择提醒人
					FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");	
					if(chooseModel == null)
					{
						T.showLong(ColleagueCircleCreateActivity.this, "选择提醒人时发生未知错误");
						return;
					}
					List<UserModel> chooseList = chooseModel.getChooseList();
					if(chooseList == null) chooseList = new ArrayList<UserModel>();					
					addmodel.getRemindUserIdList().clear();
					addmodel.getRemindUserIdList().addAll(chooseList);
					initRemind();
					break;

				default:
					T.showLong(ColleagueCircleCreateActivity.this, "选择的成员时发生未知错误");
					
					break;
				}
			}
			break;
		case 10001: {  //单张图片（picPath）
			// The result code is not checked here; a picture is added only if the file at picPath
			// exists.
			if (picPath != null && FileUtils.checkFilePathExists(picPath)) {
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(picPath);
				file.setLocalpath(picPath);
				file.setThumbnailfilepath(picPath);
				file.setExtensionname(".jpg");
				file.setDescription("");				
				adapter.getShowList().add(file);
				adapter.notifyDataSetChanged();
				// Clearing picPath stops a later 10001 result from adding the same file again.
				picPath = null;
			}
		}
			break;
		case 10006: {
			if (resultCode == RESULT_OK && data != null) {
				// Each returned path becomes a .jpg picture whose alias and description are the
				// file name taken from the path.
				ArrayList<String> images = data.getStringArrayListExtra("picList");
				if (images != null) {
					for (int i = 0; i < images.size(); i++) {
						String picturePath = images.get(i);//图片地址
						
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setAliasfilename(FileUtils.getFileName(picturePath));
						file.setFilepath(picturePath);
						file.setThumbnailfilepath(picturePath);
						file.setExtensionname(".jpg");
						file.setLocalpath(picturePath);
						file.setDescription(FileUtils.getFileName(picturePath));
						adapter.getShowList().add(file);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
			break;
		case 114644156: {// 来源：文件
			if (resultCode == RESULT_OK && data != null) {
				String back = data.getStringExtra("filemodels");
				List<FileModels> files = GsonUtil.getFileModelsList(back);
				if (files != null) {
					// Files returned from the file chooser go to the adapter in one call.
					adapter.notifyDataSetChanged(files);
				}
			}
		}

			break;
		default:
			break;
		}

	}
	
	private void initShowsend()
	{
		// Names are joined with commas; for example, users A and B give "A,B", and an empty list
		// gives "".
		StringBuffer sb = new StringBuffer("");
		for(int i = 0; i < addmodel.getViewUserIdList().size();i++)
		{
			if(i == 0){
				sb.append(addmodel.getViewUserIdList().get(i).getName());
			}else
			{
				sb.append(","+addmodel.getViewUserIdList().get(i).getName());
			}
		}
		tv_showtouser.setText(sb.toString());
	}
	
	private void initRemind()
	{
		if(addmodel.getViewUserIdList() != null && addmodel.getViewUserIdList().size() != 0)
		{
			List<UserModel> list1 = addmodel.getViewUserIdList(); //已选择能见
			List<UserModel> list2 = new ArrayList<UserModel>();   //提醒人集合
			list2.addAll(addmodel.getRemindUserIdList());
			// retainAll compares by UserModel equals; for example, reminders {A,B} and viewers
			// {B,C} leave {B}.
			list2.retainAll(list1);  //取两者的交集
			addmodel.getRemindUserIdList().clear();
			addmodel.getRemindUserIdList().addAll(list2);
			
			StringBuffer sb = new StringBuffer("");
			for(int i = 0; i < addmodel.getRemindUserIdList().size();i++)
			{
				if(i == 0){
					sb.append(addmodel.getRemindUserIdList().get(i).getName());
				}else
				{
					sb.append(","+addmodel.getRemindUserIdList().get(i).getName());
				}
			}
			tv_remind.setText(sb.toString());
			
		}else {
			StringBuffer sb = new StringBuffer("");
			for(int i = 0; i < addmodel.getRemindUserIdList().size();i++)
			{
				if(i == 0){
					sb.append(addmodel.getRemindUserIdList().get(i).getName());
				}else
				{
					sb.append(","+addmodel.getRemindUserIdList().get(i).getName());
				}
			}
			tv_remind.setText(sb.toString());
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the text and the file list into addmodel so the JSON holds the whole draft;
		// picPath is saved even when it is empty or null.
		getTempData();
		outState.putString("model", GsonUtil.getGson().toJson(addmodel));
		outState.putString("pic", picPath);
	}
}
