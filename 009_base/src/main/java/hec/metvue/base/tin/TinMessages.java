/*
 * Looks up message text in a bundle loaded once, when the class initialises, and falls back to the
 * key itself, so callers always get a non-null string to show.
 */
package hec.metvue.base.tin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the TIN back end, from the bundle hec/metvue/base/tin/TinMessages.properties.
 */
public class TinMessages
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("hec.metvue.base.tin.TinMessages");

    /**
     * The message for the key, or the key itself where the bundle has none.
     */
    public static String getI18n(String key)
    {
        try
        {
            return BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
