/*
 * These tests drive the jobs that change files through FileBrowser commands on one app shared by
 * the class. Each result is checked both on disk, through Host.file and Host.read, and in the
 * browser's rows and offered commands. Copy and move take two steps: the first command marks the
 * selected file and swaps in paste, or move-here with cancel. That second command is then given in
 * another folder. Dialogs such as the delete alert, the name form and the editor are answered by
 * calling commandAction with that screen as the displayable.
 */
package de.quatevio.x65file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FileBrowser;
import unnamed.FileEditor;
import unnamed.NameForm;

/** The jobs that change files: delete, copy, move, new folder, rename and edit. */
public class FileOperationsTest {

	static X65File app;
	static FileBrowser browser;

	@BeforeClass
	public static void start() throws Exception {
		app = Host.browse();
		browser = app.browser;
	}

	@Test
	public void deleteAsksFirstAndKeepsAFolderThatIsNotEmpty() throws Exception {
		Host.write("c/del/yes.txt", "y");
		Host.write("c/del/no.txt", "n");
		Host.write("c/del/full/inner.txt", "i");
		Host.open(app, "c/del");

		Host.select(browser, "yes.txt");
		browser.commandAction(browser.deleteCommand, browser);
		// Waiting for the alert ensures Yes answers the question that was actually asked. No, at
		// 239, is sent without a wait, and the file must simply survive.
		Host.waitFor(() -> Host.current(app) == browser.deleteAlert);
		browser.commandAction(browser.yesCommand, browser.deleteAlert);
		assertFalse(Host.file("c/del/yes.txt").exists());
		assertEquals(-1, Host.row(browser, "yes.txt"));

		Host.select(browser, "no.txt");
		browser.commandAction(browser.deleteCommand, browser);
		browser.commandAction(browser.noCommand, browser.deleteAlert);
		assertTrue(Host.file("c/del/no.txt").exists());

		Host.select(browser, "full");
		browser.commandAction(browser.deleteCommand, browser);
		browser.commandAction(browser.yesCommand, browser.deleteAlert);
		// A folder that still holds a file is refused with this alert, and its contents stay on
		// disk.
		Host.waitForAlert(app, "This folder is not empty, cannot delete!");
		Thread.sleep(200); // the alert stays: nothing puts the browser over it
		Host.waitForAlert(app, "This folder is not empty, cannot delete!");
		assertTrue(Host.file("c/del/full/inner.txt").exists());
	}

	@Test
	public void copyAndPasteIntoAnotherFolder() throws Exception {
		Host.write("c/copy/from/a.txt", "copied");
		Host.file("c/copy/to").mkdirs();
		Host.open(app, "c/copy/from");
		Host.select(browser, "a.txt");
		browser.commandAction(browser.copyCommand, browser);
		// While a copy is pending, Paste is offered and Delete is withdrawn; after the paste,
		// Delete is offered again.
		assertTrue(Host.commands(browser).contains(browser.pasteCommand));
		assertFalse(Host.commands(browser).contains(browser.deleteCommand));

		Host.open(app, "c/copy/to");
		browser.commandAction(browser.pasteCommand, browser);
		assertEquals("copied", Host.read("c/copy/to/a.txt"));
		// The source still holds its text, so Paste copied the file rather than moving it.
		assertEquals("copied", Host.read("c/copy/from/a.txt"));
		assertTrue(Host.row(browser, "a.txt") >= 0);
		assertTrue(Host.commands(browser).contains(browser.deleteCommand));

		// Back leads to "c/copy", where "to" is a folder. Copying it is refused, and no Paste is
		// offered.
		browser.commandAction(browser.backCommand, browser);
		Host.select(browser, "to");
		browser.commandAction(browser.copyCommand, browser);
		Host.waitForAlert(app, "Cannot copy a directory.");
		assertFalse(Host.commands(browser).contains(browser.pasteCommand));
	}

	@Test
	public void moveHereAndCancel() throws Exception {
		Host.write("c/move/from/m.txt", "moved");
		Host.write("c/move/from/stay.txt", "stays");
		Host.file("c/move/to").mkdirs();
		Host.open(app, "c/move/from");
		Host.select(browser, "m.txt");
		browser.commandAction(browser.moveCommand, browser);
		Host.open(app, "c/move/to");
		browser.commandAction(browser.moveHereCommand, browser);
		assertEquals("moved", Host.read("c/move/to/m.txt"));
		// Move Here removes the file from the folder it was marked in.
		assertFalse(Host.file("c/move/from/m.txt").exists());

		Host.open(app, "c/move/from");
		Host.select(browser, "stay.txt");
		browser.commandAction(browser.moveCommand, browser);
		assertTrue(Host.commands(browser).contains(browser.moveHereCommand));
		// Cancel reports "Operation cancelled!", restores Move, drops Move Here and Cancel, and
		// leaves the file where it was.
		browser.commandAction(browser.cancelCommand, browser);
		Host.waitForAlert(app, "Operation cancelled!");
		assertFalse(Host.commands(browser).contains(browser.moveHereCommand));
		assertFalse(Host.commands(browser).contains(browser.cancelCommand));
		assertTrue(Host.commands(browser).contains(browser.moveCommand));
		assertTrue(Host.file("c/move/from/stay.txt").exists());
	}

	@Test
	public void newFolderAndRenameThroughTheNameForm() throws Exception {
		Host.write("c/names/old.txt", "o");
		Host.open(app, "c/names");

		name(browser.newFolderCommand, "made");
		assertTrue(Host.file("c/names/made").isDirectory());
		assertTrue(Host.row(browser, "made") >= 0);
		// Giving the same name twice fails, because the folder already exists.
		name(browser.newFolderCommand, "made");
		Host.waitForAlert(app, "Error creating directory!");

		Host.select(browser, "old.txt");
		name(browser.renameCommand, "new.txt");
		assertTrue(Host.file("c/names/new.txt").exists());
		assertFalse(Host.file("c/names/old.txt").exists());
		Host.select(browser, "new.txt");
		// An empty new name is refused, and the file keeps both its name and its content "o".
		name(browser.renameCommand, "");
		Host.waitForAlert(app, "Error renaming file!");
		assertEquals("o", Host.read("c/names/new.txt"));
	}

	/** Gives command, then answers the name form with name and OK. */
	private void name(javax.microedition.lcdui.Command command, String name) throws Exception {
		// The name form's OK goes to the browser, which owns the form. Nothing waits after OK, so
		// each caller checks or waits for the outcome itself.
		browser.commandAction(command, browser);
		Host.waitFor(() -> Host.current(app) == browser.nameForm);
		NameForm form = browser.nameForm;
		form.nameField.setString(name);
		browser.commandAction(form.okCommand, form);
	}

	@Test
	public void editSavesCancelsAndRefusesABigFile() throws Exception {
		Host.write("c/edit/e.txt", "old text");
		// new char[5000] holds '\0' in every place, and replace turns each one into 'x'. That
		// gives 5000 one-byte characters, enough for the editor to refuse the file.
		Host.write("c/edit/big.txt", new String(new char[5000]).replace('\0', 'x'));
		Host.open(app, "c/edit");

		FileEditor editor = edit("e.txt");
		editor.setString("new text");
		editor.commandAction(editor.saveCommand, editor);
		FileEditor saving = editor;
		// The editor's connection closing marks the end of the save; reading the file sooner could
		// still show the old text.
		Host.waitFor(() -> !saving.fileConnection.isOpen()); // the save is over
		assertEquals("new text", Host.read("c/edit/e.txt"));
		// No "_e.txt" copy is left beside the file once the save is over.
		assertFalse(Host.file("c/edit/_e.txt").exists());
		assertSame(browser, Host.current(app));

		editor = edit("e.txt");
		editor.setString("thrown away");
		// Cancel returns to the browser and leaves the file as it was last saved.
		editor.commandAction(editor.cancelCommand, editor);
		Host.waitFor(() -> Host.current(app) == browser);
		assertEquals("new text", Host.read("c/edit/e.txt"));

		Host.select(browser, "big.txt");
		browser.commandAction(browser.editCommand, browser);
		Host.waitForAlert(app, "File is too big for editor!");
	}

	/**
	 * Waits until the editor is the current screen and its text is non-empty, meaning the file is
	 * loaded. A file with no content would therefore time out.
	 */
	private FileEditor edit(String name) throws Exception {
		Host.select(browser, name);
		browser.commandAction(browser.editCommand, browser);
		FileEditor editor = browser.editForm;
		Host.waitFor(() -> Host.current(app) == editor && editor.getString().length() > 0);
		return editor;
	}
}
