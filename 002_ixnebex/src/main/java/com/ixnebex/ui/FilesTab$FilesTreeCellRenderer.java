/*
 * Renders files-tree cells. A file node whose path is in the owning tab's _activeNodes is drawn
 * bold in the displayed-in-map colour, and every other node in the plain font. Colours come from
 * localized settings, with built-in fallbacks.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class FilesTab$FilesTreeCellRenderer extends DefaultTreeCellRenderer
{
	private Font _boldFont;
	private Font _normalFont;
	private Color _readOnlyColor = Color.RED;
	private Color _displayedInMapColor = Color.BLACK;
	final FilesTab filesTab;

	public FilesTab$FilesTreeCellRenderer(FilesTab _filesTab)
	{
		super();
		filesTab = _filesTab;
		_displayedInMapColor = getI18nColor("DisplayedInMapCellForeground",
				_displayedInMapColor);
		_readOnlyColor = getI18nColor("ReadOnlyCellForeground", _readOnlyColor);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
	{

		Component ret = super.getTreeCellRendererComponent(tree, value,
				selected, expanded, leaf, row, hasFocus);
		Font f = ret.getFont();
		// Both fonts are taken from the first cell rendered and then reused, with a bold version
		// of the same name and size made once. Later changes to the tree's font are not picked up.
		if (_normalFont == null)
		{
			_normalFont = f;
		}
		if (_boldFont == null)
		{
			_boldFont = new Font(_normalFont.getName(), Font.BOLD, _normalFont
					.getSize());
		}

		if (value instanceof FilesTab$FileNode)
		{
			FilesTab$FileNode fNode = (FilesTab$FileNode) value;
			if (filesTab._activeNodes.contains(fNode.getFilePath()))
			{
				ret.setFont(_boldFont);
				ret.setForeground(_displayedInMapColor);
				return ret;
			}
		}
		ret.setFont(_normalFont);
		return ret;

	}

	private Color getI18nColor(String key, Color defaultColor)
	{
		Color foreground = Browser.getBrowser().getI18n(key).getForeground();
		// The Browser's own setting wins, then the shared BrowserI18n entry, then the given
		// default (black for displayed-in-map, red for read-only).
		if (foreground == null)
		{
			foreground = BrowserI18n.getI18n(key).getForeground();
			if (foreground == null)
			{
				foreground = defaultColor;
			}
		}
		return foreground;
	}
}
