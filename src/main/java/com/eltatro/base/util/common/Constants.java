/*
 * App-wide constants: the external storage root, app name, broadcast actions, integer codes and
 * server endpoint URLs. Endpoint bases are chosen from PackUtil flags, and each endpoint is its
 * base with a path appended. server() rewrites any absolute http or https URL so its scheme and
 * host come from the oa.server system property, which has a local default; relative URLs pass
 * through unchanged.
 */
package com.eltatro.base.util.common;

import android.net.Uri;
import android.os.Environment;

import com.eltatro.base.util.PackUtil;

import java.io.File;
import java.util.Random;

public class Constants {
	/**
	 * Resolved once, when the class loads.
	 */
	public static final File sdCard = Environment.getExternalStorageDirectory();
	public static final String APP_NAME = "pal_zht";
	/**
	 * The random int suffix gives this URI a different value each time the process starts.
	 */
	public static final Uri entChangeUri = Uri.parse("content://com.eltatro.base/enterprise" + String.valueOf(new Random().nextInt()));// 企业
	public static final String ACTION_LOADTODO = "com.eltatro.pal_zht.loadTodo";
	public static final String ACTION_LOADTODO_OK = "com.eltatro.pal_zht.loadTodo.ok";

	public static final int CHECK_ACCOUNT = 2;

	public static final int CHANGE_ENTINFO = 3;
	public static final int CHECK_ENTISNEW = 4;

	public static final int AppsReqServerToGetToken = 5;// 帆软服务器Token请求
	public static final int YunFileGetFileSign = 31;
	public static final int YunFileToYunPan = 32;
	
	public static final int UPDATE_ERRORINFO = 6;
	
	/* 打开高德地图配置 */
	public static final int OPEN_GPSCONFIG = 99004;// 传递map
	
	/* 服务器地址 */
	public static final String SERVER_IP = PackUtil.httpisLine ? "http://pt.app-host.example/" : "http://192.168.8.47:1133/";
	public static final String SERVER_PATH = SERVER_IP + "api/";
	public static final String REGISTER_4OTHER = SERVER_PATH + "Register4Other?";
	public static final String REGISTER_4OTHER2 = SERVER_PATH + "Register4Other2?";
	public static final String LOGIN_4OTHER = SERVER_PATH + "Login4Other?";
	public static final String GETPWD_4OTHER = SERVER_PATH + "GetPwd4Other?";
	public static final String ENT_4OTHER = SERVER_PATH + "Ent4Other?";
	
	public final static String URL_UPLOAD_ERRORINFO = "http://crash.app-host.example/api/report";
	
	/* 云盘服务器 */
	public final static String YUNFILE_SERVER_IP = PackUtil.httpYunPanIsLine ? "http://cloudstorage.app-host.example/" : "http://192.168.1.18/";
	public final static String YUNFILE_SERVER_PATH = YUNFILE_SERVER_IP + "Uploader/";
	public final static String URL_YUNFILE_UPLOAD = YUNFILE_SERVER_PATH + "Upload2";// 文件上传接口
	
	public final static String URL_TEST = SERVER_PATH + "test?";
	public final static String URL_CHECKLOGIN = SERVER_PATH + "login?";// 登录接口
	public final static String URL_GET_APPTOKEN = SERVER_PATH + "tokenin?";// 获取token接口
	public final static String URL_GET_ENTINFO = SERVER_PATH + "entinfo?";// 获取公司名接口
	public final static String URL_GET_ENTUSER = SERVER_PATH + "entuser?";// 获取企业员工信息
	public final static String URL_UPLOAD = SERVER_PATH + "upload?";// 文件上传接口
	public final static String URL_GET_ADDCOMPANY = SERVER_PATH + "joinapply?";// 加入公司接口
	public final static String URL_FINDPWD = SERVER_PATH + "getpwd?";// 找回密码接口

	/* 版本更新接口 */
	public final static String UPDATE_URL = "http://app-host.example/u/android";
	public final static String APKDOWNLOAD_URL = "http://app-host.example/d/android";
	
	
	/* 打开 打开WEBKIT */
	public static final int WEBKIT_OPEN = 99001;// 重定向跳转
	public static final int WEBKIT_REFRESH = 99002;// 重新计施加传递地址
	public static final int WEBKIT_NO_REFRESH = 99003;// 不刷新
	
	/**
	 * 服务器设置：系统属性 oa.server（如 http://127.0.0.1:8088，未设时即此地址）指向本机的后台替身。
	 * 任何绝对 http(s) 地址的协议和主机都换成它，上面写的主机一律不直接访问；相对地址原样返回。
	 */
	public static String server(String url) {
		// Null in gives null out.
		if (url == null) {
			return null;
		}
		// Trailing slashes are stripped so the path kept from url, which starts with '/', does not
		// end up with a doubled slash.
		String server = System.getProperty("oa.server", "http://127.0.0.1:8088").replaceAll("/+$", "");
		return url.replaceFirst("^(?i)https?://[^/?#]*", java.util.regex.Matcher.quoteReplacement(server));
	}

	public final static String IMG_SMALL_URL = "?imageMogr/thumbnail/";
	/**
	 * Fixed mobile browser user agent string.
	 */
	public static final String User_Agent = "Mozilla/5.0 (Linux; U; Android 2.3.6; zh-cn; GT-I9001 Build/GINGERBREAD) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

}
