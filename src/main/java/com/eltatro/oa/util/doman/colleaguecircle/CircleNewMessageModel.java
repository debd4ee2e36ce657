/*
 * Serializable pair of a new-message count and the last user who sent a message; the count starts
 * at 0 and the user is null until set, and the accessors add no checks.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class CircleNewMessageModel implements Serializable{

	public int NewMessageCount ;	//新消息数目
	public UserModel LastMessageSentUser ;		//对我的动态进行互动操作的人
	public int getNewMessageCount() {
		return NewMessageCount;
	}
	public void setNewMessageCount(int newMessageCount) {
		NewMessageCount = newMessageCount;
	}
	public UserModel getLastMessageSentUser() {
		return LastMessageSentUser;
	}
	public void setLastMessageSentUser(UserModel lastMessageSentUser) {
		LastMessageSentUser = lastMessageSentUser;
	}
	
}
