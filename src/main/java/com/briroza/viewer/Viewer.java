package com.briroza.viewer;

import com.briroza.viewer.data.Data;
import com.briroza.viewer.data.XMLData;
import com.briroza.viewer.dataModifier.DataModifier;
import com.briroza.viewer.graph.Graph;
import com.briroza.viewer.graph.GraphView;
import com.briroza.viewer.notifiers.RatioInitialised;
import com.briroza.viewer.notifiers.ResetData;
import com.briroza.viewer.notifiers.TextureChanged;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.Path;
import com.briroza.viewer.utils.Utils;
import com.briroza.viewer.utils.ViewerVariables;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

import jv.loader.PgObjLoader;
import jv.objectGui.PsImage;
import jv.project.PgJvxSrc;
import jv.project.PjProject;
import jv.thirdParty.ruler.PgAxes;
import jv.vecmath.PdVector;
import jv.viewer.PvDisplay;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLabelLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * this class is in charge of the display (2D and 3D)
 */
public class Viewer extends PjProject {
	private static final long serialVersionUID = -1703832355144928418L;

	/**
	 * attributes linked to the models
	 */
	public static final String MODEL_STRING_PATH = new File(System.getProperty("java.io.tmpdir"), "model.obj").getPath();
    public static URL MODEL_URL_PATH;

    private PgJvxSrc socket;
	private PgJvxSrc radar;

    protected PgAxes axes; // the axes of the model

    /**
     * attributes linked to the graph
     */
    private Graph graph;
    private GraphView graphView;

    /**
     * other attributes
     */
    private URL imageTextureUrl;
    private Color[] usedColor;
    private double angleWidth; // current angle width
	private double maxAngle;
	private int mediumDefRatio;
	private int lowDefRatio;
	private int currentRatio; // quality ratio applied to the curve index

    /**
     * Constructor
     */
    public Viewer() {
        super("Viewer Xml and Obj file");
        init();
        setModelUrl();
        initUsedColor();
        currentRatio = 1;
		ViewerVariables.setCurrentFolderPath(new Path(IniFile.getUrlFromInitFolderPath(IniFile.getValueOf(IniFile.DEF_GLOBAL_PATH)).toString()));
    }


    /**
     * this method initializes the display and its axis
     */
    public void initAxesObjModel() {
    	this.axes = new PgAxes(3);
        PvDisplay display = (PvDisplay) getDisplay();
		display.setAxes(this.axes);
        display.getAxes().showLabels(false);
        display.getAxes().update(display.getAxes());
        // The axes are shown and refreshed once, then hidden, so they end up set up but not
        // visible.
        this.axes.setShowing(true);
        getDisplay().update(getDisplay());
        this.axes.setShowing(false);
        getDisplay().update(getDisplay());
    }

    private void initUsedColor() {
    	this.usedColor = new Color[5];
    	// Each INI colour is "R G B" as integers from 0 to 255, separated by single spaces. A
    	// missing or malformed value throws here.
    	String[] color = IniFile.getValueOf(IniFile.COLOR_FIRST_DATA).split(" ");
    	this.usedColor[0] = new Color(Integer.valueOf(color[0]),Integer.valueOf(color[1]),Integer.valueOf(color[2]));

    	color = IniFile.getValueOf(IniFile.COLOR_SECOND_DATA).split(" ");
    	this.usedColor[1] = new Color(Integer.valueOf(color[0]),Integer.valueOf(color[1]),Integer.valueOf(color[2]));

    	color = IniFile.getValueOf(IniFile.COLOR_OPERATION_RESULT).split(" ");
    	this.usedColor[2] = new Color(Integer.valueOf(color[0]),Integer.valueOf(color[1]),Integer.valueOf(color[2]));

    	color = IniFile.getValueOf(IniFile.COLOR_ANGLE_POLAR_VALUE).split(" ");
    	this.usedColor[3] = new Color(Integer.valueOf(color[0]),Integer.valueOf(color[1]),Integer.valueOf(color[2]));

    	color = IniFile.getValueOf(IniFile.COLOR_MAX_POLAR_VALUE).split(" ");
    	this.usedColor[4] = new Color(Integer.valueOf(color[0]),Integer.valueOf(color[1]),Integer.valueOf(color[2]));
	}

	/**
     * This method loads the model and show default options of the viewer
     * @param firstDataPanel the first data
     */
	public void initializeFirstLaunch(DataModifier firstDataPanel) {
        String modelTexturePath = IniFile.getValueOf(IniFile.MODEL_TEXTURE_PATH);
		String defModelPath = IniFile.getValueOf(IniFile.DEF_MODEL_PATH);
		String bgImagePath = IniFile.getValueOf(IniFile.BG_IMAGE_PATH);
		this.imageTextureUrl = IniFile.getUrlFromInitFolderPath("mirs/mir_01.jpg");// default texture
        // A default model path that is neither .obj nor .xml stops the startup here, so no
        // rotation, background or axes are set.
        if (defModelPath != null && !defModelPath.equals("")) {
			if (ViewerVariables.IS_FULL) {
				if(defModelPath.endsWith(".obj")) {
		            firstDataPanel.loadOBJFile(IniFile.getFolderPath() + defModelPath,
						IniFile.getFolderPath() + modelTexturePath);
				} else if(defModelPath.endsWith(".xml")) {
					firstDataPanel.loadXmlFile(IniFile.getFolderPath() + defModelPath);
				} else {
					JOptionPane.showMessageDialog(null, "In the INI File : the default Model Path : should be a XML file or an OBJ file", "Model Viewer : start",JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else {
		        JOptionPane.showMessageDialog(null, "CREATE THE SMALL VERSION !!!!!!!!!", "Model Viewer : start",JOptionPane.ERROR_MESSAGE);
	        }
        }

        // set on the rotation if selected
        if ("true".equals(IniFile.getValueOf(IniFile.APPLY_ROTATE))) {
            getDisplay().setEnabledAnimation(true); // Enable a backup animator for stabilizing all render threads.
            getDisplay().setAutoRotation(new PdVector(0., 1., 0.), 0.01); // start auto rotation.
        }

		// apply the background image
        if(!bgImagePath.equals("")) {
            getDisplay().setBackgroundImage(new PsImage(IniFile.getUrlFromInitFolderPath(bgImagePath)).getImage());
			getDisplay().showBackgroundImage(true);
        }

        this.initAxesObjModel();
    }

    /**
     * this method initializes the quality ratio and update them in the menu
     */
    public void initQualityRatio(DataModifier dataModifier) {
    	this.mediumDefRatio = 0;
		this.lowDefRatio = 0;
		boolean lowDef = true;
		boolean mediumDef = true;

		int numberOfColumns = dataModifier.getData().getNumberOfColumnOfDataMatrix();
		int numberOfValues = dataModifier.getData().getNumberOfLinesOfDataMatrix() * dataModifier.getData().getNumberOfColumnOfDataMatrix();
		if (numberOfValues > 100000) {
			// Larger data take the largest divisor of the column count in 10..39 for the medium
			// ratio and in 40..100 for the low ratio. Each stays 0 when there is no divisor, and
			// is turned off if the ratio reaches the column count.
			for(int i=10; i<40; i++) {
				if (numberOfColumns%i == 0) {
					this.mediumDefRatio = i;
					if (i >= numberOfColumns) {
						mediumDef = false;
					}
				}
			}
			for(int i=40; i<101; i++) {
				if (numberOfColumns%i == 0) {
					this.lowDefRatio = i;
					if (i >= numberOfColumns) {
						lowDef = false;
					}
				}
			}
		} else if (numberOfValues > 1000) {
			// For 1001 to 100000 values, the ranges 2..11 and 12..19 are used instead. With 1000
			// values or fewer both ratios stay 0.
			for(int i=2; i<12; i++) {
				if (numberOfColumns%i == 0) {
					this.mediumDefRatio = i;
					if (i >= numberOfColumns) {
						mediumDef = false;
					}
				}
			}
			for(int i=12; i<20; i++) {
				if (numberOfColumns%i == 0) {
					this.lowDefRatio = i;
					if (i >= numberOfColumns) {
						lowDef = false;
					}
				}
			}
		}

		String defaultDefinition = IniFile.getValueOf(IniFile.MODEL_DEFINITION);
		// Only the first data sets currentRatio, but the availability flags are always sent to the
		// father.
		if(dataModifier.isFirstData()) { // the ratio is only set for the first data
			if (defaultDefinition != null) {
				if (defaultDefinition.toLowerCase().equals("md") && mediumDef && this.mediumDefRatio != 0) {
					this.currentRatio = this.mediumDefRatio;
				} else if (defaultDefinition.toLowerCase().equals("ld") && lowDef && this.lowDefRatio != 0) {
					this.currentRatio = this.lowDefRatio;
				} else {
					this.currentRatio = 1;
				}
			} else {
				this.currentRatio = 1;
			}
		}

		getFather().update(new RatioInitialised((mediumDef && this.mediumDefRatio != 0), (lowDef && this.lowDefRatio != 0), dataModifier.isFirstData()));
	}

	/**
	 * this method loads the X curve of both models and creates a graph
	 * @param index the index of the curve
	 * @param dataModifiers the array of data
	 * @param mathSelection the list of operation
	 */
	public void loadXCurve(int index, DataModifier[] dataModifiers, boolean[] mathSelection) {
		double[][] dataA = null;
    	double[][] dataB = null;
    	double[][] result = null;
    	String unitZ = "";
		String unitX = "";
		String unitOfMeasures = "";
		String typeOfResult = "";

		int ratio = this.currentRatio;

		if(dataModifiers[0].isDataLoaded()) {
			unitOfMeasures = dataModifiers[0].getXml().getMeasureUnit();
			unitX = dataModifiers[0].getXml().getUnitX();
			unitZ = dataModifiers[0].getXml().getUnitZ();
			// The index is multiplied by the quality ratio because the displayed curve list is
			// thinned by that factor. Index 3 with ratio 10 reads curve 30.
			dataA = dataModifiers[0].getData().getXCurveAt(index * ratio);
    	}
    	if(dataModifiers[1].isDataLoaded()) {
			unitOfMeasures = dataModifiers[1].getXml().getMeasureUnit();
			unitX = dataModifiers[1].getXml().getUnitX();
			unitZ = dataModifiers[1].getXml().getUnitZ();
    		dataB = dataModifiers[1].getData().getXCurveAt(index * ratio);
    	}

    	if(mathSelection[0]) { // A - B
    		result = getResultForAMinusB(dataA, dataB);
    		typeOfResult = "A - B";
    	} else if(mathSelection[1]) { // B - A
    		result = getResultForBMinusA(dataA, dataB);
    		typeOfResult = "B - A";
    	} else if(mathSelection[2]) { // A + B
    		result = getResultForAPlusB(dataA, dataB);
    		typeOfResult = "A + B";
    	} else if(mathSelection[3]) { // A / B
    		result = getResultForADividedByB(dataA, dataB);
    		typeOfResult = "A / B";
    	} else if(mathSelection[4]) { // A x B
			result = getResultForATimesB(dataA, dataB);
			typeOfResult = "A x B";
		}

		this.graph.createXChart(dataA, dataB, result, typeOfResult, (index+1), "X curve", unitOfMeasures, unitX, unitZ);
	}

	/**
	 * this method loads the Y curve of both models and creates a graph
	 * @param index the index of the Y curve
	 * @param dataPanels the array of data (model)
	 * @param mathSelection the array of operation
	 */
	public void loadYCurve(int index, DataModifier[] dataPanels, boolean[] mathSelection) {
		double[][] dataA = null;
		double[][] dataB = null;
		double[][] result = null;
		String unitZ = "";
		String unitY = "";
		String unitOfMeasures = "";
    	String typeOfResult = "";
    	if(dataPanels[0].isDataLoaded()) {
			unitOfMeasures = dataPanels[0].getXml().getMeasureUnit();
    		unitY = dataPanels[0].getXml().getUnitY();
			unitZ = dataPanels[0].getXml().getUnitZ();
    		dataA = dataPanels[0].getData().getYCurveAt(index);
    	}
    	if(dataPanels[1].isDataLoaded()) {
			unitOfMeasures = dataPanels[1].getXml().getMeasureUnit();
			unitY = dataPanels[1].getXml().getUnitY();
			unitZ = dataPanels[1].getXml().getUnitZ();
    		dataB = dataPanels[1].getData().getYCurveAt(index);
    	}

//    	----Treatment of the different operations
    	if(mathSelection[0]) { // A - B
    		result = getResultForAMinusB(dataA, dataB);
    		typeOfResult = "A - B";
    	} else if(mathSelection[1]) { // B - A
    		result = getResultForBMinusA(dataA, dataB);
			typeOfResult = "B - A";
    	} else if(mathSelection[2]) { // A + B
    		result = getResultForAPlusB(dataA, dataB);
			typeOfResult = "A + B";
    	} else if(mathSelection[3]) { // A / B
			result = getResultForADividedByB(dataA, dataB);
			typeOfResult = "A / B";
		} else if(mathSelection[4]) { // A x B
			result = getResultForATimesB(dataA, dataB);
			typeOfResult = "A x B";
		}

//			-------Creates the different curve
		this.graph.createYChart(dataA, dataB, result, typeOfResult, (index+1), "Y curve", unitOfMeasures, unitY, unitZ);
	}

	/**
	 * this method loads the Z curve of both models and creates a polar graph
	 * @param index the index of the Z curve
	 * @param dataPanels the array of data (model)
	 * @param mathSelection the array of operation
	 * @param angleOffset the array of angle offset for the current angle curve
	 */
	public void loadZCurve(int index, DataModifier[] dataPanels, boolean[] mathSelection, double[] angleOffset, double[] firstModelMinMax, double[] secondModelMinMax, boolean modifierCalled) {
		double[][] result = null;

		int secondDataLoadedIndex = index;  // index of the z curve
		int firstDataLoadedIndex = index; // index of the z curve

		double secondDataNumberOfLine = -1.;
		double firstDataNumberOfLine = -1.;

		String unitOfMeasures = "";
    	String typeOfResult = "";

//    	-----scale the second index to the number of lines of the second data
    	if (dataPanels[0].isDataLoaded()) {
			firstDataNumberOfLine = dataPanels[0].getData().getNumberOfLinesOfDataMatrix();
		}
		if (dataPanels[1].isDataLoaded()) {
			secondDataNumberOfLine = dataPanels[1].getData().getNumberOfLinesOfDataMatrix();
		}
		if (firstDataNumberOfLine != -1 && secondDataNumberOfLine != -1) {
			// The second data's curve index is scaled by its ratio of line count to the first's.
			// For example, index 10 with 100 and 50 lines gives 5.
			secondDataLoadedIndex = (int) ((secondDataNumberOfLine / firstDataNumberOfLine) * index);
		}

		double [][] dataA = null;
    	double [][] dataB = null;
//    	------Get the data
    	if (dataPanels[0].isDataLoaded()) {
    		dataA = dataPanels[0].getData().getZCurveAt(firstDataLoadedIndex, angleOffset[0]);
    		unitOfMeasures = dataPanels[0].getData().getDataUnit();
    	}

    	if (dataPanels[1].isDataLoaded())
    	{
    		dataB = dataPanels[1].getData().getZCurveAt(secondDataLoadedIndex, angleOffset[1]);
    		unitOfMeasures = dataPanels[1].getData().getDataUnit();
    	}

//    	----Treatment of the different operations
    	if (mathSelection[0]) { // A - B
    		result = getResultForAMinusB(dataA, dataB);
    		typeOfResult = "A - B";
    	} else if (mathSelection[1]) { // B - A
    		result = getResultForBMinusA(dataA, dataB);
			typeOfResult = "B - A";
    	} else if (mathSelection[2]) { // A + B
    		result = getResultForAPlusB(dataA, dataB);
			typeOfResult = "A + B";
    	} else if (mathSelection[3]) { // A / B
			result = getResultForADividedByB(dataA, dataB);
			typeOfResult = "A / B";
		} else if (mathSelection[4]) { // A x B
			result = getResultForATimesB(dataA, dataB);
			typeOfResult = "A x B";
		}

//    	-------Creates the different curve
		this.graph.createPolarChart(dataA, dataB, result, firstModelMinMax, secondModelMinMax, typeOfResult, firstDataLoadedIndex+1, secondDataLoadedIndex+1, "Cut Of The Model", unitOfMeasures, (this.graphView.isAutoScaleSelected()), modifierCalled);
	}

	/**
	 * this method clips the view on the axis x at the x position index
	 */
	public void clipOnXAt(int index, DataModifier[] dataPanels) {
		double[] otherAxes = { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY };
		Data data;
		if(dataPanels[0].isDataLoaded()) {
			data = dataPanels[0].getData();
		} else {
			data = dataPanels[1].getData();
		}
        // Position column index*ratio matches the thinned curve index used by loadXCurve. The clip
        // starts at that Y plus the data's Y offset and stays open upward.
        double[] yAxisBounds = { (data.getPositionMatrixValueAt(0, index*this.currentRatio).getY() + data.getYOffset()), Double.POSITIVE_INFINITY  };
		getDisplay().setClipBounds(0, otherAxes);
        getDisplay().setClipBounds(1, yAxisBounds);
        getDisplay().setClipBounds(2, otherAxes);

		getDisplay().update(getDisplay());
	}

	/**
	 * this method clips the view on the axis y at the y position index
	 */
	public void clipOnYAt(int index, DataModifier[] dataPanels) {
		double[] otherAxes = { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY };
		Data data;
		if(dataPanels[0].isDataLoaded()) {
			data = dataPanels[0].getData();
		} else {
			data = dataPanels[1].getData();
		}
        double[] xAxisBounds = { (data.getPositionMatrixValueAt(index,0).getX() + data.getXOffset()), Double.POSITIVE_INFINITY  };

        getDisplay().setClipBounds(0, xAxisBounds);
        getDisplay().setClipBounds(1, otherAxes);
        getDisplay().setClipBounds(2, otherAxes);

		getDisplay().update(getDisplay());
	}

	/**
	 * this method clips the view on the axis z at the z position index
	 */
	public void clipOnZAt(int index, DataModifier[] dataPanels) {
		double[] otherAxes = { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY };
		double[] zAxisBounds;
		if(dataPanels[0].isDataLoaded()) {
			Data data = dataPanels[0].getData();
			zAxisBounds = new double[] { ( data.getPositionMatrixValueAt(index,0).getZ()), Double.POSITIVE_INFINITY  };
		} else if(dataPanels[1].isDataLoaded()) {
			Data data = dataPanels[1].getData();
			zAxisBounds = new double[] { ( data.getPositionMatrixValueAt(index,0).getZ()), Double.POSITIVE_INFINITY  };
		} else {
			// With no data loaded, the clip bounds are left as they are.
			return;
		}

        getDisplay().setClipBounds(0, otherAxes);
        getDisplay().setClipBounds(1, otherAxes);
        getDisplay().setClipBounds(2, zAxisBounds);

        getDisplay().update(getDisplay());
	}

	/**
	 * this method allows to show or hide the gyroscan socket
	 */
	public void showGyroscanSocket(boolean showSocket) {
		if (showSocket) {
			if (this.socket == null){
				PgObjLoader obj = new PgObjLoader();
				// The geometry is loaded once and cached; later calls only add or remove it again. The
				// reader is closed on every path.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(IniFile.getUrlFromInitFolderPath(IniFile.getValueOf(IniFile.SOCKET_OBJ_PATH)).openStream()))) {
					if (!obj.load(reader))
					{
						JOptionPane.showMessageDialog(null, "Error while parsing the \"" + IniFile.getFolderPath() + IniFile.getValueOf(IniFile.SOCKET_OBJ_PATH) + "\"", "Model Viewer : ShowGyroscanSocket",JOptionPane.ERROR_MESSAGE);
						return;
					}
				} catch (FileNotFoundException fnfe){
					JOptionPane.showMessageDialog(null, "Unable to load the socket \"" + IniFile.getFolderPath() + IniFile.getValueOf(IniFile.SOCKET_OBJ_PATH) + "\" because it is not in the folder data", "Model Viewer : ShowGyroscanSocket",JOptionPane.ERROR_MESSAGE);
					return;
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "An IO exception Occured : open a terminal in order to see what hapenned", "Model Viewer : ShowGyroscanSocket",JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
					return;
				}
				// Only the first geometry of the OBJ file is used.
				this.socket = obj.getGeometries()[0];
				PsImage texImage = new PsImage(IniFile.getUrlFromInitFolderPath(IniFile.getValueOf(IniFile.SOCKET_TEXTURE_PATH)));
				texImage.loadImage();
				Image img = texImage.getImage();
				if(img != null) {
					this.socket.setTextureImage(img);
					this.socket.showElementTexture(true);
					this.socket.update(this.socket);
				} else
					JOptionPane.showMessageDialog(null, "couldn't find the associated image for the socket", "loading gyroscan socket",JOptionPane.INFORMATION_MESSAGE);
			}
			addGeometry(this.socket);
		} else {
			// Hiding before the first load passes a null socket.
			removeGeometry(this.socket);
		}
	}

	/**
	 * this method allows to show or hide the RADAR
	 */
	public void showRadar(boolean showRadar) {
		if (showRadar) {
			if (this.radar == null){
				PgObjLoader obj = new PgObjLoader();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(IniFile.getUrlFromInitFolderPath(IniFile.getValueOf(IniFile.RADAR_OBJ_PATH)).openStream()))) {
					if (!obj.load(reader))	{
						JOptionPane.showMessageDialog(null, "Error while parsing the \"" + IniFile.getFolderPath() + IniFile.getValueOf(IniFile.RADAR_OBJ_PATH) + "\"", "Model Viewer : showRadar",JOptionPane.ERROR_MESSAGE);
						return;
					}
				} catch (FileNotFoundException fnfe) {
					JOptionPane.showMessageDialog(null, "Unable to load the socket \"" + IniFile.getFolderPath() + IniFile.getValueOf(IniFile.RADAR_OBJ_PATH) + "\" because it is not in the folder data", "Model Viewer : showRadar",JOptionPane.ERROR_MESSAGE);
					return;
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "An IO exception Occured : open a terminal in order to see what hapenned", "Model Viewer : Show Radar",JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
					return;
				}
				this.radar = obj.getGeometries()[0];
				PsImage texImage = new PsImage(IniFile.getUrlFromInitFolderPath(IniFile.getValueOf(IniFile.RADAR_TEXTURE_PATH)));
					texImage.loadImage();
					Image img = texImage.getImage();
					if(img != null) {
						this.radar.setTextureImage(img);
						this.radar.showElementTexture(true);
						this.radar.update(this.radar);
					} else
						JOptionPane.showMessageDialog(null, "couldn't find the associated image for the Radar", "loading Radar",JOptionPane.INFORMATION_MESSAGE);
			}
			addGeometry(this.radar);
		} else {
			removeGeometry(this.radar);
		}
	}

	/**
	 * this method allows to change the current texture
	 * @param newImageTexture the image to apply in texture of the model
	 */
	public void setNewTexture(URL newImageTexture) {
		this.imageTextureUrl = newImageTexture;
        getFather().update(new TextureChanged());
	}

	/**
	 * reset the displayed data
	 */
	public void resetData(ViewerView viewerView) {
		// if no data is loaded, reset the graph view,
		// if only one data is left, reload its curve
		DataModifier[] dataModifiers = viewerView.getDataModifiers();
		// dataReset: the view drops the math, which needs both data sets, before a curve is reloaded
		getFather().update(new ResetData());
		if (!dataModifiers[0].isDataLoaded() && !dataModifiers[1].isDataLoaded()) {
			// reset graphView
			this.graphView.reset();
		}

		if ((dataModifiers[0].isDataLoaded() && !dataModifiers[1].isDataLoaded()) || (!dataModifiers[0].isDataLoaded() && dataModifiers[1].isDataLoaded())) {
			if (viewerView.isXCurveSelected()) {
				this.loadXCurve(viewerView.getSelectedIndexCurve(), dataModifiers, viewerView.getMathSelection());
			} else if(viewerView.isYCurveSelected()) {
				this.loadYCurve(viewerView.getSelectedIndexCurve(), dataModifiers, viewerView.getMathSelection());
			} else if(viewerView.getPickZOnDisplayCheckBox().isSelected()) {
				this.loadZCurve(viewerView.getSelectedIndexCurve(), dataModifiers, viewerView.getMathSelection(), viewerView.getAnglesOffset(), null, null, true);
			}
		}
	}



	/**
	 * This method return resulting matrix of the operation
	 * A - B
	 * @param dataA the matrix A
	 * @param dataB the matrix B
	 * @return the resulting matrix
	 */
	public double[][] getResultForAMinusB(double[][] dataA, double[][] dataB) {
		// the result is the difference between the two curve A - B
		double[][] result = new double[dataA.length][dataA[0].length];
		for(int j = 0; j < result[0].length; j++) {
			result[0][j] = dataA[0][j] - dataB[0][j];
			result[1][j] = dataA[1][j];
		}

		return result;
	}

	/**
	 * This method return resulting matrix of the operation
	 * B - A
	 * @param dataA the matrix A
	 * @param dataB the matrix B
	 * @return the resulting matrix
	 */
	public double[][] getResultForBMinusA(double[][] dataA, double[][] dataB) {
		// the result is the difference between the two curve B - A
		double[][] result = new double[dataA.length][dataA[0].length];
		for(int j = 0; j < result[0].length; j++) {
			result[0][j] = dataB[0][j] - dataA[0][j];
			result[1][j] = dataA[1][j];
		}

		return result;
	}


	/**
	 * This method return resulting matrix of the operation
	 * A + B
	 * @param dataA the matrix A
	 * @param dataB the matrix B
	 * @return the resulting matrix
	 */
	public double[][] getResultForAPlusB(double[][] dataA, double[][] dataB) {
		// the result is the sum between the two curve A + B
		double[][] result = new double[dataA.length][dataA[0].length];
		for(int j = 0; j < result[0].length; j++) {
			result[0][j] = dataA[0][j] + dataB[0][j];
			result[1][j] = dataA[1][j];
		}

		return result;
	}

	/**
	 * This method return resulting matrix of the operation
	 * A / B
	 * @param dataA the matrix A
	 * @param dataB the matrix B
	 * @return the resulting matrix
	 */
	public double[][] getResultForADividedByB(double[][] dataA, double[][] dataB) {
		// the result is the division between the two curve A / B
		double[][] result = new double[dataA.length][dataA[0].length];
		for(int j = 0; j < result[0].length; j++) {
			// A zero in B gives Infinity or NaN here; no exception is thrown.
			result[0][j] = dataA[0][j] / dataB[0][j];
			result[1][j] = dataA[1][j];
		}

		return result;
	}

	/**
	 * This method return resulting matrix of the operation
	 * A x B
	 * @param dataA the matrix A
	 * @param dataB the matrix B
	 * @return the resulting matrix
	 */
	public double[][] getResultForATimesB(double[][] dataA, double[][] dataB) {
		// the result is the multiplication between the two curve A x B
		double[][] result = new double[dataA.length][dataA[0].length];
		for(int j = 0; j < result[0].length; j++) {
			result[0][j] = dataA[0][j] * dataB[0][j];
			result[1][j] = dataA[1][j];
		}

		return result;
	}


	/**
	 * compute the FFS file based on a XML file
	 * @param selectedDataModifier the data modifier holding the current data
	 * @param filePath the name of the resulting FFS file
	 * @param isMeasureWithPhase if the file contains the phase
	 *@param isDBMSelected if the file is in dBm unit
	 */
	public void computeFFSFile(DataModifier selectedDataModifier, String filePath, boolean isMeasureWithPhase, boolean isDBMSelected) {
		try {
			XMLData data = (XMLData) selectedDataModifier.getData();

			double[][] duplicatedMatrixes = this.computeDuplicatedMatrix(data);
			// duplicatedMatrix[0]; // Data
			// duplicatedMatrix[1]; // Phase

			double[][] ffsMatrix = this.computeFFSMatrix(duplicatedMatrixes, isMeasureWithPhase, isDBMSelected);

			PrintWriter writer = null;

			try {
				// The writer is closed in finally even when filling the file fails. Open errors
				// are shown to the user.
				writer = new PrintWriter(filePath, "UTF-8");

				this.fillFFSFile(writer, data, ffsMatrix);

			} catch (FileNotFoundException | UnsupportedEncodingException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "Unable to create the file " + filePath, "Export FFS", JOptionPane.ERROR_MESSAGE);
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		} catch (ClassCastException cce) {
			// Only XML-backed data can be exported; other data fail the cast, and the user is
			// told.
			JOptionPane.showMessageDialog(null, "Can only export XML data to a FFS file","Export FFS",JOptionPane.ERROR_MESSAGE);
		}
	}

	private double[][] computeDuplicatedMatrix(XMLData data) {
		double[][] rawMatrix = data.getRawData();

		// number of Y
		int numberOfLine = data.getNumberOfColumnOfDataMatrix();
		// gives the index f the frequency
		int frequencyIndex = data.getSelectedFrequency();

		// number of X
		int numberOfColumn = rawMatrix.length / numberOfLine;

		double[][] dataTmp = new double[numberOfLine+1][numberOfColumn+1];
		double[][] phaseTmp = new double[numberOfLine+1][numberOfColumn+1];

        // the following loop  duplicate the matrix in the XY plane
        int index = 0;
        for (int i = 0; i < numberOfLine; i++) {
            // Columns are filled from the last raw block to the first, so the X order of dataTmp
            // is reversed with respect to the raw matrix.
            for (int j = numberOfColumn - 1 ; j >= 0; j--) {
                int freqIndex = frequencyIndex;
                if (data.isMeasureWithPhase()) freqIndex *= 2;
                // Each raw row holds one sample per frequency; with phase the values come in
                // pairs, so the amplitude of frequency f sits at column 2*f and its phase at
                // 2*f+1.
                dataTmp[i][index] = rawMatrix[i+j*numberOfLine][freqIndex]; // /!\ transposed matrix
                if (data.isMeasureWithPhase()) phaseTmp[i][index] = rawMatrix[i+j*numberOfLine][freqIndex+1]; // /!\ transposed matrix
                index++;
            }
            // add again a column for the duplicated Y
            dataTmp[i][index] = dataTmp[i][index-1];
            phaseTmp[i][index] = phaseTmp[i][index-1];
            index = 0;
        }
        // add again a line for the duplicated X
        dataTmp[numberOfLine] = dataTmp[numberOfLine-1];
        phaseTmp[numberOfLine] = phaseTmp[numberOfLine-1];

        // we need to shift 180 degrees
        dataTmp = this.shift180Degree(dataTmp);
        phaseTmp = this.shift180Degree(phaseTmp);

        double[] duplicatedDataMatrix = new double[((numberOfLine+1)*(numberOfColumn+1))];
        double[] duplicatedPhaseMatrix = new double[((numberOfLine+1)*(numberOfColumn+1))];

        // copy the matrix in two vectors
        index = 0;
        for (int i = 0; i < dataTmp.length; i++) {
        	for (int j = 0; j < dataTmp[0].length; j++) {
				duplicatedDataMatrix[index] = dataTmp[i][j];
				duplicatedPhaseMatrix[index] = phaseTmp[i][j];
				index++;
        	}
		}

        return new double[][] { duplicatedDataMatrix, duplicatedPhaseMatrix };
	}

	private double[][] shift180Degree(double[][] matrix) {
		double[][] modifiedMatrix = new double[matrix.length][matrix[0].length];
		// Rows are rotated by half the row count plus one. For 33 rows the shift is 17, so the new
		// row 0 is the old row 17 and the new row 16 is the old row 0.
		int shift = ((matrix.length / 2) + 1);

		for (int j = 0; j < modifiedMatrix[0].length; j++) {
			for (int i = 0; i < modifiedMatrix.length; i++) {
				// The modulo wraps the rotation, so each source row is used exactly once and the
				// result has the same size as the input.
				modifiedMatrix[i][j] = matrix[(i + shift) % modifiedMatrix.length][j];
			}
		}
		return modifiedMatrix;
	}

	private double[][] computeFFSMatrix(double[][] duplicatedMatrix, boolean isMeasureWithPhase, boolean isDBMSelected) {
		double[][] ffsMatrix = new double[4][duplicatedMatrix[0].length];

		// with phase: real and imaginary parts of the field, the last two rows are the real part divided by the INI value

		double iniFileValue;
		try {
			iniFileValue = Double.parseDouble(IniFile.getValueOf(IniFile.EXP_FFS_LAST_COL_VALUE));
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(null, "The value \"export_ffs_last_column_value\" in the INI file is not a double value\nInstead 1000 has been chosen","Export FFS",JOptionPane.ERROR_MESSAGE);
			// If the INI entry cannot be parsed, the user is told and 1000 is used so the export
			// can still go ahead.
			iniFileValue = 1000d;
		}

		if (isMeasureWithPhase) {
			for (int j = 0; j < ffsMatrix[0].length; j++) {
				// The value is read in dB and turned into a linear field amplitude with 10^(v/20),
				// scaled by 1/sqrt(2), and split into real and imaginary parts by the phase
				// converted from degrees to radians. For example, v = 20 and phase 0 give about
				// 7.071068 and 0.
				ffsMatrix[0][j] = Utils.roundValue(Math.pow(2,-0.5) * Math.pow(10d, (duplicatedMatrix[0][j]) / 20d) * Math.cos(duplicatedMatrix[1][j] * Math.PI / 180d), 9);
				ffsMatrix[1][j] = Utils.roundValue(Math.pow(2,-0.5) * Math.pow(10d, (duplicatedMatrix[0][j]) / 20d) * Math.sin(duplicatedMatrix[1][j] * Math.PI / 180d), 9);
				// The last two columns hold the real part divided by the INI value, with opposite
				// signs. With the default 1000, a real part of 7.071068 gives -0.007071 and
				// 0.007071.
				ffsMatrix[2][j] = Utils.roundValue(-(ffsMatrix[0][j] / iniFileValue), 9);
				ffsMatrix[3][j] = Utils.roundValue(ffsMatrix[0][j] / iniFileValue, 9);
			}
		} else {
			double div;
			double mult;
			// In dBm mode the value is a power: 10^(v/10) mW times 1e-3 gives watts, so 30 dBm
			// gives 1.0. Otherwise it is a field in dB, so 20 dB gives 10.0.
			if (isDBMSelected) {
				div = 10d;
				mult = 1e-3;
			} else {
				div = 20d;
				mult = 1d;
			}
			for (int j = 0; j < ffsMatrix[0].length; j++) {
				ffsMatrix[0][j] = Utils.roundValue(Math.pow(10d, (duplicatedMatrix[0][j]) / div) * mult, 9);
				ffsMatrix[1][j] = 0;
				ffsMatrix[2][j] = 0;
				ffsMatrix[3][j] = 0;
			}
		}
		return ffsMatrix;
	}

	private void fillFFSFile(PrintWriter writer, XMLData xmlData, double[][] ffsMatrix) {
		int numberOfLine = xmlData.getNumberOfColumnOfDataMatrix();
		// The number of X samples is taken as the raw line count divided by the column count, just
		// as computeDuplicatedMatrix does, so the header count matches the rows written.
		int numberOfColumn = xmlData.getNumberOfLinesOfRawMatrix() / numberOfLine;

		// CST Configuration
		double bStep = 11.25d;
		double b = 0.;
		double aStep = 0.5d;
		double a = 0.;

		// get the current frequency
		String freq;
		String[] frequencies = xmlData.getXml().getFrequencies();
		if(frequencies != null) {
			// The selected frequency indexes the XML frequency list. Without a list, a fixed 1 GHz
			// string is written instead.
			freq = frequencies[xmlData.getSelectedFrequency()];
		} else {
			freq = "1.000000e+009";
		}

		// write header
		writer.println("// CST Farfield Source File \n" + "\n" +
			"// Version: \n" +
			"3.0 \n" +
			"\n" +
			"// Data Type \n" +
			"Farfield \n" +
			"\n" +
			"// #Frequencies \n" +
			"1\n");

		writer.println("// Position");
		writer.println("0\t0\t0\n");
		writer.println("// zAxis");
		writer.println("0\t1\t0\n");
		writer.println("// xAxis");
		writer.println("1\t0\t0\n");
		writer.println("// Radiated/Accepted/Stimulated Power , Frequency");
		writer.println("1.000000e+009");
		writer.println("1.000000e+009");
		writer.println("1.000000e+009");
		writer.println(freq + "\n");
		writer.println("// >> Total #phi samples, total #theta samples");
		// The written sample counts include the duplicated row and column added in
		// computeDuplicatedMatrix.
		writer.println((numberOfLine+1) + " " + (numberOfColumn+1) + "\n");
		writer.println("// >> Phi, Theta, Re(E_Theta), Im(E_Theta), Re(E_Phi), Im(E_Phi):");


		// Theta (b) moves in steps of 11.25 and wraps back to 0 after 180. That gives 17 theta
		// values per phi, and phi (a) then moves on by 0.5.
		for (int i = 0; i < ffsMatrix[0].length; i++) {
			writer.println(a + "\t" + b + "\t" + ffsMatrix[0][i]  + "\t" + ffsMatrix[1][i] + "\t" + ffsMatrix[2][i] + "\t" + ffsMatrix[3][i]);

			// CST Configuration
			b += bStep;
			// The modulo uses 180 + bStep so that 180 itself is still written before the wrap.
			// Both values divide exactly in binary, so the test against 0 is exact.
			b %= (180 + bStep);
			if (b == 0) {
				a += aStep;
			}
		}
	}

	/**
	 * this method export the all the cuts to a series of image (whom name is entered in the fileName argument)
	 */
	public void exportDataCuts(DataModifier[] dataModifiers, String fileName, String title, int width, int height, double minRangeValue, double maxRangeValue, double angleStep, double radStep, boolean showMaxValue) {
		// The .png extension is removed so that each file gets its index suffix before the
		// extension.
		if (fileName.endsWith(".png")) {
			fileName = fileName.substring(0, fileName.length()-4);
		}

		// This starts empty so no marker series are added when showMaxValue is false.
		XYSeries[] maxSeries = new XYSeries[0];

		// One image is written for each of the 16 curve indexes, named fileName_1.png to
		// fileName_16.png.
		for (int i = 0; i < 16; i++) {
			XYSeriesCollection dataset = new XYSeriesCollection();

			this.fillDataset(dataset, dataModifiers, i);
			double currentMaxValue = this.computeCurrentMaxValues(dataset);

			if (showMaxValue) {
				maxSeries = this.computeMaxValueXYSeries(dataset, minRangeValue, maxRangeValue);
			}


			for (int j = 0; j < maxSeries.length; j++) {
				dataset.addSeries(maxSeries[j]);
			}

			JFreeChart chart = ChartFactory.createPolarChart(title, dataset,
					true, true, false);
			PolarPlot plot = (PolarPlot) chart.getPlot();

			this.changePlot(plot, dataModifiers, minRangeValue, maxRangeValue, angleStep, radStep, currentMaxValue, showMaxValue);

			this.setSeriesColor(dataset, maxSeries, plot);

			// The stream is closed even if writing the PNG fails.
			try (OutputStream stream = new FileOutputStream(fileName + "_" + (i+1) + ".png")) {
				ChartUtilities.writeChartAsPNG(stream, chart, width, height, true, 1);
				stream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void setSeriesColor(XYSeriesCollection dataset, XYSeries[] maxSeries, PolarPlot plot) {
		/* manage color */
		DefaultPolarItemRenderer r = (DefaultPolarItemRenderer) plot.getRenderer();
		r.setShapesVisible(false);
		// Data series take the first colours in order; a third data series would get the angle
		// colour. Marker series take the last two colours: the angle colour then the max colour
		// when there are two, and only the max colour when there is one.
		for (int j = 0; j < dataset.getSeriesCount()-maxSeries.length; j++) {
			r.setSeriesPaint(j, this.usedColor[j]);
		}
		if (maxSeries.length == 2) {
			r.setSeriesPaint(dataset.getSeriesCount()-2, this.usedColor[this.usedColor.length-2]);
			r.setSeriesPaint(dataset.getSeriesCount()-1, this.usedColor[this.usedColor.length-1]);
		} else if (maxSeries.length == 1) {
			r.setSeriesPaint(dataset.getSeriesCount()-1, this.usedColor[this.usedColor.length-1]);
		}
	}

	private void fillDataset(XYSeriesCollection dataset, DataModifier[] dataModifiers, int i) {
		String filePath1 = null;
		String filePath;

		if(dataModifiers[0].isDataLoaded()) {
			filePath1 = dataModifiers[0].getData().getFilePath();
			filePath1 = filePath1.substring(filePath1.lastIndexOf("/")+1);

			XYSeries series = new XYSeries(filePath1 + " : sensor n\u00b0 " + (i+1));
			double[][] data = dataModifiers[0].getData().getZCurveAt(i, 0d);
			for (int j = 0; j < data[0].length; j++) {
				// The curve's row 1 is used as the angle (X) and row 0 as the radius (Y) of the
				// polar series.
				series.add(data[1][j],data[0][j]);
			}
			dataset.addSeries(series);
		}
		if(dataModifiers[1].isDataLoaded()) {
			filePath = dataModifiers[1].getData().getFilePath();
			filePath = filePath.substring(filePath.lastIndexOf("/")+1);
			/* manage case when the two filepaths are the same */
			if (filePath.equals(filePath1)) {
				filePath = filePath + " (1)";
			}

			XYSeries series = new XYSeries(filePath + " : sensor n\u00b0 " + (i+1));
			double[][] data = dataModifiers[1].getData().getZCurveAt(i, 0d);
			for (int j = 0; j < data[0].length; j++) {
				series.add(data[1][j],data[0][j]);
			}
			dataset.addSeries(series);
		}
	}

	private void changePlot(PolarPlot plot, DataModifier[] dataModifiers, double minRangeValue, double maxRangeValue, double angleStep, double radStep, double currentMaxValue, boolean showMaxValue) {
		plot.setBackgroundPaint(Color.white);

		plot.setAngleGridlinePaint(Color.black);
		plot.setRadiusGridlinePaint(Color.lightGray);

		plot.setRadiusMinorGridlinesVisible(false);

		String firstDatafrequency = null;
		String secondDatafrequency = null;

		// FFS data has no XML, so no frequency list.
		if(dataModifiers[0].isDataLoaded() && dataModifiers[0].getXml() != null) {
			String[] listFreq = dataModifiers[0].getXml().getFrequencies();
			if(listFreq != null) {
				firstDatafrequency = listFreq[dataModifiers[0].getData().getSelectedFrequency()];
			}
		}
		if(dataModifiers[1].isDataLoaded() && dataModifiers[1].getXml() != null) {
			String[] listFreq = dataModifiers[1].getXml().getFrequencies();
			if(listFreq != null) {
				secondDatafrequency = listFreq[dataModifiers[1].getData().getSelectedFrequency()];
			}
		}
		if (showMaxValue) {
			if(firstDatafrequency != null) { plot.addCornerTextItem("Frequency (1st data) = " + firstDatafrequency + " " + dataModifiers[0].getXml().getFrequenciesUnit()); }
			if(secondDatafrequency != null) { plot.addCornerTextItem("Frequency (2nd data) = " + secondDatafrequency + " " + dataModifiers[1].getXml().getFrequenciesUnit()); }

			plot.addCornerTextItem("Max = " + currentMaxValue);
			plot.addCornerTextItem("Max direction = " + this.maxAngle + "\u00b0");
			plot.addCornerTextItem("Angular width(3dB) = " + this.angleWidth + "\u00b0");
		}

		plot.setAngleTickUnit(new NumberTickUnit(angleStep)); /* angle step */
		NumberAxis numberAxis = (NumberAxis) plot.getAxis();
		numberAxis.setTickUnit(new NumberTickUnit(radStep)); /* dBi step */

		ValueAxis axis = plot.getAxis();
		// The label comes from the first data's unit when it is loaded; otherwise "dB" is used.
		if(dataModifiers[0].isDataLoaded()) {
			axis.setLabel(dataModifiers[0].getData().getDataUnit());
		} else if(dataModifiers[1].isDataLoaded()) {
			axis.setLabel("dB");
		} else if(dataModifiers[1].isDataLoaded()) {
			axis.setLabel(dataModifiers[1].getXml().getUnitZ());
		} else {
			axis.setLabel("dB");
		}
		axis.setLabelLocation(AxisLabelLocation.HIGH_END);
		axis.setRange(minRangeValue, maxRangeValue); /* dBi display boundaries */

	}

	private double computeCurrentMaxValues(XYSeriesCollection dataset) {
		int size = dataset.getSeriesCount();
		double maxOfCurrentDataset = - Double.MAX_VALUE; // init the max
		for (int i = 0; i < size; i++) {
		    int itemCount = dataset.getSeries(i).getItemCount(); // get the number of values
		    for ( int j = 0; j < itemCount; j++ ) {
		        double currentValue = dataset.getYValue(i, j); // the value we are looking at right now
		        if ( maxOfCurrentDataset < currentValue ) {
		            maxOfCurrentDataset = currentValue; // update the maxValue if the currentValue is higher then the one we had saved
		        }
		    }
		}
		return maxOfCurrentDataset;
	}

	private double computeAngleValue(double leftAngle, double rightAngle) {
		// The angle from the left angle up to the right angle, wrapping at 360. For example, left
		// 350 and right 10 give 20.
		return ((rightAngle - leftAngle) % 360 + 360) % 360;
	}

	public XYSeries[] computeMaxValueXYSeries(XYSeriesCollection dataset, double minDisplay, double maxDisplay) {
		int numberOfSeries = dataset.getSeriesCount();

		int maxIndexValue = -1;
		int serieIndexContainingMaxValue = -1;

		double maxOfCurrentDataset = - Double.MAX_VALUE; // init the max
		double minOfCurrentDataset = Double.MAX_VALUE; // init the min
		double maxValueAngle = 0.;

		boolean found = false;
		boolean canBeFound = true;

		double leftAngle = 0.;
		double rightAngle = 0.;

		for (int i = 0; i < numberOfSeries; i++) {
		    int serieSize = dataset.getItemCount(i); // get the number of values
		    for (int j = 0; j < serieSize; j++) {
		        double currentValue = dataset.getYValue(i, j); // the value we are looking at right now
		        if (currentValue > maxOfCurrentDataset) {
		        	maxValueAngle = dataset.getXValue(i, j);
		            maxOfCurrentDataset = currentValue; // update the maxValue if the currentValue is higher then the one we had saved
		            maxIndexValue = j;
		            serieIndexContainingMaxValue = i;
		        }
		        if (currentValue < minOfCurrentDataset) {
		        	minOfCurrentDataset = currentValue; // update the minValue if the currentValue is lower then the one we had saved
		        }

		    }
		}

		// If the dataset has no points, serieIndexContainingMaxValue stays at -1 and the lookup
		// here fails.
		int sizeSerieIndexContainingMaxValue = dataset.getSeries(serieIndexContainingMaxValue).getItemCount();
		// gives the width of the beam
        int searchIndex = maxIndexValue;
        int stepCount = 0;
	    // This searches leftwards from the peak for the first point at or below max minus 3 dB,
	    // the left edge of the 3 dB beam width.
	    while(!found && canBeFound) {
        	double value = dataset.getYValue(serieIndexContainingMaxValue, searchIndex);
        	// After more steps than the series has points with no value 3 dB below the max, the
        	// search stops and no beam width is drawn. The right-hand search below is then
        	// skipped.
        	if (stepCount > sizeSerieIndexContainingMaxValue) {
        		canBeFound = false;
        	}
        	if (value <= maxOfCurrentDataset-3) { // 3 dB below the max
        		found = true;
				leftAngle = dataset.getXValue(serieIndexContainingMaxValue,searchIndex);
        	}
        	// This walks left around the series with wrap-around. Adding the item count before the
        	// modulo keeps the index from going negative at 0.
        	searchIndex = (searchIndex - 1 + dataset.getItemCount(serieIndexContainingMaxValue)) % sizeSerieIndexContainingMaxValue;
        	stepCount++;
	    }

        searchIndex = maxIndexValue;
        found = false;
	    // The right-hand search has no step limit. It relies on the left-hand search having shown
	    // that some point lies 3 dB below the max, so it always ends.
	    while(!found && canBeFound) {
        	double value = dataset.getYValue(serieIndexContainingMaxValue, searchIndex);
        	if (value <= maxOfCurrentDataset-3) { // 3 dB below the max
        		found = true;
        		rightAngle = dataset.getXValue(serieIndexContainingMaxValue,searchIndex);
        	}
        	searchIndex = (searchIndex + 1) % sizeSerieIndexContainingMaxValue;
	    }
		// maxAngle and angleWidth are kept as fields so that changePlot can print them in the
		// corner text of the same chart.
		this.maxAngle = maxValueAngle;

		XYSeries maxValueSeries = new XYSeries("Max Serie Value");
		maxValueSeries.add(maxValueAngle,minDisplay);
		maxValueSeries.add(maxValueAngle,maxDisplay);

		XYSeries angleValueSeries = null;
		// A cut that never falls 3 dB below its max has no width: 0, as before any cut.
		this.angleWidth = 0;

		// The beam-width series is only returned when both 3 dB edges were found. The two-element
		// result is relied on by setSeriesColor to pick the colours.
		if(canBeFound) { // We have an angle
			this.angleWidth = this.computeAngleValue(leftAngle, rightAngle);

			// The series is made with autoSort off and duplicates allowed, because it goes back to
			// the centre point more than once to draw the two sides of the angle.
			angleValueSeries = new XYSeries("Angle : "+ this.angleWidth + "\u00b0", false, true);

			/* center of the angle slider */
			angleValueSeries.add(maxValueAngle,minDisplay);

			/* right side of the angle slider */
			angleValueSeries.add(rightAngle,maxDisplay);
			angleValueSeries.add(maxValueAngle,minDisplay);

			/* left side of the angle slider */
			angleValueSeries.add(leftAngle,maxDisplay);
			angleValueSeries.add(maxValueAngle,minDisplay);
			return new XYSeries[] {angleValueSeries, maxValueSeries};
		}
		return new XYSeries[] {maxValueSeries};
	}

    /**
     * This method sets the URL linked to the 3D model file
     */
    public void setModelUrl() {
        try {
	        // A "file:" URL is built from the temp-directory path. If it is malformed,
	        // MODEL_URL_PATH keeps its previous value.
	        MODEL_URL_PATH = new URL("file:" + MODEL_STRING_PATH);
        } catch (MalformedURLException e) {
	        System.err.println(this.getClass().getSimpleName() + "\t\t: getModelUrl : malformed URL -> return null");
        }
    }

    /**
     * Setters / Getters
     */

	public void setGraphViewVisible(boolean bool) {
		this.graphView.setVisible(bool);
	}
	public void setGraph(Graph graph, GraphView graphView) {
    	this.graph = graph;
    	this.graphView = graphView;
	}
	public void setCurrentRatio(int ratio) {
		this.currentRatio = ratio;
	}
    public int getCurrentRatio() {
		return this.currentRatio;
	}
	public int getMediumRatio() {
		return mediumDefRatio;
	}
	public int getLowRatio() {
		return lowDefRatio;
	}
	public Graph getGraph() {
	    return this.graph;
    }
	public GraphView getGraphView() {
		return this.graphView;
	}
	public boolean isGraphViewVisible() {
	return this.graphView.isVisible();
}
    public URL getImageTextureUrl() {
        return this.imageTextureUrl;
    }
	public PgAxes getAxesModel() { return this.axes; }
}
