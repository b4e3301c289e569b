package jv.geom;

import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;

/**
 * Stand-in for the JavaView element set (JavaView is served by no registry). buildQuadr makes the
 * m x n grid of vertices between four corners and its quadrilateral faces; normals are not kept.
 */
public class PgElementSet extends PgJvxSrc {

	public PgElementSet(int dimension) {
		init();
	}

	/** Bilinear grid: corner 0 at (0,0), 1 at (1,0), 2 at (1,1), 3 at (0,1). */
	public void buildQuadr(PdVector[] corners, int m, int n) {
		PdVector[] grid = new PdVector[m * n];
		for (int j = 0; j < n; j++) {
			for (int i = 0; i < m; i++) {
				double u = (m == 1) ? 0 : (double) i / (m - 1);
				double v = (n == 1) ? 0 : (double) j / (n - 1);
				double[] point = new double[3];
				for (int k = 0; k < 3; k++)
					point[k] = (1 - u) * (1 - v) * corners[0].m_data[k] + u * (1 - v) * corners[1].m_data[k]
							+ u * v * corners[2].m_data[k] + (1 - u) * v * corners[3].m_data[k];
				grid[j * m + i] = new PdVector(point);
			}
		}
		int[][] faces = new int[Math.max(0, (m - 1) * (n - 1))][];
		for (int j = 0; j < n - 1; j++)
			for (int i = 0; i < m - 1; i++)
				faces[j * (m - 1) + i] = new int[] { j * m + i, j * m + i + 1, (j + 1) * m + i + 1, (j + 1) * m + i };
		setGeometry(grid, faces, null);
	}

	public void translate(PdVector offset) {
		for (PdVector vertex : this.vertices)
			for (int k = 0; k < vertex.m_data.length && k < offset.m_data.length; k++)
				vertex.m_data[k] += offset.m_data[k];
	}

	/**
	 * Empty here, unlike JavaView, which computes the vertex normals.
	 */
	public void makeVertexNormals() {
	}

	/**
	 * Empty too; JavaView computes the element normals.
	 */
	public void makeElementNormals() {
	}

	/** One texture vector a vertex, its place in the m x n grid. */
	public void makeQuadrElementTexture(int m, int n) {
		this.vertexTextures = new PdVector[this.vertices.length];
		for (int i = 0; i < this.vertexTextures.length; i++)
			this.vertexTextures[i] = new PdVector((m == 1) ? 0 : (double) (i % m) / (m - 1), (n == 1) ? 0 : (double) (i / m) / (n - 1));
	}

	public void setTexture(PgTexture texture) {
		setTextureImage(texture.getImage());
	}

	public void showBackface(boolean show) {
	}

	public PgJvxSrc getJvx() {
		return this;
	}
}
