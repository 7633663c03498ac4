/*
 * Holds one listing entry: its display name, its path, whether it is a directory and whether it is
 * hidden.
 */
package unnamed;

public final class FileEntry {

	public String name;
	public String path;
	public boolean isDirectory;
	public boolean hidden;
	
	/**
	 * For entries whose path is the same as their name.
	 */
	public FileEntry(String name, boolean isDirectory, boolean hidden) {
		this.name = name;
		this.path = name;
		this.isDirectory = isDirectory;
		this.hidden = hidden;
	}
	
	public FileEntry(String name, String path, boolean isDirectory, boolean hidden) {
		this.name = name;
		this.path = path;
		this.isDirectory = isDirectory;
		this.hidden = hidden;
	}
	
}
