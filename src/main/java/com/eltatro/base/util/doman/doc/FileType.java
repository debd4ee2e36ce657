/*
 * Constant file-type codes 1 to 5 that match the FileType fields of the document models. As
 * interface fields they are implicitly public, static and final.
 */
package com.eltatro.base.util.doman.doc;

public interface FileType {
	public final static int  TYPE_IMAGE=1;
	public final static int  TYPE_VOICE=2;
	public final static int  TYPE_DOC=3;
	public final static int  TYPE_OTHER=4;
	public final static int  TYPE_VIDEO=5;


}
