/*
 * Dialog that lays out an info panel on top, a command button row at the bottom and, once the
 * first accessory is added, a container of accessory panels between them. fillForm and saveForm
 * run fillPanel or savePanel on the info panel and then on each accessory in the order added,
 * clearing the modified flag afterwards. windowClosing offers to save unsaved changes. While the
 * dialog is visible the global combo-box disabled-foreground color is black; the value found on
 * show is put back on hide.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import rma.swing.ButtonCmdPanel;
import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTabbedPane;

/**
 * WatershedDataEditor is a dialog that shows basic information about the
 * current watershed and accepts additional "accessory" panels.
 *
 * @see WatershedInfoPanel
 */
public class WatershedDataEditor extends RmaJDialog {

    ButtonCmdPanel cmdPanel;
    RmaJTabbedPane tabbedPane;
    WatershedInfoPanel watershedInfoTab;
    /**
     * Look-and-feel color read when the dialog is shown and restored when it is hidden.
     */
    Color _cbDisabledColor;
    private JPanel _accessoriesPanel;
    /**
     * Set once the accessory container is in the content pane, so the container is added only on
     * the first addAccessoryPanel call.
     */
    private boolean _accessoryPanelAdded;
    /**
     * Accessory panels in the order added; fillForm and saveForm visit them in this order after
     * the info panel.
     */
    private List<DefaultJPanel> _accPanels = new ArrayList<DefaultJPanel>();

    public WatershedDataEditor(Frame f, boolean m) {
        super(f, m);
        getContentPane().setLayout(new GridBagLayout());
        setSize(400, 300);
        setTitle("Watershed Data Editor");

        setLocation();

        // create and place the watershed info tab
        watershedInfoTab = new WatershedInfoPanel();

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = RmaInsets.insets(5, 5, 0, 5);
        gc.weightx = 1.0;
        // Vertical weight 2 against the accessory container's 1 gives this panel two thirds of any
        // extra height, e.g. 90 spare pixels split 60 and 30.
        gc.weighty = 2.0;
        getContentPane().add(watershedInfoTab, gc);

        _accessoriesPanel = new JPanel(new GridBagLayout());

        // register the button panel
        cmdPanel = new ButtonCmdPanel(14);
        gc.gridx = 0;
        // Row 10 keeps the buttons below the accessory container at row 1, and empty rows in
        // between take no space; with weighty 0 this row never grows.
        gc.gridy = 10;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = RmaInsets.insets(5, 5, 5, 5);
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        getContentPane().add(cmdPanel, gc);
        cmdPanel.addCmdPanelListener(new WatershedDataButtonListener(this));
        registerEnterKey(true);
        registerEscapeKey(true);
        addWindowListener(new WatershedDataWindowAdapter(this));

        // set the size to the natural preferred size
        pack();
        Dimension s = getSize();
        setDefaultSize(s.width, s.height);
    }

    /**
     * <pre>
     *
     * Build the application's menus.
     *
     * </pre>
     */
    protected void buildMenus() {
        JMenuBar menubar = new JMenuBar();
        JMenu main = new JMenu("Watershed");
        main.setMnemonic('w');
        menubar.add(main);

        JMenuItem getData = new JMenuItem("Close", 99);
        getData.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK, false));
        getData.addActionListener(new WatershedDataCloseListener(this));
        main.add(getData);

        setJMenuBar(menubar);
    }

    /**
     * Adds a new accessory panel to this dialog.
     * @param p panel to add
     */
    public void addAccessoryPanel(DefaultJPanel p) {
        if (p == null) {
            return;
        }
        GridBagConstraints gc = new GridBagConstraints();
        if (!_accessoryPanelAdded) {
            gc.gridx = 0;
            gc.gridy = 1;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = RmaInsets.INSETS0000;
            getContentPane().add(_accessoriesPanel, gc);
            _accessoryPanelAdded = true;
        }
        // RELATIVE grid positions plus a REMAINDER width end each row at its panel, so accessories
        // stack one per row in add order, e.g. adding A then B puts B directly below A, and equal
        // weighty shares the container's height among them.
        gc.gridx = -1;
        gc.gridy = -1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = RmaInsets.INSETS0000;
        _accessoriesPanel.add(p, gc);
        _accPanels.add(p);
        // re-set the size to the natural preferred size
        pack();
        Dimension s = getSize();
        setDefaultSize(s.width, s.height);
    }

    /** Fills the info panel and all accessory panels. */
    public void fillForm() {
        watershedInfoTab.fillPanel();
        for (int i = 0; i < _accPanels.size(); i++) {
            _accPanels.get(i).fillPanel();
        }
        // Cleared after filling so that loading values does not leave the form marked modified.
        setModified(false);
    }

    /** Saves the info panel and all accessory panels. */
    public void saveForm() {
        watershedInfoTab.savePanel();
        for (int i = 0; i < _accPanels.size(); i++) {
            _accPanels.get(i).savePanel();
        }
        setModified(false);
    }

    /**
     * Check to see if there are unsaved changes
     * before the dialog shuts down.
     */
    public void windowClosing() {
        if (isModified()) {
            int result = JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?",
                    "Confirm Changes",
                    JOptionPane.YES_NO_OPTION);
            // 0 is JOptionPane.YES_OPTION; choosing No or dismissing the prompt skips saving.
            if (result == 0) {
                saveForm();
            }
        }
    }
    
    @Override
    public void setVisible(boolean visible) {
      if (visible) {
        // The current value is kept before overriding because UIManager defaults are global, not
        // per dialog.
        _cbDisabledColor = UIManager.getColor("ComboBox.disabledForeground");
        UIManager.put("ComboBox.disabledForeground", Color.black);
      }
      else if (_cbDisabledColor != null)
        UIManager.put("ComboBox.disabledForeground", _cbDisabledColor);
      super.setVisible(visible);
    }
}
