/*
 * Builds parameter maps for saving a draft, saving a task draft and deleting a draft. Each map
 * goes to AsyncHttpTask.execute with its own action code and the caller's HttpHandler, so results
 * arrive asynchronously through that handler.
 */
package com.eltatro.oa.ui.draft.utils;

import android.text.TextUtils;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.task.TaskDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.httpdao.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class DraftHttpUtil {
	
	
	public static void saveDraft(ID DraftID,int Type,String ClassText,String Summary,HttpHandler httpHandler){
		Map<String, String> params = new HashMap<String, String>();
		// The draft id and version are sent only when DraftID is non-null and has a non-empty id;
		// otherwise the request goes out without them.
		if (DraftID != null && !TextUtils.isEmpty(DraftID.getId())) {
			params.put("DraftID.Id", DraftID.getId());
			params.put("DraftID.Version", DraftID.getVersion());
		}
		
		params.put("Type", ""+Type);
		// String concatenation turns a null ClassText or Summary into the text "null".
		params.put("ClassText", ""+ClassText);
		params.put("Summary", ""+Summary);
		AsyncHttpTask.execute(httpHandler, params, 1330);

	}
	
	public static void saveDraftTask(ID DraftID,int Type,TaskDetailModel model,String Summary,HttpHandler httpHandler){
		Map<String, String> params = new HashMap<String, String>();
		if (DraftID != null && !TextUtils.isEmpty(DraftID.getId())) {
			params.put("DraftID.Id", DraftID.getId());
			params.put("DraftID.Version", DraftID.getVersion());
		}
		
		params.put("Summary", ""+Summary);
		
		HttpUtil.getValue(params, model, "TaskDetailModel");
		
		AsyncHttpTask.execute(httpHandler, params, 1333);

	}
	
	
	
	
	
	public  static void delDraft(ID DraftID,HttpHandler httpHandler){
		Map<String, String> params = new HashMap<String, String>();
		// Without a usable id no request is sent, so the handler is never called.
		if (DraftID != null && !TextUtils.isEmpty(DraftID.getId())) {
			params.put("draftId", DraftID.getId());
			params.put("draftVersion", DraftID.getVersion());
			
			AsyncHttpTask.execute(httpHandler, params, 1331);
		}
	}
	
	

}
