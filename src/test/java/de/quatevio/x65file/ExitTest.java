/*
 * Checks that Exit ends the MIDlet: the emulator's current MIDlet changes, the app drops its
 * settings, and the store it held is closed, so getNumRecords throws RecordStoreNotOpenException.
 */
package de.quatevio.x65file;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitDestroysTheMidletAndClosesItsStore() throws Exception {
		X65File app = Host.browse();
		// Kept before exit because app.settings becomes null afterwards.
		RecordStore store = app.settings.store;
		app.browser.commandAction(app.browser.exitCommand, app.browser);
		Host.waitFor(() -> MIDletBridge.getCurrentMIDlet() != app);
		assertNull(app.settings);
		try {
			store.getNumRecords();
			fail("the store is still open");
		} catch (RecordStoreNotOpenException closed) {
		}
	}
}
