package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form class to prompt the user for the name of a new directory or a new file name
 */
public final class NameInputForm extends Form
{
    public TextField nameField;
    public Command okCommand = new Command("OK", Command.OK, 0);

    public NameInputForm( FileBrowser browser )
    {
        super( "Введите имя" );
        // Which prompt text is shown depends on the browser's creatingFolder flag at
        // construction time, so the form must be built after that flag is set.
        if( browser.creatingFolder )
            nameField = new TextField
                ( "Введите имя новой директории:", "", 32, TextField.NON_PREDICTIVE );
        else
            nameField = new TextField
                ( "Введите новое имя файла:", "", 32, TextField.NON_PREDICTIVE );

        addCommand( okCommand );
        addCommand( browser.backCommand );
        append( nameField );
        // The browser receives both OK and back commands and tells them apart by reference.
        setCommandListener( browser );
    }
}
