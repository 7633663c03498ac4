/*
 * Builds a one-field form for typing a folder or file name, picking the prompt from the browser's
 * creatingFolder flag and sending both commands to the browser.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class NameEntryForm extends Form
{
    public TextField nameField;
    public Command okCommand;

    public NameEntryForm(FileBrowser browser)
    {
        super("Enter name");
        // The flag is read only here, so it must be set before construction.
        if (browser.creatingFolder)
        {
            nameField = new TextField("Please enter the name for the new folder:", "", 32, TextField.NON_PREDICTIVE);
        }
        else
        {
            nameField = new TextField("Please enter the new name for the file:", "", 32, TextField.NON_PREDICTIVE);
        }

        okCommand = new Command("OK", Command.OK, 0);
        addCommand(okCommand);
        addCommand(browser.backCommand);
        append(nameField);
        // The browser must compare against okCommand to tell OK from back.
        setCommandListener(browser);
    }


}
