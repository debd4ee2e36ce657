package com.eltatro.oa.phonegap.model;

/**
 * 页面中的图片
 */
public class ImageItem {
}
