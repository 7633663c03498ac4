package de.quatevio.x65file;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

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
