/*
 * Serializable tag value holding an integer tag ID and a display name. The contact detail model
 * uses it for custom, intimacy and relationship tags.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 功能描述：分享的联系人的标签
 *
 */
public class NCrmContactTagValueForDetailListModel implements Serializable {

    /**
     * A primitive int, so an unset tag ID reads as 0 rather than null.
     */
    public int TagId;

    public String TagValueName;

    /**
     * 获取标签类型ID
     *
     * @return
     */
    public int getTagId() {
        return TagId;
    }

    /**
     * 设置标签类型ID
     *
     * @param tagId
     */
    public void setTagId(int tagId) {
        TagId = tagId;
    }

    /**
     * 获取标签值
     *
     * @return
     */
    public String getTagValueName() {
        return TagValueName;
    }

    /**
     * 设置标签值
     *
     * @param tagValueName
     */
    public void setTagValueName(String tagValueName) {
        TagValueName = tagValueName;
    }
}
