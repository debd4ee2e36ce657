/*
 * Bundles a list of check-in groups with the automatic-upload state: a flag plus the current and
 * next upload time ranges, which are kept as text with no format check.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;
import java.util.List;

public class CheckInGroupListWithAutoLocModel implements Serializable {

    private String AutoUploadTimeRange;
    /**
     * Not created lazily, so getCheckInGroupModelList returns null until the setter runs.
     */
    private List<CheckInGroupModel> CheckInGroupModelList;
    private boolean IsAutoUpload;
    private String NextAutoUploadTimeRange;

    public String getAutoUploadTimeRange() {
        return AutoUploadTimeRange;
    }

    public void setAutoUploadTimeRange(String autoUploadTimeRange) {
        AutoUploadTimeRange = autoUploadTimeRange;
    }

    public List<CheckInGroupModel> getCheckInGroupModelList() {
        return CheckInGroupModelList;
    }

    public void setCheckInGroupModelList(List<CheckInGroupModel> checkInGroupModelList) {
        CheckInGroupModelList = checkInGroupModelList;
    }

    public boolean isAutoUpload() {
        return IsAutoUpload;
    }

    /**
     * The setter is named setIsAutoUpload while the getter is isAutoUpload, and JavaBeans naming
     * gives them different property names.
     */
    public void setIsAutoUpload(boolean isAutoUpload) {
        IsAutoUpload = isAutoUpload;
    }

    public String getNextAutoUploadTimeRange() {
        return NextAutoUploadTimeRange;
    }

    public void setNextAutoUploadTimeRange(String nextAutoUploadTimeRange) {
        NextAutoUploadTimeRange = nextAutoUploadTimeRange;
    }

}
