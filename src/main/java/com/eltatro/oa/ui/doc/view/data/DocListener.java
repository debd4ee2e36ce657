/*
 * Callback for list loads: onDataGet gets one of four status codes and a list only on
 * DATA_SUCCEED, and onDirUpdata, a no-op by default, reports breadcrumb changes.
 */
package com.eltatro.oa.ui.doc.view.data;

import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;

import java.util.List;

public abstract class DocListener {

	public static final int DATA_FAILD = 1;
	public static final int DATA_SUCCEED = 2;
	public static final int DATA_HTTP_LOADING = 3;
	public static final int DATA_HTTP_ISRUN = 4;
	
	public void onDirUpdata(List<DirModel> list){};
	
	public abstract void onDataGet(int result,List<DocFileModel> docList);//result:1faild 2succeed
	
}
