/*
 * Central shared state of the program. The constructor creates one listener registry per UI
 * concern (cards, active player, log, lines, betting, chat, network players, connection, errors
 * and GUI); views register with these registries and the game and network code notify through
 * them. The class also holds the loaded Configuration, the recent join addresses, the client-side
 * and server-side network objects, and flags such as networkGame, gameRunning and serverRunning,
 * which forms like JoinGameForm and CloseStartServerGameFormConstructor set. getConfiguration
 * returns null until loadConfig or setConfiguration has run.
 */
package model;

import gui.ConfigurationFrame;
import gui.TableGUI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import network.Client;
import network.NetworkGamePlayServerSide;
import network.NetworkGameplayNotifier;
import network.SendingNetworkMessagesHandler;
import network.ServerParallel;
import network.ServerSlave;

import org.apache.log4j.Logger;

import other.Configuration;
import other.SavingConfiguration;

public class MainModel {

	public static String PROGRAM_VERSION = "0.7.1";
	
	private static Logger logger=Logger.getLogger(MainModel.class);

	private ModelUILayDownCard modelUILayDownCard;

	private ModelUIActivePlayer modelUIActivePlayer;

	private ModelUILogGameplay modelUILogGameplay;

	private ModelUICurrentLines modelUICurrentLines;

	private ModelUIPlayerRaiseCallOrFold modelUIPlayerRaiseCallOrFold;

	private ModelUIGuiStuff modelUIGuiStuff;
	
	private ModelUINetworkChat modelUINetworkChat;

	private ModelUINetworkReceivedOnServerGame modelUINetworkReceivedOnServerGame;

	private ModelUINetworkCurrentPlayers modelUINetworkCurrentPlayers;

	private ModelUINetworkCurrentPlayersOnClientSide modelUINetworkCurrentPlayersOnClientSide;

	private ModelUINetworkConnectionStuff modelUINetworkConnectionStuff;

	private ModelUIError modelUIError;

	/**
	 * Null until loadConfig or setConfiguration runs; logCurrentConfig checks for that case.
	 */
	private Configuration configuration;

	private SavingConfiguration savingConfiguration;

	/**
	 * Previously used IP Addresses (used for client mode)
	 */
	private ArrayList<String> joinGameRecentIPs=new ArrayList<String>();

	/**
	 * Should we play a networkgame?
	 */
	private boolean networkGame=false;

	/**
	 * Should we run in serverVersion
	 */
	private boolean serverVersion=false;

	/**
	 * The Cleint connected to a Server
	 */
	private Client client=null;

	/**
	 * The serverSlave which runs on server
	 */
	private ServerSlave serverSlave=null;

	/**
	 * The server parallel
	 */
	private ServerParallel serverParallel=null;

	/**
	 * Sending network messages from Server-GUI to a remote client
	 */
	private SendingNetworkMessagesHandler sendingNetworkMessagesHandlerFromServer;

	/**
	 * Sending network messages from Client-GUI to the server
	 */
	private SendingNetworkMessagesHandler sendingNetworkMessagesHandlerFromClient;

	/**
	 * Stays null until setNetworkGamePlayServerSide is called; within this class only its getter
	 * reads it.
	 */
	private NetworkGamePlayServerSide networkGamePlayServerSide=null;

	private NetworkGameplayNotifier networkGameplayNotifier=null;


	/**
	 * determine if a game is currently running (on server and client side)
	 */
	private boolean gameRunning=false;

	private boolean serverRunning=false;


	/**
	 * Should we play against the compoter after a  
	 * network-server game?
	 */
	private boolean gameAgainstKIAfterNetworkServerGame=false;

	/**
	 * The list of current network players
	 */
	private CurrentNetworkPlayers currentNetworkPlayers=new CurrentNetworkPlayers();

	/**
	 * The registries are created once here and no setter replaces them, so a listener registered
	 * with one stays registered until it is removed.
	 */
	public MainModel() {

		modelUILayDownCard = new ModelUILayDownCard();
		modelUIActivePlayer = new ModelUIActivePlayer();
		modelUILogGameplay = new ModelUILogGameplay();
		modelUICurrentLines = new ModelUICurrentLines();
		modelUIPlayerRaiseCallOrFold = new ModelUIPlayerRaiseCallOrFold();
		modelUINetworkChat=new ModelUINetworkChat();
		modelUINetworkReceivedOnServerGame=new ModelUINetworkReceivedOnServerGame();
		modelUINetworkCurrentPlayers=new ModelUINetworkCurrentPlayers();
		modelUINetworkCurrentPlayersOnClientSide=new ModelUINetworkCurrentPlayersOnClientSide();
		modelUIError = new ModelUIError();
		modelUINetworkConnectionStuff = new ModelUINetworkConnectionStuff();
		modelUIGuiStuff=new ModelUIGuiStuff();
		
		/**
		 * Inition the saving processing and loading processing of the GUI configuration
		 */
		savingConfiguration = new SavingConfiguration();



	}

	/**
	 * Writes through SavingConfiguration and passes its file errors on to the caller; the
	 * in-memory configuration field is not changed by this call.
	 */
	public void saveConfiguration(Configuration konfiguration)
	throws FileNotFoundException, IOException {
		savingConfiguration.saveConfiguration(konfiguration);
	}

	public ModelUIActivePlayer getModelUIActivePlayer() {
		return modelUIActivePlayer;
	}

	public ModelUILayDownCard getModelUILayDownCard() {
		return modelUILayDownCard;
	}

	public ModelUILogGameplay getModelUILogGameplay() {
		return modelUILogGameplay;
	}

	public ModelUICurrentLines getModelUICurrentLines() {
		return modelUICurrentLines;
	}

	public ModelUIPlayerRaiseCallOrFold getModelUIPlayerRaiseCallOrFold() {
		return modelUIPlayerRaiseCallOrFold;
	}

	public ModelUINetworkChat getModelUINetworkChat(){
		return modelUINetworkChat;
	}
	
	public ModelUINetworkReceivedOnServerGame getModelUINetworkReceivedOnServerGame(){
		return modelUINetworkReceivedOnServerGame;
	}
	
	public ModelUINetworkCurrentPlayers getModelUINetworkCurrentPlayers(){
		return modelUINetworkCurrentPlayers;
	}
	
	public ModelUINetworkCurrentPlayersOnClientSide getModelUINetworkCurrentPlayersOnClientSide() {
		return modelUINetworkCurrentPlayersOnClientSide;
	}

	public ModelUINetworkConnectionStuff getModelUINetworkConnectionStuff() {
		return modelUINetworkConnectionStuff;
	}

	public  ModelUIGuiStuff getModelUIGuiStuff(){
		return modelUIGuiStuff;
	}
	
	public ModelUIError getModelUIError() {
		return modelUIError;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	/**
	 * The duplicate check uses String.equals, so adding "server" twice keeps one entry while
	 * "Server" becomes a second one. Entries keep the order in which they were first added.
	 */
	public void addJoinGameRecentIP(String ip){
		if (!joinGameRecentIPs.contains(ip)){
			joinGameRecentIPs.add(ip);
		}
	}

	/**
	 * Returns the live list, so callers see any later additions.
	 */
	public ArrayList<String> getJoinGameRecentIPs() {
		return joinGameRecentIPs;
	}

	public boolean isNetworkGame() {
		return networkGame;
	}

	public void setNetworkGame(boolean networkGame) {
		this.networkGame = networkGame;
	}

	public boolean isServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(boolean serverVersion) {
		this.serverVersion = serverVersion;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public ServerSlave getServerSlave() {
		return serverSlave;
	}

	public void setServerSlave(ServerSlave serverSlave) {
		this.serverSlave = serverSlave;
	}

	public ServerParallel getServerParallel() {
		return serverParallel;
	}

	public void setServerParallel(ServerParallel serverParallel) {
		this.serverParallel = serverParallel;
	}

	public SendingNetworkMessagesHandler getSendingNetworkMessagesHandlerFromClient() {
		return sendingNetworkMessagesHandlerFromClient;
	}

	public void setSendingNetworkMessagesHandlerFromClient(
			SendingNetworkMessagesHandler sendingNetworkMessagesHandlerFromClient) {
		this.sendingNetworkMessagesHandlerFromClient = sendingNetworkMessagesHandlerFromClient;
	}

	public SendingNetworkMessagesHandler getSendingNetworkMessagesHandlerFromServer() {
		return sendingNetworkMessagesHandlerFromServer;
	}

	public void setSendingNetworkMessagesHandlerFromServer(
			SendingNetworkMessagesHandler sendingNetworkMessagesHandlerFromServer) {
		this.sendingNetworkMessagesHandlerFromServer = sendingNetworkMessagesHandlerFromServer;
	}

	

	public boolean isGameRunning() {
		return gameRunning;
	}

	public void setGameRunning(boolean gameRunning) {
		this.gameRunning = gameRunning;
	}

	

	public boolean isServerRunning() {
		return serverRunning;
	}

	public void setServerRunning(boolean b) {
		this.serverRunning=b;
	}

	public CurrentNetworkPlayers getCurrentNetworkPlayers() {
		return currentNetworkPlayers;
	}

	

	public void setNetworkGameplayNotifier(
			NetworkGameplayNotifier networkGameplayNotifier) {
		this.networkGameplayNotifier = networkGameplayNotifier;
	}

	public NetworkGameplayNotifier getNetworkGameplayNotifier() {
		return networkGameplayNotifier;
	}

	public void setNetworkGamePlayServerSide(
			NetworkGamePlayServerSide networkGamePlayServerSide) {
		this.networkGamePlayServerSide = networkGamePlayServerSide;
	}

	public NetworkGamePlayServerSide getNetworkGamePlayServerSide() {
		return networkGamePlayServerSide;
	}

	/**
	 * Any exception from loading, not only a missing file, falls back to a fresh default
	 * Configuration. It then opens a ConfigurationFrame owned by the table window; the new
	 * configuration is stored before the frame is built.
	 */
	public void loadConfig(TableGUI tableGUI){
		try {

			configuration = savingConfiguration.loadConfiguration();

		} catch (Exception ex) {
			logger.error("the configurations file wasn't found. Create a new configuration!");
			configuration = new Configuration();
			new ConfigurationFrame(tableGUI, this,true);
		
		}

		 
	}
	
	
	/**
	 * Same fallback as the other overload, except that the ConfigurationFrame is given a null
	 * owner.
	 */
	public void loadConfig(){
		try {

			configuration = savingConfiguration.loadConfiguration();

		} catch (Exception ex) {
			logger.error("the configurations file wasn't found. Create a new configuration!");
			configuration = new Configuration();
			new ConfigurationFrame(null, this,true);
		
		}

		 
	}

	/**
	 * Only asks SavingConfiguration whether a stored configuration exists; nothing is loaded.
	 */
	public boolean isConfigurationAvailable(){
		return savingConfiguration.isConfigurationAvailable();
	}

	public boolean isGameAgainstKIAfterNetworkServerGame() {
		return gameAgainstKIAfterNetworkServerGame;
	}

	public void setGameAgainstKIAfterNetworkServerGame(
			boolean gameAgainstKIAfterNetworkServerGame) {
		this.gameAgainstKIAfterNetworkServerGame = gameAgainstKIAfterNetworkServerGame;
	}

	/**
	 * Logs each setting at info level. With no configuration loaded, it logs a single note and
	 * returns before calling any getter.
	 */
	public void logCurrentConfig(){
		
		logger.info("Current configuration: ");
		
		Configuration config=getConfiguration();
		
		if (config==null){
			logger.info("No configuration available.");
			return;
		}
		
		logger.info("Language:"+config.getLanguage());
		logger.info("Delay of computer players:"+config.getKiDelay());
		logger.info("bevaviour of the computer opponents:"+config.getKiBehaviour());
		logger.info("nickname:"+config.getName());
		logger.info("Couting from 7 to 0:"+config.isCount7to0());
		logger.info("Lives,Lines:"+config.getLinesMax());
		logger.info("Allow blind raising:"+config.isAllowBlindRaise());
		logger.info("Raise 2 for 3:"+config.isAllow2for3Raise());
		
	}
	
	
	
}
