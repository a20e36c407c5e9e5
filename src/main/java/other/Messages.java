/*
 * Looks up display texts by key in one resource bundle, returning the key itself when the bundle
 * has no entry for it.
 */
package other;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  
    public static final String BASE_NAME = "resources.Schroemen";
  
    /**
     * Resolved once with the default locale when the class initializes; if no bundle is found,
     * initialization fails.
     */
    public static final ResourceBundle RESOURCE_BUNDLE =
      ResourceBundle.getBundle(BASE_NAME);
  
    public static String getStringInternational (String key) {
      try {
        return RESOURCE_BUNDLE.getString(key);
      }
      catch (MissingResourceException e) {
        // An unknown key comes back unchanged, so callers show the raw key instead of failing.
        return key;
      }
    }
  
  }
