package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class InfoForm extends Form {

    public String path;
    public StringItem nameItem, modifiedItem, sizeItem;

    public InfoForm(FileBrowser c, String p) {
        super("Инфо");
        this.path = p;
        // The name is the text after the last slash; with no slash, lastIndexOf gives -1 and the
        // whole path is used, and a path ending in a slash gives an empty name.
        nameItem = new StringItem("Имя:", p.substring( p.lastIndexOf('/')+1 ));
        // getSize and getModified both read this.path, so the assignment above must stay before
        // these calls.
        sizeItem = new StringItem("Размер:", getSize());
        modifiedItem = new StringItem("Изменён:", getModified());
        nameItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
        sizeItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
        modifiedItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);

        super.append(nameItem);
        super.append(sizeItem);
        super.append(modifiedItem);
        super.addCommand(c.backCommand);
        super.setCommandListener(c);
    }

    public final String getSize() {
        String size = "unknown";
        FileConnection file = null;
        try {
            if((file = (FileConnection)Connector.open("file:///" + this.path, Connector.READ)) == null) return size;

            if( !file.isDirectory() ) {
                size = String.valueOf( file.fileSize() ) + " байт";
            } else {
                // The true argument makes the directory size include nested subdirectories.
                size = String.valueOf( file.directorySize(true) ) + " байт";
            }
            file.close();
        } catch (Exception e) {
            try {
                if (file != null) file.close();
            } catch (Exception e2) {}
        }
        return size;
    }

    public final String getModified() {
        try {
            FileConnection file = (FileConnection)Connector.open("file:///" + this.path, Connector.READ);
            long time = file.lastModified();
            file.close();
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(time));
            // Calendar.MONTH counts from zero, hence the +1; each part is then zero-padded to two
            // digits, so day 5 of month 3 renders as "05.03".
            int tMonth = c.get(Calendar.MONTH) + 1;
            int tDay = c.get(Calendar.DAY_OF_MONTH);
            int tYear = c.get(Calendar.YEAR);
            int tHour = c.get(Calendar.HOUR_OF_DAY);
            int tMin = c.get(Calendar.MINUTE);
            int tSec = c.get(Calendar.SECOND);

            String month = (tMonth < 10 ? "0"+ String.valueOf(tMonth): String.valueOf(tMonth));
            String day = (tDay < 10 ? "0"+ String.valueOf(tDay): String.valueOf(tDay));
            String year = String.valueOf(tYear);

            String hour = (tHour < 10 ? "0"+ String.valueOf(tHour): String.valueOf(tHour));
            String min = (tMin < 10 ? "0"+ String.valueOf(tMin): String.valueOf(tMin));
            String sec = (tSec < 10 ? "0"+ String.valueOf(tSec): String.valueOf(tSec));
            return String.valueOf(day) + "." + month + "." + year + " " + hour + ":" + min + ":" + sec;
            
        } catch (Exception e) {
            return "unknown";
        }
    }

}
