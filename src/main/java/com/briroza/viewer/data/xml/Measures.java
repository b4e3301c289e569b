package com.briroza.viewer.data.xml;

import com.briroza.viewer.utils.Point;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public abstract class Measures {
	// Contains all data loaded from file
	// Position of each point will be here
	protected ArrayList<ArrayList<Double>> rawDataArrayList;
	protected Point [][] positionMatrix;
	// Contains all data loaded from file
	// Position of each point will be the index of each value
	protected double [][][] dataMatrix;
	protected int numberOfLine, numberOfColumn;
	// Frequency choose by user
	protected int selectedFrequency;
	// Number of point skip between two points printed in a curve
	protected int ratioOfPoints;
	// Min and Max of array that got focus (ie. selectedFrequency)
	protected double currentMin, currentMax;
	// Coordinate of center (set in main menu)
	protected double XOffset, YOffset, ZOffset;
	// Multiplier of selectedFrequency
	protected double multiplier;
	// Rotation around the Z axis
	protected double angleOffset;
	// Distance of rotation around Z axis
	protected double radiusOffset;
	// Indicate if this file contains Magnitude/Angle or Real/Imaginary data
	protected boolean isMAMeasures, isRIMeasures;
	// A file has correctly been loaded
	protected boolean isDataLoaded;
	
	protected boolean cutSelection;
	protected int angleBegin, angleEnd;
	
	protected int mDataFormatChoice;
	
	public Measures(BufferedReader buff, Xml xml) {
		rawDataArrayList = new ArrayList<ArrayList<Double>>();
		XOffset = xml.getX0();
		YOffset = xml.getY0();
		ZOffset = xml.getZ0();
		isMAMeasures = xml.isMAMeasures();
		isRIMeasures = xml.isRIMeasures();
		// Magnitude format
		mDataFormatChoice = 0;
		
		// computeMatrices runs only after a successful parse, so subclasses can rely on
		// rawDataArrayList holding at least one row.
		if( fillRawDataWith(buff) ) {
			isDataLoaded = true;
			computeMatrices(xml);
		}
		else
			isDataLoaded = false;
	}
	
	// Fill datas array with values parsed of file
	private boolean fillRawDataWith(BufferedReader buff) {
		rawDataArrayList.clear();
		// number accumulates the characters of the current token across the inner loop; it is
		// reset only after a separator or the last character of a line has been parsed.
		String line, number = "";
		int size;
		double value;
		
		try (buff) {
		while ((line = buff.readLine()) != null) {
			size = line.length();
			ArrayList<Double> lineElements = new ArrayList<Double>();
			
			for (int i=0;i<size;i++) {
				char c = line.charAt(i);
				// A token ends on a space, a tab or the last character of the line; the last
				// character is appended by number+c, so "1.5 2" yields 1.5 and 2.
				if ((c != ' ' && c != '\t') && i+1 != size)
					number += c;
				// A separator is appended too and Double.parseDouble trims whitespace, so "1.5 "
				// parses to 1.5; a token of separators only, as between two separators in a row,
				// is skipped.
				else if (!(number+c).isBlank()) {
					value = Double.parseDouble(number+c);
					lineElements.add(value);
					number = "";
				}
			}
			// A blank line holds no point.
			if (!lineElements.isEmpty())
				rawDataArrayList.add(lineElements);
		}
		} catch (NumberFormatException e) {
			System.err.println(this.getClass().getSimpleName()+" : fillRawDataWith : this number \""+number+"\" is not a number");
			return false;
		} catch (IOException e) {
			System.err.println(this.getClass().getSimpleName()+" : fillRawDataWith : IOException on readLine");
			return false;
		}
		// An empty file holds no measure.
		if (rawDataArrayList.isEmpty())
			return false;
		numberOfLine = rawDataArrayList.size();
		// The column count is taken from the first line only.
		numberOfColumn = rawDataArrayList.get(0).size();
		computeRawArray();
		return true;
	}
	
	private void computeRawArray() {}
	
	public void copyZDataToClipboard() {
		StringWriter sw = new StringWriter();
		// Rows follow dataMatrix[0] and columns dataMatrix[0][0]; every frequency slice is
		// expected to share that shape.
		for (int i=0;i<dataMatrix[0].length;i++) {
			for (int j=0;j<dataMatrix[0][0].length;j++) {
				sw.write(dataMatrix[selectedFrequency][i][j]+"\t");
			}
			sw.write("\n");
		}
        Toolkit toolKit = Toolkit.getDefaultToolkit();
        Clipboard cb = toolKit.getSystemClipboard();
        cb.setContents(new StringSelection(sw.toString()), null);
		sw.flush();
	}
	
	public void resetData() {
		isDataLoaded = false;
		rawDataArrayList.clear();
		positionMatrix = null;
		dataMatrix = null;
	}
	
	public abstract void computeMatrices(Xml xml);
	public abstract void printValuesTo(PrintWriter file) throws IOException;
	public abstract void printFacesTo(PrintWriter file);
	public abstract boolean isAntennaMeta();
	public abstract double [][] getZCurveAt(int index, double angleOffset);
	
	public double [][] getXCurveAt(int index) {
		double [][] dataForXCurve = new double [2][dataMatrix[0].length];
		int j=0;
		// Rows are filled from last to first, so position j of the curve holds matrix row
		// length-1-j.
		for (int i=dataForXCurve[0].length-1;i>=0; i--) {
			// A selectedFrequency of -1 plots the Z positions instead of measured values.
			if (selectedFrequency == -1)
				dataForXCurve[0][j] = positionMatrix[i][index].getZ();
			else
				dataForXCurve[0][j] = dataMatrix[selectedFrequency][i][index];
			dataForXCurve[1][j] = positionMatrix[i][index].getX();
			j++;
		}
		return dataForXCurve;
	}
	
	public double [][] getYCurveAt(int index) {
		// Integer division drops the trailing points, e.g. 10 columns with ratioOfPoints 3 gives 3
		// samples taken at columns 0, 3 and 6 in reverse order.
		double [][] datasForYCurve = new double [2][dataMatrix[0][0].length/ratioOfPoints];
		int j=0;
		for (int i=datasForYCurve[0].length-1;i>=0; i--) {
			if (selectedFrequency == -1)
				datasForYCurve[0][j] = positionMatrix[index][i*ratioOfPoints].getZ();
			else
				datasForYCurve[0][j] = dataMatrix[selectedFrequency][index][i*ratioOfPoints];
			datasForYCurve[1][j] = positionMatrix[index][i*ratioOfPoints].getY();
			j++;
		}
		return datasForYCurve;
	}
	
	// getter
	public double getMin() { return currentMin; }
	public double getMax() { return currentMax; }
	public int getFocusedFrequency() { return selectedFrequency; }
	public int getRatioOfPoints() { return ratioOfPoints; }
	public double getMultiplier() { return multiplier; }
	public int getNumberOfLineOfDataMatrix() { return dataMatrix[0].length; }
	public Point getPositionMatrixValueAt(int x, int y) { return positionMatrix[x][y]; }
	public double getAngleOffset() { return angleOffset; }
	public double getRadiusOffset() { return radiusOffset; }
	public double [][] getRawData() {
		// The row width comes from the first raw line; a shorter later line makes get(j) throw.
		double[][] rawData = new double[rawDataArrayList.size()][rawDataArrayList.get(0).size()];
		for (int i=0;i<rawData.length;i++)
			for (int j=0;j<rawData[0].length;j++)
				rawData[i][j] = rawDataArrayList.get(i).get(j);
		return rawData;
	}
	public int getSelectedFrequency() { return selectedFrequency; }
	public int getNumberOfLinesOfRawMatrix() { return rawDataArrayList.size(); }
	public int getNumberOfColumnOfRawMatrix() { return rawDataArrayList.get(0).size(); }
	public int getNumberOfColumnOfDataMatrix() { return dataMatrix[0][0].length; }
	public boolean isMAMeasures() { return isMAMeasures; }
	public boolean isDataLoaded() { return isDataLoaded; }
	
	// Setter
	public void setSelectedFrequency(int selectedFrequency) {
		this.selectedFrequency = selectedFrequency;
	}
	public void setRatioOfPoints(int ratioOfPoints) {
		this.ratioOfPoints = ratioOfPoints;
	}
	public void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}
	public void setAngleOffset(double angleOffset) {
		this.angleOffset = angleOffset;
	}
	public void setRadiusOffset(double radiusOffset) {
		this.radiusOffset = radiusOffset;
	}
	public int getNumberOfPointLoaded() {
		// A ratioOfPoints of zero throws ArithmeticException here, as it does in getYCurveAt.
		return dataMatrix[0].length * dataMatrix[0][0].length / ratioOfPoints;
	}
	public double[][] getCurrentMeasures() {
		return dataMatrix[selectedFrequency];
	}
	public void setCutSelection(boolean cutSelection) {
		this.cutSelection = cutSelection;
	}
	public void setAngleBegin(int angleBegin) {
		this.angleBegin = angleBegin;
	}
	public void setAngleEnd(int angleEnd) {
		this.angleEnd = angleEnd;
	}

	public Point[][] getPositionMatrix() {
		return positionMatrix;
	}
}
