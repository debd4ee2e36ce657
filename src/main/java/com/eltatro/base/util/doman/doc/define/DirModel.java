/*
 * Describes a folder by name and id, with a search flag, an integer right defaulting to 0 and a
 * list of admin names.
 */
package com.eltatro.base.util.doman.doc.define;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 文件夹 模型
**/
public class DirModel implements Serializable{

	/**
	 * Leaves name, id and admin list null and the search flag false.
	 */
	public DirModel(){
		
	}
	
	/**
	 * Only these three values are set; the right stays 0 and the admin list stays null.
	 */
	public DirModel(String dirName,String dirId,boolean isSearch){
		this.dirName =dirName;
		this.dirId= dirId;
		this.isSearch= isSearch;
	}
	
	//权限，0为默认
	private int RightEnum = 0;
	
	//是否为搜索目录
	private boolean isSearch = false;
	
	//文件夹名字
	private String dirName;
	//文件夹ID
	private String dirId;
	
	public int getRightEnum() {
		return RightEnum;
	}
	public void setRightEnum(int rightEnum) {
		RightEnum = rightEnum;
	}
	public boolean isSearch() {
		return isSearch;
	}
	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}
	public String getDirName() {
		return dirName;
	}
	public void setDirName(String dirName) {
		this.dirName = dirName;
	}
	public String getDirId() {
		return dirId;
	}
	public void setDirId(String dirId) {
		this.dirId = dirId;
	}
	/**
	 * Returns the held list as is; null until setAdminNames is called.
	 */
	public List<String> getAdminNames() {
		return AdminNames;
	}
	public void setAdminNames(List<String> adminNames) {
		AdminNames = adminNames;
	}
	//管理员
	private List<String> AdminNames;
	

}
