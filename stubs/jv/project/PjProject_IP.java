package jv.project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;

/**
 * Stand-in for the JavaView project panel (JavaView is served by no registry): a plain AWT panel that
 * the project updates through update(Object).
 */
public class PjProject_IP extends Panel {

	private static final long serialVersionUID = 1L;

	public void init() {
		removeAll();
	}

	public void setBackColor(Color color) {
		setBackground(color);
	}

	/** @return whether the event was handled */
	public boolean update(Object event) {
		return false;
	}

	public static void setEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
	}
}
