package jv.project;

import java.awt.Image;

import jv.vecmath.PdVector;

/**
 * Stand-in for the JavaView display interface (JavaView is served by no registry): the members the
 * viewer calls on its 3D display.
 */
public interface PvDisplayIf {

	void addGeometry(PgJvxSrc geometry);

	void removeGeometry(PgJvxSrc geometry);

	boolean update(Object event);

	void center();

	void fit();

	void selectCamera(int camera);

	PvCameraIf getCamera();

	void setClipBounds(int axis, double[] bounds);

	void setEnabledClipBounds(boolean enabled);

	void setEnabledAnimation(boolean enabled);

	void setAutoRotation(PdVector axis, double speed);

	void setEnabledAntiAlias(boolean enabled);

	void setBackgroundImage(Image image);

	void showBackgroundImage(boolean show);
}
