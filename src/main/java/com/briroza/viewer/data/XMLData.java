package com.briroza.viewer.data;

import com.briroza.viewer.data.xml.CylinderMeasures;
import com.briroza.viewer.data.xml.Measures;
import com.briroza.viewer.data.xml.PolarMeasures;
import com.briroza.viewer.data.xml.XYMeasures;
import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.utils.Point;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Data implementation for data from .xml files
 * @see Data
 */
public class XMLData implements Data
{
	/**
	 * XML from the .xml files
	 */
	private Xml xml;
	/**
	 * Measures extracted (or not) from the .dat files linked with the .xml
	 */
	private Measures measures;
	
	/**
	 * Initialize the Data with its .xml at the given path.
	 * @param filePath Path to the .xml file
	 */
	public XMLData(URL filePath)
	{
		xml = new Xml(filePath);
		this.processMeasures();
	}
	
	/**
	 * Construct the most suitable Measures object for the current Xml
	 */
	private void processMeasures()
	{
		// The XML could not be read: its message has been shown, and measures stays null.
		if (!this.xml.isFileLoaded())
			return;
		try
		{
			// The path comes from the XML and must be a full URL; a malformed one raises
			// MalformedURLException, an IOException, so it ends in the same "not found" dialog.
			URL datFileURL = new URL(this.xml.getPathOfDatFile());
			// The reader is handed to the chosen Measures constructor, which reads and closes it;
			// the cases that build no Measures close it here.
			BufferedReader buff = new BufferedReader(new InputStreamReader(datFileURL.openStream()));
			
			// With no declared coordinate type the kind is inferred from the origin tags under
			// "Data"; R0 with B0 and A0 wins over R0 with H0 and A0 when both sets are present.
			if (this.xml.getCoordinateType() == Xml.NONE)
			{
				if (xml.contains("Data", "R0") &&
					xml.contains("Data", "B0") &&
					xml.contains("Data", "A0"))
				{
					this.measures = new PolarMeasures(buff, this.xml);
				}
				else if (this.xml.contains("Data", "R0") &&
						 this.xml.contains("Data", "H0") &&
						 this.xml.contains("Data", "A0"))
				{
					this.measures = new CylinderMeasures(buff, this.xml);
				}
				else
				{
					// On an unsupported combination only a dialog is shown and measures stays
					// null, so isDataLoaded is false.
					buff.close();
					JOptionPane.showMessageDialog(null,
							"The only XML effective case are : NONE (RBA, RHA), -XYZ and XYZ", "Creating OBJ file",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
			else if (this.xml.getCoordinateType() == Xml.LEFT_HANDED_CARTESIAN ||
					 this.xml.getCoordinateType() == Xml.RIGHT_HANDED_CARTESIAN)
			{
				this.measures = new XYMeasures(buff, this.xml);
			}
			else
			{
				buff.close();
				JOptionPane.showMessageDialog(null,
						"The only XML effective case are : NONE (RBA, RHA), -XYZ and XYZ", "Creating OBJ file",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (IOException e)
		{
			// Any read failure leaves measures null, like the unsupported cases above.
			JOptionPane.showMessageDialog(null, "The DAT could not be founded", "Creating OBJ file",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Write the data stored to the given OBJ file
	 * @param modelObjPath The OBJ file to write the data
	 * @param frequencyColumn The column of the frequency in the DAT file
	 * @param ratioOfPoints The ratio of points between those in the DAT and
	 * 		those written to OBJ file
	 * @param multiplier The ratio to apply at the depth (z axis) points
	 * @param angleOffset The angle offset for the points
	 * @param radiusOffset The offset value to apply at the radius (r axis) points
	 * @param cutSelection If true : use only the points between angleBegin and
	 * 		angleEnd, if false : use only the points not between angleBegin and
	 * 		angleEnd
	 * @param angleBegin The begin limit of the angles of the points of interest
	 * @param angleEnd The end limit of the angles of the points of interest
	 */
	@Override
	public void writeDataToObj(URL modelObjPath, int frequencyColumn, int ratioOfPoints, double multiplier,
						 double angleOffset, double radiusOffset, boolean cutSelection,
						 int angleBegin, int angleEnd)
	{
		// FileWriter creates or truncates the file at the URL's path before any setting below is
		// applied; a failure here means nothing else runs. The writer is closed on every path.
		try (PrintWriter objFile = new PrintWriter(new BufferedWriter(new FileWriter(modelObjPath.getPath()))))
		{
			
			// Every setting must be applied before printing, since both print calls read them.
			this.measures.setSelectedFrequency(frequencyColumn);
			this.measures.setRatioOfPoints(ratioOfPoints);
			this.measures.setMultiplier(multiplier);
			this.measures.setAngleOffset(angleOffset);
			this.measures.setRadiusOffset(radiusOffset);
			this.measures.setCutSelection(cutSelection);
			this.measures.setAngleBegin(angleBegin);
			this.measures.setAngleEnd(angleEnd);
			
			// Values go out before faces, as OBJ faces refer to vertices already written.
			this.measures.printValuesTo(objFile);
			this.measures.printFacesTo(objFile);

			// A PrintWriter keeps its write errors, such as a full disk, until asked.
			if (objFile.checkError())
				throw new IOException("the OBJ file could not be written");
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(null, "IO exception catched : probably a right issue on the DAT file "
											+ "or the OBJ file cound't be created in that folder",
											"Creating OBJ file from DAT file",
											JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
		}
	}

	@Override
	public void resetData()
	{
		// Measures is reset before xml is dropped; after this getters that use xml throw
		// NullPointerException until a new XMLData is built. A second reset finds xml null.
		if (this.measures != null)
			this.measures.resetData();
		if (this.xml != null)
			this.xml.resetData();
		this.xml = null;
	}

	@Override
	public void copyZDataToClipboard()
	{
		this.measures.copyZDataToClipboard();
	}

	//... Getters

	@Override
	public Xml getXml()
	{
		return this.xml;
	}

	@Override
	public Point getPositionMatrixValueAt(int x, int y)
	{
		return this.measures.getPositionMatrixValueAt(x, y);
	}

	@Override
	public double[][] getXCurveAt(int index)
	{
		return this.measures.getXCurveAt(index);
	}

	@Override
	public double[][] getYCurveAt(int index)
	{
		return this.measures.getYCurveAt(index);
	}

	@Override
	public double[][] getZCurveAt(int index, double angleOffset)
	{
		return this.measures.getZCurveAt(index, angleOffset);
	}
	
	@Override
	public double[][] getRawData()
	{
		return this.measures.getRawData();
	}

	@Override
	public double getAngleOffset()
	{
		return this.measures.getAngleOffset();
	}

	@Override
	public double getXOffset()
	{
		return this.xml.getX0();
	}

	@Override
	public double getYOffset()
	{
		return this.xml.getY0();
	}

	@Override
	public double getZOffset()
	{
		return this.xml.getZ0();
	}

	@Override
	public double getRadiusOffset()
	{
		return this.measures.getRadiusOffset();
	}

	@Override
	public double getMinOfAll()
	{
		return this.measures.getMin();
	}

	@Override
	public double getMaxOfAll()
	{
		return this.measures.getMax();
	}

	@Override
	public double getMultiplier()
	{
		return this.measures.getMultiplier();
	}

	@Override
	public double getDefaultRadiusOffset()
	{
		return this.xml.getR0();
	}

	@Override
	public Double getFrequency()
	{
		String[] frequencies = this.xml.getFrequencies();
		// getFocusedFrequency returns -1 when no frequency is focused; otherwise it indexes the
		// XML frequency list, e.g. index 2 of {"1.0","2.5","4.0"} gives 4.0.
		if (frequencies != null &&
			this.measures.getFocusedFrequency() != -1) return Double.valueOf(frequencies[this.measures.getFocusedFrequency()]);
		else return null;
	}

	public int getNumberOfColumnOfRawMatrix()
	{
		return this.measures.getNumberOfColumnOfRawMatrix();
	}

	public int getNumberOfLineOfDataMatrix()
	{
		return this.measures.getNumberOfLineOfDataMatrix();
	}

	@Override
	public int getNumberOfColumnOfDataMatrix()
	{
		return this.measures.getNumberOfColumnOfDataMatrix();
	}

	public int getNumberOfLinesOfRawMatrix()
	{
		return this.measures.getNumberOfLinesOfRawMatrix();
	}

	@Override
	public int getSelectedFrequency()
	{
		return this.measures.getSelectedFrequency();
	}

	public int getRatio()
	{
		return this.measures.getRatioOfPoints();
	}
	
	/**
	 * Same value as getNumberOfLineOfDataMatrix; both names forward to one Measures call.
	 */
	@Override
	public int getNumberOfLinesOfDataMatrix()
	{
		return this.measures.getNumberOfLineOfDataMatrix();
	}

	@Override
	public boolean is3DMeasures()
	{
		// The class is compared exactly, so a subclass of PolarMeasures or CylinderMeasures would
		// count as not 3D.
		if (this.measures.getClass().equals(PolarMeasures.class) ||
			this.measures.getClass().equals(CylinderMeasures.class)) return true;
		else return false;
	}
	
	@Override
	public boolean isCylinderMeasures()
	{
		if (this.measures.getClass().equals(CylinderMeasures.class)) return true;
		else return false;
	}

	@Override
	public int getNumberOfPointLoaded()
	{
		return this.measures.getNumberOfPointLoaded();
	}

	@Override
	public double[][] getCurrentMeasures()
	{
		return this.measures.getCurrentMeasures();
	}

	@Override
	public Point[][] getPositionMatrix()
	{
		return this.measures.getPositionMatrix();
	}

	public boolean isAntennaMeta()
	{
		return this.measures.isAntennaMeta();
	}
	
	public boolean isMeasureWithPhase()
	{
		return this.measures.isMAMeasures();
	}

	@Override
	public boolean isDataLoaded()
	{
		return this.measures != null && this.measures.isDataLoaded();
	}
	
	@Override
	public String getFrequencyUnit()
	{
		return this.xml.getFrequenciesUnit();
	}

	@Override
	public String getFilePath()
	{
		// The folder path is joined as is, so it must already end with a separator.
		return this.xml.getFolderPath() + this.xml.getFileName();
	}

	@Override
	public String getDataUnit()
	{
		return this.xml.getMeasureUnit();
	}
}
