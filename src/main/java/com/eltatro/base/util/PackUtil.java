/*
 * Compile-time switches that the rest of the app reads. httpisLine and httpYunPanIsLine pick
 * between two base addresses in Constants, and the other flags control logging, error upload and
 * analytics debug mode. Because they are static final booleans, javac inlines their values into
 * the classes that use them. Changing one therefore needs those classes recompiled as well.
 */
package com.eltatro.base.util;

public class PackUtil {
	/**
	 * 是否测试版本
	 * 网络请求地址选择：true-真实接口，false-测试接口
	 */
	public static final boolean httpisLine = true;

	/**
	 * CloudStorage服务器
	 * 网络请求地址选择：true-真实接口，false-测试接口
	 */
	public static final boolean httpYunPanIsLine = true;

	/**
	 * 是否打印log
	 * log开关：true关闭，false开启
	 */
	public static final boolean notPrintLog = true;

	/**
	 * 是否开启上传错误日志
	 */
	public static final boolean openErrorUpload = true;

	/**
	 * 这个标记为true：
	 * 1、需要把环信包里面的values目录删除或者注释掉demo的values值；
	 * 2、修改manifest文件中android:launchMode="singleInstance"；
	 * 3、修改manifest文件中service? SYSTEM_BOOT_COMPLETED 广播接收加入android:enabled="false"，防止收不到消息  
	 * 
	 * 这个标记为false：
	 * 1、恢复环信包里面的values目录；
	 * 2、恢复环信包里面manifest文件中android:launchMode="standard"；
	 * 3、恢复环信包里面service? SYSTEM_BOOT_COMPLETED 广播接收加入android:enabled="true"，方便程序启动时登录环信
	 * 
	 */
	public static final boolean pack = true;

	/**
	 * 友盟是否调试状态
	 * isDebug = true 启动调试模式 
	 * isDebug = false 关闭调试模式
	 */
	public static final boolean httpyougmengIsDebug = false;


}
