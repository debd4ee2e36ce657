// Stand-in for the QR scanner screen com.example.qr_codescan.MipcaActivityCapture (not served by
// any registry). There is no camera here: the screen "scans" the text given with
// setNextResult(...) (tests) or the system property stub.qr, and returns it at once as RESULT_OK
// with the extra "result", as the scanner does; with no text it closes as RESULT_CANCELED without
// data, as when the user backs out.
package com.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

	private static volatile String nextResult;

	/** 测试设置下一次扫描得到的文字；null 表示取消 */
	public static void setNextResult(String text) {
		nextResult = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// nextResult is never reset, so every later screen returns it too; the real scanner
		// decodes camera frames.
		String text = nextResult != null ? nextResult : System.getProperty("stub.qr");
		if (text != null) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", text);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
