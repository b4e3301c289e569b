/*
 * Turns a measurement grid sampled on a sphere into a Wavefront OBJ mesh, plus a closed curve for
 * one ring of points. computeMatrices must run first: it reads the radius, start angles and steps
 * from the Xml. It fills positionMatrix and dataMatrix, indexed [frequency][line][column], from
 * the raw rows, and caches the angles that every later method reads. printValuesTo then writes one
 * vertex per sampled point, placed at a distance driven by the selected frequency's value, for the
 * whole ring or only a cut. printFacesTo writes triangles over that same vertex numbering, so with
 * a cut printValuesTo must come first, because it sets the cut's column count.
 */
package com.briroza.viewer.data.xml;

import com.briroza.viewer.utils.Point;
import com.briroza.viewer.utils.Utils;

import java.io.BufferedReader;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class PolarMeasures extends Measures {
	
	 /**
	  * True when bStep is 0, so the grid is a single line. The value writers then append a centre
	  * vertex, and printFacesTo switches to a triangle fan around it.
	  */
	 private boolean isAntennaMeta;
	 /**
	  * a0, b0, aStep and bStep are copied from the Xml by whichever compute method runs. The print
	  * methods and getZCurveAt reuse them, so they stay zero until computeMatrices has run.
	  */
	 private double a0;
	 private double b0;
	 private double aStep;
	 private double bStep;
	 /**
	  * Width of the cut in columns. Only printPartialValuesTo sets it; printPartialFacesTo and the
	  * fan writer read it afterwards.
	  */
	 private int numberOfColumnPartial;
	
	public PolarMeasures(BufferedReader buff, Xml data) {
		super(buff, data);
	}

	@Override
	public void computeMatrices(Xml data) {
		if (isRIMeasures)
			computeRIMatrices(data);
		else if (isMAMeasures)
			computeMagnitudeAngleMatrices(data);
		else // Magnitude
			computeMagnitudeMatrices(data);
	}
	
	/**
	 * Magnitude-only layout: raw column k holds frequency k's value, so the frequency count equals
	 * numberOfColumn.
	 */
	private void computeMagnitudeMatrices(Xml data) {
		  double r0 = data.getR0();
		  b0 = data.getB0();
		  a0 = data.getA0();
		  double rMax = data.getRMax();
		  double bMax = data.getBMax();
		  double aMax = data.getAMax();
		  bStep = data.getBStep();
		  aStep = data.getAStep();
		  double b = b0;
		  double a = a0;

		  // Only one radius is supported; any other case shows an error and leaves the matrices
		  // unbuilt.
		  if (r0 == rMax)
		  {
		    int numberOfLine = 0, numberPointsInTheLine = 0, numberOfFrequency = 0;
		    if (bStep == 0) {
		      numberOfLine = 1;
		      isAntennaMeta = true;
		    }
		    else {
		      // Example: b0 0, bMax 90, bStep 10 gives 9 + 1 = 10 lines, so bMax itself is
		      // sampled.
		      numberOfLine = (int)(Math.abs(bMax-b0)/Math.abs(bStep))+1;
		      isAntennaMeta = false;
		    }
		    numberOfFrequency = numberOfColumn;
		    // Example: a0 0, aMax 360, aStep 10 gives 36 points with no +1, so aMax itself is not
		    // a sample.
		    numberPointsInTheLine = (int)(Math.abs(aMax-a0)/Math.abs(aStep));

		    this.positionMatrix = new Point[numberOfLine][numberPointsInTheLine];
		    this.dataMatrix = new double[numberOfFrequency][numberOfLine][numberPointsInTheLine]; //[hauteur][longueur][largeur]
		    
		    try {
		      // The positions are recomputed for every frequency with the same angles, so each
		      // pass writes identical points.
		      for (int k = 0; k < numberOfColumn; k ++){
		        for (int j = 0; j < numberOfLine; j ++)
		        {
		          for (int i = 0; i < numberPointsInTheLine; i ++)
		          {
		            // Spherical to Cartesian: a is the azimuth in degrees about z and b the angle
		            // from +z. Example: a 90, b 90 gives (0, r0, 0) plus the offsets.
		            double x = XOffset + r0*Math.cos(Math.PI*a/180)*Math.sin(Math.PI*b/180);
		            double y = YOffset + r0*Math.sin(Math.PI*a/180)*Math.sin(Math.PI*b/180);
		            double z = ZOffset + r0*Math.cos(Math.PI*b/180);

		            positionMatrix[j][i] = new Point(x, y, z);
		            dataMatrix[k][j][i] = this.rawDataArrayList.get(j*numberPointsInTheLine+i).get(k);
		            a += aStep;
		          }
		          b += bStep;
		          // a restarts for each line, and b and a restart below for each frequency, so
		          // every frequency walks the same grid.
		          a = a0;
		        }
		        b = b0;
		        a = a0;
		      }
		    } catch (IndexOutOfBoundsException aioobe) {
		      JOptionPane.showMessageDialog(null, "It seems that the data entered in the XML file\n at \"Data\" are incorrect.","Computing data matrices",
		          JOptionPane.ERROR_MESSAGE);
		      isDataLoaded = false;
		    }
		  }
		  else {
		    JOptionPane.showMessageDialog(null, "2 or more height (R0 <> RMax) not implemented yet.","Computing data matrices",
		        JOptionPane.ERROR_MESSAGE);
		    isDataLoaded = false;
		  }
	}
	
	/**
	 * Magnitude/angle layout: each frequency takes two raw columns, and mDataFormatChoice selects
	 * which derived quantity is stored.
	 */
	private void computeMagnitudeAngleMatrices(Xml data) {
		double r0 = data.getR0();
		b0 = data.getB0();
		a0 = data.getA0();
		double rMax = data.getRMax();
		double bMax = data.getBMax();
		double aMax = data.getAMax();
		bStep = data.getBStep();
		aStep = data.getAStep();
		double b = b0;
		double a = a0;

		if (r0 == rMax) {
			int numberOfLine = 0, numberPointsInTheLine = 0, numberOfFrequency = 0;
			if (bStep == 0) {
				numberOfLine = 1;
				isAntennaMeta = true;
			} else {
				numberOfLine = (int) (Math.abs(bMax - b0) / Math.abs(bStep)) + 1;
				isAntennaMeta = false;
			}
			numberOfFrequency = numberOfColumn / 2;
			numberPointsInTheLine = (int) (Math.abs(aMax - a0) / Math.abs(aStep));

			this.positionMatrix = new Point[numberOfLine][numberPointsInTheLine];
			this.dataMatrix = new double[numberOfFrequency][numberOfLine][numberPointsInTheLine]; // [hauteur][longueur][largeur]

			try {
				for (int k = 0; k < numberOfFrequency; k++) {
					for (int j = 0; j < numberOfLine; j++) {
						for (int i = 0; i < numberPointsInTheLine; i++) {
							double x = XOffset + r0 * Math.cos(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
							double y = YOffset + r0 * Math.sin(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
							double z = ZOffset + r0 * Math.cos(Math.PI * b / 180);

							// Magnitude and Angle
							positionMatrix[j][i] = new Point(x, y, z);
							// Frequency k reads columns 2k and 2k+1; for k 3 these are columns 6
							// and 7.
							double magnitude = this.rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2);
							double angle = this.rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2 + 1);

							switch (mDataFormatChoice) {
								case 1: // dbm
									// Example: magnitude 0.1 gives -20. A magnitude of 0 gives
									// negative infinity, which is not NaN, so it passes the check
									// below.
									dataMatrix[k][j][i] = 20*Math.log10(magnitude);
									// An invalid magnitude gives NaN: stop loading
									if (Double.isNaN(dataMatrix[k][j][i])) {
										this.isDataLoaded = false;
										return;
									}
									break;
								case 2: // angle
									// Kept in the degrees read from the file.
									dataMatrix[k][j][i] = angle;
									break;
								case 3: // real
									// The angle is in degrees, which is why the helpers scale by
									// PI/180.
									dataMatrix[k][j][i] = computeRealValueFromMA(magnitude, angle);
									break;
								case 4: // imaginary
									dataMatrix[k][j][i] = computeImaginaryValueFromMA(magnitude, angle);
									break;
								default : // magn
									dataMatrix[k][j][i] = magnitude;
									break;
							}
							a += aStep;
						}
						b += bStep;
						a = a0;
					}
					b = b0;
					a = a0;
				}
			} catch (IndexOutOfBoundsException aioobe) {
				JOptionPane.showMessageDialog(null,
						"It seems that the data entered in the XML file\n at \"Data\" are incorrect.",
						"Computing data matrices", JOptionPane.ERROR_MESSAGE);
				this.isDataLoaded = false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "2 or more height (R0 <> RMax) not implemented yet.",
					"Computing data matrices", JOptionPane.ERROR_MESSAGE);
			this.isDataLoaded = false;
		}
	}
	
	/**
	 * Example: magnitude 2 at 60 degrees gives 2 * 0.5 = 1.
	 */
	private double computeRealValueFromMA(double magnitude, double angle) {
		return magnitude * Math.cos(Math.PI / 180 * angle);
	}

	  /**
	   * Example: magnitude 2 at 30 degrees gives 2 * 0.5 = 1.
	   */
	  private double computeImaginaryValueFromMA(double magnitude, double angle) {
		return magnitude * Math.sin(Math.PI / 180 * angle);
	}
	  
	/**
	 * Real/imaginary layout: columns 2k and 2k+1 hold the real and imaginary parts of frequency k.
	 * The grid rules and error handling are the same as in the magnitude/angle path.
	 */
	private void computeRIMatrices(Xml data) {
		double r0 = data.getR0();
		b0 = data.getB0();
		a0 = data.getA0();
		double rMax = data.getRMax();
		double bMax = data.getBMax();
		double aMax = data.getAMax();
		bStep = data.getBStep();
		aStep = data.getAStep();
		double b = b0;
		double a = a0;

		if (r0 == rMax) {
			int numberOfLine = 0, numberPointsInTheLine = 0, numberOfFrequency = 0;
			if (bStep == 0) {
				numberOfLine = 1;
				isAntennaMeta = true;
			} else {
				numberOfLine = (int) (Math.abs(bMax - b0) / Math.abs(bStep)) + 1;
				isAntennaMeta = false;
			}
			numberOfFrequency = numberOfColumn / 2;
			numberPointsInTheLine = (int) (Math.abs(aMax - a0) / Math.abs(aStep));

			this.positionMatrix = new Point[numberOfLine][numberPointsInTheLine];
			this.dataMatrix = new double[numberOfFrequency][numberOfLine][numberPointsInTheLine]; // [hauteur][longueur][largeur]

			try {
				for (int k = 0; k < numberOfFrequency; k++) {
					for (int j = 0; j < numberOfLine; j++) {
						for (int i = 0; i < numberPointsInTheLine; i++) {
							double x = XOffset + r0 * Math.cos(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
							double y = YOffset + r0 * Math.sin(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
							double z = ZOffset + r0 * Math.cos(Math.PI * b / 180);

							// Real and Imaginary
							positionMatrix[j][i] = new Point(x, y, z);
							double real = this.rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2);
							double imaginary = this.rawDataArrayList.get(j * numberPointsInTheLine + i).get(k * 2 + 1);

							switch (mDataFormatChoice) {
								case 1: // dbm
									// The magnitude from sqrt is never negative, so only NaN input
									// gives NaN here; a zero pair gives negative infinity.
									dataMatrix[k][j][i] = computeDbmMagnitudeFromRI(real, imaginary);
									break;
								case 2: // angle
									dataMatrix[k][j][i] = this.computeAngleFromRI(real, imaginary);
									break;
								case 3: // real
									dataMatrix[k][j][i] = real;
									break;
								case 4: // imaginary
									dataMatrix[k][j][i] = imaginary;
									break;
								default : // magn
									// Without a format choice the modulus is stored.
									dataMatrix[k][j][i] = this.computeMagnitudeFromRI(real, imaginary);
									break;
							}
							a += aStep;
						}
						b += bStep;
						a = a0;
					}
					b = b0;
					a = a0;
				}
			} catch (IndexOutOfBoundsException aioobe) {
				JOptionPane.showMessageDialog(null,
						"It seems that the data entered in the XML file\n at \"Data\" are incorrect.",
						"Computing data matrices", JOptionPane.ERROR_MESSAGE);
				this.isDataLoaded = false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "2 or more height (R0 <> RMax) not implemented yet.",
					"Computing data matrices", JOptionPane.ERROR_MESSAGE);
			this.isDataLoaded = false;
		}
	}
	
	/**
	 * Example: 3 and 4 give 5.
	 */
	private double computeMagnitudeFromRI(double real, double imaginary) {
		return Math.sqrt((real * real) + (imaginary * imaginary));
	}

	private double computeAngleFromRI(double real, double imaginary) {
		// Returned in radians, unlike the degree angles read in magnitude-angle data; the negative
		// real axis gives pi.
		return Math.atan2(imaginary, real);
	}

	/**
	 * Example: 3 and 4 give 20 * log10(5), about 13.98.
	 */
	private double computeDbmMagnitudeFromRI(double real, double imaginary) {
		return 20*Math.log10(computeMagnitudeFromRI(real, imaginary));
	}

	@Override
	public void printValuesTo(PrintWriter objFile) {
		// A cut writes only the columns between angleBegin and angleEnd; otherwise the full ring
		// is written.
		if (cutSelection)
			printPartialValuesTo(objFile);
		else
			printAllValuesTo(objFile);
	}
	
	/**
	 * Three passes. The first places base points on a sphere of radius radiusOffset, shifts the
	 * selected values and finds their minimum. The second stretches each value by multiplier and
	 * writes it as a vertex. The last adds the centre vertex for a single line.
	 */
	private void printAllValuesTo(PrintWriter objFile) {
		double b = b0;
		double a = a0;
		// Converts the degree offset into a column shift: 90 degrees on 36 columns gives 9. Whole
		// turns are dropped, so -400 degrees turns as -40 does.
		int offset = (int) ((angleOffset / 360) * dataMatrix[0][0].length) % dataMatrix[0][0].length;
		// One slot for each ratioOfPoints-th sample over all lines and columns.
		double[] data = new double[dataMatrix[0].length * dataMatrix[0][0].length / ratioOfPoints];
		double[] measuresData = new double[data.length];
		int dataIndex = 0;
		double measuresDataMin = Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		double measuresDataMax = -Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		// With no frequency selected, every value below is 0. The minimum is then 0 and all
		// vertices collapse onto the offset point.
		if (selectedFrequency == -1) {
			currentMin = radiusOffset;
			currentMax = radiusOffset;
		} else {
			currentMin = Utils.getMinOfArray(dataMatrix[selectedFrequency]);
			currentMax = Utils.getMaxOfArray(dataMatrix[selectedFrequency]);
		}
		double frequencyValue;
		for (int i = 0; i < dataMatrix[0].length; i++) {
			for (int j = 0; j < dataMatrix[0][0].length; j++) {
				// Only every ratioOfPoints-th column is kept, but a still advances for each
				// column, so angles match columns.
				if (j % ratioOfPoints == 0) {
					double x = XOffset + radiusOffset * Math.cos(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
					double y = YOffset + radiusOffset * Math.sin(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
					double z = ZOffset + radiusOffset * Math.cos(Math.PI * b / 180);
					positionMatrix[i][j] = new Point(x, y, z);
					// Adding the column count keeps the sum positive. Example: 36 columns, offset
					// -9, j 0 gives column 27.
					int index = (j + dataMatrix[0][0].length + offset) % (dataMatrix[0][0].length);
					// Shifting by radiusOffset - currentMin moves the smallest value of the
					// frequency onto radiusOffset. Example: values -40 to -10 with radiusOffset 5
					// become 5 to 35.
					if (selectedFrequency == -1)
						frequencyValue = 0;
					else
						frequencyValue = dataMatrix[selectedFrequency][i][index]
								+ (radiusOffset - currentMin);
					if (min > frequencyValue)
						min = frequencyValue;
					if (max < frequencyValue)
						max = frequencyValue;
					measuresData[dataIndex] = (selectedFrequency == -1) ? 0 : dataMatrix[selectedFrequency][i][index];
					if (measuresDataMin > measuresData[dataIndex])
						measuresDataMin = measuresData[dataIndex];
					if (measuresDataMax < measuresData[dataIndex])
						measuresDataMax = measuresData[dataIndex];
					data[dataIndex++] = frequencyValue;
				}
				a += aStep;
			}
			a = a0;
			b += bStep;
		}
		// The angles restart so that the vertices are written in the same order the values were
		// stored.
		dataIndex = 0;
		a = a0;
		b = b0;
		for (int i = 0; i < dataMatrix[0].length; i++) {
			for (int j = 0; j < dataMatrix[0][0].length; j++) {
				if (j % ratioOfPoints == 0) {
					// Stretches the distance above min while min stays fixed. Example: min 5,
					// value 35, multiplier 2 gives 65.
					double value = (data[dataIndex] - min) * multiplier + min;
					double xValue = XOffset
							+ value * Math.cos(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
					double yValue = YOffset
							+ value * Math.sin(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
					double zValue = ZOffset + value * Math.cos(Math.PI * b / 180);
					// OBJ vertex lines, numbered from 1 in write order; the face writers rely on
					// this order.
					objFile.println("v " + xValue + " " + yValue + " " + zValue);
					dataIndex++;
				}
				a += aStep;
			}
			a = a0;
			b += bStep;
		}
		// The centre vertex takes number data.length + 1, the number the fan faces expect.
		if (isAntennaMeta) {
			objFile.println("v 0. 0. 0.");
			objFile.println("# nb vertices : " + (data.length + 1));
		} else {
			objFile.println("# nb vertices : " + data.length);
		}
		objFile.println();
	}
	
	/**
	 * Same three passes as printAllValuesTo, but the vertices cover only the selected arc; the
	 * minimum is still found over the whole ring.
	 */
	private void printPartialValuesTo(PrintWriter objFile) {
		double b = b0;
		// Angles start at angleBegin, so the cut keeps its place on the sphere.
		double a = angleBegin;
		int nbColumn = dataMatrix[0][0].length;
		int nbLines = dataMatrix[0].length;
		int offset = (int) ((angleOffset / 360) * nbColumn) % nbColumn;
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
		double frequencyValue;
		// Degrees are converted to columns: 90 degrees on 36 columns gives 9.
		int begin = (int)((angleBegin/360.0)*nbColumn); // Angle begin
		int end = (int)((angleEnd/360.0)*nbColumn); // Angle end
		int endIndex;
		// A selection that crosses 0 degrees wraps around. Example: 36 columns, begin 30 and end 6
		// give 12 columns, with j running 30 to 41. Equal begin and end give no columns.
		if (begin>end) {
			numberOfColumnPartial = nbColumn - Math.abs(begin-end);
			endIndex = begin + numberOfColumnPartial;
		} else {
			numberOfColumnPartial = Math.abs(begin - end);
			endIndex = end;
		}
		
		// Sized for the selected columns only; the vertex count printed below follows it.
		double[] data = new double[(dataMatrix[0].length * numberOfColumnPartial) / ratioOfPoints];
		
		for (int i=0; i<nbLines; i++) {
		      for (int j=begin; j<endIndex; j++) {
		        if (j % ratioOfPoints == 0) {
		          // Positioning data
		          double x = XOffset + radiusOffset*Math.cos(Math.PI*a/180)*Math.sin(Math.PI*b/180);
		          double y = YOffset + radiusOffset*Math.sin(Math.PI*a/180)*Math.sin(Math.PI*b/180);
		          double z = ZOffset + radiusOffset*Math.cos(Math.PI*b/180);
		          // j can run past the column count when the cut wraps, so it is folded back.
		          positionMatrix[i][j % nbColumn] = new Point(x,y,z);
		          
		          // Get value
		          int index = (j + nbColumn + offset) % (nbColumn);
		          if (selectedFrequency == -1) {
		            frequencyValue = 0;
		          }
		          else {
		            // shift by currentMin to avoid negative values
		            frequencyValue = dataMatrix[selectedFrequency][i][index] + (radiusOffset - currentMin);
		          }
		          data[dataIndex++] = frequencyValue;
		        }
		        a += aStep; 
		      }
		      a = angleBegin;
		      b += bStep;
		}
		
		// Get min and max of the measures
		for (int i=0; i<nbLines; i++) {
		      for (int j=0; j<nbColumn; j++) {
		        if (j % ratioOfPoints == 0) {
		          // Get value
		          int index = (j + nbColumn + offset) % (nbColumn);
		          
		          if (selectedFrequency == -1) {
		            frequencyValue = 0;
		          }
		          else {
		            // shift by currentMin to avoid negative values
		            frequencyValue = dataMatrix[selectedFrequency][i][index] + (radiusOffset - currentMin);
		          }

		          if (min > frequencyValue) min = frequencyValue;
		          if (max < frequencyValue) max = frequencyValue;
		            
		          // This pass runs over the whole ring, so it does not fill the selection's array.
		          double measure = (selectedFrequency == -1) ? 0 : dataMatrix[selectedFrequency][i][index];
		          if (measuresDataMin > measure) measuresDataMin = measure;
		          if (measuresDataMax < measure) measuresDataMax = measure;
		        }
		      }
		}
		
		// The third pass uses the same order and angles as the first, so data[dataIndex] lines up
		// with its angles.
		dataIndex = 0;
		a = angleBegin;
		b = b0;
		
		for (int i=0; i<nbLines; i++) {
			for (int j = begin; j < endIndex; j++) {
				if (j % ratioOfPoints == 0) {
					// Same stretch about min as for the full ring.
					double value = (data[dataIndex] - min) * multiplier + min;
					double xValue = XOffset + value * Math.cos(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
					double yValue = YOffset + value * Math.sin(Math.PI * a / 180) * Math.sin(Math.PI * b / 180);
					double zValue = ZOffset + value * Math.cos(Math.PI * b / 180);
					objFile.println("v " + xValue + " " + yValue + " " + zValue);
					dataIndex++;
				}
				a += aStep;
			}
			
			a = angleBegin;
			b += bStep;
		}
		
		// The centre vertex follows the cut's vertices, matching the fan's numbering.
		if (isAntennaMeta) {
			objFile.println("v 0. 0. 0.");
			objFile.println("# nb vertices : " + (data.length + 1));
		} else {
			objFile.println("# nb vertices : " + data.length);
		}
		objFile.println();
	}
	
	@Override
	public void printFacesTo(PrintWriter objFile) {
		// A single line has no neighbour line, so it gets a fan to the centre instead of strips.
		if (isAntennaMeta)
			buildFaceForAntMeta(objFile);
		else
			buildFaces(objFile);
	}
	
	private void buildFaces(PrintWriter file) {
		if (cutSelection)
			printPartialFacesTo(file);
		else
			printAllFacesTo(file);
	}
	
	/**
	 * Vertex numbers are 1-based, line after line: point p of line L is L*n + p + 1, with n points
	 * per line. Each reference "k/k" pairs vertex k with texture coordinate k.
	 */
	private void printAllFacesTo(PrintWriter file) {
		int nbCol = dataMatrix[0][0].length;
		int nbLine = dataMatrix[0].length;
		int nbMesure = (nbCol * nbLine) / ratioOfPoints;
		int nbMesureBR = nbCol / ratioOfPoints; // points per line
		int index = 1;
		int base = 1;
		int height = nbMesureBR;
		int baseHeight = nbMesureBR;
		int state = 1;
		
		while (nbMesure - baseHeight > base) {
			if (state == 1) { // ascending
				// Upper-left triangle of a cell, going right.
				file.println("f " + index + "/" + index + " " + (index +baseHeight) + "/" + (index+baseHeight) + " " + (index+1) + "/" + (index+1));
				index++;
				if (index == height) {
					file.println();
					state = 2;
				}
			} else if (state == 2) { // descending
				// Lower-right triangle of a cell, going back left.
				file.println("f " + index + "/" + index + " " + (index +baseHeight) + "/" + (index+baseHeight) + " " + (index+baseHeight-1) + "/" + (index+baseHeight-1));
				index--;
				if (index == base) {
					file.println();
					// Next pair of lines: base moves to the first point of the next line.
					base = index = height + 1;
					height += baseHeight;
					state = 1;
				}
			}
		}
		// Closes the seam between the last and first columns of each line pair. Example: n 4, i 0
		// gives f 4 8 1 and f 8 5 1.
		for (int i = 0; i < (nbMesure / nbMesureBR) - 1; i++) {
			file.println("f " + (((i + 1)* nbMesureBR)) + "/" + (((i + 1)* nbMesureBR)) + " " + (((i + 1) * nbMesureBR) + nbMesureBR) + "/" + (((i + 1) * nbMesureBR) + nbMesureBR) + " " + ((i * nbMesureBR) + 1) + "/" + ((i * nbMesureBR) + 1));
			file.println("f " + (((i + 1) * nbMesureBR) + nbMesureBR) + "/" + (((i + 1) * nbMesureBR) + nbMesureBR) + " " + (((i + 1) * nbMesureBR) + 1) + "/" + (((i + 1) * nbMesureBR) + 1) + " " + ((i * nbMesureBR) + 1) + "/" + ((i * nbMesureBR) + 1));
		}
		
		file.println();
	}
	
	private void printPartialFacesTo(PrintWriter file) {
		  // Same zigzag over the cut's width, without the seam faces, so the cut stays open at
		  // both ends.
		  int nbCol = this.numberOfColumnPartial;
		  int nbLine = this.dataMatrix[0].length;
		  int nbMesure = (nbCol*nbLine)/ratioOfPoints;
		  int nbMesureBR = nbCol/ratioOfPoints; // points per line
		  int index = 1;
		  int base = 1;
		  int height = nbMesureBR;
		  int baseHeight = nbMesureBR;
		  int state = 1;
		  while ((nbMesure-baseHeight)>base) {
		    if (state==1) { // ascending
		      file.println("f "+index+"/"+index+" "+(index+baseHeight)+"/"+(index+baseHeight)+" "+(index+1)+"/"+(index+1));
		      index++;
		      if (index==height) {
		        file.println();
		        state = 2;
		      }
		    }
		    else if (state==2) { // descending
		      file.println("f "+index+"/"+index+" "+(index+baseHeight)+"/"+(index+baseHeight)+" "+(index+baseHeight-1)+"/"+(index+baseHeight-1));
		      index--;
		      if (index==base) {
		        file.println();
		        base = index = height+1;
		        height += baseHeight;
		        state = 1;
		      }
		    }
		  }
		  file.println();
	}
	
	/**
	 * Fan over a single line: each face joins neighbouring points to the centre vertex.
	 */
	private void buildFaceForAntMeta(PrintWriter file) {
		// A cut writes only the selected part of the ring.
		int nbCol = cutSelection ? numberOfColumnPartial : dataMatrix[0][0].length;
		int nbMesureBR = nbCol / ratioOfPoints; // points per line
		int index = 1;

		file.println();

		// Fan from point index to the centre vertex, numbered nbMesureBR+1, which the value writers
		// append after the ring.
		while (index < nbMesureBR) {
			file.println("f " + index + "/" + index + " " + (nbMesureBR + 1) + "/"+(nbMesureBR + 1) + " " + (index + 1) + "/" + (index + 1));
			index++;
		}
		// The last face joins the final point back to point 1.
		file.println("f " + index + "/" + index + " " + (nbMesureBR + 1)+ "/"+(nbMesureBR + 1) + " 1/1");
		file.println("# nb faces : " + nbMesureBR);
	}

	@Override
	public boolean isAntennaMeta() {
		return isAntennaMeta;
	}
	
	@Override
	public double[][] getZCurveAt(int index, double angleOffset) {
		// Data[0] = Z-val; Data[1] = X-val
		double[][] datas = new double[2][dataMatrix[0][0].length + 1];
		double a = a0; // Val X
		// The model's offset in columns, as in printAllValuesTo, whole turns dropped. The loop puts
		// sample i in slot i+offset, so the sign is turned for slot s to hold column s plus the
		// model's offset, as the model's vertex s does. Trailing slot is left free for the closing
		// sample.
		int offset = -(int)((angleOffset/360)*(datas[0].length-1)) % (datas[0].length-1);
		// Value that ends up in slot 0; it is copied into the trailing slot so the curve closes.
		double firstValue = 0f;
		
		for(int i=0; i<datas[0].length-1; i++) {
			
			double value;
			if (selectedFrequency == -1) value = 0f;
			else value = dataMatrix[selectedFrequency][index][i];
			// True exactly when this sample lands in slot 0, the same slot formula as below.
			if ((i+offset)%(datas[0].length-1)==0) firstValue = value;
			datas[1][i] = a;
			// Values are rotated by offset columns while X values stay in order, so slot i holds
			// the sample from column i minus offset. Example: 4 columns, a model offset of 1
			// (offset -1): sample 1 lands in slot 0.
			datas[0][(i+(datas[0].length-1)+offset)%(datas[0].length-1)] = value;
			a += aStep;
		}
		
		datas[1][datas[0].length-1] = a0; // Because 0 or 360° is the same
		// Repeats the value in slot 0 so the curve ends where it starts.
		datas[0][datas[0].length-1] = firstValue;
		// reverse the order of the values
		datas = reverseData(datas);
		return datas;
	}
	
	/**
	 * Copies rows 0 and 1 only: row 0 reversed, row 1 kept in order. Example: values [v0, v1, v2,
	 * v0] become [v0, v2, v1, v0].
	 */
	private double[][] reverseData(double[][] data) {
		double[][] reversedData = new double[data.length][data[0].length];
		int ind = 0;
		for (int i=reversedData[0].length-1; i > -1; i--) {
			reversedData[0][i] = data[0][ind];
			reversedData[1][ind] = data[1][ind];
			ind++;
		}
		return reversedData;
	}
}
