/*
 * Writes cached grids as one stage of a command block. load copies the JSON arguments into a map,
 * and operate asks each registered provider to turn that map into a write object. It then reads
 * every cached grid of each transformation id, derives one storage object per grid from the write
 * object and writes it through TINFactory. The first failure stops the stage.
 */
package hec.metvue.commandline.operators.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.cached.CachedTinProvider;
import hec.metvue.commandline.TinProviderRegistry;
import hec.metvue.commandline.a.Loggers;
import hec.metvue.commandline.operators.Operator;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.WriteConstraints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Writes the cached grids of the block's transformation ids to the target that the JSON arguments
 * name (OUTFILE, outPath, WRITETIMEZONE for DSS), through the provider of that target.
 */
public class GridWriter implements Operator {
    /**
     * The map belongs to each instance, and create makes a fresh writer, so each block loads into
     * an empty map.
     */
    private final Map<String, String> arguments = new HashMap<>();

    @Override
    public Operator create() {
        return new GridWriter();
    }

    /**
     * Every entry is kept as a string for the providers, which match the keys ignoring case.
     * Always returns true.
     */
    @Override
    public boolean load(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // A value that is a JSON object makes Gson's getAsString throw, so load then throws
            // instead of returning false.
            arguments.put(entry.getKey(), entry.getValue().getAsString());
        }
        return true;
    }

    @Override
    public boolean operate(List<Integer> transformationIdentifiers) {
        ITINIdentifier writeObject = null;
        CommandLineEnabledTINProvider writer = null;
        // Providers are tried in registry order, and the first non-null result wins.
        for (CommandLineEnabledTINProvider provider : TinProviderRegistry.getAllProviders()) {
            writeObject = provider.getWriteObjectFromCommandLineOptions(arguments);
            if (writeObject != null) {
                writer = provider;
                break;
            }
        }
        if (writeObject == null) {
            // No provider matched, so every argument is logged and nothing is written.
            Loggers.getLogger(GridWriter.class).log(Level.SEVERE, "Unable to find write target specified.\n{0}", describeArguments());
            return false;
        }
        for (Integer transformationId : transformationIdentifiers) {
            // Every cached descriptor of every id is written, with the ids taken in list order.
            for (ITINIdentifier cachedId : CachedTinProvider.getInstance().getDescriptors(transformationId)) {
                ITINIdentifier target = null;
                try {
                    // The error list is new and is never looked at afterwards.
                    ITINGrid grid = CachedTinProvider.getInstance().readTinGrid(cachedId, null, new ArrayList<>(), null, null);
                    ITINMetaData meta = grid.getTINMetaData();
                    // One storage object per grid, named for its times (the D and E parts of a DSS path).
                    target = writeObject.getTinStorageObject(meta.getImageBegTime(), meta.getImageEndTime(), 0, null);
                    // Tags each target with the matching provider's class before TINFactory writes
                    // it; the cast is unchecked.
                    target.setTinProviderClass((Class<? extends ITINProvider>) writer.getClass());
                    // No write type and no error list are passed. A failed write ends the stage at
                    // once, and grids already written stay in place.
                    if (!TINFactory.writeTINObject(null, target, grid, null, new WriteConstraints(), null)) {
                        Loggers.getLogger(GridWriter.class).log(Level.SEVERE, "Unable to write {0}", target);
                        return false;
                    }
                } catch (Exception ex) {
                    // target is still null when reading or naming failed, and the message then
                    // shows null.
                    Loggers.getLogger(GridWriter.class).log(Level.SEVERE, "Error writing " + cachedId + " to " + target, ex);
                    return false;
                }
                Loggers.getLogger(GridWriter.class).log(Level.INFO, "Wrote {0}", target);
            }
        }
        // Also true when there are no ids or no cached grids, in which case nothing is written.
        return true;
    }

    /**
     * One key=value line per argument, in HashMap order.
     */
    private String describeArguments() {
        StringBuilder args = new StringBuilder();
        arguments.entrySet().forEach((entry) -> {
            args.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        });
        return args.toString();
    }
}
