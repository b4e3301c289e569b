/*
 * JUnit tests of export. They press the FFS export buttons of data sets 1 and 2 or the cut-export
 * button, approve a file in the chooser that Program drives, then read back what was written. The
 * error cases check the dialog message and that the temporary folder stays empty.
 */
package com.briroza.viewer;

import static com.briroza.viewer.Program.answer;
import static com.briroza.viewer.Program.answerDialog;
import static com.briroza.viewer.Program.approveFile;
import static com.briroza.viewer.Program.chooseFile;
import static com.briroza.viewer.Program.click;
import static com.briroza.viewer.Program.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 18: export of a data set as an FFS file, and of all cuts as PNG images.
 */
public class ExportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Program program;
	private ViewerView view;

	@Before
	public void start() throws Exception {
		program = Program.start();
		view = program.view;
	}

	/**
	 * The chosen name "polar" is written as polar.ffs.
	 */
	@Test
	public void ffsOfDataOneInDbLoadsBackWithTheSameRange() throws Exception {
		click(view.dbRadioButton);
		chooseFile(view.exportFFSData1Button::doClick, new File(folder.getRoot(), "polar"));
		File ffs = new File(folder.getRoot(), "polar.ffs");
		List<String> lines = Files.readAllLines(ffs.toPath());
		// The header after this line gives 73 phi by 17 theta samples, which is 1241 rows, against
		// the model's 72 by 16 = 1152 vertices.
		assertEquals("73 17", lines.get(lines.indexOf("// >> Total #phi samples, total #theta samples") + 1));
		// The fourth line after the power header holds the frequency, written as "1000 " with the
		// trailing space the frequency items also have.
		assertEquals("1000 ", lines.get(lines.indexOf("// Radiated/Accepted/Stimulated Power , Frequency") + 4));

		// The radius dialog opens before the file chooser, so it is answered first and the file
		// approved after.
		SwingUtilities.invokeLater(() -> program.browseFfs(1));
		answer("300");
		approveFile(ffs);
		assertTrue(program.data(1).isDataLoaded());
		// Reading the file back into data set 2 gives the same minimum and maximum within 1e-6.
		assertEquals(program.data(0).getData().getMaxOfAll(), program.data(1).getData().getMaxOfAll(), 1e-6);
		assertEquals(program.data(0).getData().getMinOfAll(), program.data(1).getData().getMinOfAll(), 1e-6);
	}

	@Test
	public void ffsWithPhaseOfDataTwoInDbm() throws Exception {
		program.loadXmlExample(1, "cylinder.xml");
		click(view.phaseFFSCheckBox);
		// Here the name already ends in .txt and is written as given.
		chooseFile(view.exportFFSData2Button::doClick, new File(folder.getRoot(), "cylinder.txt"));
		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "cylinder.txt").toPath());
		assertEquals("37 17", lines.get(lines.indexOf("// >> Total #phi samples, total #theta samples") + 1));
		String[] row = lines.get(lines.size() - 1).split("\t");
		assertEquals(6, row.length);
		// The fifth column must equal the third divided by -1000: a third column of 2000 requires
		// -2.
		assertEquals(-Double.parseDouble(row[2]) / 1000, Double.parseDouble(row[4]), 1e-9);
	}

	/**
	 * The test fails if exporting the cuts takes longer than a minute.
	 */
	@Test(timeout = 60000)
	public void allCutsArePngImagesOfTheTypedSizeBesideAnFfs() throws Exception {
		click(view.getPickZOnDisplayCheckBox());
		Program.onEdt(program::showMaxValue);
		answerDialog(() -> program.selectFfsExample(1, "farfield.ffs"), "300");
		view.widthExportCutsTextField.setText("200");
		view.heightExportCutsTextField.setText("150");
		// From the name cuts.png the export writes cuts_1.png, cuts_2.png and so on; the loop and
		// the check for cuts_17.png prove there are exactly 16.
		chooseFile(view.exportDataCutsButton::doClick, new File(folder.getRoot(), "cuts.png"));

		for (int i = 1; i <= 16; i++) {
			BufferedImage image = ImageIO.read(new File(folder.getRoot(), "cuts_" + i + ".png"));
			assertEquals(200, image.getWidth());
			assertEquals(150, image.getHeight());
		}
		assertFalse(new File(folder.getRoot(), "cuts_17.png").exists());
	}

	/**
	 * Data loaded from an FFS file, with Phase ticked, gets the message for data not taken from
	 * XML, and no file is written.
	 */
	@Test
	public void ffsDataWithPhaseIsRefusedAsWithoutPhase() throws Exception {
		answerDialog(() -> program.selectFfsExample(1, "farfield.ffs"), "300");
		click(view.phaseFFSCheckBox);
		chooseFile(view.exportFFSData2Button::doClick, new File(folder.getRoot(), "farfield"));
		assertEquals("Can only export XML data to a FFS file", answer(null));
		assertEquals(0, folder.getRoot().list().length);
	}

	@Test
	public void checkedMistakesShowTheirMessageAndWriteNothing() throws Exception {
		click(view.phaseFFSCheckBox);
		// polar.xml has no phase data, so an export with Phase ticked is refused before any file
		// chooser opens.
		assertEquals("The loaded XML file doesn't contain Phase data.", answerDialog(view.exportFFSData1Button::doClick, null));

		click(view.getPickZOnDisplayCheckBox());
		// enter also fires the field's action event, as pressing Enter would.
		enter(view.widthExportCutsTextField, "abc");
		assertEquals("You must enter Integer Values for the width and the height field", answerDialog(view.exportDataCutsButton::doClick, null));

		Program.onEdt(() -> program.resetData(0));
		// Once data set 1 is reset, both exports stop at a message and the folder stays empty.
		assertTrue(answerDialog(view.exportFFSData1Button::doClick, null).startsWith("You must load a model from an XML file"));
		assertTrue(answerDialog(view.exportDataCutsButton::doClick, null).endsWith(" data can be exported"));
		assertEquals(0, folder.getRoot().list().length);
	}
}
