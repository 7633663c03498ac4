/*
 * Holds one directory's path, its parent's path and an ordered list of FileEntry items, and reads
 * those items back by position. Each accessor casts the stored element, so an index out of range
 * throws.
 */
package unnamed;

import java.util.Vector;

public final class DirectoryListing {
	public String path;
	public String parentPath;
	public Vector entries;
	public DirectoryListing(String path) {
		this.path = path;
		int lastSlash = -1;
		try {
			lastSlash = path.lastIndexOf('/');
		} catch (Exception e) {}
		// A path with no slash, such as "root", gets the fixed virtual-root parent. A path such as
		// "a/b" gets the parent "a".
		if(lastSlash > -1) {
			this.parentPath = path.substring(0,lastSlash);
		} else {
			this.parentPath = "x65VirtualRoot";
		}
		entries = new Vector();
	}
	public final void addEntry(String name, String path, boolean isFolder, boolean isHidden) {
		entries.addElement(new FileEntry(name,path,isFolder,isHidden));
	}
	public final String getEntryName(int at) {
		return ((FileEntry)entries.elementAt(at)).name;
	}
	public final String getEntryPath(int at) {
		return ((FileEntry)entries.elementAt(at)).path;
	}
	public final boolean isEntryDirectory(int at) {
		return ((FileEntry)entries.elementAt(at)).isDirectory;
	}
	public final boolean isEntryHidden(int at) {
		return ((FileEntry)entries.elementAt(at)).hidden;
	}
	public final int getEntryCount() {
		return entries.size();
	}
	public final FileEntry getEntry(int at) {
		return (FileEntry)entries.elementAt(at);
	}
}
