/*
 * Stores drawing properties as strings in the user preferences node of this package. A subclass
 * declares public fields and sets them in setDefaults, and its constructor calls loadFields.
 * Reflection finds the public, non-static int, double, boolean, Color and Font fields. loadFields
 * reads each one under its "ClassName.field" key, and save writes each back before flushing the
 * node.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rma.swing.RmaColor;

/**
 * The drawing properties of one kind of study element, kept in the user's preferences. By default a subclass's
 * public int, double, boolean, Color and Font fields are the properties, stored as "ClassName.field".
 */
public class StudyDPData {
    private static final Logger LOGGER = Logger.getLogger(StudyDPData.class.getName());
    /** Where the properties are kept. */
    protected static final Props _props = new Props();

    /** Property strings in the user's preferences. */
    public static final class Props {
        private final Preferences _prefs = Preferences.userNodeForPackage(StudyDPData.class);

        public String getProp(String key, String defaultValue) {
            return _prefs.get(key, defaultValue);
        }

        public void setProp(String key, String value) {
            _prefs.put(key, value);
        }

        public void saveProperties() {
            try {
                // Writes the node to the backing store; a failure is only logged, and the values
                // stay in memory.
                _prefs.flush();
            } catch (BackingStoreException ex) {
                LOGGER.log(Level.WARNING, "cannot save the drawing properties", ex);
            }
        }
    }

    /** Sets every property to its default; subclasses set their own. */
    public void setDefaults() {
    }

    /** Sets the defaults, then reads the properties kept. */
    protected void loadFields() {
        // Defaults come first, so any property never kept keeps its default.
        setDefaults();
        for (Field f : propertyFields()) {
            try {
                String kept = _props.getProp(key(f), null);
                if (kept != null) {
                    // A value that does not parse throws NumberFormatException, an
                    // IllegalArgumentException, so the field keeps its default and the problem is
                    // logged at FINE.
                    f.set(this, parse(f.getType(), kept));
                }
            } catch (IllegalAccessException | IllegalArgumentException ex) {
                LOGGER.log(Level.FINE, "property " + key(f), ex);
            }
        }
    }

    /** Keeps the properties. */
    public void save() {
        for (Field f : propertyFields()) {
            try {
                Object v = f.get(this);
                // Colors use RmaColor's string form, fonts use name-style-size, and all else uses
                // String.valueOf; an int 8 is stored as "8".
                _props.setProp(key(f), v instanceof Color ? RmaColor.color2String((Color) v)
                        : v instanceof Font ? fontString((Font) v) : String.valueOf(v));
            } catch (IllegalAccessException ex) {
                LOGGER.log(Level.FINE, "property " + key(f), ex);
            }
        }
        // The flush happens once, after every key is set.
        _props.saveProperties();
    }

    /** "plain", "bold", "italic" or "bolditalic", as Font.decode reads it. */
    public String getFontStyleString(Font font) {
        switch (font.getStyle()) {
            case Font.BOLD:
                return "bold";
            case Font.ITALIC:
                return "italic";
            // Both flags together give style 3.
            case Font.BOLD | Font.ITALIC:
                return "bolditalic";
            default:
                return "plain";
        }
    }

    private String fontString(Font font) {
        // For example, SansSerif plain at 10 gives "SansSerif-plain-10", which Font.decode reads
        // back.
        return font.getName() + "-" + getFontStyleString(font) + "-" + font.getSize();
    }

    private String key(Field f) {
        // For example, "StudyCompPtDPData.compPtWidth".
        return getClass().getSimpleName() + "." + f.getName();
    }

    private java.util.List<Field> propertyFields() {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        // getFields returns public fields, including inherited ones; static fields are skipped, as
        // are any other types.
        for (Field f : getClass().getFields()) {
            Class<?> t = f.getType();
            if (!Modifier.isStatic(f.getModifiers()) && (t == int.class || t == double.class || t == boolean.class
                    || t == Color.class || t == Font.class)) {
                fields.add(f);
            }
        }
        return fields;
    }

    private static Object parse(Class<?> type, String s) {
        if (type == int.class) {
            return Integer.parseInt(s);
        } else if (type == double.class) {
            return Double.parseDouble(s);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(s);
        } else if (type == Color.class) {
            return RmaColor.parseColorString(s);
        }
        // Only Font fields reach here, since propertyFields admits no other type.
        return Font.decode(s);
    }
}
