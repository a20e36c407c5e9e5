package other;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the save dialog: shows folders and .txt files.
 */
public class TxtFilter extends FileFilter {

  public boolean accept(File f) {
    // Folders are accepted so the user can navigate; the lower-casing also shows ".TXT" files.
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
  }

  public String getDescription() {
    return "*.txt";
  }
}
