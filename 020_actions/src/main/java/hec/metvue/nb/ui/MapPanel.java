/*
 * Shows one map panel of a work session as an editor-area window and handles what is drawn and
 * edited in it. Windows are made or found through findMapPanel and kept in a static map keyed by
 * their settings until they close. propertyChange takes events from the window's
 * TINProviderManagerImpl, its settings and its TinEditor. It clears the cached contour values,
 * updates Undo and Redo, and calls redraw or zoomToFullExtent. Canvas paints through the
 * BackgroundLayeredPaint the layers that layers() builds: grid colours, hillshade, contour edges,
 * the vector maps (MapsLayer calling paintMaps) and annotations. The mouse handlers for image
 * edits and annotation placement share that canvas, and the window is also the AddMapHelper of its
 * own Add Map button.
 */
package hec.metvue.nb.ui;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.annotation.materialized.AnnotationFile;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.gui.dialogs.tineditors.CustomTinCreationDialog;
import hec.metvue.gui.dialogs.tineditors.ModifyZValuesDialog;
import hec.metvue.nb.actions.DisaggregateDiscreteImageAction;
import hec.metvue.nb.actions.SavePolygonAveragesAction;
import hec.metvue.nb.actions.SavePolygonAveragesActionEvent;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.gui.bkgdraw2.BackgroundLayeredPaint;
import hec.metvue.gui.dialogs.helpers.AddMap;
import hec.metvue.gui.dialogs.helpers.AddMapHelper;
import hec.metvue.gui.dialogs.helpers.AddTinPointDialog;
import hec.metvue.gui.dialogs.helpers.SetLocationDialog;
import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.imageeditors.IImageEditor.ImageEditMode;
import hec.metvue.gui.imageeditors.ImageEditorFactory;
import hec.metvue.gui.imageeditors.ImageTransformEditor;
import hec.metvue.gui.maplayer.AnnotationLayer;
import hec.metvue.gui.maplayer.ShadeDraw;
import hec.metvue.gui.maplayer.TinContourLayer;
import hec.metvue.gui.maplayer.TinShadePainter;
import hec.metvue.gui.prefs.attributes.BaseAttributeDefinition;
import hec.metvue.gui.prefs.attributes.LineAttributeDefinition;
import hec.metvue.gui.prefs.attributes.PointAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.util.DisplayStyleUtil;
import hec.metvue.util.util.DssPathUtils;
import rma.util.RmaSymbol;
import hec.metvue.gui.prefs.palette.LinearScaleDefinition;
import hec.metvue.gui.prefs.palette.PaletteDefinitionImpl;
import hec.metvue.gui.prefs.workspace.TINProviderManagerImpl;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.plugins.tinprovider.base.common.TinProviderReadSettings;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.annotation.IAnnotationShape;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings.Layer;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager.AnnotationLayerChoice;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition.PaletteLevelInterpretationRule;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.WeakPropertyChangeSupport;
import hec.metvue.util.util.ZoomMapScale;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import java.io.IOException;
import java.io.PrintWriter;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.openide.awt.UndoRedo;
import org.openide.util.ChangeSupport;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The map window of one map panel of a work session: it draws the panel's TIN or grid (filled with
 * the palette's colours and outlined with contour lines, through 013's TinContourLayer) and the
 * panel's vector maps, in the panel's map projection, and the annotations of its annotation files
 * (013's AnnotationLayer, above or below the data as the workstation says). Maps are added with 013's Add Map action;
 * a grid is read from a file through the registered provider that recognizes it.
 */
public class MapPanel extends TopComponent implements IMapPanel, AddMapHelper, PropertyChangeListener {

    private static final Logger LOG = Logger.getLogger(MapPanel.class.getName());
    /**
     * One window per map panel settings object. findMapPanel adds entries and componentClosed
     * removes them, both holding the class lock that closeAll also holds.
     */
    private static final Map<IMapPanelSettings, MapPanel> OPEN = new HashMap<>();

    private final IMapPanelSettings settings;
    /**
     * Converts between world coordinates and canvas pixels; its view rectangle is set to the
     * canvas size on every paint and to the image size by getPicture.
     */
    private final ZoomMapScale mapScale = new ZoomMapScale();
    private final TINProviderManagerImpl tinManager;
    private final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
    private final Canvas canvas = new Canvas();
    /**
     * Keeps the last finished picture so that quickPaint can show it again. redraw and a change in
     * canvas size call forceImageMerge so the next paint does not just reuse it.
     */
    private final BackgroundLayeredPaint painter = new BackgroundLayeredPaint();
    /** The TIN's picture as the mouse moves, rotates or scales it; null when not editing. */
    private BufferedImage editedImage;
    /**
     * Set only between a mouse press that starts an image edit and the release that applies it to
     * the TIN.
     */
    private ImageTransformEditor imageEditor;
    private final MapsLayer mapsLayer = new MapsLayer();
    /** While selected, a click on the map places an annotation and a drag moves one. */
    private final JToggleButton placeAnnotations = new JToggleButton("Place Annotations");
    /**
     * Made again in propertyChange for each new grid. This window listens to it, so edit-stack
     * changes reach propertyChange.
     */
    private TinEditor tinEditor;
    /**
     * Last folder used by Read Grid and by Add Map. While it is null, Add Map offers the settings'
     * map files location and Read Grid's chooser opens in the user's default folder.
     */
    private String fileSearchLocation;
    /**
     * Contour values computed lazily by contourScale. They are cleared when the grid, a scale or
     * palette property or the edit stack changes, so the next paint computes them again.
     */
    private double[] contourScale;
    /**
     * Exceedance rule of the scale the cached values came from; it is set together with
     * contourScale.
     */
    private PaletteLevelInterpretationRule contourRule;
    private final TinUndoRedo undoRedo = new TinUndoRedo();

    /** The window of the map panel, made and docked in the editor area on first use. */
    public static synchronized MapPanel findMapPanel(IMapPanelSettings settings) {
        // Only makes and registers the window; docking and opening are done by openInEditorArea.
        MapPanel panel = OPEN.get(settings);
        if (panel == null) {
            panel = new MapPanel(settings);
            OPEN.put(settings, panel);
        }
        return panel;
    }

    /** Closes every map window (when another project is opened). */
    public static synchronized void closeAll() {
        // A copy is iterated because closing a window runs componentClosed, which removes it from
        // OPEN during the loop; the final clear drops any entry that closing left.
        for (MapPanel panel : new ArrayList<>(OPEN.values())) {
            panel.close();
        }
        OPEN.clear();
    }

    public MapPanel(IMapPanelSettings settings) {
        this.settings = settings;
        // Provider settings are kept under the panel's "providersettings" preferences node. The
        // window then listens to the manager and, through a weak listener, to the settings.
        this.tinManager = new TINProviderManagerImpl(settings, settings.getNode().node("providersettings"), false, true, false);
        tinManager.addPropertyChangeListener(this);
        settings.addWeakPropertyChangeListener(this);
        // The title joins the session's name and the panel's name, e.g. "Session 1 - Map 2".
        setName(settings.getParent().getName() + " - " + settings.getName());
        setDisplayName(getName());
        setLayout(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(new JButton(new AddMap(this, "Add Map")));
        JButton readGrid = new JButton("Read Grid");
        readGrid.addActionListener(e -> chooseGridFile());
        toolBar.add(readGrid);
        JButton selectData = new JButton("Select Data");
        selectData.addActionListener(e -> chooseReadSettings(selectData));
        toolBar.add(selectData);
        JButton storm = new JButton("Storm Analysis");
        // The disaggregate button runs the shared DisaggregateDiscreteImageAction; the storm
        // button hands this same button to the chosen storm provider as its control.
        JButton disaggregate = new JButton(DisaggregateDiscreteImageAction.getInstance());
        storm.addActionListener(e -> chooseStormAnalysis(storm, disaggregate));
        toolBar.add(storm);
        toolBar.add(disaggregate);
        JButton annotations = new JButton("Add Annotations");
        annotations.addActionListener(e -> chooseAnnotationFile());
        toolBar.add(annotations);
        toolBar.add(placeAnnotations);
        // The toggle starts from the state saved in the panel's layer control, and each click
        // writes the new state back before redrawing, since layers() reads it from there.
        JToggleButton hillshade = new JToggleButton("Hillshade", settings.getLayerControl().isLayerActive(Layer.Hillshade));
        hillshade.addActionListener(e -> {
            settings.getLayerControl().setLayerActive(Layer.Hillshade, hillshade.isSelected());
            redraw();
        });
        toolBar.add(hillshade);
        addEditModeButton(toolBar, "Move Image", ImageEditMode.offset);
        addEditModeButton(toolBar, "Rotate Image", ImageEditMode.rotate);
        addEditModeButton(toolBar, "Scale Image", ImageEditMode.zoom);
        JButton rotationCenter = new JButton("Rotation Center");
        // The dialog starts at the current user-defined centre. On OK it stores the new point and
        // switches the centre choice to UserDefined, which ImageEditHandler then uses as the
        // pivot.
        rotationCenter.addActionListener(e -> new SetLocationDialog(SwingUtilities.getWindowAncestor(this), "Rotation Center",
                this, settings.getUserDefinedRotationCenterpoint(), location -> {
                    settings.setUserDefinedRotationCenterpoint(location);
                    settings.setRotationCenterpointChoice(ImageRotationCenterpointChoice.UserDefined);
                }).setVisible(true));
        toolBar.add(rotationCenter);
        JButton modifyZ = new JButton("Modify Z Values");
        modifyZ.addActionListener(e -> {
            ModifyZValuesDialog dialog = new ModifyZValuesDialog(SwingUtilities.getWindowAncestor(this), tinEditor, getCoordinateConverter());
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        });
        toolBar.add(modifyZ);
        JButton addPoint = new JButton("Add TIN Point");
        addPoint.addActionListener(e -> new AddTinPointDialog(SwingUtilities.getWindowAncestor(this), tinEditor,
                getCoordinateConverter()).setVisible(true));
        toolBar.add(addPoint);
        JButton customTin = new JButton("Custom TIN");
        customTin.addActionListener(e -> {
            CustomTinCreationDialog dialog = new CustomTinCreationDialog(SwingUtilities.getWindowAncestor(this), this);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        });
        toolBar.add(customTin);
        JButton averages = new JButton("Save Polygon Averages");
        averages.addActionListener(e -> savePolygonAverages());
        toolBar.add(averages);
        JButton full = new JButton("Full Extent");
        full.addActionListener(e -> zoomToFullExtent());
        toolBar.add(full);
        // the buttons' row scrolls when it is wider than the window: it must not make the window wider than its place
        add(new JScrollPane(toolBar, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS), BorderLayout.NORTH);
        add(canvas, BorderLayout.CENTER);
        // Both handlers receive every mouse event on the canvas, and each returns early unless its
        // own mode is on. The image handler needs an image edit mode, and the annotation handler
        // needs Place Annotations with no edit mode.
        ImageEditHandler editHandler = new ImageEditHandler();
        canvas.addMouseListener(editHandler);
        canvas.addMouseMotionListener(editHandler);
        AnnotationHandler annotationHandler = new AnnotationHandler();
        canvas.addMouseListener(annotationHandler);
        canvas.addMouseMotionListener(annotationHandler);
    }

    /** A toggle that puts the map windows in this image edit mode (or out of it). */
    private void addEditModeButton(JToolBar toolBar, String name, ImageEditMode mode) {
        JToggleButton button = new JToggleButton(name);
        // ImageEditMode holds the edit mode for the whole program, so a toggle sets it for every
        // map window; clearing a toggle sets the mode to none.
        button.addActionListener(e -> {
            ImageEditMode.setEditMode(button.isSelected() ? mode : ImageEditMode.none);
            for (Component c : toolBar.getComponents()) {
                // Only Move, Rotate and Scale Image have text ending in " Image", so at most one
                // of them stays selected in this toolbar.
                if (c != button && c instanceof JToggleButton && ((JToggleButton) c).getText().endsWith(" Image")) {
                    ((JToggleButton) c).setSelected(false);
                }
            }
        });
        toolBar.add(button);
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    /** Docks the window in the editor area (the first time) and opens it. */
    public void openInEditorArea() {
        Mode editor = WindowManager.getDefault().findMode("editor");
        // The window is docked only while it is not open, so an open window the user has moved
        // elsewhere is not pulled back into the editor area.
        if (editor != null && !isOpened()) {
            editor.dockInto(this);
        }
        open();
        requestActive();
    }

    @Override
    protected void componentClosed() {
        // Holds the class lock that findMapPanel and closeAll use on OPEN; the next findMapPanel
        // for these settings then makes a new window.
        synchronized (MapPanel.class) {
            OPEN.remove(settings);
        }
    }

    public IMapPanelSettings getMapPanelSettings() {
        return settings;
    }

    /** Edit > Undo and Redo of the window's TIN edits. */
    @Override
    public UndoRedo getUndoRedo() {
        return undoRedo;
    }

    public WeakPropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }

    public TINProviderManagerImpl getTinProviderManager() {
        return tinManager;
    }

    @Override
    public MapScale getMapScale() {
        return mapScale;
    }

    @Override
    public ICoordinateConversion getCoordinateConverter() {
        return settings.getMapProjectionCoordinateConverter();
    }

    @Override
    public ITINGrid getTinGrid() {
        return tinManager.getTinGrid();
    }

    /** The editor of the grid on view (null while there is none). */
    @Override
    public TinEditor getTinEditor() {
        return tinEditor;
    }

    /** The region the window shows, in lat/lon (null before it is drawn). */
    @Override
    public MinMaxBoxLL getCurrentLLBounds() {
        // The world rectangle's south-west and north-east corners are converted separately to form
        // the lat/lon box.
        WorldRect shown = mapScale.getWorldRect();
        ICoordinateConversion cc = getCoordinateConverter();
        return shown == null || cc == null ? null : new MinMaxBoxLL(cc.XYToLL(shown.w, shown.s), cc.XYToLL(shown.e, shown.n));
    }

    /** The map window draws no polygons of its own: none. */
    @Override
    public List<ILatLonPoint> getUserDefinedPolygon() {
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("tingridchanged".equals(evt.getPropertyName())) {
            // A new grid gets a new TinEditor, with this window as its weak listener, or none when
            // the grid is null. Its cached contours are dropped, Undo and Redo are updated, the
            // disaggregate action is told, and the view is fitted to the new data.
            ITINGrid grid = tinManager.getTinGrid();
            tinEditor = grid == null ? null : new TinEditor(grid);
            if (tinEditor != null) {
                tinEditor.addWeakPropertyChangeListener(this);
            }
            contourScale = null;
            undoRedo.changes.fireChange();
            DisaggregateDiscreteImageAction.getInstance().propertyChange(evt);
            zoomToFullExtent();
        } else if (evt.getPropertyName().startsWith("zoomto") || "mapprojectionchanged".equals(evt.getPropertyName())) {
            zoomToFullExtent();
        } else {
            // Any other event redraws; names starting with "scale" or "palette" also drop the
            // cached contours so that they are computed with the new definition.
            if (evt.getPropertyName().startsWith("scale") || evt.getPropertyName().startsWith("palette")) {
                contourScale = null;
            }
            // An edit-stack change drops the contours too, since the values are read again from
            // the edited points, and tells the Undo and Redo items to check their state again.
            if (TinEditor.EDITSTACKCHANGED.equals(evt.getPropertyName())) {
                contourScale = null;
                undoRedo.changes.fireChange();
            }
            redraw();
        }
    }

    /**
     * Reads the grid or TIN in the file through the first registered provider that recognizes it,
     * and shows it.
     */
    public ITINGrid readGrid(File file) throws Exception {
        // Each command-line provider is asked, in the container's order, with only an INFILE
        // option. The first one that returns identifiers is read from its first identifier, and a
        // provider whose read gives null lets the search go on.
        Map<String, String> options = new HashMap<>();
        options.put("INFILE", file.getAbsolutePath());
        for (ITINProvider provider : TinProviderContainer.getIOProviders()) {
            if (!(provider instanceof CommandLineEnabledTINProvider)) {
                continue;
            }
            List<? extends ITINIdentifier> ids = ((CommandLineEnabledTINProvider) provider)
                    .getReadObjectFromCommandLineOptions(options, null, null);
            if (ids != null && !ids.isEmpty()) {
                ITINGrid grid = TINFactory.readTINObject(new TinReadOptions(settings.getDescriptiveName()), ids.get(0), null,
                        new HashMap<>(), new AtomicBoolean());
                if (grid != null) {
                    LOG.log(Level.INFO, "Read {0} through the {1} provider: {2} points",
                            new Object[]{file, provider.getProviderName(), grid.getTinPoints().size()});
                    // Handing the grid to the manager is what shows it: getTinGrid and the layers
                    // read it from there.
                    tinManager.setTinGrid(grid);
                    return grid;
                }
            }
        }
        // Reached when no provider yields a grid; chooseGridFile shows this message to the user.
        throw new Exception(file + " is not a grid or TIN that a registered provider reads.");
    }

    private void chooseGridFile() {
        JFileChooser chooser = new JFileChooser(fileSearchLocation);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The folder is remembered even if the read then fails, and Add Map uses it too
            // through getFileSearchLocation.
            fileSearchLocation = chooser.getSelectedFile().getParent();
            try {
                readGrid(chooser.getSelectedFile());
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Grid not read", e);
                JOptionPane.showMessageDialog(this, e.getMessage(), "Read Grid", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Lists the providers whose read settings have a selection dialog, below the button. */
    private void chooseReadSettings(Component invoker) {
        JPopupMenu menu = new JPopupMenu();
        // Only TinProviderReadSettings give a read action. One that throws
        // UnsupportedOperationException has no dialog and gets no menu entry.
        for (ITINProviderReadSettings read : tinManager.getReadSettings()) {
            if (read instanceof TinProviderReadSettings) {
                try {
                    Action action = ((TinProviderReadSettings<?>) read).getReadAction(settings, this);
                    // Each entry keeps its own read settings and action, which are made when the
                    // menu is built and run when the entry is chosen.
                    menu.add(read.getProviderReadSettingsName()).addActionListener(e -> runReadAction(read, action));
                } catch (UnsupportedOperationException noDialog) {
                    // the provider's data are chosen otherwise
                }
            }
        }
        // Shown just below the button that opened it.
        menu.show(invoker, 0, invoker.getHeight());
    }

    /**
     * Lists the storm analysis providers below the button: the one chosen makes a storm from its
     * dialog (its disaggregate control is this window's) and the window shows it.
     */
    private void chooseStormAnalysis(Component invoker, AbstractButton disaggregate) {
        JPopupMenu menu = new JPopupMenu();
        for (IStormAnalysisProvider provider : TinProviderContainer.getStormAnalysisProviders()) {
            // Each entry gives the provider the disaggregate button before creating the storm,
            // with this window as both arguments. A null storm leaves the grid on view unchanged,
            // and failures are logged and shown.
            menu.add(provider.getProviderName()).addActionListener(e -> {
                try {
                    provider.setDisaggregateControl(disaggregate);
                    ITINGrid storm = provider.createStorm(this, this);
                    if (storm != null) {
                        tinManager.setTinGrid(storm);
                    }
                } catch (Exception ex) {
                    LOG.log(Level.WARNING, "No storm made", ex);
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Storm Analysis", JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        menu.show(invoker, 0, invoker.getHeight());
    }

    /**
     * Opens the provider's selection dialog; on OK its selection is kept in the project and the
     * first data it selects are read and shown (TINs combined spatially are first joined, with a
     * progress dialog).
     */
    public void runReadAction(ITINProviderReadSettings read, Action action) {
        // The action runs its dialog and reports the outcome under
        // ReadActionReturnValuePropertyKey. Anything but "OK" stops here, with nothing saved or
        // read.
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "read"));
        if (!"OK".equals(action.getValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey))) {
            return;
        }
        try {
            // The order matters: the provider's own settings are saved, it is made the active read
            // provider, the manager's settings are saved, and only then is the grid fetched
            // through the manager.
            read.saveSettings();
            tinManager.setActiveReadProvider(read.getProviderReadSettingsName());
            tinManager.saveSettings();
            tinManager.getTinGrid(true, true, true, false);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Data not read", e);
            JOptionPane.showMessageDialog(this, e.getMessage(), "Select Data", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void chooseAnnotationFile() {
        JFileChooser chooser = new JFileChooser(settings.getAnnotationFilesLocation());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            IAnnotationFile file = addAnnotationFile(settings, chooser.getSelectedFile());
            // addAnnotationFile returns the file even when it cannot be read, so its validity is
            // checked here to tell the user; an invalid file was not added.
            if (!file.isValidFile()) {
                JOptionPane.showMessageDialog(this, chooser.getSelectedFile() + " is not an annotation file.", "Add Annotations",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Reads the annotation file and adds it to the node's own annotation files (which start as
     * the ones it inherits); a file that cannot be read is not added.
     */
    public static IAnnotationFile addAnnotationFile(ICommonWorkspaceSettings node, File path) {
        AnnotationFile file = new AnnotationFile(path.getAbsolutePath());
        if (file.isValidFile()) {
            // No check for duplicates is made, so choosing a file that is already listed adds it a
            // second time.
            List<IAnnotationFile> files = new ArrayList<>(node.getAnnotationFiles(true));
            files.add(file);
            node.setAnnotationFiles(files);
            LOG.log(Level.INFO, "Annotations added to {0}: {1} ({2} annotations)",
                    new Object[]{node.getName(), path, file.getAnnotations().size()});
        }
        return file;
    }

    /** Fits the view to the active maps and the grid. */
    public void zoomToFullExtent() {
        Rectangle2D extent = null;
        ICoordinateConversion cc = getCoordinateConverter();
        // A map whose extent cannot be computed is logged and left out, and the fit goes on with
        // the others.
        for (IVectorDataReader reader : activeMaps()) {
            try {
                Rectangle2D r = reader.getMapExtentsXY(cc);
                extent = extent == null ? r : extent.createUnion(r);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "No extent for " + reader.getMapName(), e);
            }
        }
        ITINGrid grid = getTinGrid();
        // The grid's box starts as a zero-size rectangle at its first point and grows to take in
        // every point converted to map XY, deleted points included.
        if (grid != null && !grid.getTinPoints().isEmpty()) {
            Rectangle2D cells = null;
            for (ITINPoint p : grid.getTinPoints()) {
                IXYPoint xy = p.getXY(cc);
                if (cells == null) {
                    cells = new Rectangle2D.Double(xy.getX(), xy.getY(), 0, 0);
                } else {
                    cells.add(xy.getX(), xy.getY());
                }
            }
            if (grid instanceof ITRNGrid && grid.getTINMetaData().getGridType() != ITINGrid.GridType.UnGridded) {
                // a regular grid is drawn cell by cell: its cells reach half a cell beyond their centres
                ITRNGrid trn = (ITRNGrid) grid;
                // Example: 11 columns whose centres span 1000 units lie 100 apart, so dx is 50 and
                // the box grows by 50 on each side; a single column or row adds nothing.
                double dx = trn.getNumberOfColumns() > 1 ? cells.getWidth() / (trn.getNumberOfColumns() - 1) / 2 : 0;
                double dy = trn.getNumberOfRows() > 1 ? cells.getHeight() / (trn.getNumberOfRows() - 1) / 2 : 0;
                cells.setRect(cells.getX() - dx, cells.getY() - dy, cells.getWidth() + 2 * dx, cells.getHeight() + 2 * dy);
            }
            extent = extent == null ? cells : extent.createUnion(cells);
        }
        // With no active maps and no grid points, the view is left as it was, but it is still
        // redrawn.
        if (extent != null) {
            // The margin is 5% of the longer side, added on every side; e.g. a 1000 by 400 extent
            // gets 50. A single point (zero size) gets a margin of 1 so that the region is not
            // empty.
            double size = Math.max(extent.getWidth(), extent.getHeight());
            double margin = size > 0 ? size * 0.05 : 1;
            // The padded box becomes the region, its centre the origin and the zoom is reset to 1.
            // The unpadded box is stored in the settings as the panel's XY coordinates.
            mapScale.setRegionExtents(new WorldRect(extent.getMinX() - margin, extent.getMaxY() + margin,
                    extent.getMaxX() + margin, extent.getMinY() - margin));
            mapScale.setOrigin(new WorldPt(extent.getCenterX(), extent.getCenterY()));
            mapScale.setZoom(1);
            settings.setXYCoordinates(new MinMaxBox(new XYPoint(extent.getMinX(), extent.getMinY()),
                    new XYPoint(extent.getMaxX(), extent.getMaxY())));
        }
        redraw();
    }

    private List<IVectorDataReader> activeMaps() {
        // The panel's own maps come first, then the basin-average maps, both filtered by isActive.
        // paintMaps draws in this order, so basin-average maps are drawn over the others.
        List<IVectorDataReader> maps = new ArrayList<>();
        for (IVectorDataReader reader : settings.getBordersAndLayers()) {
            if (reader.isActive()) {
                maps.add(reader);
            }
        }
        for (IVectorDataReader reader : settings.getBasinAverageBordersAndLayers()) {
            if (reader.isActive()) {
                maps.add(reader);
            }
        }
        return maps;
    }

    /** The palette the window draws with: its settings' palette, else the default one. */
    public IPaletteDefinition palette() {
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        // The palette is looked up by name in the workstation's palette manager. Without a
        // manager, a name or a palette of that name, a new default palette is made on each call:
        // from DEFAULTPALETTEDEFINITION or, if that fails, from the name alone.
        if (wm.getPaletteManager() != null && settings.getPaletteName() != null
                && wm.getPaletteManager().getPalette(settings.getPaletteName()) != null) {
            return wm.getPaletteManager().getPalette(settings.getPaletteName());
        }
        try {
            return new PaletteDefinitionImpl("Default", PaletteDefinitionImpl.DEFAULTPALETTEDEFINITION);
        } catch (Exception e) {
            return new PaletteDefinitionImpl("Default");
        }
    }

    /** The contour values of the grid: the panel's scale over the grid's Z range. */
    private double[] contourScale(ITINGrid grid, IPaletteDefinition palette) throws Exception {
        if (contourScale == null) {
            // Only points with a Z that is not NaN and not deleted set the range. With none, min
            // stays positive infinity and max negative infinity, and both are passed to the scale
            // as they are.
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            for (ITINPoint p : grid.getTinPoints()) {
                if (!Double.isNaN(p.getZ()) && !p.isDeleted()) {
                    min = Math.min(min, p.getZ());
                    max = Math.max(max, p.getZ());
                }
            }
            WorkstationManager wm = WorkstationManager.getWorkstationManager();
            // The panel's named scale from the workstation's scale manager; a missing manager,
            // name or scale falls back to a linear default.
            IScaleDefinition scale = wm.getScaleManager() == null || settings.getScaleName() == null ? null
                    : wm.getScaleManager().getScale(settings.getScaleName());
            if (scale == null) {
                scale = new LinearScaleDefinition("Default", new String[]{"Linear", "UseTopPaletteLevelForExceedance", "*", "*", "*"});
            }
            // n values make n + 1 bands: one a level the layer colours with (a TIN is contoured between the end levels)
            int levels = palette.getPaletteLevels().size();
            // Example: a 10-level palette on an ungridded TIN without full-palette contouring
            // leaves 8 levels and asks the scale for 7 values, while a regular grid keeps 10 and
            // asks for 9. A palette of 2 or fewer levels is never reduced, and at least 1 value is
            // always asked for.
            levels -= grid instanceof ITRNGrid && grid.getTINMetaData().getGridType() != ITINGrid.GridType.UnGridded || palette.getUseFullPaletteForContouring() || levels <= 2 ? 0 : 2;
            contourScale = scale.getScale(min, max, Math.max(1, levels - 1));
            // The exceedance rule comes from the same scale, so the cached values and the rule
            // always match.
            contourRule = scale.getPaletteLevelExceedanceRule();
        }
        return contourScale;
    }

    /**
     * The layers the background painter draws, bottom first: the grid's colours, its hillshade (when the
     * panel's layer control has it on; the grid is triangulated for it), its contour edges, the maps, and the
     * annotations (on top, or at the bottom when the workstation puts them below the data).
     */
    private List<IBackgroundPaintable> layers() {
        List<IBackgroundPaintable> layers = new ArrayList<>();
        ITINGrid grid = getTinGrid();
        if (grid != null) {
            IPaletteDefinition palette = palette();
            try {
                double[] scale = contourScale(grid, palette);
                ICoordinateConversion cc = getCoordinateConverter();
                // The colour layer and ContourEdges get the same values and exceedance rule, so
                // the filled bands and their edge lines agree.
                TinContourLayer colours = new TinContourLayer(settings.getDescriptiveName(), mapScale, grid, tinEditor, scale,
                        palette, false, 7, 100, false, true, cc, true, 1);
                colours.setPaletteLevelExceedanceRule(contourRule);
                layers.add(colours);
                if (settings.getLayerControl().isLayerActive(Layer.Hillshade)) {
                    // Triangles are made only when they are missing, and inside the paint, so the
                    // first hillshaded paint of a grid carries that cost.
                    if (!grid.areTrianglesMade()) {
                        grid.triangulate(false, null, new AtomicBoolean());
                    }
                    layers.add(new TinShadePainter(mapScale, grid, Double.NaN, cc, ShadeDraw.ShadeType.flat, true, 0));
                }
                ContourEdges edges = new ContourEdges(settings.getDescriptiveName(), mapScale, grid, tinEditor, scale, palette, cc);
                edges.setPaletteLevelExceedanceRule(contourRule);
                layers.add(edges);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "The grid could not be drawn", e);
            }
        }
        // The same MapsLayer instance is reused on every rebuild.
        layers.add(mapsLayer);
        List<IAnnotationFile> annotationFiles = settings.getAnnotationFiles(true);
        // Annotations are added only when the layer control has them on and at least one file is
        // listed, inherited files included.
        if (settings.getLayerControl().isLayerActive(Layer.Annotations) && !annotationFiles.isEmpty()) {
            AnnotationLayer annotations = new AnnotationLayer(settings.getDescriptiveName(),
                    annotationInfo(),
                    annotationFiles, settings.getLayerControl().getAnnotationDisplaySettings().isAutosaveEnabled());
            if (WorkstationManager.getWorkstationManager().getAnnotationLayerChoice() == AnnotationLayerChoice.BelowData) {
                // Index 0 puts the annotations under the grid's colours, at the very bottom.
                layers.add(0, annotations);
            } else {
                layers.add(annotations);
            }
        }
        return layers;
    }

    /**
     * Draws the active maps: with the attribute schema made the map's (each layer with the attribute its
     * default attribute type names, else the schema's first of its shape type), else in black (basin
     * average maps in blue).
     */
    void paintMaps(Graphics2D g) {
        ICoordinateConversion cc = getCoordinateConverter();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        IAttributeManager attributes = WorkstationManager.getWorkstationManager().getAttributeManager();
        Map<String, IAttributeDefinition> schema = attributes == null || settings.getAttributeSchemaName() == null ? null
                : attributes.getSchema(settings.getAttributeSchemaName());
        // the map's scale 1:N on a 96 dpi screen, which the visibility thresholds bound
        double metresPerUnit = Double.isNaN(cc.getUnitMultiplier()) ? 111320 : cc.getUnitMultiplier();
        // Example: for a map in degrees (NaN multiplier, taken as 111320 m) with a scale factor of
        // 1000, 111320 / 1000 = 111.32, and dividing by 0.0254/96 gives about 1:420,700.
        double scale = metresPerUnit / Math.abs(mapScale.getXScale()) / (0.0254 / 96);
        for (IVectorDataReader reader : activeMaps()) {
            try {
                for (int layer = 0; layer < reader.getLayerCount(); layer++) {
                    // Empty layers are skipped. The shape type is read from a layer's first shape
                    // and used for all of its shapes.
                    if (reader.getShapeCountForLayer(layer) == 0) {
                        continue;
                    }
                    SHAPETYPE type = reader.getShapeType(reader.getShapeForLayer(layer, 0));
                    BaseAttributeDefinition style = attribute(schema, reader.getMapDefaultAttributeTypeForLayer(layer), type);
                    // A layer is hidden when its style is not visible or the scale lies outside
                    // its bounds, where a bound of 0 or less means no bound; e.g. a low bound of
                    // 10000 hides it at 1:5000. Without a style every layer is drawn.
                    if (style != null && (!style.isVisible() || style.getLoScale() > 0 && scale < style.getLoScale()
                            || style.getHiScale() > 0 && scale > style.getHiScale())) {
                        continue;
                    }
                    // This stroke and colour are the fallback for shapes without a line style;
                    // drawPart replaces them when a line style is present.
                    g.setStroke(new BasicStroke(1.5f));
                    g.setColor(reader.isBasinAverage() ? Color.BLUE : Color.BLACK);
                    // Shapes, then their parts, then the points of each part, all already
                    // converted to map XY.
                    List<List<List<Point2D>>> shapes = reader.getShapeCoordsAsXY(cc, layer, false);
                    for (int i = 0; i < shapes.size(); i++) {
                        Rectangle bounds = null;
                        for (List<Point2D> part : shapes.get(i)) {
                            Rectangle r = drawPart(g, part, type, style);
                            // The bounds of all parts are joined so that the label is placed
                            // against the whole shape.
                            bounds = bounds == null ? r : bounds.union(r);
                        }
                        // Point styles are tested with their point-label flag and other styles
                        // with the line label flag; shapes without a style get no label.
                        if (style != null && bounds != null && (style instanceof PointAttributeDefinition
                                ? ((PointAttributeDefinition) style).isPointLabeled() : ((LineAttributeDefinition) style).isLabeled())) {
                            // The label text is the location name taken from the shape's metadata
                            // through the layer's location identifier.
                            Object name = DssPathUtils.getMapObjectLocationName(reader.getShapeMetadataAsMap(reader.getShapeForLayer(layer, i)),
                                    reader.getLocationIdentifierForLayer(layer), true);
                            drawLabel(g, String.valueOf(name), bounds, style);
                        }
                    }
                }
            } catch (Exception e) {
                // A map that fails is logged and skipped, so the other maps are still drawn.
                LOG.log(Level.WARNING, "Map " + reader.getMapName() + " could not be drawn", e);
            }
        }
    }

    /** The schema's attribute of that name, else its first of the shape type (null without a schema or one). */
    private static BaseAttributeDefinition attribute(Map<String, IAttributeDefinition> schema, String name, SHAPETYPE type) {
        if (schema == null) {
            return null;
        }
        // An attribute named by the layer's default type wins even when its shape type differs.
        // Otherwise the first attribute of the shape type in the schema's iteration order is
        // taken, e.g. the first polygon attribute for a polygon layer.
        IAttributeDefinition named = name == null ? null : schema.get(name);
        for (IAttributeDefinition a : schema.values()) {
            named = named == null && a.getAttributeType() == type ? a : named;
        }
        return (BaseAttributeDefinition) named;
    }

    /** Draws a part of a shape (a point's marker, a line or a polygon) in the attribute's style; its bounds on the screen. */
    private Rectangle drawPart(Graphics2D g, List<Point2D> part, SHAPETYPE type, BaseAttributeDefinition style) {
        Path2D path = new Path2D.Double();
        for (int i = 0; i < part.size(); i++) {
            // World XY to pixels through the current map scale.
            double x = mapScale.e2x(part.get(i).getX());
            double y = mapScale.n2y(part.get(i).getY());
            // Point parts get a marker at each vertex as the path is built. A point style draws
            // its symbol, using the marker colour as outline when outlined and the fill colour
            // otherwise; without a point style, a 6-pixel dot is centred on the point.
            if (type == SHAPETYPE.point) {
                if (style instanceof PointAttributeDefinition) {
                    PointAttributeDefinition p = (PointAttributeDefinition) style;
                    RmaSymbol.draw(g, (int) x, (int) y, p.getMarkerType(), p.isMarkerOutlined() ? p.getMarkerColor() : p.getMarkerFillColor(),
                            p.isMarkerFilled() ? p.getMarkerFillColor() : null, p.getMarkerSize());
                } else {
                    g.fillOval((int) x - 3, (int) y - 3, 6, 6);
                }
            }
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Bounds are taken before the path is closed. For points the path serves only to measure
        // them and is not drawn.
        Rectangle bounds = path.getBounds();
        if (type == SHAPETYPE.point) {
            return bounds;
        }
        if (type == SHAPETYPE.polygon) {
            path.closePath();
        }
        // A line style fills polygons first so that the outline stays on top, sets dash, width and
        // colour, and draws its symbol at each vertex when asked. Without a line style, the
        // outline uses whatever stroke and colour the graphics already have.
        if (style instanceof LineAttributeDefinition) {
            LineAttributeDefinition line = (LineAttributeDefinition) style;
            if (type == SHAPETYPE.polygon && line.isFilled()) {
                g.setPaint(fillPaint(line));
                g.fill(path);
            }
            float[] dash = DisplayStyleUtil.LineStyleValues.get(line.getLineStyle());
            // A solid pattern gets a plain stroke of the style's width. Other patterns use butt
            // caps, round joins, a miter limit of 10 and the style's dash array from phase 0.
            g.setStroke(DisplayStyleUtil.isLineSolid(dash) ? new BasicStroke(line.getLineWidth())
                    : new BasicStroke(line.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, dash, 0));
            g.setColor(line.getLineColor());
            g.draw(path);
            for (int i = 0; line.isSymbolDrawn() && i < part.size(); i++) {
                RmaSymbol.draw(g, mapScale.e2x(part.get(i).getX()), mapScale.n2y(part.get(i).getY()), 0, line.getLineColor(),
                        line.getLineColor(), line.getSymbolSize());
            }
        } else {
            g.draw(path);
        }
        return bounds;
    }

    /** A polygon's fill: its colour, solid or hatched (horizontal, vertical, diagonal, cross lines on an 8-pixel tile). */
    private static Paint fillPaint(LineAttributeDefinition style) {
        int pattern = style.getFillPattern();
        // Pattern 0 is a solid fill. 1 draws horizontal lines, 2 vertical ones, 4 both (a cross)
        // and 3 a diagonal, each line repeating every 8 pixels; any other value leaves the tile
        // transparent.
        if (pattern == 0) {
            return style.getFillColor();
        }
        BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics2D t = tile.createGraphics();
        t.setColor(style.getFillColor());
        if (pattern == 1 || pattern == 4) {
            t.drawLine(0, 4, 7, 4);
        }
        if (pattern == 2 || pattern == 4) {
            t.drawLine(4, 0, 4, 7);
        }
        if (pattern == 3) {
            t.drawLine(0, 7, 7, 0);
        }
        t.dispose();
        return new TexturePaint(tile, new Rectangle(0, 0, 8, 8));
    }

    /** A shape's name beside it (a point's) or at its middle, in the attribute's font, colours and background. */
    private static void drawLabel(Graphics2D g, String text, Rectangle shape, BaseAttributeDefinition style) {
        // Works on a copy of the graphics, so the font, XOR mode and colour do not carry over into
        // later drawing.
        Graphics2D l = (Graphics2D) g.create();
        l.setFont(new Font(style.getFont(), Font.PLAIN, style.getPointsize()));
        Rectangle r = l.getFontMetrics().getStringBounds(text, l).getBounds();
        // Example: a point whose bounds end at x = 100 gets text starting at 104, while other
        // shapes centre the text horizontally. The baseline sits a third of the text's height
        // below the centre.
        int x = style instanceof PointAttributeDefinition ? shape.x + shape.width + 4 : (int) shape.getCenterX() - r.width / 2;
        int y = (int) shape.getCenterY() + r.height / 3;
        if (style.isTextXored()) {
            l.setXORMode(style.getTextBackgroundColor());
        }
        if (style.isTextBackgroundUsed()) {
            l.setColor(style.getTextBackgroundColor());
            // The string's bounds are relative to the baseline, so they are moved to the drawing
            // position to place the background box behind the text.
            l.fillRect(x + r.x, y + r.y, r.width, r.height);
        }
        l.setColor(style.getTextColor());
        l.drawString(text, x, y);
        l.dispose();
    }

    /** Undo and Redo of the TIN's edits, through its TinEditor. */
    private final class TinUndoRedo implements UndoRedo {

        /**
         * propertyChange fires this on a new grid and on edit-stack changes, so the Undo and Redo
         * menu items read canUndo and canRedo again.
         */
        private final ChangeSupport changes = new ChangeSupport(this);

        @Override
        public boolean canUndo() {
            return tinEditor != null && tinEditor.canRollback();
        }

        @Override
        public boolean canRedo() {
            return tinEditor != null && tinEditor.canRollforward();
        }

        @Override
        public void undo() {
            if (canUndo()) {
                tinEditor.rollback(true);
            }
        }

        @Override
        public void redo() {
            if (canRedo()) {
                tinEditor.rollforward(true);
            }
        }

        @Override
        public void addChangeListener(ChangeListener l) {
            changes.addChangeListener(l);
        }

        @Override
        public void removeChangeListener(ChangeListener l) {
            changes.removeChangeListener(l);
        }

        @Override
        public String getUndoPresentationName() {
            return "Undo TIN Edit";
        }

        @Override
        public String getRedoPresentationName() {
            return "Redo TIN Edit";
        }
    }

    /** The vector maps of the panel, as a layer of the background painter. */
    private final class MapsLayer implements IBackgroundPaintable {

        private boolean enabled = true;

        @Override
        public void paint(Graphics g) {
            paintMaps((Graphics2D) g);
        }

        @Override
        public boolean kill(boolean kill) {
            // Nothing is running in the background to stop; the argument is returned as it is.
            return kill;
        }

        @Override
        public boolean paintCompleted() {
            return true;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * The drawing surface: the view rectangle follows its size; the layers are drawn by 013's
     * background painter, which shows the finished picture again until something changes.
     */
    private final class Canvas extends JPanel {

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(settings.getMapWindowBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
            LocalRect view = new LocalRect(0, 0, getWidth(), getHeight());
            // When the canvas size differs from the current view rectangle, forceImageMerge keeps
            // the picture of the old size from being reused.
            if (view.r != mapScale.getViewRect().r || view.b != mapScale.getViewRect().b) {
                painter.forceImageMerge();
            }
            mapScale.setViewRect(view);
            // During an image edit, the transformed picture from ImageEditHandler replaces all
            // layers, and the painter is left alone until the release.
            if (editedImage != null) {
                g.drawImage(editedImage, 0, 0, null);
                return;
            }
            // Nothing but the background is drawn when the scale cannot be computed. When
            // quickPaint can show the finished picture again, the layers are not built again.
            if (!mapScale.computeScaling() || painter.quickPaint(g, this)) {
                return;
            }
            try {
                // Any paint still running is stopped, with the 2000 limit killPaint takes, before
                // the layer sequence is replaced.
                painter.killPaint(2000);
                painter.setBackgroundColor(settings.getMapWindowBackgroundColor());
                painter.setPaintComponentSequence(layers());
                painter.paint(g, this);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "The map could not be painted", e);
            }
        }
    }

    /** The window's picture as it is drawn now: its size, background and layers. */
    public BufferedImage getPicture() throws Exception {
        // Uses the canvas's current size, so the picture matches what the window shows.
        return getPicture(canvas.getWidth(), canvas.getHeight());
    }

    /** The map's picture at the size given, the view fitted to it: the background, grid, maps and annotations. */
    public BufferedImage getPicture(int width, int height) throws Exception {
        // At least 1 by 1, because BufferedImage rejects zero sizes; a canvas that is not yet laid
        // out gives a 1 by 1 image.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(settings.getMapWindowBackgroundColor());
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // The shared scale's view is set to the image size. The layers are painted straight into
        // the image, not through the background painter.
        mapScale.setViewRect(new LocalRect(0, 0, image.getWidth(), image.getHeight()));
        if (mapScale.computeScaling()) {
            for (IBackgroundPaintable layer : layers()) {
                layer.paint(g);
            }
        }
        g.dispose();
        // The view rectangle now has the image size; the next canvas paint sets it back to the
        // canvas size and forces a merge when the sizes differ.
        redraw();
        return image;
    }

    /** Draws the map again from its layers. */
    private void redraw() {
        painter.forceImageMerge();
        canvas.repaint();
    }

    /**
     * The contour lines over the grid's colours: a class of its own, so that the layered painter keeps
     * them in a buffer of their own.
     */
    private static final class ContourEdges extends TinContourLayer {
        ContourEdges(LogSourceIdentifier name, MapScale scale, ITINGrid grid, TinEditor editor, double[] levels, IPaletteDefinition palette,
                ICoordinateConversion cc) {
            // Takes the colour layer's arguments except the two booleans that follow 100, which
            // are swapped.
            super(name, scale, grid, editor, levels, palette, false, 7, 100, true, false, cc, true, 1);
        }
    }

    /** The map as annotations see it: the window's scale, projection and size. */
    private AnnotationCoordinateInfo annotationInfo() {
        // Made again on each call, so it carries the scale and canvas size of that moment.
        return new AnnotationCoordinateInfo(mapScale, getCoordinateConverter(), new Rectangle(canvas.getSize()));
    }

    /**
     * With Place Annotations on (and no image edit mode): pressing on an annotation of the map
     * panel's files and dragging moves it; a click elsewhere places a new one of a shape of those
     * files, kept at its lon/lat or at its place in the window. The file is written when the mouse is let go.
     */
    private final class AnnotationHandler extends MouseAdapter {

        /**
         * The annotation being dragged and its file: both are set by a press on an annotation and
         * cleared on release.
         */
        private IAnnotationCustomizer moving;
        private AnnotationFile movingFile;

        private List<AnnotationFile> files() {
            List<AnnotationFile> files = new ArrayList<>();
            // Only AnnotationFile instances that are active and valid, inherited files included,
            // in the settings' order.
            for (IAnnotationFile file : settings.getAnnotationFiles(true)) {
                if (file instanceof AnnotationFile && file.isActive() && file.isValidFile()) {
                    files.add((AnnotationFile) file);
                }
            }
            return files;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (!placeAnnotations.isSelected() || ImageEditMode.getEditMode() != ImageEditMode.none) {
                return;
            }
            // Files are tried in order and the first hit wins, so of two overlapping annotations
            // the one in the earlier file is moved.
            for (AnnotationFile file : files()) {
                moving = file.annotationAt(e.getPoint(), annotationInfo());
                if (moving != null) {
                    movingFile = file;
                    return;
                }
            }
            // Three parallel lists: the same index gives a shape, its file and its label.
            List<AnnotationFile> owners = new ArrayList<>();
            List<IAnnotationShape> shapes = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (AnnotationFile file : files()) {
                for (IAnnotationShape shape : file.getShapes()) {
                    owners.add(file);
                    shapes.add(shape);
                    // The label joins the shape's name with its file name, so that shapes of the
                    // same name in different files can be told apart. indexOf later maps the
                    // choice back, so two identical labels both resolve to the first one.
                    names.add(shape.getName() + " (" + new File(file.getFilename()).getName() + ")");
                }
            }
            if (shapes.isEmpty()) {
                JOptionPane.showMessageDialog(MapPanel.this, "Add an annotation file with shapes first.", "Place Annotation",
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            Object name = JOptionPane.showInputDialog(MapPanel.this, "Shape:", "Place Annotation", JOptionPane.QUESTION_MESSAGE,
                    null, names.toArray(), names.get(0));
            String[] kinds = {"At its place on the map", "At its place in the window"};
            // Cancelling the shape dialog gives null and skips the second dialog with -1. Closing
            // the option dialog also gives -1, and either case stops here.
            int kind = name == null ? -1 : JOptionPane.showOptionDialog(MapPanel.this, "Keep the annotation", "Place Annotation",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, kinds, kinds[0]);
            if (kind < 0) {
                return;
            }
            int i = names.indexOf(name);
            try {
                // Choice 0 ("At its place on the map") is passed as true. The file is written at
                // once, and any failure is logged and shown.
                owners.get(i).place(shapes.get(i), e.getPoint(), kind == 0, annotationInfo());
                owners.get(i).saveAnnotations();
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "The annotation could not be placed", ex);
                JOptionPane.showMessageDialog(MapPanel.this, ex.getMessage(), "Place Annotation", JOptionPane.ERROR_MESSAGE);
            }
            // Redrawn even after a failure, so the map shows what the files now hold.
            redraw();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (moving != null) {
                // Each drag moves the annotation to the mouse position through the current scale
                // and canvas size.
                moving.setScreenLoc(e.getPoint(), annotationInfo());
                redraw();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (moving == null) {
                return;
            }
            try {
                // A failed write is only logged; the annotation stays where it was dropped until
                // the file is saved again.
                movingFile.saveAnnotations();
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "The annotation file could not be written", ex);
            }
            moving = null;
            movingFile = null;
        }
    }

    /**
     * Moves, rotates or scales the TIN's picture as the mouse drags (013's image editor, in the edit mode
     * the toolbar set), then the TIN itself by as much when the button is let go.
     */
    private final class ImageEditHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            ImageEditMode mode = ImageEditMode.getEditMode();
            // Needs an edit mode, a grid and its editor; otherwise the press is left to the other
            // handler.
            if (mode == ImageEditMode.none || getTinGrid() == null || tinEditor == null) {
                return;
            }
            // Only the transform editor is handled; any other editor the factory returns leaves
            // the press ignored.
            IImageEditor editor = ImageEditorFactory.getImageEditor(painter);
            if (!(editor instanceof ImageTransformEditor)) {
                return;
            }
            imageEditor = (ImageTransformEditor) editor;
            // The pivot is the canvas centre unless the centre choice is UserDefined and a point
            // is set; that point is converted to XY and then to pixels.
            Point centre = new Point(canvas.getWidth() / 2, canvas.getHeight() / 2);
            ILatLonPoint userCentre = settings.getUserDefinedRotationCenterpoint();
            if (settings.getRotationCenterpointChoice() == ImageRotationCenterpointChoice.UserDefined && userCentre != null) {
                IXYPoint xy = userCentre.getXY(getCoordinateConverter());
                centre = new Point(mapScale.e2x(xy.getX()), mapScale.n2y(xy.getY()));
            }
            // The toolbar's modes map to the editor's own: offset to translate, zoom to scale, and
            // rotate to rotate.
            imageEditor.initialize(centre, mode == ImageEditMode.offset ? ImageEditMode.translate
                    : mode == ImageEditMode.zoom ? ImageEditMode.scale : ImageEditMode.rotate);
            // When beginEdit refuses, the editor is dropped and the press has no effect.
            if (!imageEditor.beginEdit(centre)) {
                imageEditor = null;
                return;
            }
            painter.forceImageRefresh();
            // Once editedImage is set, Canvas draws only this picture until the release.
            editedImage = imageEditor.getImage(e.getPoint());
            canvas.repaint();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (imageEditor != null) {
                editedImage = imageEditor.getImage(e.getPoint());
                canvas.repaint();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (imageEditor == null) {
                return;
            }
            ICoordinateConversion cc = getCoordinateConverter();
            // The TIN itself is changed through the TinEditor to match the picture. A move always
            // takes the MapPanelCenter choice, whatever the panel's setting is.
            switch (imageEditor.getCurrentMode()) {
                case translate:
                    imageEditor.translateActualTin(tinEditor, mapScale, cc, ImageRotationCenterpointChoice.MapPanelCenter);
                    break;
                case scale:
                    imageEditor.scaleActualTin(tinEditor, mapScale, cc);
                    break;
                default:
                    imageEditor.rotateActualTin(tinEditor, mapScale, cc);
            }
            imageEditor.endEdit();
            imageEditor = null;
            // Clearing editedImage makes the next paint draw the layers again, and redraw forces
            // that paint.
            editedImage = null;
            LOG.log(Level.INFO, "The TIN of {0} was edited on the map", settings.getName());
            redraw();
        }
    }

    /* AddMapHelper: maps are added to this map panel's own list. */

    /** Asks for a text file and writes the TIN's averages over the basin average maps' polygons to it. */
    private void savePolygonAverages() {
        JFileChooser chooser = new JFileChooser(settings.getMapFilesLocation());
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        SavePolygonAveragesActionEvent event;
        // The writer is closed by try-with-resources before the result is read, so the file is
        // complete, or deleted, by the time the message appears.
        try (PrintWriter out = new PrintWriter(file)) {
            // The event carries the writer to the action and brings back its result and error
            // message.
            event = new SavePolygonAveragesActionEvent(this, this, ActionEvent.ACTION_PERFORMED, "savepolygonaverages", out, true);
            new SavePolygonAveragesAction().actionPerformed(event);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Save Polygon Averages", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (event.isRetval()) {
            LOG.log(Level.INFO, "Polygon averages written to {0}", file);
            JOptionPane.showMessageDialog(this, "Polygon averages written to " + file, "Save Polygon Averages", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // On failure the partial file is deleted and the event's message is shown.
            file.delete();
            JOptionPane.showMessageDialog(this, event.getErrorMsg(), "Save Polygon Averages", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public Component getParentComponent() {
        return this;
    }

    @Override
    public String getFileSearchLocation() {
        // Shared with Read Grid; until a folder is chosen, the panel's map files location is
        // offered.
        return fileSearchLocation != null ? fileSearchLocation : settings.getMapFilesLocation();
    }

    @Override
    public void setFileSearchLocation(String location) {
        fileSearchLocation = location;
    }

    @Override
    public String getUnzipLocation() {
        return settings.getZipFileUnzipLocation();
    }

    @Override
    public boolean isPurgeUnzippedContent() {
        // Unzipped content is kept, not purged.
        return false;
    }

    @Override
    public void removeExistingFiles(List<IVectorDataReader> readers, File[] selectedFiles, List<ErrorMessage> errors) {
        // The readers made by the Add Map dialog are added to this panel's own list.
        addMaps(settings, readers, errors);
    }

    /**
     * Adds the maps to the node's own list, leaving out (with an error each) those it already
     * shows; the view then takes them in when the workstation says so.
     */
    public static void addMaps(ICommonWorkspaceSettings node, List<IVectorDataReader> readers, List<ErrorMessage> errors) {
        // Works on a copy of the node's own list. Each reader is compared with equalsLaxCheck
        // against the existing maps and those added earlier in the same call, so duplicates within
        // one request are caught too.
        List<IVectorDataReader> maps = new ArrayList<>(node.getBordersAndLayers());
        List<IVectorDataReader> added = new ArrayList<>();
        for (IVectorDataReader reader : readers) {
            boolean present = false;
            for (IVectorDataReader map : maps) {
                present |= map.equalsLaxCheck(reader);
            }
            if (present) {
                errors.add(new ErrorMessage(Level.WARNING, reader.getMapName() + " is already on the map."));
            } else {
                // New maps are marked active so that activeMaps, and so the drawing, takes them
                // in.
                reader.setActive(true);
                maps.add(reader);
                added.add(reader);
            }
        }
        // The node changes only when something was added; a request made only of duplicates
        // changes and fires nothing.
        if (!added.isEmpty()) {
            node.setBordersAndLayers(maps, false);
            LOG.log(Level.INFO, "Maps added to {0}: {1}", new Object[]{node.getName(), added});
            if (WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded()) {
                // The zoom event for the new maps is fired only when the workstation's
                // auto-encompass option is on.
                node.fireZoomToMapEvent(added, false);
            }
        }
    }

    @Override
    public void handleMapEditCompleted() {
        // Both the window and the workstation tree show the maps, so both are updated once the
        // dialog is done.
        redraw();
        WorkstationTreeViewTopComponent.getDefault().refresh();
    }
}
