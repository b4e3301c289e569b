package com.briroza.viewer.utils;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.ImageIcon;

/**
 * Static helpers shared by the views and the data classes.
 */
public class Utils
{
	public static GridBagConstraints setGridBagConstraint(int x, int y, int anchor)
	{
		// No padding around the cell.
		return setGridBagConstraint(x, y, 1, 1, anchor, new Insets(0, 0, 0, 0));
	}

	public static GridBagConstraints setGridBagConstraint(int x, int y, int anchor, Insets insets)
	{
		return setGridBagConstraint(x, y, 1, 1, anchor, insets);
	}

	public static GridBagConstraints setGridBagConstraint(int x, int y, int width, int height, int anchor)
	{
		return setGridBagConstraint(x, y, width, height, anchor, new Insets(0, 0, 0, 0));
	}

	/**
	 * The width and height are passed as given: a width of 0 is GridBagConstraints.REMAINDER.
	 */
	public static GridBagConstraints setGridBagConstraint(int x, int y, int width, int height, int anchor, Insets insets)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.anchor = anchor;
		constraints.insets = insets;
		return constraints;
	}

	/**
	 * Rounds half up to the given number of decimals: 2.345 with 2 gives 2.35. NaN and infinite
	 * values are returned as they are.
	 */
	public static double roundValue(double value, int decimals)
	{
		if(Double.isNaN(value) || Double.isInfinite(value))
			return value;
		// BigDecimal.valueOf works from the double's shortest decimal text, so 2.345 rounds up to
		// 2.35 and not down from its binary value. Negative decimals round to tens, hundreds and
		// so on.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	public static ImageIcon getImageIconFromResource(String path)
	{
		// A path without a leading "/" is looked up beside the Utils class in its package.
		return new ImageIcon(Utils.class.getResource(path));
	}

	public static ImageIcon getImageIconFromResource(String path, int width, int height)
	{
		return new ImageIcon(getImageIconFromResource(path).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	public static double getMinOfArray(double[] array)
	{
		// An empty array gives Double.MAX_VALUE. NaN entries never pass the comparison and are
		// skipped.
		double min = Double.MAX_VALUE;
		for(double value : array)
			if(value < min)
				min = value;
		return min;
	}

	public static double getMaxOfArray(double[] array)
	{
		// An empty array gives -Double.MAX_VALUE, and NaN entries are skipped.
		double max = -Double.MAX_VALUE;
		for(double value : array)
			if(value > max)
				max = value;
		return max;
	}

	public static double getMinOfArray(double[][] array)
	{
		double min = Double.MAX_VALUE;
		for(double[] line : array)
			min = Math.min(min, getMinOfArray(line));
		return min;
	}

	public static double getMaxOfArray(double[][] array)
	{
		double max = -Double.MAX_VALUE;
		for(double[] line : array)
			max = Math.max(max, getMaxOfArray(line));
		return max;
	}

	/**
	 * @return {min, max} of the whole matrix
	 */
	public static double[] getMinMaxOfArray(double[][] array)
	{
		// Scans the matrix twice, once for each bound.
		return new double[] { getMinOfArray(array), getMaxOfArray(array) };
	}

	public static double computeDistance(double a, double b)
	{
		// The order of the arguments does not matter.
		return Math.abs(a - b);
	}

	/**
	 * Rounds down to a multiple of ten: -43.2 gives -50, 17.5 gives 10.
	 */
	public static int floorOnTens(double value)
	{
		// Floor before scaling so negatives go down: -43.2 / 10 = -4.32, floored to -5, gives -50.
		// The int cast clamps values outside the int range.
		return (int) (Math.floor(value / 10) * 10);
	}

	/**
	 * Rounds up to a multiple of ten: 17.5 gives 20, -43.2 gives -40.
	 */
	public static int ceilOnTens(double value)
	{
		return (int) (Math.ceil(value / 10) * 10);
	}
}
