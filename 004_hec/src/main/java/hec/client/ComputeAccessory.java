/*
 * Shows the workspace's simulations as a tree, one node per simulation with one child per run, and
 * keeps the buttons and the time-window label in step with the selection. Creating, editing and
 * computing run on daemon threads. Those threads report back through setSimulation,
 * simulationEditComplete and the progress object in _progress, and the first two move their tree
 * work onto the event thread. A compute hands its runs to a background thread that computes them
 * one at a time and waits on a lock for each run to finish. When all runs are done, the
 * simulation's node is rebuilt from its runs and selected again.
 */
package hec.client;

import hec.model.OutputVariable;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.ProgressIndicator;
import rma.util.RMAIO;

/**
 * The simulations of the open workspace: a tree of the simulations and their runs, the selected one's time window
 * and information, and the buttons that create and edit a simulation, compute it and show its results. Compute
 * computes the runs not yet computed; Ctrl+click (or Force Recompute) computes them all again.
 */
public class ComputeAccessory extends JPanel implements ActionListener {
    /**
     * Logs a run whose compute threw, so the remaining runs still go ahead.
     */
    private static final Logger LOGGER = Logger.getLogger(ComputeAccessory.class.getName());
    final String simulationLabel = "Simulation";
    final HecClientFrame _frame;
    final JButton _executeButton = new JButton("Compute");
    final JButton _newButton = new JButton("New...");
    final JButton _editButton = new JButton("Edit...");
    final JButton _resultsButton = new JButton("Results...");
    final JCheckBox _forceRecompute = new JCheckBox("Force Recompute");
    final JLabel _timeWindowLabel = new JLabel(" ");
    final InfoPanel infoPanel = new InfoPanel();
    final DefaultMutableTreeNode _root = new DefaultMutableTreeNode("Simulations");
    final DefaultTreeModel _treeModel = new DefaultTreeModel(_root);
    final JTree _tree = new JTree(_treeModel);
    /**
     * Kept after the dialog closes, so newSimulation can still read its values when it builds the
     * create task.
     */
    CreateSimulationDialog m_simulationDialog;
    /**
     * The simulation of the selected node, whether that node is the simulation or one of its runs;
     * null when nothing, or the root, is selected. selectionChanged sets it.
     */
    SimulationPeriod _simulation;
    /**
     * The progress of the latest create, edit or compute; computeRuns shows its dialog again
     * before each run.
     */
    ComputeProgress _progress;
    /**
     * Set by copyTimeWindow and handed to each create or edit dialog, where it enables Paste Time
     * Window.
     */
    private RunTimeWindow _copiedWindow;
    private final File _workspaceDir;

    public ComputeAccessory(HecClientFrame frame, File workspaceDir) {
        super(new BorderLayout());
        _frame = frame;
        _workspaceDir = workspaceDir;
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        for (JButton b : new JButton[] {_newButton, _editButton, _executeButton, _resultsButton}) {
            bar.add(b);
        }
        bar.add(_forceRecompute);
        _newButton.addActionListener(this);
        _editButton.addActionListener(this);
        _resultsButton.addActionListener(this);
        _executeButton.addMouseListener(new ExecuteButtonMouseListener(this));
        add(bar, BorderLayout.NORTH);
        // Listeners are told last added first: the run's information (SimulationTreeSelectionListener) comes first.
        _tree.addTreeSelectionListener(e -> selectionChanged());
        _tree.addTreeSelectionListener(new SimulationTreeSelectionListener(this));
        JPanel south = new JPanel(new BorderLayout());
        _timeWindowLabel.setToolTipText("Time window (right click to copy or edit it)");
        _timeWindowLabel.addMouseListener(new TimeWindowPopupMouseListener(this));
        south.add(_timeWindowLabel, BorderLayout.NORTH);
        south.add(infoPanel, BorderLayout.CENTER);
        add(new JScrollPane(_tree), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        for (SimulationPeriod period : SimulationPeriod.readSimulations(workspaceDir)) {
            addNode(period);
        }
        // Nodes were added to _root directly, which does not notify the model, so the tree is
        // reloaded before it is first shown.
        _treeModel.reload();
        // Nothing is selected yet, so this clears the label and disables Edit, Compute and
        // Results.
        selectionChanged();
    }

    /** The class of the runs a new simulation makes. */
    Class<?> getSimulationRunClass() {
        return SimulationRun.class;
    }

    /** The DSS files of the workspace folder: the time series the extract copies into a simulation. */
    String[] getExtractModel() {
        // Matches the extension without regard to case, so both ".DSS" and ".dss" files count.
        File[] files = _workspaceDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".dss"));
        List<String> names = new ArrayList<>();
        // listFiles gives null when the folder cannot be listed, and an empty array stands in so
        // the result is simply empty.
        for (File f : files == null ? new File[0] : files) {
            names.add(f.getPath());
        }
        return names.toArray(new String[0]);
    }

    /** The runs' alternatives: the study's conditions. */
    private List<String> alternatives() {
        return names(Condition.class.getName());
    }

    /**
     * Gives an empty list when there is no open workspace or it has no data list of that class, so
     * callers never get null.
     */
    private static List<String> names(String className) {
        ClientWorkspace ws = ClientApp.Workspace();
        List<String> names = new ArrayList<>();
        if (ws != null && ws.getDataListContainer().getDataList(className) != null) {
            names.addAll(ws.getDataListContainer().getDataList(className).getNamesVector());
        }
        return names;
    }

    /** Writes each run's model run file: its output locations are the study's computation points. */
    void createModelRunFiles(SimulationPeriod period) throws IOException {
        List<String> points = names(ComputationPoint.class.getName());
        for (SimulationRun run : period.getRuns()) {
            period.writeRunFile(run, points);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == _newButton) {
            newSimulation();
        } else if (src == _editButton) {
            editSimulation();
        } else if (src == _resultsButton) {
            showResults();
        } else if (src == _executeButton) {
            // A Ctrl-held action asks for a forced compute, the same as ticking Force Recompute.
            compute((e.getModifiers() & ActionEvent.CTRL_MASK) != 0);
        }
    }

    boolean getForceRecompute() {
        return _forceRecompute.isSelected();
    }

    private List<String> simulationNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < _root.getChildCount(); i++) {
            // Every child of the root is a simulation node whose user object is a
            // SimulationPeriod, as addNode builds it.
            names.add(((SimulationPeriod) ((DefaultMutableTreeNode) _root.getChildAt(i)).getUserObject()).getName());
        }
        return names;
    }

    /** Asks for a new simulation and creates it off the event thread. */
    void newSimulation() {
        // The current simulation names go to the dialog so it can refuse a duplicate name.
        m_simulationDialog = new CreateSimulationDialog(_frame, null, alternatives(), simulationNames(), _copiedWindow);
        m_simulationDialog.setVisible(true);
        // The dialog is modal, so this line runs only after it has closed.
        if (m_simulationDialog.isCanceled()) {
            return;
        }
        CreateSimulationDialog d = m_simulationDialog;
        SimulationPeriod period = new SimulationPeriod(d.getSimulationName(), _workspaceDir);
        start(new CreateSimulationTask(this, showProgress("Create " + simulationLabel), period, d.getDescription(),
                d.getStartDate(), d.getEndDate(), d.getLookbackDate(), d.getTimestep(), d.getTimeStepType(),
                d.getSelectedRuns(), d.runSimulationExtract()), "CreateSimulation");
    }

    /** Edits the selected simulation and updates it off the event thread. */
    void editSimulation() {
        if (_simulation == null) {
            RMAIO.postError(_frame, "Please select a simulation.");
            return;
        }
        m_simulationDialog = new CreateSimulationDialog(_frame, _simulation, alternatives(), simulationNames(),
                _copiedWindow);
        m_simulationDialog.setVisible(true);
        if (!m_simulationDialog.isCanceled()) {
            start(new UpdateSimulationTask(this, showProgress("Edit " + simulationLabel), _simulation), "UpdateSimulation");
        }
    }

    /**
     * Stores the new progress in _progress before showing it, because compute threads read that
     * field to reopen the dialog. The wait cursor stays on until computeRuns restores the default
     * cursor.
     */
    private ComputeProgress showProgress(String title) {
        RMIProgressDialog dialog = new RMIProgressDialog(_frame);
        dialog.setTitle(title);
        _progress = new ComputeProgress(dialog, dialog);
        _frame.setWaitCursor();
        _progress.getDialog().setVisible(true);
        return _progress;
    }

    private static void start(Runnable task, String name) {
        Thread t = new Thread(task, name);
        // A daemon thread does not keep the application alive after its windows close.
        t.setDaemon(true);
        t.start();
    }

    /** Takes the created or edited simulation into the tree and selects it (from any thread). */
    void setSimulation(SimulationPeriod period) {
        EventQueue.invokeLater(() -> {
            // A created simulation is a new object, so no node matches it and a new node is added.
            // An edited one is the same object, so its node is refilled with the current runs.
            DefaultMutableTreeNode node = findNode(period);
            if (node == null) {
                node = addNode(period);
            } else {
                fillNode(node, period);
            }
            // Nodes were changed without telling the model, so the whole tree is reloaded before
            // the node is selected.
            _treeModel.reload();
            select(node);
            _frame.printMessage(simulationLabel + " " + period.getName() + " saved");
        });
    }

    /** Selects the simulation's node and shows its runs. */
    private void select(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        _tree.setSelectionPath(path);
        _tree.expandPath(path);
    }

    /** The edit of the selected simulation is done. */
    void simulationEditComplete() {
        EventQueue.invokeLater(this::selectionChanged);
    }

    private DefaultMutableTreeNode findNode(SimulationPeriod period) {
        for (int i = 0; i < _root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) _root.getChildAt(i);
            // Matches by identity, not by name: a node is found only for the very object it was
            // built from.
            if (node.getUserObject() == period) {
                return node;
            }
        }
        return null;
    }

    private DefaultMutableTreeNode addNode(SimulationPeriod period) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(period);
        fillNode(node, period);
        _root.add(node);
        return node;
    }

    private static void fillNode(DefaultMutableTreeNode node, SimulationPeriod period) {
        // Clears the old children first, so refilling a node after an edit or compute does not
        // leave duplicate runs.
        node.removeAllChildren();
        for (SimulationRun run : period.getRuns()) {
            node.add(new SimulationRunTreeNode(period, run));
        }
    }

    /** The simulation of the selected node, its time window and the buttons that need one. */
    private void selectionChanged() {
        Object node = _tree.getLastSelectedPathComponent();
        _simulation = null;
        if (node instanceof SimulationRunTreeNode) {
            _simulation = ((SimulationRunTreeNode) node).getSimulation();
        } else if (node instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode) node).getUserObject() instanceof SimulationPeriod) {
            _simulation = (SimulationPeriod) ((DefaultMutableTreeNode) node).getUserObject();
            // A run node's information is filled by the other selection listener, so only a
            // simulation's own information is filled here, with no run.
            infoPanel.fillPanel(_simulation, null);
        }
        _timeWindowLabel.setText(_simulation == null ? " " : "Time Window: " + _simulation.getRunTimeWindow());
        _editButton.setEnabled(_simulation != null);
        _executeButton.setEnabled(_simulation != null);
        // Results needs a computed run. A simulation node or a run that is not computed leaves the
        // button disabled.
        _resultsButton.setEnabled(node instanceof SimulationRunTreeNode
                && ((SimulationRunTreeNode) node).getSimulationRun().isComputed());
    }

    private SimulationRun selectedRun() {
        Object node = _tree.getLastSelectedPathComponent();
        return node instanceof SimulationRunTreeNode ? ((SimulationRunTreeNode) node).getSimulationRun() : null;
    }

    /**
     * Computes the selected run, or every run of the selected simulation: those not computed, or all when forced.
     * Each run computes on a thread of its own; this waits for it (RunCompleteObserver) off the event thread.
     */
    void compute(boolean force) {
        if (_simulation == null) {
            return;
        }
        List<SimulationRun> runs = new ArrayList<>();
        SimulationRun selected = selectedRun();
        // A selected run limits the compute to that run. Otherwise all the simulation's runs are
        // candidates. For example, with three runs of which one is computed and no force, two runs
        // are computed.
        for (SimulationRun run : selected != null ? List.of(selected) : _simulation.getRuns()) {
            if (force || !run.isComputed()) {
                runs.add(run);
            }
        }
        if (runs.isEmpty()) {
            _frame.printMessage("Every run is computed; Ctrl+click Compute (or Force Recompute) computes again");
            return;
        }
        showProgress("Compute " + _simulation.getName());
        // Kept in a local so that a selection change during the compute does not change which
        // simulation is refreshed.
        SimulationPeriod period = _simulation;
        start(() -> computeRuns(period, runs), "SimulationCompute");
    }

    private void computeRuns(SimulationPeriod period, List<SimulationRun> runs) {
        // Runs are computed strictly one after another: the loop does not start the next run until
        // the current one signals that it is done.
        for (int i = 0; i < runs.size(); i++) {
            SimulationRun run = runs.get(i);
            int index = i;
            Object lock = new Object();
            RunObserver observer = new RunCompleteObserver(this, lock);
            // The lock is taken before the run's thread starts. Any notify on it must hold the
            // monitor, so it cannot happen until wait releases the lock, and a quick completion
            // cannot be missed.
            synchronized (lock) {
                EventQueue.invokeLater(() -> _progress.getDialog().setVisible(true));
                start(() -> {
                    try {
                        new SimulationComputeRunnable(this, period, run, index).run();
                    } catch (RuntimeException ex) {
                        LOGGER.log(Level.WARNING, "compute of " + run.getName(), ex);
                    }
                    observer.runComplete(run);
                }, "SimulationRun");
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                    // Keeps the interrupt status and stops. The later runs and the tree refresh
                    // are then skipped.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            _frame.printMessage(run.getName() + (run.isComputed() ? " computed" : " not computed"));
        }
        EventQueue.invokeLater(() -> {
            _frame.setDefaultCursor();
            DefaultMutableTreeNode node = findNode(period);
            // Rebuilds the run nodes so that their computed state is current, then reloads and
            // reselects the simulation so the buttons and information follow.
            fillNode(node, period);
            _treeModel.reload();
            select(node);
        });
    }

    /** Shows the output variables of the selected run: the scalar plot, which switches to the histogram. */
    void showResults() {
        SimulationRun run = selectedRun();
        // Covers both no selected run and a run without output, so the dialog below always gets at
        // least one variable.
        if (run == null || run.getOutputVariables().isEmpty()) {
            RMAIO.postError(_frame, "The run has no results.");
            return;
        }
        List<OutputVariable> variables = run.getOutputVariables();
        // A run can only be selected inside its simulation, so _simulation here is the run's own
        // simulation and supplies the time window and the title.
        OutputDialogPair pair = new OutputDialogPair(variables, _simulation.getRunTimeWindow());
        pair.getScalarOutputDialog().setTitle(_simulation.getName() + " - " + run.getName());
        pair.getHistogramOutputDialog().setTitle(_simulation.getName() + " - " + run.getName());
        pair.showScalar();
    }

    /** Copies the selected simulation's time window; the create dialog's Paste takes it. */
    void copyTimeWindow() {
        if (_simulation != null) {
            // Stored as a separate RunTimeWindow object, so replacing the simulation's window
            // later does not replace the copy.
            _copiedWindow = new RunTimeWindow();
            _copiedWindow.copy(_simulation.getRunTimeWindow());
            _frame.printMessage("Time window copied: " + _copiedWindow);
        }
    }

    void displayTimeWindowPopup(MouseEvent evt) {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem copy = new JMenuItem("Copy Time Window");
        // Both items are disabled when no simulation is selected, because each one works on
        // _simulation.
        copy.setEnabled(_simulation != null);
        copy.addActionListener(new CopyTimeWindowListener(this));
        popup.add(copy);
        JMenuItem edit = new JMenuItem("Edit Time Window...");
        edit.setEnabled(_simulation != null);
        edit.addActionListener(e -> new TimeWindowEditor(this, _simulation).setVisible(true));
        popup.add(edit);
        popup.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /** The selected simulation's or run's information. */
    static class InfoPanel extends JPanel {
        private final JTextArea _text = new JTextArea(5, 40);

        InfoPanel() {
            super(new BorderLayout());
            _text.setEditable(false);
            add(new JScrollPane(_text), BorderLayout.CENTER);
        }

        void fillPanel(SimulationPeriod period, SimulationRun run) {
            // A null simulation clears the text. A null run shows only the simulation's own lines.
            if (period == null) {
                _text.setText("");
                return;
            }
            RunTimeWindow w = period.getRunTimeWindow();
            StringBuilder s = new StringBuilder("Simulation: " + period.getName() + "\nDescription: "
                    + period.getDescription() + "\nLookback: " + w.getLookbackTime() + "   Start: " + w.getStartTime()
                    + "   End: " + w.getEndTime() + "\nTime step: " + w.getTimeStepMinutes() + " minutes");
            if (run != null) {
                s.append("\nRun: ").append(run.getName()).append(run.isComputed()
                        ? ", computed " + run.getLastComputeTime() + ", " + run.getOutputVariables().size()
                                + " output variables" : ", not computed");
            }
            _text.setText(s.toString());
        }
    }

    /** The progress of a create, edit or compute: its display and the window that shows it. */
    static class ComputeProgress implements ProgressIndicator {
        private final RMIProgressDisplay _display;
        private final Window _dialog;

        ComputeProgress(RMIProgressDisplay display, Window dialog) {
            _display = display;
            _dialog = dialog;
        }

        Window getDialog() {
            return _dialog;
        }

        /** Where a compute reports its progress. */
        ProgressIndicator getDisplay() {
            return this;
        }

        @Override
        public void printMessage(String message) {
            // Adds a line break only when it is missing: "Done" becomes "Done\n", while "Done\n"
            // is passed on unchanged.
            _display.printMessage(message.endsWith("\n") ? message : message + "\n");
        }

        @Override
        public void setProgress(int percent) {
            _display.setProgress(percent);
        }

        @Override
        public void computeComplete() {
            _display.workComplete();
        }
    }
}
