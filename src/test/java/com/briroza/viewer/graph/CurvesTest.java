/*
 * Checks the cut curves: picking a Z, X or Y cut on the display with the clipping slider or the
 * number field, and the charts GraphView draws for it. It also covers math between the cuts of the
 * two data sets and the Curves window's copy, max, scale and auto-scale controls. Each test starts
 * a fresh program and keeps its GraphView. polarDataset reads the polar chart's dataset and radius
 * measures a vertex of the second model from the origin. cornerText reads PolarPlot's private
 * corner text list by reflection, and clipboard returns the system clipboard as text. Messages for
 * refused input are read through answerDialog and Program.answer.
 */
package com.briroza.viewer.graph;

import static com.briroza.viewer.Program.answerDialog;
import static com.briroza.viewer.Program.click;
import static com.briroza.viewer.Program.enter;
import static com.briroza.viewer.Program.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.briroza.viewer.Program;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 15, 16 and 17: picking X, Y and Z cuts, math on two data sets, the Curves window.
 */
public class CurvesTest {

	/**
	 * Holds the XML files written by the load tests, removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Program program;
	private GraphView graphView;

	@Before
	public void start() throws Exception {
		program = Program.start();
		graphView = program.viewer.getGraphView();
	}

	/**
	 * The plot is read at each call, so a rebuilt chart shows up as a different dataset object.
	 */
	private XYDataset polarDataset() {
		return ((PolarPlot) graphView.polarChartPanel.getChart().getPlot()).getDataset();
	}

	/**
	 * Distance of the vertex from the origin; for example, (3, 4, 0) gives 5.
	 */
	private double radius(int vertex) {
		double[] point = program.data(1).getModelGeom().getVertex(vertex).m_data;
		return Math.sqrt(point[0] * point[0] + point[1] * point[1] + point[2] * point[2]);
	}

	/**
	 * The corner text list is a private field of JFreeChart's PolarPlot, so it is read through
	 * reflection. Its toString is what the tests search.
	 */
	private Object cornerText() throws Exception {
		Field items = PolarPlot.class.getDeclaredField("cornerTextItems");
		items.setAccessible(true);
		return items.get(graphView.polarChartPanel.getChart().getPlot());
	}

	private String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	@Test
	public void zCutOfPolarDataMovesWithSliderAndFieldAndClipsTheDisplay() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		// Sixteen sensors give slider positions 0 to 15; the number field accepts 1 to 16.
		assertEquals(15, program.view.getCurveClippingSlider().getMaximum());
		assertEquals(73, polarDataset().getItemCount(0));
		assertEquals("-20", graphView.minScaleTextField.getText());

		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(5));
		// The field is one-based: slider position 5 shows "6".
		assertEquals("6", program.view.getNumberOfPickTextField().getText());
		double z = program.data(0).getData().getPositionMatrixValueAt(5, 0).getZ();
		// Display points below the picked sensor's z are clipped on axis 2; there is no upper
		// limit.
		assertArrayEquals(new double[] { z, Double.POSITIVE_INFINITY }, program.display.getClipBounds(2), 1e-9);
		assertEquals("polar.xml : sensor n\u00b0 6", polarDataset().getSeriesKey(0));

		enter(program.view.getNumberOfPickTextField(), "10");
		// Typing 10 moves the slider to 9.
		assertEquals(9, program.view.getCurveClippingSlider().getValue());
		assertEquals("polar.xml : sensor n\u00b0 10", polarDataset().getSeriesKey(0));

		// The show button toggles the window and its own label.
		click(program.showGraphButton());
		assertTrue(graphView.isVisible());
		assertEquals("hide", program.showGraphButton().getText());
		click(program.frameOnTopCheckBox());
		assertFalse(graphView.isAlwaysOnTop());
		click(program.showGraphButton());
		assertFalse(graphView.isVisible());
	}

	@Test
	public void zCutOfEachDataSetTurnsWithItsOwnAngleOffsetAsItsModelDoes() throws Exception {
		program.loadXmlExample(1, "polar.xml");
		enter(program.dataView(1).getAngleOffsetTextField(), "90");
		click(program.view.getPickZOnDisplayCheckBox());
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(5));

		// The ring's peak, at 0 degrees without offset, turns to 270 (point 54 of 72); the cut,
		// drawn mirrored, turns by +90.
		int peak = 0;
		// Ring 5 takes vertices 5 * 72 to 5 * 72 + 71; this finds the index of the largest radius
		// among them.
		for (int j = 0; j < 72; j++)
			if (radius(5 * 72 + j) > radius(5 * 72 + peak))
				peak = j;
		assertEquals(54, peak);
		XYDataset cuts = polarDataset();
		// Maps angle to value for series 1. Each point of series 0 at angle a is then looked up at
		// (a + 90) mod 360; for example, 300 checks 30. The key is a Double, so the shifted angle
		// must equal a stored angle exactly, and a missing key gives null and fails.
		Map<Double, Double> turned = new HashMap<Double, Double>();
		for (int i = 0; i < cuts.getItemCount(1); i++)
			turned.put(cuts.getXValue(1, i), cuts.getYValue(1, i));
		for (int i = 0; i < cuts.getItemCount(0); i++)
			assertEquals(cuts.getYValue(0, i), turned.get((cuts.getXValue(0, i) + 90) % 360), 0);
	}

	@Test
	public void xAndYCutsOfCartesianDataGiveTheirCharts() throws Exception {
		program.loadXmlExample(0, "cartesian.xml");
		click(program.view.getPickXOnDisplayCheckBox());
		// Picking X on cartesian data gives 12 slider positions and 10 chart points in mm.
		assertEquals(11, program.view.getCurveClippingSlider().getMaximum());
		XYPlot x = graphView.xChartPanel.getChart().getXYPlot();
		assertEquals(10, x.getDataset().getItemCount(0));
		assertEquals("mm", x.getDomainAxis().getLabel());

		click(program.view.getPickYOnDisplayCheckBox());
		// Picking Y clears the X pick and gives 10 slider positions.
		assertFalse(program.view.getPickXOnDisplayCheckBox().isSelected());
		assertEquals(9, program.view.getCurveClippingSlider().getMaximum());
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(4));
		XYPlot y = graphView.yChartPanel.getChart().getXYPlot();
		assertEquals(12, y.getDataset().getItemCount(0));
		assertEquals("cartesian.xml : cut n\u00b0 5", y.getDataset().getSeriesKey(0));
		// The Y cut at slider 4 clips axis 0 from 8 upward.
		assertArrayEquals(new double[] { 8, Double.POSITIVE_INFINITY }, program.display.getClipBounds(0), 1e-9);
	}

	@Test
	public void mathOnTwoDataSetsAddsTheResultCurve() throws Exception {
		program.loadXmlExample(1, "polar.xml");
		click(program.view.getPickZOnDisplayCheckBox());
		String[] operations = { "A - B", "B - A", "A + B", "A / B", "A x B" };
		for (String operation : operations) {
			select(program.mathComboBox(), operation);
			// Each operation adds a third series named after it.
			assertEquals(3, polarDataset().getSeriesCount());
			assertEquals(operation, polarDataset().getSeriesKey(2));
			// Both slots hold the same polar data, so their maxima match, and A / B gives 1.0 at
			// every point.
			assertEquals(graphView.maxOfCurrentCutFirstData.getText(), graphView.maxOfCurrentCutSecondData.getText());
		}
		select(program.mathComboBox(), "A / B");
		assertEquals(1.0, polarDataset().getYValue(2, 5), 1e-9);
	}

	@Test
	public void noMathWithOneDataSetReloadsTheCut() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		XYDataset before = polarDataset();
		// Selecting index 0 while only one data set is loaded rebuilds the cut with a single
		// series.
		SwingUtilities.invokeLater(() -> program.mathComboBox().setSelectedIndex(0));
		Program.idle();
		assertNotSame(before, polarDataset());
		assertEquals(1, polarDataset().getSeriesCount());
	}

	@Test
	public void resettingOneOfTwoComparedDataSetsDropsTheMath() throws Exception {
		program.loadXmlExample(0, "cartesian.xml");
		program.loadXmlExample(1, "cartesian.xml");
		click(program.view.getPickXOnDisplayCheckBox());
		select(program.mathComboBox(), "A - B");
		// Resetting one of the two compared slots sets math back to none, so the next cut draws
		// one series.
		Program.onEdt(() -> program.resetData(1));
		assertEquals(0, program.mathComboBox().getSelectedIndex());
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(3));
		assertEquals(1, graphView.xChartPanel.getChart().getXYPlot().getDataset().getSeriesCount());
	}

	@Test
	public void aLoadIntoAComparedSlotPutsTheMathBack() throws Exception {
		// Both slots get the same written plane so that A - B is allowed.
		File plane = Program.plane(folder.getRoot(), 40, 30);
		Program.chooseFile(() -> program.browseXml(0), plane);
		Program.chooseFile(() -> program.browseXml(1), plane);
		click(program.view.getPickXOnDisplayCheckBox());
		select(program.mathComboBox(), "A - B");
		// Loading into a compared slot sets math back to none; picking X again draws the two data
		// sets alone.
		program.loadXmlExample(1, "cartesian.xml");
		assertEquals(0, program.mathComboBox().getSelectedIndex());
		click(program.view.getPickXOnDisplayCheckBox());
		assertEquals(2, graphView.xChartPanel.getChart().getXYPlot().getDataset().getSeriesCount());
	}

	@Test
	public void aFailedLoadOfTheOnlyDataSetLeavesTheCutsAsResetDoes() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		File xml = folder.newFile("cut.xml");
		Files.writeString(xml.toPath(), "<Measure><Data>");
		Program.chooseFile(() -> program.browseXml(0), xml);
		// Dismisses the parse message. The failed load of the only data set clears and disables
		// the Z pick, as reset does.
		Program.answer(null);
		assertFalse(program.view.getPickZOnDisplayCheckBox().isSelected() || program.view.getPickZOnDisplayCheckBox().isEnabled());
	}

	@Test
	public void mathRefusesOneDataSetOrDifferentSizes() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		// With one data set, math is refused and the combo goes back to none.
		assertEquals("You must load 2 models before using those methods",
				answerDialog(() -> program.mathComboBox().setSelectedItem("A - B"), null));
		assertEquals(0, program.mathComboBox().getSelectedIndex());

		program.loadXmlExample(1, "cylinder.xml");
		click(program.view.getPickZOnDisplayCheckBox());
		assertEquals("You must load 2 models with the same number of points",
				answerDialog(() -> program.mathComboBox().setSelectedItem("A + B"), null));
		// The size refusal is followed by a second dialog with the two-models message, answered
		// here.
		assertEquals("You must load 2 models before using those methods", Program.answer(null));
		assertEquals(0, program.mathComboBox().getSelectedIndex());
	}

	@Test
	public void curvesWindowCopiesShowsMaxAndRescales() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(5));

		click(graphView.savePolarCurveInClipboardButton);
		String[] lines = clipboard().split("\n");
		// One line per cut point, 73 in all, each with two fields split by a space and a tab.
		assertEquals(73, lines.length);
		assertEquals(2, lines[0].split(" \t").length);

		click(graphView.showMaxValue);
		// Showing the max adds two series; hiding it leaves one.
		assertTrue(graphView.isShowingMaxValue());
		assertEquals(3, polarDataset().getSeriesCount());
		click(graphView.showMaxValue);
		assertEquals(1, polarDataset().getSeriesCount());

		PolarPlot plot = (PolarPlot) graphView.polarChartPanel.getChart().getPlot();
		// The angle step is typed without Enter; entering the minimum scale applies both.
		graphView.angleStepTextField.setText("30");
		enter(graphView.minScaleTextField, "-40");
		assertEquals(-40, plot.getAxis().getLowerBound(), 0);
		assertEquals(30, plot.getAngleTickUnit().getSize(), 0);
		click(graphView.resetPolarDisplay);
		assertEquals("-20", graphView.minScaleTextField.getText());
		assertEquals(-20, plot.getAxis().getLowerBound(), 0);

		// Typing 0 as the first data's maximum rescales its curve to peak at 0 and selects auto
		// scale; reset scale clears it.
		enter(graphView.maxOfCurrentCutFirstData, "0");
		assertEquals(0, ChartValues.max(polarDataset()), 1e-9);
		assertTrue(graphView.isAutoScaleSelected());
		click(graphView.resetScale);
		assertFalse(graphView.isAutoScaleSelected());
	}

	@Test
	public void shownMaxOfACutWithoutA3dBWidthGivesNoWidth() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		click(graphView.showMaxValue);
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(14));
		// Sensor 15 gives a width of 320.0 degrees; sensor 16 has no 3 dB width and shows 0.0.
		assertTrue(cornerText().toString().contains("Angular width (3dB) = 320.0\u00b0"));
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(15));
		assertTrue(cornerText().toString().contains("Angular width (3dB) = 0.0\u00b0"));
	}

	@Test
	public void polarCurveOfDataTwoAloneIsCopied() throws Exception {
		program.loadXmlExample(1, "cylinder.xml");
		Program.onEdt(() -> program.resetData(0));
		click(program.view.getPickZOnDisplayCheckBox());
		click(graphView.savePolarCurveInClipboardButton);
		// With only the second slot loaded, its 37-point curve is copied.
		assertEquals(37, clipboard().split("\n").length);
	}

	@Test
	public void autoScaleNeedsTwoDataSetsAndMapsTheSecondOntoTheFirst() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		// Auto scale with one data set only shows the message.
		assertEquals("You must load two model", answerDialog(graphView.autoScaleDataButton::doClick, null));

		program.loadXmlExample(1, "cylinder.xml");
		click(program.view.getPickZOnDisplayCheckBox());
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(5));
		click(graphView.autoScaleDataButton);
		assertEquals("WARNING", graphView.warningLabel.getText());
		XYDataset dataset = polarDataset();
		// After auto scale, the second curve's maximum equals the first's.
		assertEquals(ChartValues.max(dataset, 0), ChartValues.max(dataset, 1), 1e-9);
	}

	@Test
	public void checkedMistakesShowTheirMessage() throws Exception {
		click(program.view.getPickZOnDisplayCheckBox());
		// 17 is outside 1 to 16, so the message shows and the slider stays at 0.
		assertEquals("You must enter an integer between 1 and 16", answerDialog(() -> {
			program.view.getNumberOfPickTextField().setText("17");
			program.view.getNumberOfPickTextField().postActionEvent();
		}, null));
		assertEquals(0, program.view.getCurveClippingSlider().getValue());

		// A minimum above the maximum is refused, and auto scale stays off.
		assertEquals("You must enter double values with min <= max", answerDialog(() -> {
			graphView.minOfCurrentCutFirstData.setText("10");
			graphView.maxOfCurrentCutFirstData.setText("0");
			graphView.maxOfCurrentCutFirstData.postActionEvent();
		}, null));
		assertFalse(graphView.isAutoScaleSelected());

		// An empty minimum scale field does not stop the cut from being drawn.
		graphView.minScaleTextField.setText("");
		Program.onEdt(() -> program.view.getCurveClippingSlider().setValue(3));
		assertEquals("polar.xml : sensor n\u00b0 4", polarDataset().getSeriesKey(0));
	}
}
