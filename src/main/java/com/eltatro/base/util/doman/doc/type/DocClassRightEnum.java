/*
 * Integer right levels for a document class, held as int constants, from None (0) through Read,
 * ReadWrite, to Admin (4).
 */
package com.eltatro.base.util.doman.doc.type;

public class DocClassRightEnum {

	/// <summary>
	/// 无
	/// </summary>
	public static final int None = 0;

	/// <summary>
	/// 只读的
	/// </summary>
	public static final int Read = 1;

	/// <summary>
	/// 读写的
	/// </summary>
	public static final int ReadWrite = 2;

	/// <summary>
	/// 管理员
	/// </summary>
	public static final int Admin = 4;
	
}
