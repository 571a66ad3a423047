/*
 * Base for the frame's modes. Subclasses fill the Edit and Tools menus and a tool bar, and show
 * the open workspace. The frame calls init after construction, and init runs createModeMenu and
 * then createFrameToolBar. updateFrameToolBar swaps this mode's tool bar into the frame's shared
 * panel. The map and lock hooks do nothing by default, and every glyph counts as writable.
 */
package hec.client;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A mode of the client frame ("Watershed Setup", ...): its menus, its tool bar in the frame, its side panel and
 * what it does when a workspace opens.
 */
public abstract class ClientMode {
    public HecClientFrame _frame;
    protected final ActionDispatcher actionDispatcher = new ActionDispatcher();
    protected JToolBar _toolBar = new JToolBar();
    protected final JPanel _panel = new JPanel(new BorderLayout());
    protected final JToolBar _mapTools = new JToolBar();
    /**
     * getClass gives the runtime subclass, so the default is its simple name, e.g.
     * "WatershedSetupMode", until setMenuName replaces it; toString returns this name.
     */
    private String _menuName = getClass().getSimpleName();
    private final JMenu _editMenu = new JMenu("Edit");
    private final JMenu _toolsMenu = new JMenu("Tools");

    /**
     * Field initializers run before this body, so the menus and bars already exist; they stay
     * empty until init.
     */
    protected ClientMode(HecClientFrame frame) {
        _frame = frame;
        _toolBar.setFloatable(false);
    }

    /** Makes the menus and tool bar; the frame calls it once the mode is constructed. */
    public void init() {
        // Because these abstract methods are called here rather than from the constructor, they
        // run on a fully built subclass.
        createModeMenu();
        createFrameToolBar();
    }

    /** Fills the mode's menus. */
    protected abstract void createModeMenu();

    /** Fills the mode's part of the frame's tool bar. */
    public abstract void createFrameToolBar();

    /** Shows the open workspace (or none). */
    public abstract void resetWorkspace();

    public void setMenuName(String name) {
        _menuName = name;
    }

    public String getMenuName() {
        return _menuName;
    }

    public JMenu getEditMenu() {
        return _editMenu;
    }

    public JMenu getToolsMenu() {
        return _toolsMenu;
    }

    protected void addEditMenuItem(JMenuItem item) {
        _editMenu.add(item);
    }

    protected void addEditMenuSeparator() {
        _editMenu.addSeparator();
    }

    protected void addToolsMenuItem(JMenuItem item) {
        _toolsMenu.add(item);
    }

    /** The mode's side panel. */
    public JComponent panel() {
        return _panel;
    }

    /** The mode's map tools. */
    public JComponent mapTools() {
        return _mapTools;
    }

    /** Puts the mode's tool bar into the frame's tool bar panel. */
    public void updateFrameToolBar() {
        // Removes whatever the previous mode added, so only one mode's tool bar shows. This method
        // does not revalidate or repaint the panel.
        _frame._toolbarPanel.removeAll();
        _frame._toolbarPanel.add(_toolBar, BorderLayout.CENTER);
    }

    /** Reads the workspace anew and shows it. */
    public void refreshMode() {
        resetWorkspace();
    }

    /** Gives up the mode's edit lock. */
    public void unlock() {
    }

    /** True when the glyph's data may be changed now. */
    public boolean hasWriteLock(Object glyph) {
        // By default every glyph may be changed.
        return true;
    }

    /** Answers a double click on a map object; true if the mode acted on it. */
    public boolean objectDoubleClick(Object obj, hec.map.LocalPt lp) {
        return false;
    }

    /** Shows the menu of a map object; true if the mode has one for it. */
    public boolean objectPopupMenu(Object obj, hec.map.LocalPt lp) {
        return false;
    }

    @Override
    public String toString() {
        return _menuName;
    }
}
