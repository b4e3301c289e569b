package com.briroza.viewer.notifiers;

/**
 * Payload-free notification; only its type asks observers to reset data.
 */
public class ResetData
{
	public ResetData()
	{
		// let the observer work
	}
}
