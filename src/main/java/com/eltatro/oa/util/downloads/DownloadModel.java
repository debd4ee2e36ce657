/*
 * Serializable record of one download task, laid out like a row of the downloads table whose
 * column names are the static strings below. Most string fields start as "" and their setters turn
 * null or empty input into "", so their getters return non-null. SubId, Group, fileid,
 * smallimageruri, extensionname and speed store input as given. Progress is currsize out of
 * totalsize; status holds a STATUS_ code and downtype holds a DOWNLOAD_MODEL_ code from
 * DownConstansts.
 */
package com.eltatro.oa.util.downloads;

import android.text.TextUtils;

import java.io.Serializable;

@SuppressWarnings("serial")
public class DownloadModel implements Serializable {
	private long totalsize = 0;
	private long currsize = 0;
	/**
	 * Defaults to 0, which matches no STATUS_ code, so a model from the no-arg constructor has no
	 * valid state until setStatus is called.
	 */
	private int status;
	/**
	 * Defaults to 0, which equals DOWNLOAD_MODEL_2G.
	 */
	private int downtype;// 下载网络状态
	private String url = "";
	private String dirid = "";
	private String dirname = "";
	private String starttime = "";
	private String endtime = "";
	private int filetype;
	private String filename = "";
	private String filekey = "";
	private String filepath = "";
	private String smallimageruri = "";
	private String extensionname = "";
	private String SubId = "";
	private String Group ="";
	private String fileid = "";

	/**
	 * Starts as null and is set by neither constructor; no column name is listed for it.
	 */
	private String speed;// 下载速度用于显示

	public DownloadModel() {
		super();
	}

	/**
	 * Every argument is assigned as given, bypassing the null-to-empty conversion in the setters,
	 * so a null passed here stays null. group comes before subId in the parameter order.
	 */
	public DownloadModel(long totalsize, long currsize, int status,
			int downtype, String url, String dirid, String dirname,
			String starttime, String endtime, int filetype,
			String filename, String filekey, String filepath,
			String smallimageruri, String extensionname, String group, String subId, String fileid) {
		super();
		this.totalsize = totalsize;
		this.currsize = currsize;
		this.status = status;
		this.downtype = downtype;
		this.url = url;
		this.dirid = dirid;
		this.dirname = dirname;
		this.starttime = starttime;
		this.endtime = endtime;
		this.filetype = filetype;
		this.filename = filename;
		this.filekey = filekey;
		this.filepath = filepath;
		this.smallimageruri = smallimageruri;
		this.extensionname = extensionname;
		Group = group;
		SubId = subId;
		this.fileid = fileid;
		
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	
	public String getSubId() {
		return SubId;
	}

	public void setSubId(String subId) {
		SubId = subId;
	}

	/**
	 * These names key the AppStore calls; for example, DownLoadManager passes DOWNTYPE and STATUS
	 * to upDataDownloadModel. ENTUSERID, ENTID and SORT have no matching field in this class.
	 */
	public static String TABLENAME = "t_downloads";
	public static String ENTUSERID = "entUserId";
	public static String ENTID = "entId";
	public static String TOTALSIZE = "totalsize";
	public static String CURRSIZE = "currsize";
	public static String STATUS = "status";
	public static String URL = "url";
	public static String DIRID = "dirid";
	public static String DIRNAME = "dirname";
	public static String STARTTIME = "starttime";
	public static String ENDTIME = "endtime";
	public static String FILETYPE = "filetype";
	public static String FILENAME = "filename";
	public static String FILEPATH = "filepath";
	public static String FILEKEY = "filekey";
	public static String DOWNTYPE = "downtype";
	public static String SORT = "sort";
	public static String SUBID = "SubId";
	public static String GROUP = "Group";

	
	public String getSmallimageruri() {
		return smallimageruri;
	}

	public void setSmallimageruri(String smallimageruri) {
		this.smallimageruri = smallimageruri;
	}

	public String getExtensionname() {
		return extensionname;
	}

	public void setExtensionname(String extensionname) {
		this.extensionname = extensionname;
	}

	public int getDowntype() {
		return downtype;
	}

	public void setDowntype(int downtype) {
		this.downtype = downtype;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		// Example: null or "" becomes "", and "a.pdf" is kept as is.
		this.filename = TextUtils.isEmpty(filename)?"":filename;
	}

	public String getFilekey() {
		return filekey;
	}

	public void setFilekey(String filekey) {
		this.filekey = TextUtils.isEmpty(filekey)?"":filekey;
	}

	public long getTotalsize() {
		return totalsize;
	}

	public void setTotalsize(long totalsize) {
		this.totalsize = totalsize;
	}

	public long getCurrsize() {
		return currsize;
	}

	public void setCurrsize(long currsize) {
		this.currsize = currsize;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = TextUtils.isEmpty(url)?"":url;
	}

	public String getDirid() {
		return dirid;
	}

	public void setDirid(String dirid) {
		this.dirid = TextUtils.isEmpty(dirid)?"":dirid;
	}

	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = TextUtils.isEmpty(dirname)?"":dirname;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = TextUtils.isEmpty(starttime)? "":starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime =  TextUtils.isEmpty(endtime)? "":endtime;
	}

	public int getFiletype() {
		return filetype;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath =TextUtils.isEmpty(filepath)? "":filepath;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	
	public String getGroup() {
		return Group;
	}

	/**
	 * Unlike the setters for filename and url, this one stores the input as given, so null stays
	 * null.
	 */
	public void setGroup(String group) {
		Group = group;
	}

}
