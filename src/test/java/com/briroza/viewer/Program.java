package com.briroza.viewer;

import com.briroza.viewer.dataModifier.DataModifier;
import com.briroza.viewer.dataModifier.DataModifierView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jv.object.PsMainFrame;
import jv.viewer.PvDisplay;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;

/**
 * Test helper: starts the program the way AppletViewer.main does and drives it as a user would,
 * answering the dialogs it opens.
 */
public class Program {

	public AppletViewer applet;
	public ViewerView view;
	public Viewer viewer;
	public PvDisplay display;

	/** What the program threw on a thread of its own, the event thread included. */
	private static final List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();

	/** Starts the program from AppletViewer.main and waits until the default model is loaded. */
	public static Program start() throws Exception {
		// Windows left by earlier tests would be found by the frame lookup and the dialog wait
		// below.
		for (Window window : Window.getWindows())
			window.dispose();
		// Uncaught exceptions, those on the event thread included, are recorded here and rethrown
		// by onEdt.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> thrown.add(throwable));
		// Failures of an earlier test must not fail this one.
		thrown.clear();
		AppletViewer.main(new String[0]);
		Program program = new Program();
		// Disposed frames stay in getFrames but are no longer displayable, so only this program's
		// frame matches.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof PsMainFrame && frame.isDisplayable())
				program.applet = (AppletViewer) frame.getComponent(0);
		final AppletViewer applet = program.applet;
		// Both the display and the view are added, and the axes exist once the default model is
		// loaded. Fails after 20 s.
		waitFor(() -> applet.getComponentCount() == 2 && ((PvDisplay) applet.getComponent(0)).getAxes() != null);
		program.display = (PvDisplay) applet.getComponent(0);
		program.view = (ViewerView) applet.getComponent(1);
		// viewer is private in DataModifier, so it is read by reflection.
		Field viewer = DataModifier.class.getDeclaredField("viewer");
		viewer.setAccessible(true);
		program.viewer = (Viewer) viewer.get(program.view.getDataModifier(0));
		// Runs whatever start left on the event queue before the test begins.
		idle();
		return program;
	}

	public DataModifier data(int i) {
		return view.getDataModifier(i);
	}

	public DataModifierView dataView(int i) {
		return view.dataModifierViews[i];
	}

	/** Cell of the Unit tab's min/max table of data set i (row: unit, column 1 min, 2 max). */
	public Object unitCell(int i, int row, int column) {
		return (i == 0 ? view.data1Table : view.data2Table).getValueAt(row, column);
	}

	public javax.swing.JButton showGraphButton() {
		return view.showGraphButton;
	}

	public javax.swing.JCheckBox frameOnTopCheckBox() {
		return view.graphFrameOnTopCheckBox;
	}

	public JComboBox<String> mathComboBox() {
		return view.mathComboBox;
	}

	/** Loads an example of data/examples/xml into data set i from the XML example list. */
	public void loadXmlExample(int i, String name) throws Exception {
		select((JComboBox<?>) dataControl(i, "listOfXMLExampleComboBox"), name);
	}

	/** On the event thread: picks an FFS example of data set i, which then asks for the radius. */
	public void selectFfsExample(int i, String name) {
		((JComboBox<?>) dataControl(i, "listOfFFSExampleComboBox")).setSelectedItem(name);
	}

	/** On the event thread: presses Browse in the FFS tab of data set i. */
	public void browseFfs(int i) {
		((AbstractButton) dataControl(i, "loadFFSFileButton")).doClick();
	}

	/** On the event thread: presses Browse in the XML tab of data set i. */
	public void browseXml(int i) {
		((AbstractButton) dataControl(i, "loadXMLFileButton")).doClick();
	}

	/**
	 * Writes plane.xml and plane.dat into the folder: an xyz plane of the given lines and points a
	 * line, one frequency, whose value at point j of any line is j - 50.
	 */
	public static File plane(File folder, int lines, int points) throws Exception {
		StringBuilder dat = new StringBuilder();
		// For 40 lines of 30 points this writes 1200 rows of "i j 0 value", with values from -50
		// to -21.
		for (int i = 0; i < lines; i++)
			for (int j = 0; j < points; j++)
				dat.append(i + " " + j + " 0 " + (j - 50) + "\n");
		Files.writeString(new File(folder, "plane.dat").toPath(), dat);
		File xml = new File(folder, "plane.xml");
		// The XML names plane.dat without a folder, so both files must stay side by side.
		Files.writeString(xml.toPath(), "<Measure><Component><Name>Plane</Name></Component><Data><Coordinates>xyz</Coordinates>"
				+ "<Frequencies><List>1000</List><Unit>MHz</Unit></Frequencies><Measurement><Data_files>plane.dat</Data_files>"
				+ "<Unit>dBm</Unit><Format>magnitude</Format></Measurement></Data></Measure>");
		return xml;
	}

	/** On the event thread: presses Reset Data of data set i. */
	public void resetData(int i) {
		((AbstractButton) dataControl(i, "resetDataButton")).doClick();
	}

	/** The data of the X chart in the Curves window. */
	public XYDataset xCut() {
		return ((ChartPanel) control(viewer.getGraphView(), "xChartPanel")).getChart().getXYPlot().getDataset();
	}

	/** On the event thread: ticks or unticks Show Max Value in the Curves window. */
	public void showMaxValue() {
		((AbstractButton) control(viewer.getGraphView(), "showMaxValue")).doClick();
	}

	private Object dataControl(int i, String name) {
		return control(dataView(i), name);
	}

	private static Object control(Object owner, String name) {
		try {
			// getDeclaredField only sees fields declared on the exact runtime class. A renamed
			// field fails with IllegalStateException.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<String> geometryNames() {
		List<String> names = new ArrayList<String>();
		for (jv.project.PgJvxSrc geometry : display.getGeometries())
			names.add(geometry.getName());
		return names;
	}

	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
		// Only the first recorded throwable is reported. The list is not cleared, so every later
		// call fails as well.
		if (!thrown.isEmpty())
			throw new AssertionError("the program threw " + thrown.get(0), thrown.get(0));
	}

	/** Waits until the event queue has run everything posted so far; fails on what it threw. */
	public static void idle() throws Exception {
		// invokeAndWait of an empty task returns only after every earlier event has run.
		onEdt(() -> { });
	}

	public static void click(AbstractButton button) throws Exception {
		onEdt(button::doClick);
	}

	public static void enter(JTextField field, String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			// Fires the field's action listeners as pressing Enter would.
			field.postActionEvent();
		});
	}

	public static void select(JComboBox<?> comboBox, Object item) throws Exception {
		onEdt(() -> comboBox.setSelectedItem(item));
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms for up to 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/**
	 * Runs the action on the event thread, waits for the modal dialog it opens, types the answer
	 * into its field (when there is one), presses its first button and returns its message.
	 */
	public static String answerDialog(Runnable action, String answer) throws Exception {
		// invokeLater, since invokeAndWait would block on the modal dialog.
		SwingUtilities.invokeLater(action);
		return answer(answer);
	}

	/** Answers the next modal dialog as answerDialog does. */
	public static String answer(String answer) throws Exception {
		JDialog dialog = waitForDialog();
		// Read before answering, because the dialog closes once its button is pressed.
		String message = String.join("\n", texts(dialog, JLabel.class));
		onEdt(() -> {
			// A null answer empties the fields.
			for (Component field : components(dialog, JTextField.class))
				((JTextField) field).setText(answer);
			((AbstractButton) components(dialog, AbstractButton.class).get(0)).doClick();
		});
		idle();
		return message;
	}

	/** Runs the action, waits for its file chooser and approves the given file. */
	public static void chooseFile(Runnable action, File file) throws Exception {
		SwingUtilities.invokeLater(action);
		approveFile(file);
	}

	/** Approves the given file in the next file chooser. */
	public static void approveFile(File file) throws Exception {
		JDialog dialog = waitForDialog();
		onEdt(() -> {
			JFileChooser chooser = (JFileChooser) components(dialog, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		idle();
	}

	private static JDialog waitForDialog() throws Exception {
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					found[0] = (JDialog) window;
			return found[0] != null;
		});
		return found[0];
	}

	private static List<Component> components(Container container, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		// Depth first: a container is listed before its children.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(component);
			if (component instanceof Container)
				found.addAll(components((Container) component, type));
		}
		return found;
	}

	private static List<String> texts(Container container, Class<?> type) {
		List<String> texts = new ArrayList<String>();
		for (Component label : components(container, type))
			if (((JLabel) label).getText() != null)
				texts.add(((JLabel) label).getText());
		return texts;
	}
}
