/*
 * Group labels stored on download records; DownloadRunnable matches Group_LINE.
 */
package com.eltatro.oa.ui.doc.view.type;

public interface FileGroup {
    /**
     * 文件不同组
     */
    public final static String Group_LINE = "正式";
    public final static String GROUP_PIPELINE = "流程文件";
}
