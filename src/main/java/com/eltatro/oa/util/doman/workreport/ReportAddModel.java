/*
 * Collects everything needed to submit a new work report and flattens it into string form
 * parameters. Callers fill the public fields or setters, then call buildParams with a map. Scalar
 * fields become plain keys, and the recipient, copy list, field values and detail rows become
 * indexed keys such as FieldValues[0].FieldName. Files and fileListTemp are held here, but
 * buildParams does not write them.
 */
package com.eltatro.oa.util.doman.workreport;

import android.text.TextUtils;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportAddModel implements Serializable {
    public int TypeId;
    public int TemplId;
    public String StartDate;
    public String EndDate;
    public List<FieldValueModel> FieldValues;
    public List<DetailValueModel> DetailValues;
    public String Description;
    public List<FileModel> Files;

    /**
     * Starts as an empty list rather than null, as does SendCopyToUserList, so the getters on a
     * fresh object return a list.
     */
    public List<FileModels> fileListTemp = new ArrayList<>();

    public UserModel SendToUser;

    public List<UserModel> SendCopyToUserList = new ArrayList<>();


    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getTemplId() {
        return TemplId;
    }

    public void setTemplId(int templId) {
        TemplId = templId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public List<FieldValueModel> getFieldValues() {
        return FieldValues;
    }

    public void setFieldValues(List<FieldValueModel> fieldValues) {
        FieldValues = fieldValues;
    }

    public List<DetailValueModel> getDetailValues() {
        return DetailValues;
    }

    public void setDetailValues(List<DetailValueModel> detailValues) {
        DetailValues = detailValues;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<FileModel> getFiles() {
        return Files;
    }

    public void setFiles(List<FileModel> files) {
        Files = files;
    }

    public List<FileModels> getFileListTemp() {
        return fileListTemp;
    }

    public void setFileListTemp(List<FileModels> fileListTemp) {
        this.fileListTemp = fileListTemp;
    }

    public UserModel getSendToUser() {
        return SendToUser;
    }

    public void setSendToUser(UserModel sendToUser) {
        SendToUser = sendToUser;
    }

    public List<UserModel> getSendCopyToUserList() {
        return SendCopyToUserList;
    }

    public void setSendCopyToUserList(List<UserModel> sendCopyToUserList) {
        SendCopyToUserList = sendCopyToUserList;
    }

    /**
     * Adds or overwrites entries in the caller's map and never clears it, so keys with higher
     * indexes left by an earlier call on the same map stay behind. Ints become text by
     * concatenation, so an unset TypeId gives "0". Null string fields are stored as null values,
     * which a HashMap accepts but a Hashtable or ConcurrentHashMap rejects.
     */
    public void buildParams(Map<String, String> params) {
        params.put("TypeId", TypeId + "");
        params.put("TemplId", TemplId + "");
        params.put("StartDate", StartDate);
        params.put("EndDate", EndDate);
        params.put("Description", Description);

        //接收人
        params.put("SendToEntUserId", SendToUser != null ? SendToUser.getId() : "");

        //抄送人
        List<UserModel> informPeople = getSendCopyToUserList();
        if (informPeople != null && informPeople.size() != 0) {
            // i advances only for entries kept, so the list [A, null, B] yields
            // SendCopyToEntUserId[0]=A and SendCopyToEntUserId[1]=B with no gap.
            int i = 0;
            for (UserModel model : informPeople) {
                if (model != null && !TextUtils.isEmpty(model.getId())) {
                    params.put("SendCopyToEntUserId[" + i + "]", model.getId());
                    i++;
                }
            }
        }

        //模版内容添加
        List<FieldValueModel> po = getFieldValues();
        if (po != null && po.size() != 0) {//处理非明细
            // Null entries are skipped without using an index, which keeps the FieldValues indexes
            // contiguous.
            int i = 0;
            for (FieldValueModel model : po) {
                if (model != null) {
                    params.put("FieldValues[" + i + "].FieldName", model.getFieldName());
                    params.put("FieldValues[" + i + "].FieldValue", model.getFieldValue());
                    i++;
                }
            }
        }

        // This local shadows the field of the same name but holds the same list, taken through the
        // getter.
        List<DetailValueModel> DetailValues = getDetailValues();
        if (DetailValues != null && DetailValues.size() != 0) {//处理明细
            int i = 0;
            for (DetailValueModel model : DetailValues) {
                if (model != null) {
                    List<FieldValueModel> po2 = model.getFieldsValues();
                    if (po2 != null && po2.size() != 0) {
                        int j = 0;
                        for (FieldValueModel model2 : po2) {
                            params.put("DetailValues[" + i + "].FieldsValues[" + j + "].FieldName", model2.getFieldName());
                            params.put("DetailValues[" + i + "].FieldsValues[" + j + "].FieldValue", model2.getFieldValue());
                            j++;
                        }
                        // i is bumped only for a row with at least one field, so if the row in
                        // position 1 is empty or null, the next row takes DetailValues[1].
                        i++;
                    }
                }
            }
        }
    }
}
