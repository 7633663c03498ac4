/*
 * Uses Host.start instead of browse, so the first-run warning is still showing. Dismissing it must
 * lead to a drive list holding exactly the two drives "c" and "e" that Host creates.
 */
package de.quatevio.x65file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class StartTest {

	@Test
	public void firstRunShowsWarningThenDriveList() throws Exception {
		X65File app = Host.start();
		assertTrue(app.firstRun);
		Alert alert = (Alert) Host.current(app);
		assertEquals(app.alertTitle, alert.getTitle());

		app.commandAction(Alert.DISMISS_COMMAND, alert);
		Host.waitFor(() -> Host.current(app) == app.browser);
		assertEquals("Choose drive:", app.browser.getTitle());
		assertEquals(2, app.browser.size());
		assertTrue(Host.row(app.browser, "c") >= 0 && Host.row(app.browser, "e") >= 0);
	}
}
