/*
 * Serializable holder for the location, tag, selected client and chosen contacts of a sale record
 * in progress, so they can be written out through Java serialization and read back. Every field is
 * a plain get/set pair except the contact list, which starts empty instead of null and is copied
 * on set.
 */
package com.eltatro.oa.ui.crmnew.sale.utils;

import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建销售记录时 页面被回收前暂存的数据（位置、客户、标签、联系人）
 */
public class SaleRecordTempModel implements Serializable {

	/**
	 * Coordinates and the place name are kept as strings.
	 */
	private String latitude;
	private String longitude;
	private String placeName;
	private NCrmTagValueModel tagModel;
	private NCrmClientForSelectNewModel selectModel;
	/**
	 * Never null: it starts empty and the setter builds a new list; passing null to the setter
	 * throws NullPointerException.
	 */
	private List<NCrmContactForListModel> contactChooseList = new ArrayList<NCrmContactForListModel>();

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public NCrmTagValueModel getTagModel() {
		return tagModel;
	}

	public void setTagModel(NCrmTagValueModel tagModel) {
		this.tagModel = tagModel;
	}

	public NCrmClientForSelectNewModel getSelectModel() {
		return selectModel;
	}

	public void setSelectModel(NCrmClientForSelectNewModel selectModel) {
		this.selectModel = selectModel;
	}

	public List<NCrmContactForListModel> getContactChooseList() {
		// Returns the live list, so changes made by callers land in this model.
		return contactChooseList;
	}

	public void setContactChooseList(List<NCrmContactForListModel> contactChooseList) {
		// Copies the argument, so later changes to the caller's list are not seen here.
		this.contactChooseList = new ArrayList<NCrmContactForListModel>(contactChooseList);
	}
}
