/*
 * Plain bean holding one boolean flag, single, defaulting to false.
 */
package com.eltatro.oa.phonegap.model;

public class Options
{
	private boolean single;

	public boolean isSingle()
	{
		return single;
	}

	public void setSingle(boolean single)
	{
		this.single = single;
	}
	
}
