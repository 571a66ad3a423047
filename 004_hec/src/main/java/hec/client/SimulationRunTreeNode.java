/*
 * A leaf tree node that holds a simulation run as its user object, keeps the simulation the run
 * belongs to, and labels itself from the run.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A run of a simulation in the compute accessory's tree; it shows the run's name and whether it is computed.
 */
public class SimulationRunTreeNode extends DefaultMutableTreeNode {
    private final SimulationPeriod _simulation;

    public SimulationRunTreeNode(SimulationPeriod simulation, SimulationRun run) {
        super(run, false);
        _simulation = simulation;
    }

    public SimulationRun getSimulationRun() {
        return (SimulationRun) getUserObject();
    }

    public SimulationPeriod getSimulation() {
        return _simulation;
    }

    @Override
    public String toString() {
        SimulationRun run = getSimulationRun();
        // This is the label a tree shows; for example, a run named Base that is not computed reads
        // Base (not computed).
        return run.getName() + (run.isComputed() ? "" : " (not computed)");
    }
}
