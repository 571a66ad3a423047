/*
 * Reads TIN grids that match the block's arguments and caches them under transformation ids. load
 * keeps every argument as a string and parses the optional start and end dates in the given time
 * zone. operate asks each provider in turn for identifiers, reads the grids in order and writes
 * each one into CachedTinProvider. A grid whose metadata is neither grid- nor TIN-consistent with
 * the previous grid starts a new id. Every id used is appended to the list passed in, so later
 * operators in the block see them.
 */
package hec.metvue.commandline.operators.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.metvue.base.tin.io.cached.CachedTinProvider;
import hec.metvue.client.DateParser;
import hec.metvue.commandline.CommonArguments;
import hec.metvue.commandline.OperatorRegistry;
import hec.metvue.commandline.TinProviderRegistry;
import hec.metvue.commandline.a.CommandLineLogSource;
import hec.metvue.commandline.a.Loggers;
import hec.metvue.commandline.operators.Operator;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

public class GridReader implements Operator {
    /**
     * Keys are kept as written and values as strings; the providers and the error message read
     * them.
     */
    private final Map<String, String> arguments = new HashMap<>();
    /**
     * Both dates stay null when their argument is absent.
     */
    private Date startDate;
    private Date endDate;

    @Override
    public Operator create() {
        return new GridReader();
    }

    @Override
    public boolean load(JsonObject object) {
        String startDateString = null, endDateString = null, timeZoneString = null;
        Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // Keys match the CommonArguments names ignoring case, and the date and zone entries
            // are also kept in arguments.
            if (CommonArguments.StartDate.toString().equalsIgnoreCase(entry.getKey())) {
                startDateString = entry.getValue().getAsString();
            } else if (CommonArguments.EndDate.toString().equalsIgnoreCase(entry.getKey())) {
                endDateString = entry.getValue().getAsString();
            } else if (CommonArguments.TimeZone.toString().equalsIgnoreCase(entry.getKey())) {
                timeZoneString = entry.getValue().getAsString();
            }
            arguments.put(entry.getKey(), entry.getValue().getAsString());
        }
        TimeZone timeZone;
        if (timeZoneString == null) {
            timeZone = TimeZone.getTimeZone("GMT");
        } else {
            // An unrecognised zone id makes TimeZone.getTimeZone return GMT, the same result as
            // leaving the zone out.
            timeZone = TimeZone.getTimeZone(timeZoneString);
        }
        if (startDateString != null) {
            // After trimming whitespace, every double quote is removed, not just those at the
            // ends.
            startDate = DateParser.parseDateString(startDateString.trim().replaceAll("\"", ""), timeZone, null);
        }
        if (endDateString != null) {
            endDate = DateParser.parseDateString(endDateString.trim().replaceAll("\"", ""), timeZone, null);
        }
        return true;
    }

    @Override
    public boolean operate(List<Integer> transformationIdentifiers) {
        boolean success = true;
        // This candidate id is the smallest not yet in the list; it is added to the list only when
        // a new id starts or reading ends.
        Integer transformationId = OperatorRegistry.getUniqueIdentifier(transformationIdentifiers);

        List tinIdentifiers = null;
        // The first provider that returns a non-empty list is used; if all of them return empty
        // lists, the last provider's empty result stays.
        for (CommandLineEnabledTINProvider provider : TinProviderRegistry.getAllProviders()) {
            tinIdentifiers = provider.getReadObjectFromCommandLineOptions(arguments, startDate, endDate);
            if (!tinIdentifiers.isEmpty()) {
                break;
            }
        }

        if (tinIdentifiers != null && !tinIdentifiers.isEmpty()) {
            ITINGrid lastGrid = null;
            ITINMetaData lastMeta = null;
            Map readOptions = new HashMap<>();
            TinReadOptions options = new TinReadOptions(new CommandLineLogSource());
            for (ITINIdentifier id : (List<ITINIdentifier>) tinIdentifiers) {
                lastGrid = TINFactory.readTINObject(options, id, lastGrid, readOptions, new AtomicBoolean());
                if (lastGrid != null) {
                    if (lastMeta != null) {
                        // A new id starts only when both checks fail. For example, with an empty
                        // list the first grids use 0; an inconsistent third grid adds 0 to the
                        // list and switches to 1, and the end adds 1, giving [0, 1].
                        if (!Util.isConsistentGrid(lastMeta, lastGrid.getTINMetaData()) && !Util.isConsistentTin(lastMeta, lastGrid.getTINMetaData())) {
                            transformationIdentifiers.add(transformationId);
                            transformationId = OperatorRegistry.getUniqueIdentifier(transformationIdentifiers);
                        }
                    }
                    cacheGrid(transformationId, lastGrid);
                    // The cached entry is keyed by the grid's begin time in milliseconds.
                    WrappedLongTinIdentifier cachedTinId = new WrappedLongTinIdentifier(lastGrid.getTINMetaData().getImageBegTime().getTime());                    
                    CachedTinProvider.getInstance().writeTinGrid(transformationId, lastGrid, 2000000, cachedTinId, new WriteConstraints(), new ArrayList<>());

                    // Consistency is checked against the grid just read, not against the first
                    // grid of the id.
                    lastMeta = lastGrid.getTINMetaData();
                } else {
                    // A failed read stops the loop, but the current id is still appended below.
                    success = false;
                    break;
                }
            }
            transformationIdentifiers.add(transformationId);
        } else {
            // Logs every argument as key=value lines to show what was searched for.
            Loggers.getLogger(GridReader.class).log(Level.SEVERE, "Unable to find TIN data specified.\n{0}", describeArguments());
            success = false;
        }
        return success;
    }
    
    /**
     * Skipped when the id already has cached resources. The grid's own time span is the duration of
     * every grid cached under the id (an XMRG identifier spans the whole read window). Exceptions
     * are logged and not passed on, so operate carries on writing.
     */
    private void cacheGrid(Integer id, ITINGrid grid) {
        if (!CachedTinProvider.getInstance().containsCachedResources(id)) {
            try {
                // For example, a grid ending 3600000 ms after it begins is cached with a duration
                // of 3600000.
                CachedTinProvider.getInstance().addCallbackData(id, new hec.metvue.base.tin.io.cached.TinGridCache(grid, grid.getTINMetaData().getImageEndTime().getTime() - grid.getTINMetaData().getImageBegTime().getTime(), Collections.EMPTY_LIST, 0, Collections.EMPTY_LIST));
            } catch (Exception ex) {
                Loggers.getLogger(GridReader.class).log(Level.SEVERE, "Error caching grid", ex);
            }
        }
    }

    private String describeArguments() {
        StringBuilder args = new StringBuilder();
        arguments.entrySet().forEach((entry) -> {
            args.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        });
        return args.toString();
    }
}
