/*
 * Shows a searchable member list sorted by pinyin comparator with a letter side bar, for one of
 * the nineteen calling contexts picked by the "type" extra, and either hands the choice back to
 * the caller or sends it to the server itself. init reads the type and its extras, builds the
 * adapter and starts the first load. getStartData and getRefreshData pick the request, and
 * httpHandler routes each response by its request code, either filling the list or finishing the
 * screen. For department-based types the first load fetches the departments (40) and then the
 * users of the first one (41); choosing another department through ChooseDeptActivity reloads 41.
 * isHttpGet is shared by the refresh listener, the load methods and the handler so that only one
 * list load runs at a time.
 */
package com.eltatro.oa.ui.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.noticeinfo.BaseNoticeActivity;
import com.eltatro.oa.ui.noticeinfo.adapter.ChooseMemberAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.PinyinUserModelComparator;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 选择联系人界面
 * 类型Type,类型: 
 *  1、TYPE_TASK_CREATE_MAIN :新建任务的负责人选择,无搜索按钮
 *  2、TYPE_TASK_CREATE_PART :新建任务的参与人选择
 *  3、TYPE_TASK_INFO_EDIT_MAIN :任务详情的重新指定
 *  4、TYPE_TASK_INFO_EDIT_PART :任务详情的邀请新成员,增加
 *  5、TYPE_TASK_CHOOSE_SPMEMBER :选择审批人界面 -- 特定人员,无搜索按钮
 *  6、TYPE_APP_CREATE_MAIN :新建审批界面的审批人选择,无搜索按钮
 *  7、TYPE_APP_CREATE_PART : 选择审批人界面的知会人选择
 *  8、TYPE_APP_EDIT_PART :审批详情中邀请知会人
 *  9、TYPE_TASK_CHOOSE_THIS_MEMBER : 选择审批人界面 -- 选择指定人用
 *  10、PROJECT_EDIT_MAIN : 编辑项目负责人
 *  11、PROJECT_EDIT_PART : 编辑项目参与人
 *  12、DOC_CHECK_OUT_OTHER : 检出文档指定修改人
 *  13、DOC_PERMISS_CHOOSE_MEMBER :选择设置权限的人员
 *  14、CHAT_GROUP_INFO_ADD_MENBER: 群聊 成员页，点击 添加群成员
 *  15、DOC_RESET_CHOOSE_MAIN : 文档工作流编辑负责人
 *  16、TYPE_APP_WEB_GROUP : 审批分组选择
 *  17、TYPE_TASK_WEB_SINGLE: 任务提交网页端的单选
 *  18、TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER: 客户签到-可见人列表
 *  19、SCHEDULE_CHOOSE_MEMEBER: 选择部门成员
 */
public class ChooseMemberActivity extends BaseNoticeActivity implements View.OnClickListener,ChooseMemberAdapter.ClickByTypeListener {
	
	/**
	 * Values read from the "type" extra in init; they pick the title, which widgets are shown,
	 * which request loads the list, and whether a row tap (1, 5, 6, 9, 17, 18, 19) or the save
	 * button finishes the screen.
	 */
	public static final int TYPE_TASK_CREATE_MAIN = 1;
	public static final int TYPE_TASK_CREATE_PART = 2;
	public static final int TYPE_TASK_INFO_EDIT_MAIN = 3;
	public static final int TYPE_TASK_INFO_EDIT_PART = 4;
	public static final int TYPE_TASK_CHOOSE_SPMEMBER = 5;
	public static final int TYPE_APP_CREATE_MAIN = 6;
	public static final int TYPE_APP_CREATE_PART = 7;
	public static final int TYPE_APP_EDIT_PART = 8;
	public static final int TYPE_TASK_CHOOSE_THIS_MEMBER = 9;
	public static final int PROJECT_EDIT_MAIN = 10;
	public static final int PROJECT_EDIT_PART = 11;
	public static final int DOC_CHECK_OUT_OTHER = 12;
	public static final int DOC_PERMISS_CHOOSE_MEMBER = 13;
	public static final int CHAT_GROUP_INFO_ADD_MENBER = 14;
	public static final int DOC_RESET_CHOOSE_MAIN = 15;
	public static final int TYPE_APP_WEB_GROUP = 16;
	public static final int TYPE_TASK_WEB_SINGLE = 17; //网页端单选
	public static final int TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER = 18; //客户签到-可见人列表
	public static final int SCHEDULE_CHOOSE_MEMEBER = 19; //选择部门成员
	
	/**
	 * Current context. It is overwritten in init from the intent, where a missing extra also falls
	 * back to TYPE_TASK_CREATE_MAIN.
	 */
	private int type = TYPE_TASK_CREATE_MAIN;
	//返回选择请求值
	private final static int REQUSET_CHOOSE_DEPT = 1;
	
	/**
	 * Local broadcast sent after a successful reassign (request 22) so the screen listening for
	 * this action can reload its data.
	 */
	private static final String action_task_get_model = "com.eltatro.oa.ui.taskinfo.gettaskmodel";
	
	/**
	 * Pull-to-refresh list bound to mAdapter. Its top loader is shown before each load and closed
	 * through onRefreshComplete on success, on error or when no department is set.
	 */
	private PullToRefreshListView mListView;
	private SideBar sideBar;
	private ChooseMemberAdapter mAdapter;
	private TextView choose_tv_dept;
	private RelativeLayout choose_rly_dept;
	private LinearLayout client_search_li_but;
	
	/** 已选中的数据*/
	private List<UserModel> chooseList;
	/**
	 * Id and version of the task, approval, project, document or group being edited; it is read
	 * from the "id" extra only by the types that send a server request needing it.
	 */
	private ID id;
	
	/** 部门数据*/
	private DeptModel defaultDept;
	/**
	 * Parsed list from request 40. Only its first element is used here, as the starting
	 * department.
	 */
	private List<DeptModel> deptList;
	
	/**
	 * True while a list load is in flight. The refresh listener refuses a second pull while it is
	 * set, and it is cleared when a list response arrives, when any request fails, or when
	 * http_task_User_list has no department to query.
	 */
	private boolean isHttpGet = false;
	
	//汉字转换成拼音的类
	private CharacterParser characterParser;
	//好友列表
	private List<UserModel> friendList = new ArrayList<UserModel>();

	//搜索edittext
	private EditText mClearEditText;
	private ImageView iv_del;
	
	/**根据拼音来排列人员列表  */
	private PinyinUserModelComparator comp = new PinyinUserModelComparator();

	/**
	 * Raw JSON of the department response, kept so ChooseDeptActivity can be given the same list
	 * without fetching it again.
	 */
	private String deptListGson;
	/** 控件不可点击，且列表中的已选中的人员*/
	private List<UserModel> cannotClickAndChooseList = new ArrayList<UserModel>();
	/**
	 * Entity user id marked as chosen after a list loads, used by the single-pick types.
	 */
	private String defaultEntUserId;
	/**
	 * Members last sent by http_app_Part_add, returned as JSON in "userList" when request 58
	 * succeeds.
	 */
	private List<UserModel> submitList = null;
	@SuppressWarnings("serial")
	private Type UserType = new TypeToken<List<UserModel>>(){}.getType();
	
	/**
	 * The order of steps matters: init uses the views found and the listeners set before it, and
	 * starts the first network load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oa_activity_choose_memeber);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// btn_back, title_name and btn_right are not declared here and are assigned from this
		// layout.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		
		mListView = (PullToRefreshListView) findViewById(R.id.depart_lv_choose_member);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// The side bar shows the touched letter in the dialog TextView passed on the next line.
		sideBar.setBackgroudColorId(R.color.oa_transparent_44); 
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		
		mClearEditText = (EditText) findViewById(R.id.et_edit);
		iv_del= (ImageView) findViewById(R.id.iv_del);
		
		choose_rly_dept = (RelativeLayout) findViewById(R.id.choose_rly_dept);
		choose_tv_dept = (TextView) findViewById(R.id.choose_tv_dept);
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		choose_rly_dept.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		
		// Each edit of the search box refilters friendList at once and shows the clear icon only
		// while the text is not empty.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据输入框输入值的改变来过滤搜索
				filterData(s.toString());
				
				if (s.toString().length() > 0) {// 有搜索内容
					iv_del.setVisibility(View.VISIBLE);
				} else {// 无搜索内容
					iv_del.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the title buttons, the clear icon and the department row. Row taps on members
		// arrive through the adapter callback onClick(int, UserModel) instead.
		switch (v.getId()) {
		//返回
		case R.id.btn_back:
			// finish comes first and the exit animation call follows. Only type 5 leaves with the
			// left-in animation, which matches the way that screen is entered in this code.
			finish();
			if(type == TYPE_TASK_CHOOSE_SPMEMBER){ //左滑
				AnimationUtil.LeftIn(this);
			}else{
				AnimationUtil.lowerOut(this);
			}
			break;
		//保存
		case R.id.btn_right:
			// Multi-pick and server-side types are handled here; single-pick types have no branch
			// in submitAddMember.
			submitAddMember();
			break;
		//删除搜索文字
		case R.id.iv_del:  
			// Clearing the text fires onTextChanged with an empty string, which restores the full
			// list and hides this icon.
			mClearEditText.setText("");
			break;
		//切换部门
		case R.id.choose_rly_dept:
			// The current department id and the cached department JSON are passed only when they
			// exist. The extra type 3 is a value that ChooseDeptActivity reads; its meaning is not
			// set here.
			Intent intent = new Intent(this, ChooseDeptActivity.class);
			if(defaultDept != null){
				intent.putExtra("defaultDeptId", defaultDept.getDeptId());
			}
			if(!TextUtils.isEmpty(deptListGson)){
				intent.putExtra("deptListGson", deptListGson);
			}
			intent.putExtra("type", 3);
			startActivityForResult(intent, REQUSET_CHOOSE_DEPT);
			AnimationUtil.rightIn(this);
			break;
		}
	}
	
	/**
	 * Handles the department picker's reply. A null intent, such as when the picker is closed
	 * without choosing, leaves the current department and list unchanged.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUSET_CHOOSE_DEPT:
			if (data != null) {
				DeptModel chooseDept = (DeptModel) data.getSerializableExtra("deptModel");
				// A reply whose "deptModel" extra is missing shows a toast and keeps the old
				// department, so the list is not reloaded for a null department.
				if(chooseDept == null){
					T.showShort(this, "数据有错误,请重新选择部门");
					return;
				}
				defaultDept = chooseDept;
				choose_tv_dept.setText(chooseDept.getDeptName());
				// Reloads only the members of the chosen department (request 41). The department
				// list itself is not fetched again.
				mListView.showTopLoading();
				http_task_User_list();
			}
			break;
		}
	}
	
	/**
	 * Validates the selection for the current type and then either returns it to the caller or
	 * sends a request whose response, routed through httpHandler, finishes the screen.
	 */
	private void submitAddMember() {
		switch (type) {
		case TYPE_TASK_CREATE_PART : //新建任务参与人
			setResultData(TYPE_TASK_CREATE_PART,"请先选择成员");
			break;
		case TYPE_TASK_INFO_EDIT_MAIN : //重新指定负责人
			// Single-pick types read the one chosen row through getChooseFriend; multi-pick types
			// below pass chooseList into getChooseList.
			UserModel mainFriend = mAdapter.getChooseFriend();
			if (mainFriend == null) {
				T.showLong(this, "您还没选择新的负责人");
				return;
			}
			http_task_ReAssign_User(mainFriend.getId());
			break;
		case TYPE_TASK_INFO_EDIT_PART : //邀请任务成员
			List<UserModel> list = mAdapter.getChooseList(chooseList);
			if(list == null || list.size() == 0){
				T.showLong(this, "请先选择参与人");
				return;
			}
			http_task_Part_add(list);
			break;
		
		case TYPE_APP_CREATE_PART ://新建审批，添加知会人
			setResultData(TYPE_APP_CREATE_PART,"请先选择知会人");
			break;
		case TYPE_APP_EDIT_PART: //邀请知会人
			List<UserModel> applist = mAdapter.getChooseList(chooseList);
			if(applist == null || applist.size() == 0){
				T.showLong(this, "请先选择知会人");
				return;
			}
			http_app_Part_add(applist);
			break;
			
		case PROJECT_EDIT_MAIN : //编辑项目负责人
			UserModel mainFriendProject = mAdapter.getChooseFriend();
			if (mainFriendProject == null) {
				T.showLong(this, "您还没选择新的负责人");
				return;
			}
			http_project_edit_main(mainFriendProject.getId());
			break;
		case PROJECT_EDIT_PART : //编辑项目参与人
			List<UserModel> projectlist = mAdapter.getChooseList(chooseList);
			if(projectlist == null || projectlist.size() == 0){
				T.showLong(this, "请先选择参与人");
				return;
			}
			http_project_edit_part(projectlist);
			break;
		
		case DOC_CHECK_OUT_OTHER : //检出文档指定修改人
			UserModel docFriendProject = mAdapter.getChooseFriend();
			if (docFriendProject == null) {
				T.showLong(this, "请选择修改人");
				return;
			}
			http_doc_check_out_other(docFriendProject.getId());
			break;
		case DOC_PERMISS_CHOOSE_MEMBER : //选择设置权限的人员
			List<UserModel> doclist = mAdapter.getChooseList(chooseList);
			if(doclist == null || doclist.size() == 0){
				T.showLong(this, "请先选择需要设置权限的人员");
				return;
			}
			// The permission value 1 is sent as the "Right" parameter by Http_doc_setPermiss.
			Http_doc_setPermiss(1, doclist);
			break;
		
		case CHAT_GROUP_INFO_ADD_MENBER : //选择群聊人员
			List<UserModel> chatGroupdoclist = mAdapter.getChooseList(chooseList);
			if(chatGroupdoclist == null || chatGroupdoclist.size() == 0){
				T.showLong(this, "请先选择新的 群成员");
				return;
			}
			Http_chat_add_meber(chatGroupdoclist);
			break;
			
		case DOC_RESET_CHOOSE_MAIN : //编辑文档负责人
			UserModel mainFriendDoc = mAdapter.getChooseFriend();
			if (mainFriendDoc == null) {
				T.showLong(this, "您还没有选择新的修改人");
				return;
			}
			http_doc_edit_main(mainFriendDoc.getId());
			break;
			
		// Returns the choice as JSON under "choose" without an emptiness check, so this type can
		// finish with no member chosen.
		case TYPE_APP_WEB_GROUP:
			List<UserModel> chooseList = mAdapter.getChooseList(this.chooseList);
			Intent intentMore = new Intent();
			intentMore.putExtra("choose", GsonUtil.getGson().toJson(chooseList));
			setResult(RESULT_OK, intentMore);
			finish();
			AnimationUtil.lowerOut(this);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Returns a multi-pick result to the caller for types 2 and 7. The extra "type" repeats the
	 * context, and the members are wrapped in a FriendChooseModel under "friendChooseModel". An
	 * empty or null selection shows msg and keeps the screen open.
	 */
	public void setResultData(int type,String msg) {
		List<UserModel> chooseList = mAdapter.getChooseList(this.chooseList);
		if(chooseList == null || chooseList.size() == 0){
			T.showLong(this, msg);
			return;
		}
		Intent intentMore = new Intent();
		Bundle bundleMore = new Bundle();
		intentMore.putExtra("type", type);
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		friendChooseModel.setChooseList(chooseList);
		bundleMore.putSerializable("friendChooseModel", friendChooseModel);
		intentMore.putExtras(bundleMore);
		setResult(RESULT_OK, intentMore);
		finish();
		AnimationUtil.lowerOut(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// Each case sets the title and reads only the extras that its later submit or load needs.
		// For example, type 2 takes its preselected members into chooseList, while type 11 puts
		// them into cannotClickAndChooseList instead.
		type = intent.getIntExtra("type", TYPE_TASK_CREATE_MAIN);
		switch (type) {
		case TYPE_TASK_CREATE_MAIN : //新建任务负责人
			title_name.setText("请选择负责人");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			// Hiding the search bar with INVISIBLE keeps its space in the layout; GONE on
			// choose_rly_dept removes the department row entirely for types with no department
			// filter.
			client_search_li_but.setVisibility(View.INVISIBLE);
			break;
		case TYPE_TASK_CREATE_PART : //新建任务参与人
			title_name.setText("请选择参与人");
			FriendChooseModel chooseModel = (FriendChooseModel) intent.getSerializableExtra("friendChooseModel");
			if (chooseModel != null) {
				chooseList = chooseModel.getChooseList();
			}
			break;
		case TYPE_TASK_INFO_EDIT_MAIN : //重新指定负责人
			title_name.setText("请选择负责人");
			id = (ID) intent.getSerializableExtra("id");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			break;
		case TYPE_TASK_INFO_EDIT_PART : //邀请任务成员
			title_name.setText("请选择参与人");
			id = (ID) intent.getSerializableExtra("id");
			FriendChooseModel chooseModelEdit = (FriendChooseModel) intent.getSerializableExtra("friendChooseModel");
			if (chooseModelEdit != null) {
				chooseList = chooseModelEdit.getChooseList();
			}
			break;
		case TYPE_TASK_CHOOSE_SPMEMBER :  //选择审批人 -- 特定审批人
			title_name.setText("请选择特定成员");
			client_search_li_but.setVisibility(View.INVISIBLE);
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			choose_rly_dept.setVisibility(View.GONE);
			break;
			
		case TYPE_APP_CREATE_MAIN : //新建审批负责人
			title_name.setText("请选择审批人");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			client_search_li_but.setVisibility(View.INVISIBLE);
			break;
		case TYPE_APP_CREATE_PART : //新建审批知会人
			title_name.setText("请选择知会人");
			FriendChooseModel appChooseModel = (FriendChooseModel) intent.getSerializableExtra("friendChooseModel");
			if (appChooseModel != null) {
				chooseList = appChooseModel.getChooseList();
			}
			break;
		case TYPE_APP_EDIT_PART: //审批详情 邀请知会人
			title_name.setText("请选择知会人");
			id = (ID) intent.getSerializableExtra("id");
			FriendChooseModel appchooseModelEdit = (FriendChooseModel) intent.getSerializableExtra("friendChooseModel");
			if (appchooseModelEdit != null) {
				chooseList = appchooseModelEdit.getChooseList();
			}
			break;
		case TYPE_TASK_CHOOSE_THIS_MEMBER : //选择审批人 -- 选择指定人用
			title_name.setText("请选择指派人");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			client_search_li_but.setVisibility(View.INVISIBLE);
			break;
			
		case PROJECT_EDIT_MAIN : //编辑项目负责人
			title_name.setText("请选择负责人");
			id = (ID) intent.getSerializableExtra("id");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			break;
		case PROJECT_EDIT_PART : //编辑项目参与人
			title_name.setText("请选择项目参与人");
			id = (ID) intent.getSerializableExtra("id");
			FriendChooseModel projectchooseModelEdit = (FriendChooseModel) intent.getSerializableExtra("friendChooseModel");
			if (projectchooseModelEdit != null) {
				cannotClickAndChooseList = projectchooseModelEdit.getChooseList();
			}
			break;
		case DOC_CHECK_OUT_OTHER : //检出文档指定修改人
			title_name.setText("请指定文档修改人");
			id = (ID) intent.getSerializableExtra("id");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			break;
		case DOC_PERMISS_CHOOSE_MEMBER:  //选择设置权限的人员
			title_name.setText("人员选择");
			id = (ID) intent.getSerializableExtra("id");
			String docByJson = intent.getStringExtra("friendChooseModelByJson");
			if(!TextUtils.isEmpty(docByJson)){
				// For types 13 and 14 the already-included members come as a JSON string and not
				// as a serialized FriendChooseModel.
				cannotClickAndChooseList = GsonUtil.getUserModelList(docByJson);
			}
			choose_rly_dept.setVisibility(View.GONE);
			break;
		case CHAT_GROUP_INFO_ADD_MENBER :  //群聊 添加群成员
			title_name.setText("人员选择");
			id = (ID) intent.getSerializableExtra("id");
			String chatByJson = intent.getStringExtra("chatgroupchoosemenber");
			if(!TextUtils.isEmpty(chatByJson)){
				cannotClickAndChooseList = GsonUtil.getUserModelList(chatByJson);
			}
			break;
		case DOC_RESET_CHOOSE_MAIN : //修改文档负责人
			title_name.setText("请选择修改人");
			id = (ID) intent.getSerializableExtra("id");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			break;
		case TYPE_APP_WEB_GROUP:
			title_name.setText("请选择人员");
			break;
		case TYPE_TASK_WEB_SINGLE: //web网页单选
			title_name.setText("请选择负责人");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			client_search_li_but.setVisibility(View.INVISIBLE);
			break;
		case TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER: //客户签到-可见人列表
			title_name.setText("请选择签到可见人员");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			client_search_li_but.setVisibility(View.INVISIBLE);
			choose_rly_dept.setVisibility(View.GONE);
			break;
		case SCHEDULE_CHOOSE_MEMEBER: //选择部门成员
			title_name.setText("请选择部门成员");
			defaultEntUserId = intent.getStringExtra("defaultEntUserId");
			client_search_li_but.setVisibility(View.INVISIBLE);
			choose_rly_dept.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		characterParser = CharacterParser.getInstance();
		// The adapter gets friendList, which is still empty here. Its rows are replaced later
		// through notifyDataSetChanged when data arrives.
		mAdapter = new ChooseMemberAdapter(this, friendList,type);
		mAdapter.setClickByTypeListener(this);
		// This must be set before the first load so that members already present are shown as
		// chosen and cannot be clicked.
		mAdapter.setCannotClickAndChooseList(cannotClickAndChooseList);
		mListView.setAdapter(mAdapter);
		
		// Jumps the list to the first row for the touched letter. A result of -1 means no row has
		// that letter, and an empty letter string throws on charAt and is ignored by the catch.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					int position = mAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						mListView.setSelection(position);
					}
				} catch (Exception e) {
				}
			}
		});
		
		// A pull-to-refresh starts a load only when none is running; otherwise it shows the
		// "loading" message and leaves the running request alone.
		mListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isHttpGet) {
					isHttpGet = true;
					getRefreshData();
				} else {
					T.showLong(ChooseMemberActivity.this,
							R.string.oa_data_loading);
				}
			}
		});
		// The flag is set by hand because this first load does not go through the refresh
		// listener, so a pull during the first load is refused.
		isHttpGet = true;
		mListView.showTopLoading();
		getStartData();
	}

	@Override
	public void onClick(int type, UserModel model) {
		switch (type) {
		case TYPE_TASK_CREATE_MAIN: //新建任务负责人
			setResultData(model,TYPE_TASK_CREATE_MAIN);
			break;
		case TYPE_TASK_CHOOSE_SPMEMBER: //选择审批人 -- 特定审批人
			setResultData(model,TYPE_TASK_CHOOSE_SPMEMBER);
			break;
		case TYPE_APP_CREATE_MAIN: //新建审批负责人
			setResultData(model,TYPE_APP_CREATE_MAIN);
			break;
		case TYPE_TASK_CHOOSE_THIS_MEMBER: //选择审批人 -- 选择指定人用
			setResultData(model,TYPE_TASK_CHOOSE_THIS_MEMBER);
			break;
		case TYPE_TASK_WEB_SINGLE: //web网页单选
			// Type 17 returns the member as JSON under "choose", while the other single-pick types
			// return a serialized UserModel through setResultData.
			Intent intentMain = new Intent();
			intentMain.putExtra("choose", GsonUtil.getGson().toJson(model));
			setResult(RESULT_OK, intentMain);
			finish();
			AnimationUtil.lowerOut(this);
			break;
		case TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER:
			setResultData(model,TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER);
			break;
		case SCHEDULE_CHOOSE_MEMEBER:
			setResultData(model,SCHEDULE_CHOOSE_MEMEBER);
			break;
		}
		
	}
	
	/**
	 * Single-pick result: the context goes under "type" and the member under "friendModel"; the
	 * screen then closes with the lower-out animation.
	 */
	private void setResultData(UserModel model, int type) {
		Intent intentMain = new Intent();
		Bundle bundleMain = new Bundle();
		intentMain.putExtra("type", type);
		bundleMain.putSerializable("friendModel", model);
		intentMain.putExtras(bundleMain);
		setResult(RESULT_OK, intentMain);
		finish();
		AnimationUtil.lowerOut(this);
	}
	
	/**
	 * Pull-to-refresh load. Department-based types reload only the current department's users with
	 * request 41 and do not fetch the department list again, unlike getStartData.
	 */
	private void getRefreshData(){
		switch (type) {
		case TYPE_TASK_CREATE_MAIN: //新建任务负责人
		case TYPE_TASK_CREATE_PART: //新建任务参与人
		case TYPE_TASK_INFO_EDIT_MAIN: //重新指定负责人
		case TYPE_TASK_INFO_EDIT_PART: //邀请任务成员
		case TYPE_APP_CREATE_MAIN ://新建审批负责人
		case TYPE_APP_CREATE_PART ://新建审批知会人
		case TYPE_APP_EDIT_PART: //审批详情 邀请知会人
		case TYPE_TASK_CHOOSE_THIS_MEMBER: //选择审批人 -- 选择指定人用
		case PROJECT_EDIT_MAIN: //编辑项目负责人
		case PROJECT_EDIT_PART : //编辑项目参与人
		case DOC_CHECK_OUT_OTHER: //检出文档指定修改人
		case CHAT_GROUP_INFO_ADD_MENBER: //群聊 添加群成员
		case DOC_RESET_CHOOSE_MAIN: //修改文档负责人
		case TYPE_APP_WEB_GROUP: //审批分组选择
		case TYPE_TASK_WEB_SINGLE: //web网页单选
			http_task_User_list();
			break;
		case TYPE_TASK_CHOOSE_SPMEMBER: //选择审批人 -- 特定审批人
			http_task_sp_User_list();
			break;
		case DOC_PERMISS_CHOOSE_MEMBER: //选择设置权限的人员
			http_Doc_permiss_choose_List();
			break;
		case TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER: //客户签到-可见人列表
		case SCHEDULE_CHOOSE_MEMEBER: //选择部门成员
			http_check_in_choose_List();
			break;
		default:
			break;
		}
	}
	
	/**
	 * First load. Department-based types start with request 40, whose handler then sets the first
	 * department and calls http_task_User_list. Types 5, 13, 18 and 19 load a fixed list that does
	 * not depend on a department.
	 */
	private void getStartData(){
		switch (type) {
		case TYPE_TASK_CREATE_MAIN: //新建任务负责人
		case TYPE_TASK_CREATE_PART: //新建任务参与人
		case TYPE_TASK_INFO_EDIT_MAIN: //重新指定负责人
		case TYPE_TASK_INFO_EDIT_PART: //邀请任务成员
		case TYPE_APP_CREATE_MAIN ://新建审批负责人
		case TYPE_APP_CREATE_PART ://新建审批知会人
		case TYPE_APP_EDIT_PART: //审批详情 邀请知会人
		case TYPE_TASK_CHOOSE_THIS_MEMBER: //选择审批人 -- 选择指定人用
		case PROJECT_EDIT_MAIN: //编辑项目负责人
		case PROJECT_EDIT_PART : //编辑项目参与人
		case DOC_CHECK_OUT_OTHER: //检出文档指定修改人
		case CHAT_GROUP_INFO_ADD_MENBER: //群聊 添加群成员
		case DOC_RESET_CHOOSE_MAIN: //修改文档负责人
		case TYPE_APP_WEB_GROUP: //审批分组选择
		case TYPE_TASK_WEB_SINGLE: //web网页单选
			http_task_User_dept_list();
			break;
		case TYPE_TASK_CHOOSE_SPMEMBER: //选择审批人 -- 特定审批人
			http_task_sp_User_list();
			break;
		case DOC_PERMISS_CHOOSE_MEMBER: //选择设置权限的人员
			http_Doc_permiss_choose_List();
			break;
		case TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER: //客户签到-可见人列表
		case SCHEDULE_CHOOSE_MEMEBER: //选择部门成员
			http_check_in_choose_List();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Keeps a member when the search text is a substring of the name, or of the string
		// characterParser.getSelling returns for that name. Matching is case-sensitive because
		// neither side is converted.
		List<UserModel> filterDateList = new ArrayList<UserModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// With empty text the list is friendList itself, so the sort below reorders friendList
			// in place.
			filterDateList = friendList;
		} else {
			filterDateList.clear();
			for (UserModel sortModel : friendList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1|| characterParser.getSelling(name).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// Sorting happens after filtering on every keystroke, so the shown rows always follow
		// comp's order.
		Collections.sort(filterDateList, comp);
		mAdapter.notifyDataSetChanged(filterDateList);
	}
	
	/**
	 * 处理各网络请求的返回结果
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Any error text or a missing body ends the attempt: the dialog and the refresh loader
			// close and isHttpGet is cleared, so the user can pull to retry. The screen stays
			// open.
			if (!"".equals(error)||result==null) {
				hideLoadingDlg();
				isHttpGet = false;
				mListView.onRefreshComplete();
				return;
			}
			
			switch (msg.arg1) {
			case 41: //获取用户列表 
				dataFromHttp(result);
				break;
			case 42: //任务 审批人集合(指定人) + 审批 全体负责人集合
			case 268: //文档 可选中人员列表
			case 335: //客户签到-输出文件-可见用户列表
				// These fixed lists skip dataFromHttp, so the preset id is marked for every type
				// that uses them, including type 13, and chooseList is not merged.
				isHttpGet = false;
				List<UserModel> spuserList = new Gson().fromJson(result, UserType);
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(spuserList, comp);
				mAdapter.notifyDataSetChanged(spuserList);
				mAdapter.setChooseEntUserId(defaultEntUserId);
				// friendList is replaced only after the adapter has its new rows, so the search
				// box then filters the new list.
				friendList = spuserList;
				mListView.onRefreshComplete();
				break;
			case 40:  //用户对应的部门列表
				@SuppressWarnings("serial")
				Type deptType = new TypeToken<List<DeptModel>>(){}.getType();
				// The raw text is cached for ChooseDeptActivity before parsing.
				deptListGson = result;
				deptList = new Gson().fromJson(result, deptType);
				if(deptList != null && deptList.size()!= 0){
					// The first department becomes the default, and the user list (request 41) is
					// then loaded for it. The start of a department-based type therefore runs
					// request 40 and then, once a department is known, request 41.
					defaultDept = deptList.get(0);
					choose_tv_dept.setText(defaultDept.getDeptName());
				}
				// Runs even when the list is empty. With no department set, http_task_User_list
				// closes the loader and clears isHttpGet without sending anything.
				http_task_User_list();
				break;
				
			case 22: //重新指定负责人
				{
					//发送广播,刷新详情界面数据
					LocalBroadcastManager.getInstance(ChooseMemberActivity.this).sendBroadcast(new Intent(action_task_get_model));
					//返回页面
					hideLoadingDlg();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The body of the reassign response goes back under "Version", and the chosen
					// member under "chooseFriendModel".
					intent.putExtra("Version", result);
					bundle.putSerializable("chooseFriendModel", mAdapter.getChooseFriend());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					showShortMessage("修改成功");
					finish();
					AnimationUtil.lowerOut(ChooseMemberActivity.this);
				}
				break;
			case 23: //添加任务参与人
				showShortMessage("添加成功");
				Intent intent = new Intent();
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
			case 58: //添加知会人
				showShortMessage("添加成功");
				Intent appIntent = new Intent();
				appIntent.putExtra("result", result);
				if(submitList != null){ 
					appIntent.putExtra("userList", GsonUtil.getGson().toJson(submitList));
				}
				setResult(RESULT_OK, appIntent);
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
				
			case 246: //项目编辑负责人
				hideNoBgLoadingDlg();
				LocalBroadcastManager.getInstance(ChooseMemberActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.info").putExtra("isEditMain", true));
				showShortMessage("修改成功");
				Intent projectIntent = new Intent();
				projectIntent.putExtra("result", result);
				setResult(RESULT_OK, projectIntent);
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
				
			case 248: //项目编辑参与人
				showShortMessage("添加成功");
				Intent docIntent = new Intent();
				docIntent.putExtra("result", result);
				setResult(RESULT_OK, docIntent);
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
				
			case 263: //文档检出指定修改人
				hideNoBgLoadingDlg();
				LocalBroadcastManager.getInstance(ChooseMemberActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
				showShortMessage("指定修改人成功");
				Intent otherIntent = new Intent();
				otherIntent.putExtra("result", result);
				setResult(RESULT_OK, otherIntent);
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
			
			case 267: //设置文档权限
				showShortMessage("设置成功");
				LocalBroadcastManager.getInstance(ChooseMemberActivity.this).sendBroadcast(new Intent("com.eltatro.oa.docpermissionactivity.refresh"));
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
				
			case 311: //群聊 添加群成员
				showShortMessage("添加成功");
				// The result intent is the intent that started this screen, so the caller gets its
				// own extras back.
				setResult(RESULT_OK,getIntent());
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
			case 323: //文档工作流编辑负责人
				LocalBroadcastManager.getInstance(ChooseMemberActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doceditinfoactivity.refresh"));
				LocalBroadcastManager.getInstance(ChooseMemberActivity.this).sendBroadcast(new Intent("com.eltatro.oa.MyEditView.refresh"));
				showShortMessage("重新指派成功");
				finish();
				AnimationUtil.lowerOut(ChooseMemberActivity.this);
				break;
			}
		}
	};
	
	/*---------------------------------------------------http请求区域----------------------------------------------------*/
	
	/**
	 * 重新指定负责人
	 */
	public void http_task_ReAssign_User(String entUserId) {
		showLoadingDlg("请稍后,正在更改负责人");
		params = new HashMap<String, String>();
		params.put("Id.Id", id.getId());
		params.put("Id.Version", id.getVersion());
		params.put("NewAssignTo", entUserId);
		AsyncHttpTask.execute(httpHandler, params, 22);
	}
	
	/**
	 * 参与人
	 */
	public void http_task_Part_add(List<UserModel> list) {
		// Each chosen member becomes an indexed key. For two members A and B the map holds taskId,
		// Participants[0]=A's id and Participants[1]=B's id.
		showLoadingDlg("请稍后,正在添加任务参与人");
		params = new HashMap<String, String>();
		params.put("taskId", id.getId());
		for (int i = 0; i < list.size(); i++) {
			UserModel model = list.get(i);
			params.put("Participants["+i+"]", model.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 23);
	}
	/**
	 * 邀请知会人
	 */
	public void http_app_Part_add(List<UserModel> list) {
		showLoadingDlg("请稍后,正在添加知会人");
		// Kept so that a success (request 58) can return the same members to the caller.
		submitList = list;
		params = new HashMap<String, String>();
		params.put("ApprovalID.Id", id.getId());
		params.put("ApprovalID.Version", id.getVersion());
		for (int i = 0; i < list.size(); i++) {
			UserModel model = list.get(i);
			params.put("people["+i+"]", model.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 58);
	}
	
	/**
	 * 部门列表
	 */
	public void http_task_User_dept_list() {
		params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 40);
	}
	
	/**
	 * 获取用户列表
	 */
	public void http_task_User_list() {
		params = new HashMap<String, String>();
		if(defaultDept == null){
			isHttpGet = false;
			mListView.onRefreshComplete();
			return;
		}
		params.put("deptId", defaultDept.getDeptId());
		AsyncHttpTask.execute(httpHandler, params, 41);
	}
	
	/**
	 * 审批人集合(指定人)
	 */
	public void http_task_sp_User_list() {
		params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 42);
	}
	/**
	 * 选择设置权限的人员
	 */
	public void http_Doc_permiss_choose_List() {
		params = new HashMap<String, String>();
		params.put("user4SetRightDocClsId", id.getId());
		AsyncHttpTask.execute(httpHandler, params, 268);
	}
	
	/**
	 * 输出文件 可见人列表 签到可见人列表
	 */
	public void http_check_in_choose_List() {
		params = new HashMap<String, String>();
		// The key is sent with an empty value.
		params.put("myAdminUserMainOrViceDeptHeader", "");
		AsyncHttpTask.execute(httpHandler, params, 335);
	}
	
	/**
	 * 项目编辑负责人
	 */
	public void http_project_edit_main(String userId) {
		// A local map is built here instead of using the shared params field.
		Map<String, String> params = new HashMap<String, String>();
		params.put("prjId", id.getId());
		params.put("prjVersion", id.getVersion());
		params.put("newAccepterUserId", userId);
		AsyncHttpTask.execute(httpHandler, params, 246);
	}
	
	/**
	 * 文档工作流编辑负责人
	 */
	public void http_doc_edit_main(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("flowId", id.getId());
		params.put("flowVersion", id.getVersion());
		params.put("reAssignUserId", userId);
		AsyncHttpTask.execute(httpHandler, params, 323);
	}
	
	/**
	 * 文档检出指定修改人
	 */
	public void http_doc_check_out_other(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("checkOutDocId", id.getId());
		params.put("acceptEntUserId", userId);
		AsyncHttpTask.execute(httpHandler, params, 263);
	}
	
	/**
	 * 项目编辑参与人
	 */
	public void http_project_edit_part(List<UserModel> list) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("PrjId", id.getId());
		for (int i = 0; i < list.size(); i++) {
			UserModel model = list.get(i);
			params.put("ParticipantsUserIds["+i+"]", model.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 248);
	}
	
	/**
	 * 文档设置可见权限
	 */
	public void Http_doc_setPermiss(int permiss, List<UserModel> list) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("DocClassId", id.getId());
		for (int i = 0; i < list.size(); i++) {
			UserModel model = list.get(i);
			params.put("EntUserIds["+i+"]", model.getId());
		}
		params.put("Right", String.valueOf(permiss));
		AsyncHttpTask.execute(httpHandler, params, 267);
	}

	/**
	 * 群聊 添加群成员
	 */
	public void Http_chat_add_meber( List<UserModel> list) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("GroupId", id.getId());
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			params.put("GroupUsers["+i+"].EntId", userModel.getEntId());
			params.put("GroupUsers["+i+"].EntUserId", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 311);
	}
	
	/**
	 * Handles a department member list (request 41): it parses and sorts the rows, shows them, and
	 * then restores the selection in the way the type needs.
	 */
	private void dataFromHttp(String result) {
		isHttpGet = false;
		List<UserModel> userList = new Gson().fromJson(result, UserType);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(userList, comp);
		mAdapter.notifyDataSetChanged(userList);
		switch (type) {
		case TYPE_TASK_CREATE_MAIN: //新建任务负责人
		case TYPE_TASK_INFO_EDIT_MAIN: //重新指定负责人
		case TYPE_APP_CREATE_MAIN ://新建审批负责人
		case TYPE_TASK_CHOOSE_THIS_MEMBER: //选择审批人 -- 选择指定人用
		case PROJECT_EDIT_MAIN: //编辑项目负责人
		case DOC_CHECK_OUT_OTHER: //检出文档指定修改人
		case DOC_RESET_CHOOSE_MAIN: //修改文档负责人
		case TYPE_TASK_WEB_SINGLE: //web网页单选
		case TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER: //客户签到-可见人列表
		case SCHEDULE_CHOOSE_MEMEBER: //选择部门成员
			// Single-pick types mark the preset id passed in by the caller, so it is marked again
			// after each department switch.
			mAdapter.setChooseEntUserId(defaultEntUserId);
			break;
		case TYPE_TASK_CREATE_PART: //新建任务参与人
		case TYPE_TASK_INFO_EDIT_PART: //邀请任务成员
		case TYPE_APP_CREATE_PART ://新建审批知会人
		case TYPE_APP_EDIT_PART: //审批详情 邀请知会人
		case PROJECT_EDIT_PART : //编辑项目参与人
		case DOC_PERMISS_CHOOSE_MEMBER: //选择设置权限的人员
		case CHAT_GROUP_INFO_ADD_MENBER: //群聊 添加群成员
		case TYPE_APP_WEB_GROUP: //审批分组选择
			// Multi-pick types store the result of getChooseList in chooseList and set it on the
			// adapter again, so chooseList and the adapter stay in step across each reload,
			// including department switches.
			chooseList = mAdapter.getChooseList(chooseList);
			mAdapter.setChooseList(chooseList);
			break;
		}
		// Updated last, so filterData and later department switches work on the list just loaded.
		friendList = userList;
		mListView.onRefreshComplete();
	}
}
