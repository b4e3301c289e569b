package com.briroza.viewer.graph;

import com.briroza.viewer.data.Data;
import com.briroza.viewer.dataModifier.DataModifier;
import com.briroza.viewer.notifiers.PolarChartChanged;
import com.briroza.viewer.notifiers.XChartChanged;
import com.briroza.viewer.notifiers.YChartChanged;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.Utils;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Arrays;
import java.util.Observable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLabelLocation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Graph contains method to create graphs with JFreeChart.
 */
public class Graph extends Observable
{
	/*
	 * Array of the two data modifiers for loaded data.
	 */
	private DataModifier[] dataModifiers;
	/*
	 * List of used color for data.
	 */
	private Color[] usedColor;

	/**
	 * Constructor with the data modifiers.
	 * 
	 * @param dataModifiers
	 *            first and second data modifiers.
	 */
	public Graph(DataModifier[] dataModifiers)
	{
		this.dataModifiers = dataModifiers;
		this.initUsedColor();
	}

	/*
	 * Initialize color from ini file.
	 */
	private void initUsedColor()
	{

		// Slot order is fixed: 0 first data, 1 second data, 2 operation result, 3 polar angle
		// value, 4 polar max value. Chart series take colours by index, so slots 0 to 2 must stay
		// in series order.
		this.usedColor = new Color[5];
		// Each key must hold three space-separated integers "R G B", e.g. "255 0 0". A non-numeric
		// part throws NumberFormatException, a missing part ArrayIndexOutOfBoundsException, and a
		// value outside 0..255 makes the Color constructor throw IllegalArgumentException.
		String[] color = IniFile.getValueOf(IniFile.COLOR_FIRST_DATA).split(" ");
		this.usedColor[0] = new Color(Integer.valueOf(color[0]),
				Integer.valueOf(color[1]), Integer.valueOf(
						color[2]));
		color = IniFile.getValueOf(IniFile.COLOR_SECOND_DATA).split(" ");
		this.usedColor[1] = new Color(Integer.valueOf(color[0]),
				Integer.valueOf(color[1]), Integer.valueOf(
						color[2]));
		color = IniFile.getValueOf(IniFile.COLOR_OPERATION_RESULT).split(" ");
		this.usedColor[2] = new Color(Integer.valueOf(color[0]),
				Integer.valueOf(color[1]), Integer.valueOf(
						color[2]));
		color = IniFile.getValueOf(IniFile.COLOR_ANGLE_POLAR_VALUE).split(" ");
		this.usedColor[3] = new Color(Integer.valueOf(color[0]),
				Integer.valueOf(color[1]), Integer.valueOf(
						color[2]));
		color = IniFile.getValueOf(IniFile.COLOR_MAX_POLAR_VALUE).split(" ");
		this.usedColor[4] = new Color(Integer.valueOf(color[0]),
				Integer.valueOf(color[1]), Integer.valueOf(
						color[2]));
	}

	/**
	 * Create a polar chart.
	 * 
	 * @param datasFirstModel
	 *            data of the first data.
	 * @param datasSecondModel
	 *            data of the second data.
	 * @param datasOperationModel
	 *            result of a data operation.
	 * @param firstModelMinMax
	 *            Min and max value of the first data.
	 * @param secondModelMinMax
	 *            Min and max value of the second data.
	 * @param resultType
	 *            type of operation if needed.
	 * @param firstDataIndex
	 *            index of the first data in the data group.
	 * @param secondDataIndex
	 *            index of the second data in the data group.
	 * @param title
	 *            title of the chart.
	 * @param unitOfMeasures
	 *            measurement unit of the chart.
	 * @param autoScale
	 *            true if autoscale need to be performed.
	 * @param changeDisplay
	 *            flag passed on to the observers with the chart.
	 */
	public void createPolarChart(double[][] datasFirstModel,
			double[][] datasSecondModel, double[][] datasOperationModel,
			double[] firstModelMinMax, double[] secondModelMinMax,
			String resultType, int firstDataIndex, int secondDataIndex,
			String title, String unitOfMeasures, boolean autoScale,
			boolean changeDisplay)
	{

		/*
		 * Check if data are loaded.
		 */
		boolean isFirstModelLoaded = this.dataModifiers[0].isDataLoaded();
		boolean isSecondModelLoaded = this.dataModifiers[1].isDataLoaded();

		XYSeriesCollection dataset = new XYSeriesCollection();
		/*
		 * Perform autoscale if values are passed to the method.
		 */
		if (firstModelMinMax != null)
			datasFirstModel = this.autoScaleValues(datasFirstModel,
					firstModelMinMax[0], firstModelMinMax[1]);

		if (secondModelMinMax != null)
			datasSecondModel = this.autoScaleValues(datasSecondModel,
					secondModelMinMax[0], secondModelMinMax[1]);

		// Pairwise autoscale runs only when no explicit ranges were given. It maps the second data
		// onto the range of the first, so both curves span the same radius.
		if (datasFirstModel != null && datasSecondModel != null
				&& firstModelMinMax == null && secondModelMinMax == null
				&& autoScale)
			datasSecondModel = this.autoScaleValues(datasFirstModel,
					datasSecondModel);

		/*
		 * Shift data by 90 degrees.
		 */
		if (datasFirstModel != null)
			datasFirstModel = this.shift90Degree(datasFirstModel);

		if (datasSecondModel != null)
			datasSecondModel = this.shift90Degree(datasSecondModel);

		if (datasOperationModel != null)
			datasOperationModel = this.shift90Degree(datasOperationModel);

		// Series order follows fillDataset: first data, second data, then the operation result.
		// Colours are then taken from usedColor by that position.
		this.fillDataset(dataset, datasFirstModel, datasSecondModel,
				datasOperationModel, firstDataIndex, secondDataIndex,
				resultType, "sensor");

		/*
		 * Create the chart.
		 */
		JFreeChart chart = this.generatePolarChart(dataset, title,
				unitOfMeasures, autoScale);

		// Without loaded data, or without a frequency, observers receive null frequencies and "?"
		// as the unit.
		String currentFrequencyData1 = null;
		String currentFrequencyData2 = null;
		String currentFrequencyData1Unit = "?";
		String currentFrequencyData2Unit = "?";

		if (isFirstModelLoaded)
		{
			currentFrequencyData1Unit = this.dataModifiers[0].getData()
					.getFrequencyUnit();
			Double freq = this.dataModifiers[0].getData().getFrequency();
			if (freq != null)
				currentFrequencyData1 = "" + freq;
		}

		if (isSecondModelLoaded)
		{
			currentFrequencyData2Unit = this.dataModifiers[1].getData()
					.getFrequencyUnit();
			Double freq = this.dataModifiers[1].getData().getFrequency();
			if (freq != null)
				currentFrequencyData2 = "" + freq;
		}

		/*
		 * Send all necessary information to the observers.
		 */
		this.setChanged();
		// The range sent here is computed the same way as the axis range set in
		// generatePolarChart, so the observers and the chart agree.
		this.notifyObservers(new PolarChartChanged(chart,
				this.getMinOfAllData(autoScale), this.getMaxOfAllData(autoScale),
				this.usedColor, currentFrequencyData1, currentFrequencyData2,
				currentFrequencyData1Unit, currentFrequencyData2Unit, autoScale,
				isFirstModelLoaded, isSecondModelLoaded, changeDisplay));
	}

	/**
	 * Create an X chart.
	 * 
	 * @param datasFirstModel
	 *            data of the first data.
	 * @param datasSecondModel
	 *            data of the second data.
	 * @param datasOperationModel
	 *            result of a data operation.
	 * @param resultType
	 *            type of operation if needed.
	 * @param index
	 *            index of the data in the data group.
	 * @param title
	 *            title of the chart.
	 * @param unitOfMeasures
	 *            measurement unit of the values.
	 * @param unitX
	 *            measurement unit along X axis.
	 * @param unitZ
	 *            measurement unit along Z axis.
	 */
	public void createXChart(double[][] datasFirstModel,
			double[][] datasSecondModel, double[][] datasOperationModel,
			String resultType, int index, String title, String unitOfMeasures,
			String unitX, String unitZ)
	{
		XYSeriesCollection dataset = new XYSeriesCollection();

		this.fillDataset(dataset, datasFirstModel, datasSecondModel,
				datasOperationModel, index, index, resultType, "cut");

		JFreeChart chart = this.generateXYChart(dataset, title, unitX, unitOfMeasures);

		this.setChanged();
		this.notifyObservers(new XChartChanged(chart));
	}

	/**
	 * Create an Y chart.
	 * 
	 * @param datasFirstModel
	 *            data of the first data.
	 * @param datasSecondModel
	 *            data of the second data.
	 * @param datasOperationModel
	 *            result of a data operation.
	 * @param resultType
	 *            type of operation if needed.
	 * @param index
	 *            index of the data in the data group.
	 * @param title
	 *            title of the chart.
	 * @param unitOfMeasures
	 *            measurement unit of the values.
	 * @param unitY
	 *            measurement unit along Y axis.
	 * @param unitZ
	 *            measurement unit along Z axis.
	 */
	public void createYChart(double[][] datasFirstModel,
			double[][] datasSecondModel, double[][] datasOperationModel,
			String resultType, int index, String title, String unitOfMeasures,
			String unitY, String unitZ)
	{

		XYSeriesCollection dataset = new XYSeriesCollection();

		this.fillDataset(dataset, datasFirstModel, datasSecondModel,
				datasOperationModel, index, index, resultType, "cut");

		JFreeChart chart = this.generateXYChart(dataset, title, unitY, unitOfMeasures);

		this.setChanged();
		this.notifyObservers(new YChartChanged(chart));
	}

	/*
	 * Generate a XYLine chart.
	 * 
	 * @param dataset dataset containing data to use to making the graph.
	 * 
	 * @param title chart's title.
	 * 
	 * @param unitXAxis X axis measurement unit.
	 * 
	 * @param unitYaxis Y axis measurement unit.
	 * 
	 * @return JFreeChart object.
	 */
	private JFreeChart generateXYChart(XYSeriesCollection dataset,
			String title, String unitXAxis, String unitYaxis)
	{
		/*
		 * Create chart
		 */
		JFreeChart chart = ChartFactory.createXYLineChart(title, unitXAxis,
				unitYaxis, dataset, PlotOrientation.VERTICAL, true, true, false);

		XYPlot plot = chart.getXYPlot();

		/*
		 * Apply chart parameters.
		 */
		ValueAxis axis = plot.getRangeAxis();

		// Series j takes usedColor[j]. If only the second data is loaded it becomes series 0 and
		// is drawn in the first-data colour.
		XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) plot.getRenderer();
		for (int j = 0; j < dataset.getSeriesCount(); j++)
			r.setSeriesPaint(j, this.usedColor[j]);

		// Only a third series, the operation result, extends the range. Otherwise the sentinels
		// lose against getMaxValue and getMinValue.
		int nbSeries = dataset.getSeriesCount();
		double maxComputedSeries = -Double.MAX_VALUE;
		double minComputedSeries = Double.MAX_VALUE;
		if (nbSeries == 3)
		{
			XYSeries computeSeries = dataset.getSeries(2);
			maxComputedSeries = computeSeries.getMaxY();
			minComputedSeries = computeSeries.getMinY();
		}

		double max = Math.max(maxComputedSeries, this.getMaxValue());
		double min = Math.min(minComputedSeries, this.getMinValue());

		// Both bounds move 10% of their own size away from the data, so the range always widens.
		// For example, max 10 gives 11 and max -10 gives -9; min 10 gives 9 and min -10 gives -11.
		// A bound of 0 gets no padding.
		axis.setUpperBound(max < 0 ? max - (max * 0.1) : max + (max * 0.1));

		axis.setLowerBound(min < 0 ? min + (min * 0.1) : min - (min * 0.1));
		/*
		 * Return new chart
		 */
		return chart;
	}

	/*
	 * Generate a PolarPlot chart
	 * 
	 * @param dataset dataset containing data to use to making the graph.
	 * 
	 * @param title chart's title.
	 * 
	 * @param unit scale measurement unit.
	 * 
	 * @param autoScale if the chart need to be autoscaled.
	 * 
	 * @return JFreeChart object.
	 */
	private JFreeChart generatePolarChart(XYSeriesCollection dataset,
			String title, String unit, boolean autoScale)
	{
		/*
		 * Create chart
		 */
		JFreeChart chart = ChartFactory
				.createPolarChart(title, dataset, true, true, false);
		PolarPlot plot = (PolarPlot) chart.getPlot();

		/*
		 * Apply chart parameters.
		 */
		plot.setBackgroundPaint(Color.white);
		plot.setAngleGridlinePaint(Color.black);
		plot.setRadiusGridlinePaint(Color.lightGray);
		plot.setRadiusMinorGridlinesVisible(false);

		ValueAxis axis = plot.getAxis();
		axis.setLabel(unit);
		axis.setLabelLocation(AxisLabelLocation.HIGH_END);
		// With autoScale, the radius range is that of the first loaded data only, because the
		// second data has been rescaled onto it.
		axis.setRange(this.getMinOfAllData(autoScale), this.getMaxOfAllData(autoScale));

		DefaultPolarItemRenderer r = (DefaultPolarItemRenderer) plot
				.getRenderer();
		r.setShapesVisible(false);
		for (int j = 0; j < dataset.getSeriesCount(); j++)
			r.setSeriesPaint(j, this.usedColor[j]);

		/*
		 * Return new chart.
		 */
		return chart;
	}

	/*
	 * Fill dataset for chart creation.
	 * 
	 * @param dataset dataset to be filled.
	 * 
	 * @param datasFirstModel values for the first model to use as series.
	 * 
	 * @param datasSecondModel values for the second model to use as series.
	 * 
	 * @param datasOperationModel values of the operation result to use as series.
	 * 
	 * @param firstDataIndex index of the first data.
	 * 
	 * @param secondDataIndex index of the second data.
	 * 
	 * @param resultType type of operation, or null.
	 * 
	 * @param cutType type and direction of cut.
	 */
	private void fillDataset(XYSeriesCollection dataset,
			double[][] datasFirstModel, double[][] datasSecondModel,
			double[][] datasOperationModel, int firstDataIndex,
			int secondDataIndex, String resultType, String cutType)
	{
		String name1 = null;

		XYSeries series = null;

		/*
		 * Create series for first data.
		 */
		if (this.dataModifiers[0].isDataLoaded())
		{
			String filePath = this.dataModifiers[0].getData().getFilePath();
			name1 = filePath.substring(filePath.lastIndexOf("/") + 1);

			// Each data row is [0] value and [1] angle or position. The series plots row 1 as x
			// and row 0 as y.
			series = new XYSeries(name1 + " : " + cutType + " n\u00b0 "
					+ firstDataIndex);
			for (int i = 0; i < datasFirstModel[0].length; i++)
				series.add(datasFirstModel[1][i], datasFirstModel[0][i]);
			dataset.addSeries(series);
		}

		/*
		 * Create series for secound data.
		 */
		if (this.dataModifiers[1].isDataLoaded())
		{
			String filePath = this.dataModifiers[1].getData().getFilePath();
			String name = filePath.substring(filePath.lastIndexOf("/") + 1);

			// Two files with the same name would otherwise give two series with the same key in
			// the collection.
			if (name.equals(name1))
				name = name + " (1)";

			series = new XYSeries(name + " : " + cutType + " n\u00b0 "
					+ secondDataIndex);
			for (int i = 0; i < datasSecondModel[0].length; i++)
				series.add(datasSecondModel[1][i], datasSecondModel[0][i]);
			dataset.addSeries(series);
		}

		/*
		 * Create series if an operation already has been performed.
		 */
		if (datasOperationModel != null)
		{
			series = new XYSeries(resultType);
			// The operation series is iterated over the length of the first data, so the operation
			// result must be at least that long.
			for (int i = 0; i < datasFirstModel[0].length; i++)
				series.add(datasOperationModel[1][i],
						datasOperationModel[0][i]);
			dataset.addSeries(series);
		}
	}

	/*
	 * Shift data by 90 degrees.
	 */
	private double[][] shift90Degree(double[][] data)
	{
		// Row 0 is copied in place and only row 1 is rotated.
		double[][] shiftedData = new double[data.length][data[0].length];
		/*
		 * A quarter of the samples corresponds to a 90 degree shift.
		 */
		int shift = (int) (data[0].length * 0.250);
		for (int i = 0; i < shiftedData[0].length; i++)
		{
			int index = (i + shift) % (data[0].length - 1);
			shiftedData[0][i] = data[0][i];
			shiftedData[1][i] = data[1][index];
		}
		return shiftedData;
	}

	/*
	 * Return the minimum value of the current data.
	 * 
	 * @return the minimum value of the current data.
	 */
	private double getMinValue()
	{
		/*
		 * Get all minimum values for every loaded value and get the min of
		 * those min.
		 */
		Data firstDataMatrix = this.dataModifiers[0].getData();
		Data secondDataMatrix = this.dataModifiers[1].getData();
		// Both bounds are rounded to 2 decimals. With no data loaded the result is 0.
		if (this.dataModifiers[0].isDataLoaded()
				&& this.dataModifiers[1].isDataLoaded())
			return Utils.roundValue(Math.min(firstDataMatrix.getMinOfAll(),
					secondDataMatrix.getMinOfAll()), 2);
		else if (this.dataModifiers[0].isDataLoaded())
			return Utils.roundValue(firstDataMatrix.getMinOfAll(), 2);
		else if (this.dataModifiers[1].isDataLoaded())
			return Utils.roundValue(secondDataMatrix.getMinOfAll(), 2);
		return 0;
	}

	/*
	 * Return the maximum value of the current data.
	 * 
	 * @return the maximum value of the current data.
	 */
	private double getMaxValue()
	{
		/*
		 * Get all maximum values for every loaded value and get the max of
		 * those max.
		 */
		Data firstDataMatrix = this.dataModifiers[0].getData();
		Data secondDataMatrix = this.dataModifiers[1].getData();
		if (this.dataModifiers[0].isDataLoaded()
				&& this.dataModifiers[1].isDataLoaded())
			return Utils.roundValue(Math.max(firstDataMatrix.getMaxOfAll(),
					secondDataMatrix.getMaxOfAll()), 2);
		else if (this.dataModifiers[0].isDataLoaded())
			return Utils.roundValue(firstDataMatrix.getMaxOfAll(), 2);
		else if (this.dataModifiers[1].isDataLoaded())
			return Utils.roundValue(secondDataMatrix.getMaxOfAll(), 2);
		return 0;
	}

	/*
	 * Return the minimum value of all loaded data.
	 * 
	 * @return the minimum value of all loaded data.
	 */
	private double getMinOfAllData(Boolean autoScale)
	{
		Data firstDataMatrix = this.dataModifiers[0].getData();
		Data secondDataMatrix = this.dataModifiers[1].getData();

		// These sentinels are returned unchanged if nothing is loaded. With autoScale and no first
		// data, the second min or max is used even if that is still the sentinel.
		double firstDataMatrixMin = Double.MAX_VALUE;
		double secondDataMatrixMin = Double.MAX_VALUE;

		if (this.dataModifiers[0].isDataLoaded())
			firstDataMatrixMin = firstDataMatrix.getMinOfAll();
		if (this.dataModifiers[1].isDataLoaded())
			secondDataMatrixMin = secondDataMatrix.getMinOfAll();

		/*
		 * Return min of data in relation with the display of the polar chart.
		 */
		if (autoScale)
		{
			if (this.dataModifiers[0].isDataLoaded())
				return Utils.roundValue(firstDataMatrixMin, 2);
			return Utils.roundValue(secondDataMatrixMin, 2);
		}
		// Unlike the max, this branch does not round.
		return Math.min(firstDataMatrixMin, secondDataMatrixMin);
	}

	/*
	 * Return the maximum value of all loaded data.
	 * 
	 * @return the maximum value of all loaded data.
	 */
	private double getMaxOfAllData(Boolean autoScale)
	{
		Data firstDataMatrix = this.dataModifiers[0].getData();
		Data secondDataMatrix = this.dataModifiers[1].getData();

		double firstDataMatrixMax = -Double.MAX_VALUE;
		double secondDataMatrixMax = -Double.MAX_VALUE;

		if (this.dataModifiers[0].isDataLoaded())
			firstDataMatrixMax = firstDataMatrix.getMaxOfAll();
		if (this.dataModifiers[1].isDataLoaded())
			secondDataMatrixMax = secondDataMatrix.getMaxOfAll();

		/*
		 * Return max of data in relation with the display of the polar chart.
		 */
		if (autoScale)
		{
			if (this.dataModifiers[0].isDataLoaded())
				return Utils.roundValue(firstDataMatrixMax, 2);
			return Utils.roundValue(secondDataMatrixMax, 2);
		}
		return Utils.roundValue(Math.max(firstDataMatrixMax, secondDataMatrixMax), 2);
	}

	/*
	 * Autoscale datasSecondModel depending on datasFirstModel.
	 */
	private double[][] autoScaleValues(double[][] datasFirstModel,
			double[][] datasSecondModel)
	{

		/*
		 * Find min and max of datasFirstModel.
		 */
		double min = Utils.getMinOfArray(datasFirstModel[0]);
		double max = Utils.getMaxOfArray(datasFirstModel[0]);

		return this.autoScaleValues(datasSecondModel, min, max);
	}

	/*
	 * Autoscale values.
	 */
	private double[][] autoScaleValues(double[][] data, double min, double max)
	{

		/*
		 * Create a new data.
		 */
		double[][] newData = new double[data.length][data[0].length];

		double minData = Utils.getMinOfArray(data[0]);
		double maxData = Utils.getMaxOfArray(data[0]);
		// The multiplier is computed from row 0 only, because row 1 (the angles) is copied
		// unchanged.
		double mult = this.computeMultiplier(min, minData, max, maxData);

		/*
		 * Rescale new data.
		 */
		for (int j = 0; j < newData[0].length; j++)
		{
			// This reduces to (d - minData) * mult + min. For example, data 0..10 onto 5..25 gives
			// mult 2, and d = 4 becomes 13.
			newData[0][j] = ((data[0][j] + (min - minData)) - min) * mult + min;
			newData[1][j] = data[1][j];
		}

		/*
		 * Return new data.
		 */
		return newData;
	}

	/*
	 * Compute the multiplier mapping the range of data B onto the range of
	 * data A.
	 * 
	 * @param minA min of data A.
	 * 
	 * @param minB min of data B.
	 * 
	 * @param maxA max of data A.
	 * 
	 * @param maxB max of data B.
	 * 
	 * @return multiplier for mapping datas.
	 */
	private double computeMultiplier(double minA, double minB, double maxA,
			double maxB)
	{
		/*
		 * Compute distance between given values.
		 */
		double distA = Utils.computeDistance(minA, maxA);
		double distB = Utils.computeDistance(minB, maxB);
		/*
		 * Compute ratio of distances.
		 */
		return distA / distB;
	}

	/*
	 * Copy data to clip board
	 */
	public void copyCurveToClipBoard(double[][]... datas)
	{
		// Output has one line per sample, and datas[0] decides the sample count; when the first
		// data is not loaded, the second one takes its place. The first column is row 1 of
		// datas[0]; then row 0 of each non-null array follows, tab-separated. For example, two
		// arrays give "angle \t v1 \t v2".
		if (datas[0] == null)
			datas = Arrays.copyOfRange(datas, 1, datas.length);
		String values = "";
		/*
		 * Write information in a String
		 */
		for (int j = 0; j < datas[0][0].length; j++)
		{
			for (int i = 0; i < datas.length; i++)
			{
				if (datas[i] != null)
				{
					if (i == 0)
						values += datas[i][1][j] + " \t";
					if (i == datas.length - 1)
						values += datas[i][0][j];
					else
						values += datas[i][0][j] + " \t";
				}
			}
			values += "\n";
		}

		Toolkit toolKit = Toolkit.getDefaultToolkit();
		Clipboard cb = toolKit.getSystemClipboard();
		StringSelection contents = new StringSelection(values);
		/*
		 * Add text to Clipboard Pour une interaction avec un autre programme
		 */
		cb.setContents(contents, null);
	}

	/*
	 * Return the data2 minus data1.
	 * 
	 * @param data1 data 1
	 * 
	 * @param data2 data 2
	 * 
	 * @return data2 - data1
	 */
	public double[][] getData2MinusData1(double[][] data1, double[][] data2)
	{
		// Both rows are combined, the angle or position row as well. Length comes from data1, so
		// data2 must be at least as long.
		double[][] result = new double[data1.length][data1[0].length];
		for (int i = 0; i < data1[0].length; i++)
		{
			result[0][i] = data2[0][i] - data1[0][i];
			result[1][i] = data2[1][i] - data1[1][i];
		}
		return result;
	}

	/*
	 * Return the data1 minus data2.
	 * 
	 * @param data1 data 1
	 * 
	 * @param data2 data 2
	 * 
	 * @return data1 - data2
	 */
	public double[][] getData1MinusData2(double[][] data1, double[][] data2)
	{
		double[][] result = new double[data1.length][data1[0].length];
		for (int i = 0; i < data1[0].length; i++)
		{
			result[0][i] = data1[0][i] - data2[0][i];
			result[1][i] = data1[1][i] - data2[1][i];
		}
		return result;
	}

	/*
	 * Return the data1 plus data2.
	 * 
	 * @param data1 data 1
	 * 
	 * @param data2 data 2
	 * 
	 * @return data1 + data2
	 */
	public double[][] getData1PlusData2(double[][] data1, double[][] data2)
	{
		double[][] result = new double[data1.length][data1[0].length];
		for (int i = 0; i < data1[0].length; i++)
		{
			result[0][i] = data1[0][i] + data2[0][i];
			result[1][i] = data1[1][i] + data2[1][i];
		}
		return result;
	}

	/*
	 * Return the data1 divided by data2.
	 * 
	 * @param data1 data 1
	 * 
	 * @param data2 data 2
	 * 
	 * @return data1 / data2
	 */
	public double[][] getData1DividedByData2(double[][] data1, double[][] data2)
	{
		double[][] result = new double[data1.length][data1[0].length];
		for (int i = 0; i < data1[0].length; i++)
		{
			result[0][i] = data1[0][i] / data2[0][i];
			result[1][i] = data1[1][i] / data2[1][i];
		}
		return result;
	}

	/*
	 * Return the data1 times data2.
	 * 
	 * @param data1 data 1
	 * 
	 * @param data2 data 2
	 * 
	 * @return data1 * data2
	 */
	public double[][] getData1TimesData2(double[][] data1, double[][] data2)
	{
		double[][] result = new double[data1.length][data1[0].length];
		for (int i = 0; i < data1[0].length; i++)
		{
			result[0][i] = data1[0][i] * data2[0][i];
			result[1][i] = data1[1][i] * data2[1][i];
		}
		return result;
	}

	/**
	 * Get data modifier for the given index.
	 * 
	 * @param i
	 *            index of data modifier. Should be 0 or 1.
	 * @return data modifier for the given index.
	 */
	public DataModifier getDataModifier(int i)
	{
		// Only 0 and 1 exist. Any other index throws ArrayIndexOutOfBoundsException.
		return this.dataModifiers[i];
	}
}
