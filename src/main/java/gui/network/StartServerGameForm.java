package gui.network;

import gui.TableGUI;
import model.MainModel;
import model.UIInterfaceError;
import model.UIInterfaceNetworkChat;
import model.UIInterfaceNetworkCurrentPlayers;
import model.UIInterfaceNetworkCurrentPlayersOnClientSide;

/** COMPILE-ONLY PLACEHOLDER (issue "Network game"). */
public class StartServerGameForm extends javax.swing.JDialog implements UIInterfaceNetworkChat, UIInterfaceError,
		UIInterfaceNetworkCurrentPlayers, UIInterfaceNetworkCurrentPlayersOnClientSide {
	public StartServerGameForm(TableGUI tableGUI, MainModel mainModel, boolean isServer) {
	}
	public void chatMessage(String text) {}
	public void errorMessage(boolean critical, String text) {}
	public void playerAdded(String name) {}
	public void playerRemoved(String name) {}
	public void setPlayerOnClient(int slotNr, boolean disabled, String name, boolean isKI) {}
	public void setGameSettingsOnClient(String kiBehaviour, int kiDelay, boolean countFrom7to0, boolean allow2for3Raise, boolean allowBlindRaise) {}
	public void gameStarts() {}
}
