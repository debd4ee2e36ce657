/*
 * Loads the entry list for a document folder or a search and delivers it to a DocListener on the
 * thread that built the manager. getDocList records the target folder, updates the breadcrumb
 * dirList and queues getDataRunnable on a single-thread executor. That runnable answers from the
 * in-memory map cache, from an HTTP request answered in httpHandler, or offline from AppStore.
 * Responses pass through checkData and buildDocList, which merge, sort and annotate folders and
 * documents before dataHandler reports the result. isRunHttp blocks a new load until the previous
 * one completes or fails, and toDirOrFile instead rebuilds dirList from a server-supplied parent
 * chain.
 */
package com.eltatro.oa.ui.doc.view.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.eltatro.base.util.doman.doc.DocClassModel;
import com.eltatro.base.util.doman.doc.DocClassSimpleModel;
import com.eltatro.base.util.doman.doc.DocCmnModel;
import com.eltatro.base.util.doman.doc.DocEntWithRightAndParentClsModel;
import com.eltatro.base.util.doman.doc.DocEntWithRightModel;
import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.define.FilekeyFileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.data.sort.FileTypeComparator;
import com.eltatro.oa.ui.doc.view.data.sort.PinyinComparator;
import com.eltatro.oa.ui.doc.view.data.sort.TimeComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.NetUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.httpdao.HttpRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocListDataManager {

	/**
	 * Sort modes held in currSort and read by buildDocList; any other value leaves folders and
	 * documents in the order the server or store gave them.
	 */
	public static final int sort_Time = 1;
	public static final int sort_name = 2;
	public static final int sort_type = 3;
	/**
	 * Values for the type argument of toDirOrFile; any other value only records the listener and
	 * sends no request.
	 */
	public static final int TYPE_DOC = 0;
	public static final int TYPE_DIR = 1;
	
	/**
	 * Set when a load starts and cleared only when dataHandler reports a result or httpHandler
	 * reports a failed list request; while set, getDocList answers DATA_HTTP_ISRUN and does
	 * nothing else.
	 */
	private boolean isRunHttp = false;
	private int currSort = sort_Time;
	/**
	 * Copied from getDocList for getDataRunnable; when true the map cache is skipped and the list
	 * is fetched again.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Folder the current load targets; checkData and checkCopyAndCutList read its id, and a
	 * parent-chain response replaces it with the chain's last folder.
	 */
	private DirModel dirModel = null;
	
	private PinyinComparator pinyinParator;
	private TimeComparator timeParator;
	private FileTypeComparator typeParator;
	
	private Context context;
	
	private DocListener listener;
	
	private boolean isSearchModel = false;
	
	/**
	 * Built lists keyed by folder id; written only outside copy/cut mode and read only when not
	 * refreshing, searching or in copy/cut mode.
	 */
	private HashMap<String, List<DocFileModel>> map = new HashMap<String, List<DocFileModel>>();
	/**
	 * Breadcrumb path from the root to the current folder; isCanBack loads its second-to-last
	 * entry.
	 */
	private ArrayList<DirModel> dirList = new ArrayList<DirModel>();
	/**
	 * One worker thread runs the queued runnables one at a time in submission order, so list loads
	 * and response parsing never overlap.
	 */
	private ExecutorService singleThreadExecutor;
	
	/**
	 * Optional progress view, shown when a request starts and hidden on completion or failure.
	 */
	private View loadingview;
	
	public View getLoadingview() {
		return loadingview;
	}



	public void setLoadingview(View loadingview) {
		this.loadingview = loadingview;
	}



	public boolean isSearchModel() {
		return isSearchModel;
	}



	public void setSearchModel(boolean isSearchModel) {
		this.isSearchModel = isSearchModel;
	}

	private boolean isCopyAndCutModel = false;
	
	
	public boolean isCopyAndCutModel() {
		return isCopyAndCutModel;
	}



	public void setCopyAndCutModel(boolean isCopyAndCutModel) {
		this.isCopyAndCutModel = isCopyAndCutModel;
	}



	/**
	 * Field initializers create dataHandler with the no-argument Handler constructor, so the
	 * manager must be built on a thread with a Looper, and results arrive on that thread.
	 */
	public DocListDataManager(Context context){
		this.context = context;
		initHttpHandler(context);
		//得到单例执行器
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		pinyinParator = new PinyinComparator();
		timeParator = new TimeComparator();
		typeParator = new FileTypeComparator();
	}
	
	public int getCurrSort() {
		return currSort;
	}
	
	public void setCurrSort(int currSort) {
		this.currSort = currSort;
	}
	
	/**
	 * Non-refresh form, so a list already in the map cache may be returned.
	 */
	public void getDocList(DirModel dirModel,DocListener listener, boolean isUpdateDirList){
		getDocList(dirModel, listener, isUpdateDirList, false);
	}

	//type   0doc id    1dir
	public void toDirOrFile(String id,int type,DocListener listener){
		// Requests the parent chain of a document or folder instead of a list; httpHandler then
		// rebuilds dirList and loads the contents of the chain's last folder.
		this.listener = listener;
		if(listener == null){
			throw new IllegalStateException("DocListener does not null");
		}
		if(TextUtils.isEmpty(id)){
			throw new IllegalStateException("id does not null");
		}
		switch (type) {
		case TYPE_DOC:
			if(loadingview!=null){
				loadingview.setVisibility(View.VISIBLE);
			}
			Http_doc_dir(id);
			break;
		case TYPE_DIR:
			if(loadingview!=null){
				loadingview.setVisibility(View.VISIBLE);
			}
			Http_class_dir(id);
			break;

		default:
			break;
		}
	}
	
	/**
	 * With isUpdateDirList, a search target first clears the breadcrumb, and onDirUpdata fires
	 * only if the path length changed; for example, a 3-entry path going back to its 2nd entry
	 * trims to 2 entries and notifies.
	 */
	public void getDocList(DirModel dirModel,DocListener listener, boolean isUpdateDirList,boolean isRefresh){
		this.listener = listener;
		if(listener == null){
			throw new IllegalStateException("DocListener does not null");
		}
		if(isRunHttp){
			listener.onDataGet(DocListener.DATA_HTTP_ISRUN, null);
			return;
		}
		isRunHttp = true;
		if(isUpdateDirList){
			int startSize = dirList.size();
			if(dirModel.isSearch()){
				dirList.clear();
			}
			updateDirList(dirModel);
			int endSize = dirList.size();
			if(startSize != endSize){
				listener.onDirUpdata(dirList);
			}
			if(loadingview!=null){
				loadingview.setVisibility(View.VISIBLE);
			}
		}
		// Kept in fields because getDataRunnable reads them on the executor thread; isRunHttp
		// stops a second call from overwriting them mid-load.
		this.isRefresh = isRefresh;
		this.dirModel = dirModel;
		singleThreadExecutor.execute(getDataRunnable);
	}
	
	/**
	 * Tries the cache first, then an online request, then the offline store; an offline search has
	 * no store fallback and reports DataError.
	 */
	Runnable getDataRunnable = new Runnable() {
		
		@Override
		public void run() {
			List<DocFileModel> docList = null;
			if(!isRefresh && !isSearchModel && !isCopyAndCutModel){
				docList = map.get(dirModel.getDirId());
			}
			if(docList != null){
				// Cached entries are annotated again because cache paths and download states may
				// have changed since they were stored.
				notifyDocList(docList);
				Message msg = new Message();
				msg.what=DataLoadComplete;
				msg.obj=docList;
				dataHandler.sendMessage(msg);
			}else {
				if(NetUtil.checkNet(context)){
					Message msg = new Message();
					msg.what=DataisLoading;
					dataHandler.sendMessage(msg);
					// For a search, the DirModel's id is the folder searched and its name is the
					// keyword.
					if(dirModel.isSearch()){
						Http_get_doc_search_list(dirModel.getDirId(),dirModel.getDirName());
					}else {
						
						Http_get_doc_list_bydir(dirModel.getDirId());	
					}		
				}else {
					if(isSearchModel){
						Message msg1 = new Message();
						msg1.what=DataError;
						msg1.obj=docList;
						dataHandler.sendMessage(msg1);
					}else {
						docList = new ArrayList<DocFileModel>();
						LoginComModel userModel = SysApp.getApp().getUserModel(context);
						String entUserId = userModel.getEntUserId();
						String entId = userModel.getEntId();
						List<DocCmnModel> tempDocList = AppStore.getDocList(entUserId, entId, dirModel.getDirId());
						List<DocClassModel> dirTempList = AppStore.getDirList(entUserId, entId, dirModel.getDirId());
						// Passes true for superIsDept, as there is no server response to read
						// isIsDept from.
						buildDocList(true, docList, tempDocList, dirTempList);
						if(!isCopyAndCutModel)
							map.put(dirModel.getDirId(), docList);
						Message msg1 = new Message();
						msg1.what=DataLoadComplete;
						msg1.obj=docList;
						dataHandler.sendMessage(msg1);
					}
				}
			}
		}
	};
	
	/**
	 * Continues toDirOrFile on the executor, using the entries that came bundled with the
	 * parent-chain response.
	 */
	Runnable resultToDirOrRunnable = new Runnable() {
		
		@Override
		public void run() {
			checkData(docEntWithRightAndParentClsModel.getDocEntModel());
		}
	};
	
	private DocEntWithRightAndParentClsModel docEntWithRightAndParentClsModel;
	/**
	 * Parses the list response that httpHandler stored in result, off the main thread.
	 */
	Runnable resultDataRunnable = new Runnable() {
		
		@Override
		public void run() {
			DocEntWithRightModel docEntModel = GsonUtil
					.getDocEntModel(result);
			checkData(docEntModel);
		}
	};
	
	public void Http_get_doc_list_bydir(String id) {
		Map<String, String> inMap = new HashMap<String, String>();
		inMap.put("clsId", id);
		AsyncHttpTask.execute(httpHandler, inMap, 249);
	}
	
	public void Http_get_doc_search_list(String id,String key) {
		Map<String, String> inMap = new HashMap<String, String>();
		inMap.put("clsId", id);
		inMap.put("keyWords", key);
		AsyncHttpTask.execute(httpHandler, inMap, 269);
	}

	public void Http_doc_dir(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("byDocIdWithParentCls", "");
		map.put("docId", id);
		AsyncHttpTask.execute(httpHandler, map, 294);
	}
	
	public void Http_class_dir(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("byDocClsIdWithParentCls", "");
		map.put("docClsId", id);
		AsyncHttpTask.execute(httpHandler, map, 295);
	}
	
	/**
	 * Appends a new folder, or cuts the path back to the folder if its id is already present; path
	 * A,B,C with target B leaves A,B, and target D gives A,B,C,D. When ids repeat, the last match
	 * wins.
	 */
	private void updateDirList(DirModel newDirModel) {
		if(dirList == null || dirList.size() == 0){
			dirList.add(newDirModel);
			return;
		}
		int index = -1;
		for (int i = 0; i < dirList.size(); i++) {
			DirModel dModel = dirList.get(i);
			if(dModel.getDirId().equals(newDirModel.getDirId())){
				index = i;
			}
		}
		if(index==-1){
			dirList.add(newDirModel);
		}else {
			while (dirList.size()-1 > index) {
				dirList.remove(dirList.size()-1);
			}
		}
	}

	public HttpHandler httpHandler;
	private String result;
	/**
	 * Failed list requests release isRunHttp and report DATA_FAILD; failed parent-chain requests
	 * only hide the loading view.
	 */
	private void initHttpHandler(final Context context) {
		httpHandler = new HttpHandler(context) {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String err = getError(msg);
				// A non-empty error string or a null result counts as a failure.
				if (!"".equals(err) || result==null) {
					switch (msg.arg1) {
					case 249:
					case 269:
						if(loadingview!=null){
							loadingview.setVisibility(View.GONE);
						}
						listener.onDataGet(DocListener.DATA_FAILD, null);
						isRunHttp = false;
						break;
					case 294:
					case 295:
						if(loadingview!=null){
							loadingview.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
					
					return;
				}
				switch (msg.arg1) {
				case 249:
				case 269:
					// Stored in the field because resultDataRunnable takes no arguments.
					DocListDataManager.this.result = result;
					singleThreadExecutor.execute(resultDataRunnable);
					break;
				case 294:
				case 295:
					docEntWithRightAndParentClsModel = GsonUtil.getDocEntWithRightAndParentClsModel(result);
					// The parent chain replaces the whole breadcrumb, and its last folder becomes
					// the target whose rights checkData fills in.
					dirList = new ArrayList<DirModel>();
					List<DocClassSimpleModel> parentClsModels = docEntWithRightAndParentClsModel.getParentClsModels();
					for(DocClassSimpleModel item:parentClsModels){
						dirList.add(new DirModel(item.getName(), item.getId().getId(), false));
					}
					if(dirList.size() > 0){
						dirModel = dirList.get(dirList.size()-1);
					}
					listener.onDirUpdata(dirList);
					singleThreadExecutor.execute(resultToDirOrRunnable);
					break;
				default:
					break;
				}
			}

		};
	}
	
	/**
	 * Returns true and loads the parent folder when the path has more than one entry, otherwise
	 * returns false; getDocList with isUpdateDirList then trims the path to that parent.
	 */
	public boolean isCanBack(DocListener listener) {
		boolean flag = false;
		this.listener = listener;
		if (dirList.size() > 1) {
			getDocList(dirList.get(dirList.size() - 2), listener, true);
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Copies rights and admin names onto the current folder and, outside search mode, saves the
	 * raw lists to AppStore on the app's signal thread before building, caching and posting the
	 * list.
	 */
	private void checkData(DocEntWithRightModel docEntModel) {
		List<DocFileModel> docList = new ArrayList<DocFileModel>();
		final List<DocCmnModel> tempDocList = docEntModel.getDocList();
		final List<DocClassModel> dirTempList = docEntModel.getDirList();
		dirModel.setRightEnum(docEntModel.getRightEnum());
		dirModel.setAdminNames(docEntModel.getAdminNames());
		if(!isSearchModel){
			Runnable saveRunnable = new Runnable() {

				@Override
				public void run() {
					LoginComModel userModel = SysApp.getApp().getUserModel(context);
					String entUserId = userModel.getEntUserId();
					String entId = userModel.getEntId();
					if(dirTempList!=null)
						AppStore.saveDirList(entUserId, entId, dirModel.getDirId(), dirTempList);
					if(tempDocList!=null)
						AppStore.saveDocList(entUserId, entId, dirModel.getDirId(), tempDocList);
				}
			};
			SysApp.getApp().getSignalThread().execute(saveRunnable);
		}
		
		buildDocList(docEntModel.isIsDept(), docList, tempDocList, dirTempList);
		if(!isCopyAndCutModel)
			map.put(dirModel.getDirId(), docList);
		Message msg = new Message();
		msg.what=DataLoadComplete;
		msg.obj=docList;
		dataHandler.sendMessage(msg);
	}
	
	/**
	 * Orders entries as department folders, other folders, then documents; only the last two
	 * groups are sorted, so department folders keep their input order, and in sort_type mode
	 * folders still sort by time.
	 */
	private void buildDocList(boolean superIsDept,List<DocFileModel> docList,List<DocCmnModel> tempDocList,List<DocClassModel> dirTempList){
		List<DocFileModel> entDir = new ArrayList<DocFileModel>();
		List<DocFileModel> commonDir = new ArrayList<DocFileModel>();
		List<DocFileModel> commonDoc = new ArrayList<DocFileModel>();
		if(dirTempList!=null && dirTempList.size() > 0){
			DocFileModel model;
			for(DocClassModel dirModel:dirTempList){
				if(dirModel.isIsDept()){
					model = new DocFileModel();
					model.setDocClassModel(dirModel);
					model.setSuperDirIsDept(superIsDept);
					entDir.add(model);
				}else {
					model = new DocFileModel();
					model.setDocClassModel(dirModel);
					model.setSuperDirIsDept(superIsDept);
					commonDir.add(model);
				}
			}
		}

		if(tempDocList!=null && tempDocList.size() > 0){
			for(DocCmnModel cmnModel:tempDocList){
				DocFileModel docFileModel = new DocFileModel();
				docFileModel.setDocCmnModel(cmnModel);
				docFileModel.setSuperDirIsDept(superIsDept);
				commonDoc.add(docFileModel);
			}
		}

		switch (currSort) {
		case sort_Time:
			Collections.sort(commonDir, timeParator);
			Collections.sort(commonDoc, timeParator);
			break;
		case sort_name:
			Collections.sort(commonDir, pinyinParator);
			Collections.sort(commonDoc, pinyinParator);
			break;
		case sort_type:
			Collections.sort(commonDir, timeParator);
			Collections.sort(commonDoc, typeParator);
			break;
		default:
			break;
		}

		docList.addAll(entDir);
		docList.addAll(commonDir);
		docList.addAll(commonDoc);
		notifyDocList(docList);
	}
	
	/**
	 * Sets each document's cache path and download status from AppStore and leaves folders
	 * untouched; a cache entry matches on file key, main id equal to the entry id and sub id "0",
	 * and a document with no unfinished download gets status -1.
	 */
	public void notifyDocList(List<DocFileModel> docList) {
		LoginComModel userModel = SysApp.getApp().getUserModel(context);
		List<FilekeyFileModel> cacheList = AppStore
				.getFilekeyFileModelList();
		List<DownloadModel> allDownloads = AppStore
				.getAllDownloadsNoSuccess(userModel.getEntUserId(),
						userModel.getEntId());
		for (DocFileModel model : docList) {
			if (!model.isDir()) {
				model.setCacheFilePath("");
				for (FilekeyFileModel item : cacheList) {
					if (model.getFileKey().equals(item.getFileKey())
							&& model.getId().getId()
									.equals(item.getMainId())
							&& "0".equals(item.getSubId())) {
						model.setCacheFilePath(item.getLocalPath());
						break;
					}
				}
				model.setDownloadstatus(-1);
				for (DownloadModel item : allDownloads) {
					if (model.getFileKey().equals(item.getFilekey())) {
						model.setDownloadstatus(item.getStatus());
						break;
					}
				}
			}
		}
		
		// Applies to every list built through buildDocList while copy/cut mode is on, including
		// the offline path.
		if(isCopyAndCutModel){
			checkCopyAndCutList(docList);
		}
	}
	
	// Keeps only the folders the server lists as valid copy/cut targets
	private void checkCopyAndCutList(List<DocFileModel> docList){
		// Calls HttpRouter.getDataByAction synchronously on the calling thread, which within this
		// class is the executor.
		Map<String, String> inMap = new HashMap<String, String>();
		inMap.put("parentClsId", dirModel.getDirId());
		List<DocClassSimpleModel> tempList = null;
		String result = HttpRouter.getDataByAction(257, inMap);
		try {
			tempList = GsonUtil
					.getDocClassSimpleModelList(result);
		} catch (Exception e) {
		}
		// When the server list is empty or cannot be parsed nothing is removed, and documents are
		// never removed here.
		if (tempList != null && tempList.size() > 0) {
			Iterator<DocFileModel> iterator = docList.iterator();
			while (iterator.hasNext()) {
				DocFileModel model = iterator.next();
				if (model.isDir()) {
					boolean isSame = false;
					for (DocClassSimpleModel tempModel : tempList) {
						if(tempModel==null){
							continue;
						}
						if (tempModel.getId().getId()
								.equals(model.getId().getId())) {
							isSame = true;
							break;
						}
					}
					if (!isSame) {
						iterator.remove();
					}
				}
			}
		}
	}
	
	/**
	 * Message codes sent from the executor to dataHandler; only DataLoadComplete and DataError
	 * clear isRunHttp.
	 */
	private static final int DataLoadComplete = 2;
	private static final int DataError = 1;
	private static final int DataisLoading = 3;
	
	/**
	 * Runs on the thread that built the manager, where the listener and loading view are touched.
	 */
	private Handler dataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DataLoadComplete:
				if(loadingview!=null){
					loadingview.setVisibility(View.GONE);
				}
				listener.onDataGet(DocListener.DATA_SUCCEED, (List<DocFileModel>)msg.obj);
				isRunHttp = false;
				break;
			case DataError:
				if(loadingview!=null){
					loadingview.setVisibility(View.GONE);
				}
				listener.onDataGet(DocListener.DATA_FAILD, null);
				isRunHttp = false;
				break;
			case DataisLoading:
				listener.onDataGet(DocListener.DATA_HTTP_LOADING, null);
				break;
			}
		};
	};
	

}
