/*
 * Pairs an EntCmnModel with an ApplyUrl string as one scan result; both fields start null and
 * change only through the plain setters.
 */
package com.eltatro.oa.util.doman.codescan;

import com.eltatro.oa.util.doman.register.EntCmnModel;

/** 扫码结果 **/
public class QrCodeWithEntModel {
	private EntCmnModel EntModel;
	private String ApplyUrl;

	public EntCmnModel getEntModel() {
		return EntModel;
	}

	public void setEntModel(EntCmnModel entModel) {
		EntModel = entModel;
	}

	public String getApplyUrl() {
		return ApplyUrl;
	}

	public void setApplyUrl(String applyUrl) {
		ApplyUrl = applyUrl;
	}

}
