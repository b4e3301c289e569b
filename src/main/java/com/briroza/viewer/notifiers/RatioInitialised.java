/*
 * Carries three flags set once by the constructor: whether medium definition is enabled, whether
 * low definition is enabled, and isFirstData. Each getter returns its flag unchanged.
 */
package com.briroza.viewer.notifiers;

public class RatioInitialised
{
	private boolean mediumDefinitionEnabled;
	private boolean lowDefinitionEnabled;
	private boolean isFirstData;

	public RatioInitialised(boolean mediumDefinitionEnabled, boolean lowDefinitionEnabled, boolean isFirstData)
	{
		this.lowDefinitionEnabled = lowDefinitionEnabled;
		this.mediumDefinitionEnabled = mediumDefinitionEnabled;
		this.isFirstData = isFirstData;
	}

	public boolean isMediumDefinitionEnabled()
	{
		return mediumDefinitionEnabled;
	}

	public boolean isLowDefinitionEnabled()
	{
		return lowDefinitionEnabled;
	}

	public boolean isFirstData()
	{
		return isFirstData;
	}
}
