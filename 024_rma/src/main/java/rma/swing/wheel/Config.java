/*
 * Loads the mouse-wheel settings from a Preferences node when it is built, and writes them back
 * with save(). Each field's initial value is the default used for a key that is missing from the
 * node. The action map is kept as text of "key=value" pairs, so the constructor's parser and
 * save()'s writer must agree on that format.
 */
package rma.swing.wheel;

import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The mouse-wheel settings: sensitivity, direction, what is scrolled, and the action of each
 * Ctrl/Shift combination (key bit 8 = Ctrl, bit 4 = Shift; value an index of Config$Action.names).
 * They are kept in the user's preferences.
 */
public class Config {
    /** Sensitivity, 0 to 100. */
    public int sensitivity = 50;
    /**
     * False unless a saved value says otherwise.
     */
    public boolean reverseScrolling;
    /** Whether the direction follows the scroll bar under the cursor. */
    public boolean followScrollbar = true;
    /** 1 = editor, 2 = focused component, 3 = component under cursor. */
    public int scrollTarget = 3;
    /** Action index by modifier key. */
    public HashMap<Integer, Integer> actions = new HashMap<>();

    /**
     * The node that both the constructor and save() use, so settings are read from and written to
     * the same place.
     */
    private final Preferences _prefs;

    /**
     * The settings saved in the user's preferences, or the defaults.
     */
    public Config() {
        this(Preferences.userNodeForPackage(Config.class).node("wheel"));
    }

    /**
     * The settings saved in the given preferences node, or the defaults.
     */
    public Config(Preferences prefs) {
        _prefs = prefs;
        // Each read passes the field's current value as the default, so a missing key leaves the
        // initial value in place.
        sensitivity = prefs.getInt("sensitivity", sensitivity);
        reverseScrolling = prefs.getBoolean("reverseScrolling", reverseScrolling);
        followScrollbar = prefs.getBoolean("followScrollbar", followScrollbar);
        scrollTarget = prefs.getInt("scrollTarget", scrollTarget);
        // With no saved map, the defaults are: no modifier gives action 0, Shift (4) gives 1 and
        // Ctrl (8) gives 3.
        String acts = prefs.get("actions", "0=0,4=1,8=3");
        for (String pair : acts.split(",")) {
            String[] kv = pair.split("=");
            // A pair with no "=" or more than one is skipped; a key or value that is not an
            // integer makes Integer.valueOf throw NumberFormatException out of the constructor.
            if (kv.length == 2) {
                actions.put(Integer.valueOf(kv[0].trim()), Integer.valueOf(kv[1].trim()));
            }
        }
    }

    /**
     * Writes the settings to the preferences.
     */
    public void save() {
        _prefs.putInt("sensitivity", sensitivity);
        _prefs.putBoolean("reverseScrolling", reverseScrolling);
        _prefs.putBoolean("followScrollbar", followScrollbar);
        _prefs.putInt("scrollTarget", scrollTarget);
        StringBuilder sb = new StringBuilder();
        // HashMap order is arbitrary, but the parser does not depend on order; an empty map is
        // written as no pairs and reads back empty, not as the defaults.
        for (java.util.Map.Entry<Integer, Integer> e : actions.entrySet()) {
            sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
        }
        _prefs.put("actions", sb.toString());
        try {
            // A flush failure is only logged, so the caller is not told that the values may not
            // have reached the backing store.
            _prefs.flush();
        } catch (BackingStoreException e) {
            java.util.logging.Logger.getLogger(Config.class.getName()).warning("Wheel settings not saved: " + e);
        }
    }
}
