/*
 * Starts the application: it checks that the phone offers file connection support, opens the
 * settings store, loads the icon, builds the file browser and shows it, or first a one-time
 * warning alert. Other screens return to the browser through show(). exit() ends the MIDlet
 * through destroyApp(), which closes the settings store. The settings store must be created before
 * the firstRun check, because its constructor sets firstRun when it finds no saved records.
 */
package de.quatevio.x65file;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.FileBrowser;
import unnamed.SettingsStore;

public class X65File extends MIDlet implements CommandListener {

	public boolean debug = false;
	public boolean firstRun = false;
	public String version = "0.2";
	public Display display;
	public FileBrowser browser;
	public SettingsStore settings;
	public Image icon;
	
	public String settingsName = "ZeusSettings";
	public String alertTitle = "Warning!";
	public String firstRunMessage = "This program was written for developers and advanced users who need full access to the file system of their phone. By using this program you can lose data or even break your phone, so only use it if you know what you are doing!\nIf you find this program useful, please make a donation at the web page, http://www.donate.example";
	
	public final void startApp() throws MIDletStateChangeException {
		display = Display.getDisplay(this);
		// The system property is only defined when the optional file connection API is present;
		// without it nothing else can work, so an error alert is shown for ten seconds and the
		// MIDlet ends.
		if (System.getProperty(
				"microedition.io.file.FileConnection.version") == null) {
			Alert alert = new Alert("Zeus",
					"Your phone does not support file system access, so this program won't work. Sorry.",
					null, AlertType.ERROR);
			alert.setTimeout(10000);
			display.setCurrent(alert);
			destroyApp(false);
			return;
		}

		settings = new SettingsStore(settingsName, this);

		// A missing or unreadable icon is not fatal: icon stays null and the first-run alert is
		// shown without an image.
		try {
			this.icon = Image.createImage("/de/quatevio/x65file/images/zeus32.png");
		} catch (Exception e) {
			if (debug) System.out.println("X65File: startApp() Exception loading image.");
		}

		browser = new FileBrowser(this);
		// Registers the browser for notices when file system roots are added or removed, such as a
		// memory card being inserted.
		FileSystemRegistry.addFileSystemListener(browser);
		Displayable view = browser;

		if (firstRun) {
			if (debug) System.out.println("X65File: Showing firstRunAlert");
			Alert alert = new Alert(alertTitle, firstRunMessage, this.icon,
					AlertType.INFO);
			// FOREVER keeps the warning up until the user dismisses it; the command listener set
			// next then takes the user on to the browser.
			alert.setTimeout(Alert.FOREVER);
			alert.setCommandListener(this);
			view = alert;
		}

		display.setCurrent(view);

	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		try {
			settings.closeStore();
			settings = null;
		} catch (Exception e) {
			if(debug) System.out.println("X65File: Exception destoryApp: "+e);
		}
		notifyDestroyed();
	}

	public final void exit() {
		try {
			destroyApp(false);
		} catch (MIDletStateChangeException ex) {
			if(debug) System.out.println("X65File: StateChangeException when trying to exit");
		}
	}

	public final void show(Displayable view) {
		display.setCurrent(view);
	}

	/**
	 * Reached from the first-run alert's dismiss command; whatever the command, the browser is
	 * shown next.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		show(browser);
	}

}
