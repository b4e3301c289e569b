/*
 * Bundles what a polar chart update needs: the JFreeChart itself, the shared min and max bounds, a
 * colour array, the frequency and unit strings for two data sets, and flags for auto-scaling, for
 * which data sets are loaded and for changeDisplay. The constructor stores each argument as given
 * and the accessors return them unchanged. No field is reassigned afterwards.
 */
package com.briroza.viewer.notifiers;

import java.awt.Color;

import org.jfree.chart.JFreeChart;

public class PolarChartChanged
{

	private JFreeChart chart;
	private double minOfAll;
	private double maxOfAll;
	private Color[] colors;
	private String currentData1Frequency;
	private String currentData2Frequency;
	private String currentData1FrequencyUnit;
	private String currentData2FrequencyUnit;
	private boolean autoScale;
	private boolean isFirstModelLoaded;
	private boolean isSecondModelLoaded;
	private boolean changeDisplay;

	public PolarChartChanged(
				JFreeChart chart, double minOfAll, double maxOfAll, Color[] color,
				String currentData1Frequency, String currentData2Frequency,
				String currentData1FrequencyUnit, String currentData2FrequencyUnit,
				boolean autoScale, boolean isFirstModelLoaded, boolean isSecondModelLoaded, boolean changeDisplay
	)
	{
		this.chart = chart;
		this.minOfAll = minOfAll;
		this.maxOfAll = maxOfAll;
		// Only the reference to the array is stored, so later changes to the caller's array are
		// visible through getColors.
		this.colors = color;
		this.currentData1Frequency = currentData1Frequency;
		this.currentData2Frequency = currentData2Frequency;
		this.currentData1FrequencyUnit = currentData1FrequencyUnit;
		this.currentData2FrequencyUnit = currentData2FrequencyUnit;
		this.autoScale = autoScale;
		this.isFirstModelLoaded = isFirstModelLoaded;
		this.isSecondModelLoaded = isSecondModelLoaded;
		this.changeDisplay = changeDisplay;
	}

	public boolean autoScale()
	{
		return autoScale;
	}

	public JFreeChart getChart()
	{
		return chart;
	}

	public double getMinOfAll()
	{
		return minOfAll;
	}

	public double getMaxOfAll()
	{
		return maxOfAll;
	}

	public Color[] getColors()
	{
		return colors;
	}

	public String getCurrentData1Frequency()
	{
		return currentData1Frequency;
	}

	public String getCurrentData2Frequency()
	{
		return currentData2Frequency;
	}

	public String getCurrentData1FrequencyUnit()
	{
		return currentData1FrequencyUnit;
	}

	public String getCurrentData2FrequencyUnit()
	{
		return currentData2FrequencyUnit;
	}

	/**
	 * Returns the value passed as isFirstModelLoaded; the getter says data where the field says
	 * model, and isSecondDataLoaded does the same.
	 */
	public boolean isFirstDataLoaded()
	{
		return isFirstModelLoaded;
	}

	public boolean isSecondDataLoaded()
	{
		return isSecondModelLoaded;
	}

	public boolean changeDisplay()
	{
		return this.changeDisplay;
	}
}
