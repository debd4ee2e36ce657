// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): describes an
// overlay that BaiduMap.addOverlay creates.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
