package unnamed;

import de.quatevio.x65file.X65File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

/**
 * Each setting is a record holding an int index followed by a UTF string. entries mirrors them in
 * memory.
 */
public final class SettingsStore extends RecordStoreWrapper {

	// vector with all labels
	private Vector entries;
	private final X65File app;
	
	public SettingsStore(String storename, X65File app) {
		super(storename);
		this.app = app;
		entries = new Vector();
		loadEntries();
	}
	
	// load list of saved labels
	private void loadEntries() {
		try {
			RecordEnumeration re = enumerateRecords(null);
			// An empty store means first launch. Placeholders and defaults are written, the
			// enumeration is rebuilt so it sees them, and firstRun is set for the warning alert.
			if(re.numRecords() == 0) { //Write default settings on first run
				writeDefaults();
				re.destroy();
				re = enumerateRecords(null);
				app.firstRun = true;
			}
			byte[] record;
			while (re.hasNextElement()){
				record = re.nextRecord();
				// Placeholders are one byte, so this skips them. A real entry has at least a
				// 4-byte int plus a 2-byte UTF length.
				if(record.length>4) {
					try {
						entries.addElement(decodeEntry(record));
					} catch(Exception ex1) {
					}
				}
				
			}
			re.destroy();
		} catch(RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
	}
	
	/**
	 * saves all entries to recordstore
	 */
	public final void saveAll() {
		for(int i=0;i<entries.size();i++) {
			IndexedLabel entry = (IndexedLabel)entries.elementAt(i);
			// A setting's index doubles as its record ID, so that record must already exist.
			setRecord(entry.index, entry.toBytes());
		}
	}
	
	private IndexedLabel decodeEntry(byte[] data) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			int index = dis.readInt();
			String label = dis.readUTF();
			dis.close();
			return new IndexedLabel(index, label);
		} catch(IOException ioe) {
			return null;
		}
	}
	
	/**
	 * returns string value of setting
	 * @param index setting id
	 * @return setting string
	 */
	public final String getValue(int index) {
		for(int i=0;i<entries.size();i++) {
			IndexedLabel entry = (IndexedLabel)entries.elementAt(i);
			if(entry.index == index) {
				return entry.label;
			}
		}
		return null;
	}
	
	/**
	 * sets the string value of setting
	 * @param index setting id
	 * @param value string value
	 */
	public final void setValue(int index, String value) {
		// Drops any existing entry for this index, then appends the new value and rewrites every
		// entry.
		for(int i=0;i<entries.size();i++) {
			IndexedLabel entry = (IndexedLabel)entries.elementAt(i);
			if(entry.index == index) {
				entries.removeElementAt(i);
			}
		}
		entries.addElement(new IndexedLabel(index, value));
		saveAll();
	}
	
	private void writeDefaults() {
		// first fill record space
		for(int i=0; i<20; i++) {
			addRecord(" ".getBytes());
		}
		
		// write the default value of setting 1 directly into its record
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// Same layout that decodeEntry reads. For "false" that is 4 + 2 + 5 = 11 bytes, so it
			// passes the length check.
			dos.writeInt(1);
			dos.writeUTF("false");
			dos.flush();
			setRecord(1, baos.toByteArray());
			baos.reset();
			dos.close();
		} catch(IOException ioe) {
		}
	}
	
}
