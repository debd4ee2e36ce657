/*
 * Sub-id that DownloadRunnable assigns to queued files and checks when detecting duplicates.
 */
package com.eltatro.oa.ui.doc.view.type;

public interface FileSuId {
    public final static String DEFAULT = "0";
}
