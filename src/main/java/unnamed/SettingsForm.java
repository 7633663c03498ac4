/*
 * Lets the user toggle whether hidden files are listed, kept under settings index 1 as the text
 * "true" or "false". Save stores the choice and tells the browser to apply it, while the browser's
 * back command leaves the stored value unchanged.
 */
package unnamed;

import de.quatevio.x65file.X65File;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SettingsForm extends Form implements CommandListener {

	public X65File app;
	public ChoiceGroup showHidden;
	public Command saveCommand;
	
	public SettingsForm(X65File app) {
		super("Settings");
		this.app = app;
		showHidden = new ChoiceGroup(null, Choice.MULTIPLE);
		showHidden.insert(0, "Show hidden files", null);
		saveCommand = new Command("Save", Command.SCREEN, 0);
		addCommand(saveCommand);
		// Reuses the browser's back command, so app.browser must already exist when this form is
		// built.
		addCommand(app.browser.backCommand);
		append(showHidden);
		setCommandListener(this);
		loadSettings();
	}

	public final void loadSettings() {
		if(app.settings.getValue(1).equals("true")) showHidden.setSelectedIndex(0, true);
		else showHidden.setSelectedIndex(0, false);
	}
	
	public final void commandAction(Command c, Displayable d) {
		if(c == saveCommand) saveSettings();
		// Both Save and Back end by returning to the browser.
		app.show(app.browser);
	}

	public final void saveSettings() {
		if(showHidden.isSelected(0)) app.settings.setValue(1, "true");
		else app.settings.setValue(1, "false");
		
		app.browser.applySettings();
	}
	
}
