package jv.project;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JavaView project (JavaView is served by no registry). It keeps its geometries,
 * hands them to the display the viewer gives it, and passes events on to its parent panel.
 */
public class PjProject {

	private String name;
	private PvDisplayIf display;
	private PjProject_IP father;
	private List<PgJvxSrc> geometries = new ArrayList<PgJvxSrc>();

	public PjProject(String name) {
		this.name = name;
	}

	public void init() {
		this.geometries.clear();
	}

	/** Called by the viewer when it selects this project. */
	public void setDisplay(PvDisplayIf display) {
		this.display = display;
		for (PgJvxSrc geometry : this.geometries)
			display.addGeometry(geometry);
	}

	public PvDisplayIf getDisplay() {
		return this.display;
	}

	public void addGeometry(PgJvxSrc geometry) {
		if (!this.geometries.contains(geometry))
			this.geometries.add(geometry);
		if (this.display != null)
			this.display.addGeometry(geometry);
	}

	public void removeGeometry(PgJvxSrc geometry) {
		this.geometries.remove(geometry);
		if (this.display != null)
			this.display.removeGeometry(geometry);
	}

	/** @return the geometry added last, null when there is none */
	public PgJvxSrc getGeometry() {
		return this.geometries.isEmpty() ? null : this.geometries.get(this.geometries.size() - 1);
	}

	public boolean update(Object event) {
		if (this.display != null)
			this.display.update(event);
		return true;
	}

	public void setParent(PjProject_IP father) {
		this.father = father;
	}

	public PjProject_IP getFather() {
		return this.father;
	}

	public void setBorderType(int type) {
	}
}
