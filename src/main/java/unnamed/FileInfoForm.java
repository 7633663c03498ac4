/*
 * Builds a read-only form showing a file or directory's name, size and last-modified time. Size
 * and time are read once, in the constructor, each through its own short file connection, so the
 * form does not refresh if the file changes. The browser is the form's command listener and
 * handles its back command.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class FileInfoForm extends Form {

	public String path;
	public StringItem nameItem;
	public StringItem sizeItem;
	public StringItem modifiedItem;

	public FileInfoForm(FileBrowser browser, String path) {
		super("File Info");
		this.path = path;
		// The name is everything after the last slash: "E:/Music/song.mp3" gives "song.mp3", while
		// a path ending in a slash gives an empty name.
		nameItem = new StringItem("Name:", path.substring(path.lastIndexOf('/')+1));
		sizeItem = new StringItem("Size:", getSize());
		modifiedItem = new StringItem("Last modified:", getLastModified());
		
		nameItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		sizeItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		modifiedItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		
		append(nameItem);
		append(sizeItem);
		append(modifiedItem);
		addCommand(browser.backCommand);
		setCommandListener(browser);
	}
	
	public final String getSize() {
		FileConnection fc = null;
		String size = "unknown";
		try {
			fc = (FileConnection)Connector
					.open("file:///" + path, Connector.READ);
			if (fc != null) {
				// Directories report the total size of their contents, with true including
				// subdirectories; files report their own length.
				if(!fc.isDirectory())
					size = String.valueOf(fc.fileSize())+" bytes";
				else
					size = String.valueOf(fc.directorySize(true))+" bytes";
				fc.close();
			}
		} catch(Exception ex) {
			// On any failure the size stays "unknown" and the connection is closed if it was
			// opened.
			try {
				if (fc != null) fc.close();
			} catch(Exception ex2) {}
		}
		return size;
	}
	
	public final String getLastModified() {
		try {
			FileConnection fc;
			fc = (FileConnection)Connector
					.open("file:///" + path, Connector.READ);
			
			long modified = fc.lastModified();
			fc.close();
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(modified));
			
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar months count from zero, so January becomes 1.
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			
			// Single-digit values get a leading zero, so day 5 becomes "05" and the result reads
			// as dd.MM.yyyy HH:mm:ss.
			String dayStr = day<10 ? "0"+String.valueOf(day) : String.valueOf(day);
			String monthStr = month<10 ? "0"+String.valueOf(month) : String.valueOf(month);
			String yearStr = String.valueOf(year);
			
			String hourStr = hour<10 ? "0"+String.valueOf(hour) : String.valueOf(hour);
			String minuteStr = minute<10 ? "0"+String.valueOf(minute) : String.valueOf(minute);
			String secondStr = second<10 ? "0"+String.valueOf(second) : String.valueOf(second);
			
			return dayStr+"."+monthStr+"."+yearStr+" "+hourStr+":"+minuteStr+":"+secondStr;
		} catch(Exception ex) {}
		
		// Reached when opening or reading the file fails.
		return "unknown";
	}

}
