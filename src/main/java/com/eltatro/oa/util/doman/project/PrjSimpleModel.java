/*
 * A reduced project view with only id, title and content strings; PrjId and Content are public,
 * Title is private, and all three start as null.
 */
package com.eltatro.oa.util.doman.project;

public class PrjSimpleModel {

	public String PrjId;
    public String Content;
    private String Title;

    public String getPrjId() {
        return PrjId;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public void setPrjId(String prjId) {
        PrjId = prjId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
