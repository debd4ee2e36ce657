// Stand-in for Cordova's old (2.x) org.apache.cordova.api.PluginResult (not served by any
// registry): a status and a message, JSON-encoded for the page.
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {

	public enum Status {
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
		MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	public static final String[] StatusMessages = new String[] { "No result", "OK", "Class not found",
			"Illegal access", "Instantiation error", "Malformed url", "IO error", "Invalid action", "JSON error",
			"Error" };

	private final int status;
	/**
	 * No keepCallback flag here; Cordova's PluginResult has setKeepCallback.
	 */
	private final String encodedMessage;

	public PluginResult(Status status) {
		this(status, StatusMessages[status.ordinal()]);
	}

	public PluginResult(Status status, String message) {
		this.status = status.ordinal();
		this.encodedMessage = JSONObject.quote(message);
	}

	public PluginResult(Status status, JSONObject message) {
		this.status = status.ordinal();
		this.encodedMessage = message.toString();
	}

	public int getStatus() {
		return status;
	}

	/** JSON 编码后的消息 */
	public String getMessage() {
		return encodedMessage;
	}
}
