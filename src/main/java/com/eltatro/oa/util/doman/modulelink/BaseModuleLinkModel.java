/*
 * Holds the records linked to one item, such as approvals, tasks, check-ins, CRM clients and
 * contacts, and documents, in two forms: the Related lists and the working taskList and docList.
 * getTaskList and getDocList fill an empty working list from its Related list, copying tasks and
 * wrapping each document in a DocFileModel. saveDataFromView loads a ModuleLinkAddView's
 * selections, sending tasks and documents to the working lists only. The two Draft getters read
 * from the working lists, not from RelatedTaskList or RelatedDocList.
 */
package com.eltatro.oa.util.doman.modulelink;

import com.eltatro.base.util.doman.doc.DocCmnModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkAddView;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.task.TaskForList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseModuleLinkModel implements Serializable {
	private List<ApprovalForListModel> RelatedApprovalList;
	private List<TaskForList> RelatedTaskList;
	private List<CheckInModel> RelatedCheckInList;
	private List<CrmClientForListModel> RelatedClientList;
	private List<CrmContactForListModel> RelatedContactList;
	private List<DocCmnModel> RelatedDocList;
	private List<DocFileModel> docList;
	private List<TaskForList> taskList;
	private final String status_Accepting = "2";
	private final String status_Acceptted = "4";
	private final String status_Checking = "8";
	private final String status_Checked = "16";
	private final String status_Cancel = "32";

	public List<TaskForList> getRelatedTaskList() {
		return RelatedTaskList;
	}

	public void setRelatedTaskList(List<TaskForList> relatedTaskList) {
		RelatedTaskList = relatedTaskList;
	}

	public List<ApprovalForListModel> getRelatedApprovalList() {
		return RelatedApprovalList;
	}

	public void setRelatedApprovalList(
			List<ApprovalForListModel> relatedApprovalList) {
		RelatedApprovalList = relatedApprovalList;
	}

	public List<CheckInModel> getRelatedCheckInList() {
		return RelatedCheckInList;
	}

	public void setRelatedCheckInList(List<CheckInModel> relatedCheckInList) {
		RelatedCheckInList = relatedCheckInList;
	}

	/**
	 * Never returns null: when the field is unset, an empty list is created and stored, so items a
	 * caller adds to the returned list stay in this model.
	 */
	public List<CrmClientForListModel> getRelatedClientList() {
		if (RelatedClientList == null) {
			RelatedClientList = new ArrayList<CrmClientForListModel>();
		}
		return RelatedClientList;
	}

	public void setRelatedClientList(
			List<CrmClientForListModel> relatedClientList) {
		RelatedClientList = relatedClientList;
	}

	/**
	 * Never returns null: an unset field is replaced by a stored empty list, so additions through
	 * the returned list persist.
	 */
	public List<CrmContactForListModel> getRelatedContactList() {
		if (RelatedContactList == null) {
			RelatedContactList = new ArrayList<CrmContactForListModel>();
		}
		return RelatedContactList;
	}

	public void setRelatedContactList(
			List<CrmContactForListModel> relatedContactList) {
		RelatedContactList = relatedContactList;
	}

	public List<DocCmnModel> getRelatedDocList() {
		return RelatedDocList;
	}

	public void setRelatedDocList(List<DocCmnModel> relatedDocList) {
		RelatedDocList = relatedDocList;
	}

   /**
    * Rebuilds whenever the cached list is null or empty, not only on first use. For example, with
    * taskList set to an empty list and three related tasks, the next call replaces it with a new
    * three-item copy, so an empty working list cannot stay empty while RelatedTaskList has
    * entries.
    */
   public List<TaskForList> getTaskList(){
		
		if (taskList == null || taskList.size() == 0 ) {	
			if (RelatedTaskList == null || RelatedTaskList.size() == 0) {
				taskList = new ArrayList<TaskForList>();
			}else{
				taskList = getTaskList(getRelatedTaskList());
			}
			
		}
		return taskList;
	}

	public void setTaskList(List<TaskForList> taskList) {
		this.taskList = taskList;
	}

	/**
	 * Returns a new list holding the same task objects, or an empty list for null, so adding or
	 * removing items in the result leaves the source list's membership unchanged.
	 */
	private List<TaskForList> getTaskList(List<TaskForList> taskList) {
		    
			List<TaskForList> taskModelList = new ArrayList<TaskForList>();
			if (taskList != null) {
			taskModelList.addAll(taskList);
			}
			
		return taskModelList;

	}

	/**
	 * Rebuilds when the cached list is null or empty: each DocCmnModel from RelatedDocList is
	 * wrapped in a new DocFileModel, in order. The loop checks list != null, so a null
	 * RelatedDocList yields an empty stored list.
	 */
	public List<DocFileModel> getDocList() {
		if ( docList == null || docList.size() == 0) {
			docList = new ArrayList<DocFileModel>();
			List<DocCmnModel> list = getRelatedDocList();
			DocFileModel docFileModel;
			for (int i = 0; list != null && i < list.size(); i++) {
				docFileModel = new DocFileModel();
				docFileModel.setDocCmnModel(list.get(i));
				docList.add(docFileModel);
			}
		}	
		return docList;
	}

	public void setDocList(List<DocFileModel> docList) {
		this.docList = docList;
	}

	/**
	 * A null view leaves every list unchanged. Tasks and documents go to taskList and docList
	 * while the Related task and document lists keep their values, so an empty task list from the
	 * view is later refilled by getTaskList if related tasks exist. Returns this for chaining.
	 */
	public BaseModuleLinkModel saveDataFromView(ModuleLinkAddView view) {
		if (view != null) {
			setRelatedApprovalList(view.getApproveList());
			setRelatedCheckInList(view.getCheckInList());
			setRelatedContactList(view.getContactList());
			setRelatedClientList(view.getCustomerList());
			setDocList(view.getDocList());
			setTaskList(view.getTaskList());
		}
		return this;
	}
	
	//获取草稿的时候,,,
	public List<TaskForList> getRelatedTaskListDraft() {
		// Returns the working taskList itself rather than a copy, and unlike getTaskList never
		// falls back to RelatedTaskList. A null list becomes a stored empty list.
		if (taskList == null) {
			taskList = new ArrayList<TaskForList>();
		}
		return taskList;
	}

	/**
	 * Builds a new list on each call by wrapping every DocFileModel of docList in a new
	 * DocCmnModel. A null docList is first replaced by a stored empty list, giving an empty
	 * result.
	 */
	public List<DocCmnModel> getRelatedDocListDraft() {
		if (docList == null) {
			docList = new ArrayList<DocFileModel>();
		}
		List<DocCmnModel> docCmnModels = new ArrayList<DocCmnModel>();
		DocCmnModel docFileModel;
		for (int i = 0; docList != null && i < docList.size(); i++) {
			docFileModel = new DocCmnModel();
			docFileModel.setDocFileModel(docList.get(i));
			docCmnModels.add(docFileModel);
		}
		return docCmnModels;
	}


	
}
