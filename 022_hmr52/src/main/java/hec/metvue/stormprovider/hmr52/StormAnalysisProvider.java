/*
 * Exposes the HMR52 storm generator to the application as a single provider instance. createStorm
 * opens the options dialog through HmrStormGenerator and runs the analysis when the user confirms.
 * stormAdjustedByTinEditor builds the options from an edited grid without a dialog, recomputes the
 * grid in place, collects problems as ErrorMessage objects and logs them all at the end.
 * canSupport accepts only grids whose Hmr52TinMetaData carries saved options.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.nb.actions.DisaggregateDiscreteImageAction;
import hec.metvue.stormprovider.hmr52.io.Hmr52TinMetaData;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioprovider.TinProviderBase;

import hec.metvue.base.tin.primitives.TinGrid;
import hec.metvue.util.edit.TinEditEvent;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The HMR52 storm-analysis provider: it makes probable maximum storms over a basin (through
 * HmrStormGenerator) and, while selected, computes a storm grid again when it is edited.
 */
public class StormAnalysisProvider extends TinProviderBase implements IStormAnalysisProvider
{
    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static final StormAnalysisProvider INSTANCE = new StormAnalysisProvider();

    /**
     * Starts true; in this class it is only read and written through isSelected and setSelected.
     */
    private boolean selected = true;

    /** The control that disaggregates a storm's discrete images; it follows DisaggregateDiscreteImageAction's enabled state. */
    JComponent disaggregateControl;

    /**
     * Makes the control follow the enabled state of the disaggregate action (ProviderActionListener)
     * and run it when pressed.
     */
    @Override
    public void setDisaggregateControl(AbstractButton control)
    {
        disaggregateControl = control;
        // Swing's setAction gives the button the action's text, enabled state and handler.
        control.setAction(DisaggregateDiscreteImageAction.getAction(this));
        DisaggregateDiscreteImageAction.getAction(this).addPropertyChangeListener(new ProviderActionListener(this, new ListenerAccess()));
    }

    /** Opens the storm-analysis dialog over the map window; OK runs the analysis: the storm's TIN (null when cancelled). */
    @Override
    public ITINGrid createStorm(IMapPanel mapPanel, Component parent) throws Exception
    {
        HmrStormGenerator generator = new HmrStormGenerator(mapPanel);
        // The dialog is owned by the window that contains parent, and times are in GMT, the zone
        // the options' date format uses.
        StormAnalysisInput options = generator.createStormAnalysisOptions(SwingUtilities.getWindowAncestor(parent), null, false,
                TimeZone.getTimeZone("GMT"));
        return options == null ? null : generator.runAnalysis(parent, options, null);
    }

    /** The one provider, as the module registers it. */
    public static StormAnalysisProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public String getProviderName()
    {
        return "HMR52";
    }

    @Override
    public String getProviderDescription()
    {
        return "HMR52 probable maximum storm analysis";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        return List.of(Hmr52TinMetaData.class);
    }

    /** True for grids of HMR52 storms made (they keep their options; one the analysis is still placing has none). */
    @Override
    public boolean canSupport(ITINGrid stormGrid)
    {
        // The type check comes before the cast, so grids of other providers return false without a
        // ClassCastException.
        return stormGrid != null && stormGrid.getTINMetaData() instanceof Hmr52TinMetaData
                && ((Hmr52TinMetaData) stormGrid.getTINMetaData()).getConfigInfo() != null;
    }

    /** Whether the provider follows the edits of its storm grids. */
    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Computes an edited storm grid again from the options it keeps (its storm centre as it now
     * is); failures are logged.
     */
    public void stormAdjustedByTinEditor(TinGrid grid, TinEditor edit, TinEditEvent event,
            TinEditor.TransactionExecutionType executionType, Logger log)
    {
        // Uses this class's logger when the caller passes none.
        Logger logger = log == null ? Logger.getLogger(getClass().getName()) : log;
        List<ErrorMessage> messages = new ArrayList<>();
        HmrStormGenerator generator = new HmrStormGenerator();
        // Builds the options from the grid with no owner window. It receives the message list, so
        // whatever it records is logged below with the rest, and a null result skips the run.
        StormAnalysisInput options = generator.createStormAnalysisOptions(null, grid, false, true, TimeZone.getTimeZone("GMT"),
                true, messages, logger);
        try
        {
            if (options != null)
            {
                generator.runAnalysisAndUpdateGrid(grid, options, messages, logger);
            }
        }
        catch (Exception ex)
        {
            // The exception is kept with the message, so its stack trace reaches the log.
            messages.add(new ErrorMessage(Level.SEVERE, "The storm was not computed again: " + ex.getMessage(), ex));
        }
        // Logging comes after the try, so messages from building the options, from the run and
        // from a failure are all reported, in the order they were added.
        for (ErrorMessage message : messages)
        {
            logger.log(message.getLevel(), message.getMessage(), message.getThrowable());
        }
    }
}
