package hec.client;

/**
 * Told when a simulation run's compute ends.
 */
public interface RunObserver {
    /** The compute of the run (the object) ended. */
    void runComplete(Object obj);
}
