/*
 * A radio button built with no text of its own. It lays out a SmallLabel inside itself with a
 * GridBagLayout, anchored at the last line start and inset 20 pixels on the left.
 */
package com.briroza.viewer.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JRadioButton;

public class SmallRadioButton extends JRadioButton
{
	private static final long serialVersionUID = -4521746692716988790L;

	public SmallRadioButton(String s)
	{
		super();
		setLayout(new GridBagLayout());
		add(new SmallLabel(s), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LAST_LINE_START, new Insets(0, 20, 0, 0)));
	}
}
