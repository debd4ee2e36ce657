/*
 * Holds one grid entry: a drawable resource id, a type key that MainItemClickUtil.Click switches
 * on, a title, and two counters the adapter turns into badges. The setters return this so calls
 * can be chained, and both counters start at 0, which shows no badge.
 */
package com.eltatro.oa.ui.crmnew.main;

public class CRMNewMainItemModel {
    private int rId = 0;
    private int type = 0;
    private String itemTitle = "";

    private int redCount = 0;
    /**
     * Above 0 it shows as a number capped at 99 and hides the red dot that redCount would give.
     */
    private int msgCount = 0;

    public CRMNewMainItemModel(int rId, int type, String itemTitle) {
        this.rId = rId;
        this.type = type;
        this.itemTitle = itemTitle;
    }

    public int getrId() {
        return rId;
    }

    public CRMNewMainItemModel setrId(int rId) {
        this.rId = rId;
        return this;
    }

    public int getType() {
        return type;
    }

    public CRMNewMainItemModel setType(int type) {
        this.type = type;
        return this;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public CRMNewMainItemModel setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }

    public int getRedCount() {
        return redCount;
    }

    public CRMNewMainItemModel setRedCount(int redCount) {
        this.redCount = redCount;
        return this;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public CRMNewMainItemModel setMsgCount(int msgCount) {
        this.msgCount = msgCount;
        return this;
    }
}
