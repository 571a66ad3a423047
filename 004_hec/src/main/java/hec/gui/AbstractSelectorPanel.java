package hec.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaNavigationPanel;

/**
 * An abstract extension to JPanel to present a selection widget with optional label and
 * comment. A navigation panel is provided to indicate the position in the selection list
 * as selection occurs.
 *
 **/
public abstract class AbstractSelectorPanel extends JPanel
    implements Observer
{
    /**
     * Abstract selector panel with one line layout.
     */
    public final static int ONE_LINE_LAYOUT = 1;

    /**
     * Abstract selector panel with two line layout.
     */
    public final static int TWO_LINE_LAYOUT = 2;

    /** Label for combo box */
    protected JLabel selectorLabel;

    /** Label for description text field.*/
    protected JLabel descriptionLabel;

    /** text field for description. */
    protected RmaJDescriptionField descriptionTxt;

    /** Panel of navigation buttons for selector. */
    protected RmaNavigationPanel navPanel;

    /** Panel to contain the selection component, ie the combo box. */
    protected JPanel topComponentPanel;

    /** The primary component for the selection list, ie the combo box. */
    protected JComponent selectionList;

    /**
     * Creates a new AbstractSelectorPanel with two line layout.
     */
    public AbstractSelectorPanel()
    {
        // Runs from the constructor before any subclass field initializers, so createSelectorField
        // and addListeners must not depend on subclass fields. buildControls comes first because
        // addListeners attaches to the components it creates.
        buildControls();
        addListeners();

    }

    /**
     * Creates a new AbstractSelectorPanel and initializes the layout of the widget.
     * @param layout The predefined layout for the selector components.
     */
    public AbstractSelectorPanel(int layout)
    {
        // Same order as the no-argument constructor: components must exist before listeners are
        // attached.
        buildControls(layout);
        addListeners();
    }

    /**
     * Creates default selector panel layout. Adds the selector panel component to the parent.
     * @see AbstractSelectorPanel#TWO_LINE_LAYOUT
     */
    protected void buildControls()
    {
        buildControls(TWO_LINE_LAYOUT);
    }

    /**
     * Creates the selector panel layout. The layout has an optional selector label and
     * optional description field. The multi line layout places the description field on a
     * separate row. The combo box, navigation panel and possibly other components are
     * placed on the top line.
     * @param layout the layout for the selector components, ONE_LINE_LAYOUT or
     * TWO_LINE_LAYOUT.
     */
    protected void buildControls(int layout)
    {

        // build the layout: label, selector, description then navigation buttons
        setLayout(new GridBagLayout());
        // Row 0 holds topComponentPanel across the full width. The label, list, description and
        // navigation panel sit on rows 1 and 3 of this panel, not inside it.
        topComponentPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the panel spans every column of row
        // 0.
        c.gridwidth = 0;
        c.weightx = 1.;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.insets(0, 0, 0, 0);
        add(topComponentPanel, c);

        selectorLabel = new JLabel("Name:", SwingConstants.RIGHT);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.insets(5, 5, 0, 0);
        add(selectorLabel, c);

        // createSelectorField must not return null, because the result is passed straight to
        // setLabelFor and add.
        selectionList = createSelectorField();
        // With setLabelFor, a mnemonic set later through setNameLabelMnemonic moves focus to the
        // list. No mnemonic is set here by default.
        selectorLabel.setLabelFor(selectionList);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.insets(5, 5, 0, 0);
        c.weightx = 1.0;
        add(selectionList, c);

        descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
        // Together with setLabelFor below, Alt+D moves focus to the description field.
        descriptionLabel.setDisplayedMnemonic('d');

        c = new GridBagConstraints();
        // Any layout value other than ONE_LINE_LAYOUT gives the two-line arrangement. One-line
        // uses columns 0 to 4 of row 1: label, list, description label, description, navigation.
        if(layout == ONE_LINE_LAYOUT) {
            c.gridx = 2;
            c.gridy = 1;
        }
        else {
            c.gridx = 0;
            c.gridy = 3;
        }
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.insets(5, 5, 0, 0);
        add(descriptionLabel, c);

        descriptionTxt = new RmaJDescriptionField();
        descriptionLabel.setLabelFor(descriptionTxt);

        c = new GridBagConstraints();
        if(layout == ONE_LINE_LAYOUT) {
            c.gridx = 3;
            c.gridy = 1;
        }
        else {
            c.gridx = 1;
            c.gridy = 3;
            // Spans columns 1 and 2 so the description field reaches under the navigation panel,
            // which sits at column 2 of row 1.
            c.gridwidth = 2;
        }
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.insets(5, 5, 0, 0);
        c.weightx = 1.0;
        add(descriptionTxt, c);

        navPanel = new RmaNavigationPanel();

        c = new GridBagConstraints();
        if(layout == ONE_LINE_LAYOUT) {
            c.gridx = 4;
            c.gridy = 1;
        }
        else {
            c.gridx = 2;
            c.gridy = 1;
        }
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.insets(5, 5, 0, 0);
        // Zero weight keeps the navigation panel at its preferred width. Extra width goes to the
        // list and the description field.
        c.weightx = 0;
        add(navPanel, c);

    }

    /**
     * Get a reference to the description field.
     * @return the description field.
     */
    public RmaJDescriptionField getDescriptionField()
    {
        return descriptionTxt;
    }

    /**
     * Returns the current value in the description text field.
     * @return the value in the description text field.
     */
    public String getDescription()
    {
        return descriptionTxt.getText();
    }

    /**
     * Sets the value of the description text field.
     * @param desc the new description text field value.
     */
    public void setDescription(String desc)
    {
        descriptionTxt.setText(desc);
    }

    /**
     * Sets the description label with the given label value.
     * @param value The new description label.
     */
    public void setDescriptionLabel(String value)
    {
        descriptionLabel.setText(value);
    }

    /**
     * Sets the description label mnemonic;
     * @param mnemonic the character to use as the mnemonic.
     */
    public void setDescriptionLabelMnemonic(char mnemonic)
    {
        descriptionLabel.setDisplayedMnemonic(mnemonic);
    }

    /**
     * Sets the selector label with the given label value.
     * @param value The new selector label.
     */
    public void setNameLabel(String value)
    {
        selectorLabel.setText(value);
    }

    /**
     * Sets the selector label mnemonic;
     * @param mnemonic the character to use as the mnemonic.
     */
    public void setNameLabelMnemonic(char mnemonic)
    {
        selectorLabel.setDisplayedMnemonic(mnemonic);
    }

    /**
     * Updates the navigation button panel status. Essentially
     * enables/disables the buttons based on the
     * current selection and number of items in the list.
     */
    public abstract void updateNavPanel();

    /**
     * Adds listeners to the selector panel components.
     *
     */
    protected abstract void addListeners();

    /**
     * Sets the visibility property of the description panel.
     * @param v if true the description panel wil be made visible
     * else it will be hidden.
     */
    public void setDescriptionPanelVisible(boolean v)
    {
        // Label and field are toggled together. isDescriptionPanelVisible reads only the field, so
        // hiding one of them directly makes the pair report inconsistently.
        descriptionLabel.setVisible(v);
        descriptionTxt.setVisible(v);
    }

    /**
     * Returns if the description panel is visible or not.
     * @return true of the description panel is visible.
     */
    public boolean isDescriptionPanelVisible()
    {
        // Reports the field's own visible flag, not whether the panel is actually showing.
        return descriptionTxt.isVisible();
    }

    /**
     * Sets the visibility property of the top line components. These
     * components include the selector list and the selector label.
     * @param v if true the top components will be made visible
     * else it will be hidden.
     */
    public void setTopComponentPanelVisible(boolean v)
    {
        // The navigation panel is not affected. Use setNavPanelVisible for it.
        selectorLabel.setVisible(v);
        selectionList.setVisible(v);
    }

    /**
     * Returns if the top panel components are visible or not.
     * @return true of the top line components are visible.
     */
    public boolean isTopComponentPanelVisible()
    {
        // Reads only the list's flag. The label's visibility is not checked.
        return selectionList.isVisible();
    }

    /**
     * Sets the visibility property of the navigation panel.
     * @param v if true the navigation panel will be made visible
     * else it will be hidden.
     */
    public void setNavPanelVisible(boolean v)
    {
        navPanel.setVisible(v);
    }

    /**
     * Returns if the navigation panel is visible or not.
     * @return true of the navigation panel is visible.
     */
    public boolean isNavPanelVisible()
    {
        return navPanel.isVisible();
    }

    /**
     * Returns the selector items.
     * @return the item list.
     */
    public abstract List getSelectorItems();

    /**
     * Returns the selected item.
     * @return selected item if any, else null if no item is selected.
     */
    public abstract Object getSelectedItem();

    /**
     * Returns the index of the selected item.
     * @return index of selected item, else -1 if no item is selected..
     */
    public abstract int getSelectedIndex();

    /**
     * Sets the selected item to the given value.
     * The selection item must be in the selection list.
     * @param item the item to set as the selected item.
     */
    public abstract void setSelectedItem(Object item);

    /**
     * Sets the selected item to the item at the given index.
     * The index is must be a valid list index.
     * @param index The item index set as the selected item.
     */
    public abstract void setSelectedIndex(int index);

    /**
     * Sets the selector contents to the given items.
     * @param items the items to set in the selection list.
     */
    public abstract void setSelectionList(Collection items);

    /**
     * Sets the selector contents to the given items.
     * @param items the items to set in the selection list.
     */
    public abstract void setSelectionList(Object[] items);

    /**
     * Adds a selection item to the current selection list.
     *
     * @param item the selection item to add.
     * @param checkForExistence check for item existence before adding.
     */
    public abstract void addSelectionItem(Object item, boolean checkForExistence);

    /**
     * Remove the given item from the list.
     * @param item the item to remove.
     */
    public abstract void removeSelectionItem(Object item);

    /**
     * Creates the selection component. A selection component needs to be created.
     * If required, set the contents of the selection component before returning.
     * @return the selection component.
     */
    protected abstract JComponent createSelectorField();

    /**
     * Removes this panel as an observer from all of the objects in the list.
     * @param objList the List of objects to stop observing.
     */
    protected void deleteObserver(List objList)
    {
        // A null list is a no-op. Elements that are not Observable are skipped silently.
        if(objList==null) return;
    // The size is read once, so the list must not change while the loop runs. Removing an observer
    // that was never added has no effect in Observable.
    for(int i = 0, n =objList.size(); i < n; i++)
    {
            Object obj=objList.get(i);
     if(obj instanceof Observable) ((Observable)obj).deleteObserver(this);
    }
    }

    /**
     * Adds this panel as an observer to all of the objects in the collection.
     * @param objList the Collection of objects to observe.
     */
    protected void addObserver(Collection objList)
    {
        // A null collection is a no-op, and non-Observable elements are ignored.
        if(objList==null) return;
    for(Iterator iter =objList.iterator(); iter.hasNext();)
    {
            Object obj=iter.next();
     // Observable.addObserver ignores an observer it already holds, so repeated calls register
     // this panel only once per object.
     if(obj instanceof Observable) ((Observable)obj).addObserver(this);
    }
    }
}
