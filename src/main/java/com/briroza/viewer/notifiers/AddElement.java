/*
 * Holds a geometry source, a name, the viewer, an index and a data modifier as one object. Each
 * field is set once by the constructor and only read afterwards through its getter.
 */
package com.briroza.viewer.notifiers;

import com.briroza.viewer.Viewer;
import com.briroza.viewer.dataModifier.DataModifier;

import jv.project.PgJvxSrc;

public class AddElement
{
	private PgJvxSrc modelGeom;
	private String name;
	private Viewer viewer;
	private int index;
	private DataModifier dataModifier;

	public AddElement(PgJvxSrc modelGeom, String name, Viewer viewer, int index, DataModifier dataModifier)
	{
		this.dataModifier = dataModifier;
		this.modelGeom = modelGeom;
		this.name = name;
		this.viewer = viewer;
		this.index = index;
	}

	public PgJvxSrc getModelGeom()
	{
		return modelGeom;
	}

	public String getName()
	{
		return name;
	}

	public Viewer getViewer()
	{
		return viewer;
	}

	public int getIndex()
	{
		return index;
	}

	public DataModifier getDataModifier()
	{
		return dataModifier;
	}
}
