package com.eltatro.oa.util.doman.homepage;

/**
 * 项目待办模型
 *
 */
public class PrjToDoModel extends ToDoModel {
	
	/**
	 * Defaults to false. It is accessed through isIsPrjTask and setIsPrjTask.
	 */
	private boolean IsPrjTask;
	/**
	 * 项目名
	 */
	private String PrjTile;

	public boolean isIsPrjTask() {
		return IsPrjTask;
	}

	public void setIsPrjTask(boolean isPrjTask) {
		IsPrjTask = isPrjTask;
	}

	public String getPrjTile() {
		return PrjTile;
	}

	public void setPrjTile(String prjTile) {
		PrjTile = prjTile;
	}
	
}
