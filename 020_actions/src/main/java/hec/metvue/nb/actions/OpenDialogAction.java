/*
 * Builds menu actions that each wrap a lambda: every static factory returns an OpenDialogAction
 * whose actionPerformed just hands the event to the stored Consumer. Most lambdas find the target
 * window with activeMapPanel, open a dialog centred on the NetBeans main window, and copy the
 * user's choice into that window's IMapPanelSettings only on OK. Shared state lives in the
 * WorkstationManager singleton and in the map window's settings; the actions cache nothing, so
 * every use re-reads the active window. orderableMaps and orderMaps work as a pair for the two
 * ordering dialogs, and report turns the outcome of the two TIN save entries into a message.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.util.TinProjectionSettings;
import hec.metvue.base.tin.util.TinWriteSettings;
import hec.metvue.gui.dialogs.coordsystems.MapProjectionSelectionDialog;
import hec.metvue.gui.dialogs.filesavers.provider.SaveTinDialog;
import hec.metvue.gui.dialogs.filesavers.provider.SaveTinProjectionDialog;
import hec.metvue.gui.dialogs.coordsystems.prefs.CoordinateSystemDefinitionDialog;
import hec.metvue.gui.dialogs.maplayers.ContourLayerSettingsPanel;
import hec.metvue.gui.dialogs.maplayers.MapObjectsDialog;
import hec.metvue.gui.dialogs.animate.AnimateOptionsDialog;
import hec.metvue.gui.dialogs.attributes.AttributeSchemaDialog;
import hec.metvue.gui.dialogs.helpers.ObjectOrderingDialog;
import hec.metvue.gui.dialogs.hyetograph.HyetographSurfaceOptionsPanel;
import hec.metvue.gui.dialogs.palettes.PaletteDialog;
import hec.metvue.gui.dialogs.qpf.TemporalTransformationPanel;
import hec.metvue.gui.dialogs.units.UnitAliasDialog;
import hec.metvue.gui.dialogs.scaleeditors.ScaleDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.ioprovider.multidataformat.gui.DataFormatEditorFactory;
import hec.metvue.ioprovider.multidataformat.gui.mockup;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The main module's menu entries of the dialogs that no window of the program opens: each opens
 * its dialog over the main window (on the active map window's settings where it edits them).
 */
public class OpenDialogAction extends AbstractAction {

    /**
     * Runs on every actionPerformed; each factory method creates a fresh action and lambda, so the
     * actions share no state.
     */
    private final Consumer<ActionEvent> _opener;

    public OpenDialogAction(String name, Consumer<ActionEvent> opener) {
        putValue(Action.NAME, name);
        _opener = opener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is passed through unchanged; none of the openers built here reads it.
        _opener.accept(e);
    }

    /** The map window last active, else the first one open (null when none is). */
    public static MapPanel activeMapPanel() {
        // The activated window may be another one, such as the tree view, so the registry's open
        // windows are searched next.
        TopComponent active = TopComponent.getRegistry().getActivated();
        if (active instanceof MapPanel) {
            return (MapPanel) active;
        }
        // With several map windows open and none active, the fallback is whichever comes first in
        // the registry's set of open windows.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof MapPanel) {
                return (MapPanel) tc;
            }
        }
        return null;
    }

    /** Tools > Scales: edits the scales; OK makes the one chosen the active map window's scale. */
    public static Action scales() {
        return new OpenDialogAction("Scales...", e -> {
            WorkstationManager wm = WorkstationManager.getWorkstationManager();
            MapPanel panel = activeMapPanel();
            ScaleDialog dialog = new ScaleDialog(WindowManager.getDefault().getMainWindow(), true, wm, false, true, true);
            // The window's current scale is preselected only when it has one; a null name leaves
            // the dialog's own selection.
            if (panel != null && panel.getMapPanelSettings().getScaleName() != null) {
                dialog.setSelectedScaleName(panel.getMapPanelSettings().getScaleName());
            }
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            // The exit option is read as soon as setVisible returns, so the choice is only seen if
            // the dialog blocks until it closes.
            dialog.setVisible(true);
            // With no map window open the dialog can still edit the scales, but the chosen scale
            // is not applied anywhere.
            if (dialog.getExitOption() == JOptionPane.OK_OPTION && panel != null) {
                IMapPanelSettings settings = panel.getMapPanelSettings();
                settings.setScaleName(dialog.getSelectedScaleName());
            }
            dialog.dispose();
        });
    }

    /**
     * Tools > Attribute Schemas: edits the attribute schemas (the styles of the maps' points, lines
     * and polygons); OK makes the one chosen the active map window's schema.
     */
    public static Action attributeSchemas() {
        return new OpenDialogAction("Attribute Schemas...", e -> {
            WorkstationManager wm = WorkstationManager.getWorkstationManager();
            MapPanel panel = activeMapPanel();
            // A null schema name goes to the dialog when no map window is open.
            String name = panel == null ? null : panel.getMapPanelSettings().getAttributeSchemaName();
            AttributeSchemaDialog dialog = new AttributeSchemaDialog(WindowManager.getDefault().getMainWindow(),
                    wm.getAttributeManager(), name);
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
            // As with scales, only OK with a map window open changes the window's schema name;
            // Cancel leaves it as it was.
            if (dialog.getExitOption() == JOptionPane.OK_OPTION && panel != null) {
                panel.getMapPanelSettings().setAttributeSchemaName(dialog.getSelectedSchemaName());
            }
            dialog.dispose();
        });
    }

    /** Tools > Palettes: edits the palettes; OK makes the one shown the active map window's palette. */
    public static Action palettes() {
        return new OpenDialogAction("Palettes...", e -> {
            WorkstationManager wm = WorkstationManager.getWorkstationManager();
            MapPanel panel = activeMapPanel();
            String name = panel == null ? null : panel.getMapPanelSettings().getPaletteName();
            PaletteDialog dialog = new PaletteDialog(WindowManager.getDefault().getMainWindow(), true, wm.getPaletteManager(), name);
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
            // Only the palette name is written to the window; the palette itself stays with the
            // palette manager passed to the dialog.
            if (dialog.getExitOption() == JOptionPane.OK_OPTION && panel != null) {
                panel.getMapPanelSettings().setPaletteName(dialog.getSelectedPaletteName());
            }
            dialog.dispose();
        });
    }

    /**
     * Tools > Contour Layer Style: the style of the active map window's contour layer, which draws each
     * band with its palette level's colour, line size and style; OK keeps the palette as edited among
     * the project's palettes, as the window's palette, and the window redraws.
     */
    public static Action contourLayerStyle() {
        return new OpenDialogAction("Contour Layer Style...", e -> {
            MapPanel panel = activeMapPanel();
            if (panel == null) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No map window is open.");
                return;
            }
            // The form starts from the window's current palette as returned by palette().
            ContourLayerSettingsPanel form = new ContourLayerSettingsPanel(panel.palette());
            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), form, "Contour Layer Style",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                // The edited palette is added to the manager before its name is set on the window,
                // so the name refers to a palette the manager holds.
                WorkstationManager.getWorkstationManager().getPaletteManager().addPalette(form.getPalette());
                panel.getMapPanelSettings().setPaletteName(form.getPalette().getPaletteName());
            }
        });
    }

    /** Tools > Unit Aliases: the unit each unit is shown as; the project file keeps them. */
    public static Action unitAliases() {
        return new OpenDialogAction("Unit Aliases...", e -> {
            // Nothing is read back from the dialog afterwards; any change it makes is kept by the
            // dialog itself.
            UnitAliasDialog dialog = new UnitAliasDialog(WindowManager.getDefault().getMainWindow(), true);
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
        });
    }

    /** Tools > Coordinate Systems: the project's coordinate system definitions. */
    public static Action coordinateSystems() {
        return new OpenDialogAction("Coordinate Systems...", e -> {
            // The dialog is given the workstation's coordinate system manager directly, and
            // nothing is read back when it closes.
            CoordinateSystemDefinitionDialog dialog = new CoordinateSystemDefinitionDialog(WindowManager.getDefault().getMainWindow(),
                    WorkstationManager.getWorkstationManager().getCoordinateSystemManager());
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
        });
    }

    /** Tools > Map Files: the map files of the active map window. */
    public static Action mapFiles() {
        return new OpenDialogAction("Map Files...", e -> {
            MapPanel panel = activeMapPanel();
            // Unlike the other entries, this one does nothing and shows no message when no map
            // window is open.
            if (panel != null) {
                MapObjectsDialog dialog = new MapObjectsDialog(WindowManager.getDefault().getMainWindow(), panel.getMapPanelSettings());
                dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
                dialog.setVisible(true);
                // The tree is refreshed however the dialog was closed, so it shows the window's
                // map list as it now stands.
                WorkstationTreeViewTopComponent.getDefault().refresh();
            }
        });
    }

    /** The maps of the map window that can be ordered (its own, not inherited ones). */
    private static List<IOrderingSupport> orderableMaps(IMapPanelSettings settings) {
        // Only readers that implement IOrderingSupport can be handled by the ordering dialogs; the
        // others are left out here and are put back by orderMaps.
        List<IOrderingSupport> maps = new ArrayList<>();
        for (IVectorDataReader reader : settings.getBordersAndLayers()) {
            if (reader instanceof IOrderingSupport) {
                maps.add((IOrderingSupport) reader);
            }
        }
        return maps;
    }

    /** Puts the map window's maps in the order given (drawn first to last). */
    private static void orderMaps(IMapPanelSettings settings, List<IOrderingSupport> ordered) {
        // Rebuilds the list with the ordered readers first, then every reader that is not among
        // them, in its old relative order. For example, with readers A, B, C where only A and C
        // support ordering and the dialog returns C, A, the new list is C, A, B.
        List<IVectorDataReader> readers = new ArrayList<>();
        for (IOrderingSupport o : ordered) {
            // The cast relies on the dialogs returning the same objects they were given from the
            // reader list.
            readers.add((IVectorDataReader) o);
        }
        for (IVectorDataReader reader : settings.getBordersAndLayers()) {
            // contains compares with equals, so a reader equal to one already placed is not added
            // a second time.
            if (!readers.contains(reader)) {
                readers.add(reader);
            }
        }
        // The list is replaced as a whole; the change event is then fired explicitly and the tree
        // refreshed so that listeners and the tree see the new order.
        settings.setBordersAndLayers(readers);
        settings.fireBordersAndLayersPropertyChangedEvent();
        WorkstationTreeViewTopComponent.getDefault().refresh();
    }

    /** Tools > Map Order: the order the active map window draws its maps in. */
    public static Action mapOrder() {
        return new OpenDialogAction("Map Order...", e -> {
            MapPanel panel = activeMapPanel();
            if (panel == null) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No map window is open.");
                return;
            }
            // The four labels are passed to the dialog in order and name the moves in drawing
            // order, where first is drawn first.
            ObjectOrderingDialog dialog = new ObjectOrderingDialog(WindowManager.getDefault().getMainWindow(), true, "Map Order",
                    orderableMaps(panel.getMapPanelSettings()), new String[]{"Plot First", "Plot Earlier", "Plot Later", "Plot Last"});
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
            // Only OK applies the new order; Cancel leaves the settings untouched.
            if (dialog.getExitOption() == JOptionPane.OK_OPTION) {
                orderMaps(panel.getMapPanelSettings(), dialog.getOrderedData());
            }
            dialog.dispose();
        });
    }

    /** Tools > Animation Options: the workstation's animation options, over the active map window's picture and maps. */
    public static Action animationOptions() {
        return new OpenDialogAction("Animation Options...", e -> {
            MapPanel panel = activeMapPanel();
            BufferedImage image = null;
            List<IOrderingSupport> maps = new ArrayList<>();
            String scale = null;
            // A window of zero width or height cannot back an image, because BufferedImage rejects
            // non-positive sizes. In that case the dialog gets no image, an empty map list and no
            // scale.
            if (panel != null && panel.getWidth() > 0 && panel.getHeight() > 0) {
                image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
                // The window is painted into an off-screen ARGB image of its current size, which
                // gives the dialog a snapshot of the map.
                panel.paint(image.getGraphics());
                maps = orderableMaps(panel.getMapPanelSettings());
                scale = panel.getMapPanelSettings().getScaleName();
            }
            AnimateOptionsDialog dialog = new AnimateOptionsDialog(WindowManager.getDefault().getMainWindow(), true,
                    WorkstationManager.getWorkstationManager(), image, null, maps, scale);
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
            // The layer order returned by the dialog is written back on OK even if the user left
            // it unchanged, which also fires the change event and refreshes the tree.
            if (dialog.getExitOption() == JOptionPane.OK_OPTION && panel != null) {
                orderMaps(panel.getMapPanelSettings(), dialog.getLayerObjects());
            }
            dialog.dispose();
        });
    }

    /** Tools > Supported Data Definitions: the data products the multi data format provider recognizes. */
    public static Action dataDefinitions() {
        return new OpenDialogAction("Supported Data Definitions...",
                e -> new DataFormatEditorFactory().showDialog(WindowManager.getDefault().getMainWindow()));
    }

    /** Tools > Map Projection: the projection the active map window draws in. */
    public static Action mapProjection() {
        return new OpenDialogAction("Map Projection...", e -> {
            MapPanel panel = activeMapPanel();
            if (panel == null) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No map window is open.");
                return;
            }
            MapProjectionSelectionDialog dialog = new MapProjectionSelectionDialog(WindowManager.getDefault().getMainWindow(),
                    panel.getMapPanelSettings().getMapProjectionCoordinateConverter(),
                    WorkstationManager.getWorkstationManager().getCoordinateSystemManager());
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
            // The window's converter is replaced only on OK; otherwise the window keeps the one it
            // was drawing with.
            if (dialog.getExitOption() == JOptionPane.OK_OPTION) {
                panel.getMapPanelSettings().setMapProjectionCoordinateConverter(dialog.getConverter());
            }
            dialog.dispose();
        });
    }

    /** Tools > Data Selection Mock-up: the design of the multi data format selection panel (017's mockup), to look at. */
    public static Action dataSelectionMockup() {
        return new OpenDialogAction("Data Selection Mock-up...", e -> {
            // The third argument makes the JDialog modal, so the lambda returns only after the
            // user closes it.
            JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), "Data Selection Mock-up", true);
            dialog.getContentPane().add(new mockup());
            dialog.pack();
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
        });
    }

    /** Tools > Save TIN: writes the active map window's TIN through the provider and settings chosen. */
    public static Action saveTin() {
        return new OpenDialogAction("Save TIN...", e -> {
            MapPanel panel = activeMapPanel();
            if (panel == null || panel.getTinGrid() == null) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No map window shows a TIN.");
                return;
            }
            // Without a TIN editor, default write parameters are used; otherwise the editor's
            // accumulated spatial edit results go with the write.
            ProviderWriteParameters parameters = panel.getTinEditor() == null ? new ProviderWriteParameters()
                    : panel.getTinEditor().getTinSpatialEditAccumulationResults();
            SaveTinDialog dialog = new SaveTinDialog(WindowManager.getDefault().getMainWindow(), true, panel.getTinProviderManager(),
                    panel.getTinGrid(), parameters, true, true, false, null);
            // When the dialog could not set itself up, the user is told no provider writes TINs
            // and the dialog is never shown.
            if (!dialog.initializedOk()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No TIN provider writes TINs.");
                return;
            }
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
            // The chosen write settings are taken from the dialog before it is disposed.
            TinWriteSettings chosen = dialog.getWriteObject();
            dialog.dispose();
            if (dialog.getExitOption() == JOptionPane.OK_OPTION) {
                List<ErrorMessage> errors = new ArrayList<>();
                // An empty list of written identifiers counts as nothing written, so report then
                // shows the collected errors instead.
                List<ITINIdentifier> written = chosen.write(panel.getTinGrid(), errors);
                report("Save TIN", written.isEmpty() ? null : written.toString(), errors);
            }
        });
    }

    /** Tools > Save TIN Projection: projects the active map window's TIN onto the grid chosen and writes it. */
    public static Action saveTinProjection() {
        return new OpenDialogAction("Save TIN Projection...", e -> {
            MapPanel panel = activeMapPanel();
            if (panel == null || panel.getTinGrid() == null) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No map window shows a TIN.");
                return;
            }
            SaveTinProjectionDialog dialog = new SaveTinProjectionDialog(WindowManager.getDefault().getMainWindow(), true,
                    panel.getTinProviderManager(), panel.getTinGrid(), panel.getCurrentLLBounds(), panel.getUserDefinedPolygon(), null, null, false);
            if (!dialog.initializedOk()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No TIN provider projects TINs.");
                return;
            }
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setVisible(true);
            TinProjectionSettings chosen = dialog.getProjectionObject();
            dialog.dispose();
            if (dialog.getExitOption() == JOptionPane.OK_OPTION) {
                List<ErrorMessage> errors = new ArrayList<>();
                ITINIdentifier written = null;
                try {
                    // If project throws, the exception becomes a SEVERE ErrorMessage so that
                    // report lists it with any other errors.
                    written = chosen.project(panel.getTinGrid(), errors);
                } catch (Exception ex) {
                    errors.add(new ErrorMessage(java.util.logging.Level.SEVERE, String.valueOf(ex.getMessage()), ex));
                }
                // A null identifier means nothing was written.
                report("Save TIN Projection", written == null ? null : written.toString(), errors);
            }
        });
    }

    /** Tools > Temporal Transformation: the active map window's temporal TIN transformation settings; OK keeps them. */
    public static Action temporalTransformation() {
        return new OpenDialogAction("Temporal Transformation...", e -> {
            MapPanel panel = activeMapPanel();
            if (panel == null) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No map window is open.");
                return;
            }
            ITemporalTINTransformationSettings settings = panel.getMapPanelSettings().getTemporalTINTransformationSettings();
            TemporalTransformationPanel form = new TemporalTransformationPanel(settings,
                    WorkstationManager.getWorkstationManager().getTemporalTransformationPatternManager().keySet(),
                    panel.getMapPanelSettings().getTimeZoneForDisplay());
            // The form is shown again each time OK is pressed but apply returns false, so the user
            // can correct it. Cancel or closing the dialog ends the loop with nothing saved.
            while (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), form, "Temporal Transformation",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                if (form.apply()) {
                    // Settings are saved only after apply has accepted the form.
                    settings.saveSettings();
                    return;
                }
            }
        });
    }

    /** Tools > Hyetograph Surface Options: the active map window's hyetograph surface tool options; OK keeps them. */
    public static Action hyetographSurfaceOptions() {
        return new OpenDialogAction("Hyetograph Surface Options...", e -> {
            MapPanel panel = activeMapPanel();
            if (panel == null) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No map window is open.");
                return;
            }
            IMapPanelSettings settings = panel.getMapPanelSettings();
            HyetographSurfaceOptionsPanel form = new HyetographSurfaceOptionsPanel(settings.getHyetographSurfaceToolSettings(),
                    WorkstationManager.getWorkstationManager().getPatternManager(), settings.getTimeZoneForDisplay());
            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), form, "Hyetograph Surface Options",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                form.apply();
                // If the save fails, its message is shown in an error dialog instead of being
                // thrown out of the action.
                try {
                    settings.saveSettings();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ex.getMessage(), "Hyetograph Surface Options",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * A non-null written string is the only sign of success; on success the errors list is not
     * shown, even if it holds entries.
     */
    private static void report(String title, String written, List<ErrorMessage> errors) {
        if (written != null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Written: " + written, title,
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Nothing written. "
                    + ErrorMessage.errorsToString(errors, 5), title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
