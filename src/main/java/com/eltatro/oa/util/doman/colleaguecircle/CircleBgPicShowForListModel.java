/*
 * Serializable pair of a CollectionName and its BgPicList of FileModel entries; both are public,
 * stored by reference and null until set, so check BgPicList before iterating.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.base.util.doman.doc.other.FileModel;

import java.io.Serializable;
import java.util.List;

public class CircleBgPicShowForListModel implements Serializable{

	public String CollectionName ;
	public List<FileModel> BgPicList ;
	public String getCollectionName() {
		return CollectionName;
	}
	public void setCollectionName(String collectionName) {
		CollectionName = collectionName;
	}
	public List<FileModel> getBgPicList() {
		return BgPicList;
	}
	public void setBgPicList(List<FileModel> bgPicList) {
		BgPicList = bgPicList;
	}
	
}
