package de.quatevio.x65file;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;

import unnamed.FileBrowser;

/**
 * Starts X65File as its host does: MicroEmulator's headless mode, with the JSR-75 file system
 * rooted in a new folder that holds the drives "c" and "e".
 */
final class Host {

	static File fileSystem;

	static X65File start() throws Exception {
		File home = Files.createTempDirectory("x65file").toFile();
		System.setProperty("user.home", home.getPath());
		fileSystem = new File(home, ".microemulator/filesystem");
		new File(fileSystem, "c").mkdirs();
		new File(fileSystem, "e").mkdirs();
		Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
				"--impl", "org.microemu.cldc.file.FileSystem", X65File.class.getName()});
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof X65File
				&& ((X65File) MIDletBridge.getCurrentMIDlet()).display.getCurrent() != null);
		return (X65File) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the app and answers the first-run warning, which leads to the drive list. */
	static X65File browse() throws Exception {
		X65File app = start();
		app.commandAction(Alert.DISMISS_COMMAND, current(app));
		waitFor(() -> current(app) == app.browser);
		return app;
	}

	/** Writes text to a new file below the file system root, making its folders. */
	static File write(String path, String text) throws IOException {
		File f = file(path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(file(path).toPath()));
	}

	/** Goes Back to the drive list, then opens each folder of path in turn, as the user would. */
	static void open(X65File app, String path) throws Exception {
		FileBrowser browser = app.browser;
		while (!browser.currentFolder.path.equals("x65VirtualRoot"))
			browser.commandAction(browser.backCommand, browser);
		String[] parts = path.split("/");
		for (int i = 0; i < parts.length; i++) {
			select(browser, parts[i]);
			browser.commandAction(browser.openCommand, browser);
			String folder = String.join("/", Arrays.copyOf(parts, i + 1));
			waitFor(() -> browser.currentFolder.path.equals(folder)
					&& browser.size() == browser.currentFolder.getEntryCount());
		}
	}

	/** Highlights the row that shows name, as the keys would. */
	static void select(FileBrowser browser, String name) {
		int row = row(browser, name);
		if (row < 0)
			throw new AssertionError(name + " is not listed");
		browser.setSelectedIndex(row, true);
	}

	/** The commands that a screen offers; MIDP keeps that list to itself. */
	static Vector commands(Displayable screen) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		return (Vector) getCommands.invoke(screen);
	}

	/** Waits for an alert that says message. */
	static void waitForAlert(X65File app, String message) throws Exception {
		waitFor(() -> current(app) instanceof Alert
				&& message.equals(((Alert) current(app)).getString()));
	}

	/** A file or folder below the file system root, such as "c/docs/a.txt". */
	static File file(String path) {
		return new File(fileSystem, path);
	}

	/** The row that shows name; -1 when none does. The host lists folders unsorted. */
	static int row(List list, String name) {
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).equals(name))
				return i;
		return -1;
	}

	/** How many file connections are open; the host keeps them until they are closed. */
	static int openConnections() throws Exception {
		Object connector = ImplFactory.getCGFImplementation("file:///");
		Field open = connector.getClass().getDeclaredField("openConnection");
		open.setAccessible(true);
		return ((java.util.List) open.get(connector)).size();
	}

	static Displayable current(X65File app) {
		return app.display.getCurrent();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the host");
			Thread.sleep(20);
		}
	}
}
