/*
 * Frame that shows an XML element tree. As an Observer of the tree model, it swaps in the new tree
 * model and opens every row on each TreeDataChanged. Its Close button does nothing until
 * setListeners attaches the handler that hides the window.
 */
package com.briroza.viewer.xmlPanel;

import com.briroza.viewer.notifiers.TreeDataChanged;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Window showing the tree of the loaded XML file, with a button that hides it.
 */
public class XmlPanelView extends JFrame implements Observer
{
	private static final long serialVersionUID = -2271913457623498721L;

	protected JTree xmlTree;
	protected JButton closeButton;

	public XmlPanelView(String title)
	{
		setTitle(title);
		this.xmlTree = new JTree();
		// A JTree made with no arguments shows Swing's sample tree; clearing the model leaves the
		// view blank until the first TreeDataChanged arrives.
		this.xmlTree.setModel(null);
		this.closeButton = new JButton("Close");
		add(new JScrollPane(this.xmlTree), BorderLayout.CENTER);
		add(this.closeButton, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(350, 500));
		pack();
	}

	public void setListeners(XmlPanelEventHandler eventHandler)
	{
		this.closeButton.addActionListener(eventHandler);
	}

	@Override
	public void update(Observable observable, Object notification)
	{
		// The exact class is compared, so other notifications from the observed model, and any
		// subclass of TreeDataChanged, are ignored.
		if(notification.getClass().equals(TreeDataChanged.class))
		{
			this.xmlTree.setModel(((TreeDataChanged) notification).getTreeModel());
			// getRowCount is read again on each pass. Rows revealed by expanding a parent are
			// therefore reached later in the same loop, and the whole tree ends up open.
			for(int i = 0; i < this.xmlTree.getRowCount(); i++)
				this.xmlTree.expandRow(i);
		}
	}

	public JTree getXmlTree()
	{
		return this.xmlTree;
	}
}
