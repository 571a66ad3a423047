/*
 * Ties a simulation's time window and runs to its folder on disk. readSimulations scans the
 * simulations folder, and readFile rebuilds each simulation from its properties file, making runs
 * through setAlternatives before restoring each run's flags and .out results. computeRun needs a
 * .run file written first by writeRunFile; it expands the window into times and steps a
 * ModelEngine over them, filling the run's output variables. writeFile then stores the properties
 * and each computed run's .out file. loadWorkspace copies the workspace study in, and runExtract
 * merges DSS files into the simulation's own.
 */
package hec.model;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.plugins.ModelEngine;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import rma.swing.ProgressIndicator;

/**
 * A simulation of a workspace: its time window, its runs (one an alternative) and its folder
 * <code>&lt;workspace&gt;/simulations/&lt;name&gt;</code>, which holds the simulation file <code>&lt;name&gt;.sim</code>,
 * the copy of the workspace's study, each run's model run file (<code>&lt;run&gt;.run</code>, its output locations)
 * and results (<code>&lt;run&gt;.out</code>), and the extracted time series (<code>&lt;name&gt;.dss</code>).
 */
public class SimulationPeriod extends NamedType {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(SimulationPeriod.class.getName());
    /** The folder under a workspace that holds its simulations. */
    public static final String SIMULATIONS_DIR = "simulations";

    /**
     * Points at <folder>/<name>.sim; it is fixed at construction, so it keeps the name given then.
     */
    private final Identifier _identifier;
    private final File _workspaceDir;
    private final RunTimeWindow _window = new RunTimeWindow();
    private final List<SimulationRun> _runs = new ArrayList<>();
    private Class<?> _runClass = SimulationRun.class;
    private String _bindingSite;
    private boolean _computeAll;
    private boolean _reloadOk = true;
    /**
     * Transient: a deserialized simulation has no window or display until they are set again, and
     * message then only logs.
     */
    private transient Component _userInterface;
    private transient ProgressIndicator _display;

    /** A new simulation of the name in the workspace directory. */
    public SimulationPeriod(String name, File workspaceDir) {
        super(name);
        _workspaceDir = workspaceDir;
        // getDirectory reads _workspaceDir, so that field has to be set before this line.
        _identifier = new Identifier(new File(getDirectory(), name + ".sim").getPath());
        _identifier.setName(name);
    }

    /** The simulations kept in the workspace directory, by name. */
    public static List<SimulationPeriod> readSimulations(File workspaceDir) {
        List<SimulationPeriod> list = new ArrayList<>();
        // listFiles returns null when the simulations folder is absent or unreadable, which gives
        // an empty list.
        File[] dirs = new File(workspaceDir, SIMULATIONS_DIR).listFiles(File::isDirectory);
        if (dirs != null) {
            // Sorting by path gives a stable order from run to run.
            java.util.Arrays.sort(dirs);
            for (File dir : dirs) {
                File file = new File(dir, dir.getName() + ".sim");
                // A folder counts only when it holds <folder name>.sim; other folders are skipped.
                if (file.isFile()) {
                    try {
                        // A file that cannot be read or names an unknown run class is logged and
                        // skipped, so one bad simulation does not stop the rest.
                        list.add(readFile(file, workspaceDir));
                    } catch (IOException | ReflectiveOperationException ex) {
                        LOGGER.log(Level.WARNING, "cannot read " + file, ex);
                    }
                }
            }
        }
        return list;
    }

    /** Reads a simulation file and its runs' results. */
    public static SimulationPeriod readFile(File file, File workspaceDir) throws IOException,
            ReflectiveOperationException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        SimulationPeriod period = new SimulationPeriod(p.getProperty("name"), workspaceDir);
        period.setDescription(p.getProperty("description", ""));
        // The identifier was made in the constructor without a description, so the description is
        // copied over here.
        period._identifier.setDescription(period.getDescription());
        // Setter results are not checked: a missing or unparsable time leaves that window time as
        // it was.
        period.setLookbackDate(p.getProperty("lookback"));
        period.setStartDate(p.getProperty("start"));
        period.setEndDate(p.getProperty("end"));
        period.setTimeStep(Integer.parseInt(p.getProperty("timestep", "1")),
                Integer.parseInt(p.getProperty("timesteptype", "" + HecTime.HOUR_GRANULARITY)));
        period._bindingSite = p.getProperty("bindingsite");
        // Class.forName throws when the class cannot be found, which fails the whole read.
        period._runClass = Class.forName(p.getProperty("runclass", SimulationRun.class.getName()));
        int count = Integer.parseInt(p.getProperty("runs", "0"));
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = p.getProperty("run." + i);
        }
        // The period is new, so every run is built from the run class in the order run.0, run.1
        // and so on, and get(i) below finds the run for index i.
        period.setAlternatives(names);
        for (int i = 0; i < count; i++) {
            SimulationRun run = period._runs.get(i);
            // A missing key parses as false.
            run.setComputed(Boolean.parseBoolean(p.getProperty("run." + i + ".computed")));
            run.setLastComputeTime(p.getProperty("run." + i + ".lastcompute", ""));
            // Results come from <run>.out when that file exists, and otherwise the list is empty.
            run.setOutputVariables(period.readOutput(run));
        }
        // setAlternatives marked the period modified; a period just read is set back to
        // unmodified.
        period.setModified(false);
        return period;
    }

    /** The simulation's folder. */
    public File getDirectory() {
        // Rebuilt on each call from the current name, so a rename changes where files are looked
        // for, while the identifier keeps its first path.
        return new File(new File(_workspaceDir, SIMULATIONS_DIR), getName());
    }

    public Identifier getIdentifier() {
        return _identifier;
    }

    public RunTimeWindow getRunTimeWindow() {
        return _window;
    }

    public void setStartDate(String date) {
        _window.setStartTime(date);
    }

    public void setEndDate(String date) {
        _window.setEndTime(date);
    }

    public void setLookbackDate(String date) {
        _window.setLookbackTime(date);
    }

    public void setTimeStep(int timeStep, int timeStepType) {
        _window.setTimeStep(timeStep, timeStepType);
    }

    /** The class of the runs setAlternatives makes: SimulationRun or a subclass with a no-argument constructor. */
    public void setSimulationRunClass(Class<?> runClass) {
        _runClass = runClass;
    }

    /** Makes the runs, one an alternative name, in that order; a run already there of the name is kept. */
    public void setAlternatives(String[] names) throws ReflectiveOperationException {
        List<SimulationRun> runs = new ArrayList<>();
        // Null is treated as no names, which clears every run.
        for (String name : names == null ? new String[0] : names) {
            // A run is reused by name and keeps its results; runs whose names are absent from the
            // array are dropped.
            SimulationRun run = getRun(name);
            if (run == null) {
                // A class without a usable no-argument constructor throws a
                // ReflectiveOperationException here.
                run = (SimulationRun) _runClass.getDeclaredConstructor().newInstance();
                run.setName(name);
            }
            runs.add(run);
        }
        // The new list is built first and swapped in afterwards, so a failure while building
        // leaves the old runs in place.
        _runs.clear();
        _runs.addAll(runs);
        setModified(true);
    }

    public List<SimulationRun> getRuns() {
        return _runs;
    }

    /** The run of the name, or null. */
    public SimulationRun getRun(String name) {
        for (SimulationRun run : _runs) {
            // First match by name; a null name never matches, because equals is called on the
            // run's own name.
            if (run.getName().equals(name)) {
                return run;
            }
        }
        return null;
    }

    /** When set, every run must be computed again (the lookback or end time changed). */
    public void setComputeAll(boolean computeAll) {
        _computeAll = computeAll;
        // Clearing every run's computed flag means writeFile skips their .out files until they are
        // computed again; passing false leaves the flags alone.
        if (computeAll) {
            for (SimulationRun run : _runs) {
                run.setComputed(false);
            }
        }
    }

    public boolean isComputeAll() {
        return _computeAll;
    }

    /** Whether the simulation may be read again from its file when it changes there. */
    public void setReloadOk(boolean reloadOk) {
        _reloadOk = reloadOk;
    }

    /** The window the simulation's messages show over. */
    public void setUserInterface(Component ui) {
        _userInterface = ui;
    }

    /** Where a compute reports its progress. */
    public void setComputeDisplay(ProgressIndicator display) {
        _display = display;
    }

    /**
     * Makes the simulation's folder and copies the workspace's study into it. In a networked client the binding
     * site of the server is kept with the simulation.
     */
    public void loadWorkspace(String bindingSite, String appStartDir) throws IOException {
        // The binding site is stored before any copying, so it stays set even if the copy fails.
        _bindingSite = bindingSite;
        Path target = getDirectory().toPath();
        // The folder is made even when the workspace has no study folder.
        Files.createDirectories(target);
        Path study = new File(_workspaceDir, "study").toPath();
        if (Files.isDirectory(study)) {
            // Files.walk yields the study folder itself first and each folder before its contents,
            // so target folders exist before files are copied into them.
            try (Stream<Path> files = Files.walk(study)) {
                for (Path from : (Iterable<Path>) files::iterator) {
                    // Relativizing keeps the layout: <workspace>/study/a/b.txt goes to
                    // <folder>/study/a/b.txt.
                    Path to = target.resolve("study").resolve(study.relativize(from).toString());
                    if (Files.isDirectory(from)) {
                        Files.createDirectories(to);
                    } else {
                        // Earlier copies are overwritten; files since deleted from the study stay
                        // in the simulation's copy.
                        Files.copy(from, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * The time series extract: copies the records of the extract model's DSS files into the simulation's DSS
     * file; false when one could not be copied.
     */
    public boolean runExtract(String[] dssFiles) throws RemoteException {
        if (dssFiles == null) {
            // No list means nothing to extract, which counts as success.
            return true;
        }
        HecDSSUtilities target = new HecDSSUtilities();
        target.setDSSFileName(new File(getDirectory(), getName() + ".dss").getPath(), false, 7);
        boolean ok = true;
        for (String name : dssFiles) {
            HecDSSUtilities source = new HecDSSUtilities();
            // Because of &=, every source is still tried after a failure, and one failure makes
            // the result false; && skips the copy when setDSSFileName returns nonzero.
            ok &= source.setDSSFileName(name, false, 7) == 0 && source.copyFile(target) == 0;
            source.close();
        }
        target.close();
        return ok;
    }

    /** Writes a run's model run file: the run's output locations, one a line. */
    public void writeRunFile(SimulationRun run, List<String> locations) throws IOException {
        Files.createDirectories(getDirectory().toPath());
        // Overwrites any earlier run file; these lines are the location names that computeRun
        // reads back.
        Files.write(new File(getDirectory(), run.getName() + ".run").toPath(), locations, StandardCharsets.UTF_8);
    }

    /** The output locations of the run's model run file, or null when it has none. */
    public List<String> readRunFile(SimulationRun run) {
        try {
            // A missing or unreadable file gives null, which computeRun reports as no model run
            // file; an empty file gives an empty list.
            return Files.readAllLines(new File(getDirectory(), run.getName() + ".run").toPath(),
                    StandardCharsets.UTF_8);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Computes the run (index: its place among the runs computed together) over the time window, from the lookback
     * to the end time, with the model engine at its model run file's locations; its output variables take the
     * values. False when the run has no model run file or no time steps.
     */
    public boolean computeRun(SimulationRun run, int index) {
        message("Computing " + run.getName() + " (" + (index + 1) + ")\n");
        List<String> locations = readRunFile(run);
        HecTime[] times = _window.getTimes();
        if (locations == null || times.length == 0) {
            message(run.getName() + ": " + (locations == null ? "no model run file" : "no time steps")
                    + " in the time window\n");
            return false;
        }
        ModelEngine engine = new ModelEngine(run.getName(), locations.toArray(new String[0]));
        // values[j][i] is location j at time i, turning the engine's per-step arrays into one
        // array a location.
        double[][] values = new double[locations.size()][times.length];
        long start = times[0].getTimeInMillis();
        for (int i = 0; i < times.length; i++) {
            // The engine gets each time as minutes since the lookback: with a 60-minute step, step
            // i gets 60*i.
            double[] step = engine.computeStep((times[i].getTimeInMillis() - start) / 60000L);
            for (int j = 0; j < values.length; j++) {
                // The step array is read in location order, one value a location, matching the
                // order of the run file's lines.
                values[j][i] = step[j];
            }
            if (_display != null) {
                // Progress as a percentage of steps done: step 3 of 12 shows 25.
                _display.setProgress(100 * (i + 1) / times.length);
            }
        }
        List<OutputVariable> outputs = new ArrayList<>();
        for (int j = 0; j < values.length; j++) {
            outputs.add(new OutputVariable(locations.get(j), ModelEngine.OUTPUT_TYPE, values[j]));
        }
        run.setOutputVariables(outputs);
        run.setComputed(true);
        // Stored in the window's own format, such as 02JAN2020, 0100.
        run.setLastComputeTime(RunTimeWindow.format(new HecTime(new Date())));
        // Any successful compute clears the compute-all flag, even when other runs are still
        // uncomputed.
        _computeAll = false;
        setModified(true);
        message(run.getName() + ": " + times.length + " time steps at " + locations.size() + " locations computed\n");
        return true;
    }

    private void message(String text) {
        // Trimmed for the log, since the texts end in a newline; the display gets the text with
        // its newline.
        LOGGER.info(text.trim());
        if (_display != null) {
            _display.printMessage(text);
        }
    }

    /** Writes the simulation file at the identifier's path and each computed run's results beside it. */
    public boolean writeFile(Identifier id) {
        Properties p = new Properties();
        p.setProperty("name", getName());
        // Properties refuses null values, so a null description is stored as empty.
        p.setProperty("description", getDescription() == null ? "" : getDescription());
        p.setProperty("lookback", _window.getLookbackTime());
        p.setProperty("start", _window.getStartTime());
        p.setProperty("end", _window.getEndTime());
        p.setProperty("timestep", "" + _window.getTimeStep());
        p.setProperty("timesteptype", "" + _window.getTimeStepType());
        p.setProperty("runclass", _runClass.getName());
        if (_bindingSite != null) {
            p.setProperty("bindingsite", _bindingSite);
        }
        p.setProperty("runs", "" + _runs.size());
        try {
            // The path comes from the given identifier, which can differ from this period's own,
            // while .out files always go to getDirectory.
            File file = new File(id.getPath());
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            for (int i = 0; i < _runs.size(); i++) {
                SimulationRun run = _runs.get(i);
                p.setProperty("run." + i, run.getName());
                p.setProperty("run." + i + ".computed", "" + run.isComputed());
                p.setProperty("run." + i + ".lastcompute", run.getLastComputeTime());
                // Only computed runs get their .out file written; files on disk for other runs are
                // left as they are.
                if (run.isComputed()) {
                    writeOutput(run);
                }
            }
            try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                // The properties file is written after the results, so an IOException from any
                // .out file leaves the old simulation file and the modified flag in place and
                // returns false.
                p.store(w, "simulation");
            }
            setModified(false);
            return true;
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, "cannot write " + id.getPath(), ex);
            return false;
        }
    }

    /** Results file lines: type, location and the values, tab-separated. */
    private void writeOutput(SimulationRun run) throws IOException {
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(
                new File(getDirectory(), run.getName() + ".out").toPath(), StandardCharsets.UTF_8))) {
            for (OutputVariable v : run.getOutputVariables()) {
                // Example line: Flow, A, 1.0 and 2.5 joined by tabs; Double's text form is what
                // readOutput parses back.
                StringBuilder line = new StringBuilder(v.getType()).append('\t').append(v.getName());
                for (double d : v.getValues()) {
                    line.append('\t').append(d);
                }
                w.println(line);
            }
        }
    }

    private List<OutputVariable> readOutput(SimulationRun run) throws IOException {
        List<OutputVariable> list = new ArrayList<>();
        File file = new File(getDirectory(), run.getName() + ".out");
        if (file.isFile()) {
            try (BufferedReader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    // Fields 0 and 1 are the type and the location and the rest are values; the
                    // constructor takes the name first, hence f[1] before f[0].
                    String[] f = line.split("\t");
                    double[] values = new double[f.length - 2];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = Double.parseDouble(f[i + 2]);
                    }
                    list.add(new OutputVariable(f[1], f[0], values));
                }
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return getName();
    }
}
