/*
 * State of one run between computes: whether it is computed, when it was last computed, and its
 * output variables. SimulationPeriod.computeRun fills all three and setComputeAll clears the flag;
 * the simulation file stores the flag and time, while the results go to a separate .out file.
 * setOutputVariables keeps the list it is given and never copies it.
 */
package hec.model;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a simulation: an alternative (its name) computed over the simulation's time window, with the output
 * variables of its last compute.
 */
public class SimulationRun extends NamedType {
    private static final long serialVersionUID = 1L;
    private boolean _computed;
    private String _lastComputeTime = "";
    private List<OutputVariable> _outputVariables = new ArrayList<>();

    public boolean isComputed() {
        return _computed;
    }

    public void setComputed(boolean computed) {
        _computed = computed;
    }

    /** When the run was last computed, or "". */
    public String getLastComputeTime() {
        return _lastComputeTime;
    }

    public void setLastComputeTime(String time) {
        _lastComputeTime = time;
    }

    public List<OutputVariable> getOutputVariables() {
        return _outputVariables;
    }

    public void setOutputVariables(List<OutputVariable> variables) {
        _outputVariables = variables;
    }

    @Override
    public String toString() {
        return getName();
    }
}
