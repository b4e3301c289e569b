/*
 * Wraps a single data modifier, set by the constructor, so it can be passed on as one object.
 */
package com.briroza.viewer.notifiers;

import com.briroza.viewer.dataModifier.DataModifier;

public class OBJDataLoaded
{
	private DataModifier dataModifier;

	public OBJDataLoaded(DataModifier dataModifier)
	{
		this.dataModifier = dataModifier;
	}

	public DataModifier getDataModifier()
	{
		return dataModifier;
	}
}
