package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/**
 * Stand-in for the Siemens phone file API, which no registry serves. It works on this machine's
 * files, a path naming a file here, and holds only the members that the program calls.
 */
public class File {

	private static final Hashtable open = new Hashtable();
	private static int lastDescriptor = 0;

	public int open(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		synchronized (open) {
			open.put(new Integer(++lastDescriptor), file);
			return lastDescriptor;
		}
	}

	public int length(int descriptor) throws IOException {
		return (int) get(descriptor).length();
	}

	public int read(int descriptor, byte[] buffer, int offset, int length) throws IOException {
		return get(descriptor).read(buffer, offset, length);
	}

	public int close(int descriptor) throws IOException {
		get(descriptor).close();
		open.remove(new Integer(descriptor));
		return 0;
	}

	public static boolean isDirectory(String path) {
		return new java.io.File(path).isDirectory();
	}

	public static int getDirectorySize(String path) {
		java.io.File[] children = new java.io.File(path).listFiles();
		int size = 0;
		for (int i = 0; children != null && i < children.length; i++) {
			size += children[i].isDirectory() ? getDirectorySize(children[i].getPath())
					: (int) children[i].length();
		}
		return size;
	}

	public static long getLastModified(String path) throws IOException {
		java.io.File file = new java.io.File(path);
		if (!file.exists())
			throw new IOException("No such file: " + path);
		return file.lastModified();
	}

	private static RandomAccessFile get(int descriptor) throws IOException {
		RandomAccessFile file = (RandomAccessFile) open.get(new Integer(descriptor));
		if (file == null)
			throw new IOException("Not an open descriptor: " + descriptor);
		return file;
	}
}
