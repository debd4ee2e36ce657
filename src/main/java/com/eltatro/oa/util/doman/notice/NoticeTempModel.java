/*
 * Holds a notice draft: title, content, target department and attachment list, each with a plain
 * getter and setter pair. Setters store the given reference as is, so a list passed to
 * setFileMode_list stays shared with the caller, and later changes to it show here.
 */
package com.eltatro.oa.util.doman.notice;

import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.FileModels;

import java.io.Serializable;
import java.util.List;

/**
 * 新建公告时暂存的内容（草稿）
 */
public class NoticeTempModel implements Serializable {

	private String Title;	// 标题
	private String Content;	// 内容
	private DeptModel DeptModel;	// 发布到的部门
	private List<FileModels> FileMode_list;	// 附件

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public DeptModel getDeptModel() {
		return DeptModel;
	}

	public void setDeptModel(DeptModel deptModel) {
		DeptModel = deptModel;
	}

	public List<FileModels> getFileMode_list() {
		return FileMode_list;
	}

	public void setFileMode_list(List<FileModels> fileMode_list) {
		FileMode_list = fileMode_list;
	}
}
