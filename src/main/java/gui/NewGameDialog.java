package gui;

import model.MainModel;

/** COMPILE-ONLY PLACEHOLDER (issue "New local game"). */
public class NewGameDialog extends javax.swing.JDialog {
	public NewGameDialog(TableGUI tableGUI, MainModel mainModel) {
	}
}
