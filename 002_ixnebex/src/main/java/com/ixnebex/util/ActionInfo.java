/*
 * Looks up each resource every time it is asked for, finding the bundle by name on every call. A
 * missing entry gives null, so each getter falls back: the text to the key, the icon, tool tip and
 * accelerator to null, and the mnemonic to 0. The create methods build a component and pass it
 * through configure, which sets its text (formatted when arguments are given), icon, tool tip and
 * mnemonic. Menu items also get the accelerator.
 */
package com.ixnebex.util;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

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

import rma.swing.RmaImage;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJRadioButton;

/**
 * The text, icon, tool tip, mnemonic and accelerator that a resource bundle holds for one key
 * ("key", "key.Icon", "key.ToolTip", "key.Mnemonic", "key.Accelerator"), and the Swing
 * components built from them.
 */
public class ActionInfo
{
	private final String _key;
	private final String _bundleName;

	/**
	 * @param key        the key of the entry
	 * @param bundleName the name of the resource bundle that holds it
	 */
	public ActionInfo(String key, String bundleName)
	{
		_key = key;
		_bundleName = bundleName;
	}

	/**
	 * @return the value of key+suffix in the bundle, or null if there is none
	 */
	protected String getString(String suffix)
	{
		try
		{
			// A bundle that cannot be found also throws MissingResourceException, so it gives null
			// as well, and getText then returns the key.
			return ResourceBundle.getBundle(_bundleName).getString(_key + suffix);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}

	/** @return the key's text, or the key itself when the bundle has no entry */
	public String getText()
	{
		String s = getString("");
		// For example, the key "File.Open" with no entry shows as "File.Open".
		return s == null ? _key : s;
	}

	/** @return the key's icon, or null */
	public Icon getIcon()
	{
		String path = getString(".Icon");
		return path == null ? null : RmaImage.getImageIcon(path);
	}

	public String getToolTipText()
	{
		return getString(".ToolTip");
	}

	public KeyStroke getKeyStroke()
	{
		String s = getString(".Accelerator");
		// Parses strings such as "control S"; a string that KeyStroke cannot parse gives null.
		return s == null ? null : KeyStroke.getKeyStroke(s);
	}

	/** @return the colour in "key.Foreground" (as Color.decode reads it, "#0000ff"), or null */
	public Color getForeground()
	{
		String s = getString(".Foreground");
		// A value that Color.decode cannot read throws NumberFormatException out of this method.
		return s == null ? null : Color.decode(s.trim());
	}

	/** @return the key's text with the arguments put in ({0}, {1}...) */
	public String format(Object... args)
	{
		// For example, the text "Open {0}" with the argument "map.xml" gives "Open map.xml".
		return MessageFormat.format(getText(), args);
	}

	private <T extends AbstractButton> T configure(T button, Object... args)
	{
		// Without arguments the text is not passed through MessageFormat, so braces and quotes in
		// it stay as written.
		button.setText(args.length == 0 ? getText() : format(args));
		Icon icon = getIcon();
		// The icon is set only when one is found, while the tool tip is always set, so a missing
		// tool tip clears any that was there.
		if (icon != null)
		{
			button.setIcon(icon);
		}
		button.setToolTipText(getToolTipText());
		if (getMnemonic() != 0)
		{
			button.setMnemonic(getMnemonic());
		}
		return button;
	}

	/** @return the first character of "key.Mnemonic", or 0 if there is none */
	public char getMnemonic()
	{
		String m = getString(".Mnemonic");
		// An empty value also gives 0, which configure treats as no mnemonic.
		return m == null || m.isEmpty() ? 0 : m.charAt(0);
	}

	public JLabel createJLabel(Object... args)
	{
		// A null icon gives a label with text only.
		JLabel label = new JLabel(args.length == 0 ? getText() : format(args), getIcon(), JLabel.LEADING);
		label.setToolTipText(getToolTipText());
		return label;
	}

	public JButton createJButton(Object... args)
	{
		return configure(new JButton(), args);
	}

	public JToggleButton createJToggleButton(Object... args)
	{
		return configure(new JToggleButton(), args);
	}

	public JCheckBox createJCheckBox(Object... args)
	{
		return configure(new RmaJCheckBox(), args);
	}

	public JRadioButton createJRadioButton(Object... args)
	{
		return configure(new RmaJRadioButton(), args);
	}

	public JMenu createMenu(Object... args)
	{
		return configure(new JMenu(), args);
	}

	public JMenuItem createMenuItem(Object... args)
	{
		JMenuItem item = configure(new JMenuItem(), args);
		// A missing accelerator sets null, which removes any accelerator the item had.
		item.setAccelerator(getKeyStroke());
		return item;
	}

	public JCheckBoxMenuItem createCheckBoxMenuItem(Object... args)
	{
		JCheckBoxMenuItem item = configure(new JCheckBoxMenuItem(), args);
		item.setAccelerator(getKeyStroke());
		return item;
	}

	/** Puts the name, icon, tool tip and accelerator into the action. */
	public void configureAction(Action action)
	{
		action.putValue(Action.NAME, getText());
		// Unlike configure, this puts null values too, so a missing icon or tool tip clears what
		// the action held; no mnemonic is put.
		action.putValue(Action.SMALL_ICON, getIcon());
		action.putValue(Action.SHORT_DESCRIPTION, getToolTipText());
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke());
	}

	@Override
	public String toString()
	{
		// Returns the text so the object can go straight into lists and combo boxes.
		return getText();
	}
}
