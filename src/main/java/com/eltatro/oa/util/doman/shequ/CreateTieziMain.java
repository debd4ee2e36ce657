/*
 * Holds a post draft: title, content and attachment list, each with a plain getter and setter
 * pair. Unlike NoticeTempModel it is not Serializable, and setFiles keeps the caller's list
 * reference.
 */
package com.eltatro.oa.util.doman.shequ;

import com.eltatro.oa.util.doman.FileModels;

import java.util.List;

/**
 * 写帖子时暂存的内容（草稿）
 */
public class CreateTieziMain {

	private String Title;	// 标题
	private String Content;	// 内容
	private List<FileModels> Files;	// 附件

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

	public List<FileModels> getFiles() {
		return Files;
	}

	public void setFiles(List<FileModels> files) {
		Files = files;
	}
}
