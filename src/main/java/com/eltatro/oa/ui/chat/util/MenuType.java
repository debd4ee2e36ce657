package com.eltatro.oa.ui.chat.util;

/**
 * 说明: 消息的type
 */
public interface MenuType
{
    /** 拍照 */
    public static final int TYPE_PHOTOGRAPH = 1;

    /** 图片 */
    public static final int TYPE_PIC = 2;

    /** 文件 */
    public static final int TYPE_FILE = 3;

}
