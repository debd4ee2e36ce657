/*
 * A custom RelativeLayout that shows a document library: a pull-to-refresh file list, a breadcrumb
 * bar of directories, a selection menu, a copy/move confirm bar and a network banner. init()
 * builds a DocListDataManager and both adapters, and starts the first load. Loads report back
 * through MDocListener, which fills the list adapter and the breadcrumb adapter; the last
 * breadcrumb item counts as the current directory wherever the class reloads. When the selection
 * changes, the class works out the allowed menu operations from permission bits and pushes them to
 * MenuView. A menu click then opens an activity or sends an HTTP request whose reply httpHandler
 * sorts by request code. init() must run before the other public methods, setNavigationView()
 * before copy or cut, and onDestory() must release what init() registered.
 */
package com.eltatro.oa.ui.doc.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.DocClickShowActivity;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.doc.DocInfoActivity;
import com.eltatro.oa.ui.doc.DocPermissionTwoActivity;
import com.eltatro.oa.ui.doc.op.DocCacheListActivity;
import com.eltatro.oa.ui.doc.op.DocCheckOutActivity;
import com.eltatro.oa.ui.doc.op.DocDelActivity;
import com.eltatro.oa.ui.doc.op.DocQuoteActivity;
import com.eltatro.oa.ui.doc.op.DocRenameActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.view.adapter.DirAdapter;
import com.eltatro.oa.ui.doc.view.adapter.DocAdpater;
import com.eltatro.oa.ui.doc.view.data.DocListDataManager;
import com.eltatro.oa.ui.doc.view.data.DocListener;
import com.eltatro.oa.ui.doc.view.util.DownloadRunnable;
import com.eltatro.oa.ui.doc.view.util.DownloadSuccessUtil;
import com.eltatro.oa.ui.doc.view.util.NavigationListener;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.SDCardUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.downloads.DownConstansts;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.NetUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.LoadingNoBgDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档列表视图
 * isSearchModel = false 时按目录加载文档
 * isSearchModel = true 时通过 startSearch 搜索加载
 */
public class DocListView extends RelativeLayout implements
		PullToRefreshListView.OnUpRefreshListener,MenuView.menuClickListener,View.OnClickListener{

	/**
	 * Lets a host follow load results; MDocListener calls onSuccess, onFailed or onIsRunning for
	 * result types 2, 1 and 4.
	 */
	public interface DataListener{
		public void onLoading();
		public void onSuccess();
		public void onFailed();
		public void onIsRunning();
	}
	
	/**
	 * Dismisses the loading dialog. hideNoBgLoadingDlg posts here with an 800 ms delay, so the
	 * dialog stays up at least that long after a reply; a dialog that was never created is
	 * skipped.
	 */
	private Handler hideNoBgLoadingDlgByHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (nobgDlg != null) {
				nobgDlg.dismiss();
			}
		}
	};
	
	/**
	 * Action registered with LocalBroadcastManager in initBroadCast; when Docreceiver gets it, it
	 * reloads the current directory through refreshListData.
	 */
	public static final String BROADCAST_REFRESH = "com.eltatro.oa.doclistview.refresh";

	private Context context;

	private PullToRefreshListView mListView;

	private TextView tv_warn;

	private DocAdpater mAdapter;

	/**
	 * The same list instance is given to DocAdpater when it is built and is passed back to
	 * notifyDataSetChanged whenever the view resets the adapter, as on a directory click or on
	 * entering copy/cut mode.
	 */
	private List<DocFileModel> showList = new ArrayList<DocFileModel>();
	
	private MDocListener dataChangeListener ;
	
	private LayoutInflater layoutInflater;

	private View mView;

	private DirView dir_view;

	private DirAdapter mDirAdapter;

	/**
	 * Breadcrumb items shown by DirAdapter. The class treats the last item as the directory on
	 * screen, so reloads, getCurrDirId and the HTTP parameter builders all read getItem(getCount()
	 * - 1).
	 */
	private List<DirModel> dirList = new ArrayList<DirModel>();

	/**
	 * Directory of the most recent load request. It is set by init, startSearch, directory and
	 * breadcrumb clicks, and onDirUpdata; op_download and startDocCLickShowActivity read its id
	 * and name.
	 */
	private DirModel curDirModel;
	
	/**
	 * Exposed through the getter and setter only; nothing else in this class reads it.
	 */
	private boolean isOpenLoadView = false;
	
	/**
	 * Must be set before init, because init copies it into the data manager and skips the initial
	 * directory load when it is true. setSearchModel also forwards later changes once the manager
	 * exists.
	 */
	private boolean isSearchModel = false;
	
	/**
	 * 当前的 网络状态
	 */
	private int CURRNETTYPE = NETTYPE_2G;

	
	/**
	 * Optional host callback. It stays null until setDataListener is called, and every call site
	 * checks for null.
	 */
	private DataListener dataListener;
	
	private Docreceiver docreceiver;
	
	private NetReceiver netReceiver;
	
	private DocListDataManager docDatamanager;
	
	private Activity mActivity;
	
	/**
	 * Runs on the app's single worker thread when uiHandler gets message 2. It hands the adapter's
	 * current rows to the data manager off the UI thread, then posts message 1 so the redraw
	 * happens on the UI thread.
	 */
	Runnable notifyDataRunnable = new Runnable() {
		
		@Override
		public void run() {
			List<DocFileModel> docList = mAdapter.getShowList();
			docDatamanager.notifyDocList(docList);
			uiHandler.sendEmptyMessage(1);
		}
	};
	
	/**
	 * UI-thread message switch. 1 redraws the list. 2 queues notifyDataRunnable and is sent by
	 * DocObserver one second after a change in the download database. 3 hides the network banner
	 * three seconds after checkNetWork shows it. 34962 scrolls to the position in msg.obj. 5200
	 * closes a download batch with a Boolean in msg.obj. The adapter gets this handler through
	 * setHandler, and DownloadRunnable gets it through its constructor.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				SysApp.getApp().getSignalThread().execute(notifyDataRunnable);
				break;
			case 3:
				tv_netinfo.setVisibility(View.GONE);
				break;
			case 34962:
				mListView.setSelection((Integer) msg.obj);
				break;
			// If msg.obj is false, nothing new was queued, so the user is told and the current
			// directory is reloaded. Either way the flag is cleared afterwards so that op_download
			// accepts a new request.
			case 5200:
				boolean hasMoreDown = (Boolean) msg.obj;
				if (!hasMoreDown) {
					showShortMessage("所有文件已经更新到最新了，无需重复下载");
					if (mDirAdapter.getCount() > 0) {
						docDatamanager.getDocList(mDirAdapter.getItem(mDirAdapter
								.getCount() - 1), dataChangeListener, true, false);
					}
				}
				isRunDownloadRunnable = false;
				break;
			}
		}
	};

	private Button btn_copy;
	private Button btn_cancel;
	private LinearLayout copyAndCut;
	
	/**
	 * Set by onChooseStatusChange and read by every op_* method. The single-item operations use
	 * index 0, and buildOps offers those only when exactly one item is chosen.
	 */
	private List<DocFileModel> currChooseList;

	/**
	 * Snapshot of the selection taken when copy or cut starts. It is held while the user moves to
	 * the target directory, and http_check_repeat_name and buildParams send it.
	 */
	private List<DocFileModel> currCopyOrCutList;
	
	private MenuView menuView;
	
	private String currChoose;

	private RelativeLayout cacheFiles;
	
	/**
	 * Values of CURRNETTYPE. It starts at NETTYPE_2G, so until checkNetWork detects Wi-Fi, a
	 * download asks for confirmation as it would on a carrier network.
	 */
	private static final int NETTYPE_WIFI = 0;
	private static final int NETTYPE_2G = 1;
	private static final int NETTYPE_NO = 2;
	
	private ProgressBar pb_loading;
	
	/**
	 * Skips the first check that finds a network. CONNECTIVITY_ACTION is a sticky broadcast, so
	 * registering NetReceiver delivers the current state at once, and no "switched network" banner
	 * should appear for that delivery.
	 */
	private boolean hasRunFirst = false;
	
	/**
	 * Each constructor only inflates the layout and finds the child views; adapters, data and
	 * receivers are wired later by init.
	 */
	public DocListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public DocListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public DocListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public boolean isSearchModel() {
		return isSearchModel;
	}

	public void setSearchModel(boolean isSearchModel) {
		this.isSearchModel = isSearchModel;
		if (docDatamanager != null) {
			docDatamanager.setSearchModel(isSearchModel);
		}
	}

	
	public boolean isOpenLoadView() {
		return isOpenLoadView;
	}

	public void setOpenLoadView(boolean isOpenLoadView) {
		this.isOpenLoadView = isOpenLoadView;
	}
	
	/**
	 * Inflating with this as the root attaches the layout's children to this view, so mView is
	 * this layout and lookups search its children.
	 */
	public void initView(){
		layoutInflater = LayoutInflater.from(context);
		mView = layoutInflater.inflate(R.layout.doc_activity_list_view, this);
		findViewById();
	}
	
	public void findViewById(){
		mListView = (PullToRefreshListView) mView.findViewById(R.id.doc_listView);
		dir_view = (DirView) mView.findViewById(R.id.dir_view);
		tv_warn = (TextView) mView.findViewById(R.id.tv_warn);
		tv_netinfo = (TextView) mView.findViewById(R.id.tv_netinfo);
		menuView = (MenuView) mView.findViewById (R.id.mv_menu);
		menuView.setMenuClickListener(this);
		copyAndCut = (LinearLayout) mView.findViewById (R.id.lly_copy_or_cut);
		btn_copy = (Button) mView.findViewById (R.id.btn_copy_or_cut);
		btn_cancel = (Button) mView.findViewById (R.id.btn_cancel);
		pb_loading = (ProgressBar) mView.findViewById(R.id.pb_loading);
		cacheFiles = (RelativeLayout) mView.findViewById(R.id.rly_cachefile);
		// Opens the cache list on ACTION_DOWN and returns true for every event, so a press alone
		// triggers it and no event reaches other listeners.
		cacheFiles.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startDocCacheListActivity();
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Call once after construction. It builds the handler, data manager and both adapters, then
	 * loads. An empty id loads the root directory named "文档库" with id "0"; otherwise toDirOrFile
	 * opens the given id with its type. The id is also kept in currChoose, which MDocListener
	 * gives to the adapter on the first successful load and then clears. Each call registers its
	 * observers and receivers again, while onDestory releases only the latest ones.
	 */
	public void init(Activity context,String id,int type){
		currChoose = id;
		mActivity = context;
		initHttpHandler(context);
		dataChangeListener = new MDocListener();
		docDatamanager = new DocListDataManager(context);
		docDatamanager.setSearchModel(isSearchModel);
		docDatamanager.setLoadingview(pb_loading);
		mAdapter = new DocAdpater(context, showList);
		mAdapter.setHandler(uiHandler);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mDirAdapter = new DirAdapter(context, dirList);
		dir_view.setAdapter(mDirAdapter);
		setListener();
		if (!isSearchModel) {
			if (TextUtils.isEmpty(id)) {
				curDirModel = new DirModel("文档库", "0", false);
				docDatamanager.getDocList(curDirModel, dataChangeListener, true, true);
			} else {
				docDatamanager.toDirOrFile(id, type, dataChangeListener);
			}
		}
		initBroadCast();
	}
	
	/**
	 * Builds a DirModel whose third argument is true, as opposed to false when browsing, with the
	 * search text as its name and dirId as its scope, then loads through the same listener as
	 * normal browsing.
	 */
	public void startSearch(String searchContent ,String dirId){
		curDirModel = new DirModel(searchContent, dirId, true);
		docDatamanager.getDocList(curDirModel, dataChangeListener, true, true);
	}
	
	/**
	 * Empties the menu, drops the selection and hides the navigation bar, so the page starts with
	 * nothing chosen.
	 */
	public void onShow() {
		menuView.notifyDataChange(null);
		currChooseList = null;
		if (navigationView != null) {
			navigationView.setVisibility(View.GONE);
		}
	}
	
	public void clearData(){
		mAdapter.notifyDataSetChanged(showList);
	}
	
	private DocObserver docObserver;
	
	/**
	 * Makes three registrations, each undone by onDestory: a content observer on the download
	 * database URI, a context-wide connectivity receiver, and a local receiver for the refresh and
	 * picture actions.
	 */
	private void initBroadCast() {
		docObserver = new DocObserver(new Handler());
		context.getContentResolver().registerContentObserver(DownConstansts.DOWNLOAD_DB_URI_FROM_ERVICE, false, docObserver);
		
		netReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(netReceiver, mFilter);
		
		docreceiver = new Docreceiver();
		IntentFilter docFiler = new IntentFilter();
		docFiler.addAction(BROADCAST_REFRESH);
		docFiler.addAction("com.eltatro.oa.showpicitemview.downloadsuccess");
		docFiler.addAction("com.eltatro.oa.showpicitemview.show");
		LocalBroadcastManager.getInstance(context).registerReceiver(docreceiver, docFiler);
	}
	
	/**
	 * 检测网络更新动作
	 */
	private void checkNetWork(boolean isShowRemnid) {
		// Updates CURRNETTYPE and the banner text. With no network, it always marks NETTYPE_NO.
		// With a network, the first call only sets hasRunFirst and leaves CURRNETTYPE as it was.
		// The banner appears only when isShowRemnid is true, and message 3 hides it after 3000 ms.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			L.d("mark", "没有可用网络");
			CURRNETTYPE = NETTYPE_NO;
			tv_netinfo.setText("当前网络断开连接，但您仍然可查看企业文档");
			
			if (isShowRemnid) {
				tv_netinfo.setVisibility(View.VISIBLE);
				uiHandler.sendEmptyMessageDelayed(3, 3000);
			}
		} else {
			if (!hasRunFirst) {
				hasRunFirst = true;
			} else {
				String name = info.getTypeName();
				L.d("mark", "当前网络名称：" + name);

				if (NetUtil.isWifi(context)) {
					CURRNETTYPE = NETTYPE_WIFI;
					tv_netinfo.setText("当前网络已切换为wifi，您可查看最新企业文档");
				} else {
					CURRNETTYPE = NETTYPE_2G;
					tv_netinfo.setText("当前已切换为运营商网络，您可查看最新企业文档");
				}

				if (isShowRemnid) {
					tv_netinfo.setVisibility(View.VISIBLE);
					uiHandler.sendEmptyMessageDelayed(3, 3000);
				}
			}
		}
	}
	
	public void setListener() {
		btn_copy.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		mAdapter.setItemOnClickListener(new DocAdpater.ItemOnClickListener() {
			
			@Override
			public void onClick(DocFileModel model) {
				// Clicking a directory resets the adapter with showList and loads the child. When
				// the host activity was started for link choosing, a file click toggles selection
				// instead, using the activity's multi-choice extra (default true), and broadcasts
				// only if the state changed. Any other file opens through onFileClick.
				if (model.isDir()) {
					mAdapter.notifyDataSetChanged(showList);
					curDirModel = new DirModel(model.getName(), model.getId().getId(), false);
					docDatamanager.getDocList(curDirModel, dataChangeListener, true, false);
				}else if (mActivity.getIntent().getBooleanExtra(ModuleLinkChooseUtils.intent_showBoolean, false)) {
					// 关联选择：点文件即选中或取消，选择页的底部条随之更新
					if (ModuleLinkChooseUtils.changeState(model, mActivity.getIntent().getBooleanExtra(ModuleLinkChooseUtils.intent_chooseMore, true))) {
						BroadcastActionUtil.sendmodulecorrelChange(mActivity);
					}
				}else{
					onFileClick(model);
				}
			}

			@Override
			public void onChooseStatusChange(final List<DocFileModel> chooseList) {
				// Updates the navigation bar here on the UI thread, then works out the menu on the
				// worker thread; checkMenu posts its result back through runOnUiThread.
				currChooseList = chooseList;
				setNavigationViewChange();
				Runnable checkMenuRunnalbe = new Runnable() {
					
					@Override
					public void run() {
						checkMenu(chooseList);
					}

				};
				SysApp.getApp().getSignalThread().execute(checkMenuRunnalbe);
			}
		});
		mDirAdapter.setOnItemClickListener(new DirAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(DirModel item) {
				// Loads the clicked breadcrumb directory; the breadcrumb itself is replaced when
				// the data manager calls onDirUpdata.
				curDirModel = item;
				docDatamanager.getDocList(item, dataChangeListener, true, false);
			}
		});
	}
	
	/**
	 * Needs currChooseList to be non-null. The title shows the count. The bar opens when at least
	 * one item is chosen and it is hidden, and closes when none are chosen and it is visible.
	 */
	private void setNavigationViewChange() {
		int size = currChooseList.size();
		if (navigationView != null) {
			navigationView.setTitleName("已选择" + size + "项");
			int visibility = navigationView.getVisibility();
			if (size == 0) {
				if (visibility == View.VISIBLE) {
					navigationView.closeView();
				}
			}else{
				if (visibility == View.INVISIBLE || visibility == View.GONE) {
					navigationView.openView();
				}
			}
		}
	}
	
	private List<Integer> lastOps;
	/**
	 * Runs on the worker thread. An empty or null selection yields no operations. For one item,
	 * its own supportOp is used. For several, the supportOp values are ANDed so only operations
	 * every item allows stay: supportOp 5 and 129 give 1. hasNoDownload becomes true if any chosen
	 * item has no cache path.
	 */
	private void checkMenu(List<DocFileModel> chooseList) {
		List<Integer> ops = new ArrayList<Integer>();
		if(chooseList == null || chooseList.size() == 0){
		}else if(chooseList.size() == 1){
			DocFileModel docFileModel = chooseList.get(0);
			int op = docFileModel.getSupportOp();
			boolean hasNoDownload = TextUtils.isEmpty(docFileModel.getCacheFilePath());
			buildOps(op, ops,true,!hasNoDownload,hasNoDownload);
		}else{
			int op = 0;
			boolean hasDownload = false;
			boolean hasNoDownload = false;
			for(int i = 0 ;i<chooseList.size();i++){
				DocFileModel docFileModel = chooseList.get(i);
				if (!hasDownload) {
					if (TextUtils.isEmpty(docFileModel.getCacheFilePath())) {
						hasDownload = false;
					}else{
						hasDownload = true;
					}
				}
				
				if (!hasNoDownload) {
					hasNoDownload = TextUtils.isEmpty(docFileModel.getCacheFilePath());
				}
				
				if (i == 0) {
					op = docFileModel.getSupportOp();
				}else{
					op = op & docFileModel.getSupportOp();
				}
			}
			buildOps(op, ops,false,hasDownload,hasNoDownload);
		}
		notifyMenuViewDataChange(ops);
	}

	private void notifyMenuViewDataChange(final List<Integer> ops) {
		// Treats the new list as unchanged when lastOps has the same size and every earlier value
		// is in the new list. Only a changed list is posted to MenuView on the UI thread.
		boolean isSame = true;
		if (lastOps == null || lastOps.size() != ops.size()) {
			isSame = false;
		}else{
			for (Integer intg : lastOps) {
				if (!ops.contains(intg)) {
					isSame = false;
					break;
				}
			}
		}
		if (!isSame) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					menuView.notifyDataChange(ops);
				}
			});
		}
	}
	
	/**
	 * 按权限位生成可用的菜单操作
	 */
	public void buildOps(int op, List<Integer> ops,boolean sizeOne,boolean hasDownload,boolean hasNoDownload) {
		// Adds each permitted bit in the order of these checks; onmenuClick dispatches on the same
		// values. Bits 8, 512, 8192, 1024 and 32 need sizeOne, because their handlers read only
		// currChooseList.get(0). Bit 4 goes to op_sendmail, which attaches cached files, so it
		// needs every chosen item cached. Example: op 141 (1|4|8|128), one cached item, gives [1,
		// 128, 8, 4].
		if (1 == (op & 1)) {
			ops.add(1);
		}
		if(64 == (op & 64)){
			ops.add(64);
		}
		if(128 == (op & 128)){
			ops.add(128);
		}
		if(sizeOne && (8 == (op & 8))){
			ops.add(8);
		}
		if(2 == (op & 2)){
			ops.add(2);
		}
		if(sizeOne && (512 == (op & 512))){
			ops.add(512);
		}
		if(256 == (op & 256)){
			ops.add(256);
		}
		if(!hasNoDownload && 4 == (op & 4)){
			ops.add(4);
		}
		if(sizeOne && 8192 == (op & 8192)){
			ops.add(8192);
		}
		if(sizeOne && 1024 == (op & 1024)){
			ops.add(1024);
		}
		if(sizeOne && 32 == (op & 32)){
			ops.add(32);
		}
	}
	
	private void onFileClick(DocFileModel model) {
		// Records the view through request code 293 before choosing how to open the file. A
		// checked-out file with a flow id above 0 opens its edit flow; otherwise storage must be
		// ready. Type 1 opens a gallery of the directory's pictures. Other files open through the
		// cached copy if one exists, and through DocClickShowActivity if not.
		Http_doc_read(model);
		if (model.isIsCheckOut() && model.getFlowId()>0) {
			Intent intent = new Intent(context,DocEditInfoActivity.class);
			intent.putExtra("docflowid", model.getFlowId()+"");
			context.startActivity(intent);
			
		}else if(!SDCardUtil.checkSDCardState()){
			SDCardUtil.showSDCardError(SysApp.getApp());
		}else if (model.getFileType()==1) {
			showListPic(model.getId().getId()); 
		}
		else{
			if (TextUtils.isEmpty(model.getCacheFilePath())) {
				if (model.getFileType()==1) {
					showPicture(model);
				}
				else{
					startDocCLickShowActivity(model);
				}
			}else{
				startFileActivity(model.getCacheFilePath(),model.getFileKey() ,model.getFileType(),model.getId().getId());
			}
		}
	}

	public void showShortMessage(String msg) {
		SysApp.getApp().showShortMessage(msg);
	}

	
	@Override
	public void onRefresh() {
		// Reloads the directory at the end of the breadcrumb. With an empty breadcrumb it ends the
		// pull-to-refresh at once, so the spinner does not wait for a load that never starts.
		if (mDirAdapter.getCount() > 0) {
			docDatamanager.getDocList(mDirAdapter.getItem(mDirAdapter.getCount() - 1), dataChangeListener, true, true);
		}else{
			mListView.onRefreshComplete();
		}
	}
	

	
	/**
	 * 当前选择的子目录
	 * @return
	 */
	public String getCurrDirId() {
		// Needs at least one breadcrumb item; with none, getItem would be asked for index -1.
		return mDirAdapter.getItem(mDirAdapter.getCount() - 1).getDirId();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in this order: leave copy/move mode, then let the adapter consume the
		// key, then ask the data manager whether it can go up a level. The return value is true
		// when the key was consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (copyAndCut.getVisibility() == View.VISIBLE) {
				clearCopyOrCutModel();
				return true;
			}
			if (mAdapter != null) {
				if (mAdapter.onKeyDown(keyCode, event)) {
					return true;
				}
			}
			if (docDatamanager != null) {
				return docDatamanager.isCanBack(dataChangeListener);
			}
		}
		return false;
	}
	
	/**
	 * Undoes initBroadCast. Nulling each field makes a second call a no-op, and resetting
	 * hasRunFirst makes the next sticky connectivity delivery skip the banner again.
	 */
	public void onDestory() {
		if (docObserver != null) {
			context.getContentResolver().unregisterContentObserver(docObserver);
			docObserver = null;
		}
		hasRunFirst = false;
		if (netReceiver != null) {
			context.unregisterReceiver(netReceiver);
			netReceiver = null;
		}
		
		if (docreceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(docreceiver);
			docreceiver = null;
		}
	}
	
	/**
	 * Meant for a paged host. When this page is selected again, it restores the navigation bar for
	 * a selection still pending; when another page is selected, it closes the bar if it is open.
	 */
	public void onPageChange(int position,int selfpage) {
		if (selfpage == position) {
			if (currChooseList != null) {
				setNavigationViewChange();
			}
		}else{
			if (navigationView != null) {
				if (navigationView.getVisibility() == View.VISIBLE) {
					navigationView.closeView();
				}
			}
		}
	}

	public void startFileActivity(String filePath,String filekey,int filetype,String fileId) {
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		}else{
			// Stored paths are relative to HttpConstants.SDCARD. An existing file of type 1 opens
			// in the image viewer. Other types go to ACTION_VIEW with a MIME type from FileUtils
			// and FLAG_ACTIVITY_NEW_TASK, because the context may not be an activity. If no app
			// can handle it, the exception becomes a short message.
			File tempfile = new File(HttpConstants.SDCARD + filePath);
			if (tempfile.exists()) {
				try {
					switch (filetype) {
					case 1:
						showPicture(filePath);
						break;
					default:
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(tempfile),FileUtils.getMIMEType(tempfile));
						LUtil.d("FileClickListener", FileUtils.getMIMEType(tempfile));
						context.startActivity(intent);
						break;
					}
				} catch (Exception e) {
					showShortMessage("没有找到匹配的 打开方式");
				}
			}
			else
			{
				// The cached file is gone, so both AppStore records for this key and id are
				// deleted and the directory is reloaded, which lets the row stop showing a cached
				// copy.
				showShortMessage("该文件不存在");
				LoginComModel userModel = SysApp.getApp().getUserModel(context);
				AppStore.deleteFileKeyFile("正式",filekey,fileId,"0");
				AppStore.deleteCacheDoc(userModel.getEntId(), userModel.getEntUserId(), filekey, "正式",fileId,"0");
				docDatamanager.getDocList(mDirAdapter.getItem(mDirAdapter.getCount() - 1), dataChangeListener, true, false);
			}
		}
	}
	
	public void showPicture(String folderPath) {
		Intent imgIntent = new Intent();// 用intent传递文件路径
		// The viewer receives the absolute path built from the storage root and the relative path.
		imgIntent.putExtra("fileDir",  HttpConstants.SDCARD + folderPath);
		imgIntent.setClass(context.getApplicationContext(), ChatImageShow.class);
		context.startActivity(imgIntent);
	}

	private List<DocFileModel> piclist;
	
	/**
	 * Builds the gallery from every type-1 row in the current list, skipping directories and other
	 * types. position is the clicked picture's index among pictures only: for rows [dir, pic A,
	 * doc, pic B], clicking B gives 1. piclist stays in a field so that Docreceiver can later
	 * match broadcasts by uuid.
	 */
	public void showListPic(String picId)
	{
		LoginComModel userModel = SysApp.getApp().getUserModel(
				context);
		DirModel item = mDirAdapter.getItem(mDirAdapter
				.getCount() - 1);

		Intent imgIntent = new Intent();
		List<DocFileModel> tempShowlist =  mAdapter.getShowList();
		if (piclist == null) {
			piclist = new ArrayList<DocFileModel>();
		}
		else
		{
			piclist.clear();
		}
		int position = 0;
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		for (DocFileModel model : tempShowlist) {
			if (model.isDir()) {
				continue;
			}
			else if (model.getFileType()==1) {
				if (model.getId().getId().equals(picId)) {
					position =	piclist.size();
				}
				piclist.add(model);
				ShowPicModel showPicModel = new ShowPicModel();
				showPicModel.setUuid(model.getId().getId());
				showPicModel.setUrl(model.getFileUrl());
				showPicModel.setSmallUrl(model.getThumbImgUrl());
				showPicModel.setFileSuid("0");
				showPicModel.setFileGroup("正式");
				
				// An uncached picture gets the path /xtyunpan/entId/dirId/fileId/name, the same
				// form showPicture(DocFileModel) builds, so the viewer has a local target.
				if (TextUtils.isEmpty(model.getCacheFilePath())) {
					String path = File.separator + "xtyunpan" + File.separator
							+ userModel.getEntId() + File.separator
							+ item.getDirId() + File.separator
							+ model.getId().getId() + File.separator
							+ model.getName();
					showPicModel.setFilePath(path);

				}else{
					showPicModel.setFilePath(model.getCacheFilePath());
				}
				list.add(showPicModel);
			} else {
				continue;
			}
		}		
		// The list is passed to ShowPicListActivity as a JSON string.
		imgIntent.putExtra("ShowPicModelList", GsonUtil.getGson().toJson(list));
		imgIntent.putExtra("position", position);
		imgIntent.setClass(context.getApplicationContext(), ShowPicListActivity.class);
		context.startActivity(imgIntent);
	}
	
	public void showPicture(DocFileModel model) {
		LoginComModel userModel = SysApp.getApp().getUserModel(
				context);
		DirModel item = mDirAdapter.getItem(mDirAdapter
				.getCount() - 1);
		String path = File.separator + "xtyunpan" + File.separator
				+ userModel.getEntId() + File.separator
				+ item.getDirId() + File.separator
				+ model.getId().getId() + File.separator
				+ model.getName();
		// Wraps the picture in a DownloadModel with the planned local path and the current
		// directory, so ChatImageShow gets what it needs to fetch the file.
		DownloadModel downloadModel = DownLoadManager.getInstance().buildDocFileModel(
				"0","正式",path,item.getDirId(), item.getDirName(),1,model);
		Intent imgIntent = new Intent();
		imgIntent.putExtra("msgType", "doc_photo");
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("DownloadModel", downloadModel);
		imgIntent.putExtras(bundle);
		imgIntent.setClass(context.getApplicationContext(), ChatImageShow.class);
		context.startActivity(imgIntent);
	}

	private void startDocCLickShowActivity(DocFileModel model) {
		Intent intent = new Intent(context, DocClickShowActivity.class);
		intent.putExtra("ExtensionName", model.getExtensionName());
		intent.putExtra("filename", model.getName());
		intent.putExtra("filekey", model.getFileKey());
		intent.putExtra("fileSize", model.getFileLength());
		intent.putExtra("dirId", curDirModel.getDirId());
		// dirpath comes from buildDirPath and reflects the breadcrumb, while dirId and dirName
		// come from curDirModel.
		intent.putExtra("dirpath", buildDirPath());
		intent.putExtra("dirName", curDirModel.getDirName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("DocFileModel", model);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private String buildDirPath() {
		LoginComModel userModel = SysApp.getApp().getUserModel(context);
		StringBuilder stringBuilder = new StringBuilder();
		// Starts with "/entId_entUserId/", then adds breadcrumb ids from the last item down to
		// index 1, leaving out the root at index 0. With breadcrumb [root, A, B], entId 5 and
		// entUserId 9, the result is "/5_9/B/A/".
		stringBuilder.append(File.separator).append(userModel.getEntId() + "_" + userModel.getEntUserId()).append(File.separator);
		List<DirModel> tempList = mDirAdapter.getShowList();
		if (tempList.size() > 1) {
			for (int i = tempList.size() - 1; i > 0; i--) {
				DirModel dirModel = tempList.get(i);
				stringBuilder.append(dirModel.getDirId()).append(File.separator);
			}
		}
		return stringBuilder.toString();
	}
	
	private NavigationView navigationView;
	/**
	 * Receives load results from DocListDataManager and applies them to the list, the warning text
	 * and the breadcrumb.
	 */
	class MDocListener extends DocListener{

		@Override
		public void onDataGet(int type, List<DocFileModel> dataList) {
			switch (type) {
			case 2:
				if (dataListener != null) {dataListener.onSuccess();}
				// On success, the id from init is handed to the adapter and cleared, so only the
				// first result uses it. The warning text is set only when a network exists;
				// offline, the view keeps its previous text.
				mAdapter.setId(currChoose);
				currChoose = null;
				mAdapter.notifyDataSetChanged(dataList);
				mListView.onRefreshComplete();
				if (dataList == null || dataList.size() == 0) {
					tv_warn.setVisibility(View.VISIBLE);
					if (NetUtil.checkNet(context)) {
						tv_warn.setText("没有更多数据了");
					}
				}else{
					tv_warn.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (dataListener != null) {dataListener.onFailed();}
				mAdapter.notifyDataSetChanged(dataList);
				mListView.onRefreshComplete();
				if (dataList == null || dataList.size() == 0) {
					tv_warn.setVisibility(View.VISIBLE);
					if (NetUtil.checkNet(context)) {
						tv_warn.setText("加载失败");
					}
				}else{
					tv_warn.setVisibility(View.GONE);
				}
				break;
			case 4:
				if (dataListener != null) {dataListener.onIsRunning();}
				break;
			}
		}
		
		@Override
		public void onDirUpdata(List<DirModel> dirList) {
			// The last entry becomes curDirModel. The bar shows only when the path goes below the
			// root, that is, with more than one entry.
			if (dirList.size()>0) {
				curDirModel = dirList.get(dirList.size()-1);
			}
			if (dirList.size() > 1) {
				dir_view.setVisibility(View.VISIBLE);
			}else{
				dir_view.setVisibility(View.GONE);
			}
			mDirAdapter.notifyDataSetChanged(dirList);
		}
	}
	
	/**
	 * Both picture actions do the same thing: find the picture in piclist by uuid, record it as
	 * downloaded with the current directory, reload, and stop at the first match. With no gallery
	 * opened yet, piclist is null and nothing happens.
	 */
	class Docreceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BROADCAST_REFRESH.equals(action)) {
				refreshListData();
			}else if("com.eltatro.oa.showpicitemview.downloadsuccess".equals(action)) {
				ShowPicModel item = (ShowPicModel) intent.getSerializableExtra("ShowPicModel");
				
				DirModel dirModel = mDirAdapter.getItem(mDirAdapter
						.getCount() - 1);
				if (piclist != null&&piclist.size()>0) {
					for(DocFileModel model:piclist)
					{
						if (model.getId().getId().equals(item.getUuid())) {
							DownloadModel downloadModel = DownLoadManager.getInstance().buildDocFileModel(item.getFileSuid(),item.getFileGroup(),item.getFilePath(),dirModel.getDirId(), dirModel.getDirName(), 1, model);
							DownloadSuccessUtil.saveDownloadSuccess(downloadModel);
							if (mDirAdapter.getCount() > 0) {
								docDatamanager.getDocList(mDirAdapter.getItem(mDirAdapter
										.getCount() - 1), dataChangeListener, true, false);
							}
							return;
						}
					}
				}				
			}else if("com.eltatro.oa.showpicitemview.show".equals(action)) {
				ShowPicModel item = (ShowPicModel) intent.getSerializableExtra("ShowPicModel");
				
				DirModel dirModel = mDirAdapter.getItem(mDirAdapter
						.getCount() - 1);
				if (piclist != null&&piclist.size()>0) {
					for(DocFileModel model:piclist)
					{
						if (model.getId().getId().equals(item.getUuid())) {
							DownloadModel downloadModel = DownLoadManager.getInstance().buildDocFileModel(item.getFileSuid(),item.getFileGroup(),item.getFilePath(),dirModel.getDirId(), dirModel.getDirName(), 1, model);
							DownloadSuccessUtil.saveDownloadSuccess(downloadModel);
							if (mDirAdapter.getCount() > 0) {
								docDatamanager.getDocList(mDirAdapter.getItem(mDirAdapter
										.getCount() - 1), dataChangeListener, true, false);
							}
							return;
						}
					}
				}				
			}
		}
		
	}
	
	/**
	 * Connects the navigation bar's buttons: cancel clears the adapter's selection, and choose
	 * selects every row.
	 */
	class MNavigationListener extends NavigationListener{

		@Override
		public void onCancel() {
			mAdapter.clearData();
		}

		@Override
		public void onChoose() {
			mAdapter.chooseAll();
		}
		
	}

	class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				
				checkNetWork(true);
			}
		}
	}


	/**
	 * 改变查询的排序结果
	 * @param sort
	 */
	public void changeDocListBySort(int sort) {
		// Stores the sort in the data manager, then reloads the current directory so the new order
		// applies; with an empty breadcrumb, only the sort is stored.
		docDatamanager.setCurrSort(sort);
		if (mDirAdapter.getCount() > 0) {
			docDatamanager.getDocList(mDirAdapter.getItem(mDirAdapter
					.getCount() - 1), dataChangeListener, true, true);
		}
	}

	/**
	 * Built on a Handler created during init, so onChange runs on the UI thread. Each change
	 * schedules its own message 2 one second later, so a burst of changes causes several
	 * refreshes.
	 */
	class DocObserver extends ContentObserver {

		public DocObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			uiHandler.sendEmptyMessageDelayed(2, 1000);
		}

	}
	
	@Override
	public void onmenuClick(int value) {
		switch (value) {
		case 1:
			op_download();
			break;
		case 2:
			op_quote();
			break;
		case 1024:
			op_check_out();
			break;
		case 256:
			op_delete();
			break;
		case 128:
			op_copy();
			break;
		case 4:
			op_sendmail();
			break;
		case 64:
			op_cut();
			break;
		case 8192:
			showNoBgLoadingDlg();
			Http_doc_Apply4CheckOut();
			mAdapter.clearData();
			break;
		case 512:
			op_rename();
			break;
		case 32:
			op_permiss();
			break;
		case 8:
			op_comment();
			break;
		}
	}
	/**
	 * 拷贝操作
	 */
	private void op_copy() {
		changeCopyOrCut(true);
	}
	
	/**
	 * 点评
	 */
	private void op_comment() {
		Intent intent = new Intent(context, DocInfoActivity.class);
		intent.putExtra("docId", currChooseList.get(0).getId().getId());
		intent.putExtra("DirModel", mDirAdapter.getItem(mDirAdapter.getCount() - 1));
		mActivity.startActivity(intent);
		AnimationUtil.lowerIn(mActivity);
	}

	/**
	 * 剪贴操作
	 */
	private void op_cut() {
		changeCopyOrCut(false);
	}

	private void changeCopyOrCut(boolean isCopy) {
		// Keeps the selection, then switches the adapter, the data manager and the navigation bar
		// into copy/cut mode and reloads so the user can browse to the target. The button tag
		// records copy (true) or move (false) for opCopyOrCut. navigationView must already be set.
		currCopyOrCutList = currChooseList;
		mAdapter.setCopyOrCutModel(true);
		docDatamanager.setCopyAndCutModel(true);
		navigationView.setCopyOrCutModel(true);
		mAdapter.notifyDataSetChanged(showList);
		refreshListData();
		if (isCopy) {
			btn_copy.setText("确认复制");
			btn_copy.setTag(true);
		}else{
			btn_copy.setText("确认移动");
			btn_copy.setTag(false);
		}
		copyAndCut.setVisibility(View.VISIBLE);
	}

	private void op_delete() {
		Intent intent = new Intent(context, DocDelActivity.class);
		// Delete and quote send the whole selection as JSON; rename, permissions and check-out
		// send only the first item.
		intent.putExtra("chooselist", GsonUtil.getGson().toJson(currChooseList));
		mActivity.startActivity(intent);
		AnimationUtil.lowerIn(mActivity);
	}
	
	private void op_rename() {
		Intent intent = new Intent(context, DocRenameActivity.class);
		intent.putExtra("DocFileModel", GsonUtil.getGson().toJson(currChooseList.get(0)));
		mActivity.startActivity(intent);
		AnimationUtil.lowerIn(mActivity);
	}
	
	private void op_permiss() {
		Intent intent = new Intent(context, DocPermissionTwoActivity.class);
		intent.putExtra("DocFileModel", GsonUtil.getGson().toJson(currChooseList.get(0)));
		mActivity.startActivity(intent);
		AnimationUtil.lowerIn(mActivity);
	}
	
	private void op_check_out() {
		Intent intent = new Intent(context, DocCheckOutActivity.class);
		intent.putExtra("DocFileModel", GsonUtil.getGson().toJson(currChooseList.get(0)));
		mActivity.startActivity(intent);
		AnimationUtil.lowerIn(mActivity);
	}

	/**
	 * 引用操作
	 */
	private void op_quote() {
		Intent intent = new Intent(context, DocQuoteActivity.class);
		intent.putExtra("chooselist", GsonUtil.getGson().toJson(currChooseList));
		mActivity.startActivity(intent);
		AnimationUtil.lowerIn(mActivity);
	}
	
	private void op_download() {
		if (!isRunDownloadRunnable) {
			
			
			// Setting hasRunFirst makes checkNetWork work out the real network type without a
			// banner. The selection and directory are taken now, so later browsing does not change
			// the batch. Only Wi-Fi starts without a confirmation dialog.
			hasRunFirst = true;
			checkNetWork(false);
			downloadChooseList = currChooseList;
			downloadDirid = curDirModel.getDirId();
			downloadDirname = curDirModel.getDirName();
			
			// The second argument is passed to DownloadRunnable as downloadtype; wifi uses 1, the
			// same as the no-network case.
			if (CURRNETTYPE == NETTYPE_NO) {
				showRemindDialog("当前无网络，确定要下载么？", 1);
			}else if(CURRNETTYPE == NETTYPE_2G){
				showRemindDialog("当前网络为运营商网络，确定要下载么？", 2);
			}else if (CURRNETTYPE == NETTYPE_WIFI) {
				isRunDownloadRunnable = true;
				startDownload(1);
			}
		}else {
			// A batch is still being queued; isRunDownloadRunnable is cleared only when uiHandler
			// gets message 5200.
			showShortMessage("请稍后再试，上次添加的下载任务还未添加完成");
		}
	}
	
	private boolean isRunDownloadRunnable = false;
	private List<DocFileModel> downloadChooseList = null;
	private String downloadDirid = null;
	private String downloadDirname = null;
	
	private void op_sendmail() {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			String[] tos = {""};
			String[] ccs = {""};
			intent.putExtra(Intent.EXTRA_EMAIL, tos);
			intent.putExtra(Intent.EXTRA_CC, ccs);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			ArrayList<Uri> files = new ArrayList<Uri>();
			   for (DocFileModel item : currChooseList) {
				   files.add(Uri.parse("file://" + HttpConstants.SDCARD + item.getCacheFilePath()));
			   }
			   intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
			   intent.setType("*/*");
			Intent.createChooser(intent, "Choose Email Client");
			mActivity.startActivity(intent);
			AnimationUtil.lowerIn(mActivity);
			refreshListData();
			showShortMessage("请选择邮件程序");
		} catch (Exception e) {
			showShortMessage("开启系统发送邮件功能失败");
		}
	}

	private void showRemindDialog(String content,final int downloadtype)
	{
		
		ChooseRemindDialog noDialog = new ChooseRemindDialog(context,R.style.MyDialogStyleTop,"",content,
				"确定","取消") {

			@Override
			public void doBtn1Click() {
				// Confirming sets the busy flag before starting. Cancelling leaves it clear, so a
				// new download request is accepted at once.
				isRunDownloadRunnable = true;
				startDownload(downloadtype);
				dismiss();
				
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}

		};
		noDialog.show();
	}
	
	
	private void startDownload(int downloadtype)
	{
			LoginComModel userModel = SysApp.getApp().getUserModel(context);
			// Queues the batch taken in op_download on the worker thread, passing uiHandler and
			// the download type, then reloads the list.
			DownloadRunnable downLoadRunnable = new DownloadRunnable(context, downloadChooseList, downloadDirid, downloadDirname,userModel.getEntId(), userModel.getEntUserId(), uiHandler,downloadtype);
			SysApp.getApp().getSignalThread().execute(downLoadRunnable);
			showShortMessage("正在添加到下载列表");
			refreshListData();
	}
	
	public void setNavigationView(NavigationView view){
		// Without this call, the selection title and open or close steps are skipped, but copy/cut
		// mode still uses navigationView.
		navigationView = view;
		if (navigationView != null) {
			MNavigationListener mNavigationListener = new MNavigationListener();
			navigationView.setNavigationListener(mNavigationListener);
		}
	}
	

	
	/**
	 * 获取当前的目录
	 * @return
	 */
	public DirModel getCurrDirModel(){
		// Returns the last breadcrumb item, or null before any directory has loaded.
		if (mDirAdapter.getCount() > 0) {
			return mDirAdapter.getItem(mDirAdapter
					.getCount() - 1);
		}
		return null;
	}
	
	
	/**
	 * 刷新当前页面数据
	 */
	private void refreshListData() {
		// Reloads the current directory with the same flags as pull-to-refresh; it does nothing
		// while the breadcrumb is empty.
		if (mDirAdapter.getCount() > 0) {
			docDatamanager.getDocList(mDirAdapter.getItem(mDirAdapter
					.getCount() - 1), dataChangeListener, true, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			clearCopyOrCutModel();
			break;
		case R.id.btn_copy_or_cut:
			
			// Confirming copy or move first checks for name clashes in the target (code 260); the
			// actual copy or move is sent from httpHandler after that reply.
			showNoBgLoadingDlg();
			http_check_repeat_name();
			break;
		default:
			break;
		}
	}

	private void startDocCacheListActivity() {
		Intent intent = new Intent(mActivity, DocCacheListActivity.class);
		mActivity.startActivity(intent);
		AnimationUtil.lowerIn(mActivity);
	}
	
	private void clearCopyOrCutModel() {
		// Takes the adapter, data manager and navigation bar out of copy/cut mode and reloads. The
		// bar is hidden only when the 300 ms slide-out animation ends, so it stays visible while
		// it animates.
		docDatamanager.setCopyAndCutModel(false);
		navigationView.setCopyOrCutModel(false);
		mAdapter.setCopyOrCutModel(false);
		refreshListData();
		navigationView.closeView();
		AnimationUtil.transyAnimation(copyAndCut, 0, 1, 300, false, null, new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				copyAndCut.setVisibility(View.GONE);
			}
		});
	}
	
	public void Http_doc_Apply4CheckOut() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("applyCheckOutDocId", currChooseList.get(0).getId().getId());
		// The reply arrives in httpHandler under code 261.
		AsyncHttpTask.execute(httpHandler, params, 261);
	}
		
	public void Http_doc_read(DocFileModel docFileModel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("viewDocId",docFileModel.getId().getId());
		params.put("viewDocName",docFileModel.getId().getId());
		// httpHandler has no branch for code 293, so its reply only passes through HttpHandler's
		// own handling.
		AsyncHttpTask.execute(httpHandler, params, 293);
	}
	
	public void Http_doc_copy(boolean isOverwirte) {
		Map<String, String> params = new HashMap<String, String>();
		buildParams(params,isOverwirte);
		AsyncHttpTask.execute(httpHandler, params, 258);
	}
	
	public void Http_doc_cut(boolean isOverwirte) {
		Map<String, String> params = new HashMap<String, String>();
		buildParams(params,isOverwirte);
		AsyncHttpTask.execute(httpHandler, params, 259);
	}
	
	private void buildParams(Map<String, String> params,boolean isOverwirte) {
		// The target is the current breadcrumb directory. Items are indexed, for example a
		// document followed by a folder gives Docs[0].IsDoc=true and Docs[1].IsDoc=false, each
		// with its Id.Id and Id.Version.
		params.put("ToDocClassId", mDirAdapter.getItem(mDirAdapter.getCount() - 1).getDirId());
		params.put("IsOverWrite", isOverwirte+"");
		
		for(int i = 0; i < currCopyOrCutList.size();i++){
			DocFileModel docFileModel = currCopyOrCutList.get(i);
			params.put("Docs["+i+"].IsDoc", !docFileModel.isDir()+"");
			params.put("Docs["+i+"].Id.Id", docFileModel.getId().getId());
			params.put("Docs["+i+"].Id.Version", docFileModel.getId().getVersion());
		}
	}
	
	/**
	 * 检测重复
	 */
	public void http_check_repeat_name() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the target directory and each kept item's name and kind; the reply, code 260,
		// lists the names that already exist there.
		params.put("ClsId", mDirAdapter.getItem(mDirAdapter.getCount() - 1).getDirId());
		for(int i = 0; i < currCopyOrCutList.size();i++){
			DocFileModel docFileModel = currCopyOrCutList.get(i);
			params.put("DocNames["+i+"].IsDoc", !docFileModel.isDir()+"");
			params.put("DocNames["+i+"].Name", docFileModel.getName());
		}
		AsyncHttpTask.execute(httpHandler, params, 260);
	}
	
	private HttpHandler httpHandler;
	private void initHttpHandler(Context context) {
		// A reply counts as a success only when the error is an empty string and the result is
		// non-null; msg.arg1 carries the request code.
		httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 258:
						clearCopyOrCutModel();
						hideNoBgLoadingDlg();
						showShortMessage("复制成功");
						break;
					case 259:
						clearCopyOrCutModel();
						hideNoBgLoadingDlg();
						showShortMessage("移动成功");
						break;
					case 260:
						// Lists the first three clashing names each followed by a comma, then a
						// fourth with "等", and stops. Five names a to e give "存在同名文件：a,b,c,d等".
						// Overwrite proceeds with overwriting; cancel leaves copy/cut mode. An
						// empty list proceeds without overwriting.
						List<String> tempList = GsonUtil.getStringList(result);
						if (tempList != null && tempList.size() > 0) {
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append("存在同名文件：");
							for (int i = 0; i < tempList.size(); i++) {
								if (i > 2) {
									stringBuffer.append(tempList.get(i) + "等");
									break;
								} else {
									stringBuffer.append(tempList.get(i) + ",");
								}
							}
							
							ChooseRemindDialog remindDialog = new ChooseRemindDialog(mActivity,R.style.MyDialogStyleTop,"",stringBuffer.toString(),
									"覆盖","取消") {
								@Override
								public void doBtn1Click() {
									opCopyOrCut(true);
									dismiss();
								}
								
								@Override
								public void doBtn2Click() {
									clearCopyOrCutModel();
									hideNoBgLoadingDlg();
									dismiss();
								}
								
							};
							remindDialog.show();
						} else {
							opCopyOrCut(false);
						}

						break;
					case 261:
						refreshListData();
						showShortMessage("申请成功");
						hideNoBgLoadingDlg();
						break;
					}
				}else{
					// On failure, the loading dialog is hidden for these codes, but copy/cut mode
					// stays active so the user can retry or cancel.
					switch (msg.arg1) {
					case 258:
					case 259:
					case 260:
					case 261:
						hideNoBgLoadingDlg();
						break;
					}
				}
			}
			
		};
	}

	private void opCopyOrCut(boolean isOverwirte){
		// The tag is the Boolean set in changeCopyOrCut; it has to be set before this runs.
		boolean isCopy = (Boolean) btn_copy.getTag();
		if (isCopy) {
			Http_doc_copy(isOverwirte);
		}else{
			Http_doc_cut(isOverwirte);
		}
	}
	
	private LoadingNoBgDialog nobgDlg;
	
	/**
	 * Creates the dialog on first use with mActivity as its context, then reuses it; show is
	 * skipped while it is already visible.
	 */
	public void showNoBgLoadingDlg() {
		if (nobgDlg == null) {
			nobgDlg = new LoadingNoBgDialog(mActivity, R.style.oa_MyDialogStyleTop);
		}
		if (!nobgDlg.isShowing()) {
			nobgDlg.show();
		}
	}

	public void hideNoBgLoadingDlg() {
		hideNoBgLoadingDlgByHandler.sendEmptyMessageDelayed(1, 800);
	}

	/**
	 * Network banner; checkNetWork sets its text and visibility, and message 3 hides it again.
	 */
	private TextView tv_netinfo;


	public void setDataListener(DataListener listener) {
		dataListener = listener;
	}
	
	
}
