/*
 * A check box built with no text of its own. It lays out a SmallLabel inside itself with a
 * GridBagLayout, anchored at the last line start and inset 20 pixels on the left.
 */
package com.briroza.viewer.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

public class SmallCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 6940606458681701363L;

	public SmallCheckBox(String s)
	{
		super();
		setLayout(new GridBagLayout());
		add(new SmallLabel(s), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LAST_LINE_START, new Insets(0, 20, 0, 0)));
	}
}
