/*
 * Pairs a new-message count with the user who last published a post. Unlike the other models here,
 * it does not implement Serializable, so writing it with ObjectOutputStream throws
 * NotSerializableException.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.oa.util.doman.UserModel;

public class CircleNewContentModel {

	public int NewMessageCount ;	//新消息数目
	public UserModel LastCirclePublishUser ;	//最近发动态的用户
	public int getNewMessageCount() {
		return NewMessageCount;
	}
	public void setNewMessageCount(int newMessageCount) {
		NewMessageCount = newMessageCount;
	}
	public UserModel getLastCirclePublishUser() {
		return LastCirclePublishUser;
	}
	public void setLastCirclePublishUser(UserModel lastCirclePublishUser) {
		LastCirclePublishUser = lastCirclePublishUser;
	}
	
	
}
