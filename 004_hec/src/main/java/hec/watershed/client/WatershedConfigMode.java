/*
 * Provides the abstract client mode for configuring a study. init builds the Edit and Tools menus;
 * each item tied to a workspace starts disabled and is collected in _workspaceItems.
 * resetWorkspace then enables or disables those items, rebuilds the map glyphs and tools, and
 * refills the condition combo box for whichever workspace is open. Editing is controlled by one
 * shared flag, the selected state of _editConfigMenuItem: hasWriteLock, the station and impact
 * area editors and the tool tip all read it, and turning it off saves the whole workspace. The
 * subclass must create conditionComboBox and _editConfigMenuItem before init and before any lock
 * check, since neither is null checked.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.event.DataListEvent;
import hec.gui.MoverDialog2;
import hec.gui.NameDialog;
import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapSelectMouseAdapter;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.model.StreamAlignment;
import hec.watershed.importer.ccp.ShapeCcpImportDialog;
import hec.watershed.map.StationToolButtonStrings;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;
import hec.watershed.model.Condition;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Project;
import hec.watershed.model.Station;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataList;
import hec.watershed.model.StationSetDataObject;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import com.vividsolutions.jts.geom.Envelope;

import rma.swing.RmaImage;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJObjectCheckBoxMenuItem;

/**
 * The modes that set up a watershed study: the study glyph on the map, the station tool, the condition shown, the
 * computation point layers, and whether the configuration may be edited ("Allow Editing", the write lock).
 */
public abstract class WatershedConfigMode extends ClientMode implements ActionListener, WatershedDisplayMode {
    /**
     * Its selected state is the write lock for every glyph; editConfiguration keeps it in step
     * when the state is changed in code.
     */
    JCheckBoxMenuItem _editConfigMenuItem;
    /**
     * Optional: every use is null checked, and while it exists it is enabled only while editing is
     * allowed.
     */
    JMenuItem saveConfigMenuItem;
    JCheckBoxMenuItem streamAlignmentEditMenuItem;
    JMenu _modelAltMenu;
    /**
     * Created in init and rebuilt by resetComputationPointLayers, which calls removeAll on it
     * unchecked, so that method must not run before init.
     */
    JMenu _layersMenu;
    /** The items that need an open workspace. */
    final List<JMenuItem> _workspaceItems = new ArrayList<>();
    RmaJComboBox<Condition> conditionComboBox;
    /** The notes of the conditions on the impact areas, once opened. */
    ConditionNotesEditor conditionNotesEditor;
    /** The notes on the projects, once opened. */
    ProjectNotesJDialog _projectNotes;
    /** The stream alignment on the map, or null. */
    StreamAlignmentGlyph _alignment;
    /**
     * Loaded lazily by streamDrawingProperties and kept across workspace resets, so the properties
     * file is read once per mode.
     */
    private hec.client.HecStreamAlignmentDrwPro _streamProps;
    JToggleButton configLockToggleButton;
    JToggleButton streamLockToggleButton;
    Icon _lockIcon = RmaImage.getImageIcon("Images/lock.gif");
    Icon _unlockIcon = RmaImage.getImageIcon("Images/unlock.gif");
    Icon streamLockIcon = RmaImage.getImageIcon("Images/lock.gif");
    Icon streamUnlockIcon = RmaImage.getImageIcon("Images/unlock.gif");

    protected WatershedConfigMode(HecClientFrame frame) {
        super(frame);
    }

    /** Makes the menus and tool bar, then registers what the study glyph shows in this mode. */
    @Override
    public void init() {
        super.init();
        // The set is stored under this mode's toString value, so that string identifies the mode's
        // drawing attributes.
        ModeDrawingAttributeSet set = new ModeDrawingAttributeSet();
        set.addModelAttributeSet(new StudyDrawingAttributeSet());
        ModeDrawingAttributeSet.setModeAttributeSet(toString(), set);
        if (saveConfigMenuItem != null) {
            // The save item is dispatched to saveConfiguration but is not put in _workspaceItems;
            // its enabling follows the lock through updateGUIState instead.
            saveConfigMenuItem.addActionListener(actionDispatcher.add(this, saveConfigMenuItem, "saveConfiguration"));
            addEditMenuItem(saveConfigMenuItem);
        }
        // Every item from menuItem starts disabled until resetWorkspace finds an open workspace.
        addEditMenuItem(menuItem("Watershed Data...", "editWatershedData"));
        addEditMenuItem(menuItem("Study Properties...", "editStudyProperties"));
        addEditMenuItem(menuItem("Conditions...", "editConditions"));
        addEditMenuItem(menuItem("Projects in Table...", "editProjectsInTable"));
        addEditMenuItem(menuItem("Impact Areas...", "editImpactAreas"));
        addEditMenuItem(menuItem("Condition Notes...", "showConditionNotes"));
        addEditMenuItem(menuItem("Project Notes...", "showProjectNotes"));
        addToolsMenuItem(menuItem("Computation Point Report...", "showComputationPointReport"));
        addToolsMenuItem(menuItem("Stream Alignment Report...", "showStreamAlignmentReport"));
        addToolsMenuItem(menuItem("Choose Computation Point Layers...", "chooseComputationPointLayers"));
        addToolsMenuItem(menuItem("New Computation Point Layer...", "newComputationPointLayer"));
        addToolsMenuItem(menuItem("Edit Computation Point Layer...", "editComputationPointLayer"));
        addToolsMenuItem(menuItem("Import Computation Points...", "importComputationPoints"));
        addToolsMenuItem(menuItem("Export Study Projects...", "exportStudyProjects"));
        // The layers menu is not in _workspaceItems and stays enabled; with no workspace it is
        // simply left empty.
        _layersMenu = new JMenu("Computation Point Layers");
        addToolsMenuItem(_layersMenu);
        // conditionComboBox must already exist here; the listener is added after the combo box is
        // placed in the tool bar.
        _toolBar.add(conditionComboBox);
        conditionComboBox.addItemListener(new ConditionSelectionListener(this));
    }

    /**
     * Binds the item through actionDispatcher to the method named by the string (for example
     * "editConditions"), so that string must match a method of this class. The item starts
     * disabled and is recorded for resetWorkspace.
     */
    private JMenuItem menuItem(String text, String method) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(actionDispatcher.add(this, item, method));
        item.setEnabled(false);
        _workspaceItems.add(item);
        return item;
    }

    /** Opens the watershed's name, description and settings. */
    public void editWatershedData() {
        WatershedDataEditor editor = new WatershedDataEditor(_frame, true);
        editor.fillForm();
        editor.setVisible(true);
        // The title is refreshed after the editor returns, so any change made there shows in the
        // frame title.
        _frame.updateTitle();
    }

    /** Opens the study's drawing properties. */
    public void editStudyProperties() {
        StudyPropertiesDialog dialog = new StudyPropertiesDialog(_frame, true);
        dialog.setLocationRelativeTo(_frame);
        dialog.setVisible(true);
    }

    /** Opens the editor of the study's conditions. */
    public void editConditions() {
        ConditionEditor editor = new ConditionEditor(this);
        editor.setLocationRelativeTo(_frame);
        editor.setVisible(true);
    }

    /** Lists the workspace's conditions in the tool bar, keeping the one selected if it is still there. */
    void fillConditions() {
        // The old choice is read before removeAllItems empties the combo box.
        Condition selected = (Condition) conditionComboBox.getSelectedItem();
        // Assumes an open workspace with a condition list; resetWorkspace only calls this after
        // checking the workspace.
        ConditionDataList conditions = (ConditionDataList) ClientApp.Workspace().getDataListContainer()
                .getDataList(Condition.class.getName());
        conditionComboBox.removeAllItems();
        for (DataObject c : conditions.getObjects()) {
            conditionComboBox.addItem((Condition) c);
        }
        // The old choice is kept only if the list still holds that same object under its id. If a
        // condition was reloaded as a new object with the same id, the comparison fails and the
        // list's current condition is selected instead.
        conditionComboBox.setSelectedItem(selected != null && conditions.getObject(selected.getId()) == selected
                ? selected : conditions.getCurrentCondition());
    }

    /** Adds a computation point layer and edits it. */
    public void newComputationPointLayer() {
        DefaultDataList layers = ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPointLayer.class.getName());
        NameDialog names = new NameDialog(_frame, "New Computation Point Layer", true);
        // The existing names are passed so the dialog can refuse a duplicate layer name.
        names.setExistingNames(layers.getNamesVector());
        names.setVisible(true);
        if (!names.isCanceled()) {
            ComputationPointLayer layer = (ComputationPointLayer) layers.newDataObject(names.getName(),
                    names.getDescription());
            // A negative result means the layer was not added, and then no editor opens.
            if (layers.addNewObject(layer) >= 0) {
                editComputationPointLayer(layer);
            }
        }
    }

    /** Chooses a computation point layer and edits it. */
    public void editComputationPointLayer() {
        DefaultDataList layers = ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPointLayer.class.getName());
        // An empty list gets a message instead of an empty chooser.
        if (layers.getObjects().length == 0) {
            JOptionPane.showMessageDialog(_frame, "The study has no computation point layers.");
            return;
        }
        // Passing the layer array makes the input dialog offer a choice list, starting on the
        // first layer. Cancel returns null and nothing is edited.
        Object layer = JOptionPane.showInputDialog(_frame, "Layer:", "Edit Computation Point Layer",
                JOptionPane.QUESTION_MESSAGE, null, layers.getObjects(), layers.getObjects()[0]);
        if (layer != null) {
            editComputationPointLayer((ComputationPointLayer) layer);
        }
    }

    /** Edits the layer's symbol and points and stores it on the server (OK); the map shows the change. */
    void editComputationPointLayer(ComputationPointLayer layer) {
        hec.gui.PanelEditor editor = new hec.gui.PanelEditor(_frame, true);
        editor.setTitle("Computation Point Layer " + layer.getName());
        editor.addPanel(new CompPtLayerPanel());
        editor.fillForm(layer);
        editor.pack();
        editor.setLocationRelativeTo(_frame);
        editor.setVisible(true);
        // Only OK stores the layer. It is then switched on in the glyph so the edit is visible,
        // and the menu is rebuilt so its check marks match.
        if (!editor.isCanceled()) {
            ClientApp.Workspace().getDataListContainer().getDataList(ComputationPointLayer.class.getName())
                    .saveObject(layer);
            StudySystemGlyph glyph = studyGlyph();
            if (glyph != null) {
                glyph.setComputationLayerOn(layer, true);
            }
            resetComputationPointLayers();
            _frame.getMapPanel().paintMap();
        }
    }

    /** Imports computation points from the points of a shapefile. */
    public void importComputationPoints() {
        // The shapefile chooser starts in the workspace directory.
        java.io.File directory = new java.io.File(ClientApp.Workspace().getWorkspacePath());
        // The selector is both used here and handed to the import dialog, so every choice starts
        // from the same directory and parent frame.
        ShapeFileSelector selector = () -> ShapeFileSelector.selectShapeSource(directory, _frame);
        ShapeSource source = selector.selectShapeSource();
        if (source == null) {
            return;
        }
        Study study = (Study) ((StudyDataList) ClientApp.Workspace().getDataListContainer()
                .getDataList(Study.class.getName())).getOpenStudy();
        // The dialog starts with a one-element mutable source list. It gets the stream alignment
        // glyph when a study glyph exists, or null otherwise.
        ShapeCcpImportDialog dialog = new ShapeCcpImportDialog(_frame, true, new ArrayList<>(List.of(source)), source,
                studyGlyph() == null ? null : studyGlyph().getStreamAlignmentGlyph(), study, selector);
        dialog.setLocationRelativeTo(_frame);
        dialog.setVisible(true);
        // The message, the layers menu rebuild and the repaint happen only when at least one point
        // was imported.
        if (dialog.getImportedCount() > 0) {
            _frame.printMessage(dialog.getImportedCount() + " computation points imported from " + source.getName());
            resetComputationPointLayers();
            _frame.getMapPanel().paintMap();
        }
    }

    /** Exports the study's projects to a text file. */
    public void exportStudyProjects() {
        ExportStudyProjectsDialog dialog = new ExportStudyProjectsDialog(_frame);
        dialog.setLocationRelativeTo(_frame);
        dialog.setVisible(true);
    }

    /** Opens the tables of the study's projects. */
    public void editProjectsInTable() {
        ProjectsListEditor editor = new ProjectsListEditor(this);
        editor.setLocationRelativeTo(_frame);
        editor.setVisible(true);
    }

    /** Opens the table of the study's impact areas. */
    public void editImpactAreas() {
        ImpactAreaLocationsEditor editor = new ImpactAreaLocationsEditor(_frame);
        // The table is editable only while "Allow Editing" is on; hasWriteLock ignores its
        // argument.
        editor.setEditable(hasWriteLock(null));
        editor.setLocationRelativeTo(_frame);
        editor.setVisible(true);
    }

    /** Shows the notes of the selected condition on the impact areas. */
    public ConditionNotesEditor showConditionNotes() {
        // An open window is reused; a hidden one is disposed and replaced by a new one.
        if (conditionNotesEditor == null || !conditionNotesEditor.isVisible()) {
            closeConditionNotes();
            conditionNotesEditor = new ConditionNotesEditor(_frame);
            conditionNotesEditor.setLocationRelativeTo(_frame);
        }
        // The condition is set on every call, so reopening the notes always shows the condition
        // now selected in the tool bar.
        conditionNotesEditor.setCurrentCondition(getSelectedCondition());
        conditionNotesEditor.setVisible(true);
        return conditionNotesEditor;
    }

    /** Shows the notes on the study's projects. */
    public ProjectNotesJDialog showProjectNotes() {
        // Works like showConditionNotes, but the old dialog is disposed here and the field is
        // overwritten instead of cleared.
        if (_projectNotes == null || !_projectNotes.isVisible()) {
            if (_projectNotes != null) {
                _projectNotes.dispose();
            }
            _projectNotes = new ProjectNotesJDialog(_frame);
            _projectNotes.setLocationRelativeTo(_frame);
        }
        _projectNotes.setVisible(true);
        return _projectNotes;
    }

    /** Closes the notes editor (their impact areas are those of the workspace it was opened on). */
    void closeConditionNotes() {
        if (conditionNotesEditor != null) {
            conditionNotesEditor.dispose();
            conditionNotesEditor = null;
        }
    }

    /** Shows the computation point report. */
    public void showComputationPointReport() {
        ComputationPointReportDialog report = new ComputationPointReportDialog(_frame, false);
        report.setLocationRelativeTo(_frame);
        report.setVisible(true);
    }

    /** Reports the workspace's stream network (its reaches and junctions) in a window of its own. */
    public void showStreamAlignmentReport() {
        StreamAlignment streams = (StreamAlignment) ClientApp.Workspace().openManager(ClientWorkspace.STREAM_ALIGNMENT);
        // A workspace without a stream network gets an error message and no report.
        if (streams == null) {
            rma.util.RMAIO.postError(_frame, "The workspace has no stream network (stream.align.shp).");
            return;
        }
        ReportsFrame report = new ReportsFrame(_frame);
        report.makeStreamReport(streams);
        report.setVisible(true);
    }

    /** Chooses the computation point layers the map shows, and their order. */
    public void chooseComputationPointLayers() {
        StudySystemGlyph glyph = studyGlyph();
        DefaultDataList layers = ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPointLayer.class.getName());
        if (glyph == null || layers == null) {
            return;
        }
        // Copied, so switching layers off below never changes the list being iterated.
        List<ComputationPointLayer> shown = new ArrayList<>(glyph.getComputationPointLayers());
        List<ComputationPointLayer> others = new ArrayList<>();
        for (DataObject o : layers.getObjects()) {
            // Layers not shown now are offered as the remaining choices; contains compares with
            // equals.
            if (!shown.contains(o)) {
                others.add((ComputationPointLayer) o);
            }
        }
        MoverDialog2 dialog = new MoverDialog2(_frame, true);
        dialog.setTitle("Computation Point Layers");
        dialog.setMoveUpDownVisible(true);
        dialog.setData(others, shown);
        dialog.setVisible(true);
        Object[] chosen = dialog.getSelectedObjects();
        // Null means the dialog was cancelled, and the map keeps its layers.
        if (chosen == null) {
            return;
        }
        // All previously shown layers go off first, then the chosen ones come on in the order the
        // dialog returns them. This applies both the choice and the order the user set.
        for (ComputationPointLayer layer : shown) {
            glyph.setComputationLayerOn(layer, false);
        }
        for (Object layer : chosen) {
            glyph.setComputationLayerOn((ComputationPointLayer) layer, true);
        }
        resetComputationPointLayers();
        _frame.getMapPanel().paintMap();
    }

    /** The study glyph on the map, or null. */
    StudySystemGlyph studyGlyph() {
        // Searches the map panel by class name on every call. It returns null before
        // resetWorkspace has added a study glyph.
        return (StudySystemGlyph) _frame.getMapPanel().findGlyphOfClass(StudySystemGlyph.class.getName());
    }

    /** Puts the open workspace's study on the map, with the station tool, and fills the conditions. */
    @Override
    public void resetWorkspace() {
        MapPanel mp = _frame.getMapPanel();
        // The old study glyph and its stream alignment glyph are removed first, so a reset does
        // not leave two studies on the map.
        StudySystemGlyph old = studyGlyph();
        if (old != null) {
            if (old.getStreamAlignmentGlyph() != null) {
                mp.removeGlyph(old.getStreamAlignmentGlyph());
            }
            mp.removeGlyph(old);
        }
        // The tools are removed here and added again at the end, only when a workspace is open.
        mp.removeTools();
        closeConditionNotes();
        conditionComboBox.removeAllItems();
        ClientWorkspace ws = ClientApp.Workspace();
        for (JMenuItem item : _workspaceItems) {
            item.setEnabled(ws != null);
        }
        // With no workspace the map keeps no study glyph or tools, the combo box stays empty and
        // the workspace items stay disabled.
        if (ws == null) {
            return;
        }
        StudyDataList studies = (StudyDataList) ws.getDataListContainer().getDataList(Study.class.getName());
        Study study = (Study) studies.getOpenStudy();
        fillConditions();
        StreamAlignment streams = (StreamAlignment) ws.openManager(ClientWorkspace.STREAM_ALIGNMENT);
        if (streams != null) {
            StreamAlignmentGlyph streamGlyph = new StreamAlignmentGlyph(mp, streams);
            streamGlyph.setDrawingProperties(streamDrawingProperties());
            mp.addGlyph(streamGlyph);
        }
        StudySystemGlyph glyph = new StudySystemGlyph(mp, study);
        mp.addGlyph(glyph);
        // _alignment comes from the new study glyph; editStation gives the station editor stream
        // coordinates only when it is not null.
        _alignment = glyph.getStreamAlignmentGlyph();
        ButtonGifStrings pointer = new ButtonGifStrings();
        pointer.up = "Images/pointer.gif";
        pointer.toolTipText = "Select";
        pointer.adapter = MapSelectMouseAdapter.class.getName();
        // Clicking the pointer button makes selection the active tool after every reset.
        mp.addTool(pointer).doClick();
        mp.addTool(new StationToolButtonStrings());
        // The view is fitted to the study's data before the layers menu is rebuilt.
        mp.setExtents(studyExtents(), true);
        resetComputationPointLayers();
    }

    /** How the stream network is drawn: the client's stream alignment properties file, read once. */
    private hec.client.HecStreamAlignmentDrwPro streamDrawingProperties() {
        if (_streamProps == null) {
            _streamProps = new hec.client.HecStreamAlignmentDrwPro();
            _streamProps.loadProperties();
        }
        return _streamProps;
    }

    /** The extents of the stream network, stations and projects, a margin around them; a square kilometre when there are none. */
    static WorldRect studyExtents() {
        // The envelope starts empty and grows with each stream vertex, station geometry and valid
        // project reference point.
        Envelope env = new Envelope();
        StreamAlignment streams = (StreamAlignment) ClientApp.Workspace().openManager(ClientWorkspace.STREAM_ALIGNMENT);
        // A workspace without a stream network adds no points here. ClientApp.Workspace() itself
        // must not be null.
        for (hec.model.StreamElement reach : streams == null ? new ArrayList<hec.model.StreamElement>() : streams.getStreamElements()) {
            for (WorldPt p : reach.getLine().pts) {
                env.expandToInclude(p.e, p.n);
            }
        }
        StationSet stations = stationSet();
        for (Station s : stations == null ? new ArrayList<Station>() : stations.getFeatures()) {
            if (s.getGeometry() != null) {
                env.expandToInclude(s.getGeometry().getEnvelopeInternal());
            }
        }
        for (String cls : Project.KNOWN_PROJECT_TYPES) {
            DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(cls);
            // Project types with no data list in the workspace are skipped.
            for (DataObject o : list == null ? new DataObject[0] : list.getObjects()) {
                WorldPt p = ((Project) o).getReferencePt();
                // Projects whose reference point is not valid are skipped, so they do not stretch
                // the extents.
                if (p.isValid()) {
                    env.expandToInclude(p.e, p.n);
                }
            }
        }
        // True only when no point was added at all.
        if (env.isNull()) {
            // WorldRect takes west, north, east and south, the same order used for the margin case
            // below.
            return new WorldRect(0, 1000, 1000, 0);
        }
        // The margin is 10% of the larger side, but never under 100. For an envelope 5000 wide and
        // 2000 high, the margin is 500; for a single point (size 0), it is 100, giving a 200 by
        // 200 view.
        double margin = Math.max(Math.max(env.getWidth(), env.getHeight()) * 0.1, 100);
        return new WorldRect(env.getMinX() - margin, env.getMaxY() + margin, env.getMaxX() + margin,
                env.getMinY() - margin);
    }

    /** The workspace's station set list, or null. */
    static StationSetDataList stationList() {
        ClientWorkspace ws = ClientApp.Workspace();
        return ws == null ? null
                : (StationSetDataList) ws.getDataListContainer().getDataList(StationSet.class.getName());
    }

    /** The data object of the workspace's (first) station set, or null. */
    static StationSetDataObject stationSetObject() {
        StationSetDataList list = stationList();
        // Only the first station set is used; with none, this returns null.
        return list == null || list.getObjectArray().length == 0 ? null
                : (StationSetDataObject) list.getObjectArray()[0];
    }

    static StationSet stationSet() {
        StationSetDataObject o = stationSetObject();
        return o == null ? null : o.getStationSet();
    }

    /** Stores the station set on the server. */
    static boolean saveStations() {
        StationSetDataObject o = stationSetObject();
        // False when there is no station set or when the list does not save it.
        return o != null && stationList().saveObject(o);
    }

    @Override
    public Condition getSelectedCondition() {
        Condition c = (Condition) conditionComboBox.getSelectedItem();
        // Before the combo box is filled, the list's current condition is returned; with no
        // workspace the result is null.
        if (c == null && ClientApp.Workspace() != null) {
            c = ((ConditionDataList) ClientApp.Workspace().getDataListContainer()
                    .getDataList(Condition.class.getName())).getCurrentCondition();
        }
        return c;
    }

    /** The write lock: held while "Allow Editing" is on. */
    @Override
    public boolean hasWriteLock(Object glyph) {
        // The argument is ignored, so one lock covers every glyph.
        return _editConfigMenuItem.isSelected();
    }

    /** Follows the "Allow Editing" menu item. */
    public void editConfiguration() {
        editConfiguration(_editConfigMenuItem.isSelected());
    }

    /** Allows editing, or saves the configuration and locks it. */
    public void editConfiguration(boolean edit) {
        // The menu item is set first, so a call from code keeps the check mark in step.
        _editConfigMenuItem.setSelected(edit);
        // Turning editing off always saves the workspace, even if nothing changed.
        if (!edit) {
            saveConfiguration();
        }
        updateGUIState(edit);
    }

    /** Stores the workspace's data on the server. */
    public void saveConfiguration() {
        ClientWorkspace ws = ClientApp.Workspace();
        if (ws != null) {
            _frame.printMessage(ws.save() ? "Configuration saved" : "Configuration not saved");
        }
    }

    @Override
    public void unlock() {
        // Saves and locks only when editing is on, so an unlock while already locked does nothing.
        if (_editConfigMenuItem.isSelected()) {
            editConfiguration(false);
        }
    }

    /** Shows whether the configuration can be edited. */
    public void updateGUIState(boolean editing) {
        // The save item is enabled only while editing; the title and the map are refreshed so both
        // show the new state.
        if (saveConfigMenuItem != null) {
            saveConfigMenuItem.setEnabled(editing);
        }
        _frame.updateTitle();
        _frame.getMapPanel().paintMap();
    }

    /** The tool tip of the lock button: the text and whether the configuration is locked. */
    String buildToolTipText(String text) {
        // For example "Configuration" becomes "Configuration: locked" while editing is off.
        return text + (_editConfigMenuItem.isSelected() ? ": unlocked for editing" : ": locked");
    }

    /** Lists the study's computation point layers in the layers menu, each shown or hidden on the map. */
    public void resetComputationPointLayers() {
        // The menu is cleared before any check, so stale items go away even when there is no glyph
        // or workspace.
        _layersMenu.removeAll();
        StudySystemGlyph glyph = studyGlyph();
        ClientWorkspace ws = ClientApp.Workspace();
        DefaultDataList layers = ws == null ? null
                : ws.getDataListContainer().getDataList(ComputationPointLayer.class.getName());
        if (glyph == null || layers == null) {
            return;
        }
        // One listener serves every item, and each item carries its layer object.
        WatershedModeMenuItemListener listener = new WatershedModeMenuItemListener(this);
        for (DataObject o : layers.getObjects()) {
            ComputationPointLayer layer = (ComputationPointLayer) o;
            RmaJObjectCheckBoxMenuItem item = new RmaJObjectCheckBoxMenuItem(layer.getName(), layer);
            // The check mark shows whether the glyph displays that layer right now.
            item.setSelected(glyph.getComputationPointLayers().contains(layer));
            item.addActionListener(listener);
            _layersMenu.add(item);
        }
    }

    /** Shows or hides a computation point layer. */
    void compPtLayerMenuAction(ComputationPointLayer layer, boolean on) {
        StudySystemGlyph glyph = studyGlyph();
        if (glyph != null) {
            glyph.setComputationLayerOn(layer, on);
            _frame.getMapPanel().paintMap();
        }
    }

    /**
     * Any data list event rebuilds the layers menu, so added, renamed or removed layers show up.
     */
    public void dataListChanged(DataListEvent e) {
        resetComputationPointLayers();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any action delivered to this mode only repaints the map.
        _frame.getMapPanel().paintMap();
    }

    /** A double click on a station edits it. */
    @Override
    public boolean objectDoubleClick(Object obj, LocalPt lp) {
        // The types are tried in order: stations, then impact areas, then projects and computation
        // points. A return of true means the double click was handled; false leaves it to the
        // caller.
        if (obj instanceof Station) {
            editStation(this, (Station) obj);
            return true;
        }
        if (obj instanceof ImpactArea) {
            ImpactAreaEditor editor = new ImpactAreaEditor(this, (ImpactArea) obj);
            editor.setLocationRelativeTo(_frame);
            editor.setVisible(true);
            return true;
        }
        // Projects and computation points share one editor, which is given the object as a
        // DataObject.
        if (obj instanceof Project || obj instanceof ComputationPoint) {
            ProjectEditor editor = new ProjectEditor(this, (DataObject) obj);
            editor.setLocationRelativeTo(_frame);
            editor.setVisible(true);
            return true;
        }
        return false;
    }

    /** The station's menu: edit, rename, delete. */
    public void objectPopupMenu(Station station, LocalPt p) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new WatershedConfigMode$EditStationAction(this, station));
        menu.add(new WatershedConfigMode$RenameStationAction(this, station));
        menu.add(new WatershedConfigMode$DeleteStationAction(this, station));
        // The menu opens at the clicked point in the map viewport.
        menu.show(_frame.getMapPanel().viewport(), p.x, p.y);
    }

    /** Opens the station editor on the station (read only unless editing is allowed). */
    static void editStation(WatershedConfigMode mode, Station station) {
        StationSet set = stationSet();
        // Nothing happens when the workspace has no station set.
        if (set == null) {
            return;
        }
        List<Station> stations = set.getFeatures();
        StationEditorDialog dialog = new StationEditorDialog(mode._frame, Dialog.ModalityType.APPLICATION_MODAL);
        if (mode._alignment != null) {
            dialog.setStreamCoordinateProvider(new StreamCoordinateProviderImpl(mode));
        }
        // The dialog receives the whole station list and the station's index in it; indexOf gives
        // -1 if the station is not in this set.
        dialog.fillPanel(stations, station, stations.indexOf(station));
        // The dialog is read only unless "Allow Editing" is on.
        dialog.setEditable(mode._editConfigMenuItem.isSelected());
        dialog.pack();
        dialog.setLocationRelativeTo(mode._frame);
        dialog.setVisible(true);
        // The map is repainted after the dialog closes, so station edits show at once.
        mode._frame.getMapPanel().paintMap();
    }

    /** Asks for a new name for the station; an empty name or one of another station is refused. */
    static void renameStation(WatershedConfigMode mode, Station station) {
        StationSet set = stationSet();
        if (set == null) {
            return;
        }
        List<String> others = new ArrayList<>();
        for (Station s : set.getFeatures()) {
            // The station itself is left out of the taken names, by identity, so it may keep its
            // own name.
            if (s != station) {
                others.add(s.getName());
            }
        }
        NameDialog dialog = new NameDialog(mode._frame, true);
        dialog.setTitle("Rename Station");
        dialog.setExistingNames(others);
        dialog.setName(station.getName());
        // A missing description is shown as an empty string.
        dialog.setDescription(station.getDescription() == null ? "" : station.getDescription());
        dialog.setVisible(true);
        if (!dialog.isCanceled()) {
            // The station object is changed in place, and the repaint shows the new name.
            station.setName(dialog.getName());
            station.setDescription(dialog.getDescription());
            mode._frame.getMapPanel().paintMap();
        }
    }

    /** Deletes the station after the user confirms. */
    static void deleteStation(WatershedConfigMode mode, Station station) {
        StationSet set = stationSet();
        // With no station set the method returns before asking; any answer but Yes leaves the
        // station in place.
        if (set == null || JOptionPane.showConfirmDialog(mode._frame, "Delete station " + station.getName() + "?",
                "Delete Station", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        set.removeFeature(station);
        StudySystemGlyph glyph = mode.studyGlyph();
        if (glyph != null) {
            // The selection is cleared so it keeps no removed station.
            glyph.clearSelection();
        }
        mode._frame.getMapPanel().paintMap();
    }
}
