/*
 * Holds a task while it is being created: start and end time strings, content, the main user,
 * common users and picked files. Both lists start empty, so their getters return null only after a
 * setter is given null.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建任务时暂时保存的实体类
 *
 */
public class TaskCreateTempModel {
    /**
     * Times are plain strings; no format is checked in this class.
     */
    private String taskTime;
    private String endTime;
    private String content;
    private UserModel mainUser;
    /**
     * The setter replaces the list object, so a list a caller got earlier no longer reflects this
     * model after a set.
     */
    private List<UserModel> commonList = new ArrayList<>();
    /**
     * FileModels here is the plural class (util.doman.FileModels), unlike the FileModel lists in the
     * other task models.
     */
    private List<FileModels> fileMode_list = new ArrayList<>();

    public List<UserModel> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<UserModel> commonList) {
        this.commonList = commonList;
    }

    public List<FileModels> getFileMode_list() {
        return fileMode_list;
    }

    public void setFileMode_list(List<FileModels> fileMode_list) {
        this.fileMode_list = fileMode_list;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserModel getMainUser() {
        return mainUser;
    }

    public void setMainUser(UserModel mainUser) {
        this.mainUser = mainUser;
    }

}
