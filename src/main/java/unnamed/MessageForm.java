/*
 * Shows a message as small plain system-font text with one back command. The form is its own
 * command listener, and any command clears the text item reference and returns the midlet to its
 * browser screen.
 */
package unnamed;

import de.quatevio.x65file.X65File;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class MessageForm extends Form implements CommandListener {

    public X65File app;
    public StringItem textItem;
    public Command backCommand;

    public MessageForm(X65File midlet, String title, String message) {
        super(title);
        this.app = midlet;
        this.textItem = new StringItem(null, message);
        this.textItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        super.append(this.textItem);
        this.backCommand = new Command("Назад",
                Command.BACK, 0);
        super.addCommand(this.backCommand);
        super.setCommandListener(this);
    }

    /**
     * The command is not checked, so every command on this form takes the same return path.
     */
    public final void commandAction(Command c, Displayable d) {
        this.textItem = null;
        this.app.show(this.app.browser);
    }

}
