/*
 * Turns a finished member selection into its outcome, picked by the numeric type set through
 * setType. onclickChoose reads the current selection from ChooseMemberData. It either packs the
 * selection into a Bundle at once, or builds form parameters and starts an AsyncHttpTask request
 * tagged with a numeric request code. The HttpHandler built in the constructor receives each
 * reply, hides the loading dialogs and, on success, switches on msg.arg1 to build a result Bundle,
 * often sending extra local broadcasts first. Every result leaves through
 * BroadcastActionUtil.sendChooseBackCount, so the type must be set before onclickChoose, and the
 * ID given to the constructor names the record most requests target.
 */
package com.eltatro.oa.ui.choose.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;
import com.eltatro.oa.util.ui.dialog.LoadingNoBgDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHandle {
	 /**
	  * Created once in initHttp and passed to every AsyncHttpTask.execute call, so all replies for
	  * this instance arrive in the same handleMessage, whichever request produced them.
	  */
	 HttpHandler httpHandler;

	/**
	 * Raw map that several request builders reassign just before calling execute. Builders that
	 * declare their own local Map named params shadow it and leave it untouched. Between calls it
	 * holds the parameters of the last builder that used the field.
	 */
	HashMap params;
	private Context context;
	/**
	 * Record identity sent with most requests as its id and version. It keeps this default
	 * instance when the constructor receives null.
	 */
	private ID id = new ID();
	/**
	 * Selects the branch in submitAddMember and is echoed into several result bundles. The default
	 * 1 takes the first case, which returns the single chosen model.
	 */
	private int type = 1;
	
	/**
	 * Local broadcast action sent after successful replies to request codes 22, 10011, 492 and
	 * 1415, before the result bundle goes out, so receivers registered for it hear about the
	 * change first.
	 */
	private static final String action_task_get_model = "com.eltatro.oa.ui.taskinfo.gettaskmodel";
    
	/**
	 * Loading dialog shown by showLoadingDlg. Only the latest instance is referenced, and the HTTP
	 * handler dismisses it whenever a reply arrives.
	 */
	private LoadingDialog dlg;

	/**
	 * Background-less loading dialog. It is created lazily on first use and then reused; in this
	 * class only http_chat_group_create shows it.
	 */
	private LoadingNoBgDialog nobgDlg;
	
	/**
	 * A null id keeps the field's default ID. The HTTP handler is wired here so it exists before
	 * any request builder can run.
	 */
	public DataHandle(Context context, ID id) {
		if (id != null) {
			this.id = id;
		}
		this.context = context;
		initHttp(context);
	}

	/**
	 * Must be called before onclickChoose. Some reply branches (1203, 956, 960, 1489, 1570, 1600)
	 * read this field when the reply arrives, so changing it while a request is in flight changes
	 * the type those results report.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Confirm action of the selection screen; all the work is in submitAddMember.
	 */
	public void onclickChoose() {
		submitAddMember();
	}
	

	/**
	 * Each type follows one of four patterns: return the single chosen model, return the chosen
	 * list with an emptiness check, return the chosen list without one, or validate the selection
	 * and send an HTTP request whose reply is finished in initHttp's handler. A type with no
	 * matching case, for example 63, does nothing and gives no feedback.
	 */
	private void submitAddMember() {
		switch (type) {
		case 1:// 增加处理人
			// Single-choice results never check the model, so when nothing was picked the receiver
			// gets a null "friendModel".
			setResultData(ChooseMemberData.getChooseModel(), 1);
			break;
		case 2:// 增加审批知会人
			// The two-argument form refuses a null or empty list and shows the given message
			// instead of returning.
			setResultData(2,"请先选择成员");
			break;
		case 3:// 更改负责人
			// Reassignment needs one chosen user. Without one only a toast appears and no request
			// is sent.
			UserModel mainFriend2 = ChooseMemberData.getChooseModel();
			if (mainFriend2 == null) {
				T.showLong(context, "您还没选择新的负责人");
			} else {
				http_task_ReAssign_User(mainFriend2);
			}
			break;
		case 4:// 添加参与人
			// http_task_Part_add calls list.size() directly, so it relies on this check having
			// ruled out a null list.
			List<UserModel> chooselist4 = ChooseMemberData.getChooseList();
			if (chooselist4 == null||chooselist4.size()==0) {
				T.showLong(context, "请先选择参与人");
			} else {
				http_task_Part_add(chooselist4);
			}
			break;
		case 5:// 选择 任务负责人
			setResultData(ChooseMemberData.getChooseModel(), 5);
			break;
		case 6:// 选择审批负责人
			setResultData(ChooseMemberData.getChooseModel(), 6);
			break;
		case 7:// 审批选择知会人
			setResultData(7,"请先选择知会人");
			break;
		case 8:// 添加知会人
			List<UserModel> applist = ChooseMemberData.getChooseList();
			if (applist == null||applist.size()==0) {
				T.showLong(context, "请先选择知会人");
			} else {
				http_app_Part_add(applist);
			}
			break;
		case 9:// 选择 工程负责人
			setResultData(ChooseMemberData.getChooseModel(), 9);
			break;
		case 10:// 修改工程负责人
			UserModel mainFriendProject = ChooseMemberData.getChooseModel();
			if (mainFriendProject == null) {
				T.showLong(context, "您还没选择新的负责人");
			} else {
				http_project_edit_main(mainFriendProject.getId());
			}
			break;
		case 11:// 修改工程参与人
			List<UserModel> projectlist = ChooseMemberData.getChooseList();
			if (projectlist == null||projectlist.size()==0) {
				T.showLong(context, "请先选择参与人");
			} else {
				http_project_edit_part(projectlist);
			}
			break;
		case 12:// 选择修改人
			UserModel docFriendProject = ChooseMemberData.getChooseModel();
			if (docFriendProject == null) {
				T.showLong(context, "请选择修改人");
			} else {
			    http_doc_check_out_other(docFriendProject.getId());
			}
			break;
		case 13:// 编辑文档审批权限
			List<UserModel> doclist = ChooseMemberData.getChooseList();
			if (doclist == null||doclist.size()==0) {
				T.showLong(context, "请先选择需要设置权限的人员");
			} else {
				Http_doc_setPermiss(1,doclist);
			}
			break;
		case 14:// 添加群聊成员
			List<UserModel> chatGroupdoclist = ChooseMemberData.getChooseList();
			if (chatGroupdoclist == null||chatGroupdoclist.size() ==0) {
				T.showLong(context, "请先选择新的 群成员");
			} else {
				Http_chat_add_meber(chatGroupdoclist);
			}
			break;
		case 15:// 编辑文档负责人
			UserModel mainFriendDoc = ChooseMemberData.getChooseModel();
			if (mainFriendDoc == null) {
				T.showLong(context, "您还没有选择新的修改人");
			} else {
				http_doc_edit_main(mainFriendDoc.getId());
			}
			break;
		case 16:// 转给某人 选择其它人
			setResultData(16,"请先选择成员");
			break;
		case 17:// 选择审批负责人(多人 不做其它处理)
			// Type 17 returns the single model as a JSON string under "choose" rather than as a
			// Serializable; a null model is serialized by Gson as its JSON form of null.
			Bundle bundleMore = new Bundle();
			bundleMore.putInt("type", type);
			bundleMore.putString("choose", GsonUtil.getGson().toJson(ChooseMemberData.getChooseModel()));
			setResultData(bundleMore);
			break;
		case 18://选择考勤人员
			setResultData(ChooseMemberData.getChooseModel(), 18);	
			break;
		case 19://外勤
			setResultData(ChooseMemberData.getChooseModel(), 19);
			break;
		case 20://加班
			setResultData(ChooseMemberData.getChooseModel(), 20);
			break;
		case 21://工作报告 转交他人
			// Types 21, 24 and 25 return the list with no emptiness check, so a null or empty list
			// still reaches the receiver inside FriendChooseModel.
			setResultData(21);
			break;
        case 22:
			if (ChooseMemberData.getChooseModel() == null) {
				T.showShort(context, "您还没选择新的发送人");
			} else {
				http_workreport_send_User(ChooseMemberData.getChooseModel().getId());
			}
			break;
		case 23:
			List<UserModel> chooselist23 = ChooseMemberData.getChooseList();
			if (chooselist23 == null||chooselist23.size()==0) {
				T.showLong(context, "请先选择抄送人");
			} else {
				http_workreport_copyuser(chooselist23);
			}
			break;
		case 24://工作报告 加抄送
			setResultData(24);
			break;
		case 25://工作报告 选发送人
			setResultData(25);
			break;	
		case 26:
			// Types 26, 34, 44, 46, 47, 48, 57, 58, 59 and 62 send the selection without an
			// emptiness check. An empty list produces a request carrying only the builder's fixed
			// keys, for http_powerset_add_user just RightId.
			List<UserModel> chooselist26 = ChooseMemberData.getChooseList();//重要权限选择
			http_powerset_add_user(chooselist26);
		    break;
		case 27://数据采集负责人
			setResultData(ChooseMemberData.getChooseModel(), 27);	
		    break;	
		case 28://数据采集参与人
			setResultData(ChooseMemberData.getChooseModel(), 28);	
		    break;
		case 30://手机端  选择派单人
			setResultData(30,"请先选择成员");
		    break;		
		case 31://开通OA 为结束人
			setResultData(ChooseMemberData.getChooseModel(), 31);
		    break;
		case 32://开通OA 为创建者
			setResultData(ChooseMemberData.getChooseModel(), 31);
		    break;
		case 33://开通OA 为对接人
			setResultData(ChooseMemberData.getChooseModel(), 33);
		    break;
		case 34:
		     List<UserModel> list_add = ChooseMemberData.getChooseList();//系统管理员选择
		     http_powerset_add_user_manage(list_add);
			 break;
		case 35:
			 setResultData(35,"请先选择成员");
			 break;
		case 36:
			 setResultData(ChooseMemberData.getChooseModel(), 31);
			 break;
        case 37://修改管理员
        	UserModel friendlyEntMainFriend = ChooseMemberData.getChooseModel();
			if (friendlyEntMainFriend == null) {
				T.showLong(context, "您还没选择新的负责人");
			} else {
				Http_change_friendlyent_manage(friendlyEntMainFriend);
			}
			break;
		case 38:// 更新好友群成员
            List<UserModel> friendlyEntUserlist = ChooseMemberData.getChooseList();
			if (friendlyEntUserlist ==null||friendlyEntUserlist.size()==0) {
				T.showLong(context, "请先选择新的 群成员");
			} else {
				Http_update_friendlyent_users(friendlyEntUserlist);
			}
			break;
		case 39:
			// What happens here depends on the "type_group" value stored in ChooseMemberData's
			// temp object; see dealGroupResult.
			dealGroupResult(ChooseMemberData.getChooseList());
			break;
		case 40:
			setResultData(ChooseMemberData.getChooseModel(), 40);
			break;
		case 41:
			// Passing false skips the emptiness check, so type 41 returns even an empty or null
			// selection.
			setResultData(41,"请先选择成员",false);
			break;
		case 42:
			setResultData(ChooseMemberData.getChooseModel(), 42);
			break;
		case 43:
            UserModel mainFriend43 = ChooseMemberData.getChooseModel();
			if (mainFriend43 == null) {
				T.showLong(context, "您还没选择新的负责人");
			} else {
				http_task_ReCheck_User(mainFriend43);
			}
			break;
		case 44:
			List<UserModel> list_dblist = ChooseMemberData.getChooseList();//考勤人员选择
		     http_dbattendance_updateuser(list_dblist);
			 break;
		case 46:// 费用申请的受款人
			List<UserModel> list_modulepay = ChooseMemberData.getChooseList();
			http_modulepay_setusers(list_modulepay);
			break;
		case 47:// 考勤特别关注人员
			List<UserModel> checkinspeciallist = ChooseMemberData.getChooseList();
			Http_update_checkinspecial_users(checkinspeciallist);
			break;
		case 48:// CRM选择负责人
			List<UserModel> crmlist = ChooseMemberData.getChooseList();
			Http_change_crmnew_charge(crmlist);
			break;
		case 49:// CRM选择财务人员
		    UserModel crmnewfinanceUser = ChooseMemberData.getChooseModel();
			if (crmnewfinanceUser == null) {
				T.showLong(context, "您还没选择新的财务人员");
			} else {
				Http_change_crmnew_finance(crmnewfinanceUser);
			}
			break;
		case 57:// 消息设置 调单员
		    List<UserModel> list_add56 = ChooseMemberData.getChooseList();
            http_css_admin(list_add56);
		    break;
		case 58:// 业务员选择
			List<UserModel> crmlist_yewu= ChooseMemberData.getChooseList();
			Http_change_crmnew_yewu(crmlist_yewu);
			break;
		case 59:// 客服选择
			List<UserModel> crmlist_kefu = ChooseMemberData.getChooseList();
			Http_change_crmnew_kefu(crmlist_kefu);
			break;
		case 62:// 消息设置 消息接收人
		    List<UserModel> list_add52 = ChooseMemberData.getChooseList();
            http_css_msguser(list_add52);
		    break;
		case 68:// 移动办公 增加人员 
			List<UserModel> chatGroupdoclist2 = ChooseMemberData.getChooseList();
			if (chatGroupdoclist2 == null||chatGroupdoclist2.size() ==0) {
				T.showLong(context, "请先选择新的 群成员");
			} else {
				Http_chat_add_meber2(chatGroupdoclist2);
			}
			break;
		// These single-choice types echo their own type number with the chosen model, so one
		// receiver can tell which selection finished.
		case 29:// CRM 客户负责人
		case 50:// CRM 从客户负责人中选一人
		case 51:// CRM 月目标成员
		case 52:// CRM 客户筛选 业务人员
		case 53:// CRM 合同从属人
		case 56:// CRM 按负责人筛选
		case 65:// CRM 单选人员
			setResultData(ChooseMemberData.getChooseModel(), type);
			break;
		// crmChosenList always returns a list, so only emptiness needs testing. The list is
		// wrapped in FriendChooseModel exactly like the setResultData(int,String) path.
		case 45:// 执行力 多选人员
		case 55:// CRM 客户筛选 跟踪人
		case 61:// CRM 批量设置业务人员
		case 64:// CRM 团队成员
		case 66:// CRM 多选人员
			List<UserModel> crmChosen = crmChosenList();
			if (crmChosen.size() == 0) {
				T.showLong(context, "请先选择成员");
			} else {
				Bundle crmBundle = new Bundle();
				crmBundle.putInt("type", type);
				FriendChooseModel crmChooseModel = new FriendChooseModel();
				crmChooseModel.setChooseList(crmChosen);
				crmBundle.putSerializable("friendChooseModel", crmChooseModel);
				setResultData(crmBundle);
			}
			break;
		// The first argument is the UserType form value and the second is the request code. All
		// three codes share one reply branch. No emptiness check is made, so an empty selection
		// sends only ClientID and UserType.
		case 54:// CRM 客户负责人 (UserType 1)
			Http_change_crmnew_clientuser(1, 1489);
			break;
		case 60:// CRM 客户客服 (UserType 2)
			Http_change_crmnew_clientuser(2, 1570);
			break;
		case 67:// CRM 求助客服 (UserType 4)
			Http_change_crmnew_clientuser(4, 1600);
			break;
		}
		
		
		
	}



	private void showShortMessage(String string) {
		T.showShort(context, string);
	}
	
	/** 需要选人的时候用到 */
	public void setResultData(int type,String msg){
		setResultData(type, msg, true);
	}
	
	/** 需要选人的时候用到 */
	public void setResultData(int type,String msg,boolean isCheckError){
		List<UserModel> chooseList = ChooseMemberData.getChooseList();
		if (isCheckError &&(chooseList == null||chooseList.size()==0)) {
			T.showLong(context, msg);
		} else {
			Bundle bundleMore = new Bundle();
			bundleMore.putInt("type", type);
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(chooseList);
			bundleMore.putSerializable("friendChooseModel", friendChooseModel);
			BroadcastActionUtil.sendChooseBackCount(context, bundleMore);
		}
	}
	
	/** 需要选人的时候用到 */
	private void setResultData(UserModel friendModel,int type){
		Bundle bundleMain = new Bundle();
		bundleMain.putInt("type", type);
		bundleMain.putSerializable("friendModel",friendModel);
		BroadcastActionUtil.sendChooseBackCount(context, bundleMain);
	}
	
	/** 需要选人的时候用到 */
	public void setResultData(int type){
		List<UserModel> chooseList = ChooseMemberData.getChooseList();
		Bundle bundleMore = new Bundle();
		bundleMore.putInt("type", type);
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		friendChooseModel.setChooseList(chooseList);
		bundleMore.putSerializable("friendChooseModel", friendChooseModel);
		BroadcastActionUtil.sendChooseBackCount(context, bundleMore);
	} 
	
	/**
	 * A null bundle is replaced by an empty one so the receiver is still notified. The reply
	 * branches for 311, 2333, 323 and 267 depend on this, because their bundle variable is still
	 * null when they call here. dealGroupResult and the 308 branch pass null directly.
	 */
	public void setResultData(Bundle bundle) {
		if (bundle != null) {
			BroadcastActionUtil.sendChooseBackCount(context, bundle);
		}else{
			BroadcastActionUtil.sendChooseBackCount(context, new Bundle());
		}
	}
	

	/**
	 * Sends the record id and version with the new assignee's user and enterprise ids. The reply
	 * (22) broadcasts action_task_get_model, then returns the server result under "Version"
	 * together with the chosen model.
	 */
	public void http_task_ReAssign_User(UserModel mainFriend) {// 更改负责人
		showLoadingDlg("请稍后,正在更改负责人");
		params = new HashMap<>();
		params.put("Id.Id", id.getId());
		params.put("Id.Version", id.getVersion());
		params.put("NewAssignTo", mainFriend.getId());
		params.put("NewAssignToEntId", mainFriend.getEntId());
		AsyncHttpTask.execute(httpHandler, params, 22);
	}
	
	/**
	 * Same form layout as reassignment, with the check-user keys. Reply 10011 is handled exactly
	 * like 22.
	 */
	public void http_task_ReCheck_User(UserModel mainFriend) {// 更改 审核人
		showLoadingDlg("请稍后,正在更改审核人");
		params = new HashMap<>();
		params.put("Id.Id", id.getId());
		params.put("Id.Version", id.getVersion());
		params.put("NewCheckEntUserId", mainFriend.getId());
		params.put("NewCheckEntId", mainFriend.getEntId());
		AsyncHttpTask.execute(httpHandler, params, 10011);
	}
	
	/**
	 * Only the user id is sent, with no enterprise id. Reply 492 broadcasts action_task_get_model
	 * and returns the result with the chosen model.
	 */
	public void http_workreport_send_User(String entUserId) {// 更改 发送人
		showLoadingDlg("请稍后,正在更改发送人");
		params = new HashMap<>();
		params.put("reportId", id.getId());
		params.put("reportVersion", id.getVersion());
		params.put("sendToEntUserId", entUserId);
		AsyncHttpTask.execute(httpHandler, params, 492);
	}
	
	/**
	 * Ids go out as indexed keys; two chosen users give RightId, EntUserIds[0] and EntUserIds[1].
	 * A null or empty list sends RightId alone. Reply 821 returns the list as JSON under
	 * "userList" with type 26.
	 */
	public void http_powerset_add_user(List<UserModel> list) {
		showLoadingDlg("请稍后,正在更改权限成员");
		params = new HashMap<>();
		params.put("RightId", id.getId());
		if (list !=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				params.put("EntUserIds[" + i + "]", list.get(i).getId());
			}
		}
		AsyncHttpTask.execute(httpHandler, params, 821);
	}
	
	/**
	 * Sends the shift record's id and version plus indexed user ids. Reply 983 reports type 44.
	 */
	public void http_dbattendance_updateuser(List<UserModel> list) {
		showLoadingDlg("请稍后,正在更改考勤人员");
		params = new HashMap<>();
		params.put("ShiftInfoID.Id", id.getId());
		params.put("ShiftInfoID.Version", id.getVersion());
		if (list !=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				params.put("EntUserIdList[" + i + "]", list.get(i).getId());
			}
		}
		AsyncHttpTask.execute(httpHandler, params, 983);
	}
	
	/**
	 * Same keys as http_powerset_add_user but request code 822. Its reply branch also reports type
	 * 26.
	 */
	public void http_powerset_add_user_manage(List<UserModel> list) {//系统管理员选择
		showLoadingDlg("请稍后,正在更改系统管理员");
		params = new HashMap<>();
		params.put("RightId", id.getId());
		if (list !=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				params.put("EntUserIds[" + i + "]", list.get(i).getId());
			}
		}
		AsyncHttpTask.execute(httpHandler, params, 822);
	}
	
	/**
	 * No record id is sent, only the indexed list key. Reply 1597 reports type 57.
	 */
	public void http_css_admin(List<UserModel> list) {//消息设置 调单员
		showLoadingDlg("请稍后,正在更改微信接单员");
		params = new HashMap<>();
		if (list !=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				params.put("DealReceiveUserIdLlist[" + i + "]", list.get(i).getId());
			}
		}
		AsyncHttpTask.execute(httpHandler, params, 1597);
	}
	
	/**
	 * Same shape as http_css_admin with its own key. Reply 2204 reports type 62.
	 */
	public void http_css_msguser(List<UserModel> list) {//消息设置 消息接收人
		showLoadingDlg("请稍后,正在更改消息接收人");
		params = new HashMap<>();
		if (list !=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				params.put("MsgReceiveUserIdLlist[" + i + "]", list.get(i).getId());
			}
		}
		AsyncHttpTask.execute(httpHandler, params, 2204);
	}
	

	/**
	 * A null or empty list sends the unindexed key with an empty-string value instead of indexed
	 * keys. Reply 491 returns the result and the chosen list.
	 */
	public void http_workreport_copyuser(List<UserModel> list) {// 更改 抄送人
		showLoadingDlg("请稍后,正在更改抄送人");
		params = new HashMap<>();
		params.put("reportId", id.getId());
		params.put("reportVersion", id.getVersion());
		
		if (list !=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				UserModel model = list.get(i);
				params.put("sendCopyToEntUserIdList[" + i + "]", model.getId());
			}
		}else{
			params.put("sendCopyToEntUserIdList", "");
		}
		
		
		AsyncHttpTask.execute(httpHandler, params, 491);
	}
	
	
	/**
	 * Uses the same empty-list convention for AuthUserIds. Reply 1104 returns the result and the
	 * chosen list.
	 */
	public void http_modulepay_setusers(List<UserModel> list) {// 费用申请受款人
		showLoadingDlg("请稍后,正在授权用户...");
		params = new HashMap<>();
		params.put("ModuleId", id.getId());
		if (list !=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				UserModel model = list.get(i);
				params.put("AuthUserIds[" + i + "]", model.getId());
			}
		}else{
			params.put("AuthUserIds", "");
		}
		
		AsyncHttpTask.execute(httpHandler, params, 1104);
	}
	
	
	/**
	 * Each user adds two keys; the user at index 1 gives ParticipantsUsers[1].UserId and
	 * ParticipantsUsers[1].EntId.
	 */
	public void http_task_Part_add(List<UserModel> list) {
		showLoadingDlg("请稍后,正在添加任务参与人");
		params = new HashMap<>();
		params.put("taskId", id.getId());
		for (int i = 0; i < list.size(); i++) {
			UserModel model = list.get(i);
			params.put("ParticipantsUsers[" + i + "].UserId", model.getId());
			params.put("ParticipantsUsers[" + i + "].EntId", model.getEntId());
		}
		AsyncHttpTask.execute(httpHandler, params, 23);
	}
	
	/**
	 * Reply 58 returns the server result plus the chosen list as JSON under "userList".
	 */
	public void http_app_Part_add(List<UserModel> list) {
		showLoadingDlg("请稍后,正在添加知会人");
		params = new HashMap<>();
		params.put("ApprovalID.Id", id.getId());
		params.put("ApprovalID.Version", id.getVersion());
		for (int i = 0; i < list.size(); i++) {
			UserModel model = list.get(i);
			params.put("people[" + i + "]", model.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 58);
	}

	/**
	 * These list requests show no loading dialog. handleMessage has no case for their codes (42,
	 * 268, 847, 843, 841, 845, 849), so beyond what HttpHandler itself does, their replies only
	 * hide the dialogs.
	 */
	public void http_task_sp_User_list() {
		params = new HashMap<>();
		AsyncHttpTask.execute(httpHandler, params, 42);
	}

	public void http_Doc_permiss_choose_List() {
		params = new HashMap<>();
		params.put("user4SetRightDocClsId", id.getId());
		AsyncHttpTask.execute(httpHandler, params,
				268);
	}

	public void http_check_in_choose_List() {
		params = new HashMap<>();
		AsyncHttpTask.execute(httpHandler, params,
				847);
	}

	/**
	 * Shares request code 847 with http_check_in_choose_List. The extra getViewUsersForOutput key
	 * is the only difference between the two requests.
	 */
	public void http_check_in_out_choose_List() {
		params = new HashMap<>();
		params.put("getViewUsersForOutput", "getViewUsersForOutput");
		AsyncHttpTask.execute(httpHandler, params,
				847);
	}

	public void http_task_choose_List() {
		params = new HashMap<>();

		AsyncHttpTask.execute(httpHandler, params,
				843);
	}

	public void http_project_choose_List() {
		params = new HashMap<>();

		AsyncHttpTask.execute(httpHandler, params,
				841);
	}

	public void http_approve_choose_List() {
		params = new HashMap<>();

		AsyncHttpTask.execute(httpHandler, params,
				845);
	}

	public void http_record_choos_list() {
		params = new HashMap<>();

		AsyncHttpTask.execute(httpHandler, params,
				849);
	}

	/**
	 * Uses a local map, so the params field keeps the previous values, and no loading dialog is
	 * shown. Reply 246 broadcasts the project info action with isEditMain true before returning
	 * the result.
	 */
	public void http_project_edit_main(String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("prjId", id.getId());
		params.put("prjVersion", id.getVersion());
		params.put("newAccepterUserId", userId);

		AsyncHttpTask.execute(httpHandler, params,
				246);
	}

	/**
	 * Reply 323 sends two refresh broadcasts and then an empty result bundle.
	 */
	public void http_doc_edit_main(String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("flowId", id.getId());
		params.put("flowVersion", id.getVersion());
		params.put("reAssignUserId", userId);

		AsyncHttpTask.execute(httpHandler, params,
				323);
	}
	
	/**
	 * Reply 263 broadcasts a document list refresh and returns the server result.
	 */
	public void http_doc_check_out_other(String userId) {//签出----修改人
		Map<String, String> params = new HashMap<>();
		params.put("checkOutDocId", id.getId());
		params.put("acceptEntUserId", userId);

		AsyncHttpTask.execute(httpHandler, params,
				263);
	}

	/**
	 * Indexed participant ids only. Reply 248 returns the result and the chosen list.
	 */
	public void http_project_edit_part(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("PrjId", id.getId());
		for (int i = 0; i < list.size(); i++) {
			UserModel model = list.get(i);
			params.put("ParticipantsUserIds[" + i + "]", model.getId());
		}

		AsyncHttpTask.execute(httpHandler, params,
				248);
	}

	/**
	 * Type 13 passes 1. The value is sent as the string under "Right", after the indexed ids.
	 * Reply 267 broadcasts a permission refresh and an empty result.
	 */
	public void Http_doc_setPermiss(int permiss,List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("DocClassId", id.getId());
		for (int i = 0; i < list.size(); i++) {
			params.put("EntUserIds[" + i + "]", list.get(i).getId());
		}
		params.put("Right", String.valueOf(permiss));
		AsyncHttpTask.execute(httpHandler, params,
				267);
	}
	
	/**
	 * Users found in ChooseMemberData.getCannotClickAndChooseList, tested with contains and
	 * therefore UserModel equality, are left out. Keys keep the position in the chosen list, so
	 * leaving out the user at position 1 of three produces GroupUsers[0] and GroupUsers[2]. Reply
	 * 311 sends an empty result.
	 */
	public void Http_chat_add_meber(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("GroupId", id.getId());
		
		List<UserModel> UnPostList = ChooseMemberData.getCannotClickAndChooseList();
		
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			if(!UnPostList.contains(user)){
				params.put("GroupUsers[" + i + "].EntId",user.getEntId());
				params.put("GroupUsers[" + i + "].EntUserId",user.getId());
			}
		}
		AsyncHttpTask.execute(httpHandler, params,
				311);
	}
	
	/**
	 * Same filtering and key layout as Http_chat_add_meber, under request code 2333, whose reply
	 * also sends an empty result.
	 */
	public void Http_chat_add_meber2(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("GroupId", id.getId());
		
		List<UserModel> UnPostList = ChooseMemberData.getCannotClickAndChooseList();
		
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			if(!UnPostList.contains(user)){
                params.put("GroupUsers[" + i + "].EntId",user.getEntId());
				params.put("GroupUsers[" + i + "].EntUserId",user.getId());
			}
		}
		AsyncHttpTask.execute(httpHandler, params,
				2333);
	}

	/**
	 * Keys carry no prefix, for example "[0].EntId" and "[0].EntUserId". The reply (308) is
	 * expected to hold the new group id, which the handler opens.
	 */
	public void http_chat_group_create(List<UserModel> chooseList) {
		showNoBgLoadingDlg();
		params = new HashMap<>();
		for (int i = 0; i < chooseList.size(); i++) {
			UserModel UserModel1 = chooseList.get(i);
			params.put("[" + i + "].EntId", UserModel1.getEntId());
			params.put("[" + i + "].EntUserId", UserModel1.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 308);
	}
	
	/**
	 * Sends the record id and version with indexed user ids. Reply 956 returns the result, the
	 * current type and the chosen list.
	 */
	public void Http_update_friendlyent_users(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("FdeID.Id", id.getId());
		params.put("FdeID.Version", id.getVersion());
		
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			params.put("UserIds[" + i + "]", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 956);
	}
	
	/**
	 * No record id is sent. Reply 1203 returns the result, the current type and the single chosen
	 * model.
	 */
	public void Http_update_checkinspecial_users(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			params.put("SpecialAttentionUserIdList[" + i + "]", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 1203);
	}
	
	/**
	 * Reply 960 returns the result, the current type and the chosen model.
	 */
	public void Http_change_friendlyent_manage(UserModel user) {
		Map<String, String> params = new HashMap<>();
		params.put("fdeId", id.getId());
		params.put("fdeVersion", id.getVersion());
		params.put("adminUserId", user.getId());
		AsyncHttpTask.execute(httpHandler, params, 960);
	}
	
	/**
	 * Only the user id goes out. Reply 1415 broadcasts action_task_get_model before returning the
	 * result and the model.
	 */
	public void Http_change_crmnew_finance(UserModel user) {
		Map<String, String> params = new HashMap<>();
		params.put("FinancialAdminUserId", user.getId());
		AsyncHttpTask.execute(httpHandler, params, 1415);
	}
	
	
	/**
	 * Indexed staff ids. Reply 1558 reports type 48 with the chosen list.
	 */
	public void Http_change_crmnew_charge(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			params.put("staff[" + i + "]", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 1558);
	}
	
	/** CRM 客户的负责人/客服/求助客服换为所选人员 */
	public void Http_change_crmnew_clientuser(int userType, int action) {
		// The list comes from crmChosenList rather than a parameter. The reply branch calls
		// crmChosenList again, so its "userList" reflects the selection at reply time.
		Map<String, String> params = new HashMap<>();
		params.put("ClientID.Id", id.getId());
		params.put("ClientID.Version", id.getVersion());
		params.put("UserType", userType + "");
		List<UserModel> list = crmChosenList();
		for (int i = 0; i < list.size(); i++) {
			params.put("UserIdList[" + i + "]", list.get(i).getId());
		}
		AsyncHttpTask.execute(httpHandler, params, action);
	}

	/** CRM 所选人员：单选时为所点的一人，多选时为已选列表 */
	private List<UserModel> crmChosenList() {
		// Returns a new ArrayList, never null. The single-model branch wins only when
		// TypeUtils.isSingle(type) holds and a model is set; otherwise the chosen list is copied.
		// For example, a type where isSingle holds, with a null model and a two-user list, returns
		// both users.
		List<UserModel> list = new ArrayList<UserModel>();
		if (TypeUtils.isSingle(type) && ChooseMemberData.getChooseModel() != null) {
			list.add(ChooseMemberData.getChooseModel());
		} else if (ChooseMemberData.getChooseList() != null) {
			list.addAll(ChooseMemberData.getChooseList());
		}
		return list;
	}

	/**
	 * Sends userType "1" with indexed staff ids. Reply 1594 reports type 58.
	 */
	public void Http_change_crmnew_yewu(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("userType", "1");
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			params.put("staff[" + i + "]", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 1594);
	}
	
	/**
	 * Sends userType "2". Reply 1556 reports type 59.
	 */
	public void Http_change_crmnew_kefu(List<UserModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("userType", "2");
		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			params.put("staff[" + i + "]", user.getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 1556);
	}
	
	
	/**
	 * One anonymous HttpHandler serves every request of this instance. It captures the given
	 * context for broadcasts and reads the outer fields when each reply arrives.
	 */
	private void initHttp(final Context context) {
		httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					 Bundle bundle = null;
					String result = getResult(msg), error = getError(msg);

					// Both dialogs are hidden before the success test, so a failed request still
					// clears the loading indicator but produces no result broadcast.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					
					// Results are dispatched only when getError returned an empty string and a
					// result exists.
					if ("".equals(error) && result != null) {
						// The cases match the request codes passed to AsyncHttpTask.execute. A
						// code without a case here produces no result.
						switch (msg.arg1) {
						case 311:
							// 添加群成员
							setResultData(bundle);
							break;
						case 23:
							// 添加任务参与人
							bundle = new Bundle();
							bundle.putString("result", result);
							setResultData(bundle);
							break;
						case 58:
							// 添加知会人
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;
						case 22:
							// 更改任务负责人
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action_task_get_model));
							bundle = new Bundle();
							// For 22 and 10011 the server result is returned under "Version", not
							// "result".
							bundle.putString("Version", result);
							bundle.putSerializable("chooseFriendModel", ChooseMemberData.getChooseModel());
							setResultData(bundle);
							break;
						case 10011:
							// 更改审核人
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action_task_get_model));
							bundle = new Bundle();
							bundle.putString("Version", result);
							bundle.putSerializable("chooseFriendModel", ChooseMemberData.getChooseModel());
							setResultData(bundle);
							break;
						case 246:
							// 更改工程负责人
							LocalBroadcastManager.getInstance(context).sendBroadcast(
									new Intent("com.eltatro.oa.projectinfoactivity.info").putExtra("isEditMain", true));
							bundle = new Bundle();
							bundle.putString("result", result);
							setResultData(bundle);
							break;
						case 248:
							// 更改工程参与人
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;
							
						case 323:
							// 更改文档负责人
							LocalBroadcastManager.getInstance(context).sendBroadcast(
									new Intent("com.eltatro.oa.doceditinfoactivity.refresh"));
							LocalBroadcastManager.getInstance(context).sendBroadcast(
									new Intent("com.eltatro.oa.MyEditView.refresh"));
							setResultData(bundle);
							break;
							
						case 263:
							// 签出----修改人
							LocalBroadcastManager.getInstance(context).sendBroadcast(
									new Intent("com.eltatro.oa.doclistview.refresh"));
							bundle = new Bundle();
							bundle.putString("result", result);
							setResultData(bundle);
							break;
							
						case 267:
							// 编辑文档审批权限  
							LocalBroadcastManager.getInstance(context).sendBroadcast(
									new Intent("com.eltatro.oa.docpermissionactivity.refresh"));
	                        setResultData(bundle);
							break;

						case 308:
							// 创建群
						 	setResultData(null);
							// The reply body is parsed as a JSON integer and passed on as a string
							// "groupId" extra.
							Integer groupId = GsonUtil.getGson().fromJson(result, Integer.class);
							Intent intent = new Intent(DataHandle.this.context,ChatGroupActvity.class);
							intent.putExtra("groupId",String.valueOf(groupId));
							
							// Share extras come from the temp object: type_group 2 adds the file
							// list and message text, 3 adds the message model, any other value
							// adds none.
							int Type_group = ChooseMemberData.getTempObject().getInt("type_group",0);
							if (Type_group == 2) {
								intent.putExtra("fileMode_list", ChooseMemberData.getTempObject().getString("fileMode_list"));
								intent.putExtra("shareSendMsgText", ChooseMemberData.getTempObject().getString("shareSendMsgText"));
							}else if (Type_group == 3) {
								intent.putExtra("MsgModel", ChooseMemberData.getTempObject().getString("MsgModel"));
							}
							DataHandle.this.context.startActivity(intent);
							SysApp.getApp().getjPush().Start(DataHandle.this.context.getApplicationContext());
							
							// Three finish broadcasts follow the launch, so receivers registered
							// for those actions close after the group chat has started.
							LocalBroadcastManager.getInstance(DataHandle.this.context).sendBroadcast(new Intent("com.eltatro.oa.chatactivity.finish"));
							LocalBroadcastManager.getInstance(DataHandle.this.context).sendBroadcast(new Intent("com.eltatro.oa.chatinfoactivity.finish"));
							LocalBroadcastManager.getInstance(DataHandle.this.context).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
							break;
							
						case 1203:
							// 考勤特别关注人员
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", DataHandle.this.type);
							bundle.putSerializable("chooseFriendModel", ChooseMemberData.getChooseModel());
							setResultData(bundle);
							break;
							
						case 1415:
							// CRM 财务人员
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action_task_get_model));
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putSerializable("chooseFriendModel", ChooseMemberData.getChooseModel());
							setResultData(bundle);
							break;
							
						case 1558:
							// CRM 客户
							bundle = new Bundle();
							bundle.putString("result", result);
							// Several branches put a fixed type equal to the submitAddMember case
							// that sent them (1558→48, 1594→58, 1556→59, 983→44, 821→26, 1597→57,
							// 2204→62), so results arrive tagged with their originating type.
							bundle.putInt("type", 48);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;
							
						case 1489:
						case 1570:
						case 1600:
							// CRM 客户负责人/客服/求助客服
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", DataHandle.this.type);
							bundle.putString("userList", GsonUtil.getGson().toJson(crmChosenList()));
							setResultData(bundle);
							break;

						case 1594:
							// CRM 业务
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", 58);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;
							
						case 1556:
							// CRM 客服
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", 59);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;
							
						case 2333:
							// 更新 群成员 手机端群聊
							setResultData(bundle);
							break;
							
						case 983:
							// 更改 考勤人员
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", 44);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;
							
						case 821:
							//添加 重要权限 人员
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", 26);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;	
							
						case 822:
							//添加 系统管理员
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", 26);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;	  
							
						case 802:
							//添加 系统管理员
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", 26);
							bundle.putSerializable("chooseFriendModel", ChooseMemberData.getChooseModel());
							setResultData(bundle);
							break;	   
							
						case 492:
							// 更改 发送人
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action_task_get_model));
							bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putSerializable("chooseFriendModel", ChooseMemberData.getChooseModel());
							setResultData(bundle);
							break;
						
						case 491:
							// 修改 抄送人
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;	
							
						case 1104:
							// 修改 费用申请受款人
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;	
							
						case 1597:
							// 添加 消息设置 调单员
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type",57);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;	

						case 2204:
							// 添加 消息设置 接收消息人员
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", 62);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;

						case 956:
							//好友群聊更新群成员
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", DataHandle.this.type);
							bundle.putString("userList", GsonUtil.getGson().toJson(ChooseMemberData.getChooseList()));
							setResultData(bundle);
							break;
							
						case 960:
							//设置好友群聊管理员
							 bundle = new Bundle();
							bundle.putString("result", result);
							bundle.putInt("type", DataHandle.this.type);
							bundle.putSerializable("chooseFriendModel", ChooseMemberData.getChooseModel());
							setResultData(bundle);
							break;
						}
					}
				} catch (Exception e) {
				}

			}
		};
	}
	
	
	/**
	 * Dismisses a showing dialog before replacing dlg, so calls to this method leave only one
	 * dialog on screen. The empty-string prefix turns a null remark into the text "null".
	 */
	public void showLoadingDlg(String remark) {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		dlg = new LoadingDialog(context, R.style.oa_MyDialogStyleTop, ""
				+ remark);
		dlg.show();
	}
	
	/**
	 * Sets the cancelable flag before showing. Whatever dlg referenced before is replaced without
	 * a check.
	 */
	public void showLoadingDlg(String remark,boolean cancelable) {
		dlg = new LoadingDialog(context, R.style.oa_MyDialogStyleTop, ""
				+ remark);
		dlg.setCancelable(cancelable);
		dlg.show();
	}
	
	/**
	 * Changes the text only if a dialog was ever created.
	 */
	public void setLoadingText(String text){
		if (dlg != null) {
			dlg.setRemarkText(text);
		}
	}

	public void hideLoadingDlg() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * Creates the dialog on first use and avoids showing it twice.
	 */
	public void showNoBgLoadingDlg() {
		if (nobgDlg == null) {
			nobgDlg = new LoadingNoBgDialog(context, R.style.oa_MyDialogStyleTop);
		}
		if (!nobgDlg.isShowing()) {
			nobgDlg.show();
		}
	}

	/**
	 * Dismissal is posted as a message, so it runs later on the handler's thread rather than
	 * inside this call.
	 */
	public void hideNoBgLoadingDlg() {
		hideNoBgLoadingDlgByHandler.sendEmptyMessage(1);
	}
	
	
	public void hideNoBgLoadingDlgNoDelay() {
		hideNoBgLoadingDlgByHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Built with the no-argument Handler constructor, which binds to the Looper of the thread
	 * constructing DataHandle. Constructing one on a thread without a Looper throws.
	 */
	public Handler hideNoBgLoadingDlgByHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (nobgDlg != null) {
				nobgDlg.dismiss();
			}
		}
	};
	
	
	/**
	 * chooseList must not be null, since every branch calls size(). Type 39 passes
	 * ChooseMemberData.getChooseList() directly.
	 */
	private void dealGroupResult(final List<UserModel> chooseList) {

		// Read once and made final so the anonymous dialog classes below can use it.
		final int Type_group = ChooseMemberData.getTempObject().getInt("type_group",0);
		
		// The list is returned under "chooseList". The cast requires it to be an ArrayList.
		if(Type_group == 1){// 创建群聊 返回
			if (chooseList.size() == 0) {
				showShortMessage("请先选择成员");
			}else{
				Bundle bundle = new Bundle();
				bundle.putSerializable("chooseList", (ArrayList)chooseList);
				setResultData(bundle);
			}
		}else if (Type_group == 2) {
			
			if (chooseList.size() == 0) {
				showShortMessage("请先选择成员");
			} else if (chooseList.size() == 1) {
				final UserModel  model = chooseList.get(0);
				
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(context,
						R.style.oa_MyDialogStyleTop, "请确认", "您确定要发送给"
								+ model.getName(), "确认",
						"取消") {
					@Override
					public void doBtn1Click() {
						this.dismiss();
						Intent  intent = new Intent(DataHandle.this.context,
								ChatActvity.class);
						intent.putExtra("userId", model.getId());
						intent.putExtra("entId", model.getEntId());
						  
						if (Type_group == 2) {
							intent.putExtra("fileMode_list", ChooseMemberData.getTempObject().getString("fileMode_list"));
							intent.putExtra("shareSendMsgText", ChooseMemberData.getTempObject().getString("shareSendMsgText"));
						}else if (Type_group == 3) {
							intent.putExtra("MsgModel", ChooseMemberData.getTempObject().getString("MsgModel"));
						}
						// After launching, the create screen is told to finish, and the selection
						// screen receives an empty result.
						DataHandle.this.context.startActivity(intent);
			            LocalBroadcastManager.getInstance(DataHandle.this.context).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
						setResultData(null);
					}

					@Override
					public void doBtn2Click() {
						this.dismiss();
					}
				};
				rmdDlg.show();
			} else {
				UserModel usermodel = null;
				// With exactly two users, one is matched as the signed-in user by both id and
				// enterprise id. The other sits at size-1-i: self at 0 gives 1, self at 1 gives 0.
				// If neither matches, the code falls through to the group dialog.
				if (chooseList.size() == 2) {
					// 两人中包含自己时，直接发给另一人
					for (int i = 0; i < chooseList.size(); i++) {
						if (chooseList.get(i).getId().equals(SysApp.getApp().getUserModel(context).getEntUserId())
								&&chooseList.get(i).getEntId().equals(SysApp.getApp().getUserModel(context).getEntId())) {
							usermodel = chooseList.get(chooseList.size()-1-i);
						}
					}
					
					if (usermodel != null) {
						final UserModel  model = usermodel;
						new ChooseRemindDialog(context,
								R.style.oa_MyDialogStyleTop, "请确认", "您确定要发送给"
										+ model.getName(), "确认",
								"取消") {
							@Override
							public void doBtn1Click() {
								this.dismiss();
								Intent  intent = new Intent(DataHandle.this.context,
										ChatActvity.class);
								intent.putExtra("userId", model.getId());
								intent.putExtra("entId", model.getEntId());

								if (Type_group == 2) {
									intent.putExtra("fileMode_list", ChooseMemberData.getTempObject().getString("fileMode_list"));
									intent.putExtra("shareSendMsgText", ChooseMemberData.getTempObject().getString("shareSendMsgText"));
								}else if (Type_group == 3) {
									intent.putExtra("MsgModel", ChooseMemberData.getTempObject().getString("MsgModel"));
								}
								DataHandle.this.context.startActivity(intent);
			                    LocalBroadcastManager.getInstance(DataHandle.this.context).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
								setResultData(null);
							}

							@Override
							public void doBtn2Click() {
								this.dismiss();
							}
						}.show();
						// Returning here skips the group confirmation below.
						return;
					}
				}

				// Names are joined with commas; A, B, C gives "A,B,C", which is appended to the
				// confirmation text.
				StringBuffer title = new StringBuffer("");
				for (int i = 0; i < chooseList.size(); i++) {
					if (i == 0) {
						title.append(chooseList.get(i).getName());
					} else {
						title.append("," + chooseList.get(i).getName());
					}
				}
				
				ChooseRemindDialog rmDlg = new ChooseRemindDialog(
						context,
						R.style.oa_MyDialogStyleTop,
						"请确认",
						"您确定要发送到群组" + title.toString(), "确认",
						"取消") {
					@Override
					public void doBtn1Click() {
						this.dismiss();
						// The group is created only on confirmation; reply 308 then opens it.
						http_chat_group_create(chooseList);
					}

					@Override
					public void doBtn2Click() {
						this.dismiss();
					}
				};
				rmDlg.show();
			}
		}else {
			
			// Any other type_group value, including the default 0 when none is stored, creates a
			// group directly once the list is non-empty.
			if (chooseList.size() == 0) {
				showShortMessage("请先选择群聊成员");
			} else {
				http_chat_group_create(chooseList);
			}
			
		}
	}
}
