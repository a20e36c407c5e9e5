package other;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SavingConfiguration {
 private JFileChooser filechooser;
 public final String CONFIGURATION_FILENAME = "schroem_konfg.dat";

 /**
  * Constructor
  */
 public SavingConfiguration () {
   filechooser = new JFileChooser();
 }
 /**
  * load Configuration
  * @return Einstellungen
  * @throws FileNotFoundException
  * @throws IOException
  * @throws ClassNotFoundException
  */
 public Configuration loadConfiguration() throws FileNotFoundException, IOException, ClassNotFoundException {
   // Konfiguration wird gelesen
   Configuration konfig = null;
   // The relative name resolves against the working directory, so loading and saving only find the
   // same file when started from the same place.
   File datei = new File(CONFIGURATION_FILENAME);
   FileInputStream fis = new FileInputStream(datei.getAbsolutePath()); // geht nur mit Exception Handling
   ObjectInputStream ois = new ObjectInputStream(fis);
   // A file whose stored class differs from the current Configuration throws here instead of
   // returning a default; the stream is closed either way.
   try {
     konfig = (Configuration) ois.readObject();
   } finally {
     ois.close();
   }
   return konfig;
 }
 /**
  * is file available
  * @return true if the configuration file exists
  */
 public boolean isConfigurationAvailable () {
   // Only reports whether the file exists, not whether it holds a readable configuration.
   try {
     File datei = new File(CONFIGURATION_FILENAME);
     if(!datei.exists()) return false;
     return true;
   }
   catch (Exception e) {
     return false;
   }
 }

 /**
  * Speichert die Konfiguration in ein Datei
  * @param konfig
  * @throws FileNotFoundException
  * @throws IOException
  */
 public void saveConfiguration(Configuration konfig) throws FileNotFoundException, IOException {
   // Konfiguration wird geschrieben
   File datei = new File(CONFIGURATION_FILENAME);
   FileOutputStream fis = new FileOutputStream(datei.getAbsolutePath()); // geht nur mit Exception Handling
   ObjectOutputStream ois = new ObjectOutputStream(fis);
   ois.writeObject(konfig);
   ois.close();
 }
/**
 * saves a file
 * @param Text
 * @throws IOException
 */
public void saveTxtFile(String Text) throws IOException {

	   TxtFilter txtfilter = new TxtFilter();
	   filechooser.setFileFilter(txtfilter);
	   int rwert = filechooser.showSaveDialog(null);
	   if (rwert == JFileChooser.APPROVE_OPTION) {
	     String dateiname = filechooser.getSelectedFile().toString();
	     File datei;
	     // Appends ".txt" only when the name contains no ".txt" at all; "a.txt.bak" is kept as
	     // typed.
	     if (dateiname.lastIndexOf(".txt") < 0)
	       datei = new File(dateiname + ".txt");
	     else
	       datei = new File(dateiname);
	     // A new file is written at once; an existing one is overwritten only after the user
	     // answers yes.
	     if (!datei.exists()) {
	       // Text wird gespeichert
			FileWriter fw = new FileWriter(datei.getAbsolutePath());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(Text);
			bw.close();
	     }
	     else {
	       // Nachfrage, ob Überschreiben?
	       int rueckgabe1 =
	         JOptionPane.showConfirmDialog(
	           null,
	                 Messages.getStringInternational("OverwriteFile"),
	                 datei.getName() + " " + Messages.getStringInternational("FileAlreadyExists"),
	           JOptionPane.YES_NO_OPTION);
	       // Answering no or closing the dialog leaves the file untouched and writes nothing.
	       if (rueckgabe1 == JOptionPane.YES_OPTION) {
	         // Text wird gespeichert
			FileWriter fw = new FileWriter(datei.getAbsolutePath());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(Text);
			bw.close();
	       }
	     }
	   }
}

}
