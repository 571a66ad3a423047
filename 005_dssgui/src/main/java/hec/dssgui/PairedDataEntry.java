/*
 * Shows a window for entering paired data by hand. The table, saving and plotting are handled by a
 * PairedDataEntryPanel, and this frame adds a row of Plot, Save and Cancel buttons beneath it. The
 * constructor stores the parent frame and data manager, then setup sizes the window and build
 * creates the panel, the buttons and their listeners, in that order. Button clicks reach
 * saveAndClose, cancelAndClose or the panel's plot handler through SymAction. Window closing
 * reaches onWindowClosing through SymWindow, and every close path only hides the frame.
 */
package hec.dssgui;

import hec.io.PairedDataContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

/**
 * Table for entering paired data
 */
public class PairedDataEntry extends RmaJFrame {
    /**
     * Handed to the data panel in build; the frame itself does not otherwise use it.
     */
    protected CombinedDataManager _dataManager = null;
    protected Frame _parent = null;
    protected JPanel buttonPanel;
    protected JButton plotButton;
    protected JButton saveButton;
    protected JButton CancelButton;

    /**
     * Set once addNotify has grown the window by its insets, so a later addNotify does not grow it
     * again.
     */
    protected boolean fComponentsAdjusted = false;
    PairedDataEntryPanel _pairedDataPanel;

    /**
     * Both fields must be set before setup runs, because build passes them to the new panel.
     */
    public PairedDataEntry(Frame parent, CombinedDataManager cdm) {
        _parent = parent;
        _dataManager = cdm;
        setup();
    }

    public void setup() {
        setTitle("Manual Paired Data Entry");
        getContentPane().setLayout(new GridBagLayout());
        setSize(500, 700);
        build();
    }

    protected void build() {
        _pairedDataPanel = new PairedDataEntryPanel(this, _parent, _dataManager);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1d;
        gbc.weighty = 1d;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_pairedDataPanel, gbc);

        buildOKButtonPanel();
        // Must come after buildOKButtonPanel, because the listeners are attached to the button
        // fields it creates; called earlier, those fields would still be null.
        registerListeners();
        Help.setHelp(this, "33");
    }

    public void setData(PairedDataContainer pdc) {
        _pairedDataPanel.setData(pdc);
    }

    public void setPathname(String path) {
        _pairedDataPanel.setPathname(path);
    }

    protected void buildOKButtonPanel() {
        buttonPanel = new JPanel();
        {
            buttonPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            ((GridBagLayout) getContentPane().getLayout()).setConstraints(buttonPanel, gbc);
            getContentPane().add(buttonPanel);

            plotButton = new JButton();
            plotButton.setText("Plot");
            plotButton.setForeground(new Color(0));

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(36, 0, 16, 0);
            // ipadx widens each button by 40 pixels beyond its text; the three buttons share row 0
            // at columns 0 to 2, with 30-pixel gaps before Save and Cancel.
            gbc.ipadx = 40;
            gbc.ipady = 3;
            ((GridBagLayout) buttonPanel.getLayout()).setConstraints(plotButton, gbc);
            buttonPanel.add(plotButton);

            saveButton = new JButton();
            saveButton.setText("Save");
            saveButton.setForeground(new Color(0));

            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(36, 30, 16, 0);
            gbc.ipadx = 40;
            gbc.ipady = 3;
            ((GridBagLayout) buttonPanel.getLayout()).setConstraints(saveButton, gbc);
            buttonPanel.add(saveButton);

            CancelButton = new JButton();
            CancelButton.setText("Cancel");
            CancelButton.setForeground(new Color(0));

            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(36, 30, 16, 0);
            gbc.ipadx = 40;
            gbc.ipady = 3;
            ((GridBagLayout) buttonPanel.getLayout()).setConstraints(CancelButton, gbc);
            buttonPanel.add(CancelButton);
        }
    }

    protected void registerListeners() {
        addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction(this);
        plotButton.addActionListener(lSymAction);
        CancelButton.addActionListener(lSymAction);
        saveButton.addActionListener(lSymAction);
    }

    public void setVisible(boolean b) {
        if (b) {
            // The window is centered on the parent each time it is shown; hiding it skips this.
            this.setLocationRelativeTo(_parent);
        }
        super.setVisible(b);
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        super.addNotify();

        if (fComponentsAdjusted) {
            return;
        }

        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        // Each content component is shifted by the left and top insets so it keeps its place
        // inside the borders.
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    public void setCheckDataAlreadyExists(boolean b) {
        _pairedDataPanel.setCheckDataAlreadyExists(b);
    }

    /**
     * Saves the data and, if successful, closes the window.
     * @param e
     */
    void saveAndClose(ActionEvent e) {
        // If saving fails the window stays open with its entries, so the user can correct them.
        if (saveData()) {
            this.setVisible(false);
            // _dataSaved is read after the save, so the catalog of a ListSelection parent is
            // refreshed only when the panel reports that data was written.
            if (_pairedDataPanel._dataSaved && _parent instanceof ListSelection) {
                ((ListSelection) _parent).updateCatalog();
            }
        }
    }

    /**
     * saves the data in the paired data panel
     * @return true if saving was successful
     */
    public boolean saveData() {
        return _pairedDataPanel.saveData();
    }

    /**
     * Closes the window without saving.
     * @param e
     */
    void cancelAndClose(ActionEvent e) {
        this.setVisible(false);
        // Even though this close does not save, the catalog is still refreshed when the panel
        // recorded an earlier save.
        if (_pairedDataPanel._dataSaved && _parent instanceof ListSelection) {
            ((ListSelection) _parent).updateCatalog();
        }
    }

    /**
     * Hides the window when it is closed.
     * @param event
     */
    void onWindowClosing(WindowEvent event) {
        // The frame is only hidden, not disposed, so the same frame and its entries can be shown
        // again.
        this.setVisible(false);
    }
}
