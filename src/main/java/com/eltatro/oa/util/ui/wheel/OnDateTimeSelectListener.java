/*
 * Callback for a date-time picker: a chosen Date, or cancellation.
 */
package com.eltatro.oa.util.ui.wheel;

import java.util.Date;

public interface OnDateTimeSelectListener
{
	 void onCancel();
	
	 void onSure(Date date);
}
