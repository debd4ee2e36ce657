/*
 * Integer tags telling an info item (0) from a comment (1).
 */
package com.eltatro.oa.util.app;

public interface TagType {
	public final static int INFO=0;
	public final static int COMMENT=1;
}
