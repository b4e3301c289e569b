/*
 * Declares the contract for one loaded measurement set. Callers read the raw and current measure
 * matrices, the X, Y and Z curves at an index, and a matrix of positions. They also read value
 * bounds, units and offsets, and can export to OBJ, copy Z data to the clipboard or reset.
 */
package com.briroza.viewer.data;

import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.utils.Point;

import java.net.URL;

public interface Data {
	/**
	 * With cutSelection, only the angles from angleBegin to angleEnd are written.
	 */
	void writeDataToObj(URL path, int frequencyColumn, int ratioOfPoints, double multiplier, double angleOffset, double radiusOffset,
			boolean cutSelection, int angleBegin, int angleEnd);

	void resetData();
	
	void copyZDataToClipboard();

	double[][] getXCurveAt(int index);

	double[][] getYCurveAt(int index);

	/**
	 * The angle offset turns the cut as it turns the model.
	 */
	double[][] getZCurveAt(int index, double angleOffset);

	double[][] getRawData();

	Point getPositionMatrixValueAt(int i, int j);

	Xml getXml();

	double getMinOfAll();

	double getMaxOfAll();

	double getMultiplier();

	double getAngleOffset();

	double getRadiusOffset();

	int getSelectedFrequency();

	int getNumberOfLinesOfDataMatrix();

	int getNumberOfColumnOfDataMatrix();

	double getXOffset();

	double getYOffset();

	double getZOffset();

	/**
	 * Unlike the other numeric getters, this returns a boxed Double, so a caller that unboxes it
	 * must handle null.
	 */
	Double getFrequency();

	String getFrequencyUnit();

	String getFilePath();

	double getDefaultRadiusOffset();

	String getDataUnit();

	boolean isDataLoaded();

	boolean is3DMeasures();

	int getNumberOfPointLoaded();

	double[][] getCurrentMeasures();

	Point[][] getPositionMatrix();

	boolean isCylinderMeasures();
}
