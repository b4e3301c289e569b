/*
 * Loads a key/value settings file into a static map and answers lookups from it. initialize must
 * run first: it stores the Path, creates a fresh map and has fillMap pass every line to
 * addElementsToMap. getValueOf returns raw values, and getListOf splits a space-separated value
 * into an array. The settings file's folder serves as the base for URLs to other resources. All
 * state is static, so a second initialize replaces the map and path for every caller.
 */
package com.briroza.viewer.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class IniFile
{
	public static final String DEF_MODEL_PATH = "def_model_path";
	public static final String DEF_GLOBAL_PATH = "def_global_path";
	public static final String BG_IMAGE_PATH = "bg_image_path";
	public static final String MODEL_TEXTURE_PATH = "model_texture_path";
	public static final String APPLY_ROTATE = "apply_rotate";
	public static final String APPLY_TEXTURE = "apply_texture";
	public static final String IS_3D_MODEL = "is_3d_model";
	public static final String GLOBAL_WEB_PATH = "global_web_path";
	public static final String MODEL_DEFINITION = "model_definition";
	public static final String EXTENDS_VALUE = "extends_value";
	public static final String EX_OBJ_FOLDER = "ex_obj_folder";
	public static final String EX_OBJ_LIST = "ex_obj_list";
	public static final String EX_XML_FOLDER = "ex_xml_folder";
	public static final String EX_XML_LIST = "ex_xml_list";
	public static final String SOCKET_OBJ_PATH = "socket_obj_path";
	public static final String SOCKET_TEXTURE_PATH = "socket_texture_path";
	public static final String COLOR_SCALE_FOLDER = "color_scale_folder";
	public static final String COLOR_SCALE_LIST = "color_scale_list";
	public static final String COLOR_FIRST_DATA = "color_first_data";
	public static final String COLOR_SECOND_DATA = "color_second_data";
	public static final String COLOR_OPERATION_RESULT = "color_operation_result";
	public static final String COLOR_MAX_POLAR_VALUE = "color_max_polar_value";
	public static final String COLOR_ANGLE_POLAR_VALUE = "color_angle_polar_value";
	public static final String RADAR_OBJ_PATH = "radar_obj_path";
	public static final String RADAR_TEXTURE_PATH = "radar_texture_path";
	public static final String EX_FFS_FOLDER = "ex_ffs_folder";
	public static final String EX_FFS_LIST = "ex_ffs_list";
	public static final String EXP_FFS_LAST_COL_VALUE = "export_ffs_last_column_value";
	/**
	 * Maps each key to its raw value; when a key appears on several lines, put keeps the last one.
	 */
	private static HashMap<String, String> elements;
	private static Path path;

	public static void initialize(Path path, boolean isFromHtml)
	{
		elements = new HashMap<String, String>();
		IniFile.path = path;
		fillMap();
	}

	private static void fillMap()
	{
		URL path = IniFile.path.getFilePathURL();

		// Opened through a URL, so the file may be local or remote. The reader is closed on every
		// path; on a read error the map keeps the lines read so far.
		try(BufferedReader file = new BufferedReader(new InputStreamReader(path.openStream())))
		{
			String line;

			while((line = file.readLine()) != null)
				addElementsToMap(line);
		}
		catch(FileNotFoundException fnfe)
		{
			// FileNotFoundException and ConnectException are subclasses of IOException, so they
			// are caught first to get their own messages. Each error is shown in a dialog rather
			// than thrown, so initialize returns normally.
			JOptionPane.showMessageDialog(
				null, "the file " + path + " isn't at the specified path", "Initialize INI file",
				JOptionPane.ERROR_MESSAGE
			);
		}
		catch(ConnectException e)
		{
			JOptionPane.showMessageDialog(
				null, "the file " + path + " can't be reached : connection timed out", "Initialize INI file",
				JOptionPane.ERROR_MESSAGE
			);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(
				null, "the file " + path + " can't be read : probably a right issue", "Initialize INI file",
				JOptionPane.ERROR_MESSAGE
			);
			e.printStackTrace();
		}
	}

	/**
	 * Blank lines and lines starting with '#' are skipped. The key ends at the first space or tab,
	 * and the value runs from the next non-blank character to the end. Example: "ex_obj_list
	 * a.obj b.obj" gives key "ex_obj_list" and value "a.obj b.obj". A non-comment line with no
	 * blank, or with only blanks after the key, gives that key an empty value.
	 */
	private static void addElementsToMap(String line)
	{
		final int SIZE = line.length();
		int i = 0;
		String key = line;
		String value = "";
		char c;
		boolean isNotDone = true;

		if(SIZE > 0 && line.charAt(i) != '#')
		{
			while(isNotDone && i < SIZE)
			{
				c = line.charAt(i);

				if(c == ' ' || c == '\t')
				{
					key = line.substring(0, i);
					i++;

					// Trailing blanks are not trimmed and stay part of the value.
					while(i < SIZE && (line.charAt(i) == ' ' || line.charAt(i) == '\t'))
						i++;

					value = line.substring(i, line.length());
					// Ends the outer scan, so blanks inside the value are not taken as further
					// separators.
					isNotDone = false;
				}
				else
					i++;
			}

			elements.put(key, value);
		}
	}

	private static String[] getListOf(String key)
	{
		// The key must be in the map: getValueOf returns null for an absent key, and
		// files.length() would then throw.
		String files = getValueOf(key);
		final int SIZE = files.length();
		int length = 0;
		int index = 0;

		// The array size is one more than the number of spaces, or zero for an empty value; "a.obj
		// b.obj" has one space and gives length 2. Only spaces split entries, so tabs stay inside
		// names.
		for(int i = 0; i < SIZE; i++)
			if(files.charAt(i) == ' ')
				length++;
		
		if(SIZE != 0)
			length++;

		String[] newList = new String[length];
		String name = "";
		char c;

		// Characters build up in name until a space stores it. The last character is appended
		// directly because there is no later step to flush name. Tracing "a b": i=0 adds 'a', i=1
		// stores "a", and i=2 is last, so it stores "b". Two adjacent spaces inside the value give
		// an empty entry.
		for(int i = 0; i < SIZE; i++)
		{
			c = files.charAt(i);

			if(c != ' ' && i + 1 != SIZE)
				name += c;
			else
			{
				if(i + 1 == SIZE)
					newList[index] = name + c;
				else
					newList[index] = name;
				index++;
				name = "";
			}
		}

		return newList;
	}

	/**
	 * Returns null for a key absent from the file; before initialize the map is null and this call
	 * throws.
	 */
	public static String getValueOf(String key)
	{
		return elements.get(key);
	}

	public static String getFolderPath()
	{
		return path.getFolderPath();
	}

	public static String[] getListOfOBJFile()
	{
		return getListOf(EX_OBJ_LIST);
	}

	public static String[] getListOfXMLFile()
	{
		return getListOf(EX_XML_LIST);
	}

	public static String[] getListOfFFSFile()
	{
		return getListOf(EX_FFS_LIST);
	}

	public static String[] getListOfColorScale()
	{
		return getListOf(COLOR_SCALE_LIST);
	}

	/**
	 * Appends filePath to the settings folder, which always ends in "/", so "img/bg.png" resolves
	 * next to the settings file. A malformed result prints the stack trace and returns null.
	 */
	public static URL getUrlFromInitFolderPath(String filePath)
	{
		try
		{
			String newURL = path.getFolderPath();
			newURL += filePath;
			return new URL(newURL);
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
