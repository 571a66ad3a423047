/*
 * Holds the editable appearance of one glyph curve: its name, its G2dLineProperties and a link
 * back to its glyph. showPopup offers "Edit Properties...", which opens a non-modal
 * G2dPropertiesDlg on this line's properties object. When the glyph is set, a listener on the
 * dialog's OK repaints the glyph's viewport component.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** A curve of a glyph as the user edits it: its name and line properties, through a popup and the properties dialog. */
public class G2dLine
{
	private G2dGlyph _glyph;
	private Scale _scale;
	/**
	 * Also used as the popup title and the dialog title, so it stays empty until setName is
	 * called.
	 */
	private String _name = "";
	private G2dLineProperties _properties = new G2dLineProperties();

	public void setGlyph(G2dGlyph glyph)
	{
		_glyph = glyph;
	}

	public void setScale(Scale scale)
	{
		_scale = scale;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public G2dLineProperties getProperties()
	{
		return _properties;
	}

	public void setProperties(G2dLineProperties properties)
	{
		// The instance is stored, not copied, so G2dGlyph.setLineProperties and this line share
		// one object.
		_properties = properties;
	}

	/** Opens the properties dialog (not modal); the plot is drawn again when they are applied. */
	public G2dPropertiesDlg editLineProperties(Window parent)
	{
		// The dialog receives the properties object itself, not a copy.
		G2dPropertiesDlg dialog = new G2dPropertiesDlg(parent, _name, _properties);
		// With no glyph set, the dialog still opens, but nothing is repainted when it applies.
		if (_glyph != null) {
			dialog.addOKListener(e -> _glyph._viewport.getComponent().repaint());
		}
		dialog.setVisible(true);
		return dialog;
	}

	/** Shows the line's popup (Edit Properties) at the point of the viewport. */
	public void showPopup(Viewport viewport, int x, int y)
	{
		JPopupMenu popup = new JPopupMenu(_name);
		JMenuItem edit = new JMenuItem("Edit Properties...");
		// The dialog's parent is resolved when the item is chosen, from the window holding the
		// viewport's component.
		edit.addActionListener(e -> editLineProperties(SwingUtilities.getWindowAncestor(viewport.getComponent())));
		popup.add(edit);
		popup.show(viewport.getComponent(), x, y);
	}
}
