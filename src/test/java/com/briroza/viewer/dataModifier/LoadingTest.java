/*
 * Checks loading into the two data slots: XML examples and browsed XML files, OBJ models with
 * their textures, and FFS files after a radius offset prompt. It also covers the XML tree window,
 * reset, the per-model rows and the messages shown for bad input. Each test starts a fresh program
 * and works mostly on the second data view. Files beyond the examples are written into a temporary
 * folder and handed to the file chooser through chooseFile. Assertions on geometryNames show which
 * models and images are on the display after each step.
 */
package com.briroza.viewer.dataModifier;

import static com.briroza.viewer.Program.answerDialog;
import static com.briroza.viewer.Program.chooseFile;
import static com.briroza.viewer.Program.click;
import static com.briroza.viewer.Program.enter;
import static com.briroza.viewer.Program.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briroza.viewer.Program;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.project.PgJvxSrc;

/**
 * Jobs 2, 3, 4, 5, 10 and 11: loading XML, OBJ and FFS data, the XML tree, reset and model rows.
 */
public class LoadingTest {

	/**
	 * Holds the OBJ and XML files the tests write; it is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Program program;
	private DataModifierView second;

	/**
	 * A fresh program per test, so each one starts with polar.xml in the first slot, as
	 * geometryNames shows.
	 */
	@Before
	public void start() throws Exception {
		program = Program.start();
		second = program.dataView(1);
	}

	/**
	 * The cast assumes the panel only holds DataModifierElement rows. In these tests, component 1
	 * of a row is its show check box, 2 its transparency slider and 3 the matching text field.
	 */
	private DataModifierElement row(DataModifierView view, int index) {
		return (DataModifierElement) view.listOfDataPanelElement.getComponent(index);
	}

	@Test
	public void xmlExamplesOfEveryKindLoadIntoDataTwo() throws Exception {
		// The cylinder example brings its image, harness.jpg, onto the display after its own
		// model.
		select(second.listOfXMLExampleComboBox, "cylinder.xml");
		assertTrue(program.data(1).isDataLoaded() && program.data(1).is3Dmodel());
		assertEquals(Arrays.asList("polar.xml", "cylinder.xml", "harness.jpg"), program.geometryNames());
		assertEquals("dBm", second.minValueUnitLabel.getText());
		assertEquals(3, second.frequencyComboBox.getItemCount());
		assertEquals("80.0", second.radiusOffsetTextField.getText());

		// The cartesian example is flat, brings board.png and gives two rows in the panel.
		select(second.listOfXMLExampleComboBox, "cartesian.xml");
		assertFalse(program.data(1).is3Dmodel());
		assertEquals(Arrays.asList("polar.xml", "cartesian.xml", "board.png"), program.geometryNames());
		assertEquals(2, second.listOfDataPanelElement.getComponentCount());
		assertTrue(second.copyDataToClipBoardButton.isEnabled());

		select(second.listOfXMLExampleComboBox, "cartesian_ri.xml");
		assertTrue(program.data(1).isDataLoaded());
		// Geometry 1 is the model of the second slot.
		assertEquals(120, program.display.getGeometries().get(1).getNumVertices());
		assertEquals("V/m", second.maxValueUnitLabel.getText());
	}

	@Test
	public void browseLoadsAnXmlFileIntoDataTwo() throws Exception {
		// The same file name shows twice on the display, once for each slot.
		chooseFile(() -> second.loadXMLFileButton.doClick(), new File("data/examples/xml/polar.xml"));

		assertTrue(program.data(1).isDataLoaded());
		assertEquals(Arrays.asList("polar.xml", "polar.xml"), program.geometryNames());
		assertEquals("-5.08", second.maxValueTextField.getText());
	}

	@Test
	public void objLoadsWithItsTextureAndIsToldApartAs2dOr3d() throws Exception {
		select(second.listOfOBJExampleComboBox, "model.obj");
		PgJvxSrc model = program.data(1).getModelGeom();
		assertEquals("model.obj", model.getName());
		assertNotNull(model.getTextureImage());
		assertTrue(program.data(1).is3Dmodel());

		File flat = folder.newFile("flat.obj");
		// Three vertices and one face, written so the loader can be tested on a file outside the
		// examples.
		Files.writeString(flat.toPath(), "v 0 0 0\nv 1 0 2\nv 0 1 1\nf 1 2 3\n");
		chooseFile(() -> program.dataView(0).loadOBJFileButton.doClick(), flat);
		assertEquals(Arrays.asList("model.obj", "flat.obj"), program.geometryNames());
		assertFalse(program.data(0).is3Dmodel() || program.data(0).isDataLoaded());
		// Vertex 1 has the largest x, 1, and gets 1.0 as the first texture coordinate.
		assertEquals(1.0, program.data(0).getModelGeom().getVertexTextures()[1].m_data[0], 1e-9);
	}

	@Test
	public void ffsLoadsAfterTheRadiusOffsetPrompt() throws Exception {
		// The radius offset typed at the prompt, 300, shows afterwards in the offset field as
		// "300.0".
		answerDialog(() -> second.listOfFFSExampleComboBox.setSelectedItem("farfield.ffs"), "300");

		assertTrue(program.data(1).isDataLoaded());
		assertEquals(Arrays.asList("polar.xml", "farfield.ffs"), program.geometryNames());
		assertEquals("2.4", second.getSelectedFrequencyItem());
		assertEquals("GHz", second.frequencyUnitLabel.getText());
		assertEquals("300.0", second.radiusOffsetTextField.getText());
		// The field and String.valueOf format the maximum differently, so only the first four
		// characters are compared.
		assertEquals(String.valueOf(program.data(1).getData().getMaxOfAll()).substring(0, 4), second.maxValueTextField.getText().substring(0, 4));
	}

	@Test
	public void xmlDataWindowShowsTheTreeAndEmptiesOnReset() throws Exception {
		DataModifierView first = program.dataView(0);
		// The show button toggles the window: the first click shows it, and the click after reset
		// hides it.
		click(first.showXmlPanel);
		assertTrue(first.xmlPanelView.isVisible());
		assertEquals("Measure", first.xmlPanelView.getXmlTree().getModel().getRoot().toString());

		// Reset empties both the XML data and the tree, leaving a root with no children.
		click(first.resetDataButton);
		assertNull(first.getXmlPanel().getXmlData());
		assertEquals(0, first.xmlPanelView.getXmlTree().getModel().getChildCount(first.xmlPanelView.getXmlTree().getModel().getRoot()));
		click(first.showXmlPanel);
		assertFalse(first.xmlPanelView.isVisible());
	}

	@Test
	public void resetDataEmptiesOneSetAndTheOtherKeepsWorking() throws Exception {
		select(second.listOfXMLExampleComboBox, "cylinder.xml");
		// Resetting the first slot removes its model and rows and blanks its unit cells. The
		// second slot's model and image stay.
		click(program.dataView(0).resetDataButton);

		assertFalse(program.data(0).isDataLoaded());
		assertEquals(Arrays.asList("cylinder.xml", "harness.jpg"), program.geometryNames());
		assertEquals(" ", program.unitCell(0, 1, 1));
		assertEquals(0, program.dataView(0).listOfDataPanelElement.getComponentCount());

		// Selecting a frequency rebuilds the second model, which then comes after its image on the
		// display.
		select(second.frequencyComboBox, "2000");
		assertEquals(2, program.data(1).getData().getSelectedFrequency() + 1);
		assertEquals(Arrays.asList("harness.jpg", "cylinder.xml"), program.geometryNames());
	}

	@Test
	public void modelRowShowsHidesAndSetsTransparencyAndTexture() throws Exception {
		DataModifierView first = program.dataView(0);
		DataModifierElement row = row(first, 0);
		PgJvxSrc model = program.data(0).getModelGeom();

		click((JCheckBox) row.getComponent(1));
		assertTrue(program.geometryNames().isEmpty());
		click((JCheckBox) row.getComponent(1));
		assertEquals(Arrays.asList("polar.xml"), program.geometryNames());

		// Transparency is the slider value divided by 100: 35 gives 0.35, and the text field
		// follows with "35".
		Program.onEdt(() -> ((JSlider) row.getComponent(2)).setValue(35));
		assertEquals(0.35, model.getTransparency(), 1e-9);
		assertEquals("35", ((JTextField) row.getComponent(3)).getText());
		// Typing 70 into the field moves the slider to 70 and sets 0.7.
		enter((JTextField) row.getComponent(3), "70");
		assertEquals(70, ((JSlider) row.getComponent(2)).getValue());
		assertEquals(0.7, model.getTransparency(), 1e-9);

		// The texture check box turns showing the vertex texture off and back on.
		click(first.showTextureCheckBox);
		assertFalse(model.isShowingVertexTexture());
		click(first.showTextureCheckBox);
		assertTrue(model.isShowingVertexTexture());
	}

	@Test
	public void oneSlotTakesXmlThenObjThenFfsThenXml() throws Exception {
		DataModifierView first = program.dataView(0);
		// After an OBJ, the pick number field is empty.
		select(first.listOfOBJExampleComboBox, "model.obj");
		assertEquals(Arrays.asList("model.obj"), program.geometryNames());
		assertEquals("", program.view.getNumberOfPickTextField().getText());

		// Each new load replaces what the slot held before, whatever its kind.
		answerDialog(() -> first.listOfFFSExampleComboBox.setSelectedItem("farfield.ffs"), "300");
		assertEquals(Arrays.asList("farfield.ffs"), program.geometryNames());

		select(first.listOfXMLExampleComboBox, "cartesian.xml");
		assertEquals(Arrays.asList("cartesian.xml", "board.png"), program.geometryNames());
		select(first.listOfOBJExampleComboBox, "model.obj");
		// Reset clears an OBJ as well.
		click(first.resetDataButton);
		assertTrue(program.geometryNames().isEmpty());
	}

	@Test
	public void checkedMistakesShowTheirMessageAndChangeNothing() throws Exception {
		// Answering the offset prompt with text that is not a number raises a second dialog with
		// the message, and nothing is loaded.
		answerDialog(() -> second.listOfFFSExampleComboBox.setSelectedItem("farfield.ffs"), "abc");
		assertEquals("You must enter double value in the offset field", Program.answer(null));
		assertFalse(program.data(1).isDataLoaded());

		// browseFfs is queued on the event thread so this thread can answer its prompt and then
		// the file chooser.
		SwingUtilities.invokeLater(() -> program.browseFfs(1));
		Program.answer("300");
		// lost.ffs is never written, so reading it fails.
		Program.approveFile(new File(folder.getRoot(), "lost.ffs"));
		assertTrue(Program.answer(null).startsWith("Unable to read the FFS file"));
		assertFalse(program.data(1).isDataLoaded());

		JTextField transparency = (JTextField) row(program.dataView(0), 0).getComponent(3);
		// 150 is outside 0 to 100, so the message shows and the slider stays at 0.
		assertEquals("You must enter an Integer value\nbetween 0 and 100", answerDialog(() -> {
			transparency.setText("150");
			transparency.postActionEvent();
		}, null));
		assertEquals(0, ((JSlider) row(program.dataView(0), 0).getComponent(2)).getValue());

		File xml = folder.newFile("lost.xml");
		// A copy of polar.xml that points to a DAT file that does not exist.
		Files.writeString(xml.toPath(), Files.readString(new File("data/examples/xml/polar.xml").toPath()).replace("polar.dat", "lost.dat"));
		chooseFile(() -> second.loadXMLFileButton.doClick(), xml);
		assertEquals("The DAT could not be founded", Program.answer(null));
		assertFalse(program.data(1).isDataLoaded());
		// After the failed load, the same slot still loads an example.
		select(second.listOfXMLExampleComboBox, "cylinder.xml");
		assertTrue(program.data(1).isDataLoaded());
	}

	@Test
	public void anXmlThatIsNotWellFormedOnlyShowsItsMessage() throws Exception {
		File xml = folder.newFile("cut.xml");
		// The XML is cut off inside an open element, so it cannot be parsed.
		Files.writeString(xml.toPath(), "<Measure><Data><Coordinates>");
		chooseFile(() -> second.loadXMLFileButton.doClick(), xml);
		assertTrue(Program.answer(null).startsWith("Unable to build the XML file"));
		// Only the message shows; no other dialog is left open.
		for (Window window : Window.getWindows())
			assertFalse(window instanceof JDialog && window.isShowing());
		assertFalse(program.data(1).isDataLoaded());
		// The display keeps only the first slot's model.
		assertEquals(Arrays.asList("polar.xml"), program.geometryNames());
	}
}
