/*
 * Shows one image file full screen, centred on a filled background, and goes back to the file
 * browser on any key press or screen tap. The file is read and decoded once, in the constructor;
 * if that fails, image stays null and paint draws nothing.
 */
package unnamed;

import de.quatevio.x65file.X65File;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageView extends Canvas {

	public boolean debug = false;
	
	public X65File app;
	public Image image;
	
	public ImageView(X65File app, String filename) {
		this.app = app;
		image = loadImage(filename);
		setFullScreenMode(true);
	}
	
	public final void paint(Graphics g) {
		if(image != null) {
			if(debug) System.out.println("ImageView: got picture normal size");
			// Fills the whole screen in the current colour before drawing, so the image sits on a
			// plain background.
			g.fillRect(0,0,getWidth(),getHeight());
			g.drawImage(image, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	/**
	 * Loads an image from the file system
	 * @param filename Filename of image
	 * @return Loaded image
	 */
	public final Image loadImage(String filename) {
		Image img = null;
		FileConnection fc = null;
		DataInputStream fis = null;
		try {
			fc = (FileConnection)Connector
					.open("file:///" + filename, Connector.READ);
			if (fc != null) {
				// The whole file is read into one array sized from fileSize, so memory use grows
				// with the file.
				int size = (int) fc.fileSize();
				byte[] fileBytes = new byte[size];
				fis = fc.openDataInputStream();
				fis.readFully(fileBytes);
				fc.close();
				img = Image.createImage(fileBytes, 0, fileBytes.length);
			}
		} catch (Exception ex) {
			if(debug) {
				System.out.println("ImageView/loadImage: Exception:");
				ex.printStackTrace();
			}
		} finally {
			// Closes the stream and the connection whether or not loading succeeded.
			try {
				if (fis != null) fis.close();
				if (fc != null) fc.close();
			} catch (Exception ex) {}
		}
		
		return img;
	}
	
	public final void keyPressed(int keyCode) {
		app.show(app.browser);
	}
	
	public final void pointerPressed(int x, int y) {
		app.show(app.browser);
	}
	
}
