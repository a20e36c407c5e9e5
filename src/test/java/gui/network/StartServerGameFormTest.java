/*
 * Tests the host lobby with real clients that connect over the loopback address. The @Before
 * method opens the lobby for a new table and waits until the host holds slot 0. Each Remote builds
 * its own model, listens to it and starts a Client, so what the server sends ends up in the
 * Remote's fields. waitFor polls a condition every 100 ms, up to 100 times, and then asserts it.
 * Host actions go through the lobby's own combo boxes and start button on the event thread. The
 * @After method aborts the game, waits until neither server nor game runs, and ends every client.
 */
package gui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.TableGUI;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import model.MainModel;
import model.NetworkPlayer;
import model.UIInterfaceError;
import model.UIInterfaceLayDownCard;
import model.UIInterfaceNetworkChat;
import model.UIInterfaceNetworkConnectionStuff;
import model.UIInterfaceNetworkCurrentPlayersOnClientSide;
import network.Client;
import network.SendingNetworkMessagesHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import other.Configuration;
import other.Messages;

/**
 * The host lobby as the menu opens it, with remote players that log in over the loopback address.
 */
public class StartServerGameFormTest {

	private MainModel hostModel;
	private TableGUI table;
	private StartServerGameForm lobby;
	private Vector<Remote> remotes = new Vector<Remote>();

	/** A second program's client side, recording what the server sends it. */
	private class Remote implements UIInterfaceError, UIInterfaceNetworkChat, UIInterfaceNetworkConnectionStuff,
			UIInterfaceNetworkCurrentPlayersOnClientSide, UIInterfaceLayDownCard {
		MainModel model = new MainModel();
		Client client;
		/**
		 * Volatile, because the client side sets these while the test thread polls them.
		 */
		volatile boolean loggedIn, gameStarted;
		Vector<String> errors = new Vector<String>(), chat = new Vector<String>();
		/**
		 * Indexed by slot number. Each entry is the name, plus " closed" for a disabled slot and "
		 * KI" for a computer slot.
		 */
		String[] slots = new String[4];
		volatile String[] ownCards;

		Remote(String name) throws Exception {
			// The listeners are added before the client starts, so no message arriving right after
			// the connection is lost.
			model.getModelUIError().addListener(this);
			model.getModelUINetworkChat().addListener(this);
			model.getModelUINetworkConnectionStuff().addListener(this);
			model.getModelUINetworkCurrentPlayersOnClientSide().addListener(this);
			model.getModelUILayDownCard().addListener(this);
			client = new Client(model, name, "127.0.0.1");
			client.startClient();
			model.setClient(client);
			// The tests send requests and chat through the handler stored on this model.
			model.setSendingNetworkMessagesHandlerFromClient(new SendingNetworkMessagesHandler(client, model));
			remotes.add(this);
		}

		public void errorMessage(boolean critical, String text) { errors.add(text); }
		public void chatMessage(String text) { chat.add(text); }
		public void loginSuccessful() { loggedIn = true; }
		public void setPlayerOnClient(int slotNr, boolean disabled, String name, boolean isKI) {
			// For example, an open human slot with an empty name records "", and a computer slot
			// named Computer3 records "Computer3 KI".
			slots[slotNr] = name + (disabled ? " closed" : "") + (isKI ? " KI" : "");
		}
		public void setGameSettingsOnClient(String kiBehaviour, int kiDelay, boolean countFrom7to0, boolean allow2for3Raise, boolean allowBlindRaise) { }
		public void gameStarts() { gameStarted = true; }
		public void showPlayersCards(int playerNr, String card1, String card2, String card3, String card4) {
			// Only cards for player number 0 are kept, and the tests treat these as this client's
			// own.
			if (playerNr == 0) ownCards = new String[] { card1, card2, card3, card4 };
		}
		public void setShowCard(int playerNr, int cardNumber, String card, int playerType) { }
		public void resetAllCards() { }
		public void makeCardsofTheLastRoundGray(int p1, int p2, int p3, int p4) { }
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	private static void waitFor(String what, Condition condition) throws Exception {
		// Up to 100 tries 100 ms apart, about 10 s. The condition is then checked once more, so
		// the assertion reports the last state.
		for (int i = 0; i < 100 && !condition.holds(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, condition.holds());
	}

	private NetworkPlayer slot(int slotNr) {
		// Reads the host model's slots, not what any client recorded.
		return hostModel.getCurrentNetworkPlayers().getNetworkPlayerAt(slotNr);
	}

	private Object component(String name) throws Exception {
		Field field = StartServerGameForm.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(lobby);
	}

	/** Chooses an entry of a seat's combo box as the host would, on the Swing thread. */
	private void chooseSlot(final String comboName, final int entry) throws Exception {
		final JComboBox combo = (JComboBox) component(comboName);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				combo.setSelectedIndex(entry);
			}
		});
	}

	private void startGame() throws Exception {
		final AbstractButton start = (AbstractButton) component("jButtonStartGame");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				start.doClick();
			}
		});
	}

	/** Opens the host lobby as the menu item does and waits until the host sits in slot 0. */
	@Before
	public void openHostLobby() throws Exception {
		hostModel = new MainModel();
		hostModel.setConfiguration(new Configuration());
		table = new TableGUI(hostModel);
		// invokeLater, so a lobby that blocks while shown cannot hold up the test thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new StartServerGameForm(table, hostModel, true);
			}
		});
		waitFor("the host lobby opens", new Condition() {
			public boolean holds() {
				for (Window window : Window.getWindows()) {
					// The owner check keeps only the lobby that belongs to this test's table.
					if (window instanceof StartServerGameForm && window.isVisible() && window.getOwner() == table) {
						lobby = (StartServerGameForm) window;
					}
				}
				return lobby != null;
			}
		});
		waitFor("the host is in slot 0", new Condition() {
			public boolean holds() {
				// Both connection and name must hold, so the host is fully seated before any
				// client logs in.
				return slot(0).isConnected() && slot(0).getName().equals("Spieler1");
			}
		});
	}

	@After
	public void endServerGame() throws Exception {
		table.abortCurrentGame(false);
		// Clients are ended only after the server has stopped, and the lobby and table are
		// disposed last.
		waitFor("the server is ended", new Condition() {
			public boolean holds() {
				return !hostModel.isServerRunning() && !hostModel.isGameRunning();
			}
		});
		for (Remote remote : remotes) {
			// Refused clients are ended too, since their clients were started as well.
			remote.client.terminateClient(false);
		}
		if (lobby != null) {
			lobby.dispose();
		}
		table.dispose();
	}

	@Test(timeout = 40000)
	public void aJoinedPlayerSeesTheSlotsAndGetsItsCardsWhenTheHostStarts() throws Exception {
		final Remote bob = new Remote("Bob");
		waitFor("the login is confirmed", new Condition() {
			public boolean holds() {
				return bob.loggedIn;
			}
		});
		assertEquals("Bob", slot(1).getName());
		assertTrue(slot(1).isConnected());

		// Entry 2 of the third seat's box is the choice that the client later sees as the computer
		// "Computer3 KI".
		chooseSlot("jComboBoxPlayer3", 2);
		// Asks the server to send the current slots to this client.
		bob.model.getSendingNetworkMessagesHandlerFromClient().sendUserRequestToServer();
		waitFor("the client gets the four slots", new Condition() {
			public boolean holds() {
				// Slots arrive one call at a time, so this also waits for slot 3 before reading
				// all four.
				return "Computer3 KI".equals(bob.slots[2]) && bob.slots[3] != null;
			}
		});
		assertEquals("Spieler1", bob.slots[0]);
		assertEquals("Bob", bob.slots[1]);
		assertEquals("", bob.slots[3]);

		startGame();
		waitFor("the client gets its four cards", new Condition() {
			public boolean holds() {
				return bob.gameStarted && bob.ownCards != null;
			}
		});
		for (String card : bob.ownCards) {
			// Each card the client receives is exactly two characters long.
			assertEquals(2, card.length());
		}
		assertTrue(hostModel.isGameRunning());
		assertFalse("the lobby is closed", lobby.isVisible());
	}

	@Test(timeout = 40000)
	public void theServerRefusesATakenNameAFullTableAndALateLogin() throws Exception {
		final Remote bob = new Remote("Bob");
		waitFor("Bob is in", new Condition() {
			public boolean holds() {
				return bob.loggedIn;
			}
		});

		// a second "Bob" is refused, and the first one stays in its seat and connected
		final Remote secondBob = new Remote("Bob");
		waitFor("the second Bob is refused and disconnected", new Condition() {
			public boolean holds() {
				// The refusal must arrive and the client thread must end, so the second connection
				// is really dropped.
				return secondBob.errors.contains(Messages.getStringInternational("NameAlreadyUsed")) && !secondBob.client.isAlive();
			}
		});
		assertFalse(secondBob.loggedIn);
		assertEquals("Bob", slot(1).getName());
		assertTrue(slot(1).isConnected());
		// A chat round trip, echoed back as name>text, proves the first connection still carries
		// messages.
		bob.model.getSendingNetworkMessagesHandlerFromClient().sendChatMessageToServer("Bob", "still here");
		waitFor("Bob's connection still works", new Condition() {
			public boolean holds() {
				return bob.chat.contains("Bob>still here");
			}
		});

		// no free seat once the host closed the other two
		chooseSlot("jComboBoxPlayer3", 1);
		chooseSlot("jComboBoxPlayer4", 1);
		final Remote carl = new Remote("Carl");
		waitFor("Carl is refused", new Condition() {
			public boolean holds() {
				return carl.errors.contains(Messages.getStringInternational("NoOpenSpotLeft"));
			}
		});
		assertFalse(carl.loggedIn);

		// nobody joins a running game, even with a seat free
		chooseSlot("jComboBoxPlayer4", 0);
		startGame();
		final Remote dave = new Remote("Dave");
		waitFor("Dave is refused", new Condition() {
			public boolean holds() {
				return dave.errors.contains(Messages.getStringInternational("GameAlreadyStarted"));
			}
		});
		assertFalse(dave.loggedIn);
		// The refused login leaves slot 3 with an empty name.
		assertEquals("", slot(3).getName());
	}
}
