/*
 * Opens the join dialog on the event thread as the menu does, closes it with a window-closing
 * event, and then reports a successful login through the model, expecting the game to stay
 * non-networked. The test thread polls every 100 ms for the visible dialog, and only the test
 * timeout bounds that wait.
 */
package gui.network;

import static org.junit.Assert.assertFalse;

import gui.TableGUI;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import model.MainModel;

import org.junit.Test;

import other.Configuration;

/**
 * The join dialog as the menu opens it.
 */
public class JoinGameFormTest {

	@Test(timeout = 20000)
	public void aClosedJoinDialogNoLongerOpensTheLobbyOnALogin() throws Exception {
		final MainModel model = new MainModel();
		model.setConfiguration(new Configuration());
		final TableGUI table = new TableGUI(model);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Created with invokeLater, so a dialog that blocks while shown cannot hold up the
				// test thread.
				new JoinGameForm(table, model);
			}
		});
		JoinGameForm form = null;
		while (form == null) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JoinGameForm && window.isVisible()) {
					form = (JoinGameForm) window;
				}
			}
		}
		final JoinGameForm closedForm = form;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A WINDOW_CLOSING event runs the dialog's close handling as the title bar's close
				// button would.
				closedForm.dispatchEvent(new WindowEvent(closedForm, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertFalse(closedForm.isVisible());

		// a login confirmed later, by another join, must not reach the closed dialog
		model.getModelUINetworkConnectionStuff().loginSuccessful();
		assertFalse("the closed dialog took the login", model.isNetworkGame());
		table.dispose();
	}
}
