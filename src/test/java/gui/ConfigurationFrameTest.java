/*
 * Tests the modal configuration window by setting its private components through reflection while
 * its blocking constructor runs on a separate daemon thread. setUp starts that thread and polls
 * the window list until the frame is showing. Each test edits fields and clicks buttons on the
 * Swing event thread, and the end of the opener thread shows that the window closed. answerMessage
 * closes the message boxes the window raises, because they would otherwise hold up the click.
 * tearDown disposes every window and deletes the saved file, so each test starts with no saved
 * configuration.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import model.MainModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import other.Configuration;
import other.Messages;
import other.SavingConfiguration;

/**
 * Drives the window through its own fields and buttons; the constructor blocks (modal), so it runs
 * on its own thread and every dialog is answered or closed here.
 */
public class ConfigurationFrameTest {

	/**
	 * The tests expect the configuration to be saved here. It is deleted before and after each
	 * test, so a file left by an earlier run cannot make a load or an existence check pass.
	 */
	private static final File FILE = new File("schroem_konfg.dat");

	private MainModel mainModel;
	private Thread opener;
	/**
	 * Stays null until setUp sees the window showing. Every reflective lookup in field reads from
	 * it.
	 */
	private ConfigurationFrame frame;

	@Before
	public void setUp() throws Exception {
		// Deleting first means a later load can only see what this test saved.
		FILE.delete();
		mainModel = new MainModel();
		mainModel.setConfiguration(new Configuration());
		// A known name in force before the window opens lets the tests check that the window shows
		// it and that Cancel or a refused OK keeps it.
		mainModel.getConfiguration().setName("Bert");
		// The constructor returns only when the modal window closes, so it runs here and not on
		// the test thread. The tests take the end of this thread as proof that the window closed.
		opener = new Thread(() -> new ConfigurationFrame(null, mainModel, true));
		// As a daemon, a window that never closes cannot keep the JVM alive after the tests.
		opener.setDaemon(true);
		opener.start();
		// Polls every 50 ms for at most 10 s. For example, a window that shows after 120 ms is
		// found on the third pass.
		long end = System.currentTimeMillis() + 10000;
		while (frame == null && System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof ConfigurationFrame && w.isShowing()) frame = (ConfigurationFrame) w;
			Thread.sleep(50);
		}
		if (frame == null) fail("configuration window did not appear");
	}

	@After
	public void tearDown() throws Exception {
		// Disposing the modal window lets the blocked constructor return, so the join below can
		// finish.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
		opener.join(5000);
		FILE.delete();
	}

	@Test(timeout = 20000)
	public void okSavesTheEditedConfigurationThatLoadsBack() throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		String[] shown = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			shown[0] = this.<JTextField>field("textFieldName").getText();
			this.<JTextField>field("textFieldName").setText("Anna_1");
			this.<JComboBox>field("jComboBoxLanguage").setSelectedItem("German");
			this.<JComboBox>field("jComboBoxKiBehaviour").setSelectedItem("Aggressiv");
			this.<JSpinner>field("jSpinnerKiDelay").setValue(5);
			this.<JComboBox>field("jComboBoxLinesMax").setSelectedItem("15");
			this.<JCheckBox>field("jCheckBoxCount7to0").setSelected(false);
			this.<JCheckBox>field("jCheckBoxAllowBlindRaise").setSelected(true);
			this.<JCheckBox>field("jCheckBoxAllow2for3Raise").setSelected(true);
			// doClick runs OK's listener at once on the event thread, still inside this
			// invokeAndWait.
			this.<JButton>field("jButtonOK").doClick();
		});
		opener.join(5000);
		assertFalse("window closed after OK", opener.isAlive());
		assertEquals("opens with the configuration in force", "Bert", shown[0]);

		// Checking both the reloaded file and the model shows that OK saved the edits and also put
		// them in force.
		for (Configuration c : new Configuration[] {
				new SavingConfiguration().loadConfiguration(), mainModel.getConfiguration() }) {
			assertEquals("Anna_1", c.getName());
			assertEquals("German", c.getLanguage());
			assertEquals("Aggressiv", c.getKiBehaviour());
			assertEquals(5, c.getKiDelay());
			assertEquals(15, c.getLinesMax());
			assertFalse(c.isCount7to0());
			assertTrue(c.isAllowBlindRaise());
			assertTrue(c.isAllow2for3Raise());
		}
	}

	@Test(timeout = 20000)
	public void nameWithForbiddenCharacterIsRefusedAndCancelChangesNothing() throws Exception {
		Configuration before = mainModel.getConfiguration();
		SwingUtilities.invokeAndWait(() -> this.<JTextField>field("textFieldName").setText("Anna Maria"));
		// invokeLater and not invokeAndWait: the box OK raises is modal and holds the click until
		// it is answered, so waiting here would hang. answerMessage answers it from the test
		// thread.
		SwingUtilities.invokeLater(() -> this.<JButton>field("jButtonOK").doClick());
		answerMessage(Messages.getStringInternational("NameContainsBadCharacters"));

		// Checked only after the box is closed, so the refusal has finished by now.
		assertTrue("window stays open", frame.isShowing());
		assertFalse(FILE.exists());
		// assertSame shows that the model still holds the very object it had before, not just an
		// equal one.
		assertSame(before, mainModel.getConfiguration());

		SwingUtilities.invokeAndWait(() -> this.<JButton>field("jButtonCancel").doClick());
		opener.join(5000);
		assertFalse(opener.isAlive());
		assertFalse(FILE.exists());
		assertSame(before, mainModel.getConfiguration());
		assertEquals("Bert", before.getName());
	}

	@Test(timeout = 20000)
	public void failedSaveIsShownAndTheConfigurationStaysInForce() throws Exception {
		assertTrue(FILE.mkdir()); // a folder in the file's place cannot be written
		try {
			SwingUtilities.invokeAndWait(() -> this.<JTextField>field("textFieldName").setText("Carl"));
			SwingUtilities.invokeLater(() -> this.<JButton>field("jButtonOK").doClick());
			// The Error box appears, yet the window still closes, and the model then holds the
			// edited name although the save failed.
			answerMessage(Messages.getStringInternational("Error"));
			opener.join(5000);
			assertFalse(opener.isAlive());
			assertEquals("Carl", mainModel.getConfiguration().getName());
		} finally {
			// Runs even when an assertion fails. File.delete removes the folder because it is
			// empty.
			FILE.delete();
		}
	}

	/** Waits for the message dialog with the given title and closes it like its OK button. */
	private void answerMessage(String title) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Only dialogs whose first content component is a JOptionPane count as message
				// boxes, which skips the configuration window itself.
				if (w instanceof JDialog && w.isShowing()
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					assertEquals(title, ((JDialog) w).getTitle());
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					// Setting the pane's value does what its OK button does, and the dialog built
					// around the pane closes on that change.
					SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("no message dialog '" + title + "'");
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		try {
			java.lang.reflect.Field f = ConfigurationFrame.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(frame);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
