package com.briroza.viewer.graph;

import com.briroza.viewer.Viewer;
import com.briroza.viewer.ViewerView;
import com.briroza.viewer.data.Data;
import com.briroza.viewer.dataModifier.DataModifier;
import com.briroza.viewer.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Event handler class for the panel which displays the curves
 *
 */
public class GraphEventHandler implements ActionListener {

	// graphView. The view
	private GraphView graphView;

	// graph. The model
	private Graph graph;

	// Viewer view. To answer to the event
	private ViewerView viewerView;

	// Viewer, the head of the model
	private Viewer viewer;

	// isDisplayingMaxValue. A boolean to see if the system is displaying maxs
	// values
	private boolean isDisplayingMaxValue;

	/**
	 * The main constructor for the class event handeler
	 * 
	 * @param graphView
	 *            the view
	 * @param graph
	 *            the model
	 * @param viewerView
	 *            the view panel of the model container
	 * @param viewer
	 *            the modelviewer
	 */
	public GraphEventHandler(GraphView graphView, Graph graph, ViewerView viewerView,
			Viewer viewer) {

		this.graphView = graphView;
		this.graph = graph;
		this.viewerView = viewerView;
		this.viewer = viewer;
		isDisplayingMaxValue = false;
	}

	/**
	 * Main handler dispatch the events to the right implementation
	 * 
	 * @param e
	 *            the actionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();

		// Buttons are matched by identity (==), so each branch fires only for the exact component
		// instance held by graphView; a rebuilt button must be re-registered with this handler.
		if (source == graphView.saveXCurveInClipboardButton) {

			// The three clipboard exports share this guard: if it returns false an error dialog
			// has already been shown and nothing is copied.
			if (this.modelsLoadedHasSameNumberOfPoints()) {

				this.saveXCurveInClipboard();
			}

		} else if (source == graphView.saveYCurveInClipboardButton) {

			if (this.modelsLoadedHasSameNumberOfPoints()) {

				this.saveYCurveInClipboard();
			}

		} else if (source == graphView.savePolarCurveInClipboardButton) {

			if (this.modelsLoadedHasSameNumberOfPoints()) {

				this.savePolarCurveInClipboard();
			}

		} else if (graphView.showMaxValue == source) {

			this.showMaxValue();

		} else if ((graphView.minScaleTextField == source) || (graphView.maxScaleTextField == source)
				|| (graphView.angleStepTextField == source) || (graphView.radStepTextField == source)) {

			this.changeDisplay();

		} else if (graphView.resetPolarDisplay == source) {

			this.resetDisplay();

		} else if ((graphView.toogleAlwaysOnTopPolarButton == source) || (graphView.toogleAlwaysOnTopXButton == source)
				|| (graphView.toogleAlwaysOnTopYButton == source)) {

			this.toogleAlwaysOnTop();

		} else if (graphView.autoScaleDataButton == source) {

			this.autoScaleData();

		} else if ((graphView.minOfCurrentCutFirstData == source) || (graphView.maxOfCurrentCutFirstData == source)
				|| (graphView.minOfCurrentCutSecondData == source) || (graphView.maxOfCurrentCutSecondData == source)) {

			this.scaleData();

		} else if (graphView.resetScale == source) {

			this.resetAutoScale();
		}
	}

	/**
	 * This method update the curve on the graph view. It allows the user to
	 * scale each of the models individualy
	 * 
	 */
	private void scaleData() {

		String min1 = graphView.minOfCurrentCutFirstData.getText();
		String max1 = graphView.maxOfCurrentCutFirstData.getText();

		String min2 = graphView.minOfCurrentCutSecondData.getText();
		String max2 = graphView.maxOfCurrentCutSecondData.getText();

		double tab1[] = null;
		double tab2[] = null;

		// Set if at least one enabled pair parses with min <= max; a pair that fails parsing or
		// has min > max is left null, so the curve is reloaded with only the valid bounds.
		boolean goodValue = false;

		///// We parse min and max values of the first model
		if (graphView.minOfCurrentCutFirstData.isEnabled()) {

			try {

				// Double.valueOf throws NumberFormatException on empty or non-numeric text; it is
				// swallowed so the other model's pair can still be used.
				double minVal = Double.valueOf(min1);
				double maxVal = Double.valueOf(max1);

				// Equal bounds are accepted; min > max leaves this model's bounds null.
				if (minVal <= maxVal) {
					tab1 = new double[] { minVal, maxVal };
					goodValue = true;
				}

			} catch (NumberFormatException nfe) {

			}
		}

		//////// We parse min and max values of the second model
		if (graphView.minOfCurrentCutSecondData.isEnabled()) {

			try {

				double minVal = Double.valueOf(min2);
				double maxVal = Double.valueOf(max2);

				if (minVal <= maxVal) {
					tab2 = new double[] { minVal, maxVal };
					goodValue = true;
				}

			} catch (NumberFormatException nfe) {

			}
		}

		///// Here we change the curve
		if (goodValue) {

			int index = viewerView.getSelectedIndexCurve();

			DataModifier[] dataModifiers = viewerView.getDataModifiers();

			boolean[] mathSelection = viewerView.getMathSelection();
			double angleOffset[] = viewerView.getAnglesOffset();

			// Passes tab1 and tab2 as the per-model bounds; either may be null when that model's
			// fields are disabled or invalid.
			viewer.loadZCurve(index, dataModifiers, mathSelection, angleOffset, tab1, tab2, false);

			graphView.warningLabel.setText("WARNING");
			graphView.warningMessageLabel.setText("Values are not correct");

			graphView.setAutoScale(true);

		} else {

			JOptionPane.showMessageDialog(null, "You must enter double values with min <= max", "Scale data",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method puts the scaling in automatic mode and updates the curve on
	 * the graph view
	 * 
	 */
	private void autoScaleData() {

		DataModifier data1 = viewerView.getDataModifier(0);
		DataModifier data2 = viewerView.getDataModifier(1);

		// If both models are loaded
		if (data1.isDataLoaded() && data2.isDataLoaded()) {

			graphView.setAutoScale(true);

			int index = viewerView.getSelectedIndexCurve();

			DataModifier[] dataModifiers = viewerView.getDataModifiers();

			boolean[] mathSelection = viewerView.getMathSelection();
			double angleOffset[] = viewerView.getAnglesOffset();

			// Null bounds for both models let the curve reload without manual limits.
			viewer.loadZCurve(index, dataModifiers, mathSelection, angleOffset, null, null, false);
			graphView.warningLabel.setText("WARNING");
			graphView.warningMessageLabel.setText("Values are not correct");

		} else {

			JOptionPane.showMessageDialog(null, "You must load two model", "Auto scale", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method put the scaling in manual mode
	 */
	private void resetAutoScale() {

		// Unlike the two scale actions, this reload clears the warning fields with a single space.
		graphView.setAutoScale(false);

		int index = viewerView.getSelectedIndexCurve();

		DataModifier[] dataModifiers = viewerView.getDataModifiers();

		boolean[] mathSelection = viewerView.getMathSelection();
		double angleOffset[] = viewerView.getAnglesOffset();

		viewer.loadZCurve(index, dataModifiers, mathSelection, angleOffset, null, null, false);
		graphView.warningLabel.setText(" ");
		graphView.warningMessageLabel.setText(" ");
	}

	/**
	 * This method choose if the curve should be always on top
	 */
	private void toogleAlwaysOnTop() {

		// All three toggle buttons get the same label so they stay in step whichever one was
		// pressed, and the main view's checkbox is kept in sync.
		if (graphView.isAlwaysOnTop()) {

			graphView.setAlwaysOnTop(false);
			graphView.toogleAlwaysOnTopPolarButton.setText("Enable always on top");
			graphView.toogleAlwaysOnTopXButton.setText("Enable always on top");
			graphView.toogleAlwaysOnTopYButton.setText("Enable always on top");

			viewerView.setSelectionOnTopCheckBox(false);

		} else {

			graphView.setAlwaysOnTop(true);
			graphView.toogleAlwaysOnTopPolarButton.setText("Disable always on top");
			graphView.toogleAlwaysOnTopXButton.setText("Disable always on top");
			graphView.toogleAlwaysOnTopYButton.setText("Disable always on top");

			viewerView.setSelectionOnTopCheckBox(true);
		}
	}

	/**
	 * This method reset display values of the polar scaling
	 */
	private void resetDisplay() {

		// Without a chart there are no values to read back, so nothing happens.
		if (graphView.polarChartPanel.getChart() != null) {

			graphView.polarChartPanel.resetDisplayValue();

			// Min is floored and max ceiled with the Utils tens helpers so the shown range
			// encloses all data values.
			int min = Utils.floorOnTens(graphView.polarChartPanel.getMinOfAll());
			int max = Utils.ceilOnTens(graphView.polarChartPanel.getMaxOfAll());

			double angle = graphView.polarChartPanel.getAngleStep();
			double rad = graphView.polarChartPanel.getRadStep();

			graphView.minScaleTextField.setText(String.valueOf(min));
			graphView.maxScaleTextField.setText(String.valueOf(max));

			graphView.angleStepTextField.setText(String.valueOf(angle));
			graphView.radStepTextField.setText(String.valueOf(rad));
		}
	}

	/**
	 * This method allows to change values of the polar scaling manualy
	 */
	private void changeDisplay() {

		String minScaleText = graphView.minScaleTextField.getText();
		String maxScaleText = graphView.maxScaleTextField.getText();

		String angleStepText = graphView.angleStepTextField.getText();
		String radStepText = graphView.radStepTextField.getText();

		try {

			// All four fields must parse; one bad field cancels the whole change and shows a
			// single dialog.
			double minScaleValue = Double.valueOf(minScaleText);
			double maxScaleValue = Double.valueOf(maxScaleText);

			double angleStepValue = Double.valueOf(angleStepText);
			double radStepValue = Double.valueOf(radStepText);

			graphView.polarChartPanel.changeDisplayValue(minScaleValue, maxScaleValue, angleStepValue, radStepValue);

		} catch (NumberFormatException nfe) {

			JOptionPane.showMessageDialog(null, "You must enter an double value", "Display value Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method show the maximums points
	 */
	private void showMaxValue() {

		// The flag tracks what this handler last asked the panel to do, not the panel's real
		// state; it starts false, so the first click always shows the maxima.
		if (isDisplayingMaxValue) {

			graphView.polarChartPanel.hideMaxValue();

		} else {

			graphView.polarChartPanel.showMaxValue();
		}

		// Flipped after the call so the next click does the opposite action.
		isDisplayingMaxValue = !isDisplayingMaxValue;
	}

	/**
	 * This method save the polar curve in clipboard
	 * 
	 */
	private void savePolarCurveInClipboard() {

		// We get the current index of the clipping
		int index = viewerView.getCurveClippingSlider().getValue();

		Data firstDataMatrix = graph.getDataModifier(0).getData();
		Data secondDataMatrix = graph.getDataModifier(1).getData();

		double firstDataTab[][] = null;
		double secondDataTab[][] = null;
		double resultDataTab[][] = null;

		// We get the curves corresponding to the slider index for each model
		// loaded

		// If model0 is loaded
		if (graph.getDataModifier(0).isDataLoaded()) {

			// Each model's own angle offset is passed, so the exported Z curve matches that
			// model's offset.
			firstDataTab = firstDataMatrix.getZCurveAt(index, firstDataMatrix.getAngleOffset());
		}

		// If model1 is loaded
		if (graph.getDataModifier(1).isDataLoaded()) {

			secondDataTab = secondDataMatrix.getZCurveAt(index, secondDataMatrix.getAngleOffset());
		}

		// We check wich mathematic filter is selected if it's the case
		if (viewerView.isAMinusBSelected()) {

			// If one model is not loaded its table is null and is passed as is to the operation.
			resultDataTab = graph.getData1MinusData2(firstDataTab, secondDataTab);

		} else if (viewerView.isBMinusASelected()) {

			resultDataTab = graph.getData2MinusData1(firstDataTab, secondDataTab);

		} else if (viewerView.isADividedByBSelected()) {

			resultDataTab = graph.getData1DividedByData2(firstDataTab, secondDataTab);

		} else if (viewerView.isATimesBSelected()) {

			resultDataTab = graph.getData1TimesData2(firstDataTab, secondDataTab);

		} else if (viewerView.isAPlusBSelected()) {

			resultDataTab = graph.getData1PlusData2(firstDataTab, secondDataTab);
		}

		// We put the double[][] tables in the clipboard
		graph.copyCurveToClipBoard(firstDataTab, secondDataTab, resultDataTab);
	}

	/**
	 * This method save the Y curve in the clipboard
	 */
	private void saveYCurveInClipboard() {

		// We get the current index of the clipping
		int index = viewerView.getCurveClippingSlider().getValue();

		Data firstDataMatrix = graph.getDataModifier(0).getData();
		Data secondDataMatrix = graph.getDataModifier(1).getData();

		double firstDataTab[][] = null;
		double secondDataTab[][] = null;
		double resultDataTab[][] = null;

		// We get the curves corresponding to the slider index for each model
		// loaded

		// If model0 is loaded
		if (graph.getDataModifier(0).isDataLoaded()) {

			firstDataTab = firstDataMatrix.getYCurveAt(index);
		}

		// If model1 is loaded
		if (graph.getDataModifier(1).isDataLoaded()) {

			secondDataTab = secondDataMatrix.getYCurveAt(index);
		}

		// We check wich mathematic filter is selected if it's the case
		if (viewerView.isAMinusBSelected()) {

			resultDataTab = graph.getData1MinusData2(firstDataTab, secondDataTab);

		} else if (viewerView.isBMinusASelected()) {

			resultDataTab = graph.getData2MinusData1(firstDataTab, secondDataTab);

		} else if (viewerView.isADividedByBSelected()) {

			resultDataTab = graph.getData1DividedByData2(firstDataTab, secondDataTab);

		} else if (viewerView.isATimesBSelected()) {

			resultDataTab = graph.getData1TimesData2(firstDataTab, secondDataTab);

		} else if (viewerView.isAPlusBSelected()) {

			resultDataTab = graph.getData1PlusData2(firstDataTab, secondDataTab);
		}

		// We put the double[][] tables in the clipboard
		graph.copyCurveToClipBoard(firstDataTab, secondDataTab, resultDataTab);
	}

	/**
	 * This method save the X curve in the clipboard
	 */
	private void saveXCurveInClipboard() {

		// We get the current index of the clipping
		int index = viewerView.getCurveClippingSlider().getValue() * viewer.getCurrentRatio();

		Data firstDataMatrix = graph.getDataModifier(0).getData();
		Data secondDataMatrix = graph.getDataModifier(1).getData();

		double firstDataTab[][] = null;
		double secondDataTab[][] = null;
		double resultDataTab[][] = null;

		// We get the curves corresponding to the slider index for each model
		// loaded

		// If model0 is loaded
		if (graph.getDataModifier(0).isDataLoaded()) {

			firstDataTab = firstDataMatrix.getXCurveAt(index);
		}

		// If model1 is loaded
		if (graph.getDataModifier(1).isDataLoaded()) {

			secondDataTab = secondDataMatrix.getXCurveAt(index);
		}

		// We check wich mathematic filter is selected if it's the case
		if (viewerView.isAMinusBSelected()) {

			resultDataTab = graph.getData1MinusData2(firstDataTab, secondDataTab);

		} else if (viewerView.isBMinusASelected()) {

			resultDataTab = graph.getData2MinusData1(firstDataTab, secondDataTab);

		} else if (viewerView.isADividedByBSelected()) {

			resultDataTab = graph.getData1DividedByData2(firstDataTab, secondDataTab);

		} else if (viewerView.isATimesBSelected()) {

			resultDataTab = graph.getData1TimesData2(firstDataTab, secondDataTab);

		} else if (viewerView.isAPlusBSelected()) {

			resultDataTab = graph.getData1PlusData2(firstDataTab, secondDataTab);
		}

		// We put the double[][] tables in the clipboard
		graph.copyCurveToClipBoard(firstDataTab, secondDataTab, resultDataTab);
	}

	/**
	 * This Method check if the 2 models loaded contains the same number of
	 * points. This must be the case to make calculs.
	 * 
	 * @return true if the models are well loaded ie they have the same number
	 *         of points, false otherwise
	 */
	private boolean modelsLoadedHasSameNumberOfPoints() {

		// We check if the two models always have the same numbers of points
		double[][] data1 = null;
		// Each table stays null if its model is not loaded or none of the X, Y, Z pick boxes is
		// selected.
		double[][] data2 = null;

		// We get models data
		if (viewerView.getDataModifier(0).isDataLoaded()) {

			// Index 0 is sampled only to learn the point count; the Z curve uses offset 0.0 since
			// the offset does not matter here.
			if (viewerView.getPickXOnDisplayCheckBox().isSelected()) {

				data1 = viewerView.getDataModifier(0).getData().getXCurveAt(0);

			} else if (viewerView.getPickYOnDisplayCheckBox().isSelected()) {

				data1 = viewerView.getDataModifier(0).getData().getYCurveAt(0);

			} else if (viewerView.getPickZOnDisplayCheckBox().isSelected()) {

				data1 = viewerView.getDataModifier(0).getData().getZCurveAt(0, 0.0);
			}
		}

		if (viewerView.getDataModifier(1).isDataLoaded()) {

			if (viewerView.getPickXOnDisplayCheckBox().isSelected()) {

				data2 = viewerView.getDataModifier(1).getData().getXCurveAt(0);

			} else if (viewerView.getPickYOnDisplayCheckBox().isSelected()) {

				data2 = viewerView.getDataModifier(1).getData().getYCurveAt(0);

			} else if (viewerView.getPickZOnDisplayCheckBox().isSelected()) {

				data2 = viewerView.getDataModifier(1).getData().getZCurveAt(0, 0.0);
			}
		}

		// We check if we got the data curve
		if ((data1 != null) && (data2 != null)) {

			// We check if they have the same number of points
			if (data1[0].length != data2[0].length) {

				JOptionPane.showMessageDialog(null, "You must load 2 models with the same number of points",
						"Copy to clipboard", JOptionPane.ERROR_MESSAGE);

				return false;

			} else {

				return true;
			}

		} else {

			return true;
		}
	}
}
