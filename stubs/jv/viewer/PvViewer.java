package jv.viewer;

import java.applet.Applet;
import java.awt.Frame;
import jv.project.PjProject;
import jv.project.PvDisplayIf;

/**
 * Stand-in for the JavaView viewer (JavaView is served by no registry): it owns one display and
 * hands it to the project it selects.
 */
public class PvViewer {

	private PvDisplay display = new PvDisplay();

	public PvViewer(Applet applet, Frame frame) {
	}

	/**
	 * Empty; JavaView registers the project.
	 */
	public void addProject(PjProject project) {
	}

	public void selectProject(PjProject project) {
		project.setDisplay(this.display);
	}

	public PvDisplayIf getDisplay() {
		return this.display;
	}

	public void showPanel(int panel) {
	}

	public void start() {
		this.display.repaint();
	}

	public void stop() {
	}

	public void destroy() {
	}
}
