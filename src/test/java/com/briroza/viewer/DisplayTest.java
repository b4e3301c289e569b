/*
 * JUnit tests of the Display and Misc tabs. Each test starts a fresh program through Program,
 * presses controls on the event thread, then checks what the display ends up with: the camera, the
 * axes, the model's vertex count, the added geometries and the texture. Each click waits for the
 * event queue to drain, so the assertions read settled state.
 */
package com.briroza.viewer;

import static com.briroza.viewer.Program.answer;
import static com.briroza.viewer.Program.answerDialog;
import static com.briroza.viewer.Program.chooseFile;
import static com.briroza.viewer.Program.click;
import static com.briroza.viewer.Program.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.Path;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.project.PgJvxSrc;

/**
 * Jobs 13 and 14: the Display and Misc tabs.
 */
public class DisplayTest {

	/**
	 * Each test gets a new empty folder, which is deleted after the test, for the files it writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Program program;
	private ViewerView view;

	/**
	 * Program.start disposes the windows left by the previous test and waits until polar.xml is
	 * loaded in data set 1.
	 */
	@Before
	public void start() throws Exception {
		program = Program.start();
		view = program.view;
	}

	/**
	 * The orientation boxes behave like one group: XY picks camera 1, ZX picks 2, YZ picks 3 and
	 * perspective picks 0, and ticking one unticks the rest.
	 */
	@Test
	public void eachOrientationSelectsItsCameraAndUnticksTheOthers() throws Exception {
		click(view.viewXYCheckBox);
		assertEquals(1, program.display.getSelectedCamera());
		click(view.viewZXCheckBox);
		assertEquals(2, program.display.getSelectedCamera());
		// The ZX view looks along negative Y, and the direction is compared with zero tolerance.
		assertArrayEquals(new double[] { 0, -1, 0 }, program.display.getCamera().getViewDir().m_data, 0);
		assertFalse(view.viewXYCheckBox.isSelected());
		click(view.viewYZCheckBox);
		assertEquals(3, program.display.getSelectedCamera());
		click(view.perspectiveCheckBox);
		assertEquals(0, program.display.getSelectedCamera());
		assertFalse(view.viewYZCheckBox.isSelected() || view.viewZXCheckBox.isSelected() || view.viewXYCheckBox.isSelected());
	}

	/**
	 * polar.xml has 16 * 72 = 1152 vertices at high definition. Medium keeps 1152 / 9 = 128, and
	 * low keeps 1152 / 18 = 64.
	 */
	@Test
	public void qualityRebuildsTheModelsWithTheRatioWorkedOut() throws Exception {
		click(view.mediumDefinitionCheckBox);
		assertEquals(9, program.viewer.getCurrentRatio());
		assertEquals(16 * 72 / 9, program.data(0).getModelGeom().getNumVertices());
		assertFalse(view.getHighDefinitionCheckBox().isSelected());

		click(view.lowDefinitionCheckBox);
		assertEquals(16 * 72 / 18, program.data(0).getModelGeom().getNumVertices());
		assertEquals(1, program.dataView(0).getFrequencyComboBox().getSelectedIndex());

		click(view.getHighDefinitionCheckBox());
		assertEquals(1152, program.data(0).getModelGeom().getNumVertices());
		// The rebuilt model replaces the old one, so the display still holds a single geometry.
		assertEquals(Arrays.asList("polar.xml"), program.geometryNames());
	}

	@Test
	public void qualityKeepsBothModelsWhenTheRatioDoesNotDivideTheOtherDataSet() throws Exception {
		// The FFS example asks for a radius; answerDialog types 300 and presses the first button.
		answerDialog(() -> program.selectFfsExample(1, "farfield.ffs"), "300");
		int ffs = program.data(1).getModelGeom().getNumVertices();
		click(view.mediumDefinitionCheckBox);
		assertEquals(16 * 72 / 9, program.data(0).getModelGeom().getNumVertices());
		assertEquals(ffs, program.data(1).getModelGeom().getNumVertices());
		click(view.lowDefinitionCheckBox);
		assertEquals(ffs, program.data(1).getModelGeom().getNumVertices());
		click(view.getHighDefinitionCheckBox());
		assertEquals(1152, program.data(0).getModelGeom().getNumVertices());
		assertEquals(Arrays.asList("polar.xml", "farfield.ffs"), program.geometryNames());

		click(view.mediumDefinitionCheckBox);
		// A 40 by 30 plane loaded into data set 2 while medium is selected keeps all 1200
		// vertices, and data set 1 stays at 128.
		chooseFile(() -> program.browseXml(1), Program.plane(folder.getRoot(), 40, 30));
		assertEquals(40 * 30, program.data(1).getModelGeom().getNumVertices());
		assertEquals(16 * 72 / 9, program.data(0).getModelGeom().getNumVertices());
	}

	/**
	 * plane writes j - 50 at point j of every line. The X-cut values therefore show which point of
	 * a line the slider reads.
	 */
	@Test
	public void xCutSliderRunsOverTheColumnsAndHdComesBackAfterAReset() throws Exception {
		JSlider slider = view.getCurveClippingSlider();
		chooseFile(() -> program.browseXml(0), Program.plane(folder.getRoot(), 40, 30));
		click(view.getPickXOnDisplayCheckBox());
		click(view.mediumDefinitionCheckBox);
		assertEquals(2, slider.getMaximum());
		Program.onEdt(() -> slider.setValue(2));
		// -30 is the value of point 20, so medium slider position 2 reads point 20.
		assertEquals(20 - 50, program.xCut().getYValue(0, 0), 0);
		click(view.getHighDefinitionCheckBox());
		// At high definition the slider runs over all 30 points, indices 0 to 29.
		assertEquals(29, slider.getMaximum());
		Program.onEdt(() -> slider.setValue(29));
		assertEquals(29 - 50, program.xCut().getYValue(0, 0), 0);

		// The reset runs on the event thread. After polar.xml is loaded again, high definition is
		// ticked again, and a medium then high round trip gives back the full 1152 vertices.
		Program.onEdt(() -> program.resetData(0));
		program.loadXmlExample(0, "polar.xml");
		assertTrue(view.getHighDefinitionCheckBox().isSelected());
		click(view.mediumDefinitionCheckBox);
		click(view.getHighDefinitionCheckBox());
		assertEquals(1152, program.data(0).getModelGeom().getNumVertices());
	}

	@Test
	public void axesValuesAndGridsAreHandedToTheDisplay() throws Exception {
		// Each click toggles its box. The second clicks on axes and the XY grid turn them off, and
		// the YZ grid, never clicked, stays off.
		click(view.showAxesCheckBox);
		click(view.showAxesValueCheckBox);
		click(view.showXYGridCheckBox);
		click(view.showZXGridCheckBox);
		assertTrue(program.display.getAxes().isShowing());
		assertTrue(program.display.getAxes().isShowingLabels());
		assertTrue(program.display.getAxes().isShowingXYGrid() && program.display.getAxes().isShowingZXGrid());
		assertFalse(program.display.getAxes().isShowingYZGrid());

		click(view.showAxesCheckBox);
		click(view.showXYGridCheckBox);
		assertFalse(program.display.getAxes().isShowing() || program.display.getAxes().isShowingXYGrid());
	}

	@Test
	public void edgesRotationAntiAliasSocketRadarAndColourScale() throws Exception {
		PgJvxSrc model = program.data(0).getModelGeom();
		click(view.showEdgesCheckBox);
		assertTrue(model.isShowingEdges());
		click(view.autoRotateCheckBox);
		assertTrue(program.display.isEnabledAnimation());
		click(view.autoRotateCheckBox);
		assertFalse(program.display.isEnabledAnimation());
		click(view.setAntiAliasCheckBox);
		assertTrue(program.display.isEnabledAntiAlias());

		// With the socket and the radar ticked, the display holds three geometries, polar.xml
		// included.
		click(view.showGyroscanSocketCheckBox);
		click(view.showRadarCheckBox);
		assertEquals(3, program.display.getGeometries().size());
		assertEquals(4, program.display.getGeometries().get(1).getNumVertices());
		click(view.showGyroscanSocketCheckBox);
		// Once the socket is unticked, one unnamed geometry stays beside polar.xml, so the radar
		// geometry carries no name.
		assertEquals(Arrays.asList("polar.xml", null), program.geometryNames());

		// Kept so that the texture image set by the new colour scale can be shown to be a
		// different object.
		java.awt.Image before = model.getTextureImage();
		select(view.colorScaleComboBox, view.colorScaleComboBox.getItemAt(1));
		assertTrue(program.viewer.getImageTextureUrl().toString().endsWith("data/mirs/mir_02.jpg"));
		assertNotSame(before, model.getTextureImage());
	}

	@Test
	public void anUnreadableSocketObjShowsItsMessage() throws Exception {
		File ini = folder.newFile("viewer.ini");
		// The copied settings point the socket model at broken.obj, whose vertex line has only two
		// coordinates.
		Files.writeString(ini.toPath(), Files.readString(new File("data/viewer.ini").toPath()).replace("models/socket.obj", "broken.obj"));
		Files.writeString(folder.newFile("broken.obj").toPath(), "v 1 2\nf 1 2 3\n");
		IniFile.initialize(new Path(ini.getAbsolutePath()), false);

		// invokeLater is used rather than click: click waits with invokeAndWait, and the modal
		// error dialog would block it. answer then reads the message and closes the dialog.
		SwingUtilities.invokeLater(view.showGyroscanSocketCheckBox::doClick);
		assertTrue(answer(null).startsWith("Error while parsing the \""));
		assertEquals(Arrays.asList("polar.xml"), program.geometryNames());
	}
}
