// Stand-in for the Baidu map SDK's GeoCodeResult (not served by any registry): a forward geocode
// result (the app never asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here; the SDK's result also carries the location and address.
 */
public class GeoCodeResult extends SearchResult {
}
