/*
 * Shared string keys for login-related events, kept in one place.
 */
package com.eltatro.oa.util.app;

public interface UmengEvent {
	// 登陆
	String MSG_LOGIN="msg_login";//更新消息登录状态
	String COMM_LOGIN="comm_login";//更新消息登录状态
	String LOGIN_USERINFO="login_userinfo";//获取用户信息
	String FROM_ZHTLOGIN="from_zhtlogin";
	
}
