/*
 * Plays local games against computer players through the table window, reaching its private
 * components by reflection. setUp builds the table on the event thread with no computer delay and
 * records every gameplay log line. It also starts a daemon thread that, every 100 ms, hides any
 * showing message box and stores its message, so tests can count the boxes. The first test answers
 * each human card and raise turn until the log reports the wait before the next game, then checks
 * the lines each player keeps. The second checks refused starts, hidden seats and one game
 * replacing another. tearDown aborts a running game, stops the closer and disposes all windows.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameplay.ActionPlay;
import gameplay.Player;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import model.MainModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import other.Configuration;
import other.Messages;

/**
 * Starts local games through New Game and its dialog and answers the human's turns through the
 * table's own cards and buttons. Any message box is closed and remembered, so nothing blocks.
 */
public class NewGameDialogTest {

	private MainModel mainModel;
	private TableGUI table;
	/**
	 * Synchronized, because the gameplay listener and the closer thread add entries while the test
	 * thread reads them.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
	/**
	 * Volatile, so the closer thread sees tearDown set it to false and leaves its loop.
	 */
	private volatile boolean closing = true;

	@Before
	public void setUp() throws Exception {
		mainModel = new MainModel();
		Configuration configuration = new Configuration();
		// A zero delay keeps the computer turns quick enough for a whole game to fit in the test
		// timeout.
		configuration.setKiDelay(0);
		configuration.setName("Anna");
		mainModel.setConfiguration(configuration);
		SwingUtilities.invokeAndWait(() -> table = new TableGUI(mainModel));
		mainModel.getModelUILogGameplay().addListener(message -> log.add(message));
		Thread closer = new Thread(() -> {
			while (closing) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						messages.add(pane.getMessage());
						// Hiding the modal dialog on the event thread makes its blocking show call
						// return, so the code that raised it goes on.
						SwingUtilities.invokeLater(() -> w.setVisible(false));
					}
				}
				sleep(100);
			}
		});
		closer.setDaemon(true);
		closer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Aborting on the event thread, as the menu would, stops a game still in progress before
		// the windows go.
		if (mainModel.isGameRunning()) SwingUtilities.invokeAndWait(() -> table.abortCurrentGame(false));
		// The pause lets work started by the abort finish, with the closer still answering boxes,
		// before it stops.
		sleep(300);
		closing = false;
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	@Test(timeout = 40000)
	public void newGameAgainstThreeComputersPlaysUntilTheLosersPayTheirLines() throws Exception {
		// a client that left a network game keeps networkGame set
		mainModel.setNetworkGame(true);
		// The network flag set above must be cleared by a local start, which the check after the
		// game asserts.
		NewGameDialog dialog = openDialog();
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("the configured name", "Anna", this.<JTextField>field(dialog, "textFieldSpielerName").getText());
			this.<AbstractButton>field(dialog, "jButtonStart").doClick();
		});
		// The log line that marks the end of a game ends the loop below.
		String gameOver = Messages.getStringInternational("WaitFor8SecondsUntilTheNextGameStarts");
		int humanTurns = 0;
		while (!log.contains(gameOver)) {
			// Read anew on each pass, because the table may replace its ActionPlay.
			ActionPlay play = field(table, "actionPlay");
			// Seat 0 is the human, and its turns are answered through the table's own controls.
			Player human = play == null ? null : play.getPlayer(0);
			if (human != null && human.isPlayersTurnForCardAction()) {
				// Clicks the first card that is not yet discarded and that the game accepts. For
				// example, if card 0 is discarded and card 1 is accepted, label 2 is clicked and
				// the loop stops.
				for (int card = 0; card < 4; card++) {
					if (!human.isCardAlreadyDiscarded(card) && play.checkWhetherUserSelectionIsCorrect(0, card)) {
						clickCard(card);
						humanTurns++;
						break;
					}
				}
			} else if (human != null && human.isPlayersTurnForRaiseReaction()) {
				// Each raise is answered with the Call button.
				SwingUtilities.invokeAndWait(() -> this.<AbstractButton>field(table, "jButtonPl1Call").doClick());
				humanTurns++;
			}
			sleep(5);
		}
		ActionPlay play = field(table, "actionPlay");
		assertFalse("a local game", mainModel.isNetworkGame());
		assertTrue("the human played", humanTurns > 0);
		// An empty list means no message box appeared during the whole game.
		assertEquals("no message box", "[]", messages.toString());
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Anna", this.<JLabel>field(table, "labelSp1Name").getText());
			for (int seat = 1; seat < 4; seat++)
				assertEquals(Player.computerNamen[seat - 1], this.<JLabel>field(table, "labelSp" + (seat + 1) + "Name").getText());
		});
		// The last entry in the list of round leaders is taken as the game's winner.
		int winner = play.getPlayerLeadingInRound().get(play.getPlayerLeadingInRound().size() - 1);
		for (Player p : play.getPlayers()) {
			// Everyone starts with 7 lines. The winner keeps all 7, and every loser has fewer.
			if (p.getPlayerNr() == winner)
				assertEquals("the winner pays nothing", 7, p.getCurrentLines());
			else
				assertTrue(p.getPlayerName() + " paid", p.getCurrentLines() < 7);
			final Player shown = p;
			SwingUtilities.invokeAndWait(() -> assertEquals("" + shown.getCurrentLines(),
					this.<JLabel>field(table, "jLabelSp" + (shown.getPlayerNr() + 1) + "Striche").getText()));
		}
		// Abort Game ends the wait between the games, and nothing plays on
		SwingUtilities.invokeAndWait(() -> this.<AbstractButton>field(table, "jMenuItemAbortGame").doClick());
		// With no log growth between two samples 500 ms apart, no further game is playing.
		sleep(500);
		int lines = log.size();
		sleep(500);
		assertEquals(lines, log.size());
		assertFalse(mainModel.isGameRunning());
		assertNull(field(table, "actionPlay"));
	}

	@Test(timeout = 30000)
	public void emptySeatsAreHiddenAndANewGameReplacesTheRunningOne() throws Exception {
		NewGameDialog dialog = openDialog();
		SwingUtilities.invokeAndWait(() -> {
			// With all three opponents unchecked, Start must refuse, and the closer records
			// exactly one box.
			this.<AbstractButton>field(dialog, "jCheckBoxPlayer2").setSelected(false);
			this.<AbstractButton>field(dialog, "jCheckBoxPlayer3").setSelected(false);
			this.<AbstractButton>field(dialog, "jCheckBoxPlayer4").setSelected(false);
			this.<AbstractButton>field(dialog, "jButtonStart").doClick();
		});
		sleep(300);
		assertEquals("at least one opponent", 1, messages.size());
		SwingUtilities.invokeAndWait(() -> {
			// One opponent is checked again, so only the name can cause the second box.
			this.<JTextField>field(dialog, "textFieldSpielerName").setText("null");
			this.<AbstractButton>field(dialog, "jCheckBoxPlayer4").setSelected(true);
			this.<AbstractButton>field(dialog, "jButtonStart").doClick();
		});
		sleep(300);
		assertEquals("\"null\" hides a seat, so it is no name", 2, messages.size());
		SwingUtilities.invokeAndWait(() -> {
			this.<JTextField>field(dialog, "textFieldSpielerName").setText("Bert");
			this.<AbstractButton>field(dialog, "jButtonStart").doClick();
		});
		while (!mainModel.isGameRunning()) sleep(20);
		// The first game's object, kept to tell it apart from the game the second dialog starts.
		ActionPlay first = field(table, "actionPlay");
		assertEquals(2, first.getNumberPlayers());
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Computer4 sits at the second seat, as ActionPlay numbers it", "Computer4", this.<JLabel>field(table, "labelSp2Name").getText());
			assertFalse(this.<Component>field(table, "panelSpieler3").isVisible());
			assertFalse(this.<Component>field(table, "panelSpieler4").isVisible());
		});

		NewGameDialog second = openDialog();
		SwingUtilities.invokeAndWait(() -> this.<AbstractButton>field(second, "jButtonStart").doClick());
		ActionPlay play = first;
		// Waits until the table holds a different, non-null ActionPlay and a game is running
		// again.
		while (play == first || play == null || !mainModel.isGameRunning()) {
			sleep(20);
			play = field(table, "actionPlay");
		}
		assertTrue("the first game was aborted", first.isGameAborted());
		assertEquals(4, play.getNumberPlayers());
		SwingUtilities.invokeAndWait(() -> assertTrue("seats hidden by the abort show again", this.<Component>field(table, "panelSpieler4").isVisible()));
	}

	private NewGameDialog openDialog() throws Exception {
		// invokeLater because the dialog is modal and would hold the click until closed. Only the
		// test timeout bounds the loop below.
		SwingUtilities.invokeLater(() -> this.<AbstractButton>field(table, "jMenuItemNewGame").doClick());
		while (true) {
			for (Window w : Window.getWindows())
				if (w instanceof NewGameDialog && w.isShowing()) return (NewGameDialog) w;
			sleep(20);
		}
	}

	private void clickCard(int card) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JLabel label = field(table, "jLabelSp1Karte" + (card + 1));
			// A MOUSE_CLICKED event at (5, 5) with a click count of 1, dispatched straight to the
			// label, reaches its mouse listeners without moving the real pointer.
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
	}

	@SuppressWarnings("unchecked")
	private <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * An interruption just ends the pause early.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ex) {
		}
	}
}
