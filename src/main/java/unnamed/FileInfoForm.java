package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the name, size and last-modified time of path. Back and command handling belong to the
 * browser.
 */
public final class FileInfoForm extends Form {

	public String path;
	public StringItem nameItem;
	public StringItem sizeItem;
	public StringItem modifiedItem;

	public FileInfoForm(FileBrowser browser, String path) {
		super("File Info");
		this.path = path;
		// Text after the last '/'. "a/b.txt" gives "b.txt", a path without '/' gives all of it,
		// and one ending in '/' gives "".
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
				// For directories, directorySize(true) also counts everything in subdirectories.
				if(!fc.isDirectory())
					size = String.valueOf(fc.fileSize())+" bytes";
				else
					size = String.valueOf(fc.directorySize(true))+" bytes";
				fc.close();
			}
		} catch(Exception ex) {
			try {
				if (fc != null) fc.close();
			} catch(Exception ex2) {}
		}
		// Stays "unknown" if opening or querying the file fails.
		return size;
	}
	
	public final String getLastModified() {
		try {
			FileConnection fc;
			fc = (FileConnection)Connector
					.open("file:///" + path, Connector.READ);
			
			long _lm = fc.lastModified();
			fc.close();
			Calendar _c = Calendar.getInstance();
			_c.setTime(new Date(_lm));
			
			int _d = _c.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from 0, so add 1 to get 1 to 12.
			int _m = _c.get(Calendar.MONTH) + 1;
			int _y = _c.get(Calendar.YEAR);
			
			int _hour = _c.get(Calendar.HOUR_OF_DAY);
			int _min = _c.get(Calendar.MINUTE);
			int _sec = _c.get(Calendar.SECOND);
			
			// Pads to two digits, giving the form dd.MM.yyyy HH:mm:ss. A day of 5 becomes "05".
			String _ds = _d<10 ? "0"+String.valueOf(_d) : String.valueOf(_d);
			String _ms = _m<10 ? "0"+String.valueOf(_m) : String.valueOf(_m);
			String _ys = String.valueOf(_y);
			
			String _hours = _hour<10 ? "0"+String.valueOf(_hour) : String.valueOf(_hour);
			String _mins = _min<10 ? "0"+String.valueOf(_min) : String.valueOf(_min);
			String _secs = _sec<10 ? "0"+String.valueOf(_sec) : String.valueOf(_sec);
			
			return _ds+"."+_ms+"."+_ys+" "+_hours+":"+_mins+":"+_secs;
		} catch(Exception ex) {}
		
		return "unknown";
	}

}
