package hec.gui;

import hec.lang.NamedType;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ItemListener;
import java.util.Collection;

import rma.swing.RmaInsets;

public class SelectorPanelEditor extends PanelEditor {

	/**
	 * The SelectorPanel being used by this editor
	 */
	protected SelectorPanel selectorPanel = null;
	protected NamedType _selectedItem;
	private ItemListener _itemListener;
	/**
	 * True only while saveForm runs, including its early return; read through isSavingForm.
	 */
	private boolean _savingForm;
	/**
	 * Creates a SelectorPanelEditor which uses a default SelectorPanel; will be
	 * instantiated using RmaJComboBox.
	 */
	public SelectorPanelEditor(Dialog parentDialog, boolean modal) {
		super(parentDialog, modal);
		initPanel();
	}

	/**
	 * Creates a SelectorPanelEditor which uses a default SelectorPanel; will be
	 * instantiated using RmaJComboBox.
	 */
	public SelectorPanelEditor(Frame parentFrame, boolean modal) {
		super(parentFrame, modal);
		initPanel();
	}

	/**
	 * Creates a SelectorPanelEditor with the passed in SelectorPanel.
	 */
	public SelectorPanelEditor(Dialog parentDialog, boolean modal, SelectorPanel selPanel) {
		super(parentDialog, modal);
		selectorPanel = selPanel;
		initPanel();
	}

	/**
	 * Creates a SelectorPanelEditor with the passed in SelectorPanel.
	 */
	public SelectorPanelEditor(Frame parentFrame, boolean modal, SelectorPanel selPanel) {
		super(parentFrame, modal);
		selectorPanel = selPanel;
		initPanel();
	}

	/**
	 * The panel-taking constructors set selectorPanel before this, so a default is built only when
	 * none was given.
	 */
	private void initPanel() {
		if (selectorPanel == null) {
			selectorPanel = new SelectorPanel();
		}

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		// The panel takes horizontal space but gets no extra height.
		constraints.weightx = 2.0;
		constraints.weighty = 0.0;

		getContentPane().add(selectorPanel, constraints);
		_itemListener = new SelectorPanelEditorItemListener(this);
		selectorPanel.addItemListener(_itemListener);
	}

	/**
	 * Refills the form from the currently selected item.
	 */
	public void undoAllChanges() {
		// A null or non-NamedType selection leaves the form as it is.
		Object selected = selectorPanel.getSelectedItem();
		if (selected instanceof NamedType) {
			fillForm((NamedType) selected);
		}
	}

	public void fillForm(NamedType val) {
		_selectedItem = val;
		selectorPanel.setSelectedItem(val);
		super.fillForm(val);
		// The description is shown only for a non-null item.
		if (val != null) {
			selectorPanel.setDescription(val.getDescription());
		}
	}

	public void setNavPanelVisible(boolean val) {
		selectorPanel.setNavPanelVisible(val);
	}

	public boolean isNavPanelVisible() {
		return selectorPanel.isNavPanelVisible();
	}

	public void setSelectionList(Collection list) {
		// The item listener is detached while the list is replaced, so the automatic first
		// selection never reaches it; the selection is then cleared.
		selectorPanel.removeItemListener(_itemListener);
		selectorPanel.setSelectionList(list);
		selectorPanel.addItemListener(_itemListener);
		selectorPanel.setSelectedIndex(-1); // nothing is selected to start with
	}

	public void setSelectionList(Object[] list) {
		// Unlike the Collection variant, the listener stays attached here and sees the first-item
		// selection before it is cleared.
		selectorPanel.setSelectionList(list);
		selectorPanel.setSelectedIndex(-1); // nothing is selected to start with
	}

	public void setAutoPanelVisible(boolean val) {
		selectorPanel.setVisible(val);
	}

	public boolean saveForm() {
		_savingForm = true;
		try {
			// The description is written back only after the base save succeeds; finally resets
			// the flag on every exit.
			if (super.saveForm() == false) {
				return false;
			}
			if (_selectedItem != null) {
				_selectedItem.setDescription(selectorPanel.getDescription());
			}
			return true;
		} finally {
			_savingForm = false;
		}
	}

	public SelectorPanel getSelectorPanel() {
		return selectorPanel;
	}

	public boolean isSavingForm() {
		return _savingForm;
	}
}
