package jv.objectGui;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Stand-in for the JavaView image loader (JavaView is served by no registry): it reads the image at
 * its URL with ImageIO, at the latest when getImage is called.
 */
public class PsImage {

	private URL url;
	private Image image;

	public PsImage(URL url) {
		this.url = url;
	}

	/** @return false when the image cannot be read */
	public boolean loadImage() {
		try {
			this.image = (this.url == null) ? null : ImageIO.read(this.url);
		} catch (IOException e) {
			this.image = null;
		}
		return this.image != null;
	}

	public Image getImage() {
		if (this.image == null)
			loadImage();
		return this.image;
	}
}
