/*
 * Shows and edits a project's properties in a dialog: name, description, read-only file path,
 * units, coordinate reference system, creator and creation date, lock holder and map settings,
 * plus any extra pages from SimplePropertyPageRegistry as tabs. The constructor runs
 * buildControls, addListeners and fillForm in that order, so listeners and filling can rely on
 * every control and the tab list already existing. fillForm tries to lock the project, loads
 * values from the Project and clears the dialog's undo history. saveForm asks each tab page to
 * save, writes the dialog's own values back and repaints every open map.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.command.RedoCommand;
import com.ixnebex.command.UndoOnlyCommand;
import com.ixnebex.factory.SimplePropertyPageRegistry;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaUndoDescriptionField;
import com.ixnebex.swing.RmaUndoJTextField;

import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJColorButton;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Every component in _tabbedPane is a PropertiesPage; saveForm, fillForm and getPage cast tab
 * children to that type, so only PropertiesPage instances may be added as tabs.
 */
public class ProjectPropertiesDialog extends RmaJDialog
{
    private RmaUndoJTextField _projectNameTxt;
    private RmaUndoDescriptionField _projectDescriptionTxt;
    private RmaJTextField _projectFileTxt;
    private JButton _exploreBtn;
    private RmaJTextField _projectUnitsTxt;
    private RmaJTextField _projectCreatedByTxt;
    private RmaJTextField _projectCreatedOnTxt;
    private JLabel _lockedAtLabel;
    private JLabel _lockedByLabel;
    private RmaJTextField _lockedByTxt;
    private RmaJTextField _lockedAtTxt;
    /**
     * Holds no tabs when the registry returns no pages; otherwise the first tab is the generic
     * map-settings page and the registry pages follow in registry order.
     */
    JTabbedPane _tabbedPane;
    private ButtonCmdPanel _cmdPanel;
    private SystemPropertiesPanel _sysPropsPanel;
    private Project _project;
    /**
     * Obtained for this dialog in buildControls and shared by the undoable name and description
     * fields and every registry page, so the undo and redo keys act on edits made anywhere in the
     * dialog.
     */
    CommandManager _cmdManager;
    private JCheckBox _syncMapWindowsCheck;
    private JCheckBox _drawMapGridCheck;
    private RmaJColorButton _mapColorBtn;
    private RmaJTextField _projectCrsTxt;

    public ProjectPropertiesDialog(Frame frame, Project project)
    {
        super(frame, true);
        _project = project;
        buildControls();
        addListeners();
        // Must follow buildControls because it writes into the controls and hides the lock rows; a
        // null project leaves every field at its built state.
        fillForm(project);
        pack();
        // Fixing the minimum at the packed size stops the user shrinking the dialog below what the
        // layout needs; the stored size and location applied next may still enlarge or move it.
        setMinimumSize(this.getPreferredSize());
        setLocationRelativeTo(getParent());
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this,"ProjectPropertiesDialog");
        // With a null project the dialog is built but not shown.
        if (project != null)
            this.setVisible(true);
    }

    protected void buildControls()
    {
        BrowserI18n i18n;
        // The same manager is handed to the undo fields and to the pages below, and is cleared at
        // the end of fillForm.
        _cmdManager = CommandManager.getInstance(this);

        getContentPane().setLayout(new GridBagLayout());

        String projLabel = Browser.getBrowser().getProjectLabel();
        Object aLabel[] = {projLabel};

        // A title set in the configuration takes precedence; only when it has no entry is the
        // localized pattern formatted with the project label.
        String dialogTitle = ConfigurationManager.getString("ProjectPropertiesDialogTitle");
        if (dialogTitle==null)
            dialogTitle = BrowserI18n.getI18n("ProjectPropDialog.Title").format(projLabel);
        this.setTitle(dialogTitle);

        // Name
        i18n = BrowserI18n.getI18n("ProjectPropDialog.NameLabel");
        JLabel tmpLabel = i18n.createJLabel(aLabel);
        // Rows advance by three (0, 3, 6, 12, 15 and so on) and this one constraints object is
        // reused, so each section resets every field it relies on before adding; a value left from
        // the previous section would otherwise carry over.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(tmpLabel, gbc);

        _projectNameTxt = new RmaUndoJTextField();
        _projectNameTxt.setCommandManager(_cmdManager);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        getContentPane().add(_projectNameTxt, gbc);

        // Proj description
        i18n = BrowserI18n.getI18n("ProjectPropDialog.DescLabel");
        tmpLabel = i18n.createJLabel(aLabel);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(tmpLabel, gbc);

        _projectDescriptionTxt = new RmaUndoDescriptionField();
        _projectDescriptionTxt.setCommandManager(_cmdManager);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        getContentPane().add(_projectDescriptionTxt, gbc);

        // Proj file
        i18n = BrowserI18n.getI18n("ProjectPropDialog.FileLabel");
        tmpLabel = i18n.createJLabel(aLabel);
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(tmpLabel, gbc);

        //
        // Panel for file text fieldand explore button
        //
        JPanel panel = new JPanel(new GridBagLayout());

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(panel, gbc);

        _projectFileTxt = new RmaJTextField();
        // The path is filled from the project file in fillForm and is never written back by
        // saveForm.
        _projectFileTxt.setEditable(false);
        _projectFileTxt.setModifiable(false);
        _projectFileTxt.setColumns(30);
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_projectFileTxt, gbc);

        // The button is created only when os.name contains windows in any letter case, since the
        // explore action launches explorer.exe; elsewhere _exploreBtn stays null and addListeners
        // skips it.
        String os = System.getProperty("os.name");
        if (os.toLowerCase().contains("windows"))
        {
            _exploreBtn = new JButton("...");
            gbc.gridx = 2;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            panel.add(_exploreBtn, gbc);
        }

        // Units
        JLabel unitsLabel = BrowserI18n.getI18n("ProjectDialog.UnitsLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 12;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(unitsLabel, gbc);

        _projectUnitsTxt = new RmaJTextField();
        _projectUnitsTxt.setEditable(false);
        _projectUnitsTxt.setModifiable(false);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        getContentPane().add(_projectUnitsTxt, gbc);

        // CRS
        JLabel projectCoordinateReferenceLabel = BrowserI18n.getI18n("ProjectDialog.CrsLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 15;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(projectCoordinateReferenceLabel, gbc);

        _projectCrsTxt = new RmaJTextField();
        _projectCrsTxt.setEditable(false);
        _projectCrsTxt.setModifiable(false);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        getContentPane().add(_projectCrsTxt, gbc);

        // Created by
        String args[] = {Browser.getBrowser().getProjectLabel()};
        JLabel createdByLabel = BrowserI18n.getI18n("ProjectDialog.CreatedByLabel").createJLabel(args);
        gbc.gridx = 0;
        gbc.gridy = 18;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(createdByLabel, gbc);

        _projectCreatedByTxt = new RmaJTextField();
        _projectCreatedByTxt.setEditable(false);
        _projectCreatedByTxt.setModifiable(false);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        getContentPane().add(_projectCreatedByTxt, gbc);

        // Creation date <user> on <date>
        JLabel createdOnLabel = BrowserI18n.getI18n("ProjectDialog.CreatedAtLabel").createJLabel(args);
        gbc.gridx = 0;
        gbc.gridy = 21;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(createdOnLabel, gbc);

        _projectCreatedOnTxt = new RmaJTextField();
        _projectCreatedOnTxt.setEditable(false);
        _projectCreatedOnTxt.setModifiable(false);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        getContentPane().add(_projectCreatedOnTxt, gbc);

        // Map props, sync windows
        JPanel mapPropsPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 24;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        List<PropertiesPage> pages = SimplePropertyPageRegistry.getPages(_cmdManager);
        // Example: with two registered pages isTabbed is true and the dialog ends up with three
        // tabs, the map tab plus the two pages; with none it has no tabs at all.
        boolean isTabbed = pages.size() > 0;
        if (!isTabbed)
        {
            mapPropsPanel.setBorder(BorderFactory.createTitledBorder(BrowserI18n.getI18n("ProjectDialog.MapPropsPanel.Title").getText()));
            getContentPane().add(mapPropsPanel, gbc);
        }

        _syncMapWindowsCheck = BrowserI18n.getI18n("ProjectDialog.SyncMapsCheck").createJCheckBox();
        // RELATIVE placement with REMAINDER width puts each checkbox on its own row; the
        // background label is given width 1 so the color button can follow it on the same row.
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = GridBagConstraints.RELATIVE;
        gbc2.gridy = GridBagConstraints.RELATIVE;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.insets = RmaInsets.INSETS5505;
        mapPropsPanel.add(_syncMapWindowsCheck, gbc2);

        _drawMapGridCheck = BrowserI18n.getI18n("GeoDialogDrawGridCheck").createJCheckBox();
        mapPropsPanel.add(_drawMapGridCheck, gbc2);

        JLabel tmpJLabel = BrowserI18n.getI18n("GeoDialogBackgroundLabel").createJLabel();
        gbc2.gridwidth = 1;
        mapPropsPanel.add(tmpJLabel, gbc2);

        // Starts white; fillForm replaces it with the project's map background color.
        _mapColorBtn = new RmaJColorButton(Color.white);
        tmpJLabel.setLabelFor(_mapColorBtn);
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        mapPropsPanel.add(_mapColorBtn, gbc2);

        // Locked by/at
        _lockedByLabel = BrowserI18n.getI18n("ProjectDialog.LockedByLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 24;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_lockedByLabel, gbc);

        _lockedByTxt = new RmaJTextField();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        getContentPane().add(_lockedByTxt, gbc);

        _lockedAtLabel = BrowserI18n.getI18n("ProjectDialog.LockedAtLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 27;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_lockedAtLabel, gbc);

        _lockedAtTxt = new RmaJTextField();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        getContentPane().add(_lockedAtTxt, gbc);

        // Tabs
        _tabbedPane = new JTabbedPane();
        if (pages.size()>0)
        {
            // fillPanel and savePanel do nothing because the dialog fills and saves the map
            // controls itself; this page exists so the map panel can sit in a tab and still
            // satisfy the PropertiesPage casts in saveForm, fillForm and getPage.
            PropertiesPage genericTabPage = new PropertiesPage()
            {
                @Override
                public void fillPanel(Project proj) {}

                @Override
                public boolean savePanel(Project proj)
                {
                    return true;
                }

                @Override
                public String getTabName()
                {
                    return BrowserI18n.getI18n("ProjectDialog.MapPropsPanel.Title").getText();
                }
            };
            genericTabPage.setLayout(new GridBagLayout());

            // A fresh constraints object, so values set for the lock rows do not leak into this
            // tab's layout.
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = RmaInsets.INSETS5505;
            genericTabPage.add(mapPropsPanel, gbc);
            _tabbedPane.add(genericTabPage.getTabName(), genericTabPage);
        }

        // Add extra tabs, if any
        for (int i=0; i<pages.size(); i++)
        {
            PropertiesPage pp = pages.get(i);
            // Each registry page receives the dialog's manager so its edits join the same undo
            // history.
            pp.setCommandManager(_cmdManager);
            _tabbedPane.addTab(pp.getTabName(), pp);
        }

        // Added only when there are tabs; weights of 1.0 both ways give the pages any extra dialog
        // space.
        if (_tabbedPane.getTabCount()>0)
        {
            gbc.gridx = 0;
            gbc.gridy = 30;
            gbc.gridheight = 1;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = RmaInsets.INSETS5505;
            // gridy ends as 31, between the last lock row at 27 and the button panel at 33.
            gbc.gridy++;
            getContentPane().add(_tabbedPane, gbc);
        }

        // Add cmd panel
        _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        gbc.gridy = 33;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        // With tabs the pane absorbs vertical space, so the buttons take none; without tabs
        // nothing else has vertical weight, and 0.1 lets this row take the extra height while
        // SOUTH keeps the buttons at the bottom.
        if (_tabbedPane.getTabCount()>0)
            gbc.weighty = 0.0;
        else
            gbc.weighty = 0.1;
        gbc.insets = RmaInsets.INSETS5555;
        this.getContentPane().add(_cmdPanel, gbc);
    }

    protected void addListeners()
    {
        // OK, Apply, Cancel
        _cmdPanel.addCmdPanelListener(new CmdPanelListener(this));

        // Undo
        KeyStroke ks = BrowserI18n.getI18n("UndoKey").getKeyStroke();
        if (ks != null)
        {
            JComponent jc = (JComponent) getContentPane();
            jc.getActionMap().put("undo", new AbstractAction() {
                public void actionPerformed(ActionEvent ae)
                {
                    // The command is given this dialog's manager, so it works on the edits
                    // recorded in this dialog.
                    new UndoOnlyCommand(_cmdManager);
                }
            });
            jc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, "undo");
        }

        // Redo
        ks = BrowserI18n.getI18n("RedoKey").getKeyStroke();
        if (ks != null)
        {
            JComponent jc = (JComponent) getContentPane();
            jc.getActionMap().put("redo", new AbstractAction() {
                public void actionPerformed(ActionEvent ae)
                {
                    new RedoCommand(_cmdManager);
                }
            });
            jc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, "redo");
        }

        // Tab changed
        _tabbedPane.addChangeListener(new TabChangeListener(this));

        // Explore
        if (_exploreBtn != null)
        {
            _exploreBtn.addActionListener(new ExploreButtonListener(this));
        }
    }

    protected void exploreProjectDirAction()
    {
        // Delegates with the dialog's project; a null project makes it return without doing
        // anything.
        exploreProjectDirAction(_project);
    }

    /**
     * Opens the folder holding the project file with explorer.exe; static so it can be called
     * without a dialog. The folder path is appended to the command string, and an IOException from
     * starting the process is printed rather than thrown.
     */
    public static void exploreProjectDirAction(Project project)
    {
        if(project == null)
            return;
        File projDir = project.getProjectFile().getParentFile();
        try
        {
            Runtime.getRuntime().exec("explorer.exe " + projDir.getAbsolutePath());
        }
        catch(java.io.IOException e)
        {
            System.out.println("exportProjectDirAction:Exception " + e);
        }
    }

    /**
     * Returns false only when a tab page refuses to save; those checks run before the dialog's own
     * fields are written, so a refusal leaves them and the modified flag unchanged, though tabs
     * earlier in the order have already saved.
     */
    protected boolean saveForm()
    {
        // If the form has not been modified, just return true
        if (!isModified())
            return true;

        // With no project there is nothing to write, and reporting success lets the caller
        // continue as though saved.
        if (_project == null)
            return true;

        // Save each tab
        for (int i=0; i<_tabbedPane.getTabCount(); i++)
        {
            PropertiesPage pp = (PropertiesPage)_tabbedPane.getComponent(i);
            if (!pp.savePanel(_project))
                return false;
        }

        // Description
        _project.setDescription(_projectDescriptionTxt.getText());

        //
        // Synchronize maps
        //
        if (_syncMapWindowsCheck.isEnabled())
        {
            boolean synch = _syncMapWindowsCheck.isSelected();
            _project.setSyncMapWindows(synch);
            java.util.List<MapSchematic> mapList = Browser.getBrowserFrame().getMapSchematicList();
            for (int i=0; i < mapList.size(); i++)
            {
                MapSchematic ms = mapList.get(i);
                // Every open map schematic re-syncs so the new choice applies without reopening
                // maps.
                ms.synchronizeMapWindows();
            }
        }

        //
        // Draw map grids
        //
        boolean drawGrid = _drawMapGridCheck.isSelected();
        _project.setDrawMapGrids(drawGrid);

        //
        // Map background
        //
        Color mapColor = _mapColorBtn.getColor();
        _project.setMapBackgroundColor(mapColor);

        // Grid and background go to every open map's viewport and each map is repainted, so the
        // change shows at once; unlike sync, this runs without checking whether the controls are
        // enabled.
        java.util.List<MapSchematic> mapList = Browser.getBrowserFrame().getMapSchematicList();
        for (int i=0; i < mapList.size(); i++)
        {
            MapSchematic ms = mapList.get(i);
            ms.getMapPanel().viewport().setDrawGrids(drawGrid);
            ms.getMapPanel().viewport().setBackgroundColor(mapColor);
            ms.getMapPanel().paintMap();
        }

        //
        // Project Name. If the text components name principal is null,
        // then it is editable and can be set.
        if (_projectNameTxt.isEditable())
        {
            _project.setName(_projectNameTxt.getText());
        }

        // Set modified to false
        setModified(false);
        return true;
    }

    /**
     * Because the constructor calls this, it is also where the dialog tries to lock the project; a
     * null proj returns before any locking.
     */
    protected void fillForm(Project proj)
    {
        if (proj == null)
            return;

        //
        // Lock or Disable read-only
        //
        // If we aree using lock files, try to lock it.
        // Otherwise disable the form for editing.
        //
        if (!Browser.getBrowserFrame().lockProject())
        {
            setEditable(false);

            // Set the modified by the user's name and date since they locked it.
            long lastModSec = proj.getLockFile().lastModified();
            Date lastModDate = new Date(lastModSec);
            String lockedByName = proj.getLockFile().getOwner();
            if (lockedByName == null)
                lockedByName = null;
            _lockedByTxt.setText(lockedByName);
            _lockedAtTxt.setText(lastModDate.toString());

            this.pack();
        }
        else
        {
            // The lock is held, so the lock rows are hidden as there is nothing to report.
            setEditable(true);
            _lockedAtLabel.setVisible(false);
            _lockedAtTxt.setVisible(false);
            _lockedByLabel.setVisible(false);
            _lockedByTxt.setVisible(false);
        }

        //
        // Name
        //
        String name = proj.getName();
        // A project that already has a name shows it read-only; a null name leaves the field empty
        // and editable so saveForm can set it.
        if (name != null)
        {
            _projectNameTxt.setText(name);
            _projectNameTxt.setEditable(false);
        } else
        {
            _projectNameTxt.setEditable(true);
        }

        //
        // Desc
        //
        String desc = proj.getDescription();
        if (desc != null)
            _projectDescriptionTxt.setText(desc);

        // Creator
        String creator = proj.getCreator();
        if (creator != null)
            _projectCreatedByTxt.setText(creator);
        else
            _projectCreatedByTxt.setText("");

        // Creation date
        Date d = proj.getCreationDate();
        if (d != null)
            _projectCreatedOnTxt.setText(d.toString());
        else
            _projectCreatedOnTxt.setText("");

        //
        // Project CoordinateReferenceSystem
        //
        CoordinateReferenceSystem crs = proj.getCoordinateReferenceSystem();
        if (crs != null)
            _projectCrsTxt.setText(crs.getName());

        //
        // Units label
        //
        int units = proj.getUnitSystem();
        // Unit code 1 shows English and 2 shows SI; any other value, such as 0, shows undef.
        if (units == 1)
            _projectUnitsTxt.setText("English");
        else if (units == 2)
            _projectUnitsTxt.setText("SI");
        else
            _projectUnitsTxt.setText("undef");

        //
        // Synchronize maps
        //
        boolean synchMaps = proj.shouldSyncMapWindows();
        _syncMapWindowsCheck.setSelected(synchMaps);

        //
        // Draw map grids
        //
        boolean drawMapGrids = proj.shouldDrawMapGrids();
        _drawMapGridCheck.setSelected(drawMapGrids);

        //
        // Map background
        //
        Color mapColor = _project.getMapBackgroundColor();
        _mapColorBtn.setColor(mapColor);

        //
        // Proj file
        //
        _projectFileTxt.setText(proj.getProjectFile().getAbsolutePath());

        //
        // Each tab
        //
        for (int i=0; i<_tabbedPane.getTabCount(); i++)
        {
            PropertiesPage pp = (PropertiesPage)_tabbedPane.getComponent(i);
            try {
                pp.fillPanel(proj);
            }catch (Exception e)
            {
                System.out.println("fillForm:Error filling tab " + pp.getTabName() + " Error:" + e);
            }
        }

        // Description
        _projectDescriptionTxt.setEditable(!proj.isReadOnly());

        // Clear undo/redos
        _cmdManager.clear();

        // Set modified to false
        setModified(false);
    }

    /**
     * Hiding the dialog saves its bounds under the same key that the constructor restores from. It
     * also has the frame release the lock taken in fillForm when file locking is in use.
     */
    public void setVisible(boolean show)
    {
        super.setVisible(show);
        if (!show)
        {
            Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this,"ProjectPropertiesDialog");
            // The frame releases the lock fillForm took, not the one the project holds from its opening
            if (Browser.getBrowser().useFileLocking() && _project.isLocked())
                Browser.getBrowserFrame().unlockProject();
        }
    }

    /**
     * Returns the first tab page, in tab order, that is an instance of pageType, or null when none
     * matches or there are no tabs; asking for PropertiesPage itself returns the generic map tab
     * whenever tabs exist.
     */
    public PropertiesPage getPage(Class pageType)
    {
        for (int i=0; i<_tabbedPane.getTabCount(); i++)
        {
            PropertiesPage pp = (PropertiesPage)_tabbedPane.getComponent(i);
            if (pageType.isInstance(pp))
                return pp;
        }
        return null;
    }
}
