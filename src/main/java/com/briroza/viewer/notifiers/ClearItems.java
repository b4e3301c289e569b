package com.briroza.viewer.notifiers;

/**
 * Payload-free notification; only its type tells observers to clear items.
 */
public class ClearItems
{
	public ClearItems()
	{
		// let the observer work...
	}
}
