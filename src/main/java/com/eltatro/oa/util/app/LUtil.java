/*
 * Extends the base logger L, adding a public static tag string "HTTP".
 */
package com.eltatro.oa.util.app;

import com.eltatro.base.util.common.L;

public class LUtil extends L {

	public static String TAGHTTP = "HTTP";
}
