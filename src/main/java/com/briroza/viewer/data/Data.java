package com.briroza.viewer.data;

import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.utils.Point;

import java.net.URL;

/**
 * Read access to one loaded measurement set, its matrix, offsets and frequency selection.
 */
public interface Data {
	/**
	 * Two SPL selections are passed so the export can cover a second data set.
	 */
	void writeDataToObj(URL path, int resolution, int detail, double wallHeight, double computationRadius, double wallCompression,
			boolean isPolar, int selectedSPLToGenerate, int selectedSPLToGenerate2);

	void resetData();
	
	void copyZDataToClipboard();

	double[][] getXCurveAt(int frequency);

	double[][] getYCurveAt(int frequency);

	/**
	 * The decibel offset shifts the returned Z values for display.
	 */
	double[][] getZCurveAt(int frequency, double decibelOffset);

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
	 * Boxed, unlike the other getters, so null is a possible value.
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
