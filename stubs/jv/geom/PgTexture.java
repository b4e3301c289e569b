package jv.geom;

import java.awt.Image;

/**
 * Stand-in for the JavaView texture of the same name (JavaView is served by no registry): it keeps
 * its image.
 */
public class PgTexture {

	private Image image;

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return this.image;
	}
}
