/*
 * Holds the help titles and their URLs as parallel static arrays, where index i of a titles array
 * pairs with index i of its URL array. getAllDatas turns three of these pairs into one list of
 * UsehelpModel in a fixed order: allList1, allList2, then secondLists, the order UseHelpAdapter's
 * grouping relies on.
 */
package com.eltatro.oa.ui.usehelp.model;

import java.util.ArrayList;
import java.util.List;

public class DataModel {

	public static String[] allList1 = {"账号问题","企业权限管理","账号与安全"};
	public static String[] allListUrl1 = {"","",""};
	public static String[] allList2 = {"任务  帮助","审批  帮助","考勤  帮助","公告  帮助","签到  帮助","CRM 帮助","工作汇报  帮助","项目  帮助","日历  帮助"
		,"文档  帮助","投票  帮助","匿名信  帮助"};
	public static String[] allListUrl2 = {"","","","","","","","","","","",""};
	
	public static String[] hotList = {"如何分配系统管理员","如何邀请同事","如何创建组织机构","如何分配权限","如何开启助理权限",
		"如何修改个人资料","如何修改企业资料","如何退出企业","如何将离职人员复职",
		};
	public static String[] hotListUrl = {"http://kb.qq.com/","http://kb.qq.com/","http://kb.qq.com/"
		,"http://kb.qq.com/","http://kb.qq.com/","http://kb.qq.com/","http://kb.qq.com/",
		"http://kb.qq.com/","http://kb.qq.com/",};
	public static String[] secondLists = {"如何创建企业", "如何加入企业", "如何修改个人资料", "如何切换企业","如何退出登入","如何退出企业"};
	public static String[] secondListsUrl = {"http://kb.qq.com/", "http://kb.qq.com/", "http://kb.qq.com/", "http://kb.qq.com/", "http://kb.qq.com/","http://kb.qq.com/"};
	
	/**
	 * Returns 15 references to the same secondLists array, so a change to one entry shows in all
	 * 15 and in secondLists itself.
	 */
	public static List<String[]> classNames() {
		List<String[]> classNames = new ArrayList<String[]>();
		for (int i = 0; i < 15; i++) {
			classNames.add(secondLists);
		}
		return classNames;
	}
	
	/**
	 * Same as classNames but with the secondListsUrl array, so index i here pairs with index i
	 * there.
	 */
	public static List<String[]> classUrls() {
		List<String[]> classUrls = new ArrayList<String[]>();
		for (int i = 0; i < 15; i++) {
			classUrls.add(secondListsUrl);
		}
		return classUrls;
	}
	
	 /**
     * 获取所有数据
     */
    public static List<UsehelpModel>getAllDatas(){
    	
    	List<UsehelpModel>allList = new ArrayList<UsehelpModel>();
    	
    	// Each loop runs over its titles array's length, so a URL array shorter than its titles
    	// array throws ArrayIndexOutOfBoundsException.
    	for(int i = 0; i<allList1.length;i++){
    		UsehelpModel model = new UsehelpModel();
    		model.setTitleName(allList1[i]);
    		model.setUrl(allListUrl1[i]);
    		allList.add(model);
    	}
    	
    	for(int i = 0; i<allList2.length;i++){
    		UsehelpModel model = new UsehelpModel();
    		model.setTitleName(allList2[i]);
    		model.setUrl(allListUrl2[i]);
    		allList.add(model);
    	}
    	
    	for(int i = 0; i<secondLists.length;i++){
    		UsehelpModel model = new UsehelpModel();
    		model.setTitleName(secondLists[i]);
    		model.setUrl(secondListsUrl[i]);
    		allList.add(model);
    	}
    	
    	return allList;
    	
    }
}
