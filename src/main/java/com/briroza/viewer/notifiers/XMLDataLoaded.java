/*
 * Pairs a data modifier with an Xml object. Both are set by the constructor and returned
 * unchanged, so they travel together as one object.
 */
package com.briroza.viewer.notifiers;

import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.dataModifier.DataModifier;

public class XMLDataLoaded
{
	private DataModifier dataModifier;
	private Xml xml;

	public XMLDataLoaded(DataModifier dataModifier, Xml xml)
	{
		this.dataModifier = dataModifier;
		this.xml = xml;
	}

	public DataModifier getDataModifier()
	{
		return dataModifier;
	}

	public Xml getXml()
	{
		return xml;
	}
}
