/*
 * Shows one image file full-screen, centred on a filled background, and returns to the app's
 * browser on any key or pointer press. The constructor loads the raw file bytes into an image.
 * When that image is larger than the screen, or failed to load, paint swaps in an image from the
 * Siemens file loader and requests a repaint. The debug flag only gates console traces.
 */
package unnamed;

import com.siemens.mp.io.File;

import de.quatevio.x65file.X65File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

public final class ImageCanvas extends Canvas {

	public boolean debug = false;

	public Image image;

	public X65File app;

	public String path;

	public ImageCanvas(X65File app, String imagePath) {
		this.app = app;
		this.path = imagePath;
		image = loadImage(imagePath);
		setFullScreenMode(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void paint(Graphics g) {
		if (image != null) {
			if (debug) System.out.println("ImageView: got picture normal size");
			int picwidth = image.getWidth();
			int picheight = image.getHeight();

			int screenWidth = getWidth();
			int screenHeight = getHeight();

			// An image larger than the screen is reloaded scaled and repainted; if that fails, the
			// unscaled one stays.
			if ( screenWidth < picwidth || screenHeight < picheight ) {
				Image scaled = loadScaledImage(path);
				if (scaled != null) {
					image = scaled;
					this.repaint();
				}
			}

			// Fills the whole screen in the current colour so any area around a smaller image is
			// uniform.
			g.fillRect( 0, 0, screenWidth, screenHeight );

			// Anchoring with VCENTER and HCENTER at the screen midpoint centres the image on both
			// axes.
			g.drawImage( image, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER );

		} else {
			if (debug) System.out.println("ImageView: getting picture scaled...");
			// Reached when the raw load gave null; if this load also fails, nothing is drawn and
			// no repaint is requested.
			image = loadScaledImage(path);
			if (image != null)
				this.repaint();
		}
	}

	/**
	 * Lädt ein Bild aus dem Dateisystem
	 * @param path Pfad
	 * @return Bild
	 */
	public final Image loadImage(String path) {
		File f = new File();
		Image img = null;
		int descriptor = 0;
		int size = 0;

		try {
			descriptor = f.open(path);
			// The length sizes the read buffer below.
			size = f.length(descriptor);
		} catch (Exception e) {
			if (debug) System.out.println("ImageView: Exception in loadImage(): " + e);
		} finally {
			try {
				// The whole file is read into a buffer of exactly its length and decoded; any
				// failure leaves the result null.
				byte[] data = new byte[size];
				f.read(descriptor, data, 0, size);
				f.close(descriptor);
				img = Image.createImage(data, 0, data.length);
			} catch (Exception e) {

			}
		}
		return img;
	}

	/**
	 * laedt ein skaliertes Bild
	 * @param path Pfad
	 * @return Bild
	 */
	public final Image loadScaledImage(String path) {
		Image img = null;

		try {

			// The Siemens loader reads straight from the path; its result is used when the raw
			// image is too large or missing.
			img = com.siemens.mp.lcdui.Image.createImageFromFile(path, true);

		} catch (Exception e) {
			if (debug) System.out.println("ImageView: Exception in loadImage(): " + e);
			try {
				// A short tone signals the failed load; errors from the tone itself are ignored.
				Manager.playTone(69, 500, 100);
			} catch (Exception e2) {}
		}
		return img;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void keyPressed( int keyCode ) {
		// Any key leaves the viewer and shows the browser again.
		app.show(app.browser);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void pointerPressed(int x, int y) {
		app.show(app.browser);
	}
}
