/*
 * Shows a polar plot in a Swing chart panel and can overlay markers for the peak radius, its
 * direction and the angular span where values stay within 3 of that peak. setChart stores the
 * caller's radial range, colours and frequency labels. It then computes per-dataset min/max, the
 * peak with its two crossings, and the radial tick step, in that order. showMaxValue and
 * hideMaxValue add or remove the overlay series and corner text on the plot's XYSeriesCollection,
 * and isShowingMaxValue decides whether later rebuilds re-add them. changeDisplayValue resets axis
 * bounds and tick units and rebuilds the overlays to span the new range; a resize listener keeps
 * the panel square.
 */
package com.briroza.viewer.graph.chart;

import com.briroza.viewer.utils.Utils;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PolarChartPanel extends ChartPanel implements ComponentListener
{
	private static final long serialVersionUID = 4381928370449461912L;
	
	/**
	 * Caller-supplied radial range; it is the inner and outer radius of every overlay line and is
	 * what resetDisplayValue restores.
	 */
	private double maxOfAll;
	private double minOfAll;
	
	/**
	 * Y extremes of the first dataset's series; computeMinMaxValues resets them to the
	 * ±Double.MAX_VALUE sentinels, so they keep those values when that model is not loaded.
	 */
	private double minOfFirstCurrentDataset;	
	private double maxOfFirstCurrentDataset;
	
	/**
	 * Same extremes for the second dataset, read from series 1 or series 0 depending on
	 * firstModelLoaded.
	 */
	private double minOfSecondCurrentDataset;
	private double maxOfSecondCurrentDataset;
	
	/**
	 * Overlays built by computeMaxValueXYSeries; angleValueSeries is null whenever no value 3
	 * below the peak exists.
	 */
	private XYSeries maxValueSeries;
	private XYSeries angleValueSeries;
	/**
	 * The last entry paints the max line and the one before it the angle wedge.
	 */
	private Color[] colors;
	
	/**
	 * True while the overlays are in the dataset, so recomputation and axis changes put them back.
	 */
	private boolean isShowingMaxValue;
	
	/**
	 * Peak direction, wedge width and the two crossing angles in the dataset's X units; kept so
	 * changeMaxValueXYSeries can rebuild the overlays without searching again.
	 */
	private double maxAngleValue;
	private double angleWidth;
	private double leftAngle;
	private double rightAngle;

	/**
	 * A null frequency leaves its line out of the corner text.
	 */
	private String currentData1Frequency;
	private String currentData2Frequency;

	private String currentData1FrequencyUnit;
	private String currentData2FrequencyUnit;
	
	/**
	 * Tick sizes captured by computeTickStep and reapplied by resetDisplayValue.
	 */
	private double radStepValue;
	private double angleStepValue;

	/**
	 * When true, corner text is skipped and the radial axis is hidden.
	 */
	private boolean autoScale;
	
	/**
	 * Tells which series index holds which dataset in computeMinMaxValues.
	 */
	private boolean firstModelLoaded;
	private boolean secondModelLoaded;
   
	public PolarChartPanel(final JFreeChart chart) {
		super(chart);
		setBackground(Color.white);
		// Listening to itself lets componentResized keep width and height equal.
		addComponentListener(this);
	}
	
    public void setChart(final JFreeChart chart, final double minOfAll, final double maxOfAll, final Color[] colors, 
    		final String currentData1Frequency, final String currentData2Frequency, 
    		String currentData1FrequencyUnit, String currentData2FrequencyUnit, final boolean autoScale, final boolean firstModelLoaded, final boolean secondModelLoaded) {
    	// The fields must be set before the computations below, since computeMaxValueXYSeries
    	// reads minOfAll/maxOfAll and may call showMaxValue, which uses colors and the frequency
    	// labels.
    	setChart(chart);
    	
    	this.minOfAll = minOfAll;
    	this.maxOfAll = maxOfAll;
    	this.colors = colors;
    	this.currentData1Frequency = currentData1Frequency;
    	this.currentData2Frequency = currentData2Frequency;
    	this.currentData1FrequencyUnit = currentData1FrequencyUnit;
    	this.currentData2FrequencyUnit = currentData2FrequencyUnit;
    	this.autoScale = autoScale;
    	this.firstModelLoaded = firstModelLoaded;
    	this.secondModelLoaded = secondModelLoaded;
    	
    	// Reads the model flags stored just above.
    	computeMinMaxValues();  
    	computeMaxValueXYSeries();
    	computeTickStep();		
		
    	if (autoScale) {
			removeLegend();
		}
    }
	
	/**
	 * Adds corner lines only when not auto-scaling. removeCornerTextItem removes them by
	 * rebuilding identical strings, so both must format from the same field values.
	 */
	private void computeCornerTextItem() {
		if (!autoScale) {
			final JFreeChart chart = getChart();
			final PolarPlot plot = (PolarPlot)chart.getPlot();
			
			if (currentData1Frequency != null) {
				plot.addCornerTextItem("Frequency (1st data) = " + currentData1Frequency + " " + currentData1FrequencyUnit);
			}
			if (currentData2Frequency != null) {
				plot.addCornerTextItem("Frequency (2nd data) = " + currentData2Frequency + " " + currentData2FrequencyUnit);
			}
			// Shows the larger of the two datasets' peaks, passed through Utils.roundValue with 2.
			plot.addCornerTextItem("Max = " + Utils.roundValue(Math.max(maxOfFirstCurrentDataset, maxOfSecondCurrentDataset), 2));
			plot.addCornerTextItem("Max direction = " + maxAngleValue + "\u00b0");
			plot.addCornerTextItem("Angular width (3dB) = " + angleWidth + "\u00b0");
		}
	}
	
	/**
	 * Matches lines by the exact text computeCornerTextItem produced, so it has to run before the
	 * fields those strings use are changed.
	 */
	private void removeCornerTextItem() {
		final JFreeChart chart = getChart();
		final PolarPlot plot = (PolarPlot)chart.getPlot();
		
		if (currentData1Frequency != null) {
			plot.removeCornerTextItem("Frequency (1st data) = " + currentData1Frequency + " " + currentData1FrequencyUnit);
		}
		if (currentData2Frequency != null) {
			plot.removeCornerTextItem("Frequency (2nd data) = " + currentData2Frequency + " " + currentData2FrequencyUnit);
		}
		plot.removeCornerTextItem("Max = " + Utils.roundValue(Math.max(maxOfFirstCurrentDataset, maxOfSecondCurrentDataset), 2));
		plot.removeCornerTextItem("Max direction = " + maxAngleValue + "\u00b0");
		plot.removeCornerTextItem("Angular width (3dB) = " + angleWidth + "\u00b0");
	}
	
	/**
	 * Turns off automatic radial ticks and fixes them at 10, then records that and the plot's
	 * current angle tick as the defaults resetDisplayValue returns to.
	 */
	private void computeTickStep() {
		final PolarPlot plot = (PolarPlot)getChart().getPlot();
		final NumberAxis numberAxis = (NumberAxis)plot.getAxis();
		
		numberAxis.setAutoTickUnitSelection(false);
		numberAxis.setTickUnit(new NumberTickUnit(10));

		radStepValue = numberAxis.getTickUnit().getSize();
		angleStepValue = plot.getAngleTickUnit().getSize();
	}
	
	/** Get min and max radius value*/
	private void computeMinMaxValues() {
		final JFreeChart chart = getChart();
		final PolarPlot plot = (PolarPlot)chart.getPlot();
		final XYSeriesCollection dataset= (XYSeriesCollection)plot.getDataset();
		
		// Any real value replaces these sentinels on the first comparison.
		maxOfFirstCurrentDataset = -Double.MAX_VALUE;
		minOfFirstCurrentDataset = Double.MAX_VALUE;
		
		maxOfSecondCurrentDataset = -Double.MAX_VALUE;
		minOfSecondCurrentDataset = Double.MAX_VALUE;
		
		if (firstModelLoaded) {
			// When loaded, the first dataset is always series 0.
			final int numberOfValues = dataset.getSeries(0).getItemCount();
			for (int j = 0; j < numberOfValues; j++) {
				final double currentValue = dataset.getYValue(0, j);
				if (maxOfFirstCurrentDataset < currentValue) {
					maxOfFirstCurrentDataset = currentValue;
				}
				
				if (minOfFirstCurrentDataset > currentValue) {
					minOfFirstCurrentDataset = currentValue;
				}
			}
		}
		
		if (secondModelLoaded) {
			// The second dataset follows the first one's series; an operation result comes after it.
			int index = firstModelLoaded ? 1 : 0;
			final int numberOfValues = dataset.getSeries(index).getItemCount();
			for (int j = 0; j < numberOfValues; j++) {
				final double currentValue = dataset.getYValue(index, j);
				if (maxOfSecondCurrentDataset < currentValue) {
					maxOfSecondCurrentDataset = currentValue;
				}
				
				if (minOfSecondCurrentDataset > currentValue) {
					minOfSecondCurrentDataset = currentValue;
				}
			}
		}
	}
	
	/** Find the max value, its direction and the -3dB angular width, and build the matching series */
	public void computeMaxValueXYSeries() {
		final JFreeChart chart = getChart();
		final PolarPlot plot = (PolarPlot)chart.getPlot();
		final XYSeriesCollection dataset= (XYSeriesCollection)plot.getDataset();
		
		// The peak is searched over every series in the collection, and strict > keeps the first
		// occurrence when the peak value repeats.
		final int numberOfSeries = dataset.getSeriesCount();
		int maxIndexValue = -1;		
		int serieIndexContainingMaxValue = -1;
		
		double maxOfCurrentDataset = -Double.MAX_VALUE;
		double maxValueAngle = 0.0;
		
		boolean found = false;
		boolean canBeFound = true;
		
		double leftAngle = 0.0;
		double rightAngle = 0.0;
			
		//first, find the max value in  all series
		for (int i = 0; i < numberOfSeries; i++) {
			final int serieSize = dataset.getItemCount(i);
			for (int j = 0; j < serieSize; j++) {
				final double currentValue = dataset.getYValue(i, j);
				if (currentValue > maxOfCurrentDataset) {
					maxValueAngle = dataset.getXValue(i, j);
					maxOfCurrentDataset = currentValue;	  	
					maxIndexValue = j;
					serieIndexContainingMaxValue = i; //to know in which serie we have to search in the next step
				}
			}
		}
		
		//after we search the -3dB value, begin at the max value index to avoid bad computing
		
		int stepCount = 0;
		
		// Needs at least one item in the collection; otherwise the series index here is still -1.
		final int sizeSerieIndexContainingMaxValue = dataset.getSeries(serieIndexContainingMaxValue).getItemCount();
		
		// The left search walks backwards from the peak; e.g. peak 10 at index 5 of 36 items
		// checks 5, 4, 3, … wrapping to 35, until a value ≤ 7 appears.
		int searchIndex = maxIndexValue;
		while (!found && canBeFound) {
			final double value = dataset.getYValue(serieIndexContainingMaxValue, searchIndex);
			
			// Stops the left search after one full lap plus one item, so a series that never drops
			// 3 below its peak ends with canBeFound false and no angular width.
			if (stepCount > sizeSerieIndexContainingMaxValue)  {
				canBeFound = false;
			}

			if (value <= (maxOfCurrentDataset - 3.0)) {
				//we found our -3dB value
				found = true;
				leftAngle = dataset.getXValue(serieIndexContainingMaxValue, searchIndex);
			}
			
			// Steps backwards with wraparound; adding the item count before the modulo keeps the
			// index non-negative when searchIndex is 0 (0 -> size-1).
			searchIndex = (searchIndex-1+dataset.getItemCount(serieIndexContainingMaxValue)) % sizeSerieIndexContainingMaxValue;
			
			stepCount++;
		}
		
		//reset the found value
		searchIndex = maxIndexValue;
		found = false;
		// No step limit is needed here: canBeFound still true means the left search found a value
		// ≤ peak−3 in this same series, and the forward scan with wraparound must reach it.
		while (!found && canBeFound) {
			final double value = dataset.getYValue(serieIndexContainingMaxValue, searchIndex);
			if (value <= (maxOfCurrentDataset - 3.0)) {
				//we found our -3dB value
				found = true;
				rightAngle = dataset.getXValue(serieIndexContainingMaxValue, searchIndex);
			}
			searchIndex = (searchIndex+1) % sizeSerieIndexContainingMaxValue;
		}
		
		// The max marker is a radial line at the peak angle from minOfAll to maxOfAll.
		maxAngleValue = maxValueAngle;
		maxValueSeries = new XYSeries("Max Serie Value");
		maxValueSeries.add(maxValueAngle, minOfAll);	  
		maxValueSeries.add(maxValueAngle, maxOfAll);

		// Cleared first, so a cut with no crossing leaves no stale wedge for showMaxValue or
		// changeMaxValueXYSeries to use.
		angleValueSeries = null;
		// A cut that never falls 3 below its peak has no width: 0, as before any cut.
		angleWidth = 0;
		if (canBeFound) { //if we can find the -3db value, we compute the anglular width value
			this.leftAngle = leftAngle;
			this.rightAngle = rightAngle;
			angleWidth = computeAngleValue(leftAngle, rightAngle);

			// autoSort false with duplicates allowed keeps insertion order, so the path runs
			// centre → right crossing → centre → left crossing → centre and draws a wedge.
			angleValueSeries = new XYSeries("Angle : " + angleWidth + "\u00b0", false, true);
			angleValueSeries.add(maxValueAngle, minOfAll);
			angleValueSeries.add(rightAngle, maxOfAll);
			angleValueSeries.add(maxValueAngle, minOfAll);
			angleValueSeries.add(leftAngle, maxOfAll);
			angleValueSeries.add(maxValueAngle, minOfAll);
		}
		
		// If overlays were already shown, the new series are added again on the current dataset.
		if (isShowingMaxValue) {
			showMaxValue();
		}
	}
	
	/**
	 * Width going clockwise from left to right through the peak: left 10, right 40 gives 30; left
	 * 350, right 20 wraps to 360−350+20 = 30; equal angles give 360.
	 */
	private double computeAngleValue(final double leftAngle, final double rightAngle) {
		if (leftAngle < rightAngle) {
			return rightAngle - leftAngle;
		}
		else {
			return (360.0 - leftAngle + rightAngle);
		}
	}
	
	/**
	 * Appends the overlays at the end of the collection so they hold the last indices, then
	 * colours those indices from the end of the palette.
	 */
	public void showMaxValue() {
		final JFreeChart chart = getChart();
		final PolarPlot plot = (PolarPlot)chart.getPlot();
		final XYSeriesCollection dataset = (XYSeriesCollection)plot.getDataset();

		if (angleValueSeries!= null) {
			dataset.addSeries(angleValueSeries);
		}
		dataset.addSeries(maxValueSeries);
		
		final int nbSeries = dataset.getSeriesCount();
		
		DefaultPolarItemRenderer r = (DefaultPolarItemRenderer)plot.getRenderer();
		if (angleValueSeries != null) {
			r.setSeriesPaint(nbSeries-2, colors[colors.length-2]);
		}
		// The last index is maxValueSeries; when present, the angle wedge sits just before it.
		r.setSeriesPaint(nbSeries-1, colors[colors.length-1]);
		
		isShowingMaxValue = true;

		computeCornerTextItem();
	}
	
	public void hideMaxValue() {
		final JFreeChart chart = getChart();
		final PolarPlot plot = (PolarPlot)chart.getPlot();
		final XYSeriesCollection dataset = (XYSeriesCollection)plot.getDataset();
		
		// Removes the current overlay objects by reference, so these fields must still point to
		// the series that were added.
		dataset.removeSeries(maxValueSeries);
		if (angleValueSeries!= null) {
			dataset.removeSeries(angleValueSeries);
		}
		
		isShowingMaxValue = false;
		
		removeCornerTextItem();
	}
	
	public void changeDisplayValue(final double min, final double max, final double angleStepValue, final double radStepValue) {
		if (getChart() != null) {
			final PolarPlot plot = (PolarPlot)getChart().getPlot();
			// axis and numberAxis are the same object; the cast is only needed for setTickUnit.
			final ValueAxis axis = plot.getAxis();
			final NumberAxis numberAxis = (NumberAxis)plot.getAxis();
			
			axis.setLowerBound(min);
			axis.setUpperBound(max);
			
			// Does nothing without a chart. Bounds and both tick sizes are applied, then the
			// overlays are rebuilt to span the new min..max.
			plot.setAngleTickUnit(new NumberTickUnit(angleStepValue));
			numberAxis.setTickUnit(new NumberTickUnit(radStepValue));
			changeMaxValueXYSeries(min, max);
		}
	}

	/**
	 * The old overlays are removed before the fields are replaced, because removal needs the old
	 * references. The stored angles are reused, the wedge is rebuilt only if one existed, and the
	 * new series are re-added only while shown.
	 */
	private void changeMaxValueXYSeries(final double min, final double max) {
		final JFreeChart chart = getChart();
		final PolarPlot plot = (PolarPlot)chart.getPlot();
		final XYSeriesCollection dataset = (XYSeriesCollection)plot.getDataset();
		
		dataset.removeSeries(maxValueSeries);
		if (angleValueSeries!= null) {
			dataset.removeSeries(angleValueSeries);
		}
		
		maxValueSeries = new XYSeries("Max Serie Value");
		maxValueSeries.add(maxAngleValue, min);	  
		maxValueSeries.add(maxAngleValue, max);

		if (angleValueSeries!= null) {
			angleValueSeries = new XYSeries("Angle : " + angleWidth + "\u00b0", false, true);
			angleValueSeries.add(maxAngleValue, min);
			angleValueSeries.add(rightAngle, max);
			angleValueSeries.add(maxAngleValue, min);
			angleValueSeries.add(leftAngle, max);
			angleValueSeries.add(maxAngleValue, min);
		}
		
		if (isShowingMaxValue) {
			if (angleValueSeries!= null) {
				dataset.addSeries(angleValueSeries);
			}
			dataset.addSeries(maxValueSeries);

			final int nbSeries = dataset.getSeriesCount();
			DefaultPolarItemRenderer r = (DefaultPolarItemRenderer)plot.getRenderer();
			if (angleValueSeries != null) {
				r.setSeriesPaint(nbSeries-2, colors[colors.length-2]);
			}
			r.setSeriesPaint(nbSeries-1, colors[colors.length-1]);
		}
	}
	
	public void resetDisplayValue() {
		// Restores the caller's radial range and the tick sizes recorded by computeTickStep.
		changeDisplayValue(minOfAll, maxOfAll, angleStepValue, radStepValue);
	}

	private void removeLegend() {
		final JFreeChart chart = getChart();
		final PolarPlot plot = (PolarPlot)chart.getPlot();
		
		// Hides only the radial axis.
		plot.getAxis().setVisible(false);
	}
	
	@Override
	public void componentResized(final ComponentEvent e) {
		// Shrinks the larger side to the smaller, e.g. 800×600 becomes 600×600, so the polar plot
		// stays round.
		int width = e.getComponent().getWidth();
		int height = e.getComponent().getHeight();
		
		if (width < height) {
			height = width;
		}
		else {
			width = height;
		}
		e.getComponent().setSize(width, height);
	}

	@Override
	public void componentHidden(final ComponentEvent arg0) {
		// do nothing
	}

	@Override
	public void componentMoved(final ComponentEvent arg0) {
		// do nothing
	}

	@Override
	public void componentShown(final ComponentEvent arg0) {
		// do nothing
	} 
	
	public double getMaxOfAll() {
		return maxOfAll;
	}

	public double getMinOfAll() {
		return minOfAll;
	}

	/**
	 * Both getters return the first dataset's extremes.
	 */
	public double getMinOfCurrentDataset() {
		return minOfFirstCurrentDataset;
	}

	public double getMaxOfCurrentDataset() {
		return maxOfFirstCurrentDataset;
	}
	
	public boolean isShowingMaxValue() {
		return isShowingMaxValue;
	}
	
	public double getAngleStep() {
		// Reads the live tick size, which may differ from the stored angleStepValue after
		// changeDisplayValue.
		return ((PolarPlot)getChart().getPlot()).getAngleTickUnit().getSize();
	}
	
	public double getRadStep() {
		final PolarPlot plot = (PolarPlot)getChart().getPlot();
		final NumberAxis numberAxis = (NumberAxis)plot.getAxis();
		
		return numberAxis.getTickUnit().getSize();
	}

	public double getMinOfSecondCurrentDataset() {
		return minOfSecondCurrentDataset;
	}

	public double getMaxOfSecondCurrentDataset() {
		return maxOfSecondCurrentDataset;
	}
}
