/*
 * Callback contract that lets the picture-choosing adapters report taps back to their host.
 */
package com.eltatro.oa.ui.picshow.adpater;

import com.eltatro.oa.ui.picshow.ImageFloder;

public interface ChooseStateListener {
	
	public void ShowPicList(boolean show,int currentIndex);
	
	public void ChooseFile(ImageFloder file);
	
	public void ChooseChange();

}
