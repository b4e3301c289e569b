package com.briroza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

	@Test
	public void mainOpensTheWindowWithTheDefaultModelInDataOne() throws Exception {
		Program program = Program.start();

		assertTrue(program.data(0).isDataLoaded());
		assertEquals(Arrays.asList("polar.xml"), program.geometryNames());
		assertEquals(1152, program.display.getGeometries().get(0).getNumVertices());
		assertEquals(4, program.dataView(0).getFrequencyComboBox().getItemCount());
		assertEquals("1000 ", program.dataView(0).getSelectedFrequencyItem());
		assertEquals("10.5 ", program.view.probPerfFactorData1Label.getText());
		assertEquals("-5.08", program.view.data1Table.getValueAt(1, 2));
		assertTrue(program.view.mediumDefinitionCheckBox.isEnabled());
		assertTrue(program.view.lowDefinitionCheckBox.isEnabled());
	}
}
