// Stand-in for Cordova's old (2.x) org.apache.cordova.FileUploadResult (not served by any
// registry): the result of a file upload as the page's FileTransfer reads it.
package org.apache.cordova;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadResult {

	/**
	 * No setter here, so bytesSent is always 0; Cordova's class has setBytesSent.
	 */
	private long bytesSent;
	private int responseCode = -1;
	private String response;

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject("{bytesSent:" + bytesSent + ",responseCode:" + responseCode + ",response:"
				+ JSONObject.quote(response) + "}");
	}
}
