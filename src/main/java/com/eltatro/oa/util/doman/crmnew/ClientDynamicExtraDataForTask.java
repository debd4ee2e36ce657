package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * Extra data for a task entry, built the same way as the approval variant. Renaming a field
 * affects serialized compatibility.
 */
public class ClientDynamicExtraDataForTask implements Serializable {
	
	/**
	 * Defaults to 0 when unset. Nothing here ties it to TaskStatusName, so callers must keep the
	 * two consistent.
	 */
	public int TaskStatus;
	public String TaskStatusName;
	public String TypeName;
	/**
	 * @return the taskStatus
	 */
	public int getTaskStatus() {
		return TaskStatus;
	}
	/**
	 * @param taskStatus the taskStatus to set
	 */
	public void setTaskStatus(int taskStatus) {
		TaskStatus = taskStatus;
	}
	/**
	 * @return the taskStatusName
	 */
	public String getTaskStatusName() {
		return TaskStatusName;
	}
	/**
	 * @param taskStatusName the taskStatusName to set
	 */
	public void setTaskStatusName(String taskStatusName) {
		TaskStatusName = taskStatusName;
	}
	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return TypeName;
	}
	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	
}
