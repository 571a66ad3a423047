/*
 * Watershed setup configuration mode that builds its menus and toolbar and shows the editing
 * controls only when the security manager returns a grant of 4 for configuring the watershed
 * configuration module. The Allow Editing menu item and the configuration lock toggle button share
 * one button model, so toggling either updates both. The menu items created in createModeMenu must
 * exist before createFrameToolBar reads their models.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.csinterface.CallBackInterface;
import hec.event.DataListListener;
import hec.security.HecSecurityManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.BitSet;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

public class WatershedSetupMode extends WatershedConfigMode
    implements ActionListener, CallBackInterface, WatershedDisplayMode, DataListListener
{
    public WatershedSetupMode(HecClientFrame frame)
    {
        super(frame);
    }

    protected void createModeMenu()
    {
        setMenuName("Watershed Setup");
        getAvailableOptions();
        // set up model alternative menu
        _modelAltMenu = new JMenu("Add-in Models");

        saveConfigMenuItem = new JMenuItem("Save Configuration", KeyEvent.VK_S);


        _editConfigMenuItem = new JCheckBoxMenuItem("Allow Editing");
        streamAlignmentEditMenuItem = new JCheckBoxMenuItem("Allow Stream Alignment Editing");

        //security check
        HecSecurityManager sec = HecSecurityManager.getSecurityManager();
        // The same permission check gates the lock button in createFrameToolBar; the Allow Editing
        // item is always created, so its model exists for the toolbar, but only a grant of 4 puts
        // it in the edit menu behind a separator.
        int grant = sec.checkPermission("watershedConfigModule", "configure");
        if (grant == 4)
        {
            addEditMenuSeparator();
            _editConfigMenuItem.setMnemonic('e');
            _editConfigMenuItem.setName("editconfiguration");
            // The dispatcher is given this mode, the item and the "editConfiguration" name, and
            // returns the listener that is then attached to the item.
            ActionListener alistener = actionDispatcher.add(this, _editConfigMenuItem,
                                             "editConfiguration");
            _editConfigMenuItem.addActionListener(alistener);
            addEditMenuItem(_editConfigMenuItem);
        }

        // Any toolbar actions registered under this mode's class name become Tools menu items; a
        // null array adds none.
        Action[] actions = ClientApp.app().getModeToolBarActions(
            this.getClass().getName());
        if (actions != null)
        {
            for (int index = 0; index < actions.length; ++index)
            {
                addToolsMenuItem(new JMenuItem(actions[index]));
            }

        }
    }

    /**
     * Sizes the set for 11 options but sets only option 0.
     */
    protected BitSet getAvailableOptions()
    {
        BitSet b = new BitSet(11);
        b.set(0);
        return b;
    }

    public void createFrameToolBar()
    {
        conditionComboBox = new RmaJComboBox();
        configLockToggleButton = new ConfigLockToggleButton(this, _unlockIcon);
        Insets insets = RmaInsets.insets(0, 0, 0, 0);
        configLockToggleButton.setMargin(insets);
        configLockToggleButton.setSelectedIcon(_lockIcon);
        configLockToggleButton.setToolTipText("Configuration Locked Status");

        streamLockToggleButton = new JToggleButton(streamUnlockIcon);
        streamLockToggleButton.setMargin(insets);
        streamLockToggleButton.setSelectedIcon(streamLockIcon);
        streamLockToggleButton.setToolTipText("Stream Configuration Locked Status");

        //security check
        HecSecurityManager sec = HecSecurityManager.getSecurityManager();
        int grant = sec.checkPermission("watershedConfigModule", "configure");
        if (grant == 4)
        {
            // The grid bag settings anchor the lock button at the west with a 10 pixel left inset,
            // and weightx 1.0 gives it the spare width.
            _toolBar.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(0, 10, 0, 0);
            _toolBar.add(configLockToggleButton, gbc);
        }
        // Stream alignment editing hidden for Watershed Setup
        streamLockToggleButton.setModel(streamAlignmentEditMenuItem.getModel());

        // Sharing the Allow Editing item's model keeps the button's locked icon and the menu check
        // mark in step.
        configLockToggleButton.setModel(_editConfigMenuItem.getModel());

        // Take toolbar buttons off of main frame
        _frame.setIconToolBar(false);
    }
}
