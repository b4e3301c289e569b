/*
 * Checks how settings files, XML measurement descriptions and DAT value files are read, using
 * small files written into a JUnit temporary folder. write puts a file there and returns it, so it
 * can be passed on as a path or a URL. measure wraps a fragment of Data content in a fixed Measure
 * document that names m.dat as its data file. A test that also writes m.dat into the same folder
 * therefore has it found beside the XML. The settings test goes through IniFile's static state,
 * set up from the written file; the others build Xml or XMLData straight from a file URL.
 */
package com.briroza.viewer.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.Path;
import com.briroza.viewer.utils.Point;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The reading rules the loading jobs rest on: settings, XML values, DAT layouts.
 */
public class DataRulesTest {

	/**
	 * A fresh folder is made before each test and deleted after it, so files from one test never
	 * reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Files.writeString creates the file or truncates an existing one, which lets a test rewrite
	 * m.dat between two loads.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	/**
	 * The frequency list "1 2" in GHz, the unit dBm and the data file m.dat are fixed. The
	 * fragment goes before Frequencies inside Data, and the format text fills Format, so passing
	 * "" leaves Format empty.
	 */
	private String measure(String data, String format) {
		return "<Measure><Data>" + data + "<Frequencies><List>1 2</List><Unit>GHz</Unit></Frequencies>"
				+ "<Measurement><Data_files>m.dat</Data_files><Unit>dBm</Unit><Format>" + format + "</Format></Measurement>"
				+ "</Data></Measure>";
	}

	@Test
	public void iniFileSkipsCommentsAndBlankLinesAndSplitsLists() throws Exception {
		// The lines cover a comment, a blank line, a key followed only by blanks, a key with
		// nothing after it, a value after two tabs that itself holds a space, and a
		// space-separated list.
		File ini = write("viewer.ini", "# a comment\n\napply_rotate \t\nlone_key\nbg_image_path\t\timages/a b.jpg\nex_xml_list a.xml b.xml c.xml\n");
		IniFile.initialize(new Path(ini.getAbsolutePath()), false);

		assertEquals("", IniFile.getValueOf("apply_rotate"));
		assertEquals("", IniFile.getValueOf("lone_key"));
		// Only the blanks between key and value are dropped; the space inside the value stays.
		assertEquals("images/a b.jpg", IniFile.getValueOf("bg_image_path"));
		assertArrayEquals(new String[] { "a.xml", "b.xml", "c.xml" }, IniFile.getListOfXMLFile());
		// The comment line is not stored as a key, so asking for its text gives null.
		assertEquals(null, IniFile.getValueOf("# a comment"));
		// Relative names resolve against the folder of the settings file, here the temporary
		// folder.
		assertTrue(IniFile.getUrlFromInitFolderPath("x.obj").toString().endsWith(folder.getRoot().getName() + "/x.obj"));
	}

	@Test
	public void xmlReadsNumbersWithTheirUnitAndCoordinatesInAnyCase() throws Exception {
		// R0 has a unit suffix, H0 is empty, A0 is not a number, and Rmax is wrapped in newlines
		// and tabs. The Probe element is spliced in by replacing the closing Measure tag.
		Xml xml = new Xml(write("a.xml", measure("<Coordinates>XYZ</Coordinates><R0>12.5mm</R0><H0></H0><A0>x</A0>"
				+ "<Rmax>\n\t\t12.5\n\t</Rmax><Astep>5m</Astep>", "MA").replace("</Measure>",
				"<Probe><Perf_factor><List>\n\t\t10.5  11\n\t\t12\n\t</List></Perf_factor></Probe></Measure>")).toURI().toURL());

		// The suffix is dropped, not applied as a scale: "12.5mm" reads back as 12.5 and "5m" as
		// 5.
		assertEquals(12.5, xml.getR0(), 0);
		assertEquals(12.5, xml.getRMax(), 0);
		assertEquals(5, xml.getAStep(), 0);
		// Newlines, tabs and the double space all separate items, so "10.5  11 / 12" gives three
		// entries.
		assertEquals(3, xml.getPerfFactorList().length);
		assertEquals(11, Double.parseDouble(xml.getPerfFactorList()[1]), 0);
		// An empty value and a non-numeric value both read as 0.0.
		assertEquals(0.0, xml.getH0(), 0);
		assertEquals(0.0, xml.getA0(), 0);
		// Upper-case "XYZ" still maps to the right-handed Cartesian type.
		assertEquals(Xml.RIGHT_HANDED_CARTESIAN, xml.getCoordinateType());
		assertFalse(xml.isMAMeasures());
		// Splitting "1 2" keeps a trailing space on the first item.
		assertArrayEquals(new String[] { "1 ", "2" }, xml.getFrequencies());
		assertTrue(xml.getPathOfDatFile().endsWith(folder.getRoot().getName() + "/m.dat"));
	}

	@Test
	public void backAndForthScanIsReadInOneDirection() throws Exception {
		// Builds a back-and-forth scan of 3 lines of 4 points, as rows "x y 0 value" with value
		// 10x + y. Even lines run y upward and odd lines downward; for example, x = 1 and i = 0
		// gives y = 3 and value 13.
		StringBuilder dat = new StringBuilder();
		for (int x = 0; x < 3; x++)
			for (int i = 0; i < 4; i++) {
				int y = (x % 2 == 0) ? i : 3 - i;
				dat.append(x).append(' ').append(y).append(" 0 ").append(10 * x + y).append('\n');
			}
		write("m.dat", dat.toString());
		XMLData data = new XMLData(write("a.xml", measure("<Coordinates>-xyz</Coordinates>", "")).toURI().toURL());

		assertEquals(3, data.getNumberOfLinesOfDataMatrix());
		assertEquals(4, data.getNumberOfColumnOfDataMatrix());
		for (int x = 0; x < 3; x++)
			for (int j = 0; j < 4; j++) {
				Point point = data.getPositionMatrixValueAt(x, j);
				assertEquals(data.getPositionMatrixValueAt(0, j).getY(), point.getY(), 0);
				// Each value still equals 10x + y of its own point, so values moved together with
				// their positions.
				assertEquals(10 * point.getX() + point.getY(), data.getCurrentMeasures()[x][j], 0);
			}
	}

	@Test
	public void ringMeasureIsFannedAroundACentreVertex() throws Exception {
		StringBuilder dat = new StringBuilder();
		// Eight rows "i 2i"; the largest second value is 2 * 7 = 14.
		for (int i = 0; i < 8; i++)
			dat.append(i).append(' ').append(2 * i).append('\n');
		write("m.dat", dat.toString());
		// One radius and one B angle, with A stepped by 45 degrees, for the eight DAT rows.
		XMLData data = new XMLData(write("a.xml", measure("<Coordinates>none</Coordinates><R0>10</R0><Rmax>10</Rmax>"
				+ "<B0>90</B0><Bmax>90</Bmax><Bstep>0</Bstep><A0>0</A0><Amax>360</Amax><Astep>45</Astep>", "")).toURI().toURL());
		File obj = new File(folder.getRoot(), "m.obj");
		// The model is written to an OBJ in the temporary folder so its vertex and face lines can
		// be counted.
		data.writeDataToObj(obj.toURI().toURL(), 1, 1, 1.0, 0.0, 10, false, 0, 0);

		List<String> lines = Files.readAllLines(obj.toPath());
		assertTrue(data.isAntennaMeta());
		// Nine vertices: the eight ring points plus the centre.
		assertEquals(9, lines.stream().filter(line -> line.startsWith("v ")).count());
		// OBJ indices start at 1; the last fan face joins ring point 8, centre 9 and ring point 1
		// again.
		assertTrue(lines.contains("f 8/8 9/9 1/1"));
		assertEquals(14, data.getMaxOfAll(), 0);
	}

	@Test
	public void datWithBlanksAroundItsValuesIsLoadedAndAnEmptyDatIsNot() throws Exception {
		File xml = write("a.xml", measure("<Coordinates>none</Coordinates><R0>1</R0><Rmax>1</Rmax>"
				+ "<B0>0</B0><Bmax>0</Bmax><Bstep>0</Bstep><A0>0</A0><Amax>2</Amax><Astep>1</Astep>", ""));
		// Leading blanks, a tab between two spaces, a trailing space and a trailing empty line
		// must still give two rows of two values.
		write("m.dat", " 0 1\n1  \t2 \n\n");
		XMLData data = new XMLData(xml.toURI().toURL());

		assertTrue(data.isDataLoaded());
		assertArrayEquals(new double[][] { { 0, 1 }, { 1, 2 } }, data.getRawData());

		// Same XML, now with an empty DAT: a new XMLData reports no data loaded.
		write("m.dat", "");
		assertFalse(new XMLData(xml.toURI().toURL()).isDataLoaded());
	}
}
