package com.briroza.viewer.xmlPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the XML tree window: its Close button hides the window.
 */
public class XmlPanelEventHandler implements ActionListener
{
	private XmlPanelView xmlPanelView;
	private XmlPanel xmlPanel;

	public XmlPanelEventHandler(XmlPanelView xmlPanelView, XmlPanel xmlPanel)
	{
		this.xmlPanelView = xmlPanelView;
		this.xmlPanel = xmlPanel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Compares by identity. Events from other sources are ignored.
		if(event.getSource() == this.xmlPanelView.closeButton)
			this.xmlPanelView.setVisible(false);
	}
}
