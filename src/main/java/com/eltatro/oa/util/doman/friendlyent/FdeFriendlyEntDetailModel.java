/*
 * Describes one friendly enterprise in detail: its ID and name, the admin users and user counts on
 * each side, an IM group id, a task count and several flags. SupportOps is a bit mask that
 * isCanOps tests against. The two public boolean fields sit beside the private ones but are also
 * reachable through accessors.
 */
package com.eltatro.oa.util.doman.friendlyent;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class FdeFriendlyEntDetailModel implements Serializable {
	private ID ID;
	private String EntName;
	private UserModel SelfAdminUser;
	private UserModel OtherAdminUser;
	private int SelfUserCount;
	private int OtherUserCount;
	private int ImGroupId;
	private int PublicTaskCount;
	private boolean AmIInThisFde;
    private boolean IsStop;
    /**
     * Bit mask of allowed operations; the meaning of each bit is not defined in this class.
     */
    private int SupportOps;
    public boolean CanShowDetail;
    public boolean HasRequestSent;

	public ID getID() {
		return ID;
	}

	public void setID(ID iD) {
		ID = iD;
	}

	public String getEntName() {
		return EntName;
	}

	public void setEntName(String entName) {
		EntName = entName;
	}

	public UserModel getSelfAdminUser() {
		return SelfAdminUser;
	}

	public void setSelfAdminUser(UserModel selfAdminUser) {
		SelfAdminUser = selfAdminUser;
	}

	public UserModel getOtherAdminUser() {
		return OtherAdminUser;
	}

	public void setOtherAdminUser(UserModel otherAdminUser) {
		OtherAdminUser = otherAdminUser;
	}

	public int getSelfUserCount() {
		return SelfUserCount;
	}

	public void setSelfUserCount(int selfUserCount) {
		SelfUserCount = selfUserCount;
	}

	public int getOtherUserCount() {
		return OtherUserCount;
	}

	public void setOtherUserCount(int otherUserCount) {
		OtherUserCount = otherUserCount;
	}

	public int getImGroupId() {
		return ImGroupId;
	}

	public void setImGroupId(int imGroupId) {
		ImGroupId = imGroupId;
	}

	public int getPublicTaskCount() {
		return PublicTaskCount;
	}

	public void setPublicTaskCount(int publicTaskCount) {
		PublicTaskCount = publicTaskCount;
	}

	public boolean isAmIInThisFde() {
		return AmIInThisFde;
	}

	public void setAmIInThisFde(boolean amIInThisFde) {
		AmIInThisFde = amIInThisFde;
	}

    public boolean isIsStop() {
        return IsStop;
    }

    public void setIsStop(boolean isStop) {
        IsStop = isStop;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }

    /**
     * Every bit in ops must be set in SupportOps. Example: with SupportOps 6 (binary 110), ops 2
     * gives 6&2=2, which is true, while ops 3 gives 6&3=2, not 3, which is false. An ops of 0
     * always yields true.
     */
    public boolean isCanOps(int ops){
        return (SupportOps & ops) == ops;
    }

    public boolean isCanShowDetail() {
        return CanShowDetail;
    }

    public void setCanShowDetail(boolean canShowDetail) {
        CanShowDetail = canShowDetail;
    }

    public boolean isHasRequestSent() {
        return HasRequestSent;
    }

    public void setHasRequestSent(boolean hasRequestSent) {
        HasRequestSent = hasRequestSent;
    }
}
