package com.eltatro.oa.util.doman.chat;

/**
 * A member of a discussion group; the role is the one UserModel inherits.
 */
public class GroupUserModel extends EntUserModel{
}
