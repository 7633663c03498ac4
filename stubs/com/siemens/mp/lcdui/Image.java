package com.siemens.mp.lcdui;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the Siemens phone image API, which no registry serves: it decodes an image file of
 * this machine. Scaling to the screen is the phone's and is not rebuilt, so scale is ignored.
 */
public class Image {

	public static javax.microedition.lcdui.Image createImageFromFile(String path, boolean scale)
			throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		byte[] data = new byte[(int) file.length()];
		try {
			file.readFully(data);
		} finally {
			file.close();
		}
		return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
	}
}
