/*
 * Asks for a folder or file name in one text field of up to 32 characters, with the prompt chosen
 * by the browser's creatingFolder flag; OK and the browser's own Back report to the browser, which
 * reads nameField afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class NameForm extends Form {
	public TextField nameField;
	public Command okCommand;

	public NameForm(FileBrowser b) {
		super("Enter name");
		if (b.creatingFolder) {
			nameField = new TextField("Please enter the name for the new folder:",
					  "", 32, TextField.NON_PREDICTIVE);
		} else {
			nameField = new TextField("Please enter the new name for the file:",
					  "", 32, TextField.NON_PREDICTIVE);
		}
		okCommand = new Command("OK", Command.OK, 0);
		addCommand(okCommand);
		addCommand(b.backCommand);
		append(nameField);
		setCommandListener(b);
	}
}
