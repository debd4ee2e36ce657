/*
 * Serializable holder for one public map from string keys to Long values.
 */
package com.eltatro.oa.util.downloads;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("serial")
public class SpeedModel implements Serializable{

	public Map<String,Long> speedMap;
	
}
