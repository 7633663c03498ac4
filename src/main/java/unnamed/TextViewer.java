/*
 * Displays a file's decoded text in one small-font StringItem under a title of the file's path,
 * with a single Back command leading back to the browser.
 */
package unnamed;

import de.quatevio.x65file.X65File;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the content of a file as text.
 */
public final class TextViewer extends Form implements CommandListener {
	public X65File app;
	public Command backCommand;
	public StringItem contentItem;

	public TextViewer(X65File app, String fullPath, String data) {
		super(fullPath);
		this.app = app;
		contentItem = new StringItem(null, data);
		contentItem.setFont(Font.getFont(Font.FACE_SYSTEM,
				  Font.STYLE_PLAIN, Font.SIZE_SMALL));
		append(contentItem);
		backCommand = new Command("Back", Command.BACK, 0);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/**
	 * Every command, not only Back, leads to app.browser; the field is cleared before the screen
	 * changes.
	 */
	public final void commandAction(Command c, Displayable d) {
		contentItem = null;
		app.show(app.browser);
	}
}
