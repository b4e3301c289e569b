/*
 * JUnit tests of start-up. One starts the program and checks what the default polar.xml puts in
 * data set 1, its frequency list and the Unit tab. The other copies the data folder, drops the
 * auto-rotate setting from its viewer.ini, and checks that a freshly built view and a first launch
 * still work.
 */
package com.briroza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.Path;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainOpensTheWindowWithTheDefaultModelInDataOne() throws Exception {
		Program program = Program.start();

		assertTrue(program.data(0).isDataLoaded());
		assertEquals(Arrays.asList("polar.xml"), program.geometryNames());
		assertEquals(1152, program.display.getGeometries().get(0).getNumVertices());
		assertEquals(4, program.dataView(0).getFrequencyComboBox().getItemCount());
		assertEquals("1000 ", program.dataView(0).getSelectedFrequencyItem());
		assertEquals("10.5 ", program.view.probPerfFactorData1Label.getText());
		// Row 1, column 2 is the maximum in one unit, and the table holds it as a string.
		assertEquals("-5.08", program.view.data1Table.getValueAt(1, 2));
		assertTrue(program.view.mediumDefinitionCheckBox.isEnabled());
		assertTrue(program.view.lowDefinitionCheckBox.isEnabled());
	}

	@Test
	public void settingsWithoutTheRotationKeyBuildTheViewAndLoadTheDefaultModel() throws Exception {
		Program program = Program.start();
		java.nio.file.Path data = new File("data").toPath();
		java.nio.file.Path copy = folder.getRoot().toPath();
		// Files.walk lists each directory before its contents, so createDirectories runs before
		// any file is copied into it.
		try (Stream<java.nio.file.Path> files = Files.walk(data)) {
			for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
				java.nio.file.Path target = copy.resolve(data.relativize(file));
				if (Files.isDirectory(file))
					Files.createDirectories(target);
				else
					Files.copy(file, target);
			}
		}
		File ini = copy.resolve("viewer.ini").toFile();
		// With the apply_rotate line gone, the setting is absent when the copied file is loaded.
		Files.writeString(ini.toPath(), Files.readString(ini.toPath()).replace("apply_rotate true\n", ""));
		IniFile.initialize(new Path(ini.getAbsolutePath()), false);

		ViewerView[] view = new ViewerView[1];
		// The view is built on the event thread through onEdt, so anything it throws fails the
		// test.
		Program.onEdt(() -> view[0] = new ViewerView());
		assertFalse(view[0].autoRotateCheckBox.isSelected());
		// The first launch loads the default model again into data set 1, and 1152 vertices shows
		// it came back at high definition.
		Program.onEdt(() -> program.viewer.initializeFirstLaunch(program.data(0)));
		assertEquals(1152, program.data(0).getModelGeom().getNumVertices());
	}
}
