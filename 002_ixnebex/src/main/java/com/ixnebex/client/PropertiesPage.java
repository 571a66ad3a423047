package com.ixnebex.client;

import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import rma.lang.Modifiable;
import rma.swing.EnabledJPanel;
import rma.util.RMAUtil;

/** A base class for a page in a Properties dialog. Derived
 *  classes are expected to override the <em>fillPanel()</em>
 *  and <em>savePanel()</em> methods. They are also expected
 *  to override the <em>getTabName()</em> method.
 */
public abstract class PropertiesPage extends EnabledJPanel
    implements Modifiable {

    private CommandManager _cmdManager;
    private boolean _modified;
    private boolean _forwardModifiedEvents = true;

    public PropertiesPage() {
        // A non-null tooltip registers the page with ToolTipManager, so getToolTipText(MouseEvent)
        // is consulted on hover.
        setToolTipText("");
    }

    /** Creates a new PropertiesPage
     */
    public PropertiesPage(LayoutManager manager) {
        super(manager);
        setToolTipText("");
    }

    /** Called to fill the page with selected data.
     */
    public abstract void fillPanel(Project project);

    /** Called to save the data displayed in this page.
     *  Should be implemented by derived classes. */
    public abstract boolean savePanel(Project project);

    /** Called to get the name of the associated tab.
     */
    public abstract String getTabName();

    /** Called when tab is opened.
     */
    public void tabOpened() {
    }

    /** Sets the CommandManager for this component.
     */
    public void setCommandManager(CommandManager cmdManager) {
        _cmdManager = cmdManager;
    }

    /** Gets the CommandManager. Derived classes should use
     *  this method to access the CommandManager.
     */
    protected CommandManager getCommandManager() {
        return _cmdManager;
    }
    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        // Hovering with Shift+Ctrl+Alt held shows the page's class name. Otherwise there is no
        // tooltip.
        if (e.isShiftDown() && e.isControlDown() && e.isAltDown()) {
            return "<html>[" + this.getClass().getName()+"]</html>";
        }
        return tip;
    }

    public boolean isModified() { return _modified; }

    @Override
    public void setModified(boolean flag) { _modified = flag;
	// The local flag is always set. When forwarding is on, true marks the parents modified and
	// false clears the children.
	if (forwardModifiedEvents()) {
		if (flag) {
			RMAUtil.setParentModified(this);
		} else {
			RMAUtil.setChildrenUnmodified(this);
		}
	}
    }
    /** Return true if this page will forward any MODIFIED events
     */
    public boolean forwardModifiedEvents() {
	    return _forwardModifiedEvents;
    }

    /** Set the flag that determines whether to forward any MODIFIED
     *   events.
     * @param forwardModified
     */
    public void setFowardModifiedEvents(boolean forwardModified) {
	    // When false, setModified changes only this page's flag.
	    _forwardModifiedEvents = forwardModified;
    }
}
