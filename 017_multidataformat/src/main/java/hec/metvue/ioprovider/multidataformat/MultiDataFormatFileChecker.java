/*
 * Lists, for the read-selection table, the time steps that a set of data products offers. Rows are
 * ordered by their Priority cell, and each row's File/Mask is expanded to the regular files it
 * matches. The chosen provider then turns each file into one identifier per time step of the row's
 * variable. A time span that an earlier row or file already produced is dropped, so the lower
 * Priority number wins where products overlap. With time filtering on, only steps that overlap the
 * filter window are kept, and read errors are logged per file without stopping the listing.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.TimeFilterSettings;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

/**
 * The file checker of the read-selection panel (gui.MultiDataFormatReadPanel): the time steps of
 * the files that each data product's File/Mask names (a path whose file name may hold * and ?),
 * read as the product's variable by the settings' provider. Products are taken by their Priority, lowest first; a time span
 * that an earlier product already gives is not taken again. With time filtering on, only steps
 * that overlap the filter's window are taken.
 */
public class MultiDataFormatFileChecker {

    /**
     * Column indexes of the priority table; column 1, the product name, is never read here.
     */
    private static final int PRIORITY = 0;
    private static final int MASK = 2;
    private static final int VARIABLE = 3;

    private final TableModel _products;
    private final TimeFilterSettings _filter;
    private final MultiDataFormatProvider _provider;

    /**
     * @param products the priority table: Priority, Data Product Name, File/Mask, Variable Name
     * @param filter the read settings' time filter, or null for none
     * @param providerName the provider that reads the files (Multi Data Format or CNRFC)
     */
    public MultiDataFormatFileChecker(TableModel products, TimeFilterSettings filter, String providerName) {
        _products = products;
        _filter = filter;
        // A fresh provider is the fallback when no registered provider matches the name. The loop
        // does not stop at a match, so the last matching registered provider is the one kept.
        MultiDataFormatProvider provider = new MultiDataFormatProvider();
        for (ITINProvider p : TinProviderContainer.getIOProviders()) {
            if (p instanceof MultiDataFormatProvider && p.getProviderName().equals(providerName)) {
                provider = (MultiDataFormatProvider) p;
            }
        }
        _provider = provider;
    }

    /** The time steps of the products' files, products in priority order. */
    public List<TinFileObject> getTinIdentifiers() {
        List<Integer> rows = new ArrayList<>();
        for (int row = 0; row < _products.getRowCount(); row++) {
            rows.add(row);
        }
        // List.sort is stable, so rows of equal priority keep their table order. Rows whose
        // Priority is blank or not a whole number rank as Integer.MAX_VALUE and come after every
        // numbered row.
        rows.sort(Comparator.comparingInt(this::priority));
        List<TinFileObject> identifiers = new ArrayList<>();
        // The keys are "startMillis-endMillis" of each accepted step, and Set.add returns false
        // for a key already present, which drops the duplicate span. passesFilter is tested first,
        // so a step outside the filter window leaves its span free for a later product.
        Set<String> spansTaken = new HashSet<>();
        for (int row : rows) {
            Object variable = _products.getValueAt(row, VARIABLE);
            // A null Variable cell becomes a blank name rather than a NullPointerException. Where
            // no catalogue definition carries the name, the provider falls back to the file's
            // first known variable.
            DataFormatDefinition definition = definition(variable == null ? "" : variable.toString().trim());
            for (String file : files(_products.getValueAt(row, MASK))) {
                List<ErrorMessage> errors = new ArrayList<>();
                for (MultiDataFormatIdentifier id : _provider.getIdentifiers(file, definition, errors)) {
                    String span = id.getTinTimespan().getStartDate().getTime() + "-" + id.getTinTimespan().getEndDate().getTime();
                    if (passesFilter(id) && spansTaken.add(span)) {
                        identifiers.add(id);
                    }
                }
                if (!errors.isEmpty()) {
                    Logger.getLogger(MultiDataFormatFileChecker.class.getName()).log(Level.INFO, ErrorMessage.errorsToString(errors, 3));
                }
            }
        }
        return identifiers;
    }

    private int priority(int row) {
        try {
            // String.valueOf turns a null cell into "null", which fails to parse like any other
            // non-number. Spaces are trimmed first, so " 2 " counts as 2.
            return Integer.parseInt(String.valueOf(_products.getValueAt(row, PRIORITY)).trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The catalogue's definition of the variable; null (the file's first known variable) when it has none. */
    private static DataFormatDefinition definition(String variable) {
        for (DataFormatDefinition d : DataFormatFactory.getAllDefinitions()) {
            if (variable.equals(d.getVariableName())) {
                return d;
            }
        }
        return null;
    }

    /** The files the mask names, by name. */
    private static Set<String> files(Object mask) {
        // A TreeSet keeps the paths sorted by name and without repeats, so files are read in name
        // order.
        Set<String> files = new TreeSet<>();
        if (mask == null || mask.toString().trim().isEmpty()) {
            return files;
        }
        File m = new File(mask.toString().trim());
        Path folder = m.getAbsoluteFile().getParentFile().toPath();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(folder, m.getName())) {
            for (Path p : stream) {
                if (Files.isRegularFile(p)) {
                    files.add(p.toString());
                }
            }
        } catch (IOException e) {
            // A missing or unreadable folder is logged, and the method returns whatever files were
            // gathered before the failure.
            Logger.getLogger(MultiDataFormatFileChecker.class.getName()).log(Level.INFO, "No files for " + mask, e);
        }
        return files;
    }

    private boolean passesFilter(TinFileObject id) {
        if (_filter == null || !_filter.isEnableTimeFiltering()) {
            return true;
        }
        // Overlap is strict at both ends: with a filter from 06:00 to 12:00, a step from 05:00 to
        // 06:00 fails because its end is not after 06:00, while 05:00 to 07:00 passes.
        return id.getTinTimespan().getStartDate().before(_filter.getEndDate()) && id.getTinTimespan().getEndDate().after(_filter.getBegDate());
    }
}
