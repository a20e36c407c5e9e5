/*
 * Saves a configuration in German, runs the program's entry point, and checks that the visible
 * table window has the German default locale and a title looked up in the message bundle. The
 * finally block restores the default locale and deletes the saved file, so later tests see
 * neither.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.Locale;

import org.junit.Test;

import other.Configuration;
import other.Messages;
import other.SavingConfiguration;

public class MainTest {

	@Test(timeout = 30000)
	public void startLoadsTheSavedConfigurationAndOpensTheTable() throws Exception {
		Locale before = Locale.getDefault();
		Configuration saved = new Configuration();
		saved.setLanguage("German");
		// Saved before main runs, so startup has to load it rather than fall back on a fresh
		// configuration.
		new SavingConfiguration().saveConfiguration(saved);
		try {
			Main.main(new String[0]);

			TableGUI table = null;
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof TableGUI && frame.isVisible()) {
					table = (TableGUI) frame;
				}
			}
			assertTrue("the table window is open", table != null);
			assertEquals(Configuration.LOCALE_DE, Locale.getDefault());
			assertEquals(Messages.getStringInternational("TableGUITitle"), table.getTitle());
			// Comparing with the lookup key itself rules out a title that is merely the key.
			assertNotEquals("the title comes from the bundle", "TableGUITitle", table.getTitle());
			table.dispose();
		} finally {
			Locale.setDefault(before);
			new File(new SavingConfiguration().CONFIGURATION_FILENAME).delete();
		}
	}
}
