// Stand-in for the Baidu map SDK's SearchResult (not served by any registry): base of search
// results, holding the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		/**
		 * The SDK's ERRORNO has more codes, such as NETWORK_ERROR.
		 */
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
