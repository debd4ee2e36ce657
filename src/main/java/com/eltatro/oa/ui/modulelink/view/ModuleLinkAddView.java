/*
 * Implements a bottom bar for a form. It attaches files, which are photos, picked images and voice
 * recordings, and links records of six kinds: tasks, approvals, check-ins, customers, contacts and
 * documents. Each kind is shown in its own section of the host screen. init must run first: it
 * stores the host activity, binds the section containers from the parent view or the activity, and
 * builds the paged link menu from a bit mask. Menu taps start pickers for result on the host
 * activity, which has to pass each result to this view's onActivityResult. There the returned JSON
 * replaces the matching list and that section is rebuilt. The six link lists and fileMode_list are
 * the shared state: bundleParams flattens them into indexed request keys, and the static helpers
 * open a linked document.
 */
package com.eltatro.oa.ui.modulelink.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.DocCmnModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.approveinfo.ApproveListActivity;
import com.eltatro.oa.ui.approveinfo.type.ApprovalStatus;
import com.eltatro.oa.ui.chat.adapter.MenuBaseAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuItemAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuViewPagerAdapter;
import com.eltatro.oa.ui.chat.menu.MenuItemModel;
import com.eltatro.oa.ui.checkin.CheckInInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInMainTabActivity;
import com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity;
import com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity;
import com.eltatro.oa.ui.crmnew.contact.ContactInfoActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactListChooseActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.doc.DocClickShowActivity;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.doc.DocListActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.TaskListActivity;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.IntentStaticData;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.common.SDCardUtil;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.modulelink.BaseModuleLinkModel;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the menu adapter's item listener so taps on any grid page reach onClick. The camera,
 * picture and voice buttons build synthetic menu items and enter the same onClick, so all actions
 * share one dispatch on menu id.
 */
public class ModuleLinkAddView extends LinearLayout implements MenuItemAdapter.ItemOnClickListener {
	/**
	 * Host activity stored by init and null until then. onClick skips every action while it is
	 * null, and all pickers and dialogs are started on it.
	 */
	private BaseActivity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Wrapper of the file section, visible only while fileMode_list is non-empty.
	 */
	private View layout_info_file;
	/**
	 * Holds one inflated row per file entry, in the same order as fileMode_list, which lets a
	 * row's position double as the index of its entry.
	 */
	private LinearLayout layout_info_file_add;
	/**
	 * Each linked kind has a wrapper, hidden when its list is empty, and an _add container that
	 * its setData method empties and refills. All of them are bound only in initdataView, so no
	 * setData method can run before init.
	 */
	private View layout_modulelink_checkin;
	private LinearLayout layout_modulelink_checkin_add;
	private View layout_modulelink_task;
	private LinearLayout layout_modulelink_task_add;
	private View layout_modulelink_approve;
	private LinearLayout layout_modulelink_approve_add;
	private View layout_modulelink_customer;
	private LinearLayout layout_modulelink_customer_add;
	private View layout_modulelink_contact;
	private LinearLayout layout_modulelink_contact_add;
	/**
	 * Edit button of the contact section. It is shown only when contacts exist and showType has
	 * bit 2, and its tap reports type 4 with a null model to modelViewClick.
	 */
	private View btn_contact_edit;
	private View layout_modulelink_doc;
	private LinearLayout layout_modulelink_doc_add;
	private LinearLayout layout_value;
	/**
	 * Link button that opens and closes lly_menu; its icon switches between the normal and pressed
	 * drawables to match.
	 */
	private ImageView imageView_choose_link;
	private CirclePageIndicator indicator_menu;
	private ViewPager menu_viewpage;
	private LinearLayout lly_menu;

	/**
	 * One GridView per menu page, replaced on every initViewData call.
	 */
	private ArrayList<View> viewList = null;
	/**
	 * Items per page. init can add at most six items, so the menu always fits on one page at this
	 * size.
	 */
	private int pageNum = 8;
	/**
	 * Grid columns, so a full page of 8 items forms two rows of 4.
	 */
	private int lineNum = 4;
	/**
	 * Menu items chosen by init's Type mask, always added in the order task, approval, check-in,
	 * customer, contact, document.
	 */
	private List<MenuItemModel> mList = new ArrayList<MenuItemModel>();
	/**
	 * One adapter per current page, cleared and refilled together with viewList.
	 */
	private List<MenuItemAdapter> adapterList = new ArrayList<MenuItemAdapter>();

	
	/**
	 * Output path returned by DialogUtils.showChooseTakePic when the camera item is used. Result
	 * code 10001 reads it back to add the photo, and getPHOTO exposes it to the host.
	 */
	private String PHOTO;
	private ImageView imageView_choose_camera;
	private ImageView imageView_choose_pic;
	private ImageView imageView_choose_voice;

	/**
	 * Recorder used by menu id 22; the path from its stopRecording becomes a voice entry.
	 */
	private ScheduleTalkVoice voice;
	/**
	 * Single player shared by every voice row's VoiceClickListener.
	 */
	private TalkVoice talkVoice = new TalkVoice();
	

	
	/**
	 * Request codes of the six link pickers. onActivityResult matches them to pick which list the
	 * returned JSON replaces, so they must stay distinct from each other and from 10001, 10002 and
	 * 10006, which are handled in the same switch.
	 */
	public static final int request_modulelink_checkin = 90000;
	public static final int request_modulelink_task = 90001;
	public static final int request_modulelink_approve = 90002;
	public static final int request_modulelink_customer = 90003;
	public static final int request_modulelink_contact = 90004;
	public static final int request_modulelink_doc = 90005;


	/**
	 * Context from the constructor, used for inflation, building grids and starting detail screens
	 * before or without an activity.
	 */
	private Context mContext;

	
	
	/**对外 回调**/
	ModuleClickBack clickBack;
	/**
	 * Registers the listener that is told when the link button opens the menu and when any menu
	 * item or bottom button is tapped.
	 */
	public void setClickBack(ModuleClickBack clickBack) {
		this.clickBack = clickBack;
	}
	public interface ModuleClickBack{
		
		void ModuleClick();
	}
	
	/**
	 * Receives contact row actions: 1 from the call icon, 2 from the message icon, 3 from the
	 * remind icon, each with the contact model, and 4 from the section's edit button with a null
	 * model.
	 */
	private ModelViewClick modelViewClick;
	public interface ModelViewClick{
		public void onModelViewClick(int type,Object Model,View view);
	}

	/**
	 * Delete mode, set by init. When true, rows show delete controls, file descriptions become
	 * editable and document rows ignore taps; when false, rows open their content instead.
	 */
	private boolean isShowDel;
	private boolean isEdit;
	/**
	 * Read only through isOpsShow inside setDataContact, so it must be set before contacts are
	 * loaded or redrawn to take effect.
	 */
	private int showType = 0;// （1 #“联系人提醒” 2 #“编辑关联联系人”）
	
	public void setShowType(int showType){
		this.showType = showType;
	}
	/**
	 * True only when every bit of type is also set in showType. Example: showType 3 passes both 1
	 * and 2, while showType 2 fails type 1.
	 */
	public boolean isOpsShow(int type){
		return (showType & type) == type;
	}
	
	public void setModelViewClick(ModelViewClick modelViewClick) {
		this.modelViewClick = modelViewClick;
	}
	/**对外 回调**/
	
	public ModuleLinkAddView(Context context){
		// All three constructors end in initView, so the bottom bar is inflated the same way
		// whether the view is created in code or from XML.
		super(context);
		initView(context);
	}
	
	public ModuleLinkAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ModuleLinkAddView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	/**
	 * Inflates the bottom bar and wires its four buttons. The section containers are not bound
	 * here; that waits for init, which supplies the activity or parent that holds them.
	 */
	private void initView(Context context) {
		mContext = context;
		voice = new ScheduleTalkVoice();
		mInflater = LayoutInflater.from(mContext);
		// Passing this view as the root attaches the layout to it, so root is this view, and the
		// lookups below search the bar just inflated.
		View root = LayoutInflater.from(mContext).inflate(R.layout.modulelink_layout_bottom, this);

		lly_menu = (LinearLayout) root.findViewById(R.id.lly_menu);
		indicator_menu = (CirclePageIndicator) root.findViewById(R.id.indicator_menu);
		menu_viewpage = (ViewPager) root.findViewById(R.id.menu_viewpage);
		
		imageView_choose_camera = (ImageView) root.findViewById(R.id.imageView_choose_camera);
		imageView_choose_pic = (ImageView) root.findViewById(R.id.imageView_choose_pic);
		imageView_choose_voice = (ImageView) root.findViewById(R.id.imageView_choose_voice);
		imageView_choose_link = (ImageView) root.findViewById(R.id.imageView_choose_link);
		
		// The camera, picture and voice buttons send synthetic items with menu ids 20, 21 and 22
		// into onClick, where they are handled like menu items.
		imageView_choose_camera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ModuleLinkAddView.this.onClick(MenuBaseAdapter.TYPE_INFO, new MenuItemModel("拍照", 0, 20));
			}
		});
		
		imageView_choose_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ModuleLinkAddView.this.onClick(MenuBaseAdapter.TYPE_INFO, new MenuItemModel("图片选择", 0, 21));
			}
		});
		imageView_choose_voice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ModuleLinkAddView.this.onClick(MenuBaseAdapter.TYPE_INFO, new MenuItemModel("录音", 0, 22));
			}
		});

		// Toggles the link menu. An open menu is hidden and the icon reset. Otherwise clickBack
		// runs first and the menu becomes visible 150 ms later through a Handler posted to this
		// thread, so any change the callback makes happens before the menu appears. The pressed
		// icon is set at once, ahead of the delayed show.
		imageView_choose_link.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(lly_menu.getVisibility() == View.VISIBLE){
					lly_menu.setVisibility(View.GONE);
					imageView_choose_link.setImageResource(R.drawable.module_link_img_link);
				}else{
					if(clickBack != null){
						clickBack.ModuleClick();
					}
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lly_menu.setVisibility(View.VISIBLE);
						}
					}, 150);
					
					imageView_choose_link.setImageResource(R.drawable.mkgl_bottombar_link_p);
				}
			}
		});
	
		
	}
	
	/**
	 * Shows each button whose bit is set: 1 camera, 2 picture, 4 voice, 8 link. A cleared camera
	 * bit makes the camera INVISIBLE, keeping its space, while the other three become GONE.
	 * Example: type 6 shows picture and voice, hides link and leaves a blank slot where the camera
	 * was.
	 */
	public void initButtonShow(int type){
		imageView_choose_camera.setVisibility((type & 1) == 1?View.VISIBLE:View.INVISIBLE);
		imageView_choose_pic.setVisibility((type & 2) == 2?View.VISIBLE:View.GONE);
		imageView_choose_voice.setVisibility((type & 4) == 4?View.VISIBLE:View.GONE);
		imageView_choose_link.setVisibility((type & 8) == 8?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Same as the full init with a null parent, so every section container is looked up in the
	 * activity's own layout.
	 */
	public void init(int Type,BaseActivity mActivity,boolean isShowDel,boolean isEdit){
		init(Type,mActivity,isShowDel,isEdit,null);
	}
	/**
	 * @Description: 初始化相关内容
	 * @param @param Type 包含的可点建的
	 * @param @param mActivity
	 * @param @param isShowDel 是否显示关联数据的删除箭头
	 * @param @param isEdit 是否为编辑
	 * @param @param parent 
	 * @return void
	 */
	public void init(int Type,BaseActivity mActivity,boolean isShowDel,boolean isEdit,View parent){
		// Must be set before initdataView, which searches mActivity when parent is null, and
		// before any menu tap, since onClick needs it.
		this.mActivity = mActivity;
		// Clearing first lets init be called again without duplicating menu items.
		mList.clear();
		
		this.isShowDel = isShowDel;
		this.isEdit = isEdit;
		

		initdataView(parent);

		// Each Type bit adds one item with the menu id onClick dispatches on: 1 task 25, 2
		// approval 24, 4 check-in 23, 8 customer 26, 16 contact 27, 32 document 28. Example: Type
		// 9 gives the task and customer items, in that order.
		if((Type & 1) == 1){
			mList.add(new MenuItemModel("关联任务", R.drawable.module_link_img_item_task, 25));
		}
		if((Type & 2) == 2){
			mList.add(new MenuItemModel("关联审批", R.drawable.module_link_img_item_approve, 24));
		}
		if((Type & 4) == 4){
			mList.add(new MenuItemModel("关联签到", R.drawable.module_link_img_item_checkin, 23));
		}
		if((Type & 8) == 8){
			mList.add(new MenuItemModel("关联客户", R.drawable.module_link_img_item_customer, 26));
		}
		if((Type & 16) == 16){
			mList.add(new MenuItemModel("关联联系人", R.drawable.module_link_img_item_contact, 27));
		}
		if((Type & 32) == 32){
			mList.add(new MenuItemModel("关联文档", R.drawable.module_link_img_item_doc, 28));
		}

		// Runs after mList is complete so the pages reflect every chosen item; the pager opens on
		// page 0.
		initViewData(0);

	}
	
	/**
	 * Closes the menu and restores the unpressed link icon. Every menu action, row detail, delete
	 * and full reset calls it first.
	 */
	public void hideMenuLayout(){
		lly_menu.setVisibility(View.GONE);
		imageView_choose_link.setImageResource(R.drawable.module_link_img_link);
	}

	/**
	 * Slices mList into pages of pageNum items. The page count is ((size - 1) / pageNum) + 1: 6
	 * items give 1 page and 9 would give 2 (8 plus 1). An empty list also gives 1 page, because
	 * Java truncates -1 / 8 to 0, so one empty grid still exists.
	 */
	private void initViewData(int pageId) {
		int size = mList == null ? 0 : mList.size();

		int page = ((size - 1) / pageNum) + 1;

		viewList = new ArrayList<View>();
		adapterList.clear();

		for (int i = 0; i < page; i++) {
			ArrayList<MenuItemModel> tempList = new ArrayList<MenuItemModel>();
			// The literal 8 matches pageNum; the position check keeps a short last page from
			// reading past mList.
			for (int j = 0; j < 8; j++) {
				int position = pageNum * i + j;
				if (position < size) {
					tempList.add(mList.get(position));
				}
			}
			GridView createGridView = createGridView(tempList);
			viewList.add(createGridView);

		}

		// A new adapter replaces all old pages, and the indicator is rebound to the pager each
		// time so it counts the new pages.
		MenuViewPagerAdapter mViewPageAdapter = new MenuViewPagerAdapter(viewList);
		menu_viewpage.setAdapter(mViewPageAdapter);
		indicator_menu.setViewPager(menu_viewpage);
		if (viewList.size() > 1) {// 一页情况下 不显示
			indicator_menu.setVisibility(View.VISIBLE);
		} else {
			indicator_menu.setVisibility(View.INVISIBLE);
		}
		// pageId has to be below the page count; init always passes 0.
		menu_viewpage.setCurrentItem(pageId);

	}

	/**
	 * Each page gets its own adapter with this view as its item listener, so a tap on any page
	 * reaches onClick. The transparent selector removes the grid's press highlight.
	 */
	private GridView createGridView(List<MenuItemModel> mList) {

		MenuItemAdapter mAdapter = new MenuItemAdapter(mContext, mList, false);
		adapterList.add(mAdapter);
		mAdapter.setItemOnClickListener(this);
		GridView mGriaView = new GridView(mContext);
		mGriaView.setSelector(android.R.color.transparent);
		mGriaView.setNumColumns(lineNum);
		mGriaView.setAdapter(mAdapter);
		return mGriaView;

	}


	/**
	 * Dispatches menu and button taps by menu id. clickBack is told first, even before init, but
	 * no action runs until mActivity has been set.
	 */
	@Override
	public void onClick(int type, MenuItemModel model) {
		// Only TYPE_INFO is handled. Both the bottom buttons and the grid adapter report clicks with
		// that type.
		switch (type) {
		case MenuBaseAdapter.TYPE_INFO:
			if(clickBack != null){
				clickBack.ModuleClick();
			}
			if(mActivity != null){
				hideMenuLayout();
				L.d("modulelink", "addview.itemonClick---"+model.getName()+"--"+model.getMenuId());
				// Menu id 21 opens the image chooser, 20 takes a photo and keeps the returned
				// output path in PHOTO, 22 records voice, and 23 to 28 start the link pickers for
				// result.
				if (model.getMenuId() == 21) {
					DialogUtils.showChoosePic_Custom(mActivity);
				} else if (model.getMenuId() == 20) {
					PHOTO = DialogUtils.showChooseTakePic(mActivity);
				} else if (model.getMenuId() == 22) {
					// When recording stops, the path is kept only if it is non-empty and the file
					// exists. The entry gets type "2", which setListfileModeView draws as audio,
					// the .amr extension and the recorder's duration as text.
					voice.record_view(mActivity, new ScheduleTalkVoice.RecordCallback() {

						@Override
						public void stopCallback(int tr) {
							String voicePath = voice.stopRecording(tr);
							if (!TextUtils.isEmpty(voicePath) && new File(voicePath).exists()) {
								FileModels fileModeage = new FileModels();
								fileModeage.setFiletype("2");
								fileModeage.setFilepath(voicePath);
								fileModeage.setExtensionname(".amr");
								fileModeage.setDescription("");
								fileModeage.setVoiceTime(voice.getRecordTime() + "");
								// Saves the text typed in the current rows into their entries
								// before the rebuild. setListfileModeView removes every row, so
								// unsaved descriptions would otherwise be lost.
								initListEditString();
								fileMode_list.add(fileModeage);
								setListfileModeView(fileMode_list);
							}
						}
					});
				}else if(model.getMenuId() == 25){
					// Each picker receives the current list of its kind as JSON under
					// modulelinkList, plus isMLChoose. The request code tells onActivityResult
					// which list to replace when the picker returns.
					Intent intent = new Intent(mActivity,TaskListActivity.class);
					intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(getTaskList()));
					intent.putExtra("isMLChoose", true);
					mActivity.startActivityForResult(intent, request_modulelink_task);
					AnimationUtil.rightIn(mActivity);
				}else if(model.getMenuId() == 24){
					Intent intent = new Intent(mActivity,ApproveListActivity.class);
					intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(getApproveList()));
					intent.putExtra("isMLChoose", true);
					mActivity.startActivityForResult(intent, request_modulelink_approve);
					AnimationUtil.rightIn(mActivity);
				}else if(model.getMenuId() == 23){
					Intent intent = new Intent(mActivity, CheckInMainTabActivity.class);
					// The check-in picker also receives currPage 1 on top of the extras every
					// picker gets.
					intent.putExtra("currPage", 1);
					intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(getCheckInList()));
					intent.putExtra("isMLChoose", true);
					mActivity.startActivityForResult(intent, request_modulelink_checkin);
					AnimationUtil.rightIn(mActivity);
				}else if(model.getMenuId() == 27){
					Intent intent = new Intent(mActivity,ContactListChooseActivity.class);
					intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(getContactList()));
					intent.putExtra("isMLChoose", true);
					mActivity.startActivityForResult(intent,  request_modulelink_contact);
					AnimationUtil.rightIn(mActivity);
				}else if(model.getMenuId() == 26){
					Intent intent = new Intent(mActivity,CustomerChooseActivity.class);
					intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(getCustomerList()));
					intent.putExtra("isMLChoose", true);
					mActivity.startActivityForResult(intent,  request_modulelink_customer);
					AnimationUtil.rightIn(mActivity);
				}else if(model.getMenuId() == 28){
					Intent intent = new Intent(mActivity,DocListActivity.class);
					intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(getDocList()));
					intent.putExtra("isMLChoose", true);
					mActivity.startActivityForResult(intent,  request_modulelink_doc);
					AnimationUtil.rightIn(mActivity);
				}
				
			}


			break;
		}
	}

	

	/**
	 * Linked records of each kind. The init and get methods clear and refill these same instances,
	 * so a reference returned by a getter keeps seeing later changes.
	 */
	private List<CheckInModel> checkInList = new ArrayList<CheckInModel>();
	private List<ApprovalForListModel> approveList = new ArrayList<ApprovalForListModel>();
	private List<TaskForList> taskList = new ArrayList<TaskForList>();
	private List<DocFileModel> docList = new ArrayList<DocFileModel>();
	private List<CrmClientForListModel> customerList = new ArrayList<CrmClientForListModel>();
	private List<CrmContactForListModel> contactList = new ArrayList<CrmContactForListModel>();

	/**
	 * Binds every section container from parent when one is given, and from the host activity
	 * otherwise. Every id must exist in whichever one is searched; a missing id leaves a null
	 * field that the matching setData call then uses.
	 */
	private void initdataView(View parent) {
		if(parent != null){
			layout_info_file = parent.findViewById(R.id.layout_info_file);
			layout_info_file_add = (LinearLayout) parent.findViewById(R.id.layout_info_file_add);
			
			layout_modulelink_checkin = parent.findViewById(R.id.layout_modulelink_checkin);
			layout_modulelink_checkin_add = (LinearLayout) parent.findViewById(R.id.layout_modulelink_checkin_add);
			
			layout_modulelink_task = parent.findViewById(R.id.layout_modulelink_task);
			layout_modulelink_task_add = (LinearLayout) parent.findViewById(R.id.layout_modulelink_task_add);
			
			layout_modulelink_approve = parent.findViewById(R.id.layout_modulelink_approve);
			layout_modulelink_approve_add = (LinearLayout) parent.findViewById(R.id.layout_modulelink_approve_add);

			layout_modulelink_customer = parent.findViewById(R.id.layout_modulelink_customer);
			layout_modulelink_customer_add = (LinearLayout) parent.findViewById(R.id.layout_modulelink_customer_add);
			
			layout_modulelink_contact = parent.findViewById(R.id.layout_modulelink_contact);
			layout_modulelink_contact_add = (LinearLayout) parent.findViewById(R.id.layout_modulelink_contact_add);
			btn_contact_edit = parent.findViewById(R.id.btn_contact_edit);
			
			layout_modulelink_doc = parent.findViewById(R.id.layout_modulelink_doc);
			layout_modulelink_doc_add = (LinearLayout) parent.findViewById(R.id.layout_modulelink_doc_add);
		}else{
			layout_info_file = mActivity.findViewById(R.id.layout_info_file);
			layout_info_file_add = (LinearLayout) mActivity.findViewById(R.id.layout_info_file_add);
			
			layout_modulelink_checkin = mActivity.findViewById(R.id.layout_modulelink_checkin);
			layout_modulelink_checkin_add = (LinearLayout) mActivity.findViewById(R.id.layout_modulelink_checkin_add);
			
			layout_modulelink_task = mActivity.findViewById(R.id.layout_modulelink_task);
			layout_modulelink_task_add = (LinearLayout) mActivity.findViewById(R.id.layout_modulelink_task_add);
			
			layout_modulelink_approve = mActivity.findViewById(R.id.layout_modulelink_approve);
			layout_modulelink_approve_add = (LinearLayout) mActivity.findViewById(R.id.layout_modulelink_approve_add);

			layout_modulelink_customer = mActivity.findViewById(R.id.layout_modulelink_customer);
			layout_modulelink_customer_add = (LinearLayout) mActivity.findViewById(R.id.layout_modulelink_customer_add);
			
			layout_modulelink_contact = mActivity.findViewById(R.id.layout_modulelink_contact);
			layout_modulelink_contact_add = (LinearLayout) mActivity.findViewById(R.id.layout_modulelink_contact_add);
			btn_contact_edit = mActivity.findViewById(R.id.btn_contact_edit);
			
			layout_modulelink_doc = mActivity.findViewById(R.id.layout_modulelink_doc);
			layout_modulelink_doc_add = (LinearLayout) mActivity.findViewById(R.id.layout_modulelink_doc_add);
		}
	}
	
	/**
	 * Writes the ids of each list as indexed keys. Example: customers with ids a and b give
	 * RelatedClientIds[0]=a and RelatedClientIds[1]=b. Null entries and entries without an id are
	 * skipped without leaving a gap, because count grows only after a write. Approvals use a
	 * numeric id where 0 means skip, and are written as strings, as are document ids.
	 */
	public void bundleParams(Map params){
		int count = 0;
		if (customerList != null&&customerList.size()!=0) {
			// count restarts for each list so every key family starts at index 0.
			count = 0;
			for (int i = 0; i < customerList.size(); i++) {
				if (customerList.get(i) != null && customerList.get(i).getClientID() != null) {
					params.put("RelatedClientIds[" + count + "]", customerList.get(i).getClientID().getId());
					count++;
				}
			}
		}
		if (contactList != null&&contactList.size()!=0) {
			count = 0;
			for (int i = 0; i < contactList.size(); i++) {
				if (contactList.get(i) != null && contactList.get(i).getContactID() != null) {
					params.put("RelatedContactIds[" + count + "]", contactList.get(i).getContactID().getId());
					count++;
				}
			}
		}
		if (taskList != null&&taskList.size()!=0) {
			count = 0;
			for (int i = 0; i < taskList.size(); i++) {
				if (taskList.get(i) != null && taskList.get(i).getTaskId() != null) {
					params.put("RelatedTaskIds[" + count + "]", taskList.get(i).getTaskId());
					count++;
				}
			}
		}
		if (approveList != null&&approveList.size()!=0) {
			count = 0;
			for (int i = 0; i < approveList.size(); i++) {
				if (approveList.get(i) != null && approveList.get(i).getApprovalId() != 0) {
					params.put("RelatedApprovalIds[" + count + "]", approveList.get(i).getApprovalId() + "");
					count++;
				}
			}
		}
		if (checkInList != null&&checkInList.size()!=0) {
			count = 0;
			for (int i = 0; i < checkInList.size(); i++) {
				if (checkInList.get(i) != null && checkInList.get(i).getID() != null) {
					params.put("RelatedCheckInIds[" + count + "]", checkInList.get(i).getID().getId());
					count++;
				}
			}
		}
		if (docList != null&&docList.size()!=0) {
			count = 0;
			for (int i = 0; i < docList.size(); i++) {
				if (docList.get(i) != null && docList.get(i).getId() != null) {
					params.put("RelatedDocIds[" + count + "]", docList.get(i).getId().getId() + "");
					count++;
				}
			}
		}
	}
	
	/**
	 * With bit 1 of bundleType, contacts are also written as RelatedContacts[n].ContactId plus
	 * IsAutoSendMsg as "true" or "false". The plain id keys are then always added, so contacts
	 * appear in both forms.
	 */
	public void bundleParams(Map params,int bundleType){
		int count = 0;
		if((bundleType & 1) == 1){
			if (contactList != null&&contactList.size()!=0) {
				count = 0;
				for (int i = 0; i < contactList.size(); i++) {
					if (contactList.get(i) != null && contactList.get(i).getContactID() != null) {
						params.put("RelatedContacts[" + count + "].ContactId", contactList.get(i).getContactID().getId());
						params.put("RelatedContacts[" + count + "].IsAutoSendMsg", contactList.get(i).isAutoRemind()+"");
						count++;
					}
				}
			}
		}
		bundleParams(params);
	}

	
	/**
	 * Path given to the camera when the last photo was started; null if no photo was taken.
	 */
	public String getPHOTO() {
		return PHOTO;
	}

	/**
	 * @Description: 对外返回
	 * @param @param requestCode
	 * @param @param resultCode
	 * @param @param data
	 * @return void
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored. The modulelinkList extra is read once before
		// the switch and stays empty when absent. The initData methods clear their list even when
		// handed null, so a result that parses to nothing empties that section.
		L.d("modulelink", "addview.onActivityResult--requestCode:"+requestCode+",resultCode:"+resultCode);
		if (resultCode == Activity.RESULT_OK) {
			
			String result = "";
			if (data != null&&data.hasExtra("modulelinkList")) {
				result = data.getStringExtra("modulelinkList");
			}

			switch (requestCode) {
				// This case reads no data from the result. It uses the PHOTO path saved when the
				// camera was started, and adds a type "1" image entry only if that file exists.
				case 10001:
					if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)) {
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setFilepath(PHOTO);
						file.setThumbnailfilepath(PHOTO);
						file.setExtensionname(".jpg");
						file.setLocalpath(PHOTO);
						file.setAliasfilename(FileUtils.getFileName(PHOTO));
						file.setDescription(FileUtils.getFileName(PHOTO));
						initListEditString();
						fileMode_list.add(file);
						setListfileModeView(fileMode_list);
					}
	
					break;
				// A single picked image: its Uri is resolved to a file path, and a null path adds
				// nothing.
				case 10002:
					if (resultCode == Activity.RESULT_OK && data != null) {
						Uri selectedImage = data.getData();
						String picturePath = FileUtils.getPickedFilePath(mActivity, selectedImage);
						if (picturePath == null) {
							break;
						}
	
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setFilepath(picturePath);
						file.setLocalpath(picturePath);
						file.setThumbnailfilepath(picturePath);
						file.setExtensionname(".jpg");
						file.setDescription(FileUtils.getFileName(picturePath));
						initListEditString();
						fileMode_list.add(file);
						setListfileModeView(fileMode_list);
					}
					break;
	
				// Several picked paths arrive under picList and are all appended before one
				// rebuild. initListEditString runs after the appends and still maps each existing
				// row to its old index, because new entries go to the end of the list.
				case 10006:
					if (resultCode == Activity.RESULT_OK && data != null) {
						ArrayList<String> images = data.getStringArrayListExtra("picList");
						if (images != null) {
							for (int i = 0; i < images.size(); i++) {
								String picturePath  = images.get(i);
								FileModels file = new FileModels();
								file.setFiletype("1");
								file.setAliasfilename(FileUtils.getFileName(picturePath));
								file.setFilepath(picturePath);
								file.setLocalpath(picturePath);
								file.setThumbnailfilepath(picturePath);
								file.setExtensionname(".jpg");
								file.setDescription(FileUtils.getFileName(picturePath));
								fileMode_list.add(file);
							}
							initListEditString();
							setListfileModeView(fileMode_list);
						}
					 }
					break;
				// Each link result replaces the whole list of its kind with the parsed JSON and
				// redraws that section.
				case request_modulelink_checkin:
					List<CheckInModel> list_check = GsonUtil.getGson().fromJson(result, new TypeToken<List<CheckInModel>>() {}.getType());
					initDataCheckIn(list_check);
					break;
				case request_modulelink_task:
					List<TaskForList> list_task = GsonUtil.getGson().fromJson(result, new TypeToken<List<TaskForList>>() {}.getType());
					initDataTask(list_task);
					break;
				case request_modulelink_approve:
					List<ApprovalForListModel> list_approve = GsonUtil.getGson().fromJson(result, new TypeToken<List<ApprovalForListModel>>() {}.getType());
					initDataApprove(list_approve);
					break;
				case request_modulelink_customer:
					List<CrmClientForListModel> list_customer = GsonUtil.getGson().fromJson(result, new TypeToken<List<CrmClientForListModel>>() {}.getType());
					initDataCustomer(list_customer);
					break;
				case request_modulelink_contact:
					List<CrmContactForListModel> list_contact = GsonUtil.getGson().fromJson(result, new TypeToken<List<CrmContactForListModel>>() {}.getType());
					initDataContact(list_contact);
					break;
				case request_modulelink_doc:
					List<DocFileModel> list_doc = GsonUtil.getGson().fromJson(result, new TypeToken<List<DocFileModel>>() {}.getType());
					initDataDoc(list_doc);
					break;
			}
		} 
	}

	
/** -------------------file显示 开始------------------------**/
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Attached files shown in layout_info_file_add. Row i's delete icon is tagged with i, which
	 * ties each row back to its entry for deletes and text saving.
	 */
	private ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();

	/**
	 * @Description: 提交- 初始化字段
	 * @param 
	 * @return void
	 */
	public void onSubmitData() {
		// Copies each row's edited text into its entry's description and alias. Call it before
		// reading getFileList for submission, or text typed since the last rebuild is missing.
		initListEditString();
	}
	/** 供外部调用部分内容 **/
	/**
	 * @Description: 初始化文件列表
	 * @param @param list
	 * @return void
	 */
	public void initListfileModeView(List<FileModels> list) {
		// Replaces the entries with list's items and redraws. Text typed in the old rows is not
		// saved first, and list must not be null because addAll is called on it.
		if(fileMode_list == null){
			fileMode_list = new ArrayList<FileModels>();
		}
		fileMode_list.clear();
		fileMode_list.addAll(list);
		setListfileModeView(fileMode_list);
	}
	/**
	 * @Description: 用FileModel列表初始化文件列表
	 * @param @param list
	 * @return void
	 */
	public void initListfileModeView_model(List<FileModel> list) {
		// Wraps each FileModel in a new FileModels, in order. A null list gives an empty, hidden
		// section.
		if (fileMode_list == null) {
			fileMode_list = new ArrayList<FileModels>();
		}
		fileMode_list.clear();
		for (int i = 0; list != null && i < list.size(); i++) {
			FileModels model = new FileModels();
			model.setFileModel(list.get(i));
			fileMode_list.add(model);
		}
		setListfileModeView(fileMode_list);
	}

	/**
	 * @Description: 重置
	 * @param 
	 * @return void
	 */
	public void initListfileModeView() {
		// Redraws the current entries without replacing them.
		if (fileMode_list == null) {
			fileMode_list = new ArrayList<FileModels>();
		}
		setListfileModeView(fileMode_list);
	}
	
	/**
	 * @Description: 返回文件列表
	 * @param @return
	 * @return List<FileModels>
	 */
	public List<FileModels> getFileList(){
		// Returns the live list, so changes made by the caller show on the next redraw.
		if (fileMode_list == null) {
			fileMode_list = new ArrayList<FileModels>();
		}
		return fileMode_list;
	}
	
	/** 切割线 以上是供外部调用部分内容 **/

	/**
	 * @Description: 删除文件
	 */
	private class removeClickListener implements OnClickListener {

		/**
		 * The list whose entries this listener deletes; setListfileModeView passes fileMode_list
		 * itself, so list and rows stay in step.
		 */
		private ArrayList<FileModels> fileMode_list;
		public removeClickListener(ArrayList<FileModels> fileMode_list) {
			this.fileMode_list = fileMode_list;
		}

		@Override
		public void onClick(final View view) {
			// Asks for confirmation first; only the first button deletes, and the second just
			// closes the dialog.
			ChooseRemindDialog delDlg = new ChooseRemindDialog(mActivity, R.style.oa_MyDialogStyleTop, "请确认", "确定删除该文件？", "确定", "取消") {

				@Override
				public void doBtn1Click() {
					this.dismiss();

					// The tag is the row's current index. The entry and the row at that index are
					// removed together, so list positions and row positions stay aligned.
					int i = (Integer) view.getTag();
					fileMode_list.remove(i);
					layout_info_file_add.removeViewAt(i);

					// After a removal, later rows shift down by one, so every delete icon is
					// retagged with its new position. Example: deleting index 1 of 3 retags the
					// old index 2 row as 1, which keeps later deletes and initListEditString on
					// the right entry.
					for (int j = 0; j < layout_info_file_add.getChildCount(); j++) {
						ImageView item_maintain_info_image = (ImageView) layout_info_file_add.getChildAt(j).findViewById(R.id.madintain_info_detele);
						item_maintain_info_image.setTag(j);
					}

				}

				@Override
				public void doBtn2Click() {
					this.dismiss();

				}

			};
			delDlg.show();
		}

	}

	/**
	 * 显示文件列表 -- 可编辑
	 * */
	private void setListfileModeView(final ArrayList<FileModels> fileMode_list) {
		// Rebuilds every file row from the list, showing the wrapper only when the list has
		// entries.
		layout_info_file_add.removeAllViews();
		if (fileMode_list != null && fileMode_list.size() > 0) {
			layout_info_file.setVisibility(View.VISIBLE);
			// This runs after removeAllViews and finds no rows, so any typed text must be saved by
			// the caller before the call.
			initListEditString();
		} else {
			layout_info_file.setVisibility(View.GONE);
		}
		for (int i = 0; i < fileMode_list.size(); i++) {
			final FileModels fileModeage = fileMode_list.get(i);
			View view = mInflater.inflate(R.layout.modulelink_layout_datashow_infofile, null);
			RelativeLayout item_maintain_infoLI = (RelativeLayout) view.findViewById(R.id.item_maintain_infoLI);
			ImageView item_maintain_info_image = (ImageView) view.findViewById(R.id.item_maintain_info_image);
			EditText item_maintain_infoED = (EditText) view.findViewById(R.id.item_maintain_infoED);
			TextView item_maintain_infoTV = (TextView) view.findViewById(R.id.item_maintain_infoTV);
			TextView item_voice_time = (TextView) view.findViewById(R.id.item_voice_time);
			ImageView madintain_info_detele = (ImageView) view.findViewById(R.id.madintain_info_detele);
			TextView project_task_tv_size = (TextView) view.findViewById(R.id.project_task_tv_size);
			TextView project_task_tv_time = (TextView) view.findViewById(R.id.project_task_tv_content);
			View layout_bottom_line = view.findViewById(R.id.layout_bottom_line);
			// Read by removeClickListener and initListEditString to find the entry this row
			// belongs to.
			madintain_info_detele.setTag(i);

			// 可编辑
			if (isShowDel) {//编辑状态
				madintain_info_detele.setVisibility(View.VISIBLE);
				madintain_info_detele.setOnClickListener(new removeClickListener(fileMode_list));
				item_maintain_infoED.setEnabled(true);
				item_maintain_infoTV.setVisibility(View.GONE);
				item_maintain_infoED.setVisibility(View.VISIBLE);
			} else {//非编辑状态--列表显示
				madintain_info_detele.setVisibility(View.GONE);
				madintain_info_detele.setOnClickListener(null);
				item_maintain_infoED.setEnabled(false);
				item_maintain_infoTV.setVisibility(View.VISIBLE);
				item_maintain_infoED.setVisibility(View.GONE);
			}
			// Only the last row hides its divider line.
			if (i >= fileMode_list.size() - 1) {
				layout_bottom_line.setVisibility(View.GONE);
			} else {
				layout_bottom_line.setVisibility(View.VISIBLE);
			}

			// Reset before the type branches, which reveal only the parts their type uses.
			item_voice_time.setVisibility(View.GONE);
			project_task_tv_time.setVisibility(View.GONE);
			project_task_tv_size.setVisibility(View.GONE);

			item_maintain_infoED.setText(fileModeage.getDescription());
			item_maintain_infoTV.setText(fileModeage.getDescription());

			// 类型
			if ("1".equals(fileModeage.getFiletype())) {// fileType=1 : 图片
				item_maintain_infoED.setHint("请输入图片描述");
				item_maintain_infoTV.setHint("请输入图片描述");
				PicShowView.setBackGroup(mActivity, item_maintain_infoLI, R.drawable.oa_task_create_bg_top);
				item_maintain_info_image.setPadding(2, 2, 2, 2);
				// 判断是否来源-二次缓存
				if (fileModeage.isFromHttp()) {
					String filepath = fileModeage.getFilepath();
					// For a remote image, a small cached copy is looked for under the cache
					// directory as file key plus "small". If it exists it is shown from disk;
					// otherwise the image loads from the remote file path.
					String fileKey = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + fileModeage.getFilekey() + "small";
					File file = new File(fileKey);
					// 文件是否存在
					if (file.isFile() && file.exists()) {
						imageLoader.displayImage("file:///" + fileKey, item_maintain_info_image, OptionsUtil.PicNormal(), AnimateFirstDisplayListener.getListener());
					} else {
						imageLoader.displayImage(filepath, item_maintain_info_image, OptionsUtil.PicNormal(), AnimateFirstDisplayListener.getListener());
					}
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the picture viewer over the whole file list, starting at this
							// entry.
							ShowPicUtils.FileModelsToPicList(fileModeage, mActivity, fileMode_list);
						}
					});
					// The read-only text opens the file only outside delete mode; in delete mode
					// it is hidden and gets no listener.
					item_maintain_infoTV.setOnClickListener(isShowDel?null:new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowPicUtils.FileModelsToPicList(fileModeage, mActivity, fileMode_list);
						}
					});
				} else {
					String thumbnailfilepath = fileModeage.getThumbnailfilepath();
					// 使用UniversalImageLoader加载本地图片
					imageLoader.displayImage("file:///" + thumbnailfilepath, item_maintain_info_image, OptionsUtil.PicNormal(), AnimateFirstDisplayListener.getListener());
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowPicUtils.FileModelsToPicList(fileModeage, mActivity, fileMode_list);
						}
					});
					item_maintain_infoTV.setOnClickListener(isShowDel?null:new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowPicUtils.FileModelsToPicList(fileModeage, mActivity, fileMode_list);
						}
					});
				}

			} else if ("2".equals(fileModeage.getFiletype())) {// fileType=2
																			// :
																			// 音频
				item_maintain_infoED.setHint("请输入语音描述");
				item_maintain_infoTV.setHint("请输入语音描述");
				item_voice_time.setVisibility(View.VISIBLE);
				// The duration gets a trailing apostrophe, so a voice time of 12 shows as 12'.
				item_voice_time.setText(fileModeage.getVoiceTime() + "'");
				// Remote audio also passes the file key to the listener; local audio passes only
				// the path.
				if (fileModeage.isFromHttp()) {
					view.setOnClickListener(new VoiceClickListener(mActivity, talkVoice, fileModeage.getFilepath(), fileModeage.getFilekey(),
							item_maintain_info_image, item_voice_time, fileModeage.getVoiceTime(),"1"));
					item_maintain_infoTV.setOnClickListener(isShowDel?null:new VoiceClickListener(mActivity, talkVoice, fileModeage.getFilepath(), fileModeage.getFilekey(),
							item_maintain_info_image, item_voice_time, fileModeage.getVoiceTime(),"1"));
				} else {
					view.setOnClickListener(new VoiceClickListener(mActivity, talkVoice, fileModeage.getFilepath(), item_maintain_info_image, item_voice_time,
							fileModeage.getVoiceTime(),"1"));
					item_maintain_infoTV.setOnClickListener(isShowDel?null:new VoiceClickListener(mActivity, talkVoice, fileModeage.getFilepath(), item_maintain_info_image,
							item_voice_time, fileModeage.getVoiceTime(),"1"));
				}

			} else if ("3".equals(fileModeage.getFiletype())
					|| "4".equals(fileModeage.getFiletype())) {// fileType=3/4//
																		// 文件
																		// || 文档

				item_maintain_infoED.setHint("请输入文件描述");
				item_maintain_infoTV.setHint("请输入文件描述");
				// The icon is picked from the file path's type.
				item_maintain_info_image.setImageResource(FileTypeIcon.getIconId(fileModeage.getFilepath()));
				if (fileModeage.isFromHttp()) {
					// A remote file passes its path, key and MD5 to the listener; a local file
					// passes its path and MD5.
					view.setOnClickListener(new FileClickListener(mActivity, fileModeage.getFilepath(), fileModeage.getFilekey()).setFileMD5(fileModeage.getMd5()));
					item_maintain_infoTV.setOnClickListener(isShowDel?null:new FileClickListener(mActivity, fileModeage.getFilepath(), fileModeage.getFilekey()).setFileMD5(fileModeage.getMd5()));
				} else {
					String thumbnailfilepath = fileModeage.getFilepath();
					view.setOnClickListener(new FileClickListener(mActivity, thumbnailfilepath).setFileMD5(fileModeage.getMd5()));
					item_maintain_infoTV.setOnClickListener(isShowDel?null:new FileClickListener(mActivity, thumbnailfilepath).setFileMD5(fileModeage.getMd5()));
				}

			} else if ("5".equals(fileModeage.getFiletype())) {// fileType=5
																			// 视频
				item_maintain_infoED.setHint("请输入视频描述");
				item_maintain_infoTV.setHint("请输入视频描述");
				// Video rows play the file path on tap and show the video icon.
				view.setOnClickListener(new VideoPlayListener(mActivity, fileModeage.getFilepath()));
				item_maintain_infoTV.setOnClickListener(isShowDel?null:new VideoPlayListener(mActivity, fileModeage.getFilepath()));
				item_maintain_info_image.setImageResource(R.drawable.oa_btn_video_selecter);
			}
			layout_info_file_add.addView(view);

		}

	}

	/**
	 * Copies each row's trimmed text into both description and alias of the entry named by the
	 * row's delete-icon tag. It does nothing before the container is bound. Every tag must be a
	 * valid index into fileMode_list, which the retagging after each delete keeps true.
	 */
	private void initListEditString() {
		for (int i = 0; layout_info_file_add != null && i < layout_info_file_add.getChildCount(); i++) {
			View childAt = layout_info_file_add.getChildAt(i);
			int y = (Integer) childAt.findViewById(R.id.madintain_info_detele).getTag();
			fileMode_list.get(y).setDescription(((EditText) childAt.findViewById(R.id.item_maintain_infoED)).getText().toString().trim());
			fileMode_list.get(y).setAliasfilename(((EditText) childAt.findViewById(R.id.item_maintain_infoED)).getText().toString().trim());
		}

	}
	/**-------------------------------file显示------结束--------------**/



	/**
	 * @Description: 设置相关数据
	 * @param @param entity
	 * @return void
	 */
	public void initData(BaseModuleLinkModel entity) {
		// Replaces all six link lists from the entity and redraws each section.
		initDataCustomer(entity.getRelatedClientList());
		initDataContact(entity.getRelatedContactList());
		initDataTask(entity.getTaskList());
		initDataApprove(entity.getRelatedApprovalList());
		initDataCheckIn(entity.getRelatedCheckInList());
		initDataDoc(entity.getDocList());
	}
	
	/**
	 * Type 1 redraws tasks, approvals, check-ins and documents but only stores customers and
	 * contacts, leaving those two sections as they were drawn. In that branch both lists must be
	 * non-null, since addAll is called on them directly.
	 */
	public void initData(BaseModuleLinkModel entity,int type) {
		if(type == 1){// 客户、联系人只保存数据，不刷新显示
			initDataTask(entity.getTaskList());
			initDataApprove(entity.getRelatedApprovalList());
			initDataCheckIn(entity.getRelatedCheckInList());
			initDataDoc(entity.getDocList());
			getCustomerList().clear();
			getCustomerList().addAll(entity.getRelatedClientList());
			getContactList().clear();
			getContactList().addAll(entity.getRelatedContactList());
		}else{
			initDataCustomer(entity.getRelatedClientList());
			initDataContact(entity.getRelatedContactList());
			initDataTask(entity.getTaskList());
			initDataApprove(entity.getRelatedApprovalList());
			initDataCheckIn(entity.getRelatedCheckInList());
			initDataDoc(entity.getDocList());
		}
	}
	
	/**
	 * @Description: 删除关联数据
	 * @param @param sourceType
	 * @param @param model
	 * @return void
	 */
	protected void delData(String sourceType, Object model) {
		// Removes the model from the list of its source type, matching by equals, and redraws that
		// section. An unknown source type only closes the menu.
		hideMenuLayout();
		if("CI_CheckIn".equals(sourceType) ){
			checkInList.remove(model);
			setDataCheckIn(checkInList);
		}else if("AM_ApproveInfo".equals(sourceType)){
			approveList.remove(model);
			setDataApprove(approveList);
		}else if("TM_Task".equals(sourceType)){
			taskList.remove(model);
			setDataTask(taskList);
		}else if("DOC_Flow".equals(sourceType)){
			docList.remove(model);
			setDataDoc(docList);
		}else if("Crm_Customer".equals(sourceType)){
			customerList.remove(model);
			setDataCustomer(customerList);
		}else if("Crm_Contact".equals(sourceType)){
			contactList.remove(model);
			setDataContact(contactList);
		}
	}

	/**
	 * @Description: 清除关联数据
	 * @return void
	 */
	public void cleanAllData() {
		// Empties the six link lists and the file list, then redraws every section so all are
		// hidden. Text typed in file rows is dropped, not saved.
		hideMenuLayout();
		checkInList.clear();
		approveList.clear();
		taskList.clear();
		docList.clear();
		customerList.clear();
		contactList.clear();
		getFileList().clear();
		setDataCheckIn(checkInList);
		setDataApprove(approveList);
		setDataTask(taskList);
		setDataDoc(docList);
		setDataCustomer(customerList);
		setDataContact(contactList);
		setListfileModeView(fileMode_list);
	}

	/**
	 * @Description: 查看明细数据
	 * @param @param sourceType
	 * @param @param model
	 * @return void
	 */
	protected void startActivitySoruce(String sourceType, Object model) {
		// Opens the detail screen that matches both sourceType and the model's class; a class
		// mismatch or a null model starts nothing. The Crm_ types open one pair of detail screens
		// and the CrmNew_ types another; the rows built here use only the CrmNew_ types. The
		// screen starts from mContext, with the slide animation only when mActivity is set.
		hideMenuLayout();
		Intent intent  = null;
		if(model != null){
			if("CI_CheckIn".equals(sourceType) && model instanceof CheckInModel){
				CheckInModel item = (CheckInModel) model;
				//签到详情
				intent  = new Intent(mContext, CheckInInfoActivity.class);
				intent.putExtra("id", item.getID().getId());
			}else if("AM_ApproveInfo".equals(sourceType) && model instanceof ApprovalForListModel){
				//审批详情
				ApprovalForListModel item = (ApprovalForListModel) model;
				intent  = new Intent(mContext, ApproveInfoActivity.class);
				intent.putExtra("approvalId", item.getApprovalId());
				intent.putExtra("status", item.getStatus());
			}else if("TM_Task".equals(sourceType) && model instanceof TaskForList){
				//项目任务-详情
				TaskForList item = (TaskForList) model;
		        intent = new Intent(mContext,TaskInfoActivity.class);
		        // The task's raw status is converted by TaskStatus before being passed.
		        intent.putExtra("status", TaskStatus.getStatus(item.getStatus()));
		        intent.putExtra("fromType", "");
		        intent.putExtra("taskId", item.getTaskId());
			}else if("Crm_Customer".equals(sourceType) && model instanceof CrmClientForListModel){
				//客户-详情
				CrmClientForListModel item = (CrmClientForListModel) model;
				intent = new Intent(mContext,CrmCustomerInfoActivtity.class);
				intent.putExtra("modelId", item.getClientID().getId());
				intent.putExtra("fenlei", "customer");
				intent.putExtra("modelVersion", item.getClientID().getVersion());
			}else if("Crm_Contact".equals(sourceType) && model instanceof CrmContactForListModel){
				//联系人-详情
				CrmContactForListModel item = (CrmContactForListModel) model;
				intent = new Intent(mContext,CrmContactInfoActivtity.class);
				intent.putExtra("modelId", item.getContactID().getId());
				intent.putExtra("modelVersion", item.getContactID().getVersion());
			}else if("CrmNew_Customer".equals(sourceType) && model instanceof CrmClientForListModel){//客户管理
				//客户-详情
				CrmClientForListModel item = (CrmClientForListModel) model;
				intent = new Intent(mContext,CustomerInfoActivity.class);
				intent.putExtra("clientId", item.getClientID().getId());
			}else if("CrmNew_Contact".equals(sourceType) && model instanceof CrmContactForListModel){//联系人管理
				//联系人-详情
				CrmContactForListModel item = (CrmContactForListModel) model;
				intent = new Intent(mContext,ContactInfoActivity.class);
				intent.putExtra("id", item.getContactID().getId());
			}
			if(intent != null){
				mContext.startActivity(intent);
				if(mActivity != null){
					AnimationUtil.rightIn(mActivity);
				}
			}
		}
	}
	
	/**
	 * 设置相关签到数据
	 * @param list
	 */
	public void initDataCheckIn(List<CheckInModel> list){
		// Refills the existing list in place, where a null list leaves it empty, then redraws. The
		// other kinds' initData methods follow the same pattern.
		getCheckInList().clear();
		if(list != null){
			getCheckInList().addAll(list);
		}
		setDataCheckIn(checkInList);
	}
	
	/**
	 * Returns the live list; a caller that changes it has to redraw through initDataCheckIn to see
	 * the change.
	 */
	public List<CheckInModel> getCheckInList(){
		if(checkInList == null){
			checkInList = new ArrayList<CheckInModel>();
		}
		return checkInList;
	}
	
	/**
	 * Rebuilds the check-in rows, showing the place name or a fixed fallback text when it is
	 * empty, the avatar, user name and formatted time. A row tap opens details, and the delete
	 * area shows only in delete mode.
	 */
	private void setDataCheckIn(List<CheckInModel> list){
		layout_modulelink_checkin_add.removeAllViews();
		if(list == null || list.size() == 0){
			layout_modulelink_checkin.setVisibility(View.GONE);
		}else {
			layout_modulelink_checkin.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final CheckInModel model = list.get(i);
				View view = mInflater.inflate(R.layout.modulelink_layout_datashow_add_checkin_item, null);
				View layout_item = view.findViewById(R.id.layout_item);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				ImageView img_usericon = (ImageView) view.findViewById(R.id.img_usericon);
				TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				View layout_del = view.findViewById(R.id.layout_del);
				View layout_bottom_line = view.findViewById(R.id.layout_bottom_line);
				//地点
				tv_title.setText(TextUtils.isEmpty(model.getPlaceName())?"未获取到位置":model.getPlaceName());
				imageLoader.displayImage(model.getLogoUrl(), img_usericon, OptionsUtil.TaskMemberRounded());
				tv_username.setText(model.getEntUserName());
				tv_time.setText(TimeUtil.formatTime(model.getCheckInTime()));
				// Only the last row hides its divider line.
				if (i == list.size() - 1) {
					layout_bottom_line.setVisibility(View.GONE);
				} else {
					layout_bottom_line.setVisibility(View.VISIBLE);
				}
				
				if(!isShowDel){
					layout_del.setVisibility(View.GONE);
				}else{
					layout_del.setVisibility(View.VISIBLE);
				}
				
				layout_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivitySoruce("CI_CheckIn",model);
					}
				});
				layout_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delData("CI_CheckIn",model);
					}
				});
				
				layout_modulelink_checkin_add.addView(view);

			}
		}
	}
	
	/**
	 * 设置相关审批数据
	 * @param list
	 */
	public void initDataApprove(List<ApprovalForListModel> list){
		getApproveList().clear();
		if(list != null){
			getApproveList().addAll(list);
		}
		setDataApprove(approveList);
	}
	public List<ApprovalForListModel> getApproveList() {
		if (approveList == null) {
			approveList = new ArrayList<ApprovalForListModel>();
		}
		return approveList;
	}
	/**
	 * Rebuilds the approval rows. Each item layout's own top view and lines are hidden, and
	 * separate divider views go between rows instead.
	 */
	private void setDataApprove(List<ApprovalForListModel> list) {
		layout_modulelink_approve_add.removeAllViews();
		if (list == null || list.size() == 0) {
			layout_modulelink_approve.setVisibility(View.GONE);
		} else {
			layout_modulelink_approve.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final ApprovalForListModel model = list.get(i);
				View view = mInflater.inflate(R.layout.modulelink_layout_datashow_approve_item, null);
				RelativeLayout rly_item = (RelativeLayout) view.findViewById(R.id.task_rly_member_info);
				ImageView iv_icon = (ImageView) view.findViewById(R.id.task_iv_icon);
				TextView tv_name = (TextView) view.findViewById(R.id.task_tv_name);
				TextView tv_content = (TextView) view.findViewById(R.id.task_tv_content);
				TextView tv_time = (TextView) view.findViewById(R.id.task_tv_time);
				TextView tv_id = (TextView) view.findViewById(R.id.task_tv_id);
				TextView tv_stuts = (TextView) view.findViewById(R.id.task_tv_stuts);
				ImageView img_approve_state = (ImageView) view.findViewById(R.id.img_approve_state);
				view.findViewById(R.id.view_top).setVisibility(View.GONE);
				view.findViewById(R.id.layout_top_line).setVisibility(View.GONE);
				view.findViewById(R.id.layout_bottom_line).setVisibility(View.GONE);
				ImageView image_module_link_del = (ImageView) view.findViewById(R.id.image_module_link_del);

				// The status image also depends on whether the current approver's id equals the
				// signed-in user's id, so getCurApprovalEntUserId must not be null.
				img_approve_state.setImageResource(ApprovalStatus.getStatusImgId(model.getStatus(), model.getCurApprovalEntUserId().equals(SysApp.getApp().getEntUserId())));
				// A thumbnail size suffix is appended to a non-empty logo URL; an empty URL passes
				// null to the loader.
				imageLoader.displayImage(TextUtils.isEmpty(model.getCooUserLogoUrl()) ? null : model.getCooUserLogoUrl() + "?imageMogr/thumbnail/80x80", iv_icon,
						OptionsUtil.TaskMemberRounded());
				tv_name.setText(model.getCooUserName());
				tv_content.setText(model.getAbstract());
				tv_time.setText(TimeUtil.getTime(model.getApprovalTime()));
				tv_id.setText("(ID:" + model.getApprovalId() + ")");
				tv_stuts.setText("[" + model.getTypeName() + "]");
				
				if(!isShowDel){
					image_module_link_del.setVisibility(View.GONE);
				}else{
					image_module_link_del.setVisibility(View.VISIBLE);
				}
				
				rly_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivitySoruce("AM_ApproveInfo",model);
					}
				});
				image_module_link_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delData("AM_ApproveInfo",model);
					}
				});
				
				layout_modulelink_approve_add.addView(view);

				// A divider view goes after every row except the last.
				if (i != list.size() - 1) {
					layout_modulelink_approve_add.addView(mInflater.inflate(R.layout.public_layout_line_left15, null));
				}

			}
		}
	}
	/**
	 * 设置相关任务数据
	 * @param list
	 */
	public void initDataTask(List<TaskForList> list){
		// Refills the existing task list in place and redraws it.
		getTaskList().clear();
		if(list != null){
			getTaskList().addAll(list);
		}
		setDataTask(taskList);
	}
	public List<TaskForList> getTaskList(){
		if(taskList == null){
			taskList = new ArrayList<TaskForList>();
		}
		return taskList;
	}
	/**
	 * Returns the same live list as getTaskList.
	 */
	public List<TaskForList> getRelatedTaskList() {
		if(taskList == null){
			taskList = new ArrayList<TaskForList>();
		}
		return taskList;
	}
	
	/**
	 * Rebuilds the task rows in the same style as the approval rows, with dividers between rows
	 * and the item layout's own line hidden.
	 */
	private void setDataTask(List<TaskForList> list){
		layout_modulelink_task_add.removeAllViews();
		if (list == null || list.size() == 0) {
			layout_modulelink_task.setVisibility(View.GONE);
		} else {
			layout_modulelink_task.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final TaskForList taskModel = list.get(i);
				View view = mInflater.inflate(R.layout.modulelink_layout_datashow_task_item, null);
				RelativeLayout task_rly_line = (RelativeLayout) view.findViewById(R.id.task_rly_line);
				RelativeLayout task_rly_item = (RelativeLayout) view.findViewById(R.id.task_rly_member_info);
				ImageView task_iv_icon = (ImageView) view.findViewById(R.id.task_iv_icon);
				ImageView img_state = (ImageView) view.findViewById(R.id.img_state);
				TextView task_tv_name = (TextView) view.findViewById(R.id.task_tv_name);
				TextView task_tv_typename = (TextView) view.findViewById(R.id.task_tv_typename);
				TextView task_tv_content = (TextView) view.findViewById(R.id.task_tv_content);
				TextView task_tv_time = (TextView) view.findViewById(R.id.task_tv_time);
				TextView task_tv_error = (TextView) view.findViewById(R.id.task_tv_error);
				TextView task_tv_id = (TextView) view.findViewById(R.id.task_tv_id);
				view.findViewById(R.id.layout_bottom_line).setVisibility(View.GONE);
				ImageView image_module_link_del = (ImageView) view.findViewById(R.id.image_module_link_del);
				task_rly_line.setVisibility(View.GONE);
				
				if(!isShowDel){
					image_module_link_del.setVisibility(View.GONE);
				}else{
					image_module_link_del.setVisibility(View.VISIBLE);
				}
				
				imageLoader.displayImage(TextUtils.isEmpty(taskModel.getUserLogoUrl()) ? null : taskModel.getUserLogoUrl() + "?imageMogr/thumbnail/80x80",
						task_iv_icon, OptionsUtil.TaskMemberRounded());
				task_tv_name.setText(taskModel.getUserName());
				// Newlines in the content become spaces to keep it on one line, so content must
				// not be null.
				task_tv_content.setText(taskModel.getContent().replace("\n", " "));
				task_tv_typename.setText("[" + taskModel.getTemplName() + "]");
				// The status image is chosen from both the status and the deadline.
				img_state.setImageResource(TaskStatus.getStatusForImg(taskModel.getStatus(), taskModel.getDeadLine()));
				task_tv_time.setText(TimeUtil.getTime(taskModel.getLastUpdateDatetime()));
				// The id text is filled in but the view stays hidden.
				task_tv_id.setVisibility(View.GONE);
				task_tv_id.setText("(ID:" + taskModel.getTaskId() + ")");
				if (taskModel.isHasWrong()) {
					task_tv_error.setVisibility(View.VISIBLE);
				} else {
					task_tv_error.setVisibility(View.GONE);
				}
				task_rly_item.setBackgroundResource(R.drawable.oa_selecter_white_blue);
				task_rly_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivitySoruce("TM_Task", taskModel);
					}
				});
				
				image_module_link_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delData("TM_Task", taskModel);
					}
				});
				
				
				layout_modulelink_task_add.addView(view);
				/* 切割线 */
				if (i != list.size() - 1) {
					layout_modulelink_task_add.addView(mInflater.inflate(R.layout.public_layout_line_left15, null));
				}
			}
		}
	}
	
	/**
	 * 设置相关文档数据
	 * @param list
	 */
	public void initDataDoc(List<DocFileModel> list){
		// Refills the existing document list in place and redraws it.
		getDocList().clear();
		if(list != null){
			getDocList().addAll(list);
		}
		setDataDoc(docList);
	}
	public List<DocFileModel> getDocList(){
		if(docList == null){
			docList = new ArrayList<DocFileModel>();
		}
		return docList;
	}
	/**
	 * Returns a new list of DocCmnModel wrappers, one per document and in the same order. Adding
	 * to or removing from it does not change docList.
	 */
	public List<DocCmnModel> getRelatedDocList() {
		if(docList == null){
			docList = new ArrayList<DocFileModel>();
		}
		List<DocCmnModel> ret = new ArrayList<DocCmnModel>();
		for (int i = 0; docList != null && i < docList.size(); i++) {
			DocCmnModel model = new DocCmnModel();
			model.setDocFileModel(docList.get(i));
			ret.add(model);
		}
		return ret;
	}
	/**
	 * Rebuilds the document rows with folder, file, lock, checkout and download markers. No
	 * dividers are added here.
	 */
	private void setDataDoc(List<DocFileModel> list) {
		layout_modulelink_doc_add.removeAllViews();
		if (list == null || list.size() == 0) {
			layout_modulelink_doc.setVisibility(View.GONE);
		} else {
			layout_modulelink_doc.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final DocFileModel model = list.get(i);// 加装数据
				// Inflated with the container as parent but not attached, so the item's layout
				// parameters are kept until addView.
				View view = mInflater.inflate(R.layout.modulelink_layout_datashow_doc_item, layout_modulelink_doc_add, false);
				ImageView doc_cmn_icon = (ImageView) view.findViewById(R.id.doc_cmn_icon);
				ImageView doc_ent_icon = (ImageView) view.findViewById(R.id.doc_ent_icon);
				ImageView doc_file_icon = (ImageView) view.findViewById(R.id.doc_file_icon);
				ImageView iv_has_down_flag = (ImageView) view.findViewById(R.id.iv_has_down_flag);
				ImageView iv_has_lock = (ImageView) view.findViewById(R.id.iv_has_lock);
				ImageView iv_has_checkout = (ImageView) view.findViewById(R.id.iv_has_checkout);
				RelativeLayout doc_item = (RelativeLayout) view.findViewById(R.id.doc_item);
				TextView doc_name = (TextView) view.findViewById(R.id.doc_name);
				TextView doc_size = (TextView) view.findViewById(R.id.doc_size);
				CheckBox cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
				ImageView image_module_link_del = (ImageView) view.findViewById(R.id.image_module_link_del);
				cb_choose.setVisibility(View.GONE);
				

				// The download flag shows when the cached path exists under the SD card root.
				if (!TextUtils.isEmpty(model.getCacheFilePath()) && new File(HttpConstants.SDCARD + "/" + model.getCacheFilePath()).exists()) {
					L.d(model.getCacheFilePath());
					// 下载标识
					iv_has_down_flag.setVisibility(View.VISIBLE);
				} else {
					iv_has_down_flag.setVisibility(View.GONE);
				}

				/** 检出信息 **/
				if (model.isIsCheckOut()) {
					if (model.getFlowId() > 0) {
						iv_has_checkout.setBackgroundResource(R.drawable.doc_check_out_gray_flag);
					} else {
						iv_has_checkout.setBackgroundResource(R.drawable.doc_check_out_flag);
					}
					iv_has_checkout.setVisibility(View.VISIBLE);
					iv_has_down_flag.setVisibility(View.GONE);
				} else {
					iv_has_checkout.setVisibility(View.GONE);
				}

				/** 私有文档 **/
				if (model.isDir() && !model.isIsPublic() && !model.isDeptDir() && model.isSuperDirIsDept()) {
					iv_has_lock.setVisibility(View.VISIBLE);
				} else {
					iv_has_lock.setVisibility(View.GONE);
				}

				if (model.isDir() && model.isDeptDir()) {// 企业文件夹
					doc_cmn_icon.setVisibility(View.GONE);
					doc_ent_icon.setVisibility(View.VISIBLE);
					doc_file_icon.setVisibility(View.GONE);
					doc_size.setVisibility(View.GONE);
				} else if (model.isDir()) {// 文件夹（个人文件夹、部门共享文档夹、子文件夹）
					doc_cmn_icon.setVisibility(View.VISIBLE);
					doc_ent_icon.setVisibility(View.GONE);
					doc_file_icon.setVisibility(View.GONE);
					doc_size.setVisibility(View.GONE);
				} else {// 文件
					doc_cmn_icon.setVisibility(View.GONE);
					doc_ent_icon.setVisibility(View.GONE);
					doc_file_icon.setVisibility(View.VISIBLE);
					doc_size.setVisibility(View.VISIBLE);
					switch (model.getFileType()) {
					case 1:// 图片
						// The icon's tag holds the id it last showed. On first use, or for the
						// same id, the image loads without a placeholder; a different id uses the
						// normal options with one.
						Object tag = doc_file_icon.getTag();
						if (tag == null || model.getId().getId().equals(tag)) {
							imageLoader.displayImage(model.getThumbImgUrl(), doc_file_icon,
									OptionsUtil.PicNormalNoLoadingPic(), AnimateFirstDisplayListener.getListener());
						} else {
							imageLoader.displayImage(model.getThumbImgUrl(), doc_file_icon, OptionsUtil.PicNormal(),
									AnimateFirstDisplayListener.getListener());
						}
						doc_file_icon.setTag(model.getId().getId());
						break;
					default:
						doc_file_icon.setImageResource(FileTypeIcon.getIconId(model.getExtensionName()));
						break;
					}
					// The size is parsed with Long.valueOf, so a non-empty fileLength must hold
					// only digits.
					if (!TextUtils.isEmpty(model.getFileLength())) {
						doc_size.setText(FileUtils.formatFileSize(Long.valueOf(model.getFileLength())));
					}
				}

				doc_name.setText(model.getName());
				
				if(!isShowDel){
					image_module_link_del.setVisibility(View.GONE);
				}else{
					image_module_link_del.setVisibility(View.VISIBLE);
				}
				
				doc_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideMenuLayout();
						// Outside delete mode a tap opens the document with the current list; in
						// delete mode it only closes the menu.
						if (!isShowDel) {
							onFileClick(model, mContext, getDocList());
						}
					}
				});
				image_module_link_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delData("DOC_Flow", model);
					}
				});
				layout_modulelink_doc_add.addView(view);
			}
		}

	}
	
	/**
	 * Picks how to open a document, checking in this order: a stopped document shows a message; a
	 * checked-out one with a flow id opens the editor; missing storage shows an error; images open
	 * in the list viewer; uncached files open DocClickShowActivity; cached files open from disk.
	 */
	public static void onFileClick(DocFileModel model ,Context mContext,List<DocFileModel> doclist) {
		// 文档已停用，提示无法查看
		if (model.isIsStop()) {
			T.showShort(mContext, "该文档已被删除，无法查看");
		} else if (model.isIsCheckOut() && model.getFlowId() > 0) {
			// 已检出未检入，进入编辑页
			Intent intent = new Intent(mContext, DocEditInfoActivity.class);
			intent.putExtra("docflowid", model.getFlowId() + "");
			mContext.startActivity(intent);
		} else if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else if (model.getFileType() == 1) {
			showListPic(model.getId().getId(),mContext,doclist);
		} else if (TextUtils.isEmpty(model.getCacheFilePath())) {// 文件不存在--下载处理
			if(model.getFileType() == 1){
				showPicture(model,mContext);
			}else{
				startDocCLickShowActivity(model,mContext);
			}
		} else {// 已缓存--本地打卡/调用第三方 打卡
			startFileActivity(model.getCacheFilePath(), model.getFileKey(),model.getFileType(), model.getId().getId(),mContext);
		}
	}

	/**
	 * Builds the viewer list from image files only, skipping folders. position is the index of
	 * picId among those images: images A, B, C with picId B give 1, and an id not found gives 0.
	 * An uncached image gets an expected download path built from enterprise, folder, id and name.
	 * The list is handed over through a static field rather than the intent, and nothing starts
	 * when there are no images.
	 */
	public static void showListPic(String picId,Context mContext,List<DocFileModel> doclist){
		// 图片查看处理
		LoginComModel userModel = SysApp.getApp().getUserModel(mContext);
		Intent imgIntent = new Intent();
		List<DocFileModel> tempShowlist = doclist;
		List<DocFileModel> piclist = new ArrayList<DocFileModel>();
		int position = 0;
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		for (DocFileModel model : tempShowlist) {
			if (!model.isDir() && model.getFileType() == 1) {
				if(model.getId().getId().equals(picId)){
					position = piclist.size();
				}
				piclist.add(model);
				ShowPicModel showPicModel = new ShowPicModel();
				showPicModel.setUuid(model.getId().getId());
				showPicModel.setUrl(model.getFileUrl());
				showPicModel.setSmallUrl(model.getThumbImgUrl());
				showPicModel.setFileSuid("0");
				showPicModel.setFileGroup("正式");
				if (TextUtils.isEmpty(model.getCacheFilePath())) {// 文件不存在--下载处理
					String path = File.separator + ".xtyunpan" + File.separator + userModel.getEntId() + File.separator + model.getDirId()
							+ File.separator + model.getId().getId() + File.separator + model.getName();
					showPicModel.setFilePath(path);
				} else {// 已缓存--本地打卡/调用第三方 打卡
					showPicModel.setFilePath(model.getCacheFilePath());
				}
				list.add(showPicModel);
			}
		}
		if (list == null || list.size() == 0) {
			return;
		}
		IntentStaticData.DefalutToShowPiList = list;
		imgIntent.putExtra("ShowPicModelList", "has");// doc
		imgIntent.putExtra("position", position);
		imgIntent.setClass(mContext.getApplicationContext(), ShowPicListActivity.class);
		mContext.startActivity(imgIntent);
	}
	
	/**
	 * Builds a download model for the same expected path as showListPic and opens the image screen
	 * with it in a bundle.
	 */
	public static void showPicture(DocFileModel model,Context mContext) {
		LoginComModel userModel = SysApp.getApp().getUserModel(mContext);
		String path = File.separator + ".xtyunpan" + File.separator + userModel.getEntId() + File.separator + model.getDirId() + File.separator
				+ model.getId().getId() + File.separator + model.getName();
		DownloadModel downloadModel = DownLoadManager.getInstance().buildDocFileModel("0", "正式", path, model.getDirId(), model.getDirName(), 1, model);
		Intent imgIntent = new Intent();
		imgIntent.putExtra("msgType", "doc_photo");
		Bundle bundle = new Bundle();
		bundle.putSerializable("DownloadModel", downloadModel);
		imgIntent.putExtras(bundle);
		imgIntent.setClass(mContext.getApplicationContext(), ChatImageShow.class);
		mContext.startActivity(imgIntent);
	}
	
	/**
	 * Passes the document's name, key, size and folder details as extras plus the whole model
	 * serialized, for a file that is not cached yet.
	 */
	private static void startDocCLickShowActivity(DocFileModel model,Context mContext) {
		Intent intent = new Intent(mContext, DocClickShowActivity.class);
		intent.putExtra("ExtensionName", model.getExtensionName());// 填装必要数据
		intent.putExtra("filename", model.getName());// 文件名称
		intent.putExtra("filekey", model.getFileKey());// 文件key
		intent.putExtra("fileSize", model.getFileLength());// 文件大小
		intent.putExtra("dirId", model.getDirId());
		intent.putExtra("dirpath", model.getDirpath());
		intent.putExtra("dirName", model.getDirName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("DocFileModel", model);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * filePath is relative to the SD card root. Images open through the folder-path showPicture;
	 * other types open with ACTION_VIEW and the MIME type of the file. NEW_TASK allows a
	 * non-activity context to start it. Any exception, such as no app handling the type, becomes a
	 * toast, and a missing file shows its own message.
	 */
	public static void startFileActivity(String filePath, String filekey, int filetype,String fileId,Context mContext) {

		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else {
			File tempfile = new File(HttpConstants.SDCARD + filePath);
			if (tempfile.exists()) {
				try {
					switch (filetype) {
					case 1:// 图片
						showPicture(filePath,mContext);
						break;

					default:
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(tempfile), FileUtils.getMIMEType(tempfile));
						L.d("FileClickListener", FileUtils.getMIMEType(tempfile));
						mContext.startActivity(intent);
						break;
					}

				} catch (Exception e) {
					T.showShort(mContext, "没有找到匹配的 打开方式");
				}
			} else {
				T.showShort(mContext, "该文件不存在");
			}
		}

	}

	/**
	 * Opens the image screen on the absolute path formed from the SD card root and folderPath.
	 */
	public static void showPicture(String folderPath,Context mContext){
		Intent imgIntent = new Intent();
		imgIntent.putExtra("fileDir", HttpConstants.SDCARD + folderPath);
		imgIntent.setClass(mContext.getApplicationContext(), ChatImageShow.class);
		mContext.startActivity(imgIntent);
	}
	
	/**
	 * 设置相关客户数据
	 * @param list
	 */
	public void initDataCustomer(List<CrmClientForListModel> list){
		// Refills the existing customer list in place and redraws it.
		getCustomerList().clear();
		if(list != null){
			getCustomerList().addAll(list);
		}
		setDataCustomer(customerList);
	}
	
	public List<CrmClientForListModel> getCustomerList(){
		if(customerList == null){
			customerList = new ArrayList<CrmClientForListModel>();
		}
		return customerList;
	}
	
	/**
	 * Rebuilds the customer rows with name, tag status and person in charge; taps use the
	 * CrmNew_Customer detail path.
	 */
	private void setDataCustomer(List<CrmClientForListModel> list){
		layout_modulelink_customer_add.removeAllViews();
		if (list == null || list.size() == 0) {
			layout_modulelink_customer.setVisibility(View.GONE);
		} else {
			layout_modulelink_customer.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final CrmClientForListModel cModel = list.get(i);
				View view = mInflater.inflate(R.layout.modulelink_layout_datashow_customer_item, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
				TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
				TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
				LinearLayout layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
				contact_list_tv_letter.setVisibility(View.GONE);// 不显示字母
				tv_name.setText(cModel.getFullName());
				tv_state.setText(cModel.getClientTagStatusName());
				// With no person in charge, the layout's default text stays.
				if(!TextUtils.isEmpty(cModel.getInChargeManName())){
					tv_username.setText(cModel.getInChargeManName());
				}
				layout_item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivitySoruce("CrmNew_Customer", cModel);
					}
				});
				
				ImageView image_module_link_del = (ImageView) view.findViewById(R.id.image_module_link_del);
				
				if(!isShowDel){
					image_module_link_del.setVisibility(View.GONE);
				}else{
					image_module_link_del.setVisibility(View.VISIBLE);
				}
				
				image_module_link_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delData("Crm_Customer", cModel);
					}
				});
				
				layout_modulelink_customer_add.addView(view);
				if (i != list.size() - 1) {
					layout_modulelink_customer_add.addView(mInflater.inflate(R.layout.public_layout_line_left15, null));
				}
			}
		}
	
	}
	
	/**
	 * 设置相关联系人数据
	 * @param list
	 */
	public void initDataContact(List<CrmContactForListModel> list){
		// Refills the existing contact list in place and redraws it.
		getContactList().clear();
		if(list != null){
			getContactList().addAll(list);
		}
		setDataContact(contactList);
	}
	
	public List<CrmContactForListModel> getContactList(){
		if(contactList == null){
			contactList = new ArrayList<CrmContactForListModel>();
		}
		return contactList;
	}
	
	/**
	 * Rebuilds the contact rows. Each row's action icons report to modelViewClick, and a row tap
	 * uses the CrmNew_Contact detail path.
	 */
	private void setDataContact(List<CrmContactForListModel> list){
		layout_modulelink_contact_add.removeAllViews();
		if (list == null || list.size() == 0) {
			layout_modulelink_contact.setVisibility(View.GONE);
			// The edit button is hidden together with an empty section.
			btn_contact_edit.setVisibility(View.GONE);
		} else {
			layout_modulelink_contact.setVisibility(View.VISIBLE);
			// showType bit 2 enables the edit button; its listener is set again on every redraw.
			if(isOpsShow(2)){
				btn_contact_edit.setVisibility(View.VISIBLE);
				btn_contact_edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(modelViewClick != null){
							modelViewClick.onModelViewClick(4, null, v);
						}
					}
				});
			}else{
				btn_contact_edit.setVisibility(View.GONE);
			}
			for (int i = 0; i < list.size(); i++) {
				final CrmContactForListModel cModel = list.get(i);
				View view = mInflater.inflate(R.layout.modulelink_layout_datashow_contactnew_item, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_username);
				TextView contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
				TextView tv_jobname = (TextView) view.findViewById(R.id.tv_jobname);
				TextView tv_company = (TextView) view.findViewById(R.id.tv_companyname);
				// 发短信/打电话
				ImageView imageView_send_msg = (ImageView) view.findViewById(R.id.img_sendsms);
				ImageView imageView_send_call = (ImageView) view.findViewById(R.id.img_callphone);
				ImageView img_remind = (ImageView) view.findViewById(R.id.img_remind);
				ImageView img_isautoremind = (ImageView) view.findViewById(R.id.img_isautoremind);
				LinearLayout crm_layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
				view.findViewById(R.id.layout_bottom_line).setVisibility(View.GONE);
				tv_name.setText(cModel.getName());

				tv_jobname.setText(cModel.getPosition());// 职位
				tv_company.setText(cModel.getCompany());// 所在公司
				
				contact_list_tv_letter.setVisibility(View.GONE);// 不显示字母

				imageView_send_msg.setVisibility(View.GONE);
				imageView_send_call.setVisibility(View.GONE);
				img_remind.setVisibility(View.GONE);
				img_isautoremind.setVisibility(View.GONE);
				
				// Outside delete mode, any mobile number shows both call and message icons; with
				// only a landline, only the call icon shows.
				if(!isShowDel){
					if(isHasValue(cModel.getMobilePhoneList())){
						imageView_send_call.setVisibility(View.VISIBLE);
						imageView_send_msg.setVisibility(View.VISIBLE);
					}else if(isHasValue(cModel.getTelPhoneList())){
						imageView_send_call.setVisibility(View.VISIBLE);
					}
				}
				
				// showType bit 1 shows the remind icon in place of the company name; the
				// auto-remind icon stays hidden in both cases.
				if(isOpsShow(1)){
					img_remind.setVisibility(View.VISIBLE);
					tv_company.setVisibility(View.GONE);
					img_isautoremind.setVisibility(View.GONE);
				}else{
					img_remind.setVisibility(View.GONE);
					img_isautoremind.setVisibility(View.GONE);
					tv_company.setVisibility(View.VISIBLE);
				}
				imageView_send_call.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(modelViewClick != null){
							modelViewClick.onModelViewClick(1, cModel, v);
						}
					}
				});
				imageView_send_msg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(modelViewClick != null){
							modelViewClick.onModelViewClick(2, cModel, v);
						}
					}
				});
				img_remind.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(modelViewClick != null){
							modelViewClick.onModelViewClick(3, cModel, v);
						}
					}
				});
				
				crm_layout_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivitySoruce("CrmNew_Contact", cModel);
					}
				});

				ImageView image_module_link_del = (ImageView) view.findViewById(R.id.image_module_link_del);
				
				if(!isShowDel){
					image_module_link_del.setVisibility(View.GONE);
				}else{
					image_module_link_del.setVisibility(View.VISIBLE);
				}
				image_module_link_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delData("Crm_Contact", cModel);
					}
				});

				layout_modulelink_contact_add.addView(view);
				if (i != list.size() - 1) {
					layout_modulelink_contact_add.addView(mInflater.inflate(R.layout.public_layout_line_left15, null));
				}
			}
		}
	
	}
	
	/**
	 * True as soon as one string is non-empty; a null or empty list gives false.
	 */
	private boolean isHasValue(List<String> strings){
		boolean isHasvale = false;
		if(strings != null && strings.size() != 0){
			for(String item:strings){
				if(!TextUtils.isEmpty(item)){
					return true;
				}
			}
		}
		return isHasvale;
	}

	
}
