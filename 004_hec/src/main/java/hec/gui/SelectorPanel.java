package hec.gui;

import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;

import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

/**
 * SelectorPanel A JPanel containing a combo box for selecting things, a
 * description field and a nav panel. Sorting of the list can be changed with a
 * call to setSortingEnabled(boolean).
 */
public class SelectorPanel extends AbstractSelectorPanel {
	/**
	 * Created in createSelectorField; every other method here dereferences it, so none may run
	 * before that call.
	 */
	RmaJComboBox _selectionList;

	/**
	 * Construct a SelectorPanel with the given border.
	 */
	public SelectorPanel(int border) {
		super(border);
	}

	/**
	 * Construct a SelectorPanel.
	 */
	public SelectorPanel() {
		super();
	}

	/**
	 * Build the internal layout of the panel's components.
	 */
	protected void buildControls(int border) {
		super.buildControls(border);
		// Reads _selectionList, so createSelectorField must already have run when this is reached.
		navPanel.fillForm(_selectionList);

	}

	/**
	 * Creates the combo box used to select items. With Alt, Ctrl and Shift held
	 * down its tool tip shows the class of the selected object.
	 */
	protected JComponent createSelectorField() {
		_selectionList = new RmaJComboBox(new RmaListModel(true)) {
			public String getToolTipText(MouseEvent evt) {
				// The class-name tip needs Alt, Ctrl and Shift all held and a non-null selection;
				// otherwise the normal tool tip shows.
				if (evt.isAltDown() && evt.isControlDown() && evt.isShiftDown()) {
					Object curItem = getSelectedItem();
					if (curItem != null) {
						return "Selected Object is a " + curItem.getClass().getName();
					}
				}
				return super.getToolTipText(evt);
			}

		};
		return _selectionList;
	}

	/**
	 * Adds the selection listener to the combo box.
	 */
	protected void addListeners() {
		_selectionList.addItemListener(new SelectorDescriptionListener(this));
	}

	/**
	 * @return a List of all the objects in the list.
	 */
	public List getSelectorItems() {
		return ((RmaListModel) _selectionList.getModel()).getList();
	}

	/**
	 * Enables or disables sorting of the list.
	 */
	public void setSortingEnabled(boolean val) {
		((RmaListModel) _selectionList.getModel()).setEnableSort(val);
	}

	/**
	 * Return true if sorting is enabled.
	 */
	public boolean isSortingEnabled() {
		return ((RmaListModel) _selectionList.getModel()).isEnableSort();
	}

	public RmaJComboBox getComboBox() {
		return _selectionList;
	}

	public void addItemListener(ItemListener l) {
		_selectionList.addItemListener(l);
	}

	public void removeItemListener(ItemListener l) {
		_selectionList.removeItemListener(l);
	}

	public Object getSelectedItem() {
		return _selectionList.getSelectedItem();
	}

	public int getSelectedIndex() {
		return _selectionList.getSelectedIndex();
	}

	/**
	 * Selects the given object in the selector panel; null clears the
	 * selection.
	 */
	public void setSelectedItem(Object item) {
		// Null clears the selection by index -1 rather than by passing null to the combo box.
		if (item == null) {
			_selectionList.setSelectedIndex(-1);
		} else {
			_selectionList.setSelectedItem(item);
		}
	}

	public void setSelectedIndex(int index) {
		_selectionList.setSelectedIndex(index);
	}

	public void setSelectionList(Collection list) {
		RmaListModel model = (RmaListModel) _selectionList.getModel();
		// Observer registration moves from the model's current list to the incoming collection
		// before the model is refilled.
		deleteObserver(model.getList());
		addObserver(list);
		model.setAll(list);

		// A null or empty collection leaves nothing selected; otherwise the model's first element
		// is selected.
		if (list != null && list.size() > 0) {
			// select the first one.
			setSelectedItem(((RmaListModel) _selectionList.getModel()).firstElement());
		} else {
			setSelectedIndex(-1);
		}
	}

	public void setSelectionList(Object[] list) {
		RmaListModel model = (RmaListModel) _selectionList.getModel();
		deleteObserver(model.getList());
		model.setAll(list);
		// This variant observes the model's list after refilling, not the array itself, and leaves
		// the selection unchanged when the array is null or empty.
		addObserver(model.getList());
		if (list != null && list.length > 0) {
			// select the first one.
			setSelectedItem(list[0]);
		}
	}

	public void addSelectionItem(Object item, boolean select) {
		// Null items are ignored, so the model never holds null from here.
		if (item == null) {
			return;
		}
		// Observable items notify this panel, which update() handles; removeSelectionItem detaches
		// it again.
		if (item instanceof Observable) {
			((Observable) item).addObserver(this);
		}
		((RmaListModel) _selectionList.getModel()).addElement(item);
		updateNavPanel();
		if (select) {
			setSelectedItem(item);
		}
	}

	public void addSelectionItem(Object item, boolean select, int index) {
		if (item == null) {
			return;
		}
		if (item instanceof Observable) {
			((Observable) item).addObserver(this);
		}
		// A negative index appends to the end instead of inserting.
		if (index < 0) {
			((RmaListModel) _selectionList.getModel()).addElement(item);
		} else {
			((RmaListModel) _selectionList.getModel()).add(index, item);
		}
		updateNavPanel();
		if (select) {
			setSelectedItem(item);
		}
	}

	public void removeSelectionItem(Object item) {
		if (item == null) {
			return;
		}
		if (item instanceof Observable) {
			((Observable) item).deleteObserver(this);
		}
		((RmaListModel) _selectionList.getModel()).removeElement(item);
		updateNavPanel();
		// After any removal the selection moves to the first item, or to none when the list is
		// empty.
		if (_selectionList.getItemCount() > 0) {
			_selectionList.setSelectedIndex(0);
		} else {
			_selectionList.setSelectedIndex(-1);
		}
	}

	public void updateNavPanel() {
		navPanel.fillForm(_selectionList);
	}

	public void update(Observable o, Object arg) {
		// Notifications with no argument are ignored.
		if (o == null || arg == null) {
			return;
		}
		if ("NAME_CHANGED".equals(arg)) {
			// is this observable we are concerned with ?
			List list = ((RmaListModel) _selectionList.getModel()).getList();
			for (int i = 0; i < list.size(); i++) {
				// Matched by identity, not equals(). An observable no longer in the list is
				// detached so it stops notifying this panel.
				if (list.get(i) == o) {
					revalidate();
					return;
				}
			}
			o.deleteObserver(this);
		}
	}

	public void setSelectorEditor(ComboBoxEditor editor) {
		_selectionList.setEditor(editor);
	}

	public void setSelectorEditable(boolean val) {
		_selectionList.setEditable(val);
	}

	public boolean isSelectorEditable() {
		return _selectionList.isEditable();
	}

}
