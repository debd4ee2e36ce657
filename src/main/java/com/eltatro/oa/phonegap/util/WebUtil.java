/*
 * Resolves a link against the current page URL by string slicing. Links that are empty or start
 * with a scheme are returned unchanged.
 */
package com.eltatro.oa.phonegap.util;

import android.text.TextUtils;

public class WebUtil
{
	public static  String getAbsoluteUrl(String oldUrl,String url)
	{
		String absoluteurl = url;
		if((!TextUtils.isEmpty(url)) && !url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("app:") && !url.startsWith("file:"))
		{
			if(url.startsWith("../")) // 父级路径
			{
				// 参数相对路径，页面以父级路径开头
				int cengjicount = 0;
				while(url.startsWith("../")) // 1；获取父级路径要去掉的名称及层级
				{
					url = url.substring(3,url.length());
					cengjicount += 1;
				}
				if(oldUrl.endsWith("/"))
				{
					oldUrl = oldUrl.substring(0,oldUrl.length() - 1);
				} else
				{
					oldUrl = oldUrl.substring(0,oldUrl.lastIndexOf("/"));
				}
				while(cengjicount > 0) // 2、去掉当前页面路径 路径与，此过程假设 参数相对路径 的 全部 ”../“　与　后面的路径相同
				{
					int index = oldUrl.lastIndexOf("/");
					oldUrl = oldUrl.substring(0,index);
					cengjicount -= 1;
				}
				absoluteurl = oldUrl +"/"+ url.replace("../", "");
			} else if(url.startsWith("/")) // 根路径
			{
				int hostStart = oldUrl.indexOf("://");
				int rootEnd = oldUrl.indexOf("/", hostStart < 0 ? 0 : hostStart + 3);
				String addr = rootEnd < 0 ? oldUrl : oldUrl.substring(0, rootEnd);
				absoluteurl = addr + url;
			}else // 自己路径
			{
				String addr = oldUrl.substring(0,oldUrl.lastIndexOf("/"));
				absoluteurl = addr + "/"+url;
			}
		}
		return absoluteurl;
	}
	
	
}
