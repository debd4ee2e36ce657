/*
 * Base callbacks with empty bodies; subclasses override onChoose or onCancel as needed.
 */
package com.eltatro.oa.ui.doc.view.util;

public class NavigationListener {
	
	public void onChoose(){
		
	}
	
	public void onCancel(){
		
	}
}
