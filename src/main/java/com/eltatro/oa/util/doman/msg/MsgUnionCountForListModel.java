/*
 * Serializable wrapper around per-module message counts. The getter never returns null: on first
 * use it creates and stores an empty list, so added items persist.
 */
package com.eltatro.oa.util.doman.msg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgUnionCountForListModel implements Serializable {
	
	
	//具体消息
	public List<MsgUnionCountModel> MsgUnionCountModelList;

	public List<MsgUnionCountModel> getMsgUnionCountModelList() {
		if (MsgUnionCountModelList == null) {
			MsgUnionCountModelList=new ArrayList<MsgUnionCountModel>();
		}
		return MsgUnionCountModelList;
	}

	public void setMsgUnionCountModelList(
			List<MsgUnionCountModel> msgUnionCountModelList) {
		MsgUnionCountModelList = msgUnionCountModelList;
	}

	

	
	
}
