package jv.vecmath;

/**
 * Stand-in for the JavaView class of the same name (JavaView is served by no registry): a vector
 * whose coordinates are the public array m_data.
 */
public class PdVector {

	public double[] m_data;

	public PdVector(double... data) {
		this.m_data = data;
	}
}
