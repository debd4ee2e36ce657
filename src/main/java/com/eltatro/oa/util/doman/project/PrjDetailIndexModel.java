/*
 * Bundles a project's ID with counts of documents, tasks and comments, a Task4PrjListModel holding
 * the task list and its drag flag, and a list of integer codes in SupportOps.
 */
package com.eltatro.oa.util.doman.project;

import com.eltatro.oa.util.doman.task.ID;

import java.util.List;

public class PrjDetailIndexModel {


    private ID PrjId;
    /**
     * The three counts are primitive ints defaulting to 0 and are set independently, so nothing
     * here ties TaskQty to the size of the task list in TaskListModel.
     */
    private int DocumentQty;
    private int TaskQty;
    private int CommentQty;
    private Task4PrjListModel TaskListModel;
    /**
     * SupportOps is a list of integer codes, stored and returned by reference and null until set.
     */
    private List<Integer> SupportOps;


    public ID getPrjId() {
        return PrjId;
    }

    public void setPrjId(ID prjId) {
        PrjId = prjId;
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

    public int getCommentQty() {
        return CommentQty;
    }

    public void setCommentQty(int commentQty) {
        CommentQty = commentQty;
    }

    public Task4PrjListModel getTaskListModel() {
        return TaskListModel;
    }

    public void setTaskListModel(Task4PrjListModel taskListModel) {
        TaskListModel = taskListModel;
    }

    public List<Integer> getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(List<Integer> supportOps) {
        SupportOps = supportOps;
    }
}
