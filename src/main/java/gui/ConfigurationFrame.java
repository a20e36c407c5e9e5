package gui;

import model.MainModel;

/** COMPILE-ONLY PLACEHOLDER (issue "Configuration window"). */
public class ConfigurationFrame extends javax.swing.JDialog {
	public ConfigurationFrame(TableGUI owner, MainModel mainModel, boolean firstStart) {
	}
}
