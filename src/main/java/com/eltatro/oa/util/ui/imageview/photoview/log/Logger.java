/*
 * Declares logging at five levels (debug, error, info, verbose, warning), each with and without a
 * Throwable, in the style of android.util.Log, returning an int.
 */
package com.eltatro.oa.util.ui.imageview.photoview.log;

public interface Logger {

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);
}
