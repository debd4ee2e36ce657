/*
 * Host callback for opening a source item by type and id, or one of three Bundle-based screens for
 * a result.
 */
package com.eltatro.oa.ui.schedule.myinterface;

import android.os.Bundle;

public interface StartSourceActivityLisnter {
	public void startSourceAct(String sourceType, String sourceId);

	public void startActForResultPL(Bundle bundle);

	public void startActForResultRZ(Bundle bundle);

	public void startActForResultXJ(Bundle bundle);
}
