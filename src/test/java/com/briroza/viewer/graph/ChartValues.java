package com.briroza.viewer.graph;

import org.jfree.data.xy.XYDataset;

/** Test helper: the largest value of a chart series. */
class ChartValues {

	static double max(XYDataset dataset) {
		return max(dataset, 0);
	}

	static double max(XYDataset dataset, int series) {
		// Starting at -Double.MAX_VALUE keeps an all-negative series' maximum. An empty series
		// returns -Double.MAX_VALUE.
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getItemCount(series); i++)
			max = Math.max(max, dataset.getYValue(series, i));
		return max;
	}
}
