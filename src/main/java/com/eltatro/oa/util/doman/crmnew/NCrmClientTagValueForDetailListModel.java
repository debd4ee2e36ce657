/*
 * Pairs an int tag id with a tag value name, both as public fields with plain accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * @description: 客户详情标签消息模板类 摘要：客户标签信息
 */
public class NCrmClientTagValueForDetailListModel implements Serializable {
    
    /**
     * Reads as 0 until set.
     */
    public int TagId;
    public String TagValueName;

    public int getTagId() {
        return TagId;
    }

    public void setTagId(int tagId) {
        TagId = tagId;
    }

    public String getTagValueName() {
        return TagValueName;
    }

    public void setTagValueName(String tagValueName) {
        TagValueName = tagValueName;
    }
}
