// Stand-in for the outside model engine that a simulation run's compute hands its time steps to (no hydrologic model is at hand): a model at rest.
package hec.plugins;

/**
 * The model of one simulation run over its output locations. This stand-in computes no hydrology: every location
 * keeps its initial value, 0, at every time step.
 */
public class ModelEngine {
    /** The type of the values computed. */
    public static final String OUTPUT_TYPE = "Flow";
    private final double[] _state;

    /** A model of the alternative with one state value a location. */
    public ModelEngine(String alternative, String[] locations) {
        _state = new double[locations.length];
    }

    /** Computes one time step (minutes since the compute's start) and returns the value at each location. */
    public double[] computeStep(long minutes) {
        return _state.clone();
    }
}
