/*
 * Builds and drives the Swing control panel of a viewer. The constructor runs the base-class init,
 * then creates every widget as a field, then lays the widgets out in three tabbed columns (Graph,
 * data plus Unit, and Display/Export/Misc). addDataPanels must come after construction: it stores
 * the two DataModifier and DataModifierView arrays that the reset, texture, angle and unit-table
 * methods index as 0 and 1, and it inserts their tabs into a pane that only exists after layout.
 * setEventHandler attaches one handler to every interactive control. update reacts to three
 * notifier events, and the enableComponentFor… methods switch controls on or off for each file
 * type.
 */
package com.briroza.viewer;

import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.dataModifier.DataModifier;
import com.briroza.viewer.dataModifier.DataModifierView;
import com.briroza.viewer.notifiers.RatioInitialised;
import com.briroza.viewer.notifiers.ResetData;
import com.briroza.viewer.notifiers.TextureChanged;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.MinMaxTableModel;
import com.briroza.viewer.utils.SmallCheckBox;
import com.briroza.viewer.utils.SmallLabel;
import com.briroza.viewer.utils.SmallRadioButton;
import com.briroza.viewer.utils.Utils;
import com.briroza.viewer.utils.ViewerVariables;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jv.project.PjProject_IP;

/**
 * This class create the viewer view half-tabPanel
 *
 */
public class ViewerView extends PjProject_IP {

	private static final long serialVersionUID = 737410918935593310L;

	/**
	 * Holds one view per data set, indices 0 and 1. It starts as two null slots until
	 * addDataPanels replaces the whole array, and fillUnitPanelComponent reads both indices.
	 */
	protected DataModifierView[] dataModifierViews = new DataModifierView[2];
	/**
	 * Stays null until addDataPanels sets it. resetData, textureChanged, getAnglesOffset and
	 * fillUnitPanelComponent all dereference it, so they depend on that call having happened
	 * first.
	 */
	protected DataModifier[] dataModifiers;
	/**
	 * Color-scale file names from the ini list. Entry j pairs with item j of colorScaleComboBox,
	 * because the icons are built from this array in the same order.
	 */
	protected String[] listOfTexture;

	protected JButton showGraphButton;
	protected JCheckBox pickXOnDisplayCheckBox, pickYOnDisplayCheckBox, pickZOnDisplayCheckBox;
	private JTextField numberOfPickTextField;
	private JSlider curveClippingSlider;
	/**
	 * Item 0 is the "Math" placeholder, and items 1 to 5 are the operations. The is…Selected
	 * methods and getMathSelection hard-code this index order.
	 */
	protected JComboBox<String> mathComboBox;
	/**
	 * Typed as Object because its items are ImageIcon instances, not strings.
	 */
	protected JComboBox<Object> colorScaleComboBox;
	protected SmallCheckBox showAxesValueCheckBox;
	protected SmallCheckBox showRadarCheckBox;
	protected SmallCheckBox showXYGridCheckBox, showYZGridCheckBox, showZXGridCheckBox;
	/**
	 * The three boxes act as one exclusive choice. ratioInitialized, enableComponentForObjFile and
	 * resetData set all three together, and MD and LD stay disabled until a RatioInitialised event
	 * enables them.
	 */
	protected SmallCheckBox highDefinitionCheckBox, mediumDefinitionCheckBox, lowDefinitionCheckBox;
	protected SmallCheckBox showEdgesCheckBox, setAntiAliasCheckBox;
	protected SmallCheckBox showAxesCheckBox;
	protected JCheckBox viewXYCheckBox, viewZXCheckBox, viewYZCheckBox, perspectiveCheckBox, autoRotateCheckBox, showGyroscanSocketCheckBox;
	private JLabel perspectiveLabel, viewXYLabel, viewYZLabel, viewZXLabel, autoRotateLabel;
	protected JButton exportDataCutsButton;
	protected JTextField widthExportCutsTextField, heightExportCutsTextField, titleTextField;
	protected JButton exportFFSData1Button, exportFFSData2Button;
	protected SmallRadioButton dbmRadioButton, dbRadioButton;
	protected SmallCheckBox phaseFFSCheckBox;
	private JTabbedPane dataTabbedPane, secondTabbedPane;
	protected JCheckBox graphFrameOnTopCheckBox;
	/**
	 * Shows the perf factor text for the selected probe frequency. fillUnitPanelComponent later
	 * parses this text back into a number for the min/max table.
	 */
	protected JLabel probPerfFactorData1Label, probPerfFactorData2Label;
	protected JTable data1Table, data2Table;
	protected JScrollPane data1pane,data2pane;


	public ViewerView(){
		setBackColor(new Color(238, 238, 238)); // Sets the background color
		// Building happens entirely in the constructor, so the data panels and the event handler
		// can be attached as soon as the object exists.
		initialize();
	}

	/** 
	 * Calls all need methods to initialise the 
	 * componentes and places them
	 */
	public void initialize() {

		// Base-class setup runs first. placeComponents then adds the fields that initComponents
		// created, so swapping the last two calls would hand null components to Container.add and
		// fail.
		super.init();
		this.initComponents();
		this.placeComponents();
	}

	/** 
	 * Initialises all componentes
	 */
	private void initComponents() {

		// These initialisers are independent of each other. All of them must finish before
		// placeComponents uses the fields.
		this.initDisplayTabComponents();
		this.initMathComponents();
		this.initCurveSelectionComponents();
		this.initExportCutsComponents();
		this.initFFSComponents();
		this.initUnitComponents();
		this.initColorScaleComboBox();
	}

	/** 
	 * Initialises all componentes use to display and select curves
	 */
	private void initCurveSelectionComponents() {

		// The field is five columns wide with centered text. It is placed at the top of the Graph
		// tab.
		this.numberOfPickTextField = new JTextField(5);
		this.numberOfPickTextField.setHorizontalAlignment(JTextField.CENTER);

		// These checkBox are used to select which graph axis to display
		this.pickXOnDisplayCheckBox = new JCheckBox("X");
		this.pickYOnDisplayCheckBox = new JCheckBox("Y");
		this.pickZOnDisplayCheckBox = new JCheckBox("Z");

		// slider used to select a frame
		this.curveClippingSlider = new JSlider(SwingConstants.VERTICAL);
		// Created with JSlider's default range of 0 to 100 and value 50. The vertical orientation
		// fits beside the X/Y/Z boxes.
		this.curveClippingSlider.setPreferredSize(new Dimension(25, 60));

		// Set a new button to display all selected plots
		this.showGraphButton = new JButton("show");
		this.showGraphButton.setPreferredSize(new Dimension(70,20));
		// The check box is given its own GridBagLayout, and two labels are added as child
		// components. This puts a two-line caption ("Frame" over "on top") next to the box, offset
		// 20 px from the left. It starts selected.
		this.graphFrameOnTopCheckBox = new JCheckBox();
		this.graphFrameOnTopCheckBox.setLayout(new GridBagLayout());
		this.graphFrameOnTopCheckBox.setSelected(true);

		this.graphFrameOnTopCheckBox.add(new SmallLabel("Frame"), Utils.setGridBagConstraint(0,0, GridBagConstraints.CENTER, new Insets(0,20,0,0)));
		this.graphFrameOnTopCheckBox.add(new SmallLabel("on top"), Utils.setGridBagConstraint(0,1, GridBagConstraints.CENTER, new Insets(0,20,0,0)));

	}

	/**
	 * Initialises the mathComboBox which is used to select the curves
	 * A-B, B-A, A+B, A/B or AxB
	 */
	private void initMathComponents(){

		// The insertion order sets the indices: 0 placeholder, 1 A-B, 2 B-A, 3 A+B, 4 A/B, 5 AxB.
		this.mathComboBox = new JComboBox<String>();
		this.mathComboBox.addItem("Math     ");
		this.mathComboBox.addItem("A - B");
		this.mathComboBox.addItem("B - A");
		this.mathComboBox.addItem("A + B");
		this.mathComboBox.addItem("A / B");
		this.mathComboBox.addItem("A x B");

	}

	/** 
	 * Initialises all compoenentes use to display the model of the display tab
	 */
	private void initDisplayTabComponents() {

		// Perspective starts selected through the constructor's true argument. The auto-rotate box
		// is also created selected, but the ini lookup below overwrites that default.
		this.perspectiveCheckBox = new JCheckBox("", true);
		this.perspectiveLabel = new JLabel(Utils.getImageIconFromResource("/resources/cube-all-colored.gif"));
		this.viewXYCheckBox = new JCheckBox("");
		this.viewXYLabel = new JLabel(Utils.getImageIconFromResource("/resources/cube-top-red.gif"));
		this.viewYZCheckBox = new JCheckBox("");
		this.viewYZLabel = new JLabel(Utils.getImageIconFromResource("/resources/cube-front-green.gif"));
		this.viewZXCheckBox = new JCheckBox("");
		this.viewZXLabel = new JLabel(Utils.getImageIconFromResource("/resources/cube-side-blue.gif"));
		this.autoRotateCheckBox = new JCheckBox("", true);
		this.autoRotateLabel = new JLabel(Utils.getImageIconFromResource("/resources/autorotate.png"));
		// Selected only when the "apply_rotate" value is exactly "true", which is case sensitive.
		// Any other value, or no such key, leaves the box unselected.
		this.autoRotateCheckBox.setSelected("true".equals(IniFile.getValueOf(IniFile.APPLY_ROTATE)));


		this.showAxesCheckBox = new SmallCheckBox("Show");
		this.showEdgesCheckBox = new SmallCheckBox("Edges");
		this.setAntiAliasCheckBox = new SmallCheckBox("AntiAlias");
		this.showGyroscanSocketCheckBox = new SmallCheckBox("Socket");
		this.showRadarCheckBox = new SmallCheckBox("Radar");
		this.showAxesValueCheckBox = new SmallCheckBox("Value");

		this.showXYGridCheckBox = new SmallCheckBox("XY");
		this.showYZGridCheckBox = new SmallCheckBox("YZ");
		this.showZXGridCheckBox = new SmallCheckBox("ZX");

		// HD starts selected and enabled. MD and LD start disabled, so the user cannot pick them
		// before ratioInitialized decides which levels are available.
		this.highDefinitionCheckBox = new SmallCheckBox("HD");
		this.highDefinitionCheckBox.setSelected(true);
		this.mediumDefinitionCheckBox = new SmallCheckBox("MD");
		this.lowDefinitionCheckBox = new SmallCheckBox("LD");
		this.mediumDefinitionCheckBox.setEnabled(false);
		this.lowDefinitionCheckBox.setEnabled(false);
	}

	/** 
	 * Initialises all componentes use to create a FFS
	 */
	private void initFFSComponents() {

		// The ButtonGroup makes dBm and dB mutually exclusive, with dBm as the default.
		this.dbmRadioButton = new SmallRadioButton("dBm");
		this.dbmRadioButton.setSelected(true);
		this.dbRadioButton = new SmallRadioButton("dB");
		ButtonGroup group = new ButtonGroup();
		group.add(this.dbmRadioButton);
		group.add(this.dbRadioButton);

		this.phaseFFSCheckBox = new SmallCheckBox("Phase");
		this.exportFFSData1Button = new JButton("Data 1");
		this.exportFFSData1Button.setPreferredSize(new Dimension(70,20));
		this.exportFFSData2Button = new JButton("Data 2");
		this.exportFFSData2Button.setPreferredSize(new Dimension(70,20));
	}

	/** 
	 * Initialises all componentes use to export all cuts
	 */
	private void initExportCutsComponents() {

		// The export size defaults are stored as text ("800" by "800") and the title as "Cut Of
		// The Model". Whoever reads the fields must parse the size text.
		this.exportDataCutsButton = new JButton("Export all cuts");
		this.exportDataCutsButton.setPreferredSize(new Dimension(140,20));
		this.widthExportCutsTextField = new JTextField(3);
		this.widthExportCutsTextField.setText("800");
		this.heightExportCutsTextField = new JTextField(3);
		this.heightExportCutsTextField.setText("800");
		this.titleTextField = new JTextField(11);
		this.titleTextField.setText("Cut Of The Model");
	}

	/** 
	 * Initialises all componentes use to display the unit tab
	 */
	private void initUnitComponents() {

		this.probPerfFactorData1Label = new JLabel("");
		this.probPerfFactorData1Label.setPreferredSize(new Dimension(50,20));
		this.probPerfFactorData2Label = new JLabel("");
		this.probPerfFactorData2Label.setPreferredSize(new Dimension(50,20));

		// Both tables start with an empty MinMaxTableModel, and their preferred sizes are captured
		// from that empty state.
		this.data1Table = new JTable(new MinMaxTableModel());
		this.data2Table = new JTable(new MinMaxTableModel());

		Dimension data1Dimension = data1Table.getPreferredSize();
		Dimension data2Dimension = data2Table.getPreferredSize();

		this.data1pane = new JScrollPane(data1Table);
		// Each scroll pane is the table's preferred size plus 13 px in width and 23 px in height;
		// for example, a 200x48 table gives a 213x71 pane. Later setModel calls do not change
		// these pane sizes.
		this.data1pane.setPreferredSize(new Dimension((int) data1Dimension.getWidth()+13, (int) data1Dimension.getHeight()+23));
		this.data2pane = new JScrollPane(data2Table);
		this.data2pane.setPreferredSize(new Dimension((int) data2Dimension.getWidth()+13, (int) data2Dimension.getHeight()+23));

	}

	private void initColorScaleComboBox() {

		// The folder value is joined directly to each file name with no separator inserted, so the
		// folder value has to carry its own trailing separator.
		String colorFilePath = IniFile.getValueOf(IniFile.COLOR_SCALE_FOLDER);
		this.listOfTexture = IniFile.getListOfColorScale();
		// Sized to the list so that combo index j matches listOfTexture[j]. An empty list yields
		// an empty combo box.
		Object[] colorScaleIcons = new Object[this.listOfTexture.length];

		for(int j = 0; j < this.listOfTexture.length; j++){
			// Each scale image is forced to 100x25, and the combo's 30 px height leaves a little
			// vertical room around it.
			colorScaleIcons[j] = this.resizeImage(IniFile.getUrlFromInitFolderPath(colorFilePath + this.listOfTexture[j]), 100, 25);
		}
		//this creates a new comboBox with the changed size pictures
		this.colorScaleComboBox = new JComboBox<Object>(colorScaleIcons);
		this.colorScaleComboBox.setPreferredSize(new Dimension(100,30));
	}

	/**
	 * Resizes a texture image to fit the color scale combo box
	 * @param nameImg image to change
	 * @param width final width
	 * @param height final height
	 */
	private ImageIcon resizeImage(URL nameImg, int width, int height){

		// The icon is loaded from the URL, and its image is then replaced with a scaled copy. The
		// fixed width and height ignore the source aspect ratio: a 400x20 image is stretched to
		// 100x25.
		ImageIcon imgIco = new ImageIcon(nameImg);
		imgIco.setImage(imgIco.getImage().getScaledInstance(width,height,Image.SCALE_DEFAULT));

		return imgIco;
	}

	/**
	 * adds dataModifierPabels to the viewer
	 * @param dataModifierViews panel to add
	 * @param dataModifiers 
	 */
	public void addDataPanels(DataModifierView[] dataModifierViews, DataModifier[] dataModifiers) {

		// The arrays are stored by reference, not copied. Each view is inserted as "Data i+1" at
		// tab index i, ahead of "Unit", which was index 0 until now. With two views the tabs
		// become Data 1, Data 2, Unit. The pane is created in placeComponents, so this call must
		// follow construction.
		this.dataModifierViews = dataModifierViews;
		this.dataModifiers = dataModifiers;
		for(int i = 0; i < dataModifierViews.length; i++){
			this.dataTabbedPane.insertTab("Data "+(i+1), null, dataModifierViews[i], null, i);
		}
		// Shows the Data 1 tab rather than leaving Unit in front. validate then re-lays out the
		// pane with the new tabs.
		this.dataTabbedPane.setSelectedIndex(0);
		this.dataTabbedPane.validate();
	}

	/**
	 * Places all components that was initialised to the viewer view
	 */
	private void placeComponents(){

		// Starts with the Unit tab alone. addDataPanels later puts the data tabs in front of it.
		this.dataTabbedPane = new JTabbedPane(SwingConstants.TOP);
		this.dataTabbedPane.addTab("Unit", this.createUnitPanel());

		this.secondTabbedPane = new JTabbedPane(SwingConstants.TOP);
		this.secondTabbedPane.addTab("Display", this.createDisplayPanel());
		this.secondTabbedPane.addTab("Export", this.createExportPanel());
		this.secondTabbedPane.addTab("Misc", this.createMiscellaneousPanel());

		this.setLayout(new GridBagLayout());

		// The three columns are added only when IS_FULL is set. Otherwise the widgets and panes
		// still exist but are never attached to this panel. Column 1 spans four grid rows and
		// column 2 spans two, each with a 5 px left gap.
		if(ViewerVariables.IS_FULL){
			this.add(this.createGraphPanel(), Utils.setGridBagConstraint(0, 0, GridBagConstraints.NORTH));
			this.add(this.dataTabbedPane, Utils.setGridBagConstraint(1, 0, 1, 4, GridBagConstraints.NORTH, new Insets(0,5,0,0)));
			this.add(this.secondTabbedPane, Utils.setGridBagConstraint(2, 0, 1, 2, GridBagConstraints.NORTH, new Insets(0,5,0,0)));
		}

		this.validate();
	}

	/**
	 * Creates the graph tab
	 * @return a JTabbedPane that has the graph tab 
	 */
	private JTabbedPane createGraphPanel(){

		// Grid layout: row 0 holds the pick-count field across two columns. The slider sits in
		// column 0 over rows 1 to 3, beside the X, Y and Z boxes in column 1. Rows 4 to 6 hold the
		// show button, the on-top box and the math combo, each across both columns.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		JTabbedPane pane = new JTabbedPane();

		panel.add(this.getNumberOfPickTextField(), Utils.setGridBagConstraint(0, 0, 2, 1, GridBagConstraints.CENTER, new Insets(3,0,0,0)));
		panel.add(this.getCurveClippingSlider(), Utils.setGridBagConstraint(0, 1, 1, 3, GridBagConstraints.CENTER, new Insets(0,5,0,0)));
		panel.add(this.pickXOnDisplayCheckBox, Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_END));
		panel.add(this.pickYOnDisplayCheckBox, Utils.setGridBagConstraint(1, 2, GridBagConstraints.LINE_END));
		panel.add(this.pickZOnDisplayCheckBox, Utils.setGridBagConstraint(1, 3, GridBagConstraints.LINE_END));
		panel.add(this.showGraphButton, Utils.setGridBagConstraint(0, 4, 2, 1, GridBagConstraints.CENTER, new Insets(10,0,0,0)));
		panel.add(this.graphFrameOnTopCheckBox, Utils.setGridBagConstraint(0, 5, 2, 1, GridBagConstraints.CENTER, new Insets(5,0,0,0)));
		panel.add(this.mathComboBox, Utils.setGridBagConstraint(0, 6, 2, 1, GridBagConstraints.CENTER, new Insets(2,3,2,3)));


		// Returned as a single-tab pane titled "Graph" so it occupies column 0 of the main grid.
		pane.addTab("Graph", panel);
		return pane;
	}

	/**
	 * Creates the display tab 
	 * @return the displayTab component
	 */
	private JPanel createDisplayPanel() {

		JPanel displayTab = new JPanel();
		displayTab.setLayout(new GridBagLayout());

		// The three sub-panels are stacked in rows 0 to 2 and anchored to the left edge.
		displayTab.add(this.createDisplayOrientationPanel(), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		displayTab.add(this.createDisplayQualityPanel(), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		displayTab.add(this.createDisplayAxesPanel(), Utils.setGridBagConstraint(0, 2, GridBagConstraints.LINE_START));

		return displayTab;
	}

	/**
	 * Creates the orientation pannel used in the display tab
	 * @return the orientationPanel component
	 */
	private JPanel createDisplayOrientationPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Orientation"));

		// Laid out as one row of pairs: each check box is followed by its icon label in the next
		// column. A 14 px left inset separates the pairs, and the last label has a 5 px right
		// inset.
		panel.add(this.perspectiveCheckBox, Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		panel.add(this.perspectiveLabel, Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START));
		panel.add(this.viewXYCheckBox, Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START, new Insets(0,14,0,0)));
		panel.add(this.viewXYLabel, Utils.setGridBagConstraint(3, 0, GridBagConstraints.LINE_START));
		panel.add(this.viewYZCheckBox, Utils.setGridBagConstraint(4, 0, GridBagConstraints.LINE_START, new Insets(0,14,0,0)));
		panel.add(this.viewYZLabel, Utils.setGridBagConstraint(5, 0, GridBagConstraints.LINE_START));
		panel.add(this.viewZXCheckBox, Utils.setGridBagConstraint(6, 0, GridBagConstraints.LINE_START, new Insets(0,14,0,0)));
		panel.add(this.viewZXLabel, Utils.setGridBagConstraint(7, 0, GridBagConstraints.LINE_START, new Insets(0,0,0,5)));

		return panel;
	}

	/**
	 * Creates the quality panel used in the display tab 
	 * @return the qualityPanel component
	 */
	private JPanel createDisplayQualityPanel() {

		JPanel qualityPanel = new JPanel();
		qualityPanel.setLayout(new GridBagLayout());
		qualityPanel.setBorder(BorderFactory.createTitledBorder("Quality"));

		// HD, MD and LD sit side by side in a single row, separated by 26 px gaps.
		qualityPanel.add(this.getHighDefinitionCheckBox(), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		qualityPanel.add(this.mediumDefinitionCheckBox, Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START, new Insets(0, 26, 0, 0)));
		qualityPanel.add(this.lowDefinitionCheckBox, Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START, new Insets(0, 26, 0, 0)));


		return qualityPanel;
	}

	/**
	 * Creates the Axes panel 
	 * @return the panelToReturn component
	 */
	private JPanel createDisplayAxesPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Axes"));

		// Show and Value are in row 0. The nested Grid panel is added in row 1 and spans both
		// columns.
		panel.add(this.showAxesCheckBox, Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START, new Insets(0, 20, 0, 0)));
		panel.add(this.showAxesValueCheckBox, Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START, new Insets(0, 25, 0, 0)));

		JPanel gridPanel = new JPanel();
		gridPanel.setLayout(new GridBagLayout());
		gridPanel.setBorder(BorderFactory.createTitledBorder("Grid"));

		gridPanel.add(this.showXYGridCheckBox, Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		gridPanel.add(this.showYZGridCheckBox, Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START, new Insets(0, 22, 0, 0)));
		gridPanel.add(this.showZXGridCheckBox, Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START, new Insets(0, 23, 0, 0)));

		panel.add(gridPanel, Utils.setGridBagConstraint(0, 1, 2, 1, GridBagConstraints.LINE_START));

		return panel;
	}

	/**
	 * Creates the misc tab 
	 * @return the misc panel component
	 */
	private JPanel createMiscellaneousPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// The grid has three columns: edges, auto-rotate (with its icon in column 1) and
		// anti-alias on the left, and socket, radar and the color-scale combo in column 2. The two
		// footer labels span all three columns, are right-aligned, and have a 50 px gap above
		// them.
		panel.add(this.showEdgesCheckBox, Utils.setGridBagConstraint(0, 0, 2, 1, GridBagConstraints.LINE_START));
		panel.add(this.autoRotateCheckBox, Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		panel.add(this.autoRotateLabel, Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_START));
		panel.add(this.setAntiAliasCheckBox, Utils.setGridBagConstraint(0, 2, 2, 1, GridBagConstraints.LINE_START));
		panel.add(this.showGyroscanSocketCheckBox, Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START));
		panel.add(this.showRadarCheckBox, Utils.setGridBagConstraint(2, 1, GridBagConstraints.LINE_START));
		panel.add(this.colorScaleComboBox, Utils.setGridBagConstraint(2, 2, GridBagConstraints.CENTER));
		panel.add(new JLabel("Copyright \u00a9 Sample Institute / Sample Viewer Co"), Utils.setGridBagConstraint(0, 3, 3, 1, GridBagConstraints.LINE_END, new Insets(50, 0, 0, 0)));
		panel.add(new JLabel("2014 v_2.10.01.1"), Utils.setGridBagConstraint(0, 4, 3, 1, GridBagConstraints.LINE_END, new Insets(0, 0, 0, 0)));

		return panel;
	}

	/** 
	 * Creates the export tab 
	 * @return the agregator component of two component
	 */
	private JPanel createExportPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// The FFS block sits above the Cuts block, with a 5 px gap between them.
		panel.add(this.createFFSPanel(), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		panel.add(this.createExportCutsPanel(), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));

		return panel;

	}

	/**
	 * Creates the exportCutsPanel 
	 * @return the panelToReturn component
	 */
	private JPanel createExportCutsPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Cuts"));

		panel.add(new SmallLabel("Title"), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START, new Insets(5, 0, 5, 0)));
		panel.add(new SmallLabel(" : "), Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START, new Insets(5, 0, 5, 0)));
		// The width argument 0 equals GridBagConstraints.REMAINDER, the value meaning "the rest of
		// the row". The same value is used for the export button below.
		panel.add(this.titleTextField, Utils.setGridBagConstraint(2, 0, 0, 1, GridBagConstraints.LINE_START, new Insets(5, 0, 5, 0)));

		panel.add(new SmallLabel("width"), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(" : "), Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_START));
		panel.add(this.widthExportCutsTextField, Utils.setGridBagConstraint(2, 1, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel("height"), Utils.setGridBagConstraint(3, 1, GridBagConstraints.LINE_START, new Insets(0, 5, 0, 0)));
		panel.add(new SmallLabel(" : "), Utils.setGridBagConstraint(4, 1, GridBagConstraints.LINE_START));
		panel.add(this.heightExportCutsTextField, Utils.setGridBagConstraint(5, 1, GridBagConstraints.LINE_START));

		panel.add(this.exportDataCutsButton, Utils.setGridBagConstraint(0, 2, 0, 1, GridBagConstraints.CENTER, new Insets(5, 0, 5, 0)));

		return panel;
	}

	/**
	 * Creates the export FFS panel 
	 * @return the ffsPanel component
	 */
	private JPanel createFFSPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("FFS"));
		
		// dBm and dB are stacked in column 0, with Phase beside dBm. The two export buttons share
		// row 2, and a 19 px right inset on the first one spaces them apart.
		panel.add(this.dbmRadioButton, Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		panel.add(this.dbRadioButton, Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		panel.add(this.phaseFFSCheckBox, Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START));
		
		panel.add(this.exportFFSData1Button, Utils.setGridBagConstraint(0, 2, GridBagConstraints.LINE_START, new Insets(0, 0, 0, 19)));
		panel.add(this.exportFFSData2Button, Utils.setGridBagConstraint(1, 2, GridBagConstraints.LINE_START));

		return panel;
	}

	/** 
	 * Creates the unit tab panel 
	 * @return the panel to return
	 */
	private JPanel createUnitPanel(){

		// Two titled sub-panels sit side by side. Each shows its table pane above a "Perf Factor =
		// " caption and the value label that fillUnitPanelComponent fills.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		JPanel data1 = new JPanel();
		data1.setLayout(new GridBagLayout());
		data1.setBorder(BorderFactory.createTitledBorder("Data 1"));
		JPanel data2 = new JPanel();
		data2.setLayout(new GridBagLayout());
		data2.setBorder(BorderFactory.createTitledBorder("Data 2"));
		
		data1.add(this.data1pane, Utils.setGridBagConstraint(0, 0, 2, 1, GridBagConstraints.LINE_START));
		data1.add(new JLabel("Perf Factor = "), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		data1.add(this.probPerfFactorData1Label, Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_START));
		
		data2.add(this.data2pane, Utils.setGridBagConstraint(0, 0, 2, 1, GridBagConstraints.LINE_START));
		data2.add(new JLabel("Perf Factor = "), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		data2.add(this.probPerfFactorData2Label, Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_START));
		
		
		panel.add(data1, Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		panel.add(data2, Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START));

		return panel;
	}

	/** 
	 * Some graph selection features are disabled if a 3D.xml file is opened
	 */
	public void enableComponentFor3DXMLFile(){

		// For 3D files only Z picking is allowed. Selection state is not touched here.
		this.pickXOnDisplayCheckBox.setEnabled(false);
		this.pickYOnDisplayCheckBox.setEnabled(false);
		this.pickZOnDisplayCheckBox.setEnabled(true);
	}

	/** 
	 * Some graph selection features are disabled if a 2D.xml file is opened
	 */
	public void enableComponentFor2DXMLFile(){

		// For 2D files X and Y picking are allowed and Z is blocked. Selection state is not
		// touched here.
		this.pickXOnDisplayCheckBox.setEnabled(true);
		this.pickYOnDisplayCheckBox.setEnabled(true);
		this.pickZOnDisplayCheckBox.setEnabled(false);
	}

	/** 
	 * Some selection components are reset and disabled if a .xml file is opened
	 */
	public void enableComponentForXmlFile(){

		// The slider is disabled, and the pick boxes are cleared but keep their enabled state,
		// which the 2D and 3D methods set. setSelected does not fire ActionEvents, so the
		// registered handler is not called for these changes.
		this.getCurveClippingSlider().setEnabled(false);

		this.setAntiAliasCheckBox.setSelected(false);
		this.autoRotateCheckBox.setSelected(false);
		this.showEdgesCheckBox.setSelected(false);
		this.pickZOnDisplayCheckBox.setSelected(false);
		this.pickYOnDisplayCheckBox.setSelected(false);
		this.pickXOnDisplayCheckBox.setSelected(false);
	}

	/** 
	 * Some selection components are enabled if a .ffs file is opened
	 */
	public void enableComponentForFFSFile(){

		// Re-enables Z picking and the frame slider. The X and Y boxes keep whatever state they
		// had.
		this.pickZOnDisplayCheckBox.setEnabled(true);
		this.getCurveClippingSlider().setEnabled(true);
	}

	/** 
	 * Some selection components are reset and disable if a .obj file is opens
	 */
	public void enableComponentForObjFile(){

		// Blocks every curve-picking control and forces the definition back to HD alone. HD's
		// enabled state is left unchanged, while MD and LD are both cleared and disabled.
		this.mediumDefinitionCheckBox.setEnabled(false);
		this.lowDefinitionCheckBox.setEnabled(false);
		this.pickXOnDisplayCheckBox.setEnabled(false);
		this.pickYOnDisplayCheckBox.setEnabled(false);
		this.pickZOnDisplayCheckBox.setEnabled(false);
		this.getCurveClippingSlider().setEnabled(false);
		this.getNumberOfPickTextField().setEnabled(false);
		this.getHighDefinitionCheckBox().setSelected(true);
		this.mediumDefinitionCheckBox.setSelected(false);
		this.lowDefinitionCheckBox.setSelected(false);
		this.setAntiAliasCheckBox.setSelected(false);
		this.autoRotateCheckBox.setSelected(false);
		this.showEdgesCheckBox.setSelected(false);
		this.pickXOnDisplayCheckBox.setSelected(false);
		this.pickYOnDisplayCheckBox.setSelected(false);
		this.pickZOnDisplayCheckBox.setSelected(false);
	}

	@Override
	public boolean update(Object event) {

		// Matching uses the exact class, so a subclass of one of these notifier types falls
		// through to false. The return value tells the caller whether the event was handled.
		if(TextureChanged.class.equals(event.getClass())){
			this.textureChanged();
			return true;
		}
		else if(RatioInitialised.class.equals(event.getClass())){
			this.ratioInitialized((RatioInitialised) event);
			return true;
		}
		else if(ResetData.class.equals(event.getClass())){
			this.resetData();
			return true;
		}
		return false;
	}

	/**
	 * Resets all components
	 */
	private void resetData() {

		// Both slots are read below, so dataModifiers must already hold two entries.
		DataModifier[] dataModifier = this.getDataModifiers();
		// Math needs both data sets: the combo goes back to "Math" without running its action.
		ActionListener[] listeners = this.mathComboBox.getActionListeners();
		for (ActionListener listener : listeners)
			this.mathComboBox.removeActionListener(listener);
		this.mathComboBox.setSelectedIndex(0);
		// The saved listeners are re-added in their original order. Skipping this would silently
		// cut the math combo off from the handler set by setEventHandler.
		for (ActionListener listener : listeners)
			this.mathComboBox.addActionListener(listener);
		// The other controls are reset only when neither data set is loaded. If one is still
		// loaded, they are not changed.
		if(!dataModifier[0].isDataLoaded() && !dataModifier[1].isDataLoaded()){
			// HD is also cleared and disabled here, so no definition stays ticked or selectable
			// until ratioInitialized enables HD again.
			this.lowDefinitionCheckBox.setSelected(false);
			this.lowDefinitionCheckBox.setEnabled(false);
			this.mediumDefinitionCheckBox.setSelected(false);
			this.mediumDefinitionCheckBox.setEnabled(false);
			this.getHighDefinitionCheckBox().setSelected(false);
			this.getHighDefinitionCheckBox().setEnabled(false);
			this.getCurveClippingSlider().setEnabled(false);
			this.pickXOnDisplayCheckBox.setEnabled(false);
			this.pickXOnDisplayCheckBox.setSelected(false);
			this.pickYOnDisplayCheckBox.setEnabled(false);
			this.pickYOnDisplayCheckBox.setSelected(false);
			this.pickZOnDisplayCheckBox.setEnabled(false);
			this.pickZOnDisplayCheckBox.setSelected(false);

		}
	}

	/**
	 * Enables the definition check boxes and applies the default definition
	 * @param event the ratio initialisation event
	 */
	private void ratioInitialized(RatioInitialised event) {
		// Null when the key is absent. The null check below then skips applying a default.
		String defaultDefinition = IniFile.getValueOf(IniFile.MODEL_DEFINITION);

		// MD and LD mirror the event's flags on every RatioInitialised event, including the one
		// for the second data set.
		if(event.isLowDefinitionEnabled()) 
			this.lowDefinitionCheckBox.setEnabled(true);
		else this.lowDefinitionCheckBox.setEnabled(false);
		if(event.isMediumDefinitionEnabled())
			this.mediumDefinitionCheckBox.setEnabled(true);
		else this.mediumDefinitionCheckBox.setEnabled(false);
		// HD, which a reset with no data left disables, is offered again.
		this.getHighDefinitionCheckBox().setEnabled(true);
		// The ini default is applied only for the first data set, so loading the second one does
		// not override a user's choice. The comparison ignores case. Any value other than "md" or
		// "ld", or a level that is not enabled, ticks HD as at the start, as the viewer then
		// works at ratio 1.
		if(event.isFirstData() && defaultDefinition != null){
			// Example: an ini value of "MD" lowercases to "md"; if MD is enabled, MD is ticked and
			// HD and LD are cleared. If the value is "ld" but LD is disabled, control falls to the
			// else branch and HD is ticked.
			if(defaultDefinition.toLowerCase().equals("md") && this.mediumDefinitionCheckBox.isEnabled()){
				this.lowDefinitionCheckBox.setSelected(false);
				this.mediumDefinitionCheckBox.setSelected(true);
				this.getHighDefinitionCheckBox().setSelected(false);
			}
			else if(defaultDefinition.toLowerCase().equals("ld") && this.lowDefinitionCheckBox.isEnabled()){
				this.lowDefinitionCheckBox.setSelected(true);
				this.mediumDefinitionCheckBox.setSelected(false);
				this.getHighDefinitionCheckBox().setSelected(false);

			}
			else {
				this.lowDefinitionCheckBox.setSelected(false);
				this.mediumDefinitionCheckBox.setSelected(false);
				this.getHighDefinitionCheckBox().setSelected(true);
			}
		}

	}

	/**
	 * A texture has been changed
	 */
	private void textureChanged() {

		// Every stored modifier reloads its texture, which reads the combo choice indirectly. This
		// needs addDataPanels to have run.
		for (DataModifier dataModifier : dataModifiers) 
			dataModifier.setImageTexture();
	}

	/**
	 * Sets the weight data to data table unit, 
	 * Only the selected data's e.g FFS frequency, will be selected 
	 */
	public void fillUnitPanelComponent(){
		// The XML of each data set may be null. The probe frequency list, when present, pairs
		// index by index with getPerfFactorList.
		Xml xmlData1 = this.dataModifierViews[0].getXmlPanel().getXmlData(); 
		Xml xmlData2 = this.dataModifierViews[1].getXmlPanel().getXmlData();
		String [] freqStringDataOne = null, freqStringDataTwo = null;
		if(xmlData1 != null) freqStringDataOne = xmlData1.getProbeFrequenciesList();
		if(xmlData2 != null) freqStringDataTwo = xmlData2.getProbeFrequenciesList();

		if(freqStringDataOne != null){
			String freq = this.dataModifierViews[0].getSelectedFrequencyItem();
			double freqdata1;
			// "Unknown" and "None" map to NaN. Since NaN never equals any double, such a selection
			// never matches and the label keeps its previous text.
			if(freq.equals("Unknown") || freq.equals("None")) freqdata1=Double.NaN;
			else freqdata1 = Double.valueOf(freq);
			// A linear search where the first equal frequency wins. For example, selection "2.45"
			// with list ["1.0","2.45"] matches at i = 1, and the label shows perf factor [1]. List
			// entries that fail to parse become NaN and never match.
			for (int i = 0; i < freqStringDataOne.length; i++) {

				double currentProbFreq = Double.NaN;
				try {currentProbFreq = Double.valueOf(freqStringDataOne[i]);} catch (NumberFormatException e) {}

				if(freqdata1 == currentProbFreq){
					this.probPerfFactorData1Label.setText(xmlData1.getPerfFactorList()[i]);
					break;
				}
			}
		}
		else this.probPerfFactorData1Label.setText(" ");

		if(freqStringDataTwo != null){
			String freq2 = this.dataModifierViews[1].getSelectedFrequencyItem();
			double freqdata2;
			// The same NaN mapping as for Data 1 applies to the second set's selection.
			if(freq2.equals("Unknown") || freq2.equals("None")) freqdata2=Double.NaN;
			else freqdata2 = Double.valueOf(freq2);
			for (int i = 0; i < freqStringDataTwo.length; i++) {

				double currentProbFreq = Double.NaN;
				try {currentProbFreq = Double.valueOf(freqStringDataTwo[i]);} catch (NumberFormatException e) {}

				if(freqdata2 == currentProbFreq){
					this.probPerfFactorData2Label.setText(xmlData2.getPerfFactorList()[i]);
					break;
				}
			}

		}
		else this.probPerfFactorData2Label.setText(" ");

		// Empty default models are kept for any data set that is not loaded, so that set's table
		// is cleared below.
		MinMaxTableModel modelData1 = new MinMaxTableModel();
		MinMaxTableModel modelData2 = new MinMaxTableModel();

		if(this.dataModifiers[0].isDataLoaded()){
			double min = this.dataModifiers[0].getData().getMinOfAll();
			double max = this.dataModifiers[0].getData().getMaxOfAll();
			String perfFactorString = this.probPerfFactorData1Label.getText();
			double perfFactor = 0;
			// The label text is parsed back into a number. Double.valueOf trims whitespace, so the
			// blank " " becomes "" and throws, which leaves perfFactor at 0; any non-numeric text
			// does the same.
			try {perfFactor = Double.valueOf(perfFactorString);} catch (NumberFormatException e) {}
			modelData1 = new MinMaxTableModel(this.dataModifiers[0].getData().getDataUnit(), min, max, perfFactor);
		}
		if(this.dataModifiers[1].isDataLoaded()){
			double min = this.dataModifiers[1].getData().getMinOfAll();
			double max = this.dataModifiers[1].getData().getMaxOfAll();
			String perfFactorString = this.probPerfFactorData2Label.getText();
			double perfFactor = 0;
			try {perfFactor = Double.valueOf(perfFactorString);} catch (NumberFormatException e) {}
			modelData2 = new MinMaxTableModel(this.dataModifiers[1].getData().getDataUnit(), min, max, perfFactor);
		}
		// Models are swapped rather than edited. The tables and panes are then validated so the
		// new rows lay out, but the pane sizes set at init stay the same.
		this.data1Table.setModel(modelData1);
		this.data2Table.setModel(modelData2);
		this.data1Table.validate();
		this.data2Table.validate();
		this.data1pane.validate();
		this.data2pane.validate();

	}

	/**	
	 * @return true is A-B is selected, false otherwise
	 */
	public boolean isAMinusBSelected() {
		// Index 1 is "A - B". The placeholder at index 0 makes every one of these checks false.
		if(this.mathComboBox.getSelectedIndex() == 1)
			return true;
		return false;
	}

	/**	
	 * @return true is B-A is selected, false otherwise
	 */
	public boolean isBMinusASelected() {
		if(this.mathComboBox.getSelectedIndex() == 2)
			return true;
		return false;
	}

	/**	
	 * @return true is A+B is selected, false otherwise
	 */
	public boolean isAPlusBSelected() {
		if(this.mathComboBox.getSelectedIndex() == 3)
			return true;
		return false;
	}

	/**	
	 * @return true is A/B is selected, false otherwise
	 */
	public boolean isADividedByBSelected() {
		if(this.mathComboBox.getSelectedIndex() == 4)
			return true;
		return false;
	}

	/**	
	 * @return true is AxB is selected, false otherwise
	 */
	public boolean isATimesBSelected() {
		if(this.mathComboBox.getSelectedIndex() == 5)
			return true;
		return false;
	}

	public DataModifier getDataModifier(int i){
		return this.dataModifiers[i];
	}

	public DataModifier[] getDataModifiers() {
		return dataModifiers;
	}

	/**
	 * Adds an action listener to all relevant component
	 * @param eventHandler action listener to add
	 */
	public void setEventHandler(
			ViewerEventHandler eventHandler) {

		// One handler instance serves every control, and the slider needs it as a ChangeListener
		// as well. Each call adds another registration, so calling this twice would deliver each
		// event twice.
		this.perspectiveCheckBox.addActionListener(eventHandler);
		this.viewXYCheckBox.addActionListener(eventHandler);
		this.viewYZCheckBox.addActionListener(eventHandler);
		this.viewZXCheckBox.addActionListener(eventHandler);
		this.getNumberOfPickTextField().addActionListener(eventHandler);
		this.pickXOnDisplayCheckBox.addActionListener(eventHandler);
		this.pickYOnDisplayCheckBox.addActionListener(eventHandler);
		this.pickZOnDisplayCheckBox.addActionListener(eventHandler);
		this.getCurveClippingSlider().addChangeListener(eventHandler);
		this.showGraphButton.addActionListener(eventHandler);
		this.showAxesCheckBox.addActionListener(eventHandler);
		this.showEdgesCheckBox.addActionListener(eventHandler);
		this.setAntiAliasCheckBox.addActionListener(eventHandler);
		this.autoRotateCheckBox.addActionListener(eventHandler);
		this.showGyroscanSocketCheckBox.addActionListener(eventHandler);
		this.showRadarCheckBox.addActionListener(eventHandler);
		this.showAxesValueCheckBox.addActionListener(eventHandler);
		this.showXYGridCheckBox.addActionListener(eventHandler);
		this.showYZGridCheckBox.addActionListener(eventHandler);
		this.showZXGridCheckBox.addActionListener(eventHandler);
		this.getHighDefinitionCheckBox().addActionListener(eventHandler);
		this.mediumDefinitionCheckBox.addActionListener(eventHandler);
		this.lowDefinitionCheckBox.addActionListener(eventHandler);
		this.mathComboBox.addActionListener(eventHandler);
		this.exportDataCutsButton.addActionListener(eventHandler);
		this.colorScaleComboBox.addActionListener(eventHandler);
		this.exportFFSData2Button.addActionListener(eventHandler);
		this.exportFFSData1Button.addActionListener(eventHandler);
		this.graphFrameOnTopCheckBox.addActionListener(eventHandler);
	}

	/**
	 * Auto selects the graphFrameOnTopCheckBox
	 * @param bool
	 */
	public void setSelectionOnTopCheckBox(boolean bool){

		// setSelected does not fire an ActionEvent, so the handler registered on this box is not
		// called for this change.
		this.graphFrameOnTopCheckBox.setSelected(bool);
	}

	/**
	 * @return the selected index of the curveClippingSlider
	 */
	public int getSelectedIndexCurve(){

		// Returns the raw slider value, which starts at 50 within JSlider's default 0 to 100
		// range.
		return this.getCurveClippingSlider().getValue();
	}

	/**
	 * @return a table of the math functions that was selected
	 */
	public boolean[] getMathSelection(){

		// Five flags for combo items 1 to 5, shifted down by one. The placeholder (index 0) gives
		// -1, which leaves all flags false. For example, "A / B" at index 4 sets selection[3].
		boolean[] selection = new boolean[5];
		int index = this.mathComboBox.getSelectedIndex()-1;
		if(index!=-1) selection[index] = true;
		return selection;
	}

	/**
	 * @return angles of offset
	 */
	public double[] getAnglesOffset(){
		// One angle per modifier, in the same order. A data set that is not loaded contributes 0.
		double[] angles = new double[this.dataModifiers.length];

		for (int i =0; i < angles.length; i++) {
			if(this.dataModifiers[i].isDataLoaded()) 
				angles[i] = this.dataModifiers[i].getData().getAngleOffset();
			else angles[i] = 0;
		}
		return angles;
	}

	/**
	 * Only the table model is replaced. The perf factor labels keep their current text.
	 */
	public void resetTable(int index){
		// Index 0 clears table 1. Any other value clears table 2.
		if(index == 0)
			this.data1Table.setModel(new MinMaxTableModel());
		else this.data2Table.setModel(new MinMaxTableModel());
	}

	public boolean isXCurveSelected() {
		return this.pickXOnDisplayCheckBox.isSelected();
	}

	public boolean isYCurveSelected() {
		return this.pickYOnDisplayCheckBox.isSelected();
	}

	public JSlider getCurveClippingSlider() {
		return curveClippingSlider;
	}

	public JTextField getNumberOfPickTextField() {
		return numberOfPickTextField;
	}

	public SmallCheckBox getHighDefinitionCheckBox() {
		return highDefinitionCheckBox;
	}

	public JCheckBox getPickXOnDisplayCheckBox() {
		return pickXOnDisplayCheckBox;
	}

	public JCheckBox getPickYOnDisplayCheckBox() {
		return pickYOnDisplayCheckBox;
	}

	public JCheckBox getPickZOnDisplayCheckBox() {
		return pickZOnDisplayCheckBox;
	}
}
