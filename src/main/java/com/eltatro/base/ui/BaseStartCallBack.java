package com.eltatro.base.ui;

public interface BaseStartCallBack {
	 /**
	  * Gets the saved tokenId and the last entId stored for the saved personId.
	  */
	 void initTokenCookieIsOk(String tokenId,String entId);
}
