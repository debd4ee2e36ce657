package com.eltatro.oa.util.doman.project;

import com.eltatro.oa.util.doman.UserModel;

/**
 * A user who takes part in a project; the role, read flag and participant id are the ones
 * UserModel inherits from BaseUserModel.
 */
public class PrjParticipantModel extends UserModel{
	/**
	 * Fixed value, so the serialized form stays compatible while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Copies only Id, Name, LogoUrl and sortLetters from the given user. The participant fields
     * are left as they are. A null model throws NullPointerException.
     */
    public void setUserModel(UserModel model){
        setId(model.getId());
        setName(model.getName());
        setLogoUrl(model.getLogoUrl());
        setSortLetters(model.getSortLetters());
    }
}
