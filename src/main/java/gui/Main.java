package gui;

import java.util.Locale;

import model.MainModel;

import org.apache.log4j.Logger;

/**
 * Start of the program: loads the configuration (at the first start the configuration window asks
 * for it), sets the language chosen there and opens the table.
 */
public class Main {

	private static Logger logger = Logger.getLogger(Main.class);

	public static void main(String[] args) {
		logger.info("Start, version " + MainModel.PROGRAM_VERSION);
		MainModel mainModel = new MainModel();
		// Loaded first, since the locale and everything after it are read from this configuration.
		mainModel.loadConfig();
		// Messages loads its bundle once, so the locale is set before the table uses it.
		Locale.setDefault(mainModel.getConfiguration().getLocale());
		mainModel.logCurrentConfig();
		new TableGUI(mainModel);
	}
}
