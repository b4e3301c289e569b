/*
 * Carries the min and max values, the frequency with its unit string and a radius offset, each set
 * once by the constructor. The data unit is not stored and does not depend on any constructor
 * argument.
 */
package com.briroza.viewer.notifiers;

public class FFSDataLoaded
{
	private double min;
	private double max;
	private double frequency;
	private double radiusOffset;
	private String frequencyUnit;

	public FFSDataLoaded(double min, double max, double frequency, String frequencyUnit, double radiusOffset)
	{
		this.frequency = frequency;
		this.frequencyUnit = frequencyUnit;
		this.min = min;
		this.max = max;
		this.radiusOffset = radiusOffset;
	}

	public String getDataUnit()
	{
		return "dB";	// return only dB
	}

	public double getMin()
	{
		return min;
	}

	public double getMax()
	{
		return max;
	}

	public double getFrequency()
	{
		return this.frequency;
	}

	public String getFrequencyUnit()
	{

		return this.frequencyUnit;
	}

	public double getRadiusOffset()
	{
		return this.radiusOffset;
	}
}
