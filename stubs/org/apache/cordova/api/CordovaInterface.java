// Stand-in for Cordova's old (2.x) org.apache.cordova.api.CordovaInterface (not served by any
// registry): what a plugin asks of the screen that hosts it.
package org.apache.cordova.api;

import java.util.concurrent.ExecutorService;

/**
 * Cordova's interface also has getActivity and more.
 */
public interface CordovaInterface {

	/** 插件做耗时工作用的线程池 */
	ExecutorService getThreadPool();
}
