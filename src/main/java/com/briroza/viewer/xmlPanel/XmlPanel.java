package com.briroza.viewer.xmlPanel;

import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.notifiers.TreeDataChanged;

import java.util.Observable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdom2.Element;

/**
 * Model of the XML tree window: the Xml shown and its tree of elements and texts. Observers are
 * told with a TreeDataChanged each time the tree is filled or emptied.
 */
public class XmlPanel extends Observable
{
	private Xml xmlData;
	private DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

	public void fillXmlTreeWith(Xml xml)
	{
		this.xmlData = xml;
		// Builds a new model instead of editing the old one, so observers must take the model from
		// the notification. A null xml throws here before anything changes.
		this.treeModel = new DefaultTreeModel(createNode(xml.getDocument().getRootElement()));
		this.setChanged();
		// Observable only notifies after setChanged.
		this.notifyObservers(new TreeDataChanged(this.treeModel));
	}

	/**
	 * An element's node holds its text, if any, then one node a child element.
	 */
	private DefaultMutableTreeNode createNode(Element element)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(element.getName());
		// An element whose text is only whitespace gets no text node.
		if(!element.getTextTrim().isEmpty())
			node.add(new DefaultMutableTreeNode(element.getTextTrim()));
		for(Element child : element.getChildren())
			node.add(createNode(child));
		return node;
	}

	public void emptyXmlTree()
	{
		this.xmlData = null;
		// The empty tree keeps one root with no name.
		this.treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
		this.setChanged();
		this.notifyObservers(new TreeDataChanged(this.treeModel));
	}

	/**
	 * Returns null when the tree is empty.
	 */
	public Xml getXmlData()
	{
		return this.xmlData;
	}
}
