package com.eltatro.base.util.doman.doc.type;

/**
 * 文档操作
 * 
 */
public class DocOp {

	// <summary>
	// 下载
	// </summary>
	public static final int DownLoad = 0x01;//1

	// <summary>
	// 引用
	// </summary>
	public static final int Quote = 0x02;//2

	// <summary>
	// 发邮件
	// </summary>
	public static final int SendMail = 0x04;//4

	// <summary>
	// 评论
	// </summary>
	public static final int Comment = 0x08;//8

	// <summary>
	// 上传
	// </summary>
	public static final int Upload = 0X10;//16

	// <summary>
	// 修改权限
	// </summary>
	public static final int SetRight = 0X20;//32

	// <summary>
	// 移动
	// </summary>
	public static final int Move = 0X40;//64

	// <summary>
	// 拷贝
	// </summary>
	public static final int Copy = 0X80;//128

	// <summary>
	// 删除
	// </summary>
	public static final int Delete = 0X100;//256

	// <summary>
	// 重命名
	// </summary>
	public static final int ReName = 0X200;//512

	// <summary>
	// 签出
	// </summary>
	public static final int CheckOut = 0X400;//1024

	// <summary>
	// 签入
	// </summary>
	public static final int CheckIn = 0X800;//2048

	// <summary>
	// 取消签出
	// </summary>
	public static final int CancelCheck = 0X1000;//4096

	// <summary>
	// 申请签出
	// </summary>
	public static final int Apply4CheckOut = 0X2000;//8192

	// <summary>
	// 创建分类
	// </summary>
	public static final int CreateDocClass = 0X4000;//16384
}
