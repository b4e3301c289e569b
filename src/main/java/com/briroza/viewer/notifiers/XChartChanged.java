/*
 * Wraps one JFreeChart set by the constructor; the field has package access.
 */
package com.briroza.viewer.notifiers;

import org.jfree.chart.JFreeChart;

public class XChartChanged
{
	JFreeChart chart;

	public XChartChanged(JFreeChart chart)
	{
		this.chart = chart;
	}

	public JFreeChart getChart()
	{
		return chart;
	}
}
