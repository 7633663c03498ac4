/*
 * Builds a form that shows one file's name, size and last-modified time, taken from the path given
 * to the constructor. The constructor stores the path first because computeSize and formatModified
 * read it from the field, not from a parameter. Each value falls back to a fixed text when the
 * file calls fail. The back command and all command handling go to the FileBrowser passed in.
 */
package unnamed;

import com.siemens.mp.io.File;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class FilePropertiesForm extends Form {
	/**
	 * der Pfad
	 */
	public String path;

	public StringItem nameItem;

	public StringItem sizeItem;

	public StringItem modifiedItem;

	/**
	 * Konstruktor
	 *
	 * @param fb
	 * @param dir
	 *        Pfad
	 */
	public FilePropertiesForm(FileBrowser fb, String dir) {
		// Formular-Titel:
		super("Свойства файла");
		// Must be set before computeSize and formatModified run, since both read this field.
		path = dir;
		// The name is the text after the last slash, e.g. "a/b.txt" gives "b.txt"; with no slash
		// lastIndexOf returns -1, so the whole path is shown.
		nameItem = new StringItem("Имя:", dir.substring(dir.lastIndexOf('/') + 1));
		sizeItem = new StringItem("Размер:", computeSize());
		modifiedItem = new StringItem("Последнее изменение:", formatModified());
		// Each item ends its own line, so the three values appear stacked.
		nameItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		sizeItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		modifiedItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
		append(nameItem);
		append(sizeItem);
		append(modifiedItem);
		addCommand(fb.backCommand);
		setCommandListener(fb);
	}

	/**
	 * Opens the path to get a descriptor; a directory's size comes from getDirectorySize, a file's
	 * from length on that descriptor. Any exception keeps the fallback text.
	 */
	public final String computeSize() {
		File f = new File();
		String size = "неизвестно";
		int descriptor = 0;

		try {
			descriptor = f.open(path);
			if (!File.isDirectory(path)) {
				size = f.length(descriptor) + " байт";
			} else {
				size = File.getDirectorySize(path) + " байт";
			}

		} catch (Exception e) {
		} finally {
			try {
				// Close is attempted even when open threw, and its own errors are ignored so a
				// size string is always returned.
				f.close(descriptor);
			} catch (Exception e2) {
			}
		}
		return size;
	}
	public final String formatModified() {
		try {
			long modified = File.getLastModified(path);
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(modified));
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar months start at zero, so one is added.
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);

			// Single digits get a leading zero, e.g. day 5 becomes "05"; the year is not padded.
			String dayStr = day < 10 ? "0" + day : String.valueOf(day);
			String monthStr = month < 10 ? "0" + month : String.valueOf(month);
			String yearStr = String.valueOf(year);
			String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
			String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
			String secondStr = second < 10 ? "0" + second : String.valueOf(second);

			return dayStr + "." + monthStr + "." + yearStr + " " + hourStr + ":" + minuteStr + ":" + secondStr;
		} catch (Exception e) {
			return "неизвестно";
		}
	}
}
