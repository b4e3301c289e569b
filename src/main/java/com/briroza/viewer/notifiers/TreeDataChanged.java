/*
 * Carries one Swing tree model, given to the constructor and returned by getTreeModel.
 */
package com.briroza.viewer.notifiers;

import javax.swing.tree.DefaultTreeModel;

public class TreeDataChanged
{
	private DefaultTreeModel treeModel;

	public TreeDataChanged(DefaultTreeModel treeModel)
	{
		this.treeModel = treeModel;
	}

	public DefaultTreeModel getTreeModel()
	{
		return treeModel;
	}
}
