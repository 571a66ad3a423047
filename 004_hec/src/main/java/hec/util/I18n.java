package hec.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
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
 * Builds localized Swing components and values from the entries of a
 * resource bundle, looked up by a key prefix.
 */
public class I18n {
	/**
	 * Every lookup key is this prefix plus a suffix; for example, prefix "save" reads "save.text",
	 * "save.tooltip" and "save.mnemonic".
	 */
	private String keyPrefix;
	private String bundleName;
	private ResourceBundle bundle;

	/**
	 * Creates an I18N object using the specified prefix.
	 * @param keyPrefix prefix to use to find strings for this object.
	 * @param bundleName name of the resource bundle to load.
	 */
	protected I18n(String keyPrefix, String bundleName) {
		this.keyPrefix = keyPrefix;
		this.bundleName = bundleName;
		if (bundleName==null || bundleName.length()==0) {
			throw new IllegalArgumentException("Resource Bundle name must be specified");
		}
		// The name is checked first so that a null or empty name fails with
		// IllegalArgumentException. A bundle that cannot be found still throws
		// MissingResourceException from here.
		this.bundle = ResourceBundle.getBundle(bundleName);
    }

	protected I18n(String keyPrefix, String bundleName, Locale locale, ClassLoader loader) {
		this.keyPrefix = keyPrefix;
		this.bundleName = bundleName;
		if (bundleName==null || bundleName.length()==0) {
			throw new IllegalArgumentException("Resource Bundle name must be specified");
		}
		// Same as the other constructor, but the bundle is resolved for the given locale and class
		// loader.
		this.bundle = ResourceBundle.getBundle(bundleName, locale, loader);
    }

	/**
	 * Return the names label for this object.
	 * @return the label found or "!key!" if not found.
	 * @deprecated Use the getText() method instead.
	 */
	@Deprecated
	public String getLabel() { return getString(keyPrefix+".label",false); }

	/**
	 * Return the names text for this object, falling back to the label.
	 * @return the text found or "!key!" if neither is found.
	 */
	public String getText() {
		// ".text" wins over ".label". The label lookup does not allow missing keys, so this never
		// returns null.
		String text = getString(keyPrefix+".text",true);
		if (text == null) {
			text = getString(keyPrefix+".label",false);
		}

		return text;
	}

	/**
	 * With allowMissing true, this returns null when both ".text" and ".label" are absent, instead
	 * of the marker.
	 */
	protected String getText(boolean allowMissing) {
		String text = getString(keyPrefix+".text",true);
		if (text == null) {
			text = getString(keyPrefix+".label",allowMissing);
		}

		return text;
	}

	/**
	 * Return the names name for this object.
	 * @return the name found or null if not found.
	 */
	public String getName() { return getString(keyPrefix+".name",true); }
	public String getHelp() { return getString(keyPrefix+".help",true); }

	/**
	 * Return the foreground color for this object.
	 * @return Color The color, or null if not set
	 */
	public Color getForeground() {
		String foreStr = getString(keyPrefix+".foreground",true);
		Color foreColor;
		try {
			if (foreStr != null) {
				foreColor = RmaColor.parseColorString(foreStr);
			}
			else {
				foreColor = null;
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return foreColor;
	}

	/**
	 * Return the background color for this object.
	 * @return Color The color, or null if not set
	 */
	public Color getBackground() {
		String backStr = getString(keyPrefix+".background",true);
		Color backColor;
		try {
			if (backStr != null) {
				backColor = RmaColor.parseColorString(backStr);
			}
			else {
				backColor = null;
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return backColor;
	}

	/**
	 * Return a String for this object.
	 * @param postfix the full key of the string
	 * @param allowMissing whether a missing key yields null
	 * @return the text found, or null (if allowMissing) or "!key!" if not found.
	 */
	protected String getString(String postfix, boolean allowMissing) {
		// postfix is the full key. A missing key yields null when allowMissing is set, otherwise
		// the marker "!" + key + "!", for example "!save.label!", so the gap shows in the UI.
		try {
			return bundle.getString(postfix);
		}
		catch (MissingResourceException e) {
			try {
				if (allowMissing) {
					return null;
				}
			}
			catch (MissingResourceException ee) {
				throw unwrapException(ee);
			}
			StringBuffer retbfr = new StringBuffer();
			retbfr.append("!").append(postfix).append("!");
			return retbfr.toString();
		}
	}

	/**
	 * Return a parsed string array from the element array.
	 * @return the String array
	 */
	public String[] getStringArray() {
		// A missing array key yields a one-element array holding the marker. The int and double
		// versions return an empty array instead. StringTokenizer drops empty tokens, so "a,,b"
		// gives {"a", "b"}.
		String key = keyPrefix + ".array";
		String delimiter = getArrayDelimiter(key);
		String str = getString(key, true);
		String[] strArray;
		if (str != null) {
			StringTokenizer tokenizer = new StringTokenizer(str, delimiter);
			strArray = new String[tokenizer.countTokens()];
			int idx = 0;
			try {
				while (tokenizer.hasMoreTokens()) {
					strArray[idx++] = tokenizer.nextToken();
				}
			}
			catch (IllegalArgumentException e) {
				throw unwrapException(e);
			}
		}
		else {
			strArray = new String[1];
			strArray[0] = "!" + key + "!";
		}
		return strArray;
	}

	/**
	 * Return a parsed double array from the element array.
	 * @return the double array
	 */
	public double[] getDoubleArray() {
		String key = keyPrefix + ".array";
		String delimiter = getArrayDelimiter(key);
		String str = getString(key, true);
		double[] dArray;
		if (str != null) {
			StringTokenizer tokenizer = new StringTokenizer(str, delimiter);
			dArray = new double[tokenizer.countTokens()];
			int idx = 0;
			try {
				while (tokenizer.hasMoreTokens()) {
					dArray[idx++] = RMAIO.parseDouble(tokenizer.nextToken());
				}
			}
			catch (IllegalArgumentException e) {
				throw unwrapException(e);
			}
		}
		else {
			dArray = new double[0];
		}
		return dArray;
	}

	/**
	 * Return a parsed integer array from the element array.
	 * @return the integer array
	 */
	public int[] getIntArray() {
		String key = keyPrefix + ".array";
		String delimiter = getArrayDelimiter(key);
		String str = getString(key, true);
		int[] iArray;
		if (str != null) {
			StringTokenizer tokenizer = new StringTokenizer(str, delimiter);
			iArray = new int[tokenizer.countTokens()];
			int idx = 0;
			try {
				while (tokenizer.hasMoreTokens()) {
					iArray[idx++] = RMAIO.parseInt(tokenizer.nextToken());
				}
			}
			catch (IllegalArgumentException e) {
				throw unwrapException(e);
			}
		}
		else {
			iArray = new int[0];
		}
		return iArray;
	}

	/**
	 * Helper for the parsing of arrays. If using the array option, the
	 * delimiter can be set. If not set in the properties, the
	 * default delimiter will be used.
	 * @param key the base string key for the array.
	 * @return the delimiter string to use for array parsing.
	 */
	protected String getArrayDelimiter(String key) {
		// Each character of the delimiter value separates tokens, so ";|" splits on both ';' and
		// '|'.
		String defaultValue = getDefaultArrayDelimiter();
		String prop = getString(key + ".delimiter", true);
		try {
			String delimiter;
			if (prop != null) {
				delimiter = prop;
			}
			else {
				delimiter = defaultValue;
			}

			return delimiter;
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}
	}

	/**
	 * Default delimiter for array values.
	 * @return ","
	 */
	protected String getDefaultArrayDelimiter() {
		return ",";
	}

	/**
	 * Return a keystroke for this object.
	 * @return the keystroke found or null if not found.
	 */
	public KeyStroke getKeyStroke() {
		// KeyStroke.getKeyStroke(String) returns null for a malformed string, so null means absent
		// or unparseable.
		String keystroke = getString(keyPrefix+".keystroke",true);
		KeyStroke accelerator;
		try {
			if (keystroke != null) {
				accelerator = KeyStroke.getKeyStroke(keystroke);
			}
			else {
				accelerator = null;
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return accelerator;
	}

	/**
	 * Return a icon for this object.
	 * @return the icon found or null if not found.
	 */
	public Icon getIcon() {
		String icon = getString(keyPrefix+".icon",true);
		Icon imageIcon;
		try {
			if (icon != null) {
				imageIcon = RmaImage.getImageIcon(icon);
			}
			else {
				imageIcon = null;
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return imageIcon;
	}

	/**
	 * Return a Selected icon for this object.
	 * @return the icon found or null if not found.
	 */
	public Icon getSelectedIcon() {
		String icon = getString(keyPrefix+".selectedIcon",true);
		Icon imageIcon;
		try {
			if (icon != null) {
				imageIcon = RmaImage.getImageIcon(icon);
			}
			else {
				imageIcon = null;
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return imageIcon;
	}

	/**
	 * Return the tool tip text for this object.
	 * @return the tool tip text found or null if not found.
	 */
	public String getToolTipText() { return getString(keyPrefix+".tooltip",true); }

	/**
	 * Return the mnemonic for this object.
	 * @return the mnemonic found or -1 if not found.
	 */
	public int getMnemonic() {
		// Only the first character's code is used, so "Save" gives 83 ('S'). An empty value counts
		// as absent and gives -1.
		String mnemonic = getString(keyPrefix+".mnemonic",true);
		int mn;
		try {
			if (mnemonic != null && mnemonic.length() > 0) {
				mn = mnemonic.charAt(0);
			}
			else {
				mn = -1;
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}
		return mn;
	}

	/**
	 * Create a menu for this object.
	 * @return the menu instance
	 */
	public JMenu createMenu() {
		JMenu menu;

		// Any failure, including a ClassCastException if the class is not a JMenu, falls back to a
		// plain JMenu.
		try {
			//Use EnablableJMenu when it is available, else a plain JMenu.
			menu = (JMenu)Class.forName("com.ixnebex.swing.EnablableJMenu").newInstance();
		}
		catch (Exception e) {
			menu = new JMenu();
		}
		menu.setText(getText());

		return configureMenu(menu);
	}

	/**
	 * Create a menu for this object.
	 * @param args the arguments to be formatted into the text.
	 * @return the menu instance
	 */
	public JMenu createMenu(Object[] args) {
		JMenu menu;
		try {
			//Use EnablableJMenu when it is available, else a plain JMenu.
			menu = (JMenu)Class.forName("com.ixnebex.swing.EnablableJMenu").newInstance();
		}
		catch (Exception e) {
			menu = new JMenu();
		}
		// The text is used as a MessageFormat pattern filled from args.
		menu.setText(format(args));

		return configureMenu(menu);
	}

	/**
	 * Each property is applied only when present; absent ones leave the component's defaults.
	 */
	private JMenu configureMenu(JMenu menu) {
		int mn = getMnemonic();
		try {
			if (mn > -1) {
				menu.setMnemonic(mn);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		String tooltip = getToolTipText();
		try {
			if (tooltip != null) {
				menu.setToolTipText(tooltip);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		Icon icon = getIcon();
		try {
			if (icon != null) {
				menu.setIcon(icon);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return menu;
	}

	/**
	 * A missing text gives a null button text rather than the "!key!" marker.
	 */
	public JButton createJButton() {
		final JButton button;

			String markup = getText(true);
			button = new RmaJButton(markup);

		configureButton(button);

		return button;
	}

	public JToggleButton createJToggleButton() {
		JToggleButton button = new JToggleButton(getText(true));
		configureButton(button);
		return button;
	}

	/**
	 * Only properties found in the bundle are applied. The keystroke is bound with
	 * WHEN_IN_FOCUSED_WINDOW, so it clicks the button from anywhere in its window. ks.toString()
	 * is the key shared by the input map and the action map.
	 */
	public void configureButton(final AbstractButton button) {
		final int mn = getMnemonic();
		try {
			if (mn > -1) {
				button.setMnemonic(mn);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		String tooltip = getToolTipText();
		try {
			if (tooltip != null) {
				button.setToolTipText(tooltip);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		Icon icon = getIcon();
		try {
			if (icon != null) {
				button.setIcon(icon);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		String name = getName();
		try {
			if (name != null) {
				button.setName(name);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		Icon selIcon = getSelectedIcon();
		try {
			if (selIcon != null) {
				button.setSelectedIcon(selIcon);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		final KeyStroke ks = getKeyStroke();
		if (ks != null) {
			button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
					put(ks, ks.toString());
			ActionMap am = button.getActionMap();
			Action action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// A press time of 0 fires the click without holding the button visibly
					// pressed.
					button.doClick(0);
				}
			};
			am.put(ks.toString(),action);
		}
	}


	/**
	 * Create a JRadioButton.
	 * @return the radio button created.
	 */
	public JRadioButton createJRadioButton() {
		RmaJRadioButton button = new RmaJRadioButton(getText());
		configureButton(button);
		return button;
	}


	public JRadioButton createJRadioButton(Object[] args) {
		RmaJRadioButton button = new RmaJRadioButton(format(args));
		configureButton(button);
		return button;
	}

	/**
	 * Create a JCheckBox.
	 */
	public JCheckBox createJCheckBox() {
		RmaJCheckBox check = new RmaJCheckBox(getText());

		configureButton(check);

		return check;
	}

	/**
	 * Create a JCheckBox.
	 */
	public JCheckBox createJCheckBox(Object[] args) {
		RmaJCheckBox check = new RmaJCheckBox(format(args));

		configureButton(check);

		return check;
	}

	public JMenuItem createMenuItem(Object[] args) {
		JMenuItem item = new JMenuItem(format(args));

		configureButton(item);

		// This comes on top of the window key binding that configureButton already installed.
		KeyStroke ks =  getKeyStroke();
		try {
			if (ks != null) {
				item.setAccelerator(ks);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return item;
	}

	public JMenuItem createMenuItem() {
		JMenuItem item = new JMenuItem(getText());

		configureButton(item);

		KeyStroke ks =  getKeyStroke();
		try {
			if (ks != null) {
				item.setAccelerator(ks);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return item;
	}


	/**
	 * Create a JLabel.
	 */
	public JLabel createJLabel(Object[] args) {
		JLabel label = new JLabel(format(args));
		final int mn = getMnemonic();
		try {
			if (mn > -1) {
				label.setDisplayedMnemonic(mn);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		// Unlike configureButton, this tooltip is also filled from args. The arg version sets no
		// name or colors.
		String tooltip = formatToolTipText(args);
		try {
			if (tooltip != null) {
				label.setToolTipText(tooltip);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		Icon icon = getIcon();
		try {
			if (icon != null) {
				label.setIcon(icon);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return label;
	}

	/**
	 * Create a JLabel.
	 */
	public JLabel createJLabel() {
		// Only this no-arg label applies name, foreground and background.
		JLabel label = new RmaJLabel(getText());
		final int mn = getMnemonic();
		try {
			if (mn > -1) {
				label.setDisplayedMnemonic(mn);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		String tooltip = getToolTipText();
		try {
			if (tooltip != null) {
				label.setToolTipText(tooltip);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		String name = getName();
		try {
			if (name != null) {
				label.setName(name);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		Icon icon = getIcon();
		try {
			if (icon != null) {
				label.setIcon(icon);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		Color color = getForeground();
		try {
			if (color != null) {
				label.setForeground(color);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		color = getBackground();
		try {
			if (color != null) {
				label.setBackground(color);
				// JLabel is not opaque by default, so without this the background color would not
				// be painted.
				label.setOpaque(true);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return label;
	}

	/**
	 * Create a JCheckBoxMenuItem for this object.
	 * @return the menu item created.
	 */
	public JCheckBoxMenuItem createCheckBoxMenuItem() {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(getText());

		configureButton(item);

		KeyStroke ks = getKeyStroke();
		try {
			if (ks != null) {
				item.setAccelerator(ks);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return item;
	}

	/**
	 * Create a JCheckBoxMenuItem for this object.
	 * @return the menu item created.
	 */
	public JCheckBoxMenuItem createCheckBoxMenuItem(Object... args) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(format(args));

		configureButton(item);

		KeyStroke ks = getKeyStroke();
		try {
			if (ks != null) {
				item.setAccelerator(ks);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return item;
	}

	/**
	 * The text is a MessageFormat pattern, so a single quote must be doubled to appear. For
	 * example, "Open {0}" with "a.dss" gives "Open a.dss". A bad pattern throws
	 * IllegalArgumentException.
	 */
	public String format(Object... args) {
		MessageFormat messFormat = new MessageFormat(getText());
		return messFormat.format(args);
	}

	/**
	 * Wraps the single argument so that it fills {0}.
	 */
	public String format(Object arg0) {
		MessageFormat messFormat = new MessageFormat(getText());
		return messFormat.format(new Object[]{arg0});
	}


	/**
	 * A missing tooltip stays null; a present one is formatted with args like the text.
	 */
	public String formatToolTipText(Object[] args) {
		String tipText = getToolTipText();
		try {
			if (tipText != null) {
				MessageFormat messFormat = new MessageFormat(tipText);
				tipText = messFormat.format(args);
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		return tipText;
	}

	/**
	 * Return the text for this object parsed as an integer.
	 * @return the integer value.
	 */
	public int getIntValue() { return RMAIO.parseInt(getText()); }

	/**
	 * Return the text for this object parsed as a boolean.
	 * @return the boolean value.
	 */
	public boolean getBooleanValue() { return Boolean.valueOf(getText()); }


	/**
	 * This method lets you configure an action with the properties
	 * found for this object.
	 * @param action the Action to configure.
	 */
	public void configureAction(Action action) {
		// A null action is ignored.
		try {
			if (action == null) {
				return;
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		// Absent icon, tooltip and keystroke are stored as null, overwriting any earlier value. An
		// absent mnemonic leaves the existing one untouched.
		action.putValue(Action.SMALL_ICON, getIcon());
		action.putValue(Action.SHORT_DESCRIPTION, getToolTipText());
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke());
		final int mn = getMnemonic();
		try {
			if (mn > -1) {
				action.putValue(Action.MNEMONIC_KEY, new Integer(mn));
			}
		}
		catch (IllegalArgumentException e) {
			throw unwrapException(e);
		}

		// A missing text gives the "!key!" marker as the name.
		action.putValue(Action.NAME, getText());
	}

	/**
	 * Returns the exception as given, so every "throw unwrapException(e)" rethrows the original
	 * exception.
	 */
	private static RuntimeException unwrapException( RuntimeException ex ) {
		return ex;
	}
}
