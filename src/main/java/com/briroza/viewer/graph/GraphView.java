/*
 * Shows one of three chart views in a single always-on-top window, an x curve, a y curve or a
 * polar chart with a column of controls, and switches between them when an observed Graph model
 * sends a change notification. The constructor creates every component once in initComponent, then
 * assembles the three view panels, which are kept in fields and attached to the frame only when
 * their notification arrives. update picks a handler by the exact class of the notification; each
 * handler loads the new chart into its chart panel, detaches the other two views, attaches its own
 * and forces a relayout. setEventHandler routes every button, checkbox and field action to one
 * external handler, which reads values back through the getters.
 */
package com.briroza.viewer.graph;

import com.briroza.viewer.graph.chart.PolarChartPanel;
import com.briroza.viewer.graph.chart.XYChartPanel;
import com.briroza.viewer.notifiers.PolarChartChanged;
import com.briroza.viewer.notifiers.XChartChanged;
import com.briroza.viewer.notifiers.YChartChanged;
import com.briroza.viewer.utils.SmallCheckBox;
import com.briroza.viewer.utils.SmallLabel;
import com.briroza.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.chart.JFreeChart;

/**
 * Window containing the three differents curves panel and the button to copy them and choose their size
 * Contains two panels one with the buttons to save the curves and a center with the curve panel
 */
public class GraphView extends JFrame implements Observer {

	private static final long serialVersionUID = 3379203477716787395L;

	/**
	 * Container for the x view, with the chart in the center and the two buttons in the south; it
	 * is on the frame only while an x chart is shown.
	 */
	protected JPanel xCurvePanel;
	protected XYChartPanel  xChartPanel;
	protected JButton saveXCurveInClipboardButton;
	protected JButton toogleAlwaysOnTopXButton;
	
	/**
	 * Container for the y view, laid out like the x view and shown only after a y chart
	 * notification.
	 */
	protected JPanel yCurvePanel;
	protected XYChartPanel	yChartPanel;
	protected JButton saveYCurveInClipboardButton;
	protected JButton toogleAlwaysOnTopYButton;
	
	/**
	 * Container for the polar view, with the chart in the center and the control column built by
	 * createRightSidePolarPanel in the east.
	 */
	protected JPanel polarCurvePanel;
	protected PolarChartPanel polarChartPanel;
	protected JButton savePolarCurveInClipboardButton;
	protected JButton resetPolarDisplay;
	protected JButton toogleAlwaysOnTopPolarButton;
	protected JButton autoScaleDataButton;
	protected JButton resetScale;
	protected SmallCheckBox showMaxValue;
	
	/**
	 * Show the data minimum and maximum across all loaded models, rounded to two decimals in
	 * polarChartChanged; these are the raw extremes, not the tens-rounded scale bounds.
	 */
	protected JLabel minOfAllCutsAllModel;
	protected JLabel maxOfAllCutsAllModel;

	/**
	 * Both start as a single space rather than empty text, so each row keeps a text-height line in
	 * the Scale box while no message is shown.
	 */
	protected JLabel warningLabel; 
	protected JLabel warningMessageLabel;

	/**
	 * Per-dataset extremes of the current cut; they are filled and enabled only while that dataset
	 * is loaded, and they are editable and send actions to the event handler.
	 */
	protected JTextField minOfCurrentCutFirstData;
	protected JTextField maxOfCurrentCutFirstData;
	protected JTextField minOfCurrentCutSecondData;
	protected JTextField maxOfCurrentCutSecondData;
	
	/**
	 * Polar display settings; polarChartChanged parses their text and passes the values to
	 * changeDisplayValue on every polar notification.
	 */
	protected JTextField minScaleTextField;
	protected JTextField maxScaleTextField;
	protected JTextField angleStepTextField;
	protected JTextField radStepTextField;
	
	/**
	 * Kept only for callers: set by setAutoScale and returned by isAutoScaleSelected, with no
	 * other use in this class.
	 */
	private boolean autoScale;

	/** 
	 * Constructor of the class, builds the x, y and polar curve panels
	 */
	public GraphView() {
		setTitle("Curves");
		// The window starts always on top, which is why each toggle button is created with the
		// text for disabling it.
		setAlwaysOnTop(true);
		// Must run before the create methods, because they add the components it creates; called
		// the other way round, those adds would receive null fields.
		initComponent();
		createXCurvePanel();
		createYCurvePanel();
		createPolarPanel();
		// Preferred and minimum size are the same 660 by 550, so the window cannot be shrunk below
		// its opening size. No view is attached yet, so the frame stays empty until the first
		// notification.
		Dimension d = new Dimension(660, 550);
		setPreferredSize(d);
		setMinimumSize(d);
		validate();
	}
	
	/**
	 * initiate all components and variables of the class
	 */
	private void initComponent() {
		
		saveXCurveInClipboardButton = new JButton("Copy data to clipboard");		
		// Chart panels start with no chart; the chart arrives later through setMyChart or setChart
		// in the change handlers.
		xChartPanel = new XYChartPanel(null);
		toogleAlwaysOnTopXButton = new JButton("Disable always on top");
		xCurvePanel = new JPanel(new BorderLayout(10, 10));
		xCurvePanel.setBackground(Color.white);
		
		saveYCurveInClipboardButton = new JButton("copy data to clipboard");
		yChartPanel = new XYChartPanel(null);
		toogleAlwaysOnTopYButton = new JButton("Disable always on top");
		yCurvePanel = new JPanel(new BorderLayout(10, 10));
		yCurvePanel.setBackground(Color.white);
		
		savePolarCurveInClipboardButton = new JButton("Copy data to clipboard");
		// The buttons of the polar column get a fixed 135 by 20 size and zero margins so their
		// text fits the narrow column.
		savePolarCurveInClipboardButton.setPreferredSize(new Dimension(135, 20));
		savePolarCurveInClipboardButton.setMargin(new Insets(0, 0, 0, 0));
		showMaxValue = new SmallCheckBox("Show Max Value");
		showMaxValue.setBackground(Color.white);
		polarChartPanel = new PolarChartPanel(null);
		toogleAlwaysOnTopPolarButton = new JButton("Disable always on top");
		toogleAlwaysOnTopPolarButton.setPreferredSize(new Dimension(135, 20));
		toogleAlwaysOnTopPolarButton.setMargin(new Insets(0, 0, 0, 0));
		polarCurvePanel = new JPanel(new BorderLayout(10, 10));
		polarCurvePanel.setBackground(Color.white);
		radStepTextField = new JTextField(5);
		minScaleTextField = new JTextField(5);
		maxScaleTextField = new JTextField(5);
		angleStepTextField = new JTextField(5);
		minOfAllCutsAllModel = new JLabel();
		// Fixed preferred sizes keep these labels the same width whatever number they show, so the
		// column does not shift when values change.
		minOfAllCutsAllModel.setPreferredSize(new Dimension(63, 20));
		maxOfAllCutsAllModel = new JLabel();
		maxOfAllCutsAllModel.setPreferredSize(new Dimension(63, 20));
		minOfCurrentCutFirstData = new JTextField(5);
		maxOfCurrentCutFirstData = new JTextField(5);
		minOfCurrentCutSecondData = new JTextField(5);
		maxOfCurrentCutSecondData = new JTextField(5);
		resetPolarDisplay = new JButton("Reset");
		resetPolarDisplay.setPreferredSize(new Dimension(123, 20));
		autoScaleDataButton = new JButton("Auto");
		autoScaleDataButton.setPreferredSize(new Dimension(60, 20));
		autoScaleDataButton.setMargin(new Insets(0, 0, 0, 0));
		resetScale = new JButton("Reset");
		resetScale.setPreferredSize(new Dimension(60, 20));
		resetScale.setMargin(new Insets(0, 0, 0, 0));
		warningLabel = new JLabel(" ");
		warningMessageLabel = new JLabel(" ");
	}
		
	/**
	 * create the panel containing the xCurve and the save buttons and to toogle the always on top function
	 */
	public void createXCurvePanel() {
		
		// Centered flow row holding the toggle and copy buttons, placed under the chart.
		JPanel savePanelX = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		savePanelX.add(toogleAlwaysOnTopXButton);
		savePanelX.add(saveXCurveInClipboardButton);
		savePanelX.setBackground(Color.white);
		xCurvePanel.add(xChartPanel, BorderLayout.CENTER);
		xCurvePanel.add(savePanelX, BorderLayout.SOUTH);
	}
	
	/**
	 * create the panel containing the yCurve and the save buttons and to toogle the always on top function
	 */
	public void createYCurvePanel() {
		
		// Same arrangement as the x view, using the y components.
		JPanel savePanelY = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		savePanelY.add(toogleAlwaysOnTopYButton);
		savePanelY.add(saveYCurveInClipboardButton);
		savePanelY.setBackground(Color.white);
		yCurvePanel.add(yChartPanel, BorderLayout.CENTER);
		yCurvePanel.add(savePanelY, BorderLayout.SOUTH);
	}
	
	/**
	 * create the panel containing the curve panel for polar struct and the save button and to toogle the always on top function
	 */
	public void createPolarPanel() {
		
		polarCurvePanel.add(polarChartPanel, BorderLayout.CENTER);
		// The east region gets the control column, so the chart takes whatever width remains.
		polarCurvePanel.add(createRightSidePolarPanel(), BorderLayout.EAST);
	}
	
	/**
	 * Builds the control column as one GridBag column of six boxes, added in the order display,
	 * all models, data 1, data 2, scale, buttons. Each box except the last gets a 5-pixel bottom
	 * inset.
	 */
	public JPanel createRightSidePolarPanel() {
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridBagLayout());
		panel.add(createDisplayPanel(), Utils.setGridBagConstraint(0, 1, GridBagConstraints.CENTER, new Insets(0, 0, 5, 0)));
		panel.add(createAllDataPanel(), Utils.setGridBagConstraint(0, 2, GridBagConstraints.CENTER, new Insets(0, 0, 5, 0)));
		panel.add(createFirstDataPanel(), Utils.setGridBagConstraint(0, 3, GridBagConstraints.CENTER, new Insets(0, 0, 5, 0)));
		panel.add(createSecondDataPanel(), Utils.setGridBagConstraint(0, 4, GridBagConstraints.CENTER, new Insets(0, 0, 5, 0)));
		panel.add(createScalePanel(), Utils.setGridBagConstraint(0, 5, GridBagConstraints.CENTER, new Insets(0, 0, 5, 0)));
		panel.add(createOtherPanel(), Utils.setGridBagConstraint(0, 6, GridBagConstraints.CENTER));
		return panel;
	}
	
	/**
	 * Titled box with the show-max checkbox, four rows of label, colon and field for min, max,
	 * angle step and radius step, and the reset button underneath.
	 */
	private JPanel createDisplayPanel() {
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Display"));
		panel.setPreferredSize(new Dimension(140, 155));
		
		panel.add(showMaxValue, Utils.setGridBagConstraint(0, 0, 0, 1, GridBagConstraints.CENTER));
	
		panel.add(new SmallLabel("min "), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(":  "), Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_START));
		panel.add(minScaleTextField, Utils.setGridBagConstraint(2, 1, GridBagConstraints.LINE_END));
		
		panel.add(new SmallLabel("max "), Utils.setGridBagConstraint(0, 2, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(":  "), Utils.setGridBagConstraint(1, 2, GridBagConstraints.LINE_START));
		panel.add(maxScaleTextField, Utils.setGridBagConstraint(2, 2, GridBagConstraints.LINE_END));
		
		panel.add(new SmallLabel("angle step "), Utils.setGridBagConstraint(0, 3, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(":  "), Utils.setGridBagConstraint(1, 3, GridBagConstraints.LINE_START));
		panel.add(angleStepTextField, Utils.setGridBagConstraint(2, 3, GridBagConstraints.LINE_END));
		
		panel.add(new SmallLabel("radius step "), Utils.setGridBagConstraint(0, 4, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(":  "), Utils.setGridBagConstraint(1, 4, GridBagConstraints.LINE_START));
		panel.add(radStepTextField, Utils.setGridBagConstraint(2, 4, GridBagConstraints.LINE_END));

		// Uses the wider overload so the reset button can span the three label, colon and field
		// columns, with 5 pixels above it.
		panel.add(resetPolarDisplay, Utils.setGridBagConstraint(0, 5, 3, 1, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));
		
		return panel;
	}
	
	/**
	 * Titled box with two read-only labels for the extremes across all loaded models.
	 */
	private JPanel createAllDataPanel() {
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridBagLayout());
		panel.setPreferredSize(new Dimension(135, 50));
		panel.setBorder(BorderFactory.createTitledBorder("All loaded model"));
		
		panel.add(new SmallLabel("all cuts min "), Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(": "), Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START));
		panel.add(minOfAllCutsAllModel, Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START));// all cuts min label
		
		panel.add(new SmallLabel("all cuts max "), Utils.setGridBagConstraint(0, 1, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(": "), Utils.setGridBagConstraint(1, 1, GridBagConstraints.LINE_START));
		panel.add(maxOfAllCutsAllModel, Utils.setGridBagConstraint(2, 1, GridBagConstraints.LINE_START));	// all cuts max label
		
		return panel;
	}
	
	/**
	 * Titled box for the first dataset; the max row gets a 5-pixel top inset to separate it from
	 * the min row.
	 */
	private JPanel createFirstDataPanel() {
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridBagLayout());
		panel.setPreferredSize(new Dimension(135, 70));
		panel.setBorder(BorderFactory.createTitledBorder("Data 1"));
		
		panel.add(new SmallLabel("min "), Utils.setGridBagConstraint(0, 2, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(": "), Utils.setGridBagConstraint(1, 2, GridBagConstraints.LINE_START));
		panel.add(minOfCurrentCutFirstData, Utils.setGridBagConstraint(2, 2, GridBagConstraints.LINE_START));	// current cut min textField
		
		panel.add(new SmallLabel("max "), Utils.setGridBagConstraint(0, 3, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));
		panel.add(new SmallLabel(": "), Utils.setGridBagConstraint(1, 3, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));
		panel.add(maxOfCurrentCutFirstData, Utils.setGridBagConstraint(2, 3, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));	// current cut max textField		
	
		return panel;
	}
	
	/**
	 * Same layout as the first data box, bound to the second dataset fields.
	 */
	private JPanel createSecondDataPanel() {
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridBagLayout());
		panel.setPreferredSize(new Dimension(135, 70));
		panel.setBorder(BorderFactory.createTitledBorder("Data 2"));
		
		panel.add(new SmallLabel("min "), Utils.setGridBagConstraint(0, 2, GridBagConstraints.LINE_START));
		panel.add(new SmallLabel(": "), Utils.setGridBagConstraint(1, 2, GridBagConstraints.LINE_START));
		panel.add(minOfCurrentCutSecondData, Utils.setGridBagConstraint(2, 2, GridBagConstraints.LINE_START));	// current cut min textField
		
		panel.add(new SmallLabel("max "), Utils.setGridBagConstraint(0, 3, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));
		panel.add(new SmallLabel(": "), Utils.setGridBagConstraint(1, 3, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));
		panel.add(maxOfCurrentCutSecondData, Utils.setGridBagConstraint(2, 3, GridBagConstraints.LINE_START, new Insets(5, 0, 0, 0)));	// current cut max textField		
	
		return panel;
	}
	
	/**
	 * Auto and Reset sit side by side, and the two warning labels span both columns below them.
	 */
	private JPanel createScalePanel() {
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Scale"));
		panel.setPreferredSize(new Dimension(140, 90));
		
		panel.add(autoScaleDataButton, Utils.setGridBagConstraint(0, 0, GridBagConstraints.CENTER));
		panel.add(resetScale, Utils.setGridBagConstraint(1, 0, GridBagConstraints.CENTER, new Insets(0, 5, 0, 0)));
		panel.add(warningLabel, Utils.setGridBagConstraint(0, 1, 2, 1, GridBagConstraints.CENTER, new Insets(5, 0, 0, 0)));
		panel.add(warningMessageLabel, Utils.setGridBagConstraint(0, 2, 2, 1, GridBagConstraints.CENTER, new Insets(5, 0, 0, 0)));
		
		return panel;
	}
	
	/**
	 * Untitled box stacking the copy button above the always-on-top toggle.
	 */
	private JPanel createOtherPanel() {
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridBagLayout());

		panel.add(savePolarCurveInClipboardButton, Utils.setGridBagConstraint(0, 0, GridBagConstraints.CENTER, new Insets(0, 0, 5, 0)));
		panel.add(toogleAlwaysOnTopPolarButton, Utils.setGridBagConstraint(0, 1, GridBagConstraints.CENTER));
		
		return panel;
	}
		
	/**
	 * only function of Observer interface, detect the type of model updated (only graph) and the type of the curve
	 * (polar, x or y chart)
	 */
	@Override
	public void update(Observable observedModel, Object arg) {

		// Exact class comparison, so a subclass of Graph or of a notification class is ignored, as
		// is any other argument type. A null arg throws NullPointerException at getClass.
		if(observedModel.getClass().equals(Graph.class)) {

			if(arg.getClass().equals(PolarChartChanged.class)) {
				polarChartChanged((PolarChartChanged)arg);
			}
			else if(arg.getClass().equals(XChartChanged.class)) {
				xChartChanged(((XChartChanged)arg).getChart());
			}
			else if(arg.getClass().equals(YChartChanged.class)) {
				yChartChanged(((YChartChanged)arg).getChart());
			}
		}
	}
	
	/**
	 * update the yCurve panel
	 * @param chart, the new graph curve to display
	 */
	private void yChartChanged(JFreeChart chart) {

		// Loads the chart first, then swaps views; removing a panel that is not attached has no
		// effect, so the order of the two removes does not matter.
		yChartPanel.setMyChart(chart);
		remove(polarCurvePanel);
		remove(xCurvePanel);
		add(yCurvePanel);
		// Growing and then shrinking by one pixel leaves the size unchanged but makes the frame go
		// through a real resize, so the newly added panel is laid out and painted before validate.
		setSize(getWidth() + 1, getHeight());
		setSize(getWidth() - 1, getHeight());
		validate();
	}
	
	/**
	 * update the xCurve panel
	 * @param chart, the new graph curve to display
	 */
	private void xChartChanged(JFreeChart chart) {

		// Mirror of yChartChanged for the x view, including the one-pixel resize.
		xChartPanel.setMyChart(chart);
		remove(polarCurvePanel);
		remove(yCurvePanel);
		add(xCurvePanel);
		setSize(getWidth() + 1, getHeight());
		setSize(getWidth() - 1, getHeight());
		validate();
	}
	
	/**
	 * update the curve panel
	 * With the polar chartRadar only one chart, multiple datasets and no new panel
	 * @param chartChanged, contains the new chart and some additional values
	 */
	private void polarChartChanged(PolarChartChanged chartChanged) {
		// The scale bounds are widened to whole tens around the data range, for example -43.2 and
		// 17.5 become -50 and 20, assuming floorOnTens and ceilOnTens round outward to
		// multiples of ten. These rounded values, not the raw extremes, go to the chart and to the
		// min/max fields.
		int min = Utils.floorOnTens(chartChanged.getMinOfAll());
		int max = Utils.ceilOnTens(chartChanged.getMaxOfAll());

		// Must come before the reads below, because the current-cut extremes are taken from
		// polarChartPanel after it has the new chart and both loaded flags.
		polarChartPanel.setChart(chartChanged.getChart(), min, max,
				chartChanged.getColors(), chartChanged.getCurrentData1Frequency(),
				chartChanged.getCurrentData2Frequency(), chartChanged.getCurrentData1FrequencyUnit(),
				chartChanged.getCurrentData2FrequencyUnit(), chartChanged.autoScale(), chartChanged.isFirstDataLoaded(),
				chartChanged.isSecondDataLoaded());

		// Labels get the raw extremes of all loaded models, while the chart got the tens-rounded
		// bounds computed above.
		minOfAllCutsAllModel.setText(""+ Utils.roundValue(chartChanged.getMinOfAll(), 2));
		maxOfAllCutsAllModel.setText(""+ Utils.roundValue(chartChanged.getMaxOfAll(), 2));
		// An unloaded dataset has its fields blanked and disabled, so no values from an earlier
		// chart stay visible or editable.
		if(chartChanged.isFirstDataLoaded()) {
			minOfCurrentCutFirstData.setText(""+ Utils.roundValue(polarChartPanel.getMinOfCurrentDataset(), 2));
			maxOfCurrentCutFirstData.setText(""+ Utils.roundValue(polarChartPanel.getMaxOfCurrentDataset(), 2));
			minOfCurrentCutFirstData.setEnabled(true);
			maxOfCurrentCutFirstData.setEnabled(true);
		}
		else {
			minOfCurrentCutFirstData.setText("");
			maxOfCurrentCutFirstData.setText("");
			minOfCurrentCutFirstData.setEnabled(false);
			maxOfCurrentCutFirstData.setEnabled(false);
		}
		// Handles the second dataset the same way, using the panel's second-dataset extremes.
		if(chartChanged.isSecondDataLoaded()) {
			minOfCurrentCutSecondData.setText(""+ Utils.roundValue(polarChartPanel.getMinOfSecondCurrentDataset(), 2));
			maxOfCurrentCutSecondData.setText(""+ Utils.roundValue(polarChartPanel.getMaxOfSecondCurrentDataset(), 2));
			minOfCurrentCutSecondData.setEnabled(true);
			maxOfCurrentCutSecondData.setEnabled(true);
		}
		else {
			minOfCurrentCutSecondData.setText("");
			maxOfCurrentCutSecondData.setText("");
			minOfCurrentCutSecondData.setEnabled(false);
			maxOfCurrentCutSecondData.setEnabled(false);
		}
		// The display fields are overwritten only when the notification asks for it; otherwise
		// they keep their text, and the parse below applies it again to the new chart.
		if(chartChanged.changeDisplay()) {
			angleStepTextField.setText(""+ polarChartPanel.getAngleStep());
			minScaleTextField.setText(""+ min);
			maxScaleTextField.setText(""+ max);
			radStepTextField.setText(""+ polarChartPanel.getRadStep());
		}
		
		// These parse the four display fields, not the data extremes; the min/max fields hold the
		// scale values written above. While a field is empty or not a number, the chart keeps the
		// scale setChart gave it, and the panel swap below still happens.
		try {
			double minall = Double.valueOf(getMinOfAllTextFieldValue());
			double maxall = Double.valueOf(getMaxOfAllTextFieldValue());
			double angle = Double.valueOf(getAngleStepTextFieldValue());
			double rad = Double.valueOf(getRadStepTextFieldValue());
			polarChartPanel.changeDisplayValue(minall, maxall, angle, rad);
		} catch (NumberFormatException e) {
		}
		// Attaches the polar view in place of either XY view, then uses the same one-pixel resize
		// to force the layout.
		remove(xCurvePanel);
		remove(yCurvePanel);
		add(polarCurvePanel);
		setSize(getWidth() + 1, getHeight());
		setSize(getWidth() - 1, getHeight());
		validate();
	}

	/**
	 * remove all curve panels from the window
	 **/
	public void reset() {

		// Detaches all three views, leaving the frame empty until the next chart notification
		// attaches one again.
		remove(polarCurvePanel);
		remove(yCurvePanel);
		remove(xCurvePanel);
		setSize(getWidth() + 1, getHeight());
		setSize(getWidth() - 1, getHeight());
		validate();
	}

	/**
	 * bind the GraphEventHandler to the elements of the class to catch the actions listener function
	 * @param eventHandler, action handler
	 */
	public void setEventHandler(GraphEventHandler eventHandler) {
		
		// All eighteen controls share one listener, which must tell them apart by event source.
		// Calling this twice registers the handler twice, so each action would be handled twice.
		showMaxValue.addActionListener(eventHandler);
		saveXCurveInClipboardButton.addActionListener(eventHandler);
		saveYCurveInClipboardButton.addActionListener(eventHandler);
		savePolarCurveInClipboardButton.addActionListener(eventHandler);
		minScaleTextField.addActionListener(eventHandler);
		maxScaleTextField.addActionListener(eventHandler);
		angleStepTextField.addActionListener(eventHandler);
		radStepTextField.addActionListener(eventHandler);
		resetPolarDisplay.addActionListener(eventHandler);
		toogleAlwaysOnTopPolarButton.addActionListener(eventHandler);
		toogleAlwaysOnTopXButton.addActionListener(eventHandler);
		toogleAlwaysOnTopYButton.addActionListener(eventHandler);
		autoScaleDataButton.addActionListener(eventHandler);
		maxOfCurrentCutFirstData.addActionListener(eventHandler);
		minOfCurrentCutFirstData.addActionListener(eventHandler);
		maxOfCurrentCutSecondData.addActionListener(eventHandler);
		minOfCurrentCutSecondData.addActionListener(eventHandler);
		resetScale.addActionListener(eventHandler);
	}
	
	/**
	 * All three toggle buttons get the same text so they agree whichever view is showing.
	 */
	public void setToogleButtonText(String text) {
		toogleAlwaysOnTopPolarButton.setText(text);
		toogleAlwaysOnTopXButton.setText(text);
		toogleAlwaysOnTopYButton.setText(text);
	}

	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	/**
	 * Returns the scale min field of the Display box, not the all-models label, despite the name.
	 */
	public String getMinOfAllTextFieldValue() {
		return minScaleTextField.getText();
	}

	/**
	 * Returns the scale max field of the Display box, not the all-models label.
	 */
	public String getMaxOfAllTextFieldValue() {
		return maxScaleTextField.getText();
	}

	public String getAngleStepTextFieldValue() {
		return angleStepTextField.getText();
	}

	public String getRadStepTextFieldValue() {
		return radStepTextField.getText();
	}

	/**
	 * Asks the polar chart panel rather than reading the checkbox state.
	 */
	public boolean isShowingMaxValue() {
		return polarChartPanel.isShowingMaxValue();
	}

	/**
	 * Returns the flag stored by setAutoScale, not the autoScale value of the latest polar
	 * notification.
	 */
	public boolean isAutoScaleSelected() {
		return autoScale;
	}
}
