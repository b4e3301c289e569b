package com.briroza.viewer;

import com.briroza.viewer.dataModifier.DataModifier;
import com.briroza.viewer.dataModifier.DataModifierEventHandler;
import com.briroza.viewer.dataModifier.DataModifierView;
import com.briroza.viewer.graph.Graph;
import com.briroza.viewer.graph.GraphEventHandler;
import com.briroza.viewer.graph.GraphView;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.Path;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

/**
 * Applet wrapper for the viewer.
 */
public class AppletViewer extends Applet implements Runnable {

	private static final long serialVersionUID = -8490102229915611954L;

	/** frame of JavaView */
	private Frame frame;

	/** Projects, views, viewers */
	private PvViewer viewer3d;

	/**
	 * Init method of the applet.
	 */
	@Override
	public void init() {
		// start up a thread:
		Thread thread = new Thread(this, "JavaView: inititialize applet");
		// Setup runs off the calling thread so paint can show the loading text while the viewer is
		// built.
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

	/**
	 * Tries to find the initialization file viewer.ini and set its value.
	 */
	private void initializeIniFile() {
		// locate data folder
		try {
			// The code base is an applet-supplied URL; when run from main it may be null, which is
			// why NullPointerException is caught alongside IOException.
			Path pathIni = new Path(this.getCodeBase() + "data/viewer.ini");
			// Opening the stream only probes that the remote ini exists, and it is closed at once;
			// a missing file throws IOException and sends control to the local fallback.
			pathIni.getFilePathURL().openStream().close();
			IniFile.initialize(pathIni, true);
		} catch (NullPointerException | IOException e1) {
			// fall back to the local data folder
			File file = new File("data/viewer.ini");
			// Without a local viewer.ini the IniFile is left uninitialized and startup continues
			// anyway.
			if (file.exists())
				IniFile.initialize(new Path(file.getAbsolutePath()), false);
		}
	}

	/**
	 * Redisplay content of applet page while loading.
	 */
	@Override
	public void paint(Graphics g) {
		g.setColor(Color.blue);
		g.drawString(PsConfig.getProgram() + " v." + PsConfig.getVersion(), 20, 40);
		g.drawString("Initializing ...", 20, 60);
	}

	@Override
	public void destroy() {
		// viewer3d is assigned only in run on the init thread; before that there is nothing to
		// destroy or stop.
		if (viewer3d != null)
			viewer3d.destroy();
	}

	@Override
	public void stop() {
		if (viewer3d != null)
			viewer3d.stop();
	}

	/**
	 * run method of the applet.
	 */
	@Override
	public void run() {
		// find initialization file
		initializeIniFile();

		// set look and feel
		try {
			// A look-and-feel failure is only logged; startup continues with the default look and
			// feel.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException e) {
			System.err.println("UnsupportedLookAndFeelException");
		} catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException");
		} catch (InstantiationException e) {
			System.err.println("InstantiationException");
		} catch (IllegalAccessException e) {
			System.err.println("IllegalAccessException");
		}
		// create a viewer
		viewer3d = new PvViewer(this, frame);

		// create a project
		Viewer project = new Viewer();
		project.setBorderType(0);
		viewer3d.addProject(project);
		viewer3d.selectProject(project);

		// create ViewerView
		ViewerView viewerView = new ViewerView();
		// The view must exist before the event handler, which takes both view and project.
		project.setParent(viewerView);

		// create ViewerEventHandler
		ViewerEventHandler viewerEventHandler = new ViewerEventHandler(viewerView, project);
		viewerView.setEventHandler(viewerEventHandler);

		// create a first DataModifierView
		DataModifierView firstDataModifierView = new DataModifierView(viewerView, true);

		// create a first DataModifier model
		DataModifier firstDataModifier = new DataModifier(project, true);

		// create a first DataModifierEventHandler
		DataModifierEventHandler firstDataModifierEventHandler = new DataModifierEventHandler(firstDataModifierView, firstDataModifier,
				project, viewerView);
		firstDataModifierView.setEventHandler(firstDataModifierEventHandler);

		firstDataModifier.addObserver(firstDataModifierView);

		// create a second DataModifierView
		DataModifierView secondDataModifierView = new DataModifierView(viewerView, false);

		// create a second DataModifier model
		DataModifier secondDataModifier = new DataModifier(project, false);

		// create a second DataModifierEventHandler
		DataModifierEventHandler secondDataModifierEventHandler = new DataModifierEventHandler(secondDataModifierView, secondDataModifier,
				project, viewerView);
		secondDataModifierView.setEventHandler(secondDataModifierEventHandler);

		secondDataModifier.addObserver(secondDataModifierView);

		// The second data panel starts inactive; only the first modifier is initialized at launch.
		secondDataModifierView.disableAllComponent();

		viewerView.addDataPanels(new DataModifierView[] { firstDataModifierView, secondDataModifierView },
				new DataModifier[] { firstDataModifier, secondDataModifier });

		// Both arrays keep the same order, first then second, so an index matches a modifier to
		// its view.
		viewerEventHandler.setDataModifiers(new DataModifier[] { firstDataModifier, secondDataModifier },
				new DataModifierView[] { firstDataModifierView, secondDataModifierView });

		// The graph reads from both modifiers in the same first-then-second order.
		Graph graph = new Graph(new DataModifier[] { firstDataModifier, secondDataModifier });
		GraphView graphView = new GraphView();

		GraphEventHandler graphEventHandler = new GraphEventHandler(graphView, graph,
				viewerView, project);

		graphView.setEventHandler(graphEventHandler);

		graph.addObserver(graphView);

		project.setGraph(graph, graphView);

		// build GUI

		this.setLayout(new BorderLayout());

		// add display
		// use applet container for the display
		PvDisplayIf disp = viewer3d.getDisplay();
		this.add((Component) disp, BorderLayout.CENTER);

		// ajoute des components à l'application
		this.add(viewerView, BorderLayout.SOUTH);

		// Validate all components within the applet together with the display.
		this.validate();

		// show panel
		viewer3d.showPanel(13);
		// start after initialization
		this.startFromThread();

		// Runs last, after the viewer has started, so the first data set loads into a live
		// display.
		project.initializeFirstLaunch(firstDataModifier);
	}

	/**
	 * Starts the viewer once it has been created.
	 */
	public void startFromThread() {
		// Guards against a call before run has created the viewer.
		if (this.viewer3d != null) {
			this.viewer3d.start();
		}
	}

	/**
	 * Main method to run the viewer as an application with an extra frame.
	 * 
	 * @param args String[] command line arguments, passed to the main frame.
	 */
	public static void main(String[] args) {
		// create an applet
		AppletViewer applet = new AppletViewer();

		// create a frame and plug-in the applet
		// using the JavaView frame class PsMainFrame
		Frame frame = new PsMainFrame(applet, args);
		frame.pack();

		// set bounds
		// On Windows the frame is placed explicitly, elsewhere only its size is set.
		String osName = System.getProperty("os.name");
		// os.name may be absent, so null is checked before matching a Windows prefix.
		if (osName != null && osName.toLowerCase().startsWith("win"))
			frame.setBounds(new Rectangle(400, 5, 1050, 700));
		else
			frame.setSize(1050, 700);
		// Set applet frame before init is executed:
		applet.frame = frame;
		applet.init();

		// The frame is shown right after init returns, while setup may still be running on its own
		// thread.
		frame.setVisible(true);
	}

}
