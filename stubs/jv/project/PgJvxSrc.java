package jv.project;

import java.awt.Image;

import jv.vecmath.PdVector;

/**
 * Stand-in for the JavaView geometry of the same name (JavaView is served by no registry). It keeps
 * the vertices, the faces, the texture vectors and the display flags it is given; nothing is
 * rendered.
 */
public class PgJvxSrc {

	protected String name;
	protected PdVector[] vertices = new PdVector[0];
	protected int[][] elements = new int[0][];
	protected PdVector[] vertexTextures;
	protected PdVector center;
	protected Image textureImage;
	protected boolean showElementTexture, showVertexTexture, showEdges, showTransparency;
	protected double transparency;

	public void init() {
		this.vertices = new PdVector[0];
		this.elements = new int[0][];
		this.vertexTextures = null;
	}

	/** Used by the stand-in loader and element set. */
	public void setGeometry(PdVector[] vertices, int[][] elements, PdVector[] vertexTextures) {
		this.vertices = vertices;
		this.elements = elements;
		this.vertexTextures = vertexTextures;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public int getNumVertices() {
		return this.vertices.length;
	}

	public PdVector getVertex(int index) {
		return this.vertices[index];
	}

	public PdVector[] getVertexTextures() {
		return this.vertexTextures;
	}

	/** Gives every vertex a texture vector when the geometry has none. */
	public void assureVertexTextures() {
		if (this.vertexTextures == null || this.vertexTextures.length != this.vertices.length) {
			this.vertexTextures = new PdVector[this.vertices.length];
			for (int i = 0; i < this.vertexTextures.length; i++)
				this.vertexTextures[i] = new PdVector(0, 0);
		}
	}

	public void setCenter(PdVector center) {
		this.center = center;
	}

	public void setTextureImage(Image image) {
		this.textureImage = image;
	}

	public Image getTextureImage() {
		return this.textureImage;
	}

	public void showElementTexture(boolean show) {
		this.showElementTexture = show;
	}

	public void showVertexTexture(boolean show) {
		this.showVertexTexture = show;
	}

	public boolean isShowingVertexTexture() {
		return this.showVertexTexture;
	}

	public void showEdges(boolean show) {
		this.showEdges = show;
	}

	public boolean isShowingEdges() {
		return this.showEdges;
	}

	public void showTransparency(boolean show) {
		this.showTransparency = show;
	}

	public void setTransparency(double transparency) {
		this.transparency = transparency;
	}

	public double getTransparency() {
		return this.transparency;
	}

	public boolean update(Object event) {
		return true;
	}
}
