/*
 * Immutable point in 3D space, whose three coordinates are fixed when it is built.
 */
package com.briroza.viewer.utils;

/**
 * A position in space.
 */
public class Point
{
	private double x, y, z;

	public Point(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}
}
