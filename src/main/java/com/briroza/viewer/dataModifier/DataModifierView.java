/*
 * Builds and drives the Swing control panel for one loaded model: a tabbed Load area for XML, OBJ
 * and FFS files, frequency playback controls, min/max value fields, extend and offset fields, and
 * a list of per-element rows. The constructor creates an XmlPanel with its own view and event
 * handler, builds and lays out the components, then fills the three example combo boxes from
 * IniFile. setEventHandler attaches one DataModifierEventHandler to the controls; until it runs,
 * the handler field is null. As an Observer of a DataModifier, update routes each notification to
 * a handler that refills fields, toggles controls for the file type and calls into the shared
 * ViewerView.
 */
package com.briroza.viewer.dataModifier;

import com.briroza.viewer.Viewer;
import com.briroza.viewer.ViewerView;
import com.briroza.viewer.notifiers.AddElement;
import com.briroza.viewer.notifiers.ClearItems;
import com.briroza.viewer.notifiers.FFSDataLoaded;
import com.briroza.viewer.notifiers.OBJDataLoaded;
import com.briroza.viewer.notifiers.ResetDataModifier;
import com.briroza.viewer.notifiers.XMLDataLoaded;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.SmallCheckBox;
import com.briroza.viewer.utils.SmallLabel;
import com.briroza.viewer.utils.SteppedComboBox;
import com.briroza.viewer.utils.Utils;
import com.briroza.viewer.xmlPanel.XmlPanel;
import com.briroza.viewer.xmlPanel.XmlPanelEventHandler;
import com.briroza.viewer.xmlPanel.XmlPanelView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import jv.project.PgJvxSrc;

/**
 * Panel that observes a DataModifier and reacts only to the notification classes listed in update.
 */
public class DataModifierView extends JPanel implements Observer {

	private static final long serialVersionUID = 6217144608542834999L;

	/**
	 * Shared viewer view whose own controls are enabled per file type, and whose clipping slider,
	 * pick field and high-definition check box are reset from here.
	 */
	protected ViewerView modelViewerView;
	/**
	 * Single listener for nearly every control here, and the change listener of the frequency
	 * slider; set by setEventHandler and null before that call.
	 */
	protected DataModifierEventHandler dataModifierEventHandler;
	/**
	 * Vertical BoxLayout panel holding one DataModifierElement row per model geometry, in the
	 * index order given by addElement; removeElementsFromPanel replaces this object rather than
	 * emptying it.
	 */
	protected JPanel listOfDataPanelElement;
	/**
	 * Titled container that stays in the layout while the row panel inside it is swapped out.
	 */
	protected JPanel dataPanelElementListPanel;
	protected JLabel nameOfScanLabel;
	protected JButton loadOBJFileButton;
	protected JButton loadXMLFileButton;
	protected JButton loadFFSFileButton;
	protected SteppedComboBox listOfFFSExampleComboBox;
	protected SteppedComboBox listOfOBJExampleComboBox;
	protected SteppedComboBox listOfXMLExampleComboBox;
	/**
	 * Observer view of xmlPanel, so filling or emptying the tree in the load handlers shows up in
	 * this view.
	 */
	protected XmlPanelView xmlPanelView;
	protected XmlPanel xmlPanel;
	protected JButton showXmlPanel;

	protected JButton defaultMinMaxButton;
	protected JTextField minValueTextField;
	protected JTextField maxValueTextField;
	protected SmallLabel maxValueUnitLabel;
	protected SmallLabel minValueUnitLabel;

	protected JButton defaultExtendsOffsetButton;
	protected JTextField extendValueTextField;
	protected JTextField radiusOffsetTextField;
	protected JTextField angleOffsetTextField;

	protected JButton playPauseButton;
	protected SteppedComboBox frequencyComboBox;
	protected SmallLabel frequencyUnitLabel;
	/**
	 * Its range starts at 0 to 1 and is widened by initFrequencies to 0 to the number of
	 * frequencies.
	 */
	protected JSlider changeFrequencySlider;
	protected JTextField speedTextField;
	protected JButton resetDataButton;
	protected JButton copyDataToClipBoardButton;
	protected SmallCheckBox showTextureCheckBox;

	/**
	 * Constructor to initialize the GUI data Modifier's Viewer
	 */
	public DataModifierView(ViewerView viewerView, boolean is1stData) {

		this.modelViewerView = viewerView;

		// The XmlPanel is the Observable and its view registers as observer below, so the model
		// must exist before the view is wired to it.
		xmlPanel = new XmlPanel();
		// For example, is1stData true gives the title "XML Data : first loaded model".
		String name = "XML Data : " + ((is1stData) ? "first" : "second") + " loaded model";
		xmlPanelView = new XmlPanelView(name);
		XmlPanelEventHandler xpeh = new XmlPanelEventHandler(xmlPanelView, xmlPanel);
		xmlPanelView.setListeners(xpeh);
		xmlPanel.addObserver(xmlPanelView);

		// initComponent must run before placeComponents because the create methods add the fields
		// it builds; otherwise they would add null components.
		this.initComponent();
		this.placeComponents();
		// The example lists are filled before any listener exists, so adding these items triggers
		// no handler.
		initOBJListExample();
		initXMLListExample();
		initFFSListExample();
	}

	/**
	 * Initialize all the GUI component
	 */
	private void initComponent() {

		// ///////////
		// Buttons //
		// ///////////
		this.loadOBJFileButton = new JButton("Browse");
		this.loadOBJFileButton.setPreferredSize(new Dimension(125, 20));

		this.loadXMLFileButton = new JButton("Browse");
		this.loadXMLFileButton.setPreferredSize(new Dimension(125, 20));

		this.loadFFSFileButton = new JButton("Browse");
		this.loadFFSFileButton.setPreferredSize(new Dimension(125, 20));

		// Combo boxes start with no items; the example lists and frequencies are added later.
		this.listOfOBJExampleComboBox = new SteppedComboBox(new Object[0]);
		this.listOfOBJExampleComboBox.setPreferredSize(new Dimension(125, 20));
		// The popup is wider than the box (200 against 125), so long file names can be read in the
		// drop-down.
		this.listOfOBJExampleComboBox.setPopupWidth(200);

		this.listOfXMLExampleComboBox = new SteppedComboBox(new Object[0]);
		this.listOfXMLExampleComboBox.setPreferredSize(new Dimension(125, 20));
		this.listOfXMLExampleComboBox.setPopupWidth(200);

		this.listOfFFSExampleComboBox = new SteppedComboBox(new Object[0]);
		this.listOfFFSExampleComboBox.setPreferredSize(new Dimension(125, 20));
		this.listOfFFSExampleComboBox.setPopupWidth(200);

		this.resetDataButton = new JButton("Reset Data");
		this.resetDataButton.setPreferredSize(new Dimension(80, 20));
		this.resetDataButton.setMargin(new Insets(0, 0, 0, 0));

		this.showXmlPanel = new JButton("XML Data");
		this.showXmlPanel.setPreferredSize(new Dimension(80, 20));
		this.showXmlPanel.setMargin(new Insets(0, 0, 0, 0));

		this.frequencyComboBox = new SteppedComboBox(new Object[0]);
		this.frequencyComboBox.setPreferredSize(new Dimension(80, 20));
		this.frequencyComboBox.setPopupWidth(120);

		// "?" is the placeholder this class uses wherever a unit is unknown or cleared.
		this.frequencyUnitLabel = new SmallLabel("?");
		this.frequencyUnitLabel.setPreferredSize(new Dimension(50, 20));

		this.speedTextField = new JTextField(3);
		// The default "3" matches the value initFrequencies writes back when frequencies become
		// available.
		this.speedTextField.setText("3");

		this.playPauseButton = new JButton(Utils.getImageIconFromResource("/resources/play.png", 20, 20));
		this.playPauseButton.setPreferredSize(new Dimension(50, 20));

		// The 0 to 1 range is only a starting range; initFrequencies sets the maximum to the
		// frequency count.
		this.changeFrequencySlider = new JSlider(0, 1, 0);
		this.changeFrequencySlider.setPreferredSize(new Dimension(80, 20));

		this.showTextureCheckBox = new SmallCheckBox("Texture");
		// Texture starts selected, and enableComponentForOBJFile selects it again on every OBJ
		// load.
		this.showTextureCheckBox.setSelected(true);
		this.showTextureCheckBox.setPreferredSize(new Dimension(60, 16));

		this.listOfDataPanelElement = new JPanel();
		this.listOfDataPanelElement.setLayout(new BoxLayout(listOfDataPanelElement, BoxLayout.PAGE_AXIS));
		this.listOfDataPanelElement.setPreferredSize(new Dimension(680, 50));

		this.nameOfScanLabel = new JLabel("?");
		this.nameOfScanLabel.setPreferredSize(new Dimension(675, 16));

		this.copyDataToClipBoardButton = new JButton("Copy Z Data");
		this.copyDataToClipBoardButton.setPreferredSize(new Dimension(80, 20));
		this.copyDataToClipBoardButton.setMargin(new Insets(0, 0, 0, 0));

		// //////////////////////
		// Minimum Maximum Panel
		// //////////////////////
		this.maxValueTextField = new JTextField(5);
		this.maxValueUnitLabel = new SmallLabel("?");
		this.maxValueUnitLabel.setPreferredSize(new Dimension(50, 20));

		this.minValueTextField = new JTextField(5);
		this.minValueUnitLabel = new SmallLabel("?");
		this.minValueUnitLabel.setPreferredSize(new Dimension(50, 20));

		defaultMinMaxButton = new JButton("Default");
		this.defaultMinMaxButton.setPreferredSize(new Dimension(140, 20));

		// //////////////////////////
		// Extend and Offset Panel //
		// //////////////////////////
		this.extendValueTextField = new JTextField(3);
		// Extend "1" and angle "0" are the same defaults resetExtendsOffset writes; the radius
		// field gets its text only when data is loaded.
		this.extendValueTextField.setText("1");
		this.radiusOffsetTextField = new JTextField(3);
		this.angleOffsetTextField = new JTextField(3);
		this.angleOffsetTextField.setText("0");

		this.defaultExtendsOffsetButton = new JButton("Default");
		this.defaultExtendsOffsetButton.setPreferredSize(new Dimension(130, 20));
	}

	private void initOBJListExample() {

		// Each name from IniFile is added in array order; an empty array leaves the combo empty.
		String[] fileName = IniFile.getListOfOBJFile();
		for (int i = 0; i < fileName.length; i++) {
			this.listOfOBJExampleComboBox.addItem(fileName[i]);
		}
	}

	private void initXMLListExample() {

		String[] fileName = IniFile.getListOfXMLFile();
		for (int i = 0; i < fileName.length; i++) {
			this.listOfXMLExampleComboBox.addItem(fileName[i]);
		}
	}

	private void initFFSListExample() {

		String[] fileName = IniFile.getListOfFFSFile();
		for (int i = 0; i < fileName.length; i++) {
			this.listOfFFSExampleComboBox.addItem(fileName[i]);
		}
	}

	/**
	 * Rebuilds the frequency combo so that index 0 is always "None", followed by one item per
	 * entry of tab, or by "Unknown" when tab is null or empty. For tab {"10","20","30"} the items
	 * become None, 10, 20, 30 and the slider runs 0 to 3 starting at 0. Either way index 1 exists,
	 * which xmlDataLoaded relies on.
	 */
	private void initFrequencies(String[] tab) {

		// remove all action listeners so that refilling the combo box fires no events
		for (ActionListener al : this.frequencyComboBox.getActionListeners()) {
			// This strips every action listener, the event handler included; xmlDataLoaded adds
			// the handler back only after choosing the initial selection.
			this.frequencyComboBox.removeActionListener(al);
		}
		this.frequencyComboBox.removeAllItems();
		this.frequencyComboBox.addItem("None");

		// With no frequencies, playback cannot run, so play, slider and speed are disabled and the
		// speed is cleared.
		if (tab == null || tab.length == 0) {
			this.frequencyComboBox.addItem("Unknown");
			this.playPauseButton.setEnabled(false);
			this.changeFrequencySlider.setEnabled(false);
			this.speedTextField.setEnabled(false);
			this.speedTextField.setText("");
		} else {
			// Slider listeners are removed before setMaximum and setValue so those programmatic
			// changes do not reach the handler; the handler is added back at the end of this
			// branch.
			for (ChangeListener cl : this.changeFrequencySlider.getChangeListeners()) {
				this.changeFrequencySlider.removeChangeListener(cl);
			}
			for (int i = 0; i < tab.length; i++) {
				this.frequencyComboBox.addItem(tab[i]);
			}
			this.playPauseButton.setEnabled(true);
			this.changeFrequencySlider.setEnabled(true);
			this.speedTextField.setEnabled(true);
			this.speedTextField.setText("3");
			this.changeFrequencySlider.setMaximum(tab.length);
			this.changeFrequencySlider.setValue(0);
			this.changeFrequencySlider.addChangeListener(this.dataModifierEventHandler);
		}

		// The unit is read from the XML data currently held by xmlPanel, so the tree must already
		// be filled with the new file; a null or empty unit shows "?".
		String unit = this.xmlPanel.getXmlData().getFrequenciesUnit();
		if (unit == null || unit.equals("")) {
			this.frequencyUnitLabel.setText("?");
		} else {
			this.frequencyUnitLabel.setText(unit);
		}
		// validate re-lays out the panel after the item and label changes.
		validate();
	}

	/**
	 * Place the components to the panel
	 */
	private void placeComponents() {
		// The positions come from Utils.setGridBagConstraint; the four titled panels, the column
		// of XML, copy, reset and texture controls, the element list and the scan name share one
		// GridBagLayout.
		this.setLayout(new GridBagLayout());
		this.add(createLoadModelPanel(), Utils.setGridBagConstraint(0, 0, 1, 4, GridBagConstraints.LINE_START));
		this.add(createFrequencyPanel(), Utils.setGridBagConstraint(1, 0, 1, 4, GridBagConstraints.NORTH, new Insets(0, 3, 0, 0)));
		this.add(createMinMaxPanel(), Utils.setGridBagConstraint(2, 0, 1, 4, GridBagConstraints.NORTH, new Insets(0, 3, 0, 0)));
		this.add(createExtendsOffsetPanel(), Utils.setGridBagConstraint(3, 0, 1, 4, GridBagConstraints.NORTH, new Insets(0, 3, 0, 5)));
		this.add(this.showXmlPanel, Utils.setGridBagConstraint(4, 0, GridBagConstraints.CENTER, new Insets(8, 0, 0, 5)));
		this.add(this.copyDataToClipBoardButton, Utils.setGridBagConstraint(4, 1, GridBagConstraints.CENTER, new Insets(3, 0, 0, 5)));
		this.add(this.resetDataButton, Utils.setGridBagConstraint(4, 2, GridBagConstraints.CENTER, new Insets(3, 0, 0, 5)));
		this.add(this.showTextureCheckBox, Utils.setGridBagConstraint(4, 3, GridBagConstraints.CENTER, new Insets(3, 0, 0, 5)));
		this.add(createDataPanelElementListPanel(), Utils.setGridBagConstraint(0, 4, 0, 1, GridBagConstraints.LINE_START));
		this.add(this.nameOfScanLabel, Utils.setGridBagConstraint(0, 5, 0, 1, GridBagConstraints.LINE_START));
	}

	/**
	 * Create the panel Load with one tab per file type (XML, OBJ, FFS)
	 *
	 * @return the panel
	 */
	private JPanel createLoadModelPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Load"));

		// The XML tab is added first, so JTabbedPane shows it selected by default.
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setPreferredSize(new Dimension(150, 80));

		JPanel objPanel = new JPanel();
		objPanel.setLayout(new GridBagLayout());
		objPanel.add(loadOBJFileButton, Utils.setGridBagConstraint(0, 0, GridBagConstraints.CENTER, new Insets(2, 0, 0, 0)));
		objPanel.add(listOfOBJExampleComboBox, Utils.setGridBagConstraint(0, 1, GridBagConstraints.CENTER, new Insets(2, 0, 0, 0)));

		// This local JPanel hides the xmlPanel field within this method, so xmlPanel in the next
		// lines means the tab, not the XmlPanel model.
		JPanel xmlPanel = new JPanel();
		xmlPanel.setLayout(new GridBagLayout());
		xmlPanel.add(loadXMLFileButton, Utils.setGridBagConstraint(0, 0, GridBagConstraints.CENTER, new Insets(2, 0, 0, 0)));
		xmlPanel.add(listOfXMLExampleComboBox, Utils.setGridBagConstraint(0, 1, GridBagConstraints.CENTER, new Insets(2, 0, 0, 0)));

		JPanel ffsPanel = new JPanel();
		ffsPanel.setLayout(new GridBagLayout());
		ffsPanel.add(loadFFSFileButton, Utils.setGridBagConstraint(0, 1, GridBagConstraints.CENTER, new Insets(2, 0, 0, 0)));
		ffsPanel.add(listOfFFSExampleComboBox, Utils.setGridBagConstraint(0, 2, GridBagConstraints.CENTER, new Insets(2, 0, 0, 0)));

		tabbedPane.addTab("XML", xmlPanel);
		tabbedPane.addTab("OBJ", objPanel);
		tabbedPane.addTab("FFS", ffsPanel);
		panel.add(tabbedPane, Utils.setGridBagConstraint(0, 0, GridBagConstraints.CENTER));

		return panel;
	}

	/**
	 * Create the panel Frequencies with the frequency selection and playback components in it
	 *
	 * @return the panel
	 */
	private JPanel createFrequencyPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Frequencies"));

		// The combo and unit label form the top row, the slider the middle row, and speed, the
		// "fps" label and play the bottom row.
		panel.add(this.frequencyComboBox, Utils.setGridBagConstraint(0, 0, 2, 1, GridBagConstraints.LINE_START));
		panel.add(this.frequencyUnitLabel, Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START, new Insets(0, 5, 0, 0)));
		panel.add(this.changeFrequencySlider, Utils.setGridBagConstraint(0, 1, 2, 1, GridBagConstraints.CENTER, new Insets(10, 0, 0, 0)));
		panel.add(this.speedTextField, Utils.setGridBagConstraint(0, 2, GridBagConstraints.LINE_START, new Insets(10, 0, 0, 0)));
		panel.add(new SmallLabel("fps"), Utils.setGridBagConstraint(1, 2, GridBagConstraints.LINE_START, new Insets(10, 2, 0, 0)));
		panel.add(this.playPauseButton, Utils.setGridBagConstraint(2, 2, GridBagConstraints.LINE_START, new Insets(10, 5, 0, 0)));
		return panel;
	}

	/**
	 * Create the panel which contain the function "model" panel
	 *
	 * @return the panel
	 */
	private JPanel createDataPanelElementListPanel() {

		String titleBorder;
		// Windows, detected by an os.name starting with "win" in any case, gets a header with more
		// space padding than any other or a null os.name. The padding moves "Show" and
		// "Transparency" over the row controls.
		String osName = System.getProperty("os.name");
		if (osName != null && osName.toLowerCase().startsWith("win")) {
			titleBorder = "        Name                                                                                                                                                                Show      Transparency";
		} else {
			titleBorder = "        Name                                                                                                                     Show   Transparency";
		}
		this.dataPanelElementListPanel = new JPanel();
		this.dataPanelElementListPanel.setLayout(new GridBagLayout());
		// BELOW_TOP draws the title inside the border, so the padded text serves as a column
		// header for the rows.
		this.dataPanelElementListPanel.setBorder(BorderFactory.createTitledBorder(null, titleBorder, TitledBorder.LEADING, TitledBorder.BELOW_TOP));
		this.dataPanelElementListPanel.add(this.listOfDataPanelElement, Utils.setGridBagConstraint(0, 0, 0, 2, GridBagConstraints.LINE_START));
		return this.dataPanelElementListPanel;
	}

	/**
	 * Create the panel with maximum and minimum Value information in.
	 *
	 * @return the panel
	 */
	private JPanel createMinMaxPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Values"));

		panel.add(new SmallLabel("Max : "), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		panel.add(this.maxValueTextField, Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START));
		panel.add(this.maxValueUnitLabel, Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START, new Insets(0, 2, 0, 0)));
		panel.add(new SmallLabel("Min : "), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START, new Insets(10, 0, 0, 0)));
		panel.add(this.minValueTextField, Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_START, new Insets(10, 0, 0, 0)));
		panel.add(this.minValueUnitLabel, Utils.setGridBagConstraint(2, 1, GridBagConstraints.LINE_START, new Insets(10, 2, 0, 0)));
		panel.add(this.defaultMinMaxButton, Utils.setGridBagConstraint(0, 2, 3, 1, GridBagConstraints.CENTER, new Insets(10, 0, 0, 0)));

		return panel;
	}

	/**
	 * Create the panel where the user choose the extends and offset
	 *
	 * @return the panel
	 */
	private JPanel createExtendsOffsetPanel() {

		JPanel offsetPanel = new JPanel();
		offsetPanel.setLayout(new GridBagLayout());
		offsetPanel.setBorder(BorderFactory.createTitledBorder(""));
		offsetPanel.add(new SmallLabel("Radius : "), Utils.setGridBagConstraint(0, 0,
		GridBagConstraints.LINE_START));
		offsetPanel.add(this.radiusOffsetTextField, Utils.setGridBagConstraint(1, 0,
		GridBagConstraints.LINE_START));
		offsetPanel.add(new SmallLabel("Angle : "), Utils.setGridBagConstraint(0, 1,
		GridBagConstraints.LINE_START));
		offsetPanel.add(this.angleOffsetTextField, Utils.setGridBagConstraint(1, 1,
		GridBagConstraints.LINE_START));

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// The spaces in the title place "Extends" over the extend field and "Offset" over the
		// radius and angle subpanel.
		panel.setBorder(BorderFactory.createTitledBorder("Extends         Offset"));
		panel.add(this.extendValueTextField, Utils.setGridBagConstraint(0, 0, GridBagConstraints.PAGE_START, new Insets(5, 0, 0, 0)));
		panel.add(offsetPanel, Utils.setGridBagConstraint(1, 0, GridBagConstraints.PAGE_START, new Insets(5, 15, 0, 0)));
		panel.add(this.defaultExtendsOffsetButton, Utils.setGridBagConstraint(0, 1, 2, 1, GridBagConstraints.CENTER, new Insets(13, 0, 0, 0)));
		return panel;
	}

	/**
	 * Disable all component in the viewer
	 *
	 */
	public void disableAllComponent() {
		this.frequencyComboBox.setEnabled(false);
		this.showTextureCheckBox.setEnabled(false);
		this.radiusOffsetTextField.setEnabled(false);
		this.extendValueTextField.setEnabled(false);
		this.minValueTextField.setEnabled(false);
		this.maxValueTextField.setEnabled(false);
		this.defaultMinMaxButton.setEnabled(false);
		this.defaultExtendsOffsetButton.setEnabled(false);
		this.playPauseButton.setEnabled(false);
		this.changeFrequencySlider.setEnabled(false);
		this.copyDataToClipBoardButton.setEnabled(false);
		this.angleOffsetTextField.setEnabled(false);
		// Besides disabling, the unit label goes back to "?" and the speed text is cleared, so a
		// later load starts from blank values.
		this.frequencyUnitLabel.setText("?");
		this.speedTextField.setEnabled(false);
		this.speedTextField.setText("");
	}

	/**
	 * Enable the component for XML file
	 *
	 * @param dataPanel
	 *            the dataModifier where the data is
	 */
	private void enableComponentForXMLFile(DataModifier dataPanel) {
		// A 3D model gets radius and angle offsets but no min/max default or Z copy; a 2D model
		// gets the reverse. Play, slider and speed are not touched here because initFrequencies
		// already set them.
		if (dataPanel.is3Dmodel()) {
			this.modelViewerView.enableComponentFor3DXMLFile();
			this.radiusOffsetTextField.setEnabled(true);
			this.angleOffsetTextField.setEnabled(true);
			this.defaultMinMaxButton.setEnabled(false);
			this.copyDataToClipBoardButton.setEnabled(false);
		} else {
			this.modelViewerView.enableComponentFor2DXMLFile();
			this.maxValueTextField.setEnabled(true);
			this.minValueTextField.setEnabled(true);
			this.defaultMinMaxButton.setEnabled(true);
			this.copyDataToClipBoardButton.setEnabled(true);
			this.radiusOffsetTextField.setEnabled(false);
			this.angleOffsetTextField.setEnabled(false);
		}
		// These four controls are enabled for every XML model, 2D or 3D.
		this.frequencyComboBox.setEnabled(true);
		this.showTextureCheckBox.setEnabled(true);
		this.extendValueTextField.setEnabled(true);
		this.defaultExtendsOffsetButton.setEnabled(true);

		// The general XML enabling in the viewer runs after the 2D or 3D specific call.
		this.modelViewerView.enableComponentForXmlFile();
	}

	/**
	 * Enable the component for OBJ file
	 * 
	 */
	private void enableComponentForOBJFile() {
		// Turns on texture and the min/max fields and turns off frequency, playback, extend and
		// offset controls. The default min/max button keeps its previous state. objDataLoaded
		// later disables the min/max fields again for 3D models.
		this.showTextureCheckBox.setEnabled(true);
		this.maxValueTextField.setEnabled(true);
		this.minValueTextField.setEnabled(true);
		this.frequencyComboBox.setEnabled(false);
		this.radiusOffsetTextField.setEnabled(false);
		this.extendValueTextField.setEnabled(false);
		this.defaultExtendsOffsetButton.setEnabled(false);
		this.playPauseButton.setEnabled(false);
		this.changeFrequencySlider.setEnabled(false);
		this.speedTextField.setEnabled(false);
		this.speedTextField.setText("");
		this.copyDataToClipBoardButton.setEnabled(false);
		this.angleOffsetTextField.setEnabled(false);

		this.modelViewerView.enableComponentForObjFile();
		this.showTextureCheckBox.setSelected(true);
		// Also resets the viewer-side clipping, pick count and high-definition state along with
		// the unit labels.
		resetValuesComponent();
	}

	/**
	 * Enable the component for FFS file
	 * 
	 */
	private void enableComponentForFFSFile() {
		// Enables extend and offset controls and disables the min/max ones. Frequency, playback
		// and texture controls keep whatever state the previous load left.
		this.angleOffsetTextField.setEnabled(true);
		this.radiusOffsetTextField.setEnabled(true);
		this.defaultExtendsOffsetButton.setEnabled(true);
		this.extendValueTextField.setEnabled(true);
		this.minValueTextField.setEnabled(false);
		this.maxValueTextField.setEnabled(false);
		this.defaultMinMaxButton.setEnabled(false);

		this.modelViewerView.enableComponentForFFSFile();
	}

	/**
	 * Reset all the values to showing nothing
	 * 
	 */
	private void resetValuesComponent() {
		// Clipping slider goes to 0, pick count is cleared, both unit labels show "?" and high
		// definition is selected.
		modelViewerView.getCurveClippingSlider().setValue(0);
		modelViewerView.getNumberOfPickTextField().setText("");
		maxValueUnitLabel.setText("?");
		minValueUnitLabel.setText("?");
		modelViewerView.getHighDefinitionCheckBox().setSelected(true);
	}

	/********************************
	 * Event from Button *
	 ********************************/
	public void resetMinAndMax(DataModifier dataModifier) {
		// With data loaded, the range comes from the loaded data's overall min and max; otherwise
		// from the DataModifier's own min and max of values. Both go through Utils.roundValue with
		// 2, and String.valueOf writes a double such as 3.0 as "3.0".
		if (dataModifier.isDataLoaded()) {
			double min = Utils.roundValue(dataModifier.getData().getMinOfAll(), 2), max = Utils.roundValue(dataModifier.getData().getMaxOfAll(), 2);
			this.maxValueTextField.setText(String.valueOf(max));
			this.minValueTextField.setText(String.valueOf(min));
		} else {
			double min = Utils.roundValue(dataModifier.getMinOfValues(), 2), max = Utils.roundValue(dataModifier.getMaxOfValues(), 2);
			this.maxValueTextField.setText(String.valueOf(max));
			this.minValueTextField.setText(String.valueOf(min));
		}
	}

	/**
	 * Reset extends and offset to default value
	 *
	 * @param radiusMin
	 *            the minimum radius of the model loaded
	 */
	protected void resetExtendsOffset(double radiusMin) {
		// Angle goes to "0" and extend to "1", and radius shows radiusMin as text; for example
		// 12.5 becomes "12.5".
		this.angleOffsetTextField.setText("0");
		this.extendValueTextField.setText("1");
		this.radiusOffsetTextField.setText(String.valueOf(radiusMin));
	}

	/********************************
	 * Handle the Data Modifier *
	 ********************************/
	public void addElement(PgJvxSrc model, String name, Viewer modelViewer, int index, DataModifier dataPanel) {
		// The geometry is inserted into the DataModifier and the row into the panel at the same
		// index, so rows stay in model order. Container.add throws IllegalArgumentException if
		// index is above the current row count or negative other than -1.
		dataPanel.addModelGeomAt(model, index);
		this.listOfDataPanelElement.add(new DataModifierElement(name, model, modelViewer), index);

		// validate makes the new row appear without a separate repaint request.
		validate();
	}

	public void removeElementsFromPanel() {
		// A fresh empty row panel replaces the old one, and the container's children are swapped
		// for it, so all rows go in one step.
		this.listOfDataPanelElement = new JPanel();
		this.listOfDataPanelElement.setLayout(new BoxLayout(listOfDataPanelElement, BoxLayout.PAGE_AXIS));
		this.listOfDataPanelElement.setPreferredSize(new Dimension(675, 50));
		this.dataPanelElementListPanel.removeAll();
		this.dataPanelElementListPanel.add(this.listOfDataPanelElement);
		// Only the container is validated, since it is the one whose child changed.
		this.dataPanelElementListPanel.validate();
	}

	public void removeModelFromPanel() {
		// Removes the first row only; Container.remove(0) throws ArrayIndexOutOfBoundsException
		// when there are no rows.
		this.listOfDataPanelElement.remove(0);
	}

	/****************************
	 * Function from Observable *
	 ****************************/
	@Override
	public void update(Observable changed, Object notification) {

		// Classes are matched with equals on getClass, so subclasses of DataModifier or of the
		// notification types are ignored. Unknown notifications fall through with no effect, and a
		// null notification throws NullPointerException at getClass.
		if (changed.getClass().equals(DataModifier.class)) {
			if (notification.getClass().equals(FFSDataLoaded.class)) {
				ffsDataLoaded((FFSDataLoaded) notification);
			} else if (notification.getClass().equals(ResetDataModifier.class)) {
				resetDataModifier();
			} else if (notification.getClass().equals(XMLDataLoaded.class)) {
				xmlDataLoaded((XMLDataLoaded) notification);
			} else if (notification.getClass().equals(OBJDataLoaded.class)) {
				objDataLoaded((OBJDataLoaded) notification);
			} else if (notification.getClass().equals(AddElement.class)) {
				AddElement elem = (AddElement) notification;
				// The AddElement payload is unpacked and forwarded unchanged to addElement.
				addElement(elem.getModelGeom(), elem.getName(), elem.getViewer(), elem.getIndex(), elem.getDataModifier());
			} else if (notification.getClass().equals(ClearItems.class)) {
				removeElementsFromPanel();
			}
		}
	}

	/**
	 * Initialize GUI when obj data were loaded
	 * 
	 * @param data
	 *            the loaded obj data
	 */
	private void objDataLoaded(OBJDataLoaded data) {
		// OBJ files carry no XML, so the tree from any earlier XML load is emptied.
		this.xmlPanel.emptyXmlTree();

		// The handler is removed before the combo is cleared so the clearing reaches no handler.
		// It is not added back here, so the empty combo stays without it until the next XML load.
		this.frequencyComboBox.removeActionListener(this.dataModifierEventHandler);
		frequencyComboBox.removeAllItems();

		// Extend returns to "1" and radius to "0"; the offset fields are disabled for OBJ just
		// below.
		this.extendValueTextField.setText("1");
		this.radiusOffsetTextField.setText("0");

		resetMinAndMax(data.getDataModifier());

		this.nameOfScanLabel.setText("?");

		// Enabling runs after the min/max text is written, and the 3D check after enabling so it
		// can turn the fields back off.
		enableComponentForOBJFile();
		// After enableComponentForOBJFile, which enables them for every OBJ.
		if (data.getDataModifier().is3Dmodel()) {
			this.maxValueTextField.setEnabled(false);
			this.minValueTextField.setEnabled(false);
		}
		validate();
	}

	/**
	 * Initialize GUI when ffs data were loaded
	 * 
	 * @param data
	 *            the loaded ffs data
	 */
	private void ffsDataLoaded(FFSDataLoaded data) {

		// The combo holds a single item, the file's one frequency written with String.valueOf.
		this.frequencyComboBox.removeAllItems();
		this.frequencyComboBox.addItem(String.valueOf(data.getFrequency()));
		this.frequencyUnitLabel.setText(data.getFrequencyUnit());
		// The same data unit labels both the min and max fields.
		this.minValueUnitLabel.setText(data.getDataUnit());
		this.maxValueUnitLabel.setText(data.getDataUnit());

		// Min, max and radius offset come straight from the notification, without the rounding
		// resetMinAndMax applies.
		this.minValueTextField.setText(String.valueOf(data.getMin()));
		this.maxValueTextField.setText(String.valueOf(data.getMax()));
		this.radiusOffsetTextField.setText(String.valueOf(data.getRadiusOffset()));

		enableComponentForFFSFile();
	}

	/**
	 * Reset all parameters and remove components when you want to load a new data to the modifier
	 * 
	 */
	private void resetDataModifier() {
		// Rows are removed first, then the XML tree and frequency items, then the text fields are
		// blanked.
		removeElementsFromPanel();
		this.xmlPanel.emptyXmlTree();

		// The handler is removed before removeAllItems so the clearing reaches no handler.
		this.frequencyComboBox.removeActionListener(this.dataModifierEventHandler);
		frequencyComboBox.removeAllItems();

		modelViewerView.getNumberOfPickTextField().setText("");
		this.maxValueUnitLabel.setText("?");
		this.minValueUnitLabel.setText("?");
		this.minValueTextField.setText("");
		this.maxValueTextField.setText("");
		this.nameOfScanLabel.setText("?");
		this.extendValueTextField.setText("1");
		this.radiusOffsetTextField.setText("0");

		// Disabling comes last so it also clears the speed text and frequency unit label after the
		// other resets.
		disableAllComponent();
	}

	/**
	 * Initialize GUI when XML data were loaded
	 * 
	 * @param data
	 *            the loaded XML data
	 */
	private void xmlDataLoaded(XMLDataLoaded data) {
		// The tree is filled first because initFrequencies reads the frequency unit from
		// xmlPanel's data.
		this.xmlPanel.fillXmlTreeWith(data.getXml());
		this.extendValueTextField.setText("1");
		this.radiusOffsetTextField.setText("0");

		// initFrequencies strips all action listeners from the combo, so the selection below fires
		// no handler.
		initFrequencies(data.getXml().getFrequencies());
		// Index 1 is the first real frequency, or "Unknown" when the file lists none; it always
		// exists after initFrequencies.
		this.frequencyComboBox.setSelectedIndex(1);
		// The handler is attached only after the initial selection, so only later user changes
		// reach it.
		this.frequencyComboBox.addActionListener(this.dataModifierEventHandler);

		// A Data/R0 value, when present, becomes the radius offset for 3D models; for a 2D model
		// the else branch below sets it back to "0". For example, R0 of 25.0 shows "25.0" on a 3D
		// model and "0" on a 2D one.
		if (data.getXml().contains("Data", "R0")) {
			this.radiusOffsetTextField.setText(String.valueOf(data.getXml().getR0()));
		}

		// enableComponentForXMLFile does not turn the min/max fields on for 3D models, so they
		// stay disabled.
		if (data.getDataModifier().is3Dmodel()) {
			this.minValueTextField.setEnabled(false);
			this.maxValueTextField.setEnabled(false);
		} else {
			this.radiusOffsetTextField.setText("0");
		}
		resetMinAndMax(data.getDataModifier());

		// The scan name comes from Component/Name with a trailing space appended.
		nameOfScanLabel.setText(data.getXml().getTextOf("Component", "Name") + " ");

		// The Measurement Unit of Data labels both the max and min fields.
		maxValueUnitLabel.setText(data.getXml().getTextOf("Data", "Measurement", "Unit"));
		minValueUnitLabel.setText(data.getXml().getTextOf("Data", "Measurement", "Unit"));

		// Enabling runs after all fields are filled, then the viewer fills its unit panel from the
		// loaded data.
		enableComponentForXMLFile(data.getDataModifier());
		modelViewerView.fillUnitPanelComponent();

		validate();
	}

	/**
	 * Set the listeners of all components
	 *
	 * @param eventHandler
	 *            the event handler to set
	 */
	public void setEventHandler(DataModifierEventHandler eventHandler) {
		// Every listed control gets the same handler. A second call would register it twice on
		// every control except the OBJ example combo, which removes it first.
		this.dataModifierEventHandler = eventHandler;
		this.loadOBJFileButton.addActionListener(this.dataModifierEventHandler);
		this.loadXMLFileButton.addActionListener(this.dataModifierEventHandler);
		this.resetDataButton.addActionListener(this.dataModifierEventHandler);
		this.showXmlPanel.addActionListener(this.dataModifierEventHandler);
		this.playPauseButton.addActionListener(this.dataModifierEventHandler);
		this.showTextureCheckBox.addActionListener(this.dataModifierEventHandler);
		this.copyDataToClipBoardButton.addActionListener(this.dataModifierEventHandler);

		this.maxValueTextField.addActionListener(this.dataModifierEventHandler);
		this.minValueTextField.addActionListener(this.dataModifierEventHandler);
		this.defaultMinMaxButton.addActionListener(this.dataModifierEventHandler);

		this.extendValueTextField.addActionListener(this.dataModifierEventHandler);
		this.radiusOffsetTextField.addActionListener(this.dataModifierEventHandler);
		this.defaultExtendsOffsetButton.addActionListener(this.dataModifierEventHandler);

		// Removing first keeps this combo at a single registration even when setEventHandler runs
		// more than once.
		this.listOfOBJExampleComboBox.removeActionListener(this.dataModifierEventHandler);
		this.listOfOBJExampleComboBox.addActionListener(this.dataModifierEventHandler);

		// The frequency combo's registration is later stripped by initFrequencies, objDataLoaded
		// and resetDataModifier, and added back by xmlDataLoaded.
		this.frequencyComboBox.addActionListener(this.dataModifierEventHandler);
		this.angleOffsetTextField.addActionListener(this.dataModifierEventHandler);

		this.loadFFSFileButton.addActionListener(this.dataModifierEventHandler);
		this.listOfFFSExampleComboBox.addActionListener(this.dataModifierEventHandler);
		this.listOfXMLExampleComboBox.addActionListener(this.dataModifierEventHandler);

		this.speedTextField.addActionListener(this.dataModifierEventHandler);
	}

	/********************************
	 * Getters *
	 ********************************/

	public XmlPanel getXmlPanel() {
		return this.xmlPanel;
	}

	public String getSelectedFrequencyItem() {
		// Every item added to this combo is a String, so the cast holds. The result is null when
		// the combo is empty, as after an OBJ load or a reset.
		return (String) frequencyComboBox.getSelectedItem();
	}

	public SteppedComboBox getFrequencyComboBox() {
		return this.frequencyComboBox;
	}

	/**
	 * Gives the event handler direct access to the angle field, whose listener it already holds.
	 */
	public JTextField getAngleOffsetTextField() {
		return this.angleOffsetTextField;
	}
}
