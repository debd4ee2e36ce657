package com.eltatro.oa.util.doman.project;

import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.UserModel;

/**
 * A user who takes part in a project, with a role and a read flag.
 */
public class PrjParticipantModel extends UserModel{
	/**
	 * Fixed value, so the serialized form stays compatible while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

    public ID ParticipantID;
    public int Role;
    public boolean HasRead;

    public ID getParticipantID() {
        return ParticipantID;
    }

    public void setParticipantID(ID participantID) {
        ParticipantID = participantID;
    }

    public int getRole() {
        return Role;
    }

    public void setRole(int role) {
        Role = role;
    }

    public boolean isHasRead() {
        return HasRead;
    }

    public void setHasRead(boolean hasRead) {
        HasRead = hasRead;
    }

    /**
     * Copies only Id, Name, LogoUrl and sortLetters from the given user. The participant fields
     * are left as they are. A null model throws NullPointerException.
     */
    public void setUserModel(UserModel model){
        this.Id = model.getId();
        this.Name = model.getName();
        this.LogoUrl=model.getLogoUrl();
        this.sortLetters=model.getSortLetters();
    }
}
