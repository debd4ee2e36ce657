/*
 * One log entry added to a task: its creation time, an ID-typed id, the author, the text and an
 * optional list of files. The private fields are reached only through the getter and setter pairs.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.base.util.doman.doc.other.FileModel;

import java.util.List;

/**
 * 添加日志格式
 *
 */
public class TaskAdditionsModel {

    /**
     * CreateTime : 2015-09-28T00:00:00
     * Id : {"ID":1375585,"link":"/api/task/crudadditions/1375585"}
     * Author : {"ID":30473,"Name":"张三"}
     * Cotent : asdfasdf
     * RepairFileList : null
     */

    private String CreateTime;
    private ID Id;
    private UserModel Author;
    /**
     * Field names match the sample keys exactly, Cotent included, so renaming any field breaks
     * name-based JSON binding for that key.
     */
    private String Cotent;
    /**
     * Null in the sample, so readers must allow for no file list at all rather than an empty one.
     */
    private List<FileModel> RepairFileList;

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public ID getId() {
        return Id;
    }

    public void setId(ID id) {
        Id = id;
    }

    public UserModel getAuthor() {
        return Author;
    }

    public void setAuthor(UserModel author) {
        Author = author;
    }

    public String getCotent() {
        return Cotent;
    }

    public void setCotent(String cotent) {
        Cotent = cotent;
    }

    public List<FileModel> getRepairFileList() {
        return RepairFileList;
    }

    public void setRepairFileList(List<FileModel> repairFileList) {
        RepairFileList = repairFileList;
    }

}
