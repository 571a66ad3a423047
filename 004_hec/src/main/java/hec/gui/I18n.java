package hec.gui;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import rma.swing.RmaColor;
import rma.swing.RmaImage;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJRadioButton;
import rma.util.RMAIO;

/**
 * Helper class to get strings from a resource bundle which makes i18n easier.
 */
public class I18n {
    /**
     * Every lookup reads one bundle key built as keyPrefix plus a suffix, so prefix "file.open"
     * reads "file.open.text", "file.open.label", "file.open.tooltip" and so on.
     */
    public static final String DEFAULT_BUNDLE_NAME = "hec.dssgui.DssVue";
    private String keyPrefix;
    private String bundleName;
    /**
     * Loaded once when the class initializes. If this bundle cannot be found, the
     * MissingResourceException fails class initialization and no I18n can be created.
     */
    private static final ResourceBundle defaultBundle = ResourceBundle.getBundle(DEFAULT_BUNDLE_NAME);
    private ResourceBundle bundle;

    /**
     * Create an I18n object.
     *
     * @param keyPrefix  prefix to prepend to all strings retrieved from the bundle
     * @param bundleName name of the bundle
     */
    protected I18n(String keyPrefix, String bundleName) {
        this.keyPrefix = keyPrefix;
        this.bundleName = bundleName;
        try {
            // A null or empty bundle name falls back to the shared default bundle. Any other name
            // is looked up on each construction, and a missing bundle throws
            // MissingResourceException to the caller.
            if (DEFAULT_BUNDLE_NAME.equals(bundleName) || bundleName == null || bundleName.length() == 0) {
                bundle = defaultBundle;
            } else {
                bundle = ResourceBundle.getBundle(bundleName);
            }
        } catch (MissingResourceException mrx) {
            throw mrx;
        }
    }

    /**
     * Get an I18n object.
     *
     * @param keyPrefix prefix to prepend to all strings retrieved from the bundle
     * @return the I18n object
     */
    public static I18n getI18n(String keyPrefix) {
        return new I18n(keyPrefix, DEFAULT_BUNDLE_NAME);
    }

    /**
     * Get an I18n object.
     *
     * @param keyPrefix  prefix to prepend to all strings retrieved from the bundle
     * @param bundleName name of the bundle
     * @return the I18n object
     */
    public static I18n getI18n(String keyPrefix, String bundleName) {
        return new I18n(keyPrefix, bundleName);
    }

    /**
     * Get label. This function gets the label from the bundle by concatenating ".label" to the keyPrefix.
     *
     * @return the label
     */
    public String getLabel() {
        // A missing label comes back as "!prefix.label!" rather than null, so it shows up visibly
        // in the UI.
        return getString(keyPrefix + ".label", false);
    }

    /**
     * Get text. This function gets the text from the bundle by concatenating ".text" to the keyPrefix.
     *
     * @return the text
     */
    public String getText() {
        // The ".text" key wins over ".label". When both are missing the result is
        // "!prefix.label!", which names the label key even though text was tried first.
        String temp = getString(keyPrefix + ".text", true);
        if (temp == null) {
            temp = getString(keyPrefix + ".label", false);
        }
        return temp;
    }

    /**
     * Get text. This function gets the text from the bundle by concatenating ".text" to the keyPrefix.
     *
     * @param nullIfMissing if true, missing resources are returned as null, otherwise, they are displayed as !key!
     * @return the text
     */
    protected String getText(boolean nullIfMissing) {
        // Only the fallback honours nullIfMissing. With true, a prefix that has neither key yields
        // null.
        String temp = getString(keyPrefix + ".text", true);
        if (temp == null) {
            temp = getString(keyPrefix + ".label", nullIfMissing);
        }
        return temp;
    }

    /**
     * Get name. This function gets the name from the bundle by concatenating ".name" to the keyPrefix.
     *
     * @return the name
     */
    public String getName() {
        // Returns null when the key is absent.
        return getString(keyPrefix + ".name", true);
    }

    /**
     * Get help. This function gets the help from the bundle by concatenating ".help" to the keyPrefix.
     *
     * @return the help
     */
    public String getHelp() {
        return getString(keyPrefix + ".help", true);
    }

    /**
     * Get foreground color. This function gets the foreground color from the bundle by concatenating ".foreground" to
     * the keyPrefix.
     *
     * @return the foreground color
     */
    public Color getForeground() {
        // Null when no color is defined, so callers leave the component's color unchanged.
        String temp = getString(keyPrefix + ".foreground", true);
        try {
            if (temp != null) {
                return RmaColor.parseColorString(temp);
            } else {
                return null;
            }
        } catch (MissingResourceException mrx) {
            throw mrx;
        }
    }

    /**
     * Get background color. This function gets the background color from the bundle by concatenating ".background" to
     * the keyPrefix.
     *
     * @return the background color
     */
    public Color getBackground() {
        String temp = getString(keyPrefix + ".background", true);
        try {
            if (temp != null) {
                return RmaColor.parseColorString(temp);
            } else {
                return null;
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
    }

    /**
     * Get a string. This function hides the details of trapping the MissingResourceException so users don't have to.
     *
     * @param key           the key to look for
     * @param nullIfMissing if true, missing resources are returned as null, otherwise, they are displayed as !key!
     * @return the string
     */
    protected String getString(String key, boolean nullIfMissing) {
        try {
            // Only MissingResourceException is handled here. Other exceptions from the bundle
            // reach the caller.
            return bundle.getString(key);
        } catch (MissingResourceException mrx) {
            try {
                if (nullIfMissing) {
                    return null;
                } else {
                    // Marking the key with '!' on both sides makes untranslated strings easy to
                    // spot, e.g. "!file.open.label!".
                    return '!' + key + '!';
                }
            } catch (MissingResourceException mrx2) {
                throw mrx2;
            }
        }
    }

    /**
     * Get string array. This function gets the value of the string array from the bundle by concatenating ".array" to
     * the keyPrefix.
     *
     * @return array of strings
     */
    public String[] getStringArray() {
        String key = keyPrefix + ".array";
        // The delimiter is looked up before the value so it can be overridden per key.
        String delimiter = getArrayDelimiter(key);
        String temp = getString(key, true);
        if (temp != null) {
            // StringTokenizer treats every character of the delimiter as a separator and drops
            // empty tokens. So "a,,b" gives {"a","b"}, and delimiter ", " splits on either comma
            // or space.
            StringTokenizer st = new StringTokenizer(temp, delimiter);
            String[] array = new String[st.countTokens()];
            int i = 0;
            try {
                while (st.hasMoreTokens()) {
                    array[i++] = st.nextToken();
                }
                return array;
            } catch (MissingResourceException mrx) {

                throw mrx;
            }
        } else {
            // Unlike the numeric arrays, a missing string array is not empty but a single "!key!"
            // element.
            String[] array = new String[1];
            array[0] = '!' + key + '!';
            return array;
        }
    }

    /**
     * Get double array. This function gets the value of the double array from the bundle by concatenating ".array" to
     * the keyPrefix.
     *
     * @return array of doubles
     */
    public double[] getDoubleArray() {
        String key = keyPrefix + ".array";
        String delimiter = getArrayDelimiter(key);
        String temp = getString(key, true);
        if (temp != null) {
            StringTokenizer st = new StringTokenizer(temp, delimiter);
            double[] array = new double[st.countTokens()];
            int i = 0;
            try {
                while (st.hasMoreTokens()) {
                    array[i++] = RMAIO.parseDouble(st.nextToken());
                }
                return array;
            } catch (MissingResourceException mrx) {

                throw mrx;
            }
        } else {
            // A missing key gives an empty array, not null.
            return new double[0];
        }
    }

    /**
     * Get int array. This function gets the value of the int array from the bundle by concatenating ".array" to the
     * keyPrefix.
     *
     * @return array of ints
     */
    public int[] getIntArray() {
        String key = keyPrefix + ".array";
        String delimiter = getArrayDelimiter(key);
        String temp = getString(key, true);
        if (temp != null) {
            StringTokenizer st = new StringTokenizer(temp, delimiter);
            int[] array = new int[st.countTokens()];
            int i = 0;
            try {
                while (st.hasMoreTokens()) {
                    array[i++] = RMAIO.parseInt(st.nextToken());
                }
                return array;
            } catch (MissingResourceException mrx) {

                throw mrx;
            }
        } else {
            return new int[0];
        }
    }

    /**
     * Get the delimiter to use when parsing an array from a resource property.
     *
     * @param key the key to get the delimiter for. The delimiter property is the key with ".delimiter" appended.
     * @return the delimiter
     */
    protected String getArrayDelimiter(String key) {
        // Reads key + ".delimiter", e.g. "units.array.delimiter". Without it, the value from
        // getDefaultArrayDelimiter applies.
        String delimiter;
        String temp = getDefaultArrayDelimiter();
        delimiter = getString(key + ".delimiter", true);
        try {
            if (delimiter != null) {
                return delimiter;
            } else {
                return temp;
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
    }

    /**
     * Get the default delimiter token to use when parsing an array from a resource property.
     *
     * @return the default delimiter
     */
    protected String getDefaultArrayDelimiter() {
        // Subclasses may override this to change the separator for every array they read.
        return ",";
    }

    /**
     * Get key stroke. This function gets the keystroke from the bundle by concatenating ".keystroke" to the keyPrefix.
     *
     * @return the KeyStroke
     */
    public KeyStroke getKeyStroke() {
        KeyStroke ks = null;
        String temp = getString(keyPrefix + ".keystroke", true);
        try {
            if (temp != null) {
                // Expects the KeyStroke text form such as "control O". An unparseable string
                // yields null, so no accelerator is set.
                ks = KeyStroke.getKeyStroke(temp);
            }
            return ks;
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
    }

    /**
     * Get icon. This function gets the icon from the bundle by concatenating ".icon" to the keyPrefix.
     *
     * @return the Icon
     */
    public Icon getIcon() {
        Icon icon = null;
        String temp = getString(keyPrefix + ".icon", true);
        try {
            if (temp != null) {
                icon = RmaImage.getImageIcon(temp);
            }
            return icon;
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
    }

    /**
     * Get selected icon. This function gets the selected icon from the bundle by concatenating ".selectedIcon" to the
     * keyPrefix.
     *
     * @return the Icon
     */
    public Icon getSelectedIcon() {
        Icon icon = null;
        String temp = getString(keyPrefix + ".selectedIcon", true);
        try {
            if (temp != null) {
                icon = RmaImage.getImageIcon(temp);
            }
            return icon;
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
    }

    /**
     * Get tool tip text. This function gets the tool tip text from the bundle by concatenating ".tooltip" to the
     * keyPrefix.
     *
     * @return the tool tip text
     */
    public String getToolTipText() {
        return getString(keyPrefix + ".tooltip", true);
    }

    /**
     * Get mnemonic. This function gets the mnemonic from the bundle by concatenating ".mnemonic" to the keyPrefix.
     *
     * @return the mnemonic as an int
     */
    public int getMnemonic() {
        String temp = getString(keyPrefix + ".mnemonic", true);
        // -1 means no mnemonic, and every caller checks for it before applying.
        int mnemonic = -1;
        try {
            if (temp != null && temp.length() > 0) {
                // Only the first character is used, and its char value becomes the key code:
                // "File" gives 'F', which is 70.
                char m = temp.charAt(0);
                mnemonic = m;
            }
            return mnemonic;
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
    }

    private JMenu configureMenu(JMenu jm) {
        // Applies only mnemonic, tool tip and icon. Name and selected icon are not set on menus.
        int mnemonic = getMnemonic();
        try {
            if (mnemonic > -1) {
                jm.setMnemonic(mnemonic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        String tip = getToolTipText();
        try {
            if (tip != null) {
                jm.setToolTipText(tip);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        Icon ic = getIcon();
        try {
            if (ic != null) {
                jm.setIcon(ic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        return jm;
    }

    /**
     * This function creates a JButton object by concatenating ".text" or ".label" to the keyPrefix and adding it
     * to the JButton as the text.
     *
     * @return The JButton
     */
    public JButton createJButton() {
        // getText(true) leaves the button without text when neither key exists, instead of showing
        // "!prefix.label!".
        String text = getText(true);
        RmaJButton jb = new RmaJButton(text);

        configureButton(jb);

        return jb;
    }

    /**
     * This function creates a JToggleButton object by concatenating ".text" or ".label" to the keyPrefix and
     * adding it to the JToggleButton as the text.
     *
     * @return The JToggleButton
     */
    public JToggleButton createJToggleButton() {
        String text = getText(true);
        JToggleButton jb = new JToggleButton(text);

        configureButton(jb);

        return jb;
    }

    /**
     * This function configures the mnemonic, tool tip, icon, name and selected icon of any Abstract Button type from
     * the bundle.
     */
    public void configureButton(AbstractButton ab) {
        // Each property is applied only when the bundle defines it, so values already on the
        // button are kept otherwise.
        int mnemonic = getMnemonic();
        try {
            if (mnemonic > -1) {
                ab.setMnemonic(mnemonic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        String tip = getToolTipText();
        try {
            if (tip != null) {
                ab.setToolTipText(tip);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        Icon ic = getIcon();
        try {
            if (ic != null) {
                ab.setIcon(ic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        String name = getName();
        try {
            if (name != null) {
                ab.setName(name);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        Icon sic = getSelectedIcon();
        try {
            if (sic != null) {
                ab.setSelectedIcon(sic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
    }

    /**
     * This function creates a JRadioButton object by concatenating ".text" or ".label" to the keyPrefix and
     * adding it to the JRadioButton as the text.
     *
     * @return The JRadioButton
     */
    public JRadioButton createJRadioButton() {
        RmaJRadioButton jb = new RmaJRadioButton(getText());

        configureButton(jb);

        return jb;
    }

    /**
     * This function creates a JRadioButton object by concatenating ".text" or ".label" to the keyPrefix and
     * adding it to the JRadioButton as the text.
     *
     * @param args args to fill format
     * @return The JRadioButton
     */
    public JRadioButton createJRadioButton(Object[] args) {
        // The text key is used as a MessageFormat pattern filled from args.
        RmaJRadioButton jb = new RmaJRadioButton(format(args));

        configureButton(jb);

        return jb;
    }

    /**
     * This function creates a JCheckBox object by concatenating ".text" or ".label" to the keyPrefix and adding
     * it to the JCheckBox as the text.
     *
     * @return The JCheckBox
     */
    public JCheckBox createJCheckBox() {
        RmaJCheckBox jb = new RmaJCheckBox(getText());

        configureButton(jb);

        return jb;
    }

    /**
     * This function creates a JCheckBox object by concatenating ".text" or ".label" to the keyPrefix and adding
     * it to the JCheckBox as the text.
     *
     * @param args args to fill format
     * @return The JCheckBox
     */
    public JCheckBox createJCheckBox(Object[] args) {
        RmaJCheckBox jb = new RmaJCheckBox(format(args));

        configureButton(jb);

        return jb;
    }

    /**
     * This function creates a menu item by concatenating ".text" or ".label" to the keyPrefix and adding it to
     * the menu item as the text.
     *
     * @param args args to fill format
     * @return The menu item
     */
    public JMenuItem createMenuItem(Object[] args) {
        JMenuItem jm;
        jm = new JMenuItem(format(args));
        configureButton(jm);
        // Menu items additionally get an accelerator from ".keystroke"; buttons never do.
        KeyStroke ks = getKeyStroke();
        try {
            if (ks != null) {
                jm.setAccelerator(ks);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        return jm;

    }

    /**
     * This function creates a menu item by concatenating ".text" or ".label" to the keyPrefix and adding it to
     * the menu item as the text.
     *
     * @return The menu item
     */
    public JMenuItem createMenuItem() {
        JMenuItem jm;
        jm = new JMenuItem(getText());
        configureButton(jm);
        KeyStroke ks = getKeyStroke();
        try {
            if (ks != null) {
                jm.setAccelerator(ks);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        return jm;
    }

    /**
     * This function creates a JLabel object by concatenating ".text" or ".label" to the keyPrefix and adding it
     * to the JLabel as the text.
     *
     * @param args args to fill format
     * @return The JLabel
     */
    public JLabel createJLabel(Object[] args) {
        JLabel jl = new JLabel(format(args));

        int mnemonic = getMnemonic();
        try {
            if (mnemonic > -1) {
                jl.setDisplayedMnemonic(mnemonic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        // The tool tip is formatted with the same args as the label text. Unlike the no-argument
        // createJLabel, name and colors are not applied.
        String tip = formatToolTipText(args);
        try {
            if (tip != null) {
                jl.setToolTipText(tip);
            }
        } catch (MissingResourceException mrx) {
            throw mrx;
        }
        Icon ic = getIcon();
        try {
            if (ic != null) {
                jl.setIcon(ic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        return jl;
    }

    /**
     * This function creates a JLabel object by concatenating ".text" or ".label" to the keyPrefix and adding it
     * to the JLabel as the text.
     *
     * @return The JLabel
     */
    public JLabel createJLabel() {
        RmaJLabel jl = new RmaJLabel(getText());
        int mnemonic = getMnemonic();
        try {
            if (mnemonic > -1) {
                jl.setDisplayedMnemonic(mnemonic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        String tip = getToolTipText();
        try {
            if (tip != null) {
                jl.setToolTipText(tip);
            }
        } catch (MissingResourceException mrx) {
            throw mrx;
        }
        String name = getName();
        try {
            if (name != null) {
                jl.setName(name);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        Icon ic = getIcon();
        try {
            if (ic != null) {
                jl.setIcon(ic);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        Color c = getForeground();
        try {
            if (c != null) {
                jl.setForeground(c);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        c = getBackground();
        try {
            if (c != null) {
                jl.setBackground(c);
                // JLabel is not opaque by default, and a non-opaque label does not paint its
                // background, so the color would not show without this.
                jl.setOpaque(true);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }

        return jl;
    }

    /**
     * This function creates a checkbox menu item by concatenating ".text" or ".label" to the keyPrefix and
     * adding it to the menu item as the text.
     *
     * @return The menu item
     */
    public JCheckBoxMenuItem createCheckBoxMenuItem() {
        JCheckBoxMenuItem jm = new JCheckBoxMenuItem(getText());
        configureButton(jm);
        KeyStroke ks = getKeyStroke();
        try {
            if (ks != null) {
                jm.setAccelerator(ks);
            }
        } catch (MissingResourceException mrx) {

            throw mrx;
        }
        return jm;

    }

    /**
     * Format some arguments using MessageFormat
     *
     * @param arguments The arguments to format
     * @return the formatted string
     * @see MessageFormat
     */
    public String format(Object[] arguments) {
        // The text is a MessageFormat pattern: "{0} files" with {3} gives "3 files". A single
        // quote starts quoting, so a literal apostrophe must be written twice. A malformed pattern
        // makes the constructor throw IllegalArgumentException.
        MessageFormat mf = new MessageFormat(getText());
        return mf.format(arguments);
    }

    /**
     * Format some arguments using MessageFormat
     *
     * @param arVal The arguments to format
     * @return the formatted string
     * @see MessageFormat
     */
    public String format(Object arVal) {
        MessageFormat mf = new MessageFormat(getText());

        // Wraps the single value as argument {0}.
        return mf.format(new Object[]{arVal});
    }

    /**
     * Format the ToolTipText using MessageFormat
     *
     * @return The formatted tool tip
     * @see MessageFormat
     */
    public String formatToolTipText(Object[] arguments) {
        // Null when no tool tip is defined. Otherwise the tool tip is formatted like the text.
        String text = getToolTipText();
        try {
            if (text != null) {
                MessageFormat mf = new MessageFormat(text);

                return mf.format(arguments);
            } else {

                return text;
            }
        } catch (MissingResourceException mrx) {
            throw mrx;
        }
    }

    /**
     * Get an integer object
     *
     * @return the value as an integer
     */
    public int getIntValue() {
        // A missing key hands "!prefix.label!" to the parser.
        return RMAIO.parseInt(getText());
    }

    /**
     * Get a boolean object
     *
     * @return the value as a boolean
     */
    public boolean getBooleanValue() {
        // True only for "true" in any letter case. Anything else, including a missing key, gives
        // false.
        return Boolean.valueOf(getText()).booleanValue();
    }

    /**
     * Set an action's properties from the i18n file.
     *
     * @param action The action to set from the i18n file.
     */
    public void configureAction(Action action) {

        try {

            // A null action is ignored.
            if (action == null) {
                return;
            }
        } catch (MissingResourceException mrx) {
            throw mrx;
        }
        // These three are put even when null, replacing any earlier value on the action.
        action.putValue(Action.SMALL_ICON, getIcon());
        action.putValue(Action.SHORT_DESCRIPTION, getToolTipText());
        action.putValue(Action.ACCELERATOR_KEY, getKeyStroke());
        try {
            // Unlike the values above, a missing mnemonic leaves the action's existing one in
            // place.
            int mn = getMnemonic();
            if (mn > -1) {
                action.putValue(Action.MNEMONIC_KEY, new Integer(mn));
            }
        } catch (MissingResourceException mrx) {
            throw mrx;
        }
        // NAME is set last and, through getText, shows "!prefix.label!" when no text exists.
        action.putValue(Action.NAME, getText());
    }

    private static MissingResourceException checkException(MissingResourceException e) {
        return e;
    }

}
