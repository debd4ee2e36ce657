/*
 * Builds the parameter maps for two CRM tag requests and passes each to AsyncHttpTask.execute with
 * its own numeric code; responses go to the given HttpHandler.
 */
package com.eltatro.oa.ui.crm.publicclass;

import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class PublicHttpRequest {

	public static void http_crm_getLabel(String typeId, HttpHandler handler) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("typeId", typeId);
		params.put("tagWithValueList", "tagWithValueList");

		AsyncHttpTask.execute(handler, params, 661);
	}
	
	public static void http_crm_getLabel_sale(HttpHandler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		// This request sends the key with an empty value.
		params.put("saleActivitytagValueList", "");
		AsyncHttpTask.execute(handler, params, 662);
	}


}
