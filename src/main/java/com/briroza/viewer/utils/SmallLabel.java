/*
 * A label whose constructor sets a plain 10-point SansSerif font.
 */
package com.briroza.viewer.utils;

import java.awt.Font;

import javax.swing.JLabel;

public class SmallLabel extends JLabel
{
	private static final long serialVersionUID = -187194410136264731L;

	public SmallLabel(String text)
	{
		super(text);
		this.setFont(new Font("SansSerif", Font.PLAIN, 10));
	}
}
