/*
 * Turns the rows of numbers that Measures loads into a grid of scan points with per-frequency
 * value slices, and writes that grid as Wavefront OBJ vertex and face lines. Each row holds x, y
 * and z, then value columns. processNumberOfPointBeforeReturn finds how many rows make one scan
 * line and whether lines alternate direction. computeMatrices then cuts the rows into
 * positionMatrix lines and dataMatrix[frequency][line][point] slices, reversing lines as the
 * coordinate type and that flag require. printFacesTo numbers vertices in the order printValuesTo
 * writes them, so both rely on the same ratioOfPoints.
 */
package com.briroza.viewer.data.xml;

import com.briroza.viewer.utils.Point;
import com.briroza.viewer.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class XYMeasures extends Measures {
	/**
	 * Set by processNumberOfPointBeforeReturn: true when a new line starts at the same y the
	 * previous one ended on, so lines alternate direction.
	 */
	protected boolean isBackAndForthMeasure;
	/**
	 * Java runs this initializer only after super returns, and the Measures constructor already
	 * calls computeMatrices, so during that computation the field is still 0, the value
	 * processNumberOfPointBeforeReturn waits for; after construction it reads -1.
	 */
	protected int numberOfMeasureBeforeReturn = -1;
	
	/**
	 * Taken from the Xml in computeMatrices; LEFT_HANDED_CARTESIAN makes the first line be stored
	 * reversed.
	 */
	private int coordinateSystem;
	
	public XYMeasures(BufferedReader buff, Xml xml) {
		super(buff, xml);
		// Runs after the whole load, so the first frequency slice has focus once construction
		// ends.
		selectedFrequency = 0;
	}
	
	public void computeMatrices(Xml xml) {
		int returnNb, lastIndex, index = 0, 
				numberOfFrequency;
		
		// Must run first: lastIndex and the line directions below both depend on it.
		processNumberOfPointBeforeReturn();
		
		coordinateSystem = xml.getCoordinateType();
		
		// Columns after x, y and z hold values; for paired formats two columns make one frequency,
		// so 7 columns give 2 frequencies and an odd leftover column is ignored.
		numberOfFrequency = rawDataArrayList.get(0).size() - 3;
		// Starts as the value matrices below start, so that each value keeps its own point.
		boolean isBack = (coordinateSystem == Xml.LEFT_HANDED_CARTESIAN);
		lastIndex = numberOfMeasureBeforeReturn;
		// A back-and-forth count covers a line out and its return, so halving gives points per
		// line.
		if (isBackAndForthMeasure)
			lastIndex /= 2;
		// Integer division drops rows after the last full line, e.g. 10 rows at 3 points per line
		// give 3 lines and leave out the tenth row.
		returnNb = rawDataArrayList.size() / lastIndex;
		positionMatrix = new Point[returnNb][lastIndex];
		
		try {
		for (int i=0;i<returnNb;i++) {
			// Traced with isBack as set above: right-handed scans that are not back-and-forth copy
			// every line forward, left-handed ones reverse every line, and back-and-forth scans
			// alternate, starting forward unless left-handed.
			if ((!isBackAndForthMeasure && coordinateSystem != Xml.LEFT_HANDED_CARTESIAN) || !isBack) {
				for (int j=0;j<lastIndex;j++) {
					double x = rawDataArrayList.get(j+i*lastIndex).get(0);
					double y = rawDataArrayList.get(j+i*lastIndex).get(1);
					double z = rawDataArrayList.get(j+i*lastIndex).get(2);
					positionMatrix[i][j] = new Point(x, y, z);
				}
				isBack = true;
				// If it's a left handed cartesian, we compute a back and forth curve
			} else {
				index = 0;
				// Walks the raw line from its end while index counts up, so positionMatrix[i][0]
				// holds the last point scanned on that line.
				for (int j=lastIndex-1;j>=0;j--) {
					double x = rawDataArrayList.get(j+i*lastIndex).get(0);
					double y = rawDataArrayList.get(j+i*lastIndex).get(1);
					double z = rawDataArrayList.get(j+i*lastIndex).get(2);
					positionMatrix[i][index] = new Point(x, y, z);
					index++;
				}
				// If it's a back and forth curve, we initiate next curve
				if (isBackAndForthMeasure)
					isBack = false;
			}
		}
		
		if (isMAMeasures) {
			dataMatrix = new double [numberOfFrequency/2][returnNb][lastIndex];
			// False means a NaN was met and isDataLoaded is already false; returning skips the
			// min/max step, leaving currentMin and currentMax unchanged.
			if (!computeMagnitudeAngleMatrix(numberOfFrequency/2, lastIndex, returnNb, 
					coordinateSystem == Xml.LEFT_HANDED_CARTESIAN ))
				return;
		}
		else if (isRIMeasures) {
			dataMatrix = new double [numberOfFrequency/2][returnNb][lastIndex];
			computeRealImaginaryMatrix(numberOfFrequency/2, lastIndex, returnNb, 
					coordinateSystem == Xml.LEFT_HANDED_CARTESIAN);
		}
		else {
			dataMatrix = new double [numberOfFrequency][returnNb][lastIndex];
			computeMagnitudeMatrix(numberOfFrequency, lastIndex, returnNb, 
					coordinateSystem == Xml.LEFT_HANDED_CARTESIAN);
		}

		// The range comes from frequency 0 only; printValuesTo recomputes it for the selected
		// frequency.
		double[] data = Utils.getMinMaxOfArray(dataMatrix[0]);
		currentMin = data[0];
		currentMax = data[1];
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			// An array index out of range while filling the grid is reported in a dialog and marks
			// the measures as not loaded instead of ending construction with an exception.
			JOptionPane.showMessageDialog(null, 
					"It seems that the data entered in the XML file\n at \"Data\" are incorrect.",
					"Computing data matrices",
					JOptionPane.ERROR_MESSAGE);
			isDataLoaded = false;
		}
	}
	
	// Will set the right value in ".numberOfMeasureBeforeReturn"
	// If we're in a back and forth curve we set ".isBackAndForthMeasure" to true
	private void processNumberOfPointBeforeReturn() {
		int size = rawDataArrayList.size();
		// Needs at least two rows; the rounded distance between the first two y values is taken as
		// the step within a line.
		double	oldX = rawDataArrayList.get(0).get(0),
				oldY = rawDataArrayList.get(0).get(1),
				deltaY, max,
				stepBetweenTwoPoints = 
						Utils.roundValue(Math.abs(oldY - rawDataArrayList.get(1).get(1)), 4);
		
		for (int i=1;i<size;i++) {
			ArrayList<Double> line = rawDataArrayList.get(i);
			double x = line.get(0);
			double y = line.get(1);
			deltaY = Utils.roundValue(Math.abs(oldY - y), 4);
			
			// If we've changed curve
			if (oldX != x) {
				// If we're in a back and forth curve
				if (deltaY == 0 ) {
					// Example: points at y 0, 1, 2, then x changes with y still 2, so i is 3 and
					// the count becomes 6, one line out and back.
					isBackAndForthMeasure = true;
					// We set the number of point before 
					if (numberOfMeasureBeforeReturn == 0)
						numberOfMeasureBeforeReturn = i*2;
				} else {
					// Only the first break sets the count, but this flag is rewritten at every x
					// change, so the last break decides it.
					isBackAndForthMeasure = false;
					// We check if the Y jump between two different curves is more than 
					// 110% bigger than the distance between two points in a same curve
					max = stepBetweenTwoPoints * 1.1;
					// The jump must exceed 2.1 steps: with step 0.5 and y 0, 0.5, 1, 1.5, a return
					// to 0 gives 1.5 > 1.05 and a count of 4; a return of 1.0 would not count.
					if (stepBetweenTwoPoints + max < deltaY )
						if (numberOfMeasureBeforeReturn == 0)
							numberOfMeasureBeforeReturn = i;
				}
			}
			oldY = y;
			oldX = x;
		}
	}
	
	/**
	 * Same line walk as for positions, so each value lands at its point's index; a false from any
	 * item stops the whole fill.
	 */
	private boolean computeMagnitudeAngleMatrix(int numberOfFrequency, int lastIndex, int returnNb, boolean isBack) {
		int index = 0;
		for (int k=0;k<numberOfFrequency;k++) {
			for (int i=0;i<returnNb;i++) {
				if ((!isBackAndForthMeasure && coordinateSystem != Xml.LEFT_HANDED_CARTESIAN) || !isBack) {
					for (int j=0;j<lastIndex;j++) {
						if (!computeMADataItem(k, i, j, j, lastIndex))
							return false;
					}
					isBack = true;
					// If it's a left handed cartesian, we compute a back and forth curve
				} else {
					index = 0;
					for (int j=lastIndex-1;j>=0;j--) {
						if (!computeMADataItem(k, i, index, j, lastIndex))
							return false;
						index++;
					}
					// If it's a back and forth curve, we initiate next curve
					if (isBackAndForthMeasure)
						isBack = false;
				}
			}
			// Resetting per frequency makes every slice start in the same direction as
			// positionMatrix.
			isBack = (coordinateSystem == Xml.LEFT_HANDED_CARTESIAN);
		}
		return true;
	}

	private boolean computeMADataItem(int k, int i, int index, int j, int lastIndex) {
		// Frequency k reads its pair from columns 3+2k and 4+2k, e.g. k = 1 uses columns 5 and 6.
		double magnitude = rawDataArrayList.get(j+i*lastIndex).get(k*2+3);
		double angle = rawDataArrayList.get(j+i*lastIndex).get(k*2+1+3);
		
		switch (mDataFormatChoice) {
		// dBm magnitude
		case 1:
			// A negative magnitude gives NaN and fails the load; zero gives negative infinity,
			// which passes.
			dataMatrix[k][i][index] = 20 * Math.log10(magnitude);
			if (Double.isNaN(dataMatrix[k][i][index])) {
				isDataLoaded = false;
				return false;
			}
			break;
			
		// Angle
		case 2:
			dataMatrix[k][i][index] = angle;
			break;
			
		// Real part
		case 3:
			dataMatrix[k][i][index] = computeRealValueFromMA(magnitude, angle);
			break;
			
		// Imaginary part
		case 4:
			dataMatrix[k][i][index] = computeImaginaryValueFromMA(magnitude, angle);
			break;

		// Magnitude
		default:
			dataMatrix[k][i][index] = magnitude;
			break;
		}
		
		return true;
	}
	
	private double computeRealValueFromMA(double magnitude, double angle) {
		// Angle is in degrees: magnitude 2 at 60 gives real 1 and imaginary about 1.732.
		return magnitude * Math.cos((Math.PI/180 * angle));
	}
	
	private double computeImaginaryValueFromMA(double magnitude, double angle) {
		return magnitude * Math.sin((Math.PI/180 * angle));
	}

	/**
	 * Mirrors computeMagnitudeAngleMatrix, but no item can fail, so there is no early return.
	 */
	private void computeRealImaginaryMatrix(int numberOfFrequency,int lastIndex, int returnNb, boolean isBack) {
		int index = 0;
		for (int k=0;k<numberOfFrequency;k++) {
			for (int i=0;i<returnNb;i++) {
				if ((!isBackAndForthMeasure && coordinateSystem != Xml.LEFT_HANDED_CARTESIAN) || !isBack) {
					for (int j=0;j<lastIndex;j++) {
						computeRIDataItem(k, i, j, j, lastIndex);
					}
					isBack = true;
					// If it's a left handed cartesian, we compute a back and forth curve
				} else {
					index = 0;
					for (int j=lastIndex-1;j>=0;j--) {
						computeRIDataItem(k, i, index, j, lastIndex);
						index++;
					}
					// If it's a back and forth curve, we initiate next curve
					if (isBackAndForthMeasure)
						isBack = false;
				}
			}
			isBack = (coordinateSystem == Xml.LEFT_HANDED_CARTESIAN);
		}
	}

	private void computeRIDataItem(int k, int i, int index, int j, int lastIndex) {
		double real = rawDataArrayList.get(j+i*lastIndex).get(k*2+3);
		double imaginary = rawDataArrayList.get(j+i*lastIndex).get(k*2+1+3);
		
		switch (mDataFormatChoice) {
		// dBm magnitude
		case 1:
			dataMatrix[k][i][index] = computeDbmMagnitudeFromRI(real, imaginary);
			break;
			
		// Angle
		case 2:
			dataMatrix[k][i][index] = computeAngleFromRI(real, imaginary);
			break;
			
		// Real part
		case 3:
			dataMatrix[k][i][index] = real;
			break;
			
		// Imaginary part
		case 4:
			dataMatrix[k][i][index] = imaginary;
			break;

		// Magnitude
		default:
			dataMatrix[k][i][index] = computeMagnitudeFromRI(real, imaginary);
			break;
		}
	}
	
	private double computeMagnitudeFromRI(double real, double imaginary){
		return Math.sqrt(real * real + imaginary * imaginary);
	}
	
	private double computeAngleFromRI(double real, double imaginary) {
		// The angle in degrees in (-180, 180]; a negative real part and zero imaginary part give
		// 180.
		return Math.atan2(imaginary, real) * (180.0d / Math.PI);
	}
	
	private double computeDbmMagnitudeFromRI(double real, double imaginary) {
		// For 3 + 4i the magnitude is 5 and this gives about 13.98; a zero pair gives negative
		// infinity.
		return 20 * Math.log10(computeMagnitudeFromRI(real,imaginary));
	}

	/**
	 * Frequency k is the single column 3+k, so every column after z is its own frequency.
	 */
	private void computeMagnitudeMatrix(int numberOfFrequency, int lastIndex, int returnNb, boolean isBack) {
		int index = 0;
		
		dataMatrix = new double[numberOfFrequency][returnNb][lastIndex];
		
		for (int k=0;k<numberOfFrequency;k++) {
			for (int i=0;i<returnNb;i++) {
				if ((!isBackAndForthMeasure && coordinateSystem != Xml.LEFT_HANDED_CARTESIAN) || !isBack) {
					for (int j=0;j<lastIndex;j++) {
						dataMatrix[k][i][j] = rawDataArrayList.get(j+i*lastIndex).get(k+3);
					}
					isBack = true;
					// If it's a left handed cartesian, we compute a back and forth curve
				} else {
					index = 0;
					for (int j=lastIndex-1;j>=0;j--) {
						dataMatrix[k][i][index] = rawDataArrayList.get(j+i*lastIndex).get(k+3);
						index++;
					}
					// If it's a back and forth curve, we initiate next curve
					if (isBackAndForthMeasure)
						isBack = false;
				}
			}
			isBack = (coordinateSystem == Xml.LEFT_HANDED_CARTESIAN);
		}
	}
	
	public void printValuesTo(PrintWriter objFile) throws IOException {
		double min = Double.MAX_VALUE;
		double measuresDataMin = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		double measuresDataMax = -Double.MAX_VALUE;
		int index = 0;
		// Divides by ratioOfPoints, which must already be positive; rows whose width is a multiple
		// of the ratio give exactly this count, e.g. 4 points with ratio 2 keep points 0 and 2.
		int nbLine = (positionMatrix.length * positionMatrix[0].length) / ratioOfPoints;
		double [][] data = new double[3][nbLine];
		double [] measuresData = new double[nbLine];
		
		// If the user open Measures reverted tab, selectFrequency will be -1
		// So min and max are both set to ZOffset
		if (selectedFrequency == -1) { 
			currentMin = ZOffset;
			currentMax = ZOffset;
		} else {
			double[] minMax = Utils.getMinMaxOfArray(dataMatrix[selectedFrequency]);
			currentMin = minMax[0];
			currentMax = minMax[1];
		}
		
		for (int i=0;i<positionMatrix.length;i++) {
			for (int j=0;j<positionMatrix[0].length;j++) {
				if ((j % ratioOfPoints) == 0) {
					data[0][index] = XOffset + positionMatrix[i][j].getX();
					data[1][index] = YOffset + positionMatrix[i][j].getY();
					if (selectedFrequency == -1) {
						data[2][index] = ZOffset + positionMatrix[i][j].getZ();
						measuresData[index] = positionMatrix[i][j].getZ();
					} else {
						double value = dataMatrix[selectedFrequency][i][j];
						measuresData[index] = value;
						// Subtracting currentMin puts the slice's lowest value at the point's own
						// height plus ZOffset.
						double readjustedValue = value + ZOffset + positionMatrix[i][j].getZ() - currentMin;
						data[2][index] = readjustedValue;
					}
					if (min > data[2][index])
						min = data[2][index];
					if (max < data[2][index])
						max = data[2][index];
					if (measuresDataMin > measuresData[index])
						measuresDataMin = measuresData[index];
					if (measuresDataMax < measuresData[index])
						measuresDataMax = measuresData[index];
					index++;
				}
			}
		}
		
		for (int i=0;i<data[0].length;i++) {
			// Stretches heights away from the lowest written one: with min 1, height 3 and
			// multiplier 2 the vertex gets 5.
			double tmp = ( ( data[2][i] - min ) * multiplier ) + min;
			// Vertices go out line by line, the order printFacesTo numbers them in, starting from
			// 1.
			objFile.println("v "+data[0][i]+" "+data[1][i]+" "+tmp);
		}
	}
	
	public void printFacesTo(PrintWriter file) {
		// Despite the names, nbCol counts scan lines and nbLine counts points per line.
		int nbCol = dataMatrix[0].length, nbLine = dataMatrix[0][0].length;
		int nbMesure = (nbCol * nbLine) / ratioOfPoints;
		int nbMesureBR = nbLine / ratioOfPoints;
		// Example: 2 lines of 3 points give (1,4,2) and (2,5,3) walking forward, then (3,6,5) and
		// (2,5,4) walking back, two triangles for each quad between the lines.
		int index = 1, base = 1, height = nbMesureBR, baseHeight = nbMesureBR, state = 1;
		
		// Stops once no line remains below the current one.
		while( nbMesure - baseHeight > base) {
			if ( state == 1 ) {
				// Each vertex number is also written as its texture index.
				file.println("f " + index + "/" + index + " " +
						(index+baseHeight) + "/" + (index+baseHeight) + " " +
						(index+1) + "/" + (index+1) );
				index++;
				if ( index == height ) {
					file.println();
					state = 2;
				}
			} else if (state == 2) {
				file.println("f " + index + "/" + index + " " +
						(index+baseHeight) + "/" + (index+baseHeight) + " " +
						(index+baseHeight-1) + "/" + (index+baseHeight-1) );
				index--;
				if ( index == base ) {
					file.println();
					// The next pair of lines starts at the first vertex of the lower line.
					base = index = height+1;
					height+=baseHeight; state = 1;
				}
			}
		}
	}

	public boolean isAntennaMeta() {
		return false;
	}

	@Override
	public double[][] getZCurveAt(int index, double angleOffset) {
		return null;
	}

}
