/*
 * Reads a far-field text file whose header lines start with "//" and whose sample rows each hold
 * six numbers, turns every sample into a field magnitude in dB, and keeps the result as a
 * theta-by-phi matrix together with its minimum and maximum. Loading happens once, in the
 * constructor, and isDataLoaded reports whether it worked. writeDataToObj stores the export
 * settings in fields and writes an OBJ surface: first vertices on a sphere whose radius grows with
 * the dB value, then triangle faces that index them. The values must be written before the faces,
 * because the partial face writer reads the column count that the partial value writer computes.
 * getZCurveAt returns one theta row as a closed curve over phi.
 */
package com.briroza.viewer.data;

import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.utils.Path;
import com.briroza.viewer.utils.Point;
import com.briroza.viewer.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Create object containing all data form an .ffs file.
 * 
 */
public class FFSData implements Data {

	/**
	 * Number of column on matrix of the .ffs file
	 */
	private int numberOfColumn;

	/**
	 * Number of line on matrix of the .ffs file
	 */
	private int numberOfLine;

	/**
	 * Raw values for each point of the .ffs file
	 */
	private double[][] rawMatrix;

	/**
	 * Values in dB for each point of the .ffs file
	 */
	private double[][] dataMatrix;

	/**
	 * Point to calculate for each point of the .ffs file
	 */
	private Point[][] positionMatrix;

	/**
	 * Minimum of all the values
	 */
	private double min;

	/**
	 * Maximum of all the values
	 */
	private double max;

	/**
	 * Scale for the distance above the minimum radius in exported vertices. Like the other export
	 * settings below, writeDataToObj sets it, and it is zero before the first export.
	 */
	private double multiplier;

	/**
	 * Radius at which the smallest loaded dB value is placed in the OBJ, and the radius of the
	 * base sphere stored in positionMatrix.
	 */
	private double radiusOffset;

	/**
	 * Degrees added to each phi angle before a vertex is placed.
	 */
	private double angleOffset;

	/**
	 * Frequency scaled into frequencyUnit, e.g. 2.45 with GHz for a file value of 2.45E9.
	 */
	private double frequency;

	private double defaultRadiusOffset;

	private String frequencyUnit;

	private String filePath;

	/**
	 * Only columns whose index is a multiple of this ratio are exported: 1 keeps every column, 2
	 * keeps every other one.
	 */
	private int mRatioOfPoints;

	private boolean isDataLoaded;

	private boolean cutSelection;

	private int angleBegin;

	private int angleEnd;

	/**
	 * Number of columns in the angle selection, computed by printPartialValuesTo and read by
	 * printPartialFacesTo.
	 */
	private int numberOfColumnPartial;

	/**
	 * Create a new FfsData object.
	 * 
	 * @param filePath
	 *            the file path of the FFS file
	 */
	public FFSData(String filePath, double defaultRadiusOffset) {

		// The whole load runs here. On failure the object still exists, with isDataLoaded false
		// and no dB matrix.
		this.filePath = filePath;

		this.defaultRadiusOffset = defaultRadiusOffset;

		initialize();
	}

	/**
	 * Initialize the data fields.
	 */
	private void initialize() {

		rawMatrix = parseFFSFileToMatrix();

		// A file that could not be read, or that holds no samples, loads nothing.
		if (rawMatrix == null || rawMatrix.length == 0) {

			JOptionPane.showMessageDialog(null, "Unable to read the FFS file : " + filePath, "Loading FFS File",
					JOptionPane.ERROR_MESSAGE);

			return;
		}

		// This runs only after the parse because the conversion uses the dimensions that the
		// header set.
		dataMatrix = computeDatMatrixFromCstMatrix(rawMatrix);

		// Read as minimum at index 0 and maximum at index 1. These dB extremes later shift the
		// exported radii.
		double[] minMax = Utils.getMinMaxOfArray(dataMatrix);

		min = minMax[0];

		max = minMax[1];

		isDataLoaded = true;

	}

	/**
	 * Generates a matrix with the datas from an ffs file.
	 * 
	 * @return the matrix with all the datas from the ffs file
	 */
	private double[][] parseFFSFileToMatrix() {

		double[] position = new double[3];

		int row = 0; // the index to put data line by line

		double[] xAxis = new double[3];

		double[] zAxis = new double[3];

		// Stays empty if no dimension header appears, which initialize then reports as a failure.
		double[][] cstMatrix = new double[0][0];

		boolean fillMatrix = false;

		// The reader is closed on every path.
		try (BufferedReader buff = new BufferedReader(new InputStreamReader(new Path(filePath).getFilePathURL().openStream()))) {

			String line;

			while ((line = buff.readLine()) != null) {

				// Once the column header has been seen, every later line, comment or not, is read
				// as one sample row in file order.
				if (fillMatrix) {

					fillArrayLine(cstMatrix[row], line);

					row++;

				} else if (line.startsWith("//")) {

					// Each recognised header reads its own value lines with readLine here, so the
					// loop never sees those lines as headers or rows.
					if (line.contains("Position")) {

						fillArrayLine(position, buff.readLine());

					} else if (line.contains("xAxis")) {

						fillArrayLine(xAxis, buff.readLine());

					} else if (line.contains("zAxis")) {

						fillArrayLine(zAxis, buff.readLine());

					} else if (line.contains("Frequency")) {

						// The value sits on the fourth line after the Frequency header, so the
						// three lines before it are skipped.
						buff.readLine();

						buff.readLine();

						buff.readLine();

						computeFrequencyUnit(buff.readLine());

					} else if (line.contains(">> Total #phi samples, total #theta samples")) {

						double[] dimension = new double[2];

						fillArrayLine(dimension, buff.readLine());

						// The first number counts phi samples (the columns) and the second counts
						// theta samples (the lines). E.g. 361 and 181 allocate 65341 rows of six
						// values.
						numberOfColumn = (int) dimension[0];

						numberOfLine = (int) dimension[1];

						cstMatrix = new double[(int) (dimension[0] * dimension[1])][6];

						positionMatrix = new Point[numberOfLine][numberOfColumn];

					} else if (line.contains(">> Phi, Theta, Re(E_Theta), Im(E_Theta), Re(E_Phi), Im(E_Phi)")) {

						fillMatrix = true;
					}
				}
			}

			return cstMatrix;

		} catch (IOException | NumberFormatException e) {

			// Returning null makes initialize show the error dialog.
			System.err.println(getClass().getSimpleName() + " : " + "parseCstFileToMatrix : " + e);

			return null;
		}

	}

	/**
	 * Compute a frequency unit value from a same frequency without unit
	 * 
	 * @param line
	 *            the line holding the frequency in Hz
	 */
	private void computeFrequencyUnit(String line) {

		// The whole line goes to Double.valueOf, so it must hold a single number with no unit or
		// comment, or the NumberFormatException stops the parse and the file is not loaded.
		double frequency = Double.valueOf(line);

		// The strict comparison picks the unit: exactly 1E9 Hz becomes 1000 MHz, while 2.45E9
		// becomes 2.45 GHz.
		if (frequency > 1E9) {

			frequencyUnit = "GHz";

			this.frequency = frequency / 1E9;

		} else if (frequency > 1E6) {

			frequencyUnit = "MHz";

			this.frequency = frequency / 1E6;

		} else if (frequency > 1E3) {

			frequencyUnit = "kHz";

			this.frequency = frequency / 1E3;

		} else {

			frequencyUnit = "Hz";

			this.frequency = frequency;

		}
	}

	/**
	 * Fill a array from an array of string.
	 * 
	 * @param array
	 *            the array to fill
	 * @param line
	 *            the data line
	 */
	private void fillArrayLine(double[] array, String line) {

		// Splits on spaces and tabs. At a separator, the text before it is parsed together with
		// the separator, which Double.parseDouble trims. At the last character, that character is
		// appended so the final number keeps its last digit. E.g. "1 2" parses "1 " into slot 0
		// and then "2" into slot 1.
		int size = line.length();

		String number = "";

		int index = 0;

		for (int i = 0; i < size; i++) {

			char c = line.charAt(i);

			if (c != ' ' && c != '\t' && i + 1 != size) {

				number += c;

			} else {

				try {

					array[index] = Double.parseDouble(number + c);

					index++;

				} catch (NumberFormatException e) {

					// An empty token, from a leading separator or a run of separators, fails to
					// parse. 0.0 is written but index stays, so the next number overwrites that
					// slot, and "1  2" still gives 1 and 2.
					array[index] = 0.0;
				}

				number = "";

			}
		}

	}

	/**
	 * Compute the field magnitude in dB for each point, transposed to lines of
	 * theta and shifted by 180 degrees.
	 */
	private double[][] computeDatMatrixFromCstMatrix(double[][] ffsMatrix) {
		// Indexed [phi][theta] because the loops take file rows with theta changing fastest within
		// each phi.
		double[][] datMatrix = new double[numberOfColumn][numberOfLine];

		double[][] transposedMatrix = new double[numberOfLine][numberOfColumn];

		int index = 0;

		for (int i = 0; i < numberOfColumn; i++) {

			for (int j = 0; j < numberOfLine; j++) {

				// Columns 0 and 1 are not read; the magnitude combines both complex components.
				// E.g. 3, 4, 0, 0 gives sqrt(25) = 5, and 20 * log10(5) is about 13.98 dB.
				datMatrix[i][j] = 20 * Math
						.log10(Math.sqrt(Math.pow(ffsMatrix[index][2], 2) + Math.pow(ffsMatrix[index][3], 2)
								+ Math.pow(ffsMatrix[index][4], 2) + Math.pow(ffsMatrix[index][5], 2)));

				index++;
			}
		}

		// Transposed to [theta][phi], the layout every other method indexes.
		for (int i = 0; i < numberOfLine; i++) {

			for (int j = 0; j < numberOfColumn; j++) {

				transposedMatrix[i][j] = datMatrix[j][i];
			}
		}

		transposedMatrix = shift180Degree(transposedMatrix);

		return transposedMatrix;

	}

	/**
	 * Rotates each row by half its length, with the modulo taken by length - 1 so the first and
	 * last columns count as one angle. With 361 columns the shift is 180: new column 0 takes old
	 * 180, new 180 takes old 0, and new 360 takes old 180 again, so both ends match.
	 */
	private double[][] shift180Degree(double[][] matrix) {

		double[][] modifiedMatrix = new double[matrix.length][matrix[0].length];

		int shift = matrix[0].length / 2;

		for (int i = 0; i < modifiedMatrix.length; i++) {

			for (int j = 0; j < modifiedMatrix[0].length; j++) {

				modifiedMatrix[i][j] = matrix[i][(j + shift) % (modifiedMatrix[0].length - 1)];

			}
		}

		return modifiedMatrix;
	}

	/**
	 * Drops both value matrices and the loaded flag. Dimensions, positionMatrix, extremes and
	 * export settings are kept.
	 */
	@Override
	public void resetData() {

		rawMatrix = null;

		dataMatrix = null;

		isDataLoaded = false;
	}

	@Override
	public void writeDataToObj(URL filePathURL, int frequencyColumn, int ratioOfPoints, double multiplier,
			double angleOffset, double radiusOffset, boolean cutSelection, int angleBegin, int angleEnd) {

		// The URL path is used directly as a file system path, so it must name a local file. The
		// writer is closed on every path.
		try (PrintWriter objFile = new PrintWriter(new BufferedWriter(new FileWriter(filePathURL.getPath())))) {

			// Stored before printing because the print methods read these fields rather than
			// parameters. The getters return them afterwards.
			this.multiplier = multiplier;

			this.angleOffset = angleOffset;

			this.radiusOffset = radiusOffset;

			mRatioOfPoints = ratioOfPoints;

			this.cutSelection = cutSelection;

			this.angleBegin = angleBegin;

			this.angleEnd = angleEnd;

			// Vertices come first because OBJ faces refer to them by 1-based index, and on the
			// partial path this call computes numberOfColumnPartial for the faces.
			printValuesTo(objFile);

			printFacesTo(objFile);

		} catch (IOException e) {

			JOptionPane.showMessageDialog(null,
					"IO exception catched : probably a right issue on the DAT file"
							+ " or the OBJ file cound't be created in that folder",
					"Creating OBJ file from DAT file", JOptionPane.ERROR_MESSAGE);
		}

	}

	private void printFacesTo(PrintWriter objFile) {

		if (!cutSelection) {

			printAllFacesTo(objFile);

		} else {

			printPartialFacesTo(objFile);

		}

	}

	/**
	 * Writes the same row-by-row strips as printAllFacesTo, sized by numberOfColumnPartial, but
	 * with no faces between a row's last and first vertex.
	 */
	private void printPartialFacesTo(PrintWriter objFile) {

		int nbCol = numberOfColumnPartial;

		int nbLine = numberOfLine;

		int nbMesure = ((nbCol * nbLine) / mRatioOfPoints);

		int nbMesureBR = nbCol / mRatioOfPoints;

		int index = 1;

		int base = 1;

		int height = nbMesureBR;

		int baseHeight = nbMesureBR;

		int state = 1;

		while (nbMesure - baseHeight > base) {

			if (state == 1) {

				objFile.println("f " + index + "/" + index + " " + (index + baseHeight) + "/"
						+ (index + baseHeight) + " " + (index + 1) + "/" + (index + 1));

				index++;

				if (index == height) {

					objFile.println();

					state = 2;
				}
			} else if (state == 2) {

				objFile.println("f " + index + "/" + index + " " + (index + baseHeight) + "/"
						+ (index + baseHeight) + " " + (index + baseHeight - 1) + "/" + (index + baseHeight - 1));

				index--;

				if (index == base) {

					objFile.println();

					base = height + 1;

					index = base;

					height = height + baseHeight;

					state = 1;
				}

			}

		}

		objFile.println();

	}

	private void printAllFacesTo(PrintWriter objFile) {

		int nbCol = numberOfColumn;

		int nbLine = numberOfLine;

		int nbMesure = ((nbCol * nbLine) / mRatioOfPoints);

		int nbMesureBR = nbCol / mRatioOfPoints;

		int index = 1;

		int base = 1;

		int height = nbMesureBR;

		int baseHeight = nbMesureBR;

		int state = 1;

		// Each pair of neighbouring rows is covered in two passes, where n is the number of
		// vertices per row. State 1 walks forward writing (i, i+n, i+1), and state 2 walks back
		// writing (i, i+n, i+n-1), giving two triangles per cell. E.g. with 4 per row: (1,5,2),
		// (2,6,3), (3,7,4), then (4,8,7), (3,7,6), (2,6,5), after which base moves to 5. The loop
		// stops once no row follows base.
		while (nbMesure - baseHeight > base) {

			if (state == 1) {

				objFile.println("f " + index + "/" + index + " " + (index + baseHeight) + "/"
						+ (index + baseHeight) + " " + (index + 1) + "/" + (index + 1));

				index++;

				if (index == height) {

					objFile.println();

					state = 2;
				}
			} else if (state == 2) {

				objFile.println("f " + index + "/" + index + " " + (index + baseHeight) + "/"
						+ (index + baseHeight) + " " + (index + baseHeight - 1) + "/" + (index + baseHeight - 1));

				index--;

				if (index == base) {

					objFile.println();

					base = height + 1;

					index = base;

					height = height + baseHeight;

					state = 1;
				}

			}

		}

		// close the surface between the last and the first column of each line
		for (int i = 0; i < (nbMesure / nbMesureBR - 1); i++) {

			// E.g. with n = 4 and i = 0, the faces (4,8,1) and (8,5,1) join the ends of the first
			// two rows.
			objFile.println("f " + (i + 1) * nbMesureBR + "/" + (i + 1) * nbMesureBR + " "
					+ ((i + 1) * nbMesureBR + nbMesureBR) + "/" + ((i + 1) * nbMesureBR + nbMesureBR) + " "
					+ (i * nbMesureBR + 1) + "/" + (i * nbMesureBR + 1));

			objFile.println("f " + ((i + 1) * nbMesureBR + nbMesureBR) + "/" + ((i + 1) * nbMesureBR + nbMesureBR) + " "
					+ ((i + 1) * nbMesureBR + 1) + "/" + ((i + 1) * nbMesureBR + 1) + " " + (i * nbMesureBR + 1) + "/"
					+ (i * nbMesureBR + 1));

		}

		objFile.println();

	}

	/**
	 * Print all the vertices component to the .obj file user required.
	 * 
	 * @param objFile
	 *            the writer of the .obj file
	 */
	private void printValuesTo(PrintWriter objFile) {

		if (!cutSelection) {

			printAllValuesTo(objFile);

		} else {

			printPartialValuesTo(objFile);

		}

	}

	private void printPartialValuesTo(PrintWriter objFile) {
		// With 361 columns aStep is 1 degree, so phi spans 0 to 360 inclusive and theta spans 0 to
		// 180.
		double aStep = 360.0D / (numberOfColumn - 1.0D);

		double bStep = 180.0D / (numberOfLine - 1.0D);

		double a = angleBegin;

		double b = 0.0D;

		int dataIndex = 0;

		// These locals shadow the fields and hold the extremes of the shifted values; this.min is
		// still the loaded dB minimum.
		double min = Double.MAX_VALUE;

		double max = -Double.MAX_VALUE;

		// Column bounds come from the selected angles, scaled by numberOfColumn + 1. E.g. with 361
		// columns, 90 to 270 degrees gives begin 90, end 271 and 181 columns.
		int begin = (int) ((angleBegin / 360.0D) * (numberOfColumn + 1));

		int end = (int) ((angleEnd / 360.0D) * (numberOfColumn + 1));

		int endIndex;

		// A selection that wraps past 360 degrees takes the complement. 270 to 90 gives begin 271,
		// end 90 and 361 - 181 = 180 columns, so j runs from 271 to 450 and % numberOfColumn wraps
		// it below.
		if (begin > end) {

			numberOfColumnPartial = numberOfColumn - Math.abs(begin - end);

			endIndex = begin + numberOfColumnPartial;

		} else {

			numberOfColumnPartial = Math.abs(begin - end);

			endIndex = end;
		}

		double[] data = new double[numberOfLine * numberOfColumnPartial / mRatioOfPoints];

		for (int i = 0; i < numberOfLine; ++i) {

			for (int j = begin; j < endIndex; ++j) {

				if (j % mRatioOfPoints == 0) {

					double newA = (a + angleOffset + 360.0D) % 360.0D;

					// Point on the base sphere of radius radiusOffset, kept in positionMatrix: x =
					// r cos(phi) sin(theta), y = r sin(phi) sin(theta), z = r cos(theta).
					double x = (radiusOffset * Math.cos((Math.PI * newA) / 180.0D)
							* Math.sin((Math.PI * b) / 180.0D));
					double y = (radiusOffset * Math.sin((Math.PI * newA) / 180.0D)
							* Math.sin((Math.PI * b) / 180.0D));
					double z = (radiusOffset * Math.cos((Math.PI * b) / 180.0D));

					positionMatrix[i][(j % numberOfColumn)] = new Point(x, y, z);

					// Shifts dB so the loaded minimum sits at radiusOffset. With a minimum of -40
					// dB and radiusOffset 10, -40 dB becomes 10 and 0 dB becomes 50.
					double value = dataMatrix[i][(j % numberOfColumn)] + (radiusOffset - this.min);

					data[dataIndex] = value;

					dataIndex++;
				}

				a += aStep;
			}
			a = angleBegin;
			b += bStep;
		}

		// Extremes are taken over every sampled column of the full matrix, not only the selection,
		// which gives the same range printAllValuesTo finds for the same ratio.
		for (int i = 0; i < numberOfLine; ++i) {

			for (int j = 0; j < numberOfColumn; ++j) {

				if (j % mRatioOfPoints == 0) {

					double value = dataMatrix[i][j] + (radiusOffset - this.min);

					if (min > value) {

						min = value;
					}

					if (max < value) {

						max = value;
					}
				}
			}
		}

		dataIndex = 0;

		b = 0;

		a = angleBegin;

		for (int i = 0; i < numberOfLine; ++i) {

			for (int j = begin; j < endIndex; ++j) {

				if (j % mRatioOfPoints == 0) {

					double newA = (a + angleOffset + 360.0D) % 360.0D;

					// Stretches the distance above the local minimum. With minimum 10 and
					// multiplier 2, a value of 50 becomes (50 - 10) * 2 + 10 = 90.
					double value = ((data[dataIndex] - min) * multiplier + min);

					double x = (value * Math.cos((Math.PI * newA) / 180.0D) * Math.sin((Math.PI * b) / 180.0D));

					double y = (value * Math.sin((Math.PI * newA) / 180.0D) * Math.sin((Math.PI * b) / 180.0D));

					double z = (value * Math.cos((Math.PI * b) / 180.0D));

					objFile.println("v " + x + " " + y + " " + z);

					dataIndex++;
				}

				a += aStep;
			}

			a = angleBegin;

			b += bStep;
		}

		objFile.println("# nb vertices : " + data.length);

		objFile.println();

		// Texture coordinates map each shifted value into 0 to 1 over the range. If every value is
		// equal the range is zero, and 0.05 avoids the division by zero, giving 0 for every
		// vertex.
		double divider = max - min;

		if (divider == 0) {

			divider = 0.05D;
		}

		for (int i = 0; i < data.length; ++i) {

			double val = (data[i] - min) / divider;

			objFile.println("vt " + val + " " + val);
		}

		objFile.println("# nb texture coordinate : " + data.length);
		objFile.println();
	}

	private void printAllValuesTo(PrintWriter objFile) {

		double[] data = new double[numberOfLine * numberOfColumn / mRatioOfPoints];

		double aStep = 360.0D / (numberOfColumn - 1.0D);

		double bStep = 180.0D / (numberOfLine - 1.0D);

		double a = 0.0D;

		double b = 0.0D;

		int dataIndex = 0;

		double min = Double.MAX_VALUE;

		double max = -Double.MAX_VALUE;

		for (int i = 0; i < numberOfLine; ++i) {

			for (int j = 0; j < numberOfColumn; ++j) {

				if (j % mRatioOfPoints == 0) {

					// Adding 360 before % keeps the angle in 0 to 360 when a + angleOffset is no
					// lower than -360, since Java's % keeps the sign of the dividend.
					double newA = (a + angleOffset + 360.0D) % 360.0D;

					double x = (radiusOffset * Math.cos((Math.PI * newA) / 180.0D)
							* Math.sin((Math.PI * b) / 180.0D));
					double y = (radiusOffset * Math.sin((Math.PI * newA) / 180.0D)
							* Math.sin((Math.PI * b) / 180.0D));
					double z = (radiusOffset * Math.cos((Math.PI * b) / 180.0D));

					positionMatrix[i][j] = new Point(x, y, z);

					double value = dataMatrix[i][j] + (radiusOffset - this.min);

					data[dataIndex] = value;

					if (min > value) {

						min = value;
					}
					if (max < value) {

						max = value;
					}
					dataIndex++;
				}

				a += aStep;
			}
			a = 0.0D;
			b += bStep;
		}

		dataIndex = 0;

		// The second pass replays the same angles and sampling, so the n-th sampled point meets
		// data[n].
		b = a = 0;
		for (int i = 0; i < numberOfLine; ++i) {

			for (int j = 0; j < numberOfColumn; ++j) {

				if (j % mRatioOfPoints == 0) {

					double newA = (a + angleOffset + 360.0D) % 360.0D;

					double value = ((data[dataIndex] - min) * multiplier + min);

					double x = (value * Math.cos((Math.PI * newA) / 180.0D) * Math.sin((Math.PI * b) / 180.0D));

					double y = (value * Math.sin((Math.PI * newA) / 180.0D) * Math.sin((Math.PI * b) / 180.0D));

					double z = (value * Math.cos((Math.PI * b) / 180.0D));

					objFile.println("v " + x + " " + y + " " + z);

					dataIndex++;
				}

				a += aStep;
			}

			a = 0.0D;

			b += bStep;
		}

		objFile.println("# nb vertices : " + data.length);

		objFile.println();

	}

	@Override
	public void copyZDataToClipboard() {
	}

	@Override
	public double[][] getXCurveAt(int index) {
		return null;
	}

	@Override
	public double[][] getYCurveAt(int index) {
		return null;
	}

	@Override
	public double[][] getZCurveAt(int index, double anlgeOffset) {

		// One extra slot lets the curve end on its first value. Row 0 holds dB values and row 1
		// holds angles in degrees, stepping by 360 / columns.
		double[][] datas = new double[2][dataMatrix[0].length + 1];

		double a = 0.0D;

		double step = 360.0D / dataMatrix[0].length;

		// Uses the angleOffset field from the last export. E.g. 90 degrees over 361 slots moves
		// the values by 90 positions.
		int offset = (int) ((angleOffset / 360.0D) * datas[0].length);

		double firstValue = 0.0D;

		for (int i = 0; i < datas[0].length - 1; i++) {

			double value = dataMatrix[index][i];

			// Adding the column count keeps the index non-negative for offsets down to minus that
			// count. The value landing in slot 0 is remembered for closing the curve.
			if ((i + (datas[0].length - 1) + offset) % (datas[0].length - 1) == 0) {

				firstValue = value;
			}

			datas[1][i] = a;

			datas[0][(i + (datas[0].length - 1) + offset) % (datas[0].length - 1)] = value;

			a += step;

		}

		// close the curve by repeating the first value
		datas[1][(datas[0].length - 1)] = 0.0D;

		datas[0][(datas[0].length - 1)] = firstValue;

		datas = shiftOnlyValues180Degree(datas);

		return datas;
	}

	/**
	 * Rotates only the value row by half the length, modulo length - 1 so the closing slot repeats
	 * slot 0; the angles stay put. E.g. with 361 slots, slot 0 takes 180, slot 180 takes 0, and
	 * slot 360 takes 180.
	 */
	private double[][] shiftOnlyValues180Degree(double[][] matrix) {

		double[][] modifiedMatrix = new double[matrix.length][matrix[0].length];

		int shift = matrix[0].length / 2;

		for (int j = 0; j < modifiedMatrix[0].length; j++) {

			modifiedMatrix[0][j] = matrix[0][(j + shift) % (modifiedMatrix[0].length - 1)];

			modifiedMatrix[1][j] = matrix[1][j];

		}

		return modifiedMatrix;
	}

	@Override
	public double[][] getRawData() {
		// The six-column rows in file order, returned as the array itself rather than a copy.
		return rawMatrix;
	}

	@Override
	public boolean isDataLoaded() {
		return isDataLoaded;
	}

	@Override
	public Point getPositionMatrixValueAt(int x, int y) {
		// x indexes theta rows and y indexes phi columns. Entries are set only for the columns
		// sampled during an export.
		return positionMatrix[x][y];
	}

	@Override
	public boolean is3DMeasures() {
		return true;
	}

	@Override
	public int getNumberOfPointLoaded() {
		// Uses the ratio stored by the last export.
		return numberOfColumn * numberOfLine / mRatioOfPoints;
	}

	@Override
	public double[][] getCurrentMeasures() {
		// dB matrix laid out [theta][phi], already rotated by half a row.
		return dataMatrix;
	}

	@Override
	public Point[][] getPositionMatrix() {
		return positionMatrix;
	}

	@Override
	public Xml getXml() {
		return null;
	}

	@Override
	public double getMinOfAll() {
		// In dB, before any radius shift.
		return min;
	}

	@Override
	public double getMaxOfAll() {
		return max;
	}

	@Override
	public double getMultiplier() {
		return multiplier;
	}

	@Override
	public double getAngleOffset() {
		return angleOffset;
	}

	@Override
	public double getRadiusOffset() {
		return radiusOffset;
	}

	@Override
	public int getSelectedFrequency() {
		return 0;
	}

	@Override
	public int getNumberOfLinesOfDataMatrix() {
		return numberOfLine;
	}

	@Override
	public int getNumberOfColumnOfDataMatrix() {
		return numberOfColumn;
	}

	@Override
	public double getYOffset() {
		return 0;
	}

	@Override
	public double getZOffset() {
		return 0;
	}

	@Override
	public double getXOffset() {
		return 0;
	}

	@Override
	public Double getFrequency() {
		// Autoboxed, and expressed in the unit from getFrequencyUnit.
		return frequency;
	}

	@Override
	public String getFrequencyUnit() {
		return frequencyUnit;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public double getDefaultRadiusOffset() {
		return defaultRadiusOffset;
	}

	@Override
	public String getDataUnit() {
		return "dB";
	}

	@Override
	public boolean isCylinderMeasures() {
		return false;
	}

}
