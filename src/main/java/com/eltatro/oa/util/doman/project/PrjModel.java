/*
 * Holds a project's id, title, content, To string, int status, an error flag, and the accepter's
 * enterprise id, enterprise user id, name and logo URL.
 */
package com.eltatro.oa.util.doman.project;

public class PrjModel {
	public String PrjId;
    public String Content;
    /**
     * The Accepter fields describe the accepting user as flat strings, where PrjDetailModel uses a
     * UserModel instead.
     */
    public String AccepterEntId;
    public String AccepterEntUserId;
    /**
     * There is a To field but no From, unlike Model and PrjDetailModel.
     */
    public String To;
    public String AccepterUserName;
    public String AccepterLogoUrl;
    /**
     * Status is an int and HasWrong a boolean, so unset values read as 0 and false.
     */
    public int Status;
    /**
     * Title is the only private field; the others can be read and written directly as well as
     * through accessors.
     */
    private String Title;
    public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		this.Status = status;
	}
	public boolean HasWrong;

    public boolean isHasWrong() {
        return HasWrong;
    }

    public void setHasWrong(boolean hasWrong) {
        HasWrong = hasWrong;
    }

    public String getPrjId() {
        return PrjId;
    }
    public String getTitle() {
        return Title;
    }
    
    public String getAccepterEntId() {
        return AccepterEntId;
    }

    public void setAccepterEntId(String accepterEntId) {
        AccepterEntId = accepterEntId;
    }

    public String getAccepterEntUserId() {
        return AccepterEntUserId;
    }

    public void setAccepterEntUserId(String accepterEntUserId) {
        AccepterEntUserId = accepterEntUserId;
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

    public String getAccepterUserName() {
        return AccepterUserName;
    }

    public void setAccepterUserName(String accepterUserName) {
        AccepterUserName = accepterUserName;
    }

    public String getAccepterLogoUrl() {
        return AccepterLogoUrl;
    }

    public void setAccepterLogoUrl(String accepterLogoUrl) {
        AccepterLogoUrl = accepterLogoUrl;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }


}
