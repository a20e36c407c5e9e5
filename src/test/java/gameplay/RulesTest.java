/*
 * Tests rules of ActionPlay on hands and positions the tests fix themselves. Each test builds a
 * play through play(), which also gives it a fresh MainModel whose gameplay log messages are
 * collected in log. It then deals cards with deal() and sets private fields by reflection. Most
 * tests call rule methods directly and assert on results, lines bet and the log. The tests that
 * run a game start it, poll the log or player state with short sleeps under a JUnit timeout, then
 * abort and stop the play.
 */
package gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gui.TableGUI;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.MainModel;

import org.junit.After;
import org.junit.Test;

import other.Configuration;
import other.Messages;

/**
 * The rules a game rests on, on fixed hands. A position inside a round (round and leader) is set
 * directly. The play is marked aborted, so a raise starts no raising round, unless a test lets the
 * game play on.
 */
public class RulesTest {

	/**
	 * Replaced on every play() call, so a test that builds several plays keeps the model of the
	 * last one.
	 */
	private MainModel mainModel;
	/**
	 * Stays null unless a test builds a TableGUI, so most plays are created with a null table.
	 */
	private TableGUI table;
	/**
	 * Synchronized because a running game can add messages from another thread while the test
	 * thread polls the list.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void tearDown() throws Exception {
		// Disposes every window on the event thread, including dialogs left open, so
		// answerTheMatchEnd in a later test finds only that test's windows.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Anna (human, 0) and Computer2 to Computer4 (1 to 3, as many as given), none raising on. */
	private ActionPlay play(boolean count7to0, int computers) throws Exception {
		mainModel = new MainModel();
		Configuration configuration = new Configuration();
		// With no delay, computer players act at once, which keeps the running-game tests well
		// within their timeouts.
		configuration.setKiDelay(0);
		configuration.setCount7to0(count7to0);
		mainModel.setConfiguration(configuration);
		mainModel.getModelUILogGameplay().addListener(message -> log.add(message));
		int[] types = new int[3];
		// For example, computers = 2 gives {KI_PLAYER, KI_PLAYER, NO_PLAYER}, so Computer4's seat
		// stays empty.
		for (int i = 0; i < 3; i++) types[i] = i < computers ? PlayerSettingsNewGame.KI_PLAYER : PlayerSettingsNewGame.NO_PLAYER;
		ActionPlay play = new ActionPlay(new Cards(), new PlayerSettingsNewGame("Anna", "Computer2", types[0],
				"Computer3", types[1], "Computer4", types[2]), mainModel, table);
		// Tests that need the game to go on call setGameAborted(false) afterwards.
		play.setGameAborted(true);
		return play;
	}

	/**
	 * Only the first hands.length seats are dealt; each hand is split on single spaces, and the
	 * old cards are cleared first.
	 */
	private void deal(ActionPlay play, String... hands) {
		for (int i = 0; i < hands.length; i++) {
			play.getPlayer(i).clearCards();
			play.getPlayer(i).setCards(new ArrayList<String>(Arrays.asList(hands[i].split(" "))));
		}
	}

	/** Round 1 led by the given player, whose card (if any) is the lead card. */
	private void round1LedBy(ActionPlay play, int leader, String leadCard) throws Exception {
		// Private fields are set by reflection by name, so renaming them in ActionPlay makes
		// getDeclaredField throw NoSuchFieldException.
		setInt(play, "round", 1);
		setInt(play, "leadingPlayerNr", leader);
		// Appends a leader; calling this twice in one test adds a second entry.
		play.getPlayerLeadingInRound().add(leader);
		if (leadCard != null) {
			// Looks only at the leader's first four cards; a lead card not among them is recorded
			// but never discarded.
			for (int i = 0; i < 4; i++)
				if (play.getPlayer(leader).getCard(i).equals(leadCard)) play.getPlayer(leader).setDiscardedCards(i);
			// Records the card with the play, which the follow-colour and best-card checks then
			// compare against.
			play.addCardWhenSomeoneRaisedTheLeadingPlayer(leadCard);
		}
	}

	@Test
	public void theColourLedMustBeFollowedUnlessItIsMissing() throws Exception {
		ActionPlay play = play(true, 1);
		deal(play, "H7 HA K9 PJ", "HK A7 A8 A9");
		round1LedBy(play, 0, null);
		// Index 2 is K9; with nothing led, any colour passes.
		assertTrue("the leader may lead any card", play.checkWhetherUserSelectionIsCorrect(0, 2));

		round1LedBy(play, 1, "HK");
		// HK is led and Anna holds H7 and HA, so K9 is refused while HA at index 1 passes.
		assertFalse("hearts held, so clubs may not be played", play.checkWhetherUserSelectionIsCorrect(0, 2));
		assertTrue(play.checkWhetherUserSelectionIsCorrect(0, 1));
		Player anna = play.getPlayer(0);
		// Index 3 is PJ: with 'A' led she has none of that colour, so it passes; with 'H' led her
		// hearts make it fail.
		assertTrue("no diamonds held, so any card", anna.cardInTheCorrectColor('A', 3));
		assertFalse(anna.cardInTheCorrectColor('H', 3));
	}

	@Test
	public void theBestCardOfTheColourLedWinsTheTrick() throws Exception {
		// compareCards(a, b) is true when a beats b; within a colour 7 ranks above the ace and the
		// jack is lowest.
		assertTrue("7 beats the ace", Helper.compareCards("H7", "HA"));
		assertTrue("10 beats 9", Helper.compareCards("PT", "P9"));
		assertFalse("the jack is lowest", Helper.compareCards("KJ", "KQ"));
		assertFalse("another colour never wins", Helper.compareCards("AT", "H7"));

		ActionPlay play = play(true, 3);
		deal(play, "H7 HA K9 PJ", "HK A7 A8 A9", "PT P7 P8 P9", "HJ HQ KT KA");
		round1LedBy(play, 1, "HK");
		// Only HK is down, so its player, Computer2, is best.
		assertEquals("only the lead card lies", 1, play.determineBestCurrentPlayerInCurrentRound());
		play.getPlayer(2).setDiscardedCards(0); // PT, no hearts
		play.getPlayer(3).setDiscardedCards(0); // HJ, lower
		// PT is off-colour and HJ ranks below HK, so Computer2 stays best.
		assertEquals(1, play.determineBestCurrentPlayerInCurrentRound());
		// Anna's discard is refused unless her card turn is set first, as the next test shows.
		play.getPlayer(0).setPlayersTurnForCardAction(true);
		play.getPlayer(0).setDiscardedCards(0); // H7
		assertEquals(0, play.determineBestCurrentPlayerInCurrentRound());
		// Folding takes H7 out of the comparison, so HK wins again.
		play.playerFold(0, false, true);
		assertEquals("a folded player's card no longer counts", 1, play.determineBestCurrentPlayerInCurrentRound());
	}

	@Test
	public void aDiscardOrAnAnswerOutOfTurnIsRefused() throws Exception {
		ActionPlay play = play(true, 1);
		deal(play, "H7 HA K9 PJ", "HK A7 A8 A9");
		Player anna = play.getPlayer(0);
		try {
			// Without her turn the discard throws with the localized message and leaves the card
			// in her hand.
			anna.setDiscardedCards(0);
			fail("not her turn");
		} catch (ActionIsntRequiredException ex) {
			assertEquals(Messages.getStringInternational("DiscardCardIsntAllowedNow"), ex.getMessage());
		}
		assertFalse(anna.isCardAlreadyDiscarded(0));
		// The tests pass the seat with the card turn first and the seat with the raising turn
		// second, with -1 for nobody.
		play.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(0, -1);
		anna.setDiscardedCards(0);
		assertTrue(anna.isCardAlreadyDiscarded(0));
		// The message joins name, verb, rank and colour word with single spaces.
		assertEquals("Anna " + Messages.getStringInternational("Discards") + " 7 " + Messages.getStringInternational("Hearts"), log.get(log.size() - 1));

		play.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);
		// fail throws an AssertionError, which the catch below does not take, so any action that
		// goes through fails the test.
		for (int action = 0; action < 3; action++) {
			try {
				if (action == 0) play.playerRaise(0);
				if (action == 1) play.playerCall(0);
				if (action == 2) play.playerFold(0, false, false);
				fail("action " + action + " is not her turn");
			} catch (ActionIsntRequiredException ex) {
			}
		}
		assertTrue("nothing changed", anna.isActive());
		assertEquals(0, anna.getCurrentLinesBet());
	}

	@Test
	public void raiseCallAndFoldMoveTheLinesBet() throws Exception {
		ActionPlay play = play(true, 3);
		// Every player starts with one line bet.
		play.increaseAllPlayersLines(1); // every game costs a line
		play.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(0, -1);
		play.playerRaise(0);
		play.playerCall(1);
		play.playerRaise(2); // matches Anna's 2 and raises one more
		// Gives Anna the raising turn so she can answer Computer3's raise.
		play.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, 0);
		play.playerCall(0);
		play.playerFold(3, false, false);
		int[] bets = new int[4];
		for (int i = 0; i < 4; i++) bets[i] = play.getPlayer(i).getCurrentLinesBet();
		// Trace: Anna raises 1 to 2, Computer2 calls 2, Computer3 raises to 3, Anna calls 3,
		// Computer4 folds at 1.
		assertEquals("[3, 2, 3, 1]", Arrays.toString(bets));
		assertEquals(2, play.getPlayerWhoRaised());
		assertEquals(3, play.getNumberActivePlayersInCurrentGame());
		assertFalse(play.getPlayer(3).isActive());
		assertEquals(Arrays.asList("Anna " + Messages.getStringInternational("HadRaised"), "Computer2 " + Messages.getStringInternational("IsCalling"),
				"Computer3 " + Messages.getStringInternational("HadRaised"), "Anna " + Messages.getStringInternational("IsCalling"),
				"Computer4 " + Messages.getStringInternational("IsFolding")), log);

		// a raise needs a line left above the bet: 7 lines counting down, 0 of 7 counting up
		Player anna = play.getPlayer(0);
		// With her bet at 3, four lines leave one above the bet and three leave none.
		anna.setCurrentLines(4);
		assertTrue(play.checkWhetherThereAreEnoughLinesToRaise(anna));
		anna.setCurrentLines(3);
		assertFalse(play.checkWhetherThereAreEnoughLinesToRaise(anna));
		ActionPlay countingUp = play(false, 1);
		Player bert = countingUp.getPlayer(0);
		// Counting up, the test pins 3 lines as enough at a bet of 3 and 4 as too many.
		bert.setCurrentLinesBet(3);
		bert.setCurrentLines(3);
		assertTrue(countingUp.checkWhetherThereAreEnoughLinesToRaise(bert));
		bert.setCurrentLines(4);
		assertFalse(countingUp.checkWhetherThereAreEnoughLinesToRaise(bert));

		// a re-raise in the raising round that opens a game with a poor player still leads to the
		// four play rounds, whose first one then charges no line again
		ActionPlay opening = play(true, 1);
		// Marking Computer2 poor makes this an opening raising round.
		opening.playersArePoor(new ArrayList<Player>(Arrays.asList(opening.getPlayer(1))));
		opening.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, 0);
		opening.playerRaise(0);
		assertTrue(opening.isRaisingRoundButStartWith4PlayroundsAfterwards());
	}

	@Test(timeout = 20000)
	public void autofoldFoldsTheLeadingHumanAndTheNextActiveSeatLeads() throws Exception {
		ActionPlay play = play(true, 3);
		// Lets this game play its four rounds on its own.
		play.setGameAborted(false);
		deal(play, "H7 HA K9 PJ", "KJ KQ KK KA", "PT P7 P8 P9", "HK A7 A8 A9");
		// Folded before the start, so Computer2 plays no card.
		play.playerFold(1, false, true); // Computer2's seat is skipped
		play.getPlayer(0).setPlayerWantingToFoldAsFarAsPossible(true);
		// Anna's seat discards first, but she folds at once, so the lead passes over the folded
		// Computer2 to Computer3.
		setInt(play, "playerWhoStartDiscarding", 0);
		play.startGamePlay4Rounds();
		// Waits at most 10 seconds for the end-of-game message, leaving margin under the 20-second
		// timeout.
		long end = System.currentTimeMillis() + 10000;
		while (!log.contains(Messages.getStringInternational("WaitFor8SecondsUntilTheNextGameStarts")) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// Aborting before stopping keeps the play from starting another game after the wait.
		play.setGameAborted(true);
		play.stopActionPlay();
		assertEquals("Anna " + Messages.getStringInternational("IsFolding"), log.get(2));
		assertTrue("the game came to its end: " + log, log.contains(Messages.getStringInternational("WaitFor8SecondsUntilTheNextGameStarts")));
		// Four cards each means Computer3 and Computer4 played all four rounds.
		assertEquals("Computer3 leads the first round: " + log, 4, play.getPlayer(2).getDiscardedCards().size());
		assertEquals(4, play.getPlayer(3).getDiscardedCards().size());
	}

	@Test(timeout = 20000)
	public void aPlayerAtNoLinesLeftIsOutAndTheLastOneWinsTheMatch() throws Exception {
		// Built on the event thread and kept in table, so play() hands it to the play and the
		// match end goes through it.
		SwingUtilities.invokeAndWait(() -> table = new TableGUI(new MainModel()));
		ActionPlay play = play(true, 1);
		table.setActionPlay(play);
		// Counting down, Anna holds one line and bets one, so her fold takes her to 0.
		play.getPlayer(0).setCurrentLines(1);
		play.increaseAllPlayersLines(1);
		// Computer2 is put down as leader, since Anna's fold leaves only him.
		play.getPlayerLeadingInRound().add(1);
		play.playerFold(0, false, true);
		// Started before the game so the question is answered when it shows; join waits until it
		// has been.
		Thread no = answerTheMatchEnd(JOptionPane.NO_OPTION);
		play.startGamePlay4Rounds();
		no.join();
		assertTrue(play.getPlayer(0).isEliminated());
		assertEquals(0, play.getPlayer(0).getCurrentLines());
		assertEquals("the winner pays nothing", 7, play.getPlayer(1).getCurrentLines());
		assertTrue(log.contains("Anna " + Messages.getStringInternational("PlayerEliminated")));
		assertTrue(log.contains(Messages.getStringInternational("congratulation") + " Computer2 " + Messages.getStringInternational("Wins")));
		// The event thread runs its tasks in order, so an empty task returns only after tasks
		// queued before it.
		SwingUtilities.invokeAndWait(() -> {
		}); // the table's abort has run
		assertNull("no more game: the table ends it", getField(table, "actionPlay"));
	}

	@Test(timeout = 20000)
	public void countingUpAPlayerIsOutAtTheMaximumAndPoorOneBelow() throws Exception {
		ActionPlay play = play(false, 2);
		// Counting up with a maximum of 7: Anna's fold brings 6 to 7, and Computer2's brings 5 to
		// 6.
		play.getPlayer(0).setCurrentLines(6);
		play.getPlayer(1).setCurrentLines(5);
		play.increaseAllPlayersLines(1);
		play.getPlayerLeadingInRound().add(2);
		play.playerFold(0, false, true);
		play.playerFold(1, false, true);
		// Runs on its own thread because the test itself ends the wait between games.
		Thread game = new Thread(() -> {
			try {
				play.startGamePlay4Rounds();
			} catch (GameException ex) {
			}
		});
		game.start();
		while (getField(play, "wt") == null) Thread.sleep(20);
		assertTrue(log.contains(Messages.getStringInternational("WaitFor8SecondsUntilTheNextGameStarts")));
		play.stopActionPlay(); // ends the wait; the aborted play starts no next game
		game.join();
		assertTrue(play.getPlayer(0).isEliminated());
		assertEquals("clamped to the maximum", 7, play.getPlayer(0).getCurrentLines());
		assertEquals(6, play.getPlayer(1).getCurrentLines());
		assertTrue("one line below the maximum is poor", play.getPlayer(1).isPoor());
		assertEquals(0, play.getPlayer(2).getCurrentLines());
		// Anna is out, so two players remain in the match.
		assertEquals(2, play.getNumberActivePlayersInEntireGame());
		assertFalse("the match goes on", log.contains(Messages.getStringInternational("congratulation") + " Computer3" + Messages.getStringInternational("Wins")));
	}

	@Test(timeout = 20000)
	public void whenTheLeaderFoldsBeforeLeadingTheNextActivePlayerLeads() throws Exception {
		ActionPlay play = play(true, 3);
		// Computer2 leads round 1 but raises instead of playing a card.
		deal(play, "H7 HA K9 PJ", "KJ HQ AK PJ", "PT P7 P8 P9", "HK A7 A8 A9");
		round1LedBy(play, 1, null);
		play.playerRaise(1); // instead of leading
		// Gives Anna the raising turn to answer Computer2.
		play.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, 0);
		play.playerRaise(0);
		play.playerFold(1, false, false);
		play.playerCall(2);
		play.playerCall(3);
		goOnAfterTheRaisingRound(play, 1);
		while (!play.getPlayer(0).isPlayersTurnForCardAction()) Thread.sleep(20);
		assertEquals("the lead went on to Computer3: " + log, 1, play.getRound());
		assertEquals("[PT]", play.getPlayer(2).getDiscardedCards().toString());
		assertEquals(1, play.getPlayer(3).getDiscardedCards().size());
		play.setGameAborted(true);
		play.stopActionPlay();
	}

	@Test(timeout = 20000)
	public void whenNobodyLeftFollowsTheFoldedLeadersCardTheNewLeaderWinsTheTrick() throws Exception {
		ActionPlay play = play(true, 3);
		// KJ is led; Computer3 plays PT and Computer4 A7, so neither follows clubs, and Anna folds
		// on her turn.
		deal(play, "H7 HA K9 PJ", "KJ HQ AK PJ", "PT P7 P8 P9", "A7 A8 A9 HK");
		round1LedBy(play, 1, "KJ");
		play.getPlayer(2).setDiscardedCards(0);
		play.getPlayer(3).setDiscardedCards(0);
		play.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(0, -1);
		play.playerRaise(0); // at her card turn
		play.playerFold(1, false, false); // the leader
		play.playerCall(2);
		play.playerCall(3);
		play.getPlayer(0).setPlayerWantingToFoldAsFarAsPossible(true);
		goOnAfterTheRaisingRound(play, 0);
		long end = System.currentTimeMillis() + 10000;
		while (!log.contains(Messages.getStringInternational("WaitFor8SecondsUntilTheNextGameStarts")) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		play.setGameAborted(true);
		play.stopActionPlay();
		assertTrue("the game came to its end: " + log, log.contains(Messages.getStringInternational("WaitFor8SecondsUntilTheNextGameStarts")));
		// Index 1 holds the player who won round 1.
		assertEquals("Computer3 took over the lead and wins round 1", 2, (int) play.getPlayerLeadingInRound().get(1));
	}

	/** The raising round comes back to Anna, who raised last, and play goes on at the card turn of the given player. */
	private void goOnAfterTheRaisingRound(ActionPlay play, int cardTurn) {
		// Clears the pending raise and lifts the abort before the raising round goes on.
		play.setCurrentPlayerNr(cardTurn);
		play.setCurrentRaisingTurnPlayerNr(3);
		play.setRecentlyRaised(false);
		play.setGameAborted(false);
		play.playKlopfenRound(false);
	}

	@Test(timeout = 20000)
	public void anAbortedGameStartsNoRaisingRoundAfterTheComputerDelay() throws Exception {
		ActionPlay play = play(true, 2);
		// The configuration is shared with the play, so the one-unit delay set now still reaches
		// it.
		mainModel.getConfiguration().setKiDelay(1);
		play.setGameAborted(false);
		deal(play, "H7 HA K9 PJ", "PT P7 P8 P9", "HK A7 A8 A9");
		play.getPlayer(0).setPlayerWantingToFoldAsFarAsPossible(true);
		// Computer2 discards first, so he is the one who raises.
		setInt(play, "playerWhoStartDiscarding", 1);
		play.startGamePlay4Rounds();
		while (!log.contains("Computer2 " + Messages.getStringInternational("HadRaised"))) Thread.sleep(10);
		play.setGameAborted(true); // as the table's Abort Game does
		play.stopActionPlay();
		// Notes the log size, then waits longer than the delay to show no message follows the
		// abort.
		int lines = log.size();
		Thread.sleep(1500);
		assertEquals("nothing more is played: " + log.subList(lines, log.size()), lines, log.size());
	}

	private Thread answerTheMatchEnd(int answer) {
		// Every 100 ms, looks for a showing dialog whose first content component is a JOptionPane
		// asking whether to play again.
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						if (pane.getMessage().equals(Messages.getStringInternational("WouldYouLiketoPlayAnotherGame"))) {
							SwingUtilities.invokeLater(() -> {
								// Setting the value and hiding the dialog on the event thread ends
								// the modal dialog and returns the answer to whoever showed it.
								pane.setValue(answer);
								w.setVisible(false);
							});
							return;
						}
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
				}
			}
		});
		// A daemon thread does not keep the JVM running if the dialog never appears.
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void setInt(ActionPlay play, String name, int value) throws Exception {
		Field f = ActionPlay.class.getDeclaredField(name);
		f.setAccessible(true);
		f.setInt(play, value);
	}

	private static Object getField(Object owner, String name) throws Exception {
		// getDeclaredField on the runtime class finds only fields declared in that class, not
		// inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
