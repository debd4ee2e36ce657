/*
 * Holds an on-duty and an off-duty time string and turns each into a date4j DateTime on first
 * request, caching the result. Equality compares only the two strings. Parcelling carries only the
 * strings, so an unparcelled copy rebuilds its DateTime values when they are asked for.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.os.Parcel;
import android.os.Parcelable;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class DutyContent implements Serializable, Parcelable {
	private static final long serialVersionUID = 7475794684195143083L;
	private String offduty_time = "";
	private String onduty_time = "";
	private DateTime cacheOffDate = null;
	private DateTime cacheOnDate = null;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object object) {
		boolean b = false;
		if (object instanceof DutyContent) {
			DutyContent dutyContent = (DutyContent) object;
			if (offduty_time.equals(dutyContent.getOffduty_time())
					&& onduty_time.equals(dutyContent.getOnduty_time())) {
				b = true;
			}
		}
		return b;
	}

	public String getOffduty_time() {
		return offduty_time == null ? "" : offduty_time;
	}

	public String getOnduty_time() {
		return onduty_time == null ? "" : onduty_time;
	}

	/**
	 * Returns null while offduty_time is empty; once parsed, the value is kept until
	 * setOffduty_time replaces it.
	 */
	public DateTime offDutyDate() {
		if (cacheOffDate == null && !this.offduty_time.equals(""))
			cacheOffDate = new DateTime(this.offduty_time);
		return cacheOffDate;
	}

	public DateTime onDutyDate() {
		if (cacheOnDate == null && !this.onduty_time.equals(""))
			cacheOnDate = new DateTime(this.onduty_time);
		return cacheOnDate;
	}

	/**
	 * The cache is refreshed only if it was already built; if it was not, offDutyDate parses the
	 * new string on its next call.
	 */
	public void setOffduty_time(String offduty_time) {
		this.offduty_time = offduty_time;
		if (cacheOffDate != null && !offduty_time.equals(""))
			cacheOffDate = new DateTime(offduty_time);
	}

	public void setOnduty_time(String onduty_time) {
		this.onduty_time = onduty_time;
		if (cacheOnDate != null && !onduty_time.equals(""))
			cacheOnDate = new DateTime(onduty_time);
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes on-duty first, then off-duty; createFromParcel reads in that same order, so both
		// must change together.
		parcel.writeString(onduty_time);
		parcel.writeString(offduty_time);
	}

	public static final Parcelable.Creator<DutyContent> CREATOR = new Parcelable.Creator<DutyContent>() {
		@Override
		public DutyContent createFromParcel(Parcel source) {
			DutyContent content = new DutyContent();
			content.onduty_time = source.readString();
			content.offduty_time = source.readString();
			return content;
		}

		@Override
		public DutyContent[] newArray(int size) {
			return new DutyContent[size];
		}
	};

}
