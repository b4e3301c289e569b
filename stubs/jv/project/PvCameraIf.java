package jv.project;

import jv.vecmath.PdVector;

/**
 * Stand-in for the JavaView camera interface (JavaView is served by no registry).
 */
public interface PvCameraIf {

	void setViewDir(PdVector viewDir);

	void setDist(double dist);
}
