/*
 * Lets a project report whether it is tied to a computation point, and lets it be taken off that
 * point.
 */
package hec.watershed.model;

/**
 * A project that is tied to a computation point.
 */
public interface ComputationPointHolder {
    boolean hasComputationPoint();

    /** Takes the project off its computation point. */
    void removeFromComputationPoint();
}
