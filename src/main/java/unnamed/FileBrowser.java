/*
 * Presents a folder tree as an implicit List in which each entry of the current DirectoryListing
 * becomes one item, with an icon chosen by directory flag, file extension and hidden flag.
 * loadFolder builds listings through FileConnection, and loadRoots builds the drive list held
 * under the virtual path x65VirtualRoot; populateList redraws from them after every change. Copy
 * and move take two steps: the source entry is stored, the menu swaps to Paste or Move here plus
 * Cancel, and the file is written into whatever folder is current when that command arrives. Name
 * entry and delete confirmation report back to commandAction, which tells screens apart by the
 * Displayable passed in.
 */
package unnamed;

import de.quatevio.x65file.X65File;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemListener;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class FileBrowser extends List implements CommandListener, FileSystemListener {
	public X65File app;
	public Command openCommand, backCommand, deleteCommand, moveCommand,
	   newFolderCommand, renameCommand, copyCommand, pasteCommand,
	   moveHereCommand, cancelCommand, propertiesCommand, settingsCommand,
	   aboutCommand, exitCommand, launchCommand, editCommand;
	/**
	 * Its entries match the List items index for index, because populateList appends exactly one
	 * item per entry in order; selectedIndex is used to look rows up here.
	 */
	public DirectoryListing currentFolder;
	/**
	 * Copied from getSelectedIndex when a command arrives, so the worker methods act on the row
	 * chosen at that moment.
	 */
	public int selectedIndex = 0;
	/**
	 * Icons come in pairs; the _h variant marks hidden entries. Any icon not loaded before a
	 * failure in loadIcons stays null.
	 */
	public Image folderIcon, fileIcon, jarIcon, jadIcon, pictureIcon,
	   folderHighlightIcon, fileHighlightIcon,
	   jarHighlightIcon, jadHighlightIcon, pictureHighlightIcon;
	/**
	 * Drive list under the path x65VirtualRoot; loadFolder hands back this same object for that
	 * path instead of reading the file system.
	 */
	public DirectoryListing rootFolder;
	public Alert deleteAlert;
	public Command yesCommand, noCommand;
	/**
	 * Entry remembered by Copy or Move until Paste or Move here writes it into the then-current
	 * folder; Cancel restores the menu but leaves these fields set.
	 */
	public FileEntry copySource, moveSource;
	public NameForm nameForm;
	public SettingsForm settingsForm;
	public AboutCanvas aboutForm;
	public FileInfoForm propertiesForm;
	public FileEditor editForm;
	/**
	 * Must be set before NameForm is built; it picks the form's prompt and whether OK creates a
	 * folder or renames the selected entry.
	 */
	public boolean creatingFolder;
	/**
	 * Starts true, so the first applySettings repopulates only when the stored setting is not
	 * "true"; it is passed to FileConnection.list as the include-hidden flag.
	 */
	public boolean showHidden = true;
	/**
	 * Set for two device models matched on microedition.platform, where populateList clears items
	 * one at a time instead of calling deleteAll.
	 */
	public boolean legacyPlatform = false;

	public FileBrowser (X65File app) {
		super("Zeus", List.IMPLICIT);
		this.app = app;
		String s = System.getProperty("microedition.platform");
		if (s.startsWith("SonyEricssonK750i") || s.startsWith("SonyEricssonK600i")) {
			legacyPlatform = true;
		}
		backCommand = new Command("Back", Command.BACK, 0);
		exitCommand = new Command("Exit", Command.EXIT, 0);
		pasteCommand = new Command("Paste", Command.OK, 0);
		moveHereCommand = new Command("Move here", Command.OK, 0);
		cancelCommand = new Command("Cancel", Command.CANCEL, 0);
		// Priority values are a hint for menu order, so the SCREEN commands tend to appear from
		// Open (0) to About (10).
		openCommand = new Command("Open", Command.SCREEN, 0);
		copyCommand = new Command("Copy", Command.SCREEN, 1);
		moveCommand = new Command("Move", Command.SCREEN, 2);
		deleteCommand = new Command("Delete", Command.SCREEN, 3);
		renameCommand = new Command("Rename", Command.SCREEN, 4);
		editCommand = new Command("Edit", Command.SCREEN, 5);
		launchCommand = new Command("Launch", Command.SCREEN, 6);
		newFolderCommand = new Command("New Folder", Command.SCREEN, 7);
		propertiesCommand = new Command("Properties", Command.SCREEN, 8);
		settingsCommand = new Command("Settings", Command.SCREEN, 9);
		aboutCommand = new Command("About", Command.SCREEN, 10);
		addCommand(openCommand);
		// Makes Open fire when an item is picked directly, not only from the menu.
		setSelectCommand(openCommand);
		addCommand(backCommand);
		addCommand(exitCommand);
		addCommand(deleteCommand);
		addCommand(copyCommand);
		addCommand(moveCommand);
		addCommand(newFolderCommand);
		addCommand(renameCommand);
		addCommand(propertiesCommand);
		addCommand(settingsCommand);
		addCommand(aboutCommand);
		addCommand(launchCommand);
		addCommand(editCommand);
		setCommandListener(this);
		// The alert reports Yes and No to this same listener; commandAction recognises it by
		// comparing the Displayable with deleteAlert.
		deleteAlert = new Alert("Really delete?", "Are you sure you want to delete this file/isDirectory?",
				  null, AlertType.WARNING);
		yesCommand = new Command("Yes", Command.OK, 0);
		noCommand = new Command("No", Command.CANCEL, 0);
		deleteAlert.addCommand(yesCommand);
		deleteAlert.addCommand(noCommand);
		deleteAlert.setCommandListener(this);
		// Order matters: rootFolder must exist before currentFolder is taken from it, and
		// applySettings may already repopulate from currentFolder.path.
		loadIcons();
		loadRoots();
		currentFolder = rootFolder;
		applySettings();
		populateList(new FileEntry(currentFolder.path, true, false));
	}
	
	/**
	 * Sets the title, clears the items, loads the listing for p.path, then appends one item per
	 * entry. Files are matched on their last four characters, case-sensitively: "a.jpg" gives
	 * ".jpg" and the picture icon, while "a.jpeg" gives "jpeg" and the generic file icon. Each
	 * kind uses its _h icon when the entry is hidden.
	 */
	public final void populateList(FileEntry p) {
		updateTitle(p);
		if (legacyPlatform) {
			// Workaround for the list on SonyEricsson K750i/K600i: delete the items one by one
			int c = this.size();
			// Deleting from the end keeps the remaining indexes stable; with 3 items it deletes
			// index 2, then 1, then 0.
			for (int i = c; i > 0; i--) {
				this.delete(i - 1);
			}
		} else {
			this.deleteAll();
		}
		// currentFolder is swapped only after the old items are gone, and the List stays empty
		// until the loop below refills it.
		currentFolder = this.loadFolder(p.path);
		for (int i = 0; i < currentFolder.getEntryCount(); i++) {
			boolean hidden = currentFolder.isEntryHidden(i);
			String name = currentFolder.getEntryName(i);
			if (currentFolder.isEntryDirectory(i)) {
				if (!hidden)
					append(name, folderIcon);
				else
					append(name, folderHighlightIcon);
			} else {
				// check for picture:
				String extension = name.length() >= 4 ? name.substring(name.length() - 4) : name;
				if (extension.equals(".jpg") || extension.equals(".png") || extension.equals(".gif") || extension.equals(".bmp")) {
					if (!hidden) {
						append(name, pictureIcon);
					} else {
						append(name, pictureHighlightIcon);
					}
				} else {
					// check for jar:
					if (extension.equals(".jar")) {
						if (!hidden) {
							append(name, jarIcon);
						} else {
							append(name, jarHighlightIcon);
						}
					} else {
						// check for jad:
						if (extension.equals(".jad")) {
							if (!hidden) {
								append(name, jadIcon);
							} else {
								append(name, jadHighlightIcon);
							}
						} else {
							if (!hidden) {
								append(name, fileIcon);
							} else {
								append(name, fileHighlightIcon);
							}
						}
					}
				}
			}
		}
		
	}

	/**
	 * Screens other than the browser are handled first, each returning early, and only then is c
	 * treated as a browser command. NameForm reuses backCommand, so the nameForm check must come
	 * before the backCommand branch or Back on the form would move the browser up a folder.
	 */
	public final void commandAction (Command c, Displayable d) {
		if (d == propertiesForm) {
			app.show(this);
			return;
		}
		if (d == deleteAlert)
			synchronized (this) {
				if (c == yesCommand) {
					// perform deletion; the browser is shown first so that an error alert stays
					selectedIndex = getSelectedIndex();
					app.show(app.browser);
					deleteSelected();
				} else {
					app.show(app.browser);
				}
				return;
			}
		if (d == nameForm) {
			app.show(this);
			if (c == nameForm.okCommand) {
				if (creatingFolder)
					createFolder();
				else
					renameSelected();
			}
			return;
		}
		selectedIndex = getSelectedIndex();
		if (c == openCommand) {
			if (currentFolder.isEntryDirectory(selectedIndex)) {
				// Folder loading runs off the event thread so file I/O doesn't block command
				// handling. The entry is taken now, so a later command cannot change it.
				final FileEntry folder = currentFolder.getEntry(selectedIndex);
				Thread t = new Thread() {
					public void run() {
						populateList(folder);
					}
				};
				t.start();
				return;
			} else {
				// Anything that is not a directory goes to viewFile, which picks image or text
				// display.
				viewFile();
			}
		} else if (c == backCommand) {
			// Back does nothing when the listing reports no parent path.
			if (currentFolder.parentPath != null) {
				 populateList(new FileEntry(currentFolder.parentPath, true, false));
			}
		} else if (c == deleteCommand) {
			// Nothing is deleted until Yes on deleteAlert, when the selected row is read again.
			app.show(deleteAlert);
		} else if (c == copyCommand) {
			// The entry object is kept rather than its index, so the user can change folders
			// before pasting. Directories are refused and the menu stays unchanged.
			copySource = currentFolder.getEntry(selectedIndex);
			if (!copySource.isDirectory) {
				// Entry commands are removed while a paste is pending; Open, Back and the rest
				// stay so the user can reach the target folder.
				removeCommand(deleteCommand);
				removeCommand(copyCommand);
				removeCommand(moveCommand);
				removeCommand(renameCommand);
				removeCommand(newFolderCommand);
				removeCommand(propertiesCommand);
				addCommand(pasteCommand);
				addCommand(cancelCommand);
				Alert a = new Alert("Moving file", "Please go to target folder and select \"Paste\"",
						  null, AlertType.INFO);
				app.show(a);
			} else {
				Alert a = new Alert("Sorry", "Cannot copy a directory.", null, AlertType.INFO);
				app.show(a);
			}
		} else if (c == pasteCommand) {
			// copyFile writes into currentFolder.path, the folder on screen now; the entry
			// commands then return and the list is reread so the copy appears.
			copyFile();
			removeCommand(pasteCommand);
			removeCommand(cancelCommand);
			addCommand(propertiesCommand);
			addCommand(newFolderCommand);
			addCommand(renameCommand);
			addCommand(moveCommand);
			addCommand(copyCommand);
			addCommand(deleteCommand);
			populateList(new FileEntry(currentFolder.path, true, false));
		} else if (c == moveCommand) {
			// Same two-step flow as copy, confirmed by Move here instead of Paste.
			moveSource = currentFolder.getEntry(selectedIndex);
			if (!moveSource.isDirectory) {
				removeCommand(deleteCommand);
				removeCommand(copyCommand);
				removeCommand(moveCommand);
				removeCommand(renameCommand);
				removeCommand(newFolderCommand);
				removeCommand(propertiesCommand);
				addCommand(moveHereCommand);
				addCommand(cancelCommand);
				Alert a = new Alert("Moving file", "Please go to target folder and select \"Move here\"",
						  null, AlertType.INFO);
				app.show(a);
			} else {
				Alert a = new Alert("Sorry", "Cannot move a directory.", null, AlertType.INFO);
				app.show(a);
			}
		} else if (c == moveHereCommand) {
			// moveFile copies and then deletes the source, so the list is reread to show the
			// arrival.
			moveFile();
			removeCommand(moveHereCommand);
			removeCommand(cancelCommand);
			addCommand(renameCommand);
			addCommand(moveCommand);
			addCommand(copyCommand);
			addCommand(deleteCommand);
			addCommand(propertiesCommand);
			addCommand(newFolderCommand);
			populateList(new FileEntry(currentFolder.path, true, false));
		} else if (c == newFolderCommand) {
			creatingFolder = true;
			// A new NameForm is built each time because its prompt depends on creatingFolder, set
			// just above.
			nameForm = new NameForm(this);
			app.show(nameForm);
		} else if (c == renameCommand) {
			creatingFolder = false;
			nameForm = new NameForm(this);
			app.show(nameForm);
		} else if (c == cancelCommand) {
			// All three pending commands are removed so one branch serves both copy and move;
			// removing a command not on the screen has no effect.
			removeCommand(cancelCommand);
			removeCommand(pasteCommand);
			removeCommand(moveHereCommand);
			addCommand(propertiesCommand);
			addCommand(newFolderCommand);
			addCommand(renameCommand);
			addCommand(moveCommand);
			addCommand(copyCommand);
			addCommand(deleteCommand);
			Alert a = new Alert("Cancelled", "Operation cancelled!", null, AlertType.INFO);
			app.show(a);
		} else if (c == editCommand) {
			// The lock keeps the editor's load alerts behind this display change.
			synchronized (this) {
				editForm = new FileEditor(app, currentFolder.getEntryPath(selectedIndex));
				app.show(editForm);
			}
		} else if (c == propertiesCommand) {
			// Kept in propertiesForm so the first check in commandAction can route its commands
			// back to the browser.
			propertiesForm = new FileInfoForm(this, currentFolder.getEntryPath(selectedIndex));
			app.show(propertiesForm);
		} else if (c == settingsCommand) {
			settingsForm = new SettingsForm(app);
			app.show(settingsForm);
		} else if (c == aboutCommand) {
			// The about screen is created once and reused, while the settings form is rebuilt each
			// time.
			if (aboutForm == null)
				aboutForm = new AboutCanvas(app);
			app.show(aboutForm);
		} else if (c == launchCommand) {
			openExternal();
		} else if (c == exitCommand) {
			app.exit();
		}
	}

	/**
	 * Strips the 15-character prefix "x65VirtualRoot/", so "x65VirtualRoot/e:/Photos" becomes
	 * "e:/Photos", and returns the shared rootFolder for the bare virtual path. Otherwise it opens
	 * the folder with a trailing slash, lists it using showHidden, and opens each child once to
	 * read its hidden flag. Any exception ends the loop, and the entries added so far are
	 * returned.
	 */
	public final DirectoryListing loadFolder (String fullPath) {
		String bodyPath = null;
		if (fullPath.startsWith("x65VirtualRoot/") && fullPath.length() > 15)
			bodyPath = fullPath.substring(15);
		else
			bodyPath = fullPath;
		if (bodyPath.equals("x65VirtualRoot"))
			return rootFolder;
		DirectoryListing result = new DirectoryListing(bodyPath);
		FileConnection fc = null;
		try {
			if (bodyPath.endsWith("/")) {
				fc = (FileConnection) Connector.open("file:///" + bodyPath,
						  Connector.READ);
			} else {
				fc = (FileConnection) Connector.open("file:///" + bodyPath + "/",
						  Connector.READ);
			}
			fc.exists();
			Enumeration e = fc.list("*", showHidden);
			while (e.hasMoreElements()) {
				String s = (String) e.nextElement();
				boolean dir = false;
				// list marks directories with a trailing slash, which is cut so "Music/" is stored
				// as "Music" with the path bodyPath + "/Music".
				if (s.endsWith("/")) {
					System.out.println(s);
					dir = true;
					s = s.substring(0, s.lastIndexOf('/'));
					System.out.println(s);
				}
				// Each child is opened read-only just to ask isHidden and is closed at once.
				FileConnection entry = (FileConnection) Connector.open("file:///" + bodyPath + "/" + s,
						  Connector.READ);
				boolean hidden = entry.isHidden();
				entry.close();
					result.addEntry(s, bodyPath + "/" + s, dir, hidden);
			}
		} catch (Exception e) {
			// unreadable folder: return what was collected so far
		} finally {
			try {
				if (fc != null)
					fc.close();
			} catch (Exception e) {
				// ignore errors while closing
			}
		}
		return result;
	}

	/**
	 * Loads the icon pairs from the application's resources in one try block, so the first failure
	 * stops the remaining loads.
	 */
	public final void loadIcons() {
		try {
			folderIcon = Image.createImage("/de/quatevio/x65file/images/folder.png");
			folderHighlightIcon = Image.createImage("/de/quatevio/x65file/images/folder_h.png");
			fileIcon = Image.createImage("/de/quatevio/x65file/images/file.png");
			fileHighlightIcon = Image.createImage("/de/quatevio/x65file/images/file_h.png");
			pictureIcon = Image.createImage("/de/quatevio/x65file/images/picture.png");
			pictureHighlightIcon = Image.createImage("/de/quatevio/x65file/images/picture_h.png");
			jadIcon = Image.createImage("/de/quatevio/x65file/images/jad.png");
			jadHighlightIcon = Image.createImage("/de/quatevio/x65file/images/jad_h.png");
			jarIcon = Image.createImage("/de/quatevio/x65file/images/jar.png");
			jarHighlightIcon = Image.createImage("/de/quatevio/x65file/images/jar_h.png");
		} catch (Exception e) {
			// missing icons are shown without images
		}
	}

	/**
	 * Passes the file's URL to platformRequest on app; only ConnectionNotFoundException is caught
	 * and turned into an alert.
	 */
	public final void openExternal() {
		String fullPath = currentFolder.getEntryPath(selectedIndex);
		try {
			app.platformRequest("file:///" + fullPath);
		} catch (ConnectionNotFoundException cnfe) {
			Alert a = new Alert("Error", "Cannot open this file with default application, sorry.",
					  null, AlertType.ERROR);
			app.show(a);
			return;
		}
	}

	/**
	 * Picture extensions, tested case-sensitively on the full path and here including ".jpeg",
	 * open ImageView; any other file is read whole into memory and shown by TextViewer.
	 */
	public final void viewFile() {
		String fullPath = currentFolder.getEntryPath(selectedIndex);
		if (fullPath.endsWith(".jpg") || fullPath.endsWith(".jpeg")
				|| fullPath.endsWith(".png") || fullPath.endsWith(".gif")
				|| fullPath.endsWith(".bmp")) {
			// is an image
			ImageView imageForm = new ImageView(app, fullPath);
			app.show(imageForm);
		} else {
			FileConnection fc = null;
			DataInputStream din = null;
			byte[] data = null;
			try {
				fc = (FileConnection) Connector.open("file:///" + fullPath,
						  Connector.READ);
				if (!fc.exists())
					return;
				// fileSize returns a long cast to int. Files that would leave under 10000 bytes
				// free are refused: with 200000 bytes free, a 190000-byte file is refused.
				int size = (int) fc.fileSize();
				if (size >= Runtime.getRuntime().freeMemory() - 10000) {
					Alert a = new Alert("Sorry", "This file is too big to be shown!", null,
							  AlertType.INFO);
					app.show(a);
					return;
				}
				try {
					// data is non-null from here on, so a failed read still reaches TextViewer
					// with a full-size buffer whose unread tail is zero bytes.
					data = new byte[size];
					din = fc.openDataInputStream();
					din.readFully(data);
					din.close();
					fc.close();
				} catch (Exception e) {
					// show whatever was read
				}
				if (data != null) {
					// The bytes are decoded with the platform's default character encoding.
					TextViewer t = new TextViewer(app, fullPath, new String(data));
					app.show(t);
				}
			} catch (Exception e) {
				// file cannot be opened, nothing is shown
			} finally {
				try {
					if (din != null)
						din.close();
					if (fc != null)
						fc.close();
				} catch (Exception e) {
					// ignore errors while closing
				}
			}
		}
	}

	/**
	 * A directory is listed through loadFolder first and refused unless that listing is empty;
	 * files go straight to delete. The list is reread afterwards, even after an error, but not
	 * when the target no longer exists, since that return skips the refresh.
	 */
	public final void deleteSelected() {
		// check if we are deleting a folder
		if (currentFolder.getEntry(selectedIndex).isDirectory) {
			DirectoryListing dl = loadFolder(currentFolder.getEntryPath(selectedIndex));
			if (dl.getEntryCount() != 0) {
				Alert a = new Alert("Error", "This folder is not empty, cannot delete!", null,
						  AlertType.ERROR);
				app.show(a);
				return;
			}
		}
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open("file:///" +
					  currentFolder.getEntryPath(selectedIndex));
			if (!fc.exists())
				return;
			fc.delete();
		} catch (Exception e) {
			Alert a = new Alert("Error", "Error deleting file!", null,
					  AlertType.INFO);
			app.show(a);
		} finally {
			try {
				if (fc != null)
					fc.close();
			} catch (Exception e) {
				// ignore errors while closing
			}
		}
		// Update list
		populateList(new FileEntry(currentFolder.path, true, false));
	}

	/**
	 * Copies copySource into the current folder under the same name, streaming 32767-byte chunks
	 * until read returns -1. Copying a file into its own folder is caught by the path check:
	 * "e:/a.txt" equals "e:" + "/" + "a.txt". targetCreated is set only after create succeeds, so
	 * the catch block deletes only a target this call made.
	 */
	public final void copyFile() {
		FileConnection fc = null;
		FileConnection destination = null;
		DataInputStream in = null;
		DataOutputStream out = null;
		boolean targetCreated = false;
		try{
			String sourcePath = copySource.path;
			String targetPath = currentFolder.path + "/" + copySource.name;
			if (sourcePath.equals(targetPath)) {
				// Same paths, nothing to do.
				return;
			}
			fc = (FileConnection)Connector.open("file:///" + sourcePath);
			destination = (FileConnection)Connector.open("file:///" + targetPath);
			destination.create();
			targetCreated = true;
			System.out.println("1");
			if (fc != null && destination != null)
			{
				if (fc.exists())
				{
					System.out.println("2");
					in = fc.openDataInputStream();
					System.out.println("3");
					out = destination.openDataOutputStream();
					System.out.println("4");
					byte barray[] = new byte[32767];
					int n;
					while ((n = in.read(barray)) != -1)
					{
						System.out.print(".");
						out.write(barray, 0, n);
					}
				} else {
					throw (new Exception("Error opening fileconnections"));
				}
			} else {
				throw (new Exception("Error opening fileconnections"));
			}
		} catch(Exception e) {
			// An empty or partial target is not left behind.
			try {
				if (targetCreated)
					destination.delete();
			} catch(Exception e2) {
				// the target stays
			}
			Alert a = new Alert("Error", "Error copying file!", null,
					  AlertType.INFO);
			app.show(a);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (fc != null) {
					fc.close();
				}
				if (destination != null) {
					destination.close();
				}
			} catch(Exception e) {
				// ignore errors while closing
			}
		}
    }

	/**
	 * Same copy loop as copyFile, then the source is deleted only after every chunk has been
	 * written; on failure the new target is removed and the source stays.
	 */
	public final void moveFile() {
		FileConnection fc = null;
		FileConnection destination = null;
		DataInputStream in = null;
		DataOutputStream out = null;
		boolean targetCreated = false;
		try{
			String sourcePath = moveSource.path;
			String targetPath = currentFolder.path + "/" + moveSource.name;
			if (sourcePath.equals(targetPath)) {
				// Same paths, nothing to do.
				return;
			}
			fc = (FileConnection)Connector.open("file:///" + sourcePath);
			destination = (FileConnection)Connector.open("file:///" + targetPath);
			destination.create();
			targetCreated = true;
			if (fc != null && destination != null)
			{
				if (fc.exists())
				{
					in = fc.openDataInputStream();
					out = destination.openDataOutputStream();
					byte barray[] = new byte[32767];
					int n;
					while ((n = in.read(barray)) != -1)
					{
						System.out.print(".");
						out.write(barray, 0, n);
					}
					// ready to delete old file
					fc.delete();
				} else {
					throw (new Exception("Error opening fileconnections"));
				}
			} else {
				throw (new Exception("Error opening fileconnections"));
			}
		} catch(Exception e) {
			// An empty or partial target is not left behind.
			try {
				if (targetCreated)
					destination.delete();
			} catch(Exception e2) {
				// the target stays
			}
			Alert a = new Alert("Error", "Error copying file!", null,
					  AlertType.INFO);
			app.show(a);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (fc != null) {
					fc.close();
				}
				if (destination != null) {
					destination.close();
				}
			} catch(Exception e) {
				// ignore errors while closing
			}
		}
    }

	/**
	 * Renames the entry in its own folder to the text in nameForm, reading the row from
	 * getSelectedIndex rather than selectedIndex. The list is reread afterwards, even after an
	 * error.
	 */
	public final void renameSelected() {
		String fullPath = "";
		FileConnection fc = null;
		try {
			fullPath = currentFolder.getEntryPath(getSelectedIndex());
			fc = (FileConnection) Connector.open("file:///" + fullPath);
			fc.exists();
			fc.rename(nameForm.nameField.getString());
		} catch (Exception e) {
			Alert a = new Alert("Error", "Error renaming file!", null,
					  AlertType.INFO);
			app.show(a);
		} finally {
			try {
				if (fc != null)
					fc.close();
			} catch (Exception e) {
				// ignore errors while closing
			}
		}
		// Update list
		populateList(new FileEntry(currentFolder.path, true, false));
	}

	/**
	 * Rebuilds rootFolder as a new listing from FileSystemRegistry.listRoots, trimming the
	 * trailing slash so "e:/" becomes both name and path "e:"; every root is added as a directory
	 * that is not hidden.
	 */
	public final void loadRoots() {
		rootFolder = new DirectoryListing("x65VirtualRoot");
		Enumeration e = FileSystemRegistry.listRoots();
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			if (s.endsWith("/"))
				s = s.substring(0, s.length() - 1);
			rootFolder.addEntry(s, s, true, false);
		}
	}

	/**
	 * FileSystemListener callback for a root being added or removed; only rootFolder is rebuilt,
	 * and the items on screen are not redrawn.
	 */
	public final void rootChanged (int state, String rootName) {
		loadRoots();
	}

	/**
	 * Opens the URL of the typed name under the current path with a trailing slash and calls
	 * mkdir; the list is reread even after an error.
	 */
	public final void createFolder() {
		FileConnection fc = null;
		try {
			String targetPath = currentFolder.path + "/" +
					  nameForm.nameField.getString();
			fc = (FileConnection)Connector.
					  open("file:///" + targetPath + "/");
			fc.mkdir();
		} catch(Exception e) {
			Alert a = new Alert("Error", "Error creating directory!", null,
					  AlertType.INFO);
			app.show(a);
		} finally {
			try {
				if (fc != null)
					fc.close();
			} catch(Exception e) {
				// ignore errors while closing
			}
		}
		populateList(new FileEntry(currentFolder.path, true, false));
	}

	/**
	 * Paths over 18 characters become ".." plus their last 16. Shortening runs before the
	 * drive-prefix checks, so "0:/Others/Pictures/x" (20 characters) becomes "..thers/Pictures/x"
	 * and loses its "Phone 0:" label. The bare virtual root becomes "Choose drive:".
	 */
	public final void updateTitle(FileEntry p) {
		String title = p.path;
		if (title.length() > 18)
			title = ".." + title.substring(title.length() - 16);
		if (title.equals("x65VirtualRoot"))
			title = "Choose drive:";
		if (title.startsWith("0:")) {
			title = "Phone 0:" + title.substring(2, title.length());
		} else if (title.startsWith("1:")) {
			title = "Phone 1:" + title.substring(2, title.length());
		} else if (title.startsWith("2:")) {
			title = "Phone 2:" + title.substring(2, title.length());
		} else if (title.startsWith("3:")) {
			title = "Phone 3:" + title.substring(2, title.length());
		} else if (title.startsWith("4:")) {
			title = "MMC:" + title.substring(2, title.length());
		}
		setTitle(title);
	}

	/**
	 * Repopulates only when the flag changes, because hidden entries are filtered in loadFolder;
	 * any value other than the exact string "true" counts as false.
	 */
	public final void applySettings() {
		// setting 1 holds the "show hidden files" flag
		boolean showHidden = app.settings.getValue(1).equals("true");
		if (showHidden != this.showHidden) {
			this.showHidden = showHidden;
			populateList(new FileEntry(currentFolder.path, true, false));
		}
	}
}
