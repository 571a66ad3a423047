/*
 * Keeps one action for the whole program, created lazily and registered with the window registry.
 * Every registry property change then re-runs the same check that actionPerformed uses, so the
 * enabled state and the click always apply one rule. On a click it shows a modal dialog, then
 * writes the images one after another, counting successes. The only state kept between clicks is
 * the last file name pattern, which is handed back to the next dialog.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.gui.dialogs.deagg.DisaggregateTinDialog;
import hec.metvue.gui.dialogs.deagg.DisaggregateTinPanel;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IDiscreteMetaDataProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Takes the temporal TIN of the active map window apart into one TIN file for each of its discrete
 * images, named by the file name pattern DisaggregateTinDialog asks for. Enabled while the active
 * map window shows such a TIN (an IDiscreteImageProvider whose metadata, an IDiscreteMetaDataProvider, holds
 * more than one image); a control that follows it listens to its
 * "enabled" property.
 */
public class DisaggregateDiscreteImageAction extends AbstractAction implements PropertyChangeListener {

    /**
     * Created on first use by getInstance and never replaced.
     */
    private static DisaggregateDiscreteImageAction INSTANCE;
    private static final Logger LOG = Logger.getLogger(DisaggregateDiscreteImageAction.class.getName());
    /** The file name pattern used last. */
    private String _pattern;

    private DisaggregateDiscreteImageAction() {
        putValue(Action.NAME, "Disaggregate Discrete Image...");
        // Runs once, since the constructor is private and only getInstance calls it.
        TopComponent.getRegistry().addPropertyChangeListener(this);
        // Sets the starting state, because no registry event has fired yet.
        updateEnabled();
    }

    /** The action (one for the program), for the menu. */
    public static synchronized DisaggregateDiscreteImageAction getInstance() {
        // The method is synchronized, so two threads calling it at once still get one shared
        // instance.
        if (INSTANCE == null) {
            INSTANCE = new DisaggregateDiscreteImageAction();
        }
        return INSTANCE;
    }

    /** The action whose enabled state the owner's control follows. */
    public static DisaggregateDiscreteImageAction getAction(Object owner) {
        // The owner is ignored, so every owner shares one instance and one enabled state.
        return getInstance();
    }

    /** The TIN of discrete images the active map window shows, or null. */
    private static IDiscreteImageProvider activeImages() {
        MapPanel panel = OpenDialogAction.activeMapPanel();
        ITINGrid grid = panel == null ? null : panel.getTinGrid();
        // All three tests must hold: a provider, discrete metadata, and a count above one. A count
        // of 1 gives null, which disables the action; a count of 3 returns the grid.
        return grid instanceof IDiscreteImageProvider && grid.getTINMetaData() instanceof IDiscreteMetaDataProvider
                && ((IDiscreteMetaDataProvider) grid.getTINMetaData()).getDiscreteImageCount() > 1 ? (IDiscreteImageProvider) grid : null;
    }

    /** Another window activated (or opened, or closed): enabled when it shows a TIN of discrete images. */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabled();
    }

    private void updateEnabled() {
        setEnabled(activeImages() != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        IDiscreteImageProvider images = activeImages();
        // The active window can change between enabling and the click, so the check is repeated.
        if (images == null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "The map window shows no TIN of discrete images.");
            return;
        }
        // Passes the last pattern, which is null on the first run; the dialog is modal, so
        // setVisible blocks until it closes.
        DisaggregateTinDialog dialog = new DisaggregateTinDialog(WindowManager.getDefault().getMainWindow(), true, images, _pattern);
        dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        dialog.setVisible(true);
        // Cancelling or closing the dialog writes nothing and leaves _pattern unchanged.
        if (dialog.getExitOption() != JOptionPane.OK_OPTION) {
            return;
        }
        DisaggregateTinPanel options = dialog.getDeaggregateOptions();
        // Saved before writing, so the next dialog offers it even if every write fails.
        _pattern = options.getFilenamePattern();
        IDiscreteMetaDataProvider times = (IDiscreteMetaDataProvider) images.getTINMetaData();
        int written = 0;
        // Declared outside the loop so the catch block can still name the file.
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < times.getDiscreteImageCount(); i++) {
            try {
                ITINGrid image = images.getDiscreteImage(i, null);
                // Image numbers shown to the user start at 1, so i = 0 becomes 1.
                options.getSamplePattern(times.getStartTimeOfImage(i), times.getEndTimeOfImage(i), i + 1, name);
                List<ErrorMessage> errors = new ArrayList<>();
                // Every image is written with the GMT time zone. A false result means the file was
                // not written; its reasons are in errors.
                if (TINFactory.writeTINObject(null, new TinFileObject(name.toString()), image, TimeZone.getTimeZone("GMT"), null, errors)) {
                    written++;
                    LOG.info("Wrote " + name);
                } else {
                    LOG.warning("Image " + (i + 1) + " was not written to " + name + ": " + errors);
                }
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "Image " + (i + 1) + " could not be written to " + name, ex);
            }
        }
        // For example, five images with one failure gives "Wrote 4 of 5 image TINs."
        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                "Wrote " + written + " of " + times.getDiscreteImageCount() + " image TINs.");
    }
}
