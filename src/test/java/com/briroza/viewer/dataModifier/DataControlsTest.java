/*
 * Drives the first data panel of a running program through Program's select, enter, click and
 * answerDialog helpers. It checks what each control does to the loaded data, the displayed model,
 * the clip bounds and the unit table. start runs before every test, starting the program and
 * taking the first data view, so each test begins from the state Program.start leaves. As used
 * here, answerDialog runs an action, answers the dialog it raises with the given text and returns
 * the dialog's message; the mistake test reads its texts this way.
 */
package com.briroza.viewer.dataModifier;

import static com.briroza.viewer.Program.answerDialog;
import static com.briroza.viewer.Program.click;
import static com.briroza.viewer.Program.enter;
import static com.briroza.viewer.Program.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.briroza.viewer.Program;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import jv.project.PgJvxSrc;

/**
 * Jobs 6, 7, 8, 9 and 12: frequency, play, min/max, extend and offsets, copy Z, Unit table.
 */
public class DataControlsTest {

	/**
	 * A clip bound pair that limits nothing, used to show that an axis is unclipped.
	 */
	private static final double[] OPEN = { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY };

	private Program program;
	private DataModifierView first;

	@Before
	public void start() throws Exception {
		program = Program.start();
		first = program.dataView(0);
	}

	@Test
	public void frequencyComboAndSliderRebuildTheModelNoneIncluded() throws Exception {
		// The model is kept so that assertNotSame can show the selection built a new one.
		PgJvxSrc before = program.data(0).getModelGeom();
		select(first.frequencyComboBox, "3000");
		// The selected frequency is zero-based while the slider is one higher: "3000" gives
		// frequency 2 and slider 3. Slider 0 is "None", which gives frequency -1.
		assertEquals(2, program.data(0).getData().getSelectedFrequency());
		assertEquals(3, first.changeFrequencySlider.getValue());
		assertNotSame(before, program.data(0).getModelGeom());
		assertEquals("-1.09", first.maxValueTextField.getText());

		Program.onEdt(() -> first.changeFrequencySlider.setValue(0));
		assertEquals("None", first.getSelectedFrequencyItem());
		assertEquals(-1, program.data(0).getData().getSelectedFrequency());
		// With "None" selected, the panel holds a single row.
		assertEquals(1, first.listOfDataPanelElement.getComponentCount());
		assertEquals(1152, program.data(0).getModelGeom().getNumVertices());

		// An extend value entered at "None" is kept when a frequency is chosen afterwards.
		enter(first.extendValueTextField, "2");
		select(first.frequencyComboBox, "2000");
		assertEquals(1, first.listOfDataPanelElement.getComponentCount());
		assertEquals(2.0, program.data(0).getData().getMultiplier(), 0);
	}

	@Test
	public void playStepsAtTheTypedSpeedPauseStopsAndPlayGoesOn() throws Exception {
		// The slider listener can fire on the player's thread, so the list must be safe for
		// concurrent adds. It records whether each change came on the event dispatch thread.
		List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		first.changeFrequencySlider.addChangeListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		enter(first.speedTextField, "0.5");
		click(first.playPauseButton);
		Program.waitFor(() -> first.frequencyComboBox.getSelectedIndex() == 2);
		// One second after reaching index 2, the next step has not yet come.
		Thread.sleep(1000);
		assertEquals(2, first.frequencyComboBox.getSelectedIndex());
		click(first.playPauseButton);
		// While paused, no step happens within 2.5 seconds.
		Thread.sleep(2500);
		assertEquals(2, first.frequencyComboBox.getSelectedIndex());
		click(first.playPauseButton);
		Program.waitFor(() -> first.frequencyComboBox.getSelectedIndex() == 3);
		Program.idle();
		// Exactly two slider changes were seen, to index 2 and then to 3, and both ran on the
		// event dispatch thread.
		assertEquals(Arrays.asList(true, true), onEventThread);
	}

	@Test
	public void minMaxClipsTheModelAndDefaultRemovesTheClip() throws Exception {
		select(first.listOfXMLExampleComboBox, "cartesian.xml");
		enter(first.minValueTextField, "-50");
		enter(first.maxValueTextField, "-40");
		double min = program.data(0).getData().getMinOfAll();
		// The bounds on axis 2 are the entered values minus the data minimum. For example, with a
		// minimum of -60 they would be 10 and 20.
		assertArrayEquals(new double[] { -50 - min, -40 - min }, program.display.getClipBounds(2), 1e-9);
		assertArrayEquals(OPEN, program.display.getClipBounds(0), 0);

		// Default puts back the data's own minimum and maximum, shown with two decimals, and
		// removes the clip.
		click(first.defaultMinMaxButton);
		assertEquals("-58.97", first.minValueTextField.getText());
		assertEquals("-30.98", first.maxValueTextField.getText());
		assertArrayEquals(OPEN, program.display.getClipBounds(2), 0);
	}

	@Test
	public void extendRadiusAndAngleOffsetRebuildTheModelAndDefaultPutsThemBack() throws Exception {
		enter(first.extendValueTextField, "2");
		enter(first.radiusOffsetTextField, "150");
		enter(first.angleOffsetTextField, "90");
		assertEquals(2.0, program.data(0).getData().getMultiplier(), 0);
		assertEquals(150.0, program.data(0).getData().getRadiusOffset(), 0);
		assertEquals(90.0, program.data(0).getData().getAngleOffset(), 0);
		// Rebuilding the model for new offsets leaves the panel with one row.
		assertEquals(1, first.listOfDataPanelElement.getComponentCount());

		click(first.defaultExtendsOffsetButton);
		assertEquals(1.0, program.data(0).getData().getMultiplier(), 0);
		assertEquals(100.0, program.data(0).getData().getRadiusOffset(), 0);
		assertEquals(0.0, program.data(0).getData().getAngleOffset(), 0);
		// After Default, the radius field shows "100.0" while the extend field shows "1".
		assertEquals("100.0", first.radiusOffsetTextField.getText());
		assertEquals("1", first.extendValueTextField.getText());
	}

	@Test
	public void copyZDataPutsTheSelectedFrequencyOnTheClipboard() throws Exception {
		select(first.listOfXMLExampleComboBox, "cartesian.xml");
		select(first.frequencyComboBox, "2000");
		click(first.copyDataToClipBoardButton);

		// The clipboard text has one line per matrix line, with cells split by tabs.
		String[] lines = ((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).split("\n");
		assertEquals(10, lines.length);
		assertEquals(12, lines[0].split("\t").length);
		// The first cell is compared with the value the test computes itself, within 1e-3.
		assertEquals(-55.0 + 30 * Math.exp(-(81 + 121) / 60.0), Double.parseDouble(lines[0].split("\t")[0]), 1e-3);
	}

	@Test
	public void unitTableShowsFiveUnitsForDbVPerMAndOneForDbmBesideAnFfs() throws Exception {
		// An FFS goes into the second slot, with 300 typed at its radius offset prompt.
		answerDialog(() -> program.dataView(1).listOfFFSExampleComboBox.setSelectedItem("farfield.ffs"), "300");
		select(first.listOfXMLExampleComboBox, "polar.xml");

		// The middle argument steps through the five rows of column 2 for the first data set.
		assertEquals("-15.58", program.unitCell(0, 0, 2));
		assertEquals("-5.08", program.unitCell(0, 1, 2));
		assertEquals("114.92", program.unitCell(0, 2, 2));
		assertEquals("0.56", program.unitCell(0, 3, 2));
		assertEquals("557057.47", program.unitCell(0, 4, 2));

		select(first.listOfXMLExampleComboBox, "cylinder.xml");
		// With cylinder.xml, only the first row holds a value; the second shows a single space.
		assertEquals("-20.63", program.unitCell(0, 0, 2));
		assertEquals(" ", program.unitCell(0, 1, 2));
	}

	@Test
	public void unitTableOfDataTwoIsFilledWhileDataOneIsAtNone() throws Exception {
		// The second data set's table must fill even while the first shows "None".
		select(first.frequencyComboBox, "None");
		program.loadXmlExample(1, "polar.xml");
		assertEquals("-5.08", program.unitCell(1, 1, 2));
	}

	@Test
	public void checkedMistakesShowTheirMessageOrAreSetRight() throws Exception {
		// A speed that is not a number only shows the message.
		assertEquals("You must enter a double value", answerDialog(() -> {
			first.speedTextField.setText("abc");
			first.speedTextField.postActionEvent();
		}, null));

		assertEquals("You must enter a double or an integer", answerDialog(() -> {
			first.extendValueTextField.setText("x");
			first.extendValueTextField.postActionEvent();
		}, null));
		// A rejected extend value leaves the multiplier at 1.0.
		assertEquals(1.0, program.data(0).getData().getMultiplier(), 0);

		select(first.listOfXMLExampleComboBox, "cartesian.xml");
		// A minimum above the current maximum is set back to that maximum. Both clip bounds on
		// axis 2 then become equal.
		enter(first.minValueTextField, "-20");
		assertEquals("-30.98", first.minValueTextField.getText());
		assertTrue(program.display.getClipBounds(2)[0] == program.display.getClipBounds(2)[1]);
	}
}
