/*
 * Draws the card table for up to four seats and turns the local player's clicks into game moves.
 * Game and network code do not touch these widgets directly. The constructor registers this frame
 * as listener on nine MainModel UI models, and those models call the interface methods below. Most
 * of these methods queue their widget changes with SwingUtilities.invokeLater, so calls from other
 * threads, such as the one startActionPlay starts, change Swing state only on the event thread.
 * Seats 0 to 3 map to panelSpieler1 to panelSpieler4 and cards 0 to 3 to the Karte1 to Karte4
 * labels, with seat 0 being the person at this screen; a network client sends its moves to the
 * server, while any other instance plays them on the ActionPlay set by startActionPlay and cleared
 * by abortCurrentGame.
 */
package gui;

import gameplay.ActionIsntRequiredException;
import gameplay.ActionPlay;
import gameplay.GameException;
import gameplay.Player;

import gui.network.JoinGameForm;
import gui.network.StartServerGameForm;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import model.MainModel;
import model.NetworkPlayer;
import model.UIInterfacActivePlayer;
import model.UIInterfaceCurrentLines;
import model.UIInterfaceError;
import model.UIInterfaceGuiStuff;
import model.UIInterfaceLayDownCard;
import model.UIInterfaceLogGameplay;
import model.UIInterfaceNetworkChat;
import model.UIInterfaceNetworkCurrentPlayers;
import model.UIInterfacePlayerRaiseCallOrFold;

import network.AppendMessageTextAreaRunnable;

import org.apache.log4j.Logger;

import other.Messages;

/**
 * Besides being the main frame, the class is its own WindowListener and the target of every model
 * listener interface named here, so one instance carries the whole table state; creating a second
 * TableGUI on the same MainModel would register a second set of listeners.
 */
public class TableGUI extends javax.swing.JFrame implements UIInterfaceLayDownCard, UIInterfacActivePlayer, UIInterfaceLogGameplay, UIInterfaceCurrentLines, UIInterfacePlayerRaiseCallOrFold,
        java.awt.event.WindowListener, UIInterfaceNetworkChat, UIInterfaceError, UIInterfaceGuiStuff, UIInterfaceNetworkCurrentPlayers {

    /**
     * Log4j logger obtained for the Main class, so this frame's debug and error output is filed
     * under that class's logger category and follows its level.
     */
    private static Logger logger = Logger.getLogger(Main.class);
    /**
     * Light grey that resetAllPlayers sets as background on every seat panel it resets.
     */
    private final Color COLOR_PLAYER_INAKTIV = new Color(238, 238, 238);
    private final Color COLOR_PLAYER_AKTIV = Color.YELLOW;
    /**
     * Game engine of the current local game, or of the game the server host runs; null before
     * startActionPlay and again after abortCurrentGame. The local move handlers test it before
     * using it, while a network client sends its moves through the client message handler and
     * never reaches this field.
     */
    private ActionPlay actionPlay;
    /**
     * Shared application state: game and network flags, the configuration, the UI models this
     * frame listens to, and the client and server message handlers.
     */
    private MainModel mainModel;
    /**
     * Last card label given a black frame for seat 0 (labelRestBorder1) up to seat 3
     * (labelRestBorder4). setShowCard resets its border to the background colour before it frames
     * another card of that seat; null until that seat's first shown card.
     */
    private JLabel labelRestBorder1=null;
    private JLabel labelRestBorder2=null;
    private JLabel labelRestBorder3=null;
    private JLabel labelRestBorder4=null;
    
    /**
     * Builds the widgets, prepares the markers and subscribes to the model. initComponents must
     * run first because every later statement uses the components it creates; the frame only
     * becomes visible in the last step, after all listeners are attached.
     */
    public TableGUI(MainModel mainModel) {
        initComponents();
        this.mainModel = mainModel;
        
        // jPanel1 holds the notice label and the call, re-raise and fold buttons; it stays hidden
        // until setActivePlayer asks seat 0 for a reaction to a raise.
        jPanel1.setVisible(false);
        // Each card label gets a 2-pixel LineBorder in the frame's background colour. It is
        // invisible but as wide as the black highlight, so framing a card does not shift any icon.
        // setShowCard also relies on it: it casts seat 0's borders to LineBorder and compares
        // their colour with the background.
        jLabelSp1Karte1.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp1Karte2.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp1Karte3.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp1Karte4.setBorder(new LineBorder(this.getBackground(), 2));
        
        jLabelSp2Karte1.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp2Karte2.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp2Karte3.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp2Karte4.setBorder(new LineBorder(this.getBackground(), 2));
        
        jLabelSp3Karte1.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp3Karte2.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp3Karte3.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp3Karte4.setBorder(new LineBorder(this.getBackground(), 2));
        
        jLabelSp4Karte1.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp4Karte2.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp4Karte3.setBorder(new LineBorder(this.getBackground(), 2));
        jLabelSp4Karte4.setBorder(new LineBorder(this.getBackground(), 2));
        
        // The wait notice and every calls, raises and inactive badge start hidden;
        // playerCallsRaiseOrFold, resetAllPlayers and setShowWaitNotice show them later.
        jLabelWarte.setVisible(false);
        jLabelSpieler2Calls.setVisible(false);
        jLabelSpieler3Calls.setVisible(false);
        jLabelSpieler4Calls.setVisible(false);
        jLabelSpieler2Raises.setVisible(false);
        jLabelSpieler3Raises.setVisible(false);
        jLabelSpieler4Raises.setVisible(false);
        jLabelSpieler1Inaktiv.setVisible(false);
        jLabelSpieler2Inaktiv.setVisible(false);
        jLabelSpieler3Inaktiv.setVisible(false);
        jLabelSpieler4Inaktiv.setVisible(false);
        
        // Closing the window runs windowClosing below, which aborts a running game and then exits
        // the process.
        this.addWindowListener(this);
        
        // Subscribing to the models is what connects this frame to the game: each model forwards
        // its updates to the matching interface method here. The chat, error and GUI models come
        // first, then the six gameplay models and the current-players model.
        mainModel.getModelUINetworkChat().addListener(this);
        mainModel.getModelUIError().addListener(this);
        mainModel.getModelUIGuiStuff().addListener(this);
        
        mainModel.getModelUIActivePlayer().addListener(this);
        mainModel.getModelUILayDownCard().addListener(this);
        mainModel.getModelUILogGameplay().addListener(this);
        mainModel.getModelUICurrentLines().addListener(this);
        mainModel.getModelUIPlayerRaiseCallOrFold().addListener(this);
        mainModel.getModelUINetworkCurrentPlayers().addListener(this);
        
        // Replaces the fixed title set in initComponents with the localized one.
        setTitle(Messages.getStringInternational("TableGUITitle"));        
        repaint();
        // The panel with the three computer raise spinners, the blind raise panel and the
        // turn-action label all start hidden.
        jPanel2.setVisible(false);
        jPanelBlindRaise.setVisible(false);
        jLabelTurnAction.setVisible(false);
        // The help notice stays visible only when a configuration exists and isDutch() returns
        // true; every other case hides it.
        if (mainModel==null || mainModel.getConfiguration()==null || mainModel.getConfiguration().isDutch()==false){
            jLabelHelpWantedDutch.setVisible(false);
        }
        // Showing the frame is the last step, after the widgets are prepared and the listeners are
        // attached.
        setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget first. The code below then sets properties, layouts and positions
        // in this order: seat 3, seat 2, wait notice, seat 4, seat 0's controls, seat 1's panel,
        // log, chat, blind raise panel, labels and menu.
        jSeparator2 = new javax.swing.JSeparator();
        // BackGroundPane and BackGroundPanelPlayer are panels of this package. setActivePlayer
        // later casts the four seat panels back to BackGroundPanelPlayer to switch between the
        // yellow and the picture background.
        jPanelBackgroundImage = new BackGroundPane();
        panelSpieler3 = new BackGroundPanelPlayer();
        jLabelLinesPl3 = new javax.swing.JLabel();
        jLabelSp3Karte3 = new javax.swing.JLabel();
        jLabelSp3Striche = new javax.swing.JLabel();
        jLabelSp3Karte4 = new javax.swing.JLabel();
        jLabelLinesBetPl3 = new javax.swing.JLabel();
        jLabelSp3StricheGesetzt = new javax.swing.JLabel();
        jLabelSp3Karte2 = new javax.swing.JLabel();
        jLabelSp3Karte1 = new javax.swing.JLabel();
        labelSp3Name = new javax.swing.JLabel();
        jLabelSpieler3Calls = new javax.swing.JLabel();
        jLabelSpieler3Raises = new javax.swing.JLabel();
        jLabelSpieler3Inaktiv = new javax.swing.JLabel();
        panelSpieler2 = new gui.BackGroundPanelPlayer();
        jLabelLinesPl2 = new javax.swing.JLabel();
        jLabelSp2Karte3 = new javax.swing.JLabel();
        jLabelSp2Striche = new javax.swing.JLabel();
        jLabelSp2Karte4 = new javax.swing.JLabel();
        jLabelLinesBetPl2 = new javax.swing.JLabel();
        jLabelSp2StricheGesetzt = new javax.swing.JLabel();
        jLabelSp2Karte2 = new javax.swing.JLabel();
        jLabelSpieler2Raises = new javax.swing.JLabel();
        jLabelSpieler2Calls = new javax.swing.JLabel();
        jLabelSp2Karte1 = new javax.swing.JLabel();
        labelSp2Name = new javax.swing.JLabel();
        jLabelSpieler2Inaktiv = new javax.swing.JLabel();
        jLabelWarte = new javax.swing.JLabel();
        panelSpieler4 = new gui.BackGroundPanelPlayer();
        jLabelLinesPl4 = new javax.swing.JLabel();
        jLabelSp4Karte3 = new javax.swing.JLabel();
        jLabelSp4Striche = new javax.swing.JLabel();
        jLabelSp4Karte4 = new javax.swing.JLabel();
        jLabelLinesBetPl4 = new javax.swing.JLabel();
        jLabelSp4StricheGesetzt = new javax.swing.JLabel();
        jLabelSp4Karte2 = new javax.swing.JLabel();
        jLabelSp4Karte1 = new javax.swing.JLabel();
        labelSp4Name = new javax.swing.JLabel();
        jLabelSpieler4Raises = new javax.swing.JLabel();
        jLabelSpieler4Calls = new javax.swing.JLabel();
        jLabelSpieler4Inaktiv = new javax.swing.JLabel();
        jCheckBoxPl1AutoFold = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jLabeWasRaisedOrPoor = new javax.swing.JLabel();
        jButtonPl1Call = new javax.swing.JButton();
        jButtonPl1ReRaise = new javax.swing.JButton();
        jButtonPlayer1Fold = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        spinnerComputer1ShouldRaise = new javax.swing.JSpinner();
        spinnerComputer2ShouldRaise = new javax.swing.JSpinner();
        spinnerComputer3ShouldRaise = new javax.swing.JSpinner();
        panelSpieler1 = new gui.BackGroundPanelPlayer();
        jLabelLinesPl1 = new javax.swing.JLabel();
        jLabelSp1Karte3 = new javax.swing.JLabel();
        jLabelSp1Striche = new javax.swing.JLabel();
        jLabelSp1Karte4 = new javax.swing.JLabel();
        jLabelLinesBetPl1 = new javax.swing.JLabel();
        jLabelSp1StricheGesetzt = new javax.swing.JLabel();
        jLabelSp1Karte2 = new javax.swing.JLabel();
        jLabelSp1Karte1 = new javax.swing.JLabel();
        labelSp1Name = new javax.swing.JLabel();
        jButtonSpieler1Klopfen = new javax.swing.JButton();
        jLabelSpieler1Inaktiv = new javax.swing.JLabel();
        scrollPaneLog = new javax.swing.JScrollPane();
        textAreaLog = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldChatInput = new javax.swing.JTextField();
        jPanelBlindRaise = new javax.swing.JPanel();
        jSpinnerBlindRaise = new javax.swing.JSpinner();
        jLabelBlindRaiseLinesBet = new javax.swing.JLabel();
        jButtonBlindRaise = new javax.swing.JButton();
        jLabelTurnAction = new javax.swing.JLabel();
        jLabelHelpWantedDutch = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuItemNewGame = new javax.swing.JMenuItem();
        jMenuItemJoinGame = new javax.swing.JMenuItem();
        jMenuItemStartServerGame = new javax.swing.JMenuItem();
        jMenuItemAbortGame = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        jMenuItemConfiguration = new javax.swing.JMenuItem();
        jMenuItemExplanation = new javax.swing.JMenuItem();
        jMenuItemInfo = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemExit = new javax.swing.JMenuItem();

        // The close button ends the program. windowClosing, registered in the constructor, is
        // called first and aborts a running game.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Schröömen Computerspiel 0.7.1");
        // AbsoluteLayout places each child by AbsoluteConstraints(x, y, width, height) in pixels,
        // where -1 keeps the child's preferred width or height.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        getContentPane().add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        // Every table element is pinned on this panel at fixed pixel coordinates, so resizing the
        // window does not rearrange the table.
        jPanelBackgroundImage.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Each seat panel follows one pattern: a caption and value for current lines, a caption
        // and value for lines bet, four card labels, a name and the badges.
        jLabelLinesPl3.setText(Messages.getStringInternational("guiLines"));

        // Each card label starts with the card back image Deck.png, loaded from the class path;
        // resetAllCards sets the same image again between rounds.
        jLabelSp3Karte3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp3Karte3.setHorizontalTextPosition(SwingConstants.RIGHT);

        // Start values are 7 for lines and 0 for lines bet; currentLines replaces both texts with
        // the model's numbers.
        jLabelSp3Striche.setText("7");

        jLabelSp3Karte4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSp3Karte4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp3Karte4.setVerticalAlignment(SwingConstants.BOTTOM);

        jLabelLinesBetPl3.setText(Messages.getStringInternational("guiLinesBet"));

        jLabelSp3StricheGesetzt.setText("0");

        jLabelSp3Karte2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N

        jLabelSp3Karte1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        // Clicks on an opponent's first card reach handlers with empty bodies, so they have no
        // effect.
        jLabelSp3Karte1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelSp3Karte1MouseClicked(evt);
            }
        });

        // Font style 1 is Font.BOLD. The badges below use style 3, which is BOLD plus ITALIC.
        labelSp3Name.setFont(new java.awt.Font("Tahoma", 1, 14));
        // Default seat caption: the localized default name followed by the seat's number, here 3.
        // setPlayerName overwrites it or clears it.
        labelSp3Name.setText(Messages.getStringInternational("ConfigurationFrameDefaultName")+"3");

        // The badges are opaque so that their background colour is painted behind the text: green
        // for calls, blue for raises and poor, red-orange for inactive.
        jLabelSpieler3Calls.setBackground(java.awt.Color.green);
        jLabelSpieler3Calls.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler3Calls.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler3Calls.setText(Messages.getStringInternational("guiCalls"));
        jLabelSpieler3Calls.setToolTipText("");
        jLabelSpieler3Calls.setOpaque(true);

        jLabelSpieler3Raises.setBackground(java.awt.Color.blue);
        jLabelSpieler3Raises.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler3Raises.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler3Raises.setText(Messages.getStringInternational("guiRaises"));
        jLabelSpieler3Raises.setToolTipText("");
        jLabelSpieler3Raises.setOpaque(true);

        jLabelSpieler3Inaktiv.setBackground(new java.awt.Color(255, 51, 0));
        jLabelSpieler3Inaktiv.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler3Inaktiv.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler3Inaktiv.setText(Messages.getStringInternational("guiInactive"));
        jLabelSpieler3Inaktiv.setToolTipText("");
        jLabelSpieler3Inaktiv.setOpaque(true);

        // Seat 3 layout: the name and the two line counters at the top, the calls and raises
        // badges beside them, and the four cards in one row below with zero gaps. The inactive
        // badge shares the first column with the first card.
        GroupLayout panelSpieler3Layout = new GroupLayout(panelSpieler3);
        panelSpieler3.setLayout(panelSpieler3Layout);
        panelSpieler3Layout.setHorizontalGroup(
            panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler3Layout.createSequentialGroup()
                .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSp3Karte1)
                    .addGroup(panelSpieler3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelSpieler3Inaktiv)))
                .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler3Layout.createSequentialGroup()
                        .addComponent(jLabelSp3Karte2)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp3Karte3)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp3Karte4))
                    .addGroup(panelSpieler3Layout.createSequentialGroup()
                        .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(panelSpieler3Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(labelSp3Name))
                            .addGroup(GroupLayout.Alignment.TRAILING, panelSpieler3Layout.createSequentialGroup()
                                .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabelLinesBetPl3)
                                    .addComponent(jLabelLinesPl3))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabelSp3StricheGesetzt)
                                    .addComponent(jLabelSp3Striche))))
                        .addGap(18, 18, 18)
                        .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelSpieler3Calls, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelSpieler3Raises, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        panelSpieler3Layout.setVerticalGroup(
            panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler3Layout.createSequentialGroup()
                .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler3Layout.createSequentialGroup()
                        .addComponent(labelSp3Name)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelLinesPl3)
                            .addComponent(jLabelSp3Striche))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelLinesBetPl3)
                            .addComponent(jLabelSp3StricheGesetzt)))
                    .addGroup(panelSpieler3Layout.createSequentialGroup()
                        .addComponent(jLabelSpieler3Calls, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabelSpieler3Raises))
                    .addGroup(panelSpieler3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelSpieler3Inaktiv)))
                .addGap(6, 6, 6)
                .addGroup(panelSpieler3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSp3Karte2)
                    .addComponent(jLabelSp3Karte3)
                    .addComponent(jLabelSp3Karte1)
                    .addComponent(jLabelSp3Karte4))
                .addContainerGap())
        );

        // Seat positions on the table: seat 3 at the top (320, 10), seat 2 on the left (10, 180),
        // seat 4 on the right (620, 190) and seat 1, the local player, at the bottom (320, 350).
        jPanelBackgroundImage.add(panelSpieler3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, -1, -1));

        jLabelLinesPl2.setText(Messages.getStringInternational("guiLines"));

        jLabelSp2Karte3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp2Karte3.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabelSp2Striche.setText("7");

        jLabelSp2Karte4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSp2Karte4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp2Karte4.setVerticalAlignment(SwingConstants.BOTTOM);

        jLabelLinesBetPl2.setText(Messages.getStringInternational("guiLinesBet"));

        jLabelSp2StricheGesetzt.setText("0");

        jLabelSp2Karte2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N

        jLabelSpieler2Raises.setBackground(java.awt.Color.blue);
        jLabelSpieler2Raises.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler2Raises.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler2Raises.setText(Messages.getStringInternational("guiRaises"));
        jLabelSpieler2Raises.setToolTipText("");
        jLabelSpieler2Raises.setOpaque(true);

        jLabelSpieler2Calls.setBackground(java.awt.Color.green);
        jLabelSpieler2Calls.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler2Calls.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler2Calls.setText(Messages.getStringInternational("guiCalls"));
        jLabelSpieler2Calls.setToolTipText("");
        jLabelSpieler2Calls.setOpaque(true);

        jLabelSp2Karte1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp2Karte1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelSp2Karte1MouseClicked(evt);
            }
        });

        labelSp2Name.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelSp2Name.setText(Messages.getStringInternational("ConfigurationFrameDefaultName")+"2");

        jLabelSpieler2Inaktiv.setBackground(new java.awt.Color(255, 51, 0));
        jLabelSpieler2Inaktiv.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler2Inaktiv.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler2Inaktiv.setText(Messages.getStringInternational("guiInactive"));
        jLabelSpieler2Inaktiv.setToolTipText("");
        jLabelSpieler2Inaktiv.setOpaque(true);

        // Seat 2 uses the layout of seat 3, except that the inactive badge and the first card
        // share a trailing-aligned column with an 18-pixel gap after the badge.
        GroupLayout panelSpieler2Layout = new GroupLayout(panelSpieler2);
        panelSpieler2.setLayout(panelSpieler2Layout);
        panelSpieler2Layout.setHorizontalGroup(
            panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler2Layout.createSequentialGroup()
                .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(panelSpieler2Layout.createSequentialGroup()
                        .addComponent(jLabelSp2Karte1)
                        .addGap(0, 0, 0))
                    .addGroup(panelSpieler2Layout.createSequentialGroup()
                        .addComponent(jLabelSpieler2Inaktiv)
                        .addGap(18, 18, 18)))
                .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler2Layout.createSequentialGroup()
                        .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(panelSpieler2Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(labelSp2Name))
                            .addGroup(GroupLayout.Alignment.TRAILING, panelSpieler2Layout.createSequentialGroup()
                                .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabelLinesBetPl2)
                                    .addComponent(jLabelLinesPl2))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabelSp2StricheGesetzt)
                                    .addComponent(jLabelSp2Striche))))
                        .addGap(18, 18, 18)
                        .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelSpieler2Calls, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelSpieler2Raises, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(panelSpieler2Layout.createSequentialGroup()
                        .addComponent(jLabelSp2Karte2)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp2Karte3)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp2Karte4))))
        );
        panelSpieler2Layout.setVerticalGroup(
            panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler2Layout.createSequentialGroup()
                .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler2Layout.createSequentialGroup()
                        .addComponent(labelSp2Name)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelLinesPl2)
                            .addComponent(jLabelSp2Striche))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelLinesBetPl2)
                            .addComponent(jLabelSp2StricheGesetzt)))
                    .addGroup(panelSpieler2Layout.createSequentialGroup()
                        .addComponent(jLabelSpieler2Calls, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabelSpieler2Raises))
                    .addGroup(panelSpieler2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelSpieler2Inaktiv)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelSpieler2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSp2Karte2)
                    .addComponent(jLabelSp2Karte3)
                    .addComponent(jLabelSp2Karte4)
                    .addComponent(jLabelSp2Karte1)))
        );

        jPanelBackgroundImage.add(panelSpieler2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, -1, -1));

        jLabelWarte.setBackground(java.awt.Color.cyan);
        jLabelWarte.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelWarte.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelWarte.setText(Messages.getStringInternational("WaitFor8Seconds"));
        jLabelWarte.setToolTipText("");
        jLabelWarte.setOpaque(true);
        // The wait notice covers a fixed 250 by 70 pixel area in the middle of the table.
        // setShowWaitNotice toggles it, and setPlayerName hides it when seat 0 gets a name.
        jPanelBackgroundImage.add(jLabelWarte, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 250, 250, 70));

        jLabelLinesPl4.setText(Messages.getStringInternational("guiLines"));

        jLabelSp4Karte3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp4Karte3.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabelSp4Striche.setText("7");

        jLabelSp4Karte4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSp4Karte4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp4Karte4.setVerticalAlignment(SwingConstants.BOTTOM);

        jLabelLinesBetPl4.setText(Messages.getStringInternational("guiLinesBet"));

        jLabelSp4StricheGesetzt.setText("0");

        jLabelSp4Karte2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N

        jLabelSp4Karte1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp4Karte1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelSp4Karte1MouseClicked(evt);
            }
        });

        labelSp4Name.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelSp4Name.setText(Messages.getStringInternational("ConfigurationFrameDefaultName")+"4");

        jLabelSpieler4Raises.setBackground(java.awt.Color.blue);
        jLabelSpieler4Raises.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler4Raises.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler4Raises.setText(Messages.getStringInternational("guiRaises"));
        jLabelSpieler4Raises.setToolTipText("");
        jLabelSpieler4Raises.setOpaque(true);

        jLabelSpieler4Calls.setBackground(java.awt.Color.green);
        jLabelSpieler4Calls.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler4Calls.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler4Calls.setText(Messages.getStringInternational("guiCalls"));
        jLabelSpieler4Calls.setToolTipText("");
        jLabelSpieler4Calls.setOpaque(true);

        jLabelSpieler4Inaktiv.setBackground(new java.awt.Color(255, 51, 0));
        jLabelSpieler4Inaktiv.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler4Inaktiv.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler4Inaktiv.setText(Messages.getStringInternational("guiInactive"));
        jLabelSpieler4Inaktiv.setToolTipText("");
        jLabelSpieler4Inaktiv.setOpaque(true);

        // Seat 4 mirrors seat 2's layout.
        GroupLayout panelSpieler4Layout = new GroupLayout(panelSpieler4);
        panelSpieler4.setLayout(panelSpieler4Layout);
        panelSpieler4Layout.setHorizontalGroup(
            panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler4Layout.createSequentialGroup()
                .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(panelSpieler4Layout.createSequentialGroup()
                        .addComponent(jLabelSp4Karte1)
                        .addGap(0, 0, 0))
                    .addGroup(panelSpieler4Layout.createSequentialGroup()
                        .addComponent(jLabelSpieler4Inaktiv)
                        .addGap(18, 18, 18)))
                .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler4Layout.createSequentialGroup()
                        .addComponent(jLabelSp4Karte2)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp4Karte3)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp4Karte4))
                    .addGroup(panelSpieler4Layout.createSequentialGroup()
                        .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(panelSpieler4Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(labelSp4Name))
                            .addGroup(GroupLayout.Alignment.TRAILING, panelSpieler4Layout.createSequentialGroup()
                                .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabelLinesBetPl4)
                                    .addComponent(jLabelLinesPl4))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabelSp4StricheGesetzt)
                                    .addComponent(jLabelSp4Striche))))
                        .addGap(18, 18, 18)
                        .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelSpieler4Calls, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelSpieler4Raises, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))))
        );
        panelSpieler4Layout.setVerticalGroup(
            panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler4Layout.createSequentialGroup()
                .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler4Layout.createSequentialGroup()
                        .addComponent(labelSp4Name)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelLinesPl4)
                            .addComponent(jLabelSp4Striche))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelLinesBetPl4)
                            .addComponent(jLabelSp4StricheGesetzt)))
                    .addGroup(panelSpieler4Layout.createSequentialGroup()
                        .addComponent(jLabelSpieler4Calls, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabelSpieler4Raises))
                    .addGroup(panelSpieler4Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelSpieler4Inaktiv)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelSpieler4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSp4Karte2)
                    .addComponent(jLabelSp4Karte3)
                    .addComponent(jLabelSp4Karte4)
                    .addComponent(jLabelSp4Karte1)))
        );

        jPanelBackgroundImage.add(panelSpieler4, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 190, -1, -1));

        jCheckBoxPl1AutoFold.setText(Messages.getStringInternational("guiAutofold"));
        // This listener fires on every change of the selection, including the setSelected calls in
        // setPlayersAutofold and setPlayerName. Those changes made in code are forwarded just like
        // a click by the player.
        jCheckBoxPl1AutoFold.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxPl1AutoFoldItemStateChanged(evt);
            }
        });
        // The auto-fold box sits to the right of seat 1, above the reaction panel.
        jPanelBackgroundImage.add(jCheckBoxPl1AutoFold, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 380, -1, -1));

        // Reaction panel: cyan background and a 3-pixel rounded blue border. It holds the raise
        // notice and the call, re-raise and fold buttons.
        jPanel1.setBackground(new java.awt.Color(0, 204, 255));
        jPanel1.setBorder(new LineBorder(new Color(0, 20, 238), 3, true));
        jPanel1.setName("jpanelAktuell"); // NOI18N

        // Default notice text; setActivePlayer replaces it with who raised or who is poor.
        jLabeWasRaisedOrPoor.setText(Messages.getStringInternational("guiRaiseNotice"));

        jButtonPl1Call.setText(Messages.getStringInternational("guiCall"));
        jButtonPl1Call.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPl1CallActionPerformed(evt);
            }
        });

        // Re-raise on the reaction panel runs the same klopfen() as the raise button on seat 1's
        // panel.
        jButtonPl1ReRaise.setText(Messages.getStringInternational("guiRaise"));
        jButtonPl1ReRaise.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPl1ReRaiseActionPerformed(evt);
            }
        });

        jButtonPlayer1Fold.setText(Messages.getStringInternational("guiFold"));
        jButtonPlayer1Fold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPlayer1FoldActionPerformed(evt);
            }
        });

        // Call and re-raise are stacked in one column, and fold sits beside them 18 pixels to the
        // right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabeWasRaisedOrPoor)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonPl1Call)
                            .addComponent(jButtonPl1ReRaise))
                        .addGap(18, 18, 18)
                        .addComponent(jButtonPlayer1Fold)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabeWasRaisedOrPoor)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jButtonPl1Call)
                        .addGap(7, 7, 7)
                        .addComponent(jButtonPl1ReRaise))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(jButtonPlayer1Fold)))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        // The reaction panel has a fixed size of 220 by 110 pixels; the blind raise panel sits
        // below it at (630, 540) with the same width.
        jPanelBackgroundImage.add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(630, 410, 220, 110));

        // Green panel with the three spinners whose values computer1ShouldRaise to
        // computer3ShouldRaise return; it is placed under seat 1 at (340, 570).
        jPanel2.setBackground(new java.awt.Color(102, 255, 51));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(121, 121, 121)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(spinnerComputer3ShouldRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(spinnerComputer1ShouldRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(spinnerComputer2ShouldRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(53, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(32, 32, 32)
                .addComponent(spinnerComputer1ShouldRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(spinnerComputer2ShouldRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(spinnerComputer3ShouldRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        jPanelBackgroundImage.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 570, 200, -1));

        jLabelLinesPl1.setText(Messages.getStringInternational("guiLines"));

        jLabelSp1Karte3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp1Karte3.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Only seat 1's cards have handlers that act. Each handler passes its card index on, from
        // 0 for the first card to 3 for the fourth.
        jLabelSp1Karte3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelSp1Karte3MouseClicked(evt);
            }
        });

        jLabelSp1Striche.setText("7");

        jLabelSp1Karte4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSp1Karte4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp1Karte4.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabelSp1Karte4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelSp1Karte4MouseClicked(evt);
            }
        });

        jLabelLinesBetPl1.setText(Messages.getStringInternational("guiLinesBet"));

        jLabelSp1StricheGesetzt.setText("0");

        jLabelSp1Karte2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp1Karte2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelSp1Karte2MouseClicked(evt);
            }
        });

        jLabelSp1Karte1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cardimage/Deck.png"))); // NOI18N
        jLabelSp1Karte1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelSp1Karte1MouseClicked(evt);
            }
        });

        labelSp1Name.setFont(new java.awt.Font("Tahoma", 1, 14));
        labelSp1Name.setText(Messages.getStringInternational("ConfigurationFrameDefaultName")+"1");

        jButtonSpieler1Klopfen.setText(Messages.getStringInternational("guiRaise"));
        // Starts disabled. setActivePlayer enables it for seat 0, and playerCallsRaiseOrFold and
        // resetAllPlayers disable it again.
        jButtonSpieler1Klopfen.setEnabled(false);
        jButtonSpieler1Klopfen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSpieler1KlopfenActionPerformed(evt);
            }
        });

        jLabelSpieler1Inaktiv.setBackground(new java.awt.Color(255, 51, 0));
        jLabelSpieler1Inaktiv.setFont(new java.awt.Font("Comic Sans MS", 3, 16));
        jLabelSpieler1Inaktiv.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSpieler1Inaktiv.setText(Messages.getStringInternational("guiInactive"));
        jLabelSpieler1Inaktiv.setToolTipText("");
        jLabelSpieler1Inaktiv.setOpaque(true);

        GroupLayout panelSpieler1Layout = new GroupLayout(panelSpieler1);
        panelSpieler1.setLayout(panelSpieler1Layout);
        // Seat 1's layout puts the raise button where the other seats have their calls and raises
        // badges.
        panelSpieler1Layout.setHorizontalGroup(
            panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler1Layout.createSequentialGroup()
                .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSp1Karte1)
                    .addComponent(jLabelSpieler1Inaktiv))
                .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler1Layout.createSequentialGroup()
                        .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(panelSpieler1Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(labelSp1Name))
                            .addGroup(GroupLayout.Alignment.TRAILING, panelSpieler1Layout.createSequentialGroup()
                                .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabelLinesBetPl1)
                                    .addComponent(jLabelLinesPl1))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabelSp1StricheGesetzt)
                                    .addComponent(jLabelSp1Striche))))
                        .addGap(18, 18, 18)
                        .addComponent(jButtonSpieler1Klopfen))
                    .addGroup(panelSpieler1Layout.createSequentialGroup()
                        .addComponent(jLabelSp1Karte2)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp1Karte3)
                        .addGap(0, 0, 0)
                        .addComponent(jLabelSp1Karte4)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelSpieler1Layout.setVerticalGroup(
            panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSpieler1Layout.createSequentialGroup()
                .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(panelSpieler1Layout.createSequentialGroup()
                            .addComponent(labelSp1Name)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelLinesPl1)
                                .addComponent(jLabelSp1Striche))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelSp1StricheGesetzt)
                                .addComponent(jLabelLinesBetPl1)))
                        .addComponent(jButtonSpieler1Klopfen))
                    .addGroup(panelSpieler1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelSpieler1Inaktiv)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelSpieler1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSp1Karte3)
                    .addComponent(jLabelSp1Karte4)
                    .addComponent(jLabelSp1Karte1)
                    .addComponent(jLabelSp1Karte2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelBackgroundImage.add(panelSpieler1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 350, -1, -1));

        // The log is read-only. appendLog and chatMessage both write to it, so game events and
        // chat appear in one view.
        textAreaLog.setColumns(20);
        textAreaLog.setEditable(false);
        textAreaLog.setRows(5);
        scrollPaneLog.setViewportView(textAreaLog);

        // Log area at (20, 370), 270 by 180 pixels; the chat caption and field sit below it at y
        // 560.
        jPanelBackgroundImage.add(scrollPaneLog, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 370, 270, 180));

        jLabel1.setText("Chat:");
        jPanelBackgroundImage.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 560, -1, -1));

        // Pressing Enter in the chat field sends its text.
        jTextFieldChatInput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldChatInputActionPerformed(evt);
            }
        });
        jPanelBackgroundImage.add(jTextFieldChatInput, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 560, 240, -1));

        jPanelBlindRaise.setBackground(java.awt.Color.lightGray);
        // Titled border with a bold 11-point caption taken from the localized guiBlindRaise text.
        jPanelBlindRaise.setBorder(BorderFactory.createTitledBorder(null,  Messages.getStringInternational("guiBlindRaise"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));

        jLabelBlindRaiseLinesBet.setText(Messages.getStringInternational("guiLines"));

        jButtonBlindRaise.setText(Messages.getStringInternational("guiBlindRaiseRaise"));
        jButtonBlindRaise.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBlindRaiseActionPerformed(evt);
            }
        });

        GroupLayout jPanelBlindRaiseLayout = new GroupLayout(jPanelBlindRaise);
        jPanelBlindRaise.setLayout(jPanelBlindRaiseLayout);
        jPanelBlindRaiseLayout.setHorizontalGroup(
            jPanelBlindRaiseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBlindRaiseLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelBlindRaiseLinesBet)
                .addGap(6, 6, 6)
                .addComponent(jSpinnerBlindRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonBlindRaise)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelBlindRaiseLayout.setVerticalGroup(
            jPanelBlindRaiseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBlindRaiseLayout.createSequentialGroup()
                .addGroup(jPanelBlindRaiseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonBlindRaise)
                    .addComponent(jSpinnerBlindRaise, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelBlindRaiseLinesBet))
                .addContainerGap(37, Short.MAX_VALUE))
        );

        jPanelBackgroundImage.add(jPanelBlindRaise, new org.netbeans.lib.awtextra.AbsoluteConstraints(630, 540, 220, 60));

        jLabelTurnAction.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelTurnAction.setForeground(java.awt.Color.darkGray);
        // Placeholder text. The label stays hidden until setHumanPlayersTurnActionText gets a
        // non-empty message.
        jLabelTurnAction.setText("turn action....");
        jPanelBackgroundImage.add(jLabelTurnAction, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 540, -1, -1));

        jLabelHelpWantedDutch.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelHelpWantedDutch.setForeground(java.awt.Color.blue);
        // Shown only when the configuration selects Dutch, as decided in the constructor.
        jLabelHelpWantedDutch.setText("Please help to correct the dutch translation. Contact me by e-mail (check website for the address)!");
        jPanelBackgroundImage.add(jLabelHelpWantedDutch, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 620, -1, -1));

        // The table panel fills a 950 by 690 pixel area of the content pane; pack() at the end
        // sizes the frame to it.
        getContentPane().add(jPanelBackgroundImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 950, 690));

        jMenu1.setText(Messages.getStringInternational("GameNomina"));
        jMenu1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenu1ActionPerformed(evt);
            }
        });

        // F2 opens the new game dialog; the Exit item further down uses Alt+F4.
        jMenuItemNewGame.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0));
        jMenuItemNewGame.setText(Messages.getStringInternational("NewGame"));
        jMenuItemNewGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemNewGameActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemNewGame);

        jMenuItemJoinGame.setText(Messages.getStringInternational("JoinGame"));
        jMenuItemJoinGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemJoinGameActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemJoinGame);

        jMenuItemStartServerGame.setText(Messages.getStringInternational("StartServerGame"));
        jMenuItemStartServerGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStartServerGameActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemStartServerGame);

        // Abort, configuration, explanation and info follow the three ways to start a game,
        // separated from Exit by a menu separator.
        jMenuItemAbortGame.setText(Messages.getStringInternational("AbortGame"));
        jMenuItemAbortGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAbortGameActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemAbortGame);
        jMenu1.add(jSeparator3);

        jMenuItemConfiguration.setText(Messages.getStringInternational("configuration"));
        jMenuItemConfiguration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemConfigurationActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemConfiguration);

        jMenuItemExplanation.setText(Messages.getStringInternational("Explanation"));
        // The action command is the same localized text as the caption.
        jMenuItemExplanation.setActionCommand(Messages.getStringInternational("Explanation"));
        jMenuItemExplanation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExplanationActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemExplanation);
        jMenuItemExplanation.getAccessibleContext().setAccessibleName("");

        jMenuItemInfo.setText(Messages.getStringInternational("InfoLicense"));
        jMenuItemInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInfoActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemInfo);
        jMenu1.add(jSeparator1);

        jMenuItemExit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemExit.setText(Messages.getStringInternational("Exit"));
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemExit);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * abortCurrentGame also calls this with null. After that, the local move handlers report that
     * no game is running.
     */
    public void setActionPlay(ActionPlay actionPlay) {
        this.actionPlay = actionPlay;
    }

    /**
     * Puts the game on the table: the seats get the players' names in ActionPlay's numbering,
     * "null" hides the seats not used, and the game runs on its own thread, since it sleeps the
     * computer delay and blocks between two games.
     */
    public void startActionPlay(final ActionPlay actionPlay) {
        // The engine is stored before the names go out. Handlers triggered by the name updates,
        // such as the auto-fold listener fired by setPlayerName's setSelected(false), therefore
        // already see it.
        setActionPlay(actionPlay);
        // Example with 3 players: seats 0, 1 and 2 get the names of players 0 to 2, and seat 3
        // receives the text "null".
        for (int seat = 0; seat < Player.MAX_PLAYER_PER_TABLE; seat++) {
            mainModel.getModelUIActivePlayer().setPlayerName(seat,
                    seat < actionPlay.getNumberPlayers() ? actionPlay.getPlayer(seat).getPlayerName() : "null");
        }
        // Only GameException is caught, and it is logged. The frame stays open, and any other
        // exception ends just this thread.
        new Thread() {
            public void run() {
                try {
                    actionPlay.startGamePlayEntireGame();
                } catch (GameException ex) {
                    logger.error(ex, ex);
                }
            }
        }.start();
    }
    boolean toggle = false;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonBlindRaise;
    private javax.swing.JButton jButtonPl1Call;
    private javax.swing.JButton jButtonPl1ReRaise;
    private javax.swing.JButton jButtonPlayer1Fold;
    private javax.swing.JButton jButtonSpieler1Klopfen;
    private javax.swing.JCheckBox jCheckBoxPl1AutoFold;
    private javax.swing.JLabel jLabeWasRaisedOrPoor;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelBlindRaiseLinesBet;
    private javax.swing.JLabel jLabelHelpWantedDutch;
    private javax.swing.JLabel jLabelLinesBetPl1;
    private javax.swing.JLabel jLabelLinesBetPl2;
    private javax.swing.JLabel jLabelLinesBetPl3;
    private javax.swing.JLabel jLabelLinesBetPl4;
    private javax.swing.JLabel jLabelLinesPl1;
    private javax.swing.JLabel jLabelLinesPl2;
    private javax.swing.JLabel jLabelLinesPl3;
    private javax.swing.JLabel jLabelLinesPl4;
    private javax.swing.JLabel jLabelSp1Karte1;
    private javax.swing.JLabel jLabelSp1Karte2;
    private javax.swing.JLabel jLabelSp1Karte3;
    private javax.swing.JLabel jLabelSp1Karte4;
    private javax.swing.JLabel jLabelSp1Striche;
    private javax.swing.JLabel jLabelSp1StricheGesetzt;
    private javax.swing.JLabel jLabelSp2Karte1;
    private javax.swing.JLabel jLabelSp2Karte2;
    private javax.swing.JLabel jLabelSp2Karte3;
    private javax.swing.JLabel jLabelSp2Karte4;
    private javax.swing.JLabel jLabelSp2Striche;
    private javax.swing.JLabel jLabelSp2StricheGesetzt;
    private javax.swing.JLabel jLabelSp3Karte1;
    private javax.swing.JLabel jLabelSp3Karte2;
    private javax.swing.JLabel jLabelSp3Karte3;
    private javax.swing.JLabel jLabelSp3Karte4;
    private javax.swing.JLabel jLabelSp3Striche;
    private javax.swing.JLabel jLabelSp3StricheGesetzt;
    private javax.swing.JLabel jLabelSp4Karte1;
    private javax.swing.JLabel jLabelSp4Karte2;
    private javax.swing.JLabel jLabelSp4Karte3;
    private javax.swing.JLabel jLabelSp4Karte4;
    private javax.swing.JLabel jLabelSp4Striche;
    private javax.swing.JLabel jLabelSp4StricheGesetzt;
    private javax.swing.JLabel jLabelSpieler1Inaktiv;
    private javax.swing.JLabel jLabelSpieler2Calls;
    private javax.swing.JLabel jLabelSpieler2Inaktiv;
    private javax.swing.JLabel jLabelSpieler2Raises;
    private javax.swing.JLabel jLabelSpieler3Calls;
    private javax.swing.JLabel jLabelSpieler3Inaktiv;
    private javax.swing.JLabel jLabelSpieler3Raises;
    private javax.swing.JLabel jLabelSpieler4Calls;
    private javax.swing.JLabel jLabelSpieler4Inaktiv;
    private javax.swing.JLabel jLabelSpieler4Raises;
    private javax.swing.JLabel jLabelTurnAction;
    private javax.swing.JLabel jLabelWarte;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItemAbortGame;
    private javax.swing.JMenuItem jMenuItemConfiguration;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemExplanation;
    private javax.swing.JMenuItem jMenuItemInfo;
    private javax.swing.JMenuItem jMenuItemJoinGame;
    private javax.swing.JMenuItem jMenuItemNewGame;
    private javax.swing.JMenuItem jMenuItemStartServerGame;
    /**
     * Reaction panel with the notice label and the call, re-raise and fold buttons.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Table panel that every other table element is placed on.
     */
    private javax.swing.JPanel jPanelBackgroundImage;
    /**
     * Blind raise panel. showBlindRaisePanel shows it; resetAllPlayers and
     * setShowWaitNotice(false) hide it.
     */
    private javax.swing.JPanel jPanelBlindRaise;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JSpinner jSpinnerBlindRaise;
    private javax.swing.JTextField jTextFieldChatInput;
    private javax.swing.JLabel labelSp1Name;
    private javax.swing.JLabel labelSp2Name;
    private javax.swing.JLabel labelSp3Name;
    private javax.swing.JLabel labelSp4Name;
    private javax.swing.JPanel panelSpieler1;
    private javax.swing.JPanel panelSpieler2;
    private javax.swing.JPanel panelSpieler3;
    private javax.swing.JPanel panelSpieler4;
    private javax.swing.JScrollPane scrollPaneLog;
    /**
     * Three spinners whose Integer values the computerNShouldRaise methods return.
     */
    private javax.swing.JSpinner spinnerComputer1ShouldRaise;
    private javax.swing.JSpinner spinnerComputer2ShouldRaise;
    private javax.swing.JSpinner spinnerComputer3ShouldRaise;
    private javax.swing.JTextArea textAreaLog;
    // End of variables declaration//GEN-END:variables

    private void jMenuItemNewGameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemNewGameActionPerformed
        // After a network server game, the stored configuration is reloaded once and the flag is
        // cleared, before the new game dialog reads the model.
        if (mainModel.isGameAgainstKIAfterNetworkServerGame()){
            mainModel.setGameAgainstKIAfterNetworkServerGame(false);
            mainModel.loadConfig(this);
        }
        // Only the dialog's construction happens here; the reference is not used further.
        NewGameDialog newGameDialog = new NewGameDialog(this, mainModel);
    }//GEN-LAST:event_jMenuItemNewGameActionPerformed

    private void jMenuItemExplanationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExplanationActionPerformed
        InstructionsFrame instructionsFrame = new InstructionsFrame();
    }//GEN-LAST:event_jMenuItemExplanationActionPerformed

    private void jLabelSp2Karte1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelSp2Karte1MouseClicked
    }//GEN-LAST:event_jLabelSp2Karte1MouseClicked

    /**
     * Seat 0's first card. A network client sends index 0 to the server. A local game or the
     * server host checks and plays the card through humanPlayerDiscardsCard. The handlers for the
     * other three cards differ only in the index, 1 to 3.
     */
    private void jLabelSp1Karte1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelSp1Karte1MouseClicked
        // A network game without the server version means this instance is a client. The server
        // host plays its own seat through the local ActionPlay, like a local game.
        if (mainModel.isNetworkGame() && !mainModel.isServerVersion()){
            try {
            	mainModel.getSendingNetworkMessagesHandlerFromClient().clientGamePlayerIsDiscardingCardRequestToServer(0);
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else {
            // Any exception from the local path is logged, so a failed discard does not propagate
            // into the event dispatch thread.
            try {
            	this.humanPlayerDiscardsCard(0);
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        }
    }//GEN-LAST:event_jLabelSp1Karte1MouseClicked

    private void jLabelSp3Karte1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelSp3Karte1MouseClicked
    }//GEN-LAST:event_jLabelSp3Karte1MouseClicked

    private void jLabelSp4Karte1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelSp4Karte1MouseClicked
    }//GEN-LAST:event_jLabelSp4Karte1MouseClicked

    private void jLabelSp1Karte2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelSp1Karte2MouseClicked
        if (mainModel.isNetworkGame() && !mainModel.isServerVersion()){
            try {
            	mainModel.getSendingNetworkMessagesHandlerFromClient().clientGamePlayerIsDiscardingCardRequestToServer(1);
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else {
            try {
            	this.humanPlayerDiscardsCard(1);
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        }
    }//GEN-LAST:event_jLabelSp1Karte2MouseClicked

    private void jLabelSp1Karte3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelSp1Karte3MouseClicked
        if (mainModel.isNetworkGame() && !mainModel.isServerVersion()){
            try {
            	mainModel.getSendingNetworkMessagesHandlerFromClient().clientGamePlayerIsDiscardingCardRequestToServer(2);
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else {
            try {
            	this.humanPlayerDiscardsCard(2);
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        }
    }//GEN-LAST:event_jLabelSp1Karte3MouseClicked

    /**
     * The raise button on seat 1 and the re-raise button on the reaction panel both go through
     * klopfen().
     */
    private void jButtonSpieler1KlopfenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSpieler1KlopfenActionPerformed
        this.klopfen();
    }//GEN-LAST:event_jButtonSpieler1KlopfenActionPerformed

    private void jLabelSp1Karte4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelSp1Karte4MouseClicked
        if (mainModel.isNetworkGame() && !mainModel.isServerVersion()){
            try {
            	mainModel.getSendingNetworkMessagesHandlerFromClient().clientGamePlayerIsDiscardingCardRequestToServer(3);
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else {
            try {
            	this.humanPlayerDiscardsCard(3);
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        }
    }//GEN-LAST:event_jLabelSp1Karte4MouseClicked

    /**
     * Same sequence as closing the window: abort a running game without informing clients, then
     * exit.
     */
    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExitActionPerformed
        logger.debug("exit from the menu is called");
        if (mainModel.isGameRunning()) {
            this.abortCurrentGame(false);
        }
        this.exitGame();
    }//GEN-LAST:event_jMenuItemExitActionPerformed

    /**
     * Call for seat 0. A client only sends the request. Locally, playerCall(0) records the call
     * and playKlopfenRound(false) continues the raise round; ActionIsntRequiredException from
     * either step shows CallingNotAllowedNow. With no engine, the player is told that no game is
     * running.
     */
    private void jButtonPl1CallActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPl1CallActionPerformed
        if (mainModel.isNetworkGame() && !mainModel.isServerVersion()){
            try {
            	mainModel.getSendingNetworkMessagesHandlerFromClient().clientGameSpielerCallToServer();
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else if (actionPlay!=null) {
            try {
            	actionPlay.playerCall(0);
            	actionPlay.playKlopfenRound(false);
            } catch (ActionIsntRequiredException ex) {
                logger.error(ex, ex);
                JOptionPane.showMessageDialog(this, Messages.getStringInternational("CallingNotAllowedNow"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, Messages.getStringInternational("ActionOnlyAvailableOnARunningGame"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButtonPl1CallActionPerformed

    private void jButtonPl1ReRaiseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPl1ReRaiseActionPerformed
        klopfen();
    }//GEN-LAST:event_jButtonPl1ReRaiseActionPerformed

    /**
     * Fold follows the same three paths as call, using playerFold(0, false, false) and the
     * FoldingNotAllowedNow message.
     */
    private void jButtonPlayer1FoldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPlayer1FoldActionPerformed
        if (mainModel.isNetworkGame() && !mainModel.isServerVersion()){
            try {
            	mainModel.getSendingNetworkMessagesHandlerFromClient().clientGameSpielerFoldToServer();
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else if (actionPlay!=null) {
            try {
            	actionPlay.playerFold(0, false, false);
            	actionPlay.playKlopfenRound(false);
            } catch (ActionIsntRequiredException ex) {
                logger.error(ex, ex);
                JOptionPane.showMessageDialog(this, Messages.getStringInternational("FoldingNotAllowedNow"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, Messages.getStringInternational("ActionOnlyAvailableOnARunningGame"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButtonPlayer1FoldActionPerformed

    private void jMenu1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenu1ActionPerformed
    }//GEN-LAST:event_jMenu1ActionPerformed

    private void jMenuItemOptionenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemOptionenActionPerformed
    }//GEN-LAST:event_jMenuItemOptionenActionPerformed

    private void jMenuItemConfigurationActionPerformed1(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemConfigurationActionPerformed1
        if (!mainModel.isGameRunning()) {
            new ConfigurationFrame(this, mainModel, false);
        } else {
            JOptionPane.showMessageDialog(this, Messages.getStringInternational("ConfigurationMustntBeChangedOnARunningGame"), Messages.getStringInternational("configuration"), JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jMenuItemConfigurationActionPerformed1

    /**
     * Opens the form for joining a game hosted by another instance.
     */
    private void jMenuItemJoinGameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemJoinGameActionPerformed
        JoinGameForm joinGameForm = new JoinGameForm(this, mainModel);
    }//GEN-LAST:event_jMenuItemJoinGameActionPerformed

    private void jMenuItemStartServerGameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemStartServerGameActionPerformed
        StartServerGameForm startServerGameForm = new StartServerGameForm(this, mainModel, true);
    }//GEN-LAST:event_jMenuItemStartServerGameActionPerformed

    /**
     * Chat is sent only when a client and its sending handler both exist; otherwise Enter does
     * nothing and the text stays. The field is cleared only after a successful send. An
     * IOException keeps the text and shows the error centred on the screen, because the dialog's
     * parent is null.
     */
    private void jTextFieldChatInputActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldChatInputActionPerformed
        try {
            if (mainModel.getClient() != null && mainModel.getSendingNetworkMessagesHandlerFromClient() != null) {
            	mainModel.getSendingNetworkMessagesHandlerFromClient().sendChatMessageToServer(mainModel.getClient().getNickname(), jTextFieldChatInput.getText());
                jTextFieldChatInput.setText("");
            }
        } catch (IOException e1) {
            JOptionPane.showMessageDialog(null, e1.getMessage(), Messages.getStringInternational("ErrorWhileSendingMessage"), JOptionPane.ERROR_MESSAGE);
            logger.error(e1, e1);
        }
    }//GEN-LAST:event_jTextFieldChatInputActionPerformed

    private void jCheckBoxPl1AutoFoldItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBoxPl1AutoFoldItemStateChanged
        // New state of the box: true asks for seat 0 to fold whenever possible.
        boolean foldAFAP = jCheckBoxPl1AutoFold.isSelected();
        logger.debug("jCheckBoxSpieler1AutoPassenItemStateChanged to " + foldAFAP);
        // Unlike the move buttons, this tests only isNetworkGame. The server host therefore also
        // sends the flag through its client handler instead of setting it on the local player.
        if (mainModel.isNetworkGame()) {
            try {
                mainModel.getSendingNetworkMessagesHandlerFromClient().clientGamePlayerAutomaticFoldToServer(foldAFAP);
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else if (actionPlay!=null){
            // Local game: the flag goes straight onto player 0.
            actionPlay.getPlayer(0).setPlayerWantingToFoldAsFarAsPossible(foldAFAP);
        } else {
            // Without a game, the error appears only when the box is ticked. Unticking it, as
            // setPlayerName does, produces no message.
            if (foldAFAP)
              JOptionPane.showMessageDialog(this, Messages.getStringInternational("ActionOnlyAvailableOnARunningGame"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jCheckBoxPl1AutoFoldItemStateChanged

    private void jMenuItemInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemInfoActionPerformed
        // The info dialog is built with this frame as owner and the flag true, then shown.
        InfoDialog id = new InfoDialog(this, true);
        id.setVisible(true);
    }//GEN-LAST:event_jMenuItemInfoActionPerformed

    private void jButtonBlindRaiseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonBlindRaiseActionPerformed
        // The spinner holds Integer values from the model that showBlindRaisePanel sets, so the
        // value is at least 2.
        int byValue = ((Integer) this.jSpinnerBlindRaise.getValue()).intValue();
        logger.debug("blind raised by " + byValue);
        // Only a network game sends the blind raise; otherwise the press is only written to the
        // debug log.
        if (mainModel.isNetworkGame()) {
            try {
                mainModel.getSendingNetworkMessagesHandlerFromClient().clientGamePlayerBlindRaiseToServer(byValue);
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        }
    }//GEN-LAST:event_jButtonBlindRaiseActionPerformed

    private void jMenuItemAbortGameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAbortGameActionPerformed
        // Abort is only possible while a game runs, and clients are not told (informClients
        // false).
        if (mainModel.isGameRunning()) {
            this.abortCurrentGame(false);
        } else {
            JOptionPane.showMessageDialog(
                    this,
                    Messages.getStringInternational("AbortNotPossibleBecauseNoRunningGame"),
                    Messages.getStringInternational("Error"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jMenuItemAbortGameActionPerformed

    private void jMenuItemConfigurationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemConfigurationActionPerformed
        // The configuration may only change between games; during a game an error dialog appears
        // instead.
        if (!mainModel.isGameRunning()) {
            new ConfigurationFrame(this, mainModel, false);
        } else {
            JOptionPane.showMessageDialog(
                    this,
                    Messages.getStringInternational("ConfigurationMustntBeChangedOnARunningGame"),
                    Messages.getStringInternational("configuration"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jMenuItemConfigurationActionPerformed

    /**
     * Marks the card a seat plays. For seat 0 only the frame changes, because its faces come from
     * showPlayersCards. For seats 1 to 3 the card's image replaces the card back and gets a black
     * frame. The parameters are copied into final locals because the anonymous Runnable, run later
     * on the event thread, can only read final locals. A seat or card index outside 0 to 3 changes
     * nothing.
     */
    public void setShowCard(int player, int cardNumber, String card, int playerTyp) {
        final int playerNr = player;
        final String cardFin = card;
        final int cardNr = cardNumber;
        final TableGUI spielfeld2 = this;
        final int playerTypFin = playerTyp;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                switch (playerNr) {
                    case 0:
                        switch (cardNr) {
                            case 0:
                                // Toggle: a border in the background colour turns black, and a
                                // black one goes back to the background colour. The previous frame
                                // is then reset. So card 0 followed by card 2 leaves card 2 black
                                // and card 0 plain, while choosing the same card again ends plain,
                                // because the toggle and the reset hit the same label.
                                if (((LineBorder) jLabelSp1Karte1.getBorder()).getLineColor().equals(spielfeld2.getBackground())) {
                                    jLabelSp1Karte1.setBorder(new LineBorder(Color.BLACK, 2));
                                } else {
                                    jLabelSp1Karte1.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                }
                                // Runs after the toggle. When the stored label is a different
                                // card, only that other card loses its frame.
                                if (labelRestBorder1!=null)
                                	labelRestBorder1.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                // The label just handled becomes the one reset on the next call
                                // for seat 0.
                                labelRestBorder1 = jLabelSp1Karte1;
                                break;
                            case 1:
                                if (((LineBorder) jLabelSp1Karte2.getBorder()).getLineColor().equals(spielfeld2.getBackground())) {
                                    jLabelSp1Karte2.setBorder(new LineBorder(Color.BLACK, 2));
                                } else {
                                    jLabelSp1Karte2.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                }
                                if (labelRestBorder1!=null)
                                	labelRestBorder1.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                labelRestBorder1 = jLabelSp1Karte2;
                                break;
                            case 2:
                                if (((LineBorder) jLabelSp1Karte3.getBorder()).getLineColor().equals(spielfeld2.getBackground())) {
                                    jLabelSp1Karte3.setBorder(new LineBorder(Color.BLACK, 2));
                                } else {
                                    jLabelSp1Karte3.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                }
                                if (labelRestBorder1!=null)
                                	labelRestBorder1.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                labelRestBorder1 = jLabelSp1Karte3;
                                break;
                            case 3:
                                if (((LineBorder) jLabelSp1Karte4.getBorder()).getLineColor().equals(spielfeld2.getBackground())) {
                                    jLabelSp1Karte4.setBorder(new LineBorder(Color.BLACK, 2));
                                } else {
                                    jLabelSp1Karte4.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                }
                                if (labelRestBorder1!=null)
                                	labelRestBorder1.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                                labelRestBorder1 = jLabelSp1Karte4;
                                break;
                        }
                        break;
                    case 1:
                    	// For seats 1 to 3, the previous frame is removed only when playerTyp is
                    	// 0. With any other type, the earlier framed cards of that seat stay
                    	// framed and the new card is framed as well.
                    	if (playerTypFin == 0) {
                            if (labelRestBorder2!=null)
                                labelRestBorder2.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                    	}
                        switch (cardNr) {
                            case 0:
                                // The card string names the image file: a card "name" loads
                                // /cardimage/name.png from the class path.
                                jLabelSp2Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp2Karte1.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder2 = jLabelSp2Karte1;
                                break;
                            case 1:
                                jLabelSp2Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp2Karte2.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder2 = jLabelSp2Karte2;
                                break;
                            case 2:
                                jLabelSp2Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp2Karte3.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder2 = jLabelSp2Karte3;
                                break;
                            case 3:
                                jLabelSp2Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp2Karte4.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder2 = jLabelSp2Karte4;
                                break;
                        }
                        break;
                    case 2:
                    	if (playerTypFin == 0) {
                            if (labelRestBorder3!=null)
                                labelRestBorder3.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                    	}
                        switch (cardNr) {
                            case 0:
                                jLabelSp3Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp3Karte1.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder3 = jLabelSp3Karte1;
                                break;
                            case 1:
                                jLabelSp3Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp3Karte2.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder3 = jLabelSp3Karte2;
                                break;
                            case 2:
                                jLabelSp3Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp3Karte3.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder3 = jLabelSp3Karte3;
                                break;
                            case 3:
                                jLabelSp3Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp3Karte4.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder3 = jLabelSp3Karte4;
                                break;
                        }
                        break;
                    case 3:
                    	if (playerTypFin == 0) {
                            if (labelRestBorder4!=null)
                                labelRestBorder4.setBorder(new LineBorder(spielfeld2.getBackground(), 2));
                    	}
                        switch (cardNr) {
                            case 0:
                                jLabelSp4Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp4Karte1.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder4 = jLabelSp4Karte1;
                                break;
                            case 1:
                                jLabelSp4Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp4Karte2.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder4 = jLabelSp4Karte2;
                                break;
                            case 2:
                                jLabelSp4Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp4Karte3.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder4 = jLabelSp4Karte3;
                                break;
                            case 3:
                                jLabelSp4Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + cardFin + ".png")));
                                jLabelSp4Karte4.setBorder(new LineBorder(Color.BLACK, 2));
                                labelRestBorder4 = jLabelSp4Karte4;
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Moves the turn marker to playerNr and refreshes seat 0's controls. The work is split across
     * several queued runnables, which the event thread runs in the order they were queued: first
     * the raise button and turn text, then the check box, notice and badges, then the seat
     * colours.
     */
    public void setActivePlayer(final int playerNr, final int raisedStatus,final String raisedPlayer,final int acticePlayerStatus) {
        /*
         * acticePlayerStatus
         * >=1 disables the autofold box
         * >=2 enables the raise button
         * >=3 shows the raise reaction panel
         */
        
         /*
          * raisedStatus
          *      0= wurde geklopft
          *      1= ist sackig
          */
        logger.debug("TableGUI::setActivePlayer. plNr:" + playerNr + " " + raisedStatus + " " + raisedPlayer + " " + acticePlayerStatus);
        // When the turn is at another seat, the text is cleared through
        // setHumanPlayersTurnActionText's empty-string case, which queues one more runnable that
        // hides the label.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jButtonSpieler1Klopfen.setEnabled(acticePlayerStatus >= 2);
                if (playerNr != 0) {
                    setHumanPlayersTurnActionText("");
                }
            }
        });

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The auto-fold box is usable only while acticePlayerStatus is 0.
                if (acticePlayerStatus >= 1) {
                    jCheckBoxPl1AutoFold.setEnabled(false);
                } else {
                    jCheckBoxPl1AutoFold.setEnabled(true);
                }
                // A missing raiser, given as null or as the text "null", restores the default
                // notice. A raisedStatus other than 0 or 1 leaves the previous text. Example:
                // raisedPlayer "P2" with status 1 shows "P2 " followed by the localized IsPoor
                // text.
                if (raisedPlayer == null || raisedPlayer.equals("null")) {
                    jLabeWasRaisedOrPoor.setText(Messages.getStringInternational("guiRaiseNotice"));
                } else {               	
                    if (raisedStatus == 0) {
                        jLabeWasRaisedOrPoor.setText(raisedPlayer+" "+Messages.getStringInternational("HadRaised"));
                    }
                    if (raisedStatus == 1) {
                        jLabeWasRaisedOrPoor.setText(raisedPlayer+" "+Messages.getStringInternational("IsPoor"));
                    }
                }
                jPanel1.setVisible(acticePlayerStatus >= 3);      
                // The calls and raises badges of seats 2 to 4 are hidden on every turn change, so
                // they show only the actions playerCallsRaiseOrFold reports afterwards.
                jLabelSpieler2Calls.setVisible(false);
                jLabelSpieler3Calls.setVisible(false);
                jLabelSpieler4Calls.setVisible(false);
                jLabelSpieler2Raises.setVisible(false);
                jLabelSpieler3Raises.setVisible(false);
                jLabelSpieler4Raises.setVisible(false);
            }
        });

        repaint();
        // The active seat's panel switches to the yellow background and the other three to the
        // picture. A playerNr outside 0 to 3 leaves all four panels as they are.
        switch (playerNr) {
            case 0:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        ((BackGroundPanelPlayer) panelSpieler1).setBackgroundInYellow();
                        ((BackGroundPanelPlayer) panelSpieler2).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler3).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler4).setBackgroundInPicture();
                        // When it is seat 0's turn, the window is also brought to the front.
                        TableGUI.this.toFront();
                    }
                });
                break;
            case 1:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        ((BackGroundPanelPlayer) panelSpieler1).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler2).setBackgroundInYellow();
                        ((BackGroundPanelPlayer) panelSpieler3).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler4).setBackgroundInPicture();
                    }
                });
                break;
            case 2:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        ((BackGroundPanelPlayer) panelSpieler1).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler2).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler3).setBackgroundInYellow();
                        ((BackGroundPanelPlayer) panelSpieler4).setBackgroundInPicture();
                    }
                });
                break;
            case 3:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        ((BackGroundPanelPlayer) panelSpieler1).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler2).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler3).setBackgroundInPicture();
                        ((BackGroundPanelPlayer) panelSpieler4).setBackgroundInYellow();
                    }
                });
                break;
        }
    }

    /**
     * Adds one line and scrolls to the end. A rectangle at y equal to the text area's height,
     * keeping the current horizontal position, lies below the last line. Any exception from
     * scrolling is ignored, so a log call does not fail for its caller.
     */
    public void appendLog(String message) {
        textAreaLog.append(message + "\n");
        try {
            scrollPaneLog.getViewport().scrollRectToVisible(new java.awt.Rectangle(scrollPaneLog.getViewport().getViewPosition().x, textAreaLog.getHeight(), 0, 0));
        } catch (Exception e) {
        }
    }

    /**
     * Writes a seat's current lines and lines bet as text; for example, (2, 5, 1) sets seat 3's
     * labels to "5" and "1". A seat outside 0 to 3 is only logged. Unlike most methods here, it
     * sets the labels directly on the calling thread.
     */
    public void currentLines(int player, int currentLines, int currentLinesBet) {
        logger.debug("currentLines ... " + player + " " + currentLines + " " + currentLinesBet);
        switch (player) {
            case 0:
                jLabelSp1Striche.setText("" + currentLines);
                jLabelSp1StricheGesetzt.setText("" + currentLinesBet);
                break;
            case 1:
                jLabelSp2Striche.setText("" + currentLines);
                jLabelSp2StricheGesetzt.setText("" + currentLinesBet);
                break;
            case 2:
                jLabelSp3Striche.setText("" + currentLines);
                jLabelSp3StricheGesetzt.setText("" + currentLinesBet);
                break;
            case 3:
                jLabelSp4Striche.setText("" + currentLines);
                jLabelSp4StricheGesetzt.setText("" + currentLinesBet);
                break;
        }
    }

    /**
     * An empty message hides the turn action label, and any other text shows it. message must not
     * be null, because equals is called on it inside the runnable.
     */
    public void setHumanPlayersTurnActionText(final String message) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (message.equals("")) {
                    jLabelTurnAction.setVisible(false);
                } else {
                    jLabelTurnAction.setText(message);
                    jLabelTurnAction.setVisible(true);
                }
            }
        });
    }

    /**
     * Shows what a seat just did. Every seat handles a fold (-1) the same way: its inactive badge
     * appears and its four cards switch to Out.png. Seat 0 has no calls or raises badges, so for
     * it only a raise (1) has an effect, disabling its raise button; a call or poor does nothing
     * there.
     */
    public void playerCallsRaiseOrFold(int playerNr, final int action) {
        /*
         * action
         * -1=fold
         *  0=call
         *  1=raise
         *  2=poor
         */
        switch (playerNr) {
            case 0:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        switch (action) {
                            case -1:
                                jLabelSpieler1Inaktiv.setVisible(true);
                                jLabelSp1Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp1Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp1Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp1Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                break;
                            case 1:
                                // Once seat 0 has raised, it cannot raise again until
                                // setActivePlayer enables the button.
                                jButtonSpieler1Klopfen.setEnabled(false);
                                break;
                        }
                    }
                });
                break;
            case 1:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        switch (action) {
                            case -1:
                                jLabelSpieler2Inaktiv.setVisible(true);
                                jLabelSp2Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp2Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp2Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp2Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                break;
                            case 0:
                                // A call shows the green badge; setActivePlayer hides it again at
                                // the next turn change.
                                jLabelSpieler2Calls.setVisible(true);
                                break;
                            case 1:
                                // Raise and poor share the blue badge and only its text changes;
                                // for example, action 2 on seat 1 sets the localized guiPoor text
                                // on jLabelSpieler2Raises.
                                jLabelSpieler2Raises.setText(Messages.getStringInternational("guiRaises"));
                                jLabelSpieler2Raises.setVisible(true);
                                break;
                            case 2:
                                jLabelSpieler2Raises.setText(Messages.getStringInternational("guiPoor"));
                                jLabelSpieler2Raises.setVisible(true);
                                break;
                        }
                    }
                });
                break;
            case 2:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        switch (action) {
                            case -1:
                                jLabelSpieler3Inaktiv.setVisible(true);
                                jLabelSp3Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp3Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp3Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp3Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                break;
                            case 0:
                                jLabelSpieler3Calls.setVisible(true);
                                break;
                            case 1:
                                jLabelSpieler3Raises.setText(Messages.getStringInternational("guiRaises"));
                                jLabelSpieler3Raises.setVisible(true);
                                break;
                            case 2:
                                jLabelSpieler3Raises.setText(Messages.getStringInternational("guiPoor"));
                                jLabelSpieler3Raises.setVisible(true);
                                break;
                        }
                    }
                });
                break;
            case 3:
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        switch (action) {
                            case -1:
                                jLabelSpieler4Inaktiv.setVisible(true);
                                jLabelSp4Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp4Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp4Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                jLabelSp4Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Out.png")));
                                break;
                            case 0:
                                jLabelSpieler4Calls.setVisible(true);
                                break;
                            case 1:
                                jLabelSpieler4Raises.setText(Messages.getStringInternational("guiRaises"));
                                jLabelSpieler4Raises.setVisible(true);
                                break;
                            case 2:
                                jLabelSpieler4Raises.setText(Messages.getStringInternational("guiPoor"));
                                jLabelSpieler4Raises.setVisible(true);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Ticking the box fires its ItemListener when it was unticked, so the flag is forwarded to the
     * server or to player 0 just as a click would.
     */
    public void setPlayersAutofold() {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jCheckBoxPl1AutoFold.setSelected(true);
            }
        });
    }

    /**
     * Reads the first spinner of the green panel as an int. The value is cast to Integer, which
     * matches the number model of a default JSpinner. The two methods below do the same for the
     * second and third spinner.
     */
    public int computer1ShouldRaise() {
        Integer i = (Integer) spinnerComputer1ShouldRaise.getValue();
        return i.intValue();
    }

    public int computer2ShouldRaise() {
        Integer i = (Integer) spinnerComputer2ShouldRaise.getValue();
        return i.intValue();
    }

    public int computer3ShouldRaise() {
        Integer i = (Integer) spinnerComputer3ShouldRaise.getValue();
        return i.intValue();
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * Same as the Exit menu item: abort a running game without telling clients, then exit.
     */
    public void windowClosing(WindowEvent e) {
        logger.debug("call WindowClosing");
        if (mainModel.isGameRunning()) {
            this.abortCurrentGame(false);
        }
        this.exitGame();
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
     * Ends the JVM with status 0.
     */
    private void exitGame() {
        logger.debug("call exitGame");
        System.exit(0);
    }

    /**
     * Chat lines go into the game log's text area. AppendMessageTextAreaRunnable appends them and
     * scrolls the view on the event thread.
     */
    public void chatMessage(String message) {
        logger.debug("CHATMESSAGE(TableGUI):::::" + message);
        SwingUtilities.invokeLater(new AppendMessageTextAreaRunnable(textAreaLog, message, scrollPaneLog));
    }

    /**
     * A critical error is shown only while this window has focus. It then goes into the game log
     * through the model and into an error dialog, both on the event thread. An unfocused window
     * drops a critical message, and a non-critical one is only logged at info level.
     */
    public void errorMessage(boolean critical, final String message) {
        if (critical) {
            // isFocused is read on the calling thread, before anything is queued.
            if (this.isFocused()) {
                final String messageFin = message;
                final TableGUI currentForm = this;
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        mainModel.getModelUILogGameplay().appendLog(Messages.getStringInternational("Error")+": " + messageFin);
                        JOptionPane.showMessageDialog(currentForm, messageFin, Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }
        } else {
            logger.info("ERRORMESSAGE:: " + message);
        }
    }

    /**
     * Puts the card back image on all sixteen labels and resets every frame to the background
     * colour, which restores the state that setShowCard's toggle expects. The colour is read
     * before queuing. The labelRestBorder fields keep their labels, so the next setShowCard only
     * resets an already plain frame.
     */
    public void resetAllCards() {
        final Color backCol = this.getBackground();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jLabelSp2Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp2Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp2Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp2Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp3Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp3Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp3Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp3Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp4Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp4Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp4Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp4Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp1Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp1Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp1Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp1Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/Deck.png")));
                jLabelSp1Karte1.setBorder(new LineBorder(backCol, 2));
                jLabelSp1Karte2.setBorder(new LineBorder(backCol, 2));
                jLabelSp1Karte3.setBorder(new LineBorder(backCol, 2));
                jLabelSp1Karte4.setBorder(new LineBorder(backCol, 2));
                
                jLabelSp2Karte1.setBorder(new LineBorder(backCol, 2));
                jLabelSp2Karte2.setBorder(new LineBorder(backCol, 2));
                jLabelSp2Karte3.setBorder(new LineBorder(backCol, 2));
                jLabelSp2Karte4.setBorder(new LineBorder(backCol, 2));
                
                jLabelSp3Karte1.setBorder(new LineBorder(backCol, 2));
                jLabelSp3Karte2.setBorder(new LineBorder(backCol, 2));
                jLabelSp3Karte3.setBorder(new LineBorder(backCol, 2));
                jLabelSp3Karte4.setBorder(new LineBorder(backCol, 2));
                
                jLabelSp4Karte1.setBorder(new LineBorder(backCol, 2));
                jLabelSp4Karte2.setBorder(new LineBorder(backCol, 2));
                jLabelSp4Karte3.setBorder(new LineBorder(backCol, 2));
                jLabelSp4Karte4.setBorder(new LineBorder(backCol, 2));
            }
        });
    }

    /**
     * Shows four card faces for one seat. Each string names an image as in setShowCard; for
     * example, "name" loads /cardimage/name.png. A seat outside 0 to 3 changes nothing.
     */
    public void showPlayersCards(int playerNr, String card1, String card2, String card3, String card4) {
        final int playerNrFin = playerNr;
        final String card1Fin = card1;
        final String card2Fin = card2;
        final String card3Fin = card3;
        final String card4Fin = card4;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                switch (playerNrFin) {
                    case 0:
                        jLabelSp1Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card1Fin + ".png")));
                        jLabelSp1Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card2Fin + ".png")));
                        jLabelSp1Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card3Fin + ".png")));
                        jLabelSp1Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card4Fin + ".png")));
                        break;
                    case 1:
                        jLabelSp2Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card1Fin + ".png")));
                        jLabelSp2Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card2Fin + ".png")));
                        jLabelSp2Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card3Fin + ".png")));
                        jLabelSp2Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card4Fin + ".png")));
                        break;
                    case 2:
                        jLabelSp3Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card1Fin + ".png")));
                        jLabelSp3Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card2Fin + ".png")));
                        jLabelSp3Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card3Fin + ".png")));
                        jLabelSp3Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card4Fin + ".png")));
                        break;
                    case 3:
                        jLabelSp4Karte1.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card1Fin + ".png")));
                        jLabelSp4Karte2.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card2Fin + ".png")));
                        jLabelSp4Karte3.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card3Fin + ".png")));
                        jLabelSp4Karte4.setIcon(new ImageIcon(getClass().getResource("/cardimage/" + card4Fin + ".png")));
                        break;
                }
            }
        });
    }

    /**
     * Resets the seat markers and seat 0's controls. Seats 1 and 2 are always reset; seats 3 and 4
     * only when their reset type is not -1. With leaveInactiveLabels, a reset type of 0 shows that
     * seat's inactive badge and any other type hides it; without it, the badge of every reset seat
     * is hidden.
     */
    public void resetAllPlayers(final boolean leaveInactiveLabels, final int player1ResetType, final int player2ResetType, final int player3ResetType, final int player4ResetType) {
        logger.debug("TableGUI::resetAllPlayers. Also lines to 7 or 0 ");
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Seat 1 has no calls or raises badges, so only seat 2's are hidden here.
                jLabelSpieler2Calls.setVisible(false);
                jLabelSpieler2Raises.setVisible(false);
                // Example: (true, 0, 1, 1, -1) shows seat 1's inactive badge, hides the badges of
                // seats 2 and 3, and leaves seat 4 untouched.
                if (leaveInactiveLabels) {
                    if (player1ResetType == 0) {
                        jLabelSpieler1Inaktiv.setVisible(true);
                    } else {
                        jLabelSpieler1Inaktiv.setVisible(false);
                    }
                    if (player2ResetType == 0) {
                        jLabelSpieler2Inaktiv.setVisible(true);
                    } else {
                        jLabelSpieler2Inaktiv.setVisible(false);
                    }
                } else {
                    jLabelSpieler1Inaktiv.setVisible(false);
                    jLabelSpieler2Inaktiv.setVisible(false);
                }
                // The seat panels get the light grey through setBackground, while setActivePlayer
                // uses BackGroundPanelPlayer's own methods for its colours.
                panelSpieler2.setBackground(COLOR_PLAYER_INAKTIV);
                panelSpieler1.setBackground(COLOR_PLAYER_INAKTIV);
                // A reset type of -1 skips the seat entirely, keeping its badges and colour.
                if (player3ResetType!=-1){
                    jLabelSpieler3Calls.setVisible(false);
                    jLabelSpieler3Raises.setVisible(false);
                    if (leaveInactiveLabels) {
                        if (player3ResetType == 0) {
                            jLabelSpieler3Inaktiv.setVisible(true);
                        } else {
                            jLabelSpieler3Inaktiv.setVisible(false);
                        }
                    } else {
                        jLabelSpieler3Inaktiv.setVisible(false);
                    }
                    panelSpieler3.setBackground(COLOR_PLAYER_INAKTIV);
                }
                if (player4ResetType!=-1){
                    jLabelSpieler4Calls.setVisible(false);
                    jLabelSpieler4Raises.setVisible(false);
                    if (leaveInactiveLabels) {
                        if (player4ResetType == 0) {
                            jLabelSpieler4Inaktiv.setVisible(true);
                        } else {
                            jLabelSpieler4Inaktiv.setVisible(false);
                        }
                    } else {
                        jLabelSpieler4Inaktiv.setVisible(false);
                    }
                    panelSpieler4.setBackground(COLOR_PLAYER_INAKTIV);
                }
                // Seat 0's controls return to their idle state: raise disabled, reaction and blind
                // raise panels hidden, auto-fold visible and usable, no turn text.
                jButtonSpieler1Klopfen.setEnabled(false);
                jPanel1.setVisible(false);
                jCheckBoxPl1AutoFold.setVisible(true);
                jCheckBoxPl1AutoFold.setEnabled(true);
                jPanelBlindRaise.setVisible(false);
                jLabelTurnAction.setVisible(false);
                repaint();
            }
        });
    }

    /**
     * Replaces the label's icon with a grey copy. The current icon, which must be an ImageIcon,
     * passes through GrayFilter(true, 10), a brightened grey at 10 percent, and
     * Component.createImage builds the new image. Calling it twice greys the already grey copy
     * again.
     */
    private void makePictureGray(JLabel label) {
        ImageIcon src = (ImageIcon) label.getIcon();
        ImageFilter colorfilter = new GrayFilter(true, 10);
        ImageProducer imageprod = new FilteredImageSource(src.getImage().getSource(), colorfilter);
        Image img = createImage(imageprod);
        ImageIcon is = new ImageIcon(img);
        label.setIcon(is);
    }

    /**
     * Greys the card each seat played in the last round. A value below 0 skips that seat, 0 to 3
     * pick the card, and anything above 3 does nothing. Example: (2, -1, 0, 3) greys seat 0's
     * third card, seat 2's first card and seat 3's fourth card.
     */
    public void makeCardsofTheLastRoundGray(final int player1cardNr, final int player2cardNr, final int player3cardNr, final int player4cardNr) {
    	SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                logger.debug("Set  " + player1cardNr + " " + player2cardNr + " " + player3cardNr + " " +  player4cardNr);
	            if (player1cardNr > -1) {
	                switch (player1cardNr){
	                    case(0):  makePictureGray(jLabelSp1Karte1);
	                              break;
	                    case(1):  makePictureGray(jLabelSp1Karte2);
	                              break;
	                    case(2):  makePictureGray(jLabelSp1Karte3);
	                              break;
	                    case(3):  makePictureGray(jLabelSp1Karte4);
	                              break;
	                }
	            }
	            
	            if (player2cardNr > -1) {
	                switch (player2cardNr){
	                    case(0):  makePictureGray(jLabelSp2Karte1);
	                              break;
	                    case(1):  makePictureGray(jLabelSp2Karte2);
	                              break;
	                    case(2):  makePictureGray(jLabelSp2Karte3);
	                              break;
	                    case(3):  makePictureGray(jLabelSp2Karte4);
	                              break;
	                }
	            }
	            
	            if (player3cardNr > -1) {
	                switch (player3cardNr){
	                    case(0):  makePictureGray(jLabelSp3Karte1);
	                              break;
	                    case(1):  makePictureGray(jLabelSp3Karte2);
	                              break;
	                    case(2):  makePictureGray(jLabelSp3Karte3);
	                              break;
	                    case(3):  makePictureGray(jLabelSp3Karte4);
	                              break;
	                }
	            }
	            
	            if (player4cardNr > -1) {
	                switch (player4cardNr){
	                    case(0):  makePictureGray(jLabelSp4Karte1);
	                              break;
	                    case(1):  makePictureGray(jLabelSp4Karte2);
	                              break;
	                    case(2):  makePictureGray(jLabelSp4Karte3);
	                              break;
	                    case(3):  makePictureGray(jLabelSp4Karte4);
	                              break;
	                }
	            }
            }});
    }

    /**
     * Tells whether seat 0 may play a card now, and explains why not. The first test separates a
     * pending raise reaction, which points the player to the reaction panel, from the plain
     * not-your-turn case caught by the second test. It needs a non-null actionPlay;
     * humanPlayerDiscardsCard checks that before calling.
     */
    private boolean checkWhetherCardOrRaiseReactionRequiredNow() {
        Player humanPlayer = actionPlay.getPlayer(0);
        if (!humanPlayer.isPlayersTurnForCardAction() && humanPlayer.isPlayersTurnForRaiseReaction()) {
            JOptionPane.showMessageDialog(
            							this,
                                        Messages.getStringInternational("ActionPanelIsToTheRightOfYourCards"),
                                        Messages.getStringInternational("ReactionToRaiseRequired"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if (!humanPlayer.isPlayersTurnForCardAction()) {
            JOptionPane.showMessageDialog(
            							this,
                                        Messages.getStringInternational("ItIsntYourTurn"),
                                        Messages.getStringInternational("CardHasntBeenDiscarded"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Shows or hides the wait notice. The auto-fold box is enabled in both cases. The blind raise
     * panel is hidden only when the notice is switched off; showing the notice leaves the panel as
     * it is.
     */
    public void setShowWaitNotice(final boolean enabled) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jCheckBoxPl1AutoFold.setEnabled(true);
                jLabelWarte.setVisible(enabled);
                if (!enabled) {
                    jPanelBlindRaise.setVisible(enabled);
                }
            }
        });
    }

    /**
     * Raise for seat 0. A client only sends the request. Locally,
     * checkWhetherThereAreEnoughLinesToRaise is asked first, and if it fails NotEnoughLines is
     * shown without touching the engine. Only then does playerRaise(0) run, with
     * ActionIsntRequiredException shown as RaisingNotAllowedNow. Unlike call and fold, no
     * playKlopfenRound follows.
     */
    private void klopfen() {
        if (mainModel.isNetworkGame() && !mainModel.isServerVersion()) {
            try {
                mainModel.getSendingNetworkMessagesHandlerFromClient().clientGameSpielerRaiseToServer();
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        } else if (actionPlay!=null) {
            if (actionPlay.checkWhetherThereAreEnoughLinesToRaise(actionPlay.getPlayer(0))){
                try {
                    actionPlay.playerRaise(0);
                } catch (ActionIsntRequiredException ex) {
                    logger.error(ex, ex);
                    JOptionPane.showMessageDialog(this, Messages.getStringInternational("RaisingNotAllowedNow"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(this, Messages.getStringInternational("NotEnoughLines"), Messages.getStringInternational("RaisingNotAllowedNow"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, Messages.getStringInternational("ActionOnlyAvailableOnARunningGame"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Plays seat 0's card cardNr on the local engine. The checks run in a fixed order and each one
     * stops the method on failure: an engine exists (silently), it is the player's turn, the card
     * satisfies the colour rule, and the card has not been discarded already. Any exception from
     * the colour check also ends the method silently.
     */
    private void humanPlayerDiscardsCard(int cardNr) {
        if (actionPlay==null)  return;

        if (!checkWhetherCardOrRaiseReactionRequiredNow()) {
            return;
        }

        try {
            if (!actionPlay.checkWhetherUserSelectionIsCorrect(0, cardNr)) {
                JOptionPane.showMessageDialog(this, Messages.getStringInternational("CardIsntTheSameColor"), Messages.getStringInternational("ActionNotAllowed"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (Exception e1) {
            return;
        }

        if (actionPlay.getPlayer(0).isCardAlreadyDiscarded(cardNr)) {
            JOptionPane.showMessageDialog(this, Messages.getStringInternational("CardAlreadyDiscarded"), Messages.getStringInternational("ActionNotAllowed"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // When the engine asks for it, the card is first recorded through
        // addCardWhenSomeoneRaisedTheLeadingPlayer and the request flag is cleared, so the card is
        // recorded for this discard only.
        if (actionPlay.isDiscardingCardAfterRaisingHasToBeSaved()) {
            actionPlay.addCardWhenSomeoneRaisedTheLeadingPlayer(actionPlay.getPlayer(0).getCard(cardNr));
            logger.debug("____actionPlay.addCardWhenSomeoneRaisedTheLeadingPlayer(actionPlay.getPlayer(0).getCard("+cardNr+"));");
            actionPlay.setDiscardingCardAfterRaisingHasToBeSaved(false);
        }
        try {
            // The discard is registered on player 0 before playRound advances the game;
            // ActionIsntRequiredException from either call shows DiscardCardIsntAllowedNow.
            actionPlay.getPlayer(0).setDiscardedCards(cardNr);
            actionPlay.playRound();
        } catch (ActionIsntRequiredException ex) {
            logger.error(ex, ex);
            JOptionPane.showMessageDialog(this, Messages.getStringInternational("DiscardCardIsntAllowedNow"), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Shows a name on a seat or, for the text "null", hides that seat and clears its caption. A
     * Java null name fails at equals inside the runnable.
     */
    public void setPlayerName(int playerNr, final String playerName) {
        
        final String playerNameFin = playerName;
        final int playerNrFin = playerNr;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                switch (playerNrFin) {
                    case 0:
                        // Hiding seat 0 also hides the auto-fold box and the turn text.
                        if (playerNameFin.equals("null")) {
                            panelSpieler1.setVisible(false);
                            jCheckBoxPl1AutoFold.setVisible(false);
                            jLabelTurnAction.setVisible(false);
                            labelSp1Name.setText("");
                        } else {
                            // Naming seat 0 starts it fresh: auto-fold shown, unticked and
                            // enabled, and the wait notice hidden. Unticking fires the box's
                            // listener if it was ticked.
                            labelSp1Name.setText(playerNameFin);
                            panelSpieler1.setVisible(true);
                            jCheckBoxPl1AutoFold.setVisible(true);
                            jCheckBoxPl1AutoFold.setSelected(false);
                            jCheckBoxPl1AutoFold.setEnabled(true);
                            jLabelWarte.setVisible(false);
                        }
                        break;
                    case 1:
                        if (playerNameFin.equals("null")) {
                            panelSpieler2.setVisible(false);
                            labelSp2Name.setText("");
                        } else {
                            labelSp2Name.setText(playerNameFin);
                            panelSpieler2.setVisible(true);
                        }
                        break;
                    case 2:
                        if (playerNameFin.equals("null")) {
                            panelSpieler3.setVisible(false);
                            labelSp3Name.setText("");
                        } else {
                            labelSp3Name.setText(playerNameFin);
                            panelSpieler3.setVisible(true);
                        }
                        break;
                    case 3:
                        if (playerNameFin.equals("null")) {
                            panelSpieler4.setVisible(false);
                            labelSp4Name.setText("");
                        } else {
                            labelSp4Name.setText(playerNameFin);
                            panelSpieler4.setVisible(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reacts to the server ending the game. Only an instance that is not the server version acts:
     * it marks the game and the network as over, writes ServerAbortedGame to the log and shows it
     * in a dialog. On the server version nothing happens.
     */
    public void abortGame() {
        if (!mainModel.isServerVersion()) {
            mainModel.setGameRunning(false);
            mainModel.setNetworkGame(false);
            mainModel.getModelUILogGameplay().appendLog(Messages.getStringInternational("ServerAbortedGame"));
            JOptionPane.showMessageDialog(this, Messages.getStringInternational("ServerAbortedGame"), Messages.getStringInternational("GameAborted"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public void playerAdded(String name) throws GameException {
    }

    /**
     * Handles a player leaving a server game. All the work runs on the event thread, and only when
     * this instance is the running server of a network game.
     */
    public void playerRemoved(final String name) throws GameException {
        final String nameFin = name;
        final TableGUI spielfeldFin = this;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (mainModel.isNetworkGame() && mainModel.isServerVersion() && mainModel.isServerRunning()) {
                    /*
                     * Called on Server version when a user is logged off
                     */

                    int countConnectedPlayers = 0;
                    // The player list is iterated while holding the lock of the object returned by
                    // getCurrentNetworkPlayers(). Every connected entry with the leaving name is
                    // marked disconnected, and the entries still connected are counted.
                    synchronized(mainModel.getCurrentNetworkPlayers()){
                        Iterator itNetworkPlayer = mainModel.getCurrentNetworkPlayers().getNetworkPlayers().iterator();
                        while (itNetworkPlayer.hasNext()) {
                            NetworkPlayer np = (NetworkPlayer) itNetworkPlayer.next();
                            if (np.getName().equals(nameFin) &&  np.isConnected()) {
                                np.setConnected(false);
                            }
                            if (np.isConnected())  countConnectedPlayers++;
                        }
                    }
                    // Example: with three connected players and one leaving, the count is 2, so
                    // the leaver's seat is hidden and the clients get a chat message; with two
                    // connected and one leaving, the count is 1 and the game is aborted. A name
                    // that actionPlay does not know ends the method here.
                    if (actionPlay != null) {
                        Player p = actionPlay.findPlayer(nameFin);
                        if (p==null)  return;
                        p.setEliminated(false);
                        if (countConnectedPlayers<=1) {
                            abortCurrentGame(false);
                            mainModel.getModelUILogGameplay().appendLog(Messages.getStringInternational("GameAborted")+" "+Messages.getStringInternational("OnlyOnePlayerLeft"));
                            JOptionPane.showMessageDialog(spielfeldFin, Messages.getStringInternational("OnlyOnePlayerLeft"), Messages.getStringInternational("GameAborted"), JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            // The seat is hidden through the model, so every listener, including
                            // this frame's setPlayerName, receives the "null" name.
                            mainModel.getModelUIActivePlayer().setPlayerName(p.getPlayerNr(), "null");
                            try {
                                mainModel.getSendingNetworkMessagesHandlerFromServer().sendChatMessageToClient("Server", Messages.getStringInternational("GameContinuesAfterMax60Seconds"), null, true);
                            } catch (IOException ex) {
                                logger.error(ex, ex);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Ends the current game and tears down networking, all in one runnable on the event thread.
     * The steps run in this order: flag the engine as aborted, optionally tell clients, clear the
     * table through the models, stop the engine, close the server and client connections, then
     * clear actionPlay and the running flag. The running flag is reset last, so isGameRunning()
     * stays true for the checks made earlier.
     */
    public void abortCurrentGame(final boolean informClients) {
        logger.debug("Call abortCurrentGame");
        final boolean informClientsFin = informClients;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (actionPlay!=null)  actionPlay.setGameAborted(true);
                // Clients get a chat notice and a critical error only when informClients is set
                // and this instance is the server of a network game.
                if (informClientsFin && mainModel.isNetworkGame() && mainModel.isServerVersion()){
                    try {
                        mainModel.getSendingNetworkMessagesHandlerFromServer().sendChatMessageToClient("Server", Messages.getStringInternational("ServerTerminatedTheConnection"), null, true);
                        mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("ServerTerminatedTheConnection"), null, true);
                    } catch (Exception ex) {
                        logger.error(ex, ex);
                    }
                }
                // The table is reset through the models, and this frame is among their listeners.
                // The resetAllCards and setPlayerName("null") calls here therefore queue further
                // runnables, which run after this one finishes.
                mainModel.getModelUILayDownCard().resetAllCards();
                mainModel.getModelUIActivePlayer().setPlayerName(0, "null");
                mainModel.getModelUIActivePlayer().setPlayerName(1, "null");
                mainModel.getModelUIActivePlayer().setPlayerName(2, "null");
                mainModel.getModelUIActivePlayer().setPlayerName(3, "null");

                logger.debug("!mainModel.isNetworkGame() =" + (!mainModel.isNetworkGame())+" (mainModel.isServerRunning())) = " + mainModel.isServerRunning() +" mainModel.isGameRunning())"+mainModel.isGameRunning());
                // The engine is stopped in a local game, or on the instance running the server,
                // and only while a game is marked running; a network client whose server is
                // elsewhere skips this step.
                if ((!mainModel.isNetworkGame() || mainModel.isServerRunning()) && mainModel.isGameRunning()) {
                    logger.debug("STOP ACTIONPLAY!!!!");
                    try {
                        actionPlay.stopActionPlay();
                    } catch (InterruptedException ex) {
                        logger.error(ex, ex);
                    }
                }
                if (mainModel.isNetworkGame()) {
                    if (mainModel.isServerRunning()) {
                        try {
                            // These pauses of 100 and 200 ms run on the event thread, so the
                            // window does not repaint while they last.
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                        }
                        
                        // Clients receive the abort message only while a game is still marked
                        // running; all client connections are dropped right after.
                        if (mainModel.isGameRunning()) {
                            try {
	                            mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameAbortGameToAllClients();
                            } catch (IOException ex) {
                                logger.error(ex, ex);
                            }
                        }
                        mainModel.getSendingNetworkMessagesHandlerFromServer().abortAndRemoveAllClients();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ex) {
                        }
                    }
                    // Every network participant, the server host included, terminates its own
                    // client and clears the client handler's connection.
                    mainModel.getClient().terminateClient(true);
                    mainModel.getSendingNetworkMessagesHandlerFromClient().setClienConnectionToNull();
                    // The server flags and the server handler's connection are cleared before the
                    // server itself is terminated.
                    if (mainModel.isServerRunning()) {
                        mainModel.setServerRunning(false);
                        mainModel.setServerVersion(false);
                    	mainModel.setNetworkGame(false);
                        mainModel.getSendingNetworkMessagesHandlerFromServer().setServerConnectionToNull();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                        }
                        mainModel.getServerParallel().terminateServer();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ex) {
                        }
                        if (mainModel.getNetworkGameplayNotifier()!=null){
                        	mainModel.getNetworkGameplayNotifier().removeAllListener();
                        }
                        // The game's server side stops answering moves, so a later server game
                        // is not played against this game's ActionPlay too.
                        mainModel.getModelUINetworkReceivedOnServerGame().removeListener(mainModel.getNetworkGamePlayServerSide());
                    }
                }
                // actionPlay and the running flag are cleared last; after this, the move handlers
                // report that no game is running.
                setActionPlay(null);
                mainModel.setGameRunning(false);

            }
        });
    }

    /**
     * Shows the blind raise panel with a fresh spinner model: start 2, minimum 2, maximum
     * availableLines, step 1, so availableLines 5 allows 2, 3, 4 or 5. SpinnerNumberModel rejects
     * a maximum below the start value with IllegalArgumentException, so availableLines must be at
     * least 2.
     */
    public void showBlindRaisePanel(final int availableLines) {
        final int availableLinesFin = availableLines;
        logger.debug("TABLEGUI:::showBlindRaisePanel");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jSpinnerBlindRaise.setModel(new SpinnerNumberModel(2, 2, availableLinesFin, 1));
                jPanelBlindRaise.setVisible(true);
            }
        });
    }
}
