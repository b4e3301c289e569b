package com.briroza.viewer.data.xml;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * 
 * The Xml class is used to get data of a Briroza XML file.
 * 
 *
 */
public class Xml {
	
	/** coordinates : no coordinates **/
	public static int NONE = 0;
	/** coordinates : xyz **/
	public static int RIGHT_HANDED_CARTESIAN = 1;
	/** coordinates : -xyz **/
	public static int LEFT_HANDED_CARTESIAN = 2;
	/** coordinates : ri **/
	public static int RI = 3;

	private Document document = new Document();
	private URL folderPath;
	private String fileName;

	/** Constructor
	 * 
	 * define the document as xmlFile 
	 * Builds the right hierarchical objects with the tags of xmlFile
	 * 
	 * @param path
	 */
	public Xml(URL path) {

		// External general and parameter entities and external DTD loading are turned off, so
		// parsing reads only the given stream.
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The folder and file name are set before parsing, so they are known even if the file
		// fails to load.
		this.setFolderPath(path);
		this.fileName = setFileName(path.getPath());

		try {
			// If parsing fails, a dialog is shown and the empty Document from the field
			// initializer is kept, without a root element, so isFileLoaded is false.
			this.document = sxb.build(path.openStream());

		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "fail to open the file "
					+ path, "Loading XML File", JOptionPane.ERROR_MESSAGE);

		} catch (JDOMException e) {
			JOptionPane.showMessageDialog(null,
					"Unable to build the XML file :" + path,
					"Loading XML File", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Get the value associated to the tree path tags
	 * 
	 * @param args : the tags from the root element down to the wanted node
	 * @return the text of the node, or null if one of the tags is missing
	 */
	public String getTextOf(final String... args) {

		// No tags gives null, the same as a missing tag.
		if (args.length > 0) {

			// The root element's own name is never checked. args[0] is a child of the root, so
			// ("Data", "A0") reads root/Data/A0.
			Element rootNode = this.document.getRootElement();
			rootNode = rootNode.getChild(args[0]);

			if (rootNode == null) {
				return null;
			}

			for (int i = 1; i < args.length; i++) {
				rootNode = rootNode.getChild(args[i]);
				if (rootNode == null) {
					return null;
				}
			}
			return rootNode.getText();
		}
		return null;
	}

	/**
	 * 
	 * @param tags : the tags that are necessary to get data
	 * @return For the given node, return its data, or 0.0 if it is missing or empty
	 */
	private double getDoubleOf(final String... tags) {
		final String value = this.getTextOf(tags);

		// A missing tag and an empty tag both give 0.0. This is the default for A0, B0, H0, R0 and
		// the other numeric values. The blanks around the text are not part of the number.
		if (value != null && !"".equals(value.trim())) {
			return parseDouble(value.trim());
		} else {
			return 0.0;
		}
	}

	/**
	 * 
	 * @param text : String corresponding to the XML data of a node.
	 * @return the number read at the start of text, 0.0 if data is not conform
	 */
	private double parseDouble(String text) {
		// Grows the prefix one character at a time while it is still made only of digits, '.', 'e'
		// and '-'. For "12.5mm" the loop stops at i = 5 because "12.5m" fails, and "12.5" is
		// parsed.
		int i = 1;
		final int stringLen = text.length();
		while (text.substring(0, i).matches("[0-9.e-]+") && i < stringLen)
			i++;

		try {
			// When the prefix still matches, it is the whole text and is all parsed. Text that is
			// not a number, such as "x", ends in the catch and gives 0.0.
			if (text.substring(0, i).matches("[0-9.e-]+"))
				return Double.parseDouble(text.substring(0, i));
			else
				return Double.parseDouble(text.substring(0, i - 1));
		} catch (final NumberFormatException e) {
			return 0.0;
		}

	}

	/**
	 * 
	 * @param string : a String corresponding to the coordinates type in an XML file.
	 * @return the int corresponding to coordinate type
	 */
	private int parseCoordinate(String string) {

		// Matching ignores case. An empty tag means NONE. Unknown values return -1, the same value
		// getCoordinateType uses when the Coordinates tag is absent.
		if (string.toLowerCase().equals("xyz")) {
			return RIGHT_HANDED_CARTESIAN;
		}

		else if (string.toLowerCase().equals("-xyz")) {
			return LEFT_HANDED_CARTESIAN;
		}

		else if (string.toLowerCase().equals("none")
				|| string.toLowerCase().equals("")) {
			return NONE;
		}

		else if (string.toLowerCase().equals("ri")) {
			return RI;
		}

		else {
			System.err
					.println("XmlData : parseCoordinate : not implemented yet");
			return -1;
		}

	}

	/**
	 * 
	 * @param values
	 *            is an String corresponding to a list of values (Frequencies, Amax...).
	 * @return the tokens separated by spaces, new lines or tabs
	 */
	private String[] parseList(String values) {

		int i;
		int cpt;
		int valuesLen;
		String[] freqList;
		String temp;
		char tmpChar;
		temp = "";
		cpt = 0;
		i = 0;

		valuesLen = values.length();
		// First pass: sizes the array with one slot per space, newline or tab, plus one for the
		// last character. For "1 2" this gives 2.
		for (int j = 0; j < valuesLen; j++) {
			tmpChar = values.charAt(j);
			if (tmpChar == ' ' || tmpChar == '\n' || values.charAt(j) == '\t' || j + 1 == valuesLen) {
				cpt++;
			}
		}

		freqList = new String[cpt];
		for (int j = 0; j < valuesLen; j++) {
			tmpChar = values.charAt(j);
			// Each token keeps the separator that ended it, and the final token keeps its last
			// character. "1 2" gives "1 " and "2", so callers see the separator at the end of a
			// token. Two separators in a row make a token that is only the second separator, which
			// is dropped below. An empty string gives an empty array.
			if (tmpChar != ' ' && tmpChar != '\n' && values.charAt(j) != '\t' && j + 1 != valuesLen) {
				temp += tmpChar;
			} else {
				freqList[i] = temp + tmpChar;
				temp = "";
				i++;
			}

		}

		return Arrays.stream(freqList).filter(token -> !token.isBlank()).toArray(String[]::new);

	}

	public Document getDocument() {

		return this.document;
	}

	public boolean isFileLoaded() {

		if (this.document != null && this.document.hasRootElement()) {
			return true;
		}
		return false;
	}

	public URL getUrlFromXmlFolderPath(String filePath) {

		URL url = null;

		try {

			// Plain concatenation. It depends on folderPath ending with a separator, as set by
			// setFolderPath.
			String urlS = this.folderPath.toString() + filePath;
			url = new URL(urlS);

		} catch (MalformedURLException e) {
			e.printStackTrace();

		}

		return url;
	}

	public String[] getPerfFactorList() {

		String perfFactors = this.getTextOf("Probe", "Perf_factor", "List");
		String[] array = null;

		if (perfFactors != null) {
			array = parseList(perfFactors);
		}

		// An empty list is reported as null, the same as a missing tag, so callers check only for
		// null.
		if (array != null && array.length > 0) {
			return array;
		} else {
			return null;
		}

	}

	public String[] getProbeFrequenciesList() {

		String frequencies = this.getTextOf("Probe", "Frequencies", "List");
		String[] array = null;

		if (frequencies != null) {
			array = parseList(frequencies);
		}

		if (array != null && array.length > 0) {
			return array;
		} else {
			return null;
		}

	}

	/**
	 * 
	 * @return the list of frequencies at which measurements are made
	 */
	public String[] getFrequencies() {
		final String frequencies = this.getTextOf("Data", "Frequencies", "List");
		String[] array = null;

		if (frequencies != null) {
			array = parseList(frequencies);
		}

		if (array != null && array.length > 0) {
			return array;
		} else {
			return null;
		}
	}

	/**
	 * 
	 * @return folder path as string
	 */
	public String getFolderPath() {
		try {
			// Returns the decoded path from the URI form. getPathOfDatFile instead uses the URL's
			// string form, so escapes and the scheme stay in that result.
			return this.folderPath.toURI().getPath();
		}
		catch (URISyntaxException e){
			return null;
		}
	}

	public String getPathOfDatFile(){
		final String filePath = this.getTextOf("Data", "Measurement", "Data_files");
		if (filePath != null) {
			// folderPath already ends with a separator, so no separator is added here.
			return this.folderPath + filePath;
		} else {
			return null;
		}

	}

	public String getDatFile(){
		return this.getTextOf("Data", "Measurement", "Data_files");
	}

	public String getImagePath() {
		final String filePath = this.getTextOf("Component", "Image", "Path");
		// An empty Path tag is treated as absent.
		if (filePath == null || filePath.equals("")) {
			return null;
		} else {
			return filePath;
		}

	}

	public String getFrequenciesUnit(){
		return this.getTextOf("Data", "Frequencies", "Unit");
	}

	public String getFileName(){
		return this.fileName;
	}

	public String getObj3DPath(){
		return this.getTextOf("Component", "Object3d", "Path");
	}

	public String getObj3DImg(){
		return this.getTextOf("Component", "Object3d", "MapObj");
	}

	public String getMeasureUnit(){
		return this.getTextOf("Data", "Measurement", "Unit");
	}

	public String getUnitX(){
		return this.getTextOf("Data", "Measurement", "Unit_x");
	}

	public String getUnitY(){
		return this.getTextOf("Data", "Measurement", "Unit_y");
	}

	public String getUnitZ(){
		return this.getTextOf("Data", "Measurement", "Unit_z");
	}

	public String getProbeFrequenciesUnit(){
		return this.getTextOf("Probe", "Frequencies", "Unit");
	}

	public String getProbePerfFactorUnit(){
		return this.getTextOf("Probe", "Perf_factor", "Unit");
	}

	/** Only these coordinate types are implemented for Briroza Viewer
	 * coordinateType = 0 : no coordinates 
	 * coordinateType = 1 : right handed cartesian
	 * coordinateType = 2 : left handed cartesian
	 * coordinateType = 3 : ri
	 * coordinateType = -1 : not implemented yet, or no Coordinates tag
	 * 
	 * @return the coordinate type 
	 */
	public int getCoordinateType(){

		final String coordinatesTag = this.getTextOf("Data", "Coordinates");
		int coordinateType;
		if (coordinatesTag != null) {
			coordinateType = parseCoordinate(coordinatesTag);

		} else {
			coordinateType = -1;
		}
		return coordinateType;
	}

	/**
	 * In briroza XML file
	 * Default value : A0 = 0
	 * @return the A0 value
	 */
	public double getA0(){
		return this.getDoubleOf("Data", "A0");
	}

	/**
	 * In briroza XML file
	 * Default value : B0 = 0
	 * @return the B0 value
	 */

	public double getB0(){
		return this.getDoubleOf("Data", "B0");
	}

	/**
	 * In briroza XML file
	 * Default value : H0 = 0
	 * @return the H0 value
	 */

	public double getH0(){
		return this.getDoubleOf("Data", "H0");
	}

	/**
	 * In briroza XML file
	 * Default value : R0 = 0
	 * @return the R0 value
	 */

	public double getR0(){
		return this.getDoubleOf("Data", "R0");
	}

	public double getAMax(){
		return this.getDoubleOf("Data", "Amax");
	}

	public double getBMax(){
		return this.getDoubleOf("Data", "Bmax");
	}

	public double getHMax(){
		return this.getDoubleOf("Data", "Hmax");
	}
	public double getRMax(){
		return this.getDoubleOf("Data", "Rmax");
	}

	public double getAStep(){
		return this.getDoubleOf("Data", "Astep");
	}
	public double getBStep(){
		return this.getDoubleOf("Data", "Bstep");
	}
	public double getHStep(){
		return this.getDoubleOf("Data", "Hstep");
	}


	public double getX0(){
		return this.getDoubleOf("Data", "X0");
	}
	public double getY0(){
		return this.getDoubleOf("Data", "Y0");
	}
	public double getZ0(){
		return this.getDoubleOf("Data", "Z0");
	}

	public double getImageXsize(){
		return this.getDoubleOf("Component", "Image", "Xsize");
	}

	public double getImageYsize(){
		return this.getDoubleOf("Component", "Image", "Ysize");
	}

	public double getImageZsize(){
		return this.getDoubleOf("Component", "Image", "Zsize");
	}

	public double getImageXOffset(){
		return this.getDoubleOf("Component", "Image", "Xoffset");
	}
	public double getImageYOffset(){
		return this.getDoubleOf("Component", "Image", "Yoffset");
	}
	public double getImageZOffset(){
		return this.getDoubleOf("Component", "Image", "Zoffset");
	}

	public boolean contains(String... tags) {
		final String value = this.getTextOf(tags);
		if (value != null) {
			return true;
		} else {
			return false;
		}

	}

	public boolean isEmpty(String... tags) {
		final String value = this.getTextOf(tags);
		// True both when the tag is missing and when its text is empty. contains is true for an
		// empty tag.
		if (value == null || value.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isMAMeasures(){
		// The comparison is case-sensitive, unlike parseCoordinate: "MA" does not match.
		if ("ma".equals(this.getTextOf("Data", "Measurement", "Format"))){
			return true;
		}
		else{
			return false;
		}
	}

	public boolean isRIMeasures(){
		if ("ri".equals(this.getTextOf("Data", "Measurement", "Format"))){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * 
	 * @param filePath is the absolute path of data.xml. The method extract this data.xml folder path 
	 */
	private void setFolderPath(URL filePath){

		String temp = filePath.toString();
		final int pathLen = temp.length();

		try {

			// Scans back to the last '/' or '\' and keeps that separator, so relative file names
			// can be appended directly. If no separator is found after index 0, folderPath stays
			// null.
			int i = pathLen - 1;
			while (i > 0) {

				if (temp.charAt(i) == '/' || temp.charAt(i) == '\\') {
					this.folderPath = new URL(temp.substring(0, i + 1));
					break;
				}
				i--;

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param path as string
	 * @return the name of file (without file path) 
	 */
	private String setFileName(String path){

		// Splits only on '/', taken from URL.getPath(). For ".../dir/data.xml" this gives
		// "data.xml". With no '/' the whole path is returned.
		return path.substring(path.lastIndexOf("/") + 1, path.length());

	}

	public void resetData(){
		// After this call, getTextOf and every getter that reads the document or folderPath fail
		// on null until a new Xml is built.
		this.document = null;
		this.folderPath = null;
		this.fileName = null;
	}


	public boolean isMeasurementWithPhase() {
		// Gives the same result as isMAMeasures.
		return "ma".equals(this.getTextOf("Data", "Measurement", "Format"));
	}
}
