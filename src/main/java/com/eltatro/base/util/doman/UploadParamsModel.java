/*
 * Holds the three strings an upload needs: an authorisation cookie, a URL for obtaining a
 * signature, and the URL to upload to. Setters store the values without any checks.
 */
package com.eltatro.base.util.doman;

public class UploadParamsModel {
	/**
	 * 授权码
	 */
	private String appCookie;
	/**
	 * 签名URL
	 */
	private String appSignUrl;
	/**
	 * 上传URL
	 */
	private String appUploadYunUrl;

	public String getAppCookie() {
		return appCookie;
	}

	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}

	public String getAppSignUrl() {
		return appSignUrl;
	}

	public void setAppSignUrl(String appSignUrl) {
		this.appSignUrl = appSignUrl;
	}

	public String getAppUploadYunUrl() {
		return appUploadYunUrl;
	}

	public void setAppUploadYunUrl(String appUploadYunUrl) {
		this.appUploadYunUrl = appUploadYunUrl;
	}
	
	
}
