package com.briroza.viewer.data.xml;

import com.briroza.viewer.utils.Point;
import com.briroza.viewer.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/**
 * manage cylinder measures loaded from the xml file.
 */
public class CylinderMeasures extends Measures {

	/** First point of the view for angle */
	private double mA0;

	/** First point of the view for height */
	private double mH0;

	/** step of the angle */
	private double mAStep;

	/** step of the height */
	private double mHStep;

	/**
	 * Column count of the last partial selection, set by printPartialValuesTo and read by
	 * printPartialFacesTo, so the values must be printed before the faces.
	 */
	private int numberOfColumnPartial;

	/**
	 * Constructor
	 * 
	 * @param buff
	 *            buffer containing measures
	 * @param xml
	 *            information about the measures
	 */
	public CylinderMeasures(BufferedReader buff, Xml xml) {
		super(buff, xml);
	}

	/**
	 * Chooses the decoding by the raw column layout: real/imaginary pairs, magnitude/angle pairs,
	 * or one magnitude column per frequency.
	 */
	public void computeMatrices(Xml xml) {
		if (isRIMeasures) {
			computeRIMatrices(xml);
		} else if (isMAMeasures) {
			computeMagnitudeAngleMatrices(xml);
		} else {
			computeMagnitudeMatrices(xml);
		}
	}

	/**
	 * fill data and point matrices. IF R0 == RMax, only one type of file is
	 * managed: The index of the parameters array are: - 1 : frequencies - 2 :
	 * heights - 3 : angles.
	 * 
	 * @param xml
	 *            - xml configuration of the measures
	 */
	private void computeMagnitudeMatrices(Xml xml) {
		double r0 = xml.getR0();
		this.mH0 = xml.getH0();
		this.mA0 = xml.getA0();

		double rMax = xml.getRMax();
		double hMax = xml.getHMax();
		double aMax = xml.getAMax();
		this.mHStep = xml.getHStep();
		this.mAStep = xml.getAStep();
		double h, a;
		h = this.mH0;
		a = this.mA0;
		if (r0 == rMax) {
			// Counts truncate toward zero and exclude the end value; e.g. heights 0 to 100 with
			// step 10 give 10 lines. A zero step gives an infinite quotient, which the int cast
			// turns into Integer.MAX_VALUE.
			int numberOfLine = (int) (Math.abs(hMax - this.mH0) / Math.abs(this.mHStep));
			int numberOfFrequency = numberOfColumn;
			int numberPointsInTheLine = (int) (Math.abs(aMax - this.mA0) / Math.abs(this.mAStep));

			positionMatrix = new Point[numberOfLine][numberPointsInTheLine];
			dataMatrix = new double[numberOfFrequency][numberOfLine][numberPointsInTheLine];

			try {
				for (int k = 0; k < numberOfColumn; k++) {
					for (int j = 0; j < numberOfLine; j++) {
						for (int i = 0; i < numberPointsInTheLine; i++) {
							double x, y, z;
							x = XOffset + r0 * Math.cos(Math.PI * a / 180);
							y = YOffset + r0 * Math.sin(Math.PI * a / 180);
							z = ZOffset + h;
							positionMatrix[j][i] = new Point(x, y, z);
							// Raw rows are stored height-major: row j*pointsPerLine+i holds the
							// point at height j and angle i, with one column per frequency. A
							// short list throws IndexOutOfBoundsException, which is caught below.
							dataMatrix[k][j][i] = rawDataArrayList.get(j * numberPointsInTheLine + i).get(k);
							a += this.mAStep;
						}
						h += this.mHStep;
						a = this.mA0;
					}
					h = this.mH0;
					a = this.mA0;
				}
			} catch (IndexOutOfBoundsException icd) {
				JOptionPane.showMessageDialog(null,
						"It seems that the data entered in the XML file\n at \"Data\" are incorrect.",
						"Computing data matrices", JOptionPane.ERROR_MESSAGE);
				isDataLoaded = false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "2 or more height (R0 <> RMax) not implemented yet.",
					"Computing data matrices", JOptionPane.ERROR_MESSAGE);
			isDataLoaded = false;
		}
	}


	/**
	 * fill data and points matrices. Doesn't manage 2 or more heights
	 * (R0 <> RMax)
	 * 
	 * @param xml
	 *            - xml configuration of the measures
	 */
	private void computeMagnitudeAngleMatrices(Xml xml) {
		double r0 = xml.getR0();
		this.mH0 = xml.getH0();
		this.mA0 = xml.getA0();

		double rMax = xml.getRMax();
		double hMax = xml.getHMax();
		double aMax = xml.getAMax();
		this.mHStep = xml.getHStep();
		this.mAStep = xml.getAStep();
		double h, a;
		h = this.mH0;
		a = this.mA0;
		if (r0 == rMax) {
			int numberOfLine = (int) (Math.abs(hMax - this.mH0) / Math.abs(this.mHStep));
			// Each frequency takes two raw columns, magnitude at 2k and angle at 2k+1, so an odd
			// column count drops the last column.
			int numberOfFrequency = numberOfColumn / 2;
			int numberPointsInTheLine = (int) (Math.abs(aMax - this.mA0) / Math.abs(this.mAStep));

			positionMatrix = new Point[numberOfLine][numberPointsInTheLine];
			dataMatrix = new double[numberOfFrequency][numberOfLine][numberPointsInTheLine];

			try {
				for (int k = 0; k < numberOfFrequency; k++) {
					for (int j = 0; j < numberOfLine; j++) {
						for (int i = 0; i < numberPointsInTheLine; i++) {
							double x, y, z;
							x = XOffset + r0 * Math.cos(Math.PI * a / 180);
							y = YOffset + r0 * Math.sin(Math.PI * a / 180);
							z = ZOffset + h;
							positionMatrix[j][i] = new Point(x, y, z);
							dataMatrix[k][j][i] = rawDataArrayList.get(j * numberPointsInTheLine + i).get(k);
							double magnitude = rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2);
							double angle = rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2 + 1);
							switch (mDataFormatChoice) {
							case 1:
								// A magnitude of 0 gives -Infinity, which is not NaN and is
								// stored. A negative magnitude gives NaN, which aborts the load.
								dataMatrix[k][j][i] = 20 * Math.log10(magnitude);
								if (Double.isNaN(dataMatrix[k][j][i])) {
									isDataLoaded = false;
									return;
								}
								break;
							case 2:
								dataMatrix[k][j][i] = angle;
								break;
							case 3:
								dataMatrix[k][j][i] = computeRealValueFromMA(magnitude, angle);
								break;
							case 4:
								dataMatrix[k][j][i] = computeImaginaryValueFromMA(magnitude, angle);
								break;
							default:
								dataMatrix[k][j][i] = magnitude;
							}
							a += this.mAStep;
						}
						h += this.mHStep;
						a = this.mA0;
					}
					h = this.mH0;
					a = this.mA0;
				}
			} catch (IndexOutOfBoundsException aioobe) {
				JOptionPane.showMessageDialog(null,
						"It seems that the data entered in the XML file\n at \"Data\" are incorrect.",
						"Computing data matrices", JOptionPane.ERROR_MESSAGE);
				isDataLoaded = false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "2 or more height (R0 <> RMax) not implemented yet.",
					"Computing data matrices", JOptionPane.ERROR_MESSAGE);
			isDataLoaded = false;
		}
	}

	/**
	 * Compute R from magnitude and angle R(angle, magnitude)
	 * 
	 * @param magnitude of a point
	 * @param angle of a point
	 * @return the result
	 */
	private double computeRealValueFromMA(double magnitude, double angle) {
		// The angle is read in degrees; e.g. magnitude 2 at 60 degrees gives 1.
		return magnitude * Math.cos(Math.PI / 180 * angle);
	}

	/**
	 * Compute I from magnitude and angle. I(angle, magnitude)
	 * 
	 * @param magnitude of a point
	 * @param angle of a point
	 * @return the result
	 */
	private double computeImaginaryValueFromMA(double magnitude, double angle) {
		return magnitude * Math.sin(Math.PI / 180 * angle);
	}

	/**
	 * fill data and points matrices. Doesn't manage 2 or more heights
	 * (R0 <> RMax)
	 * 
	 * @param xml
	 *            - xml configuration of the measures
	 */
	private void computeRIMatrices(Xml xml) {
		double r0 = xml.getR0();
		this.mH0 = xml.getH0();
		this.mA0 = xml.getA0();

		double rMax = xml.getRMax();
		double hMax = xml.getHMax();
		double aMax = xml.getAMax();
		this.mHStep = xml.getHStep();
		this.mAStep = xml.getAStep();
		double h, a;
		h = this.mH0;
		a = this.mA0;
		if (r0 == rMax) {
			int numberOfLine = (int) (Math.abs(hMax - this.mH0) / Math.abs(this.mHStep));
			// Each frequency takes two raw columns, real at 2k and imaginary at 2k+1.
			int numberOfFrequency = numberOfColumn / 2;
			int numberPointsInTheLine = (int) (Math.abs(aMax - this.mA0) / Math.abs(this.mAStep));

			positionMatrix = new Point[numberOfLine][numberPointsInTheLine];
			dataMatrix = new double[numberOfFrequency][numberOfLine][numberPointsInTheLine];

			try {
				for (int k = 0; k < numberOfFrequency; k++) {
					for (int j = 0; j < numberOfLine; j++) {
						for (int i = 0; i < numberPointsInTheLine; i++) {
							double x, y, z;
							x = XOffset + r0 * Math.cos(Math.PI * a / 180);
							y = YOffset + r0 * Math.sin(Math.PI * a / 180);
							z = ZOffset + h;
							positionMatrix[j][i] = new Point(x, y, z);
							
							dataMatrix[k][j][i] = rawDataArrayList.get(j * numberPointsInTheLine + i).get(k);
							double real = rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2);
							double imaginary = rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2 + 1);
							switch (mDataFormatChoice) {
							case 2:
								dataMatrix[k][j][i] = computeAngleFromRI(real, imaginary);
								break;
							case 1:
								dataMatrix[k][j][i] = computeDbmMagnitudeFromRI(real, imaginary);
								break;
							case 3:
								dataMatrix[k][j][i] = real;
								break;
							case 4:
								dataMatrix[k][j][i] = imaginary;
								break;
							default:
								dataMatrix[k][j][i] = computeMagnitudeFromRI(real, imaginary);
							}
							a += this.mAStep;
						}
						h += this.mHStep;
						a = this.mA0;
					}
					h = this.mH0;
					a = this.mA0;
				}
			} catch (IndexOutOfBoundsException aioobe) {
				JOptionPane.showMessageDialog(null,
						"It seems that the data entered in the XML file\n at \"Data\" are incorrect.",
						"Computing data matrices", JOptionPane.ERROR_MESSAGE);
				isDataLoaded = false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "2 or more height (R0 <> RMax) not implemented yet.",
					"Computing data matrices", JOptionPane.ERROR_MESSAGE);
			isDataLoaded = false;
		}
	}

	/**
	 * compute the magnitude from the real and the imaginary part
	 * 
	 * @param real
	 *            - real part of a measure
	 * @param imaginary
	 *            - imaginary part of a measure
	 * @return magnitude
	 */
	private double computeMagnitudeFromRI(double real, double imaginary) {
		return Math.sqrt(real * real + imaginary * imaginary);
	}

	/**
	 * compute the angle from the real and the imaginary part
	 * 
	 * @param real
	 *            - real part of a measure
	 * @param imaginary
	 *            - imaginary part of a measure
	 * @return angle in degree
	 */
	private double computeAngleFromRI(double real, double imaginary) {
		// The angle in (-180, 180] degrees; e.g. re 0, im 1 gives 90, and re negative, im 0
		// gives 180.
		return Math.atan2(imaginary, real) * (180 / Math.PI);
	}

	/**
	 * compute the magnitude in dB from the real and the imaginary part
	 * 
	 * @param real
	 *            - real part of a measure
	 * @param imaginary
	 *            - imaginary part of a measure
	 * @return magnitude in dB
	 */
	private double computeDbmMagnitudeFromRI(double real, double imaginary) {
		// A zero magnitude gives -Infinity.
		return 20 * Math.log10(computeMagnitudeFromRI(real, imaginary));
	}

	/**
	 * write in the file the vertices of the representation of the data
	 * matrix.
	 * 
	 * @param objFile
	 *            - file to write
	 */
	public void printValuesTo(PrintWriter objFile) throws IOException {
		if (cutSelection) {
			printPartialValuesTo(objFile);
		} else {
			printAllValuesTo(objFile);
		}
	}

	/**
	 * write in the file the vertices of the whole data matrix, keeping one
	 * point out of ratioOfPoints.
	 * 
	 * @param objFile
	 *            - file to write
	 */
	private void printAllValuesTo(PrintWriter objFile) {
		double h, a;
		h = this.mH0;
		a = this.mA0;
		// Rotation by angleOffset is converted to a whole number of columns, truncated toward
		// zero; e.g. 90 degrees over 360 columns shifts by 90 columns, 45 degrees over 100 columns
		// by 12. Whole turns are dropped, so -400 degrees turns as -40 does.
		int offset = (int) (angleOffset / 360.0 * dataMatrix[0][0].length) % dataMatrix[0][0].length;
		double data[] = new double[dataMatrix[0].length * dataMatrix[0][0].length / ratioOfPoints];
		double measuresData[] = new double[data.length];
		int dataIndex = 0;

		double measuresDataMin = Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		double measuresDataMax = -Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;

		// With no frequency selected (-1) every point sits on the radiusOffset cylinder; otherwise
		// values are shifted so the minimum maps to radiusOffset.
		if (selectedFrequency == -1) {
			currentMin = radiusOffset;
			currentMax = radiusOffset;
		} else {
			currentMin = Utils.getMinOfArray(dataMatrix[selectedFrequency]);
			currentMax = Utils.getMaxOfArray(dataMatrix[selectedFrequency]);
		}

		// compute the values of the points before writing the vertices in
		// the output file.
		for (int i = 0; i < dataMatrix[0].length; i++) {
			for (int j = 0; j < dataMatrix[0][0].length; j++) {
				if (j % ratioOfPoints == 0) {
					double x, y, z;
					x = XOffset + radiusOffset * Math.cos(Math.PI * a / 180);
					y = YOffset + radiusOffset * Math.sin(Math.PI * a / 180);
					z = ZOffset + h;
					positionMatrix[i][j] = new Point(x, y, z);
					// Adding the column count before the modulo keeps the index non-negative when
					// offset is negative down to minus one full turn; e.g. j = 0, 360 columns,
					// offset -90 gives 270.
					int index = (j + dataMatrix[0][0].length + offset) % dataMatrix[0][0].length;
					
					double frequencyValue;

					if (selectedFrequency == -1) {
						frequencyValue = 0;
					} else {
						frequencyValue = dataMatrix[selectedFrequency][i][index] + (radiusOffset - currentMin);
					}
					if (min > frequencyValue) {
						min = frequencyValue;
					}

					if (max < frequencyValue) {
						max = frequencyValue;
					}
					if (selectedFrequency != -1) {
						measuresData[dataIndex] = dataMatrix[selectedFrequency][i][index];
						if (measuresDataMin > measuresData[dataIndex]) {
							measuresDataMin = measuresData[dataIndex];
						}
						if (measuresDataMax < measuresData[dataIndex]) {
							measuresDataMax = measuresData[dataIndex];
						}
					}
					data[dataIndex] = frequencyValue;
					dataIndex++;
				}
				a += this.mAStep;
			}
			a = this.mA0;
			h += this.mHStep;
		}

		dataIndex = 0;
		a = this.mA0;
		h = this.mH0;
		for (int i = 0; i < dataMatrix[0].length; i++) {
			for (int j = 0; j < dataMatrix[0][0].length; j++) {
				double value;
				if (j % ratioOfPoints == 0) {
					// The radius is stretched about min, so the smallest value keeps its radius
					// and the rest are scaled by multiplier; with min 2, value 5 and multiplier 3,
					// the radius becomes 11.
					value = (data[dataIndex] - min) * multiplier + min;
					double xValue, yValue, zValue;
					xValue = XOffset + value * Math.cos(Math.PI * a / 180);
					yValue = YOffset + value * Math.sin(Math.PI * a / 180);
					zValue = ZOffset + h;
					objFile.println("v " + xValue + " " + yValue + " " + zValue);
					dataIndex++;
				}
				a += this.mAStep;
			}
			a = this.mA0;
			h += this.mHStep;
		}

		objFile.println("# nb vertices : " + data.length);
		objFile.println();
	}

	private void printPartialValuesTo(PrintWriter objFile) {
		double h, a;
		h = this.mH0;
		a = angleBegin;
		int nbColumn = dataMatrix[0][0].length;
		int nbLines = dataMatrix[0].length;
		int offset = (int) (angleOffset / 360.0 * nbColumn) % nbColumn;
		int dataIndex = 0;

		double measuresDataMin = Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		double measuresDataMax = -Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;

		if (selectedFrequency == -1) {
			currentMin = radiusOffset;
			currentMax = radiusOffset;
		} else {
			currentMin = Utils.getMinOfArray(dataMatrix[selectedFrequency]);
			currentMax = Utils.getMaxOfArray(dataMatrix[selectedFrequency]);
		}
		
		int begin = (int) (angleBegin / 360.0 * nbColumn);
		int end = (int) (angleEnd / 360.0 * nbColumn);
		int endIndex;

		// the selection may wrap around 360 degrees
		if (begin > end) {
			numberOfColumnPartial = nbColumn - Math.abs(begin - end);
			endIndex = begin + numberOfColumnPartial;
		} else {
			numberOfColumnPartial = Math.abs(begin - end);
			endIndex = end;
		}

		// The array length assumes the kept columns divide evenly by ratioOfPoints; j %
		// ratioOfPoints picks columns by absolute index, not by position within the selection.
		double data[] = new double[nbLines * numberOfColumnPartial / ratioOfPoints];
		// compute the values of the selected points before writing the
		// vertices in the output file.
		for (int i = 0; i < nbLines; i++) {
			for (int j = begin; j < endIndex; j++) {
				if (j % ratioOfPoints == 0) {
					double x, y, z;
					x = XOffset + radiusOffset * Math.cos(Math.PI * a / 180);
					y = YOffset + radiusOffset * Math.sin(Math.PI * a / 180);
					z = ZOffset + h;
					// Modulo brings j back into range when the selection wraps past the last column.
					positionMatrix[i][j % nbColumn] = new Point(x, y, z);
					int index = (j + nbColumn + offset) % nbColumn;
					
					double frequencyValue;
					
					if (selectedFrequency == -1) {
						frequencyValue = 0;
					} else {
						frequencyValue = dataMatrix[selectedFrequency][i][index] + (radiusOffset - currentMin);
					}
										
					data[dataIndex] = frequencyValue;
					dataIndex++;
				}
				a += this.mAStep;
			}
			a = angleBegin;
			h += this.mHStep;
		}

		// minimum and maximum over all the columns
		for (int i = 0; i < nbLines; i++) {
			for (int j = 0; j < nbColumn; j++) {
				if (j % ratioOfPoints == 0) {
					int index = (j + nbColumn + offset) % nbColumn;

					double frequencyValue;
					
					if (selectedFrequency == -1) {
						frequencyValue = 0;
					} else {
						frequencyValue = dataMatrix[selectedFrequency][i][index] + (radiusOffset - currentMin);
					}
										
					if (min > frequencyValue) {
						min = frequencyValue;
					}

					if (max < frequencyValue) {
						max = frequencyValue;
					}
					// This pass runs over the whole ring, so it does not fill the selection's array.
					if (selectedFrequency != -1) {
						double measure = dataMatrix[selectedFrequency][i][index];
						if (measuresDataMin > measure) {
							measuresDataMin = measure;
						}
						if (measuresDataMax < measure) {
							measuresDataMax = measure;
						}
					}
				}
			}
		}

		dataIndex = 0;
		a = angleBegin;
		h = this.mH0;
		for (int i = 0; i < nbLines; i++) {
			for (int j = begin; j < endIndex; j++) {
				double value;
				if (j % ratioOfPoints == 0) {
					value = (data[dataIndex] - min) * multiplier + min;
					double xValue, yValue, zValue;
					xValue = XOffset + value * Math.cos(Math.PI * a / 180);
					yValue = YOffset + value * Math.sin(Math.PI * a / 180);
					zValue = ZOffset + h;
					objFile.println("v " + xValue + " " + yValue + " " + zValue);
					dataIndex++;
				}
				a += this.mAStep;
			}
			a = angleBegin;
			h += this.mHStep;
		}

		objFile.println("# nb vertices : " + data.length);
		objFile.println();
	}

	/**
	 * write in the file the faces of the representation of the data matrix.
	 * 
	 * @param file
	 *            - file to write
	 */
	public void printFacesTo(PrintWriter file) {
		if (cutSelection) {
			printPartialFacesTo(file);
		} else {
			printAllFacesTo(file);
		}
	}

	private void printAllFacesTo(PrintWriter file) {
		int nbCol = dataMatrix[0][0].length;
		int nbLine = dataMatrix[0].length;
		int nbMesure = nbCol * nbLine / ratioOfPoints;
		int nbMesureBR = nbCol / ratioOfPoints;
		int index = 1;
		int base = 1;
		int height = nbMesureBR;
		int baseHeight = nbMesureBR;
		int state = 1;

		// Faces are written as a zigzag strip between two consecutive rows: state 1 walks a row
		// forward, adding triangles (i, i+row, i+1); state 2 walks back, adding (i, i+row,
		// i+row-1). Then base jumps to the next row. Vertex indices are 1-based as in the OBJ
		// format, and the texture index repeats the vertex index.
		while (nbMesure - baseHeight > base) {
			if (state == 1) {
				file.println("f " + index + "/" + index + " " + (index + baseHeight) + "/" + (index + baseHeight) + " "
						+ (index + 1) + "/" + (index + 1));
				if (++index == height) {
					file.println();
					state = 2;
				}
			} else if (state == 2) {
				file.println("f " + index + "/" + index + " " + (index + baseHeight) + "/" + (index + baseHeight) + " "
						+ (index + baseHeight - 1) + "/" + (index + baseHeight - 1));
				if (--index == base) {
					file.println();
					base = index = height + 1;
					height += baseHeight;
					state = 1;
				}
			}
		}

		// close the cylinder between the last and the first column
		for (int i = 0; i < nbMesure / nbMesureBR - 1; i++) {
			file.println("f " + ((i + 1) * nbMesureBR) + "/" + ((i + 1) * nbMesureBR) + " "
					+ ((i + 1) * nbMesureBR + nbMesureBR) + "/" + ((i + 1) * nbMesureBR + nbMesureBR) + " " + (i * nbMesureBR + 1) + "/" + (i * nbMesureBR + 1));
			file.println("f " + ((i + 1) * nbMesureBR + nbMesureBR) + "/" + ((i + 1) * nbMesureBR + nbMesureBR) + " "
					+ ((i + 1) * nbMesureBR + 1) + "/" + ((i + 1) * nbMesureBR + 1) + " " + (i * nbMesureBR + 1) + "/" + (i * nbMesureBR + 1));
		}
		file.println();
	}

	private void printPartialFacesTo(PrintWriter file) {

		int nbCol = numberOfColumnPartial;
		int nbLine = dataMatrix[0].length;
		int nbMesure = nbCol * nbLine / ratioOfPoints;
		int nbMesureBR = nbCol / ratioOfPoints;
		int index = 1;
		int base = 1;
		int height = nbMesureBR;
		int baseHeight = nbMesureBR;
		int state = 1;

		while (nbMesure - baseHeight > base) {
			if (state == 1) {
				file.println("f " + index + "/" + index + " " + (index + baseHeight) + "/" + (index + baseHeight) + " "
						+ (index + 1) + "/" + (index + 1));
				if (++index == height) {
					file.println();
					state = 2;
				}
			} else if (state == 2) {
				file.println("f " + index + "/" + index + " " + (index + baseHeight) + "/" + (index + baseHeight) + " "
						+ (index + baseHeight - 1) + "/" + (index + baseHeight - 1));
				if (--index == base) {
					file.println();
					base = index = height + 1;
					height += baseHeight;
					state = 1;
				}
			}
		}

		file.println();
	}

	/**
	 * 
	 * @return true if the measures contains the data for the antena's
	 *         representation in the output file.
	 */
	public boolean isAntennaMeta() {
		return false;
	}

	/**
	 * 
	 * @param index where you want the points
	 * @param angleOffset an angle to turn the data
	 * @return a line froms the measures in the z axe
	 */
	public double[][] getZCurveAt(int index, double angleOffset) {
		double datas[][] = new double[2][dataMatrix[0][0].length + 1];

		double a = this.mA0;
		
		// The model's offset in columns, as in printAllValuesTo, whole turns dropped. The loop puts
		// sample i in slot i+offset, so the sign is turned for slot s to hold column s plus the
		// model's offset, as the model's vertex s does.
		int offset = -(int)(angleOffset / 360.0 * (datas[0].length - 1)) % (datas[0].length - 1);
		
		double firstValue = 0.0;
		double value;

		for (int i = 0; i < datas[0].length - 1; i++) {
			if (selectedFrequency == -1) {
				value = 0;
			} else {
				value = dataMatrix[selectedFrequency][index][i];
			}
			
			// Records the value that lands in slot 0 after rotation, so the closing extra slot
			// repeats it.
			if (((i + offset) % (datas[0].length - 1)) == 0) {
				firstValue = value;
			}

			datas[1][i] = a;
			// Values are rotated by offset while the angles in row 1 stay in their original order.
			datas[0][((i + (datas[0].length - 1) + offset) % (datas[0].length - 1))] = value;
			a += this.mAStep;
		}
		
		// repeat the first value to close the curve
		datas[1][datas[0].length - 1] = this.mA0;
		datas[0][datas[0].length - 1] = firstValue;
		
		datas = reverseData(datas);
		return datas;
	}
	
	/**
	 * Reverses only the value row; the angle row is copied unchanged, which mirrors the curve in
	 * angle.
	 */
	private double[][] reverseData(double datas[][]) {
		double reversDatas[][] = new double[datas.length][datas[0].length];
		
		int ind = 0;
		
		for (int i = reversDatas[0].length - 1; i >= 0; i--) {
			reversDatas[0][i] = datas[0][ind];
			reversDatas[1][ind] = datas[1][ind];
			ind++;
		}
		
		return reversDatas;
	}
}
