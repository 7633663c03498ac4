/*
 * Edits a text file in a TextBox that asks for a capacity of 4096 characters. Construction starts
 * a background thread that reads the whole file into the box. On a read failure the thread closes
 * the connection and queues an error alert, followed by the browser. Save returns to the browser
 * and writes on a second thread. It writes an underscore-prefixed copy first, then deletes and
 * recreates the original, writes it and removes the copy. Both threads share the connection that
 * the load opens, and Cancel closes it.
 */
package unnamed;

import de.quatevio.x65file.X65File;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class FileEditor extends TextBox implements CommandListener{
	public X65File app;
	public Command saveCommand;
	public Command cancelCommand;
	public String filePath;
	public FileConnection fileConnection;
	public DataInputStream inputStream;
	public DataOutputStream outputStream;
	public FileEditor(X65File app, String fname) {
		// The requested capacity of 4096 may be reduced by the device, which is why getMaxSize is
		// read back afterwards.
		super(fname,"",4096,TextField.ANY);
		int maxSize = this.getMaxSize();
		if (4096 > maxSize) {
			this.setMaxSize(maxSize);
		}
		this.app = app;
		filePath = fname;
		saveCommand = new Command("Save",Command.OK,0);
		cancelCommand = new Command("Cancel",Command.CANCEL,0);
		this.addCommand(saveCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
		loadFile();
	}
	/**
	 * Any command other than cancel is treated as save.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == cancelCommand) {
			try {
				fileConnection.close();
			} catch (IOException e) {}
			app.show(app.browser);
		} else {
			// The browser is shown first so that a save error alert stays.
			app.show(app.browser);
			saveFile();
		}
	}
	private void loadFile() {
		Thread t = new Thread() {
			public final void run() {
				try {
					fileConnection = (FileConnection)Connector.open("file:///" + filePath);
					if(!fileConnection.exists()) {
						throw new EditorException("Couldn't open file for reading!");
					} else {
						// The byte size is checked against the character capacity, so an oversized
						// file is refused before anything is read.
						if (fileConnection.fileSize() > getMaxSize()) {
							throw new EditorException("File is too big for editor!");
						}
						inputStream = fileConnection.openDataInputStream();
						byte[] data = new byte[(int)fileConnection.fileSize()];
						inputStream.readFully(data);
						// The bytes are decoded with the platform's default encoding. If the text
						// exceeds the capacity, setString throws IllegalArgumentException, which
						// is handled below.
						setString(new String(data));
					}
				} catch (IOException ioe) {
					// With save removed, a file that failed to load cannot be written back from
					// this editor.
					FileEditor.this.removeCommand(saveCommand);
					Alert alert = new Alert("Error", "Error loading file!", null, AlertType.ERROR);
					showAlert(alert);
				} catch (IllegalArgumentException iae) {
					FileEditor.this.removeCommand(saveCommand);
					Alert alert = new Alert("Error", "File is too big to load!", null, AlertType.ERROR);
					showAlert(alert);
				} catch (EditorException ee) {
					Alert a = new Alert("Error", ee.getMessage(), null, AlertType.ERROR);
					showAlert(a);
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException ignored) {}
				}
			}
		};
		t.start();
	}
	/**
	 * Shows the alert, then the browser. It goes through the display's queue, behind the change to
	 * this editor that follows its construction, so that the editor cannot cover the alert. The
	 * browser builds and shows the editor under its lock, so the alert is queued after that. The
	 * editor is left then, so its file connection is closed.
	 */
	private void showAlert(final Alert alert) {
		try {
			if (fileConnection != null) fileConnection.close();
		} catch (IOException e) {}
		synchronized (app.browser) {
			app.display.callSerially(new Runnable() {
				public final void run() {
					app.display.setCurrent(alert, app.browser);
				}
			});
		}
	}
	private void saveFile() {
		synchronized (this) {
			Thread t = new Thread() {
				public final void run() {
					String parent;
					String fname;
					String tempUrl;
					FileConnection tempFile = null;
					DataOutputStream os = null;
					try {
						parent = filePath.substring(0,filePath.lastIndexOf('/') + 1);
						fname = filePath.substring(filePath.lastIndexOf('/') + 1);
						fname = "_" + fname;
						tempUrl = "file:///" + parent + fname;
						// write a temporary copy first, then replace the original and drop the copy
						tempFile = (FileConnection)Connector.open(tempUrl);
						tempFile.create();
						os = tempFile.openDataOutputStream();
						os.write(getString().getBytes());
						os.flush();
						os.close();
						// The original is deleted and recreated rather than truncated. If any
						// later step throws, the copy stays on disk.
						fileConnection.delete();
						fileConnection.create();
						outputStream = fileConnection.openDataOutputStream();
						outputStream.write(getString().getBytes());
						outputStream.flush();
						tempFile.delete();
						tempFile.close();
					} catch (IOException e) {
						Alert a = new Alert("Error", "Couldn't write file!", null, AlertType.ERROR);
						app.show(a);
					} finally {
						try {
							if (os != null) os.close();
							if (tempFile != null) tempFile.close();
						} catch (Exception e) {}
						// The shared connection is closed once the save ends, whether it succeeds
						// or fails.
						try {
							if (outputStream != null) outputStream.close();
							fileConnection.close();
						} catch (Exception e) {}
					}
				}
			};
			t.start();
		}
	}
}
