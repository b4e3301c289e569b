package com.briroza.viewer.notifiers;

/**
 * Payload-free notification; only its type signals a texture change.
 */
public class TextureChanged
{
	public TextureChanged()
	{
		// let the observer work...
	}
}
