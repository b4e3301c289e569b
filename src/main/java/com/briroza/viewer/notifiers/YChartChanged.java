/*
 * Wraps one JFreeChart set by the constructor; the field has package access.
 */
package com.briroza.viewer.notifiers;

import org.jfree.chart.JFreeChart;

public class YChartChanged
{
	JFreeChart chart;

	public YChartChanged(JFreeChart chart)
	{
		this.chart = chart;
	}

	public JFreeChart getChart()
	{
		return chart;
	}
}
