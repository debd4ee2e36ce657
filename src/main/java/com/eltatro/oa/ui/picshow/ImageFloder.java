/*
 * Holds one local image folder: its name, first image path, selection flag and the paths of its
 * images. It is Serializable, so it can be put in a Bundle or Intent.
 */
package com.eltatro.oa.ui.picshow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地图片文件夹
 */
public class ImageFloder implements Serializable {

	private String dir;	// 文件夹路径
	private String firstImagePath;	// 第一张图片的路径
	private String name;	// 文件夹名称
	private boolean choose;	// 是否被选择
	/**
	 * Created eagerly so addImgPath works without setup. getImgPath returns this same list, so
	 * edits by callers change the folder.
	 */
	private ArrayList<String> imgPath = new ArrayList<String>();	// 文件夹中的图片

	public void addImgPath(String path) {
		imgPath.add(path);
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public ArrayList<String> getImgPath() {
		return imgPath;
	}
}
