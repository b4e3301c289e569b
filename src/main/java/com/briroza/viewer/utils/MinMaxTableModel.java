/*
 * Supplies a Swing table of five unit rows and three columns: unit name, min and max. The
 * no-argument form leaves the value cells blank. The four-argument form swaps in values formatted
 * by DecimalScientificFormat. A dBm input fills only the dBm row, and a dB(V/m) input fills every
 * row. Any other unit keeps the blank table.
 */
package com.briroza.viewer.utils;

import javax.swing.table.AbstractTableModel;

public class MinMaxTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 5454786124662765403L;
	private Object[][] data = {
		{ "dBm", " ", " " },
		{ "dB(V/m)", " ", " " },
		{ "dB(\u00b5V/m)", " ", " " },
		{ "V/m", " ", " " },
		{ "\u00b5V/m", " ", " " }
	};
	private Object[] column = { " ", "min", "max" };

	public MinMaxTableModel()
	{
	}

	public MinMaxTableModel(String unit, double min, double max, double perfFactor)
	{
		this();
		computeValues(unit, min, max, perfFactor);
	}

	private void computeValues(String unit, double min, double max, double perfFactor)
	{
		if("dBm".equals(unit))
		{
			DecimalScientificFormat format = new DecimalScientificFormat();
			data = new Object[][] {
				{ "dBm", format.format(min), format.format(max) },
				{ "dB(V/m)", " ", " " },
				{ "dB(\u00b5V/m)", " ", " " },
				{ "V/m", " ", " " },
				{ "\u00b5V/m", " ", " " }
			};
		}
		else if("dB(V/m)".equals(unit))
		{
			// dBm is taken as dB(V/m) minus perfFactor.
			double minDbm = min - perfFactor;
			double maxDbm = max - perfFactor;

			// dB(µV/m) is dB(V/m) plus 120, because 1 V/m is 10^6 µV/m and 20·log10(10^6) = 120.
			double minDBMicroVoltPerMeters = min + 120;
			double maxDBMicroVoltPerMeters = max + 120;

			// Subtracting 120 gives dB(V/m) again, and 10^(dB/20) turns a dB value into a field
			// strength. For example, max = 20 dB(V/m) gives 140 dB(µV/m), 10^1 = 10 V/m and 10^7
			// µV/m.
			double minVoltPerMeters = Math.pow(10, (minDBMicroVoltPerMeters - 120) / 20);
			double maxVoltPerMeters = Math.pow(10, (maxDBMicroVoltPerMeters - 120) / 20);

			double minMicroVoltPerMeters = Math.pow(10, minDBMicroVoltPerMeters / 20);
			double maxMicroVoltPerMeters = Math.pow(10, maxDBMicroVoltPerMeters / 20);

			DecimalScientificFormat format = new DecimalScientificFormat();
			data = new Object[][] {
				{ "dBm", format.format(minDbm), format.format(maxDbm) },
				{ "dB(V/m)", format.format(min), format.format(max) },
				{ "dB(\u00b5V/m)", format.format(minDBMicroVoltPerMeters), format.format(maxDBMicroVoltPerMeters) },
				{ "V/m", format.format(minVoltPerMeters), format.format(maxVoltPerMeters) },
				{ "\u00b5V/m", format.format(minMicroVoltPerMeters), format.format(maxMicroVoltPerMeters) }
			};
		}
	}

	@Override
	public String getColumnName(int index)
	{
		return (String) column[index];
	}

	@Override
	public int getColumnCount()
	{
		return column.length;
	}

	@Override
	public int getRowCount()
	{
		return data.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return data[rowIndex][columnIndex];
	}
}
