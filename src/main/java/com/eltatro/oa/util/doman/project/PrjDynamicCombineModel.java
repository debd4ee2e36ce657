/*
 * Combines a project's PrjDetailModel with document, task and comment counts and a list of
 * UserCommentModel entries, all public and with accessors.
 */
package com.eltatro.oa.util.doman.project;

import com.eltatro.oa.util.doman.task.UserCommentModel;

import java.util.List;

public class PrjDynamicCombineModel {
	  public PrjDetailModel BasicInfo;
	    public int DocumentQty;
	    public int TaskQty;
	    /**
	     * CommentQty is stored apart from Comments, so it can differ from the list size, for
	     * example a count of 25 with only 10 comments in the list; nothing here checks them
	     * against each other.
	     */
	    public int CommentQty;
	    public List<UserCommentModel> Comments;


	    public int getCommentQty() {
	        return CommentQty;
	    }

	    public void setCommentQty(int commentQty) {
	        CommentQty = commentQty;
	    }

	    public PrjDetailModel getBasicInfo() {
	        return BasicInfo;
	    }

	    public void setBasicInfo(PrjDetailModel basicInfo) {
	        BasicInfo = basicInfo;
	    }

	    public int getDocumentQty() {
	        return DocumentQty;
	    }

	    public void setDocumentQty(int documentQty) {
	        DocumentQty = documentQty;
	    }

	    public int getTaskQty() {
	        return TaskQty;
	    }

	    public void setTaskQty(int taskQty) {
	        TaskQty = taskQty;
	    }

	    public List<UserCommentModel> getComments() {
	        return Comments;
	    }

	    public void setComments(List<UserCommentModel> comments) {
	        Comments = comments;
	    }
}
