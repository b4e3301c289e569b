package com.briroza.viewer.utils;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose popup list may be wider than the box itself. The popup takes its width from
 * getSize(), so outside the box's own layout the width given to setPopupWidth is reported.
 */
public class SteppedComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 2573208434218727567L;
	private int popupWidth;
	/**
	 * True only during doLayout, so the box lays out its own parts at its real width.
	 */
	private boolean layingOut;

	public SteppedComboBox(Object[] items)
	{
		super(items);
	}

	public void setPopupWidth(int width)
	{
		popupWidth = width;
	}

	@Override
	public void doLayout()
	{
		try
		{
			layingOut = true;
			super.doLayout();
		}
		finally
		{
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize()
	{
		Dimension size = super.getSize();
		if(!layingOut)
			size.width = Math.max(size.width, popupWidth);
		return size;
	}
}
