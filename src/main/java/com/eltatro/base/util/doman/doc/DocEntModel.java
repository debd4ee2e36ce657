/*
 * Holds one directory listing as two separate lists, its subdirectories and its documents. Either
 * list stays null until it is set.
 */
package com.eltatro.base.util.doman.doc;

import java.util.List;

public class DocEntModel {
	private List<DocClassModel> DirList;//目录列表
	private List<DocCmnModel> DocList; //文档列表

	public List<DocClassModel> getDirList() {
		return DirList;
	}

	public void setDirList(List<DocClassModel> dirList) {
		DirList = dirList;
	}

	public List<DocCmnModel> getDocList() {
		return DocList;
	}

	public void setDocList(List<DocCmnModel> docList) {
		DocList = docList;
	}
}
