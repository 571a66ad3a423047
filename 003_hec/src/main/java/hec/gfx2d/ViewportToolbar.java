/*
 * Builds toggle buttons from a ViewportToolbarProp into one ButtonGroup, and pressing a button
 * installs a new mouse adapter on the panel. The adapter class is loaded by name and constructed
 * with the panel, and only one is attached at a time: setAdapter detaches the old one from both
 * mouse and motion listeners before attaching the new one. configureToolbar may be called again,
 * since it clears the buttons and the adapter first.
 */
package hec.gfx2d;

import java.awt.event.MouseAdapter;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The toolbar of a plot: one toggle button a ToolbarButtonProp, one on at a time; the mouse
 * adapter of the button that is on (made from its class name, with the plot as its argument)
 * works on the plot.
 */
public class ViewportToolbar extends JToolBar
{
	private static final Logger LOGGER = Logger.getLogger(ViewportToolbar.class.getName());

	private final G2dPanel _panel;
	private MouseAdapter _adapter;

	public ViewportToolbar(G2dPanel panel)
	{
		_panel = panel;
		setFloatable(false);
	}

	/** Puts up the buttons of the properties; the first one is on. */
	public void configureToolbar(ViewportToolbarProp prop)
	{
		// Removing the adapter along with the buttons keeps an old mode from staying attached
		// without a button.
		removeAll();
		setAdapter(null);
		ButtonGroup group = new ButtonGroup();
		for (ToolbarButtonProp buttonProp : prop.getButtonProps()) {
			// A missing path or resource gives a null icon, so the button has no image in that
			// state.
			JToggleButton button = new JToggleButton(icon(buttonProp.up));
			button.setPressedIcon(icon(buttonProp.down));
			button.setRolloverIcon(icon(buttonProp.over));
			button.setSelectedIcon(icon(buttonProp.on));
			String name = buttonProp.adapter;
			// The tooltip is the class's simple name, the text after the last dot.
			button.setToolTipText(name.substring(name.lastIndexOf('.') + 1));
			// Each press makes a new adapter instance, so a mode starts from a fresh state every
			// time it is chosen.
			button.addActionListener(e -> setAdapter(createAdapter(name)));
			group.add(button);
			add(button);
		}
		// Clicking the first button selects it and attaches its adapter, so a configured toolbar
		// with buttons always starts in a mode.
		if (getComponentCount() > 0) {
			((JToggleButton) getComponent(0)).doClick();
		}
		_panel.revalidate();
	}

	/** The adapter working on the plot now, null if none. */
	public MouseAdapter getAdapter()
	{
		return _adapter;
	}

	private void setAdapter(MouseAdapter adapter)
	{
		if (_adapter != null) {
			_panel.removeMouseListener(_adapter);
			_panel.removeMouseMotionListener(_adapter);
		}
		_adapter = adapter;
		if (adapter != null) {
			// Registered for both kinds of event because modes such as zoom need drags as well as
			// presses.
			_panel.addMouseListener(adapter);
			_panel.addMouseMotionListener(adapter);
		}
	}

	private MouseAdapter createAdapter(String className)
	{
		try {
			// A lookup failure, a failing constructor or a class that is not a MouseAdapter is
			// logged and gives null, which leaves no mode active.
			return (MouseAdapter) Class.forName(className).getConstructor(G2dPanel.class).newInstance(_panel);
		} catch (ReflectiveOperationException | ClassCastException e) {
			LOGGER.log(Level.WARNING, "No plot mouse adapter " + className, e);
			return null;
		}
	}

	private static ImageIcon icon(String path)
	{
		// Resolved by the class loader, so paths are relative to the classpath root without a
		// leading slash.
		URL url = path == null ? null : ViewportToolbar.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
