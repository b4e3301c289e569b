/*
 * Chart panel with a white background; setMyChart swaps in a chart and turns on wheel zoom, drag
 * zoom and crosshair traces on both axes.
 */
package com.briroza.viewer.graph.chart;

import java.awt.Color;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class XYChartPanel extends ChartPanel
{
	private static final long serialVersionUID = -3327909051442411449L;
	
	public XYChartPanel(final JFreeChart chart) {
		super(chart);
		setBackground(Color.white);
	}

    public void setMyChart(JFreeChart chart) {
    	setChart(chart);
    	 
    	setMouseWheelEnabled(true);
    	
    	setMouseZoomable(true);
    	setHorizontalAxisTrace(true);
    	setVerticalAxisTrace(true);
    }
}
