package jv.object;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stand-in for the JavaView main frame (JavaView is served by no registry): the window that holds
 * the applet. Closing it stops the applet and ends the program.
 */
public class PsMainFrame extends Frame {

	private static final long serialVersionUID = 1L;

	public PsMainFrame(final Applet applet, String[] args) {
		super(applet.getClass().getSimpleName());
		setLayout(new BorderLayout());
		add(applet, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				dispose();
				System.exit(0);
			}
		});
	}
}
