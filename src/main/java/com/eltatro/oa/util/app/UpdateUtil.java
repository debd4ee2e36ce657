/*
 * Handles app version checks using update info the server sends as JSON. checkUpdate parses the
 * JSON, has AutoUpdate compare versions, shows a dialog, and stores the raw JSON under the
 * "updateModel" setting. getUpdateModel and CheckShouldUpdApp later reread that stored copy.
 */
package com.eltatro.oa.util.app;

import android.content.Context;
import android.text.TextUtils;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.setinfo.AutoUpdate;
import com.eltatro.oa.util.doman.UpdateModel;

public class UpdateUtil {

	private static UpdateModel updateModel ;
	private static AutoUpdate autoUpdate=null;
    public static void checkUpdate(Context context,String type,String updInfo){
    	// Any other type, or null info, returns at once without storing anything.
    	if(updInfo!=null && SourceType.UPDATE.equals(type)){
    		autoUpdate=new AutoUpdate(context); 
			updateModel=GsonUtil.getUpdateModel(updInfo);
			String updState= autoUpdate.checkServerAndClientVersion(updateModel);
			// "2" gets the forced dialog and "1" the optional one. Any other state shows nothing,
			// but the info is still saved below.
			if ("2".equals(updState)) {
				autoUpdate.showMustUpdateDialog("系统升级","您的客户端版本过低，为保证正常使用，请您升级客户端到最新版本<br/>本次升级内容："+"<br/>" + updateModel.getUpdates());
			}else if ("1".equals(updState)) {
				autoUpdate.showUpdateDialog("系统升级","本次升级内容："+"<br/>"  + updateModel.getUpdates());
			}
		   BaseAppStore.putSettingValue(context, "updateModel", updInfo);
    	}
    }
    public static  UpdateModel getUpdateModel(){
    	// An empty stored value yields null.
    	String upInfo=BaseAppStore.getSettingValue(SysApp.getApp(), "updateModel", "");
    	return  TextUtils.isEmpty(upInfo) ? null: GsonUtil.getUpdateModel(upInfo);
    }
    public static  boolean CheckShouldUpdApp (Context context){
    	String upInfo=BaseAppStore.getSettingValue(context, "updateModel", "");
 
    	if(!TextUtils.isEmpty(upInfo) ){
    		updateModel=GsonUtil.getUpdateModel(upInfo);
    		autoUpdate=new AutoUpdate(context); 
			String updState= autoUpdate.checkServerAndClientVersion(updateModel);
			// A pending optional update also returns true.
			if ("2".equals(updState) || "1".equals(updState)) {
				return true;
			}else{
				return false;
			}
    	}
    	else{
    		return false;
    	}
    }
}
