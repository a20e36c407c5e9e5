package other;

import java.io.Serializable;
import java.util.Locale;

/**
 * Written whole to disk by Java serialization, so renaming, removing or retyping a field can make
 * an existing saved file fail to load.
 */
public class Configuration implements Serializable {
  private boolean countFrom7to0;
  private int kiDelay;
  private String kiBehaviour;
  private String name;
  private boolean allow2for3Raise;
  private String language;
  private int linesMax;
  private boolean allowBlindRaise;

  public static final String KI_BEVHAVIOUR[] = { "Normal", "Aggressiv" };

  /**
   * These names must stay equal to the strings compared in getLocale and isDutch, or the selection
   * silently falls back to English.
   */
  public static final String DISPLAY_LANGUAGES[] = { "English", "German", "Dutch" };

  public static final Locale LOCALE_EN = new Locale("en", "EN");
  public static final Locale LOCALE_DE = new Locale("de", "DE");
  public static final Locale LOCALE_NL = new Locale("nl", "NL");


  /**
   * Choices are strings while linesMax is an int; the default of 7 matches the first entry.
   */
  public static final String LINES_MAX[] = { "7", "10", "15", "20", "30" };
  /**
   * Constructor
   */
  public Configuration () {
    kiBehaviour = null;
    kiDelay = 2;
    linesMax = 7;
    countFrom7to0 = true;
    allow2for3Raise = false;
    allowBlindRaise = false;
    // Overrides the null set above, so a new configuration always starts with the first entry of
    // KI_BEVHAVIOUR.
    kiBehaviour = KI_BEVHAVIOUR[0];
    name = "Spieler1";
  }

  /**
   * get kibehavior
   * @return String
   */
  public String getKiBehaviour() {
    return kiBehaviour;
  }
  /**
   * set kibehavior
   * @param kiBehaviour
   */
  public void setKiBehaviour(String kiBehaviour) {
    this.kiBehaviour = kiBehaviour;
  }
  /**
   * get kidelay
   * @return int
   */
  public int getKiDelay() {
    return kiDelay;
  }
  /**
   * set kidelay
   * @param kiDelay
   */
  public void setKiDelay(int kiDelay) {
    this.kiDelay = kiDelay;
  }
  /**
   * get name
   * @return String
   */
  public String getName() {
    return name;
  }
  /**
   * set name
   * @param name
   */
  public void setName(String name) {
    this.name = name;
  }

 /**
  * get count from 7 to 0
  * @return boolean
  */
  public boolean isCount7to0() {
    return countFrom7to0;
  }
  /**
   * set count from 7 to 0
   * @param countFrom7to0
   */
  public void setCount7to0(boolean countFrom7to0) {
    this.countFrom7to0 = countFrom7to0;
  }
  /**
   * set allow blind raising
   * @param allowBlindRaise
   */
  public void setAllowBlindRaise(boolean allowBlindRaise) {
    this.allowBlindRaise = allowBlindRaise;
  }
  /**
   * set allow 2for3 blind raising
   * @param allow2for3Raise
   */
  public void setAllow2for3Raise(boolean allow2for3Raise) {
    this.allow2for3Raise = allow2for3Raise;
  }

  /**
   * is 2for 3 blind raising selected
   * @return boolean
   */
  public boolean isAllow2for3Raise() {
    return allow2for3Raise;
  }

  /**
   * is blind raising selected
   * @return boolean
   */
  public boolean isAllowBlindRaise() {
    return allowBlindRaise;
  }
  /**
   * get the maximum of how many lines are allowed to be played
   */
  public int getLinesMax() {
    return linesMax;
  }
  /**
   * set the maximun of how many lines are allowed to be played
   * @param linesMax
   */
  public void setLinesMax(int linesMax) {
    this.linesMax = linesMax;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public Locale getLocale() {
    // Any value other than the three display names, including null, falls back to English, so a
    // stored language string never yields a missing locale.
    if (language == null) return LOCALE_EN;
    else if (language.equals("English")) return  LOCALE_EN;
    else if (language.equals("German")) return  LOCALE_DE;
    else if (language.equals("Dutch")) return  LOCALE_NL;
    else return LOCALE_EN;
  }
  /**
   * Only the exact string "Dutch" returns true; null and unknown names count as not Dutch,
   * matching the English fallback of getLocale.
   */
  public boolean isDutch () {
    if (language == null) return false;
    else if (language.equals("English")) return false;
    else if (language.equals("German")) return false;
    else if (language.equals("Dutch")) return true;
    else return false;
  }
}
