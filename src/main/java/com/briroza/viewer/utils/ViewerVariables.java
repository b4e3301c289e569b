package com.briroza.viewer.utils;

/**
 * Values shared by the whole viewer.
 */
public class ViewerVariables
{
	/** The full version is the one built. */
	public static final boolean IS_FULL = true;

	/** Folder the file choosers open in. */
	public static String CURRENT_FOLDER_PATH;

	public static void setCurrentFolderPath(Path path)
	{
		// The folder stays null until this is first called.
		CURRENT_FOLDER_PATH = path.getFilePath();
	}
}
