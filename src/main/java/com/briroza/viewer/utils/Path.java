/*
 * Turns a file path or URL string into a URL, its path part and its parent folder's URL. The
 * constructor swaps backslashes for slashes and adds a file scheme to bare absolute paths. It then
 * builds the URL and derives the folder, which IniFile uses as its base.
 */
package com.briroza.viewer.utils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Pattern;

public class Path
{
	private String folderPath;
	private String filePath;
	private URL filePathURL;

	public Path(String absolutePath)
	{
		parsePath(absolutePath);
	}

	private void parsePath(String absolutePath)
	{
		absolutePath = absolutePath.replace("\\", "/");
		final String FILE_REGEX_1 = "^/[a-zA-Z]:/.*";
		final String FILE_REGEX_2 = "^[a-zA-Z]:/.*";
		final String FILE_REGEX_3 = "^//.*";
		final String FILE_REGEX_4 = "^/.*";

		if(Pattern.matches(FILE_REGEX_1, absolutePath))
			absolutePath = "file://" + absolutePath;
		else if(Pattern.matches(FILE_REGEX_2, absolutePath))
			absolutePath = "file:///" + absolutePath;
		else if(Pattern.matches(FILE_REGEX_3, absolutePath))
			absolutePath = "file://" + absolutePath;
		else if(Pattern.matches(FILE_REGEX_4, absolutePath))
			absolutePath = "file://" + absolutePath;

		parsePathToFitURLStandard(absolutePath);
		setFolderPath();
	}

	private void parsePathToFitURLStandard(String absolutePath)
	{
		try
		{
			URL url = new URL(absolutePath);
			URI uri = new URI(url.toString());
			filePathURL = uri.toURL();
		}
		catch(URISyntaxException | MalformedURLException use)
		{
			try
			{
				URL url = new URL(absolutePath);
				// The multi-argument URI constructor quotes illegal characters such as spaces,
				// which the single-string form rejects.
				URI uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null);
				filePathURL = uri.toURL();
			}
			catch(URISyntaxException | MalformedURLException use1)
			{
				filePathURL = null;
			}
		}

		filePath = filePathURL.getPath();
	}

	private void setFolderPath()
	{
		String path = filePathURL.toString();
		// Keeps everything up to and including the last slash, so the folder string ends in "/".
		int index = path.lastIndexOf("/") + 1;
		folderPath = path.substring(0, index);
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	
	public URL getFilePathURL()
	{
		return filePathURL;
	}
	
	public String getFolderPath()
	{
		return folderPath;
	}
}
