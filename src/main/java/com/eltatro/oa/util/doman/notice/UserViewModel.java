/*
 * Adds one boolean, HasView, to the inherited UserModel fields; it reads false until set.
 */
package com.eltatro.oa.util.doman.notice;

import com.eltatro.oa.util.doman.UserModel;

public class UserViewModel extends UserModel{
	
	private boolean HasView;

    public boolean isHasView() {
        return HasView;
    }

    public void setHasView(boolean hasView) {
        HasView = hasView;
    }
}
