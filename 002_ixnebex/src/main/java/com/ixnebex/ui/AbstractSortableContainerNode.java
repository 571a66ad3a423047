/*
 * A tree container node whose children can be reordered by name or by creation time from a Sort
 * submenu in its popup. createMenus builds the menu items once and sends their clicks through
 * actionPerformed to alphaSort or createTimeSort. Each of those flips a direction flag, updates
 * the item's icon and star mark, sets the direction on a comparator and calls sort. sort records
 * that comparator in _lastSorter, and from then on add goes through insertNode, which places each
 * new child by compare instead of appending it. The two comparators and the icon arrays are
 * static, so their settings are shared by every instance.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.swing.RmaImage;

/**
 * A container which can be sorted.
 */
public abstract class AbstractSortableContainerNode extends AbstractContainerNode
    implements ReorderableTreeNode, SortableTreeNode
{

    /**
     * Shared by all instances, so a setReverseSort call made by one node changes the direction
     * every other node uses at its next compare or sort.
     */
    private static CreationTimeComparator _createTimeComparator =
        new CreationTimeComparator();
    private static TreeNodeAlphaComparator _alphaComparator =
        new TreeNodeAlphaComparator();
    /**
     * Index 0 holds the icon shown when reverse sorting is off and index 1 the icon shown when it
     * is on; TIME_ICONS uses the same layout.
     */
    private static Icon[] ALPHA_ICONS = new Icon[2];
    private static Icon[] TIME_ICONS = new Icon[2];
    protected boolean _caseInsensitiveSort;

    private JMenuItem _alphaSortMenuItem;
    private JMenuItem _createTimeMenuItem;
    /**
     * Null until the first sort; shouldSort uses it to decide whether add keeps children ordered.
     */
    private Comparator _lastSorter;
    /**
     * Direction toggles for the two sorts. Both start false, so the first click on an item sorts
     * with reverse off and the next click turns reverse on.
     */
    private boolean _alphaSort;
    private TreeNodeAlphaComparator _currentComparator;
    private boolean _timeSort;
    private JMenu _sortMenu;
    /**
     * True until the user picks either sort, which clears it; it can also be set from outside
     * through setDefaultOrder.
     */
    private boolean _defaultOrder = true;

    /**
     * Sets all the icons.
     */
    static
    {
        ImageIcon ii = RmaImage.getImageIcon(
                BrowserI18n.getI18n("Sort.Alpha.Icon.AZ")
                .getText());
        ALPHA_ICONS[0] = ii;
        ii = RmaImage.getImageIcon(
                BrowserI18n.getI18n("Sort.Alpha.Icon.ZA")
                .getText());
        ALPHA_ICONS[1] = ii;
        ii = RmaImage.getImageIcon(
                BrowserI18n.getI18n("Sort.Time.Icon.01")
                .getText());
        TIME_ICONS[0] = ii;
        ii = RmaImage.getImageIcon(
                BrowserI18n.getI18n("Sort.Time.Icon.10")
                .getText());
        TIME_ICONS[1] = ii;

    }

    public AbstractSortableContainerNode()
    {
        super();
    }

    public AbstractSortableContainerNode(Object content)
    {
        super(content);
    }

    /**
     * Provides sorting using the default comparator if one is set.
     */
    public void add(MutableTreeNode newChild)
    {
        // With the default shouldSort, children are appended in arrival order until a sort has
        // run, and after that each new child is placed by compare.
        if (shouldSort())
        {
            insertNode(newChild);
        }
        else
        {
            super.add(newChild);
        }
    }

    /**
     * Inserts the node in the nodes collection in an ordered
     * position.
     */
    public void insertNode(MutableTreeNode child)
    {
        // A null child is ignored rather than added.
        if (child == null)
        {
            return;
        }
        boolean inserted = false;
        int count = getChildCount();
        TreeNode existingChild;
        // This is a linear scan: the child goes before the first existing child that compares
        // greater, so among equal children it lands after them. Example: with children A and C in
        // ascending name order and new child B, compare(B, A) > 0 and compare(B, C) < 0, so B is
        // inserted at index 1.
        for (int i = 0; i < count; i++)
        {
            existingChild = getChildAt(i);
            if (compare(child, existingChild) < 0)
            {
                insert(child, i);
                inserted = true;
                break;
            }
        }
        // No existing child compared greater, or the node has no children, so the child goes last.
        if (!inserted)
        {
            super.add(child);
        }
    }

    /**
     * Adds the sort menus to the context menu.
     */
    protected void addSortMenus()
    {
        // Relies on createSortMenus having created both items first; createMenus calls the two
        // methods in that order.
        _sortMenu = BrowserI18n.getI18n("Sort.Menu").createMenu();
        _sortMenu.add(_alphaSortMenuItem);
        _sortMenu.add(_createTimeMenuItem);
        _popup.add(_sortMenu);
    }

    /**
     * Overridden to add the sort menus.
     */
    protected void createMenus(JPopupMenu popup)
    {
        super.createMenus(popup);
        // Sort menus are added only when a factory is set, canSort allows it and the configuration
        // property for this class's canSort key is true. If any check fails, the popup is left
        // without them.
        if (getFactory() == null)
        {
            return;
        }
        if (!canSort())
        {
            return;
        }
        if (!ConfigurationManager.getBoolean(
            ConfigurationManager.getPropertyName(
                getClass().getName(),
                "AbstractContainerNode",
                "canSort")))
        {
            return;
        }
        createSortMenus();
        addSortMenus();
    }

    /**
     * Overriden to provide Sorting.
     */
    public void actionPerformed(final ActionEvent evt)
    {
        Object source = evt.getSource();
        if (source == _createTimeMenuItem)
        {
            // Whether Ctrl was held when the item was chosen is passed on as the boolean argument.
            createTimeSort((evt.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK);
        }
        else if (source == _alphaSortMenuItem)
        {
            boolean selected = _alphaSortMenuItem.isSelected();
            alphaSort();
        }
        else
        {
            super.actionPerformed(evt);
        }
    }

    /**
     * Creates the sort menus.
     */
    protected void createSortMenus()
    {
        // Items are created only on the first call and reused afterwards, so later calls do not
        // register this listener twice. The new group receives only freshly created items, which
        // makes the two check boxes mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        if (_alphaSortMenuItem == null)
        {
            _alphaSortMenuItem = BrowserI18n.getI18n("Sort.Alpha.Menu").
                                 createCheckBoxMenuItem();
            _alphaSortMenuItem.setActionCommand("alphaSort");
            _alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);
            _alphaSortMenuItem.addActionListener(this);
            group.add(_alphaSortMenuItem);
        }
        if (_createTimeMenuItem == null)
        {
            _createTimeMenuItem = BrowserI18n.getI18n("Sort.Creation.Menu").
                                  createCheckBoxMenuItem();
            _createTimeMenuItem.setActionCommand("createTimeSort");
            _createTimeMenuItem.setIcon(TIME_ICONS[0]);
            _createTimeMenuItem.addActionListener(this);
            // The time item starts checked when the last sort on this node was by creation time.
            _createTimeMenuItem.setSelected(
                _lastSorter == _createTimeComparator);
            group.add(_createTimeMenuItem);
        }
    }

    protected int compare(final Object o1, final Object o2)
    {
        // Two ManagerNode children are ordered by creation time, and any other pair by name, with
        // case sensitivity taken from _caseInsensitiveSort. Both comparators keep whatever
        // direction was last set on them.
        if (o1 instanceof ManagerNode
            && o2 instanceof ManagerNode)
        {
            return _createTimeComparator.compare(o1, o2);
        }
        else
        {
            _alphaComparator.setCaseSensitive(!_caseInsensitiveSort);
            return _alphaComparator.compare(o1, o2);
        }
    }

    /**
     * Sorts the children alpha-numerically with the TreeNodeAlphaComparator.
     */
    protected void alphaSort()
    {
        _defaultOrder = false;
        // On the first call _alphaSort becomes true, so reverse is off and the index 0 icon is
        // shown; on the second call reverse is on and the index 1 icon is shown.
        _alphaSort = !_alphaSort;

        boolean reverseSort = !_alphaSort;
        if (!reverseSort)
        {
            _alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);
        }
        else
        {
            _alphaSortMenuItem.setIcon(ALPHA_ICONS[1]);
        }
        markSelectedItem(_alphaSortMenuItem);
        _alphaComparator.setReverseSort(reverseSort);
        _alphaComparator.setCaseSensitive(!_caseInsensitiveSort);
        sort(_alphaComparator);

    }

    /**
     * Sorts the children chronologically by creation time.
     */
    protected void createTimeSort(boolean slow)
    {
        _defaultOrder = false;
        // Same toggle as alphaSort: odd-numbered calls sort with reverse off and even-numbered
        // calls with reverse on.
        _timeSort = !_timeSort;
        boolean reverseSort = !_timeSort;
        if (!reverseSort)
        {
            _createTimeMenuItem.setIcon(TIME_ICONS[0]);
        }
        else
        {
            _createTimeMenuItem.setIcon(TIME_ICONS[1]);
        }
        markSelectedItem(_createTimeMenuItem);
        _createTimeComparator.setReverseSort(reverseSort);
        sort(_createTimeComparator);
    }

    /**
     * Marks the given item of the sort menu with a trailing "*" and
     * removes the mark from the other items.
     */
    private void markSelectedItem(JMenuItem item)
    {
        if (item == null || _sortMenu == null)
        {
            return;
        }
        // Components that are not a JMenuItem, such as separators, are skipped.
        for (int i = 0; i < _sortMenu.getMenuComponentCount(); i++)
        {
            if (!(_sortMenu.getMenuComponent(i) instanceof JMenuItem))
            {
                continue;
            }
            JMenuItem mi = (JMenuItem) _sortMenu.getMenuComponent(i);
            if (mi == item)
            {
                String menuText = item.getText();
                // Already marked, so the text is left as is.
                if (menuText.endsWith("*"))
                {
                    continue;
                }
                else
                {
                    menuText = menuText.concat("*");
                    item.setText(menuText);
                }
            }
            else
            {
                String menuText = mi.getText();
                if (menuText.endsWith("*"))
                {
                    // Drops the single trailing star left by an earlier selection.
                    menuText = menuText.substring(0, menuText.length() - 1);
                    mi.setText(menuText);
                }
            }
        }

    }

    /**
     * Sorts the children using the comparator.
     */
    protected void sort(Comparator comparator)
    {
        // Recorded first so that later add calls insert children in this order and createSortMenus
        // can show which sort was used.
        _lastSorter = comparator;
        // Collections.sort is stable, so equal children keep their relative order. A node that never
        // had a child has no list yet.
        if (children != null)
        {
            Collections.sort(children, comparator);
        }
        // The tree is told that this node's structure changed so it redraws the new order; a node
        // not attached to a tree skips this step.
        ProjectTree tree = getProjectTree();
        if (tree != null)
        {
            tree.nodeStructureChanged(this);
        }
    }

    /**
     * Returns the last Comparator used to sort this node.
     */
    protected Comparator getLastSorter()
    {
        return _lastSorter;
    }

    /**
     * Indicates whether this node can sort.  Defaults to true.
     */
    protected boolean canSort()
    {
        return true;
    }

    /**
     * Indicates whether <code>add</code> performs sorting or not.
     */
    protected boolean shouldSort()
    {
        // True once sort has been called with a non-null comparator.
        return _lastSorter != null;
    }

    /** Returns whether the children are in their default order. */
    public boolean isDefaultOrder()
    {
        return _defaultOrder;
    }

    /** Sets whether the children are in their default order. */
    public void setDefaultOrder(boolean defaultOrder)
    {
        _defaultOrder = defaultOrder;
    }
}
