/*
 * center, fit, setEnabledClipBounds and setAutoRotation are empty in this stub, while JavaView's
 * display recenters the view, fits the scene into it, turns clipping on or off and spins the scene
 * about the given axis.
 */
package jv.viewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import jv.project.PgJvxSrc;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.thirdParty.ruler.PgAxes;
import jv.vecmath.PdVector;

/**
 * Stand-in for the JavaView 3D display (JavaView is served by no registry). It renders nothing in
 * 3D: it keeps the geometries, clip bounds, camera, axes and flags it is given, and paints the
 * background image and one line a geometry shown (its name and vertex count).
 */
public class PvDisplay extends Canvas implements PvDisplayIf {

	private static final long serialVersionUID = 1L;

	private List<PgJvxSrc> geometries = new ArrayList<PgJvxSrc>();
	private double[][] clipBounds = new double[3][];
	private boolean animation, antiAlias, backgroundShown;
	private int camera;
	private Image backgroundImage;
	private PgAxes axes;
	private final Camera currentCamera = new Camera();

	/** The camera of the display: it keeps its view direction and distance. */
	public static class Camera implements PvCameraIf {
		private PdVector viewDir;
		private double dist;

		public void setViewDir(PdVector viewDir) {
			this.viewDir = viewDir;
		}

		public PdVector getViewDir() {
			return this.viewDir;
		}

		public void setDist(double dist) {
			this.dist = dist;
		}
	}

	public void addGeometry(PgJvxSrc geometry) {
		if (geometry != null && !this.geometries.contains(geometry))
			this.geometries.add(geometry);
		repaint();
	}

	public void removeGeometry(PgJvxSrc geometry) {
		this.geometries.remove(geometry);
		repaint();
	}

	public List<PgJvxSrc> getGeometries() {
		return new ArrayList<PgJvxSrc>(this.geometries);
	}

	public boolean update(Object event) {
		repaint();
		return true;
	}

	public void center() {
	}

	public void fit() {
	}

	public void selectCamera(int camera) {
		this.camera = camera;
	}

	public int getSelectedCamera() {
		return this.camera;
	}

	public Camera getCamera() {
		return this.currentCamera;
	}

	public void setClipBounds(int axis, double[] bounds) {
		this.clipBounds[axis] = bounds.clone();
	}

	public double[] getClipBounds(int axis) {
		return this.clipBounds[axis];
	}

	public void setEnabledClipBounds(boolean enabled) {
	}

	public void setEnabledAnimation(boolean enabled) {
		this.animation = enabled;
	}

	public boolean isEnabledAnimation() {
		return this.animation;
	}

	public void setAutoRotation(PdVector axis, double speed) {
	}

	public void setEnabledAntiAlias(boolean enabled) {
		this.antiAlias = enabled;
	}

	public boolean isEnabledAntiAlias() {
		return this.antiAlias;
	}

	public void setBackgroundImage(Image image) {
		this.backgroundImage = image;
	}

	public void showBackgroundImage(boolean show) {
		this.backgroundShown = show;
	}

	public void setAxes(PgAxes axes) {
		this.axes = axes;
	}

	public PgAxes getAxes() {
		return this.axes;
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (this.backgroundShown && this.backgroundImage != null)
			g.drawImage(this.backgroundImage, 0, 0, getWidth(), getHeight(), this);
		g.setColor(Color.black);
		int y = 20;
		for (PgJvxSrc geometry : new ArrayList<PgJvxSrc>(this.geometries)) {
			g.drawString(geometry.getName() + " : " + geometry.getNumVertices() + " vertices", 10, y);
			y += 16;
		}
	}
}
