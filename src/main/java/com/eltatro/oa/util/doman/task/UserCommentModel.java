/*
 * One comment on a task: an ID-typed id, the user, the creation time, the text and attached files,
 * matched to the sample keys by field name. Three further public fields, uuid, locaPath and
 * status, are not in the sample and serve when a like or comment is created.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.base.util.doman.doc.other.FileModel;

import java.util.List;

public class UserCommentModel {

    /**
     * AdditionalFiles : null
     * CreateTime : 2015-07-28T13:14:43
     * Content : 这嘎热闹
     * User : {"ID":30109,"Name":"李四"}
     * Id : {"ID":40917,"link":"/api/task/favoriteresp/40917"}
     */
    private ID Id;
    private UserModel User;
    private String CreateTime;
    private String Content;
    /**
     * Null in the sample, so readers must expect the file list to be absent.
     */
    private List<FileModel> AdditionalFiles;

    public ID getId() {
        return Id;
    }

    public void setId(ID id) {
        Id = id;
    }

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public List<FileModel> getAdditionalFiles() {
        return AdditionalFiles;
    }

    public void setAdditionalFiles(List<FileModel> additionalFiles) {
        AdditionalFiles = additionalFiles;
    }

    //任务日志穿件点赞评论用参数 begin
    public String uuid;
    /**
     * These three have no accessors and are written directly; status is a primitive int that
     * defaults to 0.
     */
    public String locaPath;
    public int status;

    //任务日志穿件点赞评论用参数 end
}
