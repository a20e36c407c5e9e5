/*
 * Modal dialog where the user enters a player name and a server address to join a network game.
 * The constructor registers the dialog with the model's error and connection models, fills the
 * address box from MainModel's recent-address list and shows itself. Pressing the join button
 * validates both inputs, stores the address, starts a Client and installs it, together with a
 * SendingNetworkMessagesHandler, in MainModel. Later callbacks either show critical errors or, on
 * loginSuccessful, queue a CallStartServerGameFormConstructor that detaches and disposes this
 * dialog and opens the lobby form. Closing the window also detaches the listeners.
 */
package gui.network;

import gui.TableGUI;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.MainModel;
import model.UIInterfaceError;
import model.UIInterfaceNetworkConnectionStuff;

import network.Client;
import network.SendingNetworkMessagesHandler;

import org.apache.log4j.Logger;

import other.Messages;

/**
 * GUI to join a network game
 * 
 */
public class JoinGameForm extends javax.swing.JDialog
implements UIInterfaceError, WindowListener,UIInterfaceNetworkConnectionStuff{
	private static Logger logger = Logger.getLogger(JoinGameForm.class);

	/**
	 * Owner window, handed on to the lobby form after a successful login.
	 */
	private TableGUI tableGUI;

	/**
	 * Shared model that supplies the listener registries, the configuration and the recent
	 * addresses, and receives the new client.
	 */
	private MainModel mainModel;

	private javax.swing.JButton jButtonSpielBeitreten;
	private javax.swing.JComboBox jComboBoxIP;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabelBitteWarten;
	private javax.swing.JTextField textFieldSpielerName;

	
	

	/** Creates new form JoinGameForm */
	public JoinGameForm(TableGUI tableGUI,MainModel mainModel) {
		// The second argument makes the dialog modal over the table window.
		super(tableGUI, true);
		this.mainModel = mainModel;
		this.tableGUI = tableGUI;
		initComponents();
		
		// From here on errorMessage and loginSuccessful can be called while the dialog is open.
		// Both registrations are undone either in windowClosing or by
		// CallStartServerGameFormConstructor.
		mainModel.getModelUIError().addListener(this);
		mainModel.getModelUINetworkConnectionStuff().addListener(this);
		
		

		// default name

		textFieldSpielerName.setText(Messages.getStringInternational("ConfigurationFrameDefaultName")
				+ "1");
		// The configured name overwrites the localized default set just above.
		textFieldSpielerName.setText(mainModel.getConfiguration().getName());

		// add recently joined IPs to the combo box
		Iterator itRecentIPs = mainModel.getJoinGameRecentIPs().iterator();

		// Addresses are added in list order, and MainModel keeps that list free of duplicates.
		while (itRecentIPs.hasNext()) {
			String ipN = (String) itRecentIPs.next();
			jComboBoxIP.addItem(ipN);

		}

		// Selecting an empty string leaves the editable box blank rather than preselecting the
		// first recent address.
		jComboBoxIP.setSelectedItem("");

		// The dialog listens to its own window events so that windowClosing can remove the model
		// listeners.
		this.addWindowListener(this); 
		
		this.setLocationRelativeTo(null);
		// Because the dialog is modal, this call blocks until the dialog is hidden. The
		// constructor therefore returns only after the user closes the dialog or a login succeeds.
		this.setVisible(true);

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
private void initComponents() {

	jLabel7 = new javax.swing.JLabel();
	jLabel1 = new javax.swing.JLabel();
	textFieldSpielerName = new javax.swing.JTextField();
	jLabel2 = new javax.swing.JLabel();
	jComboBoxIP = new javax.swing.JComboBox<>();
	jButtonSpielBeitreten = new javax.swing.JButton();
	jLabel3 = new javax.swing.JLabel();
	jLabel4 = new javax.swing.JLabel();
	jLabelBitteWarten = new javax.swing.JLabel();

	// Closing the window disposes it; windowClosing removes its listeners from the models.
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	setTitle("An Netzwerkspiel teilnehmen");

	jLabel7.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
	jLabel7.setText(Messages.getStringInternational("JoinGameFormTitle"));

	jLabel1.setText(Messages.getStringInternational("JoinGameFormName"));

	textFieldSpielerName.setText("Spieler1");

	jLabel2.setText(Messages.getStringInternational("JoinGameFormIP"));

	// Editable so the user can type a new address as well as pick a recent one.
	jComboBoxIP.setEditable(true);

	jButtonSpielBeitreten.setText(Messages.getStringInternational("JoinGameFormJoin"));
	jButtonSpielBeitreten.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			jButtonSpielBeitretenActionPerformed(evt);
		}
	});

	jLabel3.setText(Messages.getStringInternational("JoinGameFormInfo1"));

	jLabel4.setText(Messages.getStringInternational("JoinGameFormInfo2"));

	jLabelBitteWarten.setFont(new java.awt.Font("Tahoma", 2, 12)); // NOI18N
	jLabelBitteWarten.setForeground(new java.awt.Color(204, 0, 0));
	jLabelBitteWarten.setText(Messages.getStringInternational("JoinGameFormHint"));

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
	getContentPane().setLayout(layout);
	layout.setHorizontalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(52, 52, 52)
					.addComponent(jLabel7))
				.addGroup(layout.createSequentialGroup()
					.addGap(28, 28, 28)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(jLabel1)
						.addGroup(layout.createSequentialGroup()
							.addComponent(jLabel2)
							.addGap(15, 15, 15)))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
						.addComponent(textFieldSpielerName)
						.addComponent(jComboBoxIP, 0, 135, Short.MAX_VALUE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jLabel4)
						.addComponent(jLabel3)))
				.addGroup(layout.createSequentialGroup()
					.addGap(75, 75, 75)
					.addComponent(jButtonSpielBeitreten))
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabelBitteWarten, javax.swing.GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)))
			.addContainerGap())
	);
	layout.setVerticalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addGap(31, 31, 31)
			.addComponent(jLabel7)
			.addGap(34, 34, 34)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel1)
				.addComponent(textFieldSpielerName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel2)
				.addComponent(jComboBoxIP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel3))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jLabel4)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(jButtonSpielBeitreten)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(jLabelBitteWarten, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addContainerGap(62, Short.MAX_VALUE))
	);

	// Sizes the dialog to the layout's preferred sizes, so it has to come after the layout groups
	// are set.
	pack();
}

	/**
	 * Button "Join game" pressed
	 * 
	 * @param evt
	 */
	private void jButtonSpielBeitretenActionPerformed(
			java.awt.event.ActionEvent evt) {
		String name = textFieldSpielerName.getText();

		// For the editable box, the selected item is the chosen or typed address string.
		String ip = (String) jComboBoxIP.getSelectedItem();
		
		logger.debug("NAme: " + name);
		logger.debug("IP: " + ip);

		// dont allow forbidden characters
		boolean correctInput = true;
		// Both checks always run, so a bad address and a bad name produce two separate error
		// dialogs. Either failure blocks the connection attempt.
		if (!gameplay.Helper.checkInput(ip)) {
			correctInput = false;
			JOptionPane.showMessageDialog(this,
					Messages.getStringInternational("AllowedCharacters"),
					Messages.getStringInternational("IPAddressContainsBadCharacters"),
					JOptionPane.ERROR_MESSAGE);
		}

		if (!gameplay.Helper.checkInput(name)) {
			correctInput = false;
			JOptionPane.showMessageDialog(this,
					Messages.getStringInternational("AllowedCharacters"),
					Messages.getStringInternational("NameContainsBadCharacters"),
					JOptionPane.ERROR_MESSAGE);
		}
		
		if (correctInput == true) {
			// add IP-Adaress to recently joined IPs
			mainModel.addJoinGameRecentIP(ip);

			logger.info("Connect to network game");
			try {
				// The client is started before it is stored in MainModel, and the sending handler
				// is built from that started client. If the constructor or startClient throws,
				// neither object is stored.
				Client client=new Client(mainModel,name, ip);
				client.startClient();
				mainModel.setClient(client);
				
				SendingNetworkMessagesHandler sendingNetworkMessagesHandler=new SendingNetworkMessagesHandler(client, mainModel);
				mainModel.setSendingNetworkMessagesHandlerFromClient(sendingNetworkMessagesHandler);
				
			} catch (UnknownHostException ex) {
				// On an unknown host or an I/O failure, the error is logged and shown with the
				// exception text, and the dialog stays open for another try.
				logger.error(ex,ex);
				JOptionPane.showMessageDialog(this, Messages
						.getStringInternational("UnknownHostAddress")
						+ " " + ex.getMessage(), Messages
						.getStringInternational("Error"),
						JOptionPane.ERROR_MESSAGE);

			} catch (IOException ex) {
				logger.error(ex,ex);
				JOptionPane
						.showMessageDialog(this, Messages
								.getStringInternational("ConnectionProblem")
								+ " " + ex.getMessage(), Messages
								.getStringInternational("Error"),
								JOptionPane.ERROR_MESSAGE);
			} 

		}

	}

	/**
	 * Only critical messages are shown to the user; others are only logged. The final copies let
	 * the anonymous Runnable use the message and the dialog.
	 */
	public void errorMessage(boolean critical, String message) {
		logger.info("JOINGAMEFORM::errormessage: " + critical+"  "+message);
		if (critical == true) {
			final String messageFin=message ;
			final JoinGameForm joinGameformfin=this;
			
			
				// invokeLater queues the message box on the Swing event thread and returns at
				// once, so the caller is not blocked while the box is open.
				SwingUtilities.invokeLater(new Runnable() {

					 
					public void run() {
						JOptionPane
						.showMessageDialog(
								joinGameformfin,
								messageFin,
								Messages
										.getStringInternational("Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				});
		
			
			
		}
		
	}

	public void windowOpened(WindowEvent e) {
		
	}

	/**
	 * Runs when the user closes the window. Removing both listeners here stops the models from
	 * calling back into the disposed dialog.
	 */
	public void windowClosing(WindowEvent e) {
		logger.debug("JOINGAMEFORM::windowclosing: removeListneer Errorlistener");
		mainModel.getModelUIError().removeListener(this);
		mainModel.getModelUINetworkConnectionStuff().removeListener(this);
	}

	public void windowClosed(WindowEvent e) {
		
	}

	public void windowIconified(WindowEvent e) {
		
	}

	public void windowDeiconified(WindowEvent e) {
		
	}

	public void windowActivated(WindowEvent e) {
		
	}

	public void windowDeactivated(WindowEvent e) {
		
	}

	/**
	 * Marks the game as a network game, then queues CallStartServerGameFormConstructor with
	 * isServer false on the event thread. That runnable detaches and disposes this dialog and
	 * opens the lobby form in client mode.
	 */
	public void loginSuccessful() {

		logger.debug("JoinGameForm::login successful");
		
		mainModel.setNetworkGame(true);
		
		SwingUtilities.invokeLater(new CallStartServerGameFormConstructor(tableGUI,mainModel,false,this));
	}


	
	
}
