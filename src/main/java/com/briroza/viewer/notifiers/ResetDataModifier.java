package com.briroza.viewer.notifiers;

/**
 * Payload-free notification; only its type asks observers to reset the data modifier.
 */
public class ResetDataModifier
{
	public ResetDataModifier()
	{
		// let the observer work
	}
}
