/*
 * Guards tab switches and cleans up on removal. Before leaving a tab it commits an
 * IPanelController and, if the panel is still modified, asks whether to save; choosing Cancel
 * keeps the current tab. It also clears the bottom of an IPathNamePanel. Removing a tab also
 * removes its linked tabs and may report a file change to the owning panel.
 */
package hec.dssgui;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

class SelectionAndFilterPanel$MyTabbedPane extends JTabbedPane {
	final SelectionAndFilterPanel panel;

	public SelectionAndFilterPanel$MyTabbedPane(final SelectionAndFilterPanel rhs, final int tabPlacement) {
		super(tabPlacement);
		panel = rhs;
	}

	@Override
	public void setSelectedIndex(final int index) {
		// Out-of-range indexes, including -1, are dropped rather than passed on, so this pane
		// never deselects every tab.
		if (index >= getTabCount() || index < 0) {
			return;
		}
		final int oldIndex = super.getSelectedIndex();
		if (oldIndex >= 0 && oldIndex != index && oldIndex < getTabCount()) {
			final Component component = getComponentAt(oldIndex);
			if (component instanceof IPanelController) {
				final IPanelController panelController = (IPanelController) component;
				panelController.commit();
				if (panelController.isModified()) {
					final int response = JOptionPane.showConfirmDialog(null, "Would You Like to Save?", "Warning", JOptionPane.YES_NO_CANCEL_OPTION);
					switch (response) {
					case JOptionPane.YES_OPTION:
						panelController.save();
						break;
					case JOptionPane.NO_OPTION:
						break;
					case JOptionPane.CANCEL_OPTION:
						return;
					default:
						break;
					}
				}
			}
			if (component instanceof IPathNamePanel) {
				((IPathNamePanel) component).setBottom(null);
			}
		}
		super.setSelectedIndex(index);
	}

	@Override
	public void removeTabAt(final int index) {
		final int selectedIndex = super.getSelectedIndex();
		// Linked tabs are looked up and tabClosed runs before the removal, while index still names
		// the closing tab; later tabs shift down once it is removed.
		final List<Component> linkedTabs = panel.getLinkedTabs(index);
		panel.tabClosed(index);
		super.removeTabAt(index);
		for (final Component component : linkedTabs) {
			super.remove(component);
		}
		linkedTabs.clear();
		// selectedIndex was captured before the removal, so the refresh happens only when a
		// different tab was showing, some tab remains and a data manager exists.
		if (selectedIndex != index && getTabCount() > 0 && null != panel.getDataManager()) {
			panel.dssFileChanged();
		}
	}
}
