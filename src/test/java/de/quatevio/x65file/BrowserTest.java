/*
 * These tests exercise the browser jobs that only read files. They drive FileBrowser commands
 * directly on a MicroEmulator instance that Host.browse starts once for the whole class. Each test
 * writes its own files into its own folder under drive "c", then uses Host.open to walk there from
 * the drive list. The tests share one app and one browser but no files. Screens change on the
 * host's thread, so each result is polled with Host.waitFor instead of being read right after the
 * command.
 */
package de.quatevio.x65file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.io.file.FileSystemListener;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.FileBrowser;
import unnamed.FileInfoForm;
import unnamed.ImageView;
import unnamed.SettingsForm;
import unnamed.TextViewer;

/** The jobs that look at files and change no file. */
public class BrowserTest {

	/**
	 * Set once in start and shared by every test, so state a test leaves behind, such as the
	 * hidden-files setting, carries over to the tests after it; JUnit does not fix their order.
	 */
	static X65File app;
	static FileBrowser browser;

	@BeforeClass
	public static void start() throws Exception {
		app = Host.browse();
		browser = app.browser;
	}

	@Test
	public void openFolderAndGoBack() throws Exception {
		Host.write("c/docs/a.txt", "a");
		// The host keeps a list of open file connections, and the count is taken before browsing.
		// The assertion at the end then proves that opening a folder and backing out of it closed
		// everything it opened.
		int open = Host.openConnections();
		Host.open(app, "c/docs");
		assertEquals("c/docs", browser.getTitle());
		assertTrue(Host.row(browser, "a.txt") >= 0);

		// Back climbs one level: from "c/docs" to "c", and from a drive to the drive list titled
		// "Choose drive:".
		browser.commandAction(browser.backCommand, browser);
		assertEquals("c", browser.getTitle());
		assertTrue(Host.row(browser, "docs") >= 0);
		browser.commandAction(browser.backCommand, browser);
		assertEquals("Choose drive:", browser.getTitle());
		assertEquals(open, Host.openConnections());
	}

	@Test
	public void openTextAndImageFiles() throws Exception {
		Host.write("c/view/note.txt", "Hello, phone");
		// A 3 by 2 picture is written with AWT, so the viewer's decoded image can be checked by
		// its size.
		java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(3, 2,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		ImageIO.write(picture, "png", Host.file("c/view/pic.png"));
		Host.open(app, "c/view");

		Host.select(browser, "note.txt");
		browser.commandAction(browser.openCommand, browser);
		Host.waitFor(() -> Host.current(app) instanceof TextViewer);
		assertEquals("Hello, phone", ((TextViewer) Host.current(app)).contentItem.getText());

		Host.select(browser, "pic.png");
		browser.commandAction(browser.openCommand, browser);
		Host.waitFor(() -> Host.current(app) instanceof ImageView);
		Image image = ((ImageView) Host.current(app)).image;
		assertEquals(3, image.getWidth());
		assertEquals(2, image.getHeight());

		// a picture that is gone by the time it is opened leaves no connection open
		int open = Host.openConnections();
		Host.file("c/view/pic.png").delete();
		browser.commandAction(browser.openCommand, browser);
		assertEquals(open, Host.openConnections());
	}

	@Test
	public void launchAsksThePlatformForTheFileUrl() throws Exception {
		Host.write("c/launch/song.mp3", "x");
		Vector messages = new Vector();
		Message.addListener((level, title, text, cause) -> messages.addElement(text));
		Host.open(app, "c/launch");
		Host.select(browser, "song.mp3");
		browser.commandAction(browser.launchCommand, browser);
		Host.waitFor(() -> messages.toString().contains("file:///c/launch/song.mp3"));
	}

	@Test
	public void propertiesShowNameSizeAndDate() throws Exception {
		File file = Host.write("c/props/a.txt", "12345");
		Host.open(app, "c/props");
		Host.select(browser, "a.txt");
		browser.commandAction(browser.propertiesCommand, browser);
		Host.waitFor(() -> Host.current(app) instanceof FileInfoForm);
		FileInfoForm form = (FileInfoForm) Host.current(app);
		assertEquals("a.txt", form.nameItem.getText());
		// The text "12345" is written as five bytes, hence "5 bytes". The expected date is the
		// host file's lastModified formatted in the JVM's default time zone.
		assertEquals("5 bytes", form.sizeItem.getText());
		assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(file.lastModified())),
				form.modifiedItem.getText());

		// Back is sent to the browser with the form as the screen, so the browser handles the
		// form's commands.
		browser.commandAction(browser.backCommand, form);
		Host.waitFor(() -> Host.current(app) == browser);
	}

	@Test
	public void showHiddenFilesIsSavedAndApplied() throws Exception {
		Host.write("c/hidden/.secret", "s");
		Host.write("c/hidden/plain.txt", "p");
		Host.open(app, "c/hidden");
		// While the setting is off, a name that starts with a dot gets no row at all.
		assertEquals(-1, Host.row(browser, ".secret"));

		browser.commandAction(browser.settingsCommand, browser);
		Host.waitFor(() -> Host.current(app) instanceof SettingsForm);
		SettingsForm form = (SettingsForm) Host.current(app);
		form.showHidden.setSelectedIndex(0, true);
		form.commandAction(form.saveCommand, form);
		Host.waitFor(() -> Host.current(app) == browser);

		// Settings record 1 is read back as an int followed by a UTF string, and the test expects
		// 1 and "true".
		DataInputStream record = new DataInputStream(
				new ByteArrayInputStream(app.settings.store.getRecord(1)));
		assertEquals(1, record.readInt());
		assertEquals("true", record.readUTF());
		// assertSame compares icon identity: the hidden file gets fileHighlightIcon and a plain
		// file gets fileIcon.
		assertSame(browser.fileHighlightIcon, browser.getImage(Host.row(browser, ".secret")));
		assertSame(browser.fileIcon, browser.getImage(Host.row(browser, "plain.txt")));
	}

	@Test
	public void aboutPaintsAndAKeyReturns() throws Exception {
		browser.commandAction(browser.aboutCommand, browser);
		Host.waitFor(() -> Host.current(app) == browser.aboutForm);
		// The about screen is painted into an off-screen 240 by 320 image. Only the low 24 bits of
		// the top-left pixel are compared, so alpha is ignored.
		Image screen = Image.createImage(240, 320);
		browser.aboutForm.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0, pixel[0] & 0xFFFFFF);

		browser.aboutForm.keyPressed(0);
		Host.waitFor(() -> Host.current(app) == browser);
	}

	@Test
	public void rootChangedRebuildsTheDrives() throws Exception {
		// The drive folder must exist on disk before rootChanged reports "f/". The count of 3 is
		// the two drives Host makes plus this one.
		assertTrue(new File(Host.fileSystem, "f").mkdir());
		browser.rootChanged(FileSystemListener.ROOT_ADDED, "f/");
		assertEquals(3, browser.rootFolder.getEntryCount());
		Host.open(app, "f");
		assertEquals("f", browser.getTitle());
	}
}
