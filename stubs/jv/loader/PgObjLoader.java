package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;

/**
 * Stand-in for the JavaView OBJ loader (JavaView is served by no registry). It reads the "v",
 * "vt" and "f" lines of a Wavefront OBJ file into one geometry; other lines are skipped. A face
 * corner "a/b" gives vertex a the texture coordinate b.
 */
public class PgObjLoader {

	private PgJvxSrc[] geometries = new PgJvxSrc[0];

	/**
	 * @return false when a line cannot be read as numbers or a face names a missing vertex
	 */
	public boolean load(BufferedReader reader) throws IOException {
		List<PdVector> vertices = new ArrayList<PdVector>();
		List<PdVector> textures = new ArrayList<PdVector>();
		List<int[]> faces = new ArrayList<int[]>();
		List<int[]> faceTextures = new ArrayList<int[]>();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.trim().split("\\s+");
				if (tokens[0].equals("v") || tokens[0].equals("vt")) {
					double[] values = new double[tokens.length - 1];
					for (int i = 0; i < values.length; i++)
						values[i] = Double.parseDouble(tokens[i + 1]);
					if (tokens[0].equals("v") && values.length < 3)
						return false;
					(tokens[0].equals("v") ? vertices : textures).add(new PdVector(values));
				} else if (tokens[0].equals("f")) {
					int[] face = new int[tokens.length - 1];
					int[] faceTexture = new int[face.length];
					for (int i = 0; i < face.length; i++) {
						String[] corner = tokens[i + 1].split("/");
						face[i] = Integer.parseInt(corner[0]) - 1;
						faceTexture[i] = (corner.length > 1 && !corner[1].isEmpty()) ? Integer.parseInt(corner[1]) - 1 : -1;
					}
					faces.add(face);
					faceTextures.add(faceTexture);
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		for (int[] face : faces)
			for (int index : face)
				if (index < 0 || index >= vertices.size())
					return false;

		PdVector[] vertexTextures = null;
		if (!textures.isEmpty()) {
			vertexTextures = new PdVector[vertices.size()];
			for (int i = 0; i < vertexTextures.length; i++)
				vertexTextures[i] = new PdVector(0, 0);
			for (int f = 0; f < faces.size(); f++)
				for (int c = 0; c < faces.get(f).length; c++) {
					int texture = faceTextures.get(f)[c];
					if (texture >= 0 && texture < textures.size())
						vertexTextures[faces.get(f)[c]] = new PdVector(textures.get(texture).m_data.clone());
				}
		}
		PgJvxSrc geometry = new PgJvxSrc();
		geometry.setGeometry(vertices.toArray(new PdVector[0]), faces.toArray(new int[0][]), vertexTextures);
		this.geometries = new PgJvxSrc[] { geometry };
		return true;
	}

	public PgJvxSrc[] getGeometries() {
		return this.geometries;
	}
}
