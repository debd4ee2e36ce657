/*
 * Workflow operations held as integer constants, each a distinct power of two, so several can be
 * combined in one int.
 */
package com.eltatro.base.util.doman.doc.type;

/**
 * Example: AgreeApply | Commit gives 0x11 (17), and (17 & Commit) != 0 shows that Commit is set.
 * Update takes the highest bit, 0x200.
 */
public class DocFlowOp {

	/// <summary>
	/// 同意申请 
	/// </summary>
	public static final int AgreeApply=0x01;  //1

	/// <summary>
	/// 拒绝申请
	/// </summary>
	public static final int DenyApply=0x02;  //2

	/// <summary>
	/// 撤退申请
	/// </summary>
	public static final int CancelApply=0x04; //4

	/// <summary>
	/// 临时保存
	/// </summary>
	public static final int TempSave=0x08;  //8
 
	/// <summary>
	/// 提交操作
	/// </summary>
	public static final int Commit=0x10; //16
   
	/// <summary>
	/// 同意提交
	/// </summary>
	public static final int AgreeCommit=0x20; //32

	/// <summary>
	/// 拒绝提交
	/// </summary>
	public static final int DenyCommit=0x40; //64
  
	/// <summary>
	/// 取消申请
	/// </summary>
	public static final int Cancel=0x80; //128

	/// <summary>
	/// 重新指派
	/// </summary>
	public static final int ReAssign=0x100;//256

	/// <summary>
	/// 更新操作，放在最后
	/// </summary>
	public static final int Update=0x200;  //512
}
