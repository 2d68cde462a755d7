package EvriVex;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The console's texts: L.t(key) reads the English resource bundle EvriVex/Texts.properties.
 */
public class L {
    private static final ResourceBundle texts = ResourceBundle.getBundle("EvriVex.Texts");

    public static String t(String key) {
        try {
            return texts.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
